/*
 * Single callback fired when a close control is clicked.
 */
package cc.xwg.space.listener;

public interface CloseListenter {
	public void clickClose();
}
