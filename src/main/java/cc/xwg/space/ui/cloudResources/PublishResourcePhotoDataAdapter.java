/*
 * A RecyclerView adapter that lays out publish media as square tiles, with tile size taken from
 * the screen width split into three columns. dataType "2" tiles show video thumbnails, "3" tiles
 * show a file-type icon, and any other type is loaded as an image. In both the video and image
 * branches, later sources win: a set original path replaces the publish preview that was shown
 * first. Tapping a video opens the player with either a remote token or a local path, and tapping
 * a type "1" picture opens a viewer over every tokened picture in the list. The sort overlays
 * follow the is_sort flag.
 */
package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.ui.publish.BitmapUtil;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PublishResourcePhotoDataAdapter extends RecyclerView.Adapter<PublishResourcePhotoDataAdapter.ViewHolder> {

    private List<MediaData> medias = new ArrayList<>();
    private Context context;
    /**
     * Never assigned here, so it stays 0 and cannot override the computed tile size unless another
     * setter is added.
     */
    int gv_width;
    /**
     * Tile edge in pixels; 200 holds only until imageSize runs in the constructor.
     */
    int n3 = 200;

    int gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    private boolean is_sort;

    /**
     * The context must be an Activity, because imageSize casts it to read the display width.
     */
    public PublishResourcePhotoDataAdapter(Context context) {
        this.context = context;
        imageSize(context);
    }

    /**
     * Replaces the list without notifying; the caller has to call a notify method to redraw.
     */
    public void setDatas(List<MediaData> medias) {
        this.medias = medias;
    }

    public void setIs_sort(boolean is_sort) {
        this.is_sort = is_sort;
    }

    private void imageSize(Context context) {
        // Screen width in dp minus 20 dp per side, turned back into pixels; on a 1080 px wide
        // screen at density 3 that is 360 dp − 40 = 320 dp, about 960 px.
        gv_maxWidth = SpaceUtils.dip2px(context, SpaceUtils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20 * 2);
        int n2 = 3;
        // Three columns with 3 px taken off for gaps; 960 px gives (960 − 3) / 3 = 319 px per
        // tile.
        n3 = (gv_maxWidth - 3) / n2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_publish_photos_resources, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MediaData data = medias.get(position);
        // 决定大小
        if (gv_width > n3)
            n3 = gv_width;
        android.view.ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
        params.width = n3;
        params.height = n3;
        holder.ivImg.setLayoutParams(params);

        // The publish preview is drawn first and then replaced when an original path exists: an
        // http path loads through ImageLoader, and any other path gets a frame taken from the
        // local video.
        if (data.dataType.equals("2")) {
            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                Bitmap bitmap = BitmapUtil.showVideoThumbnail(data.getPublishShowPath());
                holder.ivImg.setImageBitmap(bitmap);
            }
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else {
                    Bitmap bitmap = BitmapUtil.showVideoThumbnail(data.getOriginalDataPath());
                    holder.ivImg.setImageBitmap(bitmap);
                }
            }
        } else if (data.dataType.equals("3")) {
            // A stored extension is used first; without it the text after the last dot of the path
            // is used, so "notes.pdf" gives "pdf", and a path with no dot leaves the view
            // unchanged.
            if (!StringUtil.isEmpty(data.getExt())) {
                SpaceUtils.showFileImageView(context, data.getExt(), holder.ivImg);
            } else if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().contains(".")) {
                    String pathExts = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
                    SpaceUtils.showFileImageView(context, pathExts, holder.ivImg);
                }
            }
        } else {
            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
            }
            // The original path outranks the preview, and a path not starting with http is read as
            // a local file; the token is used as the URL only when there is no original path.
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.ivImg, imageOptions);
                }
            } else if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                ImageLoader.getInstance().displayImage(data.qiniuHashToken, holder.ivImg, imageOptions);
            }
        }


        // Both sort overlays are set on every bind, so a recycled holder does not keep the
        // previous state.
        if (is_sort) {
            holder.ivImageSort.setVisibility(View.VISIBLE);
            holder.ivSort.setVisibility(View.VISIBLE);
        } else {
            holder.ivImageSort.setVisibility(View.GONE);
            holder.ivSort.setVisibility(View.GONE);
        }

        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.dataType.equals("2")) {
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        // A remote video passes qiniuHashToken as the path; a local one passes its
                        // original path when set. The islocalvideo flag depends on whether the
                        // original path starts with http.
                        intent.putExtra("videoFilePath", data.qiniuHashToken);
                        intent.putExtra("islocalvideo", false);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        // A local video with no original path falls back to the token, while
                        // islocalvideo still reports true.
                        intent.putExtra("videoFilePath", StringUtil.isEmpty(data.getOriginalDataPath()) ? data.qiniuHashToken : data.getOriginalDataPath());
                        intent.putExtra("islocalvideo", true);
                        context.startActivity(intent);
                    }
                } else if (data.dataType.equals("1")) {
                    // The list holds only pictures with a token, and the index counts the same
                    // pictures, so videos or files mixed in do not shift it.
                    ArrayList<String> allPics = new ArrayList<>();
                    int picIndex = 0;
                    for (MediaData pictureSeconds : medias) {
                        if (pictureSeconds != null && "1".equals(pictureSeconds.dataType) && !StringUtil.isEmpty(pictureSeconds.qiniuHashToken)) {
                            // Compared by reference, so the index belongs to this exact item; a
                            // clicked picture with no token is never added and the viewer opens at
                            // 0. With [picture A, video, picture B], tapping B gives list [A, B]
                            // and index 1.
                            if (pictureSeconds == data) {
                                picIndex = allPics.size();
                            }
                            allPics.add(pictureSeconds.qiniuHashToken);
                        }

                    }
                    // The viewer opens only when at least one tokened picture exists.
                    if (allPics.size() > 0) {
                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("image", allPics);
                        intent.putExtra("position", picIndex);
                        context.startActivity(intent);
                    }
                }
            }
        });

        //取消删除
        holder.ivDel.setVisibility(View.GONE);

        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 items instead of throwing.
        return medias != null && medias.size() > 0 ? medias.size() : 0;
    }

    /**
     * Holds the tile's image, delete button and the two sort overlays so bind avoids repeated view
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDel;
        DarkImageView ivImg;
        DarkImageView ivImageSort;
        ImageView ivSort;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = itemView.findViewById(R.id.ivDel);
            ivImg = itemView.findViewById(R.id.ivImg);
            ivImageSort = itemView.findViewById(R.id.ivImageSort);
            ivSort = itemView.findViewById(R.id.ivSort);
        }
    }
}
