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
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.ui.workNew.IMoreView;

/**
 * 系统气泡辅助类
 *
 */
public class PopupWindowUtil {

    private PopupWindow popuWindow = null;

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

}
