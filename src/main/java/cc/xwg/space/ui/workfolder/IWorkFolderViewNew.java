/*
 * Callback contract a work-folder screen implements so each folder row can hand its WorkFolderBean
 * back when the user taps one of the row's action controls.
 */
package cc.xwg.space.ui.workfolder;

import cc.xwg.space.bean.WorkFolderBean;

public interface IWorkFolderViewNew {
	void clickDelete(WorkFolderBean bean);

	void clickEdit(WorkFolderBean bean);

	void clickMarkAll(WorkFolderBean bean);

	void clickMarkAllClear(WorkFolderBean bean);

	void clickFileManage(WorkFolderBean bean);

	void clickShow(WorkFolderBean bean);

	void clickUpload(WorkFolderBean bean);
	
	void clickSubject(WorkFolderBean bean);
}
