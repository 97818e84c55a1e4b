/*
 * Shows the signed-in user's own shared square items in a pull-to-refresh list whose header holds
 * the user's avatar, nickname, share total and a banner image. refresh and loadMore set mode and
 * pageIndex and then call getDateList. Its success handler replaces or appends to list, puts a
 * blank SquareInfo at index 0 on the first page, updates the adapter and header, and turns auto
 * load-more on or off by comparing against total. Item actions arrive through the ISquareViewNew
 * callbacks and issue server calls for resend, receive, delete, share and QR-code download. The
 * banner is replaced by picking a clipped photo, uploading it with FileUploadQiniuUtil and saving
 * the resulting URL on the server, while SquareUserSubject registration in setListener is paired
 * with unregistration in onDestroy.
 */
package cc.xwg.space.ui.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SquareInfoDetail;
import cc.xwg.space.bean.SquareListResultBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityObserver;
import cc.xwg.space.observer.SquareObserver;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.ssc.widget.pullrefreshrecyclerview.PullRefreshRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class SquareMyShareActivity extends PBaseActivity implements CommunityObserver, ISquareViewNew, View.OnClickListener, DownloadFileManager.DownloadFileListener, SquareObserver {
    private TextView tv_nick_name, tv_date, tv_modify_banner;
    private ImageView head_image, image_banner;
    private LinearLayout layout_no_result;
    /**
     * Page size sent with every list request; refresh and loadMore also multiply it to build their
     * limit argument.
     */
    private int pageCount = 10;
    /**
     * Zero-based page of the last list request; a value of 0 makes the next successful response
     * replace list instead of appending to it.
     */
    private int pageIndex = 0;
    /**
     * Item count reported by the server, compared with list size to decide whether more pages
     * exist and shown in the header text.
     */
    private int total;
    /**
     * Backing list handed to the adapter; after the first page loads, index 0 holds a blank
     * placeholder SquareInfo ahead of the real items.
     */
    private ArrayList<SquareInfo> list = new ArrayList<>();
    private SquareEventRecyclerViewAdapter adapter;
    private PullRefreshRecyclerView listview_circle;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Records whether the latest request came from refresh or loadMore; the failure handlers roll
     * pageIndex back only in MODE_LOADMORE.
     */
    private int mode;
    private View header;
    /**
     * Last item chosen through clickResend or clickTransfer.
     */
    private SquareInfo packageInfo;
    private LoadingDialog dialog;
    /**
     * Item whose QR code download was last requested, kept so onRequestPermissionsResult can start
     * the same download after the permission is granted.
     */
    private SquareInfo info;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SquareMyShareActivity.class));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_square_my_share;
    }

    @Override
    protected void findViews() {
        findTitleView();
        listview_circle = (PullRefreshRecyclerView) this.findViewById(R.id.listview_circle);
        // The adapter is built on the same list object that getDateList and deleteSquareShare
        // modify, and it calls back into this activity for item actions.
        adapter = new SquareEventRecyclerViewAdapter(this, list, this, 8);
        // Inflating against the recycler without attaching lets the layout resolve its params; the
        // view is then handed to the adapter as its header row.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_square_list_head_view, listview_circle, false);
        adapter.addHeaderView(header);
        adapter.setMyShareView(true);
        listview_circle.setAdapter(adapter);
        // The banner, avatar, nickname, count text and modify button live inside the header
        // layout, so they are looked up in header and not in the activity content.
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.square_banner_3));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_modify_banner = (TextView) header.findViewById(R.id.tv_modify_banner);
        // Forces the header to span the full width and wrap its height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
    }

    @Override
    protected void setListener() {
        tv_modify_banner.setOnClickListener(this);
        // Enabled at start; every successful list response sets it again from hasMore.
        listview_circle.setAutoLoadMoreEnable(true);
        listview_circle.setListener(new PullRefreshRecyclerView.PullRefreshRecyclerViewListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Registers for square change events so refreshSquare and modifySquareBanner reach this
        // screen; onDestroy removes the registration.
        SquareUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_349));
        // Fills the avatar and nickname before the first page request, so the header is populated
        // even while the list is loading.
        initHeadDataView();
        refresh();
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // Pre-increment moves pageIndex to the next page before the request, so a second load-more
        // asks for page 2. pageIndex is rolled back when the request fails, so a failed page
        // is asked for again on the next load-more.
        int offset = ++pageIndex;
        int lineBit = 1;
        int limit = pageCount * (offset + lineBit);
        getDateList(limit, offset);
    }

    protected boolean hasMore() {
        // A null list counts as having nothing more to load.
        if (list == null) {
            return false;
        }
        return list.size() - 1 < total;
    }

    /**
     * Sends the fields this.pageIndex and this.pageCount, not the arguments; the pageIndex
     * argument is read only by the failure handlers, to check whether the field still holds the
     * page this request asked for.
     */
    private void getDateList(int pageCount, int pageIndex) {
        RequestParams params = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareShareGetlist(this, uuid, this.pageIndex, this.pageCount, new SpaceHttpHandler<SquareListResultBean>(this) {
            @Override
            public void onGetDataSuccess(SquareListResultBean data) {
                // The refresh spinner is stopped first so it ends whatever the response contains.
                listview_circle.setRefreshing(false);
                listview_circle.setVisibility(View.VISIBLE);
                // On page 0 the old items are cleared before the new ones are added, so a refresh
                // replaces the list rather than growing it.
                if (SquareMyShareActivity.this.pageIndex == 0 && list != null
                        && list.size() > 0) {
                    list.clear();
                }
                if (data != null) {
                    // Each successful page also refreshes the header banner from the response.
                    initBannerView(data.banner);
                    total = data.total;
                    if (data.list != null && data.list.size() > 0) {
                        list.addAll(data.list);
                    }
                }
                // The placeholder is inserted after the page data is added, so it lands at index 0
                // and later pages append after the real items.
                if (SquareMyShareActivity.this.pageIndex == 0) {
                    list.add(0, new SquareInfo());
                }
                adapter.setDataList(list);
                adapter.notifyDataSetChanged();
                // Rewrites the header count text from the total just received.
                initShareTotalViewData();
                // Auto load-more stays on only while the real items, list.size() less the index-0
                // placeholder, are fewer than total. For example, with total 11 and 10 real items
                // plus the placeholder, loading stays on.
                if (!hasMore()) {
                    listview_circle.setAutoLoadMoreEnable(false);
                } else {
                    listview_circle.setAutoLoadMoreEnable(true);
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                listview_circle.setRefreshing(false);
                // Rolls back only if no later request has changed mode or pageIndex; for example,
                // if a request for page 2 fails while pageIndex is still 2, pageIndex returns to
                // 1.
                if (mode == MODE_LOADMORE && SquareMyShareActivity.this.pageIndex == pageIndex) SquareMyShareActivity.this.pageIndex = pageIndex - 1;
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                listview_circle.setRefreshing(false);
                // Applies the same rollback as a network failure.
                if (mode == MODE_LOADMORE && SquareMyShareActivity.this.pageIndex == pageIndex) SquareMyShareActivity.this.pageIndex = pageIndex - 1;
            }
        });
    }

    private void refresh() {
        mode = MODE_REFRESH;
        // Starts over at page 0, so limit is 10 * (0 + 1) = 10 and the success handler clears
        // list.
        pageIndex = 0;
        int limit = pageCount * (pageIndex + 1);
        getDateList(limit, pageIndex);
    }

    @Override
    public void addCommunity(CommunityBean communityBean) {
        // Adding, modifying or refreshing a community each reloads the first page.
        refresh();
    }

    @Override
    public void deleteCommunity(CommunityBean communityBean) {

    }

    @Override
    public void modifyCommunity(CommunityBean communityBean) {
        refresh();
    }

    @Override
    public void refreshCommunity() {
        refresh();
    }

    @Override
    public void clickItem(int action, int position, SquareInfo info) {

    }

    @Override
    public void addSquare(SquareInfo squareInfo) {

    }

    @Override
    public void deleteSquare(SquareInfo squareInfo) {

    }

    @Override
    public void modifySquare(SquareInfo squareInfo) {

    }

    @Override
    public void clickResend(int position, SquareInfo info) {
        // The item is remembered in packageInfo and resent at once.
        if (info != null) {
            packageInfo = info;
            cloudTransceiverReSendPackage(packageInfo);
        }
    }

    @Override
    public void clickTransfer(int position, SquareInfo info) {
        if (info != null) {
            packageInfo = info;
        }
    }

    @Override
    public void clickDelete(int position, SquareInfo info) {
        // Items without a square share id are ignored, since that id is the key sent to the
        // server.
        if (info != null && !StringUtil.isEmpty(info.getSquare_share_id())) {
            ccSquareiShareDelete(info);
        }
    }

    /**
     * 我的传送金箱——重发
     */
    private void cloudTransceiverReSendPackage(SquareInfo info) {
        // Nothing is sent when the item has no package id.
        if (info != null && !StringUtil.isEmpty(info.getPackage_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().cloudTransceiverReSendPackage(this, uuid,
                    info.getPackage_id(), new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean data) {
                            // Status 0 shows a success toast; any other status opens
                            // DialogNewActivity with the server message, or a fixed failure text
                            // when the message is empty.
                            if (data.getStatus() == 0) {
                                SpaceUtils.showToast(getContext(), "重发成功");
                            } else {
                                if (!StringUtil.isEmpty(data.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "重发失败");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void clickMove1(int position, SquareInfo info) {

    }

    @Override
    public void clickMove2(int position, SquareInfo info) {

    }

    @Override
    public void clickSave(int position, SquareInfo info) {
        if (info != null) {
            // Saving an item is handled as receiving its package.
            cloudTransceiverReceivePackage(info);
        }
    }

    /**
     * 我的传送金箱——接收
     */
    private void cloudTransceiverReceivePackage(final SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getPackage_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            // A progress popup anchored to the title view is shown before the request and
            // dismissed on success, network failure and timeout.
            PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), tvTitleCenter);
            SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), uuid,
                    info.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {
                        @Override
                        public void onGetDataSuccess(ReceivePackageResultBean data) {
                            PopupWindowUtil.getInstance().dismissPopuWindow();
                            if (data.getStatus() == 0) {
                                PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(getContext(), tvTitleCenter, data);
                                // The local item is marked saved and refreshSquare(0, 0) is
                                // broadcast; because this activity is registered with
                                // SquareUserSubject, its own refreshSquare also reloads the list.
                                info.setIs_saved(true);
                                SquareUserSubject.getInstance().refreshSquare(0, 0);
                            } else {
                                if (!StringUtil.isEmpty(data.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "收录失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            super.onNetWorkFailure();
                            PopupWindowUtil.getInstance().dismissPopuWindow();
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            super.onNetWorkTimeOut();
                            PopupWindowUtil.getInstance().dismissPopuWindow();
                        }
                    });
        }
    }

    @Override
    public void clickPublic(int position, SquareInfo info) {

    }

    @Override
    public void clickRecommand(int position, SquareInfo info) {

    }

    @Override
    public void clickTop(int position, SquareInfo info) {

    }

    @Override
    public void clickRecall(int position, SquareInfo info) {

    }

    @Override
    public void clickFollow(int position, SquareInfo info) {

    }

    @Override
    public void clickHidden(int position, SquareInfo info) {

    }

    @Override
    public void clickComment(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickComment(int position, String replyId, int backgroundRes, String hint, SquareInfo squareInfo) {

    }

    @Override
    public void clickPraise(int position, SquareInfo info) {
    }

    @Override
    public void clickDeleteComment(int position, SquareInfo info) {
    }

    @Override
    public void clickShare(int position, SquareInfo info) {
        // The share URL is copied into square_share_url before the whole SquareInfo is passed to
        // goToShare; items with no share URL are ignored.
        if (info != null && !StringUtil.isEmpty(info.getShare_url())) {
            info.setSquare_share_url(info.getShare_url());
            SpaceUtils.goToShare(this, info);
        }
    }


    @Override
    public void clickAddFriend(int position, SquareInfo info) {

    }


    @Override
    public void clickDownloadFile(SquareFileInfo fileInfo) {

    }

    /**
     * 下载分享二维码
     */
    @Override
    public void clickDownloadLinkCode(SquareInfo info) {
        // Stored before the permission check so the permission result handler can run the same
        // download.
        this.info = info;
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Request code 3 is the value checked in onRequestPermissionsResult.
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (info != null && !StringUtil.isEmpty(info.getShare_qrcode())) {
            // A single LoadingDialog is created on first use and reused; downloadSuccess and
            // downloadFailed dismiss it.
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            dialog.loadingSoft();
            // The square share id is passed along with the QR code URL, and this activity receives
            // the result as the DownloadFileListener.
            DownloadFileManager.getInstance().downloadImage(this, info.getShare_qrcode(), info.getSquare_share_id(), this);
        }
    }

    @Override
    public void clickCopyLinkUrl(SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getShare_url())) {
            SpaceUtils.copyLink(this, info.getShare_url());
        }
    }

    @Override
    public void downloadSuccess(String filePath, boolean isVideo) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Success posts message 10001, whose handler shows a confirmation dialog with a fixed
        // string; the message text is not displayed.
        handler.obtainMessage(10001, "下载成功").sendToTarget();
    }

    @Override
    public void downloadFailed(String filePath, int errorCode, boolean isVideo) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Failure posts message 10002, whose handler shows msg.obj as a toast.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Handles three message codes: 10001 shows a dialog after a QR download, 10002 shows msg.obj
     * as a toast, and 10003, posted by downloadSquareCode, shows a dialog with another fixed
     * string. Exceptions raised while building the dialogs are caught and printed.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        String content = (String) msg.obj;
                        String mesg = getString(R.string.str_space_602);
                        CommonDialogNew2 dialog = new CommonDialogNew2.Builder(SquareMyShareActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(mesg)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .create();
                        dialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 10002: {
                    String content = (String) msg.obj;
                    SpaceUtils.showToast(SquareMyShareActivity.this, content);
                }
                break;
                case 10003: {
                    try {
                        String content = (String) msg.obj;
                        String mesg = getString(R.string.str_space_600);
                        CommonDialogNew2 dialog = new CommonDialogNew2.Builder(SquareMyShareActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(mesg)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .create();
                        dialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the value passed to PermissionTipsActivity.actionStart in
        // clickDownloadLinkCode.
        if (requestCode == 3) {
            try {
                // When the permission is granted, this repeats the checks and download from
                // clickDownloadLinkCode using the stored info; otherwise it shows a toast about
                // external storage.
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    if (info != null && !StringUtil.isEmpty(info.getShare_qrcode())) {
                        if (dialog == null) {
                            dialog = new LoadingDialog(this);
                        }
                        dialog.loadingSoft();
                        DownloadFileManager.getInstance().downloadImage(this, info.getShare_qrcode(), info.getSquare_share_id(), this);
                    }
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_modify_banner:
                // Opens the photo picker with isClip true and type 11; request code 10001 is
                // checked in onActivityResult and is separate from the handler's message code of
                // the same number.
                Intent it = new Intent(this, PhotoList2Activity.class);
                it.putExtra("isClip", true);
                it.putExtra("type", 11);
                startActivityForResult(it, 10001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the banner pick is handled, and an empty path is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            String path = data.getStringExtra("path");
            LogUtils.error("path:" + path);
            if (!StringUtil.isEmpty(path)) {
                uploadQiniuBanner(path);
            }
        }
    }

    /**
     * 上传七牛
     */
    private void uploadQiniuBanner(String path) {
        // The modify button stays disabled until the upload and save finish; it is enabled again
        // on upload error, network failure, timeout, or any server response to the save.
        tv_modify_banner.setEnabled(false);
        FileUploadQiniuUtil.getInstance(SquareMyShareActivity.this).uploadFile(new File(path), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
            @Override
            public void onSuccess(UploadResult uploadResult) {
                if (uploadResult != null) {
                    // The stored banner URL is the upload result's url with its key appended,
                    // which is then saved on the server by modifyBanner.
                    final String url = uploadResult.url + uploadResult.key;
                    modifyBanner(url);
                }
            }

            @Override
            public void onError() {
                tv_modify_banner.setEnabled(true);
            }
        }, new UpProgressHandler() {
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
     * 修改广场banner
     */
    private void modifyBanner(final String url) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareModifyBanner(this, uuid, url, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                tv_modify_banner.setEnabled(true);
                // On status 0 the header shows the new banner at once, without a reload; any other
                // status opens DialogNewActivity with the server message.
                if (data.getStatus() == 0) {
                    if (data != null) {
                        initBannerView(url);
                    }
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tv_modify_banner.setEnabled(true);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tv_modify_banner.setEnabled(true);
            }
        });
    }

    private void initBannerView(String bannerUrl) {
        // An empty URL leaves the current image, initially the square_banner_3 drawable set in
        // findViews, in place.
        if (!StringUtil.isEmpty(bannerUrl)) {
            int height = 600;
            // Requests a version of the image sized to the screen width and 600 in height through
            // getQiNiuAppointSizeUrl before loading it.
            String url = SpaceUtils.getQiNiuAppointSizeUrl(bannerUrl, 1, SpaceApplication.getInstance().screen_width, height, true);
            ImageLoader.getInstance().displayImage(url, image_banner, ImageUtils.getImageOption());
        }
    }

    private void ccSquareGetInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().ccSquareGetInfo(this, uuid, suid, new SpaceHttpHandler<SquareInfoDetail>(this) {
            @Override
            public void onGetDataSuccess(SquareInfoDetail data) {
                if (data != null) {
                    initBannerView(data.getBanner());
                }
            }
        });
    }

    private void initHeadDataView() {
        try {
            LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
            if (loginInfo != null) {
                // The avatar uses default_icon while loading, for an empty URL and on failure, is
                // cached in memory and on disk, respects EXIF orientation and is drawn with a
                // rounded-corner radius of 20.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20))
                        .build();
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image, options);
                tv_nick_name.setText(loginInfo.getName());
            }
        } catch (Exception ex) {
            // Any exception is printed, which leaves the header without an avatar and name instead
            // of ending the activity.
            ex.printStackTrace();
        }
    }

    private void initShareTotalViewData() {
        // The total from the last list response is formatted into the str_space_367 template, for
        // example total 11 fills its placeholder with "11".
        String my_lightspot_count = total + "";
        String string = String.format(getString(R.string.str_space_367), my_lightspot_count);
        tv_date.setText(string);
    }


    private void ccSquareiShareDelete(final SquareInfo info) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareiShareDelete(getContext(), uuid, info.getSquare_share_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除成功");
                    // A successful delete removes the item locally through deleteSquareShare
                    // instead of reloading the list.
                    deleteSquareShare(info);
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }
        });
    }

    public void deleteSquareShare(SquareInfo squareInfo) {
        if (list != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id()) && list != null && list.size() > 0) {
            for (SquareInfo bean : list) {
                if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id()) && bean != null && !StringUtil.isEmpty(bean.getSquare_item_id()) && bean.getSquare_item_id().equals(bean.getSquare_item_id())) {
                    list.remove(squareInfo);
                    break;
                }
            }
        }
        // The recycler is hidden only when list has no entries; the placeholder at index 0 counts
        // as an entry.
        if (list != null && list.size() > 0) {
            listview_circle.setVisibility(View.VISIBLE);
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        } else {
            listview_circle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in setListener.
        SquareUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void refreshSquare(int type, int position) {
        // Any refreshSquare event reloads the first page, including the one this activity sends
        // after receiving a package.
        refresh();
    }

    @Override
    public void modifySquareBanner(String banner) {
        // Banner changes broadcast by other screens are shown directly in the header.
        initBannerView(banner);
    }

    @Override
    public void refreshData(int position) {

    }

    @Override
    public void downloadSquareCode(SquareInfo squareInfo, int position) {
        this.info = info;
        // Posts message 10003, whose handler shows a dialog with a fixed string; the message text
        // itself is not displayed.
        handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
    }

    @Override
    public void clickReceive(int position, SquareInfo info) {

    }
}
