/*
 * Binds a list of ResourcesBean entries to rows of a sticky-header grid and keeps a separate
 * multi-selection set alongside it. getView reuses each row through a ViewHolder, loads a
 * thumbnail with ImageLoader, fills the title and several formatted text lines, and opens a popup
 * menu through PopupWindowUtil on tap. Headers are grouped by the part of create_at before the
 * first space, but every header view hides its title and banner. Selection state lives in two
 * places that callers must keep in step: the selectDatas list and mapCheckStatus, which is keyed
 * by resource package id. Most selection changes report back through ItemLongClickListener.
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

public class ForwordListAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {
    private Context context;
    private IForwordView resourcesView;
    /**
     * Caches the child views of one row so a recycled row skips findViewById; getView fills it
     * once per inflated view and stores it as the view tag.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView tvTitle;
        public TextView tv_modify_at;
        public TextView tv_file_size;
        public TextView tvDay;
        public TextView tvMonth;
        public LinearLayout layout_date;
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
        public TextView  tv_file_size1;
    }
    /**
     * Built once per adapter and reused by every getView call, so all thumbnails share the same
     * display settings.
     */
    private DisplayImageOptions options = ImageUtils
            .getImageOptionRound(R.drawable.icon_resoures3_6,8);

    /**
     * Backing list read by getCount, getItem, getView and getHeaderId; it must be non-null while
     * the adapter is attached, since getCount calls size() on it directly.
     */
    private ArrayList<ResourcesBean> datas;
    // 当前列表选中的图片信息
    private ArrayList<ResourcesBean> selectDatas;
    // 图片相册是否被选中的状态存储（用于ListView复用时的checkbox赋值）
    public Map<String, Boolean> mapCheckStatus = new HashMap();

    // 是否处于进入选中模式的状态
    public boolean isSelect = false;

    private ItemLongClickListener longClickListener;

    private  int photoNum;

    public boolean isFromSearch = false;

    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged afterwards, and
     * selectDatas still holds entries from the old list.
     */
    public void setDatas(ArrayList<ResourcesBean> datas) {
        this.datas = datas;
    }

    /**
     * longClickListener must be non-null if selectPhoto is used, because that method calls it
     * without a check, while selectAllPhotos and cancelSelectAllPhotos test for null first.
     */
    public ForwordListAdapter(Context context, ArrayList<ResourcesBean> datas,
                               int photoNum, ItemLongClickListener longClickListener,
                              IForwordView resourcesView) {
        super();
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.resourcesView =resourcesView;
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
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    int gv_width ;
    int n3 = 200;
    int gv_maxWidth = 0;

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // Inflate and look up child views only for a fresh row; a recycled row brings its holder
        // back through getTag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_list_resouces_folder_forword, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) view.findViewById(R.id.ivImage);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tv_modify_at = (TextView) view.findViewById(R.id.tv_modify_at);
            viewHolder.tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
            viewHolder.tvDay = (TextView) view.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView) view.findViewById(R.id.tvMonth);
            viewHolder.layout_date = (LinearLayout) view.findViewById(R.id.layout_date);
            viewHolder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
            viewHolder.detail = (ImageView) view.findViewById(R.id.detail);
            viewHolder.video_play = (ImageView) view.findViewById(R.id.video_play);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            viewHolder.tv_view_count = (TextView) view.findViewById(R.id.tv_view_count);
            viewHolder.tv_download_count = (TextView) view.findViewById(R.id.tv_download_count);
            viewHolder.tv_file_size_download = (TextView) view.findViewById(R.id.tv_file_size_download);
            viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);

            viewHolder.tv_num1 = (TextView) view.findViewById(R.id.tv_num1);
            viewHolder.tv_file_size1 = (TextView) view.findViewById(R.id.tv_file_size1);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();


        }

        // Any exception while binding is printed and swallowed, so the row is returned with
        // whatever was set before the failure instead of stopping the list.
        try {

            final ResourcesBean resourcesBean = datas.get(position);
            if (!StringUtil.isEmpty(resourcesBean.getThumb_url())) {
                // Requests a 124 by 124 variant of the thumbnail URL through SpaceUtils; with no
                // thumbnail a local drawable URI is shown, so a recycled ImageView does not keep
                // the previous row's image.
                String qiniuImageUrl = SpaceUtils.getQiNiuAppointSizeUrl(
                        resourcesBean.getThumb_url(),1,124,124,true);
                LogUtils.error("qiniuImageUrl:" + qiniuImageUrl);
                ImageLoader.getInstance().displayImage(qiniuImageUrl,
                        viewHolder.iv, options);

            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.album_loading_2,
                        viewHolder.iv, options);
            }

            // Title color depends on isIs_send_to_square; an empty name clears the text but leaves
            // whatever color the recycled view last had.
            if (!StringUtil.isEmpty(resourcesBean.getName())) {
                viewHolder.tvTitle.setText(resourcesBean.getName());
                if (resourcesBean.isIs_send_to_square()) {
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_1));
                } else {
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_4));
                }
            } else {
                viewHolder.tvTitle.setText("");
            }

            // Each of the four text lines formats a resource string with one argument and passes
            // an empty argument when the field is empty, so the label part always shows; the two
            // time fields go through DateUtil.getTimeStr12 first.
            String  str ;
            if(!StringUtil.isEmpty(resourcesBean.getModify_at())){
                str = String.format(context.getString(R.string.str_space_1175), DateUtil.getTimeStr12(resourcesBean.getModify_at()));
            }else{
                str = String.format(context.getString(R.string.str_space_1175), "");
            }
            viewHolder.tv_num.setText(str+"");

            String  str1 ;
            if(!StringUtil.isEmpty(resourcesBean.getForward_at())){

                str1 = String.format(context.getString(R.string.str_space_1177), DateUtil.getTimeStr12(resourcesBean.getForward_at()));
            }else{
                str1 = String.format(context.getString(R.string.str_space_1177), "");
            }
            viewHolder.tv_num1.setText(str1+"");

            String  str2 ;
            if(!StringUtil.isEmpty(resourcesBean.getPackage_status())){
                str2 = String.format(context.getString(R.string.str_space_1176), resourcesBean.getPackage_status());

            }else{
                str2 = String.format(context.getString(R.string.str_space_1176), "");
            }
            viewHolder.tv_file_size.setText(str2+"");

            String  str3 ;
            if(!StringUtil.isEmpty(resourcesBean.getPrice())){
                str3 = String.format(context.getString(R.string.str_space_1178), resourcesBean.getPrice());

            }else{
                str3 = String.format(context.getString(R.string.str_space_1178), "");
            }
            viewHolder.tv_file_size1.setText(str3+"");

            // Unlike the lines above, fsize is passed to getExpireStr3 without an empty check.
            String str4 = String.format(context.getString(R.string.str_space_797), SpaceUtils.getExpireStr3(resourcesBean.getFsize()));

            viewHolder.tv_time.setText(str4);

            // Consumes long presses on the row and does nothing, so no long-click handling runs
            // from the row itself.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });

            // A new listener is set on every bind, so the captured position and bean match the
            // current row even after recycling; a tap opens the forward menu anchored at the
            // detail icon, with resourcesView as its callback target.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (resourcesBean != null) {


                        PopupWindowUtil.getInstance()
                                .initResourcesForwordMenuView(position,context, viewHolder.detail,resourcesBean,resourcesView);

                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Items whose create_at share the same text before the first space get the same header id,
        // so consecutive rows with that prefix fall under one header; two different prefixes with
        // equal hash codes would merge. A null create_at throws here, outside any try.
        return getItemTitleStr(datas.get(position)).hashCode();

    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        // The title and banner are hidden on every call, so headers take space but show no text;
        // the position is not used.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_net_photo_list_head, null);
        }
        TextView tvTitle = (TextView) view
                .findViewById(R.id.tvPhotoListTitmeTitle);
        tvTitle.setVisibility(View.GONE);
        view.findViewById(R.id.vBanner).setVisibility(View.GONE);

        return view;
    }


    /**
     * Returns the text before the first space, or the whole string if it has none; for "A B" it
     * returns "A".
     */
    public String getItemTitleStr(ResourcesBean resourcesBean) {
        return resourcesBean.getCreate_at().split(" ")[0];
    }

    @SuppressWarnings("deprecation")
    private void showImageView(ResourcesBean resourcesBean, ViewHolder holder) {

    }

    @SuppressWarnings("deprecation")
    /**
     * 获取当前日期设置日期view
     * @param index 列表索引
     * @param holder 当前listview item的holder
     */
    private void initDateView(int index, ViewHolder holder) {
        // Shows the day and month block for the first row, or when the year, month or day differs
        // from the previous row, so a run of items with the same date shows the date once; if no
        // bean can be built, visibility is left unchanged.
        try {

            CalendateBean bean = DateUtil
                    .getCalendateBeanBytime(datas
                            .get(index).getCreate_at());
            if (bean != null) {
                // 不是第一个
                if (index > 0) {
                    CalendateBean upBean = DateUtil
                            .getCalendateBeanBytime(datas
                                    .get(index - 1).getCreate_at());
                    // 和上一条数据相同时间不显示
                    if (upBean != null
                            && bean.getDay() == upBean.getDay()
                            && bean.getMonth() == upBean.getMonth()
                            && bean.getYear() == upBean.getYear()) {
                        holder.layout_date.setVisibility(View.GONE);
                    } else {
                        holder.tvDay.setText(DateUtil.getDayStr(bean
                                .getDay()));

                        // The month is written as its number followed by 月, so 3 becomes "3月".
                        holder.tvMonth.setText(bean.getMonth() + "月");

                        holder.layout_date.setVisibility(View.VISIBLE);
                    }
                    // 第一个始终显示
                } else {
                    holder.tvDay.setText(DateUtil.getDayStr(bean
                            .getDay()));
                    holder.tvMonth.setText(bean.getMonth()
                            + "月");
                    holder.layout_date.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前照片是否被选择
     */
    public boolean isPhotoSelected(ResourcesBean photoDate) {
        // Membership uses List.contains, a linear scan by ResourcesBean.equals; a null list means
        // nothing has been selected yet.
        if (selectDatas == null) {
            return false;
        } else {
            return selectDatas.contains(photoDate);
        }
    }

    /**
     * 获取当前选择的所有相册照片
     */
    public List<ResourcesBean> getSelectPhotos() {
        // Returns the live list, not a copy, so callers that modify it change the selection but
        // not mapCheckStatus.
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }
        return selectDatas;
    }

    /**
     * 增加一条相册照片的选择
     */
    public void addPhoto(ResourcesBean photoDate) {
        // Adds without duplicates but, unlike selectPhoto, does not update mapCheckStatus, redraw
        // or call the listener.
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }
        if (selectDatas.contains(photoDate))
            return;
        selectDatas.add(photoDate);
    }

    /**
     * 单个相册照片选择响应
     */
    public void selectPhoto(ResourcesBean photoDate) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }
        // Toggles membership and records the new state under the bean's resource package id, then
        // reports that id to the listener and redraws; beans sharing one package id share one map
        // entry.
        if (isPhotoSelected(photoDate)) {
            selectDatas.remove(photoDate);
            mapCheckStatus.put(photoDate.getResource_package_id(), false);
        } else {
            selectDatas.add(photoDate);
            mapCheckStatus.put(photoDate.getResource_package_id(), true);
        }
        longClickListener.longClick(photoDate.getResource_package_id());
        notifyDataSetChanged();
    }

    /**
     * 清空所有的选择
     */
    public void clearSelectPhotos() {
        // Empties only the list; mapCheckStatus keeps its true entries and no redraw is requested.
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }
        selectDatas.clear();
    }

    /**
     * 选择所有相册照片
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }
        // Adds every item not yet selected and marks it true in the map; the listener then gets an
        // empty string rather than an id, and is called even when datas is empty.
        if (datas != null && datas.size() > 0) {
            for (ResourcesBean photoDate : datas) {
                if (!isPhotoSelected(photoDate)) {
                    selectDatas.add(photoDate);
                    mapCheckStatus.put(photoDate.getResource_package_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }

    }

    /**
     * 是否选择了所有
     */
    public boolean isSelectAll() {
        // Compares counts only: with 3 items and 3 selected it returns true, even if those 3 came
        // from an earlier data list; empty lists give false.
        if (selectDatas != null && selectDatas.size() > 0 && datas != null
                && datas.size() > 0 && selectDatas.size() == datas.size()) {
            return true;
        }

        return false;
    }

    /**
     * 取消所有相册照片的选择
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }
        // Removes only items of the current datas list, so selections left over from a replaced
        // list stay in selectDatas.
        if (datas != null && datas.size() > 0) {
            for (ResourcesBean photoDate : datas) {
                if (isPhotoSelected(photoDate)) {
                    selectDatas.remove(photoDate);
                    mapCheckStatus.put(photoDate.getResource_package_id(), false);
                }
            }
            notifyDataSetChanged();
        }

        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }
}
