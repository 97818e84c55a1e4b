/*
 * Callbacks about CompaignSquareInfo items and the square banner; CompaignSquareUserSubject calls
 * the same-named method on each stored implementer and passes its arguments through unchanged.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CompaignSquareInfo;

public interface CompaignSquareObserver extends BObserver {
    void refreshSquare(int issueId, int position);

    void refreshData(int type);

    void clickComment(int issueId, String title, int position, String content, CompaignSquareInfo info);

    void clickItem(int position, int type, CompaignSquareInfo square);

    void addSquare(CompaignSquareInfo compaignInfo);

    /**
     * CompaignSquareUserSubject.downloadSquareCode passes the value it calls issueId into this
     * position parameter.
     */
    void downloadSquareCode(CompaignSquareInfo square, int position);

    void deleteSquare(CompaignSquareInfo square);

    void modifySquare(CompaignSquareInfo compaignInfo);

    void modifySquareBanner(String bannerUrl);
}
