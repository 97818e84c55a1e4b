/*
 * Screen for adding a new external link post, or editing an existing one, with a title, link
 * address, description, screenshot images, tags, sources, subject, date and position.
 * initData(Bundle) reads the intent extras, seeds the media list, lays out the link form and loads
 * sources and tags. Submitting goes through rightMarkClick: publishData when no link was passed
 * in, modifyWork when one was. Both validate the input, fill a Content2Bean and start
 * PublishNewService. Progress, success and failure come back through the PublishDataObserver
 * callbacks, which are registered in setListener and unregistered in onDestroy. The shared
 * PhotoSelector singleton carries picked images between the picker and this screen, and its limit
 * is 9 here and 100 again after onDestroy.
 */
package cc.xwg.space.ui.linkNew;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.SourceBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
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
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述:发布内容
 */
public class PublishLink2Activity extends PBaseActivity implements View.OnClickListener, PublishDataObserver,
		MediaDataObserver, SelectSubjectListener {
	/**
	 * Scrolled to the bottom after layout whenever the upload progress panel is shown, so the
	 * panel is visible.
	 */
	ScrollView scrollView;
	RelativeLayout layout_progress;
	Button cancel;
	/**
	 * etInput is the description (limit 1000), etInput01 the title (limit 30) and etInput04 the
	 * link address; etInput02 sits in the hidden llInput02 row and is read only by modifyWork, as
	 * honorIssue.
	 */
	private EditText etInput, etInput02, etInput01, etInput04;

	private TextView tvChildTime, tvPrivate, tvAlbum, tvALbumPrivate, tvPosition,
			tvSubject, tvCount, tvSpeed, tvPrivateleft;
	ProgressBar progressBar;
	private TextView tvProgress;
	private RecyclerView listview_tag, listview_source;
	private TagAdapter tagAdapter;
	private SourceAdapter sourceAdapter;
	private List<TagBean> tagList;
	private List<SourceBean> sourceList;
	private LinearLayout root;

	/**
	 * The same list instance is handed to DataAdapter, so any change made here shows in the grid
	 * once notifyDataSetChanged runs; in edit mode it holds screenshot URLs instead of local
	 * files.
	 */
	private List<MediaData> datas;// 存放本地显示的图片
	/**
	 * Value of the "from" extra; it selects how initData(Intent) seeds the media list.
	 */
	private String from = "";
	/**
	 * Year and 1-based month of the media date; 0 means not chosen yet and is filled from the
	 * current date in clickDate.
	 */
	private int year, month;
	/**
	 * Starts as the creation time in milliseconds and is shown as yyyy-MM; only showTimePicher
	 * changes it later.
	 */
	private long selectTime;

	private NetAlbumInfo album;
	private GridView gvImages;
	/**
	 * The default is the second entry of Constants.ARRAY_PRIVATS; only modifyWork sends its id, as
	 * priva.
	 */
	private Priva privat = Constants.ARRAY_PRIVATS[1];
	/**
	 * Defaults for the work source and classic fields, copied into every Content2Bean that is
	 * sent.
	 */
	private KeyEntry workSource = new KeyEntry("原创", "0");
	private KeyEntry workClassic = new KeyEntry("摄影", "1");
	/**
	 * Request codes for startActivityForResult; onActivityResult also handles the literal codes 66
	 * (date), 105 (subject) and 10001 (photo picker).
	 */
	private static final int CODE_POSITION = 3;
	private static final int CODE_ALBUM = 4;
	private static final int CODE_SOURCE = 5;
	private static final int CODE_CLASSIC = 6;
	private static final int CODE_PRIVAT = 0X101;
	/**
	 * Filled from the "key_subject" extra, the subject picker result, selectSubject or the link
	 * detail; its id is sent as subject_id when non-empty.
	 */
	public SubjectBean subjectBean;
	public LinearLayout layout_subject;
	private boolean isCancel = false; // 是否取消发布
	/**
	 * Also pushed to the tag adapter through setTagAdapterUploadStatus, and while it is 1 the
	 * grid's add tile refuses to open the picker.
	 */
	private int uploadStatus = 0;// 0表示空闲，1时，表示正在上传中
	/**
	 * Compared with the media count in cancelUploadPhoto; when they are equal, cancelling only
	 * shows a toast.
	 */
	private int count = 0;
	/**
	 * Upload size in bytes for the speed readout; filesize / 1024 / 100 gives the kilobytes that
	 * one percent of progress stands for.
	 */
	private long filesize;
	/**
	 * Reset to 0 and summed from the file sizes at the start of each submit.
	 */
	private int totalSize;
	private String address;
	int mediaType = 0;
	/**
	 * Longitude and latitude of the chosen place, stored as strings and sent as x and y.
	 */
	private String longitud;
	private String latitude;
	/**
	 * Time and percent of the previous progress update, used by the video speed estimate.
	 */
	private long lastProgressTime;
	private int lastProgress = 0;
	/**
	 * Overwritten by the "publishType" extra; "link" turns on the title and address checks, and
	 * "video" changes the grid count, the size format and the progress view.
	 */
	private String publishType = "其他";
	/**
	 * The link being edited, taken from the "content" extra; null means a new link. getlinkInfo
	 * replaces it with the server copy.
	 */
	private LinkInfoNew info;
	private DataAdapter mediaDataAdapter;
	private TextView textview_1, textview_2, textview_3;

	/**
	 * Each actionStart overload sets "publishType"; this one and the next fix it to "link" and add
	 * a subject or a link folder.
	 */
	public static void actionStart(Activity context, SubjectBean subjectBean) {
		context.startActivity(new Intent(context, PublishLink2Activity.class).putExtra("key_subject", subjectBean).putExtra("publishType", "link"));
	}

	/**
	 * Read from the "link_folder" extra; its id is sent as linkfolder_id, but only by publishData.
	 */
	private LinkFolderBean linkFolderBean;

	public static void actionStart(Activity context, LinkFolderBean linkfolder_id) {
		context.startActivity(new Intent(context, PublishLink2Activity.class).putExtra("link_folder", linkfolder_id).putExtra("publishType", "link"));
	}

	public static void actionStart(Activity context, String publishType, LinkFolderBean linkFolder) {
		Intent intent = new Intent(context, PublishLink2Activity.class);
		intent.putExtra("publishType", publishType);
		intent.putExtra("link_folder", linkFolder);
		context.startActivity(intent);
	}

	public static void actionStart(Activity context, String publishType, LinkInfoNew info) {
		Intent intent = new Intent(context, PublishLink2Activity.class);
		intent.putExtra("publishType", publishType);
		intent.putExtra("content", info);
		context.startActivity(intent);
	}

	public static void actionStart(Activity context, String publishType) {
		Intent intent = new Intent(context, PublishLink2Activity.class);
		intent.putExtra("publishType", publishType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the base onCreate runs, so the keyboard stays hidden when the screen first
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_link_new2;
	}

	@Override
	protected void findViews() {
		etInput = (EditText) findViewById(R.id.etInput);
		etInput01 = (EditText) findViewById(R.id.etInput01);
		etInput02 = (EditText) findViewById(R.id.etInput02);

		tvChildTime = (TextView) findViewById(R.id.tvDateTime);
		tvPrivate = (TextView) findViewById(R.id.tvPriva);

		gvImages = (GridView) findViewById(R.id.gvImages);
		tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
		tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
		tvPosition = (TextView) findViewById(R.id.tvPoisition);
		progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		cancel = (Button) findViewById(R.id.cancel);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvCount = (TextView) findViewById(R.id.tvCount);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		textview_1 = (TextView) findViewById(R.id.textview_1);
		textview_2 = (TextView) findViewById(R.id.textview_2);
		textview_3 = (TextView) findViewById(R.id.textview_3);
		tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);

		listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
		listview_source = (RecyclerView) findViewById(R.id.listview_source);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
		ck1 = (CheckBox) findViewById(R.id.ck1);
		ck2 = (CheckBox) findViewById(R.id.ck2);
		etInput04 = (EditText) findViewById(R.id.etInput04);

		root = (LinearLayout) findViewById(R.id.root);
		// Paints the window's root view white behind the form.
		root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));

		findTitleView();
		layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
		tvSubject = (TextView) findViewById(R.id.tvSubject);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.llSubject).setOnClickListener(this);
		findViewById(R.id.llAlbum).setOnClickListener(this);
		findViewById(R.id.llDate).setOnClickListener(this);
		findViewById(R.id.llPosition).setOnClickListener(this);
		findViewById(R.id.llPrivae).setOnClickListener(this);
		findViewById(R.id.llSource).setOnClickListener(this);
		findViewById(R.id.llClassic).setOnClickListener(this);
		setTitleRightClickListener(this);
		cancel.setOnClickListener(this);
		tvUpload2.setOnClickListener(this);
		// Registers this screen for publish and media events; onDestroy must unregister both, or
		// the singletons keep calling a finished activity.
		PublishDataSubject.getInstance().registerDataSubject(this);
		MediaManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The order matters: initData(Intent) creates the media list that initView's edit path
		// clears and refills, and initSourceViewData and getTagList read info to preselect items.
		subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
		linkFolderBean = (LinkFolderBean) getIntent().getSerializableExtra("link_folder");
		selectTime = System.currentTimeMillis();
		// Read before initData(Intent), which may still force it to "video" for a recorded clip.
		publishType = getIntent().getStringExtra("publishType");
		initData(getIntent());

		initView();
		initSourceViewData();
		getTagList();
	}

	/**
	 * Seeds the media list from the source screen. PhotoList2Activity copies the whole selection.
	 * "camera" adds the captured item to the selector unless it is already there, then copies the
	 * selection. RecordVideoActivity adds the single clip and switches to video mode. Any other or
	 * missing value leaves the list empty.
	 */
	private void initData(Intent intent) {
		from = intent.getStringExtra("from");
		// Read from getIntent(), not from the intent parameter.
		info = (LinkInfoNew) getIntent().getSerializableExtra("content");
		if (datas == null) {
			datas = new ArrayList<MediaData>();
		}
		datas.clear();
		if (from != null && from.equals("PhotoList2Activity")) {
			ArrayList<MediaData> photos = PhotoSelector.getInstance().getPhotos();
			datas.addAll(photos);
		} else if (from != null && from.equals("camera")) {
			MediaData media = (MediaData) intent.getSerializableExtra("data");
			if (!PhotoSelector.getInstance().getPhotos().contains(media)) {
				PhotoSelector.getInstance().addPhotoSelected(media);
			}
			datas.addAll(PhotoSelector.getInstance().getPhotos());
		} else if (from != null && from.equals("RecordVideoActivity")) {
			MediaData media = (MediaData) intent.getSerializableExtra("data");
			datas.add(media);
			publishType = "video";
		}
		// The adapter is created only once and wraps this same list, so later calls only reattach
		// it.
		if (mediaDataAdapter == null) {
			mediaDataAdapter = new DataAdapter(datas);
		}
		gvImages.setAdapter(mediaDataAdapter);
	}

	private void initView() {
		tvTitleBack.setText(getString(R.string.str_back_1));
		info = (LinkInfoNew) getIntent().getSerializableExtra("content");
		tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
		// Caps the picker at nine items, which matches the nine-item limit in
		// DataAdapter.getCount; onDestroy sets it back to 100.
		PhotoSelector.MAX_SELECTED = 9;
		initLinkView();
	}

	/*
	 * 作品来源
	 */
	protected void setWorkSource(KeyEntry workSource) {
		((TextView) findViewById(R.id.tvSource)).setText(workSource.name);
	}

	/**
	 * Stores the album whose _id is sent as album_id, and shows its title, privacy text and small
	 * icon.
	 */
	private void setAlbum(NetAlbumInfo album) {
		tvAlbum.setText(album.getTitle());
		tvALbumPrivate.setText(album.getPrivatedStr());
		tvALbumPrivate.setCompoundDrawables(DrawableUtil.getCompoundDrawable(this, album.getPrivatedShowSmallIcon()), null, null, null);
		this.album = album;
	}

	/**
	 * Asks for the first page of up to 10 albums, sending uuid only when logged in, and preselects
	 * the first one returned; an empty or missing list leaves the album unchanged.
	 */
	private void getNetDefaultAlbum() {
		RequestParams params = new RequestParams();
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		}
		params.put("p", 1);
		params.put("pagesize", 10);

		SpaceClient.getInstance().post(this, "https://api.photo-share.example/Api/Album/get_list", params, new SpaceHttpHandler<HttpAlbumListResult>(this) {
			@Override
			public void onGetDataSuccess(HttpAlbumListResult obj) {
				if (obj != null && obj.album != null && obj.album.size() > 0) {
					setAlbum(obj.album.get(0));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llDate) {
			clickDate();
		} else if (id == R.id.llAlbum) {
			/**
			 * 选择个人相册
			 */
			Intent albumIntent = new Intent(PublishLink2Activity.this, NetAlbumActivity.class);
			albumIntent.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getSuid());
			albumIntent.putExtra("isResult", true);
			startActivityForResult(albumIntent, CODE_ALBUM);
		} else if (id == R.id.llPosition) {
			// Without the location permission it asks for it with code 18, and
			// onRequestPermissionsResult opens the position screen once it is granted.
			if (!PermissionUtils.isGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
				requestPermission("android.permission.ACCESS_FINE_LOCATION", 18);
			} else {
				Intent it = new Intent(PublishLink2Activity.this, PositionActivity.class);
				startActivityForResult(it, CODE_POSITION);
			}
		} else if (id == R.id.llPrivae) {
			/**
			 * 隐私
			 */
			Intent intent2 = new Intent(this, PrivaActivity.class);
			startActivityForResult(intent2, CODE_PRIVAT);
		} else if (id == R.id.llSource) {
			/**
			 * 作品来源
			 */
			Intent intent3 = new Intent(this, WorkSourceActivity.class);
			startActivityForResult(intent3, CODE_SOURCE);
		} else if (id == R.id.llClassic) {
			/**
			 * 作品精华
			 */
			Intent intent4 = new Intent(this, WorkClassicActivity.class);
			startActivityForResult(intent4, CODE_CLASSIC);
		} else if (id == R.id.tvRight) {
			/**
			 * 发表
			 */
			rightMarkClick();
		} else if (id == R.id.cancel) {
			cancelUploadPhoto();
		} else if (id == R.id.tvUpload2) {
			// The bottom button and the title's right button both submit through rightMarkClick.
			rightMarkClick();
		} else if (id == R.id.llSubject) {
			// The chosen subject comes back either as result code 105 or through selectSubject.
			SubjectListActivity.actionStart(this, info);
		}
	}

	/**
	 * 取消发布图片
	 */
	private void cancelUploadPhoto() {
		// With no media and count still 0 the two are equal, so this branch, the toast only, runs.
		if (count == datas.size()) {
			SpaceUtils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");
		} else {
			// Otherwise it unlocks the form, drops the shared selection, stops the service and
			// closes the screen.
			isCancel = true;
			/**
			 * 取消
			 */
			uploadStatus = 0;
			setTagAdapterUploadStatus();
			PhotoSelector.getInstance().clearImages();
			// The application-wide flag cancels the running upload in PublishNewService, so the
			// link is not published; onDestroy clears it again.
			SpaceApplication.getInstance().isCancle = true;
			stopService(new Intent(this, PublishNewService.class));
			finish();
		}
	}

	// 按id选中对应的隐私设置
	private void initPriavetViewData2(int prival) {
		// Matches the id as a string, so 2 selects the entry whose id is "2"; the first match
		// wins, and with no match the current choice stays.
		for (int i = 0; i < Constants.ARRAY_PRIVATS.length; i++) {
			Priva priva = Constants.ARRAY_PRIVATS[i];
			if (priva != null && !StringUtil.isEmpty(priva.getId()) && priva.getId().equals(prival + "")) {
				privat = priva;
				break;
			}
		}
	}

	private void initWorkSourceView2(int work) {
		// Same string-id match as the privacy lookup; the label is refreshed even when nothing
		// matched.
		for (int i = 0; i < Constants.WORK_SOURCE.length; i++) {
			KeyEntry entry = Constants.WORK_SOURCE[i];
			if (entry != null && !StringUtil.isEmpty(entry._id) && entry._id.equals(work + "")) {
				workSource = entry;
				break;
			}
		}
		setWorkSource(workSource);
	}

	/**
	 * 
	 * @Title: clickDate
	 * @Description: 时间对话框
	 * @return: void
	 */
	private void clickDate() {
		// Calendar.MONTH is 0-based, hence the + 1: in March it gives 2 + 1 = 3. The chosen year
		// and month come back as request code 66.
		if (year == 0) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		if (month == 0) {
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		DatePickerAcitivity.actionStart(this, year, month);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled picker changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_ALBUM:
				/**
				 * 个人相册
				 */
				NetAlbumInfo mediaData = (NetAlbumInfo) data.getSerializableExtra("data");
				if (mediaData != null) {
					setAlbum(mediaData);
				}
				break;
			case CODE_CLASSIC:
				// No label is updated, because llClassic is hidden in the link layout.
				workClassic = (KeyEntry) data.getSerializableExtra("data");
				break;
			case CODE_POSITION:
				// The place title is shown and also kept as the address string sent as
				// location_str.
				PoiItem poiItem = data.getParcelableExtra("data");
				tvPosition.setText(poiItem.getTitle());
				latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
				longitud = String.valueOf(poiItem.getLatLonPoint().getLongitude());
				address = poiItem.getTitle();
				break;
			case CODE_PRIVAT:
				privat = (Priva) data.getSerializableExtra("data");
				break;
			case CODE_SOURCE:
				workSource = (KeyEntry) data.getSerializableExtra("data");
				setWorkSource(workSource);
				break;
			case 66:
				// Both default to 0 when the extra is missing, and the text shows year and month
				// through getYearMonthstr.
				year = data.getIntExtra("year", 0);
				month = data.getIntExtra("month", 0);
				tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
				break;
			case 105:
				LinkInfoNew linkInfo = (LinkInfoNew) data.getSerializableExtra("link_info");
				SubjectBean subject = (SubjectBean) data.getSerializableExtra("key_subject");
				// Applied only when the result carries both the link and the subject.
				if (subject != null && linkInfo != null) {
					subjectBean = subject;
					initSubjectTiteleView();
				}
				break;
			case 10001:
				// Merges the picker selection into the list, skipping items already present by
				// equals, then refreshes the grid through mHandler.
				if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
					for (MediaData mData : PhotoSelector.getInstance().getPhotos()) {
						if (!datas.contains(mData)) {
							datas.add(mData);
						}
					}
					mHandler.sendEmptyMessage(10001);
				}
				break;
			}
		}
	}

	/**
	 * Message 10001 refreshes the media grid; the handler is built from getContext() through
	 * WeakRefHandler.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10001) {
				if (mediaDataAdapter != null) {
					mediaDataAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Opens a day-level date dialog seeded from selectTime and capped at today. After show() it
	 * hides the third child of the picker's nested layout, so the child views must exist by then.
	 */
	private void showTimePicher() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(selectTime);
		DatePickerDialog dd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar ca = Calendar.getInstance();
				// monthOfYear is 0-based, the same as Calendar, so it is passed straight through.
				ca.set(year, monthOfYear, dayOfMonth);
				selectTime = ca.getTimeInMillis();
				tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		dd.getDatePicker().setMaxDate(System.currentTimeMillis());
		dd.show();
		DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) dd.getWindow().getDecorView());
		if (dp != null) {
			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @Title: publishData
	 * @Description: 发布内容
	 * @return: void
	 */
	protected void publishData() {
		// Checks run in this order: title, then address (both only for "link"), then file
		// existence, then network. Only after all of them is the bean built and the service
		// started.
		boolean flag = true;
		totalSize = 0;
		if ("link".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
			DialogNewActivity.actionStart(getContext(), "你还未输入外链标题");
			return;
		}
		if ("link".equals(publishType) && etInput04.getText().toString().trim().length() == 0) {
			DialogNewActivity.actionStart(getContext(), "你还未输入链接地址");
			return;
		}

		LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
		List<Long> sizeList = new ArrayList<Long>();
		// Each local file must exist; its size comes from the media record, and if reading it
		// throws, the size is taken from the file length.
		for (int i = 0; i < datas.size(); i++) {
			String file = datas.get(i).getOriginalDataPath();
			if (FileUtils.isFileExist(file)) {
				Long size = 0L;
				try {
					// intValue narrows the size to int before it is widened back to long.
					size = (long) datas.get(i).getSize().intValue();
				} catch (Exception e) {
					size = new File(file).length();
				}

				totalSize += size;
				sizeList.add(size);
			} else {
				// The first missing file stops the loop; flag then blocks sending, though the
				// network check still runs.
				flag = false;
				SpaceUtils.showToast(this, "选择的文件可能不存在");
				break;
			}
		}

		String sizeStr = "";
		// A video sends one plain number such as "2048"; other types send a JSON array such as
		// [1024,2048]; with no media it stays empty.
		if (sizeList.size() > 0) {
			if (publishType.equals("video"))
				sizeStr = sizeList.get(0) + "";
			else
				sizeStr = new Gson().toJson(sizeList);
		}

		// 判断网络
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}

		// This local info is the login record and shadows the link field; nothing is sent when no
		// user is logged in.
		if (info != null && flag) {
			hideSoftInput();// 隐藏输入框
			Content2Bean contentBean = new Content2Bean();

			contentBean.workClassic = workClassic;
			contentBean.workSource = workSource;
			// The one title field fills workTitle, blogTitle and honorName alike.
			contentBean.workTitle = etInput01.getText().toString().trim();
			contentBean.blogTitle = etInput01.getText().toString().trim();// 文章标题
			contentBean.honorName = etInput01.getText().toString().trim();// 荣誉名称
			contentBean.contentDesc = etInput.getText().toString();

			contentBean.medias = datas;
			contentBean.size = sizeStr;
			contentBean.uuid = info.getUuid();
			contentBean.mediatime = tvChildTime.getText().toString();// 多媒体时间
			contentBean.link_url = etInput04.getText().toString();//链接地址

			contentBean.x = longitud;
			contentBean.y = latitude;
			if (album != null) {
				contentBean.album_id = album._id;
			}

			// 104857600 bytes is 100 × 1024 × 1024.
			if (info.getLimit_size() == 0) {
				info.setLimit_size(104857600);// 默认为100MB
			}

			// The progress panel appears only when there is media to upload; the scroll is posted
			// so it runs after the panel has been laid out.
			if (datas.size() > 0) {
				layout_progress.setVisibility(View.VISIBLE);
				scrollView.post(new Runnable() {
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			// 标签
			if (tagAdapter != null && tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {
				List<TagBean> selectList = tagAdapter.getSelectTagData();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selectList.size(); i++) {
					sb.append(selectList.get(i).getTag_name());
					if (i < selectList.size() - 1) {
						sb.append(",");
					}
				}
				contentBean.tags = sb.toString();
			}
			// 来源
			if (sourceAdapter != null && sourceAdapter.getSelectTagData() != null && sourceAdapter.getSelectTagData().size() > 0) {
				List<SourceBean> selectList = sourceAdapter.getSelectTagData();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selectList.size(); i++) {
					SourceBean item = selectList.get(i);
					if (item != null && !StringUtil.isEmpty(item.getName())) {
						if (!item.getName().equals("其它"))
							sb.append(item.getName());
						else {
							if (StringUtil.isEmpty(item.getDescription())) {
								DialogNewActivity.actionStart(getContext(), "请输入其它来源内容");
								return;
							} else
								sb.append(item.getDescription());
						}
					}
					if (i < selectList.size() - 1) {
						sb.append(",");
					}
				}
				contentBean.link_source = sb.toString();
			}
			// Both submit controls and the tag grid stay locked until publishSuccess or
			// publishError unlocks them.
			tvTitleRight.setEnabled(false);
			tvUpload2.setEnabled(false);
			tvUpload2.setVisibility(View.VISIBLE);
			uploadStatus = 1;
			setTagAdapterUploadStatus();

			contentBean.type = publishType;
			contentBean.location_str = address;
			if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
				contentBean.subject_id = subjectBean.getSubject_id();
			}
			if (linkFolderBean != null && !StringUtil.isEmpty(linkFolderBean.getLinkfolder_id())) {
				contentBean.linkfolder_id = linkFolderBean.getLinkfolder_id();
			}
			// The service gets the whole bean under "data"; the shared selection is cleared as
			// soon as it starts.
			Intent intent = new Intent(PublishLink2Activity.this, PublishNewService.class);
			intent.putExtra("data", contentBean);
			this.startService(intent);
			PhotoSelector.getInstance().clearImages();
		}
	}

	private void updateData() {

	}

	/**
	 * Undoes everything set up for this screen: both observer registrations, the shared selection,
	 * the cancel flag and the picker limit.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		PhotoSelector.getInstance().clearImages();
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
		SpaceApplication.getInstance().isCancle = false;
		PhotoSelector.MAX_SELECTED = 100;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the confirmation dialog in back(); super is not called, so the default back
		// action does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 类描述：图片/视频适配器
	 * 
	 */
	class DataAdapter extends BaseAdapter {

		List<MediaData> datas;
		public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

		public DataAdapter(List<MediaData> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// The grid adds a trailing add tile unless the type is video or nine items are already
			// shown. For example, 3 photos give 4 cells, 9 photos give 9, one video gives 1, and
			// an empty list always gives 1.
			if ((!publishType.equals("video") && datas.size() != 9) || datas.size() == 0) {
				return datas.size() + 1;
			}
			return datas.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are reused, so every listener and visibility below is set again on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishLink2Activity.this).inflate(R.layout.item_publish_photos, null);
			}
			DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
			ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			final MediaData data;
			if (position < datas.size()) {
				data = datas.get(position);
				// Type "2" gets a video thumbnail; other items load the local preview path, and an
				// http original path, as screenshots in edit mode have, then replaces it.
				if (data.dataType.equals("2")) {
					ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
				} else {
					if (!StringUtil.isEmpty(data.getPublishShowPath())) {
						ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), ivImg, imageOptions);
					}

					if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), ivImg, this.imageOptions);
					}
				}
				ivImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (data.dataType.equals("2")) {
							Intent intent2 = new Intent(PublishLink2Activity.this, PlayVideoActivity.class);
							intent2.putExtra("videoFilePath", data.getOriginalDataPath());
							intent2.putExtra("islocalvideo", true);
							startActivity(intent2);
						} else if (data.dataType.equals("1")) {
							// 图片点击不做处理
						}
					}
				});
				ivDel.setVisibility(View.VISIBLE);
				// Deletes from this list and, by path, from the shared selection, then redraws the
				// grid.
				ivDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
						notifyDataSetChanged();
					}
				});
			} else {
				// The cell past the last item is the add tile; it opens the photo picker with
				// request 10001 unless an upload is running.
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
				ivDel.setVisibility(View.GONE);
				ivImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (uploadStatus == 1) {
							SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
						} else {
							Intent it = new Intent(PublishLink2Activity.this, PhotoList2Activity.class).putExtra("publishType", "link");
							startActivityForResult(it, 10001);
						}
					}
				});
			}
			return convertView;

		}
	}

	@Override
	protected void back() {
		// The wording depends on whether a link is being added or edited; confirming closes the
		// screen, and touches outside the dialog do not dismiss it.
		String message = "";
		if (info == null) {
			message = "您确定取消上传吗？";
		} else {
			message = "您确定取消编辑吗？";
		}
		new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent(message).setOutTouchDismiss(false).create().show();
	}

	/**
	 * 显示上传视频进度条
	 * 
	 * @param progress
	 */
	protected void showVideoPrgressview(int progress) {
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		// Kilobytes per percent: for 52428800 bytes, 52428800 / 1024 / 100 = 512.
		long size = filesize / 1024 / 100;
		DecimalFormat dformat = new DecimalFormat("#.##");
		// For example, going from 10% to 14% gives 4 × 512 = 2048 KB; over 2 whole seconds that is
		// 1024, shown as "1MB/s". Elapsed time is cut to whole seconds, so at 1.9 s it counts as 1
		// and no division is done.
		if (lastProgress > 0) {
			double speed = (progress - lastProgress) * size;
			// 计算时间，s
			long second = (System.currentTimeMillis() - lastProgressTime) / 1000;
			if (speed > 0) {
				if (second > 1) {
					speed = speed / second;
				}
				if (speed >= 1024) {
					tvSpeed.setText(dformat.format(speed / 1024) + "MB/s");
				} else {
					tvSpeed.setText((int) speed + "KB/s");
				}
			}
		} else {
			// 计算速度
			double speed = progress * size;
			if (speed > 0) {
				if (speed >= 1024) {
					tvSpeed.setText(dformat.format(speed / 1024) + "MB/s");
				} else {
					tvSpeed.setText((int) speed + "KB/s");
				}
			}

		}

		// Kept for the next call's difference.
		lastProgress = progress;
		lastProgressTime = System.currentTimeMillis();
	}

	/**
	 * 显示上传图片进度条
	 * 
	 * @param count
	 * @param progress
	 */
	protected void showPhotoProgressView(int count, int progress) {
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		// count is 0-based, so the first of three files shows "1/3".
		tvCount.setText((count + 1) + "/" + datas.size());
		long size = filesize / 1024 / 100;
		// 计算速度
		double speed = progress * size;
		DecimalFormat dformat = new DecimalFormat("#.##");
		if (speed > 0) {
			if (speed >= 1024) {
				tvSpeed.setText(dformat.format(speed / 1024) + "MB/s");
			} else {
				tvSpeed.setText((int) speed + "KB/s");
			}
		}
	}

	/**
	 * 发布数据成功
	 */
	@Override
	public void publishSuccess(Object obj) {
		// Unlocks the form and hides the progress panel, then shows a one-button dialog whose
		// confirm closes the screen.
		tvTitleRight.setEnabled(true);
		PhotoSelector.getInstance().clearImages();
		layout_progress.setVisibility(View.GONE);
		String message = "";
		if (info == null) {
			message = "上传成功！";
		} else {
			message = "外链已更新";
		}
		uploadStatus = 0;
		setTagAdapterUploadStatus();
		new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent(message).setIsCouple(false).setOutTouchDismiss(false).create().show();
	}

	@Override
	public void startPublishData(Object obj) {
	}

	/**
	 * 发布数据失败
	 */
	@Override
	public void publishError(Object obj) {
		// Restores both submit controls, hides the progress panel and shows the error object's
		// text in a dialog when there is one.
		tvTitleRight.setEnabled(true);
		tvUpload2.setEnabled(true);
		tvUpload2.setVisibility(View.VISIBLE);
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		setTagAdapterUploadStatus();
		if (obj != null) {
			try {
				DialogNewActivity.actionStart(getContext(), obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 页面进度条处理
	 */
	@Override
	public void progress(int count, UploadResult result, int progress) {
		// Video shows the time-based speed; anything else shows the per-file count.
		if ("video".equals(publishType)) {
			showVideoPrgressview(progress);
		} else {
			showPhotoProgressView(count, progress);
		}
	}

	@Override
	public void uploadSuccess(Object obj, String mediaUrl) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 18 is the location request made from the position row.
		if (requestCode == 18) {
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)) {
					Intent it = new Intent(PublishLink2Activity.this, PositionActivity.class);
					startActivityForResult(it, CODE_POSITION);
				} else {
					SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_location_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sets the link form: title row shown, source, classic and privacy rows hidden, and limits of
	 * 30 and 1000 characters. For a new link it sets the title and button text; in edit mode it
	 * fills the fields from the passed link, then asks the server for fresh details.
	 */
	private void initLinkView() {
		try {
			textview_1.setText("外链标题");
			textview_3.setText(getString(R.string.str_publish_work_2));
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			findViewById(R.id.llSource).setVisibility(View.GONE);
			findViewById(R.id.llClassic).setVisibility(View.GONE);
			findViewById(R.id.source_line).setVisibility(View.VISIBLE);
			findViewById(R.id.ablum_line).setVisibility(View.VISIBLE);

			findViewById(R.id.llPrivae).setVisibility(View.GONE);
			etInput.setVisibility(View.VISIBLE);
			// The listener keeps the counter up to date while the filter enforces the limit, and
			// the counter starts at zero.
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 1000));
			((TextView) findViewById(R.id.tvInputNum)).setText("(0/1000)");
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
			etInput01.setHint("此处输入外链标题");
			etInput.setHint("此处输入文字描述...");
			if (info == null) {
				setTitleCenterText("上传外链");
				setWorkSource(workSource);
				tvUpload2.setText("上传");
			} else {
				tvUpload2.setText("提交");
				initLinkViewData();
				getlinkInfo();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取外链详情
	 */
	private void getlinkInfo() {
		// Needs a link with an id. The server copy replaces info only when its status is 0, and
		// the old link_id is carried over so edits still target the same link.
		if (info == null || StringUtil.isEmpty(info.getLink_id()))
			return;
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("link_id", info.getLink_id());
		SpaceClient.getInstance().post(getContext(), "https://api.photo-share.example/Api/Link/get_detail", params, new SpaceHttpHandler<LinkInfoNew>(getContext(), true) {
			@Override
			public void onGetDataSuccess(LinkInfoNew obj) {
				if (obj != null && obj.getStatus() == 0) {
					obj.setLink_id(info.getLink_id());
					info = obj;
					initLinkViewData();
				}
			}
		});
	}

	/**
	 * Photo layout: date and album rows, a 140-character description and the default album loaded
	 * from the server.
	 */
	private void initPhotoView() {
		setTitleCenterText(getString(R.string.str_publish_title_4));
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
		findViewById(R.id.llDate).setVisibility(View.VISIBLE);
		findViewById(R.id.llPosition).setVisibility(View.GONE);
		findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);
		findViewById(R.id.llPrivae).setVisibility(View.GONE);
		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
		findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
		findViewById(R.id.date_line).setVisibility(View.VISIBLE);

		etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
		etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
		((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
		textview_3.setVisibility(View.VISIBLE);
		textview_3.setText(getString(R.string.str_publish_photo_1));
		etInput.setHint(getString(R.string.str_publish_photo_2));
		getNetDefaultAlbum();
	}

	/**
	 * Video layout: date and privacy rows and a 140-character description, with no album or
	 * position.
	 */
	private void initVideoView() {
		setTitleCenterText(getString(R.string.str_publish_title_5));
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
		findViewById(R.id.llDate).setVisibility(View.VISIBLE);
		findViewById(R.id.llPosition).setVisibility(View.GONE);
		findViewById(R.id.llAlbum).setVisibility(View.GONE);
		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
		findViewById(R.id.llPrivae).setVisibility(View.VISIBLE);
		findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
		etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
		etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
		((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
		textview_3.setVisibility(View.VISIBLE);
		textview_3.setText(getString(R.string.str_publish_video_2));
		etInput.setHint(getString(R.string.str_publish_video_3));
	}

	/**
	 * Needs info to be non-null. It fills the subject only when the link has a subject title, then
	 * fills the fields, parses year and month from the timestamp and swaps the grid items for the
	 * screenshots.
	 */
	private void initLinkViewData() {
		layout_subject.setVisibility(View.VISIBLE);
		if (!StringUtil.isEmpty(info.getSubject_title())) {
			if (subjectBean == null) {
				subjectBean = new SubjectBean();
			}
			subjectBean.setSubject_id(info.getSubject_id());
			subjectBean.setTitle(info.getSubject_title());
			String titleM = String.format(getString(R.string.str_space_121), info.getSubject_title());
			tvSubject.setText(titleM);
		}
		setTitleCenterText("编辑外链");
		etInput01.setText(info.getTitle());
		etInput.setText(info.getDescription());
		etInput04.setText(info.getLink_url());
		tvChildTime.setText(info.getTimestamp());
		year = DateUtil.getTimestamYear(info.getTimestamp());
		month = DateUtil.getTimestamMonth(info.getTimestamp());
		initWorkImageData();
	}

	/**
	 * Each screenshot URL becomes a MediaData with only its original path set, and modifyWork
	 * later sorts these http entries into medias2.
	 */
	private void initWorkImageData() {
		List<MediaData> mediaList = new ArrayList<MediaData>();
		if (datas != null) {
			datas.clear();
		}
		if (info.getScreenshot_urls() != null && info.getScreenshot_urls().size() > 0) {
			mediaList = new ArrayList<MediaData>();
			for (String url : info.getScreenshot_urls()) {
				MediaData md = new MediaData();
				md.setOriginalDataPath(url);
				mediaList.add(md);
			}
			datas.addAll(mediaList);
		}
	}

	/**
	 * 初始化标签
	 */
	private void initTagViewData() {
		// Builds the tag grid only once tags are loaded, preselecting from the link's tag_name in
		// edit mode, with four columns.
		if (tagList != null && tagList.size() > 0) {
			if (info == null || (info != null && StringUtil.isEmpty(info.getTag_name()))) {
				tagAdapter = new TagAdapter(this, tagList, "");
			} else {
				tagAdapter = new TagAdapter(this, tagList, info.getTag_name());
			}
			GridLayoutManager roomlayoutManager = new GridLayoutManager(getApplicationContext(), 4);
			listview_tag.setLayoutManager(roomlayoutManager);
			listview_tag.addItemDecoration(new SpaceItemDecoration(20));
			listview_tag.setAdapter(tagAdapter);
		}
	}

	/**
	 * 初始化来源
	 */
	private void initSourceViewData() {
		// Builds the source choices from the sources array, preselected from the link's
		// link_source in edit mode; in the four-column grid, position 7 spans the whole row.
		String[] items = getResources().getStringArray(R.array.sources);
		if (items != null && items.length > 0) {
			sourceList = new ArrayList<SourceBean>();
			for (int i = 0; i < items.length; i++) {
				SourceBean sourceBean = new SourceBean();
				sourceBean.setName(items[i]);
				sourceList.add(sourceBean);
			}
			if (info == null || (info != null && StringUtil.isEmpty(info.getLink_source()))) {
				sourceAdapter = new SourceAdapter(this, sourceList, "");
			} else {
				sourceAdapter = new SourceAdapter(this, sourceList, info.getLink_source());
			}
			final GridLayoutManager roomlayoutManager = new GridLayoutManager(getApplicationContext(), 4);
			roomlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

				@Override
				public int getSpanSize(int position) {
					if (position == 7) {
						return 4;
					}
					return 1;
				}
			});
			listview_source.setLayoutManager(roomlayoutManager);
			listview_source.addItemDecoration(new SpaceItemDecoration(20));
			listview_source.setAdapter(sourceAdapter);
		}
	}

	/**
	 * 获取标签
	 */
	private void getTagList() {
		// Loads the tag list; the tag grid is built only for a non-empty result, so with no tags
		// no tags are sent.
		SpaceHttpRequest.getInstance().getTagList(this, SpaceApplication.getInstance().getLoginInfo().getUuid(), 5, new SpaceHttpHandler<TagListResult>(this) {
			@Override
			public void onGetDataSuccess(TagListResult resultBean) {
				if (resultBean != null && resultBean.list != null && resultBean.list.size() > 0) {
					tagList = resultBean.list;
					initTagViewData();
				}
			}
		});
	}

	/**
	 * Assigned in findViews, like the fields above.
	 */
	private TextView tvUpload2;
	private CheckBox ck1, ck2;

	private void rightMarkClick() {
		// No link passed in means a new post; otherwise the existing link is edited.
		if (info == null)
			publishData();
		else {
			modifyWork();
		}
	}

	/**
	 * 编辑外链
	 */
	private void modifyWork() {
		// Same checks as publishData, but the media are split: an empty or http path goes to
		// medias2 with no size check, and a local file is sized and goes to medias. For example, a
		// screenshot URL and one local file give one item each and a size of "[n]". It also sends
		// priva, honorIssue, the link id, opration_status 1 and the link itself, but no link
		// folder.
		boolean flag = true;
		totalSize = 0;
		if ("link".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
			DialogNewActivity.actionStart(getContext(), "你还未输入外链标题");
			return;
		}
		if ("link".equals(publishType) && etInput04.getText().toString().trim().length() == 0) {
			DialogNewActivity.actionStart(getContext(), "你还未输入链接地址");
			return;
		}
		LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
		List<Long> sizeList = new ArrayList<Long>();
		List<MediaData> mediaList = new ArrayList<MediaData>();
		List<MediaData> mediaList2 = new ArrayList<MediaData>();
		for (int i = 0; i < datas.size(); i++) {
			MediaData mediaData = datas.get(i);
			String file = mediaData.getOriginalDataPath();
			if (StringUtil.isEmpty(file) || file.startsWith("http")) {
				mediaList2.add(mediaData);
			} else if (FileUtils.isFileExist(file)) {
				Long size = 0L;
				try {
					size = (long) mediaData.getSize().intValue();
				} catch (Exception e) {
					size = new File(file).length();
				}
				totalSize += size;
				sizeList.add(size);
				mediaList.add(mediaData);
			} else {
				flag = false;
				SpaceUtils.showToast(this, "选择的文件可能不存在");
				break;
			}
		}
		String sizeStr = "";
		if (sizeList.size() > 0) {
			if (publishType.equals("video"))
				sizeStr = sizeList.get(0) + "";
			else
				sizeStr = new Gson().toJson(sizeList);
		}
		// 判断网络
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (info != null && flag) {
			hideSoftInput();// 隐藏输入框
			Content2Bean contentBean = new Content2Bean();
			contentBean.workClassic = workClassic;
			contentBean.workSource = workSource;
			contentBean.workTitle = etInput01.getText().toString().trim();
			contentBean.blogTitle = etInput01.getText().toString().trim();// 文章标题
			contentBean.honorName = etInput01.getText().toString().trim();// 荣誉名称
			contentBean.honorIssue = etInput02.getText().toString().trim();
			contentBean.contentDesc = etInput.getText().toString();
			contentBean.medias = mediaList;
			contentBean.medias2 = mediaList2;
			contentBean.size = sizeStr;
			contentBean.uuid = info.getUuid();
			contentBean.mediatime = tvChildTime.getText().toString();// 多媒体时间
			contentBean.x = longitud;
			contentBean.y = latitude;
			contentBean.link_url = etInput04.getText().toString();
			if (album != null) {
				contentBean.album_id = album._id;
			}
			if (privat != null) {
				contentBean.priva = privat.getId();
			}

			if (info.getLimit_size() == 0) {
				info.setLimit_size(104857600);// 默认为100MB
			}

			// 标签
			if (tagAdapter != null && tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {
				List<TagBean> selectList = tagAdapter.getSelectTagData();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selectList.size(); i++) {
					sb.append(selectList.get(i).getTag_name());
					if (i < selectList.size() - 1) {
						sb.append(",");
					}
				}
				contentBean.tags = sb.toString();
			}
			// 来源
			if (sourceAdapter != null && sourceAdapter.getSelectTagData() != null && sourceAdapter.getSelectTagData().size() > 0) {
				List<SourceBean> selectList = sourceAdapter.getSelectTagData();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selectList.size(); i++) {
					SourceBean item = selectList.get(i);
					if (item != null && !StringUtil.isEmpty(item.getName())) {
						if (!item.getName().equals("其它"))
							sb.append(item.getName());
						else {
							if (StringUtil.isEmpty(item.getDescription())) {
								DialogNewActivity.actionStart(getContext(), "请输入其它来源内容");
								return;
							} else
								sb.append(item.getDescription());
						}
					}
					if (i < selectList.size() - 1) {
						sb.append(",");
					}
				}
				contentBean.link_source = sb.toString();
			}
			if (datas.size() > 0) {
				layout_progress.setVisibility(View.VISIBLE);

				scrollView.post(new Runnable() {

					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			// The edited title and description are written into the link before it is sent as
			// "link_info".
			this.info.setTitle(contentBean.workTitle);
			this.info.setDescription(contentBean.contentDesc);
			tvTitleRight.setEnabled(false);
			tvUpload2.setEnabled(false);
			tvUpload2.setVisibility(View.VISIBLE);
			uploadStatus = 1;
			setTagAdapterUploadStatus();
			contentBean.type = publishType;
			contentBean.location_str = address;
			contentBean.id = this.info.getLink_id();
			contentBean.opration_status = 1;
			if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
				contentBean.subject_id = subjectBean.getSubject_id();
			}
			Intent intent = new Intent(PublishLink2Activity.this, PublishNewService.class);
			intent.putExtra("data", contentBean);
			intent.putExtra("link_info", this.info);
			this.startService(intent);
			PhotoSelector.getInstance().clearImages();
		}
	}

	private void setTagAdapterUploadStatus() {
		// Safe to call before the tags have loaded, when there is no adapter yet.
		if (tagAdapter != null)
			tagAdapter.setUploadStatus(uploadStatus);
	}

	@Override
	public void mediaSelect(ArrayList<MediaData> mediaData, int reachMax) {
	}

	@Override
	public void mediaSelect(String action) {
	}

	@Override
	public void selectSubject(SubjectBean subjectBean) {
		// A null subject or one without an id is ignored.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
			this.subjectBean = subjectBean;
			initSubjectTiteleView();
		}
	}

	public void initSubjectTiteleView() {
		// Shows the raw title only when it is non-empty; initLinkViewData instead uses the
		// formatted str_space_121 text.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
			tvSubject.setText(subjectBean.getTitle());
		}
	}
}
