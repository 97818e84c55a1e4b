/*
 * Shows a paged list of ShowInfo posts fetched with showGetList and lets the user follow authors,
 * collect, praise, comment on, delete, recall and edit them. dataList is shared with
 * EventNew2Adapter. refresh and loadMore set mode and pageIndex before each request, and the
 * response callback reads them to choose between replacing and appending. clickComment stores the
 * comment target in id_2, operateType and commentId, and sendComment reads them when the send
 * button is tapped. Observer registrations made in setListener and initData are undone in
 * onDestroy, and findViews must run before initData because initData uses listView.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNew2Adapter;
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
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.ui.show.ModifyShowActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MessageCollectFragment extends BaseFragment implements
		FollowObserver, ShowObserver, IFCommentView, View.OnClickListener,
		IShowViewNew {
	private EventNew2Adapter eventAdapter;
	/**
	 * Page size, never reassigned here, so every request asks for 10 rows.
	 */
	private int pageCount = 10;
	/**
	 * Zero means the first page; loadMore increments it and the network failure callbacks
	 * decrement it again, so the next scroll retries the same index.
	 */
	private int pageIndex = 0;
	/**
	 * Total reported by the last list response; onScrollToEnd compares the adapter count against
	 * it.
	 */
	private int total;
	private List<ShowInfo> dataList;
	private MyListView listView;
	/**
	 * Never reassigned in this class, so 0 is always sent as the sort argument.
	 */
	private int sort_type = 0;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	/**
	 * Set by refresh or loadMore just before a request; the response callback reads it to append
	 * (MODE_LOADMORE) or replace the list.
	 */
	private int mode;
	private EditText etContent;

	private View layout_comment_view;
	/**
	 * Comment target stored by clickComment and read by sendComment; commentId is also overwritten
	 * by deleteComment.
	 */
	private String id_2;
	private int operateType;
	private String commentId;
	private CommentPresenter presenter;
	private TextView nodata;
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_info_list;
	}

	@Override
	public void findViews() {
		listView = (MyListView) rootView.findViewById(R.id.hot_list_view);

		etContent = (EditText) rootView.findViewById(R.id.etContent);
		layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
		// The presenter gets this fragment as its IFCommentView, so it calls back into
		// commentSuccess and the other view methods below.
		presenter = new CommentPresenter(new ImplContentDataMode(), this);
		nodata = (TextView) rootView.findViewById(R.id.no_data);
	}

	@Override
	public void setListener() {
		rootView.findViewById(R.id.send).setOnClickListener(this);
		FollowSubject.getInstance().registerDataSubject(this);
		ActivityUserSubject.getInstance().registerDataSubject(this);
		ShowUserSubject.getInstance().registerDataSubject(this);
	}

	@Override
	public void initData() {
		// Registered here rather than in setListener; onDestroy unregisters it together with the
		// other three subjects.
		ChangeTabSubject.getInstance().registerDataSubject(this);
		this.dataList = new ArrayList<ShowInfo>();
		eventAdapter = new EventNew2Adapter(getContext(), dataList,
				5, this);
		eventAdapter.setShowFollow(true);
		// initData binds an empty list and requests nothing; rows appear once a callback such as
		// onUserChange or refreshData calls refresh.
		listView.setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
	}

	/** 加载动态列表数据 */
	private void getSpaceMediaList(int limit, int start) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest
				.getInstance()
				.showGetList(
						getActivity(),
						uuid,
						5,
						sort_type,
						start,
						limit,
						new SpaceHttpHandler<ShowListResultBean>(getActivity(),
								false) {

							@Override
							public void onGetDataSuccess(
									ShowListResultBean response) {
								// total is taken before the status check, so even a failed or
								// empty response updates it.
								total = response.getTotal();
								listView.setVisibility(View.VISIBLE);
								// A status 0 response with an empty or null list skips this branch
								// and falls through to the last else, which only hides the list on
								// the first page and leaves dataList as it was.
								if (response.getStatus() == 0
										&& response.getList() != null
										&& response.getList().size() > 0) {
									// Once the status and list checks pass, the adapter ends up
									// holding either the old rows plus the new ones or only the
									// new ones, depending on mode.
									if (pageIndex == 0 && dataList != null
											&& dataList.size() > 0) {
										dataList.clear();
									}

									if (mode == MODE_LOADMORE) {
										dataList.addAll(response.getList());
										eventAdapter.setDataList(dataList);
										eventAdapter.notifyDataSetChanged();
									} else {
										dataList.clear();
										dataList.addAll(response.getList());
										eventAdapter.setDataList(dataList);
										eventAdapter.notifyDataSetChanged();
									}
								} else if (response.getStatus() == -1) {
									// On the first page, status -1 empties the list and shows the
									// no-data text. The message depends on whether the logged-in
									// user has a school name; with no login info the text is left
									// unchanged.
									if (pageIndex == 0) {
										dataList.clear();
										eventAdapter.notifyDataSetChanged();
										listView.setVisibility(View.GONE);
										nodata.setVisibility(View.VISIBLE);
										LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
										if(loginInfo != null){
											if(!StringUtil.isEmpty(loginInfo.getSchool_name())){//用户所属学校不为空
												nodata.setText("暂无动态数据");
												}else{
												nodata.setText("当前用户不在任何组织中，无法获取本校数据");
												}
										}
									}
								} else {
									if (pageIndex == 0) {
										listView.setVisibility(View.GONE);
									}
								}
							}

							@Override
							public void onNetWorkTimeOut() {
								// Undoes the increment made by loadMore so a failed page is
								// requested again; refresh already reset pageIndex to 0, so it
								// needs no rollback.
								if (mode == MODE_LOADMORE) {
									pageIndex--;
								}
							}

							@Override
							public void onNetWorkFailure() {
								if (mode == MODE_LOADMORE) {
									pageIndex--;
								}
							}
						});
	}

	/**
	 * For example, a total of 25 with 20 items held gives true.
	 */
	protected boolean hasMore(ShowListResultBean response, List<?> datas) {
		return response.getTotal() > datas.size();
	}

	@Override
	public void onUserChange() {
		refresh();
	}

	/**
	 * Because pageIndex is reset first, the limit works out to (0 + 1) * 10 = 10 and the start to
	 * 0.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getSpaceMediaList((pageIndex + 1) * pageCount, 0);
	}

	/**
	 * mode is set before the request so the callback appends. After a refresh, the first call
	 * sends limit 10 and start 1, the next limit 10 and start 2.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++;
		getSpaceMediaList(pageCount, pageIndex);
	}

	/**
	 * Inflated with a null parent. The description comes from getEmptyViewDesc, which returns an
	 * empty string here but is protected so a subclass can supply text.
	 */
	protected View getEmptyView() {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View emptyView = layoutInflater.inflate(R.layout.view_empty, null);
		TextView tvEmptyDesc = (TextView) emptyView
				.findViewById(R.id.tvEmptyDesc);
		tvEmptyDesc.setText(getEmptyViewDesc());
		emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		return emptyView;
	}

	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	public void addFollowFriend(String ccid) {
		// addFollowFriend passes 0 and removeFollowFriend passes 1. updateFollowData sets the
		// follow state from the flag.
		updateFollowData(ccid, 0);
	}

	@Override
	public void removeFollowFriend(String ccid) {
		updateFollowData(ccid, 1);
	}

	// 刷新数据暂时处理方法
	private void updateFollowData(String ccid, int followFlag) {
		try {
			if (dataList != null && dataList.size() > 0) {
				for (int i = 0; i < dataList.size(); i++) {
					if (("" + dataList.get(i).getAuthor_ccid()).equals(ccid)) {
						dataList.get(i).setFollow(followFlag == 0);
						dataList.set(i, dataList.get(i));
						eventAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ChangeTabSubject, registered in initData, is unregistered here as well.
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
		FollowSubject.getInstance().unregisterDataSubject(this);
		ActivityUserSubject.getInstance().unregisterDataSubject(this);
		ShowUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void changeCCFlashIndex() {
	}

	@Override
	public void clickItem(int type, int position, ShowInfo item) {
		// Only type 5 is handled. A position at or past the end is ignored, and a negative one
		// throws and is caught.
		if (type == 5) {
			try {
				if (dataList != null && dataList.size() > 0
						&& position < dataList.size()) {
					dataList.set(position, item);
					eventAdapter.setDataList(dataList);
					eventAdapter.notifyDataSetChanged();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void clickComment(String id_2, int operateType, String commentId) {
		// Shows the comment bar and remembers which item and comment the next send applies to.
		layout_comment_view.setVisibility(View.VISIBLE);
		this.id_2 = id_2;
		this.operateType = operateType;
		this.commentId = commentId;
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public String getCommentMsg() {
		// Trimmed, so leading and trailing whitespace is dropped from the text handed out.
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
	public void commentSuccess(String str) {
		SpaceUtils.showToast(getContext(), "发送成功");
		SpaceUtils.hideSoftInput(getActivity());
		clearCommentMsg();
		layout_comment_view.setVisibility(View.GONE);
		refresh();
	}

	@Override
	public void commentFaile(String str) {

	}

	@Override
	public void commentSuccess(ArrayList<SquareCommentBean> squareLists) {

	}

	@Override
	public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> compaignLists) {

	}

	/**
	 * Does nothing without login info, or when operateType is neither 1 nor 2, as it is before
	 * clickComment is ever called. realname falls back to the login name only when it is null, not
	 * when it is empty.
	 */
	private void sendComment() {
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		if (loginInfo != null) {
			String realname = loginInfo.getRealname();
			if (realname == null) {
				realname = loginInfo.getName();
			}
			switch (operateType) {
			case 1:
				// Type 1 passes commentId and id_2 with two empty trailing strings.
				presenter.comment(getContext(), commentId, id_2, operateType
						+ "", loginInfo.getFaceimg(), realname, "", "");
				break;
			case 2:
				// Type 2 passes commentId in both id slots and repeats the user's face image and
				// name in the trailing pair.
				presenter.comment(getContext(), commentId, commentId,
						operateType + "", loginInfo.getFaceimg(), realname,
						loginInfo.getFaceimg(), realname);
				break;
			}
		}
	}

	@Override
	public void deleteComment(String commentId, int type) {
		// Kept in the field before the switch, so it stays stored even for types that send
		// nothing.
		this.commentId = commentId;
		switch (type) {
		// Only type 5 sends a delete request.
		case 5:
			presenter.delComment(getContext(), this.commentId,
					new SpaceHttpHandler<Object>(getContext()) {
						@Override
						public void onGetDataSuccess(Object o) {
							// The response arrives as a raw object whose string form is parsed as
							// JSON. Success here is status 1, unlike the status 0 checks in the
							// follow, collect and praise handlers; a null or blank response does
							// nothing.
							if (o != null
									&& !StringUtil.isEmpty(o.toString())) {
								Gson gson = new Gson();
								BaseBean base = gson.fromJson(o.toString(),
										BaseBean.class);
								if (base != null && base.getStatus() == 1) {
									// 刷新数据和评论列表
									SpaceUtils.showToast(MessageCollectFragment.this.getContext(), "删除成功");
									refresh();
								} else {
									DialogNewActivity.actionStart(MessageCollectFragment.this.getContext(),
											"删除失败");
								}
							}
						}
					});
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the send button has this fragment as its listener.
		if (v.getId() == R.id.send) {
			sendComment();
		}

	}

	@Override
	public void clickBack() {
		layout_comment_view.setVisibility(View.GONE);
	}

	@Override
	public void clickFollow(ShowInfo item) {
		// Toggles on the item's current flag: a followed author is unfollowed, otherwise followed.
		// clickCollect below works the same way for collecting.
		if (null != item) {
			if (item.isFollow())
				unFollow(item);
			else
				addFollow(item);
		}
	}

	@Override
	public void clickCollect(ShowInfo item) {

		if (null != item) {
			if (item.isCollect()) {
				unCollect(item);
			} else {
				addCollect(item);
			}
		}

	}

	private void addFollow(ShowInfo item) {
		String myCCID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String followUID = "" + item.getAuthor_ccid();
		SpaceHttpRequest.getInstance().addFollow(getContext(), myCCID,
				followUID, new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean response) {
						// Only status 0 changes the item, in place before notifying subjects.
						// FollowSubject then sends the change back to every registered observer,
						// including this fragment.
						if (response.getStatus() == 0) {
							item.setFollow(true);
							FollowSubject.getInstance().addFollow(
									"" + item.getAuthor_ccid());
							SpaceUtils.showToast(MessageCollectFragment.this.getContext(), "关注成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(MessageCollectFragment.this.getContext(),
									response.getMessage());
						}
					}
				});
	}

	private void unFollow(ShowInfo item) {
		String myCCID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String followUID = "" + item.getAuthor_ccid();
		SpaceHttpRequest.getInstance().removeFollow(getContext(), myCCID,
				followUID, new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean response) {
						// The item flag is set before the toast and the FollowSubject broadcast,
						// which reaches removeFollowFriend in this fragment.
						if (response.getStatus() == 0) {
							item.setFollow(false);
							SpaceUtils.showToast(MessageCollectFragment.this.getContext(), "取消关注成功");
							FollowSubject.getInstance().removeFollow(
									"" + item.getAuthor_ccid());
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(MessageCollectFragment.this.getContext(),
									response.getMessage());
						}
					}
				});
	}

	private void addCollect(ShowInfo item) {
		String user_id = SpaceApplication.getInstance().getLoginInfo()
				.getUuid();
		String show_id = item.getShow_id();
		SpaceHttpRequest.getInstance().showCollectAdd(getContext(), user_id,
				show_id, new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean response) {
						// Only the passed item's flag changes here; this handler makes no adapter
						// notify call of its own.
						if (response.getStatus() == 0) {
							item.setCollect(true);
							SpaceUtils.showToast(MessageCollectFragment.this.getContext(), "收藏成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(MessageCollectFragment.this.getContext(),
									response.getMessage());
						}
					}
				});
	}

	private void unCollect(ShowInfo item) {
		String user_id = SpaceApplication.getInstance().getLoginInfo()
				.getUuid();
		String show_id = item.getShow_id();
		item.getAuthor_ccid();
		SpaceHttpRequest.getInstance().showCollectRemove(getContext(), user_id,
				show_id, new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean response) {
						if (response.getStatus() == 0) {
							item.setCollect(false);
							SpaceUtils.showToast(MessageCollectFragment.this.getContext(), "取消收藏成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(MessageCollectFragment.this.getContext(),
									response.getMessage());
						}
					}
				});
	}

	private void showRecall(ShowInfo item) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String id_show = item.getShow_id();
		SpaceHttpRequest.getInstance().showRecall(getContext(), uuid, id_show,
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
					// Unlike the follow and collect handlers, this one reads no status; it clears
					// the collect flag, reloads the list and asks ShowUserSubject to refresh.
					@Override
					public void onGetDataSuccess(BaseBean response) {
						item.setCollect(false);
						SpaceUtils.showToast(MessageCollectFragment.this.getContext(), "撤回成功");
						refresh();
						ShowUserSubject.getInstance().refreshData();
					}
				});
	}

	private void showRemove(ShowInfo item) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String id_show = item.getShow_id();
		SpaceHttpRequest.getInstance().showRemove(getContext(), uuid, id_show,
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
					// Same steps as showRecall, with a different toast.
					@Override
					public void onGetDataSuccess(BaseBean response) {
						item.setCollect(false);
						SpaceUtils.showToast(MessageCollectFragment.this.getContext(), "删除成功");
						refresh();
						ShowUserSubject.getInstance().refreshData();

					}
				});
	}

	@Override
	public void clickDelete(ShowInfo item) {
		showRemove(item);
	}

	@Override
	public void clickReCall(ShowInfo item) {
		showRecall(item);
	}

	@Override
	public void clickReSend(ShowInfo item) {

		// Opens the same edit screen as clickEdit.
		ModifyShowActivity.actionStart(getActivity(), item);

	}

	private void resendShow(ShowInfo item) {
		if (item.getShow_urls() != null && item.getShow_urls().size() > 0) {
			new Gson().toJson(item.getShow_urls());
		}

		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// Sends the item's current title and description. Status 0 reloads the list; otherwise the
		// server message is shown, or a fixed fallback text when that message is empty.
		SpaceHttpRequest.getInstance().showModify(getContext(), uuid,
				item.getShow_id(), item.getTitle(), item.getDescription(),
				new SpaceHttpHandler<BaseBean>(getContext()) {
					@Override
					public void onGetDataSuccess(BaseBean response) {
						if (response.getStatus() == 0) {
							SpaceUtils.showToast(MessageCollectFragment.this.getContext(), "重发成功");
							refresh();
							ShowUserSubject.getInstance().refreshData();
						} else {
							if (!StringUtil.isEmpty(response.getMessage())) {
								DialogNewActivity.actionStart(MessageCollectFragment.this.getContext(),
										response.getMessage());
							} else {
								DialogNewActivity.actionStart(MessageCollectFragment.this.getContext(),
										"重发失败");
							}
						}
					}

					// Both network callbacks are overridden with empty bodies, so timeouts and
					// failures produce no reaction from this class.
					@Override
					public void onNetWorkTimeOut() {

					}

					@Override
					public void onNetWorkFailure() {

					}
				});
	}

	@Override
	public void clickLast() {
	}

	@Override
	public void refreshData(int id) {
	}

	@Override
	public void clickRank(int acitivity) {

	}

	@Override
	public void clickPraise(ShowInfo info) {
		doPraise(info);
	}

	@Override
	public void clickComment(ShowInfo info) {
		// operateType travels as the string "1". The ShowInfo itself is attached, so it has to be
		// Serializable or Parcelable for this putExtra.
		Intent intent = new Intent(getContext(), CommentActivity.class);
		intent.putExtra("operateType", 1+"");
		intent.putExtra("id", info.getShow_id());
		intent.putExtra("activity_info", info);
		startActivity(intent);
	}

	private void doPraise(final ShowInfo info) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String showId = info.getShow_id();
		SpaceApplication.getInstance().getLoginInfo().getRealname();
		SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, showId,
				new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(LikeAutoBean response) {
						// A successful praise reloads the whole list rather than updating the item
						// in place.
						if (response.getStatus() == 0) {
							refresh();

						} else {
							DialogNewActivity.actionStart(MessageCollectFragment.this.getContext(),
									response.getMessage());
						}
					}
				});
	}

	@Override
	public void clickEdit(ShowInfo item) {
		ModifyShowActivity.actionStart(getActivity(), item);

	}

	@Override
	public void refreshData() {
		refresh();
	}

	@Override
	public void onScrollToEnd() {
		// Loads more only while the adapter holds fewer rows than the last reported total and the
		// fragment is visible. For example, 20 rows against a total of 25 triggers loadMore, while
		// 25 against 25 does not.
		if (eventAdapter != null && eventAdapter.getCount() < total
				&& !isHidden()) {
			loadMore();
		}
	}

	@Override
	public void onScrollToStart() {
	}

	@Override
	public void onSupserUser() {
	}

}
