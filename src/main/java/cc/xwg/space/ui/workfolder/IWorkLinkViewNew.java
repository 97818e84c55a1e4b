/*
 * Callback through which a link row reports a delete tap, passing both its list position and its
 * WorkLinkInfo.
 */
package cc.xwg.space.ui.workfolder;

import cc.xwg.space.bean.WorkLinkInfo;

public interface IWorkLinkViewNew {
	void clickDelete(int position,WorkLinkInfo info);
}
