/*
 * Holds one photo entry of an id, time strings, a filename, a long fsize, a thumb and a photo_url,
 * each a private field with a plain getter and setter. It is the element type of
 * WorkInfoNew.photo_list. It implements Serializable with no serialVersionUID, so adding or
 * removing fields changes the computed stream identifier.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class WorkPhotoBean implements Serializable {

    private String photo_id;
    private String create_at;
    private String timestamp;
    private String filename;
    /**
     * Unlike the String fsize in WorkInfoNew and VideoFolderNew, this is a long that reads 0 when
     * never set.
     */
    private long fsize;
    private String thumb;
    private String photo_url;

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
