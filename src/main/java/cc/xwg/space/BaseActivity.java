/*
 * Base class for the app's screens. onCreate first adds the activity to SpaceApplication's list,
 * then runs the subclass hooks in the order the later steps rely on: layout, views, listeners,
 * receivers, data. onDestroy undoes the receivers and the list entry before the framework
 * teardown. It also offers shared helpers for hiding the soft keyboard, asking only for
 * permissions not yet granted, and building an empty-list view.
 */
package cc.xwg.space;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cc.xwg.space.util.permission.PermissionUtils;

/**
 * 所有 Activity 的基类：onCreate 里依次调用 setContentViewLayout()、findViews()、setListener()、
 * initData(Bundle)，并把自己登记到 SpaceApplication 的 Activity 列表（exitAllActivity 用）。
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no application instance, the activity is simply not added to the list, and
		// onDestroy applies the same check before removing it.
		if (SpaceApplication.getInstance() != null) {
			SpaceApplication.getInstance().addActivity(this);
		}
		// The layout must be set before findViews, because the views are looked up in this
		// inflated layout.
		setContentView(setContentViewLayout());
		findViews();
		setListener();
		// Receivers are registered before initData, so they are already listening while the first
		// data loads.
		registeReceiver();
		initData(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Receivers are unregistered before super.onDestroy, mirroring their registration in
		// onCreate.
		unRegisteReceiver();
		if (SpaceApplication.getInstance() != null) {
			SpaceApplication.getInstance().removeActivity(this);
		}
		super.onDestroy();
	}

	/** 布局 id */
	protected abstract int setContentViewLayout();

	/** 查找控件 */
	protected abstract void findViews();

	/** 设置监听 */
	protected abstract void setListener();

	/** 初始化数据 */
	protected abstract void initData(Bundle savedInstanceState);

	/** 注册广播，onCreate 时调用，子类按需覆盖 */
	protected void registeReceiver() {
	}

	/** 注销广播，onDestroy 时调用，子类按需覆盖 */
	protected void unRegisteReceiver() {
	}

	/** 收起软键盘 */
	protected void hideSoftInput() {
		// A window token is needed. If no view has focus, the decor view's token also identifies
		// this window; peekDecorView gives null before the decor exists, and then nothing is done.
		View view = getCurrentFocus();
		if (view == null) {
			view = getWindow().peekDecorView();
		}
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/** 未授权时申请一项权限，结果回到 onRequestPermissionsResult(requestCode, ...) */
	public void requestPermission(String permissionName, int permissionRequestCode) {
		// When the permission is already granted no request is made, so onRequestPermissionsResult
		// is not called for this code.
		if (!PermissionUtils.isGranted(this, permissionName)) {
			ActivityCompat.requestPermissions(this, new String[] { permissionName }, permissionRequestCode);
		}
	}

	/** 同时申请两项权限（只申请尚未授权的） */
	public void requestPermission2(String permissionName, String permissionName2, int permissionRequestCode) {
		// Only the missing permissions are collected. For example, if the first is granted and the
		// second is not, the request holds just the second; if both are granted, nothing is
		// requested and no result comes back.
		List<String> list = new ArrayList<String>();
		if (!PermissionUtils.isGranted(this, permissionName)) {
			list.add(permissionName);
		}
		if (!PermissionUtils.isGranted(this, permissionName2)) {
			list.add(permissionName2);
		}
		if (list.size() > 0) {
			ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), permissionRequestCode);
		}
	}

	/** 空列表时显示的视图（带发布箭头） */
	protected View getEmptyView() {
		return getEmptyView(true);
	}

	/** 空列表时显示的视图；showArrow 为 false 时隐藏发布箭头 */
	protected View getEmptyView(boolean showArrow) {
		// Inflated with no parent, so the caller attaches the returned view, for example as a
		// list's empty view.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
		TextView tvEmptyDesc = (TextView) emptyView.findViewById(R.id.tvEmptyDesc);
		tvEmptyDesc.setText(getEmptyViewDesc());
		// GONE rather than INVISIBLE, so the hidden arrow takes no space in the layout.
		emptyView.findViewById(R.id.ivPublishArrow).setVisibility(showArrow ? View.VISIBLE : View.GONE);
		return emptyView;
	}

	/** 空视图的描述文字，子类覆盖 */
	protected String getEmptyViewDesc() {
		// Subclasses override this to supply the text shown in the empty view.
		return "";
	}
}
