/*
 * Holds a total and a list of SubjectBean.
 */
package cc.xwg.space.bean;

import java.util.List;

/**
 * Unlike its sibling result types, this class does not extend BaseBean.
 */
public class SubjectBeanListResult {
	
	public int total;
	public List<SubjectBean> list;
}
