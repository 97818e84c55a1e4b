/*
 * Shows a paged list of community packages from the server, filtered by the status tab and sorted
 * by modify_at descending, and lets the user act on single rows or on a multi-selection. refresh
 * and loadMore set mode and pageIndex and then call getDateList. On success, page 0 replaces datas
 * and later pages append to it, and the adapter is then redrawn from datas. Row buttons in
 * CommunicateListAdapter call back into the click* methods, which post modify or delete requests.
 * Some results are broadcast through CommunicateUserSubject, and this activity receives them again
 * as an observer in modifySuccess, deleteSuccess and createSuccess. Long-click selection builds
 * the comma-separated ids string that the bottom-bar and popup actions read.
 */
package cc.xwg.space.ui.communicate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunicateBean;
import cc.xwg.space.bean.CommunicateListResult;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.CollectionUserSubject;
import cc.xwg.space.observer.CommunicateObserver;
import cc.xwg.space.observer.CommunicateUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is passed into CommunicateListAdapter as its listener and is also registered as a
 * CommunicateObserver. Every row action therefore ends in one of this class's callbacks, which
 * either reload page 0 or patch datas in place.
 */
public class CommunicateListActivity extends PBaseActivity implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener, CommunicateObserver, ItemLongClickListener, ICommunicateView {
	/**
	 * mode records which request kind issued the current list call. The timeout and failure
	 * handlers roll pageIndex back only when it is MODE_LOADMORE, and the handler's second
	 * constructor argument is true only for MODE_INIT.
	 */
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	
	/**
	 * dataCount is the total the server reports for the current status filter, or the number of
	 * rows held after a local delete. The scroll listener compares it with adapter.getCount() to
	 * decide whether another page exists.
	 */
	private int dataCount;
	private ListView lvfile;
	/**
	 * Zero-based page number sent as "p". When a response arrives, 0 means replace datas and
	 * anything higher means append.
	 */
	private int pageIndex = 0;
	/**
	 * Page size sent as "pagesize". With 20 rows per page, page 2 covers rows 40 to 59 of the
	 * server total.
	 */
	private int pageCount = 20;
	public CommunicateListAdapter adapter;
	/**
	 * The one list backing the adapter. It is cleared on a page-0 response, appended to on later
	 * pages, and edited in place by deleteSuccess and modifyData.
	 */
	private ArrayList<CommunicateBean> datas = new ArrayList<>();
	/**
	 * cachePhotoStatusSuccess reads this map. Any false value means a cache is still incomplete,
	 * and an empty map counts as complete.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
	/**
	 * When this is false, Back finishes at once without checking cacheLargeImage.
	 */
	private boolean downLoading;
	private int cacheStatus;
	private boolean iscache = true;
	/**
	 * Comma-separated community_package_id values of the selected rows, built by longClick and
	 * emptied by resetSelectView. While it is empty, the selection actions show a "please choose"
	 * prompt instead of running.
	 */
	private String ids;
	private String tags;
	private TextView title;
	private TextView textview1,textview2,textview3,textview4,textview5,textview6;
	private ImageView detail;//右上角
	private LinearLayout layout_bottom,layout_search_1;
	private int[] widthHeight;
	private LoadingDialog dialog;
	private String timestamp;
	private TextView tvCache;
	private TextView tv_add_file;
	/**
	 * Both order values are sent with every list request and nothing in this class changes them.
	 */
	private String order_field = "modify_at";
	private String order_direction = "desc";

	public static void actionStart(Activity activity) {
		Intent intent = new Intent(activity, CommunicateListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_communicate_list;
	}

	@Override
	protected void findViews() {
		findTitleView();
		lvfile = (ListView) findViewById(R.id.lvfile);
		title = (TextView) findViewById(R.id.title);
		images_sum = (TextView) findViewById(R.id.images_sum);
		images_fsize = (TextView) findViewById(R.id.images_fsize);
		media_time = (TextView) findViewById(R.id.media_time);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		textview6 = (TextView) findViewById(R.id.textview6);
		layout_bottom= (LinearLayout) findViewById(R.id.layout_bottom);
		layout_search_1= (LinearLayout) findViewById(R.id.layout_search_1);
		detail= (ImageView) findViewById(R.id.detail);

		tv_result= (TextView) findViewById(R.id.tv_result);

		tv_status_1 = (TextView) this.findViewById(R.id.tv_status_1);
		tv_status_3 = (TextView) this.findViewById(R.id.tv_status_3);
		tv_file_fsize = (TextView) this.findViewById(R.id.tv_file_fsize);

		tv_create= (TextView) findViewById(R.id.tv_create);

		tv_status_2 = (TextView) this.findViewById(R.id.tv_status_2);
		tv_status_4 = (TextView) this.findViewById(R.id.tv_status_4);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setListener() {
		tv_status_2.setOnClickListener(this);
		tv_create.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		ivRight2.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		textview6.setOnClickListener(this);
		detail.setOnClickListener(this);

		tv_status_1.setOnClickListener(this);
		tv_status_4.setOnClickListener(this);
		tv_status_3.setOnClickListener(this);
		tv_file_fsize.setOnClickListener(this);
		findViewById(R.id.tv_add_file).setOnClickListener(this);

		// Registering here means the activity also receives the deleteSuccess and modifySuccess
		// broadcasts it sends itself from clickDeleteReqeust and modifyDelayRequest. For those two
		// actions, the list is updated in the observer callbacks rather than in the request
		// handlers.
		CommunicateUserSubject.getInstance().registerDataSubject(this);
		lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For example, with 20 rows held, dataCount 45 and last visible index 19, stopping
				// the scroll calls loadMore for page 1.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Paging is triggered only when scrolling stops at the last row, no page
					// request is pending, and rows are still missing from the server total.
					if (!loadingMore && lastVisibleItem >= adapter.getCount() - 1 && adapter.getCount() < dataCount) {
						loadMore();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen. For example, firstVisibleItem 12 with 8 visible
				// rows gives 19.
				lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			}

		});
	}

	private int lastVisibleItem;
	private boolean loadingMore;
	private String key_from;
	private boolean isMinePage;
	private TextView tv_result,tv_status_1,tv_status_2,tv_status_3,tv_status_4,tv_file_fsize,tv_create,images_sum,images_fsize,media_time;
	/**
	 * Message 10001 shows a notice dialog, and 10002 shows msg.obj as a toast, so the sender must
	 * put a String there or the cast throws.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10001://下载文件的提示
					try {
						// The notice is shown only while download_count is zero. Its confirm
						// listener has no action of its own.
						if (download_count == 0){
							new CommonDialogNew2.Builder(CommunicateListActivity.this)
									.setCancelContent(getString(R.string.str_back_1))
									.setTitle( getString(R.string.str_space_81))
									.setContent(getString(R.string.str_space_604))
									.setIsCouple(false)
									.setOnConfirmListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									})
									.create().show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 10002:
					String message = (String) msg.obj;
					SpaceUtils.showToast(CommunicateListActivity.this, message);
					break;
			}
		}
	};

	LoadingDialog loaddingDialog = null;

	// 返回键按下时弹出退出确认框
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// The first Back press opens the exit dialog and returns false, so the dialog still
			// sees that key. Every other key event returns true and is consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				showExitDialog();
				return false;
			}
			return true;
		}
	};

	/**
	 * Sets up the title bar, creates the adapter once on top of datas, and starts the first load.
	 * Any exception is printed and the screen stays empty.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		try {
			/**
			 * 设置数据 适配器 刷新 加载操作
			 */
			tvTitleBack.setText(getString(R.string.str_back_1));
			ivRight.setImageResource(R.drawable.icon_detail_more_11);
			ivRight.setPadding(60,30,0, 30);
			ivRight.setVisibility(View.VISIBLE);

			widthHeight = DensityUitl.getDisplayWidthHeight();

			key_from = getIntent().getStringExtra("key_from");

				isMinePage = true;
				if (adapter == null) {
					adapter = new CommunicateListAdapter(this, datas, 0, this, this);
					lvfile.setAdapter(adapter);
				}

			// refresh() overwrites mode with MODE_REFRESH before getDateList reads it, so the
			// first request is built with mode equal to MODE_REFRESH.
			mode = MODE_INIT;
			refresh();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets to page 0, so the success handler clears datas before adding the new rows.
	 * loadingMore is left unchanged.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
			getDateList(pageCount,pageIndex);
	}

	private void loadMore() {
		mode = MODE_LOADMORE;
		// pageIndex is advanced before the request is sent and is rolled back on timeout or
		// failure. After a failed load-more, the next one asks for the same page again.
		pageIndex = pageIndex + 1;
		loadingMore = true;
			getDateList(pageCount,pageIndex);
	}

	/**
	 * 获取交流包列表
	 * @param pageSize
	 * @param pageNumber
	 */
	private void getDateList(int pageSize, int pageNumber) {
		// The request carries the user uuid, the page, the page size, the sort and the current
		// status tab. The callbacks below decide between replacing and appending, and they set
		// dataCount.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("p", String.valueOf(pageNumber));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("order_field", order_field);
		params.put("order_direction", order_direction);
		params.put("status", status);
		// The handler's second argument is true only when mode equals MODE_INIT at the moment this
		// request is built.
		SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/get_list", params, new SpaceHttpHandler<CommunicateListResult>(this, mode == MODE_INIT) {
			@Override
			public void onGetDataSuccess(CommunicateListResult data) {
				// All three outcomes re-enable the status tabs and clear loadingMore, so a
				// finished request, whatever its result, allows the next page to be requested.
				resetUploadFileNameFsizeViewEnable(true);
				loadingMore = false;
				// The server total sets both the paging limit and the result label. A total of 0
				// blanks the label.
				dataCount = data.total;
				if (dataCount > 0) {
					String format = String.format(getString(R.string.str_str_space_631_1), "" + dataCount);
					tv_result.setText(format);
				} else {
					tv_result.setText("");
				}
				if (data != null) {
					// pageIndex is read when the response arrives, not when the request was sent.
					// A page above 0 appends its rows, while page 0 clears datas even when the new
					// list is empty.
					if (pageIndex > 0) {
						if (data.list != null) {
							List<CommunicateBean> datasList1 = new ArrayList<CommunicateBean>();
							for (CommunicateBean bean : data.list) {
								datasList1.add(bean);
							}
							datas.addAll(datasList1);
						}
					} else {
						datas.clear();
						if (data.list != null && data.list.size() > 0) {
							List<CommunicateBean> datasList1 = new ArrayList<CommunicateBean>();
							for (CommunicateBean bean : data.list) {
								datasList1.add(bean);
							}
							datas.addAll(datasList1);
						}
					}
					// When datas ends up empty, the ListView is hidden and the adapter is not
					// redrawn.
					if (datas != null && datas.size() > 0) {
						adapter.setDatas(datas);
						adapter.notifyDataSetChanged();
						lvfile.setVisibility(View.VISIBLE);
					} else {
						lvfile.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				resetUploadFileNameFsizeViewEnable(true);
				loadingMore = false;
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				resetUploadFileNameFsizeViewEnable(true);
				loadingMore = false;
				if (mode == MODE_LOADMORE && pageIndex > 0) {
					pageIndex--;
				}
			}
		});
	}

	/**
	 * True while fewer rows are held than the server total. For example, 40 held out of 45 gives
	 * true, and 45 out of 45 gives false.
	 */
	protected boolean hasMore() {
		return datas.size() < dataCount ? true : false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Routes every click by view id. This includes views inside the popups opened through
	 * PopupWindowUtil and showAlbumMgrPop, which are given this activity as their click listener.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvClear) {
			dimissPopuWindow();
			clearExpiredRequest();

		} else if (id == R.id.tvTips) {
			dimissPopuWindow();
			AboutActivity.actionStart(this, "帮助", "https://api.example/s/sgcc");
		}  else if(id == R.id.tv_create) {
			PublishCommunicateActivity.actionStart(this,0);
		} else if (id == R.id.llUploadImg) {
		} else if(id==R.id.ivRight){
			// Leaves selection mode before the management popup opens, so popup actions start
			// without any selection.
			resetSelectView();
			PopupWindowUtil.getInstance().showCommunicateMgrPop(this,ivRight, this);
		} else if(id==R.id.detail){
			resetSelectView();
			PopupWindowUtil.getInstance().showAlbumMgrPop(this,detail, this);
		} else if(id==R.id.tvShow){
			//显示图册
			dimissPopuWindow();
		} else if(id==R.id.tvEditAlbum){
			//修改图册
			dimissPopuWindow();
			onclickEditAlbum(v);
		} else if(id==R.id.tvDelAlbum){
			//删除图册
			dimissPopuWindow();
			onclickDelAlbum(v);
		} else if (id ==  R.id.tvCache) {
			dimissPopuWindow();
			clickCache();
			}else if(id==R.id.tvUploadAlbum || id==R.id.tv_add_file || id==R.id.ivRight2){
			dimissPopuWindow();
			addFile();

		} else if(id==R.id.textview1){

			// Each selection action checks ids first. An empty ids opens DialogNewActivity with a
			// prompt instead of running the action.
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity.actionStart(getApplicationContext(),"请选择文件");
			} else {
				downloadSelectFile();
				resetSelectView();
			}

		}  else if(id == R.id.textview2){
		} else if(id == R.id.textview3){//删除
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity.actionStart(getApplicationContext(),"请选择文件");
			} else {
				new CommonDialogNew2.Builder(this)
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// ids is read when the confirm button is pressed, so a change to
								// the selection before that point changes which packages are
								// deleted.
								deleteFile2(ids);
							}
						})
						.setContent("您确定删除吗？")
						.setOutTouchDismiss(false)
						.create().show();

			}
		} else if(id==R.id.textview4){//全选
			//判断是否已全选
			if(adapter.isSelectAll()){
				adapter.cancelSelectAllPhotos();
				textview4.setText("全选");
				// setCompoundDrawables draws with the drawable's existing bounds, so they are set
				// to its minimum size first. Without setBounds the icon would have zero size.
				Drawable drawable1 = getResources().getDrawable(R.drawable.icon_select_3);
				drawable1.setBounds(
						0,
						0,
						drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight()
				);
				textview4.setCompoundDrawables(null, drawable1, null, null);
			}else{
				adapter.selectAllPhotos();
				textview4.setText("取消全选");
				Drawable drawable1 = getResources().getDrawable(R.drawable.icon_select_5);
				drawable1.setBounds(0, 0,
						drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight()
				);
				textview4.setCompoundDrawables(null, drawable1, null, null);
			}

		} else if(id==R.id.textview5){//更多
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity.actionStart(getApplicationContext(),"请选择文件");
			} else {
				showMoreMgrPop();
			}
		} else if(id==R.id.textview6){//选择

			if(StringUtil.isEmpty(ids)){
				DialogNewActivity.actionStart(getApplicationContext(),"请选择文件");
			}else {
				show();
				resetSelectView();
			}
		}  else if (id == R.id.tvMarkAll) {//标星
			dimissPopuWindow();

				markAllPhotos();

		}  else if (id == R.id.tvMarkAllClear) {//清除标星
			dimissPopuWindow();

				markAllPhotosClear();

		} else if (id == R.id.tvMove) {//移动
				dimissPopuWindow();
		} else if (id == R.id.tvDownload) { //下载
			dimissPopuWindow();
			downloadImages();
			resetSelectView();
		} else if (id == R.id.tvModifyTimestamp) { //修改时间戳
			dimissPopuWindow();

				if(StringUtil.isEmpty(ids)){
					DialogNewActivity.actionStart(getApplicationContext(),"请选择文件");
				}

		} else if (id == R.id.tvSelect) {
			// 多选
			dimissPopuWindow();
			// Turns on selection mode in the adapter. ids stays empty until the adapter reports a
			// selection through longClick.
			adapter.setSelect(true);
			adapter.notifyDataSetChanged();
		} else if(id == R.id.tv_status_1){//进行中
			// Each status tab stores its label as the "status" request value, recolours the tabs
			// and reloads from page 0. The tab and value pairs must match the cases in
			// initUploadFileNameFsizeView.
			status="进行中";
			initUploadFileNameFsizeView();
			refresh();
		} else if(id == R.id.tv_status_2){//暂停
			status="暂停";
			initUploadFileNameFsizeView();
			refresh();
		}else if(id == R.id.tv_status_3){//未开始
			status="未开始";
			initUploadFileNameFsizeView();
			refresh();
		}else if(id == R.id.tv_status_4){//已过期
			status="已过期";
			initUploadFileNameFsizeView();
			refresh();
		}
	}

	private void showAlbumMgrPop() {
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
		v.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
		v.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
		TextView mTVEditAlbum = (TextView) v.findViewById(R.id.tvEditAlbum);
		TextView mTVDelAlbum = (TextView) v.findViewById(R.id.tvDelAlbum);
		// The popup is focusable and sized to its content.
		popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// setOutsideTouchable dismisses on outside touches only when a background drawable is set,
		// which is why an empty BitmapDrawable is used.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(detail, -v.getMeasuredWidth() + detail.getWidth()-300, 0);
	}

	private void dimissPopuWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// A click may come from this class's own popup or from one shown by PopupWindowUtil, so
		// both are dismissed.
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	private void showDelDialog() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This unregisters from CommunicateUserSubject, the subject registered with in
		// setListener.
		CommunicateUserSubject.getInstance().unregisterDataSubject(this);
	}


	@Override
	protected void back() {
		backPage();
	}

	@Override
	public void onBackPressed() {
		backPage();
	}

	private void backPage() {
		// With no cache running, Back finishes directly. Otherwise it finishes only when every
		// cacheLargeImage entry is true. cachePhotoStatusSuccess also sets downLoading to false,
		// so after the exit dialog is declined, the next Back finishes at once.
		if (!downLoading) {
			finish();
			return;
		}
		if (cachePhotoStatusSuccess()) {
			finish();
		} else {
			showExitDialog();
		}
	}

	private void showExitDialog() {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		// The activity finishes only from the confirm button. Cancelling the dialog keeps it open.
		builder.setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).create().show();
	}

	/**
	 * The adapter calls this whenever the selection changes. It shows the bottom bar, pads the
	 * list so the last row stays above that bar, and rebuilds ids and the title from
	 * getSelectPhotos().
	 */
	@Override
	public void longClick(String string) {
		layout_bottom.setVisibility(View.VISIBLE);
		layout_search_1.setVisibility(View.VISIBLE);
		// The 60dp bottom padding is removed again in resetSelectView.
		int dip2px = SpaceUtils.dip2px(this, 60);
		lvfile.setPadding(0, 0, 0, dip2px);
		initSelectAllView();
		StringBuilder sb=new StringBuilder();
			if(adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
				// For example, selected ids 7 and 9 give the title count 2 and ids "7,9". With no
				// selection, both the title and ids become empty.
				setTitleCenterText(String.format(getString(R.string.str_space_46), "" + adapter.getSelectPhotos().size()));
				for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
					sb.append(adapter.getSelectPhotos().get(i).getCommunity_package_id());
					if(i < adapter.getSelectPhotos().size()-1)
						sb.append(",");
				}
				ids = sb.toString();
			} else {
				setTitleCenterText("");
				ids = "";
			}
	}

	/**
	 * Sets the select-all label and icon from adapter.isSelectAll(), so they match the adapter's
	 * state when the bottom bar appears or a mark request completes.
	 */
	private void initSelectAllView() {
		if(adapter.isSelectAll()){
			textview4.setText("取消全选");
			Drawable drawable1 = getResources().getDrawable(R.drawable.icon_select_5);
			drawable1.setBounds(
					0,
					0,
					drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight()
			);
			textview4.setCompoundDrawables(null, drawable1, null, null);
		}else{
			textview4.setText("全选");
			Drawable drawable1 = getResources().getDrawable(R.drawable.icon_select_3);
			drawable1.setBounds(0, 0,
					drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight()
			);
			textview4.setCompoundDrawables(null, drawable1, null, null);
		}
	}

	/**
	 * Stops early with a toast when there is no network. After confirmation it posts the remove
	 * request, which sends only the uuid. On status 0 it tells RefreshUserSubject listeners to
	 * reload and finishes this activity.
	 */
	public void onclickDelAlbum(View v) {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		new CommonDialogNew2.Builder(this)
				.setContent("您确定删除吗?")
				.setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = "https://api.example/Api/Album/remove";
						RequestParams params = new RequestParams();
						params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
						// The application context is given to both the client and the handler
						// here, where the other requests in this class pass the activity.
						SpaceClient.getInstance().post(getApplicationContext(), url, params, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
							@Override
							public void onGetDataSuccess(BaseBean data) {
								if (data != null && data.getStatus() == 0) {
									SpaceUtils.showToast(getApplicationContext(), "删除文件夹成功");
									RefreshUserSubject.getInstance().refreshData();
									finish();
								} else {
									DialogNewActivity.actionStart(getContext(), "删除文件夹失败");
								}
							}
						});
					}
				}).create().show();
	}

	//编辑作品
	public void onclickEditAlbum(View v) {

	}

	private void showMoreMgrPop() {
		PopupWindowUtil.getInstance().showMoreImageListMgrPop(this,textview5, this);
	}

	/**
	 * Sends the selected ids as _ids with type 1. On status 0 it leaves selection mode and reloads
	 * page 0. A non-empty server message is shown ahead of the generic failure text.
	 */
	private void markAllPhotos(){
		if(!StringUtil.isEmpty(ids)){
			String url = "https://api.example/Api/Mark/set";
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this, url, params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					if(data != null && data.getStatus() == 0){
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
						refresh();
					} else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
						DialogNewActivity.actionStart(getContext(), data.getMessage());
					} else {
						DialogNewActivity.actionStart(getContext(), "设置标星失败");
					}
				}

			});
		}
	}

	/**
	 * This is the cancel counterpart of markAllPhotos, with the same parameters, the same
	 * selection reset and the same reload on status 0.
	 */
	private void markAllPhotosClear(){
		if(!StringUtil.isEmpty(ids)){
			String url = "https://api.example/Api/Mark/cancel";
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("type", 1);
			params.put("_ids", ids);
			SpaceClient.getInstance().post(this, url, params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					if(data != null && data.getStatus() == 0){
						resetSelectView();
						initSelectAllView();
						SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
						refresh();
					} else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
						DialogNewActivity.actionStart(getContext(), data.getMessage());
					} else {
						DialogNewActivity.actionStart(getContext(), "清除标星失败");
					}
				}

			});
		}
	}

	/**
	 * Only RESULT_OK results are handled. 10012 is the file picker launched by addFile, 100 is a
	 * chosen target folder for moving ids, 102 carries tags, and 104 only resets selection and
	 * reloads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if(requestCode==10012){
				// getFile resolves content Uris to paths and checks file.exists(), so it runs on a
				// separate thread instead of the main thread.
				new Thread(){
					@Override
					public void run() {
						super.run();
						final ArrayList<MediaData> mediaDatas= getFile(data);
						if(mediaDatas!=null){
							mediaDatas.size();
						}
					}
				}.start();
				
			} else if(requestCode==100){
				// The returned Intent must carry a Serializable FileFolderBean under "data"; its
				// title and filefolder_id fill the confirm text and the move request.
				final FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");
				new CommonDialogNew2.Builder(this)
					.setContent("您确定移动文件到文件夹《"+album.getTitle()+"》吗?").setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = "https://api.example/Api/File/move";
							RequestParams params = new RequestParams();
							params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
							params.put("file_ids", ids);
							params.put("target_filefolder_id", album.getFilefolder_id());
							SpaceClient.getInstance().post(CommunicateListActivity.this, url, params, new SpaceHttpHandler<BaseBean>(CommunicateListActivity.this, true) {
								@Override
								public void onGetDataSuccess(BaseBean data) {
									if(data != null && data.getStatus() == 0){
										SpaceUtils.showToast(getApplicationContext(), "移动成功");
										resetSelectView();
										refresh();
										RefreshUserSubject.getInstance().refreshData();
									} else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
										DialogNewActivity.actionStart(getContext(), data.getMessage());
									} else {
										DialogNewActivity.actionStart(getContext(), "移动失败");
									}
								}
								
							});
						}
					}).show();
			} else if(requestCode==101){
				data.getStringExtra("data");
			} else if (requestCode == 102){
				// A reload happens only when the returned tags are non-empty. An empty result
				// keeps the current list and selection.
				tags = data.getStringExtra("tags");
				if (!StringUtil.isEmpty(tags)) {
					resetSelectView();
					refresh();
				}
			} else if (requestCode == 104){
				resetSelectView();
				refresh();
			}
		}
	}

	@Override
	protected String getEmptyViewDesc() {
		return "";
	}

	//左上角返回的
	@Override
	protected void backClick() {
		// The back arrow first leaves selection mode while rows are selected. Only when nothing is
		// selected does it finish.
		if(adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0){
			resetSelectView();
		} else {
			finish();
		}
	}

	/**
	 * Does nothing unless the adapter is in selection mode. It hides the bottom bar, removes the
	 * padding added by longClick, clears the adapter's selection, the title and ids, and prints
	 * any exception instead of throwing it.
	 */
	private void resetSelectView() {
		try {
			if (adapter.isSelect) {
				layout_search_1.setVisibility(View.VISIBLE);
				layout_bottom.setVisibility(View.GONE);
				lvfile.setPadding(0, 0, 0, 0);
				adapter.setSelect(false);
				adapter.clearSelectPhotos();
				adapter.notifyDataSetChanged();
				setTitleCenterText("");
				ids = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void CheckChachePhotoFailed() {

	}

	/**
	 * Returns true for an empty map or when all values are true, and false at the first false
	 * value. It always sets downLoading to false first.
	 */
	private boolean cachePhotoStatusSuccess() {
		downLoading = false;
		for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
			if (!entry.getValue()) {
				return false;
			}
		}
		return true;
	}

	private int download_count;

	/**
	 * Without WRITE_EXTERNAL_STORAGE it opens PermissionTipsActivity with code 3 and returns
	 * before reading the selection.
	 */
	private void downloadImages(){
		if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}
		if(adapter != null && adapter.getSelectPhotos() != null){
			adapter.getSelectPhotos().size();
		}
	}

	//查看
	private void show() {
		try {
			if(adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
				for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
					adapter.getSelectPhotos().get(i).getCommunity_package_id();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With no network it shows a toast and stops. On a non-Wi-Fi connection, cachePhotos runs only
	 * after the user confirms. On Wi-Fi it runs at once.
	 */
	private void showCacheDialog() {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (!NetworkUtils.isWifi(getApplicationContext())) {
			CommonDialog.Builder builder = new CommonDialog.Builder(this);
			builder.setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cachePhotos();
				}
			}).create().show();
		} else {
			cachePhotos();
		}
	}

	public void clickCache() {
	}

	/**
	 * ids must be a comma-separated list of package ids. For example, "4,8" sends two delete
	 * posts.
	 */
	private void deleteFile2(String ids){
		String url = "https://api.example/Api24/CommunityPackage/delete";
		// Each selected package id is deleted with its own request, as a row's delete does.
		for (String id : ids.split(",")) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("community_package_id", id);
			SpaceClient.getInstance().post(getContext(), url, params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {

					// Each successful post hides the bottom bar, shows a toast, reloads page 0 and
					// notifies RefreshUserSubject, so n ids can trigger n reloads.
					if(data != null && data.getStatus() == 0){
						layout_bottom.setVisibility(View.GONE);
						SpaceUtils.showToast(getContext(), "删除文件成功");
						refresh();
						RefreshUserSubject.getInstance().refreshData();
					} else {
						DialogNewActivity.actionStart(getContext(), "删除文件失败");
					}
				}

			});
		}
	}

	private void downloadSelectFile(){

	}


	private void cachePhotos() {

	}

	private void cacheWebView(String url) {

	}

	/**
	 * The initial status sent with the list request. It starts as the tv_status_1 value, and
	 * initUploadFileNameFsizeView matches against the same string.
	 */
	private String status="进行中";

/**
 * 根据当前状态高亮对应的状态标签
 */
private void initUploadFileNameFsizeView() {
	// tv_status_1, 2, 3 and 4 map to the same status strings that onClick assigns to them. The
	// selected tab gets color_1 and the others color_4. A status matching no case leaves the
	// colours unchanged.
	if (!StringUtil.isEmpty(status)) {
		switch (status) {
			case "进行中":
				tv_status_1.setTextColor(getResources().getColor(R.color.color_1));
				tv_status_2.setTextColor(getResources().getColor(R.color.color_4));
				tv_status_3.setTextColor(getResources().getColor(R.color.color_4));
				tv_status_4.setTextColor(getResources().getColor(R.color.color_4));
				break;
			case "未开始":
				tv_status_1.setTextColor(getResources().getColor(R.color.color_4));
				tv_status_2.setTextColor(getResources().getColor(R.color.color_4));
				tv_status_3.setTextColor(getResources().getColor(R.color.color_1));
				tv_status_4.setTextColor(getResources().getColor(R.color.color_4));
				break;
			case "暂停":
				tv_status_1.setTextColor(getResources().getColor(R.color.color_4));
				tv_status_2.setTextColor(getResources().getColor(R.color.color_1));
				tv_status_3.setTextColor(getResources().getColor(R.color.color_4));
				tv_status_4.setTextColor(getResources().getColor(R.color.color_4));
				break;
			case "已过期":
				tv_status_1.setTextColor(getResources().getColor(R.color.color_4));
				tv_status_2.setTextColor(getResources().getColor(R.color.color_4));
				tv_status_3.setTextColor(getResources().getColor(R.color.color_4));
				tv_status_4.setTextColor(getResources().getColor(R.color.color_1));
				break;
		}
	}
}

/**
 * 设置状态标签和大小标签是否可点击
 *
 * @param b 是否可点击
 */
private void resetUploadFileNameFsizeViewEnable(boolean b) {
	// Only tv_status_1, tv_status_3 and tv_file_fsize are switched. tv_status_2 and tv_status_4
	// keep whatever enabled state they had.
	if (b) {
		tv_status_1.setEnabled(b);
		tv_status_3.setEnabled(b);
		tv_file_fsize.setEnabled(b);
	} else {
		tv_status_1.setEnabled(b);
		tv_status_3.setEnabled(b);
		tv_file_fsize.setEnabled(b);
	}
}

	private int mode;

	/**
	 * Observer callback after a package is created elsewhere; it reloads from page 0 to show the
	 * new row.
	 */
	@Override
	public void createSuccess() {
		refresh();
	}

	private PopupWindow popupWindow;
	/**
	 * 清空过期包裹
	 */
	private void clearExpiredRequest(){
		// Posts only the uuid to the CollectPackage clear endpoint. The result is shown as a toast
		// and the list here is not reloaded.
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		SpaceClient.getInstance().post(this, "https://api.example/Api24/CollectPackage/clear_expired", params, new SpaceHttpHandler<BaseBean>(this, true) {
			@Override
			public void onGetDataSuccess(BaseBean data) {
				if (data != null && data.getStatus() == 0) {
					SpaceUtils.showToast(getContext(), "清空过期包裹成功");
				} else {
					if (data != null && !StringUtil.isEmpty(data.getMessage())) {
						SpaceUtils.showToast(getContext(), data.getMessage());
					} else {
						SpaceUtils.showToast(getContext(), "清空过期包裹失败");
					}
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
			}
		});
	}

	/**
	 * Deletes straight away with no confirmation dialog, and only for a bean with a non-empty
	 * community_package_id.
	 */
	@Override
	public void clickDelete(CommunicateBean communicateBean) {
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			clickDeleteReqeust(communicateBean);
		}
	}

		@Override
	public void clickSave(CommunicateBean communicateBean) {
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){

		}
	}

	@Override
	public void clickModify(CommunicateBean communicateBean) {
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			PublishCommunicateActivity.actionStart(this,communicateBean,1);
		}
	}

	@Override
	public void clickView(CommunicateBean communicateBean) {
	}

	private void clickDeleteReqeust(CommunicateBean communicateBean){
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("community_package_id", communicateBean.getCommunity_package_id());
		SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/delete", params, new SpaceHttpHandler<BaseBean>(this, true) {
			@Override
			public void onGetDataSuccess(BaseBean data) {
				if (data != null && data.getStatus() == 0) {
					SpaceUtils.showToast(getContext(), "删除交流包成功");
					// Success is broadcast instead of editing datas here. Because this activity is
					// registered, its own deleteSuccess removes the row.
					CommunicateUserSubject.getInstance().deleteSuccess(communicateBean);
				} else {
					if (data != null && !StringUtil.isEmpty(data.getMessage())) {
						DialogNewActivity.actionStart(getContext(), data.getMessage());
					} else {
						DialogNewActivity.actionStart(getContext(), "删除交流包失败");
					}
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
			}
		});
	}

	/**
	 * Any modification broadcast reloads page 0 rather than patching the single row.
	 */
	@Override
	public void modifySuccess(CommunicateBean communicateBean) {
		refresh();
	}

	/**
	 * Removes only the first row whose community_package_id matches. It then resets dataCount to
	 * the number of rows still held and updates the label to match.
	 */
	@Override
	public void deleteSuccess(CommunicateBean communicateBean) {
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			if (datas != null && datas.size() > 0){
				for (int i = 0; i < datas.size();i++){
					CommunicateBean bean = datas.get(i);
					if (bean != null && !StringUtil.isEmpty(bean.getCommunity_package_id()) && bean.getCommunity_package_id().equals(communicateBean.getCommunity_package_id())){
						datas.remove(i);
						break;
					}
				}
				if (datas != null && datas.size() > 0){
					// For example, with 20 held out of a server total of 45, deleting one sets
					// dataCount to 19. The adapter count then equals dataCount, so scrolling does
					// not request another page until the next refresh reloads the total.
					dataCount = datas.size();
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
					lvfile.setVisibility(View.VISIBLE);
				}else{
					dataCount = 0;
					lvfile.setVisibility(View.GONE);
				}
				if (dataCount > 0) {
					String format = String.format(getString(R.string.str_str_space_631_1), "" + dataCount);
					tv_result.setText(format);
				} else {
					tv_result.setText("");
				}
			}
		}
	}

	/**
	 * Replaces the matching row in place, so the row keeps its position until the next reload.
	 */
	private void modifyData(CommunicateBean communicateBean){
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			if (datas != null && datas.size() > 0){
				for (int i = 0; i < datas.size();i++){
					CommunicateBean bean = datas.get(i);
					if (bean != null && !StringUtil.isEmpty(bean.getCommunity_package_id()) && bean.getCommunity_package_id().equals(communicateBean.getCommunity_package_id())){
						datas.set(i,communicateBean);
						break;
					}
				}
				if (datas != null && datas.size() > 0){
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
					lvfile.setVisibility(View.VISIBLE);
				}else{
					lvfile.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void clickShare(CommunicateBean communicateBean) {
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			CommunicateWebChatSend2Activity.actionStart(this,communicateBean);
		}
	}

	@Override
	public void clickManage(CommunicateBean communicateBean) {
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			CommunicateMemeberManageActivity.actionStart(this,communicateBean);
		}
	}

	/**
	 * Pause and resume share modifyRequest and differ only in the pause flag sent.
	 */
	@Override
	public void clickPause(CommunicateBean communicateBean) {
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			modifyRequest(communicateBean, true);
		}
	}

	@Override
	public void clickResume(CommunicateBean communicateBean) {
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			modifyRequest(communicateBean, false);
		}
	}

	/**
	 * Free packages get their new end date from DateUtil.getDelayDate and others from
	 * getDelayDate180. The bean's end_at is changed before the request is sent, so the row object
	 * keeps the new date even if the request fails.
	 */
	@Override
	public void clickDelay(CommunicateBean communicateBean) {
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			String delayDate = "";
			if (communicateBean.isFree_package()){
				delayDate = DateUtil.getDelayDate();
			}else{
				delayDate = DateUtil.getDelayDate180();
			}
			if (!StringUtil.isEmpty(delayDate)){
				communicateBean.setEnd_at(delayDate);
			}
			modifyDelayRequest(communicateBean);
		}
	}

	/**
	 * Sends the pause flag as a Boolean. On status 0 it updates the bean's pause flag and status
	 * text, patches the row through modifyData, and then reloads page 0.
	 */
	private void modifyRequest(CommunicateBean communicateBean,boolean isPause){
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("community_package_id", communicateBean.getCommunity_package_id());
			params.put("pause", Boolean.valueOf(isPause));
			SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/modify", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					if (data != null && data.getStatus() == 0) {
						// The status text set here is the same string the status tabs use, so the
						// patched row matches the filter it moves to.
						communicateBean.setPause(isPause);
						if (isPause){
							communicateBean.setStatus("暂停");
							SpaceUtils.showToast(getContext(), "暂停成功");
						}else{
							communicateBean.setStatus("进行中");
							SpaceUtils.showToast(getContext(), "恢复成功");
						}
						modifyData(communicateBean);
						refresh();
					} else {
						if (data != null && !StringUtil.isEmpty(data.getMessage())) {
							DialogNewActivity.actionStart(getContext(), data.getMessage());
						} else {
							if (isPause){
								DialogNewActivity.actionStart(getContext(), "暂停失败");
							}else{
								DialogNewActivity.actionStart(getContext(), "恢复失败");
							}
						}
					}
				}

				@Override
				public void onNetWorkTimeOut() {
					super.onNetWorkTimeOut();
				}

				@Override
				public void onNetWorkFailure() {
					super.onNetWorkFailure();
				}
			});
		}
	}

	/**
	 * Sends only the new end_at. On status 0 it marks the bean as running and broadcasts
	 * modifySuccess, which reaches this activity's modifySuccess and reloads the list.
	 */
	private void modifyDelayRequest(CommunicateBean communicateBean){
		if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())){
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("community_package_id", communicateBean.getCommunity_package_id());
			params.put("end_at", communicateBean.getEnd_at());
			SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/modify", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					if (data != null && data.getStatus() == 0) {
						communicateBean.setStatus("进行中");
						SpaceUtils.showToast(getContext(), "续延成功");
						CommunicateUserSubject.getInstance().modifySuccess(communicateBean);
					} else {
						if (data != null && !StringUtil.isEmpty(data.getMessage())) {
							SpaceUtils.showToast(getContext(), data.getMessage());
						} else {
							SpaceUtils.showToast(getContext(), "续延失败");
						}
					}
				}

				@Override
				public void onNetWorkTimeOut() {
					super.onNetWorkTimeOut();
				}

				@Override
				public void onNetWorkFailure() {
					super.onNetWorkFailure();
				}
			});
		}
	}

	/**
	 * Does nothing when getMp() is null. Otherwise it passes that value to
	 * SpaceUtils.openWebchatMiniProgram.
	 */
	@Override
	public void clickOpen(CommunicateBean communicateBean) {
		if (communicateBean != null && communicateBean.getMp() != null){
			SpaceUtils.openWebchatMiniProgram(this,communicateBean.getMp());
		}
	}

	/**
	 * Chooses a viewer by file_ext against the fileEndingImage and fileEndingVideo resource
	 * arrays. Images open as a one-item list at position 0, videos open by URL in
	 * SimpleVideoPlayer, and any other type goes to downloadOrOpenFile.
	 */
	private void gotoView(FileBean fileBean) {
		try {
			String file_ext = fileBean.getFile_ext();
			if (OpenFiles.checkEndsWithInStringArray(file_ext, getResources().getStringArray(R.array.fileEndingImage))) {
				ArrayList<String> images = new ArrayList<>();
				images.add(fileBean.getFile_url());
				Intent intent = new Intent(CommunicateListActivity.this, ShowImageViewActivity.class);
				intent.putExtra("image", images);
				intent.putExtra("position", 0);
				intent.putExtra("file_bean", fileBean);
				startActivity(intent);
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext, getResources().getStringArray(R.array.fileEndingVideo))) {
				Intent intent = new Intent(CommunicateListActivity.this, SimpleVideoPlayer.class);
				intent.putExtra("path", fileBean.getFile_url());
				intent.putExtra("file_bean", fileBean);
				startActivity(intent);
			} else {
				downloadOrOpenFile(fileBean);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private FileBean fileBean;
	/**
	 * Keeps fileBean in a field so it is still available after the permission prompt. Without
	 * WRITE_EXTERNAL_STORAGE it opens PermissionTipsActivity with code 3.
	 */
	private void downloadOrOpenFile(FileBean fileBean){
		this.fileBean = fileBean;

		if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionTipsActivity.actionStart(this, 3, "");
		}
	}

	private void addFile(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// On Android 11 and later, the all-files-access settings screen opens when that access
			// is missing. On older versions, read and write storage are requested with code 3.
			if (!Environment.isExternalStorageManager()) {
				Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
				Uri uri = Uri.parse("package:" + getPackageName());
				intent.setData(uri);
				startActivityForResult(intent, 0);
			}
		} else {
			requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
		}

		// The picker opens right after the permission step in every case, without waiting for that
		// step's result. It accepts any MIME type and openable files only, and allows several
		// files.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*"); // 设置类型
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		try {
			// ActivityNotFoundException means no installed app handles ACTION_GET_CONTENT, so a
			// toast is shown instead.
			startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
		} catch (ActivityNotFoundException ex) {
			SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
		}
	}

	/**
	 * A single picked file arrives as getData(), and several arrive as ClipData. Each Uri is
	 * turned into a path with OpenFiles.getPath and kept only if the file exists. Any exception is
	 * printed and the files collected so far are returned.
	 */
	private ArrayList<MediaData>  getFile(Intent data){
		ArrayList<MediaData> mediaDatas = new ArrayList<>();
		try {
			if(data != null && data.getData()!=null){
				//处理单选文件
				Uri uri = data.getData();
				if (uri != null) {
					final String mediaPath = OpenFiles.getPath(this, uri);
					if (StringUtil.isEmpty(mediaPath)) {
						return mediaDatas;
					}
					LogUtils.error("===path==" + mediaPath);
					File file = new File(mediaPath);
					if (file.exists()) {
						final MediaData m = new MediaData();
						m.setOriginalDataPath(mediaPath);
						// The cast to int gives wrong sizes for files longer than 2^31-1 bytes,
						// about 2 GB.
						m.setSize((int) file.length());
						m.setTitle(file.getName());
						// contains() relies on MediaData.equals to skip an entry that is already
						// in the list.
						if(!mediaDatas.contains(m))
							mediaDatas.add(m);
					} else {
						SpaceUtils.showToast(this, "此文件不存在");
					}
				}
			}else{
				//处理多选文件
				ClipData mClipData = data.getClipData();
				if (mClipData != null && mClipData.getItemCount() > 0) {
					for (int i = 0; i < mClipData.getItemCount(); i++) {
						Uri uri = mClipData.getItemAt(i).getUri();
						final String mediaPath = OpenFiles.getPath(this, uri);
						File file = new File(mediaPath);
						if (file.exists()) {
							final MediaData m = new MediaData();
							m.setOriginalDataPath(mediaPath);
							m.setSize((int) file.length());
							m.setSize((int) file.length());
							m.setTitle(file.getName());
							if(!mediaDatas.contains(m))
								mediaDatas.add(m);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mediaDatas;
	}

	/**
	 * Request codes 19 and 3 each show a storage-settings hint toast when the grant results are
	 * not all granted. Other codes are passed to the superclass only.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 19:
				try {
					if (!PermissionUtils.isPermissionGranted(grantResults)) {
						SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					if (!PermissionUtils.isPermissionGranted(grantResults)) {
						SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
