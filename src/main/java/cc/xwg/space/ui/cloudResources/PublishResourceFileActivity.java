/*
 * Collects local files for upload to a cloud resource, shows them in a list and starts a
 * background upload service, or, in the second mode chosen by the "status" extra, hands the chosen
 * media straight back to the caller. Files come from the system document picker. getFile turns
 * them into MediaData entries on a worker thread, and the message handler then pushes them into
 * the list. The same datas_add list feeds the adapter, the count label and the upload bean. Upload
 * progress, errors and completion return through the PublishDataObserver callbacks. The activity
 * registers with three shared subjects in setListener and unregisters in onDestroy.
 */
package cc.xwg.space.ui.cloudResources;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import cc.xwg.space.bean.ResourcesBean;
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
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.file.LocalFileListNew2Adapter;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUtils;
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
 * Implements several observer and view interfaces so the file adapter, the download manager and
 * the upload and media subjects can call back into it. Several of these callbacks have empty
 * bodies, so those events do nothing on this screen.
 */
public class PublishResourceFileActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener,FileObserver,
        DownloadFileManager.DownloadFileListener,IFDetailView,PublishDataObserver,
        ItemLongClickListener,IFileViewNew,MediaDataObserver{
	private MyListView lvfile;
	private TextView title;
	private TextView images_sum,images_fsize,media_time;
	private TextView textview1,textview2,textview3,textview4,textview5;
	private LinearLayout layout_bottom,layout_search_1;

	private ImageView	detail;
	private TextView tv_result;
	private TextView tvUpload2;
	private TextView tv_add_file;
	/**
	 * Screen width and height, filled in initData from DensityUitl.
	 */
	private int[] widthHeight;
	
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	private int mode;
	public LocalFileListNew2Adapter adapter;
	/** 分页 **/
	private int pageIndex = 0;
	private int pageCount = 20;
	/**
	 * Total number of items available. The scroll listener and hasMore compare the loaded count
	 * against it.
	 */
	private int dataCount;
	private int lastVisibleItem;
	private int totalSize;

	private TextView tvCache;
	/**
	 * Success flag for each cached item. cachePhotoStatusSuccess reports success only when every
	 * entry is true, and an empty map counts as success.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
	// 是否缓存
	private boolean iscache = true;
	private boolean downLoading;
	private int cacheStatus;
	
	ProgressBar progressBar;
	TextView tvProgress,tvSpeed,tvCount;
	/**
	 * Set back to 0 whenever an upload ends, fails or is cancelled.
	 */
	private int uploadStatus = 0;

	private int count;
	/**
	 * Running byte total of the local files queued by addOpreate. showPhotoProgressView reads it
	 * to estimate the transfer speed.
	 */
	private long filesize;
	RelativeLayout layout_progress;
	Button cancel,btn_stop;
	private PopupWindow popupWindow;
	
	ScrollView scrollView;
	/**
	 * Screen mode taken from the "status" extra. 1 uploads the files through PublishNewService,
	 * and 2 returns the chosen media to the caller as the activity result.
	 */
	public int status = 1;
	private ResourcesBean resourcesBean;
	private String key_from;
	private boolean isMinePage;
	private boolean isSubmit = false;
	/**
	 * Identifier of the selected or last acted-on file. Empty means nothing is selected, which
	 * blocks the delete, more and timestamp actions, and resetSelectView empties it again.
	 */
	private String ids,tags,timestamp;
	private CheckBox ckAll;
	/**
	 * True while the user has paused or cancelled the upload. It suppresses the error dialog and
	 * decides which way the stop button toggles.
	 */
	private boolean isCancel = false;
	/**
	 * Opens the screen without expecting a result. No file list is passed, so the screen starts
	 * empty.
	 */
	public static void actionStart(Activity activity, ResourcesBean resourceBean, int type) {
		Intent intent = new Intent(activity, PublishResourceFileActivity.class);
		intent.putExtra("resource_bean", resourceBean);
		intent.putExtra("status", type);
		activity.startActivity(intent);
	}
	
	/**
	 * Opens the screen for result code 10013. The given list seeds datas, and in mode 2 the same
	 * list goes back under the "medias" extra.
	 */
	public static void actionStart(Activity activity, ResourcesBean resourceBean, ArrayList<MediaData> datas,int from) {
		Intent intent = new Intent(activity, PublishResourceFileActivity.class);
		intent.putExtra("resource_bean", resourceBean);
		intent.putExtra("status", from);
		intent.putExtra("list_files", datas);
		activity.startActivityForResult(intent, 10013);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_resource_file;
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
	
	@SuppressWarnings("deprecation")
	@Override
	protected void setListener() {
		btn_stop.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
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
						// More data is requested only once scrolling has stopped and the adapter
						// holds fewer items than dataCount.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& adapter.getCount() < dataCount) {
							loadMore();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Index of the last row on screen. For example, first visible 5 with 8
						// rows visible gives 12.
						lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
					}
				});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		try {
			tvTitleBack.setText(getString(R.string.str_back_1));
			setTitleCenterText("上传文件");
				
			// A missing extra gives 0, which matches neither case below, so the title set just
			// above stays in place.
			status = getIntent().getIntExtra("status", 0);
			widthHeight = DensityUitl.getDisplayWidthHeight();
			resourcesBean = (ResourcesBean) getIntent().getSerializableExtra("resource_bean");
			
			ArrayList<MediaData> list = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
			key_from = getIntent().getStringExtra("key_from");
			isMinePage = true;
			
			if(list!=null && list.size()>0){
				datas = list;
				showFileNumView();
			}
			
			switch (status) {
			case 1:// 上传
				setTitleCenterText(getString(R.string.str_space_433));
				tvUpload2.setText(getString(R.string.str_space_428));
				if (datas != null && datas.size()>0 ) {
					for (MediaData mediaData : datas) {
						if(mediaData!=null && !StringUtil.isEmpty(mediaData.getOriginalDataPath()) && !mediaData.getOriginalDataPath().startsWith("http")){
							datas_add.add(mediaData);
						}
					}
				}
				break;
			case 2:
				setTitleCenterText(getString(R.string.str_space_434));
				tvUpload2.setText(getString(R.string.str_ok));
				break;
			}
			
			// The adapter holds the current datas_add list. Code that later assigns a new list
			// must pass it through setDataList again.
			if (adapter == null) {
				adapter = new LocalFileListNew2Adapter(this, datas_add, 0,this,this);
				lvfile.setAdapter(adapter);
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected boolean hasMore() {
		// True while fewer items are loaded than the total in dataCount.
		return datas_add.size() < dataCount;
	}

	private void loadMore() {
	}

	private void refresh() {
	}
	
	@Override
	public void onClick(View v) {
		// Handles the on-screen buttons and the popup menu items, because the popups are given
		// this activity as their click listener.
		int id = v.getId();
		switch (id) {
		case R.id.llUploadImg:
			break;
		case R.id.ivRight:
			resetSelectView();
			break;
		case R.id.detail:
			resetSelectView();
			PopupWindowUtil.getInstance().showAlbumMgrPop(this,detail,this);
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
			// Acting on files needs a selection first. Without one, a prompt dialog is shown and
			// nothing else happens.
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
				return;
			}
			resetSelectView();
			break;
		case R.id.textview2:
			break;
		case R.id.textview3:
			// 删除
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
				return;
			}
			new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteFile2(PublishResourceFileActivity.this.ids);
				}
			}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
			break;
		case R.id.textview4:// 全选
			// Flips between select-all and clear-all, and swaps the label and top icon to match.
			// initSelectAllView uses the same two drawables.
			if(adapter.isSelectAll()){
				adapter.cancelSelectAllPhotos();
				textview4.setText("全选");
				Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, drawable, null, null);
			}else{
				adapter.selectAllPhotos();
				textview4.setText("取消全选");
				Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, drawable, null, null);
			}
			break;
		case R.id.textview5:
			if(StringUtil.isEmpty(ids)){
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
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
				return;
			}
			break;
		case R.id.tvUpload2:
			clickUpload();
			break;
		case R.id.cancel:
			// Sets the application-wide cancel flag before stopping the service, then closes the
			// screen.
			SpaceApplication.getInstance().isCancle = true;
			isCancel = true;
			cancelUploadPhoto();
			finish();
			break;
			
		case R.id.btn_stop:
			// Acts as a pause and resume toggle. Resuming calls addOpreate again, which builds a
			// fresh bean from the whole datas_add list and restarts the service.
			if(isCancel){
				SpaceApplication.getInstance().isCancle = false;
				addOpreate();
				isCancel = false;
				btn_stop.setText("暂停");
			}else{
				SpaceApplication.getInstance().isCancle = true;
				cancelUploadPhoto();
				isCancel = true;
				btn_stop.setText("上传");
			}
			
			break;
		}
	}
	
	/**
	 * Builds a focusable wrap-content popup with edit and delete items, anchored below the detail
	 * icon. The item clicks route back to onClick.
	 */
	private void showAlbumMgrPop(){
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
		contentView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
		contentView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
		TextView tvEditAlbum = (TextView) contentView.findViewById(R.id.tvEditAlbum);
		TextView tvDelAlbum = (TextView) contentView.findViewById(R.id.tvDelAlbum);
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// Giving the popup a background drawable together with setOutsideTouchable lets a touch
		// outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		
		popupWindow.showAsDropDown(detail,-contentView.getMeasuredWidth()+detail.getWidth()-300, 0);
	}
	
	private void dimissPopuWindow(){
		// Menus can come from this activity's own popup or from the shared PopupWindowUtil, so
		// both are dismissed.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	public void onclickEditAlbum(View view) {
	}
	
	public void clickCache() {
	}

	private void showCacheDialog() {
		// Without a network, an error prompt is shown. On mobile data, the user must confirm
		// first. On Wi-Fi, caching starts directly.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (!NetworkUtils.isWifi(getApplicationContext())) {
			new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?").setIsCouple(true)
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

	private void CheckChachePhotoFailed() {
	}

	private boolean cachePhotoStatusSuccess() {
		// This check also clears downLoading as a side effect, so a second back press will not ask
		// again.
		downLoading = false;
		for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
			if (!entry.getValue()) {
				return false;
			}
		}
		return true;
	}

	private void initCacheData() {
	}

	private void cachePhotos() {
	}

	private void cacheWebView(String url) {
	}

	private void showDelDialog() {
	}
	
	@Override
	public void showProgress() {
		
	}

	@Override
	public void dismissProgress() {
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void showComment() {

	}

	@Override
	public void motifyFileFolderName(String name) {
		title.setText(name);
	}

	@Override
	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FileUserSubject.getInstance().unregisterDataSubject(this);
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
		SpaceApplication.getInstance().paragraphBean = null;
		SpaceApplication.getInstance().isCancle = false;
	}

	@Override
	public void onBackPressed() {
		backPage();
	}

	@Override
	protected void back() {
		backPage();
	}

	/**
	 * Leaves at once unless a cache download is running. A running download with failed items asks
	 * for confirmation through showExitDialog.
	 */
	private void backPage() {
		if (downLoading) {
			if (cachePhotoStatusSuccess()) {// 图片缓存成功 可退出
				finish();
			} else {
				showExitDialog();
			}
		} else {
			finish();
		}
	}

	private void showExitDialog() {
		new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).create().show();
	}
	
	/**
	 * The file waiting to be opened. downloadOrOpenFile sets it so that downloadSuccess can reopen
	 * the same file once the download finishes.
	 */
	private FileBean fileBean;
	@Override
	public void downloadSuccess(String tag, boolean isOpenType) {
		// A plain download only shows a toast. An open-type download calls downloadOrOpenFile
		// again, which now finds the local copy and opens it.
		if (!isOpenType) {
			handler.obtainMessage(10001, "下载成功").sendToTarget();
		} else {
			downloadOrOpenFile(fileBean);
		}
	}

	@Override
	public void downloadFailed(String tag,int code, boolean isOpenType) {
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	/**
	 * Download and upload callbacks may arrive off the UI thread, so they post messages here and
	 * the view updates happen in handleMessage.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:
				String result = (String) msg.obj;
				SpaceUtils.showToast(PublishResourceFileActivity.this, result);
				break;
			case 10002:
				result = (String) msg.obj;
				SpaceUtils.showToast(PublishResourceFileActivity.this, result);
				break;
			case 10012:
				try {
					 result = (String) msg.obj;
					 // Upload failed or stopped. The submit flag is cleared, both buttons are
					 // enabled again and the upload button is shown, so the user can retry.
					 isSubmit = false;
					 tvTitleRight.setEnabled(true);
					 tvUpload2.setEnabled(true);
					 tvUpload2.setVisibility(View.VISIBLE);
					 uploadStatus = 0;
					 // The error dialog appears only for a non-empty message and only when the
					 // user did not cancel, so a deliberate stop shows no error.
					 if(!StringUtil.isEmpty(result) && !isCancel){// 上传失败
						 DialogNewActivity.actionStart(getContext(), result.toString());
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}
				 break;
				 
			// An empty datas_add list hides the list view, but the file count is refreshed either way.
			case 10014:
				if (datas_add != null&&datas_add.size()>0) {
					adapter.setDataList(datas_add);
					adapter.notifyDataSetChanged();
					lvfile.setVisibility(View.VISIBLE);
				}else{
					lvfile.setVisibility(View.GONE);
				}
				showFileNumView();
				break;
			
			}
		}
	};
	
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the first back-key event shows the exit dialog and returns false. Repeats and
			// every other key return true and are consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getRepeatCount() == 0) {
					showExitDialog();
					return false;
				}
			}
			return true;
		}
	};
	
	private void initfolderInfoDataView() {
		try {
			// Uses the resource name as the title only when a bean with a non-empty name was
			// passed in.
			if(resourcesBean!=null && !StringUtil.isEmpty(resourcesBean.getName())){
				title.setText(resourcesBean.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startPublishData(Object msg) {
	}

	@Override
	public void publishSuccess(Object result) {// 最后一个数据上传完成
		// Runs when the last file has finished. It hides the progress panel and clears the shared
		// file token before showing the success dialog, whose confirm button does nothing extra.
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		SpaceApplication.getInstance().setFile_token(null);
		
		new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
	}

	@Override
	public void uploadSuccess(Object data, String msg) {// 单个文件上传完成
		// Called for a single finished file. It closes the screen right away.
		tvUpload2.setEnabled(true);
		finish();
	}

	@Override
	public void publishError(Object error) {
		try {
			// Goes through the handler so that the button and visibility changes run in
			// handleMessage.
			handler.obtainMessage(10012,error).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void progress(int index, UploadResult result, int progress) {
		showPhotoProgressView(index,progress);
	}
	
	/**
	 * Updates the bar, the percentage, an "n/total" counter and a speed estimate from the current
	 * file index and percent.
	 */
	protected void showPhotoProgressView(int index,int progress) {
		
		progressBar.setProgress(progress);
		tvProgress.setText(progress  + "%");
		// index is zero-based, so index 0 of 3 files shows "1/3".
		tvCount.setText((index+1) + "/"+datas_add.size());
		
		// Worked example: filesize 10485760 bytes gives 10485760/1024/100 = 102 by integer
		// division. At progress 50 the size is 5100, which is at least 1024, so the text reads
		// "4.98MB/s". Values below 1024 show as whole KB/s, and 0 leaves the text unchanged.
		long filesizeKB = filesize/1024/100;
		DecimalFormat df = new DecimalFormat("#.##");
		double size = (double) progress*filesizeKB;
		if(size>0){
			if(size>=1024){
				tvSpeed.setText(df.format(size/1024)+"MB/s");
			}else{
				tvSpeed.setText((int)size+"KB/s");
			}
		}
	}
	
	@Override
	public void mediaSelect(String path) {}
	
	
	
	private void initSelectAllView(){
		if(adapter.isSelectAll()){// 是否全选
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
	
	private void showMoreMgrPop(){
		PopupWindowUtil.getInstance().showMoreImageListMgrPop(this,textview5, this);
	}

	/**
	 * Stars the file in ids through the Mark/set call with type 1. Nothing is sent when ids is
	 * empty.
	 */
	private void markAllPhotos(){
		if(!StringUtil.isEmpty(ids)){
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this, "https://i.cloudhost.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean result) {
					// Status 0 means success. Otherwise the server's own message is shown, with a
					// fixed fallback text when that message is empty.
					if (result != null && result.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
						refresh();
					} else {
						if (!StringUtil.isEmpty(result.getMessage())) {
							DialogNewActivity.actionStart(getContext(), result.getMessage());
						} else {
							DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
						}
					}
				}
			});
		}
	}

	/**
	 * Mirror of markAllPhotos that calls Mark/cancel to clear the star.
	 */
	private void markAllPhotosClear(){
		if(!StringUtil.isEmpty(ids)){
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this, "https://i.cloudhost.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean result) {
					if (result != null && result.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
						refresh();
					} else {
						if (!StringUtil.isEmpty(result.getMessage())) {
							DialogNewActivity.actionStart(getContext(), result.getMessage());
						} else {
							DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
						}
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// The target folder comes back under "data". After the user confirms, the files in
				// ids are moved to it, and other listeners are told to refresh through
				// RefreshUserSubject.
				final FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");
				
				new CommonDialogNew2.Builder(this).setContent("您确定移动文件到文件夹《"+album.getTitle()+"》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams();
						params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
						params.put("file_ids",PublishResourceFileActivity.this.ids );
						params.put("target_filefolder_id",album.getFilefolder_id() );
						
						SpaceClient.getInstance().post(PublishResourceFileActivity.this, "https://i.cloudhost.example/Api/File/move", params, new SpaceHttpHandler<BaseBean>(PublishResourceFileActivity.this, true) {
							@Override
							public void onGetDataSuccess(BaseBean result) {
								if (result != null && result.getStatus() == 0) {
									SpaceUtils.showToast(getApplicationContext(), "移动成功");
									resetSelectView();
									refresh();
									RefreshUserSubject.getInstance().refreshData();
								} else {
									if (!StringUtil.isEmpty(result.getMessage())) {
										DialogNewActivity.actionStart(getContext(), result.getMessage());
									} else {
										DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
									}
								}
							}
						});
					}
				}).show();
				
				
			} else if (requestCode == 101) {// 重命名
				data.getStringExtra("data");
			} else if (requestCode == 102) {// 标注
					// The returned tags are stored even when empty. The selection is reset only
					// when tags came back.
					String path = data.getStringExtra("tags");
					if(!StringUtil.isEmpty(path)){
						resetSelectView();
						refresh();
					}
					tags = path;
			} else if (requestCode == 10010) {
			} else if (requestCode == 104) {
				resetSelectView();
				refresh();
			} else if (requestCode == 10012) {// 上传
				// Resolving the picked URIs to files is done on a worker thread. The result is
				// assigned to datas_add and message 10014 is sent so the list and count update in
				// handleMessage.
				new Thread() {
					@Override
					public void run() {
						super.run();
						datas_add = getFile(data);
						handler.sendEmptyMessage(10014);
					}
				}.start();
			}
		}
	}
	
	/**
	 * Does something only while the adapter is in selection mode. It restores the search bar,
	 * hides the bottom action bar, drops all selections and empties ids.
	 */
	private void resetSelectView(){
		if (adapter.isSelect == true) {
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
	 * Files handed in by the caller. In mode 2 this list is what goes back as the result.
	 */
	private ArrayList<MediaData> datas = new ArrayList<MediaData>();
	/**
	 * Files shown in the list and uploaded. It is replaced wholesale by the picker and mediaSelect
	 * paths, and items are removed from it by clickLocalDelete.
	 */
	private ArrayList<MediaData> datas_add = new ArrayList<MediaData>();
	@Override
	public void clikRename(FileBean bean) {
		// Only records the file id as the current target. No rename request is made here.
		ids = bean.getFile_id();
	}

	@Override
	public void clickDownload(final FileBean fileBean) {
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {// 是否有权限
			PermissionTipsActivity.actionStart(this, 3,"");
			return;
		}
		ids = fileBean.getFile_id();
		
		new Thread() {
			@Override
			public void run() {
				super.run();

				// The extension is checked against the image list first, then the video list. Any
				// other file goes through downLoadResFile with isOpenType false, so success only
				// shows a toast.
				if (OpenFiles.checkEndsWithInStringArray(fileBean.getFile_ext(), getResources()
						.getStringArray(R.array.fileEndingImage))) {// 下载图片
					DownloadFileManager.getInstance().downloadImage(PublishResourceFileActivity.this,
							fileBean.getFile_url(), fileBean.getFile_id(), PublishResourceFileActivity.this);
				} else if (OpenFiles.checkEndsWithInStringArray(fileBean.getFile_ext(),
						getResources().getStringArray(R.array.fileEndingVideo))) {// 下载视频
					DownloadFileManager.getInstance().downloadVideo(PublishResourceFileActivity.this,
							fileBean.getFile_url(), fileBean.getFile_id(), PublishResourceFileActivity.this);
				} else {
					DownloadFileManager.getInstance().downLoadResFile(PublishResourceFileActivity.this,
							fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(),
							false, PublishResourceFileActivity.this);
				}
			}
		}.start();
	}

	@Override
	public void clickDelete(FileBean bean) {
		deleteFile2(bean.getFile_id());
	}
	
	/**
	 * Posts a File/remove request for the given ids. On status 0 it hides the bottom bar and tells
	 * other listeners to refresh. Any other outcome shows a fixed failure prompt.
	 */
	private void deleteFile2(final String fileIds) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("file_ids", fileIds);
		SpaceClient.getInstance().post(getContext(), "https://i.cloudhost.example/Api/File/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result != null && result.getStatus()==0) {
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
	
	private void downloadOrOpenFile(final FileBean fileBean) {
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {// 是否有权限
			PermissionTipsActivity.actionStart(this, 3,"");
			return;
		}
		
		// Stored before the existence check so downloadSuccess knows which file to open later.
		this.fileBean = fileBean;
		if (fileBean != null) {
			// 本地文件位置
			if (SpaceUtils.isFileExistExt(this, fileBean.getFile_url(), fileBean.getFile_ext(),fileBean.getTitle())) {
				SpaceUtils.openFileExtName(this, fileBean.getFile_url(), fileBean.getFile_ext(),fileBean.getTitle());
			} else {
				new Thread() {
					@Override
					public void run() {
						super.run();
						DownloadFileManager.getInstance().downLoadResFile(PublishResourceFileActivity.this,
								fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(),true,PublishResourceFileActivity.this);
					}
				}.start();
			}
		}
	}
	
	@Override
	public void clickMove(FileBean bean) {
	}

	@Override
	public void modifyFile(FileBean bean) {
		refresh();
	}

	@Override
	public void refreshFileFolder() {
		refresh();
	}


	
	/**
	 * Asks for storage access, then opens the system picker. It does not wait for the permission
	 * outcome before opening the picker.
	 */
	private void addFile() {
		//文件访问能力收集  判断版本
		if (Build.VERSION.SDK_INT >= 30) {
			if (!Environment.isExternalStorageManager()){
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				Uri uri = Uri.parse("package:" + getPackageName());
				intent.setData(uri);
				startActivityForResult(intent,0);
			}
		} else {
			requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}
		// Any MIME type and several files at once are allowed. Result code 10012 routes the picked
		// files to getFile.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(Intent.createChooser(intent,"选择文件"),10012);
		} catch (ActivityNotFoundException ex) {
			SpaceUtils.showToast(this,"亲，木有文件管理器啊-_-!!");
		}
	}
	
	@Override
	public void clickShow(FileBean dirs) {
	}

	@Override
	public void clickView(final FileBean fileBean) {
	}
	
	private void gotoView(final FileBean fileBean) {
	}
	@Override
	public void clickLocalDelete(MediaData md) {
		// Removes the entry using MediaData's equality and rebinds the adapter. The count label is
		// refreshed even when the list was already empty.
		if(datas_add!=null && datas_add.size()>0){
			datas_add.remove(md);
			adapter.setDataList(datas_add);
			adapter.notifyDataSetChanged();
		}
		showFileNumView();
	}

	private void showFileNumView() {
		// A null or empty datas_add counts as 0.
		int size = 0;
		if (datas_add != null&&datas_add.size()>0) {
			size = datas_add.size();
		}
		String addimageSum = String.format(getString(R.string.str_space_80), size+"");
		String replaceStr = ""+size;
		SpannableString msp_addimageSum = new SpannableString(addimageSum);  
		// Colours the count digits inside the formatted text. The text must end with exactly four
		// characters after the count: for size 12 and text length L, the span covers L-6 to L-4.
		msp_addimageSum.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)),
				addimageSum.length() - 4 - replaceStr.length(), addimageSum.length() - 4 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		
		tv_result.setText(msp_addimageSum);
	}

	/**
	 * Turns the picker result into MediaData entries. A single pick arrives through getData and
	 * several picks through getClipData. Unresolvable paths and missing files are skipped, and any
	 * exception returns what was collected so far.
	 */
	private ArrayList<MediaData> getFile(Intent data){
		ArrayList<MediaData> filePaths = new ArrayList<MediaData>();
		try {
			if(data!=null && data.getData()!=null){
				Uri uri = data.getData();//得到uri
				if(uri!=null){
					String path = OpenFiles.getPath(this, uri);//将uri转化为路径
					if(StringUtil.isEmpty(path)){
						return filePaths;
					}
					LogUtils.error("===path=="+path);
					File file = new File(path);//生成file对象
					
					if(file.exists()){//判断文件是否存在
						MediaData mediaData = new MediaData();
						mediaData.setOriginalDataPath(path);
						// The (int) cast wraps for files larger than 2147483647 bytes.
						mediaData.setSize((int)file.length());
						mediaData.setTitle(file.getName());
						
						// Prevents duplicates using whatever equality MediaData defines.
						if(!filePaths.contains(mediaData)){
							filePaths.add(mediaData);
						}
					}else{
						SpaceUtils.showToast(this, "此文件不存在");
					}
				}
			}else{// 多选
				// Each clip item is resolved on its own. Items whose path cannot be resolved are
				// skipped without a message, unlike the single-file branch.
				ClipData clipData= data.getClipData();
				if (clipData != null && clipData.getItemCount() > 0){
					ArrayList<Uri> uriList = new ArrayList<Uri>();
					for (int i = 0; i < clipData.getItemCount(); i++){
						String path = OpenFiles.getPath(this, clipData.getItemAt(i).getUri());
						if(StringUtil.isEmpty(path)){
							continue;
						}
						File file = new File(path);
						if(file.exists()){
							MediaData mediaData = new MediaData();
							mediaData.setOriginalDataPath(path);
							mediaData.setSize((int)file.length());
							mediaData.setSize((int)file.length());
							mediaData.setTitle(file.getName());
							if(!filePaths.contains(mediaData)){
								filePaths.add(mediaData);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePaths;
	}

	/**
	 * With no network, a prompt is shown and nothing is submitted. In mode 1 the upload starts. In
	 * mode 2 datas is returned to the caller with RESULT_OK.
	 */
	private void clickUpload() {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		
		isSubmit = true;
		switch (status) {
		case 1:
			addOpreate();
			break;
		case 2:
			isSubmit = false;
			Intent intent = new Intent();
			intent.putExtra("medias", datas);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * Splits datas_add into local files that exist, which are summed into filesize, and entries
	 * with an empty or http path, which are sent as medias2. A local path whose file is missing
	 * ends up in neither list.
	 */
	private void addOpreate() {
		tvUpload2.setEnabled(false);
		Content2Bean bean = new Content2Bean();
		bean.medias = datas_add;
		bean.type = "resources_file";
		List<MediaData> filesLocal = new ArrayList<MediaData>();
		List<MediaData> filesNet = new ArrayList<MediaData>();
		
		for (int i = 0; i < datas_add.size(); i++) {
			MediaData cmdia = datas_add.get(i);
			
			String originalDataPath = cmdia.getOriginalDataPath();
			
			if(StringUtil.isEmpty(originalDataPath) == false && !originalDataPath.startsWith("http")){
				if(FileUtils.isFileExist(originalDataPath)==true){
					File file = new File(originalDataPath);
					if(file!=null && file.exists()){
						filesize = filesize + file.length();
					}
					filesLocal.add(cmdia);
				}
			}else{
				filesNet.add(cmdia);
			}
		}
		bean.medias = filesLocal;
		bean.medias2 = filesNet;
		
		// The bean travels to PublishNewService in the intent. Progress and results come back
		// through the PublishDataObserver callbacks registered in setListener.
		Intent service = new Intent(this, PublishNewService.class);
		service.putExtra("data", bean);
		startService(service);
		layout_progress.setVisibility(View.VISIBLE);
		
		// Posting defers the scroll until after layout, so the progress panel that was just shown
		// is fully on screen.
		scrollView.post(new Runnable() { 
            @Override 
            public void run() { 
                // 此方法执行在主线程 
                scrollView.fullScroll(ScrollView.FOCUS_DOWN); 
            } 
        });
	}
	
	private void cancelUploadPhoto(){
		// Stops the service and clears the selected images only when count differs from the number
		// of queued files. Otherwise the user is told the data is being submitted.
		if( count!=datas_add.size()){
			isCancel = true;
			uploadStatus = 0;
			PhotoSelector.getInstance().clearImages();
			SpaceApplication.getInstance().isCancle = true;
			Intent service = new Intent(this, PublishNewService.class);
			stopService(service);
		}else{
			SpaceUtils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 3:
				try {
					if (!PermissionUtils.isPermissionGranted(grantResults)) {
						SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 19:
				try {
					if (!PermissionUtils.isPermissionGranted(grantResults)) {
						SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set_1));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void loadUrl(String url) {
		
	}

	@Override
	public void showShare() {
		
	}

	@Override
	public void setPriaseNum(int num) {
		
	}

	@Override
	public void setCommentNum(int num) {
		
	}

	@Override
	public void doPraised(String praiseNum) {
		
	}

	@Override
	public void cancelPraised() {
		
	}

	@Override
	public void toUserView(String userId) {
		
	}

	@Override
	public void longClick(String position) {
		
	}

	@Override
	public void toImageView(int index, String[] images) {
		
	}

	@Override
	public void finishView() {
		
	}

	@Override
	public void initData(ContentInfo content) {
		
	}

	@Override
	public void toCommentView(String go_position, String user_id, String object_id, String replypid, String type) {
		
	}

	@Override
	public void delCommentSuccess(String position, String number) {
		
	}

	@Override
	public void showCommentDialog(int position, String user_id, String object_id, String replypid, String type) {
		
	}

	@Override
	public void toVideoView(String position) {
		
	}

	@Override
	public void doGreate() {
		
	}

	@Override
	public void cancelGreate() {
		
	}
	
	@Override
	public void mediaSelect(ArrayList<MediaData> list, int type) {
		datas_add = list;
		if (datas_add != null&&datas_add.size()>0) {
			adapter.setDataList(datas_add);
			adapter.notifyDataSetChanged();
		}
		
		showFileNumView();
	}
}
