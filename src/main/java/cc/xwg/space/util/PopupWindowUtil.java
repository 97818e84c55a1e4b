package cc.xwg.space.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.CCFlashSelectTimeAdapter;
import cc.xwg.space.adapter.PackageReceiverAdapter;
import cc.xwg.space.adapter.SwitchUserAdapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashAlbumInfoDetailBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.bean.CommunicateBean;
import cc.xwg.space.bean.CommunicateMemberInfo;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityCompaignCodeBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.HonorInfoNew;
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MutiUser;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.NetVideo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.PackageInfoRecipient;
import cc.xwg.space.bean.PhotographerBean;
import cc.xwg.space.bean.PhotographerResultBean;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.SecurityResultBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.bean.WebChatUserBean;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.CloseListenter;
import cc.xwg.space.listener.ICCFlashModifyPrice;
import cc.xwg.space.listener.ICCFlashSelectDateView;
import cc.xwg.space.listener.IForwordView;
import cc.xwg.space.listener.ISelectTimeView;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.listener.PhotoCameraListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.listener.WebChatBindListener;
import cc.xwg.space.observer.CCBrowserUserSubject;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.observer.MoreDataSubject;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.albumNew.IAlbumViewNew;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.ccflash.original.IPhotoLibraryView;
import cc.xwg.space.ui.cloudResources.IResourcesView;
import cc.xwg.space.ui.cloudResources.SpaceItem2Decoration;
import cc.xwg.space.ui.cloudResources.SquaremenuRecylerAdapter;
import cc.xwg.space.ui.cloudTransceiver.IPackageViewNew;
import cc.xwg.space.ui.collection.ICollectView;
import cc.xwg.space.ui.communicate.ICommunicateMemberView;
import cc.xwg.space.ui.communicate.ICommunicateView;
import cc.xwg.space.ui.community.ICommunityMoreView;
import cc.xwg.space.ui.community.ICommunityView;
import cc.xwg.space.ui.compaign.ICompaignMemberView;
import cc.xwg.space.ui.compaign.ICompaignSquareViewNew;
import cc.xwg.space.ui.compaign.ICompaignViewNew;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.file.IDocumentViewNew;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.honorNew.IHonorViewNew;
import cc.xwg.space.ui.linkNew.ILinkViewNew;
import cc.xwg.space.ui.linkfolder.ILinkFolderViewNew;
import cc.xwg.space.ui.linkfolder.ILinkView;
import cc.xwg.space.ui.linkfolder.LinkFolderListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.message.IFMessageView;
import cc.xwg.space.ui.netalbum.NetPhoto;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.SwitchUserView;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.ui.square.ISquareViewNew;
import cc.xwg.space.ui.subject.ISbujectViewNew;
import cc.xwg.space.ui.subject.SubjectDataList4Adapter;
import cc.xwg.space.ui.videoNew.IVideoFolderViewNew;
import cc.xwg.space.ui.videoNew.VideoFolderListNew2Activity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.ui.workNew.IWorkViewNew;
import cc.xwg.space.ui.workfolder.IWorkFolderViewNew;
import cc.xwg.space.ui.workfolder.IWorkView;
import cc.xwg.space.ui.workfolder.WorkFolderListActivity;
import cc.xwg.space.util.CommonDialogNew2.Builder;
import cc.xwg.space.widget.CircularProgressBar;
import cc.xwg.space.widget.RateTextCircularProgressBar;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PopupWindow 弹出框工具类,根据需求添加对应方法并调用.
 * 类描述：弹出view工具类
 */
@SuppressWarnings("deprecation")
public class PopupWindowUtil {
	public static PopupWindowUtil popWindowutil;

	// 下载的view
	public CircularProgressBar mCircularProgressBar;
	/**
	 * Both bars are public so callers can update download progress after showDownloadPop. Their
	 * values are only set once that method has run.
	 */
	public RateTextCircularProgressBar mRateTextCircularProgressBar;
	/**
	 * Holds the popup that is currently showing. Every show method refers to it after calling
	 * initPopuWindow, so only the most recent popup is reachable through it, and each click
	 * handler dismisses through this shared field.
	 */
	private PopupWindow popuWindow = null;
	private boolean isOutsideTouchable = true;
	/**
	 * Written only when a QR image finishes loading with a non-null bitmap. Nothing shown here
	 * resets it, so on a reused instance a bitmap from an earlier popup still passes the save
	 * checks.
	 */
	Bitmap codeBitmap = null;
	/**
	 * Selected resource type tag for showResourceTypePop; written by the radio listener and read
	 * when OK or close is tapped.
	 */
	String type = "text";
	/**
	 * These fields hold the last accepted or partly parsed time. They are overwritten on each open
	 * and on each OK.
	 */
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

	/**
	 * 显示视频相册弹框
	 * 
	 * @param context
	 * @param parent
	 * @param netAlbumInfo
	 * @param albumView
	 * @param isAlbumCategory
	 * @param isFromDetail
	 *            是否显示专题
	 */
	public void showVideoPop2(final Context context, View parent,
			final VideoFolderNew netAlbumInfo,
			final IVideoFolderViewNew albumView, boolean isAlbumCategory,
			boolean isFromDetail) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View popupView = mLayoutInflater.inflate(
				R.layout.pop_video_folder_detail_3, null);

		initPopuWindow(context, popupView, false, false);

		// Measuring with 0 (MeasureSpec.UNSPECIFIED in both directions) gives the popup its
		// content size before it is shown, so its measured size can be used to place it.
		popupView.measure(0, 0);
		int[] point = calculatePopWindowPos(parent, popupView);
		// The popup is drawn 20 px left of the computed x. For example, a computed point of (500,
		// 300) is shown at (480, 300).
		point[0] = point[0] - 20;

		// The point is an absolute top-left position, so TOP | START anchors the popup's top-left
		// corner to it, not its centre.
		popuWindow.showAtLocation(parent, Gravity.TOP | Gravity.START,
				point[0], point[1]);

		// This runs after showAtLocation, so it only affects the window that is already showing.
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView tvDel = (TextView) popupView.findViewById(R.id.tvDel);
		final TextView tvEdit = (TextView) popupView.findViewById(R.id.tvEdit);
		TextView tvUpload = (TextView) popupView.findViewById(R.id.tvUpload);
		LinearLayout layoutSubject = (LinearLayout) popupView
				.findViewById(R.id.layout_subject);
		// The subject row only appears when isFromDetail is true. isAlbumCategory has no effect on
		// the layout.
		if (isFromDetail) {
			layoutSubject.setVisibility(View.VISIBLE);
		} else {
			layoutSubject.setVisibility(View.GONE);
		}

		// 点击播放
		popupView.findViewById(R.id.tvShow).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Every action dismisses the popup first, then forwards to the view. The
						// callback is skipped when either the view or the item is null.
						dismissPopuWindow();

						if (albumView != null && netAlbumInfo != null) {
							albumView.clickShow(netAlbumInfo);
						}

					}
				});

		// 点击专题
		popupView.findViewById(R.id.tvSubject).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && netAlbumInfo != null) {
							albumView.clickSubject(netAlbumInfo);
						}

					}
				});

		// 点击修改封面
		popupView.findViewById(R.id.tvModifyCover).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && netAlbumInfo != null) {
							albumView.clickModifyCover(netAlbumInfo);
						}

					}
				});

		// 全部标记
		popupView.findViewById(R.id.tvMarkAll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && netAlbumInfo != null) {
							albumView.clickMarkAll(netAlbumInfo);
						}

					}
				});

		popupView.findViewById(R.id.tvMarkAllClear).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && netAlbumInfo != null) {
							albumView.clickMarkAllClear(netAlbumInfo);
						}
					}
				});

		// 点击删除
		tvDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup closes before the confirm dialog opens. Deletion happens only on
				// confirm, and a touch outside the dialog does not close it.
				dismissPopuWindow();

				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (albumView != null && netAlbumInfo != null) {
									albumView.clickDelete(netAlbumInfo);
								}
							}
						}).setContent("您确定删除吗？").setOutTouchDismiss(false)
						.create().show();
			}
		});

		// 点击编辑
		tvEdit.setVisibility(View.VISIBLE);
		tvEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (albumView != null && netAlbumInfo != null) {
					albumView.clickEdit(netAlbumInfo);
				}

			}
		});

		// 点击上传作品
		tvUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (albumView != null && netAlbumInfo != null) {
					albumView.clickUpload(netAlbumInfo);
				}
			}
		});

	}

	/**
	 * 显示外链弹框
	 * 
	 * @param context
	 * @param parent
	 * @param info
	 * @param albumView
	 */
	public void showLinkPop2(final Context context, View parent,
			final LinkInfoNew info, final ILinkViewNew albumView,
			boolean isAlbumCategory, boolean isFromDetail) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View popupView = mLayoutInflater.inflate(R.layout.pop_link_detail_3,
				null);

		// Placement works the same way as in showVideoPop2: measure first, then shift the computed
		// point 20 px left.
		initPopuWindow(context, popupView, false, false);

		popupView.measure(0, 0);
		int[] point = calculatePopWindowPos(parent, popupView);
		point[0] = point[0] - 20;
		popuWindow.showAtLocation(parent, Gravity.TOP | Gravity.START,
				point[0], point[1]);

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView tvMark = (TextView) popupView.findViewById(R.id.tvMark);
		final TextView tvTag = (TextView) popupView.findViewById(R.id.tvTag);
		final TextView tvShow = (TextView) popupView.findViewById(R.id.tvShow);

		// 复制外链
		popupView.findViewById(R.id.tvCopyUrl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickCopyUrl(info);
						}

					}
				});

		// 点击编辑
		popupView.findViewById(R.id.tvEdit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickEdit(info);
						}

					}
				});

		// 点击删除
		popupView.findViewById(R.id.tvDel).setOnClickListener(
				new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				// The popup is already dismissed when the dialog shows. Cancelling the dialog does
				// not reopen it.
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (albumView != null && info != null) {
									albumView.clickDelete(info);
								}
							}
						}).setContent("您确定删除吗？").setOutTouchDismiss(false)
						.create().show();

			}
		});

		// The label reflects is_mark when the popup opens. With a null info, the layout's own text
		// stays.
		if (info != null) {
			if (info.getIs_mark() == 1) {
				tvMark.setText("取消标星");
			} else {
				tvMark.setText("标星");
			}
		}

		// 标星或取消标星
		tvMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				// The click reads is_mark again rather than trusting the label. A value of 1
				// clears the star; any other value sets it.
				if (info != null) {
					if (info.getIs_mark() == 1) {
						if (albumView != null && info != null) {
							albumView.clickMarkAllClear(info);
						}
					} else {
						if (albumView != null && info != null) {
							albumView.clickMarkAll(info);
						}
					}
				}
			}
		});

		// 点击导入到标签
		tvTag.setVisibility(View.VISIBLE);
		tvTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (albumView != null && info != null) {
					albumView.clickTag(info);
				}

			}
		});

		// 点击查看
		tvShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (albumView != null && info != null) {
					albumView.clickShow(info);
				}

			}
		});

	}

	/**
	 * 外链弹框
	 * 
	 * @param context
	 * @param parent
	 * @param info
	 * @param albumView
	 */
	public void showLinkPop3(final Context context, View parent,
			final LinkInfoNew info, final ILinkViewNew albumView,
			boolean isAlbumCategory, boolean isFromDetail, boolean isCopy) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View popupView = mLayoutInflater.inflate(R.layout.pop_link_detail_4,
				null);

		initPopuWindow(context, popupView, false, false);

		popupView.measure(0, 0);
		int[] point = calculatePopWindowPos(parent, popupView);
		point[0] = point[0] - 20;
		popuWindow.showAtLocation(parent, Gravity.TOP | Gravity.START,
				point[0], point[1]);

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView tvMark = (TextView) popupView.findViewById(R.id.tvMark);
		final TextView tvTag = (TextView) popupView.findViewById(R.id.tvTag);
		final TextView tvShow = (TextView) popupView.findViewById(R.id.tvShow);

		((TextView) popupView.findViewById(R.id.tvEdit)).setText("编辑外链");
		((TextView) popupView.findViewById(R.id.tvDel)).setText("删除外链");
		LinearLayout layoutSubject = (LinearLayout) popupView
				.findViewById(R.id.layout_subject);
		// The subject row is always hidden here, whatever isFromDetail says. isCopy has no effect.
		layoutSubject.setVisibility(View.GONE);

		// 移动到指定相册
		popupView.findViewById(R.id.tvMove).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickMove(info);
						}

					}
				});

		// 点击进入视频详情页面
		popupView.findViewById(R.id.tvDetail).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickDetail(info);
						}

					}
				});

		// 点击专题
		popupView.findViewById(R.id.tvSubject).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickSubject(info);
						}

					}
				});

		// 复制外链
		popupView.findViewById(R.id.tvCopyUrl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (albumView != null && info != null) {
							albumView.clickCopyUrl(info);
						}
					}
				});

		// 复制外链
		popupView.findViewById(R.id.tvCopyUrl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickCopyUrl(info);
						}

					}
				});

		// 点击编辑
		popupView.findViewById(R.id.tvEdit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickEdit(info);
						}

					}
				});

		// 点击删除
		popupView.findViewById(R.id.tvDel).setOnClickListener(
				new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				// The popup closes before the confirm dialog opens. clickDelete runs only when the
				// user confirms.
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (albumView != null && info != null) {
									albumView.clickDelete(info);
								}
							}
						}).setContent("您确定删除吗？").setOutTouchDismiss(false)
						.create().show();

			}
		});

		// The star label is chosen from is_mark at show time. It is not refreshed while the popup
		// stays open.
		if (info != null) {
			if (info.getIs_mark() == 1) {
				tvMark.setText("取消标星");
			} else {
				tvMark.setText("标星");
			}
		}

		// 标星或取消标星
		tvMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				// The toggle direction is decided from is_mark at click time: 1 clears the star,
				// anything else sets it.
				if (info != null) {
					if (info.getIs_mark() == 1) {
						if (albumView != null && info != null) {
							albumView.clickMarkAllClear(info);
						}
					} else {
						if (albumView != null && info != null) {
							albumView.clickMarkAll(info);
						}
					}
				}
			}
		});

		// 点击导入到标签
		tvTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (albumView != null && info != null) {
					albumView.clickTag(info);
				}

			}
		});

		// 点击查看
		tvShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (albumView != null && info != null) {
					albumView.clickShow(info);
				}

			}
		});

	}

	/**
	 * 外链弹框，以下拉方式显示
	 * 
	 * @param context
	 * @param parent
	 * @param info
	 * @param albumView
	 * @param isAlbumCategory
	 * @param isDropDown
	 * @param isFromDetail
	 *            是否显示专题
	 */
	public void showLinkPop4(final Context context, View parent,
			final LinkInfoNew info, final ILinkViewNew albumView,
			boolean isAlbumCategory, boolean isDropDown, boolean isFromDetail) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View popupView = mLayoutInflater.inflate(R.layout.pop_link_detail_6,
				null);

		initPopuWindow(context, popupView, false, false);

		// The measured width and height are needed below to offset the popup against the anchor.
		popupView.measure(0, 0);
		// The drop-down branch sits the popup under parent, with its right edge 10 px left of
		// parent's right edge. For example, a popup 300 px wide under a 100 px parent gets x =
		// -300 + 100 - 10 = -210.
		if (isDropDown) {
			popuWindow.showAsDropDown(parent, -popupView.getMeasuredWidth()
					+ parent.getWidth() - 10,
					0);
		} else {
			// The other branch shifts the popup up by its own height minus the anchor height, and
			// 200 px right of right-alignment. For example, 300 px wide and 400 px tall over a 100
			// by 60 parent gives x = 0 and y = -340.
			popuWindow.showAsDropDown(parent, -popupView.getMeasuredWidth()
					+ parent.getWidth()
					+ 200,
					-popupView.getMeasuredHeight() + parent.getHeight());
		}

		// This is applied only after the popup is already showing.
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView tvMark = (TextView) popupView.findViewById(R.id.tvMark);
		final TextView tvTag = (TextView) popupView.findViewById(R.id.tvTag);
		final TextView tvShow = (TextView) popupView.findViewById(R.id.tvShow);

		((TextView) popupView.findViewById(R.id.tvEdit)).setText("编辑外链");
		((TextView) popupView.findViewById(R.id.tvDel)).setText("删除外链");
		LinearLayout layoutSubject = (LinearLayout) popupView
				.findViewById(R.id.layout_subject);
		// The subject row appears only when isFromDetail is true.
		if (isFromDetail) {
			layoutSubject.setVisibility(View.VISIBLE);
		} else {
			layoutSubject.setVisibility(View.GONE);
		}

		// 点击进入视频详情页面
		popupView.findViewById(R.id.tvDetail).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickDetail(info);
						}

					}
				});

		// 点击专题
		popupView.findViewById(R.id.tvSubject).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickSubject(info);
						}

					}
				});

		// 复制外链
		popupView.findViewById(R.id.tvCopyUrl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (albumView != null && info != null) {
							albumView.clickCopyUrl(info);
						}
					}
				});

		// 复制外链
		popupView.findViewById(R.id.tvCopyUrl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickCopyUrl(info);
						}

					}
				});

		// 点击编辑
		popupView.findViewById(R.id.tvEdit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();

						if (albumView != null && info != null) {
							albumView.clickEdit(info);
						}

					}
				});

		// 点击删除
		popupView.findViewById(R.id.tvDel).setOnClickListener(
				new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				// The delete confirmation needs context to still be a usable window host. The
				// popup itself is already gone by this point.
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (albumView != null && info != null) {
									albumView.clickDelete(info);
								}
							}
						}).setContent("您确定删除吗？").setOutTouchDismiss(false)
						.create().show();

			}
		});

		// With a null info the mark label keeps the layout's text, and clicking it does nothing.
		if (info != null) {
			if (info.getIs_mark() == 1) {
				tvMark.setText("取消标星");
			} else {
				tvMark.setText("标星");
			}
		}

		// 标星或取消标星
		tvMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				// is_mark is read at click time, so a change made after the popup opened still
				// picks the right action.
				if (info != null) {
					if (info.getIs_mark() == 1) {
						if (albumView != null && info != null) {
							albumView.clickMarkAllClear(info);
						}
					} else {
						if (albumView != null && info != null) {
							albumView.clickMarkAll(info);
						}
					}
				}
			}
		});

		// 点击导入到标签
		tvTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (albumView != null && info != null) {
					albumView.clickTag(info);
				}

			}
		});

		// 点击查看
		tvShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (albumView != null && info != null) {
					albumView.clickShow(info);
				}

			}
		});

	}

	/**
	 * Shows the work action menu at a computed position next to the anchor view v. Clicks on info
	 * are ignored when info or albumView is null.
	 */
	public void showWorkPop2(final Context context, final View v,
                             final WorkInfoNew info, final IWorkViewNew albumView,
                             final boolean isLifeAlbum, boolean isDel, boolean isGTE7) {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.pop_work_detail_3, null);

		initPopuWindow(context, popView, false, false);

		// Measuring with zero specs (unspecified) gives the popup's natural size before it is
		// shown. The position calculation needs that size.
		popView.measure(0, 0);

		int[] location = calculatePopWindowPos(v, popView);
		// Moves the popup 20 px further left than the calculated position, e.g. an x of 500
		// becomes 480.
		location[0] -= 20;
		popuWindow.showAtLocation(v, Gravity.START | Gravity.TOP,
				location[0], location[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView tvMark = (TextView) popView.findViewById(R.id.tvMark);
		TextView tvTag = (TextView) popView.findViewById(R.id.tvTag);
		TextView tvShow = (TextView) popView.findViewById(R.id.tvShow);

		// The tag entry stays hidden in this menu, even though a click listener is still attached
		// to it below.
		tvTag.setVisibility(View.GONE);
		LinearLayout layoutSubject = (LinearLayout) popView
                .findViewById(R.id.layout_subject);
		layoutSubject.setVisibility(View.GONE);
		/**
		 * 移动到其它专辑
		 */
		popView.findViewById(R.id.tvMove).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickMove(info);
						}
					}
				});
		/**
		 * 转投专辑
		 */
		popView.findViewById(R.id.tvSubject).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickSubject(info);
						}
					}
				});
		/**
		 * 复制URL地址
		 */
		popView.findViewById(R.id.tvCopyUrl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickCopyUrl(info);
						}
					}
				});
		/**
		 * 编辑
		 */
		popView.findViewById(R.id.tvEdit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickEdit(info);
						}
					}
				});

		/**
		 * 删除
		 */
		popView.findViewById(R.id.tvDel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						// Delete asks for confirmation first. clickDelete runs only from the
						// dialog's confirm button, and a touch outside the dialog does not close
						// it.
						new CommonDialogNew2.Builder(context)
								.setOnConfirmListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (albumView != null && info != null) {
											albumView.clickDelete(info);
										}

									}
								}).setContent("您确定删除吗？")
								.setOutTouchDismiss(false).create().show();
					}
				});

		// The label depends on is_mark at show time: 1 means the item is starred and offers to
		// remove the star; any other value offers to add one. A null info keeps the layout's own
		// text.
		if (info != null) {
			if (info.getIs_mark() == 1) {
				tvMark.setText("取消标星");
			} else {
				tvMark.setText("标星");
			}
		}

		tvMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (info != null) {
					// is_mark is read again at click time, so the action follows the item's
					// current state rather than the label shown.
					if (info.getIs_mark() == 1) {
						if (albumView != null && info != null) {
							albumView.clickMarkAllClear(info);
						}
					} else {
						if (albumView != null && info != null) {
							albumView.clickMarkAll(info);
						}
					}
				}
			}
		});
		tvTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickTag(info);
				}
			}
		});

		tvShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickShow(info);
				}
			}
		});
	}

	/**
	 * Shows the album menu as a drop-down anchored to v. isGTE7 picks the offsets and whether the
	 * show entry is visible.
	 */
	public void showWorkPop3(final Context context, View v,
                             final WorkInfoNew info, final IWorkViewNew albumView,
                             boolean isDel, boolean isGTE7) {
		View popView4 = LayoutInflater.from(context).inflate(
				R.layout.pop_work_detail_4, null);
		initPopuWindow(context, popView4, false, false);

		// The measured width and height are needed for the drop-down offsets below.
		popView4.measure(0, 0);

		// The popup's right edge sits 10 px left of the anchor's right edge. For example, a 300 px
		// popup on a 100 px anchor gives an x of -300 + 100 - 10 = -210.
		if (isGTE7){
			popuWindow.showAsDropDown(v, -popView4.getMeasuredWidth() + v.getWidth() - 10,0);

		}else {
			// With a 300x400 popup on a 100x50 anchor, x = -300 + 100 + 200 = 0 and y = -400 + 50
			// + 70 = -280, so the popup is lifted above the anchor's bottom.
			popuWindow.showAsDropDown(v, -popView4.getMeasuredWidth() + v.getWidth() + 200, -popView4.getMeasuredHeight() + v.getHeight()+70);

		}

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView tvMark = (TextView) popView4.findViewById(R.id.tvMark);
		TextView tvTag = (TextView) popView4.findViewById(R.id.tvTag);
		TextView tvShow = (TextView) popView4.findViewById(R.id.tvShow);
        TextView tvEdit = (TextView) popView4.findViewById(R.id.tvEdit);
        TextView tvDel = (TextView) popView4.findViewById(R.id.tvDel);
		// The shared layout's edit and delete labels are renamed here because they act on the
		// whole album.
		tvEdit.setText("编辑专辑");
		tvDel.setText("删除专辑");
		/**
		 * 作品复制URL地址
		 */
		popView4.findViewById(R.id.tvCopyUrl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickCopyUrl(info);
						}
					}
				});
		/**
		 * 编辑
		 */
		popView4.findViewById(R.id.tvEdit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickEdit(info);
						}
					}
				});

		/**
		 * 删除
		 */
		popView4.findViewById(R.id.tvDel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						// clickDelete only runs after the user confirms, and an outside touch does
						// not dismiss the dialog.
						new CommonDialogNew2.Builder(context)
								.setOnConfirmListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (albumView != null && info != null) {
											albumView.clickDelete(info);
										}

									}
								}).setContent("您确定删除吗？")
								.setOutTouchDismiss(false).create().show();
					}
				});

		// A star state of 1 shows the "remove star" text; any other value shows "add star".
		if (info != null) {
			if (info.getIs_mark() == 1) {
				tvMark.setText("取消标星");
			} else {
				tvMark.setText("标星");
			}
		}

		tvMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				// The branch uses is_mark as it is when clicked, not as it was when the label was
				// set.
				if (info != null) {
					if (info.getIs_mark() == 1) {
						if (albumView != null && info != null) {
							albumView.clickMarkAllClear(info);
						}
					} else {
						if (albumView != null && info != null) {
							albumView.clickMarkAll(info);
						}
					}
				}
			}
		});

		// The tag entry is made visible explicitly, so it shows whatever the layout sets by
		// default.
		tvTag.setVisibility(View.VISIBLE);
		tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && info != null) {
                    albumView.clickTag(info);
                }
            }
        });

		// The show entry appears only when isGTE7 is true; its listener is attached either way.
		if (isGTE7) {
			tvShow.setVisibility(View.VISIBLE);
		} else {
			tvShow.setVisibility(View.GONE);
		}
		tvShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickShow(info);
				}
			}
		});

	}
	/**
	 * Shows the honor action menu at a computed position next to v, in the same way as
	 * showWorkPop2.
	 */
	public void showHonorPop2(final Context context, View v,
			final HonorInfoNew info, final IHonorViewNew albumView,
			boolean isDel, boolean isGTE7) {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.pop_honor_detail_3, null);
		initPopuWindow(context, popView, false, false);
		// Measuring first makes the popup's size known to the position calculation.
		popView.measure(0, 0);
		int[] location = calculatePopWindowPos(v, popView);
		// Shifts the popup 20 px left of the calculated x.
		location[0] -= 20;
		popuWindow.showAtLocation(v, Gravity.START | Gravity.TOP,
				location[0], location[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView tvMark = (TextView) popView.findViewById(R.id.tvMark);
		TextView tvTag = (TextView) popView.findViewById(R.id.tvTag);
		TextView tvShow = (TextView) popView.findViewById(R.id.tvShow);
		/**
		 * 复制URL地址
		 */
		popView.findViewById(R.id.tvCopyUrl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickCopyUrl(info);
						}
					}
				});
		/**
		 * 编辑
		 */
		popView.findViewById(R.id.tvEdit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickEdit(info);
						}
					}
				});

		/**
		 * 删除
		 */
		popView.findViewById(R.id.tvDel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						// The honor item is deleted only through the confirm button of this
						// dialog.
						new CommonDialogNew2.Builder(context)
								.setOnConfirmListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (albumView != null && info != null) {
											albumView.clickDelete(info);
										}

									}
								}).setContent("确定删除吗？")
								.setOutTouchDismiss(false).create().show();
					}
				});

		// With a null info the mark label keeps the layout's text, and clicking it does nothing.
		if (info != null) {
			if (info.getIs_mark() == 1) {
				tvMark.setText("取消标星");
			} else {
				tvMark.setText("标星");
			}
		}

		tvMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (info != null) {
					if (info.getIs_mark() == 1) {
						if (albumView != null && info != null) {
							albumView.clickMarkAllClear(info);
						}
					} else {
						if (albumView != null && info != null) {
							albumView.clickMarkAll(info);
						}
					}
				}
			}
		});

		// The tag entry is forced visible in the honor menu.
		tvTag.setVisibility(View.VISIBLE);
		tvTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickTag(info);
				}
			}
		});

		tvShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickShow(info);
				}
			}
		});
	}

	/**
	 * Shows the honor menu as a drop-down anchored to v, using the same offsets as showWorkPop3.
	 */
	public void showHonorPop3(final Context context, View v,
			final HonorInfoNew info, final IHonorViewNew albumView,
			boolean isDel, boolean isGTE7) {
		View popView4 = LayoutInflater.from(context).inflate(
				R.layout.pop_work_detail_4, null);
		initPopuWindow(context, popView4, false, false);

		popView4.measure(0, 0);
		if (isGTE7){
			// Puts the right edge 10 px inside the anchor's right edge, e.g. -300 + 100 - 10 =
			// -210 for a 300 px popup on a 100 px anchor.
			popuWindow.showAsDropDown(v, -popView4.getMeasuredWidth() + v.getWidth() - 10,0);

		}else {
			// The vertical offset -height + anchorHeight + 70 moves the popup up so that it ends
			// 70 px below the anchor's bottom edge.
			popuWindow.showAsDropDown(v, -popView4.getMeasuredWidth() + v.getWidth() + 200, -popView4.getMeasuredHeight() + v.getHeight()+70);

		}

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView tvMark = (TextView) popView4.findViewById(R.id.tvMark);
		TextView tvTag = (TextView) popView4.findViewById(R.id.tvTag);
		TextView tvShow = (TextView) popView4.findViewById(R.id.tvShow);

		/**
		 * 复制URL地址
		 */
		popView4.findViewById(R.id.tvCopyUrl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickCopyUrl(info);
						}
					}
				});
		/**
		 * 编辑
		 */
		popView4.findViewById(R.id.tvEdit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null && info != null) {
							albumView.clickEdit(info);
						}
					}
				});

		/**
		 * 删除
		 */
		popView4.findViewById(R.id.tvDel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						// The confirm button is the only path to clickDelete.
						new CommonDialogNew2.Builder(context)
								.setOnConfirmListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (albumView != null && info != null) {
											albumView.clickDelete(info);
										}

									}
								}).setContent("您确定删除吗？")
								.setOutTouchDismiss(false).create().show();
					}
				});

		if (info != null) {
			if (info.getIs_mark() == 1) {
				tvMark.setText("取消标星");
			} else {
				tvMark.setText("标星");
			}
		}

		tvMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (info != null) {
					// The state is checked again on click, so a star change made after showing
					// picks the matching action.
					if (info.getIs_mark() == 1) {
						if (albumView != null && info != null) {
							albumView.clickMarkAllClear(info);
						}
					} else {
						if (albumView != null && info != null) {
							albumView.clickMarkAll(info);
						}
					}
				}
			}
		});

		tvTag.setVisibility(View.VISIBLE);
		tvTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickTag(info);
				}
			}
		});

		// The show entry is hidden unless isGTE7 is true.
		if (isGTE7) {
			tvShow.setVisibility(View.VISIBLE);
		} else {
			tvShow.setVisibility(View.GONE);
		}
		tvShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickShow(info);
				}
			}
		});
	}

    /**
     * Builds and shows the overflow menu for a show item. isMine picks the owner panel (layout_2:
     * recall/resend, delete, edit, praise, comment) or the visitor panel (layout_1: follow,
     * collect, praise, comment). The popup is stored in the shared popuWindow field, so each call
     * replaces the reference used by dismissPopuWindow.
     */
    public void showShowPop3(final Context context, View v, final ShowInfo info, final IShowViewNew showViewNew, boolean isMine) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_show_detail_4, null);
        initPopuWindow(context, view, false, false);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's natural
        // size. The window is not laid out yet, so the offset below needs this measured width.
        view.measure(0, 0);

        // 右对齐到锚点视图下方
        popuWindow.showAsDropDown(v, -view.getMeasuredWidth()+v.getWidth(), 0);

        // This is set after the popup is already showing. The ordering matters only if the mode is
        // expected to take effect before the next window update.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout layout_1 = view.findViewById(R.id.layout_1);
        LinearLayout layout_2 = view.findViewById(R.id.layout_2);
        TextView tvFollow = view.findViewById(R.id.tvFollow);
        TextView tvCollect = view.findViewById(R.id.tvCollect);

        TextView tvRecall = view.findViewById(R.id.tvRecall);
        TextView tvResend = view.findViewById(R.id.tvResend);
        if (isMine) {
            layout_1.setVisibility(View.GONE);
            layout_2.setVisibility(View.VISIBLE);

            // Status 1 means resend is offered and edit is hidden. Any other value, including 0
            // and unknown codes, falls through to default: recall and edit are shown.
            int status = info.getStatus();
            switch (status) {
                case 1: {

                    tvResend.setVisibility(View.VISIBLE);
                    tvRecall.setVisibility(View.GONE);

                    // The lineEdit divider is hidden together with tvEdit so no separator is left
                    // hanging next to a gone item.
                    view.findViewById(R.id.tvEdit).setVisibility(View.GONE);
                    view.findViewById(R.id.lineEdit).setVisibility(View.GONE);

                }

                break;
                case 0:
                default: {
                    tvResend.setVisibility(View.GONE);
                    tvRecall.setVisibility(View.VISIBLE);

                    view.findViewById(R.id.tvEdit).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lineEdit).setVisibility(View.VISIBLE);
                }
                break;
            }

            // Every item handler dismisses the popup first and then forwards to the callback. Both
            // the callback and info are null-checked, so a missing listener only closes the menu.
            // info itself is dereferenced unguarded earlier (getStatus, isFollow), so a null info
            // fails before any click can happen.
            tvRecall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickReCall(info);
                    }
                }
            });

            tvResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickReSend(info);
                    }
                }
            });


            view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickDelete(info);
                    }
                }
            });

            view.findViewById(R.id.tvEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickEdit(info);
                    }
                }
            });

            view.findViewById(R.id.tvPraise2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickPraise(info);
                    }
                }
            });

            view.findViewById(R.id.tvComment2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickComment(info);
                    }
                }
            });
        } else {
            layout_1.setVisibility(View.VISIBLE);
            layout_2.setVisibility(View.GONE);

            // Labels reflect the current state of info at open time and are not refreshed while
            // the popup is open. The callback is expected to toggle, because the same clickFollow,
            // clickCollect or clickPraise handles both directions.
            if (info.isFollow()) {
                tvFollow.setText("取消关注");
            } else {
                tvFollow.setText("关注");
            }

            if (info.isCollect()) {
                tvCollect.setText("取消收藏");
            } else {
                tvCollect.setText("收藏");
            }
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickFollow(info);
                    }
                }
            });

            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickCollect(info);
                    }
                }
            });

            TextView tvPraise = view.findViewById(R.id.tvPraise);
            if (info.isLike()) {
                tvPraise.setText("取消赞");
            } else {
                tvPraise.setText("点赞");
            }
            tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickPraise(info);
                    }
                }
            });

            view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (showViewNew != null && info != null) {
                        showViewNew.clickComment(info);
                    }
                }
            });
        }


    }

    /**
     * Visitor-only variant. isMine is accepted but never read; the layout has only follow,
     * collect, praise and comment.
     */
    public void showShowPop2(final Context context, View v, final ShowInfo info, final IShowViewNew showViewNew, boolean isMine) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_show_detail_3, null);
        initPopuWindow(context, view, false, false);
        view.measure(0, 0);

        // calculatePopWindowPos returns screen {x, y} for a TOP|START placement. x is then moved
        // 20px further left. The 20 is raw pixels, not dp, so the visual shift varies with screen
        // density.
        int[] location = calculatePopWindowPos(v, view);
        int x = location[0] - 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x, location[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvFollow = view.findViewById(R.id.tvFollow);
        TextView tvCollect = view.findViewById(R.id.tvCollect);

        if (info.isFollow()) {
            tvFollow.setText("取消关注");
        } else {
            tvFollow.setText("关注");
        }

        if (info.isCollect()) {
            tvCollect.setText("取消收藏");
        } else {
            tvCollect.setText("收藏");
        }
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickFollow(info);
                }
            }
        });

        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickCollect(info);
                }
            }
        });

        TextView tvPraise = view.findViewById(R.id.tvPraise);
        if (info.isLike()) {
            tvPraise.setText("取消赞");
        } else {
            tvPraise.setText("点赞");
        }
        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickPraise(info);
                }
            }
        });

        view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickComment(info);
                }
            }
        });

    }

    /**
     * Owner-only variant of showShowPop3 using pop_show_detail_me_3. isMine is ignored. Unlike
     * showShowPop3, tvEdit stays visible for every status here.
     */
    public void showShowPopMe2(final Context context, View v, final ShowInfo info, final IShowViewNew showViewNew, boolean isMine) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_show_detail_me_3, null);
        initPopuWindow(context, view, false, false);
        view.measure(0, 0);

        int[] location = calculatePopWindowPos(v, view);
        int x = location[0] - 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x, location[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = view.findViewById(R.id.tvDel);
        TextView tvRecall = view.findViewById(R.id.tvRecall);
        TextView tvResend = view.findViewById(R.id.tvResend);
        TextView tvEdit = view.findViewById(R.id.tvEdit);

        // Same status rule as showShowPop3: 1 shows resend; anything else shows recall.
        int status = info.getStatus();
        switch (status) {
            case 1: {

                tvResend.setVisibility(View.VISIBLE);
                tvRecall.setVisibility(View.GONE);
            }

            break;
            case 0:
            default: {
                tvResend.setVisibility(View.GONE);
                tvRecall.setVisibility(View.VISIBLE);
            }
            break;
        }

        // Deletion is confirmed through a dialog before clickDelete runs. The popup is dismissed
        // first, so the dialog is not stacked on top of it. setOutTouchDismiss(false) means an
        // outside touch cannot cancel the dialog.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                // The dialog is built from the popup's context, not the anchor view's. That
                // context must be able to host a dialog window (for example, an Activity).
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                builder.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickDelete(info);
                        }
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

            }
        });

        tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickReCall(info);
                }
            }
        });

        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickReSend(info);
                }
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickEdit(info);
                }
            }
        });


        view.findViewById(R.id.tvPraise2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickPraise(info);
                }
            }
        });

        view.findViewById(R.id.tvComment2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickComment(info);
                }
            }
        });
    }

    /**
     * Convenience overload that uses listType 0, which shows all three switch rows and hides
     * subject sort.
     */
    public void showWorkPop4(final Context context, View v, final IMoreView iMoreView, int type) {
        showWorkPop4(context, v, iMoreView, type, 0);
    }

    /**
     * Work-list "more" menu. listType decides which switch rows appear. type then applies
     * per-content overrides, so it runs second and can hide rows that listType showed (for
     * example, type 3 or 4 hides layoutSwitch2 even when listType made it visible).
     */
    public void showWorkPop4(final Context context, View v, final IMoreView iMoreView, int type, int listType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_work_detail_5, null);
        initPopuWindow(context, view, false, false);
        view.measure(0, 0);

        int[] location = calculatePopWindowPos(v, view);
        int x = location[0] - 20;
        // Gravity TOP|START makes x and y offsets from the top-left of the window, matching the
        // coordinates from calculatePopWindowPos.
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x, location[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        view.findViewById(R.id.tvMark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (iMoreView != null) {
                    iMoreView.clickMark();
                }
            }
        });

        view.findViewById(R.id.tvMarkClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (iMoreView != null) {
                    iMoreView.clickMarkClear();
                }
            }
        });

        view.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });


        view.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (iMoreView != null) {
                    iMoreView.clickSearch();
                }
            }
        });

        view.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });

        view.findViewById(R.id.tvSwtich2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (iMoreView != null) {
                    iMoreView.clickSwitch2();
                }
            }
        });

        view.findViewById(R.id.tvSwtich3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (iMoreView != null) {
                    iMoreView.clickSwitch3();
                }
            }
        });

        view.findViewById(R.id.tvSubjectSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                if (iMoreView != null) {
                    iMoreView.clickSubjectSort();
                }
            }
        });

        // tvSearch and tvSwtich are looked up a second time here. Only tvSearch's text is changed
        // below; tvSwtich is not used after this lookup.
        LinearLayout layoutSwitch = view.findViewById(R.id.layout_switch);
        LinearLayout layoutMark = view.findViewById(R.id.layout_mark);
        LinearLayout layoutSwitch1 = view.findViewById(R.id.layout_switch_1);
        LinearLayout layoutSwitch2 = view.findViewById(R.id.layout_switch_2);
        LinearLayout layoutSwitch3 = view.findViewById(R.id.layout_switch_3);
        TextView tvSearch = view.findViewById(R.id.tvSearch);
        TextView tvSwtich = view.findViewById(R.id.tvSwtich);
        LinearLayout layoutSubjectSort = view.findViewById(R.id.layout_subject_sort);

        // listType 3 shows switches 1 and 2 plus subject sort. listType 2 shows switches 1 and 3.
        // listType 1 shows switches 2 and 3. listType 0 and any unknown value show all three
        // switches without sort.
        switch (listType) {
            case 3:
                layoutSwitch1.setVisibility(View.VISIBLE);
                layoutSwitch2.setVisibility(View.VISIBLE);
                layoutSwitch3.setVisibility(View.GONE);
                layoutSubjectSort.setVisibility(View.VISIBLE);
                break;
            case 2:
                layoutSwitch1.setVisibility(View.VISIBLE);
                layoutSwitch2.setVisibility(View.GONE);
                layoutSwitch3.setVisibility(View.VISIBLE);
                layoutSubjectSort.setVisibility(View.GONE);
                break;
            case 1:
                layoutSwitch1.setVisibility(View.GONE);
                layoutSwitch2.setVisibility(View.VISIBLE);
                layoutSwitch3.setVisibility(View.VISIBLE);
                layoutSubjectSort.setVisibility(View.GONE);
                break;
            case 0:
            default:
                layoutSwitch1.setVisibility(View.VISIBLE);
                layoutSwitch2.setVisibility(View.VISIBLE);
                layoutSwitch3.setVisibility(View.VISIBLE);
                layoutSubjectSort.setVisibility(View.GONE);
                break;
        }

        // Every known type hides the mark row. An unmatched type (for example 0 or 6) changes
        // nothing, so tvSearch keeps its layout text and layoutMark stays as inflated.
        // layoutSwitch is only forced visible for types 1, 2 and 5; types 3 and 4 leave it as
        // inflated.
        switch (type) {
            case 1: {
                // 照片
                tvSearch.setText("搜索照片");
                layoutSwitch.setVisibility(View.VISIBLE);
                layoutMark.setVisibility(View.GONE);
            }
            break;
            case 3: {
                // 专辑
                tvSearch.setText("搜索专辑");
                layoutSwitch2.setVisibility(View.GONE);
                layoutMark.setVisibility(View.GONE);
            }
            break;
            case 4: {
                // 荣誉
                tvSearch.setText("搜索荣誉");
                layoutSwitch2.setVisibility(View.GONE);
                layoutMark.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tvSearch.setText("搜索视频");
                layoutSwitch.setVisibility(View.VISIBLE);
                layoutMark.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tvSearch.setText("搜索外链");
                layoutSwitch.setVisibility(View.VISIBLE);
                layoutMark.setVisibility(View.GONE);
            }
            break;
        }

    }

	/**
	 * Shows the "more" menu for a link list. type picks the search label and which switch rows
	 * show (1 to 5; any other value leaves the layout defaults and the default label); layoutType
	 * picks which of the three switch rows and the sort row are visible. Each item dismisses the
	 * popup before calling back, and a null iMoreView just closes the menu.
	 */
	public void showLinkPop4(final Context context, View view, final IMoreView iMoreView, int type, int layoutType) {
		/*
		 * 获取弹出布局
		 */
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_link_detail_5, null);
		initPopuWindow(context, contentView, false, false);
		// The content must be measured before the position is computed, because
		// calculatePopWindowPos reads the measured width and height.
		contentView.measure(0, 0);
		int[] popPos = calculatePopWindowPos(view, contentView);
		/*
		 * 调整X坐标
		 */
		popPos[0] -= 20;
		// Coordinates are absolute screen positions, hence START | TOP gravity; the view argument
		// only supplies the window token.
		popuWindow.showAtLocation(view, Gravity.START | Gravity.TOP, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentView.findViewById(R.id.tvSubjectSort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectSort();
				}
			}
		});
		contentView.findViewById(R.id.tvMark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickMark();
				}
			}
		});
		contentView.findViewById(R.id.tvMarkClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickMarkClear();
				}
			}
		});
		contentView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickTips();
				}
			}
		});
		contentView.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSearch();
				}
			}
		});
		contentView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch();
				}
			}
		});
		contentView.findViewById(R.id.tvSwtich2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch2();
				}
			}
		});
		contentView.findViewById(R.id.tvSwtich3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch3();
				}
			}
		});
		LinearLayout layoutSwtich = (LinearLayout) contentView.findViewById(R.id.layout_switch);
		LinearLayout layoutMark = (LinearLayout) contentView.findViewById(R.id.layout_mark);
		LinearLayout layoutSwtich1 = (LinearLayout) contentView.findViewById(R.id.layout_switch_1);
		LinearLayout layoutSwtich2 = (LinearLayout) contentView.findViewById(R.id.layout_switch_2);
		LinearLayout layoutSwtich3 = (LinearLayout) contentView.findViewById(R.id.layout_switch_3);
		TextView tvSearch = (TextView) contentView.findViewById(R.id.tvSearch);
		TextView tvSwitch = (TextView) contentView.findViewById(R.id.tvSwtich);
		LinearLayout layoutSort = (LinearLayout) contentView.findViewById(R.id.layout_subject_sort);
		// Cases 3 and 4 hide the second switch row here, but the layoutType switch below sets that
		// row's visibility again, so the final state of layout_switch_2 is decided by layoutType.
		switch (type) {
		case 1:
			tvSearch.setText("搜索照片");
			layoutSwtich.setVisibility(View.VISIBLE);
			layoutMark.setVisibility(View.GONE);
			break;
		case 2:
			tvSearch.setText("搜索视频");
			layoutSwtich.setVisibility(View.VISIBLE);
			layoutMark.setVisibility(View.GONE);
			break;
		case 3:
			tvSearch.setText("搜索专辑");
			layoutSwtich2.setVisibility(View.GONE);
			layoutMark.setVisibility(View.GONE);
			break;
		case 4:
			tvSearch.setText("搜索荣誉");
			layoutSwtich2.setVisibility(View.GONE);
			layoutMark.setVisibility(View.GONE);
			break;
		case 5:
			tvSearch.setText("搜索外链");
			layoutSwtich.setVisibility(View.VISIBLE);
			layoutMark.setVisibility(View.GONE);
			break;
		}
		// layoutType runs last and overrides any switch-row visibility set above; the sort row is
		// hidden for every layoutType.
		switch (layoutType) {
		case 1:
			layoutSwtich1.setVisibility(View.GONE);
			layoutSwtich2.setVisibility(View.GONE);
			layoutSwtich3.setVisibility(View.VISIBLE);
			layoutSort.setVisibility(View.GONE);
			break;
		case 2:
			layoutSwtich1.setVisibility(View.VISIBLE);
			layoutSwtich2.setVisibility(View.GONE);
			layoutSwtich3.setVisibility(View.VISIBLE);
			layoutSort.setVisibility(View.GONE);
			break;
		case 3:
			layoutSwtich1.setVisibility(View.VISIBLE);
			layoutSwtich2.setVisibility(View.GONE);
			layoutSwtich3.setVisibility(View.GONE);
			layoutSort.setVisibility(View.GONE);
			break;
		default:
			layoutSwtich1.setVisibility(View.VISIBLE);
			layoutSwtich2.setVisibility(View.VISIBLE);
			layoutSwtich3.setVisibility(View.VISIBLE);
			layoutSort.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the "more" menu for a subject list. When isForbiddenEdit is true the modify and delete
	 * items and their divider lines are hidden.
	 */
	public void showWorkPopSubject(final Context context, View view, final IMoreView iMoreView, int type, int typeWork, boolean isForbiddenEdit) {
		/*
		 * 获取弹出布局
		 */
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_work_detail_subject, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		int[] popPos = calculatePopWindowPos(view, contentView);
		/*
		 * 调整X坐标
		 */
		popPos[0] -= 20;
		popuWindow.showAtLocation(view, Gravity.START | Gravity.TOP, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvCreate = (TextView) contentView.findViewById(R.id.tvCreate);
		// The create item is always hidden in this menu; the label set in the type switch below
		// never shows, though its click listener is still attached.
		tvCreate.setVisibility(View.GONE);
		if (!isForbiddenEdit) {
			contentView.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
		} else {
			contentView.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
			contentView.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
			contentView.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
			contentView.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
		}
		contentView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickShow();
				}
			}
		});
		contentView.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickCreate();
				}
			}
		});
		contentView.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectModify();
				}
			}
		});
		contentView.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectDelete();
				}
			}
		});

		contentView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch();
				}
			}
		});

		LinearLayout layoutSwtich = (LinearLayout) contentView.findViewById(R.id.layout_switch);
		TextView tvSwitch = (TextView) contentView.findViewById(R.id.tvSwtich);
		// Only types 1 to 5 set the create label and the switch row; other values keep the layout
		// defaults.
		switch (type) {
		case 1:
			tvCreate.setText("新建相册");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvCreate.setText("新建视频夹");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		case 3:
			tvCreate.setText("上传专辑");
			layoutSwtich.setVisibility(View.GONE);
			break;
		case 4:
			tvCreate.setText("新建文件夹");
			layoutSwtich.setVisibility(View.GONE);
			break;
		case 5:
			tvCreate.setText("上传外链");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Same as the subject menu, but the create item stays visible and three sort items are added
	 * (by creation time, name and usage).
	 */
	public void showFilePopSubject(final Context context, View view, final IMoreView iMoreView, int type, int typeWork, boolean isForbiddenEdit) {
		/*
		 * 获取弹出布局
		 */
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_file_detail_subject, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		int[] popPos = calculatePopWindowPos(view, contentView);
		/*
		 * 调整X坐标
		 */
		popPos[0] -= 20;
		popuWindow.showAtLocation(view, Gravity.START | Gravity.TOP, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvCreate = (TextView) contentView.findViewById(R.id.tvCreate);
		if (!isForbiddenEdit) {
			contentView.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
		} else {
			contentView.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
			contentView.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
			contentView.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
			contentView.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
		}
		contentView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickShow();
				}
			}
		});
		contentView.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickCreate();
				}
			}
		});
		contentView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSortCreatAt();
				}
			}
		});
		contentView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSortName();
				}
			}
		});
		contentView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSortUsed();
				}
			}
		});
		contentView.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectModify();
				}
			}
		});
		contentView.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectDelete();
				}
			}
		});
		contentView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch();
				}
			}
		});
		LinearLayout layoutSwtich = (LinearLayout) contentView.findViewById(R.id.layout_switch);
		TextView tvSwitch = (TextView) contentView.findViewById(R.id.tvSwtich);
		// Only types 1 to 5 set the create label and the switch row; other values keep the layout
		// defaults.
		switch (type) {
		case 1:
			tvCreate.setText("新建相册");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvCreate.setText("新建视频夹");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		case 3:
			tvCreate.setText("上传专辑");
			layoutSwtich.setVisibility(View.GONE);
			break;
		case 4:
			tvCreate.setText("新建文件夹");
			layoutSwtich.setVisibility(View.GONE);
			break;
		case 5:
			tvCreate.setText("上传外链");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 计算弹出窗口的显示位置
	 */
	private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
		final int windowPos[] = new int[2];
		final int anchorLoc[] = new int[2];
		// 获取锚点View在屏幕上的左上角坐标位置
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高宽
		final int screenHeight = SpaceApplication.getInstance().screen_height;
		final int screenWidth = SpaceApplication.getInstance().screen_width;
		// Measuring with 0,0 is an unspecified measure spec, so the popup reports its natural
		// content size; that size drives both the up/down choice and the right alignment.
		contentView.measure(0, 0);
		// 获取布局控件的宽高
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();
		// 判断需要向上弹出还是向下弹出显示
		final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);

		if (isNeedShowUp) {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] - windowHeight;
		} else {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] + anchorHeight;
		}
		return windowPos;
	}

	/**
	 * 显示切换用户列表
	 *
	 * @param context
	 * @param parentView
	 * @param onChangeUserListener
	 */
	public void showMultiUserView(final Context context, final View parentView, final SwitchUserView.OnChangeUserListener onChangeUserListener) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_multiuser_view, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		int[] popPos = calculatePopWindowPos(parentView, contentView);
		/*
		 * 调整X坐标
		 */
		popPos[0] -= 20;
		popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ListView userListView = (ListView) contentView.findViewById(R.id.user_list_view);
		final List<MutiUser> switchUserList = new ArrayList<>();
		final SwitchUserAdapter switchUserAdapter = new SwitchUserAdapter(context, switchUserList);
		userListView.setAdapter(switchUserAdapter);
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// startChangeForUI is called before the login request so the caller can show
				// progress while it runs.
				if (onChangeUserListener != null) {
					onChangeUserListener.startChangeForUI();
				}
				// The switch logs in again with the saved mobile and password, passing the chosen
				// account's suid.
				String mobile = SharedPrefrenceUtil.getInstance(context).getString("mobile");
				String password = SharedPrefrenceUtil.getInstance(context).getString("password");
				MutiUser user = (MutiUser) parent.getItemAtPosition(position);
				loginSpace(context, mobile, password, user.getSuid(), parentView, switchUserList, position,
						switchUserAdapter, onChangeUserListener, false);
			}
		});
		// Tapping the background layout closes the popup.
		contentView.findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});
		// A null or empty account list leaves the popup with no rows.
		if (SpaceApplication.getInstance().getMultiUsers() != null && SpaceApplication.getInstance()
				.getMultiUsers().size() > 0) {
			// Copies into a new list so later changes to switchUserList, such as the isCurrent
			// flag, are not made on the application's list object itself. The MutiUser entries are
			// still shared.
			List<MutiUser> muiltLoginList = new ArrayList<>();
			for (MutiUser user : SpaceApplication.getInstance().getMultiUsers()) {
				muiltLoginList.add(user);
			}
			if (muiltLoginList.size() > 0) {
				switchUserList.addAll(muiltLoginList);
			}
		}
		// Marks the logged-in account as current and refreshes its avatar and name from the login
		// info; the loop stops at the first matching suid, so duplicates after it are not marked.
		String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		for (int i = 0; i < switchUserList.size(); i++) {
			if (switchUserList.get(i).getSuid().equals(suid)) {
				switchUserList.get(i).setIsCurrent(true);
				switchUserList.get(i).setFaceimg(SpaceApplication.getInstance().getLoginInfo().getFaceimg());
				switchUserList.get(i).setName(SpaceApplication.getInstance().getLoginInfo().getName());
				break;
			}
		}
		switchUserAdapter.notifyDataSetChanged();
	}

	/**
	 * 登录空间，成功后切换当前账号
	 */
	public void loginSpace(final Context context,final String uid,final String pwd ,final String suid,final View vi,final List<MutiUser> accounts,final int position,final SwitchUserAdapter adapter,final SwitchUserView.OnChangeUserListener listener,final boolean registerJPush){
		// Logs in with the given account and, only when the response status is 0, makes it the
		// current account in the shared application state and in the switch-user list.
		// registerJPush is passed through unchanged, and the retry below always passes true.
		SpaceHttpRequest.getInstance().loginSpace(context, uid, pwd, suid, "", "", registerJPush, SpaceUtils.getVersion(context), new SpaceHttpHandler<LoginBean>(context, true) {

			@Override
			public void onGetDataSuccess(LoginBean loginBean) {
				if(loginBean.getStatus()==0){
					// The local database is cleared before the new account's data is stored, so
					// nothing from the previous account is read under the new login.
					SpaceUtils.deleteDataBase();
					if(loginBean.getUser() != null && loginBean.getUser().getCc_square() != null){
						// The auditor flag is saved only when both the user and its cc_square part
						// are present. Otherwise the previously saved value stays in place.
						SharedPrefrenceUtil.getInstance(context).saveBoolean("ccSquare_auditor",loginBean.getUser().getCc_square().isAuditor());
					}
					Gson gson = new Gson();
					String strLogin = gson.toJson(loginBean);
					//将返回的loginBean存入sp中
					SharedPrefrenceUtil.getInstance(context).saveString("loginInfo", strLogin);
					
					// Exactly one entry must end up current: all flags are cleared first, then
					// only the entry at position is set. position must be a valid index into
					// accounts, or get() throws.
					for (int i = 0; i < accounts.size(); i++) {
						accounts.get(i).setIsCurrent(false);
					}
					accounts.get(position).setIsCurrent(true);
					adapter.notifyDataSetChanged();
					// Per-account state held by the application is reset before the new user is
					// set, so no right bean or sc_token from the previous account survives the
					// switch.
					SpaceApplication.getInstance().setRightBean(null);
					SpaceApplication.getInstance().setSc_token("");
					SpaceApplication.getInstance().setLoginInfo(loginBean.getUser());
					SpaceApplication.getInstance().setMultiUsers(loginBean.getMulti_users());
					// These run only after the application holds the new user, so user info and
					// tab observers see the switched account.
					SpaceUtils.getUserInfo();
					ChangeTabSubject.getInstance().onUserChange();
					if(listener!=null){
						listener.endChangerForUI();
					}
				}else if(loginBean.getStatus()==3101001){
					// For this status the user is asked to confirm. Choosing OK repeats the same
					// login with registerJPush forced to true. Cancel does nothing.
					PopupWindowUtil.getInstance().showMsgOKCancelPop(context, vi, context.getString(R.string.str_space_315), context.getString(R.string.str_space_316), context.getString(R.string.str_space_317), new OKListenter() {
						
						@Override
						public void okClick(String str) {
						}
						
						@Override
						public void okClick() {
							loginSpace(context, uid, pwd, suid, vi, accounts, position, adapter,listener,true);
						}
						
						@Override
						public void cancelClick() {
						}
					}, context.getString(R.string.str_space_311));
				} else{
					// Any other status shows the server message, or a fixed failure text when the
					// message is empty.
					if (!StringUtil.isEmpty(loginBean.getMessage())) {
						DialogNewActivity.actionStart(context, loginBean.getMessage());
					} else {
						DialogNewActivity.actionStart(context, "登录失败");
					}
				}
			}
		});
	}
	
	/**
	 * Shows the centred agreement and privacy popup. Agree and disagree each dismiss it before
	 * calling okListener, and a null okListener is allowed.
	 */
	public void initPrivatesView(final Context context, View view,final OKListenter okListener){
		View popView = LayoutInflater.from(context).inflate(R.layout.popubwindow_app_privates, null);
		initPopuWindow(context, popView, true);
		popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		TextView text = (TextView) popView.findViewById(R.id.content);
		TextView title = (TextView) popView.findViewById(R.id.title);
		View line = popView.findViewById(R.id.line);
		line.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		TextView title1 = (TextView) popView.findViewById(R.id.title1);
		title1.setText(context.getString(R.string.str_privates_title1));
		
		Button ok = (Button) popView.findViewById(R.id.btnOK);
		Button cancel = (Button) popView.findViewById(R.id.btnCancel);
		ok.setText(context.getString(R.string.str_privates_agree));
		cancel.setText(context.getString(R.string.str_privates_disabled));
		
		context.getString(R.string.str_privates_content_1);
		context.getString(R.string.str_privates_content_2);
		context.getString(R.string.str_privates_content_3);
		// The clickable ranges set below are character offsets into this exact string. Any edit to
		// the text must move those offsets with it.
		String content = "请你务必审慎阅读、充分理解\"用户服务协议\"和\"隐私政策\"各条款，包括但不限于：\n为了向你提供内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息，你可以在\"设置\"中查看、变更个人信息你可阅读《用户服务协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。";
		SpannableString span = new SpannableString(content);
		
		ClickableSpan html1 = new ClickableSpan() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AboutActivity.class);
				intent.putExtra("title", "用户服务协议");
				intent.putExtra("url", "http://docs.example/space/contract.html");
				context.startActivity(intent);
			}
		};
		
		ClickableSpan html2 = new ClickableSpan() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AboutActivity.class);
				intent.putExtra("title", "隐私政策");
				intent.putExtra("url", "http://docs.example/space/privacy.html");
				context.startActivity(intent);
			}
		};
		// If an offset runs past the end of content, setSpan throws. The exception is caught and
		// printed, and the text is then shown with whatever spans were already applied.
		try {
			// 99-107 为《用户服务协议》，108-114 为《隐私政策》
			span.setSpan(html1, 99, 107, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)), 99, 107, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			span.setSpan(html2, 108, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)), 108, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		text.setText(span);
		// Without LinkMovementMethod, the ClickableSpans would be drawn but would not receive
		// taps.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		// The transparent highlight keeps the tapped link from being shaded after a click.
		text.setHighlightColor(Color.TRANSPARENT);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if(okListener!=null){
					okListener.cancelClick();
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if(okListener!=null){
					okListener.okClick();
				}
			}
		});
	}
	
	/**
	 * 展示相册管理菜单
	 */
	public void showAlbumMgrPop(Context context, View view,View.OnClickListener listener) {
		// Shows the album menu as a drop-down under view. All five entries share one listener,
		// which has to tell them apart by view id.
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_edit_album_new, null);
		initPopuWindow(context, popView, false,false);
		// Measuring with 0 (UNSPECIFIED) gives the popup its natural width before it is shown, so
		// the offset below can use it.
		popView.measure(0, 0);
		// Aligns the popup's right edge 10px left of the anchor's right edge. For a popup 300 wide
		// and an anchor 100 wide, x = -300 + 100 - 10 = -210.
		popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		View tvEdit=popView.findViewById(R.id.tvEditAlbum);
		View tvDel=popView.findViewById(R.id.tvDelAlbum);
		View tvUpload=popView.findViewById(R.id.tvUpload);
		View tvSelect=popView.findViewById(R.id.tvSelect);
		View tvShow=popView.findViewById(R.id.tvShow);
		
		tvEdit.setOnClickListener(listener);
		tvDel.setOnClickListener(listener);
		tvUpload.setOnClickListener(listener);
		tvSelect.setOnClickListener(listener);
		tvShow.setOnClickListener(listener);
	}
	
	/**
	 * Reuses the album menu layout and relabels four entries for video folders. The tvShow entry
	 * keeps the layout's own text but still gets the listener.
	 */
	public void showVideoFolderMgrPop(Context context, View view,View.OnClickListener listener) {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_edit_album_new, null);
		initPopuWindow(context, popView, false,false);
		popView.measure(0, 0);
		popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		TextView tvEdit=(TextView)popView.findViewById(R.id.tvEditAlbum);
		TextView tvDel=(TextView)popView.findViewById(R.id.tvDelAlbum);
		TextView tvUpload=(TextView)popView.findViewById(R.id.tvUpload);
		TextView tvSelect=(TextView)popView.findViewById(R.id.tvSelect);
		
		tvEdit.setText("编辑视频夹");
		tvDel.setText("删除视频夹");
		tvUpload.setText("上传视频");
		tvSelect.setText("选择视频");
		
		tvEdit.setOnClickListener(listener);
		tvDel.setOnClickListener(listener);
		tvUpload.setOnClickListener(listener);
		tvSelect.setOnClickListener(listener);
		
		popView.findViewById(R.id.tvShow).setOnClickListener(listener);
	}
	
	/**
	 * Nothing is shown when video is null. fsize must be a numeric string, because Long.parseLong
	 * throws on null or non-numeric values.
	 */
	public void showVideoDetailMorePop(Context context, View view, NetVideo video) {
		if(video!=null){
			View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail, null);
			initPopuWindow(context, popView, false,true);
			popView.measure(0, 0);
			popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
			popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			TextView tvSize=(TextView)popView.findViewById(R.id.tvSize);
			TextView tvTag=(TextView)popView.findViewById(R.id.tvTag);
			TextView tvMark=(TextView)popView.findViewById(R.id.tvMark);
			TextView tvTimeCreate=(TextView)popView.findViewById(R.id.tvTime);
			TextView tvTimeModify=(TextView)popView.findViewById(R.id.tvTime2);
			TextView tvTimestamp=(TextView)popView.findViewById(R.id.tvTimestamp);
			TextView tvSizeTips=(TextView)popView.findViewById(R.id.tvSizeTips);
			TextView tvImgName=(TextView)popView.findViewById(R.id.tvFileName);
			
			if(!StringUtil.isEmpty(video.getFilename())){
				tvImgName.setText(video.getFilename());
			}else{
				// An empty filename is set explicitly so the field shows nothing rather than the
				// layout's text.
				tvImgName.setText("");
			}
			tvSizeTips.setText("视频大小：");
			tvSize.setText(String.format(context.getString(R.string.str_space_40), SpaceUtils.getExpireStr(Long.parseLong(video.getFsize()))));
			if(!StringUtil.isEmpty(video.getTag_name())){
				// Commas in the tag list are shown as two spaces. The tag row is hidden entirely
				// when there are no tags.
				tvTag.setText(String.format(context.getString(R.string.str_space_41), video.getTag_name()).replace(",","  "));
				tvTag.setVisibility(View.VISIBLE);
				popView.findViewById(R.id.layout_tag).setVisibility(View.VISIBLE);
			}else{
				tvTag.setVisibility(View.GONE);
				popView.findViewById(R.id.layout_tag).setVisibility(View.GONE);
			}
			// Only is_mark == 1 counts as starred. Every other value shows as not starred.
			if(video.getIs_mark() == 1){
				tvMark.setText(String.format(context.getString(R.string.str_space_42), "已标星"));
			}else{
				tvMark.setText(String.format(context.getString(R.string.str_space_42), "未标星"));
			}
			// Empty time fields leave the layout's own text in place rather than clearing it.
			if(!StringUtil.isEmpty(video.getTimestamp())){
				tvTimestamp.setText(video.getTimestamp());
			}
			if(!StringUtil.isEmpty(video.getCreate_at())){
				tvTimeCreate.setText(String.format(context.getString(R.string.str_space_43), video.getCreate_at()));
			}
			if(!StringUtil.isEmpty(video.getModify_at())){
				tvTimeModify.setText(String.format(context.getString(R.string.str_space_43), video.getModify_at()));
			}
		}
	}
	
	/**
	 * 展示视频管理菜单
	 */
	public void showMoreVideoMgrPop(Context context, View view,View.OnClickListener listener) {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_video_detail_more_menu, null);
		initPopuWindow(context, popView, false,false);
		popView.measure(0, 0);
		// Shows the video menu at a position computed from the anchor and the measured popup. All
		// seven entries share one listener.
		int[] location = calculatePopWindowPos(view, popView);
		int xoff = location[0];
		// x is reduced by 20 here and by another 20 in the call, so the popup lands 40px left of
		// the computed position and 40px above it. For a computed (500, 800) it is placed at (460,
		// 760).
		xoff -= 20;
		location[0] = xoff;
		popuWindow.showAtLocation(view, Gravity.TOP |
				Gravity.START, location[0]-20, location[1]-40);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		popView.findViewById(R.id.tvDelete).setOnClickListener(listener);
		popView.findViewById(R.id.tvMove).setOnClickListener(listener);
		popView.findViewById(R.id.tvSetCover).setOnClickListener(listener);
		popView.findViewById(R.id.tvCut).setOnClickListener(listener);
		popView.findViewById(R.id.tvRotate).setOnClickListener(listener);
		popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);
		popView.findViewById(R.id.tvModifyCover).setOnClickListener(listener);
	}
	
	/**
	 * 展示图片管理菜单
	 */
	public void showMoreImageMgrPop(Context context, View view,View.OnClickListener listener) {
		// Same placement as the video menu, but without the modify-cover entry.
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail_more_menu, null);
		initPopuWindow(context, popView, false,false);
		popView.measure(0, 0);
		int[] location = calculatePopWindowPos(view, popView);
		int xoff = location[0];
		xoff -= 20;
		location[0] = xoff;
		popuWindow.showAtLocation(view, Gravity.TOP |
				Gravity.START, location[0]-20, location[1]-40);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		
		popView.findViewById(R.id.tvDelete).setOnClickListener(listener);
		popView.findViewById(R.id.tvMove).setOnClickListener(listener);
		popView.findViewById(R.id.tvSetCover).setOnClickListener(listener);
		popView.findViewById(R.id.tvCut).setOnClickListener(listener);
		popView.findViewById(R.id.tvRotate).setOnClickListener(listener);
		popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);
	}
	
	/**
	 * Nothing is shown when photo is null. As with videos, fsize must parse as a long. The
	 * creation line shows file_time here instead of create_at.
	 */
	public void showImageDetailMorePop2(Context context, View view, CCFlashNetPhoto photo) {
		if(photo!=null){
			View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail_2, null);
			initPopuWindow(context, popView, false,true);
			popView.measure(0, 0);
			popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
			popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			TextView tvSize=(TextView)popView.findViewById(R.id.tvSize);
			TextView tvTimeCreate=(TextView)popView.findViewById(R.id.tvTime);
			TextView tvTimeModify=(TextView)popView.findViewById(R.id.tvTime2);
			TextView tvImgName=(TextView)popView.findViewById(R.id.tvFileName);
			if(!StringUtil.isEmpty(photo.getFilename())){
				tvImgName.setText(photo.getFilename());
			}else{
				tvImgName.setText("");
			}
			tvSize.setText(String.format(context.getString(R.string.str_space_40), SpaceUtils.getExpireStr(Long.parseLong(photo.getFsize()))));
			if(!StringUtil.isEmpty(photo.getFile_time())){
				tvTimeCreate.setText(String.format(context.getString(R.string.str_space_43), photo.getFile_time()));
			}
			if(!StringUtil.isEmpty(photo.getModify_at())){
				tvTimeModify.setText(String.format(context.getString(R.string.str_space_43), photo.getModify_at()));
			}
		}
	}
	
	/**
	 * 展示图片详细信息
	 */
	public void showImageDetailMorePop(Context context, View view, NetPhoto photo) {
		// Shares the pop_photo_detail layout with the video details, but without the size label
		// override. Null photo shows nothing, and fsize must parse as a long.
		if(photo!=null){
			View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail, null);
			initPopuWindow(context, popView, false,true);
			popView.measure(0, 0);
			popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
			popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			TextView tvSize=(TextView)popView.findViewById(R.id.tvSize);
			TextView tvTag=(TextView)popView.findViewById(R.id.tvTag);
			TextView tvMark=(TextView)popView.findViewById(R.id.tvMark);
			TextView tvTimeCreate=(TextView)popView.findViewById(R.id.tvTime);
			TextView tvTimeModify=(TextView)popView.findViewById(R.id.tvTime2);
			TextView tvTimestamp=(TextView)popView.findViewById(R.id.tvTimestamp);
			TextView tvImgName=(TextView)popView.findViewById(R.id.tvFileName);
			if(!StringUtil.isEmpty(photo.getFilename())){
				tvImgName.setText(photo.getFilename());
			}else{
				tvImgName.setText("");
			}
			tvSize.setText(String.format(context.getString(R.string.str_space_40), SpaceUtils.getExpireStr(Long.parseLong(photo.getFsize()))));
			if(!StringUtil.isEmpty(photo.getTag_name())){
				tvTag.setText(String.format(context.getString(R.string.str_space_41), photo.getTag_name()).replace(",","  "));
				tvTag.setVisibility(View.VISIBLE);
				popView.findViewById(R.id.layout_tag).setVisibility(View.VISIBLE);
			}else{
				tvTag.setVisibility(View.GONE);
				popView.findViewById(R.id.layout_tag).setVisibility(View.GONE);
			}
			if(photo.getIs_mark() == 1){
				tvMark.setText(String.format(context.getString(R.string.str_space_42), "已标星"));
			}else{
				tvMark.setText(String.format(context.getString(R.string.str_space_42), "未标星"));
			}
			if(!StringUtil.isEmpty(photo.getTimestamp())){
				tvTimestamp.setText(photo.getTimestamp());
			}
			if(!StringUtil.isEmpty(photo.getCreate_at())){
				tvTimeCreate.setText(String.format(context.getString(R.string.str_space_43), photo.getCreate_at()));
			}
			if(!StringUtil.isEmpty(photo.getModify_at())){
				tvTimeModify.setText(String.format(context.getString(R.string.str_space_43), photo.getModify_at()));
			}
		}
	}
	
	/**
	 * 展示视频列表多选批量管理菜单
	 */
	public void showMoreVideoListMgrPop(Context context, View view,View.OnClickListener listener) {
		// Batch menu for the multi-select video list. It reuses the photo menu layout, and only
		// the download and move labels are changed for videos.
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_more_menu, null);
		initPopuWindow(context, popView, false,false);
		popView.measure(0, 0);
		int[] location = calculatePopWindowPos(view, popView);
		int xoff = location[0];
		xoff -= 20;
		location[0] = xoff;
		popuWindow.showAtLocation(view, Gravity.TOP |
				Gravity.START, location[0]-20, location[1]-40);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		popView.findViewById(R.id.tvMarkAll).setOnClickListener(listener);
		popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(listener);
		popView.findViewById(R.id.tvDownload).setOnClickListener(listener);
		popView.findViewById(R.id.tvMove).setOnClickListener(listener);
		popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);
		
		((TextView)popView.findViewById(R.id.tvDownload)).setText("下载视频");
		((TextView)popView.findViewById(R.id.tvMove)).setText("移动视频");
	}
    public void showMoreImageListMgrPop(Context context, View view, View.OnClickListener listener) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_more_menu, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);


        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 40, loc[1] - 40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



        popView.findViewById(R.id.tvMarkAll).setOnClickListener(listener);
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(listener);
        popView.findViewById(R.id.tvDownload).setOnClickListener(listener);
        popView.findViewById(R.id.tvMove).setOnClickListener(listener);

        popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);


        ((TextView) popView.findViewById(R.id.tvDownload)).setText("下载原图");
        ((TextView)popView.findViewById(R.id.tvMove)).setText("移动照片");


    }
    public void showDocumentPop(Context context, View view,final IMoreView iMoreView) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_document_detail, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);


        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 20, loc[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        View layout_switch = popView.findViewById(R.id.layout_switch);
        layout_switch.setVisibility(View.GONE);
        popView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });

        popView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });


        popView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });



        popView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });
        popView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });

    }
    public void showDocumentPopSubject(Context context, View view,final IMoreView iMoreView,boolean filterSubject) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_document_detail_subject, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);


        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 20, loc[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout layout_switch_1 = (LinearLayout) popView.findViewById(R.id.layout_switch_1);
        LinearLayout layout_switch_2 = (LinearLayout) popView.findViewById(R.id.layout_switch_2);
        LinearLayout layout_switch_3 = (LinearLayout) popView.findViewById(R.id.layout_switch_3);
        LinearLayout layout_sort = (LinearLayout) popView.findViewById(R.id.layout_sort);
        LinearLayout layout_subject_sort = (LinearLayout) popView.findViewById(R.id.layout_subject_sort);
        LinearLayout layout_sort_create_at = (LinearLayout) popView.findViewById(R.id.layout_sort_create_at);
        if (filterSubject) {
            layout_sort.setVisibility(View.GONE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.GONE);
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.VISIBLE);
        }else{
            layout_sort.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
            layout_switch_1.setVisibility(View.GONE);
        }
        popView.findViewById(R.id.tvSubjectSort).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectSort();
                }
            }
        });

        popView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {

                    iMoreView.clickSwitch();
                }
            }
        });
        popView.findViewById(R.id.tvSwtich2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {

                    iMoreView.clickSwitch2();
                }
            }
        });
        popView.findViewById(R.id.tvSwtich3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {

                    iMoreView.clickSwitch3();
                }
            }
        });

        popView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });
        popView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });


        popView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });


        popView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });

        popView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });
        popView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });

    }
    public void showDocumentPop2(final Context context, View view,final FileFolderBean netAlbumInfo,final IDocumentViewNew albumView,boolean b,boolean isTeachSubject) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_document_detail_3, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);
        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 20, loc[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);
        LinearLayout layout_subject = (LinearLayout) popView.findViewById(R.id.layout_subject);
        if (isTeachSubject) {
            layout_subject.setVisibility(View.VISIBLE);
        }else{
            layout_subject.setVisibility(View.GONE);
        }

        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickShow(netAlbumInfo);
                }
            }
        });
        popView.findViewById(R.id.tvSubject).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickSubject(netAlbumInfo);
                }
            }
        });

        popView.findViewById(R.id.tvMarkAll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickMarkAll(netAlbumInfo);
                }
            }
        });
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickMarkAllClear(netAlbumInfo);
                }
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickDelete(netAlbumInfo);
                        }
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

            }
        });
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickEdit(netAlbumInfo);
                }
            }
        });
        tvUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickUpload(netAlbumInfo);
                }

            }
        });

        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickFileManage(netAlbumInfo);
                }
            }
        });

    }
    public void showDocumentPop3(final Context context, View view,final FileBean fileBean,final IFileViewNew fileView,boolean b) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_file_detail_4, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);
        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 20, loc[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clickShow(fileBean);
                }
            }
        });

        popView.findViewById(R.id.tvView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clickView(fileBean);
                }
            }
        });

        popView.findViewById(R.id.tvRename).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clikRename(fileBean);
                }
            }
        });
        popView.findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clickDownload(fileBean);
                }
            }
        });
        popView.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clickMove(fileBean);
                }
            }
        });
        popView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fileView != null && fileBean != null) {
                            fileView.clickDelete(fileBean);
                        }
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

            }
        });
    }
    //显示设置密码的pop
    public void showSecuritySetPassword(final Context context,View view) {
        if(context==null){
            return;
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_security_set_password, null);
        isOutsideTouchable = false;
        initPopuWindow(context, popView, false);
        popuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        if(view==null){
            view=popView;
        }
        popuWindow.showAtLocation(view, Gravity.CENTER,0,0);
        Activity activity = (Activity)context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText password_1 = (EditText)popView.findViewById(R.id.password_1);
        final EditText password_2 = (EditText)popView.findViewById(R.id.password_2);
        final TextView tvSure = (TextView)popView.findViewById(R.id.tvSure);
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String password1 = password_1.getText().toString().trim();
                String password2 = password_2.getText().toString().trim();
                if (StringUtil.isEmpty(password1)) {
                    DialogNewActivity.actionStart(context,"请输入密码");
                    return ;
                }else if(StringUtil.isEmpty(password2)){
                    DialogNewActivity.actionStart(context,"请输入确认密码");
                }else if(!password1.equals(password2)){
                    DialogNewActivity.actionStart(context,"密码与确认密码不一致");
                }else {
                    //提交到服务器保存
                    SecuritySetPasswordRequest(context,password1,tvSure);
                }
            }
        });
    }
    protected void SecuritySetPasswordRequest(final Context context,final String password, final TextView tvSure) {
        tvSure.setEnabled(false);
        RequestParams p = new RequestParams();
        p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        p.put("password", MD5Util.stringToMD5(password));
        SpaceClient.getInstance().post(context, "https://i.cloudapp.example/Api/Security/set_password", p, new SpaceHttpHandler<BaseBean>(context,true) {

            @Override
            public void onGetDataSuccess(final BaseBean res) {
                tvSure.setEnabled(true);
                if (res != null && res.getStatus()==0) {
                    dismissPopuWindow();
                    SpaceUtils.showToast(context, "设置登入密码成功");
                }else {
                    if (!StringUtil.isEmpty(res.getMessage())) {
                        DialogNewActivity.actionStart(context,res.getMessage());
                    }else{
                        DialogNewActivity.actionStart(context,"设置登入密码失败");
                    }
                }
            }
            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSure.setEnabled(true);
            }
            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSure.setEnabled(true);
            }
        });

    }

    public void showSecurityLogin(final Context context, View rootView, SecurityResultBean subjectBean) {

        if (context != null) {
            View pop = LayoutInflater.from(context).inflate(R.layout.pop_security_login, null);
            isOutsideTouchable = false;
            initPopuWindow(context, pop, false);
            popuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

            if (rootView == null) {
                rootView = pop;
            }

            popuWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);

            popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            TextView last_login_time = (TextView) pop.findViewById(R.id.last_login_time);
            TextView last_type = (TextView) pop.findViewById(R.id.last_type);
            LinearLayout layout_login = (LinearLayout) pop.findViewById(R.id.layout_login);
            final EditText password_1 = (EditText) pop.findViewById(R.id.password_1);
            final TextView tvLogin = (TextView) pop.findViewById(R.id.tvLogin);
            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getLast_login_time())) {
                layout_login.setVisibility(View.VISIBLE);
                last_login_time.setText(String.format(context.getString(R.string.str_space_95), subjectBean.getLast_login_time()));
                last_type.setText(String.format(context.getString(R.string.str_space_96), subjectBean.getLogin_type()));
            } else {
                layout_login.setVisibility(View.GONE);
                last_login_time.setText("");
                last_type.setText("");
            }

            View forget_password = pop.findViewById(R.id.forget_password);
            final View finalRootView = rootView;
            forget_password.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    PopupWindowUtil.getInstance().showSecurityForgetPassword(context, finalRootView);
                }
            });

            tvLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    String password = password_1.getText().toString().trim();
                    if (StringUtil.isEmpty(password)) {
                        DialogNewActivity.actionStart(context, "请输入登入密码");
                        return;
                    }
                    SecurityLoginReqeust(context, password, tvLogin);
                }
            });
        }
    }

    /**
     * 密码登入
     *
     * @param context
     * @param password
     * @param tvLogin
     */
    protected void SecurityLoginReqeust(final Context context, String password, final TextView tvLogin) {
        tvLogin.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("password", MD5Util.stringToMD5(password));
        params.put("type", "APP");
        SpaceClient.getInstance().post(
                context,
                "https://api.service.example/Api/Security/login",
                params,
                new SpaceHttpHandler<BaseBean>(context, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {

                        tvLogin.setEnabled(true);
                        if (result!=null && result.getStatus() == 0) {
                            dismissPopuWindow();
                            SpaceUtils.showToast(context, "登入成功");
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(context, result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(context, "登入失败");
                            }
                        }

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        tvLogin.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        tvLogin.setEnabled(true);
                    }
                });
    }

    /**
     * 忘记密码
     *
     * @param context
     * @param rootView
     */
    public void showSecurityForgetPassword(final Context context, View rootView) {

        if (context != null) {
            View pop = LayoutInflater.from(context).inflate(R.layout.pop_security_forget_password, null);
            isOutsideTouchable = false;
            initPopuWindow(context, pop, false);
            popuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

            if (rootView == null)
                rootView = pop;

            popuWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);

            TextView button1 = (TextView) pop.findViewById(R.id.button1);
            TextView button2 = (TextView) pop.findViewById(R.id.button2);

            button1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            button2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    ((Activity) context).finish();
                }
            });
        }
    }

    public void showSecurityException(final Context context, View rootView) {
        if (context != null) {
            View pop = LayoutInflater.from(context).inflate(R.layout.pop_security_exception, null);
            isOutsideTouchable = false;
            initPopuWindow(context, pop, false);
            popuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

            if (rootView == null)
                rootView = pop;

            popuWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
        }

    }

    public void showSecurityDocumentPopSubject(Context context, View rootView, final IMoreView moreView) {

        View pop = LayoutInflater.from(context).inflate(R.layout.pop_document_detail_subject_security, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 20;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        View tvSwtich2 = pop.findViewById(R.id.tvSwtich2);
        tvSwtich2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSwitch2();
                }

            }
        });

        View tvSwtich3 = pop.findViewById(R.id.tvSwtich3);
        tvSwtich3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSwitch3();
                }
            }
        });

        View tvsortCreatat = pop.findViewById(R.id.tvsortCreatat);
        tvsortCreatat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSortCreatAt();
                }
            }
        });

        View tvSubjectTem = pop.findViewById(R.id.tvsortCreatat);
        tvSubjectTem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSortCreatAt();

                }
            }
        });


        View tvSubjectName = pop.findViewById(R.id.tvsortName);
        tvSubjectName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSortName();

                }
            }
        });

        View tvSubjectUsed = pop.findViewById(R.id.tvsortUsed);
        tvSubjectUsed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSortUsed();

                }
            }
        });

        View tvTips = pop.findViewById(R.id.tvTips);
        tvTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickTips();
                }
            }
        });

        View tvReport = pop.findViewById(R.id.tvTips);
        tvReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickTips();
                }
            }
        });

    }


    /**
     * 显示模板主题
     *
     * @param context
     * @param rootView
     */
    public void showSubjectListPop(Context context, View rootView, String category, SelectSubjectListener selectSubjectListener, SubjectBean subjectBean) {
        View pop = LayoutInflater.from(context).inflate(R.layout.layout_pop_subject_list, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 20;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        ListView lvSubject = (ListView) pop.findViewById(R.id.lvSubject);
        getSubjectList(context, category, lvSubject, selectSubjectListener, subjectBean);

    }

    /**
     * 获取主题列表
     *
     * @param context
     * @param category
     */
    private void getSubjectList(final Context context, final String category, final ListView listView, final SelectSubjectListener selectSubjectListener, final SubjectBean subjectBean) {

        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
        }
        params.add("p", "0");
        params.add("pagesize", "100");
        params.add("type", category);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Subject/get_list", params, new SpaceHttpHandler2<List<SubjectBean>>(context, true) {

            @Override
            public List<SubjectBean> analysisResout(String response) {
                try {
                    List<SubjectBean> dataList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(response);
                    int status = jsonObj.getInt("status");
                    if (jsonObj.has("total")) {
                        jsonObj.getInt("total");
                    }
                    if (status == 0) {
                        JSONArray jsarray = jsonObj.getJSONArray("list");
                        for (int i = 0; i < jsarray.length(); i++) {
                            JSONObject item = jsarray.getJSONObject(i);
                            SubjectBean bean = new Gson().fromJson(item.toString(), SubjectBean.class);
                            dataList.add(bean);
                        }

                    }
                    return dataList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                dismissPopuWindow();

            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                dismissPopuWindow();
            }

            @Override
            public void onGetDataSuccess(List<SubjectBean> result) {
                PopupWindowUtil.this.lists = result;
                if (result != null && result.size() > 0) {
                    SubjectDataList4Adapter mAdapter = new SubjectDataList4Adapter(
                            context, result, subjectBean);
                    listView.setAdapter(mAdapter);
                } else {
                    DialogNewActivity.actionStart(context, "暂无主题");
                    dismissPopuWindow();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPopuWindow();
                if (lists != null && lists.size() > 0) {
                    SubjectBean bean = lists.get(position);
                    if (selectSubjectListener != null && bean != null)
                        selectSubjectListener.selectSubject(bean);
                }

            }
        });

    }

    public void showCircleFriendAddPop(Context context, View rootView, final ICommunityMoreView moreView) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_circle_friend_add, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 20;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View tvAdd = pop.findViewById(R.id.tvAdd1);
        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickCircleFriendAdd();
                }

            }
        });


        View tvNew = pop.findViewById(R.id.tvAdd2);
        tvNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickCircleFriendCreate();

                }
            }
        });

    }

    public void showCircleFriendAddPop2(Context context, View rootView, OnClickListener listener) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_circle_friend_add, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 40;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View tvAdd = pop.findViewById(R.id.tvAdd1);
        tvAdd.setOnClickListener(listener);


        View tvNew = pop.findViewById(R.id.tvAdd2);
        tvNew.setOnClickListener(listener);

    }

    public void showCommunityMorePop(Context context, View rootView, OnClickListener listener, int type) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_community_more, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        popuWindow.showAsDropDown(rootView, -pop.getMeasuredWidth() + rootView.getWidth() - 10, 0);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View tvAddMember = pop.findViewById(R.id.tvAddMember);
        tvAddMember.setOnClickListener(listener);

        View tvMessage = pop.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(listener);

        View tvBox = pop.findViewById(R.id.tvBox);
        tvBox.setOnClickListener(listener);

        View tvRename = pop.findViewById(R.id.tvRename);
        tvRename.setOnClickListener(listener);

        View tvEditRemark = pop.findViewById(R.id.tvEditRemark);
        tvEditRemark.setOnClickListener(listener);

        View tvPushFriend = pop.findViewById(R.id.tvPushFriend);
        tvPushFriend.setOnClickListener(listener);

        View tvDelete = pop.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(listener);

        View tvCompaignCode = pop.findViewById(R.id.tvCompaignCode);
        tvCompaignCode.setOnClickListener(listener);

        if (type == 1) {
            pop.findViewById(R.id.layout_add_member).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.layout_rename).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.layout_remark_edit).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
        } else if (type == 2) {
            pop.findViewById(R.id.layout_add_member).setVisibility(View.GONE);
            pop.findViewById(R.id.layout_rename).setVisibility(View.GONE);
            pop.findViewById(R.id.layout_remark_edit).setVisibility(View.GONE);
            pop.findViewById(R.id.layout_delete).setVisibility(View.GONE);
        }

    }

    public void showCommunityFriendPushPop(Context context, View rootView, final CommunityFriendBean bean, final ICommunityView iCommunityView) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_community_push_detail, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 20;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (bean != null) {
            int status = bean.getStatus();
            switch (status) {
                case 1:
                    pop.findViewById(R.id.layout_add).setVisibility(View.VISIBLE);
                    pop.findViewById(R.id.layout_ignore).setVisibility(View.VISIBLE);
                    pop.findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
                    break;

                case 2:
                    pop.findViewById(R.id.layout_add).setVisibility(View.GONE);
                    pop.findViewById(R.id.layout_ignore).setVisibility(View.GONE);
                    pop.findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
                    break;

                case 3:
                    pop.findViewById(R.id.layout_add).setVisibility(View.VISIBLE);
                    pop.findViewById(R.id.layout_ignore).setVisibility(View.GONE);
                    pop.findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }


        View tvAdd = pop.findViewById(R.id.tvAdd);
        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (bean != null && iCommunityView != null) {
                    iCommunityView.acceptFriend(bean);
                }
            }
        });

        View tvIgnore = pop.findViewById(R.id.tvIgnore);
        tvIgnore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (bean != null && iCommunityView != null) {
                    iCommunityView.ignoreFriend(bean);
                }
            }
        });


        View tvDel = pop.findViewById(R.id.tvDel);
        tvDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (bean != null && iCommunityView != null) {
                    iCommunityView.deletePushFriend(bean);
                }
            }
        });
    }

    // 社区推送
    public void showCommunityPushPop(Context context, final View parent, final CommunityBean bean, final ICommunityView mView) {

        // The view is inflated with a null root, so its own size comes from measuring and not from
        // a parent.
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_community_push_detail, null);

        // popuWindow is read just below, so this call must come before any use of the field.
        initPopuWindow(context, view, false, false);

        // A MeasureSpec of 0 means UNSPECIFIED, so the view is measured at its natural content
        // size. The measured size must exist before calculatePopWindowPos, which receives this
        // view.
        view.measure(0, 0);

        int[] viewPos = calculatePopWindowPos(parent, view);

        // Moves the popup 20 px further left than the computed position. For example, x = 500
        // becomes 480.
        viewPos[0] -= 20;

        // With START | TOP gravity, the two offsets are read as the popup's top-left corner in
        // window coordinates.
        popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, viewPos[0], viewPos[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // For a null bean, or a status other than 1, 2 or 3, the rows keep the visibility set in
        // the layout.
        if (bean != null) {
            switch (bean.getStatus()) {
                // Status 1 shows all three actions.
                case 1:
                    view.findViewById(R.id.layout_add).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layout_ignore).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
                    break;
                // Status 2 shows only delete.
                case 2:
                    view.findViewById(R.id.layout_add).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_ignore).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
                    break;
                // Status 3 shows add and delete, but not ignore.
                case 3:
                    view.findViewById(R.id.layout_add).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layout_ignore).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
                    break;
            }
        }

        view.findViewById(R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so a callback that opens
                // another popup does not find this one still showing. This order is the same in
                // every handler below.
                dismissPopuWindow();
                // bean and mView are captured from the call and may be null, so the callback is
                // skipped rather than given a null.
                if (bean != null && mView != null) {
                    mView.acceptCommunity(bean);
                }
            }
        });

        view.findViewById(R.id.tvIgnore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (bean != null && mView != null) {
                    mView.ignoreCommunity(bean);
                }
            }
        });

        view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (bean != null && mView != null) {
                    mView.deletePushCommunity(bean);
                }
            }
        });

    }

    //网络相册--文件管理
    public void showFileMgrPop(Context context, View parent, View.OnClickListener onCommonClickListener) {


        // Shows the file-management menu as a dropdown under the anchor. All five entries share
        // one listener, which has to tell them apart by view id.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit_file_new, null);

        initPopuWindow(context, view, false, false);

        view.measure(0, 0);

        // The x offset lines up the popup's right edge 10 px inside the anchor's right edge. For
        // example, an anchor 1080 px wide and a popup 300 px wide give an offset of 780.
        popuWindow.showAsDropDown(parent, parent.getWidth() - view.getMeasuredWidth() - 10, 0);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        //编辑
        view.findViewById(R.id.tvEditAlbum).setOnClickListener(onCommonClickListener);

        //删除
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(onCommonClickListener);

        //上传
        view.findViewById(R.id.tvUpload).setOnClickListener(onCommonClickListener);

        //全选
        view.findViewById(R.id.tvSelect).setOnClickListener(onCommonClickListener);

        //公开/隐藏
        view.findViewById(R.id.tvShow).setOnClickListener(onCommonClickListener);
    }

    /**
     * Shows the resend and forward actions for a sent package.
     */
    public void showPackagesSendPop(Context context, View parent, PackageInfo info, IPackageViewNew packageView) {

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_packages_send_detail, null);

        initPopuWindow(context, view, false, false);

        view.measure(0, 0);

        int[] viewPos = calculatePopWindowPos(parent, view);

        viewPos[0] -= 20;

        popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, viewPos[0], viewPos[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // When info is null, both rows keep their layout default. The listeners still check info
        // before calling back.
        if (info != null) {
            if (info.isCan_resend()) {
                view.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
            }
            if (info.isCan_forward()) {
                view.findViewById(R.id.layout_forword).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.layout_forword).setVisibility(View.GONE);
            }
        }

        view.findViewById(R.id.tvResend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickResend(info);
                }
            }
        });

        view.findViewById(R.id.tvTransfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickTransfer(info);
                }
            }
        });
    }

    /**
     * Shows the receive, forward, delete and add-friend actions for a received package.
     */
    public void showPackagesReceivePop(Context context, View parent, PackageInfo info, IPackageViewNew packageView) {

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_packages_receive_detail, null);

        initPopuWindow(context, view, false, false);

        view.measure(0, 0);

        int[] viewPos = calculatePopWindowPos(parent, view);

        viewPos[0] -= 20;

        popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, viewPos[0], viewPos[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // info is read here without a null check, so callers must pass a non-null info.
        if (info.isCan_receive()) {
            view.findViewById(R.id.layout_receive).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.layout_receive).setVisibility(View.GONE);
        }
        if (info.isCan_forward()) {
            view.findViewById(R.id.layout_forword).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.layout_forword).setVisibility(View.GONE);
        }
        // Add friend is offered only when the sender is not already a friend.
        if (!info.isSender_is_friend()) {//不是已加好友
            view.findViewById(R.id.layout_add_friend).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.layout_add_friend).setVisibility(View.GONE);
        }

        view.findViewById(R.id.tvReceive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickReceive(info);
                }
            }
        });

        view.findViewById(R.id.tvTransfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickTransfer(info);
                }
            }
        });

        view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickDelete(info);
                }
            }
        });
        view.findViewById(R.id.tvAddFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickAddFriend(info);
                }
            }
        });
    }


    /**
     * Uses the same layout as showPackagesReceivePop, but hides receive and transfer, so in
     * practice only delete and add friend are shown.
     */
    public void showPackagesReceivePopMessage(Context context, View parent, PackageInfo info, IPackageViewNew packageView) {

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_packages_receive_detail, null);

        initPopuWindow(context, view, false, false);

        view.measure(0, 0);

        int[] viewPos = calculatePopWindowPos(parent, view);

        viewPos[0] -= 20;

        popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, viewPos[0], viewPos[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Only the buttons are hidden, not their layout rows.
        view.findViewById(R.id.tvReceive).setVisibility(View.GONE);
        view.findViewById(R.id.tvTransfer).setVisibility(View.GONE);

        // info is read here without a null check, so callers must pass a non-null info.
        if (!info.isSender_is_friend()) {//不是已加好友
            view.findViewById(R.id.layout_add_friend).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.layout_add_friend).setVisibility(View.GONE);
        }

        view.findViewById(R.id.tvReceive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickReceive(info);
                }
            }
        });

        view.findViewById(R.id.tvTransfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickTransfer(info);
                }
            }
        });

        view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickDelete(info);
                }
            }
        });
        view.findViewById(R.id.tvAddFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (packageView != null && info != null) {
                    packageView.clickAddFriend(info);
                }
            }
        });
    }

    /**
     * Shows the package remark next to the anchor. A null info and an empty remark are both shown
     * as empty text.
     */
    public void showPackagesMsgPop(Context context, View parent, PackageInfo info) {

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_cloud_message, null);

        initPopuWindow(context, view, false, false);

        view.measure(0, 0);

        int[] viewPos = calculatePopWindowPos(parent, view);

        viewPos[0] -= 20;

        popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, viewPos[0], viewPos[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvContent = view.findViewById(R.id.content);

        // StringUtil.isEmpty is checked before setText, so a remark with no content never reaches
        // the gravity check below.
        if (info == null || StringUtil.isEmpty(info.getRemark())) {
            tvContent.setText("");
        } else {
            tvContent.setText(info.getRemark());
            // The line count is read in post() because TextView.getLineCount returns 0 until
            // layout has run. Read directly here, every remark would count as one line.
            tvContent.post(() -> {
                //判断lines，如果超过一行则重设gravity
                int lines = tvContent.getLineCount();
                // Multi-line text is aligned left so it reads as a paragraph. A single line stays
                // aligned right.
                if (lines > 1) {
                    tvContent.setGravity(Gravity.LEFT);
                } else {
                    tvContent.setGravity(Gravity.RIGHT);
                }
            });
        }

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * Same as showPackagesMsgPop, but centered in the window and with both initPopuWindow flags
     * set to true. No position is computed, so the measure call has no effect on placement.
     */
    public void showPackagesMsgPop2(Context context, View parent, PackageInfo info) {

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_cloud_message_2, null);

        initPopuWindow(context, view, true, true);

        view.measure(0, 0);

        // With CENTER gravity and offsets of 0, the popup is centered on the window that holds
        // parent.
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvContent = view.findViewById(R.id.content);

        if (info == null || StringUtil.isEmpty(info.getRemark())) {
            tvContent.setText("");
        } else {
            tvContent.setText(info.getRemark());
            // Deferred for the same reason as in showPackagesMsgPop: the line count is 0 until
            // layout.
            tvContent.post(() -> {
                //判断lines，如果超过一行则重设gravity
                int lines = tvContent.getLineCount();
                if (lines > 1) {
                    tvContent.setGravity(Gravity.LEFT);
                } else {
                    tvContent.setGravity(Gravity.RIGHT);
                }
            });
        }

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * Shows the actions for a single file: show, view, rename, download, move and delete. Only
     * delete asks for confirmation first.
     */
    public void showDocumentPop3Security(Context context, View parent, FileBean file, IFileViewNew view, boolean isPrivate) {

        final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_file_detail_4_security, null);

        initPopuWindow(context, contentView, false, false);

        contentView.measure(0, 0);

        int[] viewPos = calculatePopWindowPos(parent, contentView);

        viewPos[0] -= 20;

        popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, viewPos[0], viewPos[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (view != null && file != null) {
                    view.clickShow(file);
                }
            }
        });

        contentView.findViewById(R.id.tvView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (view != null && file != null) {
                    view.clickView(file);
                }
            }
        });

        contentView.findViewById(R.id.tvRename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (view != null && file != null) {
                    view.clikRename(file);
                }
            }
        });

        contentView.findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (view != null && file != null) {
                    view.clickDownload(file);
                }
            }
        });

        contentView.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (view != null && file != null) {
                    view.clickMove(file);
                }
            }
        });

        contentView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the dialog opens. Cancelling the dialog therefore leaves
                // no menu on screen, and the delete runs only from the confirm listener.
                dismissPopuWindow();
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (view != null && file != null) {
                            view.clickDelete(file);
                        }
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
            }
        });
    }

    /**
     * Shows the actions for a folder. The subject row appears only when isPrivate is true.
     */
    public void showDocumentPop2Security(Context context, View parent, FileFolderBean netAlbumInfo, IDocumentViewNew albumView, boolean hasPermisssion, boolean isPrivate) {

        final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_document_detail_3_security, null);

        initPopuWindow(context, contentView, false, false);

        contentView.measure(0, 0);

        int[] viewPos = calculatePopWindowPos(parent, contentView);

        viewPos[0] -= 20;

        popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, viewPos[0], viewPos[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // These three views are looked up up front because their listeners and visibility are set
        // further down.
        TextView tvDel = contentView.findViewById(R.id.tvDel);
        TextView tvEdit = contentView.findViewById(R.id.tvEdit);
        TextView tvUpload = contentView.findViewById(R.id.tvUpload);
        LinearLayout layoutSubject = contentView.findViewById(R.id.layout_subject);
        // Only layout_subject depends on isPrivate. Every other row keeps its layout visibility.
        if (isPrivate) {
            layoutSubject.setVisibility(View.VISIBLE);
        } else {
            layoutSubject.setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickShow(netAlbumInfo);
                }
            }
        });
        contentView.findViewById(R.id.tvSubject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickSubject(netAlbumInfo);
                }
            }
        });

        contentView.findViewById(R.id.tvMarkAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickMarkAll(netAlbumInfo);
                }
            }
        });

        contentView.findViewById(R.id.tvMarkAllClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickMarkAllClear(netAlbumInfo);
                }
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                // Delete goes through the same confirmation dialog as in showDocumentPop3Security,
                // and clickDelete runs only on confirm.
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickDelete(netAlbumInfo);
                        }
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

            }
        });

        // Edit is always made visible, whatever the layout default is.
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickEdit(netAlbumInfo);
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickUpload(netAlbumInfo);
                }
            }
        });

        // The lambda parameter here is named view, but the handler does not use it.
        contentView.findViewById(R.id.tvDocumentManager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickFileManage(netAlbumInfo);
                }
            }
        });
    }

    /**
     * The receiver list is handed to the adapter as is, and only the close button dismisses the
     * popup from within.
     */
    public void showPackagesReceiversPop(Context context, View parentView, List<PackageInfoRecipient> datas) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_packages_receivers, null);
        initPopuWindow(context, contentView, true, true);
        // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so the content reports
        // its natural size before the window is shown.
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // The soft input mode is applied after showAtLocation, while the popup is already on
        // screen.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RecyclerView listview = contentView.findViewById(cc.xwg.space.R.id.listview);
        PackageReceiverAdapter adapter = new PackageReceiverAdapter(context, datas);
        // The list is a three-column grid, and SpaceItemDecoration receives 57 as its spacing
        // value.
        listview.setLayoutManager(new GridLayoutManager(context, 3));
        listview.addItemDecoration(new SpaceItemDecoration(57));
        listview.setAdapter(adapter);
        contentView.findViewById(cc.xwg.space.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    public void showCloudPcTipPop(Context context, View parentView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_pc_tip, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = contentView.findViewById(R.id.content);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * No close handler is attached here, and outside touches are turned off, so the caller must
     * call dismissPopuWindow.
     */
    public void showCloudReceiveingPop(Context context, View parentView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_receiveing, null);
        // This field is set to false before initPopuWindow reads the instance state, and nothing
        // in these methods sets it back to true, so later pops shown from the same instance keep
        // that setting.
        isOutsideTouchable = false;
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showCloudReceiveFinishSquarePop(Context context, View parentView, String type) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_cloud_receive_finish_square, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        TextView confirm = contentView.findViewById(cc.xwg.space.R.id.dialog_confirm);
        // Paint.setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG alone rather than
        // adding it to the existing flags.
        confirm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (!StringUtil.isEmpty(type)) {
                    switch (type) {
                        case "file":
                            FileFolderListActivity.actionStart(context);
                            break;
                        case "photo":
                            AlbumListNew2Activity.actionStart(context);
                            break;
                        case "work":
                            WorkFolderListActivity.actionStart(context);
                            break;
                        case "video":
                            VideoFolderListNew2Activity.actionStart(context);
                            break;
                        case "link":
                            LinkFolderListActivity.actionStart(context);
                            break;
                    }
                }
            }
        });
    }

    public void showCloudReceiveFinishSquarePop2(Context context, View parentView, ReceivePackageResultBean packageResultBean) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_cloud_receive_finish_square, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        TextView confirm = contentView.findViewById(cc.xwg.space.R.id.dialog_confirm);
        confirm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                // With a null bean the confirm button only dismisses the popup.
                if (packageResultBean != null) {
                    SpaceUtils.receivePackageGotoContentPage(context, packageResultBean);
                }
            }
        });
    }

    public void showDeleteAccountPop(Activity context, View parentView, String code) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_delete_account_finish, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });

        contentView.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                // The uuid is read from the current login info when the button is clicked, so
                // login info must still be set at that point. gotoLoginPage clears it only after a
                // successful response.
                SpaceHttpRequest.getInstance().deactivateUser(context, uuid, code, new SpaceHttpHandler<BaseBean>(context, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        // Only status 0 counts as a completed deactivation. Any other status shows
                        // the server message, or the fixed text when the message is empty.
                        if (response.getStatus() == 0) {
                            PopupWindowUtil.getInstance().showMsgOKPop(context, parentView, context.getString(R.string.str_space_321), new OKListenter() {
                                @Override
                                public void okClick() {
                                    // RESULT_OK is set on the calling activity before the session
                                    // is torn down, and both the OK button and the close button
                                    // take this same path.
                                    context.setResult(Activity.RESULT_OK);
                                    gotoLoginPage(context);
                                }

                                @Override
                                public void okClick(String msg) {

                                }

                                @Override
                                public void cancelClick() {

                                }
                            }, new CloseListenter() {
                                @Override
                                public void clickClose() {
                                    context.setResult(Activity.RESULT_OK);
                                    gotoLoginPage(context);
                                }
                            });
                        } else {
                            if (!StringUtil.isEmpty(response.getMessage())) {
                                DialogNewActivity.actionStart(context, response.getMessage());
                            } else {
                                DialogNewActivity.actionStart(context, "提交失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                    }
                });
            }
        });
    }

    /**
     * This clears the in-memory session, stops the service, resets the badge and finishes all
     * activities, then starts the login screen. It clears the stored login afterwards and finally
     * broadcasts action_exit_app.
     */
    private void gotoLoginPage(Context context) {
        SpaceApplication.getInstance().setRightBean(null);
        SpaceApplication.getInstance().setSc_token("");
        SpaceApplication.getInstance().exitAllActivity();
        SpaceService.actionStop(context);
        SpaceUtils.resetBadgeCount(context);
        Intent i = new Intent(context, LoginNewActivity.class);
        // The context may not be an Activity, so FLAG_ACTIVITY_NEW_TASK is added. CLEAR_TOP
        // removes any existing activities that sit above the login screen.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        // These keys are overwritten with empty or false defaults, so the next launch finds no
        // saved login. show_tips_close is reset to 0.
        SharedPrefrenceUtil.getInstance(context).saveString("loginInfo", "");
        SharedPrefrenceUtil.getInstance(context).saveBoolean("ccSquare_auditor", false);
        SpaceApplication.getInstance().setLoginInfo(null);
        SharedPrefrenceUtil.getInstance(context).saveInt("show_tips_close", 0);
        context.sendBroadcast(new Intent("action_exit_app"));
    }

    public void showMsgOKPop(Context context, View parentView, String msg, OKListenter okListenter, CloseListenter closeListenter) {
        // This overload passes an empty tipMsg, so the tip line is hidden and the content gets the
        // larger top padding.
        showMsgOKPop(context, parentView, msg, okListenter, closeListenter, "");
    }

    public void showMsgOKPop(Context context, View parentView, String msg, OKListenter okListenter) {
        showMsgOKPop(context, parentView, msg, okListenter, null, "");
    }

    public void showMsgOKPop(Context context, View parentView, String msg, OKListenter okListenter, CloseListenter closeListenter, String tipMsg) {
        // An empty okString keeps the confirm label defined in the layout.
        showMsgOKPop(context, parentView, msg, okListenter, closeListenter, "", tipMsg);
    }

    /**
     * The confirm button runs okClick and the close button runs clickClose, each after dismissing.
     * Either listener may be null.
     */
    public void showMsgOKPop(Context context, View parentView, String msg, OKListenter okListenter, CloseListenter closeListenter, String okString, String tipMsg) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_msg_ok, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tip = contentView.findViewById(R.id.tip);
        TextView content = contentView.findViewById(R.id.content);
        if (!StringUtil.isEmpty(tipMsg)) {
            tip.setVisibility(View.VISIBLE);
            tip.setText(tipMsg);
        } else {
            tip.setVisibility(View.GONE);
            // Without the tip line the content gets 130 px of top padding. setPadding takes
            // pixels, so the visual gap varies with screen density.
            content.setPadding(0, 130, 0, 0);
        }
        if (!StringUtil.isEmpty(msg)) {
            content.setText(msg);
            // Only a message exactly equal to the resource string gets colored. Any other text,
            // even if it contains the same words, is shown plain by the setText above.
            if (msg.equals(context.getString(R.string.str_space_329))) {
                String text = context.getString(R.string.str_space_329);
                SpannableString spanStr = new SpannableString(text);
                // The color span covers exactly one character starting where str_space_330 is
                // found. The substring must occur in str_space_329, because indexOf returns -1
                // otherwise and setSpan rejects a negative start.
                int start_pos = text.indexOf(context.getString(R.string.str_space_330));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_62)), start_pos, start_pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // This span covers three characters from the first occurrence of str_space_331, so
                // that substring must also be present in the text.
                int start_pos2 = text.indexOf(context.getString(R.string.str_space_331));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_62)), start_pos2, start_pos2 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            } else if (msg.equals(context.getString(R.string.str_space_906))) {
                String text = context.getString(R.string.str_space_906);
                SpannableString spanStr = new SpannableString(text);
                String color_msg = context.getString(R.string.str_space_906_1);
                // The span length comes from color_msg itself, so it matches whatever
                // str_space_906_1 holds. It still requires that text to occur inside
                // str_space_906.
                int start_pos = text.indexOf(color_msg);
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)), start_pos, start_pos + color_msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            }
            // getLineCount is only reliable after the TextView has been laid out. Posting defers
            // the check, so multi-line text is left-aligned and a single line is centered.
            content.post(() -> {
                if (content.getLineCount() > 1) {
                    content.setGravity(Gravity.LEFT);
                } else {
                    content.setGravity(Gravity.CENTER);
                }
            });
        }
        TextView confirm = contentView.findViewById(cc.xwg.space.R.id.dialog_confirm);
        if (!StringUtil.isEmpty(okString)) {
            confirm.setText(okString);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });
        // Closing calls clickClose only, never okClick or cancelClick.
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (closeListenter != null) {
                    closeListenter.clickClose();
                }
            }
        });
    }

    /**
     * Cancel calls okListenter.cancelClick, confirm calls okClick, and the close button only
     * dismisses the popup without notifying the listener.
     */
    public void showMsgOKCancelPop(Context context, View parentView, String msg, String okStr, String cancelStr, OKListenter okListenter, String tip) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_msg_ok_cancel, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView cancel = contentView.findViewById(R.id.dialog_cancel);
        if (!StringUtil.isEmpty(cancelStr)) {
            cancel.setText(cancelStr);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.cancelClick();
                }
            }
        });
        TextView content = contentView.findViewById(cc.xwg.space.R.id.content);
        if (!StringUtil.isEmpty(msg)) {
            content.setText(msg);
            if (msg.equals(context.getString(R.string.str_space_453))) {
                String text = context.getString(R.string.str_space_453);
                SpannableString spanStr = new SpannableString(text);
                // The span covers two characters from where str_space_454 starts, and that
                // substring must be present in str_space_453. The same rule holds in
                // showMsgOKCancelPop2 and showMsgOKCancelPop3.
                int start_pos = text.indexOf(context.getString(R.string.str_space_454));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_54)), start_pos, start_pos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            }
            content.post(() -> {
                if (content.getLineCount() > 1) {
                    content.setGravity(Gravity.LEFT);
                } else {
                    content.setGravity(Gravity.CENTER);
                }
            });
        }
        TextView tip1 = contentView.findViewById(R.id.tip1);
        if (!StringUtil.isEmpty(tip)) {
            tip1.setVisibility(View.VISIBLE);
            tip1.setText(tip);
        } else {
            tip1.setVisibility(View.GONE);
            // This layout uses a 100 px top padding when tip1 is hidden, unlike the 130 px used in
            // showMsgOKPop.
            content.setPadding(0, 100, 0, 0);
        }
        TextView confirm = contentView.findViewById(R.id.dialog_confirm);
        if (!StringUtil.isEmpty(okStr)) {
            confirm.setText(okStr);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });
        // The close button does not call cancelClick, so callers cannot tell closing apart from an
        // ignored dialog.
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * This is the same as showMsgOKCancelPop except that cancel is recolored with color_1 and
     * confirm with color_4.
     */
    public void showMsgOKCancelPop2(Context context, View parentView, String msg, String okStr, String cancelStr, OKListenter okListenter, String tip) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_msg_ok_cancel, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView cancel = contentView.findViewById(R.id.dialog_cancel);
        // The color is set before any custom text, and setText does not change the color.
        cancel.setTextColor(context.getResources().getColor(R.color.color_1));
        if (!StringUtil.isEmpty(cancelStr)) {
            cancel.setText(cancelStr);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.cancelClick();
                }
            }
        });
        TextView content = contentView.findViewById(cc.xwg.space.R.id.content);
        if (!StringUtil.isEmpty(msg)) {
            content.setText(msg);
            if (msg.equals(context.getString(R.string.str_space_453))) {
                String text = context.getString(R.string.str_space_453);
                SpannableString spanStr = new SpannableString(text);
                int start_pos = text.indexOf(context.getString(R.string.str_space_454));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_54)), start_pos, start_pos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            }
            content.post(() -> {
                if (content.getLineCount() > 1) {
                    content.setGravity(Gravity.LEFT);
                } else {
                    content.setGravity(Gravity.CENTER);
                }
            });
        }
        TextView tip1 = contentView.findViewById(R.id.tip1);
        if (!StringUtil.isEmpty(tip)) {
            tip1.setVisibility(View.VISIBLE);
            tip1.setText(tip);
        } else {
            tip1.setVisibility(View.GONE);
            content.setPadding(0, 100, 0, 0);
        }
        TextView confirm = contentView.findViewById(R.id.dialog_confirm);
        confirm.setTextColor(context.getResources().getColor(R.color.color_4));
        if (!StringUtil.isEmpty(okStr)) {
            confirm.setText(okStr);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * This overload passes an empty tip, so tip1 is hidden and the content gets 100 px of top
     * padding.
     */
    public void showMsgOKCancelPop(Context context, View parentView, String msg, String okStr, String cancelStr, OKListenter okListenter) {
        showMsgOKCancelPop(context, parentView, msg, okStr, cancelStr, okListenter, "");
    }

    /**
     * This has the same body as showMsgOKCancelPop2, with cancel in color_1 and confirm in
     * color_4.
     */
    public void showMsgOKCancelPop3(Context context, View parentView, String msg, String okStr, String cancelStr, OKListenter okListenter, String tip) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_msg_ok_cancel, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView cancel = contentView.findViewById(R.id.dialog_cancel);
        cancel.setTextColor(context.getResources().getColor(R.color.color_1));
        if (!StringUtil.isEmpty(cancelStr)) {
            cancel.setText(cancelStr);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.cancelClick();
                }
            }
        });
        TextView content = contentView.findViewById(cc.xwg.space.R.id.content);
        if (!StringUtil.isEmpty(msg)) {
            content.setText(msg);
            if (msg.equals(context.getString(R.string.str_space_453))) {
                String text = context.getString(R.string.str_space_453);
                SpannableString spanStr = new SpannableString(text);
                int start_pos = text.indexOf(context.getString(R.string.str_space_454));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_54)), start_pos, start_pos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            }
            content.post(() -> {
                if (content.getLineCount() > 1) {
                    content.setGravity(Gravity.LEFT);
                } else {
                    content.setGravity(Gravity.CENTER);
                }
            });
        }
        TextView tip1 = contentView.findViewById(R.id.tip1);
        if (!StringUtil.isEmpty(tip)) {
            tip1.setVisibility(View.VISIBLE);
            tip1.setText(tip);
        } else {
            tip1.setVisibility(View.GONE);
            content.setPadding(0, 100, 0, 0);
        }
        TextView confirm = contentView.findViewById(R.id.dialog_confirm);
        confirm.setTextColor(context.getResources().getColor(R.color.color_4));
        if (!StringUtil.isEmpty(okStr)) {
            confirm.setText(okStr);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * Shows the subject menu next to v. The tvSubject, tvMarkAll and tvMarkAllClear rows sit
     * inside layout_subject and appear only for member items. Edit and delete are hidden for the
     * subject titled "其它". isStaffSubject is accepted but not read here.
     */
    public void showSubjectPop2(final Context c, View v, final SubjectBean subjectBean,
                                final ISbujectViewNew albumView, boolean isStaffSubject, boolean isMemberItem) {
        // The root is null, so the layout's own root LayoutParams are dropped. The popup's size
        // comes from the measure call below, not from a parent.
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_subject_detail_3, null);
        // This must run before showAtLocation, because popuWindow is read right after it.
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        // Moves the menu 20 raw pixels further left, not 20 dp. The visual offset therefore
        // changes with screen density.
        location[0] -= 20;
        // With TOP | START, the two offsets count from the top-left corner of the window, or the
        // top-right corner in right-to-left layouts.
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        // This is set after the popup is shown, so it affects an already attached window. Keep it
        // after showAtLocation, because moving it earlier changes when it applies.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);

        LinearLayout layout_subject = (LinearLayout) popView.findViewById(R.id.layout_subject);
        // Non-member items get GONE rather than INVISIBLE, so the hidden rows take no space and
        // the menu shrinks.
        if (isMemberItem) {
            layout_subject.setVisibility(View.VISIBLE);
        } else {
            layout_subject.setVisibility(View.GONE);
        }


        // Only an exact match of the title "其它" hides edit and delete. A null bean, a null or
        // empty title, or any other text leaves both visible.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())
                && subjectBean.getTitle().equals("其它")) {
            tvEdit.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        } else {
            tvEdit.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.VISIBLE);
        }

        // Every row closes the menu first and then calls the view. Anything the callback opens
        // then does not stack under the still-visible popup. A null bean or null view only closes
        // the menu.
        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && subjectBean != null) {
                            albumView.clickShowSubject(subjectBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvSubject).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && subjectBean != null) {
                            albumView.clickSubjectSubject(subjectBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && subjectBean != null) {
                            albumView.clickMarkAllSubject(subjectBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && subjectBean != null) {
                            albumView.clickMarkAllClearSubject(subjectBean);
                        }
                    }
                });
        // Delete goes through a confirmation dialog. The menu is closed before the dialog is
        // created.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                // The subject title is substituted into the str_space_113 template to build the
                // confirmation text. The title is read here, before the confirm-time null check
                // below.
                String content = String
                        .format(c.getString(R.string.str_space_113),
                                subjectBean.getTitle());
                new CommonDialogNew2.Builder(c)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The null checks run at confirm time, on the final references
                                // captured when the menu was built.
                                if (albumView != null && subjectBean != null) {
                                    albumView.clickDeleteSubject(subjectBean);
                                }
                            }
                        }).setContent(content)
                        .setOKContent(c.getString(R.string.str_space_122))
                        .setOutTouchDismiss(false).create().show();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && subjectBean != null) {
                    albumView.clickEditSubject(subjectBean);
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && subjectBean != null) {
                    albumView.clickUploadSubject(subjectBean);
                }
            }
        });
    }


    /**
     * Same menu shape as the subject menu, for a work folder. It also has a document manager row.
     * Edit is always shown here, and delete uses a fixed confirmation text instead of the item
     * title.
     */
    public void showWorkFolderPop2(final Context c, View v, final WorkFolderBean netAlbumInfo,
                                   final IWorkFolderViewNew albumView, boolean isStaffSubject, boolean isMemberItem) {
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_work_folder_detail_3, null);
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        location[0] -= 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);

        LinearLayout layout_subject = (LinearLayout) popView.findViewById(R.id.layout_subject);
        // Member-only rows are collapsed with GONE for other items, the same as in the subject
        // menu.
        if (isMemberItem) {
            layout_subject.setVisibility(View.VISIBLE);
        } else {
            layout_subject.setVisibility(View.GONE);
        }

        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickShow(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvSubject).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickSubject(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickMarkAll(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickMarkAllClear(netAlbumInfo);
                        }
                    }
                });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                // The confirmation text is fixed, so it reads the same for every folder.
                new CommonDialogNew2.Builder(c)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (albumView != null && netAlbumInfo != null) {
                                    albumView.clickDelete(netAlbumInfo);
                                }
                            }
                        }).setContent("您确定删除吗？")
                        .setOutTouchDismiss(false).create().show();
            }
        });
        // Forced visible on each show, regardless of the layout's default. No item here is exempt
        // from editing.
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickEdit(netAlbumInfo);
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickUpload(netAlbumInfo);
                }
            }
        });
        // The document manager row is outside the isMemberItem switch. Whether it is visible comes
        // only from the layout.
        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickFileManage(netAlbumInfo);
                        }
                    }
                });
    }

    /**
     * Menu for a single work item: show, view, rename, download, move and delete. There is no
     * member switch and no title check, so every row in the layout is active. isStaffSubject is
     * not read.
     */
    public void showWorkPop6(final Context c, View v, final WorkInfoNew fileBean,
                             final IWorkView fileView, boolean isStaffSubject) {
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_work_detail_6, null);
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        location[0] -= 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickShow(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickView(fileBean);
                        }
                    }
                });

        popView.findViewById(R.id.tvRename).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clikRename(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvDownload).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickDownload(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvMove).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickMove(fileBean);
                        }
                    }
                });
        // Only delete asks for confirmation. The other rows act at once after the menu closes.
        popView.findViewById(R.id.tvDelete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        new CommonDialogNew2.Builder(c)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (fileView != null && fileBean != null) {
                                            fileView.clickDelete(fileBean);
                                        }
                                    }
                                }).setContent("您确定删除吗？")
                                .setOutTouchDismiss(false).create().show();
                    }
                });
    }

    /**
     * Link-folder counterpart of showWorkFolderPop2, with the same rows, the same isMemberItem
     * switch and the same fixed delete text. It calls ILinkFolderViewNew instead.
     */
    public void showLinkFolderPop2(final Context c, View v, final LinkFolderBean netAlbumInfo,
                                   final ILinkFolderViewNew albumView, boolean isStaffSubject, boolean isMemberItem) {
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_link_folder_detail_3, null);
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        location[0] -= 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);

        LinearLayout layout_subject = (LinearLayout) popView.findViewById(R.id.layout_subject);
        if (isMemberItem) {
            layout_subject.setVisibility(View.VISIBLE);
        } else {
            layout_subject.setVisibility(View.GONE);
        }

        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickShow(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvSubject).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickSubject(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickMarkAll(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickMarkAllClear(netAlbumInfo);
                        }
                    }
                });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                new CommonDialogNew2.Builder(c)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (albumView != null && netAlbumInfo != null) {
                                    albumView.clickDelete(netAlbumInfo);
                                }
                            }
                        }).setContent("您确定删除吗？")
                        .setOutTouchDismiss(false).create().show();
            }
        });
        // Always visible, the same as for work folders.
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickEdit(netAlbumInfo);
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickUpload(netAlbumInfo);
                }
            }
        });
        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickFileManage(netAlbumInfo);
                        }
                    }
                });
    }

    /**
     * Link counterpart of showWorkPop6, with the same six rows and a confirmation only on delete.
     * It calls ILinkView with a FileBean.
     */
    public void showLinkPop7(final Context c, View v, final FileBean fileBean, final ILinkView fileView, boolean isStaffSubject) {
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_link_detail_7, null);
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        location[0] -= 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickShow(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickView(fileBean);
                        }
                    }
                });

        popView.findViewById(R.id.tvRename).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clikRename(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvDownload).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickDownload(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvMove).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickMove(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvDelete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        // The dialog is built from c after the popup closes. c must still be able
                        // to show a dialog at click time, not just when the menu was opened.
                        new CommonDialogNew2.Builder(c)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (fileView != null && fileBean != null) {
                                            fileView.clickDelete(fileBean);
                                        }
                                    }
                                }).setContent("您确定删除吗？")
                                .setOutTouchDismiss(false).create().show();
                    }
                });
    }

    /**
     * 外链文件夹-更多操作弹窗
     */
    public void showLinkFolderPop(Context context, View v, final IMoreView iMoreView, int flag, int type) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_link_folder, null);
        initPopuWindow(context, pView, false, false);
        // The content view has to be measured before its position is worked out, because nothing
        // has laid it out yet and its measured width and height are still zero.
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The measured content view is passed in here, so calculatePopWindowPos is called only
        // after the measure call above has run.
        int[] location = calculatePopWindowPos(v, pView);
        // Moves the popup 20 pixels toward the start edge. For example, a computed x of 500 shows
        // the popup at x 480.
        location[0] = location[0] - 20;
        // With TOP | START gravity the offsets are read as window coordinates. The anchor view
        // only supplies the window token.
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        // Setting the soft input mode after the popup is shown relies on PopupWindow applying the
        // change to the window that is already showing.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 专题排序
        pView.findViewById(R.id.tvSubjectSort).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each item closes the popup before calling back, so anything the callback opens
                // is not stacked under this menu.
                dismissPopuWindow();
                // The callback may be null. In that case the item only closes the popup.
                if (iMoreView != null) {
                    iMoreView.clickSubjectSort();
                }

            }
        });

        // 标记
        pView.findViewById(R.id.tvMark).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickMark();
                }

            }
        });

        // 清空标记
        pView.findViewById(R.id.tvMarkClear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickMarkClear();
                }
            }
        });

        // 提示
        pView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });

        // 搜索
        pView.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSearch();
                }
            }
        });

        // 切换排列方式
        pView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });

        // 切换排列方式2
        pView.findViewById(R.id.tvSwtich2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch2();
                }
            }
        });

        // 切换排列方式3
        pView.findViewById(R.id.tvSwtich3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch3();
                }
            }
        });


        // These lookups run after the popup is already on screen, so the visibility changes below
        // happen on a visible popup rather than before it is first shown.
        LinearLayout layout_switch = (LinearLayout) pView.findViewById(R.id.layout_switch);
        LinearLayout layout_mark = (LinearLayout) pView.findViewById(R.id.layout_mark);
        LinearLayout layout_switch_1 = (LinearLayout) pView.findViewById(R.id.layout_switch_1);
        LinearLayout layout_switch_2 = (LinearLayout) pView.findViewById(R.id.layout_switch_2);
        LinearLayout layout_switch_3 = (LinearLayout) pView.findViewById(R.id.layout_switch_3);
        TextView tvSearch = (TextView) pView.findViewById(R.id.tvSearch);
        TextView tvSwitch = (TextView) pView.findViewById(R.id.tvSwtich);
        LinearLayout layout_subject_sort = (LinearLayout) pView.findViewById(R.id.layout_subject_sort);

        // The flag sets the search label and which rows are shown. Flag 0 and any value outside 1
        // to 5 leave the layout as inflated. Flags 3 and 4 hide layout_switch_2, but the type
        // block below sets it to GONE again in every branch.
        switch (flag) {
            case 0:
                break;
            case 1:
                tvSearch.setText("搜索照片");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);

                break;
            case 2:
                tvSearch.setText("搜索视频");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);

                break;
            case 3:
                tvSearch.setText("搜索专辑");
                layout_switch_2.setVisibility(View.GONE);
                layout_mark.setVisibility(View.GONE);

                break;
            case 4:
                tvSearch.setText("搜索荣誉");
                layout_switch_2.setVisibility(View.GONE);
                layout_mark.setVisibility(View.GONE);

                break;
            case 5:
                tvSearch.setText("搜索外链");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);

                break;
            default:
                break;
        }

        // This block runs after the flag switch, so its settings win wherever the two touch the
        // same row. The last branch covers type 0 and any unknown value, and it gives the same
        // result as type 2.
        if (type == 1) {
            layout_switch_1.setVisibility(View.GONE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);

        } else if (type == 2) {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);

        } else if (type == 3) {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.GONE);
            // Type 3 is the only case that shows the subject sort row.
            layout_subject_sort.setVisibility(View.VISIBLE);

        } else {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
        }


    }

    /**
     * 广场-更多弹窗
     */
    public void showSquareMorePop(Context context, View v, OnClickListener clickListener) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(
                R.layout.pop_square_more, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(v, pView);
        // The square popup uses a larger 40 pixel shift toward the start edge. The other anchored
        // popups here shift by 20.
        location[0] = location[0] - 40;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 发布
        pView.findViewById(R.id.tvPublish).setOnClickListener(clickListener);
        // 分享
        pView.findViewById(R.id.tvShare).setOnClickListener(clickListener);
        // 关注
        pView.findViewById(R.id.tvFollow).setOnClickListener(clickListener);
        // 搜索
        pView.findViewById(R.id.tvSearch).setOnClickListener(clickListener);
        // 提示
        pView.findViewById(R.id.tvTips).setOnClickListener(clickListener);
    }

    /**
     * 广场-我的发布弹窗
     */
    public void showSquareMyPublishPop(final int position, Context context, View v, final SquareInfo packageInfo, final ISquareViewNew iPackageViewNew) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(
                R.layout.pop_square_mypublish_detail, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(v, pView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 重发
        pView.findViewById(R.id.tvResend).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is closed first. The callback then runs only when both the callback
                // and the item are non-null.
                dismissPopuWindow();
                if (iPackageViewNew != null && packageInfo != null) {
                    // The position is the captured method argument, so it reflects the list
                    // position at the moment the popup opened.
                    iPackageViewNew.clickResend(position, packageInfo);
                }
            }
        });

        // 转发
        pView.findViewById(R.id.tvTransfer).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iPackageViewNew != null && packageInfo != null) {
                    iPackageViewNew.clickTransfer(position, packageInfo);
                }
            }
        });
    }

    /**
     * 工作文件夹-专题更多弹窗
     */
    public void showWorkfolderPopSubject(Context context, View v, final IMoreView iMoreView, int flag, int sortType, boolean delete) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_workfolder_detail_subject, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(v, pView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The create item is fetched here, but its label is set only in the flag switch at the
        // end.
        TextView tvCreate = (TextView) pView.findViewById(R.id.tvCreate);
        // When delete is true, the modify and delete items and their divider lines are hidden.
        if (!delete) {
            pView.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
        } else {
            pView.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
            pView.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
            pView.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
            pView.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
        }

        // 显示隐藏
        pView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickShow();
                }
            }
        });

        // 新建
        pView.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickCreate();
                }
            }
        });

        // 按创建时间排序
        pView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });

        // 按名称排序
        pView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });

        // 按使用量排序
        pView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });

        // 修改
        pView.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectModify();
                }
            }
        });


        // 删除
        pView.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectDelete();
                }
            }
        });

        // 切换排列方式
        pView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });

        // The flag sets the create label and whether the switch row is shown. Flag 0 and any value
        // outside 1 to 5 leave the inflated defaults. The sortType argument is never read.
        LinearLayout layout_switch = (LinearLayout) pView.findViewById(R.id.layout_switch);
        TextView tvSwitch = (TextView) pView.findViewById(R.id.tvSwtich);
        switch (flag) {
            case 0:
                break;
            case 1:
                tvCreate.setText("新建相册");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            case 2:
                tvCreate.setText("新建视频夹");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            case 3:
                tvCreate.setText("上传专辑");
                layout_switch.setVisibility(View.GONE);

                break;
            case 4:
                tvCreate.setText("新建文件夹");
                layout_switch.setVisibility(View.GONE);

                break;
            case 5:
                tvCreate.setText("上传外链");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }


    }

    /**
     * 外链文件夹-专题更多弹窗
     */
    public void showLinkfolderPopSubject(Context context, View v, final IMoreView iMoreView, int flag, int sortType, boolean delete) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_linkfolder_detail_subject, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(v, pView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Same rules as showWorkfolderPopSubject, but with a different layout resource.
        TextView tvCreate = (TextView) pView.findViewById(R.id.tvCreate);
        if (!delete) {
            pView.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
        } else {
            pView.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
            pView.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
            pView.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
            pView.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
        }

        // 显示隐藏
        pView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickShow();
                }
            }
        });

        // 新建
        pView.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickCreate();
                }
            }
        });

        // 按创建时间排序
        pView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });

        // 按名称排序
        pView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });

        // 按使用量排序
        pView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });

        // 修改
        pView.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectModify();
                }
            }
        });


        // 删除
        pView.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectDelete();
                }
            }
        });

        // 切换排列方式
        pView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });

        // The flag mapping matches the work folder version one for one, so changes to the labels
        // need to be made in both places.
        LinearLayout layout_switch = (LinearLayout) pView.findViewById(R.id.layout_switch);
        TextView tvSwitch = (TextView) pView.findViewById(R.id.tvSwtich);
        switch (flag) {
            case 0:
                break;
            case 1:
                tvCreate.setText("新建相册");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            case 2:
                tvCreate.setText("新建视频夹");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            case 3:
                tvCreate.setText("上传专辑");
                layout_switch.setVisibility(View.GONE);

                break;
            case 4:
                tvCreate.setText("新建文件夹");
                layout_switch.setVisibility(View.GONE);

                break;
            case 5:
                tvCreate.setText("上传外链");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }


    }

    /**
     * 外链文件夹-管理弹窗
     */
    public void showLinkFolderMgrPop(Context context, View v, OnClickListener clickListener) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_edit_link_folder_new, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // This aligns the popup's end edge with the anchor's end edge, then moves it 10 pixels
        // further toward the start edge. For example, a 300 pixel popup under a 100 pixel anchor
        // gives xoff = -300 + 100 - 10 = -210.
        int xoff = -pView.getMeasuredWidth() + v.getWidth() - 10;
        // showAsDropDown places the popup just below the anchor, offset by xoff. With a y offset
        // of 0 it sits directly under the anchor.
        popuWindow.showAsDropDown(v, xoff, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 修改
        pView.findViewById(R.id.tvEditAlbum).setOnClickListener(clickListener);
        // 删除
        pView.findViewById(R.id.tvDelAlbum).setOnClickListener(clickListener);
        // 上传
        pView.findViewById(R.id.tvUpload).setOnClickListener(clickListener);
        // 选择
        pView.findViewById(R.id.tvSelect).setOnClickListener(clickListener);
        // 显示隐藏
        pView.findViewById(R.id.tvShow).setOnClickListener(clickListener);
        // 全部标记
        pView.findViewById(R.id.tvMarkAll).setOnClickListener(clickListener);
        // 清空标记
        pView.findViewById(R.id.tvMarkAllClear).setOnClickListener(clickListener);
    }

    /**
     * 工作文件夹-管理弹窗
     */
    public void showWorkFolderMgrPop(Context context, View view, OnClickListener clickListener) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_edit_work_folder_new, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Same end-edge alignment as the link folder manager popup, with the same 10 pixel extra
        // shift toward the start edge.
        int xoff = -pView.getMeasuredWidth() + view.getWidth() - 10;
        popuWindow.showAsDropDown(view, xoff, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 修改
        pView.findViewById(R.id.tvEditAlbum).setOnClickListener(clickListener);
        // 删除
        pView.findViewById(R.id.tvDelAlbum).setOnClickListener(clickListener);
        // 上传
        pView.findViewById(R.id.tvUpload).setOnClickListener(clickListener);
        // 选择
        pView.findViewById(R.id.tvSelect).setOnClickListener(clickListener);
        // 显示隐藏
        pView.findViewById(R.id.tvShow).setOnClickListener(clickListener);
        // 全部标记
        pView.findViewById(R.id.tvMarkAll).setOnClickListener(clickListener);
        // 清空标记
        pView.findViewById(R.id.tvMarkAllClear).setOnClickListener(clickListener);
    }

    /**
     * 展示广场列表的 标签 -- 显示的是“关注TA，推荐，点赞 等选项”
     */
    public void showSquarePop(final int postion, final Context context, View view,
                              final SquareInfo info, final ISquareViewNew showViewNew) {
        // The view is inflated without a parent, so the popup window gets its size from the
        // measure call below.
        final View popView = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_1, null);
        initPopuWindow(context, popView, false, false);
        // Measuring with UNSPECIFIED gives the still-unattached popView its natural size before
        // the position is worked out, because the view has not been laid out yet.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(view, popView);
        // This is a fixed shift in raw pixels, not dp, so the visual offset varies with screen
        // density. For example, a computed x of 300 becomes 280.
        location[0] -= 20;
        // TOP | START makes the x and y offsets count from the top-left corner, so the computed
        // location is used as an absolute position. In a right-to-left layout, START is the right
        // edge.
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 取消关注
        TextView tvFollow = (TextView) popView.findViewById(R.id.tvFollow);
        // The label shows the action that toggles the current state, so a followed author shows
        // the unfollow text.
        if (info.isIs_followed())
            tvFollow.setText("取消关注");
        else
            tvFollow.setText("关注TA");
        LoginInfo mInfo = SpaceApplication.getInstance().getLoginInfo();
        // A post counts as the user's own only when both suids are non-empty and equal. An empty
        // or missing id never matches, so such posts get the follow entry instead of delete,
        // recall or resend.
        if (mInfo != null && !StringUtil.isEmpty(mInfo.getSuid()) && !StringUtil.isEmpty(info.getSender_suid()) && mInfo.getSuid().equals(info.getSender_suid())) {
            popView.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);// 显示删除
            popView.findViewById(R.id.layout_Follow).setVisibility(View.GONE);// 隐藏关注
            // A recalled post offers resend in place of recall. Exactly one of the two is visible
            // for the sender.
            if (info.isIs_recalled()) {// 撤回的信息显示重发
                popView.findViewById(R.id.layout_recall).setVisibility(View.GONE);
                popView.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
            } else {
                popView.findViewById(R.id.layout_recall).setVisibility(View.VISIBLE);
                popView.findViewById(R.id.layout_resend).setVisibility(View.GONE);
            }
        } else {
            popView.findViewById(R.id.layout_delete).setVisibility(View.GONE);// 隐藏删除
            popView.findViewById(R.id.layout_recall).setVisibility(View.GONE);// 隐藏撤回
            popView.findViewById(R.id.layout_resend).setVisibility(View.GONE);// 隐藏重发
            popView.findViewById(R.id.layout_Follow).setVisibility(View.VISIBLE);// 显示关注
        }
        // 推荐
        TextView tvRecomond = (TextView) popView.findViewById(R.id.tvRecommond);
        // The label flips on the recommend flag. The info null check here does not guard the
        // earlier uses of info.
        if (info != null && info.isIs_recommend()) {
            tvRecomond.setText("取消推荐");
        } else {
            tvRecomond.setText("推荐");
        }
        tvRecomond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is closed before the callback runs. It closes even when the callback
                // or the info is null and nothing else happens.
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickRecommand(postion, info);
                }
            }
        });
        tvFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickFollow(postion, info);
                }
            }
        });
        // 点赞
        TextView tvPraise = (TextView) popView.findViewById(R.id.tvPraise);
        // A liked post offers to remove the like, and otherwise offers to like it.
        if (info.isIs_liked()) {
            tvPraise.setText("取消赞");
        } else {
            tvPraise.setText("点赞");
        }
        tvPraise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickPraise(postion, info);
                }
            }
        });
        // 评论
        popView.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickComment(postion, info);
                }
            }
        });
        // 删除
        popView.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    // Delete asks for confirmation first. The callback fires only from the confirm
                    // button, so cancelling leaves the post untouched.
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setContent("您确定删除吗?")
                            .setIsCouple(true)
                            .setOnConfirmListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The null checks were made when the menu entry was
                                            // clicked. Both values are final captures, so they
                                            // cannot change before confirm.
                                            showViewNew.clickDelete(postion, info);
                                        }
                                    }).create().show();

                }
            }
        });
        // 收录
        popView.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    String tip;
                    // The prompt wording depends on whether the post was saved before. Confirming
                    // calls clickSave in both cases.
                    if (info.isIs_saved()) {
                        tip = "您之前已经收录成功，确定重新收录吗?";
                    } else {
                        tip = "您确定收录吗?";
                    }
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setContent(tip)
                            .setIsCouple(true)
                            .setOnConfirmListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            showViewNew.clickSave(postion, info);
                                        }
                                    }).create().show();

                }
            }
        });
        // 分享
        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickShare(postion, info);
                }
            }
        });
        // --- 点击事件
        popView.findViewById(R.id.layout_recall).setOnClickListener(new View.OnClickListener() {// 撤回

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                // Recall asks for confirmation in a dialog that does not close on an outside
                // touch, so only the dialog buttons end it.
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Here the null check happens at confirm time, inside the dialog, rather
                        // than before the dialog opens as in delete and save.
                        if (showViewNew != null && info != null) {
                            showViewNew.clickRecall(postion, info);
                        }
                    }
                }).setContent("您确定撤回吗？").setOutTouchDismiss(false).create().show();
            }
        });
        popView.findViewById(R.id.layout_resend).setOnClickListener(new View.OnClickListener() {// 重发

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                // Resend uses the same confirmation pattern as recall, which is a dialog that
                // cannot be dismissed by touching outside it.
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickResend(postion, info);
                        }
                    }
                }).setContent("您确定重发吗？").setOutTouchDismiss(false).create().show();
            }
        });

        // 屏蔽
        LinearLayout hiddenLayout = (LinearLayout) popView.findViewById(R.id.layout_hidden);
        LinearLayout deleteCommentLayout = (LinearLayout) popView.findViewById(R.id.layout_delete_comment);
        // A missing preference reads as false, so users are treated as non-auditors unless the
        // flag was stored.
        boolean isAuditor = SharedPrefrenceUtil.getInstance(context).getBoolean("ccSquare_auditor", false);
        // The auditor actions are offered only when the flag is set, the post is not recalled, and
        // the post has not already been hidden by an auditor. If any one of these fails, both
        // entries are hidden.
        if (!isAuditor || info.isIs_recalled() || info.isis_hidden_by_auditor()) {
            hiddenLayout.setVisibility(View.GONE);
            deleteCommentLayout.setVisibility(View.GONE);
        } else {
            hiddenLayout.setVisibility(View.VISIBLE);
            deleteCommentLayout.setVisibility(View.VISIBLE);
            // This runs after the sender check above, so an auditor sees delete even on other
            // users' posts. Moving this block before that check would change that result.
            popView.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
            // A null comment list is treated the same as an empty one. With nothing to remove, the
            // one-key comment delete is hidden.
            if (info.getComment_list() == null || info.getComment_list().size() <= 0) {
                deleteCommentLayout.setVisibility(View.GONE);
            } else {
                deleteCommentLayout.setVisibility(View.VISIBLE);
            }
        }
        hiddenLayout.setOnClickListener(new View.OnClickListener() {// 屏蔽

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                // Hiding a post needs an explicit confirm, and an outside touch does not cancel
                // the dialog.
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickHidden(postion, info);
                        }
                    }
                }).setContent("您确定屏蔽吗？").setOutTouchDismiss(false).create().show();
            }
        });
        // 一键删除评论
        deleteCommentLayout.setOnClickListener(new View.OnClickListener() {// 删除所有评论

            @Override
            public void onClick(View arg0) {
                // Deleting all comments runs with no confirmation dialog. The click goes straight
                // to the callback.
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickDeleteComment(postion, info);
                }
            }
        });
    }

    /**
     * 显示广场列表的标签 -- 显示的是“关注TA，推荐，公开/隐藏 等选项”
     */
    public void showSquarePop2(final int postion, final Context context, View view,
                               final SquareInfo info, final ISquareViewNew showViewNew) {
        // This builds the same flow as showSquarePop on a second layout, with an extra
        // public/private toggle.
        final View popView = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_2, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(view, popView);
        // This is the same 20-pixel left shift as in showSquarePop, so both popups line up alike.
        location[0] -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 取消关注
        TextView tvFollow = (TextView) popView.findViewById(R.id.tvFollow);
        if (info.isIs_followed())
            tvFollow.setText("取消关注");
        else
            tvFollow.setText("关注TA");
        // 推荐
        TextView tvRecomond = (TextView) popView.findViewById(R.id.tvRecommond);
        if (info != null && info.isIs_recommend()) {
            tvRecomond.setText("取消推荐");
        } else {
            tvRecomond.setText("推荐");
        }
        tvRecomond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickRecommand(postion, info);
                }
            }
        });
        // 屏蔽
        LinearLayout hiddenLayout = (LinearLayout) popView.findViewById(R.id.layout_hidden);
        LinearLayout deleteCommentLayout = (LinearLayout) popView.findViewById(R.id.layout_delete_comment);
        boolean isAuditor = SharedPrefrenceUtil.getInstance(context).getBoolean("ccSquare_auditor", false);
        if (!isAuditor || info.isIs_recalled() || info.isis_hidden_by_auditor()) {
            hiddenLayout.setVisibility(View.GONE);
            deleteCommentLayout.setVisibility(View.GONE);
        } else {
            hiddenLayout.setVisibility(View.VISIBLE);
            deleteCommentLayout.setVisibility(View.VISIBLE);
            // showSquarePop2 runs the sender check below after this line, and that check sets
            // layout_delete again. So for an auditor who is not the sender, this VISIBLE is
            // replaced by GONE. In showSquarePop the order is reversed, and such an auditor keeps
            // the delete entry.
            popView.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
            if (info.getComment_list() == null || info.getComment_list().size() <= 0) {
                deleteCommentLayout.setVisibility(View.GONE);
            } else {
                deleteCommentLayout.setVisibility(View.VISIBLE);
            }
        }
        hiddenLayout.setOnClickListener(new View.OnClickListener() {// 屏蔽

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickHidden(postion, info);
                        }
                    }
                }).setContent("您确定屏蔽吗？").setOutTouchDismiss(false).create().show();
            }
        });
        LoginInfo mInfo = SpaceApplication.getInstance().getLoginInfo();
        // This is the same ownership rule as in showSquarePop. Here it runs after the auditor
        // block, so its result for layout_delete is the one that stays.
        if (mInfo != null && !StringUtil.isEmpty(mInfo.getSuid()) && !StringUtil.isEmpty(info.getSender_suid()) && mInfo.getSuid().equals(info.getSender_suid())) {
            popView.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);// 显示删除
            popView.findViewById(R.id.layout_Follow).setVisibility(View.GONE);// 隐藏关注
            if (info.isIs_recalled()) {// 撤回的信息显示重发
                popView.findViewById(R.id.layout_recall).setVisibility(View.GONE);
                popView.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
            } else {
                popView.findViewById(R.id.layout_recall).setVisibility(View.VISIBLE);
                popView.findViewById(R.id.layout_resend).setVisibility(View.GONE);
            }
        } else {
            popView.findViewById(R.id.layout_delete).setVisibility(View.GONE);// 隐藏删除
            popView.findViewById(R.id.layout_recall).setVisibility(View.GONE);// 隐藏撤回
            popView.findViewById(R.id.layout_resend).setVisibility(View.GONE);// 隐藏重发
            popView.findViewById(R.id.layout_Follow).setVisibility(View.VISIBLE);// 显示关注
        }
        // 公开或隐藏
        TextView tvPublic = (TextView) popView.findViewById(R.id.tvPublic);
        // Attaching the listener before setting the text has no effect on behaviour, because the
        // text is read nowhere.
        tvPublic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickPublic(postion, info);
                }
            }
        });
        // A private post offers to make it public, and a public one offers to hide it.
        if (info.isIs_private()) {
            tvPublic.setText("公开");
        } else {
            tvPublic.setText("隐藏");
        }
        // The follow listener is attached here, after the visibility pass. Its visibility is
        // already set by the sender check, so order does not matter.
        tvFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickFollow(postion, info);
                }
            }
        });
        // 点赞
        TextView tvPraise = (TextView) popView.findViewById(R.id.tvPraise);
        if (info.isIs_liked()) {
            tvPraise.setText("取消赞");
        } else {
            tvPraise.setText("点赞");
        }
        tvPraise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickPraise(postion, info);
                }
            }
        });
        // 评论
        popView.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickComment(postion, info);
                }
            }
        });
        // 删除
        popView.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setContent("您确定删除吗?")
                            .setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming calls clickDelete with the position captured when
                                    // the popup opened. If the list changed since then, that index
                                    // can refer to a different row.
                                    showViewNew.clickDelete(postion, info);
                                }
                            }).create().show();
                }
            }
        });
        // 收录
        popView.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    String tip;
                    if (info.isIs_saved()) {
                        tip = "您之前已经收录成功，确定重新收录吗?";
                    } else {
                        tip = "您确定收录吗?";
                    }
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setContent(tip)
                            .setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showViewNew.clickSave(postion, info);
                                }
                            }).create().show();
                }
            }
        });
        // 分享
        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickShare(postion, info);
                }
            }
        });
        // --- 点击事件
        popView.findViewById(R.id.layout_recall).setOnClickListener(new View.OnClickListener() {// 撤回

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (showViewNew != null && info != null) {
                            // Recall is reported only after confirmation, with the same captured
                            // position and info.
                            showViewNew.clickRecall(postion, info);
                        }
                    }
                }).setContent("您确定撤回吗？").setOutTouchDismiss(false).create().show();
            }
        });
        popView.findViewById(R.id.layout_resend).setOnClickListener(new View.OnClickListener() {// 重发

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickResend(postion, info);
                        }
                    }
                }).setContent("您确定重发吗？").setOutTouchDismiss(false).create().show();
            }
        });

        // 一键删除评论
        deleteCommentLayout.setOnClickListener(new View.OnClickListener() {// 删除所有评论

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    // clickDeleteComment gets the whole item. Which comments to remove is left to
                    // the callback.
                    showViewNew.clickDeleteComment(postion, info);
                }
            }
        });
    }

    /**
     * function:显示广场内容的操作菜单
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquarePop3(int postion,Context context, View p_view, SquareInfo info,ISquareViewNew showViewNew) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_3, null);
        initPopuWindow(context, popView, false, false);
        // A measure spec of 0 means UNSPECIFIED, so the popup content measures at its natural
        // size. This has to run before calculatePopWindowPos, which needs that measured size.
        popView.measure(0, 0);
        int[] popWindowPos = calculatePopWindowPos(p_view, popView);
        // This shifts the computed x position 20 pixels further left before showing.
        popWindowPos[0] = popWindowPos[0] - 20;
        // TOP | START makes the x/y values absolute offsets from the window's top-left corner
        // rather than from the center.
        popuWindow.showAtLocation(p_view, Gravity.TOP | Gravity.START, popWindowPos[0], popWindowPos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.tvRecommond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every menu action dismisses the popup first, so it is gone before the callback
                // runs. The callback is skipped when showViewNew or info is null.
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickRecommand(postion,info);
                }
            }
        });
        TextView tvTop = popView.findViewById(R.id.tvTop);
        // The label reflects the current sticky state. A null info shows "置顶".
        if (info != null && info.isSquare_recommend_sticky_top()){
            tvTop.setText("取消置顶");
        }else {
            tvTop.setText("置顶");
        }
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickTop(postion,info);
                }
            }
        });
        popView.findViewById(R.id.tvMove1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickMove1(postion,info);
                }
            }
        });
        popView.findViewById(R.id.tvMove2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickMove2(postion,info);
                }

            }
        });
        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickShare(postion,info);
                }

            }
        });
        popView.findViewById(R.id.tvHidden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                // The popup is dismissed before the confirmation dialog opens. The hide callback
                // fires only on confirm, and tapping outside the dialog does not close it.
                new CommonDialogNew2.Builder(context)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (showViewNew != null && info != null){
                                    showViewNew.clickHidden(postion,info);
                                }
                            }
                        })
                        .setContent("您确定屏蔽吗？")
                        .setOutTouchDismiss(false)
                        .create().show();

            }
        });
    }

    /**
     * function:云收取进行中提示弹框
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showCloudReceiveingSquarePop(Context context, View p_view) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_receiveing_square, null);
        // The two boolean flags are passed through to initPopuWindow. The square menu passes false
        // for both, while these centered dialogs pass true.
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        // Centered dialogs ignore the anchor's position; p_view only supplies the window token.
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * function:云收取完成弹框，确认后按类型跳转到对应列表
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showCloudReceiveFinishPop(Context context, View p_view,String type) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_receive_finish, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);
        // Paint flag 8 is UNDERLINE_TEXT_FLAG. setFlags replaces all paint flags, leaving only
        // underline set.
        dialog_confirm.getPaint().setFlags(8);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                // An empty type, or any value other than the five listed, dismisses the popup
                // without opening a list.
                if (!StringUtil.isEmpty(type)){
                    switch (type){
                        case "photo":
                            AlbumListNew2Activity.actionStart(context);
                            break;
                        case "link":
                            LinkFolderListActivity.actionStart(context);
                            break;
                        case "video":
                            VideoFolderListNew2Activity.actionStart(context);
                            break;
                        case "file":
                            FileFolderListActivity.actionStart(context);
                            break;
                        case "work":
                            WorkFolderListActivity.actionStart(context);
                            break;
                    }
                }
            }
        });
    }

    /**
     * function:分享链接弹框
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquareLinkUrlPop(Context context, View p_view, PackageInfo info) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_url, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);
        dialog_confirm.getPaint().setFlags(8);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                // The copy happens only with a non-empty share URL. Otherwise the popup just
                // closes.
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_url())){
                    SpaceUtils.copyLink(context,info.getSquare_share_url());
                }
            }
        });

        TextView title = popView.findViewById(R.id.title);
        TextView tfsize = popView.findViewById(R.id.tfsize);
        TextView dateline = popView.findViewById(R.id.dateline);
        TextView link_url = popView.findViewById(R.id.link_url);

        if (info != null ){

            if (!StringUtil.isEmpty(info.getName())){
                title.setText(info.getName());
            }

            if (!StringUtil.isEmpty(info.getFsize())){
                // Long.parseLong throws NumberFormatException if fsize is not a plain integer.
                // Only the empty case is guarded.
                tfsize.setText(String.format(context.getString(R.string.str_space_384), SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()))));
            }
            if (!StringUtil.isEmpty(info.getExpire_remaining())){
                dateline.setTextColor(context.getResources().getColor(R.color.color_2));
                String s = String.format(context.getString(R.string.str_space_389), "" +info.getExpire_remaining());
                SpannableString s2 = new SpannableString(s);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
                // This colors only the middle of the formatted text: it skips the first 6
                // characters and the last 3. For a 15-character string, characters 6 to 11 are
                // colored. setSpan throws if the formatted string is shorter than 9 characters, so
                // this relies on the length of str_space_389.
                s2.setSpan(foregroundColorSpan, 6, s.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dateline.setText(s2);
            }

            if (!StringUtil.isEmpty(info.getSquare_share_url())){
                link_url.setText(info.getSquare_share_url());
            }


        }

    }

    /**
     * function:广场拷贝链接弹框
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquareLinkUrlPop2(Context context, View p_view, SquareInfo info) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_url, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);
        dialog_confirm.getPaint().setFlags(8);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_url())){
                    SpaceUtils.copyLink(context,info.getSquare_share_url());
                }
            }
        });

        TextView title = popView.findViewById(R.id.title);
        TextView tfsize = popView.findViewById(R.id.tfsize);
        TextView dateline = popView.findViewById(R.id.dateline);
        TextView link_url = popView.findViewById(R.id.link_url);

        if (info != null ){

            if (!StringUtil.isEmpty(info.getName())){
                title.setText(info.getName());
            }

            if (!StringUtil.isEmpty(info.getFsize())){
                // Same parsing rule as above: fsize must be a decimal long or this throws.
                tfsize.setText(String.format(context.getString(R.string.str_space_384), SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()))));
            }
            // This variant has no expiry data, so the date line is hidden rather than left with
            // its layout default.
            dateline.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(info.getSquare_share_url())){
                link_url.setText(info.getSquare_share_url());
            }


        }

    }

    /**
     * function:分享二维码弹框
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquareLinkCodePop(Context context, View p_view,PackageInfo info) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);
        dialog_confirm.getPaint().setFlags(8);

        View ll_context = popView.findViewById(R.id.ll_context);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs both a QR URL and a loaded bitmap. codeBitmap is set only by the
                // image listener below, so tapping confirm before the image has loaded shows
                // "保存失败" instead of saving.
                if (info == null || StringUtil.isEmpty(info.getSquare_share_qrcode()) || codeBitmap == null){
                    DialogNewActivity.actionStart(context,"保存失败");
                }else {
                    // ll_context is the view rendered into the saved image, so its text and QR
                    // image must be filled before the user can save.
                    ImageUtils.saveViewBitmap(context, ll_context,info);
                }
                dismissPopuWindow();
            }
        });

        TextView title = popView.findViewById(R.id.title);
        TextView tfsize = popView.findViewById(R.id.tfsize);
        TextView title2 = popView.findViewById(R.id.title2);
        TextView tfsize2 = popView.findViewById(R.id.tfsize2);
        TextView dateline = popView.findViewById(R.id.dateline);
        ImageView link_code = popView.findViewById(R.id.link_code);


        if (info != null ){

            if (!StringUtil.isEmpty(info.getName())){
                title.setText(info.getName());
                title2.setText(info.getName());

                // 多行时左对齐，单行时居中
                title2.post(() -> {
                    if (title2.getLineCount() > 1){
                        title2.setGravity(Gravity.LEFT);
                    }else{
                        title2.setGravity(Gravity.CENTER);
                    }
                });
            }

            if (!StringUtil.isEmpty(info.getFsize())){
                // The same formatted string fills both the visible summary and the copy inside
                // ll_context that gets saved as an image.
                String expireStr = String.format(context.getString(R.string.str_space_384), SpaceUtils.getExpireStr(Long.parseLong(info.getFsize())));
                tfsize.setText(expireStr);
                tfsize2.setText(expireStr);
            }
            if (!StringUtil.isEmpty(info.getExpire_remaining())){
                dateline.setTextColor(context.getResources().getColor(R.color.color_2));
                String s = String.format(context.getString(R.string.str_space_389), "" +info.getExpire_remaining());
                SpannableString s2 = new SpannableString(s);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
                // This uses the same 6-character and 3-character offsets as the link popup.
                // Changing str_space_389 shifts the colored range in both places.
                s2.setSpan(foregroundColorSpan, 6, s.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dateline.setText(s2);
            }

            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())){
                // Loading is asynchronous, so codeBitmap stays unset until onLoadingComplete.
                // Failure and cancel leave it untouched.
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(),link_code, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            // A null bitmap leaves the previous value in place. The save check
                            // therefore depends on the last successful load, not on this one.
                            codeBitmap = bitmap;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

        }

    }

    /**
     * function:分享二维码弹框（含发送人、类型、数量）
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquareLinkCodePop2(Context context, View p_view,PackageInfo info) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code_2, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);

        // ll_context2 is the region saved as an image when confirm is tapped.
        View ll_context2 = popView.findViewById(R.id.ll_context2);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the first QR popup, this checks only info and the bitmap, not the QR URL.
                // Without a URL no load starts, so the bitmap is whatever an earlier load left
                // behind.
                if (info == null || codeBitmap == null){
                    DialogNewActivity.actionStart(context,"保存失败");
                }else {
                    ImageUtils.saveViewBitmap(context, ll_context2,info);
                }
                dismissPopuWindow();
            }
        });

        TextView title = popView.findViewById(R.id.title);
        TextView tfsize = popView.findViewById(R.id.tfsize);
        TextView title2 = popView.findViewById(R.id.title2);
        TextView tfsize2 = popView.findViewById(R.id.tfsize2);
        ImageView link_code = popView.findViewById(R.id.link_code);

        TextView sender_name = popView.findViewById(R.id.sender_name);
        // This local TextView shadows the type field within this method.
        TextView type = popView.findViewById(R.id.type);
        TextView dateline2 = popView.findViewById(R.id.dateline2);
        TextView total = popView.findViewById(R.id.total);


        if (info != null ){

            if (!StringUtil.isEmpty(info.getName())){
                title.setText(info.getName());
                title2.setText(info.getName());
            }

            if (!StringUtil.isEmpty(info.getFsize())){
                // Unlike the other QR popup, the size text is shown raw, without the str_space_384
                // wrapper.
                String expireStr = SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()));
                tfsize.setText(expireStr);
                tfsize2.setText(expireStr);
            }
            // The line is shown only when expire_remaining is set, but the displayed date comes
            // from expire_time.
            if (!StringUtil.isEmpty(info.getExpire_remaining())){
                dateline2.setTextColor(context.getResources().getColor(R.color.color_61));
                dateline2.setText(String.format(context.getString(R.string.str_space_591), "" +DateUtil.getTimeStr9(info.getExpire_time())));
            }

            // Unrecognised types leave the type label at its layout default.
            if (!StringUtil.isEmpty(info.getType())){
                switch (info.getType()){
                    case "photo":
                        type.setText(context.getString(R.string.str_space_202));
                        break;
                    case "link":
                        type.setText(context.getString(R.string.str_space_206));
                        break;
                    case "video":
                        type.setText(context.getString(R.string.str_space_203));
                        break;
                    case "file":
                        type.setText(context.getString(R.string.str_space_205));
                        break;
                    case "work":
                        type.setText(context.getString(R.string.str_space_204));
                        break;
                }
            }

            // This falls back to the logged-in user's name when no sender is given. If neither
            // exists, the label keeps its default.
            if (!StringUtil.isEmpty(info.getSender_name())){
                sender_name.setText(info.getSender_name());
            }else if (SpaceApplication.getInstance().getLoginInfo() != null){
                sender_name.setText(SpaceApplication.getInstance().getLoginInfo().getName());
            }

            // The total is always written, with no empty check; the value is concatenated into a
            // string before formatting.
            String s = String.format(context.getString(R.string.str_space_589), info.getTotal() + "");
            total.setText(s);


            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())){
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(),link_code, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            // Same rule as the other QR popup: only a non-null result is kept, and
                            // it gates the save button.
                            codeBitmap = bitmap;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }


        }

    }
    public void showSquareLinkCodePop3(Context context, View rootview, SquareInfo info, int tabType) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code_3, null);
        initPopuWindow(context, pop, true, true);
        // Measuring with unspecified specs gives the content a measured size before it is shown.
        pop.measure(0, 0);
        popuWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        TextView tvconfirm = (TextView) pop.findViewById(R.id.dialog_confirm);
        final View layout = pop.findViewById(R.id.ll_context2);
        pop.findViewById(R.id.ll_context);
        TextView title = (TextView) pop.findViewById(R.id.title);
        TextView tfsize = (TextView) pop.findViewById(R.id.tfsize);
        TextView title2 = (TextView) pop.findViewById(R.id.title2);
        TextView tfsize2 = (TextView) pop.findViewById(R.id.tfsize2);
        TextView dateline = (TextView) pop.findViewById(R.id.dateline);
        ImageView linkCode = (ImageView) pop.findViewById(R.id.link_code);
        TextView senderName = (TextView) pop.findViewById(R.id.sender_name);
        TextView type = (TextView) pop.findViewById(R.id.type);
        TextView fromsenderName = (TextView) pop.findViewById(R.id.from_sender_name);
        TextView dateline2 = (TextView) pop.findViewById(R.id.dateline2);
        TextView total = (TextView) pop.findViewById(R.id.total);
        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed only once the QR image has finished loading, because
                // codeBitmap is set only by the loader callback below. A tap before then, or after
                // a failed load, takes the failure branch.
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_qrcode()) && codeBitmap != null) {
                    // The captured layout is ll_context2, not the visible ll_context, so the saved
                    // image comes from the second set of fields (title2, tfsize2, dateline2).
                    ImageUtils.saveViewBitmap2(context,layout,info,tabType);
                } else {
                    DialogNewActivity.actionStart(context, "保存失败");
                }
                // The popup closes on both paths, so a failed save still ends the dialog.
                dismissPopuWindow();
            }
        });
        if (info != null) {
            if (!StringUtil.isEmpty(info.getName())) {
                // The name is written to both copies so the on-screen card and the saved card stay
                // the same. An empty name leaves the layout's default text in both.
                title.setText(info.getName());
                title2.setText(info.getName());
            }
            if (!StringUtil.isEmpty(info.getFsize())) {
                // Fsize must be a plain decimal number; any other non-empty text makes parseLong
                // throw NumberFormatException. The empty check only guards against an empty value.
                String size = SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()));
                tfsize.setText(size);
                tfsize2.setText(size);
            }
            // Both date rows are always hidden, so neither the shown card nor the saved one has a
            // date.
            dateline.setVisibility(View.GONE);
            dateline2.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(info.getType())) {
                // Only these five type values set a label. Any other value leaves the type view
                // with its layout text.
                switch (info.getType()) {
                    case "work":
                        type.setText(context.getString(R.string.str_space_204));
                        break;
                    case "photo":
                        type.setText(context.getString(R.string.str_space_202));
                        break;
                    case "video":
                        type.setText(context.getString(R.string.str_space_203));
                        break;
                    case "file":
                        type.setText(context.getString(R.string.str_space_205));
                        break;
                    case "link":
                        type.setText(context.getString(R.string.str_space_206));
                        break;
                }
            }
            // The sender falls back to the logged-in user's name. If nobody is logged in either,
            // the field keeps its layout text.
            if (!StringUtil.isEmpty(info.getSender_name())) {
                senderName.setText(info.getSender_name());
            } else {
                if (SpaceApplication.getInstance().getLoginInfo() != null) {
                    senderName.setText(SpaceApplication.getInstance().getLoginInfo().getName());
                }
            }
            SpannableString span = new SpannableString(context.getString(R.string.str_space_605));
            ForegroundColorSpan firstColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
            // The span colours characters 2 to 5 of str_space_605, with 6 exclusive. Any
            // translation of that string must be at least 6 characters long, or setSpan throws.
            span.setSpan(firstColor, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromsenderName.setText(span);
            // Appending "" turns total into a string for the format, so a numeric total such as 12
            // gives "12".
            total.setText(String.format(context.getString(R.string.str_space_589), info.getTotal() + ""));
            // Without a QR URL nothing is loaded and codeBitmap is never set by this popup, so the
            // confirm button can only report failure.
            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())) {
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(), linkCode, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only a successful, non-null load makes saving possible. Failure and
                        // cancel leave codeBitmap unchanged.
                        if (bitmap != null) {
                            // codeBitmap is a field shared by every popup this instance shows. A
                            // bitmap loaded by an earlier popup still counts here.
                            codeBitmap = bitmap;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }


        }
    }

    public void showSquareLinkCodePop4(Activity context, View rootview, SquareInfo info, int tabType) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code_4, null);
        initPopuWindow(context, pop, true, true);
        pop.measure(0, 0);
        popuWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.findViewById(R.id.dialog_webchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the poster share view opens, so it does not stay
                // on top of it.
                dismissPopuWindow();
                SpaceUtils.gotoShareQCodeView(context,info.getFlash_transfer_poster_url());
            }
        });
        TextView tvconfirm = (TextView) pop.findViewById(R.id.dialog_confirm);
        final View layout = pop.findViewById(R.id.ll_context2);
        pop.findViewById(R.id.ll_context);
        TextView title = (TextView) pop.findViewById(R.id.title);
        TextView tfsize = (TextView) pop.findViewById(R.id.tfsize);
        TextView title2 = (TextView) pop.findViewById(R.id.title2);
        TextView tfsize2 = (TextView) pop.findViewById(R.id.tfsize2);
        TextView dateline = (TextView) pop.findViewById(R.id.dateline);
        ImageView linkCode = (ImageView) pop.findViewById(R.id.link_code);
        TextView senderName = (TextView) pop.findViewById(R.id.sender_name);
        TextView type = (TextView) pop.findViewById(R.id.type);
        TextView fromsenderName = (TextView) pop.findViewById(R.id.from_sender_name);
        TextView dateline2 = (TextView) pop.findViewById(R.id.dateline2);
        TextView total = (TextView) pop.findViewById(R.id.total);
        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the other link-code popups: saving needs a loaded QR bitmap, and
                // the popup closes on either outcome.
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_qrcode()) && codeBitmap != null) {
                    ImageUtils.saveViewBitmap2(context,layout,info,tabType);
                } else {
                    DialogNewActivity.actionStart(context, "保存失败");
                }
                dismissPopuWindow();
            }
        });
        pop.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        if (info != null) {
            if (!StringUtil.isEmpty(info.getName())) {
                title.setText(info.getName());
                title2.setText(info.getName());
            }
            if (!StringUtil.isEmpty(info.getFsize())) {
                String size = SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()));
                tfsize.setText(size);
                tfsize2.setText(size);
            }
            dateline.setVisibility(View.GONE);
            dateline2.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(info.getType())) {
                switch (info.getType()) {
                    case "work":
                        type.setText(context.getString(R.string.str_space_204));
                        break;
                    case "photo":
                        type.setText(context.getString(R.string.str_space_202));
                        break;
                    case "video":
                        type.setText(context.getString(R.string.str_space_203));
                        break;
                    case "file":
                        type.setText(context.getString(R.string.str_space_205));
                        break;
                    case "link":
                        type.setText(context.getString(R.string.str_space_206));
                        break;
                }
            }
            if (!StringUtil.isEmpty(info.getSender_name())) {
                senderName.setText(info.getSender_name());
            } else {
                if (SpaceApplication.getInstance().getLoginInfo() != null) {
                    senderName.setText(SpaceApplication.getInstance().getLoginInfo().getName());
                }
            }
            SpannableString span = new SpannableString(context.getString(R.string.str_space_605));
            ForegroundColorSpan firstColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
            span.setSpan(firstColor, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromsenderName.setText(span);
            total.setText(String.format(context.getString(R.string.str_space_589), info.getTotal() + ""));
            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())) {
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(), linkCode, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            codeBitmap = bitmap;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }


        }
    }


    public void showSquareLinkCodePop5(Activity context, View rootview, CompaignSquareInfo info, int tabType) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code_5, null);
        initPopuWindow(context, pop, true, true);
        pop.measure(0, 0);
        popuWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.findViewById(R.id.dialog_webchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                // The poster URL is read when the button is tapped, from the info passed in when
                // the popup was shown.
                SpaceUtils.gotoShareQCodeView(context,info.getFlash_transfer_poster_url());
            }
        });
        TextView tvconfirm = (TextView) pop.findViewById(R.id.dialog_confirm);
        final View layout = pop.findViewById(R.id.ll_context2);
        pop.findViewById(R.id.ll_context);
        TextView title = (TextView) pop.findViewById(R.id.title);
        TextView tfsize = (TextView) pop.findViewById(R.id.tfsize);
        TextView title2 = (TextView) pop.findViewById(R.id.title2);
        TextView tfsize2 = (TextView) pop.findViewById(R.id.tfsize2);
        TextView dateline = (TextView) pop.findViewById(R.id.dateline);
        ImageView linkCode = (ImageView) pop.findViewById(R.id.link_code);
        TextView senderName = (TextView) pop.findViewById(R.id.sender_name);
        TextView type = (TextView) pop.findViewById(R.id.type);
        TextView fromsenderName = (TextView) pop.findViewById(R.id.from_sender_name);
        TextView dateline2 = (TextView) pop.findViewById(R.id.dateline2);
        TextView total = (TextView) pop.findViewById(R.id.total);
        pop.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This variant saves through saveViewBitmap3 because its data is a
                // CompaignSquareInfo, not a SquareInfo.
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_qrcode()) && codeBitmap != null) {
                    ImageUtils.saveViewBitmap3(context,layout,info,tabType);
                } else {
                    DialogNewActivity.actionStart(context, "保存失败");
                }
                dismissPopuWindow();
            }
        });
        if (info != null) {
            if (!StringUtil.isEmpty(info.getName())) {
                title.setText(info.getName());
                title2.setText(info.getName());
            }
            if (!StringUtil.isEmpty(info.getFsize())) {
                String size = SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()));
                tfsize.setText(size);
                tfsize2.setText(size);
            }
            dateline.setVisibility(View.GONE);
            dateline2.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(info.getType())) {
                switch (info.getType()) {
                    case "work":
                        type.setText(context.getString(R.string.str_space_204));
                        break;
                    case "photo":
                        type.setText(context.getString(R.string.str_space_202));
                        break;
                    case "video":
                        type.setText(context.getString(R.string.str_space_203));
                        break;
                    case "file":
                        type.setText(context.getString(R.string.str_space_205));
                        break;
                    case "link":
                        type.setText(context.getString(R.string.str_space_206));
                        break;
                }
            }
            if (!StringUtil.isEmpty(info.getSender_name())) {
                senderName.setText(info.getSender_name());
            } else {
                if (SpaceApplication.getInstance().getLoginInfo() != null) {
                    senderName.setText(SpaceApplication.getInstance().getLoginInfo().getName());
                }
            }
            SpannableString span = new SpannableString(context.getString(R.string.str_space_605));
            ForegroundColorSpan firstColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
            span.setSpan(firstColor, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromsenderName.setText(span);
            total.setText(String.format(context.getString(R.string.str_space_589), info.getTotal() + ""));
            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())) {
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(), linkCode, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            codeBitmap = bitmap;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }


        }
    }

    public void showFilefolderPopSubject(Context context, View rootview, IMoreView iMoreView,int tabType, int wXorPCorIphoneCreate, boolean isSystem) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_filefolder_detail_subject_1,
                null);

        initPopuWindow(context, pop, false, false);
        // The measured size of pop is needed by calculatePopWindowPos, so the measure must come
        // before the position is computed.
        pop.measure(0, 0);

        int[] pos = calculatePopWindowPos(rootview, pop);
        // The x position is moved 20 px left of the computed spot. The y position is used as
        // computed.
        pos[0] -= 20;
        // With TOP | START gravity, pos is taken as an offset from the top-left corner of the
        // window.
        popuWindow.showAtLocation(rootview, Gravity.TOP | Gravity.START, pos[0], pos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvCreate = (TextView) pop.findViewById(R.id.tvCreate);
        // System subjects cannot be edited or deleted, so those rows and their divider lines are
        // hidden. Both branches set visibility explicitly, so it does not depend on the layout's
        // defaults.
        if(!isSystem){
            pop.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
        }else {
            pop.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
            pop.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
            pop.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
            pop.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
        }
        pop.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every menu action dismisses the popup first, then calls back. A null iMoreView
                // closes the menu without doing anything.
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickShow();
                }
            }
        });
        pop.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickCreate();
                }
            }
        });
        pop.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });
        pop.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });
        pop.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });
        pop.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectModify();
                }
            }
        });
        pop.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectDelete();
                }
            }
        });
        pop.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });
        LinearLayout layout_switch = (LinearLayout) pop.findViewById(R.id.layout_switch);
        TextView tvSwitch = (TextView) pop.findViewById(R.id.tvSwtich);
        // create label and switch row depend on the tab shown
        switch (tabType) {
            case 1:
                tvCreate.setText("新建相册");
                layout_switch.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvCreate.setText("新建视频夹");
                layout_switch.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvCreate.setText("上传专辑");
                layout_switch.setVisibility(View.GONE);
                break;

            case 4:
                tvCreate.setText("新建文件夹");
                layout_switch.setVisibility(View.GONE);
                break;
            case 5:
                tvCreate.setText("上传外链");
                layout_switch.setVisibility(View.VISIBLE);
                break;
        }
    }

	/**
	 * tabType picks the search label and which rows appear. currentType picks which switch rows
	 * appear. A null iMoreView still shows the menu, but clicks only close it.
	 */
	public void showFileFolderPop5(final Context context, View view, final IMoreView iMoreView, final int tabType, final int currentType) {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_filefoler_detail_5, null);
		// 创建对象
		initPopuWindow(context, popView, false, false);

		// measure(0, 0) measures with UNSPECIFIED specs, so popView has a measured width and
		// height before calculatePopWindowPos reads them. This must stay ahead of that call.
		popView.measure(0, 0);
		int[] popPos = PopupWindowUtil.calculatePopWindowPos(view, popView);
		// Nudges the popup 20 raw pixels to the left (not dp), so the shift looks smaller on dense
		// screens. The same offset is used in every show method here.
		popPos[0] -= 20;
		// popuWindow is assigned by initPopuWindow above, so that call must come first or this
		// line has no window to show.
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置该属性
		// 弹出软件盘后，当
		// popupWindow 的EditText获得焦点显示在屏幕上
		popView.findViewById(R.id.tvMark).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the callback runs, so it is already gone if the
				// callback opens other UI.
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickMark();
				}
			}
		});
		popView.findViewById(R.id.tvMarkClear).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickMarkClear();
				}
			}
		});
		popView.findViewById(R.id.tvTips).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickTips();
				}
			}
		});
		popView.findViewById(R.id.tvSearch).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSearch();
				}
			}
		});
		popView.findViewById(R.id.tvSwtich).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch();
				}
			}
		});
		popView.findViewById(R.id.tvSwtich2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch2();
				}
			}
		});
        popView.findViewById(R.id.tvSwtich3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch3();
                }
            }
        });
        popView.findViewById(R.id.tvSubjectSort).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectSort();
                }
            }
        });

		// 控制显示
		final LinearLayout layout_switch = (LinearLayout) popView.findViewById(R.id.layout_switch);
		final LinearLayout layout_mark = (LinearLayout) popView.findViewById(R.id.layout_mark);
		final LinearLayout layout_switch_1 = (LinearLayout) popView.findViewById(R.id.layout_switch_1);
		final LinearLayout layout_switch_2 = (LinearLayout) popView.findViewById(R.id.layout_switch_2);
		final LinearLayout layout_switch_3 = (LinearLayout) popView.findViewById(R.id.layout_switch_3);
		final TextView tvSearch = (TextView) popView.findViewById(R.id.tvSearch);
		final TextView tvSwtich = (TextView) popView.findViewById(R.id.tvSwtich);
        final LinearLayout layout_subject_sort = (LinearLayout) popView.findViewById(R.id.layout_subject_sort);
		// This switch runs before the tabType switch. For tabs 3 and 4 the later switch hides
		// layout_switch_2 again, which this switch already hides in every branch.
		switch (currentType) {
			case 1:

				layout_switch_1.setVisibility(View.GONE);
				layout_switch_2.setVisibility(View.GONE);
				layout_switch_3.setVisibility(View.VISIBLE);
                layout_subject_sort.setVisibility(View.GONE);
				break;
			case 2:
				layout_switch_1.setVisibility(View.VISIBLE);
				layout_switch_2.setVisibility(View.GONE);
				layout_switch_3.setVisibility(View.VISIBLE);
                layout_subject_sort.setVisibility(View.GONE);
				break;
            case 3:
                layout_switch_1.setVisibility(View.VISIBLE);
                layout_switch_2.setVisibility(View.GONE);
                layout_switch_3.setVisibility(View.GONE);
                layout_subject_sort.setVisibility(View.VISIBLE);
                break;
			default:
				layout_switch_1.setVisibility(View.VISIBLE);
				layout_switch_2.setVisibility(View.GONE);
				layout_switch_3.setVisibility(View.VISIBLE);
                layout_subject_sort.setVisibility(View.GONE);
				break;
		}

		// 标签类型
		switch (tabType) {
			case 1:
				tvSearch.setText("搜索照片");
				layout_switch.setVisibility(View.VISIBLE);
				layout_mark.setVisibility(View.GONE);
				break;
			case 2:
				tvSearch.setText("搜索视频");
				layout_switch.setVisibility(View.VISIBLE);
				layout_mark.setVisibility(View.GONE);
				break;
			case 3:
				tvSearch.setText("搜索专辑");
				layout_switch_2.setVisibility(View.GONE);
				layout_mark.setVisibility(View.GONE);
				break;
			case 4:
				tvSearch.setText("搜索荣誉");
				layout_switch_2.setVisibility(View.GONE);
				layout_mark.setVisibility(View.GONE);
				break;
			case 5:
				tvSearch.setText("搜索外链");
				layout_switch.setVisibility(View.VISIBLE);
				layout_mark.setVisibility(View.GONE);
				break;
			case 6:
				tvSearch.setText("搜索文件");
				layout_switch.setVisibility(View.VISIBLE);
				layout_mark.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 更多
	 */
	@SuppressLint("InflateParams")
	public void showCompainPopMaster(final Context context, View view, final CompaignInfo info, final ICompaignViewNew albumView) {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_compain_detail, null);
		// 创建对象
		initPopuWindow(context, popView, false, false);

		popView.measure(0, 0);
		int[] popPos = PopupWindowUtil.calculatePopWindowPos(view, popView);
		popPos[0] -= 20;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置该属性
		// 弹出软件盘后，当
		// popupWindow 的EditText获得焦点显示在屏幕上

		TextView textView1 = (TextView) popView.findViewById(R.id.textView1);
		final TextView textView2 = (TextView) popView.findViewById(R.id.textView2);
		TextView textView3 = (TextView) popView.findViewById(R.id.textView3);
		TextView textView4 = (TextView) popView.findViewById(R.id.textView4);
		TextView textView5 = (TextView) popView.findViewById(R.id.textView5);
		final TextView textView6 = (TextView) popView.findViewById(R.id.textView6);
		TextView textView7 = (TextView) popView.findViewById(R.id.textView7);
		TextView textView8 = (TextView) popView.findViewById(R.id.textView8);
		// When info is null, rows 4, 5, 6 and 8 keep their visibility from the layout file.
		if (info != null) {
			if (info.isActivity_can_publish()) {
				popView.findViewById(R.id.layout_4).setVisibility(View.VISIBLE);
			} else {
				popView.findViewById(R.id.layout_4).setVisibility(View.GONE);
			}
			// If both pause and resume are allowed, the pause icon and text win, because pause is
			// checked first.
			if (info.isStatus_can_pause() || info.isStatus_can_resume()) {// 暂停、恢复
				popView.findViewById(R.id.layout_5).setVisibility(View.VISIBLE);
				if (info.isStatus_can_pause()) {
					Drawable topImg = context.getResources().getDrawable(R.drawable.icon_compaign_pause);
					topImg.setBounds(0, 0, topImg.getMinimumWidth(), topImg.getMinimumHeight());
					textView5.setCompoundDrawables(topImg, null, null, null);
					textView5.setText(context.getString(R.string.str_space_520));
				} else if (info.isStatus_can_resume()) {
					Drawable topImg = context.getResources().getDrawable(R.drawable.icon_compaign_resume);
					topImg.setBounds(0, 0, topImg.getMinimumWidth(), topImg.getMinimumHeight());
					textView5.setCompoundDrawables(topImg, null, null, null);
					textView5.setText(context.getString(R.string.str_space_521));
				}
			} else {
				popView.findViewById(R.id.layout_5).setVisibility(View.GONE);
			}
			if (info.isStatus_can_cancel()) {// 取消
				popView.findViewById(R.id.layout_6).setVisibility(View.VISIBLE);
			} else {
				popView.findViewById(R.id.layout_6).setVisibility(View.GONE);
			}

			if (info.isStatus_can_extend()) {// 延期
				popView.findViewById(R.id.layout_8).setVisibility(View.VISIBLE);
			} else {
				popView.findViewById(R.id.layout_8).setVisibility(View.GONE);
			}
		}

		popView.findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickMemberManage(info);
				}
			}
		});
		popView.findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickMemberManage(info);
				}
			}
		});
		// Each setOnClickListener replaces the listener set before it on the same view, so only
		// this last listener on textView1 is the one that runs.
		popView.findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickMemberManage(info);
				}
			}
		});
		popView.findViewById(R.id.textView2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickEditCompaign(info);
				}
			}
		});
		popView.findViewById(R.id.textView3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView != null && info != null) {
					albumView.clickChangeMaster(info);
				}
			}
		});
		popView.findViewById(R.id.textView4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				// The confirm dialog only calls the view on confirm. setOutTouchDismiss(false)
				// stops a touch outside the dialog from closing it.
				new Builder(context).setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (albumView != null && info != null) {
							albumView.clickPublishCompaign(info);
						}
					}
				}).setContent("您确定发布吗？").setOutTouchDismiss(false).create().show();
			}
		});
		popView.findViewById(R.id.textView5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				// If both pause and resume are allowed, the prompt text asks about resuming,
				// because content is overwritten below. The confirm action checks pause first, so
				// it pauses. If neither flag is set, the prompt is empty.
				String pause = "";
				if (info.isStatus_can_pause()) {
					pause = "您确定暂停吗？";
				}
				// 可恢复时优先提示恢复
				String content = pause;
				if (info.isStatus_can_resume()) {
					content = "您确定恢复吗？";
				}
				new Builder(context).setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (albumView != null && info != null) {
							// Pause is tried before resume, so when both flags are true only
							// clickPauseCompaign runs.
							if (info.isStatus_can_pause()) {
								albumView.clickPauseCompaign(info);
							} else if (info.isStatus_can_resume()) {
								albumView.clickResumeCompaign(info);
							}
						}
					}
				}).setContent(content).setOutTouchDismiss(false).create().show();
			}
		});
		popView.findViewById(R.id.textView6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				new Builder(context).setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (albumView != null && info != null) {
							albumView.clickCancelCompaign(info);
						}
					}
				}).setContent("您确定取消吗？").setOutTouchDismiss(false).create().show();
			}
		});
		popView.findViewById(R.id.textView7).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				new Builder(context).setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (albumView != null && info != null) {
							albumView.clickDeleteCompaign(info);
						}
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

			}
		});
		popView.findViewById(R.id.textView8).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				new Builder(context).setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (albumView != null && info != null) {
							albumView.clickExtendCopaign(info);
						}
					}
				}).setContent("您确定延期吗？").setOutTouchDismiss(false).create().show();

			}
		});
	}

	/**
	 * 更多2
	 */
	@SuppressLint("InflateParams")
	public void showCompainPop2(Context context, View view, final CompaignInfo info, final ICompaignViewNew albumView) {
		// Only textView1 (exit) is wired here. Any other items in this layout have no listener.
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_compain_detail_2, null);
		// 创建对象
		initPopuWindow(context, popView, false, false);

		popView.measure(0, 0);
		int[] popPos = PopupWindowUtil.calculatePopWindowPos(view, popView);
		popPos[0] -= 20;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置该属性
		// 弹出软件盘后，当
		// popupWindow 的EditText获得焦点显示在屏幕上

		popView.findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				new Builder(context).setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (albumView != null && info != null) {
							albumView.clickExitCompaign(info);
						}
					}
				}).setContent("您确定退出吗？").setOutTouchDismiss(false).create().show();

			}
		});
	}

	/**
	 * 成员管理
	 */
	@SuppressLint("InflateParams")
	public void showCompaignMemberMgrPop(Context context, View view, final OnClickListener listener) {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_compaign_member, null);
		// 创建对象
		initPopuWindow(context, popView, false, false);

		popView.measure(0, 0);
		int[] popPos = PopupWindowUtil.calculatePopWindowPos(view, popView);
		popPos[0] -= 20;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置该属性
		// 弹出软件盘后，当
		// popupWindow 的EditText获得焦点显示在屏幕上

		popView.findViewById(R.id.textView1).setOnClickListener(listener);
		popView.findViewById(R.id.textView2).setOnClickListener(listener);
	}

	/**
	 * 成员管理更多
	 */
	@SuppressLint("InflateParams")
	public void showCompaignMemberMorePop(final Context context, View view, final CompaignMemberInfo info, final ICompaignMemberView memberView, CompaignInfo compaignInfo) {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_compaign_member_more, null);
		// 创建对象
		initPopuWindow(context, popView, false, false);

		popView.measure(0, 0);
		int[] popPos = PopupWindowUtil.calculatePopWindowPos(view, popView);
		popPos[0] -= 20;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置该属性
		// 弹出软件盘后，当
		// popupWindow 的EditText获得焦点显示在屏幕上

		if (compaignInfo != null && !StringUtil.isEmpty(compaignInfo.getParticipation_id())) {
			popView.findViewById(R.id.textView1).setVisibility(View.GONE);
		}

		popView.findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes first, then removal waits for confirmation in the dialog.
				dismissPopuWindow();
				new Builder(context).setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (memberView != null && info != null) {
							memberView.clickMemberRemove(info);
						}
					}
				}).setContent("您确定移除吗？").setOutTouchDismiss(false).create().show();

			}
		});
		popView.findViewById(R.id.textView2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing the remark opens without a confirm dialog, unlike removal.
				dismissPopuWindow();
				if (memberView != null && info != null) {
					memberView.clickMemberModifyRemark(info);
				}
			}
		});
	}

    /**
     * Shows the action popup for one square item, placed next to anchorView. postion is passed
     * back unchanged to every callback so the caller can find the row. isFromMyManage adds the
     * hide and delete-comment entries and forces delete on.
     */
    public void showCompaignSquarePop(int postion,
            final Context context,
            View anchorView,
            final CompaignSquareInfo info,
            final ICompaignSquareViewNew showViewNew,
            boolean isFromMyManage) {

        View convertView = LayoutInflater.from(context).inflate(R.layout.pop_compaign_square_detail_1, null);
        // showAtLocation is called on popuWindow right after this, so the window must be set up
        // here before the measure and show steps.
        initPopuWindow(context, convertView, false, false);

        // The content is measured with UNSPECIFIED specs before positioning, so
        // calculatePopWindowPos sees the view's natural size rather than zero.
        convertView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] location = calculatePopWindowPos(anchorView, convertView);
        // This offset is in raw pixels, not dp, so the visible shift changes with screen density.
        // For example, a computed x of 300 becomes 280.
        location[0] -= 20;
        // With TOP | START, the x and y values are offsets from the top-left of the window, not
        // from the anchor.
        popuWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, location[0], location[1]);
        // The soft input mode is applied after the window is already showing.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final TextView tvFollow = (TextView) convertView.findViewById(R.id.tvFollow);

        if (info.isIs_followed()) {
            tvFollow.setText("取消关注");
        } else {
            tvFollow.setText("关注TA");
        }

        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

        boolean isShowDeleteMenu = false;

        // The delete, recall and resend entries are shown only when both suids are non-empty and
        // equal. With no login info, or an empty suid on either side, they stay hidden.
        if (loginInfo != null && !StringUtil.isEmpty(loginInfo.getSuid())
                && !StringUtil.isEmpty(info.getSender_suid())
                && loginInfo.getSuid().equals(info.getSender_suid())) {
            isShowDeleteMenu = true;
        }

        if (isShowDeleteMenu) {
            convertView.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);

            // Recall and resend are exclusive: a recalled item offers resend, and any other item
            // offers recall.
            if (info.isIs_recalled()) {
                convertView.findViewById(R.id.layout_recall).setVisibility(View.GONE);
                convertView.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.layout_recall).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.layout_resend).setVisibility(View.GONE);
            }
        } else {
            convertView.findViewById(R.id.layout_delete).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_recall).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_resend).setVisibility(View.GONE);
        }

        tvFollow.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the callback runs, so anything the
                        // callback opens appears without this popup on top. The null checks are
                        // repeated at click time because the callback runs later.
                        dismissPopuWindow();

                        if (showViewNew != null && info != null) {
                            showViewNew.clickFollow(postion, info);
                        }
                    }
                });

        final TextView tvPraise = (TextView) convertView.findViewById(R.id.tvPraise);

        if (info.isIs_liked()) {
            tvPraise.setText("取消赞");
        } else {
            tvPraise.setText("点赞");
        }

        tvPraise.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (showViewNew != null && info != null) {
                            showViewNew.clickPraise(postion, info);
                        }
                    }
                });

        convertView.findViewById(R.id.tvComment).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();

                        if (showViewNew != null && info != null) {
                            showViewNew.clickComment(postion, info);
                        }
                    }
                });

        convertView.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (showViewNew != null && info != null) {
                            // Delete goes through a two-button confirm dialog. clickDelete runs
                            // only from its confirm button.
                            new CommonDialogNew2.Builder(context).setContent("您确定删除吗?").setIsCouple(true)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showViewNew.clickDelete(postion, info);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });

        convertView.findViewById(R.id.tvSave).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (showViewNew != null && info != null){

                            String saveMsg = "您确定收录吗?";

                            // An item already saved gets a different prompt, but confirming still
                            // calls clickSave again.
                            if (info.isIs_saved()) {
                                saveMsg = "您之前已经收录成功，确定重新收录吗?";
                            }

                            new CommonDialogNew2.Builder(context).setContent(saveMsg).setIsCouple(true)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showViewNew.clickSave(postion, info);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });

        convertView.findViewById(R.id.tvShare).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (showViewNew != null && info != null) {
                            showViewNew.clickShare(postion, info);
                        }
                    }
                });

        convertView.findViewById(R.id.layout_recall).setOnClickListener(new OnClickListener() {@Override
            public void onClick(View v) {
                dismissPopuWindow();

                // Recall asks for confirmation in a dialog that a touch outside cannot dismiss.
                // The callback runs only on confirm.
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickRecall(postion, info);
                        }
                    }
                }).setContent("您确定撤回吗？").setOutTouchDismiss(false).create().show();
            }
        });

        convertView.findViewById(R.id.layout_resend).setOnClickListener(new OnClickListener() {@Override
            public void onClick(View v) {
                dismissPopuWindow();

                // Resend uses the same non-dismissable confirm flow as recall.
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickResend(postion, info);
                        }
                    }
                }).setContent("您确定重发吗？").setOutTouchDismiss(false).create().show();
            }
        });

        LinearLayout layoutHidden = (LinearLayout) convertView.findViewById(R.id.layout_hidden);

        LinearLayout layoutDeleteComment = (LinearLayout) convertView.findViewById(R.id.layout_delete_comment);

        // A missing auditor flag reads as false, so hiding stays off unless the preference was
        // written as true.
        boolean isAuditor = SharedPrefrenceUtil.getInstance(context).getBoolean("ccSquare_auditor", false);

        // This runs after the owner check above, so from the manage screen layout_delete is shown
        // whatever the owner check decided. Recall and resend keep the visibility set earlier.
        if (isFromMyManage) {

            convertView.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);

            // Hiding is offered only to auditors, and only for an item that is neither recalled
            // nor already hidden by the master.
            if (isAuditor && !info.isIs_recalled() && !info.isis_hidden_by_master()) {
                layoutHidden.setVisibility(View.VISIBLE);
            } else {
                layoutHidden.setVisibility(View.GONE);
            }

            // A null or empty comment list hides the delete-comment entry.
            if (info.getComment_list() != null && info.getComment_list().size() > 0) {
                layoutDeleteComment.setVisibility(View.VISIBLE);
            } else {
                layoutDeleteComment.setVisibility(View.GONE);
            }

        } else {// 不能屏蔽和删除留言

            layoutHidden.setVisibility(View.GONE);
            layoutDeleteComment.setVisibility(View.GONE);

            layoutHidden.setVisibility(View.GONE);

        }

        layoutHidden.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();

                // Hiding also needs confirmation in a dialog that a touch outside cannot close.
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickHidden(postion, info);
                        }
                    }
                }).setContent("您确定屏蔽吗？").setOutTouchDismiss(false).create().show();

            }
        });

        layoutDeleteComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike delete, deleting comments calls back at once with no confirm dialog.
                dismissPopuWindow();

                if (showViewNew != null && info != null) {
                    showViewNew.clickDeleteComment(postion, info);
                }
            }
        });

    }

    /**
     * 显示社区活动精选
     */
    public void showCompaignSquareMorePop(final Context context, final CompaignInfo info,View anchorView, final ICompaignViewNew albumView, OnClickListener listener){

        View convertView = LayoutInflater.from(context).inflate(R.layout.pop_compaign_square_more, null);

        initPopuWindow(context, convertView, false, false);

        convertView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] location = calculatePopWindowPos(anchorView, convertView);

        // This is a raw-pixel shift of 40 to the left, twice the one used for the square item
        // popup. For example, a computed x of 300 becomes 260.
        location[0] -= 40;

        popuWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The same listener receives clicks from all six views, so it must switch on v.getId().
        convertView.findViewById(R.id.tvPublish).setOnClickListener(listener);
        convertView.findViewById(R.id.tvShare).setOnClickListener(listener);
        convertView.findViewById(R.id.tvFollow).setOnClickListener(listener);
        convertView.findViewById(R.id.tvSearch).setOnClickListener(listener);
        convertView.findViewById(R.id.tvTips).setOnClickListener(listener);
        convertView.findViewById(R.id.tvMembers).setOnClickListener(listener);

        // 成员管理
        final TextView textView1 = (TextView)convertView.findViewById(R.id.textView1);
        // 编辑精选
        final TextView textView2 = (TextView)convertView.findViewById(R.id.textView2);
        // 换管家
        final TextView textView3 = (TextView)convertView.findViewById(R.id.textView3);
        // 发布
        final TextView textView4 = (TextView)convertView.findViewById(R.id.textView4);
        // 暂停／恢复
        final TextView textView5 = (TextView)convertView.findViewById(R.id.textView5);
        // 取消
        final TextView textView6 = (TextView)convertView.findViewById(R.id.textView6);
        // 删除
        final TextView textView7 = (TextView)convertView.findViewById(R.id.textView7);
        // 延期
        final TextView textView8 = (TextView)convertView.findViewById(R.id.textView8);

        // With a null info, only the six shared entries get handlers. The master, exit and status
        // rows keep their layout-default visibility and do nothing when clicked.
        if (null != info){
            // The master sees the status rows (4, 5, 6, 8), each gated by its own flag. The master
            // block and the member exit row are hidden.
            if (info.isIs_master()){
                convertView.findViewById(R.id.layout_master).setVisibility(View.GONE);
                convertView.findViewById(R.id.layout_member_exit).setVisibility(View.GONE);

                if (info.isActivity_can_publish()){
                    convertView.findViewById(R.id.layout_4).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.layout_4).setVisibility(View.GONE);
                }

                if (info.isStatus_can_pause()|| info.isStatus_can_resume ()){
                    convertView.findViewById(R.id.layout_5).setVisibility(View.VISIBLE);
                    // When both pause and resume are allowed, the icon and label show pause.
                    if (info.isStatus_can_pause ()){
                        // setCompoundDrawables draws the icon using its own bounds, so the bounds
                        // must be set first. Without setBounds the icon would have zero size and
                        // not show. getMinimumWidth/Height give the drawable's natural size.
                        Drawable img = context.getResources().getDrawable(R.drawable.icon_compaign_pause);
                        img.setBounds(0,0, img.getMinimumWidth(), img.getMinimumHeight());
                        textView5.setCompoundDrawables(img,null,null,null);
                        textView5.setText(context.getString(R.string.str_space_520));
                    } else if (info.isStatus_can_resume ()){
                        Drawable img = context.getResources().getDrawable(R.drawable.icon_compaign_resume);
                        img.setBounds(0,0, img.getMinimumWidth(), img.getMinimumHeight());
                        textView5.setCompoundDrawables(img,null,null,null);
                        textView5.setText(context.getString(R.string.str_space_521));
                    }
                } else {
                    convertView.findViewById(R.id.layout_5).setVisibility(View.GONE);
                }

                if (info.isStatus_can_cancel()){
                    convertView.findViewById(R.id.layout_6).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.layout_6).setVisibility(View.GONE);
                }

                if (info.isStatus_can_extend()){
                    convertView.findViewById(R.id.layout_8).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.layout_8).setVisibility(View.GONE);
                }

            } else {
                // A non-master sees only the exit row among the role-specific entries. Rows 4 to 8
                // keep their layout defaults.
                convertView.findViewById(R.id.layout_master).setVisibility(View.GONE);
                convertView.findViewById(R.id.layout_member_exit).setVisibility(View.VISIBLE);
            }

            // 成员管理
            convertView.findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (albumView != null && info != null){
                        albumView.clickMemberManage (info);
                    }
                }
            });

            convertView.findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (albumView != null && info != null){
                        albumView.clickMemberManage (info);
                    }
                }
            });

            convertView.findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (albumView != null && info != null){
                        albumView.clickMemberManage (info);
                    }
                }
            });

            // 编辑精选
            convertView.findViewById(R.id.textView2).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (albumView != null && info != null){
                        albumView.clickEditCompaign (info);
                    }
                }
            });

            // 换管家
            convertView.findViewById(R.id.textView3).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    if (albumView != null && info != null){
                        albumView.clickChangeMaster (info);
                    }
                }
            });

            // 发布
            convertView.findViewById(R.id.textView4).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    // Publish runs only after confirmation, in a dialog that a touch outside
                    // cannot dismiss.
                    new CommonDialogNew2.Builder(context).setOnConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (albumView != null && info != null) {
                                albumView.clickPublishCompaign (info);
                            }
                        }
                    }).setContent("您确定发布吗？").setOutTouchDismiss(false).create().show();
                }
            });

            // 暂停／恢复
            convertView.findViewById(R.id.textView5).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    // The prompt is chosen at click time from the current flags. With neither flag
                    // set, the dialog content is empty.
                    String pauseMsg = "";
                    if (info.isStatus_can_pause()) {
                        pauseMsg = "您确定暂停吗？";
                    }
                    if (info.isStatus_can_resume()){
                        pauseMsg = "您确定恢复吗？";
                    }

                    new CommonDialogNew2.Builder(context).setOnConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (albumView != null && info != null) {
                                // At confirm time, pause is checked before resume, so when both
                                // flags are set the pause action runs.
                                if (info.isStatus_can_pause()){
                                    albumView.clickPauseCompaign (info);
                                } else if (info.isStatus_can_resume()){
                                    albumView.clickResumeCompaign (info);
                                }
                            }
                        }
                    }).setContent(pauseMsg).setOutTouchDismiss(false).create().show();
                }
            });

            // 取消
            convertView.findViewById(R.id.textView6).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    new CommonDialogNew2.Builder(context).setOnConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (albumView != null && info != null) {
                                albumView.clickCancelCompaign (info);
                            }
                        }
                    }).setContent("您确定取消吗？").setOutTouchDismiss(false).create().show();
                }
            });

            // 删除
            convertView.findViewById(R.id.textView7).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    new CommonDialogNew2.Builder(context).setOnConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (albumView != null && info != null) {
                                albumView.clickDeleteCompaign (info);
                            }
                        }
                    }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
                }
            });

            // 延期
            convertView.findViewById(R.id.textView8).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    // Extend follows the same confirm-then-callback pattern as the other status
                    // actions.
                    new CommonDialogNew2.Builder(context).setOnConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (albumView != null && info != null) {
                                albumView.clickExtendCopaign (info);
                            }
                        }
                    }).setContent("您确定延期吗？").setOutTouchDismiss(false).create().show();
                }
            });

            // 退出
            convertView.findViewById(R.id.textViewExit).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();

                    // Exit needs confirmation. The exit row is visible only for non-masters when
                    // info is non-null.
                    new CommonDialogNew2.Builder(context).setOnConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (albumView != null && info != null) {
                                albumView.clickExitCompaign (info);
                            }
                        }
                    }).setContent("您确定退出吗？").setOutTouchDismiss(false).create().show();
                }
            });

        }

    }

    /**
     * 社区共享码弹框
     */
    public void showCommunityCompaignCode(final Context context, View anchorView, final CommunityCompaignCodeBean compaignCodeBean, CommunityBean communityBean){
        View convertView = LayoutInflater.from(context).inflate(R.layout.pop_community_compaign_code, null);

        // This popup is set up with both flags true, unlike the anchored action popups, which pass
        // false.
        initPopuWindow(context, convertView, true, true);

        // The measure here does not affect placement, because the popup is centred rather than
        // positioned from the content size.
        convertView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The popup is centred on screen. anchorView only supplies the window to attach to, and
        // its position is ignored.
        popuWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final TextView btnCancel = (TextView)convertView.findViewById(R.id.dialog_cancel);

        final TextView btnSure = (TextView)convertView.findViewById(R.id.dialog_confirm);

        final TextView tvCommunityName = (TextView)convertView.findViewById(R.id.tv_community_name);

        final TextView tvCompaignCode = (TextView)convertView.findViewById(R.id.tv_compaign_code);

        final TextView tvExpireAt = (TextView)convertView.findViewById(R.id.tv_expire_at);

        // A null bean or empty name leaves whatever text the layout defines.
        if (communityBean != null && !StringUtil.isEmpty(communityBean.getName())){
            tvCommunityName.setText(communityBean.getName());
        }

        if (compaignCodeBean != null){
            if (!StringUtil.isEmpty(compaignCodeBean.getCode())){
                tvCompaignCode.setText(compaignCodeBean.getCode());
            }
            // The expiry view is filled from create_at through DateUtil.getTimeStr7. An empty
            // create_at leaves the layout text.
            if (!StringUtil.isEmpty(compaignCodeBean.getCreate_at())){
                tvExpireAt.setText(DateUtil.getTimeStr7(compaignCodeBean.getCreate_at()));
            }
        }

        // Cancel only closes the popup and copies nothing.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });

        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty code is copied. Either way the popup closes, so confirm always
                // dismisses.
                if (compaignCodeBean != null && !StringUtil.isEmpty(compaignCodeBean.getCode())){
                    SpaceUtils.copyContent(context,compaignCodeBean.getCode());
                }
                dismissPopuWindow();
            }
        });

    }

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

	/**
	 * 收集详情操作弹框
	 */
	public void showCollectionPop2(final Context context, View anchor, final CollectionBean bean, final ICollectView collectView, int ruleType) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_collection_detail_2, null);
		initPopuWindow(context, view, false, false);
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Position comes from the measured popup size, so measure must run before this call; the
		// extra 20 shifts the popup 20px further left.
		int[] position = calculatePopWindowPos(anchor, view);
		position[0] -= 20;
		popuWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP, position[0], position[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		LinearLayout layoutModify = view.findViewById(R.id.layout_modify);//修改
		if (ruleType == 1) {
			view.findViewById(R.id.layout_webchat).setVisibility(View.VISIBLE);//分享
		} else {
			view.findViewById(R.id.layout_webchat).setVisibility(View.GONE);//分享
		}
		// With a null bean or empty status the modify row keeps its layout default visibility.
		if (bean != null && !StringUtil.isEmpty(bean.getStatus())) {
			if (!bean.getStatus().equals("已过期")) {
				layoutModify.setVisibility(View.VISIBLE);
			} else {
				layoutModify.setVisibility(View.GONE);
			}
		}
		view.findViewById(R.id.tvWebchat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (collectView != null && bean != null) {
					collectView.clickShare(bean);
				}
			}
		});
		view.findViewById(R.id.tvModify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (collectView != null && bean != null) {
					collectView.clickModify(bean);
				}
			}
		});
		view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (collectView != null && bean != null) {
					collectView.clickSave(bean);
				}
			}
		});
		view.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				// The popup is dismissed before the confirm dialog appears; the delete action runs
				// only on confirm, and touching outside does not close the dialog.
				new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (collectView != null && bean != null) {
							collectView.clickDelete(bean);
						}
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
			}
		});
	}

	/**
	 * 收集提交用户管理弹框
	 */
	public void showCollectionSubmitUserMgrPop(final Context context, View anchor, View.OnClickListener onClickListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_collection_submit_user_1, null);
		initPopuWindow(context, view, false, false);
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Right-aligns the popup with the anchor: x offset = anchor width minus popup width, minus
		// 10. E.g. anchor 100, popup 300 gives -210.
		popuWindow.showAsDropDown(anchor, -view.getMeasuredWidth() + anchor.getWidth() - 10, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Both rows share one listener, so the caller tells them apart by the clicked view's id.
		view.findViewById(R.id.tvSave).setOnClickListener(onClickListener);
		view.findViewById(R.id.tvDelete).setOnClickListener(onClickListener);
	}

	/**
	 * 通知详情操作弹框，按状态显示可用操作
	 */
	public void showCommunicatePop2(final Context context, View anchor, final CommunicateBean bean, final ICommunicateView communicateView, int ruleType) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_communicate_detail_2, null);
		initPopuWindow(context, view, false, false);
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] position = calculatePopWindowPos(anchor, view);
		position[0] -= 20;
		popuWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP, position[0], position[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		LinearLayout layoutModify = view.findViewById(R.id.layout_modify);//修改
		LinearLayout layoutPause = view.findViewById(R.id.layout_pause);//暂停
		LinearLayout layoutResume = view.findViewById(R.id.layout_resume);//恢复
		LinearLayout layoutDelay = view.findViewById(R.id.layout_delay);//续延
		LinearLayout layoutDelete = view.findViewById(R.id.layout_delete);//删除
		LinearLayout layoutWebchat = view.findViewById(R.id.layout_webchat);//分享
		LinearLayout layoutOpen = view.findViewById(R.id.layout_open);//打开
		layoutOpen.setVisibility(View.VISIBLE);
		// With a null bean or an empty status the switch and every click listener below are
		// skipped, so only the open row is forced visible and no button responds.
		if (bean != null && !StringUtil.isEmpty(bean.getStatus())) {
			switch (bean.getStatus()) {
				case "进行中":
					layoutModify.setVisibility(View.VISIBLE);
					layoutWebchat.setVisibility(View.VISIBLE);
					layoutPause.setVisibility(View.VISIBLE);
					layoutResume.setVisibility(View.GONE);
					layoutDelay.setVisibility(View.VISIBLE);
					layoutDelete.setVisibility(View.GONE);
					break;
				case "暂停":
					layoutModify.setVisibility(View.VISIBLE);
					layoutWebchat.setVisibility(View.VISIBLE);
					layoutPause.setVisibility(View.GONE);
					layoutResume.setVisibility(View.VISIBLE);
					layoutDelay.setVisibility(View.VISIBLE);
					layoutDelete.setVisibility(View.GONE);
					break;
				case "逾期":
					layoutModify.setVisibility(View.GONE);
					layoutWebchat.setVisibility(View.VISIBLE);
					layoutPause.setVisibility(View.GONE);
					layoutResume.setVisibility(View.GONE);
					layoutDelay.setVisibility(View.VISIBLE);
					layoutDelete.setVisibility(View.VISIBLE);
					break;
				case "未开始":
					layoutModify.setVisibility(View.VISIBLE);
					layoutWebchat.setVisibility(View.GONE);
					layoutPause.setVisibility(View.GONE);
					layoutResume.setVisibility(View.GONE);
					layoutDelay.setVisibility(View.GONE);
					layoutDelete.setVisibility(View.VISIBLE);
					break;
				case "未创建":
				// Unknown statuses fall through to the same rows as 未创建: modify and delete shown,
				// share, pause, resume and delay hidden.
				default:
					layoutModify.setVisibility(View.VISIBLE);
					layoutWebchat.setVisibility(View.GONE);
					layoutPause.setVisibility(View.GONE);
					layoutResume.setVisibility(View.GONE);
					layoutDelay.setVisibility(View.GONE);
					layoutDelete.setVisibility(View.VISIBLE);
					break;

			}
			view.findViewById(R.id.tvOpen).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (communicateView != null && bean != null) {
						communicateView.clickOpen(bean);
					}
				}
			});
			view.findViewById(R.id.tvWebchat).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (communicateView != null && bean != null) {
						communicateView.clickShare(bean);
					}
				}
			});
			view.findViewById(R.id.tvManage).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (communicateView != null && bean != null) {
						communicateView.clickManage(bean);
					}
				}
			});
			view.findViewById(R.id.tvModify).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (communicateView != null && bean != null) {
						communicateView.clickModify(bean);
					}
				}
			});
			view.findViewById(R.id.tvPause).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					// Pause, resume, delay and delete each ask for confirmation first; open,
					// share, manage and modify act at once.
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (communicateView != null && bean != null) {
								communicateView.clickPause(bean);
							}
						}
					}).setContent("您确定暂停吗？").setOutTouchDismiss(false).create().show();
				}
			});
			view.findViewById(R.id.tvResume).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (communicateView != null && bean != null) {
								communicateView.clickResume(bean);
							}
						}
					}).setContent("您确定恢复吗？").setOutTouchDismiss(false).create().show();
				}
			});
			view.findViewById(R.id.tvDelay).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (communicateView != null && bean != null) {
								communicateView.clickDelay(bean);
							}
						}
					}).setContent("您确定续延吗？").setOutTouchDismiss(false).create().show();
				}
			});
			// tvManage is bound a second time with the same action; this listener replaces the one
			// set above.
			view.findViewById(R.id.tvManage).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (communicateView != null && bean != null) {
						communicateView.clickManage(bean);
					}
				}
			});
			view.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (communicateView != null && bean != null) {
								communicateView.clickDelete(bean);
							}
						}
					}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
				}
			});
		}
	}

	/**
	 * 通知管理弹框
	 */
	public void showCommunicateMgrPop(final Context context, View anchor, View.OnClickListener onClickListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_communicate_detail_1, null);
		initPopuWindow(context, view, false, false);
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popuWindow.showAsDropDown(anchor, -view.getMeasuredWidth() + anchor.getWidth() - 10, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		view.findViewById(R.id.tvTips).setOnClickListener(onClickListener);
	}

	/**
	 * 包管理弹框
	 */
	public void showPackageMgrPop(final Context context, View anchor, View.OnClickListener onClickListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_package_detail_1, null);
		initPopuWindow(context, view, false, false);
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popuWindow.showAsDropDown(anchor, -view.getMeasuredWidth() + anchor.getWidth() - 10, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		view.findViewById(R.id.tvTips).setOnClickListener(onClickListener);
	}

	public void showResourceTypePop(final Context context, View anchor, String t, ResourcesTypeListener listener) {
		// type is shared across calls, so it is reset before every show. It is not set from t, so
		// if the user confirms without touching the group, "text" is reported even when t
		// pre-checked another button.
		type = "text";
		View view = LayoutInflater.from(context).inflate(R.layout.pop_resources_type, null);
		// Unlike the other popups this one is created with both flags set to true and shown
		// centred rather than beside the anchor.
		initPopuWindow(context, view, true, true);
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popuWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvContent = view.findViewById(R.id.content);
		// The close button also reports the current type before dismissing, just like OK, so
		// closing is not a cancel; only btnCancel dismisses without calling the listener.
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.clickType(type);
				}
				dismissPopuWindow();
			}
		});
		RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
		RadioButton btn1 = view.findViewById(R.id.btn_1);
		RadioButton btn2 = view.findViewById(R.id.btn_2);
		RadioButton btn3 = view.findViewById(R.id.btn_3);
		RadioButton btn4 = view.findViewById(R.id.btn_4);
		RadioButton btn5 = view.findViewById(R.id.btn_5);
		RadioButton btn6 = view.findViewById(R.id.btn_6);
		RadioButton btn7 = view.findViewById(R.id.btn_7);
		// The tag is first mapped to an index and the index to a button: 3 -> btn_1 (text), 4 ->
		// btn_2 (photo), 5 -> btn_3 (video), 1 -> btn_4 (file), 2 -> btn_5 (link), 6 -> btn_6
		// (internal_link), 0 -> btn_7 (mini_program). Keep both switches and the checked-change
		// listener below in step when adding a type.
		int result = -1;
		// A null t throws NullPointerException here, since switch on a String calls hashCode; an
		// unknown value leaves result at -1 and no button is checked.
		switch (t) {
			case "text":
				result = 3;
				break;
			case "photo":
				result = 4;
				break;
			case "video":
				result = 5;
				break;
			case "file":
				result = 1;
				break;
			case "link":
				result = 2;
				break;
			case "internal_link":
				result = 6;
				break;
			case "mini_program":
				result = 0;
				break;
			default:
				break;
		}
		if (result != -1) {
			switch (result) {
				case 0:
					btn7.setChecked(true);
					break;
				case 1:
					btn4.setChecked(true);
					break;
				case 2:
					btn5.setChecked(true);
					break;
				case 3:
					btn1.setChecked(true);
					break;
				case 4:
					btn2.setChecked(true);
					break;
				case 5:
					btn3.setChecked(true);
					break;
				case 6:
					btn6.setChecked(true);
					break;
			}
		}
		// The listener is attached after the initial setChecked, so pre-checking does not write
		// type; only a user's change does.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.btn_1) {
					type = "text";
				} else if (checkedId == R.id.btn_2) {
					type = "photo";
				} else if (checkedId == R.id.btn_3) {
					type = "video";
				} else if (checkedId == R.id.btn_4) {
					type = "file";
				} else if (checkedId == R.id.btn_5) {
					type = "link";
				} else if (checkedId == R.id.btn_6) {
					type = "internal_link";
				} else if (checkedId == R.id.btn_7) {
					type = "mini_program";
				}
			}
		});
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});
		view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.clickType(type);
				}
				dismissPopuWindow();
				// Reset after dismissing so the next show starts from "text" even if it is not
				// reset on entry.
				type = "text";
			}
		});
	}

	/**
	 * Action menu for one resource item. Which rows are visible depends on the item's publish
	 * status and its square flag. Every action hands the bean to resourcesView, and only when both
	 * the view and the bean are non-null.
	 */
	public void showResourcePop(final Context context, View anchor, final ResourcesBean resourcesBean, final IResourcesView resourcesView) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_resource_detail_1, null);
		initPopuWindow(context, contentView, false, false);
		// Both measure specs are 0 (UNSPECIFIED), so the view reports its natural size.
		// Positioning needs that size before the popup is shown.
		contentView.measure(0, 0);
		int[] temp = calculatePopWindowPos(anchor, contentView);
		// Nudges the popup 20 px further left than the computed position.
		temp[0] -= 20;
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, temp[0], temp[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		LinearLayout layoutRecall = (LinearLayout) contentView.findViewById(R.id.layout_recall);
		LinearLayout layoutResend = (LinearLayout) contentView.findViewById(R.id.layout_resend);
		LinearLayout layoutSquareShare = (LinearLayout) contentView.findViewById(R.id.layout_square_share);
		LinearLayout layoutSquareRecall = (LinearLayout) contentView.findViewById(R.id.layout_square_recall);
		TextView tvResend = (TextView) contentView.findViewById(R.id.tvResend);
		TextView tvMode = (TextView) contentView.findViewById(R.id.tvMode);
		// A null bean or empty status hides both recall and resend. The square share and recall
		// rows then keep whatever the layout declares. A status matching none of the three cases
		// below also leaves the rows as declared.
		if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getStatus())) {
			String status = resourcesBean.getStatus();
			switch (status) {
				// Unpublished: offer publish only.
				case "未发布": {
					layoutRecall.setVisibility(View.GONE);
					layoutResend.setVisibility(View.VISIBLE);
					tvResend.setText("发布");
				}
				break;
				// Published: offer recall only.
				case "已发布": {
					layoutRecall.setVisibility(View.VISIBLE);
					layoutResend.setVisibility(View.GONE);
				}
				break;
				// Recalled: offer republish, reusing the resend row.
				case "已撤回": {
					layoutRecall.setVisibility(View.GONE);
					layoutResend.setVisibility(View.VISIBLE);
					tvResend.setText("重新发布");
				}
				break;
			}
			// Exactly one of share-to-square and recall-from-square is visible, chosen by whether
			// the item is already on the square.
			if (resourcesBean.isIs_send_to_square()) {
				layoutSquareShare.setVisibility(View.GONE);
				layoutSquareRecall.setVisibility(View.VISIBLE);
			} else {
				layoutSquareShare.setVisibility(View.VISIBLE);
				layoutSquareRecall.setVisibility(View.GONE);
			}
		}else{
			layoutRecall.setVisibility(View.GONE);
			layoutResend.setVisibility(View.GONE);
		}
		contentView.findViewById(R.id.tvRecallSquare).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The menu closes before the callback runs, so nothing the callback opens ends up
				// under the menu.
				dismissPopuWindow();
				if (resourcesView != null && resourcesBean != null) {
					resourcesView.clickRecallSquare(resourcesBean);
				}
			}
		});
		contentView.findViewById(R.id.tvEditContent).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (resourcesView != null && resourcesBean != null) {
					resourcesView.clickModifyContent(resourcesBean);
				}
			}
		});
		contentView.findViewById(R.id.tvShareWebchat).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (resourcesView != null && resourcesBean != null) {
					resourcesView.clickShareWebchat(resourcesBean);
				}
			}
		});
		contentView.findViewById(R.id.tvMode).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				// The prompt names the mode being switched to. If downloads are allowed now, it
				// asks about switching to viewing mode, otherwise to download mode.
				String msg = "您确定要切换";
				if(resourcesBean != null){
					msg = resourcesBean.isAllow_download() ? msg + "阅览模式" : msg + "下载模式";
				}
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && resourcesBean != null) {
							resourcesView.clickMode(resourcesBean);
						}
					}
				}).setContent(msg + "吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
		contentView.findViewById(R.id.tvShare).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (resourcesView != null && resourcesBean != null) {
					resourcesView.clickShare(resourcesBean);
				}
			}
		});
		contentView.findViewById(R.id.tvEdit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (resourcesView != null && resourcesBean != null) {
					resourcesView.clickModify(resourcesBean);
				}
			}
		});
		contentView.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && resourcesBean != null) {
							resourcesView.clickDelete(resourcesBean);
						}
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
		contentView.findViewById(R.id.tvRecall).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && resourcesBean != null) {
							resourcesView.clickRecall(resourcesBean);
						}
					}
				}).setContent("您确定撤回吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
		// This row is visible only for the unpublished and recalled statuses, so only those two
		// get a prompt text.
		contentView.findViewById(R.id.tvResend).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				String text = "";
				switch (resourcesBean.getStatus()) {
					case "未发布":
						text = "您确定发布吗？";
						break;
					case "已撤回":
						text = "您确定重新发布吗？";
						break;
				}
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && resourcesBean != null) {
							resourcesView.clickResend(resourcesBean);
						}
					}
				}).setContent(text).setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
	}
    
    /**
     * Menu for a paragraph: delete, move to top or end, and move one step forward or back. Each
     * one asks for confirmation first.
     */
    public void showResourcePop2(final Context context, View anchor, final ResourcesParagraphBean paragraphBean, final IResourcesView resourcesView) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_resources_detail_more, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		final int[] temp = calculatePopWindowPos(anchor, contentView);
		temp[0] -= 20;
		// Placed below the anchor using fixed offsets of 150 px left and 20 px down.
		popuWindow.showAsDropDown(anchor, -150, 20);
		contentView.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && paragraphBean != null) {
							resourcesView.clickDelete(paragraphBean);
						}
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
		contentView.findViewById(R.id.tvTop).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && paragraphBean != null) {
							resourcesView.clickTop(paragraphBean);
						}
					}
				}).setContent("您确定置顶吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
		contentView.findViewById(R.id.tvEnd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && paragraphBean != null) {
							resourcesView.clickEnd(paragraphBean);
						}
					}
				}).setContent("您确定置尾吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
		contentView.findViewById(R.id.tvMove1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && paragraphBean != null) {
							resourcesView.clickMove1(paragraphBean);
						}
					}
				}).setContent("您确定前移吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
		contentView.findViewById(R.id.tvMove2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && paragraphBean != null) {
							resourcesView.clickMove2(paragraphBean);
						}
					}
				}).setContent("您确定后移吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
	}
	
	/**
	 * Share sheet for a resource, laid out as a grid of targets. space is passed straight to the
	 * adapter.
	 */
	public void showResourcePop3(final int space, final Context context, View anchor, final ResourcesBean resourcesBean, final IResourcesView resourcesView) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_resource_detail_3, null);
		// Unlike the other menus, this one is created with both flags set to true.
		initPopuWindow(context, contentView, true, true);
		contentView.measure(0, 0);
		int[] temp = calculatePopWindowPos(anchor, contentView);
		temp[0] -= 20;
		// Anchored at the window's top-left corner rather than next to the anchor view.
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
		// The title keeps its layout text when there is no bean or the name is empty.
		if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getName())) {
			tvTitle.setText(resourcesBean.getName());
		}
		// Tapping the center area closes the sheet, just like the cancel button.
		contentView.findViewById(R.id.layout_center).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
			}
		});
		contentView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
			}
		});
		RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
		// Five targets per row.
		recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
		// Item spacing values passed to the decoration.
		recyclerView.addItemDecoration(new SpaceItem2Decoration(50, 30));
		SquaremenuRecylerAdapter adapter = new SquaremenuRecylerAdapter(context, resourcesBean, resourcesView, space);
		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * Folder menu with edit and delete. Delete asks for confirmation, edit does not.
	 */
	public void showResourceFolderPop(final Context context, View anchor, final ResourcesFolderBean resourcesBean, final IResourcesView resourcesView) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_resource_folder_detail_1, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		int[] temp = calculatePopWindowPos(anchor, contentView);
		temp[0] -= 20;
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, temp[0], temp[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		contentView.findViewById(R.id.tvEdit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (resourcesView != null && resourcesBean != null) {
					resourcesView.clickModify(resourcesBean);
				}
			}
		});

		contentView.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && resourcesBean != null) {
							resourcesView.clickDelete(resourcesBean);
						}
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
	}
	
	/**
	 * Folder management menu. Both rows share the caller's listener, so the caller must tell them
	 * apart by view id. This menu does not close itself on click.
	 */
	public void showResourcesFolderMgrPop(final Context context, View anchor, OnClickListener onClickListener) {
		final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_resources_folder_detail_1, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		int popWidth = contentView.getMeasuredWidth();
		// Right-aligns the popup with the anchor, 10 px inside its right edge. Example: popup 300
		// px wide, anchor 100 px wide gives an x offset of -300 + 100 - 10 = -210.
		popuWindow.showAsDropDown(anchor, -popWidth + anchor.getWidth() - 10, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		contentView.findViewById(R.id.tvTips).setOnClickListener(onClickListener);
		contentView.findViewById(R.id.tvSelect).setOnClickListener(onClickListener);
	}
	
	/**
	 * Paragraph menu with the two insert actions, edit, and a confirmed delete.
	 */
	public void showResourceParagraphPop(final Context context, View anchor, final ResourcesParagraphBean paragraphBean, final IResourcesView resourcesView) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_resource_paragraph_detail_1, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		int[] temp = calculatePopWindowPos(anchor, contentView);
		temp[0] -= 20;
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, temp[0], temp[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Insert actions run immediately without confirmation.
		contentView.findViewById(R.id.tv_insert_1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (resourcesView != null && paragraphBean != null) {
					resourcesView.clickInsert1(paragraphBean);
				}
			}
		});
		contentView.findViewById(R.id.tv_insert_2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (resourcesView != null && paragraphBean != null) {
					resourcesView.clickInsert2(paragraphBean);
				}
			}
		});
		contentView.findViewById(R.id.tvEdit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (resourcesView != null && paragraphBean != null) {
					resourcesView.clickModify(paragraphBean);
				}
			}
		});
		contentView.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				CommonDialogNew2 commonDialog = builder.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (resourcesView != null && paragraphBean != null) {
							resourcesView.clickDelete(paragraphBean);
						}
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create();
				commonDialog.show();
			}
		});
	}

	/**
	 * 云资源菜单
	 *
	 * @param position
	 * @param context
	 */
	public void initResourcesMenuView(int position, final Context context, View view, final ResourcesBean resourcesBean, final IResourcesView resourcesView) {
		if (context != null) {
			View menuView = LayoutInflater.from(context).inflate(R.layout.view_resources_menu, null);
			initPopuWindow(context, menuView, true);
			// With no anchor given, the inflated menu view itself is passed to showAtLocation.
			if (view == null) {
				view = menuView;
			}
			// 48 is Gravity.TOP, so the menu is placed at the top of the window with no offset.
			popuWindow.showAtLocation(view, 48, 0, 0);

			// Lowers the host window alpha to 0.7 so the screen behind the menu appears dimmed.
			Activity activity = (Activity) context;
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 0.7f;
			activity.getWindow().setAttributes(params);

			LinearLayout layout_recall = menuView
					.findViewById(R.id.layout_recall);
			LinearLayout layout_resend = menuView
					.findViewById(R.id.layout_resend);
			LinearLayout layout_square_share = menuView
					.findViewById(R.id.layout_square_share);
			LinearLayout layout_square_recall = menuView
					.findViewById(R.id.layout_square_recall);
			LinearLayout layout_edit = menuView
					.findViewById(R.id.layout_edit);
			LinearLayout layout_delete = menuView
					.findViewById(R.id.layout_delete);
			LinearLayout layout_read_only_message = menuView
					.findViewById(R.id.layout_read_only_message);
			//停售
			LinearLayout layout_suspended = menuView
					.findViewById(R.id.layout_suspended);
			//停售设置
			LinearLayout layout_suspended_set = menuView
					.findViewById(R.id.layout_suspended_set);
			//停售取消
			LinearLayout layout_suspended_cancel = menuView
					.findViewById(R.id.layout_suspended_cancel);
			TextView tvResend = menuView.findViewById(R.id.tvResend);
			TextView tvMode = menuView.findViewById(R.id.tvMode);

			// A null bean or empty status hides only recall and resend. A status matching none of
			// the cases below leaves every row at its layout default.
			if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getStatus())) {
				switch (resourcesBean.getStatus()) {
					case "未发布":
						layout_recall.setVisibility(View.GONE);
						layout_resend.setVisibility(View.VISIBLE);
						layout_delete.setVisibility(View.VISIBLE);
						layout_edit.setVisibility(View.VISIBLE);
						layout_square_share.setVisibility(View.GONE);
						layout_suspended.setVisibility(View.GONE);
						tvResend.setText("发布");
						break;
					case "已发布":
						// For a read-only published item, the read-only entry takes the place of
						// recall.
						if (resourcesBean.isReadonly()) {
							//是只读消息 撤回隐藏
							layout_recall.setVisibility(View.GONE);
							layout_read_only_message.setVisibility(View.VISIBLE);
						} else {
							layout_recall.setVisibility(View.VISIBLE);
							layout_read_only_message.setVisibility(View.GONE);
						}
						layout_resend.setVisibility(View.GONE);
						layout_delete.setVisibility(View.GONE);
						layout_edit.setVisibility(View.GONE);
						//广场分享
						if (resourcesBean.isCan_send_to_resource_library()) {
							// This VISIBLE is always overridden by one of the two branches below.
							// Whether the item is already in the square decides between share and
							// recall.
							layout_square_share.setVisibility(View.VISIBLE);
							if (resourcesBean.isIs_send_to_square()) {
								//进行取消广场
								layout_square_share.setVisibility(View.GONE);
								layout_square_recall.setVisibility(View.VISIBLE);
							} else {
								//进行广场分享
								layout_square_share.setVisibility(View.VISIBLE);
								layout_square_recall.setVisibility(View.GONE);
							}
						} else {
							layout_square_share.setVisibility(View.GONE);
							layout_square_recall.setVisibility(View.GONE);
						}
						// Each entry may overwrite the stop-sale visibility, so the last "1", "5"
						// or "6" in the array wins. For example, {"5","1"} ends hidden and
						// {"1","5"} ends shown. Empty or other codes change nothing.
						if (resourcesBean.getPayment_methods() != null && resourcesBean.getPayment_methods().length > 0) {
							for (int j = 0; j < resourcesBean.getPayment_methods().length; j++) {
								String payStr = resourcesBean.getPayment_methods()[j];
								if (!StringUtil.isEmpty(payStr)) {
									switch (payStr) {
										case "1":
											//不显示免费的
											layout_suspended.setVisibility(View.GONE);
											break;
										case "5":
										case "6":
											//显示停售
											layout_suspended.setVisibility(View.VISIBLE);
											// Stop-sale set and cancel are mutually exclusive,
											// chosen by the current suspended flag.
											if (resourcesBean.isSales_suspended()) {
												//已经停售则显示取消停售
												layout_suspended_set.setVisibility(View.GONE);
												layout_suspended_cancel.setVisibility(View.VISIBLE);
											} else {
												//没有停售则显示停售设置
												layout_suspended_set.setVisibility(View.VISIBLE);
												layout_suspended_cancel.setVisibility(View.GONE);
											}
											break;
									}
								}
							}
						}
						break;
					case "已撤回":
						layout_recall.setVisibility(View.GONE);
						layout_resend.setVisibility(View.VISIBLE);
						layout_delete.setVisibility(View.VISIBLE);
						layout_edit.setVisibility(View.VISIBLE);
						layout_suspended.setVisibility(View.GONE);
						tvResend.setText("重新发布");
						break;
				}
			} else {
				layout_recall.setVisibility(View.GONE);
				layout_resend.setVisibility(View.GONE);
			}


			menuView.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickCopy(resourcesBean);
					}
				}
			});


			/**
			 * 设置停售设置
			 */
			menuView.findViewById(R.id.tv_suspended_set).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every action button dismisses the popup first. Destructive actions then ask
					// for confirmation in a dialog that outside touches cannot close, and only the
					// confirm button reaches the callback.
					dismissPopuWindow();
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resourcesView != null && resourcesBean != null) {
								resourcesView.clickSetSuspended(resourcesBean);
							}
						}
					}).setContent("您确定停售吗？").setOutTouchDismiss(false).create().show();
				}
			});


			/**
			 * 设置停售取消设置
			 */
			menuView.findViewById(R.id.tv_suspended_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resourcesView != null && resourcesBean != null) {
								resourcesView.clickCancelSuspended(resourcesBean);
							}
						}
					}).setContent("您确定取消停售吗？").setOutTouchDismiss(false).create().show();
				}
			});


			menuView.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickMove(resourcesBean);
					}
				}
			});

			//取消广场分享
			menuView.findViewById(R.id.tvRecallSquare).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickRecallSquare(resourcesBean);
					}
				}
			});

			//修改内容
			menuView.findViewById(R.id.tvEditContent).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickModifyContent(resourcesBean);
					}
				}
			});

			menuView.findViewById(R.id.ccflash).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickCCFlash(resourcesBean);
					}
				}
			});

			menuView.findViewById(R.id.tvShareWebchat).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickShareWebchat(resourcesBean);
					}
				}
			});
			menuView.findViewById(R.id.tvMode).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					// The prompt names the mode being switched to, which is the opposite of the
					// current one. When downloads are allowed it offers reading mode, giving
					// "您确定要切换阅览模式吗？". With a null bean the prompt has no mode name.
					String content = "您确定要切换";
					if (resourcesBean != null) {
						if (resourcesBean.isAllow_download()) {
							//阅览模式
							content += "阅览模式";
						} else {
							//下载模式
							content += "下载模式";
						}
					}


					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resourcesView != null && resourcesBean != null) {
								resourcesView.clickMode(resourcesBean);
							}
						}
					}).setContent(content + "吗？").setOutTouchDismiss(false).create().show();
				}
			});
			menuView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickShare(resourcesBean);
					}
				}
			});
			menuView.findViewById(R.id.tvEdit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickModify(resourcesBean);
					}
				}
			});
			menuView.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resourcesView != null && resourcesBean != null) {
								resourcesView.clickDelete(resourcesBean);
							}
						}
					}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
				}
			});
			menuView.findViewById(R.id.tvRecall).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resourcesView != null && resourcesBean != null) {
								resourcesView.clickRecall(resourcesBean);
							}
						}
					}).setContent("您确定撤回吗？").setOutTouchDismiss(false).create().show();
				}
			});
			menuView.findViewById(R.id.tvResend).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					// Statuses other than unpublished and recalled leave the confirmation text
					// empty. Resend is only made visible for those two statuses.
					String content = "";
					switch (resourcesBean.getStatus()) {
						case "未发布":
							content = "您确定发布吗？";
							break;
						case "已撤回":
							content = "您确定重新发布吗？";
							break;
					}
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resourcesView != null && resourcesBean != null) {
								resourcesView.clickResend(resourcesBean);
							}
						}
					}).setContent(content).setOutTouchDismiss(false).create().show();
				}
			});


			//只读消息
			menuView.findViewById(R.id.layout_read_only_message).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickReadOnlyMessage(resourcesBean);
					}
				}
			});


			menuView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only closes the menu. No callback is invoked.
					dismissPopuWindow();
				}
			});
		}
	}


	/**
	 * cc闪现/ 网页分享菜单
	 *
	 * @param position
	 * @param context
	 */
	public void initResourcesForwordMenuView(int position, final Context context, View view, final ResourcesBean resourcesBean, final IForwordView resourcesView) {
		if (context != null) {
			View menuView = LayoutInflater.from(context).inflate(R.layout.view_resources_forword_menu, null);
			initPopuWindow(context, menuView, true);
			if (view == null) {
				view = menuView;
			}
			popuWindow.showAtLocation(view, 48, 0, 0);

			Activity activity = (Activity) context;
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 0.7f;
			activity.getWindow().setAttributes(params);

			menuView.findViewById(R.id.ccflash).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickCCFlash(resourcesBean);
					}
				}
			});
			menuView.findViewById(R.id.tvShareWebchat).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickShareWebchat(resourcesBean);
					}
				}
			});

			//预估收益
			menuView.findViewById(R.id.tvEsmatedIncome).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (resourcesView != null && resourcesBean != null) {
						resourcesView.clickEsmatedIncome(resourcesBean);
					}
				}
			});

			menuView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
				}
			});
		}
	}


	//显示消息提示框
	public void showMsgOKCancelPopTplan(Context context, View parent, String title,
										String ok, String cancel, final OKListenter okListenter, String tip1, MyRightsBean myRightsBean) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_msg_ok_cancel_tplan, null);
		// Uses the four-argument overload, unlike the menus above.
		initPopuWindow(context, view, true, true);
		// Measuring with 0 specs (MeasureSpec.UNSPECIFIED) lets the content size itself before the
		// popup is placed.
		view.measure(0, 0);
		popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// Applied after show, so resize behaviour for the soft keyboard takes effect on the
		// already-shown window.
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView tv_cancel = view.findViewById(R.id.dialog_cancel);
		if (!StringUtil.isEmpty(cancel)) {
			tv_cancel.setText(cancel);
		}
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (okListenter != null) {
					okListenter.cancelClick();
				}
			}
		});


		TextView contentView = view.findViewById(R.id.content);
		TextView tv_2 = view.findViewById(R.id.tv_2);
		TextView tv_3 = view.findViewById(R.id.tv_3);
		// Without rights data, tv_2 and tv_3 keep their layout text.
		if (myRightsBean != null) {
			String currentStr = DateUtil.getNowDateString();
			String total_fsize = "";
			// Unlimited storage shows the unlimited label only while an expiry date exists and
			// compareDate against now returns true. Otherwise the numeric total size is shown, the
			// same as for limited storage.
			if (myRightsBean.isIs_storage_unlimited()) {
				if (!StringUtil.isEmpty(myRightsBean.getStorage_expire_date()) && DateUtil.compareDate(myRightsBean.getStorage_expire_date(), currentStr)) {
					total_fsize = context.getString(R.string.str_space_744);
				} else {
					total_fsize = SpaceUtils.getExpireStr3(myRightsBean.getTotal_storage_fsize());
				}
			} else {
				total_fsize = SpaceUtils.getExpireStr3(myRightsBean.getTotal_storage_fsize());
			}
			tv_2.setText(String.format(context.getString(R.string.str_space_907_2), total_fsize));

			String expire_date = "";
			// An empty expiry date means no end, shown as "长期有效".
			if (!StringUtil.isEmpty(myRightsBean.getStorage_expire_date())) {
				expire_date = DateUtil.getTimeStr16(myRightsBean.getStorage_expire_date());
			} else {
				expire_date = "长期有效";
			}
			tv_3.setText(String.format(context.getString(R.string.str_space_907_3), expire_date));
		}


		TextView view_tip = view.findViewById(R.id.tip1);
		// The tip row is hidden entirely when there is no tip text, rather than shown empty.
		if (!StringUtil.isEmpty(tip1)) {
			view_tip.setVisibility(View.VISIBLE);
			view_tip.setText(tip1);
		} else {
			view_tip.setVisibility(View.GONE);
		}


		TextView tv_ok = view.findViewById(R.id.dialog_confirm);
		if (!StringUtil.isEmpty(ok)) {
			tv_ok.setText(ok);
		}
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (okListenter != null) {
					okListenter.okClick();
				}
			}
		});

		// Close dismisses without calling either listener, unlike cancel, which reports
		// cancelClick.
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});
	}

    /**
     * Shows a dimmed, top-anchored action menu for one member. It requires an Activity context and
     * returns silently when the context is null. The rundom parameter is not read.
     */
    public void initCommunicateMemberMenuView(int rundom, final Context context, View parentView, final CommunicateMemberInfo memberInfo, final ICommunicateMemberView memberView) {
        if (context == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.view_communicate_member_menu, null);
        initPopuWindow(context, view, true);
        // With no anchor given, the inflated menu view itself is used as the anchor for
        // showAtLocation.
        if (parentView == null) {
            parentView = view;
        }
        popuWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
        // The cast throws ClassCastException unless the context is an Activity, because the host
        // window is needed to dim it.
        Activity activity = (Activity) context;
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // This dims the host activity window to 70% opacity while the menu is shown.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // 初始化控件
        LinearLayout layoutBlock = (LinearLayout) view.findViewById(R.id.layout_block);
        LinearLayout layoutRole = (LinearLayout) view.findViewById(R.id.layout_role);
        TextView tvBlock = (TextView) view.findViewById(R.id.block);
        TextView tvRole = (TextView) view.findViewById(R.id.role);
        TextView tvPublish = (TextView) view.findViewById(R.id.publish);
        // The labels follow the member's current state. A blocked member gets no role row, and a
        // member whose role is 1 gets no block row, so those two actions are never offered
        // together. When memberInfo is null, the layout's default labels and visibility stay.
        if (memberInfo != null) {
            if (memberInfo.isBlock()) {
                tvBlock.setText("解除屏蔽");
                layoutRole.setVisibility(View.GONE);
            } else {
                tvBlock.setText("屏蔽");
                layoutRole.setVisibility(View.VISIBLE);
            }
            // Role 1 gets the label that sets the member back to an ordinary participant. Any
            // other role gets the one that makes the member an admin.
            if (memberInfo.getRole() != 1) {
                tvRole.setText("设成管理员");
                layoutBlock.setVisibility(View.VISIBLE);
            } else {
                tvRole.setText("设成普通参与者");
                layoutBlock.setVisibility(View.GONE);
            }
            if (memberInfo.isCan_publish()) {
                tvPublish.setText("禁止发布");
            } else {
                tvPublish.setText("允许发布");
            }
        }
        // 初始化事件
        view.findViewById(R.id.block).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every menu action dismisses first and then calls back. A callback that opens
                // another popup through this object therefore starts from a dismissed state.
                dismissPopuWindow();
                if (memberView != null && memberInfo != null)
                    memberView.clickBlockStatus(memberInfo);

            }
        });
        view.findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (memberView != null && memberInfo != null)
                    memberView.clickPublish(memberInfo);

            }
        });
        view.findViewById(R.id.role).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (memberView != null && memberInfo != null)
                    memberView.clickRole(memberInfo);

            }
        });
        view.findViewById(R.id.remark).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (memberView != null && memberInfo != null)
                    memberView.clickReMark(memberInfo);

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * This is the same dimmed, top-anchored menu pattern, here for a resource paragraph. It needs
     * an Activity context and returns when the context is null.
     */
    public void initResourcesParagrashMenuView(final Context context, View parentView, final ResourcesParagraphBean paragraphBean, final IResourcesView resourcesView) {
        if (context == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.view_resources_paragraph_menu, null);
        initPopuWindow(context, view, true);
        if (parentView == null) {
            parentView = view;
        }
        // With a null parentView, the anchor is the inflated menu view, the same as in the member
        // menu.
        popuWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
        Activity activity = (Activity) context;
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        view.findViewById(R.id.tv_insert_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (resourcesView != null && paragraphBean != null)
                    resourcesView.clickInsert1(paragraphBean);

            }
        });
        view.findViewById(R.id.tv_insert_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (resourcesView != null && paragraphBean != null)
                    resourcesView.clickInsert2(paragraphBean);

            }
        });
        // 修改
        view.findViewById(R.id.tvEdit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (resourcesView != null && paragraphBean != null)
                    resourcesView.clickModify(paragraphBean);

            }
        });
        // 删除
        view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu closes before the confirm dialog opens. Deletion reaches the view only
                // through the dialog's confirm button.
                dismissPopuWindow();

                // The dialog is built with outside-touch dismissal turned off, so a stray tap
                // cannot silently cancel the delete prompt.
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resourcesView != null && paragraphBean != null)
                            resourcesView.clickDelete(paragraphBean);
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * Shows a centred popup for entering a new nickname. It shows the current username row only
     * when the user has a non-empty username.
     */
    public void showWebchatBindUsernameEditPop(final Context context, View parentView, final WebChatUserBean user, final String token, final WebChatBindListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_webchatbind_username_edit, null);
        initPopuWindow(context, view, true);
        view.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // SOFT_INPUT_ADJUST_RESIZE lets the window resize when the keyboard opens, so the edit
        // field stays reachable.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        LinearLayout layout_username1 = (LinearLayout) view.findViewById(R.id.layout_username1);
        TextView tv_username1 = (TextView) view.findViewById(R.id.tv_username1);
        if (user != null && !StringUtil.isEmpty(user.getUsername())) {
            layout_username1.setVisibility(View.VISIBLE);
            tv_username1.setText(user.getUsername());
        } else {
            layout_username1.setVisibility(View.GONE);
            tv_username1.setText("");
        }
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        final EditText et_username2 = (EditText) view.findViewById(R.id.et_username2);
        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The input is trimmed first, so whitespace-only text counts as empty. In that
                // case a toast appears and the popup stays open.
                String apply_str = et_username2.getText().toString().trim();
                if (StringUtil.isEmpty(apply_str)) {
                    SpaceUtils.showToast(context, "请输入新昵称");
                    return;
                }
                // The bean is modified in place before the listener runs. The listener receives
                // the same object with the new name, or null if no user was given.
                if (user != null)
                    user.setUsername(apply_str);
                dismissPopuWindow();
                if (listener != null) {
                    listener.modifyUserName(user, token);
                }
            }
        });
    }


    /**
     * This is a one-button tip popup anchored on parentView. The OK press dismisses it before
     * okClick runs.
     */
    public void initWebChatBindTips2View(Context context, View parentView, final OKListenter okListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_webchat_subcrise_tips_1, null);
        initPopuWindow(context, view, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(context.getString(R.string.str_wx_bind_title_2));
        contentTv.setText(context.getString(R.string.str_wx_bind_tips_2));
        Button okButton = (Button) view.findViewById(R.id.btnOK);
        okButton.setText(context.getString(R.string.str_wx_bind_know));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null)
                    okListener.okClick();
            }
        });
    }

    /**
     * The popup is anchored on the activity's decor view, so callers need no anchor view.
     */
    public void initWebChatBindTips3View(Activity activity, final OKListenter okListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_webchat_subcrise_tips_1, null);
        initPopuWindow(activity, view, true);
        popuWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(activity.getString(R.string.str_wx_bind_title_3));
        contentTv.setText(activity.getString(R.string.str_wx_bind_tips_3));
        Button okButton = (Button) view.findViewById(R.id.btnOK);
        okButton.setText(activity.getString(R.string.str_wx_bind_know));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null)
                    okListener.okClick();
            }
        });
    }

    /**
     * This method builds a full-screen OK popup directly. Any exception during building or showing
     * is caught and only printed.
     */
    public void initOkView(final Context context, View parentView, String title, String okstr, final OKListenter okListener) {

        try {
            // The earlier popup is dismissed first because the field is about to be overwritten,
            // and the old window would otherwise lose its reference.
            dismissPopuWindow();
            View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok,
                    null);
            popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();
            // A non-null background drawable lets PopupWindow consume outside touches and dismiss
            // on them.
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            // With a null anchor, the popup is created and stored but never shown.
            if (parentView == null) return;
            popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

            TextView titleTv = (TextView) view.findViewById(R.id.popubwindow_ok_title_tv);
            TextView contentTv = (TextView) view.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okTextView = (TextView) view.findViewById(R.id.popubwindow_ok_ok_tv);
            // An empty title hides both the title and its divider, leaving only the content.
            if (!StringUtil.isEmpty(title)) {
                titleTv.setText(title);
                titleTv.setVisibility(View.VISIBLE);
                view.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            } else {
                titleTv.setVisibility(View.GONE);
                view.findViewById(R.id.line1).setVisibility(View.GONE);
            }
            contentTv.setText(okstr);
            okTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    if (null != okListener) {
                        okListener.okClick();
                    }
                }
            });
            // Closing by an outside tap or back press also goes through dismissPopuWindow, the
            // same path the OK button uses.
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload gives the titled OK popup without a listener.
     */
    public void initOkView(final Context context, View parentView, String title, String okstr) {

        initOkView(context, parentView, title, okstr, null);
    }

    /**
     * This variant has no title and no divider. Unlike the titled version, it neither dismisses an
     * earlier popup nor catches exceptions.
     */
    public void initOkView(final Context context, View parentView, String okstr, final OKListenter okListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok,
                null);
        popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.update();
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Gravity.CENTER with a y offset of 100 places the popup 100 px below the centre of the
        // anchor's window.
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 100);

        TextView titleTv = (TextView) view.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTextView = (TextView) view.findViewById(R.id.popubwindow_ok_ok_tv);
        titleTv.setVisibility(View.GONE);
        // The divider is null-checked, so layouts without line1 still work.
        View vLine = view.findViewById(R.id.line1);
        if (vLine != null)
            vLine.setVisibility(View.GONE);
        contentTv.setText(okstr);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.okClick();
                }
            }
        });
    }

    /**
     * This is the same as the untitled OK popup, with custom button text. An empty btnTxt keeps
     * the layout's default label.
     */
    public void initOkView2(final Context context, View parentView, String okstr, String btnTxt, final OKListenter okListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok,
                null);
        popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.update();
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 100);

        TextView titleTv = (TextView) view.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTextView = (TextView) view.findViewById(R.id.popubwindow_ok_ok_tv);
        titleTv.setVisibility(View.GONE);
        View vLine = view.findViewById(R.id.line1);
        if (vLine != null)
            vLine.setVisibility(View.GONE);
        contentTv.setText(okstr);
        if (!StringUtil.isEmpty(btnTxt))
            okTextView.setText(btnTxt);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.okClick();
                }
            }
        });
    }

    /**
     * The flag b sets both focusability and outside-touch dismissal. With false, only the OK
     * button closes the popup.
     */
    public void initOkView(final Context context, View parentView, String okstr, final OKListenter okListener, boolean b) {

        View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok, null);
        popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(b);
        popuWindow.setOutsideTouchable(b);
        popuWindow.update();
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 100);

        TextView titleTv = (TextView) view.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTextView = (TextView) view.findViewById(R.id.popubwindow_ok_ok_tv);
        View line = view.findViewById(R.id.line1);
        titleTv.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        contentTv.setText(okstr);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.okClick();
                }
            }
        });
        // Any dismissal of this popup reports cancelClick to the listener, whatever caused it.
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != okListener) {
                    okListener.cancelClick();
                }
            }
        });
    }

    /**
     * Passing "" for cancel keeps the layout's default cancel label.
     */
    public void initCancelOkCenterView(Context context, View parentView, final OKListenter okListener, String title, String match, String sure) {
        initCancelOkCenterView(context, parentView, okListener, title, match, sure, "");
    }

    /**
     * This is a centred two-button confirm popup with the title and divider always hidden. Empty
     * sure or cancel strings keep the default button text.
     */
    public void initCancelOkCenterView(Context context, View parentView, final OKListenter okListener, String title, String match, String sure, String cancel) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.popubwindow_left_right_center, null);
        initPopuWindow(context, view, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        final TextView tvcontent = (TextView) view.findViewById(R.id.content);
        tvcontent.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvtitle = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.line).setVisibility(View.GONE);
        tvtitle.setVisibility(View.GONE);
        tvcontent.setText(match);
        // getLineCount is only valid after layout, so the alignment decision is posted. For
        // example, a message that wraps to 2 lines is left-aligned, and a 1-line message is
        // centred.
        tvcontent.post(new Runnable() {
            @Override
            public void run() {
                if (tvcontent.getLineCount() > 1) { //显示不下
                    tvcontent.setGravity(Gravity.LEFT);
                } else { //直接居中
                    tvcontent.setGravity(Gravity.CENTER);
                }
            }
        });
        Button btnOK = (Button) view.findViewById(R.id.btnOK);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        if (!StringUtil.isEmpty(sure)) {
            btnOK.setText(sure);
        }
        if (!StringUtil.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }
        // Both buttons dismiss before calling back. Cancel maps to cancelClick and OK maps to
        // okClick.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.cancelClick();
                }
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.okClick();
                }
            }
        });
    }

    /**
     * 相册
     */
    public void showPhotoLibraryPop(Context context, View view, CCFlashAlbumBean netAlbumInfo, final IPhotoLibraryView albumView,int type) {
        View contentViews = LayoutInflater.from(context).inflate(R.layout.pop_photo_library_detail, null);
        initPopuWindow(context, contentViews, false, false);
        // The content must be measured before calculatePopWindowPos runs, because it is not yet
        // laid out; measure(0, 0) passes unspecified specs, so the measured size is the content's
        // own preferred size.
        contentViews.measure(0, 0);
        int[] pos = calculatePopWindowPos(view, contentViews);
        // This shifts the popup 20 px left of the computed position. For example, a computed x of
        // 300 places the left edge at 280.
        pos[0] -= 20;
        popuWindow.showAtLocation(view, Gravity.START | Gravity.TOP, pos[0], pos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tv_check = (TextView) contentViews.findViewById(R.id.tv_check);
        TextView tv_deliever = (TextView) contentViews.findViewById(R.id.tv_deliever);
        if(type != 2){
            tv_check.setVisibility(View.VISIBLE);
        }else {
            tv_check.setVisibility(View.GONE);
        }
        if (netAlbumInfo != null){
            // Only statuses 0, 1 and 2 change the deliver label. Any other status, or a null
            // album, keeps the text from the layout.
            switch (netAlbumInfo.getStatus()){
                case 0:
                    tv_deliever.setText(context.getString(R.string.str_space_1251));
                    break;
                case 1:
                    tv_deliever.setText(context.getString(R.string.str_space_1252_1));
                    break;
                case 2:
                    tv_deliever.setText(context.getString(R.string.str_space_1252_2));
                    break;
            }
        }

        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCheck(netAlbumInfo);
                }
            }
        });

        // The click result follows the same status mapping as the label. Statuses 0 and 2 start
        // delivery, 1 pauses it, and any other status only closes the popup.
        tv_deliever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    if(netAlbumInfo != null){
                        switch (netAlbumInfo.getStatus()){
                            case 0:
                            case 2:
                                albumView.clickDeliver(netAlbumInfo);
                                break;
                            case 1:
                                albumView.clickPauseDeliver(netAlbumInfo);
                                break;
                        }
                    }
                }
            }
        });

        contentViews.findViewById(R.id.tv_check_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCheckOrder(netAlbumInfo);
                }
            }
        });
        contentViews.findViewById(R.id.tv_remind_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickRemindPay(netAlbumInfo);
                }
            }
        });

        contentViews.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                // An album that still holds photos cannot be deleted. The user is told to clear it
                // first, and no confirm dialog is shown.
                if (netAlbumInfo != null && netAlbumInfo.getPhoto_count() > 0) {
                    DialogNewActivity.actionStart(context, "该相册里还有照片，请将相册里所有照片清除，然后再删除该相册。");
                } else {

                    // Deletion needs a second confirmation. Touching outside the dialog does not
                    // dismiss it, so the user must explicitly confirm or cancel.
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    CommonDialogNew2 dialog = builder.setOnConfirmListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (albumView != null && netAlbumInfo != null) {
                                        albumView.clickDeleteAlbum(netAlbumInfo);
                                    }
                                }
                            }
                    ).setContent("您确定删除吗？").setOutTouchDismiss(false).create();
                    dialog.show();

                }
            }
        });

        contentViews.findViewById(R.id.tv_insert_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickInsertAlbum(netAlbumInfo);
                }
            }
        });
        contentViews.findViewById(R.id.tv_modify_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickModifyPrice(netAlbumInfo);
                }
            }
        });


        // Unlike the other menu items, this one leaves the popup open after the click.
        contentViews.findViewById(R.id.tv_cclfash_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCCFlashOpen(netAlbumInfo);
                }
            }
        });


        contentViews.findViewById(R.id.tv_copy_delivery_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCopyDeliveryLink(netAlbumInfo);
                }
            }
        });

        contentViews.findViewById(R.id.tv_copy_ccspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCopyCcspace(netAlbumInfo);
                }
            }
        });
    }

    /**
     * 修改单价
     */
    public void initCCFlashModifyPriceView(final Activity context,final View view, final OKListenter okListener, PhotographerBean bean,int type,final ICCFlashModifyPrice modifyPrice) {
        View contentViews = LayoutInflater.from(context).inflate(R.layout.popubwindow_ccflash_modify_price, null);
        initPopuWindow(context, contentViews, true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView title = (TextView) contentViews.findViewById(R.id.title);
        TextView tv_price_old = (TextView) contentViews.findViewById(R.id.tv_price_old);
        TextView tv_type_1 = (TextView) contentViews.findViewById(R.id.tv_type_1);
        TextView tv_type_2 = (TextView) contentViews.findViewById(R.id.tv_type_2);
        final EditText tv_price_new = (EditText) contentViews.findViewById(R.id.tv_price_new);
        // Input is limited to number digits, so the price sent is a digit string. It is trimmed,
        // and an empty value is rejected on OK.
        tv_price_new.setInputType(InputType.TYPE_CLASS_NUMBER);
        switch (type) {
            case 1:
                title.setText(context.getString(R.string.str_space_1290_1));
                tv_type_1.setText(context.getString(R.string.str_space_1286_2));
                tv_type_2.setText(context.getString(R.string.str_space_1286_2));
                // The old price is shown and prefilled only when the bean has a non-empty value.
                // Otherwise both fields keep their layout defaults.
                if (bean != null && !StringUtil.isEmpty(bean.getSingle_file_price())){
                    tv_price_old.setText(bean.getSingle_file_price());
                    tv_price_new.setText(bean.getSingle_file_price());
                }
                break;
            case 2:
                title.setText(context.getString(R.string.str_space_1291_1));
                tv_type_1.setText(context.getString(R.string.str_space_1287_2));
                tv_type_2.setText(context.getString(R.string.str_space_1287_2));

                if (bean != null && !StringUtil.isEmpty(bean.getSingle_album_price())){
                    tv_price_old.setText(bean.getSingle_album_price());
                    tv_price_new.setText(bean.getSingle_album_price());
                }
                break;
        }
        Button cancel = (Button) contentViews.findViewById(R.id.btnCancel);
        final Button ok = (Button) contentViews.findViewById(R.id.btnOK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) {
                    okListener.cancelClick();
                }
            }
        });

        // OK does not dismiss the popup itself, so it stays open while the request runs and after
        // a failure. It is dismissed only in the success callback.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String price_new = tv_price_new.getText().toString().trim();
                if (StringUtil.isEmpty(price_new)) {
                    SpaceUtils.showToast(context, "请输入单价");
                    return;
                }

                // The request is sent only when a modifyPrice callback was supplied, although that
                // callback is not invoked here. With null, OK does nothing after validation.
                if(modifyPrice != null){
                    switch (type) {
                        case 1:
                            modifyPrice(context,1,price_new,okListener,view);
                            break;
                        case 2:
                            modifyPrice(context,2,price_new,okListener,view);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Posts the new price for the logged-in user. Type 1 sets single_file_price and type 2 sets
     * single_album_price. Any other type sends only the uuid.
     */
    private void modifyPrice(final Context context,int type, String price,final OKListenter okListener,View view) {
        RequestParams params = new RequestParams();
        // This assumes a login info object is present; the uuid identifies whose profile is
        // modified.
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        switch (type){
            case 1:
                params.add("single_file_price", price);
                break;
            case 2:
                params.add("single_album_price", price);
                break;
        }

        SpaceClient.getInstance().post(context,"https://app.example/Api24/Ccfs/modify_photographer_profile", params, new SpaceHttpHandler<PhotographerResultBean>(context,true) {
            @Override
            public void onGetDataSuccess(PhotographerResultBean bean) {
                // Status 0 means success. A non-zero status shows the server message in a
                // single-button dialog when there is one, and a generic failure dialog otherwise.
                if (bean != null && bean.getStatus() == 0) {
                    SpaceUtils.showToast(context, "修改价格成功");
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    if (okListener != null) {
                        okListener.okClick();
                    }
                } else if(bean != null && !StringUtil.isEmpty(bean.getMessage())){
                    CommonDialogNew3.Builder builder = new CommonDialogNew3.Builder(context);
                    builder.setContent(bean.getMessage())
                            .setIsCouple(false)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .create()
                            .show();
                }else {

                    DialogNewActivity.actionStart(context, "修改价格失败！");

                }
            }
        });
    }

    /**
     * 选择小时
     */
    public void initHourSelectView(final Context context, View view, final OKListenter okListener,
                                      int hour,int minutes, final ISelectTimeView selectTimeView) {
        View contentViews = LayoutInflater.from(context).inflate(R.layout.popubwindow_select_hour, null);
        initPopuWindow(context, contentViews, true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView content = (TextView) contentViews.findViewById(R.id.content);
        content.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = (TextView) contentViews.findViewById(R.id.title);
        // The incoming hour and minutes are stored but not written into the edit fields, so the
        // user always types both values.
        hour_value = hour;
        minutes_value = minutes;

        contentViews.findViewById(R.id.line).setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        final EditText tv_hour = (EditText) contentViews.findViewById(R.id.tv_hour);
        final EditText tv_minutes = (EditText) contentViews.findViewById(R.id.tv_minutes);

        Button cancel = (Button) contentViews.findViewById(R.id.btnCancel);
        final Button ok = (Button) contentViews.findViewById(R.id.btnOK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) {
                    okListener.cancelClick();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before validation. When the input is empty or out of
                // range, only a toast remains and the user must reopen the popup.
                dismissPopuWindow();
                try {
                    String hour = tv_hour.getText().toString().trim();
                    String minutes = tv_minutes.getText().toString().trim();

                    if(StringUtil.isEmpty(hour)){
                        SpaceUtils.showToast(context, "请输入小时");
                        return;
                    }
                    // A non-numeric entry throws here and is caught below, so nothing is reported.
                    // By the time minutes are checked, hour_value may already hold the new hour.
                    hour_value = Integer.parseInt(hour);
                    // The hour must be 0 to 23 and the minutes 0 to 59, so 24 or 60 is rejected
                    // with a toast.
                    if(!StringUtil.isEmpty(hour) && (hour_value < 0 || hour_value > 23) ){
                        SpaceUtils.showToast(context, "请输入正确的小时");
                        return;
                    }
                    if(StringUtil.isEmpty(minutes)){
                        SpaceUtils.showToast(context, "请输入分钟");
                        return;
                    }
                    minutes_value = Integer.parseInt(minutes);
                    if(!StringUtil.isEmpty(minutes) && (minutes_value < 0 || minutes_value > 59) ){
                        SpaceUtils.showToast(context, "请输入正确的分钟");
                        return;
                    }

                    // okClick fires before selectTime, and both fire only after both values pass
                    // validation.
                    if (okListener != null) {
                        okListener.okClick();
                    }
                    if(selectTimeView != null){
                        selectTimeView.selectTime(hour_value,minutes_value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the help menu at the top of the screen. The context must be an Activity because of the
     * cast below, and a null context shows nothing.
     */
    public void initCCFlashHelpMenuView(final Context context,View view){
        if(context != null){
            View contentViews = LayoutInflater.from(context).inflate(R.layout.view_cclfash_help_menu, null);
            initPopuWindow(context, contentViews, true);
            // With no anchor given, the popup's own content view is used as the anchor token for
            // showAtLocation.
            if(view ==null){
                view = contentViews;
            }
            popuWindow.showAtLocation(view, Gravity.TOP, 0, 0);
            Window window = ((Activity)context).getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Setting the alpha to 0.7 dims the whole activity window behind the menu; this code
            // does not reset it.
            layoutParams.alpha = 0.7f;
            window.setAttributes(layoutParams);

            contentViews.findViewById(R.id.tv_help_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity.actionStart(context,"入门指南","https://app.example/s/0g04");
                }
            });
            contentViews.findViewById(R.id.tv_help_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity.actionStart(context,"关于CC闪拍","https://app.example/s/4000");
                }
            });
            contentViews.findViewById(R.id.tv_help_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity.actionStart(context,"常见问题","https://app.example/s/w40c");
                }
            });

            contentViews.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopuWindow();
                }
            });

        }
    }

    /**
     * 选择日期
     */
    public void initCCFlashSelectTimeView(final Context context, View view, List<CCFlashAlbumInfoDetailBean> list,
                                          final ICCFlashSelectDateView selectDateView, int select_date) {
        View contentViews = LayoutInflater.from(context).inflate(R.layout.popubwindow_ccflash_select_date, null);
        initPopuWindow(context, contentViews, true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView content = (TextView) contentViews.findViewById(R.id.content);
        content.setGravity(Gravity.CENTER_VERTICAL);
        ListView listView = (ListView) contentViews.findViewById(R.id.list_view);
        final CCFlashSelectTimeAdapter adapter = new CCFlashSelectTimeAdapter(context,selectDateView,list,select_date);
        listView.setAdapter(adapter);
        int height = SpaceUtils.calculateMaxHeight(listView);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);

        View dataView = contentViews.findViewById(R.id.layout_data);
        // Tapping the layout_data area closes the popup without reporting any date.
        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });

        Button cancel = (Button) contentViews.findViewById(R.id.btnCancel);
        final Button ok = (Button) contentViews.findViewById(R.id.btnOK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(selectDateView != null){
                    // A value of -1 tells the caller that the selection was cancelled. The OK
                    // button reports only positions of 0 or more.
                    selectDateView.selectDate(-1);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means nothing is selected. The popup stays open so the user
                // can still pick a date.
                if(adapter == null || adapter.getSelect_position() < 0){
                    SpaceUtils.showToast(context, "请选择拍摄日期");
                    return;
                }
                dismissPopuWindow();
                if(selectDateView != null){
                    selectDateView.selectDate(adapter.getSelect_position());
                }
            }
        });
    }


    /**
     * This has the same Activity cast, anchor fallback and 0.7 window dimming as the help menu.
     * Both menu items share the caller's listener, which tells them apart by view id.
     */
    public void initCCFlashPhotoMoreMenuView(Context context, View view,View.OnClickListener listener){
        if(context != null){
            View contentViews = LayoutInflater.from(context).inflate(R.layout.view_cclfash_photo_more_menu, null);
            initPopuWindow(context, contentViews, true);
            if(view ==null){
                view = contentViews;
            }
            popuWindow.showAtLocation(view, Gravity.TOP, 0, 0);
            Window window = ((Activity)context).getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 0.7f;
            window.setAttributes(layoutParams);

            contentViews.findViewById(R.id.tv_insert_album_1).setOnClickListener(listener);
            contentViews.findViewById(R.id.tv_stop_deliver_1).setOnClickListener(listener);
            contentViews.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopuWindow();
                }
            });

        }
    }


    /**
     * 弹出二维码
     */
    public void showPhotoQrcodePop(Context context,View dependView, View.OnClickListener listener) {
        // This uses the same measure-then-position steps as the album popup, including the 20 px
        // left shift.
        View contentViews = LayoutInflater.from(context).inflate(R.layout.pop_photo_qrcode, null);
        initPopuWindow(context, contentViews, false, false);
        contentViews.measure(0, 0);
        int[] pos = calculatePopWindowPos(dependView, contentViews);
        pos[0] -= 20;
        popuWindow.showAtLocation(dependView, Gravity.START | Gravity.TOP, pos[0], pos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentViews.findViewById(R.id.tv_download_qrcode).setOnClickListener(listener);
        contentViews.findViewById(R.id.tv_share_qrcode).setOnClickListener(listener);
    }
}
