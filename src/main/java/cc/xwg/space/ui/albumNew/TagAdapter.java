/*
 * Shows tags in a RecyclerView with one check icon per row and keeps the selection in listChecked,
 * a list of integers that runs parallel to the tag list. The states are 0 unchecked, 1 checked and
 * -1, which shows as checked but is never toggled by taps. Each constructor sets the first states,
 * either from a list of chosen beans matched by name or from comma-joined names. A tap calls
 * selectSelectTag, which flips 0 and 1 unless uploadStatus is 1 and then redraws all rows;
 * getSelectTagData returns the beans at positions marked 1.
 */
package cc.xwg.space.ui.albumNew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Integer> listChecked;
    private String tags;
    private List<TagBean> selectList;
    /**
     * When this is 1, taps only show an uploading toast and leave the selection as it is.
     */
    private int uploadStatus;
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        public ImageView ckSelect;
        public LinearLayout layout_name;
        public TextView tvname;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
            ckSelect = (ImageView) itemView.findViewById(R.id.ckSelect);
            layout_name = (LinearLayout) itemView.findViewById(R.id.layout_name);
        }
    }

    private Context context;
    private List<TagBean> list;

    /**
     * Matches each tag by name against mselectList and stops scanning at the first equal name,
     * marking that row 1. Null entries and entries with empty names are marked 0, so each tag
     * still gets one state. Exceptions are caught and printed.
     */
    public TagAdapter(Context context, List<TagBean> list, List<TagBean> mselectList) {
        this.context = context;
        this.list = list;
        this.selectList = mselectList;
        if (this.list != null && this.list.size() > 0) {
            try {
                listChecked = new ArrayList<Integer>();
                for (int i = 0; i < this.list.size(); i++) {
                    TagBean itemDate = this.list.get(i);
                    if (itemDate != null && !StringUtil.isEmpty(itemDate.getTag_name())) {
                        if (this.selectList != null && this.selectList.size() > 0) {
                            boolean select = false;
                            for (int j = 0; j < this.selectList.size(); j++) {
                                TagBean selectItemDate = this.selectList.get(j);
                                if (selectItemDate != null && !StringUtil.isEmpty(selectItemDate.getTag_name()) && selectItemDate.getTag_name().equals(itemDate.getTag_name())) {
                                    // The matching selected bean replaces the entry in the list,
                                    // which is the caller's own list object, so later reads such
                                    // as getSelectTagData return the selected instances.
                                    this.list.set(i, selectItemDate);
                                    select = true;
                                    break;
                                }
                            }
                            if (select) {
                                listChecked.add(1);
                            } else {
                                listChecked.add(0);
                            }
                        } else {
                            // With no select list, a tag counts as checked when its name appears
                            // anywhere inside the tags string, a substring test unlike the
                            // whole-name match in the other constructor.
                            if (!StringUtil.isEmpty(tags) && tags.contains(itemDate.getTag_name())) {
                                if (this.selectList == null) {
                                    this.selectList = new ArrayList<>();
                                }
                                this.selectList.add(itemDate);
                                listChecked.add(1);
                            } else {
                                listChecked.add(0);
                            }
                        }
                    } else {
                        listChecked.add(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public TagAdapter(Context context, List<TagBean> list, String mtags) {
        this.context = context;
        this.list = list;
        if (this.list != null && this.list.size() > 0) {
            // Adds one state per item in list order: mtags "red,blue" over tags [red, green] gives
            // [1, 0], and a tag named "re" would not match.
            listChecked = new ArrayList<Integer>();
            for (TagBean item : list) {
                // mtags holds names joined by commas; only a whole name matches.
                if (!StringUtil.isEmpty(mtags) && Arrays.asList(mtags.split(",")).contains(item.getTag_name())) {
                    if (selectList == null) {
                        selectList = new ArrayList<>();
                    }
                    selectList.add(item);
                    listChecked.add(1);
                } else {
                    listChecked.add(0);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_tag, null);
        TagViewHolder holder = new TagViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            TagViewHolder viewHolder = (TagViewHolder) holder;
            if (this.list != null && this.list.size() > 0) {
                // A null bean leaves the row text unchanged, and an empty name is shown as blank.
                TagBean itemData = this.list.get(position);
                if (itemData != null) {
                    if (!StringUtil.isEmpty(itemData.getTag_name())) {
                        viewHolder.tvname.setText(itemData.getTag_name());
                    } else {
                        viewHolder.tvname.setText("");
                    }
                }
            }
            // position is final and captured by the listener; this holds because selectSelectTag
            // calls notifyDataSetChanged, which rebinds every row and replaces the listeners.
            showCheckStatusView(viewHolder, position);
            viewHolder.layout_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSelectTag(position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (this.list != null && this.list.size() > 0) {
            return this.list.size();
        }
        return 0;
    }

    private TagListItemClickListener itemClickListener;

    public void setListItemClickListener(TagListItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * States 1 and -1 show the same checked icon, and a position beyond listChecked leaves the
     * icon as it is.
     */
    private void showCheckStatusView(TagViewHolder viewHolder, int position) {
        if (listChecked != null && listChecked.size() > 0) {
            if (position < listChecked.size()) {
                int status = listChecked.get(position);
                switch (status) {
                    case 0:
                        viewHolder.ckSelect.setImageResource(R.drawable.icon_ck_1);
                        break;
                    case 1:
                        viewHolder.ckSelect.setImageResource(R.drawable.ck_t_5);
                        break;
                    case -1:
                        viewHolder.ckSelect.setImageResource(R.drawable.ck_t_5);
                        break;
                }
            }
        }
    }

    /**
     * 获取选中的标签
     *
     * @return 选中的标签列表
     */
    public List<TagBean> getSelectTagData() {
        // Builds a new list in tag order on each call; for example, listChecked [1, 0, 1] returns
        // the beans at positions 0 and 2. It is empty when nothing is checked or listChecked was
        // never built.
        List<TagBean> list = new ArrayList<>();
        if (listChecked != null && listChecked.size() > 0) {
            for (int i = 0; i < listChecked.size(); i++) {
                if (listChecked.get(i) == 1) {
                    list.add(this.list.get(i));
                }
            }
        }
        return list;
    }

    protected void selectSelectTag(final int position) {
        if (uploadStatus == 1) {
            SpaceUtils.showToast(context, "正在上传，请稍候...");
            return;
        }
        // Rows in state -1 are skipped, 0 becomes 1 and 1 becomes 0, and notifyDataSetChanged runs
        // either way to redraw every icon.
        if (listChecked.get(position) != -1) {
            final TagBean itemData = list.get(position);
            int status = listChecked.get(position);
            switch (status) {
                case 0:
                    status = 1;
                    break;
                case 1:
                    status = 0;
                    break;
            }
            listChecked.set(position, status);
        }
        notifyDataSetChanged();
    }

    interface TagListItemClickListener {
        void itemClick(int position, TagBean item);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 1, position 10 gives type 2 and every other position gives 3.
        // onCreateViewHolder ignores the type, so all rows use the same item layout.
        switch (position) {
            case 0:
                return 1;
            case 10:
                return 2;
            default:
                return 3;
        }
    }
}
