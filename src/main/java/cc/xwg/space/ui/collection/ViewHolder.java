/*
 * Holds the views of one RecyclerView item for the collection screens, looking each one up once
 * when the holder is created so an adapter can bind it without calling findViewById again.
 */
package cc.xwg.space.ui.collection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.album.DarkImageView;

class ViewHolder extends RecyclerView.ViewHolder {

    ImageView ivDel, video_play;
    DarkImageView ivImg;
    ImageView ivImg_2;
    RelativeLayout layout_image_data,layout_other;
    TextView tv_num;


    /**
     * findViewById returns null for any id the item layout lacks, so the binding code must only
     * touch the views that layout contains.
     */
    public ViewHolder(View itemView) {
        super(itemView);
        ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
        ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        video_play = (ImageView) itemView.findViewById(R.id.video_play);
        layout_image_data = (RelativeLayout) itemView.findViewById(R.id.layout_image_data);
        layout_other= (RelativeLayout) itemView.findViewById(R.id.layout_other);
        tv_num= (TextView) itemView.findViewById(R.id.tv_num);
        ivImg_2= (ImageView) itemView.findViewById(R.id.ivImg_2);
    }
}
