/*
 * Binds a list of ResourcesBean records to rows of a sticky-header grid and tracks which records
 * the user has selected. getView inflates or reuses a row, loads a 124x124 thumbnail through
 * ImageLoader, and fills the text fields from formatted string resources. Tapping a row opens a
 * forward menu from PopupWindowUtil, anchored on the row's detail icon. Header ids group rows by
 * the date part of create_at, but header views are drawn with their title and banner hidden.
 * Selection lives in two structures, the selectDatas list and mapCheckStatus; selectPhoto,
 * selectAllPhotos and cancelSelectAllPhotos update both, refresh the view and notify the
 * long-click listener.
 */
package cc.xwg.space.ui.kplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.listener.IForwordView;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrignalListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter{
    /**
     * Built once in the constructor, so every row shares the same rounded display options and
     * placeholder icon.
     */
    private DisplayImageOptions options;

    private Context context;
    /**
     * Held by reference. getCount, getItem, getView and getHeaderId all index straight into it, so
     * it must not be null while the adapter is attached.
     */
    private ArrayList<ResourcesBean> datas;
    private int photoNum;
    /**
     * Created lazily by the selection methods. Null is treated as "nothing selected" by
     * isPhotoSelected and isSelectAll.
     */
    private ArrayList<ResourcesBean> selectDatas;
    private IForwordView resourcesView;
    /**
     * Keyed by getResource_package_id. Deselecting stores false rather than removing the key, so a
     * key's presence alone does not mean the record is selected.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    public boolean isSelect = false;
    private ItemLongClickListener longClickListener;

    int gv_width;
    int n3 = 200;
    int gv_maxWidth = 0;
    public boolean isFromSearch = false;

    public OrignalListAdapter(Context context,ArrayList<ResourcesBean> datas, int photoNum, ItemLongClickListener longClickListener, IForwordView resourcesView){
        options = ImageUtils.getImageOptionRound(R.drawable.icon_resoures3_6, 8);
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.resourcesView = resourcesView;
    }

    public void setFromSearch(boolean isFromSearch){
        this.isFromSearch = isFromSearch;
    }

    public void setSelect(boolean isSelect){
        this.isSelect = isSelect;
    }

    /**
     * Only swaps the reference. It neither calls notifyDataSetChanged nor clears selectDatas, so
     * the caller must refresh the view, and old selections may still count toward isSelectAll.
     */
    public void setDatas(ArrayList<ResourcesBean> datas){
        this.datas=datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Standard holder pattern: subviews are looked up once per inflated row and cached in the
        // view's tag for reuse.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_resouces_folder_orignal, null);
            viewHolder=new ViewHolder();
            viewHolder.iv= (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.tvTitle= (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tv_modify_at= (TextView) convertView.findViewById(R.id.tv_modify_at);
            viewHolder.tv_file_size= (TextView) convertView.findViewById(R.id.tv_file_size);
            viewHolder.tvDay= (TextView) convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth= (TextView) convertView.findViewById(R.id.tvMonth);
            viewHolder.layout_date= (LinearLayout) convertView.findViewById(R.id.layout_date);
            viewHolder.ivCheck= (ImageView) convertView.findViewById(R.id.ivCheck);
            viewHolder.detail = (ImageView) convertView.findViewById(R.id.detail);
            viewHolder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_view_count = (TextView) convertView.findViewById(R.id.tv_view_count);
            viewHolder.tv_download_count = (TextView) convertView.findViewById(R.id.tv_download_count);
            viewHolder.tv_file_size_download = (TextView) convertView.findViewById(R.id.tv_file_size_download);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_num1 = (TextView) convertView.findViewById(R.id.tv_num1);
            viewHolder.tv_file_size1 = (TextView) convertView.findViewById(R.id.tv_file_size1);
            viewHolder.tv_file_size2 = (TextView) convertView.findViewById(R.id.tv_file_size2);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed. A recycled row can then keep some
        // values from the record it showed before.
        try {
            final ResourcesBean resourcesBean = datas.get(position);
            if (!StringUtil.isEmpty(resourcesBean.getThumb_url())) {
                // Asks SpaceUtils for a 124x124 variant of the thumbnail URL, not the full image.
                String qiniuImageUrl = SpaceUtils.getQiNiuAppointSizeUrl(resourcesBean.getThumb_url(), 1, 124, 124, true);
                LogUtils.error("qiniuImageUrl:" + qiniuImageUrl);
                ImageLoader.getInstance().displayImage(qiniuImageUrl, viewHolder.iv,
                        options);
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.album_loading_2, viewHolder.iv, options);
            }
            if (!StringUtil.isEmpty(resourcesBean.getName())) {
                //设置项目名称
                if(resourcesBean.isIs_send_to_square()) {
                    viewHolder.tvTitle.setText(resourcesBean.getName());
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_1));
                }else{
                    viewHolder.tvTitle.setText(resourcesBean.getName());
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_4));
                }
            } else {
                // Cleared explicitly so a reused row does not keep the previous title.
                viewHolder.tvTitle.setText("");
            }

            //设置项目时间
            String formart = "";
            if (!StringUtil.isEmpty(resourcesBean.getModify_at())) {
                // A missing modify time still produces the label, just with an empty value, so the
                // row layout stays the same.
                formart = String.format(context.getString(R.string.str_space_1175), "" + DateUtil.getTimeStr12(resourcesBean.getModify_at()));
            } else {
                formart = String.format(context.getString(R.string.str_space_1175), "");
            }
            viewHolder.tv_num.setText(formart);

            formart = "";
            if (!StringUtil.isEmpty(resourcesBean.getPrice())) {
                formart = String.format(context.getString(R.string.str_space_1181), "" + resourcesBean.getPrice());
            } else {
                formart = String.format(context.getString(R.string.str_space_1181), "");
            }
            viewHolder.tv_num1.setText(formart);

            formart = "";
            if (!StringUtil.isEmpty(resourcesBean.getPackage_status())) {
                formart = String.format(context.getString(R.string.str_space_1176), "" + resourcesBean.getPackage_status());
            } else {
                formart = String.format(context.getString(R.string.str_space_1176), "");
            }
            viewHolder.tv_file_size.setText(formart);

            formart = "";
            // Click and forward counts go in without an emptiness check; the "" + turns them into
            // strings for %s-style formatting.
            formart = String.format(context.getString(R.string.str_space_1180), "" + resourcesBean.getClick_count());
            viewHolder.tv_file_size1.setText(formart);

            formart = "";
            formart = String.format(context.getString(R.string.str_space_1182), "" + resourcesBean.getForward_count());
            viewHolder.tv_file_size2.setText(formart);

            formart = "";
            // The file size is passed through SpaceUtils.getExpireStr3 and shown in the tv_time
            // field.
            formart = String.format(context.getString(R.string.str_space_797), "" + SpaceUtils.getExpireStr3(resourcesBean.getFsize()));
            viewHolder.tv_time.setText(formart);

            // Returning true consumes the long press, so it does nothing and no click fires after
            // it.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            //点击详情
            final ViewHolder finalViewHolder = viewHolder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resourcesBean != null) {
                        PopupWindowUtil.getInstance().initResourcesForwordMenuView(position, context, finalViewHolder.detail,
                                resourcesBean, resourcesView);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose create_at share the text before the first space get the same id and therefore
        // sit under one header. For example, "X Y" and "X Z" both map to the key "X".
        return getItemTitleStr(datas.get(position)).hashCode();
    }

    /**
     * The header view is still inflated to keep the grid's grouping, but both of its children are
     * hidden, so headers show no title or banner.
     */
    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView tvPhotoListTitmeTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tvPhotoListTitmeTitle.setVisibility(View.GONE);
        View vBanner = convertView.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);
        return convertView;
    }

    public String getItemTitleStr(ResourcesBean photo) {
        // Splits on spaces and keeps the first piece; a value with no space is returned whole. A
        // null create_at throws here.
        return photo.getCreate_at().split(" ")[0];
    }

    /**
     * Shows the day and month block only when this row's date differs from the row directly above
     * it. Only adjacent rows are compared, so same-day records separated by another day each show
     * the block. The month is shown as the number followed by 月.
     */
    private void initDateView(int i, ViewHolder viewHolder) {
        try{
        CalendateBean title = DateUtil.getCalendateBeanBytime(datas.get(i).getCreate_at());
        if (title != null) {
            if (i > 0) {
                CalendateBean title2 = DateUtil.getCalendateBeanBytime(datas.get(i - 1).getCreate_at());
                if (title2 != null && title.getDay() == title2.getDay() && title.getMonth() == title2.getMonth() && title.getYear() == title2.getYear()) {
                    viewHolder.layout_date.setVisibility(View.GONE);
                } else {
                    viewHolder.tvDay.setText(DateUtil.getDayStr(title.getDay()));
                    viewHolder.tvMonth.setText(title.getMonth() + "月");
                    viewHolder.layout_date.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.tvDay.setText(DateUtil.getDayStr(title.getDay()));
                viewHolder.tvMonth.setText(title.getMonth() + "月");
                viewHolder.layout_date.setVisibility(View.VISIBLE);
            }
        }
    }catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Cached subviews of one inflated row, stored as that row's tag.
     */
    class ViewHolder{
        public TextView tvDay,tvMonth;
        public LinearLayout layout_date;
        public ImageView iv;
        public TextView tvTitle;
        public TextView tv_modify_at;
        public TextView tv_file_size;
        public ImageView ivCheck;
        public ImageView detail;
        public ImageView video_play;
        public TextView tv_status;
        public TextView tv_view_count;
        public TextView tv_download_count;
        public TextView tv_file_size_download;

        public TextView tv_num;
        public TextView tv_time;
        public TextView tv_num1;
        public TextView tv_file_size1;
        public TextView tv_file_size2;
    }

    /**
     * Membership uses List.contains, so matching depends on ResourcesBean's equals.
     */
    public boolean isPhotoSelected(ResourcesBean entity) {
        if (selectDatas == null) {
            return false;
        } else {
            return selectDatas.contains(entity);
        }

    }

    public List<ResourcesBean> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }
        return selectDatas;
    }

    /**
     * Adds at most once, but unlike selectPhoto it leaves mapCheckStatus, the listener and the
     * view untouched.
     */
    public void addPhoto(ResourcesBean entity) {
        if(selectDatas == null){
            selectDatas = new ArrayList<ResourcesBean>();
        }
        if(!selectDatas.contains(entity)){
            selectDatas.add(entity);
        }

    }

    /**
     * Toggles the record: removes it if present, otherwise adds it, and mirrors the result in
     * mapCheckStatus.
     */
    public void selectPhoto(ResourcesBean entity) {
        if(selectDatas == null){
            selectDatas = new ArrayList<ResourcesBean>();
        }
        if(isPhotoSelected(entity)){
            selectDatas.remove(entity);
            mapCheckStatus.put(entity.getResource_package_id(), false);
        }else{
            selectDatas.add(entity);
            mapCheckStatus.put(entity.getResource_package_id(), true);
        }
        // Unlike the select-all paths this call has no null check, so longClickListener must be
        // set before selectPhoto is used.
        longClickListener.longClick(entity.getResource_package_id());
        notifyDataSetChanged();
    }

    /**
     * Empties only the list. mapCheckStatus keeps its true entries and the view is not refreshed.
     */
    public void clearSelectPhotos(){
        if(selectDatas == null){
            selectDatas = new ArrayList<ResourcesBean>();
        }
        selectDatas.clear();
    }

    public void selectAllPhotos(){
        if(selectDatas == null){
            selectDatas = new ArrayList<ResourcesBean>();
        }
        // The view is refreshed only when there are rows, but the listener below is told with an
        // empty id either way.
        if(datas != null && datas.size() > 0){
            for(ResourcesBean photo:datas){
                if(!isPhotoSelected(photo)){
                    selectDatas.add(photo);
                    mapCheckStatus.put(photo.getResource_package_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if(longClickListener!=null) {
            longClickListener.longClick("");
        }
    }

    private void showImageView(ResourcesBean entity, ViewHolder holder) {
    }

    /**
     * Compares sizes only. For example, 3 selected items against 3 rows returns true even if some
     * selected items came from a list replaced by setDatas.
     */
    public boolean isSelectAll(){
        if(selectDatas != null && selectDatas.size() > 0
                && datas != null && datas.size() > 0 && selectDatas.size() == datas.size()){
            return true;
        }
        return false;
    }

    /**
     * Mirror of selectAllPhotos: removes every row of datas from the selection, marks each false
     * and notifies with an empty id.
     */
    public void cancelSelectAllPhotos(){
        if(selectDatas == null){
            selectDatas = new ArrayList<ResourcesBean>();
        }
        if(datas != null && datas.size() > 0){
            for(ResourcesBean photo:datas){
                if(isPhotoSelected(photo)){
                    selectDatas.remove(photo);
                    mapCheckStatus.put(photo.getResource_package_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if(longClickListener!=null) {
            longClickListener.longClick("");
        }
    }
}
