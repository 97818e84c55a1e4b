/*
 * Holds one folder record of identifiers, title, thumb, time strings, fsize, a video count,
 * subject fields and an is_default flag, all private with plain getters and setters. Every value
 * except video_num and is_default is a String, so numeric or time text stays unparsed. It
 * implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * shape, and adding or removing fields changes it.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class VideoFolderNew implements Serializable {
    private String ccid;
    private String videofolder_id;
    private String title;
    private String thumb;
    private String create_at;
    private String modify_at;
    /**
     * Kept as a String, unlike the long fsize in WorkPhotoBean and TrafficOrderBean, so comparing
     * or summing needs parsing first.
     */
    private String fsize;
    private String timestamp;
    /**
     * Reads 0 when setVideo_num is never called, which cannot be told apart from an explicit 0.
     */
    private int video_num;
    private String subject_id;
    private String subject_title;
    /**
     * The getter is isIs_default because the JavaBeans boolean convention puts is before the
     * capitalised field name; it reads false until set.
     */
    private boolean is_default;

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getModify_at() {
        return modify_at;
    }

    public void setModify_at(String modify_at) {
        this.modify_at = modify_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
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

    public String getVideofolder_id() {
        return videofolder_id;
    }

    public void setVideofolder_id(String videofolder_id) {
        this.videofolder_id = videofolder_id;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }
}
