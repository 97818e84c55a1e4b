/*
 * Fills a RecyclerView grid of video thumbnails for a work's detail view, and tapping a thumbnail
 * starts SimpleVideoPlayer with that item's video URL. The constructor computes the square cell
 * size n3 from the window width once, and onBindViewHolder applies it to every cell. setDatas has
 * to supply both the shown list and the full list before a refresh. From position 8 on, a cell
 * becomes a tile that shows the size of the full list and opens it in WorkDetailVideoListActivity.
 */
package cc.xwg.space.ui.workfolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.xwg.space.R;
import cc.xwg.space.bean.WorkVideoBean;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailVideoAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Items are bound by position from this list, and getItemCount reads only this list, so
     * medias_all never changes the row count.
     */
    private List<WorkVideoBean> medias = new ArrayList<>();
    private ArrayList<WorkVideoBean> medias_all = new ArrayList<>();
    private Context context;
    int n3 = 200;
    int gv_width;
    int gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);

    public WorkDetailVideoAdapter(Context context) {
        this.context = context;
        imageSize(context);
    }

    /**
     * The Context must be an Activity, since it is cast to read the window width. That width goes
     * through px2dip, loses 20, and comes back through dip2px. Two 3-pixel gaps are then removed
     * and the rest is split in three: a gv_maxWidth of 1020 gives (1020 - 6) / 3 = 338.
     */
    private void imageSize(Context context) {
        int left_right_padding_top = 20;
        int space_scope = 3;
        int nccount = 3;
        int p2 = SpaceUtils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - left_right_padding_top;

        gv_maxWidth = SpaceUtils.dip2px(context, p2);
        // three columns with spacing between them
        n3 = (gv_maxWidth - space_scope * (nccount - 1)) / nccount;
    }

    /**
     * Stores both references as given, with no copy and no notification, so callers must refresh
     * the adapter afterwards.
     */
    public void setDatas(ArrayList<WorkVideoBean> medias, ArrayList<WorkVideoBean> medias_all) {
        this.medias = medias;
        this.medias_all = medias_all;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        ViewHolder viewHolder = new ViewHolder(View.inflate(context, R.layout.item_publish_work_video_detail, null));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final WorkVideoBean data = medias.get(i);
        if (data != null) {
            ViewGroup.LayoutParams lp = viewHolder.ivImg.getLayoutParams();
            lp.width = n3;
            lp.height = n3;
            String url_3_small = data.getThumb_url();
            String url_3 = SpaceUtils.getQiNiuAppointSizeUrl(url_3_small, 1, n3, n3, true);

            viewHolder.ivImg.setLayoutParams(lp);
            viewHolder.ivImg_2.setLayoutParams(lp);

            ImageLoader.getInstance().displayImage(url_3, viewHolder.ivImg, imageOptions);
        }

        viewHolder.ivDel.setVisibility(View.GONE);

        viewHolder.video_play.setVisibility(View.VISIBLE);
        viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SimpleVideoPlayer.class);
                intent.putExtra("path", data.getVideo_url());
                context.startActivity(intent);
            }
        });

        // Positions 0 to 7 show the thumbnail. Each later position instead shows a tile n3 - 30
        // pixels square, with the size of medias_all formatted into a string resource. For
        // example, with 9 items in medias the ninth cell becomes that tile.
        if (i < 8) {
            viewHolder.layout_image_data.setVisibility(View.VISIBLE);
            viewHolder.layout_other.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams lp = viewHolder.layout_other.getLayoutParams();
            lp.width = n3 - 30;
            lp.height = n3 - 30;
            viewHolder.layout_other.setLayoutParams(lp);
            viewHolder.layout_image_data.setVisibility(View.GONE);
            viewHolder.layout_other.setVisibility(View.VISIBLE);

            String total_name = "" + medias_all.size();
            String totalStr = String.format(context.getString(R.string.str_space_447), total_name);
            viewHolder.tv_num.setText(totalStr);

            viewHolder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkDetailVideoListActivity.actionStart(context,medias_all);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows.
        if (medias != null && medias.size() > 0) {
            return medias.size();
        }

        return 0;
    }
}
