/*
 * Same list and total shape as LinkInfoNewListResult, plus title, description, size and three time
 * values, all kept as text.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class LinkListResult extends BaseBean
{
    public ArrayList<LinkInfoNew> list;

    public int total;
    public String modify_at;
    public String lastopen_at;
    public String create_at;
    public String description;


    public String title;
    public String fsize;

}
