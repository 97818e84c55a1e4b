/*
 * Callbacks that ShowUserSubject relays for show-list interactions: item and rank clicks, comment
 * clicks and deletions, clickBack and clickLast, full or per-position refreshes, and reaching
 * either end of a scroll.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.ShowInfo;

public interface ShowObserver extends BObserver {

	public abstract void clickItem(int p, int p1, ShowInfo info);

	public abstract void clickComment(String id, int position, String content);

	public abstract void deleteComment(String id, int position);

	public abstract void clickBack();
	
	public abstract void clickLast();

	public abstract void clickRank(int p);
	
	public abstract void refreshData();
	
	public abstract void refreshData(int position);
	
	public abstract void onScrollToStart();
	
	public abstract void onScrollToEnd();
}
