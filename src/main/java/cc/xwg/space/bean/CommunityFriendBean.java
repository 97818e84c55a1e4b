package cc.xwg.space.bean;

/**
 * One friend or member in a circle; pinyin is the sort key set by PinyinComparator.
 */
public class CommunityFriendBean extends BaseBean {
	private String suid;
	private String faceimg;
	private String name;
	private String pinyin;
	private String old_name;
	private String add_time;
	private String create_method;
	private String remark;
	private String source;
	private String push_time;
	private String id;

	public String getSuid() {
		return suid;
	}

	/**
	 * Changing suid changes equals and hashCode, so set it before the bean goes into a hash set or
	 * becomes a map key.
	 */
	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getOld_name() {
		return old_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getCreate_method() {
		return create_method;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSource() {
		return source;
	}

	public String getPush_time() {
		return push_time;
	}

	public String getId() {
		return id;
	}

	/**
	 * Two beans are the same friend when their suid is; without a suid only the same object is.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// instanceof also accepts subclasses, and a null o fails this test.
		if (!(o instanceof CommunityFriendBean)) {
			return false;
		}
		CommunityFriendBean other = (CommunityFriendBean) o;
		// Only suid is compared, so equal beans may still differ in name, remark or pinyin.
		return suid != null && suid.equals(other.suid);
	}

	@Override
	public int hashCode() {
		// The identity hash for a null suid keeps hashCode consistent with equals, which then
		// matches only the same object.
		return suid != null ? suid.hashCode() : System.identityHashCode(this);
	}

}
