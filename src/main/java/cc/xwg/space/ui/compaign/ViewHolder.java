/*
 * Holds the views of one photo cell in a campaign work's detail grid.
 * CompaignSquareWorkDetailPhotoAdapter uses it to look up each view once when the cell is created,
 * so binding reads the cached fields.
 */
package cc.xwg.space.ui.compaign;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.album.DarkImageView;

class ViewHolder extends RecyclerView.ViewHolder {
    DarkImageView ivImg;
    ImageView ivImg_2;
    ImageView ivDel, video_play;

    RelativeLayout layout_image_data, layout_other;
    TextView tv_num;

    public ViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an ID missing from the inflated layout, so any field the
        // layout lacks stays null.
        ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
        ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        video_play = (ImageView) itemView.findViewById(R.id.video_play);

        layout_image_data = (RelativeLayout) itemView
                .findViewById(R.id.layout_image_data);
        layout_other = (RelativeLayout) itemView
                .findViewById(R.id.layout_other);
        tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        ivImg_2 = (ImageView) itemView.findViewById(R.id.ivImg_2);

    }
}
