package cc.xwg.space.ui.cloudResources;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.file.FileFolderListMoveActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.HttpAlbumListResult;
import cc.xwg.space.ui.netalbum.NetAlbumActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PositionActivity;
import cc.xwg.space.ui.publish.PrivaActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.WorkClassicActivity;
import cc.xwg.space.ui.publish.WorkSourceActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.ui.videoNew.VideoFolderListMoveActivity;
import cc.xwg.space.ui.workfolder.PublishWorkLinkListManageActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

public class PublishResources3Activity extends PBaseActivity implements View.OnClickListener, PublishDataObserver,
    MediaDataObserver, DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener,
    IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener,
    ResourcesObserver {

	public SubjectBean subjectBean;
	
	private String from = "";
	private ResourcesBean info;

	private ResourcesFolderBean folderBean;

	private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();
	private ResourcesParagraphBean currentParagraphBean;
	private int current_paragraph;
	
	private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
	private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
	
	private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
	private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
	
	private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
	private ArrayList<WorkLinkInfo> datas_link = new ArrayList<WorkLinkInfo>();
	
	private ImageView ivImg,ivImg2,ivDel;
	private String media_url_thumb;
	
	private boolean is_sort_photo,is_sort_video,isLocalPhoto;


	private ArrayList<MediaData> datas;
	private long selectTime;

	private String publishType = "其他";
	private boolean isCancel = false;
	Button btn_stop;
	private int uploadStatus = 0;
	private TextView tvAlbum, tvALbumPrivate;

	private NetAlbumInfo album;

	private int count = 0;
	private String resourceType = "text";
	protected ArrayList<String> datas2_thumb;

	private WorkFolderBean workFolderBean;

	private TextView tvChildTime;

	@Override
	protected void initData(Bundle savedInstanceState) {
		subjectBean = (SubjectBean) this.getIntent().getSerializableExtra("key_subject");

		workFolderBean = (WorkFolderBean) this.getIntent().getSerializableExtra("work_folder");
		selectTime = System.currentTimeMillis(); 
		publishType = this.getIntent().getStringExtra("publishType");
		// initData(Intent) fills datas before the views are built, and initView relies on
		// selectTime set above.
		initData(this.getIntent());
		initView();
		initHelperDragViewData();
		getInterlLinkData();
	}

	private void initData(Intent data) {
		from = data.getStringExtra("from");

		// The resource and folder beans are always read from the activity's own intent, not from
		// the data parameter.
		info = (ResourcesBean) this.getIntent().getSerializableExtra("resource_bean");
		folderBean = (ResourcesFolderBean) this.getIntent().getSerializableExtra("resource_folder_bean");

		// datas is reused across calls and cleared first, so reading the intent again does not
		// duplicate items.
		if (datas == null) {
			datas = new ArrayList<MediaData>();
		}
		datas.clear();

		if (from != null && from.equals("PhotoList2Activity")) {
			final ArrayList<MediaData> photos = PhotoSelector.getInstance().getPhotos();
			datas.addAll(photos);
		}else if (from != null && from.equals("camera")) {
			MediaData item = (MediaData) data.getSerializableExtra("data");
			// Skipping an item already selected avoids adding the same camera shot twice to the
			// shared PhotoSelector.
			if (!PhotoSelector.getInstance().getPhotos().contains(item)) {
				PhotoSelector.getInstance().addPhotoSelected(item);
			}
			datas.addAll(PhotoSelector.getInstance().getPhotos());
		}else if (from != null && from.equals("RecordVideoActivity")) {
            MediaData item = (MediaData) data.getSerializableExtra("data");
            datas.add(item);
            // A recorded video overrides the publishType taken from the intent.
            publishType ="video";
		}
		
	}

	private void initView() {
		this.tvTitleBack.setText(this.getString(R.string.str_back_1));
		// selectTime must already be set by the caller before this runs, because it is shown here
		// as year and month.
		tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
		// MAX_SELECTED is a static limit shared by every PhotoSelector user, so each launch point
		// below sets its own value before opening the picker.
		PhotoSelector.MAX_SELECTED = 100;
		initHelperData();
		initWorkView();
	}


	protected void setWorkSource(KeyEntry keyEntry) {
		TextView tvSource = (TextView) findViewById(R.id.tvSource);
		tvSource.setText(keyEntry.name);
	}

	private void setAlbum(NetAlbumInfo keyEntry) {
		tvAlbum.setText(keyEntry.getTitle());
		tvALbumPrivate.setText(keyEntry.getPrivatedStr());
		tvALbumPrivate.setCompoundDrawables(
            DrawableUtil.getCompoundDrawable(this, keyEntry.getPrivatedShowSmallIcon()), null, null, null);
		this.album = keyEntry;
	}

	private void getNetDefaultAlbum() {
		RequestParams mParams = new RequestParams();
		// uuid is sent only when someone is logged in. The request asks for page 1 with 10 albums.
		if(SpaceApplication.getInstance().getLoginInfo() != null)
			mParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		mParams.put("p", 1);
		mParams.put("pagesize", 10);
		SpaceClient.getInstance().post(this, "https://space.example/Api/Album/get_list", mParams,
            new SpaceHttpHandler<HttpAlbumListResult>(this) {

			@Override
			public void onGetDataSuccess(HttpAlbumListResult data) {
				// The first album returned becomes the default. An empty or missing list leaves
				// the album unset.
				if (data != null && data.album != null && data.album.size() > 0) {
					setAlbum(data.album.get(0));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		hideSoftInput();
		int resId = v.getId();
		if (resId == R.id.layout_method_file_1) {
			//服务费
			if (info != null && !StringUtil.isEmpty(info.getMin_single_file_price())) {
				// The dialog text is built from the minimum single-file price, followed by the
				// commission rate and a closing line. It is shown only when a price is present.
				String content = String.format(getString(R.string.str_space_1210), info.getMin_single_file_price());
				String last = SpaceUtils.getResourceRate(info.getTraffic_payment_method_5_commission_rate());
				content = content + String.format(getString(R.string.str_space_1211), last)+getString(R.string.str_space_1211_1);
				DialogNewActivity.actionStart(this, content);
			}
		}else if (resId == R.id.layout_method_file_2) {
			//打包服务费
			if (info != null && !StringUtil.isEmpty(info.getMin_single_package_price())) {
				// This is the same as the single-file dialog, but uses the package price and the
				// method 6 commission rate.
				String content = String.format(getString(R.string.str_space_1210), info.getMin_single_package_price());
				String last = SpaceUtils.getResourceRate(info.getTraffic_payment_method_6_commission_rate());
				content = content + String.format(getString(R.string.str_space_1211), last)+getString(R.string.str_space_1211_1);
				DialogNewActivity.actionStart(this, content);
			}
		}else if (resId == R.id.head_tv_sort) {
			//按目录显示
			PublishResourcesContentActivity.actionStart(this, info);	
		}else if (resId == R.id.head_tv_create
				|| resId == R.id.tv_insert) {
			//创建或插入段落
			if (list_paragraph != null && list_paragraph.size() > 0) {
				// Paragraph positions are 1-based, and a new paragraph goes after the last one.
				// With 3 paragraphs the new one is number 4; with none it is number 1.
				current_paragraph = list_paragraph.size()+1;
			}else {
				current_paragraph = 1;
			}
			LogUtils.error("api current_paragraph1:"+current_paragraph);
			PopupWindowUtil.getInstance().showResourceTypePop(this, v, "", this);
		}else if (resId == R.id.tv_more) {
			//更多
			if (info != null) {
				// Edits typed in the current paragraph are saved before the menu or navigation
				// reads currentParagraphBean. Otherwise switching paragraphs would lose them.
				saveEdittextData();
				PopupWindowUtil.getInstance().showResourcePop2(this, v, currentParagraphBean, this);	
			}
		}else if (resId == R.id.iv_insert_1) {
			//第一段
			saveEdittextData();
			// Unlike the other navigation steps, this sets position 1 even when there are no
			// paragraphs.
			current_paragraph = 1;
			if (list_paragraph != null && list_paragraph.size() > 0) {
				currentParagraphBean = list_paragraph.get(0);
				if (currentParagraphBean != null) {
					resourceType = currentParagraphBean.getType();
				}
			}
			LogUtils.error("api current_paragraph2:"+current_paragraph);
			initViewParagraphData();
		}else if (resId == R.id.iv_insert_2) {
			//上一段
			saveEdittextData();
			// The position never drops below 1, so pressing "previous" on the first paragraph
			// leaves it there.
			if (current_paragraph > 1) {
				current_paragraph = current_paragraph-1;
			}
			if (list_paragraph != null && list_paragraph.size() > 0) {
				if (current_paragraph <= list_paragraph.size()) {
					// current_paragraph is 1-based, so the list index is one lower. The size check
					// keeps get() inside the list.
					currentParagraphBean = list_paragraph.get(current_paragraph-1);
					if (currentParagraphBean != null) {
						resourceType = currentParagraphBean.getType();
					}
				}
			}
			LogUtils.error("api current_paragraph3:"+current_paragraph);
			initViewParagraphData();
		}else if (resId == R.id.iv_insert_3) {
			//下一段
			try {
				saveEdittextData();
				if (list_paragraph != null && list_paragraph.size() > 0) {
					
					// The position only moves forward while it is below the list size, so it stops
					// at the last paragraph. The view is refreshed only when it actually moves.
					if (current_paragraph < list_paragraph.size()) {
						current_paragraph++;
						if (current_paragraph <= list_paragraph.size()) {
							currentParagraphBean = list_paragraph.get(current_paragraph-1);
							if (currentParagraphBean != null) {
								resourceType = currentParagraphBean.getType();
							}
							initViewParagraphData();
						}

					}
				
				}
				LogUtils.error("api current_paragraph4:"+current_paragraph);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}else if (resId == R.id.iv_insert_4) {
			//最后一段
			saveEdittextData();
			if (list_paragraph != null && list_paragraph.size() > 0) {
				// The last paragraph's position equals the list size. With an empty list the
				// position is left unchanged.
				current_paragraph = list_paragraph.size();
				currentParagraphBean = list_paragraph.get(current_paragraph-1);
				if (currentParagraphBean != null) {
					resourceType = currentParagraphBean.getType();
				}
			}
			LogUtils.error("api current_paragraph5:"+current_paragraph);
			initViewParagraphData();
		}else if (resId == R.id.tv_text_edit) {
			//编辑文本
			clickSave();
		}else if (resId == R.id.tv_add_photo || resId == R.id.tv_add_photo_1) {
			//添加图片
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			// Photo selection here allows 1000 items, while videos below allow 100. Both are
			// written to the shared static limit just before launching.
			PhotoSelector.MAX_SELECTED = 1000;
			startActivityForResult(new Intent(this, PhotoList2Activity.class).putExtra("publishType", "resources").putExtra("from", "resource_photo_add").putExtra("medias", datas_photo), 10001);
			
		}else if (resId == R.id.tv_import_photo_1) {
			//照片导入
			Intent intent = new Intent(PublishResources3Activity.this, AlbumListMoveActivity.class);
			intent.putExtra("isResult",true);
			intent.putExtra("from","from_publish_resource");
			startActivityForResult(intent,114);
		}else if (resId == R.id.tv_delete_photo || resId == R.id.tv_delete_photo_1) {
			//删除图片库
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			PublishResourcesPhotoActivity.actionStart(this, info, currentParagraphBean, datas_photo, 2);
		}else if (resId == R.id.tv_add_video || resId == R.id.tv_add_video_1) {
			//添加视频
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			PhotoSelector.MAX_SELECTED = 100;
			startActivityForResult(new Intent(this, PhotoList2Activity.class).putExtra("publishType", "video2").putExtra("from", "resource_video_add").putExtra("medias", datas_video), 10001);			
		}else if (resId == R.id.tv_import_video_1) {
			//视频导入
			Intent intent = new Intent(PublishResources3Activity.this, VideoFolderListMoveActivity.class);
			intent.putExtra("isResult",true);
			intent.putExtra("from","from_publish_resource");
			startActivityForResult(intent,115);
		}else if (resId == R.id.tv_delete_video || resId == R.id.tv_delete_video_1) {
			//删除视频
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			PublishResourcesVideoActivity.actionStart(this, info, datas_video, 2);
		}else if (resId == R.id.tv_add_file || resId == R.id.tv_add_file_1) {
			//添加文件
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			// On Android 11 (API 30) and later, broad file access is granted only on the system
			// "all files access" settings page. Older versions use the runtime storage permissions
			// with request code 3.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) { //先判断有没有权限，没有就在设置的权限页面添加读写权限
                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent2.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent2,0);
                }
            } else {
                requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
            }

			// The picker is opened whether or not access was granted just above. It asks for any
			// openable document type, allows multiple selection, and returns with request code
			// 11012.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				startActivityForResult(Intent.createChooser(intent, "选择文件"), 11012);
			} catch (ActivityNotFoundException ex) {
				SpaceUtils.showToast(PublishResources3Activity.this, "亲，木有文件管理器啊-_-!!");
			}

		}else if (resId == R.id.tv_import_file_1) {
			//文件导入
			Intent intent = new Intent(PublishResources3Activity.this, FileFolderListMoveActivity.class);
			intent.putExtra("isResult",true);
			intent.putExtra("from","from_publish_resource");
			startActivityForResult(intent,116);
		}else if (resId == R.id.tv_delete_file || resId == R.id.tv_delete_file_1) {
			//删除文件
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			PublishResourcesFileListManageActivity.actionStart(this, info, datas_file, 2);
		}else if (resId == R.id.tv_sort_file_1) {
			//排序
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			PublishResourcesFileListManageActivity.actionStart(this, info, datas_file, 2);
		}else if (resId == R.id.tv_delete_link) {
			//管理链接
			PublishWorkLinkListManageActivity.actionStart(this, datas_link, 2);
		}else if (resId == R.id.llDate) {
			clickDate();
		}else if (resId == R.id.llAlbum) {
			Intent intent = new Intent(this, NetAlbumActivity.class);
			intent.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getSuid());
			intent.putExtra("isResult", true);
			startActivityForResult(intent, 4);
		}else if (resId == R.id.llPosition) {
			// If location permission is missing, only the request (code 18) is made and nothing
			// else happens on this tap.
			if (!PermissionUtils.isGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
				requestPermission("android.permission.ACCESS_FINE_LOCATION", 18);
				return;
			}
			startActivityForResult(new Intent(this, PositionActivity.class), 3);
		}else if (resId == R.id.llPrivae) {
			startActivityForResult(new Intent(this, PrivaActivity.class), 257);
		}else if (resId == R.id.llSource) {
			startActivityForResult(new Intent(this, WorkSourceActivity.class), 5);
		}else if (resId == R.id.llClassic) {
			startActivityForResult(new Intent(this, WorkClassicActivity.class), 6);
		}else if (resId == R.id.tvRight) {
			rightMarkClick();
		}else if (resId == R.id.cancel) {
			// Setting the application-wide cancel flag before stopping the upload lets the upload
			// side see the cancellation before the screen closes.
			SpaceApplication.getInstance().isCancle = true;
			cancelUploadPhoto();
			finish();
		}else if (resId == R.id.btn_stop) {
			//暂停或继续上传
			if (isCancel) {
				SpaceApplication.getInstance().isCancle = false;
				publishData();
				isCancel = false;
				btn_stop.setText("暂停");
			}else {
				SpaceApplication.getInstance().isCancle = true;
				cancelUploadPhoto();
				isCancel = true;
				btn_stop.setText("上传");
			}
		}else if (resId == R.id.tvUpload2) {
			clickUpload();
		}else if (resId == R.id.tv_sort_photo || resId == R.id.tv_sort_photo_1) {
			//排序
			if (mediaDataAdapter_photo != null) {
				// Each tap toggles sort mode for the photo adapter, and it is redrawn so its items
				// reflect the mode.
				is_sort_photo = !is_sort_photo;
				mediaDataAdapter_photo.setIs_sort(is_sort_photo);
				mediaDataAdapter_photo.notifyDataSetChanged();
			}
		}else if (resId == R.id.tv_sort_video || resId == R.id.tv_sort_video_1) {
			//排序
			if (mediaDataAdapter_video != null) {
				is_sort_video = !is_sort_video;
				mediaDataAdapter_video.setIs_sort(is_sort_video);
				mediaDataAdapter_video.notifyDataSetChanged();
			}
		}else if (resId == R.id.ivImg) {
			// The cover picker opens only when no cover thumbnail is chosen yet; a chosen cover
			// has to be deleted first. isLocalPhoto marks the result as a local image.
			if (datas2_thumb == null 
					|| (datas2_thumb != null && datas2_thumb.size() == 0)) {
				isLocalPhoto = true;
				Intent intent = new Intent(PublishResources3Activity.this, PhotoList2Activity.class);
				intent.putExtra("isClip", true);
				intent.putExtra("type", 14);
				startActivityForResult(intent, 11101);
			}
		}else if (resId == R.id.ivDel) {
			// 照片删除
			if (datas2_thumb != null) {
				// Deleting the cover empties the thumbnail list, restores the add placeholder and
				// clears media_url_thumb, so a later tap on ivImg opens the picker again.
				datas2_thumb.clear();
			}
			ivImg.setVisibility(View.VISIBLE);
			ivImg2.setVisibility(View.GONE);
			ivDel.setVisibility(View.GONE);
			
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg);
			media_url_thumb = "";
		}
	}


	private void cancelUploadPhoto() {
		// count is compared with the number of selected media. Once they are equal every item is
		// uploaded, so the service is not stopped and only a notice is shown while the data is
		// being submitted.
		if (count != datas.size()) {
			isCancel = true;
			// Resetting uploadStatus to 0 before refreshing the adapter makes the items show as
			// not uploading.
			uploadStatus = 0;
			setTagAdapterUploadStatus();
			Intent intent = new Intent(this, PublishNewService.class);
			stopService(intent);	
            
		}else {
			SpaceUtils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");	
		}

	}



}
