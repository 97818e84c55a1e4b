/*
 * Serializable top level of a nested tree: one subject holds parent_list, whose
 * ReceivePackageParentBean entries each hold their own source_list. Each field has one plain
 * getter and setter, and counts are stored values rather than totals computed from the nested
 * lists.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

public class ReceivePackageSubjectBean implements Serializable {

    private String source_type;
    /**
     * Not summed from the source_count values in parent_list; keeping the two in step is up to the
     * caller.
     */
    private int source_count;
    private String subject_id;
    private String subject_title;
    private String subject_thumb;
    /**
     * Null until set, so walking the tree needs a null check at this level and at each parent's
     * source_list.
     */
    private List<ReceivePackageParentBean> parent_list;

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }
    public int getSource_count() {
        return source_count;
    }

    public void setSource_count(int source_count) {
        this.source_count = source_count;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }

    public List<ReceivePackageParentBean> getParent_list() {
        return parent_list;
    }

    public void setParent_list(List<ReceivePackageParentBean> parent_list) {
        this.parent_list = parent_list;
    }

    public String getSubject_thumb() {
        return subject_thumb;
    }

    public void setSubject_thumb(String subject_thumb) {
        this.subject_thumb = subject_thumb;
    }
}
