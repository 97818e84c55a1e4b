/*
 * Binds a list of resource paragraph beans into RecyclerView rows. Each row shows a type label, an
 * item count and a name or hint, and offers pin-to-top, drag-to-sort, check and menu actions.
 * Selection lives in two structures that the select and cancel methods update together: the
 * selectDatas list and the mapCheckStatus map keyed by paragraph id. The constructor registers the
 * adapter with the GridViewDragUserSubject singleton, which delivers the hideView, removeView and
 * swapView drag callbacks. swapView and update reorder datas in place first and then post the new
 * position to the server, so the local order changes before any reply arrives.
 */
package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.LoadMicrovideoThumbnailsListener;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.DragListNewView;
import cc.xwg.space.widget.DragListNewView2;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both the RecyclerView adapter contract and the list-style
 * StickyGridHeadersSimpleAdapter contract; rows are actually built through onCreateViewHolder and
 * onBindViewHolder, while many list-style methods return fixed values.
 */
public class ResourcesParagraphList2Adapter extends RecyclerView.Adapter<ResourcesParagraphList2Adapter.ViewHolder> implements
        StickyGridHeadersSimpleAdapter, LoadMicrovideoThumbnailsListener, GridViewDragObser {

    /**
     * Holds the caller's list by reference; top, swap, update and removeView mutate it in place,
     * so the caller sees the new order too.
     */
    private ArrayList<ResourcesParagraphBean> datas;//列表数据
    private Activity context;
    /**
     * Created lazily by whichever selection method runs first; membership is tested with contains,
     * so it depends on the bean's equals.
     */
    private ArrayList<ResourcesParagraphBean> selectDatas;//被勾选的集合数据
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);
    /**
     * Kept in step with selectDatas by the selection methods and the check-icon click; keyed by
     * paragraph id, so beans sharing an id share one entry.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();//勾选状态
    /**
     * Read on each bind to show or hide the sort handle.
     */
    private boolean is_sort;//排序标识
    private int photoNum;
    /**
     * Gates only the check-icon click in onBindViewHolder; selectFile and the select-all methods
     * ignore it.
     */
    public boolean isSelect = false;//是否是编辑状态
    int n3 = 200;
    int gv_maxWidth = 0;
    int gv_width;

    private ItemLongClickListener longClickListener;//长按事件监听器
    private ResourcesBean info;//资源数据
    public DragListNewView dragLIstView;

    private IResourcesView resourcesView;
    public DragListNewView2 dragLIstView2;

    public ScrollView scrollView;

    /**
     * Registration happens on every construction, so each new adapter instance receives drag
     * events from the subject.
     */
    public ResourcesParagraphList2Adapter(Activity context, ArrayList<ResourcesParagraphBean> datas, int photoNum, ItemLongClickListener longClickListener, IResourcesView resourcesView) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.resourcesView = resourcesView;
        GridViewDragUserSubject.getInstance().registerDataSubject(this);
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged for rows
     * to refresh.
     */
    public void setDataList(ArrayList<ResourcesParagraphBean> datas) {
        this.datas = datas;
    }

    /**
     * Takes effect only when rows are next bound, since no notify is issued here.
     */
    public void setIs_sort(boolean is_sort) {
        this.is_sort = is_sort;
    }

    public void setInfo(ResourcesBean info) {
        this.info = info;
    }

    public void setDragLIstView(DragListNewView dragLIstView) {
        this.dragLIstView = dragLIstView;
    }

    public DragListNewView2 getDragLIstView2() {
        return dragLIstView2;
    }

    public void setDragLIstView2(DragListNewView2 dragLIstView2) {
        this.dragLIstView2 = dragLIstView2;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Does not clear current selections or redraw rows.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Both enablement checks return false for every position; row clicks are instead wired
     * directly on views in onBindViewHolder.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int positon) {
        return false;
    }

    /**
     * Observers are ignored, so changes are announced only through the RecyclerView notify calls.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        // Returns 0 for both a null and an empty list, matching getItemCount.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public ResourcesParagraphBean getItem(int position) {
        // Returns null when the list is null or empty; an out-of-range index on a non-empty list
        // throws, which swapView catches.
        return datas != null && datas.size() > 0 ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView recycles a holder only into
        // the same position; onCreateViewHolder ignores the type.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){
                // RecyclerView never calls getView; rows come from onCreateViewHolder.
                return null;
    }

    private void initDateView(int position, ViewHolder holder) {
    }

    @Override
    public int getViewTypeCount() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        // Inflates the header once per recycled view, then hides its title and banner, so the
        // header renders with neither shown.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        TextView tvPhotoListTitmeTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tvPhotoListTitmeTitle.setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returning 0 for every position places all items under a single header.
        return 0;
    }

    /**
     * 是否选中了该图片
     *
     * @param photo
     * @return
     */
    public boolean isPhotoSelected(ResourcesParagraphBean photo) {
        // No list yet means nothing has been selected.
        if (selectDatas == null) return false;

        if (selectDatas.contains(photo)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取所选择的相片列表
     */
    public List<ResourcesParagraphBean> getSelectfiles() {
        // Returns the live list, so callers who edit it change the selection without touching
        // mapCheckStatus.
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesParagraphBean>();
        }
        return selectDatas;
    }

    /**
     * 将某一个相片加入已选择列表
     *
     * @param photo
     */
    public void addFile(ResourcesParagraphBean photo) {
        // Adds without duplicates but, unlike selectFile, does not update mapCheckStatus, notify
        // the listener or redraw.
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesParagraphBean>();
        }
        if (selectDatas.contains(photo)) {

        } else {
            selectDatas.add(photo);
        }
    }

    /**
     * Toggles one bean in both the list and the map, reports its id to longClickListener, then
     * redraws; the listener must be non-null here because this path does not check it.
     */
    public void selectFile(ResourcesParagraphBean photo) {

        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesParagraphBean>();
        }
        if (isPhotoSelected(photo)) {
            selectDatas.remove(photo);
            mapCheckStatus.put(photo.getParagraph_id(), false);
        } else {
            selectDatas.add(photo);
            mapCheckStatus.put(photo.getParagraph_id(), true);
        }
        longClickListener.longClick(photo.getParagraph_id());
        notifyDataSetChanged();
    }

    /**
     * Empties both the list and the map and redraws, without calling the listener.
     */
    public void clearSelectfiles() {

        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesParagraphBean>();
        }
        selectDatas.clear();
        mapCheckStatus.clear();
        notifyDataSetChanged();
    }

    /**
     * 全部相片选中
     */
    public void selectAllfiles() {

        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesParagraphBean>();
        }
        // With no rows nothing is redrawn, but the listener below is still called with an empty
        // id.
        if (datas != null && datas.size() > 0) {
            for (ResourcesParagraphBean photo : datas) {
                if (!isPhotoSelected(photo)) {
                    selectDatas.add(photo);
                    mapCheckStatus.put(photo.getParagraph_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only: 3 selected beans and 3 rows return true even if a selected bean is no
     * longer in datas.
     */
    public boolean isSelectAll() {
        if (selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0) {
            if (selectDatas.size() == datas.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 全部相片取消选择
     */
    public void cancelSelectAllFiles() {

        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesParagraphBean>();
        }
        if (datas != null && datas.size() > 0) {
            for (ResourcesParagraphBean photo : datas) {
                if (isPhotoSelected(photo)) {
                    selectDatas.remove(photo);
                    mapCheckStatus.put(photo.getParagraph_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Reads the result positionally: holder at index 0, bitmap at 1 and bean at 2.
     */
    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> objs) {
        if (objs != null && objs.size() > 0) {
            ViewHolder holder = (ViewHolder) objs.get(0);
            Bitmap bitmap = (Bitmap) objs.get(1);
            ResourcesParagraphBean photo = (ResourcesParagraphBean) objs.get(2);
            if (holder.iv == null)
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
        }
    }

    /**
     * Hands its result to the listener in onPostExecute, which runs on the main thread.
     */
    private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            listener.onLoadMicrovideoThumbnailsFinished(result);
            super.onPostExecute(result);
        }
    }


    @Override
    public void showHideView() {

    }

    /**
     * Set by hideView during a drag and reset by showHideView(int) when it ends.
     */
    private int hidePosition = AdapterView.INVALID_POSITION;

    @Override
    public void hideView(int index) {
        hidePosition = index;
    }

    /**
     * Ends a drag: clears the hidden position, redraws and scrolls each attached drag view to the
     * given index.
     */
    public void showHideView(int index) {
        hidePosition = AdapterView.INVALID_POSITION;

        notifyDataSetChanged();
        if (dragLIstView != null) {
            dragLIstView.setSelection(index);
        }
        if (dragLIstView2 != null) {
            dragLIstView2.setSelection(index);
        }
    }

    /**
     * Removes the row without a notify call and without touching selectDatas or mapCheckStatus.
     */
    @Override
    public void removeView(int index) {
        datas.remove(index);
        if (dragLIstView != null) {
            dragLIstView.setSelection(index);
        }
        if (dragLIstView2 != null) {
            dragLIstView2.setSelection(index);
        }
    }

    /**
     * Moves the item at startIndex to endIndex, redraws, then posts the move; negative indices are
     * clamped to 0.
     */
    @Override
    public void swapView(int startIndex, int endIndex) {
        startIndex = startIndex >= 0 ? startIndex : 0;
        endIndex = endIndex >= 0 ? endIndex : 0;
        try {

            ResourcesParagraphBean start = getItem(startIndex);
            ResourcesParagraphBean end = getItem(endIndex);
            // Inserting before removing needs different offsets per direction. With [A,B,C,D],
            // swap(1,3) adds B at 4 to give [A,B,C,D,B], then removes index 1 to give [A,C,D,B].
            // swap(3,1) adds D at 1 to give [A,D,B,C,D], then removes index 4 to give [A,D,B,C].
            // Equal indices change nothing.
            if (startIndex < endIndex) {
                datas.add(endIndex + 1, start);
                datas.remove(startIndex);
            } else if (startIndex > endIndex) {
                datas.add(endIndex, start);
                datas.remove(startIndex + 1);
            }
            notifyDataSetChanged();

            // 设置listview的位置
            if (dragLIstView != null) {
                dragLIstView.setSelection(endIndex);
            }
            if (dragLIstView2 != null) {
                dragLIstView2.setSelection(endIndex);
            }

            // After the move, endIndex holds the dragged bean, whose id is sent as the item to
            // position.
            ResourcesParagraphBean bean = datas.get(endIndex);
            ResourcesParagraphBean paragraphBean = SpaceApplication.getInstance().paragraphBean;
            // The request goes out only when both the application-wide paragraphBean and the moved
            // bean carry a non-empty paragraph id.
            if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
                if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id())) {
                    sortParagraphItem(paragraphBean.getParagraph_id(), bean.getParagraph_id(), endIndex);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将一条数据移动到新位置并提交排序
     *
     * @param startIndex
     * @param endIndex
     */
    public void update(int startIndex, int endIndex) {

        try {
            ResourcesParagraphBean start = datas.get(startIndex);
            datas.remove(startIndex);
            datas.add(endIndex, start);
            notifyDataSetChanged();
            // Only a bean with a paragraph id is reported, using its resource package id and the
            // new position.
            if (start != null && !StringUtil.isEmpty(start.getParagraph_id())) {
                resourceParagraphSortRequest(context, start, endIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动条目===排序
     *
     * @param paragraph_id
     * @param item_ids
     * @param index
     */
    private void sortParagraphItem(String paragraph_id, String item_ids, int index) {

        RequestParams params = new RequestParams();
        // Requires a logged-in session, since getLoginInfo is dereferenced directly.
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("paragraph_id", paragraph_id);
        params.put("item_ids", item_ids);
        params.put("position", index);
        SpaceClient.getInstance().post(context, "https://i.cloudspace.example/Api24/ResourcePackageParagraph/sort", params, new SpaceHttpHandler<BaseBean>(context, false) {
            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onGetDataSuccess(BaseBean info) {
            }
        });
    }


    /**
     * 提交资源段落的排序位置
     *
     * @param context
     */
    private void resourceParagraphSortRequest(final Context context, final ResourcesParagraphBean bean, final int position) {

        // Repeats the caller's guard so that this method alone never posts without a paragraph id.
        if (bean == null || StringUtil.isEmpty(bean.getParagraph_id()))
            return;
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", bean.getResource_package_id());
        params.put("paragraph_ids", bean.getParagraph_id());
        params.put("position", position);
        // The success callback does nothing; the order shown on screen is the one set before the
        // request.
        SpaceClient.getInstance().post(context, "https://i.cloudspace.example/Api24/ResourcePackage/sort", params, new SpaceHttpHandler<BaseBean>(context, true) {
            @Override
            public void onGetDataSuccess(BaseBean info) {
            }
        });
    }

    private void showImageView(final ResourcesParagraphBean photo, final ViewHolder holder) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so the row's own layout params are not applied from the
        // RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.item_list_resources_paragraph, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder hodler, final int position) {

        // The whole bind sits in one try block, so an error leaves the row partly filled and is
        // only printed.
        try {
            final ViewHolder holder = hodler;
            final ResourcesParagraphBean photo = datas.get(position);

            String str_num = "";
            String str_hint = "";
            //初始化布局 显示和隐藏
            if (!StringUtil.isEmpty(photo.getType())) {
                // Each known type sets its label, a count string formatted from getCount and a
                // hint used when the name is empty; an unknown type leaves tvType as it was and
                // the count text empty.
                switch (photo.getType()) {
                    case "text":
                        holder.tvType.setText(context.getString(R.string.str_space_787));
                        Drawable draw_text = context.getResources().getDrawable(R.drawable.icon_rersource_txt);
                        str_num = String.format(context.getString(R.string.str_space_943), photo.getCount() + "");
                        str_hint = context.getString(R.string.str_space_946);
                        holder.tvTitle.setPadding((int) context.getResources().getDimension(R.dimen.dp_9), 0, 0, 0);
                        break;
                    case "photo":
                        holder.tvType.setText(context.getString(R.string.str_space_788));
                        Drawable draw_photo = context.getResources().getDrawable(R.drawable.icon_rersource_photo);
                        str_num = String.format(context.getString(R.string.str_space_944), photo.getCount() + "");
                        str_hint = context.getString(R.string.str_space_947);
                        holder.tvTitle.setPadding((int) context.getResources().getDimension(R.dimen.dp_9), 0, 0, 0);
                        break;
                    case "video":
                        holder.tvType.setText(context.getString(R.string.str_space_789));
                        Drawable draw_video = context.getResources().getDrawable(R.drawable.icon_rersource_video);
                        str_num = String.format(context.getString(R.string.str_space_945), photo.getCount() + "");
                        str_hint = context.getString(R.string.str_space_948);
                        holder.tvTitle.setPadding((int) context.getResources().getDimension(R.dimen.dp_9), 0, 0, 0);
                        break;
                    case "file":
                        holder.tvType.setText(context.getString(R.string.str_space_790));
                        Drawable draw_file = context.getResources().getDrawable(R.drawable.icon_rersource_file);
                        str_num = String.format(context.getString(R.string.str_space_945), photo.getCount() + "");
                        str_hint = context.getString(R.string.str_space_949);
                        holder.tvTitle.setPadding((int) context.getResources().getDimension(R.dimen.dp_9), 0, 0, 0);
                        break;
                    case "link":
                        holder.tvType.setText(context.getString(R.string.str_space_791));
                        Drawable draw_link = context.getResources().getDrawable(R.drawable.icon_rersource_link);
                        str_num = String.format(context.getString(R.string.str_space_945), photo.getCount() + "");
                        str_hint = context.getString(R.string.str_space_950);
                        holder.tvTitle.setPadding((int) context.getResources().getDimension(R.dimen.dp_9), 0, 0, 0);
                        break;
                    case "internal_link":
                        holder.tvType.setText(context.getString(R.string.str_space_792_1));
                        Drawable draw_internal = context.getResources().getDrawable(R.drawable.icon_rersource_internal_link);
                        str_num = String.format(context.getString(R.string.str_space_945), photo.getCount() + "");
                        str_hint = context.getString(R.string.str_space_951);
                        holder.tvTitle.setPadding((int) context.getResources().getDimension(R.dimen.dp_9), 0, 0, 0);
                        break;
                    case "mini_program":
                        holder.tvType.setText(context.getString(R.string.str_space_792_2));
                        Drawable draw_mini_program = context.getResources().getDrawable(R.drawable.icon_rersource_mini_program);
                        str_num = String.format(context.getString(R.string.str_space_945), photo.getCount() + "");
                        str_hint = context.getString(R.string.str_space_951_1);
                        // Only the mini-program type uses the larger left padding for the title.
                        holder.tvTitle.setPadding((int) context.getResources().getDimension(R.dimen.dp_10), 0, 0, 0);
                        break;
                    default:
                        break;
                }

                holder.count.setText(str_num);
                //颜色
                if (photo.getCount() > 0) {
                    holder.count.setTextColor(context.getResources().getColor(R.color.color_4));
                } else {
                    holder.count.setTextColor(context.getResources().getColor(R.color.color_3));
                }
            } else {
                // With no type, the count text is not updated and the hint stays empty.
                holder.tvType.setText("");
            }
            if (!StringUtil.isEmpty(photo.getName())) {
                holder.tvTitle.setText(photo.getName());
            } else {
                // An empty name shows the type's hint in place of a title.
                holder.tvTitle.setText("");
                holder.tvTitle.setHint(str_hint);
            }

            if (is_sort) {
                holder.sort.setVisibility(View.VISIBLE);
            } else {
                holder.sort.setVisibility(View.GONE);
            }

            //置顶
            holder.top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datas != null && datas.size() > 0) {
                        datas.remove(position);
                        datas.add(0, photo);
                        notifyDataSetChanged();
                    }
                }
            });

            //排序
            holder.sort.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dragLIstView != null) {
                        dragLIstView.startDragView(position, holder.layout_content);
                    }
                    if (dragLIstView2 != null) {
                        dragLIstView2.startDragView(position, holder.layout_content);
                    }
                    return true;
                }
            });
            //选中
            holder.ivCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isSelect) {
                        if (selectDatas == null) {
                            selectDatas = new ArrayList<ResourcesParagraphBean>();
                        }
                        if (isPhotoSelected(photo)) {
                            mapCheckStatus.put(photo.getParagraph_id(), false);
                            selectDatas.remove(photo);
                            notifyDataSetChanged();
                        } else {
                            mapCheckStatus.put(photo.getParagraph_id(), true);
                            selectDatas.add(photo);
                            notifyDataSetChanged();
                        }
                    }
                }
            });


            //内容点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photo != null && !StringUtil.isEmpty(photo.getParagraph_id())) {
                        PopupWindowUtil.getInstance().initResourcesParagrashMenuView(context, holder.detail, photo, resourcesView);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so RecyclerView shows no rows.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    /**
     * Looks up every row view once; findViewById returns null for any id the row layout lacks, and
     * binding uses only some of these fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tvTitle;//标题
        public TextView tv_last_open;
        public TextView tv_file_size;
        public TextView tvDay;//几号
        public TextView tvMonth;//几月
        public ImageView ivCheck;//是否选中
        public ImageView delete;//删除
        public ImageView video_play;//视频播放标志
        public ImageView top;//置顶
        public ImageView sort;//排序
        public RelativeLayout layout_content;//资源内容
        public TextView tvType;//类型
        public TextView count;//数量
        public ImageView detail;//内容点击
        public LinearLayout layout_date;//时间

        public ViewHolder(View convertView) {
            super(convertView);
            iv = (ImageView) convertView.findViewById(R.id.ivImage);
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tv_last_open = (TextView) convertView.findViewById(R.id.tv_last_open);
            tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            delete = (ImageView) convertView.findViewById(R.id.delete);
            video_play = (ImageView) convertView.findViewById(R.id.video_play);
            top = (ImageView) convertView.findViewById(R.id.top);
            sort = (ImageView) convertView.findViewById(R.id.sort);
            layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
            tvType = (TextView) convertView.findViewById(R.id.tvType);
            detail = (ImageView) convertView.findViewById(R.id.detail);
            count = (TextView) convertView.findViewById(R.id.count);
        }
    }

}
