package cc.xwg.space.util;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.ui.cloudResources.IResourcesView;
import cc.xwg.space.ui.cloudResources.SpaceItem2Decoration;
import cc.xwg.space.ui.cloudResources.SquaremenuRecylerAdapter;

public class PopupWindowUtil {
    
	/**
	 * Popup shown most recently by this object; every click handler below closes the menu through
	 * this field.
	 */
	private PopupWindow popuWindow = null;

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
    
}
