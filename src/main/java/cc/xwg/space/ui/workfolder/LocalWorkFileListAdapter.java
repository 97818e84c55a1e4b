/*
 * Lists local work files in a sticky-header grid, one row per MediaData with a thumbnail or type
 * icon, title, formatted size and a delete button. getView binds each row through a cached
 * ViewHolder, and showImageView picks the picture by file extension. Video rows start a
 * LoadMicrovideoThumbnailsTask, which hands its result back to this adapter through
 * onLoadMicrovideoThumbnailsFinished. There, the ImageView tag set during binding decides whether
 * the bitmap still belongs to that row. A lazily created selectDatas list holds selected items,
 * and every row sits under one shared header.
 */
package cc.xwg.space.ui.workfolder;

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
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.file.OpenFiles;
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

public class LocalWorkFileListAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter,LoadMicrovideoThumbnailsListener {

	/**
	 * Rows shown by the grid; getCount and getView read it directly, so it must not be null while
	 * the grid is attached.
	 */
	private ArrayList<MediaData> datas;

	/**
	 * Stays null until getSelectPhotos, addPhoto or clearSelectPhotos creates it; null is treated
	 * as nothing selected.
	 */
	private ArrayList<MediaData> selectDatas;
	private Context context;

	private DisplayImageOptions options;
	private int photoNum;

	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	public boolean isSelect = false;

	private IFileViewNew iFileViewNew;

	public LocalWorkFileListAdapter(Context context,
			ArrayList<MediaData> datas, int photoNum, ItemLongClickListener longClickListener, IFileViewNew iFileViewNew) {
		// Built once and reused for every image row, so binding does not rebuild display options
		// per item.
		this.options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);
		this.datas = datas;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		this.iFileViewNew = iFileViewNew;
	}

	/**
	 * Only swaps the reference; the grid redraws once notifyDataSetChanged is called.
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
		// Every row uses the same layout, so all positions share view type 0; getViewTypeCount is
		// not overridden here, so the count of types declared is the BaseAdapter one.
		return 0;
	}

	int maxSize = 200;
	int gv_maxWidth = 0;
	int gv_width;

	private ItemLongClickListener longClickListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates with a null root and caches the child views in a ViewHolder, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(
					context).inflate(R.layout.item_list_file_local,
					null);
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
		// Any exception while binding is printed and the view is returned with whatever had been
		// set before the failure.
		try {
			final MediaData photo = datas.get(position);

			showImageView(photo, holder);


			if (!StringUtil.isEmpty(photo.getTitle()))
				holder.tvTitle.setText(photo.getTitle());
			else
				holder.tvTitle.setText("");

			// The size is turned into a string to test it; for example 2048 gives "2048", which is
			// numeric, is parsed back to a long and formatted into str_space_35 through
			// SpaceUtils.getExpireStr.
			if(StringUtil.isEmpty(photo.getSize()+"") || !StringUtil.isNumeric(photo.getSize()+""))
				holder.tv_file_size.setText("");
			else
			{
				String size  = String.format(context.getString(R.string.str_space_35),SpaceUtils.getExpireStr(Long.parseLong(photo.getSize()+"")));
				holder.tv_file_size.setText(size);

			}

			holder.ivCheck.setVisibility(View.GONE); //暂设置为隐藏

			// Listeners are set again on every bind so they capture this position's photo rather
			// than the one a recycled view was last bound to.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// isSelect only becomes true when a long-click listener was supplied;
					// returning true consumes the press, so the row's click listener does not also
					// fire.
					if (longClickListener != null) {
						selectPhoto(photo);
						isSelect = true;
					}

					return true;
				}
			});

			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iFileViewNew != null && photo!=null)
						iFileViewNew.clickLocalDelete(photo);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (photo != null){
						// Opens the original file only if it still exists on disk; otherwise the
						// tap does nothing.
						File file = new File(photo.getOriginalDataPath());
						if (file.exists())
						{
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

	private void initDateView(final int position, ViewHolder holder) {
	}

	@Override
	public long getHeaderId(int position) {
		// Every position returns the same header id, so the whole grid falls under one header.
		return 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_net_photo_list_head, null);
		}
		TextView tvTitile = (TextView) convertView
				.findViewById(R.id.tvPhotoListTitmeTitle);
		// The header's title and banner are both hidden, leaving an empty header view.
		tvTitile.setVisibility(View.GONE);
		convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		public ImageView iv;
		public TextView tvTitle;
		public TextView tv_last_open;
		public LinearLayout layout_date;
		public TextView tvDay;
		public TextView tvMonth;
		public TextView tv_file_size;
		public ImageView ivCheck;
		public ImageView delete;
		public ImageView video_play;

	}

	/**
	 * 选择相片
	 * 
	 * @param mediaData
	 */
	public void selectPhoto(MediaData mediaData) {

	}

	/**
	 * 判断照片是否被选中
	 * 
	 * @param mediaData
	 * @return
	 */
	public boolean isPhotoSelected(MediaData mediaData) {
		// Membership uses contains, so it depends on MediaData equality.
		if (selectDatas == null) {
			return false;
		}
		return selectDatas.contains(mediaData);
	}

	/**
	 * 获取被选中的照片列表
	 * 
	 * @return
	 */
	public List<MediaData> getSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData>();
		}
		return selectDatas;
	}

	/**
	 * 添加一张照片到照片列表中
	 * 
	 * @param mediaData
	 */
	public void addPhoto(MediaData mediaData) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData>();
		}
		// Guards against adding the same item twice, keeping one entry per item.
		if (!selectDatas.contains(mediaData)) {
			selectDatas.add(mediaData);
		}
	}

	/**
	 * 清除所有照片
	 */
	public void clearSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData>();
		}
		selectDatas.clear();
	}

	/**
	 * 将所有照片标识为选中状态
	 */
	public void selectAllPhotos() {

	}

	/**
	 * 将所有照片标识为未选中状态
	 */
	public void cancelSelectAllPhotos() {

	}

	public boolean isSelectAll() {
		// Compares counts only, not contents: 5 items with 5 selected gives true, while an empty
		// data list gives false even with nothing selected.
		if (this.selectDatas != null && selectDatas.size() > 0 && this.datas!=null && datas.size()>0 && selectDatas.size() == datas.size())
			return true;
		return false;
	}

	private void showImageView(MediaData pobj, ViewHolder holder){

		try {

			String ext = pobj.getExt();
			// Falls back to the text after the title's last dot, for example "report.final.pdf"
			// gives "pdf"; a title ending in a dot gives an empty extension.
			if (StringUtil.isEmpty(ext) && pobj.getTitle().contains(".")) {

				ext = pobj.getTitle().substring(pobj.getTitle().lastIndexOf(".") + 1);
			}

			// The play badge is reset and the tag set to the file path before loading, so a
			// recycled row drops the previous badge and async results can be matched to it.
			holder.video_play.setVisibility(View.GONE);
			holder.iv.setTag(pobj.getOriginalDataPath());
			if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingImage)))
			{
				ImageLoader.getInstance().displayImage("file://"+pobj.getOriginalDataPath(), holder.iv, options);
			}
			else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingVideo)))
			{
				//显示视频文件缩略图
				holder.video_play.setVisibility(View.VISIBLE);

				// Each bind of a video row starts a new task, passing the holder and item in the
				// order doInBackground reads them.
				new LoadMicrovideoThumbnailsTask(this)
						.execute(holder, pobj);

			}
			else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingPackage)) || OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingZip)))
			{
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
			}
			else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingAudio)))
			{
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
			}
			else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingVideo)))
			{
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
			}
			else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingWebText)) || OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingText)))
			{
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
			}
			else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingWord)))
			{
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
			}
			else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingExcel)))
			{
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
			}
			else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingPdf)))
			{
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
			}
			else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingPPT)))
			{
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
			}
			else{

				// Any extension matching none of the arrays gets the generic file icon.
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
			}


		} catch (Exception e) {
			e.printStackTrace();
		}



	}


	/***
	 * 异步加载微视频的缩略图
	 */
	private class LoadMicrovideoThumbnailsTask extends
			AsyncTask<Object, Void, ArrayList<Object>> {
		/**
		 * Receives the finished result on the UI thread; this adapter passes itself.
		 */
		private LoadMicrovideoThumbnailsListener listener;

		public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
			this.listener = listener;
		}

		@Override
		protected ArrayList<Object> doInBackground(Object... paramses) {

			ViewHolder holder = (ViewHolder) paramses[0];
			MediaData photo = (MediaData) paramses[1];

			// An empty path returns null, which the callback ignores, so the row keeps its current
			// image.
			if(StringUtil.isEmpty(photo.getOriginalDataPath()))
				return  null;

			String pathIma = "";

			if (!StringUtil.isEmpty(photo.getOriginalDataPath())) {

				File file = new File(photo.getOriginalDataPath());
				// If the file is missing, pathIma stays empty and that empty path is still passed
				// to showVideoThumbnail.
				if (file.exists()) {
					pathIma = photo.getOriginalDataPath();
				}

			}
			Object[] objs =  SpaceUtils.showVideoThumbnail(false, pathIma);
			// The helper's result is only used when it is a two-element array, bitmap first and
			// duration second.
			if(objs!=null&& objs.length==2)
			{
				Bitmap bitmap = (Bitmap)objs[0];
				Object duration = objs[1];
				int time = 0;
				if(duration!=null)
					time = (Integer)duration;

				// Marks the item as an invalid video when no thumbnail could be made, so the flag
				// can be read later.
				if (bitmap == null) {
					photo.setInvalidMicrovideo(true);
				} else {
					photo.setInvalidMicrovideo(false);
				}
				// Order is holder, bitmap, item; onLoadMicrovideoThumbnailsFinished reads indexes
				// 0, 1 and 2 in that order.
				ArrayList<Object> returns = new ArrayList<Object>();
				returns.add(holder);
				returns.add(bitmap);
				returns.add(photo);
				return returns;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> returns) {
			this.listener.onLoadMicrovideoThumbnailsFinished(returns);
			super.onPostExecute(returns);
		}

	}

	@Override
	public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> returns) {
		// A null or empty result leaves the row unchanged.
		if (returns!=null && returns.size()>0) {



			ViewHolder holder = (ViewHolder) returns.get(0);
			Bitmap bitmap = (Bitmap) returns.get(1);
			final MediaData photo = (MediaData) returns.get(2);
			if(holder.iv !=null)
			{
				String microVideoPath = Constants.MICROVIDEO_PATH+System.currentTimeMillis();

				// In every branch microVideoPath ends up as the original path, the same value
				// showImageView stored as the tag.
				microVideoPath = photo.getOriginalDataPath();
				if(bitmap!=null && !StringUtil.isEmpty(photo.getOriginalDataPath()) && new File(photo.getOriginalDataPath()).exists())
					microVideoPath = photo.getOriginalDataPath();

				LogUtils.error("microVideoPath："+microVideoPath+";tag:"+holder.iv.getTag().toString() );
				// Sets the bitmap only if the holder still shows this file: a holder bound to
				// a.mp4 and then rebound to b.mp4 before a's task ends has tag b.mp4, so a's
				// thumbnail is dropped.
				if(!StringUtil.isEmpty(microVideoPath) && microVideoPath.equals(holder.iv.getTag().toString()))
				{
					holder.iv.setImageBitmap(bitmap);
				}

			}else{
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
			}
		}
	}

}
