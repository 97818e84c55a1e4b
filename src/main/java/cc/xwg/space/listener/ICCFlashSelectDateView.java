/*
 * Callback reporting which date entry, by index, was chosen.
 */
package cc.xwg.space.listener;

public interface ICCFlashSelectDateView {
    public void selectDate(int index);
}
