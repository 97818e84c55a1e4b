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
import cc.xwg.space.bean.HonorInfoNew;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.ui.honorNew.IHonorViewNew;
import cc.xwg.space.ui.workNew.IWorkViewNew;

/**
 * 弹出窗口
 */
public class PopupWindowUtil {

    private PopupWindow popuWindow = null;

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
}
