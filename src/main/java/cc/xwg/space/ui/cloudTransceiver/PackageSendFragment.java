/*
 * Shows the logged-in user's sent packages as a paged list and reloads it when other screens
 * report changes. refresh() resets to page 0 and getDateList() fetches that page. The success
 * handler clears the list on page 0, drops status-3 items, appends the rest and updates the
 * adapter; onScrollToEnd() drives loadMore() for later pages. The fragment registers with
 * ShowUserSubject, ChangeTabSubject and PackageUserSubject in setListener() and unregisters in
 * onDestroy(). Comment, follow, collect, praise and delete actions call the server and then
 * refresh. QR-code download callbacks go through the handler, which shows a dialog or a toast.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNewSendAdapter;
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
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.CustomScrollView;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PackageSendFragment extends BaseFragment implements FollowObserver,
		ShowObserver, IFCommentView, View.OnClickListener, IShowViewNew,
		ChangeUserObserver, PackageObserver, DownloadFileManager.DownloadFileListener {

	private MyListView listView;
	/**
	 * Backing list shared with the adapter; it holds only items whose status is not 3, so its size
	 * can be below total.
	 */
	private ArrayList<PackageInfo> communityList = new ArrayList<PackageInfo>();
	private EventNewSendAdapter eventAdapter;
	/**
	 * Page size sent to the server on every list request.
	 */
	private int pageCount = 10;
	/**
	 * Zero-based page last requested; page 0 makes the success handler replace the list instead of
	 * appending.
	 */
	private int pageIndex = 0;
	/**
	 * Server-side item count taken from the last non-empty response, including items later
	 * filtered out.
	 */
	private int total;
	private int mode;// 判断刷新还是加载更多

	public static final int MODE_INIT = 0; // 首次进入
	public static final int MODE_REFRESH = 1;// 刷新
	public static final int MODE_LOADMORE = 2;// 加载更多

	private int type;

	private CommentPresenter presenter;
	private EditText etContent;
	private View layout_comment_view;
	private String id_2, commentId;
	private int operateType;
	private TextView nodata;
	/**
	 * Number of status-3 items skipped since the list was last cleared, so total minus deleteTotal
	 * is the count that can still be shown.
	 */
	private int deleteTotal;
	/**
	 * Sent with every list request; refreshData(int, int) can change it.
	 */
	private int expired = 1;
	private LoadingDialog dialog;
	/**
	 * Package whose QR code is to be downloaded; set by downloadSquareCode and read again in
	 * onRequestPermissionsResult.
	 */
	private PackageInfo info;
	private CustomScrollView scrollView;

	/**
	 * Moves download results to message handling: 10001 shows a dialog with str_space_602, 10002
	 * toasts the text carried in msg.obj, and 10003 shows a dialog with str_space_600. The
	 * dialogs' confirm listeners do nothing beyond closing.
	 */
	WeakRefHandler handler = new WeakRefHandler(getContext()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:// 下载成功
				// Dialog building sits in a try so that an exception here is only logged and does
				// not escape handleMessage.
				try {
					String message = (String) msg.obj;
					String message2 = getString(R.string.str_space_602);
					new CommonDialogNew2.Builder(getContext())
							.setTitle(getString(R.string.str_space_81))
							.setContent(message2).setIsCouple(false)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10002:
				String message1 = (String) msg.obj;
				SpaceUtils.showToast(getContext(), message1);
				break;
			case 10003:// 选择下载二维码
				try {
					String message3 = (String) msg.obj;
					String message4 = getString(R.string.str_space_600);
					new CommonDialogNew2.Builder(getContext())
							.setTitle(getString(R.string.str_space_81))
							.setContent(message4).setIsCouple(false)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							}).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_package_send;
	}

	@Override
	public void findViews() {
		listView = (MyListView) rootView.findViewById(R.id.hot_list_view);
		etContent = (EditText) rootView.findViewById(R.id.etContent);
		layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
		// The presenter gets this fragment as its view, so comment results come back through
		// commentSuccess and the other IFCommentView callbacks below.
		presenter = new CommentPresenter(new ImplContentDataMode(), this);
		nodata = (TextView) rootView.findViewById(R.id.no_data);
	}

	@Override
	public void setListener() {
		rootView.findViewById(R.id.send).setOnClickListener(this);
		ShowUserSubject.getInstance().registerDataSubject(this);
		ChangeTabSubject.getInstance().registerDataSubject(this);
		// Unregisters before registering, so the fragment is taken off PackageUserSubject before
		// being added back.
		PackageUserSubject.getInstance().unregisterDataSubject(this);
		PackageUserSubject.getInstance().registerDataSubject(this);
	}

	@Override
	public void initData() {
		// Passes the scrollView field as it stands, so setScrollView must run before initData for
		// the adapter to receive a non-null view.
		eventAdapter = new EventNewSendAdapter(getContext(), communityList,
				5, this, scrollView);
		eventAdapter.setShowFollow(true);
		listView.setAdapter(eventAdapter);
		refresh();
	}

	// 加载更多
	private void loadMore() {
		mode = MODE_LOADMORE;
		// Advancing pageIndex past 0 makes the success handler append the next page. For example,
		// after the first page pageIndex becomes 1 and items 11 to 20 are added.
		pageIndex = pageIndex + 1;
		getDateList(pageCount * (0 + pageIndex + 1), pageIndex);
	}

	/**
	 * True while fewer items are shown than the server can still supply. For example, total 25
	 * with deleteTotal 3 gives 22, so a list of 20 has more; a null list has none.
	 */
	protected boolean hasMore() {
		if (communityList == null) {
			return false;
		} else {
			if (communityList.size() < total - deleteTotal) {
				return true;
			}
			return false;
		}
	}

	// 获取寄出的包裹列表
	private void getDateList(final int pageCount, final int pagerIndex) {

		RequestParams requestParams = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The request is built from the fields pageIndex, this.pageCount (10) and expired,
		// together with the logged-in user's uuid.
		SpaceHttpRequest.getInstance().cloudTransceiverGetSendPackages(
				getContext(), uuid, pageIndex, this.pageCount, expired,
				new SpaceHttpHandler<PackageListResultBean>(getContext()) {

					@Override
					public void onGetDataSuccess(PackageListResultBean rb) {
						listView.setVisibility(View.VISIBLE);
						// pageIndex is read when the response arrives, so a refresh or loadMore
						// made while a request is pending decides whether this response replaces
						// or extends the list.
						if (pageIndex == 0) {// 下拉刷新
							if (communityList != null && communityList.size() > 0) {
								communityList.clear();
								// deleteTotal restarts with the list so it only counts filtered
								// items among those loaded since the last page 0.
								deleteTotal = 0;
							}
						}
						// An empty or null response leaves total and the list unchanged; only the
						// visibility check below still runs.
						if (rb != null && rb.list != null && rb.list.size() > 0) {
							total = rb.total;
							List<PackageInfo> newList = new ArrayList<PackageInfo>();
							for (PackageInfo si : rb.list) {
								// Status 3 packages are not shown; each one raises deleteTotal so
								// hasMore still subtracts it from total.
								if (si.getStatus() != 3) {
									newList.add(si);
								} else {
									deleteTotal++;
								}
							}
							communityList.addAll(newList);
							eventAdapter.setDataList(communityList);
							eventAdapter.notifyDataSetChanged();
						}
						// The list view is hidden when nothing remains to show, for example when
						// page 0 returns only status-3 items.
						if (communityList != null && communityList.size() > 0) {
							listView.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.GONE);
						}

					}

				});
	}

	private void refresh() {
		mode = MODE_REFRESH;
		// MODE_INIT is 0, so this resets paging to the first page and makes the next response
		// replace the list.
		pageIndex = MODE_INIT;
		getDateList(pageCount * (0 + pageIndex + 1), pageIndex);
	}

	@Override
	public void onUserChange() {
		refresh();
	}

	protected String getEmptyViewDesc() {
		return "";
	}

	protected View getEmptyView() {
		// Builds an empty-state view with its arrow hidden and text from getEmptyViewDesc, which
		// subclasses may override.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_empty, null);
		TextView tvEmptyDesc = (TextView) view.findViewById(R.id.tvEmptyDesc);
		tvEmptyDesc.setText(getEmptyViewDesc());
		view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void addFollowFriend(String friendId) {
		updateFollowData(friendId, 0);
	}

	@Override
	public void removeFollowFriend(String friendId) {
		updateFollowData(friendId, 1);
	}

	private void updateFollowData(String friendId, int follow) {
		if (communityList != null && communityList.size() > 0) {
			for (int index = 0; index < communityList.size(); index++) {

			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShowUserSubject.getInstance().unregisterDataSubject(this);
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
		PackageUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	};

	@Override
	public void clickItem(int type, int position, ShowInfo bean) {
		if (type == 5) {
			try {
				if (communityList != null && communityList.size() > 0) {
					communityList.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void clickComment(String id, int operateType, String commentId) {
		// Opens the comment input and records its target. sendComment reads id_2, operateType and
		// commentId when the send button is pressed.
		layout_comment_view.setVisibility(View.VISIBLE);
		this.id_2 = id;
		this.operateType = operateType;
		this.commentId = commentId;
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

	/**
	 * After a successful comment the keyboard and input panel are closed, the text is cleared and
	 * the whole list reloads from page 0.
	 */
	@Override
	public void commentSuccess(String commentId) {
		SpaceUtils.showToast(getContext(), "发送成功");
		SpaceUtils.hideSoftInput(getActivity());
		clearCommentMsg();
		layout_comment_view.setVisibility(View.GONE);

		refresh();
	}

	private void sendComment() {
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		String name = "";
		// Falls back to the login name when no real name is set.
		if (loginInfo.getRealname() == null) {
			name = loginInfo.getName();
		} else {
			name = loginInfo.getRealname();
		}
		// Type 1 comments on id_2 with no reply target. Type 2 passes commentId as both ids and
		// uses the user's own face image and name as the reply target. Any other type sends
		// nothing.
		if (operateType == 1 && loginInfo != null) {
			presenter.comment(getContext(), commentId, id_2,
					"" + operateType, loginInfo.getFaceimg(), name, "", "");
		} else if (operateType == 2) {
			presenter.comment(getContext(), commentId, commentId,
					"" + operateType, loginInfo.getFaceimg(), name,
					loginInfo.getFaceimg(), name);
		}
	}

	@Override
	public void deleteComment(String commentId, int type) {
		this.commentId = commentId;
		// Only type 5 sends a delete request. The response is parsed from its string form into
		// BaseBean, and a status of 1 counts as success here, while the follow and collect
		// handlers treat 0 as success.
		if (type == 5) {
			presenter.delComment(getContext(), this.commentId,
					new SpaceHttpHandler(getContext()) {

						@Override
						public void onGetDataSuccess(Object entity) {
							if (entity != null
									&& !StringUtil.isEmpty(entity.toString())) {
								BaseBean bb = new Gson().fromJson(
										entity.toString(), BaseBean.class);
								if (bb != null && bb.getStatus() == 1) {
									SpaceUtils.showToast(getContext(), "删除成功");
									refresh();
								} else {
									DialogNewActivity.actionStart(getContext(),
											"删除失败");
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

		default:
			break;
		}
	}

	@Override
	public void clickBack() {
		layout_comment_view.setVisibility(View.GONE);

	}

	/**
	 * Toggles on the bean's current collect flag; a null bean is ignored.
	 */
	@Override
	public void clickCollect(ShowInfo bean) {
		if (bean == null) {
			return;
		}
		if (bean.isCollect()) {
			unCollect(bean);
		} else {
			addCollect(bean);
		}
	}

	/**
	 * Toggles on the bean's current follow flag; a null bean is ignored.
	 */
	@Override
	public void clickFollow(ShowInfo bean) {
		if (bean == null) {
			return;
		}
		if (bean.isFollow()) {
			unFollow(bean);
		} else {
			addFollow(bean);
		}
	}

	private void addFollow(final ShowInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String friendUuid = "" + bean.getAuthor_ccid();
		SpaceHttpRequest.getInstance().addFollow(getContext(), uuid, friendUuid,
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bb) {
						// Status 0 means success: the bean is updated in place, FollowSubject is
						// told about the author's ccid, and ShowUserSubject asks its observers to
						// refresh. Any other status shows the server's message.
						if (bb.getStatus() == 0) {
							bean.setFollow(true);
							FollowSubject.getInstance().addFollow(
									"" + bean.getAuthor_ccid());
							SpaceUtils.showToast(getContext(), "关注成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(getContext(), bb.getMessage());
						}
					}

				});
	}

	private void unFollow(final ShowInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String friendUuid = "" + bean.getAuthor_ccid();
		SpaceHttpRequest.getInstance().removeFollow(getContext(), uuid,
				friendUuid, new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bb) {
						// Same as addFollow in reverse: the follow flag is cleared and
						// FollowSubject removes the author's ccid.
						if (bb.getStatus() == 0) {
							bean.setFollow(false);
							SpaceUtils.showToast(getContext(), "取消关注成功");
							FollowSubject.getInstance().removeFollow(
									"" + bean.getAuthor_ccid());
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(getContext(), bb.getMessage());
						}
					}

				});
	}

	private void addCollect(final ShowInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String id = bean.getShow_id();
		SpaceHttpRequest.getInstance().showCollectAdd(getContext(), uuid, id,
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bb) {
						// On status 0 only the bean's collect flag changes; the list is not
						// reloaded, and ShowUserSubject observers are asked to refresh.
						if (bb.getStatus() == 0) {
							bean.setCollect(true);
							SpaceUtils.showToast(getContext(), "收藏成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(getContext(), bb.getMessage());
						}
					}

				});
	}

	private void unCollect(final ShowInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String id = bean.getShow_id();
		String friendUuid = "" + bean.getAuthor_ccid();
		SpaceHttpRequest.getInstance().showCollectRemove(getContext(), uuid, id,
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bb) {
						if (bb.getStatus() == 0) {
							bean.setCollect(false);
							SpaceUtils.showToast(getContext(), "取消收藏成功");
							ShowUserSubject.getInstance().refreshData();
						} else {
							DialogNewActivity.actionStart(getContext(), bb.getMessage());
						}
					}

				});
	}

	private void showRecall(final ShowInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showRecall(getContext(), uuid,
				bean.getShow_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bb) {
						// Acts on any response that reaches onGetDataSuccess without checking its
						// status: it clears the collect flag, notifies ShowUserSubject observers
						// and reloads this list.
						bean.setCollect(false);
						SpaceUtils.showToast(getContext(), "撤回成功");
						ShowUserSubject.getInstance().refreshData();
						refresh();
					}

				});
	}

	private void showRemove(final ShowInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showRemove(getContext(), uuid,
				bean.getShow_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(BaseBean bb) {
						// Like showRecall, this does not look at the response status before
						// reporting success and reloading.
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

	private void resendShow(final ShowInfo bean) {
		String show_urls = "";
		if (bean.getShow_urls() != null && bean.getShow_urls().size() > 0) {
			show_urls = new Gson().toJson(bean.getShow_urls());
		}
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().showModify(getContext(), uuid,
				bean.getShow_id(), bean.getTitle(), bean.getDescription(),
				new SpaceHttpHandler<BaseBean>(getContext()) {

					@Override
					public void onNetWorkTimeOut() {
						// Timeout and network failure are shown as toasts using the fragment's own
						// context resources.
						SpaceUtils.showToast(PackageSendFragment.this
								.getContext(),
								PackageSendFragment.this.getContext().getResources().getString(
										R.string.str_timeout));

					}

					@Override
					public void onNetWorkFailure() {
						SpaceUtils.showToast(PackageSendFragment.this
								.getContext(),
								PackageSendFragment.this.getContext().getResources().getString(
										R.string.str_network_fail));

					}

					@Override
					public void onGetDataSuccess(BaseBean bb) {
						if (bb.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "重发成功");
							refresh();
							ShowUserSubject.getInstance().refreshData();
						} else {
							// Falls back to a fixed failure text when the server returns no
							// message.
							if (!StringUtil.isEmpty(bb.getMessage())) {
								DialogNewActivity.actionStart(getContext(),
										bb.getMessage());
							}else {
								DialogNewActivity.actionStart(getContext(),
										"重发失败");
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
	public void clickPraise(ShowInfo bean) {
		doPraise(bean);
	}

	@Override
	public void clickComment(ShowInfo bean) {
		Intent intent = new Intent(getContext(), CommentActivity.class);
		// The comment screen receives operateType as the string "1", plus the show id and the
		// whole bean.
		intent.putExtra("operateType", "1");
		intent.putExtra("id", bean.getShow_id());
		intent.putExtra("activity_info", bean);
		startActivity(intent);
	}

	private void doPraise(final ShowInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String id = bean.getShow_id();
		String realName = SpaceApplication.getInstance().getLoginInfo()
				.getRealname();
		SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, id,
				new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(LikeAutoBean lb) {
						// A successful like reloads the full list from page 0 instead of changing
						// the item in place.
						if (lb.getStatus() == 0) {
							refresh();
						} else {
							DialogNewActivity.actionStart(
									getContext(), lb.getMessage());
						}

					}

				});
	}

	@Override
	public void clickEdit(ShowInfo bean) {
		ModifyShowActivity.actionStart(getActivity(), bean);
	}

	@Override
	public void onScrollToEnd() {
		// Loads the next page only while the adapter shows fewer rows than the server total and
		// the fragment is not hidden, so a hidden tab does not page in the background.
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

	@Override
	public void refreshData(int type) {
		// Only type 4 triggers a reload; other values are ignored.
		if (type == 4) {
			refresh();
		}
	}

	@Override
	public void addPackage(PackageInfo info) {

	}

	@Override
	public void deletePackage(PackageInfo info) {
		// Needs a non-null info. The loop removes the first package with the same non-empty id;
		// breaking right after remove stops the for-each iterator before it could throw a
		// ConcurrentModificationException.
		if (communityList != null && !StringUtil.isEmpty(info.getPackage_id())
				&& communityList != null && communityList.size() > 0) {
			for (PackageInfo packageInfo : communityList) {
				if (packageInfo != null
						&& !StringUtil.isEmpty(packageInfo.getPackage_id())
						&& packageInfo.getPackage_id().equals(
								info.getPackage_id())) {
					communityList.remove(packageInfo);
					break;
				}
			}
		}
		// The adapter is updated only when items remain; otherwise the list view is just hidden.
		if (communityList != null && communityList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(communityList);
			eventAdapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void modifyPackage(PackageInfo info) {

	}

	@Override
	public void refreshPackage() {
		refresh();
	}

	@Override
	public void refreshData(int type, int expired) {
		// type and expired are stored whatever the type, so a new expired value also applies to
		// later refreshes. Only type 2 hides the list and reloads it at once.
		this.type = type;
		this.expired = expired;
		if (this.type == 2) {
			listView.setVisibility(View.GONE);
			refresh();
		}
	}

	public CustomScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void changeCCFlashIndex() {

	}

	@Override
	public void clickRank(int position) {

	}

	@Override
	public void clickLast() {

	}

	@Override
	public void commentSuccess(ArrayList<SquareCommentBean> ccid) {
		
	}

	@Override
	public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> ccid) {
		
	}

	@Override
	public void commentFaile(String message) {
		
	}

	@Override
	public void showProgress() {
		
	}

	@Override
	public void dismissProgress() {
		
	}

	@Override
	public void sendPackagesQcode() {

	}

	@Override
	public void sendPackagesLink() {

	}

	@Override
	public void downloadSquareCode(PackageInfo info) {
		// Stored before the check so onRequestPermissionsResult can later download this package's
		// QR code. The info message is posted only when the QR url is non-empty.
		this.info = info;
		if (info != null && !StringUtil.isEmpty(info.getSquare_share_qrcode())) {
			handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。")
					.sendToTarget();

		}

	}

	@Override
	public void downloadSuccess(String fileName, boolean isImage) {
		// The loading dialog shown when the download started is closed first, then the result goes
		// through the handler as message 10001.
		if (dialog != null)
			dialog.dismissDialog();
		handler.obtainMessage(10001, "下载成功").sendToTarget();
	}

	@Override
	public void downloadFailed(String fileName, int errorCode, boolean isImage) {
		// Failure also closes the loading dialog and sends message 10002, whose text the handler
		// shows as a toast.
		if (dialog != null)
			dialog.dismissDialog();
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Request code 3 starts the QR download once permission is granted, using the info saved
		// by downloadSquareCode; with no info or an empty QR url nothing is downloaded. The
		// loading dialog is created on first use and reused, and any exception here is only
		// logged.
		case 3:
			try {

				if (PermissionUtils.isPermissionGranted(grantResults)) {
					if (info != null
							&& !StringUtil.isEmpty(info
									.getSquare_share_qrcode())) {
						if (dialog == null) {
							dialog = new LoadingDialog(getContext());
						}
						dialog.loadingSoft();
						DownloadFileManager.getInstance().downloadImage(
								getContext(), info.getSquare_share_qrcode(),
								info.getSquare_share_id(), this);
					}

				} else {
					SpaceUtils.showToast(getContext(),
							getString(R.string.str_external_storage_set));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
