/*
 * Shows one campaign's item list fetched for the logged-in user's own suid, ten rows per page, in
 * a RecyclerView that does not scroll by itself and sits inside an outer scroll view. initData
 * builds the adapter over the shared list and calls refresh(), onScrollToEnd pages further, and
 * getDateList's callback rewrites list, total and deleteTotal. Row actions (follow, like, save,
 * delete, recall, hide) send a request and, on success, hand the changed item to
 * CompaignSquareUserSubject, whose clickItem and deleteSquare callbacks come back here to patch or
 * reload the list. A second path downloads an attached file after a storage-permission check and
 * then opens it.
 */
package cc.xwg.space.ui.compaign;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.CompainSquareListResultBean;
import cc.xwg.space.bean.FlashListResultBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CompaignSquareObserver;
import cc.xwg.space.observer.CompaignSquareUserSubject;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.CustomScrollView;
import cc.xwg.space.widget.MyRecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Acts as the adapter's callback target (ICompaignSquareViewNew), the comment presenter's view
 * (IFCommentView), an observer of the square and show subjects, and the listener for file
 * downloads; many of the interface methods have empty bodies here.
 */
public class CompaignPublishFragment extends BaseFragment implements
		ShowObserver, FollowObserver, IFCommentView, View.OnClickListener,
		ICompaignSquareViewNew, CompaignSquareObserver, DownloadFileManager.DownloadFileListener {

	private MyRecyclerView listView;
	private CompaignEventRecyclerViewAdapter eventAdapter;

	private EditText etContent;
	private View layout_comment_view;
	private int operateType;
	private String id_2;
	private CommentPresenter presenter;
	private String commentId;
	private int type;
	private CompaignInfo compaignInfo;

	/**
	 * Shared by reference with eventAdapter, and mutated in place by paging, row patches and
	 * deletions; each change is followed by setDataList and notifyDataSetChanged.
	 */
	private ArrayList<CompaignSquareInfo> list = new ArrayList<CompaignSquareInfo>();
	/**
	 * Server-reported item count from the last non-empty page; onScrollToEnd and hasMore compare
	 * against it.
	 */
	private int total;
	/**
	 * Subtracted from total in hasMore; getDateList resets it to 0 whenever page 0 reloads into a
	 * non-empty list.
	 */
	private int deleteTotal;
	private TextView nodata;
	/**
	 * Handed to the adapter in initData, so setScrollView must run before initData for the adapter
	 * to receive it.
	 */
	private CustomScrollView scrollView;

	private LoadingDialog dialog;
	private SquareFileInfo fileInfo;

	private int mode;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	/**
	 * Zero-based page number sent with each list request; loadMore advances it, refresh() zeroes
	 * it, and a failed load-more steps it back.
	 */
	private int pageIndex = 0;
	private int pageCount = 10;
	private int expired = 0;

	public CompaignPublishFragment() {
		super();
	}

	/**
	 * When the system re-creates a fragment it uses the no-argument constructor, so compaignInfo
	 * stays null until setInfo is called; getDateList then sends an empty activity id.
	 */
	public CompaignPublishFragment(CompaignInfo compaignInfo) {
		this.compaignInfo = compaignInfo;
	}

	/**
	 * Affects later list requests; the adapter's master flag is only read from compaignInfo in
	 * initData, so a later setInfo does not change it.
	 */
	public void setInfo(CompaignInfo compaignInfo) {
		this.compaignInfo = compaignInfo;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_compaign_last;
	}

	@Override
	public void findViews() {
		listView = (MyRecyclerView) rootView.findViewById(R.id.hot_list_view);
		etContent = (EditText) rootView.findViewById(R.id.etContent);
		layout_comment_view = rootView
				.findViewById(R.id.layout_comment_view);
		// The presenter's data mode and this fragment as its view; sendComment and deleteComment
		// go through it.
		presenter = new CommentPresenter(new ImplContentDataMode(), this);
		nodata = (TextView) rootView.findViewById(R.id.no_data);
	}

	@Override
	public void setListener() {
		rootView.findViewById(R.id.send).setOnClickListener(this);
		// The square subject registration is removed before being added again, while the show
		// subject is only added; onDestroy removes both.
		CompaignSquareUserSubject.getInstance().unregisterDataSubject(
				CompaignPublishFragment.this);
		CompaignSquareUserSubject.getInstance().registerDataSubject(
				CompaignPublishFragment.this);
		ShowUserSubject.getInstance().registerDataSubject(
				CompaignPublishFragment.this);
	}

	@Override
	public void initData() {
		// Vertical scrolling is switched off so the enclosing scroll view, not the RecyclerView,
		// moves the rows.
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getContext()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		listView.setLayoutManager(layoutManager);
		// The trailing 2 is the same value that clickItem, refreshData(int) and refreshSquare test
		// before acting, and that this class passes to the subject and to the resend and
		// delete-comment screens.
		eventAdapter = new CompaignEventRecyclerViewAdapter(getContext(), list,
				this, scrollView, 2);
		eventAdapter.setMyPublishView(true);
		if (compaignInfo != null) {
			eventAdapter.setIs_master(compaignInfo.isIs_master());
		}
		listView.setAdapter(eventAdapter);
		refresh();
	}

	/**
	 * Advances the page before requesting it: after the first page pageIndex goes from 0 to 1, so
	 * page 1 (rows 10 to 19) is requested. A network failure or timeout puts it back to 0.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++;
		getDateList((pageIndex + 1) * pageCount, pageIndex, 0);
	}

	/**
	 * 是否有更多数据
	 */
	protected boolean hasMore() {
		if (null == list) {
			return false;
		}
		// With total 25, deleteTotal 0 and 20 rows loaded, 20 < 25 and more exist; with 25 loaded
		// it returns false.
		return list.size() < (total - deleteTotal);
	}

	/**
	 * The request is built from the pageIndex and pageCount fields as they stand at call time;
	 * lastid records that page for the failure rollback, and position > 0 switches the response
	 * into single-row patch mode.
	 */
	private void getDateList(final int number, final int lastid,
			final int position) {
		RequestParams params = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// Stays empty when no campaign info is set or its activity id is empty, and the request is
		// still sent.
		String activityId = "";
		if (compaignInfo != null && !StringUtil.isEmpty(compaignInfo.getActivity_id())) {
			activityId = compaignInfo.getActivity_id();
		}
		final String fuuid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		SpaceHttpRequest.getInstance().ccActivityItemGetPublishlist(getContext(), uuid, pageIndex, pageCount, fuuid, activityId,
				new SpaceHttpHandler<CompainSquareListResultBean>(getContext()) {

					@Override
					public void onGetDataSuccess(CompainSquareListResultBean bean) {
						try {
							listView.setVisibility(View.VISIBLE);
							// An empty or missing page leaves total unchanged and only clears the
							// list when it was page 0.
							if (null != bean.list && bean.list.size() > 0) {
								total = bean.total;
								listView.setVisibility(View.VISIBLE);
								// Patch mode touches only the row at position: it is replaced by
								// the response item with the same activity_item_id, if the fetched
								// page contains one. A position past the list end throws before
								// any change and is caught below.
								if (position > 0) {
									CompaignSquareInfo info = list.get(position);

									listView.smoothScrollToPosition(position + 1);
									if (info != null && !StringUtil.isEmpty(info.getActivity_item_id()) ) {
										for (CompaignSquareInfo info1 : bean.list) {
											if (info1 != null && !StringUtil.isEmpty(info1.getActivity_item_id()) && info.getActivity_item_id().equals(info1.getActivity_item_id())) {
												list.set(position, info1);
												eventAdapter.setDataList(list);
												eventAdapter.notifyDataSetChanged();
												break;
											}
										}
									}
									
								} else {
									// Page 0 replaces the list instead of appending, so a refresh
									// does not duplicate rows; later pages are appended after the
									// existing ones.
									if (pageIndex == 0) {
										if (list != null && list.size() > 0) {
											list.clear();
											deleteTotal = 0;
										}
									}
									list.addAll(bean.list);

									eventAdapter.setDataList(list);
									eventAdapter.notifyDataSetChanged();
								}
							} else {
								// A refresh that returns nothing empties the list, so the
								// visibility check below hides the RecyclerView.
								if (pageIndex == 0) {
									if (list != null && list.size() > 0) {
										list.clear();
										deleteTotal = 0;
									}
								}

							}
							// Visibility always follows the final list content, whichever branch
							// ran above.
							if ((list != null && list.size() > 0)) {
								listView.setVisibility(View.VISIBLE);

							} else {
								listView.setVisibility(View.GONE);
							}
							refreshScroll();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						// A failed load-more steps the page back, so the next one asks for it again.
						if (position == 0 && lastid > 0 && pageIndex == lastid) {
							pageIndex = lastid - 1;
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						// Same rollback on timeout; the pageIndex == lastid test leaves the page
						// alone if a refresh has already reset it to 0 in the meantime.
						if (position == 0 && lastid > 0 && pageIndex == lastid) {
							pageIndex = lastid - 1;
						}
					}
				});

	}

	
	/**
	 * Reloads from page 0, which in the success callback clears the list and deleteTotal before
	 * the new rows are added.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(1 * pageCount, pageIndex, 0);
	}
	
	/**
	 * Used by refreshSquare to re-fetch one row in place rather than reload everything.
	 */
	private void refresh(int position) {
		mode = MODE_REFRESH;
		// Rows below pageCount live on the first page, so that page is fetched. Otherwise the
		// page holding the row is fetched. With pageCount 10 and position 3, page 0 is reloaded.
		// With position 15, page 1 (rows 10 to 19) is reloaded. A single-row refresh keeps the
		// paging position afterwards.
		final int currentPage = pageIndex;
		if (position < pageCount) {
			pageIndex = 0;
		} else {
			pageIndex = position / pageCount;
		}
		getDateList((pageIndex + 1) * pageCount, pageIndex, position);
		// Restored right after the request is sent, because getDateList has already read the
		// temporary page; position 0 keeps pageIndex at 0, since the response then clears and
		// refills the list as a normal refresh.
		if (position > 0) {
			pageIndex = currentPage;
		}
	}

	@Override
	public void onUserChange() {
		refresh();
	}

	/**
	 * Inflated without a parent; the text comes from getEmptyViewDesc, which a subclass can
	 * override since it is protected, and the publish arrow is hidden.
	 */
	protected View getEmptyView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_empty, null);
		((TextView) view.findViewById(R.id.tvEmptyDesc))
				.setText(getEmptyViewDesc());
		view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);

		return view;
	}

	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	public void addFollowFriend(String suid) {
		updateFollowData(suid, 0);
	}

	@Override
	public void removeFollowFriend(String suid) {
		updateFollowData(suid, 1);
	}

	private void updateFollowData(String suid, int action) {
		if (null != list && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
			}
		}
	}

	/**
	 * Undoes both registrations from setListener so the subjects stop calling back into a
	 * destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		CompaignSquareUserSubject.getInstance().unregisterDataSubject(this);
		ShowUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public String getCommentMsg() {
		// Trimmed, so text made only of spaces comes back empty.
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

	/**
	 * Clears the input, hides the keyboard and comment bar, then reloads from page 0 so the new
	 * comment appears.
	 */
	@Override
	// 发表评论成功
	public void commentSuccess(String suid) {
		SpaceUtils.showToast(getContext(), "发送成功");
		SpaceUtils.hideSoftInput(getActivity());
		clearCommentMsg();
		layout_comment_view.setVisibility(View.GONE);
		refresh();
	}

	/**
	 * Without login info nothing is sent.
	 */
	private void sendComment() {
		LoginInfo info = SpaceApplication.getInstance().getLoginInfo();

		if (info != null) {
			String name;
			// Falls back to the account name only when the real name is null; an empty real name
			// is still used.
			if (info.getRealname() == null) {
				name = info.getName();
			} else {
				name = info.getRealname();
			}

			// Type 1 sends commentId with id_2 and no reply target; type 2 passes commentId twice
			// and the user's own face and name as the target; any other type sends nothing.
			switch (operateType) {
			case 1:
				presenter.comment(getContext(), commentId, id_2,
						operateType + "", info.getFaceimg(), name, "", "");
				break;
			case 2:
				presenter.comment(getContext(), commentId, commentId,
						operateType + "", info.getFaceimg(), name, info.getFaceimg(), name);
				break;
			}
		}
	}

	/**
	 * Only comment type 5 leads to a request; other types just store the id.
	 */
	@Override
	public void deleteComment(String commmentId, int commmentType) {
		this.commentId = commmentId;
		switch (commmentType) {
		case 5:
			presenter.delComment(getContext(), this.commentId,
					new SpaceHttpHandler(getContext()) {

						@Override
						public void onGetDataSuccess(Object o) {
							// The handler gets a raw response here and parses it with Gson into a
							// BaseBean; a null or empty body does nothing.
							if (null != o
									&& !StringUtil.isEmpty(o.toString())) {
								BaseBean bean = new Gson().fromJson(
										o.toString(), BaseBean.class);
								// Success here is status 1, while the other handlers in this class
								// treat status 0 as success.
								if (null != bean && bean.getStatus() == 1) {
									SpaceUtils.showToast(getContext(), "删除成功");
									refresh();
								} else {
									DialogNewActivity.actionStart(getContext(),"删除失败");
								}
							}
						}

					});

			break;
		default:
			break;
		}
	}

	@Override
	public void clickBack() {
		layout_comment_view.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			sendComment();
			break;
		}
	}

	/**
	 * Chooses the request from the row's current follow flag: a followed sender is unfollowed,
	 * otherwise followed.
	 */
	@Override
	public void clickFollow(final int position,final CompaignSquareInfo bean) {
		if (bean != null) {
			if (bean.isIs_followed()) {
				unFollow(position, bean);
			} else {
				addFollow(position, bean);
			}
		}

	}

	/**
	 * The sender suid is turned into text by string concatenation before it is sent; true asks for
	 * a follow.
	 */
	private void addFollow(final int position,final CompaignSquareInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String suid = bean.getSender_suid()+"";

		SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, suid, true,
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bean1) {
						// The row is changed only after the server accepts; a server message goes
						// to a dialog, otherwise a toast reports failure.
						if (bean1.getStatus() == 0) {
							bean.setIs_followed(true);
							
							SpaceUtils.showToast(getContext(), "关注成功");
							
							// Broadcasts the updated row through the square subject; this fragment
							// is one of its observers, so its clickItem receives type 2 and
							// replaces that row.
							CompaignSquareUserSubject.getInstance().clickItem(2, position, bean);
						} else {
							if (!StringUtil.isEmpty(bean1.getMessage())) {
								DialogNewActivity.actionStart(getContext(), bean1.getMessage());
							}else{
								SpaceUtils.showToast(getContext(), "关注失败");
							}
						}
					}
				});
	}

	/**
	 * Same request as addFollow with false, mirroring its success and failure handling.
	 */
	private void unFollow(final int position,final CompaignSquareInfo bean) {

		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String suid = bean.getSender_suid()+"";

		SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, suid, false,
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bean1) {
						if (bean1.getStatus() == 0) {
							bean.setIs_followed(false);
							SpaceUtils.showToast(getContext(), "取消关注成功");
							CompaignSquareUserSubject.getInstance().clickItem(2, position, bean);
						} else {
							if (!StringUtil.isEmpty(bean1.getMessage())) {
								DialogNewActivity.actionStart(getContext(), bean1.getMessage());
							}else{
								SpaceUtils.showToast(getContext(), "取消关注");
							}
						}
					}
				});
	
	}

	@Override
	public void refreshData() {
		refresh();
		
	}

	@Override
	public void clickPraise(int position,final CompaignSquareInfo bean) {
		doPraise(position,bean);
		
	}

	/**
	 * Opens the comment screen for rows with an activity_item_id; operateType goes as the string
	 * "1" while activity_type goes as the int 2, so the receiver must read each with the matching
	 * type.
	 */
	@Override
	public void clickComment(int position,CompaignSquareInfo bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getActivity_item_id())) {
			Intent intent = new Intent(getContext(), CompaignCommentActivity.class);
			intent.putExtra("operateType", "1");
			intent.putExtra("activity_item_id", bean.getActivity_item_id());
			intent.putExtra("position", position);
			intent.putExtra("activity_type", 2);
			intent.putExtra("square_info_compaign", bean);
			startActivity(intent);
		}
	}

	/**
	 * Sends the opposite of the current like flag, so one method both likes and unlikes.
	 */
	private void doPraise(final int position,final CompaignSquareInfo info) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String activity_item_id = info.getActivity_item_id();
		SpaceApplication.getInstance().getLoginInfo().getRealname();
		// Captured before the request so the callback toggles from the state that was sent, even
		// if the row changes meanwhile.
		final boolean islike = info.isIs_liked();
		
		SpaceHttpRequest.getInstance().likeAutoNewCompaign(getContext(), uuid, activity_item_id, !islike, new SpaceHttpHandler<LikeAutoBean>(getContext(),false) {

					@Override
					public void onGetDataSuccess(LikeAutoBean bean) {
						if (bean.getStatus() == 0) {
							info.setIs_liked(!islike);
							if (!islike) {
								SpaceUtils.showToast(getContext(), "点赞成功");
								// The count is adjusted locally instead of re-fetched: a row at 4
								// likes becomes 5 on like and goes back to 4 on unlike.
								int count = info.getLike_count() + 1;
								info.setLike_count(count);
							}else{
								SpaceUtils.showToast(getContext(), "取消赞成功");
								int count = info.getLike_count() - 1;
								info.setLike_count(count);
							}
							
							CompaignSquareUserSubject.getInstance().clickItem(2, position, info);
							
						} else {
							DialogNewActivity.actionStart(getContext(),bean.getMessage());
						}
					}
				});
	}

	@Override
	public void clickAddFriend(int position, CompaignSquareInfo bean) {
		
	}

	@Override
	public void clickComment(String suid, int type, String label) {
		
	}

	@Override
	public void clickDownloadLinkCode(CompaignSquareInfo info) {
		
	}

	@Override
	public void clickCopyLinkUrl(CompaignSquareInfo info) {
		
	}

	@Override
	public void clickTransfer(int position, CompaignSquareInfo info) {
		
	}

	@Override
	public void clickReceive(int position, CompaignSquareInfo info) {
		
	}

	@Override
	public void changeCCFlashIndex() {
		
	}

	@Override
	public void clickItem(int type, int position, ShowInfo info) {
		
	}

	/**
	 * Loads another page only when the adapter holds fewer rows than total and this fragment is
	 * not hidden; with 20 of 25 rows shown, page 2 is requested.
	 */
	@Override
	public void onScrollToEnd() {
		if (eventAdapter != null && eventAdapter.getItemCount() < total) {
			boolean hs = this.isHidden();
			if (!hs) {
				loadMore();
				
			}
		}
	}

	@Override
	public void onScrollToStart() {
		
	}

	@Override
	public void clickLast() {
		
	}

	@Override
	public void downloadSquareCode(CompaignSquareInfo info, int downloadstate) {
		
	}

	@Override
	public void modifySquareBanner(String bannerUrl) {
		
	}

	@Override
	public void clickRank(int rank) {
		
	}

	/**
	 * Only type 2 applies; the list is hidden first and shown again by the load callback once rows
	 * arrive.
	 */
	@Override
	public void refreshData(int type) {
		if (type == 2){
			listView.setVisibility(View.GONE);
			refresh();
		}
		
	}

	/**
	 * Removes the first row with the same activity_item_id; the loop breaks right after removing,
	 * so the for-each loop ends there.
	 */
	@Override
	public void deleteSquare(CompaignSquareInfo info) {
		if (list != null  && !StringUtil.isEmpty(info.getActivity_item_id())) {
			if (list != null  &&  list.size() > 0) {
				for (CompaignSquareInfo info1 : list) {
					if (info1 != null && !StringUtil.isEmpty(info1.getActivity_item_id()) && info1.getActivity_item_id().equals(info.getActivity_item_id())) {
						list.remove(info1);
						break;
					}
				}
			}
		}
		
		// When the last row is gone, page 0 is fetched again so the view does not stay empty while
		// the server may still hold rows.
		if (list  != null &&  list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(list);
			eventAdapter.notifyDataSetChanged();
		}else{
			listView.setVisibility(View.GONE);
			refresh();
		}
	
	}

	@Override
	public void addSquare(CompaignSquareInfo info) {
		
	}

	/**
	 * Replaces the matching row with the incoming object itself, keeping its place in the list; an
	 * empty list is only hidden and not reloaded.
	 */
	@Override
	public void modifySquare(CompaignSquareInfo info) {
		if (list != null  && !StringUtil.isEmpty(info.getActivity_item_id())) {
			if (list != null  &&  list.size() > 0) {
				for (int i = 0; i<list.size(); i++) {
					CompaignSquareInfo info1 = list.get(i);
					if (info1 != null && !StringUtil.isEmpty(info1.getActivity_item_id()) && info1.getActivity_item_id().equals(info.getActivity_item_id())) {
						list.set(i,info);
						break;
					}
				}
			}
		}
		
		if (list != null  &&  list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(list);
			eventAdapter.notifyDataSetChanged();
		}else{
			listView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Forwards type 2 requests to the single-row refresh; other types are ignored.
	 */
	@Override
	public void refreshSquare(int type, int position) {
		if (type == 2){
			refresh(position);
		}
		
	}

	@Override
	public void onSupserUser() {
		
	}

	@Override
	public void commentSuccess(ArrayList<SquareCommentBean> comments) {
		
	}

	@Override
	public void commentSuccessCompaign(
			ArrayList<CompaignSquareCommentBean> comments) {
		
	}

	@Override
	public void commentFaile(String message) {
		
	}

	@Override
	public void dismissProgress() {
		
	}

	@Override
	public void showProgress() {
		
	}

	/**
	 * Returns whatever setScrollView last stored, or null if it was never called.
	 */
	public CustomScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
	/**
	 * 消息已读
	 */
	private void markRead(final String id) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().markRead(getContext(), uuid, id,
				new SpaceHttpHandler<BaseBean>(getContext()) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
					}
				});
	}

	@Override
	public void clickComment(int position,String content, int type, String label,CompaignSquareInfo info) {
		
	}

	/**
	 * Opens the resend screen only for rows that have an activity_item_id, passing 2 and the row
	 * position.
	 */
	@Override
	public void clickResend(int position, CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			CompaignSquareReSendPackagesActivity.actionStart(getActivity(), info,2,position);
		}
		
	}

	@Override
	public void clickDelete(int position, CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			ccSquareitemDelete(position,info);
		}
		
	}
	
	/**
	 * On status 0 the row leaves the list through the subject's deleteSquare, which reaches this
	 * fragment's deleteSquare and matches by id, not by position.
	 */
	private void ccSquareitemDelete(final int position, final CompaignSquareInfo info) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareitemDeleteCompaign(getContext(), uuid, info.getActivity_item_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						if (bean.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "删除成功");
							CompaignSquareUserSubject.getInstance().deleteSquare(info);

						} else {
							DialogNewActivity.actionStart(getContext(), bean.getMessage());

						}
					}
				});
	}

	@Override
	public void clickSave(int position, CompaignSquareInfo info) {
		if (info != null) {
			cloudTransceiverReceivePackage(position,info);
		}
		
	}

	/**
	 * Does nothing without a package id; otherwise the receiving popup stays up until success,
	 * failure or timeout dismisses it.
	 */
	private void cloudTransceiverReceivePackage(final int postion, final CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getPackage_id())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			// 接收期间显示loading框
			PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), rootView);
			SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), uuid, info.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {

				@Override
				public void onGetDataSuccess(ReceivePackageResultBean bean) {
					PopupWindowUtil.getInstance().dismissPopuWindow();
					
					if (bean.getStatus() == 0) {
						// The save count rises only on the first save: a row at 3 not yet saved
						// becomes 4, while an already saved row stays at 3.
						if (!info.isIs_saved()){
							info.setSave_count(info.getSave_count()+1);
						}
						PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(getContext(), rootView, bean);
						
						// Set after the count check above, since the check reads the earlier flag.
						info.setIs_saved(true);
						
						CompaignSquareUserSubject.getInstance().clickItem(2, postion, info);
					} else {
						if (!StringUtil.isEmpty(bean.getMessage())) {
							DialogNewActivity.actionStart(getContext(), bean.getMessage());
						}else{
							DialogNewActivity.actionStart(getContext(), "收录失败");
						}
					}
				}

				// Failure and timeout only dismiss the popup; the row is left unchanged.
				@Override
				public void onNetWorkFailure() {
					super.onNetWorkFailure();
					PopupWindowUtil.getInstance().dismissPopuWindow();
				}

				@Override
				public void onNetWorkTimeOut() {
					super.onNetWorkTimeOut();
					PopupWindowUtil.getInstance().dismissPopuWindow();
				}
				
				
			});
		}
	}


	/**
	 * Fetches a fresh share URL and poster for the row's package and stores them on the row before
	 * opening the share screen; a failed status shows the server message.
	 */
	@Override
	public void clickShare(int position, CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();

			// 重新调用云快传接口获取分享地址和海报，然后分享
			SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), 
					uuid, info.getPackage_id(), "", "", info.getActivity_item_id(), "", new SpaceHttpHandler<FlashListResultBean>(getContext()) {

						@Override
						public void onGetDataSuccess(FlashListResultBean bean) {
							if (bean.getStatus() == 0 && bean.data != null) {
								info.setShare_url(bean.data.getFlash_transfer_share_url());
								info.setFlash_transfer_poster_url(bean.data.getFlash_transfer_poster_url());
								SpaceUtils.goToShareCompaign(getActivity(), info);
							} else {
								DialogNewActivity.actionStart(getContext(), bean.getMessage());
							}
						}
					});
		}
	
	}

	/**
	 * A successful recall removes the row through the subject's deleteSquare, like delete and
	 * hide.
	 */
	@Override
	public void clickRecall(int position, CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().squareRecallCompain(getContext(), uuid, info.getActivity_item_id(), new SpaceHttpHandler<BaseBean>(getContext(),true) {

				@Override
				public void onGetDataSuccess(BaseBean bean) {
					if (bean.getStatus() == 0) {
						SpaceUtils.showToast(getContext(), "撤回成功");
						CompaignSquareUserSubject.getInstance().deleteSquare(info);
					} else {
						DialogNewActivity.actionStart(getContext(), bean.getMessage());
					}
				}
			});
		}
		
	}

	/**
	 * Type 2 patches the row in place when position lies inside the list; a list of 5 with
	 * position 7, or any other type, reloads from page 0 instead.
	 */
	@Override
	public void clickItem(int type, int position, CompaignSquareInfo info) {
		try {
			if (type == 2) {
				if (null != list && list.size() > 0 && position < list.size()) {
					list.set(position, info);
					eventAdapter.setDataList(list);
					eventAdapter.notifyDataSetChanged();
				} else {
					refresh();
				}
			} else {
				refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void clickHidden(int position, CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			ccSquareitemHidden(position,info);
		}
		
	}
	
	/**
	 * Hiding uses the same success path as delete, so the row disappears from the list by its id.
	 */
	private void ccSquareitemHidden(final int position, final CompaignSquareInfo info) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareitemHiddenCompaign(getContext(), uuid, info.getActivity_item_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						if (bean.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "屏蔽成功");
							CompaignSquareUserSubject.getInstance().deleteSquare(info);

						} else {
							DialogNewActivity.actionStart(getContext(), bean.getMessage());

						}
					}
				});
	}

	@Override
	public void clickDownloadFile(SquareFileInfo fileInfo) {
		if (fileInfo != null) {
			downloadOrOpenFile2(fileInfo);
		}
			
	}
	
	/**
	 * Stores the file first, so downloadSuccess and the 10001 message can call this method again
	 * with the same file.
	 */
	private void downloadOrOpenFile2(SquareFileInfo fileInfo) {
		this.fileInfo = fileInfo;
		// Without storage permission the tips screen opens with the same 3 that
		// onRequestPermissionsResult handles, and nothing is downloaded.
		if (!PermissionUtils.isGranted(getContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// 没有存储权限时先跳转到权限提示页面
			PermissionTipsActivity.actionStart(getActivity(),3,"");
			return;
		}

		if (fileInfo == null || StringUtil.isEmpty(fileInfo.getFile_url())) {
			return;
		}

		// 文件地址
		String fileUrl = fileInfo.getFile_url();
		// 文件后缀名

		String fileSuffixName = fileInfo.getFile_ext();
		// 文件名字
		String fileTitle = fileInfo.getTitle();

		// Existence is checked by URL, extension and title together, the same three values the
		// download is started with.
		boolean isFileExist = SpaceUtils.isFileExistExt(getContext(), fileUrl,
				fileSuffixName, fileTitle);
		// 文件存在本地则开始打开
		if (isFileExist) {
			SpaceUtils.openFileExtName(getContext(), fileUrl, fileSuffixName,
					fileTitle);
		} else {
			// One LoadingDialog is created lazily and reused across downloads.
			if (dialog == null) {
				dialog = new LoadingDialog(getContext());
			}
			dialog.loadingSoft();

			// This fragment is the listener, so the result arrives in downloadSuccess or
			// downloadFailed.
			DownloadFileManager.getInstance().downLoadResFile(getContext(),
					fileUrl, fileTitle, fileSuffixName, fileTitle, true, this);
		}
		
	}

	/**
	 * Closes the loading dialog and runs the same method again, which now finds the downloaded
	 * file and opens it.
	 */
	@Override
	public void downloadSuccess(String fileName, boolean fileState) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		if (fileInfo != null) {
			downloadOrOpenFile2(fileInfo);
		} 
		
	}

	/**
	 * The failure text goes through the handler as message 10002, which shows it as a toast.
	 */
	@Override
	public void downloadFailed(String fileUrl, int code, boolean fileState) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		handler.obtainMessage(10002, "下载失败")
		.sendToTarget();		
	}
	

	/**
	 * Built while the fragment object is constructed, so getContext() is read at that moment.
	 */
	WeakRefHandler handler = new WeakRefHandler(getContext()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Retries the open-or-download step for the last stored file; exceptions are caught
			// and printed.
			case 10001:
				try {
					downloadOrOpenFile2(fileInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// msg.obj must be a String, as downloadFailed sends it.
			case 10002:
				String message = (String) msg.obj;
				SpaceUtils.showToast(getContext(), message);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Only request code 3 is handled: a denial shows the storage settings hint, and a grant starts
	 * nothing, so downloading waits for the next clickDownloadFile.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 3:
			try {
				if (!PermissionUtils.isPermissionGranted(grantResults)) {
					SpaceUtils.showToast(getContext(),
							getString(R.string.str_external_storage_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the comment-delete screen for the row with 2 and its position.
	 */
	@Override
	public void clickDeleteComment(int position,CompaignSquareInfo info) {
		CompaignSquareDeleteCommentActivity.actionStart(getContext(), info,2,position);
		
	}
	
	/**
	 * On status 0 the comments for the row's item are removed and the whole list reloads from page
	 * 0; otherwise the server message or a generic failure text is shown.
	 */
	private void deleteCompaignComment(CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			String activity_item_id = info.getActivity_item_id();
			SpaceHttpRequest.getInstance().deleteSquareCommentCompaignByMaster(getContext(), uuid, activity_item_id,
					new SpaceHttpHandler<BaseBean>(getContext(),true) {

						@Override
						public void onGetDataSuccess(BaseBean bean) {
							if (bean != null && bean.getStatus() == 0) {
								SpaceUtils.showToast(getContext(), "删评成功");
								refresh();
							} else {
								if (!StringUtil.isEmpty(bean.getMessage())) {
									DialogNewActivity.actionStart(getActivity(), bean.getMessage());
								}else{
									DialogNewActivity.actionStart(getContext(), "删评失败");
								}

							}
						}
					});
		}
	}


	
	private void refreshScroll() {
	}
}
