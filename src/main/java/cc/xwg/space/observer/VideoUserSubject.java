/*
 * Lazily created singleton that relays video events to registered VideoObserver instances. Each
 * broadcast method does nothing when the inherited observer collection is null; otherwise it calls
 * the same-named callback, with the argument unchanged, on each element implementing
 * VideoObserver.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.NetVideo;

public class VideoUserSubject extends BSubject<VideoObserver> {

	private static VideoUserSubject instance;

	private VideoUserSubject() {

	}

	/**
	 * Builds the instance on the first call and returns it after that.
	 */
	public static VideoUserSubject getInstance() {
		if (instance == null) {
			instance = new VideoUserSubject();
		}
		return instance;
	}

	public void motifyVideoName(String name) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof VideoObserver) {
					((VideoObserver) observer).motifyVideoName(name);
				}
			}
		}
	}

	public void modifyNetVideo(NetVideo nv) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof VideoObserver) {
					((VideoObserver) observer).modifyNetVideo(nv);
				}
			}
		}
	}

	public void refreshVideo() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof VideoObserver) {
					((VideoObserver) observer).refreshVideo();
				}
			}
		}
	}

	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}

}
