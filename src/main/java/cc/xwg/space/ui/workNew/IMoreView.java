/*
 * Declares click callbacks that take no argument, so an implementer learns only which action was
 * chosen and must act on its own state.
 */
package cc.xwg.space.ui.workNew;

public interface IMoreView {
    void clickMark();

    void clickSearch();

    void clickCreate();

    void clickSubjectSort();

    void clickSubjectModify();

    void clickSubjectDelete();

    void clickShow();

    void clickSwitch();

    void clickSwitch2();

    void clickSwitch3();


    void clickTips();

    void clickMarkClear();

    void clickSortName();

    void clickSortUsed();

    void clickSortCreatAt();
}
