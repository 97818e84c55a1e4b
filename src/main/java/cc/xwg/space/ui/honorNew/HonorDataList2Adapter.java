/*
 * Renders honor items as list rows with a thumbnail, title, timestamp line, mark and video icons,
 * and a year header. The year header appears only where an item's year differs from the previous
 * row. A selection mode is driven by long presses when an ItemLongClickListener is supplied. The
 * first long press toggles that item into selectDatas and turns on isSelect. From then on, taps
 * toggle items instead of opening HonorDetailNewActivity. selectDatas holds the selected items and
 * mapCheckStatus mirrors their state by honor id. selectwork and the select-all helpers report
 * changes through longClick and refresh the list. When an IHonorViewNew is given, each row shows a
 * detail button that opens a popup.
 */
package cc.xwg.space.ui.honorNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.HonorInfoNew;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 荣耀数据列表样式 列表-样式2
 *
 */
public class HonorDataList2Adapter extends BaseAdapter {
    /**
     * The caller's list, held by reference, so changes to it show after notifyDataSetChanged.
     */
    private List<HonorInfoNew> datas;

    /**
     * Created on first use. Membership is tested with contains and remove, so it depends on
     * HonorInfoNew equality.
     */
    private List<HonorInfoNew> selectDatas;
    private DisplayImageOptions options=ImageUtils.getImageOptionRound(R.drawable.show_icon_honor);
    private Context mContext;

    /**
     * When true, each row shows a check icon and taps toggle selection. It is public and is also
     * set by a long press.
     */
    public boolean isSelect = false;

    /**
     * When true, year headers are always hidden.
     */
    public boolean isFromSearch = false;

    /**
     * When non-null, rows show the detail button that opens the honor popup.
     */
    private IHonorViewNew workViewNew;

    /**
     * Without a long-click listener, neither long presses nor taps in select mode change the
     * selection.
     */
    public HonorDataList2Adapter(Context mContext, List<HonorInfoNew> datas) {
        this.datas = datas;
        this.mContext = mContext;
        workViewNew = workViewNew;
    }

    public HonorDataList2Adapter(Context mContext, List<HonorInfoNew> datas,ItemLongClickListener longClickListener) {
        this.datas = datas;
        this.mContext = mContext;
        this.longClickListener = longClickListener;
        workViewNew = workViewNew;
    }

    /**
     * Enables both the selection gestures and the detail popup.
     */
    public HonorDataList2Adapter(Context mContext, List<HonorInfoNew> datas, ItemLongClickListener longClickListener, IHonorViewNew workViewNew) {
        this.datas = datas;
        this.mContext = mContext;
        this.longClickListener=longClickListener;
        this.workViewNew = workViewNew;
    }

    public HonorDataList2Adapter(Context mContext, List<HonorInfoNew> datas, IHonorViewNew workViewNew) {
        this.datas = datas;
        this.mContext = mContext;
        this.workViewNew = workViewNew;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setFromSearch(boolean isFromSearch) {
        this.isFromSearch = isFromSearch;
    }

    @Override
    public int getCount() {
        // Reports 0 for a null or empty list.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (datas != null && datas.size() > 0) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binds the row from the item at this position.
        return getItemView(position, convertView, parent, datas.get(position));
    }

    /**
     * When null, click gestures do not change the selection. selectwork calls it without a check,
     * so anyone calling selectwork directly must have supplied one.
     */
    private ItemLongClickListener longClickListener;

    public View getItemView(final int position, View convertView, ViewGroup parent, final HonorInfoNew hin) {
        holder holder = null;
        // A new row is inflated only when none is recycled. Its views are looked up once and
        // cached in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_honor_new2, null);
            holder = new holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
            holder.video_play=(ImageView)convertView.findViewById(R.id.video_play);
            holder.tv_timestamp = (TextView) convertView.findViewById(R.id.tv_timestamp);
            holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.detail = (ImageView) convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        } else {
            holder = (holder) convertView.getTag();
        }
        // An exception while binding is printed, and the row is returned partly bound.
        try {
            holder.title.setText(hin.getTitle());
            // The thumbnail is requested at 166 by 166 through SpaceUtils.getQiNiuAppointSizeUrl.
            String imgUrl = SpaceUtils.getQiNiuAppointSizeUrl(hin.getThumb(),1, 166, 166, true);
            ImageLoader.getInstance().displayImage(imgUrl, holder.iv, options);
            initDateView(position, holder);
            String times;
            // The str_space_53 format receives the year-month text of the timestamp, or an empty
            // string when there is none.
            if (!StringUtil.isEmpty(hin.getTimestamp())) {
                times= String.format(mContext.getString(R.string.str_space_53), SpaceUtils.showTimestampYMstr(hin.getTimestamp()));
            } else {
                times= String.format(mContext.getString(R.string.str_space_53), "");
            }
            holder.tv_timestamp.setText(times);
            // The mark icon shows only for is_mark 1, and the video icon only for honor_type 2.
            if (hin.getIs_mark() == 1) {
                holder.ivMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivMark.setVisibility(View.GONE);
            }
            if (hin.getHonor_type()==2){
                holder.video_play.setVisibility(View.VISIBLE);
            }else{
                holder.video_play.setVisibility(View.GONE);
            }

            // In select mode the check icon comes from selectDatas, and binding also writes the
            // state into mapCheckStatus so the map tracks what is drawn.
            if (isSelect) {
                if (isworkSelected(hin)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    this.mapCheckStatus.put(hin.getHonor_id(),true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.icon_ck_1);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    this.mapCheckStatus.put(hin.getHonor_id(),false);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }

            if (workViewNew != null) {
                holder.detail.setVisibility(View.VISIBLE);
                // A final copy of the holder is needed for the anonymous listener.
                final holder detailHolder = holder;
                holder.detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().showHonorPop2(mContext, detailHolder.detail, hin, workViewNew, true, false);
                    }
                });
            } else {
                holder.detail.setVisibility(View.GONE);
            }

            // Returns true even without a listener, so a long press never also fires the tap.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The first long press toggles this item and switches the adapter into select
                    // mode.
                    if (longClickListener!=null){
                        selectwork(hin);
                        isSelect=true;
                    }
                    return true;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if (isSelect) {
                            if (longClickListener!=null){
                                selectwork(hin);
                            }
                        } else {
                            // Re-reads the item from datas at this position, which shadows the
                            // bound item.
                            HonorInfoNew hin = datas.get(position);
                            HonorDetailNewActivity.actionStart(mContext, hin);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * A year header shows on the first row or when the year differs from the previous row. For
     * example, years Y, Y, Y-1 give headers on rows 0 and 2. If the timestamp cannot be parsed,
     * the header is left as is.
     */
    private void initDateView(int position, holder holder) {
        try {
            CalendateBean calendateBean = DateUtil.getCalendateBeanBytime2(datas.get(position).getTimestamp());
            if (calendateBean != null) {
                if (position > 0) {
                    CalendateBean calendateBeanF = DateUtil.getCalendateBeanBytime2(datas.get(position - 1).getTimestamp());
                    if (calendateBeanF != null && calendateBeanF.getYear() == calendateBean.getYear()) {
                        holder.tvYear.setVisibility(View.GONE);
                    } else {
                        initDateYearView(calendateBean, holder);
                    }
                } else {
                    initDateYearView(calendateBean, holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the str_photo_list_14 format with the year, unless the list comes from a search.
     */
    private void initDateYearView(CalendateBean calendateBean, holder holder) {
        if (calendateBean != null) {
            String datesFormat = String.format(mContext.getString(R.string.str_photo_list_14), calendateBean.getYear() + "");
            if (!isFromSearch) {
                holder.tvYear.setText(datesFormat);
                holder.tvYear.setVisibility(View.VISIBLE);
            } else {
                holder.tvYear.setVisibility(View.GONE);
            }
        }
    }

    class holder {
        public ImageView iv;
        public TextView title;
        public TextView tvDay;
        public TextView tvMonth;
        public TextView tvYear;
        public ImageView video_play;
        public TextView tv_timestamp;
        public ImageView ivMark;
        public ImageView ivCheck;
        public ImageView detail;
    }


    /**
     * Returns false until a selection list exists.
     */
    public boolean isworkSelected(HonorInfoNew hin) {
        if (this.selectDatas == null) {
            return false;
        }
        return selectDatas.contains(hin);
    }

    /**
     * Returns the live selection list, creating it if needed, so changes by callers alter the
     * selection.
     */
    public List<HonorInfoNew> getSelectworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        return selectDatas;
    }

    /**
     * Adds without duplicates. It updates neither mapCheckStatus nor the list display, and it does
     * not call the listener.
     */
    public void addwork(HonorInfoNew hin) {
        if (this.selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (!selectDatas.contains(hin)) {
            selectDatas.add(hin);
        }
    }

    /**
     * Maps honor id to checked state. It is written on binding and by each selection helper except
     * addwork and clearSelectworks.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();


    /**
     * Toggles one item in both selectDatas and mapCheckStatus, reports its id through longClick,
     * and redraws the list.
     */
    public void selectwork(HonorInfoNew hin) {
        if (this.selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (isworkSelected(hin)) {
            selectDatas.remove(hin);
            mapCheckStatus.put(hin.getHonor_id(),false);
        } else {
            selectDatas.add(hin);
            mapCheckStatus.put(hin.getHonor_id(),true);
        }
        longClickListener.longClick(hin.getHonor_id());
        notifyDataSetChanged();
    }

    /**
     * Empties the selection only. mapCheckStatus and the list display are left unchanged.
     */
    public void clearSelectworks() {
        if (this.selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        selectDatas.clear();
    }

    /**
     * Adds every unselected item. The listener then receives an empty id, which signals a bulk
     * change rather than a single item.
     */
    public void selectAllworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            for (HonorInfoNew hin : datas) {
                if (!isworkSelected(hin)) {
                    selectDatas.add(hin);
                    mapCheckStatus.put(hin.getHonor_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener!=null){
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only. For example, 5 selected of 5 items returns true, and an empty
     * selection or empty list returns false.
     */
    public boolean isSelectAll() {
        if (selectDatas != null && selectDatas.size() > 0 &&
                datas != null && datas.size() > 0) {
            int count = selectDatas.size();
            int size = datas.size();
            if (count == size) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes each listed item from the selection and marks it false, then reports an empty id
     * like selectAllworks.
     */
    public void cancelSelectAllworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            for (HonorInfoNew hin : datas) {
                if (isworkSelected(hin)) {
                    selectDatas.remove(hin);
                    mapCheckStatus.put(hin.getHonor_id(),false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener!=null){
            longClickListener.longClick("");
        }
    }

    private void initSourceView(HonorInfoNew hin, holder holder) {

    }

    private void initClassicView(HonorInfoNew hin, holder holder) {

    }

    private void initPrivateView(HonorInfoNew hin, holder holder) {

    }
}
