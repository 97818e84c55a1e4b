/*
 * Shows the details of one saved external link and runs the actions offered on it: copying or
 * opening its URL, tagging, starring or unstarring, deleting, and sending it as a package. The
 * link arrives as a serializable extra. initViewData binds it to the views and copies its id into
 * id_2, and the star and delete requests read that id. Each onResume asks the server for fresh
 * details, replaces linkInfo with the reply and binds the views again. The popup menu and the
 * ILinkViewNew callbacks both lead to the same private request methods, and a successful change
 * notifies RefreshUserSubject so other screens reload.
 */
package cc.xwg.space.ui.linkNew;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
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

/**
 * 外链详情
 */
public class LinkDetailNewActivity extends PBaseActivity implements OnClickListener, ILinkViewNew {
    /**
     * The link on screen. getlinkInfo replaces it with each server reply, so callbacks must read
     * this field at call time rather than keep an older reference.
     */
    private LinkInfoNew linkInfo;
    private TextView title;
    private TextView tvSubject;
    private TextView tv_category, tv_timestamp, tv_description, tv_tag, link_url;
    private PopupWindow popupWindow;
    private ImageView detail;
    private LinearLayout dif_view;
    private TextView tv_time, tv_source;
    private ImageView ivMark;
    /**
     * Link id copied from linkInfo in initViewData. deleteWorks, markPhoto and markPhotoClear
     * return at once while it is empty, so they do nothing until a link with an id has been bound.
     */
    private String id_2;
    /**
     * Working copy of the screenshot URLs. initViewData clears and refills it on every bind, so
     * repeated refreshes don't pile up entries.
     */
    private List<String> urls = new ArrayList<String>();
    /**
     * One placeholder covers loading, an empty URI and failure. Memory and disk caching let the
     * screenshots be shown again on each resume-triggered rebind.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The key "link_info" must match the one initData reads with getSerializableExtra, and the
     * object travels as a Serializable extra.
     */
    public static void actionStart(Context context, LinkInfoNew linkInfo) {
        context.startActivity(new Intent(context, LinkDetailNewActivity.class)
                .putExtra("link_info", linkInfo));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_link_detail_new2;
    }

    @Override
    protected void findViews() {

        // Runs before the other lookups because setListener and initData use the inherited
        // title-bar fields ivRight, tvTitleBack and tvTitleCenter.
        findTitleView();

        title = (TextView) findViewById(R.id.title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tv_description = (TextView) findViewById(R.id.tv_description);
        link_url = (TextView) findViewById(R.id.link_url);

        tv_tag = (TextView) findViewById(R.id.tv_tag);

        detail = (ImageView) findViewById(R.id.detail);

        ivMark = (ImageView) findViewById(R.id.ivMark);
        dif_view = (LinearLayout) findViewById(R.id.dif_view);
        tv_time = (TextView) findViewById(R.id.tv_time);

        tv_source = (TextView) findViewById(R.id.tv_source);

        tvSubject = (TextView) findViewById(R.id.tvSubject);
    }

    @Override
    protected void setListener() {
        // The screenshot area and the title-bar button both open the same popup. onClick also
        // handles menu ids that are not registered in this method.
        detail.setOnClickListener(this);

        ivRight.setOnClickListener(this);

        findViewById(R.id.copy_link_url).setOnClickListener(this);
        findViewById(R.id.skip_link_url).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("详情");
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        // Padding is in pixels, not dp: 60 on the left and 30 above and below, which makes the
        // icon's view larger.
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);

        // With no extra, linkInfo stays null, nothing is bound, and getlinkInfo also skips its
        // request, so the views keep their layout defaults.
        linkInfo = (LinkInfoNew) getIntent().getSerializableExtra("link_info");

        if (linkInfo != null) {
            initViewData();
        }
    }

    /**
     * Safe to call more than once, because getlinkInfo calls it after every reply. Each field
     * shows its value when it is non-empty, and otherwise shows "" or is hidden together with its
     * label.
     */
    private void initViewData() {
        if (linkInfo != null) {
            // Stored before anything else so the mark and delete requests have the id even when
            // the rest of the binding has little to show.
            id_2 = linkInfo.getLink_id();
            if (!StringUtil.isEmpty(linkInfo.getSubject_title())) {
                tvSubject.setText(linkInfo.getSubject_title());
            } else {
                tvSubject.setText("");
            }
            if (!StringUtil.isEmpty(linkInfo.getTitle())) {
                title.setText(linkInfo.getTitle());
            } else {
                title.setText("");
            }
            String createTime = "";
            if (!StringUtil.isEmpty(linkInfo.getCreate_at())) {
                createTime = DateUtil.getTimeStr3(linkInfo.getCreate_at());
                tv_time.setText(createTime);
            } else {
                tv_time.setText("");
            }
            String timppStr = "";
            if (!StringUtil.isEmpty(this.linkInfo.getTimestamp())) {
                timppStr = String.format(getString(R.string.str_space_53), SpaceUtils.showTimestampYMstr(linkInfo.getTimestamp()));
                tv_timestamp.setText(SpaceUtils.showTimestampYMstr(linkInfo.getTimestamp()));
            } else {
                timppStr = String.format(getString(R.string.str_space_53), "");
            }

            //设置标签
            if (!StringUtil.isEmpty(linkInfo.getTag_name())) {
                timppStr = String.format(getString(R.string.str_space_54), linkInfo.getTag_name());
                tv_tag.setText(this.linkInfo.getTag_name());
                tv_tag.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_tagtips).setVisibility(View.VISIBLE);
            } else {
                timppStr = String.format(getString(R.string.str_space_54), "");
                tv_tag.setText("");
                tv_tag.setVisibility(View.GONE);
                findViewById(R.id.tv_tagtips).setVisibility(View.GONE);
            }

            //设置来源
            if (!StringUtil.isEmpty(linkInfo.getLink_source())) {
                tv_source.setText(this.linkInfo.getLink_source());
                tv_source.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_sourcetips).setVisibility(View.VISIBLE);
            } else {
                tv_source.setText("");
                tv_source.setVisibility(View.GONE);
                findViewById(R.id.tv_sourcetips).setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(linkInfo.getDescription())) {

                // The description passes through SpaceUtils.setTextViewHtml, so it is shown as
                // rendered markup rather than raw text.
                tv_description.setText(SpaceUtils.setTextViewHtml(linkInfo.getDescription()));
            } else {
                tv_description.setText("");
            }

            // Only the value 1 shows the star icon. Any other value hides it, and onClick uses the
            // same test to choose between starring and unstarring.
            if (this.linkInfo.getIs_mark() == 1) {
                ivMark.setVisibility(View.VISIBLE);
            } else {
                ivMark.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(linkInfo.getLink_url())) {
                link_url.setText(linkInfo.getLink_url());
            } else {
                link_url.setText("");
            }

            // Clearing first keeps urls equal to the current screenshot list. With no screenshots
            // the container is hidden instead of keeping images from an earlier bind.
            urls.clear();
            if (this.linkInfo != null && this.linkInfo.getScreenshot_urls() != null && this.linkInfo.getScreenshot_urls().size() > 0) {
                urls.addAll(this.linkInfo.getScreenshot_urls());
                showImageView(urls);
            } else {
                dif_view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 外链删除接口
     */
    private void deleteWorks() {
        // Posts uuid and link_ids to the remove endpoint. Status 0 shows a toast, tells observers
        // to refresh and closes this screen. Any other reply opens DialogNewActivity with the
        // server's message, or with a fixed failure text when there is none.
        if (StringUtil.isEmpty(id_2)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("link_ids", id_2);
        // The request object and handler take this activity, so finish() and getContext() in the
        // callback refer to it.
        SpaceClient.getInstance().post(this, "https://api.space.example/Api/Link/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "删除成功");
                    RefreshUserSubject.getInstance().refreshData();
                    finish();

                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "删除失败");
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Menu ids from the popup and the buttons on the page all arrive here.
        switch (v.getId()) {
            case R.id.detail:
            case R.id.ivRight:
                PopupWindowUtil.getInstance().showLinkPop4(this, ivRight, linkInfo, this, true, true, false);
                break;
            case R.id.tvEdit:
                onclickEditAlbum(v);
                break;
            case R.id.tvDel:
                onclickDelAlbum(v);
                break;
            case R.id.textview1:
                SpaceUtils.showToast(getApplicationContext(), "秀一秀");
                break;
            case R.id.textview2:
                // The type value 5 is the same one the Mark requests send for links.
                TagSelectActivity.actionStart(this, 5, id_2, linkInfo.getTag_name(), true);
                break;
            case R.id.textview3:
                // Toggles from the current is_mark. The mark callbacks update is_mark only on
                // success, so after a failure the next tap tries the same action again.
                if (linkInfo.getIs_mark() == 1) {
                    markPhotoClear();
                } else {
                    markPhoto();
                }
                break;
            case R.id.copy_link_url:

                // getSystemService may return null, so the clip is set and the toast shown only
                // when a clipboard manager exists.
                ClipboardManager content = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", linkInfo.getLink_url());
                if (content != null) {
                    content.setPrimaryClip(mClipData);
                    SpaceUtils.showToast(getContext(),"复制成功");
                }
                break;
            case R.id.skip_link_url:
                // Opens the link inside AboutActivity, passing the page title and the link URL as
                // extras.
                Intent intent_text = new Intent(this, AboutActivity.class);
                intent_text.putExtra("title", "外链");
                intent_text.putExtra("url", linkInfo.getLink_url());
                startActivity(intent_text);
                break;
            default:
                break;

        }
    }

    public void onclickDelAlbum(View mView) {
        // Checks the network first and then asks for confirmation. deleteWorks runs only when the
        // dialog is confirmed. clickDelete, in contrast, calls deleteWorks directly with neither
        // step.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?")
                .setIsCouple(true)
                .setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWorks();
                    }
                })
                .create()
                .show();
    }

    public void onclickEditAlbum(View view) {

    }

    /**
     * 获取外链详情接口
     */
    private void getlinkInfo() {
        // Needs a bound link with a non-empty id. A reply whose status is not 0 is ignored, so the
        // screen keeps showing the data from the intent or from the previous refresh.
        if (linkInfo != null && !StringUtil.isEmpty(linkInfo.getLink_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("link_id", linkInfo.getLink_id());
            SpaceClient.getInstance().post(getContext(), "https://api.space.example/Api/Link/get_detail", params, new SpaceHttpHandler<LinkInfoNew>(getContext(), true) {
                @Override
                public void onGetDataSuccess(LinkInfoNew data) {
                    if (data != null && data.getStatus() == 0) {
                        // The reply gets the id of the current link before it replaces it, so id_2
                        // and later requests keep that id whether or not the reply carries one.
                        data.setLink_id(linkInfo.getLink_id());
                        linkInfo = data;
                        initViewData();
                    }
                }
            });
        }
    }

    /**
     * 外链添加标星
     */
    private void markPhoto() {
        if (StringUtil.isEmpty(id_2)) {
            return;
        }

        // Sends uuid, type 5 and the id in "_ids". markPhotoClear sends the same parameters, and
        // only the endpoint differs between setting and clearing the star.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("_ids", id_2);

        SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    // Local state changes only after the server reports status 0, which keeps the
                    // star icon and the onClick toggle in line with the server.
                    linkInfo.setIs_mark(1);
                    ivMark.setVisibility(View.VISIBLE);
                    SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                    RefreshUserSubject.getInstance().refreshData();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "设置标星失败");
                    }
                }
            }
        });
    }

    /**
     * 外链取消标星
     */
    private void markPhotoClear() {
        if (StringUtil.isEmpty(id_2)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("_ids", id_2);

        SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    // Mirrors markPhoto: is_mark becomes 0 and the icon is hidden only after a
                    // successful cancel.
                    linkInfo.setIs_mark(0);
                    ivMark.setVisibility(View.GONE);
                    RefreshUserSubject.getInstance().refreshData();
                    SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "清除标星失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 102 is handled, and it reads the chosen tag from the
        // "tags" extra.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 102: // 标签
                        String labelName = data.getStringExtra("tags");
                        if (linkInfo != null) {
                            // The new tag goes into the local linkInfo. tv_tag then gets the name
                            // formatted through str_space_54, and the visibility of tv_tag and
                            // tv_tagtips stays as it was. The refresh on the next resume binds
                            // again from the server.
                            linkInfo.setTag_name(labelName);

                            String timppStr = "";
                            if (!StringUtil.isEmpty(linkInfo.getTag_name())) {
                                timppStr = String.format(getString(R.string.str_space_54), linkInfo.getTag_name());
                            } else {
                                timppStr = String.format(getString(R.string.str_space_54), "");
                            }
                            tv_tag.setText(timppStr);
                        }
                        break;

                }
                break;
            default:

                break;
        }

    }

    /**
     * 编辑外链
     */
    @Override
    public void clickEdit(LinkInfoNew linkInfoNew) {
        // Opens the editor with the field linkInfo, not the argument. On return, onResume fetches
        // the details again.
        PublishLink2Activity.actionStart(this, "link", linkInfo);
    }

    @Override
    public void clickDetail(LinkInfoNew linkInfoNew) {

    }

    @Override
    public void clickShow(LinkInfoNew linkInfoNew) {
        // 转移
        if (linkInfo != null) {
            // Builds a "link" package of type 5 from the argument's id and size, with empty
            // strings in the other slots. The null check applies to the field, not to the
            // argument.
            PackageInfo packageInfo = PackageInfo.toInfo("link", 5, "", "", linkInfoNew.getLink_id(), linkInfoNew.getFsize(), "");
            SendPackagesActivity.actionStart(this, packageInfo);
        }
    }

    @Override
    public void clickTag(LinkInfoNew linkInfoNew) {
        //设置标签
        TagSelectActivity.actionStart(this, 5, linkInfo.getLink_id(), linkInfo.getTag_name(), true);

    }

    @Override
    public void clickMarkAll(LinkInfoNew linkInfoNew) {
        // Only sets the star. Unlike the onClick toggle, it does not look at the current is_mark.
        markPhoto();
    }

    @Override
    public void clickMarkAllClear(LinkInfoNew linkInfoNew) {
        markPhotoClear();
    }

    @Override
    public void clickCopyUrl(LinkInfoNew linkInfoNew) {

        ClipboardManager content = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the field's URL, not the argument's, and guards against a null clipboard service
        // as onClick does.
        ClipData mClipData = ClipData.newPlainText("text", linkInfo.getLink_url());
        if (content != null) {
            content.setPrimaryClip(mClipData);
            SpaceUtils.showToast(getContext(),"复制成功");
        }
    }

    @Override
    public void clickDelete(LinkInfoNew linkInfoNew) {
        deleteWorks();
    }

    @Override
    public void clickSubject(LinkInfoNew linkInfoNew) {

    }

    @Override
    public void clickMove(LinkInfoNew linkInfoNew) {

    }

    /**
     * Rebuilds the screenshot column from nothing. removeAllViews keeps repeated binds from adding
     * the images twice, and an empty or null list hides the column.
     */
    private void showImageView(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();
            for (int i = 0; i < urls.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                final ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Each view's tag stores its index i. The click listener reads it back because the
                // loop counter cannot be captured by the anonymous class.
                imageView.setTag(i);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                // Requests a resized image URL based on the screen width instead of the original
                // size.
                String url = ImageUtils.getQiNiuAppointSizeUrl(urls.get(i), 2, SpaceApplication.getInstance().screen_width, 0, true);
                LogUtils.error("url:" + url);
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For the third screenshot the tag is 2, so the viewer opens at position
                        // 2.
                        int position = Integer.parseInt(imageView.getTag().toString());
                        Intent intent = new Intent(LinkDetailNewActivity.this, ShowImageViewActivity.class);
                        // Passes the link's full current screenshot list, so the viewer can page
                        // through every image starting from the one that was tapped.
                        intent.putExtra("image", linkInfo.getScreenshot_urls());
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Full width with height wrapping the image; adjustViewBounds keeps the aspect
                // ratio. The parent's 23-pixel top and bottom padding spaces the images apart.
                RelativeLayout.LayoutParams paramsimage = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsimage.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(imageView, paramsimage);
                relativeLayout.setPadding(0, 23, 0, 23);
                dif_view.addView(relativeLayout);

            }

        } else {
            dif_view.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches fresh details on every resume, so changes made in the tag picker or the editor
        // appear when the user comes back. It also runs on first display, so the data from the
        // intent is soon replaced by the server's copy.
        getlinkInfo();
    }
}
