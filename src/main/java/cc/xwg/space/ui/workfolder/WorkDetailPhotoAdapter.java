/*
 * Binds the preview grid of a work item's photos: cells at positions 0 to 7 show thumbnails, and
 * any cell from position 8 on becomes a tile showing the total photo count. setDatas supplies two
 * lists: medias, whose size is the item count, and medias_all, which gives the count shown on the
 * tile and is passed to the full-list screen. The constructor computes the square cell size n3
 * once from the screen width, so the context must be an Activity. Tapping a thumbnail opens
 * ShowImageViewActivity, and tapping the count tile opens WorkDetailPhotoListActivity.
 */
package cc.xwg.space.ui.workfolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.xwg.space.R;
import cc.xwg.space.bean.WorkPhotoBean;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WorkDetailPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context context;
    /**
     * These start as empty lists so the adapter can be counted and bound before setDatas runs.
     */
    private ArrayList<WorkPhotoBean> medias = new ArrayList<WorkPhotoBean>();
    private ArrayList<WorkPhotoBean> medias_all = new ArrayList<WorkPhotoBean>();

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private int num;
    int gv_width;
    /**
     * The starting value of 200 is always replaced, because the constructor calls imageSize before
     * any binding.
     */
    int n3 = 200;
    int gv_maxWidth = 0;
    public DisplayImageOptions imageOptions;

    public WorkDetailPhotoAdapter(Context context) {
        this.context = context;
        imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
        imageSize(context);
    }

    // Thumbnail size: screen width minus 20dp margins, split into three columns
    private void imageSize(Context context) {
        int pl20 = 20;
        int w = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();

        gv_maxWidth = SpaceUtils.dip2px(context, SpaceUtils.px2dip(context, w) - pl20);

        // Integer division truncates; for example, a gv_maxWidth of 1020 px gives (1020 - 6) / 3 =
        // 338 px per cell.
        n3 = (gv_maxWidth - 6) / 3;
    }

    /**
     * Both references are kept as given, and nothing is refreshed here; the caller must call
     * notifyDataSetChanged.
     */
    public void setDatas(ArrayList<WorkPhotoBean> medias, ArrayList<WorkPhotoBean> medias_all) {
        this.medias = medias;
        this.medias_all = medias_all;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myview = View.inflate(context, R.layout.item_publish_work_photos_detail, null);
        return new ViewHolder(myview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // medias is non-null here, because getItemCount returns 0 for a null list and no bind
        // happens.
        final WorkPhotoBean bean = medias.get(position);
        if (bean != null) {
            if (!StringUtil.isEmpty(bean.getThumb())) {
                // Width and height are both set to n3, so thumbnails are square and three fit
                // across the row.
                ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
                params.width = n3;
                params.height = n3;
                holder.ivImg.setLayoutParams(params);

                String imageUrl = bean.getThumb();
                imageUrl = SpaceUtils.getQiNiuAppointSizeUrl(imageUrl, 1, n3, n3, true);
                ImageLoader.getInstance().displayImage(imageUrl, holder.ivImg, imageOptions);

                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> image = new ArrayList<String>();
                        // The URL list is gathered when the click happens, so it reflects medias
                        // at that moment rather than at bind time.
                        for (WorkPhotoBean mBean : medias) {
                            if (mBean != null && !StringUtil.isEmpty(mBean.getPhoto_url())) {
                                image.add(mBean.getPhoto_url());
                            }
                        }

                        // If no bean has a photo URL, nothing is launched.
                        if (image.size() > 0) {
                            Intent intent = new Intent(context, ShowImageViewActivity.class);
                            intent.putExtra("image", image);
                            intent.putExtra("position", position);
                            context.startActivity(intent);
                        }

                    }
                });

                // The delete icon is hidden only in this branch, for beans that have a thumbnail.
                holder.ivDel.setVisibility(View.GONE);
            }
        }

        // Both layouts get an explicit visibility in each branch because holders are recycled; for
        // example, with nine entries, position 8 shows the count tile and positions 0 to 7 show
        // images.
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        } else {

            ViewGroup.LayoutParams p = holder.layout_other.getLayoutParams();
            // The tile is 30 px smaller than a cell on each side; with n3 = 338 it is 308 × 308.
            p.width = n3 - 30;
            p.height = n3 - 30;
            holder.layout_other.setLayoutParams(p);

            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);

            // The count comes from medias_all, not medias; for example, nine shown entries out of
            // 25 photos format the string with "25".
            String tip = String.format(context.getString(R.string.str_space_445), "" + medias_all.size());
            holder.tv_num.setText(tip);
            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full list goes to the next screen, not the shortened medias list.
                    WorkDetailPhotoListActivity.actionStart(context, medias_all);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (medias != null && medias.size() > 0) {
            return medias.size();
        } else {
            return 0;
        }
    }
}
