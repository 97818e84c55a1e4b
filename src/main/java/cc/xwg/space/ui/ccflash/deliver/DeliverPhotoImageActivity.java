/*
 * Shows a swipeable pager of photos taken from SpaceApplication's ccfalsh_photo_list, opening at
 * the index passed in the "position" extra. The user can act on the photo shown now: move it to
 * another album, delete it, set it as the album cover, or open crop and rotate screens. All page
 * views are inflated once up front, and paging repoints netPhoto through setDisContent. Every
 * server action and download reads netPhoto, so it must refer to the visible photo before a button
 * is used. Server calls go through SpaceClient with a SpaceHttpHandler callback, and download
 * callbacks become messages for the WeakRefHandler, which drives the progress popup and completion
 * dialog.
 */
package cc.xwg.space.ui.ccflash.deliver;

import android.content.Context;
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CCFlashAlBumOberver;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.observer.DownloaddataObserver;
import cc.xwg.space.observer.DownloaddataUserSubject;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.albumNew.ImageCutOutNewActivity;
import cc.xwg.space.ui.albumNew.ImageRotateActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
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
 * @description:投递照片查看
 *
 */
public class DeliverPhotoImageActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener, CCFlashAlBumOberver, ViewPager.OnPageChangeListener, DownloaddataObserver {
    /**
     * The photo on the visible page. setDisContent sets it, and the move, delete, mark, cover, tag
     * and download paths all read it. It stays null until a page is displayed, which happens only
     * when the photo list is non-empty.
     */
    private CCFlashNetPhoto netPhoto;

    private ViewMediaAdapter viewMediaAdapter;

    private LinearLayout layout_bottom;

    /**
     * Per onClick, textview1 opens the crop screen, textview2 the rotate screen, textview3 sets
     * the cover, textview4 asks to delete and textview5 opens the more-actions popup. The mark
     * methods also relabel textview3.
     */
    private TextView textview1, textview2, textview3, textview4, textview5, all_image_tv;

    private ViewPager view_image_vp;

    private LoadingDialog dialog;

    private PopupWindow popupWindow;

    private DisplayMetrics displayMetrics;
    private TextView tvImgDesc;
    private TextView tvToImgDetail;
    private TextView tvCenter;

    /**
     * Index of the visible page. It starts from the "position" intent extra and is updated in
     * onPageSelected.
     */
    protected int position = 0;
    /**
     * One inflated page view per photo, in the same order as imgs. The adapter hands these out by
     * index instead of inflating views on demand.
     */
    private List<View> disViews;

    private String ccid;

    /**
     * Refers to the same list object as SpaceApplication's ccfalsh_photo_list rather than a copy.
     * Its size fixes the page count, but page views are built from that size only once, in
     * initPagerData.
     */
    private List<CCFlashNetPhoto> imgs;
    /**
     * When non-null and non-empty, setDisContent passes its first two values to
     * getQiNiuAppointSizeUrl as the size arguments. While null, the raw thumbnail URL is used.
     */
    int[] widthHeight;

    /**
     * When non-empty and SpaceUtils reports cache status 1 for it, setDisContent looks for a
     * cached file of the photo in this album and shows that instead of the network URL.
     */
    protected String album_id;

    /**
     * Shows the same placeholder drawable while loading, for an empty URI and on failure, and
     * caches loaded images both in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true)
            .cacheOnDisk(true).build();
    /**
     * Bitmap from the last completed load of the three-argument displayImage. It is set back to
     * null whenever a new load starts.
     */
    private Bitmap bitmap;
    /**
     * Running sum of the values passed to progress(). It is divided by the photo's fsize to get a
     * percentage.
     */
    private long downloadTotalSize = 0;
    /**
     * Looks up the screen's views and makes the bottom action bar visible before listeners are
     * attached in setListener.
     */
    @Override
    protected void findViews() {
        tvImgDesc = (TextView) findViewById(R.id.tvImgDesc);
        tvToImgDetail = (TextView) findViewById(R.id.tvToImgDetail);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_bottom.setVisibility(View.VISIBLE);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);
        all_image_tv = (TextView) findViewById(R.id.all_image_tv);
        view_image_vp = (ViewPager) findViewById(R.id.view_image_vp);
        // Fills displayMetrics with the default display's size through the window manager.
        displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
        tvCenter = (TextView) findViewById(R.id.tvCenter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViewData();
    }

    /**
     * 初始化
     */
    private void initViewData() {
        // Reads ccid, the shared photo list and the start index from the intent and the
        // application object.
        Intent intent = getIntent();
        ccid = intent.getStringExtra("ccid");
        imgs=SpaceApplication.getInstance().ccfalsh_photo_list;
        // Defaults to the first photo when the extra is absent.
        position = intent.getIntExtra("position", 0);
        // Must run after imgs and position are assigned, because initPagerData sizes the pages
        // from imgs and opens the pager at position.
        initPagerData();

    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_photo_image;
    }

    /**
     * Hands the current netPhoto to PopupWindowUtil, so the popup describes whichever page is
     * visible at tap time.
     */
    public void onClickTitleMore(View view){
        PopupWindowUtil.getInstance().showImageDetailMorePop2(this, view, netPhoto);
    }
    public void onClickDelImg(View view) {
    }

    public void onClickToImgDetail(View view) {
    }

    /**
     * With no network it shows the failure dialog and returns. Otherwise it only closes any open
     * popup.
     */
    public void onClickEditImg(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dismissPop();
    }

    /**
     * Checks the network, closes popups and opens the album picker with request code 100.
     * onActivityResult then asks for confirmation and performs the move.
     */
    public void onClickMoveImg(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dismissPop();
        Intent intent = new Intent(this, AlbumListMoveActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("ccid", ccid);
        startActivityForResult(intent, 100);
    }

    /**
     * Closes the local popup when one exists, and also whatever popup PopupWindowUtil is currently
     * holding.
     */
    private void dismissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Acts only when resultCode is RESULT_OK. Code 100 carries the chosen target album and 102
     * carries tag text for the current photo. Other codes, including 9999 from the crop and rotate
     * screens, fall through without effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The picker returns the target album as a serializable "data" extra. The
                // confirmation dialog names it by title before any request is sent.
                final NetAlbumInfoNew album = (NetAlbumInfoNew) intent
                        .getSerializableExtra("data");
                new CommonDialogNew2.Builder(this)
                        .setContent("您确定移动图片到相册《" + album.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Move request: the login uuid, the id of the photo shown when the
                                // user confirms, and the target album id.
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication
                                        .getInstance().getLoginInfo().getUuid());
                                params.put("photo_ids", netPhoto.getPhoto_id());
                                params.put("target_album_id",
                                        album.getAlbum_id());
                                SpaceClient.getInstance().post(
                                        DeliverPhotoImageActivity.this,
                                        "https://photos.example/Api/Photo/move", params,
                                        new SpaceHttpHandler<BaseBean>(
                                                DeliverPhotoImageActivity.this, true) {
                                            @Override
                                            public void onGetDataSuccess(
                                                    BaseBean bean) {
                                                // Status 0 means success. A toast is shown, album
                                                // observers are told to refresh, and the photo's
                                                // local modify time is set to the current time
                                                // formatted by DateUtil.
                                                if (bean != null && bean.getStatus() == 0) {
                                                    SpaceUtils
                                                            .showToast(
                                                                    getApplicationContext(),
                                                                    "移动成功");
                                                    CCFlashAlbumUserSubject.getInstance()
                                                            .refreshAlbum();

                                                    String str_modify_at = DateUtil
                                                            .showTimeSimpleFormat(System
                                                                    .currentTimeMillis());
                                                    netPhoto.setModify_at(str_modify_at);
                                                } else {
                                                    // If bean is null, this branch shows the generic
                                                    // failure message.
                                                    if (bean != null && !StringUtil
                                                            .isEmpty(bean
                                                                    .getMessage())) {
                                                        DialogNewActivity
                                                                .actionStart(
                                                                        getApplicationContext(),
                                                                        bean.getMessage());
                                                    } else {
                                                        DialogNewActivity
                                                                .actionStart(
                                                                        getApplicationContext(),
                                                                        "移动失败");
                                                    }
                                                }
                                            }
                                        });

                            }
                        }).show();
            } else if (requestCode == 101) {
                String uri = intent.getStringExtra("data");
            } else if (requestCode == 102) {
                String tags = intent.getStringExtra("tags");
                // The "tags" text is stored on the current photo only when a photo is showing.
                if (netPhoto != null) {
                    netPhoto.setTag_name(tags);
                }
            }
        }
    }

    private void delIndexImg(int position) {
    }



    /**
     * Only request code 3 is handled. If permission is granted and the current photo has an id, a
     * download popup opens over the pager and the photo URL is downloaded under its file name,
     * with this activity as listener for progress and result. If refused, a toast points to the
     * storage setting. Exceptions on this path are caught and printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    if (netPhoto != null
                            && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {
                        PopupWindowUtil.getInstance().showDownloadPop(this, view_image_vp);
                        DownloadFileManager.getInstance().downloadImage(this,
                                netPhoto.getPhoto_url(),
                                netPhoto.getFilename(), this);
                    }
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers with both observer subjects, which onDestroy undoes, then wires the bottom bar,
     * the back icon and page changes to this activity.
     */
    @Override
    protected void setListener() {
        CCFlashAlbumUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        // Page changes arrive in onPageSelected, which moves netPhoto and the title to the new
        // page.
        view_image_vp.setOnPageChangeListener(this);
    }

    /**
     * Handles both the bottom bar and the more-actions popup, since showMoreMgrPop gives the popup
     * this activity as its click listener. Popup items close the popup before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview1:
                // Crop and rotate receive the current photo as the "photo" extra. Their request
                // code 9999 is not acted on in onActivityResult.
                startActivityForResult(new Intent(this, DeliverPhotoImageCutOutActivity.class).putExtra("photo", netPhoto), 9999);
                break;
            case R.id.textview2:
                startActivityForResult(new Intent(this, DeliverPhotoImageRotateActivity.class).putExtra("photo", netPhoto), 9999);
                break;
            case R.id.tvModifyTimestamp:
                break;
            case R.id.textview3:
                photoSetCover();
                break;
            case R.id.textview4:
                // Deletion needs confirmation first. The dialog cannot be dismissed by tapping
                // outside it, and deletePhotos runs from its confirm listener.
                new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deletePhotos();
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

                break;
            case R.id.textview5:
                showMoreMgrPop();
                break;
            case R.id.tvDelete:
                dismissPop();
                new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deletePhotos();
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
                break;
            case R.id.tvSetCover:
                dismissPop();
                photoSetCover();
                break;
            // Same move flow as onClickMoveImg, but without the network check: the picker opens
            // with code 100, and the result path confirms and posts the move.
            case R.id.tvMove:
                dismissPop();
                Intent intent = new Intent(this, AlbumListMoveActivity.class);
                intent.putExtra("isResult", true);
                intent.putExtra("ccid", ccid);
                startActivityForResult(intent, 100);
                break;
            case R.id.back_icon:
                finish();
                break;
            // The popup's crop and rotate items open ImageCutOutNewActivity and
            // ImageRotateActivity, while the bottom bar opens the Deliver variants. All of them
            // use request code 9999.
            case R.id.tvCut:
                dismissPop();
                startActivityForResult(new Intent(this, ImageCutOutNewActivity.class).putExtra("photo", netPhoto), 9999);
                break;
            case R.id.tvRotate:
                dismissPop();
                startActivityForResult(new Intent(this, ImageRotateActivity.class).putExtra("photo", netPhoto), 9999);
                break;
        }
    }



    /**
     * Anchors the more-actions popup to textview5 and passes this activity as its click handler,
     * so the popup's items come back through onClick.
     */
    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageMgrPop(this, textview5, this);
    }



    /**
     * 标星
     */
    private void markPhoto() {
        // Sends a mark request for the current photo with type 1 and its id under "_ids". On
        // status 0 it sets is_mark to 1, relabels textview3 and stamps the local modify time.
        // Otherwise it shows the server message or a fixed failure text.
        if (netPhoto != null
                && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance()
                    .getLoginInfo().getUuid());

            params.put("type", 1);
            params.put("_ids", netPhoto.getPhoto_id());
            SpaceClient.getInstance().post(
                    this,
                    "https://photos.example/Api/Mark/set",
                    params,
                    new SpaceHttpHandler<BaseBean>(
                            DeliverPhotoImageActivity.this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean bean) {
                            if (bean != null && bean.getStatus() == 0) {
                                netPhoto.setIs_mark(1);
                                textview3.setText("取消标星");
                                SpaceUtils.showToast(
                                        getApplicationContext(),
                                        "设置标星成功");
                                String str_modify_at = DateUtil
                                        .showTimeSimpleFormat(System
                                                .currentTimeMillis());
                                netPhoto.setModify_at(str_modify_at);
                            } else {
                                if (bean != null && !StringUtil.isEmpty(bean
                                        .getMessage())) {
                                    DialogNewActivity
                                            .actionStart(
                                                    getApplicationContext(),
                                                    bean.getMessage());
                                } else {
                                    DialogNewActivity
                                            .actionStart(
                                                    getApplicationContext(),
                                                    "设置标星失败");
                                }
                            }

                        }
                    });

        }
    }

    /**
     * 取消标星
     */
    private void markPhotoClear() {
        // Mirrors markPhoto against the cancel endpoint with the same parameters. On success
        // is_mark goes back to 0, textview3 returns to its plain label and the modify time is
        // stamped.
        if (netPhoto != null
                && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance()
                    .getLoginInfo().getUuid());

            params.put("type", 1);
            params.put("_ids", netPhoto.getPhoto_id());
            SpaceClient.getInstance().post(
                    this,
                    "https://photos.example/Api/Mark/cancel",
                    params,
                    new SpaceHttpHandler<BaseBean>(
                            DeliverPhotoImageActivity.this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean bean) {
                            if (bean != null && bean.getStatus() == 0) {
                                netPhoto.setIs_mark(0);
                                textview3.setText("标星");
                                SpaceUtils.showToast(
                                        getApplicationContext(),
                                        "清除标星成功");
                                String str_modify_at = DateUtil
                                        .showTimeSimpleFormat(System
                                                .currentTimeMillis());
                                netPhoto.setModify_at(str_modify_at);
                            } else {
                                if (bean != null && !StringUtil.isEmpty(bean
                                        .getMessage())) {
                                    DialogNewActivity
                                            .actionStart(
                                                    getApplicationContext(),
                                                    bean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(
                                            getApplicationContext(),
                                            "清除标星失败");
                                }
                            }

                        }
                    });
        }
    }

    /**
     * Inflates one page per photo before any adapter exists, so instantiateItem can index disViews
     * directly. With an empty list no view is built and no adapter is attached.
     */
    protected void initPagerData() {
        disViews = new ArrayList<View>();
        for (int i = 0; i < getItemViewCount(); i++) {
            View disView = LayoutInflater.from(this).inflate(
                    R.layout.view_media_image_item, null);
            disViews.add(disView);
        }
        if (disViews != null && disViews.size() > 0) {
            viewMediaAdapter = new ViewMediaAdapter();
            view_image_vp.setAdapter(viewMediaAdapter);
            // Keeps up to five pages on each side of the current one attached, so nearby pages are
            // not torn down while swiping.
            view_image_vp.setOffscreenPageLimit(5);
            // Jumps to the start index without animation. setDisContent is then called directly,
            // so the first photo loads and netPhoto is set without waiting for a page-change
            // event.
            view_image_vp.setCurrentItem(position, false);
            viewMediaAdapter.notifyDataSetChanged();
            setDisContent(position);
        }
    }

    /**
     * Serves the prebuilt views in disViews by index. Each view is also its own key object, which
     * isViewFromObject compares by identity.
     */
    class ViewMediaAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getItemViewCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view at that index and then the passed object. Both are the same view,
            // because instantiateItem returns disViews.get(position), so the second removeView
            // finds no such child and does nothing.
            if (disViews != null && disViews.size() > 0
                    && position < disViews.size())
                container.removeView(disViews.get(position));
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Adds the prebuilt view for this index. Views are reused rather than re-inflated, so
            // one must be removed in destroyItem before it can be added to the container again.
            View view = disViews.get(position);
            container.addView(view);
            return view;
        }
    }

    /**
     * 删除照片
     */
    private void deletePhotos() {
        // Posts the current photo id to the remove endpoint. On status 0 a toast shows, album
        // observers refresh and the activity finishes instead of updating the pager. Failure shows
        // the server message or a fixed text.
        if (netPhoto != null
                && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance()
                    .getLoginInfo().getUuid());
            params.put("photo_ids", netPhoto.getPhoto_id());
            SpaceClient
                    .getInstance()
                    .post(this,
                            "https://photos.example/Api/Photo/remove",
                            params,
                            new SpaceHttpHandler<BaseBean>(this,
                                    true) {

                                @Override
                                public void onGetDataSuccess(
                                        BaseBean bean) {
                                    if (bean != null
                                            && bean.getStatus() == 0) {
                                        SpaceUtils
                                                .showToast(
                                                        getApplicationContext(),
                                                        "删除照片成功");

                                        CCFlashAlbumUserSubject
                                                .getInstance()
                                                .refreshAlbum();
                                        finish();

                                    } else {
                                        if (bean != null && !StringUtil.isEmpty(bean
                                                .getMessage())) {
                                            DialogNewActivity
                                                    .actionStart(
                                                            getApplicationContext(),
                                                            bean.getMessage());
                                        } else {
                                            DialogNewActivity
                                                    .actionStart(
                                                            getApplicationContext(),
                                                            "删除照片失败");
                                        }
                                    }
                                }

                            });
        }
    }

    /**
     * Loads a URL into the view with the shared options, but all four listener callbacks are
     * empty. The three-argument overload is the one that drives the loading dialog and bitmap.
     */
    private void displayImage(PhotoView viewImage, String url) {
        ImageLoader.getInstance().displayImage(url, viewImage,
                displayImageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {


                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {


                    }

                    @Override
                    public void onLoadingComplete(String uri, View view,
                                                  Bitmap bmp) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {


                    }
                });
    }

    /**
     * 设为封面
     */
    private void photoSetCover() {
        // Asks the server to use the current photo as its album's thumbnail. On success only a
        // toast and an album refresh follow, since no field of netPhoto changes.
        if (netPhoto != null
                && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance()
                    .getLoginInfo().getUuid());
            params.put("photo_id", netPhoto.getPhoto_id());
            SpaceClient
                    .getInstance()
                    .post(this,
                            "https://photos.example/Api/Photo/set_album_thumb",
                            params,
                            new SpaceHttpHandler<BaseBean>(this,
                                    true) {

                                @Override
                                public void onGetDataSuccess(
                                        BaseBean bean) {
                                    if (bean != null
                                            && bean.getStatus() == 0) {
                                        SpaceUtils
                                                .showToast(
                                                        getApplicationContext(),
                                                        "设成封面成功");

                                        //刷新相册
                                        CCFlashAlbumUserSubject
                                                .getInstance()
                                                .refreshAlbum();
                                    } else {
                                        if (bean != null && !StringUtil.isEmpty(bean
                                                .getMessage())) {
                                            DialogNewActivity
                                                    .actionStart(
                                                            getApplicationContext(),
                                                            bean.getMessage());
                                        } else {
                                            DialogNewActivity
                                                    .actionStart(
                                                            getApplicationContext(),
                                                            "设成封面失败");
                                        }
                                    }
                                }

                            });
        }
    }

    /**
     * Closes the download popup, then posts message 10002 so the failure toast is shown from the
     * handler.
     */
    @Override
    public void downloadFailed(String url, int reason, boolean realReasonBySpace) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the new index and reloads that page, which also repoints netPhoto and the title at
     * the photo now shown.
     */
    @Override
    public void onPageSelected(int position) {
        this.position = position;
        setDisContent(position);
    }


    /**
     * Unregisters from both subjects that setListener registered with, and sets SpaceApplication's
     * photo_list to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCFlashAlbumUserSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
        SpaceApplication.getInstance().photo_list = null;
    }

    /**
     * Album observer callbacks are received here but have no effect on this screen.
     */
    @Override
    public void deleteAlbum(CCFlashAlbumBean bean) {

    }

    @Override
    public void refreshAlbum() {

    }

    @Override
    public void refreshPhoto(CCFlashNetPhoto photo) {

    }

    /**
     * Turns download callbacks into UI work. Message 10001 opens the completion dialog, 10002
     * shows the text in obj as a toast, 10004 moves the progress bar, and 10005 closes the popup.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Closes the progress popup and shows a one-button dialog built from string
                // resources. The confirm listener's own body is empty, and exceptions while
                // building the dialog are caught and printed.
                case 10001:
                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String content = getString(R.string.str_space_602);
                        new CommonDialogNew2.Builder(DeliverPhotoImageActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(content)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case 10002:
                    final String message = (String) msg.obj;
                    SpaceUtils.showToast(DeliverPhotoImageActivity.this, message);
                    break;
                case 10004:

                    // obj must be an Integer percent. At exactly 100 the popup is closed and the
                    // handler returns. Any other value moves the circular bar when it exists; for
                    // example, 512 of 1024 bytes arrives as 50 and sets the bar to 50.
                    int download_progress = (Integer) msg.obj;
                    if (download_progress == 100) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        return;
                    }
                    if (PopupWindowUtil.getInstance().mCircularProgressBar != null) {
                        PopupWindowUtil.getInstance().mCircularProgressBar.setProgress(download_progress);
                    }
                    break;
                case 10005:
                    // Closes the popup. downloadSuccess posts 10001 right after this message, and
                    // that one opens the completion dialog.
                    final String path = (String) msg.obj;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Uses the current photo's file name as the title. With an empty name the previous page's
     * title stays on screen.
     */
    private void initPhotoViewData() {
        if (!StringUtil.isEmpty(netPhoto.getFilename())) {
            tvCenter.setText(netPhoto.getFilename());
        }
    }

    protected int getPosition() {
        return position;
    }

    /**
     * Page count for both the adapter and initPagerData. It is 0 when the list is null or empty,
     * which makes initPagerData skip the adapter.
     */
    protected int getItemViewCount() {
        if (imgs != null && imgs.size()>0 ) {
            return imgs.size();
        } else {
            return 0;
        }
    }

    /**
     * Makes position the current photo: netPhoto and the title update first, then the display URL
     * is chosen. The thumbnail URL may be resized with widthHeight, swapped for a cached album
     * file, and is resized again to the screen width before loading.
     */
    protected void setDisContent(int position) {
        if (disViews==null||disViews.size()==0) return;
        // Each page layout holds a PhotoView with id view_image_iv, and position must fall within
        // disViews.
        PhotoView view_image_iv = (PhotoView) disViews.get(position).findViewById(R.id.view_image_iv);
        if (imgs != null && imgs.size()>0) {
            netPhoto=imgs.get(position);
            initPhotoViewData();
        }
        String url1;
        // With widthHeight set, the thumbnail URL goes through getQiNiuAppointSizeUrl with 0, the
        // two stored sizes and false. Otherwise it is used as is.
        if (widthHeight != null && widthHeight.length > 0) {
            url1 = ImageUtils.getQiNiuAppointSizeUrl(getImgUrl(position), 0, widthHeight[0], widthHeight[1], false);
        } else {
            url1 = getImgUrl(position);
        }
        boolean isLocal = false;
        // Prefer the locally cached album file when the album is cached
        if (!StringUtil.isEmpty(album_id) && SpaceUtils.getCacheStatus(album_id) == 1) {
            // The cached file is looked up by album id and by the URL built above, so a
            // widthHeight-resized URL leads to a different file than the raw thumbnail URL.
            File file = new FileCache(this).getAblumFile(album_id, url1);
            if (file != null && file.exists()) {
                url1 = file.getPath();
                isLocal = true;
            }
        }
        if (!StringUtil.isEmpty(url1)) {
            // The chosen URL, including a local path, goes through getQiNiuAppointSizeUrl again
            // with 2, SpaceApplication's screen width, 0 and true. An empty URL skips loading and
            // leaves the page's previous image.
            String url2 = ImageUtils.getQiNiuAppointSizeUrl(url1, 2, SpaceApplication.getInstance().screen_width,0, true);
            LogUtils.error("url2:" + url2);
            displayImage(view_image_iv, url2, isLocal);
        }
    }

    private void displayImage(PhotoView viewImage, String url, boolean isLocal) {
        if (isLocal) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, viewImage,
                displayImageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (dialog == null) {
                            dialog = new LoadingDialog(DeliverPhotoImageActivity.this);
                        }
                        dialog.loadingSoft();
                        bitmap = null;

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        if (null != dialog) {
                            dialog.dismissDialog();
                        }

                    }

                    @Override
                    public void onLoadingComplete(String uri, View view,
                                                  Bitmap bmp) {
                        if (null != dialog) {
                            dialog.dismissDialog();
                        }

                        // Only a completed load sets bitmap, so it stays null after a failed or
                        // cancelled load.
                        bitmap = bmp;

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (null != dialog)
                            dialog.dismissDialog();

                    }
                });
    }

    /**
     * @return The thumbnail url of the photo at the given position. <br>
     */
    protected String getImgUrl(int position) {
        if (imgs != null && imgs.size() > 0) {
            return imgs.get(position).getThumb_url();
        } else {
            return "";
        }

    }

    /**
     * Adds each reported value to the running total and converts it to a percent of the photo's
     * fsize string. For example, fsize "2000" and two reports of 500 give 1000 / 2000 * 100 = 50,
     * posted as message 10004. A non-numeric fsize makes parseLong throw; that is caught and
     * printed, so nothing is posted.
     */
    @Override
    public void progress(long totalSize) {
        try {
            downloadTotalSize += totalSize;
            if (netPhoto!=null&&!StringUtil.isEmpty(netPhoto.getFsize())) {
                int rate = (int) (downloadTotalSize * 1.0F / Long.parseLong(netPhoto.getFsize()) * 100.0F);
                LogUtils.error("download progress:" + rate);
                handler.obtainMessage(10004, rate
                ).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts 10005 and then 10001 to the same handler, so the popup is closed before the completion
     * dialog is built.
     */
    @Override
    public void downloadSuccess(String path) {
        handler.obtainMessage(10005, path
        ).sendToTarget();
        handler.obtainMessage(10001).sendToTarget();
    }

    /**
     * This overload is empty, so a download reported through it neither closes the popup nor opens
     * the dialog here.
     */
    @Override
    public void downloadSuccess(String path, boolean highPrecision) {

    }
}
