/*
 * A page of MessageBean items together with the total count, both as public fields.
 */
package cc.xwg.space.bean;

import java.util.List;

public class MessageListBean extends BaseBean {
	public int total;
	public List<MessageBean> list;
}
