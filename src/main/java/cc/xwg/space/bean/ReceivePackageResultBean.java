package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class ReceivePackageResultBean extends BaseBean {

}
