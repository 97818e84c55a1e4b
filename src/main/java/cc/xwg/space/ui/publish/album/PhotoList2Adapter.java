/*
 * Backs a photo or video picker grid in which each cell shows a local file through Universal Image
 * Loader with a check toggle. Each cell's checkmark is drawn from the PhotoSelector singleton, and
 * mapCheckStatus keeps a per-path copy of that state, which the click handler reads to decide
 * whether a tap selects or deselects. Taps are reported to onPhotoItemSelectListener. When
 * setCheckListener has been called, taps are also reported to a CheckListener together with one
 * title's checkbox, so that checkbox can follow its items. setSelectlAll and setCancelSelectlAll
 * replace the list and flip every item in one pass, then redraw.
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

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.MediaDataTitle;
import cc.xwg.space.listener.CheckListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图片列表适配器
 */
public class PhotoList2Adapter extends BaseAdapter {

    public boolean isSinleChoise;
    /**
     * Set together with mediaDataTitle and ck by setCheckListener; when non-null, item taps pass
     * ck and the tapped item's y-m-d date string to it.
     */
    public CheckListener checkListener;
    public MediaDataTitle mediaDataTitle;// 每一个小标题的信息 
    public ImageView ck;

    private OnPhotoItemSelectListener onPhotoItemSelectListener; // 图片选择监听;
    /**
     * 1 or 2 hides the check area; 3 to 6 keeps it but stops an image tap from toggling; any other
     * value shows it and lets image taps toggle.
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
     * Keyed by original data path, true meaning checked; getView rewrites each bound item's entry
     * from PhotoSelector, and the bulk methods write whole lists.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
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

    /**
     * mapCheckStatus is cleared so a new adapter starts with no checked paths before any cell is
     * bound.
     */
    public PhotoList2Adapter(List<MediaData> data, Context context,
            OnPhotoItemSelectListener onPhotoItemSelectListener, int clip_type) {
        this.data = data;
        this.context = context;
        this.onPhotoItemSelectListener = onPhotoItemSelectListener;
        this.clip_type = clip_type;
        initImageLoaderOptions();
        if (mapCheckStatus != null) {
            mapCheckStatus.clear();
        }

    }

    /**
     * Leaves data null, so getCount reports 0 and nothing draws until setDataList supplies a list.
     */
    public PhotoList2Adapter(Context context, OnPhotoItemSelectListener onPhotoItemSelectListener, int clip_type) {
        this.context = context;
        this.onPhotoItemSelectListener = onPhotoItemSelectListener;
        this.clip_type = clip_type;
        initImageLoaderOptions();
    }

    /**
     * The map is cleared because the title tally in the click handler counts every true entry, so
     * paths left from the previous list would inflate it.
     */
    public void setDataList(List<MediaData> data) {
        this.data = data;
        if (mapCheckStatus != null) {
            mapCheckStatus.clear();
        }
    }

    /**
     * Marks each item true in mapCheckStatus, adds it to PhotoSelector, then reports the whole
     * list once through selected(true, list) and redraws.
     */
    public void setSelectlAll(List<MediaData> data) { // 全选//
        this.data = data;

        List<MediaData> selectList = new ArrayList<MediaData>();
        // On a null or empty list, data is still replaced, but no listener call or redraw happens.
        if (data != null && data.size() > 0) {
            for (MediaData imageData : data) {
                String date = DateUtil.showTimeSimpleFormatYmd(imageData.getDateTaken());
                mapCheckStatus.put(imageData.getOriginalDataPath(), true);

                selectList.add(imageData);
                PhotoSelector.getInstance().addPhotoSelected(imageData);
            }

            if (onPhotoItemSelectListener != null) {
                onPhotoItemSelectListener.selected(true, selectList);
            }
            notifyDataSetChanged();
        }
    }

    public void setCheckListener(MediaDataTitle mediaDataTitle, CheckListener checkListener, ImageView ck) {
        this.mediaDataTitle = mediaDataTitle;
        this.checkListener = checkListener;
        this.ck = ck;
    }

    /**
     * Mirrors setSelectlAll: each item is set false and removed from PhotoSelector, then
     * selected(false, ...) is called and the grid redraws.
     */
    public void setCancelSelectlAll(List<MediaData> data) { // 取消全选 ;
        this.data = data;

        List<MediaData> selectList = new ArrayList<MediaData>();
        if (data != null && data.size() > 0) {
            for (MediaData imageData : data) {
                String date = DateUtil.showTimeSimpleFormatYmd(imageData.getDateTaken());
                mapCheckStatus.put(imageData.getOriginalDataPath(), false);

                PhotoSelector.getInstance().delPhotoSelected(imageData);
            }

            if (onPhotoItemSelectListener != null) {
                onPhotoItemSelectListener.selected(false, selectList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 初始化图片加载控件
     */
    private void initImageLoaderOptions() {
        // Images use the album_loading drawable as the placeholder while they load.
        imageOptions = ImageUtils.getImageOption2(R.drawable.album_loading);
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero items, so the grid shows nothing instead of failing.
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

            // PhotoSelector decides the checkmark, and the map is synced to it on every bind, so a
            // recycled cell never keeps the previous item's state.
            if (PhotoSelector.getInstance().isPhotoSelected(imageData)) {
                holder.ivCheck.setImageResource(R.drawable.ck_t_3);
                mapCheckStatus.put(imageData.getOriginalDataPath(), true);
            } else {
                holder.ivCheck.setImageResource(R.drawable.ck_f);
                mapCheckStatus.put(imageData.getOriginalDataPath(), false);

            }

            final ViewHolder viewHolder = holder;
            // Registered again on each bind, so it replaces the listener a recycled cell carried
            // and acts on this position and holder.
            viewHolder.layout_check.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MediaData mdd = data.get(position);
                    if (mdd != null) {
                        try {
                            if (!StringUtil.isEmpty(mdd.getOriginalDataPath())) {

                                // A missing entry counts as unchecked, so the tap takes the select
                                // branch.
                                if (mapCheckStatus.get(mdd.getOriginalDataPath()) != null
                                        && mapCheckStatus.get(mdd.getOriginalDataPath())) {
                                    mapCheckStatus.put(mdd.getOriginalDataPath(), false);
                                    viewHolder.ivCheck.setImageResource(R.drawable.ck_f);

                                    onPhotoItemSelectListener.cancelSelected(false, imageData);

                                    if (checkListener != null) {
                                        String date = DateUtil.showTimeSimpleFormatYmd(imageData.getDateTaken());
                                        checkListener.cancelSelect(ck, date);
                                    }

                                } else {
                                    // The limit is checked only when adding: once PhotoSelector
                                    // holds MAX_SELECTED items, a toast is shown and the tap
                                    // changes nothing.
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

                                    try {
                                        // The title callback needs a title with data and at least
                                        // one map entry; if either is missing, the item is still
                                        // selected but the title is not updated.
                                        if (mapCheckStatus != null && mapCheckStatus.size() > 0
                                                && mediaDataTitle != null
                                                && mediaDataTitle.getDatas() != null
                                                && mediaDataTitle.getDatas().size() > 0) {
                                            int selectTitleCount = 0;
                                            Set<String> keys = mapCheckStatus.keySet();
                                            // Counts every true entry in the map, not only those
                                            // under this title. For example, with a three-item
                                            // title and three true entries, the count reaches 3 >=
                                            // 3 and the title is ticked.
                                            for (String key : keys) {
                                                Boolean boo = mapCheckStatus.get(key);
                                                if (boo) {
                                                    selectTitleCount++;
                                                }
                                            }
                                            if (selectTitleCount >= mediaDataTitle.getDatas().size()) {
                                                if (checkListener != null) {
                                                    String date = DateUtil.showTimeSimpleFormatYmd(imageData
                                                            .getDateTaken());
                                                    checkListener.select(ck, date);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A failure while counting is only printed; the item stays
                                        // selected.
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            // For clip_type 1 or 2 the whole check area is hidden; every other value shows it.
            if (clip_type != 1 && clip_type != 2) {
                holder.ivCheck.setVisibility(View.VISIBLE);
                holder.layout_check.setVisibility(View.VISIBLE);

            } else {
                holder.ivCheck.setVisibility(View.GONE);
                holder.layout_check.setVisibility(View.GONE);

            }

            // 显示图片
            ImageLoader.getInstance().displayImage("file://" + imageData.getOriginalDataPath(), holder.iv, imageOptions);

            // An image tap reuses the check area's click logic through performClick, so both paths
            // share the limit and listener handling.
            holder.iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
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
     * Views are cached in the cell's tag so that recycled cells skip findViewById.
     */
    class ViewHolder {
        public DarkImageView iv;// 图片
        public ImageView ivCheck;// 选择
        public RelativeLayout layout_check;
    }
}
