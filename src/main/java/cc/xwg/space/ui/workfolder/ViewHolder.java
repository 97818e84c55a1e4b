/*
 * Caches the child views of one cell in the work photo preview grid, looked up by id once when the
 * holder is created so that each bind can reuse them. WorkDetailPhotoAdapter reads these
 * package-private fields to fill the thumbnail, hide the delete icon and switch between the image
 * layout and the count tile.
 */
package cc.xwg.space.ui.workfolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.album.DarkImageView;

class ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout layout_other, layout_image_data;
    TextView tv_num;
    ImageView ivDel, video_play, ivImg_2;
    DarkImageView ivImg;

    public ViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the layout holds a view of that type under the id; if the layout lacks
        // the id, the field is left null.
        ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
        ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        video_play = (ImageView) itemView.findViewById(R.id.video_play);

        layout_image_data = (RelativeLayout) itemView.findViewById(R.id.layout_image_data);
        layout_other = (RelativeLayout) itemView.findViewById(R.id.layout_other);
        tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        ivImg_2 = (ImageView) itemView.findViewById(R.id.ivImg_2);
    }
}
