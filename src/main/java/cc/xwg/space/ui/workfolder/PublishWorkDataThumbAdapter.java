/*
 * Shows the images attached to a work item as a grid of thumbnails, loaded either by URL or, in
 * local mode, from file paths. An empty list turns into a single add cell that opens the photo
 * picker for a result. The delete button removes an image both from this list and from the shared
 * PhotoSelector.
 */
package cc.xwg.space.ui.workfolder;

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

import java.util.ArrayList;

/***
 * 展示 附件和图片适配器
 *
 */
class PublishWorkDataThumbAdapter extends BaseAdapter {

    ArrayList<String> datas;
    public DisplayImageOptions imageOptions = ImageUtils
            .getImageOption(R.drawable.album_loading_2);

    boolean isLocalPhoto = false;
    private Activity context;



    public PublishWorkDataThumbAdapter(ArrayList<String> datas,Activity context) {
        this.datas = datas;
        this.context = context;
    }

    public void setLocalPhoto(boolean isLocalPhoto) {
        this.isLocalPhoto = isLocalPhoto;
    }

    public void setDataList(ArrayList<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {

        try {
            // A non-empty list gives one cell per image; an empty one gives a single add cell, so
            // 3 images give 3 cells and 0 give 1. Any exception gives 0 cells.
            if (!isLocalPhoto) {
                if (datas != null && datas.size() > 0) return datas.size();
                else {
                    return datas.size() + 1;
                }
            } else {
                if (datas.size() > 0) return datas.size() ;
                else {
                    return datas.size() + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns null for the add cell, which has no backing string.
        if (datas != null && datas.size() > 0)
            return datas.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_publish_photos, null);
        }
        DarkImageView ivImage = (DarkImageView) convertView.findViewById(R.id.ivImg);
        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.ivDel);
        // Positions below the list size are images; the only other position, reached when the list
        // is empty, is the add cell.
        if (i < datas.size()) {
            final String data = datas.get(i);
            if (!isLocalPhoto)
                ImageLoader.getInstance().displayImage(data, ivImage, imageOptions);
            else
                ImageLoader.getInstance().displayImage("file://" + data,
                        ivImage, imageOptions);


            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only remote images open the full-screen viewer, each as a one-element list
                    // starting at index 0.
                    if (!isLocalPhoto) {
                        ArrayList<String> images = new ArrayList<>();
                        images.add(data);

                        Intent it = new Intent(context,
                                ShowImageViewActivity.class);
                        it.putExtra("image", images);
                        it.putExtra("position", 0);
                        context.startActivity(it);
                    }
                }
            });

            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting the last photo switches the adapter to local mode, and the photo is
                    // removed from the shared PhotoSelector too, so both lists stay in step before
                    // the grid is redrawn.
                    datas.remove(data);
                    if (datas.isEmpty()) isLocalPhoto = true;
                    PhotoSelector.getInstance().delPhotoSelected(data);
                    notifyDataSetChanged();
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(
                    "drawable://" + R.drawable.publish_add_photo_1, ivImage,
                    imageOptions);
            ivDelete.setVisibility(View.GONE);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches to local mode before the picker opens, so later data is displayed
                    // as file paths.
                    isLocalPhoto = true;
                    Intent itImg = new Intent(context, PhotoList2Activity.class);
                    itImg.putExtra("isClip", true);
                    itImg.putExtra("type", 12);
                    // The result returns to the hosting Activity's onActivityResult under request
                    // code 11101.
                    context.startActivityForResult(itImg, 11101);
                }
            });
        }

        return convertView;
    }
}
