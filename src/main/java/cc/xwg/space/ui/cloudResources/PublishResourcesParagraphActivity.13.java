package cc.xwg.space.ui.cloudResources;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesDisplayType2Bean;
import cc.xwg.space.bean.ResourcesDisplayTypeBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphMediaListResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;

/**
 * 编辑资源包（Paragraph片段），添加视频或图片等
 */
public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener,
        PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {

    private ResourcesParagraphBean currentParagraphBean;
    private ResourcesBean info;

    private MyRecyclerView gvImages_photo_1;
    private MyRecyclerView gvImages_video_1;
    private MyRecyclerView gvImages_file_1;

    private CheckBox radioButton2_1;

    private LinearLayout layout_file2_1;
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;//资源包——图像
    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;//资源包——视频
    private ResourceFileAdapter mediaDataAdapter_file;//资源包——文件
    private ArrayList<MediaData> datas_photo = new ArrayList<>();//资源包——图像
    private ArrayList<MediaData> datas_video = new ArrayList<>();//资源包——视频
    private ArrayList<MediaData> datas_file = new ArrayList<>();//资源包——文件

    private EditText etInput_text;
    private EditText etInput_link_address;
    private EditText etInput_link_source;
    private EditText etInput_link_title;
    /**
     * Starts as "text". It controls which list an import goes into and which style list is used.
     */
    private String resourceType = "text";
    /**
     * Holds the style value sent with the paragraph. It is only ever set by the selectDisplayType
     * methods.
     */
    private int display_type = 0;

    /**
     * 调用导入编辑资源Paragraph
     *
     * @param paragraph_id 资源包Paragraph的ID
     * @param parent_ids   资源包Paragraph新增的媒体文件的父资源ID
     */
    private void importParagraph(String paragraph_id, String parent_ids) {
        // The uuid of the logged-in user goes with every request, so this needs an active login.
        // parent_ids is passed to the server as one string.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("paragraph_id", paragraph_id);
        params.put("parent_ids", parent_ids);
        SpaceClient.getInstance().post(this, "https://i.resources-host.example/Api24/ResourcePackageParagraph/import_cloud_items", params, new SpaceHttpHandler<ResourcesParagraphMediaListResultBean>(PublishResourcesParagraphActivity.this, true) {
            @Override
            public void onGetDataSuccess(ResourcesParagraphMediaListResultBean info) {
                // Status 0 means success. A successful reply with a null or empty list changes
                // nothing and shows no message.
                if (info != null && info.getStatus() == 0) {
                    if (info.list != null && info.list.size() > 0) {
                        // The reply is sorted by the type currently being edited, not by the items
                        // themselves. An item is kept only if it has the URL field for that type,
                        // so entries of another type are dropped without notice.
                        switch (resourceType) {
                            case "photo":
                                ArrayList<MediaData> mediaDataList_photo = new ArrayList<MediaData>();
                                // Thumbnail precedence is thumb, then thumb_url, then the full
                                // photo URL. This way the grid always has something to show,
                                // because items without photo_url were already skipped.
                                for (ResourcesParagraphMediaBean photoItem : info.list) {
                                    if (photoItem != null && !StringUtil.isEmpty(photoItem.getPhoto_url())) {
                                        MediaData mediaItem = new MediaData();
                                        mediaItem.setDataType("1");
                                        mediaItem.setUploadName(photoItem.getFilename());
                                        if (!StringUtil.isEmpty(photoItem.getThumb())) {
                                            mediaItem.setOriginalDataPath(photoItem.getThumb());
                                        } else if (!StringUtil.isEmpty(photoItem.getThumb_url())) {
                                            mediaItem.setOriginalDataPath(photoItem.getThumb_url());
                                        } else {
                                            mediaItem.setOriginalDataPath(photoItem.getPhoto_url());
                                        }
                                        // qiniuHashToken holds the remote URL for imported items.
                                        // OriginalDataPath holds only the preview.
                                        mediaItem.qiniuHashToken = photoItem.getPhoto_url();
                                        mediaItem.setFsize(photoItem.getFsize());
                                        mediaItem.setItem_id(photoItem.getItem_id());
                                        mediaDataList_photo.add(mediaItem);
                                    }
                                }
                                // Imported items are appended to what is already there, so
                                // importing the same resources twice lists them twice.
                                if (datas_photo == null) {
                                    datas_photo = new ArrayList<MediaData>();
                                }
                                datas_photo.addAll(mediaDataList_photo);
                                // The same list instance is handed to the adapter and to the
                                // paragraph bean, so later edits to datas_photo show in both.
                                mediaDataAdapter_photo.setDatas(datas_photo);
                                mediaDataAdapter_photo.notifyDataSetChanged();
                                gvImages_photo_1.setVisibility(View.VISIBLE);
                                currentParagraphBean.setDatas_photo(datas_photo);
                                initPhotoViewData();
                                break;
                            case "video":
                                ArrayList<MediaData> mediaDataList_video = new ArrayList<MediaData>();
                                for (ResourcesParagraphMediaBean photoItem : info.list) {
                                    if (photoItem != null && !StringUtil.isEmpty(photoItem.getVideo_url())) {
                                        MediaData mediaItem = new MediaData();
                                        mediaItem.setDataType("2");
                                        mediaItem.setUploadName(photoItem.getFilename());
                                        // Video previews come only from thumb_url, with no
                                        // fallback; a video without a thumbnail still gets added.
                                        mediaItem.setOriginalDataPath(photoItem.getThumb_url());
                                        mediaItem.setFsize(photoItem.getFsize());
                                        mediaItem.qiniuHashToken = photoItem.getVideo_url();
                                        mediaItem.setItem_id(photoItem.getItem_id());
                                        mediaDataList_video.add(mediaItem);
                                    }
                                }
                                if (datas_video == null) {
                                    datas_video = new ArrayList<MediaData>();
                                }
                                datas_video.addAll(mediaDataList_video);
                                mediaDataAdapter_video.setDatas(datas_video);
                                mediaDataAdapter_video.notifyDataSetChanged();
                                gvImages_video_1.setVisibility(View.VISIBLE);
                                currentParagraphBean.setDatas_video(datas_video);
                                initVideoViewData();
                                break;
                            case "file":
                                ArrayList<MediaData> mediaDataList_file = new ArrayList<MediaData>();
                                for (ResourcesParagraphMediaBean photoItem : info.list) {
                                    if (photoItem != null && !StringUtil.isEmpty(photoItem.getFile_url())) {
                                        MediaData mediaItem = new MediaData();
                                        mediaItem.setDataType("3");
                                        mediaItem.setUploadName(photoItem.getFilename());
                                        mediaItem.setTitle(photoItem.getTitle());
                                        // Files show their own URL as the path because they have
                                        // no separate preview.
                                        mediaItem.setOriginalDataPath(photoItem.getFile_url());
                                        mediaItem.setFsize(photoItem.getFsize());
                                        mediaItem.qiniuHashToken = photoItem.getFile_url();
                                        mediaItem.setItem_id(photoItem.getItem_id());
                                        mediaDataList_file.add(mediaItem);
                                    }
                                }
                                if (datas_file == null) {
                                    datas_file = new ArrayList<MediaData>();
                                }
                                datas_file.addAll(mediaDataList_file);
                                mediaDataAdapter_file.setDatas(datas_file);
                                mediaDataAdapter_file.notifyDataSetChanged();
                                gvImages_file_1.setVisibility(View.VISIBLE);
                                // The file type has an extra container that must be made visible
                                // along with the grid, or the imported files stay hidden.
                                layout_file2_1.setVisibility(View.VISIBLE);
                                currentParagraphBean.setDatas_file(datas_file);
                                initFileViewData();
                                break;
                            default:
                                break;
                        }
                    }
                } else if (info != null && !StringUtil.isEmpty(info.getMessage())) {
                    // The server message is preferred. The fixed text appears only when there is
                    // no reply or no message.
                    DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, info.getMessage());
                } else {
                    DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "导入失败");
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

    /**
     * 资源包Paragraph排序
     *
     * @param paragraph_id 资源包Paragraph的ID
     * @param item_ids     新的资源包Paragraph媒体文件排序
     * @param position     排序参数
     */
    private void sortParagraphItem(String paragraph_id, String item_ids, int position) {
        // The sort reply is ignored. A rejected order is not reported, and the local list keeps
        // the order already shown.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("paragraph_id", paragraph_id);
        params.put("item_ids", item_ids);
        params.put("position", position);
        SpaceClient.getInstance().post(this, "https://i.resources-host.example/Api24/ResourcePackageParagraph/sort", params, new SpaceHttpHandler<BaseBean>(PublishResourcesParagraphActivity.this, false) {
            @Override
            public void onGetDataSuccess(BaseBean info) {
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

    /**
     * Only non-blank trimmed input is written. Clearing a field does not clear the value already
     * stored in the paragraph, and nothing happens when no paragraph is loaded.
     */
    private void saveEdittextData() {
        String text = etInput_text.getText().toString().trim();
        String link_title = etInput_link_title.getText().toString().trim();
        String link_source = etInput_link_source.getText().toString().trim();
        String link_address = etInput_link_address.getText().toString().trim();
        if (currentParagraphBean != null) {
            if (!StringUtil.isEmpty(text)) {
                currentParagraphBean.setText(text);
            }
            if (!StringUtil.isEmpty(link_title)) {
                currentParagraphBean.setLink_title(link_title);
            }
            if (!StringUtil.isEmpty(link_source)) {
                currentParagraphBean.setLink_source(link_source);
            }
            if (!StringUtil.isEmpty(link_address)) {
                currentParagraphBean.setLink_url(link_address);
            }
        }
    }

    /**
     * 获取布局中做的资源展示样式选择
     */
    private void selectDisplayType3(int checkedId) {
        try {
            if (checkedId == R.id.radioButton2_5) {
                first:
                {
                }
            } else if (checkedId == R.id.radioButton2_6) {
                second:
                {
                }
            } else if (checkedId == R.id.radioButton2_7) {
                first:
                {
                }
            } else if (checkedId == R.id.radioButton2_8) {
                second:
                {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取布局中做的资源展示样式选择，视频样式
     */
    private void selectDisplayTypeVideo(int checkedId) {
        // Video styles are read only from the server list for the current resource type. Nothing
        // is taken from it unless it holds at least five entries, so a shorter list gives
        // display_type 0 for every button.
        try {
            ResourcesDisplayType2Bean type2Bean = null;
            // The style list is looked up by resourceType, so the key must match one of the type
            // strings used elsewhere ("text", "photo", "video", ...). A missing map, an empty map
            // or an unknown key all leave type2Bean null.
            if (info != null && info.getDisplay_type_map() != null && info.getDisplay_type_map().size() > 0 && !StringUtil.isEmpty(resourceType) && info.getDisplay_type_map().get(resourceType) != null) {
                type2Bean = info.getDisplay_type_map().get(resourceType);
            }
            ResourcesDisplayTypeBean typeBean = null;
            // Button N maps to list index N-1; for example, radioButton2_video_3 picks entry 2,
            // the third style sent by the server.
            if (checkedId == R.id.radioButton2_video_1) {
                first:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(0);
                }
            } else if (checkedId == R.id.radioButton2_video_2) {
                second:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(1);
                }
            } else if (checkedId == R.id.radioButton2_video_3) {
                third:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(2);
                }
            } else if (checkedId == R.id.radioButton2_video_4) {
                fourth:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(3);
                }
            } else if (checkedId == R.id.radioButton2_video_5) {
                five:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(4);
                }
            }
            // Any checkedId outside the five video buttons also ends here with typeBean null and
            // resets display_type to 0.
            if (typeBean != null) {
                display_type = typeBean.getValue();
            } else {
                display_type = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布局中做的资源展示样式选择
     */
    private void selectDisplayType(int checkedId) {
        // The first two buttons take list entries 0 and 1 for every type. When those entries are
        // absent, a hard-coded value is used instead, and the defaults differ by type group.
        try {
            ResourcesDisplayType2Bean type2Bean = null;
            if (info != null && info.getDisplay_type_map() != null && info.getDisplay_type_map().size() > 0 && !StringUtil.isEmpty(resourceType) && info.getDisplay_type_map().get(resourceType) != null) {
                type2Bean = info.getDisplay_type_map().get(resourceType);
            }
            ResourcesDisplayTypeBean typeBean = null;
            // "mini_program" has no case in this switch, so it always uses the fallback below,
            // which gives 0.
            if (checkedId == R.id.radioButton2_1) {
                first:
                if (!StringUtil.isEmpty(resourceType)) {
                    switch (resourceType) {
                        case "text":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "photo":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "video":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "file":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "internal_link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (typeBean != null) {
                    display_type = typeBean.getValue();
                } else {
                    // Fallback for the first button: media-like types (text, photo, video) get 1,
                    // and link-like types get 0. An unknown non-empty type leaves display_type
                    // unchanged.
                    if (!StringUtil.isEmpty(resourceType)) {
                        switch (resourceType) {
                            case "text":
                            case "photo":
                            case "video":
                                display_type = 1;
                                break;
                            case "file":
                            case "link":
                            case "internal_link":
                            case "mini_program":
                                display_type = 0;
                                break;
                            default:
                                break;
                        }
                    } else {
                        // An empty resourceType counts as a media-like type here.
                        display_type = 1;
                    }
                }
            } else if (checkedId == R.id.radioButton2_2
                    || checkedId == R.id.radioButton2_2_2) {
                second:
                if (!StringUtil.isEmpty(resourceType)) {
                    switch (resourceType) {
                        case "text":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "photo":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "video":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "file":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "internal_link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (typeBean != null) {
                    display_type = typeBean.getValue();
                } else {
                    if (!StringUtil.isEmpty(resourceType)) {
                        switch (resourceType) {
                            case "text":
                            case "photo":
                            case "video":
                                display_type = 0;
                                break;
                            case "file":
                            case "link":
                            case "internal_link":
                            case "mini_program":
                                display_type = 1;
                                break;
                            default:
                                break;
                        }
                    } else {
                        display_type = 0;
                    }
                }
            } else if (checkedId == R.id.radioButton2_3) {
                // The third button reads the server list only for "photo", at index 2. Every other
                // non-empty type gets the fallback 2. With an empty resourceType, display_type is
                // left untouched.
                third:
                if (!StringUtil.isEmpty(resourceType)) {
                    switch (resourceType) {
                        case "photo":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 2) {
                                typeBean = type2Bean.getList().get(2);
                            }
                            break;
                        default:
                            break;
                    }
                    if (typeBean != null) {
                        display_type = typeBean.getValue();
                    } else {
                        display_type = 2;
                    }
                }
            } else if (checkedId == R.id.radioButton2_4) {
                // The fourth button reads index 2 only for "link" and "mini_program", with the
                // same fallback of 2. Index 2 is shared with the photo-only third button because
                // each type has its own list.
                four:
                if (!StringUtil.isEmpty(resourceType)) {
                    switch (resourceType) {
                        case "link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 2) {
                                typeBean = type2Bean.getList().get(2);
                            }
                            break;
                        case "mini_program":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 2) {
                                typeBean = type2Bean.getList().get(2);
                            }
                            break;
                        default:
                            break;
                    }
                    if (typeBean != null) {
                        display_type = typeBean.getValue();
                    } else {
                        display_type = 2;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
