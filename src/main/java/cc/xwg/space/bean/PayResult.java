package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * The result string of an Alipay payment, split into its parts; resultStatus 9000 is paid, 8000
 * pending, 6000 cancelled.
 */
public class PayResult implements Serializable {
	private String resultStatus;

	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * Parses the string that the Alipay SDK returns, e.g.
	 * resultStatus={9000};memo={...};result={...}
	 */
	public PayResult(String rawResult) {
		// Null or empty input leaves resultStatus null, not "".
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		for (String item : rawResult.split(";")) {
			// If several items start with resultStatus, the last one wins.
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			}
		}
	}

	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		// lastIndexOf keeps any inner braces in the value. For example, "resultStatus={9000}" has
		// a prefix length of 14 and the closing brace at 18, giving "9000".
		int end = content.lastIndexOf("}");
		// A missing prefix or closing brace gives "" instead of throwing.
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

}
