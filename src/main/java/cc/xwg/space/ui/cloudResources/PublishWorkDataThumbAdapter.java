package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PublishWorkDataThumbAdapter extends BaseAdapter {
	/**
	 * Shared by reference with the caller, so deletions made here also change the caller's list.
	 */
	ArrayList<String> datas;
	private Activity context;
	public DisplayImageOptions imageOptions = ImageUtils
			.getImageOption(R.drawable.album_loading_2);
	public boolean isLocalPhoto = false;

	public PublishWorkDataThumbAdapter(ArrayList<String> paths,
			Activity context) {
		this.datas = paths;
		this.context = context;
	}

	public void setLocalPhoto(boolean isLocalPhoto) {
		this.isLocalPhoto = isLocalPhoto;
	}

	public void setDataList(ArrayList<String> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// An empty list counts as one cell, the add cell. A non-empty list counts only its photos.
		// A null list throws inside the try, so the method falls through and returns 0.
		try {
			if (!isLocalPhoto) {
				if (datas != null && datas.size() > 0) {
					return datas.size();
				} else {
					return datas.size() + 1;
				}
			} else {
				if (datas.size() > 0) {
					return datas.size();
				} else {
					return datas.size() + 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add cell, which exists only when the list is empty.
		if (datas != null && datas.size() > 0) {
			return datas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_publish_photos, null);
		}
		DarkImageView ivPic = (DarkImageView) convertView
				.findViewById(R.id.ivImg);
		final ImageView ivDel = (ImageView) convertView
				.findViewById(R.id.ivDel);

		// A position inside the list is a photo cell. The only other position is the add cell at 0
		// when the list is empty.
		if (position < datas.size()) {
			final String data = datas.get(position);
			if (!isLocalPhoto) {
				ImageLoader.getInstance().displayImage(data, ivPic,
						imageOptions);
			} else {
				ImageLoader.getInstance().displayImage("file://" + data, ivPic,
						imageOptions);
			}
			ivPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only remote strings open the viewer, which gets a one-item list starting at
					// position 0. In local mode a tap does nothing.
					if (!isLocalPhoto) {
						ArrayList<String> list = new ArrayList<String>();
						list.add(data);
						Intent intent = new Intent(context,
								ShowImageViewActivity.class);
						intent.putExtra("image", list);
						intent.putExtra("position", 0);
						context.startActivity(intent);
					}
				}
			});
			ivDel.setVisibility(View.VISIBLE);
			ivDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// List.remove removes only the first equal string, so duplicates need one
					// delete each. The same path is also removed from PhotoSelector's selection
					// before the grid refreshes.
					isLocalPhoto = true;
					datas.remove(data);
					PhotoSelector.getInstance().delPhotoSelected(data);
					notifyDataSetChanged();
				}
			});
		} else {
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.publish_add_photo_1, ivPic,
					imageOptions);
			ivDel.setVisibility(View.GONE);
			ivPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isLocalPhoto = true;
					Intent intent = new Intent(context,
							PhotoList2Activity.class);
					intent.putExtra("isClip", true);
					intent.putExtra("type", 12);
					intent.putExtra("publishType", "modify_thumb");
					// Request code 11101 is how the hosting Activity's onActivityResult recognises
					// the picker result.
					context.startActivityForResult(intent, 11101);
				}
			});
		}

		return convertView;
	}

}
