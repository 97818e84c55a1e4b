/*
 * Callbacks that FollowSubject fires when a follow is added or removed, each keyed by a string.
 */
package cc.xwg.space.observer;

public interface FollowObserver extends BObserver {
    void removeFollowFriend(String uid);
    void addFollowFriend(String  userName);
}
