/*
 * Shows a paged list of the items published to one activity, either by the signed-in user or by
 * another user, under a header with a profile, a banner and counters. initData reads the intent
 * extras and initViewData picks the mode. refresh and loadMore set pageIndex and call getDateList,
 * which merges each page into list and puts an empty placeholder at index 0 after page 0. Item
 * actions from the adapter call the server, and on success they report through
 * CompaignSquareUserSubject with source 2. The clickItem and deleteSquare methods here apply those
 * changes to list. The subject registration made in setListener is undone in onDestroy.
 */
package cc.xwg.space.ui.compaign;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.CompainSquareListResultBean;
import cc.xwg.space.bean.FlashListResultBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityObserver;
import cc.xwg.space.observer.CompaignSquareObserver;
import cc.xwg.space.observer.CompaignSquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ssc.widget.pullrefreshrecyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 活动事件分享列表
 */
public class CompaignPublishListActivity extends PBaseActivity implements
		CommunityObserver, ICompaignSquareViewNew,View.OnClickListener,
		CompaignSquareObserver,DownloadFileManager.DownloadFileListener {
	/* 初始状态 */
	public static final int MODE_INIT = 0;
	/* 刷新状态 */
	public static final int MODE_REFRESH = 1;
	/* 加载更多状态 */
	public static final int MODE_LOADMORE = 2;
	/* 数据刷新模式 */
	private int mode;
	private PullRefreshRecyclerView listview_circle;
	private CompaignEventRecyclerViewAdapter adapter;
	/* 一页请求条目的个数 */
	private int pageCount = 10;
	/* 页索引（做加载更多时用到） */
	private int pageIndex = 0;
	/**
	 * Header row of the list; it holds the banner, the profile views, the publish and like
	 * counters and the empty-result layout.
	 */
	private View header;
	private LoadingDialog dialog;
	/**
	 * User whose items are listed. An empty or missing extra means the signed-in user, and
	 * initViewData then replaces it with that user's suid.
	 */
	private String suid;
	/**
	 * Last file passed to downloadOrOpenFile2, kept so downloadSuccess and handler message 10001
	 * can reopen it.
	 */
	private SquareFileInfo fileInfo;
	/**
	 * Latest page response; initTotalViewData reads the header counters from it.
	 */
	private CompainSquareListResultBean listResultBean;
	private String name;
	private String faceimg;
	/**
	 * Activity from the "compaign_info" extra. Without it, or without an activity id, getDateList
	 * sends no request.
	 */
	private CompaignInfo compaignInfo;
	/**
	 * Only written, by clickTransfer.
	 */
	private CompaignSquareInfo squareInfo;
	/**
	 * Total item count reported by the server; hasMore compares list against it.
	 */
	private int total;
	private LinearLayout layout_no_result;
	private ImageView image_banner, head_image;
	private TextView tv_nick_name, tv_date, tv_modify_banner,tv_publish,tv_praise,tv_save,tv_share,tv_follow;
	private LinearLayout home_praise,home_save,home_share;
	private TextView praiseCount,saveCount,shareCount;
	/**
	 * Opens the list with no suid extra, so initViewData shows the signed-in user's own items.
	 */
	public static void actionStart(Context ctx, CompaignInfo compaignInfo) {
		ctx.startActivity(new Intent(ctx, CompaignPublishListActivity.class)
				.putExtra("compaign_info", compaignInfo));
	}

	/**
	 * Opens another user's list in the activity. The activity, suid, name and face image are read
	 * back in initData under the same extra keys.
	 */
	public static void actionStart(Context ctx, CompaignInfo compaignInfo, String suid, String name,
			String faceimg) {
		ctx.startActivity(new Intent(ctx, CompaignPublishListActivity.class)
				.putExtra("compaign_info", compaignInfo)
				.putExtra("suid", suid).putExtra("name", name)
				.putExtra("face_img", faceimg));
	}

	/**
	 * Backing data for the adapter, which gets this same instance through setDataList. After page
	 * 0 loads, index 0 holds an empty placeholder, and clickItem and getDateList use callback
	 * positions directly as indexes into it.
	 */
	private ArrayList<CompaignSquareInfo> list = new ArrayList<CompaignSquareInfo>();

	/**
	 * Set by initViewData: true for the signed-in user's list, false for another user's.
	 */
	private boolean isMine = true;
	/**
	 * Runs UI work on messages posted from callbacks. 10001 retries opening fileInfo, 10002 shows
	 * the String in obj as a toast, and 10003 shows a one-button dialog whose confirm does
	 * nothing.
	 */
	WeakRefHandler handler = new WeakRefHandler(getContext()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10001:
					try {
						downloadOrOpenFile2(fileInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 10002:
					String errormsg = (String) msg.obj;
					SpaceUtils.showToast(getContext(), errormsg);
					break;
				case 10003:
					try {
						String url = (String) msg.obj;
						String msgInfo = getString(R.string.str_space_600);
						new CommonDialogNew2.Builder(getContext())
								.setTitle(getString(R.string.str_space_81))
								.setContent(msgInfo)
								.setIsCouple(false)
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
		}
	};

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_compaign_publish_list;
	}

	@Override
	protected void findViews() {
		findTitleView();
		listview_circle = (PullRefreshRecyclerView) findViewById(R.id.listview_circle);
		// The list passed here is the same instance that every later setDataList call passes.
		adapter = new CompaignEventRecyclerViewAdapter(this, list,
				this, 2);
		// Inflated against the list for its layout params but not attached (false); the adapter
		// adds it as a header row instead.
		header = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_compaign_square_list_publish_head_view, listview_circle, false);
		adapter.addHeaderView(header);
		listview_circle.setAdapter(adapter);
		layout_no_result = (LinearLayout) header
				.findViewById(R.id.layout_no_result);
		image_banner = (ImageView) header.findViewById(R.id.image_banner);
		head_image = (ImageView) header.findViewById(R.id.head_image);
		tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
		tv_date = (TextView) header.findViewById(R.id.tv_date);
		tv_modify_banner = (TextView) header
				.findViewById(R.id.tv_modify_banner);
		tv_publish = (TextView) header
				.findViewById(R.id.tv_publish);
		tv_praise = (TextView) header
				.findViewById(R.id.tv_praise);
		tv_save = (TextView) header
				.findViewById(R.id.tv_save);
		tv_share = (TextView) header
				.findViewById(R.id.tv_share);
		tv_follow = (TextView) header
				.findViewById(R.id.tv_follow);
		home_praise = (LinearLayout) header.findViewById(R.id.home_praise);
		home_save = (LinearLayout) header.findViewById(R.id.home_save);
		home_share = (LinearLayout) header.findViewById(R.id.home_share);
		praiseCount = (TextView) header.findViewById(R.id.praiseCount);
		saveCount = (TextView) header.findViewById(R.id.saveCount);
		shareCount = (TextView) header.findViewById(R.id.shareCount);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(		//初始化Banner界面布局
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// Replaces the inflated params with match-parent width and wrap-content height, as
		// list-row params.
		header.setLayoutParams(params);

	}

	@Override
	protected void setListener() {
		tv_modify_banner.setOnClickListener(this);
		// Registers for item updates posted by the actions in this screen; onDestroy removes the
		// registration.
		CompaignSquareUserSubject.getInstance().registerDataSubject(this);
		// Auto load is on at first; after each successful page, getDateList switches it on or off
		// depending on hasMore.
		listview_circle.setAutoLoadMoreEnable(true);
		listview_circle
				.setListener(new PullRefreshRecyclerView.PullRefreshRecyclerViewListener() {

					@Override
					public void onRefresh() {
						refresh();
					}

					@Override
					public void onLoadMore() {
						loadMore();
					}

					@Override
					public void onViewReady() {

					}
				});
	}

	@Override
	protected void initData(Bundle mSavedInstanceState) {
		// The extras must be read before initViewData, which needs suid, name and faceimg, and
		// before refresh, so the first request uses the resolved suid.
		tvTitleBack.setText(getString(R.string.str_back_1));
		suid = getIntent().getStringExtra("suid");
		name = getIntent().getStringExtra("name");
		faceimg = getIntent().getStringExtra("face_img");
		compaignInfo = (CompaignInfo) getIntent().getSerializableExtra(
				"compaign_info");
		initViewData();
		refresh();

	}

	private void initViewData() {
		String suid_me = SpaceApplication.getInstance().getLoginInfo().getSuid();
		// Own mode is chosen when no suid was passed or when it equals the signed-in suid. For
		// example, the single-argument actionStart leaves suid null, so this branch runs.
		if(StringUtil.isEmpty(suid) | ((!StringUtil.isEmpty(suid) && suid.equals(suid_me)))){
			suid = suid_me;
			tvTitleCenter.setText(getString(R.string.str_space_348));
			suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
			initHeadDataView();
			isMine = true;
			adapter.setMyPublishView(true);
		}else{
			// Another user's list: the header comes from the name and face image extras, and the
			// adapter is switched to its other-user view.
			tvTitleCenter.setText(getString(R.string.str_space_360));
			initOtherHeadDataView();
			isMine = false;
			adapter.setTaPublishView(true);
		}
	}

	/**
	 * pageIndex is raised before the request. For example, going from 0 to 1 asks for page 1, and
	 * if the request fails or times out the handlers step it back to 0.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex += 1;
		// The request takes the pageIndex and pageCount fields; index keeps the page number so a
		// failure can roll it back.
		getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
	}

	/**
	 * list counts the index 0 placeholder, which is left out here. For example, with total 10, a
	 * first page of 10 items gives a size of 11, so no further page is requested.
	 */
	protected boolean hasMore() {
		if (list == null) {
			return false;
		}
		return list.size() - 1 < total;
	}

	/**
	 * index is the page number when the call is made. position above 0 means a refresh of a single
	 * item: only that entry is replaced, and list is not rebuilt.
	 */
	private void getDateList(int count, final int index, final int position) {
		if(compaignInfo != null && !StringUtil.isEmpty(compaignInfo.getActivity_id())){
			RequestParams params = new RequestParams();
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			String activity_id = compaignInfo.getActivity_id();
			// pageIndex and pageCount are passed as values at this call, so changing them later
			// does not alter this request.
			SpaceHttpRequest.getInstance().ccActivityItemGetPublishlist(this,uuid,pageIndex,pageCount,suid,activity_id,new SpaceHttpHandler<CompainSquareListResultBean>(this) {
				@Override
				public void onGetDataSuccess(CompainSquareListResultBean result) {
					listResultBean = result;
					listview_circle.setRefreshing(false);
					listview_circle.setVisibility(View.VISIBLE);

					// On a null result the list stays as it is; initTotalViewData still runs and
					// uses this null response, so it changes nothing.
					if (result != null) {
						total = result.total;
						listview_circle.setVisibility(View.VISIBLE);
						// Single-item path. For example, refresh(15) while pageIndex is 1 asks for
						// page 1, finds the returned item whose activity_item_id matches list[15],
						// and puts it at index 15.
						if (position > 0) {
							listview_circle.setSelection(position+1);
							CompaignSquareInfo compaignSquareInfo = list
									.get(position);
							if (compaignSquareInfo != null && !StringUtil.isEmpty(compaignSquareInfo.getActivity_item_id())) {
								for (CompaignSquareInfo compaignSquareInfo2 : result.list) {
									if (compaignSquareInfo2 != null && !StringUtil.isEmpty(compaignSquareInfo2.getActivity_item_id())) {
										if (compaignSquareInfo.getActivity_item_id()
												.equals(compaignSquareInfo2.getActivity_item_id())) {
											list.set(position, compaignSquareInfo2);
											adapter.setDataList(list);
											adapter.notifyDataSetChanged();
											break;
										}
									}
								}
							}
						} else {
							// Page 0 replaces the whole list; later pages are appended after the
							// items already loaded.
							if (pageIndex == 0 && list != null && list.size() > 0) {
								list.clear();
							}
							list.addAll(result.list);
								// The placeholder goes in front after page 0's items are added, so
								// list.size() is one more than the loaded items, and hasMore
								// allows for that.
								if(pageIndex == 0){
									CompaignSquareInfo compaignSquareInfoNew = new CompaignSquareInfo();
									list.add(0,compaignSquareInfoNew);
								}
							adapter.setDataList(list);
							adapter.notifyDataSetChanged();
						}
					}
					// The header counters refresh on every successful response, including
					// single-item refreshes, and auto load is then set from hasMore.
					initTotalViewData();
					if (!hasMore()) {
						listview_circle.setAutoLoadMoreEnable(false);
					} else {
						listview_circle.setAutoLoadMoreEnable(true);
					}
				}

				@Override
				public void onNetWorkFailure() {
					super.onNetWorkFailure();
					listview_circle.setRefreshing(false);
					// A failed load-more steps the page back, so the next one asks for it again.
					if (position == 0 && index > 0 && pageIndex == index) {
						pageIndex = index - 1;
					}
				}
				@Override
				public void onNetWorkTimeOut() {
					// A timeout rolls the page back under the same rule as a network failure.
					super.onNetWorkTimeOut();
					listview_circle.setRefreshing(false);
					if (position == 0 && index > 0 && pageIndex == index) {
						pageIndex = index - 1;
					}
				}
			});
		}

	}

	private void refresh() {
		// Always restarts from page 0; the response then clears list and rebuilds it with a new
		// placeholder.
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
	}

	/**
	 * The type is the item position to refresh. Positions below one page size, for example 3,
	 * reload page 0. A larger position such as 15 keeps the current pageIndex and is looked up in
	 * that page. A single-item refresh keeps the paging position afterwards.
	 */
	private void refresh(int type) {
		mode = MODE_REFRESH;
		final int currentPage = pageIndex;
		if(type < pageCount){
			pageIndex = 0;
		}
		getDateList(pageCount * (pageIndex + 1), pageIndex, type);
		// The request has already received the reset page number, so restoring currentPage here
		// only affects later loadMore calls.
		if (type > 0) {
			pageIndex = currentPage;
		}
	}


	/**
	 * Adding, changing or refreshing a community item reloads page 0; deleteCommunity leaves the
	 * list unchanged.
	 */
	@Override
	public void addCommunity(CommunityBean info) {
		refresh();
	}

	@Override
	public void deleteCommunity(CommunityBean info) {

	}

	@Override
	public void modifyCommunity(CommunityBean info) {
		refresh();
	}

	@Override
	public void refreshCommunity() {
		refresh();
	}

	private void initBannerDefaultView() {
	}


	@Override
	public void addSquare(CompaignSquareInfo info) {
		
	}

	@Override
	public void modifySquare(CompaignSquareInfo info) {
		
	}

	@Override
	public void clickResend(int position, CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			CompaignSquareReSendPackagesActivity.actionStart(this, info, 2,position);
		}
	}

	@Override
	public void clickTransfer(int position, CompaignSquareInfo info) {
		if (info != null) {
			this.squareInfo = info;
		}
	}

	@Override
	public void clickDelete(int position, CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
				ccSquareitemDelete(info);
		}
	}

	/**
	 * Fills the header from the signed-in user's login info: a round-cornered avatar with
	 * default_icon for loading, empty and failed images, plus the display name. Any exception is
	 * caught and printed.
	 */
	private void initHeadDataView(){
		try {
			LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
			if (loginInfo != null) {
				ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(),
						head_image, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
								.showImageForEmptyUri(R.drawable.default_icon)
								.showImageOnFail(R.drawable.default_icon)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(20))
								.build());
				tv_nick_name.setText(loginInfo.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the header from the face image and name extras. An empty extra leaves that view as the
	 * layout set it.
	 */
	private void initOtherHeadDataView(){
		try {
			if(!StringUtil.isEmpty(faceimg)){
				ImageLoader.getInstance().displayImage(faceimg,
						head_image, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
								.showImageForEmptyUri(R.drawable.default_icon)
								.showImageOnFail(R.drawable.default_icon)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(20))
								.build());

			}
			if (!StringUtil.isEmpty(name)) {
				tv_nick_name.setText(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clickFollow(int position, CompaignSquareInfo bean) {
		if (bean != null) {
			if (bean.isIs_followed()) {
				unFollow(position,bean);
			} else {
				addFollow(position,bean);
			}
		}
	}
	/**
	 * On status 0 this marks the sender as followed and posts the item under source 2, which
	 * clickItem uses to replace the entry at position. Any other status opens a message dialog.
	 */
	private void addFollow(final int position, final CompaignSquareInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The local suid is the item's sender and shadows the field; appending "" turns the value
		// into a String.
		String suid = bean.getSender_suid() + "";
		SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, suid,
				true, new SpaceHttpHandler<BaseBean>(getContext(),false) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result.getStatus() == 0) {
							bean.setIs_followed(true);
							SpaceUtils.showToast(getContext(), "关注成功");
							CompaignSquareUserSubject.getInstance().clickItem(2, position, bean);
						} else {
							if (!StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(getContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"关注失败");
							}
						}
					}
				});
	}

	/**
	 * Same flow as addFollow with false sent; a failure without a message only shows a toast.
	 */
	private void unFollow(final int position,final CompaignSquareInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String suid = bean.getSender_suid() + "";
		SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, suid,
				false, new SpaceHttpHandler<BaseBean>(getContext(),false) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result.getStatus() == 0) {
							bean.setIs_followed(false);
							SpaceUtils.showToast(getContext(), "取消关注成功");
							CompaignSquareUserSubject.getInstance().clickItem(2, position, bean);
						} else {
							if (!StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(getContext(),
										result.getMessage());
							} else {
								SpaceUtils.showToast(getContext(), "取消关注");
							}
						}
					}
				});
	}

	/**
	 * Fills the header counters from the last response. The date line also uses publish_count, and
	 * each badge is hidden while its count is 0 or less.
	 */
	private void initTotalViewData(){
		if (listResultBean != null) {
			String num_publish = String.format(getString(R.string.str_space_368),
					"" + SpaceUtils.getNumText(listResultBean.publish_count));
			tv_publish.setText(num_publish);
			String num_praise = String.format(getString(R.string.str_space_369),
					"" + SpaceUtils.getNumText(listResultBean.be_liked_count));
			tv_praise.setText(num_praise);
			String num_save = String.format(getString(R.string.str_space_370),
					"" + SpaceUtils.getNumText(listResultBean.be_saved_count));
			tv_save.setText(num_save);
			String num_share = String.format(getString(R.string.str_space_371),
					"" + SpaceUtils.getNumText(listResultBean.be_shared_count));
			tv_share.setText(num_share);
			String num_date = String.format(getString(R.string.str_space_449),
					"" + SpaceUtils.getNumText(listResultBean.publish_count));
			tv_date.setText(num_date);

			// For example, be_liked_count 0 hides the praise badge, and be_liked_count 7 shows it
			// with "7".
			if(listResultBean.be_liked_count > 0){
				home_praise.setVisibility(View.VISIBLE);
				praiseCount.setText(listResultBean.be_liked_count+"");
			}else{
				home_praise.setVisibility(View.GONE);
			}
			if(listResultBean.be_saved_count > 0){
				home_save.setVisibility(View.VISIBLE);
				saveCount.setText(listResultBean.be_saved_count+"");
			}else{
				home_save.setVisibility(View.GONE);
			}
			if(listResultBean.be_shared_count > 0){
				home_share.setVisibility(View.VISIBLE);
				shareCount.setText(listResultBean.be_shared_count+"");
			}else{
				home_share.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * On success the item is not removed here directly: it goes through the subject's
	 * deleteSquare, and this class's deleteSquare handles the removal.
	 */
	private void ccSquareitemDelete(final CompaignSquareInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareitemDeleteCompaign(getContext(), uuid, bean.getActivity_item_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "删除成功");
							CompaignSquareUserSubject.getInstance().deleteSquare(bean);
						} else {
							DialogNewActivity.actionStart(getContext(), result.getMessage());
						}
					}
				});
	}

	@Override
	public void clickSave(int position, CompaignSquareInfo bean) {
		if (bean != null) {
			cloudTransceiverReceivePackage(position,bean);
		}
	}

	/**
	 * Saves an item's package to the user's cloud. The "receiving" popup anchored at the title is
	 * dismissed on success, on network failure and on timeout. Items without a package_id are
	 * skipped.
	 */
	private void cloudTransceiverReceivePackage(final int position,
												final CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getPackage_id())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(
					getContext(), tvTitleCenter);
			SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(
					getContext(), uuid, info.getPackage_id(),
					new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {
						@Override
						public void onGetDataSuccess(
								ReceivePackageResultBean result) {
							PopupWindowUtil.getInstance().dismissPopuWindow();
							if (result.getStatus() == 0) {
								// The save count goes up only the first time. For example, an
								// unsaved item at 4 becomes 5, and saving it again keeps 5.
								if (!info.isIs_saved()) {
									info.setSave_count(info.getSave_count() + 1);
								}
								PopupWindowUtil
										.getInstance()
										.showCloudReceiveFinishSquarePop2(getContext(),
												tvTitleRight,result);
								info.setIs_saved(true);
								CompaignSquareUserSubject.getInstance().clickItem(2, position, info);
							} else {
								if (!StringUtil.isEmpty(result.getMessage())) {
									DialogNewActivity.actionStart(getContext(),
											result.getMessage());
								} else {
									DialogNewActivity.actionStart(getContext(),
											"收录失败");
								}
							}

						}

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

	@Override
	public void clickShare(int position, final CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			final String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), uuid,
					info.getPackage_id(), "", "", info.getActivity_item_id(), "",
					new SpaceHttpHandler<FlashListResultBean>(getContext()) {
						@Override
						public void onGetDataSuccess(FlashListResultBean result) {
							if (result.getStatus() == 0 && result.data != null) {
								info.setShare_url(result.data.getFlash_transfer_share_url());

								info.setSquare_share_qrcode(result.data.getFlash_transfer_qrcode_url());
								info.setFlash_transfer_poster_url(result.data.getFlash_transfer_poster_url());
								PopupWindowUtil.getInstance().showSquareLinkCodePop5(
										CompaignPublishListActivity.this, tv_date, info,2);
							} else {
								DialogNewActivity.actionStart(getContext(),
										result.getMessage());
							}
						}

					});
		}
	}
	@Override
	public void onClick(View v) {
		// Opens the photo picker with cropping and type 11; the result comes back to
		// onActivityResult under request code 10001.
		if (v.getId() == R.id.tv_modify_banner) {
			Intent intent = new Intent(this, PhotoList2Activity.class);
			intent.putExtra("isClip", true);
			intent.putExtra("type", 11);
			startActivityForResult(intent, 10001);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result for request 10001 is read, and the returned path is only logged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10001) {
				String path = data.getStringExtra("path");
				LogUtils.error("path:" + path);
				StringUtil.isEmpty(path);
			}
		}
	}

	/**
	 * Loads the banner through a resized URL made for the screen width and a height of 600; an
	 * empty URL leaves the banner unchanged.
	 */
	private void initBannerView(String imageUrl){
		if(!StringUtil.isEmpty(imageUrl)){
			String url = SpaceUtils.getQiNiuAppointSizeUrl(imageUrl,1, SpaceApplication.getInstance().screen_width, 600, true);
			ImageLoader.getInstance().displayImage(url, image_banner, ImageUtils.getImageOption());
		}

	}

	@Override
	public void clickRecall(final int position, final CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().squareRecallCompain(CompaignPublishListActivity.this, uuid, info.getActivity_item_id(), new SpaceHttpHandler<BaseBean>(CompaignPublishListActivity.this,true) {
				@Override
				public void onGetDataSuccess(BaseBean result) {
					if(result.getStatus() == 0){
						SpaceUtils.showToast(getContext(),"撤回成功");
						info.setIs_recalled(true);
						CompaignSquareUserSubject.getInstance().clickItem(2, position, info);
					}else{
						DialogNewActivity.actionStart(getContext(), result.getMessage());
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setListener, so the subject stops calling into a
		// destroyed activity.
		CompaignSquareUserSubject.getInstance()
				.unregisterDataSubject(this);
	}
	@Override
	public void deleteSquare(CompaignSquareInfo info) {
		if (list != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			if (list != null && list.size() > 0) {
				for (CompaignSquareInfo itemInfo : list) {
					if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
						if (itemInfo != null && !StringUtil.isEmpty(itemInfo.getActivity_item_id())) {
							if (itemInfo.getActivity_item_id().equals(info.getActivity_item_id())) {
								list.remove(itemInfo);
								break;
							}
						}
					}

				}
			}
		}
		// A non-empty list is redrawn in place. An empty one hides the list view and reloads page
		// 0.
		if(list != null && list.size() > 0){
			listview_circle.setVisibility(View.VISIBLE);
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();
		}else{
			listview_circle.setVisibility(View.GONE);
			refresh();
		}
	}

	@Override
	public void refreshSquare(int from,int position) {
		// Only updates from source 2 apply; position goes to refresh(int) for a single-item
		// reload.
		if(from == 2){
			refresh(position);
		}

	}

	@Override
	public void refreshData(int from) {
		refresh();
	}

	@Override
	public void modifySquareBanner(String imageUrl) {
		initBannerView(imageUrl);
	}
	@Override
	public void clickPraise(int position, CompaignSquareInfo bean) {
		doPraise(position, bean);
	}

	@Override
	public void clickComment(int position,  CompaignSquareInfo info) {
		if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
			Intent intent = new Intent(getContext(), CompaignCommentActivity.class);
			intent.putExtra("operateType","1");
			intent.putExtra("activity_item_id",info.getActivity_item_id());
			intent.putExtra("position",position);
			intent.putExtra("activity_type",1);
			intent.putExtra("square_info_compaign",info);
			startActivity(intent);
		}
	}

	@Override
	public void clickComment(int position, String operateType, int activity_type, String item_id, CompaignSquareInfo bean) {

	}

	/**
	 * Sends the opposite of the current like state. For example, an unliked item with 3 likes
	 * sends true, and on success it becomes liked with 4. Unliking subtracts 1 instead.
	 */
	private void doPraise(final int position, final CompaignSquareInfo info) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String item_id = info.getActivity_item_id();
		String userName = SpaceApplication.getInstance().getLoginInfo()
				.getRealname();
		final boolean islike = info.isIs_liked();
		SpaceHttpRequest.getInstance().likeAutoNewCompaign(getContext(), uuid,
				item_id, !islike, new SpaceHttpHandler<LikeAutoBean>(
						getContext(), false) {
					@Override
					public void onGetDataSuccess(LikeAutoBean result) {
						if (result.getStatus() == 0) {
							info.setIs_liked(!islike);
							if (!islike) {
								SpaceUtils.showToast(getContext(), "点赞成功");
								info.setLike_count(info.getLike_count() + 1);
							} else {
								SpaceUtils.showToast(getContext(), "取消赞成功");
								info.setLike_count(info.getLike_count() - 1);
							}
							CompaignSquareUserSubject.getInstance().clickItem(2, position, info);
						} else {
							DialogNewActivity.actionStart(getContext(),
									result.getMessage());
						}
					}
				});
	}

	/**
	 * A count of 0 or less clears the follower text instead of showing a zero.
	 */
	private void initFunsCount(int funsCount){
		if(funsCount > 0){
			String follow_count = String.format(getString(R.string.str_space_388),
					"" + SpaceUtils.getNumText(funsCount));
			tv_follow.setText(follow_count);
		}else{
			tv_follow.setText("");
		}

	}

	@Override
	public void clickItem(int from, int position, CompaignSquareInfo info) {
		// A source-2 update with an index inside list replaces that entry. For example, position 3
		// with a size of 11 is replaced in place, while position 11 or another source reloads page
		// 0.
		try {
			if (from == 2) {
				if(list != null && list.size() > 0){
					if(position < list.size()){
						list.set(position, info);
						adapter.setDataList(list);
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
			refresh();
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

	@Override
	public void clickAddFriend(int position, CompaignSquareInfo info) {

	}

	@Override
	public void clickCopyLinkUrl(CompaignSquareInfo info) {

	}

	@Override
	public void clickDownloadLinkCode(CompaignSquareInfo info) {

	}

	@Override
	public void clickReceive(int position, CompaignSquareInfo info) {

	}

	private void ccSquareitemHidden(final int position, final CompaignSquareInfo info) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareitemHiddenCompaign(getContext(), uuid, info.getActivity_item_id(),
				new SpaceHttpHandler<BaseBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(BaseBean result) {
						if (result.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "屏蔽成功");
							CompaignSquareUserSubject.getInstance().deleteSquare(info);
						} else {
							DialogNewActivity.actionStart(getContext(), result.getMessage());
						}
					}
				});
	}

	@Override
	public void clickDownloadFile(SquareFileInfo fileInfo) {
		if(fileInfo != null){
			downloadOrOpenFile2(fileInfo);
		}

	}
	private void downloadOrOpenFile2(SquareFileInfo fileInfo) {
		// fileInfo is stored before the permission check, so the retry paths in downloadSuccess
		// and handler 10001 have it.
		this.fileInfo = fileInfo;
		// Without write permission, the tips screen is opened with code 3 and nothing is
		// downloaded.
		if(!PermissionUtils.isGranted(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(this, 3,"");
			return;
		}
		if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getFile_url())) {
			// A file already on disk opens at once. Otherwise it downloads behind a loading
			// dialog, and downloadSuccess calls this method again, which then finds the file and
			// opens it.
			if(SpaceUtils.isFileExistExt(getContext(),fileInfo.getFile_url(),fileInfo.getFile_ext(),fileInfo.getTitle())){
				SpaceUtils.openFileExtName(getContext(),fileInfo.getFile_url(),fileInfo.getFile_ext(),fileInfo.getTitle());
			}else {
				if(dialog == null){
					dialog = new LoadingDialog(getContext());
				}
				dialog.loadingSoft();
				DownloadFileManager.getInstance().downLoadResFile(getContext(),fileInfo.getFile_url(), fileInfo.getTitle(),fileInfo.getFile_ext(), fileInfo.getTitle(), true, CompaignPublishListActivity.this);
			}
		}
	}

	@Override
	public void downloadSuccess(String s, boolean b) {
		if(dialog != null){
			dialog.dismissDialog();
		}
		if(fileInfo != null){
			downloadOrOpenFile2(fileInfo);
		}
	}
	@Override
	public void downloadFailed(String s, int i, boolean b) {
		if(dialog != null){
			dialog.dismissDialog();
		}
		handler.obtainMessage(10002,"下载失败").sendToTarget();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 3) {
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)) {
				} else {
					SpaceUtils.showToast(getContext(), getString(R.string.str_external_storage_set));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void clickDeleteComment(int position, CompaignSquareInfo info) {
		CompaignSquareDeleteCommentActivity.actionStart(getContext(),info,2,position);
	}

	@Override
	public void downloadSquareCode(CompaignSquareInfo info, int from) {
		if(from == 2){
			handler.obtainMessage(10003,"请在您的手机相册中查看下载的二维码图片。").sendToTarget();
		}

	}
}
