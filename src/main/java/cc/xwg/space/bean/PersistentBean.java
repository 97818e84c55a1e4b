package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class PersistentBean implements Serializable {

}
