package cc.xwg.space.bean;

import java.util.ArrayList;

//文集内作品列表
public class WorkInfoNewListResult extends BaseBean {

    /**
     * A public list of WorkInfoNew entries, with an int total alongside it.
     */
    public ArrayList<WorkInfoNew> list;
    public int total;
}
