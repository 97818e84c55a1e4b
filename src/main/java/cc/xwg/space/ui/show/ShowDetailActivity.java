/*
 * Displays one post passed in through the launching intent: its media grid, counters, author
 * header, comments, like names, status banner, link and timestamp block. The page is drawn from
 * the intent copy first, then getShowInfo fetches the server copy, replaces `info` and calls
 * initViewData again to redraw every view. Like, follow, collect, recall, delete and resend
 * actions each send a request, and on success most of them fetch the post again so the page
 * matches the server. The activity registers with the ShowUserSubject singleton in setListener and
 * unregisters in onDestroy; while registered, refreshData triggers another fetch.
 */
package cc.xwg.space.ui.show;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.ActivityCommentAdapter;
import cc.xwg.space.bean.ActivityLikeUser;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommentBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyGridView;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for the popup menus and as an observer of post changes; every callback ends up
 * reading or refreshing the single `info` model.
 */
public class ShowDetailActivity extends PBaseActivity implements IShowViewNew,View.OnClickListener,ShowObserver {
    private TextView title;
    private TextView tv_category;
    private TextView tv_timestamp;
    private TextView tv_tag;
    private ImageView detail;
    private TextView tv_description;
    private ImageView ivMark;
    private TextView tv_name;
    public TextView status_tv;
    public TextView status_tv_time;
    private TextView tv_school;
    private ImageView riv_icon;
    private TextView tv_time;
    View home_forward;
    View home_comment;
    View home_praise;
    private ImageView detail_more;
    private ImageView detail_more2;
    private LinearLayout layout_timestamp;
    private LinearLayout layout_likes;
    private LinearLayout layout_comments;
    private LinearLayout layout_link;
    private RelativeLayout layout_status;
    private RelativeLayout layout_bottom_menu;
    private TextView tv_grade;
    public TextView link_url;
    public  ImageView status_iv;
    public TextView like_users;
    private MyListView comment_list_view;
    ImageView heart;
    ImageView  comment;
    TextView shareCount;//阅览
    TextView praiseCount;//赞
    TextView msgCount;//评论
    private ImageView head_image;

    private MyGridView sgvPhotoList;
    private ShowPhotoNewAdapter adapter;

    /**
     * The post currently on screen. It comes from the "show_info" extra in initData and is
     * replaced whole by each successful getShowInfo response. It stays null if the extra is
     * absent.
     */
    private ShowInfo info;
    private PopupWindow popupWindow;
    /**
     * Copy of the show id taken in initViewData; clickAdd reads it, so initViewData must run
     * before clickAdd.
     */
    private String id_2;

    /**
     * Reusable list of image URLs for the grid. It is cleared and refilled in place for content
     * types 1 and 2, then handed to the grid adapter.
     */
    private List<String> urls = new ArrayList<>();

    private  ActivityCommentAdapter commentAdapter;
    /**
     * After the first non-empty comment list arrives, this refers to that same list object, not a
     * copy of it.
     */
    private List<CommentBean> childList = new ArrayList<>();

    /**
     * Options for the author avatar: one placeholder drawable while loading, for an empty URI and
     * on failure, memory and disk caching, and corners rounded with a radius of 2 pixels.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center) // resource or drawable
            .showImageForEmptyUri(R.drawable.none_center) // resource or drawable
            .showImageOnFail(R.drawable.none_center) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(2))
            .build();

    /**
     * The key "show_info" must match the one initData reads with getSerializableExtra, or the page
     * opens with a null post.
     */
    public static void actionStart(Context context, ShowInfo activityInfo) {
        context.startActivity(new Intent(context, ShowDetailActivity.class)
                .putExtra("show_info", activityInfo));
    }

    @Override
    protected int setContentViewLayout() {
        return  R.layout.activity_show_detail;
    }

    @Override
    protected void findViews() {
        findTitleView();
        title = (TextView) findViewById(R.id.title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);

        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        detail = (ImageView) findViewById(R.id.detail);
        ivMark = (ImageView) findViewById(R.id.ivMark);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_school = (TextView) findViewById(R.id.tv_school);
        riv_icon = (ImageView) findViewById(R.id.riv_icon);
        tv_time = (TextView) findViewById(R.id.tv_time);


        home_forward = findViewById(R.id.home_forward);
        home_praise = findViewById(R.id.home_praise);
        home_comment= findViewById(R.id.home_comment);

        msgCount = (TextView) findViewById(R.id.msgCount);
        praiseCount = (TextView) findViewById(R.id.praiseCount);
        heart = (ImageView) findViewById(R.id.heart);
        comment = (ImageView) findViewById(R.id.comment);
        shareCount = (TextView) findViewById(R.id.shareCount);
        sgvPhotoList = (MyGridView) findViewById(R.id.sgvPhotoList);

        detail_more = (ImageView) findViewById(R.id.detail_more);
        detail_more2 = (ImageView) findViewById(R.id.detail_more2);

        layout_comments = (LinearLayout) findViewById(R.id.layout_comments);
        layout_status = (RelativeLayout) findViewById(R.id.layout_status);

        status_iv = (ImageView) findViewById(R.id.status_iv);
        status_tv = (TextView) findViewById(R.id.status_tv);
        status_tv_time = (TextView) findViewById(R.id.status_tv_time);

        // The comment adapter is attached once here; initViewData only swaps its data and notifies
        // it.
        comment_list_view = (MyListView) findViewById(R.id.listview_comment);
        commentAdapter = new ActivityCommentAdapter(this);
        comment_list_view.setAdapter(commentAdapter);

        layout_link = (LinearLayout) findViewById(R.id.layout_link);
        link_url = (TextView) findViewById(R.id.link_url);
        layout_bottom_menu= (RelativeLayout) findViewById(R.id.layout_bottom_menu);
        layout_likes = (LinearLayout) findViewById(R.id.layout_likes);
        like_users = (TextView) findViewById(R.id.like_users);
        layout_timestamp = (LinearLayout) findViewById(R.id.layout_timestamp);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.copy_link_url).setOnClickListener(this);
        findViewById(R.id.skip_link_url).setOnClickListener(this);
        // Registration is paired with the unregister call in onDestroy; while registered, a
        // refresh from the subject reaches refreshData, which fetches the post again.
        ShowUserSubject.getInstance().registerDataSubject(this);
        home_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //评论
                Intent intent = new Intent(ShowDetailActivity.this,CommentActivity.class);
                // The comment screen gets operation type "1", the show id and the whole post under
                // "show_info".
                intent.putExtra("operateType", "1");
                intent.putExtra("id", info.getShow_id());
                intent.putExtra("show_info",info);
                startActivity(intent);
            }
        });

        home_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //赞
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                // The server toggles the like, so the same request both adds and removes it. On
                // status 0 the heart, flag and counter are flipped locally at once. For example,
                // with like_count 4 and not yet liked, the heart becomes like_3, the count becomes
                // 5 and the text " 5". A fresh fetch then redraws everything from the server copy.
                // Any other status shows the server message in a dialog.
                SpaceHttpRequest.getInstance().likeAuto(ShowDetailActivity.this.getApplicationContext(), uuid, info.getShow_id(), new SpaceHttpHandler<LikeAutoBean>(ShowDetailActivity.this, false) {
                    @Override
                    public void onGetDataSuccess(LikeAutoBean response) {
                        if (response.getStatus() == 0) {
                            ShowUserSubject.getInstance().refreshData();
                            int count = info.getLike_count();
                            if (!info.isLike()) {
                                heart.setImageDrawable(ShowDetailActivity.this.getResources().getDrawable(R.drawable.like_3));
                                info.setLike(true);
                                info.setLike_count(count + 1);
                                praiseCount.setText(" " + (count + 1));
                            } else {
                                heart.setImageDrawable(ShowDetailActivity.this.getResources().getDrawable(R.drawable.like_1));
                                info.setLike(false);
                                info.setLike_count(count - 1);
                                praiseCount.setText(" " + (count - 1));
                            }

                            getShowInfo();

                        } else {
                            DialogNewActivity.actionStart(ShowDetailActivity.this.getApplicationContext(), response.getMessage());
                        }
                    }
                });
            }
        });
        detail_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                // The author ccid is turned into a string by concatenation before the comparison.
                // A matching, non-empty login ccid gets the owner menu (showShowPopMe2); everyone
                // else gets showShowPop2.
                if (!StringUtil.isEmpty(ccid) && ccid.equals(info.getAuthor_ccid() + "")) {
                    PopupWindowUtil.getInstance().showShowPopMe2(ShowDetailActivity.this, detail_more, info, ShowDetailActivity.this, true);
                } else {
                    PopupWindowUtil.getInstance().showShowPop2(ShowDetailActivity.this, detail_more, info, ShowDetailActivity.this, true);
                }
            }
        });

        // Same owner check as the first menu button, with the popup anchored to the second button.
        detail_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                if (!StringUtil.isEmpty(ccid) && ccid.equals(info.getAuthor_ccid() + "")) {
                    PopupWindowUtil.getInstance().showShowPopMe2(ShowDetailActivity.this, detail_more2, info, ShowDetailActivity.this, true);
                } else {
                    PopupWindowUtil.getInstance().showShowPop2(ShowDetailActivity.this, detail_more2, info, ShowDetailActivity.this, true);
                }

            }
        });

        // The tapped grid position indexes show_urls. Type 1 opens the image viewer with the whole
        // list and the start position; type 2 plays the URL at that position; other types, or an
        // empty URL, do nothing. Any exception, such as a position past the end of show_urls, is
        // printed and the tap is ignored.
        sgvPhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    if (info != null
                            && info.getShow_urls() != null
                            && info.getShow_urls().size() > 0) {
                        String url = info.getShow_urls().get(position);
                        switch (info.getContent_type()) {
                            case 1:// 图片
                                if (!StringUtil.isEmpty(url)) {
                                    Intent intent = new Intent(ShowDetailActivity.this, ShowImageViewActivity.class);
                                    intent.putExtra("image", info.getShow_urls());
                                    intent.putExtra("position", position);
                                    startActivity(intent);
                                }
                                break;
                            case 2:// 视频
                                if (!StringUtil.isEmpty(url)) {
                                    Intent intent = new Intent(ShowDetailActivity.this, SimpleVideoPlayer.class);
                                    intent.putExtra("path", url);
                                    startActivity(intent);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The centre title is set to the literal text for "details".
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("详情");
        info = (ShowInfo) getIntent().getSerializableExtra("show_info");
        // Draws from the intent copy right away so the page is filled before the network answers;
        // getShowInfo then overwrites it. clickAdd comes last because it needs id_2, which
        // initViewData sets.
        initViewData();
        getShowInfo();
        clickAdd();
    }

    /**
     * Rebuilds every section from `info` and is safe to call again after each fetch. The photo
     * adapter is built only once, with the first post; later posts reach it only through
     * setDatasList. The like-names and timestamp sections sit outside the null check and test
     * `info` themselves.
     */
    private  void  initViewData(){
        if (info != null) {
            // adapter==null
            if (adapter == null) {
                adapter = new ShowPhotoNewAdapter(ShowDetailActivity.this,info);
                sgvPhotoList.setAdapter(adapter);
            }


            id_2 = info.getShow_id();
            // A null or empty description clears the text, so a redraw never leaves the previous
            // post's description behind.
            if (!StringUtil.isEmpty(info.getDescription())) {
                tv_description.setText(info.getDescription());
            }else {
                tv_description.setText("");
            }

            // Images fill the grid from show_urls and videos from thumb_urls. For any other
            // content type, urls keeps whatever it held before.
            switch (info.getContent_type()) {
                case 1:// 图片
                    urls.clear();
                    if (info.getShow_urls() != null && info.getShow_urls().size() > 0) {

                        urls.addAll(info.getShow_urls());
                        if (urls != null && urls.size() > 0) {
                            showImageView(urls);
                        }
                    }

                    break;
                case 2:// 视频
                    urls.clear();
                    if (info.getThumb_urls() != null && info.getThumb_urls().size() > 0) {
                        urls.addAll(info.getThumb_urls());
                        showImageView(urls);
                    }
                    break;
            }
            // A positive count is shown as a number; zero or below shows the label instead. For
            // example, like_count 0 shows "赞" and like_count 3 shows "3". The view and comment
            // counters below follow the same rule.
            if (info.getLike_count() > 0) {
                praiseCount.setText(info.getLike_count() + "");
            } else {
                praiseCount.setText("赞");
            }

			if(info.getClick_count()>0){
				shareCount.setText(info.getClick_count()+"");
			}else{
				shareCount.setText("阅览");
			}
			if(info.getComment_count()>0){
				msgCount.setText(info.getComment_count()+"");
			}else{
				msgCount.setText("评论");
			}

            // The creation time is formatted by DateUtil.getTimeStr3 and prefixed with the "last
            // updated" label; without a time the field is cleared.
            if (!StringUtil.isEmpty(info.getCreate_at())) {
                tv_time.setText("上次更新："+ DateUtil.getTimeStr3(info.getCreate_at()));
            }else {
                tv_time.setText("");
            }

            initHeadViewData();

            // The grid is only updated when urls is non-empty; otherwise the adapter keeps its
            // previous list.
            if (urls != null && urls.size() > 0) {
                adapter.setDatasList(urls);
                adapter.notifyDataSetChanged();
            }


            // Without comments, the whole comment section is hidden rather than showing an empty
            // list.
            if(info.getComment_list() != null && info.getComment_list().size()>0){
                childList = info.getComment_list();
                commentAdapter.setDataList(childList);
                commentAdapter.notifyDataSetChanged();
                layout_comments.setVisibility(View.VISIBLE);
            }else {
                layout_comments.setVisibility(View.GONE);
            }

            // Any positive status replaces the bottom action bar with the status banner. Only
            // status 1 fills the banner, with the recall icon, the "recalled" text and the
            // creation time; other positive values show the banner with whatever it already held.
            if (info.getStatus()> 0){
                layout_status.setVisibility(View.VISIBLE);
                layout_bottom_menu.setVisibility(View.GONE);
                if (info.getStatus() == 1){
                    status_iv.setImageResource(R.drawable.icon_show_recall_3);
                    status_tv.setText("已撤回");
                    status_tv_time.setText(DateUtil.getTimeStr3(info.getCreate_at()));
                }
            }else {
                layout_status.setVisibility(View.GONE);
                layout_bottom_menu.setVisibility(View.VISIBLE);
            }


            // The link row appears only for show_type 5 with a non-empty link.
            if (info.getShow_type() == 5  && !StringUtil.isEmpty(info.getLink()) ) {
                layout_link.setVisibility(View.VISIBLE);
                if(!StringUtil.isEmpty(info.getLink())){
                    link_url.setText(info.getLink());
                }else {
                    link_url.setText("");
                }
            }else {
                layout_link.setVisibility(View.GONE);
            }
        }

        // Like names are joined with a full-width comma and no trailing separator. For example,
        // names A, B and C give "A，B，C".
        if (info != null && info.getLike_list() != null && info.getLike_list().size() > 0) {
            layout_likes.setVisibility(View.VISIBLE);
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < info.getLike_list().size(); i++) {
                s.append(info.getLike_list().get(i).getName());
                if (i < info.getLike_list().size() - 1) {
                    s.append("，");
                }
            }
            like_users.setText(s.toString());
        }else {
            layout_likes.setVisibility(View.GONE);
        }

        // The timestamp block shows only when a timestamp exists. The second line depends on
        // show_type: 3 shows the category, 4 the issuer and 5 the link source. For any other type,
        // or an empty field, tv_category keeps its earlier text.
        if (info != null && !StringUtil.isEmpty(info.getTimestamp())) {
            tv_timestamp.setText("时光戳：" + SpaceUtils.showTimestampYMstr(info.getTimestamp()));
            layout_timestamp.setVisibility(View.VISIBLE);
            switch (info.getShow_type()){
                case 3:
                    if (!StringUtil.isEmpty(info.getCategory())){
                        tv_category.setText("分类：" + info.getCategory());
                    }
                    break;
                case 4:
                    if (!StringUtil.isEmpty(info.getOrganization())){
                        tv_category.setText("颁发者：" + info.getOrganization());
                    }
                    break;
                case 5:
                    if (!StringUtil.isEmpty(info.getLink_source()) ) {
                        tv_category.setText("外链来源：" + info.getLink_source());
                    }
                    break;
            }

        }else {
            layout_timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the login uuid and show id, and only when both a post and a non-empty id exist. A null
     * response is ignored. Otherwise the current id is copied onto the response before it replaces
     * `info`, so later requests use the same id even if the server omits it. The response is then
     * redrawn through initViewData.
     */
    private void getShowInfo() {
        if (info != null && !StringUtil.isEmpty(info.getShow_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("show_id", info.getShow_id());
            SpaceClient.getInstance().post(getContext(), "https://api.showspace.example/Api/Show/get_detail", params,
                    new SpaceHttpHandler<ShowInfo>(getContext(), true) {
                        @Override
                        public void onGetDataSuccess(ShowInfo response) {
                            if (response != null){
                                response.setShow_id(info.getShow_id());
                                info = response;
                                initViewData();
                            }

                        }
                    });
        }
    }

    /**
     * Loads the avatar with the rounded, cached options above and fills the name, school and grade
     * text; null text values go straight to the views.
     */
    private void initHeadViewData() {

        if (info != null) {

            ImageLoader.getInstance().displayImage(info.getAuthor_faceimg(),
                    riv_icon, displayImageOptions);

            tv_name.setText(info.getAuthor_name());
            tv_school.setText(info.getAuthor_school());
            tv_grade.setText(info.getAuthor_grade());
        }
    }

    /**
     * Chooses the request from the post's current collect flag: collected posts are removed from
     * the collection, others are added.
     */
    @Override
    public void clickCollect(ShowInfo bean) {
        if (bean != null){
            if (bean.isCollect()){
                unCollect(bean);
            }else {
                addCollect(bean);
            }
        }
    }

    /**
     * Chooses the request from the post's current follow flag: followed authors are unfollowed,
     * others followed.
     */
    @Override
    public void clickFollow(ShowInfo bean) {
        if (bean != null){
            if (bean.isFollow()){
                unFollow(bean);
            }else {
                addFollow(bean);
            }
        }
    }

    /**
     * The author ccid is sent as a string. On status 0 the flag is set, FollowSubject is told
     * about the new follow, a toast is shown and the post is fetched again. Any other status shows
     * the server message.
     */
    private void addFollow(final ShowInfo  bean){
        String uuid =  SpaceApplication.getInstance().getLoginInfo().getUuid();
        String user_ccid = bean.getAuthor_ccid()+"";
        SpaceHttpRequest.getInstance().addFollow(getContext(), uuid,user_ccid,
                new SpaceHttpHandler<BaseBean>(getContext(),false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean0) {
                        if (bean0.getStatus() == 0) {
                            bean.setFollow(true);
                            FollowSubject.getInstance().addFollow(bean.getAuthor_ccid()+"");
                            SpaceUtils.showToast(ShowDetailActivity.this.getContext(),"关注成功");

                            getShowInfo();
                        } else {
                            DialogNewActivity.actionStart(ShowDetailActivity.this.getContext(), bean0.getMessage());
                        }
                    }
                });
    }
    /**
     * Mirror of addFollow: on status 0 it clears the flag, shows a toast, tells FollowSubject
     * about the removal and fetches the post again.
     */
    private void unFollow(final ShowInfo  bean){
        String uuid =  SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().removeFollow(getContext(), uuid, bean.getAuthor_ccid()+"",
                new SpaceHttpHandler<BaseBean>(getContext(),false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean0) {
                        if (bean0.getStatus() == 0) {
                            bean.setFollow(false);
                            SpaceUtils.showToast(ShowDetailActivity.this.getContext(),"取消关注成功");
                            FollowSubject.getInstance().removeFollow(bean.getAuthor_ccid()+"");

                            getShowInfo();
                        } else {
                            DialogNewActivity.actionStart(ShowDetailActivity.this.getContext(), bean0.getMessage());
                        }
                    }
                });
    }
    /**
     * On status 0 it marks the post collected, shows a toast and fetches it again; any other
     * status shows the server message.
     */
    private void addCollect(final ShowInfo  bean){
        String uuid =  SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showCollectAdd(getContext(), uuid,bean.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(),false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean0) {
                        if (bean0.getStatus() == 0) {
                            bean.setCollect(true);
                            SpaceUtils.showToast(ShowDetailActivity.this.getContext(),"收藏成功");
                            getShowInfo();
                        } else {
                            DialogNewActivity.actionStart(ShowDetailActivity.this.getContext(), bean0.getMessage());
                        }
                    }
                });
    }
    /**
     * On status 0 it clears the collected flag, shows a toast and fetches the post again; any
     * other status shows the server message.
     */
    private void unCollect(final ShowInfo  bean){
        String uuid =  SpaceApplication.getInstance().getLoginInfo().getUuid();
        bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().showCollectRemove(getContext(), uuid, bean.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(),false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean0) {
                        if (bean0.getStatus() == 0) {
                            bean.setCollect(false);
                            SpaceUtils.showToast(ShowDetailActivity.this.getContext(),"取消收藏成功");
                            getShowInfo();
                        } else {
                            DialogNewActivity.actionStart(ShowDetailActivity.this.getContext(), bean0.getMessage());
                        }
                    }
                });
    }

    /**
     * Any response delivered to onGetDataSuccess counts as success here, since the status is not
     * read. The fetch that follows brings back a positive status, so initViewData swaps the action
     * bar for the recall banner; the subject is then told to refresh.
     */
    private void showRecall(final ShowInfo  bean){
        String uuid =  SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRecall(getContext(), uuid, bean.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(),false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean0) {
                        bean.setCollect(false);
                        SpaceUtils.showToast(ShowDetailActivity.this.getContext(),"撤回成功");
                        getShowInfo();
                        ShowUserSubject.getInstance().refreshData();
                    }
                });
    }
    /**
     * Like recall, the status is not read. After a toast the activity finishes, and the subject is
     * then told so other screens drop the post.
     */
    private void showRemove(final ShowInfo  bean){
        String uuid =  SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRemove(getContext(), uuid, bean.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(),false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean0) {
                        bean.setCollect(false);
                        SpaceUtils.showToast(ShowDetailActivity.this.getContext(),"删除成功");
                        ShowDetailActivity.this.finish();
                        ShowUserSubject.getInstance().refreshData();
                    }
                });
    }

    /**
     * The popup menus call back into these methods: delete and recall send requests, while resend
     * and edit both open ModifyShowActivity with the post.
     */
    @Override
    public void clickDelete(ShowInfo info) {
        showRemove(info);
    }

    @Override
    public void clickReCall(ShowInfo info) {
        showRecall(info);
    }

    @Override
    public void clickReSend(ShowInfo info) {
        ModifyShowActivity.actionStart(this,info);
    }

    @Override
    public void clickEdit(ShowInfo info) {
        ModifyShowActivity.actionStart(this,info);
    }
    /**
     * Sends the id, title and description to showModify. On status 0 it shows a toast, fetches the
     * post again and notifies the subject. Otherwise it shows the server message, or the literal
     * "resend failed" text when that message is empty.
     */
    private void resendShow(ShowInfo bean){
        if (bean.getShow_urls() != null && bean.getShow_urls().size()>0){
            String photosstr = new Gson().toJson(bean.getShow_urls());

        }
        String uuid =  SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showModify(getContext(), uuid,bean.getShow_id(),bean.getTitle(), bean.getDescription(),
                new SpaceHttpHandler<BaseBean>(getContext()) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        if (response.getStatus() == 0) {

                            SpaceUtils.showToast(ShowDetailActivity.this.getContext(),"重发成功");
                            getShowInfo();
                            ShowUserSubject.getInstance().refreshData();
                        } else {
                            if ( !StringUtil.isEmpty(response.getMessage())) {
                                DialogNewActivity.actionStart(ShowDetailActivity.this.getApplicationContext(), response.getMessage());
                            } else {
                                DialogNewActivity.actionStart(ShowDetailActivity.this.getContext(), "重发失败");
                            }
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


    /**
     * Sends the login uuid and id_2 to clickAdd and ignores the response body.
     */
    private void clickAdd() {
        String PHPSESSID = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().clickAdd(this, PHPSESSID, id_2,
                new SpaceHttpHandler<BaseBean>(this) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean) {}
                });
    }

    @Override
    public void onScrollToEnd() {
    }
    @Override
    public void onScrollToStart() {
    }

    private void getAllComment(String show_id){

    }

    /**
     * The type and position are ignored; any item action simply fetches the post again.
     */
    @Override
    public void clickItem(int type, int position, ShowInfo bean) {
        getShowInfo();
    }

    private void showImageView(List<String> urls) {

    }
    /**
     * Unlike the bottom like button, this path makes no local change and relies on the fetch after
     * a successful toggle.
     */
    @Override
    public void clickPraise(ShowInfo bean) {
        doPraise(bean);
    }

    /**
     * The comment screen gets operation type "1", the show id and the post under the extra key
     * "activity_info".
     */
    @Override
    public void clickComment(ShowInfo bean) {
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("operateType", "1");
        intent.putExtra("id", bean.getShow_id());
        intent.putExtra("activity_info",bean);
        startActivity(intent);
    }

    /**
     * The same toggle request as the bottom like button. On status 0 it notifies the subject and
     * fetches the post again; any other status shows the server message.
     */
    private void doPraise(final ShowInfo  activityInfo) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String actId = activityInfo.getShow_id();
        String name = SpaceApplication.getInstance().getLoginInfo().getRealname();
        SpaceHttpRequest.getInstance().likeAuto(getContext(),uuid,actId,
                new SpaceHttpHandler<LikeAutoBean>(getContext(),false) {
                    @Override
                    public void onGetDataSuccess(LikeAutoBean bean) {
                        if (bean.getStatus() == 0) {
                            ShowUserSubject.getInstance().refreshData();
                            getShowInfo();
                        } else {
                            DialogNewActivity.actionStart(ShowDetailActivity.this.getApplicationContext(),bean.getMessage());
                        }
                    }
                });
    }
    @Override
    public void clickComment(String show_id, int position, String content) {
    }
    @Override
    public void deleteComment(String comment_id, int position) {
    }
    @Override
    public void clickRank(int status) {
    }
    @Override
    public void clickLast() {
    }

    @Override
    public void clickBack() {
    }

    /**
     * Copy puts the post link on the clipboard as plain text labelled "text", with a toast only
     * when the clipboard service is available. Open shows the link inside the app in
     * AboutActivity, titled with the "external link" text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.copy_link_url:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", info.getLink());
                if (cmb != null){
                    cmb.setPrimaryClip(clip);
                    SpaceUtils.showToast(getContext(),"复制成功");
                }

                break;
            case R.id.skip_link_url:
                Intent intent = new Intent(this, AboutActivity.class);
                intent.putExtra("title", "外链");
                intent.putExtra("url", info.getLink());
                startActivity(intent);
                break;
        }
    }

    /**
     * Unregistering is what stops the singleton subject from calling refreshData, and so
     * getShowInfo, on this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShowUserSubject.getInstance().unregisterDataSubject(this);
    }
    @Override
    public void refreshData() {
        getShowInfo();
    }
    @Override
    public void refreshData(int position) {

    }
}
