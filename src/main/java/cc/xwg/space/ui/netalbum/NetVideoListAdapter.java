/*
 * Binds a grid of videos with sticky date headers. getView reuses cells through a ViewHolder kept
 * in the view's tag. getHeaderId and getHeaderView both derive from getItemTitleStr, so every
 * video whose publish time has the same date part falls under the same header text.
 */
package cc.xwg.space.ui.netalbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.ActivityVideoInfo;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 视频列表（网格）适配器：每格显示视频缩略图、标题和时长；按发布日期分组，组头显示日期。
 */
public class NetVideoListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private Context context;
	private List<ActivityVideoInfo> datas;

	public NetVideoListAdapter(Context context, List<ActivityVideoInfo> datas) {
		this.context = context;
		// The list is kept by reference; a caller that changes it must call notifyDataSetChanged.
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid, so getItem and getView are not reached for it.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
			holder = new ViewHolder();
			holder.ivVideoImg = (ImageView) convertView.findViewById(R.id.ivVideoImg);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvLength = (TextView) convertView.findViewById(R.id.tvLength);
			convertView.setTag(holder);
		} else {
			// A reused cell already carries its holder, which saves the findViewById lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityVideoInfo video = datas.get(position);
		ImageLoader.getInstance().displayImage(video.getThumb(), holder.ivVideoImg);
		// A null title or length is shown as empty text instead of the text "null".
		holder.tvTitle.setText(video.getTitle() != null ? video.getTitle() : "");
		holder.tvLength.setText(video.getMedia_length() != null ? video.getMedia_length() : "");
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Items with the same date get the same id: "2020-01-02 10:00" and "2020-01-02 18:30" both
		// map to the hash of "2020-01-02". Items with no time share the id of "", which is 0.
		return getItemTitleStr(datas.get(position)).hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
		tvTitle.setText(getItemTitleStr(datas.get(position)));
		return convertView;
	}

	/** 发布时间的日期部分，如 "2020-01-02 10:00" 得 "2020-01-02"；为空时得 "" */
	private String getItemTitleStr(ActivityVideoInfo data) {
		String time = data.getCreat_at();
		if (time == null) {
			return "";
		}
		// A time without a space comes back whole, because split then returns a one-element array.
		return time.split(" ")[0];
	}

	static class ViewHolder {
		ImageView ivVideoImg;
		TextView tvTitle;
		TextView tvLength;
	}
}
