/*
 * Shows a set of images passed in through Intent extras as swipeable full-screen pages, and can
 * download the image on the current page. initData reads the extras and calls initPagerData. That
 * method inflates one page view per image URL, hands the views to a ViewPager adapter and loads
 * the starting page through setDisContent; onPageSelected loads each page the user swipes to.
 * setDisContent also records the current page's url and name, which the download button reads
 * later. The loading dialog is shared by image loading and downloads, and download results return
 * through the handler as a dialog or a toast.
 */
package cc.xwg.space.ui.show;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.observer.AlbumObserver;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetPhoto;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileCache;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 展示图片
 */
public class ShowImageViewActivity extends PBaseActivity implements
		View.OnClickListener, DownloadFileManager.DownloadFileListener, AlbumObserver,
		ViewPager.OnPageChangeListener {

	/**
	 * Message codes posted by the download callbacks, so that dialogs and toasts are shown from
	 * handleMessage rather than inside the callback itself.
	 */
	private static final int MSG_DOWNLOAD_SUCCESS = 0x2711;
	private static final int MSG_DOWNLOAD_FAIL = 0x2712;

	/**
	 * Index-aligned with imgs: whenever names is non-empty, setDisContent reads
	 * names.get(position), so it must be at least as long as imgs.
	 */
	private List<String> names;
	private List<String> imgs;
	/**
	 * URL and name of the page shown most recently by setDisContent; the download click uses them
	 * when fileBean is null.
	 */
	private String url;
	private String name;
	private String ccid;
	/**
	 * When this is empty, setDisContent skips the local album cache lookup and loads the network
	 * URL.
	 */
	protected String album_id;
	/**
	 * Index of the current page, read from the "position" extra and updated by onPageSelected.
	 */
	protected int position = 0;

	private TextView tvImgDesc;
	private TextView tvToImgDetail;

	private LinearLayout layout_bottom;
	private PhotoView view_image_iv;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView all_image_tv;
	private ViewPager view_image_vp;
	int[] widthHeight;
	private DisplayMetrics displayMetrics;

	/**
	 * Created by showMoreMgrPop and closed by dismissPop.
	 */
	private PopupWindow popupWindow;
	/**
	 * Holds the bitmap of the last completed load; it is cleared whenever a new load starts.
	 */
	private Bitmap bitmap;
	/**
	 * Created lazily and shared by page image loads and downloads, so either one may dismiss the
	 * dialog the other showed.
	 */
	private LoadingDialog dialog;
	private String tag;
	/**
	 * When present, the download uses its URL, id, extension and title instead of the page URL,
	 * and the success dialog uses a different string.
	 */
	private FileBean fileBean;

	/**
	 * One inflated page per entry of imgs, in the same order; the adapter returns these same view
	 * instances.
	 */
	private List<View> disViews;
	private ViewMediaAdapter viewMediaAdapter;

	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DOWNLOAD_SUCCESS:
				try {
					String tip = (String) msg.obj;
					String content = getString(R.string.str_space_602);

					// The success text depends only on whether a fileBean was supplied; the tip
					// carried in msg.obj is not shown here.
					if (fileBean != null) {
						content = getString(R.string.str_space_604);
					}

					// Single-button dialog (setIsCouple(false)) whose confirm action does nothing
					// beyond closing.
					new CommonDialogNew2.Builder(ShowImageViewActivity.this)
							.setTitle(getString(R.string.str_space_81))
							.setContent(content)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).setIsCouple(false).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case MSG_DOWNLOAD_FAIL:
				// The failure text is whatever downloadFailed put into msg.obj.
				String tip = (String) msg.obj;
				SpaceUtils.showToast(ShowImageViewActivity.this, tip);
				break;
			default:
				break;
			}
		}
	};

	// 设置显示图片属性，包括是否缓存、展示。等。
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.none_center)
			.showImageForEmptyUri(R.drawable.none_center)
			.showImageOnFail(R.drawable.none_center).cacheInMemory(true)
			.cacheOnDisk(true).build();

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_show_image_view;
	}

	@Override
	protected void findViews() {

		findTitleView();

		tvImgDesc = (TextView) findViewById(R.id.tvImgDesc);
		tvToImgDetail = (TextView) findViewById(R.id.tvToImgDetail);

		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		view_image_iv = (PhotoView) findViewById(R.id.view_image_iv);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);

		all_image_tv = (TextView) findViewById(R.id.all_image_tv);
		view_image_vp = (ViewPager) findViewById(R.id.view_image_vp);

		// Screen size is read once from the default display into displayMetrics.
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));

		tag = getIntent().getStringExtra("from");
		// The download icon appears only when no "from" extra was passed.
		if (StringUtil.isEmpty(tag)) { // 下载图片

			ivRight.setImageResource(R.drawable.icon_download_3);
			ivRight.setVisibility(View.VISIBLE);
		}

		// 初始化一些值
		initViewData();

	}

	/**
	 * 初始化一些值
	 */
	private void initViewData() {
		Intent intent = getIntent();
		ccid = intent.getStringExtra("ccid");
		// Unchecked casts: the "image" and "names" extras must be serializable lists of String, or
		// reading an element fails later.
		imgs = (List<String>) intent.getSerializableExtra("image");
		names = (List<String>) intent.getSerializableExtra("names");
		// Defaults to 0 and must be a valid index into imgs, because initPagerData uses it
		// directly for setCurrentItem and disViews.get.
		position = intent.getIntExtra("position", 0);

		fileBean = (FileBean) intent.getSerializableExtra("file_bean");

		// Must run after the extras are read, since paging depends on imgs and position.
		initPagerData();

	}

	public void onClickTitleMore(View v) {

	}

	public void onClickToImgDetail(View v) {
	}

	public void onClickDelImg(View v) {
	}

	public void onClickMoveImg(View v) {
	}

	public void onClickEditImg(View v) {
		// Without a network connection, a message screen is started from the application context
		// and the popup stays open.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}

		dismissPop();
	}

	private void dismissPop() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void setListener() {
		// Registration with the album subject, paired with the unregister call in onDestroy.
		AlbumUserSubject.getInstance().registerDataSubject(this);

		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		findViewById(R.id.back_icon).setOnClickListener(this);
		ivRight.setOnClickListener(this);

		// Page changes are routed to onPageSelected, which loads the newly selected image.
		view_image_vp.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 获取当前照片的位置
	 * 
	 * @return
	 */
	protected int getPosition() {
		return position;
	}

	/**
	 * 获取网络url
	 * 
	 * @return
	 */
	protected String getImgUrl(int position) {
		// Returns "" when imgs is null or empty; otherwise the index must be in range, e.g. with 3
		// URLs only positions 0 to 2 are valid.
		return imgs != null && imgs.size() > 0 ? imgs.get(position) : "";
	}

	/**
	 * 获取图片的总数
	 * 
	 * @return
	 */
	protected int getItemViewCount() {
		return imgs != null && imgs.size() > 0 ? imgs.size() : 0;
	}

	@Override
	public void onPageSelected(int position) {
		// The index is stored first so that getPosition and the download click see the page that
		// is now selected.
		this.position = position;
		setDisContent(position);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back_icon) {
			finish();
		} else if (id == R.id.ivRight) {
			// Without storage write permission, a tips screen is opened (passing 3 and an empty
			// string) and no download starts.
			if (!PermissionUtils.isGranted(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 无SD卡读写权限
				PermissionTipsActivity.actionStart(this, 3, "");
				return;
			}

			// Shows the shared loading dialog; both download callbacks dismiss it.
			if (dialog == null) {
				dialog = new LoadingDialog(ShowImageViewActivity.this);
			}
			dialog.loadingSoft();

			// The result arrives through downloadSuccess or downloadFailed, because this activity
			// is passed as the listener.
			if (fileBean != null) {
				DownloadFileManager.getInstance().downLoadResFile(this,
						fileBean.getFile_url(), fileBean.getFile_id(),
						fileBean.getFile_ext(), fileBean.getTitle(), true, this);
			} else {
				// Uses the url and name recorded by the last setDisContent call, that is, the page
				// currently on screen.
				DownloadFileManager.getInstance().downloadImage(this, url,
						name, this);
			}

		}
	}

	/**
	 * 功能菜单弹出窗口
	 */
	private void showMoreMgrPop() {
		// Inflates the menu with no parent and sends each item's click to onClick.
		View menuView = LayoutInflater
				.from(getApplicationContext())
				.inflate(R.layout.pop_photo_detail_more_menu,
						(ViewGroup) null);
		menuView.findViewById(R.id.tvDelete).setOnClickListener(this);
		menuView.findViewById(R.id.tvMove).setOnClickListener(this);
		menuView.findViewById(R.id.tvSetCover).setOnClickListener(this);
		menuView.findViewById(R.id.tvCut).setOnClickListener(this);
		menuView.findViewById(R.id.tvRotate).setOnClickListener(this);
		menuView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(this);

		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside-touchable lets a tap outside the popup close
		// it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		// Placed in textview5's window at the bottom-right corner, offset by 90 and 300 pixels.
		popupWindow.showAtLocation(
				textview5,
				Gravity.BOTTOM | Gravity.RIGHT,
				90,
				300);
	}

	/**
	 * 显示图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 */
	private void displayImage(final PhotoView imageView, String imageUrl) {

		// 图片下载监听事件
		ImageLoadingListener loadingListener = new ImageLoadingListener() {
			// All callbacks of this listener are empty, so this overload only displays the image
			// and does not touch the dialog or the bitmap.
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};

		// 显示图片
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				displayImageOptions, loadingListener);

	}

	@Override
	public void downloadSuccess(String filePath, boolean isFolder) {
		// The dialog is dismissed before the result message is posted, so the loading indicator is
		// gone before the result appears.
		if (null != dialog) {
			dialog.dismissDialog();
		}

		// The text travels as msg.obj; handleMessage picks the dialog branch from msg.what.
		handler.obtainMessage(MSG_DOWNLOAD_SUCCESS, "下载成功").sendToTarget();
	}

	@Override
	public void downloadFailed(String errorMsg, int errorCode, boolean isFolder) {
		if (null != dialog) {
			dialog.dismissDialog();
		}

		handler.obtainMessage(MSG_DOWNLOAD_FAIL, "下载失败").sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops album notifications once the activity is destroyed.
		AlbumUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void modifyNetPhoto(NetPhoto netPhoto) {

	}

	@Override
	public void motifyAlbumName(String newAlbumName) {

	}

	@Override
	public void refreshAlbum() {

	}


	/**
	 * 标记照片
	 */
	private void markPhoto() {



	}

	/**
	 * 取消标记
	 */
	private void markPhotoClear() {

	}

	/**
	 * 删除照片
	 */
	private void deletePhotos() {
	}


	/**
	 * 局部更新图片
	 */
	private void delIndexImg(int index) {
	}

	/**
	 * 照片设置为相册封面
	 */
	private void photoSetCover() {
	}

	/**
	 * 初始化图片
	 */
	private void initPhotoViewData() {

	}
	

	/**
	 * Serves the pre-inflated views in disViews as pages; the page object is the view itself,
	 * which is why isViewFromObject compares identity.
	 */
	class ViewMediaAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count comes from imgs, which is the same length as disViews because
			// initPagerData builds one view per URL.
			return getItemViewCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = disViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The bounds check means only positions that exist in disViews are looked up there;
			// the passed object is removed from the container in either case.
			if (disViews != null && disViews.size() > 0
					&& position < disViews.size()) {
				container.removeView(disViews.get(position));
			}
			container.removeView((View) object);
		}

	}

	
	protected void initPagerData() {

		// The list is rebuilt from scratch, one view of view_media_image_item per image URL.
		disViews = new ArrayList<View>();

		for (int i = 0; i < getItemViewCount(); i++) {

			View maskView = LayoutInflater.from(ShowImageViewActivity.this)
					.inflate(R.layout.view_media_image_item, null);

			disViews.add(maskView);

		}

		// When there are no images, the pager is left without an adapter and nothing is loaded.
		if (disViews != null && disViews.size() > 0) {

			viewMediaAdapter = new ViewMediaAdapter();
			view_image_vp.setAdapter(viewMediaAdapter);
			// Keeps up to 5 pages on each side of the current one attached to the pager.
			view_image_vp.setOffscreenPageLimit(5);
			// Jumps to the starting page without animation; that page's image is loaded directly
			// by setDisContent below.
			view_image_vp.setCurrentItem(position, false);
			viewMediaAdapter.notifyDataSetChanged();

			setDisContent(position);

		}

	}
	
	protected void setDisContent(int position) {
		// Returns early when no pages exist, so an empty image list never reaches disViews.get.
		if (disViews == null || disViews.size() == 0) {
			return;
		}

		// This local PhotoView is the one inside the selected page, not the field with the same
		// name.
		PhotoView view_image_iv = (PhotoView) disViews.get(position)
				.findViewById(R.id.view_image_iv);
		

		if (imgs != null && imgs.size() > 0) {
			url = imgs.get(position);
			
			if (names != null && names.size() > 0) {
				name = names.get(position);
			}
			
			LogUtils.error("url2:" + url);
			
			initPhotoViewData();
		}
		
		String imgUrl = getImgUrl(position); // 获取图片地址
		boolean islocal = false;
		
		File file = null;
		// The cache is used only when album_id is set and getCacheStatus returns 1; if the cached
		// file exists, its path replaces the URL and islocal is set.
		if (!StringUtil.isEmpty(album_id)) {
			
			if (SpaceUtils.getCacheStatus(album_id) == 1) {
				FileCache fCache = new FileCache(ShowImageViewActivity.this);
				file = fCache.getAblumFile(album_id, imgUrl);
				if (file != null && file.exists()) {
					islocal = true; 
					imgUrl = file.getPath();// 本地路径
				}
			}
		}
		
		
		if (!StringUtil.isEmpty(imgUrl)) { // 图片地址不为空
			// Builds the URL to load from the chosen path, passing 2, the screen width from
			// SpaceApplication, 0 and true.
			String qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(
					imgUrl,
					2,
					SpaceApplication.getInstance().screen_width, 0, true);
			
			LogUtils.error("url2:" + qiniuUrl);
			displayImage(view_image_iv, qiniuUrl, islocal);
			
		}
	}
	
	

	
	/**
	 * 加载网络图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param islocal
	 */
	private void displayImage(final PhotoView imageView, String imageUrl,
			boolean islocal) {
		String url = islocal == true ? ("file://" + imageUrl) : imageUrl;

		// 图片下载监听事件
		ImageLoadingListener loadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Shares the lazily created dialog with downloads; every end state below (failed,
				// complete, cancelled) dismisses it.
				if (null == dialog) {
					dialog = new LoadingDialog(ShowImageViewActivity.this);
				}

				dialog.loadingSoft();
				// Clearing the bitmap at the start means it never holds the previous page's image
				// while a new one loads.
				bitmap = null;
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

				if (null != dialog) {
					dialog.dismissDialog();
				}

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {

				if (null != dialog) {
					dialog.dismissDialog();
				}

				// Keeps the finished bitmap for the page that was loaded most recently.
				bitmap = loadedImage;

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

				if (null != dialog) {
					dialog.dismissDialog();
				}

			}
		};

		// 显示图片
		ImageLoader.getInstance().displayImage(url, imageView,
				displayImageOptions, loadingListener);

	}

}
