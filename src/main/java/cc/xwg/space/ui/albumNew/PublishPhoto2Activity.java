/*
 * Screen for composing and uploading a post (blog, honor, work, image or video) with attached
 * media, a month, a place, privacy, album and tags. initData(Intent) fills datas from the intent
 * and the shared PhotoSelector, and the grid adapter reads that same list; initView then picks the
 * form layout from publishType, and the tag grid is filled when its network request returns.
 * publishData validates the input, packs it into a Content2Bean and starts PublishNewService.
 * Progress, success and error come back through the PublishDataObserver callbacks registered in
 * setListener, and errors are routed through mHandler. The PhotoSelector singleton is shared state
 * here: it is cleared after hand-off, on cancel and on destroy.
 */
package cc.xwg.space.ui.albumNew;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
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

public class PublishPhoto2Activity extends PBaseActivity implements OnClickListener, PublishDataObserver {

	/**
	 * Request codes for the pickers this screen opens; onActivityResult switches on them, together
	 * with the literal codes 66 and 10001.
	 */
	private static final int CODE_ALBUM = 4;
	private static final int CODE_POSITION = 3;
	private static final int CODE_PRIVAT = 257;
	private static final int CODE_SOURCE = 5;
	private static final int CODE_CLASSIC = 6;
	/**
	 * Media shown in the grid and uploaded. The same list object is handed to DataAdapter and to
	 * Content2Bean.medias, so it is cleared and refilled in place rather than replaced.
	 */
	private List<MediaData> datas;
	private TextView textview_1;
	private EditText etInput01;
	private EditText etInput02;
	private EditText etInput;
	private TextView tvDateTime;
	private TextView tvPrivate;
	private int year;
	private int month;
	/**
	 * Privacy sent as bean.priva. It starts at the second entry of Constants.ARRAY_PRIVATS and is
	 * replaced by the CODE_PRIVAT result.
	 */
	private Priva privat = Constants.ARRAY_PRIVATS[1];
	private long selectTime;
	private TextView tvPosition;
	/**
	 * Set from the PositionActivity result as decimal strings. Longitude goes to bean.x and
	 * latitude to bean.y, and both stay null when no place is picked.
	 */
	private String longitud;
	private String latitude;
	private String address;
	private GridView gvImages;
	private DataAdapter mediaDataAdapter;
	private NetAlbumInfoNew album;
	private VideoFolderNew folderInfo;
	private ContentInfo info;
	private TextView textview_2;
	private TextView textview_3;
	ScrollView scrollView;
	RelativeLayout layout_progress;
	ProgressBar progressBar;
	private TextView tvProgress;
	private TextView tvSpeed;
	private TextView tvCount;
	/**
	 * Byte count the speed readouts scale by, after dividing it down to units of 100 KB.
	 */
	private long filesize;
	/**
	 * Chooses the layout in initView and the progress view in progress(), and is sent as
	 * bean.type. initData(Bundle) overwrites it from the intent, and a recorded clip forces it to
	 * video.
	 */
	private String publishType = "其他";
	private String from = "";
	private TextView tvAlbum;
	private TextView tvALbumPrivate;
	/**
	 * Time of the previous progress sample, used with lastProgress to turn a percent step into a
	 * rate.
	 */
	private long lastProgressTime;
	private LinearLayout root;
	/**
	 * Defaults for work posts. initWorkView displays them, and the CODE_SOURCE and CODE_CLASSIC
	 * results replace them.
	 */
	private KeyEntry workSource = new KeyEntry("原创", "0");
	private KeyEntry workClassic = new KeyEntry("摄影", "1");
	private RecyclerView listview_tag;
	private List<TagBean> tagList;
	private TagAdapter tagAdapter;
	private TextView tvPrivateleft;
	private TextView tvUpload2;
	Button cancel;
	/**
	 * 取消上传
	 */
	private boolean isCancel = false;
	/**
	 * 0 when idle and 1 while an upload runs. The add tile reads it, and setTagAdapterUploadStatus
	 * forwards it to the tag adapter.
	 */
	private int uploadStatus = 0;
	private int lastProgress = 0;
	private int totalSize;
	/**
	 * Compared with datas.size() in cancelUploadPhoto. When the two are equal, the service is left
	 * running and only a toast is shown.
	 */
	private int count = 0;
	
	int mediaType = 0;

	/**
	 * Opens the screen for an existing item. A non-null content extra makes back() ask about
	 * cancelling an edit and routes the title-bar action to updateData instead of publishData.
	 */
	public static void actionStart(Activity activity, String publishType,ContentInfo info) {
		Intent intent = new Intent(activity, PublishPhoto2Activity.class);
		intent.putExtra("publishType", publishType);
		intent.putExtra("content", info);
		activity.startActivity(intent);
	}
	
	public static void actionStart(Activity activity, String publishType,NetAlbumInfo album) {
		Intent intent = new Intent(activity, PublishPhoto2Activity.class);
		intent.putExtra("publishType", publishType);
		intent.putExtra("albumInfo", album);
		activity.startActivity(intent);
	}
	
	/**
	 * Unlike the other entry points, this one expects a result under request code 10003. In image
	 * mode the album given here is shown through setAlbum.
	 */
	public static void actionStart(Activity activity, String publishType, NetAlbumInfoNew album) {
		Intent intent = new Intent(activity, PublishPhoto2Activity.class);
		intent.putExtra("publishType", publishType);
		intent.putExtra("albumInfo", album);
		activity.startActivityForResult(intent, 10003);
	}
	
	Button btn_stop;
	
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the window starts with the soft keyboard hidden, even
		// though the form has text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish2;
	}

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
		// Registers this activity for progress, success and error callbacks; onDestroy holds the
		// matching unregister.
		PublishDataSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData(Bundle bundle) {
		selectTime = System.currentTimeMillis() ;
		// publishType is read before initData(Intent), which may override it to video, and before
		// initView, which switches on it. getTagList runs last and fills the tag grid
		// asynchronously.
		publishType = getIntent().getStringExtra("publishType");
		initData(getIntent());
		initView();
		getTagList();
	}

	private void initData(Intent intent) {
		// Fills datas by origin. A gallery selection copies the shared PhotoSelector list. A
		// camera shot is added to that selector first, skipping a duplicate, and then the selector
		// is copied. A recorded video becomes the only item and switches the screen to video mode.
		// Any other origin leaves datas empty.
		from = intent.getStringExtra("from");
		info = (ContentInfo) getIntent().getSerializableExtra("content");
		album = (NetAlbumInfoNew) getIntent().getSerializableExtra("albumInfo");
		folderInfo = (VideoFolderNew) getIntent().getSerializableExtra("video_folder");
		if (datas == null) {
			datas = new ArrayList<MediaData>();
		}
		// Cleared in place rather than reassigned, so the adapter built below keeps pointing at
		// this list.
		datas.clear();
		if (from != null && from.equals("PhotoList2Activity")) {
			ArrayList<MediaData> photos = PhotoSelector.getInstance().getPhotos();
			datas.addAll(photos);
		} else if (from != null && from.equals("camera")) {
			MediaData data = (MediaData) intent.getSerializableExtra("data");
			if (!PhotoSelector.getInstance().getPhotos().contains(data)) {
				PhotoSelector.getInstance().addPhotoSelected(data);
			}
			datas.addAll(PhotoSelector.getInstance().getPhotos());
		} else if(from != null && from.equals("RecordVideoActivity")){
			MediaData data = (MediaData) intent.getSerializableExtra("data");
			datas.add(data);
			publishType = "video";
		}
		// The adapter is created once; later changes reach it through notifyDataSetChanged on the
		// same list.
		if (mediaDataAdapter == null) {
			mediaDataAdapter = new DataAdapter(datas);
		}
		gvImages.setAdapter(mediaDataAdapter);
	}

	private void initView() {
		tvTitleBack.setText(getString(R.string.str_back_1));
		if (publishType.equals("blog")) {
			initBlogView();
		} else if (publishType.equals("honor")) {
			initHonorView();
		} else if (publishType.equals("work")) {
			initWorkView();
		} else if ("image".equals(publishType)) {
			initPhotoView();
		} else if ("video".equals(publishType)) {
			initVideoView();
		}
	}
	
	protected void setWorkSource(KeyEntry entry) {
		TextView textView = (TextView) findViewById(R.id.tvSource);
		textView.setText(entry.name);
	}

	protected void setWorkClassic(KeyEntry entry) {
		TextView textView = (TextView) findViewById(R.id.tvClassic);
		textView.setText(entry.name);
	}


	private void setAlbum(NetAlbumInfoNew albumInfo) {
		tvAlbum.setText(albumInfo.getTitle());
		album = albumInfo;
	}

	/**
	 * 点击按钮
	 */
	public void onClick(View v) {
		// Dispatches every clickable row and button. The picker rows open activities whose results
		// arrive in onActivityResult under the matching request code.
		int id = v.getId();
		if (id == R.id.llDate) {
			clickDate();
		} else if (id == R.id.llAlbum) {
			Intent intent = new Intent(this, NetAlbumActivity.class);
			String ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();
			intent.putExtra("ccid", ccid);
			intent.putExtra("isResult", true);
			startActivityForResult(intent, CODE_ALBUM);
		} else if (id == R.id.llPosition) {
			publishPosition();
		} else if (id == R.id.llPrivae) {
			Intent intent = new Intent(this, PrivaActivity.class);
			startActivityForResult(intent, CODE_PRIVAT);
		} else if (id == R.id.llSource) {
			Intent intent = new Intent(this, WorkSourceActivity.class);
			startActivityForResult(intent, CODE_SOURCE);
		} else if (id == R.id.llClassic) {
			Intent intent = new Intent(this, WorkClassicActivity.class);
			startActivityForResult(intent, CODE_CLASSIC);
		} else if (id == R.id.tvRight) {
			rightMarkClick();
		} else if (id == R.id.cancel) {
			// Raises the application-wide cancel flag and the local one, stops the service and
			// closes the screen; onDestroy lowers the application flag again.
			SpaceApplication.getInstance().isCancle = true;
			isCancel = true;
			cancelUploadPhoto();
			finish();
		}else if (id == R.id.btn_stop) {
			// btn_stop toggles. While cancelled, it clears both flags and calls publishData again,
			// which restarts the whole upload. Otherwise it cancels like the cancel button but
			// keeps the screen open. The label follows the state.
			if (isCancel) {
				SpaceApplication.getInstance().isCancle = false;
				publishData();
				isCancel = false;
				btn_stop.setText("暂停");
			}else {
				SpaceApplication.getInstance().isCancle = true;
				cancelUploadPhoto();
				isCancel = true;
				btn_stop.setText("上传");
			}
		}else if (id == R.id.tvUpload2) {
			publishData();
		}
	
	}

	/**
	 * 取消上传
	 */
	private void cancelUploadPhoto() {
		// When count has reached the media count, including when both are zero, only a toast is
		// shown. Otherwise the upload state is reset, the shared selection is cleared and
		// PublishNewService is stopped.
		if (count != datas.size()) {
			isCancel = true;
			uploadStatus = 0;
			setTagAdapterUploadStatus();
			PhotoSelector.getInstance().clearImages();
			SpaceApplication.getInstance().isCancle = true;
			Intent intent = new Intent(this, PublishNewService.class);
			stopService(intent);
		}else {
			SpaceUtils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a picker left with back, leaves every field
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_POSITION:
				// The chosen place's title is displayed and is also kept as address, which
				// publishData sends as location_str.
				PoiItem poiItem = data.getParcelableExtra("data");
				tvPosition.setText(poiItem.getTitle());
				latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
				longitud = String.valueOf(poiItem.getLatLonPoint().getLongitude());
				address = poiItem.getTitle();
				break;
			case CODE_ALBUM:
				NetAlbumInfoNew itemdata = (NetAlbumInfoNew) data.getSerializableExtra("data");
				// A missing album extra keeps the current album and its label.
				if (itemdata != null) {
					setAlbum(itemdata);
				}
				break;
			case CODE_PRIVAT:
				privat = (Priva) data.getSerializableExtra("data");
				break;
			case CODE_SOURCE:
				workSource = (KeyEntry)data.getSerializableExtra("data");
				setWorkSource(workSource);
				break;
			case CODE_CLASSIC:
				workClassic = (KeyEntry)data.getSerializableExtra("data");
				setWorkClassic(workClassic);
				break;
			// Code 66 carries year and month extras, each 0 when absent. They are kept so
			// clickDate reopens at the same month.
			case 66:
				year = data.getIntExtra("year", 0);
				month = data.getIntExtra("month", 0);
				tvDateTime.setText(SpaceUtils.getYearMonthstr(year, month));
				break;
			case 10001:
				// Back from the photo picker: the list is refilled from the shared PhotoSelector,
				// and the grid refresh is posted to mHandler as message 10001 instead of being
				// done inline.
				if (datas != null && datas.size() > 0) {
					datas.clear();
				}
				if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
					datas.addAll(PhotoSelector.getInstance().getPhotos());
				}
				mHandler.sendEmptyMessage(10001);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 展示日期选择器
	 */
	private void showTimePicher() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(selectTime);
		DatePickerDialog dd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar cl = Calendar.getInstance();
				cl.set(year, monthOfYear, dayOfMonth);
				selectTime = cl.getTimeInMillis();
				tvDateTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		dd.getDatePicker().setMaxDate(System.currentTimeMillis());

		dd.show();

		DatePicker picker = SpaceUtils.findDatePicker((ViewGroup) dd.getWindow().getDecorView());
		if (picker != null) {
			// 隐藏日列
			((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		}
	}


	protected void publishData() {
		// Checks run in this order: an image post with no media, then each file's existence and
		// size, then the network. A missing file shows a toast and stops. A missing login skips
		// the upload with no message.
		totalSize = 0;
		if ("image".equals(publishType) && datas.size() == 0) {
			DialogNewActivity.actionStart(getApplicationContext(), "请添加图片");
			return;
		}
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		boolean isValid = true;
		List<Long> filesizes = new ArrayList<Long>();
		for (int i = 0; i < datas.size(); i++) {
			String path = datas.get(i).getOriginalDataPath();
			if (!FileUtils.isFileExist(path)) {
				SpaceUtils.showToast(this, "选择的文件可能不存在");
				isValid = false;
				break;
			}
			long filesize = 0;
			try {
				// The stored size is read as an int. If that throws, for example on a null size,
				// the file's length on disk is used instead.
				filesize = datas.get(i).getSize().intValue();
			} catch (Exception e) {
				File file = new File(path);
				filesize =  file.length();
			}
			totalSize += (int)filesize;
			filesizes.add(filesize);
		}

		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (loginInfo != null && isValid) {
			hideSoftInput();
			Content2Bean bean = new Content2Bean();
			bean.workClassic = workClassic;
			bean.workSource = workSource;
			// The first text field is copied into the work title, blog title and honor name alike;
			// only the second field differs and carries the honor issue.
			bean.workTitle = etInput01.getText().toString().trim();
			bean.blogTitle = etInput01.getText().toString().trim();
			bean.honorName = etInput01.getText().toString().trim();
			bean.honorIssue = etInput02.getText().toString().trim();
			bean.contentDesc = etInput.getText().toString();
			bean.medias = datas;
			bean.size = "";
			bean.uuid = loginInfo.getUuid();
			bean.mediatime = tvDateTime.getText().toString();
			bean.x = longitud;
			bean.y = latitude;
			if(album != null){
				bean.album_id =album.getAlbum_id();
			}
			if (folderInfo != null) {
				bean.videofolder_id = folderInfo.getVideofolder_id();
			}
			if(privat != null)
			bean.priva = privat.getId();
			// A zero limit on the login is replaced with 104857600 before the service starts.
			if (loginInfo.getLimit_size() == 0) {
				loginInfo.setLimit_size(104857600L);
			}
			
			// Selected tag names are joined with commas and no trailing separator, so tags A, B
			// and C become "A,B,C". With no adapter or no selection, bean.tags is left unset.
			if(tagAdapter != null && tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0){
				List<TagBean> selectTagList = tagAdapter.getSelectTagData();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selectTagList.size(); i++) {
					TagBean sub = selectTagList.get(i);
					sb.append(sub.getTag_name());
					if(i < selectTagList.size() -1){
						sb.append(",");
					}
				}
			bean.tags = sb.toString();
			}
			
			// The progress panel appears only when there is media. The scroll is posted so it runs
			// after the panel has been laid out and the page has its new bottom.
			if(datas.size() > 0){
				layout_progress.setVisibility(View.VISIBLE);
				scrollView.post(new Runnable() {  
					@Override  
					public void run() {  
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);  
					}  
					});
			}
			// From here the post counts as in progress. The 10012 error message re-enables the
			// title action and upload button, while the date row stays disabled.
			uploadStatus = 1;  // 正在上传中...
			setTagAdapterUploadStatus();
			tvTitleRight.setEnabled(false);
			tvUpload2.setEnabled(false);
			tvUpload2.setVisibility(View.VISIBLE);
			findViewById(R.id.llDate).setEnabled(false);
			bean.type = publishType;
			bean.location_str = address;
			Intent intent = new Intent(this, PublishNewService.class);
			intent.putExtra("data", bean);
			startService(intent);
			// The shared selection is cleared once the bean has been handed to the service; datas
			// itself keeps its items.
			PhotoSelector.getInstance().clearImages();
		}

	}


	protected void onDestroy() {
		// Unregisters the observer, drops the shared selection and lowers the application cancel
		// flag so it does not stay raised after this screen is gone.
		super.onDestroy();
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		PhotoSelector.getInstance().clearImages();
		SpaceApplication.getInstance().isCancle = false;
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to the superclass; it opens the confirm dialog, whose confirm button
		// is the way from back to finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void back() {
		// A non-null info means an existing item is being edited, so the prompt asks about
		// cancelling the edit rather than the upload.
		String content = info == null ? "您确定取消上传吗？" : "您确定取消编辑吗？";
		new CommonDialogNew2.Builder(this).setOnConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent(content).setOutTouchDismiss(false).create().show();
	}


	
	protected void showVideoPrgressview(int percent) {
		progressBar.setProgress(percent);
		tvProgress.setText(percent + "%");
		// Speed is the total size in 100 KB units times the percent gained since the last call,
		// divided by the elapsed whole seconds when that exceeds one. For a 10,240,000-byte file,
		// filesize2 is 100. Going from 20% to 25% over 2 s gives 5 × 100 / 2 = 250, shown as
		// "250KB/s". A raw 1200 would be shown as "1.17MB/s".
		long filesize2 = filesize / 1024 / 100;// 文件总size 单位 100kb
		DecimalFormat df = new DecimalFormat("#.##");
		// The first update, with lastProgress still 0, has no earlier sample, so the whole percent
		// so far is used with no time division.
		if (lastProgress > 0) {
			double d = percent - lastProgress;
			long time = (System.currentTimeMillis() - lastProgressTime) / 1000;
			double d1 = d * filesize2;
			// A step of zero or less leaves the previous speed text in place.
			if (d1 > 0) {
				if (time > 1) {
					d1 = d1 / time;
				}
				if (d1 >= 1024) {
					tvSpeed.setText(df.format(d1 / 1024) + "MB/s");
				} else {
					tvSpeed.setText((int) d1 + "KB/s");
				}
			}
		} else {
			double d1 = (double) percent * filesize2;// 单位kb
			if (d1 > 0) {
				if (d1 >= 1024) {
					tvSpeed.setText(df.format(d1 / 1024) + "MB/s");
				} else {
					tvSpeed.setText((int) d1 + "KB/s");
				}
			}
		}
		// Recorded after display so the next call measures from this sample.
		lastProgress = percent;
		lastProgressTime = System.currentTimeMillis();
		LogUtils.error("progress:" + percent + ";");
	}

	/**
	 * 设置照片上传进度
	 * 
	 * @param index
	 * @param percent
	 */
	protected void showPhotoProgressView(int index, int percent) {
		progressBar.setProgress(percent);
		tvProgress.setText(percent + "%");
		// index is zero-based, so the first item reads 1/N. The speed here is percent × size in
		// 100 KB units, with no time factor.
		tvCount.setText((index + 1) + "/" + datas.size());
		long filesize2 = filesize / 1024 / 100;// 文件总size 单位 100kb
		DecimalFormat df = new DecimalFormat("#.##");
		double d = (double) percent * filesize2;
		if (d > 0) {
			if (d >= 1024) {
				tvSpeed.setText(df.format(d / 1024) + "MB/s");
			} else {
				tvSpeed.setText((int) d + "KB/s");
			}
		}
		LogUtils.error("progress:" + percent);
	}
	

	public void publishSuccess(Object data) {
		// Hides the progress panel, resets the upload state and shows a single-button dialog whose
		// confirm closes the screen.
		PhotoSelector.getInstance().clearImages();
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;  
		setTagAdapterUploadStatus();
		new CommonDialogNew2.Builder(this).setOnConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
	}
	

	public void publishError(Object errorMsg) {
		// Sent to mHandler as message 10012 with the error object as obj, so the form is reset
		// inside handleMessage.
		mHandler.obtainMessage(10012, errorMsg).sendToTarget();
	}
	
	public void startPublishData(Object data) {
		
	}
	
	public void uploadSuccess(Object data,String md5) {
		
	}
	
	
	public void progress(int index, UploadResult result,int percent) {
		// Video uses the time-based speed estimate; every other type also shows the per-item
		// counter.
		if ("video".equals(publishType)) {
			showVideoPrgressview(percent);
		}else {
			showPhotoProgressView(index, percent);
		}
	}
	
	/**
	 * Handles the two messages this screen posts: 10001 refreshes the media grid, and 10012
	 * restores the form after a failed upload.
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
			case 10012:
				try {
					String message = (String) msg.obj;
					tvTitleRight.setEnabled(true);
					tvUpload2.setEnabled(true);
					tvUpload2.setVisibility(View.VISIBLE);
					uploadStatus = 0;
					setTagAdapterUploadStatus();
					// No dialog appears when the message is empty or the user has cancelled, so a
					// cancel is not shown as an error.
					if (!StringUtil.isEmpty(message) && !isCancel)
						DialogNewActivity.actionStart(PublishPhoto2Activity.this.getContext(), message.toString());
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
	 * 权限返回值
	 */
	public void onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, strings, grantResults);
		// Request code 18 is the one publishPosition uses; the position picker opens only when the
		// location permission was granted.
		switch (requestCode) {
		case 18:
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)) {
					Intent intent = new Intent(this, PositionActivity.class);
					startActivityForResult(intent, CODE_POSITION);
				} else {
					SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_location_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 初始化日记view
	 */
	private void initBlogView() {
		try {
			// Blog mode: one title field capped at 30 characters with its counter, and no media
			// grid. With info set, the title and body are prefilled for editing.
			textview_1.setText(getString(R.string.str_publish_blog_1));
			textview_2.setText(getString(R.string.str_publish_blog_2));
			findViewById(R.id.llInput02).setVisibility(View.GONE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			etInput.setHeight((int) getResources().getDimension(R.dimen.publish_input_height));
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			gvImages.setVisibility(View.GONE);
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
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
	 * 初始化荣誉view
	 */
	private void initHonorView() {
		try {
			// Honor mode shows both title fields, each capped at 20 characters with its own
			// counter, and puts a different label on the date row.
			setTitleCenterText(getString(R.string.str_publish_title_2));
			textview_1.setText(getString(R.string.str_publish_honor_1));
			textview_2.setText(getString(R.string.str_publish_honor_2));
			findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 20));
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num), 20));
			etInput02.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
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
	 * 初始化作品view
	 */
	private void initWorkView() {
		try {
			// Work mode adds the source and classification rows and their divider lines, and fills
			// them with the current defaults.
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
			etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			setWorkClassic(workClassic);
			setWorkSource(workSource);
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化图片view
	 */
	private void initPhotoView() {
		// Image mode hides the title fields, description, position, album and privacy rows,
		// leaving the media grid, date and tags. A passed-in album is still recorded through
		// setAlbum.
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
	 * 初始化视频view
	 */
	private void initVideoView() {
		// Video mode keeps the privacy row and a 140-character description with a counter.
		setTitleCenterText(getString(R.string.str_publish_title_5));
		findViewById(R.id.llInput02).setVisibility(View.GONE);
		findViewById(R.id.llInput01).setVisibility(View.GONE);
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

	private void rightMarkClick() {
		// With no existing item the post is published; otherwise the edit path is taken.
		if (info == null) {
			publishData();
		} else {
			updateData();
		}
	}

	private void updateData() {
	}

	private void publishPosition() {
		// Without fine location permission, the request is made with code 18, and the picker opens
		// later from onRequestPermissionsResult.
		if (!PermissionUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {// 没有获取权限
			requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
			return;
		} else {
			Intent intent = new Intent(this, PositionActivity.class);
			startActivityForResult(intent, CODE_POSITION);
		}
	}
	
	 private void initTitle() {
	 }
	
	
	 private void clickDate() {
		 // An unset year or month defaults to today. Calendar.MONTH is zero-based, so March (2)
		 // becomes 3.
		 if (year == 0) {
			 year = Calendar.getInstance().get(Calendar.YEAR);
		 }
		 if (month == 0) {
			 month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		 }
		 DatePickerAcitivity.actionStart(this, year, month);
	 }

	
	private void getTagList(){
		// Requests the tags for the logged-in user's uuid. A null or empty reply leaves tagAdapter
		// null, which publishData and setTagAdapterUploadStatus check for.
		SpaceHttpRequest.getInstance().getTagList(this, SpaceApplication.getInstance().getLoginInfo().getUuid(), 1, new SpaceHttpHandler<TagListResult>(this){

			@Override
			public void onGetDataSuccess(TagListResult data) {
				if(data != null && data.list != null && data.list.size() > 0){
					tagList = data.list;
					initTagViewData();
				}
			}
		});
	}

	private void initTagViewData() {
		if(tagList != null && tagList.size()> 0){
			tagAdapter = new TagAdapter(this, tagList,"");
			// Four tags per row.
			GridLayoutManager manager = new GridLayoutManager(getApplicationContext(),4);
			listview_tag.setLayoutManager(manager);
			listview_tag.addItemDecoration(new SpaceItemDecoration(20));
			listview_tag.setAdapter(tagAdapter);
		}
	}
	 
	private void setTagAdapterUploadStatus(){
		// Called wherever uploadStatus changes, so the tag adapter stays in step with it.
		if(tagAdapter !=null){
			tagAdapter.setUploadStatus(uploadStatus);
		}
	}
	/**
	 * Grid adapter over the activity's media list. After the media tiles it may add one tile that
	 * opens the photo picker.
	 */
	class DataAdapter extends BaseAdapter {
		List<MediaData> datas;
		public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

		public DataAdapter(List<MediaData> datas) {
			this.datas = datas;
		}

		public int getCount() {
			// The add tile is left out for video or a full selection at
			// PhotoSelector.MAX_SELECTED, but only when the list has items. An empty list gives
			// one add tile. A video with one clip gives 1; three images below the maximum give 4.
			if (PublishPhoto2Activity.this.publishType.equals("video")||datas.size() == PhotoSelector.MAX_SELECTED) {// 视频不能添加数据
				if (datas.size() == 0) {

				} else {
					return datas.size();
				}
			}
			return datas.size() + 1;
		}

		public Object getItem(int position) {
			return datas.get(position);
		}


		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the listeners and the delete icon's visibility are set again
			// on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishPhoto2Activity.this).inflate(R.layout.item_publish_photos, null);
			}
			DarkImageView image = (DarkImageView) convertView.findViewById(R.id.ivImg);
			ImageView delete = (ImageView) convertView.findViewById(R.id.ivDel);
			if (position < datas.size()) {
				final MediaData data = datas.get(position);
				if(!StringUtil.isEmpty(data.dataType) && data.dataType.equals("2")){
					Bitmap bitmap = BitmapUtil.showVideoThumbnail(data.getPublishShowPath());
					image.setImageBitmap(bitmap);
				}else{
					ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), image, imageOptions);
				}
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a video plays its original file; other types do nothing.
						if (data.dataType.equals("2")) {
							Intent intent = new Intent(PublishPhoto2Activity.this, PlayVideoActivity.class);
							intent.putExtra("videoFilePath", data.getOriginalDataPath());
							intent.putExtra("islocalvideo", true);
							startActivity(intent);
						} else if (data.dataType.equals("1")) {
							
						}
					}
				});
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Removes the item from this list and, by path, from the shared
						// PhotoSelector, so the refill after a later picker result does not bring
						// it back.
						datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
						notifyDataSetChanged();
					}
				});
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_add_2, image, imageOptions);
				delete.setVisibility(View.GONE);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// While an upload runs the add tile only shows a toast. Otherwise the
						// picker opens, and its result returns as request 10001.
						if(uploadStatus == 1){
							SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
						}else{
							Intent intent = new Intent(PublishPhoto2Activity.this, PhotoList2Activity.class).putExtra(
									"publishType", publishType);
							startActivityForResult(intent, 10001);
						}
					}
				});
			}
			return convertView;
		}
	}

	

}
