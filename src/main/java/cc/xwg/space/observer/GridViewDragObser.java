/*
 * Callbacks for hiding, restoring, removing and swapping grid cells by position, sent by
 * GridViewDragUserSubject.
 */
package cc.xwg.space.observer;

public interface GridViewDragObser extends BObserver {
    void hideView(int position);

    void showHideView();

    void removeView(int position);

    void swapView(int dragPosition, int dupPosition);
}
