package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.listener.PhotoCameraListener;
import cc.xwg.space.ui.albumNew.IAlbumViewNew;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.message.IFMessageView;
import cc.xwg.space.widget.CircularProgressBar;
import cc.xwg.space.widget.RateTextCircularProgressBar;
import java.util.List;

public class PopupWindowUtil {
	public static PopupWindowUtil popWindowutil;

	public CircularProgressBar mCircularProgressBar;
	public RateTextCircularProgressBar mRateTextCircularProgressBar;
	private PopupWindow popuWindow = null;
	private boolean isOutsideTouchable = true;
	Bitmap codeBitmap = null;
	String type = "text";
	private int hour_value = 0;
	private int minutes_value = 0;

	/**
	 * Lazily creates one shared instance, so every caller shares a single popup slot and opening
	 * one popup closes whichever was open before. There is no locking, so it is meant to be called
	 * from the UI thread only.
	 */
	public static PopupWindowUtil getInstance() {
		if (popWindowutil == null) {
			popWindowutil = new PopupWindowUtil();
		}
		return popWindowutil;
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param view
	 *            布局
	 * @param heightFull
	 *            是否撑满屏幕高度
	 * @param widthFull
	 *            是否充满屏幕
	 */
	private void initPopuWindow(final Context context, View view,
			boolean heightFull, boolean widthFull) {
		// Closing any current popup first guarantees the field is null, so the branches below
		// always build a new window.
		dismissPopuWindow();
		if (popuWindow == null) {
			// When both flags are true, the branch below also runs (widthFull && !heightFull is
			// false, so it falls to the final else). The window already exists by then, so the
			// four-argument overload returns without changing it. The result stays MATCH_PARENT by
			// MATCH_PARENT.
			if (widthFull && heightFull) {
				initPopuWindow(context, view, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
			if (widthFull && !heightFull) {
				initPopuWindow(context, view, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

			} else if (!widthFull && heightFull) {
				initPopuWindow(context, view, LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);

			} else {
				initPopuWindow(context, view, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

			}
		}
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param view
	 *            布局
	 * @param heightFull
	 *            是否撑满屏幕高度
	 */
	private void initPopuWindow(final Context context, View view,
			boolean heightFull) {
		// The width fills the screen by default, so only the height is chosen by the caller.
		initPopuWindow(context, view, heightFull, true);
	}

	/**
	 * Builds the shared window only when none exists, so a call while a popup is open keeps the
	 * old window and ignores the new view and size. The context must be an Activity: the dismiss
	 * listener casts it to reach its window.
	 */
	private void initPopuWindow(final Context context, View view, int width,
			int height) {

		try {
			if (popuWindow == null) {
				popuWindow = new PopupWindow(view, width, height);
				// Focusable and outside-touchable both follow isOutsideTouchable, which
				// dismissPopuWindow resets to true.
				popuWindow.setFocusable(isOutsideTouchable);
				popuWindow.setOutsideTouchable(isOutsideTouchable);
				popuWindow.setWidth(width);
				popuWindow.setHeight(height);
				popuWindow.update();
				// PopupWindow only handles outside touches and the back key when it has a
				// background, so this empty drawable is what lets a tap outside close the popup.
				popuWindow.setBackgroundDrawable(new BitmapDrawable());
				popuWindow.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						// This undoes the 0.7 dimming that the show methods apply, and clears the
						// field, so a popup closed by an outside tap leaves the same state as
						// dismissPopuWindow.
						LayoutParams params = ((Activity) context).getWindow()
								.getAttributes();
						params.alpha = 1f;
						((Activity) context).getWindow().setAttributes(params);
						popuWindow = null;
					}
				});
			}
		} catch (Exception e) {
			// If building the window fails here, the field stays null.
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param popupWindowAnchor
	 *            popuWindow依赖的点击布局
	 * @param photoCameraListener
	 *            点击事件监听
	 */

	public void initPhotoView(final Context context, View popupWindowAnchor,
			final PhotoCameraListener photoCameraListener) {
		// A null context shows nothing. Any other context must be an Activity because of the casts
		// below.
		if (context != null) {
			final View layout = LayoutInflater.from(context).inflate(
					R.layout.view_photo_camera, null);
			initPopuWindow(context, layout, false);
			popuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
			// Without an anchor the popup's own layout is used. showAtLocation only needs a view
			// for its window token, so the position comes from the gravity alone.
			if (popupWindowAnchor == null) {
				popupWindowAnchor = layout;
			}
			// 显示位置
			popuWindow.showAtLocation(popupWindowAnchor, Gravity.BOTTOM, 0, 0);

			// 设置屏幕透明度
			LayoutParams params = ((Activity) context).getWindow()
					.getAttributes();
			// Dims the whole Activity while the popup is open. The onDismiss listener restores
			// alpha to 1.
			params.alpha = 0.7f;
			((Activity) context).getWindow().setAttributes(params);
			layout.findViewById(R.id.photo).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (photoCameraListener != null) {
								photoCameraListener.photoClick();
							}

						}
					});
			layout.findViewById(R.id.camera).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (photoCameraListener != null) {
								photoCameraListener.cameraClick();
							}

						}
					});
			layout.findViewById(R.id.cancel).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Closing through dismissPopuWindow also triggers the onDismiss
							// listener, which restores the screen alpha.
							PopupWindowUtil.this.dismissPopuWindow();
						}
					});
		}
	}

	public void showPopwindow(final Context context,
			View popupWindowAnchor, View view, int width, int height,
			int animation, int gravity) {
		// The width and height are used only when no popup is open. Otherwise the existing window
		// is reused as is.
		initPopuWindow(context, view, width, height);

		popuWindow.setAnimationStyle(animation);
		if (popupWindowAnchor == null) {
			popupWindowAnchor = view;
		}
		// 显示位置
		popuWindow.showAtLocation(popupWindowAnchor, gravity, 0, 0);

		// 设置屏幕透明度
		LayoutParams params = ((Activity) context).getWindow().getAttributes();
		params.alpha = 0.7f;
		((Activity) context).getWindow().setAttributes(params);

	}

	public void showPopwindow(final Context context, View popupWindowAnchor,
			View view) {
		// Uses the defaults of a full-width, content-height bottom sheet with the input-method
		// slide animation.
		showPopwindow(context, popupWindowAnchor, view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,
				android.R.style.Animation_InputMethod, Gravity.BOTTOM);
	}

	/**
	 * 取消当前PopuWindow
	 */
	public void dismissPopuWindow() {
		// This resets all per-popup state as well, including the progress bar references handed
		// out to callers. Any held reference becomes stale after this call.
		if (popuWindow != null) {
			popuWindow.dismiss();
		}
		popuWindow = null;
		isOutsideTouchable = true;
		codeBitmap = null;
		mCircularProgressBar = null;
		mRateTextCircularProgressBar = null;
	}

	List<SubjectBean> lists;

	public void showMyFollowPop(final Context context, View anchor,
			final String ccid, final IFollowView followView) {
		View v = LayoutInflater.from(context).inflate(R.layout.pop_follow_edit,
				null);
		initPopuWindow(context, v, false, false);
		// The fixed offsets place the popup 150 px left of the anchor's left edge and 20 px below
		// its bottom.
		popuWindow.showAsDropDown(anchor, -150, 20);
		v.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup is closed before the confirm dialog opens, so only the dialog is on
				// screen when the user confirms.
				PopupWindowUtil.this.dismissPopuWindow();
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (followView != null) {
									followView.removeFollow(ccid);
								}
							}
						}).setContent("您确定删除吗？")
						.setOutTouchDismiss(false).create().show();
			}
		});
	}

	public void showMessagePop(final Context context, View anchor,
			final String messageid, final String ccid,
			final IFMessageView messageView) {
		View v = LayoutInflater.from(context).inflate(R.layout.pop_follow_edit,
				null);
		initPopuWindow(context, v, false, false);
		// The popup view is not measured before this call, so getMeasuredWidth and
		// getMeasuredHeight still hold their unmeasured values here.
		popuWindow.showAsDropDown(anchor,
				-v.getMeasuredWidth() + anchor.getWidth() - 500,
				-v.getMeasuredHeight() + anchor.getHeight() - 180);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvEdit = (TextView) v.findViewById(R.id.tvEdit);
		tvEdit.setText(context.getString(R.string.str_space_25));
		tvEdit.setVisibility(View.VISIBLE);
		v.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The popup was already dismissed in the outer click, so this call
								// only resets the shared state again.
								PopupWindowUtil.this.dismissPopuWindow();
								if (messageView != null) {
									messageView.deleteMessage(messageid);
								}
							}
						}).setContent("您确定删除吗？")
						.setOutTouchDismiss(false).create().show();

			}
		});

		tvEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				if (messageView != null) {
					messageView.replyMessage(messageid, ccid);
				}

			}
		});
	}

	public void showAlbumPop(final Context context, View anchor,
			final NetAlbumInfoNew nai,
			final IAlbumViewNew albumView, final boolean isCache) {
		View v = LayoutInflater.from(context).inflate(R.layout.pop_follow_edit,
				null);
		initPopuWindow(context, v, false, false);
		// measure(0, 0) uses UNSPECIFIED specs, so the measured size is the content's natural
		// size, which the offsets below rely on.
		v.measure(0, 0);
		// The x offset right-aligns the popup with the anchor and then moves it a further 580 px
		// left. For example, an anchor 100 px wide and a popup 300 px wide give 100 - 300 - 580 =
		// -780.
		popuWindow.showAsDropDown(anchor,
				-v.getMeasuredWidth() + anchor.getWidth() - 580,
				-v.getMeasuredHeight() + anchor.getHeight());
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvDel = (TextView) v.findViewById(R.id.tvDel);
		TextView tvEdit = (TextView) v.findViewById(R.id.tvEdit);
		TextView tvCache = (TextView) v.findViewById(R.id.tvCache);
		// The label and icon show the current cache state. Bounds must be set by hand because
		// setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without
		// them.
		if (isCache) {
			tvCache.setText(context.getString(R.string.str_photo_list_12));
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.detail_cache_1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvCache.setCompoundDrawables(drawable, null, null, null);
		} else {
			tvCache.setText(context.getString(R.string.str_photo_list_16));
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.cacel_cache_1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvCache.setCompoundDrawables(drawable, null, null, null);
		}
		tvDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (albumView != null && nai != null) {
									albumView.clickDelete(nai);
								}
							}
						}).setContent("您确定删除吗？")
						.setOutTouchDismiss(false).create().show();
			}
		});

		tvEdit.setVisibility(View.VISIBLE);
		tvEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				if (albumView != null && nai != null) {
					albumView.clickEdit(nai);
				}

			}
		});
		tvCache.setVisibility(View.VISIBLE);
		tvCache.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only closes the popup. No cache action is sent to albumView.
				PopupWindowUtil.this.dismissPopuWindow();
			}
		});
	}

	/**
	 * 相册点击PopupWindow
	 * 
	 * @param context
	 * @param anchor
	 * @param nai
	 * @param albumView
	 * @param showDel
	 * @param showMark
	 */

	public void showAlbumPop2(final Context context, View anchor,
			final NetAlbumInfoNew nai,
			final IAlbumViewNew albumView, boolean showDel,boolean showMark) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.pop_album_detail_3, null);
		initPopuWindow(context, v, false, false);
		v.measure(0, 0);
		// calculatePopWindowPos returns {x, y} screen coordinates for a START|TOP placement. The x
		// value is moved 20 px further left before use.
		int[] calculatePopWindowPos=calculatePopWindowPos(anchor, v);
		calculatePopWindowPos[0]=calculatePopWindowPos[0]-20;
		popuWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP,
				calculatePopWindowPos[0], calculatePopWindowPos[1]);
		popuWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		final TextView tvDel = (TextView) v.findViewById(R.id.tvDel);
		TextView tvEdit = (TextView) v.findViewById(R.id.tvEdit);
		final TextView tvUpload = (TextView) v.findViewById(R.id.tvUpload);
		LinearLayout layoutSubject = (LinearLayout) v
				.findViewById(R.id.layout_subject);
		// The showDel parameter is not read. Only showMark changes what is shown.
		if(showMark){
			layoutSubject.setVisibility(View.VISIBLE);
		}else{
			layoutSubject.setVisibility(View.GONE);
		}
		v.findViewById(R.id.tvShow).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				if (albumView != null && nai != null) {
					albumView.clickShow(nai);
				}
			}
		});
		v.findViewById(R.id.tvSubject).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopupWindowUtil.this.dismissPopuWindow();
						if (albumView != null && nai != null) {
							albumView.clickSubject(nai);
						}
					}
				});
		v.findViewById(R.id.tvMarkAll).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopupWindowUtil.this.dismissPopuWindow();
						if (albumView != null && nai != null) {
							albumView.clickMarkAll(nai);
						}
					}
				});

		v.findViewById(R.id.tvMarkAllClear).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopupWindowUtil.this.dismissPopuWindow();
						if (albumView != null && nai != null) {
							albumView.clickMarkAllClear(nai);
						}
					}
				});

		tvDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (albumView != null && nai != null) {
									albumView.clickDelete(nai);
								}
							}
						}).setContent("您确定删除吗？")
						.setOutTouchDismiss(false).create().show();
			}
		});

		tvEdit.setVisibility(View.VISIBLE);
		tvEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				if (albumView != null && nai != null) {
					albumView.clickEdit(nai);
				}

			}
		});

		tvUpload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				if (albumView != null && nai != null) {
					albumView.clickUpload(nai);
				}

			}
		});
	}
	/**
	 * 相册点击PopupWindow
	 * 
	 * @param context
	 * @param anchor
	 * @param nai
	 * @param albumView
	 * @param showDel
	 */

	public void showAlbumPop3(final Context context, View anchor,
			final NetAlbumInfoNew nai,
			final IAlbumViewNew albumView, boolean showDel) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.pop_album_detail_2, null);
		// Height fills the screen while width wraps its content, which is the reverse of the flag
		// order in the call.
		initPopuWindow(context, v, false, true);
		v.measure(0, 0);
		// With this x offset the popup's right edge lines up with the anchor's right edge.
		popuWindow.showAsDropDown(anchor,
				-v.getMeasuredWidth()
						+ anchor.getWidth(),
				-v.getMeasuredHeight() + anchor.getHeight());
		popuWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvDel = (TextView) v.findViewById(R.id.tvDel);
		TextView tvEdit = (TextView) v.findViewById(R.id.tvEdit);
		TextView tvUpload = (TextView) v.findViewById(R.id.tvUpload);

		tvDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (albumView != null && nai != null) {
									albumView.clickDelete(nai);
								}
							}
						}).setContent("您确定删除吗？")
						.setOutTouchDismiss(false).create().show();
			}
		});

		tvEdit.setVisibility(View.VISIBLE);
		tvEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				if (albumView != null && nai != null) {
					albumView.clickEdit(nai);
				}

			}
		});

		tvUpload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupWindowUtil.this.dismissPopuWindow();
				if (albumView != null && nai != null) {
					albumView.clickUpload(nai);
				}

			}
		});
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param popupWindowAnchor
	 *            popuWindow依赖的点击布局
	 * @param modifyListener
	 *            点击事件监听
	 * @param deleteListener
	 *            点击事件监听
	 */

	public void showAddChild(final Context context, View popupWindowAnchor,
			final PopupWindowClickListener modifyListener,
			final PopupWindowClickListener deleteListener) {
		final View layout = LayoutInflater.from(context).inflate(
				R.layout.layout_add_child, null);
		// This is a local window, separate from the shared field, so dismissPopuWindow and the
		// single-popup rule never affect it, and no screen dimming is applied.
		final PopupWindow popuWindow = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		View edit = layout.findViewById(R.id.edit_album);
		View delete = layout.findViewById(R.id.delete_album);
		View changeBg = layout.findViewById(R.id.change_album_bg);
		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before the popup closes. Both listeners must be non-null, as
				// they are called without checks.
				modifyListener.onClick();
				popuWindow.dismiss();
			}
		});
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteListener.onClick();
				popuWindow.dismiss();
			}
		});
		changeBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SpaceUtils.showToast(context, "更换封面");
				popuWindow.dismiss();
			}
		});
		// The popup is not focusable, so it does not take the back key or input focus, while
		// outside touches still close it because of the background set below.
		popuWindow.setFocusable(false);
		popuWindow.setOutsideTouchable(true);
		popuWindow.setBackgroundDrawable(new BitmapDrawable());
		popuWindow.update();
		// The x value is screen_width minus the layout's current width. The layout has been
		// inflated but not yet laid out at this point. The y value is 80 dp converted to pixels
		// from the top.
		popuWindow.showAtLocation(popupWindowAnchor, Gravity.TOP,
				SpaceApplication.getInstance().screen_width
				- layout.getWidth(), DensityUitl.dip2px(context, 80));

	}

	/**
	 * A click callback with no arguments, used by showAddChild for its edit and delete actions.
	 */
	public interface PopupWindowClickListener {
		public void onClick();
	}
}
