package cc.xwg.space.ui.cloudResources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesListResult;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphResultBean;
import cc.xwg.space.bean.SourceBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.linkNew.SourceAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 云资源类——步骤3资源类
 */

public class PublishResources3Activity extends PBaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener, IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener, ResourcesObserver {

    private String resourceType = "text";//当前资源类型--默认文本
    // 段落列表
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<>();

    private EditText etInput_link_title;//链接标题
    private EditText etInput_link_address;//链接地址
    private EditText etInput_link_source;//链接来源
    private int current_paragraph;//当前段落
    private MaterialSpinner spinner_link;//spinner标签对象

    private ResourcesBean select_internal_resource;//当前选择内链对应的资源
    private ArrayList<ResourcesBean> list_interlink = new ArrayList<>();

    private RecyclerView listview_source;
    private SourceAdapter sourceAdapter;
    private List<SourceBean> sourceList;
    public ResourcesParagraphList2Adapter adapter;
    private ArrayList<ResourcesParagraphBean> datas_pagrash = new ArrayList<>();

    private TextView tv_text_edit;
    private ResourcesParagraphBean currentParagraphBean;

    /**
     * Saves the previous paragraph to the server according to its type. Any exception is caught
     * and only printed, so a failed save leaves no visible trace beyond the log.
     */
    private void clickSave() {
        try {
            // current_paragraph is 1-based and clickSave acts on the paragraph before it, so at
            // least two paragraphs and a current position of 2 or more are required; anything less
            // leaves nothing earlier to save.
            if (list_paragraph == null || list_paragraph.size() <= 1 || current_paragraph < 2) {
                return;
            }
            int last_paragraph = current_paragraph - 1;
            // The bean read here sits at index current_paragraph - 3, one slot before the entry
            // that is overwritten below at last_paragraph - 1. With current_paragraph = 4:
            // last_paragraph = 3, this reads index 1, and the modify call targets index 2.
            ResourcesParagraphBean lastParagraphBean = list_paragraph.get(last_paragraph - 2);
            if (lastParagraphBean == null || StringUtil.isEmpty(lastParagraphBean.getType())) {
                return;
            }
            String type = lastParagraphBean.getType();
            switch (type) {
                case "text":
                    String text = lastParagraphBean.getText();
                    if (StringUtil.isEmpty(text)) {
                        return;
                    }
                    // last_paragraph <= size keeps the index last_paragraph - 1 inside the list
                    // before it is read.
                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                        ResourcesParagraphBean resourcesParagraphBean = list_paragraph.get(last_paragraph - 1);
                        if (resourcesParagraphBean != null) {
                            modifyParagraphText(resourcesParagraphBean.getParagraph_id(), "", lastParagraphBean.getText(), last_paragraph, lastParagraphBean);
                        }
                    }
                    break;
                case "link":
                    // Link values come from the input fields rather than from the saved bean, so
                    // the save sends whatever is typed now; all three fields must be non-empty or
                    // nothing is sent.
                    String link_title = etInput_link_title.getText().toString().trim();
                    String link_address = etInput_link_address.getText().toString().trim();
                    String link_source = etInput_link_source.getText().toString().trim();
                    if (StringUtil.isEmpty(link_title)) {
                        return;
                    }
                    if (StringUtil.isEmpty(link_address)) {
                        return;
                    }
                    if (StringUtil.isEmpty(link_source)) {
                        return;
                    }
                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                        ResourcesParagraphBean resourcesParagraphBean = list_paragraph.get(last_paragraph - 1);
                        if (resourcesParagraphBean != null) {
                            modifyParagraphlink(resourcesParagraphBean.getParagraph_id(), link_title, link_source, link_address, last_paragraph, lastParagraphBean);
                        }
                    }
                    break;
                case "internal_link":
                    // The internal link choice is whatever the spinner last set; with "请选择"
                    // selected it is null and no request is made.
                    if (select_internal_resource == null) {
                        return;
                    }
                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                        ResourcesParagraphBean resourcesParagraphBean = list_paragraph.get(last_paragraph - 1);
                        if (resourcesParagraphBean != null && select_internal_resource != null) {
                            modifyParagraphInternallink(resourcesParagraphBean.getParagraph_id(), select_internal_resource.getInternal_link_type(), select_internal_resource.getInternal_link_source_id(), last_paragraph, lastParagraphBean);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the link fields into the local bean and list before the request, so the edit shows at
     * once even if the server rejects it; setStatus(1) is applied only after a status 0 reply.
     */
    private void modifyParagraphlink(String paragraph_id, final String name, final String source, final String url, final int last_paragraph, final ResourcesParagraphBean lastParagraphBean) {
        try {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("paragraph_id", paragraph_id);
            params.put("link_title", name);
            params.put("link_source", source);
            params.put("link_url", url);
            if (lastParagraphBean != null) {
                lastParagraphBean.setLink_title(name);
                lastParagraphBean.setLink_url(url);
                lastParagraphBean.setLink_source(source);
            }
            //更新本地段落数据
            if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                list_paragraph.set(last_paragraph - 1, lastParagraphBean);
            }
            // The edit control stays disabled while the request is in flight and is re-enabled on
            // success, failure and timeout, so each completion path must keep calling
            // setEnabled(true).
            tv_text_edit.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/modify", params,
                    new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(ResourcesParagraphResultBean resultBean) {
                            tv_text_edit.setEnabled(true);
                            if (resultBean != null) {
                                //发表、保存成功
                                if (resultBean.getStatus() == 0) {
                                    if (lastParagraphBean != null) {
                                        lastParagraphBean.setLink_title(name);
                                        lastParagraphBean.setLink_url(url);
                                        lastParagraphBean.setLink_source(source);
                                        lastParagraphBean.setStatus(1);
                                    }
                                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                                        list_paragraph.set(last_paragraph - 1, lastParagraphBean);
                                    }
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

    /**
     * Same flow as modifyParagraphlink, sending the internal link type and source id instead of
     * title, source and url.
     */
    private void modifyParagraphInternallink(String paragraph_id, final String internal_link_type, final String internal_link_source_id, final int last_paragraph, final ResourcesParagraphBean lastParagraphBean) {
        try {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("paragraph_id", paragraph_id);
            params.put("internal_link_type", internal_link_type);
            params.put("internal_link_source_id", internal_link_source_id);
            if (lastParagraphBean != null) {
                lastParagraphBean.setInternal_link_type(internal_link_type);
                lastParagraphBean.setInternal_link_source_id(internal_link_source_id);
            }
            //更新本地段落数据
            if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                list_paragraph.set(last_paragraph - 1, lastParagraphBean);
            }
            tv_text_edit.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/modify", params,
                    new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(ResourcesParagraphResultBean resultBean) {
                            tv_text_edit.setEnabled(true);
                            if (resultBean != null) {
                                //发表、保存成功
                                if (resultBean.getStatus() == 0) {
                                    if (lastParagraphBean != null) {
                                        lastParagraphBean.setInternal_link_type(internal_link_type);
                                        lastParagraphBean.setInternal_link_source_id(internal_link_source_id);
                                        lastParagraphBean.setStatus(1);
                                    }
                                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                                        list_paragraph.set(last_paragraph - 1, lastParagraphBean);
                                    }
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
        // Builds one SourceBean per entry of R.array.sources; when the array is empty the adapter
        // and layout manager are never set up.
        String[] sources = getResources().getStringArray(R.array.sources);
        if (sources != null && sources.length > 0) {
            sourceList = new ArrayList<>();
            for (int i = 0; i < sources.length; i++) {
                SourceBean bean = new SourceBean();
                bean.setName(sources[i]);
                sourceList.add(bean);
            }
            sourceAdapter = new SourceAdapter(this, sourceList, "");

            // The grid has 4 spans; getSpanSize makes position 7 take the full row, so the eighth
            // entry sits on a line by itself.
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 7) {
                        return 4;
                    }
                    return 1;
                }
            });
            listview_source.setLayoutManager(manager);
            listview_source.addItemDecoration(new SpaceItemDecoration(20));
            listview_source.setAdapter(sourceAdapter);
        }
    }

    /**
     * Fills the spinner with a leading "请选择" entry followed by the named internal links, and
     * preselects the one whose source id matches the current paragraph.
     */
    private void initInternalLinkData() {
        List<String> list = new ArrayList<>();
        list.add("请选择");
        if (list_interlink != null && list_interlink.size() > 0) {
            // select_index counts positions in list_interlink, while spinner positions are shifted
            // by one because of "请选择". Beans skipped for an empty name still advance i, so the
            // offset is only exact when every bean has a name.
            int select_index = -1;
            for (int i = 0; i < list_interlink.size(); i++) {
                ResourcesBean bean = list_interlink.get(i);
                if (bean != null && !StringUtil.isEmpty(bean.getInternal_link_name())) {
                    list.add(bean.getInternal_link_name());
                    if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getInternal_link_source_id()) && bean.getInternal_link_source_id().equals(currentParagraphBean.getInternal_link_source_id())) {//选择某个历史记录
                        select_internal_resource = bean;
                        select_index = i;
                    }
                }
            }
            spinner_link.setItems(list);
            if (select_index >= 0) {
                // The +1 accounts for the "请选择" entry at spinner position 0.
                spinner_link.setSelectedIndex(select_index + 1);
            }
        }
    }

    private void selectInternalLink(int position) {//点击更改
        try {
            // Spinner position 0 is "请选择", so it clears the selection; any other position p maps
            // to list_interlink index p - 1.
            if (position != 0 && list_interlink != null && list_interlink.size() > 0) {
                select_internal_resource = list_interlink.get(position - 1);
                if (currentParagraphBean != null && select_internal_resource != null) {
                    currentParagraphBean.setInternal_link_type(select_internal_resource.getInternal_link_type());
                    currentParagraphBean.setInternal_link_source_id(select_internal_resource.getInternal_link_source_id());
                }
                // The current paragraph is written back at its 1-based position, current_paragraph
                // - 1.
                if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph.size()) {
                    list_paragraph.set(current_paragraph - 1, currentParagraphBean);
                }
            } else {
                select_internal_resource = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for page 0 with a page size of 1000, which fetches the whole list in one request.
     */
    private void getInterlLinkData() {
        final RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("p", String.valueOf(0));
        params.put("pagesize", String.valueOf(1000));
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/get_internal_link_source_list", params,
                new SpaceHttpHandler<ResourcesListResult>(this, true) {
                    @Override
                    public void onGetDataSuccess(ResourcesListResult resultBean) {
                        // The old list is cleared before the reply is checked. On an empty or
                        // failed reply list_interlink stays empty and the spinner is not rebuilt.
                        list_interlink.clear();
                        if (resultBean != null && resultBean.getStatus() == 0) {
                            if (resultBean.list != null && resultBean.list.size() > 0) {
                                // The field is replaced by the reply's list object, so later
                                // clear() calls act on that list.
                                list_interlink = resultBean.list;
                                initInternalLinkData();
                            }
                        } else {
                            if (resultBean != null && !StringUtil.isEmpty(resultBean.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), resultBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "获取资源包失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                    }
                });
    }

    private void resourceParagraphDeleteRequest(final ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("paragraph_id", paragraphBean.getParagraph_id());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/delete", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean response) {
                if (response != null && response.getStatus() == 0) {
                    // Local removal happens only after the server confirms with status 0, so a
                    // failed delete leaves the list unchanged.
                    deleteData(paragraphBean);
                    SpaceUtils.showToast(getApplicationContext(), "删除成功");
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "删除失败");
                    }
                }
            }
        });
    }

    private void deleteData(ResourcesParagraphBean paragraphBean) {
        try {
            if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
                return;
            }
            if (datas_pagrash != null && datas_pagrash.size() > 0) {
                // Removal uses the bean's equals, and only datas_pagrash is changed;
                // list_paragraph is not touched here.
                datas_pagrash.remove(paragraphBean);
            }
            adapter.setDataList(datas_pagrash);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickDelete(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        resourceParagraphDeleteRequest(paragraphBean);
    }

    @Override
    public void clickTop(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        // The third argument is the action code described in modifyData: 1 first, 2 last, 3
        // previous, 4 next.
        resourceParagraphSortRequest(paragraphBean, 0, 1);
    }

    @Override
    public void clickEnd(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        if (list_paragraph != null && list_paragraph.size() > 0) {
            // The target index is the last 0-based slot, size - 1.
            resourceParagraphSortRequest(paragraphBean, list_paragraph.size() - 1, 2);
        }
    }

    @Override
    public void clickMove1(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        // Target index for moving up. With current_paragraph = 3 it is 1, the 0-based slot just
        // above. At position 1 it comes out as 0.
        int last_paragraph = current_paragraph < 2 ? (current_paragraph - 1) : (current_paragraph - 2);
        resourceParagraphSortRequest(paragraphBean, last_paragraph, 3);
    }

    @Override
    public void clickMove2(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        // Target index for moving down: the 1-based current position used as a 0-based index
        // points at the next slot, for example current 2 gives index 2. When current is past the
        // end it is pulled back by one.
        int last_paragraph = current_paragraph;
        if (list_paragraph == null || list_paragraph.size() <= 0 || current_paragraph > list_paragraph.size()) {
            last_paragraph = current_paragraph - 1;
        }
        resourceParagraphSortRequest(paragraphBean, last_paragraph, 4);
    }

    /**
     * Applies a confirmed reorder to list_paragraph and moves current_paragraph to follow the
     * moved paragraph. index is the 0-based target slot.
     */
    private void modifyData(ResourcesParagraphBean paragraphBean, int index, int action) {
        try {
            if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
                return;
            }
            //1——第一个  2——最后一个  3——上一个  4——下一个
            if (list_paragraph != null && list_paragraph.size() > 0) {

                switch (action) {
                    case 1:
                        if (list_paragraph != null && list_paragraph.size() > 0) {
                            list_paragraph.remove(current_paragraph - 1);
                            // The paragraph is taken out of its 1-based slot and put back at the
                            // front, so current_paragraph becomes 1.
                            list_paragraph.add(0, currentParagraphBean);
                            current_paragraph = 1;
                            initViewParagraphData();
                        }
                        break;
                    case 2:
                        if (list_paragraph != null && list_paragraph.size() > 0) {
                            list_paragraph.remove(current_paragraph - 1);
                            // After remove, size has shrunk by one, so add at size - 1 places the
                            // bean just before the last element. current_paragraph is then set to
                            // the full size.
                            list_paragraph.add(list_paragraph.size() - 1, currentParagraphBean);
                            current_paragraph = list_paragraph.size();
                            initViewParagraphData();
                        }
                        break;
                    case 3:
                        if (list_paragraph != null && list_paragraph.size() > 0) {
                            // Swaps target slot index with the one below it. current becomes index
                            // + 1, the 1-based form of the target. For example index 1 swaps slots
                            // 2 and 1, and current becomes 2.
                            Collections.swap(list_paragraph, index + 1, index);
                            current_paragraph = index + 1;
                            initViewParagraphData();
                        }
                        break;
                    case 4:
                        if (list_paragraph != null && list_paragraph.size() > 0) {
                            // Swaps target slot index with the one above it; with index 2, slots 1
                            // and 2 trade places and current becomes 3.
                            Collections.swap(list_paragraph, index - 1, index);
                            current_paragraph = index + 1;
                            initViewParagraphData();
                        }
                        break;
                }

                if (list_paragraph != null && list_paragraph.size() > 0) {
                    // The current bean and resourceType are reloaded from the new position so
                    // later edits act on the moved paragraph.
                    currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                    if (currentParagraphBean != null) {
                        resourceType = currentParagraphBean.getType();
                    }
                }
                initViewParagraphData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
