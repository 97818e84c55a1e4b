/*
 * Lets a user create a new album for a given day by entering a start hour and minute and choosing
 * per-photo and/or whole-album pricing, then posts these to the album-insert endpoint. On open it
 * reads the day from the "date" extra, applies the default checkbox state, and requests the
 * photographer profile, whose saved prices then prefill the price fields. Checkbox listeners keep
 * the allow flags and field enablement in step, and text watchers clear out-of-range times as they
 * are typed. insertAlbmRequest validates, formats and submits, and on success notifies
 * CCFlashAlbumUserSubject and closes.
 */
package cc.xwg.space.ui.ccflash.original;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.PhotographerBean;
import cc.xwg.space.bean.PhotographerResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ISelectTimeView;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlbumInsertActivity extends PBaseActivity implements View.OnClickListener, ISelectTimeView {
    private TextView tvSure;
    private EditText tv_start_time_hour;
    private EditText tv_start_time_minutes;
    private CheckBox ck_1, ck_2;
    private EditText tv_price_new;
    private EditText tv_price_new2;
    /**
     * Day part of the start time, taken from the "date" extra; insertAlbmRequest puts it in front
     * of the hour and minute.
     */
    private String str_date;
    private String single_file_price;
    private String single_album_price;

    /**
     * Last parsed or selected hour and minute; insertAlbmRequest reparses them from the fields on
     * each submit, so they hold values only within one submit or selectTime call.
     */
    private int hour = 0;
    private int minitues = 0;
    private String str_hour;
    private String str_minitues;
    /**
     * Mirror ck_1 and ck_2; they decide which price is required and are sent to the server as
     * "true" or "false".
     */
    private boolean allow_file_payment = true;
    private boolean allow_album_payment = false;
    /**
     * Photographer profile from getInfo; null until that request succeeds.
     */
    private PhotographerBean infoBean;


    /**
     * Starts the screen for an existing album's day: the date extra is the album's start_at
     * formatted by DateUtil.getTimeStr15, and the bean itself goes along as "albumInfo".
     */
    public static void actionStart(Context context, CCFlashAlbumBean albumInfo) {
        context.startActivity(new Intent(context, AlbumInsertActivity.class).putExtra("albumInfo", albumInfo)
                .putExtra("date", DateUtil.getTimeStr15(albumInfo.getStart_at())));
    }

    /**
     * Starts the screen with a ready-made date string, which becomes the day part of start_time.
     */
    public static void actionStart(Context context, String str_date) {
        context.startActivity(new Intent(context, AlbumInsertActivity.class).putExtra("date", str_date));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_album_insert;
    }

    @Override
    protected void findViews() {
        findTitleView();
        ck_1 = (CheckBox) findViewById(R.id.ck_1);
        ck_2 = (CheckBox) findViewById(R.id.ck_2);

        tvSure = (TextView) findViewById(R.id.tvSure);
        tv_start_time_hour = (EditText) findViewById(R.id.tv_start_time_hour);
        tv_start_time_minutes = (EditText) findViewById(R.id.tv_start_time_minutes);

        tv_price_new = (EditText) findViewById(R.id.tv_price_new);
        tv_price_new2 = (EditText) findViewById(R.id.tv_price_new2);

        // Price fields use a plain number input type with no decimal or signed flag.
        tv_price_new.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv_price_new2.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void setListener() {
        tvSure.setOnClickListener(this);

        ck_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also clears the price, so a disabled option sends an empty price
                // rather than a stale one.
                if (isChecked) {
                    allow_file_payment = true;
                    tv_price_new.setEnabled(true);
                } else {
                    allow_file_payment = false;
                    tv_price_new.setEnabled(false);
                    tv_price_new.setText("");
                }

            }
        });
        ck_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    allow_album_payment = true;
                    tv_price_new2.setEnabled(true);
                } else {
                    allow_album_payment = false;
                    tv_price_new2.setEnabled(false);
                    tv_price_new2.setText("");
                }
            }
        });

        // Matches 0 to 23 with no leading zero. The check runs after every edit and clears the
        // whole field on a mismatch, so typing "2" then "4" leaves the field empty, and "07" is
        // cleared at its second character.
        final Pattern patter = Pattern.compile("^(0|[1-9]|1[0-9]|2[0-3])$");
        tv_start_time_hour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String resultString = s.toString();
                if (!StringUtil.isEmpty(resultString)) {
                    Matcher matcher_1 = patter.matcher(s);
                    if (!matcher_1.matches()) {
                        // Clearing the Editable re-enters afterTextChanged with empty text, which
                        // the isEmpty guard lets pass without a second dialog.
                        s.clear();
                        hideSoftInput();
                        DialogNewActivity.actionStart(AlbumInsertActivity.this, "请输入0到23之间的数字");
                    }
                }
            }
        });

        // Same scheme for minutes: 0 to 59 without a leading zero, so "60" or "05" clears the
        // field.
        final Pattern pattern_minutes = Pattern.compile("^(0|[1-9]|[1-5][0-9])$");
        tv_start_time_minutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String resultString = s.toString();
                if (!StringUtil.isEmpty(resultString)) {
                    Matcher matcher = pattern_minutes.matcher(resultString);
                    if (!matcher.matches()) {
                        s.clear();
                        hideSoftInput();
                        DialogNewActivity.actionStart(AlbumInsertActivity.this, "请输入0到59之间的数字");
                    }
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_1303));
        str_date = getIntent().getStringExtra("date");
        // Runs now with infoBean still null, which only applies the default checkbox state;
        // getInfo calls it again once the profile arrives.
        initViewData();
        getInfo();
    }


    /**
     * Puts the form into its default state (per-photo pricing on, whole-album pricing off) and, if
     * a profile is loaded, prefills its saved prices.
     */
    private void initViewData() {
        ck_1.setChecked(true);
        ck_2.setChecked(false);
        // Set directly as well, because setChecked fires the change listener only when the state
        // actually changes; on an already-checked ck_1 the listener would not run.
        allow_file_payment = true;
        allow_album_payment = false;
        tv_price_new.setEnabled(true);
        tv_price_new2.setEnabled(false);

        if (infoBean != null) {
            // A saved price that is empty or "0" counts as unset and leaves the field unchanged;
            // otherwise the text is filled and the cursor moved to its end.
            if (!StringUtil.isEmpty(infoBean.getSingle_file_price()) && !infoBean.getSingle_file_price().equals("0")) {
                tv_price_new.setText(infoBean.getSingle_file_price());
                tv_price_new.setSelection(infoBean.getSingle_file_price().length());

            }
            if (!StringUtil.isEmpty(infoBean.getSingle_album_price()) && !infoBean.getSingle_album_price().equals("0")) {
                tv_price_new2.setText(infoBean.getSingle_album_price());
                tv_price_new2.setSelection(infoBean.getSingle_album_price().length());

            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only tvSure is registered with this listener in setListener; the two time cases do
        // nothing.
        switch (v.getId()) {
            case R.id.tvSure:
                insertAlbmRequest();
                break;
            case R.id.tv_start_time_hour:
                break;
            case R.id.tv_start_time_minutes:

                break;
        }
    }


    /**
     * Reads all inputs, stops with a dialog at the first missing or invalid one, builds start_time
     * and posts the album, keeping tvSure disabled while the request is in flight.
     */
    private void insertAlbmRequest() {
        single_file_price = tv_price_new.getText().toString().trim();
        single_album_price = tv_price_new2.getText().toString().trim();

        str_hour = tv_start_time_hour.getText().toString().trim();
        str_minitues = tv_start_time_minutes.getText().toString().trim();

        // Each time part must be present before parseInt runs on its trimmed text.
        if (StringUtil.isEmpty(str_hour)) {
            DialogNewActivity.actionStart(this, "请输入小时");
            return;
        } else {
            hour = Integer.parseInt(str_hour);
            if (!StringUtil.isEmpty(str_hour) && (hour < 0 || hour > 23)) {
                DialogNewActivity.actionStart(this, "请输入正确的小时");
                return;
            }
        }
        if (StringUtil.isEmpty(str_minitues)) {
            DialogNewActivity.actionStart(this, "请输入分钟");
            return;
        } else {
            minitues = Integer.parseInt(str_minitues);
            if (!StringUtil.isEmpty(str_minitues) && (minitues < 0 || minitues > 59)) {
                DialogNewActivity.actionStart(this, "请输入正确的分钟");
                return;
            }
        }
        // Zero-pads to two digits, e.g. hour 7 and minute 5 become "07" and "05".
        if (hour < 10) {
            str_hour = "0" + hour;
        } else {
            str_hour = hour + "";
        }
        if (minitues < 10) {
            str_minitues = "0" + minitues;
        } else {
            str_minitues = minitues + "";
        }
        // A price is required only when its option is checked; with ck_2 unchecked,
        // single_album_price is the empty string and is still sent.
        if (StringUtil.isEmpty(single_file_price) && allow_file_payment) {
            DialogNewActivity.actionStart(this, "请输入单张的价格");
            return;
        }
        if (StringUtil.isEmpty(single_album_price) && allow_album_payment) {
            DialogNewActivity.actionStart(this, "请输入全部的价格");
            return;
        }
        // str_date comes from the "date" intent extra. With date "2020-01-02" and the values
        // above, this gives "2020-01-02 07:05". When the activity was started with albumInfo, the
        // date is that album's start day.
        String start_time = str_date + " " + str_hour + ":" + str_minitues;
        hideSoftInput();
        // Stays disabled until a callback below re-enables it, which keeps repeated taps from
        // posting the same album twice.
        tvSure.setEnabled(false);

        final RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        params.add("start_time", start_time);
        // String concatenation turns the flags into "true" or "false".
        params.add("allow_file_payment", "" + allow_file_payment);
        params.add("single_file_price", single_file_price);
        params.add("allow_album_payment", "" + allow_album_payment);
        params.add("single_album_price", single_album_price);

        SpaceClient.getInstance().post(this, "https://i.photoapp.example/Api24/CcfsAlbum/insert_new_album", params,
                new SpaceHttpHandler<BaseBean>(this) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        tvSure.setEnabled(true);
                        // Status 0 means success: show a toast, tell CCFlashAlbumUserSubject to
                        // refresh album lists, and close. Any other result shows the server's
                        // message, or a generic failure text when there is none.
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(AlbumInsertActivity.this.getContext(), "添加相册成功");
                            CCFlashAlbumUserSubject.getInstance().refreshAlbum();
                            finish();
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(AlbumInsertActivity.this,
                                        result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(AlbumInsertActivity.this,
                                        "添加相册失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Both network callbacks keep the base handling and only re-enable the
                        // button so the user can retry.
                        super.onNetWorkTimeOut();
                        tvSure.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        tvSure.setEnabled(true);
                    }
                });

    }


    /**
     * Stores the chosen time, zero-pads each part (9 becomes "09") and writes them into the two
     * time fields, where the text watchers check them like typed input.
     */
    @Override
    public void selectTime(int hour, int minitues) {
        this.hour = hour;
        this.minitues = minitues;


        if (hour < 10) {
            str_hour = "0" + hour;
        } else {
            str_hour = hour + "";
        }
        if (minitues < 10) {
            str_minitues = "0" + minitues;
        } else {
            str_minitues = minitues + "";
        }
        tv_start_time_hour.setText(str_hour);
        tv_start_time_minutes.setText(str_minitues);

    }


    /**
     * Fetches the logged-in user's photographer profile so that its saved prices can prefill the
     * form.
     */
    private void getInfo() {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        SpaceClient.getInstance().post(this, "https://i.photoapp.example/Api24/Ccfs/get_photographer_profile", params,
                new SpaceHttpHandler<PhotographerResultBean>(this) {

                    @Override
                    public void onGetDataSuccess(PhotographerResultBean data) {
                        // A reply with non-zero status or no data leaves infoBean null and the
                        // fields as the first initViewData call left them.
                        if (data != null && data.getStatus() == 0 && data.getData() != null) {
                            infoBean = data.getData();
                            // This second initViewData run also resets both checkboxes to their
                            // defaults before prefilling the prices.
                            initViewData();
                        }

                    }
                });
    }

    private void clickTime(View view) {
    }

}
