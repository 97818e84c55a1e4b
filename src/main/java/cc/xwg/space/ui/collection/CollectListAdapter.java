/*
 * Binds a list of collection records to rows for a sticky-header grid and tracks a multi-selection
 * of those records. getView fills each row from one CollectionBean, opens a popup from the detail
 * icon and starts the detail screen when the row is tapped. Header ids come from the date part of
 * each record's create time, so records that share that prefix fall under one header, whose title
 * and banner are hidden. Selection lives in two structures that the select methods update
 * together: the selectDatas list and mapCheckStatus, keyed by collect package id. Toggling or
 * select/cancel-all reports to the long-click listener and refreshes the adapter.
 */
package cc.xwg.space.ui.collection;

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
import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.file.OpenFiles;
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

public class CollectListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context context;
    private ArrayList<CollectionBean> datas;
    private int photoNum;
    private ItemLongClickListener longClickListener;
    private ICollectView fileViewNew;
    /**
     * Rounded display options with a loading placeholder and a corner value of 8; only
     * showImageView passes them to ImageLoader when it loads thumbnails.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);
    /**
     * Check state per collect package id. selectPhoto, selectAllPhotos and cancelSelectAllPhotos
     * write true or false here alongside their changes to selectDatas, while addPhoto and
     * clearSelectPhotos leave it unchanged.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();
    public boolean isSelect = false;

    /**
     * 长按选中的状态
     */
    private ArrayList<CollectionBean> selectDatas;

    /**
     * Keeps the given list by reference, so later changes the caller makes to it show up after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    public CollectListAdapter(Context context, ArrayList<CollectionBean> datas, int photoNum,
                              ItemLongClickListener longClickListener, ICollectView fileViewNew) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.fileViewNew = fileViewNew;
    }

    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must refresh.
     * selectDatas is not pruned, so selected records missing from the new list stay selected.
     */
    public void setDatas(ArrayList<CollectionBean> datas) {
        this.datas = datas;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_list_collect, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) view.findViewById(R.id.ivImage);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            viewHolder.tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            viewHolder.tv_submit_total = (TextView) view.findViewById(R.id.tv_submit_total);
            viewHolder.tv_submit_status = (TextView) view.findViewById(R.id.tv_submit_status);
            viewHolder.tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
            viewHolder.tvDay = (TextView) view.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView) view.findViewById(R.id.tvMonth);
            viewHolder.layout_date = (LinearLayout) view.findViewById(R.id.layout_date);
            viewHolder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
            viewHolder.detail = (ImageView) view.findViewById(R.id.detail);
            viewHolder.video_play = (ImageView) view.findViewById(R.id.video_play);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            final CollectionBean collectionbean = datas.get(position);
            if (!StringUtil.isEmpty(collectionbean.getName())) {
                viewHolder.tvTitle.setText(collectionbean.getName());
            } else {
                viewHolder.tvTitle.setText("");
            }
            // The size is parsed only after isNumeric passes, which keeps parseLong from throwing
            // on blank or non-digit text; the converted size then fills the str_str_space_654
            // pattern.
            if (!StringUtil.isEmpty(collectionbean.getFsize()) && StringUtil.isNumeric(collectionbean.getFsize())) {
                String format = String.format(context.getString(R.string.str_str_space_654), SpaceUtils.getExpireStr(Long.parseLong(collectionbean.getFsize())));
                viewHolder.tv_file_size.setText(format);
            } else {
                viewHolder.tv_file_size.setText("");
            }
            // Submit count and status are always written, even when zero or empty; concatenating
            // the count with "" hands the format a String argument.
            String submitTotal = String.format(context.getString(R.string.str_str_space_652), "" + collectionbean.getSubmit_users_count());
            viewHolder.tv_submit_total.setText(submitTotal);
            String submit_status = String.format(context.getString(R.string.str_str_space_653), collectionbean.getStatus());
            viewHolder.tv_submit_status.setText(submit_status);
            // Start and end times are formatted through DateUtil.getTimeStr12 only when present;
            // otherwise the label is cleared so recycled text does not remain.
            if (!StringUtil.isEmpty(collectionbean.getStart_at())) {
                String startTime = String.format(context.getString(R.string.str_str_space_650), DateUtil.getTimeStr12(collectionbean.getStart_at()));
                viewHolder.tv_start_time.setText(startTime);
            } else {
                viewHolder.tv_start_time.setText("");
            }
            if (!StringUtil.isEmpty(collectionbean.getEnd_at())) {
                String endTime = String.format(context.getString(R.string.str_str_space_651), DateUtil.getTimeStr12(collectionbean.getEnd_at()));
                viewHolder.tv_end_time.setText(endTime);
            } else {
                viewHolder.tv_end_time.setText("");
            }

            // viewHolder is assigned in two branches and so is not effectively final; this copy
            // lets the anonymous listener reach the detail icon to use as the popup anchor.
            final ViewHolder finalViewHolder1 = viewHolder;

            // The listener is replaced on every bind, so on a recycled row the icon opens the
            // popup for the record now shown; the popup also receives this adapter's ICollectView
            // and the value 1.
            viewHolder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectionbean != null) {
                        if (StringUtil.isEmpty(collectionbean.getStatus()) || !StringUtil.isEmpty(collectionbean.getStatus())) {
                            PopupWindowUtil.getInstance().showCollectionPop2(context, finalViewHolder1.detail, collectionbean, fileViewNew, 1);
                        }
                    }
                }
            });

            // A tap on the row itself starts the detail screen for this record, using the
            // adapter's stored context.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectionDetailActivity.actionStart(CollectListAdapter.this.context, collectionbean);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Groups rows by the String hash of their create-time date part: two records whose create
     * times share the text before the first space get the same id and sit under one header.
     */
    @Override
    public long getHeaderId(int position) {
        CollectionBean photo = datas.get(position);
        return getItemTitleStr(photo).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }

        ((TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle)).setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Returns the text before the first space of the create time; a value with no space comes back
     * whole, and a null create time throws a NullPointerException.
     */
    public String getItemTitleStr(CollectionBean photo) {
        return photo.getCreate_at().split(" ")[0];
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row; getView stores it as
     * the row's tag.
     */
    class ViewHolder {
        public ImageView iv;
        public LinearLayout layout_date;
        public TextView tvTitle;
        public TextView tv_start_time;
        public TextView tv_end_time;
        public TextView tv_submit_total;
        public TextView tv_submit_status;
        public TextView tv_file_size;
        public TextView tvDay;
        public TextView tvMonth;
        public ImageView detail;
        public ImageView video_play;
        public ImageView ivCheck; // 是否选中

    }


    /**
     * Shows the day and month block for the first row and for any row whose create date differs
     * from the row above, comparing day, month and year of the parsed values. A row on the same
     * date as its predecessor hides the block, and an unparseable create time leaves the views as
     * they were.
     */
    private void initDateView(int position, ViewHolder viewHolder) {
        try {
            CalendateBean mesCalendar = DateUtil.getCalendateBeanBytime(datas.get(position).getCreate_at());
            if (null == mesCalendar) {
                return;
            }
            if (position > 0) {
                CalendateBean histCalendar = DateUtil.getCalendateBeanBytime(datas.get(position - 1).getCreate_at());
                if (histCalendar != null && mesCalendar.getDay() == histCalendar.getDay() && mesCalendar.getMonth() == histCalendar.getMonth() && mesCalendar.getYear() == histCalendar.getYear()) {
                    viewHolder.layout_date.setVisibility(View.GONE);
                } else {
                    viewHolder.tvDay.setText(DateUtil.getDayStr(mesCalendar.getDay()));
                    viewHolder.tvMonth.setText(mesCalendar.getMonth() + "月");
                    viewHolder.layout_date.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.tvDay.setText(DateUtil.getDayStr(mesCalendar.getDay()));
                viewHolder.tvMonth.setText(mesCalendar.getMonth() + "月");
                viewHolder.layout_date.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    int gv_width;
    int n3 = 200;
    int gv_maxWidth = 0;
    public boolean isFromSearch = false;

    /**
     * Membership is tested with List.contains, so it depends on CollectionBean's equals; a null
     * list means nothing has been selected yet.
     */
    public boolean isPhotoSelected(CollectionBean photo) {
        if (selectDatas == null) {
            return false;
        }
        return selectDatas.contains(photo);
    }

    /**
     * Returns the live list rather than a copy, creating it on first use; edits made through it
     * change the selection but not mapCheckStatus.
     */
    public List<CollectionBean> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        return selectDatas;
    }

    /**
     * Adds the record only if absent, and touches neither mapCheckStatus, the listener nor the
     * view.
     */
    public void addPhoto(CollectionBean bigPhoto) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (selectDatas.contains(bigPhoto) == false) {
            selectDatas.add(bigPhoto);
        }
    }

    /**
     * Toggles one record: removes it if selected, otherwise adds it, and mirrors the new state
     * into mapCheckStatus. Unlike the select-all methods it calls longClickListener without a null
     * check, so it needs a listener from the constructor; the listener receives the record's
     * package id before the adapter refreshes.
     */
    public void selectPhoto(CollectionBean bigPhoto) {

        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (isPhotoSelected(bigPhoto)) {
            selectDatas.remove(bigPhoto);
            mapCheckStatus.put(bigPhoto.getCollect_package_id(), false);
        } else {
            selectDatas.add(bigPhoto);
            mapCheckStatus.put(bigPhoto.getCollect_package_id(), true);
        }
        longClickListener.longClick(bigPhoto.getCollect_package_id());
        notifyDataSetChanged();

    }

    /**
     * Empties the selection but leaves mapCheckStatus and the listener untouched and does not
     * refresh, so the caller must call notifyDataSetChanged.
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        selectDatas.clear();

    }

    /**
     * Adds every shown record not yet selected and marks it true. The adapter refreshes only when
     * the list is non-empty, but the listener is told with an empty id either way, as in
     * cancelSelectAllPhotos.
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            for (CollectionBean photo : datas) {
                if (isPhotoSelected(photo) == false) {
                    selectDatas.add(photo);
                    mapCheckStatus.put(photo.getCollect_package_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only: with 3 rows and 3 selected records it returns true, while an empty
     * list or an empty selection returns false.
     */
    public boolean isSelectAll() {
        if (selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0 && selectDatas.size() == datas.size()) {
            return true;
        }
        return false;
    }

    /**
     * Removes only records present in the current list, so selected records absent from datas stay
     * in selectDatas.
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            for (CollectionBean photo : datas) {
                if (isPhotoSelected(photo)) {
                    selectDatas.remove(photo);
                    mapCheckStatus.put(photo.getCollect_package_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }


    /**
     * 显示图片
     *
     * @param fileBeanNew
     * @param viewHolder
     */
    private void showImageView(FileBean fileBeanNew, ViewHolder viewHolder) {
        // Tests the extension against the resource arrays in order and the first match wins.
        // Images and videos load a 102 by 102 thumbnail URL through ImageLoader, with the play
        // overlay shown for videos; other known types get a fixed icon, and anything else gets the
        // generic one. The overlay is hidden first so a recycled row does not keep it.
        try {
            String file_ext = fileBeanNew.getFile_ext();
            viewHolder.video_play.setVisibility(View.GONE);
            if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingImage))) {
                String url = (SpaceUtils.getQiNiuAppointSizeUrl(fileBeanNew.getThumb(), 1, 102, 102, true));
                ImageLoader.getInstance().displayImage(url, viewHolder.iv, options);
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                viewHolder.video_play.setVisibility(View.VISIBLE);
                String url = (SpaceUtils.getQiNiuAppointSizeUrl(fileBeanNew.getThumb(), 1, 102, 102, true));
                ImageLoader.getInstance().displayImage(url, viewHolder.iv, options);
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingPackage))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingZip))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingAudio))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingWebText))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingText))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingWord))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingExcel))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingPdf))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context.getResources().getStringArray(R.array.fileEndingPPT))) {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
