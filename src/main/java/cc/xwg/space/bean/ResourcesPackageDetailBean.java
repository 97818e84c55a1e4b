/*
 * Holds one package entry's id, file name and size, as Serializable fields with plain getters and
 * setters.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class ResourcesPackageDetailBean implements Serializable {
	private String resource_package_id;// resource_package_id：资源包id
	private String name;// 单文件的文件名，如“video.mp4”; 有音频文件时为“name(音频)”
	/**
	 * The size is a long, so values above 2,147,483,647 fit without overflow. When unset it reads
	 * as 0.
	 */
	private long fsize;

	public String getResource_package_id() {
		return resource_package_id;
	}

	public void setResource_package_id(String resource_package_id) {
		this.resource_package_id = resource_package_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getFsize() {
		return fsize;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
	}
}
