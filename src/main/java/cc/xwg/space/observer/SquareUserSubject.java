/*
 * Lazily created singleton that relays square events to every registered SquareObserver. Each
 * broadcast method does nothing when the inherited userDataObservers collection is null. Otherwise
 * it iterates that collection and calls the matching SquareObserver callback, with the arguments
 * unchanged, on each element that implements SquareObserver. Some parameter names here differ from
 * those in the interface, but every value is passed in the same position.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.SquareInfo;

public class SquareUserSubject extends BSubject<SquareObserver> {

	private static SquareUserSubject instance;

	private SquareUserSubject() {

	}

	/**
	 * The first call creates the instance and later calls return it, so every caller shares its
	 * observer collection.
	 */
	public static SquareUserSubject getInstance() {
		if (instance == null) {
			instance = new SquareUserSubject();
		}
		return instance;
	}

	public void deleteSquare(SquareInfo info) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SquareObserver) {
					((SquareObserver) observer).deleteSquare(info);
				}
			}
		}
	}

	public void addSquare(SquareInfo info) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SquareObserver) {
					((SquareObserver) observer).addSquare(info);
				}
			}
		}
	}

	public void modifySquare(SquareInfo info) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SquareObserver) {
					((SquareObserver) observer).modifySquare(info);
				}
			}
		}
	}
	
	/**
	 * Parameter p lands in the index slot of SquareObserver.refreshSquare.
	 */
	public void refreshSquare(int p, int type) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SquareObserver) {
					((SquareObserver) observer).refreshSquare(p,type);
				}
			}
		}
	}
	
	/**
	 * The walk value is passed as the type argument of SquareObserver.refreshData.
	 */
	public void refreshData(int walk) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SquareObserver) {
					((SquareObserver) observer).refreshData(walk);
				}
			}
		}
	}
	
	/**
	 * The third parameter, named type here, is received by observers as index; for example,
	 * clickComment(2, text, 5, id, info) reaches each observer with p equal to 2 and index equal
	 * to 5.
	 */
	public void clickComment(int p, String content,int type,String id, SquareInfo info) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SquareObserver) {
					((SquareObserver) observer).clickComment( p, content,type,id,info);
				}
			}
		}
	}
	
	public void modifySquareBanner(String colorHex) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SquareObserver) {
					((SquareObserver) observer).modifySquareBanner(colorHex);
				}
			}
		}
	}
	
	public void clickItem(int index, int position, SquareInfo info) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SquareObserver) {
					((SquareObserver) observer).clickItem(index,position,info);
				}
			}
		}
	}
	
	public void downloadSquareCode(SquareInfo info,int sharePlatformType) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SquareObserver) {
					((SquareObserver) observer).downloadSquareCode(info,sharePlatformType);
				}
			}
		}
	}

	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}

}
