package cc.xwg.space.ui.cloudResources;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphResultBean;
import cc.xwg.space.bean.Resourcesfolder2Bean;
import cc.xwg.space.bean.SourceBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.linkNew.SourceAdapter;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes resource paragraphs, including internal-link handling: saving a
 * paragraph's internal link, and loading and choosing sources, folders and
 * resources for the link spinners.
 */
public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener, PublishDataObserver,
        MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {

    private TextView tv_text_edit;
    private EditText etInput0121;
    private List<SourceBean> sourceList;
    private SourceAdapter sourceAdapter;
    private RecyclerView listview_source;

    private ImageView ivDel_inter_link;
    private LinearLayout layout_spinner_link_p_3;
    private MaterialSpinner spinner_link_p, spinner_link_p_2, spinner_link_p_3;
    private ArrayList<ResourcesBean> list_interlink = new ArrayList<>();
    private ArrayList<ResourcesBean> list_interlink_resource = new ArrayList<>();
    private ArrayList<Resourcesfolder2Bean> list_interlink_resource_folder = new ArrayList<>();
    private ResourcesBean select_internal_resource;
    private Resourcesfolder2Bean select_internal_resource_folder;
    private ImageView ivImg_inter_link, ivImg2_inter_link;
    private TextView tv_inter_link_thumb_tip;
    private String internal_link_thumb_url;
    private ResourcesParagraphBean currentParagraphBean;
    private ResourcesParagraphBean resourcesParagraphBean;
    private int display_type = 0;

    private void modifyParagraphInternallink(String paragraph_id, String internal_link_type, String internal_link_source_id, final String internal_link_name, String internal_link_title, String internal_link_thumb_url, int display_type, final ResourcesParagraphBean bean) {
        try {

            RequestParams mRequestParams = new RequestParams();
            mRequestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            mRequestParams.put("paragraph_id", paragraph_id);
            mRequestParams.put("internal_link_type", internal_link_type);
            mRequestParams.put("internal_link_source_id", internal_link_source_id);
            mRequestParams.put("name", internal_link_name);
            mRequestParams.put("display_type", this.display_type);
            mRequestParams.put("internal_link_title", internal_link_title);
            mRequestParams.put("internal_link_thumb_url", internal_link_thumb_url);

            // The passed bean gets the new link type and source id before the request is sent. It
            // keeps these values even if the server rejects the change or the request fails.
            if (bean != null) {
                bean.setInternal_link_type(internal_link_type);
                bean.setInternal_link_source_id(internal_link_source_id);
            }
            // The save control stays disabled while the request is in flight, so a second tap
            // cannot post the same change twice. Each callback below re-enables it: success,
            // network failure and timeout.
            tv_text_edit.setEnabled(false);
            SpaceClient.getInstance().post(PublishResourcesParagraphActivity.this, "https://api.example/Api24/ResourcePackageParagraph/modify", mRequestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(PublishResourcesParagraphActivity.this, true) {

                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tv_text_edit.setEnabled(true);
                    // Only status 0 counts as success. Any other status, or a null response, shows
                    // the server's message if there is one, and otherwise a generic failure toast.
                    // The screen stays open in that case so the user can retry.
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存内链段落成功");
                        // Observers hear about the saved paragraph before the activity finishes.
                        ResourcesUserSubject.getInstance().modifySuccess(resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存内链段落失败");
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


    private void initSourceViewData() {
        String[] arr = getResources().getStringArray(R.array.sources);
        if (arr != null && arr.length > 0) {
            sourceList = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                SourceBean sourceBean = new SourceBean();
                sourceBean.setName(arr[i]);
                sourceList.add(sourceBean);
            }
            sourceAdapter = new SourceAdapter(PublishResourcesParagraphActivity.this, sourceList, "");
            // The grid has four columns, so span sizes below are counted out of 4.
            GridLayoutManager manager = new GridLayoutManager(PublishResourcesParagraphActivity.this.getApplicationContext(), 4);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the item at position 7 spans the whole row
                    switch (position) {
                        // Span 4 of 4 columns makes the item at adapter position 7 fill a whole
                        // row. Every other item takes one cell.
                        case 7:
                            return 4;
                        default:
                            return 1;
                    }
                }
            });
            listview_source.setLayoutManager(manager);
            listview_source.addItemDecoration(new SpaceItemDecoration(20));
            listview_source.setAdapter(sourceAdapter);
        }
    }

    /**
     * Builds the first link spinner from list_interlink. A placeholder entry is always at index 0,
     * so spinner index = list index + 1. The spinner also preselects the resource whose source id
     * matches the current paragraph.
     */
    private void initInternalLinkData(boolean is_getImage) {
        try {
            List<String> list = new ArrayList<String>();
            list.add("请选择");
            int position = -1;
            if (list_interlink != null && list_interlink.size() > 0) {
                for (int i = 0; i < list_interlink.size(); i++) {
                    ResourcesBean tempResourcesBean = list_interlink.get(i);
                    // Entries with a null bean or an empty name are left out of the spinner.
                    if (tempResourcesBean != null && !StringUtil.isEmpty(tempResourcesBean.getInternal_link_name())) {
                        list.add(tempResourcesBean.getInternal_link_name());
                        // Matching only runs when the current paragraph already has a source id.
                        // If several entries match, the last one wins.
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getInternal_link_source_id())) {

                            if (tempResourcesBean.getInternal_link_source_id().equals(currentParagraphBean.getInternal_link_source_id())) {
                                select_internal_resource = tempResourcesBean;
                                position = i;
                            }
                        }

                    }
                }
                // select_internal_resource may still hold a value from an earlier call, so this
                // block can run even when nothing matched in this pass.
                if (select_internal_resource != null) {
                    if (resourcesParagraphBean != null) {
                        // With is_getImage set, a saved title on the paragraph takes priority.
                        // Otherwise the input is filled with the chosen resource's name.
                        if (is_getImage && resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_title())) {
                            etInput0121.setText(resourcesParagraphBean.getInternal_link_title());
                        } else {
                            etInput0121.setText(select_internal_resource.getInternal_link_name());
                        }
                    }
                    // The resource's thumbnail is shown only when the paragraph has no thumbnail
                    // URL of its own. An existing paragraph thumbnail is left untouched.
                    if (resourcesParagraphBean != null && StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_thumb_url())) {
                        if (!StringUtil.isEmpty(select_internal_resource.getInternal_link_thumb_url())) {
                            // The image URL is requested at 349x197, and the view is sized to the
                            // same 349x197 once loading completes.
                            String url = ImageUtils.getQiniuImageUrl(select_internal_resource.getInternal_link_thumb_url(), 349, 197);
                            ImageLoader.getInstance().displayImage(url, ivImg2_inter_link, new ImageLoadingListener() {

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                    layoutParams.width = 349;
                                    layoutParams.height = 197;
                                    ivImg2_inter_link.setLayoutParams(layoutParams);
                                    ivImg2_inter_link.setVisibility(View.VISIBLE);
                                    tv_inter_link_thumb_tip.setVisibility(View.GONE);

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                            });

                        } else {
                            // The resource has no thumbnail, so the placeholder image is shown and
                            // the delete icon is hidden.
                            ivImg2_inter_link.setVisibility(View.GONE);
                            tv_inter_link_thumb_tip.setVisibility(View.GONE);
                            ivImg_inter_link.setVisibility(View.VISIBLE);

                            ivDel_inter_link.setVisibility(View.GONE);

                        }

                    }
                }
            }

            spinner_link_p.setItems(list);
            // The upper bound keeps position + 1 inside the spinner items. For example, with 3
            // names the list has 4 items, so position may be 0..2 and maps to index 1..3. Anything
            // else selects the placeholder.
            if (position >= 0 && position <= list.size() - 2) {
                spinner_link_p.setSelectedIndex(position + 1);
            } else {
                spinner_link_p.setSelectedIndex(0);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fills the folder spinner with "请选择资源夹" at index 0, then one entry per named folder. The
     * folder whose id matches the current paragraph's folder id is preselected.
     */
    private void initInternalLinkDataResourceFolder(boolean is_getImage) {
        try {
            List<String> list = new ArrayList<String>();
            list.add("请选择资源夹");
            int position = -1;
            if (list_interlink_resource_folder != null && list_interlink_resource_folder.size() > 0) {
                for (int i = 0; i < list_interlink_resource_folder.size(); i++) {
                    Resourcesfolder2Bean tempResourcesBean = list_interlink_resource_folder.get(i);
                    if (tempResourcesBean != null && !StringUtil.isEmpty(tempResourcesBean.getFolder_name())) {
                        list.add(tempResourcesBean.getFolder_name());
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getInternal_link_folder_id())) {

                            if (tempResourcesBean.getFolder_id().equals(currentParagraphBean.getInternal_link_folder_id())) {
                                select_internal_resource_folder = tempResourcesBean;
                                position = i;
                                // On a folder match, the resource spinner is rebuilt from that
                                // folder's list right away. This happens before the folder spinner
                                // itself is populated below.
                                initInternalLinkDataResource(false);
                            }
                        }

                    }
                }
            }

            spinner_link_p_2.setItems(list);
            // This uses the same +1 placeholder offset and bounds check as the first spinner.
            if (position >= 0 && position <= list.size() - 2) {
                spinner_link_p_2.setSelectedIndex(position + 1);
            } else {
                spinner_link_p_2.setSelectedIndex(0);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the third spinner from the selected folder's resource list. The spinner's layout is
     * always made visible, even when the list holds only the placeholder.
     */
    private void initInternalLinkDataResource(boolean is_getImage) {
        try {
            layout_spinner_link_p_3.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<String>();
            list.add("请选择资源包");
            int position = -1;
            // With no folder selected, or a folder with an empty list, list_interlink_resource
            // becomes a new empty list. This clears resources from a previously selected folder.
            if (select_internal_resource_folder != null && select_internal_resource_folder.getList() != null && select_internal_resource_folder.getList().size() > 0) {
                list_interlink_resource = select_internal_resource_folder.getList();
            } else {
                list_interlink_resource = new ArrayList<>();
            }
            if (list_interlink_resource != null && list_interlink_resource.size() > 0) {
                for (int i = 0; i < list_interlink_resource.size(); i++) {
                    ResourcesBean tempResourcesBean = list_interlink_resource.get(i);
                    if (tempResourcesBean != null && !StringUtil.isEmpty(tempResourcesBean.getInternal_link_name())) {
                        list.add(tempResourcesBean.getInternal_link_name());
                        // A resource is preselected only when its source id equals the current
                        // paragraph's source id. A later match overrides an earlier one.
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getInternal_link_source_id())) {

                            if (tempResourcesBean.getInternal_link_source_id().equals(currentParagraphBean.getInternal_link_source_id())) {
                                select_internal_resource = tempResourcesBean;
                                position = i;
                            }
                        }
                    }
                }
                if (select_internal_resource != null) {
                    if (resourcesParagraphBean != null) {
                        if (is_getImage && resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_title())) {
                            etInput0121.setText(resourcesParagraphBean.getInternal_link_title());
                        } else {
                            etInput0121.setText(select_internal_resource.getInternal_link_name());
                        }
                    }
                    if (resourcesParagraphBean != null && StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_thumb_url())) {
                        if (!StringUtil.isEmpty(select_internal_resource.getInternal_link_thumb_url())) {
                            String url = ImageUtils.getQiniuImageUrl(select_internal_resource.getInternal_link_thumb_url(), 349, 197);
                            ImageLoader.getInstance().displayImage(url, ivImg2_inter_link, new ImageLoadingListener() {

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                    layoutParams.width = 349;
                                    layoutParams.height = 197;
                                    ivImg2_inter_link.setLayoutParams(layoutParams);
                                    ivImg2_inter_link.setVisibility(View.VISIBLE);
                                    tv_inter_link_thumb_tip.setVisibility(View.GONE);

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                            });

                        } else {
                            ivImg2_inter_link.setVisibility(View.GONE);
                            tv_inter_link_thumb_tip.setVisibility(View.GONE);
                            ivImg_inter_link.setVisibility(View.VISIBLE);

                            ivDel_inter_link.setVisibility(View.GONE);

                        }

                    }
                }
            }

            spinner_link_p_3.setItems(list);
            // Same index offset as above: list index i appears at spinner index i + 1.
            if (position >= 0 && position <= list.size() - 2) {
                spinner_link_p_3.setSelectedIndex(position + 1);
            } else {
                spinner_link_p_3.setSelectedIndex(0);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Handles a choice in the first link spinner. Position is the spinner index, where 0 is the
     * placeholder.
     */
    private void selectInternalLink(int position) {
        try {
            // Choosing the placeholder, or having an empty list, clears the selection and restores
            // the default image state. The input text and the paragraph's link fields are left as
            // they were.
            if (position == 0 || list_interlink == null || list_interlink.size() <= 0) {
                select_internal_resource = null;
                ivImg2_inter_link.setVisibility(View.GONE);
                ivImg_inter_link.setVisibility(View.VISIBLE);
                ivDel_inter_link.setVisibility(View.GONE);

                return;
            }
            // Position - 1 maps the spinner index back to the list index, skipping the
            // placeholder.
            ResourcesBean tempResourcesBean = list_interlink.get(position - 1);
            select_internal_resource = tempResourcesBean;
            // The input text and the paragraph's link type and source id change only when a
            // current paragraph exists.
            if (currentParagraphBean != null && tempResourcesBean != null) {
                etInput0121.setText(tempResourcesBean.getInternal_link_name());

                currentParagraphBean.setInternal_link_type(select_internal_resource.getInternal_link_type());
                currentParagraphBean.setInternal_link_source_id(select_internal_resource.getInternal_link_source_id());
                if (!StringUtil.isEmpty(select_internal_resource.getInternal_link_thumb_url())) {

                    // The delete icon appears as soon as a thumbnail exists, before the image
                    // finishes loading.
                    ivDel_inter_link.setVisibility(View.VISIBLE);

                    // The thumbnail URL kept for saving is only updated when the resource has one.
                    // An empty thumbnail leaves the previous value in place.
                    internal_link_thumb_url = select_internal_resource.getInternal_link_thumb_url();
                    String url = ImageUtils.getQiniuImageUrl(select_internal_resource.getInternal_link_thumb_url(), 349, 197);
                    ImageLoader.getInstance().displayImage(url, ivImg2_inter_link, new ImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = 349;
                            layoutParams.height = 197;
                            ivImg2_inter_link.setLayoutParams(layoutParams);
                            ivImg2_inter_link.setVisibility(View.VISIBLE);
                            tv_inter_link_thumb_tip.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }
                    });

                } else {
                    ivImg2_inter_link.setVisibility(View.GONE);
                    tv_inter_link_thumb_tip.setVisibility(View.GONE);
                    ivImg_inter_link.setVisibility(View.VISIBLE);

                    ivDel_inter_link.setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Handles a choice in the folder spinner. Choosing the placeholder clears both the folder and
     * the resource selection, and rebuilds the resource spinner with only its placeholder.
     */
    private void selectInternalLinkFolder(int position) {
        try {
            if (position == 0 || list_interlink_resource_folder == null || list_interlink_resource_folder.size() <= 0) {
                select_internal_resource_folder = null;
                select_internal_resource = null;
                initInternalLinkDataResource(false);
                return;
            }
            // Position - 1 skips the placeholder entry at index 0.
            Resourcesfolder2Bean tempResourcesBean = list_interlink_resource_folder.get(position - 1);
            select_internal_resource_folder = tempResourcesBean;
            if (currentParagraphBean != null && tempResourcesBean != null) {
                // Passing true lets a saved paragraph title take priority over the resource name
                // when the resource spinner refills the input.
                initInternalLinkDataResource(true);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Handles a choice in the resource spinner, with the same placeholder and reset rules as
     * selectInternalLink. Here the index refers to the current folder's resources.
     */
    private void selectInternalLinkResource(int position) {
        try {
            if (position == 0 || list_interlink_resource == null || list_interlink_resource.size() <= 0) {

                select_internal_resource = null;

                ivImg2_inter_link.setVisibility(View.GONE);

                ivImg_inter_link.setVisibility(View.VISIBLE);

                ivDel_inter_link.setVisibility(View.GONE);

                return;
            }
            // This indexes list_interlink_resource, which is the list last loaded by
            // initInternalLinkDataResource for the selected folder.
            ResourcesBean tempResourcesBean = list_interlink_resource.get(position - 1);
            select_internal_resource = tempResourcesBean;
            if (currentParagraphBean != null && tempResourcesBean != null) {
                etInput0121.setText(tempResourcesBean.getInternal_link_name());

                currentParagraphBean.setInternal_link_type(select_internal_resource.getInternal_link_type());
                currentParagraphBean.setInternal_link_source_id(select_internal_resource.getInternal_link_source_id());
                if (!StringUtil.isEmpty(select_internal_resource.getInternal_link_thumb_url())) {
                    ivDel_inter_link.setVisibility(View.VISIBLE);
                    // As in selectInternalLink, the stored thumbnail URL is replaced only when the
                    // chosen resource has a non-empty one.
                    internal_link_thumb_url = select_internal_resource.getInternal_link_thumb_url();
                    String url = ImageUtils.getQiniuImageUrl(select_internal_resource.getInternal_link_thumb_url(), 349, 197);
                    ImageLoader.getInstance().displayImage(url, ivImg2_inter_link, new ImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = 349;
                            layoutParams.height = 197;
                            ivImg2_inter_link.setLayoutParams(layoutParams);
                            ivImg2_inter_link.setVisibility(View.VISIBLE);
                            tv_inter_link_thumb_tip.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }
                    });

                } else {
                    ivImg2_inter_link.setVisibility(View.GONE);
                    tv_inter_link_thumb_tip.setVisibility(View.GONE);
                    ivImg_inter_link.setVisibility(View.VISIBLE);
                    ivDel_inter_link.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
