/*
 * Manages a list of files picked for a work upload. The files sit in a drag-capable list whose
 * rows start in selection mode; files are added through the system file picker or arrive from
 * MediaManagerSubject, and selected rows can be removed locally. The datas list feeds the adapter,
 * the count label and the returned result; a picker result is resolved on a background thread and
 * reaches the main thread as handler message 10014. Depending on the status extra, the upload
 * button either starts PublishNewService, whose progress, success and error come back through the
 * PublishDataObserver callbacks, or returns datas to the caller as the medias extra. The activity
 * is registered with three singleton subjects in setListener and removed from them in onDestroy.
 */
package cc.xwg.space.ui.workfolder;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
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
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.DragFileItemAdapter;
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

import com.loopj.android.http.RequestParams;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the listener for its own clicks, the publish and media subjects, downloads and the
 * adapter's row callbacks, so most work starts in one of these overrides rather than in the
 * lifecycle methods.
 */
public class PublishWorkFileListManageActivity extends PBaseActivity implements
        AdapterView.OnItemClickListener,
		View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, IFDetailView , PublishDataObserver, ItemLongClickListener, IFileViewNew, MediaDataObserver, AdapterView.OnItemLongClickListener, LocalFileListNewManageAdapter.DragStartCallback {

	/**
	 * Drag list that shows datas; setupListRecyclerView gives it its layout manager, adapter and
	 * drag item.
	 */
	private DragListView lvfile;
	/**
	 * Created only in setupListRecyclerView at the end of initData; the select-all and delete
	 * branches of onClick read it without a check, so they rely on initData having got that far.
	 */
	public DragFileItemAdapter adapter;

	/**
	 * MODE_INIT is also the default for the status extra, so an Intent without "status" gives 0,
	 * which matches neither case in clickUpload's switch.
	 */
	public final static int MODE_INIT = 0;
	public final static int MODE_REFRESH = 1;
	public final static int MODE_LOADMORE = 2;
	private LinearLayout layout_search_1;
	private CheckBox ckAll;

	private int lastVisibleItem;

	/**
	 * Selected server file ids sent as the _ids or file_ids parameter; several onClick branches
	 * refuse to act while it is empty, and resetSelectView sets it back to "".
	 */
	private String ids;
	/**
	 * Set from the "tags" extra returned for request 102.
	 */
	private String tags;
	private String timestamp;

	private TextView textview5;
	private WorkInfoNew folderInfo;
	private TextView title;
	private TextView images_sum;
	private TextView images_fsize;
	private TextView media_time;

	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private LinearLayout layout_bottom;

	/**
	 * Upper bound for hasMore; it stays 0 unless assigned, so hasMore is false by default.
	 */
	private int dataCount;

	/**
	 * Total size in bytes that showPhotoProgressView turns into a speed estimate.
	 */
	private long filesize;

	private int pageIndex = 0;
	private int pageCount = 20;
	private int totalSize;
	private int mode;
	private int cacheStatus;

	/**
	 * The managed file list. The adapter is built on this same reference, which is replaced in
	 * mediaSelect and deletefile3 and appended to by handler message 10014; each replacement is
	 * followed by adapter.setDataList.
	 */
	private ArrayList<MediaData> datas = new ArrayList<>();

	private LoadingDialog loadingDialog;
	private ImageView detail;//编辑相册
	private PopupWindow popupWindow;

	private String key_from;

	Button cancel;
	private boolean isMinePage;
	private int[] widthHeight;

	private View header;

	/**
	 * Cache flag per image; cachePhotoStatusSuccess reports success only when every value is true,
	 * which includes the empty map.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<>();
	private boolean iscache = true;
	/**
	 * Checked by backPage to decide whether leaving needs confirmation.
	 */
	private boolean downLoading;
	/**
	 * Last file passed to downloadOrOpenFile, reused by downloadSuccess when the download was
	 * started to open it.
	 */
	private FileBean fileBean;
	private TextView tvCache;
	/**
	 * Set back to 0 whenever publishSuccess or publishError arrives.
	 */
	private int uploadStatus = 0;
	/**
	 * Read from the "status" extra in initData and used only by clickUpload's switch.
	 */
	public int status = 1;//1 上传，2 返回所选文件

	private TextView tv_result;
	private TextView tv_add_file;

	private TextView tvUpload2;

	ProgressBar progressBar;
	RelativeLayout layout_progress;
	private TextView tvProgress;
	private TextView tvCount;
	private TextView tvSpeed;
	/**
	 * Set to true when an upload is requested and cleared again on the return-the-list path.
	 */
	private boolean isSubmit = false;

    /**
     * Opens the screen without a file list and without waiting for a result.
     */
    public static void actionStart(Activity activity, WorkInfoNew pi, int status) {
        activity.startActivity(new Intent(activity, PublishWorkFileListManageActivity.class).putExtra("work_info", pi).putExtra("status", status));
    }
    /**
     * Starts for result with request code 10013; the files are shown at once, and the caller gets
     * the edited list back as the "medias" extra with RESULT_OK.
     */
    public static void actionStart(Activity activity, WorkInfoNew pi, ArrayList<MediaData> files, int status) {
        activity.startActivityForResult(new Intent(activity, PublishWorkFileListManageActivity.class).putExtra("work_info", pi).putExtra("status", status).putExtra("list_files", files), 10013);
    }

	/**
	 * Layout id that the base class inflates before calling findViews.
	 */
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_work_file_manage;
	}

	/**
	 * Looks up every view used by the click handlers and progress display; it must run before
	 * setListener and initData, which use these fields.
	 */
	@Override
	protected void findViews() {
		findTitleView();
		lvfile = findViewById(R.id.lvfile);
		title = findViewById(R.id.title);
		images_sum = findViewById(R.id.images_sum);
		images_fsize = findViewById(R.id.images_fsize);
		media_time = findViewById(R.id.media_time);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		textview3 = findViewById(R.id.textview3);
		textview4 = findViewById(R.id.textview4);
        textview5 = findViewById(R.id.textview5);
		layout_bottom = findViewById(R.id.layout_bottom);
		layout_search_1 = findViewById(R.id.layout_search_1);
        detail = findViewById(R.id.detail);
        tv_result = findViewById(R.id.tv_result);
		tvUpload2 = findViewById(R.id.tvUpload2);

		progressBar = findViewById(R.id.photo_progress_bar);
		layout_progress = findViewById(R.id.layout_progress);
		tvProgress = findViewById(R.id.tvProgress);

		cancel = findViewById(R.id.cancel);
		tvSpeed = findViewById(R.id.tvSpeed);
		tvCount = findViewById(R.id.tvCount);
		ckAll = findViewById(R.id.ckAll);

		// Inflating against lvfile with attachToRoot false lets the inflater use the parent's
		// layout context without adding the header to the list.
		header = LayoutInflater.from(getContext()).inflate(R.layout.layout_publish_work_file_head_view, lvfile, false);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(lp);
		getResources().getDrawable(R.color.transparent);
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
	 * The three registerDataSubject calls here are matched by unregisterDataSubject calls in
	 * onDestroy; without them the subjects would keep calling into a finished activity.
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
		findViewById(R.id.delete).setOnClickListener(this);

		FileUserSubject.getInstance().registerDataSubject(this);
		PublishDataSubject.getInstance().registerDataSubject(this);
		MediaManagerSubject.getInstance().registerDataSubject(this);

		// The null check skips the toggle if the check box fires before setupListRecyclerView has
		// created the adapter.
		ckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (adapter != null) {
					if (isChecked) {
						adapter.selectAllfiles();
					} else {
						adapter.clearSelectfiles();
					}
				}
			}
		});
	}

	/**
	 * Reads the extras and builds the list; any exception is printed and swallowed, which can
	 * leave adapter null.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		try{
			tvTitleBack.setText(getString(R.string.str_back_1));
			setTitleCenterText("管理");

			status = getIntent().getIntExtra("status", MODE_INIT);
			widthHeight = DensityUitl.getDisplayWidthHeight();
			folderInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
			ArrayList<MediaData> files = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
			key_from = getIntent().getStringExtra("key_from");

			isMinePage = true;

			loadingDialog = new LoadingDialog(this);

			// A null or empty list_files keeps the initial empty datas, so the count label is then
			// left as the layout defines it.
			if (files != null && files.size() > 0) {
				datas = files;
				showFileNumView();
			}
			// Must come after datas is assigned, because the adapter is built on whatever list
			// datas holds at this moment.
			setupListRecyclerView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: 20 items loaded with dataCount 45 gives true; with dataCount still 0 it is always
	 * false.
	 */
	protected boolean hasMore() {
        return datas.size() < dataCount;
	}

	/**
	 * Dispatches by view id, including ids inside popups that PopupWindowUtil builds with this
	 * activity as click listener, so those popup ids reach this method too.
	 */
	@Override
	public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llUploadImg) {
        } else if (id == R.id.ivRight) {
            resetSelectView();
        } else if (id == R.id.detail) {
			resetSelectView();
			PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (id == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);

        } else if (id == R.id.tvDelAlbum) {
            dimissPopuWindow();
        } else if (id == R.id.tvCache) {
            dimissPopuWindow();
            clickCache();
        } else if (id == R.id.tvUploadAlbum || id == R.id.tv_add_file) {
            dimissPopuWindow();
            addFile();
        } else if (id == R.id.textview1) {
			// Bulk actions on server files need at least one selected id; the prompt is shown
			// through DialogNewActivity and nothing else happens.
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
				return;
			}
			resetSelectView();
        } else if (id == R.id.textview2) {

        } else if (id == R.id.textview3) {//删除
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The field ids is read when the confirm button is pressed, not when the dialog opens,
            // so a selection change in between changes what gets deleted.
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile2(ids);
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

        } else if (id == R.id.textview4) {//全选
            // setCompoundDrawables uses the drawable's bounds as they are, so setBounds is called
            // first with the drawable's minimum size; without it the icon would not show.
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllFiles();
                textview4.setText("全选");
                Drawable unSelectAll = getResources().getDrawable(R.drawable.icon_select_3);
                unSelectAll.setBounds(0, 0, unSelectAll.getMinimumWidth(),
                        unSelectAll.getMinimumHeight());
                textview4.setCompoundDrawables(null, unSelectAll, null, null);
            } else {
                adapter.selectAllfiles();
                textview4.setText("取消全选");
                Drawable selectAll = getResources().getDrawable(R.drawable.icon_select_5);
                selectAll.setBounds(0, 0, selectAll.getMinimumWidth(),
                        selectAll.getMinimumHeight());
                textview4.setCompoundDrawables(null, selectAll, null, null);
            }
        } else if (id == R.id.textview5) {//更多
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
				return;
			}
			showMoreMgrPop();

        } else if (id == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();
        } else if (id == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (id == R.id.tvMove) {
        } else if (id == R.id.tvDownload) {
            dimissPopuWindow();
			resetSelectView();
        } else if (id == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
        } else if (id == R.id.tvUpload2) {
			clickUpload();
		} else if (id == R.id.delete) {
			// Unlike textview3, this delete works on the adapter's local selection and removes
			// rows from datas through deletefile3 rather than calling the server.
			if (adapter.getSelectfiles() == null ||
					(adapter.getSelectfiles() != null && adapter.getSelectfiles().size() == 0)) {
				DialogNewActivity.actionStart(this, "请先选择需要删除的文件");
				return;
			}
			deletefile3();
		}
	}

	/**
	 * Builds a local popup anchored under detail. With content width W and detail width D the x
	 * offset is D - W - 300; for W = 200 and D = 48 that is -452, shifting the popup left of the
	 * icon.
	 */
	private void showAlbumMgrPop() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.pop_edit_album_new, null);
		contentView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
		contentView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
    TextView tvEditAlbum = contentView.findViewById(R.id.tvEditAlbum);
    TextView tvDelAlbum = contentView.findViewById(R.id.tvDelAlbum);

		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background is given so that outside touches can dismiss the popup on platform
		// versions that need one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(detail, -contentView.getMeasuredWidth() + detail.getWidth() - 300, 0);
	}

	/**
	 * Closes both the local popup and the shared one from PopupWindowUtil, since a click can come
	 * from either.
	 */
	private void dimissPopuWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	/**
	 * With no network only a message is shown; on mobile data the user must confirm before
	 * cachePhotos runs; on Wi-Fi it runs directly.
	 */
	private void showCacheDialog() {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(
					R.string.str_network_fail));
		} else {
			if (!NetworkUtils.isWifi(getApplicationContext())) {
				//显示提示框
				new CommonDialog.Builder(this)
						.setContent("确定在手机流量下缓存?").setIsCouple(true)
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
	}

	/**
	 * Clears downLoading before checking, even when it returns false. Example: one false entry
	 * makes backPage show the exit dialog; if the user cancels and presses back again, downLoading
	 * is now false and the page finishes at once.
	 */
	private boolean cachePhotoStatusSuccess() {
		downLoading = false;
		for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
			if (!entry.getValue()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public void motifyFileFolderName(String fileFolderName) {
		title.setText(fileFolderName);
	}

	/**
	 * Removes this activity from the three subjects that setListener registered it with.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		FileUserSubject.getInstance().unregisterDataSubject(PublishWorkFileListManageActivity.this);
		PublishDataSubject.getInstance().unregisterDataSubject(PublishWorkFileListManageActivity.this);
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * The title-bar back and the hardware back both go through backPage.
	 */
	@Override
	protected void back() {
		backPage();
	}

	@Override
	public void onBackPressed() {
		backPage();
	}

	/**
	 * Leaves at once unless caching is in progress with at least one image not yet cached.
	 */
	private void backPage() {
		if (downLoading) {
			if (!cachePhotoStatusSuccess()) {
				showExitDialog();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	private void showExitDialog() {
		new CommonDialog.Builder(this)
				.setContent("正在缓存图片中，确定退出?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).create().show();
	}

	/**
	 * The toast is posted as message 10001 so it is shown by the main-thread handler; for an open
	 * request the stored fileBean goes back through downloadOrOpenFile, which opens it if
	 * SpaceUtils now finds it on disk.
	 */
	@Override
	public void downloadSuccess(String file, boolean isOpen) {
		if (!isOpen) {
			handler.obtainMessage(10001, "下载成功").sendToTarget();
		} else {
			downloadOrOpenFile(fileBean);
		}
	}

	/**
	 * Every failure, whether the download was to open or to save, is reported the same way through
	 * message 10002.
	 */
	@Override
	public void downloadFailed(String url, int resId, boolean isOpen) {
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	/**
	 * The size line is set only when getFsize is non-empty and passes StringUtil.isNumeric; any
	 * parse or format exception is caught, so a bad value just leaves the old text.
	 */
	private void initfolderInfoDataView() {
		try{

		if (folderInfo != null) {
			if (!StringUtil.isEmpty(folderInfo.getTitle())) {
				title.setText(folderInfo.getTitle());
			}

			if (!StringUtil.isEmpty(folderInfo.getFsize()) && StringUtil.isNumeric(folderInfo.getFsize())) {
				String fsize = String.format(getString(R.string.str_photo_list_7), SpaceUtils.getExpireStr(Long.parseLong(folderInfo.getFsize())));
				images_fsize.setText(fsize);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the progress panel, clears the file token held by the application and shows a
	 * single-button dialog whose confirm only closes it.
	 */
	@Override
	public void publishSuccess(Object o) {
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		SpaceApplication.getInstance().setFile_token(null);
		new CommonDialogNew2.Builder(this)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
				.setContent("上传成功！")
				.setIsCouple(false).setOutTouchDismiss(false).create().show();
	}

	/**
	 * Closes the loading dialog and the screen; the upload button is re-enabled first in case the
	 * activity is reused.
	 */
	@Override
	public void uploadSuccess(Object o, String tag) {
		loadingDialog.dismissDialog();
		tvUpload2.setEnabled(true);
		finish();
	}

	/**
	 * Restores the title and upload buttons that clickUpload disabled, hides the progress panel
	 * and shows the error text only when one is given.
	 */
	@Override
	public void publishError(Object o) {
		try{

		tvTitleRight.setEnabled(true);
		tvUpload2.setEnabled(true);
		tvUpload2.setVisibility(View.VISIBLE);
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		if (loadingDialog != null) {
			loadingDialog.dismissDialog();
		}

		if (o != null) {
			DialogNewActivity.actionStart(getContext(), o.toString());
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards each upload progress update; index is the position of the file being sent.
	 */
	@Override
	public void progress(int index, UploadResult result, int progress) {
		showPhotoProgressView(index, progress);
	}

	/**
	 * Speed is estimated from filesize: bytes to KB, then per percent, times progress. Example:
	 * 10,485,760 bytes is 10240 KB, /100 gives 102, at 50% that is 5100, which is at least 1024,
	 * so 5100/1024 shows "4.98MB/s". Under 102,400 bytes fsize100 is 0 and the speed text is left
	 * unchanged.
	 */
	protected void showPhotoProgressView(int index, int progress) {
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		tvCount.setText(((index + 1) + "/" + datas.size()));
		long fsize = this.filesize / 1024;
		long fsize100 = fsize / 100;
		DecimalFormat df = new DecimalFormat("#.##");
		double result = (double) progress * fsize100;
		if (result > 0) {
			if (result >= 1024) {
				double sp = result / 1024;
				tvSpeed.setText(df.format(sp) + "MB/s");
			} else {
				tvSpeed.setText((int) result + "KB/s");
			}
		}
	}

	/**
	 * Makes the select-all label and icon match the adapter's current state, using the same
	 * drawables and bounds as the textview4 branch of onClick.
	 */
	private void initSelectAllView() {
		if (adapter.isSelectAll()) {
			textview4.setText("取消全选");
			Drawable selectAll = getResources().getDrawable(R.drawable.icon_select_5);
			selectAll.setBounds(0, 0, selectAll.getMinimumWidth(),
					selectAll.getMinimumHeight());
			textview4.setCompoundDrawables(null, selectAll, null, null);
		} else {
			textview4.setText("全选");
			Drawable unSelectAll = getResources().getDrawable(R.drawable.icon_select_3);
			unSelectAll.setBounds(0, 0, unSelectAll.getMinimumWidth(),
					unSelectAll.getMinimumHeight());
			textview4.setCompoundDrawables(null, unSelectAll, null, null);
		}
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void startPublishData(Object data) {
	}

	/**
	 * Shows the bulk-action menu under textview5; its items come back to onClick.
	 */
	private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    public void onclickEditAlbum(View v) {
    }

	/**
	 * Marks the selected ids with type 1. A response with status 0 counts as success and leaves
	 * selection mode; otherwise the server's message is shown, or a default failure text when it
	 * has none.
	 */
	private void markAllPhotos() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams entity = new RequestParams();
			entity.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			entity.put("type", 1);
			entity.put("_ids", ids);
			SpaceClient.getInstance().post(this, "https://api.cloud-files.example/Api/Mark/set", entity, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean baseBean) {
					if (baseBean != null && baseBean.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
						refresh();
					} else if (!StringUtil.isEmpty(baseBean.getMessage())) {
						DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
					} else {
						DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
					}
				}
			});
		}
	}

	/**
	 * Same request shape as markAllPhotos, sent to the cancel endpoint, with the same status 0
	 * rule.
	 */
	private void markAllPhotosClear() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams entity = new RequestParams();
			entity.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			entity.put("type", 1);
			entity.put("_ids", ids);
			SpaceClient.getInstance().post(this, "https://api.cloud-files.example/Api/Mark/cancel", entity, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean baseBean) {
					if (baseBean != null && baseBean.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
						refresh();
					} else if (!StringUtil.isEmpty(baseBean.getMessage())) {
						DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
					} else {
						DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
					}
				}
			});
		}
	}


	/**
	 * Only RESULT_OK results are handled, by request code: 100 moves files to a picked folder, 102
	 * stores tags, 104 resets selection, 10012 is the file picker. The settings screen that
	 * addFile opens with code 0 matches no branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// This local FileFolderBean hides the folderInfo field inside this branch.
				final FileFolderBean folderInfo = (FileFolderBean) data.getSerializableExtra("data");
				new CommonDialogNew2.Builder(this).setContent("您确定移动文件到文件夹《" + folderInfo.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The move sends the current ids as file_ids together with the picked
						// folder's id; it runs only after the user confirms.
						RequestParams entity = new RequestParams();
						entity.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
						entity.put("file_ids", ids);
						entity.put("target_filefolder_id", folderInfo.getFilefolder_id());
						SpaceClient.getInstance().post(PublishWorkFileListManageActivity.this, "https://api.cloud-files.example/Api/File/move", entity, new SpaceHttpHandler<BaseBean>(PublishWorkFileListManageActivity.this, true) {
							@Override
							public void onGetDataSuccess(BaseBean baseBean) {
								if (baseBean != null && baseBean.getStatus() == 0) {
									SpaceUtils.showToast(getApplicationContext(), "移动成功");
									resetSelectView();
									refresh();
									// Tells other screens registered with RefreshUserSubject that
									// files changed.
									RefreshUserSubject.getInstance().refreshData();
								} else if (!StringUtil.isEmpty(baseBean.getMessage())) {
									DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
								} else {
									DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
								}
							}
						});
					}
				}).show();
			} else if (requestCode == 101) {
				final String folderId = data.getStringExtra("data");

			} else if (requestCode == 102) {
				final String s = data.getStringExtra("tags");
				tags = s;
				if (!StringUtil.isEmpty(s)) {
					resetSelectView();
					refresh();
				}
			} else if (requestCode == 10010) {
            } else if (requestCode == 104) {
				resetSelectView();
				refresh();
			} else if (requestCode == 10012) {
				// getFile resolves each Uri to a path, so it runs on its own thread and only the
				// finished list is passed back.
				new Thread() {

					@Override
					public void run() {
						super.run();
						// The picked files are read on a background thread and handed to the main
						// thread with message 10014, where they are appended to datas.
						handler.obtainMessage(10014, getFile(data)).sendToTarget();
					}

				}.start();
			}
		}
	}

    /**
     * Acts only while the adapter is in selection mode: it shows the search bar, hides the bottom
     * bar, clears the adapter's selection and empties ids. Since setupListRecyclerView starts the
     * adapter in selection mode, the first call here leaves it.
     */
    private void resetSelectView() {
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
			lvfile.setPadding(0,0,0,0);
            adapter.setSelect(false);
			adapter.clearSelectfiles();
			adapter.notifyDataSetChanged();
            setTitleCenterText("");
            ids = "";
        }
    }

    /**
     * Only records the item's id as the current selection.
     */
    @Override
    public void clikRename(FileBean item) {
        ids = item.getFile_id();
    }

    /**
     * Without storage write permission it opens the permission tips screen and returns. Otherwise
     * the extension is checked against the image, then the video list in resources, and a generic
     * file download is the fallback with isOpen false, so completion only shows a toast.
     */
    @Override
    public void clickDownload(final FileBean fileBean) {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(PublishWorkFileListManageActivity.this, 3, "");
            return;
        }
        ids = fileBean.getFile_id();
        new Thread() {
            public void run() {
                super.run();
                if (OpenFiles.checkEndsWithInStringArray(fileBean.getFile_ext(),
                        getResources().getStringArray(R.array.fileEndingImage))) {
                    DownloadFileManager.getInstance().downloadImage(PublishWorkFileListManageActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), PublishWorkFileListManageActivity.this);
                } else if (OpenFiles.checkEndsWithInStringArray(fileBean.getFile_ext(),
                        getResources().getStringArray(R.array.fileEndingVideo))) {
                    DownloadFileManager.getInstance().downloadVideo(PublishWorkFileListManageActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), PublishWorkFileListManageActivity.this);
                } else {
                    DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileListManageActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(), false, PublishWorkFileListManageActivity.this);
                }
            }
        }.start();
    }

	@Override
	public void clickView(FileBean fileBean) {
	}

	private void gotoView(FileBean item) {
	}

    /**
     * The parameter hides the ids field. On status 0 the bottom bar is hidden and other screens
     * are told through RefreshUserSubject; any other status shows a fixed failure text.
     */
    private void deleteFile2(String ids) {
		RequestParams entity = new RequestParams();
		entity.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		entity.put("file_ids", ids);
		SpaceClient.getInstance().post(getContext(), "https://api.cloud-files.example/Api/File/remove", entity, new SpaceHttpHandler<BaseBean>(getContext(), true) {
			@Override
			public void onGetDataSuccess(BaseBean baseBean) {
				if (baseBean != null && baseBean.getStatus() == 0) {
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

    /**
     * The file is stored before the null check so downloadSuccess can reopen it. If the file
     * already exists on disk it is opened directly; otherwise it is downloaded with isOpen true,
     * which leads back here through downloadSuccess.
     */
    private void downloadOrOpenFile(FileBean fileBean) {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        this.fileBean = fileBean;
        if (fileBean != null) {
            if (SpaceUtils.isFileExistExt(this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle())) {
                SpaceUtils.openFileExtName(PublishWorkFileListManageActivity.this, fileBean.getFile_url(), fileBean.getFile_ext(),
                        fileBean.getTitle());
            } else {
                // Copied into a final local so the anonymous Thread can capture it.
                final FileBean finalFileBean = fileBean;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileListManageActivity.this,
                                finalFileBean.getFile_url(),
                                finalFileBean.getFile_id(),
                                finalFileBean.getFile_ext(),
                                finalFileBean.getTitle(),
                                true,
                                PublishWorkFileListManageActivity.this);
                    }
                }.start();
            }
        }
    }

	/**
	 * Handles both shapes a picker result can take: a single Uri in getData, or several in
	 * ClipData when multiple selection was used. Any exception is printed and the list built so
	 * far is returned.
	 */
	private ArrayList<MediaData> getFile(Intent data) {
		ArrayList<MediaData> arrayList = new ArrayList<>();
		try {
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				if (uri != null) {
					final String paths = OpenFiles.getPath(this, uri);
					// A Uri that OpenFiles cannot map to a path gives an empty list with no
					// message.
					if (StringUtil.isEmpty(paths)) {
						return arrayList;
					}
					LogUtils.error("===path==" + paths);
					final File file = new File(paths);
					if (file.exists()) {
						MediaData mediaData = new MediaData();
						mediaData.setOriginalDataPath(paths);
						mediaData.setSize((int) file.length());
						mediaData.setTitle(file.getName());
						// Duplicates are filtered through MediaData's equals.
						if (!arrayList.contains(mediaData)) {
							arrayList.add(mediaData);
						}
					} else {
						SpaceUtils.showToast(this, "此文件不存在");
					}
				}
			} else {
				ClipData clip = data.getClipData();
				// In the multi-file case, entries without a path or whose file is missing are
				// skipped silently, unlike the single-file case, which shows a toast.
				if (clip != null && clip.getItemCount() > 0) {
					ArrayList<String> filePaths = new ArrayList<>();
					for (int i = 0; i < clip.getItemCount(); i++) {
						final String paths = OpenFiles.getPath(this, clip.getItemAt(i).getUri());
						if (StringUtil.isEmpty(paths)) {
							continue;
						}
						File file = new File(paths);
						if (file.exists()) {
							MediaData mediaData = new MediaData();
							mediaData.setOriginalDataPath(paths);
							mediaData.setSize((int) file.length());
							mediaData.setSize((int) file.length());
							mediaData.setTitle(file.getName());
							if (!arrayList.contains(mediaData)) {
								arrayList.add(mediaData);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	// 移除选中的文件，并把剩余列表作为结果返回
	private void deletefile3() {
		// Keeps each item of datas whose original path matches no selected item; items with a null
		// or empty path never match and are kept. Example: paths a, b, c with b selected give a,
		// c. The result is set but the screen stays open.
		try {
			if (adapter != null && adapter.getSelectfiles() != null && adapter.getSelectfiles().size() > 0) {
				ArrayList<MediaData> remain = new ArrayList<>();
				for (int i = 0; i < datas.size(); i++) {
					MediaData mediaData = datas.get(i);
					boolean selected = false;
					for (int j = 0; j < adapter.getSelectfiles().size(); j++) {
						MediaData selectData = adapter.getSelectfiles().get(j);
						if (selectData != null && !StringUtil.isEmpty(selectData.getOriginalDataPath()) && mediaData != null
								&& !StringUtil.isEmpty(mediaData.getOriginalDataPath())
								&& mediaData.getOriginalDataPath().equals(selectData.getOriginalDataPath())) {
							selected = true;
						}
					}
					// Same-equal items that appear more than once in datas are kept only once.
					if (!selected && !remain.contains(mediaData)) {
						remain.add(mediaData);
					}
				}
				datas = remain;
				adapter.setDataList(remain);
				adapter.notifyDataSetChanged();
				// Stored as the pending result, so the caller gets the shortened list whenever
				// this screen later finishes, unless another setResult replaces it.
				Intent intent = new Intent();
				intent.putExtra("medias", datas);
				setResult(RESULT_OK, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void clickShow(final FileBean fileBean) {
    }

	@Override
	public void clickMove(FileBean position) {

	}

	/**
	 * Deletes a single server file by its id, through the same request as bulk delete.
	 */
	@Override
	public void clickDelete(FileBean position) {
		deleteFile2(position.getFile_id());
	}

    @Override
    public void modifyFile(FileBean fileBean) {
        refresh();
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    /**
     * On API 30 and above all-files access is required; without it the settings screen is opened
     * and this call returns, so the user must tap add again. Below 30 permissions are requested
     * with code 3, and the picker opens without waiting for the answer.
     */
    private void addFile() {
		if (Build.VERSION.SDK_INT >= 30) {
			// 先判断有没有权限
			if (!Environment.isExternalStorageManager()) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				Uri uri = Uri.parse("package:" + getPackageName());
				intent.setData(uri);
				startActivityForResult(intent, 0);
				return;
			}
		} else {
			requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}

        // Any MIME type, openable content only, several files allowed; the result returns as
        // request 10012.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
		} catch (ActivityNotFoundException ex) {
			SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
		}
    }

    /**
     * Replaces datas with the list from the media subject. The adapter is updated only for a
     * non-empty list, while the count label is always refreshed and shows 0 for null or empty.
     */
    @Override
    public void mediaSelect(ArrayList<MediaData> files, int mediaNum) {
		datas = files;
		if (datas != null && datas.size() > 0) {
			adapter.setDataList(datas);
			adapter.notifyDataSetChanged();
		}
		showFileNumView();
    }

	/**
	 * The count is colored on the assumption that it ends exactly four characters before the end
	 * of the formatted string. Example: for count 12 and a text of length L, the span covers L-6
	 * up to L-4.
	 */
	private void showFileNumView() {
		int selectCount = (datas != null && datas.size() > 0) ? datas.size() : 0;
		String countText = String.format(getString(R.string.str_space_80), selectCount + "");
		String c = selectCount + "";
		SpannableString msp = new SpannableString(countText);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)),
				countText.length() - 4 - c.length(), countText.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_result.setText(msp);
	}

	/**
	 * Without a network only a message is shown. Status 1 starts an upload whose results arrive
	 * through the publish callbacks; status 2 returns datas as "medias" and finishes; any other
	 * status only sets isSubmit.
	 */
	private void clickUpload() {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(
					R.string.str_network_fail));
		} else {
			isSubmit = true;
			switch (status) {
				case 1:

					loadingDialog.loading();
					tvUpload2.setEnabled(false);

					Content2Bean publishData = new Content2Bean();
					publishData.medias = datas;
					publishData.type = "work_file";

					ArrayList<MediaData> array = new ArrayList<>();
					ArrayList<MediaData> array2b = new ArrayList<>();
					// Splits datas: entries with no path or an http path go to medias2, local
					// paths go to medias only if the file still exists, and missing local files
					// are dropped from the upload.
					for (int i = 0; i < datas.size(); i++) {
						MediaData data = datas.get(i);
						String path = data.getOriginalDataPath();
						if (StringUtil.isEmpty(path) || path.startsWith("http")) {//网络文件
							array2b.add(data);
						} else {
							if (FileUtils.isFileExist(path)) {
								array.add(data);
							}
						}
					}
					publishData.medias = array;
					publishData.medias2 = array2b;

					// The service receives the whole Content2Bean under "data".
					Intent service = new Intent(this, PublishNewService.class);
					service.putExtra("data", publishData);
					startService(service);
					break;
				case 2:
					isSubmit = false;
					Intent intent2 = new Intent();
					intent2.putExtra("medias", datas);
					setResult(RESULT_OK, intent2);
					finish();

					break;
			}


		}
	}

	/**
	 * Removes the row by MediaData equals and redraws; the count label is refreshed even when the
	 * list was already empty.
	 */
	@Override
	public void clickLocalDelete(MediaData mediaData) {
		if (datas != null && datas.size() > 0) {
			datas.remove(mediaData);
			adapter.setDataList(datas);
			adapter.notifyDataSetChanged();
		}
		showFileNumView();
	}

	/**
	 * Messages: 10001 reports download success, 10002 reports download failure, and 10014 carries
	 * the picked files, read off the main thread, to be appended to datas.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10001:
					String message = (String) msg.obj;
					SpaceUtils.showToast(PublishWorkFileListManageActivity.this, message);
					break;
				case 10002:
					String message2 = (String) msg.obj;
					SpaceUtils.showToast(PublishWorkFileListManageActivity.this, message2);
					break;
				case 10014:
					// Picked files are added after those already listed, with no check against
					// existing entries, so picking the same file twice lists it twice.
					datas.addAll((ArrayList<MediaData>) msg.obj);
					// An empty list hides the view but leaves the adapter's old data in place.
					if (datas != null && datas.size() > 0) {
						adapter.setDataList(datas);
						adapter.notifyDataSetChanged();
						lvfile.setVisibility(View.VISIBLE);
					} else {
						lvfile.setVisibility(View.GONE);
					}
					showFileNumView();
					break;
			}
		}
	};

	/**
	 * On the first press of back it shows the exit dialog and returns false so the event is not
	 * consumed; every other key event returns true and is consumed.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected String getEmptyViewDesc() {
		return "";
	}
	/**
	 * Base-class back hook; unlike back(), it always returns the current datas as RESULT_OK before
	 * finishing.
	 */
	@Override
	protected void backClick() {
		Intent intent = new Intent();
		intent.putExtra("medias", datas);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Code 3 is the storage request from addFile and code 19 uses a different message; both show a
	 * toast when any permission is denied, and other codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != 3) {
			try {
				if (requestCode == 19) {
					boolean isAllGranted = PermissionUtils.isPermissionGranted(grantResults);
					if (!isAllGranted) {
						SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				boolean isAllGranted = PermissionUtils.isPermissionGranted(grantResults);
				if (!isAllGranted) {
					SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//拖动移动
	private void setupListRecyclerView() {
		// The adapter is built on the current datas reference and then put in selection mode, so
		// rows show check boxes from the start.
		lvfile.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new DragFileItemAdapter(datas, false, PublishWorkFileListManageActivity.this,
				PublishWorkFileListManageActivity.this);
		//默认处于选择状态
		adapter.setSelect(true);
		// The true flag tells the drag list that rows have a fixed size.
		lvfile.setAdapter(adapter, true);
		lvfile.setCanDragHorizontally(false);
		// draglistview 1.4.8 always drags vertically (it has no setCanDragVertically)
		lvfile.setCustomDragItem(new MyDragItem(getContext(), R.layout.item_list_file_local_manage));
	}

	private void CheckChachePhotoFailed() {
	}

	private void cachePhotos() {
	}

	private void cacheWebView(String imageUrl) {
	}

	private void initCacheData() {
	}

	private void loadMore() {
	}

	private void refresh() {
	}

	private void showDelDialog() {
	}

	public void clickCache() {
	}

	@Override
	public void cancelGreate() {

	}

	@Override
	public void cancelPraised() {

	}

	@Override
	public void delCommentSuccess(String commentId, String message) {

	}

	@Override
	public void doGreate() {

	}

	@Override
	public void doPraised(String message) {

	}

	@Override
	public void initData(ContentInfo info) {

	}

	@Override
	public void loadUrl(String url) {

	}

	@Override
	public void mediaSelect(String path) {

	}

	@Override
	public void setCommentNum(int num) {

	}

	@Override
	public void setPriaseNum(int num) {

	}

	@Override
	public void showComment() {

	}

	@Override
	public void showShare() {

	}

	@Override
	public void toImageView(int index, String[] imageUrls) {

	}

	@Override
	public void showCommentDialog(int dataId, String dataType, String dataUrl, String url, String parentId) {

	}

	@Override
	public void toCommentView(String dataId, String url, String str, String dataType, String cid) {

	}

	@Override
	public void toVideoView(String file_ids) {

	}

	@Override
	public void toUserView(String uuid) {

	}

	@Override
	public void finishView() {

	}

	@Override
	public void longClick(final String fileId) {

	}

	@Override
	public boolean startDrag(View itemView, long itemId) {
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public boolean isDragging() {
		return false;
	}

	/**
	 * Floating view shown while a row is dragged, inflated from the same row layout as the list.
	 */
	private static class MyDragItem extends DragItem {

		MyDragItem(Context context, int layoutId) {
			super(context, layoutId);
		}

		/**
		 * Copies the pressed row's title into the drag view and gives its item_layout the list
		 * background color when present; any exception, such as a row without tvTitle, is printed
		 * and the drag view is left as inflated.
		 */
		@Override
		public void onBindDragView(View clickedView, View dragView) {
			try {
				CharSequence text = ((TextView) clickedView.findViewById(R.id.tvTitle)).getText();
				ImageView iv = clickedView.findViewById(R.id.ivCheck);
				((TextView) dragView.findViewById(R.id.tvTitle)).setText(text);
				View dragImage = dragView.findViewById(R.id.item_layout);
				if (dragImage != null) {
					dragImage.setBackgroundColor(dragView.getResources().getColor(R.color.list_item_background));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}
}
