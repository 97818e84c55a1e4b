/*
 * Shows the detail screen for one square item. A caller starts it through actionStart with a
 * SquareInfo and its list position. findViews binds the views and builds the four media adapters.
 * setListener wires the taps. initData reads the intent and hands off to initViewData, which fills
 * the header text and the photo, video, file and link sections from the first work in the item's
 * work list. initViewData relies on the adapters created in findViews, so findViews must have run
 * before it. File taps go through downloadOrOpenFile2 and the DownloadFileManager callbacks, while
 * the save popups end in clickSave and the receive-package request.
 */
package cc.xwg.space.ui.square;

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
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SquareWorkInfo;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.bean.WorkPhotoBean;
import cc.xwg.space.bean.WorkVideoBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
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
 * Of the ISquareViewNew callbacks, only clickSave and clickRecommand do work here; the others are
 * empty. As the DownloadFileListener, this activity receives the callbacks for downloads it starts
 * in downloadOrOpenFile2.
 */
public class SquareWorkDetailActivity extends PBaseActivity implements View.OnClickListener, ISquareViewNew, DownloadFileManager.DownloadFileListener {

    /**
     * Read only by dimissPopuWindow, which dismisses it when it is not null.
     */
    private PopupWindow popupWindow;
    private MyRecyclerView gvImages_photo;
    private SquareWorkDetailPhotoAdapter mediaDataAdapter_photo;
    /**
     * The item being shown, read from the "square_info" extra in initData. The save flow mutates
     * it when a save or recommend request runs.
     */
    private SquareInfo squareInfo;
    /**
     * Copy of the item's square id, taken in initViewData.
     */
    private String id_2;
    private List<String> urls = new ArrayList<>();
    private ImageView detail, ivMark;
    private TextView tvSubject;
    private LinearLayout dif_view, dif_view_photo, dif_view_video, layout_file;
    private TextView title, tv_category, tv_timestamp, tv_description, tv_tag, tv_time, tv_photo_num, tv_video_num, tv_file_num, tv_link_num;
    private MyListView lvFileList, lvFileList_file, lvFileList_link;
    private ScrollView scrollView;

    private LinearLayout layout_work_photo, layout_work_video, layout_work_file, layout_work_link, layout_work_save, layout_work_remark, layout_tag,
            layout_gvImages_file, layout_gvImages_link;
    /**
     * The first entry of squareInfo's work list, chosen in initViewData. Every show*View method
     * reads its media lists from this object, so it must be set before they run.
     */
    private SquareWorkInfo squareWorkInfo;
    private TextView tv_remark;
    /**
     * Starts empty and is replaced by the work's photo list in showImageView2. The four datas_*
     * lists follow the same pattern for their own media type.
     */
    private ArrayList<WorkPhotoBean> datas_photo = new ArrayList<>();
    private MyRecyclerView gvImages_video, gvImages_link, gvImages_file;
    private SquareWorkDetailFileAdapter mediaDataAdapter_file;
    private SquareWorkLinkAdapter mediaDataAdapter_link;
    private ArrayList<WorkVideoBean> datas_video = new ArrayList<>();
    private ArrayList<WorkFileInfo> datas_file = new ArrayList<>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();
    private SquareWorkDetailVideoAdapter mediaDataAdapter_video;
    /**
     * Index of the item in the caller's list, read from the intent with a default of 0. It is
     * passed to the photo and video adapters and to clickSave, and it reaches SquareUserSubject
     * when a recommend is removed.
     */
    private int position;
    /**
     * Loading dialog for file downloads, created on first use and reused after that.
     */
    private LoadingDialog dialog;
    /**
     * The file most recently tapped. downloadSuccess calls downloadOrOpenFile2 with it again, so
     * that the freshly downloaded copy gets opened.
     */
    private WorkFileInfo fileInfo;
    /**
     * Uses the same placeholder drawable while loading, for an empty URI and on failure, and
     * caches in memory and on disk. showImageView passes it to every image it loads.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * The extra keys "square_info" and "position" must match the reads in initData and findViews.
     * SquareInfo is read back with getSerializableExtra, so it has to travel as a Serializable.
     */
    public static void actionStart(Context context, SquareInfo squareInfo, int position) {
        Intent intent = new Intent(context, SquareWorkDetailActivity.class);
        intent.putExtra("square_info", squareInfo);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_square_work_detail;
    }

    @Override
    protected void findViews() {
        findTitleView();
        // Must be read before the photo and video adapters are built a few lines below, because
        // both take the position in their constructors.
        position = getIntent().getIntExtra("position", 0);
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

        layout_work_photo = (LinearLayout) findViewById(R.id.layout_work_photo);
        layout_work_video = (LinearLayout) findViewById(R.id.layout_work_video);
        layout_work_file = (LinearLayout) findViewById(R.id.layout_work_file);
        layout_work_link = (LinearLayout) findViewById(R.id.layout_work_link);
        layout_work_remark = (LinearLayout) findViewById(R.id.layout_work_remark);
        layout_work_save = (LinearLayout) findViewById(R.id.layout_work_save);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        layout_tag = (LinearLayout) findViewById(R.id.layout_tag);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout_gvImages_file = (LinearLayout) findViewById(R.id.layout_gvImages_file);
        layout_gvImages_link = (LinearLayout) findViewById(R.id.layout_gvImages_link);
        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        // A three-column grid. The decoration gives each cell 5 px of space above and to the right
        // and 10 px below. The video grid uses the same layout.
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // A vertical list whose manager always reports that it can scroll vertically. The link
        // list uses the same setup.
        LinearLayoutManager staff_linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(staff_linearLayoutManager);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager staff_linearLayoutManager_link = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(staff_linearLayoutManager_link);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        // The adapters are only built when still null, so a second call to findViews would keep
        // the existing instances.
        if (mediaDataAdapter_photo == null) {
            mediaDataAdapter_photo = new SquareWorkDetailPhotoAdapter(this, this, position);
        }
        gvImages_photo.setAdapter(mediaDataAdapter_photo);

        if (mediaDataAdapter_video == null) {
            mediaDataAdapter_video = new SquareWorkDetailVideoAdapter(this, this, position);
        }
        gvImages_video.setAdapter(mediaDataAdapter_video);


        if (mediaDataAdapter_file == null) {
            mediaDataAdapter_file = new SquareWorkDetailFileAdapter(this);
        }
        // This binds the empty list for now. showFileView later calls setDatas again with the
        // work's own file list, since it replaces the datas_file field rather than filling this
        // list.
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

        // files under 5 MB are opened directly, larger ones offer to save the package instead
        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here the click position shadows the position field and indexes datas_file, which
                // showFileView set to the same list that lvFileList_file's adapter shows. A
                // missing or empty fsize ignores the tap.
                if (datas_file != null && datas_file.size() > 0) {
                    WorkFileInfo fileInfo = datas_file.get(position);
                    if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getFsize())) {
                        if (Long.parseLong(fileInfo.getFsize()) < 5242880L) {
                            downloadOrOpenFile2(fileInfo);
                        } else {
                            showFilePopView(view);
                        }
                    }
                }
            }
        });
        // Tapping a row in the link grid offers the save popup, anchored at the tapped row.
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                showSavePopView(vh.itemView);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes datas_file, the same list that mediaDataAdapter_file
                // received in showFileView, so each row maps to its own file. Files under the size
                // limit open or download; larger ones offer the save popup.
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    WorkFileInfo fileInfo = datas_file.get(position);
                    if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getFsize())) {
                        if (Long.parseLong(fileInfo.getFsize()) < 5242880L) {
                            downloadOrOpenFile2(fileInfo);
                        } else {
                            showFilePopView(vh.itemView);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        // Fired when the file list reports a move. Asking the list not to be intercepted keeps the
        // outer ScrollView from taking the drag, so the nested list can scroll itself.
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
        // The same nested-scroll handling, applied to the link grid.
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
        // A second touch listener on the link grid, added after the save-popup one. It opens a
        // link row's URL in AboutActivity, passing the title and URL as extras. Rows without a URL
        // do nothing.
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                if (datas_link != null && datas_link.size() > 0) {
                    WorkLinkInfo linkInfo = datas_link.get(position);
                    if (linkInfo != null && !StringUtil.isEmpty(linkInfo
                            .getLink_url())) {
                        Intent intent = new Intent(SquareWorkDetailActivity.this, AboutActivity.class);
                        intent.putExtra("title", "外链");
                        intent.putExtra("url", linkInfo.getLink_url());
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
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("详情");
        // When the extra is missing, squareInfo stays null and initViewData leaves every view as
        // it was inflated.
        squareInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");
        initViewData();
    }

    /**
     * The media sections are filled first, then the title, time, description, remark, size message
     * and timestamp. The photo and video adapters get the SquareInfo before their show methods
     * call setDatas on them.
     */
    private void initViewData() {
        if (squareInfo != null) {
            id_2 = squareInfo.getSquare_item_id();
            mediaDataAdapter_photo.setSquareInfo(squareInfo);
            mediaDataAdapter_video.setSquareInfo(squareInfo);

            if (squareInfo.getWork_list() != null && squareInfo.getWork_list().size() > 0) {
                // With an empty or null work list, squareWorkInfo keeps its earlier value. On the
                // first run that value is null, so all four media sections hide.
                squareWorkInfo = squareInfo.getWork_list().get(0);
            }
            showImageView2();
            showVideoView();
            showFileView();
            showLinkView();
            if (!StringUtil.isEmpty(squareInfo.getName())) {
                title.setText(squareInfo.getName());
            } else {
                title.setText("");
            }
            if (!StringUtil.isEmpty(squareInfo.getSend_time())) {
                tv_time.setText(DateUtil.getTimeStr3(squareInfo.getSend_time()));
            } else {
                tv_time.setText("");
            }
            // The description is shown only when the item has exactly one work. It is passed
            // through SpaceUtils.setTextViewHtml before display. Zero works, several works or an
            // empty description all hide it.
            if (squareInfo != null && null != squareInfo.getWork_list() && squareInfo.getWork_list().size() == 1) {
                String description = squareInfo.getWork_list().get(0).getDescription();
                if (!StringUtil.isEmpty(description)) {
                    tv_description.setText(SpaceUtils.setTextViewHtml(description));
                    tv_description.setVisibility(View.VISIBLE);
                } else {
                    tv_description.setVisibility(View.GONE);
                }
            } else {
                tv_description.setVisibility(View.GONE);
            }

            // An empty remark hides the whole remark row and clears its text.
            if (!StringUtil.isEmpty(squareInfo.getRemark())) {
                layout_work_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(squareInfo.getRemark());
            } else {
                layout_work_remark.setVisibility(View.GONE);
                tv_remark.setText("");
            }

            // The size line fills the str_space_457 format with SpaceUtils.getExpireStr of fsize,
            // but only when fsize is a non-empty numeric string. Otherwise it uses the literal
            // "0MB", so a non-numeric fsize never reaches Long.parseLong here.
            String message = "";
            if (!StringUtil.isEmpty(squareInfo.getFsize()) && StringUtil.isNumeric(squareInfo.getFsize())) {
                message = String.format(getString(R.string.str_space_457), SpaceUtils.getExpireStr(Long.parseLong(squareInfo.getFsize())));
            } else {
                message = String.format(getString(R.string.str_space_457), "0MB");
            }
            // This write replaces the send time set into tv_time a few lines above.
            tv_time.setText(message);

            // The formatted send time goes to tv_timestamp, or an empty string when there is no
            // send time.
            if (!StringUtil.isEmpty(squareInfo.getSend_time())) {
                tv_timestamp.setText(DateUtil.getTimeStr3(squareInfo.getSend_time()));
            } else {
                tv_timestamp.setText("");
            }
        }
    }

    /**
     * Dismisses the popup only when one has been stored in the field.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only layout_work_save triggers an action. The popup item ids just dismiss the popup.
        // ivRight, detail and layout_file are registered as click sources but do nothing.
        switch (v.getId()) {
            case R.id.ivRight:
            case R.id.detail:
                break;
            case R.id.tvEdit:
                dimissPopuWindow();
                break;
            case R.id.tvDel:
                dimissPopuWindow();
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
                break;
            case R.id.layout_work_save:
                clickLayoutSaveView(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The prompt changes when squareInfo is already marked saved, to ask whether to save again.
     * Confirming calls clickSave with this screen's position, and cancelling does nothing.
     */
    private void clickLayoutSaveView(View v) {
        String message = "";
        if (squareInfo != null && squareInfo.isIs_saved()) {
            message = "您之前已经收录成功，确定重新收录吗?";
        } else {
            message = "您确定收录吗?";
        }
        PopupWindowUtil.getInstance().showMsgOKCancelPop(SquareWorkDetailActivity.this, v, message,
                getString(R.string.str_space_229), getString(R.string.str_cancel), new OKListenter() {
                    @Override
                    public void okClick() {
                        clickSave(position, squareInfo);
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String content) {

                    }
                });
    }


    /**
     * Adds one full-width image row to dif_view per URL. Each URL is rewritten through
     * ImageUtils.getQiNiuAppointSizeUrl to the screen width. Each image is tagged with its index
     * and wrapped in a RelativeLayout padded 23 px above and below. A null or empty list hides
     * dif_view, and removeAllViews stops rows from piling up when it runs again.
     */
    private void showImageView(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();
            for (int i = 0; i < urls.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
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
                        int id = Integer.parseInt(imageView.getTag().toString());
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                vlp.addRule(RelativeLayout.CENTER_IN_PARENT);

                relativeLayout.addView(imageView, vlp);
                relativeLayout.setPadding(0, 23, 0, 23);
                dif_view.addView(relativeLayout);
            }
        } else {
            dif_view.setVisibility(View.GONE);
        }
    }

    /**
     * The count label always uses the full photo count, even when the grid gets fewer items. No
     * photos hides the whole section and shows the str_space_202 text instead of a count.
     */
    private void showImageView2() {
        if (datas_photo != null && datas_photo.size() > 0) {
            datas_photo.clear();
        }
        if (squareWorkInfo != null && squareWorkInfo.getPhoto_list() != null && squareWorkInfo.getPhoto_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_photo.setVisibility(View.VISIBLE);
            datas_photo = squareWorkInfo.getPhoto_list();
            String format = String.format(getString(R.string.str_space_437), "" + datas_photo.size());
            tv_photo_num.setText(format);
            gvImages_photo.setVisibility(View.VISIBLE);
            dif_view_photo.setVisibility(View.GONE);
            datas_photo = squareWorkInfo.getPhoto_list();
            // the grid shows at most the first nine items
            if (datas_photo.size() > 8) {
                ArrayList<WorkPhotoBean> datas2 = new ArrayList<>();
                // For example, with 12 photos the loop copies indices 0 to 8. The adapter then
                // gets those nine as its first argument and all 12 as its second. Exactly 9 photos
                // take the else branch and pass the same list twice.
                for (int i = 0; i <= 8; i++) {
                    WorkPhotoBean photo = datas_photo.get(i);
                    datas2.add(photo);
                }
                mediaDataAdapter_photo.setDatas(datas2, datas_photo);
            } else {
                mediaDataAdapter_photo.setDatas(datas_photo, datas_photo);
            }
            mediaDataAdapter_photo.notifyDataSetChanged();

        } else {
            layout_work_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));

            dif_view_photo.setVisibility(View.GONE);
            datas_photo.clear();
        }
    }

    /**
     * Follows the same rules as showImageView2: the previous data is cleared, the grid gets at
     * most nine items while the label counts all of them, and no videos hides the section and
     * shows the str_space_203 text.
     */
    private void showVideoView() {
        if (datas_video != null && datas_video.size() > 0) {
            datas_video.clear();
        }
        if (squareWorkInfo != null && squareWorkInfo.getVideo_list() != null && squareWorkInfo.getVideo_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_video.setVisibility(View.VISIBLE);
            datas_video = squareWorkInfo.getVideo_list();
            gvImages_video.setVisibility(View.VISIBLE);
            dif_view_video.setVisibility(View.GONE);
            datas_video = squareWorkInfo.getVideo_list();
            if (datas_video.size() > 8) {
                ArrayList<WorkVideoBean> datas2 = new ArrayList<>();
                // With more than eight videos, indices 0 to 8 are copied, so the grid gets nine
                // items while the adapter also receives the full list.
                for (int i = 0; i <= 8; i++) {
                    WorkVideoBean video = datas_video.get(i);
                    datas2.add(video);
                }
                mediaDataAdapter_video.setDatas(datas2, datas_video);
            } else {
                mediaDataAdapter_video.setDatas(datas_video, datas_video);
            }
            mediaDataAdapter_video.notifyDataSetChanged();
            String format = String.format(getString(R.string.str_space_438), "" + datas_video.size());
            tv_video_num.setText(format);
        } else {
            layout_work_video.setVisibility(View.GONE);
            datas_video.clear();
            gvImages_video.setVisibility(View.GONE);
            dif_view_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }
    }

    /**
     * Up to five files show in the plain lvFileList_file with a new SquareWorkFileData2Adapter.
     * Six or more switch to the gvImages_file RecyclerView with its shared adapter. For example, 5
     * files use the list and 6 use the recycler. Both views get the same size-based tap handling
     * in setListener.
     */
    private void showFileView() {
        if (datas_file != null && datas_file.size() > 0) {
            datas_file.clear();
        }

        if (squareWorkInfo != null && squareWorkInfo.getFile_list() != null && squareWorkInfo.getFile_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_file.setVisibility(View.VISIBLE);
            datas_file = squareWorkInfo.getFile_list();
            lvFileList.setVisibility(View.GONE);
            // The five-file threshold decides which of the two views is visible. The other view
            // and its container are hidden, so only one is ever shown at a time.
            if (datas_file.size() <= 5) {
                lvFileList_file.setVisibility(View.VISIBLE);
                gvImages_file.setVisibility(View.GONE);
                layout_gvImages_file.setVisibility(View.GONE);
                SquareWorkFileData2Adapter adapter = new SquareWorkFileData2Adapter(this, squareWorkInfo.getFile_list());
                lvFileList_file.setAdapter(adapter);
            } else {
                lvFileList_file.setVisibility(View.GONE);
                gvImages_file.setVisibility(View.VISIBLE);
                layout_gvImages_file.setVisibility(View.VISIBLE);
                mediaDataAdapter_file.setDatas(datas_file);
                mediaDataAdapter_file.notifyDataSetChanged();
            }
            // The count label is built from the str_space_439 format and the total file count.
            String format = String.format(getString(R.string.str_space_439), "" + datas_file.size());
            tv_file_num.setText(format);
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
     * Uses the same five-item split as showFileView. Short lists use a fresh
     * SquareWorkLinkDataListAdapter marked as being in work detail; longer ones use gvImages_link
     * and its shared adapter. The count goes into the str_space_440 format, and no links shows
     * str_space_206.
     */
    private void showLinkView() {
        if (datas_link != null && datas_link.size() > 0) {
            datas_link.clear();
        }
        if (squareWorkInfo != null && squareWorkInfo.getLink_list() != null && squareWorkInfo.getLink_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            lvFileList.setVisibility(View.GONE);
            layout_work_link.setVisibility(View.VISIBLE);
            datas_link = squareWorkInfo.getLink_list();
            if (datas_link.size() <= 5) {
                lvFileList_link.setVisibility(View.VISIBLE);
                gvImages_link.setVisibility(View.GONE);
                layout_gvImages_link.setVisibility(View.GONE);
                SquareWorkLinkDataListAdapter linkDataAdapter = new SquareWorkLinkDataListAdapter(this, squareWorkInfo.getLink_list());
                linkDataAdapter.setWorkDetail(true);
                lvFileList_link.setAdapter(linkDataAdapter);
            } else {
                lvFileList_link.setVisibility(View.GONE);
                gvImages_link.setVisibility(View.VISIBLE);
                layout_gvImages_link.setVisibility(View.VISIBLE);
                mediaDataAdapter_link.setDatas(datas_link);
                mediaDataAdapter_link.notifyDataSetChanged();
            }
            String format = String.format(getString(R.string.str_space_440), "" + datas_link.size());
            tv_link_num.setText(format);
        } else {
            layout_work_link.setVisibility(View.GONE);
            datas_link.clear();
            gvImages_link.setVisibility(View.GONE);
            layout_gvImages_link.setVisibility(View.GONE);
            lvFileList_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clickAddFriend(int position, SquareInfo squareInfo) {


    }

    @Override
    public void clickCopyLinkUrl(SquareInfo squareInfo) {

    }

    @Override
    public void clickDownloadFile(SquareFileInfo fileInfo) {

    }

    @Override
    public void clickDownloadLinkCode(SquareInfo squareInfo) {

    }

    @Override
    public void clickShare(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickFollow(int position, SquareInfo squareInfo) {

    }


    @Override
    public void clickHidden(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickMove1(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickMove2(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickPraise(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickDeleteComment(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickComment(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickPublic(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickTransfer(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickTop(int position, SquareInfo squareInfo) {

    }

    /**
     * The single entry point for saving (receiving) the item. It is reached from the save button's
     * popup, from the link grid's save popup and from the large-file popup.
     */
    @Override
    public void clickSave(int position, SquareInfo squareInfo) {
        cloudTransceiverReceivePackage(position, squareInfo);
    }

    @Override
    public void clickReceive(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickDelete(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickResend(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickRecall(int position, SquareInfo squareInfo) {

    }

    /**
     * Runs only when the item has a package id; otherwise nothing happens and no popup appears. A
     * progress popup anchored at the title stays up until the success, network-failure or timeout
     * callback dismisses it. A non-zero status shows the server message in DialogNewActivity, or a
     * fixed failure text when that message is empty.
     */
    private void cloudTransceiverReceivePackage(final int position, final SquareInfo squareInfo) {
        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getPackage_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), title);
            SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), uuid, squareInfo.getPackage_id(),
                    new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {

                        @Override
                        public void onGetDataSuccess(ReceivePackageResultBean resultBean) {
                            PopupWindowUtil.getInstance().dismissPopuWindow();
                            if (resultBean.getStatus() == 0) {
                                // The count rises only on the first successful save. For example,
                                // a save_count of 3 with is_saved false becomes 4. Saving again
                                // after is_saved has been set leaves it at 4.
                                if (!squareInfo.isIs_saved()) {
                                    squareInfo.setSave_count(squareInfo.getSave_count() + 1);
                                }
                                PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(SquareWorkDetailActivity.this.getContext(), title, resultBean);
                                // Setting the flag after the count check is what keeps repeated
                                // saves from counting twice. It also makes clickLayoutSaveView ask
                                // the "save again" question next time.
                                squareInfo.setIs_saved(true);
                            } else {
                                if (!StringUtil.isEmpty(resultBean.getMessage())) {
                                    DialogNewActivity.actionStart(SquareWorkDetailActivity.this.getContext(), resultBean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(SquareWorkDetailActivity.this.getContext(), "收录失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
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


    /**
     * Recalled items skip the popup entirely. Confirming runs clickSave only when squareInfo is
     * present.
     */
    private void showSavePopView(View clickView) {
        if (null != squareInfo && squareInfo.isIs_recalled()) {
            return;
        }
        PopupWindowUtil.getInstance().showMsgOKCancelPop(SquareWorkDetailActivity.this, clickView, getString(R.string.str_space_453),
                getString(R.string.str_space_454), getString(R.string.str_back_1), new OKListenter() {
                    @Override
                    public void okClick() {
                        if (squareInfo != null) {
                            clickSave(position, squareInfo);
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String content) {

                    }
                });
    }

    /**
     * Shown for files at or above the size limit. It offers the same save flow with its own
     * str_space_461 message and, unlike showSavePopView, has no recalled check.
     */
    private void showFilePopView(View clickView) {
        PopupWindowUtil.getInstance().showMsgOKCancelPop(SquareWorkDetailActivity.this, clickView, getString(R.string.str_space_461),
                getString(R.string.str_space_454), getString(R.string.str_back_1), new OKListenter() {
                    @Override
                    public void okClick() {
                        if (squareInfo != null) {
                            clickSave(position, squareInfo);
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String content) {

                    }
                });
    }

    /**
     * The file is stored before the permission check, so it survives a trip to the permission
     * screen, but the download does not restart afterwards and the user has to tap again. A local
     * copy found by SpaceUtils.isFileExistExt opens at once. Otherwise the loading dialog shows
     * and the download starts with this activity as its listener.
     */
    private void downloadOrOpenFile2(WorkFileInfo file) {
        this.fileInfo = file;
        if (!PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request code 3 is the value that onRequestPermissionsResult checks for.
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (file != null && !StringUtil.isEmpty(file.getFile_url())) {
            boolean exist = SpaceUtils.isFileExistExt(getContext(), file.getFile_url(), file.getExt(), file.getTitle());
            if (exist) {
                SpaceUtils.openFileExtName(getContext(), file.getFile_url(), file.getExt(), file.getTitle());
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(getContext(), file.getFile_url(), file.getTitle(),
                        file.getExt(), file.getTitle(), true, this);
            }
        }
    }

    /**
     * 文件下载成功
     */
    @Override
    public void downloadSuccess(String filePath, final boolean isInternal) {
        // The loading dialog is dismissed first. Then the stored fileInfo goes back through
        // downloadOrOpenFile2, whose existence check now takes the open branch. The filePath
        // argument is not used.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    /**
     * 文件下载失败
     */
    @Override
    public void downloadFailed(String fileUrl, int failState, boolean isInternal) {
        // After dismissing the dialog, the failure text is posted to handler as message 10002, and
        // handleMessage shows it as a toast.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Only request code 3 is handled. A denial shows the storage-settings toast. A grant does
     * nothing further, and the permission check itself is wrapped so that an exception only prints
     * a stack trace.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Handles only messages with what 10002, and expects msg.obj to be the String to show as a
     * toast.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10002) {
                String msg2 = (String) msg.obj;
                SpaceUtils.showToast(SquareWorkDetailActivity.this, msg2);
            }
        }
    };

    /**
     * The recommend flag is flipped locally before any request. Its new value picks the call:
     * false becomes true and goes to ccSquareRecommandAdd, while true becomes false and goes to
     * ccSquareRecommandDelete. Items without a square id are ignored.
     */
    @Override
    public void clickRecommand(int position, SquareInfo squareInfo) {
        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
            squareInfo.setIs_recommend(!squareInfo.isIs_recommend());
            if (squareInfo.isIs_recommend()) {
                ccSquareRecommandAdd(position, squareInfo);
            } else {
                ccSquareRecommandDelete(position, squareInfo);
            }
        }
    }

    /**
     * Sends the add request for the item's square id. Status 0 shows a success toast; any other
     * status opens DialogNewActivity with the server message.
     */
    private void ccSquareRecommandAdd(int position, final SquareInfo squareInfo) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandAdd(getContext(), uuid, squareInfo.getSquare_item_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(SquareWorkDetailActivity.this.getContext(), "推荐成功");
                        } else {
                            DialogNewActivity.actionStart(SquareWorkDetailActivity.this.getContext(), baseBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the delete request for the item's square id. Any status other than 0 opens
     * DialogNewActivity with the server message.
     */
    private void ccSquareRecommandDelete(final int position, final SquareInfo squareInfo) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandDelete(getContext(), uuid, squareInfo.getSquare_item_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(SquareWorkDetailActivity.this.getContext(), "取消推荐成功");
                            // On success, the change is published to SquareUserSubject with code
                            // 7, the caller's position and the updated SquareInfo, so that
                            // observers can refresh that entry.
                            SquareUserSubject.getInstance().clickItem(7, position, squareInfo);
                        } else {
                            DialogNewActivity.actionStart(SquareWorkDetailActivity.this.getContext(), baseBean.getMessage());
                        }
                    }
                });
    }


}
