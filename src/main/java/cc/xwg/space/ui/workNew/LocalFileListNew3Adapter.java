/*
 * Backs the document list: each row shows an icon or thumbnail, title, size and check box, and a
 * tap opens the file. Selection is kept in two places updated together: selectDatas holds checked
 * MediaData objects and mapCheckStatus maps each path to a checked flag. The check box allows at
 * most one item and reports changes through OnPhotoItemSelectListener. Icons follow the file
 * extension; images load through ImageLoader, and videos get a thumbnail from an AsyncTask that
 * reports back through onLoadMicrovideoThumbnailsFinished.
 */
package cc.xwg.space.ui.workNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.LoadMicrovideoThumbnailsListener;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFileListNew3Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, LoadMicrovideoThumbnailsListener {
    /**
     * Held by reference, not copied; it must be non-null before the list view asks getCount, which
     * the one-argument constructor does not ensure.
     */
    private List<MediaData> datas;
    private Context context;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);
    /**
     * Filled by getView while isSelect is true and by the click and selectPhoto handlers; the
     * check-box handler reads it to choose check or uncheck.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    /**
     * When false, getView hides every check icon; a long click with a listener set turns it back
     * on.
     */
    public boolean isSelect = true;
    private ItemLongClickListener longClickListener;
    private int photoNum;
    /**
     * Checked items, created by whichever method first needs it; contains and remove compare with
     * MediaData.equals.
     */
    private List<MediaData> selectDatas;
    private OnPhotoItemSelectListener onPhotoItemSelectListener;
    int n3 = 200;
    int gv_maxWidth = 0;
    int gv_width;

    /**
     * Called from the check-box handler, with false for cancelSelected and true for selected.
     */
    public interface OnPhotoItemSelectListener {
        public void selected(boolean isSelect, MediaData data);

        public void cancelSelected(boolean isSelect, MediaData data);
    }

    /**
     * Leaves datas and both listeners null, so setDataList must run before the adapter is shown.
     */
    public LocalFileListNew3Adapter(Context context) {
        this.context = context;
    }

    public LocalFileListNew3Adapter(Context context, List<MediaData> datas, ItemLongClickListener longClickListener, LocalFileListNew3Adapter.OnPhotoItemSelectListener onPhotoItemSelectListener) {
        this.datas = datas;
        this.context = context;
        this.longClickListener = longClickListener;
        this.onPhotoItemSelectListener = onPhotoItemSelectListener;
    }


    /**
     * Both setters only swap the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setDatas(List<MediaData> datas) {
        this.datas = datas;
    }

    public void setDataList(List<MediaData> datas) {
        this.datas = datas;
    }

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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and caches its child views in the tag; a recycled row
        // reads them back, so each field set below must be set on every pass or values from
        // another file remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_file_local_2, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tv_last_open = convertView
                    .findViewById(R.id.tv_last_open);
            holder.tv_file_size = convertView
                    .findViewById(R.id.tv_file_size);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView
                    .findViewById(R.id.layout_date);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.video_play = (ImageView) convertView
                    .findViewById(R.id.video_play);
            holder.layout_check = (RelativeLayout) convertView
                    .findViewById(R.id.layout_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // One try block covers all binding; an exception prints its trace and the row is
            // returned partly bound.
            final MediaData photo = datas.get(position);
            showImageView(photo, holder);
            if (!StringUtil.isEmpty(photo.getTitle())) {
                holder.tvTitle.setText(photo.getTitle());
            } else {
                holder.tvTitle.setText("");
            }
            // The size is turned into text to test it; a numeric size is parsed back to long,
            // passed through SpaceUtils.getExpireStr and put into the str_space_35 pattern,
            // otherwise the field is blanked.
            if (!StringUtil.isEmpty(photo.getSize() + "") && StringUtil.isNumeric(photo.getSize() + "")) {
                holder.tv_file_size.setText(String.format(context.getString(R.string.str_space_35), SpaceUtils
                        .getExpireStr(Long.parseLong(photo.getSize() + ""))));
            } else {
                holder.tv_file_size.setText("");
            }

            // Rebinding copies each shown row's state from selectDatas into mapCheckStatus, so the
            // map holds only paths of rows that have been displayed.
            if (isSelect) {
                if (isPhotoSelected(photo)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_5);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getOriginalDataPath(), true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.icon_ck_1);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getOriginalDataPath(), false);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }

            // Toggles the item through selectPhoto only when a long-click listener was given, and
            // always consumes the event by returning true.
            convertView
                    .setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View arg0) {

                            if (longClickListener != null) {
                                selectPhoto(photo);
                                isSelect = true;
                            }


                            return true;
                        }
                    });
            // Final copy of the holder so the anonymous handler below can update this row's icon.
            final ViewHolder viewHolder = holder;
            holder.layout_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectDatas is still null if nothing has been checked yet.
                    if (selectDatas == null) {
                        selectDatas = new ArrayList<>();
                    }
                    // A path missing from mapCheckStatus counts as unchecked; getView stores it
                    // only while isSelect is true.
                    if (Boolean.TRUE.equals(mapCheckStatus.get(photo.getOriginalDataPath()))) {
                        selectDatas.remove(photo);
                        mapCheckStatus.put(photo.getOriginalDataPath(), false);
                        viewHolder.ivCheck.setImageResource(R.drawable.icon_ck_1);
                        if (onPhotoItemSelectListener != null) {
                            onPhotoItemSelectListener.cancelSelected(false, photo);
                        }
                    } else {
                        // only a single document may be selected
                        if (selectDatas != null && selectDatas.size() >= 1) {
                            // E.g. with one file checked, tapping a second file's box shows this
                            // dialog and changes nothing; the first must be unchecked before
                            // another can be chosen.
                            new CommonDialog.Builder(context).setContent("您最多选择一个文档").setIsCouple(false).create().show();
                        } else {
                            // Map, list and icon change together, so a later rebind through
                            // isPhotoSelected shows the same state.
                            mapCheckStatus.put(photo.getOriginalDataPath(), true);
                            selectDatas.add(photo);
                            viewHolder.ivCheck.setImageResource(R.drawable.ck_t_5);
                            if (onPhotoItemSelectListener != null) {
                                onPhotoItemSelectListener.selected(true, photo);
                            }

                        }
                    }
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A plain tap opens the file by its path, and only when it still exists on
                    // disk.
                    if (photo != null) {
                        File file = new File(photo.getOriginalDataPath());
                        if (file.exists()) {
                            OpenFiles.openFile(context, file.getPath(), file.getPath());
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
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header rows reuse the photo-list header layout with its title and banner hidden, so they
        // show nothing.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }

        ((TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle)).setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // All items share header id 0, so every row falls under one header group.
        return 0;
    }

    /**
     * 判断相片是否被选中
     */
    public boolean isPhotoSelected(MediaData mediaData) {
        // False before anything has been selected; otherwise the answer rests on MediaData.equals
        // through contains.
        if (selectDatas == null) {
            return false;
        }

        return selectDatas.contains(mediaData);
    }

    /**
     * 获得选中的照片
     */
    public List<MediaData> getSelectPhotos() {
        // Returns the live list, not a copy, so a caller that changes it changes the adapter's
        // selection.
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }

        return selectDatas;
    }

    /**
     * 添加选中的照片
     */
    public void addPhoto(MediaData mediaData) {
        // Adds without duplicates but leaves mapCheckStatus alone and does not redraw; the icon
        // updates on the next rebind through isPhotoSelected.
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }

        if (!selectDatas.contains(mediaData)) {
            selectDatas.add(mediaData);
        }
    }

    /**
     * 选择照片
     */
    public void selectPhoto(MediaData mediaData) {
        // Toggles the item in both selectDatas and mapCheckStatus, reports its path to
        // longClickListener and redraws. It has no one-item limit and skips
        // OnPhotoItemSelectListener, and longClickListener must be non-null, which the long-click
        // handler checks first.
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }

        if (isPhotoSelected(mediaData)) {
            selectDatas.remove(mediaData);
            mapCheckStatus.put(mediaData.getOriginalDataPath(), false);
        } else {
            selectDatas.add(mediaData);
            mapCheckStatus.put(mediaData.getOriginalDataPath(), true);
        }

        longClickListener.longClick(mediaData.getOriginalDataPath());

        notifyDataSetChanged();
    }

    /**
     * 清除选择的照片
     */
    public void clearSelectPhotos() {
        // Empties the list only: mapCheckStatus keeps its flags until each row is rebound, and
        // nothing is redrawn.
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        selectDatas.clear();
    }

    public void selectAllPhotos() {
    }

    public void cancelSelectAllPhotos() {
    }

    /**
     * 判断是否全选中
     */
    public boolean isSelectAll() {
        // True only for a non-empty selection whose size equals the data size, e.g. 3 of 3; counts
        // are compared, not the items themselves.
        if (selectDatas == null || selectDatas.size() <= 0) {
            return false;
        }

        if (datas == null || datas.size() <= 0 || selectDatas.size() != datas.size()) {
            return false;
        }

        return true;
    }

    private void showImageView(MediaData data, ViewHolder holder) {
        try {
            // The extension is getExt, or when that is empty the text after the title's last dot,
            // e.g. "report.pdf" gives "pdf"; the first matching resource array in the chain below
            // picks the icon, and no match gives the generic one.
            String endWith = data.getExt();
            if (StringUtil.isEmpty(endWith) && data.getTitle().contains(".")) {
                endWith = data.getTitle().substring(data.getTitle().lastIndexOf(".") + 1);
            }
            // Hidden first and shown only for video, so a recycled row does not keep the play
            // badge.
            holder.video_play.setVisibility(View.GONE);
            // The path in the image view's tag lets the async thumbnail result check that the row
            // still shows this file.
            holder.iv.setTag(data.getOriginalDataPath());

            if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingImage))) {
                ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.iv,
                        options);
            } else if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.video_play.setVisibility(View.VISIBLE);
                // The thumbnail is made off the main thread and comes back to this adapter through
                // onLoadMicrovideoThumbnailsFinished.
                new LoadMicrovideoThumbnailsTask(this).execute(holder, data);

            } else if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingPackage))
                    || OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingZip))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingAudio))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingWebText))
                    || OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingText))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingWord))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingExcel))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingPdf))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endWith,
                    context.getResources().getStringArray(R.array.fileEndingPPT))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> result) {
        // A null result, from an empty path or an unusable thumbnail, is ignored.
        if (result != null && result.size() > 0) {
            // The index order is set by doInBackground: 0 holder, 1 bitmap (may be null), 2
            // MediaData.
            ViewHolder holder = (ViewHolder) result.get(0);
            Bitmap bitmap = (Bitmap) result.get(1);
            MediaData data = (MediaData) result.get(2);

            if (holder.iv != null) {
                String microVideoPath;
                microVideoPath = Constants.MICROVIDEO_PATH + System.currentTimeMillis();
                microVideoPath = data.getOriginalDataPath();

                if (bitmap != null && !StringUtil.isEmpty(data.getOriginalDataPath()) && new File(data.getOriginalDataPath()).exists()) {
                    microVideoPath = data.getOriginalDataPath();
                }

                LogUtils.error("microVideoPath：" + microVideoPath + ";tag:" + holder.iv.getTag().toString());
                // only apply the thumbnail if the view still shows the same file
                if (!StringUtil.isEmpty(microVideoPath) && microVideoPath.equals(holder.iv.getTag().toString())) {
                    holder.iv.setImageBitmap(bitmap);
                }
            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
            }
        }
    }

    /**
     * Takes (holder, MediaData) as arguments; the holder is only carried into the result and is
     * not touched in the background.
     */
    private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(
                LoadMicrovideoThumbnailsListener lis) {
            listener = lis;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... arg0) {
            ViewHolder holder = (ViewHolder) arg0[0];
            MediaData microvideo = (MediaData) arg0[1];

            // If the file is gone, filePath stays empty and is still passed on; a result is built
            // only when showVideoThumbnail returns exactly two objects.
            if (!StringUtil.isEmpty(microvideo.getOriginalDataPath())) {
                String filePath = "";
                File file = new File(microvideo.getOriginalDataPath());
                if (file.exists()) {
                    filePath = microvideo.getOriginalDataPath();
                }

                Object[] objects = SpaceUtils.showVideoThumbnail(false, filePath);
                if (objects != null && objects.length == 2) {
                    Bitmap bitmap = (Bitmap) objects[0];
                    int duration = -1;
                    if (objects[1] != null) {
                        duration = ((Integer) objects[1]).intValue();
                    }
                    // A missing bitmap marks the MediaData as an invalid video, changing the
                    // shared item object from the background thread.
                    if (bitmap == null) {
                        microvideo.setInvalidMicrovideo(true);
                    } else {
                        microvideo.setInvalidMicrovideo(false);
                    }
                    ArrayList<Object> param = new ArrayList<Object>();
                    param.add(holder);
                    param.add(bitmap);
                    param.add(microvideo);
                    return param;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            // Runs on the main thread, so the listener may update views.
            listener.onLoadMicrovideoThumbnailsFinished(result);
            super.onPostExecute(result);
        }
    }

    private void initDateView(int position, ViewHolder holder) {
    }

    /**
     * Caches a row's child views in its tag; tv_last_open, tvDay, tvMonth and layout_date are
     * looked up but getView sets none of them.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView tvTitle, tv_last_open, tv_file_size;
        public TextView tvMonth;
        public TextView tvDay;
        public LinearLayout layout_date;
        public ImageView ivCheck;
        public ImageView delete;
        public ImageView video_play;
        public RelativeLayout layout_check;
    }
}
