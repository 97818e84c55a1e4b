/*
 * Callback that ContentInfoUserSubject invokes with the modified ContentInfo.
 */
package cc.xwg.space.observer;

import cc.xwg.space.ui.netalbum.ContentInfo;

public interface ContentInfoObserver extends BObserver {
	void modifyContentSuccess(ContentInfo info);
}
