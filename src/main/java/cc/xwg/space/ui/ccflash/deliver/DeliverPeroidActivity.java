/*
 * Shows one album's header details and a paged grid of its photos fetched from the server, plus a
 * selection mode whose bottom bar acts on the chosen photos (tag, delete, star, move, download,
 * change time). initData reads the album from the intent, binds the adapter to the shared datas
 * list, fills the header and calls refresh. getDateList posts one page and, on success, either
 * replaces or appends to datas. Two scroll listeners call loadMore, and the loadingMore flag keeps
 * one page request in flight at a time. longClick turns the adapter's selection into the
 * comma-joined ids string that every photo action reads. Publish and album notifications arrive
 * through subjects registered in setListener and removed in onDestroy, and both reload the first
 * page.
 */
package cc.xwg.space.ui.ccflash.deliver;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.CCFlashNetPhotoListResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.CCFlashAlBumOberver;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.observer.DownloaddataObserver;
import cc.xwg.space.observer.DownloaddataUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.albumNew.CommonModifyTimeActivity;
import cc.xwg.space.ui.albumNew.EditAlbum2Activity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.ccflash.original.IPhotoLibraryView;
import cc.xwg.space.ui.ccflash.original.PhotoLibraryPeriodListAdapter;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NativePhotoListForUploadActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.CustomScrollView;
import cc.xwg.space.widget.MyGridView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click, long-click, download, publish and album-change listener for its own views,
 * its pop-ups and the shared subjects, so one instance receives all of these callbacks.
 */
public class DeliverPeroidActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, CCFlashAlBumOberver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver,ItemLongClickListener,IPhotoLibraryView,DownloaddataObserver {

	/**
	 * mode is read when a request is built and again in its failure callbacks: getDateList passes
	 * mode==MODE_INIT to the handler, and MODE_LOADMORE tells a failed request to step pageIndex
	 * back.
	 */
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	private int[] widthHeight;

	/**
	 * Bottom-bar buttons in selection mode: 1 runs show then leaves selection, 2 opens tag
	 * selection, 3 asks before deleting, 4 toggles select-all, 5 opens the "more" pop-up.
	 */
	private TextView textview1,textview2,textview3,textview4,textview5;
	private TextView tv_date;
	private TextView tv_time;
	private TextView tv_num;
	private TextView tv_status;
	private TextView tv_deliver;

	private CustomScrollView scroll_view;
	private MyGridView sgvPhotoList;
	/**
	 * Created once in initData and bound to datas, so changes to that list become visible after
	 * notifyDataSetChanged; it also holds which photos are selected.
	 */
	public  PhotoLibraryPeriodListAdapter adapter;
	/**
	 * Assigned only by showAlbumMgrPop; null-checked before every dismiss.
	 */
	private PopupWindow popupWindow;
	private CCFlashAlbumBean albumInfo;

	/**
	 * Backing list of the grid, shared by reference with the adapter; a page-0 response clears it
	 * and later pages append to it.
	 */
	private ArrayList<CCFlashNetPhoto> datas = new ArrayList<CCFlashNetPhoto>();
	/**
	 * lastVisibleItem is the adapter position of the last cell on screen, refreshed on every grid
	 * scroll event.
	 */
	private int mode, lastVisibleItem;
	/**
	 * total is the server's photo count from the latest list response; download_count and
	 * select_count are compared in downloadSuccess(String) to detect that a batch has finished.
	 */
	private int total, download_count,select_count;

	private boolean isMinePage;

	private LinearLayout layout_bottom,layout_search_1;
	private TextView tvCache;

	/**
	 * Read by backPage to decide whether leaving needs a confirmation; cachePhotoStatusSuccess
	 * sets it back to false.
	 */
	private boolean downLoading;
	/**
	 * Comma-joined photo ids of the current selection, written only by longClick; an empty value
	 * makes every photo action stop with a prompt.
	 */
	private String ids;

	/**
	 * Per-image cache result; cachePhotoStatusSuccess reports success only when no entry is false.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();

	private String timestamp;
	private boolean iscache = true;
	// 用此字段来确定是谁跳过来的
	private String key_from;
	private int cacheStatus;

    private LoadingDialog dialog;

    /**
     * Zero-based page number sent as "p"; pageCount is the page size sent as "pagesize";
     * loadingMore blocks a second loadMore until the first answers.
     */
    private int pageIndex = 0;
    private int pageCount = 20;
    private boolean loadingMore;
    /**
     * Set from the tag picker's result (request 102); a non-empty value triggers a reload.
     */
    private String tags;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_photo_period;
	}

	@Override
	protected void findViews() {

		findTitleView();
		scroll_view = (CustomScrollView) findViewById(R.id.scroll_view);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_deliver = (TextView) findViewById(R.id.tv_deliver);

        sgvPhotoList = (MyGridView) findViewById(R.id.sgvPhotoList);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);

		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

    @Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void setListener() {
		tv_deliver.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		ivRight2.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		// 注册订阅者
		DownloaddataUserSubject.getInstance().registerDataSubject(this);
		CCFlashAlbumUserSubject.getInstance().registerDataSubject(this);

		// The outer scroll view asks for the next page at its end only when at least one page has
		// arrived and more remain, e.g. 40 loaded of total 45 loads more, 0 loaded does nothing.
		scroll_view.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollToStart() {
			}
			@Override
			public void onScrollToEnd() {
				if(datas!=null&&datas.size()>0&&datas.size()<total){
					loadMore();
				}
			}
		});

		// Publishing elsewhere calls publishSuccess here, which reloads the first page.
		PublishDataSubject.getInstance().registerDataSubject(this);

		sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The grid also asks for more when scrolling stops at the last cell; loadMore skips
				// the call while an earlier page is still loading.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adapter.getCount() < total
						&& lastVisibleItem >= adapter.getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, first visible 12 with 9 cells on screen gives lastVisibleItem 20,
				// the value compared with adapter.getCount() - 1 when scrolling stops.
				lastVisibleItem = firstVisibleItem +visibleItemCount - 1;
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Any exception here, such as a missing "data" extra leaving albumInfo null before the
		// adapter is built, is printed and the rest of the setup is skipped.
		try{
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_1250));

		Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_more_11);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		ivRight.setImageDrawable(drawable);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setPadding(40, 30, 0, 30);

        widthHeight = DensityUitl.getDisplayWidthHeight();

		// The album bean is required by almost every request below, since its album id is sent
		// with them.
		albumInfo = (CCFlashAlbumBean) getIntent().getSerializableExtra("data");
		key_from = getIntent().getStringExtra("key_from");

		isMinePage = true;

		// Reuses an existing adapter so datas stays the one list the grid reads.
		if (adapter == null) {
			// The adapter receives the album's own photo count, not the server total that list
			// responses later report.
			adapter = new PhotoLibraryPeriodListAdapter(this, datas, albumInfo.getPhoto_count(),this);
			sgvPhotoList.setAdapter(adapter);
		}

		// refresh sets mode to MODE_REFRESH before its request is built, so the first request goes
		// out with that mode.
		mode = MODE_INIT;

		initViewData();
		refresh();

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 显示顶部相册信息
	 */
	private void initViewData(){
		// Each header field is written only when its source value is present; any state other than
		// 0, 1 or 2 leaves tv_status as it was.
		try{
		if(albumInfo!=null){
			if(!StringUtil.isEmpty(albumInfo.getStart_at())){
				tv_date.setText(DateUtil.getTimeStr13(albumInfo.getStart_at()));
			}
			if(!StringUtil.isEmpty(albumInfo.getStart_at())&&!StringUtil.isEmpty(albumInfo.getEnd_at())){
				String start_at= DateUtil.getTimedateStr30(albumInfo.getStart_at());
				String end_at= DateUtil.getTimedateStr30(albumInfo.getEnd_at());
				// The resource string is a template taking the formatted start and end times in
				// that order.
				String use_time=String.format(getString(R.string.str_space_1268),start_at,end_at);
				tv_time.setText(use_time);
			}

			String photo_count =String.format(getString(R.string.str_space_1254),"" + albumInfo.getPhoto_count());
			tv_num.setText(photo_count);

			int status = albumInfo.getStatus();
			switch (status) {
				case 0:
					tv_status.setText(getString(R.string.str_space_1246));
					tv_status.setTextColor(getResources().getColor(R.color.color_89));
					break;
				case 1:
					tv_status.setText(getString(R.string.str_space_1245));
					tv_status.setTextColor(getResources().getColor(R.color.color_87));
					break;
				case 2:
					tv_status.setText(getString(R.string.str_space_1245_1));
					tv_status.setTextColor(getResources().getColor(R.color.color_87));
					break;
			}
		}

		}catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * Starts again from page 0; clearing loadingMore lets a later loadMore run even if an older
	 * page request has not answered yet.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
 		pageIndex = 0;
		loadingMore = false;
		getDateList(pageCount,pageIndex);
	}

	// 一次加载全部照片后全选
	private void refresh2() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		if(total>0){
			getDateList2(total,pageIndex);
		}
	}

	/**
	 * Returns at once while a page request is pending, so both scroll listeners can fire without
	 * sending duplicates.
	 */
	private void loadMore() {
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		mode = MODE_LOADMORE;
		// pageIndex advances before the request; a timeout or network failure steps it back.
		pageIndex++;
		// Example: pageIndex 0 becomes 1 and the request sends p=1, pagesize=20.
		getDateList(pageCount,pageIndex);
	}

	/**
	 * The page argument only fills the request; the success callback checks the pageIndex field as
	 * it stands when the response arrives to choose between append and replace.
	 */
	private void getDateList(int count,final int page){
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.add("album_id", albumInfo.getAlbum_id());
		params.add("p", String.valueOf(page));
		params.add("pagesize", String.valueOf(count));


		SpaceClient.getInstance().post(this, "https://api.photoalbum.example/Api24/CcfsAlbum/get_album_photo_list",params,new SpaceHttpHandler<CCFlashNetPhotoListResult>(this,mode==MODE_INIT) {
			@Override
			public void onGetDataSuccess(CCFlashNetPhotoListResult result) {
				loadingMore = false;
				if(result!=null){
					// total is taken from every response, so hasMore, the scroll checks and
					// select-all use the newest server count.
					total = result.total;
					if(pageIndex>0){
						if(result.list!=null){
							List<CCFlashNetPhoto> ncs = new ArrayList<>();
							for(CCFlashNetPhoto select1 : result.list){
								ncs.add(select1);
							}
							datas.addAll(ncs);
							adapter.notifyDataSetChanged();
						}
					}else{
						// The list is cleared even when the response holds no photos, so an empty
						// first page empties the grid.
						datas.clear();
						if(result.list!=null&&result.list.size()>0){
							List<CCFlashNetPhoto> ncs = new ArrayList<>();
							for(CCFlashNetPhoto select1 : result.list){
								// Only first-page items get their photo id copied into the ccflash
								// id field before being added.
								select1.setCcflash_netPhoto_id(select1.getPhoto_id());
								ncs.add(select1);
							}
							datas.addAll(ncs);
						}
						adapter.notifyDataSetChanged();

						int size= datas.size();
					}
				}
			}

			// On a timeout or failure the flag is released and, in load-more mode, the page number
			// is rolled back so the next scroll asks for the same page again; initCacheData runs
			// afterwards.
			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				loadingMore = false;
				if (mode == MODE_LOADMORE) {
					pageIndex--;
				}
				initCacheData();
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				loadingMore = false;
				if (mode == MODE_LOADMORE) {
					pageIndex--;
				}
				initCacheData();
			}
		});
	}


	/**
	 * Same request and list handling as getDateList, but a page-0 response ends by toggling
	 * select-all, and failures do not touch loadingMore or pageIndex.
	 */
	private void getDateList2(int count,final int page){
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.add("album_id", albumInfo.getAlbum_id());
		params.add("p", String.valueOf(page));
		params.add("pagesize", String.valueOf(count));


		SpaceClient.getInstance().post(this, "https://api.photoalbum.example/Api24/CcfsAlbum/get_album_photo_list",params,new SpaceHttpHandler<CCFlashNetPhotoListResult>(this,mode==MODE_INIT) {
			@Override
			public void onGetDataSuccess(CCFlashNetPhotoListResult result) {
				if(result!=null){
					total = result.total;
					if(pageIndex>0){
						if(result.list!=null){
							List<CCFlashNetPhoto> ncs = new ArrayList<>();
							for(CCFlashNetPhoto select1 : result.list){
								ncs.add(select1);
							}
							datas.addAll(ncs);
							adapter.notifyDataSetChanged();
						}
					}else{
						datas.clear();
						if(result.list!=null&&result.list.size()>0){
							List<CCFlashNetPhoto> ncs = new ArrayList<>();
							for(CCFlashNetPhoto select1 : result.list){
								select1.setCcflash_netPhoto_id(select1.getPhoto_id());
								ncs.add(select1);
							}
							datas.addAll(ncs);
						}
						adapter.notifyDataSetChanged();
						// clickCkAll toggles, so everything becomes selected only if the adapter
						// was not already in select-all state.
						clickCkAll();

						int size= datas.size();
					}
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				initCacheData();
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				initCacheData();
			}
		});
	}

	/**
	 * Example: 20 loaded with total 45 gives true; 45 of 45 gives false.
	 */
	protected boolean hasMore(){
		return datas.size()<total;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Some ids handled below, such as tvSelect, tvMarkAll or tvDownload, belong to pop-up
		// menus that are given this activity as their click listener.
		if (id == R.id.tv_deliver) {//去发布

		} else if (id == R.id.llUploadImg) { //上传照片
			// The upload screen receives the album id under "albumId"; the shared photo selector
			// is cleared so that screen starts with no picked images.
			Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
			intent.putExtra("albumId",albumInfo.getAlbum_id());
			startActivity(intent);
			PhotoSelector.getInstance().clearImages();
		} else if (id == R.id.ivRight) { //更多
			PopupWindowUtil.getInstance().showPhotoLibraryPop(this,ivRight,albumInfo,this,2);
		} else if (id == R.id.ivRight2) { //标题右侧按钮

		} else if (id == R.id.detail) {
			resetSelectView();
		} else if (id == R.id.tvUpload) {
			dimissPopuWindow();
		} else if (id == R.id.tvSelect) { //进入选择模式
			dimissPopuWindow();
			initSelectView();
		} else if (id == R.id.tvEditAlbum) { //编辑相册
			dimissPopuWindow();
			onclickEditAlbum(view);
		} else if (id == R.id.tvShow) {
			dimissPopuWindow();
			if(albumInfo!=null&&!StringUtil.isEmpty(albumInfo.getAlbum_id())){
			}
		} else if (id == R.id.tvDelAlbum) {
			dimissPopuWindow();
			onclickDelAlbum(view);
		} else if (id == R.id.tvCache) {//缓存
			dimissPopuWindow();
			clickCache();
		} else if (id == R.id.tvUploadAlbum) {
			dimissPopuWindow();
		} else if (id == R.id.textview1) {
			// Each selection action checks ids first and shows a prompt instead of acting when
			// nothing is selected.
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				return;
			}
			show();
			resetSelectView();
		} else if (id == R.id.textview2) {//标签
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				return;
			}
			TagSelectActivity.actionStart(this, 1, ids, "",true);
		} else if (id == R.id.textview3) {//删除
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				return;
			}

			// Deletion runs only from the dialog's confirm button; touching outside the dialog
			// does not dismiss it.
			new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deletePhotos();
				}
			}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

		} else if (id == R.id.textview4) {// 全选
			// When the server holds more photos than are loaded, e.g. 20 of 45, refresh2 fetches
			// all 45 and selects in its callback; otherwise the loaded items are toggled right
			// away.
			if (datas != null && datas.size() > 0
					&& total > datas.size()) {
				refresh2();
			} else {
				clickCkAll();
			}
		} else if (id == R.id.textview5) {//更多
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				return;
			}
			showMoreMgrPop();
		} else if (id == R.id.tvMarkAll) {//标星
			dimissPopuWindow();
			markAllPhotos();
		} else if (id == R.id.tvMarkAllClear) {//清除标星
			dimissPopuWindow();
			markAllPhotosClear();
		} else if (id == R.id.tvMove) {//移动
			// Request code 100 is matched in onActivityResult, where the chosen album bean is
			// read.
			dimissPopuWindow();
			Intent intent=new Intent(this, AlbumListMoveActivity.class);
			intent.putExtra("isResult",true);
			startActivityForResult(intent,100);
		} else if(id == R.id.tvDownload){ //下载
			// downloadImages reads the adapter's selected photos, so it has to run before
			// resetSelectView.
			dimissPopuWindow();
			downloadImages();
			resetSelectView();
		} else if (id == R.id.tvModifyTimestamp) {//修改时间戳
			// Here the pop-up is closed before the ids check, so it closes even when nothing is
			// selected.
			dimissPopuWindow();
			if(StringUtil.isEmpty(ids)){
				DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				return;
			}
			CommonModifyTimeActivity.actionStart(this,1,ids);
		}

	}

	/**
	 * Toggles the adapter's select-all state and swaps the button's label and top icon; setBounds
	 * is needed because setCompoundDrawables draws with the drawable's existing bounds.
	 */
	private void clickCkAll() {
		if (adapter.isSelectAll()) {
			adapter.cancelSelectAllPhotos();
			textview4.setText("全选");
			Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		} else {
			adapter.selectAllPhotos();
			textview4.setText("取消全选");
			Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		}
	}

	/*
	 * 相册管理
	 */
	private void showAlbumMgrPop() {

		// Builds the album pop-up with edit and delete entries routed to onClick; the empty
		// BitmapDrawable background together with setOutsideTouchable lets a touch outside close
		// it.
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);

		contentView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
		contentView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
		TextView tvEdit = (TextView) contentView.findViewById(R.id.tvEditAlbum);
		TextView tvDel = (TextView) contentView.findViewById(R.id.tvDelAlbum);

		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();

	}

	/**
	 * Closes both this activity's own pop-up and the one held by the shared PopupWindowUtil
	 * helper.
	 */
	private void dimissPopuWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	public void clickCache() {
	}

	private void showDelDialog(){
	}

	private void resetSelectView(){
	}

	/**
	 * With no network only a message is shown; on mobile data caching waits for confirmation; on
	 * Wi-Fi it starts at once.
	 */
	private void showCacheDialog(){
		if(!NetworkUtils.hasNetWork(getApplicationContext())){
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}


		if(!NetworkUtils.isWifi(getApplicationContext())){
			new CommonDialog.Builder(this)
					.setContent("确定在手机流量下缓存?")
					.setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							cachePhotos();
						}
					})
					.create().show();
		}else{
			cachePhotos();
		}
	}

	/**
	 * Besides checking the map, this clears downLoading, so after backPage calls it once the next
	 * back press finishes directly; an empty map counts as success.
	 */
	private boolean cachePhotoStatusSuccess(){
		boolean flag = true;

		downLoading=false;

		Iterator iter = cacheLargeImage.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			boolean val = (boolean) entry.getValue();

			if (!val){
				flag = false;
				break;
			}
		}

		return flag;
	}

	private void cachePhotos() {
	}

	private void cacheWebView(String url) {
	}

	private void initCacheData() {
	}

	/**
	 * 删除相册
	 * @param view
	 */
	public void onclickDelAlbum(View view) {
		if(!NetworkUtils.hasNetWork(getApplicationContext())){
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}

		if (popupWindow != null) {
			popupWindow.dismiss();
		}

		CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this)
				.setContent("您确定删除吗?")
				.setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams();
						params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
						params.put("album_id", albumInfo.getAlbum_id());
						SpaceClient.getInstance().post(getApplicationContext(), "https://api.photoalbum.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getApplicationContext(),true) {

							@Override
							public void onGetDataSuccess(BaseBean bean) {
								if (bean != null && bean.getStatus()==0) {
									SpaceUtils.showToast(getApplicationContext(), "删除成功");

									finish();

								} else {
									if(bean != null && !StringUtil.isEmpty(bean.getMessage())){
										DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
									}else{
										DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
									}
								}
							}

						});
					}
				});

		CommonDialogNew2 dialog = builder.create();
		dialog.show();
	}

	/*
	 * 编辑相册
	 */
	public void onclickEditAlbum(View view) {
		if(!NetworkUtils.hasNetWork(getApplicationContext())){
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}

		Intent it = new Intent(getApplicationContext(), EditAlbum2Activity.class);
		it.putExtra("data", albumInfo);
		startActivityForResult(it,10010);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CCFlashAlbumUserSubject.getInstance().unregisterDataSubject(this);
		// 去除订阅者
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		// 去除订阅者
		DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	protected void back() {
		backPage();
	}

	@Override
	public void onBackPressed() {
		backPage();
	}

	@Override
	public void clickCheck(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickCheckOrder(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickInsertAlbum(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void deleteAlbum(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickDeleteAlbum(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickCopyDeliveryLink(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickCCFlashOpen(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickDeliver(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickPauseDeliver(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickModifyPrice(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickCopyCcspace(CCFlashAlbumBean albumBean) {
	}

	@Override
	public void clickRemindPay(CCFlashAlbumBean albumBean) {
	}


	@Override
    public void cancelPraised() {
    }

	/**
	 * Leaves directly unless downLoading is set and some cached image failed, in which case the
	 * user must confirm leaving.
	 */
	private void backPage() {
		PopupWindowUtil.getInstance().dismissPopuWindow();
		if (downLoading && !cachePhotoStatusSuccess()) {
			showExitDialog();
		} else {
			finish();
		}
	}

	@Override
	public void downloadSuccess(String path, boolean coverImg) {
	}

	/**
	 * The failure toast is routed through handler message 10002 instead of being shown here.
	 */
	@Override
	public void downloadFailed(String url, int fileType, boolean coverImg) {
		PopupWindowUtil.getInstance().dismissPopuWindow();

		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void progress(int position, UploadResult item, int progress) {

	}

	@Override
	public void dismissProgress() {
	}

	/**
	 * Message codes used in this file: 10001 shows the completion dialog, 10002 toasts msg.obj as
	 * text, 10004 carries an int percent, 10005 closes the download pop-up.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10001: { // 下载完成提示
					try{
					PopupWindowUtil.getInstance().dismissPopuWindow();

					String data = (String) msg.obj;
					String str = getString(R.string.str_space_602);
					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(DeliverPeroidActivity.this)
							.setTitle(getString(R.string.str_space_81))
							.setContent(str).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});

					CommonDialogNew2 dialog = builder.create();
					dialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}

				}
				break;
				case 10002: { // 提示消息
					String richText = (String) msg.obj;
					SpaceUtils.showToast(DeliverPeroidActivity.this, richText);
				}
				break;
				case 10004: { // 下载进度
					// At 100 the download pop-up is closed and nothing else is updated; below that
					// the shared progress bar is moved if it exists.
					int progress = (int) msg.obj;
					if(progress == 100){
						PopupWindowUtil.getInstance().dismissPopuWindow();
						return;
					}
					if(PopupWindowUtil.getInstance().mCircularProgressBar != null) {
						PopupWindowUtil.getInstance().mCircularProgressBar.setProgress(progress);
					}
				}
				break;
				case 10005: { // 全部下载成功
					String data = (String) msg.obj;
					PopupWindowUtil.getInstance().dismissPopuWindow();
				}
				break;
				default:
					break;
			}
		}
	};

	LoadingDialog loaddingDialog = null;

	/**
	 * A first back press (repeat count 0) shows the exit confirmation and returns false so the key
	 * is not consumed; every other key returns true and is consumed.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				showExitDialog();
				return false;
			}
			return true;
		}
	};

	private void CheckChachePhotoFailed() {
	}

	@Override
	public void uploadSuccess(Object object, String photoId) {

	}

	@Override
	public void publishSuccess(Object object) {
		// A finished publish can change the album's photos, so the list is reloaded from page 0.
		refresh();
	}

	@Override
	public void publishError(Object object) {
	}

	@Override
	public void startPublishData(Object object) {

	}

	@Override
	public void refreshAlbum() {
		// Called through CCFlashAlbumUserSubject, to which this activity subscribes in
		// setListener.
		refresh();
	}

	private void show() {
		try {
			if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
				for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
					String photoid = adapter.getSelectPhotos().get(i).getPhoto_id();

					String fsize = adapter.getSelectPhotos().get(i).getFsize();
					if(StringUtil.isNumeric(fsize)){
						Long.parseLong(fsize);
					}

					int position= adapter.getSelectPhotos().size()-1;
				}


			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Enters the selection layout and rebuilds ids from the adapter's selection, e.g. three
	 * selected photos a, b, c give "a,b,c" and a title showing 3; with no selection ids becomes ""
	 * and the title is cleared.
	 */
	@Override
	public void longClick(String photoId) {
		layout_bottom.setVisibility(View.VISIBLE);
		layout_search_1.setVisibility(View.GONE);
		// While the bottom bar is visible the grid gets 60dp of bottom padding.
		int padding = SpaceUtils.dip2px(this, 60);
		sgvPhotoList.setPadding(0, 0, 0, padding);
		initSelectAllView();

		StringBuilder sb = new StringBuilder();
		if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
			setTitleCenterText(String.format(getString(R.string.str_space_46), "" + adapter.getSelectPhotos().size()));
			for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
				sb.append(adapter.getSelectPhotos().get(i).getPhoto_id());

				if (i < adapter.getSelectPhotos().size() - 1) {
					sb.append(",");
				}
			}
			ids = sb.toString();
		} else {
			setTitleCenterText("");
			ids = "";
		}

	}


	/**
	 * Switches the adapter into selection mode and shows the same bottom-bar layout as longClick;
	 * ids is not touched here, only by longClick.
	 */
	private void initSelectView(){

		if(adapter!=null){
			adapter.setSelect(true);
		}
		layout_bottom.setVisibility(View.VISIBLE);
		layout_search_1.setVisibility(View.GONE);
		int padding = SpaceUtils.dip2px(this, 60);
		sgvPhotoList.setPadding(0, 0, 0, padding);
		initSelectAllView();
	}

	/**
	 * Makes the select-all button match the adapter's state without changing that state, unlike
	 * clickCkAll.
	 */
	private void initSelectAllView(){
		if(adapter.isSelectAll()){
			textview4.setText("取消全选");
			Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		}else{
			textview4.setText("全选");
			Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		}
	}

	private void showMoreMgrPop() {
		PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
	}

	/**
	 * 标星照片
	 */
	private void markAllPhotos( ) {
		// Sends the selected ids with type 1 to set the star mark; on status 0 it leaves
		// selection, resyncs the select-all button and reloads page 0, otherwise shows the server
		// message or a fallback.
		if(StringUtil.isEmpty(ids))
			return;

		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("type", 1);
		params.put("_ids", ids);

		SpaceClient.getInstance().post(this, "https://api.photoalbum.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
			@Override
			public void onGetDataSuccess(BaseBean bean) {
				if (bean != null && bean.getStatus()==0) {
					resetSelectView();
					initSelectAllView();
					SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
					refresh();
				} else {
					if(bean != null && !StringUtil.isEmpty(bean.getMessage())){
						DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
					}else{
						DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
					}
				}

			}
		});
	}

	/**
	 * 清除标星照片
	 */
	private void markAllPhotosClear( ) {
		// Mirror of markAllPhotos against the cancel endpoint with the same parameters and the
		// same success and error handling.
		if(StringUtil.isEmpty(ids))
			return;

		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("type", 1);
		params.put("_ids", ids);

		SpaceClient.getInstance().post(this, "https://api.photoalbum.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
			@Override
			public void onGetDataSuccess(BaseBean bean) {
				if (bean != null && bean.getStatus()==0) {
					resetSelectView();
					initSelectAllView();
					SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
					refresh();
				} else {
					if(bean != null && !StringUtil.isEmpty(bean.getMessage())){
						DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
					}else{
						DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
					}
				}

			}
		});
	}

	/**
	 * 删除照片
	 */
	private void deletePhotos( ) {
		// On success the album subject is told to refresh before this list reloads from page 0, so
		// other subscribers also see the changed photo count.
		if(StringUtil.isEmpty(ids))
			return;

		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("photo_ids", ids);

		SpaceClient.getInstance().post(this, "https://api.photoalbum.example/Api/Photo/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {
			@Override
			public void onGetDataSuccess(BaseBean bean) {
				if (bean != null && bean.getStatus()==0) {
					resetSelectView();
					initSelectAllView();
					SpaceUtils.showToast(getApplicationContext(), "删除照片成功");
					CCFlashAlbumUserSubject.getInstance().refreshAlbum();
					refresh();
				} else {
					if(bean != null && !StringUtil.isEmpty(bean.getMessage())){
						DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
					}else{
						DialogNewActivity.actionStart(getApplicationContext(), "删除照片失败");
					}
				}

			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only with RESULT_OK; request codes 100, 10010 and 104 are started in
		// this file, and 102 is read as a tag picker result.
		if(resultCode == RESULT_OK){
			if(requestCode==100){//移动
				CCFlashAlbumBean bean = (CCFlashAlbumBean) data.getSerializableExtra("data");

			}else if(requestCode==101){
				String pwd  = data.getStringExtra("data");

			}else if(requestCode==102){// 设置标签
				tags = data.getStringExtra("tags");

				// An empty tag result leaves the selection and list unchanged.
				if(!StringUtil.isEmpty(tags)){
					resetSelectView();
					refresh();
				}
			}else if(requestCode==10010){ //编辑相册
				albumInfo = (CCFlashAlbumBean) data.getSerializableExtra("data");
			}else if(requestCode==104){

				resetSelectView();
				refresh();
			}
		}
	}

	@Override
	protected void backClick(){
		// With photos selected, back leaves selection mode instead of closing the screen.
		if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
			resetSelectView();
		} else {
			finish();
		}
	}



	@Override
	public void toCommentView(String photoId, String userId, String nickname, String content, String hint) {

	}

	@Override
	public void toImageView(int position, String[] photos) {

	}

	@Override
	public void toVideoView(String link) {

	}

	@Override
	public void showComment() {

	}

	@Override
	public void initData(ContentInfo info) {

	}

	@Override
	public void showShare() {

	}

	@Override
	public void toUserView(String uid) {

	}

	@Override
	public void doPraised(String state) {

	}

	@Override
	public void doGreate() {

	}

	@Override
	public void cancelGreate() {

	}

	@Override
	public void setCommentNum(int num) {

	}

	@Override
	public void setPriaseNum(int num) {

	}

	@Override
	public void showCommentDialog(int type, String moduleName, String articleId, String toCommentId, String comment) {

	}

	@Override
	public void refreshPhoto(CCFlashNetPhoto data) {

	}

	@Override
	public void delCommentSuccess(String commentId, String parentCommentId) {

	}

	@Override
	public void loadUrl(String url) {

	}

	@Override
	public void finishView() {

	}

	@Override
	protected String getEmptyViewDesc() {
		return "";
	}

	/**
	 * totalSize is the sum of the selected photos' fsize values; downloadTotalSize is the running
	 * sum passed to progress(long).
	 */
	private long totalSize = 0;
	private long downloadTotalSize = 0;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

	}
	@Override
	public void progress(long arg0) {
		try {
			downloadTotalSize += arg0;

			// Example: 3,000,000 of 12,000,000 gives 25; with totalSize 0 the float division
			// yields Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0 without
			// throwing.
			float precent = (float) downloadTotalSize * 1.0f / (float) totalSize * 100;
			int ip = (int) precent;

			LogUtils.error("download progress:" + ip);
			handler.obtainMessage(10004, ip).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the screen only from the confirm button; cancelling keeps the activity open.
	 */
	private void showExitDialog() {
		new CommonDialog.Builder(this)
				.setContent("正在缓存图片中，确定退出?")
				.setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				}).create().show();
	}

	private void downloadImages() {
		// Without storage permission a tips screen is opened with code 3 and the download stops;
		// onRequestPermissionsResult calls this method again when code 3 is granted.
		if(!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}

		if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0){
			select_count = adapter.getSelectPhotos().size();
			PopupWindowUtil.getInstance().showDownloadPop(this, textview5);
            // Counters are reset and earlier downloads stopped before the new batch starts, so
            // progress and completion count only this batch.
            totalSize = 0;
            downloadTotalSize = 0;
            download_count = 0;

            DownloadFileManager.getInstance().stop();

			for (CCFlashNetPhoto bean : adapter.getSelectPhotos()) {
                if (!StringUtil.isEmpty(bean.getFsize())) {
                    // fsize must parse as an int here; a non-numeric value throws
                    // NumberFormatException, which is not caught in this method.
                    totalSize += Integer.parseInt(bean.getFsize());
                }

                if(!StringUtil.isEmpty(bean.getPhoto_url())){
                    DownloadFileManager.getInstance().downloadImage(this, bean.getPhoto_url(), bean.getFilename(), this);
                }
            }
        }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 3 is the code downloadImages passes to PermissionTipsActivity.
		if (requestCode == 3) {
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)) {
					downloadImages();
				} else {
					SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void downloadSuccess(String s) {
		// Each finished file counts once; when the count reaches the number selected, e.g. the
		// third of three, the pop-up is closed (10005), the completion dialog shown (10001) and
		// the manager stopped; with nothing selected the batch never completes.
		download_count++;
		LogUtils.error("download_count:" + download_count + "select:" + select_count);
		if(download_count > 0 && select_count > 0 && download_count == select_count){
			handler.obtainMessage(10005, s).sendToTarget();
			handler.obtainMessage(10001).sendToTarget();

			DownloadFileManager.getInstance().stop();
		}
	}
}
