package cc.xwg.space.util;

/**
 * RSA 签名、验签用的 Base64：encode 得到不换行的文本，decode 忽略其中的换行和空白。
 */
public final class Base64 {

	private Base64() {
	}

	/** 字节转成 Base64 文本（不换行）；null 得 null */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/** Base64 文本转回字节；null 得 null，格式不对时抛 IllegalArgumentException */
	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		// Whitespace is stripped first, so wrapped or line-broken text decodes the same as the
		// NO_WRAP output of encode.
		return android.util.Base64.decode(text.replaceAll("\\s", ""), android.util.Base64.DEFAULT);
	}
}
