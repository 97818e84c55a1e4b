/*
 * Shows and hides a busy indicator around network requests.
 */
package cc.xwg.space.ui.detail;

public interface IFProgressView {
	void showProgress();
	
	void dismissProgress();
}
