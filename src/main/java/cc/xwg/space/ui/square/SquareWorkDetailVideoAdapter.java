/*
 * Shows a work's videos as a RecyclerView grid of square thumbnails sized from the screen width.
 * setDatas supplies the shown videos plus the full list, which is used only for its size. Tapping
 * a thumbnail opens PlayVideoActivity with that entry's video URL. Rows at index 8 and above show
 * a smaller panel with the total count, and confirming its popup passes the row index and the
 * SquareInfo from setSquareInfo to ISquareViewNew.clickSave. The inner ViewHolder caches the row
 * views that the bind method toggles.
 */
package cc.xwg.space.ui.square;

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
import cc.xwg.space.bean.SquareInfo;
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

/**
 * 工作详情 视频列表
 *
 */
public class SquareWorkDetailVideoAdapter extends RecyclerView.Adapter<SquareWorkDetailVideoAdapter.ViewHolder> {
    private Context context;
    private ISquareViewNew showViewNew;
    /**
     * Set by the constructor; onBindViewHolder's parameter of the same name shadows it.
     */
    private int position;
    /**
     * Rows the grid shows. medias_all's size is the number printed on the overflow panel.
     */
    private List<WorkVideoBean> medias = new ArrayList<WorkVideoBean>();
    private ArrayList<WorkVideoBean> medias_all = new ArrayList<WorkVideoBean>();
    int gv_width;
    /**
     * Cell edge in pixels; 200 lasts only until imageSize runs in the constructor.
     */
    int itemSize = 200;
    // 默认图片展示 最大宽度
    int gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    private SquareInfo squareInfo;

    public SquareWorkDetailVideoAdapter(Context context, ISquareViewNew showViewNew, int position) {
        this.context = context;
        this.showViewNew = showViewNew;
        this.position = position;
        // Runs before any bind, so every cell uses the computed size.
        imageSize(context);
    }

    public void setSquareInfo(SquareInfo squareInfo) {
        this.squareInfo = squareInfo;
    }

    /**
     * Requires an Activity context because of the cast. It takes screen width minus 20 dp of
     * margins and 6 px of gaps, then divides by three. For example, 1020 px after margins gives
     * (1020 - 6) / 3 = 338.
     */
    private void imageSize(Context context) {
        // 屏幕宽度减去两侧边距
        gv_maxWidth = SpaceUtils.dip2px(context,
                SpaceUtils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20);
        // 减去图片之间的间隔后三等分
        itemSize = (gv_maxWidth - 6) / 3;
    }

    /**
     * Swaps both lists by reference with no notify call. A null first list yields zero rows.
     */
    public void setDatas(ArrayList<WorkVideoBean> photos, ArrayList<WorkVideoBean> medias_all) {
        this.medias = photos;
        this.medias_all = medias_all;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup simpleViewHolder, int i) {
        View itemView = View.inflate(context, R.layout.item_publish_work_video_detail, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry skips sizing and loading, but the row still gets the play icon and a click
        // listener below.
        final WorkVideoBean data = medias.get(position);
        if (data != null) {
            // One LayoutParams object is assigned to both ivImg_2 and ivImg, so both become the
            // same itemSize square.
            ViewGroup.LayoutParams lp = holder.ivImg.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;

            /** 进行七牛图片的处理截图 **/
            String url = SpaceUtils.getQiNiuAppointSizeUrl(data.getThumb_url(), 1,
                    itemSize, itemSize, true);
            holder.ivImg_2.setLayoutParams(lp);
            holder.ivImg.setLayoutParams(lp);
            // The cell shows the resized thumbnail URL, not the video itself.
            ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
        }
        // The delete icon is hidden and the play badge shown on every bind, whatever the data.
        holder.ivDel.setVisibility(View.GONE);
        holder.video_play.setVisibility(View.VISIBLE);
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is captured per bind, so tapping a null entry does nothing.
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(context, PlayVideoActivity.class);
                // The remote video URL is sent under the "videoFilePath" key.
                intent.putExtra("videoFilePath", data.getVideo_url());
                context.startActivity(intent);
            }
        });

        // Indexes 0 to 7 show thumbnails, and 8 onward show the count panel instead.
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        } else {
            // Panel edge is itemSize minus 30 px, e.g. 338 becomes 308.
            ViewGroup.LayoutParams lp = holder.layout_other.getLayoutParams();
            lp.width = itemSize - 30;
            lp.height = itemSize - 30;
            holder.layout_other.setLayoutParams(lp);

            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);
            // Fills the str_space_447 format with the total count of medias_all.
            String strDefault = String.format(context.getString(R.string.str_space_447), medias_all.size() + "");
            holder.tv_num.setText(strDefault);
            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    PopupWindowUtil.getInstance().showMsgOKCancelPop(context, view,
                            context.getString(R.string.str_space_453),
                            context.getString(R.string.str_space_454),
                            context.getString(R.string.str_back_1), new OKListenter() {
                                @Override
                                public void okClick() {
                                    if (showViewNew != null && squareInfo != null) {
                                        // Uses the bound row index and runs only after
                                        // setSquareInfo has supplied a value.
                                        showViewNew.clickSave(position, squareInfo);
                                    }
                                }

                                @Override
                                public void okClick(String path) {

                                }

                                @Override
                                public void cancelClick() {

                                }
                            });

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty data gives zero rows.
        if (medias != null && medias.size() > 0) {
            return medias.size();
        } else {
            return 0;
        }
    }

    /**
     * Finds the views of item_publish_work_video_detail once per holder. layout_image_data and
     * layout_other are the two contents the bind switches between.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public DarkImageView ivImg;
        public ImageView ivDel;
        public ImageView ivImg_2;
        public ImageView video_play;
        private RelativeLayout layout_image_data, layout_other;
        public TextView tv_num;

        public ViewHolder(View v) {
            super(v);
            ivDel = (ImageView) v.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) v.findViewById(R.id.ivImg);
            video_play = (ImageView) v.findViewById(R.id.video_play);
            layout_image_data = (RelativeLayout) v.findViewById(R.id.layout_image_data);
            layout_other = (RelativeLayout) v.findViewById(R.id.layout_other);
            tv_num = (TextView) v.findViewById(R.id.tv_num);
            ivImg_2 = (ImageView) v.findViewById(R.id.ivImg_2);
        }
    }
}
