/*
 * Callbacks that resource lists send to the screen hosting them, overloaded by the kind of item
 * tapped: a single resource, a folder, a paragraph or a local MediaData file. Java picks the
 * overload of clickDelete, clickModify or clickMove from the argument's static type, so callers
 * must pass the matching bean type to reach the intended handler.
 */
package cc.xwg.space.ui.cloudResources;

import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;

/**
 *<p>描述:资源查看</p>
 */
public interface IResourcesView {
    /**
     * Delete for a single resource; the folder and paragraph overloads follow with the same name.
     */
    void clickDelete(ResourcesBean resourcesBean);

    /**
     * 点击删除文件夹
     * @param resourcesBean
     */
    void clickDelete(ResourcesFolderBean resourcesBean);

    /**
     * 点击显示文件夹
     * @param bean
     */
    void clickShow(ResourcesFolderBean bean);

    /**
     * 点击置顶
     * @param resourcesBean
     */
    void clickTop(ResourcesParagraphBean resourcesBean);

    /**
     * 点击结束
     * @param resourcesBean
     */
    void clickEnd(ResourcesParagraphBean resourcesBean);

    /**
     * 点击修改资源段落
     * @param resourcesBean
     */
    void clickModify(ResourcesParagraphBean resourcesBean);

    /**
     * 点击修改资源内容
     * @param resourcesBean
     */
    void clickModifyContent(ResourcesBean resourcesBean);

    /**
     * 点击修改资源文件夹,用于修改资源文件夹
     * @param resourcesBean
     */
    void clickModify(ResourcesFolderBean resourcesBean);

    /**
     * 查看资源夹
     * @param folderBean
     */
    void clickView(ResourcesFolderBean folderBean);

    /**
     * 点击删除资源段落
     * @param resourcesBean
     */
    void clickDelete(ResourcesParagraphBean resourcesBean);

    /**
     * 重命名资源夹
     * @param resourcesBean
     */
    void clikRename(ResourcesFolderBean resourcesBean);

    /**
     * The methods from here through clickResend all act on one resource item and receive the whole
     * bean, so handlers can read whatever fields they need.
     */
    void clickReadOnlyMessage(ResourcesBean resourcesBean);

    void clickMove(ResourcesBean resourcesBean);

    /**
     * Folder overload of clickMove; a ResourcesBean argument goes to the overload above instead.
     */
    void clickMove(ResourcesFolderBean resourcesBean);

    void clickShare(ResourcesBean resourcesBean);

    void clickShareWebchat(ResourcesBean resourcesBean);

    void clickMode(ResourcesBean resourcesBean);

    void clickCCFlash(ResourcesBean resourcesBean);

    void clickModify(ResourcesBean resourcesBean);

    void clickRecall(ResourcesBean resourcesBean);

    void clickCopy(ResourcesBean resourcesBean);

    void clickRecallSquare(ResourcesBean resourcesBean);

    void clickSetSuspended(ResourcesBean resourcesBean);

    void clickCancelSuspended(ResourcesBean resourcesBean);

    void clickResend(ResourcesBean resourcesBean);

    /**
     * Takes the whole folder rather than a single resource.
     */
    void clickDownload(ResourcesFolderBean resourcesFolderBean);

    /**
     * 本地文件删除
     */
    void clickLocalDelete(MediaData mediaData);

    /**
     * 点击插入位置1
     */
    void clickInsert1(ResourcesParagraphBean resourcesBean);
    /**
     * 点击插入位置2
     */
    void clickInsert2(ResourcesParagraphBean resourcesBean);
    /**
     * 点击移动位置1
     */
    void clickMove1(ResourcesParagraphBean resourcesBean);
    /**
     * 点击移动位置2
     */
    void clickMove2(ResourcesParagraphBean resourcesBean);
}
