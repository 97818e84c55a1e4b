package cc.xwg.space.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * Common part of every server response: status 0 is success, message the server's text.
 * A DataSupport, so that a response kept for offline use (LikeBean, CommentBean) can be saved.
 */
public class BaseBean extends DataSupport implements Serializable {
	/**
	 * A fresh instance has status 0, which counts as success, so a response without a status reads
	 * as success.
	 */
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
