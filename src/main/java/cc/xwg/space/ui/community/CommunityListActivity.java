/*
 * Lists the signed-in user's circles in a pull-to-refresh list, 20 per page. It is used either for
 * browsing or, when started with the "is_select" extra, for picking a circle that is returned to
 * the caller. The activity observes CommunityUserSubject from setListener until onDestroy:
 * additions, edits and refresh requests reload the first page, while a deletion removes the
 * matching item locally without a request. Each page reply updates the list, whether the list and
 * the confirm button are visible, and whether pull-up is enabled.
 */
package cc.xwg.space.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityListResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityObserver;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子列表
 */
public class CommunityListActivity extends PBaseActivity implements
		CommunityObserver, View.OnClickListener {
	private PullToRefreshListView listview_circle;
	private CommunityListAdapter communityAdapter;

	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	private int mode;
	private int pageCount = 20;
	private int pageIndex = 0;
	/**
	 * Circle count reported by the server with the last non-empty page; hasMore compares the
	 * loaded size against it.
	 */
	private int total;
	// 数据列表
	private ArrayList<CommunityBean> communityList = new ArrayList<CommunityBean>();

	private TextView tvConfirm;
	// 是否选择圈子
	private boolean isSelect = false;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, CommunityListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Starts the picker with request code 10004; the caller gets the chosen circle under
	 * "select_circle" with RESULT_OK.
	 */
	public static void actionStartSelect(Activity activity) {
		Intent intent = new Intent(activity, CommunityListActivity.class);
		intent.putExtra("is_select", true);
		activity.startActivityForResult(intent,
				10004);
	}

	@Override
	public void addCommunity(CommunityBean community) {
		refresh();
	}

	@Override
	public void modifyCommunity(CommunityBean community) {
		refresh();
	}

	@Override
	public void deleteCommunity(CommunityBean community) {
		// Matches by id string, skips items with a null or empty id, and removes only the first
		// match.
		if (community != null
				&& !StringUtil.isEmpty(community.getId())
				&& communityList != null && communityList.size() > 0) {
			CommunityBean removeCircle = null;
			for(CommunityBean itemCircle : communityList) {
				if(itemCircle == null || StringUtil.isEmpty(itemCircle.getId())) {
					continue;
				}
				if(itemCircle.getId().equals(community.getId())) {
					removeCircle = itemCircle;
					break;
				}
			}
			if(removeCircle != null) {
				communityList.remove(removeCircle);
			}
		}
		// After a removal the list is hidden when nothing remains, so deleting the last circle
		// leaves an empty screen without a reload.
		if(communityList != null && communityList.size() > 0) {
			listview_circle.setVisibility(View.VISIBLE);

			communityAdapter.setDatalist(communityList);
			communityAdapter.notifyDataSetChanged();
		} else {
			listview_circle.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshCommunity() {
		refresh();
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_circle_list;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);

		listview_circle = (PullToRefreshListView) findViewById(R.id.listview_circle);

		communityAdapter = new CommunityListAdapter(this, communityList);
		listview_circle.setAdapter(communityAdapter);
	}

	@Override
	protected void setListener() {
		tvConfirm.setOnClickListener(this);

		listview_circle
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMore();
					}

				});
		// The activity registers for circle changes here and leaves the subject in onDestroy.
		CommunityUserSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommunityUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_143));

		// Selection mode is applied here, after findViews has created the adapter it configures.
		isSelect = getIntent().getBooleanExtra("is_select", false);
		if (isSelect) {
			communityAdapter.setSelect(isSelect);
			communityAdapter.notifyDataSetChanged();

			tvConfirm.setVisibility(View.VISIBLE);
		} else {
			tvConfirm.setVisibility(View.GONE);
		}
		refresh();
	}

	/**
	 * Moves to the next page before sending; a timeout or failure steps pageIndex back so the same
	 * page is requested again.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex = pageIndex + 1;
		getDateList(pageCount * (pageIndex + 1), pageIndex);
	}

	protected boolean hasMore() {
		if (communityList == null) {
			return false;
		}
		return communityList.size() < total;
	}

	private void getDateList(int lineCount, int page) {
		RequestParams params = new RequestParams();
		String textValue = SpaceApplication.getInstance().getLoginInfo()
				.getUuid();

		SpaceHttpRequest.getInstance().communityGetList(this, textValue,
				pageIndex, pageCount, new SpaceHttpHandler<CommunityListResult>(this) {

			@Override
			public void onGetDataSuccess(CommunityListResult bean) {
				listview_circle.onRefreshComplete();
				listview_circle.setVisibility(View.VISIBLE);
				// 第一页的判断
				if (pageIndex == 0) {
					// 删除数据
					if (communityList != null && communityList.size() > 0) {
						communityList.clear();
					}
				}
				if (bean != null && bean.list != null
						&& bean.list.size() > 0) {
					total = bean.total;
					communityList.addAll(bean.list);
					communityAdapter.setDatalist(communityList);
					communityAdapter.notifyDataSetChanged();
				}
				if (communityList != null && communityList.size() > 0) {
					listview_circle.setVisibility(View.VISIBLE);

					if(isSelect) {
						tvConfirm.setVisibility(View.VISIBLE);
					} else {
						tvConfirm.setVisibility(View.GONE);
					}
				} else {
					listview_circle.setVisibility(View.GONE);
					tvConfirm.setVisibility(View.GONE);
				}
				// Pull-up stays enabled only while fewer items are loaded than total. With total
				// 45, two pages give 40 < 45 and the mode stays BOTH; the third page brings the
				// count to 45 and leaves only pull-down.
				if (!hasMore()) {
					listview_circle
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listview_circle.setMode(PullToRefreshBase.Mode.BOTH);
				}

			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				// Only a failed load-more is rolled back, and never below page 0.
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
				listview_circle.onRefreshComplete();
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
				listview_circle.onRefreshComplete();
			}

		});
	}

	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + 1), pageIndex);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvConfirm:
			clickConfirm();
			break;

		default:
			break;
		}
	}

	private void clickConfirm() {
		try {
			// At least one circle must be selected; otherwise a dialog asks the user to choose one
			// and the screen stays open.
			if(communityAdapter == null || communityAdapter.getSelectCommunity() == null || communityAdapter.getSelectCommunity().size() <= 0) {
				DialogNewActivity.actionStart(this, "您还未选择圈子");
				return;
			}
			Intent intent = new Intent();
			// Only the first entry of getSelectCommunity is returned, cast to Serializable so it
			// can go into the Intent extra.
			intent.putExtra("select_circle", (Serializable) communityAdapter.getSelectCommunity().get(0));
			setResult(RESULT_OK, intent);
			//将获取的内容封装起来之后，再setResult返回值
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
