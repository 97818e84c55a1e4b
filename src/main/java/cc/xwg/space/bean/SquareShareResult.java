/*
 * Wraps a single SquareInfo as the data field of a serializable result.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class SquareShareResult extends BaseBean implements Serializable{
	/**
	 * Serializing this object also serializes data, so SquareInfo must stay serializable.
	 */
	public SquareInfo data;
}
