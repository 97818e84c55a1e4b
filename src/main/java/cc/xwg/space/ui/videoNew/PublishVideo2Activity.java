/*
 * Builds the screen where the user composes and uploads a video post, or edits an existing content
 * entry when a "content" extra is present. Media items are gathered into the shared list `datas`,
 * either from the PhotoSelector singleton or from intent extras, and shown in a grid that ends
 * with an add tile. Selectable tags are fetched from the server. On upload, form values are packed
 * into a Content2Bean and handed to PublishNewService. Upload progress and results come back
 * through the PublishDataObserver callbacks, which are registered in setListener and unregistered
 * in onDestroy; error reports are routed through mHandler. findViews has to run before initData,
 * because initData binds the grid adapter to gvImages.
 */
package cc.xwg.space.ui.videoNew;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.HttpAlbumListResult;
import cc.xwg.space.ui.netalbum.NetAlbumActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.BitmapUtil;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PositionActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.publish.PrivaActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.WorkClassicActivity;
import cc.xwg.space.ui.publish.WorkSourceActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 上传视频
 */
public class PublishVideo2Activity extends PBaseActivity implements
		OnClickListener, PublishDataObserver {

	/**
	 * etInput feeds the description (contentDesc). The trimmed text of etInput01 is copied into
	 * three fields: workTitle, blogTitle and honorName. etInput02 supplies honorIssue.
	 */
	private EditText etInput, etInput01, etInput02;
	private TextView textview_1, textview_2, textview_3;

	/**
	 * 照片所在的相册
	 */
	private TextView tvAlbum, tvPosition;

	/**
	 * 私密
	 */
	private TextView tvPrivate, tvALbumPrivate, tvSpeed, tvCount,
			tvPrivateleft;

	/**
	 * Shows the tags returned by getTagList in a four-column grid; the tags chosen here are joined
	 * into content.tags on upload.
	 */
	private RecyclerView listview_tag;

	/**
	 * 已选择的媒体
	 */
	private GridView gvImages;
	/**
	 * Created once in initData(Intent) around the same list object as `datas`, so the grid only
	 * reflects changes made to that exact list.
	 */
	private DataAdapter mediaDataAdapter;

	/**
	 * Every refill clears and re-adds into this one list rather than assigning a new one, because
	 * the adapter keeps the original reference; a new list would leave the grid showing stale
	 * items.
	 */
	private List<MediaData> datas;

	private ScrollView scrollView;

	/**
	 * 进度控件
	 */
	ProgressBar progressBar;
	/**
	 * Progress panel made visible by publishData once there is at least one media item;
	 * publishSuccess hides it again.
	 */
	RelativeLayout layout_progress;
	Button cancel;
	Button btn_stop;
	private TextView tvProgress;

	/* 规定私密异步请求标识 */
	private static final int CODE_PRIVAT = 257;
	/* 规定地点的异步请求标识 */
	private static final int CODE_POSITION = 3;
	/* 规定非默认相册的异步请求标识 */
	private static final int CODE_ALBUM = 4;

	/* 规定采源的异步请求标识 */
	private static final int CODE_SOURCE = 5;
	/* 规定分类的异步请求标识 */
	private static final int CODE_CLASSIC = 6;

	/**
	 * Default privacy is the second entry of Constants.ARRAY_PRIVATS. PrivaActivity results and
	 * initPriavetViewData2 replace it, and its id is sent as content.priva.
	 */
	private Priva privat = Constants.ARRAY_PRIVATS[1];
	private NetAlbumInfo album;

	/**
	 * Overwritten by the "publishType" extra in initData(Bundle). It is sent as content.type, and
	 * in progress() it chooses between the video and photo progress displays.
	 */
	private String publishType = "其他";
	/**
	 * Tells initData(Intent) where the media came from: "PhotoList2Activity", "camera" or
	 * "RecordVideoActivity"; any other value leaves the grid empty.
	 */
	private String from = "";

	/**
	 * 出生的年，月
	 */
	private int year, month;
	/**
	 * Shows the chosen date; its text is sent as content.mediatime.
	 */
	private TextView tvChildTime;

	/**
	 * Default source and category entries, copied into every bean built by publishData and
	 * updateData.
	 */
	private KeyEntry workSource = new KeyEntry("原创", "0");
	private KeyEntry workClassic = new KeyEntry("摄影", "1");

	private TextView tvUpload2;
	private TagAdapter tagAdapter;
	private List<TagBean> tagList;
	/**
	 * Read from the "video_folder" extra; when present, its id is sent as content.videofolder_id.
	 */
	private VideoFolderNew folderInfo;

	private LinearLayout root;
	/**
	 * A non-null value switches the screen to edit mode. rightMarkClick then calls updateData,
	 * back() asks about cancelling the edit, and initVideoView hides the media grid.
	 */
	private ContentInfo info;

	/**
	 * Location values are sent as location_str, with longitud going to content.x and latitude to
	 * content.y.
	 */
	private String address;
	private String latitude;
	private String longitud;
	/**
	 * Reset at the start of every publish, and in publishData it only feeds the log line.
	 */
	private int totalSize;

	/**
	 * Static launcher; the two extras it sets are read back in initData(Bundle).
	 */
	public static void actionStart(Activity activity, String publishType,VideoFolderNew folderInfo) {
		Intent intent = new Intent(activity, PublishVideo2Activity.class);
		intent.putExtra("publishType", publishType);
		intent.putExtra("video_folder",folderInfo);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the keyboard stays hidden when the window first gains
		// focus, even though the layout contains edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_video2;
	}
	
	/**
	 * 1 switches the screen to "image" and 2 to "video"; 0 or any other value keeps the current
	 * type.
	 */
	int mediaType=0;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(publishType.equals("image")||publishType.equals("video")){
			mediaType = intent.getIntExtra("mediaType", 0);
			switch (mediaType) {
			case 0:
				break;
			case 1:
				publishType = "image";
				initView();
				break;
			case 2:
				publishType = "video";
				initView();
				break;
			}
		}
		initData(intent);
	}

	@Override
	protected void findViews() {
		// Every view used later is looked up here, so this must run before initData and initView.
		etInput = (EditText) findViewById(R.id.etInput);
		etInput01 = (EditText) findViewById(R.id.etInput01);
		etInput02 = (EditText) findViewById(R.id.etInput02);
		tvChildTime = (TextView) findViewById(R.id.tvChidTime);
		tvPrivate = (TextView) findViewById(R.id.tvPriva);
		gvImages = (GridView) findViewById(R.id.gvImages);
		tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
		tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
		tvPosition = (TextView) findViewById(R.id.tvPoisition);

		// 进度条控件
		progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		cancel = (Button) findViewById(R.id.cancel);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvCount = (TextView) findViewById(R.id.tvCount);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		textview_1 = (TextView) findViewById(R.id.textview_1);
		textview_2 = (TextView) findViewById(R.id.textview_2);
		textview_3 = (TextView) findViewById(R.id.textview_3);
		tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);

		listview_tag = (RecyclerView) findViewById(R.id.listview_tag);

		root = (LinearLayout) findViewById(R.id.root);
		root.getRootView().setBackgroundColor(
				getContext().getResources().getColor(R.color.white));
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
		
		findTitleView();
	}

	@Override
	protected void setListener() {
		// The subject registration lets progress and result callbacks reach this activity;
		// onDestroy undoes it.
		findViewById(R.id.llAlbum).setOnClickListener(this);
		findViewById(R.id.llDate).setOnClickListener(this);
		findViewById(R.id.llPosition).setOnClickListener(this);
		findViewById(R.id.llPrivae).setOnClickListener(this);
		findViewById(R.id.llSource).setOnClickListener(this);
		findViewById(R.id.llClassic).setOnClickListener(this);
		setTitleRightClickListener(this);
		cancel.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
		tvUpload2.setOnClickListener(this);
		PublishDataSubject.getInstance().registerDataSubject(this);
	}

	private long selectTime;

	/**
	 * selectTime starts at now and serves as the date picker's initial date. The extras are read
	 * before initData(Intent) and initView run.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		selectTime = System.currentTimeMillis();
		publishType = getIntent().getStringExtra("publishType");
		folderInfo = (VideoFolderNew) getIntent().getSerializableExtra(
				"video_folder");
		initData(getIntent());
		initView();
	}

	private void initData(Intent intent) {
		
		// Whatever came before is cleared, so each call rebuilds `datas` from the current source.
		from = intent.getStringExtra("from");
		info = (ContentInfo) getIntent().getSerializableExtra("content");
		
		if (datas == null) {
			datas = new ArrayList<MediaData>();
		}
		datas.clear();
		// PhotoSelector's selection is copied with addAll, so `datas` is a separate list from the
		// selector's and survives later clearImages calls.
		if (from != null && from.equals("PhotoList2Activity")) {
			ArrayList<MediaData> selectList = PhotoSelector.getInstance()
					.getPhotos();
			datas.addAll(selectList);
		} else if (from != null && from.equals("camera")) {
			// A camera capture is added to the shared selection only if contains() does not
			// already find it, so repeated deliveries do not duplicate it; the whole selection is
			// then copied.
			MediaData mediaData = (MediaData) intent.getSerializableExtra("data");
			if (!PhotoSelector.getInstance().getPhotos().contains(mediaData)) {
				PhotoSelector.getInstance().addPhotoSelected(mediaData);
			}
			datas.addAll(PhotoSelector.getInstance().getPhotos());
		} else if (from != null && from.equals("RecordVideoActivity")) {
			// A recorded video arrives as a single item and forces the video type, whatever type
			// the intent asked for.
			MediaData mediaData = (MediaData) intent.getSerializableExtra("data");
			datas.add(mediaData);
			publishType = "video";
		}
		if (mediaDataAdapter == null) {
			mediaDataAdapter = new DataAdapter(datas);
		}
		// The adapter is re-attached on each call so the grid redraws from the refilled list.
		gvImages.setAdapter(mediaDataAdapter);
		// A fresh tag request is made on every call, including the one from onNewIntent.
		getTagList();
	}

	private void initView() {
		tvTitleBack.setText(getString(R.string.str_back_1));
		// The video layout is used no matter what publishType holds.
		initVideoView();
	}

	/**
	 * 设置采源
	 * 
	 * @param keyEntry
	 */
	protected void setWorkSource(KeyEntry keyEntry) {
		TextView tvSource = ((TextView) findViewById(R.id.tvSource));
		tvSource.setText(keyEntry.name);
	}

	/***
	 * 设置分类
	 * 
	 * @param keyEntry
	 */
	protected void setWorkClassic(KeyEntry keyEntry) {
		TextView tvClassic = ((TextView) findViewById(R.id.tvClassic));
		tvClassic.setText(keyEntry.name);
	}

	/**
	 * The stored album's _id becomes content.album_id on publish or update.
	 */
	private void setAlbum(NetAlbumInfo album) {
		tvAlbum.setText(album.getTitle());
		tvALbumPrivate.setText(album.getPrivatedStr());
		tvALbumPrivate
				.setCompoundDrawables(DrawableUtil.getCompoundDrawable(this,
						album.getPrivatedShowSmallIcon()), null, null, null);
		this.album = album;
	}

	/**
	 * Requests page 1 with 10 entries and treats the first returned album as the default; the uuid
	 * is only sent when a login is present.
	 */
	private void getNetDefaultAlbum() {
		RequestParams params = new RequestParams();
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
		}
		params.put("p", 1);
		params.put("pagesize", 10);
		SpaceClient.getInstance().post(this,
				"https://i.album-host.example/Api/Album/get_list", params,
				new SpaceHttpHandler<HttpAlbumListResult>(this) {
					@Override
					public void onGetDataSuccess(HttpAlbumListResult data) {
						if (data != null && data.album != null
								&& data.album.size() > 0) {
							NetAlbumInfo album = data.album.get(0);
							setAlbum(album);
						}
					};
				});
	}

	@Override
	public void onClick(View v) {
		// Each tappable row opens a picker for a result, using the request codes declared above;
		// the title's right button and tvUpload2 both lead to rightMarkClick.
		int id = v.getId();
		if (id == R.id.llDate) {
			clickDate();
		} else if (id == R.id.llAlbum) {
			Intent intent = new Intent(this, NetAlbumActivity.class);
			intent.putExtra("ccid", SpaceApplication.getInstance()
					.getLoginInfo().getSuid());
			intent.putExtra("isResult", true);
			startActivityForResult(intent, CODE_ALBUM);
		} else if (id == R.id.llPosition) {
			// Location needs ACCESS_FINE_LOCATION first. Request code 18 is matched in
			// onRequestPermissionsResult, which opens PositionActivity once the permission is
			// granted.
			if (!PermissionUtils.isGranted(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
			} else {
				startActivityForResult(new Intent(this, PositionActivity.class),
						CODE_POSITION);
			}
		} else if (id == R.id.llPrivae) {
			startActivityForResult(new Intent(this, PrivaActivity.class),
					CODE_PRIVAT);
		} else if (id == R.id.llSource) {
			startActivityForResult(new Intent(this, WorkSourceActivity.class),
					CODE_SOURCE);
		} else if (id == R.id.llClassic) {
			startActivityForResult(new Intent(this, WorkClassicActivity.class),
					CODE_CLASSIC);
		} else if (id == R.id.tvRight) {
			rightMarkClick();
		} else if (id == R.id.cancel) {
			// 取消上传
			SpaceApplication.getInstance().isCancle = true;
			cancelUploadPhoto();
			finish();
		} else if (id == R.id.btn_stop) {
			// 停止
			if (isCancel) {
				SpaceApplication.getInstance().isCancle = false;
				// 开始上传
				publishData();
				isCancel = false;
				btn_stop.setText("暂停");
			} else {
				SpaceApplication.getInstance().isCancle = true;
				// 暂停
				cancelUploadPhoto();
				isCancel = true;
				btn_stop.setText("上传");
			}
		} else if (id == R.id.tvUpload2) {
			rightMarkClick();
		}
	}

	/**
	 * When count equals the number of items, the upload is treated as already sent, and only a
	 * toast is shown. Otherwise the screen is marked cancelled, the upload status reset, the
	 * shared selection cleared and the service stopped; with count 0 and one item, for example,
	 * the service is stopped.
	 */
	private void cancelUploadPhoto() {
		if (count != datas.size()) {
			isCancel = true;
			uploadStatus = 0;
			setTagAdapterUploadStatus();
			PhotoSelector.getInstance().clearImages();
			stopService(new Intent(this, PublishNewService.class));
		} else {
			SpaceUtils.showToast(getApplicationContext(),
					"已上传视频成功，正提交数据，请稍候");
		}
	}

	/**
	 * Also used as the message code that tells mHandler to refresh the grid.
	 */
	private static final int CODE_SELECT_PHOTO = 10001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_PRIVAT:// 私密设置
				// The returned Priva may be null; publishData and updateData skip priva in that
				// case.
				privat = (Priva) data.getSerializableExtra("data");
				break;
			case CODE_ALBUM:// 相册设置
				NetAlbumInfo album = (NetAlbumInfo) data
						.getSerializableExtra("data");
				if (album != null) {
					setAlbum(album);
				}
				break;
			case CODE_DAP:// 选择出生日期
				// Missing extras default to 0, which clickDate treats as "not chosen".
				year = data.getIntExtra("year", 0);
				month = data.getIntExtra("month", 0);
				tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
				break;
			// The grid's list is refilled from the shared selection, and the refresh is posted
			// through mHandler.
			case CODE_SELECT_PHOTO: // 选择照片，返回
				if (datas != null && datas.size() > 0) {
					datas.clear();
				}
				ArrayList<MediaData> selectList = PhotoSelector.getInstance()
						.getPhotos();
				if (selectList != null && selectList.size() > 0) {

					datas.addAll(PhotoSelector.getInstance().getPhotos());
				}
				mHandler.sendEmptyMessage(CODE_SELECT_PHOTO);
				break;
			}
		}
	}

	/**
	 * Opens at selectTime with today as the latest date, and stores the picked date as yyyy-MM.
	 * Afterwards the third child of the picker's first row is hidden, which depends on the
	 * platform DatePicker's internal layout.
	 */
	private void showTimePicher() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(selectTime);
		DatePickerDialog dlg = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						Calendar c = Calendar.getInstance();
						c.set(year, monthOfYear, dayOfMonth);
						selectTime = c.getTimeInMillis();
						tvChildTime.setText(DateUtil.showTimeSimpleFormat(
								selectTime, "yyyy-MM"));

					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dlg.getDatePicker().setMaxDate(System.currentTimeMillis());
		dlg.show();
		DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) dlg.getWindow()
				.getDecorView());
		if (dp != null) {
			// 隐藏日的选择
			ViewGroup root = (ViewGroup) dp.getChildAt(0);
			ViewGroup topView = (ViewGroup) root.getChildAt(0);
			topView.getChildAt(2).setVisibility(View.GONE);
		}
	}

	/**
	 * 上传
	 */
	protected void publishData() {
		// Checks run in order: at least one video, every file present, then network and login;
		// only then is the bean built and the service started.
		totalSize = 0;
		long contentSize = 0;
		if ("video".equals(publishType) && datas.size() == 0) {
			DialogNewActivity.actionStart(getApplicationContext(), "请添加视频");
			return;
		}
		LoginInfo userInfo = SpaceApplication.getInstance().getLoginInfo();
		List<Long> fileSize = new ArrayList<>();
		boolean canPulish = true;
		for (int i = 0; i < datas.size(); i++) {
			String path = datas.get(i).getOriginalDataPath();
			// The first missing file stops the loop; canPulish then blocks the publish after the
			// toast.
			if (!FileUtils.isFileExist(path)) {
				SpaceUtils.showToast(this, "选择的文件可能不存在");
				canPulish = false;
				break;
			}
			// When getSize() throws (for example because it returned null), the size is read from
			// the file on disk instead.
			try {
				contentSize = datas.get(i).getSize().intValue();
			} catch (Exception e) {
				File file = new File(path);
				contentSize = file.length();
			}
			totalSize += contentSize;
			fileSize.add(contentSize);
		}

		// The network check comes after the file loop, so a missing file and no network can both
		// be reported.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}
		if (userInfo != null && canPulish) {
			hideSoftInput();

			Content2Bean content = new Content2Bean();
			content.workClassic = workClassic;
			content.workSource = workSource;
			// The same trimmed title goes into three fields, while the description is kept
			// untrimmed.
			content.workTitle = etInput01.getText().toString().trim();
			content.blogTitle = etInput01.getText().toString().trim();
			content.honorName = etInput01.getText().toString().trim();
			content.honorIssue = etInput02.getText().toString().trim();
			content.contentDesc = etInput.getText().toString();
			content.medias = datas;
			content.size = "";
			content.uuid = userInfo.getUuid();
			content.mediatime = tvChildTime.getText().toString();
			content.x = longitud;
			content.y = latitude;
			if (album != null) {
				content.album_id = album._id;
			}
			if (privat != null) {
				content.priva = privat.getId();
			}

			if (folderInfo != null) {
				content.videofolder_id = folderInfo.getVideofolder_id();
			}

			// A limit of 0 is treated as unset and replaced with 100 MB (104857600 bytes); in this
			// method it is only used in the log line.
			if (userInfo.getLimit_size() == 0) {
				userInfo.setLimit_size(100 * 1024 * 1024);
			}
			LogUtils.error("==totalSize==" + totalSize
					+ "==="
					+ (userInfo.getLimit_size() - userInfo.getUsed_size()));

			if (datas.size() > 0) {
				layout_progress.setVisibility(View.VISIBLE);
				// Posted so the scroll runs after the progress panel has been laid out, bringing
				// it into view.
				scrollView.post(new Runnable() {

					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
			// Selected tag names are joined with commas and no trailing comma; for example "a",
			// "b" and "c" become "a,b,c".
			if (tagAdapter != null && tagAdapter.getSelectTagData() != null
					&& tagAdapter.getSelectTagData().size() > 0) {
				List<TagBean> selects = tagAdapter.getSelectTagData();
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < selects.size(); i++) {
					b.append(selects.get(i).getTag_name());
					if (i < selects.size() - 1) {
						b.append(",");
					}
				}
				content.tags = b.toString();
			}
			// Both upload controls are disabled to block a second submit; only the
			// MSG_PUBLISH_ERROR branch of mHandler enables them again.
			tvTitleRight.setEnabled(false);
			tvUpload2.setEnabled(false);
			tvUpload2.setVisibility(View.VISIBLE);
			
			// Status 1 blocks the grid's add tile and is passed to the tag adapter.
			uploadStatus = 1;
			setTagAdapterUploadStatus();
			content.type = publishType;

			// 位置的信息
			content.location_str = this.address;
			// The bean travels to PublishNewService under "data". Clearing the selector afterwards
			// does not empty `datas`, which holds its own copy.
			Intent sintent = new Intent(this, PublishNewService.class);
			sintent.putExtra("data", content);
			startService(sintent);
			PhotoSelector.getInstance().clearImages();

		}
	}
	/**
	 * Edit path. It sends no media and skips the file checks and the progress panel, and marks the
	 * bean with the existing content id and opration_status 1. `info` is non-null here because
	 * rightMarkClick only calls this in edit mode.
	 */
	private void updateData() {
		totalSize = 0;
		LoginInfo userInfo = SpaceApplication.getInstance().getLoginInfo();
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}
		if (userInfo != null ) {
			hideSoftInput();

			Content2Bean content = new Content2Bean();
			content.workClassic = workClassic;
			content.workSource = workSource;
			content.workTitle = etInput01.getText().toString().trim();
			content.blogTitle = etInput01.getText().toString().trim();
			content.honorName = etInput01.getText().toString().trim();
			content.honorIssue = etInput02.getText().toString().trim();
			content.contentDesc = etInput.getText().toString();
			content.uuid = userInfo.getUuid();
			content.mediatime = tvChildTime.getText().toString();
			content.x = longitud;
			content.y = latitude;
			if (album != null) {
				content.album_id = album._id;
			}
			if (privat != null) {
				content.priva = privat.getId();
			}

			if (userInfo.getLimit_size() == 0) {
				userInfo.setLimit_size(100 * 1024 * 1024);
			}
			tvTitleRight.setEnabled(false);
			tvUpload2.setEnabled(false);
			tvUpload2.setVisibility(View.VISIBLE);
			content.type = publishType;

			// 位置的信息
			content.location_str = this.address;
			content.id = info.getContent_id();
			content.opration_status = 1;
			Intent sintent = new Intent(this, PublishNewService.class);
			sintent.putExtra("data", content);
			// The original ContentInfo goes along as "content_info" next to the edited bean.
			sintent.putExtra("content_info", info);
			startService(sintent);
			PhotoSelector.getInstance().clearImages();

		}
	}

	/**
	 * Shared with the grid adapter and TagAdapter; progress and error handling reset it to 0.
	 */
	private int uploadStatus = 0;// 0-未上传，1-正在上传
	/**
	 * Compared with datas.size() in cancelUploadPhoto to decide whether stopping is still
	 * possible.
	 */
	private int count = 0;

	@Override
	protected void onDestroy() {
		// Unregisters so callbacks stop reaching a destroyed screen, empties the shared selection
		// so the next picker starts fresh, and lowers the global cancel flag raised by cancel or
		// pause.
		super.onDestroy();
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		PhotoSelector.getInstance().clearImages();
		SpaceApplication.getInstance().isCancle = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted and super is not called, so the screen only closes through the
		// confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void back() {
		String desc= "您确定取消上传吗？";
		if(info!=null){
			desc = "您确定取消编辑吗？";
		}
		new CommonDialogNew2.Builder(this)
				.setOnConfirmListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						finish();
					}
				}).setContent(desc)
				.setOutTouchDismiss(false).create().show();
	}

	/**
	 * Progress value and time of the previous callback, used to estimate upload speed; filesize is
	 * the byte count the estimate scales by.
	 */
	private long lastProgressTime;
	private int lastProgress = 0;
	private long filesize;

	/**
	 * Speed is derived from KB per percent times the progress gained since the last call. Example:
	 * filesize 52428800 bytes gives 512 KB per percent; moving from 10 to 14 over 2 s gives 2048
	 * KB / 2 = 1024 KB/s, shown as "1MB/s". A gap of one second or less (including 0, after
	 * integer truncation) uses the raw amount, which avoids dividing by zero.
	 */
	protected void showVideoPrgressview(int progress) {
		// 视频上传详情
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		// 每1%进度对应的KB数
		long filesizeTemp = filesize / 1024 / 100;
		DecimalFormat format=new DecimalFormat("#.##");

		double cur;
		if (lastProgress > 0) {
			cur = progress - lastProgress;
			// 距上次进度的秒数
			long ss = (System.currentTimeMillis() - lastProgressTime) / 1000;
			double uploadSizeTemp = cur * filesizeTemp;
			// A zero or negative gain (same or lower progress) leaves the previous speed text
			// unchanged.
			if (uploadSizeTemp > 0) {
				double speed;
				if(ss>1){
					speed = uploadSizeTemp / ss;
				}else{
					speed=uploadSizeTemp;
				}
				if (speed >= 1024) {
					tvSpeed.setText(format.format(speed/1024.0)+ "MB/s");
				} else {
					tvSpeed.setText((int) speed + "KB/s");
				}
			}
		} else {
			// On the first callback (lastProgress 0), the whole progress so far counts as one
			// interval.
			cur = progress;
			double uploadSizeTemp = cur * filesizeTemp;
			if (uploadSizeTemp > 0) {
				if (uploadSizeTemp >= 1024) {
					tvSpeed.setText(format.format(uploadSizeTemp/1024.0)+ "MB/s");
				} else {
					tvSpeed.setText((int) uploadSizeTemp + "KB/s");
				}
			}
		}
		lastProgress = progress;
		lastProgressTime = System.currentTimeMillis();
	}

	/**
	 * position is zero-based, so the first of three items shows "1/3". The speed text here is the
	 * cumulative size for the current percent, not a rate.
	 */
	protected void showPhotoProgressView(int position, int progress) {

		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		tvCount.setText(position + 1 + "/" + datas.size());
		// 每1%进度对应的KB数
		long filesizeTemp = filesize / 1024 / 100;
		DecimalFormat format=new DecimalFormat("#.##");
		double cur = progress;
		double uploadSizeTemp = cur * filesizeTemp;
		if (uploadSizeTemp > 0) {
			if (uploadSizeTemp >= 1024) {
				tvSpeed.setText(format.format(uploadSizeTemp/1024.0) + "MB/s");
			} else {
				tvSpeed.setText((int) uploadSizeTemp + "KB/s");
			}
		}
	 
	}

	@Override
	public void startPublishData(Object sender) {

	}

	@Override
	public void publishSuccess(Object sender) {
		PhotoSelector.getInstance().clearImages();
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		setTagAdapterUploadStatus();
		new CommonDialogNew2.Builder(this)
		.setOnConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent("上传成功！")
		.setIsCouple(false)
		.setOutTouchDismiss(false).create().show();
	}

	@Override
	public void publishError(Object sender) {
		// The sender becomes the message object, which mHandler casts to String for the error
		// text.
		mHandler.obtainMessage(MSG_PUBLISH_ERROR, sender)
				.sendToTarget();
	}

	@Override
	public void uploadSuccess(Object sender, String path) {

	}

	@Override
	public void progress(int position, UploadResult result, int progress) {
		if ("video".equals(publishType)) {
			showVideoPrgressview(progress);
		} else {
			showPhotoProgressView(position, progress);
		}
	}

	private static final int MSG_PUBLISH_ERROR = 10012;

	/**
	 * Refreshes the grid after a picker returns, and restores the form after a failed upload.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CODE_SELECT_PHOTO:
				if (mediaDataAdapter != null) {
					mediaDataAdapter.notifyDataSetChanged();
				}
				break;
			case MSG_PUBLISH_ERROR:
				try {
					// The try/catch covers a sender that is not a String. The dialog is suppressed
					// when there is no text, or when the user has paused or cancelled (isCancel).
					String obj = (String) msg.obj;
					tvTitleRight.setEnabled(true);
					tvUpload2.setEnabled(true);
					tvUpload2.setVisibility(View.VISIBLE);
					
					uploadStatus = 0;
					setTagAdapterUploadStatus();
					if (obj != null && !isCancel) {
						DialogNewActivity.actionStart(getContext(),
								obj.toString());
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
	 * Grid adapter over the activity's `datas` list, with one extra add tile after the items.
	 */
	class DataAdapter extends BaseAdapter {

		List<MediaData> datas;
		public DisplayImageOptions imageOptions;

		public DataAdapter(List<MediaData> datas) {
			this.datas = datas;
			imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
		}

		@Override
		public int getCount() {
			// The add tile is dropped only when the list holds exactly PhotoSelector.MAX_SELECTED
			// items; with 2 items below that limit, getCount is 3 and position 2 is the add tile.
			if (datas.size() == PhotoSelector.MAX_SELECTED
					&& datas.size() != 0) {
				return datas.size();
			}
			return datas.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so image, delete visibility and click listeners are all reset on
			// every bind to avoid carrying over another item's state.
			if (null == convertView) {
				convertView = LayoutInflater.from(PublishVideo2Activity.this)
						.inflate(R.layout.item_publish_photos, null);
			}
			DarkImageView iv = (DarkImageView) convertView
					.findViewById(R.id.ivImg);
			ImageView idel = (ImageView) convertView.findViewById(R.id.ivDel);
			if (position < datas.size()) {
				final MediaData data = datas.get(position);
				// dataType "2" marks a video: its thumbnail comes from BitmapUtil, and tapping it
				// plays the original file. Other items are loaded from disk through ImageLoader.
				if (data.dataType.equals("2")) {
					iv.setImageBitmap((BitmapUtil.showVideoThumbnail(data.getPublishShowPath())));
				} else {
					ImageLoader.getInstance().displayImage(
							"file://" + data.getPublishShowPath(), iv,
							imageOptions);
				}
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (data.dataType.equals("2")) {
							Intent intent = new Intent(PublishVideo2Activity.this,
									PlayVideoActivity.class);
							intent.putExtra("videoFilePath",
									data.getOriginalDataPath());
							intent.putExtra("islocalvideo", true);
							startActivity(intent);
						}
					}
				});
				idel.setVisibility(View.VISIBLE);
				idel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An item is removed both from the shared list and from PhotoSelector by
						// its original path, so reopening the picker does not restore it.
						datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(
								data.getOriginalDataPath());
						notifyDataSetChanged();
					}
				});

			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.publish_add_photo_1, iv,
						imageOptions);
				idel.setVisibility(View.GONE);

				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The add tile is ignored while an upload is running; otherwise it opens
						// the picker with the current type and returns through CODE_SELECT_PHOTO.
						if (uploadStatus == 1) {
							SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
							return;
						}
						Intent intent = new Intent(PublishVideo2Activity.this,
								PhotoList2Activity.class)
								.putExtra("publishType", publishType);
						startActivityForResult(intent, CODE_SELECT_PHOTO);
					}
				});
			}
			return convertView;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 18 is the code used when the position row requested location permission.
		if (requestCode == 18) {
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)) {
					startActivityForResult(
							new Intent(this, PositionActivity.class),
							CODE_POSITION);
				} else {
					SpaceUtils
							.showToast(getApplicationContext(),
									getString(R.string.str_location_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 博主圈
	 */
	private void initBlogView() {
		// Blog form: a single 30-character title with a counter, and no media grid. In edit mode
		// the title, text and privacy are pre-filled from `info`.
		try {
			textview_1.setText(getString(R.string.str_publish_blog_1));
			textview_2.setText(getString(R.string.str_publish_blog_2));
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			etInput.setHeight((int) getResources().getDimension(
					R.dimen.publish_input_height));
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					30) });
			gvImages.setVisibility(View.GONE);
			etInput01.addTextChangedListener(new TextViewTextChangeListener(
					((TextView) findViewById(R.id.tvInput01Num)), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
			if (info == null) {
				setTitleCenterText(getString(R.string.str_publish_title_1));
				etInput01.setHint(getString(R.string.str_publish_blog_3));
				etInput.setHint(getString(R.string.str_publish_blog_4));
			} else {
				setTitleCenterText(getString(R.string.str_publish_title_6));
				etInput01.setText(info.getTitle());
				etInput.setText(info.getContent());
				initPriavetViewData2(info.getPrivated()); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 荣誉
	 */
	private void initHonorView() {
		// Honor form: two 20-character fields with counters, plus honor-specific hints and date
		// label.
		try {
			setTitleCenterText(getString(R.string.str_publish_title_2));
			textview_1.setText(getString(R.string.str_publish_honor_1));
			textview_2.setText(getString(R.string.str_publish_honor_2));
			findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			etInput01.addTextChangedListener(new TextViewTextChangeListener(
					((TextView) findViewById(R.id.tvInput01Num)), 20));
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			etInput02.addTextChangedListener(new TextViewTextChangeListener(
					((TextView) findViewById(R.id.tvInput02Num)), 20));
			etInput02.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/20)");
			((TextView) findViewById(R.id.tvInput02Num)).setText("(0/20)");
			etInput01.setHint(getString(R.string.str_publish_honor_4));
			etInput02.setHint(getString(R.string.str_publish_honor_5));
			etInput.setHint(getString(R.string.str_publish_honor_6));
			((TextView) findViewById(R.id.tvDateTime))
					.setText(getString(R.string.str_publish_honor_7));

			textview_3.setVisibility(View.VISIBLE);
			textview_3.setText(getString(R.string.str_publish_honor_3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWorkView() {
		// Work form: shows the source and category rows, limits the title to 30 characters, and
		// displays the current source and category defaults.
		try {
			setTitleCenterText(getString(R.string.str_publish_title_3));
			textview_1.setText(getString(R.string.str_publish_work_1));
			textview_2.setText(getString(R.string.str_publish_work_2));
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			findViewById(R.id.llSource).setVisibility(View.VISIBLE);
			findViewById(R.id.llClassic).setVisibility(View.VISIBLE);

			findViewById(R.id.source_line).setVisibility(View.VISIBLE);
			findViewById(R.id.ablum_line).setVisibility(View.VISIBLE);

			etInput01.setHint(getString(R.string.str_publish_work_3));
			etInput.setHint(getString(R.string.str_publish_work_4));
			etInput01.addTextChangedListener(new TextViewTextChangeListener(
					((TextView) findViewById(R.id.tvInput01Num)), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });

			setWorkClassic(workClassic);
			setWorkSource(workSource);
		} catch (Exception e) {

		}
	}

	private void initPhotoView() {
		// Photo form: description limited to 140 characters, album row visible, and the default
		// album fetched from the server.
		setTitleCenterText(getString(R.string.str_publish_title_4));
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
		findViewById(R.id.llPosition).setVisibility(View.GONE);
		findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);

		findViewById(R.id.llPrivae).setVisibility(View.GONE);
		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
		findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
		findViewById(R.id.date_line).setVisibility(View.VISIBLE);

		etInput.addTextChangedListener(new TextViewTextChangeListener(
				((TextView) findViewById(R.id.tvInputNum)), 140));
		etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
		((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

		textview_3.setVisibility(View.VISIBLE);
		textview_3.setText(getString(R.string.str_publish_photo_1));
		etInput.setHint(getString(R.string.str_publish_photo_2));
		getNetDefaultAlbum();
	}

	private void initVideoView() {
		// The 140-character limit and counter apply to the description. A new post shows the media
		// grid; an edit hides it and pre-fills the text.
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
		findViewById(R.id.llPosition).setVisibility(View.GONE);
		findViewById(R.id.llAlbum).setVisibility(View.GONE);
		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
		findViewById(R.id.llPrivae).setVisibility(View.GONE);

		etInput.addTextChangedListener(new TextViewTextChangeListener(
				((TextView) findViewById(R.id.tvInputNum)), 140));
		etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
		((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

		textview_3.setVisibility(View.VISIBLE);
		textview_3.setText(getString(R.string.str_space_55));
		if(info==null){
			setTitleCenterText(getString(R.string.str_publish_title_5));
			findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
			gvImages.setVisibility(View.VISIBLE);
		}else{
			setTitleRightText(getString(R.string.str_publish_photo_7));
			setTitleCenterText(getString(R.string.str_publish_title_9));
			findViewById(R.id.images_lnie).setVisibility(View.GONE);
			// The description is only pre-filled when the stored title is non-empty.
			if(!StringUtil.isEmpty(info.getTitle()))
			etInput.setText(info.getTitle());
			gvImages.setVisibility(View.GONE);
		}
	}

	/* 选择日期的异步请求标识 */
	private static final int CODE_DAP = 66;

	/**
	 * 按私密值找到对应的私密设置
	 */
	private void initPriavetViewData2(int privated) {

		// Matching compares string ids, so privated 2 matches an entry whose id is "2". The first
		// match wins; with no match, privat stays unchanged.
		for (int i = 0; i < Constants.ARRAY_PRIVATS.length; i++) {
			Priva tmp = Constants.ARRAY_PRIVATS[i];
			if (tmp != null && !StringUtil.isEmpty(tmp.getId())
					&& tmp.getId().equals(privated + "")) {
				privat = tmp;
				break;
			}
		}

	}

	/**
	 * 右上角的上传动作
	 */
	private void rightMarkClick() {
		// `info` decides between creating a new post and updating the existing one.
		if(info==null){
			publishData();
		}else{
			updateData();
		}
	}

	/**
	 * True after pause or cancel, and reset when the upload resumes; mHandler reads it to suppress
	 * error dialogs.
	 */
	private boolean isCancel = false;

	private void initTagViewData() {
		// The tag grid is only built when tags exist, with four columns and 20 spacing; each
		// successful load creates a new adapter.
		if (tagList != null && tagList.size() > 0) {
			tagAdapter = new TagAdapter(this, tagList, "");
			GridLayoutManager manager = new GridLayoutManager(
					getApplicationContext(), 4);
			listview_tag.setLayoutManager(manager);
			listview_tag.addItemDecoration(new SpaceItemDecoration(20));
			listview_tag.setAdapter(tagAdapter);
		}
	}

	private void getTagList() {
		// Requests tag type 2 for the logged-in user; an empty or missing list leaves the tag grid
		// as it was.
		SpaceHttpRequest.getInstance().getTagList(
				this,
				SpaceApplication.getInstance().getLoginInfo().getUuid(),
				2,
				new SpaceHttpHandler<TagListResult>(PublishVideo2Activity.this) {
					@Override
					public void onGetDataSuccess(TagListResult data) {
						if (null != data && data.list != null
								&& data.list.size() > 0) {
							tagList = data.list;
							initTagViewData();
						}
					}
				});
	}

	private void setTagAdapterUploadStatus() {
		// Does nothing until tags have loaded, so an upload status set earlier is not applied to
		// TagAdapter.
		if (tagAdapter != null) {
			tagAdapter.setUploadStatus(uploadStatus);
		}
	}

	/**
	 * 点击生日
	 */
	private void clickDate() {
		// Zero means unchosen. Calendar.MONTH is zero-based, so +1 gives a 1-based month (March
		// yields 3). Set values persist, so the picker reopens at the last choice.
		if (year == 0) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		if (month == 0) {
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		DatePickerAcitivity.actionStart(this, year, month);
	}

}
