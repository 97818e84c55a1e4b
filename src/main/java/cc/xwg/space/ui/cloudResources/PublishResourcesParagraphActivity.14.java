package cc.xwg.space.ui.cloudResources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CommunicateUploadResultBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesDisplayType2Bean;
import cc.xwg.space.bean.ResourcesDisplayTypeBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesLinkParseResultBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.util.ArrayList;

public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {

    private ResourcesBean info;

    private EditText etInput_link_address;
    private EditText etInput_link_title;
    private EditText etInput_link_source;
    private ImageView ivImg_link;
    private ImageView ivImg2_link;
    private ImageView ivDel_link;
    private String link_newPath;
    private boolean isLocalPhoto;
    private String link_thumb_url;

    private String mini_program_name;
    private String mini_program_appid;
    private String mini_program_path;
    private String mini_program_thumb_url;
    private String mini_program_title;

    private String internal_link_thumb_url;
    private ResourcesBean select_internal_resource;
    private String internal_link_title;

    private ResourcesParagraphBean currentParagraphBean;
    private int current_paragraph;
    private CheckBox radioButton2_1;
    private CheckBox radioButton2_2;
    private CheckBox radioButton2_2_2;
    private CheckBox radioButton4_1_1;
    private CheckBox radioButton4_2_1;
    private ResourcesParagraphBean resourcesParagraphBean;
    private TextView tvUpload2;
    private String resourceType = "text";
    private int display_type = 0;
    RelativeLayout layout_progress;

    /**
     * 可移动上下滑滚动的scrollbar
     */
    ScrollView scrollView;

    /**
     * 选择展示类型展示一
     *
     * @param type
     */
    private void selectDisplayType2(int type) {
        try {
            ResourcesDisplayType2Bean listBean = null;
            // listBean stays null unless the resource carries a display type entry for the current
            // resourceType; every later branch has to handle that null.
            if (info != null && info.getDisplay_type_map() != null && info.getDisplay_type_map().size() > 0 && !StringUtil.isEmpty(resourceType) && info.getDisplay_type_map().get(resourceType) != null) {
                listBean = info.getDisplay_type_map().get(resourceType);
            }
            ResourcesDisplayTypeBean bean = null;
            switch (type) {
                case R.id.radioButton2_3:
                    if (!StringUtil.isEmpty(resourceType)) {
                        switch (resourceType) {
                            case "photo"://图片
                                bean = null;
                                // For photos the third list entry (index 2) supplies the value for
                                // radioButton2_3; it is used only when the list has at least three
                                // items.
                                if (listBean != null && listBean.getList() != null && listBean.getList().size() > 2) {
                                    bean = listBean.getList().get(2);
                                }
                                break;
                            default:
                                //文本
                                bean = null;
                        }
                        // Falls back to 2 when no server value is found, so display_type always
                        // changes when radioButton2_3 is chosen with a non-empty resourceType.
                        if (bean != null) {
                            display_type = bean.getValue();
                        } else {
                            display_type = 2;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ArrayList<String> datas2_thumb;

    /**
     * 上传小程序图片
     */
    private void uploadPhotoMiniProgram(final String str_name) {
        if (datas2_thumb != null && datas2_thumb.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            // The scroll is posted so it runs after the progress layout has been laid out and the
            // scroll view knows its new height.
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
            // Only the first path in datas2_thumb is uploaded. The cancellation signal always
            // returns false, so the upload cannot be cancelled.
            FileUploadQiniuUtil.getInstance(this).uploadResourcesFile(new File(datas2_thumb.get(0)), "1", new FileUploadQiniuUtil.UpLoadFileListener2() {

                @Override
                public void onSuccess(CommunicateUploadResultBean result) {
                    // On success the returned thumb URL is stored before the paragraph is
                    // modified. If resourcesParagraphBean is null, the URL is kept but nothing is
                    // submitted.
                    if (result != null) {
                        if (result != null && result.data != null) {
                            mini_program_thumb_url = result.data.getThumb_url();
                            if (resourcesParagraphBean != null) {
                                modifyParagraphMiniProgram(resourcesParagraphBean.getParagraph_id(), str_name, mini_program_name, mini_program_appid, mini_program_path, mini_program_title, mini_program_thumb_url, current_paragraph,
                                        resourcesParagraphBean);
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    // Re-enables the submit button only on error; on success it stays disabled
                    // until the modify call completes.
                    tvUpload2.setEnabled(true);
                }
            }, new UpProgressHandler() {

                @Override
                public void progress(String key, double percent) {
                    // Upload progress arrives as a fraction from 0 to 1 and is shown as a whole
                    // percentage, e.g. 0.374 becomes 37.
                    showPhotoProgressView(0, Integer.valueOf((int) (percent * 100)));
                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        }
    }

    /**
     * 上传链接图片
     */
    private void uploadPhotoLink(final String str_title, final String str_link, final String str_url, final String str_name) {
        if (datas2_thumb != null && datas2_thumb.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
            FileUploadQiniuUtil.getInstance(this).uploadResourcesFile(new File(datas2_thumb.get(0)), "1", new FileUploadQiniuUtil.UpLoadFileListener2() {

                @Override
                public void onSuccess(CommunicateUploadResultBean result) {
                    if (result != null) {
                        if (result != null && result.data != null) {
                            link_thumb_url = result.data.getThumb_url();
                            if (resourcesParagraphBean != null) {
                                // The link fields captured when the upload started are sent along
                                // with the new link_thumb_url, so edits made during the upload are
                                // not included.
                                modifyParagraphlink(resourcesParagraphBean.getParagraph_id(), str_title, str_link, str_url, str_name, PublishResourcesParagraphActivity.this.current_paragraph,
                                        resourcesParagraphBean);
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    tvUpload2.setEnabled(true);
                }
            }, new UpProgressHandler() {

                @Override
                public void progress(String key, double percent) {
                    showPhotoProgressView(0, Integer.valueOf((int) (percent * 100)));
                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        }
    }

    /**
     * 上传链接引用段落图片
     */
    private void uploadPhotoInterLink(final String str_name) {
        if (datas2_thumb != null && datas2_thumb.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
            FileUploadQiniuUtil.getInstance(this).uploadResourcesFile(new File(datas2_thumb.get(0)), "1", new FileUploadQiniuUtil.UpLoadFileListener2() {

                @Override
                public void onSuccess(CommunicateUploadResultBean result) {
                    if (result != null) {
                        if (result != null && result.data != null) {
                            internal_link_thumb_url = result.data.getThumb_url();
                            // Needs both the paragraph and the chosen internal resource. Without a
                            // selected resource the uploaded thumb is stored but nothing is
                            // submitted.
                            if (resourcesParagraphBean != null && select_internal_resource != null) {
                                modifyParagraphInternallink(resourcesParagraphBean.getParagraph_id(), select_internal_resource.getInternal_link_type(), select_internal_resource.getInternal_link_source_id(), str_name,
                                        internal_link_title, internal_link_thumb_url, current_paragraph, resourcesParagraphBean);
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    tvUpload2.setEnabled(true);
                }
            }, new UpProgressHandler() {

                @Override
                public void progress(String key, double percent) {
                    showPhotoProgressView(0, Integer.valueOf((int) (percent * 100)));
                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        }
    }

    private void pareLinkUrl() {
        String url = etInput_link_address.getText().toString().trim();
        if (!StringUtil.isEmpty(url)) {
            // Skips the request when the typed address equals the paragraph's saved link, so
            // editing an existing link paragraph does not overwrite its saved title, source and
            // image.
            if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getLink_url()) && currentParagraphBean.getLink_url().equals(url)) {
                return;
            }
            // An empty uuid is sent when there is no login info, rather than skipping the request.
            String uuid = SpaceApplication.getInstance().getLoginInfo() != null ? SpaceApplication.getInstance().getLoginInfo().getUuid() : "";
            SpaceHttpRequest.getInstance().parseLinkInfo(this, uuid, url, new SpaceHttpHandler<ResourcesLinkParseResultBean>(this, false) {

                @Override
                public void onGetDataSuccess(ResourcesLinkParseResultBean data) {
                    if (data != null && data.getStatus() == 0 && data.data != null) {
                        if (!StringUtil.isEmpty(data.data.getTitle())) {
                            etInput_link_title.setText(data.data.getTitle());
                        } else {
                            etInput_link_title.setText("");
                        }
                        if (!StringUtil.isEmpty(data.data.getSource())) {
                            etInput_link_source.setText(data.data.getSource());
                        } else {
                            etInput_link_source.setText("");
                        }
                        if (!StringUtil.isEmpty(data.data.getImage())) {
                            ImageLoader.getInstance().displayImage(data.data.getImage(), ivImg2_link, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The remote preview is saved under a timestamp-based name in
                                    // IMAGE_PATH_CC, so each successful parse writes a new file
                                    // instead of replacing the previous one.
                                    link_newPath = Constants.IMAGE_PATH_CC + System.currentTimeMillis() + ".jpg";
                                    ImageUtils.saveImage2(loadedImage, link_newPath);
                                    // Marks the thumbnail as local so it is sent through the
                                    // upload path, which reads the first entry of datas2_thumb.
                                    isLocalPhoto = true;
                                    // The list is emptied first so the parsed image is always at
                                    // index 0, the only entry the upload methods read. If
                                    // datas2_thumb is null, the add below throws inside the image
                                    // loader callback.
                                    if (datas2_thumb != null) {
                                        datas2_thumb.clear();
                                    }
                                    datas2_thumb.add(link_newPath);
                                    // Shows the saved local copy instead of the remote URL, so the
                                    // preview matches the file that will be uploaded.
                                    ImageLoader.getInstance().displayImage("file://" + link_newPath, ivImg2_link);
                                    ivImg2_link.setVisibility(View.VISIBLE);
                                    ivDel_link.setVisibility(View.VISIBLE);
                                    ivImg_link.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                            // These visibility changes run as soon as loading starts, before the
                            // image arrives. If loading fails, the delete button and empty preview
                            // stay shown.
                            ivImg2_link.setVisibility(View.VISIBLE);
                            ivDel_link.setVisibility(View.VISIBLE);
                            ivImg_link.setVisibility(View.GONE);
                        } else {
                            ivImg2_link.setVisibility(View.GONE);
                            ivDel_link.setVisibility(View.GONE);
                            ivImg_link.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When the parse fails while editing a paragraph that already has a link,
                        // the fields are left as they are. Only a new link gets its title, source
                        // and image cleared.
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getLink_url())) {
                            return;
                        }
                        link_thumb_url = "";
                        etInput_link_title.setText("");
                        etInput_link_source.setText("");
                        ivImg2_link.setVisibility(View.GONE);
                        ivDel_link.setVisibility(View.GONE);
                        ivImg_link.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Sets the styled label text of the file display radio buttons.
     */
    private void initRadioButtonfileScrollBox() {
        try {

            StringBuilder buffer = new StringBuilder();
            buffer.append(getString(R.string.str_space_1024));
            buffer.append(getString(R.string.str_space_1025));
            SpannableString ss = new SpannableString(buffer);
            // Span starts at index 1, not 0, so the first character of str_space_1024 keeps the
            // button's default appearance; file_style_2 then covers everything from the end of
            // that string to the end of the combined text.
            ss.setSpan(new TextAppearanceSpan(this, R.style.file_style_1), 1, getString(R.string.str_space_1024).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(this, R.style.file_style_2), getString(R.string.str_space_1024).length(), buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            radioButton4_1_1.setText(ss);

            StringBuilder buffer2 = new StringBuilder();
            buffer2.append(getString(R.string.str_space_1026));
            buffer2.append(getString(R.string.str_space_1027));
            SpannableString ss2 = new SpannableString(buffer2);
            // Same layout as the first button: the first character of str_space_1026 is left
            // unstyled, and the appended str_space_1027 text gets file_style_2.
            ss2.setSpan(new TextAppearanceSpan(this, R.style.file_style_1), 1, getString(R.string.str_space_1026).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TextAppearanceSpan(this, R.style.file_style_2), getString(R.string.str_space_1026).length(), buffer2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            radioButton4_2_1.setText(ss2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the styled label text (name and description) of the list display radio buttons.
     */
    private void initListRadioView(ResourcesDisplayTypeBean displayType2Bean, ResourcesDisplayTypeBean displayType3Bean) {
        try {

            // In list mode radioButton2_2 is always hidden and radioButton2_2_2 takes its place,
            // so its label is the one set below.
            radioButton2_2.setVisibility(View.GONE);
            radioButton2_2_2.setVisibility(View.VISIBLE);

            StringBuilder buffer = new StringBuilder();
            buffer.append(displayType2Bean.getName());
            if (!StringUtil.isEmpty(displayType2Bean.getDescription())) {
                buffer.append("（").append(displayType2Bean.getDescription()).append("）");
            }
            SpannableString ss = new SpannableString(buffer);
            // The first style runs from index 1 to the end of the name, so the name's first
            // character stays unstyled. A name shorter than one character would make end < start,
            // setSpan would throw, and the catch would leave the label unset.
            ss.setSpan(new TextAppearanceSpan(this, R.style.file_style_1), 1, displayType2Bean.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second style covers the full-width bracketed description, e.g. a name of length
            // 4 plus "（ab）" gives a span from 4 to 8. With no description the span is empty (start
            // == end).
            ss.setSpan(new TextAppearanceSpan(this, R.style.file_style_2), displayType2Bean.getName().length(), buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            radioButton2_1.setText(ss);

            StringBuilder buffer2 = new StringBuilder();
            buffer2.append(displayType3Bean.getName());
            if (!StringUtil.isEmpty(displayType3Bean.getDescription())) {
                buffer2.append("（").append(displayType3Bean.getDescription()).append("）");
            }
            SpannableString ss2 = new SpannableString(buffer2);
            ss2.setSpan(new TextAppearanceSpan(this, R.style.file_style_1), 1, displayType3Bean.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TextAppearanceSpan(this, R.style.file_style_2), displayType3Bean.getName().length(), buffer2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            radioButton2_2_2.setText(ss2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for dragging an item: deleteState reports whether it is over the delete area,
     * dragState reports drag start and end.
     */
    interface DragListener {
        /**
         * 是否移动至删除框的事件
         *
         * @param deleteState
         */
        public void deleteState(boolean deleteState);

        /**
         * 拖拽状态的改变
         *
         * @param isDrag
         */
        public void dragState(boolean isDrag);
    }

    private void clickUpload() {
    }

    private void getTagList() {
    }

    private void initTagViewData() {
    }

    private void initWorkClassicView2(int index) {
    }

    private void initWorkImageData() {
    }

    protected void setWorkClassic(KeyEntry settingEntry) {

    }

    private void resetState() {
    }

    @Override
    public void clickCCFlash(ResourcesBean bean) {
    }

    @Override
    public void clickCancelSuspended(ResourcesBean bean) {
    }

    @Override
    public void clickCopy(ResourcesBean bean) {
    }

    @Override
    public void clickDelete(ResourcesBean bean) {
    }

    @Override
    public void clickDelete(ResourcesFolderBean bean) {
    }

    @Override
    public void clickDownload(ResourcesFolderBean bean) {
    }

    @Override
    public void clickInsert1(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickInsert2(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickLocalDelete(MediaData data) {
    }

    @Override
    public void clickMode(ResourcesBean bean) {
    }

    @Override
    public void clickModify(ResourcesBean bean) {
    }

    @Override
    public void clickModify(ResourcesFolderBean bean) {
    }

    @Override
    public void clickModify(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickModifyContent(ResourcesBean bean) {
    }

    @Override
    public void clickMove(ResourcesBean bean) {
    }

    @Override
    public void clickMove(ResourcesFolderBean bean) {
    }

    @Override
    public void clickReadOnlyMessage(ResourcesBean bean) {
    }

    @Override
    public void clickRecall(ResourcesBean bean) {
    }

    @Override
    public void clickRecallSquare(ResourcesBean bean) {
    }

    @Override
    public void clickResend(ResourcesBean bean) {
    }

    @Override
    public void clickSetSuspended(ResourcesBean bean) {
    }

    @Override
    public void clickShare(ResourcesBean bean) {
    }

    @Override
    public void clickShareWebchat(ResourcesBean bean) {
    }

    @Override
    public void clickShow(ResourcesFolderBean bean) {
    }

    @Override
    public void clickView(ResourcesFolderBean bean) {
    }

    @Override
    public void clikRename(ResourcesFolderBean bean) {
    }

    @Override
    public void mediaSelect(String path) {
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> list, int type) {
    }

    @Override
    public void startPublishData(Object data) {
    }

}
