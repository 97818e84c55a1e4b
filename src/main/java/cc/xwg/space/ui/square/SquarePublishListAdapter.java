/*
 * Binds a list of SquareInfo records to list rows, one inflated item layout per entry, and caches
 * each row's child views in a ViewHolder stored as the row's tag so recycled rows skip the
 * lookups. The list comes from a constructor or from setDatalist, which only swaps the reference,
 * so the caller must notify the adapter of changes. For each position, getView loads a 72 by 72
 * avatar through the shared ImageLoader, fills the name, sharer and time text, and shows or hides
 * the message views depending on whether a remark exists.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SquarePublishListAdapter extends BaseAdapter {
	private List<SquareInfo> list;
	private Context context;
	private ISquareViewNew iSquareViewNew;

	/**
	 * Shared by every row: the default icon shows while loading, for an empty URI and on failure,
	 * bitmaps are cached in memory and on disk, and corners are rounded with radius 10.
	 */
	DisplayImageOptions imageOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon) //
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true) //
			.cacheOnDisk(true).considerExifParams(true) //
			.displayer(new RoundedBitmapDisplayer(10)) //
			.build();

	public SquarePublishListAdapter(Context context) {
		super();
		this.context = context;
	}

	public SquarePublishListAdapter(Context context, ISquareViewNew iSquareViewNew) {
		super();
		this.context = context;
		this.iSquareViewNew = iSquareViewNew;
	}

	public SquarePublishListAdapter(Context context, List<SquareInfo> list) {
		super();
		this.context = context;
		this.list = list;
		this.iSquareViewNew = iSquareViewNew;
	}

	public SquarePublishListAdapter(Context context, List<SquareInfo> list, ISquareViewNew iSquareViewNew) {
		super();
		this.context = context;
		this.list = list;
		this.iSquareViewNew = iSquareViewNew;
	}

	public void setDatalist(List<SquareInfo> datalist) {
		this.list = datalist;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0, so the view shows no rows instead of failing.
		return (null != list && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null only for a missing or empty list; otherwise a plain get, so an out-of-range
		// position still throws.
		return (null != list && list.size() > 0) ? list.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows its position, not its entry, when the
		// list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh row inflates the layout and looks up its children; a recycled row reuses
		// the holder kept in its tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_send_packages_list, null);
			viewHolder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.ccid = (TextView) convertView.findViewById(R.id.ccid);
			viewHolder.members_total = (TextView) convertView.findViewById(R.id.members_total);
			viewHolder.recipient_name = (TextView) convertView.findViewById(R.id.recipient_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
			viewHolder.tvReceivedCount = (TextView) convertView.findViewById(R.id.tvReceivedCount);
			viewHolder.tvFsize = (TextView) convertView.findViewById(R.id.tvFsize);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
			viewHolder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
			viewHolder.line_message = convertView.findViewById(R.id.line_message);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and swallowed, so one bad entry leaves its row
		// partly bound instead of crashing the list.
		try {
			// Both branches set padding because rows are recycled: a row first used at position 0
			// would otherwise carry its top padding to later positions.
			if (position == 0) {
				convertView.setPadding(0, (int) context.getResources().getDimension(R.dimen.dp_top_26_1), 0, 0);
			} else {
				convertView.setPadding(0, 0, 0, 0);
			}

			final SquareInfo info = list.get(position);
			// ImageUtils derives a 72 by 72 variant of the sharer's face image URL before it is
			// displayed.
			String qiNiuAppointSizeUrl = ImageUtils.getQiNiuAppointSizeUrl(info.getSharer_faceimg(), 1, 72, 72, false);
			ImageLoader.getInstance().displayImage(qiNiuAppointSizeUrl, viewHolder.head_image, imageOption);
			// Empty text is set explicitly here and below, so a recycled row never shows the
			// previous entry's value.
			if (!StringUtil.isEmpty(info.getName())) {
				viewHolder.name.setText(info.getName());
			} else {
				viewHolder.name.setText("");
			}
			if (!StringUtil.isEmpty(info.getSharer_name())) {
				viewHolder.recipient_name.setText(info.getSharer_name());
			} else {
				viewHolder.recipient_name.setText("");
			}
			if (!StringUtil.isEmpty(info.getSend_time())) {
				viewHolder.time.setText(DateUtil.getTimeStr5(info.getSend_time()));
			} else {
				viewHolder.time.setText("");
			}

			// The total is turned into a string and substituted into the str_space_212 format; for
			// a total of 5 the argument passed is "5".
			StringBuilder receivedCount = new StringBuilder();
			receivedCount.append(info.getTotal());
			String pattern = context.getString(R.string.str_space_212);

			receivedCount = new StringBuilder(String.format(pattern, receivedCount.toString()));
			viewHolder.tvReceivedCount.setText(receivedCount.toString());
			initStatusViews(viewHolder, info);

			// The message text and its separator line are shown together only when the entry has a
			// non-empty remark.
			if (!StringUtil.isEmpty(info.getRemark())) {
				viewHolder.tvMessage.setVisibility(View.VISIBLE);
				viewHolder.line_message.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvMessage.setVisibility(View.GONE);
				viewHolder.line_message.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			viewHolder.tvMessage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void initMessageTipsView(ViewHolder viewHolder) {
		viewHolder.tvMessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
	}

	private void initStatusViews(final ViewHolder viewHolder, final SquareInfo squareInfo) {
	}

	public void setFollow() {

	}

	/**
	 * Caches one row's child views; created once per inflated row and kept as the row's tag.
	 */
	static class ViewHolder {
		ImageView head_image;
		TextView name;
		TextView ccid;
		TextView time;
		TextView tvType;
		TextView tvReceivedCount;
		TextView tvFsize;
		TextView tvStatus;
		TextView tvMessage;
		TextView members_total;
		TextView recipient_name;
		ImageView detail_more;
		View line_message;
	}

}
