package cc.xwg.space.ui.cloudResources;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;

import com.amap.api.services.core.PoiItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 编辑传播合集页面
 */
public class PublishResources3Activity extends PBaseActivity implements
        View.OnClickListener, PublishDataObserver, MediaDataObserver,
        DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener,
        IResourcesView, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        ItemLongClickListener, ResourcesObserver {


    /**
     * 名称输入框与价格输入框
     */
    private EditText etInput01, tv_price, tv_price2;
    /**
     * Epoch milliseconds of the chosen month. 0 until the picker sets it.
     */
    private long selectTime;
    /**
     * 需要上传的图片数据
     */
    private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
    /**
     * 需要上传的视频数据
     */
    private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();

    /**
     * 需要上传的文件数据
     */
    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();

    /**
     * 需要上传的链接数据
     */
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<WorkLinkInfo>();

    private CheckBox radioButton2_1, radioButton2_5_2, radioButton2_6_2;
    private String single_file_price, single_package_price;

    public SubjectBean subjectBean;

    private String latitude;
    private String longitud;
    private String address;
    private Priva privat = Constants.ARRAY_PRIVATS[1];
    private boolean isLocalPhoto;
    /**
     * This field is compared against "resources" in clickUpload, so the default skips the name
     * check.
     */
    private String publishType = "其他";//默认分类为其他
    private KeyEntry workSource = new KeyEntry("原创", "0");
    private int year;
    private int month;
    private TextView tvChildTime, tvPosition;
    /**
     * 主图布局
     */
    private ImageView ivImg2, ivDel;

    private String path_thumb;
    protected ArrayList<String> datas2_thumb;

    /**
     * 合集布局
     */
    private ImageView ivImg;
    private ArrayList<MediaData> datas;
    private LoadingDialog dialog;

    private ResourcesBean info;
    private ResourcesParagraphBean currentParagraphBean;
    private ResourcesFolderBean folderBean;
    private NetAlbumInfo album;
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();
    public ResourcesParagraphList2Adapter adapter;
    NestedScrollView scrollView;

    // 收到 10001 消息时刷新媒体列表
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10001 is the same code as the photo selection result. Any other message is ignored.
            if (msg.what == 10001 && mediaDataAdapter != null) {
                mediaDataAdapter.notifyDataSetChanged();
            }
        }
    };

    private void clickUpload() {
        String name = etInput01.getText().toString().trim();
        // A name is required only when publishType equals "resources". The default value "其他"
        // skips this check.
        if ("resources".equals(publishType)) {
            if (name.length() == 0) {
                DialogNewActivity.actionStart(getContext(),
                        "你还未输入名称");
                return;
            }
        }
        single_file_price = tv_price.getText().toString().trim();
        // A paid mode needs a unit price. An empty price or the literal "0" is rejected, but "0.0"
        // or "00" pass this check.
        if (radioButton2_5_2.isChecked()) {
            if (StringUtil.isEmpty(single_file_price)
                    || (!StringUtil.isEmpty(single_file_price) && single_file_price
                    .equals("0"))) {
                DialogNewActivity
                        .actionStart(PublishResources3Activity.this,
                                "请输入按文件收费的单价");
                return;
            }
        }
        single_package_price = tv_price2.getText().toString().trim();
        if (radioButton2_6_2.isChecked()) {
            if (StringUtil.isEmpty(single_package_price)
                    || (!StringUtil.isEmpty(single_package_price) && single_package_price
                    .equals("0"))) {
                DialogNewActivity.actionStart(
                        PublishResources3Activity.this, "请输入按包裹收费的单价");
                return;
            }
        }
        // At least one charging mode must be ticked. These checks run in order, so the price
        // messages take priority over this one.
        if (radioButton2_1.isChecked() || radioButton2_5_2.isChecked()
                || radioButton2_6_2.isChecked()) {

        } else {
            DialogNewActivity.actionStart(PublishResources3Activity.this,
                    "请选择收费模式");
            return;
        }
        // A single loading dialog is created lazily and reused on later uploads.
        if (dialog == null) {
            dialog = new LoadingDialog(PublishResources3Activity.this);
        }
        dialog.loadingSoft();
        // A new local main image is uploaded first, with the name passed along. Otherwise the
        // package is changed directly, which needs both folderBean and info. If either is null,
        // the loading dialog is shown but no request starts.
        if (isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
            uploadPhoto(path_thumb, name);
        } else {
            if (folderBean != null && info != null) {
                modifyResourcePackage(folderBean.getFolder_id(),
                        info.getResource_package_id(), name);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // This assumes the "data" extra is present. A missing PoiItem throws on the
                    // next line.
                    PoiItem poiItem = data.getParcelableExtra("data");
                    tvPosition.setText(poiItem.getTitle());
                    // 经纬度
                    latitude = String.valueOf(poiItem.getLatLonPoint()
                            .getLatitude());
                    longitud = String.valueOf(poiItem.getLatLonPoint()
                            .getLongitude());
                    address = poiItem.getTitle();
                    break;
                case 4:
                    NetAlbumInfo album = (NetAlbumInfo) data
                            .getSerializableExtra("data");
                    if (album != null) {
                        setAlbum(album);
                    }
                    break;
                case 5:
                    KeyEntry workSource = (KeyEntry) data
                            .getSerializableExtra("data");
                    this.workSource = workSource;
                    setWorkSource(this.workSource);
                    break;
                case 66:
                    // A missing extra gives 0 for year and month.
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
                    break;
                case 105:
                    WorkInfoNew work = (WorkInfoNew) data.getSerializableExtra("work_info");
                    // 接收主题改变;
                    SubjectBean subjectbean = (SubjectBean) data.getSerializableExtra("key_subject");
                    // The subject is taken only when the work info also came back.
                    if (subjectbean != null && work != null) {
                        this.subjectBean = subjectbean;
                        // 设置信息
                        initSubjectTiteleView();
                    }
                    break;
                case 10001:
                    if (PhotoSelector.getInstance().getPhotos() != null
                            && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData i : PhotoSelector.getInstance().getPhotos()) {
                            // contains uses MediaData.equals, so a selection that returns already
                            // added items is not appended again. datas must be non-null when this
                            // result arrives, or this line throws.
                            if (!datas.contains(i)) {
                                datas.add(i);
                            }
                        }
                        // The adapter is refreshed through the handler instead of directly, so the
                        // refresh runs in the handler's message queue. The handler ignores the
                        // message when mediaDataAdapter is null.
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case 257:
                    Priva data3 = (Priva) data.getSerializableExtra("data");
                    // Privacy defaults to the second entry of Constants.ARRAY_PRIVATS and is
                    // replaced only by this result.
                    this.privat = data3;
                    break;
                case 11101:// 照片图片的跳转
                    String path = data.getStringExtra("path");
                    this.path_thumb = path;
                    // An empty path leaves the main image area unchanged, but path_thumb has
                    // already been overwritten, so clickUpload will then skip the local upload.
                    if (!StringUtil.isEmpty(path)) {
                        // 将本地取到的数据显示在主图区域上
                        datas2_thumb.clear();
                        datas2_thumb.add(path);
                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivDel.setVisibility(View.VISIBLE);
                        ivImg.setVisibility(View.GONE);
                    }
                    break;
                // 选择的文件路径
                case 11012:
                    // getFile runs on a worker thread, and datas is assigned there without any
                    // lock. The main thread reads the same field in case 10001 and in the handler,
                    // so the result of a call overlapping this one is not ordered.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            datas = getFile(data);
                            if (datas != null && datas.size() > 0) {
                                if (datas_file != null && datas_file.size() > 0) {
                                    // Files already chosen are added after the new ones, so the
                                    // file screen receives the whole combined list. A file chosen
                                    // twice appears twice, because no contains check is made here.
                                    datas.addAll(datas_file);
                                }
                                PublishResourceFileActivity.actionStart(
                                        PublishResources3Activity.this,
                                        info,
                                        datas, 1);
                            }
                        }
                    }.start();
                    break;
                case 10015:
                    WorkLinkInfo link_info = (WorkLinkInfo) data
                            .getSerializableExtra("link_info");
                    if (link_info != null) {
                        datas_link.add(link_info);
                        // 初始化链接
                        initLinkViewData();

                        // The view scrolls to the bottom so the link just added is in sight.
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                    break;
                case 10016:
                    // The returned list replaces the field instead of being merged into it. If the
                    // extra is absent, the field becomes null and the next add in case 10015
                    // throws.
                    datas_link = (ArrayList<WorkLinkInfo>) data
                            .getSerializableExtra("medias");
                    // 初始化链接
                    initLinkViewData();
                    break;
                case 10017:
                    datas_photo = (ArrayList<MediaData>) data
                            .getSerializableExtra("medias");
                    initPhotoViewData();
                    break;
                case 10018:
                    datas_video = (ArrayList<MediaData>) data
                            .getSerializableExtra("medias");
                    initVideoViewData();
                    break;
                case 10019:
                    datas_file = (ArrayList<MediaData>) data
                            .getSerializableExtra("medias");
                    initFileViewData();
                    break;
                case 11102:
                    // The paragraph list is replaced as a whole, and the adapter is pointed at the
                    // new list before it refreshes.
                    list_paragraph = (ArrayList<ResourcesParagraphBean>) data.getSerializableExtra("resource_pragrahs");
                    adapter.setDataList(list_paragraph);
                    adapter.notifyDataSetChanged();
                    break;
                //导入相册
                case 114:
                    final NetAlbumInfoNew dataAlbum = (NetAlbumInfoNew) data.getSerializableExtra("data");
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(PublishResources3Activity.this);
                    // The title is read before the null check in the confirm listener, so a
                    // missing "data" extra throws here. The later check then only guards an empty
                    // album id.
                    builder.setContent("您确定要导入相册《" + dataAlbum.getTitle() + "》的照片吗?");
                    builder.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dataAlbum != null && !StringUtil.isEmpty(dataAlbum.getAlbum_id())) {
                                // The import needs both a current paragraph with an id and a
                                // source id. If either is missing, confirming the dialog does
                                // nothing and shows no message.
                                if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id()))
                                    importParagraph(currentParagraphBean.getParagraph_id(), dataAlbum.getAlbum_id());
                            }

                        }
                    }).show();
                    break;
                //导入视频夹
                case 115:
                    final VideoFolderNew dataVideofolderNew = (VideoFolderNew) data.getSerializableExtra("data");
                    CommonDialogNew2.Builder builder2 = new CommonDialogNew2.Builder(PublishResources3Activity.this);
                    builder2.setContent("您确定要导入视频夹《" + dataVideofolderNew.getTitle() + "》的视频吗?");
                    builder2.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dataVideofolderNew != null && !StringUtil.isEmpty(dataVideofolderNew.getVideofolder_id())) {
                                if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id()))
                                    importParagraph(currentParagraphBean.getParagraph_id(), dataVideofolderNew.getVideofolder_id());
                            }
                        }
                    }).show();
                    break;
                //导入文件夹
                case 116:
                    final FileFolderBean dataFiledDlderBean = (FileFolderBean) data.getSerializableExtra("data");
                    CommonDialogNew2.Builder builder3 = new CommonDialogNew2.Builder(PublishResources3Activity.this);
                    builder3.setContent("您确定要导入文件夹《" + dataFiledDlderBean.getTitle() + "》的文件吗?");
                    builder3.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dataFiledDlderBean != null && !StringUtil.isEmpty(dataFiledDlderBean.getFilefolder_id())) {
                                if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id()))
                                    importParagraph(currentParagraphBean.getParagraph_id(), dataFiledDlderBean.getFilefolder_id());
                            }
                        }
                    }).show();
                    break;
            }

        }
    }


    private void showTimePicher() {
        Calendar cal_time = Calendar.getInstance();
        // selectTime starts at 0 until a date is set, so the first opening of the picker shows the
        // date of epoch 0 in local time, not today.
        cal_time.setTimeInMillis(selectTime);
        DatePickerDialog time = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // Calendar months start at 0, and monthOfYear is passed through as is. The time of
                // day is kept from the current moment, so only the date fields change.
                c.set(year, monthOfYear, dayOfMonth);
                selectTime = c.getTimeInMillis();
                tvChildTime.setText(DateUtil
                        .showTimeSimpleFormat(selectTime,
                                "yyyy-MM"));
            }
        }, cal_time.get(Calendar.YEAR), cal_time.get(Calendar.MONTH), cal_time
                .get(Calendar.DATE));
        // The picker cannot go past the current moment, so a future month can never be chosen.
        time.getDatePicker().setMaxDate(System.currentTimeMillis());
        time.show();
        DatePicker p = SpaceUtils.findDatePicker((ViewGroup) time.getWindow().getDecorView());
        if (p != null) {
            // 隐藏日期选择器中的"日"列
            ((ViewGroup) ((ViewGroup) p.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

}
