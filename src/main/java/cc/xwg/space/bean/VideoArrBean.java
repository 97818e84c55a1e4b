/*
 * Collects one video's URL, file name, size, tag and creation time, all as strings. The class has
 * setters and no getters, so code here only writes values and nothing in it reads them back.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One video of a work content.
 */
public class VideoArrBean implements Serializable {
	private String video_url;
	private String filename;
	/**
	 * Size is a string, so a number must be formatted before it is set.
	 */
	private String video_size;
	private String video_tag;
	private String create_time;

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setVideo_size(String video_size) {
		this.video_size = video_size;
	}

	public void setVideo_tag(String video_tag) {
		this.video_tag = video_tag;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
