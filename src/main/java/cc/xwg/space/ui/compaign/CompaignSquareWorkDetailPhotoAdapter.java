/*
 * Shows the photos of one campaign work as a RecyclerView grid of square thumbnails and turns any
 * item from the ninth on into a tile showing the total photo count. The owner first passes the
 * visible photos and the full list to setDatas, and the campaign item to setCompaignSquareInfo.
 * onBindViewHolder sizes each cell from the tile edge that the constructor computes once. Tapping
 * a thumbnail opens a full-screen viewer with every non-empty photo URL. Tapping the count tile
 * asks for confirmation in a popup and then passes this adapter's own list position and item to
 * clickSave on the listener.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.xwg.space.R;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.WorkPhotoBean;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CompaignSquareWorkDetailPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Rows to render; getItemCount and onBindViewHolder read it, and setDatas replaces the
     * reference rather than copying it.
     */
    private ArrayList<WorkPhotoBean> medias = new ArrayList<WorkPhotoBean>();
    /**
     * Full photo list; only its size is used, as the total shown on the overflow tile.
     */
    private ArrayList<WorkPhotoBean> medias_all = new ArrayList<WorkPhotoBean>();
    private Context context;
    private ICompaignSquareViewNew showViewNew;
    private CompaignSquareInfo compaignSquareInfo;
    /**
     * position is the index of the owning campaign item in the outer list, passed back through
     * clickSave; it is distinct from the bind position of a photo cell.
     */
    private int position, num;
    int gv_width;
    /**
     * n3 is the square edge in pixels of one grid cell; 200 applies only until imageSize
     * overwrites it in the constructor.
     */
    int n3 = 200, gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = ImageUtils
            .getImageOptionRound(R.drawable.album_loading_2);

    /**
     * The context must be an Activity, because imageSize casts it to reach the window manager; any
     * other Context throws ClassCastException here.
     */
    public CompaignSquareWorkDetailPhotoAdapter(Context context,
                                                ICompaignSquareViewNew showViewNew, int position) {
        this.context = context;
        this.showViewNew = showViewNew;
        this.position = position;
        imageSize(context);
    }

    public void setCompaignSquareInfo(CompaignSquareInfo compaignSquareInfo) {
        this.compaignSquareInfo = compaignSquareInfo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Works out a three-column cell edge: the display width loses 20 dp of margin, and the
     * remaining pixels minus two 3-pixel gaps are split three ways.
     */
    private void imageSize(Context context) {
        // The width is converted to dp, reduced by 20 and converted back to pixels, so the margin
        // scales with density. With a density of 3 and 1080 px, that gives 360 dp, then 340 dp,
        // then 1020 px.
        gv_maxWidth = SpaceUtils
                .dip2px(context,
                        SpaceUtils.px2dip(
                                context,
                                ((Activity) context).getWindowManager()
                                        .getDefaultDisplay().getWidth()) - 20);
        int temp = (gv_maxWidth - 3 * 2);
        // Integer division drops the remainder: (1020 - 6) / 3 gives 338.
        n3 = temp / 3;
    }

    public void setDatas(ArrayList<WorkPhotoBean> medias, ArrayList<WorkPhotoBean> all) {
        this.medias = medias;
        this.medias_all = all;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows instead of throwing.
        if (medias != null && medias.size() > 0) {
            return medias.size();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so the sizes set during binding decide the cell
        // size.
        View inflate = View.inflate(context, R.layout.item_publish_work_photos_detail, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // 展示图片
        final WorkPhotoBean data = medias.get(position);
        // Size, image and click listener are set only for an entry with a non-empty photo URL.
        if (data != null && !StringUtil.isEmpty(data.getPhoto_url())) {
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            params.width = n3;
            params.height = n3;
            holder.ivImg.setLayoutParams(params);

            String model_cover = data.getPhoto_url();
            // The request asks the image service for a picture at the cell's pixel size, so the
            // download matches the square it fills.
            String path = SpaceUtils.getQiNiuAppointSizeUrl(model_cover, 1, n3,
                    n3, true);
            ImageLoader.getInstance().displayImage(path, holder.ivImg,
                    imageOptions);
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> img = new ArrayList<String>();
                    // The URL list is built when the tap happens, so it reflects the data current
                    // at that moment and skips null or empty entries.
                    for (WorkPhotoBean photoBean : medias) {
                        if (photoBean != null
                                && !StringUtil.isEmpty(photoBean.getPhoto_url())) {
                            img.add(photoBean.getPhoto_url());
                        }
                    }
                    if (img.size() > 0) {
                        Intent intent = new Intent(context,
                                ShowImageViewActivity.class);
                        intent.putExtra("image", img);
                        // The bind position is sent as the starting index into the URL list.
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });

            holder.ivDel.setVisibility(View.GONE);
        }

        // 前 8 项展示图片，之后展示总数
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);

            holder.layout_other.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams p1 = holder.layout_other.getLayoutParams();
            // The count tile is 30 pixels smaller than a cell on each side; with n3 at 338 it
            // becomes 308 by 308.
            p1.width = n3 - 30;
            p1.height = n3 - 30;
            holder.layout_other.setLayoutParams(p1);

            holder.layout_image_data.setVisibility(View.GONE);

            holder.layout_other.setVisibility(View.VISIBLE);

            // The formatted count is the size of the full list, not the number of visible rows.
            String content = String.format(
                    context.getString(R.string.str_space_445),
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
                                            // Only this no-argument confirm callback acts; it does
                                            // nothing until both the listener and the campaign
                                            // item have been set.
                                            if (showViewNew != null
                                                    && compaignSquareInfo != null)
                                                showViewNew.clickSave(CompaignSquareWorkDetailPhotoAdapter.this.position, compaignSquareInfo);
                                        }

                                        @Override
                                        public void cancelClick() {
                                        }
                                    });
                }
            });
        }

    }
}
