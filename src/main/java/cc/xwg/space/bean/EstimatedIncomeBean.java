/*
 * Holds one row of income figures: a label naming the period or the total, a total amount, and
 * four per-package amounts. Every value is kept as a string through plain accessors.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class EstimatedIncomeBean implements Serializable {

    /**
     * "label": "对应的年月日，包括总计",
     "total": "总计",
     "ft_package": "包含人民币 (RMB 非 K 币)",
     "cloud_package": "包含人民币 (RMB 非 K 币)",
     "resource_package": "包含人民币 (RMB 非 K 币)",
     "forward_resource_package":"包含人民币 (RMB 非 K 币)",
     */

    private String label;
    /**
     * Amounts are strings, so summing or comparing them needs parsing first, and a blank value
     * would fail at that step.
     */
    private String total;
    private String ft_package;
    private String cloud_package;
    private String resource_package;
    private String forward_resource_package;

    /**
     * label is what tells a per-period row apart from the overall total row, since both rows share
     * this class.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFt_package() {
        return ft_package;
    }

    public void setFt_package(String ft_package) {
        this.ft_package = ft_package;
    }

    public String getCloud_package() {
        return cloud_package;
    }

    public void setCloud_package(String cloud_package) {
        this.cloud_package = cloud_package;
    }

    public String getResource_package() {
        return resource_package;
    }

    public void setResource_package(String resource_package) {
        this.resource_package = resource_package;
    }

    public String getForward_resource_package() {
        return forward_resource_package;
    }

    public void setForward_resource_package(String forward_resource_package) {
        this.forward_resource_package = forward_resource_package;
    }
}
