package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunicateMemberInfo;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.WebChatUserBean;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.listener.WebChatBindListener;
import cc.xwg.space.ui.cloudResources.IResourcesView;
import cc.xwg.space.ui.communicate.ICommunicateMemberView;

public class PopupWindowUtil {

    /**
     * This one field holds the popup most recently built by any method here, so each new popup
     * replaces the reference and dismissPopuWindow acts on the latest one only.
     */
    private PopupWindow popuWindow = null;

    /**
     * Shows a dimmed, top-anchored action menu for one member. It requires an Activity context and
     * returns silently when the context is null. The rundom parameter is not read.
     */
    public void initCommunicateMemberMenuView(int rundom, final Context context, View parentView, final CommunicateMemberInfo memberInfo, final ICommunicateMemberView memberView) {
        if (context == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.view_communicate_member_menu, null);
        initPopuWindow(context, view, true);
        // With no anchor given, the inflated menu view itself is used as the anchor for
        // showAtLocation.
        if (parentView == null) {
            parentView = view;
        }
        popuWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
        // The cast throws ClassCastException unless the context is an Activity, because the host
        // window is needed to dim it.
        Activity activity = (Activity) context;
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // This dims the host activity window to 70% opacity while the menu is shown.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // 初始化控件
        LinearLayout layoutBlock = (LinearLayout) view.findViewById(R.id.layout_block);
        LinearLayout layoutRole = (LinearLayout) view.findViewById(R.id.layout_role);
        TextView tvBlock = (TextView) view.findViewById(R.id.block);
        TextView tvRole = (TextView) view.findViewById(R.id.role);
        TextView tvPublish = (TextView) view.findViewById(R.id.publish);
        // The labels follow the member's current state. A blocked member gets no role row, and a
        // member whose role is 1 gets no block row, so those two actions are never offered
        // together. When memberInfo is null, the layout's default labels and visibility stay.
        if (memberInfo != null) {
            if (memberInfo.isBlock()) {
                tvBlock.setText("解除屏蔽");
                layoutRole.setVisibility(View.GONE);
            } else {
                tvBlock.setText("屏蔽");
                layoutRole.setVisibility(View.VISIBLE);
            }
            // Role 1 gets the label that sets the member back to an ordinary participant. Any
            // other role gets the one that makes the member an admin.
            if (memberInfo.getRole() != 1) {
                tvRole.setText("设成管理员");
                layoutBlock.setVisibility(View.VISIBLE);
            } else {
                tvRole.setText("设成普通参与者");
                layoutBlock.setVisibility(View.GONE);
            }
            if (memberInfo.isCan_publish()) {
                tvPublish.setText("禁止发布");
            } else {
                tvPublish.setText("允许发布");
            }
        }
        // 初始化事件
        view.findViewById(R.id.block).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every menu action dismisses first and then calls back. A callback that opens
                // another popup through this object therefore starts from a dismissed state.
                dismissPopuWindow();
                if (memberView != null && memberInfo != null)
                    memberView.clickBlockStatus(memberInfo);

            }
        });
        view.findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (memberView != null && memberInfo != null)
                    memberView.clickPublish(memberInfo);

            }
        });
        view.findViewById(R.id.role).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (memberView != null && memberInfo != null)
                    memberView.clickRole(memberInfo);

            }
        });
        view.findViewById(R.id.remark).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (memberView != null && memberInfo != null)
                    memberView.clickReMark(memberInfo);

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * This is the same dimmed, top-anchored menu pattern, here for a resource paragraph. It needs
     * an Activity context and returns when the context is null.
     */
    public void initResourcesParagrashMenuView(final Context context, View parentView, final ResourcesParagraphBean paragraphBean, final IResourcesView resourcesView) {
        if (context == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.view_resources_paragraph_menu, null);
        initPopuWindow(context, view, true);
        if (parentView == null) {
            parentView = view;
        }
        // With a null parentView, the anchor is the inflated menu view, the same as in the member
        // menu.
        popuWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
        Activity activity = (Activity) context;
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        view.findViewById(R.id.tv_insert_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (resourcesView != null && paragraphBean != null)
                    resourcesView.clickInsert1(paragraphBean);

            }
        });
        view.findViewById(R.id.tv_insert_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (resourcesView != null && paragraphBean != null)
                    resourcesView.clickInsert2(paragraphBean);

            }
        });
        // 修改
        view.findViewById(R.id.tvEdit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (resourcesView != null && paragraphBean != null)
                    resourcesView.clickModify(paragraphBean);

            }
        });
        // 删除
        view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu closes before the confirm dialog opens. Deletion reaches the view only
                // through the dialog's confirm button.
                dismissPopuWindow();

                // The dialog is built with outside-touch dismissal turned off, so a stray tap
                // cannot silently cancel the delete prompt.
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resourcesView != null && paragraphBean != null)
                            resourcesView.clickDelete(paragraphBean);
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * Shows a centred popup for entering a new nickname. It shows the current username row only
     * when the user has a non-empty username.
     */
    public void showWebchatBindUsernameEditPop(final Context context, View parentView, final WebChatUserBean user, final String token, final WebChatBindListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_webchatbind_username_edit, null);
        initPopuWindow(context, view, true);
        view.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // SOFT_INPUT_ADJUST_RESIZE lets the window resize when the keyboard opens, so the edit
        // field stays reachable.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        LinearLayout layout_username1 = (LinearLayout) view.findViewById(R.id.layout_username1);
        TextView tv_username1 = (TextView) view.findViewById(R.id.tv_username1);
        if (user != null && !StringUtil.isEmpty(user.getUsername())) {
            layout_username1.setVisibility(View.VISIBLE);
            tv_username1.setText(user.getUsername());
        } else {
            layout_username1.setVisibility(View.GONE);
            tv_username1.setText("");
        }
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        final EditText et_username2 = (EditText) view.findViewById(R.id.et_username2);
        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The input is trimmed first, so whitespace-only text counts as empty. In that
                // case a toast appears and the popup stays open.
                String apply_str = et_username2.getText().toString().trim();
                if (StringUtil.isEmpty(apply_str)) {
                    SpaceUtils.showToast(context, "请输入新昵称");
                    return;
                }
                // The bean is modified in place before the listener runs. The listener receives
                // the same object with the new name, or null if no user was given.
                if (user != null)
                    user.setUsername(apply_str);
                dismissPopuWindow();
                if (listener != null) {
                    listener.modifyUserName(user, token);
                }
            }
        });
    }


    /**
     * This is a one-button tip popup anchored on parentView. The OK press dismisses it before
     * okClick runs.
     */
    public void initWebChatBindTips2View(Context context, View parentView, final OKListenter okListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_webchat_subcrise_tips_1, null);
        initPopuWindow(context, view, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(context.getString(R.string.str_wx_bind_title_2));
        contentTv.setText(context.getString(R.string.str_wx_bind_tips_2));
        Button okButton = (Button) view.findViewById(R.id.btnOK);
        okButton.setText(context.getString(R.string.str_wx_bind_know));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null)
                    okListener.okClick();
            }
        });
    }

    /**
     * The popup is anchored on the activity's decor view, so callers need no anchor view.
     */
    public void initWebChatBindTips3View(Activity activity, final OKListenter okListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_webchat_subcrise_tips_1, null);
        initPopuWindow(activity, view, true);
        popuWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(activity.getString(R.string.str_wx_bind_title_3));
        contentTv.setText(activity.getString(R.string.str_wx_bind_tips_3));
        Button okButton = (Button) view.findViewById(R.id.btnOK);
        okButton.setText(activity.getString(R.string.str_wx_bind_know));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null)
                    okListener.okClick();
            }
        });
    }

    /**
     * This method builds a full-screen OK popup directly. Any exception during building or showing
     * is caught and only printed.
     */
    public void initOkView(final Context context, View parentView, String title, String okstr, final OKListenter okListener) {

        try {
            // The earlier popup is dismissed first because the field is about to be overwritten,
            // and the old window would otherwise lose its reference.
            dismissPopuWindow();
            View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok,
                    null);
            popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();
            // A non-null background drawable lets PopupWindow consume outside touches and dismiss
            // on them.
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            // With a null anchor, the popup is created and stored but never shown.
            if (parentView == null) return;
            popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

            TextView titleTv = (TextView) view.findViewById(R.id.popubwindow_ok_title_tv);
            TextView contentTv = (TextView) view.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okTextView = (TextView) view.findViewById(R.id.popubwindow_ok_ok_tv);
            // An empty title hides both the title and its divider, leaving only the content.
            if (!StringUtil.isEmpty(title)) {
                titleTv.setText(title);
                titleTv.setVisibility(View.VISIBLE);
                view.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            } else {
                titleTv.setVisibility(View.GONE);
                view.findViewById(R.id.line1).setVisibility(View.GONE);
            }
            contentTv.setText(okstr);
            okTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    if (null != okListener) {
                        okListener.okClick();
                    }
                }
            });
            // Closing by an outside tap or back press also goes through dismissPopuWindow, the
            // same path the OK button uses.
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload gives the titled OK popup without a listener.
     */
    public void initOkView(final Context context, View parentView, String title, String okstr) {

        initOkView(context, parentView, title, okstr, null);
    }

    /**
     * This variant has no title and no divider. Unlike the titled version, it neither dismisses an
     * earlier popup nor catches exceptions.
     */
    public void initOkView(final Context context, View parentView, String okstr, final OKListenter okListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok,
                null);
        popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.update();
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Gravity.CENTER with a y offset of 100 places the popup 100 px below the centre of the
        // anchor's window.
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 100);

        TextView titleTv = (TextView) view.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTextView = (TextView) view.findViewById(R.id.popubwindow_ok_ok_tv);
        titleTv.setVisibility(View.GONE);
        // The divider is null-checked, so layouts without line1 still work.
        View vLine = view.findViewById(R.id.line1);
        if (vLine != null)
            vLine.setVisibility(View.GONE);
        contentTv.setText(okstr);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.okClick();
                }
            }
        });
    }

    /**
     * This is the same as the untitled OK popup, with custom button text. An empty btnTxt keeps
     * the layout's default label.
     */
    public void initOkView2(final Context context, View parentView, String okstr, String btnTxt, final OKListenter okListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok,
                null);
        popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.update();
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 100);

        TextView titleTv = (TextView) view.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTextView = (TextView) view.findViewById(R.id.popubwindow_ok_ok_tv);
        titleTv.setVisibility(View.GONE);
        View vLine = view.findViewById(R.id.line1);
        if (vLine != null)
            vLine.setVisibility(View.GONE);
        contentTv.setText(okstr);
        if (!StringUtil.isEmpty(btnTxt))
            okTextView.setText(btnTxt);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.okClick();
                }
            }
        });
    }

    /**
     * The flag b sets both focusability and outside-touch dismissal. With false, only the OK
     * button closes the popup.
     */
    public void initOkView(final Context context, View parentView, String okstr, final OKListenter okListener, boolean b) {

        View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok, null);
        popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(b);
        popuWindow.setOutsideTouchable(b);
        popuWindow.update();
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 100);

        TextView titleTv = (TextView) view.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTextView = (TextView) view.findViewById(R.id.popubwindow_ok_ok_tv);
        View line = view.findViewById(R.id.line1);
        titleTv.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        contentTv.setText(okstr);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.okClick();
                }
            }
        });
        // Any dismissal of this popup reports cancelClick to the listener, whatever caused it.
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != okListener) {
                    okListener.cancelClick();
                }
            }
        });
    }

    /**
     * Passing "" for cancel keeps the layout's default cancel label.
     */
    public void initCancelOkCenterView(Context context, View parentView, final OKListenter okListener, String title, String match, String sure) {
        initCancelOkCenterView(context, parentView, okListener, title, match, sure, "");
    }

    /**
     * This is a centred two-button confirm popup with the title and divider always hidden. Empty
     * sure or cancel strings keep the default button text.
     */
    public void initCancelOkCenterView(Context context, View parentView, final OKListenter okListener, String title, String match, String sure, String cancel) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.popubwindow_left_right_center, null);
        initPopuWindow(context, view, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        final TextView tvcontent = (TextView) view.findViewById(R.id.content);
        tvcontent.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvtitle = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.line).setVisibility(View.GONE);
        tvtitle.setVisibility(View.GONE);
        tvcontent.setText(match);
        // getLineCount is only valid after layout, so the alignment decision is posted. For
        // example, a message that wraps to 2 lines is left-aligned, and a 1-line message is
        // centred.
        tvcontent.post(new Runnable() {
            @Override
            public void run() {
                if (tvcontent.getLineCount() > 1) { //显示不下
                    tvcontent.setGravity(Gravity.LEFT);
                } else { //直接居中
                    tvcontent.setGravity(Gravity.CENTER);
                }
            }
        });
        Button btnOK = (Button) view.findViewById(R.id.btnOK);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        if (!StringUtil.isEmpty(sure)) {
            btnOK.setText(sure);
        }
        if (!StringUtil.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }
        // Both buttons dismiss before calling back. Cancel maps to cancelClick and OK maps to
        // okClick.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.cancelClick();
                }
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (null != okListener) {
                    okListener.okClick();
                }
            }
        });
    }

}
