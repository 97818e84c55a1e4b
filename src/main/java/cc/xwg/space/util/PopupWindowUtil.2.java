package cc.xwg.space.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.ui.linkNew.ILinkViewNew;
import cc.xwg.space.ui.videoNew.IVideoFolderViewNew;

public class PopupWindowUtil {

	private PopupWindow popuWindow = null;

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
}
