/*
 * Lazily created singleton that relays show-list UI events to every registered ShowObserver. Each
 * public method mirrors the ShowObserver callback with the same name and arguments. It returns
 * without effect when the inherited userDataObservers collection is null; otherwise it forwards
 * the arguments unchanged to each element implementing ShowObserver. No state is kept between
 * calls beyond the shared instance and its collection, so observers see events in the order these
 * methods are called.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.ShowInfo;

public class ShowUserSubject extends BSubject<ShowObserver> {

	private static ShowUserSubject instance;

	private ShowUserSubject() {

	}

	/**
	 * Creates the instance on the first call; every later call returns that same object, so all
	 * callers share one observer collection.
	 */
	public static ShowUserSubject getInstance() {
		if (instance == null) {
			instance = new ShowUserSubject();
		}
		return instance;
	}

	
	public void clickItem(int p, int p1, ShowInfo info) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).clickItem(p,p1,info);
				}
			}
		}
	}
	
	/**
	 * Arguments are forwarded in the order id, position, content, matching
	 * ShowObserver.clickComment.
	 */
	public void clickComment(String id,int position, String content) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).clickComment( id, position,content);
				}
			}
		}
	}
	public void deleteComment(String id,int position) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).deleteComment(id, position);
				}
			}
		}
	}
	
	public void clickBack() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).clickBack();
				}
			}
		}
	}
	
	public void clickLast() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).clickLast();
				}
			}
		}
	}
	/**
	 * The position argument reaches observers as the p parameter of clickRank.
	 */
	public void clickRank(int position) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).clickRank(position);
				}
			}
		}
	}
	public void refreshData() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).refreshData();
				}
			}
		}
	}
	
	/**
	 * This overload is forwarded to the one-argument refreshData callback, not the no-argument
	 * one.
	 */
	public void refreshData(int position) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).refreshData(position);
				}
			}
		}
	}
	
	public void onScrollToStart() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).onScrollToStart();
				}
			}
		}
	}
	
	public void onScrollToEnd() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ShowObserver) {
					((ShowObserver) observer).onScrollToEnd();
				}
			}
		}
	}






	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}

}
