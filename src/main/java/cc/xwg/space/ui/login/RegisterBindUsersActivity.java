/*
 * Lists the accounts already bound to a phone number, handed in through the intent, and lets the
 * user close the list or go on. Picking an account in a row is handled by
 * RegisterBindUsersListAdapter, which finishes this screen with RESULT_OK.
 */
package cc.xwg.space.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.BindUserBean;
import cc.xwg.space.ui.publish.PBaseActivity;

import java.util.ArrayList;

public class RegisterBindUsersActivity extends PBaseActivity implements View.OnClickListener {
    private TextView register;
    private ArrayList<BindUserBean> listBindUsers;
    private ListView listview_bind_user;
    private RegisterBindUsersListAdapter bindUsersListAdapter;
    private String mobile;

    /**
     * Started for a result with request code 10001. The list travels as a Serializable extra, so
     * BindUserBean has to stay serializable.
     */
    public static void actionStart(Activity activity, ArrayList<BindUserBean> list, String mobile) {
        activity.startActivityForResult(new Intent(activity, RegisterBindUsersActivity.class)
                .putExtra("bind_users", list)
                        .putExtra("mobile", mobile)
                , 10001);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_register_bind_users;
    }

    @Override
    protected void findViews() {
        listview_bind_user = (ListView) findViewById(R.id.listview_bind_user);
        register = (TextView) findViewById(R.id.register);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.close).setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mobile = getIntent().getStringExtra("mobile");
        listBindUsers = (ArrayList<BindUserBean>) getIntent().getSerializableExtra("bind_users");
        // With a null or empty list no adapter is set, and the list view stays empty.
        if (listBindUsers != null && listBindUsers.size() > 0) {
            bindUsersListAdapter = new RegisterBindUsersListAdapter(this, listBindUsers, mobile);
            listview_bind_user.setAdapter(bindUsersListAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                // Passing 0 for both animations closes the screen without a transition.
                overridePendingTransition(0, 0);
                break;
            case R.id.register:
                finish();
                overridePendingTransition(0, 0);
                // The dialog appears after closing only when three or more accounts are bound. For
                // example, three bound users bring up the dialog, while two just close the screen.
                if (listBindUsers != null && listBindUsers.size() >= 3) {
                    DialogNewActivity.actionStart(this, getString(R.string.str_space_133));
                }
                break;
        }
    }
}
