/*
 * Callback contract for actions on a show item, where each method receives the ShowInfo the user
 * acted on.
 */
package cc.xwg.space.ui.show;

import cc.xwg.space.bean.ShowInfo;

public interface IShowViewNew {
    void clickCollect(ShowInfo showInfo);//收藏

    void clickPraise(ShowInfo showInfo);//点赞，喜欢

    void clickFollow(ShowInfo showInfo);//关注

    void clickComment(ShowInfo showInfo);//评论

    void clickReSend(ShowInfo showInfo);//重新发送

    void clickEdit(ShowInfo showInfo);//编辑

    void clickDelete(ShowInfo showInfo);

    void clickReCall(ShowInfo showInfo);
}
