/*
 * Supplies one full-width image row for each string in the list given to setDatas, for a work's
 * detail media. getView reuses rows through a holder kept in the tag, sizes and loads the image
 * through adjustBannerPicSize, and shows a play overlay when work_type equals 2. No rows exist
 * until setDatas is called, and setDatas does not redraw, so callers refresh the list after it.
 */
package cc.xwg.space.ui.workNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.xwg.space.R;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class WorkDetailMediaAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> lists;

    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading);
    private int work_type;

    public WorkDetailMediaAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public void setDatas(int work_type, List<String> lists) {
        this.work_type = work_type;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView does not run before
        // setDatas has supplied data.
        return lists != null && lists.size() > 0 ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists != null && lists.size() > 0 ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, lists.get(position));
    }

    public View getItemView(final int position, View view, ViewGroup viewGroup, final String data) {

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_work_detail_media, null);
            holder = new ViewHolder();
            holder.iv = view.findViewById(R.id.ivImage);
            holder.video_play = view.findViewById(R.id.video_play);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Binding errors are printed, and the row is returned as it stands.
        try {
            LogUtils.error("data:" + data);
            adjustBannerPicSize(holder.iv, data);
            // The overlay visibility is set on every bind, so a recycled row does not keep its
            // previous state.
            if (work_type == 2) {
                holder.video_play.setVisibility(View.VISIBLE);
            } else {
                holder.video_play.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * adjust viewpager witdh
     */
    private void adjustBannerPicSize(ImageView iv_viewpager, String path) {
        // These options are built per call. They cache in memory and on disk, decode as RGB_565
        // and apply no scaling.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE).build();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // The placeholder height keeps a 400 to 1080 ratio to the screen width. Multiplying before
        // dividing keeps integer precision: a width of 1080 px gives 400, and 720 px gives 266.
        int height = screenWidth * 400 / 1080;
        ViewGroup.LayoutParams lp = iv_viewpager.getLayoutParams();
        // An empty path gets the fixed placeholder height. With a path, the height wraps the
        // content, so the row takes the height of the loaded image.
        if (TextUtils.isEmpty(path)) {
            lp.width = screenWidth;
            lp.height = height;
        } else {
            lp.width = screenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        iv_viewpager.setLayoutParams(lp);
        if (TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.album_loading, iv_viewpager);
        } else {
            ImageLoader.getInstance().displayImage(path, iv_viewpager, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    class ViewHolder {
        public ImageView iv;
        public ImageView video_play;
    }

}
