package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One VIP order.
 */
public class VipOrderNew implements Serializable {

}
