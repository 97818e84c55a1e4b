/*
 * Relays drag-and-drop steps on a grid to subscribed views through one lazily created shared
 * instance. Each of hideView, showHideView, removeView and swapView iterates the inherited
 * observer collection and calls the same-named GridViewDragObser method on the elements that
 * implement it. A null collection makes each call return early. The calls carry only positions, so
 * every subscriber must map those numbers to its own data in the same way.
 */
package cc.xwg.space.observer;

import java.util.Iterator;

public class GridViewDragUserSubject extends BSubject<GridViewDragObser> {

    private static GridViewDragUserSubject instance;

    public static GridViewDragUserSubject getInstance() {
        if (instance == null) {
            instance = new GridViewDragUserSubject();
        }
        return instance;
    }

    private GridViewDragUserSubject() {

    }

    /**
     * Unused; the named methods below do the notifying.
     */
    @Override
    public void notifyObserver(Object... arg) {

    }

    public void hideView(int position) {
        if (userDataObservers == null) {
            return;
        }
        Iterator<GridViewDragObser> it = userDataObservers.iterator();

        while (it.hasNext()) {
            BObserver o = it.next();
            if (o instanceof GridViewDragObser) {
                ((GridViewDragObser) o).hideView(position);
            }
        }
    }

    public void showHideView() {
        if (userDataObservers == null) {
            return;
        }
        Iterator<GridViewDragObser> it = userDataObservers.iterator();

        while (it.hasNext()) {
            BObserver o = it.next();
            if (o instanceof GridViewDragObser) {
                ((GridViewDragObser) o).showHideView();
            }
        }
    }

    /**
     * No bounds check is done; the position comes straight from the caller.
     */
    public void removeView(int position) {
        if (userDataObservers == null) {
            return;
        }
        Iterator<GridViewDragObser> it = userDataObservers.iterator();

        while (it.hasNext()) {
            BObserver o = it.next();
            if (o instanceof GridViewDragObser) {
                ((GridViewDragObser)o).removeView(position);
            }
        }
    }

    /**
     * Both positions are forwarded in order: swapView(2, 5) reaches each observer as swapView(2,
     * 5), with no check that the two differ or lie in range.
     */
    public void swapView(int dragPosition, int dupPosition) {
        if (userDataObservers == null) {
            return;
        }
        Iterator<GridViewDragObser> it = this.userDataObservers.iterator();
        while (it.hasNext()) {
            BObserver o = (BObserver) it.next();
            if (o instanceof GridViewDragObser) {
                ((GridViewDragObser) o).swapView(dragPosition, dupPosition);
            }
        }
    }
}
