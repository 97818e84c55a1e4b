/*
 * Shows one honor record passed in through the intent. It fills the title, time, organization,
 * tag, description and star views from that record, and lays out its pictures or video thumbnails
 * as a vertical list of tappable images. On every resume the record is fetched again from the
 * server by its id and the same views are redrawn, so changes made in other screens appear on
 * return. The more menu and the IHonorViewNew callbacks lead to edit, delete, tag, show and star
 * actions. Delete, star and unstar post id_2 to the server and change local state only when the
 * reply status is 0.
 */
package cc.xwg.space.ui.honorNew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.HonorInfoNew;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.show.PublishShow2Activity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HonorDetailNewActivity extends PBaseActivity implements View.OnClickListener, IHonorViewNew {
    /**
     * Record on display. It starts as the intent extra and is replaced as a whole by the server
     * copy after each successful detail fetch.
     */
    private HonorInfoNew honorInfo;
    private ImageView detail;
    private ImageView ivMark;
    private LinearLayout dif_view;
    private TextView tv_category, title, tv_description, tv_tag, tv_timestamp, tv_org, tv_time;
    /**
     * Scratch list reused by initViewData. It is cleared and refilled with either the full-size
     * urls (type 1) or the thumbnails (type 2) before it is handed to showImageView.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Loading, empty-uri and failure states all fall back to the same placeholder. Memory and disk
     * caching let the redraws repeated from onResume reuse images already fetched.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Honor id copied from honorInfo in initViewData. The delete, star and unstar requests send
     * this value and are skipped while it is empty.
     */
    private String id_2;

    /**
     * Passes the record as an extra under "honor_info", the key initData reads back with
     * getSerializableExtra.
     */
    public static void actionStart(Context context, HonorInfoNew hin) {
        context.startActivity(new Intent(context, HonorDetailNewActivity.class).putExtra("honor_info", hin));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_honor_detail_new2;
    }

    @Override
    protected void findViews() {
        findTitleView();
        title = (TextView) findViewById(R.id.title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_org = (TextView) findViewById(R.id.tv_org);
        detail = (ImageView) findViewById(R.id.detail);
        ivMark = (ImageView) findViewById(R.id.ivMark);
        dif_view = (LinearLayout) findViewById(R.id.dif_view);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void setListener() {
        detail.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("详情");
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        // setPadding takes raw pixels, so 60 on the left and 30 above and below widen the touch
        // area around the more icon.
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
        // Null when the screen starts without the extra. initViewData and getHonorInfo then do
        // nothing, and the layout keeps its defaults.
        honorInfo = (HonorInfoNew) getIntent().getSerializableExtra("honor_info");
        initViewData();
    }

    /**
     * Copies the fields of honorInfo into the views and can be rerun after each fetch, because
     * most branches set both the filled and the empty state. The timestamp has no empty branch, so
     * an earlier value stays when a later record lacks one.
     */
    private void initViewData() {
        if (honorInfo != null) {
            id_2 = honorInfo.getHonor_id();
            if (!StringUtil.isEmpty(honorInfo.getTitle())) {
                title.setText(honorInfo.getTitle());
            } else {
                title.setText("");
            }
            if (!StringUtil.isEmpty(honorInfo.getCreate_at())) {
                tv_time.setText(DateUtil.getTimeStr3(honorInfo.getCreate_at()));
            } else {
                tv_time.setText("");
            }
            // The organization value and its label are shown or hidden together, so an empty
            // organization leaves no blank row.
            if (!StringUtil.isEmpty(honorInfo.getOrganization())) {
                String strCameraModel = String.format(getString(R.string.str_space_57), honorInfo.getOrganization());
                tv_org.setText(honorInfo.getOrganization());
                findViewById(R.id.tv_orgtips).setVisibility(View.VISIBLE);
                tv_org.setVisibility(View.VISIBLE);
            } else {
                String strCameraModel = String.format(getString(R.string.str_space_57), "");
                findViewById(R.id.tv_orgtips).setVisibility(View.GONE);
                tv_org.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(honorInfo.getTimestamp())) {
                String strPhotoTime = String.format(getString(R.string.str_space_53), SpaceUtils.showTimestampYMstr(honorInfo.getTimestamp()));
                tv_timestamp.setText(SpaceUtils.showTimestampYMstr(honorInfo.getTimestamp()));
            }
            if (!StringUtil.isEmpty(honorInfo.getTag_name())) {
                String strAlbumTags = String.format(getString(R.string.str_space_54), honorInfo.getTag_name());
                tv_tag.setText(honorInfo.getTag_name());
                findViewById(R.id.tv_tagtips).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_tagtips).setVisibility(View.GONE);
                tv_tag.setText("");
            }
            if (!StringUtil.isEmpty(honorInfo.getDescription())) {
                tv_description.setText(SpaceUtils.setTextViewHtml(honorInfo.getDescription()));
            } else {
                tv_description.setText("");
            }
            // Only the value 1 counts as starred. Any other value hides the star.
            if (honorInfo.getIs_mark() == 1) {
                ivMark.setVisibility(View.VISIBLE);
            } else {
                ivMark.setVisibility(View.GONE);
            }
            // Type 0 hides the media area, type 1 shows the full-size honor_urls, and type 2 shows
            // thumb_urls with a play overlay. Any other type leaves dif_view as it was.
            switch (honorInfo.getHonor_type()) {
                case 0:
                    dif_view.setVisibility(View.GONE);
                    break;
                case 1:
                    // Cleared first so that a redraw after onResume does not append to the
                    // previous list.
                    urls.clear();
                    if (honorInfo.getHonor_urls() != null && honorInfo.getHonor_urls().size() > 0) {
                        urls.addAll(honorInfo.getHonor_urls());
                    }
                    showImageView(urls);
                    break;
                case 2:
                    urls.clear();
                    if (honorInfo.getThumb_urls() != null && honorInfo.getThumb_urls().size() > 0) {
                        urls.addAll(honorInfo.getThumb_urls());
                    }
                    showImageView(urls);
                    break;
            }
        }
    }

    /**
     * Posts the login uuid and id_2 to the remove endpoint. On status 0 it shows a toast, tells
     * RefreshUserSubject observers to refresh and closes the screen. Otherwise it opens
     * DialogNewActivity with the server message, or with a default failure text when there is no
     * message.
     */
    private void deleteWorks() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("honor_ids", id_2);
            SpaceClient.getInstance().post(this, "https://i.space-api.example/Api/Honor/remove", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                SpaceUtils.showToast(HonorDetailNewActivity.this.getApplicationContext(), "删除成功");
                                RefreshUserSubject.getInstance().refreshData();
                                finish();
                            } else {
                                if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                    DialogNewActivity.actionStart(HonorDetailNewActivity.this.getContext(), baseBean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(HonorDetailNewActivity.this.getContext(), "删除失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Menu built by showAlbumMgrPop, kept in a field so that dimissPopuWindow can close it from
     * onClick.
     */
    private PopupWindow popupWindow;

    /**
     * Inflates the edit, delete, show, tag and star menu and labels the star item by the current
     * mark state. Every item is routed to onClick, and the menu drops below the main image. The
     * window is focusable and has a background drawable, so a tap outside it closes it.
     */
    private void showAlbumMgrPop() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_edit_work_new, null);
        TextView tvMark = (TextView) contentView.findViewById(R.id.textview3);
        if (honorInfo.getIs_mark() == 1) {
            tvMark.setText("取消标星");
        } else {
            tvMark.setText("标星");
        }
        contentView.findViewById(R.id.tvEdit).setOnClickListener(this);
        contentView.findViewById(R.id.tvDel).setOnClickListener(this);
        contentView.findViewById(R.id.textview1).setOnClickListener(this);
        contentView.findViewById(R.id.textview2).setOnClickListener(this);
        contentView.findViewById(R.id.textview3).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail);
    }

    /**
     * 关闭弹出窗口
     */
    private void dimissPopuWindow() {
        // Does nothing if the menu has not been built yet.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The main image and the more icon both open the shared honor menu, anchored at ivRight,
        // with this activity as the IHonorViewNew callback. The other ids are the menu items wired
        // in showAlbumMgrPop.
        switch (v.getId()) {
            case R.id.detail:
            case R.id.ivRight:
                PopupWindowUtil.getInstance().showHonorPop3(this, ivRight, honorInfo, this, true, true);
                break;
            case R.id.tvEdit:
                dimissPopuWindow();
                onclickEditAlbum(v);
                break;
            case R.id.tvDel:
                dimissPopuWindow();
                onclickDelAlbum(v);
                break;
            case R.id.textview1:
                dimissPopuWindow();
                SpaceUtils.showToast(getApplicationContext(), "秀一秀");
                break;
            case R.id.textview2:
                dimissPopuWindow();
                // Same call as clickTag, but it uses id_2 and has no empty-id check.
                TagSelectActivity.actionStart(this, 4, id_2, honorInfo.getTag_name(), true);
                break;
            case R.id.textview3:
                dimissPopuWindow();
                // The current mark state decides whether this tap unstars or stars.
                if (honorInfo.getIs_mark() == 1) {
                    markPhotoClear();
                } else {
                    markPhoto();
                }
                break;
        }
    }

    /**
     * Opens the publish screen in "honor" mode with the current record. The fetch in onResume
     * picks up any change when the user comes back.
     */
    public void onclickEditAlbum(View v) {
        dimissPopuWindow();
        PublishHonor2Activity.actionStart(this, "honor", honorInfo);
    }

    public void onclickDelAlbum(View v) {
        // The network check runs before the confirm dialog, so no dialog appears while offline.
        // Only the dialog's confirm button calls deleteWorks.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dimissPopuWindow();
        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
        builder.setContent("确定删除?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWorks();
                    }
                })
                .create().show();
    }

    /**
     * Fetches the full record by honor_id. On status 0 the reply gets the local id and then
     * replaces honorInfo, so id_2 keeps the same id whatever the reply holds, and the views are
     * redrawn. A failed reply leaves the current views as they are.
     */
    private void getHonorInfo() {

        if (honorInfo != null && !StringUtil.isEmpty(honorInfo.getHonor_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("honor_id", honorInfo.getHonor_id());
            SpaceClient.getInstance().post(getContext(), "https://i.space-api.example/Api/Honor/get_detail", params,
                    new SpaceHttpHandler<HonorInfoNew>(getContext(), true) {

                        @Override
                        public void onGetDataSuccess(HonorInfoNew hInfo) {
                            if (hInfo != null && hInfo.getStatus() == 0) {
                                hInfo.setHonor_id(honorInfo.getHonor_id());
                                honorInfo = hInfo;
                                initViewData();
                            }
                        }
                    });
        }
    }

    /**
     * Posts type 4 with id_2 as "_ids" to the mark-set endpoint. On status 0 it sets is_mark to 1,
     * so the toggle and the menu label choose unstar next time, and it shows the star.
     */
    private void markPhoto() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 4);
            params.put("_ids", id_2);
            SpaceClient.getInstance().post(this, "https://i.space-api.example/Api/Mark/set", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                honorInfo.setIs_mark(1);
                                ivMark.setVisibility(View.VISIBLE);
                                SpaceUtils.showToast(HonorDetailNewActivity.this.getApplicationContext(), "设置标星成功");
                            } else {
                                if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                    DialogNewActivity.actionStart(HonorDetailNewActivity.this.getApplicationContext(), baseBean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(HonorDetailNewActivity.this.getContext(), "设置标星失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Mirror of markPhoto that uses the cancel endpoint. On success it sets is_mark to 0, hides
     * the star and also tells AlbumUserSubject observers to refresh.
     */
    private void markPhotoClear() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 4);
            params.put("_ids", id_2);
            SpaceClient.getInstance().post(this, "https://i.space-api.example/Api/Mark/cancel", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                honorInfo.setIs_mark(0);
                                ivMark.setVisibility(View.GONE);
                                AlbumUserSubject.getInstance().refreshAlbum();
                                SpaceUtils.showToast(HonorDetailNewActivity.this.getApplicationContext(), "清除标星成功");
                            } else {
                                if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                    DialogNewActivity.actionStart(HonorDetailNewActivity.this.getApplicationContext(), baseBean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(HonorDetailNewActivity.this.getContext(), "清除标星失败");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 brings the chosen tags back under "tags". The tag view is updated at
        // once, and the fetch in the following onResume then redraws it from the server copy.
        if (resultCode == RESULT_OK && requestCode == 102) {
            String tags = data.getStringExtra("tags");
            if (honorInfo != null) {
                honorInfo.setTag_name(tags);
                String strW = "";
                if (!StringUtil.isEmpty(honorInfo.getTag_name())) {
                    strW = String.format(getString(R.string.str_space_54), honorInfo.getTag_name());
                }
                tv_tag.setText(strW);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs here, not in initData, so that returning from the edit, tag or publish
        // screens shows the server's current data. The first resume repeats the draw that initData
        // already made from the extra.
        getHonorInfo();
    }

    /**
     * Builds one row per url: an image scaled to the screen width, a centred play icon when the
     * type is 2, and 23 px of padding above and below. Empty or null data hides the whole area.
     */
    private void showImageView(List<String> data) {
        if (data != null && data.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();
            int i = 0;
            for (; i < data.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Stores the position in the list, which the click listener reads back to know
                // which item was tapped.
                imageView.setTag(i);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                // Asks ImageUtils for a resized variant of the url at the screen width, so each
                // row loads an image sized to the display.
                String url = ImageUtils.getQiNiuAppointSizeUrl(data.get(i), 2, SpaceApplication.getInstance().screen_width, 0, true);
                LogUtils.error("url:" + url);
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(imageView.getTag().toString());
                        // For type 2 with honor_urls present, the item at the tapped index plays
                        // in SimpleVideoPlayer. Otherwise the whole honor_urls list opens in
                        // ShowImageViewActivity at that position; for example, tapping the third
                        // row passes position 2.
                        if (honorInfo.getHonor_urls() != null && honorInfo.getHonor_urls().size() > 0 && honorInfo.getHonor_type() == 2) {
                            String path = honorInfo.getHonor_urls().get(position);
                            Intent intent = new Intent(HonorDetailNewActivity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", path);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HonorDetailNewActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("image", honorInfo.getHonor_urls());
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(imageView, rlp);
                // Only video records get the play icon, centred over the thumbnail.
                if (honorInfo.getHonor_type() == 2) {
                    ImageView imageview = new ImageView(this);
                    imageview.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(imageview, rlp1);
                }
                relativeLayout.setPadding(0, 23, 0, 23);
                dif_view.addView(relativeLayout);
            }
        } else {
            dif_view.setVisibility(View.GONE);
        }
    }


    /**
     * Menu callback that uses the record handed in by the menu rather than the field.
     */
    @Override
    public void clickEdit(HonorInfoNew honorInfo) {
        PublishHonor2Activity.actionStart(this, "honor", honorInfo);
    }

    @Override
    public void clickDelete(HonorInfoNew honorInfo) {
        // Deletes by id_2 without the network check or the confirm dialog that onclickDelAlbum
        // adds.
        deleteWorks();
    }

    @Override
    public void clickCopyUrl(HonorInfoNew honorInfo) {

    }

    @Override
    public void clickShow(HonorInfoNew honorInfo) {
        // For videos the thumbnails are copied into a new list that is passed as both media and
        // cover list. Other types pass honor_urls directly. Both use type 4 with the description,
        // id and title.
        if (honorInfo.getHonor_type() == 2) {
            ArrayList<String> list = new ArrayList<>();
            list.addAll(honorInfo.getThumb_urls());
            PublishShow2Activity.actionStart(this, ShowInfo.toInfo(4, list, honorInfo.getDescription(), honorInfo.getHonor_id(), honorInfo.getTitle(), list));
        } else {
            PublishShow2Activity.actionStart(this, ShowInfo.toInfo(4, honorInfo.getHonor_urls(), honorInfo.getDescription(), honorInfo.getHonor_id(), honorInfo.getTitle()));
        }
    }

    @Override
    public void clickTag(HonorInfoNew honorInfo) {
        // Does nothing when the record or its id is missing.
        if (honorInfo != null && !StringUtil.isEmpty(honorInfo.getHonor_id())) {
            TagSelectActivity.actionStart(this, 4, honorInfo.getHonor_id(), honorInfo.getTag_name(), true);
        }
    }

    @Override
    public void clickMarkAll(HonorInfoNew honorInfo) {
        // Stars by id_2, whatever record is passed in.
        markPhoto();
    }

    @Override
    public void clickMarkAllClear(HonorInfoNew honorInfo) {
        markPhotoClear();
    }
}
