/*
 * Lets the user apply one of PhotoProcessing's filters to one image and pass the result on.
 * initData decodes a rotation-corrected bitmap bounded by the screen size on a background thread,
 * shown through the handler. It also builds, synchronously, one filtered thumbnail per filter for
 * the horizontal list. Tapping a thumbnail runs FilterTask on a copy of originalBitmap and keeps
 * the output in handledBitmap. "next" forwards the original path when no filter was applied, or
 * first writes handledBitmap to a new JPEG via SaveTask. startToPublishActivity then either
 * returns the MediaData to the caller (isClip) or opens PublishActivity, and in both cases asks
 * the media scanner to index the file.
 */
package cc.xwg.space.ui.publish.photofilter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishActivity;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.widget.HorizontalListView;
import cc.xwg.space.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑界面
 */
public class PhotoEditActivity extends PBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String NAME = "PhotoEditActivity";
	private ImageView ivEditImage;
	private HorizontalListView hList;
	private static final int LOAD_IMAGE_SUCCESS = 1;
	/**
	 * Source for every FilterTask; each filter starts from this bitmap, so picking a second filter
	 * replaces the first instead of stacking on it.
	 */
	private Bitmap originalBitmap;
	private Bitmap originalBitmapSmp;
	/**
	 * Latest filter output; null means no filter was chosen, and save() then forwards the original
	 * file without writing a new one.
	 */
	private Bitmap handledBitmap;
	/**
	 * Index of the highlighted thumbnail; updated on each tap and compared in getView.
	 */
	private int currFilterPositoin = 0;
	private MediaData mediaData;
	/**
	 * From the "isClip" extra; when true the edited MediaData goes back through setResult instead
	 * of into PublishActivity.
	 */
	private boolean isReturn = false;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_photo_edit;
	}

	@Override
	protected void findViews() {
		ivEditImage = (ImageView) findViewById(R.id.ivImageEdit);
		hList = (HorizontalListView) findViewById(R.id.hList);
		findTitleView();
		setTitle();
	}

	private void setTitle() {
		setTitleRightText("next");
	}

	@Override
	protected void setListener() {
		setTitleRightClickListener(this);
		hList.setOnItemClickListener(this);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		mediaData = (MediaData) getIntent().getSerializableExtra("data");
		isReturn = getIntent().getBooleanExtra("isClip", false);
		File imageFile = new File(mediaData.getOriginalDataPath());
		// A missing file closes the screen before any decoding or filter thumbnails are attempted.
		if(!imageFile.exists()){
			Toast.makeText(this, "图片可能不存在或已删除", Toast.LENGTH_SHORT).show();
			finish();
		}else{
		    loadImageData(mediaData.getOriginalDataPath());
		    loadFilterListData(mediaData.getOriginalDataPath());
		}
	}

	/**读取选中相片的数据*/
	private void loadImageData(final String imagePath) {
		showLoadingDialog();
		new Thread(){

			@Override
			public void run() {
				// The decoded bitmap is rotated by the degree read from the image file; the decode
				// size is bounded by the screen's pixel width and height.
				int degree = BitmapUtils.readPicDegree(imagePath);
				Bitmap b = BitmapUtils.loadImageByPath(imagePath, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
				Bitmap bm = BitmapUtils.rotateBitmap(degree, b);
				// The previous bitmap is recycled before the new one is stored, so only one
				// full-size original is held.
				if(originalBitmap != null){
					originalBitmap.recycle();
					originalBitmap = null;
					System.gc();
				}
				originalBitmap = bm;
				// The view is updated from the handler because this runs off the main thread; the
				// handler also dismisses the loading dialog.
				handler.sendEmptyMessage(LOAD_IMAGE_SUCCESS);
			}
			
		}.start();
	}
	
	/**读取滤镜列表数据*/
	private void loadFilterListData(final String imagePath){
		int degree = BitmapUtils.readPicDegree(imagePath);
		// Thumbnails are sampled with 100, 100 arguments and rotated the same way as the full
		// image.
		Bitmap b = BitmapUtils.getSampledBitmap(imagePath, 100, 100);
	    originalBitmapSmp  = BitmapUtils.rotateBitmap(degree, b);
		List<Bitmap> simples = new ArrayList<Bitmap>();
		for(int i = 0; i < PhotoProcessing.FILTERS_NAME.length; i++){
			// Each filter gets its own mutable RGB_565 copy so one filter's output cannot leak
			// into the next; list index i holds filter i, matching getView's
			// simples.get(position).
			Bitmap simp = Bitmap.createBitmap(originalBitmapSmp.copy(Bitmap.Config.RGB_565, true));
			Bitmap filterBitmap = PhotoProcessing.filterPhoto(simp, i);
			simples.add(filterBitmap);
		}
		hList.setAdapter(new ImageFilterListAdapter(simples));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			break;
		case R.id.tvRight:
			save();
			break;
		}
	}
	
	/**保存编辑过的图片到本地*/
	private void save(){
		//如果存储空间不足
		if(!FileUtils.isSpaceEnoughForUsing(this, 5)){
			Toast.makeText(this, "手机存储剩余空间不足，无法编辑保存图片！", Toast.LENGTH_LONG).show();
		}else{
			if(handledBitmap == null){
				startToPublishActivity(mediaData.getOriginalDataPath());
			}else{
				new SaveTask().execute(handledBitmap);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if(originalBitmap != null){
			originalBitmap.recycle();
			System.gc();
		}
		if(handledBitmap != null){
			handledBitmap.recycle();
			System.gc();
		}
		super.onDestroy();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dimissLoadingDialog();
			switch (msg.what) {
			case LOAD_IMAGE_SUCCESS:
				ivEditImage.setImageBitmap(originalBitmap);
				break;
			}
		}
		
	};

	/**滤镜事件*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is used directly as the filter index, matching thumbnail order; the
		// highlight moves at once while the filter runs in the background.
		FilterTask task = new FilterTask();
		task.execute(position);
		currFilterPositoin = position;
		ImageFilterListAdapter adapter = (ImageFilterListAdapter) hList.getAdapter();
		adapter.notifyDataSetChanged();
	}
	
	/**跳转到发布界面*/
	private void startToPublishActivity(String imagePath){
		mediaData.setOriginalDataPath(imagePath);
		if(isReturn){
			Intent intent = new Intent();
			intent.putExtra("data", mediaData);
			setResult(RESULT_OK, intent);
		}else{
			Intent intent = new Intent(this, PublishActivity.class);
			intent.putExtra("from", "PhotoEditActivity");
			intent.putExtra("data", mediaData);
			startActivity(intent);
		}
		// Sent for both a newly saved file and an unchanged original, so the media scanner indexes
		// whichever path was forwarded.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
		finish();
	}
	
	/**保存图片不会出现卡屏现象的异步任务*/
	class SaveTask extends AsyncTask<Bitmap, Integer, String>{
		/**
		 * Saved images go under xwg/image/ on the SD card path, with directories created when
		 * absent and a fresh ".jpg" name from FileUtils.createFileNmae.
		 */
		String savePath = FileUtils.getSDCardPath() + "/xwg/image/";
		LoadingDialog dialog = null;

		@Override
		protected String doInBackground(Bitmap... params) {
			File file = new File(savePath);
			if(!file.exists()){
				file.mkdirs();
			}
			String imageFilePath = savePath + FileUtils.createFileNmae(".jpg");
			boolean b = BitmapUtils.saveBitmap(params[0], imageFilePath);
			if(!b){
				// A failed save returns null, which onPostExecute reports instead of publishing.
				imageFilePath = null;
			}
			return imageFilePath;
		}

		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(PhotoEditActivity.this);
			dialog.loading();
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismissDialog();
			dialog = null;
			if(result == null){
				Toast.makeText(PhotoEditActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			startToPublishActivity(result);
		}
		
		
		
	}
	
	/**执行滤镜操作的异步任务*/
	private final class FilterTask extends AsyncTask<Integer, Integer, Bitmap> {
		
		LoadingDialog dialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new LoadingDialog(PhotoEditActivity.this);
			dialog.loading();
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			Bitmap bm = Bitmap.createBitmap(originalBitmap.copy(Bitmap.Config.RGB_565, true));
			Bitmap filterBitmap = PhotoProcessing.filterPhoto(bm, params[0]);
			return filterBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The previous output is recycled before being replaced, so at most one filtered
			// full-size bitmap is kept.
			if(handledBitmap != null){
				handledBitmap.recycle();
				handledBitmap = null;
				System.gc();
			}
			handledBitmap = result;
			ivEditImage.setImageBitmap(handledBitmap);
			dialog.dismissDialog();
			dialog = null;
		}
	}

	/**底部滤镜列表适配器*/
	class ImageFilterListAdapter extends BaseAdapter{
		
		List<Bitmap> simples;
		
		public ImageFilterListAdapter(List<Bitmap> simples) {
			this.simples = simples;
		}

		@Override
		public int getCount() {
			// The count comes from FILTERS_NAME, so simples must hold one bitmap per filter name,
			// as loadFilterListData builds it.
			return PhotoProcessing.FILTERS_NAME.length;
		}

		@Override
		public Object getItem(int position) {
			return PhotoProcessing.FILTERS_NAME[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoEditActivity.this).inflate(R.layout.item_filter_list, null);
			}
			RoundedImageView iv = (RoundedImageView)convertView.findViewById(R.id.ivFilterIcon);
			TextView tvFilterName = (TextView)convertView.findViewById(R.id.tvFilterName);
			ImageView ivSelectBar = (ImageView)convertView.findViewById(R.id.ivSelectBar);
			tvFilterName.setText(PhotoProcessing.FILTERS_NAME[position]);
			iv.setImageBitmap(simples.get(position));
			// Rows are reused through convertView, so both branches set the border, the selection
			// bar and the text color; otherwise a recycled row could keep a stale highlight.
			if(position == currFilterPositoin){
				iv.setBorderColor(getResources().getColor(R.color.color_ff1c87));
				ivSelectBar.setImageResource(R.drawable.filter_selected);
				tvFilterName.setTextColor(getResources().getColor(R.color.color_ff1c87));
			}else{
				iv.setBorderColor(getResources().getColor(R.color.transparent));
				ivSelectBar.setImageBitmap(null);
				tvFilterName.setTextColor(getResources().getColor(R.color.white));
			}
			return convertView;
		}
	}

}
