package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.PackageReceiverAdapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.PackageInfoRecipient;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.CloseListenter;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.linkfolder.LinkFolderListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.videoNew.VideoFolderListNew2Activity;
import cc.xwg.space.ui.workfolder.WorkFolderListActivity;
import java.util.List;

public class PopupWindowUtil {
    private PopupWindow popuWindow = null;
    private boolean isOutsideTouchable = true;

    /**
     * The receiver list is handed to the adapter as is, and only the close button dismisses the
     * popup from within.
     */
    public void showPackagesReceiversPop(Context context, View parentView, List<PackageInfoRecipient> datas) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_packages_receivers, null);
        initPopuWindow(context, contentView, true, true);
        // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so the content reports
        // its natural size before the window is shown.
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // The soft input mode is applied after showAtLocation, while the popup is already on
        // screen.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RecyclerView listview = contentView.findViewById(cc.xwg.space.R.id.listview);
        PackageReceiverAdapter adapter = new PackageReceiverAdapter(context, datas);
        // The list is a three-column grid, and SpaceItemDecoration receives 57 as its spacing
        // value.
        listview.setLayoutManager(new GridLayoutManager(context, 3));
        listview.addItemDecoration(new SpaceItemDecoration(57));
        listview.setAdapter(adapter);
        contentView.findViewById(cc.xwg.space.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    public void showCloudPcTipPop(Context context, View parentView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_pc_tip, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = contentView.findViewById(R.id.content);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * No close handler is attached here, and outside touches are turned off, so the caller must
     * call dismissPopuWindow.
     */
    public void showCloudReceiveingPop(Context context, View parentView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_receiveing, null);
        // This field is set to false before initPopuWindow reads the instance state, and nothing
        // in these methods sets it back to true, so later pops shown from the same instance keep
        // that setting.
        isOutsideTouchable = false;
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showCloudReceiveFinishSquarePop(Context context, View parentView, String type) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_cloud_receive_finish_square, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        TextView confirm = contentView.findViewById(cc.xwg.space.R.id.dialog_confirm);
        // Paint.setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG alone rather than
        // adding it to the existing flags.
        confirm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (!StringUtil.isEmpty(type)) {
                    switch (type) {
                        case "file":
                            FileFolderListActivity.actionStart(context);
                            break;
                        case "photo":
                            AlbumListNew2Activity.actionStart(context);
                            break;
                        case "work":
                            WorkFolderListActivity.actionStart(context);
                            break;
                        case "video":
                            VideoFolderListNew2Activity.actionStart(context);
                            break;
                        case "link":
                            LinkFolderListActivity.actionStart(context);
                            break;
                    }
                }
            }
        });
    }

    public void showCloudReceiveFinishSquarePop2(Context context, View parentView, ReceivePackageResultBean packageResultBean) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_cloud_receive_finish_square, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        TextView confirm = contentView.findViewById(cc.xwg.space.R.id.dialog_confirm);
        confirm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                // With a null bean the confirm button only dismisses the popup.
                if (packageResultBean != null) {
                    SpaceUtils.receivePackageGotoContentPage(context, packageResultBean);
                }
            }
        });
    }

    public void showDeleteAccountPop(Activity context, View parentView, String code) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_delete_account_finish, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });

        contentView.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                // The uuid is read from the current login info when the button is clicked, so
                // login info must still be set at that point. gotoLoginPage clears it only after a
                // successful response.
                SpaceHttpRequest.getInstance().deactivateUser(context, uuid, code, new SpaceHttpHandler<BaseBean>(context, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        // Only status 0 counts as a completed deactivation. Any other status shows
                        // the server message, or the fixed text when the message is empty.
                        if (response.getStatus() == 0) {
                            PopupWindowUtil.getInstance().showMsgOKPop(context, parentView, context.getString(R.string.str_space_321), new OKListenter() {
                                @Override
                                public void okClick() {
                                    // RESULT_OK is set on the calling activity before the session
                                    // is torn down, and both the OK button and the close button
                                    // take this same path.
                                    context.setResult(Activity.RESULT_OK);
                                    gotoLoginPage(context);
                                }

                                @Override
                                public void okClick(String msg) {

                                }

                                @Override
                                public void cancelClick() {

                                }
                            }, new CloseListenter() {
                                @Override
                                public void clickClose() {
                                    context.setResult(Activity.RESULT_OK);
                                    gotoLoginPage(context);
                                }
                            });
                        } else {
                            if (!StringUtil.isEmpty(response.getMessage())) {
                                DialogNewActivity.actionStart(context, response.getMessage());
                            } else {
                                DialogNewActivity.actionStart(context, "提交失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                    }
                });
            }
        });
    }

    /**
     * This clears the in-memory session, stops the service, resets the badge and finishes all
     * activities, then starts the login screen. It clears the stored login afterwards and finally
     * broadcasts action_exit_app.
     */
    private void gotoLoginPage(Context context) {
        SpaceApplication.getInstance().setRightBean(null);
        SpaceApplication.getInstance().setSc_token("");
        SpaceApplication.getInstance().exitAllActivity();
        SpaceService.actionStop(context);
        SpaceUtils.resetBadgeCount(context);
        Intent i = new Intent(context, LoginNewActivity.class);
        // The context may not be an Activity, so FLAG_ACTIVITY_NEW_TASK is added. CLEAR_TOP
        // removes any existing activities that sit above the login screen.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        // These keys are overwritten with empty or false defaults, so the next launch finds no
        // saved login. show_tips_close is reset to 0.
        SharedPrefrenceUtil.getInstance(context).saveString("loginInfo", "");
        SharedPrefrenceUtil.getInstance(context).saveBoolean("ccSquare_auditor", false);
        SpaceApplication.getInstance().setLoginInfo(null);
        SharedPrefrenceUtil.getInstance(context).saveInt("show_tips_close", 0);
        context.sendBroadcast(new Intent("action_exit_app"));
    }

    public void showMsgOKPop(Context context, View parentView, String msg, OKListenter okListenter, CloseListenter closeListenter) {
        // This overload passes an empty tipMsg, so the tip line is hidden and the content gets the
        // larger top padding.
        showMsgOKPop(context, parentView, msg, okListenter, closeListenter, "");
    }

    public void showMsgOKPop(Context context, View parentView, String msg, OKListenter okListenter) {
        showMsgOKPop(context, parentView, msg, okListenter, null, "");
    }

    public void showMsgOKPop(Context context, View parentView, String msg, OKListenter okListenter, CloseListenter closeListenter, String tipMsg) {
        // An empty okString keeps the confirm label defined in the layout.
        showMsgOKPop(context, parentView, msg, okListenter, closeListenter, "", tipMsg);
    }

    /**
     * The confirm button runs okClick and the close button runs clickClose, each after dismissing.
     * Either listener may be null.
     */
    public void showMsgOKPop(Context context, View parentView, String msg, OKListenter okListenter, CloseListenter closeListenter, String okString, String tipMsg) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_msg_ok, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tip = contentView.findViewById(R.id.tip);
        TextView content = contentView.findViewById(R.id.content);
        if (!StringUtil.isEmpty(tipMsg)) {
            tip.setVisibility(View.VISIBLE);
            tip.setText(tipMsg);
        } else {
            tip.setVisibility(View.GONE);
            // Without the tip line the content gets 130 px of top padding. setPadding takes
            // pixels, so the visual gap varies with screen density.
            content.setPadding(0, 130, 0, 0);
        }
        if (!StringUtil.isEmpty(msg)) {
            content.setText(msg);
            // Only a message exactly equal to the resource string gets colored. Any other text,
            // even if it contains the same words, is shown plain by the setText above.
            if (msg.equals(context.getString(R.string.str_space_329))) {
                String text = context.getString(R.string.str_space_329);
                SpannableString spanStr = new SpannableString(text);
                // The color span covers exactly one character starting where str_space_330 is
                // found. The substring must occur in str_space_329, because indexOf returns -1
                // otherwise and setSpan rejects a negative start.
                int start_pos = text.indexOf(context.getString(R.string.str_space_330));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_62)), start_pos, start_pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // This span covers three characters from the first occurrence of str_space_331, so
                // that substring must also be present in the text.
                int start_pos2 = text.indexOf(context.getString(R.string.str_space_331));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_62)), start_pos2, start_pos2 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            } else if (msg.equals(context.getString(R.string.str_space_906))) {
                String text = context.getString(R.string.str_space_906);
                SpannableString spanStr = new SpannableString(text);
                String color_msg = context.getString(R.string.str_space_906_1);
                // The span length comes from color_msg itself, so it matches whatever
                // str_space_906_1 holds. It still requires that text to occur inside
                // str_space_906.
                int start_pos = text.indexOf(color_msg);
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)), start_pos, start_pos + color_msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            }
            // getLineCount is only reliable after the TextView has been laid out. Posting defers
            // the check, so multi-line text is left-aligned and a single line is centered.
            content.post(() -> {
                if (content.getLineCount() > 1) {
                    content.setGravity(Gravity.LEFT);
                } else {
                    content.setGravity(Gravity.CENTER);
                }
            });
        }
        TextView confirm = contentView.findViewById(cc.xwg.space.R.id.dialog_confirm);
        if (!StringUtil.isEmpty(okString)) {
            confirm.setText(okString);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });
        // Closing calls clickClose only, never okClick or cancelClick.
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (closeListenter != null) {
                    closeListenter.clickClose();
                }
            }
        });
    }

    /**
     * Cancel calls okListenter.cancelClick, confirm calls okClick, and the close button only
     * dismisses the popup without notifying the listener.
     */
    public void showMsgOKCancelPop(Context context, View parentView, String msg, String okStr, String cancelStr, OKListenter okListenter, String tip) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_msg_ok_cancel, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView cancel = contentView.findViewById(R.id.dialog_cancel);
        if (!StringUtil.isEmpty(cancelStr)) {
            cancel.setText(cancelStr);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.cancelClick();
                }
            }
        });
        TextView content = contentView.findViewById(cc.xwg.space.R.id.content);
        if (!StringUtil.isEmpty(msg)) {
            content.setText(msg);
            if (msg.equals(context.getString(R.string.str_space_453))) {
                String text = context.getString(R.string.str_space_453);
                SpannableString spanStr = new SpannableString(text);
                // The span covers two characters from where str_space_454 starts, and that
                // substring must be present in str_space_453. The same rule holds in
                // showMsgOKCancelPop2 and showMsgOKCancelPop3.
                int start_pos = text.indexOf(context.getString(R.string.str_space_454));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_54)), start_pos, start_pos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            }
            content.post(() -> {
                if (content.getLineCount() > 1) {
                    content.setGravity(Gravity.LEFT);
                } else {
                    content.setGravity(Gravity.CENTER);
                }
            });
        }
        TextView tip1 = contentView.findViewById(R.id.tip1);
        if (!StringUtil.isEmpty(tip)) {
            tip1.setVisibility(View.VISIBLE);
            tip1.setText(tip);
        } else {
            tip1.setVisibility(View.GONE);
            // This layout uses a 100 px top padding when tip1 is hidden, unlike the 130 px used in
            // showMsgOKPop.
            content.setPadding(0, 100, 0, 0);
        }
        TextView confirm = contentView.findViewById(R.id.dialog_confirm);
        if (!StringUtil.isEmpty(okStr)) {
            confirm.setText(okStr);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });
        // The close button does not call cancelClick, so callers cannot tell closing apart from an
        // ignored dialog.
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * This is the same as showMsgOKCancelPop except that cancel is recolored with color_1 and
     * confirm with color_4.
     */
    public void showMsgOKCancelPop2(Context context, View parentView, String msg, String okStr, String cancelStr, OKListenter okListenter, String tip) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_msg_ok_cancel, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView cancel = contentView.findViewById(R.id.dialog_cancel);
        // The color is set before any custom text, and setText does not change the color.
        cancel.setTextColor(context.getResources().getColor(R.color.color_1));
        if (!StringUtil.isEmpty(cancelStr)) {
            cancel.setText(cancelStr);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.cancelClick();
                }
            }
        });
        TextView content = contentView.findViewById(cc.xwg.space.R.id.content);
        if (!StringUtil.isEmpty(msg)) {
            content.setText(msg);
            if (msg.equals(context.getString(R.string.str_space_453))) {
                String text = context.getString(R.string.str_space_453);
                SpannableString spanStr = new SpannableString(text);
                int start_pos = text.indexOf(context.getString(R.string.str_space_454));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_54)), start_pos, start_pos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            }
            content.post(() -> {
                if (content.getLineCount() > 1) {
                    content.setGravity(Gravity.LEFT);
                } else {
                    content.setGravity(Gravity.CENTER);
                }
            });
        }
        TextView tip1 = contentView.findViewById(R.id.tip1);
        if (!StringUtil.isEmpty(tip)) {
            tip1.setVisibility(View.VISIBLE);
            tip1.setText(tip);
        } else {
            tip1.setVisibility(View.GONE);
            content.setPadding(0, 100, 0, 0);
        }
        TextView confirm = contentView.findViewById(R.id.dialog_confirm);
        confirm.setTextColor(context.getResources().getColor(R.color.color_4));
        if (!StringUtil.isEmpty(okStr)) {
            confirm.setText(okStr);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * This overload passes an empty tip, so tip1 is hidden and the content gets 100 px of top
     * padding.
     */
    public void showMsgOKCancelPop(Context context, View parentView, String msg, String okStr, String cancelStr, OKListenter okListenter) {
        showMsgOKCancelPop(context, parentView, msg, okStr, cancelStr, okListenter, "");
    }

    /**
     * This has the same body as showMsgOKCancelPop2, with cancel in color_1 and confirm in
     * color_4.
     */
    public void showMsgOKCancelPop3(Context context, View parentView, String msg, String okStr, String cancelStr, OKListenter okListenter, String tip) {
        View contentView = LayoutInflater.from(context).inflate(cc.xwg.space.R.layout.pop_msg_ok_cancel, null);
        initPopuWindow(context, contentView, true, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView cancel = contentView.findViewById(R.id.dialog_cancel);
        cancel.setTextColor(context.getResources().getColor(R.color.color_1));
        if (!StringUtil.isEmpty(cancelStr)) {
            cancel.setText(cancelStr);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.cancelClick();
                }
            }
        });
        TextView content = contentView.findViewById(cc.xwg.space.R.id.content);
        if (!StringUtil.isEmpty(msg)) {
            content.setText(msg);
            if (msg.equals(context.getString(R.string.str_space_453))) {
                String text = context.getString(R.string.str_space_453);
                SpannableString spanStr = new SpannableString(text);
                int start_pos = text.indexOf(context.getString(R.string.str_space_454));
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_54)), start_pos, start_pos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanStr);
            }
            content.post(() -> {
                if (content.getLineCount() > 1) {
                    content.setGravity(Gravity.LEFT);
                } else {
                    content.setGravity(Gravity.CENTER);
                }
            });
        }
        TextView tip1 = contentView.findViewById(R.id.tip1);
        if (!StringUtil.isEmpty(tip)) {
            tip1.setVisibility(View.VISIBLE);
            tip1.setText(tip);
        } else {
            tip1.setVisibility(View.GONE);
            content.setPadding(0, 100, 0, 0);
        }
        TextView confirm = contentView.findViewById(R.id.dialog_confirm);
        confirm.setTextColor(context.getResources().getColor(R.color.color_4));
        if (!StringUtil.isEmpty(okStr)) {
            confirm.setText(okStr);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }
}
