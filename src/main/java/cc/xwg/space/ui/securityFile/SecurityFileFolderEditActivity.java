/*
 * Edits an existing secure-file folder by reusing the create-folder screen, whose fields and save
 * button it inherits. initData reads the folder bean from the "data" intent extra and pre-fills
 * the name and description. It then posts a file-list request whose only use here is to fetch the
 * folder's current description. On save, createAlbum checks the title length and motify posts the
 * new title and description. After a status-0 reply, the bean is updated, observers are notified,
 * the bean is returned as the activity result, and the screen finishes.
 */
package cc.xwg.space.ui.securityFile;

import android.content.Intent;
import android.os.Bundle;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.FileListResult;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class SecurityFileFolderEditActivity extends
		SecurityFileFolderCreateActivity {
	/**
	 * Set once in initData and read by both requests and the success callback; if the intent lacks
	 * the "data" extra it stays null and initData fills no fields and sends no request.
	 */
	private FileFolderBean folderInfo;

	@Override
	protected void findViews() {
		super.findViews();

		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("编辑文件夹");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");
		if (folderInfo != null) {
			setFileFolderName(folderInfo.getTitle());

			if (!StringUtil.isEmpty(folderInfo.getDescription())) {
				etInput02.setText(folderInfo.getDescription());
			}

			// Passes 10 as pageFrom and 0 as lastopen, so getDateList asks for page 0 with a page
			// size of 10.
			getDateList(10, 0);
		}
	}

	/**
	 * Replaces the inherited create action, so saving on this screen sends a modify request
	 * instead of creating a new folder.
	 */
	@Override
	protected void createAlbum() {
		final String title = getFileFolderName();
		final String description = getDescription();

		// Example: a 30-character title is sent, a 31-character title shows the limit dialog, and
		// an empty title shows the empty-name dialog; neither failing case sends a request.
		if (title.length() == 0) {
			DialogNewActivity.actionStart(getContext(), "文件夹名称不能为空");
			return;
		} else if (title.length() > 30) {
			DialogNewActivity.actionStart(getContext(), "文件夹名称不能超过30个字");
			return;
		}

		motify(title, description);
	}

	private void motify(final String title, final String description) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("filefolder_id", folderInfo.getFilefolder_id());
		params.put("title", title);
		params.put("description", description);

		showLoadingDialog();
		// The save button stays disabled while the request is pending, which blocks a second
		// submit. The success, timeout and failure callbacks each enable it again.
		tvSave.setEnabled(false);
		SpaceClient.getInstance().post(this, "https://api.example/Api/SecurityFileFolder/modify",
				params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

					@Override
					public void onGetDataSuccess(HttpCreateAlbumResult result) {
						tvSave.setEnabled(true);

						// Only status 0 counts as success; a null result or any other status goes
						// to the error branch.
						if (result != null && result.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "编辑文件夹成功");

							FileUserSubject.getInstance().motifyFileFolderName(
									getFileFolderName());

							// The bean is changed only after the server confirms, so a failed edit
							// leaves it exactly as it was passed in.
							folderInfo.setTitle(title);
							folderInfo.setDescription(description);

							dimissLoadingDialog();

							Intent intent = new Intent();
							intent.putExtra("data", folderInfo);
							// setResult runs before finish so the caller receives the updated bean
							// under the same "data" key it supplied.
							setResult(RESULT_OK, intent);
							
							RefreshUserSubject.getInstance().refreshData();

							finish();
						} else {
							dimissLoadingDialog();

							// The server's own message is shown when present; a null result or an
							// empty message falls back to the generic failure text.
							if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(getContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"编辑文件夹失败");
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

	private void setAlbumPriva(int share) {
		switch (share) {
		case 0:
			radioButton3.setChecked(false);
			radioButton.setChecked(true);
			break;
		case 2:
			radioButton3.setChecked(true);
			radioButton.setChecked(false);
		}
	}

	// Requests the folder's file list only to refresh its description.
	private void getDateList(int pageFrom,
			int lastopen) {
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.add("filefolder_id", folderInfo.getFilefolder_id());
		// The lastopen argument becomes the page number p and pageFrom becomes pagesize, while the
		// request's own lastopen field is always sent as "0".
		params.add("p", String.valueOf(lastopen));
		params.add("pagesize", String.valueOf(pageFrom));
		params.add("lastopen", "0");

		SpaceClient.getInstance()
				.post(this, "https://api.example/Api/SecurityFile/get_list",
						params,
						new SpaceHttpHandler<FileListResult>(
								SecurityFileFolderEditActivity.this, false) {

							@Override
							public void onGetDataSuccess(FileListResult result) {
								// A missing result or an empty description leaves the text that
								// initData already put in the field.
								if (result != null
										&& !StringUtil
												.isEmpty(result.description)) {
									folderInfo
											.setDescription(result.description);
									etInput02
											.setText(result.description);
								}
							}

							@Override
							public void onNetWorkTimeOut() {
								super.onNetWorkTimeOut();
							}

							@Override
							public void onNetWorkFailure() {
								super.onNetWorkFailure();
							}

						});
	}
}
