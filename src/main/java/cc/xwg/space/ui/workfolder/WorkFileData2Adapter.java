/*
 * A ListView adapter for WorkFileInfo rows. getView reuses rows through a ViewHolder stored in the
 * view tag, and fills in the display name and formatted size. showImageView then picks the icon
 * from the file extension. Image files get a thumbnail URL built by
 * SpaceUtils.getQiNiuAppointSizeUrl and loaded through ImageLoader; other known types get fixed
 * drawables. The list is held by reference from the constructor, so changes to it appear only
 * after the caller notifies the adapter.
 */
package cc.xwg.space.ui.workfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 作品夹文件列表适配器
 */
public class WorkFileData2Adapter extends BaseAdapter {

    private List<WorkFileInfo> list;
    private Context context;
    /**
     * These options are shared by every thumbnail load and use album_loading_2, passed to
     * ImageUtils.getImageOptionRound.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(
            R.drawable.album_loading_2, 8);


    public WorkFileData2Adapter(Context context2, List<WorkFileInfo> list2) {
        this.list = list2;
        context = context2;
    }

    @Override
    public int getCount() {
        return (list != null && list.size() > 0 ? list.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list returns null; otherwise list.get throws if position is out of
        // range.
        return (list != null && list.size() > 0 ? list.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views cached only when ListView has no recycled view to
        // hand over; otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_work_detal_list_file, null);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvfsize = (TextView) convertView.findViewById(R.id.tvfsize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            if (list != null && list.size() > 0) {
                final WorkFileInfo info = list.get(position);
                if (info != null) {
                    // This sets an icon from the extension first; showImageView, called at the end
                    // of the same pass, then replaces it.
                    SpaceUtils.showFileImageView(context, info.getExt(), holder.ivImage);
                    // A title that already contains a dot is shown as it is; otherwise the
                    // extension is appended, so title "report" with ext "pdf" shows "report.pdf".
                    if (!StringUtil.isEmpty(info.getTitle()) && info.getTitle().contains(".")) {
                        holder.tvTitle.setText(info.getTitle());
                    } else {
                        holder.tvTitle.setText(info.getTitle() + "." + info.getExt());
                    }

                    // The size is parsed only when the string is numeric. The long value is
                    // formatted by SpaceUtils.getExpireStr and inserted into the str_space_35
                    // pattern; otherwise the size text is cleared so a recycled row shows no stale
                    // value.
                    if (!StringUtil.isEmpty(info.getFsize()) && StringUtil.isNumeric(info.getFsize())) {
                        String sizes = String.format(
                                context.getString(R.string.str_space_35),
                                SpaceUtils.getExpireStr(Long.parseLong(info
                                        .getFsize())));
                        holder.tvfsize.setText(sizes);
                    } else {
                        holder.tvfsize.setText("");
                    }
                    showImageView(info, holder);
                }
            }
        } catch (Exception e) {
            // Any exception while binding is caught and printed, so the row is still returned,
            // possibly half-filled.
            e.printStackTrace();
        }

        return convertView;
    }


    private void showImageView(WorkFileInfo work, ViewHolder holder) {
        try {
            String ext = work.getExt();
            // When ext is empty, it is taken from the text after the title's last dot, so
            // "photo.jpg" gives "jpg"; a null title throws here and is caught below.
            if (StringUtil.isEmpty(ext) && work.getTitle().contains(".")) {
                ext = work.getTitle().substring(work.getTitle().lastIndexOf(".") + 1);
            }
            // The view is tagged with the file URL before any image is chosen.
            holder.ivImage.setTag(work.getFile_url());
            // The checks run in order and the first match wins: image, then video, then package or
            // zip, then the remaining types in the else branch.
            if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingImage))) {
                //图片
                String urlNew = SpaceUtils.getQiNiuAppointSizeUrl(work.getFile_url(), 1, 166, 166, true);
                // Only image files load a remote thumbnail; every other branch sets a local
                // drawable.
                ImageLoader.getInstance().displayImage(urlNew, holder.ivImage, options);

            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingVideo))) {
                //视频
                holder.ivImage.setImageResource(R.drawable.file_video);
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingPackage)) ||
                    OpenFiles.checkEndsWithInStringArray(ext,
                            context.getResources().getStringArray(R.array.fileEndingZip))) {
                //压缩包
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else {
                // Audio, web or plain text, Word, Excel, PDF and PPT are checked in that order; an
                // unmatched extension falls back to file_other_2.
                if (OpenFiles.checkEndsWithInStringArray(ext,
                        context.getResources().getStringArray(R.array.fileEndingAudio))) {
                    //音频
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
                } else if (OpenFiles.checkEndsWithInStringArray(ext,
                        context.getResources().getStringArray(R.array.fileEndingVideo))) {
                    //视频
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
                } else if (OpenFiles.checkEndsWithInStringArray(ext,
                        context.getResources().getStringArray(R.array.fileEndingWebText)) ||
                        OpenFiles.checkEndsWithInStringArray(ext,
                                context.getResources().getStringArray(R.array.fileEndingText))) {
                    //网页 文本
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
                } else if (OpenFiles.checkEndsWithInStringArray(ext,
                        context.getResources().getStringArray(R.array.fileEndingWord))) {
                    //word
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
                } else if (OpenFiles.checkEndsWithInStringArray(ext,
                        context.getResources().getStringArray(R.array.fileEndingExcel))) {
                    //excel
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
                } else if (OpenFiles.checkEndsWithInStringArray(ext,
                        context.getResources().getStringArray(R.array.fileEndingPdf))) {
                    //pdf
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
                } else if (OpenFiles.checkEndsWithInStringArray(ext,
                        context.getResources().getStringArray(R.array.fileEndingPPT))) {
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
                } else {
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This holds one row's views and is stored as the row's tag, so findViewById runs only when a
     * row is first inflated.
     */
    class ViewHolder {
        private ImageView ivImage;

        private TextView tvTitle;
        private TextView tvfsize;

    }

}
