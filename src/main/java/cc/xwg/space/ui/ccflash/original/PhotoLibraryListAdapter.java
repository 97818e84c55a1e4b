/*
 * Binds CCFlashAlbumBean entries to list rows. Each row shows a start-to-end time range, a
 * thumbnail, a status label, a photo count, and a more-button that opens a popup for that entry.
 * getView passes the bean at the position to getItemView. getItemView reuses the row's ViewHolder
 * when a recycled convertView arrives and fills every field from the bean. setDataList swaps in a
 * new list and clears the Integer-keyed map.
 */
package cc.xwg.space.ui.ccflash.original;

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
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片库的列表列表适配器。
 *
 */

public class PhotoLibraryListAdapter extends BaseAdapter {

    private List<CCFlashAlbumBean> lists;
    private Context mContext;
    private IPhotoLibraryView albumView;     // 外部传入的列表 view 接口。
    DisplayImageOptions options;
    /**
     * Keyed by Integer; setDataList clears it, so it never holds entries built for a previous
     * list.
     */
    private Map<Integer, List<CCFlashAlbumBean>> maps;
    private Map<Integer, Boolean> mapss_expand;
    private boolean isMove;// 是否是移动到图库的样式。
    // 当前列表是否是关注别人的主页上的列表
    private boolean isSubject;

    /**
     * Leaves isMove at its default false. Both constructors build the same rounded image options
     * with the album placeholder.
     */
    public PhotoLibraryListAdapter(Context context, List<CCFlashAlbumBean> list, IPhotoLibraryView albumView) {
        this.lists = list;
        this.mContext = context;
        this.albumView = albumView;
        options = ImageUtils.getImageOptionRound(R.drawable.show_icon_album_1);
        maps = new HashMap<Integer, List<CCFlashAlbumBean>>();
        mapss_expand = new HashMap<Integer, Boolean>();
    }

    /**
     * Same as the three-argument constructor, but also records isMove.
     */
    public PhotoLibraryListAdapter(Context context, List<CCFlashAlbumBean> list, IPhotoLibraryView albumView,
                                          boolean isMove) {
        this.lists = list;
        this.mContext = context;
        this.albumView = albumView;
        this.isMove = isMove;
        options = ImageUtils.getImageOptionRound(R.drawable.show_icon_album_1);
        maps = new HashMap<Integer, List<CCFlashAlbumBean>>();
        mapss_expand = new HashMap<Integer, Boolean>();
    }

    /**
     * Stores the given list reference as is. The caller must still call notifyDataSetChanged,
     * because this method does not.
     */
    public void setDataList(List<CCFlashAlbumBean> lists) {
        this.lists = lists;
        if (maps != null) {
            maps.clear();
        }
    }

    public void setSubject(boolean subject) {
        isSubject = subject;
    }

    @Override
    public int getCount() {
        // lists must be non-null. A null list from a constructor or setDataList fails on the first
        // count.
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final CCFlashAlbumBean data = lists.get(position);
        View view = getItemView(position, convertView, parent, data);
        return view;
    }

    public View getItemView(final int position, View convertView, final ViewGroup parent, final CCFlashAlbumBean data) {
        ViewHolder holder = null;
        // Inflating with a null parent means the row root's layout width and height attributes are
        // not applied as layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_orignal_photo_library, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.line = convertView.findViewById(R.id.line);
            holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.line2 = convertView.findViewById(R.id.line2);
            holder.layout_year = (RelativeLayout) convertView.findViewById(R.id.layout_year);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is caught and logged, for example from date formatting. The
        // row is then returned partly filled instead of breaking the whole list.
        try {
            // Both ends of the range go through the same DateUtil format. They become the first
            // and second arguments of the str_space_1268 template.
            String startAt = DateUtil.getTimedateStr30(data.getStart_at());
            String endAt = DateUtil.getTimedateStr30(data.getEnd_at());
            String timeStr = String.format(mContext.getString(R.string.str_space_1268), startAt, endAt);
            holder.title.setText(timeStr);
            final String uri = data.getThumb_url();
            // The URL actually loaded is derived from thumb_url through
            // SpaceUtils.getQiNiuAppointSizeUrl, not thumb_url itself.
            String thumb_url = SpaceUtils.getQiNiuAppointSizeUrl(uri, 1, 145, 145, true);
            ImageLoader.getInstance().displayImage(thumb_url, holder.iv, options);

            // Statuses 0 and 2 share color_88 and status 1 uses color_87. Any other value sets
            // nothing, so a recycled row keeps the label and color of the row it showed before.
            switch (data.getStatus()) {
                case 0:
                    holder.tv_status.setText(mContext.getString(R.string.str_space_1246));
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_88));
                    break;
                case 1:
                    holder.tv_status.setText(mContext.getString(R.string.str_space_1245));
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_87));
                    break;
                case 2:
                    holder.tv_status.setText(mContext.getString(R.string.str_space_1245_1));
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_88));
                    break;
            }

            initImagesSumView(data, holder);
            // holder is reassigned above and so cannot be captured directly. This final copy
            // anchors the popup on this row's more-button.
            final ViewHolder finalHolder = holder;
            // A fresh listener is set on every bind and replaces the one from the row's previous
            // position. The popup therefore always receives the bean now shown.
            holder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        PopupWindowUtil.getInstance().showPhotoLibraryPop(mContext, finalHolder.detail_more, data, albumView, 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    // 初始化已有的图片数。
    private void initImagesSumView(CCFlashAlbumBean data, ViewHolder holder) {
        // The count is turned into a string first, so the str_space_34_1 template receives it as
        // its single argument.
        int countNum = data.getPhoto_count();
        String count = mContext.getString(R.string.str_space_34_1);
        count = String.format(count, countNum + "");
        holder.tvImagesNum.setText(count);

    }

    /**
     * 列表的 view holder.
     */
    class ViewHolder {
        /**
         * Kept as the row view's tag, so a recycled row skips every findViewById lookup.
         */
        public ImageView detail_more;
        public TextView title;
        public ImageView iv;
        public TextView tvImagesNum;
        public TextView tv_status;
        public View line;
        public LinearLayout layout_content;
        public View line2;
        public RelativeLayout layout_year;
    }

}
