package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One source inside a received parent grouping.
 */
public class ReceivePackageSourceBean implements Serializable {

}
