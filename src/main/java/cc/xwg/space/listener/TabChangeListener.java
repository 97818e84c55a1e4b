/*
 * Callback reporting the index of the newly selected tab.
 */
package cc.xwg.space.listener;

public interface TabChangeListener {
    public void tabChange(int index);
}
