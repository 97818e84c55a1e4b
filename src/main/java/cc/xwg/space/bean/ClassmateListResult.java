/*
 * A class-list response: besides status and message from BaseBean, it carries the classmate list,
 * the school and class names, a date and a total, all read-only.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The classmates of a class with its school and class names.
 */
public class ClassmateListResult extends BaseBean {
	private ArrayList<ClassmateInfo> list;
	private String school_name;
	private String class_name;
	private String date;
	/**
	 * total is a separate field from the server and is not derived from the size of list.
	 */
	private int total;

	public ArrayList<ClassmateInfo> getList() {
		return list;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getDate() {
		return date;
	}

	public int getTotal() {
		return total;
	}

}
