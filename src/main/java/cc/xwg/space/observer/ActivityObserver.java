/*
 * Observer told by ActivityUserSubject of item clicks, comment posts or deletions at a list
 * position, a back action and a rights cancellation.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.ActivityInfo;

public interface ActivityObserver extends BObserver {
    public void clickItem(int index, int position, ActivityInfo info);

    public void clickComment(String id, int position, String content);

    public void deleteComment(String id, int position);

    public void clickBack();

    public void clickCanclRights();
}
