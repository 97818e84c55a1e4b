/*
 * Drives a fragment screen that shows the user's cloud package tables, storage and traffic rights,
 * a banner and a row of shortcuts to other activities, and lets the user post or delete comments
 * from an inline panel. Setup runs through findViews, setListener and initData, which bind the
 * views, register with ChangeTabSubject and ActivityUserSubject, and build the list adapter. Each
 * onResume then fetches the package tables through getPackageInfo and the rights state through
 * getMyRights2. The rights state lives in SpaceApplication's getMyRightStatus field (1 while
 * loading, 2 on success, 3 on failure), which both the buy button and the getMyRights2 callback
 * read, while click_type carries a purchase tap across the wait. Comment targets are stored by
 * clickComment and sent by sendComment through CommentPresenter, whose results come back through
 * the IFCommentView callbacks such as commentSuccess.
 */
package cc.xwg.space.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNewAdapter;
import cc.xwg.space.bean.ActivityBean;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MiniProgramBean;
import cc.xwg.space.bean.MyRightBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.PlanBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.TrafficSizeBean;
import cc.xwg.space.bean.TrafficSizeDataResultBean;
import cc.xwg.space.bean.TrafficSizeItemBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityObserver;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ClickLikeObserver;
import cc.xwg.space.observer.DeleteItemObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.cloudResources.CloudResourcesFolderListMoveActivity;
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
import cc.xwg.space.ui.setting.PurchaseTrafficPackageActivity;
import cc.xwg.space.ui.setting.SwitchUserView;
import cc.xwg.space.ui.setting.TrafficPackageComsumeRecordsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StatusBarUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.widget.TableView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the publish, delete, like and activity subjects, for its own clicks,
 * for the comment presenter and for the send/receive popup. Only some of those callbacks have
 * bodies; the rest return without doing anything, so a call through those interfaces may have no
 * visible effect here.
 */
public class SendReceiveNewFragment extends BaseFragment implements PublishDataObserver,
        DeleteItemObserver, ClickLikeObserver, View.OnClickListener, ActivityObserver, IFCommentView,IMoreView {

    private RelativeLayout mine_collect;
    private RelativeLayout mine_package;
    private RelativeLayout mine_resources;
    private RelativeLayout mine_communicate;
    private RelativeLayout mine_blog;
    private RelativeLayout mine_honour;
    private RelativeLayout mine_link;
    private RelativeLayout mine_contacts;
    private RelativeLayout mine_upload;
    private TextView mine_collect_text;
    private TextView mine_package_text;
    private TextView tvPublishStatus;
    private ListView listView;
    private EventNewAdapter eventAdapter;
    private SwitchUserView switchUserView;
    private ImageView ivRight;

    private ImageView left_icon, right_icon;

    /**
     * Page size for list requests; loadMore passes it unchanged together with pageIndex.
     */
    private int pageCount = 5;

    /**
     * One-based page number: refresh sets it back to 1, and loadMore increments it before
     * requesting, so the first loadMore asks for page 2.
     */
    private int pageIndex = 1;

    private int package_size = 0;
    private int collect_size = 0;
    private int work_size = 0;
    private int blog_size = 0;
    private int honour_size = 0;
    private int link_size = 0;
    private int document_size = 0;

    private TextView mine_package_num;
    private TextView mine_collect_num;
    private TextView mine_resources_text;
    private TextView mine_resources_num;
    private TextView mine_blog_text;
    private TextView mine_blog_num;
    private TextView mine_honour_text;
    private TextView mine_honour_num;
    private TextView mine_link_text;
    private TextView mine_link_num;
    private TextView mine_contacts_text;

    private TextView mine_name;
    private TextView mine_school;
    private TextView mine_birthday;
    private TextView check_messages;
    private ImageView mine_image_view;


    private RelativeLayout layout_title;

    private TextView info1, info1gift;
    private TextView info2, info2gift;
    private TextView info3, info3gift;
    private TextView info4, info4gift;

    private TextView info41, info41gift;
    private TextView tip_message, tip_message2;

    private TextView tv_pc_upload, tv_dateline, tv_space_detail, tv_space_buy, tv_flow_detail, tv_flow_buy;

    private TextView tvCenter;


    private TextView tv_space_purchased, tv_space_remainder;
    private TextView tv_flow_purchased, tv_flow_remainder;
    private TextView tv_space_tips, tv_flow_tips, tv_dif_tips;

    private TextView tv_help_1, tv_help_2, tv_help_3, tv_help_4, tv_help_4_2, tv_help_5, tv_help_6;
    private LinearLayout tv_help_7;

    private TextView tv_date, tv_school;
    private TextView tv_more, tv_message;
    private ImageView iv_buy;
    private TableView table_view_2;
    private TableView table_view_1;
    private TextView remain1;
    private ImageView banner_content;

    /**
     * Code of a purchase tap still waiting for the rights data: iv_buy sets 13, the getMyRights2
     * success callback acts on it, and onPause resets it to 0.
     */
    private int click_type = 0;

    /**
     * The logged-in user's suid. initData and refresh fill it, and the folder shortcuts pass it on
     * as the "ccid" extra or argument.
     */
    String user_ccid;

    /**
     * Holds one of the MODE_* values below; refresh sets MODE_REFRESH and loadMore sets
     * MODE_LOADMORE.
     */
    private int mode;

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;


    /**
     * Set only through setTabChangeListener; the contacts row calls it with no null check, so it
     * has to be set before that row can be tapped.
     */
    private HomeNewFragment.TabChangeListener tabChangeListener;

    /**
     * Backing list handed to eventAdapter, so in-place changes such as those in clickItem show
     * after notifyDataSetChanged.
     */
    private List<ActivityInfo> dataList;

    /**
     * Inline comment panel: clickComment shows it, while clickBack, commentSuccess and onResume
     * hide it.
     */
    private View layout_comment_view;
    private EditText etContent;

    /**
     * Created in findViews with this fragment as its view, so comment results arrive in
     * commentSuccess and the related callbacks.
     */
    private CommentPresenter presenter;

    public SendReceiveNewFragment() {
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_send_receive_new;
    }

    @Override
    public void findViews() {

        banner_content = (ImageView) rootView.findViewById(R.id.banner_content);
        tv_help_1 = (TextView) rootView.findViewById(R.id.tv_help_1);
        tv_help_2 = (TextView) rootView.findViewById(R.id.tv_help_2);
        tv_help_3 = (TextView) rootView.findViewById(R.id.tv_help_3);
        tv_help_4 = (TextView) rootView.findViewById(R.id.tv_help_4);
        tv_help_4_2 = (TextView) rootView.findViewById(R.id.tv_help_4_2);

        tv_help_5 = (TextView) rootView.findViewById(R.id.tv_help_5);
        tv_help_6 = (TextView) rootView.findViewById(R.id.tv_help_6);
        tv_help_7 = (LinearLayout) rootView.findViewById(R.id.tv_help_7);


        layout_resource_2 = (LinearLayout) rootView.findViewById(R.id.layout_resource_2);
        layout_resource_1 = (LinearLayout) rootView.findViewById(R.id.layout_resource_1);

        tv_end_date_2 = (TextView) rootView.findViewById(R.id.tv_end_date_2);
        tv_end_date_1 = (TextView) rootView.findViewById(R.id.tv_end_date_1);

        iv_buy = (ImageView) rootView.findViewById(R.id.iv_buy);

        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        tv_message = (TextView) rootView.findViewById(R.id.tv_message);


        table_view_2 = (TableView) rootView.findViewById(R.id.table_view_2);
        table_view_1 = (TableView) rootView.findViewById(R.id.table_view_1);
        remain1 = (TextView) rootView.findViewById(R.id.remain1);
        listView = (ListView) rootView.findViewById(R.id.listview_home);
        tvPublishStatus = (TextView) rootView.findViewById(R.id.tvPublishTag);
        mine_image_view = (ImageView) rootView.findViewById(R.id.mine_image_view);
        mine_name = (TextView) rootView.findViewById(R.id.mine_name);
        mine_school = (TextView) rootView.findViewById(R.id.mine_school);
        mine_birthday = (TextView) rootView.findViewById(R.id.mine_birthday);
        check_messages = (TextView) rootView.findViewById(R.id.check_messages);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        tv_school = (TextView) rootView.findViewById(R.id.tv_school);


        mine_collect = (RelativeLayout) rootView.findViewById(R.id.mine_collect);
        mine_package = (RelativeLayout) rootView.findViewById(R.id.mine_package);
        mine_resources = (RelativeLayout) rootView.findViewById(R.id.mine_resources);
        mine_communicate = (RelativeLayout) rootView.findViewById(R.id.mine_communicate);
        mine_blog = (RelativeLayout) rootView.findViewById(R.id.mine_blog);
        mine_honour = (RelativeLayout) rootView.findViewById(R.id.mine_honour);
        mine_link = (RelativeLayout) rootView.findViewById(R.id.mine_link);
        mine_contacts = (RelativeLayout) rootView.findViewById(R.id.mine_contacts);
        mine_upload = (RelativeLayout) rootView.findViewById(R.id.mine_upload);

        mine_package_text = (TextView) rootView.findViewById(R.id.mine_package_text);
        mine_collect_text = (TextView) rootView.findViewById(R.id.mine_collect_text);
        mine_resources_text = (TextView) rootView.findViewById(R.id.mine_resources_text);
        mine_blog_text = (TextView) rootView.findViewById(R.id.mine_blog_text);
        mine_honour_text = (TextView) rootView.findViewById(R.id.mine_honour_text);
        mine_contacts_text = (TextView) rootView.findViewById(R.id.mine_contacts_text);
        mine_link_text = (TextView) rootView.findViewById(R.id.mine_link_text);


        mine_package_num = (TextView) rootView.findViewById(R.id.mine_package_num);
        mine_collect_num = (TextView) rootView.findViewById(R.id.mine_collect_num);
        mine_resources_num = (TextView) rootView.findViewById(R.id.mine_resources_num);
        mine_blog_num = (TextView) rootView.findViewById(R.id.mine_blog_num);
        mine_honour_num = (TextView) rootView.findViewById(R.id.mine_honour_num);
        mine_link_num = (TextView) rootView.findViewById(R.id.mine_link_num);


        left_icon = (ImageView) rootView.findViewById(R.id.left_icon);
        right_icon = (ImageView) rootView.findViewById(R.id.right_icon);


        info1 = (TextView) rootView.findViewById(R.id.info1);
        info2 = (TextView) rootView.findViewById(R.id.info2);
        info3 = (TextView) rootView.findViewById(R.id.info3);
        info4 = (TextView) rootView.findViewById(R.id.info4);
        info41 = (TextView) rootView.findViewById(R.id.info41);
        info1gift = (TextView) rootView.findViewById(R.id.info1gift);
        info2gift = (TextView) rootView.findViewById(R.id.info2gift);
        info3gift = (TextView) rootView.findViewById(R.id.info3gift);
        info41gift = (TextView) rootView.findViewById(R.id.info41gift);
        info4gift = (TextView) rootView.findViewById(R.id.info4gift);

        tip_message = (TextView) rootView.findViewById(R.id.tip_message);
        // Underlines the two tip links so they read as tappable text; both are routed to onClick
        // in setListener.
        tip_message.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tip_message2 = (TextView) rootView.findViewById(R.id.tip_message2);
        tip_message2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_pc_upload = (TextView) rootView.findViewById(R.id.tv_pc_upload);
        tv_dateline = (TextView) rootView.findViewById(R.id.tv_dateline);
        tv_space_detail = (TextView) rootView.findViewById(R.id.tv_space_detail);
        tv_space_buy = (TextView) rootView.findViewById(R.id.tv_space_buy);
        tv_flow_detail = (TextView) rootView.findViewById(R.id.tv_flow_detail);
        tv_flow_buy = (TextView) rootView.findViewById(R.id.tv_flow_buy);

        tv_space_purchased = (TextView) rootView.findViewById(R.id.tv_space_purchased);
        tv_space_remainder = (TextView) rootView.findViewById(R.id.tv_space_remainder);

        tv_flow_purchased = (TextView) rootView.findViewById(R.id.tv_flow_purchased);
        tv_flow_remainder = (TextView) rootView.findViewById(R.id.tv_flow_remainder);

        tv_space_tips = (TextView) rootView.findViewById(R.id.tv_space_tips);
        tv_flow_tips = (TextView) rootView.findViewById(R.id.tv_flow_tips);
        tv_dif_tips = (TextView) rootView.findViewById(R.id.tv_dif_tips);
        // The back button and the title bar are hidden on this screen, but ivRight is still bound
        // and receives clicks.
        rootView.findViewById(R.id.tvBack).setVisibility(View.GONE);
        tvCenter = (TextView) rootView.findViewById(R.id.tvCenter);
        ivRight = (ImageView) rootView.findViewById(R.id.ivRight);
        layout_title = (RelativeLayout) rootView.findViewById(R.id.layout_title);
        layout_title.setVisibility(View.GONE);

        etContent = (EditText) rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        // ImplContentDataMode is handed to the presenter as its data source.
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
    }

    @Override
    public void setListener() {
        ChangeTabSubject.getInstance().registerDataSubject(this);
        ActivityUserSubject.getInstance().registerDataSubject(this);
        tv_help_1.setOnClickListener(this);
        tv_help_2.setOnClickListener(this);
        tv_help_3.setOnClickListener(this);
        tv_help_4.setOnClickListener(this);
        tv_help_4_2.setOnClickListener(this);
        tv_help_5.setOnClickListener(this);
        tv_help_6.setOnClickListener(this);
        tv_help_7.setOnClickListener(this);
        iv_buy.setOnClickListener(this);
        tv_more.setOnClickListener(this);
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
        tip_message2.setOnClickListener(this);

        rootView.findViewById(R.id.send).setOnClickListener(this);


        mine_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectListActivity.actionStart(getActivity());
            }
        });

        mine_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageListActivity.actionStart(getContext());
            }
        });

        mine_resources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudResourcesFolderListMoveActivity.actionStart(getActivity());
            }
        });


        mine_communicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommunicateListActivity.actionStart(getActivity());
            }
        });

        mine_blog.setOnClickListener(new View.OnClickListener() {
            // Puts user_ccid in the intent under "ccid", so this row depends on initData or
            // refresh having filled it.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LinkFolderListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });

        mine_honour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FileFolderListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });

        mine_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LinkFolderListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });
        // Hands the tap to the host, which switches tabs; this fragment does nothing else for the
        // contacts row.
        mine_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabChangeListener.onTabChangeListener();
            }
        });

        mine_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from starting the activity is caught and printed, so a failure
                // leaves the screen as it was.
                try {
                    SecurityFileFolderListActivity.actionStart(getActivity(), user_ccid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void initData() {

        getResources().getDrawable(R.drawable.icon_detail_more_11);
        user_ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();


        dataList = new ArrayList<ActivityInfo>();
        eventAdapter = new EventNewAdapter(getActivity(), dataList, false, 5);
        listView.setAdapter(eventAdapter);

        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.cloud_package_banner_6, banner_content, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                if (loadedImage != null) {
                    // Stretch the banner to the screen width, keeping its aspect ratio
                    float scale = SpaceApplication.getInstance().screen_width / (float) loadedImage.getWidth();

                    // Example: with a screen width of 1080 and a 540×200 bitmap, scale is 2.0 and
                    // size_H is 400; the cast truncates any fraction.
                    int size_H = (int) (scale * loadedImage.getHeight());

                    // Only the width and height of the existing params are changed, so other
                    // layout settings stay as they are, and setLayoutParams applies them.
                    ViewGroup.LayoutParams param = banner_content.getLayoutParams();

                    param.width = SpaceApplication.getInstance().screen_width;
                    param.height = size_H;

                    banner_content.setLayoutParams(param);

                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Fills the list from SpaceUtils.getHomeActivityList only when dataList is still empty, so
     * cached rows never stack on top of rows that are already loaded. A null or empty cache leaves
     * the list alone.
     */
    private void initCacheData() {
        List<ActivityInfo> list = SpaceUtils.getHomeActivityList();
        if (list != null && list.size() > 0) {
            if (dataList.size() == 0) {
                dataList.addAll(list);
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true while the server's total is larger than the number of items held; for example,
     * a total of 12 with 10 loaded gives true, and 12 loaded gives false.
     */
    protected boolean hasMore(ActivityBean activityBean, List<?> list) {
        return activityBean.getTotal() > list.size();
    }

    /**
     * Resets the paging state and re-reads the suid from SpaceApplication, because the logged-in
     * user may have changed since initData. It then requests only the user info.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        String ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        user_ccid = ccid;
        getUserInfo(ccid);

    }

    /**
     * Moves to the next page before calling getSpaceMediaList, so pageIndex already points at the
     * page being requested.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getSpaceMediaList(pageCount, pageIndex);
    }

    /**
     * Inflates the empty-state layout with no parent and fills its description from
     * getEmptyViewDesc, which returns an empty string here.
     */
    protected View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvEmptyDesc)).setText(getEmptyViewDesc());
        return emptyView;
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void onUserChange() {
        initData();
        refresh();
    }

    @Override
    public void publishSuccess(Object data) {
        // Any successful publish triggers a full refresh, whatever data it carries.
        refresh();
    }

    @Override
    public void progress(int primary, UploadResult source, int percent) {

    }

    @Override
    public void startPublishData(Object data) {
    }

    /**
     * Slides the view from one full own height above its place down into position, over 500 ms.
     */
    public TranslateAnimation getPublishShowAnim() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        return animation;
    }

    @Override
    public void publishError(Object data) {
    }

    /**
     * Reverses the show animation: it moves the view from its place up by its own height, over
     * 1000 ms, twice as long as the show.
     */
    private TranslateAnimation getPublishDismissAnim() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(1000);
        return animation;
    }

    @Override
    public void uploadSuccess(Object source, String responseString) {
    }

    @Override
    public void onDeleteItem(int postion) {

    }

    @Override
    public void onClickLike(boolean isLike) {

        // Only logs the like state; the list is not changed here.
        LogUtils.debug("------------------- clickpotion" + clikcPosition + " isLike" + isLike);
    }

    /**
     * Colors the text from index 3 to the end with color_4bc8f4 and leaves the first three
     * characters plain; for "abc123", only "123" is colored. A source shorter than three
     * characters makes setSpan throw. INCLUSIVE_EXCLUSIVE lets text inserted at the span's start
     * take the color. The text is cleared first so append replaces the old content instead of
     * adding to it.
     */
    private void spannableString(TextView dist, String source) {
        SpannableString spannableString = new SpannableString(source);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.color_4bc8f4));

        spannableString.setSpan(colorSpan, 3, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        dist.setText("");
        dist.append(spannableString);

    }

    private LinearLayout layout_resource_2;
    private LinearLayout layout_resource_1;
    private TextView tv_end_date_2;
    private TextView tv_end_date_1;


    /**
     * Falls back to the application context when the fragment is detached, so the request can
     * still be sent. Status 0 means success; any other status shows the server's message in
     * DialogNewActivity. Network failures and timeouts are dropped without any feedback.
     */
    private void getUserInfo(String ccid) {

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();

        Context context = getActivity() == null ? SpaceApplication.getInstance().getApplicationContext() : getActivity();
        SpaceHttpRequest.getInstance().getUserInfo(context, uuid, ccid, new SpaceHttpHandler<LoginBean>(getActivity(), false) {
            @Override
            public void onGetDataSuccess(LoginBean bean) {
                if (bean.getStatus() == 0) {
                    initHeadData(bean.getUser());
                    // The user is written back to SpaceApplication after the header is filled, so
                    // later reads of the login info see the fresh values.
                    SpaceApplication.getInstance().updateUserInfo(bean.getUser());
                } else {
                    DialogNewActivity.actionStart(SendReceiveNewFragment.this.getContext(), bean.getMessage());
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
     * The listener type is HomeNewFragment.TabChangeListener, not the interface of the same name
     * declared at the bottom of this class.
     */
    public void setTabChangeListener(HomeNewFragment.TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    @Override
    public void onResume() {
        super.onResume();

        StatusBarUtils.setStatusBarColor2(getActivity(), getResources().getColor(R.color.color_6));
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);

        if (!isHidden()) {
            getPackageInfo();
            // getMyRights2 sets the rights status to 1 before its request goes out, so a buy tap
            // made during the fetch gets the "please wait" path in isRightGoSpace.
            getMyRights2();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRight:
                // Passes this fragment as the popup's IMoreView, so the popup's entries call back
                // into methods such as clickTips.
                PopupWindowUtil.getInstance().showSendReceivePop(getContext(), ivRight, this);
                break;
            case R.id.tv_dif_tips:
                SpaceUtils.showToast(getContext(), "差异说明");
                break;
            case R.id.tv_flow_tips:
                SpaceUtils.showToast(getContext(), "流量权益说明");
                break;
            case R.id.tv_space_tips:
                SpaceUtils.showToast(getContext(), "储存权益说明");
                break;
            case R.id.tv_flow_detail:
                SpaceUtils.showToast(getContext(), "流量权益详情");
                break;
            case R.id.tv_flow_buy:
                SpaceUtils.showToast(getContext(), "流量权益购买");
                break;
            case R.id.tv_space_detail:
                SpaceUtils.showToast(getContext(), "储存权益详情");
                break;
            case R.id.tv_space_buy:
                SpaceUtils.showToast(getContext(), "储存权益购买");
                break;
            case R.id.check_messages:

                break;

            case R.id.left_icon:
                switchUser(view);
                break;
            case R.id.right_icon:

                break;
            case R.id.send:
                sendComment();
                break;


            case R.id.tip_message:
                // AboutActivity receives its title and page address as intent extras here, while
                // other branches use AboutActivity.actionStart with the same two values.
                Intent intent = new Intent(getContext(), AboutActivity.class);
                intent.putExtra("title", "权益说明");
                intent.putExtra("url", "https://i.cloud.example/Public/space_rights.html");
                startActivity(intent);
                break;

            case R.id.tv_pc_upload:
                PopupWindowUtil.getInstance().showCloudPcTipPop(getContext(), tv_pc_upload);
                break;

            case R.id.tip_message2:
                AboutActivity.actionStart(getContext(), "了解四类包裹", "https://i.cloud.example/s/o8og");
                break;
            case R.id.tv_more:
                TrafficPackageComsumeRecordsActivity.actionStart(getContext());
                break;
            case R.id.iv_buy:
                // click_type is set before the status check. If the rights are still loading, the
                // getMyRights2 callback sees 13 and opens the purchase screen once the data
                // arrives. If they are already loaded, the purchase screen opens now. Opening it
                // pauses this fragment, and onPause clears click_type, so the refetch in onResume
                // does not open the screen a second time.
                click_type = 13;

                isRightGoSpace();
                if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                    PurchaseTrafficPackageActivity.actionStart(getContext());
                }


                break;

            case R.id.tv_help_1:
                AboutActivity.actionStart(getContext(), getString(R.string.str_space_1190), "https://i.cloud.example/s/4wkw");
                break;

            case R.id.tv_help_2:
                AboutActivity.actionStart(getContext(), getString(R.string.str_space_1191), "https://i.cloud.example/s/gw4w");

                break;

            case R.id.tv_help_3:
                // Hands the bean from SpaceUtils.getWebChatMpBeanReceiver to
                // SpaceUtils.openWebchatMiniProgram.
                clickCCFlash();
                break;
            case R.id.tv_help_4:
                AboutActivity.actionStart(getContext(), getString(R.string.str_space_1193), "https://i.cloud.example/s/k44c");
                break;
            case R.id.tv_help_4_2:
                AboutActivity.actionStart(getContext(), getString(R.string.str_space_1200), "https://i.cloud.example/s/ok80");
                break;
            case R.id.tv_help_5:
                AboutActivity.actionStart(getContext(), getString(R.string.str_space_1194), "https://i.cloud.example/s/kg0o");
                break;
            case R.id.tv_help_6:
                break;
            case R.id.tv_help_7:
                TrafficPackageComsumeRecordsActivity.actionStart(getContext());
                break;
        }
    }

    private void clickCCFlash() {
        MiniProgramBean webChatMpBeanReceiver = SpaceUtils.getWebChatMpBeanReceiver();
        SpaceUtils.openWebchatMiniProgram(getContext(), webChatMpBeanReceiver);
    }

    /**
     * Only gives feedback and returns nothing: status 1 shows a wait toast and status 3 shows the
     * rights error dialog. Status 2 and any other value, such as a status that was never set, do
     * nothing. Callers check the status again before acting.
     */
    private void isRightGoSpace() {
        if (SpaceApplication.getInstance().getMyRightStatus == 2) {
            return;
        } else if (SpaceApplication.getInstance().getMyRightStatus == 1) {
            SpaceUtils.showToast(getContext(), "正在获取权益数据中，请稍候...");
            return;
        } else if (SpaceApplication.getInstance().getMyRightStatus == 3) {
            SpaceUtils.showRightDialogError(getActivity());
            return;
        }

    }

    private void initHeadData(LoginInfo result) {
    }

    private void initHeadDataView() {
    }

    /**
     * An empty or null input clears the view. Otherwise the input fills the str_space_50 format.
     */
    private void setNums(String input, TextView tv) {
        if (!StringUtil.isEmpty(input)) {
            tv.setText(String.format(getContext().getString(R.string.str_space_50), input));
        } else {
            tv.setText("");
        }
    }

    /**
     * Shows a SwitchUserView in a left-side popup that is half the display width. When the switch
     * finishes, the view hides itself, the popup is dismissed, and ShowUserSubject tells its
     * listeners to reload. su.initData runs before the popup opens, so the view has its data when
     * it appears.
     */
    private void switchUser(View view) {
        final SwitchUserView su = new SwitchUserView(getActivity());
        su.setOnChangeUserListener(new SwitchUserView.OnChangeUserListener() {
            @Override
            public void startChangeForUI() {

            }

            @Override
            public void endChangerForUI() {
                su.setVisibility(View.GONE);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                LogUtils.error("switch view endChangerForUI context == null:  ", (getActivity() == null) + "");
                ShowUserSubject.getInstance().refreshData();
            }
        });

        su.initData();
        PopupWindowUtil.getInstance().showPopwindow(
                getActivity(), view.getRootView(),
                su,
                DensityUitl.getDisplayWidthHeight()[0] / 2, -1,
                R.style.AnimationLeftRight, Gravity.LEFT);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUserSubject.getInstance().unregisterDataSubject(SendReceiveNewFragment.this);
        ChangeTabSubject.getInstance().unregisterDataSubject(SendReceiveNewFragment.this);
    }


    private int clikcPosition;

    @Override
    public void clickItem(int which, int position, ActivityInfo object) {
        if (which == 5) {
            try {
                if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                    dataList.set(position, object);
                    eventAdapter.setDataList(dataList);
                    eventAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void getSpaceMediaList(int size, int page) {

    }


    /**
     * Target of the next comment, written by clickComment and read by sendComment; deleteComment
     * also overwrites commentId.
     */
    private String id_2;
    private int operateType;
    private String commentId;

    @Override
    public void clickComment(String id_2, int operateType, String commentId) {
        layout_comment_view.setVisibility(View.VISIBLE);
        this.id_2 = id_2;
        this.operateType = operateType;
        this.commentId = commentId;
    }

    @Override
    public String getCommentMsg() {
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String value) {
        etContent.setText(value);
    }

    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    @Override
    public void commentSuccess(String msg) {
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> datas) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> datas) {

    }

    @Override
    public void commentFaile(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Uses the real name when one is set and the account name otherwise. operateType 1 sends
     * commentId and id_2 with empty reply-target fields. Type 2 sends commentId in both id slots
     * and the user's own face image and name as the reply target. Any other type sends nothing.
     * The type goes to the presenter as a string, for example "2".
     */
    private void sendComment() {

        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        String currentUserName = loginInfo.getRealname() == null ? loginInfo.getName() : loginInfo.getRealname();
        if (loginInfo != null) {

            switch (operateType) {
                case 1:
                    presenter.comment(getContext(),
                            commentId,
                            id_2,
                            operateType + "",
                            loginInfo.getFaceimg(),
                            currentUserName,
                            "",
                            "");
                    break;
                case 2:
                    presenter.comment(getContext(),
                            commentId,
                            commentId,
                            operateType + "",
                            loginInfo.getFaceimg(),
                            currentUserName,
                            loginInfo.getFaceimg(),
                            currentUserName);
                    break;
            }
        }
    }

    @Override
    public void deleteComment(String id_2, int m) {
        this.commentId = id_2;
        if (m == 5) {
            presenter.delComment(getContext(), this.commentId, new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object bean) {
                    if (bean != null && !StringUtil.isEmpty(bean.toString())) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(bean.toString(), BaseBean.class);
                        if (baseBean != null && baseBean.getStatus() == 1) {
                            SpaceUtils.showToast(SendReceiveNewFragment.this.getContext(), "删除成功");
                            refresh();
                        } else {
                            DialogNewActivity.actionStart(SendReceiveNewFragment.this.getContext(), "删除失败");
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
     * Fetches the storage rights and, on status 0, saves the bean to SpaceApplication first,
     * because showRightMessage reads it back from there. It then fills the used-size, quota,
     * expiry and gift fields. Each field has a fallback: "0MB" when nothing is used, the unlimited
     * label or a blank when there is no size, and a no-expiry label when there is no date.
     */
    private void getRightInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();

        SpaceHttpRequest.getInstance().getRightInfo(getContext(), uuid, suid, new SpaceHttpHandler<MyRightBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(MyRightBean result) {
                if (result != null && result.getStatus() == 0) {

                    SpaceApplication.getInstance().setRightBean(result);


                    showRightMessage();

                    if (result.isFree()) {
                        info2.setText("（免费）");
                    } else {
                        info2.setText("");
                    }

                    if (result.getUsed_size() > 0) {
                        String used = SpaceUtils.getExpireStr3(result.getUsed_size());
                        String info3_str = String.format(getString(R.string.str_space_29), used);
                        info3.setText(info3_str);
                        String date_str = String.format(getString(R.string.str_space_416), used);
                        tv_date.setText(date_str);

                    } else {

                        String info3_str = String.format(getString(R.string.str_space_29), "0MB");
                        info3.setText(info3_str);
                        String date_str = String.format(getString(R.string.str_space_416), "0MB");
                        tv_date.setText(date_str);
                    }

                    if (result.getFsize() > 0) {
                        String info1_str = SpaceUtils.getExpireStr3(result.getFsize());
                        info1.setText(info1_str);
                        tv_school.setText("当前权益：" + info1_str);
                    } else {
                        if (result.isUnlimited()) {
                            info1.setText("不限");
                            tv_school.setText("当前权益：不限");
                        } else {
                            info1.setText("");

                            tv_school.setText("");
                        }
                    }

                    if (!StringUtil.isEmpty(result.getExpire_date())) {
                        info41.setText("有效期：" + result.getExpire_date());
                        String info4_str = String.format(getString(R.string.str_space_67), result.getRemaining() + "");
                        info4.setText(info4_str);
                    } else {
                        info41.setText("有效期：");
                        info4.setText("（不限期）");
                    }

                    // The gift block is shown only when the bean reports a gift, and is hidden
                    // otherwise. Inside it, an unlimited gift takes priority over the gift size.
                    if (result.isHas_gift()) {
                        rootView.findViewById(R.id.layout_gift).setVisibility(View.VISIBLE);
                        if (result.isGift_unlimited()) {
                            info1gift.setText("不限");
                        } else {
                            if (result.getGift_fsize() > 0) {
                                String str = SpaceUtils.getExpireStr3(result.getGift_fsize());
                                info1gift.setText(str);
                            } else {
                                info1gift.setText("");
                            }
                        }

                        if (!StringUtil.isEmpty(result.getGift_expire_date())) {
                            info41gift.setText("有效期：" + result.getGift_expire_date());
                            String str2 = String.format(getString(R.string.str_space_67), result.getGift_remaining() + "");
                            info4gift.setText(str2);
                        } else {
                            info41gift.setText("有效期：");
                            info4gift.setText("（不限期）");
                        }
                    } else {
                        rootView.findViewById(R.id.layout_gift).setVisibility(View.GONE);
                    }

                    // Runs last and overwrites the tv_school text set above, so tv_school ends up
                    // with the initCurrentRight result.
                    initCurrentRight(result);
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
     * Shows the rights dialog when usage is beyond the quota, or when a paid plan has negative
     * remaining time. A free plan never gets the dialog for negative remaining time, and nothing
     * happens if no bean is stored.
     */
    private void showRightMessage() {
        if (SpaceApplication.getInstance().getRightBean() != null) {
            if (SpaceApplication.getInstance().getRightBean().isBeyond()) {
                SpaceUtils.showRightDialog(getActivity());
            } else {
                if (!SpaceApplication.getInstance().getRightBean().isFree()) {
                    if (SpaceApplication.getInstance().getRightBean().getRemaining() < 0) {
                        SpaceUtils.showRightDialog(getActivity());
                    }
                }
            }
        }
    }

    /**
     * Picks the rights figure shown in tv_school. Either unlimited flag wins and shows the
     * str_space_553 label. Otherwise the larger of the paid and gift sizes is shown, and a tie
     * goes to the gift size; for example, fsize 10 and gift_fsize 20 show the gift's 20.
     */
    private void initCurrentRight(MyRightBean o) {

        if (o != null) {
            String current_str = null;

            if (o.isUnlimited()) {
                current_str = String.format(getString(R.string.str_space_552), getString(R.string.str_space_553));
            } else if (o.isGift_unlimited()) {
                current_str = String.format(getString(R.string.str_space_552), getString(R.string.str_space_553));
            } else {

                if (o.getFsize() > o.getGift_fsize()) {
                    String str = SpaceUtils.getExpireStr3(o.getFsize());
                    current_str = String.format(getString(R.string.str_space_552), str);
                } else if (o.getFsize() <= o.getGift_fsize()) {
                    String str = SpaceUtils.getExpireStr3(o.getGift_fsize());
                    current_str = String.format(getString(R.string.str_space_552), str);
                } else {
                    String str1 = SpaceUtils.getExpireStr3(o.getFsize());
                    current_str = String.format(getString(R.string.str_space_552), str1);
                }

            }
            tv_school.setText(current_str);
        }
    }

    @Override
    public void clickCreate() {

    }

    @Override
    public void clickMark() {

    }

    @Override
    public void clickMarkClear() {

    }

    @Override
    public void clickShow() {

    }

    @Override
    public void clickSwitch() {

    }

    @Override
    public void clickSwitch2() {

    }

    @Override
    public void clickSwitch3() {

    }

    @Override
    public void clickTips() {
        AboutActivity.actionStart(getContext(), "帮助", "https://i.cloud.example/s/4gcc");

    }

    private void initTipsViewData() {
        tv_space_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_flow_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_dif_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }



    @Override
    public void clickSearch() {


    }

    @Override
    public void clickSortName() {

    }

    @Override
    public void clickSortUsed() {

    }

    @Override
    public void clickSortCreatAt() {

    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void clickCanclRights() {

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


    /**
     * Posts only the user's uuid. initViewData runs only when the status is 0 and both data and
     * its traffic_fsize are present; any other outcome, including network failure, leaves the
     * tables as they were.
     */
    private void getPackageInfo() {

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        SpaceClient.getInstance().post(getContext(), "https://i.cloud.example/Api24/CCPackage/get_info", params,
                new SpaceHttpHandler<TrafficSizeDataResultBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(TrafficSizeDataResultBean result) {
                        if (result != null && result.getStatus() == 0 && result.data != null && result.data.getTraffic_fsize() != null) {

                            initViewData(result.data.getTraffic_fsize());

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
     * Routes each labeled item to a table by its label text: the first case label fills
     * table_view_2 and the second fills table_view_1. Items with other labels, or with no label,
     * are skipped, and a later item with the same label overwrites an earlier one. A table whose
     * label never appears keeps its previous state, but an empty or null items list hides both
     * tables.
     */
    private void initViewData(TrafficSizeBean data) {
        if (data != null) {
            if (data.getItems() != null && data.getItems().size() > 0) {
                for (TrafficSizeItemBean i : data.getItems()) {
                    if (i != null && !StringUtil.isEmpty(i.getLabel())) {

                        switch (i.getLabel()) {
                            case "交流包":
                                table_view_2.setVisibility(View.VISIBLE);
                                if (i.getData() != null && i.getData().length > 0) {

                                    // The row count follows the data length, for example 3 rows
                                    // for 3 entries; empty data sets 0 rows but still passes the
                                    // data on.
                                    table_view_2.setRownum(i.getData().length);
                                    table_view_2.seTableContent(i.getData());
                                } else {
                                    table_view_2.setRownum(0);
                                    table_view_2.seTableContent(i.getData());
                                }

                                if (i.getHeaders() != null && i.getHeaders().length > 0) {
                                    table_view_2.setTableHead(i.getHeaders());
                                } else {
                                    table_view_2.setTableHead(null);
                                }

                                if (!StringUtil.isEmpty(i.getUpdate_time())) {
                                    // The update time is formatted by DateUtil.getTimeStr14 and
                                    // put into str_space_774. Its row is hidden when there is no
                                    // time, so an old date from an earlier response does not stay
                                    // visible.
                                    String str = String.format(getString(R.string.str_space_774), DateUtil.getTimeStr14(i.getUpdate_time()));
                                    tv_end_date_2.setText(str);
                                    layout_resource_2.setVisibility(View.VISIBLE);
                                } else {
                                    layout_resource_2.setVisibility(View.GONE);
                                }
                                break;
                            case "资源包":
                                table_view_1.setVisibility(View.VISIBLE);
                                if (i.getData() != null && i.getData().length > 0) {

                                    table_view_1.setRownum(i.getData().length);
                                    table_view_1.seTableContent(i.getData());
                                } else {
                                    table_view_1.setRownum(0);
                                    table_view_1.seTableContent(i.getData());
                                }

                                if (i.getHeaders() != null && i.getHeaders().length > 0) {
                                    table_view_1.setTableHead(i.getHeaders());
                                } else {
                                    table_view_1.setTableHead(null);
                                }

                                if (!StringUtil.isEmpty(i.getUpdate_time())) {
                                    String str = String.format(getString(R.string.str_space_774), DateUtil.getTimeStr14(i.getUpdate_time()));
                                    tv_end_date_1.setText(str);
                                    layout_resource_1.setVisibility(View.VISIBLE);
                                } else {
                                    layout_resource_1.setVisibility(View.GONE);
                                }
                        }
                    }
                }
            } else {
                table_view_1.setVisibility(View.GONE);
                table_view_2.setVisibility(View.GONE);
            }
        }
    }


    private void getOrderListTask() {
    }


    private List<PlanBean> mOrderList;
    private final int WHAT_GET_ORDERLIST = 1;
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void initOrderView() {
    }

    private void showMemberVIPView() {
    }

    /**
     * Marks the rights as loading (status 1) before sending the request. A usable response sets
     * status 2, stores the data and resumes a waiting purchase tap. An error status, a null
     * result, a network failure or a timeout all set status 3, which makes isRightGoSpace show the
     * error dialog on the next tap.
     */
    private void getMyRights2() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceApplication.getInstance().getMyRightStatus = 1;
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid,
                new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(MyRightsResultBean result) {
                        if (result != null && result.getStatus() == 0 && result.data != null) {
                            SpaceApplication.getInstance().getMyRightStatus = 2;
                            // The data is stored before the pending action is resumed, so the
                            // purchase screen can read it from SpaceApplication.
                            SpaceApplication.getInstance().setMyRightsBean(result.data);

                            // Continue a purchase that was tapped while the rights were still loading
                            if (click_type > 0) {
                                switch (click_type) {
                                    case 13:
                                        if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                                            PurchaseTrafficPackageActivity.actionStart(SendReceiveNewFragment.this.getContext());
                                            break;
                                        }
                                }
                            }
                        } else {
                            SpaceApplication.getInstance().getMyRightStatus = 3;
                        }

                    }

                    @Override
                    public void onNetWorkFailure() {
                        SpaceApplication.getInstance().getMyRightStatus = 3;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        SpaceApplication.getInstance().getMyRightStatus = 3;
                    }


                });
    }


    @Override
    public void onPause() {
        super.onPause();
        click_type = 0;
    }

    /**
     * A separate type from HomeNewFragment.TabChangeListener; an object implementing only this one
     * cannot be passed to setTabChangeListener.
     */
    public interface TabChangeListener {
        void onTabChangeListener();
    }

}
