package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.SecurityResultBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.ui.community.ICommunityMoreView;
import cc.xwg.space.ui.community.ICommunityView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.subject.SubjectDataList4Adapter;
import cc.xwg.space.ui.workNew.IMoreView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupWindowUtil {

    private PopupWindow popuWindow = null;
    private boolean isOutsideTouchable = true;

    public void showSecurityLogin(final Context context, View rootView, SecurityResultBean subjectBean) {

        if (context != null) {
            View pop = LayoutInflater.from(context).inflate(R.layout.pop_security_login, null);
            isOutsideTouchable = false;
            initPopuWindow(context, pop, false);
            popuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

            if (rootView == null) {
                rootView = pop;
            }

            popuWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);

            popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            TextView last_login_time = (TextView) pop.findViewById(R.id.last_login_time);
            TextView last_type = (TextView) pop.findViewById(R.id.last_type);
            LinearLayout layout_login = (LinearLayout) pop.findViewById(R.id.layout_login);
            final EditText password_1 = (EditText) pop.findViewById(R.id.password_1);
            final TextView tvLogin = (TextView) pop.findViewById(R.id.tvLogin);
            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getLast_login_time())) {
                layout_login.setVisibility(View.VISIBLE);
                last_login_time.setText(String.format(context.getString(R.string.str_space_95), subjectBean.getLast_login_time()));
                last_type.setText(String.format(context.getString(R.string.str_space_96), subjectBean.getLogin_type()));
            } else {
                layout_login.setVisibility(View.GONE);
                last_login_time.setText("");
                last_type.setText("");
            }

            View forget_password = pop.findViewById(R.id.forget_password);
            final View finalRootView = rootView;
            forget_password.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    PopupWindowUtil.getInstance().showSecurityForgetPassword(context, finalRootView);
                }
            });

            tvLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    String password = password_1.getText().toString().trim();
                    if (StringUtil.isEmpty(password)) {
                        DialogNewActivity.actionStart(context, "请输入登入密码");
                        return;
                    }
                    SecurityLoginReqeust(context, password, tvLogin);
                }
            });
        }
    }

    /**
     * 密码登入
     *
     * @param context
     * @param password
     * @param tvLogin
     */
    protected void SecurityLoginReqeust(final Context context, String password, final TextView tvLogin) {
        tvLogin.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("password", MD5Util.stringToMD5(password));
        params.put("type", "APP");
        SpaceClient.getInstance().post(
                context,
                "https://api.service.example/Api/Security/login",
                params,
                new SpaceHttpHandler<BaseBean>(context, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {

                        tvLogin.setEnabled(true);
                        if (result!=null && result.getStatus() == 0) {
                            dismissPopuWindow();
                            SpaceUtils.showToast(context, "登入成功");
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(context, result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(context, "登入失败");
                            }
                        }

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        tvLogin.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        tvLogin.setEnabled(true);
                    }
                });
    }

    /**
     * 忘记密码
     *
     * @param context
     * @param rootView
     */
    public void showSecurityForgetPassword(final Context context, View rootView) {

        if (context != null) {
            View pop = LayoutInflater.from(context).inflate(R.layout.pop_security_forget_password, null);
            isOutsideTouchable = false;
            initPopuWindow(context, pop, false);
            popuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

            if (rootView == null)
                rootView = pop;

            popuWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);

            TextView button1 = (TextView) pop.findViewById(R.id.button1);
            TextView button2 = (TextView) pop.findViewById(R.id.button2);

            button1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            button2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    ((Activity) context).finish();
                }
            });
        }
    }

    public void showSecurityException(final Context context, View rootView) {
        if (context != null) {
            View pop = LayoutInflater.from(context).inflate(R.layout.pop_security_exception, null);
            isOutsideTouchable = false;
            initPopuWindow(context, pop, false);
            popuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

            if (rootView == null)
                rootView = pop;

            popuWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
        }

    }

    public void showSecurityDocumentPopSubject(Context context, View rootView, final IMoreView moreView) {

        View pop = LayoutInflater.from(context).inflate(R.layout.pop_document_detail_subject_security, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 20;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        View tvSwtich2 = pop.findViewById(R.id.tvSwtich2);
        tvSwtich2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSwitch2();
                }

            }
        });

        View tvSwtich3 = pop.findViewById(R.id.tvSwtich3);
        tvSwtich3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSwitch3();
                }
            }
        });

        View tvsortCreatat = pop.findViewById(R.id.tvsortCreatat);
        tvsortCreatat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSortCreatAt();
                }
            }
        });

        View tvSubjectTem = pop.findViewById(R.id.tvsortCreatat);
        tvSubjectTem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSortCreatAt();

                }
            }
        });


        View tvSubjectName = pop.findViewById(R.id.tvsortName);
        tvSubjectName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSortName();

                }
            }
        });

        View tvSubjectUsed = pop.findViewById(R.id.tvsortUsed);
        tvSubjectUsed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickSortUsed();

                }
            }
        });

        View tvTips = pop.findViewById(R.id.tvTips);
        tvTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickTips();
                }
            }
        });

        View tvReport = pop.findViewById(R.id.tvTips);
        tvReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickTips();
                }
            }
        });

    }


    /**
     * 显示模板主题
     *
     * @param context
     * @param rootView
     */
    public void showSubjectListPop(Context context, View rootView, String category, SelectSubjectListener selectSubjectListener, SubjectBean subjectBean) {
        View pop = LayoutInflater.from(context).inflate(R.layout.layout_pop_subject_list, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 20;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        ListView lvSubject = (ListView) pop.findViewById(R.id.lvSubject);
        getSubjectList(context, category, lvSubject, selectSubjectListener, subjectBean);

    }

    List<SubjectBean> lists;

    /**
     * 获取主题列表
     *
     * @param context
     * @param category
     */
    private void getSubjectList(final Context context, final String category, final ListView listView, final SelectSubjectListener selectSubjectListener, final SubjectBean subjectBean) {

        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
        }
        params.add("p", "0");
        params.add("pagesize", "100");
        params.add("type", category);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Subject/get_list", params, new SpaceHttpHandler2<List<SubjectBean>>(context, true) {

            @Override
            public List<SubjectBean> analysisResout(String response) {
                try {
                    List<SubjectBean> dataList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(response);
                    int status = jsonObj.getInt("status");
                    if (jsonObj.has("total")) {
                        jsonObj.getInt("total");
                    }
                    if (status == 0) {
                        JSONArray jsarray = jsonObj.getJSONArray("list");
                        for (int i = 0; i < jsarray.length(); i++) {
                            JSONObject item = jsarray.getJSONObject(i);
                            SubjectBean bean = new Gson().fromJson(item.toString(), SubjectBean.class);
                            dataList.add(bean);
                        }

                    }
                    return dataList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                dismissPopuWindow();

            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                dismissPopuWindow();
            }

            @Override
            public void onGetDataSuccess(List<SubjectBean> result) {
                PopupWindowUtil.this.lists = result;
                if (result != null && result.size() > 0) {
                    SubjectDataList4Adapter mAdapter = new SubjectDataList4Adapter(
                            context, result, subjectBean);
                    listView.setAdapter(mAdapter);
                } else {
                    DialogNewActivity.actionStart(context, "暂无主题");
                    dismissPopuWindow();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPopuWindow();
                if (lists != null && lists.size() > 0) {
                    SubjectBean bean = lists.get(position);
                    if (selectSubjectListener != null && bean != null)
                        selectSubjectListener.selectSubject(bean);
                }

            }
        });

    }

    public void showCircleFriendAddPop(Context context, View rootView, final ICommunityMoreView moreView) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_circle_friend_add, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 20;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View tvAdd = pop.findViewById(R.id.tvAdd1);
        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickCircleFriendAdd();
                }

            }
        });


        View tvNew = pop.findViewById(R.id.tvAdd2);
        tvNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (moreView != null) {
                    moreView.clickCircleFriendCreate();

                }
            }
        });

    }

    public void showCircleFriendAddPop2(Context context, View rootView, OnClickListener listener) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_circle_friend_add, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 40;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View tvAdd = pop.findViewById(R.id.tvAdd1);
        tvAdd.setOnClickListener(listener);


        View tvNew = pop.findViewById(R.id.tvAdd2);
        tvNew.setOnClickListener(listener);

    }

    public void showCommunityMorePop(Context context, View rootView, OnClickListener listener, int type) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_community_more, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        popuWindow.showAsDropDown(rootView, -pop.getMeasuredWidth() + rootView.getWidth() - 10, 0);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View tvAddMember = pop.findViewById(R.id.tvAddMember);
        tvAddMember.setOnClickListener(listener);

        View tvMessage = pop.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(listener);

        View tvBox = pop.findViewById(R.id.tvBox);
        tvBox.setOnClickListener(listener);

        View tvRename = pop.findViewById(R.id.tvRename);
        tvRename.setOnClickListener(listener);

        View tvEditRemark = pop.findViewById(R.id.tvEditRemark);
        tvEditRemark.setOnClickListener(listener);

        View tvPushFriend = pop.findViewById(R.id.tvPushFriend);
        tvPushFriend.setOnClickListener(listener);

        View tvDelete = pop.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(listener);

        View tvCompaignCode = pop.findViewById(R.id.tvCompaignCode);
        tvCompaignCode.setOnClickListener(listener);

        if (type == 1) {
            pop.findViewById(R.id.layout_add_member).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.layout_rename).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.layout_remark_edit).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
        } else if (type == 2) {
            pop.findViewById(R.id.layout_add_member).setVisibility(View.GONE);
            pop.findViewById(R.id.layout_rename).setVisibility(View.GONE);
            pop.findViewById(R.id.layout_remark_edit).setVisibility(View.GONE);
            pop.findViewById(R.id.layout_delete).setVisibility(View.GONE);
        }

    }

    public void showCommunityFriendPushPop(Context context, View rootView, final CommunityFriendBean bean, final ICommunityView iCommunityView) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_community_push_detail, null);
        initPopuWindow(context, pop, false, false);
        pop.measure(0, 0);

        int[] temp = calculatePopWindowPos(rootView, pop);
        temp[0] = temp[0] - 20;

        popuWindow.showAtLocation(rootView, Gravity.TOP
                | Gravity.START, temp[0], temp[1]);

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (bean != null) {
            int status = bean.getStatus();
            switch (status) {
                case 1:
                    pop.findViewById(R.id.layout_add).setVisibility(View.VISIBLE);
                    pop.findViewById(R.id.layout_ignore).setVisibility(View.VISIBLE);
                    pop.findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
                    break;

                case 2:
                    pop.findViewById(R.id.layout_add).setVisibility(View.GONE);
                    pop.findViewById(R.id.layout_ignore).setVisibility(View.GONE);
                    pop.findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
                    break;

                case 3:
                    pop.findViewById(R.id.layout_add).setVisibility(View.VISIBLE);
                    pop.findViewById(R.id.layout_ignore).setVisibility(View.GONE);
                    pop.findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }


        View tvAdd = pop.findViewById(R.id.tvAdd);
        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (bean != null && iCommunityView != null) {
                    iCommunityView.acceptFriend(bean);
                }
            }
        });

        View tvIgnore = pop.findViewById(R.id.tvIgnore);
        tvIgnore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (bean != null && iCommunityView != null) {
                    iCommunityView.ignoreFriend(bean);
                }
            }
        });


        View tvDel = pop.findViewById(R.id.tvDel);
        tvDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (bean != null && iCommunityView != null) {
                    iCommunityView.deletePushFriend(bean);
                }
            }
        });
    }
}
