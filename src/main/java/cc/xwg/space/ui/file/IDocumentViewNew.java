/*
 * Callbacks a folder list raises for each action on a folder, each receiving the FileFolderBean
 * the user acted on, so the implementing view can carry out that action.
 */
package cc.xwg.space.ui.file;

import cc.xwg.space.bean.FileFolderBean;

public interface IDocumentViewNew {
    // 管理
    void clickFileManage(FileFolderBean folderBean);
    // 删除
    void clickDelete(FileFolderBean folderBean);
    // 编辑
    void clickEdit(FileFolderBean folderBean);
    // 展示
    void clickShow(FileFolderBean folderBean);
    // 上传
    void clickUpload(FileFolderBean folderBean);
    // 标记为全部
    void clickMarkAll(FileFolderBean folderBean);
    // 标记为全部取消
    void clickMarkAllClear(FileFolderBean folderBean);
    // 所属课程
    void clickSubject(FileFolderBean folderBean);
}
