/*
 * Shows one campaign's detail screen: a header with title, organizer, status, member count and
 * banner, a tips line with a tappable link, and a CompaignLastFragment placed in the
 * two_tab_content container. The campaign arrives as a serialized "data" extra, is read in
 * findViews and is shared by every handler through the info field. Campaign actions arrive through
 * the ICompaignViewNew callbacks. Each posts the user's uuid and the activity id to a server
 * endpoint and, when the reply status is 0, updates info's status string, tells
 * CompaignUserSubject to refresh and, for exit and delete, closes the screen. The activity
 * registers with CompaignSquareUserSubject in setListener, unregisters in onDestroy, and relays
 * scroll-edge events to ShowUserSubject.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignWxOderResultBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CompaignSquareUserSubject;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.observer.SquareObserver;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.CustomScrollView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as View.OnClickListener for header widgets, as SquareObserver for the subject it subscribes
 * to, and as ICompaignViewNew for campaign actions; all three roles work on the single info field.
 */
public class CompaignDetailListActivity extends PBaseActivity implements View.OnClickListener, SquareObserver, ICompaignViewNew {

    private FragmentManager fragmentManager;
    /**
     * Holds either a freshly built fragment or the one the fragment manager restored into
     * two_tab_content; findViews decides which and hands it the scroll view.
     */
    private CompaignLastFragment lastFragment;

    /**
     * Campaign shown here, read from the "data" extra; when the extra is absent it is null, the
     * header stays unfilled and every network action returns without sending a request.
     */
    private CompaignInfo info;
    private ImageView close;
    private TextView tv_show_tips;
    private RelativeLayout layout_show_tips;

    private RelativeLayout layout_search;
    private View left_line;
    private View center_line;
    private View right_line;
    private View center_line2;


    private TextView tvTitleCenter;
    private TextView tvBack;
    private ImageView ivRight;  //更多
    private ImageView ivRight2;

    private CustomScrollView scrollView;
    /**
     * Five tab check boxes; refreshData checks one by position and resetCheckStatus unchecks the
     * other four, so together they can act as a single-choice group.
     */
    private CheckBox btn_last;
    private CheckBox btn_follow;

    private CheckBox btn_rank7;
    private CheckBox btn_rank30;
    private CheckBox btn_rank365;

    private TextView title; //  活动名
    private TextView tv_date;  // 日期
    private TextView tv_master;  // 发起人
    private TextView tv_status;  // 状态
    private TextView tv_member_count; // 成员数量


    private ImageView image_banner;  // bannder


    /**
     * Puts the campaign under the "data" key, the same key findViews reads back with
     * getSerializableExtra.
     */
    public static void actionStart(Context context, CompaignInfo info) {
        context.startActivity(new Intent(context, CompaignDetailListActivity.class)
                .putExtra("data", info));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_compain_detail_list;
    }

    @Override
    public void findViews() {
        // Read first because the fragment below is constructed with info, and a restored fragment
        // is handed it through setInfo.
        info = (CompaignInfo) getIntent().getSerializableExtra("data");

        super.findTitleView();
        tv_show_tips = (TextView) findViewById(R.id.tv_show_tips);
        tvTitleCenter = (TextView) findViewById(R.id.tvCenter);
        tvBack = (TextView) findViewById(R.id.tvBack);
        ivRight = ((ImageView) findViewById(R.id.ivRight));
        ivRight.setVisibility(View.VISIBLE);
        ivRight2 = ((ImageView) findViewById(R.id.ivRight2));
        ivRight2.setVisibility(View.VISIBLE);

        scrollView = (CustomScrollView) findViewById(R.id.scrollView);

        btn_last = (CheckBox) findViewById(R.id.btn_last);

        btn_follow = (CheckBox) findViewById(R.id.btn_follow);

        btn_rank7 = (CheckBox) findViewById(R.id.btn_rank7);

        btn_rank30 = (CheckBox) findViewById(R.id.btn_rank30);

        btn_rank365 = (CheckBox) findViewById(R.id.btn_rank365);

        left_line = findViewById(R.id.left_line);
        center_line = findViewById(R.id.center_line);
        right_line = findViewById(R.id.right_line);
        center_line2 = findViewById(R.id.center_line2);


        close = (ImageView) findViewById(R.id.close);

        layout_show_tips = (RelativeLayout) findViewById(R.id.layout_show_tips);

        layout_search = (RelativeLayout) findViewById(R.id.layout_search);

        tv_date = (TextView) findViewById(R.id.tv_date);
        // setFlags replaces the paint's flags with the underline flag alone; the underlined date
        // opens the description screen in onClick.
        tv_date.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        tv_master = (TextView) findViewById(R.id.tv_master);
        tv_status = (TextView) findViewById(R.id.tv_status);
        image_banner = (ImageView) findViewById(R.id.image_banner);
        // Default banner that stays when the campaign has no thumb, and is shown until
        // initBannerView's image arrives.
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.compagin_banner_2));

        title = (TextView) findViewById(R.id.title);

        tv_member_count = (TextView) findViewById(R.id.tv_member_count);

        // A new fragment is built on every call but is only added when the container does not
        // already hold a CompaignLastFragment.
        lastFragment = new CompaignLastFragment(info);
        fragmentManager = this.getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment into
        // two_tab_content, so reusing it and refreshing its info avoids adding a second copy on
        // top.
        if (fragmentManager.findFragmentById(R.id.two_tab_content) instanceof CompaignLastFragment) {
            lastFragment = (CompaignLastFragment) fragmentManager.findFragmentById(R.id.two_tab_content);
            lastFragment.setInfo(info);
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.two_tab_content, lastFragment);
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // accepting that the add is lost if the activity is later restored from that saved
            // state.
            transaction.commitAllowingStateLoss();
        }

        // Runs for both the reused and the new fragment, so either one gets the scroll view.
        lastFragment.setScrollView(scrollView);
    }


    @Override
    public void setListener() {
        // Paired with unregisterDataSubject in onDestroy.
        CompaignSquareUserSubject.getInstance().registerDataSubject(this);
        //更多
        ivRight.setOnClickListener(this);
        // ivRight2 gets this listener but onClick has no case for it, so a tap falls to default
        // and does nothing.
        ivRight2.setOnClickListener(this);

        tv_date.setOnClickListener(this);
        close.setOnClickListener(this);
        layout_search.setOnClickListener(this);

        // Scroll edges are not handled here; they are relayed to ShowUserSubject for whatever
        // observers it has.
        scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToStart() {
                ShowUserSubject.getInstance().onScrollToStart();
            }

            @Override
            public void onScrollToEnd() {
                ShowUserSubject.getInstance().onScrollToEnd();
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses views assigned in findViews, so those fields have to be set before this runs.
        tvTitleCenter.setText(getContext().getString(R.string.str_space_495));
        tvBack.setText(getString(R.string.str_back_1));
        btn_last.setTextColor(getResources().getColor(R.color.color_1));
        // Fills the header from info, then builds the tips text.
        initCompaignViewData();

        initShowTipsView();

        Drawable drawableTop = getContext().getResources().getDrawable(R.drawable.icon_detail_more_11);
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        ivRight.setImageDrawable(drawableTop);
        ivRight.setVisibility(View.VISIBLE);
        // Padding values are pixels: 60 on the left and 30 above and below inset the icon, so the
        // visible gap changes with screen density.
        ivRight.setPadding(60, 30, 0, 30);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        // In setListener only ivRight, ivRight2, tv_date, close and layout_search get this
        // listener; the other ids below are reached only when this activity is set as listener on
        // those views, such as through the popup that receives it.
        switch (view.getId()) {
            case R.id.ivRight://更多
                // Passes info, the tapped anchor view and this activity in two argument positions
                // to the popup.
                PopupWindowUtil.getInstance().showCompaignSquareMorePop(getContext(), info, view, this, this);
                break;
            case R.id.tv_date: //日期
                CompaignDetailDescriptionActivity.actionStart(this, info);
                break;
            case R.id.tvPublish: //发布
                CompaignPublishListActivity.actionStart(getContext(), info);
                break;
            // Share and follow taps are accepted and ignored.
            case R.id.tvShare: //分享
            case R.id.tvFollow: //我的关注

                break;
            case R.id.close: //关闭
                // Hides the tips banner for this screen instance only; nothing is stored, so it
                // shows again on the next launch.
                layout_show_tips.setVisibility(View.GONE);
                break;
            case R.id.layout_search: //去搜索
                CompaignSearchActivity.actionStart(getContext(), info);
                break;
            case R.id.tvSearch: //去搜索
                CompaignSearchActivity.actionStart(getContext(), info);
                break;
            case R.id.tvTips:
                CompaignDetailDescriptionActivity.actionStart(getContext(), info);
                break;
            case R.id.layout_member_exit:
                // Exit goes through a confirmation dialog that cannot be dismissed by touching
                // outside; only confirming calls exitCompaign with the current info.
                new CommonDialogNew2.Builder(this)
                        .setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                exitCompaign(info);
                            }
                        })
                        .setContent("您确定退出吗？")
                        .setOutTouchDismiss(false)
                        .create()
                        .show();
                break;
            case R.id.tvMembers:
                CompaignMembersListActivity.actionStart(getContext(), info);
                break;
            default:
                break;

        }
    }


    /**
     * Builds the tips line, whose link opens AboutActivity with the title "活动" and the campaign
     * instructions page as its url extra.
     */
    private void initShowTipsView() {
        String compainTips = getString(R.string.str_space_539);
        SpannableString spannable = new SpannableString(compainTips);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(),
                        AboutActivity.class);
                intent.putExtra("title", "活动");
                intent.putExtra(
                        "url",
                        "https://i.campaign.example/Public/static/instructions/cc_activity.html");

                getContext().startActivity(intent);
            }
        };

        try {
            // When the marker phrase is not in the string, index is -1 and setSpan throws; the
            // catch absorbs it and the text is shown without link or underline.
            int index = compainTips.indexOf("点击这里");
            // For a phrase at index 10, taps land on characters 10 to 12, while the underline
            // colored color_2 covers 10 to 13.
            spannable.setSpan(span, index, index + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_2));
                }
            }, index, index + 4,
                    //setSpan时需要指定的旗标，Spanned.SPAN_EXCLUSIVE_EXCLUSIVE表示在spanned的起点和终点不可添加字符
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // LinkMovementMethod is needed for the ClickableSpan to receive taps, and a highlight
        // color of 0 keeps the pressed link from being painted with a visible highlight.
        tv_show_tips.setText(spannable);
        tv_show_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_show_tips.setHighlightColor(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and pairs with the registration in setListener.
        CompaignSquareUserSubject.getInstance().unregisterDataSubject(this);
    }


    /**
     * Every SquareObserver callback below is empty, so square notifications delivered through the
     * subscription leave this screen unchanged.
     */
    @Override
    public void addSquare(SquareInfo info) {

    }

    @Override
    public void deleteSquare(SquareInfo info) {

    }

    @Override
    public void modifySquare(SquareInfo info) {

    }

    @Override
    public void modifySquareBanner(String banner) {

    }

    @Override
    public void refreshSquare(int squareId, int count) {

    }

    @Override
    public void downloadSquareCode(SquareInfo info, int type) {

    }


    /**
     * Maps positions 1 to 5 onto the boxes in the order last, follow, rank7, rank30, rank365; for
     * example 4 checks btn_rank30. Any other position changes nothing, and the other boxes are not
     * unchecked here.
     */
    @Override
    public void refreshData(int position) {
        switch (position) {
            case 1:
                btn_last.setChecked(true);
                break;
            case 2:
                btn_follow.setChecked(true);
                break;
            case 3:
                btn_rank7.setChecked(true);
                break;
            case 4:
                btn_rank30.setChecked(true);
                break;
            case 5:
                btn_rank365.setChecked(true);
                break;
        }
    }

    /**
     * 重置选中状态
     *
     * @param ViewId
     */
    private void resetCheckStatus(int ViewId) {
        // Unchecks every tab box except the one whose id is given; an id matching none of the five
        // leaves all boxes as they are.
        if (ViewId == R.id.btn_last) {
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (ViewId == R.id.btn_follow) {
            btn_last.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (ViewId == R.id.btn_rank7) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (ViewId == R.id.btn_rank30) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (ViewId == R.id.btn_rank365) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
        }
    }


    /**
     * Does nothing when info is null; each text field falls back to an empty string so text placed
     * in the layout is cleared.
     */
    private void initCompaignViewData() {
        if (info != null) {
            if (!StringUtil.isEmpty(info.getTitle())) {
                title.setText(info.getTitle());
            } else {
                title.setText("");
            }

            // Zero or negative counts leave the label blank; otherwise the count becomes a string
            // for the str_space_559 template, so 12 fills its placeholder as "12".
            if (info.getMembers_count() > 0) {
                String member = getString(R.string.str_space_559);
                member = String.format(member, "" + info.getMembers_count());
                tv_member_count.setText(member);

            } else {
                tv_member_count.setText("");
            }

            if (!StringUtil.isEmpty(info.getMaster_name())) {
                tv_master.setText(info.getMaster_name());
            } else {
                tv_master.setText("");
            }

            if (!StringUtil.isEmpty(info.getStatus())) {
                tv_status.setText(info.getStatus());
            } else {
                tv_status.setText("");
            }

            // The banner is loaded last and only replaces the default drawable when the thumb is
            // non-empty.
            initBannerView(info.getThumb());
        }
    }

    private void initBannerView(String thumb) {
        if (!StringUtil.isEmpty(thumb)) {
            // Requests an image sized to the full screen width and 450 high; the image loader
            // fetches it asynchronously and then shows it in image_banner.
            String bannerUrl = SpaceUtils.getQiNiuAppointSizeUrl(thumb, 1, SpaceApplication.getInstance().screen_width, 450,
                    true);
            ImageLoader.getInstance().displayImage(bannerUrl, image_banner, ImageUtils.getImageOption());
        }
    }


    /**
     * 退出活动
     *
     * @param info
     */
    private void exitCompaign(final CompaignInfo info) {
        // No request is sent when info or its activity id is missing. The uuid and activity_id
        // pair sent here is the same pair cancel, pause, resume, publish and delete send.
        if (info != null && !StringUtil.isEmpty(info.getActivity_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("activity_id", info.getActivity_id());

            String url = "https://i.campaign.example/Api/CCActivity/leave";
            SpaceClient.getInstance()
                    .post(getContext(), url, params,
                            new SpaceHttpHandler<BaseBean>(getContext(), true) {
                                @Override
                                public void onGetDataSuccess(BaseBean result) {

                                    // Status 0 means success: a toast shows and the screen
                                    // finishes; finish only schedules teardown, so the refresh
                                    // call after it still runs.
                                    if (result != null && result.getStatus() == 0) {
                                        SpaceUtils.showToast(getContext(), "退出成功");
                                        finish();
                                        CompaignUserSubject.getInstance().refreshCompaign();
                                    } else {
                                        // On failure the server's message is shown through
                                        // DialogNewActivity, or a fixed failure text when the
                                        // message is empty.
                                        if (!StringUtil.isEmpty(result.getMessage())) {
                                            DialogNewActivity.actionStart(getApplication(), result.getMessage());
                                        } else {
                                            DialogNewActivity.actionStart(getApplicationContext(), "退出失败");
                                        }
                                    }
                                }
                            });
        }
    }


    /**
     * 取消活动
     *
     * @param info
     */
    private void cancelCompaign(final CompaignInfo info) {
        // Unlike exit and delete, a successful cancel keeps the screen open and only changes
        // info's status string to "取消"; tv_status is not rewritten here, so the header keeps the
        // old text until it is filled again.
        if (info != null && !StringUtil.isEmpty(info.getActivity_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("activity_id", info.getActivity_id());
            String url = "https://i.campaign.example/Api/CCActivity/cancel";
            SpaceClient.getInstance()
                    .post(getContext(), url, params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getContext(), "取消成功");
                                info.setStatus("取消");
                                CompaignUserSubject.getInstance().refreshCompaign();
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "取消失败");
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 暂停活动
     *
     * @param info
     */
    private void pauseCompaign(final CompaignInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getActivity_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("activity_id", info.getActivity_id());

            String url = "https://i.campaign.example/Api/CCActivity/pause";
            SpaceClient.getInstance()
                    .post(getContext(), url, params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            // On success the shared info object gets status "暂停", visible to any
                            // later reader of info, and CompaignUserSubject observers are told to
                            // refresh.
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getContext(), "暂停成功");
                                info.setStatus("暂停");
                                CompaignUserSubject.getInstance().refreshCompaign();
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "暂停失败");
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 恢复活动
     *
     * @param info
     */
    private void resumeCompaign(final CompaignInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getActivity_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("activity_id", info.getActivity_id());

            String url = "https://i.campaign.example/Api/CCActivity/resume";
            SpaceClient.getInstance()
                    .post(getContext(), url, params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            // Success sets the status to "进行中", the same value publish and a
                            // zero-cost extend use.
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getContext(), "恢复成功");
                                info.setStatus("进行中");
                                CompaignUserSubject.getInstance().refreshCompaign();
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "恢复失败");
                                }

                            }
                        }
                    });
        }
    }


    /**
     * 延期活动
     *
     * @param info
     */
    private void extendCompaign(final CompaignInfo info) {
        // The try wraps building and posting the request. It sends "activity_ids" rather than
        // "activity_id", plus pay_channel 1, and the reply type CompaignWxOderResultBean carries
        // the price and the order subject.
        try {
            if (info != null && !StringUtil.isEmpty(info.getActivity_id())) {
                RequestParams params = new RequestParams();
                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                params.put("activity_ids", info.getActivity_id());
                params.put("pay_channel", 1);

                String url = "https://i.campaign.example/Api/CCActivity/extend";
                SpaceClient.getInstance()
                        .post(getContext(), url, params, new SpaceHttpHandler<CompaignWxOderResultBean>(getContext(), true) {
                            @Override
                            public void onGetDataSuccess(final CompaignWxOderResultBean result) {
                                // Only a status 0 reply that has data and a non-empty total_price
                                // takes the price path; any other reply goes to the failure
                                // dialog.
                                if (result != null && result.getStatus() == 0 && result.data != null &&
                                        !StringUtil.isEmpty(result.data.getTotal_price())) {
                                    // total_price is parsed as a whole number; a positive value
                                    // leads to a payment confirmation, while 0 or less is treated
                                    // as an immediate successful extension.
                                    int total_price = Integer.parseInt(result.data.getTotal_price());
                                    if (total_price > 0) {

                                        // The price text comes from SpaceUtils.getBillPay2 applied
                                        // to total_price and goes, together with the subject, into
                                        // the str_space_545 message.
                                        String price = "" + SpaceUtils.getBillPay2(total_price);
                                        String content = String.format(getString(R.string.str_space_545),
                                                result.data.getSubject(), price);

                                        // Confirming sends message 3 carrying the whole result to
                                        // MainActivity's handler; when the context is not a
                                        // MainActivity the confirm does nothing.
                                        new CommonDialogNew2.Builder(getContext())
                                                .setOnConfirmListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        // Only MainActivity's handler starts the payment.
                                                        if (getContext() instanceof MainActivity) {
                                                            ((MainActivity) (getContext())).mHandler.obtainMessage(
                                                                    3, result)
                                                                    .sendToTarget();
                                                        }

                                                    }
                                                })
                                                .setContent(content)
                                                .setOutTouchDismiss(false)
                                                .create()
                                                .show();
                                    } else {
                                        // No charge: the campaign is shown as extended right away,
                                        // status becomes "进行中" and observers are told to refresh.
                                        SpaceUtils.showToast(getContext(), "延期成功");
                                        info.setStatus("进行中");
                                        CompaignUserSubject.getInstance().refreshCompaign();
                                    }
                                } else {
                                    if (!StringUtil.isEmpty(result.getMessage())) {
                                        DialogNewActivity.actionStart(getContext(), result.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(getApplicationContext(), "延期失败");
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void clickEditCompaign(CompaignInfo info) {
        if (info != null) {
            // Starts the edit screen with this activity as context; a null info is ignored.
            CompaignEditActivity.actionStart(this, info);
        }
    }

    @Override
    public void clickMemberManage(CompaignInfo info) {
        if (info != null) {
            CompaignMemeberManageActivity.actionStart(getContext(), info);
        }
    }

    @Override
    public void clickChangeMaster(CompaignInfo info) {
        if (info != null) {
            // The change-master screen opens only when info has a non-empty master suid.
            if (!StringUtil.isEmpty(info.getMaster_suid())) {
                CompaignMemberChangeMasterActivity.actionStart(getContext(), info);
            }
        }
    }


    @Override
    public void clickPublishCompaign(CompaignInfo info) {
        // Hands info to publishCompaign without a confirmation step.
        publishCompaign(info);
    }

    /**
     * 发布活动
     *
     * @param info
     */

    private void publishCompaign(final CompaignInfo info) {
        // Posts to the publish endpoint; success marks info "进行中" and keeps the screen open.
        if (info != null && !StringUtil.isEmpty(info.getActivity_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("activity_id", info.getActivity_id());

            String url = "https://i.campaign.example/Api/CCActivity/publish";
            SpaceClient.getInstance()
                    .post(getContext(), url, params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getContext(), "发布成功");
                                info.setStatus("进行中");
                                CompaignUserSubject.getInstance().refreshCompaign();
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "发布失败");
                                }
                            }
                        }
                    });
        }
    }


    @Override
    public void clickDeleteCompaign(CompaignInfo info) {
        // Hands info straight to deleteCompain without a confirmation step.
        deleteCompain(info);
    }


    /**
     * 删除活动
     *
     * @param info
     */
    private void deleteCompain(final CompaignInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getActivity_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("activity_id", info.getActivity_id());

            String url = "https://i.campaign.example/Api/CCActivity/remove";
            SpaceClient.getInstance()
                    .post(getContext(), url, params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            // Success finishes this screen the way exit does, then tells
                            // CompaignUserSubject observers to refresh.
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getContext(), "删除成功");
                                finish();
                                CompaignUserSubject.getInstance().refreshCompaign();
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Comment and item clicks from the interface are accepted and ignored here.
     */
    @Override
    public void clickComment(int plate_id, String content, int at_comment_id, String at_suid, SquareInfo info) {

    }

    @Override
    public void clickItem(int plate_id, int position, SquareInfo info) {
    }

    @Override
    public void clickExitCompaign(CompaignInfo info) {
        // Calls exitCompaign directly, without the confirmation dialog that a layout_member_exit
        // tap shows.
        exitCompaign(info);
    }

    @Override
    public void clickExtendCopaign(CompaignInfo info) {
        // This and the callbacks below each hand info straight to the matching private request
        // method.
        extendCompaign(info);
    }

    @Override
    public void clickResumeCompaign(CompaignInfo info) {
        resumeCompaign(info);
    }

    @Override
    public void clickPauseCompaign(CompaignInfo info) {
        pauseCompaign(info);
    }

    @Override
    public void clickCancelCompaign(CompaignInfo info) {
        cancelCompaign(info);
    }
}
