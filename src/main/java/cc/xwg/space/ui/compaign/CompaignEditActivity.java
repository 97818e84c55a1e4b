/*
 * Reuses the create-activity screen to edit an existing activity. actionStart passes a
 * CompaignInfo as the "data" extra. After the parent's setup, initData reads that extra back,
 * switches to the edit layout and prefills the name, description and cover. The overridden
 * createAlbum validates the name and cover before motify posts the changes. On a status-0 reply it
 * notifies the file-folder and activity observers, updates the held CompaignInfo and closes;
 * otherwise it shows the server's message or a generic failure dialog.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 活动编辑页面
 *
 */
public class CompaignEditActivity extends CompaignCreateActivity {

	/**
	 * The extra key "data" must match the key initData reads back with getSerializableExtra.
	 */
	public static void actionStart(Activity activity, CompaignInfo info) {
		activity.startActivity(new Intent(activity, CompaignEditActivity.class)
				.putExtra("data", info));
	}

	@Override
	protected void findViews() {
		super.findViews();
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText(getString(R.string.str_space_500));

	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		// The parent's setup runs first so that the views and mediaDataAdapter2 filled in below
		// already exist.
		super.initData(savedInstanceState);
		compaignInfo = (CompaignInfo) getIntent().getSerializableExtra("data");
		// Without the extra, the screen keeps the parent's create layout.
		if (compaignInfo != null) {
			layout_member.setVisibility(View.GONE);
			layout_compaign_create.setVisibility(View.GONE);
			layout_compaign_edit.setVisibility(View.VISIBLE);

			setFileFolderName(compaignInfo.getTitle());

			if (!StringUtil.isEmpty(compaignInfo.getDescription())) {
				etInput02.setText(compaignInfo.getDescription());
			}

			if (!StringUtil.isEmpty(compaignInfo.getThumb())) {
				// media_url serves both as the cover sent by motify and as the value checked in
				// createAlbum. The existing thumb is also added to datas2 so the cover preview
				// shows it.
				media_url = compaignInfo.getThumb();
				if (datas2 == null) {
					datas2 = new ArrayList<>();
				}
				datas2.add(media_url);
				mediaDataAdapter2.setDataList(datas2);
				mediaDataAdapter2.notifyDataSetChanged();
			}
		}

	}

	@Override
	protected void createAlbum() {
		String fileFolderName = getFileFolderName();
		String description = getDescription();
		// Checks run in order and stop at the first failure: empty name, then a name longer than
		// 30 characters (31 is refused, 30 passes), then a missing cover.
		if (fileFolderName.length() == 0) {

			DialogNewActivity.actionStart(getApplicationContext(), "活动名称不能为空");
			return;
		}
		if (fileFolderName.length() > 30) {

			DialogNewActivity.actionStart(getApplicationContext(), "活动名称不能超过30个字");
			return;
		}
		if (StringUtil.isEmpty(media_url)) {

			DialogNewActivity.actionStart(getApplicationContext(), "封面不能为空");
			return;
		}
		motify(fileFolderName, description);
	}

	/**
	 * 编辑活动提交
	 */
	private void motify(final String title, final String description) {
		// uuid comes from the logged-in user and activity_id from the intent's CompaignInfo, so
		// this relies on initData having found the extra.
		RequestParams p = new RequestParams();
		p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		p.put("activity_id", compaignInfo.getActivity_id());
		p.put("title", title);
		p.put("description", description);
		p.put("thumb", media_url);
		showLoadingDialog();
		// Save is disabled while the request is in flight to block duplicate submits. It is
		// re-enabled on success, timeout and network failure.
		tvSave.setEnabled(false);
		SpaceClient.getInstance().post(CompaignEditActivity.this,
				"https://api.example/Api/CCActivity/modify", p,
				new SpaceHttpHandler<HttpCreateAlbumResult>(
						CompaignEditActivity.this) {

					@Override
					public void onGetDataSuccess(HttpCreateAlbumResult result) {
						tvSave.setEnabled(true);
						// Only status 0 counts as success; a null result or any other status goes
						// to the error branch.
						if (result != null && result.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "编辑活动成功");
							FileUserSubject.getInstance().motifyFileFolderName(
									getFileFolderName());

							// Updates the CompaignInfo object read from the intent, not any copy
							// held elsewhere.
							compaignInfo.setTitle(title);
							compaignInfo.setDescription(description);

							dimissLoadingDialog();
							CompaignUserSubject.getInstance()
									.refreshCompaign();
							finish();
						} else {
							dimissLoadingDialog();
							// Shows the server's message when there is one, otherwise a generic
							// failure text.
							if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(getContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(
										getApplicationContext(), "编辑活动失败");
							}
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						// The parent handler's timeout handling runs first; this only restores the
						// save button.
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

}
