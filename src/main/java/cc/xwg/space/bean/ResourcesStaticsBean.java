/*
 * Serializable statistics holder: a long total plus two detail lists, one of
 * ResourcesTimeDetailBean and one of ResourcesPackageDetailBean. Both lists start null, so readers
 * must handle null before iterating. Nothing here checks that the total matches the sum of the
 * details.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourcesStaticsBean implements Serializable {
    private long total;
    private ArrayList<ResourcesTimeDetailBean> time_details;
    private ArrayList<ResourcesPackageDetailBean> package_details;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public ArrayList<ResourcesTimeDetailBean> getTime_details() {
        return time_details;
    }

    public void setTime_details(ArrayList<ResourcesTimeDetailBean> time_details) {
        this.time_details = time_details;
    }

    public ArrayList<ResourcesPackageDetailBean> getPackage_details() {
        return package_details;
    }

    public void setPackage_details(ArrayList<ResourcesPackageDetailBean> package_details) {
        this.package_details = package_details;
    }
}
