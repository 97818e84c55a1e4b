/*
 * Response holder that pairs a list of NetVideo items with a total count and several descriptive
 * strings, all as public fields.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class HttpNetVideoListResult extends BaseBean
{
    public ArrayList<NetVideo> list;

    public int total;
    public String title;
    public String mediatime;
    public String fsize;
}
