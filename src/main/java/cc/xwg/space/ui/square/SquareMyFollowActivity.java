/*
 * Shows the signed-in user's followed squares in a pull-to-refresh list, loaded page by page from
 * the server in the chosen sort order. A header view sits above the rows and holds the user's
 * avatar and name, a banner image, a followed-count line and the sort radio buttons. The user can
 * change the banner through a chain of steps: the photo picker returns a path, the file is
 * uploaded to Qiniu, the resulting URL is sent to the server, and only then is it shown. The
 * activity also registers as a square observer, so banner changes and refresh requests from
 * elsewhere update this screen.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FollowInfo;
import cc.xwg.space.bean.FollowListBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SquareInfoDetail;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.SquareObserver;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SquareMyFollowActivity extends PBaseActivity implements
        IFollowView, View.OnClickListener, SquareObserver {
    private PullToRefreshListView follow_list;
    private SquareFollowAdapter communityAdapter;
    /**
     * Page size sent with every list request.
     */
    private int pageCount = 20;
    /**
     * Zero-based page currently loaded; when a response arrives and this is 0, the list is
     * replaced instead of appended to.
     */
    private int pageIndex = 0;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Set by refresh and loadMore; only the failure handlers read it, to decide whether to roll
     * back a failed page advance.
     */
    private int mode;
    /**
     * The adapter holds this list; it is cleared for page 0 and extended for later pages.
     */
    private ArrayList<FollowInfo> list = new ArrayList<FollowInfo>();
    private FollowInfo packageInfo;
    private View header;
    private LinearLayout layout_no_result;
    private ImageView image_banner;
    private TextView tv_modify_banner;
    private ImageView head_image;
    private TextView tv_nick_name, tv_date;
    private RadioGroup radioGroup;
    /**
     * Sort key sent to the server; the radio group switches it between "name" and "publish_time".
     */
    private String sort_method = "name";
    /**
     * Total item count reported by the server; it drives hasMore and the count text in the header.
     */
    private int total;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SquareMyFollowActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_square_my_follow;
    }

    @Override
    protected void findViews() {
        findTitleView();
        follow_list = (PullToRefreshListView) this
                .findViewById(R.id.follow_list);
        // The adapter gets this activity as its callback view along with the shared list.
        communityAdapter = new SquareFollowAdapter(this, list, this);
        follow_list.setAdapter(communityAdapter);
        // Inflating against the list with attachToRoot false gives the header correct parameters
        // without attaching it, since addHeaderView does that below.
        header = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_square_list_follow_head_view, follow_list,false);
        layout_no_result = (LinearLayout) header
                .findViewById(R.id.layout_no_result);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.square_banner_3));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_modify_banner = (TextView) header.findViewById(R.id.tv_modify_banner);
        radioGroup = (RadioGroup) header.findViewById(R.id.radioGroup);
        // A header needs AbsListView layout params; other param types can fail when the ListView
        // measures it.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        // Added to the inner ListView, so the header scrolls with the rows and sits above position
        // 0.
        follow_list.getRefreshableView().addHeaderView(header);
        // A transparent selector hides the press highlight on rows and on the header.
        Drawable drawable = this.getResources().getDrawable(R.color.transparent);
        follow_list.getRefreshableView().setSelector(drawable);
    }

    @Override
    protected void setListener() {
        // Registration is undone in onDestroy; without that the subject would keep calling a
        // destroyed activity.
        SquareUserSubject.getInstance().registerDataSubject(this);
        tv_modify_banner.setOnClickListener(this);
        follow_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refresh();
                    }

                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadMore();
                    }
                });
        // Changing the sort goes back to page 0, so rows loaded in the old order are replaced. A
        // checked id other than the two radios is ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_name) {
                    sort_method = "name";
                    refresh();
                } else if (checkedId == R.id.radio_last) {
                    sort_method = "publish_time";
                    refresh();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceData) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_350));
        // Fills the header from the local login info before the first network load.
        initHeadDataView();
        refresh();
    }

    /**
     * Advances the page before requesting, so the success handler sees a non-zero pageIndex and
     * appends. With pageCount 20, the second page asks for index 1 of 20 rows.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex = pageIndex + 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }

    /**
     * Example: total 45 with 40 rows loaded gives true; after the third page brings 45 rows it
     * gives false, and pull-up is turned off.
     */
    protected boolean hasMore() {
        if (list == null)
            return false;
        if (list.size() < this.total)
            return true;
        return false;
    }

    /**
     * 获取数据列表
     */
    private void getDateList(int limit, int pageIndex) {
        RequestParams params = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The handlers capture the pageIndex parameter, which is the page this request asked for.
        // The field, read as SquareMyFollowActivity.this.pageIndex, may have changed by the time
        // they run, so the code compares the two.
        SpaceHttpRequest.getInstance().ccSquareGetFollowedlist(this,
                uuid,sort_method, pageIndex, pageCount, new SpaceHttpHandler<FollowListBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(FollowListBean response) {
                        follow_list.onRefreshComplete();
                        follow_list.setVisibility(View.VISIBLE);
                        // The check uses the field as it is when the response arrives, not the
                        // page that was requested.
                        if (SquareMyFollowActivity.this.pageIndex == 0) {
                            // 如果是第一页
                            if (list != null && list.size() > 0) {
                                list.clear();
                            }
                        }

                        if (response != null) {
                            // Each list response also carries the banner URL and the total, so the
                            // header stays current on every page.
                            initBannerView(response.banner);
                            total = response.getTotal();
                        }
                        List<FollowInfo> parseArray = null;
                        if(response != null && response.getList() != null){
                            parseArray = response.getList();
                        }
                        if (parseArray != null && parseArray.size() > 0) {
                            list.addAll(parseArray);
                            communityAdapter.setDataList(list);
                            communityAdapter.notifyDataSetChanged();
                        } else {
                            if (SquareMyFollowActivity.this.pageIndex == 0 && list != null && list.size() > 0) {
                                list.clear();
                            }
                            communityAdapter.setDataList(list);
                            communityAdapter.notifyDataSetChanged();
                        }
                        // Runs after every successful load, because total may have changed.
                        initShareTotalViewData();
                        // PULL_FROM_START turns off pull-up once every item is loaded; BOTH turns
                        // it back on when more remain.
                        if (hasMore() == false) {
                            follow_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            follow_list.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        follow_list.onRefreshComplete();
                        // Rolls back a failed pull-up. Example: the field is 2 and the request for
                        // page 2 times out, so the field becomes 1 and the next pull-up asks for
                        // page 2 again. If a refresh has reset the field or the mode in the
                        // meantime, nothing is changed.
                        if (mode == MODE_LOADMORE && SquareMyFollowActivity.this.pageIndex == pageIndex) SquareMyFollowActivity.this.pageIndex = pageIndex - 1;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        follow_list.onRefreshComplete();
                        // Same rollback as for a timeout, so a network failure does not skip a
                        // page.
                        if (mode == MODE_LOADMORE && SquareMyFollowActivity.this.pageIndex == pageIndex) SquareMyFollowActivity.this.pageIndex = pageIndex - 1;
                    }
                });
    }

    /**
     * Resetting the field to 0 makes the success handler clear the rows before adding the new
     * ones.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }

    private void initHeadDataView() {
        // Any exception while filling the header is printed and swallowed, which leaves the
        // default views in place.
        try {
            LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
            if (loginInfo != null) {
                ImageLoader.getInstance().displayImage(
                        loginInfo.getFaceimg(), head_image,
                        new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.default_icon)
                                .showImageForEmptyUri(R.drawable.default_icon)
                                .showImageOnFail(R.drawable.default_icon)
                                .cacheInMemory(true).cacheOnDisk(true)
                                .considerExifParams(true)
                                .displayer(new RoundedBitmapDisplayer(20))
                                .build());
                tv_nick_name.setText(loginInfo.getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer that setListener registered.
        SquareUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * These IFollowView and observer callbacks are accepted without any effect on this screen.
     */
    @Override
    public void showFollows(List<FollowInfo> leadList, int position) {
    }

    @Override
    public void removeFollowSuccess(String uuid) {
    }

    @Override
    public void removeFollowFail(String message) {

    }

    @Override
    public void removeFollow(String uuid) {

    }

    @Override
    public void addFollow(String uuid) {

    }

    private void initShareTotalViewData() {
        // Inserts the total as text into the string resource's format.
        String str = String.format(getString(R.string.str_space_361), ""
                + total);
        tv_date.setText(str);
    }

    @Override
    public void deleteSquare(SquareInfo squareInfo) {
    }

    @Override
    public void refreshSquare(int follow, int has_follow) {
    }

    @Override
    public void downloadSquareCode(SquareInfo squareInfo,int download) {

    }

    @Override
    public void clickComment(int reply_count, String name,
                             int position, String squareId,
                             SquareInfo squareInfo) {

    }

    @Override
    public void clickItem(int name,
                          int click_type, SquareInfo squareInfo) {

    }

    @Override
    public void addSquare(SquareInfo squareInfo) {

    }

    /**
     * Called through the observer when the banner changes elsewhere; it shows the new image
     * without reloading the list.
     */
    @Override
    public void modifySquareBanner(String imgUrl) {
        initBannerView(imgUrl);
    }

    @Override
    public void modifySquare(SquareInfo squareInfo) {
    }

    /**
     * Every refresh type reloads the list from page 0.
     */
    @Override
    public void refreshData(int type) {
        refresh();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        // Opens the photo picker with cropping on and type 11. Request code 10001 is checked in
        // onActivityResult.
        if (v.getId() == R.id.tv_modify_banner) {
            Intent intent3 = new Intent(SquareMyFollowActivity.this, PhotoList2Activity.class);
            intent3.putExtra("isClip", true);
            intent3.putExtra("type", 11);
            startActivityForResult(intent3, 10001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 10001 continues, and an empty path is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                String path = data.getStringExtra("path");
                LogUtils.error("path:" + path);
                if (!StringUtil.isEmpty(path)) {
                    uploadQiniuBanner(path);
                }
            }
        }
    }

    private void uploadQiniuBanner(String path) {
        // The button stays disabled while the upload and the server update are running. The error
        // callback and the modifyBanner handlers enable it again.
        tv_modify_banner.setEnabled(false);
        FileUploadQiniuUtil.getInstance(this).uploadFile(new File(path), "1",
                new FileUploadQiniuUtil.UpLoadFileListener() {
                    @Override
                    public void onSuccess(UploadResult uploadResult) {
                        if (uploadResult != null) {
                            // The public address is built by joining the returned base URL and the
                            // object key.
                            String url = uploadResult.url + uploadResult.key;
                            modifyBanner(url);
                        }
                    }

                    @Override
                    public void onError() {
                        tv_modify_banner.setEnabled(true);
                    }
                }, new UpProgressHandler() {
                    // Upload progress is ignored, and the cancellation signal always answers
                    // false, so the upload is never cancelled from here.
                    @Override
                    public void progress(String s, double v) {

                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });
    }

    /**
     * The new banner is shown only after the server accepts it with status 0. Any other status
     * shows the server's message in a dialog and keeps the old image.
     */
    private void modifyBanner(final String url) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareModifyBanner(this,
                uuid, url,  new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        tv_modify_banner.setEnabled(true);
                        if (response.getStatus() == 0) {
                            initBannerView(url);
                        } else {
                            DialogNewActivity.actionStart(SquareMyFollowActivity.this.getContext(), response.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        // Network failure and timeout re-enable the button so the user can try
                        // again.
                        tv_modify_banner.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        tv_modify_banner.setEnabled(true);
                    }
                });
    }

    /**
     * An empty URL leaves the current banner in place. Otherwise the code asks Qiniu for a resized
     * copy at screen width by 600 before loading it.
     */
    private void initBannerView(String url) {
        if (!StringUtil.isEmpty(url)) {
            String qiNiuAppointSizeUrl = SpaceUtils.getQiNiuAppointSizeUrl(url, 1, SpaceApplication.getInstance().screen_width, 600, true);
            ImageLoader.getInstance().displayImage(qiNiuAppointSizeUrl, image_banner, ImageUtils.getImageOption());
        }
    }

    /**
     * Fetches the square details for the logged-in user's uuid and suid and shows the banner from
     * them; the server's list response also supplies the banner.
     */
    private void ccSquareGetInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().ccSquareGetInfo(this, uuid, suid, new SpaceHttpHandler<SquareInfoDetail>(this) {
            @Override
            public void onGetDataSuccess(SquareInfoDetail response) {
                if (response != null) {
                    initBannerView(response.getBanner());
                }
            }
        });
    }
}
