/*
 * Callback giving the time value chosen for the entry at index.
 */
package cc.xwg.space.listener;

public interface ISelectTimeView {
    public void selectTime(int index, int time);
}
