/*
 * Backs a three-column grid of link folders, one cell per LinkFolderBean in the supplied list.
 * Each constructor computes a square cell size from the screen width once. getView hands each row
 * to getItemView, which inflates or reuses a cell through ViewHolder. It then pads the cell by its
 * column, fills the title and link count, and forces the image to the shared itemSize, which other
 * cells see on their next bind.
 */
package cc.xwg.space.ui.linkfolder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class LinkFolderDataList3Adapter extends BaseAdapter{

	private List<LinkFolderBean> lists;
	private Context mContext;
	private ILinkFolderViewNew albumView;

	/**
	 * Set only by the four-argument constructor; the three-argument one leaves it false.
	 */
	private boolean isMove;
	private DisplayImageOptions options = ImageUtils
			.getImageOptionRound(R.drawable.shape_grey);

	public LinkFolderDataList3Adapter(Context context,
			List<LinkFolderBean> list, ILinkFolderViewNew albumView) {
		this.lists = list;
		this.mContext = context;
		this.albumView = albumView;
		imageSize(mContext);
	}

	/**
	 * 需要移动专辑所需要的参数
	 */
	public LinkFolderDataList3Adapter(Context context,
			List<LinkFolderBean> list, ILinkFolderViewNew albumView, boolean isMove) {
		this.lists = list;
		this.mContext = context;
		this.albumView = albumView;
		this.isMove = isMove;
		imageSize(mContext);
	}

	/**
	 * Default side length used until imageSize runs; gv_width stays at 0 unless something assigns
	 * it, and getItemView compares the two.
	 */
	int itemSize = 200;
	int gv_width ;
	int gv_maxWidth = 0 ;

	// Item side length: (screen width minus 30dp margin) split into three columns
	private void imageSize(Context ctx) {
		// The Context must be an Activity, because any other Context makes this cast throw
		// ClassCastException.
		WindowManager wm = ((Activity) ctx).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		gv_maxWidth = SpaceUtils.px2dip(ctx, width) - 30;
		gv_maxWidth = SpaceUtils.dip2px(ctx, gv_maxWidth);
		// For example, if the helpers convert at density 3, a 1080px screen gives 360dp, minus 30
		// is 330dp, back to 990px, and (990 - 3) / 3 = 329px per cell.
		int size = (gv_maxWidth - 3) / 3;
		itemSize = size ;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent, lists.get(position));

	}

	public View getItemView(int postion, View convertView, ViewGroup parent,
			LinkFolderBean obj) {
		 // Shifts the index by one so the modulo below picks a padding per column: index 0 becomes
		 // 1, index 1 becomes 2 and index 2 becomes 3.
		 int position = postion + 1 ;
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_link_folder3_new, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
			viewHolder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			 // Index 0 (shifted to 1) gets 40 left padding, index 1 (shifted to 2) gets 20 on both
			 // sides, and index 2 (shifted to 3) gets 20 right padding, repeating every three
			 // cells.
			 if(position % 3 == 0){
				 viewHolder.layout_content.setPadding(0, 0, 20, 0);
			 }else if(position % 3 == 1){
				 viewHolder.layout_content.setPadding(40,0,0,0);
			 }else{
				 viewHolder.layout_content.setPadding(20,0,20,0);
			 }
			viewHolder.title.setText(obj.getTitle());
			initDateView(postion, viewHolder);
			initPrivateView(obj, viewHolder);
			initImagesSumView(obj, viewHolder);
			// itemSize only ever grows here, and the new value carries over to every later cell.
			if(gv_width > itemSize){
				itemSize = gv_width ;
			}
			// Makes the image square at the computed side length.
			ViewGroup.LayoutParams para = viewHolder.iv.getLayoutParams();
			para.width = itemSize;
			para.height = itemSize;
			viewHolder.iv.setLayoutParams(para);

		} catch (Exception e) {
			// Any binding error is printed and the partly bound view is still returned, so the
			// grid keeps drawing.
			e.printStackTrace();
		}

		return convertView;
	}

	private void initImagesSumView(LinkFolderBean obj, ViewHolder viewHolder) {
		int numNum = obj.getLink_num();
		// The link count is turned into a string and inserted into the localized format resource.
		String str = String.format(mContext.getString(R.string.str_space_343) , numNum+"");
		viewHolder.tvImagesNum.setText(str);
	}

	private void initDateView(int position,
			ViewHolder viewHolder) {
	}

	private void initPrivateView(LinkFolderBean obj, ViewHolder viewHolder) {
	}

	/**
	 * Caches the cell's child views on the view's tag, so findViewById runs only when a cell is
	 * first inflated.
	 */
	class ViewHolder {
		public LinearLayout layout_content;
		public ImageView iv;
		public TextView title;
		public TextView tvImagesNum;
	}
}
