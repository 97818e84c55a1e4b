package cc.xwg.space.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.bean.CommunicateBean;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.ui.collection.ICollectView;
import cc.xwg.space.ui.communicate.ICommunicateView;

/**
 * Holds one popup at a time; every show method replaces popuWindow through initPopuWindow, so
 * dismissPopuWindow only closes the most recently shown one.
 */
public class PopupWindowUtil {
	private PopupWindow popuWindow = null;
	/**
	 * Selected resource type tag for showResourceTypePop; written by the radio listener and read
	 * when OK or close is tapped.
	 */
	String type = "text";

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
}
