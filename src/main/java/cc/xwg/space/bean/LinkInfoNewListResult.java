/*
 * Pairs a list of LinkInfoNew items with their total count.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class LinkInfoNewListResult extends BaseBean
{
    public ArrayList<LinkInfoNew> list;

    public int total;
}
