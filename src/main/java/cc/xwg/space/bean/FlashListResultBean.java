/*
 * Response bean extending BaseBean whose data field holds one FlashBean.
 */
package cc.xwg.space.bean;

public class FlashListResultBean extends BaseBean {
	public FlashBean data;
}
