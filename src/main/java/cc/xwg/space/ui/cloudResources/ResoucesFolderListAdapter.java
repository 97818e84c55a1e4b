/*
 * Shows a list of resource folders as rows for a sticky-header grid or list, and keeps a
 * multi-selection of folders alongside that list. getView fills each recycled row from datas and
 * hides the detail button on the folder set by setDefault_folder. When isSelect is on, each row
 * draws a check image from selectDatas. The selection methods change selectDatas and
 * mapCheckStatus together, keyed by folder id, then call notifyDataSetChanged so rows redraw, and
 * report through the ItemLongClickListener. Headers are grouped by the part of the creation time
 * before the first space, but each header is drawn with its title and banner hidden.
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
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResoucesFolderListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    /**
     * Selected folders. The list is created lazily by the selection methods, so null means nothing
     * has been selected yet. Membership is tested through contains and remove, which use the
     * bean's equals.
     */
    private ArrayList<ResourcesFolderBean> selectDatas;
    private ArrayList<ResourcesFolderBean> datas;
    /**
     * Folder whose row hides the detail button. It is matched by folder id, and null means no row
     * hides it.
     */
    private ResourcesFolderBean default_folder;
    private int photoNum;
    /**
     * Public check state per folder id. getView keeps it in step with selectDatas in select mode,
     * and so do the selection methods.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    private ItemLongClickListener longClickListener;
    private IResourcesView resourcesView;
    /**
     * When true, rows show the check image and getView rewrites mapCheckStatus. setSelect does not
     * redraw, so callers refresh the adapter after changing it.
     */
    public boolean isSelect = false;
    int n3 = 200;

    int gv_width;
    int gv_maxWidth = 0;

    public boolean isFromSearch = false;


    /**
     * Keeps the given list itself rather than a copy, so later changes to it show after the next
     * notifyDataSetChanged. datas must not be null, because getCount reads its size.
     */
    public ResoucesFolderListAdapter(Context context,ArrayList<ResourcesFolderBean> datas,int photoNum,ItemLongClickListener longClickListener, IResourcesView resourcesView){
        this.datas = datas;
        this.context  =context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.resourcesView = resourcesView;
    }

    public void setDefault_folder(ResourcesFolderBean default_folder) {
        this.default_folder = default_folder;
    }

    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    /**
     * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged.
     * selectDatas is left as is.
     */
    public void setDatas(ArrayList<ResourcesFolderBean> datas) {
        this.datas = datas;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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
        // A new row is inflated only when no recycled view is passed, and its child views are
        // cached in a ViewHolder tag. Recycled rows reuse that holder, so each field below must be
        // set on every path or it keeps the earlier row's value.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_resouces_folder,null);

            viewHolder = new ViewHolder();

            viewHolder.iv = (ImageView)convertView.findViewById(R.id.ivImage);
            viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
            viewHolder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);

            viewHolder.tv_file_size = (TextView)convertView.findViewById(R.id.tv_file_size);
            viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.tvDay = (TextView)convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView)convertView.findViewById(R.id.tvMonth);
            viewHolder.layout_date = (LinearLayout)convertView.findViewById(R.id.layout_date);


            viewHolder.ivCheck = (ImageView)convertView.findViewById(R.id.ivCheck);
            viewHolder.detail = (ImageView)convertView.findViewById(R.id.detail);
            viewHolder.video_play = (ImageView)convertView.findViewById(R.id.video_play);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        // Any exception while binding is printed, and the row is still returned, possibly holding
        // values from the row it was recycled from.
        try{
            final ResourcesFolderBean resourcesBean  = datas.get(position);
                    if (resourcesBean!= null) {


                        // The detail button is hidden only when a default folder with a non-null
                        // id is set and that id equals this row's folder id. Every other case
                        // shows it.
                        if (default_folder!= null) {
                            if (default_folder.getFolder_id() != null) {
                                if (default_folder.getFolder_id().equals(resourcesBean.getFolder_id())) {
                                    viewHolder.detail.setVisibility(View.GONE);
                                } else {
                                    viewHolder.detail.setVisibility(View.VISIBLE);
                                }
                            } else {
                                viewHolder.detail.setVisibility(View.VISIBLE);

                            }
                        }
                        else {
                            viewHolder.detail.setVisibility(View.VISIBLE);

                        }

                        // An empty or missing name is shown as blank text, so the recycled row's
                        // old title is cleared.
                        if (!StringUtil.isEmpty(resourcesBean.getName()))
                            viewHolder.tvTitle.setText(resourcesBean.getName());
                        else
                            viewHolder.tvTitle.setText("");
                        // The count is turned into a string before formatting, so a count of 5
                        // fills the resource's placeholder with "5".
                        String tv_numStr = String.format(context.getString(R.string.str_space_778), ""+resourcesBean.getCount());
                        viewHolder.tv_num.setText(tv_numStr);

                        String expireIconStr = SpaceUtils.getExpireStr(resourcesBean.getFsize());
                        viewHolder.tv_file_size.setText(expireIconStr);


                        // Shows the modification time when present and otherwise falls back to the
                        // creation time. Both are formatted by DateUtil.getTimeStr12.
                        if (!StringUtil.isEmpty(resourcesBean.getModify_at())) {
                            String tv_timeStr = String.format(context.getString(R.string.str_space_779), DateUtil.getTimeStr12(resourcesBean.getModify_at()));

                            viewHolder.tv_time.setText(tv_timeStr);
                        } else {
                            String tv_timeStr = String.format(context.getString(R.string.str_space_779), DateUtil.getTimeStr12(resourcesBean.getCreate_at()));

                            viewHolder.tv_time.setText(tv_timeStr);
                        }

                        // In select mode each row shows whether its folder is in selectDatas, and
                        // mapCheckStatus is rewritten to match.
                        if (isSelect) {
                            if (isPhotoSelected(resourcesBean)) {
                                viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
                                mapCheckStatus.put(resourcesBean.getFolder_id(), true);
                            } else {
                                viewHolder.ivCheck.setImageResource(R.drawable.check_f_2);
                                mapCheckStatus.put(resourcesBean.getFolder_id(), false);
                            }
                            viewHolder.ivCheck.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.ivCheck.setVisibility(View.GONE);
                        }


                        // The listener is set on every bind so it captures this row's bean. If it
                        // were set only at inflation, the popup would open for whichever folder
                        // the view first showed.
                        viewHolder.detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (resourcesBean!=null) {
                                    PopupWindowUtil.getInstance().showResourceFolderPop(context,viewHolder.detail,resourcesBean,resourcesView);


                                }
                            }
                        });

                    }






        }catch (Exception e){
            e.printStackTrace();
        }


        return convertView;
    }


    @Override
    public long getHeaderId(int position) {
        ResourcesFolderBean bean = datas.get(position);
        if (bean.getCreate_at() == null) {
            return 0;
        }
        return getItemTitleStr(bean).hashCode();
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
     * Keeps the part of the creation time before the first space, and a value with no space comes
     * back whole. The creation time must not be null.
     */
    public String getItemTitleStr(ResourcesFolderBean photo) {
        String dateStr = photo.getCreate_at();
        return dateStr.split(" ")[0];
    }

    class ViewHolder{
        public ImageView iv,ivCheck,detail,video_play;
        public TextView tvTitle,tv_num,tv_file_size,tv_time,tvDay,tvMonth;

        public LinearLayout layout_date;



    }


    private void showImageView(FileBean documentBean, ViewHolder viewHolder){
    }

    /**
     * Shows the day and month block on the first row and on any row whose creation day differs
     * from the previous row's. A row with the same year, month and day as the one above hides the
     * block. Parse failures are printed and leave the views unchanged.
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



    public boolean isPhotoSelected(ResourcesFolderBean photo) {
        if (selectDatas == null) {
            return false;
        }
        return selectDatas.contains(photo);
    }



    /**
     * Returns the live selection list, creating it if needed, so changes made by the caller change
     * this adapter's selection.
     */
    public List<ResourcesFolderBean> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesFolderBean>();
        }
        return selectDatas;
    }


    /**
     * Adds a folder without a redraw, a listener call or a mapCheckStatus update. A folder already
     * present by equals is not added twice.
     */
    public void addPhoto(ResourcesFolderBean photo) {


        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesFolderBean>();
        }

        if (!selectDatas.contains(photo)) {

            selectDatas.add(photo);
        }
    }

    /**
     * Toggles one folder: it is removed if present and added otherwise, and the new state is
     * recorded in mapCheckStatus. The folder id is then reported to longClickListener before the
     * redraw. The listener must be set, since it is called here without a null test.
     */
    public void selectPhoto(ResourcesFolderBean photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesFolderBean>();
        }

        if (isPhotoSelected(photo)) {
            selectDatas.remove(photo);
            mapCheckStatus.put(photo.getFolder_id(), false);
        } else {
            selectDatas.add(photo);
            mapCheckStatus.put(photo.getFolder_id(), true);
        }
        longClickListener.longClick(photo.getFolder_id());
        notifyDataSetChanged();
    }

    /**
     * Only empties selectDatas. mapCheckStatus and the rows stay as they are until getView next
     * runs in select mode.
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesFolderBean>();
        }

        selectDatas.clear();
    }
    /**
     * Adds each shown folder not yet selected, marks it true and redraws once. The listener is
     * then told with an empty id, even when there are no rows.
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesFolderBean>();
        }

        if (datas != null && datas.size() > 0) {
            for (ResourcesFolderBean photo : datas) {
                if (!isPhotoSelected(photo)) {
                    selectDatas.add(photo);
                    mapCheckStatus.put(photo.getFolder_id(), true);
                }
            }
            notifyDataSetChanged();
        }

        if (longClickListener!=null)
            longClickListener.longClick("");
    }




    /**
     * Compares counts only. With 3 rows and 3 selected folders it returns true, and with no rows
     * or no selection it returns false.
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
     * Removes each shown folder from the selection, marks it false, redraws once and notifies with
     * an empty id. Selected folders that are not in datas stay selected.
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<ResourcesFolderBean>();
        }

        if (datas != null && datas.size() > 0) {
            for (ResourcesFolderBean photo : datas) {
                if (isPhotoSelected(photo)) {
                    selectDatas.remove(photo);
                    mapCheckStatus.put(photo.getFolder_id(), false);
                }
            }
            notifyDataSetChanged();
        }

        if (longClickListener!=null)
            longClickListener.longClick("");
    }



}
