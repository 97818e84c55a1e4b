/*
 * Lists the users who submitted to one collection, one row per CollectionSubmitUserBean, showing
 * avatar, name, submit time, size and description. The collection is fixed in the constructor,
 * while the user list comes through setDataList and may be null, which shows no rows. Tapping a
 * row opens the submitter's detail screen with both the collection and that user.
 */
package cc.xwg.space.ui.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.bean.CollectionSubmitUserBean;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectSubmitUserAdapter extends BaseAdapter {
    private Context context;
    private List<CollectionSubmitUserBean> submit_users;

    private CollectionBean collectionBean;

    public CollectSubmitUserAdapter(Context context, CollectionBean collectionBean) {
        this.context = context;
        this.collectionBean = collectionBean;
    }

    /**
     * Replaces the list without refreshing, so notifyDataSetChanged must follow.
     */
    public void setDataList(List<CollectionSubmitUserBean> submit_users) {
        this.submit_users = submit_users;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the adapter can be attached before data
        // arrives.
        return submit_users != null && submit_users.size() > 0 ? submit_users.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the list is null or empty; otherwise an index out of range still
        // throws from get.
        return submit_users != null && submit_users.size() > 0 ? submit_users.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_list_collect_submit_user, null);
            viewHolder = new ViewHolder();
            viewHolder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_submit_time = (TextView) view.findViewById(R.id.tv_submit_time);
            viewHolder.tv_fsize = (TextView) view.findViewById(R.id.tv_fsize);
            viewHolder.tv_desc= (TextView) view.findViewById(R.id.tv_desc);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            final CollectionSubmitUserBean submitUserBean = submit_users.get(position);
            if (submitUserBean!=null) {
                if (!StringUtil.isEmpty(submitUserBean.getFaceimg())) {
                    String qiuniuurl= ImageUtils.getQiniuImageUrl(submitUserBean.getFaceimg(),112,112);
                    ImageLoader.getInstance().displayImage(qiuniuurl, viewHolder.ivImage);
                } else {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.me_none, viewHolder.ivImage);
                }
                if (!StringUtil.isEmpty(submitUserBean.getUsername())) {
                    viewHolder.tv_name.setText(submitUserBean.getUsername());
                } else {
                    viewHolder.tv_name.setText("");
                }
                // A time shows only when submit_at is set. A publish count of 2 uses modify_at
                // with the str_str_space_670 pattern, while a count of 1 uses submit_at with
                // str_str_space_668.
                if (!StringUtil.isEmpty(submitUserBean.getSubmit_at())) {
                    if (submitUserBean.getPublish_count() > 1) {
                        String format = String.format(context.getString(R.string.str_str_space_670), DateUtil.getTimeStr11(submitUserBean.getModify_at()));
                        viewHolder.tv_submit_time.setText(format);
                    } else {
                        String format = String.format(context.getString(R.string.str_str_space_668), DateUtil.getTimeStr11(submitUserBean.getSubmit_at()));
                        viewHolder.tv_submit_time.setText(format);
                    }
                } else {
                    viewHolder.tv_submit_time.setText("");
                }
                // parseLong runs only after isNumeric passes, so a non-digit size clears the label
                // instead of throwing.
                if (!StringUtil.isEmpty(submitUserBean.getFsize()) && StringUtil.isNumeric(submitUserBean.getFsize())) {
                    String format = String.format(context.getString(R.string.str_str_space_669), SpaceUtils.getExpireStr(Long.parseLong(submitUserBean.getFsize())));
                    viewHolder.tv_fsize.setText(format);
                } else {
                    viewHolder.tv_fsize.setText("");
                }
                if (!StringUtil.isEmpty(submitUserBean.getDescription())) {
                    viewHolder.tv_desc.setText(submitUserBean.getDescription());
                } else {
                    viewHolder.tv_desc.setText("");
                }
                // The listener captures this row's bean and is set again on each bind, so a reused
                // row opens the user it now shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CollectionSubmitUserDetailActivity.actionStart(CollectSubmitUserAdapter.this.context,collectionBean,submitUserBean);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Child views cached per inflated row so binding avoids repeated findViewById lookups.
     */
    class ViewHolder {
        ImageView ivImage;
        TextView  tv_submit_time;
        TextView tv_name;
        TextView tv_desc;
        TextView tv_fsize;
    }
}
