/*
 * Carries one advertisement's id, image and click target as strings, alongside whatever it
 * inherits from BaseBean, with plain getters and setters.
 */
package cc.xwg.space.bean;

public class AdvertisingBean extends BaseBean {
	private String advid;

	private String advimg;

	private String advclickurl;

	public String getAdvid() {
		return advid;
	}

	public void setAdvid(String advid) {
		this.advid = advid;
	}

	public String getAdvimg() {
		return advimg;
	}

	public void setAdvimg(String advimg) {
		this.advimg = advimg;
	}

	public String getAdvclickurl() {
		return advclickurl;
	}

	public void setAdvclickurl(String advclickurl) {
		this.advclickurl = advclickurl;
	}
}
