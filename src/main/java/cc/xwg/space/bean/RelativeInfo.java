/*
 * Carries a relative's profile as text fields on top of the name and faceimg inherited from
 * MutiUser. It also holds a nested Propetity with birthday, sex and i3_status. Every value, counts
 * included, is a String that is stored and returned unchanged, with no parsing or checks.
 * toLoginUserData is the only method with logic; it reads the inherited fields and the nested
 * Propetity, so that object must be set before it is called.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class RelativeInfo extends MutiUser implements Serializable {
	private String _id;
	/**
	 * This top-level birthday is separate from propetity.birthday. toLoginUserData copies only the
	 * nested one, so a value set here never reaches the LoginInfo.
	 */
	private String birthday;
	/**
	 * blog_num, honor_num, photo_num, video_num and work_num are counts held as strings. Callers
	 * must parse them and must handle null or non-numeric text themselves.
	 */
	private String blog_num;
	private String city;
	private String classtext;
	private String county;
	private String creat_at;
	private String grade;
	private String honor_num;
	private String mobile;
	private String privated;
	private Propetity propetity;
	private String province;
	private String school;
	private String shuxiang;
	private String xingzuo;
	private String photo_num;
	private String video_num;
	private String work_num;
	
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

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Propetity getPropetity() {
		return propetity;
	}

	public void setPropetity(Propetity propetity) {
		this.propetity = propetity;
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

	/**
	 * The override reads the inherited faceimg field directly. The setter below writes that same
	 * field, so both accessors share one value.
	 */
	@Override
	public String getFaceimg() {
		return faceimg;
	}

	@Override
	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getPrivated() {
		return privated;
	}

	public void setPrivated(String privated) {
		this.privated = privated;
	}

	public String getClasstext() {
		return classtext;
	}

	public void setClasstext(String classtext) {
		this.classtext = classtext;
	}

	public String getShuxiang() {
		return shuxiang;
	}

	public void setShuxiang(String shuxiang) {
		this.shuxiang = shuxiang;
	}

	public String getXingzuo() {
		return xingzuo;
	}

	public void setXingzuo(String xingzuo) {
		this.xingzuo = xingzuo;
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
	
	/**
	 * Builds a new LoginInfo from this profile. The inherited name fills both realname and name,
	 * and school and classtext go to school_name and class_name. The count fields, creat_at and
	 * the top-level birthday are not copied. If propetity is null this throws
	 * NullPointerException, because it is dereferenced without a check.
	 */
	public LoginInfo toLoginUserData(){
		LoginInfo info = new LoginInfo();
		info.setClass_name(classtext);
		info.setFaceimg(faceimg);
		info.setGrade(grade);
		info.setRealname(name);
		info.setSchool_name(school);
		info.setCity(city);
		info.setCounty(county);
		info.setMobile(mobile);
		info.setName(name);
		info.setProvince(province);
		// LoginInfo.Propetity is a different type from this class's Propetity, so each of the
		// three values is copied across field by field.
		LoginInfo.Propetity propetity=new LoginInfo.Propetity();
		propetity.setBirthday(this.propetity.getBirthday());
		propetity.setSex(this.propetity.getSex());
		propetity.setI3_status(this.propetity.getI3_status());
		info.setPropetity(propetity);
		return info;
	}


	/**
	 * A nested holder for birthday, sex and i3_status, all kept as strings. It is Serializable so
	 * that it can be serialized together with the enclosing profile.
	 */
	public static class Propetity implements Serializable{
		private String birthday;
		private String i3_status;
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
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
	}


	public String getBirthday() {
		return birthday;
	}


	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
