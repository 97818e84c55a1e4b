/*
 * Keeps a link under two sets of fields: public url, title and source, and private link_url,
 * link_source and work_link_id. The setters write url, title, source and the id; the getters read
 * link_url, title, link_source and the id.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One link of a work.
 */
public class WorkLinkInfo implements Serializable {
	public String url;
	private String link_url;
	public String title;
	private String link_source;
	private String work_link_id;
	public String source;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLink_url() {
		return link_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink_source() {
		return link_source;
	}

	public String getWork_link_id() {
		return work_link_id;
	}

	public void setWork_link_id(String work_link_id) {
		this.work_link_id = work_link_id;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
