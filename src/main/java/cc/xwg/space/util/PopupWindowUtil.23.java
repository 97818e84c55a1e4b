package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.CCFlashSelectTimeAdapter;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashAlbumInfoDetailBean;
import cc.xwg.space.bean.PhotographerBean;
import cc.xwg.space.bean.PhotographerResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ICCFlashModifyPrice;
import cc.xwg.space.listener.ICCFlashSelectDateView;
import cc.xwg.space.listener.ISelectTimeView;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.ccflash.original.IPhotoLibraryView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import com.loopj.android.http.RequestParams;
import java.util.List;

public class PopupWindowUtil {
    /**
     * A single popup field is shared by every show method, so opening a new popup replaces the
     * reference, and dismissPopuWindow() acts only on the most recently shown one.
     */
    private PopupWindow popuWindow = null;

    /**
     * 相册
     */
    public void showPhotoLibraryPop(Context context, View view, CCFlashAlbumBean netAlbumInfo, final IPhotoLibraryView albumView,int type) {
        View contentViews = LayoutInflater.from(context).inflate(R.layout.pop_photo_library_detail, null);
        initPopuWindow(context, contentViews, false, false);
        // The content must be measured before calculatePopWindowPos runs, because it is not yet
        // laid out; measure(0, 0) passes unspecified specs, so the measured size is the content's
        // own preferred size.
        contentViews.measure(0, 0);
        int[] pos = calculatePopWindowPos(view, contentViews);
        // This shifts the popup 20 px left of the computed position. For example, a computed x of
        // 300 places the left edge at 280.
        pos[0] -= 20;
        popuWindow.showAtLocation(view, Gravity.START | Gravity.TOP, pos[0], pos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tv_check = (TextView) contentViews.findViewById(R.id.tv_check);
        TextView tv_deliever = (TextView) contentViews.findViewById(R.id.tv_deliever);
        if(type != 2){
            tv_check.setVisibility(View.VISIBLE);
        }else {
            tv_check.setVisibility(View.GONE);
        }
        if (netAlbumInfo != null){
            // Only statuses 0, 1 and 2 change the deliver label. Any other status, or a null
            // album, keeps the text from the layout.
            switch (netAlbumInfo.getStatus()){
                case 0:
                    tv_deliever.setText(context.getString(R.string.str_space_1251));
                    break;
                case 1:
                    tv_deliever.setText(context.getString(R.string.str_space_1252_1));
                    break;
                case 2:
                    tv_deliever.setText(context.getString(R.string.str_space_1252_2));
                    break;
            }
        }

        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCheck(netAlbumInfo);
                }
            }
        });

        // The click result follows the same status mapping as the label. Statuses 0 and 2 start
        // delivery, 1 pauses it, and any other status only closes the popup.
        tv_deliever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    if(netAlbumInfo != null){
                        switch (netAlbumInfo.getStatus()){
                            case 0:
                            case 2:
                                albumView.clickDeliver(netAlbumInfo);
                                break;
                            case 1:
                                albumView.clickPauseDeliver(netAlbumInfo);
                                break;
                        }
                    }
                }
            }
        });

        contentViews.findViewById(R.id.tv_check_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCheckOrder(netAlbumInfo);
                }
            }
        });
        contentViews.findViewById(R.id.tv_remind_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickRemindPay(netAlbumInfo);
                }
            }
        });

        contentViews.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                // An album that still holds photos cannot be deleted. The user is told to clear it
                // first, and no confirm dialog is shown.
                if (netAlbumInfo != null && netAlbumInfo.getPhoto_count() > 0) {
                    DialogNewActivity.actionStart(context, "该相册里还有照片，请将相册里所有照片清除，然后再删除该相册。");
                } else {

                    // Deletion needs a second confirmation. Touching outside the dialog does not
                    // dismiss it, so the user must explicitly confirm or cancel.
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    CommonDialogNew2 dialog = builder.setOnConfirmListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (albumView != null && netAlbumInfo != null) {
                                        albumView.clickDeleteAlbum(netAlbumInfo);
                                    }
                                }
                            }
                    ).setContent("您确定删除吗？").setOutTouchDismiss(false).create();
                    dialog.show();

                }
            }
        });

        contentViews.findViewById(R.id.tv_insert_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickInsertAlbum(netAlbumInfo);
                }
            }
        });
        contentViews.findViewById(R.id.tv_modify_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickModifyPrice(netAlbumInfo);
                }
            }
        });


        // Unlike the other menu items, this one leaves the popup open after the click.
        contentViews.findViewById(R.id.tv_cclfash_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCCFlashOpen(netAlbumInfo);
                }
            }
        });


        contentViews.findViewById(R.id.tv_copy_delivery_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCopyDeliveryLink(netAlbumInfo);
                }
            }
        });

        contentViews.findViewById(R.id.tv_copy_ccspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickCopyCcspace(netAlbumInfo);
                }
            }
        });
    }

    /**
     * 修改单价
     */
    public void initCCFlashModifyPriceView(final Activity context,final View view, final OKListenter okListener, PhotographerBean bean,int type,final ICCFlashModifyPrice modifyPrice) {
        View contentViews = LayoutInflater.from(context).inflate(R.layout.popubwindow_ccflash_modify_price, null);
        initPopuWindow(context, contentViews, true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView title = (TextView) contentViews.findViewById(R.id.title);
        TextView tv_price_old = (TextView) contentViews.findViewById(R.id.tv_price_old);
        TextView tv_type_1 = (TextView) contentViews.findViewById(R.id.tv_type_1);
        TextView tv_type_2 = (TextView) contentViews.findViewById(R.id.tv_type_2);
        final EditText tv_price_new = (EditText) contentViews.findViewById(R.id.tv_price_new);
        // Input is limited to number digits, so the price sent is a digit string. It is trimmed,
        // and an empty value is rejected on OK.
        tv_price_new.setInputType(InputType.TYPE_CLASS_NUMBER);
        switch (type) {
            case 1:
                title.setText(context.getString(R.string.str_space_1290_1));
                tv_type_1.setText(context.getString(R.string.str_space_1286_2));
                tv_type_2.setText(context.getString(R.string.str_space_1286_2));
                // The old price is shown and prefilled only when the bean has a non-empty value.
                // Otherwise both fields keep their layout defaults.
                if (bean != null && !StringUtil.isEmpty(bean.getSingle_file_price())){
                    tv_price_old.setText(bean.getSingle_file_price());
                    tv_price_new.setText(bean.getSingle_file_price());
                }
                break;
            case 2:
                title.setText(context.getString(R.string.str_space_1291_1));
                tv_type_1.setText(context.getString(R.string.str_space_1287_2));
                tv_type_2.setText(context.getString(R.string.str_space_1287_2));

                if (bean != null && !StringUtil.isEmpty(bean.getSingle_album_price())){
                    tv_price_old.setText(bean.getSingle_album_price());
                    tv_price_new.setText(bean.getSingle_album_price());
                }
                break;
        }
        Button cancel = (Button) contentViews.findViewById(R.id.btnCancel);
        final Button ok = (Button) contentViews.findViewById(R.id.btnOK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) {
                    okListener.cancelClick();
                }
            }
        });

        // OK does not dismiss the popup itself, so it stays open while the request runs and after
        // a failure. It is dismissed only in the success callback.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String price_new = tv_price_new.getText().toString().trim();
                if (StringUtil.isEmpty(price_new)) {
                    SpaceUtils.showToast(context, "请输入单价");
                    return;
                }

                // The request is sent only when a modifyPrice callback was supplied, although that
                // callback is not invoked here. With null, OK does nothing after validation.
                if(modifyPrice != null){
                    switch (type) {
                        case 1:
                            modifyPrice(context,1,price_new,okListener,view);
                            break;
                        case 2:
                            modifyPrice(context,2,price_new,okListener,view);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Posts the new price for the logged-in user. Type 1 sets single_file_price and type 2 sets
     * single_album_price. Any other type sends only the uuid.
     */
    private void modifyPrice(final Context context,int type, String price,final OKListenter okListener,View view) {
        RequestParams params = new RequestParams();
        // This assumes a login info object is present; the uuid identifies whose profile is
        // modified.
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        switch (type){
            case 1:
                params.add("single_file_price", price);
                break;
            case 2:
                params.add("single_album_price", price);
                break;
        }

        SpaceClient.getInstance().post(context,"https://app.example/Api24/Ccfs/modify_photographer_profile", params, new SpaceHttpHandler<PhotographerResultBean>(context,true) {
            @Override
            public void onGetDataSuccess(PhotographerResultBean bean) {
                // Status 0 means success. A non-zero status shows the server message in a
                // single-button dialog when there is one, and a generic failure dialog otherwise.
                if (bean != null && bean.getStatus() == 0) {
                    SpaceUtils.showToast(context, "修改价格成功");
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    if (okListener != null) {
                        okListener.okClick();
                    }
                } else if(bean != null && !StringUtil.isEmpty(bean.getMessage())){
                    CommonDialogNew3.Builder builder = new CommonDialogNew3.Builder(context);
                    builder.setContent(bean.getMessage())
                            .setIsCouple(false)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .create()
                            .show();
                }else {

                    DialogNewActivity.actionStart(context, "修改价格失败！");

                }
            }
        });
    }

    /**
     * These fields hold the last accepted or partly parsed time. They are overwritten on each open
     * and on each OK.
     */
    private int hour_value = 0;
    private int minutes_value = 0;

    /**
     * 选择小时
     */
    public void initHourSelectView(final Context context, View view, final OKListenter okListener,
                                      int hour,int minutes, final ISelectTimeView selectTimeView) {
        View contentViews = LayoutInflater.from(context).inflate(R.layout.popubwindow_select_hour, null);
        initPopuWindow(context, contentViews, true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView content = (TextView) contentViews.findViewById(R.id.content);
        content.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = (TextView) contentViews.findViewById(R.id.title);
        // The incoming hour and minutes are stored but not written into the edit fields, so the
        // user always types both values.
        hour_value = hour;
        minutes_value = minutes;

        contentViews.findViewById(R.id.line).setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        final EditText tv_hour = (EditText) contentViews.findViewById(R.id.tv_hour);
        final EditText tv_minutes = (EditText) contentViews.findViewById(R.id.tv_minutes);

        Button cancel = (Button) contentViews.findViewById(R.id.btnCancel);
        final Button ok = (Button) contentViews.findViewById(R.id.btnOK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) {
                    okListener.cancelClick();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before validation. When the input is empty or out of
                // range, only a toast remains and the user must reopen the popup.
                dismissPopuWindow();
                try {
                    String hour = tv_hour.getText().toString().trim();
                    String minutes = tv_minutes.getText().toString().trim();

                    if(StringUtil.isEmpty(hour)){
                        SpaceUtils.showToast(context, "请输入小时");
                        return;
                    }
                    // A non-numeric entry throws here and is caught below, so nothing is reported.
                    // By the time minutes are checked, hour_value may already hold the new hour.
                    hour_value = Integer.parseInt(hour);
                    // The hour must be 0 to 23 and the minutes 0 to 59, so 24 or 60 is rejected
                    // with a toast.
                    if(!StringUtil.isEmpty(hour) && (hour_value < 0 || hour_value > 23) ){
                        SpaceUtils.showToast(context, "请输入正确的小时");
                        return;
                    }
                    if(StringUtil.isEmpty(minutes)){
                        SpaceUtils.showToast(context, "请输入分钟");
                        return;
                    }
                    minutes_value = Integer.parseInt(minutes);
                    if(!StringUtil.isEmpty(minutes) && (minutes_value < 0 || minutes_value > 59) ){
                        SpaceUtils.showToast(context, "请输入正确的分钟");
                        return;
                    }

                    // okClick fires before selectTime, and both fire only after both values pass
                    // validation.
                    if (okListener != null) {
                        okListener.okClick();
                    }
                    if(selectTimeView != null){
                        selectTimeView.selectTime(hour_value,minutes_value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the help menu at the top of the screen. The context must be an Activity because of the
     * cast below, and a null context shows nothing.
     */
    public void initCCFlashHelpMenuView(final Context context,View view){
        if(context != null){
            View contentViews = LayoutInflater.from(context).inflate(R.layout.view_cclfash_help_menu, null);
            initPopuWindow(context, contentViews, true);
            // With no anchor given, the popup's own content view is used as the anchor token for
            // showAtLocation.
            if(view ==null){
                view = contentViews;
            }
            popuWindow.showAtLocation(view, Gravity.TOP, 0, 0);
            Window window = ((Activity)context).getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Setting the alpha to 0.7 dims the whole activity window behind the menu; this code
            // does not reset it.
            layoutParams.alpha = 0.7f;
            window.setAttributes(layoutParams);

            contentViews.findViewById(R.id.tv_help_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity.actionStart(context,"入门指南","https://app.example/s/0g04");
                }
            });
            contentViews.findViewById(R.id.tv_help_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity.actionStart(context,"关于CC闪拍","https://app.example/s/4000");
                }
            });
            contentViews.findViewById(R.id.tv_help_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity.actionStart(context,"常见问题","https://app.example/s/w40c");
                }
            });

            contentViews.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopuWindow();
                }
            });

        }
    }

    /**
     * 选择日期
     */
    public void initCCFlashSelectTimeView(final Context context, View view, List<CCFlashAlbumInfoDetailBean> list,
                                          final ICCFlashSelectDateView selectDateView, int select_date) {
        View contentViews = LayoutInflater.from(context).inflate(R.layout.popubwindow_ccflash_select_date, null);
        initPopuWindow(context, contentViews, true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView content = (TextView) contentViews.findViewById(R.id.content);
        content.setGravity(Gravity.CENTER_VERTICAL);
        ListView listView = (ListView) contentViews.findViewById(R.id.list_view);
        final CCFlashSelectTimeAdapter adapter = new CCFlashSelectTimeAdapter(context,selectDateView,list,select_date);
        listView.setAdapter(adapter);
        int height = SpaceUtils.calculateMaxHeight(listView);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);

        View dataView = contentViews.findViewById(R.id.layout_data);
        // Tapping the layout_data area closes the popup without reporting any date.
        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });

        Button cancel = (Button) contentViews.findViewById(R.id.btnCancel);
        final Button ok = (Button) contentViews.findViewById(R.id.btnOK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(selectDateView != null){
                    // A value of -1 tells the caller that the selection was cancelled. The OK
                    // button reports only positions of 0 or more.
                    selectDateView.selectDate(-1);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means nothing is selected. The popup stays open so the user
                // can still pick a date.
                if(adapter == null || adapter.getSelect_position() < 0){
                    SpaceUtils.showToast(context, "请选择拍摄日期");
                    return;
                }
                dismissPopuWindow();
                if(selectDateView != null){
                    selectDateView.selectDate(adapter.getSelect_position());
                }
            }
        });
    }


    /**
     * This has the same Activity cast, anchor fallback and 0.7 window dimming as the help menu.
     * Both menu items share the caller's listener, which tells them apart by view id.
     */
    public void initCCFlashPhotoMoreMenuView(Context context, View view,View.OnClickListener listener){
        if(context != null){
            View contentViews = LayoutInflater.from(context).inflate(R.layout.view_cclfash_photo_more_menu, null);
            initPopuWindow(context, contentViews, true);
            if(view ==null){
                view = contentViews;
            }
            popuWindow.showAtLocation(view, Gravity.TOP, 0, 0);
            Window window = ((Activity)context).getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 0.7f;
            window.setAttributes(layoutParams);

            contentViews.findViewById(R.id.tv_insert_album_1).setOnClickListener(listener);
            contentViews.findViewById(R.id.tv_stop_deliver_1).setOnClickListener(listener);
            contentViews.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopuWindow();
                }
            });

        }
    }


    /**
     * 弹出二维码
     */
    public void showPhotoQrcodePop(Context context,View dependView, View.OnClickListener listener) {
        // This uses the same measure-then-position steps as the album popup, including the 20 px
        // left shift.
        View contentViews = LayoutInflater.from(context).inflate(R.layout.pop_photo_qrcode, null);
        initPopuWindow(context, contentViews, false, false);
        contentViews.measure(0, 0);
        int[] pos = calculatePopWindowPos(dependView, contentViews);
        pos[0] -= 20;
        popuWindow.showAtLocation(dependView, Gravity.START | Gravity.TOP, pos[0], pos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentViews.findViewById(R.id.tv_download_qrcode).setOnClickListener(listener);
        contentViews.findViewById(R.id.tv_share_qrcode).setOnClickListener(listener);
    }

    public interface PopupWindowClickListener {
        void onClick();
    }
}
