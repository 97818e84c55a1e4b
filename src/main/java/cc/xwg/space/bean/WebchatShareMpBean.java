package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * A WeChat mini program to share to: user name, path, type and a web page for old clients.
 */
public class WebchatShareMpBean implements Serializable {
	private String name;
	private String appid;
	private String path;
	private int type;
	private String webpageUrl;
	private String userName;
	/**
	 * miniProgramType and miniprogramType are two separate fields that differ only in case, and
	 * each has its own getter.
	 */
	private int miniProgramType;
	private int miniprogramType;

	public String getName() {
		return name;
	}

	public String getAppid() {
		return appid;
	}

	public String getPath() {
		return path;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getWebpageUrl() {
		return webpageUrl;
	}

	public String getUserName() {
		return userName;
	}

	public int getMiniProgramType() {
		return miniProgramType;
	}

	public int getMiniprogramType() {
		return miniprogramType;
	}

}
