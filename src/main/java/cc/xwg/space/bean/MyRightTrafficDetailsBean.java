package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One traffic right in my rights.
 */
public class MyRightTrafficDetailsBean implements Serializable {

}
