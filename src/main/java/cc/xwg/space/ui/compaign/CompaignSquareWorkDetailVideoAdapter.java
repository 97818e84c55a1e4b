/*
 * Shows the videos of one campaign work as a RecyclerView grid of square cover images, each with a
 * play icon, and turns any item from the ninth on into a tile showing the total video count. Data
 * comes from setDatas, which takes the visible videos and the full list, and from
 * setCompaignSquareInfo. The cell edge is computed once from the display width in the constructor.
 * Tapping a cover starts the video player with that entry's video URL. Confirming the popup on the
 * count tile calls clickSave with the owning item's position. A nested holder class caches the
 * views of each cell.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.WorkVideoBean;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CompaignSquareWorkDetailVideoAdapter extends RecyclerView.Adapter<CompaignSquareWorkDetailVideoAdapter.ViewHolder> {

    private List<WorkVideoBean> medias = new ArrayList<WorkVideoBean>();
    /**
     * Only its size is read, as the total shown on the overflow tile.
     */
    private ArrayList<WorkVideoBean> medias_all = new ArrayList<WorkVideoBean>();
    private Context context;
    private ICompaignSquareViewNew showViewNew;
    private CompaignSquareInfo compaignSquareInfo;
    /**
     * Index of the owning campaign item in the outer list, sent back through clickSave; the bind
     * position parameter shadows it inside onBindViewHolder.
     */
    private int position;
    int gv_width;
    int n3 = 200, gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = ImageUtils
            .getImageOptionRound(R.drawable.album_loading_2);

    /**
     * The context must be an Activity, because imageSize casts it to read the display width.
     */
    public CompaignSquareWorkDetailVideoAdapter(Context context,
                                                ICompaignSquareViewNew showViewNew, int position) {
        this.context = context;
        this.showViewNew = showViewNew;
        this.position = position;
        imageSize(context);
    }

    public void setCompaignSquareInfo(CompaignSquareInfo compaignSquareInfo) {
        this.compaignSquareInfo = compaignSquareInfo;
    }

    /**
     * Cell edge equals the display width minus a 20 dp margin, less two 3-pixel gaps, divided by
     * three. A 1020 px usable width gives (1020 - 6) / 3 = 338.
     */
    private void imageSize(Context context) {
        gv_maxWidth = SpaceUtils
                .dip2px(context,
                        SpaceUtils.px2dip(
                                context,
                                ((Activity) context).getWindowManager()
                                        .getDefaultDisplay().getWidth()) - 20);
        int temp = (gv_maxWidth - 3 * 2);
        n3 = temp / 3;
    }

    public void setDatas(ArrayList<WorkVideoBean> medias, ArrayList<WorkVideoBean> all) {
        this.medias = medias;
        this.medias_all = all;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        if (medias != null && medias.size() > 0) {
            return medias.size();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = View.inflate(context, R.layout.item_publish_work_video_detail, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // 展示视频
        final WorkVideoBean data = medias.get(position);
        // Covers are sized and loaded only for non-null entries; the delete icon, play icon and
        // click listener below are set for every row.
        if (data != null) {
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            params.width = n3;
            params.height = n3;
            String model_cover = data.getThumb_url();
            String path = SpaceUtils.getQiNiuAppointSizeUrl(model_cover, 1, n3,
                    n3, true);
            // One LayoutParams object is given to both image views, so both take the same n3 by n3
            // size and share that instance.
            holder.ivImg_2.setLayoutParams(params);
            holder.ivImg.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(path, holder.ivImg,
                    imageOptions);
        }

        holder.ivDel.setVisibility(View.GONE);
        holder.video_play.setVisibility(View.VISIBLE);
        // The tap handler reads the video URL from the bound entry when it is pressed and passes
        // it to the player under the key videoFilePath.
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        context,
                        PlayVideoActivity.class);
                intent.putExtra("videoFilePath",
                        data.getVideo_url());
                context.startActivity(intent);

            }
        });

        // 前 8 项展示视频，之后展示总数
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams p1 = holder.layout_other.getLayoutParams();
            // The tile is 30 pixels smaller than a cell, so 338 becomes 308.
            p1.width = n3 - 30;
            p1.height = n3 - 30;
            holder.layout_other.setLayoutParams(p1);

            holder.layout_image_data.setVisibility(View.GONE);

            holder.layout_other.setVisibility(View.VISIBLE);

            // The count shown is the size of the full video list.
            String content = String.format(
                    context.getString(R.string.str_space_447),
                    medias_all.size() + "");
            holder.tv_num.setText(content);

            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindowUtil
                            .getInstance()
                            .showMsgOKCancelPop(
                                    context,
                                    v,
                                    context.getString(R.string.str_space_453),
                                    context.getString(R.string.str_space_454),
                                    context.getString(R.string.str_back_1),
                                    new OKListenter() {

                                        @Override
                                        public void okClick(String confirmStr) {
                                        }

                                        @Override
                                        public void okClick() {
                                            // The confirm action needs both the listener and the
                                            // campaign item; if either is missing, it does
                                            // nothing.
                                            if (showViewNew != null && compaignSquareInfo != null)
                                                showViewNew.clickSave(CompaignSquareWorkDetailVideoAdapter.this.position, compaignSquareInfo);
                                        }

                                        @Override
                                        public void cancelClick() {
                                        }
                                    });
                }
            });
        }

    }

    /**
     * Cached references to the views in one video cell, found once when the holder is created so
     * that binding does not search the tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        DarkImageView ivImg;
        ImageView ivImg_2;
        ImageView ivDel, video_play;
        TextView tv_num;
        RelativeLayout layout_image_data, layout_other;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);

            layout_image_data = (RelativeLayout) itemView
                    .findViewById(R.id.layout_image_data);
            layout_other = (RelativeLayout) itemView
                    .findViewById(R.id.layout_other);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            ivImg_2 = (ImageView) itemView.findViewById(R.id.ivImg_2);

        }
    }
}
