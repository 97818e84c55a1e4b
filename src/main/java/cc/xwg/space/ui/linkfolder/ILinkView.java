/*
 * Callbacks for actions on a FileBean (show, view, download, rename, delete, move), plus deleting
 * a local MediaData entry.
 */
package cc.xwg.space.ui.linkfolder;

import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.MediaData;

public interface ILinkView {

	public void clickShow(FileBean bean);

	public void clickView(FileBean bean);

	public void clickDownload(FileBean bean);

	public void clikRename(FileBean bean);

	public void clickDelete(FileBean bean);

	public void clickLocalDelete(MediaData bean);

	public void clickMove(FileBean bean);

}
