/*
 * Holds references to a RecyclerView item's image, delete icon, video marker, count text and two
 * layout containers. They are looked up once when the holder is created so that binding code can
 * reuse them.
 */
package cc.xwg.space.ui.square;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.album.DarkImageView;

class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * findViewById returns null for any id that is missing from the inflated layout, so that field
     * would stay null.
     */
    public ViewHolder(View view) {
        super(view);
        ivDel = (ImageView) view.findViewById(R.id.ivDel);
        ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
        video_play = (ImageView) view.findViewById(R.id.video_play);
        layout_image_data = (RelativeLayout) view.findViewById(R.id.layout_image_data);
        layout_other = (RelativeLayout) view.findViewById(R.id.layout_other);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        ivImg_2 = (ImageView) view.findViewById(R.id.ivImg_2);
    }
    DarkImageView ivImg;
    ImageView ivImg_2;
    TextView tv_num;
    RelativeLayout layout_other;
    ImageView ivDel;
    RelativeLayout layout_image_data;
    ImageView video_play;
}
