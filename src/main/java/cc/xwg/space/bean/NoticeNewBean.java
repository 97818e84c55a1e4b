/*
 * Holds counts of new pushes and received packages for one account. It also holds a list of
 * further NoticeNewBean entries of the same shape, so each entry can carry its own counts and its
 * own nested list.
 */
package cc.xwg.space.bean;

import java.util.List;

public class NoticeNewBean extends BaseBean {
    /**
     * The counters are ints and read 0 until set, the same as an explicit zero.
     */
    private int new_friend_push;
    private int new_circle_push;
    private int new_received_package;
    private String suid;
    /**
     * list is null until it is set, and its setter keeps the given list by reference.
     */
    private List<NoticeNewBean>list;


    public int getNew_friend_push() {
        return new_friend_push;
    }

    public void setNew_friend_push(int new_friend_push) {
        this.new_friend_push = new_friend_push;
    }
    public int getNew_circle_push() {
        return new_circle_push;
    }

    public void setNew_circle_push(int new_circle_push) {
        this.new_circle_push = new_circle_push;
    }

    public int getNew_received_package() {
        return new_received_package;
    }

    public void setNew_received_package(int new_received_package) {
        this.new_received_package = new_received_package;
    }

    public List<NoticeNewBean> getList() {
        return list;
    }

    public void setList(List<NoticeNewBean> list) {
        this.list = list;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }
}
