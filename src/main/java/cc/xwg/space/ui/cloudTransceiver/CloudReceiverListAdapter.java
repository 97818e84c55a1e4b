/*
 * Binds a list of CloudReceiverBean entries to rows of item_receive_packages_list for a ListView,
 * reusing inflated rows through a ViewHolder stored as the view tag. getView picks what a row
 * shows from the entry's type string: "package" rows show package name, recipient count, type,
 * received count, size and status, then initStatusViews colours the texts by package status, while
 * "message" rows show only the message text. Before binding, the sender's friend flag, suid, name
 * and the type are copied into the nested PackageInfo. That object is then handed to
 * PopupWindowUtil, together with the IPackageViewNew callback, when the more button or the message
 * text is tapped.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CloudReceiverBean;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CloudReceiverListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing entries; getCount and getItem treat a null list as empty until setDatalist or a
	 * constructor taking a list supplies one.
	 */
	private List<CloudReceiverBean> list;
	/**
	 * Receives the actions picked in the popups opened from package and message rows; stays null
	 * unless a constructor that takes it is used.
	 */
	private IPackageViewNew iPackageViewNew;
	/**
	 * Shared by every row: default_icon is shown while loading, for an empty URI and on failure,
	 * images are cached in memory and on disk, follow EXIF orientation, and are drawn with rounded
	 * corners of radius 10.
	 */
	DisplayImageOptions imageOption = new DisplayImageOptions.Builder()// 设置
			.showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	public CloudReceiverListAdapter(Context context) {
		super();
		this.context = context;
	}

	public CloudReceiverListAdapter(Context context,
			IPackageViewNew iPackageViewNew) {
		super();
		this.context = context;
		this.iPackageViewNew = iPackageViewNew;
	}

	public CloudReceiverListAdapter(Context context,
			List<CloudReceiverBean> list, IPackageViewNew iPackageViewNew) {
		super();
		this.context = context;
		this.list = list;
		this.iPackageViewNew = iPackageViewNew;
	}

	public CloudReceiverListAdapter(Context context, List<CloudReceiverBean> list) {
		super();
		this.context = context;
		this.list = list;
		this.iPackageViewNew = iPackageViewNew;
	}

	/**
	 * Replaces the backing list without notifying; notifyDataSetChanged must follow for the
	 * ListView to redraw.
	 */
	public void setDatalist(List<CloudReceiverBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so the ListView shows nothing before data arrives.
		return list == null || list.size() <= 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null || list.size() <= 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only for new rows; a recycled convertView brings its
		// holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_receive_packages_list, null);
			holder.head_image = (ImageView) convertView
					.findViewById(R.id.head_image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.ccid = (TextView) convertView.findViewById(R.id.ccid);
			holder.members_total = (TextView) convertView
					.findViewById(R.id.members_total);
			holder.recipient_name = (TextView) convertView
					.findViewById(R.id.recipient_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
			holder.tvReceivedCount = (TextView) convertView
					.findViewById(R.id.tvReceivedCount);
			holder.tvFsize = (TextView) convertView.findViewById(R.id.tvFsize);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tvStatus);
			holder.tvMessage = (TextView) convertView
					.findViewById(R.id.tvMessage);
			holder.detail_more = (ImageView) convertView
					.findViewById(R.id.detail_more);
			holder.detail_more2 = (ImageView) convertView
					.findViewById(R.id.detail_more2);
			holder.line_message = convertView.findViewById(R.id.line_message);
			holder.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is printed and swallowed, and the row is returned with
		// whatever was set before the failure; e.g. a non-numeric fsize makes Long.parseLong
		// throw, so the status colours and click listeners are not set for that row.
		try {
			final CloudReceiverBean info = list.get(position);
			ImageLoader.getInstance().displayImage(info.getFaceimg(),
					holder.head_image, imageOption);
			String groupName = "";
			// Missing fields are set to empty text because a recycled row would otherwise keep the
			// previous entry's text.
			if (!StringUtil.isEmpty(info.getName())) {
				holder.recipient_name.setText(info.getName());
			} else {
				holder.recipient_name.setText("");
			}

			if (!StringUtil.isEmpty(info.getTime())) {
				holder.time.setText(DateUtil.getTimeStr5(info.getTime()));
			} else {
				holder.time.setText("");
			}

			if (!StringUtil.isEmpty(info.getType())) {
				switch (info.getType()) {
				case "package":
					// Visibilities are set on every bind, since a recycled row may come from a
					// message row, which hides these views.
					holder.layout_content.setVisibility(View.VISIBLE);
					holder.tvStatus.setVisibility(View.VISIBLE);
					holder.detail_more2.setVisibility(View.VISIBLE);
					holder.detail_more.setVisibility(View.GONE);
					// 包裹
					if (info.getData() != null) {
						// Copies sender details from the outer entry into the package, because the
						// popups receive only the PackageInfo.
						info.getData().setType(info.getType());
						info.getData().setSender_is_friend(info.isIs_friend());
						info.getData().setSender_suid(info.getSuid());
						info.getData().setSender_name(info.getName());
						if (!StringUtil.isEmpty(info.getData().getName())) {// Package
																			// Name
							holder.name.setText(info.getData().getName());
						} else {
							holder.name.setText("");
						}
						if (info.getData().getRecipient_count() > 0) {
							// The recipient count is turned into a string and inserted into the
							// str_space_163 format, e.g. 3 becomes "3"; a count of 0 or less
							// clears the text instead.
							groupName = String
									.format(context
											.getString(R.string.str_space_163),
											info.getData()
													.getRecipient_count() + "");
							holder.members_total.setText(groupName);
						} else {
							holder.members_total.setText("");
						}
						if (!StringUtil.isEmpty(info.getData()
								.getType_caption())) {
							holder.tvType.setText(info.getData()
									.getType_caption());
						} else {
							holder.tvType.setText("");
						}
						// Unlike the recipient count, the total is formatted on every bind, even
						// when it is 0.
						groupName = String.format(
								context.getString(R.string.str_space_212), ""
										+ info.getData().getTotal());
						holder.tvReceivedCount.setText(groupName);
						// fsize is a numeric string parsed to long for SpaceUtils.getExpireStr; a
						// value that does not parse ends up in the catch below.
						holder.tvFsize.setText(SpaceUtils.getExpireStr(Long
								.parseLong(info.getData().getFsize())));
						if (!StringUtil.isEmpty(info.getData()
								.getStatus_caption())) {
							holder.tvStatus.setText(info.getData()
									.getStatus_caption());
						} else {
							holder.tvStatus.setText("");
						}
						// Runs after the texts are set and colours them by the package status.
						initStatusViews(holder, info.getData());
						// A non-empty remark only shows tvMessage and its divider line; the text
						// of tvMessage is not changed here.
						if (!StringUtil.isEmpty(info.getData().getRemark())) {
							holder.tvMessage.setVisibility(View.VISIBLE);
							holder.line_message.setVisibility(View.VISIBLE);
						} else {
							holder.tvMessage.setVisibility(View.GONE);
							holder.line_message.setVisibility(View.GONE);
						}

						// Listeners are set again on each bind so the closure holds this row's
						// entry, not the one a recycled row showed before.
						holder.detail_more2
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (info != null) {
											PopupWindowUtil
													.getInstance()
													.showPackagesReceivePop(
															context,
															holder.detail_more,
															info.getData(),
															iPackageViewNew);
										}
									}
								});
						holder.tvMessage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (info != null) {
									PopupWindowUtil.getInstance()
											.showPackagesMsgPop(context,holder.detail_more,info.getData());
								}
							}
						});
					}
					break;
				case "message":
					// Message rows hide the package details and status and reuse the name field
					// for the message text.
					holder.layout_content.setVisibility(View.GONE);
					holder.tvStatus.setVisibility(View.GONE);
					holder.detail_more2.setVisibility(View.VISIBLE);
					holder.detail_more.setVisibility(View.GONE);
					if (info.getData() != null) {
						info.getData().setType(info.getType());
						info.getData().setSender_is_friend(info.isIs_friend());
						info.getData().setSender_suid(info.getSuid());
						info.getData().setSender_name(info.getName());
						if(!StringUtil.isEmpty(info.getData().getMessage())){
							holder.name.setText(info.getData().getMessage());
						}else{
							holder.name.setText("");
						}
						holder.detail_more2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(info!=null){
									PopupWindowUtil.getInstance().showPackagesReceivePopMessage(context, holder.detail_more2, info.getData(), iPackageViewNew);
								}
							}
						});
					}
					break;
				default:
					break;
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public void setFollow() {
	}

	/**
	 * Underlines the message text; setFlags replaces the paint's whole flag set with
	 * UNDERLINE_TEXT_FLAG.
	 */
	private void initMessageTipsView(ViewHolder holder) {
		holder.tvMessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
	}

	/**
	 * Caches row views so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		ImageView head_image;
		TextView name;
		TextView ccid;
		TextView members_total;
		TextView recipient_name;
		TextView time;
		TextView tvType;
		TextView tvReceivedCount;
		TextView tvFsize;
		TextView tvStatus;
		TextView tvMessage;
		ImageView detail_more;
		ImageView detail_more2;
		View line_message;
		RelativeLayout layout_content;
	}

	/**
	 * Status 2 turns every text color_40. Status 1 and any other value share one colour scheme and
	 * underline tvMessage, and differ only in the status colour: color_39 for 1, color_1
	 * otherwise. A null info leaves the colours unchanged.
	 */
	private void initStatusViews(ViewHolder holder, PackageInfo info) {
		if (info != null) {
			switch (info.getStatus()) {
			case 1:
				holder.name.setTextColor(context.getResources().getColor(
						R.color.color_4));
				holder.recipient_name.setTextColor(context.getResources()
						.getColor(R.color.color_1));
				holder.members_total.setTextColor(context.getResources()
						.getColor(R.color.color_3));
				holder.time.setTextColor(context.getResources().getColor(
						R.color.color_4));
				holder.tvType.setTextColor(context.getResources().getColor(
						R.color.color_2));
				holder.tvReceivedCount.setTextColor(context.getResources()
						.getColor(R.color.color_2));
				holder.tvFsize.setTextColor(context.getResources().getColor(
						R.color.color_2));

				initMessageTipsView(holder);

				holder.tvStatus.setTextColor(context.getResources().getColor(
						R.color.color_39));

				break;
			case 2:
				holder.name.setTextColor(context.getResources().getColor(
						R.color.color_40));
				holder.recipient_name.setTextColor(context.getResources()
						.getColor(R.color.color_40));
				holder.members_total.setTextColor(context.getResources()
						.getColor(R.color.color_40));
				holder.time.setTextColor(context.getResources().getColor(
						R.color.color_40));
				holder.tvType.setTextColor(context.getResources().getColor(
						R.color.color_40));
				holder.tvReceivedCount.setTextColor(context.getResources()
						.getColor(R.color.color_40));
				holder.tvStatus.setTextColor(context.getResources().getColor(
						R.color.color_40));
				holder.tvFsize.setTextColor(context.getResources().getColor(
						R.color.color_40));
				break;
			default:
				holder.name.setTextColor(context.getResources().getColor(
						R.color.color_4));
				holder.recipient_name.setTextColor(context.getResources()
						.getColor(R.color.color_1));
				holder.members_total.setTextColor(context.getResources()
						.getColor(R.color.color_3));
				holder.time.setTextColor(context.getResources().getColor(
						R.color.color_4));
				holder.tvType.setTextColor(context.getResources().getColor(
						R.color.color_2));
				holder.tvReceivedCount.setTextColor(context.getResources()
						.getColor(R.color.color_2));
				holder.tvFsize.setTextColor(context.getResources().getColor(
						R.color.color_2));
				initMessageTipsView(holder);
				holder.tvStatus.setTextColor(context.getResources().getColor(
						R.color.color_1));

				break;
			}
		}
	}
}
