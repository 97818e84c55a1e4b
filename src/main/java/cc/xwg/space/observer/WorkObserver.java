/*
 * Callbacks that WorkUserSubject relays for a work name change, a changed WorkInfoNew and a work
 * refresh.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.WorkInfoNew;

public interface WorkObserver extends BObserver {

	public abstract void motifyWorkName(String name);

	public abstract void modifyWorkInfo(WorkInfoNew win);

	public abstract void refreshWork();

}
