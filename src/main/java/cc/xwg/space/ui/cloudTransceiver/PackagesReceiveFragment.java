/*
 * Shows the packages the logged-in user has received as a paged list, fetched ten at a time and
 * appended to one list that the adapter displays. refresh resets to page zero, and the first
 * successful page replaces the old items. loadMore is triggered when the scroll view reports its
 * end and asks for the next page while fewer items are shown than the server total. Callbacks from
 * the package, show, tab and user subjects either reload the list or edit communityList in place
 * by package id. Comment, follow, collect, praise, recall and delete actions each send a request,
 * and on success most of them reload this list or notify ShowUserSubject.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNewReceiveAdapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.PackageListResultBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ChangeUserObserver;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.PackageObserver;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.observer.RedPointManagerSubject;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.ui.show.ModifyShowActivity;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.CustomScrollView;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PackagesReceiveFragment extends BaseFragment implements
		FollowObserver, ShowObserver, IFCommentView, View.OnClickListener, IShowViewNew, ChangeUserObserver, PackageObserver {
	/**
	 * Created lazily by getInstance and never replaced afterwards, so every call after the first
	 * returns the same fragment object.
	 */
	private static PackagesReceiveFragment instance;
	private MyListView listView;
	private EditText etContent;
	private View layout_comment_view;
	private CommentPresenter presenter;

	private EventNewReceiveAdapter eventAdapter;
	/**
	 * The one list that both this fragment and the adapter work on. Fetched pages are appended to
	 * it, package callbacks edit it by id, and it is handed back to the adapter after each change.
	 */
	private ArrayList<PackageInfo> communityList = new ArrayList<PackageInfo>();

	/**
	 * Values for mode. The failure and timeout handlers step pageIndex back only when mode is
	 * MODE_LOADMORE.
	 */
	public final static int MODE_INIT = 0;
	public final static int MODE_REFRESH = 1;
	public final static int MODE_LOADMORE = 2;

	/**
	 * id_2, operateType and commentId are stored by clickComment(String, int, String) and read
	 * later by sendComment to choose which comment call to make.
	 */
	private String id_2;
	private int operateType;
	private String commentId;
	private CustomScrollView scrollView;
	private TextView nodata;
	/**
	 * Page size. pageIndex is the zero-based page, and both fields are read when the list request
	 * is sent.
	 */
	private int pageCount = 10;
	private int pageIndex = 0;
	// 当前的状态，是初始化，刷新数据，还是加载更多
	private int mode;
	/**
	 * Item count reported by the server. It is updated only when a page brings at least one item,
	 * and both hasMore and onScrollToEnd compare against it.
	 */
	private int total;
	/**
	 * Sent with every list request. It starts at 1 and is replaced through refreshData(int, int).
	 */
	private int expired = 1;
	private int type;
	/**
	 * Subtracted from total in hasMore. It is reset to 0 whenever the first page replaces the
	 * list.
	 */
	private int deleteTotal;

	public static PackagesReceiveFragment getInstance() {
		if(instance == null)
			instance = new PackagesReceiveFragment();
		return instance;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	protected int setContentLayout() {
		return R.layout.fragment_packages_receive;
	}

	@Override
	public void findViews() {
		listView = (MyListView) rootView.findViewById(R.id.hot_list_view);
		etContent = (EditText) rootView.findViewById(R.id.etContent);
		layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
		presenter = new CommentPresenter(new ImplContentDataMode(), this);
		nodata = (TextView) rootView.findViewById(R.id.no_data);
	}

	@Override
	public void setListener() {
		rootView.findViewById(R.id.send).setOnClickListener(this);
		ChangeTabSubject.getInstance().registerDataSubject(this);
		
		PackageUserSubject.getInstance().unregisterDataSubject(this);
		PackageUserSubject.getInstance().registerDataSubject(this);
		ShowUserSubject.getInstance().unregisterDataSubject(this);
		ShowUserSubject.getInstance().registerDataSubject(this);
	}

	@Override
	public void initData() {
		eventAdapter = new EventNewReceiveAdapter(getContext(), communityList, 5,
				this, scrollView);
		eventAdapter.setShowFollow(true);
		listView.setAdapter(eventAdapter);
        refresh();
	}

	private void loadMore() {
		mode = MODE_LOADMORE;
		// pageIndex is raised before the request is sent, and the success handler uses it to tell
		// whether the result is a first page. A failed or timed-out load steps it back.
		pageIndex++;
		// Example: after the first page, pageIndex goes from 0 to 1 and count = 10 * (1 + 1) = 20.
		int count = pageCount * (pageIndex + 1);
		getDateList(count, pageIndex);
	}

	/**
	 * Example: total 25 and deleteTotal 0 with 20 items loaded gives true, and with 25 loaded
	 * gives false. A null list counts as having nothing more.
	 */
	protected boolean hasMore() {
		if (communityList == null) {
			return false;
		}
		return communityList.size() < (total - deleteTotal);
	}

	private void getDateList(int count, int page) {
		RequestParams param = new RequestParams();
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
    	final String uuid = loginInfo.getUuid();
    	// The request reads the fields pageIndex, pageCount and expired when it is sent, so mode
    	// and pageIndex must be set before this call.
    	SpaceHttpRequest.getInstance().cloudTransceiverGetReceivedPackages(getContext(),
				uuid, pageIndex, pageCount,expired , new SpaceHttpHandler<PackageListResultBean>(getContext()) {

			@Override
			public void onGetDataSuccess(PackageListResultBean resultBean) {
				listView.setVisibility(View.VISIBLE);


				// Only a first-page result clears the red-point notification and the badge count
				// keyed by 3.
				if (pageIndex == 0) {
					RedPointManagerSubject.getInstance().clearNotify(3,getContext());
					SpaceUtils.setBadgeCountData(getContext(), 3);
				}
				// Old items are dropped only when the first page succeeds, so a failed refresh
				// leaves the previous list on screen. An empty first page still clears the list,
				// and the list view is then hidden below.
				if (pageIndex == 0 && communityList != null && communityList.size() > 0) {
					communityList.clear();
					deleteTotal = 0;
				}
				if (resultBean != null) {
					// An empty or missing page changes neither total nor the list, so the next
					// scroll to the end will ask again.
					if (resultBean.list != null && resultBean.list.size() > 0) {
						total = resultBean.total;
						List<PackageInfo> detailList = new ArrayList<>();
						for (PackageInfo result : resultBean.list) {
							detailList.add(result);
						}
						communityList.addAll(detailList);
						eventAdapter.setDataList(communityList);
						eventAdapter.notifyDataSetChanged();
					} 
				}
				// Whether the list view is shown depends only on whether any items remain after
				// the merge.
				if(communityList != null && communityList.size() >0) {
					listView.setVisibility(View.VISIBLE);
				}else {
					listView.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				// Only a load-more step is undone, and the pageIndex > 0 guard keeps the index
				// from going negative. A failed refresh leaves pageIndex at 0.
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
			}
		});
	}

	/**
	 * pageIndex is set to 0 before the request so that the success handler treats the reply as a
	 * first page and replaces the list instead of appending to it.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		int count = pageCount * (pageIndex + 1);
		getDateList(count, pageIndex);
	}
	@Override
	public void onUserChange() {
		refresh();
	}

	protected String getEmptyViewDesc() {
		return "";
	}

	/**
	 * Builds a placeholder view whose text comes from getEmptyViewDesc, which is empty here, and
	 * hides its arrow image.
	 */
	protected View getEmptyView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
		((TextView) view.findViewById(R.id.tvEmptyDesc)).setText(getEmptyViewDesc());
		view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void addFollowFriend(String ccid) {
		updateFollowData(ccid, 0);
	}

	@Override
	public void removeFollowFriend(String ccid) {
		updateFollowData(ccid, 1);
	}
	// type: 0:add，1:remove
	private void updateFollowData(String ccid, int type) {
		if(communityList != null && communityList.size() >0) {
			for (int i = 0; i < communityList.size(); i++) {
				
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The subjects registered in setListener are released here, so they stop calling back
		// into this fragment after destruction.
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
		ShowUserSubject.getInstance().unregisterDataSubject(this);
		PackageUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void clickItem(int source, int pos, ShowInfo bean) {
		if(source == 5) {
			try {
				if(communityList != null && communityList.size() > 0) {
					if(pos < communityList.size()) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void clickComment(String id, int position, String commentId) {
		layout_comment_view.setVisibility(View.VISIBLE);
		id_2 = id;
		operateType = position;
		this.commentId = commentId;
	}

	@Override
	public String getCommentMsg() {
		// The text is trimmed, so input made only of spaces comes back as an empty string.
		return etContent.getText().toString().trim();
	}

	@Override
	public void setCommentMsg(String message) {
		etContent.setText(message);
	}

	@Override
	public void clearCommentMsg() {
		etContent.setText("");
	}

	@Override
	public void commentFaile(String message) {

	}

	@Override
	public void commentSuccess(ArrayList<SquareCommentBean> list) {

	}

	@Override
	public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> mList) {

	}

	@Override
	public void commentSuccess(String commentId) {
		SpaceUtils.showToast(getContext(), "发送成功");
		SpaceUtils.hideSoftInput(getActivity());
		clearCommentMsg();
		layout_comment_view.setVisibility(View.GONE);
		refresh();
	}

	private void sendComment() {
		// The display name is the real name when it is set and falls back to the account name when
		// it is null.
		LoginInfo myInfo = SpaceApplication.getInstance().getLoginInfo();
		String uName;
		if (myInfo.getRealname() == null) {
			uName = myInfo.getName();
		} else {
			uName = myInfo.getRealname();
		}
		if (null != myInfo) {
			// With operateType 1, the comment goes to id_2 with empty reply fields. With 2,
			// commentId is passed as both ids and the user's own face and name fill both slots.
			// Any other value sends nothing.
			if (operateType != 1) {
				if (operateType == 2) {
					this.presenter.comment(getContext(), commentId, commentId, operateType + "", myInfo.getFaceimg(), uName,
                               myInfo.getFaceimg(), uName);
               }
           } else {
        	   this.
				presenter.comment(getContext(), commentId, id_2, operateType + "", myInfo.getFaceimg(), uName, "", "");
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
	public void deleteComment(String commentId, int source) {
		this.commentId = commentId;
		if(source == 5) {
			presenter.delComment(getContext(), this.commentId, new SpaceHttpHandler(getContext()) {
				@Override
				public void onGetDataSuccess(Object response) {
					// The raw response is parsed with Gson. Status 1 counts as success here,
					// unlike the follow and collect handlers, where 0 does. Any other status shows
					// a dialog, and a null or empty response does nothing.
					if (response != null && !StringUtil.isEmpty(response.toString())) {
						BaseBean baseBean = new Gson().fromJson(response.toString(), BaseBean.class);
						if (baseBean != null && baseBean.getStatus() == 1) {
							SpaceUtils.showToast(getContext(), "删除成功");
							refresh();
						} else {
							DialogNewActivity.actionStart(getContext(), "删除失败");
						}
					}
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			sendComment();
			break;
		}
	}

	@Override
	public void clickBack() {
		layout_comment_view.setVisibility(View.GONE);
	}

	//收藏
	@Override
	public void clickCollect(ShowInfo bean) {
		if(bean != null) {
			if(bean.isCollect()) {
				unCollect(bean);
			}else {
				addCollect(bean);
			}
		}
	}

	//关注
	@Override
	public void clickFollow(ShowInfo bean) {
		if(bean != null) {
			if(bean.isFollow()) {
				unFollow(bean);
			}else {
				addFollow(bean);
			}
		}
	}

	/**
	 * 发送关注
	 */
	private void addFollow(final ShowInfo bean) {
		String myuuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The author ccid is turned into a string by concatenation before it is sent.
		String ccid2 = bean.getAuthor_ccid()+"";
		SpaceHttpRequest.getInstance().addFollow(getContext(), myuuid,ccid2, new SpaceHttpHandler<BaseBean>(getContext(),false) {
			@Override
			public void onGetDataSuccess(BaseBean bean1) {
				// The bean is marked as followed only on status 0. FollowSubject then gets the
				// ccid, and ShowUserSubject reloads its observers. Other statuses show the server
				// message in a dialog.
				if (bean1.getStatus() == 0) {
					bean.setFollow(true);
					FollowSubject.getInstance().addFollow(bean.getAuthor_ccid()+"");
					SpaceUtils.showToast(getContext(), "关注成功");
					ShowUserSubject.getInstance().refreshData();
				} else {
					DialogNewActivity.actionStart(getContext(), bean1.getMessage());
				}
			}
		});
	}
	/**
	 * 取消关注
	 */
	private void unFollow(final ShowInfo bean) {
		String myuuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String ccid2 = bean.getAuthor_ccid()+"";
		SpaceHttpRequest.getInstance().removeFollow(getContext(), myuuid,ccid2 ,  new SpaceHttpHandler<BaseBean>(getContext(),false) {
			@Override
			public void onGetDataSuccess(BaseBean bean1) {
				// Mirrors addFollow: on status 0 the flag is cleared, FollowSubject drops the ccid
				// and ShowUserSubject reloads. Otherwise the server message is shown.
				if (bean1.getStatus() == 0) {
					bean.setFollow(false);
					SpaceUtils.showToast(getContext(), "取消关注成功");
					FollowSubject.getInstance().removeFollow(bean.getAuthor_ccid()+"");
					ShowUserSubject.getInstance().refreshData();
				} else {
					DialogNewActivity.actionStart(getContext(), bean1.getMessage());
				}
			}
		});
	}
	
	/**
	 * 发送收藏
	 */
	private void addCollect(final ShowInfo bean) {
		String myuuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showCollectAdd(getContext(), myuuid,bean.getShow_id(),
				new SpaceHttpHandler<BaseBean>(getContext(),false) {

					@Override
					public void onGetDataSuccess(BaseBean bean1) {
						// The collect flag is set only on status 0. This list is not reloaded, but
						// ShowUserSubject is.
						if (bean1.getStatus() == 0) {
							bean.setCollect(true);
							SpaceUtils.showToast(getContext(), "收藏成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(getContext(), bean1.getMessage());
						}
					}

				});
	}

	/**
	 * 取消收藏
	 */
	private void unCollect(final ShowInfo bean) {
		String myuuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		bean.getAuthor_ccid();
		SpaceHttpRequest.getInstance().showCollectRemove(getContext(), myuuid,bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(),false) {

					@Override
					public void onGetDataSuccess(BaseBean bean1) {
						// On status 0 the collect flag is cleared and ShowUserSubject is notified.
						// Otherwise the server message is shown.
						if (bean1.getStatus() == 0) {
							bean.setCollect(false);
							SpaceUtils.showToast(getContext(), "取消收藏成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(getContext(), bean1.getMessage());
						}
					}
				});
	}

	/**
	 * 撤回
	 */
	private void showRecall(final ShowInfo bean) {
		String myuuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showRecall(getContext(), myuuid, bean.getShow_id(),
				new SpaceHttpHandler<BaseBean>(getContext(),false) {

					@Override
					public void onGetDataSuccess(BaseBean bean1) {
						// Runs for every response that reaches the success handler. It clears the
						// bean's collect flag, then reloads ShowUserSubject observers and this
						// list.
						bean.setCollect(false);
						SpaceUtils.showToast(getContext(), "撤回成功");
						ShowUserSubject.getInstance().refreshData();
						refresh();
					}

				});
	}
	
	/**
	 * 删除
	 */
	private void showRemove(final ShowInfo bean) {
		String myuuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showRemove(getContext(), myuuid, bean.getShow_id(),
				new SpaceHttpHandler<BaseBean>(getContext(),false) {

					@Override
					public void onGetDataSuccess(BaseBean bean1) {
						// Like showRecall, the flag is cleared and a toast shown on every success
						// response. Here this list is reloaded before ShowUserSubject.
						bean.setCollect(false);
						SpaceUtils.showToast(getContext(), "删除成功");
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
		ModifyShowActivity.actionStart(getActivity(), bean);
	}
	private void resendShow(ShowInfo bean) {
		String jsonStr;
		if(bean.getShow_urls() != null && bean.getShow_urls().size() >0) {
			Gson gson = new Gson();
			jsonStr = gson.toJson(bean.getShow_urls());
		}
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		final String uuid = loginInfo.getUuid();
		// Sends the show's id, title and description. Status 0 reloads this list and the show
		// subject. Otherwise the server message is shown, or a fixed failure text when the message
		// is empty.
		SpaceHttpRequest.getInstance().showModify(getContext(), uuid, bean.getShow_id(), bean.getTitle(), bean.getDescription(),new SpaceHttpHandler<BaseBean>(getContext()) {

					@Override
					public void onGetDataSuccess(BaseBean baseBean) {
						if(baseBean.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "重发成功");
							refresh();
							ShowUserSubject.getInstance().refreshData();
						} else {
							if(!StringUtil.isEmpty(baseBean.getMessage())) {
								DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(), "重发失败");
							}
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						// These overrides replace the base handler's reaction to timeouts and
						// network failures with toasts built from string resources.
						SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_timeout));
					}

					@Override
					public void onNetWorkFailure() {
						SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_network_fail));
					}
		});
	}
	@Override
	public void refreshData() {
		LogUtils.error("refreshData1");
		refresh();
	}

	@Override
	public void clickPraise(ShowInfo bean) {
		doPraise(bean);
	}

	@Override
	public void clickComment(ShowInfo bean) {
		// Opens the comment screen. operateType is passed as the string "1", and the bean goes
		// under the key "activity_info".
		Intent it = new Intent(getContext(), CommentActivity.class);
		it.putExtra("operateType", 1 + "");
		it.putExtra("id", bean.getShow_id());
		it.putExtra("activity_info", bean);
		startActivity(it);
	}
	private void doPraise(final ShowInfo bean) {
		
		final String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		final String showId = bean.getShow_id();
		SpaceApplication.getInstance().getLoginInfo().getRealname();
		// Sends a like request for the show id. Status 0 reloads the whole list from page zero,
		// and any other status shows the server message.
		SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, showId, new SpaceHttpHandler<LikeAutoBean>(getContext(),false) {

			@Override
			public void onGetDataSuccess(LikeAutoBean likeAutoBean) {

				if(likeAutoBean.getStatus() == 0) {
					refresh();
				} else {
					DialogNewActivity.actionStart(getContext(), likeAutoBean.getMessage());
				}
			}
		});
	}
	@Override
	public void clickEdit(ShowInfo bean) {
		ModifyShowActivity.actionStart(getActivity(), bean);
	}

	@Override
	public void changeCCFlashIndex() {

	}

	@Override
	public void onSupserUser() {

	}

	@Override
	public void onScrollToStart() {

	}

	@Override
	public void onScrollToEnd() {
		if(eventAdapter != null) {
			// Compares the adapter's count directly with total and skips when the fragment is
			// hidden, so a background tab does not page. Example: total 25 with 20 shown calls
			// loadMore, which raises pageIndex to 2 when one page has already been loaded beyond
			// the first.
			if (eventAdapter.getCount() < total && !isHidden()) {
				loadMore();
			}
		}
	}
	@Override
	public void refreshData(int type) {
		// Only type 4 reloads; any other type is ignored.
		if(type == 4) {
			refresh();
		}
	}
	@Override
	public void addPackage(PackageInfo pac) {

	}
	@Override
	public void deletePackage(PackageInfo pac) {
		// Entries with a null or empty package id are skipped, and the first entry whose id
		// matches is removed. The break right after remove stops the for-each from advancing its
		// iterator over the changed list, which would throw ConcurrentModificationException.
		if (communityList != null && !StringUtil.isEmpty(pac.getPackage_id()) && communityList != null
				&& communityList.size() > 0) {
			for (PackageInfo pkg : communityList) {
				if (pkg == null || StringUtil.isEmpty(pkg.getPackage_id()))
					continue;

				if (pkg.getPackage_id().equals(pac.getPackage_id())) {
					communityList.remove(pkg);
					break;
				}
			}
		}

		// After a delete, the adapter gets the list again, or the list view is hidden when nothing
		// is left.
		if (communityList != null && communityList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(communityList);
			eventAdapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
		}
	}
	@Override
	public void modifyPackage(PackageInfo pac) {
		if (communityList != null && !StringUtil.isEmpty(pac.getPackage_id()) && communityList != null
				&& communityList.size() > 0) {
			// An index loop lets the matching entry be replaced in place with the passed object,
			// so its position in the list stays the same.
			for (int i = 0; i < communityList.size(); i++) {
				PackageInfo pkg = communityList.get(i);
				if (pkg == null || StringUtil.isEmpty(pkg.getPackage_id())) {
					continue;
				} else {
					if (pkg.getPackage_id().equals((pac.getPackage_id()))) {
						communityList.set(i, pac);
						break;
					}
				}
			}
		}
		if (communityList != null && communityList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(communityList);
			eventAdapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
		}
	}
	@Override
	public void clickLast() {

	}

	@Override
	public void clickRank(int rank) {

	}
	@Override
	public void downloadSquareCode(PackageInfo bean) {

	}
	@Override
	public void refreshPackage() {
		refresh();
	}

	@Override
	public void refreshData(int type, int expired) {
		// Both values are always stored, but only type 1 hides the list and reloads with the new
		// expired value. Other types keep the value for the next request.
		this.type = type;
		this.expired = expired;
		if(this.type == 1) {
			listView.setVisibility(View.GONE);
			refresh();
		}
	}

	@Override
	public void sendPackagesLink() {

	}

	@Override
	public void sendPackagesQcode() {

	}

	public CustomScrollView getScrollView() {
		return scrollView;
	}

	/**
	 * Must be set before initData, because the adapter is given this view when it is built.
	 */
	public void setScrollView(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	//标记已读
	private void markRead(String package_id) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// Sends the mark-read request for one package id. The reply is not used.
		SpaceHttpRequest.getInstance().markRead(getContext(), uuid, package_id,new SpaceHttpHandler<BaseBean>(getContext()) {
			@Override
			public void onGetDataSuccess(BaseBean baseBean) {

			}

		});
	}
}
