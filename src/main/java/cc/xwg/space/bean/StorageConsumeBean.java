/*
 * Records one user's storage use as a total, two part sizes and two name-to-size breakdown maps,
 * with plain accessors. Nothing computes one value from another.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.Map;

public class StorageConsumeBean implements Serializable {
	
	private String suid;
	/**
	 * fsize is not derived from the two parts. Setting cloud_storage_fsize to 100 and
	 * resource_package_fsize to 50 leaves fsize at 0 until it is set itself.
	 */
	private long fsize;
	private long cloud_storage_fsize;
	private long resource_package_fsize;
	/**
	 * The map values are boxed Long, so reading a missing key gives null, and unboxing that into a
	 * long throws NullPointerException.
	 */
	private Map<String, Long> cloud_storage_detail;
	private Map<String, Long> resource_package_detail;

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public long getFsize() {
		return fsize;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
	}

	public long getCloud_storage_fsize() {
		return cloud_storage_fsize;
	}

	public void setCloud_storage_fsize(long cloud_storage_fsize) {
		this.cloud_storage_fsize = cloud_storage_fsize;
	}

	public long getResource_package_fsize() {
		return resource_package_fsize;
	}

	public void setResource_package_fsize(long resource_package_fsize) {
		this.resource_package_fsize = resource_package_fsize;
	}

	/**
	 * The map getters return the stored map itself, so changes made through it alter this bean.
	 */
	public Map<String, Long> getCloud_storage_detail() {
		return cloud_storage_detail;
	}

	public void setCloud_storage_detail(Map<String, Long> cloud_storage_detail) {
		this.cloud_storage_detail = cloud_storage_detail;
	}

	public Map<String, Long> getResource_package_detail() {
		return resource_package_detail;
	}

	public void setResource_package_detail(
			Map<String, Long> resource_package_detail) {
		this.resource_package_detail = resource_package_detail;
	}

}
