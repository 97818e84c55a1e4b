/*
 * Shows a list of square items fetched with the "rank30" list request, draws them through
 * SquareEventRecyclerViewAdapter, and handles the adapter's item actions such as follow, like,
 * save, share, hide, delete and file download. Data enters through getDateList, whose callback
 * fills or patches the shared list field that the adapter also holds. refresh starts over at page
 * 0, while loadMore, triggered from onScrollToEnd, appends the next page. Most item actions send
 * an HTTP request and, on success, broadcast the changed item through SquareUserSubject tagged
 * with activity type 4; because setListener registers this fragment with that subject, its own
 * clickItem and deleteSquare receive the broadcast and update the list. The registrations made in
 * setListener are undone in onDestroy, and setScrollView has to be called before initData for the
 * adapter to receive the scroll view.
 */
package cc.xwg.space.ui.square;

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
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.FlashListResultBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SquareListResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ChangeUserObserver;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.observer.SquareObserver;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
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

public class SquareRank30Fragment extends BaseFragment implements ShowObserver, FollowObserver, IFCommentView,
		View.OnClickListener, ISquareViewNew, ChangeUserObserver, SquareObserver,DownloadFileManager.DownloadFileListener {

	/**
	 * mode holds one of these values; getDateList only checks for MODE_LOADMORE, and it reads that
	 * when the request is sent.
	 */
	public final static int MODE_INIT = 0;
	public final static int MODE_REFRESH = MODE_INIT + 1;
	public final static int MODE_LOADMORE = MODE_INIT + 2;
	/**
	 * Backing list shared with eventAdapter through setDataList; it is changed in place (clear,
	 * addAll, set, remove) and the adapter is notified after each change.
	 */
	private ArrayList<SquareInfo> list = new ArrayList<SquareInfo>();
	private MyRecyclerView listView;
	/**
	 * Page size sent with every list request; refresh(int) also divides by it to find which page
	 * holds a position.
	 */
	private int pageCount = 10;
	/**
	 * Zero-based index of the last page requested for paging; when a response arrives while it is
	 * 0, the list is cleared before the new items are added.
	 */
	private int pageIndex = 0;
	private int expired = 0;
	/**
	 * True while a load-more request is in flight; cleared on success, failure or timeout of that
	 * request.
	 */
	private boolean loadingMore;

	private int type;
	private EditText etContent;
	/**
	 * Server-reported item count from the latest non-empty list response; it stays 0 until one
	 * arrives, which keeps onScrollToEnd from paging before the first load.
	 */
	private int total;
	/**
	 * Id sent by sendComment and by the delete request in deleteComment, which overwrites it.
	 */
	private String commentId;
	private View layout_comment_view;
	private CommentPresenter presenter;
	private int operateType;
	private String id_2;
	private int mode;
	private TextView nodata;
	private SquareEventRecyclerViewAdapter eventAdapter;
	/**
	 * Subtracted from total in hasMore and reset to 0 whenever page 0 clears the list.
	 */
	private int deleteTotal;
	/**
	 * Passed to the adapter in initData, so setScrollView must run before initData for the adapter
	 * to get a non-null value.
	 */
	private CustomScrollView scrollView;
	
	/**
	 * File most recently asked for; downloadSuccess uses it to run downloadOrOpenFile2 a second
	 * time.
	 */
	private SquareFileInfo fileInfo;
	/**
	 * Created on the first download and reused afterwards.
	 */
	private LoadingDialog dialog;


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_square_rank30;
	}

	@Override
	public void findViews() {
		listView = (MyRecyclerView) rootView.findViewById(R.id.hot_list_view);
		etContent = (EditText) rootView.findViewById(R.id.etContent);
		layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
		// The presenter is given this fragment as its view, so it can read the comment text and
		// report results through this fragment's overridden callbacks.
		presenter = new CommentPresenter(new ImplContentDataMode(), this);
		
		nodata = (TextView) rootView.findViewById(R.id.no_data);
	}

	@Override
	public void setListener() {
		rootView.findViewById(R.id.send).setOnClickListener(this);
		ShowUserSubject.getInstance().registerDataSubject(this);
		ChangeTabSubject.getInstance().registerDataSubject(this);
		// Unregistering before registering means a second setListener call leaves this fragment
		// subscribed only once.
		SquareUserSubject.getInstance().unregisterDataSubject(this);
		SquareUserSubject.getInstance().registerDataSubject(this);
	}

	@Override
	public void initData() {
		// Vertical scrolling of the RecyclerView itself is turned off, so paging relies on
		// onScrollToEnd being called rather than on the RecyclerView's own scrolling.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		listView.setLayoutManager(layoutManager);
		// The adapter gets this fragment as its click callback and activity type 4, the same tag
		// this fragment checks in refreshSquare, refreshData and clickItem.
		eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this, scrollView,4);
		eventAdapter.setShowFollow(true);// 显示关注标识
		listView.setAdapter(eventAdapter);
		refresh();
	}
	
	/**
	 * pageIndex is advanced before the request and is stepped back if the request fails. Only one
	 * load-more runs at a time.
	 */
	private void loadMore() {
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		mode = MODE_LOADMORE;
		// Right after refresh pageIndex is 0, so the first load-more asks for page 1, the second
		// block of pageCount items.
		int page = pageIndex + 1;
		pageIndex = page;
		getDateList(pageCount * (page + 1), page, 0);
	}

	protected boolean hasMore() {

		// Example: total 25, deleteTotal 0 and 20 loaded items gives 20 < 25, so more remain; with
		// 25 loaded it returns false.
		if (list == null) {
			return false;
		}
		return list.size() < (total - deleteTotal);
	}
	
	private void getDateList(int size, int page, final int position) {
		RequestParams params = new RequestParams();
		String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// Both values are captured when the request is sent, so a later refresh changing mode or
		// pageIndex does not change how this callback treats its own request.
		final boolean more = mode == MODE_LOADMORE;
		final int requestPage = page;
		// The size argument is never sent: the request uses the page argument and the pageCount
		// field. position is read inside the callback.
		SpaceHttpRequest.getInstance().ccSquareGetlist(getContext(), UUID, page, pageCount, "rank30", new SpaceHttpHandler<SquareListResultBean>(getContext()){
			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				rollbackLoadMore();
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				rollbackLoadMore();
			}

			// Only a load-more is rolled back: the flag is cleared so the next scroll-to-end can
			// retry, and pageIndex steps back only if no other call moved it since. Example: a
			// failed request for page 2 returns pageIndex from 2 to 1, but if a refresh has reset
			// it to 0 meanwhile, it stays 0.
			private void rollbackLoadMore() {
				if (more) {
					loadingMore = false;
					if (pageIndex == requestPage) {
						pageIndex = requestPage - 1;
					}
				}
			}

			@Override
			public void onGetDataSuccess(SquareListResultBean data) {
				// The flag is cleared before parsing, so an exception in the code below cannot
				// leave load-more blocked.
				if (more) {
					loadingMore = false;
				}
				try{
					listView.setVisibility(View.VISIBLE);
					// An empty or missing list leaves total unchanged.
					if (data.list != null&&data.list.size()>0) {
						total = data.total;
						listView.setVisibility(View.VISIBLE);
						// A positive position marks a single-item refresh from refresh(int): the
						// fetched page is searched for the item with the same square_item_id and
						// only list entry position is replaced; if the item is missing nothing
						// changes. Position 0 cannot be told apart from a full load, so it takes
						// the else branch.
						if(position>0){
							listView.smoothScrollToPosition(position+1);
							
							SquareInfo bean = list.get(position);
							if(bean!=null&&!StringUtil.isEmpty(bean.getSquare_item_id())){
								for(SquareInfo newBean:data.list){
									if(newBean!=null&&!StringUtil.isEmpty(newBean.getSquare_item_id())){
										if(bean.getSquare_item_id().equals(newBean.getSquare_item_id())){
											list.set(position, newBean);
											eventAdapter.setDataList(list);
											eventAdapter.notifyDataSetChanged();
											break;
										}
									}
								}
							}
						}else{
							// pageIndex is read when the response arrives, not when the request
							// was sent; at 0 the page replaces the list instead of being appended
							// to it.
							if (pageIndex == 0) {
								if(list!=null&&list.size()>0){
									list.clear();
									deleteTotal = 0;
								}
							}
							list.addAll(data.list);
							eventAdapter.setDataList(list);
							eventAdapter.notifyDataSetChanged();
						}
					
						
					}else{
						// An empty first page empties the list, so the list view is hidden below.
						if (pageIndex == 0) {
							if(list!=null&&list.size()>0){
								list.clear();
								deleteTotal = 0;
							}
						}
					}
					if(list!=null&&list.size()>0){
						listView.setVisibility(View.VISIBLE);
					}else{
						listView.setVisibility(View.GONE);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
		});
		
	}

	private void refresh() {
		mode = MODE_REFRESH;
		// Resetting to page 0 makes the response replace the list rather than extend it.
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + 1), pageIndex, 0);// pageIndex上面写的0
	}
	
	/**
	 * The page holding position (position / pageCount) is fetched again and searched for the item,
	 * and getDateList leaves the list unchanged if it is not there. Position 0 reloads from page 0.
	 */
	private void refresh(int position) {
		mode = MODE_REFRESH;
		// pageIndex is saved and put back right after the request is sent, so refreshing one item
		// does not move the paging position. Example: position 23 with pageCount 10 fetches page
		// 2, and pageIndex keeps its earlier value.
		final int currentPage = pageIndex;
		if(position==0){
			pageIndex = 0;
		}
		getDateList(pageCount * (pageIndex + 1), position / pageCount, position);
		if (position > 0) {
			pageIndex = currentPage;
		}
	}

	@Override
	public void onUserChange() {
		refresh();
	}

	protected String getEmptyViewDesc() {
		return "";
	}

	protected View getEmptyView() {
		// Inflated with no parent; the description text comes from getEmptyViewDesc, which
		// subclasses can override.
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
		((TextView) emptyView.findViewById(R.id.tvEmptyDesc)).setText(getEmptyViewDesc());
		emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		return emptyView;
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void addFollowFriend(String memuuid) {
		updateFollowData(memuuid, 0);
	}

	@Override
	public void removeFollowFriend(String memuuid) {
		updateFollowData(memuuid, 1);
	}

	private void updateFollowData(String memuuid, int followState) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the three registrations made in setListener.
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
		ShowUserSubject.getInstance().unregisterDataSubject(this);
		SquareUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public String getCommentMsg() {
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
	public void commentSuccess(String commentId) {
		SpaceUtils.showToast(getContext(), "发送成功");
		SpaceUtils.hideSoftInput(getActivity());
		clearCommentMsg();
		layout_comment_view.setVisibility(View.GONE);
		// 发表评论成功后，仍刷新页面
		refresh();
	}

	@Override
	public void commentSuccess(ArrayList<SquareCommentBean> commentBeans) {
	}

	@Override
	public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> commentBeans) {
	}

	@Override
	public void commentFaile(String message) {

	}

	private void sendComment() {
		LoginInfo userinfo = SpaceApplication.getInstance().getLoginInfo();
		
		// Falls back to the login name when no real name is set.
		String realname = ""; 
		if(userinfo.getRealname()==null){
			realname = userinfo.getName();
		}else{
			realname = userinfo.getRealname();
		}
		
		if (userinfo != null) {
			// operateType 1 sends a comment on id_2; 2 sends a reply that passes commentId as both
			// ids and repeats the user's face image and name as the reply fields; any other value
			// sends nothing.
			switch (operateType) {
			case 1:
				// comment
				presenter.comment(getContext(), commentId, id_2, operateType + "", userinfo.getFaceimg(),
						realname, "", "");
				break;
			case 2:
				// reply
				presenter.comment(getContext(), commentId, commentId, operateType + "", userinfo.getFaceimg(),
						realname, userinfo.getFaceimg(), realname);
				break;
			}
		}
	}

	@Override
	public void deleteComment(String id, final int commentType) {
		this.commentId = id;
		// Only commentType 5 is deleted here; other types are ignored.
		if (commentType == 5) {
			presenter.delComment(getContext(), commentId, new SpaceHttpHandler(getContext()) {

				@Override
				public void onGetDataSuccess(Object obj) {
					if (obj != null && !StringUtil.isEmpty(obj.toString())) {
						Gson gson = new Gson();
						// The raw response is parsed here, and success is status 1, whereas the
						// other requests in this class check for status 0. A null or blank
						// response shows nothing.
						BaseBean data = gson.fromJson(obj.toString(), BaseBean.class);
						if (data != null && data.getStatus() == 1) {
							SpaceUtils.showToast(getContext(), "删除成功");
							refresh();
						}else{
							DialogNewActivity.actionStart(getContext(), "删除失败");
						}
					}
				}

			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send:
			sendComment();
			break;
		default:
			break;
		}
	}

	@Override
	public void clickLast() {

	}

	@Override
	public void clickRank(int type2) {

	}

	@Override
	public void clickBack() {
		layout_comment_view.setVisibility(View.GONE);
	}

	@Override
	public void clickFollow(final int position,final SquareInfo bean) {
		if(bean!=null){
			// The current follow flag decides the direction: followed items are unfollowed, others
			// are followed.
			if(bean.isIs_followed()){
				unFollow(position,bean);
			}else{
				addFollow(position,bean);
			}
		}
	}

	private void addFollow(final int position,final SquareInfo bean2) {
		String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The sender id is turned into a string by concatenation.
		String padrenuuid = bean2.getSender_suid()+"";
		SpaceHttpRequest.getInstance().addFollowNew(getContext(), UUID, padrenuuid, true,new SpaceHttpHandler<BaseBean>(getContext(), false) {
			
			@Override
			public void onGetDataSuccess(BaseBean data) {
				// On status 0 the bean is changed in place and broadcast with type 4; the
				// broadcast comes back to clickItem, which puts it at position and redraws.
				// Otherwise the server message is shown, or a default text when it is empty.
				if(data.getStatus()==0){
					bean2.setIs_followed(true);
					SpaceUtils.showToast(getContext(), "关注成功");
					SquareUserSubject.getInstance().clickItem(4,position, bean2);
				}else{
					if(!StringUtil.isEmpty(data.getMessage())){
						DialogNewActivity.actionStart(getContext(), data.getMessage());
					}else{
						DialogNewActivity.actionStart(getContext(), "关注失败");
					}
				}
			}
		});
	}

	private void unFollow(final int position,final SquareInfo bean2) {
		String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String padrenuuid = bean2.getSender_suid()+"";
		// Same request as addFollow with the follow flag set to false.
		SpaceHttpRequest.getInstance().addFollowNew(getContext(), UUID, padrenuuid, false,new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean data) {
				if(data.getStatus()==0){
					bean2.setIs_followed(false);
					SpaceUtils.showToast(getContext(), "取消关注成功");
					SquareUserSubject.getInstance().clickItem(4,position, bean2);
				}else{
					if(!StringUtil.isEmpty(data.getMessage())){
						DialogNewActivity.actionStart(getContext(), data.getMessage());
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
	public void refreshSquare(int activity_type,int position) {
		// Only type 4 is handled; it refreshes just the item at position.
		if(activity_type==4){
			refresh(position);
		}
	}
	
	@Override
	public void clickPraise(final int position,final SquareInfo bean) {
		doPraise(position,bean);
	}

	@Override
	public void clickComment(int position, String id, int commentType, String content, SquareInfo info) {

	}

	@Override
	public void clickComment(String id, int commentType, String content) {

	}

	@Override
	public void clickComment(int position, SquareInfo bean) {
		// Items without an id do not open the comment screen.
		if(bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())){
			Intent i = new Intent(getContext(), CommentActivity.class);
			i.putExtra("operateType", "1");
			i.putExtra("square_item_id", bean.getSquare_item_id());	
			i.putExtra("position", position);
			// The extras carry the item, its position and activity type 4.
			i.putExtra("activity_type", 4);
			i.putExtra("square_info", bean);
			startActivity(i);
		}
	}

	@Override
	public void clickAddFriend(int position, SquareInfo info) {

	}

	private void doPraise(final int position,final SquareInfo bean2) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String targetuuid = bean2.getSquare_item_id();
		String realname = SpaceApplication.getInstance().getLoginInfo().getRealname();
		 // The like state is captured before the request and inverted for it. Example: not liked
		 // with 5 likes sends like=true, and status 0 sets liked with 6 likes; undoing that like
		 // goes back to 5.
		 final boolean  islike = bean2.isIs_liked();
		SpaceHttpRequest.getInstance().likeAutoNew(getContext(), uuid, targetuuid,!islike, new SpaceHttpHandler<LikeAutoBean>(getContext(), false){
			@Override
			public void onGetDataSuccess(LikeAutoBean bean) {
				if (bean.getStatus() == 0) {
					bean2.setIs_liked(!islike);
					if(!islike){
						SpaceUtils.showToast(getContext(), "点赞成功");
						int count = bean2.getLike_count()+1;
						bean2.setLike_count(count);
					}else{
						SpaceUtils.showToast(getContext(), "取消赞成功");
						int count = bean2.getLike_count()-1;
						bean2.setLike_count(count);
					}
					SquareUserSubject.getInstance().clickItem(4,position, bean2);
				}
				else{
					DialogNewActivity.actionStart(getContext(),bean.getMessage());
				}
			}
		});
	}

	@Override
	public void onScrollToEnd() {
		// Paging stops once the adapter holds total items or more, or while the fragment is
		// hidden. Example: total 25 and 20 items calls loadMore; before the first response total
		// is 0, so nothing happens.
		if (eventAdapter == null || eventAdapter.getItemCount() >= total || isHidden()) {  
            return;
        }else{ 
        	loadMore();
        }
	}
	
	@Override
	public void onScrollToStart() {
		
	}

	@Override
	public void addSquare(SquareInfo bean) {
		
	}

	@Override
	public void onSupserUser() {
		
	}

	@Override
	public void refreshData(int activity_type) {
		if(activity_type==4){
			// The list stays hidden until the refresh response brings items back.
			listView.setVisibility(View.GONE);
			refresh();
		}
	}

	@Override
	public void deleteSquare(SquareInfo bean) {
		if(list!=null&&!StringUtil.isEmpty(bean.getSquare_item_id())){
			if(list!=null&&list.size()>0){
				for(SquareInfo item:list){
					if(item!=null&&!StringUtil.isEmpty(item.getSquare_item_id())){
						// Only the first item with a matching id is removed, and the loop breaks
						// at once because continuing a for-each after ArrayList.remove can throw
						// ConcurrentModificationException.
						if(item.getSquare_item_id().equals(bean.getSquare_item_id())){
							list.remove(item);
							break;
						}
					}
				}
			}
		}
		if(list!=null&&list.size()>0){
			listView.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(list);
			eventAdapter.notifyDataSetChanged();
			
		}else{
			// An empty list after removal triggers a full reload from page 0.
			listView.setVisibility(View.GONE);
			refresh();
			
		}
	}

	@Override
	public void modifySquare(SquareInfo bean) {
		if(list!=null&&!StringUtil.isEmpty(bean.getSquare_item_id())){
			if(list!=null&&list.size()>0){
				int i = 0;
				for(i = 0;i<list.size();i++){
					SquareInfo item = list.get(i);
					if(item!=null&&!StringUtil.isEmpty(item.getSquare_item_id())){
						if(item.getSquare_item_id().equals(bean.getSquare_item_id())){
							// The matching entry is replaced by the new bean, keeping its place in
							// the list.
							list.set(i, bean);
							break;
						}
					}
				}
			}
		}
		if(list!=null&&list.size()>0){
			listView.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(list);
			eventAdapter.notifyDataSetChanged();
			
		}else{
			// Unlike deleteSquare, an empty list here only hides the view without reloading.
			listView.setVisibility(View.GONE);
		}
	}

	public CustomScrollView getScrollView() {
		return scrollView;
	}

	/**
	 * Must be called before initData; the adapter is built with the value held at that point.
	 */
	public void setScrollView(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	private void markRead(String message_id) {
		String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().markRead(getContext(), UUID, message_id, new SpaceHttpHandler<BaseBean>(getContext()) {
			@Override
			public void onGetDataSuccess(BaseBean data) {
				
			}
		});
	}

	@Override
	public void clickPublic(int position, SquareInfo info) {
		
	}

	@Override
	public void clickTop(int position, SquareInfo info) {
		
	}

	@Override
	public void clickMove2(int position, SquareInfo info) {
		
	}

	@Override
	public void clickMove1(int position, SquareInfo info) {
		
	}

	@Override
	public void clickDelete(int position, SquareInfo info) {
		if(info!=null&&!StringUtil.isEmpty(info.getSquare_item_id())){
			ccSquareitemDelete(info);
		}
	}
	
	private void ccSquareitemDelete(final SquareInfo bean) {
		String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareitemDelete(getContext(), UUID, bean.getSquare_item_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean data) {
				// Success is broadcast as deleteSquare, which this fragment also receives, so the
				// item is removed locally rather than by reloading.
				if (data.getStatus() == 0) {
					SpaceUtils.showToast(getContext(), "删除成功");
					SquareUserSubject.getInstance().deleteSquare(bean);
				}else{
					DialogNewActivity.actionStart(getContext(), data.getMessage());
				}
			}
			
		});
		
	}

	@Override
	public void clickSave(int position, SquareInfo info) {
		if (info != null) {
			 cloudTransceiverReceivePackage(position,info);
		}
	}
	
	private void cloudTransceiverReceivePackage(int position,SquareInfo bean) {
		if(bean!=null&&!StringUtil.isEmpty(bean.getPackage_id())){
			String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
			// The receiving popup is shown before the request and dismissed by each of the three
			// callbacks below.
			PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), rootView);
			SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), UUID, bean.getPackage_id(),
					new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {
				@Override
				public void onGetDataSuccess(ReceivePackageResultBean data) {
					PopupWindowUtil.getInstance().dismissPopuWindow();
					if (data.getStatus() == 0) {
						// The save count goes up only if the item was not already saved. Example:
						// 3 saves and not saved becomes 4 and saved; saving again leaves 4.
						if(!bean.isIs_saved()){
							bean.setSave_count(bean.getSave_count()+1);
						}
						PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(getContext(), rootView, data);
						bean.setIs_saved(true);
						SquareUserSubject.getInstance().clickItem(4,position, bean);
					}else{
						if(!StringUtil.isEmpty(data.getMessage())){
							DialogNewActivity.actionStart(getContext(), data.getMessage());
						}else{
							DialogNewActivity.actionStart(getContext(), "收录失败");
						}
					}
				}

				@Override
				public void onNetWorkFailure() {
					// These overrides show their own toast text and do not call the superclass
					// handlers.
					SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_network_fail));
					PopupWindowUtil.getInstance().dismissPopuWindow();
				}

				@Override
				public void onNetWorkTimeOut() {
					SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_timeout));
					PopupWindowUtil.getInstance().dismissPopuWindow();
				}
			});
		}
		
	}

	@Override
	public void clickShare(int position, SquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
			String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), UUID,  info.getPackage_id(),info.getSquare_item_id(), 
					info.getSquare_share_id(), "","",new SpaceHttpHandler<FlashListResultBean>(getContext()) {
				@Override
				public void onGetDataSuccess(FlashListResultBean data) {
					// On success the returned share, QR code and poster links are copied onto the
					// item before the share popup opens; share_url and square_share_url both get
					// the same link.
					if (data.getStatus() == 0 && data.data != null) {
						info.setShare_url(data.data.getFlash_transfer_share_url());
						info.setSquare_share_qrcode(data.data.getFlash_transfer_qrcode_url());
						info.setSquare_share_url(data.data.getFlash_transfer_share_url());
						info.setFlash_transfer_poster_url(data.data.getFlash_transfer_poster_url());
						
						PopupWindowUtil.getInstance().showSquareLinkCodePop4(getActivity(),rootView, info,4);
					}else{
						DialogNewActivity.actionStart(getContext(), data.getMessage());
					}
				}
			});
		}
		
	}

	@Override
	public void clickResend(int position, SquareInfo info) {

	}

	@Override
	public void clickRecall(int position, SquareInfo info) {
		if(info!=null&&!StringUtil.isEmpty(info.getSquare_item_id())){
			String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().squareRecall(getContext(), UUID, info.getSquare_item_id(),
					new SpaceHttpHandler<BaseBean>(getContext(), true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					if (data.getStatus() == 0) {
						SpaceUtils.showToast(getContext(), "撤回成功");
						// A recalled item is removed the same way as a deleted one.
						SquareUserSubject.getInstance().deleteSquare(info);
					}else{
						DialogNewActivity.actionStart(getContext(), data.getMessage());
					}
				}
			});
		}
	}

	@Override
	public void clickItem(int activity_type, final int position, SquareInfo info) {
		try{
			if(activity_type==4){
				// Type 4 with a valid index replaces the entry in place; an empty list, an index
				// past the end or another type falls back to a full refresh. A negative position
				// makes list.set throw, which the catch below swallows.
				if(list!=null&&list.size()>0&&position<list.size()){
					list.set(position, info);
					eventAdapter.setDataList(list);
					eventAdapter.notifyDataSetChanged();
				}else{
					refresh();
				}
			}else{
				refresh();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}

	@Override
	public void clickItem(int activity_type, int position, ShowInfo info) {
		
	}

	@Override
	public void changeCCFlashIndex() {
		
	}

	
	@Override
	public void modifySquareBanner(String squareMaterialId) {
		
	}

	@Override
	public void clickHidden(int position, SquareInfo info) {
		if(info!=null&&!StringUtil.isEmpty(info.getSquare_item_id())){
			ccSquareitemHidden(position,info);
		}
	}
	
	private void ccSquareitemHidden(final int position,final SquareInfo info) {
		String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareitemHidden(getContext(), UUID, info.getSquare_item_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean data) {
				if (data.getStatus() == 0) {
					SpaceUtils.showToast(getContext(), "屏蔽成功");
					// Hidden items leave the list through the same deleteSquare broadcast as
					// deleted ones.
					SquareUserSubject.getInstance().deleteSquare(info);
				}else{
					DialogNewActivity.actionStart(getContext(), data.getMessage());
				}
			}
		});
	}

	@Override
	public void clickTransfer(int position, SquareInfo info) {
		
	}

	@Override
	public void clickDownloadFile(SquareFileInfo bean) {
		if(bean!=null){
			downloadOrOpenFile2(bean);
		}
	}
	
	private void downloadOrOpenFile2(SquareFileInfo bean){
		// fileInfo is stored before the permission check, so downloadSuccess can later run this
		// method again for the same file.
		this.fileInfo = bean;
		// Without storage write permission the tips screen is opened with request code 3 and
		// nothing is downloaded.
		if(!PermissionUtils.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")){
			PermissionTipsActivity.actionStart(getActivity(), 3,"");
			return;
		}
		if(bean!=null&&!StringUtil.isEmpty(bean.getFile_url())){
			// A file already on disk is opened directly; otherwise a loading dialog is shown and
			// the download reports back through downloadSuccess or downloadFailed.
			if(SpaceUtils.isFileExistExt(getContext(),bean.getFile_url(),bean.getFile_ext(),bean.getTitle())){
				SpaceUtils.openFileExtName(getContext(),bean.getFile_url(),bean.getFile_ext(),bean.getTitle());
			}else{
				if (dialog == null)
					dialog = new LoadingDialog(getContext());
				 dialog.loadingSoft();
				DownloadFileManager.getInstance().downLoadResFile(getContext(), bean.getFile_url(),bean.getTitle(),bean.getFile_ext(),bean.getTitle(), true, this);
			}
		}
	}

	@Override
	public void downloadSuccess(final String localPath, boolean notification) {
		if(dialog!=null){
			dialog.dismissDialog();
		}
		if(fileInfo!=null){
			// Running the method again goes through the same existence check, which opens the file
			// once it is found.
			downloadOrOpenFile2(fileInfo);
		}
	}

	@Override
	public void downloadFailed(String url, int errorCode, boolean notification) {
		if(dialog!=null){
			dialog.dismissDialog();
		}
		// The failure toast is posted through handler as MSG_DOWN_FAIL instead of being shown
		// directly from the download callback.
		handler.obtainMessage(MSG_DOWN_FAIL,"下载失败").sendToTarget();
	}

	private static final int MSG_DOWN_SUCCESS = 10001;
	private static final int MSG_DOWN_FAIL = 10002;
	private static final int MSG_DOWN_TIPS = 10003;

	/**
	 * MSG_DOWN_FAIL shows msg.obj as a toast, MSG_DOWN_SUCCESS runs downloadOrOpenFile2 again for
	 * fileInfo, and MSG_DOWN_TIPS shows a one-button dialog built from string resources.
	 */
	WeakRefHandler handler = new WeakRefHandler(getContext()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DOWN_SUCCESS:
				try {
					downloadOrOpenFile2(fileInfo);
				} catch (Exception i) {
					i.printStackTrace();
				}
				break;
			case MSG_DOWN_FAIL:
				String error = (String) msg.obj;
				SpaceUtils.showToast(getContext(), error);
				break;
			case MSG_DOWN_TIPS:
				try {
					String path = (String) msg.obj;
					String tips = getString(R.string.str_space_600);
					new CommonDialogNew2.Builder(getContext()).setTitle(getString(R.string.str_space_81)).setContent(tips).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).create().show();
				} catch (Exception i) {
					i.printStackTrace();
				}
				break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 3 is the one downloadOrOpenFile2 passes to PermissionTipsActivity; a denial shows
		// the str_external_storage_set message as a toast.
		if (requestCode == 3) {
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)){
					
				}else {
					SpaceUtils.showToast(getContext(), getString(R.string.str_external_storage_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void clickReceive(int position, SquareInfo info) {
		
	}

	@Override
	public void clickDeleteComment(int position, SquareInfo infoBean) {
		// Opens the delete-comment screen with the item, type 4 and its position.
		SquareDeleteCommentActivity.actionStart(getContext(), infoBean, 4, position);
	}

	@Override
	public void clickDownloadLinkCode(SquareInfo info) {
		
	}

	@Override
	public void clickCopyLinkUrl(SquareInfo info) {
		
	}

	@Override
	public void downloadSquareCode(SquareInfo bean,int activity_type) {
		if(activity_type==4){
			// Only type 4 shows the tip dialog, and it does so through handler.
			handler.obtainMessage(MSG_DOWN_TIPS,"请在您的手机相册中查看下载的二维码图片。").sendToTarget();
		}
	}

	@Override
	public void clickRecommand(final int position,final SquareInfo info) {
		if(info!=null&&!StringUtil.isEmpty(info.getSquare_item_id())){
			// The flag is flipped locally before the request, and the new value decides whether
			// the add or the delete request is sent.
			info.setIs_recommend(!info.isIs_recommend());
			if(info.isIs_recommend()){
				ccSquareRecommandAdd(position,info);
			}else{
				ccSquareRecommandDelete(position,info);
			}
		}
	}
	
	private void ccSquareRecommandAdd(final int position, final SquareInfo bean) {
		String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareRecommandAdd(getContext(), UUID, bean.getSquare_item_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean data) {
				// A successful add only shows a toast; unlike ccSquareRecommandDelete it does not
				// broadcast the item.
				if (data.getStatus() == 0) {
					SpaceUtils.showToast(getContext(), "推荐成功");
				}else{
					DialogNewActivity.actionStart(getContext(), data.getMessage());
				}
			}
			
		});
	}
	
	
	private void ccSquareRecommandDelete(final int position, final SquareInfo bean) {
		String UUID = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareRecommandDelete(getContext(), UUID,bean.getSquare_item_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(BaseBean data) {
				if (data.getStatus() == 0) {
					SpaceUtils.showToast(getContext(), "取消推荐成功");
					// The broadcast lets clickItem put the updated bean back into the list at
					// position.
					SquareUserSubject.getInstance().clickItem(4,position, bean);
				}else{
					DialogNewActivity.actionStart(getContext(), data.getMessage());
				}
			}
		});
	}

}
