/*
 * Actions a host screen carries out for one honor record, such as edit, delete, show, tag and
 * star, each given the record it applies to.
 */
package cc.xwg.space.ui.honorNew;

import cc.xwg.space.bean.HonorInfoNew;

public interface IHonorViewNew {
    void clickEdit(HonorInfoNew honorInfo);
    void clickDelete(HonorInfoNew honorInfo);
    void clickCopyUrl(HonorInfoNew honorInfo);
    void clickShow(HonorInfoNew honorInfo);
    void clickTag(HonorInfoNew honorInfo);
    void clickMarkAll(HonorInfoNew honorInfo);
    void clickMarkAllClear(HonorInfoNew honorInfo);
}
