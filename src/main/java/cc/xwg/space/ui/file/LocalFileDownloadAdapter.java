/*
 * Binds a list of locally stored files to a sticky-header grid, one row per MediaData, showing a
 * type icon or thumbnail, the title and a formatted size label. getView fills each row through a
 * ViewHolder and calls showImageView, which picks the image by file extension. For video files,
 * showImageView starts a LoadMicrovideoThumbnailsTask, whose result returns on the UI thread
 * through onLoadMicrovideoThumbnailsFinished. The row ImageView's tag holds the file path, so a
 * thumbnail that arrives late is applied only if that view still shows the same file. Selection
 * state lives in selectDatas, which is created on first use.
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

/**
 * 多文件下载管理
 */
public class LocalFileDownloadAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter,
		LoadMicrovideoThumbnailsListener
{

	private Context context;
	/**
	 * Stays null until addPhoto, getSelectPhotos or clearSelectPhotos creates it; isPhotoSelected
	 * treats null as nothing selected.
	 */
	private ArrayList<MediaData> selectDatas;
	/**
	 * Backs getCount, getItem and getView; it is held by reference, so changes the caller makes to
	 * this list show up on the next bind.
	 */
	private ArrayList<MediaData> datas;
	private int photoNum;
	private ItemLongClickListener longClickListener;
	private IFileViewNew iFileViewNew;

	/**
	 * Rounded display options with album_loading_2 as the placeholder, used only when an image
	 * file is loaded through ImageLoader.
	 */
	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);

	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	/**
	 * Set to true by a row's long press when a long-click listener was supplied.
	 */
	public boolean isSelect = false;
	
	
	int gv_width;
	int n3 = 200;
	int gv_maxWidth = 0; 
	public LocalFileDownloadAdapter(Context context, ArrayList<MediaData> datas, int photoNum,
			ItemLongClickListener longClickListener,IFileViewNew iFileViewNew)
	{
		super();
		this.datas = datas;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		this.iFileViewNew = iFileViewNew;

	}

	/**
	 * Replaces only the reference; getView reads the new list from its next call on.
	 */
	public void setDataList(ArrayList<MediaData> datas)
	{
		this.datas = datas;
	}
	public void setSelect(boolean isSelect)
	{
		this.isSelect = isSelect;
	}
	
	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a row
		// is first inflated.
		ViewHolder holder = null;
		if (convertView == null)
		{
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
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		try
		{
			// Declared final so the click listeners below can capture it; the listeners are set
			// again on every bind, so a recycled row acts on its current item and not the one it
			// showed before.
			final MediaData photo = datas.get(position);
			showImageView(photo,holder);
			if (!StringUtil.isEmpty(photo.getTitle()))
			{
				holder.tvTitle.setText(photo.getTitle());
			}
			else
			{
				holder.tvTitle.setText("");
			}
			// The size is turned into a string and checked to be numeric before parseLong; for
			// example, a size of 1024 becomes "1024", parses to 1024L and is formatted into
			// str_space_35. Otherwise the label is cleared so a recycled row shows no stale text.
			if(!StringUtil.isEmpty(photo.getSize()+"")&&StringUtil.isNumeric(""+photo.getSize()))
			{
				String last_open = String.format(context.getString(R.string.str_space_35),SpaceUtils.getExpireStr(Long.parseLong(""+photo.getSize() )));
				holder.tv_file_size.setText(last_open);
			}
			else
			{
				holder.tv_file_size.setText("");
			}
			
				// The check mark is hidden on every bind, whatever the selection state is.
				holder.ivCheck.setVisibility(View.GONE);
			
			// Returning true consumes the long press, so the row's click listener does not also
			// fire.
			convertView.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					if (longClickListener != null)
					{
						selectPhoto(photo);
						isSelect = true;
					}
					
					return true;
				}
			});

			holder.delete.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The item is passed to the host view, which decides how to delete it; this
					// adapter does not change datas here.
					if (iFileViewNew != null && photo != null)
					{
						iFileViewNew.clickLocalDelete(photo);
					}
				}
			});

            // 打开文件
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The file opens only if the path still exists on disk; otherwise the tap does
					// nothing.
					if (photo != null)
					{
						File file = new File(photo.getOriginalDataPath());
						if (file.exists())
						{
							OpenFiles.openFile(context, file.getPath(), file.getPath());
						}
					}
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Every position returns the same header id, so the whole grid falls under a single header.
	 */
	@Override
	public long getHeaderId(int position)
	{
		return 0;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		 
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
		}

		// The header is inflated, but its title and banner are hidden on every call.
		TextView tvPhotoListTitmeTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
		tvPhotoListTitmeTitle.setVisibility(View.GONE);
		convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
		
 
		return convertView;
	}

	class ViewHolder
	{
		public ImageView iv;
		public TextView tvTitle;
		public TextView tv_last_open;
		public TextView tv_file_size;
		public TextView tvDay;
		public TextView tvMonth;
		public LinearLayout layout_date;
		public ImageView ivCheck;
		public ImageView video_play;
		public ImageView delete;
	}

	/**
	 * Membership uses MediaData equality through contains.
	 */
	public boolean isPhotoSelected(MediaData photo)
	{
		if (selectDatas == null)
		{
			return false;
		}
		return selectDatas.contains(photo);
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers change the selection.
	 */
	public List<MediaData> getSelectPhotos()
	{
		if (selectDatas == null)
		{
			selectDatas = new ArrayList<MediaData>();
		}
		return selectDatas;
	}

	/**
	 * An item already in the list is not added a second time.
	 */
	public void addPhoto(MediaData photo)
	{
		if (selectDatas == null)
		{
			selectDatas = new ArrayList<MediaData>();
		}
		if (!selectDatas.contains(photo))
		{
			selectDatas.add(photo);
		}
	}

	public void selectPhoto(MediaData photo)
	{

	}

	public void clearSelectPhotos()
	{
		if (selectDatas == null)
		{
			selectDatas = new ArrayList<MediaData>();
		}
		selectDatas.clear();
	}

	public void selectAllPhotos()
	{

	}

	public void cancelSelectAllPhotos()
	{

	}

	/**
	 * 判断是否已经选择了全部图片
	 * @return
	 */
	public boolean isSelectAll()
	{
		// Compares counts only: with 3 items shown and 3 selected it returns true; with either
		// list null or empty it returns false.
		if (selectDatas != null && selectDatas.size() > 0)
		{
			if (datas != null && datas.size() > 0)
			{
				if (selectDatas.size() == datas.size())
				{
					return true;
				}
			}
		}
		return false;
	}
	private void showImageView(MediaData mediaBean2, ViewHolder holder) {
		try {
			// Prefers the stored extension; if that is empty, the text after the last dot of the
			// title is used, so "report.final.pdf" gives "pdf".
			String endingName = mediaBean2.getExt();
			// 如果mediaBean2的后缀为空，直接从title中截取
			if (StringUtil.isEmpty(endingName) && mediaBean2.getTitle().contains(".")) {
				endingName = mediaBean2.getTitle().substring(
						mediaBean2.getTitle().lastIndexOf(".") + 1);
			}
			// Reset on every bind because a recycled view may still show the play badge from a
			// video row.
			holder.video_play.setVisibility(View.GONE);
			
			// 将ImageView的Tag设置为原始路径，用于在缩略图加载完成后判断是否是同一个View
			holder.iv.setTag(mediaBean2.getOriginalDataPath());
			// The branches are tested in order and the first extension list that matches wins; if
			// none matches, the generic file icon is used.
			if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingImage))) { // 图片类型
				ImageLoader.getInstance().displayImage("file://" + mediaBean2.getOriginalDataPath(),
						holder.iv, options);

			} else if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingVideo))) {// 视频
				holder.video_play.setVisibility(View.VISIBLE);

				// Passes this adapter as the listener, with the holder and item as task parameters
				// in that order; doInBackground reads them back by index.
				new LoadMicrovideoThumbnailsTask(this).execute(holder, mediaBean2);

			} else if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingPackage))
					|| OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
							.getStringArray(R.array.fileEndingZip))) {// 压缩包
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_zip_2));
			} else if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingAudio))) { // 音视频
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingVideo))) { // 音视频
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingWebText))
					|| OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
							.getStringArray(R.array.fileEndingText))) { // 网页和文本
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
			} else if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingWord))) { // word
				holder.iv.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_word_2));
			} else if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingExcel))) { // excel
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_excel_2));
			} else if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingPdf))) { // pdf
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
			} else if (OpenFiles.checkEndsWithInStringArray(endingName, context.getResources()
					.getStringArray(R.array.fileEndingPPT))) { // ppt
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
			} else {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_other_2));
			}
		} catch (Exception e) {
			// If an exception occurs, it is printed and the row keeps whatever image it already
			// had.
			e.printStackTrace();
		}
	}

	private void initDateView(int position, ViewHolder holder)
	{

	}

	/**
	 * Extracts a video thumbnail off the UI thread and hands the result back to the listener on
	 * the UI thread.
	 */
	private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>>
	{

		private LoadMicrovideoThumbnailsListener loadListener;

		public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener)
		{
			loadListener = listener;
		}

		@Override
		protected ArrayList<Object> doInBackground(Object... params)
		{
			ViewHolder holder = (ViewHolder) params[0];
			MediaData mediaBean = (MediaData) params[1];
			// An empty path makes the task return null, which the callback ignores.
			if (!StringUtil.isEmpty(mediaBean.getOriginalDataPath()))
			{
				String microVideoPath = "";
				// If the file is missing, the path stays empty and is still passed to
				// showVideoThumbnail.
				if (new File(mediaBean.getOriginalDataPath()).exists())
				{// 尝试用OriginalDataPath创建缩略图
					microVideoPath = mediaBean.getOriginalDataPath();
				}

				Object[] objs = SpaceUtils.showVideoThumbnail(false, microVideoPath);

				// Expects a two-element array of bitmap and duration; any other shape makes the
				// task return null.
				if (objs == null || objs.length != 2)
				{
					return null;
				}
				Bitmap microvideoThumnail = (Bitmap) objs[0];
				Object duration = objs[1];
				if (duration != null)
				{
					int dur = (Integer) duration;
				}

				// Records on the item whether a thumbnail could be made from the file.
				if (microvideoThumnail == null)
				{
					mediaBean.setInvalidMicrovideo(true);
				}
				else
				{
					mediaBean.setInvalidMicrovideo(false);
				}

				// The order here (holder, bitmap, item) must match the indices 0, 1 and 2 read in
				// onLoadMicrovideoThumbnailsFinished.
				ArrayList<Object> datas = new ArrayList<Object>();
				datas.add(holder);
				datas.add(microvideoThumnail);
				datas.add(mediaBean);
				return datas;
			}

			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result)
		{
			// Runs on the UI thread and forwards even a null result; the callback checks for it.
			loadListener.onLoadMicrovideoThumbnailsFinished(result);
			super.onPostExecute(result);
		}
	}
	@Override
	public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> objs) {
		// A null or empty result leaves the row's current image untouched.
		if (objs != null && objs.size() > 0) {
			ViewHolder holder = (ViewHolder) objs.get(0);
			Bitmap microvideoThumnail = (Bitmap) objs.get(1);
			MediaData mediaBean = (MediaData) objs.get(2);
			String microVideoPath = "";
			if (holder.iv != null) {
				microVideoPath = Constants.MICROVIDEO_PATH + System.currentTimeMillis();
				// The path always ends up as the item's original path, which is the value stored
				// as the ImageView tag in showImageView.
				microVideoPath = mediaBean.getOriginalDataPath();
				if (microvideoThumnail != null
						&& !StringUtil.isEmpty(mediaBean.getOriginalDataPath())
						&& new File(mediaBean.getOriginalDataPath()).exists()) {
					microVideoPath = mediaBean.getOriginalDataPath();
				}
				LogUtils.error("microVideoPath：" + microVideoPath + ";tag:"
						+ holder.iv.getTag().toString());
				// 只有Tag与路径一致时才设置缩略图，防止复用的View显示错误图片
				if (!StringUtil.isEmpty(microVideoPath)
						&& microVideoPath.equals(holder.iv.getTag().toString())) {
					// When the paths match but extraction failed, the bitmap is null, so the image
					// is cleared instead of showing a stale picture.
					holder.iv.setImageBitmap(microvideoThumnail);
				}
			} else {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.album_loading_2));
			}
		}
	}
}
