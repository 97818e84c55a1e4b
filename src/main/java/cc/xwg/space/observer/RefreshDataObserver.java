/*
 * Callbacks that RefreshUserSubject invokes on each registered observer for refresh and
 * subject-change events.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.SubjectBean;

public interface RefreshDataObserver extends BObserver {

	public abstract void refreshData();

	public abstract void modifySubject(SubjectBean subjectBean);

	public abstract void refreshSubjectData();
}
