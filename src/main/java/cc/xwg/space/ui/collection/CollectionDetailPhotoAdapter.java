/*
 * RecyclerView adapter for a three-column grid of submitted photo thumbnails. The constructor
 * sizes the cells from the screen width, and setDatas supplies the visible list medias and the
 * full list medias_all. Each bound cell loads a square thumbnail that opens the full-size viewer
 * on tap. From position 8 on, the cell shows a count of all photos instead and opens
 * CollectionDetailPhotoListActivity with the full list.
 */
package cc.xwg.space.ui.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.xwg.space.R;
import cc.xwg.space.bean.CollectionSubmitPhotoBean;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CollectionDetailPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Photos shown in the grid; getItemCount and the viewer list both come from this list only.
     */
    private ArrayList<CollectionSubmitPhotoBean> medias = new ArrayList<>();
    /**
     * Every photo; used only for the count text and the full-list screen.
     */
    private ArrayList<CollectionSubmitPhotoBean> medias_all = new ArrayList<>();
    int itemSize = 200;
    int gv_maxWidth = 0;
    int gv_width;
    public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    private Context context;
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public CollectionDetailPhotoAdapter(Context context) {
        this.context = context;

        imageSize(context);
    }


    /**
     * The screen width in pixels goes through SpaceUtils.px2dip, loses 20, and comes back through
     * SpaceUtils.dip2px. itemSize then splits that width into three after taking 6 off; a
     * gv_maxWidth of 1056 gives (1056 - 6) / 3 = 350. The context must be an Activity because of
     * the cast.
     */
    private void imageSize(Context context) {
        gv_maxWidth = SpaceUtils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20;
        gv_maxWidth = SpaceUtils.dip2px(context, gv_maxWidth);
        itemSize = (gv_maxWidth - 6) / 3;
    }

    /**
     * Keeps both references as given; the caller refreshes the adapter afterward.
     */
    public void setDatas(ArrayList<CollectionSubmitPhotoBean> medias, ArrayList<CollectionSubmitPhotoBean> medias_all) {
        this.medias = medias;
        this.medias_all = medias_all;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(View.inflate(context, R.layout.item_publish_work_photos_detail, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // medias must hold an element at this position. A null element skips the thumbnail setup
        // but still goes through the overflow check below.
        final CollectionSubmitPhotoBean publishPhotoData = medias.get(position);
        if (publishPhotoData != null) {
            if (!StringUtil.isEmpty(publishPhotoData.getThumb_url())) {//有图片的Url
                // Forces each thumbnail to an itemSize square and asks
                // SpaceUtils.getQiNiuAppointSizeUrl for a URL at that same size.
                ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                holder.ivImg.setLayoutParams(params);
                String url = SpaceUtils.getQiNiuAppointSizeUrl(publishPhotoData.getThumb_url(), 1, itemSize, itemSize, true);
                ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> strs = new ArrayList<>();
                        int index = 0;
                        // The viewer list comes from medias only and skips entries with no
                        // photo_url. The start index counts only the kept entries before the tapped one.
                        for (CollectionSubmitPhotoBean collectPhotoData : medias) {
                            if (collectPhotoData == publishPhotoData) {
                                index = strs.size();
                            }
                            if (collectPhotoData != null && !StringUtil.isEmpty(collectPhotoData.getPhoto_url())) {
                                strs.add(collectPhotoData.getPhoto_url());
                            }
                        }
                        if (strs.size() > 0) {
                            Intent intent = new Intent(context, ShowImageViewActivity.class);
                            intent.putExtra("image", strs);
                            // Math.min keeps the start index in range. If the tapped photo is the
                            // last entry and has no photo_url, index equals strs.size() and is
                            // pulled back to the last kept photo.
                            intent.putExtra("position", Math.min(index, strs.size() - 1));
                            context.startActivity(intent);
                        }
                    }
                });
                // Hides the delete badge; nothing in this adapter removes photos.
                holder.ivDel.setVisibility(View.GONE);
            }
        }
        // Positions 0 to 7 show the photo. Position 8 and beyond show the overflow tile, 30 px
        // smaller than itemSize on each side (320 when itemSize is 350), and its count is the size
        // of medias_all rather than medias.
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = holder.layout_other.getLayoutParams();
            params.width = itemSize - 30;
            params.height = itemSize - 30;
            holder.layout_other.setLayoutParams(params);
            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);
            String str_num = String.format(context.getString(R.string.str_space_445), (medias_all.size() + ""));
            holder.tv_num.setText(str_num);
            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectionDetailPhotoListActivity.actionStart(context,medias_all);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty medias gives zero cells.
        if (medias != null && medias.size() > 0) {
            return medias.size();
        }
        return 0;
    }


}
