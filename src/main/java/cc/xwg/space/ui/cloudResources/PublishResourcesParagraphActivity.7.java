package cc.xwg.space.ui.cloudResources;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesResultBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.bean.WorkMediaBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 编辑资源项目段落
 *
 */
public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener,
		PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener,
		IResourcesView{
	/** 作品地址 **/
	private  String address;
	private  String longitud;
	private  String latitude;

	RelativeLayout layout_progress;//上传进度条
	ScrollView scrollView;

	// 编辑
	private ImageView ivDel;// 删除作品
	private TextView tvUpload2;// 上传

	private ImageView ivImg;// 图片或视频
	private ImageView ivImg2;// 图片

	private TextView tvChildTime;// 时间
	private EditText etInput;// 输入作品内容
	private EditText etInput01;
	private TagAdapter tagAdapter;
	private TextView tvSubject;//公共专题
	private String media_url_thumb;// 封面图片或视频缩略图
	private boolean isLocalPhoto;// true 是本地图片

	// 内容
	private ArrayList<MediaData> datas;// 图片数据
	private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
	private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
	private ArrayList<MediaData> datas_file  = new ArrayList<MediaData>();
	private ArrayList<WorkLinkInfo> datas_link  = new ArrayList<WorkLinkInfo>();

	// 权限
	private Priva privat = Constants.ARRAY_PRIVATS[1];

	// 专辑
	private NetAlbumInfo album;

	private int uploadStatus = 0;//上传作品状态 未上传 0 上传 1
	private String publishType = "其他";//上传 作品类型
	private int work_type;

	private ResourcesFolderBean folderBean;//资源目录bean
	private LoadingDialog dialog;
	private int totalSize;// 总大小
	private KeyEntry workSource = new KeyEntry("原创", "0");// 选择的作品来源 默认为原创
	private ResourcesBean info;
	private  ResourcesParagraphBean resourcesParagraphBean;
	private String path_thumb;//缩略图路径
	public SubjectBean subjectBean;

	private void initWorkSourceView2(int resrouce_id) {
		// The loop picks the WORK_SOURCE entry whose _id equals the number as text. If none
		// matches, the current workSource, "原创" by default, is kept.
		for (int i = 0; i < Constants.WORK_SOURCE.length; i++) {
			KeyEntry en = Constants.WORK_SOURCE[i];
			if (en != null && !StringUtil.isEmpty(en._id) && en._id.equals(resrouce_id+"")){
				this.workSource = en;
				break;
			}
		}

		setWorkSource(workSource);
	}

	/**
	 * 修改作品
	 */
	private void rightMarkClick() {
		try {
			if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {
				saveEdittextData();
				String et_name01 = etInput01.getText().toString().trim();
				// The name is required only when publishType is "resources".
				if ("resources".equals(publishType) && et_name01.length() == 0) {
					DialogNewActivity.actionStart(getContext(),"你还未输入名称");
					return;
				}
				if (dialog == null) {
					dialog = new LoadingDialog(this);
				}
				dialog.loadingSoft();

				// A newly chosen local cover has to be uploaded first and passes the name on;
				// otherwise the package is modified directly with the existing cover.
				if (isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
					uploadPhoto(path_thumb,et_name01);// 上传图片
				} else {
					if (folderBean != null && info != null) {
						modifyResourcePackage(folderBean.getFolder_id(),info.getResource_package_id(),et_name01);
					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	private int year, month;

	/**
	 * 编辑作品
	 */
	private void modifyWork() {
		totalSize = 0;
		if ("resources".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
			DialogNewActivity.actionStart(getContext(),"你还未输入资源名称");
			return;
		}
		LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
		List<Long> datasizes = new ArrayList<Long>();// 文件大小
		boolean IsCanUpLoad = true;// true 表示存在
		List<MediaData> localDatas = new ArrayList<MediaData>();
		List<MediaData> httpDatas = new ArrayList<MediaData>();

		// Entries whose path is empty or starts with "http" are already remote and are not sized
		// or checked. One missing local file stops the scan and blocks the whole upload.
		for (int i = 0; i < datas.size(); i++) {
			MediaData data = datas.get(i);
			String path = data.getOriginalDataPath();

			if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
				if (!FileUtils.isFileExist(path)) {
					IsCanUpLoad = false;// 该文件可能不存在了
					SpaceUtils.showToast(this, "选择的文件可能不存在");
					break;
				}
				long fileLen ;
				// getSize() is tried first; the file length on disk is the fallback only if that
				// call throws.
				try {
					fileLen = data.getSize();
				} catch (Exception e) {
					fileLen = new File(path).length();
				}
				totalSize += fileLen;
				datasizes.add(fileLen);
				localDatas.add(data);
			} else {
				httpDatas.add(data);
			}
		}
		// The network is checked after the local scan, so a missing file is reported before an
		// offline error.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}

		if (info == null || IsCanUpLoad == false) {
			return;
		}

		hideSoftInput();

		Content2Bean data = new Content2Bean();
		data.workSource = workSource;
		data.workTitle = etInput01.getText().toString().trim();//资源名称作为作品标题
		data.blogTitle = etInput01.getText().toString().trim();//资源名称作为作品标题
		data.honorName = etInput01.getText().toString().trim();//资源名称作为作品标题
		data.honorIssue = etInput.getText().toString().trim();//简介 传入 荣誉期号
		data.contentDesc = etInput.getText().toString();//简介
		data.uuid = info.getUuid();// 填充uuid
		data.mediatime = tvChildTime.getText().toString();// 拍摄时间
		data.x = longitud;//经度
		data.y = latitude;//纬度
		if (this.album != null) {
			data.album_id = album._id;
		}
		if (this.privat != null) {
			data.priva = privat.getId();
		}

		// A limit of 0 is taken as unset and becomes 104857600 bytes (100 × 1024 × 1024, i.e. 100
		// MB).
		if (info.getLimit_size() == 0) {
			info.setLimit_size(104857600);// 100M
		}

		// 标签
		if (tagAdapter != null && tagAdapter.getSelectTagData() != null
				&& tagAdapter.getSelectTagData().size() > 0) {
			List<TagBean> tagListData = tagAdapter.getSelectTagData();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < tagListData.size(); i++) {
				sb.append(tagListData.get(i).getTag_name());
				if (i < tagListData.size() - 1) {
					sb.append(",");
				}

			}
			data.tags = sb.toString();
		}

		if (datas.size() > 0) {
			layout_progress.setVisibility(View.VISIBLE);
			scrollView.post(new Runnable() {

				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_DOWN);

				}
			});
		}

		// Both publish buttons are disabled and uploadStatus is set to 1 before the service
		// starts, so a second tap cannot queue a duplicate upload. The tag adapter reads the same
		// status.
		tvTitleRight.setEnabled(false);
		tvUpload2.setEnabled(false);
		uploadStatus = 1;
		setTagAdapterUploadStatus();
		data.type = publishType;
		data.location_str = address;
		data.id = this.info.getResource_package_id();
		data.work_type = work_type;
		data.opration_status = 1;
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id()))
		{
			data.subject_id = subjectBean.getSubject_id();
		}

		if (datas_photo != null && datas_photo.size()> 0)
		{
			ArrayList<WorkMediaBean> photo_list = new ArrayList<WorkMediaBean>();
			for (MediaData mediaData : datas_photo)
			{
				// Only media that already has a qiniuHashToken is sent; items without one are
				// dropped silently from the list.
				if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken))
				{


					WorkMediaBean bean = new WorkMediaBean();
					String url = mediaData.qiniuHashToken;

					bean.setUrl(url);
					bean.setFilename(mediaData.getUploadName());
					photo_list.add(bean);
				}

			}
			data.photo_list = photo_list;
		}

		if (datas_video != null && datas_video.size()> 0)
		{
			ArrayList<WorkMediaBean> video_list = new ArrayList<WorkMediaBean>();
			for (MediaData mediaData : datas_video)
			{

				if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken))
				{
					String url = mediaData.qiniuHashToken;

					WorkMediaBean bean = new WorkMediaBean();
					bean.setUrl(url);
					bean.setFilename(mediaData.getUploadName());
					video_list.add(bean);
				}
			}
			data.video_list = video_list;
		}

		if (datas_file != null && datas_file.size()> 0)
		{
			ArrayList<WorkFileInfo> file_list = new ArrayList<WorkFileInfo>();
			for (MediaData mediaData : datas_file)
			{
				if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken))
				{

					WorkFileInfo bean = new WorkFileInfo();
					String url = mediaData.qiniuHashToken;
					bean.name = mediaData.getTitle();
					bean.url = url;
					file_list.add(bean);
				}
			}
			data.file_list = file_list;
		}

		if (datas_link != null && datas_link.size()> 0)
		{
			data.link_list = datas_link;
		}
		data.thumb = media_url_thumb;

		// The upload itself runs in PublishNewService. The activity passes the assembled content
		// together with the current ResourcesBean.
		Intent intent = new Intent(PublishResourcesParagraphActivity.this, PublishNewService.class);
		intent.putExtra("data", data);
		intent.putExtra("work_info", this.info);

		startService(intent);
		// The shared photo selection is cleared once the service has been started, so the next
		// picker session starts empty.
		PhotoSelector.getInstance().clearImages();

	}

	/**
	 * 初始化资源段落 标题数据 显示
	 */
	private void initWorkViewData()
	{
		if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getName()))
		{
			etInput01.setText(resourcesParagraphBean.getName());

			initWorkInfoData2();
		}
	}

	private void initWorkInfoData2() {
		if (info != null) {
			if (!StringUtil.isEmpty(info.getThumb_url())) {
				media_url_thumb = info.getThumb_url();
				isLocalPhoto = false;
				ivImg2.setVisibility(View.VISIBLE);
				ivDel.setVisibility(View.VISIBLE);
				ivImg.setVisibility(View.GONE);
				// The cover is requested at 349x197, and onLoadingComplete fixes the view to the
				// same pixel size.
				String url = ImageUtils.getQiniuImageUrl(info.getThumb_url(), 349, 197);// 封面
				ImageLoader.getInstance().displayImage(url, ivImg2,
						new ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String arg0, View arg1) {


					}


					@Override
					public void onLoadingComplete(String arg0, View arg1,
												  Bitmap arg2) {
						ViewGroup.LayoutParams params = arg1.getLayoutParams();
						params.width = 349;
						params.height = 197;
						ivImg2.setLayoutParams(params);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
												FailReason arg2) {

					}
				});
			}
			// The lists are replaced rather than cleared so that any other holder of the old list
			// keeps its contents. An empty list is left untouched.
			if (datas_photo != null && datas_photo.size() > 0) {
				datas_photo = new ArrayList<MediaData>();// 图片数据
			}
			if (datas_video != null && datas_video.size() > 0) {
				datas_video = new ArrayList<MediaData>();// 视频数据
			}
			if (datas_file != null && datas_file.size() > 0) {
				datas_file = new ArrayList<MediaData>();// 文件数据
			}
			if (datas_link != null && datas_link.size() > 0) {
				datas_link = new ArrayList<WorkLinkInfo>();// 链接数据
			}

			initViewParagraphData();

		}
	}

	/**
	 * 获取资源包
	 */
	private void getResourceInfo()
	{
		if (	info != null && !StringUtil.isEmpty(info.getResource_package_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("resource_package_id", info.getResource_package_id());
			SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/get_detail", params,
					new SpaceHttpHandler<ResourcesResultBean>(getContext(),true) {

						@Override
						public void onGetDataSuccess(ResourcesResultBean resultData) {
							// A status of 0 together with non-null data counts as success. info is
							// replaced by the server copy before the views are rebuilt.
							if (resultData != null && resultData.getStatus() == 0 && resultData.data!= null) {
								ResourcesBean data1 = resultData.data;
								info = data1;
								initWorkViewData();
								initViewParagraphData();

								//内容数据
								if (resultData.data.getParagraph_list() != null && resultData.data.getParagraph_list().size()> 0)
								{
									for(ResourcesParagraphBean paragraphBean: resultData.data.getParagraph_list() )
									{

										// Only the paragraph whose id matches
										// resourcesParagraphBean is loaded. Of its types, only
										// photo, video and file fetch content.
										if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getType()) && !StringUtil.isEmpty(paragraphBean.getParagraph_id()) && resourcesParagraphBean!= null && paragraphBean.getParagraph_id().equals(resourcesParagraphBean.getParagraph_id()))
										{
											String type = paragraphBean.getType();
											switch (type) {
												case "photo":
												case "video":
												case "file":
                                                    getResourceContentList(paragraphBean);//获取资源包段落内容
                                                    break;
												default:
                                                    break;
											}
										}
									}
								}
							} else {
								if (resultData != null && !StringUtil.isEmpty(resultData.getMessage()))
								{
									DialogNewActivity.actionStart(getApplicationContext(),
											resultData.getMessage());
								}else
								{
									DialogNewActivity.actionStart(getApplicationContext(),
											"获取资源包失败");
								}

							}

						}
					});
		}
	}

	/**
	 * 资源包创建
	 */
	private void resourceCreate() {
		if (folderBean != null && !StringUtil.isEmpty(folderBean.getFolder_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("folder_id", folderBean.getFolder_id());
			SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/create", params,
					new SpaceHttpHandler<ResourcesResultBean>(getContext(),true) {

						@Override
						public void onGetDataSuccess(ResourcesResultBean resultData) {
							// On a successful create the new package becomes info; failures are
							// ignored without any message.
							if (resultData != null && resultData.getStatus() == 0 && resultData.data!= null) {
								ResourcesBean data1 = resultData.data;
								info = data1;
							}
						}
					});
		}
	}

	private void setTagAdapterUploadStatus() {
		if (tagAdapter != null) {
			tagAdapter.setUploadStatus(uploadStatus);
		}
	}

	private void clickDate() {
		// A year or month of 0 means not yet picked and defaults to today. Calendar.MONTH is
		// zero-based, hence the +1.
		if (this.year == 0) {
			this.year = Calendar.getInstance().get(Calendar.YEAR);// 获取年
		}
		if (this.month == 0) {
			this.month = Calendar.getInstance().get(Calendar.MONTH) + 1;// 获取月
		}
		DatePickerAcitivity.actionStart(PublishResourcesParagraphActivity.this,
				this.year, this.month);
	}


	/**
	 * 进入文件系统
	 */
	private void gotoLocalFile() {


		// From API 30 (Android 11) onward, all-files access is granted on a system settings screen
		// rather than by a runtime request, so the app opens that screen when it lacks the grant.
		// The file chooser below is started either way and does not wait for the grant.
		if (Build.VERSION.SDK_INT >= 30)
		{
			if (!Environment.isExternalStorageManager())
			{
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				Uri uri = Uri.parse("package:" + getPackageName());
				intent.setData(uri);
				startActivityForResult(intent, 0);
			}

		}else
		{
			requestPermission2(
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}
		// GET_CONTENT with EXTRA_ALLOW_MULTIPLE may return one item in getData() or several in
		// getClipData(); getFile handles both shapes. Request code 10012 identifies this result.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
		intent.setType("*/*"); // 设置类型，我这里是任意类型，任意后缀的可以这样写。
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择文件"),
					10012);
		} catch (ActivityNotFoundException ex) {
			SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
		}

	}

	/** 获取文件 */
	private ArrayList<MediaData> getFile(Intent data) {
		ArrayList<MediaData> fileDatas = new ArrayList<MediaData>();
		try {
			if (data != null && data.getData() != null)
			{
				final Uri uri = data.getData(); // 获取用户选择文件的URI
				if (uri != null)
				{
					// 由URI得到文件路径
					String path = OpenFiles.getPath(PublishResourcesParagraphActivity.this, uri);
					if (StringUtil.isEmpty(path)) {
						return fileDatas;
					}
					LogUtils.error("===path==" + path);
					// 通过一个文件路径Path,创建一个文件对象
					File file = new File(path); //
					if (file.exists())
					{
						MediaData data2 = new MediaData();
						data2.setOriginalDataPath(path);// 添加本地地址
						// The size is cast to int, so files of 2 GiB or more wrap to a negative or
						// wrong value.
						data2.setSize((int) file.length());

						data2.setTitle(file.getName());
						// The current time in milliseconds serves as a file id; two files added in
						// the same millisecond would get the same id.
						data2.setFile_id(System.currentTimeMillis() + "");
						// This duplicate check relies on MediaData equality; fileDatas is rebuilt
						// on each call, so it only filters repeats within one pick.
						if (!fileDatas.contains(data2)) {
							fileDatas.add(data2);
						}
					} else
					{
						SpaceUtils.showToast(this, "此文件不存在");
						return fileDatas;
					}
				}
			}else
			{
				// Reached when data is null or data.getData() is null. A null intent makes this
				// call throw, and the catch below then returns an empty list.
				ClipData clipData = data.getClipData();
				if (clipData != null && clipData.getItemCount() > 0)
				{
					new ArrayList<MediaData>();
					for (int i = 0; i < clipData.getItemCount(); i++)
					{
						// A path that cannot be resolved makes new File throw, which ends the
						// loop; files already collected are still returned.
						String path = OpenFiles.getPath(PublishResourcesParagraphActivity.this, clipData.getItemAt(i).getUri());
						File file = new File(path);
						if (file.exists())
						{
							MediaData data2 = new MediaData();
							data2.setOriginalDataPath(path);// 添加本地地址
							data2.setSize((int) file.length());
							data2.setSize((int) file.length());
							data2.setTitle(file.getName());
							if (!fileDatas.contains(data2)) {
								fileDatas.add(data2);
							}
						}
					}

				}
			}
		} catch (Exception e) {
			// 打开文件失败
			e.printStackTrace();
		}
		return fileDatas;
	}

	private void downloadOrOpenFile()
	{
		boolean result = PermissionUtils.isGranted(PublishResourcesParagraphActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// This only points the user to the permission tips screen and does not download anything
		// itself.
		if (!result) {
			PermissionTipsActivity.actionStart(this, 3, "");
		}
	}

	@Override
	public void downloadSuccess(String url, boolean isSuccess) {
		if (dialog != null)
		{
			dialog.dismissDialog();
		}

		// The success and failure callbacks post to mHandler and handler respectively, under codes
		// 10001 and 10002.
		mHandler.obtainMessage(10001).sendToTarget();
	}

	@Override
	public void downloadFailed(String url, int code, boolean isFailed) {
		if (dialog != null)
		{
			dialog.dismissDialog();
		}
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	public void initSubjectTiteleView()
	{
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle()))
		{
			tvSubject.setText(subjectBean.getTitle());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}
}
