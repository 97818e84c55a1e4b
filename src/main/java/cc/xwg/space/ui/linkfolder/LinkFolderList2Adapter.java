/*
 * Binds a list of link-folder entries to list rows and groups them into collapsible year sections
 * using each entry's timestamp. setDataList stores the list and buckets entries by the first four
 * characters of their timestamp; those buckets feed the per-year count and size totals in the year
 * headers. getView binds each row through getItemView. initDateView compares a row's date with the
 * previous row's date to decide whether day, month and year headers appear. The per-year collapse
 * flags live in mapss_expand, which the expand button toggles before calling notifyDataSetChanged
 * so that every row is rebound. Entries flagged as default skip the year header and the
 * more-options button, and show a modification date.
 */
package cc.xwg.space.ui.linkfolder;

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
import cc.xwg.space.bean.LinkFolderBean;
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

public class LinkFolderList2Adapter extends BaseAdapter {
    /**
     * Receives the popup actions opened from a row's more-options button.
     */
    private ILinkFolderViewNew albumView;

    /**
     * Must be non-null before the list view asks for getCount or getView.
     */
    private List<LinkFolderBean> lists;

    private Context mContext;

    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.shape_grey);

    private boolean isSubject;
    /**
     * Maps a year to the entries whose timestamp starts with that year; only setDataList fills it,
     * so with the constructor alone every year header shows empty totals.
     */
    private Map<Integer, List<LinkFolderBean>> maps = new HashMap<Integer, List<LinkFolderBean>>();
    /**
     * Maps a year to a collapse flag: true hides the content of that year's rows, and false or
     * absent shows it.
     */
    private Map<Integer, Boolean> mapss_expand = new HashMap<Integer, Boolean>();

    private boolean isMove;

    public LinkFolderList2Adapter(Context mContext, List<LinkFolderBean> lists,
                                  ILinkFolderViewNew albumView) {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
    }

    public LinkFolderList2Adapter(Context mContext, List<LinkFolderBean> lists,
                                  ILinkFolderViewNew albumView, boolean isMove) {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        this.isMove = isMove;
    }

    /**
     * Replaces the rows and rebuilds the year buckets but does not call notifyDataSetChanged, so
     * the caller must refresh the view.
     */
    public void setDataList(List<LinkFolderBean> lists) {
        this.lists = lists;

        if (maps != null) {
            maps.clear();
        }

        if (lists != null) {
            if (lists.size() > 0) {
                for (LinkFolderBean bean : lists) {
                    if (bean != null) {
                        // Entries without a timestamp, or with one shorter than four characters,
                        // go into no bucket and are left out of the year totals.
                        if (StringUtil.isEmpty(bean.getTimestamp())) {
                            continue;
                        }
                        if (bean.getTimestamp().length() >= 4) {
                            List<LinkFolderBean> list = new ArrayList<LinkFolderBean>();
                            // A timestamp beginning "2021" files the bean under key 2021; a
                            // non-digit prefix throws NumberFormatException out of this method.
                            int year = Integer.parseInt(bean.getTimestamp().substring(0, 4));
                            if (maps.get(year) != null
                                    && maps.get(year).size() > 0) {
                                list.addAll(maps.get(year));
                                // Keeps a bean from being counted twice in one year when an equal
                                // bean is already in the bucket.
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

        }
    }

    /**
     * When true, the subject label on every row is blanked.
     */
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binding is delegated so the row data comes from the same list the count uses.
        return getItemView(position, convertView, parent, lists.get(position));
    }

    public View getItemView(final int position, View convertView, ViewGroup parent,
                            final LinkFolderBean data) {
        ViewHolder holder;
        // Inflates only when there is no recycled view and caches the child views in a ViewHolder;
        // a recycled row reuses the cached views and keeps its old state until the code below
        // resets it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_link_folder2,
                    null);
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
        try {
            holder.title.setText(data.getTitle());
            // Normal entries show the year-month of their timestamp; default entries show a
            // localized "modified" text built from modify_at, or from create_at when modify_at is
            // empty.
            if (!data.isIs_default()) {
                holder.layout_year.setVisibility(View.GONE);
                holder.detail_more.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(data.getTimestamp())) {
                    holder.tvMediatime.setText(SpaceUtils.showTimestampYMstr(data.getTimestamp()));
                }else{
                    holder.tvMediatime.setText("");
                }
            } else {


                // INVISIBLE keeps the header's space on later default rows, while the first row
                // drops it; initDateView runs after this and may override the choice, for example
                // by setting GONE on a default row whose year matches the row above.
                if (position == 0) {
                    holder.layout_year.setVisibility(View.GONE);

                } else {
                    holder.layout_year.setVisibility(View.INVISIBLE);

                }
                String date = "";

                if (!StringUtil.isEmpty(data.getModify_at())) {
                    date = data.getModify_at();
                } else {
                    date = data.getCreate_at();
                }
                String defaultModify = mContext.getString(R.string.str_space_581,
                        DateUtil.getTimeStr2(date));
                holder.tvMediatime.setText(defaultModify);


            }
            // The numeric check guards parseLong, so an empty or non-numeric size leaves the label
            // blank instead of throwing.
            if (!StringUtil.isEmpty(data.getFsize()) && StringUtil.isNumeric(data.getFsize())) {
                String images_str = String.format(mContext.getString(R.string.str_space_35),
                        SpaceUtils.getExpireStr(Long.parseLong(data.getFsize())));
                holder.tvImagesfsize.setText(images_str);
            } else {
                holder.tvImagesfsize.setText("");
            }


            // Subject mode blanks the label, because every row there presumably shares one
            // subject.
            if (!isSubject) {

                if (!StringUtil.isEmpty(data.getSubject_name())) {
                    holder.tvSubject.setText(data.getSubject_name());
                } else {
                    holder.tvSubject.setText("");
                }
            } else {
                holder.tvSubject.setText("");
            }


            // Date and header layout must run after the visibility set above, because it overrides
            // layout_year and the content visibility.
            initDateView(position, holder);

            initImagesSumView(data, holder);

            SpaceApplication.getInstance().getLoginInfo().getSuid();

            final ViewHolder holder2 = holder;
            holder.detail_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the row's action popup anchored on the button, passing the entry and
                    // albumView.
                    if (data != null) {
                        PopupWindowUtil.getInstance().showLinkFolderPop2(mContext,
                                holder2.detail_more, data, albumView, true, true);
                    }
                }
            });

            holder.tv_expand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reads the row's timestamp when the button is clicked; an absent or false
                    // flag becomes true, which collapses the year, and true becomes false.
                    try {
                        CalendateBean calendate = DateUtil.getCalendateBeanBytime2(lists
                                .get(position).getTimestamp());
                        if (calendate != null) {
                            if (mapss_expand.get(calendate.getYear()) != null
                                    && mapss_expand.get(calendate.getYear())) {
                                mapss_expand.put(calendate.getYear(), false);
                            } else {
                                mapss_expand.put(calendate.getYear(), true);
                            }
                            // Rebinds all rows, because collapsing changes the content visibility
                            // of every row in that year, not just the header row.
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // A failure part-way leaves the row partly bound, but the view is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    private void initDateView(int position, ViewHolder holder) {
        // Resets the top and bottom margins first, because a recycled view may carry the margins
        // that initDateYearView sets for default rows.
        try {
            ((LinearLayout.LayoutParams) holder.layout_content.getLayoutParams()).setMargins(0, 0,
                    0, 0);
            LinkFolderBean data = lists.get(position);
            CalendateBean calendate = DateUtil
                    .getCalendateBeanBytime2(data.getTimestamp());
            if (calendate != null) {
                // 日做判断

                if (position > 0) {
                    holder.layout_year.setVisibility(View.GONE);

                    LinkFolderBean dataU = lists.get(position - 1);
                    LinkFolderBean dataN = null;
                    if (position < lists.size() - 1) {
                        dataN = lists.get(position + 1);
                    }

                    CalendateBean calendateU = DateUtil.getCalendateBeanBytime2(dataU
                            .getTimestamp());
                    // For rows dated 2023-05-12, 2023-05-12 and 2022-11-03, the second row blanks
                    // its day and month because all three parts match the row above, while the
                    // third differs in year and gets a full date.
                    if (calendateU != null
                            && calendate.getDay() == calendateU.getDay()
                            && calendate.getMonth() == calendateU.getMonth()
                            && calendate.getYear() == calendateU.getYear()) {
                        holder.tvDay.setText("");
                        holder.tvMonth.setText("");

                    } else {
                        holder.tvDay.setText(DateUtil.getDayStr(calendate.getDay()));
                        initDateMonthView(calendate, holder);
                    }

                    // A row in the same year as the row above belongs to that section and has no
                    // header; when the year is collapsed, its content is hidden.
                    if (calendateU != null && calendateU.getYear() == calendate.getYear()) {
                        holder.layout_year.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        if (mapss_expand.get(calendate.getYear()) != null && mapss_expand.get(calendate.getYear())) {
                            holder.layout_content.setVisibility(View.GONE);
                        } else {
                            holder.layout_content.setVisibility(View.VISIBLE);
                            holder.line.setVisibility(View.VISIBLE);

                        }


                        // The divider under a row shows only when the next row is in the same year
                        // and that year is expanded; the last row keeps the value set just above.
                        if (position < lists.size() - 1) {
                            CalendateBean calendateN = DateUtil.getCalendateBeanBytime2(lists.get(position + 1).getTimestamp());
                            if (calendateN != null && calendateN.getYear() == calendate.getYear()) {
                                if (mapss_expand.get(calendateN.getYear()) != null && mapss_expand.get(calendateN.getYear())) {
                                    holder.line.setVisibility(View.GONE);
                                } else {
                                    holder.line.setVisibility(View.VISIBLE);

                                }
                            } else {
                                holder.line.setVisibility(View.GONE);
                            }


                        }

                    } else {
                        // A year change starts a new section, so the header is drawn for this row.
                        initDateYearView(position, data, calendate, holder);
                    }


                } else {
                    // The first row always shows day, month and year, because it has no row above
                    // to compare with.
                    holder.tvDay.setText(DateUtil.getDayStr(calendate.getDay()));
                    initDateMonthView(calendate, holder);
                    initDateYearView(position, data, calendate, holder);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initDateYearView(int position, LinkFolderBean data, CalendateBean calendate,
                                  ViewHolder holder) {
        // 年做判断
        if (calendate != null) {
            try {
                String year_format = mContext.getString(R.string.str_photo_list_14);
                String year = String.format(year_format, "" + calendate.getYear());
                holder.tvYear.setText(year);

                // Default entries get no visible year header, a spacing margin from dimens, the
                // second divider and no more-options button; their content is always shown
                // whatever the collapse flag says.
                if (data != null && data.isIs_default()) {  //默认列表不要有头部时间显示
                    holder.layout_content.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.layout_year.setVisibility(View.GONE);

                    } else {
                        holder.layout_year.setVisibility(View.INVISIBLE);

                    }
                    ((LinearLayout.LayoutParams) holder.layout_content.getLayoutParams())
                            .setMargins(
                                    0,
                                    (int) mContext.getResources().getDimension(
                                            R.dimen.dp_year_top_2),
                                    0,
                                    (int) mContext.getResources().getDimension(
                                            R.dimen.dp_year_bottom_2));
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.GONE);

                    holder.detail_more.setVisibility(View.GONE);


                } else {
                    holder.detail_more.setVisibility(View.VISIBLE);

                    holder.layout_year.setVisibility(View.VISIBLE);

                    // A collapsed year hides the row content, shows the count and size total in
                    // the header, and switches the expand label and icon.
                    if (mapss_expand.get(calendate.getYear()) != null && mapss_expand.get(calendate.getYear())) {
                        holder.layout_content.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        holder.tv_expand.setText(mContext.getString(R.string.str_xwg_179));
                        holder.tv_total.setVisibility(View.VISIBLE);
                        Drawable icon = mContext.getResources().getDrawable(
                                R.drawable.icon_expand_1_1);
                        // setCompoundDrawables uses the drawable's own bounds, so they are set to
                        // the minimum size first; without them the icon would draw with empty
                        // bounds.
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                        holder.tv_expand.setCompoundDrawables(null, null, icon, null);
                    } else {
                        holder.layout_content.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);
                        holder.tv_expand.setText(mContext.getString(R.string.str_xwg_178));
                        holder.tv_total.setVisibility(View.GONE);
                        Drawable icon = mContext.getResources().getDrawable(
                                R.drawable.icon_expand_2);
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                        holder.tv_expand.setCompoundDrawables(null, null, icon, null);
                    }


                    ((LinearLayout.LayoutParams) holder.layout_content.getLayoutParams()).setMargins(0, 0, 0, 0);

                    // Even when the year is collapsed, the divider is turned on again here if the
                    // next row is in the same year; for the last row it stays as set above.
                    if (position < lists.size() - 1) {
                        CalendateBean calendateN = DateUtil.getCalendateBeanBytime2(lists.get(position + 1).getTimestamp());
                        if (calendateN != null && calendateN.getYear() == calendate.getYear()) {
                            holder.line.setVisibility(View.VISIBLE);
                        } else {
                            holder.line.setVisibility(View.GONE);
                        }
                    }
                    try {
                        // Totals come from the bucket built in setDataList, not from the rows now
                        // on screen.
                        if (maps.get(calendate.getYear()) != null
                                && maps.get(calendate.getYear()).size() > 0) {
                            List<LinkFolderBean> list = maps.get(calendate.getYear());
                            long total = 0;
                            long total_zise = 0;
                            if (list != null && list.size() > 0) {
                                for (LinkFolderBean iLinkFolderBean : list) {
                                    if (iLinkFolderBean != null) {

                                        // For two beans with sizes "1024" and "2048", total
                                        // becomes 2 and total_zise becomes 3072, which
                                        // getExpireStr then formats.
                                        total++;

                                        // A null or non-numeric size throws here, and the inner
                                        // catch leaves tv_total with its previous text.
                                        long size = Long.parseLong(iLinkFolderBean.getFsize());
                                        total_zise += size;
                                    }
                                }
                            }

                            String str = SpaceUtils.getExpireStr(total_zise);
                            String count_size_str = "";

                            count_size_str = String.format(mContext.getString(R.string.str_xwg_177_4), total + "", str);

                            holder.tv_total.setText(count_size_str);
                        } else {
                            String count_size_str = "";

                            // Without a bucket for the year, the total text is formatted with
                            // empty count and size.
                            count_size_str = String.format(mContext.getString(R.string.str_xwg_177_4), "", "");

                            holder.tv_total.setText(count_size_str);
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
     * Formats the month number into the localized month label and makes it visible again, because
     * a recycled row may have had it blanked.
     */
    private void initDateMonthView(CalendateBean calendate, ViewHolder holder) {
        if (calendate != null) {
            String month_format = mContext.getString(R.string.str_photo_list_15);
            String month = String.format(month_format, "" + calendate.getMonth());
            holder.tvMonth.setText(month);
            holder.tvMonth.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Blanks the private label's text and removes its background; the entry itself is not read.
     */
    private void initPrivateView(LinkFolderBean data, ViewHolder holder) {
        try {
            holder.tvPrivate.setText("");
            holder.tvPrivate.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the entry's link count through the localized format string.
     */
    private void initImagesSumView(LinkFolderBean data, ViewHolder holder) {

        String img_fat = mContext.getString(R.string.str_space_342);
        String images_str = String.format(img_fat, data.getLink_num() + "");
        holder.tvImagesNum.setText(images_str);
    }

    /**
     * Holds the looked-up child views of one row, stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {

        public ImageView iv;

        public TextView title;

        public TextView tvDay;

        public TextView tvMonth;

        public TextView tvYear;

        public TextView tvPrivate;

        public TextView tvImagesNum;

        public ImageView detail_more;

        public TextView tvImagesfsize;
        public TextView tvMediatime;

        public TextView tvSubject;

        public View line;

        public LinearLayout layout_content;

        public View line2;

        /**
         * Year header containing the year text, the collapsed-state total and the expand toggle.
         */
        public RelativeLayout layout_year;
        public TextView tv_total;
        public TextView tv_expand;

    }

}
