/*
 * Builds the screen where a user assembles media and details for one post and hands them to
 * PublishNewService as a single Content2Bean. Media come from the shared PhotoSelector or the
 * launching intent into the datas list, which DataAdapter shows in the grid. Pickers started for a
 * result fill in the date, privacy, position and work fields. The activity registers with
 * PublishDataSubject so that progress, success and error reports come back through the
 * PublishDataObserver methods, and it unregisters in onDestroy. The isCancel and uploadStatus
 * fields and the app-wide isCancle flag together track whether an upload is running, paused or
 * cancelled.
 */
package cc.xwg.space.ui.ccflash.original;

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
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashMediaBean;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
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
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.amap.api.services.core.PoiItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 发布数据
 */
public class AddPhotoActivity extends PBaseActivity implements OnClickListener, PublishDataObserver {
	private TextView tvDateTime;
	private TextView tvPrivate;
	private GridView gvImages;
	private EditText etInput;
	private EditText etInput01;// 标题
	private EditText etInput02;
	private TextView tvAlbum;
	private TextView tvALbumPrivate;
	private TextView tvPosition;
	ProgressBar progressBar;
	private TextView tvProgress;
	private TextView tvSpeed;
	private TextView tvCount;
	private RecyclerView listview_tag;
	ScrollView scrollView;
	private TextView textview_1;
	private TextView textview_2;
	private TextView textview_3;
	private TextView tvUpload2;
	RelativeLayout layout_progress;
	private TextView tvPrivateleft;
	Button cancel;
	Button btn_stop;
	private DataAdapter mediaDataAdapter;

	/**
	 * Defaults to the second entry of Constants.ARRAY_PRIVATS; a CODE_PRIVAT result replaces it,
	 * and publishData sends its id as bean.priva.
	 */
	private Priva privat = Constants.ARRAY_PRIVATS[1];
	/**
	 * initData overwrites this with the intent's publishType extra, and forces "video" when the
	 * media came from RecordVideoActivity; initView calls equals on it, so the launching intent
	 * needs that extra.
	 */
	private String publishType = "其他";// blog - 日志 honor - 荣誉 work - 作品 image -
										// 图片 video - 视频

	private CCFlashAlbumBean album;

	/**
	 * Request codes for the pickers opened from onClick; the date picker (66), the photo picker
	 * (10001) and the location permission (18) use literal codes instead.
	 */
	private static final int CODE_PRIVAT = 0X101;
	private static final int CODE_POSITION = 0X003;
	private static final int CODE_ALBUM = 0X004;
	private static final int CODE_SOURCE = 0X005;
	private static final int CODE_CLASSIC = 0X006;
	/**
	 * The same list instance is handed to DataAdapter, so it is cleared and refilled in place
	 * rather than replaced; a new list would leave the grid showing the old one.
	 */
	private List<MediaData> datas;
	/**
	 * The part of datas that publishData actually sends, rebuilt on each publish attempt;
	 * cancelUploadPhoto and showPhotoProgressView read its size.
	 */
	private List<MediaData> datas_upload;
	/**
	 * Tag naming the screen that launched this one; initData uses it to pick where the initial
	 * media come from.
	 */
	private String from = "";
	/**
	 * Defaults shown in the work layout until WorkSourceActivity or WorkClassicActivity return a
	 * different KeyEntry; both are copied into the bean unchanged.
	 */
	private KeyEntry workSource = new KeyEntry("原创", "0");
	private KeyEntry workClassic = new KeyEntry("摄影", "1");
	/**
	 * True after the user pauses or cancels; it flips the btn_stop label and keeps handler message
	 * 10012 from showing an error dialog for an upload the user stopped.
	 */
	private boolean isCancel = false;
	/**
	 * 0 when idle, 1 while publishing; mirrored into the tag adapter, and a value of 1 blocks the
	 * grid's add tile.
	 */
	private int uploadStatus = 0;// 1 表示正在添加中

	/**
	 * Launch with only a publish type, so initData sees no album, content or from extras.
	 */
	public static void actionStart(Activity context, String pulishType) {
		Intent intent = new Intent(context, AddPhotoActivity.class);
		intent.putExtra("publishType", pulishType);
		context.startActivity(intent);
	}

	/**
	 * The album bean goes under "albumInfo", the key initData reads; in the image layout its name
	 * is then shown and its id is sent with the post.
	 */
	public static void actionStart(Activity context, String pulishType, CCFlashAlbumBean  albumBean) {
		Intent intent = new Intent(context, AddPhotoActivity.class);
		intent.putExtra("publishType", pulishType);
		intent.putExtra("albumInfo",  albumBean);
		context.startActivity(intent);
	}

	/**
	 * Puts a NetAlbumInfo under the same "albumInfo" key as the other album overloads.
	 */
	public static void actionStart(Activity context, String pulishType, NetAlbumInfo albumInfo) {
		Intent intent = new Intent(context, AddPhotoActivity.class);
		intent.putExtra("publishType", pulishType);
		intent.putExtra("albumInfo", albumInfo);
		context.startActivity(intent);
	}

	/**
	 * Started for a result with request code 10003, so the caller's onActivityResult runs when
	 * this screen finishes.
	 */
	public static void actionStart(Activity context, String pulishType, NetAlbumInfoNew albumInfoNew) {
		Intent intent = new Intent(context, AddPhotoActivity.class);
		intent.putExtra("publishType", pulishType);
		intent.putExtra("albumInfo", albumInfoNew);
		context.startActivityForResult(intent, 10003);
	}

	/**
	 * A non-null content extra puts the screen in edit mode: back() asks about cancelling an edit,
	 * the blog layout is prefilled and the title button calls updateData instead of publishData.
	 */
	public static void actionStart(Activity context, String pulishType, ContentInfo info) {
		Intent intent = new Intent(context, AddPhotoActivity.class);
		intent.putExtra("publishType", pulishType);
		intent.putExtra("content", info);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_add_orinal_photo;
	}

	/**
	 * Milliseconds; initData sets it to now and showTimePicher updates it from the dialog.
	 */
	private long selectTime;// 选择的时间
	/**
	 * 0 means no date picked yet; clickDate then substitutes the current year and 1-based month
	 * (Calendar.MONTH + 1).
	 */
	private int year;
	private int month;
	private ContentInfo info;
	private List<TagBean> tagList;
	/**
	 * Stays null until getTagList returns a non-empty list, so every use first checks it.
	 */
	private TagAdapter tagAdapter;

	@Override
	protected void onNewIntent(Intent intent) {
		// Only delegates; the new intent's extras are not read here.
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the keyboard stays hidden when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		etInput = (EditText) findViewById(R.id.etInput);
		etInput01 = (EditText) findViewById(R.id.etInput01);
		etInput02 = (EditText) findViewById(R.id.etInput02);
		tvDateTime = (TextView) findViewById(R.id.tvDateTime);
		tvPrivate = (TextView) findViewById(R.id.tvPriva);
		gvImages = (GridView) findViewById(R.id.gvImages);
		tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
		tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
		tvPosition = (TextView) findViewById(R.id.tvPoisition);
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
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
		root = (LinearLayout) findViewById(R.id.root);
		// Paints the window's root view white behind the layout.
		root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));

		findTitleView();
		initTitle();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.llAlbum).setOnClickListener(this);
		findViewById(R.id.llDate).setOnClickListener(this);
		findViewById(R.id.llPosition).setOnClickListener(this);
		findViewById(R.id.llPrivae).setOnClickListener(this);
		findViewById(R.id.llSource).setOnClickListener(this);
		findViewById(R.id.llClassic).setOnClickListener(this);
		findViewById(R.id.tvUpload2).setOnClickListener(this);

		setTitleRightClickListener(this);
		cancel.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
		// Subscribes this activity to publish progress, success and error callbacks; onDestroy
		// removes it again.
		PublishDataSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Order matters: publishType is read first, initData(intent) may then override it to
		// "video", and only after that does initView pick a layout from it. The tag list is
		// fetched asynchronously last.
		selectTime = System.currentTimeMillis();
		publishType = getIntent().getStringExtra("publishType");
		initData(getIntent());
		initView();
		getTagList();
	}

	private void initData(Intent intent) {
		// from is read from the intent passed in, while info and album come from getIntent(); at
		// launch both are the same intent.
		from = intent.getStringExtra("from");
		info = (ContentInfo) getIntent().getSerializableExtra("content");
		album = (CCFlashAlbumBean) getIntent().getSerializableExtra("albumInfo");
		if (datas == null) {
			datas = new ArrayList<>();
		}
		// Clears in place so the adapter created on the first call keeps pointing at the live
		// list.
		datas.clear();
		// From the photo list, every selected item in PhotoSelector is copied.
		if (from != null && from.equals("PhotoList2Activity")) {
			ArrayList<MediaData> photos = PhotoSelector.getInstance().getPhotos();
			datas.addAll(photos);
		} else if (from != null && from.equals("camera")) {
			MediaData serializableExtra = (MediaData) intent.getSerializableExtra("data");
			if (!PhotoSelector.getInstance().getPhotos().contains(serializableExtra)) {
				PhotoSelector.getInstance().addPhotoSelected(serializableExtra);
			}
			datas.addAll(PhotoSelector.getInstance().getPhotos());
		} else if (from != null && from.equals("RecordVideoActivity")) {
			MediaData serializableExtra = (MediaData) intent.getSerializableExtra("data");
			datas.add(serializableExtra);
			publishType = "video";
		}
		// The adapter is created only once; later calls just rebind the grid to it.
		if (mediaDataAdapter == null) {
			mediaDataAdapter = new DataAdapter(datas);
		}
		gvImages.setAdapter(mediaDataAdapter);
	}

	private void initView() {
		tvTitleBack.setText(getString(R.string.str_back_1));
		// Any other type value matches no branch and leaves the layout's default visibility
		// unchanged.
		if (publishType.equals("blog")) {// 日志
			initBlogView();
		} else if (publishType.equals("honor")) {// 荣誉
			initHonorView();
		} else if (publishType.equals("work")) {// 作品
			initWorkView();
		} else if ("image".equals(publishType)) {// 图片
			initPhotoView();
		} else if ("video".equals(publishType)) {// 视频
			initVideoView();
		}
	}

	// 设置作品来源
	protected void setWorkSource(KeyEntry key) {
		// Only updates the label; callers assign workSource themselves, as onActivityResult does
		// inline.
		TextView tvText = (TextView) findViewById(R.id.tvSource);
		tvText.setText(key.name);
	}

	// 设置作品分类
	protected void setWorkClassic(KeyEntry key) {
		TextView tvText = (TextView) findViewById(R.id.tvClassic);
		tvText.setText(key.name);
	}

	private void setAlbum(CCFlashAlbumBean album) {
		// Both shows the name and stores the bean, so publishData sends its album id.
		tvAlbum.setText(album.getName());
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llDate :
				clickDate();
				break;
			case R.id.llAlbum :
				// Opens the album list for the logged-in user with isResult set, under CODE_ALBUM.
				Intent intent = new Intent(this, NetAlbumActivity.class);
				intent.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getSuid());
				intent.putExtra("isResult", true);
				startActivityForResult(intent, CODE_ALBUM);
				break;
			case R.id.llPosition :
				// 检测权限
				if (!PermissionUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
					requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
					return;
				}
				Intent intentPosition = new Intent(this, PositionActivity.class);
				startActivityForResult(intentPosition, CODE_POSITION);
				break;
			case R.id.llPrivae :
				Intent intentPriva = new Intent(this, PrivaActivity.class);
				startActivityForResult(intentPriva, CODE_PRIVAT);
				break;
			case R.id.llSource :
				Intent intentSource = new Intent(this, WorkSourceActivity.class);
				startActivityForResult(intentSource, CODE_SOURCE);
				break;
			case R.id.llClassic :
				Intent intentClassic = new Intent(this, WorkClassicActivity.class);
				startActivityForResult(intentClassic, CODE_CLASSIC);
				break;
			case R.id.tvRight :
				rightMarkClick();
				break;
			case R.id.cancel :
				// 取消发布
				SpaceApplication.getInstance().isCancle = true;
				isCancel = true;
				cancelUploadPhoto();
				this.finish();
				break;
			case R.id.btn_stop : {
				// Works as a toggle: from a paused state publishData restarts the whole publish
				// from datas and the label reads pause again; otherwise the upload is stopped and
				// the label changes to add.
				if(isCancel){
					SpaceApplication.getInstance().isCancle = false;
					publishData();
					isCancel = false;
					btn_stop.setText("暂停");
				}else{
					SpaceApplication.getInstance().isCancle = true;
					cancelUploadPhoto();
					isCancel = true;
					btn_stop.setText("添加");
				}
			}
			break;
			case R.id.tvUpload2 :// 发布。
				publishData();
				break;
			default :
				break;
		}
	}

	private void cancelUploadPhoto() {
		// count starts at 0, so the stop path runs whenever datas_upload holds items; with an
		// empty upload list the please-wait toast is shown instead and nothing is stopped.
		if(count!=datas_upload.size()){
			isCancel  = true;
			uploadStatus = 0;
			setTagAdapterUploadStatus();
			// Stopping also empties the shared selection and stops PublishNewService, so a later
			// restart works from datas alone.
			PhotoSelector.getInstance().clearImages();
			SpaceApplication.getInstance().isCancle = true;
			Intent intent = new Intent(AddPhotoActivity.this,PublishNewService.class);
			stopService(intent);

		}else {
			SpaceUtils.showToast(getApplicationContext(),"已添加成功，正提交数据，请稍候");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker returns without RESULT_OK and changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case CODE_PRIVAT :// 隐私
					// Only the field is replaced; tvPrivate is not updated here.
					privat = (Priva) data.getSerializableExtra("data");
					break;
				case CODE_POSITION :// 位置
					// An AMap PoiItem; its title is both shown and kept as address, and its
					// coordinates are stored as strings for the bean's x (longitude) and y
					// (latitude).
					PoiItem tip = data.getParcelableExtra("data");
					tvPosition.setText(tip.getTitle());
					latitude = String.valueOf(tip.getLatLonPoint().getLatitude());
					longitud = String.valueOf(tip.getLatLonPoint().getLongitude());
					address = tip.getTitle();
					break;
				case CODE_ALBUM :// 专辑
					break;
				case CODE_SOURCE :// 作品来源
					// The assignment inside the call updates the field that publishData sends as
					// well as the label.
					setWorkSource(workSource = (KeyEntry) data.getSerializableExtra("data"));
					break;
				case CODE_CLASSIC :// 作品分类
					setWorkClassic(workClassic = (KeyEntry) data.getSerializableExtra("data"));
					break;
				case 66 :// 时间设置

					// Missing extras default to 0, which clickDate later treats as not set.
					year = data.getIntExtra("year", 0);
					month = data.getIntExtra("month", 0);
					tvDateTime.setText(SpaceUtils.getYearMonthstr(year, month));
					break;
				case 10001 :// 选择图片返回
					// Reloads the grid list from PhotoSelector after the photo picker returns; the
					// refresh goes through mHandler message 10001.
					if (datas != null && datas.size() > 0) {
						datas.clear();
					}
					if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
						datas.addAll(PhotoSelector.getInstance().getPhotos());
					}
					mHandler.sendEmptyMessage(10001);

					break;
				default :
					break;
			}
		}
	}

	private void clickDate() {
		// Fills an unset year and month with today's so the picker opens on the current month, for
		// example year 0 becomes the current year and month 0 becomes Calendar.MONTH + 1.
		if (year == 0) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		if (month == 0) {
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		DatePickerAcitivity.actionStart(this, year,month);
	}

	private void showTimePicher() {
		Calendar calendar = Calendar.getInstance();
		// Opens the dialog on the day held in selectTime; the listener gets a zero-based month,
		// which Calendar.set also expects.
		calendar.setTimeInMillis(selectTime);

		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
				Calendar instance = Calendar.getInstance();
				instance.set(i, i1, i2);
				selectTime = instance.getTimeInMillis();
				tvDateTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Future dates cannot be chosen.
		dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		dialog.show();
		// The day column is hidden by position: the third child of the first child of the
		// DatePicker's first child, so this relies on that internal view layout and only runs
		// after show() has built it.
		DatePicker datePicker = SpaceUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
		if (datePicker != null) {
			// 隐藏日选择
			ViewGroup mLinearLayout = (ViewGroup) datePicker.getChildAt(0);
			ViewGroup mLinearLayout2 = (ViewGroup) mLinearLayout.getChildAt(0);
			View day_view = mLinearLayout2.getChildAt(2);
			day_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Null until a position is picked; they are sent as bean.y and bean.x.
	 */
	private String latitude;// 纬度
	private String longitud;// 经度
	private String address;
	/**
	 * Byte total of the files queued for upload, reset at the start of each publishData call.
	 */
	private int totalSize;
	private LinearLayout root;

	protected void publishData() {
		totalSize = 0;
		// An image post with nothing selected stops here with a prompt; other types may publish
		// without media.
		if ("image".equals(publishType) && datas.size() == 0) {
			DialogNewActivity.actionStart(getApplicationContext(), "请添加图片");
			return;
		}
		if (datas_upload == null) {
			datas_upload = new ArrayList<MediaData>();
		} else {
			datas_upload.clear();
		}
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		boolean noFile = true;
		List<Long> fileSizeList = new ArrayList<>();
		// 将文件加入list直接传递
		for (int i = 0; i < datas.size(); i++) {
			// The loop stops at the first missing file and noFile turns false, which later blocks
			// the service start.
			String path = datas.get(i).getOriginalDataPath();
			if (!FileUtils.isFileExist(path)) {
				SpaceUtils.showToast(this, "选择的文件可能不存在");
				noFile = false;
				break;
			}

			try {
				boolean upload = false;
				// With an album set every file is sent; otherwise a file is skipped only if the
				// ccflash_medias cache has an entry for its path marked as already uploaded.
				if (album != null) {
					upload = false;
				} else if (SpaceApplication.getInstance().ccflash_medias.get(path) != null) {
					CCFlashMediaBean bean = SpaceApplication.getInstance().ccflash_medias.get(path);
					if (bean != null) {
						upload = bean.isIs_upload();
					}
				} else {
					upload = false;
				}

				if (!upload) {
					long size = 0;
					try {
						// If reading the stored size throws, for example when it is null, the size
						// is taken from the file on disk.
						size = datas.get(i).getSize().intValue();
					} catch (Exception e) {
						File file = new File(path);
						size = file.length();
					}
					totalSize += size;
					fileSizeList.add(size);
					this.datas_upload.add(datas.get(i));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// Checked after the loop, so a missing file shows its toast before the network message.
		if(!NetworkUtils.hasNetWork(getApplicationContext())){
			DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
			return;
		}



		// 开始上传
		if (loginInfo != null && noFile) {
			hideSoftInput();
			Content2Bean bean = new Content2Bean();
			bean.workClassic = workClassic;
			bean.workSource = workSource;
			// One title box feeds the work, blog and honor title fields; the description is sent
			// untrimmed.
			bean.workTitle = etInput01.getText().toString().trim();
			bean.blogTitle = etInput01.getText().toString().trim();
			bean.honorName = etInput01.getText().toString().trim();
			bean.honorIssue = etInput02.getText().toString().trim();
			bean.contentDesc = etInput.getText().toString();
			bean.medias = datas_upload;
			bean.size ="";
			bean.uuid = loginInfo.getUuid();
			// The date is sent as whatever text the date row shows.
			bean.mediatime = tvDateTime.getText().toString();
			bean.x = longitud;
			bean.y = latitude;
			if (album != null) {
				bean.album_id = album.getAlbum_id();
			}
			if (privat != null) {
				bean.priva = privat.getId();
			}

			long size = loginInfo.getLimit_size();
			// A limit of 0 is replaced with 100 MiB, 100 × 1024 × 1024 = 104857600 bytes, and
			// written back to the login info.
			if (size == 0) {
				size = 100 * 1024l * 1024l;
				loginInfo.setLimit_size(size);
			}


			// Selected tag names are joined with commas and no trailing separator, for example
			// three tags a, b, c become "a,b,c".
			if(tagAdapter!=null && tagAdapter.getSelectTagData()!=null && tagAdapter.getSelectTagData().size()>0) {
				List<TagBean> selectTagData = tagAdapter.getSelectTagData();
				StringBuilder str = new StringBuilder();
				for (int j = 0;j<selectTagData.size();j++){
					str.append(selectTagData.get(j).getTag_name());
					if(j<selectTagData.size()-1){
						str.append(",");
					}
				}
				bean.tags = str.toString();

			}

			// The progress panel is shown only when something will actually be sent; the scroll is
			// posted so it runs after the panel has been laid out.
			if (datas_upload.size() > 0) {
				layout_progress.setVisibility(View.VISIBLE);
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			// Marks publishing before the service starts: the tag adapter, both publish buttons
			// and the date row are locked until success or error resets them.
			uploadStatus = 1;
			setTagAdapterUploadStatus();
			tvTitleRight.setEnabled(false);
			tvUpload2.setEnabled(false);
			tvUpload2.setVisibility(View.VISIBLE);

			findViewById(R.id.llDate).setEnabled(false);
			// The type is fixed at "ccflash_photo" whatever publishType is.
			bean.type = "ccflash_photo";
			bean.location_str = address;
			if (album != null && !StringUtil.isEmpty(album.getAlbum_id())) {
				bean.album_id = album.getAlbum_id();
			}
			Intent intent = new Intent(AddPhotoActivity.this,PublishNewService.class);
			intent.putExtra("data",bean);
			startService(intent);
			// Clears the shared selection once the bean is handed to the service; datas still
			// holds the items for a restart.
			PhotoSelector.getInstance().clearImages();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the subject no longer calls back into a destroyed activity, and resets
		// the app-wide cancel flag so the next publish starts uncancelled.
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		PhotoSelector.getInstance().clearImages();
		SpaceApplication.getInstance().isCancle = false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns false without calling super, so back only shows the confirmation and does
			// not finish the screen by itself.
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void back() {
		// The prompt says edit instead of add when editing existing content; only the confirm
		// button finishes, and touching outside does not dismiss it.
		String content = info == null ? "您确定取消添加吗？" : "您确定取消编辑吗？";
		new CommonDialogNew2.Builder(this).setOnConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}).setContent(content).setOutTouchDismiss(false).create().show();
	}

	private long filesize;
	private long lastProgressTime;
	private int lastProgress;

	/**
	 * 更新视频 上传进度
	 *
	 * @param currentSize 当前进度百分比
	 */
	protected void showVideoPrgressview(int currentSize) {
		progressBar.setProgress(currentSize);
		tvProgress.setText(currentSize + "%");
		// filesize / 1024 / 100 gives kilobytes per percent of progress. Example: a 52428800-byte
		// file is 51200 KB, or 512 KB per percent.
		long filesizekb = filesize / 1024;// 转换为kb
		filesizekb /= 100;
		DecimalFormat df = new DecimalFormat("#.##");

		// Speed is the progress gained since the last call times KB per percent, divided by whole
		// seconds elapsed only when more than 1 second passed. Example: 10% to 14% over 2 s at 512
		// KB per percent gives 4 × 512 / 2 = 1024, shown as "1MB/s".
		if (lastProgress > 0) {
			double result = currentSize - lastProgress;
			long time = System.currentTimeMillis() - lastProgressTime;
			time = time / 1000;// 秒

			result *= filesizekb;
			if (result > 0) {
				if (time > 1) {
					double time_double = time;
					result /= time_double;
				}
				if (result >= 1024) {
					tvSpeed.setText(df.format(result / 1024) + "MB/s");
				} else {
					tvSpeed.setText(((int) result) + "KB/s");
				}
			}
		} else {
			// On the first report there is no previous point, so the whole percentage times KB per
			// percent is shown as the speed without any time division.
			double result = currentSize;
			result *= filesizekb;
			if (result > 0) {
				if (result >= 1024) {
					tvSpeed.setText(df.format(result / 1024) + "MB/s");
				} else {
					tvSpeed.setText(((int) result) + "KB/s");
				}
			}
		}

		// Remembered so the next call can measure the change since this one.
		lastProgress = currentSize;
		lastProgressTime = System.currentTimeMillis();
		LogUtils.error("progress:" + currentSize + ";");
	}

	/**
	 * 更新图片进度
	 *
	 * @param index 当前上传的序号
	 * @param currentSize 当前进度百分比
	 */
	protected void showPhotoProgressView(int index, int currentSize) {
		try {

			progressBar.setProgress(currentSize);
			tvProgress.setText(currentSize + "%");
			// index is zero-based, so the third file of five shows "3/5".
			tvCount.setText(index + 1 + "/" + datas_upload.size());
			long filesizekb = filesize / 1024;// 转换为kb
			filesizekb /= 100;
			DecimalFormat df = new DecimalFormat("#.##");
			// Unlike the video view, this takes no time into account: it shows currentSize times
			// KB per percent, the amount sent so far in the current file.
			double result = currentSize;
			result *= filesizekb;
			if (result > 0) {
				if (result >= 1024) {
					tvSpeed.setText(df.format(result / 1024) + "MB/s");
				} else {
					tvSpeed.setText(((int) result) + "KB/s");
				}
			}
			LogUtils.error("progress:" + currentSize);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startPublishData(Object data) {

	}

	@Override
	public void publishSuccess(Object data) {
		// Empties the selection, hides progress and unlocks the tag adapter, then asks
		// CCFlashAlbumUserSubject to refresh albums before showing a one-button dialog whose
		// confirm closes the screen.
		PhotoSelector.getInstance().clearImages();
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		setTagAdapterUploadStatus();
		CCFlashAlbumUserSubject.getInstance().refreshAlbum();
		new CommonDialogNew2.Builder(this).setOnConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent("添加成功").setIsCouple(false).setOutTouchDismiss(false).create().show();
	}

	/**
	 * Holds the UI work for grid refreshes (10001) and publish errors (10012), so those changes
	 * run in handleMessage rather than directly in the callers.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10001:// 刷新图片列表
					if (mediaDataAdapter != null) {
						mediaDataAdapter.notifyDataSetChanged();
					}
					break;
				case 10012:// 发布失败
					try {
						String error = (String) msg.obj;
						// Unlocks the publish buttons and tag adapter so the user can try again;
						// the error dialog is skipped when the text is empty or the user
						// cancelled.
						tvTitleRight.setEnabled(true);
						tvUpload2.setEnabled(true);
						tvUpload2.setVisibility(View.VISIBLE);
						uploadStatus = 0;
						setTagAdapterUploadStatus();
						if (!StringUtil.isEmpty(error) && !isCancel) {
							DialogNewActivity.actionStart(getContext(), error.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	@Override
	public void publishError(Object data) {
		// The error object becomes msg.obj and is cast to String in handleMessage; any exception
		// there is caught and only printed.
		mHandler.obtainMessage(10012, data).sendToTarget();
	}

	@Override
	public void uploadSuccess(Object data, String response) {

	}



	@Override
	public void progress(int index, UploadResult result, int currentSize) {
		// The video type gets a time-based speed; every other type gets the per-file photo view
		// with a count.
		if("video".equals(publishType)){
			showVideoPrgressview(currentSize);
		}else {
			showPhotoProgressView(index,currentSize);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Matches the code used by the position row, so a grant opens the position picker that
		// click asked for, and a denial shows the location-settings toast.
		if (requestCode == 18) {
			try {
				boolean granted = PermissionUtils.isPermissionGranted(grantResults);
				if (granted) {
					Intent intentPosition = new Intent(this, PositionActivity.class);
					startActivityForResult(intentPosition, CODE_POSITION);
				} else {
					SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_location_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 日志
	private void initBlogView() {
		try {
			textview_1.setText(getString(R.string.str_publish_blog_1));
			textview_2.setText(getString(R.string.str_publish_blog_2));
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			etInput.setHeight((int) getResources().getDimension(R.dimen.publish_input_height));

			// The title is capped at 30 characters, with a counter starting at (0/30); the media
			// grid is hidden for blog posts.
			etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			gvImages.setVisibility(View.GONE);
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
			// A new blog gets hints; editing fills the title and body from the content being
			// edited.
			if (info == null) {
				setTitleCenterText(getString(R.string.str_publish_title_1));
				etInput01.setHint(getString(R.string.str_publish_blog_3));
				etInput.setHint(getString(R.string.str_publish_blog_4));
			} else {
				setTitleCenterText(getString(R.string.str_publish_title_6));
				etInput01.setText(info.getTitle());
				etInput.setText(info.getContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 荣誉
	private void initHonorView() {
		try {

			setTitleCenterText(getString(R.string.str_publish_title_2));
			textview_1.setText(getString(R.string.str_publish_honor_1));
			textview_2.setText(getString(R.string.str_publish_honor_2));
			findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			// Both the name and issuer fields are capped at 20 characters with their own counters.
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 20));
			etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num), 20));
			etInput02.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/20)");
			((TextView) findViewById(R.id.tvInput02Num)).setText("(0/20)");
			etInput01.setHint(getString(R.string.str_publish_honor_4));
			etInput02.setHint(getString(R.string.str_publish_honor_5));
			etInput.setHint(getString(R.string.str_publish_honor_6));
			((TextView) findViewById(R.id.tvDateTime)).setText(getString(R.string.str_publish_honor_7));
			textview_3.setVisibility(View.VISIBLE);
			textview_3.setText(getString(R.string.str_publish_honor_3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 作品
	private void initWorkView() {
		try {

			setTitleCenterText(getString(R.string.str_publish_title_3));
			textview_1.setText(getString(R.string.str_publish_work_1));
			textview_2.setText(getString(R.string.str_publish_work_2));
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			// Only this layout shows the source and classic rows and their divider lines, seeded
			// with the default KeyEntry values.
			findViewById(R.id.llSource).setVisibility(View.VISIBLE);
			findViewById(R.id.llClassic).setVisibility(View.VISIBLE);
			findViewById(R.id.source_line).setVisibility(View.VISIBLE);
			findViewById(R.id.ablum_line).setVisibility(View.VISIBLE);
			etInput01.setHint(getString(R.string.str_publish_work_3));
			etInput.setHint(getString(R.string.str_publish_work_4));
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
			etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

			setWorkClassic(workClassic);
			setWorkSource(workSource);
		} catch (Exception e) {
		}

	}

	// 图片 添加
	private void initPhotoView() {
		// Hides the title, position, album and privacy rows and the description box, so an image
		// post carries media, date and tags.
		setTitleCenterText(getString(R.string.str_publish_title_4_2));
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
		findViewById(R.id.llPosition).setVisibility(View.GONE);
		findViewById(R.id.llAlbum).setVisibility(View.GONE);
		findViewById(R.id.llPrivae).setVisibility(View.GONE);
		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
		findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
		findViewById(R.id.date_line).setVisibility(View.VISIBLE);
		textview_3.setVisibility(View.VISIBLE);
		textview_3.setText(getString(R.string.str_publish_title_4_2));
		etInput.setVisibility(View.GONE);
		// The album name is shown only when the screen was launched with an album.
		if (album != null) {
			setAlbum(album);
		}
	}

	// 视频 添加
	private void initVideoView() {
		setTitleCenterText(getString(R.string.str_publish_title_5));
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
		findViewById(R.id.llPosition).setVisibility(View.GONE);
		findViewById(R.id.llAlbum).setVisibility(View.GONE);
		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
		// The privacy row stays visible for videos, and the description is capped at 140
		// characters.
		findViewById(R.id.llPrivae).setVisibility(View.VISIBLE);
		findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);

		etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
		etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
		textview_3.setVisibility(View.VISIBLE);
		textview_3.setText(getString(R.string.str_publish_video_2));
		etInput.setHint(getString(R.string.str_publish_video_3));
	}

	private void rightMarkClick() {
		// With no content being edited the title button publishes; otherwise it calls updateData.
		if (info == null) {
			publishData();
		} else {
			updateData();
		}
	}

	private void getTagList() {
		// Fetches tags for the logged-in user's uuid; an empty or null result leaves tagAdapter
		// null and the tag list empty.
		SpaceHttpRequest.getInstance().getTagList(this, SpaceApplication.getInstance().getLoginInfo().getUuid(), 1, new SpaceHttpHandler<TagListResult>(this) {
			@Override
			public void onGetDataSuccess(TagListResult result) {
				if (result != null && result.list != null && result.list.size() > 0) {
					AddPhotoActivity.this.tagList = result.list;
					initTagViewData();
				}
			}
		});
	}

	private void initTagViewData() {
		if (tagList != null && tagList.size() > 0) {
			// Builds a four-column grid with 20 of spacing; the adapter gets its upload status
			// later through setTagAdapterUploadStatus.
			tagAdapter = new TagAdapter(this, tagList, "");
			GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
			listview_tag.setLayoutManager(layoutManager);
			listview_tag.addItemDecoration(new SpaceItemDecoration(20));
			listview_tag.setAdapter(tagAdapter);
		}
	}

	private void setTagAdapterUploadStatus() {
		// Safe to call before the tag list loads: without an adapter there is nothing to update.
		if (tagAdapter != null) {
			tagAdapter.setUploadStatus(uploadStatus);
		}
	}

	/**
	 * Shows the media in datas plus an add tile at the end, which opens the photo picker.
	 */
	class DataAdapter extends BaseAdapter {
		List<MediaData> datas;
		public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

		public DataAdapter(List<MediaData> list) {
			this.datas = list;
		}

		@Override
		public int getCount() {
			// The add tile is dropped for a video that already has media or for a selection at
			// PhotoSelector.MAX_SELECTED. Examples: three photos give 4 cells, one video gives 1,
			// an empty video list gives 1 add tile.
			if (publishType.equals("video") || datas.size() == PhotoSelector.MAX_SELECTED) {
				if (datas.size() == 0) {
					return datas.size() + 1;
				} else {
					return datas.size();
				}
			} else {
				return datas.size() + 1;
			}
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past datas.size() would throw; getView itself uses datas directly
			// instead of this.
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell when one is passed in, otherwise inflates a new one without
			// a parent.
			convertView = convertView == null ? LayoutInflater.from(AddPhotoActivity.this).inflate(R.layout.item_publish_photos, null) : convertView;
			DarkImageView imageView = (DarkImageView) convertView.findViewById(R.id.ivImg);
			ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			if (position < datas.size()) {
				final MediaData pic = datas.get(position);
				if (!StringUtil.isEmpty(pic.dataType) && pic.dataType.equals("2")) {
					// 视频
					imageView.setImageBitmap(BitmapUtil.showVideoThumbnail(pic.getPublishShowPath()));
				} else {
					ImageLoader.getInstance().displayImage("file://" + pic.getPublishShowPath(), imageView, imageOptions);
				}
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a video plays the original file locally; tapping a photo (type
						// "1") does nothing.
						if (pic.dataType.equals("2")) {
							// 视频
							Intent intent = new Intent(AddPhotoActivity.this, PlayVideoActivity.class);
							intent.putExtra("videoFilePath", pic.getOriginalDataPath());
							intent.putExtra("islocalvideo", true);
							startActivity(intent);
						} else if (pic.dataType.equals("1")) {
							// 照片

						}
					}
				});
				ivDel.setVisibility(View.VISIBLE);
				ivDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes the item from both this list and PhotoSelector so a later reload
						// from the selector does not bring it back.
						datas.remove(pic);
						PhotoSelector.getInstance().delPhotoSelected(pic.getOriginalDataPath());
						DataAdapter.this.notifyDataSetChanged();
					}
				});
			} else {
				// The add tile has no delete button; while uploadStatus is 1 a tap only shows a
				// wait toast, otherwise it opens PhotoList2Activity with code 10001, whose result
				// reloads the grid.
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_add_2, imageView, imageOptions);
				ivDel.setVisibility(View.GONE);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (uploadStatus == 1) {
							SpaceUtils.showToast(getApplicationContext(), "正在添加中，请稍候...");
						} else {
							Intent intent = new Intent(AddPhotoActivity.this, PhotoList2Activity.class).putExtra("publishType", publishType);
							startActivityForResult(intent, 10001);
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Starts at 0 and is compared with datas_upload.size() in cancelUploadPhoto.
	 */
	private int count = 0;
	int mediaType = 0;

	private void initTitle() {
	}

	private void updateData() {
	}
}
