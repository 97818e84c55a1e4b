// Stand-in for the utdid SDK's StringUtils (com.ta.utdid2.android.utils), which no served utdid
// version holds.
package com.ta.utdid2.android.utils;

public class StringUtils {

	/** null 或长度为 0 即为空。 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
