/*
 * Click callbacks for three share targets plus report and delete actions.
 */
package cc.xwg.space.listener;

public interface ShareListener {
	public void qqShareClick();

	public void weixinShareClick();

	public void sinaweiboShareClick();

	public void reportClick();

	public void deleteClick();
}
