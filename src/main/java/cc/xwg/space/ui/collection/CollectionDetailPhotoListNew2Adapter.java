/*
 * Binds collected photos to square cells of a sticky-header grid, loads each thumbnail with
 * Universal Image Loader, and opens ShowImageViewActivity with the URLs of all listed photos when
 * a cell is tapped. The cell size is computed once from the screen width in the constructor. A
 * separate list, selectDatas, drives the check marks that getView draws while isSelect is true.
 * selectPhoto, selectAllPhotos and cancelSelectAllPhotos change that list, copy each change into
 * mapCheckStatus and redraw the grid. Header ids group photos by the date text of create_at, but
 * header views render with their title and banner hidden.
 */
package cc.xwg.space.ui.collection;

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
import cc.xwg.space.bean.CollectionSubmitPhotoBean;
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

/**
 * 收藏详情的照片列表
 */
public class CollectionDetailPhotoListNew2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * This is the caller's list, held by reference rather than copied. setDatas swaps it without
     * redrawing, so callers follow it with notifyDataSetChanged.
     */
    private ArrayList<CollectionSubmitPhotoBean> datas;
    private Context context;
    private int photoNum;
    private ItemLongClickListener longClickListener;

    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    /**
     * Keyed by collect_photo_id. getView writes the current state for each bound photo while
     * isSelect is true, and the selection methods write it on every change.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    /**
     * setSelect does not redraw, so a change shows only after the next notifyDataSetChanged or
     * re-bind.
     */
    public boolean isSelect = false;

    public CollectionDetailPhotoListNew2Adapter(Context context, ArrayList<CollectionSubmitPhotoBean> datas, int photoNum,
                                                ItemLongClickListener longClickListener) {
        super();
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        imageSize(context);
    }

    public void setDatas(ArrayList<CollectionSubmitPhotoBean> datas) {
        this.datas = datas;
    }

    /**
     * Created lazily. While it is null nothing counts as selected, and isPhotoSelected returns
     * false.
     */
    private ArrayList<CollectionSubmitPhotoBean> selectDatas;
    /**
     * Holds the default of 200 only until the constructor's call to imageSize overwrites it.
     */
    int itemSize = 200;
    int gv_maxWidth = 0;
    int gv_width;
    /**
     * context must be an Activity, or the cast throws ClassCastException. The local gv_width
     * shadows the field of the same name, so the field is not set here. The screen width is
     * converted to dp, reduced by 20 dp and converted back to px; if both helpers convert at
     * density 3 exactly, 1080 px gives 360 dp, then 340 dp, then 1020 px.
     */
    private void imageSize(Context context) {
        int gv_width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int gv_width_dp = SpaceUtils.px2dip(context, gv_width) - 20;
        gv_maxWidth = SpaceUtils.dip2px(context, gv_width_dp);
        // Three equal columns are left after 6 px is reserved, with integer division truncating.
        // Continuing the example, (1020 - 6) / 3 = 338.
        itemSize = (gv_maxWidth - 6) / 3;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getCount() {
        // A null datas list makes this throw NullPointerException.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different photo once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The child views are looked up once per inflated row and cached in the tag, so recycled
        // rows skip findViewById.
        ViewHolder holder = null;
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
        // The checkbox is hidden on every bind; selection is drawn with ivCheck instead.
        holder.cb.setVisibility(View.GONE);

        try {
            final CollectionSubmitPhotoBean bean = datas.get(position);
            // The square size is reapplied on each bind, so a recycled row always matches
            // itemSize.
            ViewGroup.LayoutParams params_default = holder.iv.getLayoutParams();
            params_default.width = itemSize;
            params_default.height = itemSize;
            holder.iv.setLayoutParams(params_default);

            String photoUrlTemp = bean.getPhoto_url();
            // The URL is passed with itemSize as both width and height, so the requested image
            // matches the cell size.
            photoUrlTemp = SpaceUtils.getQiNiuAppointSizeUrl(photoUrlTemp, 1, itemSize, itemSize, true);
            ImageLoader.getInstance().displayImage(photoUrlTemp, holder.iv, options);

            // Each branch sets visibility both ways, because a recycled row keeps whatever state
            // its previous photo left.
            if (isSelect) {
                holder.ivCheckImage.setVisibility(View.VISIBLE);
                if (isPhotoSelected(bean)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(bean.getCollect_photo_id(), true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.check_f_2);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(bean.getCollect_photo_id(), false);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
                holder.ivCheckImage.setVisibility(View.GONE);
            }

            // Returning true consumes the long press, so releasing after a long press does not
            // also fire the click listener below.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });

            // Giving the check image a click listener makes it clickable, so taps on it are
            // consumed there and do not open the viewer.
            holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ArrayList<String> urls = new ArrayList<>();
                        ArrayList<String> names = new ArrayList<>();

                        // The lists skip null beans and beans with an empty photo_url. urls and
                        // names stay index-aligned because they are always added together.
                        for (CollectionSubmitPhotoBean photoBean : datas) {
                            if (photoBean == null) continue;
                            if (!StringUtil.isEmpty(photoBean.getPhoto_url())) {
                                urls.add(photoBean.getPhoto_url());
                                names.add(photoBean.getFilename());
                            }
                        }

                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("image", urls);
                        intent.putExtra("names", names);
                        // The tapped adapter position is sent as the start index in the viewer.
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

    @Override
    public long getHeaderId(int position) {
        // Photos whose create_at shares the same text before the first space get equal ids, so
        // consecutive photos with that text fall under one header. A null create_at throws
        // NullPointerException here.
        return getItemTitleStr(datas.get(position)).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The header layout is inflated only when there is no view to reuse. Both branches
            // then hide the title and the banner, so every header shows no text.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tvTitle.setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
        return convertView;
    }

    public String getItemTitleStr(CollectionSubmitPhotoBean bean) {
        // This returns the text before the first space, or the whole string when there is no
        // space.
        return bean.getCreate_at().split(" ")[0];
    }

    /**
     * The date label is shown for the first row, or when the previous row's create_at cannot be
     * parsed, or when the previous row falls on a different day. Otherwise it is hidden, so only
     * the first photo of each day carries a label. If the current row's own date is unparseable,
     * the label is left untouched.
     */
    private void initDateView(int position, CollectionDetailPhotoListNew2Adapter.ViewHolder holder) {
        try {
            CalendateBean calendateBeanBytime = DateUtil.getCalendateBeanBytime(datas.get(position).getCreate_at());
            if (calendateBeanBytime != null) {
                if (position > 0) {
                    CalendateBean calendateBeanBytime1 = DateUtil.getCalendateBeanBytime(datas.get(position - 1).getCreate_at());
                    //判断前面的那个时间与当前时间是不是不在一天，如果不是则显示日期，若是就隐藏
                    if (calendateBeanBytime1 != null) {
                        // All three of day, month and year are compared, so the same day number in
                        // another month or year still counts as a new day.
                        if (calendateBeanBytime.getDay() != calendateBeanBytime1.getDay()
                                || calendateBeanBytime.getMonth() != calendateBeanBytime1.getMonth()
                                || calendateBeanBytime.getYear() != calendateBeanBytime1.getYear()) {
                            holder.tvDay.setText(DateUtil.getDayStr(calendateBeanBytime.getDay()));
                            // The month number is shown followed by the character 月.
                            holder.tvMonth.setText(calendateBeanBytime.getMonth() + "月");
                            holder.layout_date.setVisibility(View.VISIBLE);
                        } else {
                            holder.layout_date.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvDay.setText(DateUtil.getDayStr(calendateBeanBytime.getDay()));
                        holder.tvMonth.setText(calendateBeanBytime.getMonth() + "月");
                        holder.layout_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvDay.setText(DateUtil.getDayStr(calendateBeanBytime.getDay()));
                    holder.tvMonth.setText(calendateBeanBytime.getMonth() + "月");
                    holder.layout_date.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class ViewHolder {
        public DarkImageView iv;
        public CheckBox cb;
        public LinearLayout layout_date;
        public TextView tvDay;
        public TextView tvMonth;
        public ImageView ivCheck;
        public ImageView ivMark;
        public ImageView ivCheckImage;
    }

    /**
     * 当前作品包含在内
     */
    public boolean isPhotoSelected(CollectionSubmitPhotoBean bean) {
        // Membership is tested with List.contains, so it depends on the bean's equals.
        if (selectDatas == null) {
            return false;
        }
        if (selectDatas.contains(bean)) {
            return true;
        }
        return false;
    }

    public List<CollectionSubmitPhotoBean> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CollectionSubmitPhotoBean>();
        }
        return selectDatas;
    }

    /**
     * This adds without duplicates, but it neither updates mapCheckStatus nor redraws.
     */
    public void addPhoto(CollectionSubmitPhotoBean bean) {

        if (selectDatas == null) {
            selectDatas = new ArrayList<CollectionSubmitPhotoBean>();
        }
        if (!selectDatas.contains(bean)) {
            selectDatas.add(bean);
        }
    }

    /**
     * Toggles the bean's selection and keeps mapCheckStatus in step with it. longClickListener
     * must be non-null here, because unlike selectAllPhotos this method does not check it.
     */
    public void selectPhoto(CollectionSubmitPhotoBean bean) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CollectionSubmitPhotoBean>();
        }
        if (isPhotoSelected(bean)) {
            selectDatas.remove(bean);
            mapCheckStatus.put(bean.getCollect_photo_id(), false);
        } else {
            selectDatas.add(bean);
            mapCheckStatus.put(bean.getCollect_photo_id(), true);
        }
        longClickListener.longClick(bean.getCollect_photo_id());
        notifyDataSetChanged();
    }

    /**
     * This empties the selection without resetting mapCheckStatus or redrawing.
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CollectionSubmitPhotoBean>();
        }
        selectDatas.clear();
    }

    /**
     * Only beans not already selected are added, so no duplicates appear. The redraw happens only
     * when datas has items, but the listener is notified either way.
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CollectionSubmitPhotoBean>();
        }
        if (datas != null && datas.size() > 0) {
            for (CollectionSubmitPhotoBean bean : datas) {
                if (!isPhotoSelected(bean)) {
                    selectDatas.add(bean);
                    mapCheckStatus.put(bean.getCollect_photo_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            // An empty id is passed, since the change covers every photo rather than one.
            longClickListener.longClick("");
        }
    }

    public boolean isSelectAll() {
        // This compares sizes only. For example, with 3 photos listed and 3 beans selected it
        // returns true; with no photos listed it returns false even if everything is selected.
        if (selectDatas != null && selectDatas.size() > 0 && datas != null
                && datas.size() > 0 && selectDatas.size() == datas.size()) {
            return true;
        }
        return false;
    }

    /**
     * Deselects every listed bean, records false for each one in mapCheckStatus, redraws only when
     * datas has items, and then notifies the listener with an empty id.
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<CollectionSubmitPhotoBean>();
        }
        if (datas != null && datas.size() > 0) {
            for (CollectionSubmitPhotoBean bean : datas) {
                if (isPhotoSelected(bean)) {
                    selectDatas.remove(bean);
                    mapCheckStatus.put(bean.getCollect_photo_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }
}
