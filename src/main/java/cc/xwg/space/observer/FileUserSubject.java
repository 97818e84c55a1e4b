/*
 * Broadcasts file-folder events from one lazily created shared instance. Each method walks the
 * inherited userDataObservers collection and calls the matching FileObserver method on the
 * elements that implement it, and skips everything when the collection is null.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.FileBean;

import java.util.Iterator;

public class FileUserSubject extends BSubject<FileObserver> {

    private static FileUserSubject instance;

    public static FileUserSubject getInstance() {
        if (instance == null) {
            instance = new FileUserSubject();
        }
        return instance;
    }

    private FileUserSubject() {

    }

    /**
     * The name string is passed through unchanged, null included.
     */
    public void motifyFileFolderName(String folderName) {
        if (userDataObservers != null) {
            Iterator<FileObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof FileObserver) {
                    ((FileObserver) o).motifyFileFolderName(folderName);
                }
            }
        }
    }

    /**
     * Observers receive the caller's FileBean reference, so any change an observer makes to it is
     * visible to the caller and to later observers.
     */
    public void modifyFile(FileBean file) {
        if (userDataObservers != null) {
            Iterator<FileObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof FileObserver) {
                    ((FileObserver) o).modifyFile(file);
                }
            }
        }
    }

    /**
     * A signal with no argument; observers get no FileBean or name with it.
     */
    public void refreshFileFolder() {
        if (userDataObservers != null) {
            Iterator<FileObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof FileObserver) {
                    ((FileObserver) o).refreshFileFolder();
                }
            }
        }
    }


    /**
     * Unused hook.
     */
    @Override
    public void notifyObserver(Object... arg) {
    }
}
