/*
 * Callbacks that VideoUserSubject relays for a video name change, a changed NetVideo and a video
 * refresh.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.NetVideo;

public interface VideoObserver extends BObserver {

	public abstract void motifyVideoName(String name);

	public abstract void modifyNetVideo(NetVideo nv);

	public abstract void refreshVideo();

}
