/*
 * Shows a list of SourceBean rows in a RecyclerView, each with a name and a check icon, and tracks
 * each row's check state in a parallel list of integers (1 checked, 0 unchecked, -1 never toggled
 * by a tap). Either constructor builds that parallel list once. The first matches a tag string
 * against row names by substring. The second matches row names against a given selection list.
 * Binding draws the name and icon, links an optional free-text field to the row's description, and
 * toggles the state on tap. getSelectTagData then returns the rows whose flag is 1.
 */
package cc.xwg.space.ui.linkNew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SourceBean;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SourceBean> list;
    /**
     * Raw tag string given to the first constructor. It is matched by substring against row names,
     * and setEditListener strips the system source names from it to prefill the last row's text
     * field. The second constructor does not set it.
     */
    private String tags;
    /**
     * One entry per row of list, in the same order, so index i always describes list.get(i). It
     * stays null when list is null or empty, which is why showCheckStatusView and getSelectTagData
     * check it before use.
     */
    private List<Integer> listChecked;
    private TagListItemClickListener itemClickListener;
    /**
     * Rows chosen at construction time. Later taps change only listChecked, never this list.
     */
    private List<SourceBean> selectList;

    public SourceAdapter(Context context, List<SourceBean> list, String tags) {
        this.context = context;
        this.list = list;
        this.tags = tags;
        //初始化选中,根据传入的tag来设置
        if (list != null && list.size() > 0) {
            listChecked = new ArrayList<>();
            for (SourceBean tagBean : this.list) {
                //选中
                if (!StringUtil.isEmpty(tags) && tags.contains(tagBean.getName())) {
                    if (selectList == null) {
                        selectList = new ArrayList<>();
                    }
                    selectList.add(tagBean);
                    listChecked.add(1);
                } else {
                    listChecked.add(0);
                }
            }
        }
        //如果没有选中并且不是未填写的时候，将其他置为选中状态
        if (!StringUtil.isEmpty(tags) && listChecked != null) {
            //如果这是一个自定义的tag
            if (selectList == null || (selectList != null && selectList.size() == 0)) {
                if (selectList == null) {
                    selectList = new ArrayList<>();
                }
                selectList.add(list.get(list.size() - 1));
                listChecked.set(listChecked.size() - 1, 1);
            }
        }
    }

    /**
     * Marks a row checked when selectList has an entry with an equal, non-empty name. It then puts
     * that selectList object into list at the same index, so its fields replace the row's own.
     * Because list is the caller's list, that replacement is visible to the caller too. Rows with
     * a null or empty name always get 0. Any exception is printed and construction continues.
     */
    public SourceAdapter(Context context, List<SourceBean> list, List<SourceBean> selectList) {
        this.context = context;
        this.list = list;
        this.selectList = selectList;
        //选中
        try {
            if (list != null && list.size() > 0) {
                listChecked = new ArrayList<>();
                for (int i = 0; i < this.list.size(); i++) {
                    SourceBean tagBean = this.list.get(i);
                    if (tagBean != null && !StringUtil.isEmpty(tagBean.getName())) {
                        if (selectList != null && selectList.size() > 0) {
                            boolean selected = false;
                            for (int j = 0; j < selectList.size(); j++) {
                                SourceBean tag1 = selectList.get(j);
                                if (tag1 != null && !StringUtil.isEmpty(tag1.getName())) {
                                    if (tag1.getName().equals(tagBean.getName())) {
                                        list.set(i, tag1);
                                        selected = true;
                                        break;
                                    } else {
                                        selected = false;
                                    }
                                }
                            }
                            if (selected) {
                                listChecked.add(1);
                            } else {
                                listChecked.add(0);
                            }
                        } else {
                            if (!StringUtil.isEmpty(tags) && tags.contains(tagBean.getName())) {
                                if (this.selectList == null) {
                                    this.selectList = new ArrayList<>();
                                }
                                this.selectList.add(tagBean);
                                listChecked.add(1);
                            } else {
                                listChecked.add(0);
                            }
                        }
                    } else {
                        listChecked.add(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position. Row 0 gets type 1 and row 7 gets type 2. Every other
        // row gets type 0.
        switch (position) {
            case 0:
                return 1;
            case 7:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
            case 1:
                // Types 0 and 1 share this layout. Inflating with a null parent means the inflater
                // does not apply the root's layout parameters.
                holder = new SourceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_source_link, null));
                break;
            case 2:
                // Only type 2 uses item_source_link_other.
                holder = new SourceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_source_link_other, null));
                break;
            default:
                holder = new SourceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_source_link, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            SourceViewHolder holder = (SourceViewHolder) viewHolder;
            if (list != null && list.size() > 0) {
                SourceBean tag = list.get(position);
                if (tag != null) {
                    if (!StringUtil.isEmpty(tag.getName())) {
                        holder.tvname.setText(tag.getName());
                    } else {
                        holder.tvname.setText("");
                    }

                }
            }
            showCheckStatusView(holder, position);
            setEditListener(holder, position);
            holder.layout_name.setOnClickListener(new View.OnClickListener() {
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
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public void setListItemClickListener(TagListItemClickListener listItemClickListener) {
        itemClickListener = listItemClickListener;
    }

    private void showCheckStatusView(SourceViewHolder holder, int position) {
        // A position outside listChecked leaves the icon as it was.
        if (listChecked != null && listChecked.size() > 0 && position < listChecked.size()) {
            switch (listChecked.get(position)) {
                // -1 and 1 both show ck_t_6. Only 0 shows icon_ck_1.
                case -1://disable
                    holder.ckSelect.setImageResource(R.drawable.ck_t_6);
                    break;
                case 0:
                    holder.ckSelect.setImageResource(R.drawable.icon_ck_1);
                    break;
                case 1:
                    holder.ckSelect.setImageResource(R.drawable.ck_t_6);
                    break;
            }
        }
    }

    /**
     * 获取已经选中的tag
     *
     * @return
     */
    public List<SourceBean> getSelectTagData() {
        // The local name hides the field, so the rows are read through this.list. A new list is
        // built on each call, in row order, and it is empty when nothing is checked or listChecked
        // is null.
        List<SourceBean> list = new ArrayList<>();
        if (listChecked != null && listChecked.size() > 0) {
            for (int i = 0; i < listChecked.size(); i++) {
                if (listChecked.get(i) == 1) {
                    list.add(this.list.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Flips 0 to 1 and 1 to 0, and leaves -1 unchanged. listChecked must be non-null here. Both
     * constructors create it whenever list has rows, and a row can only be tapped when list has
     * rows. The full redraw also reruns setEditListener for every visible row.
     */
    protected void selectSelectTag(int position) {

        if (listChecked.get(position) != -1) {
            SourceBean bean = list.get(position);
            int selected = listChecked.get(position);
            switch (selected) {
                case 0:
                    selected = 1;
                    break;
                case 1:
                    selected = 0;
                    break;
            }
            listChecked.set(position, selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the holder it was created with and forwards only afterTextChanged together with that
     * holder. The handler can then read the holder's current tag instead of a position captured
     * earlier.
     */
    private abstract class MyTextWatcher implements TextWatcher {

        private SourceViewHolder mHolder;

        public MyTextWatcher(SourceViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            afterTextChanged(s, mHolder);
        }

        public abstract void afterTextChanged(Editable s, SourceViewHolder holder);
    }

    /**
     * For the last row, when it is checked and tags is not exactly one of the R.array.sources
     * names, this fills the field with tags minus every system name and stores that text as the
     * row's description. Otherwise it clears the field only when the field was last bound to a
     * different position. Text typed for a row therefore survives a rebind of that same row.
     */
    private void setEditListener(SourceViewHolder holder, int position) {
        try {
            if (holder.etOther == null) {
                return;
            }
            List<String> systemList = Arrays.asList(context.getResources().getStringArray(R.array.sources));
            if (listChecked != null && !StringUtil.isEmpty(tags) && listChecked.get(position) == 1 && position == list.size() - 1 && !systemList.contains(tags)) {
                //移除已经设置过的
                for (String source : systemList) {
                    // The replacement rewrites the tags field itself, so later binds see the
                    // stripped string. For example, with system names "A" and "B", tags "AxB"
                    // becomes "x".
                    if (tags.contains(source))
                        tags = tags.replace(source, "");
                }
                holder.etOther.setText(tags);
                SourceBean bean = list.get(position);
                bean.setDescription(tags);
                list.set(position, bean);
            } else if (!Integer.valueOf(position).equals(holder.etOther.getTag())) {
                holder.etOther.setText("");
            }
            // The tag must be set before the watcher is added, because the watcher reads the row
            // position from it.
            holder.etOther.setTag(position);
            // A new watcher is added on every bind and earlier ones are not removed. Each watcher
            // reads the position from the tag when the text changes, so it writes to whichever row
            // the holder currently shows.
            holder.etOther.addTextChangedListener(new MyTextWatcher(holder) {
                @Override
                public void afterTextChanged(Editable s, SourceViewHolder holder) {
                    String edit = holder.etOther.getText().toString();
                    int position = (int) holder.etOther.getTag();
                    SourceBean bean = list.get(position);
                    bean.setDescription(edit);
                    list.set(position, bean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up all four views. findViewById returns null for an id missing from the layout, and
     * setEditListener checks etOther for exactly that case.
     */
    static class SourceViewHolder extends RecyclerView.ViewHolder {

        public TextView tvname;
        public LinearLayout layout_name;
        public ImageView ckSelect;
        public EditText etOther;

        public SourceViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
            ckSelect = (ImageView) itemView.findViewById(R.id.ckSelect);
            layout_name = (LinearLayout) itemView.findViewById(R.id.layout_name);
            etOther = (EditText) itemView.findViewById(R.id.etOther);
        }
    }

    /**
     * Row-click callback that receives the position and the tag name. The adapter stores it
     * through setListItemClickListener.
     */
    interface TagListItemClickListener {
        void itemClick(int position, String tagName);
    }
}
