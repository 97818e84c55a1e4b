/*
 * Shows the bound users in a list row layout: name, a rounded avatar loaded through Universal
 * Image Loader, and a check mark for the user flagged as current. Rows are recycled through a
 * tag-held ViewHolder, and one shared DisplayImageOptions is used for every avatar.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MutiUser;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 切换用户列表的适配器：每行是一个绑定的用户（头像、名字），当前用户打勾
 */
public class SwitchUserAdapter extends BaseAdapter {
	/**
	 * The options are built once per adapter and reused for every row. They use the same
	 * placeholder for loading, an empty uri and failure, cache in memory and on disk, honour EXIF
	 * rotation and round the corners with radius 5.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none)
			.showImageForEmptyUri(R.drawable.none)
			.showImageOnFail(R.drawable.none)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5))
			.build();

	private Context context;
	private List<MutiUser> users;

	public SwitchUserAdapter(Context context, List<MutiUser> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when the list is null.
		return users != null ? users.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, because the ListView attaches the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_user, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.switch_user_icon);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.switch_user_name);
			viewHolder.home_user_check = (ImageView) convertView.findViewById(R.id.home_user_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MutiUser user = users.get(position);
		viewHolder.textView.setText(user.getName());
		// Requests a 175×175 variant of the face image url through SpaceUtils before loading,
		// instead of the full image.
		String imgUrl = SpaceUtils.getQiNiuAppointSizeUrl(user.getFaceimg(), 1, 175, 175, true);
		// The same ImageView is reused across recycled rows, and each bind asks the loader to show
		// this row's url in it.
		ImageLoader.getInstance().displayImage(imgUrl, viewHolder.imageView, options);
		// 当前登录的用户显示勾选
		viewHolder.home_user_check.setVisibility(user.getIsCurrent() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Holds the three row views, so a recycled row is rebound without repeated lookups.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView textView;
		ImageView home_user_check;
	}
}
