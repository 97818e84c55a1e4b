/*
 * Lets the user change the per-photo price and the whole-album price of an album received through
 * the "albumInfo" intent extra. initData fills the screen from that bean right away with
 * initViewData. getAlbumInfo then asks the server for the album, and on a status 0 reply that
 * carries data it swaps in the returned bean and runs initViewData again. The two check boxes keep
 * the allow_* fields in step and enable or clear their price boxes. Tapping tvModify sends both
 * flags and both prices; on success it notifies CCFlashAlbumUserSubject observers and closes the
 * screen.
 */
package cc.xwg.space.ui.ccflash.original;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashAlbumResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

/**
 * 修改照片价格。
 */
public class ModifyPhotoPriceActivity extends PBaseActivity implements View.OnClickListener {
    private TextView tvModify;
    private TextView tv_date;
    private TextView tv_time;
    private TextView tv_price_old;
    private EditText tv_price_new;
    private EditText tv_price_new2;
    private CheckBox ck_1;      //单张
    private CheckBox ck_2;      //全部
    private CCFlashAlbumBean ccFlashAlbumBean;

    /**
     * Hold the trimmed text of the two price boxes; they are only written in modifyPriceRequest,
     * right before the request is built.
     */
    private String single_file_price;
    private String single_album_price;
    /**
     * modifyPriceRequest sends these flags, not the check box states. The check box listeners and
     * initViewData keep the two in step.
     */
    private boolean allow_file_payment = true;      //默认支持单张付款
    private boolean allow_album_payment = false;    //默认不支持全部付款

    public static void actionStart(Activity activity, CCFlashAlbumBean ccFlashAlbumBean) {
        // The bean travels as a Serializable extra under "albumInfo", which initData reads back
        // with getSerializableExtra.
        activity.startActivity(new Intent(activity, ModifyPhotoPriceActivity.class).putExtra("albumInfo", ccFlashAlbumBean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_modify_photo_price;
    }

    @Override
    protected void findViews() {
        findTitleView();
        ck_1 = (CheckBox) findViewById(R.id.ck_1);
        ck_2 = (CheckBox) findViewById(R.id.ck_2);
        tvModify = (TextView) findViewById(R.id.tvModify);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price_old = (TextView) findViewById(R.id.tv_price_old);
        tv_price_new = (EditText) findViewById(R.id.tv_price_new);
        tv_price_new2 = (EditText) findViewById(R.id.tv_price_new2);
        // TYPE_CLASS_NUMBER without the decimal flag gives a digits-only keyboard, so prices are
        // typed as whole numbers.
        tv_price_new.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv_price_new2.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void setListener() {
        tvModify.setOnClickListener(this);
        //checkbox操作。
        ck_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中单张。
                if (isChecked) {
                    //选中了单张的价格。
                    allow_file_payment = true;
                    tv_price_new.setEnabled(true);
                } else {
                    //不选中单张的价格。
                    allow_file_payment = false;
                    // Clearing the text means a later submit sends an empty price for this option
                    // together with "false" for its flag.
                    tv_price_new.setEnabled(false);
                    tv_price_new.setText("");
                }
            }
        });
        ck_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中全部。
                if (isChecked) {
                    //选中了全部的价格。
                    allow_album_payment = true;
                    tv_price_new2.setEnabled(true);
                } else {
                    //不选中全部的价格。
                    allow_album_payment = false;
                    tv_price_new2.setEnabled(false);
                    tv_price_new2.setText("");
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(R.string.str_space_1275);
        ccFlashAlbumBean = (CCFlashAlbumBean) getIntent().getSerializableExtra("albumInfo");
        // The passed-in bean is shown before the network request, so the screen has data while
        // getAlbumInfo is pending.
        initViewData();
        //请求获取专辑信息。
        getAlbumInfo();
    }

    private void initViewData() {
        // Runs once with the intent bean and again with the server bean. An exception in the date
        // formatting or the bean getters is printed, and the views not yet set keep their previous
        // values.
        try {
            if (ccFlashAlbumBean != null) {
                if (!StringUtil.isEmpty(ccFlashAlbumBean.getStart_at())) {
                    tv_date.setText(DateUtil.getTimeStr13(ccFlashAlbumBean.getStart_at()));
                }
                if (!StringUtil.isEmpty(ccFlashAlbumBean.getStart_at()) && !StringUtil.isEmpty(ccFlashAlbumBean.getEnd_at())) {
                    String startAt = DateUtil.getTimedateStr30(ccFlashAlbumBean.getStart_at());
                    String endAt = DateUtil.getTimedateStr30(ccFlashAlbumBean.getEnd_at());
                    String timeStr = String.format(getString(R.string.str_space_1268), startAt, endAt);
                    tv_time.setText(timeStr);
                }
                // Only the exact string "0" counts as zero, and it switches that payment type off
                // on the bean itself. For example, single_file_price "0" with allow_file_payment
                // true leads to the album-only text and an unchecked per-photo box.
                if (!StringUtil.isEmpty(ccFlashAlbumBean.getSingle_file_price()) && ccFlashAlbumBean.getSingle_file_price().equals("0")) {
                    ccFlashAlbumBean.setAllow_file_payment(false);
                }
                if (!StringUtil.isEmpty(ccFlashAlbumBean.getSingle_album_price()) && ccFlashAlbumBean.getSingle_album_price().equals("0")) {
                    ccFlashAlbumBean.setAllow_album_payment(false);
                }
                // Picks the old-price text from the two flags: both on, per-photo only, album
                // only, or neither (empty text).
                if (ccFlashAlbumBean.isAllow_file_payment() && ccFlashAlbumBean.isAllow_album_payment() ) {
                    String price = String.format(getString(R.string.str_space_1277_1), ccFlashAlbumBean.getSingle_file_price(), ccFlashAlbumBean.getSingle_album_price());
                    tv_price_old.setText(price);
                }else if (ccFlashAlbumBean.isAllow_file_payment() && !ccFlashAlbumBean.isAllow_album_payment() ) {
                    String price = String.format(getString(R.string.str_space_1277_6), ccFlashAlbumBean.getSingle_file_price());
                    tv_price_old.setText(price);
                }else if (!ccFlashAlbumBean.isAllow_file_payment() && ccFlashAlbumBean.isAllow_album_payment() ) {
                    String price = String.format(getString(R.string.str_space_1277_7), ccFlashAlbumBean.getSingle_album_price());
                    tv_price_old.setText(price);
                }else {
                    tv_price_old.setText("");
                }
                if (ccFlashAlbumBean.isAllow_file_payment()) {
                    allow_file_payment = true;
                    ck_1.setChecked(true);
                    tv_price_new.setEnabled(true);
                    if (!StringUtil.isEmpty(ccFlashAlbumBean.getSingle_file_price())) {
                        tv_price_new.setText(ccFlashAlbumBean.getSingle_file_price());
                        // Moves the cursor to the end of the prefilled price so typing appends to
                        // it.
                        tv_price_new.setSelection(ccFlashAlbumBean.getSingle_file_price().length());
                    }
                } else {
                    allow_file_payment = false;
                    ck_1.setChecked(false);
                    tv_price_new.setEnabled(false);
                    tv_price_new.setText("");
                }
                if (ccFlashAlbumBean.isAllow_album_payment()) {
                    allow_album_payment = true;
                    ck_2.setChecked(true);
                    tv_price_new2.setEnabled(true);
                    if (!StringUtil.isEmpty(ccFlashAlbumBean.getSingle_album_price())) {
                        tv_price_new2.setText(ccFlashAlbumBean.getSingle_album_price());
                        tv_price_new2.setSelection(ccFlashAlbumBean.getSingle_album_price().length());
                    }
                } else {
                    allow_album_payment = false;
                    ck_2.setChecked(false);
                    tv_price_new2.setEnabled(false);
                    tv_price_new2.setText("");
                }
                //如果两个选项都没有选中。
                if (!allow_file_payment && !allow_album_payment) {
                    //默认选中单张，不选中全部。
                    ck_1.setChecked(true);
                    ck_2.setChecked(false);

                    // The fields are set directly as well as through the check boxes. The
                    // per-photo box keeps the empty text set above, so the user must type a
                    // per-photo price before modifyPriceRequest will send anything.
                    allow_file_payment = true;
                    allow_album_payment = false;
                    tv_price_new.setEnabled(true);
                    tv_price_new2.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAlbumInfo() {
        //刷新界面。
        if (ccFlashAlbumBean != null) {
            // Nothing is requested when the bean or its album id is missing. Only a non-null reply
            // with status 0 and non-null data replaces the bean; any other reply leaves the intent
            // values on screen.
            if (!StringUtil.isEmpty(ccFlashAlbumBean.getAlbum_id())) {
                RequestParams requestParams = new RequestParams();
                requestParams.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                requestParams.add("album_id", ccFlashAlbumBean.getAlbum_id());
                SpaceClient.getInstance().post(this, "https://api.example/Api24/CcfsAlbum/get_album_photo_info", requestParams, new SpaceHttpHandler<CCFlashAlbumResultBean>(this) {

                    @Override
                    public void onGetDataSuccess(CCFlashAlbumResultBean data) {
                        if (data != null) {
                            if (data.getStatus() == 0) {
                                if (data.getData() != null) {
                                    ccFlashAlbumBean = data.getData();
                                    initViewData();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void modifyPriceRequest() {
        // Does nothing without a bean and album id. An empty price blocks the submit only when its
        // option is on: with the album option off and its box empty, the request goes out with
        // allow_album_payment "false" and single_album_price "".
        if (ccFlashAlbumBean != null) {
            if (!StringUtil.isEmpty(ccFlashAlbumBean.getAlbum_id())) {
                single_file_price = tv_price_new.getText().toString().trim();
                single_album_price = tv_price_new2.getText().toString().trim();
                if (StringUtil.isEmpty(single_file_price) && allow_file_payment) {
                    DialogNewActivity.actionStart(this, "请输入单张的新价格");
                    return;
                }
                if (StringUtil.isEmpty(single_album_price) && allow_album_payment) {
                    DialogNewActivity.actionStart(this, "请输入全部的新价格");
                    return;
                }
                hideSoftInput();
                // Disabling the button blocks a second submit while this request is pending. The
                // success, timeout and failure callbacks below each re-enable it.
                tvModify.setEnabled(false);
                RequestParams requestParams = new RequestParams();
                requestParams.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                requestParams.add("album_id", ccFlashAlbumBean.getAlbum_id());
                // The booleans are sent as the strings "true" or "false" through string
                // concatenation.
                requestParams.add("allow_file_payment", allow_file_payment + "");
                requestParams.add("single_file_price", single_file_price);
                requestParams.add("allow_album_payment", allow_album_payment + "");
                requestParams.add("single_album_price", single_album_price);
                SpaceClient.getInstance().post(this, "https://api.example/Api24/CcfsAlbum/modify_album_price", requestParams, new SpaceHttpHandler<BaseBean>(this) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        tvModify.setEnabled(true);
                        // Status 0 is treated as success. Otherwise the server message is shown in
                        // a dialog if there is one, or else a generic failure message.
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(ModifyPhotoPriceActivity.this.getContext(), "修改价格成功");
                            // Every observer registered with the subject gets refreshAlbum.
                            // PhotoFolderListActivity, for one, finishes itself in response.
                            CCFlashAlbumUserSubject.getInstance().refreshAlbum();//刷新一下。
                            finish();
                        } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(ModifyPhotoPriceActivity.this, data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(ModifyPhotoPriceActivity.this, "修改价格失败");
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // The base handler runs first, and then the button is made usable again so
                        // the user can retry.
                        super.onNetWorkTimeOut();
                        tvModify.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        tvModify.setEnabled(true);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // tvModify is the only view this activity registers for clicks.
        switch (v.getId()) {
            case R.id.tvModify:
                modifyPriceRequest();
                break;
        }
    }
}
