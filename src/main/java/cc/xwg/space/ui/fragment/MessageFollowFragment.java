/*
 * Shows a paged feed of ShowInfo items loaded through showGetList for the logged-in user and
 * handles per-item actions: follow, collect, praise, comment, delete, recall and edit. refresh and
 * loadMore set the shared mode and pageIndex fields and then call getSpaceMediaList, whose
 * callback reads those fields to decide whether to replace or append to dataList, the list the
 * adapter displays. clickComment stores a comment target in fields that sendComment reads when the
 * send button is pressed, and the CommentPresenter reports back through the IFCommentView methods.
 * The fragment registers with four subjects in setListener and unregisters from them in onDestroy,
 * and most successful actions reload the first page.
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
import cc.xwg.space.observer.ChangeUserObserver;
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

public class MessageFollowFragment extends BaseFragment implements
		FollowObserver, ShowObserver, IFCommentView, View.OnClickListener,
		IShowViewNew, ChangeUserObserver {

	/**
	 * The load callback only tells MODE_LOADMORE, which appends, apart from the other modes, which
	 * replace; refresh and loadMore set mode before each request.
	 */
	public static final int MODE_INIT = 0; // 初次加载
	public static final int MODE_REFRESH = 1; // 刷新
	public static final int MODE_LOADMORE = 2; // 加载更多
	/**
	 * Backing list shared with eventAdapter; it is cleared and refilled in place, so this field
	 * and the adapter keep working on the same items.
	 */
	private List<ShowInfo> dataList;

	/**
	 * Passed as the sort parameter of showGetList; nothing in this class changes it from 0.
	 */
	private int sort_type = 0;

	/**
	 * Page size: each request asks for 10 items.
	 */
	private int pageCount = 10;
	/**
	 * Zero-based page of the latest request; loadMore increments it before requesting and the
	 * failure callbacks undo that, so a failed load-more retries the same page next time.
	 */
	private int pageIndex = 0;
	/**
	 * Server-reported total from the latest list reply; onScrollToEnd loads more only while the
	 * adapter holds fewer items than this.
	 */
	private int total;

	/**
	 * 评论/留意
	 */
	private View layout_comment_view;
	private MyListView listView;
	/**
	 * Holds MODE_INIT until the first refresh; callbacks read it when the reply arrives, so a
	 * reply is handled under whatever mode was set last.
	 */
	private int mode;
	private EventNew2Adapter eventAdapter;
	private EditText etContent;

	private CommentPresenter presenter;

	private TextView nodata;

	/**
	 * Set by clickComment and read by sendComment; any value other than 1 or 2 makes sending do
	 * nothing.
	 */
	private int operateType;

	/**
	 * deleteComment also overwrites this, so a delete between clickComment and sending changes the
	 * id that sendComment uses.
	 */
	private String commentId;

	private String targetId;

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
		// The presenter reports results back through this fragment's IFCommentView methods.
		presenter = new CommentPresenter(new ImplContentDataMode(), this);
		nodata = (TextView) rootView.findViewById(R.id.no_data);
	}

	@Override
	public void setListener() {
		rootView.findViewById(R.id.send).setOnClickListener(this);
		// Each registration here has a matching unregister in onDestroy; adding a subject needs
		// both.
		FollowSubject.getInstance().registerDataSubject(this);
		ActivityUserSubject.getInstance().registerDataSubject(this);
		ShowUserSubject.getInstance().registerDataSubject(this);
		ChangeTabSubject.getInstance().registerDataSubject(this);
	}

	@Override
	public void initData() {
		dataList = new ArrayList<ShowInfo>();
		// initData uses listView, so findViews must have run before it.
		eventAdapter = new EventNew2Adapter(getContext(), dataList, 5, this);
		eventAdapter.setShowFollow(true);
		listView.setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
		refresh();

	}

	/**
	 * Requests one page for the logged-in user: refresh passes size 10 and page 0, loadMore passes
	 * size 10 and page pageIndex. The callback decides append or replace from the shared mode and
	 * pageIndex fields, not from these arguments.
	 */
	private void getSpaceMediaList(int size, int page) {
		String uid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showGetList(getActivity(), uid, 4,
				sort_type, page, size,
				new SpaceHttpHandler<ShowListResultBean>(getActivity(), false) {

					@Override
					public void onNetWorkTimeOut() {
						// Only a load-more moved pageIndex forward, so only then is it rolled
						// back; for example pageIndex 2 returns to 1 after a timed-out attempt.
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

					@Override
					public void onGetDataSuccess(ShowListResultBean result) {
						// total is stored before the status check, so even an error reply updates
						// the limit that onScrollToEnd uses.
						total = result.getTotal();
						listView.setVisibility(View.VISIBLE);
						if (result.getStatus() == 0
								&& result.getList() != null
								&& result.getList().size() > 0) {
							// Drops old items when page 0 arrives; the replace branch below also
							// clears for any reply that is not a load-more.
							if (pageIndex == 0 && dataList != null
									&& dataList.size() > 0)
								dataList.clear();
							// A load-more appends the new page; otherwise the list contents are
							// replaced, so a refresh returning 10 items leaves exactly those 10.
							if (mode == MODE_LOADMORE) {
								dataList.addAll(result.getList());
								eventAdapter.setDataList(dataList);
								eventAdapter.notifyDataSetChanged();
							} else {
								dataList.clear();
								dataList.addAll(result.getList());
								eventAdapter.setDataList(dataList);
								eventAdapter.notifyDataSetChanged();
							}
						} else if (result.getStatus() == -1) {// 尚未拉取到任何数据
							dataList.clear();
							eventAdapter.notifyDataSetChanged();
							// The list is emptied on any page, but the empty-state view is shown
							// only on page 0.
							if (pageIndex == 0) {
								listView.setVisibility(View.GONE);
								nodata.setVisibility(View.VISIBLE);
								LoginInfo info = SpaceApplication.getInstance()
										.getLoginInfo();
								// With no login info the empty view is shown without setting its
								// text; a blank school name selects the no-organization message.
								if (info != null)
									if (!StringUtil
											.isEmpty(info.getSchool_name())) {
										nodata.setText("暂无动态数据");
									} else {
										nodata.setText("当前用户不在任何组织中，无法获取本校数据");
									}
							}
						} else {
							// Any other reply, including status 0 with a null or empty list, hides
							// the list on page 0 without showing the empty text.
							if (pageIndex == 0) {
								listView.setVisibility(View.GONE);
							}
						}
					}
				});

	}

	/**
	 * True while the server total exceeds the given list's size, e.g. total 25 with 20 loaded
	 * gives true, and with 25 loaded gives false.
	 */
	protected boolean hasMore(ShowListResultBean result,
			List<?> dataList2) {
		if (result.getTotal() > dataList2.size()) {
			return true;
		}
		return false;
	}

	@Override
	public void onUserChange() {
		refresh();
	}

	/**
	 * Resets mode and pageIndex first, then requests page 0 with size pageCount * (0 + 1) = 10.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getSpaceMediaList(pageCount * (pageIndex + 1), 0);
	}

	/**
	 * Advances pageIndex before requesting, so the first load-more asks for page 1 with size 10.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++;
		getSpaceMediaList(pageCount, pageIndex);
	}

	/**
	 * Inflates view_empty with no parent, sets its text from getEmptyViewDesc and hides the
	 * publish arrow.
	 */
	protected View getEmptyView() {
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_empty, null);
		TextView tvEmptyDesc = (TextView) emptyView
				.findViewById(R.id.tvEmptyDesc);
		tvEmptyDesc.setText(getEmptyViewDesc());
		emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		return emptyView;
	}

	/**
	 * Returns an empty string here; a subclass can override it to supply the empty-view text.
	 */
	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	public void addFollowFriend(String ccid) {
		updateFollowData(ccid, 0);
	}

	@Override
	public void removeFollowFriend(String ccid) {
		updateFollowData(ccid, 1);
	}

	/**
	 * value 0 marks the author as followed and any other value as not followed. Author ids are
	 * compared as strings, and the loop stops after the first match, so other shows by the same
	 * author keep their old flag until a reload.
	 */
	private void updateFollowData(String ccid, int value) {
		if (dataList == null || dataList.size() <= 0)
			return;
		for (int i = 0; i < dataList.size(); i++) {
			ShowInfo bean = dataList.get(i);
			if (("" + bean.getAuthor_ccid()).equals(ccid)) {
				bean.setFollow(value == 0);
				eventAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FollowSubject.getInstance().unregisterDataSubject(this);
		ActivityUserSubject.getInstance().unregisterDataSubject(this);
		ShowUserSubject.getInstance().unregisterDataSubject(this);
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void refreshData() {
		refresh();
	}

	@Override
	public void clickItem(int requestCode, int u, ShowInfo ad) {
		// Only request code 5 is handled: the item at position u is replaced when u is below the
		// list size, and a negative u throws inside the try, where it is only logged.
		switch (requestCode) {
		case 5:
			try {
				if (dataList != null && dataList.size() > 0 && u < dataList.size()) {
					dataList.set(u, ad);
					eventAdapter.setDataList(dataList);
					eventAdapter.notifyDataSetChanged();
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
	public void clickComment(String id, int type, String commentId) {
		// Shows the input panel and remembers the target; nothing is sent until the send button
		// calls sendComment.
		layout_comment_view.setVisibility(View.VISIBLE);
		this.targetId = id;
		this.operateType = type;
		this.commentId = commentId;
	}

	@Override
	public String getCommentMsg() {
		// Trimmed, so input of only spaces comes back as an empty string.
		return etContent.getText().toString().trim();
	}

	@Override
	public void setCommentMsg(String s) {
		etContent.setText(s);
	}

	@Override
	public void clearCommentMsg() {
		etContent.setText("");
	}

	@Override
	public void commentSuccess(String s) {
		// After a successful comment the keyboard and panel are hidden, the text is cleared and
		// the first page is reloaded so the new comment appears.
		SpaceUtils.showToast(getContext(), "发送成功");
		SpaceUtils.hideSoftInput(getActivity());
		clearCommentMsg();
		layout_comment_view.setVisibility(View.GONE);
		refresh();
	}

	/**
	 * Failure and progress callbacks have empty bodies, so none of them changes the screen.
	 */
	@Override
	public void commentFaile(String msg) {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void commentSuccess(ArrayList<SquareCommentBean> beans) {
	}

	@Override
	public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> beans) {
		
	}

	private void sendComment() {
		LoginInfo userBean = SpaceApplication.getInstance().getLoginInfo();
		String realName;
		// The display name is the real name, or the account name when the real name is null.
		if (userBean.getRealname() == null) {
			realName = userBean.getName();
		} else {
			realName = userBean.getRealname();
		}
		if (userBean != null) {
			// 1: comment on the show, 2: reply to a comment
			switch (operateType) {
			// Comment on a show: commentId and targetId come from clickComment, and empty strings
			// fill the last two arguments.
			case 1:
				presenter.comment(getContext(), this.commentId, this.targetId,
						operateType + "", userBean.getFaceimg(), realName, "",
						"");
				break;
			case 2:
				// Reply: commentId fills both id arguments, and the user's own avatar and name
				// also fill the last two.
				presenter.comment(getContext(), this.commentId, this.commentId,
						operateType + "", userBean.getFaceimg(), realName,
						userBean.getFaceimg(), realName);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.send) {
			sendComment();
		}
	}

	@Override
	public void onScrollToEnd() {
		// Skipped while the fragment is hidden or once the adapter count reaches total; with total
		// 23 and 20 items shown one more page is requested, and with 23 shown none is.
		if (eventAdapter != null && eventAdapter.getCount() < total && !isHidden()) {
			loadMore();
		}
	}

	@Override
	public void onScrollToStart() {

	}

	@Override
	public void clickCollect(ShowInfo product) {
		// Toggles on the current flag: a collected item is uncollected and any other item is
		// collected; a null item is ignored.
		if (product != null) {
			if (product.isCollect()) {
				unCollect(product);
			} else {
				addCollect(product);
			}
		}
	}

	@Override
	public void clickFollow(ShowInfo product) {
		// Same toggle for following, driven by isFollow on the item.
		if (product != null) {
			if (product.isFollow()) {
				unFollow(product);
			} else {
				addFollow(product);
			}
		}
	}

	/**
	 * The item's flag changes only when the server returns status 0; FollowSubject then receives
	 * the author id as a string and ShowUserSubject is asked to refresh. Any other status shows
	 * the server message in DialogNewActivity.
	 */
	private void addFollow(final ShowInfo product) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String ccid = "" + product.getAuthor_ccid();
		SpaceHttpRequest.getInstance().addFollow(getContext(), uuid, ccid,
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result.getStatus() == 0) {
							product.setFollow(true);
							FollowSubject.getInstance().addFollow(
									"" + product.getAuthor_ccid());
							SpaceUtils.showToast(MessageFollowFragment.this.getContext(), "关注成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(MessageFollowFragment.this.getContext(), result.getMessage());
						}
					}
				});
	}

	/**
	 * Mirror of addFollow: on status 0 it clears the flag and calls FollowSubject.removeFollow
	 * with the author id.
	 */
	private void unFollow(final ShowInfo product) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().removeFollow(getContext(), uuid,
				"" + product.getAuthor_ccid(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result.getStatus() == 0) {
							product.setFollow(false);
							SpaceUtils.showToast(MessageFollowFragment.this.getContext(), "取消关注成功");
							FollowSubject.getInstance().removeFollow(
									"" + product.getAuthor_ccid());
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(MessageFollowFragment.this.getContext(), result.getMessage());
						}
					}
				});
	}

	/**
	 * Collect state changes only on status 0, by setting the flag on the item itself; this method
	 * does not reload the list.
	 */
	private void addCollect(final ShowInfo product) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showCollectAdd(getContext(), uuid,
				product.getShow_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result.getStatus() == 0) {
							product.setCollect(true);
							SpaceUtils.showToast(MessageFollowFragment.this.getContext(), "收藏成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(MessageFollowFragment.this.getContext(), result.getMessage());
						}
					}
				});
	}

	private void unCollect(final ShowInfo product) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		product.getAuthor_ccid();
		SpaceHttpRequest.getInstance().showCollectRemove(getContext(), uuid,
				product.getShow_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result.getStatus() == 0) {
							product.setCollect(false);
							SpaceUtils.showToast(MessageFollowFragment.this.getContext(), "取消收藏成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(MessageFollowFragment.this.getContext(), result.getMessage());
						}
					}
				});
	}

	@Override
	public void changeCCFlashIndex() {

	}

	// 删除评论
	@Override
	public void deleteComment(String s, int requestCode) {
		this.commentId = s;
		if (requestCode == 5) {
			presenter.delComment(getContext(), this.commentId,
					new SpaceHttpHandler(getContext()) {
						@Override
						public void onGetDataSuccess(Object o) {
							if (o != null && !StringUtil.isEmpty(o.toString())) {
								BaseBean likeBean = new Gson().fromJson(
										o.toString(), BaseBean.class);
								if (likeBean != null
										&& likeBean.getStatus() == 1) {
									SpaceUtils.showToast(MessageFollowFragment.this.getContext(), "删除成功");
									refresh();
								} else {
									DialogNewActivity.actionStart(MessageFollowFragment.this.getContext(),
											"删除失败");
								}
							}
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void clickBack() {
		layout_comment_view.setVisibility(View.GONE);
	}

	@Override
	public void onSupserUser() {
	}

	// 撤回
	private void showRecall(final ShowInfo product) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showRecall(getContext(), uuid,
				product.getShow_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						product.setCollect(false);
						SpaceUtils.showToast(MessageFollowFragment.this.getContext(), "撤回成功");
						refresh();
						ShowUserSubject.getInstance().refreshData();
					}
				});
	}

	// 删除
	private void showRemove(final ShowInfo product) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showRemove(getContext(), uuid,
				product.getShow_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						product.setCollect(false);
						SpaceUtils.showToast(MessageFollowFragment.this.getContext(), "删除成功");
						refresh();
						ShowUserSubject.getInstance().refreshData();
					}
				});
	}

	@Override
	public void clickDelete(ShowInfo product) {
		showRemove(product);
	}

	@Override
	public void clickReCall(ShowInfo product) {
		showRecall(product);
	}

	@Override
	public void clickReSend(ShowInfo product) {
		// Opens ModifyShowActivity with the item, the same screen that clickEdit opens.
		ModifyShowActivity.actionStart(getActivity(), product);
	}

	@Override
	public void clickRank(int showHeight) {

	}

	@Override
	public void clickLast() {

	}

	/**
	 * Sends the show's id, title and description to showModify; on status 0 it reloads, and
	 * otherwise it shows the server message or a default failure text when that message is empty.
	 * The network failure and timeout callbacks are overridden with empty bodies.
	 */
	private void resendShow(ShowInfo product) {
		if (product.getShow_urls() != null
				&& product.getShow_urls().size() > 0) {
			new Gson().toJson(product.getShow_urls());
		}
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showModify(getContext(), uuid,
				product.getShow_id(), product.getTitle(),
				product.getDescription(), new SpaceHttpHandler<BaseBean>(getContext()) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result.getStatus() == 0) {
							SpaceUtils.showToast(MessageFollowFragment.this.getContext(), "重发成功");
							refresh();
							ShowUserSubject.getInstance().refreshData();
						} else {
							if (!StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(MessageFollowFragment.this.getContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(MessageFollowFragment.this.getContext(),
										"重发失败");
							}
						}
					}

					@Override
					public void onNetWorkFailure() {

					}

					@Override
					public void onNetWorkTimeOut() {

					}
				});
	}

	// 评论/点赞
	@Override
	public void clickPraise(ShowInfo product) {
		doPraise(product);
	}

	@Override
	public void clickComment(ShowInfo product) {
		// Opens CommentActivity for the show instead of the inline panel, passing operateType as
		// the string "1" and the ShowInfo as an extra.
		Intent intent = new Intent(getContext(), CommentActivity.class);
		intent.putExtra("operateType", "1");
		intent.putExtra("id", product.getShow_id());
		intent.putExtra("activity_info", product);
		startActivity(intent);
	}

	private void doPraise(final ShowInfo product) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String show_id = product.getShow_id();
		SpaceApplication.getInstance().getLoginInfo().getRealname();
		SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, show_id,
				new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(LikeAutoBean result) {
						// On status 0 the whole first page is reloaded to pick up the new state,
						// rather than updating the item in place.
						if (result.getStatus() == 0) {
							refresh();
						} else {
							DialogNewActivity.actionStart(MessageFollowFragment.this.getContext(),
									result.getMessage());
						}
					}
				});
	}

	@Override
	public void clickEdit(ShowInfo product) {
		ModifyShowActivity.actionStart(getActivity(), product);
	}

	@Override
	public void refreshData(int requestCode) {
		// Only request code 5 triggers a reload; other codes are ignored.
		if(requestCode == 5){
			refresh();
		}
	}
}
