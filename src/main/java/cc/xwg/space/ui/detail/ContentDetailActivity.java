/*
 * Shows one posted item (album, video, work, honor, blog or photo) in a pull-to-refresh bridge web
 * view, with a bottom bar for like, comment and share and an owner-only menu for deleting and
 * offline caching. DataPresenter loads the page URL and item details and calls back through
 * IFDetailView, while JsPresenter pushes like and comment changes into the loaded page so it
 * updates without a reload. The shared ContentInfo is the local record of like and comment counts,
 * and each callback edits it before refreshing the labels. Caching runs through
 * DownloadFileManager, whose success and failure callbacks drive the cacheStatus, downloading and
 * per-file flags. With no network, a cached or cacheable item is sent to the offline
 * DetailActivity instead.
 */
package cc.xwg.space.ui.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CommentBean;
import cc.xwg.space.bean.LikeBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.detail.presenter.DataPresenter;
import cc.xwg.space.ui.detail.presenter.JsPresenter;
import cc.xwg.space.ui.home.DetailActivity;
import cc.xwg.space.ui.home.ViewImageActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.ui.setting.UserInfoActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.ShareDialog;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBridgeWebView;

import java.util.ArrayList;

public class ContentDetailActivity extends PBaseActivity implements IFDetailView, View.OnClickListener,
		DownloadFileManager.DownloadFileListener {
	/**
	 * Owner menu built by showAlbumMgrPop; kept so clickCache can dismiss it before acting.
	 */
	private PopupWindow popupWindow;
	private DataPresenter presenter;
	private JsPresenter jsPresenter;
	private PullToRefreshBridgeWebView webView;
	private String type;
	private int position;
	private String url;
	private String id;
	/**
	 * Operation type sent with new comments, likes and deletes; it stays "1" here, while replies
	 * from the comment popup pass "2" instead.
	 */
	private String operateType = "1";
	/**
	 * Source screen from the "key_from" extra; the value "cache" hides the delete entry in the
	 * owner menu.
	 */
	private String tag = "";
	private TextView tvCache;
	/**
	 * 0 means not cached and 1 means cached; clickCache and showAlbumMgrPop act only on these two
	 * values.
	 */
	private int cacheStatus;
	/**
	 * Copy of the "cache_video" preference, refreshed each time the owner menu opens; when set,
	 * the cache entry offers to cancel instead of caching.
	 */
	private boolean isCacheAllVideo;
	/**
	 * True from the start of a video download until it completes or fails; blocks a second
	 * download and makes back ask for confirmation.
	 */
	private boolean downloading = false;
	/**
	 * Set by downloadSuccess when the video file and its thumbnail arrive, so a retry in
	 * downloaVideo fetches only the missing piece.
	 */
	private boolean isDownloadVideo, isDownloaddImage;
	private ContentInfo contentInfo;
	LoadingDialog loaddingDialog = null;
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_probolghor_layout;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tvTitleCenter.setText("详情");
		tvTitleBack.setText("返回");
		initWebView();
	}

	/**
	 * Also sets id and cacheStatus, which gotoCacheDetail, clickCache and showAlbumMgrPop read
	 * later.
	 */
	private void initWebView() {
		id = getIntent().getStringExtra("id");
		cacheStatus = SpaceUtils.getCacheStatus(id);
		findViewById(R.id.layout_heart_comment).setVisibility(View.VISIBLE);
		webView = (PullToRefreshBridgeWebView) findViewById(R.id.wbContent);
		webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
		webView.getRefreshableView().getSettings().setSupportZoom(true);
		webView.getRefreshableView().setDefaultHandler(new DefaultHandler());
		webView.getRefreshableView().setMWebClient(
				new BridgeWebView.MWebClent() {

					@Override
					public boolean shouldLoadMUrl(String url) {
						// Links containing the app scheme are claimed here and passed to loadMUrl
						// instead of being loaded as pages.
						return url != null && url.contains("xwgspace://");
					}
					
					@Override
					public void loadMUrl(String url) {
						LogUtils.debug("contentdetail: ", url);
						// The presenter decodes the link and answers through the view callbacks,
						// for example toImageView, toVideoView or toUserView.
						presenter.analysisUrl(url);
					}
				});
		webView.getRefreshableView().setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void setListener() {
		setTitleRightClickListener(this);
		findViewById(R.id.home_forward).setOnClickListener(this);
		findViewById(R.id.home_comment).setOnClickListener(this);
		findViewById(R.id.home_praise).setOnClickListener(this);
		webView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<BridgeWebView>() {

			@Override
			public void onRefresh(PullToRefreshBase<BridgeWebView> refreshView) {
				// Reloads the item page for the logged-in user; the refresh indicator is cleared
				// right after the request starts, not when the page finishes.
				presenter.loadUrl(
						SpaceApplication.getInstance().getLoginInfo()
								.getUuid(), type, id);
				webView.onRefreshComplete();

			}
		});
		ivRight.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		presenter = new DataPresenter(this);
		jsPresenter = new JsPresenter();
		// type must be present in the intent, since it is dereferenced below and in most other
		// methods.
		type = getIntent().getStringExtra("type");
		position = getIntent().getIntExtra("position", 0);
		url = getIntent().getStringExtra("url");
		id = getIntent().getStringExtra("id");
		tag = getIntent().getStringExtra("key_from");
		contentInfo = (ContentInfo)getIntent().getSerializableExtra("data");
		// This may start the offline page and call finish, but the rest of this method still runs
		// afterwards.
		gotoCacheDetail();
		// Albums use the ContentInfo passed in the intent as is; other types ask the presenter for
		// details first.
		if (!type.equalsIgnoreCase("Album")) {
			presenter.getDetail(this, id, type);
		}else {
			initData(contentInfo);
		}
		presenter.loadUrl(SpaceApplication.getInstance().getLoginInfo()
				.getUuid(), type, id);
		// The heart starts from the like flag stored under this item's id; initData(ContentInfo)
		// later repaints it from contentInfo.isLiked().
		boolean isLike = SharedPrefrenceUtil.getInstance(getApplicationContext()).getBoolean(id, false);
		if (isLike) {
			((ImageView) findViewById(R.id.heart)).setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.main_btn_heart));
		}else {
			((ImageView) findViewById(R.id.heart)).setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.main_btn_heart_no));
		}
		getLike();
		getAllComment();
	}

	/**
	 * Needs contentInfo from the intent, because the request is keyed by its source id.
	 */
	private void getLike() {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getLikeInfo(getApplicationContext(), uuid, contentInfo.getSourceId(), new SpaceHttpHandler<LikeBean>(this, false) {
			@Override
			public void onGetDataSuccess(LikeBean data) {
				// Only a status of 1 with at least one user is stored: the user list is turned
				// into JSON, tagged with the source id and saved, so an empty list leaves any
				// earlier record unchanged.
				if (data.getStatus() == 1) {
					if (data.getUser() != null && data.getUser().size() > 0) {
						String strData = new Gson().toJson(data.getUser());
						data.setResourceId(contentInfo.getSourceId());
						data.setUsers(strData);
						SpaceUtils.saveOrUpdateData(data);
					}
				}

			}
		});

	}
	
	private void getAllComment() {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// Same pattern as getLike for comments; a non-1 status only logs the server message.
		SpaceHttpRequest.getInstance().getCommentInfo(getApplicationContext(), uuid, contentInfo.getSourceId(), new SpaceHttpHandler<CommentBean>(this, false) {
			@Override
			public void onGetDataSuccess(CommentBean data) {
				if (data.getStatus() == 1) {
					if (data.getComment() != null && data.getComment().size() > 0) {
						String strData = new Gson().toJson(data.getComment());
						data.setResourceId(contentInfo.getSourceId());
						data.setComments(strData);
						SpaceUtils.saveOrUpdateData(data);
					}
				}else {
					LogUtils.debug("comment",new String(data.getMessage()));
				}

			}
		});
	}

	// Without network, open the offline detail page instead
	private void gotoCacheDetail(){
		// Redirects only when offline and the item is either marked cached or has a type in this
		// list. video, honor, blog and work match in any case, but "Photo" must match exactly; so
		// "VIDEO" offline opens the offline page, while "photo" with cacheStatus 0 does not.
		if ((cacheStatus == 1 || type.toLowerCase().equals("video") || type.toLowerCase().equals("honor") || 
				type.toLowerCase().equals("blog") || type.toLowerCase().equals("work") ||type.equals("Photo")) && !NetworkUtils.hasNetWork(getApplicationContext())){
			Intent intent = new Intent(this, DetailActivity.class);
			intent.putExtra("data", contentInfo);
			intent.putExtra("type", type);
			intent.putExtra("id", id);
			// The offline page receives the video URL from the intent as its file path.
			intent.putExtra("videoFilePath", url);
			startActivity(intent);
			finish();
		}
		
	}
	@Override
	public void initData(ContentInfo info)  {
		// When content_id is empty it is filled from _id, since the comment, like and delete calls
		// all send content_id.
		if (contentInfo != null && TextUtils.isEmpty(contentInfo.getContent_id())) {
			contentInfo.setContent_id(contentInfo._id);
		}
		// Only the share URL is taken from the fetched info; every other value shown comes from
		// the intent's contentInfo.
		contentInfo.setShare_url(info.getShare_url());
		findViewById(R.id.layout_heart_comment).setVisibility(View.VISIBLE);
		// The title action shows only when the logged-in user's ccid equals the item's ccid, and
		// never for photos.
		if (SpaceApplication.getInstance()
				.getLoginInfo() != null
				&& String.valueOf(contentInfo.getCcid()).equals(
						SpaceApplication.getInstance().getLoginInfo()
								.getCcid()) && ! "Photo".equalsIgnoreCase(type)) {
			// Other types get a direct delete text, handled as tvRight; video, work and honor get
			// an icon that opens the menu with delete and cache entries.
			if (!type.toLowerCase().equals("video") && !type.toLowerCase().equals("work") && !type.toLowerCase().equals("honor")) {
				setTitleRightText("删除");
			}else {
					setTitleRightImage(R.drawable.icon_album_title_more);
			}
		}
		presenter.setPriaseNum(contentInfo.getLike_num());
		presenter.setCommentNum(contentInfo.getComment_num());
		if (contentInfo.isLiked()) {
			((ImageView) findViewById(R.id.heart)).setImageDrawable(getResources().getDrawable(R.drawable.main_btn_heart));
		}else {
			((ImageView) findViewById(R.id.heart)).setImageDrawable(getResources().getDrawable(R.drawable.main_btn_heart_no));
		}		
	}

	@Override
	public void loadUrl(String url) {
		webView.getRefreshableView().loadUrl(url);
	}

	@Override
	public void showCommentDialog(int canDel, final String commentId, final String delId, final String atRelName, final String atFaceImg) {
		// Popup for tapping an existing comment: reply, cancel, and delete when allowed.
		View contentView = LayoutInflater.from(ContentDetailActivity.this)
				.inflate(R.layout.alert_view_comment, null);
		// A canDel of 0 hides the delete entry, so only replying or cancelling remains.
		if (canDel == 0) {
			contentView.findViewById(R.id.tvDel).setVisibility(View.GONE);
		}
		
		contentView.findViewById(R.id.tvComment).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toCommentView("2", commentId, delId, atRelName, atFaceImg);
						PopupWindowUtil.getInstance().dismissPopuWindow();
					}
				});
		contentView.findViewById(R.id.tvCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupWindowUtil.getInstance().dismissPopuWindow();
					}
				});
		contentView.findViewById(R.id.tvDel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupWindowUtil.getInstance().dismissPopuWindow();
						presenter.delCommment(getContext(), commentId, delId);
					}
				});
		PopupWindowUtil.getInstance().showPopwindow(ContentDetailActivity.this,
				findViewById(R.id.wbContent), contentView);
	}

	// 编辑评论
	@Override
	public void toCommentView(String operateType, String commentId, String delId, String atRelName, String atFaceImg) {
		// Request code 1 is what onActivityResult matches to insert the posted comment into the
		// page.
		Intent intent = new Intent(ContentDetailActivity.this,
				CommentActivity.class);
		intent.putExtra("operateType", operateType);
		intent.putExtra("id", commentId);
		if (atRelName != null) {
			intent.putExtra("atRelName", atRelName);
		}
		if (atFaceImg != null) {
			intent.putExtra("atFaceImg", atFaceImg);
		}
		startActivityForResult(intent, 1);
	}

	@Override
	public void toImageView(int index, String[] urls) {
		Intent intent = new Intent(getContext(),ViewImageActivity.class);
		// The image viewer takes an ArrayList extra, so the array is copied in order; index
		// selects the image shown first.
		ArrayList<String> iUrls = new ArrayList<String>();
		for (int i = 0; i < urls.length; i++) {
			iUrls.add(urls[i]);
		}
		intent.putStringArrayListExtra("image", iUrls);
		intent.putExtra("position", index);
		startActivity(intent);
		
	}

	@Override
	public void toVideoView(String videoUrl) {
		// Stored in the field because gotoVideoPlay reads this.url, not a parameter.
		this.url = videoUrl;
		gotoVideoPlay();
	}

	@Override
	public void finishView() {
		finish();
	}

	@Override
	public void toUserView(String ccid) {
		Intent intent = new Intent(ContentDetailActivity.this,
				UserInfoActivity.class);
		intent.putExtra("ccid", ccid);
		intent.putExtra("name", "");
		startActivity(intent);

	}

	@Override
	public void showProgress() {
		super.showLoadingDialog();
	}

	@Override
	public void dismissProgress() {
		super.dimissLoadingDialog();
	}

	/**
	 * Shows a fixed label whatever the count passed in.
	 */
	@Override
	public void setCommentNum(int num) {
		((TextView) findViewById(R.id.msgCount)).setText("评论");
	}

	@Override
	public void setPriaseNum(int num) {
		((TextView) findViewById(R.id.praiseCount)).setText("赞");
	}

	@Override
	public void doPraised(String action) {
		// The item is marked liked for either action; only the count depends on it, so with
		// like_num 5, "off" gives 4 and any other action gives 6.
		contentInfo.setIs_like(1);
		if (action.equals("off")) {
			contentInfo.setLike_num(contentInfo.getLike_num() - 1);
		}else {
			contentInfo.setLike_num(contentInfo.getLike_num() + 1);
		}
		presenter.setPriaseNum(contentInfo.getLike_num());
		((ImageView) findViewById(R.id.heart)).setImageDrawable(getResources().getDrawable(R.drawable.main_btn_heart));
		// Tells the page to add the current user's like so it updates without a reload.
		jsPresenter.clickLike(webView.getRefreshableView(), "1", SpaceApplication
				.getInstance().getLoginInfo().getCcid(), SpaceApplication
				.getInstance().getLoginInfo().getName(), SpaceApplication
				.getInstance().getLoginInfo().getFaceimg());
	}

	@Override
	public void cancelPraised() {
		contentInfo.setIs_like(0);
		// The count never drops below zero: 0 stays 0, 3 becomes 2.
		if (contentInfo.getLike_num() > 0) {
			contentInfo.setLike_num(contentInfo.getLike_num() -1);
		}
		presenter.setPriaseNum(contentInfo.getLike_num());
		((ImageView) findViewById(R.id.heart)).setImageDrawable(getResources().getDrawable(R.drawable.main_btn_heart_no));
		jsPresenter.clickLike(webView.getRefreshableView(), "0", SpaceApplication
				.getInstance().getLoginInfo().getCcid(), SpaceApplication
				.getInstance().getLoginInfo().getName(), SpaceApplication
				.getInstance().getLoginInfo().getFaceimg());

	}

	@Override
	public void delCommentSuccess(String commentId, String deleteId ) {
		// Removes the comment from the page first, then lowers the stored count by one.
		jsPresenter.delComment(webView.getRefreshableView(), commentId, deleteId);
		contentInfo.setComment_num(contentInfo.getComment_num() - 1);
		setCommentNum(contentInfo.getComment_num());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tvRight is the owner's delete text and tvDelAlbum the delete entry in the menu; both ask
		// for confirmation.
		case R.id.tvRight:{
			showDelDialog();
			break;
		}
		case R.id.ivRight:{
			showAlbumMgrPop();
			break;
		}
		case R.id.tvDelAlbum:{
			showDelDialog();
			break;
		}
		case R.id.tvCache:{
			clickCache();
			break;
		}
		case R.id.home_comment: {
			// A new top-level comment on the item, as opposed to the reply built in
			// showCommentDialog.
			toCommentView(operateType, contentInfo.getContent_id(), null, null, null);
			break;
		}
		case R.id.home_praise: {
			String realname = SpaceApplication.getInstance().getLoginInfo()
					.getRealname();
			// The current liked state is passed so the presenter can choose between liking and
			// unliking; it answers through doPraised or cancelPraised.
			presenter.praise(this, contentInfo.getContent_id(),
					realname, operateType, contentInfo.isLiked());
			break;
		}
		case R.id.home_forward:{
			new ShareDialog.Builder(this)
			.setShareTitle(contentInfo.getShareTitle(type))
			.setShareText(contentInfo.getShareContent(type))
			.setShareUrl(contentInfo.getShare_url())
			.setShareImage(contentInfo.getShareImage()).createDialog().show();
			break;
		}
		default:
			break;
		}
	}
	/**
	 * These entry points reuse the bottom-bar click handling so both paths behave alike.
	 */
	@Override
	public void showComment() {
		onClick(findViewById(R.id.home_comment));
	}

	@Override
	public void showShare() {
		onClick(findViewById(R.id.home_forward));
	}

	@Override
	public void doGreate() {
		onClick(findViewById(R.id.home_praise));
	}

	/**
	 * Same click as doGreate; whether it likes or unlikes depends on contentInfo.isLiked(), not on
	 * which method was called.
	 */
	@Override
	public void cancelGreate() {
		onClick(findViewById(R.id.home_praise));
	}

	private void clickCache(){
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// Nothing happens without an id or when cacheStatus is neither 0 nor 1.
		if (!StringUtil.isEmpty(id)) {
			switch (cacheStatus) {
			case 0:
				// When the cache-all-video preference is on, an uncached item offers to cancel
				// that cache instead of caching.
				if (!isCacheAllVideo) {
					cacheData();
				}else {
					showDelCacheDialog();
				}
				break;
			case 1:
				showDelCacheDialog();
				break;
			}
		}
	}
	private void cacheData(){
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			SpaceUtils.showToast(getContext(), getString(R.string.str_network_fail));
		}else if (type.toLowerCase().equals("video")) {
			if (!downloading) {
				showCacheDialog();
			}else {
				SpaceUtils.showToast(getContext(), "正在缓存中，请稍候");
			}
		}else if (type.toLowerCase().equals("work")) {			
			// Work and honor items are marked cached and stored with type 3 or 4 as soon as the
			// downloads start, before any file has arrived.
			downloadImages();
			cacheStatus = 1;
			SpaceUtils.updateCacheStatus(id, cacheStatus, 3, contentInfo);
			SpaceUtils.showToast(getContext(), "已缓存");
		}else if (type.toLowerCase().equals("honor")) {
			downloadImages();
			cacheStatus = 1;
			SpaceUtils.updateCacheStatus(id, cacheStatus, 4, contentInfo);
			SpaceUtils.showToast(getContext(), "已缓存");
		}
	}
	/**
	 * Each image goes through the thumbnail download with this activity as listener, so every
	 * finished image calls downloadSuccess.
	 */
	private void downloadImages(){
		if (contentInfo.getImage() != null && contentInfo.getImage().size() > 0) {
			for (int i = 0; i < contentInfo.getImage().size(); i++) {
				DownloadFileManager.getInstance().downloadVideoThumb(this, contentInfo.getImage().get(i), id, this);
			}
		}
	}
	private void downloaVideo(){
		// The loading dialog's back key is routed through keylistener, so leaving mid-download
		// asks first.
		loaddingDialog = new LoadingDialog(this);
		loaddingDialog.loading("缓存中，请稍候");
		loaddingDialog.mDialog.setOnKeyListener(keylistener);
		downloading = true;
		// Pieces already downloaded by an earlier attempt are skipped, so a retry after a failure
		// fetches only what is missing.
		if (!isDownloadVideo) {
			DownloadFileManager.getInstance().downloadVideo(this, url, id, this);
		}
		if (!isDownloaddImage) {
			DownloadFileManager.getInstance().downloadVideoThumb(this, contentInfo.getThumb(), id, this);
		}
	}
	// Back key on the loading dialog asks before leaving a running download
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			boolean isBackKey = true;
			// Only the first press of back (key down, no repeat) opens the exit confirmation; that
			// event returns false and every other key returns true.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				showExitDialog();
				isBackKey = false;
			}
			return isBackKey;
		}
	};
	private void showCacheDialog(){
		// Off Wi-Fi the user must confirm caching over mobile data; on Wi-Fi the download starts
		// at once.
		if (!NetworkUtils.isWifi(getApplicationContext())) {
			new CommonDialog.Builder(this)
			.setContent("确定在手机流量下缓存?").setIsCouple(true)
			.setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downloaVideo();
				}
			}).create().show();
		}else {
			downloaVideo();
		}
	}
	private void showDelDialog(){
		new CommonDialog.Builder(this)
		.setContent("确定删除?").setIsCouple(true)
		.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Albums are deleted by their album id and other types by content_id; position
				// goes along with the request.
				presenter.delContent(getContext(), type, operateType,
						type.equalsIgnoreCase("album") ? contentInfo.getAId()
								: contentInfo.getContent_id(), position);
			}
		}).create().show();
	}
	
	private void showExitDialog(){
		new CommonDialog.Builder(this)
		.setContent("正在缓存视频中，确定退出?").setIsCouple(true)
		.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).create().show();
	}

	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the comment screen started with request code 1 is handled.
		if (resultCode == RESULT_OK
				&& requestCode == 1) {
			String commentID = data.getStringExtra("commentID");
			String newID = data.getStringExtra("newID");
			String realname = data.getStringExtra("realname");
			String faceimg = data.getStringExtra("faceimg");
			String at_realname = data.getStringExtra("at_realname");
			String at_faceimg = data.getStringExtra("at_faceimg");
			String content = data.getStringExtra("content");
			JsPresenter.JsSendCommentData mData = new JsPresenter.JsSendCommentData(commentID, newID,
					realname, faceimg, at_realname, at_faceimg, content);
			// The new comment is inserted into the page directly and the stored count rises by
			// one, so no reload is needed.
			jsPresenter.sendComment(webView.getRefreshableView(), mData);
			contentInfo.setComment_num(contentInfo.getComment_num() + 1);
			setCommentNum(contentInfo.getComment_num());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any page load still running when the screen leaves the foreground.
		webView.getRefreshableView().stopLoading();
	}

	@Override
	public void onStop() {
		super.onStop();
		webView.getRefreshableView().stopLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void showAlbumMgrPop() {
		View popContentView = LayoutInflater.from(this).inflate(
				R.layout.pop_edit_album, null);
		 // The edit entry is always hidden here, so the menu holds at most delete and cache.
		 popContentView.findViewById(R.id.tvEditAlbum).setVisibility(View.GONE);
		TextView tvDelAlbum =  (TextView)popContentView.findViewById(R.id.tvDelAlbum);
		tvDelAlbum.setOnClickListener(this);
		tvCache =  (TextView)popContentView.findViewById(R.id.tvCache);
		tvCache.setOnClickListener(this);
		if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
			tvDelAlbum.setVisibility(View.GONE);
		}
		if (type.toLowerCase().equals("video")) {
			tvDelAlbum.setText("删除视频");
		}else if (type.toLowerCase().equals("work")) {
			tvDelAlbum.setText("删除作品");
		}else if (type.toLowerCase().equals("honor")) {
			tvDelAlbum.setText("删除荣誉");
		}
		// Reread each time the menu opens; clickCache and showDelCacheDialog act on the value read
		// here.
		isCacheAllVideo = SharedPrefrenceUtil.getInstance(this)
				.getBoolean("cache_video", false);
		// Only videos show the cache entry: "cache" or "cancel" when not yet cached, depending on
		// the cache-all preference, and "cancel" when cached.
		switch (cacheStatus) {
		case 0:
			if (type.toLowerCase().equals("video")) {
				tvCache.setVisibility(View.VISIBLE);
				if (!isCacheAllVideo) {
					tvCache.setText("缓存视频");
				}else {
					tvCache.setText("取消缓存");
				}
			}else if (type.toLowerCase().equals("work")) {
				tvCache.setVisibility(View.GONE);
			}else if (type.toLowerCase().equals("honor")) {
				tvCache.setVisibility(View.GONE);
			}else {
				tvCache.setVisibility(View.GONE);
			}
			break;
		case 1:
			if (type.toLowerCase().equals("video")) {
				tvCache.setText("取消缓存");
				tvCache.setVisibility(View.VISIBLE);
			}else {
				tvCache.setVisibility(View.GONE);
			}
			break;
		}
		
		popupWindow = new PopupWindow(popContentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set, which older Android versions need before touches outside
		// dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(ivRight);
	}

	private void showDelCacheDialog(){
		new CommonDialog.Builder(this)
		.setContent("确定取消缓存?").setIsCouple(true)
		.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item goes back to not cached, and the type is mapped to the value the cache
				// record uses: video 2, work 3, honor 4, any other type 0.
				cacheStatus = 0;
				int cache_type = 0;
				if (type.toLowerCase().equals("video")) {
					cache_type = 2;
				}else if (type.toLowerCase().equals("work")) {
					cache_type = 3;
				}else if (type.toLowerCase().equals("honor")) {
					cache_type = 4;
				}
				// With cache-all-video off only this item's record is updated; otherwise all video
				// cache is deleted and the preference is cleared.
				if (!isCacheAllVideo) {
					SpaceUtils.updateCacheStatus(id, cacheStatus, cache_type);
				}else {
					isCacheAllVideo = false;
					SpaceUtils.deleteVideoCache();
					SharedPrefrenceUtil.getInstance(ContentDetailActivity.this).saveBoolean("cache_video", isCacheAllVideo);
				}
				SpaceUtils.showToast(getApplicationContext(), "已取消");
			}
		}).create().show();
	}
	/**
	 * Confirm starts a download of the given URL and then opens the player; cancel only opens the
	 * player.
	 */
	public void showCacheDialog(final String url) {
		new CommonDialog.Builder(this)
		.setContent("是否在线缓存?").setIsCouple(true)
		.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoVideoPlay();
			}
		})
		.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadFileManager.getInstance().downloadVideo(ContentDetailActivity.this, url, id, ContentDetailActivity.this);
				gotoVideoPlay();
			}
		}).create().show();
	}
	/**
	 * Plays the URL held in the field, which toVideoView sets or the intent supplied.
	 */
	private void gotoVideoPlay() {
		LogUtils.error("==video ===" + url+"=="+id);
		Intent i = new Intent(this,PlayVideoActivity.class);
		i.putExtra("videoFilePath",url);
		i.putExtra("id",id);
		startActivity(i);
	}
	@Override
	public void downloadSuccess(String url, boolean isOpen) {
		// Results are ignored when there is no id.
		if (!StringUtil.isEmpty(id)) {	
			if (type.toLowerCase().equals("video")) {
				// A video needs two files; a URL ending in ".mp4" counts as the video and any
				// other URL as the thumbnail. If "a.jpg" arrives first only the thumbnail flag is
				// set, and when "b.mp4" follows both are true, so the item is recorded as cached.
				if (url.endsWith(".mp4")) {
					isDownloadVideo = true;
				}else {
					isDownloaddImage = true;
				}			
				if (isDownloadVideo && isDownloaddImage) {
					showToastView();
					SpaceUtils.updateVideoCacheStatus(this, id, this.url, contentInfo, ""+contentInfo.getCcid(), 1, 2);
				}
			}else if (type.toLowerCase().equals("work")) {
				showToastView();
			}else if (type.toLowerCase().equals("honor")) {
				showToastView();
			}
		}
	}

	private void showToastView(){
		cacheStatus = 1;
		downloading = false;
		// Posting to the web view runs the toast and dialog dismissal on the main thread,
		// whichever thread delivered the download callback.
		webView.post(new Runnable() {
			@Override
			public void run() {
				SpaceUtils.showToast(ContentDetailActivity.this, "已缓存");
				if (loaddingDialog != null) {
					loaddingDialog.dismissDialog();
				}
			}
		});
	}
	@Override
	public void downloadFailed(String url, int status, boolean isOpen) {
		// Only videos reset their state, so the user can retry; the per-file flags stay set so
		// finished pieces are not fetched again.
		if (type.toLowerCase().equals("video")) {
			downloading = false;
			cacheStatus = 0;
		}
		webView.post(new Runnable() {
			@Override
			public void run() {
				SpaceUtils.showToast(ContentDetailActivity.this, "缓存失败，请重试");
				if (loaddingDialog != null) {
					loaddingDialog.dismissDialog();
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		backPage();
	}
	/**
	 * Back from the system key or the title bar ends up here, and asks before leaving while a
	 * video download runs.
	 */
	private void backPage(){
		if (downloading) {
			showExitDialog();
		}else {
			finish();
		}
	}
	@Override
	protected void backClick() {
		backPage();
	}
}
