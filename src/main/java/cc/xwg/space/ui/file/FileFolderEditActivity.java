/*
 * Reuses the folder-create form to edit an existing folder passed as a FileFolderBean under the
 * "data" extra. After the base setup, initData overwrites the name, description, subject and
 * year-month with the folder's values. It also fetches the first page of the folder's files, only
 * to take the description returned with it. Saving runs the same name checks and then posts to the
 * folder-modify endpoint with the folder id. On success the folder bean with the new title and
 * description is returned through setResult, both observers are notified, and the screen closes.
 */
package cc.xwg.space.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.FileListResult;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class FileFolderEditActivity extends FileFolderCreateActivity {
	/**
	 * Read from the intent in initData; motify and getDateList both dereference it, so they depend
	 * on the extra being present.
	 */
	private FileFolderBean folderInfo;

	@Override
	protected void findViews() {
		super.findViews();
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("编辑文件夹");
		layout_subject.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The base runs first so its defaults (current month, empty counters, intent subject) are
		// set, then the folder's own values replace them.
		super.initData(savedInstanceState);
		folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");
		if (folderInfo != null) {
			setFileFolderName(folderInfo.getTitle());
			if (!StringUtil.isEmpty(folderInfo.getDescription())) {
				etInput02.setText(folderInfo.getDescription());
			}
			if (!StringUtil.isEmpty(folderInfo.getSubject_title())) {
				// A subject from "key_subject" is reused and overwritten here; otherwise a new
				// bean is created so the subject id is sent on save.
				if (subjectBean == null) {
					subjectBean = new SubjectBean();
				}
				subjectBean.setSubject_id(folderInfo.getSubject_id());
				subjectBean.setTitle(folderInfo.getSubject_title());
				// The label shows the title through the str_space_121 format string, unlike
				// initSubjectTiteleView, which shows the bare title.
				String subBg = String.format(getString(R.string.str_space_121), folderInfo.getSubject_title());
				tvSubject.setText(subBg);
			}
			// Setting year and month too means a later tap on the date row opens the picker at the
			// folder's month instead of the current one.
			if (!StringUtil.isEmpty(folderInfo.getTimestamp())) {
				setAlbumMediaTime(folderInfo.getTimestamp());
				year = DateUtil.getTimestamYear(folderInfo.getTimestamp());
				month = DateUtil.getTimestamMonth(folderInfo.getTimestamp());
			}
			// Requests page 0 with 10 items; only the description from the reply is used.
			getDateList(10, 0);
		}

	}

	@Override
	protected void createAlbum() {
		String title = getFileFolderName();
		String description = getDescription();
		if (title.length() == 0) {
			DialogNewActivity.actionStart(getContext(), "文件夹名称不能为空");
			return;
		}
		if (title.length() > 30) {
			DialogNewActivity.actionStart(getContext(), "文件夹名称不能超过30个字");
			return;
		}
		// Validation matches the base class, but the request goes to motify instead of the create
		// endpoint.
		motify(title, description);
	}

	private void motify(final String title, final String description) {
		RequestParams params = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		params.put("uuid", uuid);
		params.put("filefolder_id", folderInfo.getFilefolder_id());
		params.put("title", title);
		params.put("description", description);

		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id()))
			params.put("subject_id", subjectBean.getSubject_id());
		// Unlike the base, the timestamp is always sent, as the label currently reads.
		params.put("timestamp", tvChildTime.getText().toString());
		showLoadingDialog();
		tvSave.setEnabled(false);
		SpaceClient.getInstance().post(this, "https://api.example/Api/Filefolder/modify", params,
				new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
					@Override
					public void onGetDataSuccess(HttpCreateAlbumResult result) {
						tvSave.setEnabled(true);
						if (result != null && result.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "编辑文件夹成功");
							// Observers get the name re-read from the field, while the bean below
							// takes the title captured when saving began.
							FileUserSubject.getInstance().motifyFileFolderName(getFileFolderName());
							// Only the title and description are copied into the bean; its
							// timestamp and subject fields keep their old values.
							folderInfo.setTitle(title);
							folderInfo.setDescription(description);
							dimissLoadingDialog();
							Intent intent = new Intent();
							intent.putExtra("data", folderInfo);
							// The caller receives the updated folder under "data", the same key
							// this screen reads it from.
							setResult(RESULT_OK, intent);
							RefreshUserSubject.getInstance().refreshData();
							finish();
						} else {
							dimissLoadingDialog();
							if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(getContext(), result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(), "编辑文件夹失败");
							}
						}
					}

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

	/**
	 * Maps a privacy value onto the two switches: 0 checks radioButton, 2 checks radioButton3, and
	 * any other value leaves both as they are.
	 */
	private void setAlbumPriva(int priv) {
		switch (priv) {
		case 0:
			radioButton3.setChecked(false);
			radioButton.setChecked(true);
			break;
		case 2:
			radioButton3.setChecked(true);
			radioButton.setChecked(false);
			break;
		}
	}

	private void getDateList(int pageSize, int num) {

		RequestParams param = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		param.add("uuid", uuid);
		param.add("filefolder_id", folderInfo.getFilefolder_id());
		// p is the page index and pagesize the number of items per page.
		param.add("p", String.valueOf(num));// 是分页数
		param.add("pagesize", String.valueOf(pageSize));
		param.add("lastopen", "0");
		SpaceClient.getInstance().post(this, "https://api.example/Api/File/get_list", param,
				new SpaceHttpHandler<FileListResult>(this, false) {

					// A non-empty description from the server replaces both the bean's value and
					// the text already shown.
					@Override
					public void onGetDataSuccess(FileListResult result) {
						if (result != null) {
							if (!StringUtil.isEmpty(result.description)) {
								folderInfo.setDescription(result.description);
								etInput02.setText(result.description);
							}
						}
					}

					// Both failure callbacks override without calling super, so a failed lookup
					// just keeps the description that was already shown.
					@Override
					public void onNetWorkTimeOut() {

					}

					@Override
					public void onNetWorkFailure() {

					}
				});
	}

	@Override
	public void clickSubject() {
		// Passes the folder being edited, where the base class passes an empty bean.
		SubjectListActivity.actionStart(FileFolderEditActivity.this, folderInfo);
	}
}
