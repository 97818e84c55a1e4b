/*
 * Shows one work item that arrives as a serialized WorkInfoNew, and lets the user star, tag, edit,
 * delete, send, copy its media into folders, and open its files and links. initData reads the
 * intent extra, and initViewData renders the header fields, then the older work_type layout, then
 * the photo, video, file and link sections. Each section uses an inline view for up to five
 * entries and a RecyclerView beyond that. onResume and the refresh-observer callback both call
 * getWorkInfo, which replaces workInfo with the server's copy and renders again. Folder pickers
 * report back through onActivityResult with request codes 108 to 111, and file downloads report
 * back through the DownloadFileListener callbacks.
 */
package cc.xwg.space.ui.workfolder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.bean.WorkFileBean;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.bean.WorkPhotoBean;
import cc.xwg.space.bean.WorkVideoBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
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
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.MyRecyclerView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IWorkViewNew so the shared work menu from PopupWindowUtil reports the user's choice
 * back here. DownloadFileListener lets file downloads call back when they finish or fail.
 * RefreshDataObserver lets data changes broadcast by other screens trigger a re-fetch of this
 * work.
 */
public class WorkDetailNew2Activity extends PBaseActivity implements View.OnClickListener, IWorkViewNew, DownloadFileManager.DownloadFileListener, RefreshDataObserver {

    private MyListView lvFileList;
    private ImageView detail;
    private TextView title, tv_time, tv_timestamp, tv_tag;
    private LinearLayout dif_view;
    private ImageView ivMark;

    private TextView tv_description;
    private LinearLayout layout_tag;
    /**
     * Work id copied from workInfo by initViewData. The delete, star and tag actions send this
     * value, and deleteWorks, markPhoto and markPhotoClear do nothing while it is empty.
     */
    private String id_2;
    /**
     * The work currently shown. getWorkInfo replaces the whole object with the server response,
     * while the star and tag results change fields on it in place.
     */
    private WorkInfoNew workInfo;
    /**
     * Only showAlbumMgrPop assigns this, and dimissPopuWindow closes it when it exists.
     */
    private PopupWindow popupWindow;
    /**
     * Loading dialog created on the first download and reused afterwards. Both download callbacks
     * dismiss it.
     */
    private LoadingDialog dialog;

    /**
     * Reused buffer for the image lists of work_type 1 and 2. initViewData clears it before each
     * fill, so rendering again never stacks the previous entries on top.
     */
    private List<String> urls = new ArrayList<>();

    private LinearLayout layout_file;
    private LinearLayout layout_gvImages_file, layout_gvImages_link;

    private TextView tvSubject;
    private LinearLayout dif_view_video, dif_view_photo;

    private MyRecyclerView gvImages_photo;
    private MyRecyclerView gvImages_video;
    private MyRecyclerView gvImages_file;
    private MyRecyclerView gvImages_link;

    /**
     * Backing lists for the four sections. The showX methods point them at the work's own lists,
     * and the RecyclerView tap listeners index into them by layout position, so they must hold
     * what the adapters display.
     */
    private ArrayList<WorkPhotoBean> datas_photo = new ArrayList<>();
    private WorkDetailPhotoAdapter mediaDataAdapter_photo;
    private ArrayList<WorkVideoBean> datas_video = new ArrayList<>();
    private WorkDetailVideoAdapter mediaDataAdapter_video;
    private ArrayList<WorkFileInfo> datas_file = new ArrayList<>();
    private WorkDetailFileAdapter mediaDataAdapter_file;
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();
    private WorkLinkAdapter mediaDataAdapter_link;
    private ScrollView scrollView;

    /**
     * For each section there is a container, a count label and a copy-to-folder button. The
     * container is GONE whenever that section's list is empty.
     */
    private LinearLayout layout_work_photo, layout_work_video, layout_work_file, layout_work_link;
    private TextView tv_photo_num, tv_video_num, tv_file_num, tv_link_num;
    private TextView tv_photo_copy, tv_video_copy, tv_file_copy, tv_link_copy;

    /**
     * List views used when the file or link section has five or fewer entries. Larger sections
     * switch to the RecyclerViews instead.
     */
    private MyListView lvFileList_file, lvFileList_link;
    private TextView tv_timetips, tv_category;


    /**
     * Starts this screen with the work passed as the Serializable extra "work_info", which
     * initData reads back.
     */
    public static void actionStart(Context mActivity, WorkInfoNew work) {
        mActivity.startActivity(new Intent(mActivity, WorkDetailNew2Activity.class)
                .putExtra("work_info", work));
    }


    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_detail_new2;
    }

    @Override
    protected void findViews() {
        findTitleView();
        title = (TextView) findViewById(R.id.title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tv_description = (TextView) findViewById(R.id.tv_description);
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

        // Photo thumbnails lay out in a three-column grid; the video grid below uses the same
        // setup.
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));

        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int space, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);

        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));


        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int space, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });


        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // Anonymous manager that keeps vertical scrolling enabled. Combined with the moveEvent
        // callback in setListener, this lets the file list scroll while it sits inside the outer
        // ScrollView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        gvImages_file.setLayoutManager(linearLayoutManager);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int space, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager linearLayoutManager_link = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        gvImages_link.setLayoutManager(linearLayoutManager_link);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int space, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });


        // Each adapter is created only when its field is still null and is then kept.
        // showImageView2 and showVideoView later push data into it through setDatas.
        if (mediaDataAdapter_photo == null) {
            mediaDataAdapter_photo = new WorkDetailPhotoAdapter(this);
        }
        gvImages_photo.setAdapter(mediaDataAdapter_photo);


        if (mediaDataAdapter_video == null) {
            mediaDataAdapter_video = new WorkDetailVideoAdapter(this);
        }
        gvImages_video.setAdapter(mediaDataAdapter_video);


        if (mediaDataAdapter_file == null) {
            mediaDataAdapter_file = new WorkDetailFileAdapter(this);
        }

        // The file and link adapters start out bound to the empty backing lists. showFileView and
        // showLinkView hand them the work's real lists once the data is known.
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
        // This registration pairs with unregisterDataSubject in onDestroy. While registered, any
        // refreshData broadcast re-fetches this work through refreshData below.
        RefreshUserSubject.getInstance().registerDataSubject(this);

        tv_photo_copy.setOnClickListener(this);
        tv_video_copy.setOnClickListener(this);
        tv_file_copy.setOnClickListener(this);
        tv_link_copy.setOnClickListener(this);
        detail.setOnClickListener(this);
        // ivRight is the title-bar button from the base activity; initData turns it into the
        // more-actions icon.
        ivRight.setOnClickListener(this);
        layout_file.setOnClickListener(this);

        // Rows of the older work_type 3 attachment list. The clicked position indexes
        // workInfo.getFiles(), the same list initViewData gave to WorkFileDataAdapter.
        lvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception here, such as a position outside the list, is printed and the
                // click is dropped.
                try {
                    if (workInfo != null && workInfo.getFiles() != null && workInfo.getFiles().size() > 0) {
                        WorkFileBean workFileBean = workInfo.getFiles().get(position);
                        if (workFileBean != null) {
                            downloadOrOpenFile2(workFileBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Rows of the short file list (five entries or fewer). The position indexes
        // getFile_list(), which is the list showFileView gave to WorkFileData2Adapter.
        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (workInfo != null && workInfo.getFile_list() != null && workInfo.getFile_list().size() > 0) {
                        WorkFileInfo workFileBean = workInfo.getFile_list().get(position);
                        if (workFileBean != null) {
                            downloadOrOpenFile2(workFileBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // When MyRecyclerView reports a move, the outer ScrollView is told not to intercept
        // touches. The drag then scrolls the nested list instead of the whole page.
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

        // Same touch hand-off for the link RecyclerView, so long link lists can scroll inside the
        // page.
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


        // Taps on the long file list. vh.getLayoutPosition() indexes datas_file, the list
        // showFileView passed to the adapter; for example, the seventh row (index 6) opens
        // datas_file.get(6). The empty check keeps a tap before any data arrives from indexing an
        // empty list.
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    WorkFileInfo workFileBean = datas_file.get(position);
                    downloadOrOpenFile2(workFileBean);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        // Taps on the long link list. A row opens AboutActivity with the link's URL as the "url"
        // extra; rows whose bean is null or whose URL is empty do nothing.
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                if (datas_link != null && datas_link.size() > 0) {
                    WorkLinkInfo workLinkBean = datas_link.get(position);

                    if (workLinkBean != null && !StringUtil.isEmpty(workLinkBean.getLink_url())) {
                        Intent intent3 = new Intent(WorkDetailNew2Activity.this, AboutActivity.class);
                        intent3.putExtra("title", "外链");
                        intent3.putExtra("url", workLinkBean.getLink_url());
                        startActivity(intent3);



                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("详情");
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
        // This is null when the extra is missing. initViewData then renders nothing, and
        // getWorkInfo skips its request.
        workInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
        initViewData();

    }

    /**
     * Runs at start and again after every successful fetch. Each part sets both its filled state
     * and its empty state, so a repeat call replaces the previous content instead of adding to it.
     */
    private void initViewData() {
        if (workInfo != null) {
            id_2 = workInfo.getWork_id();

            if (!StringUtil.isEmpty(workInfo.getSubject_title())) {
                tvSubject.setText(workInfo.getSubject_title());
            } else {
                tvSubject.setText("");
            }

            if (!StringUtil.isEmpty(workInfo.getTitle())) {
                title.setText(workInfo.getTitle());
            } else {
                title.setText("");
            }


            // Prefers the modification time, falls back to the creation time, and leaves the label
            // blank when neither is set.
            if (!StringUtil.isEmpty(workInfo.getModify_at())) {
                tv_time.setText(DateUtil.getTimeStr3(workInfo.getModify_at()));
            } else {
                if (!StringUtil.isEmpty(workInfo.getCreate_at())) {
                    tv_time.setText(DateUtil.getTimeStr3(workInfo.getCreate_at()));
                } else {
                    tv_time.setText("");
                }
            }

            if (!StringUtil.isEmpty(workInfo.getTimestamp())) {
                String.format(getString(R.string.str_space_53), SpaceUtils.showTimestampYMstr(workInfo.getTimestamp()));
            }

            tv_timestamp.setText(SpaceUtils.showTimestampYMstr(workInfo.getTimestamp()));


            // tv_tagtips is a separate label shown only when a tag name exists. This method writes
            // the raw tag name, while onActivityResult writes the str_space_54 formatted text.
            if (!StringUtil.isEmpty(workInfo.getTag_name())) {
                String.format(getString(R.string.str_space_54), workInfo.getTag_name());
                tv_tag.setText(workInfo.getTag_name());
                findViewById(R.id.tv_tagtips).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_tagtips).setVisibility(View.GONE);
                tv_tag.setText("");
            }
            if (!StringUtil.isEmpty(workInfo.getDescription())) {
                // The description is rendered as HTML through SpaceUtils.setTextViewHtml, and the
                // view is hidden when the text is empty.
                tv_description.setText(SpaceUtils.setTextViewHtml(workInfo.getDescription()));
                tv_description.setVisibility(View.VISIBLE);
            } else {
                tv_description.setVisibility(View.GONE);
            }


            // An is_mark of 1 shows the star badge; any other value hides it.
            if (workInfo.getIs_mark() == 1) {
                ivMark.setVisibility(View.VISIBLE);
            } else {
                ivMark.setVisibility(View.GONE);
            }

            // Older single-type layout. Type 0 hides the attachment list and the file row, type 1
            // shows work_urls as images, type 2 shows thumb_urls with play icons, and type 3 fills
            // lvFileList from getFiles(). Any other value changes nothing in this switch.
            switch (workInfo.getWork_type()) {
                case 0:
                    lvFileList.setVisibility(View.GONE);
                    layout_file.setVisibility(View.GONE);
                    break;
                case 1://图片
                    lvFileList.setVisibility(View.GONE);
                    dif_view.setVisibility(View.VISIBLE);
                    urls.clear();
                    if (workInfo.getWork_urls() != null && workInfo.getWork_urls().size() > 0) {
                        urls.addAll(workInfo.getWork_urls());
                    }
                    showImageView(urls);
                    break;
                case 2://视频
                    lvFileList.setVisibility(View.GONE);
                    dif_view.setVisibility(View.VISIBLE);
                    urls.clear();
                    if (workInfo.getThumb_urls() != null && workInfo.getThumb_urls().size() > 0) {
                        urls.addAll(workInfo.getThumb_urls());
                    }

                    showImageView(urls);
                    break;
                case 3:
                    dif_view.setVisibility(View.GONE);

                    if (workInfo.getFiles() != null && workInfo.getFiles().size() > 0) {
                        lvFileList.setVisibility(View.VISIBLE);

                        // The attachment list becomes visible only when there are files; otherwise
                        // it keeps whatever visibility it had before.
                        WorkFileDataAdapter workFileDataAdapter = new WorkFileDataAdapter(this, workInfo.getFiles());
                        lvFileList.setAdapter(workFileDataAdapter);
                    }
                    break;
            }
            // These four run after the switch and override it. Whenever any section has data,
            // dif_view is hidden, and the file and link sections also hide lvFileList, so the
            // per-type sections take precedence over the older layout.
            showImageView2();
            showVideoView();
            showFileView();
            showLinkView();
        }
    }


    /**
     * Posts id_2 as work_ids to the remove endpoint. A status of 0 counts as success; any other
     * status shows the server's message, or a default text, in DialogNewActivity.
     */
    private void deleteWorks() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("work_ids", id_2);
            SpaceClient.getInstance().post(WorkDetailNew2Activity.this, "https://api.host.example/Api/Work/remove", params, new SpaceHttpHandler<BaseBean>(WorkDetailNew2Activity.this, true) {

                @Override
                public void onGetDataSuccess(final BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "删除成功");
                        // Observers are notified before finish, so other screens reload without
                        // the deleted work. This activity is still registered at this point, so it
                        // is notified as well.
                        RefreshUserSubject.getInstance().refreshData();

                        finish();


                    } else {
                        if (!StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
                        }

                    }
                }
            });
        }
    }

    /**
     * Builds an in-activity menu whose five entries all route to onClick. The third entry reads
     * "cancel star" or "star" depending on the current is_mark. The window is focusable, touchable
     * outside and given a background drawable, so a tap outside closes it; it drops down under the
     * detail image.
     */
    private void showAlbumMgrPop() {
        View custom_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_work_new, null);

        TextView textView3 = (TextView) custom_view.findViewById(R.id.textview3);
        if (workInfo.getIs_mark() == 1) {
            textView3.setText("取消标星");
        } else {
            textView3.setText("标星");
        }

        custom_view.findViewById(R.id.tvEdit).setOnClickListener(this);
        custom_view.findViewById(R.id.tvDel).setOnClickListener(this);
        custom_view.findViewById(R.id.textview1).setOnClickListener(this);
        custom_view.findViewById(R.id.textview2).setOnClickListener(this);
        custom_view.findViewById(R.id.textview3).setOnClickListener(this);


        popupWindow = new PopupWindow(custom_view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail);
    }

    /**
     * Does nothing until showAlbumMgrPop has created a window.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail:
            case R.id.ivRight:
                // detail and ivRight both open the shared work menu. Passing this as the listener
                // makes the user's choices arrive through the IWorkViewNew callbacks further down.
                PopupWindowUtil.getInstance().showWorkPop3(WorkDetailNew2Activity.this, ivRight, workInfo, this, true, true);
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
            case R.id.textview2://标签
                dimissPopuWindow();
                TagSelectActivity.actionStart(this, 3, id_2, workInfo.getTag_name(), true);
                break;
            case R.id.textview3:// 标星
                dimissPopuWindow();
                // Toggles the star: a starred work is unstarred and any other work is starred.
                // is_mark and the badge change only after the server confirms.
                if (workInfo.getIs_mark() == 1) {
                    markPhotoClear();
                } else {
                    markPhoto();

                }
                break;
            case R.id.layout_file:
                downloadOrOpenFile();
                break;


            // Each copy button opens the folder picker for its type with its own request code:
            // photo 108, video 109, file 110, link 111. The chosen folder comes back in
            // onActivityResult.
            case R.id.tv_photo_copy:

                Intent intent = new Intent(WorkDetailNew2Activity.this, AlbumListMoveActivity.class);
                intent.putExtra("isResult", true);
                intent.putExtra("from", "from_work_detail");
                startActivityForResult(intent, 108);
                break;


            case R.id.tv_video_copy:

                Intent intent_videoFolder = new Intent(WorkDetailNew2Activity.this, VideoFolderListMoveActivity.class);
                intent_videoFolder.putExtra("isResult", true);
                intent_videoFolder.putExtra("from", "from_work_detail");
                startActivityForResult(intent_videoFolder, 109);
                break;

            case R.id.tv_file_copy:

                Intent intent_file = new Intent(WorkDetailNew2Activity.this, FileFolderListMoveActivity.class);
                intent_file.putExtra("isResult", true);
                intent_file.putExtra("from", "from_work_detail");
                startActivityForResult(intent_file, 110);
                break;


            case R.id.tv_link_copy:

                Intent intent_link = new Intent(WorkDetailNew2Activity.this, LinkFolderListMoveActivity.class);
                intent_link.putExtra("isResult", true);
                intent_link.putExtra("from", "from_work_detail");
                startActivityForResult(intent_link, 111);
                break;

            default:
                break;
        }
    }


    /**
     * Closes the popup and opens the editor with the current work. When this screen comes back to
     * the front, onResume re-fetches the work.
     */
    public void onclickEditAlbum(View v) {
        dimissPopuWindow();
        PublishWork2Activity.actionStart(WorkDetailNew2Activity.this, "work", workInfo);
    }

    /**
     * Checks connectivity first, so the confirmation never appears when the request cannot be
     * sent. The actual deletion runs only from the dialog's confirm button.
     */
    public void onclickDelAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dimissPopuWindow();

        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this)
                .setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWorks();
                    }
                });
        builder.create().show();

    }

    /**
     * Fetches the latest copy of the work by id and, on status 0, makes the response the current
     * workInfo and renders it again. The old work id is copied into the response first, so id_2
     * and later requests keep the same id after initViewData. Nothing is sent when there is no
     * work or no id.
     */
    private void getWorkInfo() {
        if (workInfo != null && !StringUtil.isEmpty(workInfo.getWork_id())) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", (SpaceApplication.getInstance().getLoginInfo().getUuid()));
            requestParams.put("work_id", workInfo.getWork_id());
            SpaceClient.getInstance().post(getContext(), "https://api.host.example/Api/Work/get_detail", requestParams, new SpaceHttpHandler<WorkInfoNew>(getContext(), true) {
                @Override
                public void onGetDataSuccess(WorkInfoNew data) {
                    if (data != null && data.getStatus() == 0) {
                        data.setWork_id(workInfo.getWork_id());
                        workInfo = data;
                        initViewData();

                    }
                }
            });
        }

    }

    /**
     * Stars this work by sending type 3 and id_2 as "_ids". On status 0 it updates is_mark and the
     * badge locally, which also changes the star label the next time a menu is built, and then
     * notifies observers.
     */
    private void markPhoto() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 3);
            params.put("_ids", id_2);
            SpaceClient.getInstance().post(this, "https://api.host.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(final BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        workInfo.setIs_mark(1);
                        ivMark.setVisibility(View.VISIBLE);

                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        RefreshUserSubject.getInstance().refreshData();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                        }

                    }
                }
            });
        }
    }

    /**
     * Counterpart of markPhoto against the cancel endpoint. On success it sets is_mark to 0 and
     * hides the badge.
     */
    private void markPhotoClear() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 3);
            params.put("_ids", id_2);
            SpaceClient.getInstance().post(this, "https://api.host.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(final BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        workInfo.setIs_mark(0);
                        ivMark.setVisibility(View.GONE);
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        RefreshUserSubject.getInstance().refreshData();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                        }

                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    String tagName = data.getStringExtra("tags");
                    if (workInfo != null) {
                        // Updates the local copy and shows the tag through str_space_54. An empty
                        // tag still formats the template, with an empty string in its place.
                        workInfo.setTag_name(tagName);
                        String tagText = "";
                        if (!StringUtil.isEmpty(workInfo.getTag_name())) {
                            tagText = String.format(getString(R.string.str_space_54), workInfo.getTag_name());
                        } else {
                            tagText = String.format(getString(R.string.str_space_54), "");
                        }
                        tv_tag.setText(tagText);
                    }
                    break;

                case 108: {
                    // The dialog text includes the album title. The copy runs only when the user
                    // confirms, and only if the album has an id.
                    final NetAlbumInfoNew albumInfo = (NetAlbumInfoNew) data.getSerializableExtra("data");
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this)
                            .setContent("您确定复制图片到相册《" + albumInfo.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (albumInfo != null && !StringUtil.isEmpty(albumInfo.getAlbum_id())) {
                                        copyContentRequest("photo", albumInfo.getAlbum_id());
                                    }
                                }
                            });
                    builder.show();

                }
                break;


                case 109: {
                    // Video folders follow the same confirm-then-copy path, with the type "video"
                    // and the videofolder id.
                    final VideoFolderNew videoFolder = (VideoFolderNew) data.getSerializableExtra("data");

                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this)
                            .setContent("您确定复制视频到视频夹《" + videoFolder.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (videoFolder != null && !StringUtil.isEmpty(videoFolder.getVideofolder_id())) {
                                        copyContentRequest("video", videoFolder.getVideofolder_id());
                                    }
                                }
                            });
                    builder.show();

                }
                break;


                case 110: {
                    // File folders pass the type "file" and the filefolder id to
                    // copyContentRequest.
                    final FileFolderBean fileFolderBean = (FileFolderBean) data.getSerializableExtra("data");
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this)
                            .setContent("您确定复制文件到文件夹《" + fileFolderBean.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (fileFolderBean != null && !StringUtil.isEmpty(fileFolderBean.getFilefolder_id())) {
                                        copyContentRequest("file", fileFolderBean.getFilefolder_id());
                                    }
                                }
                            });
                    builder.show();

                }
                break;


                case 111: {
                    // Link folders pass the type "link" and the linkfolder id to
                    // copyContentRequest.
                    final LinkFolderBean linkFolderBean = (LinkFolderBean) data.getSerializableExtra("data");

                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this)
                            .setContent("您确定复制外链到外链夹《" + linkFolderBean.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (linkFolderBean != null && !StringUtil.isEmpty(linkFolderBean.getLinkfolder_id())) {
                                        copyContentRequest("link", linkFolderBean.getLinkfolder_id());
                                    }
                                }
                            });
                    builder.show();

                }
                break;
            }

        }
    }

    /**
     * Copies this work's content into a folder. The type string picks the parameter name for the
     * folder id: photo uses album_id, video videofolder_id, link linkfolder_id and file
     * filefolder_id, and an unknown type sends no folder parameter. For example,
     * copyContentRequest("video", "v1") posts uuid, work_ids and videofolder_id=v1.
     */
    private void copyContentRequest(String type, String folder_id) {
        if (workInfo != null && !StringUtil.isEmpty(workInfo.getWork_id()) && !StringUtil.isEmpty(type)) {
            // tv_photo_copy stays disabled from here until the success, timeout or network-failure
            // callback enables it again, whichever copy type was requested.
            tv_photo_copy.setEnabled(false);
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("work_ids", workInfo.getWork_id());
            switch (type) {
                case "photo":
                    params.put("album_id", folder_id);
                    break;
                case "video":
                    params.put("videofolder_id", folder_id);
                    break;
                case "link":
                    params.put("linkfolder_id", folder_id);
                    break;
                case "file":
                    params.put("filefolder_id", folder_id);
                    break;

            }


            SpaceClient.getInstance().post(WorkDetailNew2Activity.this, "https://api.host.example/Api/Work/copy_source_to_my_folder", params, new SpaceHttpHandler<BaseBean>(WorkDetailNew2Activity.this, true) {

                @Override
                public void onGetDataSuccess(final BaseBean data) {
                    tv_photo_copy.setEnabled(true);
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "复制成功");

                    } else {
                        if (!StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "复制失败");
                        }

                    }
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tv_photo_copy.setEnabled(true);
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tv_photo_copy.setEnabled(true);
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        getWorkInfo();
    }


    /**
     * Rebuilds dif_view from the URL list: one RelativeLayout per URL holding a full-width image,
     * plus a centred play icon when work_type is 2. A null or empty list hides dif_view instead.
     */
    private void showImageView(List<String> list) {

        if (list != null && list.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            // removeAllViews keeps repeated renders from adding duplicate rows.
            dif_view.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this);


                final ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The loop index is stored as the tag and parsed back on click, which gives the
                // image's position in the list.
                imageView.setTag(i);
                // Requests a resized variant of the image based on the screen width, not the
                // original file.
                String url = ImageUtils.getQiNiuAppointSizeUrl(list.get(i), 2, SpaceApplication.getInstance().screen_width, 0, true);
                LogUtils.error("url:" + url);
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(imageView.getTag().toString());
                        // For a video work, the tapped index picks the matching entry of work_urls
                        // to play. Otherwise, the whole work_urls list opens in the image viewer
                        // at that index.
                        if (workInfo.getWork_urls() != null && workInfo.getWork_urls().size() > 0 && workInfo.getWork_type() == 2) {
                            String url = workInfo.getWork_urls().get(position);
                            Intent intent = new Intent(WorkDetailNew2Activity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", url);
                            startActivity(intent);
                        } else {
                            Intent mIntent = new Intent(WorkDetailNew2Activity.this, ShowImageViewActivity.class);
                            mIntent.putExtra("image", workInfo.getWork_urls());
                            mIntent.putExtra("position", position);
                            startActivity(mIntent);
                        }

                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                relativeLayout.addView(imageView, imageParams);


                if (workInfo.getWork_type() == 2) {
                    ImageView imageView2 = new ImageView(this);
                    imageView2.setImageResource(R.drawable.icon_video_play_4);

                    RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(imageView2, playIconParams);
                }

                relativeLayout.setPadding(0, 23, 0, 23);
                dif_view.addView(relativeLayout);
            }
        } else {
            dif_view.setVisibility(View.GONE);
        }
    }

    /**
     * Menu callback: opens the editor with the work the menu passes in.
     */
    @Override
    public void clickEdit(WorkInfoNew workInfo) {
        PublishWork2Activity.actionStart(WorkDetailNew2Activity.this, "work", workInfo);
    }

    @Override
    public void clickDelete(WorkInfoNew workInfo) {
        deleteWorks();
    }

    @Override
    public void clickShow(WorkInfoNew work) {
        if (work != null && !StringUtil.isEmpty(work.getWork_id())) {
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo("work", 5, "", "", work.getWork_id(), work.getFsize(), work.getTitle()));
        }
    }

    @Override
    public void clickCopyUrl(WorkInfoNew work) {

    }

    @Override
    public void clickMove(WorkInfoNew work) {

    }

    @Override
    public void clickTag(WorkInfoNew workInfo) {
        if (workInfo != null && !StringUtil.isEmpty(workInfo.getWork_id())) {
            TagSelectActivity.actionStart(this, 3, id_2, this.workInfo.getTag_name(), true);
        }
    }

    @Override
    public void clickMarkAll(WorkInfoNew workInfo) {
        markPhoto();
    }

    @Override
    public void clickMarkAllClear(WorkInfoNew workInfo) {
        markPhotoClear();
    }

    @Override
    public void clickSubject(WorkInfoNew work) {

    }

    @Override
    public void modifySubject(SubjectBean subjectBean) {

    }

    @Override
    public void refreshSubjectData() {

    }

    /**
     * Handles the single-file row. Without storage write permission it shows
     * PermissionTipsActivity and stops. With a file extension and at least one work URL, the first
     * URL opens directly when it is already on disk; otherwise it downloads with the loading
     * dialog shown and this activity as the listener.
     */
    private void downloadOrOpenFile() {
        if (!PermissionUtils.isGranted(WorkDetailNew2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(WorkDetailNew2Activity.this, 3, "");
            return;
        }

        if (workInfo != null && !StringUtil.isEmpty(workInfo.getFile_ext()) && workInfo.getWork_urls() != null && workInfo.getWork_urls().size() > 0) {
            if (SpaceUtils.isFileExistExt(WorkDetailNew2Activity.this, workInfo.getWork_urls().get(0), workInfo.getFile_ext(), workInfo.getTitle())) {
                SpaceUtils.openFileExtName(WorkDetailNew2Activity.this, workInfo.getWork_urls().get(0), workInfo.getFile_ext(), workInfo.getTitle());
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(WorkDetailNew2Activity.this);
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(WorkDetailNew2Activity.this, workInfo.getWork_urls().get(0), workInfo.getWork_id(), workInfo.getFile_ext(), workInfo.getTitle(), true, this);
            }
        }
    }

    /**
     * Last file requested for opening. downloadSuccess and handler message 10001 read these fields
     * to open the file once a download finishes.
     */
    WorkFileBean workFileBean;
    WorkFileInfo workFileInfo;

    /**
     * Opens an older WorkFileBean attachment, downloading it first when it is not already present.
     * Attachments without a URL are ignored.
     */
    private void downloadOrOpenFile2(WorkFileBean fileBean) {
        if (!PermissionUtils.isGranted(WorkDetailNew2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(WorkDetailNew2Activity.this, 3, "");
            return;
        }

        if (fileBean != null && !StringUtil.isEmpty(fileBean.getFile_url())) {
            if (SpaceUtils.isFileExistExt(WorkDetailNew2Activity.this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getFile_title())) {
                SpaceUtils.openFileExtName(WorkDetailNew2Activity.this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getFile_title());
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(WorkDetailNew2Activity.this);
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(WorkDetailNew2Activity.this, fileBean.getFile_url(), fileBean.getFile_title(), fileBean.getFile_ext(), fileBean.getFile_title(), true, this);
            }
        }

    }

    /**
     * Same flow for WorkFileInfo rows. The row is stored before the permission check, so a
     * completed download can open it afterwards.
     */
    private void downloadOrOpenFile2(WorkFileInfo fileBean) {
        workFileInfo = fileBean;
        if (!PermissionUtils.isGranted(WorkDetailNew2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(WorkDetailNew2Activity.this, 3, "");
            return;
        }

        if (fileBean != null && !StringUtil.isEmpty(fileBean.getFile_url())) {
            if (SpaceUtils.isFileExistExt(WorkDetailNew2Activity.this, fileBean.getFile_url(), fileBean.getExt(), fileBean.getTitle())) {
                SpaceUtils.openFileExtName(WorkDetailNew2Activity.this, fileBean.getFile_url(), fileBean.getExt(), fileBean.getTitle());
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(WorkDetailNew2Activity.this);
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(WorkDetailNew2Activity.this, fileBean.getFile_url(), fileBean.getTitle(), fileBean.getExt(), fileBean.getTitle(), true, this);
            }
        }

    }

    @Override
    public void downloadSuccess(String localPath, boolean flag) {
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

    @Override
    public void downloadFailed(String originUrl, int errorCode, boolean flag) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        // 已授权
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * 显示图片信息
     */
    private void showImageView2() {
        // Photo section. Up to five photos render as stacked full-width images in dif_view_photo;
        // six or more use the three-column grid, which receives at most the first nine plus the
        // full list.
        if (datas_photo != null && datas_photo.size() > 0) {
            datas_photo.clear();
        }
        if (workInfo != null && workInfo.getPhoto_list() != null && workInfo.getPhoto_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_photo.setVisibility(View.VISIBLE);

            // From here on, datas_photo refers to the work's own photo list.
            datas_photo = workInfo.getPhoto_list();

            String numFormat = String.format(getString(R.string.str_space_437), datas_photo.size() + "");
            tv_photo_num.setText(numFormat);

            // Five or fewer photos: inline images. Six or more: the RecyclerView grid.
            if (workInfo.getPhoto_list().size() <= 5) {

                gvImages_photo.setVisibility(View.GONE);
                dif_view_photo.setVisibility(View.VISIBLE);
                dif_view_photo.removeAllViews();
                for (int i = 0; i < workInfo.getPhoto_list().size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    String url = ImageUtils.getQiNiuAppointSizeUrl(workInfo.getPhoto_list().get(i).getPhoto_url(), 2, SpaceApplication.getInstance().screen_width, 0, true);
                    LogUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds parallel URL and filename lists from all photos, so the
                            // viewer can page through every one, starting at the tapped index.
                            int position = Integer.parseInt(imageView.getTag().toString());
                            ArrayList<String> listview_pic = new ArrayList<>();
                            ArrayList<String> names = new ArrayList<>();
                            for (WorkPhotoBean photoBean : workInfo.getPhoto_list()) {
                                listview_pic.add(photoBean.getPhoto_url());
                                names.add(photoBean.getFilename());
                            }
                            Intent mIntent = new Intent(WorkDetailNew2Activity.this, ShowImageViewActivity.class);
                            mIntent.putExtra("image", listview_pic);
                            mIntent.putExtra("names", names);
                            mIntent.putExtra("position", position);
                            startActivity(mIntent);

                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    relativeLayout.addView(imageView, imageParams);

                    dif_view_photo.addView(relativeLayout);
                }

            } else {
                gvImages_photo.setVisibility(View.VISIBLE);
                dif_view_photo.setVisibility(View.GONE);

                datas_photo = workInfo.getPhoto_list();
                // Over eight photos, indices 0 through 8 are copied; for example, a 12-photo work
                // shows 9 cells while the adapter also holds all 12 as its second argument. With
                // six to eight photos, both arguments are the same list.
                if (datas_photo.size() > 8) {
                    ArrayList<WorkPhotoBean> new_datas = new ArrayList<>();
                    for (int i = 0; i <= 8; i++) {
                        new_datas.add(datas_photo.get(i));
                    }
                    mediaDataAdapter_photo.setDatas(new_datas, datas_photo);
                } else {
                    mediaDataAdapter_photo.setDatas(datas_photo, datas_photo);
                }

                mediaDataAdapter_photo.notifyDataSetChanged();


            }
        } else {
            layout_work_photo.setVisibility(View.GONE);//没有图片  此块不显示
            // The count label falls back to str_space_202, and the backing list is emptied.
            tv_photo_num.setText(getString(R.string.str_space_202));
            dif_view_photo.setVisibility(View.GONE);
            datas_photo.clear();
        }
    }


    /**
     * 显示视频信息
     */
    private void showVideoView() {
        // Video section. It uses the same five and eight thresholds as the photo section and adds
        // a play icon over every inline thumbnail.
        if (datas_video != null && datas_video.size() > 0) {
            datas_video.clear();
        }
        if (workInfo != null && workInfo.getVideo_list() != null && workInfo.getVideo_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_video.setVisibility(View.VISIBLE);


            datas_video = workInfo.getVideo_list();

            if (datas_video.size() <= 5) {
                gvImages_video.setVisibility(View.GONE);
                dif_view_video.setVisibility(View.VISIBLE);
                dif_view_video.removeAllViews();
                for (int i = 0; i < workInfo.getVideo_list().size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    String url = ImageUtils.getQiNiuAppointSizeUrl(workInfo.getVideo_list().get(i).getThumb_url(), 2, SpaceApplication.getInstance().screen_width, 0, true);
                    LogUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = Integer.parseInt(imageView.getTag().toString());

                            // A tap plays the video at the tapped index in SimpleVideoPlayer and
                            // passes its filename along.
                            String video_url = workInfo.getVideo_list().get(position).getVideo_url();
                            String fileName = workInfo.getVideo_list().get(position).getFilename();

                            Intent intent = new Intent(WorkDetailNew2Activity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", video_url);
                            intent.putExtra("fileName", fileName);
                            startActivity(intent);

                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    relativeLayout.addView(imageView, imageParams);


                    ImageView imageView2 = new ImageView(this);
                    imageView2.setImageResource(R.drawable.icon_video_play_4);

                    RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(imageView2, playIconParams);

                    relativeLayout.setPadding(0, 23, 0, 23);
                    dif_view_video.addView(relativeLayout);

                }

            } else {
                gvImages_video.setVisibility(View.VISIBLE);
                dif_view_video.setVisibility(View.GONE);
                // Over eight videos, the grid gets indices 0 to 8 (nine items) together with the
                // full list.
                if (datas_video.size() > 8) {
                    ArrayList<WorkVideoBean> new_datas = new ArrayList<>();
                    for (int i = 0; i <= 8; i++) {
                        new_datas.add(datas_video.get(i));
                    }
                    mediaDataAdapter_video.setDatas(new_datas, datas_video);
                } else {
                    mediaDataAdapter_video.setDatas(datas_video, datas_video);
                }

                mediaDataAdapter_video.notifyDataSetChanged();

            }
            // The count shows the size of the full list, not the nine cells shown in a truncated
            // grid.
            String numFormat_video = String.format(getString(R.string.str_space_438), datas_video.size() + "");
            tv_video_num.setText(numFormat_video);

        } else {
            layout_work_video.setVisibility(View.GONE);
            datas_video.clear();
            gvImages_video.setVisibility(View.GONE);
            dif_view_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }
    }


    /**
     * 显示文档信息
     */
    private void showFileView() {
        // File section. Five or fewer files go into lvFileList_file through a new
        // WorkFileData2Adapter; six or more show the RecyclerView inside layout_gvImages_file.
        // Either way, the older lvFileList is hidden.
        if (datas_file != null && datas_file.size() > 0) {
            datas_file.clear();
        }
        if (workInfo != null && workInfo.getFile_list() != null && workInfo.getFile_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_file.setVisibility(View.VISIBLE);
            datas_file = workInfo.getFile_list();
            lvFileList.setVisibility(View.GONE);

            if (datas_file.size() <= 5) {
                lvFileList_file.setVisibility(View.VISIBLE);
                gvImages_file.setVisibility(View.GONE);
                layout_gvImages_file.setVisibility(View.GONE);


                WorkFileData2Adapter workFileDataAdapter = new WorkFileData2Adapter(this, workInfo.getFile_list());
                lvFileList_file.setAdapter(workFileDataAdapter);

            } else {
                lvFileList_file.setVisibility(View.GONE);
                gvImages_file.setVisibility(View.VISIBLE);
                layout_gvImages_file.setVisibility(View.VISIBLE);
                // No truncation here: a 20-file work puts all 20 rows in the scrolling list.
                mediaDataAdapter_file.setDatas(datas_file);
                mediaDataAdapter_file.notifyDataSetChanged();

            }
            String numFormat_file = String.format(getString(R.string.str_space_439), datas_file.size() + "");
            tv_file_num.setText(numFormat_file);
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
     * 显示外链信息
     */
    private void showLinkView() {
        // Link section, with the same rule as the file section: up to five links go into
        // lvFileList_link through WorkLinkDataListAdapter, and more go into the scrolling
        // RecyclerView.
        if (datas_link != null && datas_link.size() > 0) {
            datas_link.clear();
        }
        if (workInfo != null && workInfo.getLink_list() != null && workInfo.getLink_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            lvFileList.setVisibility(View.GONE);
            layout_work_link.setVisibility(View.VISIBLE);

            datas_link = workInfo.getLink_list();

            if (datas_link.size() <= 5) {
                lvFileList_link.setVisibility(View.VISIBLE);
                gvImages_link.setVisibility(View.GONE);
                layout_gvImages_link.setVisibility(View.GONE);

                WorkLinkDataListAdapter workFileDataAdapter = new WorkLinkDataListAdapter(this, workInfo.getLink_list());
                // Flags the list adapter as used on the work detail screen.
                workFileDataAdapter.setWorkDetail(true);
                lvFileList_link.setAdapter(workFileDataAdapter);

            } else {
                lvFileList_link.setVisibility(View.GONE);
                gvImages_link.setVisibility(View.VISIBLE);
                layout_gvImages_link.setVisibility(View.VISIBLE);
                mediaDataAdapter_link.setDatas(datas_link);
                mediaDataAdapter_link.notifyDataSetChanged();
            }
            String numFormat_link = String.format(getString(R.string.str_space_440), datas_link.size() + "");
            tv_link_num.setText(numFormat_link);
        } else {
            layout_work_link.setVisibility(View.GONE);
            layout_gvImages_link.setVisibility(View.GONE);
            datas_link.clear();
            gvImages_link.setVisibility(View.GONE);
            lvFileList_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }

    /**
     * Handles UI messages: 10001 reopens workFileBean, and 10002 shows msg.obj as a toast.
     * downloadFailed sends 10002 rather than showing the toast itself.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 10001:
                    try {
                        downloadOrOpenFile2(workFileBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String filePath = (String) msg.obj;
                    SpaceUtils.showToast(WorkDetailNew2Activity.this, filePath);
                    break;
            }
        }
    };

    /**
     * Shared image-loader options: the none_center drawable stands in while loading, for an empty
     * URI and on failure, and images are cached in memory and on disk. As a field initializer, it
     * is set when the activity is constructed, before any render method uses it.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)

            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void refreshData() {
        getWorkInfo();
    }
}
