/*
 * Form for creating or editing a work, with fields for title, description and date plus four
 * content lists. In edit mode, initData copies the work's existing photos, videos, files and links
 * into those lists. New photos, videos and files arrive through uploadSuccess, which reaches this
 * screen because setListener registers it with PublishDataSubject; links come back in
 * onActivityResult. submit checks the title and that at least one list is non-empty, builds a
 * Content2Bean and hands it to PublishNewService. The isSubmit flag then gates publishSuccess and
 * publishError, so callbacks that arrive while nothing is pending from here are ignored.
 */
package cc.xwg.space.ui.workNew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.bean.WorkMediaBean;
import cc.xwg.space.bean.WorkPhotoBean;
import cc.xwg.space.bean.WorkVideoBean;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.PublishType;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.workfolder.PublishWorkFileActivity;
import cc.xwg.space.ui.workfolder.PublishWorkLinkListActivity;
import cc.xwg.space.ui.workfolder.PublishWorkPhotoActivity;
import cc.xwg.space.ui.workfolder.PublishWorkVideoActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 上传 / 编辑作品：标题、描述、日期，加上照片、视频、文件、外链四类内容。
 * 照片、视频、文件由各自的上传页（PublishWorkPhotoActivity 等，状态 1）传到云存储，结果经
 * PublishDataSubject.uploadSuccess 回到这里；外链在 PublishWorkLinkListActivity（状态 2）里编辑后返回。
 * 提交时由 PublishNewService 以 "work" 类型调用作品的创建（或带 "content" 时修改）接口。
 * extras："publishType"（"work"）、"content"（要编辑的 WorkInfoNew）、"key_subject"（所属专题）。
 */
public class PublishWork2Activity extends PBaseActivity implements View.OnClickListener, PublishDataObserver {
	/**
	 * Request code matched in onActivityResult to pick up the returned link list.
	 */
	private static final int CODE_LINK = 10016;

	private EditText etInput01, etInput02;
	private TextView tvChildTime, tvPhotoNum, tvVideoNum, tvFileNum, tvLinkNum, tvUpload2;

	/**
	 * Defaults to the work type when the extra is absent or empty.
	 */
	private String publishType = PublishType.TYPE_WORK;
	private WorkInfoNew info;
	private SubjectBean subjectBean;
	/**
	 * The picked date in epoch millis. It starts at the screen's creation time, and the date
	 * dialog always opens on it, even in edit mode where the shown date comes from the work.
	 */
	private long selectTime = System.currentTimeMillis();
	/**
	 * True from a started submission until publishSuccess or publishError, and used to block
	 * repeat submits in between.
	 */
	private boolean isSubmit;

	/**
	 * The four lists are shown as counts and submitted unchanged in the Content2Bean.
	 */
	private ArrayList<WorkMediaBean> photo_list = new ArrayList<WorkMediaBean>();
	private ArrayList<WorkMediaBean> video_list = new ArrayList<WorkMediaBean>();
	private ArrayList<WorkFileInfo> file_list = new ArrayList<WorkFileInfo>();
	private ArrayList<WorkLinkInfo> link_list = new ArrayList<WorkLinkInfo>();

	public static void actionStart(Activity activity, String publishType) {
		activity.startActivity(new Intent(activity, PublishWork2Activity.class).putExtra("publishType", publishType));
	}

	public static void actionStart(Activity activity, String publishType, WorkInfoNew info) {
		activity.startActivity(new Intent(activity, PublishWork2Activity.class).putExtra("publishType", publishType)
				.putExtra("content", info));
	}

	public static void actionStart(Activity activity, SubjectBean subjectBean) {
		activity.startActivity(new Intent(activity, PublishWork2Activity.class).putExtra("publishType", PublishType.TYPE_WORK)
				.putExtra("key_subject", subjectBean));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_work2;
	}

	@Override
	protected void findViews() {
		findTitleView();
		etInput01 = (EditText) findViewById(R.id.etInput01);
		etInput02 = (EditText) findViewById(R.id.etInput02);
		tvChildTime = (TextView) findViewById(R.id.tvChildTime);
		tvPhotoNum = (TextView) findViewById(R.id.tvPhotoNum);
		tvVideoNum = (TextView) findViewById(R.id.tvVideoNum);
		tvFileNum = (TextView) findViewById(R.id.tvFileNum);
		tvLinkNum = (TextView) findViewById(R.id.tvLinkNum);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
	}

	@Override
	protected void setListener() {
		// The filters hard-cap the text at 30 and 4000 characters, and the watchers show counts
		// against the same limits.
		etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
		etInput02.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4000) });
		etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num), 4000));
		findViewById(R.id.llDate).setOnClickListener(this);
		findViewById(R.id.llPhoto).setOnClickListener(this);
		findViewById(R.id.llVideo).setOnClickListener(this);
		findViewById(R.id.llFile).setOnClickListener(this);
		findViewById(R.id.llLink).setOnClickListener(this);
		tvUpload2.setOnClickListener(this);
		// Registered here so that uploads from the pages opened in onClick can report back;
		// onDestroy unregisters.
		PublishDataSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		if (!StringUtil.isEmpty(getIntent().getStringExtra("publishType"))) {
			publishType = getIntent().getStringExtra("publishType");
		}
		// A non-null content extra switches the screen into edit mode, which changes the title,
		// submit and success message.
		info = (WorkInfoNew) getIntent().getSerializableExtra("content");
		subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
		if (info != null) {
			setTitleCenterText("编辑作品");
			etInput01.setText(info.getTitle());
			etInput02.setText(info.getDescription());
			// Falls back to today's date when the work has no timestamp.
			tvChildTime.setText(!StringUtil.isEmpty(info.getTimestamp()) ? info.getTimestamp()
					: DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM-dd"));
			// 已有的内容原样保留，修改时一并提交
			if (info.getPhoto_list() != null) {
				for (WorkPhotoBean photo : info.getPhoto_list()) {
					// Existing photos keep only their URL, while videos also keep their file name.
					photo_list.add(toMedia(photo.getPhoto_url(), null));
				}
			}
			if (info.getVideo_list() != null) {
				for (WorkVideoBean video : info.getVideo_list()) {
					video_list.add(toMedia(video.getVideo_url(), video.getFilename()));
				}
			}
			if (info.getFile_list() != null) {
				file_list.addAll(info.getFile_list());
			}
			if (info.getLink_list() != null) {
				link_list.addAll(info.getLink_list());
			}
		} else {
			setTitleCenterText("上传作品");
			tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM-dd"));
		}
		showNumView();
	}

	private static WorkMediaBean toMedia(String url, String filename) {
		WorkMediaBean bean = new WorkMediaBean();
		bean.setUrl(url);
		bean.setFilename(filename);
		return bean;
	}

	private void showNumView() {
		tvPhotoNum.setText(String.valueOf(photo_list.size()));
		tvVideoNum.setText(String.valueOf(video_list.size()));
		tvFileNum.setText(String.valueOf(file_list.size()));
		tvLinkNum.setText(String.valueOf(link_list.size()));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llDate) {
			clickDate();
		} else if (id == R.id.llPhoto) {
			// Each upload page starts with an empty selection and state 1. Its results come back
			// through uploadSuccess and are appended to the items already listed.
			PublishWorkPhotoActivity.actionStart(this, new ArrayList<MediaData>(), 1);
		} else if (id == R.id.llVideo) {
			PublishWorkVideoActivity.actionStart(this, new ArrayList<MediaData>(), 1);
		} else if (id == R.id.llFile) {
			PublishWorkFileActivity.actionStart(this, info, new ArrayList<MediaData>(), 1);
		} else if (id == R.id.llLink) {
			// The current links are passed in, and the returned list replaces link_list wholesale
			// in onActivityResult.
			PublishWorkLinkListActivity.actionStart(this, link_list, 2);
		} else if (id == R.id.tvUpload2) {
			submit();
		}
	}

	private void clickDate() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(selectTime);
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				// Only the date fields change; the time of day stays that of now, which the
				// yyyy-MM-dd display drops.
				c.set(year, monthOfYear, dayOfMonth);
				selectTime = c.getTimeInMillis();
				tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM-dd"));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void submit() {
		// Ignores taps while a submission is in flight.
		if (isSubmit) {
			return;
		}
		String title = etInput01.getText().toString().trim();
		if (StringUtil.isEmpty(title)) {
			DialogNewActivity.actionStart(getContext(), "请输入作品标题");
			return;
		}
		// At least one photo, video, file or link is required, so a title alone is rejected.
		if (photo_list.size() == 0 && video_list.size() == 0 && file_list.size() == 0 && link_list.size() == 0) {
			DialogNewActivity.actionStart(getContext(), "请添加作品内容");
			return;
		}
		hideSoftInput();
		Content2Bean content = new Content2Bean();
		content.uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		content.type = publishType;
		content.workTitle = title;
		// The description is sent untrimmed, unlike the title.
		content.contentDesc = etInput02.getText().toString();
		// The date is taken from the label text, so in edit mode an unchanged date is sent as the
		// work's own timestamp string.
		content.mediatime = tvChildTime.getText().toString();
		content.photo_list = photo_list;
		content.video_list = video_list;
		content.file_list = file_list;
		content.link_list = link_list;
		// A subject passed in the intent takes priority; in edit mode the work's own subject is
		// used only when none was given.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
			content.subject_id = subjectBean.getSubject_id();
		}
		if (info != null) {
			// 修改已有作品
			content.opration_status = 1;
			// With opration_status 1 and the work's id, the content describes a change to that
			// existing work.
			content.id = info.getWork_id();
			if (StringUtil.isEmpty(content.subject_id)) {
				content.subject_id = info.getSubject_id();
			}
		}
		// The flag, the disabled button and the loading dialog are cleared together in
		// publishSuccess or publishError.
		isSubmit = true;
		tvUpload2.setEnabled(false);
		showLoadingDialog();
		Intent intent = new Intent(this, PublishNewService.class);
		// The bean travels to the service as an intent extra, so it must be Serializable or
		// Parcelable.
		intent.putExtra("data", content);
		startService(intent);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or missing data leaves link_list unchanged.
		if (resultCode == RESULT_OK && requestCode == CODE_LINK && data != null) {
			ArrayList<WorkLinkInfo> list = (ArrayList<WorkLinkInfo>) data.getSerializableExtra("list_files");
			// A null list in the result clears all links.
			link_list = list != null ? list : new ArrayList<WorkLinkInfo>();
			showNumView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered so PublishDataSubject stops calling this screen after it is destroyed.
		PublishDataSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void startPublishData(Object data) {
	}

	@Override
	public void progress(int TYPE, UploadResult result, int progress) {
	}

	/** 照片、视频、文件传到云存储后回到这里 */
	@Override
	@SuppressWarnings("unchecked")
	public void uploadSuccess(Object data, String type) {
		// Only lists with a known type are handled; anything else is ignored.
		if (!(data instanceof ArrayList) || type == null) {
			return;
		}
		ArrayList<MediaData> medias = (ArrayList<MediaData>) data;
		for (MediaData media : medias) {
			// Items without a storage hash token are skipped, since that token is what gets stored
			// as the URL.
			if (media == null || StringUtil.isEmpty(media.qiniuHashToken)) {
				continue;
			}
			if (PublishType.TYPE_WORK_PHOTO.equals(type)) {
				photo_list.add(toMedia(media.qiniuHashToken, media.getUploadName()));
			} else if (PublishType.TYPE_WORK_VIDEO.equals(type)) {
				video_list.add(toMedia(media.qiniuHashToken, media.getUploadName()));
			} else if (PublishType.TYPE_WORK_FILE.equals(type)) {
				// Files take their title as the name, while photos and videos use the upload name.
				WorkFileInfo file = new WorkFileInfo();
				file.name = media.getTitle();
				file.url = media.qiniuHashToken;
				file_list.add(file);
			}
		}
		showNumView();
	}

	@Override
	public void publishSuccess(Object data) {
		// Results are ignored when this screen has no submission pending.
		if (!isSubmit) {
			return;
		}
		isSubmit = false;
		dimissLoadingDialog();
		tvUpload2.setEnabled(true);
		// The dialog cannot be dismissed by touching outside it, so finish runs only through its
		// confirm button.
		new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setContent(info == null ? "上传成功！" : "作品已更新").setIsCouple(false).setOutTouchDismiss(false).create().show();
	}

	@Override
	public void publishError(Object data) {
		if (!isSubmit) {
			return;
		}
		isSubmit = false;
		dimissLoadingDialog();
		tvUpload2.setEnabled(true);
		// With null data the form state is still reset, but no dialog is shown.
		if (data != null) {
			DialogNewActivity.actionStart(getContext(), data.toString());
		}
	}
}
