/*
 * Actions that a campaign square item can raise to its host. Most carry the item's position in the
 * list and its data, so the host can update that row. The work-detail adapters call clickSave
 * after the user confirms the popup on their count tile. Link, code and file actions carry only
 * the data they need.
 */
package cc.xwg.space.ui.compaign;

import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.SquareFileInfo;

public interface ICompaignSquareViewNew {
    void clickComment(int position, CompaignSquareInfo info);
    void clickPraise(int position, CompaignSquareInfo info);
    void clickShare(int position, CompaignSquareInfo info);
    void clickDelete(int position, CompaignSquareInfo info);
    void clickResend(int position, CompaignSquareInfo info);
    void clickDeleteComment(int position, CompaignSquareInfo info);
    void clickAddFriend(int position, CompaignSquareInfo info);
    void clickReceive(int position, CompaignSquareInfo info);
    void clickSave(int position, CompaignSquareInfo info);
    void clickFollow(int position, CompaignSquareInfo info);
    void clickTransfer(int position, CompaignSquareInfo info);
    void clickCopyLinkUrl(CompaignSquareInfo info);
    void clickDownloadLinkCode(CompaignSquareInfo info);
    void clickHidden(int position, CompaignSquareInfo info);
    void clickRecall(int position, CompaignSquareInfo info);
    void clickDownloadFile(SquareFileInfo info);
}
