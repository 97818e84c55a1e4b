/*
 * Lists tags as rows inflated from item_tag3, each with a name and a check image, and tracks per
 * row whether it is chosen. The constructors build listChecked so that entry i describes row i of
 * list, with 1 for chosen and 0 for not. onBindViewHolder draws the image for that entry and wires
 * a click that toggles it in selectSelectTag and then rebinds all rows. getSelectTagData reads
 * listChecked against list to return the chosen rows. An empty or null list leaves listChecked
 * null.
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
public class TagAdapter3 extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, and the selectList constructor can overwrite its
     * entries with the matching selectList objects.
     */
    private List<TagBean> list;
    private List<TagBean> selectList;
    /**
     * Entry i is the state of row i: 0 not chosen, 1 chosen, and -1 shown as chosen but ignored by
     * clicks.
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
     * A row counts as chosen when some selectList entry has the same non-empty name; that entry
     * then replaces the row in list. For example, list [X, Y] and selectList [Y2], where Y2 has
     * Y's name, give listChecked [0, 1] and list [X, Y2]. Rows that are null or have empty names
     * get 0.
     */
    public TagAdapter3(Context context, List<TagBean> list, List<TagBean> selectList) {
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
                            // When selectList has no entries, the tags field is consulted instead;
                            // otherwise a row without a match gets 0.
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
                // Catching here stops the loop, so rows after the failing one have no listChecked
                // entry; showCheckStatusView skips such positions.
                e.printStackTrace();
            }
        }
    }

    /**
     * tags holds names joined by commas; a row is checked only when its name is one of them. A
     * null row or a row with a null name gets 0.
     */
    public TagAdapter3(Context context, List<TagBean> list, String tags) {
        this.context = context;
        this.list = list;
        if (list != null && list.size() > 0) {
            if (listChecked == null) {
                listChecked = new ArrayList<Integer>();
            }
            for (int i = 0; i < list.size(); i++) {
                TagBean tagClassifySource = list.get(i);
                // The tags check splits on commas only, so "red,blue" chooses a row named "blue",
                // while "red, blue" does not, because of the leading space. Empty tags leave every
                // row at 0.
                if (tagClassifySource != null && tagClassifySource.getTag_name() != null
                        && !StringUtil.isEmpty(tags)
                        && Arrays.asList(tags.split(",")).contains(tagClassifySource.getTag_name())) {
                    if (selectList == null) {
                        selectList = new ArrayList<TagBean>();
                    }
                    // selectList only records the initial picks; toggles change listChecked alone.
                    selectList.add(tagClassifySource);
                    listChecked.add(1);
                } else {
                    listChecked.add(0);
                }
            }
        }
    }

    /**
     * Returns 1 for position 0, 2 for position 10 and 3 for all others. onCreateViewHolder ignores
     * it and uses one layout, so the only effect is that holders are pooled separately for these
     * groups.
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

        // With a null root, the root view's layout_ attributes are not turned into layout params
        // for the list.
        TagViewHolder holder = new TagViewHolder(LayoutInflater.from(
                context).inflate(R.layout.item_tag3, null));

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            if (this.list != null && this.list.size() > 0) {
                // When the row is null, tvname is not touched and keeps the reused holder's
                // earlier text.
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
            // The click handler holds the position from this bind. Every toggle ends in
            // notifyDataSetChanged, which rebinds all rows and refreshes these positions.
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
        // -1 skips the toggle; 0 becomes 1, 1 becomes 0, and other values are kept. The whole list
        // is redrawn either way.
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
        // Positions beyond listChecked keep the holder's previous image. ck_t_5 is drawn for -1
        // and 1, and icon_ck_1 for 0.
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
        // Builds a fresh list, never null, in row order. For example, listChecked [0, 1, 1] over
        // rows [P, Q, R] gives [Q, R], and a null listChecked gives an empty list.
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
