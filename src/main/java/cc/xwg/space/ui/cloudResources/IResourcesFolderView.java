/*
 * Callbacks a folder list sends to its host, one per action on a VideoFolderNew item; the
 * implementer decides what each action does.
 */
package cc.xwg.space.ui.cloudResources;

import cc.xwg.space.bean.VideoFolderNew;

/**
 *<p>描述:文件夹操作接口</p>
 */
public interface IResourcesFolderView {
    void clickDelete(VideoFolderNew videoFolderBean);

    void clickMarkAllClear(VideoFolderNew videoFolderBean);

    void clickMarkAll(VideoFolderNew videoFolderBean);

    void clickEdit(VideoFolderNew videoFolderBean);

    void clickModifyCover(VideoFolderNew videoFolderBean);

    void clickSubject(VideoFolderNew videoFolderBean);

    void clickShow(VideoFolderNew videoFolderBean);

    void clickUpload(VideoFolderNew videoFolderBean);
}
