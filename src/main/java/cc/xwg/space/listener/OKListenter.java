/*
 * Confirm callbacks, with or without a text value, plus a cancel callback.
 */
package cc.xwg.space.listener;

public interface OKListenter {
	public void okClick(String content);

	public void okClick();

	public void cancelClick();
}
