/*
 * Backs a sticky-header grid of album photos. getView sizes each cell to a third of the usable
 * screen width, loads a thumbnail of that size, and, while isSelect is on, draws a checked or
 * unchecked badge based on the selectDatas list. The selection methods edit selectDatas and,
 * except for addPhoto and clearSelectPhotos, mirror each change into mapCheckStatus by photo ID,
 * then redraw and notify the long-click listener. Headers are grouped by the date part of each
 * photo's creation time but drawn with their title and banner hidden. Tapping a cell opens
 * PhotoImageActivity at that position.
 */
package cc.xwg.space.ui.ccflash.original;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人相册适配器
 */
public class PhotoLibraryPeriodListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context context;
    private DisplayImageOptions options;
    private ArrayList<CCFlashNetPhoto> datas;
    private ArrayList<CCFlashNetPhoto> selectDatas;
    /**
     * Kept in step with selectDatas: selection methods write here, and getView rewrites each
     * visible row's entry while isSelect is on.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();// 照片ID -> 是否选中
    /**
     * Read by getView on every bind; setSelect does not redraw, so callers must call
     * notifyDataSetChanged to show or hide the badges.
     */
    public boolean isSelect = false;
    private ItemLongClickListener longClickListener;
    /**
     * Pixel edge of a square cell; 200 only lasts until imageSize replaces it in the constructor.
     */
    int cellSize = 200;// 图片边长
    int gv_width;
    int gv_maxWidth = 0;// 整个模块宽
    private int photoNum;
    private String album_id;

    public PhotoLibraryPeriodListAdapter(Context context, ArrayList<CCFlashNetPhoto> datas, int photoNum, ItemLongClickListener
            longClickListener) {
        options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        // Must run after context is set; imageSize casts context to Activity, so a non-Activity
        // context throws ClassCastException here.
        imageSize(context);
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    /**
     * Replaces the list reference without redrawing, so callers call notifyDataSetChanged
     * afterwards.
     */
    public void setDatas(ArrayList<CCFlashNetPhoto> datas) {
        this.datas = datas;
    }

    private void imageSize(Context context) {
        // 屏幕宽度
        int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        // Removes 20 dp of margin from the screen width by converting to dp, subtracting, and
        // converting back to pixels.
        gv_maxWidth = SpaceUtils.px2dip(context, w);// 换算dp值
        gv_maxWidth = gv_maxWidth - 20;
        gv_maxWidth = SpaceUtils.dip2px(context, gv_maxWidth);// 换算px值

        // 每行3张，减去间隔
        cellSize = (gv_maxWidth - 6) / 3;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up and cached in a ViewHolder tag only when a fresh row is
        // inflated; recycled rows reuse that holder.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_library_period_list, null);
            holder = new ViewHolder();
            holder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);

            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
            holder.ivCheckImage = (ImageView) convertView.findViewById(R.id.ivCheckImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The checkbox is hidden on every row; selection is shown through ivCheck instead.
        holder.cb.setVisibility(View.GONE);

        // Any exception while binding is only printed, and the row is still returned, possibly
        // showing content left from its previous use.
        try {
            CCFlashNetPhoto photo = datas.get(position);

            // The layout size is forced to cellSize on every bind, and the same edge is requested
            // in the image URL so the download matches the cell.
            ViewGroup.LayoutParams lp = holder.iv.getLayoutParams();
            lp.width = cellSize;
            lp.height = cellSize;
            holder.iv.setLayoutParams(lp);

            String url = SpaceUtils.getQiNiuAppointSizeUrl(photo.getPhoto_url(), 1, cellSize, cellSize, true);
            ImageLoader.getInstance().displayImage(url, holder.iv, options);
            // Badge state is taken from selectDatas; writing mapCheckStatus here re-syncs the map
            // for each row that is drawn.
            if (isSelect) {
                // 勾选是否显示
                holder.ivCheckImage.setVisibility(View.VISIBLE);
                if (isPhotoSelected(photo)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getPhoto_id(), true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.check_f_2);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getPhoto_id(), false);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
                holder.ivCheckImage.setVisibility(View.GONE);
            }
            // 标记显示
            if (photo.getIs_mark() == 1) {
                holder.ivMark.setImageResource(R.drawable.icon_mark_4);
                holder.ivMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivMark.setVisibility(View.GONE);
            }
            // Returning true consumes the long press so it does not also count as a click; no
            // other action is taken.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // Listeners are set again on each bind, so a recycled row captures its current
            // position rather than the one it was built for.
            holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CCFlashNetPhoto chooseData = datas.get(position);
                    // 跳转到预览页面
                    Intent previewIntent = new Intent(context, PhotoImageActivity.class);
                    // The whole list is handed over through the application singleton, while the
                    // intent carries only the index and the album ID.
                    SpaceApplication.getInstance().ccfalsh_photo_list = datas;
                    previewIntent.putExtra("position", position);
                    previewIntent.putExtra("album_id", album_id);
                    context.startActivity(previewIntent);
                }
            });

            // Same preview launch as the badge overlay, but wrapped so that an out-of-range
            // position after a data change only prints the error.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CCFlashNetPhoto chooseData = datas.get(position);
                        SpaceApplication.getInstance().ccfalsh_photo_list = datas;
                        // 跳转到预览页面
                        Intent previewIntent = new Intent(context, PhotoImageActivity.class);
                        previewIntent.putExtra("position", position);
                        previewIntent.putExtra("album_id", album_id);
                        context.startActivity(previewIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        public DarkImageView iv;// 图片
        public CheckBox cb;
        public TextView tvDay;
        public TextView tvMonth;
        public LinearLayout layout_date;
        public ImageView ivCheck;// 标志位是否选定
        public ImageView ivMark;// 标记
        public ImageView ivCheckImage;// 标志位是否选定图层
    }

    /**
     * Hash of the date text: photos with equal date strings share one header, and different
     * strings whose hashCode values collide would also merge.
     */
    @Override
    public long getHeaderId(int position) {
        // 日期Title生成唯一标识，相同的HeaderID会在逻辑上看作同一个Header
        return getItemTitleStr(datas.get(position)).hashCode();
    }

    // 日期Title展示
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A header view is reused when one is passed in; the title and banner are hidden on every
        // call, so headers separate groups without showing text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tv.setVisibility(View.GONE);// 隐藏标题日期
        View vBanner = convertView.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 获取日期Title（创建时间的日期部分）
     */
    public String getItemTitleStr(CCFlashNetPhoto data) {
        String time = data.getCreate_at();
        // Takes the text before the first space; a value with no space is returned whole.
        return time.split(" ")[0];
    }

    /**
     * 日期View
     */
    private void initDateView(int position, ViewHolder holder) {
        // Shows the day and month block only on the first row, or when this photo's calendar date
        // differs from the previous row's, so one label heads each run of same-day photos. If the
        // current date cannot be parsed, visibility is left as it was.
        try {
            CCFlashNetPhoto data = datas.get(position);
            CalendateBean cb = DateUtil.getCalendateBeanBytime(data.getCreate_at());
            if (cb != null) {
                if (position > 0) {
                    CCFlashNetPhoto preData = datas.get(position - 1);
                    CalendateBean preCb = DateUtil.getCalendateBeanBytime(preData.getCreate_at());
                    if (preCb == null || cb.getDay() != preCb.getDay() || cb.getMonth() != preCb.getMonth() || cb.getYear() != preCb.getYear()) {
                        holder.tvDay.setText(DateUtil.getDayStr(cb.getDay()));
                        holder.tvMonth.setText(cb.getMonth() + "月");
                        holder.layout_date.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout_date.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvDay.setText(DateUtil.getDayStr(cb.getDay()));
                    holder.tvMonth.setText(cb.getMonth() + "月");
                    holder.layout_date.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================================= 获取已选择照片 ================================//
    /**
     * 判断是否已选定图片
     */
    public boolean isPhotoSelected(CCFlashNetPhoto photo) {
        // Null means nothing has been selected yet; contains matches using CCFlashNetPhoto.equals.
        if (selectDatas == null) {
            return false;
        } else {
            return selectDatas.contains(photo);
        }
    }

    /**
     * 获取已选则的图片List
     */
    public List<CCFlashNetPhoto> getSelectPhotos() {
        // 第一次获取图片
        if (selectDatas == null) {
            // Created lazily so callers always get the live list; changes made through it do not
            // update mapCheckStatus or redraw.
            selectDatas = new ArrayList<CCFlashNetPhoto>();
        }
        return selectDatas;
    }

    /**
     * 添加已经选择照片
     */
    public void addPhoto(CCFlashNetPhoto photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CCFlashNetPhoto>();
        }
        // Duplicates are ignored; unlike selectPhoto, this neither updates mapCheckStatus nor
        // redraws.
        if (!selectDatas.contains(photo)) {
            selectDatas.add(photo);
        }
    }

    /**
     * 选中/反选照片
     */
    public void selectPhoto(CCFlashNetPhoto photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CCFlashNetPhoto>();
        }
        // Toggles the photo: a selected one is removed and mapped false, otherwise it is added and
        // mapped true; then the listener gets the photo ID and the grid redraws.
        if (isPhotoSelected(photo)) {
            selectDatas.remove(photo);
            mapCheckStatus.put(photo.getPhoto_id(), false);
        } else {
            selectDatas.add(photo);
            mapCheckStatus.put(photo.getPhoto_id(), true);
        }
        longClickListener.longClick(photo.getPhoto_id());
        notifyDataSetChanged();
    }

    /**
     * 清空已选择照片
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CCFlashNetPhoto>();
        }
        // Empties the list without touching mapCheckStatus or redrawing, so visible badges change
        // only on the next notifyDataSetChanged.
        selectDatas.clear();
    }

    /**
     * 全选
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CCFlashNetPhoto>();
        }
        // Each not-yet-selected photo is added once; with a null or empty list nothing is redrawn,
        // but the listener is still called with an empty ID.
        if (datas != null && datas.size() > 0) {
            for (CCFlashNetPhoto item : datas) {
                if (!isPhotoSelected(item)) {
                    selectDatas.add(item);
                    mapCheckStatus.put(item.getPhoto_id(), true);
                }
            }
            // 刷新
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }

    }

    /**
     * 是否已全选
     */
    public boolean isSelectAll() {
        try {
            if (selectDatas != null && selectDatas.size() > 0) {
                // Compares counts only: with 10 photos loaded, 10 or more selected entries return
                // true.
                if (datas != null && datas.size() > 0 && selectDatas.size() >= datas.size()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 取消全选
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CCFlashNetPhoto>();
        }
        // Removes each loaded photo from the selection; selected entries not present in datas stay
        // in selectDatas.
        if (datas != null && datas.size() > 0) {
            for (CCFlashNetPhoto item : datas) {
                if (isPhotoSelected(item)) {
                    selectDatas.remove(item);
                    mapCheckStatus.put(item.getPhoto_id(), false);
                }
            }
            // 刷新
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }

    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row ID.
        return i;
    }
}
