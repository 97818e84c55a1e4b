// Stand-in for the AMap (Gaode) search SDK (not served at the old API the code calls). There is no
// map server here: a search looks among the places that a test or the start sets with setPlaces
// (none by default), keeps those whose title or snippet holds the keyword and, with a bound, those
// within its radius, and answers one page of them (pages counted from 0) on the main thread with
// code 0. Category and city filters are not applied: the places carry neither.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private static final List<PoiItem> places = new ArrayList<PoiItem>();

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	/** 由测试或启动设定可被搜到的地点；null 或空表示没有。 */
	public static void setPlaces(List<PoiItem> items) {
		synchronized (places) {
			places.clear();
			if (items != null) {
				places.addAll(items);
			}
		}
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** 异步搜索，结果在主线程交给监听者。 */
	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		if (l == null) {
			return;
		}
		final PoiResult result = new PoiResult(search());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onPoiSearched(result, 0);
			}
		});
	}

	private ArrayList<PoiItem> search() {
		String key = query.queryString == null ? "" : query.queryString.trim();
		List<PoiItem> matched = new ArrayList<PoiItem>();
		synchronized (places) {
			for (PoiItem item : places) {
				if (key.length() > 0 && !contains(item.getTitle(), key) && !contains(item.getSnippet(), key)) {
					continue;
				}
				if (bound != null && !bound.contains(item.getLatLonPoint())) {
					continue;
				}
				matched.add(item);
			}
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		int size = query.pageSize > 0 ? query.pageSize : 20;
		int from = Math.max(0, query.pageNum) * size;
		for (int i = from; i < matched.size() && i < from + size; i++) {
			page.add(matched.get(i));
		}
		return page;
	}

	private static boolean contains(String text, String key) {
		return text != null && text.contains(key);
	}

	public interface OnPoiSearchListener {

		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** 搜索条件：关键字、类别（以 | 分隔）、城市，及分页。 */
	public static class Query {
		private final String queryString;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String queryString, String category, String city) {
			this.queryString = queryString;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	/** 圆形范围：中心点与半径（米）。 */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int radiusInMeters;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radiusInMeters = radiusInMeters;
		}

		boolean contains(LatLonPoint point) {
			if (point == null || center == null) {
				return false;
			}
			float[] distance = new float[1];
			Location.distanceBetween(center.getLatitude(), center.getLongitude(),
					point.getLatitude(), point.getLongitude(), distance);
			return distance[0] <= radiusInMeters;
		}
	}
}
