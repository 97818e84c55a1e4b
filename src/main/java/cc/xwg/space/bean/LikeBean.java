/*
 * Groups the likes on one resource: a users string, the resource id and a list of LikeInfo
 * entries. Each entry holds a liker's ccid, real name and face image.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

public class LikeBean extends BaseBean {
	/**
	 * users (a String) and user (a List) are separate fields. Setting one does not change the
	 * other.
	 */
	private String users;
	private String resourceId;
	private List<LikeInfo> user;

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public List<LikeInfo> getUser() {
		return user;
	}

	public void setUser(List<LikeInfo> user) {
		this.user = user;
	}

	/**
	 * Static nested, so entries can be built without a LikeBean instance. It implements
	 * Serializable itself.
	 */
	public static class LikeInfo implements Serializable {
		private String ccid;
		private String realname;
		private String faceimg;

		public String getCcid() {
			return ccid;
		}

		public void setCcid(String ccid) {
			this.ccid = ccid;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public String getFaceimg() {
			return faceimg;
		}

		public void setFaceimg(String faceimg) {
			this.faceimg = faceimg;
		}
	}
}
