/*
 * Callbacks that FileUserSubject fires for a folder refresh, a folder rename and a modified
 * FileBean.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.FileBean;

public interface FileObserver extends BObserver {
    void refreshFileFolder();

    void motifyFileFolderName(String folderName);

    void modifyFile(FileBean file);
}
