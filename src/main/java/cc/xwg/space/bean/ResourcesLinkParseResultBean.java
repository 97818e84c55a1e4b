/*
 * Wraps parsed link data together with time and duration, both kept as raw strings.
 */
package cc.xwg.space.bean;

public class ResourcesLinkParseResultBean extends BaseBean {
	public ResourcesLinkParseBean data;
	public String time;
	public String duration;

}
