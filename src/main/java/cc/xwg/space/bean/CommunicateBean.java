/*
 * Parsed settings and state of one notice package: ids, dates, creator, tags, mini program link,
 * and flags for anonymity, publishing, forwarding, sharing and commenting. Only end_at, pause,
 * name and status have setters, so these are the fields callers change after parsing.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One notice (communicate package) sent to members.
 */
public class CommunicateBean implements Serializable {
	private String community_package_id;
	private String end_at;
	private boolean free_package;
	private boolean pause;
	private MiniProgramBean mp;
	private String thumb_url;
	private String name;
	private String username;
	/**
	 * user_count is a string, while max_users is an int, so comparing the two needs a parse first.
	 */
	private String user_count;
	private String start_at;
	private String create_at;
	/**
	 * tags is a plain list of strings as parsed and may be null if absent.
	 */
	private List<String> tags;
	private String description;
	private boolean allow_anonymous;
	/**
	 * init_can_publish and the allow_ flags are read-only here.
	 */
	private boolean init_can_publish;
	private boolean allow_forward;
	private boolean allow_share;
	private boolean allow_comment;
	private int max_users;
	/**
	 * status is a string, and setStatus lets callers change it after parsing.
	 */
	private String status;

	public String getCommunity_package_id() {
		return community_package_id;
	}

	public String getEnd_at() {
		return end_at;
	}

	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}

	public boolean isFree_package() {
		return free_package;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public MiniProgramBean getMp() {
		return mp;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_count() {
		return user_count;
	}

	public String getStart_at() {
		return start_at;
	}

	public String getCreate_at() {
		return create_at;
	}

	public List<String> getTags() {
		return tags;
	}

	public String getDescription() {
		return description;
	}

	public boolean isAllow_anonymous() {
		return allow_anonymous;
	}

	public boolean isInit_can_publish() {
		return init_can_publish;
	}

	public boolean isAllow_forward() {
		return allow_forward;
	}

	public boolean isAllow_share() {
		return allow_share;
	}

	public boolean isAllow_comment() {
		return allow_comment;
	}

	public int getMax_users() {
		return max_users;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
