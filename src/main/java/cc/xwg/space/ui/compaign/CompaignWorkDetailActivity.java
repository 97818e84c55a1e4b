/*
 * Shows the detail page for one campaign square entry passed in through the intent. The page lists
 * the entry's title, size, send time, remark and description, plus the photos, videos, files and
 * links of its first work, and hides each section that has no items. actionStart packs the entry
 * and a position into the intent. findViews reads the position, wires the views and builds the
 * adapters. initData then reads the entry, and initViewData fills every section from it. Tapping a
 * file opens or downloads it, tapping a link opens it in AboutActivity, and the save actions ask
 * for confirmation before sending a receive-package request. squareInfo, squareWorkInfo and the
 * four data lists are shared across these steps.
 */
package cc.xwg.space.ui.compaign;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.bean.SquareWorkInfo;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.bean.WorkPhotoBean;
import cc.xwg.space.bean.WorkVideoBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.square.SquareWorkDetailFileAdapter;
import cc.xwg.space.ui.square.SquareWorkFileData2Adapter;
import cc.xwg.space.ui.square.SquareWorkLinkAdapter;
import cc.xwg.space.ui.square.SquareWorkLinkDataListAdapter;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.OnRecyclerItemClickListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.MyRecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the campaign callbacks implemented here, only clickSave does anything; the download listener
 * callbacks close the loading dialog and either retry the open or report failure.
 */
public class CompaignWorkDetailActivity extends PBaseActivity implements View.OnClickListener, ICompaignSquareViewNew, DownloadFileManager.DownloadFileListener {

	/**
	 * Activity item id copied from squareInfo in initViewData.
	 */
	private String id_2;

	private ImageView detail;

	private LinearLayout dif_view,dif_view_photo,dif_view_video;
	private TextView tvSubject;
	private SquareWorkDetailFileAdapter mediaDataAdapter_file;
	private SquareWorkLinkAdapter mediaDataAdapter_link;
	private MyRecyclerView gvImages_file,gvImages_link,gvImages_photo,gvImages_video;
	private MyListView lvFileList,lvFileList_file,lvFileList_link;
	private TextView tv_category;
	private TextView tv_time;
	private TextView tv_timestamp;
	private TextView tv_description;
	private TextView tv_tag;
	private TextView title,tv_photo_num,tv_video_num,tv_file_num,tv_link_num,tv_remark,tv_timetips;
	private List<String> urls = new ArrayList<>();
	/**
	 * Index from the launching intent, 0 when absent; it goes to the photo and video adapters and
	 * to every clickSave call.
	 */
	private int position;
	private PopupWindow popupWindow = null;
	private LinearLayout layout_file,layout_work_remark,layout_work_photo,layout_work_video,layout_gvImages_file,layout_gvImages_link,
			layout_work_file,layout_work_link,layout_work_save,layout_tag;

	private ScrollView scrollView;
	/**
	 * Entry read from the intent extra; when it is null, initViewData leaves every view as
	 * inflated.
	 */
	private CompaignSquareInfo squareInfo;
	private ImageView ivMark;


	private CompaignSquareWorkDetailPhotoAdapter mediaDataAdapter_photo;
	private CompaignSquareWorkDetailVideoAdapter mediaDataAdapter_video;
	/**
	 * Backing lists for the four sections; each show method clears them and then points them at
	 * the list its squareWorkInfo getter returns.
	 */
	private ArrayList<WorkPhotoBean> datas_photo = new ArrayList<>();
	private ArrayList<WorkVideoBean> datas_video = new ArrayList<>();
	private ArrayList<WorkFileInfo> datas_file = new ArrayList<>();
	private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();

	/**
	 * First element of the entry's work list; stays null when that list is null or empty, which
	 * sends all four show methods to their hidden branch.
	 */
	private SquareWorkInfo squareWorkInfo;

	/**
	 * Loading dialog for file downloads, created on first use and reused for later ones.
	 */
	private LoadingDialog dialog;
	/**
	 * Only message 10002 is handled; its obj must be a String, which is shown as a toast.
	 * downloadFailed posts this message instead of showing the toast directly from the download
	 * callback.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10002) {
				String obj = (String) msg.obj;
				SpaceUtils.showToast(CompaignWorkDetailActivity.this, obj);
			}
		}
	};
	/**
	 * The same placeholder drawable covers loading, empty and failed image URIs, and results are
	 * cached both in memory and on disk.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none_center)
			.showImageForEmptyUri(R.drawable.none_center) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.none_center) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * The extra keys "square_info_compaign" and "position" must match what findViews and initData
	 * read back; the entry is read with getSerializableExtra.
	 */
	public static void actionStart(Context context,CompaignSquareInfo compaignSquareInfo,int position){
		context.startActivity(new Intent(context,CompaignWorkDetailActivity.class).putExtra("square_info_compaign",compaignSquareInfo).putExtra("position",position));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_compain_detail;
	}

	@Override
	protected void findViews() {
		findTitleView();
		// Read here, before the adapters below are built, because the photo and video adapters
		// take it in their constructors.
		position = getIntent().getIntExtra("position", 0);
		title = findViewById(R.id.title);
		tv_category = findViewById(R.id.tv_category);
		tv_timestamp = findViewById(R.id.tv_timestamp);
		tv_description = findViewById(R.id.tv_description);
		tv_tag = findViewById(R.id.tv_tag);
		detail = findViewById(R.id.detail);
		ivMark = findViewById(R.id.ivMark);
		dif_view = findViewById(R.id.dif_view);
		dif_view_photo = findViewById(R.id.dif_view_photo);
		dif_view_video = findViewById(R.id.dif_view_video);
		tv_time = findViewById(R.id.tv_time);
		layout_file = findViewById(R.id.layout_file);
		lvFileList = findViewById(R.id.lvFileList);
		lvFileList_file = findViewById(R.id.lvFileList_file);
		lvFileList_link = findViewById(R.id.lvFileList_link);

		tvSubject = findViewById(R.id.tvSubject);

		tv_photo_num = findViewById(R.id.tv_photo_num);
		tv_video_num = findViewById(R.id.tv_video_num);
		tv_file_num = findViewById(R.id.tv_file_num);
		tv_link_num = findViewById(R.id.tv_link_num);
		layout_work_photo = findViewById(R.id.layout_work_photo);
		layout_work_video = findViewById(R.id.layout_work_video);
		layout_work_file = findViewById(R.id.layout_work_file);
		layout_work_link = findViewById(R.id.layout_work_link);
		layout_work_remark = findViewById(R.id.layout_work_remark);
		layout_work_save = findViewById(R.id.layout_work_save);
		tv_remark = findViewById(R.id.tv_remark);

		layout_tag = findViewById(R.id.layout_tag);
		scrollView = findViewById(R.id.scrollView);

		layout_gvImages_file = findViewById(R.id.layout_gvImages_file);
		layout_gvImages_link = findViewById(R.id.layout_gvImages_link);

		gvImages_photo = findViewById(R.id.gvImages_photo);
		//设置布局管理器
		gvImages_photo.setLayoutManager(new GridLayoutManager(this,3));
		// Every grid cell gets 5 px above and to the right, 10 px below and none on the left; the
		// other three lists use the same offsets.
		gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
				outRect.set(0, 5, 5, 10);
			}
		});

		gvImages_video = findViewById(R.id.gvImages_video);
		//设置布局管理器
		gvImages_video.setLayoutManager(new GridLayoutManager(this,3));
		gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
				outRect.set(0, 5, 5, 10);
			}
		});

		gvImages_file = findViewById(R.id.gvImages_file);
		//设置布局管理器

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
			@Override
			public boolean canScrollVertically() {
				return true;
			}
		};
		gvImages_file.setLayoutManager(linearLayoutManager);
		gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
				outRect.set(0, 5, 5, 10);
			}
		});
		gvImages_link = findViewById(R.id.gvImages_link);
		//设置布局管理器

		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this){
			@Override
			public boolean canScrollVertically() {
				return true;
			}
		};
		gvImages_link.setLayoutManager(linearLayoutManager2);
		gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
				outRect.set(0, 5, 5, 10);
			}
		});


		// The null checks build each adapter once per activity instance; initViewData calls into
		// the photo and video adapters, so they must exist before it runs.
		if (mediaDataAdapter_photo == null) {
			mediaDataAdapter_photo = new CompaignSquareWorkDetailPhotoAdapter(this, this,position);
		}
		gvImages_photo.setAdapter(mediaDataAdapter_photo);


		if (mediaDataAdapter_video == null) {
			mediaDataAdapter_video = new CompaignSquareWorkDetailVideoAdapter(this, this,position);
		}
		gvImages_video.setAdapter(mediaDataAdapter_video);

		if (mediaDataAdapter_file == null) {
			mediaDataAdapter_file = new SquareWorkDetailFileAdapter(this);
		}
		// The file and link adapters start on the empty lists; showFileView and showLinkView pass
		// the real lists again when they pick the recycler view.
		mediaDataAdapter_file.setDatas(datas_file);
		gvImages_file.setAdapter(mediaDataAdapter_file);

		if (mediaDataAdapter_link == null) {
			mediaDataAdapter_link = new SquareWorkLinkAdapter(this);
		}
		mediaDataAdapter_link.setDatas(datas_link);
		gvImages_link.setAdapter(mediaDataAdapter_link);

	}

	@Override
	protected void setListener() {
		detail.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		layout_file.setOnClickListener(this);
		layout_work_save.setOnClickListener(this);
		// position indexes datas_file, which showFileView set to the same file list it handed to
		// SquareWorkFileData2Adapter, so rows line up. The limit is 5*1024*1024 = 5,242,880 bytes:
		// an fsize of "3000000" goes straight to download or open, while "6000000" shows the file
		// popup. Entries with an empty fsize do nothing.
		lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(datas_file!=null&&datas_file.size()>0){
					WorkFileInfo  workFileInfo = datas_file.get(position);
					if(workFileInfo!=null&&!StringUtil.isEmpty(workFileInfo.getFsize())){
						if(Long.parseLong(workFileInfo.getFsize())<5*1024*1024){
							downloadOrOpenFile2(workFileInfo);
						}else {
							showFilePopView(view);
						}
					}
				}
			}
		});
		gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				// A tap on a link row in the recycler offers the save prompt.
				showSavePopView(vh.itemView);
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {
			}
		});

		gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				// The layout position indexes datas_file, which holds the list the recycler
				// adapter was given when showFileView chose the recycler for six or more files.
				int layoutPosition = vh.getLayoutPosition();
				if(datas_file!=null&&datas_file.size()>0){
					WorkFileInfo  workFileInfo = datas_file.get(layoutPosition);
					if(workFileInfo!=null&&!StringUtil.isEmpty(workFileInfo.getFsize())){
						if(Long.parseLong(workFileInfo.getFsize())<5*1024*1024){
							downloadOrOpenFile2(workFileInfo);
						}else {
							showFilePopView(vh.itemView);
						}
					}
				}
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {}
		});
		// While a finger drags inside the nested list, both the outer ScrollView and the list are
		// told not to intercept touches, so the list itself scrolls.
		gvImages_file
				.setCallBack(new MyRecyclerView.CallBack() {
					@Override
					public void moveEvent() {

						if (scrollView != null)
							scrollView.requestDisallowInterceptTouchEvent(true);
						if (gvImages_file != null)
							gvImages_file.requestDisallowInterceptTouchEvent(true);
					}
				});

		gvImages_link
				.setCallBack(new MyRecyclerView.CallBack() {
					@Override
					public void moveEvent() {

						if (scrollView != null)
							scrollView.requestDisallowInterceptTouchEvent(true);
						if (gvImages_link != null)
							gvImages_link.requestDisallowInterceptTouchEvent(true);
					}
				});

		// Opens the tapped link in AboutActivity with the title "外链"; rows whose url is empty are
		// ignored.
		gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				int layoutPosition = vh.getLayoutPosition();
				if(datas_link!=null&&datas_link.size()>0){
					WorkLinkInfo workLinkInfo = datas_link.get(layoutPosition);
					if(workLinkInfo!=null&&!StringUtil.isEmpty(workLinkInfo.getLink_url())){
						Intent intent = new Intent(CompaignWorkDetailActivity.this, AboutActivity.class);
						intent.putExtra("title", "外链");
						intent.putExtra("url", workLinkInfo.getLink_url());
						startActivity(intent);
					}

				}
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {

			}
		});

	}

	@Override
	protected void initData(Bundle arg0) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText("详情");
		// Read after findViews has run, because initViewData pushes the entry into adapters
		// created there.
		squareInfo = (CompaignSquareInfo) getIntent().getSerializableExtra("square_info_compaign");
		initViewData();
	}


	private void initViewData(){
		if(squareInfo!=null){
			id_2 = squareInfo.getActivity_item_id();
			mediaDataAdapter_photo.setCompaignSquareInfo(squareInfo);
			mediaDataAdapter_video.setCompaignSquareInfo(squareInfo);

			if(squareInfo.getWork_list()!=null&&squareInfo.getWork_list().size()>0){
				// Only the first work is shown, even when the entry holds several.
				squareWorkInfo = squareInfo.getWork_list().get(0);
			}

			// The four show methods read squareWorkInfo, so it must be assigned before they run.
			showImageView2();

			showVideoView();

			showFileView();

			showLinkView();

			if(!StringUtil.isEmpty(squareInfo.getName())){
				title.setText(squareInfo.getName());
			}else {
				title.setText("");
			}
			if(!StringUtil.isEmpty(squareInfo.getSend_time())){
				tv_time.setText(DateUtil.getTimeStr3(squareInfo.getSend_time()));
			}else {
				tv_time.setText("");
			}
			// The description appears only when the work list holds exactly one work. With two
			// works it stays hidden even if the first has text.
			if(squareInfo!=null&&squareInfo.getWork_list()!=null&&squareInfo.getWork_list().size()==1){
				String description = squareInfo.getWork_list().get(0).getDescription();
				if(!StringUtil.isEmpty(description)){
					// The description is rendered through SpaceUtils.setTextViewHtml, not set as
					// plain text.
					tv_description.setText(SpaceUtils.setTextViewHtml(description));
					tv_description.setVisibility(View.VISIBLE);
				}else {
					tv_description.setVisibility(View.GONE);
				}
			} else {
				tv_description.setVisibility(View.GONE);
			}

			// The remark row is hidden and its text emptied when there is no remark.
			if (!StringUtil.isEmpty(squareInfo.getRemark())) {
				layout_work_remark.setVisibility(View.VISIBLE);
				tv_remark.setText(squareInfo.getRemark());
			} else {
				layout_work_remark.setVisibility(View.GONE);
				tv_remark.setText("");
			}

			String size = "";
			// A non-empty numeric fsize is formatted by SpaceUtils.getExpireStr and placed into
			// str_space_457; anything else shows "0MB" in the same template.
			if (!StringUtil.isEmpty(squareInfo.getFsize()) && StringUtil.isNumeric(squareInfo.getFsize())) {
				String sizeStr = SpaceUtils.getExpireStr(Long.parseLong(squareInfo.getFsize()));
				size = String.format(getString(R.string.str_space_457), sizeStr);
			} else {
				size = String.format(getString(R.string.str_space_457), "0MB");
			}

			tv_time.setText(size);
			// tv_timestamp shows the send time formatted by DateUtil.getTimeStr3, or nothing when
			// the send time is empty.
			if (!StringUtil.isEmpty(squareInfo.getSend_time())) {
				tv_timestamp.setText(DateUtil.getTimeStr3(squareInfo.getSend_time()));
			} else {
				tv_timestamp.setText("");
			}

		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id. The save row opens a confirmation, and the popup
		// item ids only dismiss popupWindow.
		int i = view.getId();
		if (i == R.id.detail) {
		} else if (i == R.id.ivRight) {
		} else if (i == R.id.tvEdit) {
			dimissPopuWindow();
		} else if (i == R.id.tvDel) {
			dimissPopuWindow();
		} else if (i == R.id.textview1) {
			dimissPopuWindow();
		} else if (i == R.id.textview2) {
			dimissPopuWindow();
		} else if (i == R.id.textview3) {
			dimissPopuWindow();
		} else if (i == R.id.layout_file) {
		} else if (i == R.id.layout_work_save) {
			clickLayoutSaveView(view);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * The prompt text changes once the entry is marked saved. OK runs clickSave with squareInfo
	 * itself, so a successful request updates the same object this check reads next time.
	 */
	private void clickLayoutSaveView(View view) {
		String content = "您确定收录吗?";
		if(squareInfo!=null&&squareInfo.isIs_saved()){
			content = "您之前已经收录成功，确定重新收录吗?";
		}
		PopupWindowUtil.getInstance().showMsgOKCancelPop(this, view, content, getString(R.string.str_space_229), getString(R.string.str_cancel), new OKListenter() {
			@Override
			public void okClick() {
				clickSave(position,squareInfo);
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String value) {

			}
		});
	}


	/**
	 * 暂时不用
	 */
	private void showImageView(final List<String> list) {

		if (list != null && list.size() > 0) {
			dif_view.setVisibility(View.VISIBLE);
			dif_view.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				RelativeLayout localRelativeLayout = new RelativeLayout(this);
				final ImageView imageView = new ImageView(this);
				imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				imageView.setTag(i);// 设置TAG
				String secondurl = list.get(i);
				String url = ImageUtils.getQiNiuAppointSizeUrl(secondurl, 2, SpaceApplication.getInstance().screen_width,0,true);
				LogUtils.error("url:" + url);
				imageView.setAdjustViewBounds(true);

				ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer.parseInt(imageView.getTag().toString());
					}
				});
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				RelativeLayout.LayoutParams localimageLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				localimageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				localRelativeLayout.addView(imageView, localimageLayoutParams);


				localRelativeLayout.setPadding(0, 23, 0, 23);
				dif_view.addView(localRelativeLayout);
			}
		} else {
			dif_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示图片
	 */
	private void showImageView2() {

		if (datas_photo != null && datas_photo.size() > 0) {
			datas_photo.clear();
		}

		// The photo section is shown only when the work has at least one photo; the count is
		// formatted into str_space_437 as a string.
		if (squareWorkInfo != null&&squareWorkInfo.getPhoto_list()!=null&&squareWorkInfo.getPhoto_list().size() > 0) {
			dif_view.setVisibility(View.GONE);
			layout_work_photo.setVisibility(View.VISIBLE);
			datas_photo = squareWorkInfo.getPhoto_list();
			String str_text_photo =String.format(getString(R.string.str_space_437),""+datas_photo.size());
			tv_photo_num.setText(str_text_photo);
			gvImages_photo.setVisibility(View.VISIBLE);
			dif_view_photo.setVisibility(View.GONE);
			datas_photo = squareWorkInfo.getPhoto_list();
			// With more than eight photos, indexes 0 to 8 (nine items, three full rows of the
			// three-column grid) become the visible subset, and the full list is passed as the
			// second argument. For example, 12 photos show 9. Eight or fewer pass the same list
			// twice.
			if(datas_photo.size()>8){
				ArrayList<WorkPhotoBean> list = new ArrayList<WorkPhotoBean>();
				for (int j = 0; j <= 8; j++) {
					list.add(datas_photo.get(j));
				}
				mediaDataAdapter_photo.setDatas(list,datas_photo);
			}else {
				mediaDataAdapter_photo.setDatas(datas_photo,datas_photo);
			}
			mediaDataAdapter_photo.notifyDataSetChanged();
		} else {
			// With no photos, the section is hidden and the count text falls back to
			// str_space_202.
			layout_work_photo.setVisibility(View.GONE);
			tv_photo_num.setText(getString(R.string.str_space_202));
			dif_view_photo.setVisibility(View.GONE);
			datas_photo.clear();
		}
	}

	/**
	 * Follows the photo rules: the section is hidden when empty, the first nine are shown when
	 * there are more than eight, and the count is formatted into str_space_438, with str_space_203
	 * when empty.
	 */
	private void showVideoView(){
		if (datas_video != null && datas_video.size() > 0) {
			datas_video.clear();
		}

		if(squareWorkInfo!=null&&squareWorkInfo.getVideo_list()!=null&&squareWorkInfo.getVideo_list().size()>0){
			dif_view.setVisibility(View.GONE);
			layout_work_video.setVisibility(View.VISIBLE);
			datas_video = squareWorkInfo.getVideo_list();
			gvImages_video.setVisibility(View.VISIBLE);
			dif_view_video.setVisibility(View.GONE);
			if(datas_video.size()>8){
				ArrayList<WorkVideoBean> list = new ArrayList<WorkVideoBean>();
				for (int j = 0; j <= 8; j++) {
					list.add(datas_video.get(j));
				}
				mediaDataAdapter_video.setDatas(list,datas_video);
			}else {
				mediaDataAdapter_video.setDatas(datas_video,datas_video);
			}
			mediaDataAdapter_video.notifyDataSetChanged();
			String str_text_photo =String.format(getString(R.string.str_space_438),""+datas_video.size());
			tv_video_num.setText(str_text_photo);
		} else {
			layout_work_video.setVisibility(View.GONE);
			datas_video.clear();
			gvImages_video.setVisibility(View.GONE);
			dif_view_video.setVisibility(View.GONE);
			tv_video_num.setText(getString(R.string.str_space_203));
		}

	}
	/**
	 * 显示文件
	 */
	private void showFileView() {

		if (datas_file != null && datas_file.size() > 0) {
			datas_file.clear();
		}

		// Up to five files go in the plain list view with a fresh SquareWorkFileData2Adapter; six
		// or more use the recycler inside layout_gvImages_file with the shared adapter. For
		// example, 5 files use the list and 6 use the recycler. The count uses str_space_439, or
		// str_space_205 when empty.
		if (squareWorkInfo != null&&squareWorkInfo.getFile_list()!=null&&squareWorkInfo.getFile_list().size() > 0) {
			dif_view.setVisibility(View.GONE);
			layout_work_file.setVisibility(View.VISIBLE);
			datas_file = squareWorkInfo.getFile_list();
			lvFileList.setVisibility(View.GONE);

			if(datas_file.size()<=5){
				lvFileList_file.setVisibility(View.VISIBLE);
				gvImages_file.setVisibility(View.GONE);
				layout_gvImages_file.setVisibility(View.GONE);
				SquareWorkFileData2Adapter workFileData2Adapter  = new SquareWorkFileData2Adapter(this,squareWorkInfo.getFile_list());
				lvFileList_file.setAdapter(workFileData2Adapter);
			}else {
				lvFileList_file.setVisibility(View.GONE);
				gvImages_file.setVisibility(View.VISIBLE);
				layout_gvImages_file.setVisibility(View.VISIBLE);
				mediaDataAdapter_file.setDatas(datas_file);
				mediaDataAdapter_file.notifyDataSetChanged();
			}
			String str_text_file =String.format(getString(R.string.str_space_439),""+datas_file.size());
			tv_file_num.setText(str_text_file);
		} else {
			layout_work_file.setVisibility(View.GONE);
			datas_file.clear();
			gvImages_file.setVisibility(View.GONE);
			layout_gvImages_file.setVisibility(View.GONE);
			lvFileList_file.setVisibility(View.GONE);
			tv_file_num.setText(getString(R.string.str_space_205));
		}
	}

	/**
	 * 显示链接
	 */
	private void showLinkView() {
		if (datas_link != null && datas_link.size() > 0) {
			datas_link.clear();
		}

		// Same five-item split as files. The list-view adapter is flagged setWorkDetail(true), and
		// the count uses str_space_440, or str_space_206 when empty.
		if (squareWorkInfo != null&&squareWorkInfo.getLink_list()!=null&&squareWorkInfo.getLink_list().size() > 0) {
			dif_view.setVisibility(View.GONE);
			lvFileList.setVisibility(View.GONE);
			layout_work_link.setVisibility(View.VISIBLE);
			datas_link = squareWorkInfo.getLink_list();
			if(datas_link.size()<=5){
				lvFileList_link.setVisibility(View.VISIBLE);
				gvImages_link.setVisibility(View.GONE);
				layout_gvImages_link.setVisibility(View.GONE);
				SquareWorkLinkDataListAdapter  workLinkDataListAdapter = new SquareWorkLinkDataListAdapter(this,squareWorkInfo.getLink_list());
				workLinkDataListAdapter.setWorkDetail(true);
				lvFileList_link.setAdapter(workLinkDataListAdapter);
			}else {
				lvFileList_link.setVisibility(View.GONE);
				gvImages_link.setVisibility(View.VISIBLE);
				layout_gvImages_link.setVisibility(View.VISIBLE);
				mediaDataAdapter_link.setDatas(datas_link);
				mediaDataAdapter_link.notifyDataSetChanged();
			}
			String str_text_link =String.format(getString(R.string.str_space_440),""+datas_link.size());
			tv_link_num.setText(str_text_link);
		} else {
			layout_work_link.setVisibility(View.GONE);
			datas_link.clear();
			gvImages_link.setVisibility(View.GONE);
			layout_gvImages_link.setVisibility(View.GONE);
			lvFileList_link.setVisibility(View.GONE);
			tv_link_num.setText(getString(R.string.str_space_206));
		}
	}


	/**
	 * Does nothing when no popup has been assigned.
	 */
	private void dimissPopuWindow() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void clickAddFriend(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickComment(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickCopyLinkUrl(CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickDelete(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickDeleteComment(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickDownloadFile(SquareFileInfo squareFileInfo) {

	}

	@Override
	public void clickDownloadLinkCode(CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickFollow(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickHidden(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickPraise(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickRecall(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickReceive(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickResend(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickShare(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickTransfer(int position, CompaignSquareInfo compaignSquareInfo) {

	}

	@Override
	public void clickSave(int position, CompaignSquareInfo compaignSquareInfo) {
		// Every save path in this activity, from the save row or either popup, ends here.
		cloudTransceiverReceivePackage(position,compaignSquareInfo);
	}

	private void cloudTransceiverReceivePackage(int position,CompaignSquareInfo compaignSquareInfo){
		// Does nothing unless the entry has a non-empty package id. The request carries the
		// logged-in user's uuid, and a progress popup anchored on title stays up until a response,
		// failure or timeout arrives.
		if(compaignSquareInfo!=null&&!StringUtil.isEmpty(compaignSquareInfo.getPackage_id())){
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), title);
			SpaceHttpRequest.getInstance()
					.cloudTransceiverReceivePackage(getContext(), uuid, compaignSquareInfo.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {
						@Override
						public void onGetDataSuccess(ReceivePackageResultBean bean) {
							// The progress popup is closed before the result is examined; status 0
							// means the package was received.
							PopupWindowUtil.getInstance().dismissPopuWindow();
							if (bean.getStatus() == 0) {

								// save_count rises only on the first save, and is_saved is set
								// afterwards. For example, an unsaved entry with count 4 becomes 5
								// and saved, and saving it again leaves 5.
								if (!compaignSquareInfo.isIs_saved()) {
									compaignSquareInfo.setSave_count(compaignSquareInfo.getSave_count() + 1);// 收录加1
								}
								PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(CompaignWorkDetailActivity.this.getContext(),
										title, bean);
								compaignSquareInfo.setIs_saved(true);

							} else {
								// On a non-zero status, the server's message is shown in
								// DialogNewActivity, or "收录失败" when the message is empty.
								if (!StringUtil.isEmpty(bean.getMessage())) {
									DialogNewActivity.actionStart(CompaignWorkDetailActivity.this.getApplicationContext(),bean.getMessage());
								} else {
									DialogNewActivity.actionStart(CompaignWorkDetailActivity.this.getApplicationContext(),"收录失败");
								}
							}
						}

						@Override
						public void onNetWorkFailure() {
							// Network failure and timeout only close the progress popup after the
							// base handler's own handling.
							super.onNetWorkFailure();
							PopupWindowUtil.getInstance().dismissPopuWindow();
						}

						@Override
						public void onNetWorkTimeOut() {
							super.onNetWorkTimeOut();
							PopupWindowUtil.getInstance().dismissPopuWindow();
						}
					});
		}
	}


	/**显示收录弹框*/
	private void showSavePopView(View view){
		// A recalled entry returns without showing any prompt.
		if(squareInfo!=null&&squareInfo.isIs_recalled()){
			return;
		}
		PopupWindowUtil.getInstance().showMsgOKCancelPop(this, view,  getString(R.string.str_space_453), getString(R.string.str_space_454), getString(R.string.str_back_1), new OKListenter() {
			@Override
			public void okClick() {
				if(squareInfo!=null){
					clickSave(position,squareInfo);
				}
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String value) {

			}
		});

	}

	/**显示下载文件弹框*/
	private void showFilePopView(View view){
		// Uses the str_space_461 prompt; OK runs the same save request as showSavePopView when
		// squareInfo is set.
		PopupWindowUtil.getInstance().showMsgOKCancelPop(this, view,  getString(R.string.str_space_461), getString(R.string.str_space_454), getString(R.string.str_back_1), new OKListenter() {
			@Override
			public void okClick() {
				if(squareInfo!=null){
					clickSave(position,squareInfo);
				}
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String value) {

			}
		});

	}



	/**
	 * Last file requested, kept so downloadSuccess can run the open step again for it.
	 */
	private WorkFileInfo fileInfo;
	/**
	 * Without write-storage permission, the permission tips screen opens with request code 3 and
	 * nothing else happens. Otherwise, a file already on disk is opened directly, and a missing
	 * one is downloaded with this activity as the listener.
	 */
	private void downloadOrOpenFile2(WorkFileInfo squareFileInfo_p) {
		fileInfo = squareFileInfo_p;


		if (!PermissionUtils.isGranted(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(CompaignWorkDetailActivity.this, 3, "");
		} else {
			if (squareFileInfo_p != null && !StringUtil.isEmpty(squareFileInfo_p.getFile_url())) {
				// Existence is checked by url, extension and title, the same values the download
				// below is given.
				if (SpaceUtils.isFileExistExt(getContext(), squareFileInfo_p.getFile_url(), squareFileInfo_p.getExt(), squareFileInfo_p.getTitle())) {
					SpaceUtils.openFileExtName(getContext(), squareFileInfo_p.getFile_url(), squareFileInfo_p.getExt(), squareFileInfo_p.getTitle());
				} else {
					if (dialog == null) {
						dialog = new LoadingDialog(getContext());
					}
					dialog.loadingSoft();
					// The title is passed both as the file name and as the display name; the true
					// flag and this listener lead to downloadSuccess or downloadFailed.
					DownloadFileManager.getInstance().downLoadResFile(getContext(), squareFileInfo_p.getFile_url(), squareFileInfo_p.getTitle(), squareFileInfo_p.getExt(), squareFileInfo_p.getTitle(), true, this);
				}
			}
		}

	}

	@Override
	public void downloadSuccess(String fileUrl, boolean isOpen) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		if(fileInfo!=null){
			downloadOrOpenFile2(fileInfo);
		}
	}

	@Override
	public void downloadFailed(String fileUrl, int percent, boolean isOpen) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 3 matches the value passed to PermissionTipsActivity. A grant does not restart the
		// download, so the file must be tapped again; a refusal shows the storage-settings hint.
		if (requestCode == 3) {
			try {
				if (PermissionUtils.isPermissionGranted(grantResults)) {
				} else {
					SpaceUtils.showToast(this.getContext(), getString(R.string.str_external_storage_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
