/*
 * Lets the user rename one file that was handed in as a serialized FileBean through the
 * "file_bean" extra. The current title and extension are copied into the input fields, but only
 * the text of the first title field is sent. On save, the trimmed name is checked and posted to
 * the file-modify endpoint with the login uuid and file id. While the request runs, the save
 * button is disabled. On a zero status the file list observers are told to refresh and the screen
 * closes; otherwise the server message, or a fallback text, is shown in a dialog.
 */
package cc.xwg.space.ui.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class FileEditActivity extends PBaseActivity implements View.OnClickListener {
	/**
	 * The only field read on save; its trimmed text becomes the "file_title" parameter.
	 */
	private EditText et;
	private TextView tvSave, tvInput01Num;
	private FileBean fileBean;
	/**
	 * These two fields are filled from the bean for display, but fileRename never reads them, so
	 * edits here are not sent.
	 */
	private EditText etInputExt, etInputTitle;

	public static void actionStart(Activity context, FileBean fileBean) {
		Intent intent = new Intent(context, FileEditActivity.class).putExtra("file_bean",
				fileBean);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_file_edit;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tvTitleCenter.setText("文件更名");
		tvTitleBack.setText(getString(R.string.str_back_1));
		et = (EditText) findViewById(R.id.etInput);
		// The length filter and the 30 passed to the counter listener must agree with the 30
		// checked in fileRename, or the counter and the dialog text will disagree.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
		tvSave = (TextView) findViewById(R.id.tvSave);
		tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
		etInputExt = (EditText) findViewById(R.id.etInputExt);
		etInputTitle = (EditText) findViewById(R.id.etInputTitle);
	}

	@Override
	protected void setListener() {
		tvSave.setOnClickListener(this);
		// If the extra is missing, fileBean stays null, the fields stay empty and fileRename
		// silently does nothing.
		fileBean = (FileBean) getIntent().getSerializableExtra("file_bean");
		if (fileBean != null) {
			if (!StringUtil.isEmpty(fileBean.getTitle())) {
				etInputTitle.setText(fileBean.getTitle());
				et.setText(fileBean.getTitle());
			}
			if (!StringUtil.isEmpty(fileBean.getFile_ext())) {
				etInputExt.setText(fileBean.getFile_ext());
			}
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvInput01Num.setText("（0/30）");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSave:
			fileRename();
			break;
		}
	}

	/**
	 * 文件重命名
	 */
	protected void fileRename() {
		if (fileBean != null) {
			// The length checks use the trimmed text, so "  report  " counts as 6 characters and a
			// name of only spaces is rejected as empty.
			String name = et.getText().toString().trim();
			if (name.length() == 0) {
				DialogNewActivity.actionStart(getContext(), "文件名称不能为空");
				return;
			}
			if (name.length() > 30) {
				DialogNewActivity.actionStart(getContext(), "文件名称不能超过30个字");
				return;
			}
			RequestParams params = new RequestParams();
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			params.put("uuid", uuid);
			params.put("file_id", fileBean.getFile_id());
			params.put("file_title", name);
			showLoadingDialog();
			// Disabled so a second tap cannot post a duplicate request; each of the three
			// callbacks below turns it back on.
			tvSave.setEnabled(false);
			SpaceClient.getInstance().post(this, "https://api.example/Api/File/modify", params,
					new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
						@Override
						public void onGetDataSuccess(HttpCreateAlbumResult result) {
							tvSave.setEnabled(true);
							dimissLoadingDialog();
							// A status of 0 is the only case treated as success; a null result
							// falls to the fallback message.
							if (result != null && result.getStatus() == 0) {
								SpaceUtils.showToast(FileEditActivity.this, "文件更名成功");
								FileUserSubject.getInstance().refreshFileFolder();
								finish();
							} else {
								if (result != null && !StringUtil.isEmpty(result.getMessage())) {
									DialogNewActivity.actionStart(getContext(), result.getMessage());
								} else {
									DialogNewActivity.actionStart(getContext(), "文件更名失败");
								}
							}
						}

						@Override
						public void onNetWorkTimeOut() {
							// The base handling runs first, then the button is re-enabled so the
							// user can retry.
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
}
