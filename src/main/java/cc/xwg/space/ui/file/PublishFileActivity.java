/*
 * Screen for picking local files and uploading them as one publish request. The system file
 * chooser returns Uris that getFile turns into MediaData entries in datas; FilePicAdapter shows
 * that same list in the grid. publishData checks the list, packs the form into a Content2Bean and
 * starts PublishNewService. Progress and the final result come back through the
 * PublishDataObserver callbacks, which are registered in setListener and unregistered in
 * onDestroy. While uploadStatus is 1, taps and deletes in the grid are ignored, and the
 * PhotoSelector singleton is cleared on publish, cancel, success and destroy.
 */
package cc.xwg.space.ui.file;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NetAlbumActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PositionActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.publish.PrivaActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.WorkClassicActivity;
import cc.xwg.space.ui.publish.WorkSourceActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.ui.user.PermissionTipsActivity;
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

public class PublishFileActivity extends PBaseActivity implements
		OnClickListener, PublishDataObserver, FilePicAdapter.FileListener {
	/**
	 * Request codes for the pickers launched from onClick; onActivityResult routes each returned
	 * result by these values.
	 */
	private final static int CODE_PRIVAT = 0x101;
	private final static int CODE_POSITION = 3;
	private final static int CODE_CLASSIC = 6;
	/**
	 * source
	 */
	private final static int CODE_SOURCE = 5;

	/**
	 * album
	 */
	private final static int CODE_ALBUM = 4;

	// 上传文件
	Button cancel;
	/**
	 * Upload progress panel. publishData makes layout_progress visible when there are files, and
	 * publishSuccess hides it again.
	 */
	Button btn_stop;
	ProgressBar progressBar;
	RelativeLayout layout_progress;
	private TextView tvProgress, tvSpeed, tvCount;
	ScrollView scrollView;

	int mediaType = 0;
	private TextView textview_1, textview_2, textview_3;
	private RecyclerView listview_tag;
	private TextView tvUpload2;
	/**
	 * Year and month from the month picker result (code 66). Zero means nothing has been chosen
	 * yet, and clickDate then fills in the current year and a 1-based month.
	 */
	private int year;
	private int month;
	/**
	 * Time in millis that seeds showTimePicher. initData sets it to now, and each date chosen in
	 * that dialog replaces it.
	 */
	private long selectTime;

	/**
	 * Privacy choice, starting at the second entry of Constants.ARRAY_PRIVATS. A PrivaActivity
	 * result replaces it, and publishData copies its id into the bean.
	 */
	private Priva privat = Constants.ARRAY_PRIVATS[1];

	/**
	 * initData overwrites this with the "publishType" extra. "image" makes an empty list an error,
	 * and "video" switches progress display to the time-based speed view.
	 */
	private String publishType = "其他";
	/**
	 * The "from" extra; initData picks its branch from it ("camera", "RecordVideoActivity" and so
	 * on).
	 */
	private String from = "";

	/**
	 * The same list instance is handed to FilePicAdapter and to Content2Bean.medias, so every add
	 * and remove here is seen by both.
	 */
	private ArrayList<MediaData> datas;
	private GridView gvImages;

	private EditText etInput01, etInput02, etInput;
	private LinearLayout root;
	private TextView tvDateTime, tvPrivate;

	// album
	private FileFolderBean album;

	private TextView tvAlbum, tvALbumPrivate, tvPosition;
	/**
	 * Tracks whether btn_stop currently means resume (true) or pause (false).
	 */
	private boolean isCancel = false;
	/**
	 * Defaults for the work source and category; results for CODE_SOURCE and CODE_CLASSIC replace
	 * them.
	 */
	private KeyEntry workSource = new KeyEntry("原创", "0");
	private KeyEntry workClassic = new KeyEntry("摄影", "1");
	/**
	 * 1 while an upload is running, 0 otherwise. Grid taps, deleteFile and the add tile in
	 * DataAdapter check it before changing the list.
	 */
	private int uploadStatus = 0;
	/**
	 * lastProgress and lastProgressTime hold the previous progress sample, so showVideoPrgressview
	 * can turn the progress difference into a per-second speed.
	 */
	private int lastProgress = 0;// 上次进度
	private long lastProgressTime;
	/**
	 * Byte size that the progress views divide into per-percent kilobytes.
	 */
	private long filesize;
	/**
	 * Sum of file sizes collected in publishData. The compound += narrows each long size to int.
	 */
	private int totalSize;
	/**
	 * cancelUploadPhoto treats count equal to datas.size() as "all files already sent". In that
	 * case it refuses to cancel and only shows a toast.
	 */
	private int count = 0;
	private TagAdapter tagAdapter;
	private List<TagBean> tagList;
	/**
	 * Filled from the chosen PoiItem. In publishData, longitude goes to x, latitude to y, and
	 * address to location_str.
	 */
	private String latitude, longitud, address;
	private TextView tvPrivateleft;

	/**
	 * 图片默认3列
	 */
	int columnNum = 3;

	/**
	 * 图片默认宽度
	 */
	int columnWidth = 130;

	private FilePicAdapter mediaDataAdapter;

	private ContentInfo info;

	/**
	 * Main-thread handler. Message 10001, sent from onActivityResult, makes the grid adapter
	 * redraw.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10001:
					if (mediaDataAdapter != null) {
						mediaDataAdapter.notifyDataSetChanged();
					}
					break;

				default:
					break;
			}
		}

	};
	/**
	 * Usable grid width in pixels: the screen width minus a 45 dp margin.
	 */
	int gv_maxWidth;

	/**
	 * Opens the screen for a target folder. It uses startActivityForResult with code 10003, so the
	 * caller gets an onActivityResult when this screen finishes.
	 */
	public static void actionStart(Activity activity, String publishType,
								   FileFolderBean albumInfo) {
		Intent intent = new Intent(activity, PublishFileActivity.class);
		intent.putExtra("publishType", publishType);
		intent.putExtra("albumInfo", albumInfo);
		activity.startActivityForResult(intent, 10003);
	}

	/**
	 * Opens the screen with existing content and no result. A non-null info changes the
	 * back-dialog text, and it makes the title's right button call updateData instead of
	 * publishData.
	 */
	public static void actionStart(Activity activity, String publishType,
								   ContentInfo info) {
		Intent intent = new Intent(activity, PublishFileActivity.class);
		intent.putExtra("publishType", publishType);
		intent.putExtra("content", info);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the screen first appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_file;
	}

	/**
	 * Only calls super. A new intent does not run initData again, so the file list and extras stay
	 * as they were.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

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

		// Paints the whole window background white, not just the root layout.
		root.getRootView().setBackgroundColor(
				getContext().getResources().getColor(R.color.white));
		this.findTitleView();
		initTitle();
	}

	private void initTitle() {
	}

	@Override
	protected void setListener() {
		this.findViewById(R.id.llAlbum).setOnClickListener(this);
		this.findViewById(R.id.llDate).setOnClickListener(this);
		this.findViewById(R.id.llPosition).setOnClickListener(this);
		this.findViewById(R.id.llPrivae).setOnClickListener(this);
		this.findViewById(R.id.llSource).setOnClickListener(this);
		this.findViewById(R.id.llClassic).setOnClickListener(this);
		this.findViewById(R.id.tvUpload2).setOnClickListener(this);
		this.setTitleRightClickListener(this);
		cancel.setOnClickListener(this);
		btn_stop.setOnClickListener(this);

		PublishDataSubject.getInstance().registerDataSubject(this);
		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while an upload is running.
				if (uploadStatus != 1) {
					// The code treats the last grid cell as the "add file" entry. Without read
					// permission it shows the permission tips screen instead of the chooser.
					if (position == mediaDataAdapter.getCount() - 1) {
						if (!PermissionUtils.isGranted(PublishFileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							PermissionTipsActivity.actionStart(PublishFileActivity.this, 6, "");
							return;
						}
						gotoLocalFile();
					} else {
						// Any other cell opens its file with OpenFiles if the path still exists; a
						// missing file gets no feedback.
						File file = new File(datas.get(position).getOriginalDataPath());
						if (file.exists()) {
							OpenFiles.openFile(PublishFileActivity.this,
									file.getPath(), file.getPath());
						}
					}
				}
			}
		});

		gvImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on the add cell does nothing. On a file cell it removes the entry
				// and passes the list back to the adapter.
				if (position == mediaDataAdapter.getCount() - 1) {
				} else {
					// Falls back to the adapter's own list when position is past this list's size,
					// and removes the entry from that list instead.
					if (datas != null && datas.size() > position) {
						datas.remove(position);
						mediaDataAdapter.resetGv(datas);
					} else {
						datas = mediaDataAdapter.getList();
						datas.remove(position);
						mediaDataAdapter.resetGv(datas);
					}
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
	}

	@Override
	protected void initData(Bundle bundle) {
		selectTime = System.currentTimeMillis();
		// The intent's publishType is read first; initData(Intent) may still change it to "video"
		// when from is "RecordVideoActivity".
		publishType = getIntent().getStringExtra("publishType");
		initData(getIntent());
		initView();
	}

	/**
	 * Reads the intent extras, resets the file list, sizes the grid and attaches the adapter.
	 * gvImages must already be bound by findViews.
	 */
	private void initData(Intent it) {
		from = it.getStringExtra("from");
		// Reads from getIntent() rather than the parameter; in the one call shown here they are
		// the same intent.
		info = (ContentInfo) getIntent().getSerializableExtra("content");
		album = (FileFolderBean) getIntent().getSerializableExtra("albumInfo");
		// Keeps the existing list instance and just clears it, so an adapter built earlier still
		// points at the same list.
		if (datas == null) {
			datas = new ArrayList<>();
		}
		datas.clear();
		if (from != null && from.equals("PhotoList2Activity")) {

		} else if (from != null && from.equals("camera")) {
			// A camera capture is added to the PhotoSelector singleton unless an equal MediaData
			// is already there.
			MediaData md = (MediaData) it.getSerializableExtra("data");
			if (!PhotoSelector.getInstance().getPhotos().contains(md)) {
				PhotoSelector.getInstance().addPhotoSelected(md);
			}
		} else if (from != null && from.equals("RecordVideoActivity")) {
			publishType = "video";
		}

		gv_maxWidth = SpaceUtils.dip2px(this, SpaceUtils.px2dip(this, SpaceUtils.getDisplayWidthHeight()[0]) - 45);
		getColumnWidth();
		gvImages.setNumColumns(columnNum);
		gvImages.setColumnWidth(columnWidth);

		// The adapter is created once, with columnNum and columnWidth already computed; later
		// calls reuse it.
		if (mediaDataAdapter == null) {
			mediaDataAdapter = new FilePicAdapter(getApplicationContext(), datas, columnNum, columnWidth, this);
		}
		gvImages.setAdapter(mediaDataAdapter);
	}

	/**
	 * Sets the back label and title, then applies the file-upload layout.
	 */
	private void initView() {
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("上传文件");
		initFileView();
	}

	protected void setWorkSource(KeyEntry item) {
		((TextView) findViewById(R.id.tvSource)).setText(item.name);
	}

	protected void setWorkClassic(KeyEntry item) {
		((TextView) findViewById(R.id.tvClassic)).setText(item.name);
	}

	/**
	 * Stores the chosen folder. publishData copies its id into the bean, and getFile stamps it on
	 * each file added afterwards.
	 */
	private void setAlbum(FileFolderBean album) {
		this.tvAlbum.setText(album.getTitle());
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llDate) {
			clickDate();

		} else if (id == R.id.llAlbum) {

			// Opens the user's album list, passing their suid and isResult=true. The chosen folder
			// comes back under CODE_ALBUM.
			Intent intent = new Intent(this, NetAlbumActivity.class);
			intent.putExtra("ccid", SpaceApplication.getInstance()
					.getLoginInfo().getSuid());
			intent.putExtra("isResult", true);
			this.startActivityForResult(intent, CODE_ALBUM);
		} else if (id == R.id.llPosition) {
			// Without fine location permission this asks for it under code 18.
			// onRequestPermissionsResult then opens PositionActivity if it is granted.
			if (!PermissionUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
				return;
			}
			startActivityForResult(new Intent(this, PositionActivity.class), CODE_POSITION);

		} else if (id == R.id.llPrivae) {
			startActivityForResult(new Intent(this, PrivaActivity.class), CODE_PRIVAT);

		} else if (id == R.id.llSource) {
			startActivityForResult(new Intent(this, WorkSourceActivity.class), CODE_SOURCE);

		} else if (id == R.id.llClassic) {
			startActivityForResult(new Intent(this, WorkClassicActivity.class), CODE_CLASSIC);

		} else if (id == R.id.tvRight) {
			rightMarkClick();

		} else if (id == R.id.cancel) {
			cancelUploadPhoto();
			finish();
		} else if (id == R.id.btn_stop) {
			// Resuming clears the application-wide isCancle flag and calls publishData again. That
			// rebuilds the request from the whole current list and starts the service anew.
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

		} else if (id == R.id.tvUpload2) {
			publishData();
		}
	}

	private void cancelUploadPhoto() {
		// Stops the service and resets the upload state only while count differs from the list
		// size; otherwise the files are treated as sent and only a toast appears.
		if (count != datas.size()) {
			isCancel = true;
			uploadStatus = 0;
			setTagAdapterUploadStatus();
			// Clears the shared PhotoSelector as well, so a later resume works only from datas.
			PhotoSelector.getInstance().clearImages();
			stopService(new Intent(this, PublishNewService.class));
		} else {
			SpaceUtils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are dropped, so backing out of any picker leaves the form
		// unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
			case CODE_PRIVAT:
				this.privat = (Priva) data.getSerializableExtra("data");
				break;

			case CODE_POSITION:
				// Shows the place title and keeps the coordinates as strings. The title also
				// becomes the address sent as location_str.
				PoiItem item = data.getParcelableExtra("data");
				tvPosition.setText(item.getTitle());
				latitude = String.valueOf(item.getLatLonPoint().getLatitude());
				longitud = String.valueOf(item.getLatLonPoint().getLongitude());
				address = item.getTitle();
				break;

			case CODE_ALBUM:
				FileFolderBean info = (FileFolderBean) data
						.getSerializableExtra("data");
				// A null folder in the result leaves the current folder in place.
				if (info != null)
					setAlbum(info);
				break;

			case CODE_SOURCE:
				workSource = (KeyEntry) data.getSerializableExtra("data");
				setWorkSource(workSource);
				break;

			case CODE_CLASSIC:
				workClassic = (KeyEntry) data.getSerializableExtra("data");
				setWorkClassic(workClassic);
				break;

			case 10001:
				// Empties the file list, then posts message 10001 so the handler redraws the grid.
				if (datas != null && datas.size() > 0) {
					datas.clear();
				}
				if (PhotoSelector.getInstance().getPhotos() != null) {
					PhotoSelector.getInstance().getPhotos().size();
				}
				mHandler.sendEmptyMessage(10001);
				break;

			case 66:
				// Month picker result. Missing extras give 0, and both values are formatted into
				// the date label.
				year = data.getIntExtra("year", 0);
				month = data.getIntExtra("month", 0);
				tvDateTime.setText(SpaceUtils.getYearMonthstr(year, month));
				break;
			//文件选择
			case 10012:
				// Chooser result started by gotoLocalFile.
				getFile(data);
				break;
		}
	}

	/**
	 * Date dialog seeded from selectTime. Its max date is now, so no future day can be picked, and
	 * the result is shown as "yyyy-MM".
	 */
	private void showTimePicher() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(selectTime);
		DatePickerDialog dateDialog = new DatePickerDialog(this,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year,
										  int monthOfYear, int dayOfMonth) {
						final Calendar c = Calendar.getInstance();
						c.set(year, monthOfYear, dayOfMonth);
						selectTime = c.getTimeInMillis();
						tvDateTime.setText(DateUtil.showTimeSimpleFormat(
								selectTime, "yyyy-MM"));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		DatePicker datePicker = dateDialog.getDatePicker();
		datePicker.setMaxDate(System.currentTimeMillis());
		dateDialog.show();
		DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) dateDialog
				.getWindow().getDecorView());
		// When findDatePicker finds the picker, the third child of its first nested group is
		// hidden; nothing is hidden if the lookup returns null.
		if (dp != null) {
			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
					.getChildAt(2).setVisibility(View.GONE);
		}

	}

	/**
	 * Validates the list, builds the publish bean and starts PublishNewService. Afterwards it
	 * locks the form until publishSuccess or publishError arrives.
	 */
	protected void publishData() {
		totalSize = 0;
		List<Long> sizes = new ArrayList<Long>();

		// The empty-list check applies only to publishType "image"; other types continue with no
		// files.
		if ("image".equals(publishType)) {
			if (datas.size() == 0) {
				DialogNewActivity.actionStart(getContext(), "请添加文件");
				return;
			}
		}

		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		String tmpPath;
		boolean finish = true;
		// Stops at the first path that no longer exists. finish is set to false, which makes the
		// method return after the network check.
		for (int i = 0; i < datas.size(); i++) {
			tmpPath = datas.get(i).getOriginalDataPath();
			if (!FileUtils.isFileExist(tmpPath)) {
				finish = false;
				SpaceUtils.showToast(this, "选择的文件可能不存在");
				break;
			}

			long size = 0;
			// Uses the stored size; if getSize throws, the file's length on disk is used instead.
			try {
				size = datas.get(i).getSize();
			} catch (Exception e) {
				File file = new File(tmpPath);
				size = file.length();
			}
			totalSize += size;
			sizes.add(size);
		}

		// The network check comes before the login and missing-file check. So a missing file with
		// no network shows both the toast and the network dialog.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}

		// Returns without feedback when no one is logged in; for a missing file, the toast above
		// is the only message.
		if (loginInfo == null || finish == false) {
			return;
		}

		hideSoftInput();

		Content2Bean data = new Content2Bean();
		data.workClassic = workClassic;
		data.workSource = workSource;
		// The first input feeds the work title, the blog title and the honor name alike. The
		// second input feeds the honor issue, and the description is left untrimmed.
		data.workTitle = etInput01.getText().toString().trim();// workTitle
		data.blogTitle = etInput01.getText().toString().trim();// blogTitle
		data.honorName = etInput01.getText().toString().trim();
		data.honorIssue = etInput02.getText().toString().trim();
		data.contentDesc = etInput.getText().toString();
		data.medias = datas;
		data.size = "";

		data.uuid = loginInfo.getUuid();
		// The media time is whatever text the date label currently shows.
		data.mediatime = tvDateTime.getText().toString();

		data.x = longitud;
		data.y = latitude;

		if (album != null) {
			data.filefolder_id = album.getFilefolder_id();// 相册ID
		}

		if (privat != null) {
			data.priva = privat.getId();// 隐私信息
		}

		// A zero limit on the shared LoginInfo is replaced with a fixed default before the service
		// starts.
		if (loginInfo.getLimit_size() == 0) {
			loginInfo.setLimit_size(104857600L);
		}

		if (datas.size() > 0) {
			layout_progress.setVisibility(View.VISIBLE);// 显示上传进度
			// The scroll is posted so it runs after the progress panel has been laid out, which
			// brings the panel into view.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}

		// Locks the form. publishError re-enables the title button and the upload button, while
		// publishSuccess closes the screen after its dialog.
		uploadStatus = 1;
		setTagAdapterUploadStatus();
		this.tvTitleRight.setEnabled(false);
		tvUpload2.setEnabled(false);
		tvUpload2.setVisibility(View.VISIBLE);
		findViewById(R.id.llDate).setEnabled(false);

		data.type = "file";
		data.location_str = address;

		// The whole bean travels to the service as the "data" extra.
		Intent it = new Intent(this, PublishNewService.class);
		it.putExtra("data", data);
		startService(it);
		PhotoSelector.getInstance().clearImages();
	}

	private void updateData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the observer and resets the shared selector and cancel flag, so the next
		// screen does not inherit a paused upload.
		PublishDataSubject.getInstance().unregisterDataSubject(this);

		PhotoSelector.getInstance().clearImages();
		SpaceApplication.getInstance().isCancle = false;
	}

	/**
	 * 返回按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is not passed to super; the confirm dialog decides whether the screen
		// closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 直接点返回的响应函数
	 */
	@Override
	protected void back() {
		// Editing (info present) and new uploads get different confirm texts; confirming finishes
		// the activity.
		String content = info == null ? "您确定取消上传吗？" : "您确定取消编辑吗？";
		CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
		builder.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent(content).setOutTouchDismiss(false).create().show();
	}

	/**
	 * 显示视频上传进度条
	 */
	protected void showVideoPrgressview(int progress) {
		// The speed estimate assumes filesize/1024/100 kilobytes per percent. For example,
		// filesize 52428800 gives per = 512, and progress going from 10 to 14 over 2 s gives
		// 4*512/2 = 1024 KB, shown as "1MB/s".
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		long per = filesize / 1024 / 100;
		DecimalFormat df = new DecimalFormat("#.##");
		if (lastProgress > 0) {
			double detla = (progress - lastProgress) * per;
			// The interval is in whole seconds and is divided in only when it is above 1, so under
			// two seconds the whole difference is shown as the per-second rate.
			long interval = (System.currentTimeMillis() - lastProgressTime) / 1000;
			if (detla > 0) {
				if (interval > 1) {
					detla = detla / interval;
				}
				if (detla >= 1024.0) {
					tvSpeed.setText(df.format(detla / 1024.0) + "MB/s");
				} else {
					tvSpeed.setText((int) detla + "KB/s");
				}
			}
		} else {
			// First sample (lastProgress 0): the total transferred so far is shown as the rate.
			double detla = progress * per;
			if (detla > 0) {
				if (detla >= 1024.0) {
					tvSpeed.setText(df.format(detla / 1024.0) + "MB/s");
				} else {
					tvSpeed.setText((int) detla + "KB/s");
				}
			}
		}

		lastProgress = progress;
		lastProgressTime = System.currentTimeMillis();
	}

	/**
	 * 显示照片上传进度条
	 */
	protected void showPhotoProgressView(int index, int progress) {
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		// index is zero-based, so the first file shows as "1/n"; the speed is progress times per,
		// with no time factor.
		tvCount.setText((index + 1) + "/" + datas.size());
		long per = filesize / 1024 / 100;
		DecimalFormat df = new DecimalFormat("#.##");
		double detla = progress * per;
		if (detla > 0) {
			if (detla >= 1024.0) {
				tvSpeed.setText(df.format(detla / 1024.0) + "MB/s");
			} else {
				tvSpeed.setText((int) detla + "KB/s");
			}

		}

	}

	@Override
	public void startPublishData(Object result) {
	}

	@Override
	public void uploadSuccess(Object result, String path) {
	}

	/**
	 * Clears the selection, hides the progress panel and resets the upload state. It then shows a
	 * single-button dialog whose confirm closes the screen.
	 */
	@Override
	public void publishSuccess(Object result) {
		PhotoSelector.getInstance().clearImages();
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		setTagAdapterUploadStatus();
		CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
		builder.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
	}

	@Override
	public void publishError(Object result) {
		// Unlocks the upload controls and shows the result text when there is one. Any exception
		// while doing this is caught and printed.
		try {
			this.tvTitleRight.setEnabled(true);
			tvUpload2.setEnabled(true);
			tvUpload2.setVisibility(View.VISIBLE);
			uploadStatus = 0;
			setTagAdapterUploadStatus();
			if (result != null) {
				DialogNewActivity.actionStart(getContext(), result.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void progress(int type, UploadResult result, int progress) {
		// For non-video uploads the type argument is passed on as the index of the file being
		// sent.
		if ("video".equals(publishType)) {
			showVideoPrgressview(progress);
		} else {
			showPhotoProgressView(type, progress);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Code 18 comes from the position row and code 19 only shows a storage hint toast.
			// Both handlers swallow exceptions.
			case 18:
				try {
					if (PermissionUtils.isPermissionGranted(grantResults)) {
						startActivityForResult(new Intent(this, PositionActivity.class), CODE_POSITION);
					} else {
						SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_location_set));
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
			default:
				break;
		}
	}

	/**
	 * 公示
	 */
	private void initBlogView() {
		// Blog layout: hides the second input and the image grid, and limits the title to 30
		// characters with a live counter. Existing content, if given, is prefilled.
		try {
			textview_1.setText(getString(R.string.str_publish_blog_1));
			textview_2.setText(getString(R.string.str_publish_blog_2));

			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);

			// Sets the description box to the fixed height from publish_input_height.
			etInput.setHeight((int)getResources().getDimension(R.dimen.publish_input_height));
			etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

			gvImages.setVisibility(View.GONE);
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");

			// With no content it shows hints for a new post; otherwise the title and body are
			// prefilled for editing.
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

	/**
	 * 荣誉
	 */
	private void initHonorView() {
		// Honor layout: both inputs are capped at 20 characters with their own counters, and the
		// date label gets the honor text.
		try {
			setTitleCenterText(getString(R.string.str_publish_title_2));
			textview_1.setText(getString(R.string.str_publish_honor_1));
			textview_2.setText(getString(R.string.str_publish_honor_2));

			findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);

			// 荣誉名
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 20));
			etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			// 荣誉刊号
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

	/**
	 * 作品
	 */
	private void initWorkView() {
		// Work layout: shows the source and category rows and labels them from the current
		// workSource and workClassic. Any exception is swallowed silently.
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

			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
			etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

			setWorkClassic(workClassic);
			setWorkSource(workSource);

		} catch (Exception e) {

		}
	}

	/**
	 * 照片
	 */
	private void initPhotoView() {
		// Photo layout: hides the text inputs and the position, album and privacy rows. It shows
		// the chosen folder's title when one was passed in.
		setTitleCenterText(getString(R.string.str_publish_title_4));
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
		findViewById(R.id.llPosition).setVisibility(View.GONE);
		findViewById(R.id.llAlbum).setVisibility(View.GONE);
		findViewById(R.id.llPrivae).setVisibility(View.GONE);
		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
		findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
		findViewById(R.id.date_line).setVisibility(View.VISIBLE);

		textview_3.setVisibility(View.VISIBLE);
		textview_3.setText(getString(R.string.str_publish_photo_36));

		etInput.setVisibility(View.GONE);

		if (album != null) {
			setAlbum(album);
		}
	}

	/**
	 * 视频
	 */
	private void initVideoView() {
		// Video layout: keeps the privacy row visible and caps the description at 140 characters
		// with a counter.
		setTitleCenterText(getString(R.string.str_publish_title_5));
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
		findViewById(R.id.llPosition).setVisibility(View.GONE);
		findViewById(R.id.llAlbum).setVisibility(View.GONE);
		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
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

		// New uploads go through publishData; with existing content the right button calls
		// updateData instead.
		if (info == null) {
			publishData();
		} else {
			updateData();
		}
	}

	private void setTagAdapterUploadStatus() {
		// Does nothing while tagAdapter is null.
		if (tagAdapter != null) {
			tagAdapter.setUploadStatus(uploadStatus);
		}
	}

	private void clickDate() {
		// A month of 0 means unset; Calendar.MONTH is zero-based, so March becomes 2 + 1 = 3
		// before the picker opens.
		if (this.year == 0) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		if (this.month == 0) {
			this.month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		DatePickerAcitivity.actionStart(this, year, month);
	}

	private void initFileView() {
		// File layout: the same rows as the photo layout are hidden, but no folder title is set
		// and the label reads "上传文件".
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
		findViewById(R.id.llPosition).setVisibility(View.GONE);
		findViewById(R.id.llAlbum).setVisibility(View.GONE);
		findViewById(R.id.llPrivae).setVisibility(View.GONE);
		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
		findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
		findViewById(R.id.date_line).setVisibility(View.VISIBLE);

		textview_3.setVisibility(View.VISIBLE);
		textview_3.setText("上传文件");

		etInput.setVisibility(View.GONE);

	}


	/**
	 * On API 30 and above without all-files access, this opens the settings page and returns, so
	 * the chooser opens on the next tap. Below API 30 it requests read and write storage
	 * under code 3.
	 */
	private void gotoLocalFile() {
		if (Build.VERSION.SDK_INT >= 30) {
			if (!Environment.isExternalStorageManager()) {

				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 0);
				return;
			}
		} else {
			// The storage request does not wait for the user's answer; the chooser below opens in
			// the same call.
			requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}

		// Asks for any MIME type that can be opened, allows multiple selection and grants read
		// access. The result returns under code 10012.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
		} catch (ActivityNotFoundException e) {
			SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
		}
	}


	/**
	 * Handles a single returned Uri. Choosing several files at once (the multi-select extra)
	 * leaves getData null, so each Uri in the clip data is handled in turn.
	 */
	private void getFile(Intent intent) {
		if (intent != null) {
			try {
				Uri file = intent.getData();
				// Each clip item is wrapped in a fresh Intent and handled recursively. Because
				// every call has its own try, one failing item does not stop the rest.
				if (file == null && intent.getClipData() != null) {
					for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
						getFile(new Intent().setData(intent.getClipData().getItemAt(i).getUri()));
					}
				}
				if (file != null) {
					// Turns the Uri into a filesystem path through OpenFiles; an empty path drops
					// the item silently.
					final String path = OpenFiles.getPath(this, file);
					if (StringUtil.isEmpty(path)) {
						return;
					}
					LogUtils.error("===path==" + path);
					File tmpFile = new File(path);
					if (tmpFile.exists()) {

						MediaData md = new MediaData();
						md.setOriginalDataPath(path);
						// The length is cast to int, so a length above Integer.MAX_VALUE wraps.
						md.setSize((int) tmpFile.length());
						md.setUploadName(tmpFile.getName());
						// Left unset when no folder was passed in.
						if (album != null) {
							md.setFilefolder_id(album.getFilefolder_id());
						}
						datas.add(md);

						// Passes the grown list back and redraws, so the new file appears before
						// the add cell.
						mediaDataAdapter.resetGv(datas);
						mediaDataAdapter.notifyDataSetChanged();
					} else {
						SpaceUtils.showToast(this, "此文件不存在");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private void getColumnWidth() {
		// Three columns with 6 px taken off for spacing. For example, gv_maxWidth 945 gives (945 -
		// 6) / 3 = 313 px, since the integer division drops the remainder.
		columnWidth = (gv_maxWidth - 6) / 3;
	}


	/**
	 * Grid adapter over File objects that adds an "add" tile after the files. Its list is separate
	 * from the activity's datas, because the field shadows it.
	 */
	class DataAdapter extends BaseAdapter {
		List<File> datas;
		public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

		public DataAdapter(List<File> datas) {
			this.datas = datas;
		}

		public void setDataList(List<File> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// Video mode or a full selection drops the add tile unless the list is empty. For
			// example, 2 files in non-video mode give 3 cells, and 1 video gives 1 cell.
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
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishFileActivity.this).inflate(R.layout.item_publish_photos, null);
			}
			DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
			ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			// A file cell re-opens the chooser when tapped (permission allowing). Its delete icon
			// removes that File from this adapter's list.
			if (position < datas.size()) {
				final File data = datas.get(position);
				ivImg.setOnClickListener(new OnClickListener() {


					@Override
					public void onClick(View v) {
						if (!PermissionUtils.isGranted(PublishFileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							PermissionTipsActivity.actionStart(PublishFileActivity.this, 6, "");
							return;
						}
						gotoLocalFile();
					}
				});

				ivDel.setVisibility(View.VISIBLE);
				ivDel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						datas.remove(data);
					}
				});
			} else {
				ImageLoader.getInstance().displayImage("drawable://"
						+ R.drawable.image_add_2, ivImg, imageOptions);
				ivDel.setVisibility(View.GONE);

				ivImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (uploadStatus == 1) {
							SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
						} else {
							if (!PermissionUtils.isGranted(PublishFileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
								PermissionTipsActivity.actionStart(PublishFileActivity.this, 6, "");
								return;
							}
							gotoLocalFile();
						}
					}
				});
			}
			return convertView;
		}

	}

	@Override
	public void deleteFile(int position) {
		// FilePicAdapter's delete callback. It is ignored during an upload, positions outside the
		// list are ignored, and the adapter gets the shortened list.
		if (uploadStatus != 1) {
			if (datas.size() > 0 && datas.size() > position) {
				datas.remove(position);
				mediaDataAdapter.resetGv(datas);
			}
		}
	}
}
