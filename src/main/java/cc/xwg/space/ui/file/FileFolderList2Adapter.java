/*
 * Backs a ListView of FileFolderBean rows that are grouped on screen by year, with a collapsible
 * year header, day and month labels, and per-year file count and size totals. getView passes each
 * row to getItemView, which binds the row's own fields and then calls initDateView. That method
 * compares the row's date with its neighbours in lists and hands rows that start a new year to
 * initDateYearView. Two maps are shared across these calls: maps, filled only by setDataList,
 * groups beans by year for the totals, and mapss_expand, flipped by the header's expand button,
 * decides which years have their rows hidden. The constructors set lists without building maps, so
 * totals stay empty until setDataList is called.
 */
package cc.xwg.space.ui.file;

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
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileFolderList2Adapter extends BaseAdapter {
    private Context mContext;
    private List<FileFolderBean> lists;
    private IDocumentViewNew albumView;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.shape_grey);
    /**
     * Maps a year to the beans whose timestamp starts with that year; setDataList rebuilds it and
     * initDateYearView reads it to total a year's files and sizes.
     */
    private Map<Integer, List<FileFolderBean>> maps = new HashMap<Integer, List<FileFolderBean>>();
    /**
     * Maps a year to its fold state: true hides the content of that year's rows and shows the
     * header total instead. A missing entry counts as false, so every year starts expanded.
     */
    private Map<Integer, Boolean> mapss_expand = new HashMap<Integer, Boolean>();
    private boolean isSubject;// 是否是专辑详情list
    private boolean isMove;// 是否是移动文件来显示的列表

    /**
     * Leaves maps empty, so year totals show blank values until setDataList runs; lists must be
     * non-null because getCount reads its size.
     */
    public FileFolderList2Adapter(Context mContext, List<FileFolderBean> lists, IDocumentViewNew albumView) {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
    }
    /**
     * Same as the three-argument constructor, but also stores isMove.
     */
    public FileFolderList2Adapter(Context mContext, List<FileFolderBean> lists, IDocumentViewNew albumView,boolean isMove) {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        this.isMove=isMove;
    }
    /**
     * Replaces the rows and regroups them by year. A bean's year is the first four characters of
     * its timestamp parsed as an int, so a timestamp beginning 2021 goes under key 2021. Beans
     * that are null, or whose timestamp is empty or shorter than four characters, are still listed
     * but never counted in a total. A prefix that is not all digits makes parseInt throw out of
     * this method. The method does not call notifyDataSetChanged.
     */
    public void setDataList(List<FileFolderBean> lists) {
        this.lists = lists;
        if (maps != null) {
            maps.clear();
        }
        if (lists != null && lists.size() > 0) {
            for (FileFolderBean bean : lists) {
                if (bean != null && !StringUtil.isEmpty(bean.getTimestamp()) && bean.getTimestamp().length() >= 4) {
                    // A fresh list is built and stored on every pass by copying the existing
                    // group. contains uses equals, so a bean already in the group is not added
                    // twice.
                    List<FileFolderBean> list = new ArrayList<FileFolderBean>();
                    int year = Integer.parseInt(bean.getTimestamp().substring(0, 4));
                    if (maps.get(year) != null && maps.get(year).size() > 0) {
                        list.addAll(maps.get(year));
                        if (!list.contains(bean)) {
                            list.add(bean);
                        }
                        maps.put(year, list);
                    } else {
                        list.add(bean);
                        maps.put(year, list);
                    }
                }
            }
        }
    }

    public void setSubject(boolean isSubject) {
        this.isSubject = isSubject;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    /**
     * The position doubles as the id, so the same id can point to a different bean after
     * setDataList.
     */
    @Override
   public long getItemId(int position) {
        return position;
    }

    @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
        final FileFolderBean data = lists.get(position);
        return this.getItemView(position, convertView, parent, data);
    }

    /**
     * Binds one row. The child views are looked up once per inflated row and kept in a ViewHolder
     * in the view tag, so a recycled convertView keeps whatever the previous row set unless a
     * branch below overwrites it. The fields here are set before initDateView runs, and that
     * method may change layout_year, line and detail_more again, so its values win.
     */
    public View getItemView(final int position, View convertView, ViewGroup parent, final FileFolderBean data) {
        ViewHolder holder = null;

        if (convertView == null) {
            // With a null root, the layout_ attributes on the XML root view are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_document_folder2, null);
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception during binding is printed and the partly bound row is still returned, so
        // one bad bean does not stop the list from drawing.
        try {
            final ViewHolder holder2 = holder;

            holder.title.setText(data.getTitle());


            // Non-default folders show the year and month of their timestamp plus the more button.
            // Default folders show a time label from modify_at instead, falling back to create_at
            // when modify_at is empty.
            if (!data.isIs_default()) {
                // 不是默认的list文件夹
                holder.layout_year.setVisibility(View.GONE);// 隐藏年
                holder.detail_more.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(data.getTimestamp())) {
                    holder.tvMediatime.setText(SpaceUtils.showTimestampYMstr(data.getTimestamp()));
                } else {
                    holder.tvMediatime.setText("");
                }
            } else {// 是默认的list文件夹

                if (position == 0) {// 判断是否是list的第一个
                    holder.layout_year.setVisibility(View.GONE);// 隐藏年
                } else {
                    holder.layout_year.setVisibility(View.INVISIBLE);// 隐藏年但保留占位
                }
                String timeStr = "";
                if (!StringUtil.isEmpty(data.getModify_at())) {
                    timeStr = data.getModify_at();
                }else {
                    timeStr = data.getCreate_at();
                }
                String itemName = mContext.getString(R.string.str_space_581, DateUtil.getTimeStr2(timeStr));
                holder.tvMediatime.setText(itemName);
            }
            // The size label is filled only when fsize is numeric, so a missing or malformed size
            // shows an empty label instead of throwing.
            if (!StringUtil.isEmpty(data.getFsize()) && StringUtil.isNumeric(data.getFsize())) {
                String fsize = String.format(mContext.getString(R.string.str_space_35), SpaceUtils.getExpireStr(Long.parseLong(data.getFsize())));
                holder.tvImagesfsize.setText(fsize);
            } else {
                holder.tvImagesfsize.setText("");
            }
            if (!isSubject) {// 不是专辑详情list
                if (!StringUtil.isEmpty(data.getSubject_title())) {// 专辑名称
                    holder.tvSubject.setText(data.getSubject_title());
                } else {
                    holder.tvSubject.setText("");
                }
            } else {// 是专辑详情list
                holder.tvSubject.setText("");
            }

            // Date headers depend on the neighbouring rows, so they are worked out after this
            // row's own fields are set.
            initDateView(position, holder);
            initImagesSumView(data, holder);

            SpaceApplication.getInstance().getLoginInfo().getSuid();
            // The listener captures the bean bound at this moment, and it is set again on every
            // rebind of a recycled view.
            holder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        PopupWindowUtil.getInstance().showDocumentPop2(mContext, holder2.detail_more, data, albumView, true,
                                true);
                    }

                }
            });

            // Toggles the fold flag for the year of the row at this position: a missing or false
            // flag becomes true, and true becomes false. It then redraws the whole list so every
            // row of that year re-evaluates its visibility. The year comes from DateUtil here, not
            // from the timestamp prefix that setDataList uses.
            holder.tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CalendateBean todayBean = DateUtil.getCalendateBeanBytime2(lists.get(position).getTimestamp());
                        if (todayBean != null) {
                            if (mapss_expand.get(todayBean.getYear()) != null && mapss_expand.get(todayBean.getYear())) {
                                mapss_expand.put(todayBean.getYear(), false);
                            } else {
                                mapss_expand.put(todayBean.getYear(), true);
                            }
                            notifyDataSetChanged();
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
    /**
     * 设置日期
     *
     * @param position
     * @param holder
     */

    private void initDateView(int position, ViewHolder holder) {
        // Decides which date labels and dividers a row shows by comparing it with the rows before
        // and after it in lists. Headers therefore follow runs of adjacent rows with the same
        // date, not the grouping in maps, and an unsorted list gets a year header for each run.
        // For example, with years 2021, 2021, 2020: row 0 gets the 2021 header; row 1 hides its
        // header and, since row 2 is another year, its line; row 2 gets the 2020 header through
        // initDateYearView. When the timestamp does not yield a CalendateBean, nothing here
        // changes.
        try {

            // Margins are reset first because initDateYearView gives default-folder rows extra top
            // and bottom margins, and a recycled view would otherwise keep them.
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
            params2.setMargins(0, 0, 0, 0);

            final FileFolderBean bean = lists.get(position);
            CalendateBean todayBean = DateUtil.getCalendateBeanBytime2(bean.getTimestamp());
            if (todayBean != null) {
                if (position > 0) {// 不是第一个
                    holder.layout_year.setVisibility(View.GONE);
                    FileFolderBean bean2 = lists.get(position - 1); // 上一个
                    FileFolderBean bean3 = null; // 下一个

                    if (position < lists.size() - 1) {
                        bean3 = lists.get(position + 1);
                    }
                    CalendateBean preBean = DateUtil.getCalendateBeanBytime2(bean2.getTimestamp());
                    // Same day as the previous row: day and month are blanked, so only the first
                    // row of a day shows them.
                    if (preBean != null && todayBean.getDay() == preBean.getDay()
                            && todayBean.getMonth() == preBean.getMonth()
                            && todayBean.getYear() == preBean.getYear()
                            ) {// 同一天

                        holder.tvDay.setText("");
                        holder.tvMonth.setText("");

                    } else {// 不同天

                        holder.tvDay.setText(DateUtil.getDayStr(todayBean.getDay()));// 日
                        initDateMonthView(todayBean, holder);
                    }

                    if (preBean != null && preBean.getYear() == todayBean.getYear()) {// 同一年
                        holder.layout_year.setVisibility(View.GONE);// 隐藏年份
                        holder.line.setVisibility(View.GONE);// 隐藏分隔线

                        // Rows after the first one of a folded year hide their content. The
                        // divider set in the else branch is then refined below according to the
                        // next row's year.
                        if (mapss_expand.get(todayBean.getYear()) != null && mapss_expand.get(todayBean.getYear())) {
                            holder.layout_content.setVisibility(View.GONE);
                        } else {
                            holder.layout_content.setVisibility(View.VISIBLE);
                            holder.line.setVisibility(View.VISIBLE);
                        }
                        // The divider under this row shows only when the next row is in the same,
                        // unfolded year. For the last row, the value set just above is kept.
                        if (position < lists.size() - 1) {
                            CalendateBean nextBean = DateUtil.getCalendateBeanBytime2(lists.get(position + 1)
                                    .getTimestamp());
                            if (nextBean != null && nextBean.getYear() == todayBean.getYear()) {
                                if (mapss_expand.get(nextBean.getYear()) != null && mapss_expand.get(nextBean.getYear())) {
                                    holder.line.setVisibility(View.GONE);
                                } else {
                                    holder.line.setVisibility(View.VISIBLE);
                                }
                            } else {
                                holder.line.setVisibility(View.GONE);
                            }
                        }
                    } else {// 年份不同
                        initDateYearView(position, bean, todayBean, holder);
                    }
                } else {// 第一个
                    holder.tvDay.setText(DateUtil.getDayStr(todayBean.getDay()));// 日
                    initDateMonthView(todayBean, holder);
                    initDateYearView(position, bean, todayBean, holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置年
     */

    private void initDateYearView(int position, final FileFolderBean data, CalendateBean todayBean, ViewHolder holder) {
        // Fills the year header for a row that starts a run of one year. Default folders keep the
        // header hidden (gone at position 0, invisible but still taking space elsewhere), get the
        // dp_year_top_2 and dp_year_bottom_2 margins and line2, and lose the more button. Other
        // folders show the header with its expand control, whose text, icon and total visibility
        // follow mapss_expand for that year.
        if (todayBean != null) {
            try {
                String itemsString = String.format(mContext.getString(R.string.str_photo_list_14), "" + todayBean.getYear());

                holder.tvYear.setText(itemsString);// 年
                if (data != null && data.isIs_default()) {
                    holder.layout_content.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.layout_year.setVisibility(View.GONE);// 隐藏年
                    } else {
                        holder.layout_year.setVisibility(View.INVISIBLE);// 隐藏年但保留占位
                    }
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
                    params2.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.dp_year_top_2), 0, (int) mContext.getResources().getDimension(R.dimen.dp_year_bottom_2));
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.GONE);
                    holder.detail_more.setVisibility(View.GONE);
                } else {
                    holder.detail_more.setVisibility(View.VISIBLE);
                    holder.layout_year.setVisibility(View.VISIBLE);
                    // Folded: content and divider are hidden, tv_expand switches to the
                    // str_xwg_179 text with icon_expand_1_1, and tv_total shows the year's
                    // summary.
                    if (mapss_expand.get(todayBean.getYear()) != null && mapss_expand.get(todayBean.getYear())) {
                        holder.layout_content.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                       holder.tv_expand.setText(mContext.getString(R.string.str_xwg_179));
                        holder.tv_total.setVisibility(View.VISIBLE);
                        Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.icon_expand_1_1);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        holder.tv_expand.setCompoundDrawables(null, null, drawable2, null);
                    } else {
                        holder.layout_content.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);
                       holder.tv_expand.setText(mContext.getString(R.string.str_xwg_178));
                       holder.tv_total.setVisibility(View.GONE);
                        Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.icon_expand_2);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        holder.tv_expand.setCompoundDrawables(null, null, drawable2, null);
                    }
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
                    params2.setMargins(0, 0, 0, 0);
                    // Overrides the divider chosen above according to the next row's year; the
                    // last row keeps the value set by the fold state.
                    if (position < lists.size() - 1) {
                        CalendateBean nextBean = DateUtil.getCalendateBeanBytime2(lists.get(position + 1)
                                .getTimestamp());
                        if (nextBean != null && nextBean.getYear() == todayBean.getYear()) {
                            holder.line.setVisibility(View.VISIBLE);
                        } else {
                            holder.line.setVisibility(View.GONE);
                        }
                    }
                    try {

                        // Totals count the non-null beans in the year's group and add up their
                        // fsize values. For example, two beans of 1024 and 2048 give sum 2 and
                        // fsize 3072, both formatted into str_xwg_177_2. Unlike the row label,
                        // fsize here is parsed without a numeric check; if parsing fails, the
                        // catch below leaves tv_total with its earlier text. The group is found
                        // only when the DateUtil year equals the four-character prefix that
                        // setDataList parsed.
                        if (maps.get(todayBean.getYear()) != null && maps.get(todayBean.getYear()).size() > 0) {
                            List<FileFolderBean> expand_list = maps.get(todayBean.getYear());
                            String allsum = "";
                            String allfsize = "";
                            long fsize = 0;
                            long sum = 0;
                            if (expand_list != null && expand_list.size() > 0) {
                                for (FileFolderBean fileFolderBean : expand_list) {
                                    if (fileFolderBean != null) {
                                        sum = sum + 1;
                                        fsize = fsize + Long.parseLong(fileFolderBean.getFsize());
                                    }
                                }
                            }
                            allfsize = SpaceUtils.getExpireStr(fsize);
                            allsum = "" + sum;
                            itemsString = String.format(mContext.getString(R.string.str_xwg_177_2), allsum, allfsize);
                            holder.tv_total.setText(itemsString);// 该年文件数与总大小
                        } else {
                            // A year with no group, such as when setDataList was never called,
                            // shows the format with an empty count and size.
                            itemsString = String.format(mContext.getString(R.string.str_xwg_177_2), "", "");
                            holder.tv_total.setText(itemsString);// 该年文件数与总大小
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
     * 设置月
     */

    private void initDateMonthView(CalendateBean todayBean, ViewHolder holder) {
        // Writes the month number into the str_photo_list_15 format and makes the label visible; a
        // null bean leaves the label untouched.
        if (todayBean != null) {
            String itemsString = String.format(mContext.getString(R.string.str_photo_list_15), "" + todayBean.getMonth());

            holder.tvMonth.setText(itemsString);// 月

            holder.tvMonth.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置公开
     */

    private void initPrivateView(FileFolderBean bean, ViewHolder holder) {
        // Clears the text and background of tvPrivate; the bean argument is not read.
        try {

            holder.tvPrivate.setText("");
            holder.tvPrivate.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文件数量
     */

    private void initImagesSumView(FileFolderBean bean, ViewHolder holder) {

        // Shows file_num in the str_space_76 format.
        String items = String.format(mContext.getString(R.string.str_space_76), "" + bean.getFile_num());
        holder.tvImagesNum.setText(items);

    }

    /**
     * Holds the child views of one inflated row, so getItemView looks them up only once per view.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView title;
        public TextView tvPrivate;
        public TextView tvImagesNum;
        public TextView tvDay;
        public TextView tvMonth;
        public TextView tvYear;
        public ImageView detail_more;
        public TextView tvImagesfsize;
        public TextView tvMediatime;
        public TextView tvSubject;
        public LinearLayout layout_content;
        public View line;
        public View line2;
        public TextView tv_expand;
        public TextView tv_total;
        public RelativeLayout layout_year;
    }

}
