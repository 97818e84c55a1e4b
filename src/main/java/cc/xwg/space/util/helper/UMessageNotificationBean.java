package cc.xwg.space.util.helper;

import java.io.Serializable;

/**
 * A push notification message, read for the badge count in its body.
 */
public class UMessageNotificationBean implements Serializable {
	/**
	 * Null until set; nothing in this class assigns it.
	 */
	private Body body;

	public Body getBody() {
		return body;
	}

	/**
	 * 推送消息体中与角标有关的部分。
	 */
	public static class Body implements Serializable {
		/**
		 * 0 unless set; nothing in this class assigns it.
		 */
		private int badge;

		public int getBadge() {
			return badge;
		}
	}

}
