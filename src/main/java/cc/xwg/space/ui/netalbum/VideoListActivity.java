/*
 * Shows a paged, pull-to-refresh grid of videos from the video list endpoint. It falls back to
 * stored video records and can download every listed video and thumbnail. initData picks the
 * source: cache when key_from is "cache" or there is no network, otherwise page 1 from the server.
 * Pull-down and pull-up both go through getDateList, whose callback reads the shared mode field to
 * decide whether to replace or append to datas. The "cache_video" preference holds the cache-all
 * switch; initCacheStatusView reloads it into isCacheAll, and the title button and clearCacheData
 * write it.
 */
package cc.xwg.space.ui.netalbum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityVideoInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersGridView;
import cc.xwg.space.widget.stickylistview.StickyPullToRefreshGridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class VideoListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener {
    private StickyPullToRefreshGridView sgvPhotoList;
    /**
     * The mode tells the success callback how to merge a reply: init and refresh replace datas,
     * while load-more appends and advances pageIndex.
     */
    public static final int MODE_INIT = 0x0;
    public static final int MODE_REFRESH = 0x1;
    public static final int MODE_LOADMORE = 0x2;
    private int mode;
    /**
     * pageIndex is the last page merged into datas. It moves only on a successful load-more, so a
     * failed one retries the same page.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    public NetVideoListAdapter adapter;
    private TextView tvRight;
    private String ccid;
    private List<ActivityVideoInfo> datas = new ArrayList<>();
    private int dataCount;
    private String tag;
    private boolean isCacheAll;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_net_photo_video_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvRight = (TextView) findViewById(R.id.tvRight);
        sgvPhotoList = (StickyPullToRefreshGridView) findViewById(R.id.sgvPhotoList);
        sgvPhotoList.setMode(PullToRefreshBase.Mode.BOTH);
        tvTitleBack.setText("视频列表");
    }

    @Override
    protected void setListener() {
        sgvPhotoList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyGridHeadersGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
                loadMore();
            }
        });

        sgvPhotoList.setOnItemClickListener(this);
        findViewById(R.id.llUploadImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoListActivity.this, PublishActivity.class);
                intent.putExtra("publishType", "video");
                startActivity(intent);
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When caching is on, clearCacheData asks before turning it off. When it is off,
                // isCacheAll is set before downloadCacheData, because that method skips everything
                // while the flag is false.
                if (isCacheAll) {
                    clearCacheData();
                } else {
                    isCacheAll = true;
                    downloadCacheData();
                    SharedPrefrenceUtil.getInstance(VideoListActivity.this).saveBoolean("cache_video", true);
                    tvTitleRight.setText("取消缓存");
                    SpaceUtils.showToast(getApplicationContext(), "已缓存");
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ccid = getIntent().getStringExtra("ccid");
        tag = getIntent().getStringExtra("key_from");
        // Opening from the cache entry, or with no network, reads stored videos; otherwise page 1
        // of 20 is requested.
        if(!StringUtil.isEmpty(tag) && tag.equals("cache"))
            initCacheData();
        else if(!NetworkUtils.hasNetWork(getApplicationContext()))
            initCacheData();
        else
            getDateList(pageCount, pageIndex);
        // mode is set only after the request starts, but the field already defaults to 0
        // (MODE_INIT), so the first reply still replaces datas.
        mode = MODE_INIT;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ContentDetailActivity.class);
        intent.putExtra("type", "Video");
        // position indexes datas directly. The id is video_id, or _id when video_id is empty.
        if(!StringUtil.isEmpty(datas.get((position)).getVideo_id())) {
            intent.putExtra("id", datas.get(position).getVideo_id());
        } else {
            intent.putExtra("id", datas.get(position)._id);
        }
        intent.putExtra("url", datas.get(position).getMedia());
        intent.putExtra("data", ContentInfo.toInfo(datas.get(position)));
        startActivity(intent);
    }

    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        // With pageIndex just reset to 1, this asks for page 1 of 20 (20 × 1). Any later pages
        // already shown are dropped when the reply replaces datas.
        getDateList(pageCount * pageIndex, 1);
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // Asks for the page after pageIndex without changing it. For example, with pages 1–2 shown
        // it requests page 3, and pageIndex becomes 3 only on success.
        getDateList(pageCount, pageIndex + 1);
    }

    private void getDateList(int mPageCount, int mPageIndex) {
        RequestParams params = new RequestParams();
        if(SpaceApplication.getInstance().getLoginInfo() != null)
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("p", String.valueOf(mPageIndex));
        params.add("pagesize", String.valueOf(mPageCount));
        // A missing ccid is filled from login info only after the params are built. The first
        // request therefore goes without ccid, while later requests, saves and the cache check use
        // the user's own ccid.
        if(ccid != null)
            params.add("ccid", ccid);
        else
            ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
        // The handler's second argument is true only when the request starts in init mode. mode is
        // read again when the reply arrives.
        SpaceClient.getInstance().post(this, "https://i.host.example/Api/Video/get_list", params, new SpaceHttpHandler<HttpVideoListResult>(this, mode == MODE_INIT) {

            @Override
            public void onGetDataSuccess(HttpVideoListResult data) {
                sgvPhotoList.onRefreshComplete();
                if (data != null) {
                    dataCount = data.total;
                    if(adapter == null) {
                        adapter = new NetVideoListAdapter(VideoListActivity.this.getContext(), datas);
                        sgvPhotoList.setAdapter(adapter);
                    }
                    SpaceUtils.saveVideoData(data.list, ccid);
                    if (mode == MODE_LOADMORE) {
                        pageIndex++;
                        if(data.list != null) {
                            datas.addAll(data.list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        datas.clear();
                        if(data.list != null)
                            datas.addAll(data.list);
                        adapter.notifyDataSetChanged();
                        if (datas.size() == 0)
                            sgvPhotoList.setEmptyView(getEmptyView());
                    }
                    // After merging, the button state is recomputed, and with cache-all on,
                    // downloads start for every item in datas, including earlier pages.
                    initCacheStatusView();
                    downloadCacheData();
                }
                // Runs even for a null reply. Example: a total of 45 at 20 per page keeps both
                // pull directions at 20 and 40 items, then allows pull-down only at 45.
                if (!hasMore()) {
                    sgvPhotoList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    sgvPhotoList.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                sgvPhotoList.onRefreshComplete();
                // Any failure falls back to stored videos, which fill the grid only while datas is
                // empty.
                initCacheData();
            }
        });
    }

    @Override
    protected View getEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.INVISIBLE);
        TextView tvDesc = (TextView) emptyView.findViewById(R.id.tvEmptyDesc);
        tvDesc.setText(getEmptyViewDesc());
        return emptyView;
    }

    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    protected String getEmptyViewDesc() {
        return "还没发布视频哦";
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads page 1 in refresh mode.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        initCacheStatusView();
    }

    private void initCacheData() {
        initCacheStatusView();
        // Stored videos are shown only for the logged-in user's own ccid. Any other ccid just gets
        // the network-failure toast.
        if(!ccid.equals(SpaceApplication.getInstance().getLoginInfo().getCcid())) {
            SpaceUtils.showToast(getContext(), getString(R.string.str_network_fail));
            return;
        }
        // Cached items are added only when datas is empty, so a failed refresh or load-more leaves
        // the current list as it is. The cache toast shows only when no key_from tag was passed.
        List<ActivityVideoInfo> listActivityVideoInfo = SpaceUtils.getVideoList(isCacheAll);
        if(listActivityVideoInfo != null && listActivityVideoInfo.size() > 0 && datas.size() == 0) {
            if(StringUtil.isEmpty(tag))
                SpaceUtils.showToast(getContext(), getString(R.string.str_network_fail_cache));
            datas.addAll(listActivityVideoInfo);
            if(adapter == null) {
                adapter = new NetVideoListAdapter(getContext(), datas);
                sgvPhotoList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            SpaceUtils.showToast(getContext(), getString(R.string.str_network_fail));
        }
    }

    private void initCacheStatusView() {
        // The preference overwrites the in-memory flag here. With caching off, the button is shown
        // only for a non-cache entry with a non-empty list; otherwise it is left unchanged.
        isCacheAll = SharedPrefrenceUtil.getInstance(this).getBoolean("cache_video", false);
        if(isCacheAll) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("取消缓存");
        } else if(StringUtil.isEmpty(tag) && !isCacheAll && datas != null && datas.size() > 0) {
            tvRight.setVisibility(View.VISIBLE);
            tvTitleRight.setText("缓存视频");
        }
    }

    private void downloadCacheData() {
        // Each item's video and thumbnail are requested, keyed by video_id, every time this runs.
        // The listener callbacks below ignore the results.
        if(datas != null && datas.size() > 0 && isCacheAll) {
            for (int i = 0; i < datas.size(); i++) {
                ActivityVideoInfo videoInfo = datas.get(i);
                if(videoInfo != null) {
                    DownloadFileManager.getInstance().downloadVideo(this, videoInfo.getMedia(), videoInfo.getVideo_id(), this);
                    DownloadFileManager.getInstance().downloadVideoThumb(this, videoInfo.getThumb(), videoInfo.getVideo_id(), this);
                }
            }
        }
    }

    @Override
    public void downloadSuccess(String url, boolean isOpen) {

    }

    @Override
    public void downloadFailed(String url, int status, boolean isOpen) {

    }

    private void clearCacheData() {
        // Confirming clears the preference and deletes stored videos. A screen opened from the
        // cache entry then closes; otherwise the label and flag reset so caching can be turned on
        // again.
        new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpaceUtils.showToast(getApplicationContext(), "已取消");
                    SharedPrefrenceUtil.getInstance(VideoListActivity.this).saveBoolean("cache_video", false);
                    SpaceUtils.deleteVideoCache();
                    if(!StringUtil.isEmpty(tag) && tag.equals("cache"))
                        finish();
                    else {
                        tvTitleRight.setText("缓存视频");
                        isCacheAll = false;
                    }
                }
            }).create().show();

    }
}
