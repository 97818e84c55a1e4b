package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class MyRightTrafficDetailsBean implements Serializable {

}
