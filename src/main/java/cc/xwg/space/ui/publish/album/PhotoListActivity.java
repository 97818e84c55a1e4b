/*
 * Shows the device's photos in a grid with sticky headers so the user can pick media to publish.
 * For image or video publishing it also shows videos. A folder list slides down from the title to
 * filter the grid by folder. initData starts an asynchronous photo search over all folders (id -1)
 * and, when needed, a video search. Each callback merges its results into listData and pushes the
 * list to the adapter. The photo callback also builds the "all photos" folder entry and posts
 * SEARCH_ALLPHOTOS_SUCCESS, whose handler loads the folder list with that entry at the top. Picks
 * go into the shared PhotoSelector instance, which the confirm button checks before opening
 * PublishActivity. In single-choice mode ("isClip"), tapping a photo returns its path as the
 * result instead.
 */
package cc.xwg.space.ui.publish.album;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.MediaDataTitle;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishActivity;
import cc.xwg.space.ui.publish.camera.CameraActivity;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersGridView;

import java.util.List;

/**
 * 发布图片列表界面
 * 
 */
public class PhotoListActivity extends PBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoListAdapter.OnPhotoItemSelectListener{
	public static final String NAME = "PhotoListActivity";
	protected StickyGridHeadersGridView sgvPhotoList;
	protected ListView lvFolderListView;
	PhotoListAdapter adapter;
	protected FolderItem allPhotoFolder;
	protected PhotoSelector photoSelector;
	protected PhotoSearcher photoSearcher;
	/**
	 * True while the folder panel is shown; only showFolderList and hideFolderList change it, and
	 * the title click and the back key read it.
	 */
	protected boolean isFolderListShow = false;
	/**
	 * Set from the "isClip" extra; when true, tapping a photo ends the screen with that photo's
	 * path instead of adding it to the selection.
	 */
	protected boolean isSinleChoise = false;
	/**
	 * Merged media list the grid shows; a folder change resets it to null so the next photo result
	 * replaces it instead of being appended.
	 */
	List<MediaData> listData;
	String publishType;

	/**
	 * 所有照片查询完成
	 */
	protected static final int SEARCH_ALLPHOTOS_SUCCESS = 1;
	protected static final int SEARCH_ALLVIDEO_SUCCESS = 2;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_photo_list;
	}

	@Override
	protected void findViews() {
		sgvPhotoList = (StickyGridHeadersGridView) findViewById(R.id.sgvPhotoList);
		lvFolderListView = (ListView) findViewById(R.id.lvFolderList);
		lvFolderListView.setOnItemClickListener(this);
		adapter = new PhotoListAdapter(this, this, isSinleChoise ? 1 : 0);
		sgvPhotoList.setAdapter(adapter);
		setTitle();
	}

	private void setTitle() {
		findTitleView();
		tvTitleBack.setText("相册");
		tvTitleCenter.setText("全部图片");
		tvTitleCenter.setTextColor(Color.WHITE);
		tvTitleCenter.setCompoundDrawables(
				null, null, DrawableUtil.getCompoundDrawable(this, R.drawable.arrow_down), null);
		tvTitleCenter.setCompoundDrawablePadding(DrawableUtil.dip2px(this, 10));;
		setTitleRightClickListener(this);
	}

	private void setTitlePhotoSelectedNum(int num) {
		// For example, with 3 items picked the right title reads 确定(3/N), where N is
		// PhotoSelector.MAX_SELECTED.
		setTitleRightText("确定("+num+"/"+PhotoSelector.MAX_SELECTED+")");
	}

	@Override
	protected void setListener() {
		tvTitleCenter.setOnClickListener(this);
		findViewById(R.id.ivCamera).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// 获取发布类型，视频还是图片
		publishType = getIntent().getStringExtra("publishType");
		photoSelector = PhotoSelector.getInstance();
		isSinleChoise = getIntent().getBooleanExtra("isClip", false);
		photoSearcher = new PhotoSearcher(this);
		// -1 is the id the callback gives the all-photos folder entry, so this first search covers
		// photos from every folder.
		loadPhotoListData(-1);
		// 图片或视频发布时，同时读取视频列表
		if (!StringUtil.isEmpty(publishType) && (publishType.equals("image") || publishType.equals("video"))) {
			// Runs alongside the photo search; whichever callback arrives second merges into
			// listData, and videos always end up at the front.
			loadVideoListData();
		}
		showLoadingDialog();
	}
	
	/**加载所有图片的数据*/
	private void loadPhotoListData(int folderId){
		photoSearcher.searchPhotosByFoldoerId(folderId, new PhotoSearcher.SearchPhotoCallBack() {
			
			@Override
			public void result(List<MediaData> result) {
				// Dismissed before the empty check so the dialog closes even when nothing is
				// found; in that case listData and the folder list stay as they were.
				dimissLoadingDialog();
				if(result == null || result.size() <= 0){
					return;
				}
				if(allPhotoFolder == null){
					allPhotoFolder = new FolderItem();
					allPhotoFolder.setId(-1);
					allPhotoFolder.setName("全部图片");
					allPhotoFolder.setImages(result.size());
					allPhotoFolder.setPath("file://"+result.get(0).getOriginalDataPath());
				}
				if(listData == null){
					listData = result;
				}else{
					// Appends photos after any videos that arrived first, which keeps videos at
					// the front.
					listData.addAll(result);
				}
				adapter.setDataList(listData);
				sgvPhotoList.setAdapter(adapter);
				// The folder list is loaded only from here because allPhotoFolder must exist
				// before it can be prepended; every successful photo search, per-folder ones
				// included, reloads the list.
				handler.sendEmptyMessage(SEARCH_ALLPHOTOS_SUCCESS);
				
			}

			@Override
			public void resultTitle(List<MediaDataTitle> result) {
			}
		});
	}

	/**加载视频列表信息*/
	private void loadVideoListData() {
		photoSearcher.searchVideo(new PhotoSearcher.SearchVideoCallBack() {

			@Override
			public void result(List<MediaData> result) {
				if (result == null || result.size() <= 0) {
					return;
				}
				if (listData == null) {
					listData = result;
				} else {
					// Index 0 puts videos at the head of the grid; if photos have not arrived yet,
					// listData becomes this video list and the photos are appended to it later.
					listData.addAll(0, result);
				}
				adapter.setDataList(listData);
				handler.sendEmptyMessage(SEARCH_ALLVIDEO_SUCCESS);
			}

			@Override
			public void resultTitle(List<MediaDataTitle> result) {
			}
		});
	}
	
	private void loadFolderListData(){
		photoSearcher.searchFolders(new PhotoSearcher.SearchFolderCallBack() {
			
			@Override
			public void result(List<FolderItem> result) {
				// With no all-photos entry or no result, no adapter is set and the panel keeps its
				// earlier content.
				if(allPhotoFolder != null && result != null){
					result.add(0, allPhotoFolder);
					lvFolderListView.setAdapter(new FolderListAdapter(result, PhotoListActivity.this));
				}
				
			}
		});
	}
	
	/**显示文件夹列表*/
	private void showFolderList(){
		// Slides in from one own-height above (Y offset -1 to 0) over 500 ms; the view is made
		// visible right after the animation starts.
		TranslateAnimation translateAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
			Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		lvFolderListView.startAnimation(translateAnimation);
		lvFolderListView.setVisibility(View.VISIBLE);
		isFolderListShow = true;
	}

	/**隐藏文件夹列表*/
	private void hideFolderList(){
		// Mirror of showFolderList: the Y offset goes from 0 to -1 over 500 ms, and the panel is
		// set GONE straight away.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			translateAnimation.setDuration(500);
			lvFolderListView.startAnimation(translateAnimation);
			lvFolderListView.setVisibility(View.GONE);
			isFolderListShow = false;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case SEARCH_ALLPHOTOS_SUCCESS:
				loadFolderListData();
				break;
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 标题：显示或隐藏文件夹列表
		case R.id.tvCenter:
			if(isFolderListShow){
				hideFolderList();
			}else{
				showFolderList();
			}
			break;
			
			// 相机
		case R.id.ivCamera:
			Intent cIn = new Intent(this, CameraActivity.class);
			// Passes the incoming publishType on unchanged; finishing this screen means the user
			// does not return here from the camera.
			cIn.putExtra("publishType", getIntent().getStringExtra("publishType"));
			startActivity(cIn);
			finish();
			break;
		// 右上角完成按钮
		case R.id.tvRight:
			rightMarkClick();
			break;
		default:
			break;
		}

	}

	/**选择文件夹的item事件*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items come from FolderListAdapter; position 0 is allPhotoFolder with id -1, which
		// searches every folder.
		FolderItem folderItem = (FolderItem) parent.getItemAtPosition(position);
		int folderId = folderItem.getId();
		tvTitleCenter.setText(folderItem.getName());
		// Clearing listData makes the next photo callback replace the list; videos are not
		// searched again here, so the grid shows only that folder's photos.
		listData = null;
		loadPhotoListData(folderId);
		hideFolderList();
	}
	
	/**右上角按钮点击事件*/
	protected void rightMarkClick() {
		// At least one pick is needed; mediaType 1 marks photo publishing, while the video
		// shortcut in selected sends 2.
		if (photoSelector.getPhotos().size() == 0) {
			Toast.makeText(this, "至少选择一张以上图片", Toast.LENGTH_SHORT).show();
		} else {
			// 跳转到发布列表界面
			Intent intent = new Intent(this, PublishActivity.class);
			intent.putExtra("from", "PhotoListActivity");
			LogUtils.error("===publishType==" + publishType + "===name==" + PhotoListActivity.NAME);
			intent.putExtra("publishType", publishType);
			intent.putExtra("mediaType", 1);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && isFolderListShow){
			hideFolderList();
			// Back closes the open folder panel instead of leaving; super is skipped, so the
			// activity stays.
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**图片的item点击事件*/
	@Override
	public void selected(boolean select, MediaData photo) {
		if(isSinleChoise){
			// 如果是单选，带出路径返回
			Intent intent = new Intent();
			intent.putExtra("path", photo.getOriginalDataPath());
			setResult(RESULT_OK, intent);
			finish();
		}else{
			// dataType "2" is sent on as publishType "video" with mediaType 2; such an item is
			// published alone at once, skipping the count limit and the title update.
			if (photo != null && photo.dataType.equals("2")) {
				photoSelector.addPhotoSelected(photo);
				// 视频直接往发布列表发送
				Intent intent = new Intent(this, PublishActivity.class);
				intent.putExtra("from", "PhotoListActivity");
				intent.putExtra("publishType", "video");
				intent.putExtra("mediaType", 2);
				startActivity(intent);
				finish();
				return;
			}
			photoSelector.addPhotoSelected(photo);
			// The photo is added first and then checked: if the size passes MAX_SELECTED it is
			// removed again and the adapter redrawn. For example, at MAX_SELECTED picks, one more
			// tap gives MAX_SELECTED+1, which shows the toast and undoes the pick.
			if (photoSelector.getPhotos().size() > PhotoSelector.MAX_SELECTED) {
				Toast.makeText(
						this, "最多只能选择" + PhotoSelector.MAX_SELECTED + "张图片",
						Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				photoSelector.delPhotoSelected(photo);
			}
			setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
		}
		
	}

	@Override
	public void selected(boolean select, List<MediaData> photos) {
		// Unlike the single-photo form this adds nothing; it only checks the current size and,
		// when over the limit, removes the whole batch passed in, not just the surplus.
		if (photoSelector.getPhotos().size() > PhotoSelector.MAX_SELECTED) {
			Toast.makeText(
					this, "最多只能选择" + PhotoSelector.MAX_SELECTED + "张图片",
					Toast.LENGTH_SHORT).show();
			photoSelector.delPhotoSelected(photos);
		}
		setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
	}

	@Override
	public void cancelSelected(boolean select, MediaData photo) {
		photoSelector.delPhotoSelected(photo);
		setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
	}

}
