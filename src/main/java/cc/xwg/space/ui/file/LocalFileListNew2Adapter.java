/*
 * Binds a list of local file records to grid rows, showing a thumbnail or type icon, the title and
 * a formatted size in each row. Taps open the file, the delete button hands the record to the file
 * view, and a long press sets a selection flag. getView reuses rows through a ViewHolder kept in
 * the view tag, then showImageView chooses the image by file extension. For local videos it starts
 * a background task that reports back through onLoadMicrovideoThumbnailsFinished, which applies
 * the bitmap only if the row still carries the same path tag.
 */
package cc.xwg.space.ui.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.LoadMicrovideoThumbnailsListener;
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

public class LocalFileListNew2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, LoadMicrovideoThumbnailsListener {

    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must be non-null
     * before the grid asks for rows.
     */
    private ArrayList<MediaData> datas;
    private Context context;
    private ItemLongClickListener longClickListener;
    private IFileViewNew iFileViewNew;
    private int photoNum;
    /**
     * Built once per adapter and reused for every image load so each row does not rebuild its
     * display options.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();
    /**
     * Becomes true on a long press when a long-click listener exists, or when setSelect is called.
     */
    public boolean isSelect = false;


    /**
     * Stays null until getSelectPhotos, addPhoto or clearSelectPhotos creates it; isPhotoSelected
     * treats null as an empty selection.
     */
    private ArrayList<MediaData> selectDatas;

    /**
     * Either listener may be null; the click handlers in getView check for that before calling
     * them.
     */
    public LocalFileListNew2Adapter(Context context, ArrayList<MediaData> datas, int photoNum, ItemLongClickListener longClickListener, IFileViewNew iFileViewNew) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.iFileViewNew = iFileViewNew;
    }

    /**
     * Only swaps the reference and does not notify observers, so the grid shows the new list only
     * after notifyDataSetChanged is called.
     */
    public void setDataList(ArrayList<MediaData> datas) {
        this.datas = datas;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public void selectAllPhotos() {

    }

    public void cancelSelectAllPhotos() {

    }

    public void selectPhoto(MediaData photo) {

    }

    /**
     * Every position returns the same id, so the sticky grid puts all items under one header.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 为每一个Item设计一个ViewType， 可实现ViewHolder的流畅移动
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    int gv_width;
    int thumbSize = 200;
    int gv_maxWidth = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row looks up each child view once and caches it in a ViewHolder stored as the
        // view's tag, so reused rows skip findViewById.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_file_local, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tv_last_open = (TextView) convertView.findViewById(R.id.tv_last_open);
            holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and the row is returned partly bound rather than
        // failing the whole grid.
        try {

            // Declared final so the click and long-click handlers below capture this row's record.
            final MediaData photo = datas.get(position);
            //加载图片
            showImageView(photo, holder);
            //标题
            if (!StringUtil.isEmpty(photo.getTitle())) {
                holder.tvTitle.setText(photo.getTitle());
            } else {
                holder.tvTitle.setText("");
            }
            // Long.parseLong runs only after the text form of the size passes
            // StringUtil.isNumeric; for example, a size of 2048 becomes "2048", passes, and is
            // formatted by SpaceUtils.getExpireStr into the str_space_35 pattern.
            if (!StringUtil.isEmpty("" + photo.getSize()) && StringUtil.isNumeric("" + photo.getSize())) {
                String size = String.format(context.getString(R.string.str_space_35), SpaceUtils.getExpireStr(Long.parseLong("" + photo.getSize())));
                holder.tv_file_size.setText(size);
            } else {
                holder.tv_file_size.setText("");
            }
            // Reset on every bind so a reused row never keeps a check mark from an earlier record.
            holder.ivCheck.setVisibility(View.GONE);

            // Returning true consumes the long press, so the plain click listener does not also
            // open the file; the long-click listener itself is only tested for null here, not
            // called.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    if (longClickListener != null) {
                        selectPhoto(photo);
                        isSelect = true;
                    }
                    return true;
                }
            });
            // The adapter does not remove the record itself; the file view receives it and is
            // responsible for updating the list.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != iFileViewNew && photo != null) {
                        iFileViewNew.clickLocalDelete(photo);
                    }
                }
            });

            // Opens the file only if it still exists at its original path, passing that path as
            // both path arguments.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != photo) {
                        File file = new File(photo.getOriginalDataPath());
                        if (file.exists()) {
                            OpenFiles.openFile(context,file.getPath(), file.getPath());
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void initDateView(int position, ViewHolder holder) {

    }

    /**
     * Reuses a header view when given one and hides both the title and the banner on every call.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        title.setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
        return convertView;
    }


    /**
     * Cached child views of one row; the holder is also passed to the thumbnail task so the result
     * can find its target image view.
     */
    class ViewHolder {
        public ImageView iv;
        public ImageView ivCheck;
        public ImageView video_play;
        public TextView tvTitle;
        public TextView tv_last_open;
        public TextView tv_file_size;
        public LinearLayout layout_date;
        public TextView tvDay;
        public TextView tvMonth;
        public ImageView delete;
    }


    /**
     * Membership uses MediaData.equals through ArrayList.contains.
     */
    public boolean isPhotoSelected(MediaData photo) {
        if (selectDatas == null)
            return false;
        return selectDatas.contains(photo);
    }

    /**
     * Returns the live list rather than a copy, so callers' changes alter the selection directly.
     */
    public List<MediaData> getSelectPhotos() {
        if (selectDatas == null)
            selectDatas = new ArrayList<>();
        return selectDatas;
    }

    /**
     * 将选中的图片加入到选择列表中
     */
    public void addPhoto(MediaData photo) {
        if (selectDatas == null)
            selectDatas = new ArrayList<>();

        // Ignores duplicates, so the list keeps each record once, in the order it was first added.
        if (!selectDatas.contains(photo)) {
            selectDatas.add(photo);
        }

    }

    /**
     * 全部清除
     */
    public void clearSelectPhotos() {
        if (selectDatas == null)
            selectDatas = new ArrayList<>();
        selectDatas.clear();
    }

    /**
     * 是不是全部选中了
     */
    public boolean isSelectAll() {
        // Compares counts only, not membership; for example, 3 selected out of 3 records gives
        // true, while empty lists give false.
        if (selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0 && selectDatas.size() == datas.size()) {
            return true;
        }
        return false;
    }

    /**
     * 显示imageview
     */
    private void showImageView(MediaData photo, ViewHolder holder) {
        try {
            String ext = photo.getExt();

            // Falls back to the text after the last dot of the title, so a title "clip.mp4" yields
            // "mp4"; a null title throws and is caught below.
            if (StringUtil.isEmpty(ext) && photo.getTitle().contains(".")) {
                ext = photo.getTitle().substring(photo.getTitle().lastIndexOf(".") + 1);
            }
            // Hidden first so a reused row that last showed a video does not keep its play
            // overlay.
            holder.video_play.setVisibility(View.GONE);
            // The path is stored as the tag before loading so the async thumbnail callback can
            // check the row still shows this record.
            holder.iv.setTag(photo.getOriginalDataPath());
            // The checks run in order and the first matching extension array wins, so images and
            // then videos are tested before the icon-only types.
            if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingImage))) {
                if (!StringUtil.isEmpty(photo.getOriginalDataPath()) && !(photo.getOriginalDataPath().startsWith("http"))) {
                    ImageLoader.getInstance().displayImage("file://" + photo.getOriginalDataPath(), holder.iv, options);
                } else {
                    ImageLoader.getInstance().displayImage(photo.getOriginalDataPath(), holder.iv, options);
                }

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingVideo))) {

                holder.video_play.setVisibility(View.VISIBLE);

                // Local videos get a generated thumbnail in the background; paths that are empty
                // or start with http show the generic video icon instead.
                if (!StringUtil.isEmpty(photo.getOriginalDataPath()) && !(photo.getOriginalDataPath().startsWith("http"))) {
                    new LoadMicrovideoThumbnailsTask(this).execute(holder, photo);
                } else {
                    holder.iv.setImageResource(R.drawable.file_video);
                }

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPackage))
                    || OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingZip))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingAudio))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingWebText))
                    || OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingText))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingWord))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingExcel))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPdf))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPPT))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the ViewHolder as the first parameter and the MediaData as the second.
     */
    private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {

            ViewHolder holder = (ViewHolder) params[0];
            MediaData data = (MediaData) params[1];

            // If the file is missing, thumbPath stays empty and is still passed to
            // SpaceUtils.showVideoThumbnail; a result is used only when it is a two-element array
            // holding the bitmap and the frame time.
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {

                String thumbPath = "";
                File file = new File(data.getOriginalDataPath());
                if (file.exists()) {
                    thumbPath = data.getOriginalDataPath();
                }
                Object[] objs = SpaceUtils.showVideoThumbnail(false, thumbPath);
                if (null != objs && objs.length == 2) {
                    Bitmap bp = (Bitmap) objs[0];
                    Object frameTime = objs[1];
                    long second = 0;
                    if (null != frameTime) {
                        second = (Integer) frameTime;
                    }

                    // Marks the record invalid when no thumbnail could be made, and clears the
                    // mark when one was made.
                    if (bp == null) {
                        //缩略图生成失败
                        data.setInvalidMicrovideo(true);
                    } else {
                        data.setInvalidMicrovideo(false);
                    }

                    // The order holder, bitmap, record matters: the callback reads them back by
                    // index 0, 1 and 2.
                    ArrayList<Object> bitmapList = new ArrayList<>();
                    bitmapList.add(holder);
                    bitmapList.add(bp);
                    bitmapList.add(data);
                    return bitmapList;
                }
            }
            // Null is returned when the path is empty or the thumbnail result has the wrong shape;
            // the callback ignores null.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> bitmapList) {
            listener.onLoadMicrovideoThumbnailsFinished(bitmapList);
            super.onPostExecute(bitmapList);
        }

    }

    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> bitmapList) {

        if (bitmapList == null || bitmapList.size() <= 0) {
            return;
        }

        ViewHolder holder = (ViewHolder) bitmapList.get(0);
        Bitmap bitmap = (Bitmap) bitmapList.get(1);
        MediaData data = (MediaData) bitmapList.get(2);

        if (null == holder.iv) {
            holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
            return;
        }

        // microVideoPath ends up equal to the record's original path in every branch, which is the
        // same value showImageView stored as the image view's tag.
        String microVideoPath = Constants.MICROVIDEO_PATH;
        long time = System.currentTimeMillis();
        microVideoPath = data.getOriginalDataPath();
        if (null != bitmap && !StringUtil.isEmpty(data.getOriginalDataPath()) && new File(data.getOriginalDataPath()).exists()) {
            microVideoPath = data.getOriginalDataPath();
        }

        LogUtils.error("microVideoPath：" + microVideoPath + ";tag:" + holder.iv.getTag().toString());
        // Applies the bitmap only when the tag still matches; if the row was reused for another
        // file while the task ran, the tag differs and the newer image is kept. A null bitmap
        // clears the image.
        if (!StringUtil.isEmpty(microVideoPath) && microVideoPath.equals(holder.iv.getTag().toString())) {
            holder.iv.setImageBitmap(bitmap);
        }
    }

}
