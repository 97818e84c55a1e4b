/*
 * Binds MediaData items into square RecyclerView thumbnails, with the side length computed once in
 * the constructor from the screen width. Each bind sizes the image view, then draws it by
 * dataType: a video frame or remote image for "2", an extension icon for "3", and a loaded image
 * otherwise. It also toggles the sort overlays from is_sort and makes every tap open
 * PlayVideoActivity, whatever the dataType. setDatas and setIs_sort only store state that later
 * binds read, so the caller must refresh the adapter itself. The constructor casts its Context to
 * Activity, so it must be given one.
 */
package cc.xwg.space.ui.workfolder;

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
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布作品 视频
 */
public class PublishWorkVideDataAdapter extends RecyclerView.Adapter<PublishWorkVideDataAdapter.ViewHolder> {

    /**
     * Shared options for every ImageLoader request made by this adapter.
     */
    public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    int gv_width;
    /**
     * Side length in pixels of each square thumbnail; the constructor replaces this value through
     * imageSize.
     */
    int thumbnailSize = 200;
    /**
     * Usable row width in pixels, also set by imageSize.
     */
    int gv_maxWidth = 0;
    private Context context;
    private List<MediaData> medias = new ArrayList<MediaData>();
    private boolean is_sort;

    public PublishWorkVideDataAdapter(Context context) {
        this.context = context;
        // Runs once here, so thumbnailSize stays fixed for the adapter's lifetime; a change in
        // screen width needs a new adapter.
        imageSize(context);

    }

    /**
     * Converts the screen width to dp, subtracts 20, converts back to px, subtracts 6 and divides
     * by three. Example, if both helpers scale by a density of 2.0: 1080 px becomes 540 dp, then
     * 520 dp, then 1040 px, and (1040 - 6) / 3 = 344 px, with integer division.
     */
    private void imageSize(Context context) {
        // The cast throws ClassCastException for any Context that is not an Activity.
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int wid = SpaceUtils.px2dip(context, screenWidth);
        gv_maxWidth = SpaceUtils.dip2px(context, wid - 20);
        thumbnailSize = (gv_maxWidth - 6) / 3;
    }

    public void setIs_sort(boolean is_sort) {
        this.is_sort = is_sort;
    }


    /**
     * Stores the caller's list reference; null makes getItemCount return 0.
     */
    public void setDatas(List<MediaData> medias) {
        this.medias = medias;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so attributes on the root of item_publish_work_video are not
        // applied; only ivImg gets its size set explicitly.
        View item = View.inflate(context, R.layout.item_publish_work_video, null);
        return new ViewHolder(item);
    }

    /**
     * Looks up the five child views once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel, ivSort, video_play;
        DarkImageView ivImg;
        DarkImageView ivImageSort;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);
            ivImageSort = (DarkImageView) itemView.findViewById(R.id.ivImageSort);
            ivSort = (ImageView) itemView.findViewById(R.id.ivSort);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MediaData data = medias.get(position);
        // Applied on every bind because a recycled view may still hold an earlier row's state.
        // ivImg gets its params from its parent in the inflated layout, so they are non-null here.
        ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
        layoutParams.width = thumbnailSize;
        layoutParams.height = thumbnailSize;
        holder.ivImg.setLayoutParams(layoutParams);


        if (data.dataType.equals("2")) {
            // Cancels any ImageLoader request still pending on this recycled view, so a late image
            // from a previous row cannot overwrite the video frame set below.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivImg);
            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
            }
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {

                    // The completion callback sets the square size again once the remote bitmap
                    // arrives, keeping the view at thumbnailSize.
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = thumbnailSize;//这里赋值尺寸,单位是px
                            layoutParams.height = thumbnailSize;
                            holder.ivImg.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    // A local path is decoded directly into a video frame without going through
                    // ImageLoader.
                    holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getOriginalDataPath()));
                }
            }

        } else if (data.dataType.equals("3")) {
            // The stored ext is used first, otherwise the suffix after the last dot, e.g.
            // "clip.mov" gives "mov".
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

            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = thumbnailSize;//这里赋值尺寸,单位是px
                            layoutParams.height = thumbnailSize;
                            holder.ivImg.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    ImageLoader.getInstance().displayImage(
                            "file://" + data.getOriginalDataPath(),
                            holder.ivImg, imageOptions);

                }
            } else if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                // qiniuHashToken is used as the image URI only when originalDataPath is empty.
                ImageLoader.getInstance().displayImage(data.qiniuHashToken,
                        holder.ivImg, imageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                layoutParams.width = thumbnailSize;//这里赋值尺寸,单位是px
                                layoutParams.height = thumbnailSize;
                                holder.ivImg.setLayoutParams(layoutParams);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
            }
        }
        // Both branches set visibility, so a recycled holder never keeps a previous row's overlay
        // state.
        if (is_sort) {
            holder.ivImageSort.setVisibility(View.VISIBLE);
            holder.ivSort.setVisibility(View.VISIBLE);
        } else {
            holder.ivImageSort.setVisibility(View.GONE);
            holder.ivSort.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind and captures this row's data.
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item counts as remote when originalDataPath starts with "http", or when the
                // path is empty but a token exists; either way the player gets the token with
                // islocalvideo false. Everything else, including an item with neither value,
                // passes originalDataPath as a local file.
                if ((!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http"))
                        || (StringUtil.isEmpty(data.getOriginalDataPath()) && !StringUtil.isEmpty(data.qiniuHashToken))) {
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
            }
        });

        // The delete button is hidden on every bind in this adapter.
        holder.ivDel.setVisibility(View.GONE);
        // The play badge is shown for every row, whatever its dataType.
        holder.video_play.setVisibility(View.VISIBLE);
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
