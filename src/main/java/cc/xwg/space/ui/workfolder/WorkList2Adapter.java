/*
 * Binds a list of work files to rows in a sticky-header grid. Each row shows a remote thumbnail,
 * the title with its extension, a formatted size and the modify or create time. A tap opens the
 * detail screen, or toggles the item when selection mode is on, and a long press toggles the item
 * and turns selection mode on. Selection lives in selectDatas, mirrored by id in mapCheckStatus;
 * selectPhoto, selectAllPhotos and cancelSelectAllPhotos redraw through notifyDataSetChanged and
 * report to longClickListener. Header ids group rows by the date part of create_at, but the header
 * views hide their title and banner.
 */
package cc.xwg.space.ui.workfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.workNew.IWorkViewNew;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkList2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Kept as passed in, not copied; its size and order drive getCount, getItem and the header
     * grouping, so the caller must not leave it null.
     */
    private ArrayList<WorkInfoNew> datas;
    private Context context;
    int gv_width;
    private int photoNum;
    /**
     * Built once from a placeholder drawable and the value 8, and shared by every thumbnail load
     * in this adapter.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.show_icon_work_4, 8);

    private ItemLongClickListener longClickListener;
    /**
     * Checked state keyed by work id. Entries are only ever set to true or false, never removed,
     * and clearSelectPhotos leaves this map as it is.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    /**
     * Selection mode: when true, getView shows the check icon instead of the detail button, and a
     * row tap toggles selection instead of opening the detail screen.
     */
    public boolean isSelect = false;
    private IWorkViewNew fileViewNew;//操作回调接口

    int thumbSize = 200;
    int gv_maxWidth = 0;
    /**
     * Created lazily by whichever selection method runs first; membership is tested with contains,
     * so it follows WorkInfoNew equality.
     */
    private ArrayList<WorkInfoNew> selectDatas;

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Only stores references; when longClickListener is null, neither taps nor long presses can
     * select anything.
     */
    public WorkList2Adapter(Context ctx, ArrayList<WorkInfoNew> datas, int photoNum,
                            ItemLongClickListener longClickListener, IWorkViewNew fileViewNew) {

        this.datas = datas;
        this.context = ctx;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.fileViewNew = fileViewNew;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered or items
        // are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated once and then recycled; the holder set as the tag saves repeated
            // findViewById calls on later binds.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_work, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tv_last_open = (TextView) convertView.findViewById(R.id.tv_last_open);
            holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.tvDay = (TextView)convertView. findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.detail = (ImageView) convertView.findViewById(R.id.detail);
            holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is only printed and the view is still returned, so a bad
        // item gives a partly filled row rather than a crash.
        try {
            final WorkInfoNew workInfo = datas.get(position);
            // Reset on every bind because a recycled row may come from a row that showed it.
            holder.video_play.setVisibility(View.GONE);

            // Requests the thumbnail sized 166 by 166 through SpaceUtils before handing it to the
            // image loader.
            String smallImg = SpaceUtils.getQiNiuAppointSizeUrl(workInfo.getThumb(), 1, 166, 166, true);
            ImageLoader.getInstance().displayImage(smallImg, holder.iv, options);

            // A title of report with extension pdf shows report.pdf; an empty title clears the
            // text even when an extension is present.
            if (!StringUtil.isEmpty(workInfo.getTitle())) {
                if (!StringUtil.isEmpty(workInfo.getFile_ext())) {
                    holder.tvTitle.setText(workInfo.getTitle() + "." + workInfo.getFile_ext());
                } else {
                    holder.tvTitle.setText(workInfo.getTitle());
                }
            } else {
                holder.tvTitle.setText("");
            }

            // Size is shown only when fsize passes StringUtil.isNumeric; it is parsed as a long,
            // formatted by SpaceUtils.getExpireStr and inserted into the str_space_35 pattern.
            if (!StringUtil.isEmpty(workInfo.getFsize()) && StringUtil.isNumeric(workInfo.getFsize())) {
                String size = String.format(context.getString(R.string.str_space_35), SpaceUtils.getExpireStr(Long.parseLong(workInfo.getFsize())));
                holder.tv_file_size.setText(size);
            } else {
                holder.tv_file_size.setText("");
            }

            // Modify time is preferred and create time is the fallback; the blank case is needed
            // so a recycled row does not keep an older time.
            if (!StringUtil.isEmpty(workInfo.getModify_at())) {
                String lastUpdateTime = DateUtil.getTimeStr4(workInfo.getModify_at());
                holder.tv_last_open.setText(lastUpdateTime);
                holder.tv_last_open.setText(lastUpdateTime);

            } else if (!StringUtil.isEmpty(workInfo.getCreate_at())) {
                String lastUpdateTime = DateUtil.getTimeStr4(workInfo.getCreate_at());
                holder.tv_last_open.setText(lastUpdateTime);
                holder.tv_last_open.setText(lastUpdateTime);

            } else {
                holder.tv_last_open.setText("");
            }

            // In selection mode the icon is taken from selectDatas and mapCheckStatus is rewritten
            // to match it, so the map follows the list for every row that has been drawn.
            if (isSelect) {
                if (isPhotoSelected(workInfo)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(workInfo.getWork_id(), true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.check_f_2);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(workInfo.getWork_id(), false);
                }
				holder.detail.setVisibility(View.GONE);
            } else {
                holder.detail.setVisibility(View.VISIBLE);
                holder.ivCheck.setVisibility(View.GONE);
            }
            // New listeners are set on each bind so they capture this row's workInfo. Returning
            // true consumes the long press, so the plain click listener does not also run.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {

                        selectPhoto(workInfo);
                        isSelect = true;
                    }
                    return true;
                }
            });

            // A final copy is needed because the anonymous listener below reads the holder.
            final ViewHolder viewHolder = holder;
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a popup anchored to the detail button, passing the item and the
                    // operations callback; the three flags are passed through as they stand.
                    PopupWindowUtil.getInstance().showWorkPop2(context, viewHolder.detail, workInfo, fileViewNew, true,false,true);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside selection mode the tap opens the detail screen; inside it, the tap
                    // toggles the item only when a listener exists, because selectPhoto calls the
                    // listener directly.
                    if (!isSelect) {

                        WorkDetailNew2Activity.actionStart(context, workInfo);
                    } else {
                        if (longClickListener != null) {
                            selectPhoto(workInfo);
                        }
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

        // Rows whose create_at has the same text before the first space get the same id and share
        // a header; create_at must be non-null here.
        return getItemTitleStr(datas.get(position)).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // Inflated only when there is no view to recycle; title and banner are hidden on every
        // call, so headers show no text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tvTitle.setVisibility(View.GONE);
        View vBanner = convertView.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);

        return convertView;
    }

    public String getItemTitleStr(WorkInfoNew win) {

        // Returns the text before the first space, or the whole string when there is no space.
        return win.getCreate_at().split(" ")[0];
    }

    /**
     * Shows the day and month block only on the first row or when the row's calendar date differs
     * from the previous row's. For example, a second item created on the same day as the one above
     * it hides its block. The month is shown as the number followed by 月.
     */
    private void initDateView(int position, ViewHolder holder) {

        try {
            CalendateBean cbBytime = DateUtil.getCalendateBeanBytime(datas.get
                    (position).getCreate_at());
            if (cbBytime != null) {

                if (position > 0) {
                    CalendateBean cbBytime_pro = DateUtil.getCalendateBeanBytime(datas
                            .get(position - 1).getCreate_at());
                    if (cbBytime_pro != null && cbBytime.getDay() == cbBytime_pro.getDay() && cbBytime.getMonth
                            () == cbBytime_pro.getMonth() && cbBytime.getYear() == cbBytime_pro.getYear()) {
                        holder.layout_date.setVisibility(View.GONE);
                    } else {
                        holder.tvDay.setText(DateUtil.getDayStr(cbBytime.getDay()));
                        holder.tvMonth.setText(cbBytime.getMonth() + "月");
                        holder.layout_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvDay.setText(DateUtil.getDayStr(cbBytime.getDay()));
                    holder.tvMonth.setText(cbBytime.getMonth() + "月");
                    holder.layout_date.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null list means nothing has been selected yet.
     */
    public boolean isPhotoSelected(WorkInfoNew win) {
        if (selectDatas == null) {

            return false;
        }
        if (selectDatas.contains(win)) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it bypass the redraw and
     * mapCheckStatus.
     */
    public List<WorkInfoNew> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<WorkInfoNew>();
        }
        return selectDatas;
    }

    /**
     * Adds the item without creating duplicates; unlike selectPhoto it neither updates
     * mapCheckStatus nor redraws nor calls the listener.
     */
    public void addPhoto(WorkInfoNew win) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<WorkInfoNew>();
        }

        if (!selectDatas.contains(win)) {
            selectDatas.add(win);
        }
    }

    /**
     * Toggles the item between selected and unselected, records the new state by id, reports the
     * id to longClickListener and redraws. Callers must make sure the listener is non-null.
     */
    public void selectPhoto(WorkInfoNew win) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<WorkInfoNew>();
        }
        //判断是否已经选择

        if (isPhotoSelected(win)) {

            selectDatas.remove(win);
            mapCheckStatus.put(win.getWork_id(), false);
        } else {

            selectDatas.add(win);
            mapCheckStatus.put(win.getWork_id(), true);
        }
        longClickListener.longClick(win.getWork_id());
        this.notifyDataSetChanged();

    }

    /**
     * Empties the selection only; the caller must redraw and update any state kept in
     * mapCheckStatus.
     */
    public void clearSelectPhotos() {

        if (selectDatas == null) {
            selectDatas = new ArrayList<WorkInfoNew>();
        }
        selectDatas.clear();
    }

    /**
     * Adds every unselected item, so with 5 items and 2 already selected it adds 3. Redraws only
     * when there are items, and calls the listener with an empty string in either case.
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            for (WorkInfoNew photoInfo : datas) {
                if (!isPhotoSelected(photoInfo)) {
                    selectDatas.add(photoInfo);
                    mapCheckStatus.put(photoInfo.getWork_id(), true);
                }
            }
            this.notifyDataSetChanged();
        }
        if (longClickListener != null) {

            longClickListener.longClick("");
        }
    }


    /**
     * 判断当前是否全选
     */
    public boolean isSelectAll() {
        if (selectDatas == null) {
            return false;
        }

        if (selectDatas.size() > 0 && datas != null && datas.size() > 0 && selectDatas.size() == datas.size()) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * 取消全选
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            for (WorkInfoNew photoInfo : datas) {

                if (isPhotoSelected(photoInfo)) {

                    selectDatas.remove(photoInfo);
                    mapCheckStatus.put(photoInfo.getWork_id(), false);
                }

            }
            this.notifyDataSetChanged();
        }
        if (longClickListener != null) {

            longClickListener.longClick("");
        }
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView tvTitle;
        public TextView tvDay;
        public TextView tvMonth;
        public TextView tv_last_open;
        public TextView tv_file_size;
        public LinearLayout layout_date;
        public ImageView ivCheck;
        public ImageView detail;
        public ImageView video_play;
        public TextView tv_type;
    }

    /**
     * Chooses the row image by matching the extension against resource arrays in a fixed order,
     * and the first match wins. Image and video files load a 102 by 102 thumbnail, and only videos
     * show the play overlay. Other types get a fixed drawable, and anything unmatched gets the
     * generic icon.
     */
    private void showImageView(WorkInfoNew workInfo, ViewHolder viewHolder) {

        try {
            String fileEnding = workInfo.getFile_ext();
            viewHolder.video_play.setVisibility(View.GONE);

            if (OpenFiles.checkEndsWithInStringArray(fileEnding, context.getResources()
                    .getStringArray(R.array.fileEndingImage))) {
                //图片
                String smallImg = SpaceUtils.getQiNiuAppointSizeUrl(workInfo.getThumb(), 1, 102, 102,
                        true);
                ImageLoader.getInstance().displayImage(smallImg, viewHolder.iv, options);
            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context.getResources()
                    .getStringArray(R.array.fileEndingVideo))) {
                //视频
                viewHolder.video_play.setVisibility(View.VISIBLE);
                String smallImg = SpaceUtils.getQiNiuAppointSizeUrl(workInfo.getThumb(), 1, 102, 102,
                        true);
                ImageLoader.getInstance().displayImage(smallImg, viewHolder.iv, options);
            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context
                    .getResources().getStringArray(R.array.fileEndingPackage))

                    || OpenFiles.checkEndsWithInStringArray(fileEnding, context.getResources
                    ().getStringArray(R.array.fileEndingZip))) {

                // 压缩包
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));

            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context
                    .getResources().getStringArray(R.array.fileEndingAudio))) {
                // 音频
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context
                    .getResources().getStringArray(R.array.fileEndingVideo))) {
                // 视频
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context
                    .getResources().getStringArray(R.array.fileEndingWebText))) {
                // 网页文件
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.file_txt_2));

            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context
                    .getResources().getStringArray(R.array.fileEndingText))) {
                // 文本文件
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.file_txt_2));

            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context
                    .getResources().getStringArray(R.array.fileEndingWord))) {
                // word 文件
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.file_word_2));

            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context
                    .getResources().getStringArray(R.array.fileEndingExcel))) {
                // excel 文件
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.file_excel_2));

            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context
                    .getResources().getStringArray(R.array.fileEndingPdf))) {
                // pdf 文件
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.file_pdf_2));

            } else if (OpenFiles.checkEndsWithInStringArray(fileEnding, context
                    .getResources().getStringArray(R.array.fileEndingPPT))) {
                // ppt 文件
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.file_ppt_2));
            } else {
                // 其他文件
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
