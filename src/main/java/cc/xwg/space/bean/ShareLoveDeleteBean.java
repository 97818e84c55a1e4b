/*
 * Serializable holder of public fields for a share action. It combines identifiers, a URL, several
 * optional nested info objects and two int flags. Fields start null or 0.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class ShareLoveDeleteBean implements Serializable {
    public String ccid;
    public String oid;
    public String rid;
    public String type;
    public String url;

    public PackageInfo packageInfo;
    public WebchatShareMpBean mpBean;

    public SquareInfo squareInfo;
    public CompaignSquareInfo compaignSquareInfo;

    /**
     * Plain ints with no range check; they read 0 when never set.
     */
    public int collected;
    public int moved;

    public ShareMessageBean shareMessageBean;
}
