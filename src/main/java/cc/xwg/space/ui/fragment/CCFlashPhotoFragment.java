/*
 * Fills the header with the logged-in photographer's avatar and name and routes taps on five
 * entries to their screens. The fragment registers with ChangeTabSubject in initData and
 * unregisters in onDestroy. While registered, onUserChange and changeCCFlashIndex both call
 * getInfo again, which posts the current uuid and updates the header only on a successful reply.
 */
package cc.xwg.space.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.PhotographerBean;
import cc.xwg.space.bean.PhotographerResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.ui.ccflash.deliver.DeliverAblumListActivity;
import cc.xwg.space.ui.ccflash.order.OrderSearchActivity;
import cc.xwg.space.ui.ccflash.original.PhotoLibraryListActivity;
import cc.xwg.space.ui.ccflash.qrcode.CCFalshQrcodeActvity;
import cc.xwg.space.ui.ccflash.set.CCFlashSetActvity;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * CC闪传（闪传随拍）首页：主界面的 tab，也由 FlashPhotoMainActivity 承载。
 * 上方显示摄影师资料（头像、名字），下方是原创照片库、交付相册、订单查询、二维码名片、设置的入口。
 * 切换用户或在设置里改了资料（ChangeTabSubject.changeCCFlashIndex）时重新读取资料。
 */
public class CCFlashPhotoFragment extends BaseFragment implements View.OnClickListener {
	private ImageView ivHead;
	private TextView tv_name;

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_flash_photo;
	}

	@Override
	protected void findViews() {
		ivHead = (ImageView) rootView.findViewById(R.id.ivHead);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
	}

	@Override
	protected void setListener() {
		rootView.findViewById(R.id.llOriginal).setOnClickListener(this);
		rootView.findViewById(R.id.llDeliver).setOnClickListener(this);
		rootView.findViewById(R.id.llOrder).setOnClickListener(this);
		rootView.findViewById(R.id.llQrcode).setOnClickListener(this);
		rootView.findViewById(R.id.llSet).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Registration runs from onCreateView through initData and is undone only in onDestroy, so
		// the two must stay paired.
		ChangeTabSubject.getInstance().registerDataSubject(this);
		getInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llOriginal) {// 原创照片库
			PhotoLibraryListActivity.actionStart(getActivity());
		} else if (id == R.id.llDeliver) {// 交付相册
			DeliverAblumListActivity.actionStart(getActivity());
		} else if (id == R.id.llOrder) {// 订单查询
			OrderSearchActivity.actionStart(getActivity());
		} else if (id == R.id.llQrcode) {// 二维码名片
			CCFalshQrcodeActvity.actionStart(getActivity());
		} else if (id == R.id.llSet) {// 设置
			CCFlashSetActvity.actionStart(getActivity());
		}
	}

	/** 读取摄影师资料 */
	private void getInfo() {
		// With no login, nothing is requested and the header keeps what it already shows.
		if (SpaceApplication.getInstance().getLoginInfo() == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		SpaceClient.getInstance().post(getActivity(),
				"https://api.space-app.example/Api24/Ccfs/get_photographer_profile", params,
				new SpaceHttpHandler<PhotographerResultBean>(getActivity()) {

					@Override
					public void onGetDataSuccess(PhotographerResultBean data) {
						// Status 0 means success here; isAdded makes a reply that arrives after
						// the fragment is detached change nothing.
						if (data != null && data.getStatus() == 0 && data.getData() != null && isAdded()) {
							PhotographerBean infoBean = data.getData();
							ImageLoader.getInstance().displayImage(infoBean.getFaceimg(), ivHead);
							tv_name.setText(infoBean.getName());
						}
					}
				});
	}

	@Override
	public void onUserChange() {
		// Reloads so the header shows the new user's profile.
		getInfo();
	}

	@Override
	public void changeCCFlashIndex() {
		getInfo();
	}
}
