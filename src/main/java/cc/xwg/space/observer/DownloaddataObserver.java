/*
 * Callbacks that DownloaddataUserSubject fires with a long progress value and a finished path.
 */
package cc.xwg.space.observer;

public interface DownloaddataObserver extends BObserver{
    public void progress(long l);
    public void downloadSuccess(String path);
}
