/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page's object is the view itself,
 * which is added to the container on instantiate and removed on destroy.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页 / 广告页 ViewPager 的适配器：每页是一个已加载好的 View
 */
public class PreviewAdapter extends PagerAdapter {
	private Context context;
	private List<View> views;

	public PreviewAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view still attached to a parent is not added again, since addView on a view that
		// already has a parent throws IllegalStateException.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is the page view, so it can be cast and removed directly.
		container.removeView((View) object);
	}
}
