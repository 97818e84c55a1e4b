/*
 * Lets the logged-in user bind, change or remove the WeChat account tied to their rights, and
 * shows either the unbound panel (layout_1) or the bound panel (layout_2) with the WeChat name,
 * avatar and bind date. Each onResume reloads the rights record and picks the panel from it. Bind
 * and change ask the server for mini-program data and open the WeChat mini program.
 * clickBindStatus remembers which of the two was started, so the rights reload on return can show
 * a one-time success popup through showBindView. Unbind calls the server and switches to the
 * unbound panel on success.
 */
package cc.xwg.space.ui.tplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MiniProgramBean;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.WeChatResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class TPlanWebChatBindNewActivity extends PBaseActivity implements View.OnClickListener {

    /**
     * Pending action: 0 means none, 1 a bind and 2 a change. It is set before leaving for the mini
     * program, reset to 0 when the prepare call fails, and reset again once showBindView has
     * handled it, so a later plain resume shows no popup.
     */
    private int clickBindStatus;
    private TextView tv_bind;
    private TextView tv_unbind;
    private TextView tv_change_bind;

    private LinearLayout layout_1;
    private LinearLayout layout_2;

    private ImageView ivHead;
    private TextView name;
    private TextView tv_date;

    private MyRightsBean rightsBean;

    /**
     * Mini-program data from the latest successful prepare response, handed straight to
     * SpaceUtils.openWebchatMiniProgram.
     */
    private MiniProgramBean mp;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, TPlanWebChatBindNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_webchat_bind_new;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tv_bind = (TextView) findViewById(R.id.tv_bind);
        tv_unbind = (TextView) findViewById(R.id.tv_unbind);
        tv_change_bind = (TextView) findViewById(R.id.tv_change_bind);
        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
        layout_2 = (LinearLayout) findViewById(R.id.layout_2);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        name = (TextView) findViewById(R.id.name);
        tv_date = (TextView) findViewById(R.id.tv_date);

    }

    @Override
    protected void setListener() {
        tv_bind.setOnClickListener(this);
        tv_change_bind.setOnClickListener(this);
        tv_unbind.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleCenter.setText(getString(R.string.str_space_1066));
        tvTitleBack.setText(getString(R.string.str_back_1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rights are reloaded here rather than in initData so they are read again after the user
        // comes back from the WeChat mini program; that reload is what lets showBindView report a
        // finished bind or change.
        getMyRights2();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_bind) {
            // 绑定
            clickBindStatus = 1;
            // clickBindStatus must be 1 before the request so that the popup after returning uses
            // the bind wording.
            prepareTplanWechatBinding();
        } else if (id == R.id.tv_change_bind) {
            // 变更绑定
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is set only inside the confirm callback, so dismissing the dialog
                    // leaves no pending change.
                    clickBindStatus = 2;
                    prepareTplanWechatBinding();
                }
            }).setContent("您确定变更绑定吗？").setOutTouchDismiss(false).create().show();
        } else if (id == R.id.tv_unbind) {
            // 解除绑定
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clearTplanWechatBinding();
                }
            }).setContent("您确定解除绑定吗？").setOutTouchDismiss(false).create().show();
        }
    }

    /**
     * 用户点击绑定或变更，先向服务器获取必要数据
     */
    private void prepareTplanWechatBinding() {
        // Without login info the request is skipped and the user gets no message.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().prepareTplanWechatBinding(this, uuid,
                    new SpaceHttpHandler<WeChatResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(WeChatResultBean responseObject) {
                            // Success needs status 0 plus non-null data and mp. A status-0
                            // response without mp falls through to the message or toast branch.
                            // Only this branch keeps clickBindStatus, because the bind itself
                            // finishes inside WeChat.
                            if (responseObject != null && responseObject.getStatus() == 0 && responseObject.data != null
                                    && responseObject.data.getMp() != null) {
                                mp = responseObject.data.getMp();
                                SpaceUtils.openWebchatMiniProgram(TPlanWebChatBindNewActivity.this, mp);
                            } else if (responseObject != null && !StringUtil.isEmpty(responseObject.getMessage())) {
                                clickBindStatus = 0;
                                DialogNewActivity.actionStart(getApplicationContext(), responseObject.getMessage());
                            } else {
                                clickBindStatus = 0;
                                SpaceUtils.showToast(getApplicationContext(), "绑定失败，请稍候重试。");
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            // The flag is cleared before the default timeout handling so the next
                            // resume does not show a success tip for a bind that never started.
                            clickBindStatus = 0;
                            super.onNetWorkTimeOut();
                        }

                        @Override
                        public void onNetWorkFailure() {
                            // Same reset as for a timeout, followed by the inherited failure
                            // handling.
                            clickBindStatus = 0;
                            super.onNetWorkFailure();
                        }
                    });
        }
    }

    /**
     * 解除绑定
     */
    private void clearTplanWechatBinding() {
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().clearTplanWechatBinding(this, uuid,
                    new SpaceHttpHandler<WeChatResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(WeChatResultBean responseObject) {
                            // The panels switch locally without refetching, so rightsBean still
                            // reports a bound account until the next onResume reloads it.
                            if (responseObject != null && responseObject.getStatus() == 0) {
                                // 显示绑定UI
                                layout_1.setVisibility(View.VISIBLE);
                                layout_2.setVisibility(View.GONE);
                            } else if (responseObject != null && !StringUtil.isEmpty(responseObject.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), responseObject.getMessage());
                            } else {
                                SpaceUtils.showToast(getApplicationContext(), "解除绑定失败，请稍候重试。");
                            }
                        }
                    });
        }
    }

    private void initViewData() {
        // With no rights loaded, both panels keep the visibility set in the layout.
        if (rightsBean != null) {
            if (rightsBean.isIs_bind_wechat()) {
                // 显示已绑定的微信信息
                layout_1.setVisibility(View.GONE);
                layout_2.setVisibility(View.VISIBLE);

                initUserDataView();
            } else {
                // 显示绑定UI
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the bound panel. Each field is set only when its value is non-empty, so an empty value
     * leaves the old text or image in place. Any exception is printed, and the fields after the
     * failing one are skipped.
     */
    private void initUserDataView() {
        try {
            if (rightsBean != null && rightsBean.getWechat_user() != null) {
                if (!StringUtil.isEmpty(rightsBean.getWechat_user().getBind_at())) {
                    // The server's bind time is reformatted by DateUtil.getTimeStr15 and inserted
                    // into the str_space_1098 format string.
                    String dateStr = String.format(getString(R.string.str_space_1098), DateUtil.getTimeStr15(rightsBean.getWechat_user().getBind_at()));
                    tv_date.setText(dateStr);
                }

                if (!StringUtil.isEmpty(rightsBean.getWechat_user().getFaceimg())) {
                    ImageLoader.getInstance().displayImage(rightsBean.getWechat_user().getFaceimg(), ivHead);
                }
                if (!StringUtil.isEmpty(rightsBean.getWechat_user().getName())) {
                    name.setText(rightsBean.getWechat_user().getName());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示绑定成功提示
     */
    private void showBindView() {
        // Runs only after getMyRights2 has stored rightsBean. The wording depends on the avatar
        // and the name. An empty avatar with a non-empty name gives str_space_1121 for a bind or
        // str_space_1123 for a change; any other combination gives 1122 or 1124. For example,
        // status 2 with an empty faceimg and a non-empty name selects str_space_1123. If
        // wechat_user is null, no popup is shown but the flag is still cleared.
        if (clickBindStatus > 0) {
            String tipStr = "";
            if (rightsBean.getWechat_user() != null) {
                if (StringUtil.isEmpty(rightsBean.getWechat_user().getFaceimg())
                        && !StringUtil.isEmpty(rightsBean.getWechat_user().getName())) {
                    if (clickBindStatus == 1) {
                        tipStr = getString(R.string.str_space_1121);
                    } else if (clickBindStatus == 2) {
                        tipStr = getString(R.string.str_space_1123);
                    }
                } else {
                    if (clickBindStatus == 1) {
                        tipStr = getString(R.string.str_space_1122);
                    } else if (clickBindStatus == 2) {
                        tipStr = getString(R.string.str_space_1124);
                    }
                }

                if (!StringUtil.isEmpty(tipStr)) {
                    // The popup is anchored to the title view. All three listener callbacks are
                    // empty, so it only informs.
                    PopupWindowUtil.getInstance().initOkView(TPlanWebChatBindNewActivity.this, tvTitleCenter, tipStr,
                            new OKListenter() {
                                @Override
                                public void cancelClick() {
                                }

                                @Override
                                public void okClick() {
                                }

                                @Override
                                public void okClick(String price) {
                                }
                            });
                }
            }

            // The flag is cleared whether or not a tip was shown, so each bind or change produces
            // at most one popup.
            clickBindStatus = 0;
        }
    }

    /**
     * 获取我的权益
     */
    private void getMyRights2() {
        // Unlike the bind calls, this reads login info without a null check.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid,
                new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(MyRightsResultBean responseObject) {
                        // initViewData runs before showBindView so the panels already match the
                        // new state when the popup appears. A status-0 response with null data
                        // changes nothing.
                        if (responseObject != null && responseObject.getStatus() == 0) {
                            if (responseObject.data != null) {
                                rightsBean = responseObject.data;

                                initViewData();

                                // 展示绑定UI或成功提示
                                showBindView();
                            }
                        } else if (responseObject != null && !StringUtil.isEmpty(responseObject.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), responseObject.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "获取我的权益失败");
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // These overrides show a toast and do not call the inherited network
                        // handlers.
                        SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
                    }

                    @Override
                    public void onNetWorkFailure() {
                        SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
                    }
                });
    }
}
