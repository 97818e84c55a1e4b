/*
 * Flat holder of public fields with no declared superclass. Most are Strings, while status, h, w
 * and size are ints, and data nests an UploadDataBean with its own photo_url.
 */
package cc.xwg.space.bean;

public class UploadResult {
    public String filefolder_id;
    public String ccid;
    public int status;
    public String token;
    public String url;
    public String hash;
    public String ext;
    public String photo_url;
    public String fname;
    public String fsize;
    public String bucket;
    public String key;
    public int h;
    public int w;
    public int size;
    public UploadDataBean data;
}
