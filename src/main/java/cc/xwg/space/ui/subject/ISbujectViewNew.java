/*
 * Callback contract through which subject list items report user actions (delete, edit, subject,
 * show, upload, mark all, clear marks), each passing the affected SubjectBean.
 */
package cc.xwg.space.ui.subject;

import cc.xwg.space.bean.SubjectBean;

public interface ISbujectViewNew
{
    void clickDeleteSubject(SubjectBean subject);

    void clickEditSubject(SubjectBean subject);

    void clickSubjectSubject(SubjectBean subject);

    void clickShowSubject(SubjectBean subject);

    void clickUploadSubject(SubjectBean subject);

    void clickMarkAllSubject(SubjectBean subject);

    void clickMarkAllClearSubject(SubjectBean subject);
}
