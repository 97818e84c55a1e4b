/*
 * Shows a paged, pull-to-refresh list of one content kind, where each subclass supplies the
 * endpoint, request parameters, JSON list key, item parser and row view. On start it either loads
 * page 1 from the network or, when opened with key_from "cache" or with no network, fills the list
 * from getCacheList. Every successful response passes through saveData, replaces or extends the
 * shared datas list, sets whether pulling up is allowed, and updates the title-bar cache button.
 * That button and stored preference flags turn offline caching on or off for content types 1 to 3.
 */
package cc.xwg.space.ui.netalbum;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must implement the five abstract hooks; the cache logic also casts items to
 * ContentInfo or NetAlbumInfo, so T is expected to be one of those for types 2 and 3.
 */
public abstract class PageListActivity<T> extends PBaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener {

	private PullToRefreshListView pListView;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	/**
	 * Set before each request and read in onGetDataSuccess to choose between appending
	 * (MODE_LOADMORE) and replacing (init and refresh).
	 */
	public int mode;

	/**
	 * Page size; hasMore compares response sizes against it.
	 */
	private int pageCount = 20;
	/**
	 * Number of the last page merged into datas; it rises only after a load-more succeeds, so a
	 * failed load-more retries the same page.
	 */
	private int pageIndex = 1;
	private DataListAdapter adapter;
	/**
	 * This list object is shared with the adapter, so it is changed in place and never reassigned.
	 */
	private List<T> datas = new ArrayList<T>();
	public String ccid;
	public String tag;
	public boolean isMinePage;
	public int content_type;
	public boolean isCacheAll; // 是否是缓存状态

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_net_album_list_layout;
	}

	@Override
	protected void findViews() {
		findTitleView();
		pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
		ListView listView = pListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		// Creates the adapter only once, so the list keeps its items if findViews runs again.
		if (adapter == null) {
			adapter = new DataListAdapter(datas);
			pListView.setAdapter(adapter);
		}
	}

	private void refresh() {
		mode = MODE_REFRESH;
		// Reset before the count is computed, so a refresh always asks for 20 items (20 * 1) on
		// page 1.
		pageIndex = 1;
		getDateList(pageCount * pageIndex, 1);
	}
	
	private void initCacheData() {
		initCacheStatusView();
		List<T> results = new ArrayList<T>();
		// Cached rows are read only for type 4 or when this type's cache flag is on; in every
		// other case results stays empty.
		if (content_type == 4 || isCacheAll) { //图集默认是缓存存在的
			results = getCacheList();
		}
		// Fills from the cache only while nothing is shown yet, so cached rows never overwrite or
		// duplicate network data.
		if (results != null && results.size() > 0 && datas.size() == 0) {
			datas.addAll(results);
			adapter.notifyDataSetChanged();
		}else{
			if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
				pListView.getRefreshableView().setEmptyView(getEmptyView(false));
			}
		}
	}

	private void loadMore() {
		mode = MODE_LOADMORE;
		getDateList(pageCount, pageIndex + 1);
	}

	@Override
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
		tvTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickRight();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mode = MODE_INIT;
		ccid = getIntent().getStringExtra("ccid");
		isMinePage = SpaceUtils.isMinePage(ccid);
		tag = getIntent().getStringExtra("key_from"); // cache
		// content_type is chosen by exact match against four list URLs and gives 1 to 4; any other
		// URL leaves it at 0, which disables all cache handling.
		if (!StringUtil.isEmpty(getNetUrl())) {
			if (getNetUrl().equals("https://i.album-service.example/Api/Blog/get_list")) {
				content_type = 1;
			} else if (getNetUrl().equals("https://i.album-service.example/Api/Honor/get_list")) {
				content_type = 2;
			} else if (getNetUrl().equals("https://i.album-service.example/Api/Work/get_list")) {
				content_type = 3;
			} else if (getNetUrl().equals("https://i.album-service.example/Api/Album/get_list")) {
				content_type = 4;
			}
			if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
				findViewById(R.id.llPublish).setVisibility(View.GONE);
				initCacheData();
			}else {
				// With no network, goes straight to cached rows and sends no request.
				if (!NetworkUtils.hasNetWork(getApplicationContext())) {
					initCacheData();
				}else {
					getDateList(pageCount, pageIndex);
				}				
			}		
		}
		// Publishing is offered only on the user's own page.
		if (!isMinePage) {
			findViewById(R.id.llPublish).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads this type's stored cache flag into isCacheAll and picks the title-bar button label:
	 * cancel when cached, otherwise the type-specific cache label, but only when not opened with a
	 * key_from tag and rows are shown. Types 0 and 4 leave the button untouched.
	 */
	private void initCacheStatusView() {
		if (isMinePage) {
			switch (content_type) { //仅针对：博客、证书、作品
			case 1:
				isCacheAll = SharedPrefrenceUtil.getInstance(this).getBoolean("cache_blog", false);
				if (isCacheAll) {
					tvTitleRight.setVisibility(View.VISIBLE);
					tvTitleRight.setText("取消缓存");
				}else {
					if (StringUtil.isEmpty(tag) && !isCacheAll) {
						if (datas != null && datas.size() > 0) {
							tvTitleRight.setVisibility(View.VISIBLE);
							tvTitleRight.setText("缓存日志");
						}
					}
				}
				break;
			case 2:
				isCacheAll = SharedPrefrenceUtil.getInstance(this).getBoolean("cache_honor", false);
				if (isCacheAll) {
					tvTitleRight.setVisibility(View.VISIBLE);
					tvTitleRight.setText("取消缓存");
				}else {
					if (StringUtil.isEmpty(tag) && !isCacheAll) {
						if (datas != null && datas.size() > 0) {
							tvTitleRight.setVisibility(View.VISIBLE);
							tvTitleRight.setText("缓存荣誉");
						}
					}
				}
				break;
			case 3:
				isCacheAll = SharedPrefrenceUtil.getInstance(this).getBoolean("cache_work", false);
				if (isCacheAll) {
					tvTitleRight.setVisibility(View.VISIBLE);
					tvTitleRight.setText("取消缓存");
				}else {
					if (StringUtil.isEmpty(tag) && !isCacheAll) {
						if (datas != null && datas.size() > 0) {
							tvTitleRight.setVisibility(View.VISIBLE);
							tvTitleRight.setText("缓存作品");
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private void getDateList(int count, int index) {
		// Passes whether this is the initial load as the handler's second argument; the callbacks
		// below run against the current mode.
		SpaceClient.getInstance().post(PageListActivity.this, getNetUrl(), getParams(count, index), new SpaceHttpHandler2<List<T>>(PageListActivity.this, mode == MODE_INIT) {

			
			@Override
			public List<T> analysisResout(String result) {
				try {
					List<T> results = new ArrayList<T>();
					JSONObject resultsObject = new JSONObject(result);
					// A status other than 1 yields an empty list, while a parse error yields null;
					// onGetDataSuccess treats null as no data and turns load-more off.
					int status = resultsObject.getInt("status");
					if (status == 1) {
						JSONArray datalist = resultsObject.getJSONArray(getListKey());
						JSONObject datajson;
						for (int i = 0; i < datalist.length(); i++) {
							datajson = datalist.getJSONObject(i);
							results.add(analysisItemObject(datajson));
						}
					}
					return results;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				pListView.onRefreshComplete();
				// On timeout or failure the list falls back to cached rows, which initCacheData
				// adds only when the list is still empty.
				initCacheData();
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				pListView.onRefreshComplete();
				initCacheData();
			}

			@Override
			public void onGetDataSuccess(List<T> result) {
				pListView.onRefreshComplete();
				if (result != null) {
					// Rows are persisted before being shown.
					saveData(result);
					if (mode == MODE_LOADMORE) {
						pageIndex++;
						datas.addAll(result);
						adapter.notifyDataSetChanged();
					} else {
						datas.clear();
						datas.addAll(result);
						adapter.notifyDataSetChanged();
						// An empty first page shows the owner's empty view on the user's own page
						// and getEmptyView(false) otherwise; a non-empty page removes the empty
						// view.
						if (datas.size() == 0) {
							if (isMinePage) {
								pListView.getRefreshableView().setEmptyView(getEmptyView());
							} else {
								pListView.getRefreshableView().setEmptyView(getEmptyView(false));
							}
						} else {
							pListView.getRefreshableView().setEmptyView(null);
						}
					}
				}
				// Pull-up loading stays on only while pages come back full.
				if (!hasMore(result)) {
					pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				// Runs after datas is updated because the button label and image downloads depend
				// on its contents.
				initCacheStatusView();
				downlowdCacheData();
			}

		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads page 1 whenever the user comes back to this screen.
		refresh();
	}

	/**
	 * Null or short pages mean no more data; a size that is a multiple of 20 (20, 40) means more
	 * may exist, and a larger non-multiple such as 30 returns false.
	 */
	protected boolean hasMore(List<T> list) {
		if (list == null) {
			return false;
		} else if (list.size() < pageCount) {
			return false;// 小于每页数量，则是最后一页
		} else if (list.size() % pageCount == 0) {
			// 数量整除每页数量，应该还有
			return true;
		} else {
			return false;
		}
	}

	abstract public String getNetUrl();

	abstract public T analysisItemObject(JSONObject jsonObject);

	abstract public String getListKey();

	abstract public RequestParams getParams(int count, int index);

	abstract public View getItemView(int position, View view, ViewGroup parent, T data);

	public void updateOrSaveData(final ContentInfo data) {
		
	}
	
	public static void updateOrSaveData(final NetAlbumInfo data) {
		
	}

	/**
	 * Copies each item's _id into its content or album id field before storing it; album items
	 * also get the current content_type.
	 */
	public void saveData(List<T> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				T data = list.get(i);
				if (data instanceof ContentInfo) {
					ContentInfo contentInfo = (ContentInfo) data;
					if (contentInfo != null) {
						contentInfo.setContent_id(contentInfo._id);
						SpaceUtils.saveOrUpdateData(contentInfo);
					}
				}else if(data instanceof NetAlbumInfo){
					NetAlbumInfo netAlbumInfo = (NetAlbumInfo) data;
					if (netAlbumInfo != null) {
						netAlbumInfo.setNetAblum_id(netAlbumInfo._id);
						netAlbumInfo.setContent_type(content_type);
						// The argument is a NetAlbumInfo, so this calls the static overload.
						updateOrSaveData(netAlbumInfo);
					}
					
				}
			}
		}
	}
	
	public List<T> getCacheList() {
		List<T> results = new ArrayList<T>();
		return results;
	}

	/**
	 * 响应标题右键事件
	 */
	private void clickRight() {
		// Without write-storage permission the tips screen opens and the cache state stays as it
		// is.
		if(!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			PermissionTipsActivity.actionStart(this, 3, "");
		}else{
			if (isCacheAll) {
				clearCacheData();
			}else {
				clickCache();
			}
		}
	}

	/**
	 * Queues a thumbnail download for every image of every row, but only when caching is on and
	 * the type is not 1; with no images at all it reports success at once.
	 */
	private void downlowdCacheData() {
		if (datas != null && datas.size() > 0) {
			if (isCacheAll) {
				boolean cacheBlogPhotoAll = false;
				if (content_type != 1) {
					for (int i = 0; i < datas.size(); i++) {
						// Assumes every row is a ContentInfo for types other than 1.
						ContentInfo blogInfo = (ContentInfo) datas.get(i);
						if (blogInfo != null) {
							for (int j = 0; j < blogInfo.getImage().size(); j++) {
								DownloadFileManager.getInstance().downloadVideoThumb(this, blogInfo.getImage().get(j), blogInfo.getContent_id(), this);
								cacheBlogPhotoAll = true;
							}
						}

					}
					if (!cacheBlogPhotoAll) {
						cacheSuccess();
					}
				}
			}
		}
	}
	
	@Override
	public void downloadFailed(String filePath, int errorCode, boolean isThumb) {
		
	}

	@Override
	public void downloadSuccess(String filePath, boolean isThumb) {
		
	}
	
	/**
	 * After confirmation, types 1 and 2 clear their flag and either close the screen when it was
	 * opened from the cache list or switch back to the cache label; type 3 only clears its stored
	 * flag.
	 */
	private void clearCacheData() {
		new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SpaceUtils.showToast(getApplicationContext(), "已取消");
				switch (content_type) {
				case 1:
					SharedPrefrenceUtil.getInstance(PageListActivity.this).saveBoolean("cache_blog", false);
					if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {					
						finish();
					}else {	
						tvTitleRight.setText("缓存日志");	
						isCacheAll = false;
					}
					break;
				case 2:
					SharedPrefrenceUtil.getInstance(PageListActivity.this).saveBoolean("cache_honor", false);
					if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {					
						finish();
					}else {	
						tvTitleRight.setText("缓存荣誉");	
						isCacheAll = false;
					}
					break;
				case 3:		
					SharedPrefrenceUtil.getInstance(PageListActivity.this).saveBoolean("cache_work", false);
					break;
				default:
					break;
				}
			}
		}).create().show();
	}

	/**
	 * Type 1 only stores the flag. Types 2 and 3 must set isCacheAll first, because
	 * downlowdCacheData returns without work while it is false.
	 */
	private void clickCache() {
		switch (content_type) {
		case 1:
			SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_blog", true);
			tvTitleRight.setText("取消缓存");	
			isCacheAll = true;
			break;
		case 2:
			// 先存入视频、图片,后存储页面数据到数据库.结束后，CacheStatus更改：已缓存，刷新adapter
			isCacheAll = true;
			downlowdCacheData();
			cacheSuccess();
			break;
		case 3:
			// 先存入视频、图片,后存储页面数据到数据库.结束后，CacheStatus更改：已缓存，刷新adapter
			isCacheAll = true;
			downlowdCacheData();
			cacheSuccess();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the flag only for types 2 and 3; type 1 stores its own flag in clickCache.
	 */
	private void cacheSuccess() {
		if (content_type == 2) {			
			SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_honor", true);
		}else if (content_type == 3) {
			SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_work", true);
		}
		SpaceUtils.showToast(getApplicationContext(), "已缓存");
		tvTitleRight.setText("取消缓存");	
		isCacheAll = true;
	}

	/**
	 * Holds the activity's datas list itself, so notifyDataSetChanged is enough after that list
	 * changes.
	 */
	class DataListAdapter extends BaseAdapter {
		private List<T> lists;

		public DataListAdapter(List<T> lists) {
			super();
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change when rows are inserted or removed.
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			// Row building is left to the subclass's getItemView.
			return getItemView(index, view, parent, lists.get(index));
		}

	}
}
