/*
 * Shows the signed-in user's links in one of three views (a plain list, a card list and a subject
 * grid), one visible at a time, and handles the actions offered on them. findViews builds the
 * three views and their headers, setListener wires clicks, pull gestures and two observer
 * registrations, and initData reads the intent extras and sends the first page request. Link pages
 * come from a POST whose handler parses the JSON, replaces or appends to the datas list shared by
 * both link adapters, and then refreshView notifies the adapter of the visible list. The fields
 * mode and pageIndex carry paging state between refresh, loadMore and the response callbacks.
 * Marking, deleting and subject changes call refresh, so page 0 is loaded again after they
 * succeed.
 */
package cc.xwg.space.ui.linkNew;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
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
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.SubjectDataList3Adapter;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.subject.SubjectNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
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
 * 外链列表（列表、卡片、主题三种视图）
 */
public class LinkListNew2Activity extends PBaseActivity implements
		AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener,
		View.OnClickListener, PublishDataObserver, ILinkViewNew,
		IMoreView, RefreshDataObserver {

	/**
	 * Kind of content this screen caches; initData sets it to 1, and clickCache, clearCacheData
	 * and cacheSuccess choose their shared preference key from it.
	 */
	public int content_type;

	/**
	 * Plain list view; it and lvAlbumList2 share datas and the same pull-to-refresh paging, and
	 * refreshView fills the adapter of whichever one is visible.
	 */
	private PullToRefreshListView pListView;
	/**
	 * Card list, the view shown when the screen opens.
	 */
	private PullToRefreshListView lvAlbumList2;
	/**
	 * Subject grid, filled by getSubjectList from dataSubjects rather than from datas.
	 */
	private GridViewWithHeaderAndFooter lvAlbumListSubject;
	private PopupWindow popupWindow;
	/**
	 * Both link adapters are built over the same datas list, so a change to datas shows in either
	 * once its notifyDataSetChanged runs.
	 */
	private LinkDataList3Adapter adapter;
	private LinkDataList4Adapter adapter4;

	/**
	 * Values of mode: MODE_INIT for the first load, MODE_REFRESH when page 0 is loaded again,
	 * MODE_LOADMORE when the next page is appended; the response handlers read mode to choose
	 * between replacing and appending.
	 */
	public final static int MODE_INIT = 0;
	public final static int MODE_REFRESH = 1;
	public final static int MODE_LOADMORE = 2;
	/**
	 * Zero-based page of the link list sent as p; loadMore raises it before the request and the
	 * failure handlers lower it again.
	 */
	private int pageIndex = 0;// 当前页码
	/**
	 * Page of the subject grid, kept apart from pageIndex; refreshSubject resets it to 0.
	 */
	private int pageIndexSubject = 0;// 当前页码
	private int dataCount;// 总数
	private int dataCountSubject;// 总数
	/**
	 * Shared by the link and subject requests, so a subject refresh also leaves mode at
	 * MODE_REFRESH for the next link request.
	 */
	public int mode;// 当前刷新模式

	public String ccid;
	public String tag;
	public String user_name;
	public String face_img;
	public boolean isMinePage;// 是否是 自己的主页
	/**
	 * True once the user has chosen to cache; clickRight reads it to choose between clearing the
	 * cache and caching.
	 */
	public boolean isCacheAll;

	private View header;
	private View header2;
	private View headerSubject;

	private ImageView head_image;
	private TextView tv_nick_name;
	private TextView tvCreate;
	private LinearLayout layout_no_result;
	private TextView tips;
	private ImageView image_banner;
	private TextView tv_date;
	private TextView tv_switch;
	private RelativeLayout layout_search;
	private TextView tv_search;

	private ImageView head_image2;
	private TextView tv_nick_name2;
	private TextView tvCreate2;
	private LinearLayout layout_no_result2;
	private TextView tips2;
	private ImageView image_banner2;
	private TextView tv_date2;

	private ImageView head_imageSubject;
	private TextView tv_nick_nameSubject;
	private ImageView image_bannerSubject;
	private TextView tv_dateSubject;
	private TextView tv_switchSubject;
	private RelativeLayout layout_searchSubject;

	/**
	 * Year filter for the link list; 0 sends no time parameter, and a result with request code 66
	 * sets it and reloads.
	 */
	private int year;

	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
	/**
	 * Backing list for both link adapters; the list response changes it in place, so the adapters
	 * keep the same reference.
	 */
	private List<LinkInfoNew> datas = new ArrayList<LinkInfoNew>();
	private List<SubjectBean> dataSubjects = new ArrayList<SubjectBean>();

	/**
	 * Link page size, sent as pagesize and also the size hasMore compares against.
	 */
	private int pageCount = 20;
	/**
	 * Subject page size, sent as pagesize by getSubjectList.
	 */
	private int pageCountSuject = 100;

	private SubjectDataList3Adapter adapterSubject;

	/**
	 * Opens this screen for a given user; initData reads the extras back under the same keys.
	 */
	public static void actionStart(Activity mContext, String ccid,
			String user_name, String face_img) {
		mContext.startActivity(new Intent(mContext, LinkListNew2Activity.class)
				.putExtra("ccid", ccid).putExtra("user_name", user_name)
				.putExtra("face_img", face_img));
	}

	/**
	 * Opens the screen without extras, so initData reads ccid, user_name and face_img as null.
	 */
	public static void actionStart(Context mContext) {
		mContext.startActivity(new Intent(mContext, LinkListNew2Activity.class));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_link_list_new2;
	}

	@Override
	protected void initData(Bundle intent) {
		// The card view is the one shown at start, so the title starts with the card-view string
		// that clickSwitch2 also sets.
		setTitleCenterText(getString(R.string.str_space_108));
		mode = MODE_INIT;

		ccid = getIntent().getStringExtra("ccid");
		user_name = getIntent().getStringExtra("user_name");
		face_img = getIntent().getStringExtra("face_img");
		// The key_from extra becomes tag; clearCacheData closes the screen when it equals "cache".
		tag = getIntent().getStringExtra("key_from");
		content_type = 1;

		// The first request goes out with mode MODE_INIT and pageIndex 0, before the title and
		// header are filled in; its reply arrives later through the handler callbacks.
		getDateList(pageCount, pageIndex);
		isMinePage = SpaceUtils.isMinePage(ccid);
		initTitleView();
		// Needs the header views created in findViews.
		initHeadDataView();
	}

	@Override
	protected void findViews() {
		findTitleView();

		pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
		lvAlbumList2 = (PullToRefreshListView) findViewById(R.id.lvAlbumList2);
		lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);
		// Adapters are created only when still null, so running findViews again keeps the existing
		// ones.
		if (adapter == null) {
			adapter = new LinkDataList3Adapter(this, datas, this);
			pListView.setAdapter(adapter);
		}

		// The card list starts visible and the plain list hidden; clickSwitch and clickSwitch2
		// swap them later.
		pListView.setVisibility(View.GONE);
		lvAlbumList2.setVisibility(View.VISIBLE);

		if (adapter4 == null) {
			adapter4 = new LinkDataList4Adapter(this, datas, this);
			lvAlbumList2.setAdapter(adapter4);
		}

		// Three headers are inflated from one layout, each against its own list so it gets layout
		// params suited to that parent without being attached to it yet.
		header = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_list_head_view2, pListView, false);
		header2 = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_list_head_view2, lvAlbumList2, false);
		headerSubject = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_list_head_view2, lvAlbumListSubject, false);

		// Card header: its date button becomes an upload button with an icon on the left and no
		// background.
		tv_date2 = (TextView) header2.findViewById(R.id.tv_date);
		tv_date2.setText("上传外链");
		Drawable drawable0 = getResources().getDrawable(R.drawable.publish_add_2);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size first.
		drawable0.setBounds(0, 0, drawable0.getMinimumWidth(),
				drawable0.getMinimumHeight());
		tv_date2.setCompoundDrawables(drawable0, null, null, null);
		tv_date2.setBackground(null);
		image_banner2 = (ImageView) header2.findViewById(R.id.image_banner);
		image_banner2.setImageDrawable(getResources().getDrawable(
				R.drawable.link_banner_2));
		head_image2 = (ImageView) header2.findViewById(R.id.head_image);
		tv_nick_name2 = (TextView) header2.findViewById(R.id.tv_nick_name);
		tvCreate2 = (TextView) header2.findViewById(R.id.tvCreate);
		tips2 = (TextView) header2.findViewById(R.id.tips);
		layout_no_result2 = (LinearLayout) header2
				.findViewById(R.id.layout_no_result);

		image_banner = (ImageView) header.findViewById(R.id.image_banner);
		image_banner.setImageDrawable(getResources().getDrawable(
				R.drawable.link_banner_2));
		head_image = (ImageView) header.findViewById(R.id.head_image);
		tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
		tv_date = (TextView) header.findViewById(R.id.tv_date);
		tv_switch = (TextView) header.findViewById(R.id.tv_switch);
		layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
		tv_search = (TextView) header.findViewById(R.id.tv_search);
		tvCreate = (TextView) header.findViewById(R.id.tvCreate);
		tips = (TextView) header.findViewById(R.id.tips);
		layout_no_result = (LinearLayout) header
				.findViewById(R.id.layout_no_result);
		// The list header hides search and its switch button; both still get click listeners in
		// setListener but cannot be tapped while hidden.
		layout_search.setVisibility(View.GONE);
		tv_switch.setVisibility(View.GONE);

		image_bannerSubject = (ImageView) headerSubject
				.findViewById(R.id.image_banner);
		image_bannerSubject.setImageDrawable(getResources().getDrawable(
				R.drawable.link_banner_2));
		head_imageSubject = (ImageView) headerSubject
				.findViewById(R.id.head_image);
		tv_nick_nameSubject = (TextView) headerSubject
				.findViewById(R.id.tv_nick_name);
		tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
		tv_switchSubject = (TextView) headerSubject
				.findViewById(R.id.tv_switch);
		// The subject header's switch gets its own icon but is hidden just below, as is its search
		// bar.
		tv_switchSubject.setBackground(getResources().getDrawable(
				R.drawable.icon_switch_3));
		layout_searchSubject = (RelativeLayout) headerSubject
				.findViewById(R.id.layout_search);
		layout_searchSubject.setVisibility(View.GONE);
		tv_switchSubject.setVisibility(View.GONE);

		tv_switch.setBackgroundResource(R.drawable.detail_more_5);
		tv_date.setText("上传外链");
		Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_date.setCompoundDrawables(drawable, null, null, null);
		tv_date.setBackground(null);
		tv_search.setText("搜索外链...");
		// 将自定义的HeaderView添加到listView中
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// ListView headers need AbsListView.LayoutParams; the width fills the list and the height
		// wraps the header content.
		header.setLayoutParams(params);
		pListView.getRefreshableView().addHeaderView(header);
		// A transparent selector removes the pressed highlight from the list rows.
		Drawable selebor = getResources().getDrawable(R.color.transparent);
		pListView.getRefreshableView().setSelector(selebor);

		AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		header2.setLayoutParams(params2);
		lvAlbumList2.getRefreshableView().addHeaderView(header2);
		Drawable selebor2 = getResources().getDrawable(R.color.transparent);
		lvAlbumList2.getRefreshableView().setSelector(selebor2);

		// The subject header is added inside the same null check as its adapter, so it is attached
		// only once.
		if (adapterSubject == null) {
			adapterSubject = new SubjectDataList3Adapter(this, dataSubjects);
			adapterSubject.setType("link");
			ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headerSubject.setLayoutParams(params3);
			lvAlbumListSubject.addHeaderView(headerSubject);
			lvAlbumListSubject.setAdapter(adapterSubject);
		}
		tv_dateSubject.setText(getString(R.string.str_space_87));
		// Reuses the list header's upload icon, whose bounds were set above.
		tv_dateSubject.setCompoundDrawables(drawable, null, null, null);
		tv_dateSubject.setBackground(null);

		tvCreate.setText("上传外链");
		tips.setText(getString(R.string.str_space_276));

		tvCreate2.setText("上传外链");
		tips2.setText(getString(R.string.str_space_276));
	}

	/**
	 * One listener serves the header buttons, the title buttons and the popup items, told apart by
	 * view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llPublish) {// 点击 发布内容
			onClickPublish();
		} else if (id == R.id.tvRight) {// 右上角编辑按钮的点击事件 上传外链
			PublishLink2Activity.actionStart(LinkListNew2Activity.this, "link");
		} else if (id == R.id.tv_date || id == R.id.tvCreate) {// 上传外链
			PublishLink2Activity.actionStart(LinkListNew2Activity.this, "link");
		} else if (id == R.id.layout_search) {
			startActivity(new Intent(this, LinkListSearchActivity.class));
		} else if (id == R.id.tv_switch) {
			showMgrPop();
		} else if (id == R.id.tvMarkAll) {
			dimissPopuWindow();
			mark();
		} else if (id == R.id.tvMarkAllClear) {
			dimissPopuWindow();
			markClear();
		} else if (id == R.id.ivRight) {
			clickIvRight();
		}
	}

	/**
	 * Works out which view is visible (1 list, 2 card, 3 subject, 0 if none) and passes that to
	 * the popup; the checks run in this order, so the last visible one wins.
	 */
	private void clickIvRight() {
		int status = 0;
		if (pListView.getVisibility() == View.VISIBLE) {// 列表
			status = 1;
		}

		if (lvAlbumList2.getVisibility() == View.VISIBLE) {// 卡片
			status = 2;
		}

		if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {// 主题
			status = 3;
		}

		PopupWindowUtil.getInstance().showLinkPop4(this, ivRight, this, 5,
				status);
	}

	/**
	 * Loads page 0 again for the link views; because mode is MODE_REFRESH, the response replaces
	 * datas instead of appending.
	 */
	private void refresh() {// 刷新
		mode = MODE_REFRESH;
		pageIndex = 0;
		// getDateList reads the page from the field, so pageIndex is reset to 0 before the call.
		getDateList(pageCount * 0, 0);
	}

	private void initCacheData() {
		initCacheStatusView();
	}

	/**
	 * Raises pageIndex before the request; a failed load-more lowers it again, so page 2 becomes
	 * 3, fails, goes back to 2, and the next pull asks for page 3 once more.
	 */
	private void loadMore() {// 向后加载
		mode = MODE_LOADMORE;
		pageIndex = pageIndex + 1;// 第几页
		getDateList(pageCount, pageIndex);
	}

	@Override
	protected void setListener() {
		ivRight.setOnClickListener(this);
		tvCreate.setOnClickListener(this);
		tvCreate2.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_date2.setOnClickListener(this);
		tv_switch.setOnClickListener(this);
		layout_search.setOnClickListener(this);

		// Registered here and unregistered in onDestroy, so publishSuccess and refreshData reach
		// this screen only while it is alive.
		PublishDataSubject.getInstance().registerDataSubject(this);
		RefreshUserSubject.getInstance().registerDataSubject(this);
		// Both link lists use the same callbacks, so pulling down or up on either acts on the
		// shared datas and pageIndex.
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {// 下拉刷新
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {// 加载更多
				loadMore();
			}
		});
		lvAlbumList2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {// 下拉刷新
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {// 加载更多
				loadMore();
			}
		});
		tvTitleRight.setOnClickListener(this);

		tv_dateSubject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubjectNewActivity.actionStart(LinkListNew2Activity.this,
						"link");
			}

		});

		// Opens the tapped subject with the signed-in user's id as ccid; any failure, such as a
		// position past the end of dataSubjects or missing login info, is caught and only printed.
		lvAlbumListSubject
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							SubjectBean subjectBean = dataSubjects
									.get(position);
							String userId = SpaceApplication.getInstance()
									.getLoginInfo().getSuid();

							Intent intent = new Intent(
									LinkListNew2Activity.this,
									LinkListNew3Activity.class);
							intent.putExtra("isResult", false);
							intent.putExtra("isNew", true);
							intent.putExtra("ccid", userId);
							intent.putExtra("key_subject", subjectBean);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	}

	/**
	 * Builds the link list request from the fields pageIndex, pageCount, ccid and year, then
	 * parses the reply and merges it into datas in the handler callbacks.
	 */
	private void getDateList(int pageSize, int pageIndex) {
		RequestParams params = new RequestParams();
		// The uuid is sent only when someone is logged in.
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			String mUuid = SpaceApplication.getInstance().getLoginInfo()
					.getUuid();
			params.add("uuid", mUuid);
		}
		// The page number comes from the field this.pageIndex, so refresh and loadMore set that
		// field before calling.
		params.add("p", "" + this.pageIndex);
		params.add("pagesize", String.valueOf(pageCount));
		params.add("ccid", ccid);
		// A year of 0 means no filter, so time is left out.
		if (year > 0) {
			params.add("time", "" + year);
		}
		// The handler flag is true only for the first load, when mode is MODE_INIT.
		SpaceClient.getInstance().post(
				this,
				"https://i.cloudspace.example/Api/Link/get_list",
				params,
				new SpaceHttpHandler2<List<LinkInfoNew>>(LinkListNew2Activity.this,
						mode == MODE_INIT) {
					// Turns the JSON into LinkInfoNew items. A non-zero status gives an empty list
					// and a parse error gives null; onGetDataSuccess treats both as no data.
					@Override
					public List<LinkInfoNew> analysisResout(String result) {
						try {
							List<LinkInfoNew> datas = new ArrayList<LinkInfoNew>();
							JSONObject json = new JSONObject(result);
							int status = json.getInt("status");
							if (status == 0) {
								JSONArray list_array = json.getJSONArray("list");
								for (int i = 0; i < list_array.length(); i++) {
									JSONObject itemJson = list_array
											.getJSONObject(i);
									LinkInfoNew data = new Gson().fromJson(
											itemJson.toString(),
											LinkInfoNew.class);
									// Items without a timestamp get one built from create_at with
									// the yyyy-MM pattern.
									if (StringUtil.isEmpty(data.getTimestamp())) {
										data.setTimestamp(DateUtil
												.showTimeSimpleFormat(
														DateUtil.timeToLong2(data
																.getCreate_at()),
														"yyyy-MM"));
									}
									datas.add(data);
								}
							}
							return datas;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					// On timeout, a failed load-more gives its page back so the next pull retries
					// it, and the spinners on both lists stop whichever view is shown.
					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						if (mode == MODE_LOADMORE && LinkListNew2Activity.this.pageIndex > 0) {
							LinkListNew2Activity.this.pageIndex--;
						}
						pListView.onRefreshComplete();
						lvAlbumList2.onRefreshComplete();
						initCacheData();
					}

					// Same recovery as on timeout.
					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						if (mode == MODE_LOADMORE && LinkListNew2Activity.this.pageIndex > 0) {
							LinkListNew2Activity.this.pageIndex--;
						}
						pListView.onRefreshComplete();
						lvAlbumList2.onRefreshComplete();
						initCacheData();
					}

					// Stops both spinners, hides the no-result panels, then lets each list pull up
					// for more only when hasMore says the reply was a full page.
					@Override
					public void onGetDataSuccess(List<LinkInfoNew> data) {
						pListView.onRefreshComplete();
						lvAlbumList2.onRefreshComplete();

						layout_no_result.setVisibility(View.GONE);
						layout_no_result2.setVisibility(View.GONE);

						if (!hasMore(data)) {
							pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							pListView.setMode(PullToRefreshBase.Mode.BOTH);
						}

						if (!hasMore(data)) {
							lvAlbumList2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							lvAlbumList2.setMode(PullToRefreshBase.Mode.BOTH);
						}

						// Load-more appends the new items; any other mode clears datas first, so a
						// refresh replaces the whole list.
						if (data != null && data.size() > 0) {
							if (mode == MODE_LOADMORE) {
								List<LinkInfoNew> datas = new ArrayList<LinkInfoNew>();
								for (LinkInfoNew item : data) {
									datas.add(item);
								}
								LinkListNew2Activity.this.datas.addAll(datas);
								refreshView();
							} else {
								LinkListNew2Activity.this.datas.clear();
								List<LinkInfoNew> datas = new ArrayList<LinkInfoNew>();
								for (LinkInfoNew item : data) {
									datas.add(item);
								}
								LinkListNew2Activity.this.datas.addAll(datas);
								refreshView();
								int size = LinkListNew2Activity.this.datas.size();
							}
						} else if (LinkListNew2Activity.this.pageIndex == 0) {
							// An empty first page empties the list and shows the no-result tips;
							// an empty later page keeps what is already loaded and only hides the
							// tips.
							if (LinkListNew2Activity.this.datas != null
									&& LinkListNew2Activity.this.datas.size() > 0) {
								LinkListNew2Activity.this.datas.clear();
								refreshView();
							}
							showNoResultView();
						} else {
							layout_no_result.setVisibility(View.GONE);
							layout_no_result2.setVisibility(View.GONE);
						}

					}
				});
	}

	/**
	 * Colours three stretches of the tips text measured from where the str_space_287 text starts:
	 * offsets 0 to 2, 3 to 6 and 7 to 9 past it, end exclusive.
	 */
	private void showNoResultView() {
		String text = getString(R.string.str_space_276);
		SpannableString spanText = new SpannableString(text);
		String key = getString(R.string.str_space_287);
		int indexOf = text.indexOf(key);
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.color_54)), indexOf, indexOf + 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.color_54)), indexOf + 3, indexOf + 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.color_54)), indexOf + 7, indexOf + 9,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tips.setText(spanText);
		tips2.setText(spanText);

		layout_no_result.setVisibility(View.VISIBLE);
		layout_no_result2.setVisibility(View.VISIBLE);
		// Pull gestures are turned off on both lists until a later response sets the mode again,
		// so the empty list cannot be pulled; refresh still works through refresh().
		pListView.setMode(PullToRefreshBase.Mode.DISABLED);
		lvAlbumList2.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public void saveData(List<LinkInfoNew> datas) {
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				LinkInfoNew su = datas.get(i);
				boolean isLink = su instanceof LinkInfoNew;
			}
		}
	}

	public void updateOrSaveData(LinkInfoNew su) {

	}

	public List<LinkInfoNew> getCacheList() {
		List<LinkInfoNew> alls = new ArrayList<LinkInfoNew>();
		return alls;
	}

	/**
	 * Caching needs permission to write external storage; without it the permission tips screen
	 * opens instead. With it, isCacheAll decides between clearing and caching.
	 */
	private void clickRight() {
		if (!PermissionUtils.isGranted(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(this, 3, "");
		} else {
			if (isCacheAll) {
				clearCacheData();
			} else {
				clickCache();
			}
		}
	}

	/**
	 * Asks first, and only on confirm shows the toast and clears the cache flag in shared
	 * preferences for the current content_type.
	 */
	private void clearCacheData() {
		CommonDialog mCommonDialog = new CommonDialog.Builder(this)
				.setContent("确定取消缓存?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SpaceUtils.showToast(getApplicationContext(), "已取消");
						switch (content_type) {
						case 1:
							SharedPrefrenceUtil.getInstance(
									LinkListNew2Activity.this).saveBoolean(
									"cache_blog", false);
							// When the screen was opened with key_from "cache", cancelling closes
							// it; otherwise the title button goes back to its cache label and
							// isCacheAll is cleared.
							if (!StringUtil.isEmpty(tag)
									&& tag.equals("cache")) {
								finish();
							} else {
								tvTitleRight.setText("缓存日志");
								isCacheAll = false;
							}
							break;
						case 2:
							SharedPrefrenceUtil.getInstance(
									LinkListNew2Activity.this).saveBoolean(
									"cache_honor", false);
							if (!StringUtil.isEmpty(tag)
									&& tag.equals("cache")) {
								finish();
							} else {
								tvTitleRight.setText("缓存荣誉");
								isCacheAll = false;
							}
						case 3:
							SharedPrefrenceUtil.getInstance(
									LinkListNew2Activity.this).saveBoolean(
									"cache_work", false);
						default:
							break;
						}
					}
				}).create();
		mCommonDialog.show();
	}

	/**
	 * For content_type 1 only the preference flag is set and the title button switches to its
	 * cancel label.
	 */
	private void clickCache() {
		switch (content_type) {
		case 1:
			SharedPrefrenceUtil.getInstance(LinkListNew2Activity.this)
					.saveBoolean("cache_blog", true);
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

	private void downlowdCacheData() {

	}

	private void initCacheStatusView() {

	}

	/**
	 * Stores the flag under cache_work for 3 or cache_honor for 2, then shows the cached toast,
	 * switches the title button and sets isCacheAll.
	 */
	private void cacheSuccess() {
		if (content_type == 3) {
			SharedPrefrenceUtil.getInstance(LinkListNew2Activity.this)
					.saveBoolean("cache_work", true);
		} else if (content_type == 2) {
			SharedPrefrenceUtil.getInstance(LinkListNew2Activity.this)
					.saveBoolean("cache_honor", true);
		}
		SpaceUtils.showToast(getApplicationContext(), "已缓存");
		tvTitleRight.setText("取消缓存");
		isCacheAll = true;
	}

	/**
	 * A reply counts as full, so there may be more, when its size is a non-zero multiple of
	 * pageCount. With pageCount 20: 20 or 40 gives true; 15, 25, 0 or null gives false.
	 */
	protected boolean hasMore(List<LinkInfoNew> newDatas) {
		if (newDatas == null) {
			return false;
		}
		if (newDatas.size() < pageCount) {
			return false;
		}
		if (newDatas.size() % pageCount == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The more button on the right opens the view and action popup through clickIvRight.
	 */
	private void initTitleView() {
		tvTitleBack.setText(getString(R.string.str_back_1));
		ivRight.setImageResource(R.drawable.icon_detail_more_11);
		ivRight.setPadding(60, 30, 0, 30);
		ivRight.setVisibility(View.VISIBLE);
	}

	/**
	 * Only RESULT_OK results are used. Request 66 carries a year, which becomes the list filter
	 * before page 0 is reloaded; request 105 carries a link and a subject and asks for
	 * confirmation before attachSubject runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 66) {
				year = data.getIntExtra("year", 0);
				refresh();
			} else if (requestCode == 105) {// 转换主题
				final LinkInfoNew subjectResult = (LinkInfoNew) data.getSerializableExtra("link_info");
				final SubjectBean subjectBean = (SubjectBean) data
						.getSerializableExtra("key_subject");
				// Both extras must be present; otherwise the result is ignored.
				if (subjectBean != null && subjectResult != null) {
					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(
							this);
					builder.setContent(
									"您确定变更主题到《" + subjectBean.getTitle()
											+ "》吗?").setIsCouple(true)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									attachSubject(subjectBean.getSubject_id(),
											subjectResult.getLink_id());
								}
							}).show();
				}
			}
		}
	}

	/**
	 * Shows the logged-in user's face image and name on all three headers; with no login info the
	 * headers stay as inflated. Exceptions are caught and printed, so a header failure does not
	 * stop the screen.
	 */
	private void initHeadDataView() {
		try {
			LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
			if (info != null) {
				// Each header gets the same options: the default icon while loading, for an empty
				// URI and on failure, caching in memory and on disk, and a 20 pixel corner radius.
				ImageLoader
						.getInstance()
						.displayImage(
								info.getFaceimg(),
								head_image,
								new DisplayImageOptions.Builder()
										.showImageOnLoading(
												R.drawable.default_icon)
										.showImageForEmptyUri(
												R.drawable.default_icon)
										.showImageOnFail(
												R.drawable.default_icon)
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.considerExifParams(true)
										.displayer(
												new RoundedBitmapDisplayer(20))
										.build());
				ImageLoader
						.getInstance()
						.displayImage(
								info.getFaceimg(),
								head_image2,
								new DisplayImageOptions.Builder()
										.showImageOnLoading(
												R.drawable.default_icon)
										.showImageForEmptyUri(
												R.drawable.default_icon)
										.showImageOnFail(
												R.drawable.default_icon)
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.considerExifParams(true)
										.displayer(
												new RoundedBitmapDisplayer(20))
										.build());
				ImageLoader
						.getInstance()
						.displayImage(
								info.getFaceimg(),
								head_imageSubject,
								new DisplayImageOptions.Builder()
										.showImageOnLoading(
												R.drawable.default_icon)
										.showImageForEmptyUri(
												R.drawable.default_icon)
										.showImageOnFail(
												R.drawable.default_icon)
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.considerExifParams(true)
										.displayer(
												new RoundedBitmapDisplayer(20))
										.build());

				tv_nick_name.setText(info.getName());
				tv_nick_name2.setText(info.getName());
				tv_nick_nameSubject.setText(info.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Orders objects newest first by create_at; the set it holds starts empty and is only cleared
	 * or returned.
	 */
	public class MyComparator implements Comparator<Object> {
		private HashSet<String> set;

		/**
		 * set is always null when the constructor runs, so this branch always makes a new empty
		 * set.
		 */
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

		// 按创建时间倒序
		@Override
		public int compare(Object lhs, Object rhs) {
			// Parses both create_at values with DateUtil.getTimedate2 and returns 1 when the left
			// one is older, so it sorts later: times 100 and 200 give 1, while 200 and 100 give
			// -1. Pairs that are not both LinkInfoNew, or that fail to parse, compare as equal.
			try {
				if (lhs instanceof LinkInfoNew && rhs instanceof LinkInfoNew) {
					LinkInfoNew link1 = (LinkInfoNew) lhs;
					LinkInfoNew link2 = (LinkInfoNew) rhs;
					long time1 = 0;
					long time2 = 0;
					time1 = DateUtil.getTimedate2(link1.getCreate_at());
					time2 = DateUtil.getTimedate2(link2.getCreate_at());
					if (time1 == time2) {
						return 0;
					} else {
						if (time1 < time2) {
							return 1;
						} else if (time1 > time2) {
							return -1;
						} else {
							return 0;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	@Override
	public void downloadSuccess(String saveFileName, boolean isCache) {

	}

	@Override
	public void downloadFailed(String url, int state, boolean isAuthError) {

	}

	@Override
	public void progress(int state, UploadResult ur, int mProgress) {

	}

	@Override
	public void uploadSuccess(Object data, String url) {

	}

	@Override
	public void startPublishData(Object data) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the two registrations made in setListener.
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		RefreshUserSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * Any successful publish reported through the subject reloads page 0.
	 */
	@Override
	public void publishSuccess(Object data) {// 发布成功刷新列表数据
		refresh();
	}

	/**
	 * Shows the failure text on a dialog screen; a null payload is ignored.
	 */
	@Override
	public void publishError(Object data) {
		if (data != null) {
			try {
				DialogNewActivity.actionStart(getContext(), data.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setPublishText() {

	}

	public void onClickPublish() {

	}

	/**
	 * Starts the picker at the chosen year, or at the current year when none is set, and keeps
	 * that year in the field.
	 */
	private void clickDate() {
		if (year == 0) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
		}
		DatePickerAcitivity.actionStart(LinkListNew2Activity.this, year);
	}

	/**
	 * Builds a new popup under tv_switch on each call, with mark all and clear all routed back to
	 * onClick. Focusable, outside touch and a background drawable together let a tap outside close
	 * it.
	 */
	private void showMgrPop() {
		View popView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.pop_work_list_new, null);
		View tvMarkAll = popView.findViewById(R.id.tvMarkAll);
		View tvMarkAllClear = popView.findViewById(R.id.tvMarkAllClear);
		tvMarkAll.setOnClickListener(this);
		tvMarkAllClear.setOnClickListener(this);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(tv_switch);
	}

	/**
	 * popupWindow stays null until showMgrPop has run.
	 */
	private void dimissPopuWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	// 全部标星
	private void mark() {
		// Marks every link at once: type 5 with parent "*" in place of single ids, then reloads
		// page 0 on success. A failed status shows the server's message, or a fixed text when
		// there is none.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("type", 5);// 5：链接
		params.put("parent", "*");
		SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/set", params,
				new SpaceHttpHandler<BaseBean>(LinkListNew2Activity.this, true) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result != null && result.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(),
									"全部标星成功");
							refresh();
						} else {
							if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"全部标星失败");
							}
						}
					}
				});
	}

	// 全部标星清除
	private void markClear() {
		// Same request shape as mark, sent to the cancel endpoint, with the same reload and error
		// handling.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("type", 5);// 5：链接
		params.put("parent", "*");
		SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/cancel", params,
				new SpaceHttpHandler<BaseBean>(LinkListNew2Activity.this, true) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result != null && result.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(),
									"取消全部标星成功");
							refresh();
						} else {
							if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"取消全部标星失败");
							}
						}
					}
				});
	}

	@Override
	public void clickEdit(LinkInfoNew info) {
		PublishLink2Activity.actionStart(LinkListNew2Activity.this, "link",
				info);
	}

	@Override
	public void clickDelete(LinkInfoNew info) {
		deleteWorks(info);
	}

	@Override
	public void clickShow(LinkInfoNew info) {
		// Wraps the link as a package with type 5, its id and its file size for the send screen.
		PackageInfo info1 = PackageInfo.toInfo("link",
				5, "", "", info.getLink_id(), info.getFsize(),
				"");
		SendPackagesActivity.actionStart(this, info1);
	}

	/**
	 * Calls the id form of markPhoto, which reloads the list after success.
	 */
	@Override
	public void clickMarkAll(LinkInfoNew info) {
		markPhoto(info.getLink_id());
	}

	@Override
	public void clickMarkAllClear(LinkInfoNew info) {
		markPhotoClear(info.getLink_id());
	}

	@Override
	public void clickTag(LinkInfoNew info) {
		// Tag selection opens only for a link that has an id; the current tag names are passed
		// along.
		if (info != null && !StringUtil.isEmpty(info.getLink_id())) {
			TagSelectActivity.actionStart(LinkListNew2Activity.this,
					5, info.getLink_id(), info.getTag_name(),
					true);
		}
	}

	@Override
	public void clickCreate() {
	}

	/**
	 * Object form of marking; unlike the id form, a success shows the toast without reloading the
	 * list.
	 */
	private void markPhoto(LinkInfoNew info) {
		if (info != null && !StringUtil.isEmpty(info.getLink_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("type", 5);// 5：链接
			params.put("_ids", info.getLink_id());
			SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/set", params,
					new SpaceHttpHandler<BaseBean>(LinkListNew2Activity.this, true) {
						@Override
						public void onGetDataSuccess(BaseBean result) {
							if (result != null && result.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(),
										"设置标星成功");
							} else {
								if (result != null
										&& !StringUtil.isEmpty(result
												.getMessage())) {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											result.getMessage());
								} else {
									DialogNewActivity.actionStart(getContext(),
											"设置标星失败");
								}
							}
						}
					});
		}
	}

	/**
	 * Removes one link by id and reloads page 0 on success; a null link or an empty id sends
	 * nothing.
	 */
	private void deleteWorks(LinkInfoNew info) {
		if (info != null && !StringUtil.isEmpty(info.getLink_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("link_ids", info.getLink_id());
			SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Link/remove",
					params, new SpaceHttpHandler<BaseBean>(LinkListNew2Activity.this, true) {
						@Override
						public void onGetDataSuccess(BaseBean result) {
							if (result != null && result.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(),
										"删除成功");
								refresh();
							} else {
								if (result != null && !StringUtil.isEmpty(result.getMessage())) {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											result.getMessage());
								} else {
									DialogNewActivity.actionStart(getContext(),
											"删除失败");
								}
							}
						}
					});
		}
	}

	/**
	 * Marks one link by id and reloads page 0 on success; an empty id sends nothing.
	 */
	private void markPhoto(String link_id) {
		if (!StringUtil.isEmpty(link_id)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("type", 5);// 5：链接
			params.put("_ids", link_id);
			SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/set", params,
					new SpaceHttpHandler<BaseBean>(LinkListNew2Activity.this, true) {
						@Override
						public void onGetDataSuccess(BaseBean result) {
							if (result != null && result.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(),
										"设置标星成功");
								refresh();
							} else {
								if (result != null
										&& !StringUtil.isEmpty(result
												.getMessage())) {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											result.getMessage());
								} else {
									DialogNewActivity.actionStart(getContext(),
											"设置标星失败");
								}
							}
						}
					});
		}
	}

	/**
	 * Clears the mark on one link; work_id holds the link id passed from clickMarkAllClear.
	 */
	private void markPhotoClear(String work_id) {
		if (!StringUtil.isEmpty(work_id)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("type", 5);// 5：链接
			params.put("_ids", work_id);
			SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/cancel",
					params, new SpaceHttpHandler<BaseBean>(LinkListNew2Activity.this, true) {
						@Override
						public void onGetDataSuccess(BaseBean result) {
							if (result != null && result.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(),
										"清除标星成功");
								refresh();
							} else {
								if (result != null && !StringUtil.isEmpty(result.getMessage())) {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											result.getMessage());
								} else {
									DialogNewActivity.actionStart(getContext(),
											"清除标星失败");
								}
							}
						}
					});
		}
	}

	@Override
	public void clickSubjectDelete() {

	}

	@Override
	public void clickSubjectModify() {

	}

	/**
	 * Puts the link URL on the clipboard as plain text; the toast shows only when the clipboard
	 * service was found.
	 */
	@Override
	public void clickCopyUrl(LinkInfoNew info) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("text", info.getLink_url());
		if (cmb != null) {
			cmb.setPrimaryClip(clip);
			SpaceUtils.showToast(getContext(), "复制成功");
		}
	}

	@Override
	public void clickMarkClear() {
		markClear();
	}

	// 右上角 提示的点击事件
	@Override
	public void clickTips() {
		// Opens the help page in AboutActivity with a fixed title.
		AboutActivity.actionStart(LinkListNew2Activity.this, "帮助",
				"https://i.cloudspace.example/Public/static/instructions/link.html");
	}

	@Override
	public void clickSearch() {
		SearchActivity.actionStart(LinkListNew2Activity.this, 5);
	}

	/**
	 * Shows the plain list and hides the others; datas is not reloaded, so the list shows what was
	 * loaded before.
	 */
	@Override
	public void clickSwitch() {
		pListView.setVisibility(View.VISIBLE);
		lvAlbumListSubject.setVisibility(View.GONE);
		lvAlbumList2.setVisibility(View.GONE);
		setTitleCenterText(getString(R.string.str_space_110));
	}

	/**
	 * Shows the card list and hides the others, with the same title as at start.
	 */
	@Override
	public void clickSwitch2() {
		pListView.setVisibility(View.GONE);
		lvAlbumListSubject.setVisibility(View.GONE);
		lvAlbumList2.setVisibility(View.VISIBLE);
		setTitleCenterText(getString(R.string.str_space_108));
	}

	/**
	 * Shows the subject grid and requests subjects every time it is chosen.
	 */
	@Override
	public void clickSwitch3() {
		pListView.setVisibility(View.GONE);
		lvAlbumListSubject.setVisibility(View.VISIBLE);
		lvAlbumList2.setVisibility(View.GONE);
		getSubjectList();
		setTitleCenterText(getString(R.string.str_space_109));
	}

	@Override
	public void clickMark() {
		mark();
	}

	@Override
	public void clickShow() {

	}

	@Override
	public void refreshData() {// 修改数据 刷新外链列表
		refresh();
	}

	/**
	 * Hands datas to the plain list adapter when that list is visible, and to the card adapter in
	 * every other case, including while the subject grid is shown.
	 */
	public void refreshView() {
		if (pListView.getVisibility() == View.VISIBLE) {
			adapter.setDataList(datas);
			adapter.notifyDataSetChanged();
		} else {
			adapter4.setDataList(datas);
			adapter4.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches page pageIndexSubject of link subjects, 100 per page, with type fixed to link; the
	 * handler flag depends on the shared mode.
	 */
	private void getSubjectList() {
		RequestParams params = new RequestParams();
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			String mUuid = SpaceApplication.getInstance().getLoginInfo()
					.getUuid();
			params.add("uuid", mUuid);
		}
		params.add("p", "" + pageIndexSubject);
		params.add("pagesize", String.valueOf(pageCountSuject));
		params.add("type", "link");

		SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Subject/get_list",
				params,
				new SpaceHttpHandler2<List<SubjectBean>>(LinkListNew2Activity.this, mode == MODE_INIT) {
					// Parses like the link list: a non-zero status gives an empty list, a parse
					// error gives null.
					@Override
					public List<SubjectBean> analysisResout(String result) {
						try {
							List<SubjectBean> datas = new ArrayList<SubjectBean>();
							JSONObject json = new JSONObject(result);
							int status = json.getInt("status");
							// The total is stored before the status is checked, so it is updated
							// even when the status is not 0.
							if (json.has("total")) {
								dataCountSubject = json.getInt("total");
							}
							if (status == 0) {
								JSONArray list_array = json.getJSONArray("list");
								for (int i = 0; i < list_array.length(); i++) {
									JSONObject itemJson = list_array
											.getJSONObject(i);
									SubjectBean data = new Gson().fromJson(
											itemJson.toString(),
											SubjectBean.class);
									datas.add(data);
								}
							}
							return datas;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					// Timeouts and failures only get the base handler's handling; dataSubjects is
					// left as it was.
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
						// Appends only in load-more mode past page 0; otherwise the page replaces
						// dataSubjects. An empty first page empties the grid.
						if (data != null && data.size() > 0) {
							if (mode == MODE_LOADMORE && pageIndexSubject > 0) {
								dataSubjects.addAll(data);
								adapterSubject.notifyDataSetChanged();
							} else {
								dataSubjects.clear();
								dataSubjects.addAll(data);
								adapterSubject.notifyDataSetChanged();
							}
						} else if (pageIndexSubject == 0) {
							if (dataSubjects != null && dataSubjects.size() > 0) {
								dataSubjects.clear();
								adapterSubject.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * Shows the subject grid, hides both link lists, and reloads it.
	 */
	@Override
	public void refreshSubjectData() {
		pListView.setVisibility(View.GONE);
		lvAlbumList2.setVisibility(View.GONE);
		lvAlbumListSubject.setVisibility(View.VISIBLE);
		refreshSubject();
		setTitleCenterText("主题模式");
	}

	/**
	 * Resets the subject page and sets the shared mode before the request.
	 */
	private void refreshSubject() {
		mode = MODE_REFRESH;
		pageIndexSubject = 0;
		getSubjectList();
	}

	/**
	 * Edits and deletions both switch to the subject grid and reload it from page 0.
	 */
	@Override
	public void modifySubject(SubjectBean bean) {// 修改或者删除主题
		pListView.setVisibility(View.GONE);
		lvAlbumList2.setVisibility(View.GONE);
		lvAlbumListSubject.setVisibility(View.VISIBLE);
		refreshSubject();
		setTitleCenterText("主题模式");
	}

	@Override
	public void clickSubject(LinkInfoNew info) {
		if (info != null) {
			SubjectListActivity.actionStart(LinkListNew2Activity.this, info);
		}
	}

	@Override
	public void clickMove(LinkInfoNew bean) {

	}

	/**
	 * Turns on sort mode in the grid adapter and redraws it; nothing is sent to the server here.
	 */
	@Override
	public void clickSubjectSort() {
		if (adapterSubject != null) {
			adapterSubject.setSort(true);
			adapterSubject.notifyDataSetChanged();
		}
	}

	@Override
	public void clickSortUsed() {

	}

	@Override
	public void clickSortName() {

	}

	@Override
	public void clickSortCreatAt() {

	}

	/**
	 * Moves a link into a subject: subject_id names the target and source_ids carries the link id
	 * taken from onActivityResult. On success the link list reloads from page 0 so the change
	 * shows.
	 */
	protected void attachSubject(String subject_id, String source_ids) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("subject_id", subject_id);
		params.put("source_ids", source_ids);
		// The loading dialog is closed when the request finishes.
		showLoadingDialog();
		SpaceClient.getInstance().post(
				this,
				"https://i.cloudspace.example/Api/Subject/attach",
				params,
				new SpaceHttpHandler<HttpCreateAlbumResult>(LinkListNew2Activity.this) {
					@Override
					public void onGetDataSuccess(HttpCreateAlbumResult result) {
						// Closed before the status is checked, so it goes away on success and on a
						// server error alike.
						dimissLoadingDialog();
						if (result != null && result.getStatus() == 0) {
							SpaceUtils
									.showToast(LinkListNew2Activity.this, "变更主题成功");
							refresh();
						} else {
							if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(getContext(),
										result.getMessage());
							} else {
								DialogNewActivity
										.actionStart(getContext(), "变更主题失败");
							}
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						dimissLoadingDialog();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						dimissLoadingDialog();
					}
				});
	}

	/**
	 * A null link opens nothing.
	 */
	@Override
	public void clickDetail(LinkInfoNew info) {
		if (info != null) {
			LinkDetailNewActivity.actionStart(LinkListNew2Activity.this, info);
		}
	}
}
