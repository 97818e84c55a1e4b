/*
 * Renders a chronological list of subjects with a thumbnail, a title, a date column and a more
 * button that opens a subject popup. Each row's day and month are compared with the row just
 * above, so a run of items from one day shows its date once and the year appears only when it
 * changes; this depends on the list already being sorted by creation time. The optional subject
 * line, creation time and file size are filled or blanked per row, since rows are recycled. It
 * registers as a drag observer, and clearData unregisters it from GridViewDragUserSubject.
 */
package cc.xwg.space.ui.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专辑二级列表，不带滑动删除
 */
public class SubjectDataList5Adapter extends BaseAdapter implements GridViewDragObser {

    private Context 						mContext;
    private List<SubjectBean> lists;

    /**
     * Shared by every row's image load, with shape_grey as the placeholder.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.shape_grey);
    private String type;
    /**
     * Passed to the popup so its actions can call back into the screen that owns this list.
     */
    private ISbujectViewNew albumView;
    private boolean isSort;
    private boolean isSubject;
    private boolean isMove;

    public SubjectDataList5Adapter(Context context, List<SubjectBean> lsDatas, ISbujectViewNew albumView){
        this.lists = lsDatas;
        this.mContext = context;
        this.albumView = albumView;
    }

    public SubjectDataList5Adapter(Context context, List<SubjectBean> lsDatas, ISbujectViewNew albumView, boolean isMove){
        this.lists = lsDatas;
        this.mContext = context;
        this.albumView = albumView;
        this.isMove = isMove;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller refreshes the view
     * itself.
     */
    public void setDataList(List<SubjectBean> lsDatas){
        this.lists = lsDatas;
    }

    public void setSubject(boolean isSubject){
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
        return getItemView(position, convertView, parent, lists.get(position));
    }

    public View getItemView(int position, View convertView, ViewGroup parent, final SubjectBean data) {
        ViewHolder viewHolder = null;
        // The holder is stored as the view tag so a recycled row skips the lookups; its final copy
        // lets the click listener anchor the popup to this row's more button.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_subject_new, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.title=(TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth=(TextView) convertView.findViewById(R.id.tvMonth);
            viewHolder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
            viewHolder.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
            viewHolder.tvImagesNum=(TextView) convertView.findViewById(R.id.tvImagesNum);
            viewHolder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            viewHolder.tvImagesfsize = (TextView) convertView.findViewById(R.id.tvImagesfsize);
            viewHolder.tvMediatime=(TextView) convertView.findViewById(R.id.tvMediatime);
            viewHolder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder holder = viewHolder;
        try {
            viewHolder.title.setText(data.getTitle());

            // Runs before the other fields so the date column reflects this row's neighbour even
            // if a later step throws.
            initDateView(position, viewHolder);

            // The thumbnail URL is built by SpaceUtils from the stored thumb with fixed size
            // arguments, and ImageLoader loads it asynchronously into the row's image view.
            String ivUrl = SpaceUtils.getQiNiuAppointSizeUrl(data.getThumb(),
                    1, 166, 166, true);
            ImageLoader.getInstance().displayImage(ivUrl, viewHolder.iv, options);

            //说明来自主题，因为主题都一样所以不显示
            if (!isSubject) {
                // tvSubject repeats the title when the list is not a single subject's; an empty
                // title clears it so recycled rows lose stale text.
                if (!StringUtil.isEmpty(data.getTitle())) {
                    viewHolder.tvSubject.setText(data.getTitle());
                } else {
                    viewHolder.tvSubject.setText("");
                }
            } else {
                viewHolder.tvSubject.setText("");
            }

            // An empty creation time blanks the field rather than leaving a recycled row's value.
            if (!StringUtil.isEmpty(data.getCreate_at())) {
                String str = SpaceUtils.showTimestampYMstr(data.getCreate_at());
                viewHolder.tvMediatime.setText(str);
            } else {
                viewHolder.tvMediatime.setText("");
            }

            // The isNumeric guard keeps Long.parseLong off non-digits; a number too large for a
            // long still throws, and the catch then skips binding the more button.
            if (!StringUtil.isEmpty(data.getFsize()) && StringUtil.isNumeric(data.getFsize())) {
                String expireStr1 = SpaceUtils.getExpireStr(Long.parseLong(data.getFsize()));
                String str = String.format(mContext.getString(R.string.str_space_35), expireStr1);
                viewHolder.tvImagesfsize.setText(str);
            } else {
                viewHolder.tvImagesfsize.setText("");
            }

            // Rebound on every call so a recycled button opens the popup for the row's current
            // data, not the one it was inflated for.
            viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(data != null) {
                        PopupWindowUtil.getInstance().showSubjectPop2(SubjectDataList5Adapter.this.mContext, holder.detail_more, data, albumView, true, false);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    class ViewHolder {
        public TextView tvDay;
        public TextView tvMonth;
        public TextView tvYear;
        public TextView tvPrivate;
        public ImageView iv, detail_more;


        public TextView tvImagesNum;
        public TextView tvImagesfsize;
        public TextView tvMediatime;
        public TextView tvSubject;
        public TextView title;
    }

    /**
     * Example: items created on 3 May, 3 May and 9 June of one year show the day and month on the
     * first and third rows only, and the year only on the first. A null parse of the current row
     * leaves every date view as the recycled row had it.
     */
    private void initDateView(int position, ViewHolder holder){
        try {
            CalendateBean calendateBeanBytime2 = DateUtil.getCalendateBeanBytime2(lists.get(position).getCreate_at());
            if(calendateBeanBytime2!=null) {
                if(position>0) {
                    CalendateBean calendateBeanBytime22 = DateUtil.getCalendateBeanBytime2(lists.get(position-1).getCreate_at());
                    // All three fields must match for the date to be blanked; the month and day
                    // views keep their visibility, only their text is cleared.
                    if(calendateBeanBytime22!=null && calendateBeanBytime2.getDay() ==  calendateBeanBytime22.getDay() && calendateBeanBytime2.getMonth() ==  calendateBeanBytime22.getMonth() && calendateBeanBytime2.getYear() ==  calendateBeanBytime22.getYear()) {
                        holder.tvDay.setText("");
                        holder.tvMonth.setText("");
                    } else {
                        holder.tvDay.setText(DateUtil.getDayStr(calendateBeanBytime2.getDay()));
                        initDateMonthView(calendateBeanBytime2, holder);
                    }

                    // Both branches set the year's visibility, which resets recycled rows; a
                    // previous row that cannot be parsed counts as a change and shows the year.
                    if(calendateBeanBytime22!=null && calendateBeanBytime22.getYear() ==  calendateBeanBytime2.getYear()) {
                        holder.tvYear.setVisibility(View.GONE);
                    } else {
                        initDateYearView(calendateBeanBytime2, holder);
                    }
                } else {
                    holder.tvDay.setText(DateUtil.getDayStr(calendateBeanBytime2.getDay()));
                    initDateMonthView(calendateBeanBytime2, holder);
                    initDateYearView(calendateBeanBytime2, holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The year is passed as a string into the format resource str_photo_list_14, and the view is
     * made visible again in case a recycled row had hidden it.
     */
    private void initDateYearView(CalendateBean calendateBeanBytime2, ViewHolder holder){
        if(calendateBeanBytime2!=null) {
            String dateyStr = String.format(mContext.getString(R.string.str_photo_list_14), calendateBeanBytime2.getYear()+"");
            holder.tvYear.setText(dateyStr);
            holder.tvYear.setVisibility(View.VISIBLE);
        }
    }

    private void initDateMonthView(CalendateBean calendateBeanBytime2, ViewHolder holder){
        if(calendateBeanBytime2!=null) {
            String dateStr = String.format(mContext.getString(R.string.str_photo_list_15), calendateBeanBytime2.getMonth()+"");
            holder.tvMonth.setText(dateStr);
            holder.tvMonth.setVisibility(View.VISIBLE);
        }
    }

    private void initPrivateView(SubjectBean data, ViewHolder holder){
        try {
            holder.tvPrivate.setText("");
            holder.tvPrivate.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Call when the owning screen goes away so GridViewDragUserSubject stops holding this adapter.
     */
    public void clearData(){
        GridViewDragUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void swapView(int DragPostion, int DropPostion) {

    }

    @Override
    public void hideView(int pos) {

    }

    @Override
    public void removeView(int pos) {

    }

    @Override
    public void showHideView() {

    }

    public boolean isSort() {
        return isSort;
    }

    public void setSort(boolean sort) {
        isSort = sort;
    }
}
