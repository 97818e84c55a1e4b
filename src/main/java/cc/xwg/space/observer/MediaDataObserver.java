/*
 * Callbacks for media picks; MediaManagerSubject delivers the list-and-index form through
 * notifyObserver.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.MediaData;

import java.util.ArrayList;

public interface MediaDataObserver extends BObserver {
    public void mediaSelect(ArrayList<MediaData> photos, int index);


    public void mediaSelect(String path);

}
