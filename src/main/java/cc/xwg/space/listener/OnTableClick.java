package cc.xwg.space.listener;

/**
 * Reports a cell tap by row and column.
 */
public interface OnTableClick {
	/**
	 * @param row
	 *            Table的行坐标
	 * @param columm
	 *            Table的列坐标
	 */
	public void onTableClickListener(int row,int columm);
}
