package cc.xwg.space.bean;

import java.util.ArrayList;

//文集
public class WorkListResult extends BaseBean {

    /**
     * Extends BaseBean with title, description and time strings, fsize, an int total and a list of
     * WorkInfoNew entries.
     */
    public String lastopen_at;
    public String fsize;
    public String create_at;
    public String description;
    public String modify_at;
    public int total;
    public String title;
    public ArrayList<WorkInfoNew> list;
}
