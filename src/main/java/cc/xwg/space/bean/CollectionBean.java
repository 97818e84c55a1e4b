/*
 * Read-only description of one collection: its id, name, dates, creator, description, anonymity
 * flag, status and the users who have submitted. Sizes and counts are kept as strings, just as
 * they are parsed.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One collection (a request for members to submit photos, videos or files).
 */
public class CollectionBean implements Serializable {
	private String collect_package_id;
	private String name;
	/**
	 * fsize and submit_users_count are strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String fsize;
	private String submit_users_count;
	private String start_at;
	private String end_at;
	private String create_at;
	private String description;
	private String username;
	/**
	 * submit_users is a separate list from submit_users_count, and each field is read as given.
	 */
	private List<CollectionSubmitUserBean> submit_users;
	private boolean allow_anonymous;
	private String status;

	public String getCollect_package_id() {
		return collect_package_id;
	}

	public String getName() {
		return name;
	}

	public String getFsize() {
		return fsize;
	}

	public String getSubmit_users_count() {
		return submit_users_count;
	}

	public String getStart_at() {
		return start_at;
	}

	public String getEnd_at() {
		return end_at;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getDescription() {
		return description;
	}

	public String getUsername() {
		return username;
	}

	public List<CollectionSubmitUserBean> getSubmit_users() {
		return submit_users;
	}

	public boolean isAllow_anonymous() {
		return allow_anonymous;
	}

	public String getStatus() {
		return status;
	}

}
