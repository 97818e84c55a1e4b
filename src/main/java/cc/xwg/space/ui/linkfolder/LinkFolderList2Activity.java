/*
 * Shows the link folders that belong to one subject as a paged pull-to-refresh list, with a header
 * carrying the subject's title and banner, create buttons and an empty-result view. getDateList
 * posts the subject id, page number, page size and sort field to the list endpoint, and its
 * handler fills the shared datas list that the adapter also holds. The mode and pageIndex fields
 * decide whether a page replaces or extends that list. Adapter and popup callbacks (edit, delete,
 * mark, sort, subject change or delete, send) post their own requests and, on success, call
 * refresh to reload from page 0. Observer registrations made in setListener are undone in
 * onDestroy, and publish or refresh notifications also trigger refresh.
 */
package cc.xwg.space.ui.linkfolder;

import android.Manifest;
import android.app.Activity;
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
import cc.xwg.space.bean.LinkFolderBean;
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
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.honorNew.HonorListSearchActivity;
import cc.xwg.space.ui.honorNew.PublishHonor2Activity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.SubjectEditActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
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
 * Serves as the adapter's callback target, since it is passed to LinkFolderList2Adapter. It also
 * listens for list taps, header clicks and popup items, so most user actions end in one of the
 * click methods below. Title widgets such as ivRight, tvTitleRight and tvTitleBack come from
 * PBaseActivity.
 */
public class LinkFolderList2Activity extends PBaseActivity implements AdapterView.OnItemClickListener,
		DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, ILinkFolderViewNew,
		IMoreView, RefreshDataObserver {
	public boolean isCacheAll;

	public int content_type;

	/**
	 * Manage popup built by showMgrPop; it is kept so its Mark All and Clear items can dismiss it
	 * before their requests start.
	 */
	private PopupWindow popupWindow;

	/**
	 * Subject whose folders are listed. Without a subject id no list request is sent, and the
	 * create, edit-subject and send actions do nothing. modifySubject can replace it.
	 */
	private SubjectBean subjectBean;

	/**
	 * Year returned by the picker under request code 66; it is stored before the list is reloaded.
	 */
	private int year;
	private ImageView head_image;
	private RelativeLayout layout_search;
	private LinearLayout layout_no_result;
	private ImageView image_banner;
	private TextView tv_nick_name;
	private TextView tv_date;
	private TextView tv_switch;
	private TextView tv_search;
	private TextView tv_title;
	private TextView tv_create;
	private TextView tvCreate;
	private TextView tips;
	private ImageView image_topic;
	public String face_img;
	public String user_name;
	public String ccid;
	public String tag;

	/**
	 * Read by initHeadDataView to choose between the logged-in user's avatar and name and the
	 * face_img and user_name extras.
	 */
	public boolean isMinePage;
	/**
	 * Page size: sent as pagesize and used by hasMore to judge whether a full page came back.
	 */
	private final static int PAGE_COUNT = 20;
	private PullToRefreshListView pListView;
	private LinkFolderList2Adapter adapter;

	/**
	 * Load modes: MODE_INIT is the only one that passes true as the handler's second argument.
	 * MODE_LOADMORE appends a page and rolls pageIndex back on failure, and any other mode
	 * replaces the list.
	 */
	public final static int MODE_INIT = 0;
	public final static int MODE_REFRESH = 1;
	public final static int MODE_LOADMORE = 2;
	public int mode;
	private View header;
	/**
	 * Paging starts at a page size of 20 and page 0; pageIndex is the zero-based value sent as p.
	 */
	private int pageCount = PAGE_COUNT;
	private int pageIndex = 0;
	/**
	 * The same list instance is handed to the adapter, so clearing or extending it and then
	 * calling notifyDataSetChanged is what updates the rows.
	 */
	private List<LinkFolderBean> datas = new ArrayList<LinkFolderBean>();

	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);

	/**
	 * Only this overload passes key_subject. Screens opened through the other two get no subject,
	 * so initData sends no list request for them.
	 */
	public static void actionStart(Activity context, String ccid, String userName, String face_img,
			SubjectBean subjectBean) {
		Intent intent = new Intent(context, LinkFolderList2Activity.class).putExtra("ccid", ccid)
				.putExtra("user_name", userName).putExtra("face_img", face_img)
				.putExtra("key_subject", subjectBean);
		context.startActivity(intent);
	}

	public static void actionStart(Activity context, String ccid) {
		Intent intent = new Intent(context, LinkFolderList2Activity.class).putExtra("ccid", ccid);
		context.startActivity(intent);
	}

	public static void actionStart(Activity context, String ccid, String userName, String face_img) {
		Intent intent = new Intent(context, LinkFolderList2Activity.class).putExtra("ccid", ccid)
				.putExtra("user_name", userName).putExtra("face_img", face_img);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {

		return R.layout.activity_link_folder_list2;
	}

	@Override
	protected void initData(Bundle bundle) {
		// Set before getDateList so the first request is treated as the initial load.
		mode = MODE_INIT;
		// ccid decides isMinePage, while user_name and face_img feed the header when the page is
		// not the user's own.
		ccid = getIntent().getStringExtra("ccid");
		user_name = getIntent().getStringExtra("user_name");
		face_img = getIntent().getStringExtra("face_img");
		tag = getIntent().getStringExtra("key_from");
		// The subject travels as a Serializable extra and may be null.
		subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
		// 外链夹的content_type
		content_type = 1;
		// Both the header text and the first page request depend on the subject id.
		// initSubjectViewData writes into header views, so findViews must already have run.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
			initSubjectViewData();
			getDateList(pageCount, pageIndex);
		}
		// isMinePage must be set before initHeadDataView reads it.
		isMinePage = SpaceUtils.isMinePage(ccid);
		initTitleView();
		initHeadDataView();
	}

	@Override
	protected void findViews() {

		findTitleView();
		pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
		// The adapter is created only once, around the shared datas list, and is marked as a
		// subject list before it is attached.
		if (adapter == null) {
			adapter = new LinkFolderList2Adapter(this, datas, this);
			adapter.setSubject(true);
			pListView.setAdapter(adapter);
		}
		// 头部
		header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view3, pListView, false);
		// Bottom padding separates the header from the first row.
		header.setPadding(0, 0, 0, (int) this.getResources().getDimension(R.dimen.dp_bottom_20_4));
		layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
		tvCreate = (TextView) header.findViewById(R.id.tvCreate);
		tips = (TextView) header.findViewById(R.id.tips);

		image_banner = (ImageView) header.findViewById(R.id.image_banner);
		// 显示链接文件夹图片
		image_banner.setImageDrawable(getResources().getDrawable(R.drawable.link_banner_3));
		image_topic = (ImageView) header.findViewById(R.id.image_topic);
		head_image = (ImageView) header.findViewById(R.id.head_image);
		tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);

		tv_date = (TextView) header.findViewById(R.id.tv_date);
		tv_switch = (TextView) header.findViewById(R.id.tv_switch);
		layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
		tv_search = (TextView) header.findViewById(R.id.tv_search);
		tv_title = (TextView) header.findViewById(R.id.tv_title);
		tv_create = (TextView) header.findViewById(R.id.tv_create);
		// 隐藏
		layout_search.setVisibility(View.GONE);
		tv_switch.setVisibility(View.GONE);
		tv_nick_name.setVisibility(View.GONE);
		head_image.setVisibility(View.GONE);
		tv_date.setVisibility(View.GONE);

		tv_switch.setBackgroundResource(R.drawable.detail_more_5);

		tv_date.setText("新建外链夹");
		// One Drawable instance serves both tv_date and tv_create. setCompoundDrawables draws with
		// the bounds already on the drawable, so the bounds are set here from its minimum size;
		// with empty bounds the icon would draw nothing.
		Drawable date_img = getResources().getDrawable(R.drawable.publish_add_2);
		date_img.setBounds(0, 0, date_img.getMinimumWidth(), date_img.getMinimumHeight());
		tv_date.setCompoundDrawables(date_img, null, null, null);
		tv_date.setBackground(null);

		tv_search.setText("搜索文档...");

		tv_create.setText("新建外链夹");
		tv_create.setCompoundDrawables(date_img, null, null, null);
		tv_create.setBackground(null);

		// ListView header rows need AbsListView.LayoutParams, so the params produced at inflation
		// are replaced before addHeaderView.
		AbsListView.LayoutParams a = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(a);

		// The header takes adapter positions ahead of the folders, which onItemClick has to skip.
		pListView.getRefreshableView().addHeaderView(header);
		// A transparent selector stops rows from showing the default press highlight.
		Drawable selector = this.getResources().getDrawable(R.color.transparent);
		pListView.getRefreshableView().setSelector(selector);

		tvCreate.setText("新建外链夹");
		tips.setText(getString(R.string.str_space_275));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 排除头尾
		if (position > 1) {
			// Positions 0 and 1 are treated as header rows, so the first folder is expected at
			// position 2. getItemAtPosition resolves through the header-wrapping adapter, and a
			// failed cast on a non-folder row is only logged.
			try {
				LinkFolderBean data = (LinkFolderBean) parent.getItemAtPosition(position);
				LinkListActivity.actionStart(this, data);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void downloadSuccess(String url, boolean isImage) {
	}

	@Override
	public void downloadFailed(String url, int downloadStatus, boolean isImage) {

	}

	@Override
	public void onClick(View v) {
		// Handles the header views, the manage popup items and the title's right icon; any other
		// id does nothing.
		switch (v.getId()) {
		case R.id.llPublish:
			onClickPublish();
			break;

		case R.id.tvRight:
			PublishHonor2Activity.actionStart(this, "honor");
			break;

		// All three create views open the create screen only when a subject is known.
		case R.id.tv_date:
		case R.id.tvCreate:
		case R.id.tv_create:
			if (subjectBean != null) {
				LinkFolderCreateActivity.actionStart(this, subjectBean);
			}
			break;
		case R.id.layout_search:
			startActivity(new Intent(this, HonorListSearchActivity.class));
			break;
		case R.id.tv_switch:
			showMgrPop();
			break;
		case R.id.tvMarkAll:

			// The popup is dismissed before the request starts.
			dimissPopuWindow();
			mark();
			break;
		case R.id.tvMarkAllClear:
			dimissPopuWindow();
			markClear();
			break;
		case R.id.ivRight:
			// Both branches open the same link-folder popup with type 4. The final flag is true
			// only when the subject title equals "其它".
			if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())
					&& subjectBean.getTitle().equals("其它")) {
				PopupWindowUtil.getInstance().showLinkfolderPopSubject(this, ivRight, this, 4, 1, true);
			} else {
				PopupWindowUtil.getInstance().showLinkfolderPopSubject(this, ivRight, this, 4, 1, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Restarts paging at page 0 with MODE_REFRESH, so a successful response replaces datas rather
	 * than appending to it.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount, pageIndex);
	}

	private void initCacheData() {
		initCacheStatusView();
	}

	/**
	 * Pre-increments pageIndex so the request asks for the next page, and the failure handlers
	 * step it back. Example: after page 0 is shown, a pull-up sends p=1; if it times out,
	 * pageIndex returns to 0, so the next pull asks for p=1 again.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		getDateList(pageCount, ++pageIndex);
	}

	@Override
	protected void setListener() {
		// The observer registrations in this method are paired with the unregister calls in
		// onDestroy.
		ivRight.setOnClickListener(this);
		tvCreate.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_switch.setOnClickListener(this);
		layout_search.setOnClickListener(this);
		tv_create.setOnClickListener(this);

		PublishDataSubject.getInstance().registerDataSubject(this);
		RefreshUserSubject.getInstance().registerDataSubject(this);

		// Pull-down reloads from page 0 and pull-up fetches the next page. Pull-up is only offered
		// while the list mode is BOTH, which hasMore decides after each response.
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		pListView.setOnItemClickListener(this);

		// 初始化标题栏右边操作按钮
		tvTitleRight.setOnClickListener(this);
	}

	/**
	 * Server sort expression sent as order_field; the sort callbacks replace it and then reload.
	 */
	private String sort = "create_at desc";

	/**
	 * The parameters shadow the fields. pageIndex here is the page being requested, and the
	 * handler's empty-result branch reads this parameter. The rollbacks change the field through
	 * LinkFolderList2Activity.this.
	 */
	private void getDateList(int pageCount, int pageIndex) {

		// Without a subject id no request is made, so none of the handler callbacks below run.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
			RequestParams params = new RequestParams();

			// uuid is added only when a login is present; p and pagesize are sent as strings.
			if (SpaceApplication.getInstance().getLoginInfo() != null) {
				params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			}
			params.add("p", "" + pageIndex);
			params.add("pagesize", String.valueOf(pageCount));

			params.add("order_field", sort);
			params.add("subject_id", subjectBean.getSubject_id());
			// Passes true as the handler's second argument only for the initial load.
			SpaceClient.getInstance().post(this, "https://i.service.example/Api/Linkfolder/get_list", params,
					new SpaceHttpHandler2<List<LinkFolderBean>>(this, mode == MODE_INIT) {

						@Override
						public List<LinkFolderBean> analysisResout(String result) {
							try {
								List<LinkFolderBean> list = new ArrayList<>();

								JSONObject json = new JSONObject(result);
								if (json.getInt("status") == 0) {
									JSONArray dataJson = json.getJSONArray("list");
									for (int i = 0; i < dataJson.length(); i++) {
										JSONObject item = dataJson.getJSONObject(i);

										// A new Gson is built for each entry. One malformed entry
										// throws, which makes the result for the whole page null.
										list.add(new Gson().fromJson(item.toString(), LinkFolderBean.class));

									}
								}

								return list;
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
						}

						// Timeout and failure both stop the pull indicator, undo a load-more page
						// step and call initCacheData; rows already shown stay as they are.
						@Override
						public void onNetWorkTimeOut() {
							super.onNetWorkTimeOut();
							pListView.onRefreshComplete();
							if (mode == MODE_LOADMORE) {
								LinkFolderList2Activity.this.pageIndex--;
							}
							initCacheData();
						}

						@Override
						public void onNetWorkFailure() {
							super.onNetWorkFailure();
							pListView.onRefreshComplete();
							if (mode == MODE_LOADMORE) {
								LinkFolderList2Activity.this.pageIndex--;
							}
							initCacheData();
						}

						@Override
						public void onGetDataSuccess(List<LinkFolderBean> resultModel) {

							pListView.onRefreshComplete();
							layout_no_result.setVisibility(View.GONE);

							// Example with pageCount 20: a page of 20 enables pull-up (BOTH),
							// while a page of 7 leaves only pull-down.
							if (hasMore(resultModel)) {
								pListView.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							if (resultModel != null && resultModel.size() > 0) {

								// Load-more appends the page to datas; any other mode clears datas
								// first, so the list shows just this page.
								if (mode == MODE_LOADMORE) {
									List<LinkFolderBean> list = new ArrayList<LinkFolderBean>();
									for (LinkFolderBean albumNew : resultModel) {
										list.add(albumNew);

									}
									datas.addAll(list);
									adapter.setDataList(datas);
									adapter.notifyDataSetChanged();
								} else {
									datas.clear();

									List<LinkFolderBean> list = new ArrayList<LinkFolderBean>();
									for (LinkFolderBean albumNew : resultModel) {
										list.add(albumNew);

									}
									datas.addAll(list);
									adapter.setDataList(datas);
									adapter.notifyDataSetChanged();
									int dataCount = datas.size();
								}

							} else {
								// For a null or empty result on page 0, the rows are cleared and
								// the empty view is shown. On a later page the existing rows stay,
								// and pull-up is already switched off by hasMore.
								if (pageIndex == 0) {

									if (datas != null && datas.size() > 0) {
										datas.clear();
										adapter.setDataList(datas);
										adapter.notifyDataSetChanged();
									}

									showNoResultView();
								} else {
									layout_no_result.setVisibility(View.GONE);
								}

							}
							// 初始化缓存状态
							initCacheStatusView();
							// 下载cache数据
							downlowdCacheData();
						}
					});
		}

	}

	private void initCacheStatusView() {
	}

	/**
	 * Colors three ranges of the tips text relative to where the str_space_287 string starts: [i,
	 * i+2), [i+3, i+6) and [i+7, i+9). With i = 4 these are 4–6, 7–10 and 11–13, end exclusive.
	 */
	private void showNoResultView() {
		String str = getString(R.string.str_space_276);
		SpannableString spannableString = new SpannableString(str);
		int index1 = str.indexOf(getString(R.string.str_space_287));
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), index1,
				index1 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), index1 + 3,
				index1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), index1 + 7,
				index1 + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tips.setText(spannableString);

		layout_no_result.setVisibility(View.VISIBLE);

		// Disables both pull directions. After an empty first page, the list reloads only through
		// refresh callers such as sorting, publishing, marking or the observers.
		pListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void downlowdCacheData() {

	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	public void updateOrSaveData(LinkFolderBean blog) {
	}

	public void saveData(List<LinkFolderBean> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof LinkFolderBean) {
				}
			}
		}
	}

	public List<LinkFolderBean> getCacheList() {
		List<LinkFolderBean> list = new ArrayList<LinkFolderBean>();

		return list;
	}

	private void clickRight() {
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}

		if (isCacheAll) {
			clearCacheData();
		} else
			clickCache();

	}

	private void clearCacheData() {
		new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SpaceUtils.showToast(getApplicationContext(), "已取消");
						switch (content_type) {
						case 1:
							SharedPrefrenceUtil.getInstance(LinkFolderList2Activity.this).saveBoolean("cache_blog",
									false);
							if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
								LinkFolderList2Activity.this.finish();
							} else {
								tvTitleRight.setText("缓存日志");
								isCacheAll = false;
							}

							break;
						case 2:
							SharedPrefrenceUtil.getInstance(LinkFolderList2Activity.this).saveBoolean("cache_honor",
									false);
							if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
								LinkFolderList2Activity.this.finish();
							} else {
								tvTitleRight.setText("缓存荣誉");
								isCacheAll = false;
							}
						case 3:
							SharedPrefrenceUtil.getInstance(LinkFolderList2Activity.this).saveBoolean("cache_work",
									false);
							break;
						default:
							break;
						}

					}
				}).create().show();
	}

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
			break;
		default:
			break;
		}

	}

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

	@Override
	public void startPublishData(Object data) {
	}

	@Override
	public void progress(int progress, UploadResult result, int count) {
	}

	@Override
	public void uploadSuccess(Object data, String result) {
	}

	public void setPublishText() {
	}

	public void onClickPublish() {
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unregistering stops the shared subjects from calling back into a finished activity.
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		RefreshUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void publishSuccess(Object obj) {
		// A finished publish reloads the list from page 0.
		refresh();
	}

	@Override
	public void publishError(Object result) {
		// Shows the error text in a dialog; null results are ignored, and a failure to open the
		// dialog is only logged.
		if (result != null) {
			try {
				DialogNewActivity.actionStart(getContext(), result.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A page counts as possibly followed by more only when it is a non-empty whole multiple of
	 * pageCount. With 20: 19 items give false, 20 give true and 25 give false; null gives false.
	 */
	protected boolean hasMore(List<LinkFolderBean> list) {
		if (list == null)
			return false;
		if (list.size() < pageCount) {
			return false;
		} else if (list.size() % pageCount == 0) {
			return true;
		}
		return false;
	}

	private void initTitleView() {
		tvTitleBack.setText(getString(R.string.str_back_1));

		ivRight.setImageResource(R.drawable.icon_detail_more_11);
		// The padding enlarges the right icon's view and so its touch area.
		ivRight.setPadding(60, 30, 0, 30);
		ivRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 66:
				// Request 66 stores the picked year, or 0 if the extra is absent, and reloads from
				// page 0.
				year = data.getIntExtra("year", 0);
				refresh();
				break;
			case 105:
				// The local subjectBean shadows the field. The dialog and attachSubject use the
				// subject chosen on the returned screen, while the field keeps the page's own
				// subject. After a successful change, attachSubject reloads the list.
				final LinkFolderBean linkFolderBean = (LinkFolderBean) data.getSerializableExtra("link_folder");
				final SubjectBean subjectBean = (SubjectBean) data.getSerializableExtra("key_subject");
				if (subjectBean != null && linkFolderBean != null) {
					new CommonDialogNew2.Builder(this)
							.setContent("您确定变更主题到《" + subjectBean.getTitle() + "》吗?").setIsCouple(true)
							.setOnConfirmListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 更换subject
									attachSubject(subjectBean.getSubject_id(), linkFolderBean.getLinkfolder_id());
								}
							}).show();
				}
			default:
				break;
			}

		}
	}

	/**
	 * Orders link folders by title with String.compareTo, which is case-sensitive and compares
	 * UTF-16 code units. Pairs that are not both LinkFolderBean compare as 0, as does a null
	 * title, whose exception is caught.
	 */
	public class MyComparatorName implements Comparator<Object> {

		private HashSet<String> set;

		public MyComparatorName() {
			if (set == null)
				set = new HashSet<String>();
			else
				set.clear();
		}

		public HashSet<String> getHashSet() {
			return set;
		}

		public void clear() {
			if (set == null)
				set = new HashSet<String>();
			else
				set.clear();
		}

		@Override
		public int compare(Object object1, Object object2) {

			try {
				if (object1 instanceof LinkFolderBean && object2 instanceof LinkFolderBean) {
					LinkFolderBean data1 = (LinkFolderBean) object1;
					LinkFolderBean data2 = (LinkFolderBean) object2;

					String name = data1.getTitle();
					String name2 = data2.getTitle();
					return name.compareTo(name2);

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			return 0;
		}
	}

	/**
	 * Orders link folders by last-open time, newest first, using DateUtil.getTimedate2 on
	 * getLastopen_at. Example: times 200 and 100 give -1, so the folder opened at 200 sorts ahead.
	 * Equal times, non-folder pairs or an exception give 0.
	 */
	public class MyComparatorTime implements Comparator<Object> {

		private HashSet<String> set;

		public MyComparatorTime() {
			if (set == null)
				set = new HashSet<String>();
			else
				set.clear();
		}

		public HashSet<String> getHashSet() {
			return set;
		}

		public void clear() {
			if (set == null)
				set = new HashSet<String>();
			else
				set.clear();
		}

		@Override
		public int compare(Object object1, Object object2) {

			try {
				if (object1 instanceof LinkFolderBean && object2 instanceof LinkFolderBean) {
					LinkFolderBean data1 = (LinkFolderBean) object1;
					LinkFolderBean data2 = (LinkFolderBean) object2;

					long time1 = DateUtil.getTimedate2(data1.getLastopen_at());
					long time2 = DateUtil.getTimedate2(data2.getLastopen_at());
					if (time1 == time2)
						return 0;
					else if (time1 < time2)
						return 1;
					else if (time1 > time2)
						return -1;

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			return 0;
		}
	}

	@Override
	public void refreshData() {
		refresh();
	}

	/**
	 * Both branches load the avatar with default_icon as the loading, empty and error image,
	 * cached in memory and on disk with 20-pixel rounded corners. Errors are only logged.
	 */
	private void initHeadDataView() {
		try {
			if (isMinePage) {// 本人
				LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
				if (loginInfo != null) {

					ImageLoader
							.getInstance()
							.displayImage(
									loginInfo.getFaceimg(),
									head_image,
									new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
											.showImageForEmptyUri(R.drawable.default_icon)
											.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
											.cacheOnDisk(true).considerExifParams(true)
											.displayer(new RoundedBitmapDisplayer(20)).build());
					tv_nick_name.setText(loginInfo.getName());

				}
			} else {// 好友
				ImageLoader
						.getInstance()
						.displayImage(
								face_img,
								head_image,
								new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
										.showImageForEmptyUri(R.drawable.default_icon)
										.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
										.cacheOnDisk(true).considerExifParams(true)
										.displayer(new RoundedBitmapDisplayer(20)).build());
				tv_nick_name.setText(user_name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clickDate() {
		if (year == 0) {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
		}
		DatePickerAcitivity.actionStart(this, year);
	}

	/**
	 * Builds a new focusable popup on each call and drops it under tv_switch. Its two items route
	 * back to onClick, and popupWindow keeps the latest popup for dimissPopuWindow.
	 */
	private void showMgrPop() {
		View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_work_list_new, null);

		popView.findViewById(R.id.tvMarkAll).setOnClickListener(this);
		popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);

		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(tv_switch);
	}

	private void dimissPopuWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Posts type 4 with parent "*" to the mark endpoint. On status 0 it shows a toast and reloads
	 * the list; otherwise it shows the server message, or a fallback text, in a dialog.
	 */
	private void mark() {
		RequestParams params = new RequestParams();

		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("type", 4);
		params.put("parent", "*");

		SpaceClient.getInstance().post(this, "https://i.service.example/Api/Mark/set", params,
				new SpaceHttpHandler<BaseBean>(this, true) {
					@Override
					public void onGetDataSuccess(BaseBean baseData) {
						if (baseData != null && baseData.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
							refresh();
						} else {
							if (baseData != null && !StringUtil.isEmpty(baseData.getMessage())) {
								DialogNewActivity.actionStart(getApplicationContext(), baseData.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(), "全部标星失败");
							}
						}
					}

				});
	}

	/**
	 * Mirror of mark against the cancel endpoint, with the same parameters and the same result
	 * handling.
	 */
	private void markClear() {
		RequestParams params = new RequestParams();

		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("type", 4);
		params.put("parent", "*");

		SpaceClient.getInstance().post(this, "https://i.service.example/Api/Mark/cancel", params,
				new SpaceHttpHandler<BaseBean>(this, true) {
					@Override
					public void onGetDataSuccess(BaseBean baseData) {
						if (baseData != null && baseData.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");
							refresh();
						} else {
							if (baseData != null && !StringUtil.isEmpty(baseData.getMessage())) {
								DialogNewActivity.actionStart(getApplicationContext(), baseData.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(), "清除全部标星失败");
							}
						}
					}

				});
	}

	private void markPhoto(String id) {
		if (!StringUtil.isEmpty(id)) {
			RequestParams params = new RequestParams();

			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 4);

			params.put("_ids", id);

			SpaceClient.getInstance().post(this, "https://i.service.example/Api/Mark/set", params,
					new SpaceHttpHandler<BaseBean>(this, true) {
						@Override
						public void onGetDataSuccess(BaseBean baseData) {
							if (baseData != null && baseData.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
								refresh();
							} else {
								if (!StringUtil.isEmpty(baseData.getMessage())) {
									DialogNewActivity.actionStart(getApplicationContext(), baseData.getMessage());
								} else {
									DialogNewActivity.actionStart(getContext(), "设置标星失败");
								}
							}
						}

					});
		}
	}

	private void markPhotoClear(String id) {
		if (!StringUtil.isEmpty(id)) {
			RequestParams params = new RequestParams();

			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 4);

			params.put("_ids", id);

			SpaceClient.getInstance().post(this, "https://i.service.example/Api/Mark/cancel", params,
					new SpaceHttpHandler<BaseBean>(this, true) {
						@Override
						public void onGetDataSuccess(BaseBean baseData) {
							if (baseData != null && baseData.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
								refresh();
							} else {
								if (!StringUtil.isEmpty(baseData.getMessage())) {
									DialogNewActivity.actionStart(getApplicationContext(), baseData.getMessage());
								} else {
									DialogNewActivity.actionStart(getContext(), "清除标星失败");
								}
							}
						}

					});
		}
	}

	private void deleteWorks(String id) {
		if (!StringUtil.isEmpty(id)) {
			RequestParams params = new RequestParams();

			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());

			params.put("honor_ids", id);

			SpaceClient.getInstance().post(this, "https://i.service.example/Api/Honor/remove", params,
					new SpaceHttpHandler<BaseBean>(this, true) {
						@Override
						public void onGetDataSuccess(BaseBean baseData) {
							if (baseData != null && baseData.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(), "删除成功");
								refresh();
							} else {
								if (!StringUtil.isEmpty(baseData.getMessage())) {
									DialogNewActivity.actionStart(getApplicationContext(), baseData.getMessage());
								} else {
									DialogNewActivity.actionStart(getContext(), "删除失败");
								}
							}
						}

					});
		}
	}

	@Override
	public void clickSwitch() {

	}

	@Override
	public void clickSearch() {
		SearchActivity.actionStart(this, 4);
	}

	@Override
	public void clickSwitch2() {

	}

	@Override
	public void clickSwitch3() {

	}

	@Override
	public void clickMark() {
		mark();

	}

	@Override
	public void clickMarkClear() {
		markClear();
	}

	@Override
	public void clickTips() {
		AboutActivity.actionStart(this, "帮助", "https://i.service.example/Public/static/instructions/document.html");
	}

	@Override
	public void clickUpload(LinkFolderBean data) {
	}

	@Override
	public void clickSortCreatAt() {
		// Each sort callback sets order_field and then restarts at page 0. For example,
		// clickSortName sends "title asc" with p=0.
		sort = "create_at desc";
		refresh();
	}

	@Override
	public void clickSortName() {
		sort = "title asc";
		refresh();
	}

	@Override
	public void clickSortUsed() {
		sort = "last_open_at desc";
		refresh();
	}

	@Override
	public void clickMarkAll(LinkFolderBean data) {
	}

	@Override
	public void clickMarkAllClear(LinkFolderBean data) {
	}

	@Override
	public void clickSubjectSort() {
	}

	@Override
	public void clickEdit(LinkFolderBean data) {
		// Passes the folder to the edit screen as the data extra; the list is not reloaded here.
		Intent intent = new Intent(getContext(), LinkFolderEditActivity.class);
		intent.putExtra("data", data);
		startActivity(intent);
	}

	@Override
	public void clickDelete(LinkFolderBean data) {
		// Removes one folder by linkfolder_id. Success reloads the list from page 0; failure shows
		// the server message or a fallback text.
		RequestParams params = new RequestParams();

		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());

		params.put("linkfolder_id", data.getLinkfolder_id());

		SpaceClient.getInstance().post(getContext(), "https://i.service.example/Api/Filefolder/remove", params,
				new SpaceHttpHandler<BaseBean>(getContext(), true) {
					@Override
					public void onGetDataSuccess(BaseBean baseData) {
						if (baseData != null && baseData.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "删除外链夹成功");
							refresh();
						} else {
							if (baseData != null && !StringUtil.isEmpty(baseData.getMessage())) {
								DialogNewActivity.actionStart(getContext(), baseData.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(), "删除外链夹失败");
							}
						}
					}

				});

	}

	@Override
	public void clickFileManage(LinkFolderBean data) {
		// Opens the same folder screen as a row tap.
		LinkListActivity.actionStart(this, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 3 shows a storage hint when the grant was denied; other codes are ignored.
		switch (requestCode) {
		case 3:
			try {
				if (!PermissionUtils.isPermissionGranted(grantResults)) { // 用户拒绝授权
					SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void clickCreate() {
		// Uses the same guard as the header create views.
		if (subjectBean != null) {
			LinkFolderCreateActivity.actionStart(this, subjectBean);
		}
	}

	@Override
	public void clickSubjectModify() {
		if (subjectBean != null) {
			SubjectEditActivity.actionStart(this, subjectBean);
		}
	}

	protected void attachSubject(String subjectId, String sourceId) {

		// Moves the folder given as sourceId to subjectId. The loading dialog opened here is
		// closed at the start of the success callback, before the status is checked, and status 0
		// reloads the list.
		RequestParams httpParams = new RequestParams();
		httpParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		httpParams.put("subject_id", subjectId);
		httpParams.put("source_ids", sourceId);
		showLoadingDialog();
		SpaceClient.getInstance().post(this, "https://i.service.example/Api/Subject/attach", httpParams,
				new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
					@Override
					public void onGetDataSuccess(HttpCreateAlbumResult baseData) {
						dimissLoadingDialog();
						if (baseData != null && baseData.getStatus() == 0) {
							SpaceUtils.showToast(LinkFolderList2Activity.this, "变更主题成功");
							refresh();
						} else {
							if (baseData != null && !StringUtil.isEmpty(baseData.getMessage())) {
								DialogNewActivity.actionStart(getContext(), baseData.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(), "变更主题失败");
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

	@Override
	public void clickSubject(LinkFolderBean data) {
		if (data != null) {
			// 主题管理使用
			SubjectListActivity.actionStart(this, data);
		}
	}

	@Override
	public void refreshSubjectData() {
	}

	@Override
	public void modifySubject(SubjectBean subjectBean) {
		// Takes an edited subject and redraws its title and banner; a null subject is ignored and
		// the list is not reloaded.
		if (subjectBean != null) {
			this.subjectBean = subjectBean;
			initSubjectViewData();
		}
	}

	private void initSubjectViewData() {
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
			String title = String.format(getString(R.string.str_space_118), subjectBean.getTitle());
			tv_title.setText(title);
		}
		if (!StringUtil.isEmpty(subjectBean.getThumb())) {
			DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.subject_default, 0);
			int w = SpaceApplication.getInstance().screen_width;

			// Example: a 1080-pixel screen width asks for a 540 by 252 image.
			int screen_width = w / 2;
			int screen_height = 252;

			// 指定宽度的图片
			String url = SpaceUtils.getQiNiuAppointSizeUrl(subjectBean.getThumb(), 1,
					screen_width, screen_height, true);

			ImageLoader.getInstance().displayImage(url, image_topic, options);

		} else
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic);
	}

	@Override
	public void clickSubjectDelete() {
		// Asks for confirmation with the subject title in the message; the dialog cannot be closed
		// by touching outside it.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
			String str = String.format(getString(R.string.str_space_116), subjectBean.getTitle());
			new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteSubject(subjectBean.getSubject_id());
				}
			}).setContent(str).setOKContent(getString(R.string.str_space_122)).setOutTouchDismiss(false).create()
					.show();
		}
	}

	/**
	 * On status 0, notifies RefreshUserSubject so its observers refresh their subject data, then
	 * finishes because the shown subject was removed. The loading dialog is closed before the
	 * status check.
	 */
	protected void deleteSubject(String ids) {
		RequestParams httpParams = new RequestParams();
		httpParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		httpParams.put("subject_ids", ids);
		showLoadingDialog();
		SpaceClient.getInstance().post(this, "https://i.service.example/Api/Subject/remove", httpParams,
				new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
					@Override
					public void onGetDataSuccess(HttpCreateAlbumResult baseData) {
						dimissLoadingDialog();
						if (baseData != null && baseData.getStatus() == 0) {
							SpaceUtils.showToast(LinkFolderList2Activity.this, "删除主题成功");
							RefreshUserSubject.getInstance().refreshSubjectData();

							finish();
						} else {
							if (baseData != null && !StringUtil.isEmpty(baseData.getMessage())) {
								DialogNewActivity.actionStart(getContext(), baseData.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(), "删除主题失败");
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

	@Override
	public void clickShow() {
		// Sends the whole subject: builds a link PackageInfo with type 4 and the subject id in the
		// fourth slot.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
			PackageInfo info = PackageInfo.toInfo("link", 4, "",
					subjectBean.getSubject_id(), "", subjectBean.getFsize(), subjectBean.getTitle());
			SendPackagesActivity.actionStart(this, info);
		}
	}

	@Override
	public void clickShow(LinkFolderBean data) {
		// Sends a single folder: type 7 with the folder id in the third slot and the subject slot
		// empty.
		if (data != null && !StringUtil.isEmpty(data.getLinkfolder_id())) {
			PackageInfo info = PackageInfo.toInfo("link", 7, data.getLinkfolder_id(),
					"", "", data.getFsize(), data.getTitle());
			SendPackagesActivity.actionStart(this, info);
		}
	}

}
