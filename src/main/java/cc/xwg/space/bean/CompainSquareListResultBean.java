/*
 * Adds public banner, counters, total and a CompaignSquareInfo list to BaseBean; total is set
 * independently of list size.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class CompainSquareListResultBean extends BaseBean {

    public String banner;
    public int follow_count;
    public int be_shared_count;
    public int be_liked_count;
    public int be_saved_count;
    public int publish_count;
    public int total;
    public ArrayList<CompaignSquareInfo> list;
}
