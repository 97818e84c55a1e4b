/*
 * Screen for sharing one album, either as a program card with an example image or as a QR code,
 * and for copying or downloading the share material. The album arrives in the "albumInfo" intent
 * extra. initData reads it, shows its name, then posts a share-info request. On success that
 * request stores the result in shareBean and redraws the views through initViewData. Click
 * handlers read shareBean to open share screens, copy the program details to the clipboard, or
 * download the hyaline QR image. Download callbacks report through a WeakRefHandler that closes
 * the loading dialog. The activity is registered with ShareUserSubject in setListener and
 * unregistered in onDestroy, so shareSuccess can close it.
 */
package cc.xwg.space.ui.ccflash.original;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CollectionShareResultBean;
import cc.xwg.space.bean.WebchatShareBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.ShareDataObserver;
import cc.xwg.space.observer.ShareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CCFlashWebChatSendActivity extends PBaseActivity implements
		View.OnClickListener, ShareDataObserver, DownloadFileManager.DownloadFileListener {

	/**
	 * Stays null until the share-info request succeeds; while it is null, initViewData shows only
	 * the album name and the send buttons do nothing.
	 */
	private WebchatShareBean shareBean;

	private TextView tv_copy_4, tv_copy_3, tv_download_2, tv_name, tv_code, tv_path, tv_send_2, tv_send_1;

	private EditText etInput01;

	/**
	 * These two checkboxes act as a radio pair through the listeners set in setListener; the
	 * upload button reads which one is checked.
	 */
	private CheckBox radioButton1, radioButton2;

	private ImageView imageview1, imageview2;

	private TextView tvUpload2;

	private CCFlashAlbumBean ccFlashAlbumBean;
	/**
	 * Assigned only by getShareInfoRequestPrivate, which also copies it to the clipboard.
	 */
	private String link_url;
	/**
	 * Created on the first download and reused afterwards; the handler dismisses it on both
	 * success and failure.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * The album travels as a Serializable extra under "albumInfo", the same key initData reads
	 * back.
	 */
	public static void actionStart(Context context, CCFlashAlbumBean albumBean) {
		context.startActivity(new Intent(context, CCFlashWebChatSendActivity.class).putExtra("albumInfo", albumBean));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_ccflash_webchat_send;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tv_copy_4 = (TextView) findViewById(R.id.tv_copy_4);
		tv_copy_3 = (TextView) findViewById(R.id.tv_copy_3);
		tv_download_2 = (TextView) findViewById(R.id.tv_download_2);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_path = (TextView) findViewById(R.id.tv_path);

		tv_send_2 = (TextView) findViewById(R.id.tv_send_2);
		tv_send_1 = (TextView) findViewById(R.id.tv_send_1);

		etInput01 = (EditText) findViewById(R.id.etInput01);

		radioButton1 = (CheckBox) findViewById(R.id.radioButton1);
		radioButton2 = (CheckBox) findViewById(R.id.radioButton2);

		imageview1 = (ImageView) findViewById(R.id.imageview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);

		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

	}

	@Override
	protected void setListener() {
		// Registration lets a completed share call shareSuccess and close this screen; onDestroy
		// undoes it.
		ShareUserSubject.getInstance().registerDataSubject(this);

		tvUpload2.setOnClickListener(this);
		tv_send_1.setOnClickListener(this);
		tv_send_2.setOnClickListener(this);
		tv_download_2.setOnClickListener(this);
		tv_copy_3.setOnClickListener(this);
		tv_copy_4.setOnClickListener(this);

		// Checking one box unchecks the other, but unchecking does not check the other, so both
		// can end up unchecked; the tvUpload2 case handles that state with a prompt.
		radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							radioButton2.setChecked(false);
						}

					}
				});

		radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							radioButton1.setChecked(false);
						}

					}
				});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		tvTitleBack.setText(getString(R.string.str_back_1));
		String custom_title = getString(R.string.str_str_space_656_1);
		setTitleCenterText(custom_title);

		// This is null when the activity was started without the extra; initViewData and the
		// request both do nothing in that case.
		ccFlashAlbumBean = (CCFlashAlbumBean) getIntent().getSerializableExtra("albumInfo");
		
		// Called before the request so the album name appears at once; the request's success path
		// calls it again once shareBean is filled.
		initViewData();
		getShareInfoRequest();

	}

	private void getShareInfoRequest() {
		// Without an album id no request is sent, and shareBean stays null.
		if (ccFlashAlbumBean == null || StringUtil.isEmpty(ccFlashAlbumBean.getAlbum_id())) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("album_id", ccFlashAlbumBean.getAlbum_id());

		SpaceClient.getInstance().post(this, "https://api.example/Api24/CcfsAlbum/album_share_info",
				params, new SpaceHttpHandler<CollectionShareResultBean>(this,
						true) {
					@Override
					public void onGetDataSuccess(CollectionShareResultBean t) {
						// A status of 0 means success; the returned data replaces shareBean, and
						// the views are rebuilt from it.
						if (t != null && t.getStatus() == 0) {
							shareBean = t.data;
							initViewData();

						} else {
							// A non-empty server message is shown in preference to the generic
							// failure toast.
							if (t != null
									&& !StringUtil.isEmpty(t.getMessage())) {
								SpaceUtils.showToast(CCFlashWebChatSendActivity.this.getContext(),
										t.getMessage());
							} else {
								SpaceUtils.showToast(CCFlashWebChatSendActivity.this.getContext(), "获取数据失败");
							}
						}

					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();

					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();

					}

				});

	}
	
	private void getShareInfoRequestPrivate() {
		if (ccFlashAlbumBean == null || StringUtil.isEmpty(ccFlashAlbumBean.getAlbum_id())) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("album_id", ccFlashAlbumBean.getAlbum_id());

		SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackage/private_share_info",
				params, new SpaceHttpHandler<CollectionShareResultBean>(this,
						true) {
					@Override
					public void onGetDataSuccess(CollectionShareResultBean t) {
						// Unlike getShareInfoRequest, this path also requires non-null data before
						// reading the link.
						if (t != null && t.getStatus() == 0 && t.data !=null) {
							
							link_url = t.data.getLink_url() ;
							
							if (!StringUtil.isEmpty(link_url)) {
								// The link is copied only when non-empty; link_url keeps whatever
								// value it was given, even an empty one.
								SpaceUtils.copyContent(CCFlashWebChatSendActivity.this,link_url);
							}

						} else {
							if (t != null
									&& !StringUtil.isEmpty(t.getMessage())) {
								SpaceUtils.showToast(CCFlashWebChatSendActivity.this.getContext(),
										t.getMessage());
							} else {
								SpaceUtils.showToast(CCFlashWebChatSendActivity.this.getContext(), "获取数据失败");
							}
						}

					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();

					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();

					}

				});

	}

	private void initViewData() {
		if (ccFlashAlbumBean != null) {
			// The name is display-only here.
			etInput01.setEnabled(false);
			if (!StringUtil.isEmpty(ccFlashAlbumBean.getName())) {
				etInput01.setText(ccFlashAlbumBean.getName());
			}

			// The options below become visible only once share info has arrived, and each one only
			// when its URL or data is present.
			if (shareBean != null) {
				
				if (!StringUtil.isEmpty(shareBean.getMp_example_image_url())) {
					tv_send_1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(shareBean.getMp_example_image_url(), imageview1, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if(loadedImage != null) {
								try {
									// scale to a fixed width, keeping the aspect ratio
									int width = 426;
									float item = (float) width / loadedImage.getWidth();
									int height = (int) (item * loadedImage.getHeight());
									
									ViewGroup.LayoutParams params = imageview1.getLayoutParams();
									params.width = width;
									params.height = height;
									imageview1.setLayoutParams(params);
								} catch (Exception e) {
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				
				
				
				if (!StringUtil.isEmpty(shareBean.getHyaline_qrcode_url())) {
					tv_send_2.setVisibility(View.VISIBLE);
					tv_download_2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(shareBean.getHyaline_qrcode_url(), imageview2, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if(loadedImage !=null) {
								// scale to a fixed width, keeping the aspect ratio
								int width = 434;
								float item = (float) width / loadedImage.getWidth();
								int height = (int) (item * loadedImage.getHeight());
								
								ViewGroup.LayoutParams params = imageview2.getLayoutParams();
								params.width = width;
								params.height = height;
								imageview2.setLayoutParams(params);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				}

				// Each text field is set only when its value is non-empty, so a missing value
				// leaves the layout's existing text in place.
				if (shareBean.getMp() != null) {
					tv_copy_3.setVisibility(View.VISIBLE);
					if (!StringUtil.isEmpty(shareBean.getMp().getName())) {
						tv_name.setText(shareBean.getMp().getName());
					}

					if (!StringUtil.isEmpty(shareBean.getMp().getAppid())) {
						tv_code.setText(shareBean.getMp().getAppid());
					}

					if (!StringUtil.isEmpty(shareBean.getMp().getPath())) {
						tv_path.setText(shareBean.getMp().getPath());
					}
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_copy_4:
			break;
		case R.id.tv_copy_3:
			copyData();
			break;
		case R.id.tv_download_2:
			downloadImage();
			break;
		case R.id.tv_send_1:
			// The program info is marked with type 1 before it is handed to the project share
			// view, together with the example image.
			if (shareBean != null && !StringUtil.isEmpty(shareBean.getMp_example_image_url())) {
				if (shareBean.getMp() !=null) {
					shareBean.getMp().setType(1);
				}
				SpaceUtils.gotoShareProjectView(this,shareBean.getMp_example_image_url(),shareBean, shareBean.getMp());
			}
			break;
		case R.id.tv_send_2:
			// This shares the plain QR code URL, while imageview2 and the download use the hyaline
			// QR URL.
			if (shareBean != null && !StringUtil.isEmpty(shareBean.getQrcode_url())) {
				SpaceUtils.gotoShareQCodeView(this,shareBean.getQrcode_url());
			}
			break;
		case R.id.tvUpload2:
			// The upload button sends through whichever checkbox is checked; with neither checked,
			// a dialog asks the user to choose a share method.
			if (radioButton1.isChecked()) {
				if (shareBean != null && !StringUtil.isEmpty(shareBean.getMp_example_image_url())) {
					if (shareBean.getMp() !=null) {
						shareBean.getMp().setType(1);
					}
					SpaceUtils.gotoShareProjectView(this,shareBean.getMp_example_image_url(),shareBean, shareBean.getMp());
				}
			} else if (radioButton2.isChecked()) {
				if (shareBean != null && !StringUtil.isEmpty(shareBean.getHyaline_qrcode_url())) {
					SpaceUtils.gotoShareQCodeView(this,shareBean.getQrcode_url());
				}
			} else {
				DialogNewActivity.actionStart(getContext(), "请选择微信分享方式");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void shareSuccess() {
		// Called through ShareUserSubject when a share completes, and closes this screen.
		finish();
	}
	
	/***********************************************************下载************************************************************/
	
	private void downloadImage(){
		
		// Without storage permission, a tips screen opens and nothing is downloaded; the
		// permission check comes before the shareBean check.
		if(!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
			PermissionTipsActivity.actionStart(CCFlashWebChatSendActivity.this, 3, "");
			return;
		}
		

		if (shareBean == null || StringUtil.isEmpty(shareBean.getHyaline_qrcode_url())) {
			return;
		}
		
		if (loadingDialog ==null) {
			loadingDialog=new LoadingDialog(this);
		}
		// The dialog is shown before the download starts, and handler message 10001 or 10002
		// closes it.
		loadingDialog.loadingSoft();
		DownloadFileManager.getInstance().downloadImage(this, shareBean.getHyaline_qrcode_url(), "" , CCFlashWebChatSendActivity.this);
	}

	@Override
	public void downloadSuccess(String filePath, boolean imageType) {

		// The result is passed to the handler's success case rather than touching views here;
		// filePath is not forwarded.
		handler.obtainMessage(10001).sendToTarget();

	}

	@Override
	public void downloadFailed(String filePath, int errorNo, boolean imageType) {
		// The toast text travels as the message object and is read back in case 10002.
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}
	
	/**
	 * Message 10001 means the download succeeded and 10002 means it failed. Both cases dismiss
	 * loadingDialog before showing feedback.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 10001:
				try {
					if (loadingDialog != null) {
						loadingDialog.dismissDialog();
					}
					// Also closes any popup window that PopupWindowUtil is holding.
					PopupWindowUtil.getInstance().dismissPopuWindow();

					String basePath = (String) msg.obj;
					
					String str2 = getString(R.string.str_space_602);
					
					// Builds a single-button dialog (setIsCouple(false)) announcing the result;
					// its confirm listener has an empty body.
					CommonDialogNew2 commonDialogNew2 = new CommonDialogNew2.Builder(CCFlashWebChatSendActivity.this)
							.setTitle(getString(R.string.str_space_81)).setContent(str2).setIsCouple(false)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									
								}
							}).create();
					commonDialogNew2.show();
				} catch (Exception e) {
					// Any exception while building or showing the dialog is printed instead of
					// propagating out of handleMessage.
					e.printStackTrace();
				}
				
				break;
			case 10002:
				if (loadingDialog != null) {
					loadingDialog.dismissDialog();
				}
				String error = (String) msg.obj;
				SpaceUtils.showToast(CCFlashWebChatSendActivity.this, error);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Builds clipboard text from the program's name, appid and path. Each present field is
	 * formatted through its string resource and followed by a blank line, and empty fields are
	 * left out. When getMp() is null, nothing is copied.
	 */
	private void copyData() {
		if (shareBean.getMp() != null) {
			StringBuilder builder = new StringBuilder();
			if (!StringUtil.isEmpty(shareBean.getMp().getName())) {
				builder.append(String.format(getString(R.string.str_space_849), shareBean.getMp().getName()));
				builder.append("\n\n");
			}
			if (!StringUtil.isEmpty(shareBean.getMp().getAppid())) {
				builder.append(String.format(getString(R.string.str_space_850), shareBean.getMp().getAppid()));
				builder.append("\n\n");
			}
			if (!StringUtil.isEmpty(shareBean.getMp().getPath())) {
				builder.append(String.format(getString(R.string.str_space_851), shareBean.getMp().getPath()));
				builder.append("\n\n");
			}
			
			SpaceUtils.copyContent(this, builder.toString());
		}
	}

}
