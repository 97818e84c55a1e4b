/*
 * A shared, lazily created subject whose deleteSuccess forwards an index to the onDeleteItem
 * method of each stored DeleteItemObserver.
 */
package cc.xwg.space.observer;

import java.util.Iterator;

public class DeleteItemSubject extends BSubject<DeleteItemObserver> {

	private static DeleteItemSubject instance;
	public static DeleteItemSubject getInstance(){
		if(instance==null){
			instance=new DeleteItemSubject();
		}
		return instance;
	}

	private DeleteItemSubject() {
	}

	@Override
	public void notifyObserver(Object... arg) {
	}
	
    /**
     * Returns early on a null collection; the position is passed unchanged and without a bounds
     * check, so each observer works out what it refers to.
     */
    public void deleteSuccess(int position) {
        if (userDataObservers == null) {
            return;
        }
        Iterator<DeleteItemObserver> it = userDataObservers.iterator();
        while (it.hasNext()) {
            BObserver o = it.next();
            if (o instanceof DeleteItemObserver) {
                ((DeleteItemObserver) o).onDeleteItem(position);
            }
        }
    }

}
