/*
 * Binds CompaignInfo items to list rows showing title, publish or creation time, member count and
 * status text, and in select mode draws a check icon and keeps a single-choice selection.
 * Selection lives in two structures kept in step: mapCheckStatus, keyed by activity id, decides
 * each row's check icon, and listSelect holds the chosen objects that getSelectCompaign returns. A
 * row click either opens the campaign's detail screen, shows a dialog, or toggles the selection
 * and calls notifyDataSetChanged so every visible row is redrawn from the map. lists is the
 * caller's own list object, so the caller's changes show after notifyDataSetChanged.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompaignListAdapter extends BaseAdapter {

    /**
     * Kept by reference; setDataList swaps it without notifying, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    private List<CompaignInfo> lists;
    private Activity mContext;
    /**
     * Passed to the popup menus from the more button; the constructor that takes isPublish leaves
     * it null.
     */
    private ICompaignViewNew albumView;
    /**
     * When true the row's more button is hidden, and this overrides the visibility set by the
     * select branch in getItemView.
     */
    private boolean isPublish;
    private boolean isMove;
    /**
     * Turns row clicks from opening details into toggling the selection, and shows the check icon.
     */
    private boolean isSelect;
    /**
     * Created lazily; holds at most one item, because a new pick clears it first.
     */
    private  List<CompaignInfo>  listSelect;
    private boolean isSubject;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.show_icon_compain,8);

    public CompaignListAdapter(Activity context, List<CompaignInfo> list, ICompaignViewNew albumView) {
        lists = list;
        this.mContext = context;
        this.albumView = albumView;
    }

    public CompaignListAdapter(Activity context, List<CompaignInfo> list, ICompaignViewNew albumView,boolean isMove) {
        lists = list;
        this.mContext = context;
        this.albumView = albumView;
        this.isMove = isMove;
    }
    /**
     * The list activity uses this constructor with isPublish true.
     */
    public CompaignListAdapter(Activity context, List<CompaignInfo> list, boolean isPublish) {
        lists = list;
        this.mContext = context;
        this.isPublish = isPublish;
    }

    public void setDataList(List<CompaignInfo> mAlbumBeans) {
        lists = mAlbumBeans;
    }

    public void setSubject(boolean isSubject) {
        this.isSubject = isSubject;
    }

    public void setPublish(boolean isPublish) {
        this.isPublish = isPublish;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public int getCount() {
        return lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * Check state per activity id: 1 selected, 0 not selected, 2 shown with a disabled check icon;
     * an id that is missing counts as 0.
     */
    public Map<String,Integer> mapCheckStatus =new HashMap<>();

    public View getView(int position, View convertView, ViewGroup parent) {
        CompaignInfo data = lists.get(position);
        return getItemView(position, convertView, parent, data);
    }

    /**
     * View holder stored as the row's tag, so recycled rows skip the findViewById calls.
     */
    class holder {
        public ImageView iv;
        public TextView title, tvDay, tvMonth, tvYear, tvPrivate, tvImagesNum,tvImagesfsize,tvMediatime,tvSubject;
        public ImageView detail_more;
        public ImageView  ivCheck;
    }

  

    public View getItemView(final int position, View convertView, ViewGroup parent, final CompaignInfo data) {
        holder holder = null;
        // Rows are inflated without a parent and reused through convertView, so every field must
        // be set on each bind or a recycled row keeps old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_compain, null);
            holder = new holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
            holder.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
            holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            holder.tvImagesfsize= (TextView) convertView.findViewById(R.id.tvImagesfsize);
            holder.tvMediatime= (TextView) convertView.findViewById(R.id.tvMediatime);
            holder.tvSubject= (TextView) convertView.findViewById(R.id.tvSubject);
            holder.ivCheck= (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        } else {
            holder = (holder) convertView.getTag();
        }
        final holder ho = holder;
        try {
            
            holder.title.setText(data.getTitle());
            
            // Publish time comes first; creation time is shown only for cancelled campaigns;
            // otherwise the time and member count views are hidden.
            if(!StringUtil.isEmpty(data.getPublish_at())){
                String  publish_at =  String.format(mContext.getString(R.string.str_space_501),DateUtil.getTimeStr4(data.getPublish_at()));
                holder.tvMediatime.setText(publish_at);
                holder.tvMediatime.setVisibility(View.VISIBLE);
                holder.tvImagesNum.setVisibility(View.VISIBLE);
            }else if(!StringUtil.isEmpty(data.getCreate_at())){
                //活动取消也需要    显示活动发布时间
                if("取消".equals(data.getStatus()))
                {
                    String publish_at = String.format(mContext.getString(R.string.str_space_502), DateUtil.getTimeStr4(data.getCreate_at()));
                    holder.tvMediatime.setText(publish_at);
                    holder.tvMediatime.setVisibility(View.VISIBLE);
                    holder.tvImagesNum.setVisibility(View.VISIBLE);
                }else{
                    holder.tvMediatime.setVisibility(View.GONE);
                    holder.tvImagesNum.setVisibility(View.GONE);
                }

            }
            
            else{
                holder.tvMediatime.setText("");
                holder.tvMediatime.setVisibility(View.GONE);
                holder.tvImagesNum.setVisibility(View.GONE);
            }

            // The count text is set even when tvImagesNum was hidden above, so its text and
            // visibility are decided separately.
            if(data.getMembers_count()>0){
            	String memeber= String.format(mContext.getString(R.string.str_space_504), data.getMembers_count()+"");
                holder.tvImagesNum.setText(memeber);
            }else{
                holder.tvImagesNum.setText("");
            }
            if (!StringUtil.isEmpty(data.getStatus())) {
                // Clearing the paint flags first stops a strike-through from a recycled row
                // carrying over to this one.
                holder.tvImagesfsize.getPaint().setFlags(0);
                holder.tvImagesfsize.setText(data.getStatus());
                int status = -1;
                // Each known status text maps to a code, and only code 5, deleted, changes the
                // look by striking the text through; unknown text leaves -1.
                switch (data.getStatus()) {
                    case "未发布":
                        status = 1;
                        break;
                    case "进行中":
                        status = 0;
                        break;
                    case "已过期":
                        status = 2;
                        break;
                    case "暂停":
                        status = 3;
                        break;
                    case "取消":
                        status = 4;
                        break;
                     case "已删除":
                        status = 5;
                        break;
                }
                if(status==5){
                    holder.tvImagesfsize.getPaint().setFlags ( Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                holder.tvImagesfsize.setText("");
            }

            if(isSelect){
                holder.detail_more.setVisibility(View.GONE);
                // The map value picks the icon and is written back, so an entry exists for each
                // bound row; state 2 also disables the check view.
                int select = isCompaignSelected(data);
                switch (select){
                    case 1:
                        holder.ivCheck.setImageResource(R.drawable.ck_t_3);
                        holder.ivCheck.setVisibility(View.VISIBLE);
                            mapCheckStatus.put(data.getActivity_id(),1);
                        holder.ivCheck.setEnabled(true);
                            break;
                    case 0:
                        holder.ivCheck.setImageResource(R.drawable.ck_f);
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        mapCheckStatus.put(data.getActivity_id(),0);
                        holder.ivCheck.setEnabled(true);
                        break;
                    case 2:
                        holder.ivCheck.setImageResource(R.drawable.icon_t_1);
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        mapCheckStatus.put(data.getActivity_id(),2);
                        holder.ivCheck.setEnabled(false);
                        break;
                }
            }else{
                holder.ivCheck.setVisibility(View.GONE);
                holder.detail_more.setVisibility(View.VISIBLE);
            }
            String  suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
            // Runs after the select branch, so isPublish alone decides the more button's final
            // visibility.
            if(!isPublish){
                holder.detail_more.setVisibility(View.VISIBLE);
            }else{
                holder.detail_more.setVisibility(View.GONE);
            }
                holder.detail_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (data != null) {

                            // Campaign masters get a different popup from other members; both
                            // receive albumView.
                            if(data.isIs_master()){
                                PopupWindowUtil.getInstance().showCompainPopMaster(mContext, ho.detail_more, data, CompaignListAdapter.this
                                        .albumView);
                            }else{
                                PopupWindowUtil.getInstance().showCompainPop2(mContext, ho.detail_more, data, CompaignListAdapter.this
                                        .albumView);
                            }

                        }
                    }
                });
        

            convertView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // The item is fetched again by the captured position when the click happens.
                    CompaignInfo data = lists.get(position);
                    if (data != null) {
                        if (!isSelect) {
                        	//该活动已被取消，但不是发布者看到的话，不允许查看其内容
                            if("取消".equals(data.getStatus())&&!data.isIs_master()){
                                DialogNewActivity.actionStart(mContext,mContext.getString(R.string.str_space_526));
                            }else{
                                CompaignDetailListActivity.actionStart(mContext, data);
                            }
                            //点到某条活动查看其详情
                        } else {
                            if(listSelect==null){
                                listSelect=  new ArrayList<>();
                            }
                            // Tapping the selected row deselects it. Tapping any other row clears
                            // the whole selection first, so picking B while A is selected leaves
                            // only B at 1, and A reads 0 because it is gone from the map.
                            if (isCompaignSelected(data) == 1) {
                                mapCheckStatus.put(data.getActivity_id(), 0);
                                listSelect.remove(data);
                                notifyDataSetChanged();
                            } else {
                            	//避免选择器可进行多选，所以只允许进行单选
                                clearSelectCommunity();
                                mapCheckStatus.put(data.getActivity_id(), 1);
                                listSelect.add(data);
                                notifyDataSetChanged();

                            }
                        }
                    }
                }
            });


        } catch (Exception e) {
            // An exception during binding is only logged, and the row is still returned with
            // whatever was set before it.
            e.printStackTrace();
        }
        return convertView;
    }

	private void initPrivateView(CompaignInfo data, holder holder) {
		try {
			holder.tvPrivate.setText("");
			holder.tvPrivate.setBackground(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Map.get returns null for an id never stored, and unboxing that null throws, which the catch
	 * turns into 0; a null bean gives 0 the same way.
	 */
	public int isCompaignSelected(CompaignInfo bean) {
        int  status = 0;
	    try {
            status = mapCheckStatus.get(bean.getActivity_id());
        }catch (Exception e){

        }
		return status;
	}
    /**
     * Never returns null, so callers can check size without a null test.
     */
    public List<CompaignInfo> getSelectCompaign(){
        if(listSelect==null){
            listSelect=  new ArrayList<>();
        }
        return listSelect;
    }
    /**
     * Clears the map as well, so every row reads as unselected on the next redraw until a new
     * entry is put.
     */
    public void clearSelectCommunity() {
        if (listSelect == null) {
            listSelect = new ArrayList<>();
        }
        listSelect.clear();
        mapCheckStatus.clear();
    }
}
