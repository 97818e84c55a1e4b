/*
 * Gives every fragment one setup order: the layout is inflated into rootView before findViews
 * runs, listeners are set before initData, and the view is returned last. The two
 * ChangeUserObserver callbacks are empty defaults that subclasses override when they need them.
 */
package cc.xwg.space.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.xwg.space.R;
import cc.xwg.space.observer.ChangeUserObserver;

/**
 * 所有 Fragment 的基类：onCreateView 里加载 setContentLayout() 的布局到 rootView，
 * 再依次调用 findViews()、setListener()、initData()。
 * 子类可向 ChangeTabSubject 登记自己，收到切换用户等通知。
 */
public abstract class BaseFragment extends Fragment implements ChangeUserObserver {
	/** 本 Fragment 的根视图 */
	protected View rootView;
	/** 列表初次加载时作为表头显示的空视图 */
	protected View initEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds rootView to the container
		// itself.
		rootView = inflater.inflate(setContentLayout(), container, false);
		// Inflated without a parent, with its publish arrow hidden, ready for subclasses to add to
		// a list.
		initEmptyView = inflater.inflate(R.layout.view_empty, null);
		initEmptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		findViews();
		setListener();
		initData();
		return rootView;
	}

	/** 布局 id */
	protected abstract int setContentLayout();

	/** 查找控件 */
	protected abstract void findViews();

	/** 设置监听 */
	protected abstract void setListener();

	/** 初始化数据 */
	protected abstract void initData();

	@Override
	public void onSupserUser() {
	}

	@Override
	public void changeCCFlashIndex() {
	}
}
