/*
 * Fragment that offers the K plan apply button and two about pages. It fetches the user's plan
 * data on every resume and keeps it in planBean1 for the apply button. It registers with
 * TPlanUserSubject when listeners are set and unregisters in onDestroy. Of the observer callbacks,
 * only addKPlanSuccess acts, by finishing the host activity.
 */
package cc.xwg.space.ui.kplan;

import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.TPlanObserver;
import cc.xwg.space.observer.TPlanUserSubject;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.setting.AboutActivity;

/**
 *  apply for K Plan
 */
public class KPlanNew2Fragment extends BaseFragment implements View.OnClickListener, TPlanObserver {

    /**
     * Set only by a successful fetch; until then the apply button does nothing.
     */
    private TPlanBean planBean1;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_kplan_new;
    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.tv_kplan_add).setOnClickListener(this);
        rootView.findViewById(R.id.tv_about_kplan).setOnClickListener(this);
        rootView.findViewById(R.id.tv_about_kplan2).setOnClickListener(this);

        // Registering here pairs with the unregister call in onDestroy, so the subject does not
        // keep notifying a destroyed fragment.
        TPlanUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TPlanUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void findViews() {


    }

    private void getSpaceTPlanUserInfo(){
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // Timeouts and failures are overridden with empty bodies, so a failed fetch shows nothing
        // and leaves planBean1 unchanged.
        SpaceHttpRequest.getInstance().getSpaceKPlanUserInfoNew(getContext(), uuid, new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {
            @Override
            public void onNetWorkTimeOut() {

            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onGetDataSuccess(TPlanResultBean resultBean) {
                // Only a status-0 response with data replaces the stored plan.
                if (resultBean != null && resultBean.getStatus() == 0 && resultBean.data != null) {
                    planBean1 = resultBean.data;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume keeps planBean1 current when the user returns from the apply
        // flow.
        getSpaceTPlanUserInfo();
    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void onUserChange() {

    }

    @Override
    public void addKPlanSuccess() {
        // Closing the host activity takes the user out of the apply screen once joining succeeds;
        // a missing activity or other exception is only logged.
        try {
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_kplan_add) {// apply for K Plan
           clicKPlan2();

        } else if (viewId == R.id.tv_about_kplan) {// 关于 K计划
            AboutActivity.actionStart(getContext(), getString(R.string.str_space_1087), "https://links.example/s/o4k8");

        } else if (viewId == R.id.tv_about_kplan2) {
            AboutActivity.actionStart(getContext(), getString(R.string.str_space_1228), "https://links.example/s/8ogk");

        }
    }

    /**
     *  apply for K Plan LOGIC
     */
    private void clicKPlan2(){
        // Passes the fetched plan to the apply screen; a tap before the first response arrives is
        // ignored.
        if (planBean1 != null) {
            ApplyKPlanActivity.actionStart(getContext(), planBean1);
        }
    }
}
