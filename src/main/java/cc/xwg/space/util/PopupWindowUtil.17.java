package cc.xwg.space.util;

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
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityCompaignCodeBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.ui.compaign.ICompaignSquareViewNew;
import cc.xwg.space.ui.compaign.ICompaignViewNew;

/**
 * Builds and shows popup windows.
 */
public class PopupWindowUtil {

    /**
     * This holds the popup most recently set up by a show method. Every click handler dismisses
     * through it, so only one of these popups is tracked at a time per instance.
     */
    private PopupWindow popuWindow = null;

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

}
