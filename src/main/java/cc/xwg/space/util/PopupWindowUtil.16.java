package cc.xwg.space.util;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.ui.compaign.ICompaignMemberView;
import cc.xwg.space.ui.compaign.ICompaignViewNew;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.CommonDialogNew2.Builder;

/**
 * Builds the anchored "more" menus. Each show method inflates its own layout, positions it next to
 * the anchor view and wires its items to callbacks.
 */
@SuppressWarnings("deprecation")
public class PopupWindowUtil {

	/**
	 * Holds only the most recently created popup. Each show method replaces it, so
	 * dismissPopuWindow acts on whichever popup was opened last.
	 */
	private PopupWindow popuWindow = null;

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
}
