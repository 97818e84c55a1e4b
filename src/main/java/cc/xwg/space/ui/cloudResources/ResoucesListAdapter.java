/*
 * Shows a list of resource packages as rows with a thumbnail, status, view and order counts and
 * income. It also keeps a multi-selection of packages keyed by resource package id. getView loads
 * each thumbnail through Universal Image Loader and fills the text fields from the bean. Depending
 * on isSelect and isFromSearch, a row shows either a check image or the detail button. Tapping a
 * row opens a menu through PopupWindowUtil, and long presses are consumed with no action. The
 * selection methods update selectDatas and mapCheckStatus together and redraw with
 * notifyDataSetChanged. Headers group rows by the creation date prefix, but each header is drawn
 * hidden.
 */
package cc.xwg.space.ui.cloudResources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResoucesListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    /**
     * Selected packages. The list is created lazily by the selection methods, so null means
     * nothing has been selected yet. contains and remove compare entries with the bean's equals.
     */
    private ArrayList<ResourcesBean> selectDatas;
    private ArrayList<ResourcesBean> datas;
    private int photoNum;
    /**
     * Public check state per resource package id. getView writes it in select mode, and so do the
     * selection methods.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    private ItemLongClickListener longClickListener;
    private IResourcesView resourcesView;
    /**
     * When true, rows show the check image instead of the detail button. setSelect does not
     * redraw, so callers refresh the adapter afterwards.
     */
    public boolean isSelect = false;
    int n3 = 200;

    int gv_width;

    int gv_maxWidth = 0;

    /**
     * Outside select mode, true hides the detail button on every row.
     */
    public boolean isFromSearch = false;
    /**
     * Built once per adapter and shared by every displayImage call in getView.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.icon_resoures3_6, 8);

    /**
     * Keeps the given list itself rather than a copy. datas must not be null, because getCount
     * reads its size.
     */
    public ResoucesListAdapter(Context context,ArrayList<ResourcesBean> datas,int photoNum,ItemLongClickListener longClickListener, IResourcesView resourcesView){
        this.datas = datas;
        this.context  =context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.resourcesView = resourcesView;
    }

    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Replaces the backing list without notifying, and leaves selectDatas untouched. The caller
     * must call notifyDataSetChanged.
     */
    public void setDatas(ArrayList<ResourcesBean> datas) {
        this.datas = datas;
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
        return position;
    }

    @Override
    public View getView(final  int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed, and its children are cached
        // in a ViewHolder tag. A reused row keeps any field that a bind path below leaves unset.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_resouces,null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView)convertView.findViewById(R.id.ivImage);
            viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
            viewHolder.tv_modify_at = (TextView)convertView.findViewById(R.id.tv_modify_at);
            viewHolder.tv_file_size = (TextView)convertView.findViewById(R.id.tv_file_size);
            viewHolder.tvDay = (TextView)convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView)convertView.findViewById(R.id.tvMonth);
            viewHolder.layout_date = (LinearLayout)convertView.findViewById(R.id.layout_date);


            viewHolder.ivCheck = (ImageView)convertView.findViewById(R.id.ivCheck);
            viewHolder.detail = (ImageView)convertView.findViewById(R.id.detail);
            viewHolder.video_play = (ImageView)convertView.findViewById(R.id.video_play);
            viewHolder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
            viewHolder.tv_view_count = (TextView)convertView.findViewById(R.id.tv_view_count);
            viewHolder.tv_download_count = (TextView)convertView.findViewById(R.id.tv_download_count);
            viewHolder.tv_file_size_download = (TextView)convertView.findViewById(R.id.tv_file_size_download);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        // Any exception during binding is printed, and the row is returned as far as it was
        // filled.
        try{

            final ResourcesBean resourcesBean  = datas.get(position);
            String imagePath = "";

            if (!StringUtil.isEmpty(resourcesBean.getThumb_url())){

                String url = resourcesBean.getThumb_url();

                imagePath = SpaceUtils.getQiNiuAppointSizeUrl(url, 1, 126, 126, true);

                ImageLoader.getInstance().displayImage(imagePath, viewHolder.iv, options);

            } else {
                imagePath = "drawable://" + R.drawable.album_loading_2;
                ImageLoader.getInstance().displayImage(imagePath, viewHolder.iv, options);

            }

            showImageView(resourcesBean, viewHolder);

                    // The title color depends on whether the package was sent to the square. The
                    // color is set only when the name is non-empty.
                    if (!StringUtil.isEmpty(resourcesBean.getName())) {
                        viewHolder.tvTitle.setText(resourcesBean.getName());

                        if (resourcesBean.isIs_send_to_square()){
                            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_1));
                        }
                        else {
                            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_4));
                        }

                    }
                    else
                        viewHolder.tvTitle.setText("");

                    // The file size text comes from SpaceUtils.getExpireStr3 and is wrapped in its
                    // label string.
                    String expireIconStr = SpaceUtils.getExpireStr3(resourcesBean.getFsize());
                    String textStr_file_size = String.format(context.getString(R.string.str_space_797), expireIconStr);
                    viewHolder.tv_file_size.setText(textStr_file_size);

                    // Unlike the folder rows, only the creation time is shown here, and a missing
                    // one clears the text.
                    if (!StringUtil.isEmpty(resourcesBean.getCreate_at())) {
                        String tv_modify_atStr = String.format(context.getString(R.string.str_space_581), DateUtil.getTimeStr12(resourcesBean.getCreate_at()));

                        viewHolder.tv_modify_at.setText(tv_modify_atStr);
                    }
                    else {
                            viewHolder.tv_modify_at.setText("");
                    }


                    // The status text is the bean's status, followed by the read-only label and
                    // then the suspended label, each added only when its flag is set. The combined
                    // string fills a single placeholder.
                    StringBuilder statusStringBuilder = new StringBuilder();

                    statusStringBuilder.append(resourcesBean.getStatus());

                    if (resourcesBean.isReadonly()){
                        String str = context.getString(R.string.str_space_1208);
                        statusStringBuilder.append(str);
                    }

                    if (resourcesBean.isSales_suspended()){
                        String str = context.getString(R.string.str_space_1209);
                        statusStringBuilder.append(str);
                    }

                    String str_status = String.format(context.getString(R.string.str_space_796), statusStringBuilder.toString());
                    viewHolder.tv_status.setText(str_status);

                    // The click count is formatted by SpaceUtils.getResourceViewCount. The order
                    // count is used as a plain number string, so 12 becomes "12".
                    String strCount = SpaceUtils.getResourceViewCount(resourcesBean.getClick_count());
                    String tv_view_count = String.format(context.getString(R.string.str_space_798), strCount);

                    viewHolder.tv_view_count.setText(tv_view_count);

                    String tv_download_count = String.format(context.getString(R.string.str_space_799_1), ""+resourcesBean.getOrder_count());

                    viewHolder.tv_download_count.setText(tv_download_count);

                    // An empty income price clears the field, so a recycled row does not show
                    // another package's price.
                    if (!StringUtil.isEmpty(resourcesBean.getIncome_price())) {
                        String str = String.format(context.getString(R.string.str_space_800_1), resourcesBean.getIncome_price());

                        viewHolder.tv_file_size_download.setText(str);
                    }
                    else {
                        viewHolder.tv_file_size_download.setText("");
                    }

                    // In select mode the detail button is hidden, and the check image reflects
                    // membership in selectDatas. The same state is written into mapCheckStatus.
                    if (isSelect) {
                        viewHolder.detail.setVisibility(View.GONE);

                        if (isPhotoSelected(resourcesBean)) {
                            viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
                            viewHolder.ivCheck.setVisibility(View.VISIBLE);
                            mapCheckStatus.put(resourcesBean.getResource_package_id(), true);

                        } else {
                            viewHolder.ivCheck.setImageResource(R.drawable.check_f_2);
                            viewHolder.ivCheck.setVisibility(View.VISIBLE);
                            mapCheckStatus.put(resourcesBean.getResource_package_id(), false);

                        }

                    } else {
                        // Outside select mode the final result is that the detail button is
                        // visible unless isFromSearch is set. The branch below overrides the first
                        // setVisibility.
                        viewHolder.ivCheck.setVisibility(View.GONE);
                        viewHolder.detail.setVisibility(View.VISIBLE);

                        if (!isFromSearch) {
                            viewHolder.detail.setVisibility(View.VISIBLE);

                        }
                        else {
                            viewHolder.detail.setVisibility(View.GONE);

                        }

                    }

                    // Returning true consumes the long press, so the click listener does not also
                    // fire after it.
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });

                    // Set on each bind so the closure holds this row's position and bean. The menu
                    // is anchored to the row's detail view.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (resourcesBean!=null) {
                                PopupWindowUtil.getInstance().initResourcesMenuView(position,context,viewHolder.detail,resourcesBean,resourcesView);
                            }
                        }
                    });



        }catch (Exception e){
            e.printStackTrace();
        }


        return convertView;
    }


    @Override
    public long getHeaderId(int position) {
        // Rows that share a creation date prefix share a header. getItemTitleStr turns a null
        // creation time into an empty string, so such rows form one group of their own. Different
        // prefixes can collide only if their hashes match.
        return getItemTitleStr(datas.get(position)).hashCode();
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }

        TextView tvPhotoListTitmeTitle = (TextView)convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tvPhotoListTitmeTitle.setVisibility(View.GONE);

        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
        return  convertView;
    }

    /**
     * Returns an empty string when the creation time is null; e.g. "2020-01-02 10:00" gives
     * "2020-01-02".
     */
    public String getItemTitleStr(ResourcesBean photo) {
        String dateStr = photo.getCreate_at();
        if (dateStr == null) {
            return "";
        }
        return dateStr.split(" ")[0];
    }

    class ViewHolder{
        public ImageView iv,ivCheck,detail,video_play;
        public TextView tvTitle,tv_modify_at,tv_file_size,tvDay,tvMonth,tv_status,tv_view_count,tv_download_count,tv_file_size_download;

        public LinearLayout layout_date;



    }

    private void showImageView(ResourcesBean documentBean, ViewHolder viewHolder){
    }

    /**
     * Shows the day and month block on the first row and wherever the creation day differs from
     * the row above. A row with a matching year, month and day hides the block. Exceptions are
     * printed and leave the views as they were.
     */
    private void initDateView(int position, final ViewHolder viewHolder) {

        try {
            CalendateBean curentCalendateBean = DateUtil.getCalendateBeanBytime(datas.get(position).getCreate_at());
            if (curentCalendateBean!=null) {
                if (position > 0) {
                    CalendateBean up = DateUtil.getCalendateBeanBytime(datas.get(position - 1).getCreate_at());

                    if (up != null && curentCalendateBean.getDay() == up.getDay() && curentCalendateBean.getMonth() == up.getMonth() && curentCalendateBean.getYear() == up.getYear()) {

                        viewHolder.layout_date.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvDay.setText(DateUtil.getDayStr(curentCalendateBean.getDay()));
                        viewHolder.tvMonth.setText(curentCalendateBean.getMonth() + "月");
                        viewHolder.layout_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tvDay.setText(DateUtil.getDayStr(curentCalendateBean.getDay()));
                    viewHolder.tvMonth.setText(curentCalendateBean.getMonth() + "月");
                    viewHolder.layout_date.setVisibility(View.VISIBLE);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public boolean isPhotoSelected(ResourcesBean photo) {
        if (selectDatas == null) {
            return false;
        }
        return selectDatas.contains(photo);
    }



    /**
     * Returns the live selection list, created on first use. Edits made by the caller change this
     * adapter's selection directly.
     */
    public List<ResourcesBean> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }
        return selectDatas;
    }


    /**
     * Adds a package once, judged by equals, with no redraw, listener call or mapCheckStatus
     * change.
     */
    public void addPhoto(ResourcesBean photo) {


        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }

        if (!selectDatas.contains(photo)) {

            selectDatas.add(photo);
        }
    }

    /**
     * Toggles one package by membership and stores the new state under its package id. The id is
     * then passed to longClickListener before the redraw. The listener must be non-null, as there
     * is no null test here.
     */
    public void selectPhoto(ResourcesBean photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }

        if (isPhotoSelected(photo)) {
            selectDatas.remove(photo);
            mapCheckStatus.put(photo.getResource_package_id(), false);
        } else {
            selectDatas.add(photo);
            mapCheckStatus.put(photo.getResource_package_id(), true);
        }
        longClickListener.longClick(photo.getResource_package_id());
        notifyDataSetChanged();
    }

    /**
     * Empties only selectDatas. mapCheckStatus and the visible rows change only when getView next
     * binds in select mode.
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }

        selectDatas.clear();
    }
    /**
     * Selects each shown package not already selected, marks it true and redraws once. The
     * listener is then called with an empty id, even when datas is empty.
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }

        if (datas != null && datas.size() > 0) {
            for (ResourcesBean photo : datas) {
                if (!isPhotoSelected(photo)) {
                    selectDatas.add(photo);
                    mapCheckStatus.put(photo.getResource_package_id(), true);
                }
            }
            notifyDataSetChanged();
        }

        if (longClickListener!=null)
            longClickListener.longClick("");
    }




    /**
     * Compares sizes only. For example, 4 rows with 4 selected gives true, while an empty list or
     * empty selection gives false.
     */
    public boolean isSelectAll(){
        if (selectDatas!=null&&selectDatas.size()>0) {
            if (datas != null && datas.size() > 0) {
                if (selectDatas.size() == datas.size())
                    return true;
            }
        }
        return false;
    }


    /**
     * Unselects each shown package, marks it false, redraws once and then notifies with an empty
     * id. Selected packages not present in datas remain selected.
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesBean>();
        }

        if (datas != null && datas.size() > 0) {
            for (ResourcesBean photo : datas) {
                if (isPhotoSelected(photo)) {
                    selectDatas.remove(photo);
                    mapCheckStatus.put(photo.getResource_package_id(), false);
                }
            }
            notifyDataSetChanged();
        }

        if (longClickListener!=null)
            longClickListener.longClick("");
    }



}
