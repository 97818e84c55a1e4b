/*
 * Shows one user's published square posts as a pull-to-refresh list, with a header that holds that
 * user's avatar, name and totals. When no suid is passed, or it matches the signed-in user, the
 * screen shows the user's own posts; otherwise it shows another user's posts from the intent
 * extras. getDateList loads pages into `list`, whose index 0 is an empty placeholder for the
 * header row, and `total` plus hasMore switch auto load-more on and off. Item actions from the
 * adapter call the server and, on success, mostly pass the changed item to SquareUserSubject with
 * activity type 6. This activity is registered with that subject, and its clickItem, deleteSquare
 * and refreshSquare patch the list or reload it.
 */
package cc.xwg.space.ui.square;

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
import cc.xwg.space.bean.FlashListResultBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SquareInfoDetail;
import cc.xwg.space.bean.SquareListResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityObserver;
import cc.xwg.space.observer.SquareObserver;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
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
 * 广场发布列表（我的发布 / TA的发布）
 */
public class SquarePublishListNewActivity extends PBaseActivity implements CommunityObserver, ISquareViewNew, View.OnClickListener, SquareObserver, DownloadFileManager.DownloadFileListener{

	/**
	 * Page size, sent as the per-page count on every list request and used to turn a row position
	 * into a page number.
	 */
	private int pageCount = 10;// 每次加载记录数
	/**
	 * Zero-based index of the last page requested; loadMore raises it before requesting, and a
	 * failed load-more puts it back.
	 */
	private int pageIndex = 0;// 页数
	/**
	 * Last request kind (MODE_INIT, MODE_REFRESH or MODE_LOADMORE); the failure handlers read it
	 * to decide whether to roll back pageIndex.
	 */
	private int mode = MODE_INIT;// 刷新类型(0:初始化，1:刷新,2:加载更多）
	/**
	 * Server-reported number of posts, compared against the list size in hasMore.
	 */
	private int total;// 总数
	/**
	 * Whose posts are listed; initViewData replaces an empty or own value with the signed-in
	 * user's suid before any request is sent.
	 */
	private String suid;
	private String name;
	private String faceimg;
    /**
     * File whose download is pending; downloadSuccess and handler message 10001 read it to open
     * the file after the download.
     */
    private SquareFileInfo fileInfo;//下载用

	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	private PullRefreshRecyclerView listview_circle;
	/**
	 * Latest list response, kept so initTotalViewData can fill the header counts; it is null after
	 * a null response.
	 */
	private SquareListResultBean listResultBean;
	private SquareEventRecyclerViewAdapter adapter;
	/**
	 * Adapter data; after a first-page load, index 0 holds an empty SquareInfo standing in for the
	 * header row, so real items start at index 1.
	 */
	private ArrayList<SquareInfo> list = new ArrayList<SquareInfo>();
	/**
	 * True when the signed-in user's own posts are shown; set in initViewData.
	 */
	private boolean isMine = true;

	/** header */
	private LinearLayout layout_no_result;
	private View header;
	private ImageView image_banner;
	private ImageView head_image;
	private TextView tv_nick_name, tv_date;
	private TextView tv_modify_banner, tv_publish, tv_praise, tv_save, tv_share, tv_follow;
	private LinearLayout home_praise, home_save, home_share;
	private TextView praiseCount, saveCount, shareCount;
	/**
	 * Item last passed to clickTransfer.
	 */
	private SquareInfo squareInfo;

    /**
     * Loading dialog for file downloads; created on first use and dismissed by both download
     * callbacks.
     */
    private LoadingDialog dialog;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_square_my_publish;
	}

	@Override
	protected void findViews() {

		findTitleView();
		listview_circle = (PullRefreshRecyclerView) findViewById(R.id.listview_circle);
		// Type 6 is the activity type this screen passes to every SquareUserSubject call and
		// checks for in clickItem and refreshSquare.
		adapter = new SquareEventRecyclerViewAdapter(this, list, this, 6);
		// The header is inflated against the list for its layout params but not attached, because
		// the adapter adds it as a header view.
		header = LayoutInflater.from(getContext()).inflate(R.layout.layout_square_list_publish_head_view, listview_circle, false);
		adapter.addHeaderView(header);
		listview_circle.setAdapter(adapter);
		layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
		image_banner = (ImageView) header.findViewById(R.id.image_banner);
		image_banner.setImageDrawable(getResources().getDrawable(R.drawable.square_banner_3));
		head_image = (ImageView) header.findViewById(R.id.head_image);
		tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
		tv_date = (TextView) header.findViewById(R.id.tv_date);
		tv_modify_banner = (TextView) header.findViewById(R.id.tv_modify_banner);
		tv_publish = (TextView) header.findViewById(R.id.tv_publish);
		tv_praise = (TextView) header.findViewById(R.id.tv_praise);
		tv_save = (TextView) header.findViewById(R.id.tv_save);
		tv_share = (TextView) header.findViewById(R.id.tv_share);
		tv_follow = (TextView) header.findViewById(R.id.tv_follow);

		home_praise = (LinearLayout) header.findViewById(R.id.home_praise);
		home_save = (LinearLayout) header.findViewById(R.id.home_save);
		home_share = (LinearLayout) header.findViewById(R.id.home_share);
		praiseCount = (TextView) header.findViewById(R.id.praiseCount);
		saveCount = (TextView) header.findViewById(R.id.saveCount);
		shareCount = (TextView) header.findViewById(R.id.shareCount);

		// Overrides the inflated params so the header spans the full width and wraps its content
		// height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(lp);

	}

	@Override
	protected void setListener() {

		tv_modify_banner.setOnClickListener(this);
		// Registers this activity for SquareUserSubject callbacks; onDestroy unregisters it, so
		// the two calls must stay paired.
		SquareUserSubject.getInstance().registerDataSubject(this);

		// Starts with auto load-more on; each successful list response turns it on or off
		// according to hasMore.
		listview_circle.setAutoLoadMoreEnable(true);
		listview_circle.setListener(new PullRefreshRecyclerView.PullRefreshRecyclerViewListener() {

			@Override
			public void onViewReady() {
			}

			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}

		});
	}

	/**
	 * Opens the screen with no extras, so suid stays empty and initViewData shows the signed-in
	 * user's own posts.
	 */
	public static void actionStart(Context cx) {
		cx.startActivity(new Intent(cx, SquarePublishListNewActivity.class));
	}

	/**
	 * Passes the target user's suid, name and avatar under the keys that initData reads ("suid",
	 * "name", "face_img").
	 */
	public static void actionStart(Context cx, String suid, String name, String faceimg) {
		cx.startActivity(new Intent(cx, SquarePublishListNewActivity.class).putExtra("suid", suid).putExtra("name", name).putExtra("face_img", faceimg));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		suid = this.getIntent().getStringExtra("suid");
		name = this.getIntent().getStringExtra("name");
		faceimg = this.getIntent().getStringExtra("face_img");
		// initViewData must run before refresh, because it settles suid, which the list request
		// sends.
		initViewData();
		refresh();

	}

	/**
	 * Picks own mode or other-user mode from suid, fills the header and title for that mode, and
	 * starts the fans-count request.
	 */
	private void initViewData() {
		String currentSuid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		// Own mode covers both an empty suid and a suid equal to the signed-in user's; in either
		// case suid ends up as the signed-in user's.
		if (StringUtil.isEmpty(suid) | (!StringUtil.isEmpty(suid) && suid.equals(currentSuid))) {
			suid = currentSuid;
			tvTitleCenter.setText(getString(R.string.str_space_348));
			suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
			initHeadDataView();
			isMine = true;
			// Tells the adapter which row layout variant to use; other-user mode uses
			// setTaPublishView instead.
			adapter.setMyPublishView(true);
		} else {
			tvTitleCenter.setText(getString(R.string.str_space_360));
			initOtherHeadDataView();
			isMine = false;
			adapter.setTaPublishView(true);

		}
		initBannerDefaultView();
		// Fetches the profile detail for suid, which fills only the fans count in the header.
		ccSquareGetInfo();
	}

	/**
	 * Advances to the next page and requests it; when the request fails, the failure handlers move
	 * pageIndex back so the next call asks for the same page again.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++;
		this.getDateList(pageCount * (pageIndex + 1), pageIndex, 0);

	}

	/**
	 * Compares the real item count with total, leaving out the placeholder at index 0. For
	 * example, with total 25 and 26 entries (placeholder plus 25 items), 25 < 25 is false, so auto
	 * load-more is switched off.
	 */
	protected boolean hasMore() {
		if (list == null) {
			return false;
		} else if (list.size() - (list.isEmpty() ? 0 : 1) < total) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Requests page pageNo of suid's posts. With position 0 the page is merged into the list; with
	 * position > 0 only the row at that index is swapped for the fresh copy of the same item.
	 */
	private void getDateList(int totalCount, int pageNo, final int position) {

		RequestParams params = new RequestParams();
		String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareGetPublishlist(this, access_token, pageNo, pageCount, suid, new SpaceHttpHandler<SquareListResultBean>(this) {

			@Override
			public void onGetDataSuccess(SquareListResultBean result) {

				// Stored before the null check, so a null result clears the header source and
				// initTotalViewData then leaves the header unchanged.
				listResultBean = result;

				listview_circle.setRefreshing(false);
				listview_circle.setVisibility(View.VISIBLE);
				if (result != null) {
					total = result.total;

					listview_circle.setVisibility(View.VISIBLE);
					// Single-row refresh path from refresh(int): finds the item with the same
					// square_item_id in the fetched page and replaces only that row. If no item
					// matches, the list is not changed.
					if (position > 0) {
						listview_circle.setSelection(position + 1);
						SquareInfo oldSquareInfo = list.get(position);
						if (oldSquareInfo != null && !StringUtil.isEmpty(oldSquareInfo.getSquare_item_id())) {
							Iterator<SquareInfo> iterator = result.list.iterator();
							while (iterator.hasNext()) {
								SquareInfo newSquareInfo = iterator.next();
								if (newSquareInfo != null && !StringUtil.isEmpty(newSquareInfo.getSquare_item_id()) && oldSquareInfo.getSquare_item_id().equals(newSquareInfo.getSquare_item_id())) {
									list.set(position, newSquareInfo);
									adapter.setDataList(list);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}

					} else {

						// On page 0 the old list is dropped, so a pull-to-refresh replaces all
						// rows instead of appending to them.
						if (pageIndex == 0) {
							if (list != null && list.size() > 0) {
								list.clear();
							}
						}

						list.addAll(result.list);

						// The placeholder goes in after the items are added, which shifts every
						// item down one index to line up with the adapter rows below the header.
						if (pageIndex == 0) {
							SquareInfo info = new SquareInfo();
							list.add(0, info);
						}

						adapter.setDataList(list);
						adapter.notifyDataSetChanged();
					}

				}
				initTotalViewData();
				// Decided after every response, so one short page disables further auto loading
				// until a refresh grows total again.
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
				// Rolls back the page increment from loadMore only if no later call has moved
				// pageIndex. For example, 2 becomes 3, the request fails, and pageIndex returns to
				// 2.
				if (mode == MODE_LOADMORE && pageIndex == pageNo) pageIndex = pageNo - 1;
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				listview_circle.setRefreshing(false);
				if (mode == MODE_LOADMORE && pageIndex == pageNo) pageIndex = pageNo - 1;
			}

		});

	}

	/**
	 * 下拉刷新
	 */
	private void refresh() {
		// Resets to page 0; getDateList then clears the list and rebuilds it with a new
		// placeholder.
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + 1), pageIndex, 0);

	}

	/**
	 * Refreshes after an item at list index position changed elsewhere. Position 0 reloads page 0
	 * in full, because (0 - 1) / 10 is 0 in Java integer division; any other position re-fetches
	 * the page that holds that row. For example, row 13 holds item 12, which is on page (13 - 1) /
	 * 10 = 1.
	 */
	private void refresh(int position) {
		mode = MODE_REFRESH;
		final int currentPage = pageIndex;

		if (position == 0)
			pageIndex = 0;
		// list row 0 is the header, so row position holds item position - 1
		getDateList(pageCount * (pageIndex + 1), (position - 1) / pageCount, position);
		// The request finishes asynchronously, so pageIndex is restored right after sending it; a
		// later loadMore then continues from the last page loaded.
		if (position > 0) {
			pageIndex = currentPage;
		}

	}

	@Override
	public void addCommunity(CommunityBean dynamicBean) {
		refresh();
	}

	@Override
	public void deleteCommunity(CommunityBean dynamicBean) {

	}

	@Override
	public void modifyCommunity(CommunityBean dynamicBean) {
		refresh();
	}

	@Override
	public void refreshCommunity() {
		refresh();
	}

	@Override
	public void modifySquare(SquareInfo dynamicBean) {

	}

	@Override
	public void addSquare(SquareInfo dynamicBean) {

	}

	@Override
	public void clickResend(int position, SquareInfo squareInfo) {

		if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
			SquareReSendPackagesActivity.actionStart(this, squareInfo, 6, position);
		}

	}

	@Override
	public void clickTransfer(int position, SquareInfo squareInfo) {
		if (squareInfo != null) {
			this.squareInfo = squareInfo;
		}
	}

	@Override
	public void clickDelete(int position, SquareInfo squareInfo) {

		if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
			ccSquareitemDelete(squareInfo);
		}

	}

	/**
	 * Own mode header: avatar and name come from the current login info, and the avatar is drawn
	 * rounded with a fallback icon for loading, empty URL and failure.
	 */
	private void initHeadDataView() {
		try {
			LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

			if (loginInfo != null) {
				ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(20)).build());

				tv_nick_name.setText(loginInfo.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Other-user mode header: avatar and name come from the intent extras, and each is set only
	 * when it is not empty.
	 */
	private void initOtherHeadDataView() {
		try {
			if (!StringUtil.isEmpty(faceimg)) {
				ImageLoader.getInstance().displayImage(faceimg, head_image, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(20)).build());

			}

			if (!StringUtil.isEmpty(name)) {
				tv_nick_name.setText(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void clickFollow(int position, SquareInfo bean) {
		if (bean != null) {
			if (bean.isIs_followed()) {
				unFollow(position, bean);
			} else {
				addFollow(position, bean);
			}
		}
	}

	private void addFollow(final int position, final SquareInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// Concatenating with "" turns the sender id into the String the request takes.
		String suid = bean.getSender_suid() + "";
		SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, suid, true, new SpaceHttpHandler<BaseBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(BaseBean result) {
				// Status 0 means success; only then is the local flag changed and the item passed
				// to SquareUserSubject so the row can be redrawn. On failure the server message is
				// shown when present, otherwise a fixed text.
				if (result.getStatus() == 0) {
					bean.setIs_followed(true);
					SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "关注成功");
					SquareUserSubject.getInstance().clickItem(6, position, bean);
				} else if (!StringUtil.isEmpty(result.getMessage())) {
					DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
				} else {
					DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), "关注失败");
				}
			}
		});
	}

	private void unFollow(final int position, final SquareInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String suid = bean.getSender_suid() + "";
		// Uses the same endpoint as addFollow, with false to unfollow.
		SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, suid, false, new SpaceHttpHandler<BaseBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result.getStatus() == 0) {
					bean.setIs_followed(false);

					SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "取消关注成功");
					SquareUserSubject.getInstance().clickItem(6, position, bean);
				} else if (!StringUtil.isEmpty(result.getMessage())) {
					DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
				} else {
					SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "取消关注");
				}
			}
		});
	}

	/**
	 * Fills the header counts from the last list response through the localized format strings.
	 * Each praise, save and share tile is shown only for a count above 0; a count of 0 hides it.
	 */
	private void initTotalViewData() {

		if (listResultBean != null) {
			String publishStr = String.format(getString(R.string.str_space_368), "" + SpaceUtils.getNumText(listResultBean.publish_count));
			tv_publish.setText(publishStr);

			String praiseStr = String.format(getString(R.string.str_space_369), "" + SpaceUtils.getNumText(listResultBean.be_liked_count));
			tv_praise.setText(praiseStr);

			String saveStr = String.format(getString(R.string.str_space_370), "" + SpaceUtils.getNumText(listResultBean.be_saved_count));
			tv_save.setText(saveStr);

			String shareStr = String.format(getString(R.string.str_space_371), "" + SpaceUtils.getNumText(listResultBean.be_shared_count));
			tv_share.setText(shareStr);

			// The date line is formatted from publish_count, the same value as the publish count
			// above.
			String dateStr = String.format(getString(R.string.str_space_449), "" + SpaceUtils.getNumText(listResultBean.publish_count));
			tv_date.setText(dateStr);

			if (listResultBean.be_liked_count > 0) {
				home_praise.setVisibility(View.VISIBLE);
				praiseCount.setText(listResultBean.be_liked_count + "");
			} else {
				home_praise.setVisibility(View.GONE);
			}

			if (listResultBean.be_saved_count > 0) {
				home_save.setVisibility(View.VISIBLE);
				saveCount.setText(listResultBean.be_saved_count + "");
			} else {
				home_save.setVisibility(View.GONE);
			}

			if (listResultBean.be_shared_count > 0) {
				home_share.setVisibility(View.VISIBLE);
				shareCount.setText(listResultBean.be_shared_count + "");
			} else {
				home_share.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Deletes the item on the server; on success deleteSquare is broadcast, and this activity's
	 * deleteSquare removes the row.
	 */
	private void ccSquareitemDelete(final SquareInfo bean) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareitemDelete(getContext(), uuid, bean.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result.getStatus() == 0) {
					SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "删除成功");
					SquareUserSubject.getInstance().deleteSquare(bean);
				} else {
					DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
				}
			}
		});
	}

	@Override
	public void clickSave(int position, SquareInfo squareInfo) {

		if (squareInfo != null) {
			cloudTransceiverReceivePackage(position, squareInfo);

		}

	}

	/**
	 * Saves the item's package to the user's cloud space, with a progress popup anchored on the
	 * title.
	 */
	private void cloudTransceiverReceivePackage(final int position, final SquareInfo squareInfo) {

		if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getPackage_id())) {
			String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
			PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), tvTitleCenter);
			SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), access_token, squareInfo.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {

				@Override
				public void onGetDataSuccess(ReceivePackageResultBean result) {
					// The progress popup is dismissed first, on success and error responses alike.
					PopupWindowUtil.getInstance().dismissPopuWindow();

					if (result.getStatus() == 0) {
						// save_count is raised only on the first save, so saving an item that is
						// already saved does not count it twice.
						if (!squareInfo.isIs_saved()) {
							squareInfo.setSave_count(squareInfo.getSave_count() + 1);
						}
						PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(SquarePublishListNewActivity.this.getContext(), tvTitleRight, result);
						squareInfo.setIs_saved(true);
						SquareUserSubject.getInstance().clickItem(6, position, squareInfo);

					} else if (!StringUtil.isEmpty(result.getMessage())) {
						DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
					} else {
						DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), "收录失败");
					}

				}

				@Override
				public void onNetWorkFailure() {
					super.onNetWorkFailure();
					// Network failure and timeout also dismiss the popup so it does not stay on
					// screen.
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
	public void clickShare(int position, final SquareInfo squareInfo) {

		if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
			String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), access_token, squareInfo.getPackage_id(), squareInfo.getSquare_item_id(), squareInfo.getSquare_share_id(), "", "", new SpaceHttpHandler<FlashListResultBean>(getContext()) {

				@Override
				public void onGetDataSuccess(FlashListResultBean result) {

					if (result.getStatus() == 0 && result.data != null) {
						squareInfo.setShare_url(result.data.getFlash_transfer_share_url());
						squareInfo.setSquare_share_qrcode(result.data.getFlash_transfer_qrcode_url());
						squareInfo.setSquare_share_url(result.data.getFlash_transfer_share_url());
						squareInfo.setFlash_transfer_poster_url(result.data.getFlash_transfer_poster_url());
						PopupWindowUtil.getInstance().showSquareLinkCodePop4(SquarePublishListNewActivity.this, tv_date, squareInfo, 6);
					} else {
						DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
					}

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_modify_banner:
			// Opens the album picker in clip mode; the chosen image path comes back through
			// onActivityResult under request code 10001.
			Intent intent = new Intent(this, PhotoList2Activity.class);
			intent.putExtra("isClip", true);
			intent.putExtra("type", 11);
			this.startActivityForResult(intent, 10001);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result intent is read only for RESULT_OK, so a cancelled pick never reaches
		// data.getStringExtra.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10001:
				String path = data.getStringExtra("path");
				LogUtils.error("path:" + path);
				if (!StringUtil.isEmpty(path)) {

				}
				break;
			}
		}
	}

	private void initBannerDefaultView() {

	}

	/**
	 * Asks for a copy of the banner sized to the screen width and 600 high through
	 * getQiNiuAppointSizeUrl; an empty URL leaves the banner as it is.
	 */
	private void initBannerView(String net_url) {
		if (!StringUtil.isEmpty(net_url)) {
			net_url = SpaceUtils.getQiNiuAppointSizeUrl(net_url, 1, SpaceApplication.getInstance().screen_width, 600, true);
			ImageLoader.getInstance().displayImage(net_url, image_banner, ImageUtils.getImageOption());
		}

	}

	@Override
	public void clickRecall(final int position, final SquareInfo squareInfo) {

		if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
			String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().squareRecall(this, access_token, squareInfo.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(this, true) {

				@Override
				public void onGetDataSuccess(BaseBean result) {
					if (result.getStatus() == 0) {
						SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "撤回成功");
						squareInfo.setIs_recalled(true);
						SquareUserSubject.getInstance().clickItem(6, position, squareInfo);
					} else {
						DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Runs UI work posted from download callbacks and other places: 10001 retries opening
	 * fileInfo, 10002 toasts the String in obj, and 10003 shows a one-button dialog.
	 */
	WeakRefHandler handler = new WeakRefHandler(getContext()) {

		@Override
		public void handleMessage(final Message message) {

			// Each case catches its own exceptions so a bad message object does not crash the
			// screen.
			super.handleMessage(message);

			switch (message.what) {

			case 10001:
				try {

					downloadOrOpenFile2(fileInfo);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10002:
				String des = (String) message.obj;
				SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), des);
				break;

			case 10003:
				// 链接二维码下载成功
				try {
					String path = (String) message.obj;
					String content = getString(R.string.str_space_600);
					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(SquarePublishListNewActivity.this.getContext());
					builder.setTitle(getString(R.string.str_space_81)).setContent(content).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
					CommonDialogNew2 dialog = builder.create();
					dialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SquareUserSubject.getInstance().unregisterDataSubject(this);

	}

	@Override
	public void deleteSquare(SquareInfo bean) {
		if (this.list != null && !StringUtil.isEmpty(bean.getSquare_item_id()) && list != null && list.size() > 0) {
			Iterator<SquareInfo> iterator = list.iterator();
			while (iterator.hasNext()) {
				SquareInfo squareInfo = iterator.next();
				if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id()) && squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id()) && bean.getSquare_item_id().equals(squareInfo.getSquare_item_id())) {
					list.remove(bean);
					break;
				}
			}
		}

		// After a first-page load the placeholder keeps the list from becoming empty, so the
		// reload branch runs only when no page has loaded yet.
		if (list != null && list.size() > 0) {
			listview_circle.setVisibility(View.VISIBLE);
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();
		} else {
			listview_circle.setVisibility(View.GONE);
			refresh();
		}

	}

	@Override
	public void refreshSquare(int activityType, int position) {
		if (activityType == 6) {
			refresh(position);
		}
	}

	@Override
	public void refreshData(int type) {
		refresh();
	}

	private void ccSquareGetInfo() {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareGetInfo(this, uuid, suid, new SpaceHttpHandler<SquareInfoDetail>(this) {

			@Override
			public void onGetDataSuccess(SquareInfoDetail infoDetail) {
				if (infoDetail != null) {
					// Only the fans count is taken from the profile detail.
					initFunsCount(infoDetail.getFans_count());
				}
			}
		});
	}

	@Override
	public void modifySquareBanner(String url) {
		initBannerView(url);
	}

	@Override
	public void clickPraise(final int position, final SquareInfo squareInfo) {
		doPraise(position, squareInfo);
	}

	@Override
	public void clickComment(final int position, final SquareInfo squareInfo) {

		if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
			Intent intent = new Intent(getContext(), CommentActivity.class);
			intent.putExtra("operateType", "1");
			intent.putExtra("square_item_id", squareInfo.getSquare_item_id());
			intent.putExtra("position", position);
			intent.putExtra("activity_type", 6);
			intent.putExtra("square_info", squareInfo);
			startActivity(intent);
		}
	}

	@Override
	public void clickComment(final int position, final String operateType, final int sendUid, final String recieveName, final SquareInfo squareInfo) {

	}

	/**
	 * Reads the current liked state before the request and sends the opposite. On success it flips
	 * the flag, moves like_count by one (+1 for a like, -1 for an unlike) and passes the item to
	 * SquareUserSubject.
	 */
	private void doPraise(final int position, final SquareInfo postion) {
		String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String square_item_id = postion.getSquare_item_id();
		String name = SpaceApplication.getInstance().getLoginInfo().getRealname();
		final boolean islike = postion.isIs_liked();

		SpaceHttpRequest.getInstance().likeAutoNew(getContext(), token, square_item_id, !islike, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(LikeAutoBean result) {
				if (result.getStatus() == 0) {
					postion.setIs_liked(!islike);
					if (!islike) {
						SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "点赞成功");
						postion.setLike_count(postion.getLike_count() + 1);
					} else {
						SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "取消赞成功");
						postion.setLike_count(postion.getLike_count() - 1);
					}
					SquareUserSubject.getInstance().clickItem(6, position, postion);
				} else {
					DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
				}
			}
		});

	}

	private void initFunsCount(final int fansCount) {
		// A count of 0 or less clears the fans text instead of showing "0".
		if (fansCount > 0) {
			String followStr = String.format(getString(R.string.str_space_388), "" + SpaceUtils.getNumText(fansCount));
			tv_follow.setText(followStr);
		} else {
			tv_follow.setText("");
		}

	}

	@Override
	public void clickItem(int activityType, int position, SquareInfo squareInfo) {
		try {
			if (activityType == 6 && list != null && list.size() > 0 && position < list.size()) {
				list.set(position, squareInfo);
				adapter.setDataList(list);
				adapter.notifyDataSetChanged();
			} else {
				refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void clickDownloadFile(SquareFileInfo squareFileInfo) {
        if(squareFileInfo!=null){
            downloadOrOpenFile2(squareFileInfo);
        }
	}

	@Override
	public void clickDownloadLinkCode(SquareInfo squareInfo) {

	}

	@Override
	public void clickCopyLinkUrl(SquareInfo squareInfo) {

	}

    /**
     * Opens the file if it is already stored, otherwise downloads it with this activity as
     * listener. downloadSuccess calls back in here, and that second pass opens the file once it is
     * present.
     */
    private void downloadOrOpenFile2(SquareFileInfo squareFileInfo)
    {
        // Stored before the permission check so the pending file is known when a download callback
        // or handler message 10001 arrives.
        fileInfo = squareFileInfo;

        // 先判断有没有权限
        if (!PermissionUtils.isGranted(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {

            // Without write permission, the tips screen is opened with request code 3, the code
            // onRequestPermissionsResult checks.
            PermissionTipsActivity.actionStart(SquarePublishListNewActivity.this, 3, "");

        }
        else
        {
            if (squareFileInfo != null && !StringUtil.isEmpty(squareFileInfo.getFile_url()))
            {
                if (SpaceUtils.isFileExistExt(getContext(), squareFileInfo.getFile_url(), squareFileInfo.getFile_ext(), squareFileInfo.getTitle())){
                    SpaceUtils.openFileExtName(getContext(), squareFileInfo.getFile_url(), squareFileInfo.getFile_ext(), squareFileInfo.getTitle());
                } else {
                    // The loading dialog is created once and reused; both download callbacks
                    // dismiss it.
                    if(dialog==null) dialog = new LoadingDialog(getContext());
                    dialog.loadingSoft();
                    DownloadFileManager.getInstance().downLoadResFile(getContext(), squareFileInfo.getFile_url(), squareFileInfo.getTitle(),
                            squareFileInfo.getFile_ext() , squareFileInfo.getTitle(), true, this);
                }
            }
        }
    }

	@Override
	public void clickPublic(int position, SquareInfo squareInfo) {
		if (squareInfo != null) {
			squareInfo.setIs_private(!squareInfo.isIs_private());
			ccSquareitemSetAccessibility(position, squareInfo);
		}
	}

	private void ccSquareitemSetAccessibility(final int position, final SquareInfo squareInfo) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareitemSetAccessibility(getContext(), uuid, squareInfo.getSquare_item_id(), squareInfo.isIs_private(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result.getStatus() == 0) {
					if (squareInfo.isIs_private()) {
						SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "屏蔽成功");
					} else {
						SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "公开成功");
					}
					SquareUserSubject.getInstance().clickItem(6, position, squareInfo);
				} else {
					DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
				}
			}
		});
	}

	@Override
	public void clickAddFriend(int position, SquareInfo squareInfo) {

	}

	@Override
	public void clickHidden(int position, SquareInfo squareInfo) {
		if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
			ccSquareitemHidden(position, squareInfo);
		}
	}

	/**
	 * Hiding reuses the deleteSquare broadcast, so a hidden item leaves the list the same way a
	 * deleted one does.
	 */
	private void ccSquareitemHidden(int position, final SquareInfo squareInfo) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareitemHidden(getContext(), uuid, squareInfo.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result.getStatus() == 0) {
					SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "屏蔽成功");
					SquareUserSubject.getInstance().deleteSquare(squareInfo);
				} else {
					DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
				}
			}
		});
	}

	@Override
	public void clickMove1(int position, SquareInfo squareInfo) {

	}

	@Override
	public void clickMove2(int position, SquareInfo squareInfo) {

	}

	@Override
	public void clickReceive(int position, SquareInfo squareInfo) {

	}

	@Override
	public void clickTop(int position, SquareInfo squareInfo) {

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode)
		{
		case 3:
		    boolean value;
		    try {
                value = !PermissionUtils.isPermissionGranted(grantResults);
    			if (value)
    			{
    				SpaceUtils.showToast(getContext(), getString(R.string.str_external_storage_set));
    			}

            } catch (Exception e) {
                e.printStackTrace();
            }
			break;
		}
	}

	@Override
	public void clickDeleteComment(int position, SquareInfo squareInfo) {
		SquareDeleteCommentActivity.actionStart(getContext(), squareInfo, 6, position);
	}

	@Override
	public void downloadSquareCode(SquareInfo squareInfo, int activityType) {
		if (activityType == 6) {
			handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
		}
	}

	@Override
	public void clickRecommand(int position, SquareInfo squareInfo) {
		if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
			squareInfo.setIs_recommend(!squareInfo.isIs_recommend());
			if (squareInfo.isIs_recommend()) {
				ccSquareRecommandAdd(position, squareInfo);
			} else {
				ccSquareRecommandDelete(position, squareInfo);
			}
		}
	}

	private void ccSquareRecommandAdd(int position, final SquareInfo squareInfo) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareRecommandAdd(getContext(), uuid, squareInfo.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result.getStatus() == 0) {
					SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "推荐成功");
				} else {
					DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
				}
			}
		});
	}

	private void ccSquareRecommandDelete(final int position, final SquareInfo squareInfo) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().ccSquareRecommandDelete(getContext(), uuid, squareInfo.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result.getStatus() == 0) {
					SpaceUtils.showToast(SquarePublishListNewActivity.this.getContext(), "取消推荐成功");
					SquareUserSubject.getInstance().clickItem(6, position, squareInfo);
				} else {
					DialogNewActivity.actionStart(SquarePublishListNewActivity.this.getContext(), result.getMessage());
				}
			}
		});
	}


    /**
     * Dismisses the loading dialog and runs downloadOrOpenFile2 again on the stored fileInfo so
     * the downloaded file gets opened.
     */
    @Override
    public void downloadSuccess(String filePath, boolean isOpen)
    {
        if(dialog!=null) dialog.dismissDialog();
        if(fileInfo != null){
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String filePath, int errorCode, boolean isOpen)
    {
        if(dialog!=null) dialog.dismissDialog();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }
}
