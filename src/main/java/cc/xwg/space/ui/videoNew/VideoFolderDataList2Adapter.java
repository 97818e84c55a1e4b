/*
 * Binds a list of video folders to list rows and groups them under year headers that can be
 * collapsed. setDatalist stores the rows and sorts each item into a bucket keyed by the year in
 * the first four characters of its timestamp. getView fills each row's thumbnail, title, subject,
 * count, size and time. initDateView then compares the row's parsed date with the rows next to it
 * to decide whether the day, the month and a year header appear. The first row of each year goes
 * through initDateYearView, which reads that year's bucket for its totals and the shared
 * mapss_expand flags for its collapsed state. Tapping a header's expand text flips that year's
 * flag and redraws the list, so every row of the year re-renders collapsed or open.
 */
package cc.xwg.space.ui.videoNew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.VideoFolderNew;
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
 * 加载相册类表的数据适配器
 *
 */
public class VideoFolderDataList2Adapter extends BaseAdapter
{
    /**
     * When true, rows leave the subject label empty even if the folder has a subject title; it is
     * set through setSubject.
     */
    private boolean isSubject;

    private boolean isMove;

    private Context mContext;

    /**
     * Image options shared by every thumbnail load in this adapter, built once from
     * show_icon_video_2.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.show_icon_video_2);

    /**
     * Maps a year to the folders of that year. Only setDatalist fills it, so after the
     * constructors alone it is empty and year headers show blank totals.
     */
    private Map<Integer, List<VideoFolderNew>> maps = new HashMap<Integer, List<VideoFolderNew>>();

    /**
     * Maps a year to a collapsed flag: true hides the row bodies of that year, and a missing or
     * false entry means open. setDatalist does not clear it, so a collapsed year stays collapsed
     * after new data arrives.
     */
    private Map<Integer, Boolean> mapss_expand = new HashMap<Integer, Boolean>();

    /**
     * Rows in display order. It must be non-null before the adapter is queried, because getCount
     * calls size() directly. A header appears wherever the year changes between adjacent rows, so
     * a year split across the list gets more than one header.
     */
    private List<VideoFolderNew> lists;

    /**
     * Passed to the popup opened from a row's more button.
     */
    private IVideoFolderViewNew albumView;

    public VideoFolderDataList2Adapter(Context mContext, List<VideoFolderNew> lists,
            IVideoFolderViewNew albumView)
    {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
    }

    public VideoFolderDataList2Adapter(Context mContext, List<VideoFolderNew> lists,
            IVideoFolderViewNew albumView, boolean isMove)
    {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        this.isMove = isMove;
    }

    /**
     * Replaces the rows and rebuilds maps. It does not call notifyDataSetChanged, so the caller
     * must do that for the list to redraw. Items that are null, or whose timestamp is empty or
     * shorter than four characters, stay out of the buckets but are still shown as rows. A
     * non-numeric four-character prefix makes Integer.parseInt throw NumberFormatException out of
     * this method after maps has already been cleared.
     */
    public void setDatalist(List<VideoFolderNew> lists)
    {
        this.lists = lists;
        if (maps != null)
            maps.clear();
        if (lists != null && lists.size() > 0)
        {
            for (VideoFolderNew vfn : lists)
            {
                if (vfn != null && !StringUtil.isEmpty(vfn.getTimestamp()) && vfn.getTimestamp().length() >= 4)
                {
                    List<VideoFolderNew> list = new ArrayList<VideoFolderNew>();
                    int year = Integer.parseInt(vfn.getTimestamp().substring(0, 4));
                    // Copies the existing bucket into a new list and adds the item only if no
                    // equal item is already there, so a duplicate counts once in the year totals.
                    // Example: two items stamped in 2021 and one in 2020 give 2021 → [a, b] and
                    // 2020 → [c].
                    if (maps.get(year) != null && maps.get(year).size() > 0)
                    {
                        list.addAll(maps.get(year));
                        if (!list.contains(vfn))
                            list.add(vfn);
                        maps.put(year, list);
                    }
                    else
                    {
                        list.add(vfn);
                        maps.put(year, list);
                    }
                }
            }
        }
    }

    public void setSubject(boolean isSubject)
    {
        this.isSubject = isSubject;
    }

    @Override
    public int getCount()
    {
        return lists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Looks up the row's folder and hands it to getItemView, which can also be called with a
     * folder supplied directly.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        return getItemView(position, convertView, parent, lists.get(position));
    }

    /**
     * Reuses the recycled row and its ViewHolder when one is given, otherwise inflates a new row.
     * Because rows are recycled, every view whose state varies is set again on each bind. Both
     * listeners are replaced on each bind, so they refer to the current position and folder. Any
     * exception during binding is printed, and the row is returned as far as it was bound.
     */
    public View getItemView(final int position, View convertView, ViewGroup parent,
            final VideoFolderNew data)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_videofolder2_new, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
            holder.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
            holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            holder.tvImagesfsize = (TextView) convertView.findViewById(R.id.tvImagesfsize);
            holder.tvMediatime = (TextView) convertView.findViewById(R.id.tvMediatime);
            holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
            holder.line = convertView.findViewById(R.id.line);
            holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.line2 = convertView.findViewById(R.id.line2);
            holder.layout_year = (RelativeLayout) convertView.findViewById(R.id.layout_year);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.tv_expand = (TextView) convertView.findViewById(R.id.tv_expand);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        try
        {
            holder.title.setText(data.getTitle());
            if (!data.isIs_default()) {
                holder.layout_year.setVisibility(View.GONE);
                String qiniuImageUrl = SpaceUtils.getQiNiuAppointSizeUrl(data.getThumb(), 1, 166, 166, true);
                ImageLoader.getInstance().displayImage(qiniuImageUrl, holder.iv, options);
            }else{
                // For the default folder, INVISIBLE hides the header but keeps its space; only the
                // first row drops that space with GONE.
                if (position == 0) {
                    holder.layout_year.setVisibility(View.GONE);
                }else
                    holder.layout_year.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.show_icon_video_3, holder.iv, options);
            }
            
            // The subject title is shown only outside subject mode. In every other case the text
            // is set to empty, so a recycled row does not keep an old subject.
            if (!isSubject)
            {
                if (!StringUtil.isEmpty(data.getSubject_title()))
                {
                    holder.tvSubject.setText(data.getSubject_title());
                }
                else
                {
                    holder.tvSubject.setText("");
                }
            }
            else
            {
                holder.tvSubject.setText("");
            }

            // This call must come after the header visibility set above, because initDateView
            // decides the final state of layout_year, line and layout_content.
            initDateView(position, holder);
            initImagesSumView(data, holder);
            // Non-default folders show their timestamp through showTimestampYMstr. The default
            // folder shows its modify time, or its create time when the modify time is empty,
            // inside the str_space_581 template.
            if (!data.isIs_default()) {
                if (!StringUtil.isEmpty(data.getTimestamp()))
                    holder.tvMediatime.setText(SpaceUtils.showTimestampYMstr(data.getTimestamp()));
                else
                    holder.tvMediatime.setText("");
            }else{
                String time = "";
                if (!StringUtil.isEmpty(data.getModify_at()))
                    time = data.getModify_at();
                else
                    time = data.getCreate_at();
                time = mContext.getString(R.string.str_space_581, DateUtil.getTimeStr2(time));

                holder.tvMediatime.setText(time);
            }
            // The size text is set only when StringUtil.isNumeric accepts fsize; otherwise it is
            // cleared.
            if (!StringUtil.isEmpty(data.getFsize()) && StringUtil.isNumeric(data.getFsize()))
            {
                String fsize = mContext.getString(R.string.str_space_35);
                fsize = String.format(fsize, SpaceUtils.getExpireStr(Long.parseLong(data.getFsize()))
                        + "");
                holder.tvImagesfsize.setText(fsize);
            }
            else
                holder.tvImagesfsize.setText("");

            // A final copy of the holder for the anonymous listener to capture.
            final ViewHolder holder2 = holder;
            // Opens the folder's action popup anchored on the more button and passes it the
            // albumView callback.
            holder.detail_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data != null) {

                        PopupWindowUtil.getInstance().showVideoPop2(mContext, holder2.detail_more, data,
                                VideoFolderDataList2Adapter.this.albumView, true, true);
                    }
                }
            });

            // Toggles the collapsed flag for this row's year: a tap on an open or unset year
            // collapses it, and the next tap opens it. The year is read from lists when the tap
            // happens. A timestamp that yields no date leaves the flag unchanged.
            holder.tv_expand.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        CalendateBean calendarBean = DateUtil.getCalendateBeanBytime2(lists.get(position)
                                .getTimestamp());
                        if (calendarBean != null)
                        {
                            if (mapss_expand.get(calendarBean.getYear()) != null
                                    && mapss_expand.get(calendarBean.getYear()))
                            {
                                mapss_expand.put(calendarBean.getYear(), false);
                            }
                            else
                            {
                                mapss_expand.put(calendarBean.getYear(), true);
                            }
                            // The whole list is redrawn because the flag affects every row of that
                            // year, not only the header row.
                            notifyDataSetChanged();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    /** 显示日期试图 **/
    private void initDateView(int position, ViewHolder holder)
    {
        try
        {
            // Margins are reset to zero first because initDateYearView gives default-folder
            // headers extra top and bottom margins, which a recycled row would otherwise keep.
            LinearLayout.LayoutParams mPara2 = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
            mPara2.setMargins(0, 0, 0, 0);
            VideoFolderNew vfn = lists.get(position);
            String modifyTimeStr = vfn.getTimestamp();
            CalendateBean calendarBean = DateUtil.getCalendateBeanBytime2(modifyTimeStr);
            // A timestamp that yields no date leaves the row's date views as the recycled row had
            // them.
            if (calendarBean != null)
            {

                // Each later row is compared with the row before it: the same date hides the day
                // and month, the same year hides the header, and a new year starts a header.
                // Example with dates 2023-05-10, 2023-05-10, 2023-03-02 and 2022-12-01: row 1
                // shows no day, month or header; row 2 shows its day and month under row 0's 2023
                // header; row 3 opens a 2022 header.
                if (position > 0)
                {
                    holder.layout_year.setVisibility(View.GONE);
                    VideoFolderNew previous = lists.get(position - 1);
                    if (position < lists.size() - 1)
                    {// 如果不是最后一项就先取出下一项
                        VideoFolderNew next = lists.get(position + 1);
                    }
                    CalendateBean calendarBeanStart = DateUtil.getCalendateBeanBytime2(previous.getTimestamp());
                    if (calendarBeanStart != null
                            && (calendarBean.getDay() == calendarBeanStart.getDay()
                                    && calendarBean.getMonth() == calendarBeanStart.getMonth() && calendarBean
                                        .getYear() == calendarBeanStart.getYear()))
                    {// 当前日期与上一个相同直接隐藏
                        holder.tvDay.setText("");
                        holder.tvMonth.setText("");

                    }
                    else
                    {
                        holder.tvDay.setText(DateUtil.getDayStr(calendarBean.getDay()));
                        initDateMonthView(calendarBean, holder);
                    }
                    // Inside a year, a collapsed year hides the row body, and an open year shows
                    // the body and the divider line. Whether line2 or the more button is shown
                    // depends only on whether the folder is the default one.
                    if (calendarBeanStart != null && calendarBeanStart.getYear() == calendarBean.getYear())
                    {
                        holder.layout_year.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        holder.line2.setVisibility(vfn.isIs_default() ? View.VISIBLE : View.GONE);
                        holder.detail_more.setVisibility(vfn.isIs_default() ? View.GONE : View.VISIBLE);
                        if (mapss_expand.get(calendarBean.getYear()) != null
                                && mapss_expand.get(calendarBean.getYear()))
                        {
                            holder.layout_content.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.layout_content.setVisibility(View.VISIBLE);
                            holder.line.setVisibility(View.VISIBLE);
                        }
                        // The divider stays only if the next row is in the same year and that year
                        // is open. It is hidden before a change of year or a next timestamp that
                        // yields no date. The last row keeps the line state set just above.
                        if (position < lists.size() - 1)
                        {
                            VideoFolderNew data100 = lists.get(position + 1);

                            CalendateBean calendarBeanStart100 = DateUtil.getCalendateBeanBytime2(data100
                                    .getTimestamp());
                            if (calendarBeanStart100 != null
                                    && calendarBeanStart100.getYear() == calendarBean.getYear())
                            {
                                if (mapss_expand.get(calendarBeanStart100.getYear()) != null
                                        && mapss_expand.get(calendarBeanStart100.getYear()))
                                {
                                    holder.line.setVisibility(View.GONE);
                                }
                                else
                                {
                                    holder.line.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                holder.line.setVisibility(View.GONE);

                            }
                        }
                    }
                    else
                    {// 如果年份不同那就显示出来
                        // Also reached when the previous row's timestamp yields no date, so that
                        // row gets a header too.
                        initDateYearView(position, vfn, calendarBean, holder);
                    }
                }
                else
                {
                    // The first row always shows its day, its month and a year header.
                    holder.tvDay.setText(DateUtil.getDayStr(calendarBean.getDay()));
                    initDateMonthView(calendarBean, holder);
                    initDateYearView(position, vfn, calendarBean, holder);

                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** 显示年试图 **/
    private void initDateYearView(int position, VideoFolderNew img, CalendateBean calendarBean,
            ViewHolder holder)
    {
        // The year label is set on every row that reaches here; the rest depends on whether the
        // folder is the default one.
        if (calendarBean != null)
        {
            try
            {
                String yearString = mContext.getString(R.string.str_photo_list_14);
                yearString = String.format(yearString, calendarBean.getYear() + "");
                holder.tvYear.setText(yearString);
                // The default folder never shows a header and never collapses. Its body stays
                // visible with extra margins from dp_year_top_2 and dp_year_bottom_2, line2
                // replaces the divider and the more button is hidden.
                if (img != null && img.isIs_default()) {
                    holder.layout_content.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.layout_year.setVisibility(View.GONE);
                    }else
                        holder.layout_year.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams mPara2 = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
                    mPara2.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.dp_year_top_2),
                            0, (int) mContext.getResources().getDimension(R.dimen.dp_year_bottom_2));
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.GONE);
                    holder.detail_more.setVisibility(View.GONE);
                }else{//非默认分类相册列表
                    holder.detail_more.setVisibility(View.VISIBLE);
                    holder.layout_year.setVisibility(View.VISIBLE);
                    // A collapsed year hides the body and the divider and shows the year totals,
                    // with the str_xwg_179 label and icon_expand_1_1. An open year shows the body
                    // and the divider, hides the totals and uses str_xwg_178 with icon_expand_2.
                    if (mapss_expand.get(calendarBean.getYear()) != null
                            && mapss_expand.get(calendarBean.getYear()))
                    {
                        holder.layout_content.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        holder.tv_expand.setText(mContext.getString(R.string.str_xwg_179));

                        holder.tv_total.setVisibility(View.VISIBLE);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_expand_1_1);
                        // setCompoundDrawables draws each drawable at its existing bounds, so the
                        // bounds are set to the drawable's minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.tv_expand.setCompoundDrawables(null, null, drawable, null);
                    }
                    else
                    {
                        holder.layout_content.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);
                        holder.tv_expand.setText(mContext.getString(R.string.str_xwg_178));
                        holder.tv_total.setVisibility(View.GONE);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_expand_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.tv_expand.setCompoundDrawables(null, null, drawable, null);
                    }

                    LinearLayout.LayoutParams mPara2 = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
                    // Header rows of non-default folders get no extra margins.
                    mPara2.setMargins(0, 0, 0, 0);

                    // The divider is shown only when the next row is in the same year; the last
                    // row keeps the value set by the collapse branch above.
                    if (position < lists.size() - 1)
                    {
                        VideoFolderNew data100 = lists.get(position + 1);

                        CalendateBean calendarBeanStart100 = DateUtil.getCalendateBeanBytime2(data100
                                .getTimestamp());
                        if (calendarBeanStart100 != null
                                && calendarBeanStart100.getYear() == calendarBean.getYear())
                        {
                            holder.line.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.line.setVisibility(View.GONE);

                        }
                    }

                    try
                    {
                        // Totals come from the year's bucket in maps: the count of non-null
                        // folders and the sum of their fsize values. Example: three folders with
                        // fsize "100", "200" and "300" give a count of 3 and a size of 600, which
                        // getExpireStr then formats. An fsize that is not a number throws, the
                        // catch below prints the error, and tv_total keeps its previous text.
                        if (maps.get(calendarBean.getYear()) != null
                                && maps.get(calendarBean.getYear()).size() > 0)
                        {

                            List<VideoFolderNew> list = maps.get(calendarBean.getYear());
                            long totalSize = 0;
                            long totalNum = 0;

                            if (list != null && list.size() > 0)
                            {
                                for (VideoFolderNew data : list)
                                {
                                    if (data != null)
                                    {
                                        totalNum = totalNum + 1;
                                        totalSize = totalSize + Long.parseLong(data.getFsize());

                                    }
                                }
                            }
                            String total_size = SpaceUtils.getExpireStr(totalSize);

                            String text3 = String.format(mContext.getString(R.string.str_xwg_177_1), totalNum
                                    + "", total_size);

                            holder.tv_total.setText(text3);
                        }
                        else
                        {

                            // When the year has no bucket, as happens before setDatalist is
                            // called, the template is filled with both values empty.
                            String text3 = String
                                    .format(mContext.getString(R.string.str_xwg_177_1), "", "");
                            holder.tv_total.setText(text3);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /** 显示月试图 **/
    private void initDateMonthView(CalendateBean calendarBean, ViewHolder holder)
    {
        if (calendarBean != null)
        {
            // The month number goes into the str_photo_list_15 template, and the view is made
            // visible again.
            String monthString = mContext.getString(R.string.str_photo_list_15);
            monthString = String.format(monthString, calendarBean.getMonth() + "");
            holder.tvMonth.setText(monthString);
            holder.tvMonth.setVisibility(View.VISIBLE);
        }
    }

    /** 显示私有标签试图 **/
    private void initPrivateView(VideoFolderNew data, ViewHolder holder)
    {
        try
        {
            holder.tvPrivate.setText("");
            holder.tvPrivate.setBackground(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** 显示视频总数试图 **/
    private void initImagesSumView(VideoFolderNew data, ViewHolder holder)
    {
        // The folder's video count goes into the str_space_49 template.
        String text = mContext.getString(R.string.str_space_49);
        text = String.format(text, data.getVideo_num() + "");
        holder.tvImagesNum.setText(text);
    }

    /**
     * Caches the row's child views; one instance is attached as the tag of each inflated row.
     */
    class ViewHolder
    {
        public ImageView iv;
        public ImageView detail_more;
        public TextView title;
        public TextView tvDay;
        public TextView tvMonth, tvYear;
        public TextView tvPrivate;
        public TextView tvImagesNum;
        public TextView tvImagesfsize;
        public TextView tvMediatime;
        public TextView tvSubject;
        public View line, line2;
        public RelativeLayout layout_year;
        public LinearLayout layout_content;
        public TextView tv_total, tv_expand;

    }

}
