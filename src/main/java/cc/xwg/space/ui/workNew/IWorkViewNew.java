/*
 * Declares click callbacks that each receive the WorkInfoNew item acted on, so the implementer
 * learns both the chosen action and its target.
 */
package cc.xwg.space.ui.workNew;

import cc.xwg.space.bean.WorkInfoNew;

public interface IWorkViewNew {
    void clickSubject(WorkInfoNew dev);

    void clickTag(WorkInfoNew dev);

    void clickMove(WorkInfoNew dev);

    void clickEdit(WorkInfoNew dev);

    void clickDelete(WorkInfoNew dev);

    void clickCopyUrl(WorkInfoNew dev);

    void clickShow(WorkInfoNew dev);

    void clickMarkAll(WorkInfoNew dev);

    void clickMarkAllClear(WorkInfoNew dev);
}
