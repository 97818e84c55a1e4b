/*
 * Backs a list of subjects that shows only each title, drawn in the highlight color when it
 * matches the subject given to the first constructor. It also keeps a multi-selection: selectwork
 * toggles one subject, selectAllworks and cancelSelectAllworks sweep the whole list, and each of
 * these writes the new state into mapCheckStatus under the subject id. They then tell the optional
 * long-click listener and refresh the list. Row rendering reads only the title and
 * selectSubjectBean, so callers read selection through isworkSelected, getSelectworks and
 * isSelectAll.
 */
package cc.xwg.space.ui.subject;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：专辑多选
 */
public class SubjectDataList4Adapter extends BaseAdapter {

    private Context mContext;
    private List<SubjectBean> datas;

    /**
     * Created lazily by whichever selection method runs first; contains and remove rely on
     * SubjectBean's equals to match entries.
     */
    private List<SubjectBean> selectDatas;

    /**
     * Set only by the first constructor; rows whose title equals its non-empty title get the
     * highlight color.
     */
    private SubjectBean selectSubjectBean;

    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.subject_default);

    private ItemLongClickListener longClickListener;

    public boolean isSelect = false;
    public boolean isFromSearch = false;

    /**
     * Check state per subject id, written by the toggle and select-all methods; a missing key
     * means the subject was never toggled.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();


    public SubjectDataList4Adapter(Context mContext, List<SubjectBean> datas,
            SubjectBean selectSubjectBean) {
        this.datas = datas;
        this.mContext = mContext;
        this.selectSubjectBean = selectSubjectBean;
    }

    public SubjectDataList4Adapter(Context mContext, List<SubjectBean> datas,
            ItemLongClickListener longClickListener) {
        this.datas = datas;
        this.mContext = mContext;
        this.longClickListener = longClickListener;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setFromSearch(boolean isFromSearch) {
        this.isFromSearch = isFromSearch;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list, while a bad position on a non-empty list throws from
        // List.get.
        if (datas != null && datas.size() > 0) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, datas.get(position));
    }

    public View getItemView(int position, View convertView, ViewGroup parent, SubjectBean data) {
        ViewHolder viewHolder = null;
        // A fresh row stores its holder as the view tag and a recycled row hands it back, so
        // findViewById runs once per inflated row.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_list_ablum_subject3, null);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView.findViewById(R.id.tvTitle);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            viewHolder.title.setText(data.getTitle());

            // Both branches set a color because a recycled row may still carry the highlight from
            // an earlier item; a null data makes setText throw first, the catch swallows it and
            // the row keeps its old text.
            if (selectSubjectBean != null
                    && (!StringUtil.isEmpty(selectSubjectBean.getTitle()) && selectSubjectBean
                            .getTitle().equals(data.getTitle()))) {
                viewHolder.title.setTextColor(Color.parseColor("#ff7300"));
            } else {
                viewHolder.title.setTextColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public boolean isworkSelected(SubjectBean data) {
        if (selectDatas == null) {
            return false;
        }
        return selectDatas.contains(data);
    }

    public List<SubjectBean> getSelectworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<SubjectBean>();
        }
        return selectDatas;
    }

    public void addwork(SubjectBean data) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<SubjectBean>();
        }
        // Duplicates are skipped; this neither writes mapCheckStatus nor refreshes the list or
        // notifies the listener.
        if (!selectDatas.contains(data)) {
            selectDatas.add(data);
        }
    }

    /**
     * Toggles one subject and records the new state under its subject id. longClickListener is
     * only set by the second constructor, so it is notified only when present.
     */
    public void selectwork(SubjectBean data) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<SubjectBean>();
        }
        if (isworkSelected(data)) {
            selectDatas.remove(data);
            mapCheckStatus.put(data.getSubject_id(), false);
        } else {
            selectDatas.add(data);
            mapCheckStatus.put(data.getSubject_id(), true);
        }
        if (longClickListener != null) {
            longClickListener.longClick(data.getSubject_id());
        }
        notifyDataSetChanged();
    }

    public void clearSelectworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<SubjectBean>();
        }
        // Empties the selection only: mapCheckStatus keeps its entries and neither the list nor
        // the listener is told.
        selectDatas.clear();
    }

    public void selectAllworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<SubjectBean>();
        }
        // Only rows not yet selected are added, so calling this twice leaves no duplicates.
        if (datas != null && datas.size() > 0) {
            for (SubjectBean data : datas) {
                if (!isworkSelected(data)) {
                    selectDatas.add(data);
                    mapCheckStatus.put(data.getSubject_id(), true);
                }
            }
            notifyDataSetChanged();
        }

        // The listener gets an empty string instead of an id, and is called even when the list is
        // empty and nothing changed.
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    public boolean isSelectAll() {
        // Compares counts only: three listed rows and three selected entries give true, and an
        // empty list or selection gives false.
        if (selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0) {
            if (selectDatas.size() == datas.size()) {
                return true;
            }
        }
        return false;
    }

    public void cancelSelectAllworks() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<SubjectBean>();
        }
        // Removes each listed row that is selected; entries added through addwork that are not in
        // datas remain.
        if (datas != null && datas.size() > 0) {
            for (SubjectBean data : datas) {
                if (isworkSelected(data)) {
                    selectDatas.remove(data);
                    mapCheckStatus.put(data.getSubject_id(), false);
                }
            }
            notifyDataSetChanged();
        }

        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    class ViewHolder {
        public TextView title;
    }
}
