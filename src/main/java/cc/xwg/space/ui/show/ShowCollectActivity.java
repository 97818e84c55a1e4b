/*
 * Shows a pull-to-refresh list of show posts from showGetList and lets the user collect, follow,
 * praise, comment on, delete, recall or edit each entry. refresh() and loadMore() set mode and
 * pageIndex, then call getSpaceMediaList, whose callback replaces or appends to dataList. The
 * adapter holds that same list object, and the callback widens or narrows the pull direction by
 * comparing the server total with the list size. The activity registers with three subjects in
 * setListener and unregisters in onDestroy. Sending a comment needs clickComment first, because
 * that call stores the target ids the send button uses.
 */
package cc.xwg.space.ui.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNew6Adapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.ShowListResultBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own list-row callback (IShowViewNew), comment view for CommentPresenter and
 * follow/show observer, so all row actions and network replies end up mutating dataList here.
 */
public class ShowCollectActivity extends PBaseActivity implements FollowObserver, ShowObserver, IFCommentView, View.OnClickListener, IShowViewNew {
	/**
	 * 初始化参数
	 */
	public final static int MODE_INIT = 0;// 初始化mode
	/**
	 * 刷新参数
	 */
	public final static int MODE_REFRESH = 1;// 刷新mode
	/**
	 * 加载更多
	 */
	public final static int MODE_LOADMORE = 2;// 加载更多mode

	private PullToRefreshListView listView;
	private EventNew6Adapter eventAdapter;
	/**
	 * 数据
	 */
	private List<ShowInfo> dataList;
	/**
	 * 总数据
	 */
	private List<ShowInfo> dataListTotal;
	/**
	 * Page size; refresh and loadMore both ask for pages of this size.
	 */
	private int pageCount = 10;
	/**
	 * Zero-based number of the page last requested; 0 means the list holds only the first page.
	 */
	private int pageIndex = 0;
	/**
	 * Total item count reported by the most recent list reply.
	 */
	private int total;
	private int sort_type = 0;

	/**
	 * Holds MODE_REFRESH or MODE_LOADMORE for the request in flight; the callbacks read it to
	 * choose between replacing and appending, and whether to roll back pageIndex.
	 */
	private int mode;

	private TextView nodata;

	// 无数据默认描述
	@Override
	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	protected View getEmptyView() {
		// Builds the empty-state view with the blank description from getEmptyViewDesc and the
		// publish arrow hidden.
		View view = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
		TextView tvEmptyDesc = (TextView) view.findViewById(R.id.tvEmptyDesc);
		tvEmptyDesc.setText(getEmptyViewDesc());
		view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		return view;
	}

	private int ccid;

	// 跳转
	public static void actionStart(Context context, int ccid, String name, String face_img) {
		// Puts ccid, name and face_img in the intent; within this class only ccid is read back, in
		// initData.
		Intent i = new Intent(context, ShowCollectActivity.class).putExtra("ccid", ccid).putExtra("name", name).putExtra("face_img", face_img);
		context.startActivity(i);
	}

	// 跳转
	public static void actionStart(Context context) {
		// Starts with no extras, so initData falls back to the logged-in user's ccid.
		Intent i = new Intent(context, ShowCollectActivity.class);
		context.startActivity(i);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_show_collect;
	}

	@Override
	protected void findViews() {
		findTitleView();
		listView = (PullToRefreshListView) findViewById(R.id.hot_list_view);
		etContent = (EditText) findViewById(R.id.etContent);
		layout_comment_view = findViewById(R.id.layout_comment_view);
		// The presenter is given this activity as its view, so comment and delete results come
		// back through the IFCommentView methods below.
		presenter = new CommentPresenter(new ImplContentDataMode(), this);
		nodata = (TextView) findViewById(R.id.no_data);
		// A transparent selector stops the list from drawing a pressed highlight on rows.
		Drawable dw = getResources().getDrawable(R.color.transparent);
		listView.getRefreshableView().setSelector(dw);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.send).setOnClickListener(this);
		// Each registration here is paired with an unregister in onDestroy.
		FollowSubject.getInstance().registerDataSubject(this);
		ActivityUserSubject.getInstance().registerDataSubject(this);
		ShowUserSubject.getInstance().registerDataSubject(this);
		// Starts with both directions enabled; the list callback switches to PULL_FROM_START once
		// every item is loaded.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Any setup exception, including a non-numeric login ccid in parseInt, is printed and the
		// rest of the setup is skipped, leaving dataList and the adapter unset.
		try {
			tvTitleBack.setText(getString(R.string.str_back_1));
			tvTitleCenter.setText("秀场收藏");
			ccid = getIntent().getIntExtra("ccid", 0);
			// 0 is the getIntExtra default, i.e. the extra was absent.
			if (ccid == 0) {
				ccid = Integer.parseInt(SpaceApplication.getInstance().getLoginInfo().getCcid());
			}
			dataList = new ArrayList<ShowInfo>();
			dataListTotal = new ArrayList<ShowInfo>();
			// The adapter gets the same list object that the callbacks mutate, so each change only
			// needs notifyDataSetChanged.
			eventAdapter = new EventNew6Adapter(ShowCollectActivity.this, dataList, 5, this);
			eventAdapter.setShowFollow(true);
			listView.setAdapter(eventAdapter);
			eventAdapter.notifyDataSetChanged();

			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getUserInfo() {
	}

	private void getSpaceMediaList(int pageSize, int pageNo) {
		final String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// pageNo and pageSize come from refresh (0, 10) or loadMore (pageIndex, 10).
		SpaceHttpRequest.getInstance().showGetList(this, uuid, 5, sort_type, pageNo, pageSize, new SpaceHttpHandler<ShowListResultBean>(this, false) {
			@Override
			public void onGetDataSuccess(ShowListResultBean bean) {
				total = bean.getTotal();
				// Stops the pull spinner before branching, so it ends on every kind of reply.
				listView.onRefreshComplete();
				listView.setVisibility(View.VISIBLE);
				if (bean.getStatus() == 0 && bean.getList() != null && bean.getList().size() > 0) {
					// A first-page reply always starts from an empty list.
					if (pageIndex == 0 && dataList != null && dataList.size() > 0) {
						dataList.clear();
					}
					// Load-more appends, anything else replaces: after a refresh of 10 items, page
					// 1 brings the list to 20.
					if (mode == MODE_LOADMORE) {
						dataList.addAll(bean.getList());
						eventAdapter.setDataList(dataList);
						eventAdapter.notifyDataSetChanged();
					} else {

						dataList.clear();
						dataList.addAll(bean.getList());
						eventAdapter.setDataList(dataList);
						eventAdapter.notifyDataSetChanged();
					}
					// Example: with total 25, lists of 10 or 20 keep BOTH; at 25, pull-up is
					// disabled until the next reply allows more.
					if (!hasMore(bean, dataList)) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else if (bean.getStatus() == -1) {
					// Status -1 empties the list; on the first page it hides the list and shows a
					// message chosen by whether the login has a school name.
					dataList.clear();
					eventAdapter.notifyDataSetChanged();
					if (pageIndex == 0) {
						listView.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
						if (null != loginInfo) {
							if (StringUtil.isEmpty(loginInfo.getSchool_name())) {
								nodata.setText("当前用户不在任何组织中，无法获取本校数据");
							} else {
								nodata.setText("暂无动态数据");
							}
						}
					}
				} else {
					// Other statuses, or a success with an empty list, hide the list only on the
					// first page; on later pages the loaded rows stay.
					if (pageIndex == 0) {
						listView.setVisibility(View.GONE);
					}

				}
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				// The pageIndex > 0 guard keeps the counter from going below zero.
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
				listView.onRefreshComplete();
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
				listView.onRefreshComplete();
			}

		});
	}

	protected boolean hasMore(ShowListResultBean data, List<?> list) {
		// Returns true only while the server total exceeds the loaded count; a total of 0 always
		// yields false.
		if (data.getTotal() <= list.size()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 下拉刷新
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		// With pageIndex reset, pageSize is 10 * (0 + 1) = 10 and page 0 is requested, so the
		// callback clears and reloads.
		pageIndex = 0;
		int pageSize = pageCount * (pageIndex + 1);
		getSpaceMediaList(pageSize, 0);
	}

	/**
	 * 上拉加载更多
	 */
	private void loadMore() {
		// Set before the request so the callback appends instead of replacing.
		mode = MODE_LOADMORE;
		// pageIndex is bumped before the request and is rolled back on failure or time-out (not on
		// an empty reply), so a failed load-more makes the next one ask for the same page again.
		pageIndex++;
		getSpaceMediaList(pageCount, pageIndex);
	}

	private void initHeadDataView() {

	}

	@Override
	public void addFollowFriend(String ccid) {
		// Both follow callbacks refresh the matching row; the numeric flag passed along is not
		// read in updateFollowData.
		updateFollowData(ccid, 0);
	}

	@Override
	public void removeFollowFriend(String ccid) {
		updateFollowData(ccid, 1);

	}

	private void updateFollowData(String ccid, int i) {
		// Finds the first item whose author ccid, as a string, equals the given ccid, writes that
		// same object back and notifies the adapter so the row redraws; later matches are not
		// visited.
		if (dataList != null && dataList.size() > 0) {
			for (int j = 0; j < dataList.size(); j++) {
				ShowInfo bean_ = dataList.get(j);
				if (("" + bean_.getAuthor_ccid()).equals(ccid)) {
					dataList.set(j, bean_);
					eventAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors the registrations in setListener.
		FollowSubject.getInstance().unregisterDataSubject(this);
		ActivityUserSubject.getInstance().unregisterDataSubject(this);
		ShowUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void refreshData() {
		// Observer callback that reloads the list from page 0.
		refresh();
	}

	@Override
	public void clickItem(int operateType, int position, ShowInfo dataBean) {
		// Only operate type 5 is handled; the position is bounds-checked against dataList before
		// the entry is replaced with the updated bean.
		if (operateType == 5) {
			try {
				if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
					dataList.set(position, dataBean);
					eventAdapter.setDataList(dataList);
					eventAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private CommentPresenter presenter;
	private View layout_comment_view;
	private EditText etContent;
	// type 1回复帖子， 2 回复楼中楼。
	private int operateType;
	private String commentId;// id，（帖子则是帖子id、活动则是活动id，若回复的是楼中楼，则是评论id）
	private String id_2;// id2，（帖子则是帖子id、活动则是活动id，若回复的是楼中楼，则是帖子or活动id）

	@Override
	public void clickComment(final String id_2, int type, final String _commentId) {
		// Opens the comment input and stores the target for sendComment; the id_2 parameter
		// shadows the field, hence the this. prefixes.
		layout_comment_view.setVisibility(View.VISIBLE);
		this.id_2 = id_2;
		this.operateType = type;
		this.commentId = _commentId;
	}

	@Override
	public String getCommentMsg() {
		// Trimmed, so input that is only whitespace reads as empty.
		return etContent.getText().toString().trim();
	}

	@Override
	public void setCommentMsg(String msg) {
		etContent.setText(msg);
	}

	@Override
	public void clearCommentMsg() {
		etContent.setText("");
	}

	@Override
	public void commentSuccess(String msg) {
		// Hides the keyboard, clears and closes the input panel, then reloads so the new comment
		// shows.
		SpaceUtils.showToast(getContext(), "发送成功");
		SpaceUtils.hideSoftInput(this);
		clearCommentMsg();
		layout_comment_view.setVisibility(View.GONE);
		// 刷新数据
		refresh();
	}

	private void sendComment() {
		// The display name falls back to the login name when the real name is null.
		String name;
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		if (loginInfo.getRealname() == null) {
			name = loginInfo.getName();
		} else {
			name = loginInfo.getRealname();
		}
		if (null != loginInfo) {
			// Type 1 sends commentId and id_2 with empty reply fields; type 2 sends commentId as
			// both ids and the current user's face image and name as the reply fields; any other
			// type sends nothing.
			if (operateType == 1) {// 回复当前数据
				presenter.comment(getContext(), commentId, id_2, operateType + "", loginInfo.getFaceimg(), name, "", "");
			} else if (operateType == 2) {// 回复评论
				presenter.comment(getContext(), commentId, commentId, operateType + "", loginInfo.getFaceimg(), name, loginInfo.getFaceimg(), name);
			}
		}
	}

	// 删除
	@Override
	public void deleteComment(String commentId, int operateType) {
		// Stored so updataShowToPresenter can read it; only operate type 5 triggers the request.
		this.commentId = commentId;
		if (operateType == 5) {
			updataShowToPresenter();
		}
	}

	private void updataShowToPresenter() {
		// The reply is parsed with Gson into a BaseBean; this handler treats status 1 as success,
		// while the other handlers in this class check for 0.
		presenter.delComment(getContext(), commentId, new SpaceHttpHandler(getContext()) {
			@Override
			public void onGetDataSuccess(Object dataObject) {
				if (dataObject != null && !StringUtil.isEmpty(dataObject.toString())) {
					String result = dataObject.toString();
					BaseBean bean = new Gson().fromJson(result, BaseBean.class);
					if (bean != null && bean.getStatus() == 1) {
						SpaceUtils.showToast(ShowCollectActivity.this.getContext(), "删除成功");
						refresh();
					} else {
						DialogNewActivity.actionStart(ShowCollectActivity.this.getContext(), "删除失败");
					}
				}
			}
		});
	}

	public void fileterDataRefreshView(List<ShowInfo> listData) {
		// Appends only entries whose status is not 2; null input, empty input, or input where
		// every entry is filtered out leaves the list and adapter untouched.
		if (listData != null && listData.size() > 0) {
			// 过滤掉状态为2的数据
			List<ShowInfo> filterList = new ArrayList<ShowInfo>();
			for (ShowInfo _bean : listData) {
				if (_bean.getStatus() != 2) {
					filterList.add(_bean);
				}
			}
			if (filterList.size() > 0) {
				dataList.addAll(filterList);
				eventAdapter.setDataList(dataList);
				eventAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void commentSuccess(ArrayList<SquareCommentBean> comments) {

	}

	@Override
	public void commentFaile(String message) {

	}

	@Override
	public void refreshData(int count) {

	}

	@Override
	public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> comments) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:// 评论
			sendComment();
			break;
		}
	}

	@Override
	public void clickBack() {
		layout_comment_view.setVisibility(View.GONE);
	}

	@Override
	public void onScrollToStart() {

	}

	@Override
	public void onScrollToEnd() {

	}

	@Override
	public void clickCollect(ShowInfo bean) {
		// Toggles on the bean's current flag: collected items are removed, others added.
		if (bean != null) {
			if (bean.isCollect()) {
				unCollect(bean);
			} else {
				addCollect(bean);
			}
		}
	}

	@Override
	public void clickFollow(ShowInfo bean) {
		// Same toggle pattern, using the follow flag.
		if (bean != null) {
			if (bean.isFollow()) {
				unFollow(bean);
			} else {
				addFollow(bean);
			}
		}
	}

	private void addFollow(final ShowInfo bean) {
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		String uuid = loginInfo.getUuid();
		String careccid = bean.getAuthor_ccid() + "";
		// Sends the author ccid as the followed user.
		SpaceHttpRequest.getInstance().addFollow(getContext(), uuid, careccid, new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean result) {
				// On status 0, the bean is marked in place and the author ccid is published
				// through FollowSubject; the adapter is not notified here.
				if (result.getStatus() == 0) {
					bean.setFollow(true);
					FollowSubject.getInstance().addFollow(bean.getAuthor_ccid() + "");
					SpaceUtils.showToast(ShowCollectActivity.this.getContext(), "关注成功");
					ShowUserSubject.getInstance().refreshData();
				} else {
					DialogNewActivity.actionStart(ShowCollectActivity.this.getContext(), result.getMessage());
				}
			}
		});
	}

	private void unFollow(final ShowInfo bean) {
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		String uuid = loginInfo.getUuid();
		// This request passes the show id, not the author ccid.
		SpaceHttpRequest.getInstance().removeFollow(getContext(), uuid, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result.getStatus() == 0) {
					bean.setFollow(false);
					SpaceUtils.showToast(ShowCollectActivity.this.getContext(), "取消关注成功");
					FollowSubject.getInstance().removeFollow(bean.getAuthor_ccid() + "");
					ShowUserSubject.getInstance().refreshData();
				} else {
					DialogNewActivity.actionStart(ShowCollectActivity.this.getContext(), result.getMessage());
				}
			}
		});
	}

	private void addCollect(final ShowInfo bean) {
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		String uuid = loginInfo.getUuid();
		SpaceHttpRequest.getInstance().showCollectAdd(getContext(), uuid, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean result) {
				// Only status 0 changes the bean's collect flag; any other status shows the server
				// message in a dialog.
				if (result.getStatus() == 0) {
					bean.setCollect(true);
					SpaceUtils.showToast(ShowCollectActivity.this.getContext(), "收藏成功");
					ShowUserSubject.getInstance().refreshData();
				} else {
					DialogNewActivity.actionStart(ShowCollectActivity.this.getContext(), result.getMessage());
				}
			}
		});
	}

	private void unCollect(final ShowInfo bean) {
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		String uuid = loginInfo.getUuid();
		String userccid = bean.getAuthor_ccid() + "";
		// userccid is computed but not passed to the request.
		SpaceHttpRequest.getInstance().showCollectRemove(getContext(), uuid, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result.getStatus() == 0) {
					bean.setCollect(false);
					SpaceUtils.showToast(ShowCollectActivity.this.getContext(), "取消收藏成功");
					ShowUserSubject.getInstance().refreshData();
				} else {
					DialogNewActivity.actionStart(ShowCollectActivity.this.getContext(), result.getMessage());
				}
			}
		});
	}

	private void showRecall(final ShowInfo bean) {
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		String uuid = loginInfo.getUuid();
		// The success handler runs without checking the status, clears the collect flag and
		// reloads from page 0.
		SpaceHttpRequest.getInstance().showRecall(getContext(), uuid, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean result) {
				bean.setCollect(false);
				SpaceUtils.showToast(ShowCollectActivity.this.getContext(), "撤回成功");
				refresh();
				ShowUserSubject.getInstance().refreshData();
			}
		});
	}

	private void showRemove(final ShowInfo bean) {
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		String uuid = loginInfo.getUuid();
		// Like showRecall, this clears the flag and reloads on any reply that reaches
		// onGetDataSuccess.
		SpaceHttpRequest.getInstance().showRemove(getContext(), uuid, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean result) {
				// 刷新，删除当前数据
				bean.setCollect(false);
				SpaceUtils.showToast(ShowCollectActivity.this.getContext(), "删除成功");
				refresh();
				ShowUserSubject.getInstance().refreshData();
			}
		});
	}

	@Override
	public void clickDelete(ShowInfo bean) {
		showRemove(bean);
	}

	@Override
	public void clickReCall(ShowInfo bean) {
		showRecall(bean);
	}

	@Override
	public void clickReSend(ShowInfo bean) {
		// Opens the same edit screen as clickEdit.
		ModifyShowActivity.actionStart(this, bean);
	}

	private void resendShow(ShowInfo bean) {
		String jsonObj = "";
		if (bean.getShow_urls() != null && bean.getShow_urls().size() > 0) {
			jsonObj = new Gson().toJson(bean.getShow_urls());
		}
		final String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// Sends the show id, title and description; on status 0 it reloads, otherwise it shows the
		// server message or a fixed failure text when the message is empty.
		SpaceHttpRequest.getInstance().showModify(getContext(), uuid, bean.getShow_id(), bean.getTitle(), bean.getDescription(), new SpaceHttpHandler<BaseBean>(getContext()) {
			@Override
			public void onGetDataSuccess(BaseBean _bean) {
				if (_bean.getStatus() == 0) {
					SpaceUtils.showToast(ShowCollectActivity.this.getContext(), "重发成功");
					refresh();
					ShowUserSubject.getInstance().refreshData();
				} else {
					if (!StringUtil.isEmpty(_bean.getMessage())) {
						DialogNewActivity.actionStart(ShowCollectActivity.this.getApplicationContext(), _bean.getMessage());
					} else {
						DialogNewActivity.actionStart(ShowCollectActivity.this.getContext(), "重发失败");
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
	public void clickRank(int ranking) {

	}

	@Override
	public void clickLast() {

	}

	@Override
	public void clickPraise(ShowInfo bean) {
		doPraise(bean);
	}

	@Override
	public void clickComment(ShowInfo bean) {
		// 跳转到评论页面
		Intent intent = new Intent(getContext(), CommentActivity.class);
		intent.putExtra("operateType", "1");
		intent.putExtra("id", bean.getShow_id());
		intent.putExtra("activity_info", bean);
		startActivity(intent);
	}

	private void doPraise(final ShowInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String id = bean.getShow_id();
		String realname = SpaceApplication.getInstance().getLoginInfo().getRealname();
		// On status 0 the whole list is reloaded from page 0 to pick up the new state; otherwise
		// the server message is shown.
		SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, id, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(LikeAutoBean likeBean) {
				if (likeBean.getStatus() == 0) {
					refresh();
				} else {
					DialogNewActivity.actionStart(ShowCollectActivity.this.getApplicationContext(), likeBean.getMessage());
				}
			}
		});
	}

	@Override
	public void clickEdit(ShowInfo bean) {
		// Editing and resending both go through ModifyShowActivity with the same bean.
		ModifyShowActivity.actionStart(this, bean);
	}
}
