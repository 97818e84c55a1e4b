/*
 * Click-callback contract for delete, edit, upload, mark-all and clear-mark actions, each
 * receiving the SubjectBean the action targets.
 */
package cc.xwg.space.ui.subject;

import cc.xwg.space.bean.SubjectBean;

public interface ISubjectViewNew {
	void clickDeleteSubject(SubjectBean subject);

	void clickEditSubject(SubjectBean subject);

	void clickUploadSubject(SubjectBean subject);

	void clickMarkAllSubject(SubjectBean subject);

	void clickMarkAllClearSubject(SubjectBean subject);
}
