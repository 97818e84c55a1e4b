/*
 * Holds the prepay id, nonce string, timestamp, package value and signature of a WeChat Pay order,
 * plus a trade id, all as read-only strings.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * A WeChat Pay order made by the server.
 */
public class WxOrderNewBean implements Serializable {
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String packageValue;
	private String sign;
	private String trade_id;

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}

	public String getTrade_id() {
		return trade_id;
	}

}
