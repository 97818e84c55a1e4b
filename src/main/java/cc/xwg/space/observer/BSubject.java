package cc.xwg.space.observer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base of the observer subjects: keeps the registered observers of type T in one list, created on
 * the first registration (null until then, so subclasses check for null before iterating).
 * Subclasses dispatch through their own named methods, iterating userDataObservers.
 */
public abstract class BSubject<T extends BObserver> {

	/** 监视数据变化的 Observer */
	protected ArrayList<T> userDataObservers;

	/** The same list under the name that AlbumSubject reads. */
	protected ArrayList<T> observers;

	/**
	 * 注册数据监听；同一个对象只登记一次。A screen may register with a subject whose own observer
	 * type it does not implement, so any BObserver is taken, and the dispatch methods check the
	 * type of each entry before calling it.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void registerDataSubject(BObserver obs) {
		if (obs == null) {
			return;
		}
		if (userDataObservers == null) {
			userDataObservers = new ArrayList<T>();
			// observers is the same list object, so both names always see the same entries.
			observers = userDataObservers;
		}
		// contains compares with equals, while unregisterDataSubject removes by identity.
		if (!userDataObservers.contains(obs)) {
			userDataObservers.add((T) obs);
		}
	}

	/**
	 * 解除监听（按对象本身比较）。
	 */
	public synchronized void unregisterDataSubject(BObserver obs) {
		if (userDataObservers == null) {
			return;
		}
		// Removing through the iterator avoids ConcurrentModificationException while walking the
		// list.
		for (Iterator<T> it = userDataObservers.iterator(); it.hasNext(); ) {
			BObserver o = it.next();
			if (o == obs) {
				it.remove();
			}
		}
	}

	/** Same as registerDataSubject. */
	public void register(BObserver obs) {
		// Not synchronized itself; the lock is taken inside registerDataSubject.
		registerDataSubject(obs);
	}

	/** Same as unregisterDataSubject. */
	public void unRegister(BObserver obs) {
		unregisterDataSubject(obs);
	}

	/**
	 * Generic notify hook with event arguments; subjects that use it override it, the others
	 * dispatch through their named methods, so the base has nothing to send.
	 */
	public void notifyObserver(Object... arg) {
	}
}
