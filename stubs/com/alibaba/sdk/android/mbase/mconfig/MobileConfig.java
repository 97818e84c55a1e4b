// Stand-in for the alibaba mbase SDK (not served): the mobile configuration (app id, device id and
// the server's RSA public key, Base64 X.509), read from and written to JSON.
package com.alibaba.sdk.android.mbase.mconfig;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class MobileConfig {

	public long appId;
	public String deviceId;
	private String publicKey;

	public static MobileConfig fromJson(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		MobileConfig config = new MobileConfig();
		config.appId = o.optLong("appId", 0);
		config.deviceId = o.optString("deviceId", null);
		config.publicKey = o.optString("publicKey", null);
		return config;
	}

	public String toJson() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("appId", appId);
		o.put("deviceId", deviceId);
		o.put("publicKey", publicKey);
		return o.toString();
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public PublicKey getPublicKeyObj() throws GeneralSecurityException {
		byte[] encoded = Base64.decode(publicKey, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}

	@Override
	public String toString() {
		return "MobileConfig{appId=" + appId + ", deviceId=" + deviceId + "}";
	}
}
