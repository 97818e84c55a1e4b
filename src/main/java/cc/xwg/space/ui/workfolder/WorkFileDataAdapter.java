/*
 * A ListView adapter for WorkFileBean rows, using the item_work_list_file row layout. getView
 * binds the display name and size and then calls showImageView for the icon. Image files load
 * their full file_url through ImageLoader, and other known types get fixed drawables. Before
 * choosing an icon, showImageView cancels any load still pending on the reused ImageView, so an
 * older request cannot overwrite the new row's icon.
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
import cc.xwg.space.bean.WorkFileBean;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 作品夹文件列表适配器
 *
 */
public class WorkFileDataAdapter extends BaseAdapter {

	private List<WorkFileBean> list;
	private Context context;
	/**
	 * These options are shared by every image load and use album_loading_2, passed to
	 * ImageUtils.getImageOptionRound.
	 */
	private DisplayImageOptions options = ImageUtils.getImageOptionRound(
			R.drawable.album_loading_2, 8);

	public WorkFileDataAdapter(Context context2, List<WorkFileBean> list2) {
		this.list = list2;
		context = context2;
	}

	@Override
	public int getCount() {
		return (list != null && list.size()>0? list.size(): 0);
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list returns null; otherwise list.get throws if position is out of
		// range.
		return (list != null && list.size()>0? list.get(position): null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only for a newly inflated row; a recycled row brings its holder back
		// through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_work_list_file, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvfsize = (TextView) convertView.findViewById(R.id.tvfsize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike showImageView, this binding has no catch, so an exception here propagates to the
		// ListView caller.
		if (list != null && list.size()>0) {
			final WorkFileBean info = list.get(position);
			if (info != null) {
				SpaceUtils.showFileImageView(context, info.getFile_ext(), holder.ivImage);
				// A title that contains a dot is used as the full name; otherwise "." and the
				// extension are appended, so "notes" with "txt" shows "notes.txt".
				if (!StringUtil.isEmpty(info.getFile_title())&&info.getFile_title().contains(".")) {
					holder.tvTitle.setText(info.getFile_title());
				} else {
					holder.tvTitle.setText(info.getFile_title()+"."+info.getFile_ext());
				}

				// A numeric size string is formatted through SpaceUtils.getExpireStr into
				// str_space_35; any other value clears the text so recycled rows show no stale
				// size.
				if (!StringUtil.isEmpty(info.getFile_fsize())&&StringUtil.isNumeric(info.getFile_fsize())) {
					String sizes = String.format(
							context.getString(R.string.str_space_35),
							SpaceUtils.getExpireStr(Long.parseLong(info
									.getFile_fsize())));
					holder.tvfsize.setText(sizes);
				} else {
					holder.tvfsize.setText("");
				}
				showImageView(info, holder);
			}
		}

		return convertView;
	}


	private void showImageView(WorkFileBean work,ViewHolder holder) {
		try {
			String ext = work.getFile_ext();
			// A missing extension is recovered from the title after its last dot, so "scan.png"
			// gives "png".
			if (StringUtil.isEmpty(ext) && work.getFile_title().contains(".")) {
				ext = work.getFile_title().substring(work.getFile_title().lastIndexOf(".")+1);
			}
			holder.ivImage.setTag(work.getFile_url());
			// Cancelling first matters because rows are recycled: without it, an image requested
			// for an earlier position could finish after this row was set to a drawable and
			// replace that drawable.
			ImageLoader.getInstance().cancelDisplayTask(holder.ivImage);
			if(OpenFiles.checkEndsWithInStringArray(ext,
					context.getResources().getStringArray(R.array.fileEndingImage))){
				//图片
				ImageLoader.getInstance().displayImage(work.getFile_url(), holder.ivImage, options);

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
				// Non-image, non-video and non-archive files are matched against the audio, text,
				// Word, Excel, PDF and PPT lists in that order; an unmatched extension falls back
				// to file_other_2.
				if(OpenFiles.checkEndsWithInStringArray(ext,
						context.getResources().getStringArray(R.array.fileEndingAudio))){
					//音频
					holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
				}else if(OpenFiles.checkEndsWithInStringArray(ext,
						context.getResources().getStringArray(R.array.fileEndingVideo))){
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
				}  else if (OpenFiles.checkEndsWithInStringArray(ext,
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
	 * This holds one row's views and is kept as the row's tag, so recycling avoids repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		private ImageView ivImage;

		private TextView tvTitle;
		private TextView tvfsize;

	}

}
