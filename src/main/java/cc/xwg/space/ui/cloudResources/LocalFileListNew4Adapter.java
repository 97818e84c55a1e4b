/*
 * Shows local files in a RecyclerView, one row per MediaData with an icon, title and size. The
 * icon depends on the file extension: images load through ImageLoader, local videos get a
 * thumbnail from a background task that reports back through onLoadMicrovideoThumbnailsFinished,
 * and other types get a fixed drawable. Tapping a row opens the file if it exists on disk, and the
 * row's hidden delete button forwards to IFileViewNew. The class also fills the sticky-header
 * adapter contract with one hidden header, and keeps a selection list shared by addPhoto,
 * clearSelectPhotos, getSelectPhotos and isSelectAll.
 */
package cc.xwg.space.ui.cloudResources;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.LoadMicrovideoThumbnailsListener;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.util.ImageUtils;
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

/**
 *<p>描述:本地文件列表</p>
 */
public class LocalFileListNew4Adapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        StickyGridHeadersSimpleAdapter, LoadMicrovideoThumbnailsListener {
    // 展示图片配置
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(
            R.drawable.album_loading_2, 8);
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>(); // 选中状态
    /**
     * Held by reference; the adapter reads it at bind time and never copies it.
     */
    private ArrayList<MediaData> datas; // 文件集合
    private Context context; // 上下文
    /**
     * Created lazily by the selection methods; null means nothing has been selected yet.
     */
    private ArrayList<MediaData> selectDatas; // 选中的文件
    private ItemLongClickListener longClickListener;
    /**
     * Public flag that is set on a long press and can also be written through setSelect.
     */
    public boolean isSelect = false;

    private IFileViewNew iFileViewNew;
    int thumbnailSize = 200;
    private int photoNum;
    int gv_maxWidth = 0;
    int gv_width;
    /**
     * Leaves datas null; getItemCount then returns 0, but a list must be set before calling
     * methods that read datas directly, such as getCount.
     */
    public LocalFileListNew4Adapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored as given, so later changes the caller makes show up after the
     * RecyclerView rebinds.
     */
    public LocalFileListNew4Adapter(Context context, ArrayList<MediaData> data, int photoNum, ItemLongClickListener longClickListener, IFileViewNew iFileViewNew) {

        this.datas = data;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.iFileViewNew = iFileViewNew;
    }

    /**
     * Both setters only swap the reference and do not notify, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setDatas(ArrayList<MediaData> datas) {
        this.datas = datas;
    }

    public void setDataList(ArrayList<MediaData> dataList) {
        this.datas = dataList;
    }


    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    /**
     * The methods down to getView come from the sticky-header adapter's list-style contract; the
     * RecyclerView itself binds through getItemCount and onBindViewHolder.
     */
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
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params on the row's root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_file_local, null);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is only printed, which leaves the row partly bound instead
        // of crashing the list.
        try {
            final ViewHolder mHolder = (ViewHolder) holder;
            // Captured as final so the listeners set below act on this row's item; a rebind
            // replaces them with listeners for the new item.
            final MediaData photo = datas.get(position);

            showImageView(photo, mHolder);

            // The title is cleared explicitly because a recycled holder may still show an older
            // row's text.
            if (!StringUtil.isEmpty(photo.getTitle())) {
                mHolder.tvTitle.setText(photo.getTitle());
            } else {
                mHolder.tvTitle.setText("");
            }

            // The size is turned into a string and formatted only if that string is numeric; it is
            // then parsed back to a long, passed through SpaceUtils.getExpireStr and placed into
            // the str_space_35 pattern. For example, size 2048 becomes "2048", passes the check
            // and is parsed to 2048L.
            if (!StringUtil.isEmpty(photo.getSize() + "")
                    && StringUtil.isNumeric(photo.getSize() + "")) {
                String sizeStr = String.format(
                        context.getString(R.string.str_space_35),
                        SpaceUtils.getExpireStr(Long.parseLong(photo.getSize() + "")));
                mHolder.tv_file_size.setText(sizeStr);
            } else {
                mHolder.tv_file_size.setText("");
            }

            // The check mark is hidden on every bind, so selection is not shown on individual
            // rows.
            mHolder.ivCheck.setVisibility(View.GONE);
            // A long press acts only when a listener was supplied, and returning true consumes the
            // event so the tap listener below does not also fire.
            mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        selectPhoto(photo);
                        isSelect = true;
                    }
                    return true;
                }
            });

            // The delete button is hidden but still wired; if it is shown, it passes the row's
            // MediaData to clickLocalDelete when a view is set.
            mHolder.delete.setVisibility(View.GONE);
            mHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iFileViewNew != null && photo != null) {
                        iFileViewNew.clickLocalDelete(photo);
                    }
                }
            });

            // 正常点击响应事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (photo != null) {

                        // The file is opened only if its path exists on disk; taps on rows whose
                        // file is not found do nothing.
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
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        if (null != datas && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        // Reuses the given header view when there is one, and hides both its title and banner, so
        // the single shared header shows nothing.
        View v = view;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(
                    R.layout.item_net_photo_list_head, null);
        }
        TextView tvPhotoListTitmeTitle = (TextView) v.findViewById(R.id.tvPhotoListTitmeTitle);
        tvPhotoListTitmeTitle.setVisibility(View.GONE);
        View vBanner = v.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);
        return v;
    }

    @Override
    public long getHeaderId(int i) {
        // Every item has header id 0, so all items fall under that one header.
        return 0;
    }

    /**
     * @param data
     * @return 说明：判断图片是否被选中
     */
    public boolean isPhotoSelected(MediaData data) {
        // Membership is checked with contains, so it depends on MediaData equality.
        if (selectDatas == null) {
            return false;
        }
        return selectDatas.contains(data);
    }

    /**
     * @return 说明：获取所有选中的图片
     */
    public List<MediaData> getSelectPhotos() {
        // Created lazily so callers always get a non-null list, which they can change directly.
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        return selectDatas;
    }

    /**
     * @param data 说明：图片选中（空实现）
     */
    public void selectPhoto(MediaData data) {
    }

    /**
     * @param data 说明：选中图片
     */
    public void addPhoto(MediaData data) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        // Skips duplicates, so adding the same item twice keeps one entry.
        if (!selectDatas.contains(data)) {
            selectDatas.add(data);
        }
    }

    /**
     * 说明：取消选中的所有图片（空实现）
     */
    public void cancelSelectAllPhotos() {
    }

    /**
     * 清空取消选中的图片
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        selectDatas.clear();
    }

    // 判断是否全选
    public boolean isSelectAll() {
        // Full selection is decided by count alone: 3 selected out of 3 items gives true, while an
        // empty selection or empty data gives false.
        if (selectDatas != null && selectDatas.size() > 0) {
            if (datas != null && datas.size() > 0) {
                if (selectDatas.size() == datas.size()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 说明：全选（空实现）
     */
    public void selectAllPhotos() {
    }

    private void showImageView(MediaData data, ViewHolder holder) {
        try {
            // Uses the extension from getExt, or else the part of the title after the last dot;
            // for example, the title "a.b.mp4" gives "mp4".
            String strFileType = data.getExt();
            if (StringUtil.isEmpty(strFileType) && data.getTitle().contains(".")) {
                strFileType = data.getTitle().substring(data.getTitle().lastIndexOf(".") + 1);
            }
            holder.video_play.setVisibility(View.GONE);
            // Tags the image view with the path so the async thumbnail can check that the row
            // still shows the same file.
            holder.iv.setTag(data.getOriginalDataPath());
            // The branches are tested in order and the first match wins: image, video, package or
            // zip, audio, text, Word, Excel, PDF, PPT, then a generic icon.
            if (OpenFiles.checkEndsWithInStringArray(strFileType, context.getResources().getStringArray(
                    R.array.fileEndingImage))) {// 判断是否是图片
                if (!StringUtil.isEmpty(data.getOriginalDataPath())
                        && !data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.iv, options);
                } else {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.iv, options);
                }
            } else if (OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.video_play.setVisibility(View.VISIBLE);
                // 本地路径，需要生成缩略图。
                if (!StringUtil.isEmpty(data.getOriginalDataPath())
                        && !data.getOriginalDataPath().startsWith("http")) {
                    // Each bind starts a new task, passing the holder and data as the task's first
                    // and second parameters in that order.
                    new LoadMicrovideoThumbnailsTask(this)
                            .execute(holder, data);// 加载视频缩略图
                } else {
                    holder.iv.setImageResource(R.drawable.file_video);
                }
            } else if (OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingPackage))
                    || OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingZip))) {// 压缩包
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingAudio))) {// MP3
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingVideo))) {// video
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingWebText))
                    || OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingText))) {// 网页/文本
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingWord))) {// Word
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingExcel))) {// Excel
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingPdf))) {// pdf
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(strFileType, context
                    .getResources().getStringArray(R.array.fileEndingPPT))) {// ppt
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>描述:加载视频缩略图</p>
     */
    private class LoadMicrovideoThumbnailsTask extends
            AsyncTask<Object, Void, ArrayList<Object>> {

        /**
         * Receives the result on the UI thread; here the listener is the adapter itself.
         */
        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(
                LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected ArrayList<Object> doInBackground(Object... params) {
            // params[0] must be the ViewHolder and params[1] the MediaData, matching the execute
            // call in showImageView.
            ViewHolder holder = (ViewHolder) params[0];
            MediaData micromultImgae = (MediaData) params[1];
            if (!StringUtil.isEmpty(micromultImgae.getOriginalDataPath())) {// 如果原图存在，则使用原图生成缩略图
                String videoPath = "";
                // If the file does not exist, the path stays empty and showVideoThumbnail is
                // called with an empty path.
                File file = new File(micromultImgae.getOriginalDataPath());
                if (file.exists()) {
                    videoPath = micromultImgae.getOriginalDataPath();
                }
                Object[] objects = SpaceUtils.showVideoThumbnail(false,
                        videoPath);
                // The result must be exactly two values, a Bitmap and a duration; anything else
                // returns null, and the UI-thread callback ignores null.
                if (objects == null || objects.length != 2) {
                    return null;
                }
                Bitmap bitmap = (Bitmap) objects[0];
                int duration = -1;
                if (objects[1] != null) {
                    duration = (Integer) objects[1];
                }
                // The invalid flag is written onto the MediaData itself, so it outlives this row.
                if (bitmap == null) {
                    micromultImgae.setInvalidMicrovideo(true);
                } else {
                    micromultImgae.setInvalidMicrovideo(false);
                }
                // The order holder, bitmap, data is the order onLoadMicrovideoThumbnailsFinished
                // reads back by index.
                ArrayList<Object> objectList = new ArrayList<Object>();
                objectList.add(holder);
                objectList.add(bitmap);
                objectList.add(micromultImgae);
                return objectList;
            }
            return null;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            // Runs on the UI thread, which is why the listener may touch the image view.
            listener.onLoadMicrovideoThumbnailsFinished(result);
            super.onPostExecute(result);
        }

    }

    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> objList) {
        // A null or empty list, from an empty path or an unexpected thumbnail result, leaves the
        // row's current image in place.
        if (objList != null && objList.size() > 0) {
            ViewHolder holder = (ViewHolder) objList.get(0);
            Bitmap videoThumbnail = (Bitmap) objList.get(1);
            MediaData micromultImgae = (MediaData) objList.get(2);
            if (holder.iv != null) {
                String newPath = Constants.MICROVIDEO_PATH + System.currentTimeMillis();
                // The bitmap is applied only while this path still equals the tag that
                // showImageView set on the image view; a null bitmap that passes this check clears
                // the image.
                String originalDataPath = micromultImgae.getOriginalDataPath();
                if (videoThumbnail != null && !StringUtil.isEmpty(micromultImgae.getOriginalDataPath())
                        && new File(micromultImgae.getOriginalDataPath()).exists()) {
                    originalDataPath = micromultImgae.getOriginalDataPath();
                }

                // 列表项已复用时不再设置缩略图
                if (!StringUtil.isEmpty(originalDataPath) && originalDataPath.equals(holder.iv.getTag().toString())) {
                    holder.iv.setImageBitmap(videoThumbnail);
                }

            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.album_loading_2));
            }
        }
    }

    private void initDateView(int position, ViewHolder holder) {
    }

    /**
     * These list-adapter methods meet the sticky-header contract; RecyclerView does not consult
     * them for clicks, which come from the listeners set in onBindViewHolder.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Registration is ignored, so list-style observers get no change callbacks; RecyclerView
     * observers are handled by the base adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }


    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so a holder is recycled only for the same
        // position, while onCreateViewHolder inflates the same layout for every type.
        return i;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView iv, ivCheck, delete, video_play;

        public LinearLayout layout_date;

        public TextView tvTitle, tvDay, tvMonth, tv_file_size, tv_last_open;
        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.ivImage);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tv_last_open = (TextView) itemView.findViewById(R.id.tv_last_open);
            tv_file_size = (TextView) itemView.findViewById(R.id.tv_file_size);
            tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            tvMonth = (TextView) itemView.findViewById(R.id.tvMonth);
            layout_date = (LinearLayout) itemView
                    .findViewById(R.id.layout_date);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);
        }
    }
}
