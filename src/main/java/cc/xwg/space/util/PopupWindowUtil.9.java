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
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.ui.cloudTransceiver.IPackageViewNew;
import cc.xwg.space.ui.community.ICommunityView;
import cc.xwg.space.ui.file.IDocumentViewNew;
import cc.xwg.space.ui.file.IFileViewNew;

/**
 * PopupWindow 弹出框工具类,根据需求添加对应方法并调用.
 */

public class PopupWindowUtil {

    /**
     * Holds the popup that is currently showing. Every show method refers to it after calling
     * initPopuWindow, so only the most recent popup is reachable through it, and each click
     * handler dismisses through this shared field.
     */
    private PopupWindow popuWindow = null;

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

}
