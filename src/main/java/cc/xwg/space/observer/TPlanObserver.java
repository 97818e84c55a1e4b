/*
 * Single callback that TPlanUserSubject invokes on each registered observer through
 * addKPlanSuccess.
 */
package cc.xwg.space.observer;

public interface TPlanObserver extends BObserver {

	public abstract void addKPlanSuccess();
	


}
