/*
 * Adds to BaseBean a signup permission flag, a list of BindUserBean entries and a signup count.
 * Each has one plain getter and setter.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class RegisterBindUserListBean extends BaseBean{

    private boolean can_signup;
    /**
     * Typed as ArrayList, not List, so the setter accepts only an ArrayList.
     */
    private ArrayList<BindUserBean> signup_users;
    /**
     * Not taken from signup_users.size(); the two can differ if only one of them is set.
     */
    private int signup_count;

    public boolean isCan_signup() {
        return can_signup;
    }

    public void setCan_signup(boolean can_signup) {
        this.can_signup = can_signup;
    }

    public ArrayList<BindUserBean> getSignup_users() {
        return signup_users;
    }

    public void setSignup_users(ArrayList<BindUserBean> signup_users) {
        this.signup_users = signup_users;
    }

    public int getSignup_count() {
        return signup_count;
    }

    public void setSignup_count(int signup_count) {
        this.signup_count = signup_count;
    }
}
