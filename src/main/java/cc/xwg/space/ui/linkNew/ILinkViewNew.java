/*
 * Declares ten callbacks, each taking the LinkInfoNew that a user action targets: detail, show,
 * edit, delete, move, subject, tag, mark, clear-mark and URL copy.
 */
package cc.xwg.space.ui.linkNew;

import cc.xwg.space.bean.LinkInfoNew;

public interface ILinkViewNew {
	void clickDetail(LinkInfoNew web);
	
	void clickShow(LinkInfoNew web);
	
	void clickEdit(LinkInfoNew web);
	
	void clickDelete(LinkInfoNew web);
	
	void clickMove(LinkInfoNew web);

    void clickSubject(LinkInfoNew web);

    void clickTag(LinkInfoNew web);

    void clickMarkAll(LinkInfoNew web);

    void clickMarkAllClear(LinkInfoNew web);

    void clickCopyUrl(LinkInfoNew web);
}
