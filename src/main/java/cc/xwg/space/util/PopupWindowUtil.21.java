package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.listener.IForwordView;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.cloudResources.IResourcesView;

/**
 * 类描述：弹出view工具类
 */
public class PopupWindowUtil {
	/**
	 * Holds only the most recently built popup, because each init call replaces it.
	 * dismissPopuWindow therefore acts on whichever menu or dialog was shown last.
	 */
	private PopupWindow popuWindow = null;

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

}
