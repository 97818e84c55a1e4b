/*
 * Lets the user browse local photos or videos as sectioned lists, switch folders from a drop-down
 * list, and pick items into the PhotoSelector obtained through getInstance(). initData reads the
 * launch extras and checks storage permission, then initLoadData starts a PhotoSearcher query.
 * Each successful query fills listData and the adapter, then posts a message to handler, which
 * loads the folder list with an "all" entry put first. Taps on the title toggle the folder list.
 * The right title button confirms the selection, and single-choice taps route to crop screens or
 * return a path at once.
 */
package cc.xwg.space.ui.publish.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.MediaDataTitle;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.ui.cloudResources.PublishResourcesPhotoActivity;
import cc.xwg.space.ui.cloudResources.PublishResourcesVideoActivity;
import cc.xwg.space.ui.communicate.ImageCutOutCommunicateActivity;
import cc.xwg.space.ui.compaign.CompaignCutOutNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.camera.CameraActivity;
import cc.xwg.space.ui.square.SquareCutOutNew2Activity;
import cc.xwg.space.ui.square.SquareCutOutNew3Activity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workfolder.PublishWorkPhotoActivity;
import cc.xwg.space.ui.workfolder.PublishWorkVideoActivity;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoList2Activity extends PBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PhotoList2Adapter.OnPhotoItemSelectListener {
	/**
	 * Message codes the search callbacks post to handler once a non-empty result arrives; they
	 * choose between the photo folder query and the video folder query.
	 */
	protected static final int SEARCH_ALLPHOTOS_SUCCESS = 0x0001;
	protected static final int SEARCH_ALLVIDEO_SUCCESS = 0x0002;

	protected ListView sgvPhotoList;
	protected ListView lvFolderListView;

	/**
	 * Built only once, from the first non-empty search result, with id -1 and the first entry's
	 * path as cover; its image count is that result list's size. It is prepended to every folder
	 * list, so choosing it reloads with id -1.
	 */
	protected FolderItem allPhotoFolder;

	protected PhotoSelector photoSelector;
	protected PhotoSearcher photoSearcher;

	protected boolean isFolderListShow = false;
	/**
	 * Read from the "isClip" extra; when true, a tap on an item goes to a crop screen or returns
	 * its path instead of joining the multi-selection.
	 */
	protected boolean isSinleChoise = false;

	/**
	 * Items handed in through the "medias" extra; rightMarkClick merges the new selection into
	 * them before opening a publish screen.
	 */
	private ArrayList<MediaData> medias;
	private WorkInfoNew workInfo;
	/**
	 * "video" or "video2" switches the screen to video mode; any other value, including null,
	 * means photo mode.
	 */
	String publishType;
	/**
	 * In single-choice mode 11 to 14 pick a crop screen; it is also passed back in the result
	 * extras.
	 */
	private int type;
	/**
	 * The "from" extra; when not empty, rightMarkClick uses it to pick which publish screen to
	 * open.
	 */
	private String tag;
	public final static String NAME = "PhotoList2Activity";

	PhotoListTitleAdapter adapter;
	// 图片数据集合
	List<MediaDataTitle> listData;
	int media_type = 1;// 1:照片，2视频
	/**
	 * A value of 1 limits the search to jpg/jpeg and turns on saving and restoring the last chosen
	 * folder.
	 */
	private int image_type = 0;// 图片类型（jpg，jpeg);

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_photo_list_4;
	}

	@Override
	protected void findViews() {

		sgvPhotoList = (ListView) findViewById(R.id.sgvPhotoList);
		lvFolderListView = (ListView) findViewById(R.id.lvFolderList);
		lvFolderListView.setOnItemClickListener(this);
		// The adapter may start with a null listData; real data arrives later through setDataLists
		// in a search callback.
		if (adapter == null) {
			adapter = new PhotoListTitleAdapter(listData, this, this, 0);
		}
		sgvPhotoList.setAdapter(adapter);
		setTitle();
	}

	private void setTitle() {
		findTitleView();
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setTextColor(Color.WHITE);
		tvTitleCenter.setCompoundDrawables(null, null,
				DrawableUtil.getCompoundDrawable(this, R.drawable.arrow_down),
				null);
		tvTitleCenter.setCompoundDrawablePadding(DrawableUtil.dip2px(this, 10));
		setTitleRightClickListener(this);
	}

	/**
	 * With 3 items selected the right title reads 确定(3/MAX_SELECTED), with the limit's value in
	 * place of the name.
	 */
	private void setTitlePhotoSelectedNum(int number) {
		setTitleRightText("确定" + "(" + number + "/"
				+ PhotoSelector.MAX_SELECTED + ")");
	}

	@Override
	protected void setListener() {
		tvTitleCenter.setOnClickListener(this);
		findViewById(R.id.ivCamera).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Any exception while reading extras or starting the load is only printed, leaving the
		// screen with an empty list.
		try {
			image_type = getIntent().getIntExtra("image_type", 0);
			publishType = getIntent().getStringExtra("publishType");
			type = getIntent().getIntExtra("type", 0);
			tag = getIntent().getStringExtra("from");
			photoSelector = PhotoSelector.getInstance();
			isSinleChoise = getIntent().getBooleanExtra("isClip", false);
			workInfo = (WorkInfoNew) getIntent().getSerializableExtra(
					"work_info");// 从由作品文件夹发送启动
			medias = (ArrayList<MediaData>) getIntent().getSerializableExtra(
					"medias");
			// initData only passes the single-choice mode on if findViews has already created the
			// adapter.
			if (adapter != null) {
				adapter.setIsSinleChoise(isSinleChoise);
			}
			// Without storage permission nothing is loaded here; the code 6 matches the case in
			// onRequestPermissionsResult that calls initLoadData once permission is granted.
			if (!PermissionUtils.isGranted(PhotoList2Activity.this,
					android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
				// 跳入权限设置页
				PermissionTipsActivity.actionStart(PhotoList2Activity.this, 6,
						"");
				return;
			}
			initLoadData();
			// The counter is only written when the selector already holds items from earlier;
			// otherwise the right title keeps its default text.
			if (PhotoSelector.getInstance().getPhotos() != null
					&& PhotoSelector.getInstance().getPhotos().size() > 0) {
				setTitlePhotoSelectedNum(PhotoSelector.getInstance().getPhotos()
						.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates a fresh searcher on each call, so the permission callback and onActivityResult can
	 * restart loading. The loading dialog is shown only for photos, but every callback dismisses
	 * it.
	 */
	private void initLoadData() {
		photoSearcher = new PhotoSearcher(this);
		if (StringUtil.isEmpty(publishType)
				|| (!publishType.equals("video") && !publishType
						.equals("video2"))) {
			tvTitleCenter.setText("全部图片");
			showLoadingDialog();
			if (image_type != 1) {// 默认
				loadPhotoListData(-1);
			} else {

				loadPhotoListDataJpgJpegDefault(-1);
			}
		} else {
			media_type = 2;
			tvTitleCenter.setText("全部视频");
			loadVideoListData(-1);
		}
	}

	// 加载全部图片，分好了时间的集合
	private void loadPhotoListData(int folderId) {
		// Only resultTitle is used here. An empty or null result dismisses the dialog but leaves
		// the list and folder list untouched.
		photoSearcher.searchPhotosByFoldoerIdTitle(folderId,
				new PhotoSearcher.SearchPhotoCallBack() {

					@Override
					public void result(List<MediaData> result) {

					}

					@Override
					public void resultTitle(List<MediaDataTitle> result) {
						dimissLoadingDialog();
						if (result != null && result.size() > 0) {
							if (allPhotoFolder == null) {
								allPhotoFolder = new FolderItem();
								allPhotoFolder.setId(-1);
								allPhotoFolder.setName("全部图片");
								allPhotoFolder.setImages(result.size());
								allPhotoFolder.setPath("file://"
										+ result.get(0).getOriginalDataPath());
							}
							// The first result becomes listData itself; later results are copied
							// into that same list, so the adapter keeps one list object.
							if (listData == null) {
								listData = result;
							} else {
								listData.clear();
								listData.addAll(result);
							}
							adapter.setDataLists(listData);
							adapter.setMedaiType(media_type);
							adapter.notifyDataSetChanged();
							// Sent after each successful load, including folder changes, so the
							// folder list adapter is rebuilt each time.
							handler.sendEmptyMessage(SEARCH_ALLPHOTOS_SUCCESS);

						}
					}
				});
	}

	// 图片类型（jpg，jpeg);
	private void loadPhotoListDataJpgJpeg(int folderId) {
		photoSearcher.searchPhotosByFoldoerIdTitleJpgJpeg(folderId,
				new PhotoSearcher.SearchPhotoCallBack() {

					@Override
					public void result(List<MediaData> result) {

					}

					@Override
					public void resultTitle(List<MediaDataTitle> result) {
						dimissLoadingDialog();
						if (result != null && result.size() > 0) {
							if (allPhotoFolder == null) {
								allPhotoFolder = new FolderItem();
								allPhotoFolder.setId(-1);
								allPhotoFolder.setName("全部图片");
								allPhotoFolder.setImages(result.size());
								allPhotoFolder.setPath("file://"
										+ result.get(0).getOriginalDataPath());
							}
							if (listData == null) {
								listData = result;
							} else {
								listData.clear();
								listData.addAll(result);
							}
							adapter.setDataLists(listData);
							adapter.setMedaiType(media_type);
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(SEARCH_ALLPHOTOS_SUCCESS);
						}
					}
				});
	}

	// 图片类型（jpg，jpeg和读上次加载后保持的进去文件）;
	private void loadPhotoListDataJpgJpegDefault(int folderId) {
		// Loads all jpg/jpeg images first, then restores the folder saved by onItemClick in an
		// earlier session with a second search.
		photoSearcher.searchPhotosByFoldoerIdTitleJpgJpeg(folderId,
				new PhotoSearcher.SearchPhotoCallBack() {

					@Override
					public void result(List<MediaData> result) {

					}

					@Override
					public void resultTitle(List<MediaDataTitle> result) {
						dimissLoadingDialog();
						if (result != null && result.size() > 0) {
							if (allPhotoFolder == null) {
								allPhotoFolder = new FolderItem();
								allPhotoFolder.setId(-1);
								allPhotoFolder.setName("全部图片");
								allPhotoFolder.setImages(result.size());
								allPhotoFolder.setPath("file://"
										+ result.get(0).getOriginalDataPath());
							}
							if (listData == null) {
								listData = result;
							} else {
								listData.clear();
								listData.addAll(result);
							}
							adapter.setDataLists(listData);
							adapter.setMedaiType(media_type);
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(SEARCH_ALLPHOTOS_SUCCESS);
							// 读缓存：上次加载的文件夹
							int folderId = SharedPrefrenceUtil.getInstance(
									PhotoList2Activity.this).getInt("folderId");
							String folderIdName = SharedPrefrenceUtil
									.getInstance(PhotoList2Activity.this)
									.getString("folderId_name");
							if (!StringUtil.isEmpty(folderIdName)) {
								tvTitleCenter.setText(folderIdName);
							}
							if (folderId != 0) {
								loadPhotoListDataJpgJpeg(folderId);
							}
						}
					}
				});

	}

	/**
	 * Same flow as the photo loaders, but it names the "all" entry for videos and posts the video
	 * message, so the video folder query runs.
	 */
	private void loadVideoListData(int folderId) {
		photoSearcher.searchVideosByFoldoerIdTitle(folderId,
				new PhotoSearcher.SearchPhotoCallBack() {

					@Override
					public void result(List<MediaData> result) {

					}

					@Override
					public void resultTitle(List<MediaDataTitle> result) {
						dimissLoadingDialog();
						if (result != null && result.size() > 0) {
							if (allPhotoFolder == null) {
								allPhotoFolder = new FolderItem();
								allPhotoFolder.setId(-1);
								allPhotoFolder.setName("全部视频");
								allPhotoFolder.setImages(result.size());
								allPhotoFolder.setPath("file://"
										+ result.get(0).getOriginalDataPath());
							}
							if (listData == null) {
								listData = result;
							} else {
								listData.clear();
								listData.addAll(result);
							}
							adapter.setDataLists(listData);
							adapter.setMedaiType(media_type);
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(SEARCH_ALLVIDEO_SUCCESS);

						}

					}
				});
	}

	/**
	 * Skipped when no search has succeeded yet (allPhotoFolder null); otherwise the "all" entry
	 * goes to index 0 so it is listed first.
	 */
	private void loadFolderListData() {
		photoSearcher.searchFolders(new PhotoSearcher.SearchFolderCallBack() {

			@Override
			public void result(List<FolderItem> folderList) {
				if (allPhotoFolder != null && folderList != null) {
					folderList.add(0, allPhotoFolder);
					lvFolderListView.setAdapter(new FolderListAdapter(
							folderList, PhotoList2Activity.this));
				}
			}
		});
	}

	private void loadFolderListDataVideo() {
		photoSearcher.searchFoldersVideo(new PhotoSearcher.SearchFolderCallBack() {

			@Override
			public void result(List<FolderItem> folderList) {
				if (allPhotoFolder != null && folderList != null) {
					folderList.add(0, allPhotoFolder);
					lvFolderListView.setAdapter(new FolderListAdapter(
							folderList, PhotoList2Activity.this));
				}
			}
		});
	}

	private void showFolderList() {
		// Slides the folder list down from one of its own heights above its place (-1 to 0) over
		// 500 ms.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);

		ta.setDuration(500);
		lvFolderListView.startAnimation(ta);
		lvFolderListView.setVisibility(View.VISIBLE);

		isFolderListShow = true;
	}

	/**
	 * Reverse slide, 0 to -1. The view is set GONE right after the animation starts.
	 */
	private void hideFolderList() {
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);

		ta.setDuration(500);
		lvFolderListView.startAnimation(ta);
		lvFolderListView.setVisibility(View.GONE);

		isFolderListShow = false;
	}

	/**
	 * An empty selection only shows a toast and stays on screen. Otherwise a RESULT_OK result is
	 * set, with mediaType always 1 even in video mode, and the activity finishes whether or not a
	 * publish screen opens.
	 */
	protected void rightMarkClick() {
		if (photoSelector.getPhotos().size() == 0) {
			if (media_type == 2) {
				SpaceUtils.showToast(PhotoList2Activity.this, "至少选择一个视频");
			} else {
				SpaceUtils.showToast(PhotoList2Activity.this, "至少选择一张图片");
			}
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("from", PhotoList2Activity.NAME);
		intent.putExtra("publishType", publishType);
		intent.putExtra("mediaType", 1);
		intent.putExtra("type", type);
		setResult(Activity.RESULT_OK, intent);
		if (!StringUtil.isEmpty(tag)) {
			// Merging relies on MediaData equality, so items already among the passed-in medias
			// are not added twice. Without passed-in items, medias becomes the selector's own
			// list.
			if (medias != null && medias.size() > 0) {
				for (MediaData data : photoSelector.getPhotos()) {
					if (!medias.contains(data)) {
						medias.add(data);
					}
				}
			} else {
				medias = photoSelector.getPhotos();
			}
			switch (tag) {
			case "work_photo_add":

				PublishWorkPhotoActivity.actionStart(PhotoList2Activity.this,
						medias, 1);

				break;
			case "work_video_add":

				PublishWorkVideoActivity.actionStart(PhotoList2Activity.this,
						medias, 1);

				break;
			// 云资源设置
			case "resource_photo_add":
				PublishResourcesPhotoActivity.actionStart(
						PhotoList2Activity.this, medias, 1);

				break;
			case "resource_video_add":

				PublishResourcesVideoActivity.actionStart(
						PhotoList2Activity.this, medias, 1);

				break;
			// An unknown tag opens no screen; only the result set above is delivered.
			default:
				break;
			}
		}
		finish();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvCenter:
			if (isFolderListShow) {
				hideFolderList();
			} else {
				showFolderList();
			}
			break;

		// 最后的右上点击事件
		case R.id.tvRight:
			rightMarkClick();
			break;

		// open Camera
		case R.id.ivCamera:
			// The code 2 matches the camera case in onRequestPermissionsResult, which repeats this
			// launch once permission is granted.
			if (!PermissionUtils.isGranted(this,
					android.Manifest.permission.CAMERA)) {
				// 跳入权限设置页
				PermissionTipsActivity
						.actionStart(this,
								2,
								"");
				return;
			}
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra("publishType",
					getIntent().getStringExtra("publishType"));
			startActivity(intent);
			// The camera screen replaces this one, so nothing comes back to this activity from it.
			finish();
			break;
		}
	}

	/**
	 * Reloads the list for the tapped folder in the mode chosen by publishType and image_type. In
	 * jpg/jpeg mode it also saves the id and name; choosing the "all" entry saves -1, which is not
	 * 0, so the next launch runs a second load with -1.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FolderItem item = (FolderItem) parent.getItemAtPosition(position);

		int folderId = item.getId();

		tvTitleCenter.setText(item.getName());

		if (StringUtil.isEmpty(publishType)
				|| (!publishType.equals("video") && !publishType
						.equals("video2"))) {

			if (image_type != 1) {
				loadPhotoListData(folderId);
			} else {

				loadPhotoListDataJpgJpeg(folderId);
				SharedPrefrenceUtil.getInstance(PhotoList2Activity.this)
						.saveInt("folderId", folderId);
				SharedPrefrenceUtil.getInstance(PhotoList2Activity.this)
						.saveString("folderId_name", item.getName());
				LogUtils.error("foloderId:" + folderId);
			}

		} else {
			loadVideoListData(folderId);
		}

		hideFolderList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open folder list and returns false, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFolderListShow) {
			hideFolderList();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 选中一个
	@Override
	public void selected(boolean isMark, MediaData data) {
		if (isSinleChoise) {

			// Crop screens are started without finishing; a path they send back under 10001 or
			// 11101 is passed on by onActivityResult.
			if (type == 12) {
				SquareCutOutNew3Activity.actionStart(PhotoList2Activity.this,
						data.getOriginalDataPath());
			} else if (type == 11) {
				SquareCutOutNew2Activity.actionStart2(PhotoList2Activity.this,
						data.getOriginalDataPath(), type);
			} else if (type == 13) {
				CompaignCutOutNewActivity.actionStart(PhotoList2Activity.this,
						data.getOriginalDataPath());
			}else if (type == 14){
				ImageCutOutCommunicateActivity.actionStart(PhotoList2Activity.this,
						data.getOriginalDataPath());

			}else {
				Intent intent = new Intent();
				intent.putExtra("path", data.getOriginalDataPath());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		} else {
			// Items are added first and removed again if that pushes the count past MAX_SELECTED.
			// For example, with the limit already reached, adding one more gives MAX_SELECTED+1,
			// which shows a toast and removes it.
			if (data != null && (data.dataType.equals("2") || "video2"
					.equals(this.publishType))) {
				photoSelector.addPhotoSelected(data);
				setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
				if (photoSelector.getPhotos().size() > photoSelector.MAX_SELECTED) {
					if (media_type == 2) {
						SpaceUtils.showToast(PhotoList2Activity.this,
								"最多只能选择" + PhotoSelector.MAX_SELECTED + "个视频");
					} else {
						SpaceUtils.showToast(PhotoList2Activity.this,
								"最多只能选择" + PhotoSelector.MAX_SELECTED + "张图片");
					}
					photoSelector.delPhotoSelected(data);
				}
			} else {
				photoSelector.addPhotoSelected(data);
				if (photoSelector.getPhotos().size() > photoSelector.MAX_SELECTED) {
					if (media_type == 2) {
						SpaceUtils.showToast(PhotoList2Activity.this,
								"最多只能选择" + PhotoSelector.MAX_SELECTED + "个视频");
					} else {
						SpaceUtils.showToast(PhotoList2Activity.this,
								"最多只能选择" + PhotoSelector.MAX_SELECTED + "张图片");
					}
					photoSelector.delPhotoSelected(data);
				}
				setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
			}
		}
	}

	/**
	 * Adds nothing itself; it reads the selector's current size, so the batch must already be in
	 * the selector. When over the limit it removes the whole batch, not just the overflow.
	 */
	@Override
	public void selected(boolean isMark, List<MediaData> selectedDatas) {
		if (photoSelector.getPhotos().size() > photoSelector.MAX_SELECTED) {
			if (media_type == 2) {
				SpaceUtils.showToast(PhotoList2Activity.this, "最多只能选择"
						+ PhotoSelector.MAX_SELECTED + "个视频");
			} else {
				SpaceUtils.showToast(PhotoList2Activity.this, "最多只能选择"
						+ PhotoSelector.MAX_SELECTED + "张图片");
			}
			photoSelector.delPhotoSelected(selectedDatas);
		}
		setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
	}

	@Override
	public void cancelSelected(boolean isMark, MediaData data) {
		photoSelector.delPhotoSelected(data);
		setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
	}

	/**
	 * Code 2 is the camera check from onClick. Codes 3 and 6 are storage checks that restart
	 * loading.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 2:
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)) {
					Intent intent = new Intent(this, CameraActivity.class);
					intent.putExtra("publishType", getIntent()
							.getStringExtra("publishType"));
					startActivity(intent);
					finish();
				} else {
					SpaceUtils.showToast(getApplicationContext(),
							getString(R.string.str_camera_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
		case 6:
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)) {
					initLoadData();
				} else {
					SpaceUtils
							.showToast(
									getApplicationContext(),
									getString(R.string.str_external_storage_set));
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Starts a photo load and, for "image", "video" or "video2", a video load as well. Both
	 * callbacks write the same listData and allPhotoFolder, so the one that finishes last decides
	 * the list.
	 */
	private void initPhotoData() {
		// 从本地获取图片
		loadPhotoListData(-1);
		if (!StringUtil.isEmpty(publishType)) {
			if (publishType.equals("image") || publishType.equals("video")
					|| publishType.equals("video2")) {
				loadVideoListData(-1);
			}
		}
		showLoadingDialog();
	}

	// 媒体查询完成后加载对应的文件夹列表
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEARCH_ALLPHOTOS_SUCCESS:
				loadFolderListData();
				break;
			case SEARCH_ALLVIDEO_SUCCESS:
				loadFolderListDataVideo();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. 10001 and 11101 carry a cropped path that is forwarded as
		// this activity's result, and 10011 restarts loading.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 返回数据
			case 10001:
			case 11101:
				String path = data.getStringExtra("path");
				LogUtils.error("path4:"+path);
				Intent returnIntent = new Intent();
				returnIntent.putExtra("path", path);
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
				break;
			case 10011:
				initLoadData();
				break;
			}
		}
	}
}
