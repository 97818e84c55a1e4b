/*
 * Shows a paged list of activities fetched from the server and runs the per-item actions that
 * CompaignListAdapter calls back into through the ICompaignViewNew methods. Each resume, user
 * change or refreshCompaign notification reloads page 0 and replaces the shared datas list, while
 * scrolling to the end appends the next page until datas holds total items. Publish, delete,
 * leave, cancel, pause and resume each post the item's activity_id with the logged-in uuid. On
 * status 0 they show a toast and reload page 0; otherwise they open DialogNewActivity with the
 * server message or a fixed fallback. Extending posts to a separate endpoint and, when the
 * returned price is positive, asks for confirmation and hands the order response to the host
 * MainActivity's handler.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignWxOderResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.CompaignObserver;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.CustomScrollView;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as click listener for its own views, as observer of the user and tab subjects, and as the
 * ICompaignViewNew target given to the adapter, so buttons inside list rows route back into the
 * click methods below.
 */
public class CompaignNewFragment extends BaseFragment implements View.OnClickListener, CompaignObserver, ICompaignViewNew {

    private TextView tv_date, tv_show_tips, tvBack;
    private MyListView list_view;
    private CompaignListAdapter eventAdapter;
    /**
     * The adapter receives this same list instance in initData, so every change made here must be
     * followed by notifyDataSetChanged for the rows to match; the field is never reassigned.
     */
    private ArrayList<CompaignInfo> datas = new ArrayList<>();
    /**
     * Number of items requested per page, sent as pagesize on every list request.
     */
    private int pageCount = 20;
    /**
     * Zero-based page number sent as p. refresh resets it to 0 and loadMore increments it before
     * requesting; the response handler reads it to choose between replacing and appending.
     */
    private int pageIndex = 0;
    /**
     * Item count reported by the last status-0 list response. It starts at 0, so no paging can
     * happen before the first successful load.
     */
    private int total;

    private CustomScrollView scrollView;
    private RelativeLayout layout_show_tips, layout_search;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_compaign_new;
    }

    @Override
    public void findViews() {
        tv_show_tips = (TextView) rootView.findViewById(R.id.tv_show_tips);
        tvBack = (TextView) rootView.findViewById(R.id.tvBack);
        tvBack.setVisibility(View.GONE);

        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);
        layout_show_tips = (RelativeLayout) rootView.findViewById(R.id.layout_show_tips);
        layout_search = (RelativeLayout) rootView.findViewById(R.id.layout_search);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        list_view = (MyListView) rootView.findViewById(R.id.list_view);
    }

    @Override
    public void setListener() {
        // Registration here is paired with unregistration in onDestroy, so both singleton subjects
        // hold this fragment as an observer for that span.
        CompaignUserSubject.getInstance().registerDataSubject(this);
        ChangeTabSubject.getInstance().registerDataSubject(this);
        tv_date.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToStart() {

            }

            @Override
            public void onScrollToEnd() {
                // Pages only while some rows exist and fewer than total are loaded. With total 45:
                // at 20 rows p=1 is requested, at 40 rows p=2, and at 45 rows paging stops. An
                // empty list never pages, so page 0 must come from refresh.
                if (datas != null && datas.size() > 0 && datas.size() < total) {
                    loadMore();
                }

            }
        });
    }

    @Override
    public void initData() {
        initShowTipsView();
        // The adapter gets datas itself and this fragment as its callback interface for item
        // buttons.
        eventAdapter = new CompaignListAdapter(getActivity(), datas, this);
        list_view.setAdapter(eventAdapter);
    }

    private void refresh() {
        // Resetting to 0 makes the response handler clear datas and fill it with the first page
        // instead of appending.
        pageIndex = 0;
        int pageSize = pageCount * 0;

        int page = pageIndex;
        getDateList(pageSize, page);
    }

    private void loadMore() {
        int pageSize = pageCount;
        // Pre-increment: the first loadMore after a refresh asks for page 1, the second block of
        // pageCount items.
        int page = ++pageIndex;
        getDateList(pageSize, page);
    }

    /**
     * Posts a list request and, in its handler, parses the JSON, records total, and merges the
     * items into datas according to pageIndex at the time the response is handled.
     */
    private void getDateList(int pageSize, int pageNo) {
        RequestParams params = new RequestParams();
        // uuid is sent only when login info exists; otherwise the request carries just the paging
        // values.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        // The paging values come from the pageIndex and pageCount fields as they stand when the
        // request is built.
        params.add("p", pageIndex + "");
        params.add("pagesize", String.valueOf(pageCount));

        SpaceClient.getInstance().post(getContext(), "https://space.example/Api/CCActivity/get_list", params,
                new SpaceHttpHandler2<List<CompaignInfo>>(getContext()) {
                    @Override
                    public List<CompaignInfo> analysisResout(String response) {
                        try {
                            List<CompaignInfo> result = new ArrayList<CompaignInfo>();
                            JSONObject obj = new JSONObject(response);
                            // A status other than 0 yields an empty list and leaves total
                            // unchanged; any parsing exception returns null. onGetDataSuccess
                            // treats both as a page with no items.
                            int status = obj.getInt("status");
                            if (status == 0) {
                                total = obj.getInt("total");

                                JSONArray array = obj.getJSONArray("list");
                                for (int i=0; i<array.length(); i++) {
                                    JSONObject itemObj = array.getJSONObject(i);
                                    // Each element of list is mapped onto CompaignInfo by Gson
                                    // from its JSON fields.
                                    CompaignInfo beanTmp = new Gson().fromJson(itemObj.toString(), CompaignInfo.class);
                                    result.add(beanTmp);
                                }
                            }

                            return result;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_timeout));
                    }

                    @Override
                    public void onNetWorkFailure() {
                        SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_network_fail));
                    }

                    @Override
                    public void onGetDataSuccess(List<CompaignInfo> events) {
                        if (events != null && events.size() > 0) {
                            // Above 0 the page is appended to what is already shown; at 0 datas is
                            // cleared first, so a refresh never duplicates rows.
                            if (pageIndex > 0) {
                                List<CompaignInfo> localEvents = new ArrayList<CompaignInfo>();
                                for (CompaignInfo e : events) {
                                    localEvents.add(e);
                                }
                                datas.addAll(localEvents);
                                eventAdapter.notifyDataSetChanged();

                            } else {
                                datas.clear();
                                List<CompaignInfo> localEvents = new ArrayList<CompaignInfo>();
                                for (CompaignInfo e : events) {
                                    localEvents.add(e);
                                }
                                datas.addAll(localEvents);
                                eventAdapter.notifyDataSetChanged();
                                int size = datas.size();
                            }

                        } else {
                            // An empty or failed first page clears stale rows so the list matches
                            // the server; an empty later page leaves the shown rows as they are.
                            if (pageIndex == 0 && datas != null && datas.size() > 0) {
                                datas.clear();
                                eventAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment reloads the first page, so changes made in the create,
        // edit or member screens it launches appear once it is visible again.
        refresh();
    }

    @Override
    public void onUserChange() {
        // A login change reloads page 0 so the list is fetched with the new user's uuid.
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                // Opens the create screen; the new item shows up through the refresh in onResume
                // when this fragment comes back.
                CompaignCreateActivity.actionStart(getActivity());
                break;

            case R.id.tvTips: {
                // Opens AboutActivity with a title and a url extra for the instructions page.
                Intent i = new Intent(getContext(), AboutActivity.class);
                i.putExtra("title", "活动/使用说明");
                i.putExtra("url", "https://space.example/Public/static/instructions/cc_activity_about.html");
                startActivity(i);
                break;
            }


            case R.id.close: {
                // Hides the tips banner on the current view; the choice is not stored here, so a
                // recreated view shows it again.
                layout_show_tips.setVisibility(View.GONE);
                break;
            }
        }
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    /**
     * Builds the tips text with a tappable phrase that opens AboutActivity, underlining part of
     * that phrase in color_2.
     */
    private void initShowTipsView() {
        String str = getString(R.string.str_space_557);
        SpannableString specialSpan = new SpannableString(str);

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(getContext(), AboutActivity.class);
                i.putExtra("title", "关于CC活动");
                i.putExtra("url", "https://space.example/s/k4k4");
                getContext().startActivity(i);
            }
        };
        try {
            // indexOf returns -1 when the resource text lacks the phrase; setSpan then throws on
            // the negative start, the catch skips both spans, and the text is shown without a
            // link.
            int index = str.indexOf("关于CC活动");
            // The clickable range spans 6 characters, the length of the searched phrase.
            specialSpan.setSpan(span, index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            UnderlineSpan underlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // After the default underline styling, the text color is replaced with
                    // color_2.
                    ds.setColor(getResources().getColor(R.color.color_2));
                }

            };
            // The underline covers only the first 4 characters from index, a narrower range than
            // the clickable span.
            specialSpan.setSpan(underlineSpan, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception  e) {
            e.printStackTrace();
        }
        tv_show_tips.setText(specialSpan);
        // LinkMovementMethod delivers taps to the ClickableSpan; without it the span would not
        // respond.
        tv_show_tips.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the background normally drawn while the link is pressed.
        tv_show_tips.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations in setListener, so the subjects stop calling back into this
        // destroyed fragment.
        CompaignUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void addCompaign(CompaignInfo info) {
    }

    @Override
    public void deleteCompaign(CompaignInfo info) {
    }


    @Override
    public void modifyCompaign(CompaignInfo info) {
    }


    @Override
    public void changeCCFlashIndex() {
    }

    @Override
    public void onSupserUser() {
    }


    @Override
    public void refreshCompaign() {
        // Reloads from page 0, replacing the whole list with the server's current first page.
        refresh();
    }

    @Override
    public void clickMemberManage(CompaignInfo data) {
        // A null item is ignored rather than opening the member screen.
        if (data != null) {
            CompaignMemeberManageActivity.actionStart(getContext(), data);
        }
    }

    @Override
    public void clickEditCompaign(CompaignInfo data) {
        if (data != null) {
            CompaignEditActivity.actionStart(getActivity(), data);
        }
    }

    @Override
    public void clickChangeMaster(CompaignInfo data) {
        // The change-master screen opens only when the item has a non-empty master_suid.
        if (data != null && !StringUtil.isEmpty(data.getMaster_suid())) {
            CompaignMemberChangeMasterActivity.actionStart(getContext(), data);
        }
    }

    @Override
    public void clickPublishCompaign(CompaignInfo data) {
        publishCompaign(data);
    }

    @Override
    public void clickDeleteCompaign(CompaignInfo data) {
        deleteCompain(data);
    }

    /**
     * Removes the item on the server; pattern shared by the publish, leave, cancel, pause and
     * resume methods below.
     */
    private void deleteCompain(CompaignInfo compain) {
        // A null item or empty activity_id returns without a request and without feedback.
        if (compain == null || StringUtil.isEmpty(compain.getActivity_id())) return;

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("activity_id", compain.getActivity_id());
        SpaceClient.getInstance().post(getContext(), "https://space.example/Api/CCActivity/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean response) {
                // Status 0 reloads page 0 so the removed item disappears; otherwise the server
                // message is shown, or a fixed failure text when the response is null or its
                // message empty.
                if (response != null && response.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除成功");
                    refresh();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "删除失败");
                    }
                }
            }
        });
    }

    private void publishCompaign(CompaignInfo compain) {
        // Same guard as deletion: no request without an activity_id.
        if (compain == null || StringUtil.isEmpty(compain.getActivity_id())) return;

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("activity_id", compain.getActivity_id());
        SpaceClient.getInstance().post(getContext(), "https://space.example/Api/CCActivity/publish", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean response) {
                // On success the reload brings back the item with its published state from the
                // server.
                if (response != null && response.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "发布成功");
                    refresh();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "发布失败");
                    }
                }
            }
        });
    }

    @Override
    public void clickExitCompaign(CompaignInfo data) {
        exitCompaign(data);
    }

    private void exitCompaign(CompaignInfo compain) {
        // Same guard as deletion: no request without an activity_id.
        if (compain == null || StringUtil.isEmpty(compain.getActivity_id())) return;

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("activity_id", compain.getActivity_id());
        SpaceClient.getInstance().post(getContext(), "https://space.example/Api/CCActivity/leave", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean response) {
                // After leaving, page 0 is reloaded so the list reflects the user's remaining
                // activities.
                if (response != null && response.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "退出成功");
                    refresh();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "退出失败");
                    }
                }
            }
        });
    }

    @Override
    public void clickExtendCopaign(CompaignInfo data) {
        extendCompaign(data);
    }

    @Override
    public void clickResumeCompaign(CompaignInfo compaign) {
        resumeCompaign(compaign);
    }

    @Override
    public void clickPauseCompaign(CompaignInfo data) {
        pauseCompaign(data);
    }

    @Override
    public void clickCancelCompaign(CompaignInfo data) {
        cancelCompaign(data);
    }

    private void cancelCompaign(CompaignInfo compain) {
        // Same guard as deletion: no request without an activity_id.
        if (compain == null || StringUtil.isEmpty(compain.getActivity_id())) return;

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("activity_id", compain.getActivity_id());
        SpaceClient.getInstance().post(getContext(), "https://space.example/Api/CCActivity/cancel", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean response) {
                // Success shows a toast and reloads page 0; failure shows the server message or a
                // fixed fallback.
                if (response != null && response.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "取消成功");
                    refresh();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "取消失败");
                    }
                }
            }
        });
    }

    private void pauseCompaign(CompaignInfo compain) {
        // Same guard as deletion: no request without an activity_id.
        if (compain == null || StringUtil.isEmpty(compain.getActivity_id())) return;

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("activity_id", compain.getActivity_id());
        SpaceClient.getInstance().post(getContext(), "https://space.example/Api/CCActivity/pause", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean response) {
                // Success reloads page 0 so the item's paused state comes from the server.
                if (response != null && response.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "暂停成功");
                    refresh();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "暂停失败");
                    }
                }
            }
        });
    }

    private void resumeCompaign(CompaignInfo compaign) {
        // Same guard as deletion: no request without an activity_id.
        if (compaign == null || StringUtil.isEmpty(compaign.getActivity_id())) return;

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("activity_id", compaign.getActivity_id());
        SpaceClient.getInstance().post(getContext(), "https://space.example/Api/CCActivity/resume", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean response) {
                // Success reloads page 0 so the item's resumed state comes from the server.
                if (response != null && response.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "恢复成功");
                    refresh();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "恢复失败");
                    }
                }
            }
        });

    }

    /**
     * Requests an extension; depending on the returned price it either finishes at once or asks
     * the user to confirm payment through the host activity.
     */
    private void extendCompaign(CompaignInfo compain) {
        // The try covers building and posting the request; the response callback runs later,
        // outside it.
        try {
            if (compain == null || StringUtil.isEmpty(compain.getActivity_id())) return;

            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            // This endpoint takes the id under activity_ids and also receives pay_channel 1,
            // unlike the other actions.
            params.put("activity_ids", compain.getActivity_id());
            params.put("pay_channel", 1);
            SpaceClient.getInstance().post(getContext(), "https://space.example/Api/CCActivity/extend", params, new SpaceHttpHandler<CompaignWxOderResultBean>(getContext(), true) {

                @Override
                public void onGetDataSuccess(CompaignWxOderResultBean response) {
                    // Success requires status 0, a non-null data object and a non-empty
                    // total_price.
                    if (response != null && response.getStatus() == 0 && response.data != null && !StringUtil.isEmpty(response.data.getTotal_price())) {
                        // total_price arrives as a string; parseInt throws on anything that is not
                        // a plain integer, and that exception is not covered by this method's try.
                        int totalPrice = Integer.parseInt(response.data.getTotal_price());
                        // A positive price leads to the confirmation dialog; 0 or less means the
                        // extension needs no payment, so it reports success and reloads at once.
                        if (totalPrice>0) {
                            // The integer amount is formatted through getBillPay2, then
                            // str_space_545 is filled with the order subject followed by that
                            // amount.
                            String str = "" + SpaceUtils.getBillPay2(totalPrice);
                            String content = String.format(getString(R.string.str_space_545), response.data.getSubject(), str);
                            // setOutTouchDismiss(false) keeps the dialog open on outside touches;
                            // only the confirm listener is set here, and the list is not reloaded
                            // after confirming.
                            new CommonDialogNew2.Builder(getContext())
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only a MainActivity host (not CompainListMainActivity)
                                            // has the handler: message code 3 hands the order
                                            // response to it to start payment.
                                            if (getContext() instanceof MainActivity) {
                                                Message message = Message.obtain(((MainActivity)getContext()).mHandler, 3, response); // 通知微信支付
                                                message.sendToTarget();
                                            }
                                        }
                                    })
                                    .setContent(content)
                                    .setOutTouchDismiss(false)
                                    .create().show();
                        } else {
                            // No payment was needed, so the extended item is fetched again with
                            // page 0.
                            SpaceUtils.showToast(getContext(), "延期成功");
                            refresh();
                        }

                    } else {
                        // Failure shows the server message, or a fixed extension-failure text when
                        // none was returned.
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), response.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "延期失败");
                        }
                    }
                }
            });
        } catch (Exception  e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refreshCompaignMember(CompaignInfo compaign) {
    }
}
