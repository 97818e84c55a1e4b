/*
 * Observer told the new like state after a like click.
 */
package cc.xwg.space.observer;

public interface ClickLikeObserver extends BObserver {
    public void onClickLike(boolean isLick);
}
