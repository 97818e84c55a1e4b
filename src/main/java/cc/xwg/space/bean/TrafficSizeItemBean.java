package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One traffic consumption table: a label, column headers and rows.
 */
public class TrafficSizeItemBean implements Serializable {
	private String label;
	/**
	 * data[r] is one row, read against headers by column index.
	 */
	private String[][] data;
	private String[] headers;
	private String update_time;

	public String getLabel() {
		return label;
	}

	public String[][] getData() {
		return data;
	}

	public String[] getHeaders() {
		return headers;
	}

	public String getUpdate_time() {
		return update_time;
	}

}
