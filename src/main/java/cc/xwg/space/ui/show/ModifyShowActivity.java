/*
 * Lets the user edit the title and description of an existing show entry passed in as a ShowInfo,
 * while its media appears read-only in a grid. initData reads the ShowInfo, and initViewData sets
 * labels, length limits and grid contents by show type. Tapping tvUpload2 sends showModify; on
 * success it refreshes ShowUserSubject and closes. Tapping a grid item plays a video, opens an
 * image viewer, or downloads and then opens a file through DownloadFileManager, whose callbacks
 * re-enter downloadOrOpenFile. initViewData needs the adapter that findViews creates, so findViews
 * must run before initData.
 */
package cc.xwg.space.ui.show;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Is its own click listener for the submit button and its own listener for file downloads.
 */
public class ModifyShowActivity extends PBaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener {

    /**
     * etInput holds the description and etInput01 the title, which is shown only for types 3 to 5
     * inside layout_view_1.
     */
    private EditText etInput, etInput01;
    private View root;
    private LinearLayout layout_view_1;
    private TextView tvInputNum, tvInput01Num, textview_3, textview_1, textview_4;
    private ShowInfo info;
    private GridView gvImages;
    /**
     * Grid contents chosen in initViewData; the adapter keeps its own reference, so reassigning
     * this field also needs setDataList.
     */
    private ArrayList<String> datas;
    private DataAdapter mediaDataAdapter;
    private TextView tvUpload2;
    /**
     * Trimmed values read from the inputs at submit time and sent to the server.
     */
    private String title, description;
    /**
     * Created lazily on the first download, then reused and dismissed by both download callbacks.
     */
    private LoadingDialog dialog;

    /**
     * The extra key "show_info" must match the key initData reads.
     */
    public static void actionStart(Activity activity, ShowInfo info) {
        Intent intent = new Intent(activity, ModifyShowActivity.class);
        intent.putExtra("show_info", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard closed when the screen opens, even though the inputs may be
        // prefilled.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_modify_show;
    }

    @Override
    protected void findViews() {
        findTitleView();
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        layout_view_1 = (LinearLayout) findViewById(R.id.layout_view_1);
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvInputNum = (TextView) findViewById(R.id.tvInputNum);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_4 = (TextView) findViewById(R.id.textview_4);

        gvImages = (GridView) findViewById(R.id.gvImages);
        // Created once; datas may still be null here, which getCount treats as an empty grid.
        if (mediaDataAdapter == null) {
            mediaDataAdapter = new DataAdapter(datas);
        }
        gvImages.setAdapter(mediaDataAdapter);
        root = findViewById(R.id.root);
        root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    @Override
    protected void setListener() {
        tvUpload2.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no extra, info stays null, initViewData is skipped and the fields stay empty.
        info = (ShowInfo) getIntent().getSerializableExtra("show_info");
        tvTitleBack.setText(getString(R.string.str_back_1));
        if (info != null) {
            initViewData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUpload2:
                showModify();
                break;
            default:
                break;
        }
    }

    /**
     * A title is required only for show_type 3 and above, the types that show the title field: a
     * type 4 title of "   " trims to "" and is rejected, while a type 1 entry with no title goes
     * through.
     */
    private void showModify() {
        description = etInput.getText().toString().trim();
        title = etInput01.getText().toString().trim();
        if (info != null && info.getShow_type() >= 3) {
            if (StringUtil.isEmpty(title)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请输入标题");
                return;
            }
        }
        // The button stays disabled until the request ends; the success, timeout and failure
        // callbacks each re-enable it, which blocks double submission.
        tvUpload2.setEnabled(false);
        hideSoftInput();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        if (info.getShow_urls() != null && info.getShow_urls().size() > 0) {
            new Gson().toJson(info.getShow_urls()).toString();
        }
        // For types 1 and 2 the title field is hidden, so title is sent as an empty string.
        SpaceHttpRequest.getInstance().showModify(ModifyShowActivity.this, uuid,
                info.getShow_id(), title, description,
                new SpaceHttpHandler<BaseBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        tvUpload2.setEnabled(true);
                        // Status 0 means success; refreshData tells observers to reload the data
                        // before this screen closes.
                        if (baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "更新成功");
                            ShowUserSubject.getInstance().refreshData();
                            finish();
                        } else {
                            // The server's message is shown when present, otherwise a generic
                            // failure text.
                            if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "更新失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        tvUpload2.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        tvUpload2.setEnabled(true);
                    }
                });
    }

    /**
     * Each type sets the header, labels, length limits and grid data. Later blocks overwrite
     * earlier ones: a type 3 entry with two show_urls and one thumb_url shows only the thumbnail,
     * and a non-empty file_ext replaces both with a one-item list that getView draws as a file
     * icon.
     */
    private void initViewData() {
        if (info != null) {
            int show_type = info.getShow_type();
            switch (show_type) {
                case 1:
                    layout_view_1.setVisibility(View.GONE);
                    textview_4.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("编辑秀一秀照片");
                    // Description limits are 4000 characters for types 1 to 3 and 1000 for types 4
                    // and 5; title limits are 30 for types 3 to 5.
                    setDescriptionNum(4000);
                    textview_4.setText("选定的照片(不可编辑)");
                    if (info.getShow_urls() != null && info.getShow_urls().size() > 0) {
                        datas = info.getShow_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    layout_view_1.setVisibility(View.GONE);
                    textview_4.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("编辑秀一秀视频");
                    setDescriptionNum(4000);
                    textview_4.setText("选定的视频封面(不可编辑)");
                    if (info.getThumb_urls() != null && info.getThumb_urls().size() > 0) {
                        datas = info.getThumb_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    layout_view_1.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("编辑秀一秀专辑");
                    textview_1.setText("专辑标题");
                    textview_4.setText("专辑呈现");
                    // Limits are set before the title text, so the prefilled title passes through
                    // the length filter and updates the counter.
                    setTitleNum(30);
                    setDescriptionNum(4000);
                    if (!StringUtil.isEmpty(info.getTitle())) {
                        etInput01.setText(info.getTitle());
                    }
                    if (info.getShow_urls() != null && info.getShow_urls().size() > 0) {
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getShow_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    if (info.getThumb_urls() != null && info.getThumb_urls().size() > 0) {
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getThumb_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }

                    if (!StringUtil.isEmpty(info.getFile_ext())) {
                        datas = new ArrayList<>();
                        datas.add(info.getFile_ext());
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    layout_view_1.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("编辑秀一秀荣誉");
                    textview_1.setText("荣誉标题");
                    textview_4.setText("荣誉呈现");
                    setTitleNum(30);
                    setDescriptionNum(1000);
                    if (!StringUtil.isEmpty(info.getTitle())) {
                        etInput01.setText(info.getTitle());
                    }
                    if (info.getShow_urls() != null && info.getShow_urls().size() > 0) {
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getShow_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    if (info.getThumb_urls() != null && info.getThumb_urls().size() > 0) {
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getThumb_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    layout_view_1.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("编辑秀一秀外链");
                    textview_1.setText("外链标题");
                    textview_4.setText("外部页面截图");
                    setTitleNum(30);
                    setDescriptionNum(1000);
                    if (!StringUtil.isEmpty(info.getTitle())) {
                        etInput01.setText(info.getTitle());
                    }
                    if (info.getShow_urls() != null && info.getShow_urls().size() > 0) {
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getShow_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

        // The stored description is converted from HTML by setTextViewHtml before it is shown.
        if (!StringUtil.isEmpty(info.getDescription())) {
            etInput.setText(SpaceUtils.setTextViewHtml(info.getDescription()));
        }
    }

    /**
     * The counter and the LengthFilter share the same maximum; the filter array replaces any
     * earlier filters on the input, and the counter text starts at "(0/max)".
     */
    private void setDescriptionNum(int MAX_TEXT) {
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), MAX_TEXT));
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/" + MAX_TEXT + ")");
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT)});
    }

    /**
     * Same scheme as setDescriptionNum, applied to the title input and its counter.
     */
    private void setTitleNum(int MAX_TEXT) {
        etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), MAX_TEXT));
        ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/" + MAX_TEXT + ")");
        etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT)});
    }

    private void downloadOrOpenFile() {
        // Without write-storage permission it opens the permission tips screen with code 3 and
        // stops; the user must tap again after granting.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (info != null && !StringUtil.isEmpty(info.getFile_ext())) {
            // Only the first show URL is treated as the file.
            if (info.getShow_urls() != null && info.getShow_urls().size() > 0) {
                // If the file already exists locally it is opened at once; otherwise a loading
                // dialog shows while DownloadFileManager fetches it with isOpenFile set and this
                // activity as listener.
                if (SpaceUtils.isFileExistExt(this, info.getShow_urls().get(0),
                        info.getFile_ext(), info.getTitle())) {
                    SpaceUtils.openFileExtName(this, info.getShow_urls().get(0),
                            info.getFile_ext(), info.getTitle());
                } else {//下载
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    DownloadFileManager.getInstance().downLoadResFile(this,
                            info.getShow_urls().get(0), info.getShow_id(),
                            info.getFile_ext(), info.getTitle(), true, this);
                }
            }
        }
    }

    /**
     * Message 10001 runs downloadOrOpenFile and swallows any exception; message 10002 shows
     * msg.obj as a toast string.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        downloadOrOpenFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String text = (String) msg.obj;
                    SpaceUtils.showToast(ModifyShowActivity.this, text);
                    break;
            }
        }
    };

    /**
     * Read-only grid of the entry's media URLs, or of a single file extension for file entries.
     */
    class DataAdapter extends BaseAdapter {

        /**
         * Image options that show the album_loading_2 drawable as the placeholder.
         */
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
        ArrayList<String> datas;

        public DataAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }

        public void setDataList(ArrayList<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero items, so the grid shows nothing.
            if (datas != null && datas.size() > 0) {
                return datas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (datas != null && datas.size() > 0) {
                return datas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with a null parent, so the layout params of the item root come from the
                // GridView.
                convertView = LayoutInflater.from(ModifyShowActivity.this).inflate(R.layout.item_publish_photos, null);
            }
            DarkImageView imageView = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
            // The delete badge from the shared layout is hidden because media cannot be changed
            // here.
            ivDel.setVisibility(View.GONE);
            if (position < datas.size()) {
                String path = datas.get(position);
                // A file entry shows an icon chosen by its extension instead of loading the path
                // as an image.
                if (!StringUtil.isEmpty(info.getFile_ext())) {//文件
                    SpaceUtils.showFileImageView(ModifyShowActivity.this, info.getFile_ext(), imageView);
                } else {
                    ImageLoader.getInstance().displayImage(path, imageView, imageOptions);
                }

                // File entries download or open the file; entries with thumbnails are treated as
                // videos; all others open the image viewer.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmpty(info.getFile_ext())) {//文件
                            downloadOrOpenFile();
                        } else {
                            // A thumb at a given position plays the show URL at the same position:
                            // one thumb and one show URL, tapped at position 0, plays
                            // show_urls[0]; a missing match does nothing.
                            if (info.getThumb_urls() != null && info.getThumb_urls().size() > 0) {
                                if (info.getShow_urls() == null || position >= info.getShow_urls().size()) {
                                    return;
                                }
                                String videoUrl = info.getShow_urls().get(position);
                                Intent intent = new Intent(ModifyShowActivity.this, SimpleVideoPlayer.class);
                                intent.putExtra("path", videoUrl);
                                startActivity(intent);
                            } else {
                                // The viewer gets the full list and the tapped position so it can
                                // page through all images.
                                Intent intent = new Intent(ModifyShowActivity.this, ShowImageViewActivity.class);
                                intent.putExtra("image", datas);
                                intent.putExtra("position", position);
                                startActivity(intent);
                            }
                        }

                    }
                });
            }
            return convertView;
        }
    }

    @Override
    public void downloadSuccess(String fileUrl, boolean isOpenFile) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        downloadOrOpenFile();
    }

    @Override
    public void downloadFailed(String fileUrl, int failType, boolean isOpenFile) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure toast goes through the handler as message 10002 instead of being shown
        // directly.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }
}
