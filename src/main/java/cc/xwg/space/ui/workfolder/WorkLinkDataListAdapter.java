/*
 * Binds a list of WorkLinkInfo link items to a ListView-style widget, inflating
 * item_list_work_link rows and reusing them through a tag holder. Each row shows the title and a
 * formatted source line, a check icon while batch selection is on, and a delete icon unless the
 * adapter is in work-detail mode. Selected items live in selectDatas, a lazily created list shared
 * by the row click handlers and the public selection methods. A long press turns selection on when
 * a long-click listener was supplied. A plain click otherwise opens AboutActivity on the item's
 * link, and delete clicks go to the IWorkLinkViewNew callback.
 */
package cc.xwg.space.ui.workfolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkLinkDataListAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	private ArrayList<WorkLinkInfo> datas;
	private Context mContext;
	private ItemLongClickListener longClickListener;
	public boolean isSelect = false;  // 是否处于批量选择模式
	public boolean isFromSearch = false;
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	/**
	 * Selected items, null until a selection method first runs. contains and remove match by
	 * WorkLinkInfo.equals.
	 */
	private ArrayList<WorkLinkInfo> selectDatas;
	/**
	 * Receives delete clicks; null with the first constructor, so delete taps then do nothing.
	 */
	private IWorkLinkViewNew iLinkViewNew;
	private boolean isSubject;
	private boolean isWorkDetail;

	public WorkLinkDataListAdapter(Context context,
			ArrayList<WorkLinkInfo> datas) {
		this.options = ImageUtils
				.getImageOptionRound(R.drawable.show_icon_link);
		this.datas = datas;
		this.mContext = context;
	}
	/**
	 * Only instances built with a non-null long-click listener let long press or row clicks toggle
	 * selection.
	 */
	public WorkLinkDataListAdapter(Context context,
			ArrayList<WorkLinkInfo> datas,
			ItemLongClickListener longClickListener,IWorkLinkViewNew iLinkViewNew) {
		this.options = ImageUtils
				.getImageOptionRound(R.drawable.show_icon_link);
		this.datas = datas;
		this.mContext = context;
		this.longClickListener = longClickListener;
		this.iLinkViewNew = iLinkViewNew;
	}
	public WorkLinkDataListAdapter(Context context,
			ArrayList<WorkLinkInfo> datas,IWorkLinkViewNew iLinkViewNew) {
		this.options = ImageUtils
				.getImageOptionRound(R.drawable.show_icon_link);
		this.datas = datas;
		this.mContext = context;
		this.iLinkViewNew = iLinkViewNew;
	}

	/**
	 * Swaps the list reference without refreshing; callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setDataList(ArrayList<WorkLinkInfo> datas) {
		this.datas = datas;
	}
	public void setSubject(boolean isSubject) {
		this.isSubject = isSubject;
	}
	
	public void setSelect(boolean isSelect){
		this.isSelect=isSelect;
	}

	public void setFromSearch(boolean ifFromSearch) {
		isFromSearch = ifFromSearch;
	}

	public void setWorkDetail(boolean ifWorkDetail) {
		isWorkDetail = ifWorkDetail;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so getView is never asked for a row.
		if(datas!=null && datas.size()>0){
			return datas.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(datas!=null && datas.size()>0){
			return datas.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class holder{
		public ImageView iv,video_play;
		public TextView  tv_category;
		public TextView title,tv_timestamp,tvYear,tvMonth,tvDay,tvSubject,link_go_to;
		public ImageView ivMark,ivCheck,more,delete;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent,datas.get(position));
	}

	public View getItemView(final int position, View convertView, ViewGroup parent,final WorkLinkInfo data) {
		holder holder_item = null;
		if(null==convertView){
			// Inflating with a null parent means the row's root layout params are not taken from
			// the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_work_link, null);
			holder_item = new holder();
			holder_item.iv = (ImageView)convertView.findViewById(R.id.ivImage);
			holder_item.title = (TextView)convertView.findViewById(R.id.tvTitle);
			holder_item.tvDay = (TextView)convertView.findViewById(R.id.tvDay);
			holder_item.tvMonth = (TextView)convertView.findViewById(R.id.tvMonth);
			holder_item.tvYear = (TextView)convertView.findViewById(R.id.tvYear);
			holder_item.video_play = (ImageView)convertView.findViewById(R.id.video_play);
			holder_item.tv_category = (TextView)convertView.findViewById(R.id.tv_category);
			holder_item.tv_timestamp = (TextView)convertView.findViewById(R.id.tv_timestamp);
			holder_item.ivMark = (ImageView)convertView.findViewById(R.id.ivMark);
			holder_item.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder_item.link_go_to = (TextView)convertView.findViewById(R.id.link_go_to);
			holder_item.more = (ImageView) convertView.findViewById(R.id.more);
			holder_item.tvSubject = (TextView)convertView.findViewById(R.id.tvSubject);
			holder_item.delete = (ImageView) convertView.findViewById(R.id.delete);

			convertView.setTag(holder_item);
		}else{
			holder_item = (holder)convertView.getTag();
		}
		// Any exception while binding is printed and the row is returned partly bound instead of
		// crashing the list.
		try{
			holder_item.title.setText(data.title);
			initDateView(position,holder_item);
			if(!StringUtil.isEmpty(data.source)) {
				String publish_source = mContext.getString(R.string.str_publish_work_6);
				publish_source = String.format(publish_source,data.source);
				holder_item.tv_category.setText(publish_source);
			}else {
				holder_item.tv_category.setText("");
			}
				// Runs after the source block with the same format string, so it decides the final
				// text. For example, a link source "X" shows the formatted "X", while an empty
				// link source leaves an empty string even when source was set.
				if(!StringUtil.isEmpty(data.getLink_source())) {
					String link_source = mContext.getString(R.string.str_publish_work_6);
					link_source = String.format(link_source,data.getLink_source());
					holder_item.tv_category.setText(link_source);
			}else {
					holder_item.tv_category.setText("");
			}
			
			// In selection mode every row shows the check icon, filled or empty by membership.
			// Rows only change after a rebind, which selectwork triggers.
			if(this.isSelect) {
				if(this.isworkSelected(data)){//当前条目处于选中状态
					holder_item.ivCheck.setImageResource(R.drawable.ck_t_11);
					holder_item.ivCheck.setVisibility(View.VISIBLE);
				}else {//当前条目处于未被选中状态
					holder_item.ivCheck.setImageResource(R.drawable.icon_ck_1);
					holder_item.ivCheck.setVisibility(View.VISIBLE);
				}
			}else {
				holder_item.ivCheck.setVisibility(View.GONE);
			}
			if (iLinkViewNew!=null){
				holder_item.link_go_to.setVisibility(View.VISIBLE);
				holder_item.link_go_to.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder_item.link_go_to.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkLinkInfo info = datas.get(position);
					}
				});
			}else {
				holder_item.link_go_to.setVisibility(View.GONE);
			}
			holder_item.link_go_to.setVisibility(View.GONE);
			holder_item.more.setVisibility(View.GONE);
			// The delete icon is shown everywhere except work-detail mode.
			if (!isWorkDetail){
				holder_item.delete.setVisibility(View.VISIBLE);
			}else {
				holder_item.delete.setVisibility(View.GONE);
			}
			if (iLinkViewNew!=null){
				holder_item.more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}
			// Listeners are reassigned on every bind because a recycled row would otherwise keep
			// handlers capturing an earlier position and item.
			holder_item.delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (iLinkViewNew!=null){
						iLinkViewNew.clickDelete(position,data);
					}
				}
			});
			// Returning true consumes the long press, so the plain click handler does not also
			// fire. Without a listener the press is swallowed and nothing changes.
			convertView.setOnLongClickListener(new View.OnLongClickListener(){
				@Override
				public boolean onLongClick(View arg0) {
					if(longClickListener != null){
						selectwork(data);
						isSelect = true;
					}
					return true;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// In selection mode a tap toggles the item instead of opening it.
						if(isSelect){//批量选择模式
							if(longClickListener != null){
								selectwork(data);
							}
						}else{//查看详情
							Intent intent = new Intent(mContext,AboutActivity.class);
							intent.putExtra("title", "外链");
							String defUrl = "";
							String url_value = "";
							if(!StringUtil.isEmpty(data.url)) {
								defUrl = data.url;
							}
							// link_url wins when non-empty; otherwise url is used. For example,
							// link_url "" and url "a" give "a", and both empty give "".
							url_value = StringUtil.isEmpty(data.getLink_url()) ? defUrl : data.getLink_url();
							intent.putExtra("url", url_value);
							mContext.startActivity(intent);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * A null date leaves the year view untouched. Search results hide the year instead of setting
	 * it.
	 */
	private void initDateYearView(CalendateBean date,holder holder_item) {
		if(date != null){
			String tempYear = mContext.getString(R.string.str_photo_list_14);
			tempYear = String.format(tempYear, date.getYear()+"");
			if(!isFromSearch){
				holder_item.tvYear.setText(tempYear);
				holder_item.tvYear.setVisibility(View.VISIBLE);
			}else{
				holder_item.tvYear.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * work选中判断
	 * @param data
	 * @return Boolean
	 */
	public boolean isworkSelected(WorkLinkInfo data){
		// A missing list means nothing has been selected yet.
		if(selectDatas==null){
			return false;
		}else{
			return selectDatas.contains(data);
		}
	}
	
	/**
	 * Returns the live list, creating it if needed, so changes made by callers alter the adapter's
	 * selection directly.
	 */
	public ArrayList<WorkLinkInfo> getSelectworks(){
		if(selectDatas == null){
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		return selectDatas;
	}
	
	/**
	 * Adds without duplicates and without a refresh; the caller must redraw.
	 */
	public void addwork(WorkLinkInfo data){
		if(selectDatas == null){
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if(!selectDatas.contains(data)){
			selectDatas.add(data);
		}
	}

	/***
	 * selectwork 选择或取消
	 */
	public void selectwork(WorkLinkInfo data){
		// Toggles membership, then notifies so check icons redraw. For example, calling it twice
		// on the same item leaves it unselected.
		if(selectDatas == null){
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if(isworkSelected(data)){
			selectDatas.remove(data);
		}else{
			selectDatas.add(data);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the selection without refreshing the list.
	 */
	public void clearSelectworks(){
		if(selectDatas == null){
			selectDatas = new ArrayList<WorkLinkInfo>();
		}else{
			selectDatas.clear();
		}
	}
	
	/**
	 * 全选
	 */
	public void selectAllworks(){
		if(selectDatas == null){
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		// Only items not already selected are added, so repeated calls create no duplicates. The
		// refresh happens only when there is data.
		if(datas != null && datas.size() > 0){
			for(WorkLinkInfo data:datas){
				if(!isworkSelected(data)){
					selectDatas.add(data);
				}
			}
			this.notifyDataSetChanged();
		}
		// The listener is called with an empty string whether or not any data exists.
		if(longClickListener != null){
			longClickListener.longClick("");
		}
	}
	
	/**
	 * 判断是否全选
	 * @return Boolean
	 */
	public boolean isSelectAll(){
		// Compares counts only. For example, 3 selected out of 3 rows gives true, so this holds
		// only while selectDatas contains nothing but items from datas.
		if(selectDatas != null && selectDatas.size() > 0 &&
				datas != null && datas.size() > 0 &&
				selectDatas.size() == datas.size()){
				return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 取消全选
	 */
	public void cancelSelectAllworks(){
		
		if(selectDatas == null){
			selectDatas = new ArrayList<WorkLinkInfo>();
		}

		if(datas != null && datas.size() > 0){
			// Removes only items present in datas; selected items no longer in the list stay in
			// selectDatas.
			for(WorkLinkInfo data:datas){
				if(isworkSelected(data)){
					selectDatas.remove(data);
				}
			}
			this.notifyDataSetChanged();
		}
		if(longClickListener != null){
			longClickListener.longClick("");
		}
	}

	private void initClassicView(WorkLinkInfo data, holder holder_item) {

	}

	private void initDateView(int position, holder holderRowItem) {
	}

	private void initPrivateView(WorkLinkInfo data, holder holder_item) {
	}

	private void initSourceView(WorkLinkInfo info,holder holder_item){
    }

}
