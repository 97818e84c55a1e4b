/*
 * Feeds a sticky-header grid with photo paths for one show item, drawing each as a square
 * thumbnail a third of the usable screen width wide, loaded through ImageLoader. Selection mode,
 * switched by setSelect, overlays a check image whose state comes from the selectDatas list. The
 * selection methods edit that list, but only some of them call notifyDataSetChanged. After the
 * others, callers must refresh the grid themselves.
 */
package cc.xwg.space.ui.show;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPhotoNewAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

    /**
     * Paths shown in the grid; setDatasList stores the caller's list itself, so later edits to it
     * appear on the next refresh.
     */
    private List<String> datas;
    /**
     * Selected paths, created lazily by whichever selection method runs first. Every adding method
     * here checks membership first, so the list holds no duplicates, which isSelectAll relies on
     * when it compares sizes.
     */
    private List<String> selectDatas;
    private DisplayImageOptions options = ImageUtils
            .getImageOptionRound(R.drawable.album_loading_2);
    private Context context;
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();

    public boolean isSelect = false;

    /**
     * Side in pixels of each square cell; 200 only until the constructor recomputes it in
     * imageSize.
     */
    int n3 = 200;
    int gv_width;
    int gv_maxWidth = 0;
    private ShowInfo info;
    private ItemLongClickListener longClickListener;
    private int photoNum;

    public ShowPhotoNewAdapter(Context context, ShowInfo info) {
        this.context = context;
        this.info = info;

        imageSize(context);
    }

    public void setDatasList(List<String> datas) {
        this.datas = datas;
    }

    /**
     * The display width goes through px2dip, loses 20, returns through dip2px, then 6 pixels for
     * two 3-pixel gaps come off and the rest splits into three columns. With gv_maxWidth at 680,
     * n3 = (680 - 6) / 3 = 224, the fraction dropped. The context must be an Activity or the cast
     * throws.
     */
    private void imageSize(Context context) {

        int i = SpaceUtils.px2dip(context, ((Activity) context)
                .getWindowManager().getDefaultDisplay().getWidth());

        gv_maxWidth = SpaceUtils.dip2px(context, i - 20);
        n3 = gv_maxWidth - 3 * 2;
        n3 = n3 / 3;

    }

    /**
     * Does not refresh the grid, so notifyDataSetChanged is needed before visible cells change.
     */
    public void setSelect(boolean b) {
        this.isSelect = b;
    }

    public int getCount() {
        return (datas != null && datas.size() > 0) ? datas.size() : 0;
    }

    public Object getItem(int position) {
        return (datas != null && datas.size() > 0) ? datas.get(position)
                : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Forces the cell to an n3 by n3 square and requests a thumbnail URL of that same size. Any
     * exception while binding is printed, and the cell is returned as it stands.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_show_detail_media, null);
            holder = new ViewHolder();
            holder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
            holder.ivCheckImage = (ImageView) convertView
                    .findViewById(R.id.ivCheckImage);
            holder.video_play = (ImageView) convertView
                    .findViewById(R.id.video_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView
                    .getTag();
        }
        // The checkbox stays hidden; selection is drawn with the ivCheck image instead.
        holder.cb.setVisibility(View.GONE);
        try {
            String path = datas.get(position);

            ViewGroup.LayoutParams lp = holder.iv.getLayoutParams();
            lp.width = n3;
            lp.height = n3;
            holder.iv.setLayoutParams(lp);

            String url;
            url = SpaceUtils.getQiNiuAppointSizeUrl(path, 1, n3, n3, true);
            ImageLoader.getInstance().displayImage(url, holder.iv, options);

            // The play badge follows the content type of the whole show, so with type 2 every cell
            // gets it.
            if (info.getContent_type() == 2) {
                holder.video_play.setVisibility(View.VISIBLE);
            } else {
                holder.video_play.setVisibility(View.GONE);
            }

            // Overlays are set in both branches because a recycled cell may still show an earlier
            // state.
            if (isSelect) {
                holder.ivCheckImage.setVisibility(View.VISIBLE);
                if (isPhotoSelected(path)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.check_f_2);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
                holder.ivCheckImage.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void initDateView(int position, ViewHolder holder) {

    }

    /**
     * Hides the title and banner, so the one header group shows no content.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_net_photo_list_head, null);
        }

        TextView tvAlbumTitle = (TextView) convertView
                .findViewById(R.id.tvPhotoListTitmeTitle);
        tvAlbumTitle.setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Returning 0 for every position puts all cells under a single header.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    class ViewHolder {
        public DarkImageView iv;
        public CheckBox cb;
        public TextView tvDay;
        public TextView tvMonth;
        public LinearLayout layout_date;
        public ImageView ivCheck;
        public ImageView ivCheckImage;
        public ImageView ivMark;
        public ImageView video_play;
    }

    /**
     * 判断照片是否已经选择
     *
     * @param photo 照片
     * @return true 已经选择
     */
    public boolean isPhotoSelected(String photo) {
        if (selectDatas == null) {
            return false;
        }
        return selectDatas.contains(photo);
    }

    /**
     * Returns the live list, so edits by the caller change the selection directly.
     */
    public List<String> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<String>();
        }
        return selectDatas;
    }

    /**
     * Adds without refreshing; a path already selected is ignored.
     */
    public void addPhoto(String photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<String>();
        }

        if (!selectDatas.contains(photo)) {
            selectDatas.add(photo);
        }
    }

    /**
     * Toggles one path and refreshes, so the tapped cell redraws its check mark at once.
     */
    public void selectPhoto(String photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<String>();
        }
        if (isPhotoSelected(photo)) {
            selectDatas.remove(photo);
        } else {
            selectDatas.add(photo);
        }
        notifyDataSetChanged();
    }

    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<String>();
        }
        selectDatas.clear();
    }

    /**
     * With no shown paths the refresh is skipped, but the listener, when set, is still called with
     * an empty string.
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<String>();
        }
        if (datas != null && datas.size() > 0) {

            for (String photo : datas) {
                if (!isPhotoSelected(photo)) {
                    selectDatas.add(photo);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only: with 3 shown and 3 selected paths it returns true even if a selected
     * path has left the shown list. An empty grid never counts as all selected.
     */
    public boolean isSelectAll() {
        if (selectDatas != null && selectDatas.size() > 0 && datas != null
                && datas.size() > 0 && selectDatas.size() == datas.size()) {
            return true;
        }
        return false;
    }

    /**
     * Removes only the shown paths, so paths kept from an earlier data list stay selected; refresh
     * and listener call follow selectAllPhotos.
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<String>();
        }
        if (datas != null && datas.size() > 0) {

            for (String photo : datas) {
                if (isPhotoSelected(photo)) {
                    selectDatas.remove(photo);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

}
