package cc.xwg.space.ui.cloudResources;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.BitmapUtil;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishResources3Activity extends PBaseActivity implements View.OnClickListener, PublishDataObserver,
		MediaDataObserver, DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener, IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener, ResourcesObserver {

	private ArrayList<MediaData> datas;
	private int work_type ;
	private ImageView ivImg, ivDel;

	private String from = "";
	private int uploadStatus = 0;

	interface DragListener {
		void dragState(boolean isDrag);

		void deleteState(boolean isDelete);
	}

	private ResourcesParagraphBean nextParagraphBean;

	private int isKPlan = 0;// 是否是K-plan用户(1:是；2:不是)
	private int isTPlan = 0;// 是否是T-plan用户(1:是；2:不是)

	@Override
	public void clickInsert2(ResourcesParagraphBean bean) {
		// Clicks on a paragraph with no id are ignored. Otherwise the paragraph is remembered as
		// the insert target and the resource type popup is shown.
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		this.nextParagraphBean = bean;
		PopupWindowUtil.getInstance().showResourceTypePop(PublishResources3Activity.this, tvTitleCenter,
				"", this);
	}

	@Override
	public void modifySuccess(ResourcesParagraphBean paragraphBean) {
		// After a paragraph is modified, the resource info is fetched again.
		getResourceInfo2(true);
	}

	/**
	 * isKPlan is reset to 0, meaning unknown, until the reply arrives. A failed status sets both
	 * flags to 2. Network failure and timeout leave isKPlan at 0 and isTPlan unchanged.
	 */
	private void getMyRights2() {
		isKPlan = 0;
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String accessToken = SpaceApplication.getInstance().getLoginInfo().getSuid();
		SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, accessToken, new SpaceHttpHandler<MyRightsResultBean>(getContext(),
				false) {
			@Override
			public void onGetDataSuccess(MyRightsResultBean resultMyRights) {
				if (null != resultMyRights && resultMyRights.getStatus() == 0) {
					if (null != resultMyRights.data && resultMyRights.data.isIs_k_plan_user()) {
						isKPlan = 1;
					} else {
						isKPlan = 2;
					}
					if (null != resultMyRights.data && resultMyRights.data.isIs_t_plan_user()) {
						isTPlan = 1;
					} else {
						isTPlan = 2;
					}
				} else {
					isKPlan = 2;
					isTPlan = 2;
				}
			}

			@Override
			public void onNetWorkFailure() {

			}

			@Override
			public void onNetWorkTimeOut() {

			}
		});
	}

	private void getTagList() {

	}

	private void initTagViewData() {

	}

	private void initWorkClassicView2(final int workClassicType) {

	}

	private void initWorkImageData() {

	}

	private void resetState() {

	}

	protected void setWorkClassic(KeyEntry entry) {

	}


	@Override
	public void createFolderSuccess() {

	}

	@Override
	public void clikRename(ResourcesFolderBean bean) {

	}

	@Override
	public void deleteFolderSuccess(ResourcesFolderBean bean) {

	}

	@Override
	public void modifyFolderSuccess(ResourcesFolderBean bean) {

	}

	@Override
	public void clickModify(ResourcesFolderBean bean) {

	}

	@Override
	public void clickDelete(ResourcesFolderBean bean) {

	}

	@Override
	public void clickMove(ResourcesFolderBean bean) {

	}

	@Override
	public void createResourceSuccess() {

	}

	@Override
	public void modifyResourceSuccess(ResourcesBean resourcesBean) {

	}

	@Override
	public void deleteResourceSuccess(ResourcesBean resourcesBean) {

	}

	@Override
	public void clickModify(ResourcesBean bean) {
	}

	@Override
	public void clickModifyContent(ResourcesBean bean) {
	}

	@Override
	public void clickDelete(ResourcesBean bean) {
	}

	@Override
	public void clickSetSuspended(ResourcesBean bean) {

	}

	@Override
	public void clickCancelSuspended(ResourcesBean bean) {

	}

	@Override
	public void clickMove(ResourcesBean bean) {

	}

	@Override
	public void clickCopy(ResourcesBean bean) {

	}

	@Override
	public void clickDownload(ResourcesFolderBean bean) {

	}

	@Override
	public void clickMode(ResourcesBean bean) {

	}

	@Override
	public void clickRecallSquare(ResourcesBean bean) {

	}

	@Override
	public void clickRecall(ResourcesBean bean) {

	}

	@Override
	public void clickCCFlash(ResourcesBean bean) {

	}

	@Override
	public void clickShare(ResourcesBean bean) {

	}

	@Override
	public void clickShareWebchat(ResourcesBean bean) {

	}

	@Override
	public void clickResend(ResourcesBean bean) {

	}

	@Override
	public void clickReadOnlyMessage(ResourcesBean bean) {

	}

	@Override
	public void clickShow(ResourcesFolderBean bean) {

	}

	@Override
	public void clickView(ResourcesFolderBean bean) {

	}

	@Override
	public void clickLocalDelete(MediaData mediaData) {

	}

	class DataAdapter extends BaseAdapter implements GridViewDragObser {

		ArrayList<MediaData> datas;
		public DisplayImageOptions imageOptions = null;

		public DataAdapter(ArrayList<MediaData> medias) {
			imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

			// This assigns the activity's list, not this adapter's own field, so the adapter's
			// list stays unset until setDatas is called.
			PublishResources3Activity.this.datas = medias;
			// The activity is registered with the drag subject; clearData reverses this.
			GridViewDragUserSubject.getInstance().registerDataSubject(PublishResources3Activity.this);
		}

		public void setDatas(ArrayList<MediaData> medias) {
			this.datas = medias;
		}

		@Override
		public int getCount() {
			// When the list is already full at the selection cap, no trailing "add" cell is shown;
			// otherwise one extra cell is appended. For example, with MAX_SELECTED 9: 9 items give
			// 9 cells, 4 items give 5 cells, 0 items give 1 cell.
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
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishResources3Activity.this).inflate(R.layout.item_publish_photos, null);
			}
			DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
			ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			// Positions past the end of the list are the trailing "add" cell, which is why
			// getCount can exceed the list size by one.
			if (position < datas.size()) {
				final MediaData data = datas.get(position);
				if (data.dataType.equals("2")) {// 视频
					ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
				} else if (data.dataType.equals("3")) {// 文件
					if (!StringUtil.isEmpty(data.getExt())) {
						SpaceUtils.showFileImageView(PublishResources3Activity.this, data.getExt(), ivImg);
					} else if (!StringUtil.isEmpty(data.getOriginalDataPath())
							&& data.getOriginalDataPath().contains(".")) {
						// The extension is taken after the last dot of the path. For example,
						// "a/b.doc.pdf" gives "pdf".
						String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
						SpaceUtils.showFileImageView(PublishResources3Activity.this, ext, ivImg);
					}
				} else {
					if (!StringUtil.isEmpty(data.getPublishShowPath())) {
						ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), ivImg, imageOptions);
					}
					if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
						if (data.getOriginalDataPath().startsWith("http")) {
							ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), ivImg, imageOptions);
						}
					}
				}
				ivImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (data.dataType.equals("2")) {
							Intent intent = new Intent(PublishResources3Activity.this, PlayVideoActivity.class);
							intent.putExtra("videoFilePath", data.getOriginalDataPath());
							intent.putExtra("islocalvideo", true);
							startActivity(intent);
						} else if (data.dataType.equals("1")) {// 图片

						} else if (data.dataType.equals("3")) {// 文件
							// This reads the item by position from the activity's list rather than
							// using the data captured for this cell.
							String url = datas.get(position).getOriginalDataPath();
							if (!StringUtil.isEmpty(url)) {
								if (url.startsWith("http")) {
									downloadOrOpenFile();
								} else {
									File file = new File(url);
									if (file.exists()) {
										OpenFiles.openFile(PublishResources3Activity.this, file.getPath(), file.getPath());
									}
								}
							}
						}
					}
				});

				ivDel.setVisibility(View.VISIBLE);
				ivDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Removing an item also clears its selection in PhotoSelector by its
						// original path, so the picker state stays in step with the list.
						datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
						notifyDataSetChanged();
					}
				});
			} else {// 最后一个
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
				ivDel.setVisibility(View.GONE);
				ivImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// While uploadStatus is 1, adding more media is refused.
						if (uploadStatus == 1) {
							SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
						} else {
							Intent intents = null;
							// Each work type sets the shared selection cap before opening its
							// picker. Type 1 opens images with a cap of 30, type 2 opens video
							// with a cap of 9, and type 3 opens local files with a cap of 9. Any
							// other type asks the user to pick a presentation type first.
							switch (work_type) {
								case 1:
									PhotoSelector.MAX_SELECTED = 30;
									intents = new Intent(PublishResources3Activity.this, PhotoList2Activity.class)
											.putExtra("publishType", "resources");
									startActivityForResult(intents, 10001);
									break;
								case 2:
									PhotoSelector.MAX_SELECTED = 9;
									intents = new Intent(PublishResources3Activity.this, PhotoList2Activity.class)
											.putExtra("publishType", "video2");
									startActivityForResult(intents, 10001);
									break;
								case 3:
									PhotoSelector.MAX_SELECTED = 9;
									gotoLocalFile();
									break;
								default:
									DialogNewActivity.actionStart(
											PublishResources3Activity.this.getApplicationContext(),
											"请选择资源呈现类型");
									break;
							}
						}
					}
				});
			}
			return convertView;
		}

		@Override
		public void hideView(int pos) {
			hidePosition = pos;
			notifyDataSetChanged();
		}

		@Override
		public void showHideView() {
			hidePosition = -1;
			notifyDataSetChanged();
		}

		@Override
		public void removeView(int pos) {
			// An out-of-range position is swallowed, and the list is left unchanged.
			try {
				datas.remove(pos);
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void swapView(int DragPostion, int DropPostion) {
			// Negative positions are clamped to the first slot before swapping.
			if (DropPostion < 0) {
				DropPostion = 0;
			}
			if (DragPostion < 0) {
				DragPostion = 0;
			}
			try {
				MediaData dragItem = getItem(DragPostion);
				// 目标位置越界时抛出异常，不做交换
				getItem(DropPostion);
				// When moving forward, the item is inserted after the drop slot before the
				// original is removed, so the indexes below the drop slot stay valid. For example,
				// dragging 1 to 3 in [a,b,c,d] gives [a,b,c,d,b] and then [a,c,d,b].
				if (DragPostion < DropPostion) {
					datas.add(DropPostion + 1, dragItem);
					datas.remove(DragPostion);
				} else if (DragPostion > DropPostion) {
					datas.add(DropPostion, dragItem);
					datas.remove(DragPostion + 1);
				}
				// The hidden cell follows the dragged item to its new slot.
				hidePosition = DropPostion;
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		public void clearData() {
			GridViewDragUserSubject.getInstance().unregisterDataSubject(PublishResources3Activity.this);

		}

		private int hidePosition = -1;
	}

	class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
		private List<MediaData> medias = new ArrayList<MediaData>();
		public DisplayImageOptions imageOptions = null;

		public DataAdapter2() {
			imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
		}

		public void setDatas(List<MediaData> medias) {
			this.medias = medias;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ViewHolder holder = new ViewHolder(View.inflate(PublishResources3Activity.this, R.layout.item_publish_photos, null));
			return holder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final MediaData data = medias.get(position);

			if (data.dataType.equals("2")) {// 视频
				if (!StringUtil.isEmpty(data.getPublishShowPath())) {
					holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
				}
				if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
					if (data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
					} else {
						holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getOriginalDataPath()));
					}
				}
			} else if (data.dataType.equals("3")) {// 文件
				if (!StringUtil.isEmpty(data.getExt())) {
					SpaceUtils.showFileImageView(PublishResources3Activity.this, data.getExt(), holder.ivImg);
				} else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
					String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
					SpaceUtils.showFileImageView(PublishResources3Activity.this, ext, holder.ivImg);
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
				public void onClick(View arg0) {
					if (data.dataType.equals("2")) {
						Intent intent = new Intent(PublishResources3Activity.this, PlayVideoActivity.class);
						intent.putExtra("videoFilePath", data.getOriginalDataPath());
						intent.putExtra("islocalvideo", true);
						startActivity(intent);
					} else if (data.dataType.equals("1")) {// 图片

					} else if (data.dataType.equals("3")) {// 文件
						// This indexes the activity's list by position, not this adapter's list.
						String url = datas.get(position).getOriginalDataPath();
						if (!StringUtil.isEmpty(url)) {
							if (url.startsWith("http")) {
								downloadOrOpenFile();
							} else {
								File file = new File(url);
								if (file.exists()) {
									OpenFiles.openFile(PublishResources3Activity.this, file.getPath(), file.getPath());
								}
							}
						}
					}
				}
			});

			// In this adapter the delete button is always hidden, so its click handler is not
			// reachable through the shown code.
			holder.ivDel.setVisibility(View.GONE);
			holder.ivDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					datas.remove(data);
					PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null or empty list gives zero rows; this adapter never adds an "add" cell.
			if (medias != null && medias.size() > 0) {
				return medias.size();
			}
			return 0;
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivDel;
		DarkImageView ivImg;

		public ViewHolder(View view) {
			super(view);
			ivDel = (ImageView) view.findViewById(R.id.ivDel);
			ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

	}

	@Override
	public void longClick(String path) {

	}

	@Override
	public void startPublishData(Object o) {

	}

	@Override
	public void mediaSelect(String itemId) {

	}

	@Override
	public void mediaSelect(ArrayList<MediaData> arg0, int arg1) {

	}

}
