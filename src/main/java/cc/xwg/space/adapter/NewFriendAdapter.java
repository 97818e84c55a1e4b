/*
 * Shows up to ten relative slots, each row with a preset icon and either the friend's real name or
 * the invite label for that slot. The icon and the label come from two parallel arrays indexed by
 * row position, so rows 6 to 9 share one icon and one generic relative label. showInputDialog
 * takes a relation label of at most six characters and sends it to the server. On success it
 * writes the label into the row's type text and into the backing FriendInfo.
 */
package cc.xwg.space.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FriendInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter {
	Context context;
	List<FriendInfo> friendsList;
	/**
	 * Holds ten entries, and getView indexes it directly by position, so only positions 0 to 9 can
	 * be bound.
	 */
	private Integer[] imgIcons = { R.drawable.user_01, R.drawable.user_02,
			R.drawable.user_03, R.drawable.user_04, R.drawable.user_05,
			R.drawable.user_06, R.drawable.user_07, R.drawable.user_07,
			R.drawable.user_07, R.drawable.user_07 };
	/**
	 * Parallel to imgIcons, where the same index names the same slot.
	 */
	private String[] types = { "邀请爷爷", "邀请奶奶", "邀请外公", "邀请外婆", "邀请爸爸",
			"邀请妈妈", "邀请亲友", "邀请亲友", "邀请亲友", "邀请亲友" };

	/**
	 * Universal Image Loader options: a placeholder while loading, for an empty URI and on
	 * failure, memory and disk caching, EXIF orientation, and corners rounded with radius 10.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.none)
			.showImageForEmptyUri(R.drawable.none)
			.showImageOnFail(R.drawable.none).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	public NewFriendAdapter(Context context, List<FriendInfo> friendsList) {
		this.context = context;
		this.friendsList = friendsList;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView is not called for it.
		if (friendsList != null && friendsList.size() > 0) {
			return friendsList.size();
		} else {
			return 0;
		}
	}

	@Override
	public FriendInfo getItem(int position) {
		// Returns null instead of throwing when no list is loaded, but with a list an out-of-range
		// position still throws.
		if (friendsList != null && friendsList.size() > 0) {
			return friendsList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		 ViewHolder holder=null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_friend, null);
			holder = new ViewHolder();
			holder.icon=(ImageView)convertView.findViewById(R.id.new_friend_icon);
			holder.name=(TextView) convertView.findViewById(R.id.new_friend_name);
			holder.type=(TextView) convertView.findViewById(R.id.new_friend_type);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		FriendInfo friendInfo = friendsList.get(position);
		// The icon is set on every bind, so a recycled row never keeps a previous icon.
		holder.icon.setImageResource(imgIcons[position]);
		// With a real name, the name is shown and the type text is left as it was. Without one,
		// the name is hidden and the slot's invite label fills the type text; row 1 with an empty
		// real name shows 邀请奶奶.
		if (!TextUtils.isEmpty(friendInfo.getRealname())) {
			holder.name.setText(friendInfo.getRealname());
			holder.name.setVisibility(View.VISIBLE);
		} else {
			holder.name.setVisibility(View.GONE);
			holder.type.setText(types[position]);
		}
		return convertView;
	}

	private void showInputDialog(final Context context,
			final ViewHolder holder, final String ccid, final int position) {

		final EditText editText = new EditText(context);
		// Caps the relation label at six characters before it can be sent.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
		inputDialog
				.setTitle("请输入关系")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								LogUtils.debug(editText.getText().toString());
								final String detail = editText.getText()
										.toString();
								// Blank or whitespace-only input sends nothing and the dialog just
								// closes, while non-blank input is sent and stored untrimmed.
								if (!detail.trim().isEmpty()) {
									String uuid = SpaceApplication
											.getInstance().getLoginInfo()
											.getUuid();
									SpaceHttpRequest.getInstance().modifyFriend(
											context,
											uuid,
											ccid,
											detail,
											new SpaceHttpHandler<BaseBean>(
													context, true) {

												@Override
												public void onGetDataSuccess(
														BaseBean data) {
													// Only status 1 updates the row and the model.
													// holder and position were captured when the dialog
													// opened, so the list must not be reordered while
													// the request runs.
													if (data.getStatus() == 1) {
														SpaceUtils.showToast(
																context,
																"设定成功");
														holder.type.setText(detail);
														holder.type.setVisibility(View.VISIBLE);
														friendsList.get(
																position)
																.setDetail(
																		detail);
													} else {
														SpaceUtils
																.showToast(
																		context,
																		data.getMessage());
													}

												}
											});

								}
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * Caches the row's three view lookups as its tag.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView name, type;
	}
}
