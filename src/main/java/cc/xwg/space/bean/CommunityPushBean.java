/*
 * Carries two counts of pending items, each an int that reads 0 until set. Its accessors store and
 * return values with no range check.
 */
package cc.xwg.space.bean;

public class CommunityPushBean extends BaseBean {
    /**
     * confirm_circle_count : 小铃铛里的朋友圈数量
     * confirm_friend_count : 小铃铛里的鱼聊数量
     */

    private int confirm_circle_count;
    /**
     * Counted apart from confirm_circle_count; nothing here adds the two together.
     */
    private int confirm_friend_count;

    public int getConfirm_circle_count() {
        return confirm_circle_count;
    }

    public void setConfirm_circle_count(int confirm_circle_count) {
        this.confirm_circle_count = confirm_circle_count;
    }

    public int getConfirm_friend_count() {
        return confirm_friend_count;
    }

    public void setConfirm_friend_count(int confirm_friend_count) {
        this.confirm_friend_count = confirm_friend_count;
    }
}
