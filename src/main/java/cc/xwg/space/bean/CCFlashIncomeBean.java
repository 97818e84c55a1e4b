package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class CCFlashIncomeBean implements Serializable {

}
