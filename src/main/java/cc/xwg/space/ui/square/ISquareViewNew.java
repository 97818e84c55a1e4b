/*
 * Declares one callback per action on a square item, such as praise, comment, share, delete or
 * save. Most receive the list position with the SquareInfo, so the receiver knows which row to
 * update. The download, copy-link and file actions pass only the item or file.
 */
package cc.xwg.space.ui.square;

import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.bean.SquareInfo;

public interface ISquareViewNew {

    void clickRecommand(int position, SquareInfo squareInfo);

    void clickShare(int position, SquareInfo squareInfo);

    void clickAddFriend(int position, SquareInfo squareInfo);

    void clickFollow(int position, SquareInfo squareInfo);

    void clickMove1(int position, SquareInfo info);

    void clickMove2(int position, SquareInfo info);

    void clickPraise(int position, SquareInfo info);

    void clickResend(int position, SquareInfo info);

    void clickComment(int position, SquareInfo info);

    void clickDeleteComment(int position, SquareInfo info);

    void clickRecall(int position, SquareInfo info);

    void clickTop(int position, SquareInfo info);

    void clickDownloadLinkCode(SquareInfo info);

    void clickReceive(int position, SquareInfo info);

    /**
     * Receives one attached file rather than a whole item, naming just what to fetch.
     */
    void clickDownloadFile(SquareFileInfo info);

    void clickCopyLinkUrl(SquareInfo info);

    void clickDelete(int position, SquareInfo info);

    void clickTransfer(int position, SquareInfo info);

    void clickHidden(int position, SquareInfo info);

    void clickPublic(int position, SquareInfo info);


    void clickSave(int position, SquareInfo info);


}
