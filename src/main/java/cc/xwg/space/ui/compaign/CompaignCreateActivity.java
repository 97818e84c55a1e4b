/*
 * Drives a screen for creating a campaign: a title, a description, one cover image, and an
 * audience chosen as circle friends, one circle, or a participation code. Save and publish clicks
 * go to clickSave, which validates the form. A freshly picked local cover goes to uploadPhoto
 * first, and its upload callback stores the resulting URL in media_url before calling createAlbum.
 * Otherwise createAlbum runs directly, validates again and posts the form. The fields media_url,
 * path, code, listFriendSelect, communitySelect and select_type are shared between the click
 * handlers, the picker results in onActivityResult and the upload callbacks.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakReferenceHandler;
import cc.xwg.space.widget.StaticGridView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose layout and view setup are driven by PBaseActivity's setContentViewLayout,
 * findViews, setListener and initData hooks. It also acts as the click listener for its own
 * buttons.
 */
public class CompaignCreateActivity extends PBaseActivity implements View.OnClickListener{

    /**
     * Friends chosen as the audience; their suids are joined into the request. Switching the radio
     * group sets it to null, so every reader checks for null as well as for an empty list.
     */
    private ArrayList<CommunityFriendBean> listFriendSelect = new ArrayList<>();
    protected EditText et;//标题
    protected EditText etInput02;//正文
    protected Button cancel;
    protected StaticGridView  gvImages2;
    protected TextView tvInput01Num;
    protected TextView tvInput02Num;
    protected TextView tvSave;//标准新建
    protected TextView tvSave2;//编辑后保存
    protected TextView tvPublish;//标准发布
    protected CompaignInfo compaignInfo;
    protected DataAdapter mediaDataAdapter2;
    protected ArrayList<String> datas2;
    protected LinearLayout layout_compaign_create;
    protected LinearLayout layout_compaign_edit;

    protected TextView tvCount;
    protected TextView tvSpeed;
    protected ProgressBar progressBar;
    protected RelativeLayout layout_progress;
    protected TextView tvProgress;

    private CommunityBean communitySelect;

    protected TextView tvTotal;

    /**
     * Decides which "nothing selected" message validation shows and what tapping the receivers row
     * opens. Type 3 opens nothing; the code is typed instead.
     */
    private int select_type = 1;//1圈友   2 圈子   3 邀请码入场
    /**
     * Sent as the publish request parameter; set true by tvPublish and false by tvSave2. tvSave
     * leaves it as it is.
     */
    private boolean publish = false;//是否保存并发布

    protected LinearLayout layout_common_user;//圈友分享用户

    protected LinearLayout layout_receivers;//圈友分享用户
    protected TextView tv_receivers_1;//圈友分享用户
    protected TextView tvReciverType;//圈友分享用户类型



    private RadioGroup radioGroup;

    /**
     * Handler with no extra behaviour; initData only uses it to post a delayed empty runnable.
     */
    public WeakReferenceHandler mHandler = new WeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Starts this screen without extras, so compaignInfo stays null and clickSave always checks
     * the audience.
     */
    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, CompaignCreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_compaign_create;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleCenter.setText(getString(R.string.str_space_496));
        tvTitleBack.setText(getString(R.string.str_back_1));

        et = (EditText)findViewById(R.id.etInput);
        etInput02 = (EditText)findViewById(R.id.etInput02);

        tvInput01Num = (TextView)findViewById(R.id.tvInput01Num);
        tvInput02Num = (TextView)findViewById(R.id.tvInput02Num);
        tvSave = (TextView)findViewById(R.id.tvSave);
        tvSave2 = (TextView)findViewById(R.id.tvSave2);
        tvPublish = (TextView)findViewById(R.id.tvPublish);
        gvImages2 = (StaticGridView)findViewById(R.id.gvImages2);
        layout_compaign_create = (LinearLayout)findViewById(R.id.layout_compaign_create);
        layout_compaign_edit = (LinearLayout)findViewById(R.id.layout_compaign_edit);

        // datas2 is the same list object the cover adapter holds, so later edits to datas2 show up
        // in the grid after notifyDataSetChanged.
        datas2 = new ArrayList<>();
        if (mediaDataAdapter2 == null) {
            mediaDataAdapter2 = new DataAdapter(datas2);
        }
        gvImages2.setAdapter(mediaDataAdapter2);

        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout)findViewById(R.id.layout_progress);
        tvProgress = (TextView)findViewById(R.id.tvProgress);
        cancel = (Button)findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);

        layout_common_user = (LinearLayout)findViewById(R.id.layout_common_user);
        layout_receivers = (LinearLayout)findViewById(R.id.layout_receivers);
        tv_receivers_1 = (TextView)findViewById(R.id.tv_receivers_1);
        tvReciverType = (TextView)findViewById(R.id.tvReciverType);

        tvTotal = (TextView)findViewById(R.id.tvTotal);

        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);

        // layout_member, layout_receivers_code and tv_receivers_code are declared further down the
        // class but assigned here like the other views.
        layout_member = (LinearLayout)findViewById(R.id.layout_member);

        layout_receivers_code = (LinearLayout)findViewById(R.id.layout_receivers_code);
        tv_receivers_code = (EditText)findViewById(R.id.tv_receivers_code);

    }

    @Override
    protected void setListener() {

        layout_receivers.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        // Every audience switch discards the selections of all modes, so at most one of friends,
        // circle or code can be non-empty when the form is submitted.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                tvTotal.setText("");

                // Friend and circle modes show the tappable receivers row with a placeholder
                // label; code mode hides that row and shows the code input instead.
                if (checkedId == R.id.radioButtonFriend){
                    //圈友
                    select_type = 1;
                    listFriendSelect = null;
                    communitySelect = null;
                    code = "";
                    tv_receivers_code.setText("");
                    tv_receivers_1.setText(getString(R.string.str_space_284));
                    tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
                    layout_receivers.setVisibility(View.VISIBLE);

                    layout_receivers_code.setVisibility(View.GONE);
                    tvSave.setText(getString(R.string.str_space_587));

                }else if (checkedId == R.id.radioButtonCommunity){
                    //圈子
                    select_type = 2;
                    listFriendSelect = null;
                    communitySelect = null;
                    code = "";
                    tv_receivers_code.setText("");
                    tv_receivers_1.setText(getString(R.string.str_space_285));
                    tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
                    layout_receivers.setVisibility(View.VISIBLE);

                    layout_receivers_code.setVisibility(View.GONE);
                    tvSave.setText(getString(R.string.str_space_587));

                }else if (checkedId == R.id.radioButtonCompaign){
                    //入场码入场
                    select_type = 3;

                    listFriendSelect = null;
                    communitySelect = null;
                    code = "";
                    tv_receivers_code.setText("");

                    layout_receivers.setVisibility(View.GONE);

                    layout_receivers_code.setVisibility(View.VISIBLE);
                    tvSave.setText(getString(R.string.str_space_587));

                }
            }
        });

        tvSave.setOnClickListener(this);
        tvSave2.setOnClickListener(this);
        tvPublish.setOnClickListener(this);

        // The title bar button calls createAlbum directly, skipping clickSave. A cover picked
        // locally but not yet uploaded leaves media_url empty, and validation stops there.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });

        // The length filter caps input at 30 and 4000 characters, matching the counters' limits.
        // createAlbum's own check for more than 30 characters still guards titles set through
        // setFileFolderName.
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
        etInput02.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4000) });
        etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num), 4000));
    }

    /**
     * 设置活动标题
     * @param name
     */
    protected void setFileFolderName(String name) {
        this.et.setText(name);
    }

    /**
     * 获取活动描述
     * @return
     */
    protected String getDescription() {
        return etInput02.getText().toString().trim();
    }

    /**活动标题
     * @return
     */
    protected String getFileFolderName() {
        return this.et.getText().toString().trim();
    }

    /**
     * Final validation and the network submit. It is reached from clickSave, from the upload
     * success callback and from the title bar button. It reads code, listFriendSelect and
     * communitySelect as they currently stand; only clickSave refreshes code from the input field.
     */
    protected void createAlbum() {
        String title = getFileFolderName();
        String desc = getDescription();


        //输入活动名称
        if (title.length() == 0) {
            DialogNewActivity.actionStart(this.getContext(), "活动名称不能为空");
            return;
        } else if (title.length() > 30) {
            DialogNewActivity.actionStart(this.getContext(), "活动名称不能超过30个字");
            return;
        }

        //输入封面
        if (StringUtil.isEmpty(media_url)) {
            DialogNewActivity.actionStart(this.getContext(), "封面不能为空");
            return;
        }

        //输入入场信息
        if ((listFriendSelect == null || listFriendSelect != null && listFriendSelect.size() == 0) && communitySelect == null
                && StringUtil.isEmpty(code)) {
            if (select_type == 1) {
                DialogNewActivity.actionStart(this.getContext(), "请选择圈友");
                return;
            } else if (select_type == 2) {
                DialogNewActivity.actionStart(this.getContext(), "请选择圈子");
                return;
            } else if (select_type == 3) {
                DialogNewActivity.actionStart(this.getContext(), "请输入活动参与码");
                return;
            }
        }


        // uuid comes from the logged-in user held by SpaceApplication. The title, description,
        // cover URL, code and publish flag are sent as they are.
        RequestParams params = new RequestParams();

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        params.put("uuid", uuid);
        params.put("title", title);
        params.put("description", desc);
        params.put("thumb", media_url);
        params.put("participation_code", code);
        params.put("publish", publish);

        // Friend suids are joined with commas and no trailing comma. For example, friends with
        // suids 7, 12 and 40 give "7,12,40"; no friends gives an empty string.
        StringBuilder sb =  new StringBuilder();
        if (listFriendSelect != null && listFriendSelect.size() > 0){

            for (int i=0;i<listFriendSelect.size();i++){
                sb.append(listFriendSelect.get(i).getSuid());
                if (i < listFriendSelect.size() - 1){
                    sb.append(",");
                }
            }
        }

        params.put("suids", sb.toString());
        // Only one circle can be chosen, so circle_ids carries at most one id and is empty
        // otherwise.
        params.put("circle_ids", communitySelect != null ? communitySelect.getId() : "");


        // Any upload progress dialog is closed before the request's loading dialog appears. tvSave
        // stays disabled until one of the callbacks below re-enables it, which blocks double
        // submits.
        dismissDialog();
        showLoadingDialog();
        tvSave.setEnabled(false);
        SpaceClient.getInstance().post(this,
                "https://i.campaign-host.example/Api/CCActivity/create",
                params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(
                        CompaignCreateActivity.this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult result) {
                        tvSave.setEnabled(true);
                        CompaignCreateActivity.this.dimissLoadingDialog();

                        // A status of 0 counts as success. The campaign subject is told to refresh
                        // so other screens reload their lists, and then this screen closes.
                        if (result != null && result.getStatus() == 0){

                            SpaceUtils.showToast(CompaignCreateActivity.this, "新建活动成功");
                            CompaignUserSubject.getInstance().refreshCompaign();
                            CompaignCreateActivity.this.finish();
                        }else
                        {
                            // On failure the upload progress panel is hidden. The server message
                            // is shown when present, otherwise a generic failure dialog.
                            layout_progress.setVisibility(View.GONE);
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(CompaignCreateActivity.this, result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CompaignCreateActivity.this.getApplicationContext(), "新建活动失败");
                            }
                        }
                    }

                    // Timeout and failure defer to the base handler and only re-enable the save
                    // button. The form state is kept, so the user can simply retry.
                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        tvSave.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        tvSave.setEnabled(true);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        tvInput01Num.setText("（0/30）");
        tvInput02Num.setText("（0/4000）");

        dialog = new LoadingDialog(this);

        // Posts a no-op runnable after 100 ms; nothing depends on it running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSave:
                clickSave();
                break;
            case R.id.tvPublish:
                // Publish and Save2 set the publish flag before the shared save path runs. Plain
                // Save keeps whatever value was last set.
                publish = true;
                clickSave();
                break;
            case R.id.tvSave2:
                publish = false;
                clickSave();
                break;
            // llSubject is never given this listener in setListener, so this case only fires if
            // that view is wired elsewhere.
            case R.id.llSubject:
                clickSubject();
                break;
            // Opens the picker for the current mode. Its result comes back through
            // onActivityResult and replaces the audience selection.
            case R.id.layout_receivers:
                if (select_type == 1){//圈友
                    CommunityFriendListActivity.actionStartSelect(this, listFriendSelect, 3);
                }else if (select_type == 2){
                    CommunityListActivity.actionStartSelect(this);
                }
                break;
            case R.id.cancel:
                // Raises the flag that the upload's cancellation signal polls, so an upload in
                // progress stops at its next check.
                this.isCancel = true;
                break;
        }
    }

    /**
     * First stage of saving. It validates the same title and cover rules as createAlbum, but here
     * a local path alone counts as a cover. It then either uploads the local cover or submits
     * straight away.
     */
    private void clickSave() {
        String title = getFileFolderName();
        // Only the title is needed for validation here; createAlbum reads the description again
        // when it builds the request.
        getDescription();
        // The participation code is only read from its input field here, so this is the step that
        // makes a typed code count toward audience validation.
        code = tv_receivers_code.getText().toString().trim();

        //输入活动名称
        if (title.length() == 0) {
            DialogNewActivity.actionStart(this.getContext(), "活动名称不能为空");
            return;
        } else if (title.length() > 30) {
            DialogNewActivity.actionStart(this.getContext(), "活动名称不能超过30个字");
            return;
        }

        //输入封面
        if (StringUtil.isEmpty(path) && StringUtil.isEmpty(media_url)) {
            DialogNewActivity.actionStart(this.getContext(), "封面不能为空");
            return;
        }

        if (StringUtil.isEmpty(path) && StringUtil.isEmpty(media_url)) {
            DialogNewActivity.actionStart(this.getContext(), "封面不能为空");
            return;
        }

        //输入入场信息
        if (compaignInfo == null){
            if ((listFriendSelect == null || listFriendSelect != null && listFriendSelect.size() == 0) && communitySelect == null
                    && StringUtil.isEmpty(code)) {
                if (select_type == 1) {
                    DialogNewActivity.actionStart(this.getContext(), "请选择圈友");
                    return;
                } else if (select_type == 2) {
                    DialogNewActivity.actionStart(this.getContext(), "请选择圈子");
                    return;
                } else if (select_type == 3) {
                    DialogNewActivity.actionStart(this.getContext(), "请输入活动参与码");
                    return;
                }
            }
        }

        // isLocalPhoto is set once the add tile is tapped or a cover is deleted, so a picked local
        // file is uploaded first and createAlbum then runs from the upload callback.
        if (mediaDataAdapter2 != null && mediaDataAdapter2.isLocalPhoto){
            //本地图片，先上传再新建
            uploadPhoto(path);
        }else{
            createAlbum();
        }
    }


    /**
     * Shared by uploadPhoto for its soft loading state and by dismissDialog; created in initData.
     */
    protected LoadingDialog dialog;
    //封面图片地址
    protected String media_url;
    /**
     * Local file path of the picked cover, set in onActivityResult and cleared when the cover is
     * deleted. media_url holds the uploaded URL.
     */
    protected String path;
    /**
     * Grid adapter for the single cover slot. It shows the chosen image with a delete badge, or an
     * add tile when the list is empty.
     */
    class DataAdapter extends BaseAdapter {

        ArrayList<String> datas;
        public DisplayImageOptions imageOptions = ImageUtils
                .getImageOption(R.drawable.album_loading_2);

        boolean isLocalPhoto = false;//是否还有选择本地图片

        public DataAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }

        public void setLocalPhoto(boolean localPhoto) {
            isLocalPhoto = localPhoto;
        }

        public void setDataList(ArrayList<String> images) {
            this.datas = images;
        }

        @Override
        public int getCount() {
            try {
                if (!isLocalPhoto) {
                    return datas == null || datas.size() <= 0 ? datas.size() + 1 : datas.size();
                } else {
                    return datas.size() > 0 ? datas.size() : datas.size() + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return datas != null && datas.size() > 0 ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(CompaignCreateActivity.this).inflate(
                        R.layout.item_publish_photos, null);
            }
            final DarkImageView image = (DarkImageView) convertView.findViewById(R.id.ivImg);
            final ImageView del = (ImageView) convertView.findViewById(R.id.ivDel);


            if (i < datas.size()) {
                final String data = datas.get(i);

                if (!isLocalPhoto) {
                    LogUtils.error("url:" + data);
                    ImageLoader.getInstance().displayImage(data, image, imageOptions);
                } else {
                    ImageLoader.getInstance()
                            .displayImage("file://" + data, image, imageOptions);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only remote covers open the full-screen preview, as a one-element list
                        // at position 0.
                        if (!isLocalPhoto) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(data);
                            Intent intent = new Intent(CompaignCreateActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("image", list);
                            intent.putExtra("position", 0);
                            CompaignCreateActivity.this.startActivity(intent);
                        }
                    }
                });
                del.setVisibility(View.VISIBLE);
                // Deleting clears both media_url and path, so the save checks report a missing
                // cover until a new one is picked. It also tells PhotoSelector to forget the file.
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        media_url = "";
                        path = "";
                        isLocalPhoto = true;
                        datas.remove(data);
                        PhotoSelector.getInstance().delPhotoSelected(data);
                        notifyDataSetChanged();
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, image,
                        imageOptions);
                del.setVisibility(View.GONE);
                // The add tile opens the photo list in clip mode with request code 10001; the
                // chosen path arrives in onActivityResult.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CompaignCreateActivity.this, PhotoList2Activity.class);
                        intent.putExtra("isClip", true);
                        intent.putExtra("type", 13);
                        startActivityForResult(intent,10001);
                        // Marks the cover as local before the picker returns, so clickSave will
                        // route through uploadPhoto.
                        mediaDataAdapter2.setLocalPhoto(true);
                        mediaDataAdapter2.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Uploads the local cover and submits on success. A file over 20 MB (20 × 1024 × 1024 =
     * 20971520 bytes) shows a message popup instead. An empty path goes straight to createAlbum,
     * which then needs media_url from an earlier upload.
     */
    private void uploadPhoto(final String path) {
        // Clears any earlier cancel so a new upload is not stopped by a stale flag.
        isCancel = false;
        if(!StringUtil.isEmpty(path)){
            File file = new File(path);
            if (file.length() > 20*1024*1024){
                //文件大于20M
                PopupWindowUtil.getInstance().showMsgOKPop(this.getContext(),
                        layout_title,
                        this.getContext().getString(R.string.str_space_478),
                        null,
                        null,
                        this.getString(R.string.str_ok),
                        this.getString(R.string.str_space_295));

                return;
            }
            dialog.loadingSoft();
            tvSave.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);

            // On success the remote address is the returned url concatenated with key. createAlbum
            // then runs and validates again; a null result leaves the save button disabled and
            // nothing submitted.
            FileUploadQiniuUtil.getInstance(CompaignCreateActivity.this).uploadFile(new File(path), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult result) {


                    if (result != null){
                        media_url = result.url+result.key;
                        createAlbum();
                    }

                }

                @Override
                public void onError() {
                    // On error the save button is re-enabled and the dialog closed, so the user
                    // can retry.
                    tvSave.setEnabled(true);
                    dismissDialog();
                }

            }, new UpProgressHandler() {

                @Override
                public void progress(String key, double percent) {
                    // Percent arrives as a fraction; for example 0.375 becomes (int) 37.5 = 37. It
                    // is always reported as the first file.
                    showPhotoProgressView(0, (int) (percent * 100));
                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    // Polled by the upload; becomes true when the cancel button is tapped.
                    return isCancel;
                }
            });

        }else {
            createAlbum();
        }

    }
    /**
     * Written by the cancel button and reset at the start of each upload.
     */
    private boolean isCancel = false;//取消上传
    /**
     * Opens the subject list with an empty FileFolderBean.
     */
    public void clickSubject() {
        SubjectListActivity.actionStart(CompaignCreateActivity.this,new FileFolderBean());
    }

    /**
     * Null-safe so it can be called from createAlbum before initData has created the dialog.
     */
    private void dismissDialog() {
        if(dialog != null){
            dialog.dismissDialog();
        }
    }

    /**
     * Uploads a file and only stores the resulting url plus key in media_url. It neither submits
     * nor reports progress, and on error it resets the cancel flag.
     */
    private void uploadQiniuBanner(String path) {

        isCancel = false;
        FileUploadQiniuUtil.getInstance(CompaignCreateActivity.this).uploadFile(new File(path), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
            @Override
            public void onSuccess(UploadResult result) {

                if (result != null){

                    media_url = result.url+result.key;
                }

            }

            @Override
            public void onError() {
                dismissDialog();
                isCancel = false;
            }

        }, new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
            }
        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isCancel;
            }
        });
    }

    protected LinearLayout layout_receivers_code;
    private EditText tv_receivers_code;
    /**
     * Participation code sent with the request. clickSave fills it from tv_receivers_code, and
     * every audience change resets it to an empty string.
     */
    private String code;

    /**
     * 进度
     */
    protected void showPhotoProgressView(final int i, final int progress) {
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            // datas2 holds at most one cover, so with one cover the counter reads "1/1" for i = 0.
            tvCount.setText((i + 1) + "/" + datas2.size());

            long speed = filesize / 1024 / 100;

            DecimalFormat decimalFormat = new DecimalFormat("#.##");

            double speed_mb = (double) progress * (double) speed;
            // When the estimate is 0 (no filesize or 0%), the speed label keeps its previous text.
            if (speed_mb > 0) {
                if (speed_mb >= 1024) {
                    double mb = speed_mb / 1024.0;
                    tvSpeed.setText(decimalFormat.format(mb) + "MB/s");
                } else {
                    tvSpeed.setText((int) speed_mb + "KB/s");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //当前选中拍照图片大小
    protected long filesize;

    protected LinearLayout layout_member;


    /**初始化圈子成员创建多个圈子成员信息
     * @param listFriendSelect
     */
    private void initCommunityFriendViews(ArrayList<CommunityFriendBean> listFriendSelect){
        communitySelect = null;
        code = "";
        this.listFriendSelect = listFriendSelect;

        if (listFriendSelect != null && listFriendSelect.size() > 0){

            StringBuilder sb = new StringBuilder();

            // Names are joined with "、". For example A, B, C gives "A、B、C". Entries that are null
            // or have no name are skipped, and their separators with them.
            for (int i=0;i<listFriendSelect.size();i++){

                CommunityFriendBean communityFriendBean = listFriendSelect.get(i);
                if (communityFriendBean != null && !StringUtil.isEmpty(communityFriendBean.getName())){
                    sb.append(communityFriendBean.getName());
                    if (i < listFriendSelect.size() - 1){
                        sb.append("、");
                    }
                }
            }



            // The total shows the list size, counting unnamed entries too, passed as a string into
            // the str_space_198 format.
            String members_total = String.format(getString(R.string.str_space_198), listFriendSelect.size() + "");

            tvTotal.setText(members_total);
            // The label and its colour change only when at least one name was found; otherwise the
            // placeholder stays.
            if(!StringUtil.isEmpty(sb.toString())){

                tv_receivers_1.setText(sb.toString());
                tv_receivers_1.setTextColor(getResources().getColor(R.color.color_4));


            }

        }
    }


    /**设置圈子信息
     * 初始化圈子信息
     * @param communitySelect
     */
    private void initCommunityViews(CommunityBean communitySelect){
        this.communitySelect = communitySelect;
        listFriendSelect = null;
        code = "";

        String members_total = String.format(getString(R.string.str_space_198), communitySelect.getMembers_total() + "");

        tvTotal.setText(members_total);
        if(communitySelect != null && !StringUtil.isEmpty(communitySelect.getName())){

            tv_receivers_1.setText(communitySelect.getName());
            tv_receivers_1.setTextColor(getResources().getColor(R.color.color_4));


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                case 11101:

                    path = data.getStringExtra("path");
                    LogUtils.error("path5:" + path);
                    // An empty path leaves the current cover untouched.
                    if (!StringUtil.isEmpty(path)) {

                        // The list is cleared before the new path is added, so the cover grid
                        // holds at most one image.
                        if (datas2 != null && datas2.size() > 0){
                            datas2.clear();
                        }
                        datas2.add(path);

                        mediaDataAdapter2.setDataList(datas2);
                        mediaDataAdapter2.notifyDataSetChanged();
                    }
                    break;//选择活动封面
                case 10004://选择一个圈子
                    // A missing or null circle extra is ignored, so the previous audience stays.
                    CommunityBean communityBean = (CommunityBean) data.getSerializableExtra("select_circle");
                    if (communityBean != null){
                        initCommunityViews(communityBean);
                    }
                    break;
                case 10002://选择多个好友
                    ArrayList<CommunityFriendBean> list = (ArrayList<CommunityFriendBean>) data.getSerializableExtra("CIRCLE_SELECT_MEMBERS");
                    // An empty friend list is ignored rather than clearing the current selection.
                    if (list != null && list.size() > 0){
                        initCommunityFriendViews(list);
                    }
                    break;
            }

        }
    }

    /**
     * Grid adapter for friend avatars. Each avatar has a delete badge, and an add tile at the end
     * opens the friend picker.
     */
    class DataAdapterMember extends BaseAdapter {
        List<CommunityFriendBean> datas;
        public DisplayImageOptions imageOptions = ImageUtils
                .getImageOption(R.drawable.album_loading_2);

        public DataAdapterMember(List<CommunityFriendBean> datas) {
            this.datas = datas;
        }

        /**
         * Avatars use a default icon for loading, empty and failed images and are drawn with
         * rounded corners of radius 10.
         */
        DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();


        public void setDataList(List<CommunityFriendBean> images) {
            this.datas = images;
        }

        @Override
        public int getCount() {
            // At exactly 99 members the add tile is dropped; otherwise one extra slot is added.
            // For example 5 members give 6 cells and 99 give 99. The size != 0 test never changes
            // the result, since 99 is not 0.
            return datas.size() == 99 && datas.size() != 0 ? datas.size() : datas.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(CompaignCreateActivity.this).inflate(
                        R.layout.item_publish_photos, null);
            }
            final DarkImageView image = (DarkImageView) convertView.findViewById(R.id.ivImg);
            final ImageView del = (ImageView) convertView.findViewById(R.id.ivDel);

            if (i < datas.size()) {
                final CommunityFriendBean data = datas.get(i);

                // Avatars load from each bean's face image URL.
                ImageLoader.getInstance().displayImage(data.getFaceimg(), image, imageOption);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                del.setVisibility(View.VISIBLE);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the member from the adapter's own list and redraws.
                        datas.remove(data);
                        notifyDataSetChanged();
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_add_memeber_1, image,
                        imageOptions);
                del.setVisibility(View.GONE);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The add tile passes the current listFriendSelect to the friend picker
                        // with 2 as its last argument.
                        CommunityFriendListActivity.actionStartSelect(CompaignCreateActivity.this, listFriendSelect, 2);
                    }
                });
            }
            return convertView;
        }
    }


}
