/*
 * Edits either the name or the remark of one circle in a single text field, chosen by the type
 * extra. actionStart packs the CommunityBean and type into the Intent; initData reads them back,
 * sets the title and pre-fills the field with the current value. The save button calls
 * communityModifyCircle with the edited value plus the bean's other field unchanged. On success
 * the bean is updated, published through CommunityUserSubject and the screen closes.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

public class CommunityRemarkModifyActivity extends PBaseActivity implements View.OnClickListener {

    private EditText remark;
    private TextView btn_modify;

    private CommunityBean community;
    private int type;

    /**
     * The type must be 1 or 2 for the save button to do anything; with any other value onClick
     * sends no request.
     */
    public static void actionStart(Context context, CommunityBean community_friend, int type) {
        Intent intent = new Intent(context, CommunityRemarkModifyActivity.class);
        intent.putExtra("community_friend", community_friend);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_community_remark_modify;
    }

    @Override
    protected void findViews() {
        findTitleView();
        remark = (EditText) findViewById(R.id.remark);
        btn_modify = (TextView) findViewById(R.id.btn_modify);
    }

    @Override
    protected void setListener() {
        btn_modify.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));

        // Without the extra, community is null; the field then stays empty and both requests
        // return early at their null check.
        community = (CommunityBean) getIntent().getSerializableExtra("community_friend");
        type = getIntent().getIntExtra("type", 0);
        // type 1 edits the circle name, type 2 edits the circle remark
        if (type == 1) {
            setTitleCenterText(getString(R.string.str_space_171));
            if (community != null && !StringUtil.isEmpty(community.getName())) {
                remark.setText(community.getName());
            }
        } else if (type == 2) {
            setTitleCenterText(getString(R.string.str_space_162));
            if (community != null && !StringUtil.isEmpty(community.getRemark())) {
                remark.setText(community.getRemark());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify:
                if (type == 1) {
                    communityModifyNameRequest();
                } else if (type == 2) {
                    communityModifyRemarkRequest();
                }
                break;
        }
    }

    /**
     * Saves the trimmed text as the remark. The request repeats the bean's current name so only
     * the remark changes; an empty entry opens a prompt dialog instead of sending.
     */
    private void communityModifyRemarkRequest() {
        if (community == null || StringUtil.isEmpty(community.getId())) {
            return;
        }
        final String str_remark = remark.getText().toString().trim();
        if (StringUtil.isEmpty(str_remark)) {
            DialogNewActivity.actionStart(this, "请输入圈子备注");
            return;
        }
        btn_modify.setEnabled(false);
        btn_modify.setEnabled(true);
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().communityModifyCircle(CommunityRemarkModifyActivity.this, uuid, community.getId(), community.getName(), str_remark, new SpaceHttpHandler<BaseBean>(this) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    hideSoftInput();
                    SpaceUtils.showToast(CommunityRemarkModifyActivity.this, "编辑圈子备注成功");
                    // The bean is changed before it is published, so observers of
                    // CommunityUserSubject receive the new remark; the screen then closes.
                    community.setRemark(str_remark);
                    CommunityUserSubject.getInstance().modifyCommunity(community);
                    finish();
                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "编辑圈子备注失败");
                    }
                }
            }
        });
    }

    /**
     * Saves the trimmed text as the circle name and keeps the current remark in the request. An
     * empty name, or one for which SpaceUtils.getStrlength returns more than 20, is rejected with
     * a dialog before any request.
     */
    private void communityModifyNameRequest() {
        if (community == null || StringUtil.isEmpty(community.getId())) {
            return;
        }
        final String str_name = remark.getText().toString().trim();
        if (StringUtil.isEmpty(str_name)) {
            DialogNewActivity.actionStart(this, "请输入圈子名称");
            return;
        }
        if (SpaceUtils.getStrlength(str_name) > 20) {
            DialogNewActivity.actionStart(this, "圈子名称不能超过20个字符");
            return;
        }
        btn_modify.setEnabled(false);
        btn_modify.setEnabled(true);
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().communityModifyCircle(CommunityRemarkModifyActivity.this, uuid, community.getId(), str_name, community.getRemark(), new SpaceHttpHandler<BaseBean>(this) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    hideSoftInput();
                    SpaceUtils.showToast(CommunityRemarkModifyActivity.this, "编辑圈子名称成功");
                    // As with the remark, the new name is stored in the bean first so the
                    // published object carries it to observers before finish.
                    community.setName(str_name);
                    CommunityUserSubject.getInstance().modifyCommunity(community);
                    finish();
                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "编辑圈子名称失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hiding the soft keyboard here also covers leaving the screen without a successful save,
        // where the success paths never called hideSoftInput.
        hideSoftInput();
    }
}
