/*
 * Relays progress values and a completed file path to every stored DownloaddataObserver through
 * one lazily created shared instance; both methods return at once when the observer collection is
 * null.
 */
package cc.xwg.space.observer;

import java.util.Iterator;

public class DownloaddataUserSubject extends BSubject<DownloaddataObserver>{

    private static DownloaddataUserSubject instance;
    public static DownloaddataUserSubject getInstance() {
        if (instance == null) {
            instance = new DownloaddataUserSubject();
        }
        return instance;
    }

    private DownloaddataUserSubject() {
    }
       
    /**
     * Empty; only progress and downloadSuccess notify.
     */
    @Override
    public void notifyObserver(Object... arg) {
        
    }
    
    /**
     * The long is forwarded as is; its unit and scale are set by the caller and are not checked
     * here.
     */
    public void progress(long progress){
        if(userDataObservers==null){
            return;
        }
        Iterator<DownloaddataObserver> it = userDataObservers.iterator();

        while (it.hasNext()) {
            BObserver o = it.next();
            if (o instanceof DownloaddataObserver) {
                ((DownloaddataObserver) o).progress(progress);
            }
        }
    }
    
    /**
     * The path is forwarded unchanged, including null.
     */
    public void downloadSuccess(String path){
        if(userDataObservers==null){
            return;
        }
        Iterator<DownloaddataObserver> it = userDataObservers.iterator();

        while (it.hasNext()) {
            BObserver o = it.next();
            if (o instanceof DownloaddataObserver) {
                ((DownloaddataObserver) o).downloadSuccess(path);
            }
        }
    }

		
}
