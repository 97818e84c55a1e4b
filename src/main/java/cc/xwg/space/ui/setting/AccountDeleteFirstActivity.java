/*
 * First step of closing the account: the user confirms their user number and name and ticks
 * agreement to the deactivation notice before the second step opens. initViewData turns the notice
 * name in the tip text and in the checkbox label into a link, and it fills and locks both fields
 * from the current login info. clickNext checks the input and shows the first failure in a dialog.
 * The screen is started for result with code 106, starts the second step with code 107, and
 * finishes once that step returns RESULT_OK.
 */
package cc.xwg.space.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.StringUtil;

public class AccountDeleteFirstActivity extends PBaseActivity implements View.OnClickListener {

    private TextView btn_next;
    private EditText ccid;
    private EditText name;
    private String str_ccid;
    private String str_name;
    private CheckBox radioButton;
    private TextView tips1;

    /**
     * Request code 106 is what the caller receives in its onActivityResult.
     */
    public static void actionStart(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AccountDeleteFirstActivity.class), 106);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_account_delete_first;
    }

    @Override
    protected void findViews() {
        findTitleView();
        btn_next = (TextView) findViewById(R.id.btn_next);
        ccid = (EditText) findViewById(R.id.ccid);
        name = (EditText) findViewById(R.id.name);
        radioButton = (CheckBox) findViewById(R.id.radioButton);
        tips1 = (TextView) findViewById(R.id.tips1);
    }

    @Override
    protected void setListener() {
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_space_297));
        initViewData();
        tips1.setText(getString(R.string.str_space_577));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            clickNext();
        }
    }

    /**
     * Each check returns after its dialog, so only the first problem is shown. The order is: empty
     * number, empty name, wrong number, wrong name, unticked box.
     */
    private void clickNext() {
        str_name = name.getText().toString().trim();
        str_ccid = ccid.getText().toString().trim();
        if (StringUtil.isEmpty(str_ccid)) {
            DialogNewActivity.actionStart(AccountDeleteFirstActivity.this, "请输入用户号");
            return;
        }
        if (StringUtil.isEmpty(str_name)) {
            DialogNewActivity.actionStart(AccountDeleteFirstActivity.this, "请输入姓名");
            return;
        }
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        // With no login info the input cannot be compared, and the button does nothing.
        if (loginInfo != null) {
            // Exact comparison of the trimmed input against the stored value.
            if (!str_ccid.equals(loginInfo.getSuid())) {
                DialogNewActivity.actionStart(AccountDeleteFirstActivity.this, "请输入正确的用户号");
                return;
            }
            if (!str_name.equals(loginInfo.getName())) {
                DialogNewActivity.actionStart(AccountDeleteFirstActivity.this, "请输入正确的姓名");
                return;
            }
            if (!radioButton.isChecked()) {
                DialogNewActivity.actionStart(AccountDeleteFirstActivity.this, "尚未同意《CC空间注销须知》");
                return;
            }
            AccountDeleteSecondActivity.actionStart(AccountDeleteFirstActivity.this);
        }
    }

    private void initViewData() {
        String t1 = getString(R.string.str_space_299);
        String t2 = getString(R.string.str_space_302);
        SpannableString ss1 = new SpannableString(t1);
        SpannableString ss2 = new SpannableString(t2);
        // One span instance serves both texts, and tapping either opens the deactivation notice in
        // AboutActivity.
        ClickableSpan c4 = new ClickableSpan() {
            @Override
            public void onClick(View itView) {
                Intent intent =
                        new Intent(AccountDeleteFirstActivity.this, AboutActivity.class);
                intent.putExtra("title", "CC空间注销须知");
                intent.putExtra("url", "https://www.app.example/Public/deactivate.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default underline; the link colour comes from the
                // ForegroundColorSpan below.
                ds.setUnderlineText(false);
            }
        };
        try {
            String s4 = getString(R.string.str_space_309);
            // The link runs ten characters from where the notice name starts: if it begins at
            // index 12, characters 12 to 21 become the link. If the name is absent, indexOf gives
            // -1 and setSpan throws. The catch then leaves the text unstyled, and if the first
            // text failed, the checkbox label is left unstyled as well.
            int rp1 = t1.indexOf(s4);
            ss1.setSpan(c4, rp1, rp1 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_55)),
                    rp1, rp1 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int rp2 = t2.indexOf(s4);
            ss2.setSpan(c4, rp2, rp2 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_55)),
                    rp2, rp2 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tips1.setText(ss1);
        // LinkMovementMethod lets taps on a ClickableSpan reach its onClick.
        tips1.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight, so a tapped link shows no pressed background.
        tips1.setHighlightColor(0x00000000);
        radioButton.setText(ss2);
        radioButton.setMovementMethod(LinkMovementMethod.getInstance());
        radioButton.setHighlightColor(0x00000000);

        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        if (loginInfo != null) {
            // Each field is filled and disabled only when its stored value is non-empty, so a
            // missing value leaves that field editable.
            if (!StringUtil.isEmpty(loginInfo.getSuid())) {
                ccid.setText(loginInfo.getSuid());
                ccid.setEnabled(false);
            }
            if (!StringUtil.isEmpty(loginInfo.getName())) {
                name.setText(loginInfo.getName());
                name.setEnabled(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the second step (request 107) returning RESULT_OK closes this screen; any other
        // return leaves the filled form in place.
        if(resultCode == Activity.RESULT_OK && requestCode == 107){
            finish();
        }
    }
}
