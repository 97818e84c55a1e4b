/*
 * Callback contract a work screen implements so rows can report actions on a WorkInfoNew item,
 * plus clickLocalDelete, which carries a MediaData item instead.
 */
package cc.xwg.space.ui.workfolder;

import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.WorkInfoNew;

public interface IWorkView {
	void clickDelete(WorkInfoNew bean);

	void clikRename(WorkInfoNew bean);

	void clickMove(WorkInfoNew bean);

	void clickDownload(WorkInfoNew bean);

	void clickView(WorkInfoNew bean);

	void clickShow(WorkInfoNew bean);
	
	void clickLocalDelete(MediaData bean);
}
