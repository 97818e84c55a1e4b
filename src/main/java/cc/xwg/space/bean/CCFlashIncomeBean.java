package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * CC flash income part of a T plan.
 */
public class CCFlashIncomeBean implements Serializable {

}
