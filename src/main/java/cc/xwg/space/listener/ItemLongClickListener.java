/*
 * Callback receiving the id of an item that was long-pressed.
 */
package cc.xwg.space.listener;

public interface ItemLongClickListener {
	public void longClick(String id);
}
