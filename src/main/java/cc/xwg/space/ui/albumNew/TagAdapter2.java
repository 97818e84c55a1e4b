/*
 * Shows tag names in a RecyclerView, each row with a check image, and keeps which rows are
 * checked. Each constructor fills listChecked in step with list, with one Integer per row: 1 means
 * checked and 0 means not. Binding reads that state to pick the image and installs a click handler
 * that flips it through selectSelectTag and then redraws every row. getSelectTagData walks
 * listChecked and returns the rows marked 1 from list, so the checked state, not selectList,
 * decides what a caller gets back. A null or empty list leaves listChecked null.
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
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标签RecyclerView adapter
 */
public class TagAdapter2 extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Rows to show. This is the caller's own list, and the first constructor may replace entries
     * in it with matching objects from selectList.
     */
    private List<TagBean> list;
    private List<TagBean> selectList;
    /**
     * Parallel to list: index i holds the state of row i. 0 is unchecked and 1 is checked; -1 is
     * drawn as checked and cannot be toggled. This is the only state getSelectTagData reads.
     */
    private List<Integer> listChecked;
    private TagListItemClickListener itemClickListener;
    private String tags;

    static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;
        public ImageView ckSelect;
        public LinearLayout layout_name;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
            ckSelect = (ImageView) itemView.findViewById(R.id.ckSelect);
            layout_name = (LinearLayout) itemView.findViewById(R.id.layout_name);
        }
    }

    /**
     * Marks a row checked when selectList has an entry with the same non-empty name, and puts that
     * selectList object into list in its place. For example, list [A, B, C] and selectList [B']
     * with B's name give listChecked [0, 1, 0] and list [A, B', C]. Null rows and rows with empty
     * names get 0, so each row gets one entry.
     */
    public TagAdapter2(Context context, List<TagBean> list, List<TagBean> selectList) {
        this.context = context;
        this.list = list;
        this.selectList = selectList;
        if (list != null) {
            try {
                if (list.size() > 0) {
                    if (listChecked == null) {
                        listChecked = new ArrayList<Integer>();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        TagBean tagClassifySource = list.get(i);
                        if (tagClassifySource != null && !StringUtil.isEmpty(tagClassifySource.getTag_name())) {
                            boolean isFind = false;
                            // The branch using tags is taken only when selectList is null or
                            // empty; when selectList has entries, an unmatched row simply gets 0.
                            if (selectList != null && selectList.size() > 0) {
                                for (int j = 0; j < selectList.size(); j++) {
                                    TagBean source = selectList.get(j);
                                    if (source != null && !StringUtil.isEmpty(source.getTag_name())
                                            && source.getTag_name().equals(tagClassifySource.getTag_name())) {
                                        isFind = true;
                                        list.set(i, source);
                                        break;
                                    }
                                }
                                if (isFind) {
                                    listChecked.add(1);
                                } else {
                                    listChecked.add(0);
                                }
                            } else if (!StringUtil.isEmpty(tags)
                                    && tags.contains(tagClassifySource.getTag_name())) {
                                if (this.selectList == null) {
                                    this.selectList = new ArrayList<TagBean>();
                                }
                                this.selectList.add(tagClassifySource);
                                listChecked.add(1);
                            } else {
                                listChecked.add(0);
                            }
                        } else {
                            listChecked.add(0);
                        }

                    }
                }
            } catch (Exception e) {
                // An exception ends the loop early, and later rows get no entry in listChecked;
                // showCheckStatusView then leaves their image as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * tags holds names joined by commas; a row is checked only when its name is one of them. For
     * example, tags "ab,cd" checks "ab" but not "a".
     */
    public TagAdapter2(Context context, List<TagBean> list, String tags) {
        this.context = context;
        this.list = list;
        if (list != null && list.size() > 0) {
            if (listChecked == null) {
                listChecked = new ArrayList<Integer>();
            }
            for (int i = 0; i < list.size(); i++) {
                TagBean tagClassifySource = list.get(i);
                // split(",") keeps spaces, so tags "ab, cd" yields " cd" and does not check a row
                // named "cd"; names must be joined without spaces.
                if (!StringUtil.isEmpty(tags)
                        && Arrays.asList(tags.split(",")).contains(tagClassifySource.getTag_name())) {
                    if (selectList == null) {
                        selectList = new ArrayList<TagBean>();
                    }
                    // selectList is filled here, but later toggles change only listChecked, not
                    // this list.
                    selectList.add(tagClassifySource);
                    listChecked.add(1);
                } else {
                    listChecked.add(0);
                }
            }
        }
    }

    /**
     * Position 0 gets type 1, position 10 gets type 2 and every other position gets type 3.
     * onCreateViewHolder ignores the type and inflates one layout, so the types only keep
     * RecyclerView from reusing a holder across these groups, since holders are pooled per type.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 1;
            case 10:
                return 2;
            default:
                return 3;
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // Inflating with a null root means the layout_ attributes on the item's root view are not
        // applied as layout params inside the grid.
        TagViewHolder holder = new TagViewHolder(LayoutInflater.from(
                context).inflate(R.layout.item_tag2, null));

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            if (this.list != null && this.list.size() > 0) {
                // A null row leaves tvname showing whatever text the reused holder last had.
                TagBean tagClassifySource = list.get(position);
                if (tagClassifySource != null) {
                    if (!StringUtil
                            .isEmpty(tagClassifySource.getTag_name())) {
                        tagViewHolder.tvname.setText(tagClassifySource.getTag_name());
                    } else {
                        tagViewHolder.tvname.setText("");
                    }
                }
            }
            showCheckStatusView(tagViewHolder, position);
            // The listener captures this bind's position. Each toggle calls notifyDataSetChanged,
            // so all rows are bound again and their listeners get current positions.
            tagViewHolder.layout_name.setOnClickListener(new View.OnClickListener() {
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
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }

    }

    /**
     * 选中标签列表中列表条目
     */
    protected void selectSelectTag(int position) {
        // A -1 entry is left alone; 0 and 1 swap, and any other value stays as it is. All rows are
        // redrawn afterwards, even when nothing changed.
        if (listChecked.get(position) != -1) {
            TagBean tagBean = this.list.get(position);
            int oldValue = listChecked.get(position);
            int newValue = oldValue;
            if (oldValue == 0) {
                newValue = 1;
            } else if (oldValue == 1) {
                newValue = 0;
            }
            listChecked.set(position, newValue);
        }
        this.notifyDataSetChanged();
    }

    /**
     * RecyclerView点击监听
     */
    interface TagListItemClickListener {
        void itemClick(int position, TagBean tagClassifySource);
    }

    public void setListItemClickListener(
            TagListItemClickListener listItemClickListener) {
        this.itemClickListener = listItemClickListener;
    }

    /**
     * 设定显示选择与未选框
     */
    private void showCheckStatusView(TagViewHolder viewHolder,
                                     final int position) {
        // Positions without a listChecked entry are skipped and keep the reused holder's image.
        // Both -1 and 1 draw ck_t_5, while 0 draws icon_ck_1.
        if (this.listChecked != null && this.listChecked.size() > 0
                && position < this.listChecked.size()) {
            // 初始化
            if (this.listChecked.get(position) == -1) {
                viewHolder.ckSelect.setImageResource(R.drawable.ck_t_5);
            } else if (this.listChecked.get(position) == 0) {// 初始化
                viewHolder.ckSelect.setImageResource(R.drawable.icon_ck_1);
            } else if (this.listChecked.get(position) == 1) {// 已经选择
                viewHolder.ckSelect.setImageResource(R.drawable.ck_t_5);
            }
        }

    }


    /**
     * 获取已选标签列表
     */
    public List<TagBean> getSelectTagData() {
        // Returns a new, never-null list in row order. For example, list [A, B, C] with
        // listChecked [1, 0, 1] gives [A, C]; the list is empty when listChecked is null.
        List<TagBean> selectedlist = new ArrayList<TagBean>();
        if (this.listChecked != null && this.listChecked.size() > 0) {
            for (int i = 0; i < this.listChecked.size(); i++) {
                if (this.listChecked.get(i) == 1) {
                    selectedlist.add(this.list.get(i));
                }
            }
        }
        return selectedlist;
    }
}
