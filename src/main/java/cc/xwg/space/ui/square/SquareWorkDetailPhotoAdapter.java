/*
 * Shows a work's photos as a grid in a RecyclerView. The constructor sizes square cells from the
 * screen width, setDatas supplies the shown photos plus the full list, and onBindViewHolder loads
 * each cell's resized image. Tapping a photo opens ShowImageViewActivity with the URLs of the
 * shown photos and the tapped index. Rows at index 8 and above hide the image and show a smaller
 * panel with the full list's size. Tapping that panel asks for confirmation before it passes the
 * row index and the SquareInfo from setSquareInfo to ISquareViewNew.clickSave.
 */
package cc.xwg.space.ui.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareInfo;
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

/**
 * 工作详情 图片列表
 *
 */
public class SquareWorkDetailPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context context;

    private ISquareViewNew showViewNew;
    /**
     * Stored by the constructor; inside onBindViewHolder the parameter of the same name shadows
     * it.
     */
    private int position;
    /**
     * Rows the grid shows. medias_all is read only for its size, which the overflow panel displays
     * as the total count.
     */
    private ArrayList<WorkPhotoBean> medias = new ArrayList<WorkPhotoBean>();
    private ArrayList<WorkPhotoBean> medias_all = new ArrayList<WorkPhotoBean>();
    int gv_width;
    /**
     * Cell edge in pixels; 200 lasts only until the constructor's imageSize call replaces it.
     */
    int itemSize = 200;
    // 默认图片展示 最大宽度
    int gv_maxWidth = 0;

    public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    private SquareInfo squareInfo;

    public SquareWorkDetailPhotoAdapter(Context context, ISquareViewNew showViewNew, int position) {
        this.context = context;
        this.showViewNew = showViewNew;
        this.position = position;
        // Must run here so that itemSize is final before any row binds.
        imageSize(context);
    }

    public void setSquareInfo(SquareInfo squareInfo) {
        this.squareInfo = squareInfo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * The cast means context must be an Activity, or a ClassCastException is thrown. The screen
     * width goes to dp, loses 20 dp of side margins, goes back to px, loses 6 px of gaps and is
     * split three ways. For example, if 1080 px becomes 360 dp and 340 dp becomes 1020 px,
     * itemSize is (1020 - 6) / 3 = 338.
     */
    private void imageSize(Context context) {
        // 屏幕宽度减去两侧边距
        gv_maxWidth = SpaceUtils.dip2px(context,
                SpaceUtils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20);
        // 减去图片之间的间隔后三等分
        itemSize = (gv_maxWidth - 6) / 3;
    }

    private int num;

    /**
     * Replaces both lists by reference and notifies nothing, so the caller must refresh the
     * RecyclerView afterwards. A null photos list makes getItemCount return 0.
     */
    public void setDatas(ArrayList<WorkPhotoBean> photos, ArrayList<WorkPhotoBean> medias_all) {
        this.medias = photos;
        this.medias_all = medias_all;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup simpleViewHolder, int i) {
        View itemView = View.inflate(context, R.layout.item_publish_work_photos_detail, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry, or one without a URL, skips the image setup, so a recycled holder keeps
        // its earlier image and click listener.
        final WorkPhotoBean path = medias.get(position);
        if (path != null && !StringUtil.isEmpty(path.getPhoto_url())) {
            ViewGroup.LayoutParams lp = holder.ivImg.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            holder.ivImg.setLayoutParams(lp);

            /** 进行七牛图片的处理截图 **/
            String url = SpaceUtils.getQiNiuAppointSizeUrl(path.getPhoto_url(), 1,
                    itemSize, itemSize, true);

            ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilt at click time from the current medias. Entries without a URL are
                    // dropped, while the tapped row index is sent unchanged as "position".
                    ArrayList<String> selectPaths = new ArrayList<>();
                    for (WorkPhotoBean workPhotoBean : medias) {
                        if (workPhotoBean != null && !StringUtil.isEmpty(workPhotoBean.getPhoto_url())) {
                            selectPaths.add(workPhotoBean.getPhoto_url());
                        }
                    }
                    // With no usable URL the tap does nothing.
                    if (selectPaths.size() > 0) {
                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("image", selectPaths);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });
            holder.ivDel.setVisibility(View.GONE);
        }

        // Rows 0 to 7 show their photo, and row 8 onward shows the overflow panel. With 10 photos,
        // rows 8 and 9 both become panels that show the size of medias_all.
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams lp = holder.layout_other.getLayoutParams();
            // The panel is 30 px smaller than a cell, e.g. 338 - 30 = 308.
            lp.width = itemSize - 30;
            lp.height = itemSize - 30;
            holder.layout_other.setLayoutParams(lp);

            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);
            String strDefault = String.format(context.getString(R.string.str_space_445), medias_all.size() + "");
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
                                        // position here is the bound row index captured as final,
                                        // not the field. Nothing is saved until setSquareInfo has
                                        // supplied a value.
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
        // A null or empty list gives zero rows.
        if (medias != null && medias.size() > 0) {
            return medias.size();
        } else {
            return 0;
        }
    }
}
