/*
 * Renders collected video submissions as square thumbnails, sized so that three fit across the
 * screen, and opens a video player when one is tapped. The constructor computes the thumbnail size
 * from the display width, and getView loads each item's thumbnail at that size through SpaceUtils
 * and ImageLoader. In selection mode (isSelect) each item shows a check overlay: selectDatas holds
 * the chosen beans, and mapCheckStatus mirrors their state keyed by collect video id. The
 * select-all and cancel methods update both and redraw the grid. The sticky-header interface
 * groups items by the date part of create_at, but the header's contents are hidden.
 */
package cc.xwg.space.ui.collection;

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
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.CollectionSubmitVideoBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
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
 * 视频合集统计 类型adapter
 */
public class CollectionDetailVideoListNew2Adapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {
    /**
     * Holds the caller's list by reference; setDatas swaps the reference without redrawing, so
     * callers must notify afterwards.
     */
    private ArrayList<CollectionSubmitVideoBean> datas;
    private Context context;
    private DisplayImageOptions options = ImageUtils
            .getImageOptionRound(R.drawable.album_loading_2);
    /**
     * Selected beans. The selection methods create the list lazily, and membership is tested with
     * List.contains, which uses the bean's equals.
     */
    private ArrayList<CollectionSubmitVideoBean> selectDatas;
    private int photoNum;
    private ItemLongClickListener longClickListener;
    /**
     * Checked state per collect video id. getView and the selection methods write it, but nothing
     * in this class reads it.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    public boolean isSelect = false;
    int gv_width;
    /**
     * Edge of the square thumbnail in pixels; it stays 200 only until imageSize recomputes it in
     * the constructor.
     */
    int thumbSize = 200;
    int gv_maxWidth = 0;

    /**
     * context must be an Activity, because imageSize casts it to read the display width.
     */
    public CollectionDetailVideoListNew2Adapter(Context context,
                                                ArrayList<CollectionSubmitVideoBean> datas, int photoNum,
                                                ItemLongClickListener longClickListener) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        // This must come after this.context is assigned, because imageSize passes that field to
        // the dp conversions.
        imageSize(context);
    }

    public void setDatas(ArrayList<CollectionSubmitVideoBean> datas) {
        this.datas = datas;
    }

    /**
     * Converts the screen width to dp, subtracts 20 dp, converts back to pixels, then divides that
     * width minus 6 px by three. If the helpers scale by a density of 3: 1080 px becomes 360 dp,
     * 340 dp becomes 1020 px, and (1020 - 6) / 3 gives 338 px.
     */
    private void imageSize(Context mContext) {
        gv_maxWidth = SpaceUtils
                .dip2px(
                        context,
                        SpaceUtils.px2dip(
                                context,
                                ((Activity) mContext).getWindowManager().getDefaultDisplay()
                                        .getWidth()) - 20);
        thumbSize = (gv_maxWidth - 6) / 3;
    }

    public void setSelect(boolean isSelect) {
        // Only the flag changes; the caller must call notifyDataSetChanged before the check
        // overlays appear or disappear.
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        // datas must be non-null here; there is no null check.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_work_video_list_new2, null);
            holder = new ViewHolder();
            holder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);

            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
            holder.ivCheckImage = (ImageView) convertView.findViewById(R.id.ivCheckImage);
            holder.video_mark = (ImageView) convertView.findViewById(R.id.video_mark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The CheckBox stays hidden; the selection state is drawn with ivCheck instead.
        holder.cb.setVisibility(View.GONE);

        try {
            holder.video_mark.setVisibility(View.VISIBLE);
            final CollectionSubmitVideoBean photo = datas.get(position);
            // Each bound view, including a recycled one, is forced to a thumbSize square so that
            // it matches the image size requested below.
            ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
            layoutParams.width = this.thumbSize;
            layoutParams.height = this.thumbSize;
            holder.iv.setLayoutParams(layoutParams);
            // Asks the image host for a thumbSize by thumbSize version of the thumbnail, with the
            // flags shown.
            String photoUrl = SpaceUtils.getQiNiuAppointSizeUrl(photo.getThumb_url(), 1, thumbSize,
                    thumbSize, true);
            ImageLoader.getInstance().displayImage(photoUrl, holder.iv, options);
            // Views are recycled, so the check icon is set again on every bind, and mapCheckStatus
            // is refreshed as a side effect of drawing.
            if (isSelect) {
                holder.ivCheckImage.setVisibility(View.VISIBLE);
                if (isPhotoSelected(photo)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getCollect_video_id(), true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.check_f_2);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getCollect_video_id(), false);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
                holder.ivCheckImage.setVisibility(View.GONE);
            }

            // Returning true consumes the long press, so it does not also trigger the click
            // listener.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // photo is captured per bind, so the listener plays the current item; the URL goes in
            // the "path" extra, and an item with an empty video URL does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (photo != null && !StringUtil.isEmpty(photo.getVideo_url())) {
                            Intent intent = new Intent(context, SimpleVideoPlayer.class);
                            intent.putExtra("path", photo.getVideo_url());
                            context.startActivity(intent);
                        }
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

    @Override
    public long getHeaderId(int position) {
        // Header id is the hash code of the date part, so items that share that text get the same
        // id.
        return getItemTitleStr(datas.get(position)).hashCode();
    }

    /**
     * Inflates the header only when there is no view to recycle; the title and banner are hidden,
     * so the header shows none of their content.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head,
                    null);
        }
        TextView tvPhotoListTitmeTitle = ((TextView) convertView
                .findViewById(R.id.tvPhotoListTitmeTitle));
        tvPhotoListTitmeTitle.setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
        return convertView;
    }

    public String getItemTitleStr(CollectionSubmitVideoBean bean) {
        // Returns the text before the first space; a value with no space is returned whole, and a
        // null create_at throws.
        return bean.getCreate_at().split(" ")[0];
    }

    private void initDateView(int position, ViewHolder viewHolder) {
        try {
            // Shows the day and month block only on the first item of each calendar day, by
            // comparing its year, month and day with those of the previous item. Position 0 always
            // shows it.
            CalendateBean calendate = DateUtil.getCalendateBeanBytime(datas.get(position)
                    .getCreate_at());
            if (calendate != null) {
                if (position > 0) {
                    CalendateBean precalendate = DateUtil.getCalendateBeanBytime(datas
                            .get(position - 1).getCreate_at());
                    if (precalendate != null && calendate.getDay() == precalendate.getDay()
                            && calendate.getMonth() == precalendate.getMonth()
                            && calendate.getYear() == precalendate.getYear()) {
                        viewHolder.layout_date.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvDay.setText(DateUtil.getDayStr(calendate.getDay()));
                        // The month is shown as its number followed by the character 月.
                        viewHolder.tvMonth.setText(calendate.getMonth() + "月");
                        viewHolder.layout_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tvDay.setText(DateUtil.getDayStr(calendate.getDay()));
                    viewHolder.tvMonth.setText(calendate.getMonth() + "月");
                    viewHolder.layout_date.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPhotoSelected(CollectionSubmitVideoBean photo) {
        // A null list means nothing has been selected yet.
        if (selectDatas == null)
            return false;
        if (selectDatas.contains(photo)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the live selection list, created if missing, so changes made by callers change the
     * adapter's selection.
     */
    public List<CollectionSubmitVideoBean> getSelectPhotos() {
        if (selectDatas == null)
            selectDatas = new ArrayList<CollectionSubmitVideoBean>();
        return selectDatas;
    }

    /**
     * Adds the bean without duplicates; it neither updates mapCheckStatus nor redraws.
     */
    public void addPhoto(CollectionSubmitVideoBean photo) {
        if (selectDatas == null)
            selectDatas = new ArrayList<CollectionSubmitVideoBean>();
        if (!selectDatas.contains(photo))
            selectDatas.add(photo);
    }

    /**
     * Toggles the bean and its map entry, reports its id to longClickListener, then redraws.
     */
    public void selectPhoto(CollectionSubmitVideoBean photo) {
        if (selectDatas == null)
            selectDatas = new ArrayList<CollectionSubmitVideoBean>();
        if (isPhotoSelected(photo)) {
            selectDatas.remove(photo);
            mapCheckStatus.put(photo.getCollect_video_id(), false);
        } else {
            selectDatas.add(photo);
            mapCheckStatus.put(photo.getCollect_video_id(), true);
        }
        longClickListener.longClick(photo.getCollect_video_id());
        notifyDataSetChanged();
    }

    /**
     * Empties the selection list but leaves mapCheckStatus as it was and does not redraw.
     */
    public void clearSelectPhotos() {
        if (selectDatas == null)
            selectDatas = new ArrayList<CollectionSubmitVideoBean>();
        selectDatas.clear();

    }

    /**
     * Adds every bean not yet selected. It redraws only when datas is non-empty, and it reports an
     * empty id to the listener if one is set.
     */
    public void selectAllPhotos() {
        if (selectDatas == null)
            selectDatas = new ArrayList<CollectionSubmitVideoBean>();
        if (datas != null && datas.size() > 0) {
            for (CollectionSubmitVideoBean photo : datas) {
                if (!isPhotoSelected(photo)) {
                    selectDatas.add(photo);
                    mapCheckStatus.put(photo.getCollect_video_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    public boolean isSelectAll() {
        // Compares sizes, not contents: it is true when both lists are non-empty and have equal
        // counts.
        if (selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0) {
            if (selectDatas.size() == datas.size())
                return true;
        }
        return false;
    }

    /**
     * Mirror of selectAllPhotos: removes every bean of datas from the selection and marks it
     * false.
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null)
            selectDatas = new ArrayList<CollectionSubmitVideoBean>();
        if (datas != null && datas.size() > 0) {
            for (CollectionSubmitVideoBean photo : datas) {
                if (isPhotoSelected(photo)) {
                    selectDatas.remove(photo);
                    mapCheckStatus.put(photo.getCollect_video_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Child views cached in the row's tag, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        public CheckBox cb;
        public DarkImageView iv;

        public TextView tvDay;
        public TextView tvMonth;
        public LinearLayout layout_date;
        public ImageView ivCheck;
        public ImageView ivMark;
        public ImageView ivCheckImage;
        public ImageView video_mark;
    }
}
