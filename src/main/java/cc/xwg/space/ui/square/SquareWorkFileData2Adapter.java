/*
 * Lists a work's files in a ListView-style BaseAdapter. getView reuses rows through a tagged
 * ViewHolder and fills in an icon, a display title and a formatted size. showImageView then picks
 * the icon by extension: image files get a resized remote thumbnail, and every other category gets
 * a fixed drawable. The list comes from the constructor and is read directly on each call.
 */
package cc.xwg.space.ui.square;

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
 *  工作详情 文件列表
 */
public class SquareWorkFileData2Adapter extends BaseAdapter {
    private Context context;
    private List<WorkFileInfo> list;

    /**
     * Loader options with the same loading placeholder as the media grids.
     */
    private DisplayImageOptions options= ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);

    public SquareWorkFileData2Adapter(Context context, List<WorkFileInfo> list) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null when the list is null or empty. Otherwise list.get decides, so an
        // out-of-range index throws.
        if (list != null && list.size() > 0) {
            return list.get(arg0);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int arg0) {
        // The row position doubles as its id.
        return arg0;
    }

    /**
     * Cached on each row view's tag, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle, tvfsize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viererView) {
        View view;
        ViewHolder holder;
        // A null convertView means a fresh row; otherwise the recycled row's holder comes back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_work_detal_list_file, null);
            holder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvfsize = (TextView) view.findViewById(R.id.tvfsize);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (list != null && list.size() > 0) {
            WorkFileInfo info = list.get(position);
            if (info != null) {
                SpaceUtils.showFileImageView(context, info.getExt(), holder.ivImage);
                // A title that already has a dot is shown as is. Otherwise the extension is
                // appended, so "report" with ext "pdf" shows "report.pdf".
                if (!StringUtil.isEmpty(info.getTitle()) && info.getTitle().contains(".")) {
                    holder.tvTitle.setText(info.getTitle());
                } else {
                    holder.tvTitle.setText(info.getTitle() + "." + info.getExt());
                }
                // Only a numeric fsize is parsed to a long and formatted through getExpireStr into
                // str_space_35. Anything else clears the text so a recycled row shows no stale
                // size.
                if (!StringUtil.isEmpty(info.getFsize()) && StringUtil.isNumeric(info.getFsize())) {
                    String strDefault = String.format(context.getString(R.string.str_space_35), SpaceUtils
                            .getExpireStr(Long.parseLong(info.getFsize())));
                    holder.tvfsize.setText(strDefault);
                } else {
                    holder.tvfsize.setText("");
                }
                // Runs after SpaceUtils.showFileImageView on the same ImageView and sets the icon
                // by its own extension lists.
                showImageView(info, holder);
            }
        }
        return view;
    }

    /**
     *    根据文件格式 显示不同的封面图
     * @param fileInfo
     * @param holder
     */
    private void showImageView(WorkFileInfo fileInfo, ViewHolder holder) {
        // Any exception is printed and ends the method, leaving whatever the ImageView already
        // showed.
        try {
            String ext = fileInfo.getExt();
            // Without an ext, the text after the title's last dot is used, so "notes.v2.txt" gives
            // "txt". A null title throws here and lands in the catch.
            if (StringUtil.isEmpty(ext) && fileInfo.getTitle().contains(".")) {
                ext = fileInfo.getTitle().substring(fileInfo.getTitle().lastIndexOf(".") + 1);
            }
            holder.ivImage.setTag(fileInfo.getFile_url());
            // The branches are tested in order, and the first extension list that matches picks
            // the icon. An unmatched ext, including an empty one, falls through to file_other_2.
            if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingImage))) {
                // Image files load a remote 166 by 166 px version of the file itself, not a fixed
                // icon.
                String url = SpaceUtils.getQiNiuAppointSizeUrl(fileInfo.getFile_url(), 1, 166, 166, true);
                ImageLoader.getInstance().displayImage(url, holder.ivImage, options);
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.ivImage.setImageResource(R.drawable.file_video);
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingPackage))
                    || OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingZip))) {
                // Package and zip extensions share one icon.
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingAudio))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingWebText))
                    || OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingText))) {
                // Web-text and plain-text extensions share one icon.
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingWord))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingExcel))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingPdf))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext,
                    context.getResources().getStringArray(R.array.fileEndingPPT))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
