/*
 * Result that adds a single public id string to BaseBean.
 */
package cc.xwg.space.bean;

/**
 * 简单返回结果
 */
public class SimpleBean extends BaseBean {

    public String id;
}
