// Stand-in for the umeng push SDK's message entity (not served): a push message read from the
// JSON body that the push channel delivers.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

	public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
	public static final String DISPLAY_TYPE_CUSTOM = "custom";

	public String msg_id;
	public String display_type;
	public String title;
	public String text;
	public String ticker;
	public String after_open;
	public String activity;
	public String custom;

	private final JSONObject raw;

	/** 消息 JSON：顶层 msg_id、display_type，body 里是 title、text、ticker、after_open、activity、custom。 */
	public UMessage(JSONObject json) throws JSONException {
		raw = json;
		msg_id = json.optString("msg_id", null);
		display_type = json.getString("display_type");
		JSONObject body = json.optJSONObject("body");
		if (body != null) {
			title = body.optString("title", null);
			text = body.optString("text", null);
			ticker = body.optString("ticker", null);
			after_open = body.optString("after_open", null);
			activity = body.optString("activity", null);
			custom = body.optString("custom", null);
		}
	}

	public JSONObject getRaw() {
		return raw;
	}
}
