/*
 * Full-screen pager for a photo list handed over through the application singleton, with actions
 * to send, tag, star, download, move, delete, crop, rotate, retime or set as cover the photo on
 * screen. Startup reads the list and start index, inflates one page view per photo and binds the
 * starting page; each page change rebinds through setDisContent, which sets netPhoto, the field
 * every action reads. Server actions post the login uuid and, on status 0, update netPhoto and
 * notify AlbumUserSubject or RefreshUserSubject. As an AlbumObserver the activity writes modified
 * photos back into the list. Download callbacks drive the progress popup through WeakRefHandler
 * message codes.
 */
package cc.xwg.space.ui.albumNew;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.AlbumObserver;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.observer.DownloaddataObserver;
import cc.xwg.space.observer.DownloaddataUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetPhoto;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileCache;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片大图查看界面
 */
public class ViewImageNewActivity extends BaseActivity implements View.OnClickListener,
        DownloadFileManager.DownloadFileListener, AlbumObserver, ViewPager.OnPageChangeListener, DownloaddataObserver {


    private TextView tvImgDesc, tvToImgDetail;
    private LinearLayout layout_bottom;
    /**
     * Bottom-bar actions, by onClick: textview1 sends, textview2 edits tags, textview3 toggles the
     * star, textview4 downloads the original and textview5 opens the more-actions popup; tvCenter
     * shows the file name.
     */
    private TextView textview1, textview2, textview3, textview4, textview5, all_image_tv, tvCenter;

    private ViewPager view_image_vp;
    private ViewMediaAdapter viewMediaAdapter;
    private LoadingDialog dialog;
    private PopupWindow popupWindow;
    private DisplayMetrics displayMetrics;

    /**
     * Photo on the current page, set by setDisContent and modifyNetPhoto; it is null until the
     * first page is bound, so most actions check it first.
     */
    private NetPhoto netPhoto;
    /**
     * Same list object as SpaceApplication.photo_list, assigned by reference; modifyNetPhoto
     * replaces entries in it in place.
     */
    private List<NetPhoto> imgs;
    /**
     * One inflated page per photo, index for index with imgs; the adapter hands these same views
     * out rather than creating pages on demand.
     */
    private List<View> disViews;
    private String ccid;

    /**
     * Index of the page on screen: starts from the "position" extra (default 0), follows
     * onPageSelected, and picks the list entry that modifyNetPhoto replaces.
     */
    protected int position = 0;
    protected String album_id;
    private Bitmap bitmap;
    /**
     * When non-empty, holds a width then a height; setDisContent then reads both indices to
     * request a sized URL, so it needs at least two entries.
     */
    int[] widthHeight;



    /**
     * Message codes: 10001 shows the download-complete dialog, 10002 toasts the String in obj,
     * 10004 carries an Integer percent for the progress popup, and 10005 closes the popup.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Closes the download popup and shows a one-button dialog whose confirm listener
                // does nothing itself; any failure while building it is only logged.
                case 10001:
                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String filePath = (String) msg.obj;
                        String str = getString(R.string.str_space_602);
                        new CommonDialogNew2.Builder(ViewImageNewActivity.this)
                                .setTitle(ViewImageNewActivity.this.getString(R.string.str_space_81))
                                .setContent(str)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }

                                })
                                .create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 10002:
                    String msg1 = (String) msg.obj;
                    SpaceUtils.showToast(ViewImageNewActivity.this, msg1);

                    break;
                case 10004:
                    int progress = (Integer) msg.obj;
                    // 100 means the download finished, so the popup is closed; any lower value,
                    // for example 40, moves the circular bar if the popup has created one.
                    if (progress == 100) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    } else {
                        if (PopupWindowUtil.getInstance().mCircularProgressBar != null) {
                            PopupWindowUtil.getInstance().mCircularProgressBar.setProgress(progress);
                        }
                    }
                    break;
                case 10005:
                    String path = (String) msg.obj;
                    // downloadSuccess posts this before 10001, and a handler runs its messages in
                    // order, so the popup is closed before the dialog appears.
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * Every state (loading, empty URI, failure) shows the same placeholder, and images are cached
     * in memory and on disk, so a page shown again can come from cache.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_view_image_new;
    }

    @Override
    protected void findViews() {
        tvImgDesc = findViewById(R.id.tvImgDesc);
        tvToImgDetail = findViewById(R.id.tvToImgDetail);
        layout_bottom = findViewById(R.id.layout_bottom);
        // The bottom action bar is forced visible whatever the layout says.
        layout_bottom.setVisibility(View.VISIBLE);
        textview1 = findViewById(R.id.textview1);
        textview2 = findViewById(R.id.textview2);
        textview3 = findViewById(R.id.textview3);
        textview4 = findViewById(R.id.textview4);
        textview5 = findViewById(R.id.textview5);
        all_image_tv = findViewById(R.id.all_image_tv);
        view_image_vp = findViewById(R.id.view_image_vp);

        displayMetrics = new DisplayMetrics();

        // Fills displayMetrics from the default display of this window.
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        // The download action's label is set here in code.
        textview4.setText("下载原图");
        tvCenter = findViewById(R.id.tvCenter);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViewData();
    }

    /**
     * The list must be read before initPagerData, because the page count comes from imgs; with a
     * null or empty list no pages and no adapter are created.
     */
    private void initViewData() {
        Intent intent = getIntent();
        ccid = intent.getStringExtra("ccid");
        // The photo list comes through the application singleton, not the intent, so the launching
        // screen must set photo_list before starting this activity.
        imgs = SpaceApplication.getInstance().photo_list;
        position = intent.getIntExtra("position", 0);

        initPagerData();

    }

    public void onClickDelImg(View view) {

    }

    public void onClickTitleMore(View view) {
        // Opens the detail popup for the photo currently bound to the page.
        PopupWindowUtil.getInstance().showImageDetailMorePop(this, view, netPhoto);
    }

    public void onClickEditImg(View view) {

        // Without a network the error dialog activity is shown and nothing else happens; otherwise
        // only the open popups are closed.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),
                    getString(R.string.str_network_fail));

            return;
        }
        dismissPop();
    }

    public void onClickMoveImg(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),
                    getString(R.string.str_network_fail));

            return;
        }
        dismissPop();

        // Opens the album chooser for a result with request code 100; the chosen album is handled
        // in onActivityResult.
        Intent intent = new Intent(this, AlbumListMoveActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("ccid", ccid);
        startActivityForResult(intent, 100);
    }

    public void onClickToImgDetail(View view) {

    }

    /**
     * Closes both the locally held popup, if any, and the shared PopupWindowUtil popup; each popup
     * action calls this before acting.
     */
    private void dismissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with RESULT_OK are handled: 100 is the album chosen for a move,
        // 102 the edited tag string.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The album chooser returns the target album as a Serializable "data" extra, which
                // this branch reads without a null check.
                final NetAlbumInfoNew albumInfoNew = (NetAlbumInfoNew) data
                        .getSerializableExtra("data");
                String textContent = "您确定移动图片到相册《" + albumInfoNew.getTitle() + "》吗?";

                new CommonDialogNew2.Builder(this)
                        .setContent(textContent)
                        .setIsCouple(true)
                        .setOnConfirmListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // The move request sends the current photo id and the chosen album
                                // id; netPhoto is read when the user confirms, not when the result
                                // arrived.
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                                        .getUuid());
                                params.put("photo_ids", netPhoto.getPhoto_id());
                                params.put("target_album_id", albumInfoNew.getAlbum_id());
                                SpaceClient.getInstance().post(ViewImageNewActivity.this,
                                        "https://api.example/Api/Photo/move",
                                        params, new SpaceHttpHandler<BaseBean>(
                                                ViewImageNewActivity.this,
                                                true) {

                                            @Override
                                            public void onGetDataSuccess(BaseBean baseBean) {
                                                // Status 0 is success: other screens are told to
                                                // refresh, and the photo gets a new modify time
                                                // before being broadcast through AlbumUserSubject.
                                                if (baseBean != null && baseBean.getStatus() == 0) {
                                                    SpaceUtils.showToast(
                                                            getApplicationContext(), "移动成功");
                                                    RefreshUserSubject.getInstance().refreshData();

                                                    final String modify_at = DateUtil
                                                            .showTimeSimpleFormat(System
                                                                    .currentTimeMillis());
                                                    netPhoto.setModify_at(modify_at);
                                                    AlbumUserSubject.getInstance().modifyNetPhoto(
                                                            netPhoto);
                                                } else {
                                                    // Failure shows the server's message if it has one,
                                                    // else a generic move-failed text; every server
                                                    // action in this activity uses the same pattern.
                                                    if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                                        DialogNewActivity.actionStart(
                                                                getApplicationContext(),
                                                                baseBean.getMessage());

                                                    } else {
                                                        DialogNewActivity.actionStart(
                                                                getApplicationContext(), "移动失败");
                                                    }

                                                }
                                            }
                                        });

                            }
                        })
                        .show();
            } else if (requestCode == 101) {
                data.getStringExtra("data");

            } else if (requestCode == 102) {
                // The new tags are written only to the in-memory photo; the page is not rebound
                // here.
                String tags = data.getStringExtra("tags");

                if (netPhoto != null) {
                    netPhoto.setTag_name(tags);
                }
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Storage permission requested before downloading the original image
        if (requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {
                        PopupWindowUtil.getInstance().showDownloadPop(
                                ViewImageNewActivity.this, view_image_vp);
                        DownloadFileManager.getInstance().downloadImage(ViewImageNewActivity.this,
                                netPhoto.getPhoto_url(), netPhoto.getFilename(),
                                ViewImageNewActivity.this);
                    }

                } else {
                    SpaceUtils.showToast(
                            getApplicationContext(),
                            getString(
                                    R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void setListener() {
        // This activity is registered with both subjects here and unregistered in onDestroy; the
        // page listener is what keeps netPhoto in step with swiping.
        AlbumUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        view_image_vp.setOnPageChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textview1 && netPhoto != null) {
            List<String> imgPaths = new ArrayList<>();
            // The send button acts only when a photo is bound. imgPaths is
            // built but never passed to the send screen.
            imgPaths.add(netPhoto.getPhoto_url());

            // The send screen gets a package built from the photo id and file size.
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo(
                    "photo",
                    5,
                    "",
                    "",
                    netPhoto.getPhoto_id(),
                    netPhoto.getFsize(),
                    ""));

        }
        if (id == R.id.textview2) {
            // Tag editing starts only when the photo has an id, passing its current tags.
            if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {
                TagSelectActivity.actionStart(ViewImageNewActivity.this, 1,
                        netPhoto.getPhoto_id(), netPhoto.getTag_name(), true);
            }
        }
        if (id == R.id.textview3) {
            // A photo already marked (is_mark 1) has its star cleared; any other case goes to
            // markPhoto, which does nothing when there is no photo id.
            if (netPhoto != null && netPhoto.getIs_mark() == 1) {
                markPhotoClear();
            } else {
                markPhoto();
            }
        }
        if (id == R.id.textview4) {
            // Without write permission, the permission tips screen is shown with code 3 and the
            // download waits for onRequestPermissionsResult; with it, the download popup is
            // anchored to the clicked button.
            if (!PermissionUtils.isGranted(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(this, 3,
                        "");
                return;
            }
            if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {
                PopupWindowUtil.getInstance().showDownloadPop(ViewImageNewActivity.this, v);
                DownloadFileManager.getInstance().downloadImage(ViewImageNewActivity.this,
                        netPhoto.getPhoto_url(), netPhoto.getFilename(),
                        ViewImageNewActivity.this);
            }

        }
        if (id == R.id.textview5) {
            showMoreMgrPop();
        }
        if (id == R.id.tvDelete) {
            dismissPop();

            // Deletion needs confirmation, and the dialog cannot be dismissed by touching outside
            // it.
            new CommonDialogNew2.Builder(this)
                    .setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            deletePhotos();
                        }

                    })
                    .setContent("您确定删除吗？")
                    .setOutTouchDismiss(false)
                    .create().show();

        }
        if (id == R.id.tvSetCover) {
            dismissPop();
            photoSetCover();
        }
        if (id == R.id.tvMove) {
            dismissPop();

            Intent intent = new Intent(this, AlbumListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("ccid", ccid);
            startActivityForResult(intent, 100);
        }
        if (id == R.id.back_icon) {
            finish();

        }
        if (id == R.id.tvCut) {
            dismissPop();
            // Crop and rotate both take the current photo as an extra and use request code 9999.
            Intent intent = new Intent(this, ImageCutOutNewActivity.class);
            intent.putExtra("photo", netPhoto);
            startActivityForResult(intent, 9999);
        }
        if (id == R.id.tvRotate) {
            dismissPop();

            Intent intent = new Intent(this, ImageRotateActivity.class);
            intent.putExtra("photo", netPhoto);
            startActivityForResult(intent, 9999);
        }
        if (id == R.id.tvModifyTimestamp) {
            dismissPop();
            // The time-editing screen receives type 1 and the current photo id.
            CommonModifyTimeActivity.actionStart(this, 1, netPhoto.getPhoto_id());
        }

    }

    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageMgrPop(this, textview5, this);

    }

    private void markPhoto() {

        if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {

            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", netPhoto.getPhoto_id());
            SpaceClient.getInstance().post(ViewImageNewActivity.this,
                    "https://api.example/Api/Mark/set", params,
                    new SpaceHttpHandler<BaseBean>(ViewImageNewActivity.this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                netPhoto.setIs_mark(1);
                                textview3.setText("取消标星");
                                SpaceUtils.showToast(getApplicationContext(), "设置标星成功");

                                final String modify_at = DateUtil
                                        .showTimeSimpleFormat(System.currentTimeMillis());
                                netPhoto.setModify_at(modify_at);
                                AlbumUserSubject.getInstance().modifyNetPhoto(netPhoto);

                            } else {
                                if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(),
                                            baseBean.getMessage());

                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                                }

                            }
                        }
                    });
        }
    }

    private void markPhotoClear() {
        // Mirror of markPhoto using Mark/cancel: on success the flag returns to 0 and the button
        // reads as unstarred again.
        if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {

            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", netPhoto.getPhoto_id());
            SpaceClient.getInstance().post(ViewImageNewActivity.this,
                    "https://api.example/Api/Mark/cancel", params,
                    new SpaceHttpHandler<BaseBean>(ViewImageNewActivity.this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                netPhoto.setIs_mark(0);
                                textview3.setText("标星");
                                SpaceUtils.showToast(getApplicationContext(), "清除标星成功");

                                final String modify_at = DateUtil
                                        .showTimeSimpleFormat(System.currentTimeMillis());
                                netPhoto.setModify_at(modify_at);
                                AlbumUserSubject.getInstance().modifyNetPhoto(netPhoto);

                            } else {
                                if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(),
                                            baseBean.getMessage());

                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                                }

                            }
                        }
                    });
        }
    }

    protected void initPagerData() {
        // Every page view is inflated up front, one per photo, with no parent so the pager can
        // attach it later.
        disViews = new ArrayList<>();
        for (int i = 0; i < getItemViewCount(); i++) {
            final View view = LayoutInflater.from(this).inflate(
                    R.layout.view_media_image_item, null);
            disViews.add(view);
        }
        if (disViews != null && disViews.size() > 0) {
            viewMediaAdapter = new ViewMediaAdapter();
            view_image_vp.setAdapter(viewMediaAdapter);
            // Up to five pages on each side stay attached, so nearby pages keep their loaded image
            // while swiping.
            view_image_vp.setOffscreenPageLimit(5);
            view_image_vp.setCurrentItem(position, false);
            viewMediaAdapter.notifyDataSetChanged();
            // The starting page is bound directly here rather than through a page-change callback,
            // so the position extra must be a valid index into the list.
            setDisContent(position);
        }
    }

    class ViewMediaAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getItemViewCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = disViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The index check keeps an out-of-range position from reaching disViews.get.
            if (disViews != null && disViews.size() > 0 && position < disViews.size()) {
                container.removeView(disViews.get(position));
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    private void deletePhotos() {
        // On success both subjects are told to refresh and the viewer finishes, because the photo
        // it showed no longer exists.
        if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {

            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("photo_ids", netPhoto.getPhoto_id());

            SpaceClient.getInstance().post(ViewImageNewActivity.this, "https://api.example/Api/Photo/remove",
                    params, new SpaceHttpHandler<BaseBean>(ViewImageNewActivity.this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                SpaceUtils
                                        .showToast(getApplicationContext(), "删除照片成功");
                                AlbumUserSubject.getInstance().refreshAlbum();
                                RefreshUserSubject.getInstance().refreshData();
                                finish();
                            } else {
                                if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(),
                                            baseBean.getMessage());

                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(),
                                            "删除照片失败");
                                }

                            }
                        }
                    });

        }
    }

    private void displayImage(PhotoView photoView, String url) {
        // Loads a URL with the shared options; the callbacks here do nothing, unlike the
        // three-argument overload.
        ImageLoader.getInstance().displayImage(url, photoView, displayImageOptions,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }
                });
    }

    private void photoSetCover() {
        // Sends only the photo id; on success other screens refresh, and netPhoto is left
        // unchanged.
        if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {

            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("photo_id", netPhoto.getPhoto_id());

            SpaceClient.getInstance().post(ViewImageNewActivity.this,
                    "https://api.example/Api/Photo/set_album_thumb",
                    params, new SpaceHttpHandler<BaseBean>(ViewImageNewActivity.this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {

                                SpaceUtils.showToast(getApplicationContext(), "设成封面成功");
                                RefreshUserSubject.getInstance().refreshData();
                            } else {
                                if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(),
                                            baseBean.getMessage());

                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(),
                                            "设成封面失败");
                                }

                            }
                        }
                    });

        }
    }

    @Override
    public void downloadFailed(String url, int failType, boolean isNetWorkAvaliable) {
        // The popup is closed directly and the failure text goes through the handler as a 10002
        // toast.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();

    }

    @Override
    public void downloadSuccess(String filePath) {
        // Two messages queued in order: 10005 closes the popup, then 10001 shows the completion
        // dialog.
        handler.obtainMessage(10005, filePath).sendToTarget();
        handler.obtainMessage(10001).sendToTarget();
    }

    @Override
    public void downloadSuccess(String filePath, boolean isHaveStoragePermission) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops both subjects from calling into a finished activity, and the
        // shared list handed in by the caller is cleared.
        AlbumUserSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
        SpaceApplication.getInstance().photo_list = null;
    }

    private void delIndexImg(int index) {

    }

    @Override
    public void modifyNetPhoto(NetPhoto netPhoto) {
        // The modified photo replaces the entry at the current index, so it is taken to be the one
        // on screen; the labels and page image are then rebound.
        if (netPhoto != null) {
            this.netPhoto = netPhoto;
            imgs.set(position, netPhoto);
            initPhotoViewData();
            setDisContent(position);
        }

    }

    @Override
    public void refreshAlbum() {

    }

    private void initPhotoViewData() {
        // Needs a non-null netPhoto. The title changes only when the file name is non-empty, so
        // otherwise the previous page's name stays shown.
        if (netPhoto.getIs_mark() == 1) {
            textview3.setText("清除标星");
        } else {
            textview3.setText("标星");
        }
        if (!StringUtil.isEmpty(netPhoto.getFilename())) {
            tvCenter.setText(netPhoto.getFilename());
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void motifyAlbumName(String albumName) {

    }

    protected int getPosition() {
        return position;
    }

    protected int getItemViewCount() {
        // Returns 0 for a null or empty list, which leaves the pager without pages.
        if (imgs != null && imgs.size() > 0) {
            return imgs.size();

        } else {
            return 0;
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Each newly selected page becomes the current position and is bound, which moves netPhoto
        // to that photo.
        position = arg0;
        setDisContent(position);

    }

    protected void setDisContent(int position) {
        // Nothing is bound when no pages exist; otherwise position must index both disViews and
        // imgs.
        if (disViews == null || disViews.size() == 0) {
            return;
        }
        PhotoView photoView = (PhotoView) disViews.get(position).findViewById(R.id.view_image_iv);
        if (imgs != null && imgs.size() > 0) {
            netPhoto = imgs.get(position);
            initPhotoViewData();
        }

        String imgUrl = "";
        // The page uses the photo's thumb URL, sized through ImageUtils when widthHeight is set.
        if (widthHeight != null && widthHeight.length > 0) {
            imgUrl = getImgUrl(position);
            imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl,
                    0, widthHeight[0], widthHeight[1], false);
        } else {
            imgUrl = getImgUrl(position);
        }

        // Prefer the locally cached album file when the album is cached
        boolean loadLocalFIle = false;
        // The cache applies only when album_id is set and its cache status is 1; for example, if
        // the cached file for this URL exists, imgUrl becomes that file's path and loadLocalFIle
        // is true.
        if (!StringUtil.isEmpty(album_id)) {
            if (SpaceUtils.getCacheStatus(album_id) == 1) {
                FileCache fileCache = new FileCache(ViewImageNewActivity.this);
                File cacheFile = fileCache.getAblumFile(album_id, imgUrl);

                if (cacheFile != null && cacheFile.exists()) {
                    imgUrl = cacheFile.getPath();
                    loadLocalFIle = true;
                }
            }

        }
        if (!StringUtil.isEmpty(imgUrl)) {
            // The chosen URL or path is passed through ImageUtils with the screen width before
            // loading, and the result is logged.
            final String url2 = ImageUtils.getQiNiuAppointSizeUrl(imgUrl,
                    2, SpaceApplication.getInstance()
                            .screen_width, 0, true);
            LogUtils.error("url2:" + url2);

            displayImage(photoView, url2, loadLocalFIle);
        }
    }

    protected String getImgUrl(int position) {
        if (imgs != null && imgs.size() > 0) {
            // The page shows each photo's thumb field; the original is fetched only by the
            // download action.
            return imgs.get(position).getThumb();

        } else {
            return "";
        }
    }

    private void displayImage(PhotoView photoView, String url, boolean loadLocalFIle) {
        if (loadLocalFIle) {
            url = "file://" + url;
        }

        ImageLoader.getInstance().displayImage(url, photoView, displayImageOptions,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        // One loading dialog is created lazily and reused for every page; each
                        // load clears bitmap at start and stores the decoded image on completion.
                        if (dialog == null) {
                            dialog = new LoadingDialog(ViewImageNewActivity.this);
                        }
                        dialog.loadingSoft();
                        bitmap = null;
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }

                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                        bitmap = arg2;

                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }

                    }
                });
    }

    /**
     * Running total of bytes reported by progress callbacks.
     */
    private long downloadTotalSize = 0;


    @Override
    public void progress(long readBytes) {
        try {
            // Percent is total bytes over the photo's size string times 100, truncated to int:
            // 250000 bytes of a 1000000-byte file gives 25. A size that does not parse as a long
            // throws, and the exception is only logged.
            downloadTotalSize += readBytes;
            if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getFsize())) {
                int progress = (int) (downloadTotalSize * 1.0f / Long.parseLong(netPhoto.getFsize()) * 100f);
                LogUtils.error("download progress:" + progress);

                handler.obtainMessage(10004, progress).sendToTarget();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
