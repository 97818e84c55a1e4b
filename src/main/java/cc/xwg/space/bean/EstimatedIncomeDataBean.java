/*
 * Groups the income figures for one suid into a single total row and a list of per-period detail
 * rows, both using EstimatedIncomeBean.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

public class EstimatedIncomeDataBean implements Serializable {

    private String suid;
    private EstimatedIncomeBean total;
    /**
     * The setter stores the given list reference and the getter returns it unchanged.
     */
    private List<EstimatedIncomeBean> details;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public EstimatedIncomeBean getTotal() {
        return total;
    }

    public void setTotal(EstimatedIncomeBean total) {
        this.total = total;
    }

    public List<EstimatedIncomeBean> getDetails() {
        return details;
    }

    public void setDetails(List<EstimatedIncomeBean> details) {
        this.details = details;
    }
}
