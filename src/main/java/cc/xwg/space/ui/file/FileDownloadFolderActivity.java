/*
 * Shows one file folder's header and its file list, with a bottom bar for downloading, moving,
 * deleting and starring selected files and a popup menu for editing or deleting the folder itself.
 * initData reads the FileFolderBean from the "data" extra and builds the adapter once. It then
 * fills the header and scans the local download directory, or calls initCacheData and stops when
 * there is no network. Selected file ids live in the shared ids string, which the bottom-bar
 * actions, the move result in onActivityResult and the star requests read, and which
 * resetSelectView clears. Server changes go through SpaceClient posts whose success handlers call
 * refresh and RefreshUserSubject; downloads run on worker threads and report back through the
 * DownloadFileListener callbacks, which post to handler.
 */
package cc.xwg.space.ui.file;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.FileObserver;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NativePhotoListForUploadActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, observer, download and detail-view listener, so many interface methods
 * are overridden here only to satisfy those contracts; the ones with bodies drive refresh,
 * download and selection logic.
 */
public class FileDownloadFolderActivity extends PBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, FileObserver,
		DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver,
		ItemLongClickListener, IFileViewNew {
	/**
	 * Folder being shown; read from the "data" extra in initData and replaced when the edit screen
	 * returns under request code 10010.
	 */
	private FileFolderBean folderInfo;
	private ListView lvfile;
	/**
	 * Zero-based page requested by getDateList: refresh resets it to 0 and loadMore advances it by
	 * one before each request.
	 */
	private int pageIndex = 0;
	/**
	 * Page size passed to getDateList for both refresh and load-more.
	 */
	private int pageCount = 20;
	/**
	 * Holds one of MODE_INIT, MODE_REFRESH or MODE_LOADMORE, set just before each list request so
	 * the result can be told apart.
	 */
	private int mode;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	private TextView title;
	private TextView images_sum;
	private TextView images_fsize;
	private TextView media_time;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;

	private LinearLayout layout_bottom;
	private LinearLayout layout_search_1;

	private ImageView detail;
	/**
	 * Index of the last row on screen, kept up to date by onScroll.
	 */
	private int lastVisibleItem;

	/**
	 * Total number of files expected in the folder; the scroll listener keeps paging while the
	 * adapter holds fewer rows than this.
	 */
	private int dataCount;

	private boolean isMinePage;

	private PopupWindow popupWindow;

	/**
	 * Row data shared with the adapter, which is constructed with this same list.
	 */
	private ArrayList<MediaData> datas = new ArrayList<>();
	private TextView tv_add_file;

	public LocalFileDownloadAdapter adapter;

	private String timestamp;

	/**
	 * Selected file ids for the current action; set from a single FileBean by clickDownload,
	 * clikRename and clickMove, checked for emptiness before each bottom-bar action, and reset to
	 * "" by resetSelectView.
	 */
	private String ids;

	private String tags;
	private String key_from;

	private int[] widthHeight;

	/**
	 * Set while pictures are being cached; backPage reads it to decide whether to ask before
	 * leaving.
	 */
	private boolean downLoading;
	private TextView tv_result;

	/**
	 * Starts this screen for one folder; the folder travels as a Serializable under the "data" key
	 * that initData reads back.
	 */
	public static void actionStart(Activity activity, FileFolderBean mFolder) {
		activity.startActivity(new Intent(activity,
				FileDownloadFolderActivity.class).putExtra("data", mFolder));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_file_download_folder;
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
	protected void findViews() {
		findTitleView();

		lvfile = (ListView) findViewById(R.id.lvfile);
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

	}

	@Override
	protected void setListener() {
		this.ivRight.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		detail.setOnClickListener(this);
		findViewById(R.id.tv_add_file).setOnClickListener(this);
		FileUserSubject.getInstance().registerDataSubject(this);
		PublishDataSubject.getInstance().registerDataSubject(this);

		// Paging is triggered on scroll stop rather than in onScroll, so one idle event sends at
		// most one load-more request.
		lvfile.setOnScrollListener(new ListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滚动且还有未加载的数据时加载更多
				if (scrollState == SCROLL_STATE_IDLE) {
					// For example with 20 rows loaded and dataCount 45 another page is requested;
					// at 45 rows nothing happens.
					if (adapter.getCount() < dataCount) {
						FileDownloadFolderActivity.this.loadMore();
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example first visible 5 with 8 rows on screen gives index 12.
				lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Any exception during setup is only printed, so a missing "data" extra leaves the screen
		// without an adapter or header.
		try {
			tvTitleBack.setText(getString(R.string.str_back_1));
			setTitleCenterText("文件管理");
			widthHeight = DensityUitl
					.getDisplayWidthHeight();
			folderInfo = (FileFolderBean) getIntent().getSerializableExtra(
					"data");
			key_from = getIntent().getStringExtra("key_from");
			isMinePage = true;
			// The adapter is created only once and gets the folder's file count plus this activity
			// as both of its listener arguments.
			if (adapter == null) {
				adapter = new LocalFileDownloadAdapter(this, datas,
						folderInfo.getFile_num(), this, this);
				lvfile.setAdapter(adapter);
			}
			// Offline start skips the header and the download-folder scan entirely and falls back
			// to initCacheData.
			if (!NetworkUtils.hasNetWork(getApplicationContext())) {
				this.initCacheData();
				return;
			}
			this.mode = MODE_INIT;
			initfolderInfoDataView();
			getDownloadFileData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reloads from the first page; used after delete, move, star, tag and publish changes so the
	 * list matches the server.
	 */
	private void refresh() {
		this.mode = MODE_REFRESH;
		this.pageIndex = 0;

		getDateList(this.pageCount, 0);
	}

	/**
	 * The page index is advanced before the request, so the first load-more asks for page 1 after
	 * refresh's page 0.
	 */
	private void loadMore() {
		this.mode = MODE_LOADMORE;
		this.pageIndex++;
		getDateList(this.pageCount, pageIndex);
	}

	protected boolean hasMore() {
		return datas.size() < this.dataCount;
	}

	@Override
	public void onClick(View v) {
		// Bottom-bar entries (textview1 to textview5) and popup menu items all route here; most
		// bar actions first require a non-empty ids and otherwise show a "please select a file"
		// message and return.
		switch (v.getId()) {
		case R.id.llUploadImg:
			Intent intent = new Intent(FileDownloadFolderActivity.this,
					NativePhotoListForUploadActivity.class);
			intent.putExtra("filefolder_id", folderInfo.getFilefolder_id());
			startActivity(intent);
			PhotoSelector.getInstance().clearImages();
			break;
		case R.id.ivRight:
			// Leaves selection mode before opening the publish screen so returning shows the
			// normal list.
			resetSelectView();

			PublishFile2Activity.actionStart(FileDownloadFolderActivity.this,
					folderInfo);

			break;
		case R.id.detail:
			resetSelectView();
			// The shared popup gets this activity as its click listener, so its items (edit,
			// delete, cache, upload) come back through this same switch.
			PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
			break;
		case R.id.tvEditAlbum:
			dimissPopuWindow();
			onclickEditAlbum(v);
			break;
		case R.id.tvDelAlbum:
			dimissPopuWindow();
			onclickDelAlbum(v);
			break;
		case R.id.tvCache:
			dimissPopuWindow();
			clickCache();
			break;
		case R.id.tvUploadAlbum:
		case R.id.tv_add_file:
			dimissPopuWindow();
			PublishFile2Activity.actionStart(FileDownloadFolderActivity.this,
					folderInfo);
			break;
		case R.id.textview1:
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
				return;
			}

			downloadSelectFile();
			resetSelectView();
			break;
		case R.id.textview2:
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
				return;
			}
			Intent intent4 = new Intent(FileDownloadFolderActivity.this,
					FileFolderListMoveActivity.class);
			intent4.putExtra("isResult", true);
			// Request code 100 is answered in onActivityResult with the chosen target folder,
			// where the move of ids is confirmed and sent.
			startActivityForResult(intent4, 100);
			break;
		case R.id.textview3:
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
				return;
			}
			// Deletion waits for confirmation; the dialog cannot be closed by touching outside it.
			new CommonDialogNew2.Builder(FileDownloadFolderActivity.this)
					.setOnConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							deleteFile2(ids);
						}
					}).setContent("您确定删除吗？").setOutTouchDismiss(false)
					.create().show();
			break;
		case R.id.textview4:
			// Toggles between select-all and clear-all, swapping the label and top icon to match
			// the adapter's new state.
			if (adapter.isSelectAll()) {
				this.adapter.cancelSelectAllPhotos();
				textview4.setText("全选");
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_select_3);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, drawable, null, null);
			} else {
				this.adapter.selectAllPhotos();
				textview4.setText("取消全选");
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_select_5);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, drawable, null, null);
			}
			break;
		case R.id.textview5:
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
			dimissPopuWindow();
			Intent intent5 = new Intent(FileDownloadFolderActivity.this,
					FileFolderListMoveActivity.class);
			intent5.putExtra("isResult", true);
			startActivityForResult(intent5, 100);

			break;
		case R.id.tvDownload:
			dimissPopuWindow();
			downloadImages();
			resetSelectView();
			break;
		case R.id.tvModifyTimestamp:
			dimissPopuWindow();
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
				return;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a local edit/delete popup below the detail icon and stores it in popupWindow so
	 * dimissPopuWindow and the edit/delete handlers can close it.
	 */
	private void showAlbumMgrPop() {
		View v = LayoutInflater.from(this.getApplicationContext()).inflate(
				R.layout.pop_edit_album_new, null, false);
		v.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
		v.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
		TextView tvEditAlbum = (TextView) v.findViewById(R.id.tvEditAlbum);
		TextView tvDelAlbum = (TextView) v.findViewById(R.id.tvDelAlbum);
		this.popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so the popup can be dismissed by an outside touch.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		// The x offset shifts the popup left of the anchor: with a 200 px popup and a 60 px icon
		// it is -200 + 60 - 300 = -440.
		popupWindow.showAsDropDown(this.detail,
				-v.getMeasuredWidth() + detail.getWidth() - 300, 0);
	}

	/**
	 * Menu items may come from the local popup or from PopupWindowUtil's shared one, so both are
	 * dismissed.
	 */
	private void dimissPopuWindow() {
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
		}
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	/**
	 * Opens the folder edit screen under request code 10010; without network it only shows the
	 * failure message.
	 */
	public void onclickEditAlbum(View v) {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}
		Intent intent2 = new Intent(getApplicationContext(),
				FileFolderEditActivity.class);
		intent2.putExtra("data", folderInfo);
		startActivityForResult(intent2, 10010);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private void downloadImages() {

	}

	private void downloadSelectFile() {

	}

	/**
	 * Loading dialog shown during single-file downloads; created lazily in clickDownload and
	 * dismissed by either download callback.
	 */
	LoadingDialog dialog;
	/**
	 * File most recently chosen for download or opening; downloadSuccess and the 10001 confirm
	 * button read it later.
	 */
	private FileBean fileBean;

	/**
	 * Brings the select-all label and icon back in line with the adapter after the selection
	 * changed outside the toggle.
	 */
	private void initSelectAllView() {
		if (adapter.isSelectAll()) {
			textview4.setText("取消全选");
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_select_5);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		} else {
			textview4.setText("全选");
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_select_3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		}
	}

	private void show() {

	}

	private void showDelDialog() {

	}

	private void showMoreMgrPop() {
		PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5,
				this);
	}

	/**
	 * Deletes the whole folder after confirmation; on a zero status it notifies RefreshUserSubject
	 * and closes this screen, since the folder no longer exists.
	 */
	public void onclickDelAlbum(View v) {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		new CommonDialogNew2.Builder(this).setContent("您确定删除吗?")
				.setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams();
						params.put("uuid", SpaceApplication.getInstance()
								.getLoginInfo().getUuid());
						params.put("filefolder_id",
								folderInfo.getFilefolder_id());
						SpaceClient.getInstance().post(
								getApplicationContext(),
								"https://space.example/Api/Album/remove", params,
								new SpaceHttpHandler<BaseBean>(
										getApplicationContext(), true) {
									@Override
									public void onGetDataSuccess(BaseBean result) {
										if (result != null
												&& result.getStatus() == 0) {
											SpaceUtils.showToast(
													getApplicationContext(),
													"删除文件夹成功");
											RefreshUserSubject.getInstance()
													.refreshData();
											FileDownloadFolderActivity.this
													.finish();
										} else {
											DialogNewActivity.actionStart(
													FileDownloadFolderActivity.this.getContext(), "删除文件夹失败");
										}
									}
								});
					}
				}).create().show();
	}

	@Override
	public void motifyFileFolderName(String name) {

		title.setText(name);

	}

	@Override
	protected void onDestroy() {

		// Unregisters from the two subjects joined in setListener, so they stop calling back into
		// a destroyed activity.
		super.onDestroy();
		FileUserSubject.getInstance().unregisterDataSubject(this);
		PublishDataSubject.getInstance().unregisterDataSubject(this);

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
	 * Leaves at once unless a cache run is marked active and some entry in cacheLargeImage is
	 * still false, in which case the exit is confirmed first.
	 */
	private void backPage() {
		if (downLoading) {
			if (!cachePhotoStatusSuccess()) {
				showExitDialog();
			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
	}

	/**
	 * Returns true when every cached flag is true, including when the map is empty. It also clears
	 * downLoading, so after the exit dialog is dismissed a second back press finishes without
	 * asking.
	 */
	private boolean cachePhotoStatusSuccess() {
		this.downLoading = false;
		for (Map.Entry<String, Boolean> entry : this.cacheLargeImage.entrySet()) {
			if (!entry.getValue()) {
				return false;
			}
		}
		return true;
	}

	private void showExitDialog() {
		new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?")
				.setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}).create().show();
	}

	/**
	 * Cache progress per key, where false means not yet cached; read by cachePhotoStatusSuccess.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<>();
	private boolean iscache = true;

	public void clickCache() {

	}

	private void cachePhotos() {

	}

	/**
	 * Requires a network and, when not on Wi-Fi, a confirmation before caching over mobile data.
	 */
	private void showCacheDialog() {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}
		if (!NetworkUtils.isWifi(getApplicationContext())) {
			new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?")
					.setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cachePhotos();
						}
					}).create().show();
		} else {
			cachePhotos();
		}
	}

	private void cacheWebView(String url) {

	}

	private void CheckChachePhotoFailed() {

	}

	@Override
	public void cancelGreate() {

	}

	@Override
	public void cancelPraised() {

	}

	@Override
	public void clickLocalDelete(MediaData mediaData) {

	}

	@Override
	public void clickDownload(FileBean fileBean) {
		this.fileBean = fileBean;
		ids = fileBean.getFile_id();
		if (!PermissionUtils.isGranted(this,
				"android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionTipsActivity
					.actionStart(this, 3, "");
		} else {
			if (dialog == null) {
				dialog = new LoadingDialog(this);
			}
			dialog.loadingSoft();
			// The download runs on a new thread with openAfter false, so success is reported as a
			// finished download rather than opening the file.
			new Thread() {
				@Override
				public void run() {
					super.run();
					DownloadFileManager.getInstance().downLoadResFile(
							FileDownloadFolderActivity.this,
							fileBean.getFile_url(), fileBean.getFile_id(),
							fileBean.getFile_ext(), fileBean.getTitle(), false,
							FileDownloadFolderActivity.this);
				}
			}.start();
		}

	}

	@Override
	public void downloadSuccess(String local, boolean openAfter) {

		if (dialog != null) {
			dialog.dismissDialog();
		}
		if (!openAfter) {
			if (this.download_count > 0) {
				this.download_count--;
			}
			if (this.download_count == 0) {
				handler.obtainMessage(10001, "下载成功").sendToTarget();
			}
		} else {
			downloadOrOpenFile(this.fileBean);
		}
	}

	@Override
	public void downloadFailed(String local, int status, boolean openAfter) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	// 10001：下载完成提示打开下载目录；10002：提示消息
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:
				try {
					// The counter is checked again on the handler side, so a download that began
					// between posting and handling suppresses the dialog.
					if (FileDownloadFolderActivity.this.download_count == 0) {
						new CommonDialogNew2.Builder(
								FileDownloadFolderActivity.this)
								.setCancelContent(getString(R.string.str_back_1))
								.setTitle(getString(R.string.str_space_81))
								.setOKContent(getString(R.string.str_space_85))
								.setContent(getString(R.string.str_space_604))
								.setIsCouple(true)
								.setOnConfirmListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The confirm button opens the download directory only
										// when a file was actually chosen.
										if (fileBean != null) {
											OpenFiles
													.openDownloadXwgFile(FileDownloadFolderActivity.this);
										}
									}
								}).create().show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10002:
				String content = (String) msg.obj;
				SpaceUtils.showToast(FileDownloadFolderActivity.this, content);
				break;

			default:
				break;
			}

		}
	};
	private TextView tvCache;
	private int cacheStatus;
	LoadingDialog loaddingDialog = null;
	/**
	 * Count of downloads still pending; decremented in downloadSuccess and 0 when none are
	 * outstanding.
	 */
	private int download_count;

	// 返回键（非重复按下）时弹出退出确认框
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
			// Only the first back press (no key repeat) shows the exit dialog and is reported as
			// not consumed; every other key event is consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				showExitDialog();
				return false;
			}
			return true;
		}
	};

	@Override
	public void showComment() {
	}

	@Override
	public void showShare() {

	}

	@Override
	public void clickView(FileBean fileBean) {

	}

	@Override
	public void clickShow(FileBean fileBean) {

	}

	@Override
	public void clikRename(FileBean fileBean) {
		// The file id is stored before opening the rename screen, so it becomes the current
		// selection.
		this.ids = fileBean.getFile_id();
		FileEditActivity.actionStart(FileDownloadFolderActivity.this, fileBean);
	}

	@Override
	public void clickMove(FileBean fileBean) {
		// Single-file move reuses the multi-select path: the id goes into ids and request code 100
		// completes the move in onActivityResult.
		this.ids = fileBean.getFile_id();
		Intent intent4 = new Intent(FileDownloadFolderActivity.this,
				FileFolderListMoveActivity.class);
		intent4.putExtra("isResult", true);
		startActivityForResult(intent4, 100);
	}

	@Override
	public void clickDelete(FileBean fileBean) {
		deleteFile2(fileBean.getFile_id());
	}

	/**
	 * The given id string is sent as file_ids, so it takes either one id or the joined selection
	 * from ids.
	 */
	private void deleteFile2(String id) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("file_ids", id);
		SpaceClient.getInstance().post(getContext(),
				"https://space.example/Api/File/remove", params,
				new SpaceHttpHandler<BaseBean>(getContext(), true) {

					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result != null && result.getStatus() == 0) {
							// On success the bottom bar is hidden, the list reloads and other
							// screens are told to refresh user data.
							layout_bottom.setVisibility(View.GONE);
							SpaceUtils.showToast(FileDownloadFolderActivity.this.getContext(),
									"删除文件成功");
							refresh();
							RefreshUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(FileDownloadFolderActivity.this.getContext(), "删除文件失败");
						}
					}
				});
	}

	/**
	 * Does nothing unless the adapter is in select mode; otherwise restores the search bar, hides
	 * the bottom bar, clears selections and resets ids and the title.
	 */
	private void resetSelectView() {
		if (this.adapter.isSelect) {

			this.layout_search_1.setVisibility(View.VISIBLE);
			this.layout_bottom.setVisibility(View.GONE);
			// The list's padding is cleared so its last rows are no longer offset for the bottom
			// bar.
			lvfile.setPadding(0, 0, 0, 0);
			adapter.setSelect(false);
			adapter.clearSelectPhotos();
			adapter.notifyDataSetChanged();
			setTitleCenterText("");
			ids = "";
		}
	}

	/**
	 * Picks a viewer by file extension: images open a one-element gallery at position 0, videos
	 * stream from the file URL, and anything else goes to downloadOrOpenFile.
	 */
	private void gotoView(FileBean fileBean) {
		try {
			String file_ext = fileBean.getFile_ext();
			if (OpenFiles.checkEndsWithInStringArray(file_ext, getResources()
					.getStringArray(R.array.fileEndingImage))) {
				ArrayList<String> imageList = new ArrayList<>();
				imageList.add(fileBean.getFile_url());
				Intent intent = new Intent(this, ShowImageViewActivity.class);
				intent.putExtra("image", imageList);
				intent.putExtra("position", 0);
				startActivity(intent);
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					getResources().getStringArray(R.array.fileEndingVideo))) {
				Intent intent = new Intent(this, SimpleVideoPlayer.class);
				intent.putExtra("path", fileBean.getFile_url());
				startActivity(intent);
			} else {
				downloadOrOpenFile(fileBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a local copy when SpaceUtils finds one; otherwise downloads with openAfter true, and
	 * the success callback calls this method again, which then opens the saved file.
	 */
	private void downloadOrOpenFile(FileBean fileBean) {
		this.fileBean = fileBean;
		if (!PermissionUtils.isGranted(this,
				"android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionTipsActivity
					.actionStart(this, 3, "");
		} else {
			// A null file is ignored after the permission check.
			if (fileBean != null) {
				boolean isExist = SpaceUtils.isFileExistExt(this,
						fileBean.getFile_url(), fileBean.getFile_ext(),
						fileBean.getTitle());
				if (isExist) {
					SpaceUtils.openFileExtName(this, fileBean.getFile_url(),
							fileBean.getFile_ext(), fileBean.getTitle());
				} else {
					new Thread() {
						@Override
						public void run() {
							super.run();
							DownloadFileManager.getInstance().downLoadResFile(
									FileDownloadFolderActivity.this,
									fileBean.getFile_url(),
									fileBean.getFile_id(),
									fileBean.getFile_ext(),
									fileBean.getTitle(), true,
									FileDownloadFolderActivity.this);
						}
					}.start();
				}
			}
		}
	}

	@Override
	public void modifyFile(FileBean fileBean) {
		this.refresh();
	}

	@Override
	public void refreshFileFolder() {
		this.refresh();
	}

	@Override
	public void longClick(String ids) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void toImageView(int position, String[] ImageArray) {

	}

	@Override
	public void toVideoView(String url) {

	}

	@Override
	public void toCommentView(String contentid, String replyName,
			String replyContent, String userId, String blogUuid) {

	}

	@Override
	public void toUserView(String uid) {

	}

	@Override
	public void doGreate() {

	}

	@Override
	public void setCommentNum(int count) {

	}

	@Override
	public void setPriaseNum(int count) {

	}

	@Override
	public void doPraised(String text) {

	}

	@Override
	public void delCommentSuccess(String commentId, String contentId) {

	}

	@Override
	public void showCommentDialog(int position, String contentId,
			String replyName, String replyContent, String userId) {

	}

	@Override
	public void finishView() {

	}

	@Override
	public void initData(ContentInfo info) {

	}

	@Override
	public void loadUrl(String url) {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void progress(int current, UploadResult result, int total) {

	}

	@Override
	public void uploadSuccess(Object tag, String result) {

	}

	@Override
	public void startPublishData(Object tag) {

	}

	@Override
	public void publishSuccess(Object lastTag) {
		this.refresh();
	}

	@Override
	public void publishError(Object tag) {
		try {
			if (null != tag) {
				DialogNewActivity.actionStart(getContext(), tag.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The picker's chosen folder comes back under "data"; the move of every id in ids is
			// sent only after the user confirms.
			if (requestCode == 100) {// 移动
				final FileFolderBean album = (FileFolderBean) data
						.getSerializableExtra("data");
				new CommonDialogNew2.Builder(this).setContent("您确定移动文件到文件夹《"
						+ album.getTitle() + "》吗?").setIsCouple(true)
						.setOnConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								RequestParams params = new RequestParams();
								params.put(
										"uuid",
										SpaceApplication.getInstance()
												.getLoginInfo().getUuid());
								params.put("file_ids", ids);
								params.put("target_filefolder_id",
										album.getFilefolder_id());
								SpaceClient.getInstance().post(
										FileDownloadFolderActivity.this,
										"https://space.example/Api/File/move",
										params,
										new SpaceHttpHandler<BaseBean>(
												FileDownloadFolderActivity.this,
												true) {

											@Override
											public void onGetDataSuccess(
													BaseBean result) {
												if (result != null
														&& result.getStatus() == 0) {
													SpaceUtils.showToast(
															getApplicationContext(),
															"移动成功");
													// On success the selection is cleared before
													// reloading so the moved rows are not left marked.
													resetSelectView();
													FileDownloadFolderActivity.this
															.refresh();
													RefreshUserSubject
															.getInstance()
															.refreshData();
												} else if (result != null
														&& !StringUtil.isEmpty(result.getMessage())) {
													DialogNewActivity
															.actionStart(
																	FileDownloadFolderActivity.this.getContext(),
																	result.getMessage());
												} else {
													DialogNewActivity
															.actionStart(
																	FileDownloadFolderActivity.this.getContext(),
																	"移动失败");
												}
											}
										});
							}
						}).show();
			} else if (requestCode == 101) {
				data.getStringExtra("data");

			} else if (requestCode == 102) {// 更改标签
				this.tags = data.getStringExtra("tags");
				// Selection is reset and the list reloaded only when non-empty tags came back.
				if (!StringUtil.isEmpty(tags)) {
					this.resetSelectView();
					this.refresh();
				}
			} else if (requestCode == 10010) {// 编辑文件夹
				folderInfo = (FileFolderBean) data
						.getSerializableExtra("data");
				// The header is redrawn only if the edit screen returned a folder.
				if (folderInfo != null) {
					this.initfolderInfoDataView();
				}
			} else if (requestCode == 104) {
				this.resetSelectView();
				this.refresh();
			}
		}
	}

	/**
	 * A back tap in the title bar first leaves selection mode when any file is selected; only a
	 * second tap closes the screen.
	 */
	@Override
	protected void backClick() {
		if (adapter != null && adapter.getSelectPhotos() != null
				&& adapter.getSelectPhotos().size() > 0) {
			resetSelectView();
			return;
		} else {
			this.finish();
		}
	}

	/**
	 * Fills the header from folderInfo: title when present, file count twice (plain and
	 * highlighted) and size only when fsize parses as a number.
	 */
	private void initfolderInfoDataView() {
		try {
			if (folderInfo != null) {
				if (!StringUtil.isEmpty(folderInfo.getTitle())) {
					title.setText(folderInfo.getTitle());
				}
				String total = String.format(getString(R.string.strspace_77),
						folderInfo.getFile_num() + "");
				images_sum.setText(total);
				String total2 = String.format(getString(R.string.strspace_77),
						folderInfo.getFile_num() + "");
				String text = folderInfo.getFile_num() + "";
				SpannableString spanString = new SpannableString(total2);
				// The highlighted run covers the count's digits plus one character and ends three
				// characters before the end; for count 12 in a 10-character string that is indices
				// 4 to 7.
				spanString.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.color_1)),
						total2.length() - 4 - text.length(), total2.length()
								- 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_result.setText(spanString);
				if (!StringUtil.isEmpty(folderInfo.getFsize())
						&& StringUtil.isNumeric(folderInfo.getFsize())) {
					String sizeText = String.format(
							getString(R.string.str_photo_list_7),
							SpaceUtils.getExpireStr(Long.parseLong(folderInfo
									.getFsize())));
					images_fsize.setText(sizeText);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initCacheData() {

	}

	private void getDateList(int pageSize, int pageIndex) {

	}

	/**
	 * Stars every id in ids with type 1; an empty ids sends nothing. On success selection is
	 * reset, the select-all bar resynced and the list reloaded.
	 */
	private void markAllPhotos() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this,
					"https://space.example/Api/Mark/set", params,
					new SpaceHttpHandler<BaseBean>(this, true) {

						@Override
						public void onGetDataSuccess(BaseBean result) {
							if (result != null && result.getStatus() == 0) {
								resetSelectView();
								initSelectAllView();
								SpaceUtils.showToast(getApplicationContext(),
										"设置标星成功");
								refresh();
							} else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(FileDownloadFolderActivity.this.getContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(FileDownloadFolderActivity.this.getContext(),
										"设置标星失败");
							}
						}
					});
		}
	}

	/**
	 * Mirror of markAllPhotos against the cancel endpoint, with the same parameters and the same
	 * success and failure handling.
	 */
	private void markAllPhotosClear() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this,
					"https://space.example/Api/Mark/cancel", params,
					new SpaceHttpHandler<BaseBean>(this, true) {

						@Override
						public void onGetDataSuccess(BaseBean result) {
							if (result != null && result.getStatus() == 0) {
								resetSelectView();
								initSelectAllView();
								SpaceUtils.showToast(getApplicationContext(),
										"清除标星成功");
								refresh();
							} else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(FileDownloadFolderActivity.this.getContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(FileDownloadFolderActivity.this.getContext(),
										"清除标星失败");
							}
						}
					});
		}
	}

	/**
	 * Runs on a worker thread because it touches storage.
	 */
	private void getDownloadFileData() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				String path=Environment.getExternalStorageDirectory() + "xwg/CC空间文件下载";
				File file2=new File(path);
				File file = null;
				// Uses a folder on external storage when it is mounted, otherwise the app's cache
				// directory, and creates it when missing.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					file = new File(Environment.getExternalStorageDirectory(),
							"xwg/CC空间文件下载");
				} else {
					file = getCacheDir();
				}
				if (!file.exists()) {
					file.mkdirs();
				}
				String filePath=file.getAbsolutePath();
				ArrayList<String> filelist = new ArrayList<String>();  
			    final File f = new File(filePath);  
			  
			    File[] files=f.listFiles();
			    // listFiles gives null when the path cannot be listed, so the scan stops there.
			    if (files == null) {
			    	return;
			    }
			    
			    // Only regular files are reported; subdirectories are skipped.
			    for(int i =0; i < files.length; i++){    
                    if (files[i].isFile()) 
                    {
                        System.out.println("文     件：" + files[i].getName());
                        files[i].getName();
                    } 
                } 
			}
		}.start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 3 matches the code passed to PermissionTipsActivity in the download paths; a denial
		// only shows a hint, and a grant does not restart the download.
		if (requestCode == 3) {
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)) {

				} else {
					SpaceUtils.showToast(getApplicationContext(),
							getString(R.string.str_external_storage_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
