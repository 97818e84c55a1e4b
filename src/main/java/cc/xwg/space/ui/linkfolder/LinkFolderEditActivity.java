/*
 * Reuses the folder-creation screen to edit an existing link folder passed in under the "data"
 * extra. initData first lets the parent set up, then prefills the title, description, subject and
 * time, and requests the folder's file list to refresh the description. On save, createAlbum
 * checks the title and motify posts the changes. On success the edited bean is written back,
 * observers are told, and the bean goes back as the activity result. clickSubject opens subject
 * selection for the same folder.
 */
package cc.xwg.space.ui.linkfolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileListResult;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.LinkFolderBean;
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

public class LinkFolderEditActivity extends LinkFolderCreateActivity{

	private LinkFolderBean folderInfo;
	@Override
	protected void findViews() {
		super.findViews();
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("编辑外链夹");
		layout_subject.setVisibility(View.VISIBLE);
	}

	

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// When the extra is absent, none of the prefill below runs and the form stays as the
		// parent left it.
		folderInfo = (LinkFolderBean) getIntent().getSerializableExtra("data");		
		if(folderInfo != null){
			setFileFolderName(folderInfo.getTitle());
			if(!StringUtil.isEmpty(folderInfo.getDescription())){
				etInput02.setText(folderInfo.getDescription());
			}
            if(!StringUtil.isEmpty(folderInfo.getSubject_name())){
				// Reuses a subject already chosen by the parent, or creates one, so that motify
				// can later send its id.
				if(subjectBean == null){
					subjectBean = new SubjectBean();
				}
				subjectBean.setSubject_id(folderInfo.getSubject_id());
				subjectBean.setTitle(folderInfo.getSubject_name());
				String str = String.format(getString(R.string.str_space_121), folderInfo.getSubject_name());
				tvSubject.setText(str);
			}
            // The folder's timestamp sets the displayed time and also the year and month fields
            // that the parent's date handling uses.
            if(!StringUtil.isEmpty(folderInfo.getTimestamp())){
            	setAlbumMediaTime(folderInfo.getTimestamp());
            	year 		= DateUtil.getTimestamYear(folderInfo.getTimestamp());
    			month 		= DateUtil.getTimestamMonth(folderInfo.getTimestamp());
            }
         
            // Requests the first page (page 0, size 10) only to read the folder description from
            // the list response.
            getDateList(10, 0);
			
		}
		
	}
	@Override
	protected void createAlbum() {
		String title = getFileFolderName();
		String des = getDescription();
		// Title checks use String.length, so the 30 limit counts UTF-16 units; either failure
		// shows a dialog and sends nothing.
		if (title.length()==0) {
			DialogNewActivity.actionStart(getContext(), "外链夹名称不能为空");
			return;
		}
		if (title.length()>30) {
			DialogNewActivity.actionStart(getContext(), "外链夹名称不能超过30个字");
			return;
		}
		motify(title,des);
		
		
	}
	private void motify(final String title,final String des){
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("linkfolder_id", folderInfo.getLinkfolder_id());
		params.put("title", title);
		params.put("description", des);
		// subject_id is sent only when a subject with a non-empty id has been chosen; otherwise
		// the field is left out.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
			params.put("subject_id", subjectBean.getSubject_id());
		}
		// The timestamp sent is whatever text the time view currently shows, not a parsed value.
		String timeStr = tvChildTime.getText().toString() ;
		params.put("timestamp", timeStr);
		
		showLoadingDialog();
		// Disables save while the request is in flight to block repeat submits; success, timeout
		// and failure each turn it back on.
		tvSave.setEnabled(false);
		SpaceClient.getInstance().post(this, "https://i.host.example/Api/Linkfolder/modify", params,
				new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

					@Override
					public void onGetDataSuccess(HttpCreateAlbumResult result) {
						tvSave.setEnabled(true);
						// Only a non-null result with status 0 counts as success; anything else
						// falls to the error branch.
						if (result != null
								
								&& result.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "编辑外链夹成功");
							FileUserSubject.getInstance().motifyFileFolderName(getFileFolderName());
							
							// Only the title and description are written back into folderInfo
							// before it is returned.
							folderInfo.setTitle(title);
							folderInfo.setDescription(des);
							
							
							dimissLoadingDialog();
							// The updated bean goes back under the same "data" key it arrived
							// with, so the caller can read it the same way.
							Intent intent = new Intent();
							intent.putExtra("data", folderInfo);
							setResult(RESULT_OK, intent);
							RefreshUserSubject.getInstance().refreshData();
							finish();
						} else {
							dimissLoadingDialog();

							// Prefers the server's message; a null result or empty message shows a
							// generic failure text instead.
							if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(getContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"编辑外链夹失败");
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
	
	private void setAlbumPriva(int priv){
		  // 0 checks radioButton and 2 checks radioButton3, clearing the other in each case; 1 and
		  // any other value change nothing.
		  switch(priv){
		    case 0:
		    	radioButton3.setChecked(false);
		    	radioButton.setChecked(true);
		    	break;
		    case 1:
		    	
		    	break;
		   
		    case 2:
		    	radioButton3.setChecked(true);
				radioButton.setChecked(false);
		    	break;
		    }
	}
	
	
	
	private void getDateList(final int pageSize, final int page) {

		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.add("linkfolder_id", folderInfo.getLinkfolder_id());
		params.add("p", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		params.add("lastopen", "0");

		SpaceClient.getInstance().post(this, "https://i.host.example/Api/File/get_list", params,
				new SpaceHttpHandler<FileListResult>(this, false) {
					@Override
					public void onGetDataSuccess(FileListResult result) {
						// Overwrites both the bean and the input field only when the server
						// returns a non-empty description, so an empty one keeps the prefilled
						// text.
						if (result != null
								&& !StringUtil.isEmpty(result.description)) {
							folderInfo.setDescription(result.description);
							etInput02.setText(result.description);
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
	
	@Override
	public void clickSubject() {
		// Opens subject selection for the folder being edited rather than a new one.
		SubjectListActivity.actionStart(this, folderInfo);
	}
}
