package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One item in the cloud inbox: a package or a message from a sender.
 */
public class CloudReceiverBean implements Serializable {
	private String faceimg;
	private String name;
	private String time;
	/**
	 * type is a String that tells a package from a message. data holds the package.
	 */
	private String type;
	private PackageInfo data;
	private boolean is_friend;
	private String suid;

	public String getFaceimg() {
		return faceimg;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public PackageInfo getData() {
		return data;
	}

	public boolean isIs_friend() {
		return is_friend;
	}

	public String getSuid() {
		return suid;
	}

}
