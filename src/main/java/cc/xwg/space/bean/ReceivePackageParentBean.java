/*
 * Serializable group node that pairs a parent id and title with a list of ReceivePackageSourceBean
 * entries. Each field has one plain getter and setter.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

public class ReceivePackageParentBean implements Serializable {

    private String parent_id;
    private String parent_title;
    /**
     * Stored as given; nothing updates it from source_list, so the two can differ.
     */
    private int source_count;
    private List<ReceivePackageSourceBean> source_list;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_title() {
        return parent_title;
    }

    public void setParent_title(String parent_title) {
        this.parent_title = parent_title;
    }

    public int getSource_count() {
        return source_count;
    }

    public void setSource_count(int source_count) {
        this.source_count = source_count;
    }

    public List<ReceivePackageSourceBean> getSource_list() {
        return source_list;
    }

    public void setSource_list(List<ReceivePackageSourceBean> source_list) {
        this.source_list = source_list;
    }
}
