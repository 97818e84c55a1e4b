package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class StoragerightDetailBean implements Serializable {

}
