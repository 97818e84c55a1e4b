/*
 * Shows one collection package. The bean arrives as an intent extra and initViewData draws it at
 * once; getDetailRequest then replaces it with the server's copy and draws again. Tapping one of
 * the three column headers sets order_field, recolors the headers through
 * initUploadFileNameFsizeView and requests the detail again, so the submitter list is refilled in
 * the server's order. The more button hands this activity, as ICollectView, to a popup;
 * clickDelete, clickSave, clickModify and clickShare each act only when the bean has a non-empty
 * collect_package_id. The activity registers with CollectionUserSubject in setListener,
 * unregisters in onDestroy, and closes itself when deleteSuccess is called on it.
 */
package cc.xwg.space.ui.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.bean.CollectionDetailResult;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CollectionObserver;
import cc.xwg.space.observer.CollectionUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.workfolder.WorkFolderListMoveActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

/**
 * 收集包详情
 */

public class CollectionDetailActivity extends PBaseActivity implements View.OnClickListener, ICollectView, CollectionObserver {

    private TextView tv_description_detail;
    private LinearLayout layout_description;
    private TextView title;
    private TextView sender_name;
    private TextView start_date;
    private TextView end_date;
    private TextView submit_total;
    private TextView submit_status;
    private TextView tv_description;
    /**
     * Starts as the intent extra and is replaced by result.data after each successful detail
     * request. The actions below read it, and a null bean makes them do nothing.
     */
    private CollectionBean collectionBean;
    private ListView lvfile;
    private CollectSubmitUserAdapter submitUserAdapter;

    private TextView tv_submit_time;
    private TextView tv_name;
    private TextView tv_filesize;

    /**
     * Sent as order_field in the detail request and read by initUploadFileNameFsizeView to choose
     * which header is highlighted; it starts at username.
     */
    private String order_field = "username";
    private String order_direction = "desc";

    /**
     * Passes the bean as the Serializable extra "collection_bean", which initData reads back.
     */
    public static void actionStart(Context context, CollectionBean collectionBean) {
        context.startActivity(new Intent(context, CollectionDetailActivity.class)
                .putExtra("collection_bean", collectionBean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_collection_detail;
    }

    /**
     * Looks up every view used later; setListener and initData dereference these fields, so this
     * lookup has to happen before them.
     */
    @Override
    protected void findViews() {
        findTitleView();
        tv_description_detail = (TextView) findViewById(R.id.tv_description_detail);
        layout_description = (LinearLayout) findViewById(R.id.layout_description);
        title = (TextView) findViewById(R.id.title);
        sender_name = (TextView) findViewById(R.id.sender_name);
        start_date = (TextView) findViewById(R.id.start_date);
        end_date = (TextView) findViewById(R.id.end_date);
        submit_total = (TextView) findViewById(R.id.submit_total);
        submit_status = (TextView) findViewById(R.id.submit_status);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_filesize = (TextView) findViewById(R.id.tv_filesize);
        lvfile = (ListView) findViewById(R.id.lvfile);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing is switched
        // back on in the next line.
        tv_description_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_description_detail.getPaint().setAntiAlias(true);
    }

    @Override
    protected void setListener() {
        // Registering lets the subject call deleteSuccess, which finishes this screen; the
        // matching unregister is in onDestroy.
        CollectionUserSubject.getInstance().registerDataSubject(this);
        ivRight.setOnClickListener(this);
        layout_description.setOnClickListener(this);
        tv_submit_time.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_filesize.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_str_space_655));
        // May be null when the extra is missing; the adapter is still built with it, and later
        // steps check for null.
        collectionBean = (CollectionBean) getIntent().getSerializableExtra("collection_bean");
        submitUserAdapter = new CollectSubmitUserAdapter(CollectionDetailActivity.this, collectionBean);
        lvfile.setAdapter(submitUserAdapter);
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        ivRight.setPadding(60,30,0,30);
        ivRight.setVisibility(View.VISIBLE);
        // Draws the passed-in bean right away so the screen is filled before the network reply;
        // getDetailRequest then redraws it from the server's copy.
        initViewData();
        getDetailRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRight:
                //弹出popwindow
                if (collectionBean != null) {
                    // Passes this activity twice, once as the context and once as the ICollectView
                    // that receives the popup's actions.
                    PopupWindowUtil.getInstance().showCollectionPop2(CollectionDetailActivity.this, ivRight, collectionBean, CollectionDetailActivity.this, 2);
                }
                break;
            case R.id.layout_description:
                // Opens the full-description screen only when there is a description to show.
                if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getDescription())) {
                    CollectionDetailDescriptionActivity.actionStart(CollectionDetailActivity.this, collectionBean);
                }
                break;
            // Each header sets its column, recolors the three headers to mark it and fetches the
            // detail again, so the server returns the list in that order. Tapping the header that
            // is already active fetches again too.
            case R.id.tv_submit_time:
                order_field = "submit_at";
                order_direction = "desc";
                initUploadFileNameFsizeView();
                getDetailRequest();
                break;
            case R.id.tv_name:
                order_field = "username";
                order_direction = "desc";
                initUploadFileNameFsizeView();
                getDetailRequest();
                break;
            case R.id.tv_filesize:
                order_field = "fsize";
                order_direction = "desc";
                initUploadFileNameFsizeView();
                getDetailRequest();
                break;
        }
    }

    @Override
    public void clickDelete(CollectionBean collectionBean) {
        // Requires a non-empty collect_package_id, since the delete request sends it.
        if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            clickDeleteReqeust(collectionBean);
        }
    }

    /**
     * Opens the folder picker for a result. The chosen folder comes back in onActivityResult under
     * request code 114, which asks for confirmation. The argument bean is only checked here; the
     * save later uses the activity's own collectionBean.
     */
    @Override
    public void clickSave(CollectionBean collectionBean) {
        if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            Intent intent = new Intent(CollectionDetailActivity.this, WorkFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_colltion_list");
            startActivityForResult(intent, 114);
        }
    }

    @Override
    public void clickModify(CollectionBean collectionBean) {
        if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            PublishCollectionActivity.actionStart(CollectionDetailActivity.this, collectionBean, 1);
        }
    }

    /**
     * Posts uuid and collect_package_id to the delete endpoint. On status 0 it shows a success
     * toast and passes the bean to CollectionUserSubject.deleteSuccess; this activity is
     * registered there, and its own deleteSuccess finishes it. Any other reply opens
     * DialogNewActivity with the server message, or with a generic failure text when the message
     * is empty.
     */
    private void clickDeleteReqeust(final CollectionBean collectionBean) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("collect_package_id", collectionBean.getCollect_package_id());
        SpaceClient.getInstance().post(CollectionDetailActivity.this, "https://api.example/Api24/CollectPackage/delete", requestParams, new SpaceHttpHandler<BaseBean>(CollectionDetailActivity.this, true) {
            @Override
            public void onGetDataSuccess(BaseBean baseResult) {
                if (baseResult != null && baseResult.getStatus() == 0) {
                    SpaceUtils.showToast(CollectionDetailActivity.this.getContext(), "删除收集包成功");
                    CollectionUserSubject.getInstance().deleteSuccess(collectionBean);
                } else if (baseResult != null && !StringUtil.isEmpty(baseResult.getMessage())) {
                    DialogNewActivity.actionStart(CollectionDetailActivity.this.getContext(), baseResult.getMessage());
                } else {
                    DialogNewActivity.actionStart(CollectionDetailActivity.this.getContext(), "删除收集包失败");
                }
            }

            // Timeout and failure are left to the base handler; no view or field of this screen
            // changes.
            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }
        });
    }

    @Override
    public void clickShare(CollectionBean collectionBean) {
        // Opens the share screen for this bean when it has an id.
        if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            CollectionWebChatSend2Activity.actionStart(CollectionDetailActivity.this, collectionBean);
        }
    }


    @Override
    public void clickView(CollectionBean collectionBean) {

    }

    @Override
    public void createSuccess() {

    }

    /**
     * The argument is not compared with collectionBean, so every deletion reported to this
     * observer closes the screen.
     */
    @Override
    public void deleteSuccess(CollectionBean collectionBean) {
        finish();
    }

    @Override
    public void modifySuccess(CollectionBean collectionBean) {
    }

    /**
     * Sends uuid, collect_package_id, a descending direction and order_field, and does nothing
     * without an id. On status 0 with data, result.data replaces collectionBean and the whole
     * screen is redrawn. Otherwise a toast shows the server message or a generic failure text, and
     * the previous data stays on screen.
     */
    private void getDetailRequest() {
        if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("collect_package_id", collectionBean.getCollect_package_id());
            requestParams.put("order_direction", "desc");
            requestParams.put("order_field", order_field);
            SpaceClient.getInstance().post(CollectionDetailActivity.this, "https://api.example/Api24/CollectPackage/get_detail", requestParams, new SpaceHttpHandler<CollectionDetailResult>(CollectionDetailActivity.this, true) {
                @Override
                public void onGetDataSuccess(CollectionDetailResult result) {
                    if (result.getStatus() == 0 && result.data != null) {
                        // From here on, delete, save, modify and share use the server's copy of
                        // the bean.
                        collectionBean = result.data;
                        initViewData();
                    } else if (!StringUtil.isEmpty(result.getMessage())) {
                        SpaceUtils.showToast(CollectionDetailActivity.this.getContext(), result.getMessage());
                    }else {
                        SpaceUtils.showToast(CollectionDetailActivity.this.getContext(), "获取失败");
                    }
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                }
            });

        }
    }

    /**
     * Fills the header views and the submitter list from collectionBean. Each empty text field
     * clears its view, so a redraw after a new reply leaves no stale text. A null bean leaves
     * every view untouched.
     */
    private void initViewData() {
        if (collectionBean != null) {
            if (!StringUtil.isEmpty(collectionBean.getName())) {
                title.setText(collectionBean.getName());
            } else {
                title.setText("");
            }
            if (!StringUtil.isEmpty(collectionBean.getUsername())) {
                String senderName = String.format(getString(R.string.str_str_space_662), collectionBean.getUsername());
                sender_name.setText(senderName);
                // A name of one or two characters gets the dp_153dp dimension as right padding,
                // and a longer name gets 10 px. For example, a two-character name takes the large
                // padding and a three-character one the small.
                if(collectionBean.getUsername().length()<=2){
                    sender_name.setPadding(0,0,(int)getContext().getResources().getDimension(R.dimen.dp_153dp),0);
                }else{
                    sender_name.setPadding(0,0,10,0);
                }

            } else {
                sender_name.setText("");
            }
            if (!StringUtil.isEmpty(collectionBean.getStart_at())) {
                // Start and end times go through DateUtil.getTimeStr12 before being placed into
                // their string templates.
                String startDate = String.format(getString(R.string.str_str_space_650_1), DateUtil.getTimeStr12(collectionBean.getStart_at()));
                start_date.setText(startDate);
            } else {
                start_date.setText("");
            }
            if (!StringUtil.isEmpty(collectionBean.getEnd_at())) {
                String endDate = String.format(getString(R.string.str_str_space_651_1), DateUtil.getTimeStr12(collectionBean.getEnd_at()));
                end_date.setText(endDate);
            } else {
                end_date.setText("");
            }

            // With a description, the text and its tappable row become visible. Whether the
            // underlined detail link shows is decided only after layout.
            if (!StringUtil.isEmpty(collectionBean.getDescription())) {
                String description = String.format(getString(R.string.str_space_770), collectionBean.getDescription());
                tv_description.setText(description);
                tv_description.setVisibility(View.VISIBLE);
                layout_description.setVisibility(View.VISIBLE);
                // Posting defers the check until the TextView has been laid out, since getLayout
                // returns null before that. The link shows only when the last line reports
                // ellipsized characters, meaning the text was cut off. A null layout or zero lines
                // hides it.
                tv_description.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = tv_description.getLayout();
                        if (layout != null) {
                            int lines = layout.getLineCount();
                            LogUtils.error(("api lines = " + lines));
                            if (lines > 0) {
                                if (layout.getEllipsisCount(lines - 1) > 0) {
                                    LogUtils.error(("api Text is ellipsized"));
                                    tv_description_detail.setVisibility(View.VISIBLE);
                                } else {
                                    tv_description_detail.setVisibility(View.GONE);
                                }
                            } else {
                                tv_description_detail.setVisibility(View.GONE);
                            }
                        }else{
                            tv_description_detail.setVisibility(View.GONE);
                            LogUtils.error(("api Layout is null"));
                        }

                    }
                });

            } else {
                tv_description.setText("");
                tv_description.setVisibility(View.GONE);
                layout_description.setVisibility(View.GONE);
            }
            // The submitter count is turned into a string before formatting; the status is passed
            // as getStatus returns it.
            String submitTotal = String.format(getString(R.string.str_str_space_652), (collectionBean.getSubmit_users_count() + ""));
            submit_total.setText(submitTotal);
            String submitStatus = String.format(getString(R.string.str_str_space_653), collectionBean.getStatus());
            submit_status.setText(submitStatus);
            // The adapter is refilled and notified only when there are submitters; a null or empty
            // list just hides the list view.
            if (collectionBean.getSubmit_users() != null && collectionBean.getSubmit_users().size() > 0) {
                submitUserAdapter.setDataList(collectionBean.getSubmit_users());
                submitUserAdapter.notifyDataSetChanged();
                lvfile.setVisibility(View.VISIBLE);
            } else {
                lvfile.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Colors the header for the current order_field with color_1 and the other two with color_4.
     * An empty or unknown field changes nothing.
     */
    private void initUploadFileNameFsizeView() {
        if (!StringUtil.isEmpty(order_field)) {
            switch (order_field) {
                case "submit_at":
                    tv_submit_time.setTextColor(getResources().getColor(R.color.color_1));
                    tv_name.setTextColor(getResources().getColor(R.color.color_4));
                    tv_filesize.setTextColor(getResources().getColor(R.color.color_4));
                    break;
                case "username":
                    tv_submit_time.setTextColor(getResources().getColor(R.color.color_4));
                    tv_name.setTextColor(getResources().getColor(R.color.color_1));
                    tv_filesize.setTextColor(getResources().getColor(R.color.color_4));
                    break;
                case "fsize":
                    tv_submit_time.setTextColor(getResources().getColor(R.color.color_4));
                    tv_name.setTextColor(getResources().getColor(R.color.color_4));
                    tv_filesize.setTextColor(getResources().getColor(R.color.color_1));
                    break;
            }
        }
    }

    /**
     * Handles the folder picked after clickSave. On RESULT_OK with request 114 it reads the folder
     * from the "data" extra and asks for confirmation, quoting the folder title. Only on confirm,
     * and only when both the package id and the folder id are non-empty, SpaceUtils.saveCollection
     * is called with the two ids.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 114) {
                final WorkFolderBean workFolderBean2 = (WorkFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(CollectionDetailActivity.this)
                        .setContent("您确定收录到专辑夹《" + workFolderBean2.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
                                    if (workFolderBean2 != null && !StringUtil.isEmpty(workFolderBean2.getWorkfolder_id())) {
                                        SpaceUtils.saveCollection(CollectionDetailActivity.this, collectionBean.getCollect_package_id(), workFolderBean2.getWorkfolder_id());
                                    }
                                }
                            }
                        }).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the subject from calling back into this finished activity.
        CollectionUserSubject.getInstance().unregisterDataSubject(this);
    }
}
