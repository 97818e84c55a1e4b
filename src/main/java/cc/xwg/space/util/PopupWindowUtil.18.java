package cc.xwg.space.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.observer.CCBrowserUserSubject;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.observer.MoreDataSubject;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.widget.CircularProgressBar;
import cc.xwg.space.widget.RateTextCircularProgressBar;

public class PopupWindowUtil {
	private PopupWindow popuWindow = null;

	public void showMainMorePopMenu(Context context, View parentView,
			boolean showNewMine) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pop_main_more_menu, null);
		this.initPopuWindow(context, view, false, false);
		// Measuring with 0, 0 (UNSPECIFIED) gives the content its natural size before it is shown,
		// so calculatePopWindowPos can use getMeasuredWidth/Height while the popup is not yet laid
		// out.
		view.measure(0, 0);
		int[] pos = calculatePopWindowPos(parentView, view);
		// Shifts the computed x 20 px to the left; for example, an x of 500 becomes 480. The same
		// shift is used by every menu anchored through calculatePopWindowPos.
		pos[0] = pos[0] - 20;
		popuWindow.showAtLocation(parentView, Gravity.TOP
				| Gravity.START, pos[0], pos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvCompaign = (TextView) view.findViewById(R.id.tvCompaign);
		TextView tvFlashUpload = (TextView) view
				.findViewById(R.id.tvFlashUpload);
		TextView tvMine = (TextView) view.findViewById(R.id.tvMine);
		// Failures while styling the items are only logged. The popup is already showing, and the
		// click listeners below are still attached.
		try {
			int more_select_type = SpaceApplication.getInstance().more_select_type;
			// This menu only restyles for values 1 to 3. Values 4 to 8 belong to the discovery
			// menu, and any other value leaves the colors and icons from the layout.
			if (more_select_type > 0) {
				switch (more_select_type) {
				case 1:
					tvCompaign.setTextColor(context.getResources().getColor(
							R.color.color_1));
					tvFlashUpload.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvMine.setTextColor(context.getResources().getColor(
							R.color.color_4));
					// setCompoundDrawables draws using the drawable's own bounds. Without
					// setBounds the bounds stay empty and the icon does not appear.
					Drawable selectDrawable = context.getResources()
							.getDrawable(R.drawable.icon_main_compaign_2);
					selectDrawable.setBounds(0, 0, selectDrawable
							.getMinimumWidth(),selectDrawable
									.getMinimumHeight());
					tvCompaign.setCompoundDrawables(selectDrawable, null, null,
							null);
					Drawable flashDrawable = context.getResources()
							.getDrawable(R.drawable.icon_flash_upload);
					flashDrawable.setBounds(0, 0, flashDrawable
							.getMinimumWidth(),flashDrawable
									.getMinimumHeight());
					tvFlashUpload.setCompoundDrawables(flashDrawable, null,
							null, null);
					Drawable mineDrawable = context.getResources().getDrawable(
							R.drawable.icon_main_mine);
					mineDrawable.setBounds(0, 0, mineDrawable
							.getMinimumWidth(),mineDrawable
									.getMinimumHeight());
					tvMine.setCompoundDrawables(mineDrawable, null, null, null);
					break;
				case 2:
					tvCompaign.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvFlashUpload.setTextColor(context.getResources().getColor(
							R.color.color_1));
					tvMine.setTextColor(context.getResources().getColor(
							R.color.color_4));
					Drawable selectDrawable2 = context.getResources()
							.getDrawable(R.drawable.icon_main_compaign);
					selectDrawable2.setBounds(0, 0, selectDrawable2
							.getMinimumWidth(),selectDrawable2
									.getMinimumHeight());
					tvCompaign.setCompoundDrawables(selectDrawable2, null,
							null, null);
					Drawable flashDrawable2 = context.getResources()
							.getDrawable(R.drawable.icon_flash_upload_2);
					flashDrawable2.setBounds(0, 0, flashDrawable2
							.getMinimumWidth(),flashDrawable2
									.getMinimumHeight());
					tvFlashUpload.setCompoundDrawables(flashDrawable2, null,
							null, null);
					Drawable mineDrawable2 = context.getResources()
							.getDrawable(R.drawable.icon_main_mine);
					mineDrawable2.setBounds(0, 0, mineDrawable2
							.getMinimumWidth(),mineDrawable2
									.getMinimumHeight());
					tvMine.setCompoundDrawables(mineDrawable2, null, null, null);
					break;
				case 3:
					tvCompaign.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvFlashUpload.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvMine.setTextColor(context.getResources().getColor(
							R.color.color_1));
					Drawable selectDrawable3 = context.getResources()
							.getDrawable(R.drawable.icon_main_compaign);
					selectDrawable3.setBounds(0, 0, selectDrawable3
							.getMinimumWidth(),selectDrawable3
									.getMinimumHeight());
					tvCompaign.setCompoundDrawables(selectDrawable3, null,
							null, null);
					Drawable flashDrawable3 = context.getResources()
							.getDrawable(R.drawable.icon_flash_upload);
					flashDrawable3.setBounds(0, 0, flashDrawable3
							.getMinimumWidth(),flashDrawable3
									.getMinimumHeight());
					tvFlashUpload.setCompoundDrawables(flashDrawable3, null,
							null, null);
					Drawable mineDrawable3 = context.getResources()
							.getDrawable(R.drawable.icon_main_mine_2);
					mineDrawable3.setBounds(0, 0, mineDrawable3
							.getMinimumWidth(),mineDrawable3
									.getMinimumHeight());
					tvMine.setCompoundDrawables(mineDrawable3, null, null, null);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.findViewById(R.id.layout_compaign).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// more_select_type is written before clickMenu. Observers that read it
						// back during clickMenu therefore see the newly chosen item.
						SpaceApplication.getInstance().more_select_type = 1;
						PopupWindowUtil.this.dismissPopuWindow();
						MoreDataSubject.getInstance().clickMenu(1);
						CompaignUserSubject.getInstance().refreshCompaign();
					}
				});
		view.findViewById(R.id.layout_flash_upload).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupWindowUtil.this.dismissPopuWindow();
						SpaceApplication.getInstance().more_select_type = 2;
						MoreDataSubject.getInstance().clickMenu(2);
						CCBrowserUserSubject.getInstance().refreshData();
					}
				});
		view.findViewById(R.id.layout_mine).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupWindowUtil.this.dismissPopuWindow();
						SpaceApplication.getInstance().more_select_type = 3;
						MoreDataSubject.getInstance().clickMenu(3);
					}
				});

		// Shows or hides the marker on the "mine" entry on every call, so a reused layout never
		// keeps an earlier state.
		if (showNewMine)// 加号菜单更多标志栏
			view.findViewById(R.id.iv_new_mine).setVisibility(View.VISIBLE);
		else
			view.findViewById(R.id.iv_new_mine).setVisibility(View.GONE);

	}

	/**
	 * Discovery menu. It shares the more_select_type field with the main menu but uses values 4 to
	 * 8, so the two menus never highlight each other's items.
	 */
	public void showMainDiscoveryPopMenu(Context context, View parentView) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent. Layout params come from the popup itself, not from a
		// container.
		View view = inflater.inflate(R.layout.pop_main_discovery_menu, null);
		this.initPopuWindow(context, view, false, false);
		view.measure(0, 0);
		int[] pos = calculatePopWindowPos(parentView, view);
		pos[0] = pos[0] - 20;
		popuWindow.showAtLocation(parentView, Gravity.TOP
				| Gravity.START, pos[0], pos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvCompaign = (TextView) view.findViewById(R.id.tvCompaign);
		TextView tvSquare = (TextView) view.findViewById(R.id.tvSquare);
		// The square entry is made visible here whatever the layout declares.
		tvSquare.setVisibility(View.VISIBLE);
		TextView tvGive = (TextView) view.findViewById(R.id.tvGive);
		TextView tvContact = (TextView) view.findViewById(R.id.tvContact);
		try {
			int more_select_type = SpaceApplication.getInstance().more_select_type;
			// Values outside 4 to 8, including the main menu's 1 to 3, keep the layout's default
			// styling.
			if (more_select_type > 0) {
				switch (more_select_type) {
				case 4:
					tvCompaign.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvGive.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvContact.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvSquare.setTextColor(context.getResources().getColor(
							R.color.color_1));

					Drawable selectDrawable = context.getResources()
							.getDrawable(R.drawable.icon_main_compaign);
					selectDrawable.setBounds(0, 0, selectDrawable
							.getMinimumWidth(),selectDrawable
									.getMinimumHeight());
					tvCompaign.setCompoundDrawables(selectDrawable, null, null,
							null);
					Drawable flashDrawable = context.getResources()
							.getDrawable(R.drawable.icon_flash_upload);
					flashDrawable.setBounds(0, 0, flashDrawable
							.getMinimumWidth(),flashDrawable
									.getMinimumHeight());
					Drawable giveDrawable = context.getResources().getDrawable(
							R.drawable.icon_main_give);
					giveDrawable.setBounds(0, 0, giveDrawable
							.getMinimumWidth(),giveDrawable
									.getMinimumHeight());
					tvGive.setCompoundDrawables(giveDrawable, null, null, null);
					Drawable contactDrawable = context.getResources()
							.getDrawable(R.drawable.icon_main_contact);
					contactDrawable.setBounds(0, 0, contactDrawable
							.getMinimumWidth(),contactDrawable
									.getMinimumHeight());
					tvContact.setCompoundDrawables(contactDrawable, null, null,
							null);

					Drawable squareDrawable = context.getResources()
							.getDrawable(R.drawable.icon_square_6);
					squareDrawable.setBounds(0, 0, squareDrawable
							.getMinimumWidth(),squareDrawable
									.getMinimumHeight());
					tvSquare.setCompoundDrawables(squareDrawable, null, null,
							null);
					// Just opening the menu while the square item is selected triggers a square
					// data refresh with argument 1, the same call its click handler makes.
					SquareUserSubject.getInstance().refreshData(1);
					break;
				case 5:
					tvCompaign.setTextColor(context.getResources().getColor(
							R.color.color_1));
					tvSquare.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvGive.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvContact.setTextColor(context.getResources().getColor(
							R.color.color_4));
					Drawable selectDrawable2 = context.getResources()
							.getDrawable(R.drawable.icon_main_compaign_2);
					selectDrawable2.setBounds(0, 0, selectDrawable2
							.getMinimumWidth(),selectDrawable2
									.getMinimumHeight());
					tvCompaign.setCompoundDrawables(selectDrawable2, null,
							null, null);

					Drawable squareDrawable2 = context.getResources()
							.getDrawable(R.drawable.icon_square_7);
					squareDrawable2.setBounds(0, 0, squareDrawable2
							.getMinimumWidth(),squareDrawable2
									.getMinimumHeight());
					tvSquare.setCompoundDrawables(squareDrawable2, null, null,
							null);

					Drawable giveDrawable2 = context.getResources().getDrawable(
							R.drawable.icon_main_give);
					giveDrawable2.setBounds(0, 0, giveDrawable2
							.getMinimumWidth(),giveDrawable2
									.getMinimumHeight());
					tvGive.setCompoundDrawables(giveDrawable2, null, null, null);
					Drawable contactDrawable2 = context.getResources()
							.getDrawable(R.drawable.icon_main_contact);
					contactDrawable2.setBounds(0, 0, contactDrawable2
							.getMinimumWidth(),contactDrawable2
									.getMinimumHeight());
					tvContact.setCompoundDrawables(contactDrawable2, null,
							null, null);
					break;
				case 6:
					tvCompaign.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvSquare.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvGive.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvContact.setTextColor(context.getResources().getColor(
							R.color.color_4));

					Drawable selectDrawable3 = context.getResources()
							.getDrawable(R.drawable.icon_main_compaign);
					selectDrawable3.setBounds(0, 0, selectDrawable3
							.getMinimumWidth(),selectDrawable3
									.getMinimumHeight());
					tvCompaign.setCompoundDrawables(selectDrawable3, null,
							null, null);
					
					Drawable squareDrawable3 = context.getResources()
							.getDrawable(R.drawable.icon_square_7);
					squareDrawable3.setBounds(0, 0, squareDrawable3
							.getMinimumWidth(),squareDrawable3
									.getMinimumHeight());
					tvSquare.setCompoundDrawables(squareDrawable3, null, null,
							null);
					Drawable giveDrawable3 = context.getResources().getDrawable(
							R.drawable.icon_main_give);
					giveDrawable3.setBounds(0, 0, giveDrawable3
							.getMinimumWidth(),giveDrawable3
									.getMinimumHeight());
					tvGive.setCompoundDrawables(giveDrawable3, null, null, null);
					Drawable contactDrawable3 = context.getResources()
							.getDrawable(R.drawable.icon_main_contact);
					contactDrawable3.setBounds(0, 0, contactDrawable3
							.getMinimumWidth(),contactDrawable3
									.getMinimumHeight());
					tvContact.setCompoundDrawables(contactDrawable3, null,
							null, null);
					break;
				case 7:
					tvGive.setTextColor(context.getResources().getColor(
							R.color.color_1));
					tvCompaign.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvSquare.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvContact.setTextColor(context.getResources().getColor(
							R.color.color_4));

					Drawable selectDrawable4 = context.getResources()
							.getDrawable(R.drawable.icon_main_compaign);
					selectDrawable4.setBounds(0, 0, selectDrawable4
							.getMinimumWidth(),selectDrawable4
									.getMinimumHeight());
					tvCompaign.setCompoundDrawables(selectDrawable4, null,
							null, null);

					Drawable squareDrawable4 = context.getResources()
							.getDrawable(R.drawable.icon_square_7);
					squareDrawable4.setBounds(0, 0, squareDrawable4
							.getMinimumWidth(),squareDrawable4
									.getMinimumHeight());
					tvSquare.setCompoundDrawables(squareDrawable4, null, null,
							null);

					Drawable giveDrawable4 = context.getResources().getDrawable(
							R.drawable.icon_main_give_1);
					giveDrawable4.setBounds(0, 0, giveDrawable4
							.getMinimumWidth(),giveDrawable4
									.getMinimumHeight());
					tvGive.setCompoundDrawables(giveDrawable4, null, null, null);
					Drawable contactDrawable4 = context.getResources()
							.getDrawable(R.drawable.icon_main_contact);
					contactDrawable4.setBounds(0, 0, contactDrawable4
							.getMinimumWidth(),contactDrawable4
									.getMinimumHeight());

					tvContact.setCompoundDrawables(contactDrawable4, null,
							null, null);
					break;
				case 8:
					tvGive.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvCompaign.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvSquare.setTextColor(context.getResources().getColor(
							R.color.color_4));
					tvContact.setTextColor(context.getResources().getColor(
							R.color.color_1));

					Drawable selectDrawable5 = context.getResources()
							.getDrawable(R.drawable.icon_main_compaign);
					selectDrawable5.setBounds(0, 0, selectDrawable5
							.getMinimumWidth(),selectDrawable5
									.getMinimumHeight());
					tvCompaign.setCompoundDrawables(selectDrawable5, null,
							null, null);
					Drawable squareDrawable5 = context.getResources()
							.getDrawable(R.drawable.icon_square_7);
					squareDrawable5.setBounds(0, 0, squareDrawable5
							.getMinimumWidth(),squareDrawable5
									.getMinimumHeight());
					tvSquare.setCompoundDrawables(squareDrawable5, null, null,
							null);
					Drawable giveDrawable5 = context.getResources().getDrawable(
							R.drawable.icon_main_give);
					giveDrawable5.setBounds(0, 0, giveDrawable5
							.getMinimumWidth(),giveDrawable5
									.getMinimumHeight());
					tvGive.setCompoundDrawables(giveDrawable5, null, null, null);
					Drawable contactDrawable5 = context.getResources()
							.getDrawable(R.drawable.icon_main_contact_1);
					contactDrawable5.setBounds(0, 0, contactDrawable5
							.getMinimumWidth(),contactDrawable5
									.getMinimumHeight());

					tvContact.setCompoundDrawables(contactDrawable5, null,
							null, null);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The contact and give handlers only record the selection and notify clickMenu. They do
		// not call dismissPopuWindow, so the popup stays open after these clicks.
		view.findViewById(R.id.tvContact).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SpaceApplication.getInstance().more_select_type = 8;
						MoreDataSubject.getInstance().clickMenu(8);

					}
				});
		view.findViewById(R.id.tvGive).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SpaceApplication.getInstance().more_select_type = 7;
						MoreDataSubject.getInstance().clickMenu(7);

					}
				});
		view.findViewById(R.id.layout_square).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupWindowUtil.this.dismissPopuWindow();
						// more_select_type is set before clickMenu so that observers read the new
						// selection.
						SpaceApplication.getInstance().more_select_type = 4;
						MoreDataSubject.getInstance().clickMenu(4);
						SquareUserSubject.getInstance().refreshData(1);
					}
				});
		view.findViewById(R.id.layout_compaign).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupWindowUtil.this.dismissPopuWindow();
						SpaceApplication.getInstance().more_select_type = 5;
						MoreDataSubject.getInstance().clickMenu(5);
						CompaignUserSubject.getInstance().refreshCompaign();
					}
				});
		view.findViewById(R.id.layout_flash_upload).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupWindowUtil.this.dismissPopuWindow();
						SpaceApplication.getInstance().more_select_type = 6;
						MoreDataSubject.getInstance().clickMenu(6);
						CCBrowserUserSubject.getInstance().refreshData();
					}
				});
	}

	// 下载的view
	public CircularProgressBar mCircularProgressBar;
	/**
	 * Both bars are public so callers can update download progress after showDownloadPop. Their
	 * values are only set once that method has run.
	 */
	public RateTextCircularProgressBar mRateTextCircularProgressBar;

	/**
	 * show CC浏览器下载view
	 * 
	 * @param context
	 * @param parentView
	 */
	public void showDownloadPop(Context context, View parentView) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pop_download, null);
		// Unlike the menus, this popup is created with both initPopuWindow flags true.
		this.initPopuWindow(context, view, true, true);
		view.measure(0, 0);
		int[] pos = calculatePopWindowPos(parentView, view);
		pos[0] = pos[0] - 20;
		popuWindow.showAtLocation(parentView, Gravity.TOP
				| Gravity.START, pos[0], pos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 圆形进度条
		mCircularProgressBar = (CircularProgressBar) view
				.findViewById(R.id.circular_progress_bar);
		// A max of 100 makes progress values percentages, for example setProgress(45) for 45 %.
		mCircularProgressBar.setMax(100);
		mCircularProgressBar.setProgress(0);
		// 扇形进度条
		mRateTextCircularProgressBar = (RateTextCircularProgressBar) view
				.findViewById(R.id.rate_progress_bar);
		mRateTextCircularProgressBar.setMax(100);
		// The ring inside the rate bar is thickened to 20 px. This must be set before the first
		// progress is drawn for a consistent look.
		mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(
				20.0f);
		mRateTextCircularProgressBar.setProgress(0);
	}

	public void showSendReceivePop(Context context, View parentView,
			final IMoreView iMoreView) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pop_send_receive_1, null);
		this.initPopuWindow(context, view, false, false);
		view.measure(0, 0);
		int[] pos = calculatePopWindowPos(parentView, view);
		pos[0] = pos[0] - 20;
		popuWindow.showAtLocation(parentView, Gravity.TOP
				| Gravity.START, pos[0], pos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Dismisses before delegating, so clickTips runs with the popup already closed. A null
		// iMoreView is allowed and then the click only closes the popup.
		view.findViewById(R.id.tvTips).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupWindowUtil.this.dismissPopuWindow();
						if (iMoreView != null)
							iMoreView.clickTips();
					}
				});
	}

	public void showCollectionMgrPop(Context context, View parentView,
			View.OnClickListener onClickListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pop_collection_detail_1, null);
		this.initPopuWindow(context, view, false, false);
		view.measure(0, 0);
		// 弹窗右边缘与 parentView 右边缘对齐，再向左偏移 10px
		popuWindow.showAsDropDown(parentView,  -view.getMeasuredWidth()+parentView.getWidth()-10, 0);  
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The caller's listener handles both tvTips and tvClear, so it must tell them apart by
		// view id. Dismissing the popup is also left to the caller.
		view.findViewById(R.id.tvTips).setOnClickListener(onClickListener);
		view.findViewById(R.id.tvClear).setOnClickListener(onClickListener);
	}

}
