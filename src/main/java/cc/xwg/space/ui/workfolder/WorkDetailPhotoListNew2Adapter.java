/*
 * Grid adapter for the full photo list, with sticky date headers and an optional multi-select
 * mode. getView binds a square thumbnail for each photo and, while isSelect is on, shows a check
 * mark based on whether the bean is in selectDatas. selectDatas is the source of the selection,
 * and mapCheckStatus mirrors it by photo id. selectPhoto, selectAllPhotos and
 * cancelSelectAllPhotos update both, refresh the grid and report to the ItemLongClickListener.
 * Header ids group photos by the first space-separated token of create_at, although the header
 * views themselves are rendered hidden. The context must be an Activity, because imageSize casts
 * it.
 */
package cc.xwg.space.ui.workfolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.WorkPhotoBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkDetailPhotoListNew2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private ArrayList<WorkPhotoBean> datas;
    private ArrayList<WorkPhotoBean> selectDatas;
    private Context context;
    private ItemLongClickListener longClickListener;
    /**
     * One set of display options, built once per adapter, is shared by every thumbnail load.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    /**
     * Keyed by photo id; entries are written when rows bind in select mode and when the selection
     * changes. clearSelectPhotos leaves this map as it is.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    public boolean isSelect = false;
    int gv_width;
    int n3 = 200;
    int gv_maxWidth = 0;
    private int photoNum;

    /**
     * The list reference is stored as given. selectAllPhotos and cancelSelectAllPhotos check l for
     * null, but selectPhoto calls it directly, so it needs a non-null listener.
     */
    public WorkDetailPhotoListNew2Adapter(Context context, ArrayList<WorkPhotoBean> datas,
                                          int photoNum, ItemLongClickListener l) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = l;
        imageSize(context);
    }

    public void setDatas(ArrayList<WorkPhotoBean> datas) {
        this.datas = datas;
    }

    // Thumbnail size: screen width minus 20dp margins, split into three columns
    private void imageSize(Context context) {
        int pl20 = 20;
        int w = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();

        gv_maxWidth = SpaceUtils.dip2px(context, SpaceUtils.px2dip(context, w) - pl20);

        // For example, gv_maxWidth = 1020 px gives (1020 - 6) / 3 = 338 px per side, with the
        // remainder dropped.
        n3 = (gv_maxWidth - 6) / 3;
    }

    /**
     * Only the flag changes; the caller must call notifyDataSetChanged for rows to show or hide
     * their check marks.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getCount() {
        // datas must be non-null here; a null list from the constructor or setDatas would make
        // this throw.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a cell is inflated; recycled cells get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_photo_list_new2, null);
            holder = new ViewHolder();
            holder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);

            holder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);

            holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
            holder.ivCheckImage = (ImageView) convertView.findViewById(R.id.ivCheckImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The checkbox is always hidden; selection is shown through ivCheck and ivCheckImage
        // instead.
        holder.cb.setVisibility(View.GONE);
        try {
            final WorkPhotoBean bean = datas.get(position);

            ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
            params.width = n3;
            params.height = n3;
            holder.iv.setLayoutParams(params);

            // The full photo URL is requested at the n3 × n3 cell size, rather than the thumb used
            // by the preview adapter.
            String imageUrl = bean.getPhoto_url();
            imageUrl = SpaceUtils.getQiNiuAppointSizeUrl(imageUrl, 1, n3, n3, true);
            ImageLoader.getInstance().displayImage(imageUrl, holder.iv, options);
            // Binding also writes the check state into mapCheckStatus, so the map covers every row
            // bound while select mode is on.
            if (isSelect) {
                holder.ivCheckImage.setVisibility(View.VISIBLE);
                if (isPhotoSelected(bean)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(bean.getPhoto_id(), true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.check_f_2);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(bean.getPhoto_id(), false);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
                holder.ivCheckImage.setVisibility(View.GONE);
            }
            // Returning true consumes the long press, so a long press does not also fire the click
            // listener below.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // Setting a listener makes the check image clickable, so taps on it stop there and do
            // not open the viewer.
            holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // image and names are filled together, so names.get(i) is the filename for
            // image.get(i).
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ArrayList<String> image = new ArrayList<String>();
                        ArrayList<String> names = new ArrayList<String>();

                        for (WorkPhotoBean mBean : datas) {
                            if (mBean != null && !StringUtil.isEmpty(mBean.getPhoto_url())) {
                                image.add(mBean.getPhoto_url());
                                names.add(mBean.getFilename());
                            }
                        }


                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("image", image);
                        intent.putExtra("names", names);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Photos whose create_at strings share the same first token get the same header id and fall
     * under one header.
     */
    @Override
    public long getHeaderId(int position) {
        // return the same value for all views within the same group
        return getItemTitleStr(datas.get(position)).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The title and banner are hidden on every call, for new and recycled header views alike.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tv.setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
        return convertView;
    }

    public String getItemTitleStr(WorkPhotoBean bean) {
        String serverTime = bean.getCreate_at();
        // If create_at has no space, split returns the whole string as element 0; a null create_at
        // throws here.
        return serverTime.split(" ")[0];
    }

    class ViewHolder {
        public DarkImageView iv;
        public CheckBox cb;
        public TextView tvDay, tvMonth;
        public LinearLayout layout_date;
        public ImageView ivCheck, ivMark, ivCheckImage;
    }

    //获取日期内容
    private void initDateView(int position, ViewHolder holder) {
        try {
            CalendateBean bean = DateUtil.getCalendateBeanBytime(datas.get(position).getCreate_at());
            if (bean != null) {
                if (position > 0) {
                    CalendateBean lastbean = DateUtil.getCalendateBeanBytime(datas.get(position - 1).getCreate_at());
                    if (lastbean != null && bean.getDay() == lastbean.getDay() && bean.getMonth() == lastbean.getMonth() && bean.getYear() == lastbean.getYear()) {
                        holder.layout_date.setVisibility(View.GONE);
                    } else {
                        holder.tvDay.setText(DateUtil.getDayStr(bean.getDay()));
                        holder.tvMonth.setText(bean.getMonth() + "月");
                        holder.layout_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvDay.setText(DateUtil.getDayStr(bean.getDay()));
                    holder.tvMonth.setText(bean.getMonth() + "月");
                    holder.layout_date.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 照片是否已经加入
     *
     * @param bean
     * @return :true 已经加入；false 未加入
     */
    public boolean isPhotoSelected(WorkPhotoBean bean) {
        if (selectDatas == null) {
            return false;
        }

        return selectDatas.contains(bean);
    }

    /**
     * The live list is returned, not a copy; it is created on first use, so the result is never
     * null.
     */
    public List<WorkPhotoBean> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }

        return selectDatas;
    }

    /**
     * Duplicates are skipped. mapCheckStatus is not updated, no listener is called and the grid is
     * not refreshed.
     */
    public void addPhoto(WorkPhotoBean bean) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }


        if (!selectDatas.contains(bean)) {
            selectDatas.add(bean);
        }
    }

    /**
     * 照片选择与取消
     *
     * @param bean
     */

    public void selectPhoto(WorkPhotoBean bean) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }

        if (isPhotoSelected(bean)) {
            selectDatas.remove(bean);
            mapCheckStatus.put(bean.getPhoto_id(), false);
        } else {
            selectDatas.add(bean);
            mapCheckStatus.put(bean.getPhoto_id(), true);
        }

        longClickListener.longClick(bean.getPhoto_id());
        notifyDataSetChanged();
    }

    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }

        // Only the list is emptied; mapCheckStatus and the visible rows stay as they were until
        // the next refresh.
        selectDatas.clear();

    }

    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }

        if (datas != null && datas.size() > 0) {

            // Only beans not already selected are added, so selectDatas gains no duplicates.
            for (WorkPhotoBean b : datas) {
                if (!isPhotoSelected(b)) {
                    selectDatas.add(b);
                    mapCheckStatus.put(b.getPhoto_id(), true);
                }
            }

            notifyDataSetChanged();
        }

        if (longClickListener != null) {
            // The listener receives "" rather than a photo id when the selection changes in bulk.
            longClickListener.longClick("");
        }

    }

    /**
     * Only sizes are compared; for example, 5 selected out of 5 photos gives true, and an empty
     * selection always gives false.
     */
    public boolean isSelectAll() {
        boolean isSelect = false;
        if (selectDatas != null && selectDatas.size() > 0) {
            if (datas != null && datas.size() > 0) {
                if (selectDatas.size() == datas.size()) {
                    isSelect = true;
                }
            }
        }
        return isSelect;
    }

    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }

        if (datas != null && datas.size() > 0) {

            // Only beans in datas are removed; a selected bean that is not in datas stays in
            // selectDatas.
            for (WorkPhotoBean b : datas) {
                if (isPhotoSelected(b)) {
                    selectDatas.remove(b);
                    mapCheckStatus.put(b.getPhoto_id(), false);

                }
            }

            notifyDataSetChanged();
        }

        if (longClickListener != null) {
            longClickListener.longClick("");
        }

    }

}
