/*
 * Backs a sortable, selectable list or grid of resource paragraphs, binding each
 * ResourcesParagraphBean to a recycled row that shows its name and a localized type label. Rows
 * expose a top button, a long-press sort handle and a check box, and all three act on the shared
 * datas list. A selection set and a paragraph-id check map stay in step and are toggled singly or
 * in bulk. Drag callbacks reorder datas in place, refresh the views, move the attached drag view's
 * selection, and post the new order to a sort endpoint. Reordering within a paragraph and
 * reordering paragraphs within a package use different requests.
 */
package cc.xwg.space.ui.cloudResources;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.LoadMicrovideoThumbnailsListener;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.DragListNewView;
import cc.xwg.space.widget.DragListNewView2;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as a plain BaseAdapter and also as a sticky-header adapter. It takes thumbnail-load
 * callbacks and receives drag callbacks through GridViewDragObser.
 */
public class ResourcesParagraphListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, LoadMicrovideoThumbnailsListener, GridViewDragObser {

	/**
	 * Both drag views are optional; every reorder or selection call is sent to each one that is
	 * non-null, so either or both may be attached.
	 */
	public DragListNewView dragLIstView; //可以上下拖动的listview
	public DragListNewView2 dragLIstView2; //可以上下左右拖动的gridview
	public ScrollView scrollView;
	private Context context;
	/**
	 * Holds the caller's list by reference, so the in-place reorders and removals below also
	 * change that list.
	 */
	private ArrayList<ResourcesParagraphBean> datas;
	/**
	 * Created on first use by each selection method, so null means nothing has been selected yet.
	 */
	private ArrayList<ResourcesParagraphBean> selectDatas;
	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);
	int gv_width;//单个条目宽度
	/**
	 * Keyed by paragraph id and kept in step with selectDatas, so two beans that share an id share
	 * one check state.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	private IResourcesView resourcesView;
	private int photoNum;
	private ItemLongClickListener longClickListener;
	/**
	 * Check-box taps change the selection only while this is true.
	 */
	public boolean isSelect = false;
	/**
	 * When true, rows show the drag handle instead of the detail menu button.
	 */
	private boolean is_sort;//是否启用拖动排序

	int defaultWidth = 200;
	int gv_maxWidth = 0;
	public ResourcesParagraphListAdapter(Context context, ArrayList<ResourcesParagraphBean> store, int photoNum,
			ItemLongClickListener longClickListener, IResourcesView resourcesView) {

		this.datas = store;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		this.resourcesView = resourcesView;
		// Registers this adapter with the shared drag subject as the observer whose
		// GridViewDragObser methods handle drags.
		GridViewDragUserSubject.getInstance().registerDataSubject(this);
	}
	public void setDataList(ArrayList<ResourcesParagraphBean> store){
		// Does not refresh the view; the caller must call notifyDataSetChanged after swapping the
		// list.
		this.datas = store;
	}
	public void setIs_sort(boolean is_sort) {
		this.is_sort = is_sort;
	}
	public void setDragLIstView(DragListNewView dragLIstView) {
		this.dragLIstView = dragLIstView;
	}
	public DragListNewView2 getDragLIstView2() {
		return dragLIstView2;
	}
	public void setDragLIstView2(DragListNewView2 dragLIstView2) {
		this.dragLIstView2 = dragLIstView2;
	}
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public int getCount() {
		// A null or empty list both count as zero rows.
		if (datas == null || datas.size() <= 0) {
			return 0;
		}
		return datas.size();
	}

	@Override
	public ResourcesParagraphBean getItem(int position) {
		// Returns null only for a missing or empty list; an out-of-range position on a non-empty
		// list still throws from get.
		if (datas == null || datas.size() <= 0) {
			return null;
		}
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

		final ViewHolder viewHolder;
		// Looks up the child views only once per inflated row and caches them in the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_resources_paragraph_2, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tv_last_open = (TextView) convertView.findViewById(R.id.tv_last_open);
			viewHolder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
			viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			viewHolder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
			viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
			viewHolder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
			viewHolder.top = (ImageView) convertView.findViewById(R.id.top);
			viewHolder.sort = (ImageView) convertView.findViewById(R.id.sort);
			viewHolder.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
			viewHolder.tvType=(TextView) convertView.findViewById(R.id.tvType);
			viewHolder.detail=(ImageView) convertView.findViewById(R.id.detail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is printed and the row is still returned, partly bound.
		try {
			final ResourcesParagraphBean photo = datas.get(position);

			// An empty name clears the text and shows a placeholder hint instead.
			if(!StringUtil.isEmpty(photo.getName())){
				viewHolder.tvTitle.setText(photo.getName());
			}else{
				viewHolder.tvTitle.setText("");
				viewHolder.tvTitle.setHint(context.getString(R.string.str_space_876));
			}
			if(!StringUtil.isEmpty(photo.getType())){
				// Maps the bean's type string to a localized label, for example "video" to its
				// video label.
				switch (photo.getType()){
					case "text":
						viewHolder.tvType.setText(context.getString(R.string.str_space_787));
						break;
					case "photo":
						viewHolder.tvType.setText(context.getString(R.string.str_space_788));
						break;
					case "video":
						viewHolder.tvType.setText(context.getString(R.string.str_space_789));
						break;
					case "file":
						viewHolder.tvType.setText(context.getString(R.string.str_space_790));
						break;
					case "link":
						viewHolder.tvType.setText(context.getString(R.string.str_space_791));
						break;
					case "internal_link":
						viewHolder.tvType.setText(context.getString(R.string.str_space_792_1));
						break;
					case "mini_program":
						viewHolder.tvType.setText(context.getString(R.string.str_space_792_2));
						break;
				}
			}else{
				viewHolder.tvType.setText("");
			}

			if(is_sort){
				viewHolder.sort.setVisibility(View.VISIBLE);
				viewHolder.detail.setVisibility(View.GONE);
			}else {
				viewHolder.sort.setVisibility(View.GONE);
				viewHolder.detail.setVisibility(View.VISIBLE);
			}

			viewHolder.detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the paragraph's popup menu anchored on the detail button, passing the
					// view callback so menu actions can reach it.
					if(photo!=null){
						PopupWindowUtil.getInstance().initResourcesParagrashMenuView(context,viewHolder.detail,photo,resourcesView);
					}

				}
			});

			//置顶：将当前项移到列表的第一行
			viewHolder.top.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Uses the position captured when the row was bound, so on [A,B,C,D] pressing
					// top on row 3 yields [D,A,B,C].
					if(datas != null && datas.size() > 0){
						datas.remove(position);
						datas.add(0, photo);
						notifyDataSetChanged();
					}
				}
			});
			//排序
			viewHolder.sort.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					// Starts the drag from this row's position, dragging its content layout.
					if(dragLIstView != null){
						dragLIstView.startDragView(position, viewHolder.layout_content);
					}
					if(dragLIstView2 != null){
						dragLIstView2.startDragView(position, viewHolder.layout_content);
					}
					// Returns true to consume the long press so no further long-click handling
					// runs.
					return true;
				}
			});
			viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Toggles the bean in both the list and the map and redraws so the check icon
					// follows the state.
					if(isSelect){
						if(selectDatas == null){
							selectDatas = new ArrayList<ResourcesParagraphBean>();
						}
						if(isPhotoSelected(photo)){
							mapCheckStatus.put(photo.getParagraph_id(), false);
							selectDatas.remove(photo);
							notifyDataSetChanged();
						}else{
							mapCheckStatus.put(photo.getParagraph_id(), true);
							selectDatas.add(photo);
							notifyDataSetChanged();
						}
					}
				}
			});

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
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		// Inflates a header only when there is nothing to recycle; the title and banner are hidden
		// each time, so the header shows neither.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
		tvTitle.setVisibility(View.GONE);
		View vBanner = convertView.findViewById(R.id.vBanner);
		vBanner.setVisibility(View.GONE);
		return convertView;
	}


	public boolean isPhotoSelected(ResourcesParagraphBean photo) {

		if (selectDatas == null) {
			return false;
		}
		// Membership uses the bean's equals through ArrayList.contains.
		return selectDatas.contains(photo);
	}

	/**
	 * Returns the live selection list, so changes the caller makes to it change the adapter's
	 * selection.
	 */
	public List<ResourcesParagraphBean> getSelectfiles() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<ResourcesParagraphBean>();
		}
		return selectDatas;
	}

	/**
	 * Adds without duplicates but leaves the check map and the view untouched, so the caller must
	 * refresh.
	 */
	public void addFile(ResourcesParagraphBean codefile) {

		if (selectDatas == null) {
			selectDatas = new ArrayList<ResourcesParagraphBean>();
		}
		if (!selectDatas.contains(codefile)) {
			selectDatas.add(codefile);
		}
	}

	/**
	 * Toggles one bean, then calls longClickListener with no null check, so that listener must be
	 * set before this is used.
	 */
	public void selectFile(ResourcesParagraphBean codefile) {

		if (selectDatas == null) {
			selectDatas = new ArrayList<ResourcesParagraphBean>();
		}
		if (isPhotoSelected(codefile)) {
			selectDatas.remove(codefile);
			mapCheckStatus.put(codefile.getParagraph_id(), false);// 手势滑动到可视范围时，刷新界面
		} else {
			selectDatas.add(codefile);
			mapCheckStatus.put(codefile.getParagraph_id(), true);// 手势滑动到可视范围时，刷新界面
		}
		longClickListener.longClick(codefile.getParagraph_id());
		notifyDataSetChanged();
	}

	/**
	 * Clears both the list and the map so no stale check state is left behind.
	 */
	public void clearSelectfiles() {

		if (selectDatas == null) {
			selectDatas = new ArrayList<ResourcesParagraphBean>();
		}
		selectDatas.clear();
		mapCheckStatus.clear();// 同时清除选中状态
		notifyDataSetChanged();
	}

	/**
	 * Adds only beans not yet selected, so calling it twice creates no duplicates; the listener is
	 * told even when the list is empty.
	 */
	public void selectAllfiles() {

		if (selectDatas == null) {
			selectDatas = new ArrayList<ResourcesParagraphBean>();
		}
		if (datas != null && datas.size() > 0) {
			for (ResourcesParagraphBean file : datas) {
				if (!isPhotoSelected(file)) {
					selectDatas.add(file);
					mapCheckStatus.put(file.getParagraph_id(), true);// 手势滑动到可视范围时，刷新界面
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null)
			longClickListener.longClick("");
	}

	/**
	 * Compares counts only: with 3 rows and 3 selected beans it returns true, and with no rows or
	 * no selection it returns false.
	 */
	public boolean isSelectAll() {

		if (selectDatas == null || selectDatas.size() <= 0) {
			return false;
		} else {
			if (datas == null || datas.size() <= 0) {
				return false;
			} else {
				if (selectDatas.size() == datas.size()) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Removes only the beans that are present in datas and marks each of them unchecked, then
	 * tells the listener.
	 */
	public void cancelSelectAllFiles() {

		if (selectDatas == null) {
			selectDatas = new ArrayList<ResourcesParagraphBean>();
		}
		if (datas != null && datas.size() > 0) {
			for (ResourcesParagraphBean photo : datas) {
				if (isPhotoSelected(photo)) {
					selectDatas.remove(photo);
					mapCheckStatus.put(photo.getParagraph_id(), false);// 手势滑动到可视范围时，刷新界面
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null)
			longClickListener.longClick("");
	}

	/**
	 * Cached child views of one inflated row.
	 */
	class ViewHolder {

		public ImageView iv;
		public TextView tvTitle;
		public TextView tvMonth;
		public TextView tvDay;
		public ImageView ivCheck;
		public ImageView delete;
		public ImageView video_play;
		public ImageView top;
		public ImageView sort;
		public RelativeLayout layout_content;
		public LinearLayout layout_date;
		public TextView tv_last_open;
		public TextView tv_file_size;
		public TextView tvType;
		public ImageView detail;
	}

	@Override
	public long getHeaderId(int position) {
		// Every item shares header id 0, so all rows fall under one header.
		return 0;
	}

	private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

		private LoadMicrovideoThumbnailsListener listener;

		public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
			this.listener = listener;
		}

		@Override
		protected ArrayList<Object> doInBackground(Object... params) {

			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> microvideo) {

			listener.onLoadMicrovideoThumbnailsFinished(microvideo);
			super.onPostExecute(microvideo);
		}
	}

	private void initDateView(int position,ViewHolder viewHolder){
	}

	@Override
	public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> microvideo) {
		// Expects the result list to hold the holder at index 0, the bitmap at 1 and the bean at
		// 2.
		if (microvideo != null && microvideo.size() > 0) {
			ViewHolder holder = (ViewHolder) microvideo.get(0);
			Bitmap thumbnails = (Bitmap) microvideo.get(1);
			ResourcesParagraphBean bean = (ResourcesParagraphBean) microvideo.get(2);
			if (holder.iv == null) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
			}
		}
	}
	private void showImageView(ResourcesParagraphBean photo,ViewHolder holder){
	}
	@Override
	public void hideView(int position) {
		// Only records the position of the row being hidden during a drag.
		hidePosition = position;
	}

	@SuppressWarnings("unused")
	private int hidePosition = AdapterView.INVALID_POSITION;
	
	 public void showHideView(int position)
	 {
		 // Resets the hidden position, redraws, and scrolls each attached drag view to the
		 // position.
		 hidePosition=AdapterView.INVALID_POSITION;
		 notifyDataSetChanged();
	     if(dragLIstView != null){
	   		 dragLIstView.setSelection(position);
	    }
	     if(dragLIstView2 != null){
		   		 dragLIstView2.setSelection(position);
		    }
	 }

	@Override
	public void showHideView() {
	}

	@Override
	public void removeView(int position) {

		// Removes the item and moves the selection but does not call notifyDataSetChanged.
		datas.remove(position);
		if(dragLIstView != null){
	   		 dragLIstView.setSelection(position);
	    }
		if(dragLIstView2 != null){
	   		 dragLIstView2.setSelection(position);
	    }
	}
	/**
	 * 交换数据
	 * firstView：拖动的view的位置
	 * two：第二个view的位置
	 */
	@Override
	public void swapView(int firstView, int two) {
		// Clamps negative positions to 0 before reading items.
		if(two < 0){
			two = 0;
		}
		if(firstView < 0){
			firstView = 0;
		}
		try {

			ResourcesParagraphBean dataFirst = getItem(firstView);
			ResourcesParagraphBean dataTwo = getItem(two);


			/**
			 * 现在以firstView为准（即拖动或点击的项），比较firstView和two的位置
			 * 若firstView<two：则将two后边的数据往前挪一个格子（即two的位置放firstView，之后one和two的相继往前一个slot移动）
			 * 若firstView>two：则将two前面的数据往后挪一个格子（即two的位置放firstView，之后two和three的相继往后一个slot移动）
			 */

			if(firstView<two){
				// Inserting after the target before removing puts the item at two: on [A,B,C,D]
				// with firstView 1 and two 3 this gives [A,B,C,D,B] and then [A,C,D,B].
				datas.add(two + 1, dataFirst);
				datas.remove(firstView);
			}else if(firstView>two){
				// Inserting first shifts the old copy up by one, hence firstView + 1: on [A,B,C,D]
				// with firstView 3 and two 1 this gives [A,D,B,C,D] and then [A,D,B,C].
				datas.add(two, dataFirst);
				datas.remove(firstView + 1);
			}


			notifyDataSetChanged();

			if(dragLIstView != null){
		   		 dragLIstView.setSelection(two);
		    }
			if(dragLIstView2 != null){
		   		 dragLIstView2.setSelection(two);
		    }
			// After the move, index two holds the dragged item, so its id and two are what the
			// server receives; when firstView equals two, datas is left unchanged.
			ResourcesParagraphBean twoRenew= datas.get(two);

			ResourcesParagraphBean paragraphBean = SpaceApplication.getInstance().paragraphBean;
			// Sends the order only when the application holds a current paragraph with a non-empty
			// id.
			if(paragraphBean!=null && !StringUtil.isEmpty(paragraphBean.getParagraph_id())){
				// 板式内排序接口
				if(twoRenew!=null && !StringUtil.isEmpty(twoRenew.getParagraph_id())){
					sortParagraphItem(paragraphBean.getParagraph_id(), twoRenew.getParagraph_id(), two);
				}
			}

		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	/**
	 * 将fromPosition的项移到toPosition，并提交资源板式排序
	 * @param fromPosition 拖动项的位置
	 * @param toPosition 目标位置
     */
	public void update(int fromPosition, int toPosition) {
		try {
			// Removal happens before insertion, so toPosition indexes the shortened list: on
			// [A,B,C] from 0 to 2 this gives [B,C,A].
			ResourcesParagraphBean file = datas.get(fromPosition);
			datas.remove(fromPosition);
			datas.add(toPosition, file);
			notifyDataSetChanged();
			//更新数据
			if(file!=null && !StringUtil.isEmpty(file.getParagraph_id())){
				// 资源板式排序接口
				resourceParagraphSortRequest(context,file, toPosition);
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
	}


	/**
	 * 板式内排序接口
	 * @param paragraphId 板式id
	 * @param itemIds 资源id
	 * @param position 当前位置
     */
	private void sortParagraphItem(String paragraphId, String itemIds, int position){

		// Posts the login uuid, the paragraph id, one item id and its new index to the paragraph
		// item sort endpoint; success is ignored and failures are handed to the base handler.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("paragraph_id", paragraphId);
		params.put("item_ids", itemIds);
		params.put("position", position);
		SpaceClient.getInstance().post(context, "https://app.example/Api24/ResourcePackageParagraph/sort", params,new SpaceHttpHandler<BaseBean>(context,false) {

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
		});

	}


	/**
	 * 资源板式排序接口
	 * @param context 当前上下文对象
	 * @param bean 当前拖动的项
	 * @param position 当前项的位置
     */
	private void resourceParagraphSortRequest(Context context, ResourcesParagraphBean bean, int position) {
		// A bean without a paragraph id cannot be addressed by the server, so no request is sent.
		if (bean==null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}

		// Sends the package id, the moved paragraph id and its new index to the package sort
		// endpoint.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("resource_package_id", bean.getResource_package_id());
		params.put("paragraph_ids", bean.getParagraph_id());
		params.put("position", position);
		SpaceClient.getInstance().post(context, "https://app.example/Api24/ResourcePackage/sort", params,new SpaceHttpHandler<BaseBean>(context,true) {

			@Override
			public void onGetDataSuccess(BaseBean bean) {
			}
		});

	}



}
