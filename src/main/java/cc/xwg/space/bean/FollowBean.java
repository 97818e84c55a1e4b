/*
 * Response bean extending BaseBean whose users list of FollowInfo is stored and returned by
 * reference.
 */
package cc.xwg.space.bean;

import java.util.List;

public class FollowBean extends  BaseBean{
    private List<FollowInfo> users;

    public List<FollowInfo> getUsers() {
        return users;
    }

    public void setUsers(List<FollowInfo> users) {
        this.users = users;
    }
}
