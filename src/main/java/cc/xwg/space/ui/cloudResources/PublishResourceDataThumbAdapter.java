package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishResourceDataThumbAdapter extends BaseAdapter {

    ArrayList<String> datas;
    private Activity context;
    /**
     * Rounded-corner options with radius 8, showing album_loading_2 as the placeholder.
     */
    public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2,8);
    /**
     * False means entries are URLs that can be previewed; true means local file paths that cannot
     * be previewed.
     */
    public boolean isLocalPhoto = false;

    public PublishResourceDataThumbAdapter(ArrayList<String> datas, Activity context) {
        this.datas = datas;
        this.context = context;
    }

    public void setLocalPhoto(boolean ss) {
        isLocalPhoto = ss;
    }

    /**
     * Swaps the list reference only; the grid redraws after the caller calls notifyDataSetChanged.
     */
    public void setDataList(ArrayList<String> datas) {
        this.datas = datas;
    }


    @Override
    public int getCount() {

        try {
            // Both branches give the same count: an empty list yields 1 for the add tile, and a
            // non-empty one yields its size with no add tile; a null list ends in the catch and
            // yields 0.
            if (isLocalPhoto == false) {
                if (datas == null || datas.size() <= 0) {
                    return datas.size() + 1;
                } else {
                    return datas.size();
                }
            } else {
                if (datas.size() <= 0) {
                    return datas.size() + 1;
                } else {
                    return datas.size();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty list has only the add tile at position 0, which has no path, so null is
        // returned.
        if (datas == null || datas.size() <= 0) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and a recycled view is reused as it stands, with its
            // contents and listeners rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_photos_resources_thumb, null);
        }
        DarkImageView ivImg = convertView.findViewById(R.id.ivImg);
        ImageView ivDel = convertView.findViewById(R.id.ivDel);

        // Positions within the list show a path; the only position past its end is the add tile of
        // an empty list.
        if (position < datas.size()) {
            final String data = datas.get(position);
            if (!isLocalPhoto) {
                ImageLoader.getInstance().displayImage(data, ivImg, imageOptions);
            } else {
                ImageLoader.getInstance().displayImage("file://" + data, ivImg, imageOptions);
            }
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only server images open the full-screen viewer, as a one-item list starting
                    // at 0.
                    if (!isLocalPhoto) {
                        List<String> temp = new ArrayList<String>();
                        temp.add(data);
                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("image", (Serializable) temp);
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                }
            });
            ivDel.setVisibility(View.VISIBLE);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the path from the same list object the adapter was given, so the
                    // caller's list shrinks too, and drops it from PhotoSelector before redrawing.
                    isLocalPhoto = true;
                    datas.remove(data);
                    PhotoSelector.getInstance().delPhotoSelected(data);
                    notifyDataSetChanged();

                }
            });
        } else {

            // The add tile reuses the image view with a bundled drawable and hides delete, as
            // there is nothing to remove.
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
            ivDel.setVisibility(View.GONE);
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLocalPhoto = true;
                    Intent intent = new Intent(context, PhotoList2Activity.class);
                    intent.putExtra("isClip", true);
                    intent.putExtra("type", 12);
                    intent.putExtra("publishType", "modify_thumb");
                    // Started from the hosting activity, so result 11101 returns to that
                    // activity's onActivityResult and not to this adapter.
                    context.startActivityForResult(intent, 11101);
                }
            });
        }


        return convertView;
    }
}
