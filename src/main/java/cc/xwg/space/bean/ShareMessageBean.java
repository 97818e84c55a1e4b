/*
 * Serializable set of public share message fields; strings start null and type reads 0.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class ShareMessageBean implements Serializable {
    public String id;
    public String title;
    public int type;
    public String description;
    public String thumbPicUrl;
    public String oid;
    public String url;
    public String rawBitmapFilePath;
}
