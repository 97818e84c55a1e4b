/*
 * Callbacks that HandleFriendSubject fires after a friend is modified, deleted or added.
 */
package cc.xwg.space.observer;

import android.os.Bundle;

public interface HandleFriendObserver extends BObserver{
	void modifyFriendSuccess(Bundle bd);
	
	void onDeleteItem(int friend);
	
	void addFriendSuccess(); 
	
}
