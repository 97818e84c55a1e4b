/*
 * Carries a page of PackageInfo records plus a total count on top of BaseBean.
 */
package cc.xwg.space.bean;

import java.util.List;

public class PackageListResultBean extends BaseBean {

    public int total;
    /**
     * Null until assigned; total is a separate value and is not computed from this list's size.
     */
    public List<PackageInfo> list;
}
