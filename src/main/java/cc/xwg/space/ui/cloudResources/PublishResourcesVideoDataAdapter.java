/*
 * Shows a list of MediaData items as square thumbnails in a three-column grid, with the cell size
 * computed once from the display width when the adapter is built. Each bind picks a thumbnail
 * source from the item's dataType and whichever of its paths or qiniuHashToken are set, then wires
 * a tap that opens a video player or an image viewer. setDatas and setIs_sort only store values,
 * so the caller must call notifyDataSetChanged afterwards for the grid to change. The
 * constructor's context must be an Activity.
 */
package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.ui.publish.BitmapUtil;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PublishResourcesVideoDataAdapter extends RecyclerView.Adapter<PublishResourcesVideoDataAdapter.ViewHolder> {
	private Context context;
	int gv_width;
	/**
	 * Starts empty; setDatas swaps the reference in without copying it, and getItemCount treats a
	 * null list as zero items.
	 */
	private List<MediaData> medias = new ArrayList<MediaData>();
	/**
	 * Holds the side length in pixels of every thumbnail cell; imageSize overwrites the default of
	 * 200 in the constructor.
	 */
	int thumbSize = 200;
	int gv_maxWidth = 0;
	public DisplayImageOptions imageOptions = ImageUtils
			.getImageOptionRound(R.drawable.album_loading_2);
	private boolean is_sort;

	public PublishResourcesVideoDataAdapter(Context mcontext) {
		this.context = mcontext;
		imageSize(mcontext);
	}

	/**
	 * Casting the context to Activity throws ClassCastException for any other Context.
	 */
	private void imageSize(Context mcontext) {
		int displayWidth = ((Activity) mcontext).getWindowManager()
				.getDefaultDisplay().getWidth();
		int displayDpi = SpaceUtils.px2dip(context, displayWidth);
		// Converts the display width to dp, takes 20 off, and converts the result back to pixels
		// to get the usable grid width.
		gv_maxWidth = SpaceUtils.dip2px(context, (displayDpi - 20));

		// Takes 6 pixels off the grid width and splits the rest into three columns with integer
		// division, so a gv_maxWidth of 1020 gives (1020 - 6) / 3 = 338.
		thumbSize = (gv_maxWidth - 3 * 2) / 3;
	}

	public void setIs_sort(boolean is_sort) {
		this.is_sort = is_sort;
	}

	public void setDatas(List<MediaData> medias) {
		// Takes the list by reference without copying, so later changes to the caller's list show
		// up here.
		this.medias = medias;
	}

	@Override
	public PublishResourcesVideoDataAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View view = View.inflate(context,
				R.layout.item_publish_resources_video, null);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(
			final PublishResourcesVideoDataAdapter.ViewHolder holder, int position) {
		final MediaData data = medias.get(position);

		// Sets the size on every bind so a recycled holder always keeps the square cell size.
		ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
		layoutParams.width = thumbSize;
		layoutParams.height = thumbSize;
		holder.ivImg.setLayoutParams(layoutParams);
		if (data.dataType.equals("2")) {
			// 视频
			if (!StringUtil.isEmpty(data.getPublishShowPath())) {
				holder.ivImg.setImageBitmap(BitmapUtil
						.showVideoThumbnail(data.getPublishShowPath()));
			}
			if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
				// An http original is loaded asynchronously through ImageLoader. Any other
				// original path is passed straight to BitmapUtil.showVideoThumbnail on the bind
				// thread.
				if (data.getOriginalDataPath().startsWith("http")) {
					ImageLoader.getInstance().displayImage(
							data.getOriginalDataPath(), holder.ivImg,
							imageOptions, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// Applies thumbSize again once loading finishes, so the loaded
									// image keeps the square cell size.
									ViewGroup.LayoutParams layoutParams = view
											.getLayoutParams();
									layoutParams.width = thumbSize;
									layoutParams.height = thumbSize;
									holder.ivImg.setLayoutParams(layoutParams);

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				} else {
					holder.ivImg.setImageBitmap(BitmapUtil
							.showVideoThumbnail(data.getOriginalDataPath()));
				}
			}
		} else if (data.dataType.equals("3")) {
			// A stored extension takes priority. If it is empty, the extension comes from the text
			// after the last dot of the original path.
			if (!StringUtil.isEmpty(data.getExt())) {
				SpaceUtils.showFileImageView(context, data.getExt(),
						holder.ivImg);
			} else if (!StringUtil.isEmpty(data.getOriginalDataPath())
					&& data.getOriginalDataPath().contains(".")) {
				int index = data.getOriginalDataPath().lastIndexOf(".");
				// For "/files/report.pdf", lastIndexOf gives the index of the final dot and
				// substring returns "pdf". A path with no dot skips this branch and leaves the
				// view as it was.
				String ext = data.getOriginalDataPath().substring(index + 1);
				SpaceUtils.showFileImageView(context, ext, holder.ivImg);
			}
		} else {
			// 图片
			if (!StringUtil.isEmpty(data.getPublishShowPath())) {
				ImageLoader.getInstance().displayImage(
						"file://" + data.getPublishShowPath(), holder.ivImg,
						imageOptions);
			}
			if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
				if (data.getOriginalDataPath().startsWith("http")) {
					ImageLoader.getInstance().displayImage(
							data.getOriginalDataPath(), holder.ivImg,
							imageOptions, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									ViewGroup.LayoutParams layoutParams = view
											.getLayoutParams();
									layoutParams.width = thumbSize;
									layoutParams.height = thumbSize;
									holder.ivImg.setLayoutParams(layoutParams);

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				} else {
					ImageLoader.getInstance().displayImage(
							"file://" + data.getOriginalDataPath(),
							holder.ivImg, imageOptions);
				}
			} else {
				// qiniuHashToken is used as the image URI only when no original path is set.
				if (!StringUtil.isEmpty(data.qiniuHashToken)) {
					ImageLoader.getInstance().displayImage(
							data.qiniuHashToken, holder.ivImg, imageOptions,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
									layoutParams.width = thumbSize;
									layoutParams.height = thumbSize;
									holder.ivImg.setLayoutParams(layoutParams);

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				}
			}
		}
		// Both sort overlays are shown or hidden together for every item, following the flag last
		// passed to setIs_sort.
		if (is_sort) {
			holder.ivImageSort.setVisibility(View.VISIBLE);
			holder.ivSort.setVisibility(View.VISIBLE);
		} else {
			holder.ivImageSort.setVisibility(View.GONE);
			holder.ivSort.setVisibility(View.GONE);
		}
		holder.ivImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For videos, a remote one passes qiniuHashToken as the path; a local one passes
				// its original path when set. The islocalvideo flag depends on whether the
				// original path is an http URL.
				if (data.dataType.equals("2")) {
					if (StringUtil.isEmpty(data.getOriginalDataPath())
							|| !data.getOriginalDataPath().startsWith("http")) {
						Intent intent = new Intent(context,
								PlayVideoActivity.class);
						intent.putExtra("videoFilePath", StringUtil.isEmpty(data.getOriginalDataPath()) ? data.qiniuHashToken : data.getOriginalDataPath());
						intent.putExtra("islocalvideo", true);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								PlayVideoActivity.class);
						intent.putExtra("videoFilePath", data.qiniuHashToken);
						intent.putExtra("islocalvideo", false);
						context.startActivity(intent);
					}
				} else if (data.dataType.equals("1")) {
					ArrayList<Object> dataUrl = new ArrayList<>();
					// The image viewer gets the non-empty qiniuHashToken of every image item and
					// opens at the tapped item.
					int index = 0;
					// Items are checked by reference, so index points to the tapped object's slot
					// in the filtered list. If items 0, 1 and 2 are images and item 0 has no
					// token, tapping item 2 gives index 1. If the tapped item itself has no token,
					// index stays 0.
					for (MediaData mediaData : medias) {
						if (mediaData != null && "1".equals(mediaData.dataType)
								&& !StringUtil.isEmpty(mediaData.qiniuHashToken)) {
							if (mediaData == data) {
								index = dataUrl.size();
							}
							dataUrl.add(mediaData.qiniuHashToken);
						}
					}
					// No viewer opens when no image item has a token. Taps on items whose dataType
					// is neither "1" nor "2" do nothing.
					if (dataUrl.size() > 0) {
						Intent intent = new Intent(context,
								ShowImageViewActivity.class);
						intent.putExtra("image", dataUrl);
						intent.putExtra("position", index);
						context.startActivity(intent);
					}
				}
			}
		});
		// On every bind the delete icon is hidden and the play icon is shown, whatever the item's
		// type. The delete listener does nothing.
		holder.ivDel.setVisibility(View.GONE);
		holder.video_play.setVisibility(View.VISIBLE);
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public int getItemCount() {
		if (medias != null && medias.size() > 0) {
			return medias.size();
		}
		return 0;
	}

	/**
	 * Looks up the cell's views once per inflated layout, so binding does not repeat findViewById.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		DarkImageView ivImg, ivImageSort;
		ImageView ivDel, video_play, ivSort;

		public ViewHolder(View convertView) {
			super(convertView);
			ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
			video_play = (ImageView) convertView
					.findViewById(R.id.video_play);
			ivImageSort = (DarkImageView) convertView
					.findViewById(R.id.ivImageSort);
			ivSort = (ImageView) convertView.findViewById(R.id.ivSort);
		}
	}
}
