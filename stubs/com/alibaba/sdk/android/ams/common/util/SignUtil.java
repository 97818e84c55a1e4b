// Stand-in for the alibaba AMS common SDK (not served): adds a timestamp and a signature to the
// request parameters. The signature is the MD5 (hex) of the parameters sorted by name and joined
// as name=value&...; the real SDK signs with the app secret held in its security image, which
// isn't available here.
package com.alibaba.sdk.android.ams.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

	public static Map<String, String> generateRequestParameters(Map<String, String> parameters) {
		TreeMap<String, String> sorted = new TreeMap<String, String>(parameters);
		sorted.put("timestamp", String.valueOf(System.currentTimeMillis()));
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		Map<String, String> result = new HashMap<String, String>(sorted);
		result.put("sign", md5Hex(sb.toString()));
		return result;
	}

	private static String md5Hex(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
