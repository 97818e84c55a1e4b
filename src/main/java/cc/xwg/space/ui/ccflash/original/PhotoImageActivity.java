/*
 * Shows a swipeable full-screen gallery of one album's network photos, taken from a list held on
 * SpaceApplication and opened at the position passed in the intent. One page view is inflated per
 * photo up front. Selecting a page runs setDisContent, which makes that photo the current
 * netPhoto, sets the title and loads a screen-width image URL into the page's PhotoView through
 * ImageLoader. Actions on the current photo (set cover, delete, move, mark, download) post
 * requests carrying the logged-in uuid, report results through toasts or dialogs, and call
 * refreshAlbum on the album subject after album-changing successes. Download callbacks are turned
 * into messages for the handler, which drives the progress popup; the activity registers with both
 * observer subjects in setListener and unregisters in onDestroy.
 */
package cc.xwg.space.ui.ccflash.original;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import cc.xwg.space.util.DownloadFileManager.DownloadFileListener;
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

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * @Description:时光相册网络画廊
 */
public class PhotoImageActivity extends BaseActivity implements
        OnClickListener, DownloadFileListener, CCFlashAlBumOberver,
        OnPageChangeListener, DownloaddataObserver {
    /**
     * Index of the page on screen. It starts from the "position" extra, onPageSelected updates it,
     * and refreshPhoto uses it to redraw the visible page.
     */
    protected int position = 0;
    protected String album_id;
    private String ccid;
    private ViewPager view_image_vp;// 列表切换的图片列表
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    /**
     * One inflated page per photo, indexed the same as imgs. The adapter hands out these stored
     * views instead of inflating on demand, so both lists must keep the same length and order.
     */
    private List<View> disViews;
    private ViewMediaAdapter viewMediaAdapter;
    /**
     * Photo of the selected page, set only in setDisContent. Every action (move, mark, delete,
     * cover, crop, rotate, download) reads it, so it stays null until the first setDisContent
     * call.
     */
    private CCFlashNetPhoto netPhoto;
    private TextView all_image_tv, tvToImgDetail, tvCenter;
    /**
     * Same list object as SpaceApplication's ccfalsh_photo_list, assigned by reference. The
     * imgs.set call in refreshPhoto therefore also changes the list seen through the application
     * object.
     */
    private List<CCFlashNetPhoto> imgs;
    private DisplayMetrics displayMetrics;
    private LoadingDialog dialog;
    /**
     * Bitmap of the most recent load. It is set to null when a load starts and holds the loaded
     * image once a load completes.
     */
    private Bitmap bitmap;
    private PopupWindow popupWindow;
    /**
     * When non-null and non-empty, setDisContent reads entries 0 and 1 as width and height for a
     * first resize of the URL, so any value stored here needs at least two entries.
     */
    int[] widthHeight;
    private LinearLayout layout_bottom;
    private TextView tvImgDesc;
    /**
     * Running byte total summed from progress callbacks. progress divides it by the photo's fsize
     * to get a percentage.
     */
    private long downloadTotalSize = 0;

    /**
     * Download callbacks post here instead of touching the UI themselves. Each message code
     * selects a popup, dialog or toast action on the current activity.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Carries an Integer percentage. 100 closes the download popup and returns early;
                // any other value moves the circular bar, e.g. 42 sets it to 42, and the null
                // check skips that when the popup has no bar.
                case 10004:
                    Integer progress = (Integer) msg.obj;
                    if (progress == 100) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        return;
                    }

                    if (PopupWindowUtil.getInstance().mCircularProgressBar != null) {
                        PopupWindowUtil.getInstance().mCircularProgressBar.setProgress(progress);
                    }
                    break;
                // Posted first by downloadSuccess. It closes the download popup.
                case 10005:
                    String path = (String) msg.obj;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                // Posted right after the success message. It closes the popup again, which covers
                // the case where only this message gets handled, then shows a one-button notice
                // whose confirm listener is empty, so the dialog only informs.
                case 10001:
                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();

                        String path2 = (String) msg.obj;
                        String tip = getString(R.string.str_space_602);
                        new CommonDialogNew2.Builder(PhotoImageActivity.this).setTitle(getString(R.string.str_space_81)).setContent(tip)
                                .setIsCouple(false).setOnConfirmListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }).create().show();
                    } catch (Exception e) {
                        // Any failure while building or showing the dialog is only logged, so a
                        // finishing activity does not crash here.
                        e.printStackTrace();
                    }
                    break;
                // Shows the String in obj as a toast. downloadFailed sends this with its failure
                // text.
                case 10002:
                    String data = (String) msg.obj;
                    SpaceUtils.showToast(PhotoImageActivity.this, data);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * The same placeholder drawable appears while loading, for an empty URI and on failure.
     * Results are cached in memory and on disk, so swiping back to a page can reuse the image.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true)
            .cacheOnDisk(true).build();

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_photo_image;
    }

    @Override
    protected void findViews() {
        // Looks up the views used later. All of these must exist in activity_photo_image or later
        // calls on them will fail.
        tvImgDesc = (TextView) findViewById(R.id.tvImgDesc);
        tvToImgDetail = (TextView) findViewById(R.id.tvToImgDetail);

        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        // The bottom action bar is forced visible whatever the layout default is.
        layout_bottom.setVisibility(View.VISIBLE);

        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);
        all_image_tv = (TextView) findViewById(R.id.all_image_tv);
        view_image_vp = (ViewPager) findViewById(R.id.view_image_vp);

        // Fills displayMetrics with the default display's size and density.
        displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        tvCenter = (TextView) findViewById(R.id.tvCenter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViewData();
    }

    /**
     * Reads the album ids and the shared photo list before initPagerData. The page count comes
     * from imgs, so this order has to stay.
     */
    private void initViewData() {
        Intent intent = getIntent();
        ccid = intent.getStringExtra("ccid");
        album_id = intent.getStringExtra("album_id");
        imgs = SpaceApplication.getInstance().ccfalsh_photo_list;
        // Defaults to 0. A value at or past the list size would make setDisContent's disViews.get
        // throw.
        position = intent.getIntExtra("position", 0);
        initPagerData();
    }

    /**
     * Opens the more popup for the current photo. If no page has been selected yet, netPhoto is
     * null when handed over.
     */
    public void onClickTitleMore(View view) {
        PopupWindowUtil.getInstance().showImageDetailMorePop2(PhotoImageActivity.this, view,
                netPhoto);
    }

    public void onClickDelImg(View view) {
    }

    public void onClickToImgDetail(View view) {
    }

    /**
     * 编辑
     */
    public void onClickEditImg(View view) {
        // Without a network connection an error dialog is shown and nothing else happens.
        boolean hasNetWork = NetworkUtils.hasNetWork(getApplicationContext());
        if (!hasNetWork) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        dismissPop();

    }

    /**
     * 移动
     */
    public void onClickMoveImg(View view) {
        // After the same network check, opens the album picker for a result with request code 100.
        // onActivityResult handles the chosen album.
        boolean hasNetWork = NetworkUtils.hasNetWork(getApplicationContext());
        if (!hasNetWork) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        dismissPop();

        Intent intent = new Intent(this, AlbumListMoveActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("ccid", ccid);
        startActivityForResult(intent, 100);

    }

    private void dismissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Handles only RESULT_OK returns. Code 100 carries the target album for a move, and code 102
     * carries new tags for the current photo. Cancelled results, including any from the 9999 crop
     * and rotate launches, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The picker returns the chosen album as a Serializable under "data". A
                // confirmation naming its title comes before any request.
                final NetAlbumInfoNew albumInfoNew = (NetAlbumInfoNew) data
                        .getSerializableExtra("data");
                new CommonDialogNew2.Builder(PhotoImageActivity.this)
                        .setContent(
                                "您确定移动图片到相册《"
                                        + albumInfoNew.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is built inside the confirm callback, so declining
                                // the dialog sends nothing. The move targets the photo in netPhoto
                                // at the moment of confirmation.
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                params.put("photo_ids",
                                        netPhoto.getPhoto_id());
                                params.put("target_album_id",
                                        albumInfoNew.getAlbum_id());
                                SpaceClient.getInstance().post(
                                        PhotoImageActivity.this,
                                        "https://photos.example/Api/Photo/move", params,
                                        new SpaceHttpHandler<BaseBean>(
                                                PhotoImageActivity.this, true) {
                                            @Override
                                            public void onGetDataSuccess(
                                                    BaseBean data) {
                                                // Status 0 is success. Album observers are told to
                                                // reload, and the photo's modify time is stamped
                                                // locally with the current time.
                                                if (data != null
                                                        && data.getStatus() == 0) {
                                                    SpaceUtils
                                                            .showToast(
                                                                    getApplicationContext(),
                                                                    "移动成功");

                                                    CCFlashAlbumUserSubject
                                                            .getInstance().refreshAlbum();

                                                    String timeStr = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
                                                    netPhoto.setModify_at(timeStr);
                                                } else {
                                                    // A non-empty server message is preferred; otherwise
                                                    // the fixed failure text is shown.
                                                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                                                    } else {
                                                        DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                                    }
                                                }
                                            }
                                        });
                            }
                        }).show();
            } else if (requestCode == 101) {
                String descStr = data.getStringExtra("data");

            } else if (requestCode == 102) {
                String tag = data.getStringExtra("tags");
                // Tags are copied onto the current photo only when one is selected.
                if (netPhoto != null) {
                    netPhoto.setTag_name(tag);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 continues the download once storage permission is granted. A denial shows
        // the storage-settings toast instead.
        if (requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    // A photo id is required. The popup is shown before the download starts, so
                    // progress messages find a bar to update.
                    if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getPhoto_id())) {
                        PopupWindowUtil.getInstance().showDownloadPop(PhotoImageActivity.this, view_image_vp);
                        // This activity is passed as the DownloadFileListener, so progress,
                        // downloadSuccess and downloadFailed below receive the callbacks.
                        DownloadFileManager.getInstance().downloadImage(this, netPhoto.getPhoto_url(),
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

    @Override
    protected void setListener() {
        // Registers with both observer subjects. onDestroy unregisters from both, and these two
        // calls must stay paired.
        CCFlashAlbumUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        // Page changes reach onPageSelected, which keeps position and netPhoto in step with the
        // pager.
        view_image_vp.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the bottom-bar buttons and the items of the more popup, because
        // showMoreMgrPop passes this as the popup's listener. Popup branches call dismissPop
        // first, while bar branches act directly.
        if (v.getId() == R.id.textview1) {
            // 裁剪
            startActivityForResult(
                    new Intent(this, PhotoImageCutOutNewActivity.class).putExtra("photo", netPhoto), 9999);
        } else if (v.getId() == R.id.textview2) {
            // 旋转
            startActivityForResult(
                    new Intent(this, ImageRotateActivity.class).putExtra("photo", netPhoto), 9999);
        } else if (v.getId() == R.id.tvModifyTimestamp) {
            // 时间

        } else if (v.getId() == R.id.textview3) {
            // The third bar button sets the current photo as album cover right away, without a
            // confirmation.
            photoSetCover();
        } else if (v.getId() == R.id.textview4) {

            // Deletion needs a confirmation, and a touch outside the dialog does not dismiss it.
            // Only the confirm button runs deletePhotos.
            new CommonDialogNew2.Builder(PhotoImageActivity.this)
                    .setOnConfirmListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletePhotos();
                                }
                            }
                    ).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

        } else if (v.getId() == R.id.textview5) {
            // 更多
            showMoreMgrPop();
        } else if (v.getId() == R.id.tvDelete) {
            // 删除
            dismissPop();

            // Same confirmation as the bar button, but the popup is closed first so it does not
            // stay over the dialog.
            new CommonDialogNew2.Builder(PhotoImageActivity.this)
                    .setOnConfirmListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletePhotos();
                                }
                            }
                    ).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

        } else if (v.getId() == R.id.tvSetCover) {
            // 设封面
            dismissPop();
            photoSetCover();
        } else if (v.getId() == R.id.tvMove) {
            // 移动
            dismissPop();
            // Same album-picker launch as onClickMoveImg, minus the network check. The result
            // comes back under request code 100.
            Intent intent = new Intent(this, AlbumListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("ccid", ccid);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.back_icon) {
            finish();
        } else if (v.getId() == R.id.tvCut) {
            // 裁剪
            dismissPop();
            // Crop and rotate pass the current photo as the "photo" extra and use request code
            // 9999.
            startActivityForResult(new Intent(this, ImageCutOutNewActivity.class)
                    .putExtra("photo", netPhoto), 9999);
        } else if (v.getId() == R.id.tvRotate) {
            // 旋转
            dismissPop();
            startActivityForResult(new Intent(this, ImageRotateActivity.class)
                    .putExtra("photo", netPhoto), 9999);
        } else if (v.getId() == R.id.tvModifyTimestamp) {
            // 时间
            dismissPop();
        }
    }

    /**
     * Anchors the popup on the fifth bar button and gives it this activity as listener, which
     * routes item clicks to onClick.
     */
    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageMgrPop(PhotoImageActivity.this, textview5, this);
    }

    /**
     * Stars the current photo with type 1 and its id as "_ids". On status 0 it sets is_mark to 1,
     * relabels the third button and stamps the modify time locally.
     */
    private void markPhoto() {
        if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", netPhoto.getPhoto_id());
        SpaceClient.getInstance().post(PhotoImageActivity.this, "https://photos.example/Api/Mark/set",
                params, new SpaceHttpHandler<BaseBean>(PhotoImageActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (data != null && data.getStatus() == 0) {
                            netPhoto.setIs_mark(1);
                            textview3.setText("取消标星");
                            SpaceUtils.showToast(getApplicationContext(), "设置标星成功");

                            String timeStr = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
                            netPhoto.setModify_at(timeStr);
                        } else {
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                            }
                        }
                    }
                });
    }

    /**
     * Mirror of markPhoto that calls the cancel endpoint. On success it sets is_mark to 0 and
     * restores the star label.
     */
    private void markPhotoClear() {
        if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", netPhoto.getPhoto_id());
        SpaceClient.getInstance().post(PhotoImageActivity.this, "https://photos.example/Api/Mark/cancel",
                params, new SpaceHttpHandler<BaseBean>(PhotoImageActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (data != null && data.getStatus() == 0) {
                            netPhoto.setIs_mark(0);
                            textview3.setText("标星");
                            SpaceUtils.showToast(getApplicationContext(), "清除标星成功");

                            String timeStr = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
                            netPhoto.setModify_at(timeStr);
                        } else {
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                            }
                        }
                    }
                });
    }

    protected void initPagerData() {
        // One page view is inflated per photo, with no parent. For an empty or missing list
        // nothing is inflated and no adapter is set.
        disViews = new ArrayList<View>();
        for (int i = 0; i < getItemViewCount(); i++) {
            View disView = LayoutInflater.from(this).inflate(
                    R.layout.view_media_image_item, null);
            disViews.add(disView);
        }
        if (disViews != null && disViews.size() > 0) {
            viewMediaAdapter = new ViewMediaAdapter();
            view_image_vp.setAdapter(viewMediaAdapter);
            // Keeps up to five pages on each side of the current one attached, so nearby pages
            // stay loaded while swiping.
            view_image_vp.setOffscreenPageLimit(5);
            // Jumps without animation to the start position. setDisContent is then called
            // directly, so the first page is drawn and netPhoto is set even when no page-change
            // callback fires for it.
            view_image_vp.setCurrentItem(position, false);
            viewMediaAdapter.notifyDataSetChanged();
            setDisContent(position);
        }
    }

    /**
     * Serves the pre-inflated pages by index. A page counts as matching its key object only when
     * the two are the same reference.
     */
    class ViewMediaAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getItemViewCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for this index to the pager. Each index always maps to the same
            // view.
            View view = disViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The stored view is removed only when the index is within disViews, and the view the
            // pager passed in is then removed as well.
            if (disViews != null && disViews.size() > 0
                    && position < disViews.size()) {
                View view = disViews.get(position);
                container.removeView(view);
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void deletePhotos() {

        // Deletes the current photo on the server. With no selected photo or an empty id it
        // returns without a request.
        if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("photo_id", netPhoto.getPhoto_id());
        SpaceClient.getInstance().post(PhotoImageActivity.this,
                "https://photos.example/Api24/CcfsAlbum/delete_album_photo",
                params,
                new SpaceHttpHandler<BaseBean>(PhotoImageActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        // On status 0 the album observers reload, the locally stored copy for this
                        // photo URL is removed through SpaceUtils, and the gallery closes. An
                        // exception in these steps is logged, and finish is skipped if it comes
                        // first.
                        if (data != null && data.getStatus() == 0) {
                            try {
                                SpaceUtils.showToast(getApplicationContext(), "删除照片成功");
                                CCFlashAlbumUserSubject.getInstance().refreshAlbum();

                                SpaceUtils.deleleteCCFlashMedias(PhotoImageActivity.this, netPhoto.getPhoto_url());
                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "删除照片失败");
                            }
                        }
                    }
                });
    }

    /**
     * Loads a URL into a PhotoView with the shared options. All four listener callbacks are empty,
     * so no loading dialog appears and bitmap is left unchanged.
     */
    private void displayImage(PhotoView photoView, String url) {
        ImageLoader.getInstance().displayImage(url, photoView, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void photoSetCover() {
        // Sets the current photo as thumbnail of the album whose id came in through the intent. On
        // status 0 only the album observers are refreshed; nothing on this screen changes.
        if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("album_id", album_id);
        params.put("photo_id", netPhoto.getPhoto_id());
        SpaceClient.getInstance().post(PhotoImageActivity.this,
                "https://photos.example/Api24/CcfsAlbum/set_album_thumb",
                params,
                new SpaceHttpHandler<BaseBean>(PhotoImageActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "设成封面成功");
                            CCFlashAlbumUserSubject.getInstance().refreshAlbum();
                        } else {
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "设成封面失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void downloadFailed(String url, int errorCode, boolean canRetry) {
        // Closes the popup right away, then posts the failure text for the handler to show as a
        // toast.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the subjects from calling back into a destroyed activity.
        CCFlashAlbumUserSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);

        // Clears SpaceApplication's photo_list field. The list this screen reads,
        // ccfalsh_photo_list, is left in place.
        SpaceApplication.getInstance().photo_list = null;
    }

    /**
     * Needs netPhoto to be set. The title changes only for a non-empty filename, so a photo
     * without one keeps the previous page's title.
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
     * Returns 0 for a null or empty list, which gives the adapter no pages and keeps initPagerData
     * from building one.
     */
    protected int getItemViewCount() {
        return imgs != null && imgs.size() > 0 ? imgs.size() : 0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Stores the new index before redrawing, so later refreshPhoto calls redraw the right page.
     */
    @Override
    public void onPageSelected(int pos) {
        position = pos;
        setDisContent(pos);
    }

    /**
     * Makes pos the current photo and loads its image into that page's PhotoView. pos must be a
     * valid index into both disViews and imgs.
     */
    protected void setDisContent(int pos) {
        if (disViews == null || disViews.size() == 0) {
            return;
        }
        View disView = disViews.get(pos);
        PhotoView view_image_iv = (PhotoView) disView
                .findViewById(R.id.view_image_iv);

        if (imgs != null && imgs.size() > 0) {
            netPhoto = imgs.get(pos);
            initPhotoViewData();
        }

        String url = "";
        // With a usable widthHeight, the raw URL first goes through the ImageUtils sizing call
        // with mode 0 and those two sizes; otherwise the raw photo URL is used.
        if (widthHeight != null && widthHeight.length > 0) {
            url = getImgUrl(pos);
            url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, widthHeight[0], widthHeight[1], false);
        } else {
            url = getImgUrl(pos);
        }

        // An empty URL skips loading, so the page keeps whatever it showed. Otherwise the URL is
        // passed again through the sizing call with mode 2, the screen width, height 0 and the
        // flag true. For example, a raw URL u gives url2 = sizing(u, 2, screen_width, 0, true).
        if (!StringUtil.isEmpty(url)) {
            String url2 = ImageUtils.getQiNiuAppointSizeUrl(url, 2,
                    SpaceApplication.getInstance().screen_width, 0, true);
            LogUtils.error("url2:" + url2);
            // Passes false for isSd because these are network URLs that need no file prefix.
            displayImage(view_image_iv, url2, false);
        }
    }

    /**
     * Returns the photo URL at pos, or an empty string when the list is null or empty.
     */
    protected String getImgUrl(int pos) {
        return imgs != null && imgs.size() > 0 ? imgs.get(pos).getPhoto_url() : "";
    }

    private void displayImage(PhotoView view_image_iv, String url, boolean isSd) {
        if (isSd) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, view_image_iv,
                displayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // One LoadingDialog is created lazily and reused for every later load. It
                        // is shown when loading starts and dismissed when loading fails, completes
                        // or is cancelled.
                        if (dialog == null) {
                            dialog = new LoadingDialog(PhotoImageActivity.this);
                        }
                        dialog.loadingSoft();

                        // Clears the previous page's bitmap so a stale image is never kept while
                        // the new one loads.
                        bitmap = null;
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                        bitmap = loadedImage;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                    }
                });
    }

    @Override
    public void progress(long current) {
        try {
            // current is added to the running total, so each call is treated as the bytes received
            // since the previous call.
            downloadTotalSize += current;

            if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getFsize())) {
                // 1f makes the division floating point, because long division would give 0 until
                // the download finished. With an fsize of "200000" and totals of 50000 and then
                // 100000, the sent progress is 25 and then 50. A non-numeric fsize throws inside
                // the try and is only logged.
                float p = 1f * downloadTotalSize / Long.parseLong(netPhoto.getFsize()) * 100;
                int progress = (int) p;

                LogUtils.error("download progress:" + progress);

                // The handler applies the value to the popup bar and closes the popup when it
                // reaches exactly 100.
                handler.obtainMessage(10004, progress)
                        .sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void downloadSuccess(String path, boolean isSuccess40) {

    }

    /**
     * Posts two messages in order. The first closes the progress popup; the second closes it again
     * and shows the finished-download notice.
     */
    @Override
    public void downloadSuccess(String path) {
        handler.obtainMessage(10005, path).sendToTarget();
        handler.obtainMessage(10001).sendToTarget();
    }

    @Override
    public void deleteAlbum(CCFlashAlbumBean pInfo) {

    }

    @Override
    public void refreshAlbum() {
    }

    /**
     * Replaces the first list entry whose photo_id equals the updated photo's id. A photo with no
     * id is ignored.
     */
    @Override
    public void refreshPhoto(CCFlashNetPhoto photo) {
        try {
            if (photo != null && !StringUtil.isEmpty(photo.getPhoto_id())) {
                if (imgs != null && imgs.size() > 0) {
                    for (int i = 0; i < imgs.size(); i++) {
                        CCFlashNetPhoto photo2 = imgs.get(i);
                        if (photo2 != null && !StringUtil.isEmpty(photo2.getPhoto_id())) {
                            if (photo2.getPhoto_id().equals(photo.getPhoto_id())) {
                                imgs.set(i, photo);
                                break;
                            }
                        }
                    }

                    // Redraws the current page after the loop, whether or not a matching entry was
                    // found, so an edit to the visible photo shows at once. Any exception is
                    // logged.
                    setDisContent(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delIndexImg(int pos) {

    }
}
