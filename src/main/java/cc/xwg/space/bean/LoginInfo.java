/*
 * Serializable profile of a logged-in user: identity, token, location, school placement, counters,
 * storage figures, VIP state and a nested LoginCcSquare. Each getter shown returns its field as
 * stored, and each setter shown writes it with no checks. The nested Propetity type carries its
 * own i3_status, birthday and sex, separate from the top-level fields of the same names.
 * Propetity.getSex is the one getter here that changes a value on the way out.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	private String name;
	/**
	 * The counts (blog_num, honor_num, photo_num, video_num, work_num, link_num, document_num) are
	 * Strings. A caller must parse them before doing arithmetic.
	 */
	private String blog_num;
	private String honor_num;
	private String creat_at;
	private String ccid;
	private String realname;
	private String i3_status;
	private String token;
	private String uuid;
	private String sex;
	private String mobile;
	private String city;
	private String county;
	private String faceimg;
	private String grade;
	private String privated;
	private String province;
	private String photo_num;
	private String video_num;
	private String work_num;
	private String age;
	private String old_name;
	/**
	 * is_vip is an int flag, while is_follow is a boolean. vip_expires is a long whose unit is not
	 * fixed here.
	 */
	private int is_vip;
	private String cpid;
	private String subscriber_category;
	private long vip_expires;

	public String getBlog_num() {
		return blog_num;
	}

	public void setBlog_num(String blog_num) {
		this.blog_num = blog_num;
	}

	public String getHonor_num() {
		return honor_num;
	}

	public void setHonor_num(String honor_num) {
		this.honor_num = honor_num;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getI3_status() {
		return i3_status;
	}

	public void setI3_status(String i3_status) {
		this.i3_status = i3_status;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getCreat_at() {
		return creat_at;
	}

	public void setCreat_at(String creat_at) {
		this.creat_at = creat_at;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPrivated() {
		return privated;
	}

	public void setPrivated(String privated) {
		this.privated = privated;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getPhoto_num() {
		return photo_num;
	}

	public void setPhoto_num(String photo_num) {
		this.photo_num = photo_num;
	}

	public String getVideo_num() {
		return video_num;
	}

	public void setVideo_num(String video_num) {
		this.video_num = video_num;
	}

	public String getWork_num() {
		return work_num;
	}

	public void setWork_num(String work_num) {
		this.work_num = work_num;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public long getVip_expires() {
		return vip_expires;
	}

	public void setVip_expires(long vip_expires) {
		this.vip_expires = vip_expires;
	}

	/**
	 * Four long storage figures, defaulting to 0. This class enforces no unit and no relation
	 * between them; for example, nothing stops used_size from exceeding limit_size.
	 */
	private long used_size;
	private long limit_size;
	private long max_usage;
	private long space_usage;
	/**
	 * A separate copy of i3_status, birthday and sex. LoginInfo's own getters return the top-level
	 * fields and never read this object.
	 */
	private Propetity propetity;
	private String birthday;
	/**
	 * can_follow is an int while is_follow is a boolean. They default to 0 and false.
	 */
	private int can_follow;
	private String link_num;
	/**
	 * School placement is held twice: as numeric ids (default 0) and as text names. The class
	 * keeps no link between the two.
	 */
	private int grade_oid;
	private int class_oid;
	private int school_oid;
	private String school_name;
	private String school;
	private String nickname;
	private String grade_name;
	private String class_name;
	private boolean is_follow;
	private String document_num;
	private String suid;
	private LoginCcSquare cc_square;

	public long getUsed_size() {
		return used_size;
	}

	public void setUsed_size(long used_size) {
		this.used_size = used_size;
	}

	public long getLimit_size() {
		return limit_size;
	}

	public void setLimit_size(long limit_size) {
		this.limit_size = limit_size;
	}

	public long getMax_usage() {
		return max_usage;
	}

	public void setMax_usage(long max_usage) {
		this.max_usage = max_usage;
	}

	public long getSpace_usage() {
		return space_usage;
	}

	public void setSpace_usage(long space_usage) {
		this.space_usage = space_usage;
	}

	public Propetity getPropetity() {
		return propetity;
	}

	public void setPropetity(Propetity propetity) {
		this.propetity = propetity;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Returns the top-level sex as stored, null included. This differs from Propetity.getSex,
	 * which maps null to "-1".
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getCan_follow() {
		return can_follow;
	}

	public void setCan_follow(int can_follow) {
		this.can_follow = can_follow;
	}

	public String getLink_num() {
		return link_num;
	}

	public void setLink_num(String link_num) {
		this.link_num = link_num;
	}

	/**
	 * Static nested and Serializable, so it travels with LoginInfo and can also be built on its
	 * own.
	 */
	public static class Propetity implements Serializable {
		private String i3_status;
		private String birthday;
		private String sex;

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getI3_status() {
			return i3_status;
		}

		public void setI3_status(String i3_status) {
			this.i3_status = i3_status;
		}

		public String getSex() {
			// A missing sex comes back as "-1". With sex null the result is "-1"; with "1" it is
			// "1". So this getter never returns null.
			return sex == null ? "-1" : sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}
	}

	public int getClass_oid() {
		return class_oid;
	}

	public void setClass_oid(int class_oid) {
		this.class_oid = class_oid;
	}

	public int getGrade_oid() {
		return grade_oid;
	}

	public void setGrade_oid(int grade_oid) {
		this.grade_oid = grade_oid;
	}

	public int getSchool_oid() {
		return school_oid;
	}

	public void setSchool_oid(int school_oid) {
		this.school_oid = school_oid;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	/**
	 * school has a getter but no setter in this class, and it is a separate field from
	 * school_name.
	 */
	public String getSchool() {
		return school;
	}

	/**
	 * nickname has no setter here either. It stays null unless the field is assigned directly.
	 */
	public String getNickname() {
		return nickname;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	/**
	 * Boolean getter named isIs_follow after the field is_follow.
	 */
	public boolean isIs_follow() {
		return is_follow;
	}

	public void setIs_follow(boolean is_follow) {
		this.is_follow = is_follow;
	}

	public String getDocument_num() {
		return document_num;
	}

	public void setDocument_num(String document_num) {
		this.document_num = document_num;
	}

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getOld_name() {
		return old_name;
	}

	public void setOld_name(String old_name) {
		this.old_name = old_name;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getSubscriber_category() {
		return subscriber_category;
	}

	public void setSubscriber_category(String subscriber_category) {
		this.subscriber_category = subscriber_category;
	}

	public LoginCcSquare getCc_square() {
		return cc_square;
	}

	public void setCc_square(LoginCcSquare cc_square) {
		this.cc_square = cc_square;
	}
}
