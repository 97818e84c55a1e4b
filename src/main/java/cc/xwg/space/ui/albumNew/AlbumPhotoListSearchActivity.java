/*
 * Shows a grid of photo search results filtered by tag, a year-month timestamp and a marked flag,
 * and lets the user act on a selection of them. The grid starts from the application-wide photo
 * list. getDateList posts the filters and replaces or appends to that same list whenever a filter
 * changes or an observer reports a publish or album change. A long press switches to selection
 * mode, and the selected photo ids are joined into the comma-separated ids field, which the send,
 * tag, delete, mark, move, modify-time and download actions read. Picker screens report back
 * through onActivityResult by request code. Download callbacks post messages to a handler that
 * updates the progress popup and shows the finish dialog.
 */
package cc.xwg.space.ui.albumNew;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.AlbumObserver;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.observer.DownloaddataObserver;
import cc.xwg.space.observer.DownloaddataUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.HttpNetPhotoListResult;
import cc.xwg.space.ui.netalbum.NetPhoto;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AlbumPhotoListSearchActivity extends PBaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener, AlbumObserver,
        DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener,
        DownloaddataObserver {

    private GridView sgvPhotoList;

    private TextView title;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;

    private TextView tv_tag, tv_timestamp,tv_result;

    private TextView textview1, textview2, textview3, textview4, textview5;

    private LoadingDialog dialog;

    /**
     * Request modes read by getDateList. MODE_INIT is the only mode that passes true as the
     * handler's flag, MODE_LOADMORE appends results, and any other mode clears and replaces the
     * list.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Starts at 0, which is MODE_INIT. Only loadMore assigns it, and refresh and the filter
     * changes keep whatever value was set last.
     */
    private int mode;
    private int pageIndex = 0;
    private int pageCount = 20;
    /**
     * Total match count reported by the server, compared with the loaded size in hasMore.
     */
    private int dataCount;

    public AlbumPhotoListNew2Adapter adapter;
    /**
     * initData replaces this with the application's photo_list field, so the adapter, this
     * activity and that shared list all hold the same ArrayList, and clearing or appending here
     * changes what other screens see in photo_list.
     */
    private ArrayList<NetPhoto> datas = new ArrayList<NetPhoto>();

    private String key_from;

    // <ImageID,Boolean>
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
    private TextView tvCache;
    /**
     * Set to 1 when cachePhotos has nothing to work with, and to 0 when the cancel-cache dialog is
     * confirmed.
     */
    private int cacheStatus;
    private boolean iscache = true;

    /**
     * Selected photo ids joined with commas, for example "7,9,12", built in longClick and reset to
     * "" by resetSelectView. Every action that needs a selection checks it with StringUtil.isEmpty
     * first.
     */
    private String ids;
    private CheckBox ck_marked;
    /**
     * Sent to the search as the string "true" or "false" in the marked parameter.
     */
    private boolean ismark = false;

    /**
     * Year-month string built by SpaceUtils.getYearMonthstr from the picked date, sent as the
     * search's timestamp parameter and shown in tv_timestamp.
     */
    private String timestamp;
    private String tags;

    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1, layout_default;

    /**
     * Last picked year and month. 0 means nothing has been picked yet. month is 1-based, matching
     * what clickDate hands to the picker.
     */
    private int year, month;

    /**
     * Starts the search screen with its initial filters. initData reads them back under the same
     * extra keys "timestamp", "tag" and "is_mark".
     */
    public static void actionStart(Context context, String timestamp,
            String tag, boolean isMark) {
        Intent it = new Intent(context, AlbumPhotoListSearchActivity.class);
        it.putExtra("timestamp", timestamp);
        it.putExtra("tag", tag);
        it.putExtra("is_mark", isMark);
        context.startActivity(it);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_photo_list_3;
    }

    @Override
    protected void findViews() {
        findTitleView();
        sgvPhotoList = (GridView) findViewById(R.id.sgvPhotoList);
        title = (TextView) findViewById(R.id.title);
        images_sum = (TextView) findViewById(R.id.images_sum);
        images_fsize = (TextView) findViewById(R.id.images_fsize);
        media_time = (TextView) findViewById(R.id.media_time);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tv_result = (TextView) findViewById(R.id.tv_result);

        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);

        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
        layout_default = (LinearLayout) findViewById(R.id.layout_default);

        ck_marked = (CheckBox) findViewById(R.id.ck_marked);
        

    }

    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();
       

    }

    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        tv_timestamp.setOnClickListener(this);
        

        // Toggling the marked box reruns the search at once with the new flag. mode is not
        // touched, so the results replace the list unless loadMore set MODE_LOADMORE earlier.
        ck_marked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ismark = isChecked;
                getDateList();

            }
        });
        // These two subjects are registered here and AlbumUserSubject in initData. All three are
        // unregistered in onDestroy, so a registration added elsewhere needs a matching removal
        // there.
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any exception during setup is printed and the remaining steps are skipped, leaving later
        // fields such as ismark or the adapter at their defaults.
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));

            // Screen width at index 0 and height at index 1, used by cachePhotos as the target
            // size for each image URL.
            widthHeight = DensityUitl.getDisplayWidthHeight();

            AlbumUserSubject.getInstance().registerDataSubject(this);
            key_from = getIntent().getStringExtra("key_from");
            // The grid shows this shared list before any search has run, and the adapter is built
            // on the same reference.
            datas = SpaceApplication.getInstance().photo_list;
            timestamp = getIntent().getStringExtra("timestamp");
            tags = getIntent().getStringExtra("tag");

            ismark = getIntent().getBooleanExtra("is_mark", false);
            adapter = new AlbumPhotoListNew2Adapter(this, datas, 0, this);
            sgvPhotoList.setAdapter(adapter);

            // The result label is formatted from str_space_37 with the count as a string. A null
            // or empty list shows "0".
            if (datas != null && datas.size() > 0) {
                String images_count3 = String.format(
                        getString(R.string.str_space_37), datas.size() + "");
                tv_result.setText(images_count3);
            }else{
                String images_count3 = String.format(
                        getString(R.string.str_space_37), "0");
                tv_result.setText(images_count3);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void initCacheData() {

    }

    /**
     * Reruns the search with the current filters and leaves mode unchanged.
     */
    private void refresh() {
        getDateList();

    }

    /**
     * Switching to MODE_LOADMORE makes the next success append rather than clear the shared list.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        getDateList();
    }

    /**
     * Searches photos by tags, timestamp and mark state.
     */
    private void getDateList() {

        // Every search sends all four parameters together, so changing one filter keeps the others
        // as they were last set.
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        params.add("tags", tags);
        params.add("timestamp", timestamp);
        params.add("marked", ismark + "");

        // The handler's flag is true only while mode is MODE_INIT.
        SpaceClient.getInstance().post(this,
                "https://i.photobox.example/Api/Photo/search",
                params,
                new SpaceHttpHandler<HttpNetPhotoListResult>(this, mode == MODE_INIT) {
                    @Override
                    public void onGetDataSuccess(HttpNetPhotoListResult data) {
                        // total is stored before the null check on data.
                        dataCount = data.total;

                        // A successful response hides the default layout and shows the grid, even
                        // when the result list is empty.
                        layout_default.setVisibility(View.GONE);
                        sgvPhotoList.setVisibility(View.VISIBLE);

                        if (data != null) {

                            // Append path: items are added as received, without setting
                            // NetPhoto_id, and the result label is left unchanged.
                            if (mode == MODE_LOADMORE) {
                                if (data.list != null && data.list.size() > 0) {
                                    ArrayList<NetPhoto> items = new ArrayList<NetPhoto>();
                                    for (NetPhoto item : data.list) {
                                        items.add(item);
                                    }

                                    datas.addAll(items);
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // Replace path: the shared list is cleared first, so an empty
                                // response leaves the grid empty and the label at 0.
                                datas.clear();
                                if (data.list != null && data.list.size() > 0) {

                                    String images_count3 = String.format(
                                            getString(R.string.str_space_37),
                                            data.list.size() + "");
                                    tv_result.setText(images_count3);

                                    ArrayList<NetPhoto> items = new ArrayList<NetPhoto>();
                                    for (NetPhoto item : data.list) {
                                        // Copies photo_id into NetPhoto_id, so code that reads
                                        // getNetPhoto_id (cachePhotos) finds an id on photos
                                        // loaded this way.
                                        item.setNetPhoto_id(item.getPhoto_id());
                                        items.add(item);
                                    }

                                    datas.addAll(items);

                                }
                                adapter.notifyDataSetChanged();
                                // The label is set again from the list size after the copy. With
                                // 12 returned items this repeats the 12 set above, and with none
                                // it shows 0.
                                String images_count4 = String.format(
                                        getString(R.string.str_space_37), datas.size()
                                                + "");
                                tv_result.setText(images_count4);
                                int count = datas.size();

                            }

                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        initCacheData();
                    }
                });
    }

    /**
     * Example: 40 photos loaded with a server total of 55 gives true, and 55 of 55 gives false.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for the bottom selection bar, the filter views and the popup menu items,
        // since showMoreMgrPop registers this activity as the popup's click listener. Popup items
        // dismiss the popups before acting.
        int vId = v.getId();
        if (vId == R.id.llUploadImg || vId == R.id.ivRight
                || vId == R.id.tvEditAlbum) {
            // no action for these views
        } else if (vId == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (vId == R.id.tvCache) {
            dimissPopuWindow();
            clickCache();
        } else if (vId == R.id.tvUploadAlbum) {
            dimissPopuWindow();
        } else if (vId == R.id.textview1) {

            // Sending needs a selection. show builds the package from the adapter's selection
            // before resetSelectView clears it, so these two calls must stay in this order.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "\u8bf7\u9009\u62e9\u7167\u7247");
                return;
            }
            show();
            resetSelectView();

        } else if (vId == R.id.textview2) {

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "\u8bf7\u9009\u62e9\u7167\u7247");
                return;
            }
            // Opens the tag selector with the selected ids.
            TagSelectActivity.actionStart(this, 1, ids, "", true);

        } else if (vId == R.id.textview3) {

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "\u8bf7\u9009\u62e9\u7167\u7247");
                return;
            }

            // deletePhotos runs only from the confirm button, and touches outside do not dismiss
            // the dialog.
            new CommonDialogNew2.Builder(this)
                    .setOnConfirmListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            deletePhotos();
                        }
                    }).setContent("\u60a8\u786e\u5b9a\u5220\u9664\u5417\uff1f").setOutTouchDismiss(false)
                    .create().show();

        } else if (vId == R.id.textview4) {
            // Flips the adapter's select-all state and swaps the label and top icon to match. The
            // icon gets explicit bounds because setCompoundDrawables draws a drawable at its
            // bounds, and a drawable without bounds would not appear. initSelectAllView applies
            // the same mapping from the adapter's state.
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllPhotos();
                textview4.setText("\u5168\u9009");
                Drawable drawable = getResources().getDrawable(
                        R.drawable.icon_select_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            } else {
                adapter.selectAllPhotos();
                textview4.setText("\u53d6\u6d88\u5168\u9009");
                Drawable drawable = getResources().getDrawable(
                        R.drawable.icon_select_5);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            }
        } else if (vId == R.id.textview5) {

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "\u8bf7\u9009\u62e9\u7167\u7247");
                return;
            }
            // The popup is anchored at textview5, and its menu items come back to this onClick as
            // tvMarkAll, tvMarkAllClear, tvMove, tvDownload or tvModifyTimestamp.
            showMoreMgrPop();

        } else if (vId == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();
        } else if (vId == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (vId == R.id.tvMove) {
            dimissPopuWindow();
            // Request code 100 is handled in onActivityResult, which asks for confirmation and
            // then moves the selected photos to the returned album.
            Intent it = new Intent(this, AlbumListMoveActivity.class);
            it.putExtra("isResult", true);
            startActivityForResult(it, 100);
        } else if (vId == R.id.tv_tag) {
            // Passes the current tags so the selector can show them. onActivityResult reads a
            // "tags" extra under request code 103 and reruns the search.
            TagSelectActivity.actionStart2(this, 1, ids, tags, false);
        }

        else if (vId == R.id.tv_timestamp) {

            clickDate();

        } else if (vId == R.id.tvDownload) {
            dimissPopuWindow();
            // downloadImages reads the adapter's selection, so it has to run before
            // resetSelectView clears that selection.
            downloadImages();
            resetSelectView();

        } else if (vId == R.id.tvModifyTimestamp) {

            dimissPopuWindow();

            // The popup is dismissed before the selection check, so an empty selection still
            // closes the menu.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "\u8bf7\u9009\u62e9\u7167\u7247");
                return;
            }
            CommonModifyTimeActivity.actionStart(this, 1, ids);
        }
    }

    @Override
    public void delCommentSuccess(String id, String commentCount) {

    }

    /**
     * Dismisses both this activity's own popup, if one was created, and the shared PopupWindowUtil
     * popup, because menu items can come from either.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    private void showDelDialog() {
        new CommonDialog.Builder(this)
                .setContent("\u786e\u5b9a\u53d6\u6d88\u7f13\u5b58?")
                .setIsCouple(true)
                .setOnConfirmListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cacheStatus = 0;

                    }
                }).create().show();
    }

    /** Caches the photos, asking first when not on Wi-Fi. */
    private void showCacheDialog() {
        // With no network the user is told so and nothing starts. On a non-Wi-Fi connection
        // caching waits for confirmation. On Wi-Fi it starts directly.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),
                    getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this)
                    .setContent("\u786e\u5b9a\u5728\u624b\u673a\u6d41\u91cf\u4e0b\u7f13\u5b58?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            cachePhotos();
                        }
                    }).create().show();
        } else {
            cachePhotos();
        }
    }

    private void cachePhotos() {
        // cacheStatus becomes 1 and nothing is shown when there are no photos or no screen size to
        // build URLs from.
        if (datas == null || datas.size() <= 0) {
            cacheStatus = 1;
            return;
        }
        if (widthHeight == null || widthHeight.length <= 0) {
            cacheStatus = 1;
            return;
        }

        loaddingDialog = new LoadingDialog(this);
        loaddingDialog.loading("\u7f13\u5b58\u4e2d\uff0c\u8bf7\u7a0d\u5019");
        // While the loading dialog is up, the back key is sent to keylistener so the user is asked
        // before leaving.
        loaddingDialog.mDialog.setOnKeyListener(keylistener);
        // downLoading guards against a second caching run. It is cleared only inside
        // cachePhotoStatusSuccess.
        if (!downLoading) {
            downLoading = true;
        } else {
            SpaceUtils.showToast(getApplicationContext(),
                    "\u6b63\u5728\u7f13\u5b58\u4e2d\uff0c\u8bf7\u7a0d\u5019");
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            NetPhoto photo = datas.get(i);
            String url = ImageUtils.getQiNiuAppointSizeUrl(photo.getPhoto_url(),
                    0, widthHeight[0], widthHeight[1], false);
            // Only the first photo, by its NetPhoto_id, is passed to cacheWebView.
            if (i == 0) {
                // first photo use webview
                cacheWebView(datas.get(0).getNetPhoto_id());
            }
        }

    }

    private void CheckChachePhotoFailed() {
    }

    /** Whether every large image has been cached; also clears the downloading flag. */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    public void clickCache() {
    }

    private void showAlbumMgrPop() {
    }

    @Override
    public void startPublishData(Object tag) {

    }

    @Override
    public void uploadSuccess(Object obj, String key) {

    }

    @Override
    public void publishSuccess(Object data) {
        // A publish elsewhere reruns the search so new photos can appear in the results.
        refresh();
    }

    @Override
    public void publishError(Object data) {
    }

    @Override
    public void progress(int position, UploadResult ret, int totalNum) {
    }

    @Override
    public void motifyAlbumName(String name) {
        tvTitleBack.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlbumUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void backClick() {
        // If photos are selected, back leaves selection mode. Otherwise it closes the screen.
        if (adapter != null && adapter.getSelectPhotos() != null
                && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    @Override
    protected void back() {
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // The && short-circuit means cachePhotoStatusSuccess, and its reset of downLoading, runs
        // only while a caching run is flagged. The exit dialog appears only if some image is still
        // uncached.
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private boolean downLoading;
    LoadingDialog loaddingDialog = null;
    int i = 0;

    private void showExitDialog() {
        new CommonDialog.Builder(this)
                .setContent("\u6b63\u5728\u7f13\u5b58\u56fe\u7247\u4e2d\uff0c\u786e\u5b9a\u9000\u51fa?")
                .setIsCouple(true)
                .setOnConfirmListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).create().show();
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first ACTION_DOWN of back opens the exit dialog. Returning false there lets
            // the dialog's own back handling run too. Every other key event returns true, which
            // marks it consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void finishView() {
    }

    public void onclickEditAlbum(View v) {
    }

    public void onclickDelAlbum(View v) {
    }

    private int[] widthHeight;

    @Override
    public void doPraised(String id) {
    }

    @Override
    public void cancelPraised() {
    }

    @Override
    public void doGreate() {
    }

    @Override
    public void cancelGreate() {
    }

    @Override
    public void refreshAlbum() {
        // Album changes from AlbumUserSubject rerun the search with the current filters.
        refresh();
    }

    @Override
    public void modifyNetPhoto(NetPhoto photo) {
        refresh();

    }

    @Override
    public void longClick(String photoId) {
        // Enters selection layout: shows the bottom bar and hides the search bar and result label.
        // The grid gets 60dp of bottom padding so its last row is not covered by the bar.
        // resetSelectView undoes each of these changes.
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        tv_result.setVisibility(View.GONE);

        int other = SpaceUtils.dip2px(this, 60f);
        sgvPhotoList.setPadding(0, 0, 0, other);

        initSelectAllView();

        StringBuilder photoIds = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null
                && adapter.getSelectPhotos().size() > 0) {

            // The title shows the selection count formatted with str_space_46.
            setTitleCenterText(String.format(
                    getString(R.string.str_space_46), adapter.getSelectPhotos()
                            .size() + ""));
            // Joins ids with commas but no trailing comma. Photos with ids 7, 9 and 12 give
            // "7,9,12".
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                photoIds.append(adapter.getSelectPhotos().get(i).getPhoto_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    photoIds.append(",");
                }
            }
            ids = photoIds.toString();

        } else {
            // With nothing selected the title and ids are cleared, so the actions that check ids
            // refuse to run.
            setTitleCenterText("");
            ids = "";
        }

    }

    @Override
    public void setPriaseNum(int num) {
    }

    @Override
    public void setCommentNum(int num) {
    }

    @Override
    public void toUserView(String userId) {
    }

    @Override
    public void toCommentView(String type, String authorId, String typeId, String replyto,
            String tag) {
    }

    @Override
    public void showCommentDialog(int position, String type, String authorId, String typeId,
            String replyto) {
    }

    @Override
    public void toImageView(int position, String[] urls) {
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void initData(ContentInfo data) {
    }

    @Override
    public void showComment() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showShare() {
    }

    @Override
    public void toVideoView(String videoUrl) {
    }

    private void deletePhotos() {
        // Does nothing without a selection. Sends the comma-joined ids as photo_ids, and a status
        // of 0 counts as success.
        if (!StringUtil.isEmpty(ids)) {

            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
            params.put("photo_ids", ids);

            SpaceClient.getInstance().post(this,
                    "https://i.photobox.example/Api/Photo/remove", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean data) {

                            if (data != null && data.getStatus() == 0) {

                                // Selection is cleared before refresh so the reloaded grid comes
                                // up out of selection mode. Other screens are notified through
                                // RefreshUserSubject.
                                resetSelectView();
                                initSelectAllView();

                                RefreshUserSubject.getInstance().refreshData();
                                SpaceUtils
                                        .showToast(
                                                getApplicationContext(),
                                                "\u5220\u9664\u7167\u7247\u6210\u529f");
                                refresh();

                                RefreshUserSubject.getInstance().refreshData();

                            } else {
                                // On failure the server's message is shown if present, otherwise a
                                // fixed fallback text.
                                if (!StringUtil.isEmpty(data.getMessage())) {
                                    DialogNewActivity.actionStart(
                                            getApplicationContext(),
                                            data.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(
                                            getApplicationContext(),
                                            "\u5220\u9664\u7167\u7247\u5931\u8d25");
                                }
                            }

                        }

                    });
        }
    }

    private void initSelectAllView() {
        // Syncs the select-all toggle with the adapter: when everything is selected it shows the
        // cancel text with icon_select_5, otherwise the select-all text with icon_select_3.
        if (adapter.isSelectAll()) {
            textview4.setText("\u53d6\u6d88\u5168\u9009");
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        } else {
            textview4.setText("\u5168\u9009");
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }
    }

    private PopupWindow popupWindow;

    private long downloadTotalSize = 0;
    private long totalSize = 0;

    /**
     * The shared popup is anchored at textview5 and reports item clicks to this activity's
     * onClick.
     */
    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(
                AlbumPhotoListSearchActivity.this, textview5, this);
    }

    private void markAllPhotos() {
        // Sends type 1 with the selected ids as _ids. It differs from markAllPhotosClear only in
        // the endpoint and the messages shown. A success resets the selection and reruns the
        // search so the results reflect the new marks.
        if (!StringUtil.isEmpty(ids)) {

            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
            params.put("type", 1);
            params.put("_ids", ids);

            SpaceClient.getInstance().post(this, "https://i.photobox.example/Api/Mark/set",
                    params, new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean data) {

                            if (data != null && data.getStatus() == 0) {

                                resetSelectView();
                                initSelectAllView();

                                SpaceUtils.showToast(
                                        getApplicationContext(),
                                        "\u8bbe\u7f6e\u6807\u661f\u6210\u529f");

                                refresh();

                            } else {
                                if (!StringUtil.isEmpty(data.getMessage())) {
                                    DialogNewActivity.actionStart(
                                            getApplicationContext(),
                                            data.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(
                                            getApplicationContext(),
                                            "\u8bbe\u7f6e\u6807\u661f\u5931\u8d25");
                                }
                            }

                        }

                    });
        }
    }

    private void markAllPhotosClear() {
        {
            // Same request as markAllPhotos, with type 1 and _ids, sent to the cancel endpoint. A
            // success resets the selection and reruns the search.
            if (!StringUtil.isEmpty(ids)) {

                RequestParams params = new RequestParams();
                params.put("uuid", SpaceApplication.getInstance()
                        .getLoginInfo().getUuid());
                params.put("type", 1);
                params.put("_ids", ids);

                SpaceClient.getInstance().post(this,
                        "https://i.photobox.example/Api/Mark/cancel", params,
                        new SpaceHttpHandler<BaseBean>(this, true) {

                            @Override
                            public void onGetDataSuccess(BaseBean data) {

                                if (data != null && data.getStatus() == 0) {

                                    resetSelectView();
                                    initSelectAllView();

                                    SpaceUtils
                                            .showToast(
                                                    getApplicationContext(),
                                                    "\u6e05\u9664\u6807\u661f\u6210\u529f");

                                    refresh();

                                } else {
                                    if (!StringUtil.isEmpty(data.getMessage())) {
                                        DialogNewActivity.actionStart(
                                                getApplicationContext(),
                                                data.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(
                                                getApplicationContext(),
                                                "\u6e05\u9664\u6807\u661f\u5931\u8d25");
                                    }
                                }

                            }

                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            // album is final so the confirm listener can read its title and id after this method
            // returns.
            final NetAlbumInfoNew album = (NetAlbumInfoNew) data
                    .getSerializableExtra("data");
            new CommonDialogNew2.Builder(this).setContent("\u60a8\u786e\u5b9a\u79fb\u52a8\u56fe\u7247\u5230\u76f8\u518c\u300a"
                    + album.getTitle() + "\u300b\u5417?")
                    .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // ids is read when the user confirms, so it must still hold the
                            // selection at that point. It is cleared only after a successful move.
                            RequestParams params = new RequestParams();
                            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                                    .getUuid());
                            params.put("photo_ids", ids);
                            params.put("target_album_id", album.getAlbum_id());
                            SpaceClient.getInstance().post(AlbumPhotoListSearchActivity.this,
                                    "https://i.photobox.example/Api/Photo/move", params,
                                    new SpaceHttpHandler<BaseBean>(AlbumPhotoListSearchActivity.this, true) {

                                        @Override
                                        public void onGetDataSuccess(BaseBean data) {

                                            // A successful move clears the selection, reruns the
                                            // search, and notifies other screens through
                                            // RefreshUserSubject.
                                            if (data != null && data.getStatus() == 0) {
                                                SpaceUtils.showToast(getApplicationContext(),
                                                        "\u79fb\u52a8\u6210\u529f");
                                                resetSelectView();

                                                refresh();

                                                RefreshUserSubject.getInstance().refreshData();

                                            } else {
                                                if (!StringUtil.isEmpty(data.getMessage())) {
                                                    DialogNewActivity.actionStart(
                                                            getApplicationContext(),
                                                            data.getMessage());
                                                } else {
                                                    DialogNewActivity.actionStart(
                                                            getApplicationContext(),
                                                            "\u79fb\u52a8\u5931\u8d25");
                                                }
                                            }

                                        }
                                    });
                        }
                    }).show();

        } else if (requestCode == 101) {
            data.getStringExtra("data");
        } else if (requestCode == 103) {
            // An empty result clears the tag label, and the search still reruns with the new tags
            // value.
            tags = data.getStringExtra("tags");
            if (!StringUtil.isEmpty(tags)) {
                tv_tag.setText(tags);
            } else {
                tv_tag.setText("");
            }
            getDateList();
        }
        else if (requestCode == 102) {
            resetSelectView();
        } else if (requestCode == 66) {
            // Request code 66 returns the year and month picked from DatePickerAcitivity. 0 is
            // used when an extra is missing, and clickDate replaces 0 with the current date. The
            // picked month becomes the timestamp the search sends.
            year = data.getIntExtra("year", 0);
            // If the picker returns no month, month stays 0 and getYearMonthstr receives 0.
            month = data.getIntExtra("month", 0);
            timestamp = SpaceUtils.getYearMonthstr(year, month);
            tv_timestamp.setText(timestamp);
            getDateList();
        } else if (requestCode == 104) {
            // Request code 104 both leaves selection mode and reloads the results.
            resetSelectView();
            refresh();
        }
    }

    private void clickDate() {
        // Fills in today's year and month when nothing has been picked yet. Calendar.MONTH is
        // zero-based, so +1 turns March's 2 into 3 to match the 1-based month kept in the month
        // field.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    private void resetSelectView() {
        // Acts only when the adapter is in select mode, so calling it outside selection mode
        // changes nothing. It reverses every layout change made in longClick and empties ids.
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);

            sgvPhotoList.setPadding(0, 0, 0, 0);

            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            setTitleCenterText("");
            ids = "";
        }
    }

    private void downloadImages() {
        // Without storage permission it opens the tips screen with code 3, and
        // onRequestPermissionsResult calls this method again when code 3 is granted.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this,
                    3, "");
        } else {
            if (adapter != null && adapter.getSelectPhotos() != null
                    && adapter.getSelectPhotos().size() > 0) {
                // select_count is the number of completions downloadSuccess waits for before it
                // reports the download as finished.
                select_count = adapter.getSelectPhotos().size();
                PopupWindowUtil.getInstance().showDownloadPop(this, textview5);
                // Counters are reset and any running download is stopped before new ones start, so
                // progress from an earlier run is not mixed in.
                totalSize = 0;
                downloadTotalSize = 0;
                download_count = 0;
                DownloadFileManager.getInstance().stop();
                for (NetPhoto photo : adapter.getSelectPhotos()) {

                    if (!StringUtil.isEmpty(photo.getFsize())) {
                        String fsize = photo.getFsize();
                        // totalSize is the byte total used for the percentage in progress. Sizes
                        // "1000" and "3000" give 4000. Photos with no size add nothing.
                        totalSize += Integer.parseInt(fsize);
                    }

                    if (!StringUtil.isEmpty(photo.getPhoto_url())) {
                        DownloadFileManager.getInstance().downloadImage(this,
                                photo.getPhoto_url(), photo.getFilename(), this);
                    }
                }

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void cacheWebView(String imageId) {

    }

    @Override
    public void downloadSuccess(String localFile, boolean isImage) {

    }

    @Override
    public void downloadSuccess(String localFile) {
        // Counts finished files. With 3 selected photos, the third callback posts both finish
        // messages and stops the manager.
        download_count++;
        LogUtils.error("download_count:" + download_count);
        if (download_count > 0 && download_count == select_count) {
            handler.obtainMessage(FINISH_DOWNLOAD, localFile).sendToTarget();
            handler.obtainMessage(FINISH_DOWNLOAD_DIALOG).sendToTarget();
            DownloadFileManager.getInstance().stop();
        }

    }

    @Override
    public void downloadFailed(String imageUrl, int type, boolean isImage) {
        // A failed file closes the progress popup and queues a toast through the handler.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(TOAST_MSG, "\u4e0b\u8f7d\u5931\u8d25").sendToTarget();
    }

    /**
     * Download callbacks post here, and all popup and dialog work for downloads happens in
     * handleMessage.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = "";
            switch (msg.what) {
            case TOAST_MSG:
                str = (String) msg.obj;
                SpaceUtils.showToast(AlbumPhotoListSearchActivity.this, str);

                break;
            case PROGRESS:
                int progress = (Integer) msg.obj;
                // A value of 100 closes the progress popup and returns before the progress bar is
                // updated.
                if (progress == 100) {
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    return;
                }
                if (PopupWindowUtil.getInstance().mCircularProgressBar != null) {
                    PopupWindowUtil.getInstance().mCircularProgressBar
                            .setProgress(progress);
                }
                break;

            case FINISH_DOWNLOAD:
                str = (String) msg.obj;
                PopupWindowUtil.getInstance().dismissPopuWindow();
                break;
            // Sent right after FINISH_DOWNLOAD, so the popup is already closed when this runs. It
            // then shows a one-button dialog with str_space_81 as title and str_space_602 as
            // content.
            case FINISH_DOWNLOAD_DIALOG:
                try {
                    str = "";
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    str = getString(R.string.str_space_602);
                    new CommonDialogNew2.Builder(AlbumPhotoListSearchActivity.this)
                            .setTitle(getString(R.string.str_space_81))
                            .setContent(str).setIsCouple(false)
                            .setOnConfirmListener(new View.OnClickListener() {
                                public void onClick(View view) {

                                }
                            }).create().show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    };
    private int download_count;
    private int select_count;
    /**
     * Message codes for handler. They only need to differ from one another.
     */
    private static final int TOAST_MSG = 10002;
    private static final int FINISH_DOWNLOAD = 10005;
    private static final int FINISH_DOWNLOAD_DIALOG = 10001;
    private static final int PROGRESS = 10004;

    @Override
    public void progress(long currentSize) {
        try {
            // Adds each chunk to a running byte count and sends the share of totalSize as a
            // percentage. With totalSize 4000, chunks of 1000 then 1000 give 25 then 50. Because
            // the division is in float, a totalSize of 0 gives Infinity or NaN, which cast to int
            // as Integer.MAX_VALUE or 0 rather than throwing.
            downloadTotalSize += currentSize;
            int progress = (int) (downloadTotalSize * 1.0f / totalSize * 100);
            LogUtils.error("download progress:" + progress);
            handler.obtainMessage(PROGRESS, progress).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the value downloadImages passes to PermissionTipsActivity, so a grant here
        // retries the download with the selection still in place.
        if (requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    downloadImages();
                } else {
                    SpaceUtils.showToast(getApplicationContext(),
                            getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Sends the selected photos as a package. */
    private void show() {
        // Joins the selected ids with commas and sums their sizes, skipping sizes
        // StringUtil.isNumeric rejects. Ids 4 and 8 with sizes "200" and "x" give "4,8" and 200.
        // The result is wrapped in a "photo" PackageInfo and handed to SendPackagesActivity.
        // Nothing happens when no photo is selected.
        try {
            if (adapter != null && adapter.getSelectPhotos() != null
                    && adapter.getSelectPhotos().size() > 0) {
                StringBuilder photoIds = new StringBuilder();
                long fsize = 0;
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {

                    photoIds.append(adapter.getSelectPhotos().get(i)
                            .getPhoto_id());

                    String size = adapter.getSelectPhotos().get(i).getFsize();

                    if (StringUtil.isNumeric(size)) {
                        fsize += Long.parseLong(size);
                    }

                    if (i < adapter.getSelectPhotos().size() - 1) {
                        photoIds.append(",");
                    }
                }

                PackageInfo packageInfo = PackageInfo.toInfo("photo", 5, "", "",
                        photoIds.toString(), fsize + "", "");
                SendPackagesActivity.actionStart(this, packageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
