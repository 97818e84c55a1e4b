package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One WeChat user whose user name can be edited.
 */
public class WebChatUserBean implements Serializable {
	private String username;

	public String getUsername() {
		return username;
	}

	/**
	 * The only editable field; the new name is stored as given.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

}
