package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class ReceivePackageSourceBean implements Serializable {

}
