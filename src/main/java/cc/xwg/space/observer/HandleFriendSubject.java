/*
 * A shared, lazily created subject that forwards friend modify, delete and add results to each
 * stored HandleFriendObserver; every method skips the broadcast when the observer collection is
 * null.
 */
package cc.xwg.space.observer;

import android.os.Bundle;

import java.util.Iterator;

public class HandleFriendSubject extends BSubject<HandleFriendObserver> {

	private static HandleFriendSubject instance;

	public static HandleFriendSubject getInstance() {
		if (instance == null) {
			instance = new HandleFriendSubject();
		}
		return instance;
	}

	private HandleFriendSubject() {

	}
	
    /**
     * Exposed as deleteSuccess but delivered as onDeleteItem, where the position arrives in the
     * observer's parameter named friend.
     */
    public void deleteSuccess(int position) {
    	if(userDataObservers!=null){
    		Iterator<HandleFriendObserver> it = userDataObservers.iterator();
    	    while (it.hasNext()) {
    	        BObserver o = it.next();
    	        if (o instanceof HandleFriendObserver) {
    	            ((HandleFriendObserver) o).onDeleteItem(position);
    	        }
    	    }
    	}
    }
    
	public void addFriendSuccess() {
		if(userDataObservers!=null){
			Iterator<HandleFriendObserver> it = userDataObservers.iterator();
			while (it.hasNext()) {
				BObserver o = it.next();
				if (o instanceof HandleFriendObserver) {
					((HandleFriendObserver) o).addFriendSuccess();
				}
			}
		}
	}
    
	/**
	 * The same Bundle instance goes to every observer, so changes one observer makes to it are
	 * seen by the observers called after it.
	 */
	public void modifyFriendSuccess(Bundle data) {
		if(userDataObservers!=null){
			Iterator<HandleFriendObserver> it = userDataObservers.iterator();
			while (it.hasNext()) {
				BObserver o = it.next();
				if (o instanceof HandleFriendObserver) {
					((HandleFriendObserver) o).modifyFriendSuccess(data);
				}
			}
		}
	}
	
    @Override
    public void notifyObserver(Object... arg) {
    }
}
