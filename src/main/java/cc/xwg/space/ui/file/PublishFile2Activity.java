/*
 * Collects local files for one target folder, lists them, and hands them to PublishNewService for
 * upload, then shows progress and the outcome. Files come from the launching intent, from
 * MediaDataObserver callbacks, or from the system file chooser through onActivityResult and
 * getFile. All of them land in the shared datas list, which the adapter shows and publishData
 * reads. The PublishDataObserver callbacks update the progress bar, route errors through the
 * handler and confirm success. Folder and file actions (rename, move, delete, star, download) post
 * to server endpoints and share the ids field as the current selection; the observers registered
 * in setListener are removed in onDestroy.
 */
package cc.xwg.space.ui.file;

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
import android.view.ViewGroup;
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
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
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
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NativePhotoListForUploadActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUtils;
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
import java.util.List;
import java.util.Map;

/**
 * 上传文件
 */
public class PublishFile2Activity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener, IFileViewNew, MediaDataObserver {

	/** 初始加载 */
	public final static int MODE_INIT = 0;
	/** 刷新 */
	public final static int MODE_REFRESH = 1;
	/** 加载更多 */
	public final static int MODE_LOADMORE = 2;

	/**
	 * Anchor view for the folder-management popup opened from onClick.
	 */
	private ImageView detail;

	private MyListView lvfile;
	/**
	 * Created once in initData over the shared datas list, and handed a fresh list through
	 * setDataList each time datas changes.
	 */
	public LocalFileListNew2Adapter adapter;

	private FileFolderBean folderInfo;

	private TextView title, images_sum, images_fsize, media_time, tv_result;
	private LinearLayout layout_search_1;
	private LinearLayout layout_bottom;

	private TextView textview1, textview2, textview3, textview4, textview5;

	private int lastVisibleItem;
	/**
	 * Set to MODE_INIT by initData when the network is available.
	 */
	private int mode;
	private boolean isMinePage;
	private String timestamp;
	private String key_from;
	private String tags;

	private TextView tvUpload2;

	/**
	 * Current selection as a file-id string. It is sent as file_ids by delete and move and as _ids
	 * by the star requests. clikRename, clickDownload and clickMove set it, and resetSelectView
	 * clears it to empty, which makes the bottom-bar buttons refuse to act.
	 */
	private String ids;
	private int[] widthHeight;
	private PopupWindow popupWindow;

	private TextView tv_add_file;

	private int pageIndex = 0;
	private int pageCount = 20;
	private boolean iscache = true;

	/**
	 * Passes the target folder under the "data" extra that initData reads; initData calls methods
	 * on it, so it has to be present.
	 */
	public static void actionStart(Activity activity, FileFolderBean folderInfo) {
		activity.startActivity(new Intent(activity, PublishFile2Activity.class).putExtra("data", folderInfo));
	}

	/**
	 * Same as the single-argument form, but also pre-fills the list through the "list_files"
	 * extra, which initData takes only when it is non-empty.
	 */
	public static void actionStart(Activity activity, FileFolderBean folderInfo, ArrayList<MediaData> datas) {
		activity.startActivity(new Intent(activity, PublishFile2Activity.class).putExtra("data", folderInfo).putExtra("list_files", datas));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_file2;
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
		btn_stop = (Button) findViewById(R.id.btn_stop);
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
		cancel.setOnClickListener(this);
		btn_stop.setOnClickListener(this);

		ivRight.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);

		detail.setOnClickListener(this);

		tvUpload2.setOnClickListener(this);
		findViewById(R.id.tv_add_file).setOnClickListener(this);

		FileUserSubject.getInstance().registerDataSubject(this);
		PublishDataSubject.getInstance().registerDataSubject(this);
		MediaManagerSubject.getInstance().registerDataSubject(this);

		lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is tried only once scrolling stops, and only while the adapter holds
				// fewer rows than dataCount.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (adapter.getCount() < dataCount)
						loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen; for example, first visible 5 with 8 rows
				// visible gives 5 + 8 - 1 = 12.
				lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	@Override
	protected void initData(Bundle arg0) {
		try {

			tvTitleBack.setText(getString(R.string.str_back_1));
			setTitleCenterText("上传文件");
			widthHeight = DensityUitl.getDisplayWidthHeight();
			folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");
			ArrayList<MediaData> datas = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
			// A missing or empty extra keeps the default empty list, so the adapter never gets a
			// null list from here.
			if (datas != null && datas.size() > 0) {
				this.datas = datas;
			}

			key_from = getIntent().getStringExtra("key_from");

			isMinePage = true;
			if (adapter == null) {
				adapter = new LocalFileListNew2Adapter(this, this.datas, folderInfo.getFile_num(), this, this);
				lvfile.setAdapter(adapter);
			}

			// With a network the folder title, size and file count are shown; without one,
			// initCacheData runs instead.
			if (NetworkUtils.hasNetWork(getApplicationContext())) {
				mode = MODE_INIT;
				initfolderInfoDataView();
				showFileNumView();
			} else {
				initCacheData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * True while fewer items are held than dataCount reports.
	 */
	protected boolean hasMore() {
		return datas.size() < dataCount;
	}

	@Override
	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llUploadImg) {
			Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
			intent.putExtra("filefolder_id", folderInfo.getFilefolder_id());
			startActivity(intent);
			PhotoSelector.getInstance().clearImages();
		} else if (id == R.id.ivRight) {
			resetSelectView();
		} else if (id == R.id.detail) { // 更多设置
			resetSelectView();

			PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);

		} else if (id == R.id.tvEditAlbum) {
			dimissPopuWindow();
			onclickEditAlbum(v);
		} else if (id == R.id.tvDelAlbum) {
			dimissPopuWindow();
			onclickDelAlbum(v);
		} else if (id == R.id.tvCache) {
			dimissPopuWindow();
			clickCache();
		} else if (id == R.id.cancel) {
			cancelUploadPhoto();
			finish();
		} else if (id == R.id.btn_stop) {
			// isCancel true means the upload is paused. Resuming clears the application-wide
			// cancel flag and calls publishData again, which restarts the service with the whole
			// datas list. Pausing stops the service through cancelUploadPhoto.
			if (isCancel) {
				SpaceApplication.getInstance().isCancle = false;
				publishData();
				isCancel = false;
				btn_stop.setText("暂停");
			} else {
				cancelUploadPhoto();
				isCancel = true;
				btn_stop.setText("上传");
			}
		} else if (id == R.id.tvUploadAlbum || id == R.id.tv_add_file) {
			dimissPopuWindow();
			addFile();
		} else if (id == R.id.textview1) {
			// textview1, 2, 3 and 5 all require a non-empty ids selection and otherwise show a
			// prompt dialog.
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
			} else {
				resetSelectView();
			}

		} else if (id == R.id.textview2) {
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
			} else {
				Intent intent = new Intent(this, FileFolderListMoveActivity.class);
				intent.putExtra("isResult", true);
				// Request code 100 comes back to onActivityResult, which asks for confirmation and
				// then posts the move using ids.
				startActivityForResult(intent, 100);
			}

		} else if (id == R.id.textview3) {
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
			} else {
				new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteFile2(ids);
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
			}

		} else if (id == R.id.textview4) {
			// Toggles select-all and swaps the label and top icon; initSelectAllView applies the
			// same two looks based on the adapter state.
			if (adapter.isSelectAll()) {
				adapter.cancelSelectAllPhotos();
				textview4.setText("全选");
				Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_3);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, topDrawable, null, null);
			} else {
				adapter.selectAllPhotos();
				textview4.setText("取消全选");
				Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_5);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, topDrawable, null, null);
			}
		} else if (id == R.id.textview5) {
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
			} else {
				showMoreMgrPop();
			}

		} else if (id == R.id.tvMarkAll) {
			dimissPopuWindow();
			markAllPhotos();
		} else if (id == R.id.tvMarkAllClear) {
			dimissPopuWindow();
			markAllPhotosClear();
		} else if (id == R.id.tvMove) {
			dimissPopuWindow();
			Intent intent = new Intent(this, FileFolderListMoveActivity.class);
			intent.putExtra("isResult", true);
			startActivityForResult(intent, 100);
		} else if (id == R.id.tvDownload) {
			dimissPopuWindow();
			resetSelectView();

		} else if (id == R.id.tvModifyTimestamp) {
			dimissPopuWindow();
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
			}
		} else if (id == R.id.tvUpload2) {
			publishData();
		}
	}

	/**
	 * Builds a focusable popup with edit and delete entries wired back to onClick and keeps it in
	 * popupWindow so that dimissPopuWindow can close it.
	 */
	private void showAlbumMgrPop() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.pop_edit_album_new, null);
		view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
		view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);

		TextView tvEditAlbum = (TextView) view.findViewById(R.id.tvEditAlbum);
		TextView tvDelAlbum = (TextView) view.findViewById(R.id.tvDelAlbum);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		// The x offset shifts the popup left by its measured width, right by the anchor width, and
		// then 300 px further left.
		popupWindow.showAsDropDown(detail, -view.getMeasuredWidth() + detail.getWidth() - 300, 0);
	}

	/**
	 * Closes both the locally built popup and the one held by PopupWindowUtil, since the popup on
	 * screen may come from either.
	 */
	private void dimissPopuWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	/**
	 * Needs a network. Request code 10010 returns the edited folder, which onActivityResult stores
	 * and redraws with initfolderInfoDataView.
	 */
	public void onclickEditAlbum(View v) {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		Intent intent = new Intent(getApplicationContext(), FileFolderEditActivity.class);
		intent.putExtra("data", folderInfo);
		startActivityForResult(intent, 10010);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	// 缓存
	private int cacheStatus;
	private long lastProgressTime;
	/**
	 * Cache flag per key; cachePhotoStatusSuccess reports success only when every value is true.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<>();

	/**
	 * Caches immediately on Wi-Fi; on any other connection it first asks the user to confirm using
	 * mobile data.
	 */
	private void showCacheDialog() {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (NetworkUtils.isWifi(getApplicationContext())) {
			cachePhotos();
		} else {
			new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cachePhotos();
				}
			}).create().show();
		}
	}

	/**
	 * Clears downLoading as a side effect on every call. It returns true when no entry is false,
	 * which includes an empty map.
	 */
	private boolean cachePhotoStatusSuccess() {
		this.downLoading = false;
		for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
			if (!entry.getValue()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks for confirmation and then posts the folder id for removal. On status 0 it notifies
	 * RefreshUserSubject and closes the screen.
	 */
	public void onclickDelAlbum(View v) {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

		new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
				params.put("filefolder_id", folderInfo.getFilefolder_id());
				SpaceClient.getInstance().post(getApplicationContext(), "https://space.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
					@Override
					public void onGetDataSuccess(BaseBean bean) {
						// Status 0 is treated as success by every request in this screen.
						if (bean != null && bean.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(), "删除文件夹成功");
							RefreshUserSubject.getInstance().refreshData();
							finish();
						} else {
							DialogNewActivity.actionStart(getContext(), "删除文件夹失败");
						}
					}

				});
			}
		}).create().show();
	}

	@Override
	public void motifyFileFolderName(String title) {
		this.title.setText(title);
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

	/**
	 * The exit prompt appears only while downLoading is set and some cache entry is still false;
	 * otherwise the screen closes at once.
	 */
	private void backPage() {
		if (downLoading && !cachePhotoStatusSuccess()) {
			showExitDialog();
		} else {
			finish();
		}
	}

	private void showExitDialog() {
		new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}).create().show();
	}

	@Override
	public void initData(ContentInfo info) {

	}

	@Override
	public void mediaSelect(String arg0) {

	}

	@Override
	public void longClick(String id) {

	}

	@Override
	public void toUserView(String uuid) {
	}

	@Override
	public void toImageView(int position, String[] upProductImgArray) {
	}

	@Override
	public void toVideoView(String url) {
	}

	@Override
	public void showProgress() {
	}

	/**
	 * On the first Back press (repeat count 0) it opens the exit prompt and returns false; every
	 * other key returns true, which consumes it.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// getRepeatCount() == 0 keeps a held Back key from opening the prompt repeatedly.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				showExitDialog();
				return false;
			} else {
				return true;
			}
		}
	};

	@Override
	public void dismissProgress() {
	}

	@Override
	public void loadUrl(String url) {
	}

	@Override
	public void doPraised(String praised) {

	}

	@Override
	public void cancelPraised() {

	}

	@Override
	public void showShare() {

	}

	@Override
	public void setPriaseNum(int plus) {

	}

	@Override
	public void toCommentView(String commentId, String toUuid, String userName, String content, String imgs) {

	}

	@Override
	public void showComment() {

	}

	@Override
	public void showCommentDialog(int position, String commentId, String content, String toUuid, String name) {

	}

	@Override
	public void finishView() {
	}

	@Override
	public void doGreate() {

	}

	@Override
	public void cancelGreate() {

	}

	@Override
	public void delCommentSuccess(String commentId, String commentID2) {

	}

	@Override
	public void setCommentNum(int plus) {

	}

	/**
	 * Moves download and upload results onto the main thread. Codes 10001 and 10002 toast the
	 * string in obj, and 10012 comes from publishError.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 10001:
				String msg2 = (String) msg.obj;
				SpaceUtils.showToast(PublishFile2Activity.this, msg2);

				break;
			case 10002:

				msg2 = (String) msg.obj;
				SpaceUtils.showToast(PublishFile2Activity.this, msg2);
				break;

			// Re-enables both upload buttons that publishData disabled and resets uploadStatus, so
			// the user can retry.
			case 10012:
				try {
					String msgString = (String) msg.obj;
					tvTitleRight.setEnabled(true);
					tvUpload2.setEnabled(true);
					tvUpload2.setVisibility(View.VISIBLE);
					uploadStatus = 0;

					// The error text is shown only when the upload was not paused by the user.
					if (!StringUtil.isEmpty(msgString) && !isCancel) {
						DialogNewActivity.actionStart(getContext(), msgString.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}
	};
	/**
	 * Starts at 0; cancelUploadPhoto compares it with datas.size() to decide whether an upload can
	 * still be stopped.
	 */
	private int count = 0;
	/**
	 * True while the upload is paused; it suppresses error dialogs and switches btn_stop between
	 * pause and resume.
	 */
	private boolean isCancel = false;

	LoadingDialog loaddingDialog = null;

	private void gotoView(FileBean imageInfo) {
	}

	@Override
	public void downloadSuccess(String url, boolean isView) {
		if (isView) {
			downloadOrOpenFile(fileBean);
		} else {
			handler.obtainMessage(10001, "下载成功").sendToTarget();
		}
	}

	@Override
	public void downloadFailed(String url, int pro, boolean isView) {
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	/**
	 * Shows the folder title when it is non-empty. The size line is filled only when fsize is
	 * numeric, since it is parsed with Long.parseLong and formatted through getExpireStr.
	 */
	private void initfolderInfoDataView() {
		try {
			if (folderInfo != null) {
				if (!StringUtil.isEmpty(folderInfo.getTitle())) {
					title.setText(folderInfo.getTitle());
				}
				// The isNumeric check keeps Long.parseLong from throwing on a non-digit size; the
				// surrounding catch covers the rest.
				if (!StringUtil.isEmpty(folderInfo.getFsize()) && StringUtil.isNumeric(folderInfo.getFsize())) {
					images_fsize.setText(String.format(getString(R.string.str_photo_list_7), SpaceUtils.getExpireStr(Long.parseLong(folderInfo.getFsize()))));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadMore() {
	}

	private void initCacheData() {
	}

	@Override
	public void clickShow(FileBean fileBean) {
	}

	private void refresh() {
	}

	private void showDelDialog() {
	}

	private void cachePhotos() {
	}

	private void cacheWebView(String url) {
	}

	@Override
	public void clikRename(FileBean fileBean) {
		ids = fileBean.getFile_id();
		FileEditActivity.actionStart(this, fileBean);
	}

	@Override
	public void clickDelete(FileBean fileBean) {
		deleteFile2(fileBean.getFile_id());
	}

	/**
	 * Deletes one id or the ids selection as file_ids. On success it hides the selection bar,
	 * reloads the list and notifies RefreshUserSubject.
	 */
	private void deleteFile2(String id) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("file_ids", id);
		SpaceClient.getInstance().post(getContext(), "https://space.example/Api/File/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
			@Override
			public void onGetDataSuccess(BaseBean bean) {
				if (bean != null && bean.getStatus() == 0) {
					layout_bottom.setVisibility(View.GONE);
					SpaceUtils.showToast(getContext(), "删除文件成功");
					refresh();
					RefreshUserSubject.getInstance().refreshData();
				} else {
					DialogNewActivity.actionStart(getContext(), "删除文件失败");
				}
			}
		});
	}

	@Override
	public void clickView(FileBean fileBean) {
	}

	/**
	 * The last file passed to downloadOrOpenFile; downloadSuccess uses it to open the file once
	 * its download finishes.
	 */
	private FileBean fileBean;

	/**
	 * Needs write-storage permission and otherwise opens the permission tips screen. An existing
	 * local copy is opened directly; a missing one is downloaded on a new thread with isView true,
	 * so downloadSuccess opens it afterwards.
	 */
	private void downloadOrOpenFile(FileBean fileBean) {
		if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}
		this.fileBean = fileBean;
		if (fileBean != null) {
			// Existence is judged from the URL, extension and title together, so the same three
			// values are passed to the opener.
			if (SpaceUtils.isFileExistExt(this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle())) {
				SpaceUtils.openFileExtName(this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle());
			} else {
				new Thread() {
					@Override
					public void run() {
						super.run();
						DownloadFileManager.getInstance().downLoadResFile(PublishFile2Activity.this, fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(), true,
								PublishFile2Activity.this);
					}
				}.start();
			}
		}
	}

	@Override
	public void clickDownload(FileBean fileBean) {
		if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}
		ids = fileBean.getFile_id();
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The extension picks the path: image endings, then video endings from the
				// resource arrays, and anything else goes to the generic file download.
				if (OpenFiles.checkEndsWithInStringArray(fileBean.getFile_ext(), getResources().getStringArray(R.array.fileEndingImage))) {
					DownloadFileManager.getInstance().downloadImage(PublishFile2Activity.this, fileBean.getFile_url(), fileBean.getFile_id(), PublishFile2Activity.this);
				} else if (OpenFiles.checkEndsWithInStringArray(fileBean.getFile_ext(), getResources().getStringArray(R.array.fileEndingVideo))) {
					DownloadFileManager.getInstance().downloadVideo(PublishFile2Activity.this, fileBean.getFile_url(), fileBean.getFile_id(), PublishFile2Activity.this);
				} else {
					DownloadFileManager.getInstance().downLoadResFile(PublishFile2Activity.this, fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(), false, PublishFile2Activity.this);
				}
			}

		}.start();

	}

	@Override
	public void clickMove(FileBean fileBean) {
		ids = fileBean.getFile_id();
		Intent intent = new Intent(this, FileFolderListMoveActivity.class);
		intent.putExtra("isResult", true);
		startActivityForResult(intent, 100);
	}

	public void clickCache() {
	}

	@Override
	public void modifyFile(FileBean fileBean) {
		refresh();
	}

	private void CheckChachePhotoFailed() {
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// The chosen target folder comes back under "data"; its title is shown in the
				// prompt and its id is sent as target_filefolder_id.
				final FileFolderBean info = (FileFolderBean) data.getSerializableExtra("data");
				new CommonDialogNew2.Builder(this).setContent("您确定移动文件到文件夹《" + info.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams();
						params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
						params.put("file_ids", ids);
						params.put("target_filefolder_id", info.getFilefolder_id());
						SpaceClient.getInstance().post(PublishFile2Activity.this, "https://space.example/Api/File/move", params, new SpaceHttpHandler<BaseBean>(PublishFile2Activity.this, true) {
							@Override
							public void onGetDataSuccess(BaseBean bean) {
								if (bean != null && bean.getStatus() == 0) {
									SpaceUtils.showToast(getApplicationContext(), "移动成功");
									resetSelectView();
									refresh();
									RefreshUserSubject.getInstance().refreshData();
								} else {
									// A non-empty server message is preferred over the generic
									// failure text.
									if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
										DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
									} else {
										DialogNewActivity.actionStart(getContext(), "移动失败");
									}
								}
							}
						});
					}
				}).show();
			} else if (requestCode == 101) {
				data.getStringExtra("data");
			} else if (requestCode == 102) {
				tags = data.getStringExtra("tags");
				if (!StringUtil.isEmpty(tags)) {
					resetSelectView();
					refresh();
				}
			} else if (requestCode == 10010) {
				// The edited folder replaces the current one; the header is redrawn only when it
				// is non-null.
				folderInfo = (FileFolderBean) data.getSerializableExtra("data");
				if (folderInfo != null) {
					initfolderInfoDataView();
				}
			} else if (requestCode == 104) {
				resetSelectView();
				refresh();

			} else if (requestCode == 10012) {
				getFile(data);
			}
		}
	}

	@Override
	protected void backClick() {
		if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
			resetSelectView();
		} else {
			finish();
		}
	}

	@Override
	public void refreshFileFolder() {
		refresh();
	}

	/**
	 * Acts only in selection mode: it restores the search bar, hides the action bar, clears the
	 * adapter's selection and empties ids, so that later actions see no selection.
	 */
	private void resetSelectView() {
		if (adapter.isSelect) {
			layout_search_1.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);

			lvfile.setPadding(0, 0, 0, 0);

			adapter.setSelect(false);
			adapter.clearSelectPhotos();
			adapter.notifyDataSetChanged();

			setTitleCenterText("");
			ids = "";
		}
	}

	/**
	 * Checks storage access, then opens the system chooser with multiple selection. The result
	 * arrives under request code 10012 and goes through getFile.
	 */
	private void addFile() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// From API level R on, missing all-files access opens its settings page and returns,
			// so the user has to tap add again after granting it.
			if (!Environment.isExternalStorageManager()) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				Uri uri = Uri.parse("package:" + getPackageName());
				intent.setData(uri);
				startActivityForResult(intent, 0);
				return;
			}
		} else {
			// Below API level R the permission request is made and the chooser opens right after
			// it, without waiting for the answer.
			requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// 多文件选择
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
		} catch (ActivityNotFoundException ex) {
			SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
		}
	}

	@Override
	public void mediaSelect(ArrayList<MediaData> datas, int position) {
		this.datas = datas;
		if (this.datas != null && this.datas.size() > 0) {
			adapter.setDataList(this.datas);
			adapter.notifyDataSetChanged();
		}
		showFileNumView();
	}

	/**
	 * Formats str_space_80 with the file count and colors the count. The span ends four characters
	 * before the end of the string, so the count has to be followed by exactly four characters.
	 */
	private void showFileNumView() {
		int num = 0;
		if (datas != null && datas.size() > 0) {
			num = datas.size();
		}
		String str = String.format(getString(R.string.str_space_80), num + "");
		String strColor = num + "";
		SpannableString styledText = new SpannableString(str);
		// Worked example: a formatted length of 12 with count "15" gives start 12 - 4 - 2 = 6 and
		// end 8, which colors the two digits.
		styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), str.length() - 4 - strColor.length(), str.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_result.setText(styledText);
	}

	private long filesize;

	/**
	 * Running byte total that publishData rebuilds from zero on each call.
	 */
	private int totalSize;

	private int dataCount;

	private TextView tvCache, tvCount;

	RelativeLayout layout_progress;

	ProgressBar progressBar;

	private TextView tvProgress;

	Button cancel, btn_stop;

	/**
	 * The shared upload list, read by the adapter, by publishData, by the progress counter and by
	 * cancelUploadPhoto.
	 */
	private ArrayList<MediaData> datas = new ArrayList<MediaData>();

	/**
	 * Validates the list, builds a Content2Bean typed "file" for the target folder, and starts
	 * PublishNewService. The buttons stay disabled until publishError re-enables them or
	 * publishSuccess closes the screen.
	 */
	protected void publishData() {
		totalSize = 0;
		if (datas.size() == 0) {
			DialogNewActivity.actionStart(getContext(), "请添加文件");
			return;
		}
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

		List<Long> fileList = new ArrayList<Long>();
		boolean flag = true;
		for (int i = 0; i < datas.size(); i++) {
			String url = datas.get(i).getOriginalDataPath();
			// The first missing file stops the loop and clears flag, so nothing is sent even
			// though sizes were summed for the earlier files.
			if (!FileUtils.isFileExist(url)) {
				SpaceUtils.showToast(this, "选择的文件可能不存在");
				flag = false;
				break;
			}
			long size = 0;
			// When getSize throws, the size is read from the file on disk instead.
			try {
				size = datas.get(i).getSize();
			} catch (Exception e) {

				File file = new File(url);
				size = file.length();
			}
			totalSize += size;
			fileList.add(size);
		}

		// The network is checked only after the file checks, so a missing file is reported first.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (loginInfo != null && flag) {
			hideSoftInput();

			Content2Bean content2 = new Content2Bean();
			content2.medias = datas;
			content2.size = "";
			content2.uuid = loginInfo.getUuid();

			content2.filefolder_id = folderInfo.getFilefolder_id();

			// A zero limit counts as unset and is replaced with 1024 * 1024 * 100 = 104,857,600.
			if (loginInfo.getLimit_size() == 0) {

				loginInfo.setLimit_size(1024 * 1024 * 100);
			}

			if (datas.size() > 0) {
				layout_progress.setVisibility(View.VISIBLE);
				// Posted so the scroll runs after the newly shown progress layout has been laid
				// out, which brings it into view.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			// Disabling both buttons keeps a second tap from starting the service twice.
			tvTitleRight.setEnabled(false);
			tvUpload2.setEnabled(false);
			tvUpload2.setVisibility(View.VISIBLE);

			content2.type = "file";

			Intent intent = new Intent(this, PublishNewService.class);
			intent.putExtra("data", content2);
			startService(intent);
			PhotoSelector.getInstance().clearImages();
		}

	}

	@Override
	public void startPublishData(Object arg0) {
	}

	@Override
	public void publishError(Object arg0) {
		try {
			handler.obtainMessage(10012, arg0).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void publishSuccess(Object arg0) {
		PhotoSelector.getInstance().clearImages();
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		// Clears the file token held by the application after a finished upload.
		SpaceApplication.getInstance().setFile_token(null);

		new CommonDialogNew2.Builder(PublishFile2Activity.this).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
	}

	@Override
	public void uploadSuccess(Object arg0, String index) {

	}

	@Override
	public void progress(int arg0, UploadResult arg1, int arg2) {
		showPhotoProgressView(arg0, arg2);
	}

	private int uploadStatus = 0;

	/**
	 * Shows the percentage, position + 1 over the total, and a speed of progress * (filesize /
	 * 1024 / 100). For example, filesize 2,048,000 gives 20, and progress 60 gives 1200, which is
	 * shown as "1.17MB/s". A value under 1024 is shown as whole KB/s, and 0 leaves the old text.
	 */
	protected void showPhotoProgressView(int position, int progress) {
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		tvCount.setText((position + 1) + "/" + (datas.size()));

		// Integer division: any filesize below 102,400 makes this 0, so no speed is shown.
		long size = filesize / 1024 / 100;
		DecimalFormat df = new DecimalFormat("#.##");

		double speed = (double) progress * size;
		if (speed > 0) {
			if (speed >= 1024) {
				tvSpeed.setText(df.format(speed / 1024) + "MB/s");
			} else {
				tvSpeed.setText((int) (speed) + "KB/s");
			}
		}
	}

	private boolean downLoading;

	/**
	 * Sets the select-all label and icon from the adapter state, matching the two looks that the
	 * textview4 click toggles between.
	 */
	private void initSelectAllView() {
		if (adapter.isSelectAll()) {
			textview4.setText("取消全选");

			Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_5);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, topDrawable, null, null);
		} else {
			textview4.setText("全选");

			Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_3);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, topDrawable, null, null);
		}
	}

	private void showMoreMgrPop() {
		PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
	}

	/**
	 * Stars the ids selection with type 1 and does nothing when ids is empty. On success it leaves
	 * selection mode, resets the select-all look and reloads.
	 */
	private void markAllPhotos() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			// resetSelectView runs before initSelectAllView, so the icon is computed from the
			// already cleared selection.
			SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean bean) {
					if (bean != null && bean.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
						refresh();
					} else {
						if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
							DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
						} else {
							DialogNewActivity.actionStart(getContext(), "设置标星失败");
						}

					}
				}
			});
		}

	}

	/**
	 * Mirror of markAllPhotos that posts the same parameters to the cancel endpoint to clear the
	 * stars.
	 */
	private void markAllPhotosClear() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean bean) {
					if (bean != null && bean.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
						refresh();
					} else {
						if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
							DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
						} else {
							DialogNewActivity.actionStart(getContext(), "清除标星失败");
						}

					}
				}
			});
		}
	}

	private TextView tvSpeed;
	ScrollView scrollView;

	/**
	 * Handles a single pick from getData or several from ClipData. Each existing file becomes a
	 * MediaData with its path, size, name and folder id, and an item equal to one already held is
	 * not added again.
	 */
	private void getFile(Intent data) {

		try {
			// A single pick arrives through getData; a multiple pick leaves it null and fills
			// ClipData instead.
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = OpenFiles.getPath(this, uri);
					if (StringUtil.isEmpty(path)) { return; }
					LogUtils.error("===path==" + path);
					File file = new File(path);
					if (file != null && file.exists()) {
						MediaData item = new MediaData();
						item.setOriginalDataPath(path);
						item.setSize((int) file.length());
						item.setTitle(file.getName());
						item.setFilefolder_id(folderInfo.getFilefolder_id());
						// Duplicates are detected with contains, so they depend on how MediaData
						// defines equality.
						if (!datas.contains(item)) {
							this.datas.add(item);
							adapter.setDataList(this.datas);
							adapter.notifyDataSetChanged();
						}
					} else {
						SpaceUtils.showToast(this, "此文件不存在");
					}
				}
			} else {
				// The multiple-pick branch refreshes the adapter once after the loop, not once per
				// added item.
				ClipData clip = data.getClipData();
				if (clip != null && clip.getItemCount() > 0) {
					List<MediaData> mediaDatas = new ArrayList<MediaData>();
					for (int i = 0; i < clip.getItemCount(); i++) {
						// As in the single-file branch, an empty path is skipped.
						String path = OpenFiles.getPath(this, clip.getItemAt(i).getUri());
						if (StringUtil.isEmpty(path)) {
							continue;
						}
						File file = new File(path);
						if (file != null && file.exists()) {
							MediaData item = new MediaData();
							item.setOriginalDataPath(path);
							item.setSize((int) file.length());
							item.setSize((int) file.length());
							item.setTitle(file.getName());
							item.setFilefolder_id(folderInfo.getFilefolder_id());

							if (!datas.contains(item)) {
								this.datas.add(item);
							}
						}
					}
					// Runs even if every item was skipped, which simply redraws the unchanged
					// list.
					adapter.setDataList(this.datas);
					adapter.notifyDataSetChanged();
				}
			}
			// Not reached when a single pick resolves to an empty path, because of the early
			// return above.
			showFileNumView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void clickLocalDelete(MediaData localFile) {
		if (datas != null && datas.size() > 0) {
			datas.remove(localFile);
			adapter.setDataList(this.datas);
			adapter.notifyDataSetChanged();

		}
		showFileNumView();
	}

	private int lastProgress = 0;

	/**
	 * While count differs from the list size, the upload is marked paused and the service is
	 * stopped. When they match, a toast says the data is being submitted and nothing is stopped.
	 */
	private void cancelUploadPhoto() {
		if (count != datas.size()) {
			isCancel = true;
			uploadStatus = 0;

			PhotoSelector.getInstance().clearImages();
			stopService(new Intent(this, PublishNewService.class));
		} else {
			SpaceUtils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
		}
	}
}
