/*
 * Binds a list of WorkInfoNew items to rows that show a thumbnail, title, subject, size text,
 * timestamp and a year header, and supports a multi-select mode. getView reuses row views through
 * a holder kept in the view's tag, and it rebinds content and click handlers on every call.
 * Selection state lives in selectDatas, and mapCheckStatus mirrors it by work id. isSelect decides
 * whether a click opens WorkDetailNew2Activity or toggles the item. When a listener was given, a
 * long press toggles the item and turns select mode on.
 */
package cc.xwg.space.ui.workNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.workfolder.WorkDetailNew2Activity;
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

public class WorkDataList2Adapter extends BaseAdapter {
    private List<WorkInfoNew> datas;
    private Context mContext;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.show_icon_work, 8);
    /**
     * When true, rows show a check mark and clicks toggle selection instead of opening details.
     * The field is public, so callers may read it directly.
     */
    public boolean isSelect = false;
    public boolean isFromSearch = false;
    private ItemLongClickListener longClickListener;
    private List<WorkInfoNew> selectDatas;
    private IWorkViewNew workViewNew;
    /**
     * Holds the check state per work id. It is written whenever a row is drawn in select mode and
     * by the selection methods. An entry stays with the value false after its work leaves the
     * selection.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();
    /**
     * When set, rows leave the subject label empty, just as they do in select mode.
     */
    private boolean isSubject;

    /**
     * The constructors differ only in which optional collaborators they set. Without workViewNew
     * the detail button is hidden, and without longClickListener long presses and select-mode
     * clicks change nothing.
     */
    public WorkDataList2Adapter(Context mContext, List<WorkInfoNew> datas) {
        super();
        this.datas = datas;
        this.mContext = mContext;
    }

    public WorkDataList2Adapter(Context mContext, List<WorkInfoNew> datas, ItemLongClickListener longClickListener) {
        super();
        this.datas = datas;
        this.mContext = mContext;
        this.longClickListener = longClickListener;
    }

    public WorkDataList2Adapter(Context mContext, List<WorkInfoNew> datas, ItemLongClickListener longClickListener, IWorkViewNew workViewNew) {
        super();
        this.datas = datas;
        this.mContext = mContext;
        this.longClickListener = longClickListener;
        this.workViewNew = workViewNew;
    }

    public WorkDataList2Adapter(Context mContext, List<WorkInfoNew> datas, IWorkViewNew workViewNew) {
        super();
        this.datas = datas;
        this.mContext = mContext;
        this.workViewNew = workViewNew;
    }

    public void setSubject(boolean subject) {
        isSubject = subject;
    }

    /**
     * 设置当前是否是选择模式
     *
     * @param isSelect
     */
    public void setSelect(boolean isSelect) {
        // Only stores the flag. Rows show or hide their check marks once the list is redrawn.
        this.isSelect = isSelect;
    }

    /**
     * 设置当前是否是从搜索到的界面进入的
     *
     * @param isFromSearch
     */
    public void setFromSearch(boolean isFromSearch) {
        this.isFromSearch = isFromSearch;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null && datas.size() > 0 ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, datas.get(position));
    }

    public View getItemView(final int position, View view, ViewGroup viewGroup, final WorkInfoNew data) {

        holder viewHolder;
        // A fresh row is inflated and its child views are looked up once. A recycled row returns
        // its holder from the tag, so both paths end with a holder whose views belong to this row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_work_new2, null);
            viewHolder = new holder();

            viewHolder.iv = view.findViewById(R.id.ivImage);
            viewHolder.title = view.findViewById(R.id.tvTitle);
            viewHolder.tvDay = view.findViewById(R.id.tvDay);
            viewHolder.tvMonth = view.findViewById(R.id.tvMonth);
            viewHolder.tvYear = view.findViewById(R.id.tvYear);
            viewHolder.video_play = view.findViewById(R.id.video_play);
            viewHolder.tv_timestamp = view.findViewById(R.id.tv_timestamp);
            viewHolder.ivMark = view.findViewById(R.id.ivMark);
            viewHolder.ivCheck = view.findViewById(R.id.ivCheck);
            viewHolder.detail = view.findViewById(R.id.detail);
            viewHolder.tvSubject = view.findViewById(R.id.tvSubject);
            viewHolder.tvType = view.findViewById(R.id.tvType);
            view.setTag(viewHolder);
        } else {
            viewHolder = (holder) view.getTag();
        }

        // Any exception while binding is printed, and the row is returned as far as it got bound,
        // so one bad item does not stop the list from drawing.
        try {
            viewHolder.title.setText(data.getTitle());
            if (isSubject || isSelect) {
                viewHolder.tvSubject.setText("");
            } else {
                if (!StringUtil.isEmpty(data.getSubject_title())) {
                    viewHolder.tvSubject.setText(data.getSubject_title());
                } else {
                    viewHolder.tvSubject.setText("");
                }
            }
            // The size text appears only for a non-empty numeric fsize. If Long.parseLong throws
            // because the digits exceed the long range, the outer catch takes it and the rest of
            // this row stays unbound.
            if (!StringUtil.isEmpty(data.getFsize()) && StringUtil.isNumeric(data.getFsize())) {
                String str = String.format(mContext.getString(R.string.str_space_35), SpaceUtils.getExpireStr(Long.parseLong(data.getFsize())));
                viewHolder.tvType.setText(str);
            } else {
                viewHolder.tvType.setText("");
            }
            initDateView(position, viewHolder);
            viewHolder.tv_timestamp.setText(SpaceUtils.showTimestampYMstr(data.getTimestamp()));

            String liteStr = SpaceUtils.getQiNiuAppointSizeUrl(data.getThumb(), 1, 166, 166, true);
            ImageLoader.getInstance().displayImage(liteStr, viewHolder.iv, options);
            // In select mode every row shows the check icon, filled or empty according to
            // selectDatas, and the same state is written into mapCheckStatus. Outside select mode
            // the icon is removed from the layout.
            if (isSelect) {
                if (isworkSelected(data)) {
                    viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(data.getWork_id(), true);
                } else {
                    viewHolder.ivCheck.setImageResource(R.drawable.check_f_2);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(data.getWork_id(), false);
                }
            } else {
                viewHolder.ivCheck.setVisibility(View.GONE);
            }
            // The detail button is only shown when a workViewNew is available, because the popup
            // it opens is handed that object.
            if (workViewNew != null) {
                viewHolder.detail.setVisibility(View.VISIBLE);
                viewHolder.detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().showWorkPop2(mContext, viewHolder.detail, data, workViewNew, true, false, true);
                    }
                });
            } else {
                viewHolder.detail.setVisibility(View.GONE);
            }
            // Listeners are attached again on each bind, so a recycled row acts on the item it now
            // shows and not on the one it held before.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the click listener does not fire
                    // as well. The item is toggled before isSelect is set, and nothing changes
                    // when no listener was given.
                    if (longClickListener != null) {
                        selectwork(data);
                        isSelect = true;
                    }
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isSelect) {
                            if (longClickListener != null) {
                                selectwork(data);
                            }
                        } else {
                            WorkInfoNew win = datas.get(position);
                            WorkDetailNew2Activity.actionStart(mContext, win);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 初始化显示日期的视图
     *
     * @param position
     * @param holder
     */
    private void initDateView(int position, holder holder) {
        try {
            // The year header appears on the first row and on any row whose year differs from the
            // row above. Example: rows 0 and 1 share a year and row 2 is a year earlier, so row 0
            // shows the header, row 1 hides it and row 2 shows it again. If the previous row's
            // timestamp yields no date, the header is shown.
            CalendateBean currentDate = DateUtil.getCalendateBeanBytime2(datas.get(position).getTimestamp());
            if (currentDate != null) {
                if (position > 0) {
                    CalendateBean lastDate = DateUtil.getCalendateBeanBytime2(datas.get(position - 1).getTimestamp());
                    if (lastDate == null || lastDate.getYear() != currentDate.getYear()) {
                        initDateYearView(currentDate, holder);
                    } else {
                        holder.tvYear.setVisibility(View.GONE);
                    }
                } else {
                    initDateYearView(currentDate, holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化显示年份的视图
     *
     * @param date
     * @param holder
     */
    private void initDateYearView(CalendateBean date, holder holder) {
        if (date != null) {
            String dateStr = String.format(mContext.getString(R.string.str_photo_list_14), date.getYear() + "");
            // Search results hide the year header even where the date rules would show it.
            if (!isFromSearch) {
                holder.tvYear.setText(dateStr);
                holder.tvYear.setVisibility(View.VISIBLE);
            } else {
                holder.tvYear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化一般作品的视图
     *
     * @param data     数据源
     * @param viewHold 视图持有者
     */
    private void initClassicView(WorkInfoNew data, holder viewHold) {

    }

    /**
     * 初始化灵感作品的视图
     *
     * @param data     数据源
     * @param viewHold 视图持有者
     */
    private void initSourceView(WorkInfoNew data, holder viewHold) {

    }

    /**
     * 初始化私密作品的视图
     *
     * @param data     数据源
     * @param viewHold 视图持有者
     */
    private void initPrivateView(WorkInfoNew data, holder viewHold) {

    }

    /**
     * 判断处于选择状态的作品列表中是否包含指定的作品
     *
     * @param data
     * @return
     */
    public boolean isworkSelected(WorkInfoNew data) {
        // Matching uses List.contains, so it follows WorkInfoNew.equals. A selection list that was
        // never created counts as nothing selected.
        if (selectDatas == null) {
            return false;
        } else {
            return selectDatas.contains(data);
        }
    }

    /**
     * 获取选中的作品列表
     *
     * @return
     */
    public List<WorkInfoNew> getSelectworks() {
        // Creates the list on first use and returns the live list, so changes made by the caller
        // change the adapter's selection.
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        return selectDatas;
    }

    /**
     * 向处于选择状态的作品列表中添加指定的作品
     *
     * @param data
     */
    public void addwork(WorkInfoNew data) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        // Adds without notifying the listener, updating mapCheckStatus or redrawing. Duplicates
        // are ignored.
        if (!selectDatas.contains(data)) {
            selectDatas.add(data);
        }
    }

    /**
     * 向处于选择状态的作品列表中添加或者去除指定的作品
     *
     * @param data
     */
    public void selectwork(WorkInfoNew data) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        // Toggles one work. A selected work is removed and marked false; otherwise it is added and
        // marked true. The listener then receives the work id and the list redraws.
        if (isworkSelected(data)) {
            selectDatas.remove(data);
            mapCheckStatus.put(data.getWork_id(), false);
        } else {
            selectDatas.add(data);
            mapCheckStatus.put(data.getWork_id(), true);
        }
        longClickListener.longClick(data.getWork_id());
        notifyDataSetChanged();
    }

    /**
     * 清空已经选中的作品
     */
    public void clearSelectworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        // Only empties the list. mapCheckStatus and the drawn check marks are left as they are.
        selectDatas.clear();
    }

    /**
     * 将当前界面上所有的作品全部置为选中状态
     */
    public void selectAllworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        // Adds each work not yet selected and marks it true. The redraw happens only when there
        // are rows, while a present listener is told in either case, with an empty string instead
        // of a work id.
        if (datas != null && datas.size() > 0) {
            for (WorkInfoNew data : datas) {
                if (!isworkSelected(data)) {
                    selectDatas.add(data);
                    mapCheckStatus.put(data.getWork_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * 当前是否全选了
     *
     * @return
     */
    public boolean isSelectAll() {
        // Compares sizes only. With 3 rows and 3 selected works it returns true; an empty list or
        // an empty selection gives false.
        return selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0 && selectDatas.size() == datas.size();
    }

    /**
     * 将当前界面上所有的作品批量取消选中状态
     */
    public void cancelSelectAllworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        // Removes only works currently in datas and marks them false, so selected works that are
        // no longer in the list stay selected.
        if (datas != null && datas.size() > 0) {
            for (WorkInfoNew data : datas) {
                if (isworkSelected(data)) {
                    selectDatas.remove(data);
                    mapCheckStatus.put(data.getWork_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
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
        public TextView tvSubject;
        public TextView tvType;
    }

}
