/*
 * Describes one link: mark flag, title, timestamp, id, url, subject, description, source,
 * screenshot urls, creation time, tag, size and subject id. It extends BaseBean and parallels
 * HonorInfoNew, with a url and screenshot list where that class has honour images. The mark flag,
 * title, timestamp, id, description, screenshots and tag can be replaced. The url, source,
 * subject, subject id, creation time and size are read-only.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One link with its screenshots.
 */
public class LinkInfoNew extends BaseBean {
	/**
	 * Stored as an int, so an unset mark reads 0.
	 */
	private int is_mark;
	private String title;
	private String timestamp;
	private String link_id;
	private String link_url;
	private String subject_title;
	private String description;
	private String link_source;
	private ArrayList<String> screenshot_urls;
	private String create_at;
	private String tag_name;
	private String fsize;
	private String subject_id;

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

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getLink_id() {
		return link_id;
	}

	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}

	public String getLink_url() {
		return link_url;
	}

	public String getSubject_title() {
		return subject_title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink_source() {
		return link_source;
	}

	/**
	 * Returns the stored list, not a copy; null until set.
	 */
	public ArrayList<String> getScreenshot_urls() {
		return screenshot_urls;
	}

	public void setScreenshot_urls(ArrayList<String> screenshot_urls) {
		this.screenshot_urls = screenshot_urls;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getFsize() {
		return fsize;
	}

	public String getSubject_id() {
		return subject_id;
	}

}
