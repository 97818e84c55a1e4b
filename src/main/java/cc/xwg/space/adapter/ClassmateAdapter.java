/*
 * Shows ClassmateInfo entries as rows with a rounded avatar loaded through Universal Image Loader,
 * a name and an optional birthday line. Tapping a row opens ShowOtherActivity with the classmate's
 * ccid, name and face image URL, and false as the last argument. setFriendsList swaps the list
 * without notifying the view.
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
import cc.xwg.space.bean.ClassmateInfo;
import cc.xwg.space.ui.show.ShowOtherActivity;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ClassmateAdapter extends BaseAdapter {
	Context context;
	List<ClassmateInfo> friendsList;

	/**
	 * Replaces the list by reference; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setFriendsList(List<ClassmateInfo> friendsList) {
		this.friendsList = friendsList;
	}

	public ClassmateAdapter(Context context, List<ClassmateInfo> friendsList) {
		this.context = context;
		this.friendsList = friendsList;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return friendsList != null && friendsList.size() > 0 ? friendsList
				.size() : 0;
	}

	@Override
	public ClassmateInfo getItem(int position) {
		return friendsList != null && friendsList.size() > 0 ? friendsList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Built once per adapter. It shows default_icon while loading, for an empty URI and on
	 * failure, caches in memory and on disk, respects EXIF orientation and rounds corners with
	 * radius 10.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_classmate, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.friend_icon);
			holder.name = (TextView) convertView.findViewById(R.id.friend_name);
			holder.friend_birthday = (TextView) convertView.findViewById(R.id.friend_birthday);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read directly from friendsList, so the position must be one that getCount reported.
		final ClassmateInfo friendInfo = friendsList.get(position);
		// Called on every bind, so a recycled ImageView is given the current classmate's image
		// request.
		ImageLoader.getInstance()
				.displayImage(friendInfo.getFaceimg(), holder.icon, options);

		holder.name.setText(friendInfo.getName());
		// An empty birthday clears the text, so a recycled row does not show the previous
		// classmate's birthday.
		if (!StringUtil.isEmpty(friendInfo.getBirthday())) {
			holder.friend_birthday.setText("生日："+friendInfo.getBirthday());
		} else {
			holder.friend_birthday.setText("");
		}
		
		// Set again on every bind so the tap uses the friendInfo captured for this position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowOtherActivity.actionStart(context, friendInfo.getCcid(),
						friendInfo.getName(), friendInfo.getFaceimg(), false);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		ImageView icon;
		TextView friend_birthday;
	}
}
