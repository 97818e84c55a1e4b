/*
 * Response bean extending BaseBean whose data field holds a CopyCCSpaceBean payload.
 */
package cc.xwg.space.bean;

public class CopyCCSpaceResultBean extends BaseBean {
	public CopyCCSpaceBean data;
}
