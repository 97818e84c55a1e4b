/*
 * Lets the user pick local files through the system chooser, lists them, and then either starts an
 * upload service or returns the list to the caller. addFile opens the chooser under request code
 * 10012. onActivityResult turns the result into MediaData on a worker thread with getFile and
 * posts it to the handler as message 10014, which merges it into datas, refreshes the adapter and
 * updates the count label. clickUpload acts on status: 1 starts PublishNewService, and 2 returns
 * the list through setResult. Upload progress, success and error come back through the
 * PublishDataObserver callbacks, which this activity receives while it is registered with the
 * three subjects between setListener and onDestroy.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import cc.xwg.space.ui.file.LocalFileListNew2Adapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 上传文件
 * 
 */
public class PublishWorkFileActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver,ItemLongClickListener,IFileViewNew,MediaDataObserver {

	/**
	 * Shares the datas list with the activity; after datas is replaced, setDataList must be called
	 * before notifyDataSetChanged, or the rows show the old list.
	 */
	public LocalFileListNew2Adapter adapter;

	/**
	 * Read from the "work_info" extra; initfolderInfoDataView uses its title and its fsize string.
	 */
	private WorkInfoNew folderInfo;
	private String tags;
	private int cacheStatus;

	/**
	 * Total count that the idle-scroll check and hasMore compare against. It is private and
	 * assigned nowhere in this class, so it stays 0 and neither comparison can be true.
	 */
	private int dataCount;
	/**
	 * Byte count that showPhotoProgressView divides by 1024 and then by 100 to estimate speed;
	 * below 102400 that result is 0 and the speed label is left unchanged.
	 */
	private long filesize;

	private int pageIndex = 0;
	private int pageCount = 20;
	/**
	 * Files picked for upload, as MediaData. initData, mediaSelect and message 10014 replace it or
	 * add to it; clickLocalDelete removes from it.
	 */
	private ArrayList<MediaData> datas = new ArrayList<MediaData>();
	private int mode;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	/**
	 * Index of the last row on screen, updated on every scroll callback.
	 */
	private int lastVisibleItem;
	/**
	 * Maps a cache key to whether that item cached; cachePhotoStatusSuccess reports failure if any
	 * value is false.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<>();

	private boolean iscache = true;

	/**
	 * Set back to 0 when an upload succeeds or fails.
	 */
	private int uploadStatus = 0;
	
	/**
	 * Decides what the upload button does: 1 starts the service, 2 hands the list back. The intent
	 * default of 0 matches neither branch.
	 */
	public int status = 1;
	
	private String key_from;
	/**
	 * Kept by downloadOrOpenFile so downloadSuccess can open the same file once an
	 * open-after-download finishes.
	 */
	private FileBean fileBean;
	/**
	 * Set to true when an upload starts and back to false on the return-list path.
	 */
	private boolean isSubmit=false;

	private LinearLayout layout_bottom;
	private LinearLayout layout_search_1;
	/**
	 * Selected file id string used for server calls. clikRename and clickDownload set it, and
	 * resetSelectView empties it; when it is empty the bulk actions stop early.
	 */
	private String ids;
	private String timestamp;
	
	private ImageView detail;
	
	private TextView tv_result;
	
	private TextView tvUpload2;
	RelativeLayout layout_progress;
	
	ProgressBar progressBar;
	
	ScrollView scrollView;
	private TextView tvProgress;
	private TextView tvSpeed;
	private TextView tvCount;
	Button cancel;
	private TextView images_sum;
	private TextView images_fsize;
	private TextView media_time;
	private MyListView lvfile;
	private LoadingDialog loadingDialog;
	private boolean isMinePage;
	private int totalSize;
	private int[] widthHeight;
	private TextView title;
	private TextView tvCache;
	/**
	 * backPage only asks for confirmation while this is true; cachePhotoStatusSuccess sets it back
	 * to false.
	 */
	private boolean downLoading;

	/**
	 * Popup built by showAlbumMgrPop; dimissPopuWindow closes it if it exists.
	 */
	private PopupWindow popupWindow;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView tv_add_file;
	private CheckBox ckAll;
	
	/**
	 * Opens the screen without asking for a result, passing the folder and the mode only.
	 */
	public static void actionStart(Activity activity,WorkInfoNew albumInfo,int status) {
		activity.startActivity(new Intent(activity, PublishWorkFileActivity.class).putExtra("work_info", albumInfo).putExtra("status", status));
	}
	
	/**
	 * Opens the screen with request code 10013 and a starting list; in mode 2 the caller gets the
	 * final list in the "medias" extra.
	 */
	public static void actionStart(Activity activity,WorkInfoNew albumInfo,ArrayList<MediaData> list_files,int status) {
		activity.startActivityForResult(new Intent(activity, PublishWorkFileActivity.class).putExtra("work_info", albumInfo).putExtra("status", status).putExtra("list_files",list_files),10013);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_work_file;
	}

	@Override
	protected void findViews() {
		findTitleView();
		lvfile= (MyListView) findViewById(R.id.lvfile);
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

	/**
	 * Each registration here is matched by an unregister in onDestroy, so the subjects stop
	 * calling this activity once it is destroyed.
	 */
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
		
		FileUserSubject.getInstance().registerDataSubject(this);
		PublishDataSubject.getInstance().registerDataSubject(this);
		MediaManagerSubject.getInstance().registerDataSubject(this);

		lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops and the adapter holds fewer rows than
				// dataCount.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (adapter.getCount() < dataCount) {
						loadMore();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// For example, with first visible row 3 and 5 rows visible, the last visible index
				// is 3 + 5 - 1 = 7.
				lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		try {
			
			tvTitleBack.setText(getString(R.string.str_back_1));
			setTitleCenterText("上传文件");
			
			status = getIntent().getIntExtra("status", 0);
			widthHeight = DensityUitl.getDisplayWidthHeight();
			folderInfo = (WorkInfoNew) getIntent().getSerializableExtra(
					"work_info");
			ArrayList<MediaData> list_files= (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
			key_from = getIntent().getStringExtra("key_from");
			
			isMinePage = true;

			// Mode 1 uses upload wording on the button and mode 2 uses confirm wording; any other
			// value keeps the title set just above.
			if (status == 1) {
				
				setTitleCenterText(getString(R.string.str_space_433));
				tvUpload2.setText(getString(R.string.str_space_428));
			}else if (status == 2) {
				setTitleCenterText(getString(R.string.str_space_434));
				tvUpload2.setText(getString(R.string.str_ok));
			}

			loadingDialog = new LoadingDialog(this);
			
			// Replaces datas before the adapter is built, so the adapter starts from the passed
			// list; an empty or absent list keeps the empty default.
			if (list_files!=null && list_files.size()>0) {
				datas = list_files;
				showFileNumView();
			}
			
			
			// Builds the adapter only once; it is handed the same list object as datas.
			if (adapter == null) {
				adapter = new LocalFileListNew2Adapter(this, datas, 0,this, this);
				lvfile.setAdapter(adapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected boolean hasMore() {
		// True when fewer items are held than dataCount.
		return datas.size() < dataCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		// Handles clicks from this screen's views and from the popups that were given this
		// listener, so popup item ids are also handled here.
		switch (v.getId()) {
		case R.id.llUploadImg:
			break;
		case R.id.ivRight:
			resetSelectView();
			break;
		case R.id.detail:
			resetSelectView();
			PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
			break;
		case R.id.tvEditAlbum:
			dimissPopuWindow();
			onclickEditAlbum(v);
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
			addFile();
			break;
		case R.id.textview1:
			// No selected id means nothing to act on, so a prompt is shown and the selection is
			// left unchanged.
			if(StringUtil.isEmpty(ids)){
				
				DialogNewActivity
				.actionStart(getApplicationContext(), "请选择文件");
				return ;
			}
			resetSelectView();
			break;
		case R.id.textview2:
			break;
		case R.id.textview3:
			if(StringUtil.isEmpty(ids)){
				
				DialogNewActivity
				.actionStart(getApplicationContext(), "请选择文件");
				return ;
			}
			// Deletion runs only after the user confirms, and it uses the ids held at confirm
			// time.
			CommonDialogNew2.Builder dialog = new CommonDialogNew2.Builder(this)
					.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteFile2(ids);
						}
					}).setContent("您确定删除吗？").setOutTouchDismiss(false);
			
			
			dialog.create().show();
			
			break;
			
		case R.id.textview4:
			// Toggles select-all on the adapter and swaps the label and top icon to match; the
			// bounds must be set or setCompoundDrawables draws nothing.
			if (adapter.isSelectAll()) {
				adapter.cancelSelectAllPhotos();
				textview4.setText("全选");
				Drawable icon2_1 = getResources().getDrawable(
						R.drawable.icon_select_3);
				icon2_1.setBounds(0, 0, icon2_1.getMinimumWidth(),
						icon2_1.getMinimumHeight());
				textview4.setCompoundDrawables(null, icon2_1, null,
						null);
			} else {
				adapter.selectAllPhotos();
				textview4.setText("取消全选");
				Drawable icon2_1 = getResources().getDrawable(
						R.drawable.icon_select_5);
				icon2_1.setBounds(0, 0, icon2_1.getMinimumWidth(),
						icon2_1.getMinimumHeight());
				textview4.setCompoundDrawables(null, icon2_1, null,
						null);
				
				
			}
			break;
			
		case R.id.textview5:
			// The more-actions popup needs a selection first.
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity
				.actionStart(getApplicationContext(), "请选择文件");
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
			
			// Checked after the popup is dismissed, so the popup closes even when nothing is
			// selected.
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity
				.actionStart(getApplicationContext(), "请选择文件");
				return;
			}
			break;
			
		case R.id.tvUpload2:
			clickUpload();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹出编辑相册Popup
	 */
	private void showAlbumMgrPop(){
		// Inflates the album menu and wires both items back to onClick. The x offset moves the
		// popup to the left of the detail icon by its width plus 300 pixels beyond the icon's
		// width.
		View mConvertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
		mConvertView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
		mConvertView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
		
		TextView tvEditAlbum = (TextView)mConvertView.findViewById(R.id.tvEditAlbum) ;
		TextView tvDelAlbum = (TextView)mConvertView.findViewById(R.id.tvDelAlbum) ;
		
		popupWindow = new PopupWindow(mConvertView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		/*
		 * 设定的背景图片要在 showAsDropDown()函数之前引用，否则 popupwindow 不会自动关闭
		 */ 
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(detail, - mConvertView.getMeasuredWidth() + detail.getWidth()-300, 0);
	}
	
	/**
	 * 取消Popup
	 */

	private void dimissPopuWindow() {
		// Closes both this screen's popup and the shared one from PopupWindowUtil, since either
		// may be showing.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}
	
	
	private void showCacheDialog() {
		// Stops with a prompt when there is no network. On mobile data it asks for confirmation
		// before caching, and on Wi-Fi it caches right away.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity
					.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}

		if (!NetworkUtils.isWifi(getApplicationContext())) {
			CommonDialog.Builder dialog = new CommonDialog.Builder(this)
					.setContent("确定在手机流量下缓存?").setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cachePhotos();
						}
					});
			dialog.create().show();

		} else {
			cachePhotos();
		}
	}

	private void cachePhotos() {
	}

	private void initCacheData() {
	}
	
	private void CheckChachePhotoFailed() {
			
	}

	private void cacheWebView(String url) {
	}
	
	public void clickCache() {
	}

	private boolean cachePhotoStatusSuccess() {
		// Returns true only if every map value is true, so an empty map counts as success. It also
		// clears downLoading, so after one call backPage no longer sees a download in progress.
		boolean flag = true;

		downLoading = false;

		Iterator<Map.Entry<String, Boolean>> it = cacheLargeImage.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Boolean> entry = it.next();
			if (!entry.getValue()) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/** 文件夹名变化 */
	@Override
	public void motifyFileFolderName(String fileFolderName) {
		title.setText(fileFolderName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the registrations in setListener, or the subjects keep a reference to the
		// destroyed activity.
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
		// Example: if downLoading is true and one cache entry is false, the exit dialog opens and
		// downLoading is cleared as a side effect, so the next back press finishes at once.
		if (downLoading && !cachePhotoStatusSuccess()) {
			showExitDialog();

		} else {
			finish();
		}
	}
	
	private void showExitDialog() {
		// Leaves the screen only if the user confirms; dismissing the dialog keeps the screen
		// open.
		CommonDialog.Builder dialog = new CommonDialog.Builder(this)
				.setContent("正在缓存图片中，确定退出?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		dialog.create().show();

	}

	private void showDelDialog() {
	}

	@Override
	public void downloadSuccess(String filePath, boolean isOpenFile) {
		// Downloads are started on worker threads, so the toast goes through the handler. For an
		// open request it calls downloadOrOpenFile again, which checks again whether the file
		// exists and opens it.
		if(!isOpenFile)
		{	
			handler.obtainMessage(10001, "下载成功").sendToTarget();
		}else{
			downloadOrOpenFile(fileBean);
		}
	}

	@Override
	public void downloadFailed(String url, int type, boolean isOpenFile) {
		// Goes through the handler with the same toast path as a success message.
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	
	/**
	 * 初始化数据
	 */
	private void initfolderInfoDataView(){
		// Shows the title only if it is not empty, and the size only if the string is numeric; a
		// parse failure such as a too-large value is caught.
		try {
			if (folderInfo != null) {

				if (!StringUtil.isEmpty(folderInfo.getTitle())) {
					title.setText(folderInfo.getTitle());
				}

				if (!StringUtil.isEmpty(folderInfo.getFsize())) {
					if (StringUtil.isNumeric(folderInfo.getFsize())) {

						String resourcesStr = String.format(
								getString(R.string.str_photo_list_7), SpaceUtils.getExpireStr(Long.parseLong(folderInfo
										.getFsize())));
						images_fsize.setText(resourcesStr);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showProgress() {
		
	}
	

	@Override
	public void finishView() {
	}

	@Override
	public void publishSuccess(Object object) {
		// Hides the progress area and clears the application's file token before showing the
		// one-button success dialog.
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		SpaceApplication.getInstance().setFile_token(null);
		CommonDialogNew2.Builder dialog = new CommonDialogNew2.Builder(this)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false);
		
		
		dialog.create().show();
	}

	@Override
	public void uploadSuccess(Object object, String msg) {
		// Re-enables the button that clickUpload disabled and then closes the screen.
		loadingDialog.dismissDialog();
		tvUpload2.setEnabled(true);
		finish();
	}

	@Override
	public void publishError(Object object) {
		// Restores the controls that clickUpload disabled and closes the loading dialog; a
		// non-null error object is shown as text.
		try {
			tvTitleRight.setEnabled(true);
			tvUpload2.setEnabled(true);
			tvUpload2.setVisibility(View.VISIBLE);
			layout_progress.setVisibility(View.GONE);
			uploadStatus = 0;
			if (loadingDialog != null) {
				loadingDialog.dismissDialog();
			}
			if (object != null) {
				
				
				DialogNewActivity
						.actionStart(getContext(), object.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void progress(int count, UploadResult result, int progress) {
		showPhotoProgressView(count, progress);
	}

	protected void showPhotoProgressView(int count, int progress) {

		// count is a zero-based index, shown as count + 1 over the list size. Speed is progress
		// times (filesize / 1024 / 100) in integer math; for example, 10240000 bytes gives 100,
		// and at 50% that is 5000, shown as 5000 / 1024 = "4.88MB/s". At 1024 or more the value is
		// shown in MB/s, otherwise in KB/s, and at 0 the label is not changed.
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		
		tvCount.setText((count + 1) + "/" + datas.size());

		long size = filesize / 1024 / 100;
		DecimalFormat format = new DecimalFormat("#.##");
		double speed = progress * size;

		if (speed > 0) {
			if (speed >= 1024) {
				tvSpeed.setText(format.format(speed / 1024) + "MB/s");
			} else {
				tvSpeed.setText((int)speed + "KB/s");
			}
		}

	}

	private void initSelectAllView() {
		// Syncs the select-all label and icon with the adapter's current state, for use after the
		// selection was reset elsewhere.
		if (adapter.isSelectAll()) {
			textview4.setText("取消全选");
			Drawable icon2_1 = getResources().getDrawable(
					R.drawable.icon_select_5);
			icon2_1.setBounds(0, 0, icon2_1.getMinimumWidth(),
					icon2_1.getMinimumHeight());
			textview4.setCompoundDrawables(null, icon2_1, null,
					null);
		} else {
			textview4.setText("全选");
			Drawable icon2_1 = getResources().getDrawable(
					R.drawable.icon_select_3);
			icon2_1.setBounds(0, 0, icon2_1.getMinimumWidth(),
					icon2_1.getMinimumHeight());
			textview4.setCompoundDrawables(null, icon2_1, null,
					null);
		}
	}
	
	/**
	 * 弹出更多管理菜单
	 */
	private void showMoreMgrPop(){
		PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);

	}
	
	private void markAllPhotos() {

		if(StringUtil.isEmpty(ids)){
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("type", 1);
		params.put("_ids", ids);
		
		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Mark/set", params,
				new SpaceHttpHandler<BaseBean>(this, true) {
					@Override
					public void onGetDataSuccess(BaseBean object) {
						if (object != null && object.getStatus() == 0) {
							resetSelectView();
							initSelectAllView();
							SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
							refresh();
						} else if (object != null && !StringUtil.isEmpty(object.getMessage())) {
							DialogNewActivity.actionStart(getContext(), object.getMessage());
						} else {
							DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
						}
					}
				});

	}
	
	private void markAllPhotosClear() {

		if(StringUtil.isEmpty(ids)){
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("type", 1);
		params.put("_ids", ids);
		
		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Mark/cancel", params,
				new SpaceHttpHandler<BaseBean>(this, true) {
					@Override
					public void onGetDataSuccess(BaseBean object) {
						if (object != null && object.getStatus() == 0) {
							resetSelectView();
							initSelectAllView();
							SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
							refresh();
						} else if (object != null && !StringUtil.isEmpty(object.getMessage())) {
							DialogNewActivity.actionStart(getContext(), object.getMessage());
						} else {
							DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
						}
					}
				});

	}
	
	public void onclickEditAlbum(View view) {
		
	}

	@Override
	public void clikRename(FileBean bean) {
		// Only records the file id as the current selection.
		ids = bean.getFile_id();
	}

	@Override
	public void clickDownload(final FileBean fileBean) {
		//判断是否有权限
		if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}

		ids = fileBean.getFile_id();

		new Thread() {
			@Override
			public void run() {
				super.run();
				if (OpenFiles.checkEndsWithInStringArray(fileBean.getFile_ext(), getResources().getStringArray(R.array.fileEndingImage))) {
					//如果是图片
					DownloadFileManager.getInstance().downloadImage(
							PublishWorkFileActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), PublishWorkFileActivity.this);
				}
				
				else if (OpenFiles.checkEndsWithInStringArray(fileBean.getFile_ext(), getResources().getStringArray(R.array.fileEndingVideo))) {
							//如果是视频文件
							DownloadFileManager.getInstance().downloadVideo(
									PublishWorkFileActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), PublishWorkFileActivity.this);
				}
				else {
							//其他文件
							DownloadFileManager.getInstance().downLoadResFile(
									PublishWorkFileActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(), false,
									PublishWorkFileActivity.this);
						}
			}
		}.start();

	}

	@Override
	public void clickDelete(final FileBean bean) {
		// Deletes a single file by passing its id on its own instead of the selection.
		deleteFile2(bean.getFile_id());
	}
	
	private void deleteFile2(final String ids) {
		// The parameter shadows the field, so a single-file delete does not change the current
		// selection. On status 0 it hides the bottom bar, refreshes, and tells RefreshUserSubject
		// listeners to reload.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("file_ids", ids);
		
		SpaceClient.getInstance().post(getContext(),
				"https://i.host.example/Api/File/remove", params,
				new SpaceHttpHandler<BaseBean>(getContext(), true) {
					@Override
					public void onGetDataSuccess(BaseBean object) {
						if (object != null && object.getStatus() == 0) {
							layout_bottom.setVisibility(View.GONE);
							SpaceUtils.showToast(getContext(), "删除文件成功");
							refresh();
							RefreshUserSubject.getInstance().refreshData();
						}else {
							DialogNewActivity
							.actionStart(getContext(), "删除文件失败");
						}
					}
				});
	}
	
	private void downloadOrOpenFile(final FileBean fileBean){
		//判断是否有权限
		if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}
			
		this.fileBean = fileBean;

		if (fileBean != null) {
			// 判断文件是否已经下载
			boolean flag = SpaceUtils.isFileExistExt(this, fileBean.getFile_url(),
					fileBean.getFile_ext(),fileBean.getTitle());
			if (flag) 
			{
				SpaceUtils.openFileExtName(this, fileBean.getFile_url(),  fileBean.getFile_ext(), fileBean.getTitle());
			}
			else
			{
				new Thread(){
					public void run() {
						super.run();
						DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileActivity.this, fileBean.getFile_url(), 
								fileBean.getFile_id(), fileBean.getFile_ext(),fileBean.getTitle(),true, PublishWorkFileActivity.this);
					}
				}.start();
			}
		}
	}

	@Override
	public void modifyFile(FileBean bean) {
		refresh();
	}

	/**
	 * 刷新文件夹
	 */
	@Override
	public void refreshFileFolder() {
		refresh();
	}

	private void refresh() {
	}
	
	private void loadMore() {
	}
	
	@Override
	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	public void startPublishData(Object object) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only RESULT_OK. Codes: 100 confirms a move to the chosen folder, 102 refreshes
		// when tags came back, 104 refreshes, and 10012 imports picked files; other codes,
		// including a cancelled chooser, do nothing.
		super.onActivityResult(requestCode, resultCode, data);

			if (resultCode == RESULT_OK) {
				if (requestCode == 100) {
					// 移动
					final FileFolderBean albumInfo = (FileFolderBean) data
							.getSerializableExtra("data");

					// The move request uses the ids held when the user confirms, not the ids held
					// when the folder was chosen.
					CommonDialogNew2.Builder dialog = new CommonDialogNew2.Builder(this)
							.setContent("您确定移动文件到文件夹《" + albumInfo.getTitle() + "》吗?")
							.setIsCouple(true)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 移动
									RequestParams params = new RequestParams();
									params.put("uuid", SpaceApplication
											.getInstance().getLoginInfo()
											.getUuid());
									params.put("file_ids",ids);
									params.put("target_filefolder_id",albumInfo.getFilefolder_id());

									SpaceClient.getInstance().post(
											PublishWorkFileActivity.this, "https://i.host.example/Api/File/move",
											params,
											new SpaceHttpHandler<BaseBean>(
													PublishWorkFileActivity.this, true) {
												@Override
												public void onGetDataSuccess(BaseBean object) {
													if (object != null && object.getStatus() == 0) {
														SpaceUtils.showToast(getApplicationContext(), "移动成功");
														// 重新加载，展示剩余的文件列表
														resetSelectView();
														refresh();
														RefreshUserSubject.getInstance().refreshData();
													} else if(object != null && !StringUtil.isEmpty(object.getMessage())){
														DialogNewActivity.actionStart(getContext(), object.getMessage());
													}else {
														DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
													}
												}
											});
								}
							});

					dialog.show();

				} else if (requestCode == 101) {
					data.getStringExtra("data");

				} else if (requestCode == 102) {
					tags = data.getStringExtra("tags");

					if (!StringUtil.isEmpty(tags)) {
						resetSelectView();
						refresh();
					}

				}else if(requestCode==104){
					resetSelectView();
					refresh();
				} else if (requestCode == 10012) {
					// getFile reads files and queries content URIs, so it runs here; the UI list
					// is changed only on the main thread through the handler.
					new Thread() {
						@Override
						public void run() {
							super.run();
							// The picked files are resolved on a worker thread and added to datas
							// on the main thread in the 10014 handler.
							handler.obtainMessage(10014, getFile(data)).sendToTarget();
						}
					}.start();

				}

			}
	}

	private void resetSelectView() {
		
		if (!adapter.isSelect) {
			return;
		}
		
		layout_search_1.setVisibility(View.VISIBLE);
		layout_bottom.setVisibility(View.GONE);
		lvfile.setPadding(0, 0, 0, 0);
		adapter.setSelect(false);
		adapter.clearSelectPhotos();
		adapter.notifyDataSetChanged();
		setTitleCenterText("");
		ids="";
		
	}
	
	private void addFile(){
		

		// 进入文件管理器
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	        if (!Environment.isExternalStorageManager()) {
	            Intent intent = new Intent(
	                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
	            Uri uri = Uri.parse("package:" + getPackageName());
	            intent.setData(uri);
	            startActivityForResult(intent, 0);
	            return;
	            
	        }
		}
		else {
			requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}
		
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// The allow-multiple extra means the result may come back as ClipData instead of a single
		// Uri, and getFile handles both.
		intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    
	    try {
	    	// Without any app that can handle the chooser, a toast is shown instead of a crash.
	    	startActivityForResult(Intent.createChooser( intent , "选择文件"), 10012);
        }catch (ActivityNotFoundException ex) {
	          SpaceUtils.showToast(
	              this,
	              "亲，木有文件管理器啊-_-!!"
	          );
     }
	}
	
	
	
	@Override
	public void mediaSelect(ArrayList<MediaData> list, int currentPage) {
		// Takes the caller's list as datas. The adapter is updated only when the list is
		// non-empty, but the count label is always updated and shows 0 for a null list.
		this.datas = list;
		if (datas!=null && datas.size()>0) {
			adapter.setDataList( datas);
			adapter.notifyDataSetChanged();
		}
		showFileNumView();
		
	}
	
	private void showFileNumView(){
		// Colours the count inside the formatted text. The span ends 4 characters before the end
		// and is as long as the count, so this relies on the format placing exactly four
		// characters after the number. For example, with a count of 12 in a 20-character string,
		// characters 14 to 16 are coloured.
		int len = 0;
		if (datas!=null && datas.size()>0) {
			len = datas.size();
		}
		String wlStr = String.format(getString(R.string.str_space_80), len + "");
		String fsizeStr = len + "";
		SpannableString builder = new SpannableString(wlStr);
		ForegroundColorSpan style = new ForegroundColorSpan(getResources()
				.getColor(R.color.color_1));
		builder.setSpan(style, wlStr.length() - (4 + fsizeStr.length()), 
				wlStr.length() - 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tv_result.setText(builder);
	}
	
	
	private void clickUpload(){
		
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
			return;
		}
		isSubmit=true;
		if (status == 1) {//直接上传
			loadingDialog.loading();
			tvUpload2.setEnabled(false);
			
			Content2Bean mContent = new Content2Bean();
			mContent.medias = datas;
			mContent.type = "work_file";
			
			List<MediaData> list_local = new ArrayList<MediaData>();
			List<MediaData> list_net = new ArrayList<MediaData>();
			
			for (int i = 0; i < datas.size(); i++) {
				MediaData dd = datas.get(i);
				String mediaPath = dd.getOriginalDataPath();
				// An empty path or one starting with http is treated as already remote and passed
				// through as-is. A local path is kept only if the file still exists, so missing
				// local files are dropped from both lists.
				if (StringUtil.isEmpty(mediaPath) || mediaPath.startsWith("http")) {
					//直接添加
					list_net.add(dd);
				}
				else {
					
					if (FileUtils.isFileExist(mediaPath)) {
						//直接添加
						list_local.add(dd);
					}
				}
				
			}
			// Overwrites the earlier assignment of the full list, so the service receives only
			// local files here and the remote ones in medias2.
			mContent.medias = list_local;//要上传的本地文件
			mContent.medias2 = list_net;//直接添加的文件
			
			Intent intent = new Intent(this, PublishNewService.class);
			intent.putExtra("data", mContent);
			
			startService(intent);

		}
		else if (status == 2) {//返回文件列表
			isSubmit=false;
			
			Intent intent = new Intent();
			intent.putExtra("medias", datas);
			setResult(RESULT_OK, intent);
			finish();

		}
		
		
	}

	@Override
	public void mediaSelect(String albumid) {
		
	}
	
	@Override
	public void clickView(FileBean fileobj) {
	}
	
	private void gotoView(FileBean fileobj){
	}
	@Override
	public void longClick(String ids1) {
		
	}

	@Override
	public void dismissProgress() {
		
	}

	@Override
	public void initData(ContentInfo fileObj) {
		
	}

	@Override
	public void setPriaseNum(int picknum) {
		
	}

	@Override
	public void doPraised(String msg) {
		
	}

	@Override
	public void cancelPraised() {
		
	}

	@Override
	public void setCommentNum(int size) {
		
	}

	@Override
	public void doGreate() {
		
	}

	@Override
	public void cancelGreate() {
		
	}

	@Override
	public void showComment() {
		
	}

	@Override
	public void showCommentDialog(int position, String author, String pics,
			String appraise, String pname) {
		
	}

	@Override
	public void showShare() {
		
	}

	@Override
	public void delCommentSuccess(String id, String msg) {
		
	}

	@Override
	public void clickShow(FileBean fileobj) {
		
	}

	@Override
	public void clickMove(FileBean fileobj) {
		
	}

	@Override
	public void loadUrl(String url) {
		
	}

	@Override
	public void toCommentView(String id, String msg, String target,
			String username, String reply_id) {
		
	}

	@Override
	public void toImageView(int index, String[] urls) {
		
	}

	@Override
	public void toVideoView(String url) {
		
	}

	@Override
	public void toUserView(String uid) {
		
	}
	
	@Override
	public void clickLocalDelete(MediaData obj) {
		// Removes the first element equal to obj, then rebinds the adapter; the count label is
		// updated even when the list was already empty.
		if (datas!=null && datas.size()>0) {
			
			datas.remove(obj);
			adapter.setDataList( datas);
			adapter.notifyDataSetChanged();
		}
		showFileNumView();
		
	}
	
	/**
	 * Runs on the main thread. 10001 and 10002 carry a message string for a toast, and 10014
	 * carries the list from getFile.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		
	    @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
            switch (msg.what) {
			case 10001://提示信息
				String msgStr = (String)msg.obj;
					SpaceUtils.showToast(PublishWorkFileActivity.this, msgStr);
				break;
			case 10002:
				String result_msg = (String)msg.obj;
				SpaceUtils.showToast(PublishWorkFileActivity.this, result_msg);
				break;
			case 10014://已选的本地文件
				// The contains check uses MediaData equality, so picking the same file again does
				// not add a second row.
				for (MediaData item : (ArrayList<MediaData>) msg.obj) {
					if (!datas.contains(item)) {
						datas.add(item);
					}
				}
                // Shows the list only when it has items, and hides it otherwise.
                if (datas!=null && datas.size()>0) {
        			adapter.setDataList( datas);
        			adapter.notifyDataSetChanged();
            		lvfile.setVisibility(View.VISIBLE);
        		}
            	else {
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
	 * The first back press, not a repeat, opens the exit dialog and returns false, so the dialog
	 * still handles the key too. Every other key event returns true and is consumed.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				showExitDialog();
				return false;
			}
			return true;
		}
	};

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Code 3 matches the storage request made in addFile; on denial each code shows its own
		// settings hint and nothing is retried.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		try {
			
			
			if (requestCode == 3) {
				if (!PermissionUtils.isPermissionGranted(grantResults)) {
					SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
				}
			}
			else if(requestCode == 19){
				if (!PermissionUtils.isPermissionGranted(grantResults)) {
					SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private ArrayList<MediaData> getFile(Intent data){

		ArrayList<MediaData> datas = new ArrayList<>();
		
		try {
			
			if (data.getData()!=null) {
				// Get the Uri of the selected file
				Uri uri = data.getData();
				// Get the path
				if (uri!=null) {
					// If the Uri cannot be turned into a path, an empty list is returned and
					// message 10014 adds nothing.
					String path =  OpenFiles.getPath(this, uri);
					// An unresolvable Uri yields an empty list, so the 10014 handler adds
					// nothing.
					if(StringUtil.isEmpty(path)) {
						return datas;
					}
					
					LogUtils.error("===path=="+path);
					File file = new File(path);
					if(file.exists()){
						MediaData bean= new MediaData();
						bean.setOriginalDataPath(path);
						bean.setSize((int)file.length());
						bean.setTitle(file.getName());
						if (!datas.contains(bean)) {
							datas.add(bean);
						}

					}else{
						SpaceUtils.showToast(this, "此文件不存在");
					}
					
				}
			}
			
			else {
				//多文件
				ClipData clipdata = data.getClipData();
				if (clipdata != null && clipdata.getItemCount() > 0) {
					List<String> list = new ArrayList<>();
					for (int i = 0; i < clipdata.getItemCount(); i++) {
						ClipData.Item item = clipdata.getItemAt(i);
						Uri uri = item.getUri();

						
						// There is no empty-path check here; if a path comes back null, File
						// throws, the catch below ends the loop, and the files collected before
						// that item are still returned.
						String path = OpenFiles.getPath(this, uri);
						File file = new File(path);
						if(file.exists()){
							MediaData bean = new MediaData();
							bean.setOriginalDataPath(path);
							bean.setSize((int)file.length());
							bean.setSize((int)file.length());
							bean.setTitle(file.getName());
							if (!datas.contains(bean)) {
								datas.add(bean);
							}

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
}
