/*
 * Callback that receives the FollowInfo whose follow should be cancelled.
 */
package cc.xwg.space.listener;

import cc.xwg.space.bean.FollowInfo;

public interface FollowListener {
    public void cancelFollow(FollowInfo info);
}
