/*
 * Describes one honour: mark flag, title, thumbnail, timestamp, type, id, creation time,
 * organization, tag, description and two url lists; it extends BaseBean. Title, timestamp, id,
 * tag, description, mark flag and honour urls have setters, so those can be edited on an existing
 * object. Thumbnail, type, creation time, organization and thumb urls have getters only.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One honour with its images.
 */
public class HonorInfoNew extends BaseBean {
	/**
	 * An int rather than a boolean, so callers decide which values count as marked; an unset value
	 * reads 0.
	 */
	private int is_mark;
	private String title;
	private String thumb;
	private String timestamp;
	private int honor_type;
	private String honor_id;
	private String create_at;
	private String organization;
	private String tag_name;
	private String description;
	private ArrayList<String> honor_urls;
	private ArrayList<String> thumb_urls;

	public int getIs_mark() {
		return is_mark;
	}

	public void setIs_mark(int is_mark) {
		this.is_mark = is_mark;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getHonor_type() {
		return honor_type;
	}

	public String getHonor_id() {
		return honor_id;
	}

	public void setHonor_id(String honor_id) {
		this.honor_id = honor_id;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getOrganization() {
		return organization;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this bean; null until
	 * set.
	 */
	public ArrayList<String> getHonor_urls() {
		return honor_urls;
	}

	public void setHonor_urls(ArrayList<String> honor_urls) {
		this.honor_urls = honor_urls;
	}

	public ArrayList<String> getThumb_urls() {
		return thumb_urls;
	}

}
