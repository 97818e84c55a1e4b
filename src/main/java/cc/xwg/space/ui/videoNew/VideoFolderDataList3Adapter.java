/*
 * Binds video folders to a three-column grid of square thumbnails, each with a title and a video
 * count. The constructors size each cell from the screen width through imageSize. getItemView then
 * pads each cell according to its column and loads the thumbnail at that cell size.
 */
package cc.xwg.space.ui.videoNew;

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
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 加载相册的数据适配器，适配grid
 *
 */
public class VideoFolderDataList3Adapter extends BaseAdapter
{

    private boolean isMove;

    private Context mContext;

    /**
     * Image options shared by every thumbnail load in this adapter, built from shape_grey.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.shape_grey);

    private List<VideoFolderNew> lists;

    private IVideoFolderViewNew albumView;

    /**
     * Side length of a cell in pixels; each constructor replaces the starting value of 200 through
     * imageSize.
     */
    int itemSize = 200;

    /**
     * Screen width minus 20 dip on each side, in pixels.
     */
    int gv_maxWidth = 0;

    int gv_width;

    public VideoFolderDataList3Adapter(Context mContext, List<VideoFolderNew> lists,
            IVideoFolderViewNew albumView)
    {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        imageSize(mContext);
    }

    public VideoFolderDataList3Adapter(Context mContext, List<VideoFolderNew> lists,
            IVideoFolderViewNew albumView, boolean isMove)
    {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        this.isMove = isMove;

        imageSize(mContext);

    }

    /**
     * Requires an Activity context because of the cast. The screen width is converted to dip, 40
     * dip are removed, the result is converted back, and it is split in three with 3 pixels held
     * back. Example, if the conversions use a density of 3: 1080 px gives 360 dip, then 320 dip,
     * then 960 px, and a cell of (960 - 3) / 3 = 319 px.
     */
    private void imageSize(Context context){
        gv_maxWidth = SpaceUtils
                .dip2px(context, SpaceUtils.px2dip(context,
                        ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20 * 2);
        itemSize = (gv_maxWidth - 3) / 3;
    }

    @Override
    public int getCount()
    {
        return lists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        return getItemView(position, convertView, parent, lists.get(position));
    }

    public View getItemView(final int position, View convertView, ViewGroup parent,
            VideoFolderNew data)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_videofolder3_new, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding errors are printed, and the cell is returned as far as it was bound.
        try
        {
            // The column follows from the position: the left column gets 40 px of left padding,
            // the right column 20 px of right padding, and the middle column 20 px on both sides.
            if ((position) % 3 == 2)
                holder.layout_content.setPadding(0, 0, 20, 0);
            else if ((position) % 3 == 0)
                holder.layout_content.setPadding(40, 0, 0, 0);
            else
                holder.layout_content.setPadding(20, 0, 20, 0);

            holder.title.setText(data.getTitle());
            initDateView(position, holder);
            initPrivateView(data, holder);
            initImagesSumView(data, holder);

            if (gv_width > itemSize) {
                itemSize = gv_width;
            }

            // The image view is forced square at itemSize, and the thumbnail is requested from
            // SpaceUtils.getQiNiuAppointSizeUrl at that same size.
            android.view.ViewGroup.LayoutParams mPara = holder.iv.getLayoutParams();
            mPara.width = itemSize;
            mPara.height = itemSize;

            holder.iv.setLayoutParams(mPara);

            String qiniuImageUrl = SpaceUtils
                    .getQiNiuAppointSizeUrl(data.getThumb(), 1, itemSize,
                            itemSize, true);

            LogUtils.error("qiniuImageUrl:" + qiniuImageUrl);
            ImageLoader.getInstance().displayImage(qiniuImageUrl, holder.iv, options);
        }
        catch (

        Exception e)

        {
            e.printStackTrace();
        }
        return convertView;
    }

    private void initDateView(int position, ViewHolder holder)
    {
    }

    private void initPrivateView(VideoFolderNew data, ViewHolder holder)
    {
    }

    /** 显示视频总数试图 **/
    private void initImagesSumView(VideoFolderNew data, ViewHolder holder)
    {
        // The folder's video count goes into the str_space_50 template.
        String text = mContext.getString(R.string.str_space_50);
        text = String.format(text, data.getVideo_num() + "");
        holder.tvImagesNum.setText(text);
    }

    /**
     * Caches the cell's child views; one instance is stored as the tag of each inflated cell.
     */
    class ViewHolder
    {
        public ImageView iv;
        public TextView title;;
        public TextView tvImagesNum;
        public LinearLayout layout_content;
    }

}
