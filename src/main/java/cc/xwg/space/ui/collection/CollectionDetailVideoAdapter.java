/*
 * Shows collected videos as square thumbnails in a RecyclerView, each opening SimpleVideoPlayer
 * with its video URL when tapped. setDatas supplies two lists: medias, which is bound row by row,
 * and medias_all, whose size is shown and which is passed on when the user asks to see everything.
 * Rows at position 8 and later swap the thumbnail for a tile showing the total video count, which
 * opens CollectionDetailVideoListActivity. The cell size is computed once from the screen width in
 * the constructor.
 */
package cc.xwg.space.ui.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.xwg.space.R;
import cc.xwg.space.bean.CollectionSubmitVideoBean;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏 > 视频列表
 */
public class CollectionDetailVideoAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * These are the rows actually bound; getItemCount and onBindViewHolder read only this list.
     */
    private List<CollectionSubmitVideoBean> medias = new ArrayList<>();

    /**
     * The full list: only its size appears on the count tile, and it is the list handed to the
     * full video list screen.
     */
    private ArrayList<CollectionSubmitVideoBean> medias_all = new ArrayList<>();
    private Context context;
    int itemSize = 200;
    int gv_maxWidth = 0;
    int gv_width;
    public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    public CollectionDetailVideoAdapter(Context context) {
        this.context = context;
        this.imageSize(context);
    }

    /**
     * context must be an Activity for the cast to succeed. The computation is the same as for the
     * photo grid: a 1080 px screen at density 3 gives (1020 - 6) / 3 = 338 px cells.
     */
    private void imageSize(Context context) {
        int gv_width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int gv_width_dp = SpaceUtils.px2dip(context, gv_width) - 20;
        gv_maxWidth = SpaceUtils.dip2px(context, gv_width_dp);
        itemSize = (gv_maxWidth - 6) / 3;
    }

    /**
     * Both references are replaced without a redraw, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setDatas(ArrayList<CollectionSubmitVideoBean> data, ArrayList<CollectionSubmitVideoBean> data_all) {
        this.medias = data;
        this.medias_all = data_all;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout params come from the layout itself.
        View view = View.inflate(context, R.layout.item_publish_work_video_detail,null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CollectionSubmitVideoBean data = medias.get(position);

        // A null bean skips sizing and image loading, but the click listener below is still
        // attached to it.
        if (data != null) {
            ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;

            String ivImg = data.getThumb_url();
            ivImg = SpaceUtils.getQiNiuAppointSizeUrl(ivImg, 1, itemSize, itemSize, true);

            holder.ivImg.setLayoutParams(layoutParams);
            // One LayoutParams object is shared by both image views, so both get the same itemSize
            // square.
            holder.ivImg_2.setLayoutParams(layoutParams);

            ImageLoader.getInstance().displayImage(ivImg, holder.ivImg, imageOptions);

        }
        holder.ivDel.setVisibility(View.GONE);
        holder.video_play.setVisibility(View.VISIBLE);
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SimpleVideoPlayer.class);
                intent.putExtra("path", data.getVideo_url());
                context.startActivity(intent);
            }
        });

        // Both branches set both layouts' visibility, because a recycled holder keeps the state of
        // the position it last showed.
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        } else {
            //位置8及以后的项改为展示视频总数
            ViewGroup.LayoutParams layoutParams = holder.layout_other.getLayoutParams();
            // The count tile is 30 px smaller than a thumbnail; with a 338 px cell it is 308 px
            // square.
            layoutParams.width = itemSize-30;
            layoutParams.height = itemSize-30;
            holder.layout_other.setLayoutParams(layoutParams);
            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);
            // The total from medias_all is passed as a String into the format resource.
            String desc = String.format(context.getString(R.string.str_space_447), medias_all.size()+"");
            holder.tv_num.setText(desc);
            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectionDetailVideoListActivity.actionStart(context, medias_all);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return medias != null && medias.size() > 0 ? medias.size() : 0;
    }

}
