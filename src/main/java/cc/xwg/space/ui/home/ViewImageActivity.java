/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the intent and can save the
 * image currently on screen. initData reads the intent, takes the display size, and then builds
 * one pre-inflated page per URL. Each page selection updates the "n/total" counter and calls
 * setDisContent. That method picks a sized remote URL, a locally cached album file when the
 * album's cache status is 1, or asks the server for the URL when none is known. displayImage
 * stores each fully loaded bitmap in a shared field, which saveImg writes to disk on a background
 * thread. Loading and saving share one lazily created loading dialog.
 */
package cc.xwg.space.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.netalbum.HttpNetPhotoListResult;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.FileCache;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看大图
 *
 */
public class ViewImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager view_image_vp;
    private LinearLayout view_friend_back;
    private TextView all_image_tv,save_img;
    /**
     * One inflated page per URL, indexed by page position. The adapter hands these out instead of
     * inflating on demand, so the list's size must match getItemViewCount.
     */
    private List<View> disViews;
    private ViewMediaAdapter viewMediaAdapter;
    private DisplayMetrics displayMetrics;
    /**
     * Current page index. It starts from the intent's "position" extra (default 0) and is updated
     * in onPageSelected.
     */
    protected int position = 0;
    /**
     * uri
     */
    private ArrayList<String> listImageUrls;

    /**
     * Display width at index 0 and height at index 1. When the array is non-empty they are passed
     * as the target size for each image URL.
     */
    int[] widthHeight;

    /**
     * When non-empty and its cache status is 1, images are read from local album files. It is also
     * sent as "id" when a missing URL is fetched.
     */
    protected String album_id;

    /**
     * Created on first use and shared by the save task and the image-loading callbacks.
     */
    private LoadingDialog dialog;

	/**
	 * Last fully loaded image. It is cleared when a new load starts and set on completion, and
	 * saveImg writes whatever it holds at that moment.
	 */
	private Bitmap bitmap;

	@Override
    protected int setContentViewLayout() {
        return R.layout.media_image_view;
    }

    @Override
    protected void findViews() {
        view_image_vp = (ViewPager) findViewById(R.id.view_image_vp);
        view_friend_back = (LinearLayout) findViewById(R.id.view_friend_back);
        all_image_tv = (TextView) findViewById(R.id.all_image_tv);
        save_img=(TextView)findViewById(R.id.save_img);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent must be read and widthHeight set before initPagerData, because the page count
        // comes from listImageUrls and setDisContent uses widthHeight.
        initIntentData();
        widthHeight = DensityUitl.getDisplayWidthHeight();
        initPagerData();
    }

    /**
     * 接收传过来的数据
     */
    protected void initIntentData() {
        Intent intent = getIntent();
        // The caller must supply the "image" list: getItemViewCount and getImgUrl read it without
        // a null check.
        listImageUrls = intent.getStringArrayListExtra("image");
        position = intent.getIntExtra("position", 0);
        album_id=intent.getStringExtra("album_id");
    }

    @Override
    protected void setListener() {
        view_image_vp.setOnPageChangeListener(this);
        view_friend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveImg();
			}
		});
    }
    
    /**
     * Saves the current bitmap. onPreExecute shows the dialog, the background step writes the
     * bitmap to a file, and onPostExecute, back on the UI thread, passes the path to
     * ImageUtils.save and dismisses the dialog.
     */
    protected void saveImg() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				// This runs on the UI thread, so the dialog is created and shown here.
				if (dialog == null) {
					dialog = new LoadingDialog(ViewImageActivity.this);
				}
				dialog.loadingSoft();
			}

			@Override
			protected String doInBackground(Void... params) {
				// The millisecond timestamp keeps repeated saves apart. For example, time 123456
				// gives IMAGE_PATH_CC + "123456.jpg".
				String imagePath = Constants.IMAGE_PATH_CC
						+ System.currentTimeMillis() + ".jpg";
				ImageUtils.saveImage(bitmap, imagePath);
				return imagePath;
			}

			@Override
			protected void onPostExecute(String result) {
				ImageUtils.save(ViewImageActivity.this, result);
				if (dialog != null) {
					dialog.dismissDialog();
				}
			}
		}.execute();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the page views this activity inflated in initPagerData.
        if (disViews != null && disViews.size() > 0) {
            disViews.clear();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();

        // Clears the memory cache of the shared ImageLoader singleton, not just this screen's
        // entries. Disk-cached images remain.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /***
     * 初始化查看相册viewpager
     */
    protected void initPagerData() {
        disViews = new ArrayList<>();
        // Inflates every page up front. For example, 10 URLs give 10 live views, whether or not
        // they are ever shown.
        for (int i = 0; i < getItemViewCount(); i++) {
        	View item_image = LayoutInflater.from(this).inflate(R.layout.view_media_image_item, null);
        	this.disViews.add(item_image);
        }
        if (disViews != null && disViews.size() > 0) {
            viewMediaAdapter = new ViewMediaAdapter();
            view_image_vp.setAdapter(viewMediaAdapter);
            // Keeps up to 5 pages on each side of the current one attached, so nearby pages are
            // not destroyed while swiping.
            view_image_vp.setOffscreenPageLimit(5);
            // Jumps to the start page without animation. The start page's image is then loaded
            // explicitly by setDisContent rather than left to onPageSelected.
            view_image_vp.setCurrentItem(position, false);
            viewMediaAdapter.notifyDataSetChanged();
            setDisContent(position);
        }
        // The counter is 1-based. For example, index 2 of 5 images shows "3/5".
        all_image_tv.setText((position + 1) + "/" + getItemViewCount());
    }

    /**
     * 设置当前view
     *
     * @param position view的位置
     */
    protected void setDisContent(int position) {
        if (disViews == null || disViews.size() == 0) {
            return;
        }
        // Each page layout holds a PhotoView with id view_image_iv, which receives the image.
        PhotoView iv_id = (PhotoView) disViews
                .get(position).findViewById(
                        R.id.view_image_iv);
        String imgStr = null;
        // With a known display size, the URL is rewritten by ImageUtils.getQiNiuAppointSizeUrl to
        // that width and height. Otherwise the raw URL is used.
        if (widthHeight != null && widthHeight.length > 0) {
            String imgUrl = getImgUrl(position);
            imgStr = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 0, widthHeight[0], widthHeight[1], false);
        } else {
            imgStr = getImgUrl(position);
        }
        boolean downLoadComplete = false;
        // A cache status of 1 marks the album as downloaded. The local file is looked up by album
        // id and the sized URL, and it is used only if it exists on disk.
        if (!StringUtil.isEmpty(this.album_id)&&SpaceUtils.getCacheStatus(this.album_id)==1) {//下载成功
            File ablumFile = new FileCache(this).getAblumFile(this.album_id, imgStr);
            if (ablumFile != null && ablumFile.exists()) {
                imgStr = ablumFile.getPath();
                downLoadComplete = true;
            }
        }
        // An empty URL means the address is not known locally, so it is fetched from the server
        // for this index.
        if (TextUtils.isEmpty(imgStr)) {
            getNextUrl(iv_id, position, downLoadComplete);
        } else {
            displayImage(iv_id, imgStr, downLoadComplete);
        }
    }

    /**
     * 设置当前图片的url地址
     */
    protected String getImgUrl(int position) {
        return listImageUrls.get(position);
    }

    /**
     * Requests a single photo by using the page index as "p" with pagesize 1. For example,
     * position 3 sends p="3" and pagesize="1". The first returned entry's photo_url is then shown
     * as a remote image.
     */
    private void getNextUrl(final PhotoView photoView, final int position, final boolean downLoadComplete) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("id", album_id);
        params.add("p", position + "");
        params.add("pagesize", "1");
        SpaceClient.getInstance().post(this, "https://space.example/Api/Photo/get_list",
                params, new SpaceHttpHandler<HttpNetPhotoListResult
                        >(this) {
                    @Override
                    public void onGetDataSuccess(HttpNetPhotoListResult result) {
                        displayImage(photoView, result.list.get(0).getPhoto_url(), false);
                    }
                });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the field in step so that getPosition reflects the page being viewed.
        this.position = position;
        all_image_tv.setText((position + 1) + "/" + getItemViewCount());
        setDisContent(position);
    }

    /**
     * Returns the index of the page currently shown.
     */
    protected int getPosition() {
        return position;
    }

    /**
     * 页数
     */
    protected int getItemViewCount() {
        // Page count, which both the adapter and the counter text rely on.
        return listImageUrls.size();
    }

    /**
     * Serves the pre-inflated disViews. isViewFromObject compares by identity because
     * instantiateItem returns the page view itself as its key.
     */
    class ViewMediaAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getItemViewCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View disContent = disViews
                    .get(position);
            container.addView(disContent);

            return disContent;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view at this index when it is in range, then removes the view the pager
            // passed in.
            if (disViews != null && disViews.size() > 0 && position < disViews.size()) {
                container.removeView(disViews.get(position));
            }
            container.removeView((View) object);
        }
    }


    /**
     * 查看图片详情
     *
     * @param imageUrl 图片的路径
     * @param photoView photoview
     */
    private void displayImage(final PhotoView photoView, String imageUrl, boolean downLoadComplete) {
        if (downLoadComplete) {
            imageUrl = "file://" + imageUrl;
        }
        ImageLoader.getInstance().displayImage(imageUrl, photoView, displayImageOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        if (dialog == null) {
                            dialog = new LoadingDialog(ViewImageActivity.this);
                        }
                        dialog.loadingSoft();
                        // Clearing the field while a new image loads means a save started in that
                        // window does not write the previous page's bitmap.
                        bitmap = null;
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                        // The parameter shadows the field, so the field is written through the
                        // outer-class reference.
                        ViewImageActivity.this.bitmap = bitmap;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                    }
                });
    }

    /**
     * The none_center drawable is shown while loading, for an empty URI and on failure. Images are
     * cached in memory and on disk, so revisiting a page avoids a new download.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center).showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();
}
