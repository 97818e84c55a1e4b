/*
 * Shows an invite text passed in the starting intent and lets the user send it to one phone number
 * through the server. A long press copies the shown text to the clipboard, choosing the clipboard
 * API by SDK level. Confirm sends the request; a status of 1 closes the screen, and any other
 * status shows the server's message. The back view closes the screen.
 */
package cc.xwg.space.ui.friends;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.util.SpaceUtils;

public class InviteMessageActivity extends BaseActivity {

    private TextView message_content, message_confirm;
    private View my_message_back;
    /**
     * Both come from intent extras in initData and stay null if the starter did not supply them.
     */
    private String message, mobile;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_invite_message;
    }

    @Override
    protected void findViews() {
        message_content = (TextView) findViewById(R.id.message_content);
        message_confirm = (TextView) findViewById(R.id.message_confirm);
        my_message_back = findViewById(R.id.my_message_back);
    }

    @Override
    protected void setListener() {
        message_confirm.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                // The request carries only the uuid and the mobile; the message text itself is not
                // sent from here.
                SpaceHttpRequest.getInstance().smsSend(getApplicationContext(), uuid, mobile,
                        new SpaceHttpHandler<BaseBean>(InviteMessageActivity.this, true) {

                            @Override
                            public void onGetDataSuccess(BaseBean data) {
                                if (data.getStatus() == 1) {
                                    SpaceUtils.showToast(getApplicationContext(), "发送邀请成功");
                                    // 结束
                                    finish();
                                } else {
                                    SpaceUtils.showToast(getApplicationContext(), data.getMessage());
                                }

                            }
                        });
            }
        });
        message_content.setOnLongClickListener(new View.OnLongClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onLongClick(View v) {
                // Levels above 11 use the content clipboard with a plain-text clip labelled
                // "text"; level 11 and below use the older text clipboard.
                if (Build.VERSION.SDK_INT > 11) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", message_content.getText().toString()));
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(message_content.getText());
                }
                SpaceUtils.showToast(getApplicationContext(), "复制成功");
                // Returning false leaves the long click unconsumed, so other long-click handling
                // on the view can still run after the copy.
                return false;
            }
        });
        my_message_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only message is shown; mobile is kept for the send request made by the confirm handler.
        message = getIntent().getStringExtra("message");
        mobile = getIntent().getStringExtra("mobile");
        message_content.setText(message);

    }

}
