/*
 * Shows a user's works in a pull-to-refresh list and, as an alternate view, the user's work
 * subjects in a grid, switching between them through the IMoreView callbacks. Work pages are
 * posted to Work/get_list by getDateList, and the handler from getHandler appends to or replaces
 * datas depending on the shared mode field, then uses hasMore on the page size to set which pull
 * directions stay enabled. Subjects come from Subject/get_list in pages of 100 into dataSubjects,
 * through the same mode field. Mark, clear-mark, delete, publish and subject-attach results all
 * end in refresh, so the work list reloads from page 0. Observers registered in setListener are
 * unregistered in onDestroy.
 */
package cc.xwg.space.ui.workNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.SubjectDataList3Adapter;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.subject.SubjectNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workfolder.WorkDetailNew2Activity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.GridViewWithHeaderAndFooter;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于展示作品列表的Activity(新)
 *
 */
public class WorkListNew2Activity extends PBaseActivity implements AdapterView.OnItemClickListener,
		DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IWorkViewNew,IMoreView,RefreshDataObserver {

	/**
	 * Subject grid adapter, created once in findViews over dataSubjects with type "work"; every
	 * change to dataSubjects is followed by notifyDataSetChanged on it.
	 */
	private SubjectDataList3Adapter adapterSubject;

	/**
	 * mode 模式 0初始化，默认视图 1刷新 2加载更多
	 */
	public int mode;

	/**
	 * The work list. Its pull mode is reset after each page: BOTH while a full page came back,
	 * PULL_FROM_START after a short one, and DISABLED when the empty view is shown.
	 */
	private PullToRefreshListView pListView;

	/**
	 * ccid 用户ccid
	 */
	public String ccid;

	/**
	 * user_name 用户昵称
	 */
	public String user_name;

	/**
	 * face_img 用户头像
	 */
	public String face_img;

	/**
	 * content_typ 用于标记获取哪种日志的列表，日志（blog）：1，蕙兰芳誉（honor）：2，作品（work）：3
	 */
	public int content_type;

	/**
	 * tag 来源标记，为cache时取消缓存后关闭页面
	 */
	public String tag;

	public boolean isMinePage;

	/**
	 * isCacheAll:是否缓存所有
	 */
	public boolean isCacheAll;

	/**
	 * Year filter for the work list. 0 means no filter, so getDateList sends no time parameter
	 * until onActivityResult stores a year.
	 */
	private int year;

	/**
	 * Works per page. It is sent as pagesize and is also the divisor hasMore uses to judge whether
	 * another page may exist.
	 */
	private int pageCount = 20;

	/**
	 * Subjects per page, sent as pagesize by getSubjectList.
	 */
	private int pageCountSuject = 100;

	/**
	 * Zero-based work page sent as p. loadMore raises it before the request, and a failed
	 * load-more lowers it again.
	 */
	private int pageIndex = 0;

	/**
	 * Subject page sent as p. Only refreshSubject resets it to 0 here, and any value above 0 makes
	 * new subjects append instead of replace.
	 */
	private int pageIndexSubject = 0;

	/**
	 * MODE_INIT 初始化
	 *
	 * MODE_REFRESH 刷新
	 *
	 * MODE_LOADMORE 加载更多
	 */
	public static final int MODE_INIT = 0;
	/**
	 * The work list and the subject grid share mode. Only MODE_INIT gives a new handler true as
	 * its second argument. The work handler reads mode when the response arrives, not when the
	 * request was sent, and appends only under MODE_LOADMORE.
	 */
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	private int dataCount;
	/**
	 * Overwritten from the response's total field on each subject parse.
	 */
	private int dataCountSubject;
	/**
	 * Rows of the work list, handed to the adapter in findViews; each change below is followed by
	 * notifyDataSetChanged.
	 */
	private List<WorkInfoNew> datas = new ArrayList<>();
	/**
	 * Rows of the subject grid. They are replaced or extended in the subject handler, depending on
	 * pageIndexSubject.
	 */
	private List<SubjectBean> dataSubjects = new ArrayList<>();
	private WorkDataList2Adapter adapter;
	/**
	 * header and headerSubject are two inflations of the same layout, one per view, so each has
	 * its own banner, avatar, name and date views.
	 */
	private View header;
	private View headerSubject;
	private ImageView image_banner;
	private ImageView head_image;
	private TextView tv_nick_name;
	private TextView tv_date;
	private TextView tv_switch;
	private LinearLayout layout_no_result;
	private TextView tvCreate;
	private TextView tips;
	private RelativeLayout layout_search;
	private TextView tv_search;

	private ImageView image_bannerSubject;
	private ImageView head_imageSubject;
	private TextView tv_nick_nameSubject;
	private TextView tv_dateSubject;
	private TextView tv_switchSubject;
	private RelativeLayout layout_searchSubject;

	private GridViewWithHeaderAndFooter lvAlbumListSubject;

	private DisplayImageOptions options = ImageUtils
			.getImageOptionRound(R.drawable.album_loading_2);
	/**
	 * Holds the popup last built by showMgrPop so that dimissPopuWindow can close it; null until
	 * the first popup is shown.
	 */
	private PopupWindow popupWindow;

	/**
	 * Opens the list for a given user; initData reads the three extras back.
	 */
	public static void actionStart(Activity activity, String ccid, String user_name, String face_img) {
		Intent intent = new Intent(activity, WorkListNew2Activity.class);
		intent.putExtra("ccid", ccid);
		intent.putExtra("user_name", user_name);
		intent.putExtra("face_img", face_img);
		
		activity.startActivity(intent);
	}
	
	/**
	 * Starts with no extras, so ccid, user_name and face_img are null in initData.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, WorkListNew2Activity.class);
		context.startActivity(intent);
	}
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_work_list_new2;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		setTitleCenterText(getString(R.string.str_space_107));
		// Starting in MODE_INIT makes the first work request's handler get true as its second
		// argument; later requests get false.
		mode=MODE_INIT;
		ccid = getIntent().getStringExtra("ccid");
		user_name = getIntent().getStringExtra("user_name");
		face_img = getIntent().getStringExtra("face_img");

		// A key_from value of "cache" makes clearCacheData close the page instead of resetting the
		// title button.
		tag = getIntent().getStringExtra("key_from");
		// content_type 1 selects the first branch in clickCache and clearCacheData.
		content_type=1;
		// The first page goes out with pageIndex 0 and year 0, so no time filter is sent. ccid
		// must already be read above, because getDateList sends it.
		getDateList(pageCount,pageIndex);

		isMinePage = SpaceUtils.isMinePage(ccid);
		initTitleView();
		initHeadDataView();
	}

	@Override
	protected void findViews() {
		findTitleView();
		pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
		lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);
		// The adapter is created only when none exists, so datas keeps a single adapter.
		if (adapter == null) {
			adapter = new WorkDataList2Adapter(this, datas, this);

			pListView.setAdapter(adapter);
		}

		// Passing the list as parent with attachToRoot false lets the layout resolve its params
		// while the view is attached only through addHeaderView below.
		header = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_list_head_view2, pListView, false);
		headerSubject = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_list_head_view2, lvAlbumListSubject, false);

		layout_no_result = (LinearLayout) header
				.findViewById(R.id.layout_no_result);
		tvCreate = (TextView) header.findViewById(R.id.tvCreate);
		tips = (TextView) header.findViewById(R.id.tips);
		image_banner = (ImageView) header.findViewById(R.id.image_banner);
		image_banner.setImageDrawable(getResources().getDrawable(
				R.drawable.work_banner_5));
		head_image = (ImageView) header.findViewById(R.id.head_image);
		tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
		tv_date = (TextView) header.findViewById(R.id.tv_date);
		tv_switch = (TextView) header.findViewById(R.id.tv_switch);
		layout_search = (RelativeLayout) header
				.findViewById(R.id.layout_search);
		tv_search = (TextView) header.findViewById(R.id.tv_search);
		// The search box and switch button start hidden in both headers. Search and view switching
		// are reached through clickSearch and the clickSwitch callbacks instead.
		layout_search.setVisibility(View.GONE);
		tv_switch.setVisibility(View.GONE);

		image_bannerSubject = (ImageView) headerSubject.findViewById(R.id.image_banner);
		image_bannerSubject.setImageDrawable(getResources().getDrawable(
				R.drawable.work_banner_5));
		head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
		tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
		tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
		tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
		tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
		layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);
		layout_searchSubject.setVisibility(View.GONE);
		tv_switchSubject.setVisibility(View.GONE);

		tv_switch.setBackgroundResource(R.drawable.detail_more_5);

		tv_date.setText("上传专辑");

		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size. The same drawable instance is later given to tv_dateSubject.
		Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
		tv_date.setCompoundDrawables(drawable, null, null, null);
		tv_date.setBackground(null);

		tv_search.setText("搜索专辑...");

		// A view added as a ListView header needs AbsListView.LayoutParams.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(params);
		pListView.getRefreshableView().addHeaderView(header);
		// The transparent selector removes the pressed highlight from the list rows.
		Drawable drawableTransparent = getResources().getDrawable(R.color.transparent);
		pListView.getRefreshableView().setSelector(drawableTransparent);

		tvCreate.setText("上传专辑");

			tips.setText(getString(R.string.str_space_274));
		// The grid header is attached before the adapter is set, and only when the adapter is
		// first created.
		if(adapterSubject==null){
			adapterSubject = new SubjectDataList3Adapter(this, dataSubjects);
			adapterSubject.setType("work");

			ViewGroup.LayoutParams paramsSubject = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			headerSubject.setLayoutParams(paramsSubject);
			lvAlbumListSubject.addHeaderView(headerSubject);
			lvAlbumListSubject.setAdapter(adapterSubject);
		}

		tv_dateSubject.setText(getString(R.string.str_space_87));

		tv_dateSubject.setCompoundDrawables(drawable, null, null, null);
		tv_dateSubject.setBackground(null);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Positions 0 and 1 never open a detail page, because the rows there are not works; the
		// header added in findViews is one of them. getItemAtPosition maps higher positions to
		// works. Exceptions, such as a failed cast, are printed and the click is ignored.
		if (position > 1) {
			try {
				WorkDetailNew2Activity.actionStart(WorkListNew2Activity.this,
						(WorkInfoNew) parent.getItemAtPosition(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks from the title bar, the header and the popup from showMgrPop all arrive here. The
		// popup's two items dismiss it before starting their request.
		switch (v.getId()) {

			case R.id.llPublish:
				onClickPublish();
				break;
		case R.id.tvRight:
			PublishWork2Activity.actionStart(this, "work");
			break;
		case R.id.tv_date:
		case R.id.tvCreate:
			PublishWork2Activity.actionStart(this, "work");
			break;
		case R.id.layout_search:
			startActivity(new Intent(this, WorkListSearchActivity.class));
			break;
		case R.id.tv_switch:
			showMgrPop();
			break;
			case R.id.tvMarkAll:
				dimissPopuWindow();
				mark();
				break;
			case R.id.tvMarkAllClear:
				dimissPopuWindow();
				markClear();
				break;
			case R.id.ivRight://pop menu
				clickIvRight();
				break;
		default:
			break;
		}
	}


	// -----------------------------标题栏更多菜单-----------------------------
	private void clickIvRight(){
		// item tells showWorkPop4 which view is showing: 1 for the work list, 3 for the subject
		// grid, 0 if neither is visible. The grid is checked last, so it wins if both were
		// visible.
		int item = 0;
		if(pListView.getVisibility() == View.VISIBLE){
			item = 1;
		}
		if(lvAlbumListSubject.getVisibility() == View.VISIBLE){
			item = 3;
		}
		PopupWindowUtil.getInstance().showWorkPop4(this, ivRight, this, 3, item);
	}

	@Override
	public void clickTips() {

		AboutActivity.actionStart(this,"帮助","https://i.host.example/Public/static/instructions/work.html");

	}

	@Override
	public void clickCreate() {
	}

	@Override
	public void clickSearch() {
		SearchActivity.actionStart(this, 3);
	}

	@Override
	public void clickSwitch() {
		// Only changes visibility and title; datas is not reloaded. clickSwitch2 shows the same
		// list under a different title.
		pListView.setVisibility(View.VISIBLE);
		lvAlbumListSubject.setVisibility(View.GONE);
		setTitleCenterText(getString(R.string.str_space_107));

	}
	@Override
	public void clickSwitch2() {
		pListView.setVisibility(View.VISIBLE);
		lvAlbumListSubject.setVisibility(View.GONE);
		setTitleCenterText(getString(R.string.str_space_108));

	}

	@Override
	public void clickSwitch3() {
		// Loads subjects with whatever pageIndexSubject and mode already hold, because this path
		// does not reset them the way refreshSubject does.
		pListView.setVisibility(View.GONE);
		lvAlbumListSubject.setVisibility(View.VISIBLE);
		getSubjectList();
		setTitleCenterText(getString(R.string.str_space_109));
	}

	@Override
	public void clickSubjectDelete() {

	}

	@Override
	public void clickSubjectSort() {
		// Sorting is a flag on the adapter. Setting it and notifying redraws the grid in sort
		// mode.
		if(adapterSubject!=null){
			adapterSubject.setSort(true);
			adapterSubject.notifyDataSetChanged();
		}
	}

	@Override
	public void clickSubjectModify() {

	}

	@Override
	public void clickSortUsed() {

	}

	@Override
	public void clickSortCreatAt() {

	}

	@Override
	public void clickSortName() {

	}

	@Override
	public void clickMark() {
		mark();
	}

	@Override
	public void refreshData() {
		refresh();
	}

	@Override
	public void clickMarkClear() {
		markClear();
	}

	/**
	 * Shows the grid and reloads it from subject page 0, the same as modifySubject.
	 */
	@Override
	public void refreshSubjectData() {
		pListView.setVisibility(View.GONE);
		lvAlbumListSubject.setVisibility(View.VISIBLE);
		refreshSubject();
		setTitleCenterText("主题模式");
	}

	private void refreshSubject() {

		// Because mode is shared, this also makes a work response that arrives later replace datas
		// rather than append to it.
		mode = MODE_REFRESH;
		pageIndexSubject = 0;
		getSubjectList();

	}

	/**
	 * uuid is sent only when login info exists. The page and size come from pageIndexSubject and
	 * pageCountSuject.
	 */
	private void getSubjectList() {
		RequestParams params = new RequestParams();

		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
		}
		params.add("p", "" + pageIndexSubject);
		params.add("pagesize", String.valueOf(pageCountSuject));
		params.add("type", "work");

		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Subject/get_list", params,
				new SpaceHttpHandler2<List<SubjectBean>>(this, mode == MODE_INIT) {
					@Override
					public List<SubjectBean> analysisResout(String data) {
						// Returns an empty list when status is not 0, and null when parsing
						// throws. onGetDataSuccess treats both cases as no results.
						try {
							List<SubjectBean> list = new ArrayList<SubjectBean>();

							JSONObject object = new JSONObject(data);
							int status = object.getInt("status");
							// total is read before status is checked. A response without total
							// therefore throws into the catch and yields null, even when status is
							// 0.
							dataCountSubject = object.getInt("total");
							if (status == 0) {
								JSONArray jsonArray = object.getJSONArray("list");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// Each element is turned back into a JSON string and parsed
									// into a SubjectBean with Gson.
									list.add(new Gson().fromJson(jsonObject.toString(), SubjectBean.class));
								}
							}

							return list;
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
					public void onGetDataSuccess(List<SubjectBean> list) {
						// Results replace the grid unless a later subject page was asked for. An
						// empty first page clears the old subjects.
						if (list != null && list.size() > 0) {
							if (pageIndexSubject > 0) {
								dataSubjects.addAll(list);
								adapterSubject.notifyDataSetChanged();
							} else {
								dataSubjects.clear();
								dataSubjects.addAll(list);
								adapterSubject.notifyDataSetChanged();
							}
						} else if (pageIndexSubject == 0 && dataSubjects != null
								&& dataSubjects.size() > 0) {
							dataSubjects.clear();
							adapterSubject.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void clickSubject(WorkInfoNew win) {
		if(win!=null){
			SubjectListActivity.actionStart(WorkListNew2Activity.this,win);
		}
	}

	/**
	 * Shows the grid and reloads it from subject page 0, so the changed subject appears.
	 */
	@Override
	public void modifySubject(SubjectBean sub) {
		pListView.setVisibility(View.GONE);
		lvAlbumListSubject.setVisibility(View.VISIBLE);
		refreshSubject();
		setTitleCenterText("主题模式");
	}

	@Override
	protected void setListener() {

		ivRight.setOnClickListener(this);

		tvCreate.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_switch.setOnClickListener(this);
		layout_search.setOnClickListener(this);

		// Both registrations are undone in onDestroy. publishSuccess and refreshData call refresh
		// when they are invoked.
		PublishDataSubject.getInstance().registerDataSubject(this);
		RefreshUserSubject.getInstance().registerDataSubject(this);

		// Pull-down reloads from page 0 and pull-up asks for the next page. Which of the two is
		// allowed is set by setMode in getHandler and in showNoResultView.
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}

		});

		pListView.setOnItemClickListener(this);

		tvTitleRight.setOnClickListener(this);

			tv_dateSubject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SubjectNewActivity.actionStart(WorkListNew2Activity.this, "work");
				}
			});

		// Reads dataSubjects at the raw grid position and opens WorkListNew3Activity with that
		// subject and the logged-in user's suid as ccid. Any exception, including missing login
		// info or a position outside dataSubjects, is printed and the click is ignored.
		lvAlbumListSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				try {
					SubjectBean subjectBean = dataSubjects.get(position);
					String ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();

					Intent intent = new Intent(WorkListNew2Activity.this, WorkListNew3Activity.class);

					intent.putExtra("isResult", false);
					intent.putExtra("isNew", true);

					intent.putExtra("ccid", ccid);
					intent.putExtra("key_subject", subjectBean);

					startActivity(intent);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	private void clickDate() {

		// With no year chosen yet, the picker opens on the current calendar year.
		if (year == 0) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		DatePickerAcitivity.actionStart(this, year);
	}

	/**
	 * Resets to page 0 in refresh mode, so the handler replaces datas instead of appending.
	 */
	private void refresh() {

		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount*(0), pageIndex);
	}

	/**
	 * pageIndex is incremented before getDateList reads it, so the next page is sent. Example:
	 * after page 0, the first pull-up sends p=1; if that request times out, pageIndex returns to 0
	 * and the next pull-up sends p=1 again.
	 */
	private void loadMore() {

		mode = MODE_LOADMORE;
		getDateList(pageCount, ++pageIndex);
	}

	public List<WorkInfoNew> getCacheList() {
		return new ArrayList<WorkInfoNew>();

	}

	/**
	 * The p and pagesize values are read from the fields pageIndex and pageCount. ccid is the
	 * value taken from the intent in initData.
	 */
	private void getDateList(int pageCount, int pageIndex) {
		RequestParams params = new RequestParams();

		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
		}
		params.add("p", "" + this.pageIndex);
		params.add("pagesize", String.valueOf(this.pageCount));
		params.add("ccid", ccid);

		// The time parameter is sent only after a year has been chosen.
		if (year > 0) {
			params.add("time", "" + year);
		}

		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Work/get_list", params, getHandler());
	}

	/**
	 * A fresh handler is built for each request. It captures mode only for its second argument;
	 * the callbacks read mode and pageIndex at the moment they run.
	 */
	private SpaceHttpHandler2<List<WorkInfoNew>> getHandler() {

		return new SpaceHttpHandler2<List<WorkInfoNew>>(this,
				mode == MODE_INIT) {
			@Override
			public List<WorkInfoNew> analysisResout(String data) {
				try {
					List<WorkInfoNew> list = new ArrayList<WorkInfoNew>();

					JSONObject object = new JSONObject(data);
					int status = object.getInt("status");
					if (status == 0) {
						JSONArray jsonArray = object.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							WorkInfoNew win = new Gson().fromJson(jsonObject.toString(),WorkInfoNew.class);
							// When the server leaves timestamp empty, it is derived from
							// create_at, formatted with the pattern yyyy-MM.
							if(StringUtil.isEmpty(win.getTimestamp())){
								win.setTimestamp(DateUtil.showTimeSimpleFormat(DateUtil
										.timeToLong2(win.getCreate_at()), "yyyy-MM"));
							}
							list.add(win);
						}
					}

					// An empty list means a non-zero status; null means the response could not be
					// parsed.
					return list;
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();

				// onRefreshComplete ends the pull animation on every outcome. A failed load-more
				// rolls pageIndex back so the same page is requested again.
				pListView.onRefreshComplete();
				if (mode == MODE_LOADMORE) {
					pageIndex--;
				}
				initCacheData();
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();

				pListView.onRefreshComplete();
				if (mode == MODE_LOADMORE) {
					pageIndex--;
				}
				initCacheData();
			}

			@Override
			public void onGetDataSuccess(List<WorkInfoNew> list) {
				pListView.onRefreshComplete();

				layout_no_result.setVisibility(View.GONE);

				// Example with pageCount 20: a page of 20 keeps BOTH pull directions, while a page
				// of 7 leaves only pull-down. A null list also leaves only pull-down.
				if (!hasMore(list)) {
					pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pListView.setMode(PullToRefreshBase.Mode.BOTH);
				}

				if (list != null && list.size() > 0) {
					// Load-more results are appended. Under any other mode, including a refresh,
					// datas is cleared first, so the list shows only the returned page.
					if (mode == MODE_LOADMORE) {

						List<WorkInfoNew> lists = new ArrayList<>();
						for(WorkInfoNew win : list){
							lists.add(win);
						}

						datas.addAll(lists);

						adapter.notifyDataSetChanged();
					} else {
						datas.clear();
						List<WorkInfoNew> lists = new ArrayList<>();
						for(WorkInfoNew win : list){
							lists.add(win);
						}
						datas.addAll(lists);
						adapter.notifyDataSetChanged();

						datas.size();
					}
				} else {
					// An empty page 0 clears any old rows and shows the empty view, which also
					// disables pulling. An empty later page leaves the current rows as they are.
					if (pageIndex == 0) {
						if(datas != null && datas.size() > 0){
							datas.clear();
							adapter.notifyDataSetChanged();
						}
						showNoResultView();
					} else {
						layout_no_result.setVisibility(View.GONE);
					}
				}
			}

		};
	}

	public void saveData(final List<WorkInfoNew> list) {
		if (list!=null&&list.size()>0) {
					for (int i = 0; i < list.size(); i++) {
						WorkInfoNew photo = null;
						if(list.get(i) instanceof WorkInfoNew){
							photo = list.get(i);
						}
					}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Without storage permission, the tips page opens and nothing else happens. Otherwise this
	 * toggles between cancelling and caching, based on isCacheAll.
	 */
	private void clickRight() {
		if (!PermissionUtils.isGranted(this,"android.permission.WRITE_EXTERNAL_STORAGE")) {

			PermissionTipsActivity.actionStart(this,3,"");
			return;
		}
		if (isCacheAll) {
			clearCacheData();
		} else {
			clickCache();
		}
	}

	/**
	 * After the user confirms, the cache flag for content_type is stored as false. A page opened
	 * with key_from "cache" then closes; otherwise the title button returns to its cache label.
	 */
	private void clearCacheData() {
		new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SpaceUtils.showToast(getApplicationContext(),"已取消");

						switch (content_type) {
							case 1:
								SharedPrefrenceUtil.getInstance(WorkListNew2Activity.this).saveBoolean("cache_blog", false);

								if(!StringUtil.isEmpty(tag)&&tag.equals("cache")){
									finish();
								}else{
									tvTitleRight.setText("缓存日志");
									isCacheAll = false;
								}
								break;
							case 2:
								SharedPrefrenceUtil.getInstance(WorkListNew2Activity.this).saveBoolean("cache_honor", false);

								if(!StringUtil.isEmpty(tag)&&tag.equals("cache")){
									finish();
								}else{
									tvTitleRight.setText("缓存荣誉");
									isCacheAll = false;
								}
							case 3:
								SharedPrefrenceUtil.getInstance(WorkListNew2Activity.this).saveBoolean("cache_work", false);

								if(!StringUtil.isEmpty(tag)&&tag.equals("cache")){
									finish();
								}else{
									tvTitleRight.setText("缓存专辑");
									isCacheAll = false;
								}
							default:
								break;
						}
					}
				}).create().show();
	}

	/**
	 * For content_type 1, only the stored flag, the button label and isCacheAll change here.
	 */
	private void clickCache() {
		switch (content_type) {
			case 1:
				SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_blog", true);

				tvTitleRight.setText("取消缓存");
				isCacheAll = true;
				break;
			case 2:
				downlowdCacheData();
				cacheSuccess();
			case 3:
				downlowdCacheData();
				cacheSuccess();
			default:
				break;
		}
	}

	/**
	 * Stores a cache flag only for content types 2 and 3. The toast, the label and isCacheAll are
	 * set for every type.
	 */
	private void cacheSuccess() {

		if(content_type==2){
			SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_honor", true);
		}else if(content_type==3){
			SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_work", true);
		}

		SpaceUtils.showToast(getApplicationContext(),"已缓存");
		tvTitleRight.setText("取消缓存");
		isCacheAll = true;
	}


	/**
	 * True only when the list has at least pageCount items and its size is an exact multiple of
	 * pageCount. With pageCount 20: null gives false, 19 gives false, 20 gives true, 30 gives
	 * false and 40 gives true.
	 */
	protected boolean hasMore(List<WorkInfoNew> list) {

		if (list == null)
			return false;

		int size = list.size();
		if (size < pageCount) {
			return false;
		}
		return (size % pageCount) == 0;
	}

	private void initTitleView() {
		tvTitleBack.setText(getString(R.string.str_back_1));
		ivRight.setImageResource(R.drawable.icon_detail_more_11);
		ivRight.setPadding(60, 30, 0, 30);
		ivRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that are not RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 66://获取日历返回
					// A missing year extra yields 0, which removes the time filter; refresh then
					// reloads from page 0.
					year = data.getIntExtra("year", 0);
					refresh();
					break;
				case 105://选择主题返回
					final WorkInfoNew workInfoNew = (WorkInfoNew) data.getSerializableExtra("work_info");
					final SubjectBean subjectBean = (SubjectBean) data.getSerializableExtra("key_subject");
					// The change is sent only when both extras are present and the user confirms
					// in the dialog.
					if(subjectBean!=null && workInfoNew!=null){
						new CommonDialogNew2.Builder(WorkListNew2Activity.this).setContent("您确定变更主题到《"+subjectBean.getTitle()+"》吗?").setIsCouple(true)
								.setOnConfirmListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										attachSubject(subjectBean.getSubject_id(), workInfoNew.getWork_id());
									}
								}).show();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Both headers show the logged-in user's avatar, with rounded corners of radius 20, and the
	 * user's name. default_icon is shown while loading and for empty or failed images. Without
	 * login info, the headers keep their layout defaults, and exceptions are printed.
	 */
	private void initHeadDataView() {
		try {
			LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
			if (loginInfo != null) {
				ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(),
						head_image,
						new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
								.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
								.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(20)).build());

				tv_nick_name.setText(loginInfo.getName());

				ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(),
						head_imageSubject,
						new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
								.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
								.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(20)).build());

				tv_nick_nameSubject.setText(loginInfo.getName());
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registrations in setListener.
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		RefreshUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 3 is handled; a denied grant shows a toast pointing to the storage
		// setting.
		if (requestCode == 3) {
			try {
				if (!PermissionUtils.isPermissionGranted(grantResults)) {
					SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ---------------------------------------------------------------------
	@Override
	public void progress(int progress, UploadResult result, int allProgress) {

	}

	@Override
	public void uploadSuccess(Object data, String url) {

	}

	@Override
	public void startPublishData(Object data) {

	}

	public void onClickPublish() {
	}

	public void setPublishText() {
	}

	@Override
	public void publishSuccess(Object data) {
		// Reloads the work list from page 0.
		refresh();
	}

	@Override
	public void publishError(Object data) {

		// A null error is ignored; otherwise its string form is shown in a dialog.
		if(data!=null){
			try {
				DialogNewActivity.actionStart(WorkListNew2Activity.this.getContext(),data.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void downloadSuccess(String path, boolean isCache) {

	}

	@Override
	public void downloadFailed(String path, int code, boolean isCache) {

	}

	/**
	 * Builds a new popup on each call, anchored below tv_switch; its two items route back to
	 * onClick. The popup is focusable and outside-touchable with a background drawable, so a tap
	 * outside it closes it.
	 */
	private void showMgrPop() {
		View popupView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.pop_work_list_new, null);
		View tvMarkAll = popupView.findViewById(R.id.tvMarkAll);
		tvMarkAll.setOnClickListener(this);
		View tvMarkAllClear = popupView.findViewById(R.id.tvMarkAllClear);
		tvMarkAllClear.setOnClickListener(this);

		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.update();
		popupWindow.showAsDropDown(tv_switch);
	}

	private void dimissPopuWindow() {
		if(popupWindow!=null)
			popupWindow.dismiss();
	}

	/**
	 * Sends type 3 with parent "*" instead of item ids. On status 0 it shows a toast and reloads;
	 * otherwise it shows the server's message, or the fallback text when there is none.
	 */
	private void mark() {

		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("type", 3);
		params.put("parent", "*");

		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Mark/set", params,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean dataInfo) {
						if (dataInfo != null && dataInfo.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(),"全部标星成功");

							refresh();
						} else {
							if (dataInfo != null && !StringUtil.isEmpty(dataInfo.getMessage())) {
								DialogNewActivity.actionStart(WorkListNew2Activity.this.getContext(), dataInfo.getMessage());
							}else{
								DialogNewActivity.actionStart(getApplicationContext(),"全部标星失败");
							}
						}
					}

				});
	}

	/**
	 * Same request shape as mark, posted to Mark/cancel.
	 */
	private void markClear() {

		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("type", 3);
		params.put("parent", "*");

		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Mark/cancel", params,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean dataInfo) {
						if (dataInfo != null && dataInfo.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(),"清除全部标星成功");

							refresh();
						} else {
							if (dataInfo != null && !StringUtil.isEmpty(dataInfo.getMessage())) {
								DialogNewActivity.actionStart(WorkListNew2Activity.this.getContext(), dataInfo.getMessage());
							}else{
								DialogNewActivity.actionStart(getApplicationContext(),"清除全部标星失败");
							}
						}
					}

				});
	}

	/**
	 * keyIndex anchors three colored spans at the offsets [0,2), [3,6) and [7,9) from it. Example:
	 * keyIndex 5 colors characters 5–6, 8–10 and 12–13. The empty view is then shown and pulling
	 * is disabled.
	 */
	private void showNoResultView() {
		String strTips = getString(R.string.str_space_274);
		SpannableString spString = new SpannableString(strTips);
		int keyIndex = strTips.indexOf(getString(R.string.str_space_287));// 上传关键字的位置
		spString.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.color_54)), keyIndex, keyIndex + 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spString.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.color_54)), keyIndex + 3, keyIndex + 6,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spString.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.color_54)), keyIndex + 7, keyIndex + 9,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tips.setText(spString);
		layout_no_result.setVisibility(View.VISIBLE);
		pListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void clickEdit(WorkInfoNew win) {
		// Opens the publish screen with this work, in "work" mode.
		PublishWork2Activity.actionStart(this, "work",win);
	}

	@Override
	public void clickTag(WorkInfoNew win) {

		// Only works with a non-empty id open the tag picker.
		if(win!=null && !StringUtil.isEmpty(win.getWork_id()))
		TagSelectActivity.actionStart(this, 3,win.getWork_id(),win.getTag_name(),true);
	}

	@Override
	public void clickMarkAll(WorkInfoNew win) {
		// Marks just this work, by passing its id to markPhoto2.
		markPhoto2(win.getWork_id());
	}

	@Override
	public void clickMarkAllClear(WorkInfoNew win) {
		markPhotoClear2(win.getWork_id());
	}

	@Override
	public void clickCopyUrl(WorkInfoNew win) {

	}

	@Override
	public void clickDelete(WorkInfoNew win) {
		// Removes this single work; the list reloads on success.
		deleteWorks(win.getWork_id());
	}

	@Override
	public void clickShow() {

	}

	@Override
	public void clickShow(WorkInfoNew win) {
		// Opens the send screen with a package built from this work's id and size.
		SendPackagesActivity.actionStart(this, PackageInfo.toInfo("work", 5, "", "",win.getWork_id(),win.getFsize(),""));
	}

	@Override
	public void clickMove(WorkInfoNew win) {

	}

	/**
	 * An empty id sends no request. The ids go under _ids with type 3; success reloads the list.
	 */
	private void markPhoto2(String ids) {
		if(StringUtil.isEmpty(ids))return;
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("type", 3);
		params.put("_ids", ids);

		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Mark/set", params,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean dataInfo) {
						if (dataInfo != null && dataInfo.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(),"设置标星成功");

							refresh();
						} else {
							if (dataInfo != null && !StringUtil.isEmpty(dataInfo.getMessage())) {
								DialogNewActivity.actionStart(WorkListNew2Activity.this.getContext(), dataInfo.getMessage());
							}else{
								DialogNewActivity.actionStart(getApplicationContext(),"设置标星失败");
							}
						}
					}

				});
	}
	/**
	 * Same as markPhoto2, but posted to Mark/cancel.
	 */
	private void markPhotoClear2(String ids) {
		if(StringUtil.isEmpty(ids))return;
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("type", 3);
		params.put("_ids", ids);

		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Mark/cancel", params,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean dataInfo) {
						if (dataInfo != null && dataInfo.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(),"清除标星成功");

							refresh();
						} else {
							if (dataInfo != null && !StringUtil.isEmpty(dataInfo.getMessage())) {
								DialogNewActivity.actionStart(WorkListNew2Activity.this.getContext(), dataInfo.getMessage());
							}else{
								DialogNewActivity.actionStart(getApplicationContext(),"清除标星失败");
							}
						}
					}

				});
	}
	/**
	 * An empty id sends no request. The ids are sent as work_ids, with no confirmation step here;
	 * success reloads the list.
	 */
	private void deleteWorks(String ids) {
		if(StringUtil.isEmpty(ids))return;
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("work_ids", ids);

		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Work/remove", params,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean dataInfo) {
						if (dataInfo != null && dataInfo.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(),"删除成功");

							refresh();
						} else {
							if (dataInfo != null && !StringUtil.isEmpty(dataInfo.getMessage())) {
								DialogNewActivity.actionStart(WorkListNew2Activity.this.getContext(), dataInfo.getMessage());
							}else{
								DialogNewActivity.actionStart(getApplicationContext(),"删除失败");
							}
						}
					}

				});
	}

	/**
	 * 改变主题
	 * @param subject_id
	 * @param sourceId
	 */
	protected void attachSubject(String subject_id, String sourceId) {

		// The loading dialog is shown before the post and dismissed when a response is delivered.
		// source_ids carries the single work id.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("subject_id", subject_id);
		params.put("source_ids", sourceId);

		showLoadingDialog();

		SpaceClient.getInstance().post(this,
				"https://i.host.example/Api/Subject/attach", params,
				new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

					@Override
					public void onGetDataSuccess(HttpCreateAlbumResult result) {
						dimissLoadingDialog();

						if (result != null && result.getStatus() == 0) {
							SpaceUtils.showToast(WorkListNew2Activity.this, "变更主题成功");
							refresh();
						} else {
							if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(WorkListNew2Activity.this.getContext(), result.getMessage());
							}else{
								DialogNewActivity.actionStart(WorkListNew2Activity.this.getContext(), "变更主题失败");
							}
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}

				});
	}

	private void initCacheData() {
		initCacheStatusView();
	}

	private void downlowdCacheData() {
	}

	private void initCacheStatusView() {
	}
	
	public static void updateOrSaveData(NetAlbumInfo netAlbumInfo) {

	}

	public void updateOrSaveData(WorkInfoNew win) {

	}

	/**
	 * 按创建时间倒序排列作品
	 */
	public class MyComparator implements Comparator<Object> {

		/**
		 * The constructor creates this set empty; getHashSet exposes it and clear empties it.
		 * compare never touches it.
		 */
		private HashSet<String> set;

		public MyComparator() {
			if (set == null) {
				set = new HashSet<>();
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
				set = new HashSet<>();
			}
		}

		/**
		 * Sorts newest first: the item with the earlier create_at returns 1 and goes after.
		 * Example: leftTime 1000 and rightTime 2000 give 1, so right comes first. Items that are
		 * not WorkInfoNew, and dates that throw while parsing, compare as equal.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			try {
				if (lhs instanceof WorkInfoNew && rhs instanceof WorkInfoNew) {
					WorkInfoNew left = (WorkInfoNew) lhs;
					WorkInfoNew right = (WorkInfoNew) rhs;
					long leftTime = DateUtil.getTimedate2(left.getCreate_at());
					long rightTime = DateUtil.getTimedate2(right.getCreate_at());
					if (leftTime == rightTime) {
						return 0;
					}
					if (leftTime < rightTime) {
						return 1;
					}
					if (leftTime > rightTime) {
						return -1;
					}
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}
}
