/*
 * Fills each row of the bound-account list with the account's name, user number and rounded
 * avatar, and gives each row a login button. Pressing it opens the login screen for that account's
 * suid and the phone number passed to the adapter. It then sets RESULT_OK on the hosting activity
 * and finishes it, so the context given to the constructor must be an Activity.
 */
package cc.xwg.space.ui.login;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.BindUserBean;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class RegisterBindUsersListAdapter extends BaseAdapter {
    /**
     * Built once per adapter and reused for every row's avatar load.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.none) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.none) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
            .build(); // 创建配置过得DisplayImageOption对象

    private ArrayList<BindUserBean> listBindUsers;
    private Context context;
    private String mobile;

    public RegisterBindUsersListAdapter(Context context, ArrayList<BindUserBean> all, String mobile) {
        this.context = context;
        this.listBindUsers = all;
        this.mobile = mobile;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is not asked for any row in that
        // case.
        return (listBindUsers != null && listBindUsers.size() > 0) ? listBindUsers.size()
                : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when there is no list; otherwise position must lie
        // inside the list.
        return (listBindUsers != null && listBindUsers.size() > 0) ? listBindUsers.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled. A new row inflates the layout and caches its child views in a
        // ViewHolder stored as the view's tag, and a reused row reads that holder back instead of
        // searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_register_bind_users, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.switch_user_icon);
            viewHolder.home_user_check = (ImageView) convertView
                    .findViewById(R.id.home_user_check);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.switch_user_name);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.ccid = (TextView) convertView.findViewById(R.id.ccid);
            viewHolder.school = (TextView) convertView.findViewById(R.id.school);
            viewHolder.grade = (TextView) convertView.findViewById(R.id.grade);
            viewHolder.layout_school = (LinearLayout) convertView.findViewById(R.id.layout_school);
            viewHolder.login = (TextView) convertView.findViewById(R.id.login);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (listBindUsers != null && listBindUsers.size() > 0) {
            final BindUserBean bean = listBindUsers.get(position);
            viewHolder.textView.setText(bean.getName());

            // An empty suid clears the label, so a recycled row does not keep the previous
            // account's number.
            if (!StringUtil.isEmpty(bean.getSuid())) {
                viewHolder.ccid.setText("用户号：" + bean.getSuid());
            } else {
                viewHolder.ccid.setText("");
            }
            // Asks SpaceUtils.getQiNiuAppointSizeUrl for a 175 by 175 version of the face image,
            // then loads it with the shared options.
            final String imgUrl = SpaceUtils.getQiNiuAppointSizeUrl(bean.getFaceimg(), 1, 175, 175,
                    true);
            ImageLoader.getInstance().displayImage(imgUrl, viewHolder.imageView, options);


            // The listener is set again on every bind, so a recycled row always acts on the bean
            // at its current position.
            viewHolder.login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The casts need the adapter's context to be the hosting Activity; any other
                    // Context makes them throw ClassCastException.
                    LoginNewActivity.actionStart(context, bean.getSuid(), mobile);
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();

                }
            });

        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView home_user_check;
        TextView textView;
        TextView ccid;
        TextView status, school, grade;
        LinearLayout layout_school;
        TextView login;
    }
}
