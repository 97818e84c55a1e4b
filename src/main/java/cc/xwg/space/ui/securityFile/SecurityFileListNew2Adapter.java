/*
 * Adapter for a sticky-header grid of FileBean entries that shows each file's type icon, name,
 * size and creation time, and manages a multi-selection over them. getView binds each row and
 * attaches listeners that either open the file through fileViewNew or, once selection mode is on,
 * toggle the file in the selection. Selection lives in two places: selectDatas holds the chosen
 * beans, and mapCheckStatus records a checked flag per file id. Headers are grouped by the date
 * part of create_at.
 */
package cc.xwg.space.ui.securityFile;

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
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityFileListNew2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    /**
     * The caller's list is kept as given, so getCount and getItem read it directly and any change
     * to it needs notifyDataSetChanged to reach the grid.
     */
    private ArrayList<FileBean> datas;
    int gv_width;

    /**
     * getView's long press and selection click do nothing while this is null, but selectPhoto
     * calls it without a check, so selectPhoto needs a non-null listener.
     */
    private ItemLongClickListener longClickListener;
    private DisplayImageOptions options;
    private IFileViewNew fileViewNew;

    private int photoNum;

    public SecurityFileListNew2Adapter(Context context, ArrayList<FileBean> datas, int photoNum, ItemLongClickListener longClickListener,IFileViewNew fileViewNew) {
        options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.fileViewNew = fileViewNew;
    }

    /**
     * Maps file id to its checked flag. getView, selectPhoto, selectAllPhotos and
     * cancelSelectAllPhotos write to it, while clearSelectPhotos and addPhoto leave it as it is.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();
    /**
     * Created lazily by whichever method needs it first, and null counts as "nothing selected".
     * Membership uses contains and remove, so it follows FileBean.equals.
     */
    private ArrayList<FileBean> selectDatas;
    /**
     * Selection mode: getView reads it to show check markers and to route clicks to toggling
     * instead of opening.
     */
    public boolean isSelect = false;

    /**
     * Only the flag is set here; rows keep their old check markers until the adapter is notified
     * and rebinds them.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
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
        // The position serves as the id, so ids move with the items when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses its holder from the tag and has every view reset below, because it
        // may still show another file's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_file, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tv_last_open = (TextView) convertView.findViewById(R.id.tv_last_open);
            holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.detail = (ImageView) convertView.findViewById(R.id.detail);
            holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and the row is returned with whatever had been
        // set up to that point.
        try {
            final FileBean filebean = datas.get(position);

            showImageView(filebean, holder);
            // A title "report" with extension "pdf" shows "report.pdf". An empty title shows
            // nothing, even when there is an extension.
            if (!StringUtil.isEmpty(filebean.getTitle())) {
                if (!StringUtil.isEmpty(filebean.getFile_ext())) {
                    holder.tvTitle.setText(filebean.getTitle() + "." + filebean.getFile_ext());
                }else {
                    holder.tvTitle.setText(filebean.getTitle());
                }
            } else {
                holder.tvTitle.setText("");
            }
            // The numeric check guards Long.parseLong: "2048" is formatted through
            // SpaceUtils.getExpireStr into str_space_35, while a value like "2KB" leaves the size
            // blank.
            if (!StringUtil.isEmpty(filebean.getFsize()) && StringUtil.isNumeric(filebean.getFsize()))
                holder.tv_file_size.setText(String.format(context.getString(R.string.str_space_35), SpaceUtils.getExpireStr(Long.parseLong(filebean.getFsize()))));
            else
                holder.tv_file_size.setText("");
            if (!StringUtil.isEmpty(filebean.getCreate_at()))
                holder.tv_last_open.setText(String.format(context.getString(R.string.str_space_79), DateUtil.getTimeStr4(filebean.getCreate_at())));
            else
                holder.tv_last_open.setText("");

            // The check state is worked out again on every bind because rows are recycled. In
            // selection mode this also writes the flag into mapCheckStatus for each row that comes
            // into view.
            if (isSelect) {
                if (isPhotoSelected(filebean)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(filebean.getFile_id(), true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.check_f_2);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(filebean.getFile_id(), false);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }
            // Listeners are attached again on each bind so they capture this position's filebean
            // rather than the one from the recycled row.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {
                        selectPhoto(filebean);
                        // Selection mode is switched on only after the first toggle. Returning
                        // true consumes the long press, so no click follows it.
                        isSelect = true;
                    }
                    return true;
                }
            });
            final ViewHolder viewHolder = holder;
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filebean != null) {
                        // The popup is anchored to this row's detail icon and receives the bean
                        // and fileViewNew.
                        PopupWindowUtil.getInstance().showDocumentPop3Security(context, viewHolder.detail, filebean, fileViewNew, true);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside selection mode a tap hands the bean to fileViewNew. Inside it, a tap
                    // toggles the bean, but only when a listener exists.
                    if (!isSelect) {
                        if (fileViewNew != null) {
                            fileViewNew.clickView(filebean);
                        }
                    } else {
                        if (longClickListener != null) {
                            selectPhoto(filebean);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        FileBean photo = datas.get(position);
        // Items with the same date string share a header id, so the sticky grid groups them; e.g.
        // "2020-05-01 10:00" and "2020-05-01 18:30" both hash "2020-05-01". A null create_at
        // groups under the same id as an empty one.
        return getItemTitleStr(photo).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The head layout is inflated once and reused. The title and banner are hidden on every
        // call, and nothing from position is bound into it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tvTitle.setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Returns the text before the first space. A value with no space comes back whole, and "
     * 10:00" gives "" because the leading space splits off an empty first piece.
     */
    public String getItemTitleStr(FileBean basePhoto) {
        String createAt = basePhoto.getCreate_at();
        String str = createAt == null ? "" : createAt.split(" ")[0];

        return str;
    }

    /**
     * Holds the row's child views, looked up once at inflation and stored as the row's tag.
     */
    class ViewHolder {
        ImageView iv, video_play;
        TextView tvTitle, tv_last_open, tv_file_size;
        TextView tvDay;
        TextView tvMonth;
        LinearLayout layout_date;
        ImageView ivCheck;
        ImageView detail;
    }

    /**
     * Shows the day/month block for the first item, or when this item's calendar day differs from
     * the previous item's. Two items both on 5 May hide the block on the second one.
     */
    private void initDateView(int position, ViewHolder viewHolder) {
        try {
            CalendateBean c = DateUtil.getCalendateBeanBytime(datas.get(position).getCreate_at());
            // The else below belongs to the position check. When c is null nothing is set, so the
            // block keeps whatever state the recycled row had.
            if (c != null)
                if (position > 0) {
                    CalendateBean c1 = DateUtil.getCalendateBeanBytime(datas.get(position - 1).getCreate_at());
                    if (c1 != null && c.getDay() == c1.getDay() && c.getMonth() == c1.getMonth() && c.getYear() == c1.getYear()) {
                        viewHolder.layout_date.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvDay.setText(DateUtil.getDayStr(c.getDay()));
                        // The month number gets "月" appended, so May shows as "5月".
                        viewHolder.tvMonth.setText(c.getMonth() + "月");
                        viewHolder.layout_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tvDay.setText(DateUtil.getDayStr(c.getDay()));
                    viewHolder.tvMonth.setText(c.getMonth() + "月");
                    viewHolder.layout_date.setVisibility(View.VISIBLE);
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断图片是否被选中
     */
    public boolean isPhotoSelected(FileBean photo) {
        // A null list returns false here without creating one, so this check never allocates.
        if (selectDatas == null) {
            return false;
        }
        return selectDatas.contains(photo);
    }

    /**
     * 获取选中的图片
     */
    public List<FileBean> getSelectPhotos() {
        // Returns the field itself, so changes the caller makes to this list change the selection
        // directly.
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }
        return selectDatas;
    }

    /**
     * Adds without duplicates, but does not touch mapCheckStatus, notify the listener or redraw.
     */
    public void addPhoto(FileBean basePhoto) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }
        if (!selectDatas.contains(basePhoto)) {
            selectDatas.add(basePhoto);
        }
    }

    /**
     * 选中或反选此图片
     */
    public void selectPhoto(FileBean basePhoto) {
        // Toggles the bean in both selectDatas and mapCheckStatus, reports its file id to the
        // listener, then redraws so the check markers update. For example, tapping a selected file
        // removes it and stores false for its id.
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }
        if (isPhotoSelected(basePhoto)) {
            selectDatas.remove(basePhoto);
            mapCheckStatus.put(basePhoto.getFile_id(), false);
        } else {
            selectDatas.add(basePhoto);
            mapCheckStatus.put(basePhoto.getFile_id(), true);
        }
        longClickListener.longClick(basePhoto.getFile_id());
        notifyDataSetChanged();
    }

    /**
     * 清空已选照片列表
     */
    public void clearSelectPhotos() {
        // Only the list is emptied. The map and the visible markers stay as they were until
        // something else rebinds the rows.
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }
        selectDatas.clear();
    }

    /**
     * 全选
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }

        // Only beans not already chosen are added, so calling this twice adds nothing extra. With
        // empty data there is no redraw, but the listener is still told.
        if (datas != null && datas.size() > 0) {
            for (FileBean basePhoto : datas) {
                if (!isPhotoSelected(basePhoto)) {
                    selectDatas.add(basePhoto);
                    mapCheckStatus.put(basePhoto.getFile_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            // An empty string is passed instead of a file id, because the change covers every item
            // rather than one.
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only: 3 chosen out of 3 gives true, and an empty selection or empty data
     * gives false. This holds only while selectDatas contains just beans from datas, since
     * addPhoto accepts any bean.
     */
    public boolean isSelectAll() {
        boolean is = false;
        if (selectDatas != null && selectDatas.size() > 0) {
            if (datas != null && datas.size() > 0) {
                if (selectDatas.size() == datas.size()) {
                    is = true;
                }
            }
        }
        return is;
    }

    /**
     * 取消全选
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }
        if (datas != null && datas.size() > 0) {
            // Removes only beans that are in datas. Anything else in selectDatas stays selected.
            for (FileBean basePhoto : datas) {
                if (isPhotoSelected(basePhoto)) {
                    selectDatas.remove(basePhoto);
                    mapCheckStatus.put(basePhoto.getFile_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    int limit = 200;
    int gv_maxWidth = 0;

    /**
     * Picks the icon from the first extension list that matches, so the order of the checks
     * decides which icon wins. Package and zip extensions share one icon, and anything unmatched
     * gets the generic icon.
     */
    private void showImageView(final FileBean bean, final ViewHolder holder) {
        try {
            final String fileType = bean.getFile_ext();
            if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingImage))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_img_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_video_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingPackage))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingZip))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingAudio))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingWebText))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingText))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingWord))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingExcel))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingPdf))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType, context.getResources().getStringArray(R.array.fileEndingPPT))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
