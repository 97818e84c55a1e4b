/*
 * Shows one user's honor list in a pull-to-refresh list with a profile header, paging through a
 * server endpoint. initData reads the target ccid and the display names from the launching Intent
 * and starts the first page request. getDateList's handler parses the JSON, replaces or appends to
 * the shared datas list, and turns pull-up paging on or off through hasMore. Pull-down, a year
 * returned by the date picker, publish and refresh events, and successful mark, unmark or delete
 * requests all call refresh, which starts again from page 0. The activity registers with two
 * observer subjects in setListener and unregisters from them in onDestroy.
 */
package cc.xwg.space.ui.honorNew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.HonorInfoNew;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.show.PublishShow2Activity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HonorListNew2Activity extends PBaseActivity implements AdapterView.OnItemClickListener,
		DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IHonorViewNew,
		IMoreView, RefreshDataObserver {

    /**
     * Records which request is in flight. It is set before each getDateList call and read inside
     * the response handler to decide whether to append (MODE_LOADMORE) or replace the list, and
     * whether a failure steps pageIndex back. Only one value is held, so a refresh started while a
     * load-more is pending changes how the earlier response is handled.
     */
    public int mode;

    public static final int MODE_INIT = 0;    // 初始化
    public static final int MODE_REFRESH = 1;// 刷新
    public static final int MODE_LOADMORE = 2;// 加载更多 

	private PullToRefreshListView pListView;
	private HonorDataList2Adapter adapter;
	private PopupWindow popupWindow;

	private RelativeLayout layout_search;   // 搜索框
	private ImageView image_banner;   // 顶部背景
	private ImageView head_image;   // 头像
	private TextView tv_nick_name;   // 昵称
	private TextView tv_date;   // 日期
	private TextView tv_switch;   // 切换
	private TextView tv_search;   // 搜索
	/**
	 * Year filter for the list request. 0 means no filter, and then no "time" parameter is sent.
	 * It is set from the date picker result and defaults to the current year in clickDate.
	 */
	private int year;

	/**
	 * This list is handed to the adapter in findViews. The response handler changes it only with
	 * clear and addAll, each followed by notifyDataSetChanged, so it must not be reassigned.
	 */
	private List<HonorInfoNew> datas = new ArrayList<>();   // 荣誉数据列表

    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);  // 头像Options

	/**
	 * Set by cacheSuccess and by the log branch of clickCache, and cleared by clearCacheData.
	 * clickRight reads it to choose between cancelling and starting the cache.
	 */
	public boolean isCacheAll; // 荣誉全部缓存完成
	/**
	 * Sent as pagesize. hasMore also compares each result's size against this value.
	 */
	private int pageCount = 20;   // 请求荣誉列表个数
	/**
	 * Zero-based page number sent as p. refresh resets it to 0 and loadMore raises it.
	 */
	private int pageIndex = 0;   // 请求荣誉列表索引页
    public String tag; // 跳转标签
    /**
     * initData always sets this to 1, so the cache switches below take the log (日志) branch.
     */
    public int content_type; // 内容类型 1.日志 2.荣誉 3.作品
    public boolean isMinePage;
    public String face_img, user_name, ccid;

	private View header; // 头部布局
	private LinearLayout layout_no_result; // 结果为空布局
	private TextView tvCreate, tips; // 上传创建, 帮助

	/**
	 * Launches the screen for the given user. initData reads the three extras back under the same
	 * keys. key_from is not set here, so tag stays null for screens opened this way.
	 */
	public static void actionStart(Activity activity, String ccid, String nick_name, String face_img){
        activity.startActivity(new Intent(activity, HonorListNew2Activity.class)
                .putExtra("ccid", ccid)
                .putExtra("user_name", nick_name)
                .putExtra("face_img", face_img));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_honor_list_new2;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
        // mode must be MODE_INIT before getDateList runs, so the handler is built with its flag
        // set to true and a successful response replaces the list.
        mode = MODE_INIT;

		ccid = getIntent().getStringExtra("ccid");
		user_name = getIntent().getStringExtra("user_name");
		face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from"); // 跳转标签
        content_type = 1;

        // Sends the first page request (p=0). This happens only after ccid has been read, because
        // ccid is one of the request parameters.
        getDateList(pageCount, pageIndex);

        // Decides whether initHeadDataView shows the logged-in user's login info or the face_img
        // and user_name extras.
        isMinePage = SpaceUtils.isMinePage(ccid);

        // Head Data View
		initTitleView();
        // Writes into head_image and tv_nick_name, which are created in findViews, so findViews
        // must already have run.
        initHeadDataView();
	}

	@SuppressWarnings("deprecation")
	@Override
    protected void findViews() {
        findTitleView();

        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);

		// The adapter is created only once and is bound to the datas list, with this activity as
		// its callback.
		if (adapter == null) {
			adapter = new HonorDataList2Adapter(this, datas, this);
			pListView.setAdapter(adapter);
		}

		// 头部布局
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated against the list but not attached. It is added as a list header further down
		// and holds the upload button, the empty-result panel, the banner and the profile row.
		header = inflater.inflate(R.layout.layout_list_head_view2, pListView,
				false);

		layout_no_result = (LinearLayout) header
				.findViewById(R.id.layout_no_result);
		tvCreate = (TextView) header.findViewById(R.id.tvCreate);
		tips = (TextView) header.findViewById(R.id.tips);

		image_banner = (ImageView) header.findViewById(R.id.image_banner);
		image_banner.setImageDrawable(getResources().getDrawable(
				R.drawable.honor_banner_1));

		head_image = (ImageView) header.findViewById(R.id.head_image);
		tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
		tv_date = (TextView) header.findViewById(R.id.tv_date);
		tv_switch = (TextView) header.findViewById(R.id.tv_switch);
		layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
		tv_search = (TextView) header.findViewById(R.id.tv_search);
		// The search box and the switch button in this shared header layout are hidden on this
		// screen, although setListener still attaches click listeners to them.
		layout_search.setVisibility(View.GONE);
		tv_switch.setVisibility(View.GONE);
		tv_switch.setBackgroundResource(R.drawable.detail_more_5);
		// tv_date is reused as the upload-honor button. onClick sends its clicks to the same
		// branch as tvCreate.
		tv_date.setText("上传荣誉");
		Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_date.setCompoundDrawables(drawable, null, null, null);
		tv_date.setBackground(null);

		tv_search.setText("搜索荣誉...");

		// A ListView header needs AbsListView.LayoutParams; this one takes the full width and
		// wraps its own height.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(layoutParams);
		// Added to the inner ListView. As a header row it shifts item positions, which onItemClick
		// allows for.
		pListView.getRefreshableView().addHeaderView(header);

		// A transparent selector removes the pressed highlight from the rows.
		Drawable select = getResources().getDrawable(R.color.transparent);
		pListView.getRefreshableView().setSelector(select);

		tvCreate.setText("上传荣誉");
		tips.setText(getString(R.string.str_space_63));
	}

	/**
	 * Orders HonorInfoNew items newest first by create_at, parsed with DateUtil.getTimedate2. Any
	 * pair that is not two HonorInfoNew, and any parse exception, compares as equal.
	 */
	public class MyComparator implements Comparator<Object> {
		/**
		 * Starts empty from the constructor. getHashSet exposes it and clear empties it, but
		 * compare never reads it.
		 */
		private HashSet<String> set;

		public MyComparator() {
			if (set == null) {
				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}

		public HashSet<String> getHashSet() {
			return set;
		}

		public void clear() {
			if (set != null) {
				set.clear();
			} else {
				set = new HashSet<String>();
			}
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			try {
				if (lhs instanceof HonorInfoNew
						&& rhs instanceof HonorInfoNew) {
					HonorInfoNew lInfo = (HonorInfoNew) lhs;
					HonorInfoNew rInfo = (HonorInfoNew) rhs;

					long ldate = DateUtil
							.getTimedate2(lInfo.getCreate_at());
					long rdate = DateUtil
							.getTimedate2(rInfo.getCreate_at());
					// 按创建时间倒序
					if (ldate == rdate) {
						return 0;
					} else if (ldate < rdate) {
						return 1;
					} else if (ldate > rdate) {
						return -1;
					}else {
						return 0;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 never open a detail; the header added in findViews sits among these
		// leading positions. Any other item is cast to HonorInfoNew and opened, and a failed cast
		// or launch is caught and printed.
		if (position > 1) {
			try {
                HonorDetailNewActivity.actionStart(this, (HonorInfoNew) parent.getItemAtPosition(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
        // Handles clicks from the title bar, the list header and the management popup. tvRight,
        // tv_date and tvCreate all open the honor publisher with "honor".
        switch (v.getId()){
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                PublishHonor2Activity.actionStart(this, "honor");  // 上传荣誉
                break;
            case R.id.tv_date:
            case R.id.tvCreate:
                PublishHonor2Activity.actionStart(this, "honor");  // 上传荣誉
                break;
            case R.id.tv_switch:// 荣誉列表管理
                showMgrPop();
                break;
            case R.id.tvMarkAll: // 全部标星
                // Each popup entry closes the popup first and then sends a request that covers
                // every honor (parent "*").
                dimissPopuWindow();
                mark();
                break;
            case R.id.tvMarkAllClear: // 清除全部标星
                dimissPopuWindow();
                markClear();
                break;
            case R.id.layout_search: // 搜索
                startActivity(new Intent(this, HonorListSearchActivity.class));
                break;
            case R.id.ivRight: // 显示更多
                // Anchored to ivRight, whose icon and visibility initTitleView sets.
                PopupWindowUtil.getInstance().showWorkPop4(this, ivRight, this, 4);
                break;
            default:
                break;
        }
	}

	// 下拉为刷新
	private void refresh() {
        // Resetting paging means the next response replaces datas rather than adding to it. Any
        // year filter stored in year stays in the request.
        mode = MODE_REFRESH;

		pageIndex = 0;

		getDateList(pageCount * pageIndex, pageIndex);
	}

	private void initCacheData() {
		initCacheStatusView();
	}

	// 上拉为加载更多
	private void loadMore() {
        mode = MODE_LOADMORE;
		// pageIndex is raised before the request and is lowered again if the request fails, so a
		// failed load-more asks for the same page on the next pull-up.
		pageIndex++;
		// Example: after the first page, pageIndex goes from 0 to 1 and p=1 is sent. A timeout or
		// failure sets it back to 0.
		getDateList(pageCount, pageIndex);
	}

	@Override
	protected void setListener() {
		// These listeners go on views created in findViews, so setListener depends on findViews
		// having run first.
		ivRight.setOnClickListener(this);
		
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this); // 荣誉列表管理
        layout_search.setOnClickListener(this);

        // Each registration here is matched by an unregister call in onDestroy. publishSuccess and
        // refreshData are the callbacks that then reload the list.
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);

        // OnRefreshListener2 gives separate pull-down and pull-up callbacks. Pull-up is offered
        // only while the mode set after the last response is BOTH.
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
               refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
        
        pListView.setOnItemClickListener(this);
        tvTitleRight.setOnClickListener(this);
	}

	// 请求参数取自当前的 pageIndex 与 pageCount
	private void getDateList(int count, int index) {
		RequestParams params = new RequestParams();
		// uuid is added only when someone is logged in, so a viewer with no login still sends p,
		// pagesize and ccid.
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
		}

		params.add("p", pageIndex + "");
		params.add("pagesize", pageCount + "");
        params.add("ccid", ccid);

        // time is added only for a positive year. With year 0 the list is not filtered.
        if (year > 0) {
            params.add("time", "" + year);
        }

		// The handler flag is true only for the screen's first load. The callbacks read mode and
		// pageIndex when the response arrives, not when the request was sent.
		SpaceClient.getInstance().post(this, "https://space.example/Api/Honor/get_list",
				params, new SpaceHttpHandler2<List<HonorInfoNew>>(this, mode == MODE_INIT) {

					@Override
					public List<HonorInfoNew> analysisResout(String reslut) {
                        try {
                            List<HonorInfoNew> list = new ArrayList<>();
                            JSONObject object = new JSONObject(reslut);
                            int status = object.getInt("status");
                            if (status == 0) {
                                JSONArray arr = object.getJSONArray("list");
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    HonorInfoNew hin = new Gson().fromJson(obj.toString(), HonorInfoNew.class);

                                    // An item without a timestamp gets one built from create_at in
                                    // yyyy-MM form, so it still carries a month string.
                                    if (StringUtil.isEmpty(hin.getTimestamp())) {// 时间为空
                                        hin.setTimestamp(DateUtil.showTimeSimpleFormat(
                                                DateUtil.timeToLong2(hin.getCreate_at()),
                                                "yyyy-MM"));
                                    }

                                    list.add(hin);
                                }
                            }

                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						pListView.onRefreshComplete();
						// Initial and refresh loads already use page 0, so only a load-more is
						// stepped back. The pageIndex > 0 check keeps the value from going
						// negative.
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
						initCacheData();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						pListView.onRefreshComplete();
						// Same rollback as the timeout path, so any network failure during a
						// load-more leaves the same page to be asked for again.
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
						initCacheData();
					}
					
					@Override
					public void onGetDataSuccess(List<HonorInfoNew> result) {
                        pListView.onRefreshComplete();
                        layout_no_result.setVisibility(View.GONE);

                        if (result != null && result.size() > 0) {
                            if (mode == MODE_LOADMORE) {
                                List<HonorInfoNew> loadMoreList = new ArrayList<>();
                                for (HonorInfoNew hin : result) {
                                    loadMoreList.add(hin);
                                }
                                datas.addAll(loadMoreList);
                                adapter.notifyDataSetChanged();
                            } else {
                                datas.clear();
                                List<HonorInfoNew> refreshList = new ArrayList<>();
                                for (HonorInfoNew hin : result) {
                                    refreshList.add(hin);
                                }
                                datas.addAll(refreshList);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (pageIndex == 0) {
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                                adapter.notifyDataSetChanged();
                            }

                            showNoResultView();
                        } else {
                            layout_no_result.setVisibility(View.GONE);
                        }

                        // With no more pages the list allows only pull-down. Pull-up comes back,
                        // as mode BOTH, only after a response that hasMore accepts.
                        if (!hasMore(result)) {
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        initCacheStatusView();
                        
                        downlowdCacheData();
					}
				});
	}

    private void showNoResultView() {
        layout_no_result.setVisibility(View.VISIBLE);
    }

    private void downlowdCacheData() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    public void saveData(final List<HonorInfoNew> list){
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                boolean isHonor = list.get(i) instanceof HonorInfoNew;
            }
        }
    }

    public List<HonorInfoNew> getCacheList() {
        return new ArrayList<>();
    }

    /**
     * 公用方法 更新或者保存数据
     */
    public static void updateOrSaveData(NetAlbumInfo info) {

    }

    /**
     * Requires permission to write external storage. Without it, the permission tips screen opens
     * and nothing else happens. With it, the cache state toggles: isCacheAll true asks to cancel
     * through clearCacheData, and false starts caching through clickCache.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(HonorListNew2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(HonorListNew2Activity.this,
                    3, "");

            return;
        }

        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    /**
     * Shows a confirmation dialog, and only the confirm button clears the flag for the current
     * content_type. For the log and honor types, a tag of "cache" closes the screen; any other tag
     * resets the title button text and clears isCacheAll.
     */
    private void clearCacheData() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");

                        switch (content_type) {
                            case 1: // 日志
                                SharedPrefrenceUtil.getInstance(HonorListNew2Activity.this).saveBoolean("cache_blog",
                                        false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }
                                return;
                            case 2: // 荣誉
                                SharedPrefrenceUtil.getInstance(HonorListNew2Activity.this).saveBoolean("cache_honor",
                                        false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }
                                break;
                            case 3: // 作品
                                break;
                            default:
                                return;
                        }

                        SharedPrefrenceUtil.getInstance(HonorListNew2Activity.this).saveBoolean(
                                "cache_work", false);
                    }
                }).create();
        dialog.show();
    }

    /**
     * For content_type 1 this only stores the cache_blog flag and changes the title button text.
     * Types 2 and 3 go through cacheSuccess, which stores the flag for that type and shows a
     * toast.
     */
    private void clickCache() {
        switch (content_type) {
            case 1:// 日志
                SharedPrefrenceUtil.getInstance(HonorListNew2Activity.this).saveBoolean(
                        "cache_blog", true);
                tvTitleRight.setText("取消缓存");
                isCacheAll = true;
                break;
            case 2: // 荣誉
                downlowdCacheData();
                cacheSuccess();
                // fall through
            case 3: // 作品
                downlowdCacheData();
                cacheSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Stores cache_honor for type 2 or cache_work for type 3, and nothing for any other type. The
     * toast, the title text and isCacheAll are set in every case.
     */
    private void cacheSuccess() {
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(HonorListNew2Activity.this).saveBoolean("cache_honor", true);
        } else if (content_type == 3){
            SharedPrefrenceUtil.getInstance(HonorListNew2Activity.this).saveBoolean("cache_work", true);
        }

        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    private void initCacheStatusView() {

    }

    /**
     * Returns true only for a non-null list whose size is a positive multiple of pageCount.
     * Example with pageCount 20: sizes 20 and 40 give true, while 0, 15 and 25 give false. So a
     * last page that holds exactly 20 items leaves pull-up on, and the next load-more comes back
     * empty.
     */
    protected boolean hasMore(List<HonorInfoNew> list) {
        if (list == null) {
            return false;
        }
        if (list.size() < pageCount) {
            return false;
        }
        // 多页则是每页个数的倍数
        if (list.size() % pageCount != 0) {
            return false;
        }
        return true;
    }

    /**
     * 标题栏
     */
    private void initTitleView() {
    	// 标题栏右侧显示更多
		tvTitleBack.setText(getString(R.string.str_back_1));
    	
		// Made visible because onClick opens the more-menu from ivRight.
		ivRight.setImageResource(R.drawable.icon_detail_more_11);
		ivRight.setPadding(60, 30, 0, 30);
		ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 日期
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {
            year = data.getIntExtra("year", 0);
            refresh();
        }
    }

    private void initHeadDataView() {
        try {
            // Your own page uses the login info and leaves the header unset if no one is logged
            // in. Another user's page uses the extras from actionStart. Both load a rounded image
            // cached in memory and on disk, with default_icon shown while loading, for an empty
            // URI and on failure. Any exception is caught and printed.
            if (isMinePage) {
                final LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                if (loginInfo != null) {
                    ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image,
                            new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                                    .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true)
                                    .considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build());
                    tv_nick_name.setText(loginInfo.getName());
                }
            } else {
                ImageLoader.getInstance().displayImage(face_img, head_image,
                        new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                                .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true)
                                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build());
                tv_nick_name.setText(user_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public void refreshData() {
		// RefreshUserSubject callback; reloads from page 0.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void startPublishData(Object info) {

	}

	@Override
	public void progress(int position, UploadResult result, int progress) {

	}

	@Override
	public void uploadSuccess(Object info, String result) {

	}

	@Override
	public void publishSuccess(Object info) {
        // PublishDataSubject callback after a publish finishes; reloads from page 0.
        refresh();
    }

	@Override
	public void publishError(Object object) {
		// Shows the error object's toString in a dialog. A null object shows nothing.
		if (object != null) {
            try {
                DialogNewActivity.actionStart(getContext(), object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

		}
	}

	@Override
	public void downloadFailed(String url, int type, boolean result) {

	}

	@Override
	public void downloadSuccess(String parentID, boolean result) {

	}
	
	// 选择日期
	private void clickDate(){
        // Defaults year to the current calendar year before the picker opens with it.
        // onActivityResult handles a returned year.
        if (this.year == 0) {
            this.year = Calendar.getInstance().get(Calendar.YEAR);
        }

        DatePickerAcitivity.actionStart(this, this.year);
	}

	@Override
	public void clickCreate() {

	}

	@Override
	public void clickShow() {

	}

	@Override
	public void clickTips() {
        AboutActivity.actionStart(this, "帮助", "https://space.example/Public/static/instructions/honor.html");
	}

	// 荣誉列表管理
	private void showMgrPop(){
		// Builds a new popup on each call and keeps it in popupWindow so that dimissPopuWindow can
		// close it. A focusable popup with a background drawable closes when touched outside. Both
		// entries route back to onClick.
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.pop_work_list_new, null);

		contentView.findViewById(R.id.tvMarkAll).setOnClickListener(this);
		contentView.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);

		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 设置PopupWindow外部区域是否可触摸
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();

		popupWindow.showAsDropDown(tv_switch);
	}
	
	private void dimissPopuWindow(){
		if (popupWindow != null){
			popupWindow.dismiss();
		}
	}
	
	// 荣誉列表全部标星
	private void mark() {
		// Stars every honor at once by sending parent "*" with no _ids, whereas markPhoto sends
		// _ids for specific honors. Success shows a toast and refreshes. Otherwise the server's
		// message is shown, or a fixed failure text when there is no message.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
		params.put("parent", "*");
		SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result != null && result.getStatus() == 0) {
					SpaceUtils.showToast(getApplicationContext(),
							"全部标星成功");

					refresh();
				} else if (result != null
						&& !StringUtil.isEmpty(result.getMessage())) {
					DialogNewActivity.actionStart(getApplicationContext(),
							result.getMessage());
				} else {
					DialogNewActivity.actionStart(getApplicationContext(),
							"全部标星失败");
				}

			}
		});
	}
	
	private void markClear() {
		// Same request as mark, sent to the cancel endpoint, with the same success and failure
		// handling.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
		params.put("parent", "*");
		SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
			@Override
			public void onGetDataSuccess(BaseBean result) {
				if (result != null && result.getStatus() == 0) {
					SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");

					refresh();
				} else if (result != null
						&& !StringUtil.isEmpty(result.getMessage())) {
					DialogNewActivity.actionStart(getApplicationContext(),
							result.getMessage());
				} else {
					DialogNewActivity.actionStart(getContext(),
							"清除全部标星失败");
				}
			}
		});
	}

	@Override
	public void clickEdit(HonorInfoNew info) {
        PublishHonor2Activity.actionStart(this, "honor", info);  // 上传荣誉
	}

	@Override
	public void clickDelete(HonorInfoNew info) {
		// Sends the delete request for this one honor straight away; this class shows no
		// confirmation first.
		deleteWorks(info.getHonor_id());
	}

	// 全部标星
	@Override
	public void clickMark() {
		// Same star-all request as the popup's tvMarkAll entry.
		mark();
	}

	@Override
	public void clickSwitch() {

	}

	@Override
	public void clickSwitch2() {

	}

	@Override
	public void clickSwitch3() {

	}
	
	// 荣誉展示
	@Override
	public void clickShow(HonorInfoNew hin) {
        // Honor type 2 goes through the six-argument toInfo with empty URL lists. Every other type
        // passes honor_urls through the five-argument form.
        if (hin.getHonor_type() == 2) {
            ArrayList<String> list = new ArrayList<>();
            PublishShow2Activity.actionStart(this,
                    ShowInfo.toInfo(4, list, hin.getDescription(), hin.getHonor_id(), hin.getTitle(), list));
        } else {
            PublishShow2Activity.actionStart(this,
                    ShowInfo.toInfo(4,
                            hin.getHonor_urls(), hin.getDescription(), hin.getHonor_id(), hin.getTitle()));
        }
	}

	// 荣誉标签
	@Override
	public void clickTag(HonorInfoNew info) {
        // Needs a non-empty honor id. Opens the tag picker with that id and the honor's current
        // tag name.
        if (info != null && !StringUtil.isEmpty(info.getHonor_id())) {
            TagSelectActivity.actionStart(this, 4, info.getHonor_id(),
                    info.getTag_name(), true);
        }
	}
	
	@Override
	public void clickCopyUrl(HonorInfoNew info) {

	}
	
	// 荣誉标星
	@Override
	public void clickMarkAll(HonorInfoNew info) {
        markPhoto(info.getHonor_id());
	}

	// 荣誉清除标星
	@Override
	public void clickMarkAllClear(HonorInfoNew info) {
        markPhotoClear(info.getHonor_id());
	}
	
    /**
     * Stars the honors named by ids, sent as _ids. An empty string sends no request. On success
     * the list reloads from page 0.
     */
    private void markPhoto(String ids) {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 4);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(),
                                "设置标星成功");

                        refresh();
                    } else if (result != null
                            && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(),
                                result.getMessage());

                    } else {
                        DialogNewActivity.actionStart(getContext(), "设置标星失败");
                    }

                }
            });
        }
    }
	
    /**
     * Unstars the honors named by ids through the cancel endpoint. An empty string sends no
     * request, and success reloads from page 0.
     */
    private void markPhotoClear(String ids) {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 4);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");

                        refresh();
                    } else if (result != null
                            && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(),
                                result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "清除标星失败");
                    }
                }
            });
        }
    }

    /**
     * Removes the honors whose ids are given as honor_ids. An empty string sends no request. On
     * success page 0 is reloaded, so the removed rows leave the list only after that response.
     */
    private void deleteWorks(String honor_ids) {
        if (!StringUtil.isEmpty(honor_ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("honor_ids", honor_ids);

            SpaceClient.getInstance().post(this, "https://space.example/Api/Honor/remove", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean response) {
                            if (response != null && response.getStatus() == 0) { // 成功
                                SpaceUtils.showToast(getApplicationContext(), "删除成功");
                                refresh();
                            } else if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), response.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "删除失败");
                            }
                        }
                    });
        }
    }

    public void onClickPublish() {

    }

    public void setPublishText() {

    }

    @Override
    public void clickMarkClear() {
        // Same clear-all request as the popup's tvMarkAllClear entry.
        markClear();
    }

    @Override
    public void modifySubject(SubjectBean info) {

    }

    @Override
    public void refreshSubjectData() {

    }

    @Override
    public void clickSubjectModify() {

    }

    @Override
    public void clickSubjectSort() {

    }

    @Override
    public void clickSubjectDelete() {

    }

    @Override
    public void clickSortCreatAt() {

    }

    @Override
    public void clickSortName() {

    }

    @Override
    public void clickSortUsed() {

    }

    @Override
    public void clickSearch() {
        // Opens the search screen with 4 as its argument, while the header's search box starts
        // HonorListSearchActivity instead.
        SearchActivity.actionStart(this, 4);
    }

    public void updateOrSaveData(HonorInfoNew info) {

    }
}
