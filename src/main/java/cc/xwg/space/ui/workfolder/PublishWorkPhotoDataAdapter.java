/*
 * Binds a list of MediaData items into RecyclerView thumbnails and picks how to draw each one from
 * its dataType string: a video frame or remote image for "2", an icon chosen by file extension for
 * "3", and an ImageLoader image for any other value. setDatas swaps in the list that both
 * onBindViewHolder and getItemCount read, and setIs_sort sets the flag that each later bind uses
 * to show or hide the sort overlays. Neither setter notifies the adapter, so the caller must
 * refresh it afterwards. Tapping a thumbnail opens a video player for "2" or a full-screen image
 * pager for "1".
 */
package cc.xwg.space.ui.workfolder;

import android.content.Context;
import android.content.Intent;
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

/**
 * 发布作品 图片
 * PublishWorkPhotoDataAdapter
 */
public class PublishWorkPhotoDataAdapter extends RecyclerView.Adapter<PublishWorkPhotoDataAdapter.ViewHolder> {

    /**
     * Shared display options for every ImageLoader call in this adapter, built by ImageUtils with
     * the album_loading_2 drawable.
     */
    public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    int gv_width;
    int thumbnailSize = 200;
    int gv_maxWidth = 0;
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setDatas is called.
     */
    private List<MediaData> medias = new ArrayList<MediaData>();
    private boolean is_sort;

    public PublishWorkPhotoDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear on the next bind;
     * passing null makes getItemCount return 0.
     */
    public void setDatas(List<MediaData> medias) {
        this.medias = medias;
    }

    /**
     * Read inside onBindViewHolder, so it only affects rows bound after the call.
     */
    public void setIs_sort(boolean is_sort) {
        this.is_sort = is_sort;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so any layout_ attributes on the item's root in the XML are
        // not applied.
        View item = View.inflate(context, R.layout.item_publish_photos, null);
        return new ViewHolder(item);
    }

    /**
     * Looks up the four child views once per inflated item so that each bind can reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel, ivSort;
        DarkImageView ivImg;
        DarkImageView ivImageSort;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            ivImageSort = (DarkImageView) itemView.findViewById(R.id.ivImageSort);
            ivSort = (ImageView) itemView.findViewById(R.id.ivSort);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // dataType must be non-null, because equals is called on it directly.
        final MediaData data = medias.get(position);

        // A frame decoded from publishShowPath is set first. It is then replaced when
        // originalDataPath is present: a path starting with "http" (which also matches https) is
        // loaded remotely, and any other path is decoded locally as a video thumbnail.
        if (data.dataType.equals("2")) {
            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
            }
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else {
                    holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getOriginalDataPath()));
                }
            }
        } else if (data.dataType.equals("3")) {
            // The stored ext is used first. Otherwise the text after the last dot of
            // originalDataPath is used, e.g. "/sdcard/doc/report.pdf" gives "pdf". With neither
            // value, the view keeps whatever it last showed.
            if (!StringUtil.isEmpty(data.getExt())) {
                SpaceUtils.showFileImageView(context, data.getExt(), holder.ivImg);
            } else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
                String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
                SpaceUtils.showFileImageView(context, ext, holder.ivImg);
            }
        } else {

            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                ImageLoader.getInstance().displayImage(
                        "file://" + data.getPublishShowPath(),
                        holder.ivImg, imageOptions);
            }


            // The later request on the same view is the one that ends up displayed, so
            // originalDataPath wins over the preview when set. qiniuHashToken is used as the image
            // URI only when originalDataPath is empty.
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(
                            "file://" + data.getOriginalDataPath(),
                            holder.ivImg, imageOptions);

                }
            } else if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                ImageLoader.getInstance().displayImage(data.qiniuHashToken,
                        holder.ivImg, imageOptions);
            }
        }
        // Both branches set visibility because holders are recycled, and an overlay left VISIBLE
        // by an earlier row would otherwise stay on screen.
        if (is_sort) {
            holder.ivImageSort.setVisibility(View.VISIBLE);
            holder.ivSort.setVisibility(View.VISIBLE);
        } else {
            holder.ivImageSort.setVisibility(View.GONE);
            holder.ivSort.setVisibility(View.GONE);
        }

        // A fresh listener is attached on each bind and captures this row's data, so a recycled
        // holder opens the item it currently shows.
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.dataType.equals("2")) {
                    // A remote video is handed to the player as qiniuHashToken rather than the
                    // http URL. Any other video gets originalDataPath as a local file.
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        intent.putExtra("videoFilePath", data.qiniuHashToken);
                        intent.putExtra("islocalvideo", false);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        intent.putExtra("videoFilePath", data.getOriginalDataPath());
                        intent.putExtra("islocalvideo", true);
                        context.startActivity(intent);
                    }
                } else if (data.dataType.equals("1")) {
                    // Opens the viewer over every eligible image in medias, not only the tapped
                    // one.
                    ArrayList<String> imageList = new ArrayList<>();

                    // Only image items with a non-empty qiniuHashToken go into the list, and the
                    // opened index is the clicked item's index within that list.
                    int imagePosition = 0;
                    for (MediaData image : medias) {
                        if (image != null && "1".equals(image.dataType) && !StringUtil.isEmpty(image.qiniuHashToken)) {
                            // Identity check made before add, so the recorded index is the tapped
                            // item's slot. Example: tokens at list positions 0 and 2, tapping
                            // position 2 gives imagePosition 1. If the tapped item has no token,
                            // the index stays 0.
                            if (image == data) {
                                imagePosition = imageList.size();
                            }
                            imageList.add(image.qiniuHashToken);
                        }
                    }

                    // If no image in the list has a token, the tap does nothing.
                    if (imageList.size() > 0) {
                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("image", imageList);
                        intent.putExtra("position", imagePosition);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The delete button is hidden on every bind in this adapter.
        holder.ivDel.setVisibility(View.GONE);
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list and a null list both give a count of 0.
        if (medias != null && medias.size() > 0) {
            return medias.size();
        }
        return 0;
    }


}
