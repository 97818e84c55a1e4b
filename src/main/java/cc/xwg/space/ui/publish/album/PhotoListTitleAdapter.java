/*
 * Backs a list of titled photo sections, each row showing a title, a check icon and a grid of that
 * section's photos. The check state of each section is kept in mapCheckStatusMonth, keyed by
 * title: getView reads it to draw the icon, and a tap on the icon flips it and rebuilds the grid
 * adapter with all of the section's photos selected or deselected. Each grid adapter receives this
 * object as its CheckListener, so select and cancelSelect can update the same map and the row's
 * icon from inside the grid. setDataLists only swaps the list and does not call
 * notifyDataSetChanged itself.
 */
package cc.xwg.space.ui.publish.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaDataTitle;
import cc.xwg.space.listener.CheckListener;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.StaticGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoListTitleAdapter extends BaseAdapter implements CheckListener {
	private Context context;
	// 主要的数据源
	private List<MediaDataTitle> datas;
	private PhotoList2Adapter.OnPhotoItemSelectListener onPhotoItemSelectListener;
	private boolean isSinleChoise;
	private int media_type;
	private int clip_type = 0;

	/**
	 * Keyed by section title, so two sections with the same title share one check state; a missing
	 * entry counts as unchecked.
	 */
	private Map<String, Boolean> mapCheckStatusMonth = new HashMap<String, Boolean>();
	

	public PhotoListTitleAdapter(List<MediaDataTitle> datas, Context context,
			PhotoList2Adapter.OnPhotoItemSelectListener onPhotoItemSelectListener,
			int clip_type) {
		this.datas = datas;
		this.context = context;
		this.onPhotoItemSelectListener = onPhotoItemSelectListener;
		this.clip_type = clip_type;
	}	
	
	public void setMedaiType(int type){
		this.media_type = type;
	}
	
	public void setIsSinleChoise(boolean b){
		isSinleChoise = b;
	}
	
	public void setDataLists(List<MediaDataTitle> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		return (datas != null && datas.size() > 0) ? datas.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null only when the list is null or empty; an out-of-range position still throws
		// from List.get.
		return (datas != null && datas.size() > 0) ? datas.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply its position.
		return arg0;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are inflated once and then recycled, and the looked-up child views are cached
		// in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_photo_title, null);
			holder = new ViewHolder();
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.tvPhotoListTitmeTitle = (TextView) convertView
					.findViewById(R.id.tvPhotoListTitmeTitle);
			holder.sgvPhotoList = (StaticGridView) convertView
					.findViewById(R.id.sgvPhotoList);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (datas != null && datas.size() > 0) {
			final MediaDataTitle mediaDataTitle = datas.get(positon);
			if (mediaDataTitle != null) {
				// An empty title is shown as blank text, so a recycled row never keeps the
				// previous section's title.
				if (!StringUtil.isEmpty(mediaDataTitle.getTitle())) {
					holder.tvPhotoListTitmeTitle.setText(mediaDataTitle
							.getTitle());
				} else {
					holder.tvPhotoListTitmeTitle.setText("");
				}

				if (mediaDataTitle.getDatas() != null
						&& mediaDataTitle.getDatas().size() > 0) {
					// A fresh grid adapter is built on every bind, including for recycled rows. A
					// section with no photos has its grid adapter cleared.
					PhotoList2Adapter photoList2Adapter = new PhotoList2Adapter(
							mediaDataTitle.getDatas(), context,
							onPhotoItemSelectListener, clip_type);

					// Lets the grid report per-photo changes back through select and cancelSelect,
					// using the section and this row's icon.
					photoList2Adapter.setCheckListener(mediaDataTitle, this, holder.ivCheck);
					holder.sgvPhotoList.setAdapter(photoList2Adapter);
				} else {
					holder.sgvPhotoList.setAdapter(null);
				}
				
				// The put in either branch records the state, so the first bind of an unseen title
				// stores false for it.
				if(mapCheckStatusMonth != null && mapCheckStatusMonth.get(mediaDataTitle.getTitle()) != null &&  mapCheckStatusMonth.get(mediaDataTitle.getTitle()) == true){
					 holder.ivCheck.setImageResource(R.drawable.ck_t_3);
					 holder.ivCheck.setVisibility(View.VISIBLE);
					 mapCheckStatusMonth.put(mediaDataTitle.getTitle(), true);
					 holder.ivCheck.setEnabled(true);
				}else {
					 holder.ivCheck.setImageResource(R.drawable.ck_f);
					 holder.ivCheck.setVisibility(View.VISIBLE);
					 mapCheckStatusMonth.put(mediaDataTitle.getTitle(), false);
					 holder.ivCheck.setEnabled(true);
				}
				// The anonymous listener below can capture only a final local, so the holder is
				// copied into one.
				final ViewHolder viewHolder = holder;
				holder.ivCheck.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
							boolean status = false;
							// Toggles the state: checked becomes unchecked and unchecked becomes
							// checked, updating both the map and the icon.
							if(mapCheckStatusMonth != null && mapCheckStatusMonth.get(mediaDataTitle.getTitle()) != null && mapCheckStatusMonth.get(mediaDataTitle.getTitle()) == true){
								 status = false;
								 mapCheckStatusMonth.put(mediaDataTitle.getTitle(), false);
								 viewHolder.ivCheck.setImageResource(R.drawable.ck_f);
							}else {
								 status = true;
								 mapCheckStatusMonth.put(mediaDataTitle.getTitle(), true);
								 viewHolder.ivCheck.setImageResource(R.drawable.ck_t_3);
							}
							// The grid is rebuilt only when a listener exists and the section has
							// photos; otherwise only the icon and the map change.
							if(onPhotoItemSelectListener != null){
								if(mediaDataTitle.getDatas() != null
										&& mediaDataTitle.getDatas().size() > 0){
									if(status){
										PhotoList2Adapter photoList2Adapter = new PhotoList2Adapter(
												mediaDataTitle.getDatas(), context,
												onPhotoItemSelectListener, clip_type);
										// The replacement adapter starts with every photo of the
										// section selected, and the call at 153 starts it with
										// none selected.
										photoList2Adapter.setSelectlAll(mediaDataTitle.getDatas());
										photoList2Adapter.setCheckListener(mediaDataTitle, PhotoListTitleAdapter.this, viewHolder.ivCheck);
										viewHolder.sgvPhotoList
												.setAdapter(photoList2Adapter);
									} else {
										PhotoList2Adapter photoList2Adapter = new PhotoList2Adapter(
												mediaDataTitle.getDatas(), context,
												onPhotoItemSelectListener, clip_type);
										photoList2Adapter.setCancelSelectlAll(mediaDataTitle.getDatas());
										photoList2Adapter.setCheckListener(mediaDataTitle, PhotoListTitleAdapter.this, viewHolder.ivCheck);
										viewHolder.sgvPhotoList
												.setAdapter(photoList2Adapter);
									}
								}							
							}
						
					}
				});
			
			}
		}

		return convertView;
	}

	class ViewHolder {
		public StaticGridView sgvPhotoList;
		public TextView tvPhotoListTitmeTitle;
		public ImageView ivCheck;
	}

	@Override
	public void select(ImageView view,String key) {
		// The key is stored even when it is empty, but the icon is redrawn only for a non-empty
		// key and a non-null view.
		mapCheckStatusMonth.put(key, true);
		if(!StringUtil.isEmpty(key)){
			if(view != null){
				view.setImageResource(R.drawable.ck_t_3);
			}
		}
	}

	@Override
	public void cancelSelect(ImageView view,String key) {
		// Mirrors select: records false for the key and redraws the icon unchecked under the same
		// conditions.
		mapCheckStatusMonth.put(key, false);
		if(!StringUtil.isEmpty(key)){
			if(view != null){
				view.setImageResource(R.drawable.ck_f);
			}
		}
	}
	
}
