/*
 * Same total-and-list shape as MessageListBean, but holding MessageNewBean items.
 */
package cc.xwg.space.bean;

import java.util.List;

public class MessageListNewBean extends BaseBean {
	public int total;
	public List<MessageNewBean> list;
}
