package cc.xwg.space.util.helper;

import java.io.Serializable;

/**
 *
 */
public class UMessageNotificationBean implements Serializable {
	private String body;

	public String getBody() {
		return body;
	}

}
