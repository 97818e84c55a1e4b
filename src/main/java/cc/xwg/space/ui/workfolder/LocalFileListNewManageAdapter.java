/*
 * Binds a list of MediaData items to rows that show a type icon or thumbnail, a title, a size and
 * a check box, and lets the user reorder, delete and multi-select them. Selection lives in
 * selectDatas, matched by MediaData equality, and mapCheckStatus mirrors it by file id; getView
 * redraws each check from selectDatas. Reordering arrives through the drag-observer callbacks
 * registered in the constructor, through update, or through a row's top button. swapView also
 * posts the moved item's new position to the server when an application-wide paragraph is set.
 * Video thumbnails load on an AsyncTask and are painted only if the row still shows the same file.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.LoadMicrovideoThumbnailsListener;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.DragListNewView;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载本地设备中图片文件数据类
 */
public class LocalFileListNewManageAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter,
		LoadMicrovideoThumbnailsListener, GridViewDragObser {
	/**
	 * Backing list, changed in place by the top button, removeView, swapView and update; every
	 * index-based callback assumes it matches what is on screen.
	 */
	private ArrayList<MediaData> datas;
	private Context context;
	private int photoNum;
	private DisplayImageOptions options;
	/**
	 * Created lazily, and null means nothing is selected; membership uses contains, so it depends
	 * on MediaData equality.
	 */
	private ArrayList<MediaData> selectDatas;
	private IFileViewNew iFileViewNew;
	/**
	 * Selection state keyed by file id, kept in step with selectDatas on each toggle and rewritten
	 * for every row getView draws.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	/**
	 * Gates only the check-box click in getView; selectFile, selectAllfiles and
	 * cancelSelectAllFiles act regardless of it.
	 */
	public boolean isSelect = false;
	public DragListNewView dragLIstView;
	public DragListView dragListView;
	public ScrollView scrollView;
	int gv_width;
	private DragStartCallback mDragStartCallback;
	private ItemLongClickListener longClickListener;
	int n3 = 200;
	int gv_maxWidth = 0;
	/**
	 * Position reported by hideView; -1 means no row is hidden.
	 */
	private int hidePosition = -1;

	public LocalFileListNewManageAdapter(Context context, ArrayList<MediaData> datas, int photoNum, ItemLongClickListener longClickListener,IFileViewNew iFileViewNew) {
		super();
		// Rounded display options with radius 8 and a loading placeholder, used for every image
		// load in showImageView.
		this.options =  ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);
		this.datas = datas;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		this.iFileViewNew=iFileViewNew;
		// Registers with the drag subject singleton so drag events reach hideView, removeView and
		// swapView on this adapter.
		GridViewDragUserSubject.getInstance().registerDataSubject(this);
	}

	/**
	 * Swaps the list reference without notifyDataSetChanged, so the caller must refresh;
	 * selectDatas keeps entries from the old list.
	 */
	public void setDataList(ArrayList<MediaData> datas) {
		this.datas = datas;
	}

	public void setDragLIstView(DragListNewView dragLIstView) {
		this.dragLIstView = dragLIstView;
	}
	public void setDragLIstView(DragListView dragLIstView) {
		this.dragListView = dragLIstView;
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MediaData getItem(int position) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_file_local_manage, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tv_last_open = (TextView) convertView.findViewById(R.id.tv_last_open);
			holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.delete= (ImageView) convertView.findViewById(R.id.delete);
			holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
			holder.top = (ImageView) convertView.findViewById(R.id.top);
			holder.sort = (ImageView) convertView.findViewById(R.id.sort);
			holder.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and swallowed, leaving the row partly filled
		// rather than failing the list.
		try {
			final MediaData photo = datas.get(position);
			showImageView(photo, holder);
			//绑定数据
            if(!StringUtil.isEmpty(photo.getTitle())){
                holder.tvTitle.setText(photo.getTitle());
            }else{
                holder.tvTitle.setText("");
            }

			// The size is turned into text, checked to be numeric, then parsed back to a long; for
			// example 2048 goes through getExpireStr(2048) into the str_space_35 format, while a
			// non-numeric value blanks the field.
			if(!StringUtil.isEmpty((photo.getSize()+""))&&StringUtil.isNumeric(photo.getSize()+"")) {
                String sizeStr=String.format(context.getString(R.string.str_space_35),
                        SpaceUtils.getExpireStr(Long.parseLong(photo.getSize()+"")));
                holder.tv_file_size.setText(sizeStr);
            }else{
                holder.tv_file_size.setText("");
            }
			// The check icon is always visible; only its drawable reflects selection, and the map
			// entry is overwritten to match.
			if (isPhotoSelected(photo)) {
				holder.ivCheck.setImageResource(R.drawable.ck_t_6);
                holder.ivCheck.setVisibility(View.VISIBLE);
				mapCheckStatus.put(photo.getFile_id(), true);
			} else {
				holder.ivCheck.setImageResource(R.drawable.check_f_5);
                holder.ivCheck.setVisibility(View.VISIBLE);
				mapCheckStatus.put(photo.getFile_id(), false);
			}

			// Moves this row to the front; for position 3 the item is removed and reinserted at
			// index 0, shifting the former items 0 to 2 down by one.
			holder.top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(datas!=null&&datas.size()>0){
						datas.remove(position);
						datas.add(0,photo);
						notifyDataSetChanged();
					}
				}
			});

			// A long press on the sort handle starts dragging the row content in DragListNewView;
			// returning true consumes the long press.
			holder.sort.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (dragLIstView != null) {
						dragLIstView.startDragView(position, holder.layout_content);
					}
					return true;
				}
			});
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iFileViewNew != null && photo!=null) {
						iFileViewNew.clickLocalDelete(photo);
					}
				}
			});
			// Toggles selection only while isSelect is on; unlike selectFile, it does not notify
			// longClickListener.
			holder.ivCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSelect) {
						if (selectDatas == null) {
							selectDatas = new ArrayList<>();
						}
						if (isPhotoSelected(photo)) {
							mapCheckStatus.put(photo.getFile_id(), false);
							selectDatas.remove(photo);
							notifyDataSetChanged();
						} else {
							mapCheckStatus.put(photo.getFile_id(), true);
							selectDatas.add(photo);
							notifyDataSetChanged();
						}
					}
				}
			});
			// Setting a listener, even an empty one, makes the row clickable, so taps stop at the
			// row and do nothing.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public long getHeaderId(int position) {
		// A single header id of 0 puts every item under one header, and getHeaderView hides that
		// header's title and banner.
		return 0L;
	}
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
		}

		TextView tvHead = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
		tvHead.setVisibility(View.GONE);
		convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * 返回图片、视频是否被选中
	 *
	 * @param photo
	 * @return
	 */
	public boolean isPhotoSelected(MediaData photo) {
		// Null means nothing has been selected yet; this avoids creating the list just to test
		// membership.
		if (selectDatas == null) {
			return false;
		}
		return selectDatas.contains(photo);
	}

	/**
	 * Returns the live list, not a copy, so a caller that edits it changes the selection without
	 * updating mapCheckStatus or the rows.
	 */
	public List<MediaData> getSelectfiles() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData>();
		}
		return selectDatas;
	}
    /**
     * Adds without duplicates but neither updates mapCheckStatus nor notifies, so the caller must
     * refresh the list.
     */
    public void addFile(MediaData photo){
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        if(!selectDatas.contains(photo)){
            selectDatas.add(photo);
        }
    }

	/**
	 * Toggles one item, then reports its file id to longClickListener, which must be non-null
	 * here, unlike in selectAllfiles.
	 */
	public void selectFile(MediaData photo) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData>();
		}
		if (isPhotoSelected(photo)) {
			selectDatas.remove(photo);
			mapCheckStatus.put(photo.getFile_id(), false);
		} else {
			selectDatas.add(photo);
			mapCheckStatus.put(photo.getFile_id(), true);
		}
		longClickListener.longClick(photo.getFile_id());
		notifyDataSetChanged();
	}

	public void clearSelectfiles() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData>();
		}
		selectDatas.clear();
		mapCheckStatus.clear();
		notifyDataSetChanged();
	}

	/**
	 * Adds only items not yet selected, so repeated calls never duplicate; the rows refresh only
	 * when the list is non-empty, and the listener receives an empty id.
	 */
	public void selectAllfiles() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData>();
		}
		if (datas != null && datas.size() > 0) {
			for (MediaData photo : datas) {
				if (!isPhotoSelected(photo)) {
					selectDatas.add(photo);
					mapCheckStatus.put(photo.getFile_id(), true);
				}
			}
			notifyDataSetChanged();
		}
		if(longClickListener!=null){
			longClickListener.longClick("");
		}
	}
	/**
	 * Compares counts only: 5 rows and 5 selected entries give true even if some entries came from
	 * an earlier list set through setDataList.
	 */
	public boolean isSelectAll(){
		if(selectDatas!=null&&selectDatas.size()>0&&datas!=null&&datas.size()>0&&selectDatas.size()==datas.size()){
			return true;
		}
		return false;
	}

	/**
	 * Removes only items present in the current list, so selected items that are no longer in
	 * datas stay selected.
	 */
	public void cancelSelectAllFiles() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData>();
		}
		if (datas != null && datas.size() > 0) {
			for (MediaData photo : datas) {
				if (isPhotoSelected(photo)) {
					selectDatas.remove(photo);
					mapCheckStatus.put(photo.getFile_id(), false);
				}
			}
			notifyDataSetChanged();
		}
		if(longClickListener!=null){
			longClickListener.longClick("");
		}
	}
	class ViewHolder {
		public ImageView top, sort;
		public ImageView video_play, delete;
		public ImageView ivCheck;
		public TextView tvTitle,tv_last_open,tv_file_size;
		public ImageView iv;
        public TextView tvMonth, tvDay;
        public LinearLayout layout_date;
		public RelativeLayout layout_content;
	}

	/**
	 * Takes the extension from getExt or, when that is empty, from the text after the title's last
	 * dot (for example "clip.mp4" gives "mp4"). It then tests the resource arrays in order, and
	 * the first match picks the icon. Exceptions, including a null title, are printed and
	 * swallowed.
	 */
	private void showImageView(MediaData photo, ViewHolder holder) {
		try {
			String ext = photo.getExt();
			if (StringUtil.isEmpty(ext) && photo.getTitle().contains(".")) {
				ext = photo.getTitle().substring(photo.getTitle().lastIndexOf(".") + 1);
			}
			holder.video_play.setVisibility(View.GONE);
			// The tag is set before any load so the thumbnail callback can tell whether this view
			// still shows this file.
			holder.iv.setTag(photo.getOriginalDataPath());
			if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingImage))) {
				if (StringUtil.isEmpty(photo.getOriginalDataPath()) || photo.getOriginalDataPath().startsWith("http")) {
					ImageLoader.getInstance().displayImage(photo.getOriginalDataPath(), holder.iv, options);
				}else{
					ImageLoader.getInstance().displayImage("file://" + photo.getOriginalDataPath(), holder.iv, options);
				}
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingVideo))) {
				holder.video_play.setVisibility(View.VISIBLE);
				// Only a non-empty local path gets a background thumbnail; other videos show the
				// generic video icon.
				if (StringUtil.isEmpty(photo.getOriginalDataPath()) || photo.getOriginalDataPath().startsWith("http")) {
					holder.iv.setImageResource(R.drawable.file_video);
				}else{
					new LoadMicrovideoThumbnailsTask(LocalFileListNewManageAdapter.this).execute(holder, photo);
				}
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPackage)) ||
					OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingZip))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingAudio))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingVideo))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingWebText)) ||
					OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingText))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingWord))) {
				holder.iv.setImageDrawable(context.getDrawable(R.drawable.file_word_2));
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
	 * Expects the list [holder, bitmap, media] built by doInBackground; a null result leaves the
	 * row as it is.
	 */
	@Override
	public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> list) {
		if (list != null && list.size() > 0) {
			ViewHolder holder = (ViewHolder) list.get(0);
			Bitmap thumbBitmap = (Bitmap) list.get(1);
			MediaData bean = (MediaData) list.get(2);
			if (holder.iv != null) {
				String microVideoPath = Constants.MICROVIDEO_PATH + System.currentTimeMillis();
				microVideoPath = bean.getOriginalDataPath();
				if (thumbBitmap != null && !StringUtil.isEmpty(bean.getOriginalDataPath()) && new File(bean.getOriginalDataPath()).exists()) {
					microVideoPath = bean.getOriginalDataPath();
				}
				LogUtils.error("microVideoPath：" + microVideoPath + ";tag:" + holder.iv.getTag().toString());
				// only show the thumbnail if the view has not been recycled for another file
				if (!StringUtil.isEmpty(microVideoPath) && microVideoPath.equals(holder.iv.getTag().toString())) {
					holder.iv.setImageBitmap(thumbBitmap);
				}
			} else {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
			}
		}
	}
	@Override
	public void hideView(int position) {
		this.hidePosition = position;
	}

	/**
	 * The no-argument form does nothing; the positioned overload below does the reset and refresh.
	 */
	@Override
	public void showHideView() {

	}

	/**
	 * Clears the hidden position, redraws, and scrolls DragListNewView to the given position.
	 */
	public void showHideView(int position) {
		this.hidePosition = -1;
		notifyDataSetChanged();
		if (dragLIstView != null) {
			dragLIstView.setSelection(position);
		}
	}

	/**
	 * Removes without notifyDataSetChanged, so the view refreshes only when something else
	 * notifies; an out-of-range position throws.
	 */
	@Override
	public void removeView(int position) {
		datas.remove(position);
		if (dragLIstView != null) {
			dragLIstView.setSelection(position);
		}
	}

	/**
	 * Moves the item from photoPosition to position; negative indexes are clamped to 0, and any
	 * exception is printed and swallowed.
	 */
	@Override
	public void swapView(int photoPosition, int position) {
		if (position < 0) {
			position = 0;
		}
		if (photoPosition < 0) {
			photoPosition = 0;
		}
		try {
			MediaData bean = getItem(photoPosition);
			// Fetching the target index only checks that it exists, throwing before the list is
			// touched if it does not.
			getItem(position);
			// Insert first, then remove the original: moving B from 1 to 3 in [A,B,C,D,E] gives
			// [A,B,C,D,B,E], then removing index 1 gives [A,C,D,B,E]. Moving D from 3 to 1 inserts
			// at 1 and removes index 4, giving [A,D,B,C,E].
			if (photoPosition < position) {
				datas.add(position + 1, bean);
				datas.remove(photoPosition);
			} else if (photoPosition > position) {
				datas.add(position, bean);
				datas.remove(photoPosition + 1);
			}
			notifyDataSetChanged();
			if (dragLIstView != null) {
				dragLIstView.setSelection(position);
			}
			// After the move, the item at the target index is the moved item, so its id and new
			// position are what gets posted.
			bean = datas.get(position);
			ResourcesParagraphBean paragraphBean = SpaceApplication.getInstance().paragraphBean;
			if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getParagraph_id()) && bean != null && !StringUtil.isEmpty(bean.getItem_id())) {
				sortParagraphItem(paragraphBean.getParagraph_id(), bean.getItem_id(), position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes, then inserts at the end index measured after removal; with begin 0 and end 2,
	 * [A,B,C] becomes [B,C,A]. Unlike swapView, nothing is sent to the server.
	 */
	public void update(int beginDragPosition, int endDragPosition) {
		try {
			MediaData temp = datas.get(beginDragPosition);
			datas.remove(beginDragPosition);
			datas.add(endDragPosition, temp);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步加载视频的缩略图
	 */
	private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {
		private LoadMicrovideoThumbnailsListener listener;

		public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
			this.listener = listener;
		}

		@Override
		protected ArrayList<Object> doInBackground(Object... params) {
			ViewHolder holder = (ViewHolder) params[0];
			MediaData media = (MediaData) params[1];

			// Returns null when the path is empty or the helper does not return exactly two
			// values; a path whose file is missing is passed on as an empty string.
			if (!StringUtil.isEmpty(media.getOriginalDataPath())) {
				String microVideoPath;
				if (new File(media.getOriginalDataPath()).exists()) {
					microVideoPath = media.getOriginalDataPath();
				} else {
					microVideoPath = "";
				}
				Object[] videoArr = SpaceUtils.showVideoThumbnail(false, microVideoPath);
				if (videoArr != null && videoArr.length == 2) {
					Bitmap bitmap = (Bitmap) videoArr[0];
					Integer videoDuration;
					if (videoArr[1] != null) {
						videoDuration = (Integer) videoArr[1];
					}

					// Flags the media as an invalid video whenever no bitmap could be made, so
					// callers can tell failed thumbnails apart.
					if (bitmap == null) {
						media.setInvalidMicrovideo(true);
					} else {
						media.setInvalidMicrovideo(false);
					}
					ArrayList<Object> objects = new ArrayList<>();
					objects.add(holder);
					objects.add(bitmap);
					objects.add(media);
					return objects;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			listener.onLoadMicrovideoThumbnailsFinished(result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Contract for starting a drag from a row layout and asking whether a drag is in progress.
	 */
	interface DragStartCallback {
		boolean startDrag(View dragLayout, long position);

		//检测是否正在拖动
		boolean isDragging();
	}

	/**
	 * Posts the login uuid, the paragraph id, a single item id and its new position. The success
	 * handler ignores the response and the failure handlers only call the base handler, so the
	 * locally reordered list stays as it is whatever the outcome.
	 */
	private void sortParagraphItem(String paragraphId, String itemIds, int position) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("paragraph_id", paragraphId);
		params.put("item_ids", itemIds);
		params.put("position", position);
		SpaceClient.getInstance().post(context, "https://api.space.example/Api24/ResourcePackageParagraph/sort", params,
				new SpaceHttpHandler<BaseBean>(context, false) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}
				}
		);
	}
}
