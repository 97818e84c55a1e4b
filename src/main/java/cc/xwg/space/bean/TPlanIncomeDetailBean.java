/*
 * Holds four income amounts as text, one per source. TPlanBean refers to it through
 * income_details.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * It must stay Serializable because TPlanBean serializes income_details along with itself.
 */
public class TPlanIncomeDetailBean implements Serializable {

	/**
	 * The amounts are strings, so totalling them needs parsing, with null handled.
	 */
	private String ft_package;
	private String transfer_package;
	private String resource_package;
	private String ccfs_album;

	public String getFt_package() {
		return ft_package;
	}

	public void setFt_package(String ft_package) {
		this.ft_package = ft_package;
	}

	public String getTransfer_package() {
		return transfer_package;
	}

	public void setTransfer_package(String transfer_package) {
		this.transfer_package = transfer_package;
	}

	public String getResource_package() {
		return resource_package;
	}

	public void setResource_package(String resource_package) {
		this.resource_package = resource_package;
	}

	public String getCcfs_album() {
		return ccfs_album;
	}

	public void setCcfs_album(String ccfs_album) {
		this.ccfs_album = ccfs_album;
	}

}
