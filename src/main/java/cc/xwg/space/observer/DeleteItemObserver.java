/*
 * Callback that DeleteItemSubject.deleteSuccess invokes with the same index it received.
 */
package cc.xwg.space.observer;

public interface DeleteItemObserver extends BObserver{
	void onDeleteItem(int index);
}
