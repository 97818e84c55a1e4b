/*
 * Wraps a StorageConsumeBean as its data field.
 */
package cc.xwg.space.bean;

public class StorageConsumeResultBean extends BaseBean {

	/**
	 * data is null until set.
	 */
	public StorageConsumeBean data;

}
