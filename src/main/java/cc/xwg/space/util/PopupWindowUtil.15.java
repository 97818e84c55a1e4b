package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PopupWindowUtil {
    private PopupWindow popuWindow = null;

    Bitmap codeBitmap = null;
    String type ="text";
    public void showSquareLinkCodePop3(Context context, View rootview, SquareInfo info, int tabType) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code_3, null);
        initPopuWindow(context, pop, true, true);
        // Measuring with unspecified specs gives the content a measured size before it is shown.
        pop.measure(0, 0);
        popuWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        TextView tvconfirm = (TextView) pop.findViewById(R.id.dialog_confirm);
        final View layout = pop.findViewById(R.id.ll_context2);
        pop.findViewById(R.id.ll_context);
        TextView title = (TextView) pop.findViewById(R.id.title);
        TextView tfsize = (TextView) pop.findViewById(R.id.tfsize);
        TextView title2 = (TextView) pop.findViewById(R.id.title2);
        TextView tfsize2 = (TextView) pop.findViewById(R.id.tfsize2);
        TextView dateline = (TextView) pop.findViewById(R.id.dateline);
        ImageView linkCode = (ImageView) pop.findViewById(R.id.link_code);
        TextView senderName = (TextView) pop.findViewById(R.id.sender_name);
        TextView type = (TextView) pop.findViewById(R.id.type);
        TextView fromsenderName = (TextView) pop.findViewById(R.id.from_sender_name);
        TextView dateline2 = (TextView) pop.findViewById(R.id.dateline2);
        TextView total = (TextView) pop.findViewById(R.id.total);
        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed only once the QR image has finished loading, because
                // codeBitmap is set only by the loader callback below. A tap before then, or after
                // a failed load, takes the failure branch.
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_qrcode()) && codeBitmap != null) {
                    // The captured layout is ll_context2, not the visible ll_context, so the saved
                    // image comes from the second set of fields (title2, tfsize2, dateline2).
                    ImageUtils.saveViewBitmap2(context,layout,info,tabType);
                } else {
                    DialogNewActivity.actionStart(context, "保存失败");
                }
                // The popup closes on both paths, so a failed save still ends the dialog.
                dismissPopuWindow();
            }
        });
        if (info != null) {
            if (!StringUtil.isEmpty(info.getName())) {
                // The name is written to both copies so the on-screen card and the saved card stay
                // the same. An empty name leaves the layout's default text in both.
                title.setText(info.getName());
                title2.setText(info.getName());
            }
            if (!StringUtil.isEmpty(info.getFsize())) {
                // Fsize must be a plain decimal number; any other non-empty text makes parseLong
                // throw NumberFormatException. The empty check only guards against an empty value.
                String size = SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()));
                tfsize.setText(size);
                tfsize2.setText(size);
            }
            // Both date rows are always hidden, so neither the shown card nor the saved one has a
            // date.
            dateline.setVisibility(View.GONE);
            dateline2.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(info.getType())) {
                // Only these five type values set a label. Any other value leaves the type view
                // with its layout text.
                switch (info.getType()) {
                    case "work":
                        type.setText(context.getString(R.string.str_space_204));
                        break;
                    case "photo":
                        type.setText(context.getString(R.string.str_space_202));
                        break;
                    case "video":
                        type.setText(context.getString(R.string.str_space_203));
                        break;
                    case "file":
                        type.setText(context.getString(R.string.str_space_205));
                        break;
                    case "link":
                        type.setText(context.getString(R.string.str_space_206));
                        break;
                }
            }
            // The sender falls back to the logged-in user's name. If nobody is logged in either,
            // the field keeps its layout text.
            if (!StringUtil.isEmpty(info.getSender_name())) {
                senderName.setText(info.getSender_name());
            } else {
                if (SpaceApplication.getInstance().getLoginInfo() != null) {
                    senderName.setText(SpaceApplication.getInstance().getLoginInfo().getName());
                }
            }
            SpannableString span = new SpannableString(context.getString(R.string.str_space_605));
            ForegroundColorSpan firstColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
            // The span colours characters 2 to 5 of str_space_605, with 6 exclusive. Any
            // translation of that string must be at least 6 characters long, or setSpan throws.
            span.setSpan(firstColor, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromsenderName.setText(span);
            // Appending "" turns total into a string for the format, so a numeric total such as 12
            // gives "12".
            total.setText(String.format(context.getString(R.string.str_space_589), info.getTotal() + ""));
            // Without a QR URL nothing is loaded and codeBitmap is never set by this popup, so the
            // confirm button can only report failure.
            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())) {
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(), linkCode, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only a successful, non-null load makes saving possible. Failure and
                        // cancel leave codeBitmap unchanged.
                        if (bitmap != null) {
                            // codeBitmap is a field shared by every popup this instance shows. A
                            // bitmap loaded by an earlier popup still counts here.
                            codeBitmap = bitmap;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }


        }
    }

    public void showSquareLinkCodePop4(Activity context, View rootview, SquareInfo info, int tabType) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code_4, null);
        initPopuWindow(context, pop, true, true);
        pop.measure(0, 0);
        popuWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.findViewById(R.id.dialog_webchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the poster share view opens, so it does not stay
                // on top of it.
                dismissPopuWindow();
                SpaceUtils.gotoShareQCodeView(context,info.getFlash_transfer_poster_url());
            }
        });
        TextView tvconfirm = (TextView) pop.findViewById(R.id.dialog_confirm);
        final View layout = pop.findViewById(R.id.ll_context2);
        pop.findViewById(R.id.ll_context);
        TextView title = (TextView) pop.findViewById(R.id.title);
        TextView tfsize = (TextView) pop.findViewById(R.id.tfsize);
        TextView title2 = (TextView) pop.findViewById(R.id.title2);
        TextView tfsize2 = (TextView) pop.findViewById(R.id.tfsize2);
        TextView dateline = (TextView) pop.findViewById(R.id.dateline);
        ImageView linkCode = (ImageView) pop.findViewById(R.id.link_code);
        TextView senderName = (TextView) pop.findViewById(R.id.sender_name);
        TextView type = (TextView) pop.findViewById(R.id.type);
        TextView fromsenderName = (TextView) pop.findViewById(R.id.from_sender_name);
        TextView dateline2 = (TextView) pop.findViewById(R.id.dateline2);
        TextView total = (TextView) pop.findViewById(R.id.total);
        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the other link-code popups: saving needs a loaded QR bitmap, and
                // the popup closes on either outcome.
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_qrcode()) && codeBitmap != null) {
                    ImageUtils.saveViewBitmap2(context,layout,info,tabType);
                } else {
                    DialogNewActivity.actionStart(context, "保存失败");
                }
                dismissPopuWindow();
            }
        });
        pop.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        if (info != null) {
            if (!StringUtil.isEmpty(info.getName())) {
                title.setText(info.getName());
                title2.setText(info.getName());
            }
            if (!StringUtil.isEmpty(info.getFsize())) {
                String size = SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()));
                tfsize.setText(size);
                tfsize2.setText(size);
            }
            dateline.setVisibility(View.GONE);
            dateline2.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(info.getType())) {
                switch (info.getType()) {
                    case "work":
                        type.setText(context.getString(R.string.str_space_204));
                        break;
                    case "photo":
                        type.setText(context.getString(R.string.str_space_202));
                        break;
                    case "video":
                        type.setText(context.getString(R.string.str_space_203));
                        break;
                    case "file":
                        type.setText(context.getString(R.string.str_space_205));
                        break;
                    case "link":
                        type.setText(context.getString(R.string.str_space_206));
                        break;
                }
            }
            if (!StringUtil.isEmpty(info.getSender_name())) {
                senderName.setText(info.getSender_name());
            } else {
                if (SpaceApplication.getInstance().getLoginInfo() != null) {
                    senderName.setText(SpaceApplication.getInstance().getLoginInfo().getName());
                }
            }
            SpannableString span = new SpannableString(context.getString(R.string.str_space_605));
            ForegroundColorSpan firstColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
            span.setSpan(firstColor, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromsenderName.setText(span);
            total.setText(String.format(context.getString(R.string.str_space_589), info.getTotal() + ""));
            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())) {
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(), linkCode, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            codeBitmap = bitmap;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }


        }
    }


    public void showSquareLinkCodePop5(Activity context, View rootview, CompaignSquareInfo info, int tabType) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code_5, null);
        initPopuWindow(context, pop, true, true);
        pop.measure(0, 0);
        popuWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.findViewById(R.id.dialog_webchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                // The poster URL is read when the button is tapped, from the info passed in when
                // the popup was shown.
                SpaceUtils.gotoShareQCodeView(context,info.getFlash_transfer_poster_url());
            }
        });
        TextView tvconfirm = (TextView) pop.findViewById(R.id.dialog_confirm);
        final View layout = pop.findViewById(R.id.ll_context2);
        pop.findViewById(R.id.ll_context);
        TextView title = (TextView) pop.findViewById(R.id.title);
        TextView tfsize = (TextView) pop.findViewById(R.id.tfsize);
        TextView title2 = (TextView) pop.findViewById(R.id.title2);
        TextView tfsize2 = (TextView) pop.findViewById(R.id.tfsize2);
        TextView dateline = (TextView) pop.findViewById(R.id.dateline);
        ImageView linkCode = (ImageView) pop.findViewById(R.id.link_code);
        TextView senderName = (TextView) pop.findViewById(R.id.sender_name);
        TextView type = (TextView) pop.findViewById(R.id.type);
        TextView fromsenderName = (TextView) pop.findViewById(R.id.from_sender_name);
        TextView dateline2 = (TextView) pop.findViewById(R.id.dateline2);
        TextView total = (TextView) pop.findViewById(R.id.total);
        pop.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This variant saves through saveViewBitmap3 because its data is a
                // CompaignSquareInfo, not a SquareInfo.
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_qrcode()) && codeBitmap != null) {
                    ImageUtils.saveViewBitmap3(context,layout,info,tabType);
                } else {
                    DialogNewActivity.actionStart(context, "保存失败");
                }
                dismissPopuWindow();
            }
        });
        if (info != null) {
            if (!StringUtil.isEmpty(info.getName())) {
                title.setText(info.getName());
                title2.setText(info.getName());
            }
            if (!StringUtil.isEmpty(info.getFsize())) {
                String size = SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()));
                tfsize.setText(size);
                tfsize2.setText(size);
            }
            dateline.setVisibility(View.GONE);
            dateline2.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(info.getType())) {
                switch (info.getType()) {
                    case "work":
                        type.setText(context.getString(R.string.str_space_204));
                        break;
                    case "photo":
                        type.setText(context.getString(R.string.str_space_202));
                        break;
                    case "video":
                        type.setText(context.getString(R.string.str_space_203));
                        break;
                    case "file":
                        type.setText(context.getString(R.string.str_space_205));
                        break;
                    case "link":
                        type.setText(context.getString(R.string.str_space_206));
                        break;
                }
            }
            if (!StringUtil.isEmpty(info.getSender_name())) {
                senderName.setText(info.getSender_name());
            } else {
                if (SpaceApplication.getInstance().getLoginInfo() != null) {
                    senderName.setText(SpaceApplication.getInstance().getLoginInfo().getName());
                }
            }
            SpannableString span = new SpannableString(context.getString(R.string.str_space_605));
            ForegroundColorSpan firstColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
            span.setSpan(firstColor, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromsenderName.setText(span);
            total.setText(String.format(context.getString(R.string.str_space_589), info.getTotal() + ""));
            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())) {
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(), linkCode, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            codeBitmap = bitmap;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }


        }
    }

    public void showFilefolderPopSubject(Context context, View rootview, IMoreView iMoreView,int tabType, int wXorPCorIphoneCreate, boolean isSystem) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_filefolder_detail_subject_1,
                null);

        initPopuWindow(context, pop, false, false);
        // The measured size of pop is needed by calculatePopWindowPos, so the measure must come
        // before the position is computed.
        pop.measure(0, 0);

        int[] pos = calculatePopWindowPos(rootview, pop);
        // The x position is moved 20 px left of the computed spot. The y position is used as
        // computed.
        pos[0] -= 20;
        // With TOP | START gravity, pos is taken as an offset from the top-left corner of the
        // window.
        popuWindow.showAtLocation(rootview, Gravity.TOP | Gravity.START, pos[0], pos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvCreate = (TextView) pop.findViewById(R.id.tvCreate);
        // System subjects cannot be edited or deleted, so those rows and their divider lines are
        // hidden. Both branches set visibility explicitly, so it does not depend on the layout's
        // defaults.
        if(!isSystem){
            pop.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
        }else {
            pop.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
            pop.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
            pop.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
            pop.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
        }
        pop.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every menu action dismisses the popup first, then calls back. A null iMoreView
                // closes the menu without doing anything.
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickShow();
                }
            }
        });
        pop.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickCreate();
                }
            }
        });
        pop.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });
        pop.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });
        pop.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });
        pop.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectModify();
                }
            }
        });
        pop.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectDelete();
                }
            }
        });
        pop.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });
        LinearLayout layout_switch = (LinearLayout) pop.findViewById(R.id.layout_switch);
        TextView tvSwitch = (TextView) pop.findViewById(R.id.tvSwtich);
        // create label and switch row depend on the tab shown
        switch (tabType) {
            case 1:
                tvCreate.setText("新建相册");
                layout_switch.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvCreate.setText("新建视频夹");
                layout_switch.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvCreate.setText("上传专辑");
                layout_switch.setVisibility(View.GONE);
                break;

            case 4:
                tvCreate.setText("新建文件夹");
                layout_switch.setVisibility(View.GONE);
                break;
            case 5:
                tvCreate.setText("上传外链");
                layout_switch.setVisibility(View.VISIBLE);
                break;
        }
    }

}
