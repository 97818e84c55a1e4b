/*
 * Lists the user's locally cached albums and content items and lets the user cancel each cache
 * entry. Separate category rows lead to cached blog, honor, work and video lists. On each resume,
 * initBlogHonorWorkVideoCache shows the category rows whose preference flag is set and whose
 * records exist. initCacheData then queues a reload of datas from the LitePal CacheBean table
 * through mHandle. The handler either refreshes the adapter or, when nothing was loaded and no
 * category row applies, swaps layout_content for the status view; the adapter shares datas with
 * the activity, so deleteCache removals appear at once.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityVideoInfo;
import cc.xwg.space.bean.CacheBean;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import cc.xwg.space.ui.netalbum.BlogListActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.HonorListActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.netalbum.NetAlbumPhotoListActivity;
import cc.xwg.space.ui.netalbum.ProducListActivity;
import cc.xwg.space.ui.netalbum.VideoListActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakReferenceHandler;
import cc.xwg.space.widget.MyListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * T is filled from NetAlbumInfo or ContentInfo records in getCacheList, and the row and click code
 * also handle ActivityVideoInfo; every branch dispatches on the runtime type with instanceof, not
 * on T.
 */
public class CacheMangeActivity<T> extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private MyListView pListView;
	private DataListAdapter adapter;

	/**
	 * Backing list shared by reference with the adapter; it is cleared and refilled on every
	 * resume, and deleteCache removes from it by index.
	 */
	private List<T> datas = new ArrayList<T>();
	public static final int SHOW_DATA_CODE = 1000;
	public static final int SHOW_EMPTY_CODE = 1001;
	/**
	 * SHOW_DATA_CODE only refreshes the adapter, because datas is already filled when it is sent;
	 * SHOW_EMPTY_CODE re-checks the category rows and hides layout_content only when none of them
	 * is shown either.
	 */
	WeakReferenceHandler mHandle = new WeakReferenceHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SHOW_DATA_CODE:
					adapter.notifyDataSetChanged();
					break;
				case SHOW_EMPTY_CODE:
					if (!initBlogHonorWorkVideoCache()) {
						findViewById(R.id.layout_content).setVisibility(View.GONE);
						findViewById(R.id.status).setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_cache;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tvTitleBack.setText("我的缓存");
		pListView = (MyListView) findViewById(R.id.lvAlbumList);
		// The guard keeps a single adapter bound to datas if findViews runs again.
		if (adapter == null) {
			adapter = new DataListAdapter(datas);
			pListView.setAdapter(adapter);
		}
	}

	@Override
	protected void setListener() {
		pListView.setOnItemClickListener(this);
		findViewById(R.id.llWork).setOnClickListener(this);
		findViewById(R.id.llBlog).setOnClickListener(this);
		findViewById(R.id.llHonor).setOnClickListener(this);
		findViewById(R.id.llVideo).setOnClickListener(this);

	}

	class DataListAdapter extends BaseAdapter {
		private List<T> lists;

		public DataListAdapter(List<T> lists) {
			this.lists = lists;
		}

		public void setDataList(List<T> lists) {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so visibility and padding are reset before the type-specific
			// branch turns fields back on; tvCount, for example, is shown again only for albums,
			// and tvPriva stays hidden for every type.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_cache, null);
				holder = new ViewHolder();
				holder.ivFolder = (ImageView) convertView.findViewById(R.id.ivFolderImage);
				holder.space_type = (ImageView) convertView.findViewById(R.id.space_type);
				holder.tvAlbumName = (TextView) convertView.findViewById(R.id.tvAlbumName);
				holder.tvCount = (TextView) convertView.findViewById(R.id.tvAlbumCount);
				holder.tvPriva = (TextView) convertView.findViewById(R.id.tvAlbumPriva);
				holder.btn_cancel_cache = (TextView) convertView.findViewById(R.id.btn_cancel_cache);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvAlbumName.setGravity(Gravity.CENTER_VERTICAL);
			holder.tvAlbumName.setPadding(0, 15, 0, 0);
			holder.tvPriva.setVisibility(View.GONE);
			holder.tvCount.setVisibility(View.GONE);
			holder.btn_cancel_cache.setVisibility(View.VISIBLE);
			T result = lists.get(position);
			if (result instanceof NetAlbumInfo) {
				NetAlbumInfo netAblumInfo = (NetAlbumInfo) result;
				if (netAblumInfo != null) {
					holder.tvCount.setVisibility(View.VISIBLE);
					holder.tvAlbumName.setText(netAblumInfo.getTitle());
					// Photo count with the suffix 张, e.g. 12 becomes "12张".
					holder.tvCount.setText(String.valueOf(netAblumInfo.getPhoto_num()) + "张");
					holder.tvPriva.setCompoundDrawables(
							DrawableUtil.getCompoundDrawable(getApplicationContext(),
									netAblumInfo.getPrivatedShowIcon()), null, null, null);
					ImageLoader.getInstance().displayImage(netAblumInfo.getThumb(), holder.ivFolder,
							SpaceApplication.getInstance().displayImageOptions);
				}

				holder.space_type.setImageResource(R.drawable.tips_album);
			} else if (result instanceof ActivityVideoInfo) {
				ActivityVideoInfo video = (ActivityVideoInfo) result;
				if (video != null) {
					if (!StringUtil.isEmpty(video.getTitle())) {
						holder.tvAlbumName.setText(video.getTitle());
					} else {
						// A video without a title falls back to the first space-separated part of
						// its creation timestamp.
						holder.tvAlbumName.setText(getItemTitleStr(video));
					}
					ImageLoader.getInstance().displayImage(video.getThumb(), holder.ivFolder,
							SpaceApplication.getInstance().displayImageOptions);
				}
				holder.space_type.setImageResource(R.drawable.tips_video);
			} else if (result instanceof ContentInfo) {
				ContentInfo contentInfo = (ContentInfo) result;
				if (contentInfo != null) {
					holder.tvAlbumName.setText(contentInfo.getTitle());

					ImageLoader.getInstance().displayImage(contentInfo.getAttach_file(), holder.ivFolder,
							SpaceApplication.getInstance().displayImageOptions);
					// content_type is compared as a string: 2 selects the honor icon, 3 the works
					// icon, and any other value leaves space_type unchanged.
					switch (String.valueOf(contentInfo.getContent_type())) {
						case "2":
							holder.space_type.setImageResource(R.drawable.tips_honor);
							break;
						case "3":
							holder.space_type.setImageResource(R.drawable.tips_works);
							break;
						default:
							break;
					}

				}
			}
			// A new listener is attached on every bind so it captures this bind's position rather
			// than the one the recycled view showed before.
			holder.btn_cancel_cache.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDelDialog(CacheMangeActivity.this, position);
				}
			});
			return convertView;
		}

		/**
		 * Cancelling needs confirmation; deleteCache runs only from the confirm button.
		 */
		private void showDelDialog(Context context, final int position) {
			new CommonDialog.Builder(context).setContent("确定取消缓存?").setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							deleteCache(position);

						}
					}).create().show();
		}

		/**
		 * Returns the text before the first space of getCreat_at, e.g. "A B" gives "A"; a value
		 * without spaces is returned whole, and any exception, such as from a null timestamp,
		 * yields an empty string.
		 */
		public String getItemTitleStr(ActivityVideoInfo data) {
			String s = "";
			try {
				s = data.getCreat_at().split(" ")[0];
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		/**
		 * Calls SpaceUtils.updateCacheStatus with the item's id, 0 and a type code (1 for albums,
		 * 2 for videos, 3 for content), then drops the item from datas.
		 */
		private void deleteCache(int position) {
			// 执行删除操作
			T result = datas.get(position);
			if (result != null) {
				if (result instanceof NetAlbumInfo) {
					NetAlbumInfo album = (NetAlbumInfo) result;
					SpaceUtils.updateCacheStatus(album.getNetAblum_id(), 0, 1);
				} else if (result instanceof ActivityVideoInfo) {
					ActivityVideoInfo video = (ActivityVideoInfo) result;
					SpaceUtils.updateCacheStatus(video.getVideo_id(), 0, 2);
				} else if (result instanceof ContentInfo) {
					ContentInfo contentInfo = (ContentInfo) result;
					SpaceUtils.updateCacheStatus(contentInfo.getContent_id(), 0, 3);
				}
				// Removing by index shifts later items down; notifyDataSetChanged rebinds the rows
				// so their cancel buttons capture the new positions.
				datas.remove(position);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds a row's child views in the convertView tag so getView skips repeated findViewById
	 * calls.
	 */
	class ViewHolder {
		public ImageView ivFolder;
		public TextView tvAlbumName;
		public TextView tvCount;
		private TextView tvPriva;
		public ImageView space_type;
		private TextView btn_cancel_cache;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	/**
	 * The query runs in a Runnable posted to mHandle, so it executes later as a queued message
	 * rather than inside onResume; datas is cleared first so repeated resumes do not duplicate
	 * items.
	 */
	private void initCacheData() {
		mHandle.post(new Runnable() {
			@Override
			public void run() {
				if (datas != null) {
					datas.clear();
				}
				List<T> listCache = getCacheList();
				if (listCache != null && listCache.size() > 0) {
					datas.addAll(listCache);
					// datas is passed back to the adapter, keeping adapter and activity on the
					// same list.
					adapter.setDataList(datas);
					mHandle.sendEmptyMessage(SHOW_DATA_CODE);
				} else {
					mHandle.sendEmptyMessage(SHOW_EMPTY_CODE);
				}

			}
		});
	}

	@Override
	protected String getEmptyViewDesc() {
		return "暂无缓存";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Category rows are set first; the empty branch of initCacheData calls the same method
		// again to decide on the status view.
		initBlogHonorWorkVideoCache();
		initCacheData();
	}

	/**
	 * Shows each category row whose preference flag is true and for which cached records exist,
	 * and returns true if at least one row was made visible. Rows are only ever made visible here.
	 * For example, cache_honor true with no honor records for the user leaves llHonor untouched
	 * and adds nothing to the result.
	 */
	public boolean initBlogHonorWorkVideoCache() {
		boolean isCacheBlog = SharedPrefrenceUtil.getInstance(this).getBoolean("cache_blog", false),
				isCacheHonor = SharedPrefrenceUtil.getInstance(this).getBoolean("cache_honor", false),
				isCacheWork = SharedPrefrenceUtil.getInstance(this).getBoolean("cache_work", false),
				isCacheVideo = SharedPrefrenceUtil.getInstance(this).getBoolean("cache_video", false);

		boolean result = false;
		// && short-circuits, so the database is queried only for categories whose flag is set.
		if (isCacheBlog && getCacheBlogHonorWork(1)) {
			findViewById(R.id.llBlog).setVisibility(View.VISIBLE);
			result = true;
		}

		if (isCacheHonor && getCacheBlogHonorWork(2)) {
			findViewById(R.id.llHonor).setVisibility(View.VISIBLE);
			result = true;
		}

		if (isCacheWork && getCacheBlogHonorWork(3)) {

			findViewById(R.id.llWork).setVisibility(View.VISIBLE);
			result = true;
		}
		// Unlike the other three categories, the video list is fetched whether or not the flag is
		// set, with the flag passed through.
		List<ActivityVideoInfo> listVideo = SpaceUtils.getVideoList(isCacheVideo);
		if (isCacheVideo
				&& (listVideo != null && listVideo.size() > 0)) {
			findViewById(R.id.llVideo).setVisibility(View.VISIBLE);
			result = true;
		}

		return result;
	}

	/**
	 * 获取缓存的 动态、 荣誉 作品
	 */
	private boolean getCacheBlogHonorWork(int contentType) {
		// Filters by the logged-in user's ccid as well as the type, so another account's records
		// never reveal a row; the type number is turned into a string for the placeholder.
		List<ContentInfo> listContent = DataSupport.where("content_type=? and ccid=?", "" + contentType,
				SpaceApplication.getInstance().getLoginInfo().getCcid())
				.find(ContentInfo.class);
		return listContent != null && listContent.size() > 0;
	}

	/**
	 * 获取缓存的相册、动态、 荣誉 作品
	 *
	 */
	public List<T> getCacheList() {
		List<T> results = new ArrayList<T>();
		// Only cache records with status 1 are loaded, and each is resolved by type: 1 looks up a
		// NetAlbumInfo by netAblum_id, 3 and 4 a ContentInfo by content_id, and any other type is
		// skipped. Only the first match is used, and a record whose lookup finds nothing is left
		// out.
		List<CacheBean> listCache = DataSupport.where("status=?", "1").find(CacheBean.class);
		if (listCache != null && listCache.size() > 0) {
			for (int i = 0; i < listCache.size(); i++) {
				CacheBean cache = listCache.get(i);
				if (cache != null) {
					switch (cache.getType()) {
						case 1: {// 相册缓存
							List<NetAlbumInfo> listNetAlbum = DataSupport.where("netAblum_id=?", cache.getResourceId())
									.find(NetAlbumInfo.class);
							if (listNetAlbum != null && listNetAlbum.size() > 0) {
								// T is erased at runtime, so this unchecked cast adds the album
								// object unchanged.
								T t = (T) listNetAlbum.get(0);
								results.add(t);
							}
							break;
						}
						case 3:// 动态 荣誉 作品缓存
						case 4: {// 动态 荣誉 作品缓存
							List<ContentInfo> listContent = DataSupport.where("content_id =?", cache.getResourceId())
									.find(ContentInfo.class);
							if (listContent != null && listContent.size() > 0) {
								T t = (T) listContent.get(0);
								results.add(t);
							}
							break;
						}
						default:
							break;
					}
				}
			}
		}
		return results;
	}

	@Override
	public void onClick(View v) {
		// Each category row opens its own list screen with key_from set to cache and the current
		// user's ccid.
		switch (v.getId()) {
			case R.id.llWork:
				startActivity(new Intent(this, ProducListActivity.class)
						.putExtra("key_from", "cache")
						.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getCcid()));
				break;
			case R.id.llBlog:
				startActivity(new Intent(this, BlogListActivity.class)
						.putExtra("key_from", "cache")
						.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getCcid()));
				break;
			case R.id.llHonor:
				startActivity(new Intent(this, HonorListActivity.class)
						.putExtra("key_from", "cache")
						.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getCcid()));
				break;
			case R.id.llVideo:
				startActivity(new Intent(this, VideoListActivity.class)
						.putExtra("key_from", "cache")
						.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getCcid()));
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Opens a screen for the tapped item by its runtime type: albums go to the photo list with
		// the whole object, videos and content go to ContentDetailActivity with a type, the id and
		// a ContentInfo.
		T result = (T) adapterView.getItemAtPosition(position);
		if (result instanceof NetAlbumInfo) {
			NetAlbumInfo albumInfo = (NetAlbumInfo) result;
			Intent intent = new Intent();
			intent.putExtra("data", albumInfo);
			intent.putExtra("key_from", "cache");
			intent.setClass(this, NetAlbumPhotoListActivity.class);
			startActivity(intent);
		} else if (result instanceof ActivityVideoInfo) {
			ActivityVideoInfo video = (ActivityVideoInfo) result;
			// Videos without an id are ignored.
			if (video != null && !TextUtils.isEmpty(video.getVideo_id())) {
				Intent intent = new Intent(getApplicationContext(), ContentDetailActivity.class);
				intent.putExtra("type", "video");
				intent.putExtra("key_from", "cache");
				intent.putExtra("id", video.getVideo_id());
				intent.putExtra("data",
						ContentInfo.toInfo(video));
				startActivity(intent);
			}
		} else if (result instanceof ContentInfo) {
			ContentInfo contentInfo = (ContentInfo) result;
			if (contentInfo != null && !TextUtils.isEmpty(contentInfo.getContent_id())) {
				Intent intent = new Intent(getApplicationContext(), ContentDetailActivity.class);
				// Only content types 2 and 3 set a type extra; any other content opens without
				// one.
				if ("2".equals(contentInfo.getContent_type())) {
					intent.putExtra("type", "honor");
				} else if ("3".equals(contentInfo.getContent_type())) {
					intent.putExtra("type", "work");
				}
				intent.putExtra("key_from", "cache");
				intent.putExtra("data", contentInfo);
				intent.putExtra("id", contentInfo.getContent_id());

				startActivity(intent);
			}
		}
	}
}
