package cc.xwg.space.ui.cloudResources;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.BitmapUtil;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener,
		PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener,
		IResourcesView {

	private ArrayList<MediaData> datas;
	private ImageView ivDel;
	private ImageView ivImg;
	private int work_type;
	private String from = "";

	private int uploadStatus = 0;

	class DataAdapter extends BaseAdapter implements GridViewDragObser {
		ArrayList<MediaData> datas;
		public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
		// 隐藏的view位置，默认 -1
		private int hidePosition = -1;

		public DataAdapter(ArrayList<MediaData> datas) {
			PublishResourcesParagraphActivity.this.datas = datas;
			// 注册观察者
			GridViewDragUserSubject.getInstance().registerDataSubject(PublishResourcesParagraphActivity.this);
		}

		public void setDatas(ArrayList<MediaData> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// One extra cell is added for the "add" tile unless the list already holds
			// PhotoSelector.MAX_SELECTED items. With a limit of 9, five items give 6 cells and
			// nine give 9. The size check keeps the add tile when the limit is 0 and the list is
			// empty.
			if (datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) {
				return datas.size();
			}
			return datas.size() + 1;
		}

		@Override
		public MediaData getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				view = LayoutInflater.from(PublishResourcesParagraphActivity.this).inflate(R.layout.item_publish_photos, null);
			} else {
				view = convertView;
			}

			DarkImageView ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
			final ImageView ivDel = (ImageView) view.findViewById(R.id.ivDel);
			// Positions at or past datas.size() are the trailing "add" tile, not data.
			if (position < datas.size()) {
				final MediaData data = datas.get(position);
				if (data.dataType.equals("2")) {
					ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
				} else if (data.dataType.equals("3")) {
					if (!StringUtil.isEmpty(data.getExt())) {
						SpaceUtils.showFileImageView(PublishResourcesParagraphActivity.this, data.getExt(), ivImg);
					} else {
						// The extension is whatever follows the last dot, so "docs/plan.v2.pdf"
						// gives "pdf". Without a dot no icon is set.
						if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
							String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
							SpaceUtils.showFileImageView(PublishResourcesParagraphActivity.this, ext, ivImg);
						}
					}
				} else {
					if (!StringUtil.isEmpty(data.getPublishShowPath())) {
						ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), ivImg, imageOptions);
					}
					// When both paths are set, this remote load is the later request on the same
					// view, so it replaces the local preview.
					if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), ivImg, imageOptions);
					}
				}
				ivImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (data.dataType.equals("2")) {
							if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
								Intent intent = new Intent(PublishResourcesParagraphActivity.this, PlayVideoActivity.class);
								intent.putExtra("videoFilePath", data.qiniuHashToken);
								intent.putExtra("islocalvideo", false);
								PublishResourcesParagraphActivity.this.startActivity(intent);
							} else {
								Intent intent = new Intent(PublishResourcesParagraphActivity.this, PlayVideoActivity.class);
								intent.putExtra("videoFilePath", data.qiniuHashToken);
								intent.putExtra("islocalvideo", true);
								PublishResourcesParagraphActivity.this.startActivity(intent);
							}
						} else if (data.dataType.equals("1")) {
						} else if (data.dataType.equals("3")) {
							String path = datas.get(position).getOriginalDataPath();
							if (!StringUtil.isEmpty(path)) {
								if (path.startsWith("http")) {
									downloadOrOpenFile();
								} else {
									File file = new File(path);
									if (file.exists()) {
										OpenFiles.openFile(PublishResourcesParagraphActivity.this, file.getPath(), file.getPath());
									}
								}
							}
						}
					}
				});
				ivDel.setVisibility(View.VISIBLE);
				ivDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The item is also removed from PhotoSelector so the picker's selection
						// stays in step with this grid.
						datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath()); // 同步删除已选择的图片的数据源
						DataAdapter.this.notifyDataSetChanged();
					}
				});
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
				ivDel.setVisibility(View.GONE);
				ivImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = null;
						// While an upload is running (uploadStatus 1), adding is blocked so the
						// list cannot change mid-upload.
						if (uploadStatus == 1) {
							SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
							return;
						}
						// MAX_SELECTED is static and is set here before the picker opens. It also
						// changes getCount, so the add tile vanishes once the list reaches the
						// limit for this work_type: 30 for type 1, 9 for types 2 and 3.
						switch (work_type) {
						case 1:
							PhotoSelector.MAX_SELECTED = 30;
							in = new Intent(PublishResourcesParagraphActivity.this, PhotoList2Activity.class).putExtra("publishType", "resources");
							startActivityForResult(in, 10001);
							break;
						case 2:
							PhotoSelector.MAX_SELECTED = 9;
							in = new Intent(PublishResourcesParagraphActivity.this, PhotoList2Activity.class).putExtra("publishType", "video2");
							startActivityForResult(in, 10001);
							break;
						case 3:
							PhotoSelector.MAX_SELECTED = 9;
							gotoLocalFile();
							break;

						default:
							DialogNewActivity.actionStart(getApplicationContext(), "请选择资源呈现类型");
							break;
						}
					}
				});
			}
			return view;
		}

		/**
		 * Undoes the registration made in the constructor; call it when the adapter is discarded
		 * so the subject stops notifying this activity.
		 */
		public void clearData() {
			GridViewDragUserSubject.getInstance().unregisterDataSubject(PublishResourcesParagraphActivity.this);
		}

		// 观察者模式，当得到刷新状态改变的时候
		@Override
		public void hideView(int pos) {
			// Records which cell the drag is covering; getView callers can leave that cell blank
			// while it is being dragged.
			hidePosition = pos;
			notifyDataSetChanged();
		}

		@Override
		public void showHideView() {
			hidePosition = -1;
			notifyDataSetChanged();
		}

		@Override
		public void removeView(int position) {
			// An out-of-range position is logged and ignored; the list is left unchanged.
			try {
				datas.remove(position);
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void swapView(int draggedPos, int destPos) {
			// Negative positions from the drag source are clamped to the first cell.
			if (destPos < 0) {
				destPos = 0;
			}
			if (draggedPos < 0) {
				draggedPos = 0;
			}
			try {
				// If getItem throws here, the catch leaves the list untouched and hidePosition
				// unchanged.
				MediaData draggedData = getItem(draggedPos);
				// 目标位置越界时抛出异常，不做交换
				getItem(destPos);
				// 从前向后拖动，其他item依次前移
				if (draggedPos < destPos) {
					// Insert first, then remove, so the indices still line up. Dragging B from 1
					// to 3 in [A,B,C,D,E] gives [A,B,C,D,B,E] after the insert and [A,C,D,B,E]
					// after the remove, with B at 3.
					datas.add(destPos + 1, draggedData);
					datas.remove(draggedPos);
				}
				// 从后向前拖动，其他item依次后移
				else if (draggedPos > destPos) {
					// Here the insert shifts the original item right by one, hence draggedPos + 1.
					// Dragging D from 3 to 1 in [A,B,C,D,E] gives [A,D,B,C,D,E] and then
					// [A,D,B,C,E].
					datas.add(destPos, draggedData);
					datas.remove(draggedPos + 1);
				}
				// The dragged item now sits at destPos, so the hidden cell follows it while the
				// drag continues.
				hidePosition = destPos;
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike DataAdapter, this adapter has no "add" tile and no drag support, and it only shows
	 * medias.
	 */
	class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {

		private List<MediaData> medias = new ArrayList<>();
		public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

		public void setDatas(List<MediaData> datas) {
			this.medias = datas;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(View.inflate(PublishResourcesParagraphActivity.this, R.layout.item_publish_photos, null));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final MediaData data = medias.get(position);
			if (data.dataType.equals("2")) {
				if (!StringUtil.isEmpty(data.getPublishShowPath())) {
					holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
				}
				// For a remote video the thumbnail comes from the URL; otherwise a frame is taken
				// from the local file. Either one replaces the preview set just above.
				if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
					if (data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
					} else {
						holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getOriginalDataPath()));
					}
				}
			} else if (data.dataType.equals("3")) {
				if (!StringUtil.isEmpty(data.getExt())) {
					SpaceUtils.showFileImageView(PublishResourcesParagraphActivity.this, data.getExt(), holder.ivImg);
				} else {
					if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
						String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
						SpaceUtils.showFileImageView(PublishResourcesParagraphActivity.this, ext, holder.ivImg);
					}
				}
			} else {
				if (!StringUtil.isEmpty(data.getPublishShowPath())) {
					ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
				}
				if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
					if (data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
					} else {
						ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.ivImg, imageOptions);
					}
				}
			}
			holder.ivImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (data.dataType.equals("2")) {
						if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
							Intent intent = new Intent(PublishResourcesParagraphActivity.this, PlayVideoActivity.class);
							intent.putExtra("videoFilePath", data.qiniuHashToken);
							intent.putExtra("islocalvideo", false);
							PublishResourcesParagraphActivity.this.startActivity(intent);
						} else {
							Intent intent = new Intent(PublishResourcesParagraphActivity.this, PlayVideoActivity.class);
							intent.putExtra("videoFilePath", data.qiniuHashToken);
							intent.putExtra("islocalvideo", true);
							PublishResourcesParagraphActivity.this.startActivity(intent);
						}
					} else if (data.dataType.equals("1")) {
					} else if (data.dataType.equals("3")) {
						String path = datas.get(position).getOriginalDataPath();
						if (!StringUtil.isEmpty(path)) {
							if (path.startsWith("http")) {
								downloadOrOpenFile();
							} else {
								File file = new File(path);
								if (file.exists()) {
									OpenFiles.openFile(PublishResourcesParagraphActivity.this, file.getPath(), file.getPath());
								}
							}
						}
					}
				}
			});
			// The delete button is always hidden in this adapter, so the listener below is never
			// triggered from the UI.
			holder.ivDel.setVisibility(View.GONE);
			holder.ivDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					datas.remove(data);
					PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath()); // 同步删除已选择的图片的数据源
					DataAdapter2.this.notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null or empty list gives 0 rows.
			return (medias != null && medias.size() > 0) ? medias.size() : 0;
		}

	}
	
	/**
	 * Caches the two views from item_publish_photos so binding skips repeated findViewById
	 * lookups.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{
		DarkImageView ivImg;
		ImageView ivDel;

		public ViewHolder(View itemView) {
			super(itemView);
			ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
			ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
		}
	}
}
