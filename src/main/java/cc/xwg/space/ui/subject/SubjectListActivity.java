/*
 * Shows a paged list of subjects loaded from the server and hands the one the user taps back to
 * the screen that opened it. Each static actionStart overload opens this screen for a result, with
 * one content item and a "type" string. initData reads them back, sets up the adapter and calls
 * refresh, which posts the list request through getDateList. A long press switches the list into
 * multi-select mode, whose comma-joined subject ids in ids feed the mark, unmark and delete
 * requests, and resetSelectView leaves that mode. The screen registers with PublishDataSubject in
 * setListener and unregisters in onDestroy.
 */
package cc.xwg.space.ui.subject;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题列表，选中主题后带回调用方
 */
public class SubjectListActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
		DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, ItemLongClickListener {

	private ListView pListView; // 列表
	private SubjectDataList2Adapter adapter; // 适配器

	/**
	 * Each overload stores its item under its own extra key plus a "type" string, and opens the
	 * screen with request code 105. onItemClick puts the same key back into the result, and
	 * getDateList sends the type to the server. Example: the LinkInfoNew overload stores
	 * "link_info" and type "link", so the list request carries type=link.
	 */
	public static void actionStart(Activity context, WorkInfoNew win) {
		context.startActivityForResult(new Intent(context, SubjectListActivity.class).putExtra("work_info", win).putExtra("type", "work"), 105);
	}

	public static void actionStart(Activity context, WorkFolderBean bean) {
		context.startActivityForResult(new Intent(context, SubjectListActivity.class).putExtra("work_folder", bean).putExtra("type", "workfolder"), 105);
	}

	public static void actionStart(Activity context, LinkInfoNew lin) {
		context.startActivityForResult(new Intent(context, SubjectListActivity.class).putExtra("link_info", lin).putExtra("type", "link"), 105);
	}

	public static void actionStart(Activity context, LinkFolderBean bean) {
		context.startActivityForResult(new Intent(context, SubjectListActivity.class).putExtra("link_folder", bean).putExtra("type", "linkfolder"), 105);
	}

	public static void actionStart(Activity context, VideoFolderNew win) {
		context.startActivityForResult(new Intent(context, SubjectListActivity.class).putExtra("video_folder", win).putExtra("type", "videofolder"), 105);
	}

	public static void actionStart(Activity context, NetAlbumInfoNew win) {
		context.startActivityForResult(new Intent(context, SubjectListActivity.class).putExtra("albumInfo", win).putExtra("type", "album"), 105);
	}

	public static void actionStart(Activity context, FileFolderBean bean) {
		context.startActivityForResult(new Intent(context, SubjectListActivity.class).putExtra("key_filefolder", bean).putExtra("type", "filefolder"), 105);
	}

	/**
	 * mode starts at 0 (MODE_INIT) because fields default to zero, and loadMore switches it to
	 * MODE_LOADMORE. It decides whether a non-empty page is appended to or replaces the list, and
	 * mode == MODE_INIT is handed to the response handler as its second argument.
	 */
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	/**
	 * Overwritten from the response's "total" field whenever that field is present.
	 */
	private int dataCount; // 数据总条数
	private List<SubjectBean> datas = new ArrayList<SubjectBean>();
	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
	/**
	 * Page size sent as "pagesize"; hasMore compares result sizes against it.
	 */
	private int pageCount = 20;
	/**
	 * Sent as "p" and starts at 0; an empty result clears the list only while this is 0.
	 */
	private int pageIndex = 0;
	public int mode;

	public String timestamp;
	public String tags;
	private boolean ismark;
	/**
	 * year and month stay 0 until a date is chosen, and clickDate treats 0 as unset.
	 */
	private int year;
	private int month;
	public String ccid;
	public String user_name;
	/**
	 * Set to 1 in initData; selects which cache flag clickCache, cacheSuccess and clearCacheData
	 * write.
	 */
	public int content_type;
	public String face_img;
	public boolean isMinePage;
	/**
	 * Chooses, in clickRight, between asking to clear the cache and starting to cache.
	 */
	public boolean isCacheAll;
	private TextView tv_tag, tv_timestamp, textview2, textview3, textview4, textview5, tv_result;
	private LinearLayout layout_default;
	private CheckBox ck_marked;
	private LinearLayout layout_search_1;
	private LinearLayout layout_bottom;
	private WorkInfoNew workInfoNew;
	private WorkFolderBean workFolderBean;
	private LinkInfoNew linkInfoNew;
	private LinkFolderBean linkFolderBean;
	private String type;
	private FileFolderBean fileFolderBean;
	private VideoFolderNew videoFolderNew;
	private NetAlbumInfoNew netAlbumInfoNew;
	/**
	 * Comma-joined subject ids of the current selection, built by longClick and set to "" by
	 * resetSelectView. An empty value makes the batch actions in onClick show a prompt instead of
	 * running.
	 */
	private String ids;
	private PopupWindow popupWindow;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_subject_list;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Reads every possible item extra; only the one that the launching overload set is
		// non-null. initTitleView and the adapter use views looked up in findViews, so that step
		// must already have run.
		setTitleCenterText("变更主题");
		type = getIntent().getStringExtra("type");
		netAlbumInfoNew = (NetAlbumInfoNew) getIntent().getSerializableExtra("albumInfo");
		fileFolderBean = (FileFolderBean) getIntent().getSerializableExtra("key_filefolder");
		linkInfoNew = (LinkInfoNew) getIntent().getSerializableExtra("link_info");
		videoFolderNew = (VideoFolderNew) getIntent().getSerializableExtra("video_folder");
		workInfoNew = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
		workFolderBean = (WorkFolderBean) getIntent().getSerializableExtra("work_folder");
		linkFolderBean = (LinkFolderBean) getIntent().getSerializableExtra("link_folder");

		ccid = getIntent().getStringExtra("ccid");
		user_name = getIntent().getStringExtra("user_name");
		face_img = getIntent().getStringExtra("face_img");
		content_type = 1;
		initTitleView();

		timestamp = getIntent().getStringExtra("timestamp");
		tags = getIntent().getStringExtra("tag");
		ismark = getIntent().getBooleanExtra("is_mark", false);

		// Replaces any adapter that findViews created; this one is built without
		// setFromSearch(true). refresh then sends the first request while mode is still MODE_INIT.
		adapter = new SubjectDataList2Adapter(this, datas, this);
		pListView.setAdapter(adapter);
		refresh();
	}

	@Override
	protected void findViews() {
		findTitleView();
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
		layout_default = (LinearLayout) findViewById(R.id.layout_default);
		tv_result = (TextView) findViewById(R.id.tv_result);

		pListView = (ListView) findViewById(R.id.lvAlbumList);
		ck_marked = (CheckBox) findViewById(R.id.ck_marked);

		// An adapter is created here only if none exists yet, so the list never sits without one.
		if (adapter == null) {
			adapter = new SubjectDataList2Adapter(this, datas, this);
			adapter.setFromSearch(true);
			pListView.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null row is ignored. Otherwise every launch item that arrived is forwarded unchanged,
		// the tapped subject is added as "key_subject", and the screen closes with RESULT_OK.
		// Example: opened through the LinkFolderBean overload, the result holds "link_folder" and
		// "key_subject".
		try {
			SubjectBean info = (SubjectBean) parent.getItemAtPosition(position);
			if (info == null) {
				return;
			}
			Intent intent = new Intent();
			if (netAlbumInfoNew != null) {
				intent.putExtra("albumInfo", netAlbumInfoNew);
			}
			if (videoFolderNew != null) {
				intent.putExtra("video_folder", videoFolderNew);
			}
			if (workInfoNew != null) {
				intent.putExtra("work_info", workInfoNew);
			}
			if (fileFolderBean != null) {
				intent.putExtra("key_filefolder", fileFolderBean);
			}
			if (linkInfoNew != null) {
				intent.putExtra("link_info", linkInfoNew);
			}
			if (workFolderBean != null) {
				intent.putExtra("work_folder", workFolderBean);
			}
			if (linkFolderBean != null) {
				intent.putExtra("link_folder", linkFolderBean);
			}
			intent.putExtra("key_subject", info);
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// textview1, textview2, textview3 and textview5 first require a non-empty ids and show a
		// prompt otherwise. textview4 skips that check, but markAllPhotosClear returns silently
		// when ids is empty.
		switch (v.getId()) {
			case R.id.llPublish:// 发布
				onClickPublish();
				break;
			case R.id.tvRight:
				break;
			case R.id.tv_date:
				break;
			case R.id.layout_search:
				// Opens a second instance of this screen without extras, so none of the forwarded
				// items is set there.
				startActivity(new Intent(this, SubjectListActivity.class));
				break;
			case R.id.tv_tag:
				TagSelectActivity.actionStart2(this, 5, ids,tags,false);
				break;
			case R.id.tv_timestamp:
				clickDate();
				break;
			case R.id.textview1:
				if (StringUtil.isEmpty(ids)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择外链");
					return;
				}
				resetSelectView();
				break;
			case R.id.textview2:
				if (StringUtil.isEmpty(ids)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择外链");
					return;
				}
				TagSelectActivity.actionStart(this, 5,ids,"",true);
				break;
			case R.id.textview3:
				if (StringUtil.isEmpty(ids)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择外链");
					return;
				}
				markAllPhotos();
				break;
			case R.id.textview4:
				markAllPhotosClear();
				break;
			case R.id.textview5:
				if (StringUtil.isEmpty(ids)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择外链");
					return;
				}
				// Delete runs only from the confirm button; the dialog cannot be dismissed by
				// touching outside it.
				new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deletePhotos();
					}
				}).setContent("确定删除么？").setOutTouchDismiss(false).create().show();
				break;
			case R.id.tvMarkAll:
				// 标星
				dimissPopuWindow();
				markAllPhotos();
				break;
			case R.id.tvMarkAllClear:
				// 取消标星
				dimissPopuWindow();
				markAllPhotosClear();
				break;
		}
	}

	public void setPublishText() {
	}

	public void onClickPublish() {
	}

	private void refresh() {
		getDateList();
	}

	private void initCacheData() {
		initCacheStatusView();
	}

	private void initCacheStatusView() {
	}

	private void initSelectAllView() {

	}

	private void downlowdCacheData() {
	}

	private void loadMore() {
		mode = MODE_LOADMORE;
		// pageIndex is advanced before the request and is rolled back on failure or time-out (not
		// on an empty page), so after a failed one the next loadMore asks for the same page again.
		pageIndex++;
		getDateList();
	}

	@Override
	protected void setListener() {
		// The registration here is paired with the unregister call in onDestroy. A checkbox change
		// stores the flag and reloads directly with the current mode and pageIndex, without
		// calling refresh.
		tv_tag.setOnClickListener(this);
		tv_timestamp.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		PublishDataSubject.getInstance().registerDataSubject(this);
		pListView.setOnItemClickListener(this);
		tvTitleRight.setOnClickListener(this);
		ck_marked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ismark = isChecked;
				getDateList();
			}
		});
	}

	/**
	 * Sends the same list request as getDateList, but with type fixed to "album" and no "marked"
	 * flag. It takes the page and size from the pageIndex and pageCount fields, and its failure
	 * callbacks leave pageIndex alone.
	 */
	private void getSubjectList(int page, int size) {
		RequestParams params = new RequestParams();
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid()); // 用户唯一标识符
		}
		params.add("p", pageIndex + ""); // 第几页
		params.add("pagesize", String.valueOf(pageCount)); // 每页大小
		params.add("type", "album");
		SpaceClient.getInstance().post(this, "https://i.space.example/Api/Subject/get_list", params, new SpaceHttpHandler2<List<SubjectBean>>(this, mode == MODE_INIT) {
			@Override
			public List<SubjectBean> analysisResout(String response) {
				try {
					List<SubjectBean> resultList = new ArrayList<SubjectBean>();
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					if (jsonObject.has("total")) {
						dataCount = jsonObject.getInt("total");
					}
					if (status == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject info = jsonArray.getJSONObject(i);
							SubjectBean subjectBean = new Gson().fromJson(info.toString(), SubjectBean.class);
							resultList.add(subjectBean);

						}
					}
					return resultList;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
			}

			@Override
			public void onGetDataSuccess(List<SubjectBean> data) {
				// Applies the result with the same append or replace rules as getDateList.
				if (data != null && data.size() > 0) {
					if (mode == MODE_LOADMORE) {
						datas.addAll(data);
						adapter.notifyDataSetChanged(); // 修改数据后，更新列表
					} else {
						datas.clear();
						datas.addAll(data);
						adapter.notifyDataSetChanged(); // 修改数据后，更新列表
					}
				} else if (pageIndex == 0) {
					if (datas != null && datas.size() > 0) {
						datas.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	public void updateOrSaveData(SubjectBean t) {
	}

	public static void updateOrSaveData(NetAlbumInfo info) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public void saveData(List<SubjectBean> datas) {
		if (datas == null || datas.size() <= 0) {
			return;
		}
		for (int i = 0; i < datas.size(); i++) {
			boolean isSubject = datas.get(i) instanceof SubjectBean;
		}
	}

	/**
	 * Returns a new empty list on every call.
	 */
	public List<SubjectBean> getCacheList() {
		List<SubjectBean> datas2 = new ArrayList<SubjectBean>();
		return datas2;
	}

	/**
	 * Calendar.MONTH counts from 0, so +1 turns it into 1–12; in March MONTH is 2 and month
	 * becomes 3. The chosen values are kept, so the picker reopens on the last month picked.
	 */
	private void clickDate() {
		if (year == 0)
			year = Calendar.getInstance().get(Calendar.YEAR);
		if (month == 0)
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		DatePickerAcitivity.actionStart(this, year, month);
	}

	private void clickRight() {
		// Without storage permission, a tips screen opens and neither caching branch runs.
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}
		if (isCacheAll) {
			clearCacheData();
		} else {
			clickCache();
		}
	}

	private void clearCacheData() {
		// On confirm, this shows a toast and clears the flag for the current kind: 1 clears
		// cache_blog, 2 clears cache_honor, and 3 writes nothing. isCacheAll and the title text
		// are left as they are.
		new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpaceUtils.showToast(getApplicationContext(), "已取消");

				switch (content_type) {
					case 1:// 博客
						SharedPrefrenceUtil.getInstance(SubjectListActivity.this).saveBoolean("cache_blog", false);
						break;
					case 2:// 荣誉
						SharedPrefrenceUtil.getInstance(SubjectListActivity.this).saveBoolean("cache_honor", false);
						break;
					case 3:// 作品
						break;
				}
			}
		}).create().show();
	}

	/**
	 * Returns true only for a page of at least pageCount items whose size is a multiple of
	 * pageCount. With pageCount 20: null gives false, 19 gives false, 20 gives true, 30 gives
	 * false and 40 gives true.
	 */
	protected boolean hasMore(List<SubjectBean> data) {
		if (data == null) {
			return false;
		}
		if (data.size() < pageCount) {
			return false;
		}
		return data.size() % pageCount == 0;
	}

	private void clickCache() {
		// Kind 1 only saves cache_blog and updates the title itself. Kinds 2 and 3 go through
		// downlowdCacheData and cacheSuccess, and any other value does nothing.
		switch (content_type) {
			case 1:// 博客
				SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_blog", true);
				tvTitleRight.setText("取消缓存");
				isCacheAll = true;
				break;
			case 2:// 荣誉
				downlowdCacheData();
				cacheSuccess();
				// 继续执行 case 3
			case 3:// 作品
				downlowdCacheData();
				cacheSuccess();
				break;
		}
	}

	/**
	 * Picks the flag key by content_type (2 gives cache_honor, 3 gives cache_work). It shows the
	 * toast and sets the title for any value, including kinds that save no flag here.
	 */
	private void cacheSuccess() {
		if (content_type == 2) {
			SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_honor", true);
		} else if (content_type == 3) {
			SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_work", true);
		}
		SpaceUtils.showToast(getApplicationContext(), "已缓存");
		tvTitleRight.setText("取消缓存");
		isCacheAll = true;
	}

	private void initTitleView() {
		tvTitleBack.setText(getString(R.string.str_back_1));
		Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
		// setCompoundDrawables draws a drawable at its existing bounds, so the bounds are set to
		// its minimum size first; otherwise the icon would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvTitleRight.setCompoundDrawables(drawable, null, null, null);
		tvTitleRight.setBackground(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are dropped before data is read, so a cancelled picker
		// changes nothing.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			case 66:// 选择日期返回
				// Missing extras read as 0, and the label is built from the returned year and
				// month.
				year = data.getIntExtra("year", 0);
				month = data.getIntExtra("month", 0);
				tv_timestamp.setText(SpaceUtils.getYearMonthstr(year, month));
				refresh();
				break;
			case 103:// 选标签返回
				tags = data.getStringExtra("tags");
				if (!StringUtil.isEmpty(tags)) {
					tv_tag.setText(tags);
				} else {
					tv_tag.setText("");
				}
				refresh();
				break;
			case 102:
				// Only a non-empty tags result leaves selection mode and reloads; an empty one
				// changes nothing beyond storing tags.
				tags = data.getStringExtra("tags");
				if (!StringUtil.isEmpty(tags)) {
					resetSelectView();
					refresh();
				}
				break;

		}
	}

	@Override
	public void uploadSuccess(Object obj, String url) {

	}

	@Override
	public void progress(int progress, UploadResult result, int index) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PublishDataSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void downloadSuccess(String url, boolean isMultil) {

	}

	@Override
	public void downloadFailed(String url, int status, boolean isMultil) {

	}

	/**
	 * Any successful publish reported by the observer reloads the list.
	 */
	@Override
	public void publishSuccess(Object obj) {
		refresh();
	}

	@Override
	public void publishError(Object obj) {
		// A null error is ignored; otherwise its text is shown in a dialog, and a failure while
		// starting that dialog is printed and swallowed.
		if (null != obj) {
			try {
				DialogNewActivity.actionStart(getContext(), obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts uuid (only when login info exists), p, pagesize, the launch type and marked as "true"
	 * or "false". Example: first load of a link list with the checkbox on sends p=0, pagesize=20,
	 * type=link, marked=true.
	 */
	private void getDateList() {
		RequestParams params = new RequestParams();
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid()); // 用户唯一标识符
		}
		params.add("p", pageIndex + ""); // 第几页
		params.add("pagesize", String.valueOf(pageCount)); // 每页大小
		params.add("type", type);
		params.add("marked", ismark + "");
		SpaceClient.getInstance().post(this, "https://i.space.example/Api/Subject/get_list", params, new SpaceHttpHandler2<List<SubjectBean>>(this, mode == MODE_INIT) {
			@Override
			public List<SubjectBean> analysisResout(String response) {
				try {
					List<SubjectBean> resultList = new ArrayList<SubjectBean>();
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					if (jsonObject.has("total")) {
						dataCount = jsonObject.getInt("total");
					}
					if (status == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject info = jsonArray.getJSONObject(i);
							SubjectBean subjectBean = new Gson().fromJson(info.toString(), SubjectBean.class);
							resultList.add(subjectBean);

						}
					}
					return resultList;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				// Only load-more requests moved pageIndex forward, and the > 0 check keeps it from
				// dropping below the first page.
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
			}

			@Override
			public void onGetDataSuccess(List<SubjectBean> data) {
				// Example: page 0 returns 20 rows and replaces the list; a later load-more page
				// that returns nothing leaves those 20 rows in place, while an empty page 0 clears
				// the list.
				if (data != null && data.size() > 0) {
					if (mode == MODE_LOADMORE) {
						datas.addAll(data);
						adapter.notifyDataSetChanged(); // 修改数据后，更新列表
					} else {
						datas.clear();
						datas.addAll(data);
						adapter.notifyDataSetChanged(); // 修改数据后，更新列表
					}
				} else if (pageIndex == 0) {
					if (datas != null && datas.size() > 0) {
						datas.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void startPublishData(Object obj) {

	}

	@Override
	public void longClick(String type) {
		// Swaps the search bar for the bottom action bar and pads the list bottom by 60dp while
		// that bar shows; resetSelectView sets the padding back to 0.
		layout_bottom.setVisibility(View.VISIBLE);
		layout_search_1.setVisibility(View.GONE);
		tv_result.setVisibility(View.GONE);
		int dimen = SpaceUtils.dip2px(this, 60);
		pListView.setPadding(0, 0, 0, dimen);
		initSelectAllView();
		// Joins the selected subject ids with commas and shows the count in the title. Example:
		// ids 7 and 12 give "7,12" and a count of "2". With nothing selected, the title is cleared
		// and ids becomes "".
		StringBuilder builder = new StringBuilder();
		if (adapter != null && adapter.getSelectworks() != null && adapter.getSelectworks().size() > 0) {
			setTitleCenterText(String.format(getString(R.string.str_space_46), adapter.getSelectworks().size() + ""));
			for (int i = 0; i < adapter.getSelectworks().size(); i++) {
				builder.append(adapter.getSelectworks().get(i).getSubject_id());
				if (i < adapter.getSelectworks().size() - 1) {
					builder.append(",");
				}
			}
			ids = builder.toString();
		} else {
			setTitleCenterText("");
			ids = "";
		}
	}

	private void showMoreMgrPop() {
		// Every entry is routed to this class's onClick, which has cases only for tvMarkAll and
		// tvMarkAllClear.
		View view_InputContentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_work_more_menu, null);
		view_InputContentView.findViewById(R.id.tvMarkAll).setOnClickListener(this);
		view_InputContentView.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);
		view_InputContentView.findViewById(R.id.tvDownload).setOnClickListener(this);
		view_InputContentView.findViewById(R.id.tvMove).setOnClickListener(this);
		popupWindow = new PopupWindow(view_InputContentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Outside touch plus a background drawable let a tap outside the popup dismiss it. The
		// popup is placed 90 and 300 pixels in from the bottom-right of textview5's window.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAtLocation(textview5, Gravity.BOTTOM | Gravity.RIGHT, 90, 300);
	}

	/**
	 * Orders SubjectBean items newest first by create_at, converted by DateUtil.getTimedate2. If
	 * the left item is older, compare returns 1, so the right item sorts first. Non-SubjectBean
	 * pairs and conversion exceptions compare as equal. The HashSet is only exposed through
	 * getHashSet and clear, and compare never reads it.
	 */
	public class MyComparator implements Comparator<Object> {

		private HashSet<String> set;

		public MyComparator() {
			if (set == null) {
				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}

		public HashSet<String> getHashSet() {
			return set;
		}

		public void clear() {
			if (set != null) {
				set.clear();
			} else {
				set = new HashSet<String>();
			}
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			try {
				if (lhs instanceof SubjectBean && rhs instanceof SubjectBean) {
					SubjectBean l = (SubjectBean) lhs;
					SubjectBean r = (SubjectBean) rhs;
					long l_longtime = DateUtil.getTimedate2(l.getCreate_at());
					long r_longtime = DateUtil.getTimedate2(r.getCreate_at());
					if (l_longtime == r_longtime) {
						return 0;
					} else if (l_longtime < r_longtime) {
						return 1;
					} else if (l_longtime > r_longtime) {
						return -1;
					} else {
						return 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	/**
	 * Needs a logged-in user, because getLoginInfo() is dereferenced without a null check, unlike
	 * in getDateList. It sends type 5 and the selected ids. Status 0 leaves selection mode, shows
	 * a toast and reloads; otherwise the server message is shown, or a fixed failure text if it is
	 * empty.
	 */
	private void markAllPhotos() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 5);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					if (data != null && data.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
						refresh();
					} else {
						if (data != null && !StringUtil.isEmpty(data.getMessage())) {
							DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
						} else {
							DialogNewActivity.actionStart(getContext(), "设置标星失败");
						}
					}
				}
			});
		}
	}

	/**
	 * Mirror of markAllPhotos that sends the cancel-mark request with the same parameters and the
	 * same result handling.
	 */
	private void markAllPhotosClear() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 5);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					if (data != null && data.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
						refresh();
					} else {
						if (data != null && !StringUtil.isEmpty(data.getMessage())) {
							DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
						} else {
							DialogNewActivity.actionStart(getContext(), "清除标星失败");
						}
					}
				}
			});
		}
	}

	/**
	 * Sends the selected ids as subject_ids. On success it also calls
	 * RefreshUserSubject.refreshData so that its observers can reload, then reloads this list.
	 */
	private void deletePhotos() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("subject_ids", ids);
			SpaceClient.getInstance().post(this, "https://i.space.example/Api/Subject/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					if (data != null && data.getStatus() == 0) {
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "删除成功");
						RefreshUserSubject.getInstance().refreshData();
						refresh();
					} else {
						if (data != null && !StringUtil.isEmpty(data.getMessage())) {
							DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
						} else {
							DialogNewActivity.actionStart(getContext(), "删除失败");
						}
					}
				}
			});
		}
	}

	/**
	 * Does nothing unless the adapter is in select mode. Otherwise it restores the search bar and
	 * padding, clears the selection, the title and ids.
	 */
	private void resetSelectView() {
		if (adapter.isSelect) {
			layout_search_1.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			pListView.setPadding(0, 0, 0, 0);
			adapter.setSelect(false);
			adapter.clearSelectworks();
			adapter.notifyDataSetChanged();
			setTitleCenterText("");
			ids = "";
		}
	}

	private void dimissPopuWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void backClick() {
		// With a non-empty selection, back leaves select mode instead of closing; with no
		// selection it closes the screen.
		if (adapter != null && adapter.getSelectworks() != null && adapter.getSelectworks().size() > 0) {
			resetSelectView();
		} else {
			finish();
		}
	}

}
