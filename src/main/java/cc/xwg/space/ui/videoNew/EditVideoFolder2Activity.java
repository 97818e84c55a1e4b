/*
 * Reuses the new-video-folder form to edit an existing folder, which arrives as a serializable
 * "data" extra. initData fills the form with its name, time and subject; createAlbum checks the
 * name and motify posts the changes to the server. On success the held folder object is updated,
 * the video and refresh subjects are notified, and the folder goes back to the caller as "data"
 * with RESULT_OK.
 */
package cc.xwg.space.ui.videoNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.VideoUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class EditVideoFolder2Activity extends NewVideoFolder2Activity {
	/**
	 * Read from the "data" extra; motify and clickSubject use it without a null check, so saving
	 * or choosing a subject needs that extra to be present.
	 */
	private VideoFolderNew folderInfo;

	@Override
	protected void findViews() {
		super.findViews();
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("编辑视频夹");
		layout_subject.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		folderInfo = (VideoFolderNew) getIntent().getSerializableExtra("data");
		if (folderInfo != null) {
			setAlbumName(folderInfo.getTitle());
			// year and month are set from the timestamp only when it is non-empty; otherwise they
			// keep whatever super.initData gave them.
			if (!StringUtil.isEmpty(folderInfo.getTimestamp())) {
				setAlbumMediaTime(folderInfo.getTimestamp());
				year = DateUtil.getTimestamYear(folderInfo.getTimestamp());
				month = DateUtil.getTimestamMonth(folderInfo.getTimestamp());
			}
			// A subject counts as set only when its title is non-empty; the id is copied beside
			// it, and the title is placed into the str_space_121 format for display.
			if (!StringUtil.isEmpty(folderInfo.getSubject_title())) {
				if (subjectBean == null) {
					subjectBean = new SubjectBean();
				}
				subjectBean.setSubject_id(folderInfo.getSubject_id());
				subjectBean.setTitle(folderInfo.getSubject_title());
				String subjectText = String.format(getString(R.string.str_space_121), folderInfo.getSubject_title());
				tvSubject.setText(subjectText);
			}
		}

	}


	@Override
	protected void createAlbum() {
		String albumName = getAlbumName();
		String mediaTime = tvChildTime.getText().toString();
		// Lengths are in Java chars of getAlbumName's value: an empty name or one of 21 chars
		// stops here with a dialog, while 1 to 20 chars go on to motify.
		if (albumName.length() == 0) {
			DialogNewActivity.actionStart(getContext(), "视频夹名称不能为空");
			return;
		}
		if (albumName.length() > 20) {
			DialogNewActivity.actionStart(getContext(), "视频夹名称不能超过20个字");
			return;
		}
		motify(albumName, mediaTime);
	}

	private void motify(final String albumName, final String mediaTime) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("videofolder_id", folderInfo.getVideofolder_id());
		params.put("title", albumName);
		params.put("timestamp", mediaTime);
		// subject_id is sent only when a subject with a non-empty id was chosen; otherwise the
		// field is left out of the request.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
			params.put("subject_id", subjectBean.getSubject_id());
		}
		showLoadingDialog();
		// Save stays disabled while the request runs, and every callback below enables it again.
		tvSave.setEnabled(false);
		SpaceClient.getInstance().post(this, "https://space.example/Api/Videofolder/modify", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
			@Override
			public void onGetDataSuccess(HttpCreateAlbumResult result) {
				tvSave.setEnabled(true);
				// A status of 0 counts as success; any other status shows the server's message,
				// and a null result only closes the loading dialog.
				if (result != null && result.getStatus() == 0) {
					SpaceUtils.showToast(EditVideoFolder2Activity.this.getContext(), "编辑视频夹成功");
					VideoUserSubject.getInstance().motifyVideoName(getAlbumName());
					folderInfo.setTitle(getAlbumName());
					folderInfo.setTimestamp(mediaTime);
					dimissLoadingDialog();
					Intent intent = new Intent();
					intent.putExtra("data", folderInfo);
					setResult(RESULT_OK, intent);
					RefreshUserSubject.getInstance().refreshData();
					finish();
				} else {
					if (result != null) {
						DialogNewActivity.actionStart(EditVideoFolder2Activity.this.getContext(), result.getMessage());
					}
					dimissLoadingDialog();
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				// Timeout and failure only enable save again here; anything else on those paths is
				// left to the base handler.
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

	private void setAlbumPriva(int privacy) {
		switch (privacy) {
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

	@Override
	public void clickSubject() {
		// The subject picker gets the folder being edited.
		SubjectListActivity.actionStart(this, folderInfo);
	}
}
