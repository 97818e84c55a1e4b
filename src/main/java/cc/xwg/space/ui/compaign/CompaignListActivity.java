/*
 * Shows a pull-to-refresh list of published campaigns, loaded page by page from the server, and
 * lets the user pick one to hand back to the caller. refresh and loadMore set mode and pageIndex,
 * then getDateList posts the request. Its callback parses the JSON into CompaignInfo objects,
 * replaces or extends datas, and updates the confirm button and the list's pull mode. datas is the
 * same list object the adapter holds, and the adapter keeps the selection. clickConfirm, or
 * onItemClick when launched for a result, puts the choice under compaign_info and finishes.
 * refresh uses pListView and adapter, so findViews must have run before initData.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.NetAlbumInfoNew;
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

public class CompaignListActivity extends PBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	public boolean isMinePage;
	public int content_type;
	public int mode;
	public boolean isCacheAll;

	private PullToRefreshListView pListView; 
	private TextView tvConfirm;// 确认
	private CompaignListAdapter adapter;
	private int total;

	/**
	 * Rows per request, and also the threshold hasMore compares against, so changing it changes
	 * when pull-up is switched off.
	 */
	private int pageCount = 20;
	/**
	 * Zero-based page sent as the p parameter; 0 makes the next response replace datas, while
	 * above 0 makes it append.
	 */
	private int pageIndex = 0;
	/**
	 * Backing list shared by reference with the adapter, so each change here needs
	 * notifyDataSetChanged before it shows.
	 */
	private List<CompaignInfo> datas = new ArrayList<CompaignInfo>();
	private boolean isSelect; 
	public String tag;
	private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.show_icon_compain);
	private boolean isResult = false;

	/**
	 * The caller receives the choice in onActivityResult with request code 10006, RESULT_OK and
	 * the extra compaign_info.
	 */
	public static void  actionStartforResult(Activity context){
		Intent intent = new Intent(context,CompaignListActivity.class);
		intent.putExtra("isResult",true);
		context.startActivityForResult(intent,10006);
	}
	public static void  actionStart(Activity context){
		Intent intent = new Intent(context,CompaignListActivity.class);
		context.startActivity(intent);
	}
	public static void  actionStart(Activity context,String from){
		Intent intent = new Intent(context,CompaignListActivity.class);
		intent.putExtra("from",from);
		context.startActivity(intent);
	}
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_compaign_list;
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_495));
		mode = MODE_INIT;	
		tag =  getIntent().getStringExtra("from");
		// Only when this is true does an item click return a result; both actionStart variants
		// leave it false.
		isResult = getIntent().getBooleanExtra("isResult",false);
		refresh();
	}
	@Override
	protected void findViews() {
		findTitleView();
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		pListView = (PullToRefreshListView) findViewById(R.id.lvList);
		// Selection is always on here, so rows show check icons and the confirm button can appear
		// once data arrives.
		isSelect = true;
		if (adapter == null) {
			// The third argument is isPublish, which hides each row's more button; the adapter
			// keeps datas itself, not a copy.
			adapter = new CompaignListAdapter(this, datas,true);
			adapter.setSelect(isSelect);
			pListView.setAdapter(adapter);
		} 
		Drawable colorDrawable = getResources().getDrawable(R.color.transparent);
		pListView.getRefreshableView().setSelector(colorDrawable); 
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		try {
			CompaignInfo info = (CompaignInfo) parent.getItemAtPosition(position);
			Intent intent  = new Intent();
			intent.putExtra("compaign_info",info);
			// Without isResult the intent is built but nothing is returned or opened.
			if(isResult){
				setResult(Activity.RESULT_OK,intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if(viewId == R.id.tvConfirm){
			clickConfirm();
		}
	}
	private void clickConfirm() {
		try {
			// getSelectCompaign never returns null, and the adapter keeps at most one selection,
			// so get(0) is the chosen campaign; with none chosen a prompt dialog opens instead.
			if (adapter != null && adapter.getSelectCompaign() != null && adapter.getSelectCompaign().size()>0) {
				Intent intent = new Intent();
				intent.putExtra("compaign_info", adapter.getSelectCompaign().get(0));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else{
				DialogNewActivity.actionStart(this, "您还未选择活动");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void refresh() {
		mode = MODE_REFRESH;
		// Resetting to page 0 makes the callback clear and replace datas rather than append.
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + 1), pageIndex);
	}
	private void loadMore() {
		mode = MODE_LOADMORE;
		// Incremented before the request so the callback sees a page above 0 and appends.
		pageIndex++;
		getDateList(pageCount, pageIndex);
	}

	@Override
	protected void setListener() {
		tvConfirm.setOnClickListener(this);
		// Pull-down starts over from page 0 and pull-up asks for the next page; pull-up only fires
		// while onGetDataSuccess has left the mode at BOTH.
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
		tvTitleRight.setOnClickListener(this);
	}
	private void getDateList(int pagesize,final int page){
		RequestParams params = new RequestParams();
		if(SpaceApplication.getInstance().getLoginInfo() != null){
			params.add("uuid", (SpaceApplication.getInstance().getLoginInfo()).getUuid());
		}
		// Page and size come from the fields, so after refresh p is 0 and after two pull-ups p is
		// 2, each with pagesize 20.
		params.add("p",pageIndex+"");
		params.add("pagesize",String.valueOf(pageCount));


		// The last constructor argument is false for each request made here, since mode is already
		// MODE_REFRESH or MODE_LOADMORE when this runs.
		SpaceClient.getInstance().post(getContext(), "https://i.campaign.example/Api/CCActivity/published_activities", params,new SpaceHttpHandler2<List<CompaignInfo>>(getContext(), mode == MODE_INIT) {

			@Override
			public List<CompaignInfo> analysisResout(String result) {
				try {
					pListView.onRefreshComplete();
					List<CompaignInfo> list = new ArrayList<CompaignInfo>();
					JSONObject json = new JSONObject(result);
					int flag = json.getInt("status");
					// total is read before status is checked, so a response without it throws and
					// the parse returns null.
					total  = json.getInt("total");
					// A non-zero status yields an empty list rather than null; each array element
					// is turned into a CompaignInfo through Gson.
					if(flag == 0){
						//成功 
						JSONArray array = json.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject compaignJson = array.getJSONObject(i);
							CompaignInfo bean = new Gson().fromJson(compaignJson.toString(), CompaignInfo.class);
							list.add(bean);
						}

					}
					return list;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			public void onGetDataSuccess(List<CompaignInfo> date) {
				pListView.onRefreshComplete();
				// On page 0 the new items replace datas; on later pages they are appended, so 20
				// rows followed by a second page of 7 gives 27.
				if (date != null && date.size() > 0) {
					if (pageIndex > 0) {
						List<CompaignInfo> temp = new ArrayList<CompaignInfo>();
						for (CompaignInfo info : date) {
							temp.add(info);
						}
						datas.addAll(temp);
						adapter.notifyDataSetChanged();
					} else {
						datas.clear();
						List<CompaignInfo> temp = new ArrayList<CompaignInfo>();
						for (CompaignInfo info : date) {
							temp.add(info);
						}
						datas.addAll(temp);
						adapter.notifyDataSetChanged();
						int count = datas.size();
					}
				} else if (pageIndex == 0) {
					if (datas != null && datas.size() > 0) {
						datas.clear();
						adapter.notifyDataSetChanged();
					}
				}
				// The confirm button is visible only when rows exist and selection mode is on.
				if (datas != null && datas.size() > 0) {
					if(isSelect){
						tvConfirm.setVisibility(View.VISIBLE);
					}else{
						//不显示 
						tvConfirm.setVisibility(View.GONE);
					}

				} else {
					tvConfirm.setVisibility(View.GONE);
				}
				// Pull-up is turned off after a short page: 20 rows keeps BOTH, while 7 rows or
				// null switches to PULL_FROM_START.
				if (!hasMore(date)) {
					pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				pListView.onRefreshComplete();
				// A failed load-more steps the page back, so the next pull-up asks for it again.
				if (page > 0 && pageIndex == page) {
					pageIndex = page - 1;
				}
			}
			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				pListView.onRefreshComplete();
				if (page > 0 && pageIndex == page) {
					pageIndex = page - 1;
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


	public void saveData(List<NetAlbumInfoNew> cHistorys) {
		if (cHistorys != null && cHistorys.size() > 0) {
			for (int i = 0; i < cHistorys.size(); i++) {
				NetAlbumInfoNew history = cHistorys.get(i);
				if (history != null && history instanceof NetAlbumInfoNew) {
					history.setAlbum_id(history.album_id);
					SpaceUtils.updateOrSaveDataNetAlbumNew(history);
				}
			}
		}
	}

	public List<NetAlbumInfoNew> getCacheList() {
		List<NetAlbumInfoNew> historys = new ArrayList<NetAlbumInfoNew>();
		return historys;
	}

	public class MyComparator implements Comparator<Object> {
		private HashSet<String> set;

		public MyComparator() {
			if (set == null) {
				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}
 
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
		public int compare(Object arg0, Object arg1) {
			try {
				if ((arg0 instanceof NetAlbumInfoNew) && (arg1 instanceof NetAlbumInfoNew)) {
					NetAlbumInfoNew chBean1 = (NetAlbumInfoNew) arg0;
					NetAlbumInfoNew chBean2 = (NetAlbumInfoNew) arg1;
					// Orders NetAlbumInfoNew items newest first by parsed create time; other
					// types, equal times or a parse exception all compare as 0.
					long min1 = DateUtil.getTimedate2(chBean1.getCreate_at());
					long min2 = DateUtil.getTimedate2(chBean2.getCreate_at());
					if (min1 == min2) {
						return 0;
					} else if (min1 < min2) {
						return 1;
					} else if (min1 > min2) {
						return -1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	//判断有没有更多数据 
	protected boolean hasMore(List<CompaignInfo> date) {
		// Fewer than pageCount items means no further page; a size that is a multiple of
		// pageCount, such as 20 or 40, means more may exist; null means none.
		if (date != null && date.size() < pageCount) {
			return false;
		}else if(date != null && date.size() % pageCount == 0){
			return true;
		} else {
			return false;
		}
	}
	private void initTitleView() {

		setTitleCenterText("移动到");
		Drawable drawable= getResources().getDrawable(R.drawable.publish_add_2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvTitleRight.setCompoundDrawables(drawable, null, null, null);
		tvTitleRight.setBackground(null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void initHeadDataView() {
	}
	public void onClickPublish() {
	}
	public void setPublishText() {
	}
	
}
