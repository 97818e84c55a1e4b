/*
 * Holds one honor entry's URL and size as strings. Content2Bean.getMediaHonorArrs fills these
 * before Gson serializes them, and the constructor only calls super.
 */
package cc.xwg.space.bean;

public class HonorArrBean {

	public HonorArrBean() {
		super();
	}

	private String honor_url;
	private String honor_size;

	public String getHonor_url() {
		return honor_url;
	}

	public void setHonor_url(String honor_url) {
		this.honor_url = honor_url;
	}

	public String getHonor_size() {
		return honor_size;
	}

	public void setHonor_size(String honor_size) {
		this.honor_size = honor_size;
	}
}
