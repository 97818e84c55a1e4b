/*
 * Shows one member's submission to a collection package: a header with the submitter's face, name,
 * submit time, size and description, then photo, video and file sections the viewer can open, copy
 * into their own folders, or delete. initData reads the two beans from the intent, renders once
 * with empty lists, then posts a detail request plus one list request for each non-zero count.
 * Each list response, successful or not, and each successful detail response replaces a field and
 * calls initViewData, which redraws every section from the current fields. Copy and save actions
 * open a folder picker with startActivityForResult and finish in onActivityResult after a confirm
 * dialog. File taps go through downloadOrOpenFile2, which opens a local copy or downloads it and
 * reopens it from downloadSuccess.
 */
package cc.xwg.space.ui.collection;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.bean.CollectionSubmitFileBean;
import cc.xwg.space.bean.CollectionSubmitFileListBean;
import cc.xwg.space.bean.CollectionSubmitPhotoBean;
import cc.xwg.space.bean.CollectionSubmitPhotoListBean;
import cc.xwg.space.bean.CollectionSubmitUserBean;
import cc.xwg.space.bean.CollectionSubmitUserDataResultBean;
import cc.xwg.space.bean.CollectionSubmitVideoBean;
import cc.xwg.space.bean.CollectionSubmitVideoListBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.bean.WorkFileBean;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CollectionUserSubject;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.file.FileFolderListMoveActivity;
import cc.xwg.space.ui.linkfolder.LinkFolderListMoveActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.ui.videoNew.VideoFolderListMoveActivity;
import cc.xwg.space.ui.workNew.IWorkViewNew;
import cc.xwg.space.ui.workNew.OnRecyclerItemClickListener;
import cc.xwg.space.ui.workNew.PublishWork2Activity;
import cc.xwg.space.ui.workfolder.WorkFolderListMoveActivity;
import cc.xwg.space.ui.workfolder.WorkLinkAdapter;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.ExpandableTextView;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.MyRecyclerView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交详情页面
 */
public class CollectionSubmitUserDetailActivity extends PBaseActivity implements OnClickListener, IWorkViewNew, DownloadFileManager.DownloadFileListener, RefreshDataObserver {


    private TextView tvSubject, tv_tag;
    private ImageView detail, ivMark;
    /**
     * Created lazily by either downloadOrOpenFile2 overload the first time a download starts, then
     * reused; downloadSuccess and downloadFailed dismiss it only when it exists, so those
     * callbacks work even if no dialog was ever created.
     */
    private LoadingDialog dialog;

    @SuppressWarnings("unused")
    private LinearLayout layout_work_photo, layout_file, layout_work_video, layout_work_file, layout_work_link, dif_view, dif_view_photo, dif_view_video;
    private List<String> urls = new ArrayList<String>();
    /**
     * The photo and video adapters are bound to their 3-column grids in findViews but only receive
     * data from showImageView2 and showVideoView when a section holds more than five items; five
     * or fewer are drawn as stacked image views instead.
     */
    private CollectionDetailPhotoAdapter mediaDataAdapter_photo;
    private CollectionDetailVideoAdapter mediaDataAdapter_video;
    private CollectionDetailFileAdapter mediaDataAdapter_file;
    private WorkLinkAdapter mediaDataAdapter_link;
    /**
     * These lists start empty, so the first initViewData call from initData hides every media
     * section. The list requests do not fill these lists in place; they replace the references
     * with the lists from their responses, so anything that kept an older reference keeps the old
     * contents.
     */
    private ArrayList<CollectionSubmitPhotoBean> datas_photo = new ArrayList<CollectionSubmitPhotoBean>();
    private ArrayList<CollectionSubmitVideoBean> datas_video = new ArrayList<CollectionSubmitVideoBean>();
    private ArrayList<CollectionSubmitFileBean> datas_file = new ArrayList<CollectionSubmitFileBean>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<WorkLinkInfo>();
    /**
     * The *_num views show the formatted item count of each section, or a fixed string when it is
     * empty; the *_copy views are click targets that start the matching folder picker in onClick.
     */
    private TextView tv_photo_num, tv_video_num, tv_file_num, tv_link_num, tv_photo_copy, tv_video_copy, tv_file_copy, tv_link_copy;
    private TextView tv_name, title, tv_category, tv_timestamp, tv_timetips, tv_time;
    private ExpandableTextView tv_description;
    private TextView tv_description_copy, tv_fsize, tv_submit_time;

    private ScrollView scrollView;

    private LinearLayout layout_gvImages_file, layout_gvImages_link, layout_tag;
    /**
     * Photo and video recyclers use 3-column grids, while the file and link recyclers use vertical
     * lists; all four share the same 0/5/5/10 pixel item offsets set in findViews.
     */
    private MyRecyclerView gvImages_photo, gvImages_video, gvImages_file, gvImages_link;
    /**
     * List views used for short file lists: showFileView hides lvFileList and shows
     * lvFileList_file for up to five files, while lvFileList_link gets no adapter or listener
     * here.
     */
    private MyListView lvFileList, lvFileList_file, lvFileList_link;

    private ImageView headImage;

    /**
     * Starts this screen with a WorkInfoNew under the key "work_info"; initData reads only the
     * "collection_bean" and "CollectionSubmitUserBean" extras.
     */
    public static void actionStart(Context cxt, WorkInfoNew win) {
        Intent intent = new Intent(cxt, CollectionSubmitUserDetailActivity.class);
        intent.putExtra("work_info", win);
        cxt.startActivity(intent);
    }

    /**
     * Read from the intent in initData; initViewData renders nothing while it is null, and its
     * collect_package_id is required by every request and save action.
     */
    private CollectionBean collectionBean;
    /**
     * The submitter's record; it starts as the bean from the intent and is replaced by the detail
     * response, and its union_id identifies the submission in every list request and in
     * saveCollection.
     */
    private CollectionSubmitUserBean submitUserBean;

    /**
     * The entry point whose extras initData reads: both beans must be Serializable, and the keys
     * here must match the ones initData uses with getSerializableExtra.
     */
    public static void actionStart(Context cxt, CollectionBean collectionBean, CollectionSubmitUserBean submitUserBean) {
        Intent intent = new Intent(cxt, CollectionSubmitUserDetailActivity.class);
        intent.putExtra("collection_bean", collectionBean);
        intent.putExtra("CollectionSubmitUserBean", submitUserBean);
        cxt.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_collection_submit_user_detail;
    }

    /**
     * Binds every view and adapter; it must run before setListener and initData, which use these
     * fields without null checks.
     */
    @Override
    protected void findViews() {
        findTitleView();
        tv_description_copy = (TextView) findViewById(R.id.tv_description_copy);

        tv_fsize = (TextView) findViewById(R.id.tv_fsize);
        tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        headImage = (ImageView) findViewById(R.id.headImage);

        title = (TextView) findViewById(R.id.title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tv_description = (ExpandableTextView) findViewById(R.id.tv_description);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        detail = (ImageView) findViewById(R.id.detail);
        ivMark = (ImageView) findViewById(R.id.ivMark);
        dif_view = (LinearLayout) findViewById(R.id.dif_view);
        dif_view_photo = (LinearLayout) findViewById(R.id.dif_view_photo);
        dif_view_video = (LinearLayout) findViewById(R.id.dif_view_video);
        tv_time = (TextView) findViewById(R.id.tv_time);
        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        lvFileList = (MyListView) findViewById(R.id.lvFileList);
        lvFileList_file = (MyListView) findViewById(R.id.lvFileList_file);
        lvFileList_link = (MyListView) findViewById(R.id.lvFileList_link);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);
        tv_file_num = (TextView) findViewById(R.id.tv_file_num);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);
        tv_photo_copy = (TextView) findViewById(R.id.tv_photo_copy);
        tv_video_copy = (TextView) findViewById(R.id.tv_video_copy);
        tv_file_copy = (TextView) findViewById(R.id.tv_file_copy);
        tv_link_copy = (TextView) findViewById(R.id.tv_link_copy);

        layout_work_photo = (LinearLayout) findViewById(R.id.layout_work_photo);
        layout_work_video = (LinearLayout) findViewById(R.id.layout_work_video);
        layout_work_file = (LinearLayout) findViewById(R.id.layout_work_file);
        layout_work_link = (LinearLayout) findViewById(R.id.layout_work_link);

        layout_tag = (LinearLayout) findViewById(R.id.layout_tag);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout_gvImages_file = (LinearLayout) findViewById(R.id.layout_gvImages_file);
        layout_gvImages_link = (LinearLayout) findViewById(R.id.layout_gvImages_link);

        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        // A GridLayoutManager is a LinearLayoutManager subclass, so the 3-column grid fits this
        // variable type; with 9 photos this lays out three rows of three.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        gvImages_photo.setLayoutManager(layoutManager);
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Gives each cell 0 px left, 5 px top, 5 px right and 10 px bottom spacing; the
                // same offsets are used for all four recyclers.
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        LinearLayoutManager layoutManager2 = new GridLayoutManager(this, 3);
        gvImages_video.setLayoutManager(layoutManager2);
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // Reports vertical scrolling as available so this list can scroll inside the outer
        // ScrollView, together with the moveEvent callback in setListener that keeps the
        // ScrollView from taking the drag.
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(layoutManager3);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(layoutManager4);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        // Adapters are created only when null, so a repeated findViews call reuses the existing
        // instances instead of replacing them.
        if (mediaDataAdapter_photo == null) {
            mediaDataAdapter_photo = new CollectionDetailPhotoAdapter(this);
        }
        gvImages_photo.setAdapter(mediaDataAdapter_photo);

        if (mediaDataAdapter_video == null) {
            mediaDataAdapter_video = new CollectionDetailVideoAdapter(this);
        }
        gvImages_video.setAdapter(mediaDataAdapter_video);

        if (mediaDataAdapter_file == null) {
            mediaDataAdapter_file = new CollectionDetailFileAdapter(this);
        }
        // Hands the file adapter the initial empty list; since the file request later replaces
        // datas_file, showFileView calls setDatas again with the new list before the recycler
        // shows it.
        mediaDataAdapter_file.setDatas(datas_file);
        gvImages_file.setAdapter(mediaDataAdapter_file);

        if (mediaDataAdapter_link == null) {
            mediaDataAdapter_link = new WorkLinkAdapter(this);
        }
        mediaDataAdapter_link.setDatas(datas_link);
        gvImages_link.setAdapter(mediaDataAdapter_link);
    }

    @Override
    protected void setListener() {
        // Registers for RefreshUserSubject callbacks; the matching unregister is in onDestroy, so
        // the subject holds this activity only while it exists.
        RefreshUserSubject.getInstance().registerDataSubject(this);
        tv_description_copy.setOnClickListener(this);
        tv_photo_copy.setOnClickListener(this);
        tv_video_copy.setOnClickListener(this);
        tv_file_copy.setOnClickListener(this);
        tv_link_copy.setOnClickListener(this);
        detail.setOnClickListener(this);
        // ivRight is not bound in findViews; it is used here and as the popup anchor in onClick,
        // so it must already be set when setListener runs.
        ivRight.setOnClickListener(this);
        layout_file.setOnClickListener(this);

        // Item taps read datas_file at tap time, so they follow the current list after a response
        // has replaced it; a position past the end throws and is caught and printed.
        lvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    if (datas_file != null && datas_file.size() > 0) {
                        CollectionSubmitFileBean fileBean = datas_file.get(position);
                        if (fileBean != null) {
                            downloadOrOpenFile2(fileBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                try {
                    if (datas_file != null && datas_file.size() > 0) {
                        CollectionSubmitFileBean fileBean = datas_file.get(position);
                        if (fileBean != null) {
                            downloadOrOpenFile2(fileBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // MyRecyclerView calls moveEvent during a drag; asking both the ScrollView and the
        // recycler not to intercept keeps the inner file list scrolling instead of the page.
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_file != null) {
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_link != null) {
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        // Uses the holder's layout position as the index into datas_file, the same list
        // showFileView gave the adapter, so the tapped row maps to the matching file bean.
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    CollectionSubmitFileBean fileBean = datas_file.get(position);
                    downloadOrOpenFile2(fileBean);
                }
            }

            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        // A link tap opens AboutActivity with the title "外链" and the link's url; links whose url
        // is empty are ignored.
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                if (datas_link != null && datas_link.size() > 0) {
                    WorkLinkInfo workLinkInfo = datas_link.get(position);
                    if (workLinkInfo != null && !StringUtil.isEmpty(workLinkInfo.getLink_url())) {
                        Intent intent = new Intent(CollectionSubmitUserDetailActivity.this, AboutActivity.class);
                        intent.putExtra("title", "外链");
                        intent.putExtra("url", workLinkInfo.getLink_url());
                        startActivity(intent);
                    }
                }
            }

            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    /**
     * Fills the title bar, reads both beans, renders once with empty lists, then starts the
     * network requests; the oversized check below returns before any request is sent.
     */
    @Override
    protected void initData(Bundle arg0) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("提交详情");
        collectionBean = (CollectionBean) getIntent().getSerializableExtra("collection_bean");
        submitUserBean = (CollectionSubmitUserBean) getIntent().getSerializableExtra("CollectionSubmitUserBean");
        // Draws the header from the intent bean straight away so the screen is not blank while the
        // requests run.
        initViewData();
        if (submitUserBean != null) {
            // Submissions larger than 200 MiB (200 * 1024 * 1024 = 209,715,200 bytes) are not
            // loaded here. The dialog offers a save into a work folder through request 114, and
            // the method returns before any detail or list request is sent. Like initViewData,
            // this check tests isNumeric first, so a fsize that is not numeric is not treated
            // as oversized.
            if (!StringUtil.isEmpty(submitUserBean.getFsize()) && StringUtil.isNumeric(submitUserBean.getFsize()) && Long.parseLong(submitUserBean.getFsize()) > 200 * 1024 * 1024) {
                new CommonDialogNew2.Builder(this).setContent(getString(R.string.str_space_671))
                        .setIsCouple(true)
                        .setOnConfirmListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CollectionSubmitUserDetailActivity.this, WorkFolderListMoveActivity.class);
                                intent.putExtra("isResult", true);
                                intent.putExtra("from", "from_colltion_submit_detail");
                                startActivityForResult(intent, 114);
                            }
                        }).create().show();

                return;
            }
            // The detail request and the list requests are all sent at once and may finish in any
            // order; since each response redraws the whole screen, the last one to arrive still
            // shows every list received so far.
            getSubmitDetailRequest();
            // Counts come from the intent bean; a zero count sends no request, so that section
            // stays hidden with its empty list. Example: photo 3, video 0, file 2 sends the photo
            // and file list requests only.
            if (submitUserBean.getPhoto_count() > 0) {
                getSubmitPhotoList();
            }
            if (submitUserBean.getVideo_count() > 0) {
                getSubmitVideoList();
            }
            if (submitUserBean.getFile_count() > 0) {
                getSubmitFileList();
            }
        }
    }

    /**
     * Redraws the screen from the current fields and is called again after each response; it does
     * nothing at all while collectionBean is null.
     */
    private void initViewData() {
        try {
            if (collectionBean != null) {
                // Keeps the package id for deleteWorks, which sends it as work_ids.
                id_2 = collectionBean.getCollect_package_id();
                if (submitUserBean != null) {
                    if (!StringUtil.isEmpty(submitUserBean.getFaceimg())) {
                        // Requests the face image resized to 121 × 121 through ImageUtils; an
                        // empty faceimg falls back to the me_none drawable so an old picture is
                        // not left in the view.
                        String faceUrlStr = ImageUtils.getQiniuImageUrl(submitUserBean.getFaceimg(), 121, 121);
                        ImageLoader.getInstance().displayImage(faceUrlStr, headImage);
                    } else {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.me_none, headImage);
                    }
                    if (!StringUtil.isEmpty(submitUserBean.getUsername())) {
                        tv_name.setText(submitUserBean.getUsername());
                    } else {
                        tv_name.setText("");
                    }

                    // Each header field is cleared when its value is empty, so a later redraw with
                    // a new bean does not keep text from the previous one.
                    if (!StringUtil.isEmpty(submitUserBean.getSubmit_at())) {
                        String tempStr = String.format(getString(R.string.str_str_space_668), DateUtil.getTimeStr10(submitUserBean.getSubmit_at()));
                        tv_submit_time.setText(tempStr);
                    } else {
                        tv_submit_time.setText("");
                    }
                    // fsize is a numeric string; a non-numeric value leaves the size line blank
                    // instead of throwing from Long.parseLong.
                    if (!StringUtil.isEmpty(submitUserBean.getFsize()) && StringUtil.isNumeric(submitUserBean.getFsize())) {
                        String tempStr2 = String.format(getString(R.string.str_str_space_669), SpaceUtils.getExpireStr(Long.parseLong(submitUserBean.getFsize())));
                        tv_fsize.setText(tempStr2);
                    } else {
                        tv_fsize.setText("");
                    }
                    // The description is rendered as HTML through SpaceUtils.setTextViewHtml and
                    // hidden when empty.
                    if (!StringUtil.isEmpty(submitUserBean.getDescription())) {
                        tv_description.setText(SpaceUtils.setTextViewHtml(submitUserBean.getDescription()));
                        tv_description.setVisibility(View.VISIBLE);
                    } else {
                        tv_description.setVisibility(View.GONE);
                    }
                }

                // Photo, video and file sections are redrawn on every call; there is no link
                // section call here, so layout_work_link keeps whatever state the layout gives it.
                showImageView2();
                showVideoView();
                showFileView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every stacked image view: the none_center drawable shows while loading, for an
     * empty url and on failure, and images are cached both in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Called by RefreshUserSubject while this activity is registered; the screen reloads nothing
     * in response.
     */
    @Override
    public void refreshData() {
    }

    @Override
    public void refreshSubjectData() {
    }

    @Override
    public void clickEdit(WorkInfoNew info) {
        PublishWork2Activity.actionStart(this, "work", info);
    }

    /**
     * Deletes the whole collection package, not the passed work item, and only when a package id
     * is present.
     */
    @Override
    public void clickDelete(WorkInfoNew info) {
        if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            clickDeleteReqeust(collectionBean);
        }
    }

    /**
     * Builds a PackageInfo of type "work" from the item's id, size and title and opens
     * SendPackagesActivity; an item without a work_id is ignored.
     */
    @Override
    public void clickShow(WorkInfoNew info) {
        if (info != null && !StringUtil.isEmpty(info.getWork_id())) {
            PackageInfo info2 = PackageInfo.toInfo("work",
                    5, "", "", info.getWork_id(), info.getFsize(), info.getTitle());
            SendPackagesActivity.actionStart(this, info2);
        }
    }

    @Override
    public void modifySubject(SubjectBean subjectBean) {
    }

    @Override
    public void clickMarkAll(WorkInfoNew info) {
        markPhoto();
    }

    @Override
    public void clickMarkAllClear(WorkInfoNew info) {
        markPhotoClear();
    }

    @Override
    public void clickSubject(WorkInfoNew info) {
    }

    @Override
    public void clickTag(WorkInfoNew info) {
    }

    @Override
    public void clickMove(WorkInfoNew info) {
    }

    @Override
    public void clickCopyUrl(WorkInfoNew info) {
    }

    /**
     * Posts a work removal with id_2, the collect_package_id copied in initViewData, as work_ids;
     * an empty id_2 sends nothing.
     */
    private void deleteWorks() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("work_ids", id_2);
            SpaceClient.getInstance().post(this, "https://api.service.example/Api/Work/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    // On status 0 the toast is shown, RefreshUserSubject observers are told to
                    // refresh, and the screen closes; otherwise the server message, or a fixed
                    // failure text, is shown in DialogNewActivity.
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "删除成功");
                        RefreshUserSubject.getInstance().refreshData();
                        finish();

                    } else {
                        if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(CollectionSubmitUserDetailActivity.this.getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
                        }
                    }
                }

            });
        }
    }

    private PopupWindow popupWindow;
    /**
     * Copied from collectionBean in initViewData; it stays null if no package bean was passed.
     */
    private String id_2;

    /**
     * Dismisses the held popup, if any, before each popup action runs.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Handles both the views bound in setListener and the popup menu's buttons, since
     * showCollectionSubmitUserMgrPop receives this activity as its click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail:
                // falls through to the same menu as ivRight
            case R.id.ivRight:
                // The popup is anchored at ivRight even when the tap came from detail.
                PopupWindowUtil.getInstance().showCollectionSubmitUserMgrPop(this, ivRight, this);
                break;
            case R.id.tvEdit:
                dimissPopuWindow();
                onclickEditAlbum(v);
                break;
            case R.id.tvDel:
                dimissPopuWindow();
                onclickDelAlbum(v);
                break;
            case R.id.textview1:
                dimissPopuWindow();
                break;
            case R.id.textview2:
                dimissPopuWindow();
                break;
            case R.id.textview3:
                dimissPopuWindow();
                break;
            case R.id.layout_file:
                downloadOrOpenFile();
                break;
            // Each copy button records save_type and opens a folder picker for a result: 108 for
            // an album, 109 for a video folder, 110 for a file folder and 111 for a link folder;
            // onActivityResult branches on these codes.
            case R.id.tv_photo_copy:
                save_type = "photo";
                Intent intent_photo = new Intent(this, AlbumListMoveActivity.class);
                intent_photo.putExtra("isResult", true);
                intent_photo.putExtra("from", "from_work_detail");
                startActivityForResult(intent_photo, 108);
                break;
            case R.id.tv_video_copy:
                save_type = "video";
                Intent intent_video = new Intent(this, VideoFolderListMoveActivity.class);
                intent_video.putExtra("isResult", true);
                intent_video.putExtra("from", "from_work_detail");
                startActivityForResult(intent_video, 109);
                break;
            case R.id.tv_file_copy:
                save_type = "file";
                Intent intent_file = new Intent(this, FileFolderListMoveActivity.class);
                intent_file.putExtra("isResult", true);
                intent_file.putExtra("from", "from_work_detail");
                startActivityForResult(intent_file, 110);
                break;
            // The link copy does not touch save_type, because its result goes through
            // copyContentRequest rather than saveCollection.
            case R.id.tv_link_copy:
                Intent intent_link = new Intent(this, LinkFolderListMoveActivity.class);
                intent_link.putExtra("isResult", true);
                intent_link.putExtra("from", "from_work_detail");
                startActivityForResult(intent_link, 111);
                break;
            // Copies the raw description, not the HTML-rendered text, through
            // SpaceUtils.copyContent.
            case R.id.tv_description_copy:
                if (submitUserBean != null && !StringUtil.isEmpty(submitUserBean.getDescription())) {
                    SpaceUtils.copyContent(getApplicationContext(), submitUserBean.getDescription());
                }
                break;
            // Asks for confirmation before deleting the whole package; setOutTouchDismiss(false)
            // keeps a tap outside the dialog from dismissing it.
            case R.id.tvDelete:
                dimissPopuWindow();
                new CommonDialogNew2.Builder(this).setOnConfirmListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
                            clickDeleteReqeust(collectionBean);
                        }
                    }
                }).setContent("您确定删除整个收集包吗？").setOutTouchDismiss(false).create().show();

                break;
            // Saving the whole submission uses request code 114, the same path initData offers for
            // oversized submissions.
            case R.id.tvSave:
                dimissPopuWindow();
                Intent intent = new Intent(this, WorkFolderListMoveActivity.class);
                intent.putExtra("isResult", true);
                intent.putExtra("from", "from_colltion_submit_detail");
                startActivityForResult(intent, 114);
                break;
            default:
                break;
        }
    }

    public void onclickEditAlbum(View view) {
        dimissPopuWindow();
    }

    /**
     * Checks the network first so no confirm dialog is shown offline; only the confirm button
     * calls deleteWorks.
     */
    public void onclickDelAlbum(View view) {
        if(!NetworkUtils.hasNetWork(getApplicationContext())){
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dimissPopuWindow();
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true)
                .setOnConfirmListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteWorks();
                    }
                }).create().show();
    }

    private void markPhoto() {
    }

    private void markPhotoClear() {
    }

    /**
     * Set by the copy buttons in onClick and again inside the 108, 109 and 110 confirm handlers
     * just before saveCollection, so those calls always send the type of their own picker.
     */
    private String save_type;//保存的文件类型 photo / video / file

    /**
     * Finishes a picker flow: reads the chosen folder bean from the "data" extra, asks for
     * confirmation with its title, then saves into that folder's id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled picker does nothing.
        if (resultCode == -1) {
            if (requestCode == 114) {
                // Unlike the 108, 109 and 110 branches, this one does not set save_type, so
                // saveCollection gets whatever value the field holds when the dialog is confirmed.
                final WorkFolderBean workFolderBean = (WorkFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this)
                        .setContent("您确定收录到专辑夹《" + workFolderBean.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // All three ids, the package, the target folder and the
                                // submitter's union_id, must be present before saveCollection is
                                // called; if any is missing the confirm silently does nothing.
                                if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
                                    if (workFolderBean != null && !StringUtil.isEmpty(workFolderBean.getWorkfolder_id())) {
                                        if (submitUserBean != null && !StringUtil.isEmpty(submitUserBean.getUnion_id())) {
                                            SpaceUtils.saveCollection(CollectionSubmitUserDetailActivity.this, collectionBean.getCollect_package_id(), workFolderBean.getWorkfolder_id(), submitUserBean.getUnion_id(), save_type);
                                        }
                                    }
                                }
                            }
                        })
                        .show();
            } else if (requestCode == 108) {
                // The album picker returns a NetAlbumInfoNew; its album_id is the save target.
                final NetAlbumInfoNew netAlbumInfoNew = (NetAlbumInfoNew) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this)
                        .setContent("您确定复制图片到相册《" + netAlbumInfoNew.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
                                    if (netAlbumInfoNew != null && !StringUtil.isEmpty(netAlbumInfoNew.getAlbum_id())) {
                                        if (submitUserBean != null && !StringUtil.isEmpty(submitUserBean.getUnion_id())) {
                                            save_type = "photo";
                                            SpaceUtils.saveCollection(CollectionSubmitUserDetailActivity.this, collectionBean.getCollect_package_id(), netAlbumInfoNew.getAlbum_id(), submitUserBean.getUnion_id(), save_type);
                                        }

                                    }
                                }
                            }
                        })
                        .show();
            } else if (requestCode == 109) {
                final VideoFolderNew videoFolderNew = (VideoFolderNew) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this)
                        .setContent("您确定复制视频到视频夹《" + videoFolderNew.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
                                    if (videoFolderNew != null && !StringUtil.isEmpty(videoFolderNew.getVideofolder_id())) {
                                        if (submitUserBean != null && !StringUtil.isEmpty(submitUserBean.getUnion_id())) {
                                            save_type = "video";
                                            SpaceUtils.saveCollection(CollectionSubmitUserDetailActivity.this, collectionBean.getCollect_package_id(), videoFolderNew.getVideofolder_id(), submitUserBean.getUnion_id(), save_type);
                                        }

                                    }
                                }
                            }
                        })
                        .show();
            } else if (requestCode == 110) {
                final FileFolderBean fileFolderBean = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this)
                        .setContent("您确定复制文件到文件夹《" + fileFolderBean.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
                                    if (fileFolderBean != null && !StringUtil.isEmpty(fileFolderBean.getFilefolder_id())) {
                                        if (submitUserBean != null && !StringUtil.isEmpty(submitUserBean.getUnion_id())) {
                                            save_type = "file";
                                            SpaceUtils.saveCollection(CollectionSubmitUserDetailActivity.this, collectionBean.getCollect_package_id(), fileFolderBean.getFilefolder_id(), submitUserBean.getUnion_id(), save_type);
                                        }

                                    }
                                }
                            }
                        })
                        .show();
            } else if (requestCode == 111) {
                // The link picker's result goes to copyContentRequest with type "link" and the
                // link folder id instead of saveCollection.
                final LinkFolderBean linkFolderBean = (LinkFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this)
                        .setContent("您确定复制外链到外链夹《" + linkFolderBean.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (linkFolderBean != null && !StringUtil.isEmpty(linkFolderBean.getLinkfolder_id())) {
                                    copyContentRequest("link", linkFolderBean.getLinkfolder_id());
                                }
                            }
                        })
                        .show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Replaces dif_view's children with one full-width white image per url, requested at screen
     * width, each wrapped in a layout with 23 px top and bottom padding; a null or empty list
     * hides dif_view.
     */
    private void showImageView(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();
            for (int i = 0; i < urls.size(); i++) {
                RelativeLayout layout_dif = new RelativeLayout(this);
                final ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setTag(i);
                String url = ImageUtils.getQiNiuAppointSizeUrl(urls.get(i), 2, SpaceApplication.getInstance().screen_width, 0, true);
                LogUtils.error("url:" + url);
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(imageView.getTag().toString());
                    }
                });
                imageView.setScaleType(ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout_dif.addView(imageView, lp);

                layout_dif.setPadding(0, 23, 0, 23);

                dif_view.addView(layout_dif);
            }
        } else {
            dif_view.setVisibility(View.GONE);
        }

    }

    /**
     * Called by DownloadFileManager when a download ends; calling downloadOrOpenFile2 again now
     * finds the file on disk and opens it instead of downloading.
     */
    @Override
    public void downloadSuccess(String path, boolean openImmediate) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (workFileBean != null) {
            downloadOrOpenFile2(workFileBean);
        }
        if (workFileInfo != null) {
            downloadOrOpenFile2(workFileInfo);
        }


    }

    /**
     * Shows the failure through the handler's 10002 case, which puts the text from msg.obj into a
     * toast.
     */
    @Override
    public void downloadFailed(String path, int failResult, boolean openImmediate) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Used by downloadSuccess and by the handler's 10001 case; only non-null values are reopened
     * from downloadSuccess.
     */
    WorkFileBean workFileBean;

    /**
     * The layout_file tap only checks storage write permission and shows PermissionTipsActivity
     * with request code 3 when it is missing.
     */
    private void downloadOrOpenFile() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        }
    }

    /**
     * Set at the start of the CollectionSubmitFileBean overload, before the permission check, so
     * downloadSuccess knows which file to open.
     */
    CollectionSubmitFileBean workFileInfo;

    /**
     * Opens a local copy of the file if one exists; otherwise shows the loading dialog and starts
     * a download with this activity as listener, whose downloadSuccess calls back here. Without
     * write permission it shows PermissionTipsActivity and returns.
     */
    private void downloadOrOpenFile2(WorkFileBean fileBean) {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (fileBean != null && !StringUtil.isEmpty(fileBean.getFile_url())) {
            // The local copy is looked up by url, extension and title, the same values passed to
            // downLoadResFile, so a finished download is found on the next call.
            if (SpaceUtils.isFileExistExt(this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getFile_title())) {
                SpaceUtils.openFileExtName(this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getFile_title());
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }
                dialog.loadingSoft();
                // The title is passed twice, once as the file name and once as the display name,
                // and true is passed as openImmediate.
                DownloadFileManager.getInstance().downLoadResFile(CollectionSubmitUserDetailActivity.this, fileBean.getFile_url(), fileBean.getFile_title(), fileBean.getFile_ext(), fileBean.getFile_title(), true, CollectionSubmitUserDetailActivity.this);
            }
        }
    }

    /**
     * Same open-or-download flow as the WorkFileBean overload, reading getExt and getTitle from a
     * submission file bean.
     */
    private void downloadOrOpenFile2(CollectionSubmitFileBean fileInfo) {
        // remembered so that downloadSuccess can open the file afterwards
        this.workFileInfo = fileInfo;
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getFile_url())) {
            if (SpaceUtils.isFileExistExt(this, fileInfo.getFile_url(), fileInfo.getExt(), fileInfo.getTitle())) {
                SpaceUtils.openFileExtName(this, fileInfo.getFile_url(), fileInfo.getExt(), fileInfo.getTitle());
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(CollectionSubmitUserDetailActivity.this, fileInfo.getFile_url(), fileInfo.getTitle(), fileInfo.getExt(), fileInfo.getTitle(), true, CollectionSubmitUserDetailActivity.this);
            }
        }
    }

    /**
     * Receives messages posted by the download callbacks: 10001 retries opening workFileBean, and
     * 10002 shows the String in msg.obj as a toast.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        // workFileBean has the static type WorkFileBean, so this call goes to the
                        // first downloadOrOpenFile2 overload.
                        downloadOrOpenFile2(workFileBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String showMessage = (String) msg.obj;
                    SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this, showMessage);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Request code 3 is the same number passed to PermissionTipsActivity.actionStart; a denial
     * only shows a toast, and the tapped file is not retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    /**
     * Shows the photo section when datas_photo has items, and hides it otherwise. Up to five
     * photos are stacked as full-width images; more than five switch to the 3-column grid.
     */
    private void showImageView2() {
        if (datas_photo != null && datas_photo.size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_photo.setVisibility(View.VISIBLE);
            String tempStr = String.format(getString(R.string.str_space_437), datas_photo.size() + "");
            tv_photo_num.setText(tempStr);
            // Example: 4 photos draw four stacked views and hide the grid; 6 photos hide
            // dif_view_photo and fill the grid instead.
            if (datas_photo.size() <= 5) {
                gvImages_photo.setVisibility(View.GONE);
                dif_view_photo.setVisibility(View.VISIBLE);
                dif_view_photo.removeAllViews();
                for (int i = 0; i < datas_photo.size(); i++) {
                    RelativeLayout layout_dif = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    String url = ImageUtils.getQiNiuAppointSizeUrl(datas_photo.get(i).getPhoto_url(), 2, SpaceApplication.getInstance().screen_width, 0, true);
                    LogUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The index stored with setTag(i) when the view was built is the
                            // starting position in the image viewer.
                            int position = Integer.parseInt(imageView.getTag().toString());

                            // The viewer gets urls and names for every photo in datas_photo, in
                            // list order, so position i matches the tapped image.
                            ArrayList<String> urls = new ArrayList<String>();
                            ArrayList<String> names = new ArrayList<String>();

                            for (CollectionSubmitPhotoBean checkFileBean : datas_photo) {
                                urls.add(checkFileBean.getPhoto_url());
                                names.add(checkFileBean.getFilename());
                            }
                            Intent intent = new Intent(CollectionSubmitUserDetailActivity.this, ShowImageViewActivity.class);
                            intent.putStringArrayListExtra("image", urls);
                            intent.putStringArrayListExtra("names", names);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout_dif.addView(imageView, lp);
                    dif_view_photo.addView(layout_dif);
                }
            } else {
                gvImages_photo.setVisibility(View.VISIBLE);
                dif_view_photo.setVisibility(View.GONE);
                // With more than eight photos the adapter gets the first nine (indices 0 through
                // 8) as its visible list plus the full list; for 12 photos that is 9 shown and 12
                // passed. With six to eight photos both arguments are datas_photo.
                if (datas_photo.size() > 8) {
                    ArrayList<CollectionSubmitPhotoBean> cameraFileList = new ArrayList<CollectionSubmitPhotoBean>();
                    for (int i = 0; i <= 8; i++) {
                        cameraFileList.add(datas_photo.get(i));
                    }
                    mediaDataAdapter_photo.setDatas(cameraFileList, datas_photo);
                } else {
                    mediaDataAdapter_photo.setDatas(datas_photo, datas_photo);
                }
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        } else {
            layout_work_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
            dif_view_photo.setVisibility(View.GONE);
            // Clearing here keeps the list empty for later redraws; the list object itself stays
            // the same.
            datas_photo.clear();
        }

    }

    /**
     * Mirrors showImageView2 for videos: up to five thumbnails are stacked with a play icon on
     * top, and more than five switch to the grid; the count text is set after either branch.
     */
    private void showVideoView() {
        if (datas_video != null && datas_video.size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_video.setVisibility(View.VISIBLE);
            if (datas_video.size() <= 5) {
                gvImages_video.setVisibility(View.GONE);
                dif_view_video.setVisibility(View.VISIBLE);
                dif_view_video.removeAllViews();
                for (int i = 0; i < datas_video.size(); i++) {
                    RelativeLayout layout_dif = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    String url = ImageUtils.getQiNiuAppointSizeUrl(datas_video.get(i).getThumb_url(), 2, SpaceApplication.getInstance().screen_width, 0, true);
                    LogUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = Integer.parseInt(imageView.getTag().toString());

                            // position is the tag set when the view was built, so the player gets
                            // that video's url and filename from datas_video.
                            String path = datas_video.get(position).getVideo_url();
                            String fileName = datas_video.get(position).getFilename();
                            Intent intent = new Intent(CollectionSubmitUserDetailActivity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", path);
                            intent.putExtra("fileName", fileName);
                            startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout_dif.addView(imageView, lp);
                    // The play icon is added after the thumbnail and centered, so it draws on top
                    // of the thumbnail inside the same RelativeLayout.
                    ImageView imageView_play = new ImageView(CollectionSubmitUserDetailActivity.this);
                    imageView_play.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams lp_play = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp_play.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout_dif.addView(imageView_play, lp_play);

                    layout_dif.setPadding(0, 23, 0, 23);
                    dif_view_video.addView(layout_dif);
                }
            } else {
                gvImages_video.setVisibility(View.VISIBLE);
                dif_view_video.setVisibility(View.GONE);
                // Same cut as for photos: more than eight videos give the adapter the first nine
                // plus the full list, so for 10 videos 9 are shown.
                if (datas_video.size() > 8) {
                    ArrayList<CollectionSubmitVideoBean> cameraFileList = new ArrayList<CollectionSubmitVideoBean>();
                    for (int i = 0; i <= 8; i++) {
                        cameraFileList.add(datas_video.get(i));
                    }
                    mediaDataAdapter_video.setDatas(cameraFileList, datas_video);
                } else {
                    mediaDataAdapter_video.setDatas(datas_video, datas_video);
                }
                mediaDataAdapter_video.notifyDataSetChanged();
            }
            String tempStr = String.format(getString(R.string.str_space_438), datas_video.size() + "");
            tv_video_num.setText(tempStr);
        } else {
            layout_work_video.setVisibility(View.GONE);
            datas_video.clear();
            gvImages_video.setVisibility(View.GONE);
            dif_view_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }

    }

    /**
     * Shows files in lvFileList_file with a new CollectionFileData2Adapter when there are at most
     * five, or in the gvImages_file recycler when there are more; taps in both go to
     * downloadOrOpenFile2 through setListener.
     */
    private void showFileView() {
        if (datas_file != null && datas_file.size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_file.setVisibility(View.VISIBLE);
            lvFileList.setVisibility(View.GONE);
            if (datas_file.size() <= 5) {
                lvFileList_file.setVisibility(View.VISIBLE);
                gvImages_file.setVisibility(View.GONE);
                layout_gvImages_file.setVisibility(View.GONE);
                // A new adapter is built on every redraw, so it always wraps the current
                // datas_file reference.
                CollectionFileData2Adapter fileDataAdapter_file = new CollectionFileData2Adapter(this, datas_file);
                lvFileList_file.setAdapter(fileDataAdapter_file);
            } else {
                lvFileList_file.setVisibility(View.GONE);
                gvImages_file.setVisibility(View.VISIBLE);
                layout_gvImages_file.setVisibility(View.VISIBLE);
                // The recycler adapter must be given the current list again because the file
                // request replaced the one it received in findViews.
                mediaDataAdapter_file.setDatas(datas_file);
                mediaDataAdapter_file.notifyDataSetChanged();
            }
            String tempStr = String.format(getString(R.string.str_space_439), datas_file.size() + "");
            tv_file_num.setText(tempStr);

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
     * Clears datas_link if it has items and hides the link section.
     */
    private void showLinkView() {
        if (datas_link != null && datas_link.size() > 0) {
            datas_link.clear();
        }
        layout_work_link.setVisibility(View.GONE);
    }

    /**
     * Unregisters from RefreshUserSubject so it stops calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 提交详情
     */
    private void getSubmitDetailRequest() {
        // Sends no request unless both the package id and the submitter's union_id are present;
        // the list requests use the same two checks.
        if (collectionBean == null || StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            return;
        }
        if (submitUserBean == null || StringUtil.isEmpty(submitUserBean.getUnion_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("collect_package_id", collectionBean.getCollect_package_id());
        params.put("union_id", submitUserBean.getUnion_id());
        SpaceClient.getInstance().post(this, "https://api.service.example/Api24/CollectPackage/get_submit_detail", params, new SpaceHttpHandler<CollectionSubmitUserDataResultBean>(this, true) {

            @Override
            public void onGetDataSuccess(CollectionSubmitUserDataResultBean data) {
                // A successful response replaces submitUserBean and redraws; the counts in the new
                // bean are not used to send any more list requests.
                if (data.getStatus() == 0 && data.data != null) {
                    submitUserBean = data.data;
                    initViewData();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage())) {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), data.getMessage());
                    } else {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), "获取失败");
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
     * 图片列表
     */
    private void getSubmitPhotoList() {
        if (collectionBean == null || StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            return;
        }
        if (submitUserBean == null || StringUtil.isEmpty(submitUserBean.getUnion_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("collect_package_id", collectionBean.getCollect_package_id());
        params.put("union_id", submitUserBean.getUnion_id());
        // Asks for page 0 with page size 1000 in a single call; no later pages are requested here.
        params.put("p", 0);
        params.put("pagesize", 1000);
        SpaceClient.getInstance().post(this, "https://api.service.example/Api24/CollectPackage/get_submit_photo_list", params, new SpaceHttpHandler<CollectionSubmitPhotoListBean>(this, true) {

            @Override
            public void onGetDataSuccess(CollectionSubmitPhotoListBean data) {
                // On success the response's list becomes datas_photo and the screen is redrawn;
                // showImageView2 then picks stacked views or the grid based on its size.
                if (data.getStatus() == 0 && data.list != null) {
                    datas_photo = data.list;
                    initViewData();
                } else {
                    // On failure the current list is emptied and the screen redrawn, so the photo
                    // section is hidden before the message is shown.
                    if (datas_photo != null) {
                        datas_photo.clear();
                    }
                    initViewData();
                    if (!StringUtil.isEmpty(data.getMessage())) {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), data.getMessage());
                    } else {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), "获取失败");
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
     * 视频列表
     */
    private void getSubmitVideoList() {
        if (collectionBean == null || StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            return;
        }
        if (submitUserBean == null || StringUtil.isEmpty(submitUserBean.getUnion_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("collect_package_id", collectionBean.getCollect_package_id());
        params.put("union_id", submitUserBean.getUnion_id());
        params.put("p", 0);
        params.put("pagesize", 1000);
        SpaceClient.getInstance().post(this, "https://api.service.example/Api24/CollectPackage/get_submit_video_list", params, new SpaceHttpHandler<CollectionSubmitVideoListBean>(this, true) {

            @Override
            public void onGetDataSuccess(CollectionSubmitVideoListBean data) {
                // Same handling as the photo list: the response list replaces datas_video, or on
                // failure the list is cleared and the video section hidden.
                if (data.getStatus() == 0 && data.list != null) {
                    datas_video = data.list;
                    initViewData();
                } else {
                    if (datas_video != null) {
                        datas_video.clear();
                    }
                    initViewData();
                    if (!StringUtil.isEmpty(data.getMessage())) {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), data.getMessage());
                    } else {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), "获取失败");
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
     * 文件列表
     */
    private void getSubmitFileList() {
        if (collectionBean == null || StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            return;
        }
        if (submitUserBean == null || StringUtil.isEmpty(submitUserBean.getUnion_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("collect_package_id", collectionBean.getCollect_package_id());
        params.put("union_id", submitUserBean.getUnion_id());
        params.put("p", 0);
        params.put("pagesize", 1000);
        SpaceClient.getInstance().post(this, "https://api.service.example/Api24/CollectPackage/get_submit_file_list", params, new SpaceHttpHandler<CollectionSubmitFileListBean>(this, true) {

            @Override
            public void onGetDataSuccess(CollectionSubmitFileListBean data) {
                // The response list replaces datas_file; item taps read the field, so they use the
                // new list right away.
                if (data.getStatus() == 0 && data.list != null) {
                    datas_file = data.list;
                    initViewData();
                } else {
                    if (datas_file != null) {
                        datas_file.clear();
                    }
                    initViewData();
                    if (!StringUtil.isEmpty(data.getMessage())) {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), data.getMessage());
                    } else {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), "获取失败");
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
     * 删除收集包
     */
    private void clickDeleteReqeust(final CollectionBean collectionBean2) {
        // Deletes the collection package with collectionBean2's id; callers check that the id is
        // not empty first.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("collect_package_id", collectionBean2.getCollect_package_id());
        SpaceClient.getInstance().post(this, "https://api.service.example/Api24/CollectPackage/delete", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), "删除收集包成功");
                    // On success CollectionUserSubject.deleteSuccess is told which package was
                    // removed before the screen closes; a failure shows the server message or a
                    // fixed text and keeps the screen open.
                    CollectionUserSubject.getInstance().deleteSuccess(collectionBean2);
                    finish();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), data.getMessage());
                    } else {
                        SpaceUtils.showToast(CollectionSubmitUserDetailActivity.this.getContext(), "删除收集包失败");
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
     * Called only from the 111 confirm handler, with type "link" and the chosen link folder id.
     */
    private void copyContentRequest(String type, String savedId3) {
    }


}
