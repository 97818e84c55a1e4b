/*
 * Action callbacks for a menu of operations, overloaded by the kind of item being acted on. The
 * ResourcesBean group covers editing, sharing, moving, recalling, deleting and copying a resource.
 * The ResourcesParagraphBean group covers editing, deleting, inserting, moving and placing a
 * paragraph. The ResourcesFolderBean group covers viewing, editing, downloading, showing, moving,
 * renaming and deleting a folder. One further method takes a local MediaData item.
 */
package cc.xwg.space.listener;

import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;

public interface IForwordView {
    public void clickEsmatedIncome(ResourcesBean bean);

    public void clickCCFlash(ResourcesBean bean);

    public void clickModifyContent(ResourcesBean bean);

    public void clickModify(ResourcesBean bean);

    public void clickShare(ResourcesBean bean);

    public void clickMode(ResourcesBean bean);

    public void clickResend(ResourcesBean bean);

    public void clickMove(ResourcesBean bean);

    public void clickRecall(ResourcesBean bean);

    public void clickDelete(ResourcesBean bean);

    public void clickRecallSquare(ResourcesBean bean);

    public void clickCopy(ResourcesBean bean);

    /**
     * This overload shares its name with the ResourcesBean and ResourcesFolderBean versions, so
     * the argument's declared type decides which one Java calls.
     */
    public void clickModify(ResourcesParagraphBean bean);

    public void clickDelete(ResourcesParagraphBean bean);

    public void clickInsert1(ResourcesParagraphBean bean);

    public void clickInsert2(ResourcesParagraphBean bean);

    public void clickEnd(ResourcesParagraphBean bean);

    public void clickTop(ResourcesParagraphBean bean);

    public void clickMove1(ResourcesParagraphBean bean);

    public void clickMove2(ResourcesParagraphBean bean);

    public void clickView(ResourcesFolderBean bean);

    public void clickModify(ResourcesFolderBean bean);

    public void clickDownload(ResourcesFolderBean bean);

    public void clickShow(ResourcesFolderBean bean);

    public void clickMove(ResourcesFolderBean bean);

    public void clikRename(ResourcesFolderBean bean);

    public void clickDelete(ResourcesFolderBean bean);

    public void clickLocalDelete(MediaData data);

    public void clickShareWebchat(ResourcesBean bean);
}
