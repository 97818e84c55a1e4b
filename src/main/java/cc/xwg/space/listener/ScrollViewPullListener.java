/*
 * Single no-argument callback fired when a pull to refresh is triggered.
 */
package cc.xwg.space.listener;

public interface ScrollViewPullListener {
    public void pullRefresh();
}
