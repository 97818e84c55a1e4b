package cc.xwg.space.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of checking the phone contacts against the registered users.
 */
public class CheckUserBean extends BaseBean {
	/**
	 * Read-only list from the response, with no setter.
	 */
	private ArrayList<CheckUser> users;

	public ArrayList<CheckUser> getUsers() {
		return users;
	}

}
