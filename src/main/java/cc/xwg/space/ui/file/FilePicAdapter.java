/*
 * Backs a grid of chosen files where each cell shows an image thumbnail or a type icon, the file
 * name, its size in decimal megabytes, and a delete button that reports its position through
 * FileListener. The constructors and resetGv copy the caller's list and can append a sentinel
 * entry whose path is "default", which getView draws as the add button. While isMaxSize is true,
 * cells at or past PhotoSelector.MAX_SELECTED stay blank. showImageView picks the picture from the
 * file extension, and image files load through Universal Image Loader.
 */
package cc.xwg.space.ui.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FilePicAdapter extends BaseAdapter {
    /**
     * columnWidth sets both the width and the height of each cell's image, so cells are square.
     */
    int columnNum, columnWidth;

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes when entries before it are removed.
        return position;
    }

    /**
     * Holds the displayed entries, including the trailing "default" add entry when one was
     * appended; resetGv replaces it as a whole.
     */
    public ArrayList<MediaData> paths;
    /**
     * When true, rows from PhotoSelector.MAX_SELECTED onward are drawn blank; only the
     * seven-argument constructor can set it to false.
     */
    boolean isMaxSize = true;
    private Context context;
    ImageLoader NTOImageLoader;
    DisplayImageOptions NTOOptions;
    /**
     * Receives delete taps; if null, taps do nothing.
     */
    FileListener fileListener;
    /**
     * 默认add按钮的默认图
     */
    DisplayImageOptions defaultOptions = ImageUtils.getImageRes(R.drawable.image_add_2);

    /**
     * Builds NTOOptions with memory and disk caching, EXIF-aware orientation, in-sample scaling,
     * RGB_565 bitmaps (2 bytes per pixel instead of 4) and a 100 ms fade-in.
     */
    private void initImageLoader(Context context) {
        NTOImageLoader = ImageLoader.getInstance();
        NTOOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /**
     * 重置数组，效果同重新new一个实例对象
     *
     * @param paths
     */
    public void resetGv(ArrayList<MediaData> paths) {
        // The one-argument form always asks for the add entry, which is appended only while under
        // the limit.
        resetGv(paths, true);
    }

    /**
     * With isAdd false no add entry is appended, so the grid shows only the given files.
     */
    public void resetGv(ArrayList<MediaData> paths, boolean isAdd) {
        // The new list is built first, then the old list is cleared. Anyone still holding the list
        // from getList() will see it emptied.
        ArrayList<MediaData> finals = getFinalArr(paths, isAdd);
        if (this.paths != null && this.paths.size() > 0) {
            this.paths.clear();//清空path
        }
        // Building first and then clearing means callers may pass in the list from getList(). The
        // copy is taken before the clear empties the input.
        this.paths = finals;
        // Makes the attached grid rebind against the new list.
        notifyDataSetChanged();
    }

    /**
     * 得到最终的list，当isAdd是为true时，会在选择的list后加上Add按钮
     */
    private ArrayList<MediaData> getFinalArr(ArrayList<MediaData> paths, boolean isAdd) {
        // Copies element references, so later changes to the caller's list do not reach the
        // adapter; the MediaData objects themselves are shared.
        ArrayList<MediaData> finals = new ArrayList<>();
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                finals.add(paths.get(i));
            }
        }
        //数量不足100且isAdd为true时，最后加一个添加按钮
        if ((paths == null || paths.size() < 100) && isAdd) {
            MediaData lastOne = new MediaData();
            // getView recognises the add entry only by this exact path string.
            lastOne.setOriginalDataPath("default");
            finals.add(lastOne);
        }
        return finals;
    }

    public ArrayList<MediaData> getList() {
        return paths;
    }

    public FilePicAdapter(Context context, ArrayList<MediaData> list, int columnNum, int columnWidth, FileListener fileListener) {
        this(context, list, columnNum, columnWidth, true, fileListener);
    }

    public FilePicAdapter(Context context, ArrayList<MediaData> paths, int columnNum, int columnWidth, boolean isAdd, FileListener fileListener) {
        if (this.paths != null && this.paths.size() > 0) {
            this.paths.clear();//清空path
        }
        // The caller's list is copied, not kept, so later edits to it do not show until resetGv is
        // called.
        this.paths = getFinalArr(paths, isAdd);

        this.context = context;
        this.columnNum = columnNum;
        this.columnWidth = columnWidth;
        this.fileListener = fileListener;

        // Sets NTOImageLoader, which getView uses to draw the add button; without this call that
        // field would be null there.
        initImageLoader(context);
    }

    /**
     * Same as the six-argument constructor but also sets isMaxSize; pass false to show every entry
     * past PhotoSelector.MAX_SELECTED.
     */
    public FilePicAdapter(Context context, ArrayList<MediaData> paths, int columnNum, int columnWidth, boolean isAdd, boolean isMaxSize, FileListener fileListener) {
        if (this.paths != null && this.paths.size() > 0) {
            this.paths.clear();//清空path
        }
        this.paths = getFinalArr(paths, isAdd);

        this.context = context;
        this.columnNum = columnNum;
        this.columnWidth = columnWidth;
        this.isMaxSize = isMaxSize;
        this.fileListener = fileListener;

        initImageLoader(context);
    }

    @Override
    public int getCount() {
        // Counts the add entry too, e.g. 3 files plus the add button give 4.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;

        MediaData path = paths.get(position);

        // Views are inflated once and then reused, with the holder caching lookups. Every
        // visibility and text below is set again on each bind because a recycled cell keeps the
        // previous entry's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
            holder.rlFileDesc = (RelativeLayout) convertView.findViewById(R.id.rl_file_desc);
            holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);

            // Sizing runs only for new views; recycled ones keep the columnWidth they were
            // inflated with.
            ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
            layoutParams.width = columnWidth;
            layoutParams.height = columnWidth;
            holder.iv.setLayoutParams(layoutParams);//设置空间的高度
            holder.iv.setMaxWidth(columnWidth);
            holder.iv.setMaxHeight(columnWidth);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.iv.setTag(path);
        // Past the cap while isMaxSize is true, the cell stays in the grid but is empty, since
        // INVISIBLE keeps its space.
        if (position < PhotoSelector.MAX_SELECTED || !isMaxSize) {
            //正常情况下绘制图片即可
            holder.iv.setVisibility(View.VISIBLE);
            //判断是否显示为添加按钮
            if (path.getOriginalDataPath().equals("default")) {
                NTOImageLoader.displayImage("drawable://" + R.drawable.image_add_2, holder.iv, defaultOptions);
                holder.ivDel.setVisibility(View.GONE);
                holder.rlFileDesc.setVisibility(View.GONE);//隐藏文件信息
            } else {
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.rlFileDesc.setVisibility(View.VISIBLE);//显示文件信息
                //文件详细信息
                File file = new File(path.getOriginalDataPath());
                if (file.exists()) {
                    //获取文件名称
                    holder.tvFileName.setText(file.getName());
                    holder.tvFileName.setSelected(false);
                    holder.tvFileName.setMarqueeRepeatLimit(1);
                    //获取文件大小
                    double fileSize = file.length();
                    DecimalFormat df = new DecimalFormat("0.00");
                    String newFSize = df.format(fileSize / 1000000) + "M";// 转换为M
                    holder.tvFileSize.setText(newFSize);
                } else {
                    holder.tvFileName.setText("");
                    holder.tvFileSize.setText("");
                }

                // 显示图片
                showImageView(new File(path.getOriginalDataPath()).getAbsolutePath(), holder);
            }
        } else {
            //超出最大数量时隐藏
            holder.iv.setVisibility(View.INVISIBLE);
            holder.ivDel.setVisibility(View.GONE);
            holder.rlFileDesc.setVisibility(View.GONE);//隐藏文件信息
        }

        // A new listener is set on every bind so the captured position matches the row now shown;
        // the add cell's button is GONE, so only file rows can report a delete.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fileListener != null) {
                    fileListener.deleteFile(position);
                }
            }
        });

        return convertView;
    }

    /**
     * 展示图片
     */
    private void showImageView(String filePathFinal, Holder holder) {
        LogUtils.error("path:" + filePathFinal);
        /*
         * 判断不同文件，写上相应的图标。
		 */
        String fileEnds = filePathFinal.substring(filePathFinal.lastIndexOf(".") + 1,
                filePathFinal.length());
        // Checks run in order and the first matching resource array wins; the arrays are read from
        // resources on each call.
        if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingImage))) { // 图片文件
            // Only image files get real thumbnails, loaded asynchronously by the shared
            // ImageLoader; the other types get a fixed drawable at once.
            ImageLoader.getInstance().displayImage(
                    "file://" + filePathFinal, holder.iv, ImageUtils.getImageOption());
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingPackage))) { // 包文件
            holder.iv.setImageResource(R.drawable.file_zip_2);
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingZip))) { // 压缩文件
            holder.iv.setImageResource(R.drawable.file_zip_2);
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingAudio))) { // 音频文件
            holder.iv.setImageResource(R.drawable.file_mp3_2);
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingVideo))) {
            holder.iv.setImageResource(R.drawable.file_video);
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingWebText))) {
            holder.iv.setImageResource(R.drawable.file_txt_2);
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingText))) {
            holder.iv.setImageResource(R.drawable.file_txt_2);
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingPdf))) {
            holder.iv.setImageResource(R.drawable.file_pdf_2);
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingWord))) { // word文件
            holder.iv.setImageResource(R.drawable.file_word_2);
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingExcel))) { // excel文件
            holder.iv.setImageResource(R.drawable.file_excel_2);
        } else if (OpenFiles.checkEndsWithInStringArray(fileEnds, context.getResources().getStringArray(R.array.fileEndingPPT))) { // ppt文件
            holder.iv.setImageResource(R.drawable.file_ppt_2);
        } else {
            // Unmatched paths under the media store's image collection are still sent to the image
            // loader; everything else, media store videos included, gets the generic icon.
            if (filePathFinal.startsWith("content://media/external/images/media/")) { //媒体库图片地址处理
                ImageLoader.getInstance().displayImage(
                        "file://" + filePathFinal, holder.iv, ImageUtils.getImageOption());
            } else if (filePathFinal.startsWith("content://media/external/video/media/")) { //媒体库视频地址处理
                holder.iv.setImageResource(R.drawable.file_other_2);
            } else {
                holder.iv.setImageResource(R.drawable.file_other_2);
            }
        }
    }

    /**
     * Implemented by the host to handle delete taps; position is the adapter position, which
     * indexes getList().
     */
    public interface FileListener {
        void deleteFile(int position);
    }

    /**
     * Stored as the cell's tag so that recycled views skip findViewById.
     */
    public static class Holder {
        public ImageView iv;
        public ImageView ivDel;
        public RelativeLayout rlFileDesc;
        public TextView tvFileName;
        public TextView tvFileSize;
        public TextView tvName;
    }
}
