/*
 * Shows a list of external links to a work, and either uploads the list or hands it back to the
 * caller. Links arrive in the start intent or one at a time from PublishWorkLinkActivity through
 * onActivityResult. They are kept in datas and redrawn by the handler's 10014 message, which also
 * rewrites the count line. The status extra decides what the bottom button does: 1 sends the list
 * to PublishNewService and waits for the publish callbacks, and 2 returns it as the activity
 * result. Three subjects are registered in setListener and unregistered in onDestroy. File
 * download, delete, move and star actions post to the server and report back through toasts or
 * dialogs.
 */
package cc.xwg.space.ui.workfolder;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.FileObserver;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.MyListView;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传作品外链列表
 */
public class PublishWorkLinkListActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener, IFileViewNew,
		MediaDataObserver, IWorkLinkViewNew {
	private WorkInfoNew folderInfo;
	private MyListView lvfile;
	private TextView title, media_time,tv_add_file;
	/**
	 * Moves results from worker threads (download callbacks, the 10012 thread, onActivityResult)
	 * onto this handler. For 10001 and 10002, msg.obj must be a String, because it is cast and
	 * shown as a toast. For 10014, datas is rebound to the adapter.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10002:
				String tips = (String) msg.obj;
				SpaceUtils.showToast(PublishWorkLinkListActivity.this, tips);
				break;
			case 10001:
				String str = (String) msg.obj;
				SpaceUtils.showToast(PublishWorkLinkListActivity.this, str);
				break;
			// An empty list hides the ListView instead of drawing an empty one. The count line is
			// refreshed either way, so it reads zero after the last link is removed.
			case 10014:
				if(datas != null && datas.size() > 0) {
					adapter.setDataList(datas);
					adapter.notifyDataSetChanged();
					lvfile.setVisibility(View.VISIBLE);
				}else{
					lvfile.setVisibility(View.GONE);
				}
				showFileNumView();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A first press of back, with repeat count 0, opens the exit confirmation and returns false,
	 * so the dialog does not consume it. Every other key, held repeats of back included, returns
	 * true and is swallowed.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				showExitDialog();
				return false;
			}
			return true;
		}
	};

	private int pageIndex = 0;
	private int pageCount = 20;
	private ArrayList<WorkLinkInfo> datas = new ArrayList<WorkLinkInfo>();
	/**
	 * Maps each cached item to whether its caching has finished. cachePhotoStatusSuccess treats
	 * any false value as unfinished, and it treats an empty map as finished.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
	private boolean iscache = true;
	private int cacheStatus;
	private int[] widthHeight;
	RelativeLayout layout_progress;
	Button cancel;
	ScrollView scrollView;

	private TextView images_sum, images_fsize;
	private TextView textview1, textview2, textview3, textview4, textview5;
	private LinearLayout layout_bottom, layout_search_1;
	private boolean isMinePage;
	private ImageView detail;
	/**
	 * Set while caching runs. backPage reads it together with cacheLargeImage to decide whether
	 * leaving needs a confirmation.
	 */
	private boolean downLoading;
	private PopupWindow popupWindow;

	public static final int MODE_INIT 		= 0;
	public static final int MODE_REFRESH	= 1;
	public static final int MODE_LOADMORE	= 2;
	private int mode;

	ProgressBar progressBar;
	private TextView tvProgress;
	private TextView tvSpeed;
	private TextView tvCount;
	private int lastVisibleItem;
	private TextView tvCache;
	public int status = 1;

	private TextView tvUpload2;
	private TextView tv_result;
	private String timestamp, tags;
	/**
	 * Holds the selected file ids sent as file_ids or _ids in the server calls. An empty value
	 * means nothing is selected, and the delete, other-actions and timestamp buttons then stop at
	 * a "请选择文件" dialog.
	 */
	private String ids;
	private boolean isSubmit = false;
	public WorkLinkDataListAdapter adapter;
	/**
	 * Remembered by downloadOrOpenFile so that downloadSuccess with isopen true can open the same
	 * file once the download ends.
	 */
	private FileBean fileBean;
	/**
	 * Read only by the speed estimate in showPhotoProgressView.
	 */
	private long filesize;
	private String key_from;
	private int uploadStatus = 0;
	private int totalSize;// 上传文件总数
	private LoadingDialog loadingDialog;
	private int dataCount;
	/**
	 * Starts the screen for a given work without waiting for a result. No list_files extra is
	 * sent, so the list starts empty.
	 */
	public static void actionStart(Activity act,WorkInfoNew folderInfo, int status) {
		act.startActivity(new Intent(act, PublishWorkLinkListActivity.class).putExtra("work_info", folderInfo).putExtra("status", status));
	}

	/**
	 * Starts the screen with an existing list and waits under request code 10016. With status 2,
	 * clickUpload returns the edited list in the same list_files extra.
	 */
	public static void actionStart(Activity act, ArrayList<WorkLinkInfo> list, int status) {
		act.startActivityForResult(new Intent(act, PublishWorkLinkListActivity.class).putExtra("status", status).putExtra("list_files", list),
				10016);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_work_link_list;
	}

	@Override
	protected void findViews() {
		findTitleView();

		lvfile = (MyListView) findViewById(R.id.lvfile);
		title = (TextView) findViewById(R.id.title);
		images_sum = (TextView) findViewById(R.id.images_sum);
		images_fsize = (TextView) findViewById(R.id.images_fsize);
		media_time = (TextView) findViewById(R.id.media_time);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
		detail = (ImageView) findViewById(R.id.detail);

		tv_result = (TextView) findViewById(R.id.tv_result);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

		progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		tvProgress = (TextView) findViewById(R.id.tvProgress);

		cancel = (Button) findViewById(R.id.cancel);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvCount = (TextView) findViewById(R.id.tvCount);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setListener() {
		ivRight.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		detail.setOnClickListener(this);
		tvUpload2.setOnClickListener(this);
		findViewById(R.id.tv_add_file).setOnClickListener(this);
		// These registrations let upload, file and media events reach this activity's observer
		// callbacks. They must stay paired with the unregister calls in onDestroy, or the subjects
		// keep a reference to a finished activity.
		FileUserSubject.getInstance().registerDataSubject(this);
		PublishDataSubject.getInstance().registerDataSubject(this);
		MediaManagerSubject.getInstance().registerDataSubject(this);

		lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// loadMore runs only after scrolling stops and only while the adapter holds fewer
				// rows than dataCount.
				if (scrollState == SCROLL_STATE_IDLE && adapter.getCount() < dataCount) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen. For example, first visible 10 with 6 visible
				// rows gives 15.
				lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	@Override
	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		try {
			tvTitleBack.setText(getString(R.string.str_back_1));
			setTitleCenterText("上传外链");
			status = getIntent().getIntExtra("status", 0);// 1:上传，2:确认后返回列表
			widthHeight = DensityUitl.getDisplayWidthHeight();
			folderInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
			// Passed in by the second actionStart. When it is missing or empty, the list stays as
			// the empty one created in the field initializer.
			ArrayList<WorkLinkInfo> list = (ArrayList<WorkLinkInfo>) getIntent().getSerializableExtra("list_files");
			key_from = getIntent().getStringExtra("key_from");
			isMinePage = true;
			// Any status other than 1 or 2 keeps the "上传外链" title and the layout's button text,
			// and clickUpload then does nothing for it.
			switch (status) {
				case 1:
					setTitleCenterText(getString(R.string.str_space_435));
					tvUpload2.setText(getString(R.string.str_space_428));
					break;
				case 2:
					setTitleCenterText(getString(R.string.str_space_436));
					tvUpload2.setText(getString(R.string.str_ok));
					break;

			}
			loadingDialog = new LoadingDialog(this);
			// datas is replaced before the adapter is built, so the adapter starts from the
			// passed-in links.
			if (list != null && list.size() > 0) {
				datas = list;
			}
			// The adapter is built only once. Later list changes reach it through setDataList and
			// notifyDataSetChanged.
			if (adapter == null) {
				adapter = new WorkLinkDataListAdapter(this, datas, this);
				lvfile.setAdapter(adapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True while fewer links are held locally than the server count in dataCount.
	 */
	protected boolean hasMore() {
		return datas.size() < dataCount;
	}

	private void loadMore() {
	}

	private void refresh() {
	}

	@Override
	public void onClick(View view) {
		// One handler serves the title bar, the bottom bar and the popup menus, because
		// PopupWindowUtil and showAlbumMgrPop pass this activity as the click listener for their
		// items.
		switch (view.getId()) {
			case R.id.llUploadImg:
				break;
			case R.id.ivRight:
				resetSelectView();
				break;
			case R.id.detail:
				resetSelectView();
				PopupWindowUtil.getInstance().showAlbumMgrPop(PublishWorkLinkListActivity.this, detail,
						this);
				break;
			case R.id.tvEditAlbum:
				dimissPopuWindow();
				onclickEditAlbum(view);
				break;
			case R.id.tvDelAlbum:
				dimissPopuWindow();
				break;
			case R.id.tvCache:
				dimissPopuWindow();
				clickCache();
				break;
			case R.id.tvUploadAlbum:
			case R.id.tv_add_file:
				dimissPopuWindow();
				// 添加外链：填写页（PublishWorkLinkActivity）以请求码 10015 交回一条 link_info
				PublishWorkLinkActivity.actionStart(this, folderInfo, datas, 2);
				break;
			case R.id.textview1:
				// Actions on selected files need at least one id. Without one, the method returns
				// before the selection view is reset.
				if (StringUtil.isEmpty(ids)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
					return;
				}
				resetSelectView();
				break;
			case R.id.textview2:
				break;
			case R.id.textview3:// 删除
				if (StringUtil.isEmpty(ids)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
					return;
				}
				// Deletion waits for confirmation and sends the ids as they are at the moment of
				// confirmation. Touching outside the dialog does not dismiss it.
				new CommonDialogNew2.Builder(PublishWorkLinkListActivity.this).setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteFile2(ids);
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

				break;
			case R.id.textview4:// 全选
				// Only the label and top icon change here, chosen from the adapter's current
				// select-all state. initSelectAllView applies the opposite pairing of text and
				// icon.
				if(adapter.isSelectAll()) {
					textview4.setText("全选");
					// setCompoundDrawables draws with the drawable's own bounds, so they are set
					// to its minimum size first, or the icon would not show.
					Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					textview4.setCompoundDrawables(null, drawable, null, null);
				}else{
					textview4.setText("取消全选");
					Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					textview4.setCompoundDrawables(null, drawable, null, null);
				}
				break;
			case R.id.textview5:// 其他
				if (StringUtil.isEmpty(ids)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
					return;
				}
				showMoreMgrPop();
				break;
			case R.id.tvMarkAll:
				dimissPopuWindow();
				markAllPhotos();
				break;
			case R.id.tvMarkAllClear:
				dimissPopuWindow();
				markAllPhotosClear();
				break;
			case R.id.tvMove:
				
				break;
			case R.id.tvDownload:

				dimissPopuWindow();
				resetSelectView();
				break;
			case R.id.tvModifyTimestamp:
				dimissPopuWindow();
				if (StringUtil.isEmpty(ids)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
					return;
				}
				break;
			case R.id.tvUpload2:
				clickUpload();
				break;
		}
	}

	/**
	 * Builds a small edit and delete menu whose items call back into onClick. The size arguments
	 * of -2 are WRAP_CONTENT, and true makes the window focusable.
	 */
	private void showAlbumMgrPop() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.pop_edit_album_new, null);

		contentView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
		contentView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);

		TextView tvEditAlbum = (TextView) contentView.findViewById(R.id.tvEditAlbum);
		TextView tvDelAlbum = (TextView) contentView.findViewById(R.id.tvDelAlbum);


		popupWindow = new PopupWindow(contentView, -2,-2, true);
		popupWindow.setOutsideTouchable(true);// 设置可允许在外点击消失
		// A background drawable is set so that touching outside dismisses the popup, as
		// setOutsideTouchable asks.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 更新popuwindow的状态
		popupWindow.update();
		// contentView has not been measured here, so getMeasuredWidth() is 0. The x offset works
		// out to detail's width minus 300, so a 100-pixel icon shifts the menu 200 pixels left.
		popupWindow.showAsDropDown(detail, -contentView.getMeasuredWidth()+(detail.getWidth())-300, 0);
	}
	
	/**
	 * Menus can come from this class's own popup or from PopupWindowUtil, so both are dismissed,
	 * and either may be absent.
	 */
	private void dimissPopuWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	/**
	 * With no network the method stops with a dialog. On mobile data it asks before caching. On
	 * Wi-Fi it caches at once.
	 */
	private void showCacheDialog() {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (!NetworkUtils.isWifi(getApplicationContext())) {
			new CommonDialog.Builder(PublishWorkLinkListActivity.this)
					.setContent("确定在手机流量下缓存?")
					.setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cachePhotos();
						}
					})
					.create()
					.show();
			return;
		}
		cachePhotos();
	}

	private void cachePhotos() {

	}

	private void cacheWebView(String url) {

	}

	/**
	 * Clears downLoading as a side effect, then returns false if any entry has not finished. With
	 * no entries it returns true.
	 */
	private boolean cachePhotoStatusSuccess() {
		downLoading = false;
		for (Map.Entry<String, Boolean> op : cacheLargeImage.entrySet()) {
			if (!op.getValue()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void motifyFileFolderName(String name) {
		title.setText(name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FileUserSubject.getInstance().unregisterDataSubject(this);
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	protected void back() {
		backPage();
	}

	@Override
	public void onBackPressed() {
		backPage();
	}

	private void backPage() {
		// Because the check above clears downLoading, an unfinished cache shows the exit dialog
		// once. The next back press finishes without asking.
		if (downLoading && !cachePhotoStatusSuccess()) {
			showExitDialog();
			return;
		}
		finish();
	}

	private void showDelDialog() {

	}

	/**
	 * Leaving is confirmed only through the dialog's confirm button. Cancelling keeps the activity
	 * open.
	 */
	private void showExitDialog() {
		new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PublishWorkLinkListActivity.this.finish();
			}
		}).create().show();
	}

	@Override
	public void downloadSuccess(String fileName, boolean isopen) {
		// isopen comes from the download call. Plain downloads pass false and only get a toast.
		// downloadOrOpenFile passes true, and its second pass normally finds the saved file and
		// opens it.
		if (!isopen) {
			handler.obtainMessage(10001, "下载成功").sendToTarget();
		} else {
			downloadOrOpenFile(fileBean);
		}

	}

	@Override
	public void downloadFailed(String fileUrl, int response, boolean isopen) {
		// Every failure shows the same toast, whatever the response code or the isopen flag.
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	private void initfolderInfoDataView() {
		try {
			if (folderInfo != null) {
				if (!StringUtil.isEmpty(folderInfo.getTitle())) {
					title.setText(folderInfo.getTitle());
				}
				// The size must be numeric before parseLong runs. The surrounding catch still
				// covers digit strings too long for a long.
				if (!StringUtil.isEmpty(folderInfo.getFsize()) && StringUtil.isNumeric(folderInfo.getFsize())) {
					String size = String.format(getString(R.string.str_photo_list_7),
							SpaceUtils.getExpireStr(Long.parseLong(folderInfo.getFsize())));
					images_fsize.setText(size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results return here, so no branch below reads the intent of a cancelled
		// screen.
		if (resultCode != RESULT_OK)
			return;
		// Request 100 returns the target folder for a move. The move is posted only after the user
		// confirms in the dialog.
		if (requestCode == 100) {
			final FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");
			new CommonDialogNew2.Builder(PublishWorkLinkListActivity.this)
					.setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?")
					.setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							RequestParams params = new RequestParams();
							params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
							params.put("file_ids", PublishWorkLinkListActivity.this.ids);
							params.put("target_filefolder_id", album.getFilefolder_id());
							SpaceClient.getInstance().post(PublishWorkLinkListActivity.this, "https://api.cloudbox.example/Api/File/move", params,
									new SpaceHttpHandler<BaseBean>(PublishWorkLinkListActivity.this, true) {

										@Override
										public void onGetDataSuccess(BaseBean baseBean) {
											// A status of 0 means success. The selection is reset,
											// the list reloaded and other user views told to
											// refresh. Otherwise the server's message is shown, or
											// a generic failure text if it has none.
											if (baseBean != null && baseBean.getStatus() == 0) {
												SpaceUtils.showToast(PublishWorkLinkListActivity.this.getApplicationContext(), "移动成功");
												resetSelectView();
												refresh();
												RefreshUserSubject.getInstance().refreshData();

											} else {
												if (!StringUtil.isEmpty(baseBean.getMessage())) {
													DialogNewActivity.actionStart(PublishWorkLinkListActivity.this.getContext(), baseBean.getMessage());
												} else {
													DialogNewActivity.actionStart(PublishWorkLinkListActivity.this.getApplicationContext(), "移动失败");
												}
											}
										}
									});
						}
					})
					.show();
		} else if (requestCode == 101) {
			final String newTitle = data.getStringExtra("data");
		} else if (requestCode == 102) {// 修改标签
			// An empty tags result returns before the selection is reset or the list refreshed.
			tags = data.getStringExtra("tags");
			if (StringUtil.isEmpty(tags))
				return;
			resetSelectView();
			refresh();

		} else if (requestCode == 10010) {

		} else if (requestCode == 104) {
			resetSelectView();
			refresh();
		} else if (requestCode == 10015) {
			// A null link_info adds nothing, but 10014 is still posted so the list and count are
			// redrawn.
			WorkLinkInfo link = (WorkLinkInfo) data.getSerializableExtra("link_info");
			if (link != null) {
				datas.add(link);
			}
			handler.sendEmptyMessage(10014);
		} else if (requestCode == 10012) {
			// A worker thread posts 10014, and the handler then redraws the list and the count.
			new Thread(){
				@Override
				public void run() {
					super.run();
					handler.sendEmptyMessage(10014);
				}
			}.start();

		}
	}

	/**
	 * Acts only in selection mode. It restores the search bar, hides the bottom action bar,
	 * removes the list padding, clears the title and clears ids, so later actions need a new
	 * selection.
	 */
	private void resetSelectView() {
		if (adapter.isSelect) {
			layout_search_1.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);
			lvfile.setPadding(0, 0, 0, 0);
			adapter.setSelect(false);
			adapter.notifyDataSetChanged();
			setTitleCenterText("");
			ids = "";
		}
	}

	@Override
	public void clikRename(FileBean fileBean) {
		ids = fileBean.getFile_id();

	}

	@Override
	public void clickDownload(final FileBean bean) {
		// Without storage write permission, the permissions explanation screen opens and nothing
		// is downloaded.
		if (!PermissionUtils.isGranted(PublishWorkLinkListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(PublishWorkLinkListActivity.this, 3, "");
			return;
		}
		ids = bean.getFile_id();
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The downloader is chosen by extension: first the image endings, then video, then
				// everything else as a resource file with isopen false. The work runs off the main
				// thread, and results come back through downloadSuccess and downloadFailed.
				if (OpenFiles.checkEndsWithInStringArray(bean.getFile_ext(),
						getResources().getStringArray(R.array.fileEndingImage))) {
					DownloadFileManager.getInstance().downloadImage(PublishWorkLinkListActivity.this, bean.getFile_url(),
							bean.getFile_id(), PublishWorkLinkListActivity.this);
				} else if (OpenFiles.checkEndsWithInStringArray(bean.getFile_ext(),
						getResources().getStringArray(R.array.fileEndingVideo))) {
					DownloadFileManager.getInstance().downloadVideo(PublishWorkLinkListActivity.this, bean.getFile_url(),
							bean.getFile_id(), PublishWorkLinkListActivity.this);
				} else {
					DownloadFileManager.getInstance().downLoadResFile(PublishWorkLinkListActivity.this, bean.getFile_url(),
							bean.getFile_id(), bean.getFile_ext(), bean.getTitle(), false, PublishWorkLinkListActivity.this);
				}
			}
		}.start();
	}

	@Override
	public void clickMove(FileBean fileBean) {

	}

	@Override
	public void clickDelete(FileBean fileBean) {
		deleteFile2(fileBean.getFile_id());

	}

	/**
	 * Accepts one id or the whole ids selection as file_ids. On success the bottom bar is hidden,
	 * the list refreshed and other user views told to refresh.
	 */
	private void deleteFile2(String file_id) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("file_ids", file_id);
		SpaceClient.getInstance().post(getContext(), "https://api.cloudbox.example/Api/File/remove", params,
				new SpaceHttpHandler<BaseBean>(getContext(),true){

					@Override
					public void onGetDataSuccess(BaseBean baseBean) {
						if (baseBean != null && baseBean.getStatus() == 0) {
							layout_bottom.setVisibility(View.GONE);
							SpaceUtils.showToast(PublishWorkLinkListActivity.this.getContext(), "删除文件成功");
							refresh();
							RefreshUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(PublishWorkLinkListActivity.this.getContext(), "删除文件失败");
						}
					}
				});

	}

	private void downloadOrOpenFile(FileBean fileBean) {
		if (!PermissionUtils.isGranted(PublishWorkLinkListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(PublishWorkLinkListActivity.this, 3, "");
			return;
		}
		// Stored before any check so that the download callback can reach the same bean.
		this.fileBean = fileBean;
		if (fileBean != null) {
			boolean isExist = SpaceUtils.isFileExistExt(
					PublishWorkLinkListActivity.this, fileBean.getFile_url(),
					fileBean.getFile_ext(), fileBean.getTitle());
			// An existing local copy opens directly. Otherwise the file is downloaded with isopen
			// true, and downloadSuccess calls back into this method.
			if (isExist) {
				// 本地存在
				SpaceUtils.openFileExtName(PublishWorkLinkListActivity.this,
						fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle());
			} else {
				new Thread() {
					public void run() {
						DownloadFileManager.getInstance().downLoadResFile(
								PublishWorkLinkListActivity.this,
								fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(),
								true, PublishWorkLinkListActivity.this);
					};
				}.start();
			}
		}
	}

	@Override
	public void modifyFile(FileBean fileBean) {
		refresh();

	}

	@Override
	public void refreshFileFolder() {
		refresh();
	}

	private void gotoView(FileBean fileBean) {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void initData(ContentInfo i) {

	}

	@Override
	public void setPriaseNum(int num) {

	}

	@Override
	public void doPraised(String isPraised) {

	}

	@Override
	public void doGreate() {

	}

	@Override
	public void cancelGreate() {

	}

	@Override
	public void cancelPraised() {

	}

	@Override
	public void showComment() {

	}

	@Override
	public void showShare() {

	}

	@Override
	public void loadUrl(String url) {

	}

	@Override
	public void finishView() {

	}

	@Override
	public void delCommentSuccess(String cid, String message) {

	}

	@Override
	public void showCommentDialog(int position, String cid, String content, String userName, String photo) {

	}

	@Override
	public void setCommentNum(int commentNum) {

	}

	@Override
	public void toImageView(int index, String[] imageUrls) {

	}

	@Override
	public void toVideoView(String urls) {

	}

	@Override
	public void toUserView(String uid) {

	}

	@Override
	public void toCommentView(String cid, String uid, String pathId, String authorId, String content) {

	}

	@Override
	public void longClick(String replyId) {

	}

	@Override
	public void startPublishData(Object t) {

	}

	@Override
	public void publishSuccess(Object msg) {
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		// Clears the app-wide file token once publishing succeeds. The confirm button of the
		// following dialog only closes it.
		SpaceApplication.getInstance().setFile_token(null);
		new CommonDialog.Builder(PublishWorkLinkListActivity.this)
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				})
				.setContent("上传成功！")
				.setIsCouple(false)
				.setOutTouchDismiss(false)
				.create()
				.show();
	}

	@Override
	public void uploadSuccess(Object data, String token) {
		// Re-enables the upload button that clickUpload disabled, then closes the screen.
		loadingDialog.dismissDialog();
		tvUpload2.setEnabled(true);
		finish();
	}

	@Override
	public void publishError(Object msg) {
		try {

			loadingDialog.dismissDialog();
			// Restores every control locked during upload and hides the progress area, so the user
			// can retry. A null message closes the loading state without showing a dialog.
			tvTitleRight.setEnabled(true);
			tvUpload2.setEnabled(true);
			tvUpload2.setVisibility(View.VISIBLE);
			layout_progress.setVisibility(View.GONE);
			uploadStatus = 0;
			if (msg != null) {
				DialogNewActivity.actionStart(getContext(), msg.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void progress(int position, UploadResult result, int progress) {
		showPhotoProgressView(position, progress);
	}

	protected void showPhotoProgressView(int position, int progress) {
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		// Shows a one-based position against the list size. Position 0 of 3 links reads "1/3".
		tvCount.setText((position + 1) + "/" + datas.size());
		// Integer division keeps fs at 0 for any filesize under 102400 bytes, and then no speed
		// text is shown. For example, 2048000 bytes gives fs 20, and progress 50 then gives 1000
		// and "1000KB/s".
		long fs = filesize / 1024 / 100;
		DecimalFormat df = new DecimalFormat("#.##");
		double result = (double) progress * fs;
		if (result > 0) {
			// Values from 1024 upward switch to megabytes. Progress 60 with fs 20 gives 1200,
			// shown as "1.17MB/s" by the two-decimal format.
			if (result >= 1024) {
				tvSpeed.setText(df.format(result / 1024) + "MB/s");
			} else {
				tvSpeed.setText((int) result + "KB/s");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

	}

	private void initSelectAllView() {
		if(adapter.isSelectAll()) {
			textview4.setText("取消全选");
			Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		}else{
			textview4.setText("全选");
			Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		}
	}
	
	public void clickCache() {
	}

	private void initCacheData() {

	}

	@Override
	public void clickLocalDelete(MediaData mediaData) {
		// Removes by equality with the given media item, then rebinds the adapter. The count line
		// is refreshed even when the list is already empty.
		if(datas != null && datas.size()>0) {
			datas.remove(mediaData);
			adapter.setDataList(datas);
			adapter.notifyDataSetChanged();
		}
		showFileNumView();
	}

	private void showMoreMgrPop() {
		PopupWindowUtil.getInstance().showMoreImageListMgrPop(
				PublishWorkLinkListActivity.this,
				textview5,
				PublishWorkLinkListActivity.this);
	}

	/**
	 * Posts the star request only when ids is not empty. On success it leaves selection mode,
	 * updates the select-all label and reloads the list.
	 */
	private void markAllPhotos() {
		if(!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this, "https://api.cloudbox.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this,true){

				@Override
				public void onGetDataSuccess(BaseBean baseBean) {
					if (baseBean != null && baseBean.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(PublishWorkLinkListActivity.this.getApplicationContext(), "设置标星成功");
						refresh();
					} else {
						if (!StringUtil.isEmpty(baseBean.getMessage())) {
							DialogNewActivity.actionStart(PublishWorkLinkListActivity.this.getContext(), baseBean.getMessage());
						} else {
							DialogNewActivity.actionStart(PublishWorkLinkListActivity.this.getApplicationContext(), "设置标星失败");
						}
					}
				
				}});
		}
	}
	
	/**
	 * Mirrors markAllPhotos with the same parameters, but posts to the cancel endpoint and shows
	 * the clear messages.
	 */
	private void markAllPhotosClear() {
		if(!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this, "https://api.cloudbox.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this,true){

				@Override
				public void onGetDataSuccess(BaseBean baseBean) {
					if (baseBean != null && baseBean.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(PublishWorkLinkListActivity.this.getApplicationContext(), "清除标星成功");
						refresh();
					} else {
						if (!StringUtil.isEmpty(baseBean.getMessage())) {
							DialogNewActivity.actionStart(PublishWorkLinkListActivity.this.getContext(), baseBean.getMessage());
						} else {
							DialogNewActivity.actionStart(PublishWorkLinkListActivity.this.getApplicationContext(), "清除标星失败");
						}
					}
				
				}});
		}
	}

	public void onclickEditAlbum(View v) {
		
	}

	@Override
	public void mediaSelect(ArrayList<MediaData> medias,int status) {
		showFileNumView();
	}

	@Override
	public void mediaSelect(String md5) {
		
	}
	
	@Override
	public void clickShow(FileBean fileBean) {
	}

	@Override
	public void clickView(FileBean fileBean) {
	}
	
	/**
	 * The count is 0 when datas is null or empty. It is formatted into the resource string and
	 * drawn in color_1.
	 */
	private void showFileNumView() {
		int uploadNum = 0;
		if(datas != null && datas.size() > 0) {
			uploadNum = datas.size();
		}
		String total = "" + uploadNum;
		String num = String.format(getString(R.string.str_space_80),"" + uploadNum);
		SpannableString s = new SpannableString(num);
		// The color span assumes exactly four characters follow the count in the formatted text.
		// With 12 links, total is "12" and the span covers the two characters that end four
		// characters before the end.
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), num.length() - 4 - total.length(), num.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_result.setText(s);
	}
	
	private void addFile() {
		// From Android 11 on, the app needs all-files access. Without it the settings screen opens
		// under request code 0 and the picker does not open.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else {
            // Before Android 11, storage permissions are requested under code 3, which
            // onRequestPermissionsResult handles. The picker opens right away without waiting for
            // the answer.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }

        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        // Allows several files to be picked at once. A multiple pick comes back as ClipData rather
        // than a single data Uri, and getFile reads both forms.
        target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(target, "选择文件"),10012);
        } catch (ActivityNotFoundException e) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
	}
	
	/**
	 * isSubmit is set first and cleared again only on the return path of status 2.
	 */
	private void clickUpload() {
		isSubmit = true;
		switch (status) {
			case 1:
				loadingDialog.loading();
				tvUpload2.setEnabled(false);
				Content2Bean content2Bean = new Content2Bean();
				// The whole current list goes to PublishNewService as a "work_link" content bean.
				// The button stays disabled until uploadSuccess or publishError re-enables it.
				content2Bean.link_list = datas;
				content2Bean.type = "work_link";
				Intent intent = new Intent(PublishWorkLinkListActivity.this, PublishNewService.class);
				intent.putExtra("data",content2Bean);
				startService(intent);
				break;
			case 2:
				// In confirm mode nothing is uploaded. The list goes back under list_files with
				// RESULT_OK to the caller that used request code 10016.
				isSubmit = false;
				Intent resultData = new Intent();
				resultData.putExtra("list_files",datas);
				setResult(Activity.RESULT_OK,resultData);
				finish();
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 3 is the storage request from addFile, and 19 has its own toast. A denial only
		// shows a hint, and no action is retried.
		switch (requestCode) {
			case 3:
				try {
					if (!PermissionUtils.isPermissionGranted(grantResults)) {
						SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 19:
				try {
					if (!PermissionUtils.isPermissionGranted(grantResults)) {
						SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
	
	private void CheckChachePhotoFailed() {

	}

	// 删除内容
	@Override
	public void clickDelete(int position, WorkLinkInfo workLinkInfo) {
		// Removes by adapter position, not by the passed object. The adapter is rebound even when
		// the list was already empty.
		if(datas != null && datas.size()>0) {
			datas.remove(position);
		}
		adapter.setDataList(datas);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Turns a file-picker result into MediaData entries, keeping only paths that exist on disk and
	 * skipping entries already present by equals.
	 */
	private ArrayList<MediaData> getFile(Intent data){
		ArrayList<MediaData> mediaDatas = new ArrayList<MediaData>();
		try{
			// No single data Uri means a multiple selection, so every ClipData item is resolved to
			// a file path.
			if (data == null || data.getData() == null) {
				ClipData clipData = data.getClipData();
				if(clipData != null) {
					int count = clipData.getItemCount();
					if(count > 0) {
						ArrayList<Uri> pathlist = new ArrayList<>();
						for(int i=0;i<count;i++){
							ClipData.Item item = clipData.getItemAt(i);
							Uri uri = item.getUri();
							String path = OpenFiles.getPath(this, uri);
							File file = new File(path);
							if(file.exists()){
								MediaData mediaData = new MediaData();
								mediaData.setOriginalDataPath(path);
								mediaData.setSize((int)file.length());
								mediaData.setSize((int)file.length());
								mediaData.setTitle(file.getName());
								if (!mediaDatas.contains(mediaData)) {
									mediaDatas.add(mediaData);
								}
							}
						}
					}
				}	
			}else{
				// A single pick takes this branch. A path that does not exist shows "此文件不存在"
				// instead of adding an entry.
				Uri uri = data.getData();
				if(uri != null) {
					String path = OpenFiles.getPath(this, uri);
					if(!StringUtil.isEmpty(path)) {
						LogUtils.error("===path==" + path);
						File file = new File(path);
						if(file.exists()){
							MediaData mediaData = new MediaData();
							mediaData.setOriginalDataPath(path);
							mediaData.setSize((int)file.length());
							mediaData.setTitle(file.getName());
							if (!mediaDatas.contains(mediaData)) {
								mediaDatas.add(mediaData);
							}
						}else{
							SpaceUtils.showToast(this, "此文件不存在");
						}
					}	
				}
			}
		}catch(Exception e){
			// Any exception while resolving paths is only logged, and the entries collected before
			// it are still returned.
			e.printStackTrace();
		}
		return mediaDatas;
	}
}
