/*
 * Lists the submitted files of a collection, one row per CollectionSubmitFileBean, showing an icon
 * or thumbnail, a display name, a formatted size and a time. getView reuses rows through a
 * ViewHolder, fills in the text fields, and then passes the image to showImageView. showImageView
 * matches the file extension against string-array resources and picks a server-resized thumbnail
 * for image files or a fixed type icon for other files. A null or empty list yields zero rows.
 */
package cc.xwg.space.ui.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CollectionSubmitFileBean;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 资料合集统计列表
 */
public class CollectionFileData2Adapter extends BaseAdapter {
    private Context context;
    private List<CollectionSubmitFileBean> list;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(
            R.drawable.album_loading_2, 8);

    public CollectionFileData2Adapter(Context context, List<CollectionSubmitFileBean> list) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (list != null && list.size() > 0)
            return list.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns null for an empty list; for a non-empty list an out-of-range position still
        // throws.
        if (list != null && list.size() > 0)
            return list.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_detal_list_file_2, null);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvfsize = (TextView) convertView.findViewById(R.id.tvfsize);
            holder.tv_sumbittime = (TextView) convertView.findViewById(R.id.tv_sumbittime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null && list.size() > 0) {
            final CollectionSubmitFileBean bean = list.get(position);
            if (bean != null) {
                SpaceUtils.showFileImageView(context, bean.getExt(), holder.ivImage);
                // A title that is empty or has no dot gets the extension appended, so a title of
                // report with ext pdf shows report.pdf; a title that already contains a dot is
                // shown unchanged.
                if (StringUtil.isEmpty(bean.getTitle()) || !bean.getTitle().contains(".")) {
                    holder.tvTitle.setText(bean.getTitle() + "." + bean.getExt());
                } else {
                    holder.tvTitle.setText(bean.getTitle());
                }
                // The size is formatted only when it is numeric; otherwise the text is set to
                // empty so that a recycled row does not keep the previous row's size.
                if (!StringUtil.isEmpty(bean.getFsize()) && StringUtil.isNumeric(bean.getFsize())) {
                    String showSize = String.format(context.getString(R.string.str_space_35),
                            SpaceUtils.getExpireStr(Long.parseLong(bean.getFsize())));
                    holder.tvfsize.setText(showSize);
                } else {
                    holder.tvfsize.setText("");
                }

                // modify_at is preferred over create_at; when both are empty the time text is
                // cleared.
                if (!StringUtil.isEmpty(bean.getModify_at())) {
                    String showUpTime = String.format(context.getString(R.string.str_space_707),
                            DateUtil.getTimeStr15(bean.getModify_at()));
                    holder.tv_sumbittime.setText(showUpTime);
                } else if (!StringUtil.isEmpty(bean.getCreate_at())) {
                    String showUpTime = String.format(context.getString(R.string.str_space_707),
                            DateUtil.getTimeStr15(bean.getCreate_at()));
                    holder.tv_sumbittime.setText(showUpTime);
                } else {
                    holder.tv_sumbittime.setText("");
                }

                // This runs after SpaceUtils.showFileImageView, so its choice of image replaces
                // the icon set above.
                showImageView(bean, holder);
            }
        }

        return convertView;
    }

    private void showImageView(final CollectionSubmitFileBean bean, ViewHolder holder) {
        try {
            String ext = bean.getExt();
            // An empty ext is taken from the text after the last dot of the title, so a title of
            // a.b.png gives png.
            if ((StringUtil.isEmpty(ext)) && bean.getTitle().contains(".")) {
                ext = bean.getTitle().substring(
                        bean.getTitle().lastIndexOf(".") + 1);
            }
            holder.ivImage.setTag(bean.getFile_url());
            // The branches are tested in order and the first match wins; image extensions load a
            // 166 by 166 resized version of the file URL.
            if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingImage))) {
                String photoUrl = SpaceUtils.getQiNiuAppointSizeUrl(bean.getFile_url(), 1, 166,
                        166, true);
                ImageLoader.getInstance().displayImage(photoUrl, holder.ivImage, options);
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingVideo))) {
                holder.ivImage.setImageResource(R.drawable.file_video);
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingPackage))
                    || OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingZip))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingAudio))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingVideo))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingWebText))
                    || OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingText))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingWord))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingExcel))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingPdf))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources()
                    .getStringArray(R.array.fileEndingPPT))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_ppt_2));
            } else {
                // Fallback icon for any extension that matched none of the arrays above.
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child views cached in the row's tag so that recycled rows skip the lookups.
     */
    class ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvfsize;
        private TextView tv_sumbittime;
    }

}
