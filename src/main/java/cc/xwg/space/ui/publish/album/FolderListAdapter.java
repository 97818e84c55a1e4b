/*
 * Lists album folders from a FolderItem list, one row per folder. Each row shows the folder's
 * image path through ImageLoader, the folder name, and its image count in parentheses. Rows are
 * recycled, but their child views are looked up again on each call.
 */
package cc.xwg.space.ui.publish.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Function: 相册
 */
public class FolderListAdapter extends BaseAdapter {

    private List<FolderItem> mFolderList;
    private Context context;

    public FolderListAdapter(List<FolderItem> mFolderList, Context context){
            this.mFolderList = mFolderList;
            this.context = context;
    }
    @Override
    public int getCount() {
            // Reads mFolderList directly, so the constructor must receive a non-null list.
            return mFolderList.size();
    }

    @Override
    public Object getItem(int position) {
            return mFolderList.get(position);
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
            // Only a null convertview is inflated. A recycled view is reused, and its children are
            // found again below because no holder is cached.
            if(convertview==null){
                convertview= LayoutInflater.from(context).inflate(R.layout.item_folder_list_2, null);
            }
            FolderItem item = mFolderList.get(position);
            ImageView ivImageShow= (ImageView) convertview.findViewById(R.id.ivFolderImage);
            TextView tvFolderName= (TextView) convertview.findViewById(R.id.tvFolderName);
            TextView tvImgNum=(TextView) convertview.findViewById(R.id.tvImgNum);

            // Called without DisplayImageOptions, so the loader's default options apply.
            ImageLoader.getInstance().displayImage(item.getPath(), ivImageShow);
            tvFolderName.setText(item.getName());
            // The count is wrapped in parentheses, so 12 images show as "(12)".
            tvImgNum.setText("("+String.valueOf(item.getImages())+")");

            return convertview;
    }
}
