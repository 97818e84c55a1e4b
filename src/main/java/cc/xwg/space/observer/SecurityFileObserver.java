/*
 * Callbacks that SecurityFileUserSubject broadcasts for folder renames, file changes, folder
 * refreshes, close and login.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.FileBean;

public interface SecurityFileObserver extends BObserver {

	public abstract void motifyFileFolderName(String name);

	public abstract void modifyFile(FileBean fb);

	public abstract void refreshFileFolder();

	public abstract void close();

	public abstract void loginSuccess();

}
