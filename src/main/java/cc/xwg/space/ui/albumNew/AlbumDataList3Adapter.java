/*
 * Shows albums in a three-column grid of square thumbnails, each cell with a title and photo
 * count. The constructors size the cells once from the screen width, and each bind sets the cell's
 * column padding, image size and a thumbnail URL asking for that same size.
 */
package cc.xwg.space.ui.albumNew;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumDataList3Adapter extends BaseAdapter {
    private List<NetAlbumInfoNew> lists;
    private Context mContext;
    private IAlbumViewNew albumView;
    private DisplayImageOptions options;
    private boolean isMove;// 判断是移动到相册(true)

    public AlbumDataList3Adapter(Context mContext, List<NetAlbumInfoNew> lists,
                                 IAlbumViewNew albumView) {
        options = ImageUtils.getImageOptionRound(R.drawable.shape_grey);
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        imageSize(mContext);
    }

    public AlbumDataList3Adapter(Context mContext, List<NetAlbumInfoNew> lists,
                                 IAlbumViewNew albumView, boolean isMove) {
        options = ImageUtils.getImageOptionRound(R.drawable.shape_grey);
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        this.isMove = isMove;
        imageSize(mContext);
    }

    /**
     * Side length in pixels of each square cell; the constructors replace the 200 through
     * imageSize.
     */
    int n3 = 200;
    int gv_width;
    int gv_maxWidth = 0;

    /**
     * Requires context to be an Activity, since it is cast to read the display width. The width is
     * converted with px2dip, reduced by 40, and converted back with dip2px; n3 is a third of what
     * remains after 3 px are removed, so a gv_maxWidth of 960 gives (960 - 3) / 3 = 319.
     */
    private void imageSize(Context context) {

        gv_maxWidth = SpaceUtils.dip2px(
                context,
                SpaceUtils.px2dip(context, ((Activity) context)
                        .getWindowManager().getDefaultDisplay().getWidth()) - 40);
        n3 = (gv_maxWidth - 3) / 3;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetAlbumInfoNew data = lists.get(position);
        return getItemView(position, convertView, parent, data);
    }

    public View getItemView(int position, View convertView, ViewGroup parent, NetAlbumInfoNew data) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_ablum3_new, null);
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
            // Padding follows the cell's column from position + 1 mod 3: remainder 1 is the left
            // column with 40 on the left, 0 the right column with 20 on the right, and 2 the
            // middle with 20 each side. Positions 0, 1 and 2 thus get left, middle and right. It
            // is set on every bind because a recycled view can land in another column.
            if ((position + 1) % 3 == 0) {
                viewHolder.layout_content.setPadding(0, 0, 20, 0);
            } else if ((position + 1) % 3 == 1) {
                viewHolder.layout_content.setPadding(40, 0, 0, 0);
            } else {
                viewHolder.layout_content.setPadding(20, 0, 20, 0);
            }
            viewHolder.title.setText(data.getTitle());
            initDateView(position, viewHolder);
            initPrivateView(data, viewHolder);
            initImagesSumView(data, viewHolder);
            // n3 only grows here: if gv_width is larger it replaces n3 for this and every later
            // bind.
            if (gv_width > n3) {
                n3 = gv_width;
            }
            // The image view is forced to an n3 square, and the thumbnail URL requests n3 by n3,
            // so the loaded image matches the view.
            ViewGroup.LayoutParams layoutParams = viewHolder.iv.getLayoutParams();
            layoutParams.width = n3;
            layoutParams.height = n3;
            viewHolder.iv.setLayoutParams(layoutParams);
            String qiNiuAppointSizeUrl = SpaceUtils.getQiNiuAppointSizeUrl(data.getThumb(), 1, n3, n3, true);
            LogUtils.error("qiniuImageUrl:" + qiNiuAppointSizeUrl);
            ImageLoader.getInstance().displayImage(qiNiuAppointSizeUrl, viewHolder.iv, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void initDateView(int position, final ViewHolder viewHolder) {

    }

    private void initPrivateView(NetAlbumInfoNew nain, ViewHolder viewHolder) {

    }

    /**
     * 显示照片数量
     */
    private void initImagesSumView(NetAlbumInfoNew nain,
                                   ViewHolder viewHolder) {
        String _str = String.format(mContext.getString(R.string.str_space_45),
                "" + nain.getPhoto_num());
        viewHolder.tvImagesNum.setText(_str);
    }

    /**
     * Caches the cell's views as the inflated view's tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView title;
        public TextView tvImagesNum;
        public LinearLayout layout_content;
    }

}
