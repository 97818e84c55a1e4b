/*
 * Callback receiving the SubjectBean the user picked.
 */
package cc.xwg.space.listener;

import cc.xwg.space.bean.SubjectBean;

public interface SelectSubjectListener {
    public void selectSubject(SubjectBean bean);
}
