package cc.xwg.space.ui.cloudResources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphResultBean;
import cc.xwg.space.bean.ResourcesResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;

/**
 * 创建和编辑某种格式的资源包(段落)
 */

public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {

    protected ArrayList<String> datas2_thumb;
    private ResourcesBean info;
    private ResourcesBean select_internal_resource;
    private EditText etInput01, etInput_text, etInput_link_title, etInput_link_address, etInput_link_source, etInput0121,
            etInput011, etInput012, etInput013, etInput014;
    private TextView tvUpload2;


    private ResourcesFolderBean folderBean;
    private ResourcesParagraphBean resourcesParagraphBean;
    /**
     * resourceType starts as "text", so clickSave takes the text branch until something else sets
     * it. Any value not matched in clickSave's switch makes a save do nothing.
     */
    private String resourceType = "text", internal_link_title, internal_link_thumb_url, link_thumb_url, mini_program_name, mini_program_appid, mini_program_path, mini_program_title, mini_program_thumb_url;
    private int current_paragraph;

    /**
     * Paragraphs made on this screen, in creation order. createParagraph appends the server's new
     * paragraph here and also makes it currentParagraphBean.
     */
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();
    private ResourcesParagraphBean currentParagraphBean;

    /**
     * These values go into every modify request as they stand: display_type into all of them,
     * text_display_mode into text and mini program saves, and the two file and video settings only
     * into photo, video and file saves.
     */
    private int display_type = 0, text_display_mode = 0,
            file_scroll_box_type = 1, video_filename_grid_columns = 2;
    private TextView tv_text_edit;
    /**
     * Cover chosen for a video, picture or audio item. If both path_thumb and media_url_thumb are
     * empty, modifyResourcePackage sends an empty thumb_url.
     */
    private String media_url_thumb, path_thumb;//选择的视频，图片，音频，的封面。
    private LoadingDialog dialog;

    //发起创建一个特定的资源段落请求
    private void createParagraph(String resources_id, String type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("resource_package_id", resources_id);
        requestParams.put("type", type);

        SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/create", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {

            @Override
            public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                if (response != null && response.getStatus() == 0 && response.data != null) {
                    list_paragraph.add(response.data);
                    currentParagraphBean = response.data;
                    initViewParagraphData();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "创建段落失败");
                    }
                }

            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();

            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }
        });
    }

    /*发起编辑资源包段落请求*/
    private void modifyParagraph2(String paragraph_id, String text, int paragraph_index, final ResourcesParagraphBean resourcesParagraphBean) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("paragraph_id", paragraph_id);
            requestParams.put("name", text);
            requestParams.put("display_type", display_type);//layout
            requestParams.put("file_scroll_box_type", file_scroll_box_type);//file单滚动或双滚动
            requestParams.put("video_filename_grid_columns", video_filename_grid_columns);//video列数

            tvUpload2.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/modify", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tvUpload2.setEnabled(true);
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存段落成功");
                        // This passes the field resourcesParagraphBean, not the parameter of the
                        // same name that the inner code cannot see, so observers get the field's
                        // object. The text, mini program and link saves below do the same.
                        ResourcesUserSubject.getInstance().modifySuccess(PublishResourcesParagraphActivity.this.resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存段落失败");
                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tvUpload2.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tvUpload2.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*发起编辑资源包文本段落请求*/
    private void modifyParagraphText(String paragraph_id, String name, String text, int paragraph_index, final ResourcesParagraphBean resourcesParagraphBean) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("paragraph_id", paragraph_id);
            requestParams.put("text", text);
            requestParams.put("name", name);
            requestParams.put("display_type", display_type);//layout
            requestParams.put("text_display_mode", text_display_mode);//文本展示文字only this text

            tvUpload2.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/modify", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tvUpload2.setEnabled(true);
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存文字段落成功");
                        ResourcesUserSubject.getInstance().modifySuccess(PublishResourcesParagraphActivity.this.resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存文字段落失败");
                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tvUpload2.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tvUpload2.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*发起编辑资源包请求*/
    private void modifyResourcePackage(String folder_id, String resource_package_id, String name) {
        if (folderBean == null || (info == null)) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("folder_id", folder_id);
        requestParams.put("resource_package_id", resource_package_id);
        requestParams.put("name", name);
        if (StringUtil.isEmpty(path_thumb) && StringUtil.isEmpty(media_url_thumb)) {
            requestParams.put("thumb_url", "");
        }


        SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackage/modify", requestParams, new SpaceHttpHandler<ResourcesResultBean>(this, false) {

            @Override
            public void onGetDataSuccess(ResourcesResultBean response) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                if (response != null && response.getStatus() == 0) {
                    // A package that already has a non-empty name counts as an edit; otherwise the
                    // messages speak of creating one. The same test picks the failure text below.
                    if (info != null && !StringUtil.isEmpty(info.getName())) {
                        SpaceUtils.showToast(getApplicationContext(), "编辑资源包成功");
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), "新建资源包成功");
                    }
                    ResourcesUserSubject.getInstance().createResourceSuccess();
                    finish();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                    } else {
                        if (info != null && !StringUtil.isEmpty(info.getName())) {
                            SpaceUtils.showToast(getApplicationContext(), "编辑资源包失败");
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "新建资源包失败");
                        }
                    }
                }

            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }
        });

    }


    /**
     * Saves a mini program paragraph with the strings the caller passes. mini_program_thumb_url
     * may still hold a value set elsewhere, or null if nothing set it. The button handling matches
     * the other paragraph saves.
     */
    private void modifyParagraphMiniProgram(String paragraph_id, String name, String mini_program_appid, String mini_program_path, String mini_program_name, String mini_program_title, String mini_program_thumb_url, int paragraph_index, final ResourcesParagraphBean resourcesParagraphBean) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("paragraph_id", paragraph_id);
            requestParams.put("name", name);
            requestParams.put("mini_program_appid", mini_program_appid);
            requestParams.put("mini_program_path", mini_program_path);
            requestParams.put("mini_program_name", mini_program_name);
            requestParams.put("mini_program_title", mini_program_title);
            requestParams.put("mini_program_thumb_url", mini_program_thumb_url);
            requestParams.put("display_type", display_type);
            requestParams.put("text_display_mode", text_display_mode);//文本展示文字only this text
            tvUpload2.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/modify", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tvUpload2.setEnabled(true);
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存小程序段落成功");
                        ResourcesUserSubject.getInstance().modifySuccess(PublishResourcesParagraphActivity.this.resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存小程序段落失败");
                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tvUpload2.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tvUpload2.setEnabled(true);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击保存
    private void clickSave() {
        try {
            String name;
            name = etInput01.getText().toString().trim();
            switch (resourceType) {
                case "text": {
                    // Trimmed, so text made only of spaces counts as empty and is refused.
                    String text = etInput_text.getText().toString().trim();
                    if (StringUtil.isEmpty(text)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入文字内容");
                        return;
                    }
                    if (resourcesParagraphBean != null) {
                        // The bean gets the new text before the request is sent, so its local copy
                        // keeps the edit even if the server refuses it.
                        resourcesParagraphBean.setText(text);
                        modifyParagraphText(resourcesParagraphBean.getParagraph_id(), name, resourcesParagraphBean.getText(), current_paragraph, resourcesParagraphBean);
                    }
                    break;
                }
                case "link": {
                    String title = etInput_link_title.getText().toString().trim();
                    String url = etInput_link_address.getText().toString().trim();
                    String source = etInput_link_source.getText().toString().trim();
                    if (StringUtil.isEmpty(title)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入标题");
                        return;
                    }
                    if (StringUtil.isEmpty(url)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入链接地址");
                        return;
                    }
                    if (StringUtil.isEmpty(source)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入链接来源");
                        return;
                    }
                    if (resourcesParagraphBean != null) {
                        // A picked cover in datas2_thumb goes through uploadPhotoLink instead of a
                        // direct save. With no cover, the save reuses link_thumb_url as it stands.
                        if (datas2_thumb != null && datas2_thumb.size() > 0) {
                            uploadPhotoLink(title, source, url, name);
                        } else {
                            modifyParagraphlink(resourcesParagraphBean.getParagraph_id(), title, source, url, name, current_paragraph, resourcesParagraphBean);
                        }
                    }
                    break;
                }
                case "internal_link": {
                    // The internal link branch needs a picked resource, but its title and cover
                    // may be empty.
                    if (select_internal_resource == null) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请选择包裹");
                        return;
                    }
                    internal_link_title = etInput0121.getText().toString().trim();
                    if (datas2_thumb != null && datas2_thumb.size() > 0) {
                        uploadPhotoInterLink(name);
                    } else {
                        // The select_internal_resource check repeats the one above, which already
                        // returned on null, so here only resourcesParagraphBean can stop the save.
                        if (resourcesParagraphBean != null && select_internal_resource != null) {
                            modifyParagraphInternallink(resourcesParagraphBean.getParagraph_id(), select_internal_resource.getInternal_link_type(), select_internal_resource.getInternal_link_source_id(), name, internal_link_title, internal_link_thumb_url, current_paragraph, resourcesParagraphBean);
                        }
                    }
                    break;
                }
                // These three types share one request. Their extra data is only the layout fields,
                // not the paragraph's content.
                case "photo":
                case "video":
                case "file": {
                    if (resourcesParagraphBean != null) {
                        modifyParagraph2(resourcesParagraphBean.getParagraph_id(), name, current_paragraph, resourcesParagraphBean);
                    }
                    break;
                }
                case "mini_program": {
                    // All four mini program fields are stored in the class fields before they are
                    // checked. A refused save still leaves the new values there.
                    mini_program_name = etInput011.getText().toString().trim();
                    mini_program_appid = etInput012.getText().toString().trim();
                    mini_program_path = etInput013.getText().toString().trim();
                    mini_program_title = etInput014.getText().toString().trim();
                    if (StringUtil.isEmpty(mini_program_name)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入小程序名称");
                        return;
                    }

                    if (StringUtil.isEmpty(mini_program_appid)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入小程序代码");
                        return;
                    }

                    if (StringUtil.isEmpty(mini_program_path)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入小程序路径");
                        return;
                    }

                    if (StringUtil.isEmpty(mini_program_title)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入小程序标题");
                        return;
                    }
                    // Same cover rule as the link branch: a picked image goes through upload
                    // first, otherwise the present mini_program_thumb_url is sent.
                    if (datas2_thumb != null && datas2_thumb.size() > 0) {
                        uploadPhotoMiniProgram(name);
                    } else {
                        if (resourcesParagraphBean != null) {
                            modifyParagraphMiniProgram(resourcesParagraphBean.getParagraph_id(), name, mini_program_appid, mini_program_path, mini_program_name, mini_program_title, mini_program_thumb_url, current_paragraph, resourcesParagraphBean);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an external link paragraph. The passed bean gets the new title, url and source before
     * the reply, so a failed save still leaves them changed there. Unlike the other saves, this
     * one turns tv_text_edit off and on, not tvUpload2.
     */
    private void modifyParagraphlink(final String paragraph_id, final String title, final String source, final String url, final String name, final int paragraph_index, final ResourcesParagraphBean resourcesParagraphBean) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("paragraph_id", paragraph_id);
            requestParams.put("link_title", title);
            requestParams.put("link_source", source);
            requestParams.put("link_url", url);
            requestParams.put("name", name);
            requestParams.put("link_thumb_url", link_thumb_url);
            requestParams.put("display_type", display_type);
            if (resourcesParagraphBean != null) {
                resourcesParagraphBean.setLink_title(title);
                resourcesParagraphBean.setLink_url(url);
                resourcesParagraphBean.setLink_source(source);
            }
            tv_text_edit.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/modify", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tv_text_edit.setEnabled(true);
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存外链段落成功");
                        ResourcesUserSubject.getInstance().modifySuccess(PublishResourcesParagraphActivity.this.resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存外链段落失败");
                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tv_text_edit.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tv_text_edit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
