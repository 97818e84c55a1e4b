package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * An invitation code of a circle campaign.
 */
public class CommunityCompaignCodeBean implements Serializable {
	private String code;
	private String create_at;

	/**
	 * Read-only here: code and create_at have no setters and stay null until filled.
	 */
	public String getCode() {
		return code;
	}

	public String getCreate_at() {
		return create_at;
	}

}
