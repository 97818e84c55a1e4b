package cc.xwg.space.util;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.linkfolder.LinkFolderListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.square.ISquareViewNew;
import cc.xwg.space.ui.videoNew.VideoFolderListNew2Activity;
import cc.xwg.space.ui.workfolder.WorkFolderListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PopupWindowUtil {
    private PopupWindow popuWindow = null;
    /**
     * Written only when a QR image finishes loading with a non-null bitmap. Nothing shown here
     * resets it, so on a reused instance a bitmap from an earlier popup still passes the save
     * checks.
     */
    Bitmap codeBitmap = null;
    String type = "text";

    /**
     * function:显示广场内容的操作菜单
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquarePop3(int postion,Context context, View p_view, SquareInfo info,ISquareViewNew showViewNew) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_3, null);
        initPopuWindow(context, popView, false, false);
        // A measure spec of 0 means UNSPECIFIED, so the popup content measures at its natural
        // size. This has to run before calculatePopWindowPos, which needs that measured size.
        popView.measure(0, 0);
        int[] popWindowPos = calculatePopWindowPos(p_view, popView);
        // This shifts the computed x position 20 pixels further left before showing.
        popWindowPos[0] = popWindowPos[0] - 20;
        // TOP | START makes the x/y values absolute offsets from the window's top-left corner
        // rather than from the center.
        popuWindow.showAtLocation(p_view, Gravity.TOP | Gravity.START, popWindowPos[0], popWindowPos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.tvRecommond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every menu action dismisses the popup first, so it is gone before the callback
                // runs. The callback is skipped when showViewNew or info is null.
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickRecommand(postion,info);
                }
            }
        });
        TextView tvTop = popView.findViewById(R.id.tvTop);
        // The label reflects the current sticky state. A null info shows "置顶".
        if (info != null && info.isSquare_recommend_sticky_top()){
            tvTop.setText("取消置顶");
        }else {
            tvTop.setText("置顶");
        }
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickTop(postion,info);
                }
            }
        });
        popView.findViewById(R.id.tvMove1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickMove1(postion,info);
                }
            }
        });
        popView.findViewById(R.id.tvMove2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickMove2(postion,info);
                }

            }
        });
        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (showViewNew != null && info != null) {
                    showViewNew.clickShare(postion,info);
                }

            }
        });
        popView.findViewById(R.id.tvHidden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                // The popup is dismissed before the confirmation dialog opens. The hide callback
                // fires only on confirm, and tapping outside the dialog does not close it.
                new CommonDialogNew2.Builder(context)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (showViewNew != null && info != null){
                                    showViewNew.clickHidden(postion,info);
                                }
                            }
                        })
                        .setContent("您确定屏蔽吗？")
                        .setOutTouchDismiss(false)
                        .create().show();

            }
        });
    }

    /**
     * function:云收取进行中提示弹框
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showCloudReceiveingSquarePop(Context context, View p_view) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_receiveing_square, null);
        // The two boolean flags are passed through to initPopuWindow. The square menu passes false
        // for both, while these centered dialogs pass true.
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        // Centered dialogs ignore the anchor's position; p_view only supplies the window token.
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * function:云收取完成弹框，确认后按类型跳转到对应列表
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showCloudReceiveFinishPop(Context context, View p_view,String type) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_receive_finish, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);
        // Paint flag 8 is UNDERLINE_TEXT_FLAG. setFlags replaces all paint flags, leaving only
        // underline set.
        dialog_confirm.getPaint().setFlags(8);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                // An empty type, or any value other than the five listed, dismisses the popup
                // without opening a list.
                if (!StringUtil.isEmpty(type)){
                    switch (type){
                        case "photo":
                            AlbumListNew2Activity.actionStart(context);
                            break;
                        case "link":
                            LinkFolderListActivity.actionStart(context);
                            break;
                        case "video":
                            VideoFolderListNew2Activity.actionStart(context);
                            break;
                        case "file":
                            FileFolderListActivity.actionStart(context);
                            break;
                        case "work":
                            WorkFolderListActivity.actionStart(context);
                            break;
                    }
                }
            }
        });
    }

    /**
     * function:分享链接弹框
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquareLinkUrlPop(Context context, View p_view, PackageInfo info) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_url, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);
        dialog_confirm.getPaint().setFlags(8);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                // The copy happens only with a non-empty share URL. Otherwise the popup just
                // closes.
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_url())){
                    SpaceUtils.copyLink(context,info.getSquare_share_url());
                }
            }
        });

        TextView title = popView.findViewById(R.id.title);
        TextView tfsize = popView.findViewById(R.id.tfsize);
        TextView dateline = popView.findViewById(R.id.dateline);
        TextView link_url = popView.findViewById(R.id.link_url);

        if (info != null ){

            if (!StringUtil.isEmpty(info.getName())){
                title.setText(info.getName());
            }

            if (!StringUtil.isEmpty(info.getFsize())){
                // Long.parseLong throws NumberFormatException if fsize is not a plain integer.
                // Only the empty case is guarded.
                tfsize.setText(String.format(context.getString(R.string.str_space_384), SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()))));
            }
            if (!StringUtil.isEmpty(info.getExpire_remaining())){
                dateline.setTextColor(context.getResources().getColor(R.color.color_2));
                String s = String.format(context.getString(R.string.str_space_389), "" +info.getExpire_remaining());
                SpannableString s2 = new SpannableString(s);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
                // This colors only the middle of the formatted text: it skips the first 6
                // characters and the last 3. For a 15-character string, characters 6 to 11 are
                // colored. setSpan throws if the formatted string is shorter than 9 characters, so
                // this relies on the length of str_space_389.
                s2.setSpan(foregroundColorSpan, 6, s.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dateline.setText(s2);
            }

            if (!StringUtil.isEmpty(info.getSquare_share_url())){
                link_url.setText(info.getSquare_share_url());
            }


        }

    }

    /**
     * function:广场拷贝链接弹框
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquareLinkUrlPop2(Context context, View p_view, SquareInfo info) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_url, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);
        dialog_confirm.getPaint().setFlags(8);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (info != null && !StringUtil.isEmpty(info.getSquare_share_url())){
                    SpaceUtils.copyLink(context,info.getSquare_share_url());
                }
            }
        });

        TextView title = popView.findViewById(R.id.title);
        TextView tfsize = popView.findViewById(R.id.tfsize);
        TextView dateline = popView.findViewById(R.id.dateline);
        TextView link_url = popView.findViewById(R.id.link_url);

        if (info != null ){

            if (!StringUtil.isEmpty(info.getName())){
                title.setText(info.getName());
            }

            if (!StringUtil.isEmpty(info.getFsize())){
                // Same parsing rule as above: fsize must be a decimal long or this throws.
                tfsize.setText(String.format(context.getString(R.string.str_space_384), SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()))));
            }
            // This variant has no expiry data, so the date line is hidden rather than left with
            // its layout default.
            dateline.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(info.getSquare_share_url())){
                link_url.setText(info.getSquare_share_url());
            }


        }

    }

    /**
     * function:分享二维码弹框
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquareLinkCodePop(Context context, View p_view,PackageInfo info) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);
        dialog_confirm.getPaint().setFlags(8);

        View ll_context = popView.findViewById(R.id.ll_context);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs both a QR URL and a loaded bitmap. codeBitmap is set only by the
                // image listener below, so tapping confirm before the image has loaded shows
                // "保存失败" instead of saving.
                if (info == null || StringUtil.isEmpty(info.getSquare_share_qrcode()) || codeBitmap == null){
                    DialogNewActivity.actionStart(context,"保存失败");
                }else {
                    // ll_context is the view rendered into the saved image, so its text and QR
                    // image must be filled before the user can save.
                    ImageUtils.saveViewBitmap(context, ll_context,info);
                }
                dismissPopuWindow();
            }
        });

        TextView title = popView.findViewById(R.id.title);
        TextView tfsize = popView.findViewById(R.id.tfsize);
        TextView title2 = popView.findViewById(R.id.title2);
        TextView tfsize2 = popView.findViewById(R.id.tfsize2);
        TextView dateline = popView.findViewById(R.id.dateline);
        ImageView link_code = popView.findViewById(R.id.link_code);


        if (info != null ){

            if (!StringUtil.isEmpty(info.getName())){
                title.setText(info.getName());
                title2.setText(info.getName());

                // 多行时左对齐，单行时居中
                title2.post(() -> {
                    if (title2.getLineCount() > 1){
                        title2.setGravity(Gravity.LEFT);
                    }else{
                        title2.setGravity(Gravity.CENTER);
                    }
                });
            }

            if (!StringUtil.isEmpty(info.getFsize())){
                // The same formatted string fills both the visible summary and the copy inside
                // ll_context that gets saved as an image.
                String expireStr = String.format(context.getString(R.string.str_space_384), SpaceUtils.getExpireStr(Long.parseLong(info.getFsize())));
                tfsize.setText(expireStr);
                tfsize2.setText(expireStr);
            }
            if (!StringUtil.isEmpty(info.getExpire_remaining())){
                dateline.setTextColor(context.getResources().getColor(R.color.color_2));
                String s = String.format(context.getString(R.string.str_space_389), "" +info.getExpire_remaining());
                SpannableString s2 = new SpannableString(s);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1));
                // This uses the same 6-character and 3-character offsets as the link popup.
                // Changing str_space_389 shifts the colored range in both places.
                s2.setSpan(foregroundColorSpan, 6, s.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dateline.setText(s2);
            }

            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())){
                // Loading is asynchronous, so codeBitmap stays unset until onLoadingComplete.
                // Failure and cancel leave it untouched.
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(),link_code, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            // A null bitmap leaves the previous value in place. The save check
                            // therefore depends on the last successful load, not on this one.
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

    /**
     * function:分享二维码弹框（含发送人、类型、数量）
     * @param context 上下文
     * @param p_view 所在的view
     */
    public void showSquareLinkCodePop2(Context context, View p_view,PackageInfo info) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_square_link_code_2, null);
        initPopuWindow(context, popView, true, true);
        popView.measure(0, 0);
        popuWindow.showAtLocation(p_view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
        TextView dialog_confirm = popView.findViewById(R.id.dialog_confirm);

        // ll_context2 is the region saved as an image when confirm is tapped.
        View ll_context2 = popView.findViewById(R.id.ll_context2);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the first QR popup, this checks only info and the bitmap, not the QR URL.
                // Without a URL no load starts, so the bitmap is whatever an earlier load left
                // behind.
                if (info == null || codeBitmap == null){
                    DialogNewActivity.actionStart(context,"保存失败");
                }else {
                    ImageUtils.saveViewBitmap(context, ll_context2,info);
                }
                dismissPopuWindow();
            }
        });

        TextView title = popView.findViewById(R.id.title);
        TextView tfsize = popView.findViewById(R.id.tfsize);
        TextView title2 = popView.findViewById(R.id.title2);
        TextView tfsize2 = popView.findViewById(R.id.tfsize2);
        ImageView link_code = popView.findViewById(R.id.link_code);

        TextView sender_name = popView.findViewById(R.id.sender_name);
        // This local TextView shadows the type field within this method.
        TextView type = popView.findViewById(R.id.type);
        TextView dateline2 = popView.findViewById(R.id.dateline2);
        TextView total = popView.findViewById(R.id.total);


        if (info != null ){

            if (!StringUtil.isEmpty(info.getName())){
                title.setText(info.getName());
                title2.setText(info.getName());
            }

            if (!StringUtil.isEmpty(info.getFsize())){
                // Unlike the other QR popup, the size text is shown raw, without the str_space_384
                // wrapper.
                String expireStr = SpaceUtils.getExpireStr(Long.parseLong(info.getFsize()));
                tfsize.setText(expireStr);
                tfsize2.setText(expireStr);
            }
            // The line is shown only when expire_remaining is set, but the displayed date comes
            // from expire_time.
            if (!StringUtil.isEmpty(info.getExpire_remaining())){
                dateline2.setTextColor(context.getResources().getColor(R.color.color_61));
                dateline2.setText(String.format(context.getString(R.string.str_space_591), "" +DateUtil.getTimeStr9(info.getExpire_time())));
            }

            // Unrecognised types leave the type label at its layout default.
            if (!StringUtil.isEmpty(info.getType())){
                switch (info.getType()){
                    case "photo":
                        type.setText(context.getString(R.string.str_space_202));
                        break;
                    case "link":
                        type.setText(context.getString(R.string.str_space_206));
                        break;
                    case "video":
                        type.setText(context.getString(R.string.str_space_203));
                        break;
                    case "file":
                        type.setText(context.getString(R.string.str_space_205));
                        break;
                    case "work":
                        type.setText(context.getString(R.string.str_space_204));
                        break;
                }
            }

            // This falls back to the logged-in user's name when no sender is given. If neither
            // exists, the label keeps its default.
            if (!StringUtil.isEmpty(info.getSender_name())){
                sender_name.setText(info.getSender_name());
            }else if (SpaceApplication.getInstance().getLoginInfo() != null){
                sender_name.setText(SpaceApplication.getInstance().getLoginInfo().getName());
            }

            // The total is always written, with no empty check; the value is concatenated into a
            // string before formatting.
            String s = String.format(context.getString(R.string.str_space_589), info.getTotal() + "");
            total.setText(s);


            if (!StringUtil.isEmpty(info.getSquare_share_qrcode())){
                ImageLoader.getInstance().displayImage(info.getSquare_share_qrcode(),link_code, ImageUtils.getImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            // Same rule as the other QR popup: only a non-null result is kept, and
                            // it gates the save button.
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
}
