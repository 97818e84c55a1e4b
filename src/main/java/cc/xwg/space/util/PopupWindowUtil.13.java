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
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.ui.square.ISquareViewNew;

/**
 * Builds the action popups for square list items. Every action first closes the popup, then
 * reports the item position and its SquareInfo to the ISquareViewNew callback.
 */
public class PopupWindowUtil {

    /** 弹窗视图 */
    private PopupWindow popuWindow = null;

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

}
