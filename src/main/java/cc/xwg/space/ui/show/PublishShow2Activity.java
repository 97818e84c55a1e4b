/*
 * Screen for publishing an existing item as a "show", using a ShowInfo passed in the intent, where
 * show_type 1 to 5 selects photo, video, album, honor or external link. initData reads the
 * ShowInfo, and initViewData then sets labels, input length limits and the read-only media grid
 * for that type. For types 3 to 5 it also posts a detail request whose success callback updates
 * the shared info and redraws the grid and description through showMediaView. The upload button
 * sends everything through showCreate. Tapping a grid cell opens an image viewer or video player,
 * or downloads and opens an attached file, and download callbacks call back into
 * downloadOrOpenFile.
 */
package cc.xwg.space.ui.show;

import android.Manifest;
import android.annotation.SuppressLint;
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
import cc.xwg.space.bean.HonorInfoNew;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.http.SpaceClient;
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
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 发布秀页面
 */
@SuppressLint("HandlerLeak")
public class PublishShow2Activity extends PBaseActivity implements
        View.OnClickListener,DownloadFileManager.DownloadFileListener{

    /**
     * etInput holds the description, sent as description; etInput01 holds the title, sent as title
     * and checked for types 3 and up.
     */
    private EditText etInput,etInput01;
    private TextView tvUpload2;
    private LinearLayout layout_view_1;
    private TextView  tvInput01Num,tvInputNum;
    private TextView textview_3,textview_1,textview_4;
    private GridView gvImages;

    /**
     * Shared state for the whole screen: read from the intent, partly overwritten by the detail
     * callbacks, and read by the adapter's click handlers and by showCreate.
     */
    private ShowInfo info;

    private DataAdapter mediaDataAdapter;

    /**
     * List the grid is currently showing. Reassigning it does not reach the adapter, which keeps
     * its own reference, so each change is followed by setDataList and notifyDataSetChanged.
     */
    private ArrayList<String> datas;

    /**
     * Filled only in showCreate from the trimmed inputs, just before the request is sent.
     */
    private String description,title;// 文字内容
    //上面的view
    private View root;

    /**
     * The "show_info" extra key must match the one read in initData, and ShowInfo has to be
     * Serializable to travel in the intent.
     */
    public static void actionStart(Activity context,ShowInfo info) {
        Intent intent = new Intent(context, PublishShow2Activity.class);
        intent.putExtra("show_info", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, even though the inputs are
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//能看到内容，但看不到输入
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_show2;
    }

    @Override
    protected void findViews() {
        findTitleView();
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        layout_view_1 = (LinearLayout) findViewById(R.id.layout_view_1);
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvInputNum= (TextView) findViewById(R.id.tvInputNum);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        textview_1= (TextView) findViewById(R.id.textview_1);
        textview_4 = (TextView) findViewById(R.id.textview_4);
        gvImages = (GridView) findViewById(R.id.gvImages);


        // The adapter is created once. datas is normally still null here, so the grid shows zero
        // cells until initViewData or showMediaView supplies a list. initViewData needs this
        // adapter to exist before it runs.
        if (mediaDataAdapter == null) {
            mediaDataAdapter = new DataAdapter(datas);
        }
        gvImages.setAdapter(mediaDataAdapter);

        root = findViewById(R.id.root);
        // Sets the background of the window's top-level view, not just this layout, to white.
        root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    @Override
    protected void setListener() {
        tvUpload2.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the extra is missing, info stays null and the type-specific setup is skipped
        // completely.
        info = (ShowInfo) getIntent().getSerializableExtra("show_info");
        tvTitleBack.setText(getString(R.string.str_back_1));
        if(info!=null)
            initViewData();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the upload button is wired to this listener in setListener.
        if (id == R.id.tvUpload2) {//可发布
            //发布展示
            showCreate();
        }
    }

    /**
     * 发布展示
     */
    private void showCreate() {
        description = etInput.getText().toString().trim();
        title = etInput01.getText().toString().trim();
        // A title is required only for types 3 to 5. For example, a type 4 show with a blank title
        // shows the prompt dialog and returns before the button is disabled. Types 1 and 2 still
        // send whatever title text is present.
        if (info != null && info.getShow_type() >= 3) {
            if (StringUtil.isEmpty(title)) {
                DialogNewActivity.actionStart(getApplicationContext(),
                        "请输入标题");
                return;
            }
        }
        hideSoftInput();

        // Disabled so repeated taps cannot send duplicate requests. Each response callback below
        // enables it again.
        tvUpload2.setEnabled(false);

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        int show_type = info.getShow_type();
        String show_urls = "";
        // show_urls is sent as a Gson JSON array string, or as an empty string when there are no
        // URLs. For example, two URLs become one JSON array text with two string elements.
        if (info.getShow_urls() != null && info.getShow_urls().size() > 0) {
            show_urls = new Gson().toJson(info.getShow_urls()).toString();
        }
        String source_id = info.getSource_id();

        SpaceHttpRequest.getInstance().showCreate(PublishShow2Activity.this,
                uuid, show_type, description, show_urls, source_id, title,
                new SpaceHttpHandler<BaseBean>(PublishShow2Activity.this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean bu) {
                        // Enabled again on every data response, success included, before the
                        // screen may finish.
                        tvUpload2.setEnabled(true);
                        // A status of 0 means the show was created. Any other status shows the
                        // server's message, or a generic failure text if that message is empty.
                        if (bu.getStatus() == 0) {
                            SpaceUtils.showToast(PublishShow2Activity.this.getContext(), "发布秀场成功");
                            // 通知更新秀场
                            ShowUserSubject.getInstance().refreshData();
                            PublishShow2Activity.this.finish();
                        } else {
                            if (!StringUtil.isEmpty(bu.getMessage())) {
                                DialogNewActivity.actionStart(
                                        PublishShow2Activity.this.getApplicationContext(),
                                        bu.getMessage());
                            } else {
                                DialogNewActivity.actionStart(PublishShow2Activity.this.getContext(),
                                        "发布秀场失败");
                            }

                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Timeout and failure keep the base handler's behaviour by calling super,
                        // then enable the button so the user can retry.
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


    @SuppressLint("SetTextI18n")
    private void initViewData() {
        if(info!=null){
            // Types 1 and 2 hide the title block and show only the media. Types 3 to 5 show it
            // with a 30-character title limit. Unknown types fall through with no layout changes,
            // but the description is still filled in below.
            switch (info.getShow_type()) {
                case 1:
                    //照片秀
                    layout_view_1.setVisibility(View.GONE);
                    textview_4.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("秀一秀照片");
                    setDescriptionNum(4000);
                    textview_4.setText("选定的照片(不可编辑)");
                    //showmedia
                    if(info.getShow_urls()!=null&&info.getShow_urls().size()>0){
                        // Photo shows put their image URLs straight into the grid.
                        datas = info.getShow_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    //视频
                    layout_view_1.setVisibility(View.GONE);
                    textview_4.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("秀一秀视频");
                    setDescriptionNum(4000);
                    textview_4.setText("选定的视频封面(不可编辑)");
                    // Video shows display cover thumbnails in the grid. The click handler maps a
                    // tapped position back to the matching video URL in show_urls.
                    if(info.getThumb_urls()!=null&&info.getThumb_urls().size()>0){
                        datas = info.getThumb_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    //专辑
                    layout_view_1.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("秀一秀专辑");
                    textview_1.setText("专辑标题");
                    textview_4.setText("专辑呈现");
                    setTitleNum(30);
                    setDescriptionNum(4000);
                    if(info.getTitle()!=null&&!StringUtil.isEmpty(info.getTitle())){
                        etInput01.setText(info.getTitle());
                    }
                    // These three blocks run in order, so each later one overwrites datas.
                    // Thumbnails replace show URLs, and a non-empty file extension replaces both
                    // with a one-element list holding that extension, so the grid shows a single
                    // file cell.
                    if(info.getShow_urls()!=null&&info.getShow_urls().size()>0){
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getShow_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    if(info.getThumb_urls()!=null&&info.getThumb_urls().size()>0){
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getThumb_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    if(!StringUtil.isEmpty(info.getFile_ext())){
                        datas = new ArrayList<String>();
                        datas.add(info.getFile_ext());
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    // Fetches album details; the success callback may replace the grid contents
                    // and description set above.
                    getinfo();
                    break;
                case 4:
                    //荣誉
                    layout_view_1.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("秀一秀荣誉");
                    textview_1.setText("荣誉标题");
                    textview_4.setText("荣誉呈现");
                    setTitleNum(30);
                    // Honors allow a 1000-character description, against 4000 for photos, videos
                    // and albums.
                    setDescriptionNum(1000);
                    if(info.getTitle()!=null&&!StringUtil.isEmpty(info.getTitle())){
                        etInput01.setText(info.getTitle());
                    }
                    if(info.getShow_urls()!=null&&info.getShow_urls().size()>0){
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getShow_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    if(info.getThumb_urls()!=null&&info.getThumb_urls().size()>0){
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getThumb_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    getHonorInfo();
                    break;
                case 5:
                    //外链
                    layout_view_1.setVisibility(View.VISIBLE);
                    tvTitleCenter.setText("秀一秀外链");
                    textview_1.setText("外链标题");
                    textview_4.setText("外部页面截图");
                    setTitleNum(30);
                    setDescriptionNum(1000);
                    if(info.getTitle()!=null&&!StringUtil.isEmpty(info.getTitle())){
                        etInput01.setText(info.getTitle());
                    }
                    if(info.getShow_urls()!=null&&info.getShow_urls().size()>0){
                        textview_4.setVisibility(View.VISIBLE);
                        datas = info.getShow_urls();
                        mediaDataAdapter.setDataList(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    // Link shows fill only show_urls with screenshots; thumb_urls is not read for
                    // this type.
                    getlinkInfo();
                    break;
                default:
                    break;
            }
            // Runs after the switch for every type. The stored description goes through
            // SpaceUtils.setTextViewHtml before it is placed in the input.
            if(!StringUtil.isEmpty(info.getDescription())){
                etInput.setText(SpaceUtils.setTextViewHtml(info.getDescription()));
            }
        }

    }

    /**
     * 限制描述的字数，并显示已输入的字数
     * @param nun
     */
    private void setDescriptionNum(int nun) {
        // Each call adds another watcher that updates the counter view. initViewData calls this
        // once per type, so there is normally a single watcher.
        etInput.addTextChangedListener(
                new TextViewTextChangeListener((TextView)findViewById(R.id.tvInputNum), nun));
        ((TextView)findViewById(R.id.tvInputNum)).setText("(0/" + nun + ")");
        // setFilters replaces any earlier filters, so the limit is exactly nun. For example, nun =
        // 1000 caps input at 1000 characters and the counter starts at "(0/1000)".
        etInput.setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(nun) });
    }

    /**
     * 限制标题的字数，并显示已输入的字数
     * @param nun
     */
    private void setTitleNum( int nun) {

        // Same counter and LengthFilter scheme as setDescriptionNum, applied to the title field;
        // every caller passes 30.
        etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView)findViewById(R.id.tvInput01Num),
                nun));
        ((TextView)findViewById(R.id.tvInput01Num)).setText("(0/" + nun + ")");
        etInput01.setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(nun) });

    }


    //专辑获取详情
    private void getinfo() {
        // Sent only when the show has a source_id; the album's work_id is that source_id.
        if (info != null && !StringUtil.isEmpty(info.getSource_id())) {
            RequestParams rpm = new RequestParams();
            rpm.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            rpm.put("work_id", info.getSource_id());

            SpaceClient.getInstance().post(getContext(), "https://i.showspace.example/Api/Work/get_detail", rpm,
                    new SpaceHttpHandler<WorkInfoNew>(getContext(), true) {

                        @Override
                        public void onGetDataSuccess(WorkInfoNew win) {
                            // On status 0 the album's work and thumbnail URLs replace those in
                            // info. The description is replaced only when the server's is
                            // non-empty, so the local one is kept otherwise.
                            if (win != null && win.getStatus()==0) {
                                info.setShow_urls(win.getWork_urls());
                                info.setThumb_urls(win.getThumb_urls());
                                if(!StringUtil.isEmpty(win.getDescription())){
                                    info.setDescription(win.getDescription());
                                }
                                showMediaView();


                            }
                        }

                    });
        }
    }


    //荣誉
    private void getHonorInfo() {
        // Same flow as getinfo, for honors, with honor_id set to the source_id.
        if (info != null && !StringUtil.isEmpty(info.getSource_id())) {
            RequestParams rpm = new RequestParams();
            rpm.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            rpm.put("honor_id", info.getSource_id());

            SpaceClient.getInstance().post(getContext(), "https://i.showspace.example/Api/Honor/get_detail", rpm,
                    new SpaceHttpHandler<HonorInfoNew>(getContext(), true) {

                        @Override
                        public void onGetDataSuccess(HonorInfoNew hin) {
                            // Honor URLs and thumbnails replace those in info, so a missing list
                            // from the server clears the local one.
                            if (hin != null && hin.getStatus()==0) {
                                info.setShow_urls(hin.getHonor_urls());
                                info.setThumb_urls(hin.getThumb_urls());

                                if(!StringUtil.isEmpty(hin.getDescription())){
                                    info.setDescription(hin.getDescription());
                                }
                                showMediaView();


                            }
                        }

                    });
        }
    }

    //外链
    private void getlinkInfo() {
        // Same flow for links, with link_id set to the source_id. Only screenshot URLs and the
        // description are copied back.
        if (info != null && !StringUtil.isEmpty(info.getSource_id())) {
            RequestParams rpm = new RequestParams();
            rpm.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            rpm.put("link_id", info.getSource_id());

            SpaceClient.getInstance().post(getContext(), "https://i.showspace.example/Api/Link/get_detail", rpm,
                    new SpaceHttpHandler<LinkInfoNew>(getContext(), true) {

                        @Override
                        public void onGetDataSuccess(LinkInfoNew lin) {
                            if (lin != null && lin.getStatus()==0) {
                                info.setShow_urls(lin.getScreenshot_urls());
                                if(!StringUtil.isEmpty(lin.getDescription())){
                                    info.setDescription(lin.getDescription());
                                }
                                showMediaView();
                            }
                        }

                    });
        }
    }


    //显示内容
    private void showMediaView(){
        // Thumbnails are applied after show URLs, so when both exist the grid shows thumbnails. If
        // neither list is non-empty, the grid keeps its previous contents.
        if(info.getShow_urls()!=null&&info.getShow_urls().size()>0){
            textview_4.setVisibility(View.VISIBLE);
            datas = info.getShow_urls();
            mediaDataAdapter.setDataList(datas);
            mediaDataAdapter.notifyDataSetChanged();
        }
        if(info.getThumb_urls()!=null&&info.getThumb_urls().size()>0){
            textview_4.setVisibility(View.VISIBLE);
            datas = info.getThumb_urls();
            mediaDataAdapter.setDataList(datas);
            mediaDataAdapter.notifyDataSetChanged();
        }
        //显示描述
        if(!StringUtil.isEmpty(info.getDescription())){
            etInput.setText(SpaceUtils.setTextViewHtml(info.getDescription()));
        }
    }


    /**
     * Read-only grid adapter over a list of image paths. The delete icon is always hidden, and a
     * cell's click action depends on info's file extension and thumbnail list.
     */
    class DataAdapter extends BaseAdapter {
        /**
         * This field shadows the activity's datas. Only the constructor and setDataList update it.
         */
        ArrayList<String> datas;
        public DisplayImageOptions imageOptions = ImageUtils
                .getImageOption(R.drawable.album_loading_2);

        public DataAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }

        public void setDataList(ArrayList<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero cells, so the grid is blank until data arrives.
            if (datas != null && datas.size() > 0) {
                return datas.size();
            } else {

                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (datas != null && datas.size() > 0) {
                return datas.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Recycled cells are reused as they are. A new cell is inflated with no parent, so
            // layout params from the item root are not applied.
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishShow2Activity.this).inflate(
                        R.layout.item_publish_photos, null);
            }

            DarkImageView mImageView = (DarkImageView) convertView
                    .findViewById(R.id.ivImg);
            ImageView delView = (ImageView) convertView
                    .findViewById(R.id.ivDel);

            // Hidden in every cell because the selected media cannot be edited on this screen.
            delView
                    .setVisibility(View.GONE);

            if (position < datas.size()) {
                String path = datas.get(position);
                // With a file extension set, each cell shows the icon for that extension instead
                // of loading the path as an image.
                if (!StringUtil.isEmpty(info.getFile_ext())) {
                    //展示文件
                    SpaceUtils.showFileImageView(PublishShow2Activity.this, info.getFile_ext(), mImageView);

                } else {
                    ImageLoader.getInstance().displayImage(path, mImageView,
                            imageOptions);
                }

                mImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Click dispatch: a file downloads or opens, a non-empty thumbnail list
                        // means video playback, and otherwise the image viewer opens.
                        if (!StringUtil.isEmpty(info.getFile_ext())) {
                            //下载文件
                            downloadOrOpenFile();
                        } else {
                            if (info.getThumb_urls()!=null&&info.getThumb_urls().size()>0) {
                                //展示视频

                                if (info.getShow_urls() == null || position >= info.getShow_urls().size()) {
                                    return;
                                }
                                String path = info.getShow_urls().get(position);

                                Intent intent = new Intent(PublishShow2Activity.this,
                                        SimpleVideoPlayer.class);
                                intent.putExtra("path", path);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(PublishShow2Activity.this,
                                        ShowImageViewActivity.class);
                                // The viewer gets the adapter's whole list and the tapped index,
                                // so it can start on that image.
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

    /**
     * Created on the first download and reused afterwards. The download callbacks dismiss it.
     */
    private LoadingDialog dialog;
    private void downloadOrOpenFile() {
        //判断是否有权限，没有则提示去开启权限，下载到本地必须要有 Permission.WRITE_EXTERNAL_STORAGE
        if (!PermissionUtils.isGranted(PublishShow2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(PublishShow2Activity.this,
                    3,"");
        } else {
            if (info != null && !StringUtil.isEmpty(info.getFile_ext())) {
                // Only the first show URL is treated as the file. The extension and title are
                // passed along to locate or name the local copy.
                if(info.getShow_urls()!=null&&info.getShow_urls().size()>0) {
                    //判断本地是否有该文件
                    if (SpaceUtils.isFileExistExt(PublishShow2Activity.this, info.getShow_urls().get(0), info.getFile_ext(), info.getTitle())) {
                        //存在打开文件
                        SpaceUtils.openFileExtName(PublishShow2Activity.this, info.getShow_urls().get(0), info.getFile_ext(), info.getTitle());
                    } else {
                        //不存在   下载文件
                        if (dialog == null) {
                            dialog = new LoadingDialog(PublishShow2Activity.this);
                        }
                        dialog.loadingSoft();
                        // Progress comes back through downloadSuccess or downloadFailed on this
                        // activity, with the show id and true passed as the isGetName argument.
                        DownloadFileManager.getInstance().downLoadResFile(PublishShow2Activity.this, info.getShow_urls().get(0), info.getShow_id(),
                                info.getFile_ext(), info.getTitle(), true, PublishShow2Activity.this);
                    }

                }
            }
        }
    }

    @Override
    public void downloadSuccess(String path, boolean isGetName) {
        if(dialog!=null){
            dialog.dismissDialog();
        }
        downloadOrOpenFile();
    }

    @Override
    public void downloadFailed(String url, int failType, boolean isGetName) {
        if(dialog!=null){
            dialog.dismissDialog();
        }
        // The failure text is sent as message 10002 so the handler shows it as a toast.
        handler.obtainMessage(10002,
                "下载失败").sendToTarget();
    }


    /**
     * Handler bound to this activity through WeakRefHandler. Message 10002 shows msg.obj as a
     * toast. Message 10001 runs downloadOrOpenFile and prints any exception it throws instead of
     * letting it propagate.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {

                case 10002:// 提示
                    String msgString = (String) msg.obj;
                    SpaceUtils.showToast(PublishShow2Activity.this, msgString);
                    break;
                case 10001:
                    try {
                        downloadOrOpenFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;

            }
        }

    };



}
