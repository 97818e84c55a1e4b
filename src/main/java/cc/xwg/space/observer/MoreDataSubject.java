/*
 * A shared, lazily created subject whose clickMenu sends a group number to each stored observer
 * that implements MoreObserver.
 */
package cc.xwg.space.observer;

import java.util.Iterator;

public class MoreDataSubject  extends BSubject<BObserver> {
    private static MoreDataSubject instance;

    public static MoreDataSubject getInstance() {
        if (instance == null) {
            instance = new MoreDataSubject();
        }
        return instance;
    }

    private MoreDataSubject() {
    }
       

    public void  clickMenu(int group) {
        if (userDataObservers != null) {
            Iterator<BObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                // The collection holds plain BObserver elements, so this test picks out the
                // MoreObserver ones and silently skips the rest.
                if (o instanceof MoreObserver) {
                    ((MoreObserver) o).clickMenu(group);
                }
            }
        }
    }

	  
	    
	    @Override
	    public void notifyObserver(Object... arg) {
	    }
}
