/*
 * Packs each media pick into a varargs array led by an integer event code, which notifyObserver
 * switches on before calling MediaDataObserver implementers. The instance lives in a nested holder
 * class and is built once, on the first getInstance call. Under the raw BSubject type the
 * observers are plain BObserver, so the instanceof test is what picks the recipients.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.MediaData;

import java.util.ArrayList;
import java.util.Iterator;

public class MediaManagerSubject extends BSubject{
    /**
     * These codes are read back from arg[0], so they must stay distinct for the switch to route
     * correctly.
     */
    public static final int NOTIFY_MEDIA_SELECT = 0x27;
    public static final int NOTIFY_MEDIA_CLIP = 0x28;

    protected MediaManagerSubject() {
        super();
    }

    public static MediaManagerSubject getInstance() {
        return Holder.baseManagerSubject;
    }

    private static class Holder {
        static final MediaManagerSubject baseManagerSubject = new MediaManagerSubject();
    }

    /**
     * Synchronized on the instance, so concurrent calls to either overload run one at a time.
     */
    public synchronized void mediaSelect(ArrayList<MediaData> mediaList, int index) {
        notifyObserver(NOTIFY_MEDIA_SELECT, mediaList, index);
    }

    public synchronized void mediaSelect(String path) {
        notifyObserver(NOTIFY_MEDIA_CLIP, path);
    }

    @Override
    public void notifyObserver(Object... arg) {
        // arg[0] must be an Integer, and for a selection arg[1] and arg[2] must be the list and
        // the index, or the casts throw.
        int event = (Integer) arg[0];
        if (userDataObservers == null) {
            return;
        }
        switch (event) {
            case NOTIFY_MEDIA_SELECT: {
                if (userDataObservers != null) {
                    ArrayList<MediaData> mediaList = (ArrayList<MediaData>) arg[1];
                    int index = (Integer) arg[2];
                    Iterator<BObserver> it = userDataObservers.iterator();
                    while (it.hasNext()) {
                        BObserver o = it.next();
                        if (o instanceof MediaDataObserver) {
                            ((MediaDataObserver) o).mediaSelect(mediaList, index);
                        }
                    }
                }
            }
            break;
            case NOTIFY_MEDIA_CLIP: {
                if (userDataObservers != null) {
                    String absPath = (String) arg[1];
                }
            }
            break;
        }
    }
}
