/*
 * Shows the user's published square items in a pull-to-refresh list and lets them pick one to
 * return to the caller. Loading runs from refresh() or loadMore() into getDateList(), which posts
 * the page request. Its handler parses the JSON into SquareInfo objects and then fills datas, the
 * same list the adapter holds, so each change is followed by notifyDataSetChanged. pageIndex and
 * mode are shared between the request calls and the asynchronous callbacks, and pageIndex is
 * stepped back when a load-more fails. Confirming reads the adapter's selection and finishes with
 * the chosen square_item_id as the result.
 */
package cc.xwg.space.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquarePublishList2Activity extends PBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private PullToRefreshListView pListView;
	private SquarePublishList2Adapter adapter;
	/**
	 * Page size sent with every request, and the threshold hasMore checks against: 20 rows per
	 * page.
	 */
	private int pageCount = 20;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	public int mode;
	public boolean isCacheAll;
	/**
	 * Zero-based page number: 0 means the response replaces datas, and anything higher means it is
	 * appended.
	 */
	private int pageIndex = 0;
	/**
	 * The same list object is handed to the adapter, so it is changed in place with clear and
	 * addAll rather than reassigned.
	 */
	private List<SquareInfo> datas = new ArrayList<SquareInfo>();
	public String tag;
	private DisplayImageOptions options = ImageUtils
			.getImageOption(R.drawable.show_icon_compain);

	private int total;
	private boolean isSelect;
	public boolean isMinePage;
	private boolean isResult = false;
	public int content_type;
	private String squareItemId;
	
	/**
	 * Opens the picker for a result with request code 10007. A non-empty squareItemId is
	 * preselected by the adapter, and the caller gets the chosen id back under the same
	 * square_item_id key.
	 */
	public static void actionStartforResult(Activity from,String  squareItemId) {
		Intent intent = new Intent(from, SquarePublishList2Activity.class);
		intent.putExtra("isResult", true);
		intent.putExtra("square_item_id", squareItemId);
		from.startActivityForResult(intent, 10007);
	}

	public static void actionStart(Activity from) {
		Intent intent = new Intent(from, SquarePublishList2Activity.class);
		from.startActivity(intent);
	}

	/**
	 * The extra is read into tag in initData.
	 */
	public static void actionStart(Activity from, String extra) {
		Intent intent = new Intent(from, SquarePublishList2Activity.class);
		intent.putExtra("from", extra);
		from.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_square_publish_list;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mode = MODE_INIT;
		tag = getIntent().getStringExtra("from");
		isResult = getIntent().getBooleanExtra("isResult", false);
		refresh();
	}

	@Override
	protected void findViews() {
		findTitleView();
		// Read here because the adapter built below needs it to preselect that row.
		squareItemId=getIntent().getStringExtra("square_item_id");
		pListView = (PullToRefreshListView) findViewById(R.id.lvList);
		isSelect = true;

		// The adapter is built only once, so its selection map is not replaced.
		if (adapter == null) {
			adapter = new SquarePublishList2Adapter(
					SquarePublishList2Activity.this, datas, true, squareItemId);
			adapter.setSelect(isSelect);
			pListView.setAdapter(adapter);
		}
		 // A transparent selector hides the list's default pressed highlight, so selection shows
		 // only through each row's check icon.
		 Drawable drawable = getResources().getDrawable(R.color.transparent);
		 pListView.getRefreshableView().setSelector(drawable);
	}

	private void initHeadDataView() {
	}

	private void initTitleView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvConfirm:
			clickConfirm();
			break;
		case R.id.close:
			finish();
			break;
		case R.id.dialog_cancel:
			finish();
			break;
		case R.id.dialog_confirm:
			clickConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the first entry of the adapter's selection is returned. If that entry is null, the
	 * activity still finishes, but without a result.
	 */
	private void clickConfirm() {
		try {
			if (adapter != null && adapter.getSelectSqaure() != null
					&& adapter.getSelectSqaure().size() > 0) {
				Intent intent = new Intent();
				SquareInfo info = adapter.getSelectSqaure().get(0);
				if (info != null) {
					intent.putExtra("square_item_id", info.getSquare_item_id());
					setResult(RESULT_OK, intent);
				}

				finish();

			} else {
				// With nothing selected, the activity stays open and a dialog asks the user to
				// pick the item to be replaced.
				DialogNewActivity.actionStart(SquarePublishList2Activity.this,
						"您还未选择需要被替换的包裹");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets to the first page. The size argument works out to 20*(0+1)=20.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount*(pageIndex+1),pageIndex);

	}

	/**
	 * Advances the page before the request is sent. The failure callbacks undo this step, so the
	 * same page is requested again on the next pull-up.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++; // 加1
		getDateList(pageCount,pageIndex);
	}

	/**
	 * Pull-down reloads from page 0 and pull-up fetches the next page. Which directions are
	 * enabled is switched in onGetDataSuccess.
	 */
	protected void setListener() {
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		pListView.setOnItemClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
	}

	/**
	 * Builds the request from the pageIndex and pageCount fields, so callers set those first. The
	 * callbacks run later and read mode and pageIndex as they stand at that moment.
	 */
	private void getDateList(int pageSizene,int pageIndexne) {
		final RequestParams params = new RequestParams();
		// uuid is sent only when login info exists; otherwise the request carries just the paging
		// fields.
		if (null != SpaceApplication.getInstance().getLoginInfo()) {
			params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		}
		params.add("p", pageIndex + "");
		params.add("pagesize", String.valueOf(pageCount));
		SpaceClient.getInstance().post(getContext(),"https://api.example/Api/CCSquareItem/get_publish_items", params,
				new SpaceHttpHandler2<List<SquareInfo>>(getContext(), mode == MODE_INIT) {

					@Override
					public List<SquareInfo> analysisResout(String json) {
						try {
							// Ends the pull indicator as soon as any response is parsed.
							pListView.onRefreshComplete();
							List<SquareInfo> datas = new ArrayList<SquareInfo>();
							JSONObject obj = new JSONObject(json);
							int status = obj.getInt("status");
							total = obj.getInt("total");
							if (status == 0) {
								JSONArray jsons = obj.getJSONArray("list");
								for (int i = 0; i < jsons.length(); i++) {
									JSONObject object = jsons.getJSONObject(i);
									Gson gson = new Gson();
									SquareInfo info = gson.fromJson(
											object.toString(), SquareInfo.class);
									datas.add(info);
								}
							}
							return datas;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						pListView.onRefreshComplete();
						// Only a load-more is rolled back, and never below 0: for example, a
						// failed pull-up that had moved to page 1 returns pageIndex to 0.
						if (mode == MODE_LOADMORE && pageIndex > 0) pageIndex--;
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						pListView.onRefreshComplete();
						if (mode == MODE_LOADMORE && pageIndex > 0) pageIndex--;
					}

					@Override
					public void onGetDataSuccess(List<SquareInfo> t) {
						pListView.onRefreshComplete();
						if (t != null && t.size() > 0) {

							List<SquareInfo> netAlbumList = null;

							if (pageIndex > 0) {
								netAlbumList = new ArrayList<SquareInfo>();
								for (SquareInfo albums : t) {
									netAlbumList.add(albums);
								}
								datas.addAll(netAlbumList);
								adapter.notifyDataSetChanged();
								netAlbumList = null;
							} else {
								datas.clear();
								netAlbumList = new ArrayList<SquareInfo>();
								for (SquareInfo albums : t) {
									netAlbumList.add(albums);
								}
								datas.addAll(netAlbumList);
								adapter.notifyDataSetChanged();
								netAlbumList = null;
							}
						} else {
							if (pageIndex == 0) {
								if (datas != null && datas.size() > 0) {
									datas.clear();
									adapter.notifyDataSetChanged();
								}
							}

						}

						if (datas != null && datas.size() > 5) {
							// 显示滚动条且显示后一致都显示
							pListView.setScrollbarFadingEnabled(false);
						} else {
							// 不显示滚动条
							pListView.setScrollbarFadingEnabled(true);
						}
						// Pull-up stays on only when the page looks full. For example, 20 rows
						// keep both directions, while 13 rows or a null result leave only
						// pull-down.
						if (!hasMore(t)) {
							pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							pListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
				});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


	public void onClickPublish() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


	
	}
	/**
	 * Stores each non-null album through SpaceUtils.updateOrSaveDataNetAlbumNew; a null or empty
	 * list does nothing.
	 */
	public void saveData(List<NetAlbumInfoNew> t) {
		if (t != null && t.size() > 0) {
			NetAlbumInfoNew netAlbumInfo = null;
			for (int i = 0; i < t.size(); i++) {

				netAlbumInfo = t.get(i);

				if (netAlbumInfo instanceof NetAlbumInfoNew) {
					if (netAlbumInfo != null) {
						netAlbumInfo.setAlbum_id(netAlbumInfo.album_id);
						SpaceUtils.updateOrSaveDataNetAlbumNew(netAlbumInfo);
					}
				}
			}
		}
	}

	/**
	 * Returns a new, empty list on every call.
	 */
	public List<NetAlbumInfoNew> getCacheList() {
		List<NetAlbumInfoNew> ML = new ArrayList<NetAlbumInfoNew>();
		return ML;
	}

	/**
	 * A page counts as full only when it has at least pageCount rows and a multiple of it: 20 or
	 * 40 give true, while 19, 25 or null give false.
	 */
	protected boolean hasMore(List<SquareInfo> t) {
		if (t == null) {
			return false;
		}
		if (t.size() < pageCount) {
			return false;
		}
		return t.size() % pageCount == 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public void setPublishText() {
	}

	//按创建时间倒序排列
	public class MyComparator implements Comparator<Object> {
		/**
		 * The set field has no initializer, so at this point it is null and a fresh set is
		 * created.
		 */
		public MyComparator() {
			if (set == null) {
				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}

		private HashSet<String> set;

		/**
		 * Returns the live set, not a copy.
		 */
		public HashSet<String> getHashSet() {
			return set;
		}

		public void clear() {
			if (set != null) {
				set.clear();
			} else {
				set = new HashSet<String>();
			}
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			// The newer create_at sorts first: with m1=100 and m2=200 the result is 1, which
			// places lhs after rhs. Pairs that are not both NetAlbumInfoNew, or whose dates fail
			// to parse, compare as equal.
			try {
				if (lhs instanceof NetAlbumInfoNew
						&& rhs instanceof NetAlbumInfoNew) {
					NetAlbumInfoNew media1 = (NetAlbumInfoNew) lhs;
					NetAlbumInfoNew media2 = (NetAlbumInfoNew) rhs;
					long m1 = DateUtil.getTimedate2(media1.getCreate_at());
					long m2 = DateUtil.getTimedate2(media2.getCreate_at());
					if (m1 == m2) {
						return 0;
					}
					if (m1 < m2) {
						return 1;
					}
					if (m1 > m2) {
						return -1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

}
