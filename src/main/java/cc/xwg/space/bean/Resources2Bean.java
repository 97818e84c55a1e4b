/*
 * Describes one internal link: its name, type code, target resource id, source folder name and
 * thumbnail URL. All five are Serializable string fields with plain getters and setters and no
 * validation.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class Resources2Bean implements Serializable {
	private String internal_link_name;// 链接名称
	private String internal_link_type;// 链接类型，3: 链接到另一个白名单内的资源，2: 链接到声音，1：链接到图片，0：链接到页面
	private String internal_link_source_id;// 内部链接类型为资源时，对应资源的id
	private String internal_link_folder_name;// 链接类型为视频或声音时，对应源的文件夹名称
	private String internal_link_thumb_url;// 链接类型为网页时，对应资源的缩略图

	public String getInternal_link_name() {
		return internal_link_name;
	}

	public void setInternal_link_name(String internal_link_name) {
		this.internal_link_name = internal_link_name;
	}

	public String getInternal_link_type() {
		return internal_link_type;
	}

	/**
	 * The type code is stored as text, so checks against the codes must compare strings such as
	 * "3". Unknown or null values pass through unchecked.
	 */
	public void setInternal_link_type(String internal_link_type) {
		this.internal_link_type = internal_link_type;
	}

	public String getInternal_link_source_id() {
		return internal_link_source_id;
	}

	public void setInternal_link_source_id(String internal_link_source_id) {
		this.internal_link_source_id = internal_link_source_id;
	}

	public String getInternal_link_folder_name() {
		return internal_link_folder_name;
	}

	public void setInternal_link_folder_name(String internal_link_folder_name) {
		this.internal_link_folder_name = internal_link_folder_name;
	}

	public String getInternal_link_thumb_url() {
		return internal_link_thumb_url;
	}

	public void setInternal_link_thumb_url(String internal_link_thumb_url) {
		this.internal_link_thumb_url = internal_link_thumb_url;
	}
}
