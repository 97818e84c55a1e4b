/*
 * Shows the signed-in user's page: a header with avatar, name, school and storage rights, above a
 * list of activity items, plus a comment bar that can be shown and hidden. findViews inflates the
 * header and stores its views, and setListener and initData then use those views, so findViews has
 * to run before either of them. onResume hides the comment bar and then starts two requests.
 * getRightInfo fills the rights and gift texts, and refresh reloads the profile through
 * getUserInfo. The comment target kept by clickComment is later read by sendComment, and the view
 * callbacks commentSuccess and deleteComment call refresh again. onDestroy removes the fragment
 * from the five singleton subjects it joined.
 */
package cc.xwg.space.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNewAdapter;
import cc.xwg.space.adapter.VipOrderNewAdapter;
import cc.xwg.space.bean.ActivityBean;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MyRightBean;
import cc.xwg.space.bean.PlanBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityObserver;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ClickLikeObserver;
import cc.xwg.space.observer.ClickLikeSubject;
import cc.xwg.space.observer.DeleteItemObserver;
import cc.xwg.space.observer.DeleteItemSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.cloudTransceiver.PackageListActivity;
import cc.xwg.space.ui.collection.CollectListActivity;
import cc.xwg.space.ui.communicate.CommunicateListActivity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.linkfolder.LinkFolderListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.SwitchUserView;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.widget.StaticGridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面（收发页面）
 */
public class SendReceiveFragment extends BaseFragment implements PublishDataObserver, DeleteItemObserver, ClickLikeObserver, OnClickListener, ActivityObserver, IFCommentView, IMoreView {

    /**
     * Holds the activity items, with the profile header added as its first row by findViews.
     */
    private ListView listView;
    private View header;
    private View layout_comment_view;

    private TextView tv_school;
    private TextView tvCenter;
    private ImageView ivRight;
    private TextView tvPublishStatus, mine_name, mine_school, mine_birthday, check_messages;

    private RelativeLayout mine_collect, mine_package, mine_resources, mine_blog, mine_honour, mine_link;
    private TextView mine_package_text, mine_collect_text, mine_resources_text, mine_blog_text, mine_honour_text, mine_contacts_text, mine_link_text;
    private TextView mine_package_num, mine_collect_num, mine_resources_num, mine_blog_num, mine_honour_num, mine_link_num;
    private RelativeLayout mine_upload;
    private RelativeLayout mine_contacts;
    private ImageView mine_image_view, left_icon, right_icon;
    private StaticGridView orderListView;

    private TextView info1, info2, info3, info4, info41, info1gift, info2gift, info3gift, info4gift, info41gift, tip_message;
    private TextView tv_space_detail, tv_space_buy;
    private TextView tv_flow_detail, tv_flow_buy;
    private TextView tv_dateline, tv_space_purchased, tv_space_remainder;
    private TextView tv_flow_purchased, tv_flow_remainder;
    private TextView tv_space_tips, tv_flow_tips, tv_dif_tips;
    private TextView tv_date;
    private TextView tv_pc_upload;

    private SwitchUserView switchUserView;
    private EventNewAdapter eventAdapter;
    private VipOrderNewAdapter orderAdapter;

    // 记录列表操作的模式--加载更多 还是 重新刷新
    private int mode;
    /**
     * Values written to mode. refresh sets MODE_REFRESH and loadMore sets MODE_LOADMORE; MODE_INIT
     * is the default value of the int field before either of them runs.
     */
    public final static int MODE_INIT = 0;//初次加载数据
    public final static int MODE_REFRESH = 1;
    public final static int MODE_LOADMORE = 2;
    /**
     * Profile id of the current user. initHeadData and refresh set it, and the click handlers for
     * the blog, honour, link and upload areas pass it on; before either method runs it is null.
     */
    String user_ccid;

    private CommentPresenter presenter;
    private EditText etContent;

    /**
     * The id that clickComment stores for the item being commented on; sendComment sends it only
     * when operateType is 1.
     */
    private String id_2;

    /**
     * Comment kind chosen in clickComment. sendComment sends a request only for 1 or 2; any other
     * value sends nothing.
     */
    private int operateType;

    /**
     * Page size for list requests, and pageIndex is the 1-based page to fetch: refresh resets it
     * to 1 and loadMore increments it before the request, so the first loadMore asks for page 2.
     */
    private int pageCount = 5;
    private int pageIndex = 1;
    private int clikcPosition;

    /**
     * The list instance given to eventAdapter in initData; clickItem replaces entries in place and
     * hands the same list back to the adapter.
     */
    private List<ActivityInfo> dataList;

    private int package_size = 0;
    private int collect_size = 0;
    private int work_size = 0;
    private int blog_size = 0;
    private int honour_size = 0;
    private int link_size = 0;
    private int document_size = 0;
    /**
     * Holds the last non-empty order list delivered to mHandler; a null or empty message leaves
     * the old list in place.
     */
    private List<PlanBean> mOrderList;
    private HomeNewFragment.TabChangeListener tabChangeListener;
    /**
     * Comment key shared by clickComment, sendComment and deleteComment; the most recent of these
     * calls decides which key the next request uses.
     */
    private String commentId;
    private final int WHAT_GET_ORDERLIST = 1;
    /**
     * Handles order-list messages on the main thread. A message with what equal to
     * WHAT_GET_ORDERLIST must carry a List<PlanBean> in obj, because the cast is unchecked.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_ORDERLIST:
                    List<PlanBean> orderList = (List<PlanBean>) msg.obj;
                    // A null or empty list is ignored, so the adapter keeps what it last showed
                    // instead of being cleared.
                    if (orderList != null && orderList.size() > 0) {
                        mOrderList = orderList;
                        orderAdapter.setData(mOrderList);
                        initOrderView();
                    }
                    break;
            }
        }
    };

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_send_receive;
    }

    @Override
    public void findViews() {
        listView = rootView.findViewById(R.id.listview_home);
        tvPublishStatus = rootView.findViewById(R.id.tvPublishTag);

        //addHeadView
        header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_send_receive_head_new, listView, false);
        //头像
        mine_image_view = header.findViewById(R.id.mine_image_view);
        mine_name = header.findViewById(R.id.mine_name);
        mine_school = header.findViewById(R.id.mine_school);
        mine_birthday = header.findViewById(R.id.mine_birthday);
        check_messages = header.findViewById(R.id.check_messages);

        tv_date = header.findViewById(R.id.tv_date);
        tv_school = header.findViewById(R.id.tv_school);

        //各功能区
        mine_collect = header.findViewById(R.id.mine_collect);
        mine_package = header.findViewById(R.id.mine_package);
        mine_resources = header.findViewById(R.id.mine_resources);
        mine_blog = header.findViewById(R.id.mine_blog);
        mine_honour = header.findViewById(R.id.mine_honour);
        mine_link = header.findViewById(R.id.mine_link);
        mine_contacts = header.findViewById(R.id.mine_contacts);
        mine_upload = header.findViewById(R.id.mine_upload);

        mine_package_text = header.findViewById(R.id.mine_package_text);
        mine_collect_text = header.findViewById(R.id.mine_collect_text);
        mine_resources_text = header.findViewById(R.id.mine_resources_text);
        mine_blog_text = header.findViewById(R.id.mine_blog_text);
        mine_honour_text = header.findViewById(R.id.mine_honour_text);
        mine_contacts_text = header.findViewById(R.id.mine_contacts_text);
        mine_link_text = header.findViewById(R.id.mine_link_text);
        mine_package_num = header.findViewById(R.id.mine_package_num);
        mine_collect_num = header.findViewById(R.id.mine_collect_num);
        mine_resources_num = header.findViewById(R.id.mine_resources_num);
        mine_blog_num = header.findViewById(R.id.mine_blog_num);
        mine_honour_num = header.findViewById(R.id.mine_honour_num);
        mine_link_num = header.findViewById(R.id.mine_link_num);

        left_icon = header.findViewById(R.id.left_icon);
        right_icon = header.findViewById(R.id.right_icon);

        info1 = header.findViewById(R.id.info1);
        info2 = header.findViewById(R.id.info2);
        info3 = header.findViewById(R.id.info3);
        info4 = header.findViewById(R.id.info4);
        info41 = header.findViewById(R.id.info41);

        info1gift = header.findViewById(R.id.info1gift);
        info2gift = header.findViewById(R.id.info2gift);
        info3gift = header.findViewById(R.id.info3gift);
        info41gift = header.findViewById(R.id.info41gift);
        info4gift = header.findViewById(R.id.info4gift);

        tip_message = header.findViewById(R.id.tip_message);
        // Underlines the rights-explanation link; initTipsViewData does the same for the three tip
        // labels.
        tip_message.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_pc_upload = header.findViewById(R.id.tv_pc_upload);

        tv_dateline = header.findViewById(R.id.tv_dateline);

        tv_space_detail = header.findViewById(R.id.tv_space_detail);
        tv_space_buy = header.findViewById(R.id.tv_space_buy);

        tv_flow_detail = header.findViewById(R.id.tv_flow_detail);
        tv_flow_buy = header.findViewById(R.id.tv_flow_buy);

        tv_space_purchased = header.findViewById(R.id.tv_space_purchased);
        tv_space_remainder = header.findViewById(R.id.tv_space_remainder);

        tv_flow_purchased = header.findViewById(R.id.tv_flow_purchased);
        tv_flow_remainder = header.findViewById(R.id.tv_flow_remainder);

        //权益说明
        tv_space_tips = header.findViewById(R.id.tv_space_tips);
        tv_flow_tips = header.findViewById(R.id.tv_flow_tips);
        tv_dif_tips = header.findViewById(R.id.tv_dif_tips);

        // The header has its own title bar: the back button is hidden here, and tvCenter and
        // ivRight are filled in by initData.
        header.findViewById(R.id.tvBack).setVisibility(View.GONE);
        tvCenter = header.findViewById(R.id.tvCenter);
        ivRight = header.findViewById(R.id.ivRight);

        etContent = rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        // Passes this fragment as the comment view, so the presenter works through the
        // IFCommentView methods implemented below, such as getCommentMsg and commentSuccess.
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        // Gives the header match-parent width and wrap-content height as AbsListView params, which
        // is the params type a ListView uses for its child rows.
        AbsListView.LayoutParams headerViewLp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(headerViewLp);
        listView.addHeaderView(header);

        // The order grid is found in rootView, not in the header, so it sits outside the scrolling
        // list.
        orderListView = rootView.findViewById(R.id.mlv);
        orderAdapter = new VipOrderNewAdapter(getContext());
        orderListView.setAdapter(orderAdapter);

    }


    @Override
    public void setListener() {
        //监听用户切换
        ActivityUserSubject.getInstance().registerDataSubject(this);

        ivRight.setOnClickListener(this);
        tv_space_tips.setOnClickListener(this);
        tv_flow_tips.setOnClickListener(this);
        tv_dif_tips.setOnClickListener(this);
        tv_flow_detail.setOnClickListener(this);
        tv_flow_buy.setOnClickListener(this);
        tv_space_detail.setOnClickListener(this);
        tv_space_buy.setOnClickListener(this);
        check_messages.setOnClickListener(this);
        left_icon.setOnClickListener(this);
        right_icon.setOnClickListener(this);
        tip_message.setOnClickListener(this);
        tv_pc_upload.setOnClickListener(this);
        rootView.findViewById(R.id.send).setOnClickListener(this);
        mine_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectListActivity.actionStart(getActivity());
            }
        });
        // Package and resource lists need only a context. The blog, honour and link areas below
        // also pass user_ccid as the "ccid" extra.
        mine_package.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageListActivity.actionStart(getContext());
            }
        });
        mine_resources.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommunicateListActivity.actionStart(getActivity());
            }
        });
        mine_blog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LinkFolderListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });
        mine_honour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FileFolderListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });
        mine_link.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LinkFolderListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });
        // tabChangeListener must be set through setTabChangeListener before this is clicked,
        // because it is called without a null check.
        mine_contacts.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tabChangeListener.onTabChangeListener();
            }
        });
        mine_upload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception thrown while starting the upload folder screen is caught and
                // printed, so a failed launch does not bring down the page.
                try {
                    SecurityFileFolderListActivity.actionStart(getActivity(), user_ccid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Every row opens the same rights page; the clicked position and id are not used.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), AboutActivity.class);
                intent.putExtra("title", "权益说明");
                intent.putExtra("url", "https://i.cloudspace.example/Public/space_rights.html");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Also runs again from onUserChange, so each call rebuilds the title bar, a new dataList
        // and adapter, and the header from the current login info.
        tvCenter.setText(getString(R.string.str_space_136_1));
        Drawable nav_right = getResources().getDrawable(R.drawable.icon_detail_more_11);
        nav_right.setBounds(0, 0, nav_right.getMinimumWidth(), nav_right.getMinimumHeight());
        ivRight.setImageDrawable(nav_right);
        ivRight.setVisibility(View.VISIBLE);
        // Padding is given in raw pixels, not dp, so the tap area of the more button changes with
        // screen density.
        ivRight.setPadding(40, 30, 0, 30);
        // The four subjects registered here keep one entry per fragment on a rerun, and onDestroy
        // unregisters them.
        ChangeTabSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        DeleteItemSubject.getInstance().registerDataSubject(this);
        ClickLikeSubject.getInstance().registerDataSubject(this);
        dataList = new ArrayList<>();
        // A new list and adapter replace the old ones on every call, so items shown before a user
        // switch are dropped.
        eventAdapter = new EventNewAdapter(getActivity(), dataList, false, 5);
        listView.setAdapter(eventAdapter);
        initHeadData(SpaceApplication.getInstance().getLoginInfo());
        initTipsViewData();

        // The date line always shows today's date, using DateUtil's format, and is not taken from
        // the rights response.
        String dateStr = String.format(getString(R.string.str_str_space_618), DateUtil.getNowDateString());
        tv_dateline.setText(dateStr);

        // The purchased and remaining texts for space and flow are set from fixed size strings;
        // getRightInfo does not update these four views.
        String space_purchased = String.format(getString(R.string.str_str_space_622), "10G");
        tv_space_purchased.setText(space_purchased);
        String space_remainder = String.format(getString(R.string.str_str_space_623), "60M");
        tv_space_remainder.setText(space_remainder);

        String flow_purchased = String.format(getString(R.string.str_str_space_622), "10G");
        tv_flow_purchased.setText(flow_purchased);
        String flow_remainder = String.format(getString(R.string.str_str_space_623), "60M");
        tv_flow_remainder.setText(flow_remainder);

        // The counts for packages, collections and resources are fixed strings formatted by
        // setNums, not values read from the server.
        setNums("18", mine_package_num);
        setNums("8", mine_collect_num);
        setNums("16", mine_resources_num);
    }

    /**
     * Loads cached activities only when the list is still empty, so the cache never replaces or
     * duplicates items that are already loaded.
     */
    private void initCacheData() {
        List<ActivityInfo> activitys = SpaceUtils.getHomeActivityList();
        if (activitys != null && activitys.size() > 0) {
            if (dataList.size() == 0) {
                dataList.addAll(activitys);
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getSpaceMediaList(int pageCount, int pageIndex) {
    }

    /**
     * A null info leaves the header unchanged. Otherwise it loads the avatar and stores the suid
     * in user_ccid.
     */
    private void initHeadData(LoginInfo info) {
        if (info != null) {
            Glide.with(getActivity()).asBitmap().load(info.getFaceimg()).apply(new RequestOptions()
                    .centerCrop().placeholder(R.drawable.default_head).error(R.drawable.default_head).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(mine_image_view);
            user_ccid = info.getSuid();
            // Picks the first non-empty of real name, name and nickname. For example, real name ""
            // with name "Li" shows "Li"; if all three are empty, the nickname is set as it is.
            if (!StringUtil.isEmpty(info.getRealname())) {
                mine_name.setText(info.getRealname());
            } else if (!StringUtil.isEmpty(info.getName())) {
                mine_name.setText(info.getName());
            } else {
                mine_name.setText(info.getNickname());
            }
            // The school name comes from the application's stored login info, not from the info
            // argument. After getUserInfo it matches only because updateUserInfo runs after this
            // call; an empty name formats as "".
            if (StringUtil.isEmpty(SpaceApplication.getInstance().getLoginInfo().getSchool_name())) {
                check_messages.setText(String.format(getString(R.string.str_space_486), ""));
            } else {
                String spc_name = SpaceApplication.getInstance().getLoginInfo().getSchool_name();
                check_messages.setText(String.format(getString(R.string.str_space_486), spc_name));
            }
        }
    }

    private void initHeadDataView() {
        rootView.findViewById(R.id.view1).setBackgroundColor(0);
    }

    /**
     * Re-reads the suid from the stored login so that a user switch is picked up. Only the header
     * is reloaded here; the list is not requested.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        user_ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        getUserInfo(user_ccid);
    }


    /**
     * The page number is raised before the request, so after pages 1 and 2 the next call asks for
     * page 3.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex += 1;
        getSpaceMediaList(pageCount, pageIndex);
    }


    /**
     * True while the server total is larger than the number of items loaded. For example, total 12
     * with 10 items gives true, and 10 with 10 gives false.
     */
    protected boolean hasMore(ActivityBean result, List<?> list) {
        return result.getTotal() > list.size();
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * Inflates the empty view with no parent. Its text comes from getEmptyViewDesc, which
     * subclasses can override because it is protected.
     */
    protected View getEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        TextView tvEmptyDesc = view.findViewById(R.id.tvEmptyDesc);
        tvEmptyDesc.setText(getEmptyViewDesc());
        return view;
    }

    @Override
    public void onUserChange() {
        initData();
    }

    @Override
    public void startPublishData(Object data) {
        tvPublishStatus.startAnimation(getPublishShowAnim());
        tvPublishStatus.setVisibility(View.VISIBLE);
        tvPublishStatus.setText(R.string.activity_publish_sending);
    }

    /**
     * The sending banner stays visible here; only uploadSuccess animates it away.
     */
    @Override
    public void publishSuccess(Object resultInfo) {
        refresh();
    }

    /**
     * Slides the status bar down from one view height above its own position to its place over 500
     * ms.
     */
    public TranslateAnimation getPublishShowAnim() {
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(500);
        return showAnimation;
    }

    /**
     * The opposite movement, from its place up by one view height, over 1000 ms.
     */
    private TranslateAnimation getPublishDismissAnim() {
        TranslateAnimation dismissAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        dismissAnimation.setDuration(1000);
        return dismissAnimation;
    }

    @Override
    public void progress(int index, UploadResult responseInfo, int progress) {

    }

    @Override
    public void uploadSuccess(Object resultInfo, String publishId) {
        // The slide-out starts and the view becomes GONE at once; the view is still animating when
        // it is set to GONE.
        tvPublishStatus.startAnimation(getPublishDismissAnim());
        tvPublishStatus.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void publishError(Object data) {

    }

    @Override
    public void onClickLike(boolean isclick) {
        LogUtils.debug("------------------- clickpotion" + clikcPosition + " isLike" + isclick);
    }

    @Override
    public void onDeleteItem(int cid) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }


    /**
     * Uses the application context when the fragment is not attached, so the request can still
     * start; the response handler is built with getActivity(), which may be null then.
     */
    private void getUserInfo(String suid) {
        final String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        Context context = getActivity();
        if (context == null) {
            context = SpaceApplication.getInstance().getApplicationContext();
        }
        SpaceHttpRequest.getInstance().getUserInfo(context, uuid, suid, new SpaceHttpHandler<LoginBean>(getActivity(), false) {

            @Override
            public void onGetDataSuccess(LoginBean userInfo) {
                // Status 0 means success: the header is redrawn, and the application copy of the
                // user is updated afterwards. Any other status shows the server message in a
                // dialog.
                if (userInfo.getStatus() == 0) {
                    initHeadData(userInfo.getUser());
                    SpaceApplication.getInstance().updateUserInfo(userInfo.getUser());
                } else {
                    DialogNewActivity.actionStart(getContext(), userInfo.getMessage());
                }

            }

            // Network failure and timeout change nothing, so the header keeps its last values.
            @Override
            public void onNetWorkFailure() {
            }

            @Override
            public void onNetWorkTimeOut() {
            }
        });
    }

    public void setTabChangeListener(HomeNewFragment.TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Each time the page comes back, the keyboard and comment bar are closed and any typed text is
     * cleared. The two requests run only when the fragment is not hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        //隐藏键盘
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        if (!isHidden()) {
            getRightInfo();
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivRight) {
            // Passes this fragment to the popup, so the IMoreView callbacks further down can be
            // called from its menu.
            PopupWindowUtil.getInstance().showSendReceivePop(getContext(), ivRight, this);
        } else if (id == R.id.tv_dif_tips) {
            SpaceUtils.showToast(getContext(), "差异说明");
        } else if (id == R.id.tv_flow_tips) {
            SpaceUtils.showToast(getContext(), "流量权益说明");
        } else if (id == R.id.tv_space_tips) {
            SpaceUtils.showToast(getContext(), "储存权益说明");
        } else if (id == R.id.tv_flow_detail) {
            SpaceUtils.showToast(getContext(), "流量权益详情");
        } else if (id == R.id.tv_flow_buy) {
            SpaceUtils.showToast(getContext(), "流量权益购买");
        } else if (id == R.id.tv_space_detail) {
            SpaceUtils.showToast(getContext(), "储存权益详情");
        } else if (id == R.id.tv_space_buy) {
            SpaceUtils.showToast(getContext(), "储存权益购买");
        } else if (id == R.id.check_messages) {
        } else if (id == R.id.left_icon) {
            switchUser(v);
        } else if (id == R.id.right_icon) {
        } else if (id == R.id.send) {
            sendComment();
        } else if (id == R.id.tip_message) {
            Intent intent = new Intent(getContext(), AboutActivity.class);
            intent.putExtra("title", "权益说明");
            intent.putExtra("url", "https://i.cloudspace.example/Public/space_rights.html");
            startActivity(intent);
        } else if (id == R.id.tv_pc_upload) {
            PopupWindowUtil.getInstance().showCloudPcTipPop(getContext(), tv_pc_upload);
        }
    }

    /**
     * A null or empty number clears the view. Otherwise the number is placed into the str_space_50
     * template; for example, "18" gives that template filled with 18.
     */
    private void setNums(String numm, TextView textView) {
        if (!StringUtil.isEmpty(numm)) {
            String info45 = String.format(getContext().getString(R.string.str_space_50), numm);
            textView.setText(info45);
        } else {
            textView.setText("");
        }
    }

    /**
     * Colors text from index 3 to the end. For example, "ABC123" colors "123". The string must
     * have at least three characters, because setSpan rejects a start past the end.
     */
    private void spannableString(TextView textView, String str) {
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4bc8f4)), 3, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText("");
        textView.append(ss);
    }


    /**
     * Builds a new SwitchUserView on every click. It is shown in a popup half the display width
     * wide and full height.
     */
    private void switchUser(View view) {
        final SwitchUserView switchUserView = new SwitchUserView(getActivity());
        switchUserView.setOnChangeUserListener(new SwitchUserView.OnChangeUserListener() {
            @Override
            public void startChangeForUI() {

            }

            // After a switch the panel and popup are closed and ShowUserSubject is told to
            // refresh; this fragment does not reload anything here.
            @Override
            public void endChangerForUI() {
                switchUserView.setVisibility(View.GONE);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                LogUtils.error("switch view endChangerForUI context == null:  ", (getActivity() == null) + "");
                ShowUserSubject.getInstance().refreshData();
            }
        });
        switchUserView.initData();

        PopupWindowUtil.getInstance().showPopwindow(getActivity(), view.getRootView(), switchUserView,
                DensityUitl.getDisplayWidthHeight()[0] / 2, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimationLeftRight, 3);
    }

    @Override
    public void onDestroy() {
        // Removes the listeners added in setListener and initData, so the singleton subjects keep
        // no reference to a destroyed fragment.
        super.onDestroy();
        ActivityUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        DeleteItemSubject.getInstance().unregisterDataSubject(this);
        ClickLikeSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Only type 5 is handled. A position outside the list is ignored, and any exception during the
     * update is caught and printed.
     */
    @Override
    public void clickItem(int type, int position, ActivityInfo activityInfo) {
        if (type == 5) {
            try {
                if (dataList != null && dataList.size() > 0) {
                    if (position < dataList.size()) {
                        dataList.set(position, activityInfo);

                        eventAdapter.setDataList(dataList);
                        eventAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the comment target and shows the input bar. Nothing is sent until the send button
     * calls sendComment.
     */
    @Override
    public void clickComment(String id, int operateType, String commentId) {
        layout_comment_view.setVisibility(View.VISIBLE);
        this.id_2 = id;
        this.operateType = operateType;
        this.commentId = commentId;
    }


    /**
     * On success the keyboard, the input text and the bar are cleared and the header is reloaded.
     */
    @Override
    public void commentSuccess(String s) {
        SpaceUtils.showToast(getContext(), "发送成功");
        //隐藏键盘
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    /**
     * The user name falls back to name only when the real name is null, unlike initHeadData, which
     * also skips an empty real name.
     */
    private void sendComment() {
        LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
        String username = "";
        if (info.getRealname() == null) {
            username = info.getName();
        } else {
            username = info.getRealname();
        }
        if (info != null) {
            // Type 1 sends the stored commentId together with id_2. Type 2 sends commentId in both
            // id positions and the user's avatar and name again in the last two arguments.
            if (operateType == 1) {
                presenter.comment(getContext(), this.commentId, id_2, operateType + "", info.getFaceimg(), username, "", "");
            } else if (operateType == 2) {
                presenter.comment(getContext(), this.commentId, this.commentId, operateType + "", info.getFaceimg(), username, info.getFaceimg(), username);
            }
        }
    }

    /**
     * Trimmed, so input that is only spaces gives an empty string.
     */
    @Override
    public String getCommentMsg() {
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String msg) {
        etContent.setText(msg);
    }

    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    /**
     * Only type 5 sends a delete request. The key is kept in commentId, so a later sendComment
     * uses it.
     */
    @Override
    public void deleteComment(String commentKey, int type) {
        this.commentId = commentKey;
        if (type == 5) {
            presenter.delComment(getContext(), this.commentId, new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object result) {
                    // Parses the raw response as BaseBean; here status 1 counts as success, while
                    // the user and rights requests treat 0 as success. A null or empty result does
                    // nothing.
                    if (result != null && !StringUtil.isEmpty(result.toString())) {
                        Gson json = new Gson();
                        BaseBean baseBean = json.fromJson(result.toString(), BaseBean.class);
                        if (baseBean != null && baseBean.getStatus() == 1) {
                            SpaceUtils.showToast(getContext(), "删除成功");
                            refresh();
                        } else {
                            DialogNewActivity.actionStart(getContext(), "删除失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    /**
     * Only status 0 updates the views. Other statuses and network errors leave the earlier texts
     * in place.
     */
    private void getRightInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getRightInfo(getContext(), uuid, suid, new SpaceHttpHandler<MyRightBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(MyRightBean bean) {
                if (bean != null && bean.getStatus() == 0) {
                    // The bean is stored before showRightMessage runs, because that method reads
                    // it back from the application.
                    SpaceApplication.getInstance().setRightBean(bean);
                    showRightMessage();
                    if (bean.isFree()) {
                        info2.setText("（免费）");
                    } else {
                        info2.setText("");
                    }

                    // A used size of zero or less shows "0MB" rather than formatting the number.
                    if (bean.getUsed_size() > 0) {
                        String fisize = SpaceUtils.getExpireStr(bean.getUsed_size());
                        String info3v = String.format(getString(R.string.str_space_29), fisize);
                        info3.setText(info3v);

                        String dateStr = String.format(getString(R.string.str_space_416), fisize);
                        tv_date.setText(dateStr);

                    } else {
                        String info3v = String.format(getString(R.string.str_space_29), "0MB");
                        info3.setText(info3v);

                        String dateStr = String.format(getString(R.string.str_space_416), "0MB");
                        tv_date.setText(dateStr);
                    }
                    // Positive fsize is shown formatted. Otherwise the unlimited flag shows "不限",
                    // and failing both the fields are cleared. initCurrentRight overwrites
                    // tv_school at the end.
                    if (bean.getFsize() > 0) {
                        String fisize = SpaceUtils.getExpireStr(bean.getFsize());
                        info1.setText(fisize);
                        tv_school.setText("当前权益：" + fisize);

                    } else if (bean.isUnlimited()) {
                        info1.setText("不限");
                        tv_school.setText("当前权益：不限");
                    } else {
                        info1.setText("");
                        tv_school.setText("");
                    }
                    // With an expiry date, the remaining value is formatted through str_space_67.
                    // Without one, the term shows as "（不限期）".
                    if (!StringUtil.isEmpty(bean.getExpire_date())) {
                        info41.setText("有效期：" + bean.getExpire_date());
                        String info43 = "" + bean.getRemaining();
                        String info45 = String.format(getString(R.string.str_space_67), info43);
                        info4.setText(info45);
                    } else {
                        info41.setText("有效期：");
                        String info45 = "（不限期）";

                        info4.setText(info45);
                    }

                    // The gift block is visible only when has_gift is true, and its values follow
                    // the same rules as the main right, with the unlimited flag checked before the
                    // size.
                    if (bean.isHas_gift()) {
                        header.findViewById(R.id.layout_gift).setVisibility(View.VISIBLE);
                        if (bean.isGift_unlimited()) {
                            info1gift.setText("不限");
                        } else if (bean.getGift_fsize() > 0) {
                            String fisize = SpaceUtils.getExpireStr(bean.getGift_fsize());
                            info1gift.setText(fisize);
                        } else {
                            info1gift.setText("");
                        }
                        if (!StringUtil.isEmpty(bean.getGift_expire_date())) {
                            info41gift.setText("有效期：" + bean.getGift_expire_date());
                            String info43 = "" + bean.getGift_remaining();
                            String info45 = String.format(getString(R.string.str_space_67), info43);
                            info4gift.setText(info45);
                        } else {
                            info41gift.setText("有效期：");
                            String info45 = "（不限期）";

                            info4gift.setText(info45);
                        }
                    } else {
                        header.findViewById(R.id.layout_gift).setVisibility(View.GONE);
                    }

                    // Runs last so that its summary is the text left in tv_school.
                    initCurrentRight(bean);
                }
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }

    /**
     * Shows the rights dialog when the quota is exceeded, or when a paid right has a remaining
     * value below zero. For example, not free with remaining -1 shows it, and free with -1 does
     * not.
     */
    private void showRightMessage() {
        if (SpaceApplication.getInstance().getRightBean() != null) {
            if (SpaceApplication.getInstance().getRightBean().isBeyond()) {
                //弹框
                SpaceUtils.showRightDialog(getActivity());
            } else if (!SpaceApplication.getInstance().getRightBean().isFree() && SpaceApplication.getInstance().getRightBean().getRemaining() < 0) {
                //弹框
                SpaceUtils.showRightDialog(getActivity());
            }
        }
    }

    /**
     * When neither right is unlimited, the larger size is shown. For example, fsize 10 and gift 20
     * shows 20, and equal sizes show the gift size. If either right is unlimited, the
     * str_space_553 text is used.
     */
    private void initCurrentRight(MyRightBean bean) {
        if (bean != null) {
            String sizeStr = "";
            if (!bean.isUnlimited() && !bean.isGift_unlimited()) {
                if (bean.getFsize() > bean.getGift_fsize()) {
                    String fisize = SpaceUtils.getExpireStr(bean.getFsize());
                    sizeStr = String.format(getString(R.string.str_space_552), fisize);
                } else if (bean.getFsize() <= bean.getGift_fsize()) {
                    String fisize = SpaceUtils.getExpireStr(bean.getGift_fsize());
                    sizeStr = String.format(getString(R.string.str_space_552), fisize);
                } else {
                    String fisize = SpaceUtils.getExpireStr(bean.getFsize());
                    sizeStr = String.format(getString(R.string.str_space_552), fisize);
                }
            } else {
                sizeStr = String.format(getString(R.string.str_space_552), getString(R.string.str_space_553));
            }
            tv_school.setText(sizeStr);
        }
    }

    /**
     * Underlines the three tip labels, which setListener has made clickable.
     */
    private void initTipsViewData() {
        tv_space_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_flow_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_dif_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void clickTips() {
        AboutActivity.actionStart(getContext(), "帮助", "https://i.cloudspace.example/Public/static/instructions/work.html");
    }


    /**
     * setTabChangeListener takes HomeNewFragment's TabChangeListener, not this nested type.
     */
    public interface TabChangeListener {
        public void onTabChangeListener();
    }

    private void getOrderListTask() {
    }

    private void initOrderView() {
    }

    /**
     * These menu callbacks from IMoreView take no action on this page, so calling them leaves the
     * fragment unchanged.
     */
    @Override
    public void clickSearch() {

    }

    @Override
    public void clickSortName() {

    }

    @Override
    public void clickCreate() {

    }

    @Override
    public void clickSortCreatAt() {

    }

    @Override
    public void clickSortUsed() {

    }

    @Override
    public void clickCanclRights() {

    }

    @Override
    public void clickSwitch() {

    }

    @Override
    public void clickMark() {

    }

    @Override
    public void clickMarkClear() {

    }

    @Override
    public void clickSubjectSort() {

    }

    @Override
    public void clickSubjectModify() {

    }

    @Override
    public void clickSubjectDelete() {

    }

    @Override
    public void clickShow() {

    }

    @Override
    public void changeCCFlashIndex() {

    }

    /**
     * Comment-list results are not used here. The page is refreshed through commentSuccess(String)
     * instead.
     */
    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> mCompaignCommentDataList) {

    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> mCommentDataList) {

    }

    /**
     * A failed comment leaves the input text and the comment bar as they are.
     */
    @Override
    public void commentFaile(String result) {

    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void clickSwitch2() {

    }

    @Override
    public void clickSwitch3() {

    }

    private void showMemberVIPView() {
    }

}
