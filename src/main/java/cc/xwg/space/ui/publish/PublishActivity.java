/*
 * Lets the user compose and send a post whose kind comes from the "publishType" extra: image,
 * video, blog, honor or work. initView shows the rows that kind needs, and initData fills a media
 * list from the shared PhotoSelector selection, a camera shot or a recorded video. An inner
 * adapter shows that same list in a grid. Option rows open picker screens whose results update the
 * form. The publish button checks the form, sizes the files, checks network and quota, and hands a
 * ContentBean to PublishService; the activity also observes PublishDataSubject for progress,
 * success and error.
 */
package cc.xwg.space.ui.publish;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ContentBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.netalbum.HttpAlbumListResult;
import cc.xwg.space.ui.netalbum.NetAlbumActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.album.PhotoListActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;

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

public class PublishActivity extends PBaseActivity implements View.OnClickListener,
		PublishDataObserver {
	/**
	 * Request codes passed to startActivityForResult by onClick and matched again in
	 * onActivityResult; each picker screen has its own code so their results are not mixed up.
	 */
	private static final int CODE_PRIVAT = 0x101;// 公有的和隐私
	private static final int CODE_POSITION = 3;// 位置
	private static final int CODE_ALBUM = 4;
	private static final int CODE_SOURCE = 5;// 作品来源
	private static final int CODE_CLASSIC = 6;
	/**
	 * The privacy choice starts at the first entry of Constants.ARRAY_PRIVATS. It is shown in
	 * findViews, replaced by PrivaActivity's result and sent as priva when publishing.
	 */
	private Priva privat = Constants.ARRAY_PRIVATS[0];
	RelativeLayout layout_progress;
	ProgressBar progressBar;
	ScrollView scrollView;
	/**
	 * Picks the form layout in initView and the checks in rightMarkClick. initData overwrites this
	 * default with the intent's "publishType" extra, and a recorded video forces "video".
	 */
	private String publishType = "其他";
	private EditText etInput;
	private EditText etInput01;
	private EditText etInput02;
	private String from = "";
	private GridView gvImages;
	private TextView tvChildTime;
	private TextView tvPrivate;
	private TextView tvProgress;
	private TextView tvAlbum;
	private TextView tvALbumPrivate;
	private TextView tvCount;// 上传计数
	private TextView tvSpeed;// 上传速度
	private DataAdapter mediaDataAdapter;
	/**
	 * The one list shared with DataAdapter. Clearing and refilling it in initData, or removing
	 * from it in the adapter, changes both at once.
	 */
	private List<MediaData> datas;
	/**
	 * The chosen date in epoch milliseconds. It starts at now, is changed by the date picker and
	 * is sent in seconds as mediatime.
	 */
	private long selectTime;
	Button cancel;
	/**
	 * The position fields stay null until a place is picked in PositionActivity; latitude is sent
	 * as y and longitude as x.
	 */
	private String latitude;
	private String longitud;
	private String address;
	private TextView tvPosition;
	/**
	 * Default source and category for work posts, shown by initView and replaced by the picker
	 * screens' results.
	 */
	private KeyEntry workSource = new KeyEntry("原创", "0");
	private KeyEntry workClassic = new KeyEntry("摄影", "1");
	private NetAlbumInfo album;
	private boolean isCancel = false;
	// ///////////////////////上传//////////////
	private int uploadStatus = 0;
	/**
	 * Compared with the media count in cancelUploadPhoto to decide whether leaving is still
	 * allowed.
	 */
	private int count = 0;
	/**
	 * Byte size that the progress views turn into a per-percent amount for the speed text.
	 */
	private long filesize;
	/**
	 * Sum of the selected files' sizes in bytes. It is rebuilt from zero on each publish tap and
	 * checked against the user's quota.
	 */
	private int totalSize;
	/**
	 * Read from a new intent: 1 switches the form to images, 2 to video, and other values leave
	 * the type unchanged.
	 */
	int mediaType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the screen opens, even though the form has text
		// fields that could take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish;
	}

	// 再次选择图片时更新数据
	@Override
	protected void onNewIntent(Intent intent) {
		// The type only switches when the form already shows image or video, so a blog, honor or
		// work form keeps its layout. In every case the media list is rebuilt from the new intent.
		super.onNewIntent(intent);
		if (publishType.equals("image") || publishType.equals("video")) {
			mediaType = intent.getIntExtra("mediaType", 0);
			switch (mediaType) {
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
		etInput = (EditText) findViewById(R.id.etInput);
		etInput01 = (EditText) findViewById(R.id.etInput01);
		etInput02 = (EditText) findViewById(R.id.etInput02);
		tvChildTime = (TextView) findViewById(R.id.tvChidTime);
		tvPrivate = (TextView) findViewById(R.id.tvPriva);
		gvImages = (GridView) findViewById(R.id.gvImages);
		tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
		tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
		tvPosition = (TextView) findViewById(R.id.tvPoisition);
		// Shows the default privacy label before any choice has been made.
		tvPrivate.setText(privat.getValue());
		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		cancel = (Button) findViewById(R.id.cancel);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvCount = (TextView) findViewById(R.id.tvCount);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		findTitleView();
		initTitle();
	}

	private void initTitle() {
		setTitleRightText("发表");
	}

	@Override
	protected void setListener() {
		findViewById(R.id.llAlbum).setOnClickListener(this);
		findViewById(R.id.llDate).setOnClickListener(this);
		findViewById(R.id.llPosition).setOnClickListener(this);
		findViewById(R.id.llPrivae).setOnClickListener(this);
		findViewById(R.id.llSource).setOnClickListener(this);
		findViewById(R.id.llClassic).setOnClickListener(this);
		setTitleRightClickListener(this);
		cancel.setOnClickListener(this);
		// Registers for publish progress and result callbacks; onDestroy removes this
		// registration.
		PublishDataSubject.getInstance().register(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Set before initView, which prints this time in the date row.
		selectTime = System.currentTimeMillis();
		publishType = getIntent().getStringExtra("publishType");
		initView();
		// Fills the media list and grid from the same starting intent.
		initData(getIntent());
	}

	/**
	 * Rebuilds the media list according to the "from" extra. It takes the photo list screen's
	 * whole selection, or a camera shot added to the shared selection, or a single recorded video
	 * that also switches the type to video. With no "from", or an unknown one, the list stays
	 * empty. The adapter is built only once over this list and is set again so the grid redraws.
	 */
	private void initData(Intent intent) {
		from = intent.getStringExtra("from");
		LogUtils.error("===from====" + from);
		if (datas == null) {
			datas = new ArrayList<MediaData>();
		}
		// Clearing first keeps items from an earlier intent from being listed twice when
		// onNewIntent calls this again.
		datas.clear();
		if (from != null && from.equals("PhotoListActivity")) {
			List<MediaData> dTemp = PhotoSelector.getInstance().getPhotos();
			datas.addAll(dTemp);
		} else if (from != null && from.equals("camera")) {
			MediaData dTemp = (MediaData) intent.getSerializableExtra("data");
			// The shot joins the shared selection only if not already there. The list then copies
			// the whole selection, so earlier photos stay on the grid.
			if (!PhotoSelector.getInstance().getPhotos().contains(dTemp)) {
				PhotoSelector.getInstance().addPhotoSelected(dTemp);
			}
			datas.addAll(PhotoSelector.getInstance().getPhotos());
			tvTitleBack.setText("照片");
		} else if (from != null && from.equals("MediaRecorderActivity")) {
			MediaData dTemp = (MediaData) intent.getSerializableExtra("data");
			datas.add(dTemp);
			publishType = "video";
			tvTitleBack.setText("视频");
		}
		if (mediaDataAdapter == null) {
			mediaDataAdapter = new DataAdapter(datas);
		}
		gvImages.setAdapter(mediaDataAdapter);
	}

	/**
	 * Shows and hides rows and sets hints, length limits and counters for the current type. Each
	 * counter listener gets the view that shows the count and the same maximum as its length
	 * filter, e.g. 30 characters for a blog title and 140 for image or video text.
	 */
	private void initView() {
		if (publishType.equals("blog")) {
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			etInput01.setHint("日志标题");
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			gvImages.setVisibility(View.GONE);
		} else if (publishType.equals("honor")) {
			findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			findViewById(R.id.llDate).setVisibility(View.VISIBLE);
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 20));
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num), 20));
			etInput02.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/20)");
			((TextView) findViewById(R.id.tvInput02Num)).setText("(0/20)");
			etInput01.setHint("荣誉名称");
			etInput02.setHint("颁发组织");
			((TextView) findViewById(R.id.tvDateTime)).setText("颁发日期");
		} else if (publishType.equals("work")) {
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			findViewById(R.id.llSource).setVisibility(View.VISIBLE);
			findViewById(R.id.llClassic).setVisibility(View.VISIBLE);
			etInput01.setHint("标题");
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			setWorkClassic(workClassic);
			setWorkSource(workSource);
		} else if ("image".equals(publishType)) {
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.GONE);
			findViewById(R.id.llDate).setVisibility(View.VISIBLE);
			findViewById(R.id.llPosition).setVisibility(View.VISIBLE);
			findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);
			findViewById(R.id.llPrivae).setVisibility(View.GONE);
			etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
			((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
			// Image posts need an album, so the first album in the user's list is loaded as a
			// default.
			getNetDefaultAlbum();
		} else if ("video".equals(publishType)) {
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.GONE);
			findViewById(R.id.llDate).setVisibility(View.VISIBLE);
			findViewById(R.id.llPosition).setVisibility(View.VISIBLE);
			findViewById(R.id.llAlbum).setVisibility(View.GONE);
			findViewById(R.id.llPrivae).setVisibility(View.VISIBLE);
			etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
			((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

		}
		// These lines run for every type, including an unknown one, which gets the generic content
		// hint.
		tvTitleBack.setText(PublishType.getTypeStr(publishType));
		etInput.setHint(getContentHint(publishType));
		tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,
				"yyyy-MM-dd"));
	}

	/**
	 * Shows only the entry's name; the whole entry stays in workSource and is sent with the post.
	 */
	protected void setWorkSource(KeyEntry source) {
		((TextView) findViewById(R.id.tvSource)).setText(source.name);
	}

	protected void setWorkClassic(KeyEntry classic) {
		((TextView) findViewById(R.id.tvClassic)).setText(classic.name);
	}

	/**
	 * Shows the album's title and privacy label with its small icon, then keeps it as the album
	 * sent with image posts.
	 */
	private void setAlbum(NetAlbumInfo netAlbumInfo) {
		tvAlbum.setText(netAlbumInfo.getTitle());
		tvALbumPrivate.setText(netAlbumInfo.getPrivatedStr());
		tvALbumPrivate.setCompoundDrawables(DrawableUtil.getCompoundDrawable(
				this, netAlbumInfo.getPrivatedShowSmallIcon()), null, null,
				null);
		album = netAlbumInfo;
	}

	/**
	 * Asks for the first page of up to 10 albums, and sends the uuid only when the user is logged
	 * in.
	 */
	private void getNetDefaultAlbum() {
		RequestParams params = new RequestParams();
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
		}
		params.put("p", 1);
		params.put("pagesize", 10);
		SpaceClient.getInstance().post(this, "https://album.example/Api/Album/get_list", params,
				new SpaceHttpHandler<HttpAlbumListResult>(this) {

					@Override
					public void onGetDataSuccess(HttpAlbumListResult data) {
						// Fills only an empty choice, so an album the user picked before the reply
						// arrives is kept. An empty or missing list leaves album null, and
						// publishing images stays blocked until one is chosen.
						if (album == null && data != null && data.album != null
								&& data.album.size() > 0) {
							setAlbum(data.album.get(0));
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			cancelUploadPhoto();
			break;
		case R.id.tvRight:
			rightMarkClick();
			break;
		case R.id.llDate:
			showTimePicher();
			break;
		case R.id.llAlbum:
			// Opens the album screen in result mode with the user's ccid; its pick comes back
			// under CODE_ALBUM.
			Intent intent = new Intent(this, NetAlbumActivity.class);
			intent.putExtra("ccid", SpaceApplication.getInstance()
					.getLoginInfo().getCcid());
			intent.putExtra("isResult", true);
			startActivityForResult(intent, CODE_ALBUM);
			break;
		case R.id.llSource:
			startActivityForResult(new Intent(this, WorkSourceActivity.class),
					CODE_SOURCE);
			break;
		case R.id.llClassic:
			startActivityForResult(
					new Intent(this, WorkClassicActivity.class), CODE_CLASSIC);
			break;
		case R.id.llPrivae:
			startActivityForResult(new Intent(this, PrivaActivity.class),
					CODE_PRIVAT);
			break;
		case R.id.llPosition:
			startActivityForResult(new Intent(this, PositionActivity.class),
					CODE_POSITION);
			break;
		}
	}

	/**
	 * Leaves the screen and drops the shared selection unless count equals the number of media. In
	 * that case a toast says the data is being submitted and the screen stays.
	 */
	private void cancelUploadPhoto() {
		if (count != datas.size()) {
			isCancel = true;
			uploadStatus = 0;
			PhotoSelector.getInstance().clearImages();
			PublishActivity.this.finish();
		} else {
			SpaceUtils.showToast(getApplicationContext(),
					"已上传视频成功，正提交数据，请稍候");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing; each accepted result carries its value in the "data"
		// extra.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_SOURCE:
				workSource = (KeyEntry) data.getSerializableExtra("data");
				setWorkSource(workSource);
				break;
			case CODE_CLASSIC:
				workClassic = (KeyEntry) data.getSerializableExtra("data");
				setWorkClassic(workClassic);
				break;
			case CODE_PRIVAT:
				Priva priva = (Priva) data.getSerializableExtra("data");
				tvPrivate.setText(priva.getValue());
				privat = priva;
				break;
			case CODE_POSITION:
				PoiItem item = data.getParcelableExtra("data");
				tvPosition.setText(item.getTitle());

				// Coordinates are kept as strings. The place title is both the shown position and
				// the address sent with the post.
				latitude = String.valueOf(item.getLatLonPoint().getLatitude());
				longitud = String.valueOf(item.getLatLonPoint().getLongitude());
				address = item.getTitle();
				break;
			case CODE_ALBUM:
				NetAlbumInfo netAlbumInfo = (NetAlbumInfo) data
						.getSerializableExtra("data");
				// A null album keeps the current choice.
				if (netAlbumInfo != null) {
					setAlbum(netAlbumInfo);
				}
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void showTimePicher() {
		// The dialog opens on the currently chosen date.
		Calendar cTime = Calendar.getInstance();
		cTime.setTimeInMillis(selectTime);
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar sTime = Calendar.getInstance();
				// set() changes only year, month and day, so the stored time keeps the current
				// time of day. monthOfYear is zero-based, like Calendar's month field.
				sTime.set(year, monthOfYear, dayOfMonth);

				/** 保存日期 ,转化为时间戳保存 **/
				selectTime = sTime.getTimeInMillis();
				tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,
						"yyyy-MM-dd"));
			}
		};
		DatePickerDialog dataDialog = new DatePickerDialog(this,
				onDateSetListener, cTime.get(Calendar.YEAR),
				cTime.get(Calendar.MONTH), cTime.get(Calendar.DAY_OF_MONTH));
		// Dates after today cannot be chosen.
		dataDialog.getDatePicker()
				.setMaxDate(System.currentTimeMillis());
		dataDialog.show();

	}

	/**
	 * Handles the publish button. The checks run in order and the first one that fails shows its
	 * message and stops; for example, an image post with no pictures never reaches the album
	 * check. When all pass, sizes are collected, then the network and, for non-members, the quotas
	 * are checked before PublishService gets the data and the screen closes.
	 */
	protected void rightMarkClick() {
		// Reset so that repeated taps do not count the same files twice.
		totalSize = 0;
		if ("image".equals(publishType) && datas.size() == 0) {
			Toast.makeText(this, "请添加图片", 0).show();
		} else if ("image".equals(publishType) && album == null) {
			SpaceUtils.showToast(getApplicationContext(), "请选择相册");
		} else if ("video".equals(publishType) && datas.size() == 0) {
			Toast.makeText(this, "请录制视频", 0).show();
		} else if ("video".equals(publishType)
				&& etInput.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请输入视频描述", 0).show();
		} else if ("work".equals(publishType)
				&& etInput01.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "你还未输入作品名称", 0).show();
		} else if ("work".equals(publishType)
				&& etInput.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "你还未输入作品描述", 0).show();
		} else if ("blog".equals(publishType)
				&& etInput01.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "你还未输入日志标题", 0).show();
		} else if ("blog".equals(publishType)
				&& etInput.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "你还未输入日志内容", 0).show();
		} else if ("honor".equals(publishType)
				&& etInput01.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "你还未输入荣誉名称", 0).show();
		} else if ("honor".equals(publishType)
				&& etInput.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "你还未输入荣誉描述", 0).show();
		} else if ("honor".equals(publishType) && datas.size() == 0) {
			Toast.makeText(this, "请添加荣誉图片", 0).show();
		} else {
			LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
			boolean isFileExist = true;
			List<Long> sizeList = new ArrayList<Long>();
			// Stops at the first missing file; isFileExist then blocks publishing below.
			for (int i = 0; i < datas.size(); i++) {
				String path = datas.get(i).getOriginalDataPath();
				if (!FileUtils.isFileExist(path)) {
					isFileExist = false;
					Toast.makeText(this, "选择的文件可能不存在", 0).show();
					break;
				}
				long size = 0l;
				// Uses the stored size, and falls back to the file's length on disk if reading it
				// throws.
				try {
					size = datas.get(i).getSize().intValue();
				} catch (Exception e) {
					size = new File(path).length();
				}
				totalSize += size;
				sizeList.add(size);
			}
			String size = "";
			// A video sends its single size as plain text, e.g. "5242880"; other types send a JSON
			// array, e.g. [1024,2048] for two images.
			if (sizeList.size() > 0) {
				if (publishType.equals("video")) {
					size = "" + sizeList.get(0);
				} else {
					size = new Gson().toJson(sizeList);
				}
			}
			LogUtils.error("====totalSize===" + totalSize);
			// Without a network the method returns before anything is shown or sent.
			if (!NetworkUtils.hasNetWork(getApplicationContext())) {
				SpaceUtils.showToast(getApplicationContext(),
						getString(R.string.str_network_fail));
				return;
			}
			// The progress panel appears only when there are files to upload, and the page scrolls
			// down to it.
			if (datas.size() > 0) {
				layout_progress.setVisibility(View.VISIBLE);
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
			if (info != null && isFileExist) {
				hideSoftInput();
				ContentBean data = new ContentBean();
				data.workClassic = workClassic;
				data.workSource = workSource;
				// 作品名称
				data.workTitle = etInput01.getText().toString().trim();
				// The first input is copied into the work title, blog title and honor name, since
				// the form uses it for whichever type is shown. The second input is the honor's
				// issuer.
				data.blogTitle = etInput01.getText().toString().trim();
				data.honorName = etInput01.getText().toString().trim();
				data.honorIssue = etInput02.getText().toString().trim();

				data.contentDesc = etInput.getText().toString();
				data.medias = datas;
				data.size = size;
				data.uuid = info.getUuid();
				// Milliseconds become whole seconds, e.g. 1500000000123 gives "1500000000".
				data.mediatime = String.valueOf(selectTime / 1000);
				data.x = longitud;
				data.y = latitude;
				if (album != null) {
					data.album_id = album._id;
				}
				if (privat != null) {
					data.priva = privat.getId();
				}
				// A limit of 0 is replaced by 100 MiB, i.e. 104857600 bytes.
				if (info.getLimit_size() == 0) {
					info.setLimit_size(100 * 1024 * 1024);
				}
				LogUtils.error("==totalSize==" + totalSize + "==="
						+ (info.getLimit_size() - info.getUsed_size()));
				// Non-members are checked first against total space left (max minus usage), then
				// against the limit left (limit minus used). Either overflow, e.g. 30 MB of files
				// with 20 MB left, shows a membership dialog and stops.
				if (!SpaceUtils.isMemberVip()) {
					if (totalSize > info.getMax_usage()
							- info.getSpace_usage()) {
						SpaceUtils
								.showVipUploadDialogWhenSpaceUsageOut(PublishActivity.this);
						return;
					} else if (totalSize > info.getLimit_size()
							- info.getUsed_size()) {
						SpaceUtils
								.showVipUploadDialogWhenMonthUsageOut(PublishActivity.this);
						return;
					}
				}
				// Disabled to stop a second submission; publishError turns it back on.
				tvTitleRight.setEnabled(false);
				data.type = publishType;
				data.location_str = address;
				// 开启服务发表
				Intent intent = new Intent(this, PublishService.class);
				intent.putExtra("data", data);
				startService(intent);
				// The selection is cleared here because the bean has already been put in the
				// service intent.
				PhotoSelector.getInstance().clearImages();
				this.finish();
			}

		}
	}

	/**
	 * Grid adapter over the activity's media list, with an extra add cell after the media while
	 * more can be chosen.
	 */
	class DataAdapter extends BaseAdapter {
		List<MediaData> datas;
		public DisplayImageOptions imageOptions = ImageUtils
				.getImageOption(R.drawable.album_loading);

		public DataAdapter(List<MediaData> datas) {
			super();
			this.datas = datas;
		}

		/**
		 * For example, 3 images below PhotoSelector.MAX_SELECTED give 4 cells, the last being the
		 * add button. One video gives 1 cell, and an empty list gives just the add cell.
		 */
		public int getCount() {
			// 视频或已选满时不显示添加按钮
			if ((publishType.equals("video")
					|| datas.size() == PhotoSelector.MAX_SELECTED)
					&& datas.size() != 0) {
				return datas.size();
			} else {
				return datas.size() + 1;
			}
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so everything below resets the image, delete button and click
			// listeners for the current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishActivity.this)
						.inflate(R.layout.item_publish_photos, null);
			}

			ImageView ivImg = (ImageView) convertView
					.findViewById(R.id.ivImg);
			ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);

			// Positions past the last media item are the add cell.
			if (position < datas.size()) {
				final MediaData data = datas.get(position);
				if ("2".equals(data.dataType)) {
					ivImg.setImageBitmap(
								BitmapUtil.getVideoThumbnail(PublishActivity.this.getContext(),
										data.getPublishShowPath(), R.drawable.video_play));
				} else {
						ImageLoader.getInstance().displayImage(
								"file://" + data.getPublishShowPath(), ivImg,
								imageOptions);
				}
				ivImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a video plays its original file in PlayVideoActivity as a local
						// video.
						if ("2".equals(data.dataType)) {
							Intent intent3 = new Intent(PublishActivity.this,
									PlayVideoActivity.class);
							intent3.putExtra("videoFilePath",
									data.getOriginalDataPath());
							intent3.putExtra("islocalvideo", true);
							startActivity(intent3);
						} else if ("1".equals(data.dataType)) {

						}
					}
				});
				ivDel.setVisibility(View.VISIBLE);
				ivDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removing from this list also removes the item from the activity's list,
						// since both refer to the same object. The shared selection drops it by
						// path, so later screens agree.
						DataAdapter.this.datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
						DataAdapter.this.notifyDataSetChanged();
					}
				});
			} else {
				ivImg.setImageResource(R.drawable.icon_add_image);
				ivDel.setVisibility(View.GONE);
				ivImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The add cell opens the photo list for the current type.
						Intent intent = new Intent(PublishActivity.this,
								PhotoListActivity.class)
								.putExtra("publishType", publishType);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in setListener and drops the shared selection so it does not
		// carry into the next post.
		PublishDataSubject.getInstance().unRegister(this);
		PhotoSelector.getInstance().clearImages();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key asks for confirmation through back() instead of closing at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void back() {
		// Only confirming finishes the screen, and touching outside does not dismiss the dialog.
		new CommonDialog.Builder(this).setOnConfirmListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PublishActivity.this.finish();
					}
				}).setContent("取消发布").setOutTouchDismiss(false).create().show();
	}

	/**
	 * Unknown or null types get the generic default hint.
	 */
	private String getContentHint(String type) {
		if ("image".equals(type)) {
			return this.getResources().getString(R.string.img_content_hint);
		} else if ("video".equals(type)) {
			return this.getResources().getString(R.string.video_content_hint);
		} else if ("honor".equals(type)) {
			return this.getResources().getString(R.string.honor_content_hint);
		} else if ("work".equals(type)) {
			return this.getResources().getString(R.string.work_content_hint);
		} else if ("blog".equals(type)) {
			return this.getResources().getString(R.string.blog_content_hint);
		} else {
			return "说点什么吧";
		}
	}

	// //////////////////异步上传///////////////////////
	private long lastProgressTime;
	/**
	 * The previous progress percent and its time, used to turn the change into a rate; 0 means
	 * there was no earlier report.
	 */
	private int lastProgress = 0;

	/**
	 * Updates the bar, percent and speed for a single video. fileLenghth is kilobytes per percent:
	 * 104857600 bytes gives 102400 KB, so 1024 KB per percent. The division is integer, so files
	 * under 102400 bytes give 0 and the speed text is left as it was.
	 */
	protected void showVideoPrgressview(int progress) {
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		long fileLenghth = filesize / 1024 / 100;
		DecimalFormat df = new DecimalFormat("#.##");
		// For example, progress moving from 10 to 30 over 4 seconds gives 1024 * 20 / 4 = 5120 KB,
		// shown as "5MB/s". When one second or less has passed, the change is not divided by time.
		if (lastProgress > 0) {
			double speed = progress - lastProgress;
			long time = (System.currentTimeMillis() - lastProgressTime) / 1000;
			if (fileLenghth * speed > 0) {
				double txt_speed = 0.0;
				if (time > 1)
					txt_speed = (fileLenghth * speed) / time;
				else
					txt_speed = fileLenghth * speed;
				if (txt_speed >= 1024) {
					txt_speed = txt_speed / 1024;
					tvSpeed.setText("" + df.format(txt_speed) + "MB/s");
				} else {
					tvSpeed.setText((int) (fileLenghth * speed) + "KB/s");
				}
			}
		} else {
			// On the first report, the whole percent done counts as the change.
			double speed = progress;
			double txt_speed = fileLenghth * speed;
			if (txt_speed > 0) {
				if (txt_speed >= 1024) {
					txt_speed = txt_speed / 1024;
					tvSpeed.setText("" + df.format(txt_speed) + "MB/s");
				} else {
					tvSpeed.setText((int) (fileLenghth * speed) + "KB/s");
				}
			}
		}
		// Remembered for the next report's rate.
		lastProgress = progress;
		lastProgressTime = System.currentTimeMillis();
	}

	/**
	 * Shows a 1-based counter, e.g. index 0 of three files shows "1/3". The speed text is worked
	 * out from the percent done alone, with no elapsed time.
	 */
	protected void showPhotoProgressView(int currIndex, int progress) {
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		tvCount.setText((currIndex + 1) + "/" + datas.size());
		long fileLenghth = filesize / 1024 / 100;
		DecimalFormat df = new DecimalFormat("#.##");
		double speed = progress;
		double txt_speed = fileLenghth * speed;
		if (txt_speed > 0) {
			if (txt_speed >= 1024) {
				txt_speed = txt_speed / 1024;
				tvSpeed.setText("" + df.format(txt_speed) + "MB/s");
			} else {
				tvSpeed.setText((int) (fileLenghth * speed) + "KB/s");
			}
		}
	}

	@Override
	public void startPublishData(Object data) {

	}

	@Override
	public void uploadSuccess(Object data, String urlJson) {

	}

	@Override
	public void publishSuccess(Object data) {
		// The service reports success with a toast, and the screen closes.
		SpaceUtils.showToast(getApplicationContext(), "发布成功");
		finish();
	}

	@Override
	public void publishError(Object data) {
		// Re-enables publishing so the user can try again; the toast shows the error object's
		// text.
		tvTitleRight.setEnabled(true);
		SpaceUtils.showToast(getApplicationContext(), data.toString());
	}

	@Override
	public void progress(int currIndex, UploadResult currResult,
			int uploadProgress) {
		// Video posts get the time-based speed view; all other types get the per-file counter
		// view.
		if ("video".equals(publishType)) {
			showVideoPrgressview(uploadProgress);
		} else {
			showPhotoProgressView(currIndex, uploadProgress);
		}
	}

}
