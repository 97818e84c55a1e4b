/*
 * Adds to BaseBean one PersistentBean field, data, null until set.
 */
package cc.xwg.space.bean;

public class PersistentResultBean extends BaseBean{

    public PersistentBean data;

}
