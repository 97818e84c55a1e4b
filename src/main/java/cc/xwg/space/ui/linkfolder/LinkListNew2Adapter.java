/*
 * Binds a list of LinkInfoNew records to rows that show a title, size, creation time and source,
 * and supports a multi-select mode. Selection is held in two places kept in step: the selectDatas
 * list, which decides the checkmarks through isPhotoSelected, and the public mapCheckStatus map
 * keyed by link id. When a long-click listener is present, a long press toggles the item and turns
 * on select mode; after that, a tap toggles the item instead of opening its URL in AboutActivity.
 * selectPhoto, selectAllPhotos and cancelSelectAllPhotos report to the ItemLongClickListener and
 * call notifyDataSetChanged so getView redraws the check icons. Sticky headers are grouped by the
 * date part of create_at.
 */
package cc.xwg.space.ui.linkfolder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.linkNew.ILinkViewNew;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkListNew2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.icon_link_list, 8);
    private Context context;

    private ArrayList<LinkInfoNew> datas;
    /**
     * Created lazily by the selection methods; while null, nothing counts as selected. Membership
     * is tested with contains, so LinkInfoNew equality decides both duplicates and removal.
     */
    private ArrayList<LinkInfoNew> selectDatas;
    private int photoNum;
    private ItemLongClickListener longClickListener;
    /**
     * Maps link id to checked state and is written both by getView and by the selection methods.
     * Deselected ids are set to false rather than removed, so the map can hold ids that are no
     * longer selected.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();
    /**
     * Switches getView between the check icon and the detail button, and switches a row tap
     * between opening the link and toggling selection.
     */
    public boolean isSelect = false;
    int itemWidth = 200;
    int gv_maxWidth = 0;
    int gv_width;
    private ILinkViewNew fileViewNew;

    /**
     * Keeps the caller's list reference, so later changes to that list appear after
     * notifyDataSetChanged.
     */
    public LinkListNew2Adapter(Context context, ArrayList<LinkInfoNew> datas, int photoNum, ItemLongClickListener longClickListener, ILinkViewNew fileViewNew) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.fileViewNew = fileViewNew;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Inflates only when no recycled row is offered and caches the looked-up views on the
        // row's tag, so later binds skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_link_new, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) view.findViewById(R.id.ivImage);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tv_last_open = (TextView) view.findViewById(R.id.tv_last_open);
            viewHolder.tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
            viewHolder.tvDay = (TextView) view.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView) view.findViewById(R.id.tvMonth);
            viewHolder.layout_date = (LinearLayout) view.findViewById(R.id.layout_date);
            viewHolder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
            viewHolder.detail = (ImageView) view.findViewById(R.id.detail);
            viewHolder.video_play = (ImageView) view.findViewById(R.id.video_play);
            viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Any exception during binding is printed and the row is still returned, possibly with
        // values left over from a recycled row.
        try {
            final LinkInfoNew linkInfo = datas.get(position);
            if (!StringUtil.isEmpty(linkInfo.getTitle())) {
                viewHolder.tvTitle.setText(linkInfo.getTitle());
            } else {
                viewHolder.tvTitle.setText("");
            }
            // Size is shown only for numeric strings. A numeric string too long for a long makes
            // parseLong throw, and the catch below absorbs it.
            if (!StringUtil.isEmpty(linkInfo.getFsize()) && StringUtil.isNumeric(linkInfo.getFsize())) {
                String format = String.format(context.getString(R.string.str_space_35), SpaceUtils.getExpireStr(Long.parseLong(linkInfo.getFsize())));
                viewHolder.tv_file_size.setText(format);
            } else {
                viewHolder.tv_file_size.setText("");
            }
            if (!StringUtil.isEmpty(linkInfo.getCreate_at())) {
                String timeStr = DateUtil.getTimeStr4(linkInfo.getCreate_at());
                viewHolder.tv_last_open.setText(timeStr);
            } else {
                viewHolder.tv_last_open.setText("");
            }

            if (!StringUtil.isEmpty(linkInfo.getLink_source())) {
                String type = String.format(context.getString(R.string.str_publish_work_6), linkInfo.getLink_source());
                viewHolder.tv_type.setText(type);
            } else {
                viewHolder.tv_type.setText("");
            }

            // In select mode the checkmark replaces the detail button, and the map is updated to
            // match whatever was just drawn.
            if (isSelect) {
                if (isPhotoSelected(linkInfo)) {
                    viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(linkInfo.getLink_id(), true);
                } else {
                    viewHolder.ivCheck.setImageResource(R.drawable.check_f_2);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(linkInfo.getLink_id(), false);
                }
                viewHolder.detail.setVisibility(View.GONE);
            } else {
                viewHolder.ivCheck.setVisibility(View.GONE);
                viewHolder.detail.setVisibility(View.VISIBLE);
            }
            // Listeners are attached on every bind so each one captures this position's linkInfo;
            // a recycled row would otherwise act on its earlier item.
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    // Without a listener the long press is still consumed but changes nothing.
                    // selectPhoto runs before isSelect is set, and its notifyDataSetChanged
                    // schedules the redraw that shows the check icons.
                    if (longClickListener != null) {
                        selectPhoto(linkInfo);
                        isSelect = true;
                    }
                    return true;
                }
            });

            // A final copy lets the anonymous listener below reach the holder.
            final ViewHolder viewHolder1 = viewHolder;
            viewHolder.detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (linkInfo != null) {
                        PopupWindowUtil.getInstance().showLinkPop3(context, viewHolder1.detail, linkInfo, fileViewNew, true, true, true);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Outside select mode a tap opens AboutActivity with a fixed title and the
                    // link's URL as extras.
                    if (!isSelect) {
                        Intent intent = new Intent(context, AboutActivity.class);
                        intent.putExtra("title", "外链");
                        intent.putExtra("url", linkInfo.getLink_url());
                        context.startActivity(intent);
                    } else {
                        if (longClickListener != null) {
                            selectPhoto(linkInfo);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Items whose create_at has the same text before the first space return the same hash and
        // so share a header; a null create_at hashes the empty string.
        return getItemTitleStr(datas.get(position)).hashCode();

    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        // The header layout is inflated once and then reused. Its title and banner are hidden on
        // every call, so a recycled header also keeps them hidden.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView title = (TextView) view.findViewById(R.id.tvPhotoListTitmeTitle);
        title.setVisibility(View.GONE);
        View vBanner = view.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);
        return view;
    }

    public String getItemTitleStr(LinkInfoNew lin){
        // Takes the text before the first space, e.g. "2020-01-02 10:00:00" gives "2020-01-02"; a
        // null create_at gives an empty string.
        if (lin.getCreate_at() == null) {
            return "";
        }
        return lin.getCreate_at().split(" ")[0];
    }

    /**
     * Shows the day and month block only when this item's calendar day differs from the previous
     * item's. For example, if positions 3 and 4 both fall on the same day, month and year,
     * position 4 hides its block, while position 0 always shows one. Parse failures are printed
     * and leave the holder as it was.
     */
    private void initDateView(int position, ViewHolder holder) {
        try {
            CalendateBean bean = DateUtil.getCalendateBeanBytime(datas.get(position).getCreate_at());
            if (bean != null) {
                if (position > 0) {
                    CalendateBean beanFront = DateUtil.getCalendateBeanBytime(datas.get(position - 1).getCreate_at());
                    if (beanFront != null && (bean.getDay() == beanFront.getDay()) && (bean.getMonth() == beanFront.getMonth()) && (bean.getYear() == beanFront.getYear())) {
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
     * Null-safe membership test; equality is LinkInfoNew.equals through contains.
     */
    public boolean isPhotoSelected(LinkInfoNew lin) {
        if (selectDatas == null) {
            return false;
        } else if (selectDatas.contains(lin)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change the selection directly.
     */
    public List<LinkInfoNew> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        return selectDatas;
    }

    /**
     * Adds without duplicates but leaves mapCheckStatus, the listener and the drawn rows
     * untouched.
     */
    public void addPhoto(LinkInfoNew photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }

        if (!selectDatas.contains(photo)) {
            selectDatas.add(photo);
        }
    }

    /**
     * Toggles one item: a selected item is removed and mapped to false, otherwise it is added and
     * mapped to true. The listener is called without a null check, so callers must ensure it
     * exists, as both click handlers do.
     */
    public void selectPhoto(LinkInfoNew lin) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (isPhotoSelected(lin)) {
            selectDatas.remove(lin);
            mapCheckStatus.put(lin.getLink_id(), false);
        } else {
            selectDatas.add(lin);
            mapCheckStatus.put(lin.getLink_id(), true);
        }
        longClickListener.longClick(lin.getLink_id());
        notifyDataSetChanged();
    }

    /**
     * Empties the list only; mapCheckStatus keeps its entries and rows keep their icons until the
     * next redraw.
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        selectDatas.clear();
    }

    /**
     * Adds only items not yet selected, so repeated calls create no duplicates. It redraws only
     * when the list is non-empty and passes an empty id to the listener to signal a bulk change.
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            for (LinkInfoNew lin : datas) {
                if (!isPhotoSelected(lin)) {
                    selectDatas.add(lin);
                    mapCheckStatus.put(lin.getLink_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only. With 3 items and 3 selected it returns true, and an empty list never
     * counts as all selected.
     */
    public boolean isSelectAll() {
        if (selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0 && selectDatas.size() == datas.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes each listed item that is selected and maps it to false; selected entries that are no
     * longer in datas remain.
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            for (LinkInfoNew lin : datas) {
                if (isPhotoSelected(lin)) {
                    selectDatas.remove(lin);
                    mapCheckStatus.put(lin.getLink_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Caches the row's views on its tag so rebinding avoids repeated lookups.
     */
    class ViewHolder {
        public ImageView detail, iv, video_play, ivCheck;
        public TextView tvTitle, tv_type, tv_last_open, tv_file_size;
        public TextView tvDay, tvMonth;
        public LinearLayout layout_date;
    }

    /**
     * Sets the same generic drawable whatever the link is, and only prints any failure to load it.
     */
    private void showImageView(LinkInfoNew lin, ViewHolder holder) {
        try {
            holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
