/*
 * Feeds a sticky-header grid whose cells show a local image and a check toggle, grouped under
 * headers by the y-m-d string of each item's date taken. getHeaderId hashes that string, so items
 * from the same day get the same header id. getHeaderView draws the day with a checkbox that
 * selects or clears every item of that day. Item state follows PhotoSelector and is copied into
 * mapCheckStatus by original path, while header state lives in mapCheckStatusMonth by date string.
 * A header click updates both maps and PhotoSelector, then calls notifyDataSetChanged so every
 * cell redraws from PhotoSelector.
 */
package cc.xwg.space.ui.publish.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片列表适配器
 */
public class PhotoListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * When true, getHeaderView skips binding the day checkbox.
     */
    public boolean isSinleChoise;
    private OnPhotoItemSelectListener onPhotoItemSelectListener; // 图片选择监听;
    /**
     * 1 or 2 hides the item check area; 3 to 6 keeps it but stops image taps from toggling; any
     * other value shows it and lets image taps toggle.
     */
    private int clip_type = 0;

    private List<MediaData> data;
    private Context context;
    public DisplayImageOptions imageOptions; // 图片加载配置

    /**
     * 2 switches the limit toast to video wording; any other value uses picture wording.
     */
    public int media_type;

    /**
     * Keyed by original data path, true meaning checked; refreshed from PhotoSelector on each bind
     * and written in bulk by header clicks.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    /**
     * Keyed by the y-m-d date string, true meaning the day's header box is ticked; only header
     * binds and header clicks write it, never item taps.
     */
    public Map<String, Boolean> mapCheckStatusMonth = new HashMap<String, Boolean>();

    public void setMedaiType(int media_type) {
        this.media_type = media_type;
    }

    public void setIsSinleChoise(boolean isSinleChoise) {
        this.isSinleChoise = isSinleChoise;
    }

    public interface OnPhotoItemSelectListener {
        public void selected(boolean select, MediaData mediaData);

        public void selected(boolean select, List<MediaData> mediaDatas);

        public void cancelSelected(boolean select, MediaData mediaData);
    }

    public PhotoListAdapter(List<MediaData> data, Context context,
            OnPhotoItemSelectListener onPhotoItemSelectListener, int clip_type) {
        this.data = data;
        this.context = context;
        this.onPhotoItemSelectListener = onPhotoItemSelectListener;
        this.clip_type = clip_type;
        initImageLoaderOptions();

    }

    /**
     * data stays null until setDataList, so getCount reports 0 meanwhile.
     */
    public PhotoListAdapter(Context context, OnPhotoItemSelectListener onPhotoItemSelectListener, int clip_type) {
        this.context = context;
        this.onPhotoItemSelectListener = onPhotoItemSelectListener;
        this.clip_type = clip_type;
        initImageLoaderOptions();
    }

    /**
     * Only the list is replaced; entries for earlier paths and dates stay in both maps.
     */
    public void setDataList(List<MediaData> data) {
        this.data = data;
    }

    /**
     * 初始化图片加载控件
     */
    private void initImageLoaderOptions() {
        imageOptions = ImageUtils.getImageOption2(R.drawable.album_loading);
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero items.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int arg0) {
        if (data != null && data.size() > 0) {
            return data.get(arg0);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Any exception while binding is printed and null is returned for that cell.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final MediaData imageData = data.get(position);

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list, null);
                holder = new ViewHolder();
                holder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
                holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
                holder.layout_check = (RelativeLayout) convertView.findViewById(R.id.layout_check);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The checkmark comes from PhotoSelector, and the map is synced on each bind, so
            // recycled cells show the right state for their new item.
            if (PhotoSelector.getInstance().isPhotoSelected(imageData)) {
                holder.ivCheck.setImageResource(R.drawable.ck_t_3);
                mapCheckStatus.put(imageData.getOriginalDataPath(), true);
            } else {
                holder.ivCheck.setImageResource(R.drawable.ck_f);
                mapCheckStatus.put(imageData.getOriginalDataPath(), false);

            }

            final ViewHolder viewHolder = holder;
            // Re-registered on every bind, so a recycled cell's listener always refers to its
            // current position and holder.
            holder.layout_check.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MediaData mdd = data.get(position);
                    if (mdd != null) {
                        try {
                            if (!StringUtil.isEmpty(mdd.getOriginalDataPath())) {

                                // A missing map entry is treated as unchecked, so the tap selects.
                                if (mapCheckStatus.get(mdd.getOriginalDataPath()) != null
                                        && mapCheckStatus.get(mdd.getOriginalDataPath())) {
                                    mapCheckStatus.put(mdd.getOriginalDataPath(), false);
                                    viewHolder.ivCheck.setImageResource(R.drawable.ck_f);

                                    onPhotoItemSelectListener.cancelSelected(false, imageData);
                                } else {

                                    // The cap applies only when adding: once PhotoSelector holds
                                    // MAX_SELECTED items, a toast is shown and the tap returns
                                    // without changes.
                                    if (PhotoSelector.getInstance().getPhotos() != null
                                            && PhotoSelector.getInstance().getPhotos().size() >= PhotoSelector.MAX_SELECTED) {
                                        if (media_type == 2) {
                                            // 视频
                                            SpaceUtils.showToast(context,
                                                    "最多只能选择" + PhotoSelector.MAX_SELECTED + "个视频");
                                        } else {
                                            SpaceUtils.showToast(context,
                                                    "最多只能选择" + PhotoSelector.MAX_SELECTED + "张图片");
                                        }
                                        return;
                                    }
                                    mapCheckStatus.put(mdd.getOriginalDataPath(), true);
                                    viewHolder.ivCheck.setImageResource(R.drawable.ck_t_3);
                                    onPhotoItemSelectListener.selected(true, imageData);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            // clip_type 1 or 2 hides the check area entirely; all other values show it.
            if (clip_type != 1 && clip_type != 2) {
                holder.ivCheck.setVisibility(View.VISIBLE);
                holder.layout_check.setVisibility(View.VISIBLE);

            } else {
                holder.ivCheck.setVisibility(View.GONE);
                holder.layout_check.setVisibility(View.GONE);

            }

            // 显示图片
            ImageLoader.getInstance().displayImage("file://" + imageData.getOriginalDataPath(), holder.iv, imageOptions);

            // An image tap forwards to the check area through performClick, so selection rules
            // live in one handler.
            holder.iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtils.error("dev7 item ck1");
                    MediaData mdd = data.get(position);

                    // clip_type 为 3~6 时点击图片不切换选中状态
                    if (clip_type != 3 && clip_type != 4 && clip_type != 5 && clip_type != 6) {
                        viewHolder.layout_check.performClick();
                    }

                }
            });

            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * position is an item position; the header shows that item's day, and a header whose date
     * string is empty is hidden.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list_head, null);
        }

        TextView tvPhotoListTitmeTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        final ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);

        String date = DateUtil.showTimeSimpleFormatYmd(data.get(position).getDateTaken());
        if (StringUtil.isEmpty(date)) {
            tvPhotoListTitmeTitle.setText("");
            convertView.setVisibility(View.GONE);

        } else {
            convertView.setVisibility(View.VISIBLE);
            tvPhotoListTitmeTitle.setText(date);

        }
        // In multi-choice mode the day checkbox is drawn from mapCheckStatusMonth; writing the
        // value back gives every shown day an explicit entry.
        if (!isSinleChoise) {

            if (mapCheckStatusMonth != null && mapCheckStatusMonth.get(date) != null && mapCheckStatusMonth.get(date)) {
                ivCheck.setImageResource(R.drawable.ck_t_3);
                ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatusMonth.put(date, true);
                ivCheck.setEnabled(true);
            } else {

                ivCheck.setImageResource(R.drawable.ck_f);
                ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatusMonth.put(date, false);
                ivCheck.setEnabled(true);
            }

            // The date is stored on the view so that a click on a recycled header reads the day it
            // is bound to now, not the day captured earlier.
            ivCheck.setTag(date);
            ivCheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtils.error("dev7 title ck1");
                    String date = (String) ivCheck.getTag();
                    // The day's state is flipped first, then isOpe carries the new state to the
                    // loop and the listener.
                    boolean isOpe = true;// 全選 或 全不選
                    if (mapCheckStatusMonth != null && mapCheckStatusMonth.get(date) != null
                            && mapCheckStatusMonth.get(date)) {
                        LogUtils.error("dev7 title ck2");
                        mapCheckStatusMonth.put(date, false);
                        isOpe = false;
                    } else {
                        LogUtils.error("dev7 title ck3");
                        isOpe = true;
                        mapCheckStatusMonth.put(date, true);
                    }
                    LogUtils.error("dev7 title ck4");
                    List<MediaData> selectList = new ArrayList<MediaData>();// 該月的資源
                    if (data != null && data.size() > 0) {
                        // Scans the whole list for items of the same day. For example, with three
                        // items on that day, ticking marks all three true, adds them to
                        // PhotoSelector and reports selected(true, list of three); unticking
                        // removes them, and the list passed stays empty.
                        for (MediaData imageData : data) {
                            String tempDate = DateUtil.showTimeSimpleFormatYmd(imageData.getDateTaken());
                            if (date.equals(tempDate)) {
                                if (mapCheckStatusMonth != null && mapCheckStatusMonth.get(tempDate) != null
                                        && mapCheckStatusMonth.get(tempDate)) {
                                    mapCheckStatus.put(imageData.getOriginalDataPath(), true);

                                    selectList.add(imageData);

                                    PhotoSelector.getInstance().addPhotoSelected(imageData);

                                } else {
                                    mapCheckStatus.put(imageData.getOriginalDataPath(), false);

                                    PhotoSelector.getInstance().delPhotoSelected(imageData);

                                }

                            }
                        }
                    }

                    if (onPhotoItemSelectListener != null) {
                        onPhotoItemSelectListener.selected(isOpe, selectList);
                    }
                    // Redraws every cell so item checkmarks pick up the PhotoSelector changes made
                    // above.
                    notifyDataSetChanged();

                }
            });
        }

        return convertView;
    }

    /**
     * Holds the cell's views in its tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        public DarkImageView iv;// 图片
        public ImageView ivCheck;// 选择
        public RelativeLayout layout_check;

    }

    /**
     * Items with the same y-m-d string share an id, so they fall under one header.
     */
    @Override
    public long getHeaderId(int position) {
        String date = DateUtil.showTimeSimpleFormatYmd(data.get(position).getDateTaken());
        return date.hashCode();
    }
}
