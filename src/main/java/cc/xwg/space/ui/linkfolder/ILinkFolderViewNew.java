/*
 * Callbacks that a link folder item raises for actions on a LinkFolderBean: mark all, clear marks,
 * edit, delete, upload, subject, show and file management.
 */
package cc.xwg.space.ui.linkfolder;

import cc.xwg.space.bean.LinkFolderBean;

public interface ILinkFolderViewNew {

	public void clickMarkAll(LinkFolderBean bean);

	public void clickMarkAllClear(LinkFolderBean bean);

	public void clickEdit(LinkFolderBean bean);

	public void clickDelete(LinkFolderBean bean);

	public void clickUpload(LinkFolderBean bean);

	public void clickSubject(LinkFolderBean bean);

	public void clickShow(LinkFolderBean bean);

	public void clickFileManage(LinkFolderBean bean);

}
