/*
 * Declares click callbacks that FriendFragment uses to open the friend-add and create screens.
 */
package cc.xwg.space.ui.community;

public interface ICommunityMoreView {

    void clickCircleFriendAdd();
    
    void clickCircleFriendCreate();
}
