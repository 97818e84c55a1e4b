/*
 * Renders album order rows for the order search list. getView looks up the bean by position in the
 * current list and hands it to getItemView. getItemView inflates item_list_ccflash_order when no
 * recycled row is offered, caches its child views in a ViewHolder kept as the view's tag, and
 * fills the title, thumbnail, customer, photo count, payment time and price texts. The list
 * reference comes from the constructor and can be swapped through setDataList, which also empties
 * maps; getCount and getItem read that same list.
 */
package cc.xwg.space.ui.ccflash.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CCFlashAlbumOrderBean;
import cc.xwg.space.ui.ccflash.original.IPhotoLibraryView;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSearchListAdapter extends BaseAdapter {
    private List<CCFlashAlbumOrderBean> lists;
    private Context mContext;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.show_icon_album_1);
    private boolean isSubject;
    private boolean isMove;
    private Map<Integer, List<CCFlashAlbumOrderBean>> maps = new HashMap<>();
    private Map<Integer, Boolean> mapss_expand = new HashMap<>();



    /**
     * Keeps the caller's list reference, so changes the caller makes in place show after
     * notifyDataSetChanged.
     */
    public OrderSearchListAdapter(Context mContext, List<CCFlashAlbumOrderBean> lists) {
        this.lists = lists;
        this.mContext = mContext;

    }

    public OrderSearchListAdapter(Context mContext, List<CCFlashAlbumOrderBean> lists, IPhotoLibraryView view, boolean isMove) {
        this.lists = lists;
        this.mContext = mContext;
        this.isMove = isMove;
    }

    /**
     * Replaces the backing list reference and empties maps.
     */
    public void setDataList(List<CCFlashAlbumOrderBean> lists) {
        this.lists = lists;
        if (maps != null) {
            maps.clear();
        }
    }

    public void setSubject(boolean isSubject) {
        this.isSubject = isSubject;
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
        // The row id is the position, so ids do not follow a bean when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assumes position is within lists; count and rows come from the same list.
        return getItemView(position,convertView,parent,lists.get(position));
    }

    public View getItemView(final int position, View convertView, ViewGroup parent,CCFlashAlbumOrderBean bean) {
        ViewHolder holder = null;
        // Inflates only when no recycled view is offered; a recycled view carries its ViewHolder
        // in the tag, avoiding repeated findViewById. With a null parent, the item root's layout_
        // attributes are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ccflash_order, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);

            holder.tv_view = (TextView) convertView.findViewById(R.id.tv_view);

            holder.tv_sale_num = (TextView) convertView.findViewById(R.id.tv_sale_num);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);


            holder.line = convertView.findViewById(R.id.line);
            holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.line2 = convertView.findViewById(R.id.line2);
            holder.layout_year = (RelativeLayout) convertView.findViewById(R.id.layout_year);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding is wrapped so a throwing formatter or null field logs the error instead of
        // crashing the list. The row then keeps whatever text the recycled view last held.
        try {
                final CCFlashAlbumOrderBean item = bean;
                // The album start time goes through two DateUtil formats, which str_space_1268
                // combines into the title.
                String timeString = DateUtil.getTimeStr13(item.getAlbum_start_at());
                String timedateString = DateUtil.getTimedateStr30(item.getAlbum_start_at());

                String resultText = String.format(mContext.getString(R.string.str_space_1268), timeString, timedateString);
                holder.title.setText(resultText);

                // Asks SpaceUtils for a 145 by 145 thumbnail URL and loads it asynchronously
                // through the shared ImageLoader with the rounded placeholder options.
                String curl = SpaceUtils.getQiNiuAppointSizeUrl(item.getAlbum_thumb_url(), 1, 145,145,true);
                ImageLoader.getInstance().displayImage(curl, holder.iv, options);

            // Customer id, photo count, payment time and price are each formatted through string
            // resources.
            resultText = String.format(mContext.getString(R.string.str_space_1299), item.getCustomer_id()+"");
            holder.tv_view.setText(resultText);

            if(item.getPhoto_count()>0){
                resultText = String.format(mContext.getString(R.string.str_space_1273_4), item.getPhoto_count()+"");
                holder.tv_sale_num.setText(resultText);
            }else {
                resultText = String.format(mContext.getString(R.string.str_space_1273_4), item.getPhoto_count()+"");
                holder.tv_sale_num.setText(resultText);
            }






                resultText = String.format(mContext.getString(R.string.str_space_1298), DateUtil.getTimeStr10(item.getTime()));
                holder.tvImagesNum.setText(resultText);

                resultText = String.format(mContext.getString(R.string.str_space_1297), item.getPrice()+"");
                holder.tv_status.setText(resultText);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }




    /**
     * Holds the row's child views; it is stored as the row's tag and reused when the row is
     * recycled.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView title;
        public TextView tvImagesNum;
        public ImageView detail_more;
        public TextView tv_message, tv_view, tv_sale_num, tv_status;

        public View line, line2;
        public LinearLayout layout_content;

        public RelativeLayout layout_year;


    }

}
