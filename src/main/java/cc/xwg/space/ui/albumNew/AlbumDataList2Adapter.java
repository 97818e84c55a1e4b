/*
 * Shows albums as list rows grouped into year sections: the first row of each date carries the day
 * and month, and the first row of each run of same-year rows carries a year header with a collapse
 * toggle and the year's album count and total size. setDataList stores the list and groups it by
 * year into maps, the source of those totals. getItemView binds each album's own fields, then
 * initDateView compares the row with its neighbours and hands rows that start a year to
 * initDateYearView. mapss_expand keeps per-year collapsed flags, which the toggle flips before
 * every row is redrawn.
 */
package cc.xwg.space.ui.albumNew;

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
import cc.xwg.space.bean.NetAlbumInfoNew;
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
 * Rows are compared only with their immediate neighbours, so each run of adjacent same-year albums
 * gets its own header. Albums whose isIs_default() is true get the default icon and a modify-time
 * line instead of a network thumbnail and year-month.
 */
public class AlbumDataList2Adapter extends BaseAdapter {
    private List<NetAlbumInfoNew> lists;
    private Context mContext;
    private IAlbumViewNew albumView;
    private DisplayImageOptions options;
    /**
     * Set by the four-argument constructor; false otherwise.
     */
    private boolean isMove;// 判断是移动到相册(true)

    public AlbumDataList2Adapter(Context mContext, List<NetAlbumInfoNew> lists,
                                 IAlbumViewNew albumView) {
        // One set of display options is built per adapter and used for every image load, both
        // network thumbnails and the default-album drawable.
        options = ImageUtils.getImageOptionRound(R.drawable.show_icon_album_1);
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;

    }

    public AlbumDataList2Adapter(Context mContext, List<NetAlbumInfoNew> lists,
                                 IAlbumViewNew albumView, boolean isMove) {
        options = ImageUtils.getImageOptionRound(R.drawable.show_icon_album_1);
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        this.isMove = isMove;

    }

    /**
     * Rebuilt only in setDataList. The key is the integer from a timestamp's first four
     * characters, and the value is that year's albums in list order, with no repeat under equals.
     * Until setDataList runs this map is empty and every header total is blank.
     */
    private Map<Integer, List<NetAlbumInfoNew>> maps = new HashMap<Integer, List<NetAlbumInfoNew>>();// 按年份存放的数据
    /**
     * A true value means the year is collapsed and its body rows hide layout_content; a missing
     * key reads as expanded. setDataList leaves this map alone, so collapse state carries over
     * when the list is replaced.
     */
    private Map<Integer, Boolean> mapss_expand = new HashMap<Integer, Boolean>();// 按年份记录是否折叠

    /**
     * Replaces the list and rebuilds maps from it. It does not call notifyDataSetChanged, so the
     * caller must do that for rows to redraw. An empty or null list leaves maps empty.
     */
    public void setDataList(List<NetAlbumInfoNew> lists) {
        this.lists = lists;
        if (maps != null) {
            maps.clear();
        }
        if (lists != null && lists.size() > 0) {

            for (NetAlbumInfoNew nain : lists) {
                if (nain != null) {
                    // Albums that are null or whose timestamp is shorter than four characters stay
                    // in lists but join no year group, so they add nothing to any header total.
                    if (!StringUtil.isEmpty(nain.getTimestamp()) && nain.getTimestamp().length() >= 4) {
                        List<NetAlbumInfoNew> list = new ArrayList<NetAlbumInfoNew>();
                        // For example, a timestamp beginning "2019" gives key 2019. If the first
                        // four characters are not digits, parseInt throws NumberFormatException,
                        // which is not caught here and leaves the rest of the list ungrouped.
                        int year = Integer.parseInt(nain.getTimestamp().substring(0, 4));
                        // The year's list is copied, the album appended unless an equal one is
                        // already there, and the copy put back, which has the same result as
                        // appending in place.
                        if (maps.get(year) != null && maps.get(year).size() > 0) {
                            list.addAll(maps.get(year));
                            if (!list.contains(nain)) {
                                list.add(nain);
                            }
                            maps.put(year, list);
                        } else {
                            list.add(nain);
                            maps.put(year, list);
                        }
                    }

                }
            }
        }
    }

    /**
     * When true, the subject line is blanked on every row; otherwise each row shows its album's
     * subject title.
     */
    private boolean isSubject;

    public void setSubject(boolean isSubject) {
        this.isSubject = isSubject;
    }

    @Override
    public int getCount() {
        // The row count is the whole list: year headers are drawn inside the first album's row of
        // each year, not as extra rows.
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetAlbumInfoNew data = lists.get(position);
        return getItemView(position, convertView, parent, data);
    }

    /**
     * Binds the fields that depend only on the album, then the neighbour-dependent date and year
     * parts. position and data are final so the click listeners can still use them after the bind
     * returns.
     */
    public View getItemView(final int position, View convertView,
                            ViewGroup parent, final NetAlbumInfoNew data) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_ablum2_new, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.tvTitle);
            viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            viewHolder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
            viewHolder.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
            viewHolder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            viewHolder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            viewHolder.tvImagesfsize = (TextView) convertView
                    .findViewById(R.id.tvImagesfsize);
            viewHolder.tvMediatime = (TextView) convertView.findViewById(R.id.tvMediatime);
            viewHolder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            viewHolder.line2 = convertView.findViewById(R.id.line2);
            viewHolder.layout_year = (RelativeLayout) convertView.findViewById(R.id.layout_year);
            viewHolder.tv_total =  (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.tv_expand=  (TextView) convertView.findViewById(R.id.tv_expand);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An exception anywhere in the bind is printed and the row is returned with whatever was
        // set before it.
        try {
            viewHolder.title.setText(data.getTitle());
            // A non-default album hides the year block here and loads its thumbnail at 166 by 166;
            // initDateView may show the block again if this row starts a year.
            if (!data.isIs_default()) {
                viewHolder.layout_year.setVisibility(View.GONE);
                String qiNiuAppointSizeUrl = SpaceUtils.getQiNiuAppointSizeUrl(data.getThumb(), 1, 166, 166, true);
                ImageLoader.getInstance().displayImage(qiNiuAppointSizeUrl,viewHolder.iv, options);
            } else {
                // A default album keeps the year block's space with INVISIBLE except on the first
                // row, where GONE removes it.
                if(position==0) {
                    viewHolder.layout_year.setVisibility(View.GONE);
                }else {
                    viewHolder.layout_year.setVisibility(View.INVISIBLE);
                }
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.show_icon_album_2, viewHolder.iv, options);
            }
            // Every branch sets the text, the empty string included, so a recycled row never keeps
            // the previous album's subject.
            if (!isSubject) {
                if(!StringUtil.isEmpty(data.getSubject_title())){
                    viewHolder.tvSubject.setText(data.getSubject_title());
                }else {
                    viewHolder.tvSubject.setText("");
                }
            }else {
                viewHolder.tvSubject.setText("");
            }
            if (!data.isIs_default()) {
                if(!StringUtil.isEmpty(data.getTimestamp())){
                    viewHolder.tvMediatime.setText(SpaceUtils.showTimestampYMstr(data.getTimestamp()));
                } else {
                    viewHolder.tvMediatime.setText("");
                }
            }else {
                // Default albums show their modify time, or their create time when modify time is
                // empty, instead of the year-month of the timestamp.
                String modify_at="";
                if (!StringUtil.isEmpty(data.getModify_at())) {
                    modify_at=data.getModify_at();
                }else {
                    modify_at=data.getCreate_at();
                }
                String _str1 = mContext.getString(R.string.str_space_581,DateUtil.getTimeStr2(modify_at));
                viewHolder.tvMediatime.setText(_str1);
            }
            // Only an all-digit size is shown; for example "2048" is passed to getExpireStr as
            // 2048L, while an empty or non-numeric value clears the field.
            if (!StringUtil.isEmpty(data.getFsize())&&StringUtil.isNumeric(data.getFsize())) {
                String _str = String.format(mContext.getString(R.string.str_space_35), SpaceUtils.getExpireStr(Long.parseLong(data.getFsize())));
                viewHolder.tvImagesfsize.setText(_str);
            }else {
                viewHolder.tvImagesfsize.setText("");
            }
            // initDateView must run after the visibility set above, since it decides layout_year,
            // line, line2 and detail_more from the neighbouring rows and overrides what was set
            // here.
            initDateView(position, viewHolder);
            initImagesSumView(data, viewHolder);
            final ViewHolder holder = viewHolder;
            // Listeners are set on every bind, replacing those from the view's previous album, so
            // a click always acts on the album now shown.
            viewHolder.detail_more
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data != null) {
                                PopupWindowUtil.getInstance().showAlbumPop2(
                                        mContext, holder.detail_more, data,
                                        albumView, true, true);// 弹出更多框
                            }

                        }
                    });
            // 切换该年份的折叠状态
            viewHolder.tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The year is read from the list at click time. Toggling a missing key
                        // stores true, so the first click collapses the year.
                        CalendateBean calendateBeanBytime3 = DateUtil.getCalendateBeanBytime2(lists.get(position).getTimestamp());
                        if (calendateBeanBytime3 != null) {
                            if (mapss_expand.get(calendateBeanBytime3.getYear()) != null &&
                                    mapss_expand.get(calendateBeanBytime3.getYear())) {
                                mapss_expand.put(calendateBeanBytime3.getYear(), false);
                            } else {
                                mapss_expand.put(calendateBeanBytime3.getYear(), true);
                            }
                            // Redraws every row, since the header and all body rows of that year
                            // change visibility.
                            notifyDataSetChanged();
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
     * 显示日期
     */
    private void initDateView(int position, final ViewHolder viewHolder) {
        try {
            ((LinearLayout.LayoutParams)viewHolder.layout_content.getLayoutParams()).setMargins(0, 0, 0, 0);
            NetAlbumInfoNew nain = lists.get(position);
            CalendateBean calendateBeanBytime = DateUtil.getCalendateBeanBytime2(nain.getTimestamp());
            // If the timestamp does not parse, none of the date, year or line views are touched
            // here, so the row keeps the visibility chosen in getItemView.
            if (calendateBeanBytime != null) {
                if (position > 0) {
                    viewHolder.layout_year.setVisibility(View.GONE);
                    NetAlbumInfoNew nain2 = lists.get(position - 1);
                    NetAlbumInfoNew nain3 = null;
                    if(position<lists.size()-1){
                        nain3=lists.get(position + 1);
                    }
                    CalendateBean calendateBeanBytime2 = DateUtil.getCalendateBeanBytime2(nain2.getTimestamp());
                    // Only the first row of each calendar date shows day and month: if the
                    // previous row has the same day, month and year, both labels are blanked. Two
                    // adjacent albums of the same date thus show the date on the first only.
                    if (calendateBeanBytime2 != null && calendateBeanBytime.getDay() == calendateBeanBytime2.getDay() && calendateBeanBytime.getMonth() == calendateBeanBytime2.getMonth()
                            && calendateBeanBytime.getYear() == calendateBeanBytime2.getYear()) {
                        viewHolder.tvDay.setText("");
                        viewHolder.tvMonth.setText("");
                    } else {
                        viewHolder.tvDay.setText(DateUtil.getDayStr(calendateBeanBytime.getDay()));
                        initDateMonthView(calendateBeanBytime, viewHolder);

                    }
                    // Same year as the previous row, so this is a body row of the year section: no
                    // header, and default albums swap the more button for line2.
                    if (calendateBeanBytime2!=null&&calendateBeanBytime2.getYear() == calendateBeanBytime.getYear()) {
                        viewHolder.layout_year.setVisibility(View.GONE);
                        viewHolder.line.setVisibility(View.GONE);
                        viewHolder.detail_more.setVisibility(nain.isIs_default() ? View.GONE : View.VISIBLE);
                        viewHolder.line2.setVisibility(nain.isIs_default() ? View.VISIBLE : View.GONE);

                        // A collapsed year hides this row's content and leaves line hidden;
                        // otherwise both show.
                        if (mapss_expand.get(calendateBeanBytime.getYear()) != null &&
                                mapss_expand.get(calendateBeanBytime.getYear())) {
                            viewHolder.layout_content.setVisibility(View.GONE);
                        } else {
                            viewHolder.layout_content.setVisibility(View.VISIBLE);
                            viewHolder.line.setVisibility(View.VISIBLE);
                        }
                        // The connecting line depends on the next row: it shows only when the next
                        // row is in the same year and that year is expanded. On the last row the
                        // value set just above stays.
                        if(position<lists.size()-1) {
                            CalendateBean calendateBeanBytime3 = DateUtil.getCalendateBeanBytime2(lists.get(position + 1).getTimestamp());
                            if (calendateBeanBytime3 != null && calendateBeanBytime3.getYear() == calendateBeanBytime.getYear()) {
                                if (mapss_expand.get(calendateBeanBytime3.getYear()) != null &&
                                        mapss_expand.get(calendateBeanBytime3.getYear())) {
                                    viewHolder.line.setVisibility(View.GONE);
                                } else
                                    viewHolder.line.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.line.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // The previous row is in another year, or its timestamp did not parse, so
                        // this row starts a new year section.
                        initDateYearView(position,nain,calendateBeanBytime,viewHolder);
                    }
                } else {
                    // The first row has no predecessor, so it always shows its day, month and year
                    // header.
                    viewHolder.tvDay.setText(DateUtil.getDayStr(calendateBeanBytime.getDay()));
                    initDateMonthView(calendateBeanBytime, viewHolder);
                    initDateYearView(position, nain, calendateBeanBytime, viewHolder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Turns a row into the first row of its year section. A default album gets the year text but a
     * blanked header block, and its content gets the extra dimen margins with line2 below. Any
     * other album gets a visible header whose toggle text, icon and total follow the year's flag
     * in mapss_expand.
     */
    private void initDateYearView(int position,NetAlbumInfoNew nain,CalendateBean calendateBeanBytime,final ViewHolder viewHolder) {
        if (calendateBeanBytime != null) {
            try {
                String _str = String.format(mContext.getString(R.string.str_photo_list_14), "" + calendateBeanBytime.getYear());// 年份
                viewHolder.tvYear.setText(_str);
                if(nain!=null&&nain.isIs_default()){
                    viewHolder.layout_content.setVisibility(View.VISIBLE);
                    if(position==0) {
                        viewHolder.layout_year.setVisibility(View.GONE);
                    }else {
                        viewHolder.layout_year.setVisibility(View.INVISIBLE);
                    }
                    ((LinearLayout.LayoutParams)viewHolder.layout_content.getLayoutParams()).setMargins(0,
                            (int)mContext.getResources().getDimension(R.dimen.dp_year_top_2), 0,
                            (int)mContext.getResources().getDimension(R.dimen.dp_year_bottom_2));
                    viewHolder.line2.setVisibility(View.VISIBLE);
                    viewHolder.line.setVisibility(View.GONE);
                    viewHolder.detail_more.setVisibility(View.GONE);
                }else {
                    viewHolder.detail_more.setVisibility(View.VISIBLE);
                    viewHolder.layout_year.setVisibility(View.VISIBLE);
                    // Collapsed: the content is hidden and the year's total shows in the header,
                    // with the str_xwg_179 text and icon_expand_1_1; expanded reverses all of
                    // these.
                    if (mapss_expand.get(calendateBeanBytime.getYear()) != null &&
                            mapss_expand.get(calendateBeanBytime.getYear())) {
                        viewHolder.layout_content.setVisibility(View.GONE);
                        viewHolder.line.setVisibility(View.GONE);

                        viewHolder.tv_expand.setText(mContext.getString(R.string.str_xwg_179));
                        viewHolder.tv_total.setVisibility(View.VISIBLE);
                        Drawable expand = mContext.getResources().getDrawable(R.drawable.icon_expand_1_1);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its size first; without them it would have no drawn area.
                        expand.setBounds(0, 0, expand.getMinimumWidth(), expand.getMinimumHeight());
                        viewHolder.tv_expand.setCompoundDrawables(null, null, expand, null);
                    } else {
                        viewHolder.layout_content.setVisibility(View.VISIBLE);
                        viewHolder.line.setVisibility(View.VISIBLE);
                        viewHolder.tv_expand.setText(mContext.getString(R.string.str_xwg_178));
                        viewHolder.tv_total.setVisibility(View.GONE);
                        Drawable expand = mContext.getResources().getDrawable(R.drawable.icon_expand_2);
                        expand.setBounds(0, 0, expand.getMinimumWidth(), expand.getMinimumHeight());
                        viewHolder.tv_expand.setCompoundDrawables(null, null, expand, null);
                    }
                    ((LinearLayout.LayoutParams)viewHolder.layout_content.getLayoutParams()).setMargins(0, 0, 0, 0);
                    // This overrides the line visibility chosen above: only whether the next row
                    // is in the same year decides it, whatever the collapse state. On the last row
                    // the collapse branch's choice stays.
                    if(position<lists.size()-1) {
                        CalendateBean calendateBeanBytime3 = DateUtil.getCalendateBeanBytime2(lists.get(position + 1).getTimestamp());
                        if (calendateBeanBytime3 != null && calendateBeanBytime3.getYear() == calendateBeanBytime.getYear()) {
                            viewHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.line.setVisibility(View.GONE);
                        }
                    }
                    try {
                        // Counts and sums sizes over the year group built by setDataList. A
                        // non-numeric fsize is counted but left out of the size sum.
                        // Example: sizes "100" and "250" give 2 items and 350.
                        if(maps.get(calendateBeanBytime.getYear())!=null&&maps.get(calendateBeanBytime.getYear()).size()>0) {
                            List<NetAlbumInfoNew> mapsList = maps.get(calendateBeanBytime.getYear());
                            long fsize_total = 0;
                            long photo_num = 0;
                            if (mapsList != null && mapsList.size() > 0) {
                                for (NetAlbumInfoNew c : mapsList) {
                                    if (c != null) {
                                        photo_num += 1;
                                        if (!StringUtil.isEmpty(c.getFsize()) && StringUtil.isNumeric(c.getFsize())) {
                                            fsize_total += Long.parseLong(c.getFsize());
                                        }
                                    }

                                }
                            }
                            String fsize = SpaceUtils.getExpireStr(fsize_total);
                            // 该年份的数量与总大小
                            String fsize_str = String.format(mContext.getString(R.string.str_xwg_177), "" + photo_num, fsize);
                            viewHolder.tv_total.setText(fsize_str);
                        }else {
                            // With no group for this year, for example before setDataList has run,
                            // the format string is filled with empty strings.
                            String fsize_str = String.format(mContext.getString(R.string.str_xwg_177), "" , "");
                            viewHolder.tv_total.setText(fsize_str);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes the month number into the str_photo_list_15 format and shows tvMonth; a null date
     * leaves the view as it was.
     */
    private void initDateMonthView(CalendateBean calendateBeanBytime, final ViewHolder viewHolder) {
        if (calendateBeanBytime != null) {
            String _str = String.format(mContext.getString(R.string.str_photo_list_15), "" + calendateBeanBytime.getMonth());// 月份
            viewHolder.tvMonth.setText(_str);
            viewHolder.tvMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清空访问权限显示
     */
    private void initPrivateView(NetAlbumInfoNew nain, ViewHolder viewHolder) {
        try {
            viewHolder.tvPrivate.setText("");
            viewHolder.tvPrivate.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示照片数量
     */
    private void initImagesSumView(NetAlbumInfoNew nain,
                                   ViewHolder viewHolder) {
        // Shows the album's own photo_num in the str_space_34 format, whereas the header total
        // counts albums in the year group.
        String _str = String.format(mContext.getString(R.string.str_space_34),
                "" + nain.getPhoto_num());
        viewHolder.tvImagesNum.setText(_str);
    }

    /**
     * Caches the row's child views; one is made per inflated view and kept as its tag, so recycled
     * rows skip findViewById.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView tvDay;
        public TextView tvMonth;
        public TextView tvYear;
        public TextView title;
        public TextView tvPrivate;
        public TextView tvSubject;
        public TextView tvImagesNum;
        public ImageView detail_more;
        public TextView tvImagesfsize;
        public TextView tvMediatime;
        public View line;
        public View line2;
        public RelativeLayout layout_year;
        public LinearLayout layout_content;
        public TextView tv_expand;
        public TextView tv_total;
    }

}
