/*
 * Describes one photo in a device album: who took it, when and where, its ids and URLs, its size
 * text and two int flags. It implements Serializable, and since every field is a String or an int,
 * a whole instance can go through Java serialization without extra work. Accessors only store and
 * return values, so dates, sizes and the timestamp stay in the text form they were given, and any
 * field never set stays null or 0.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * 设备相册子项
 */
public class CCFlashNetPhoto implements Serializable {
    private String ccid;
    private String album_id;
    private String realname;// 拍摄人昵称（为空时拍摄人昵称为 CC6666）
    private String create_at;// 创建时间，设备拍摄（格式 Y-m-d H:i:s）
    /**
     * Unlike the other fields this one is public, so it can be read or written directly as well as
     * through getPhoto_id and setPhoto_id; both ways touch the same field.
     */
    public String photo_id;// 照片ID
    private String photo_url;// 照片地址
    private String tag_name;// 标签名称
    private String fsize;// 大小，格式 xx KB/xx MB 等
    /**
     * Kept as an int rather than a boolean, so any value can be stored; it reads 0 until set.
     */
    private int is_mark;// 是否高潮（0=否；1=是）
    /**
     * Stored as a String, so it must be parsed before any arithmetic or time comparison.
     */
    private String timestamp;// 创建时间戳
    private String modify_at;// 更新时间，系统更新（格式 Y-m-d H:i:s）
    private int mobile;// 是否移动端分享（0=否；1=是）
    private String mediatime;// 拍摄时间，设备拍摄（格式 Y-m-d H:i:s）
    private String location_str;// 位置信息
    private String faceimg;// 拍摄人头像
    private String day;// 获取当前时间关于哪一天的信息（格式 Y-m-d）
    /**
     * Held apart from photo_id; nothing in this class links the two or fills one from the other.
     */
    private String ccflash_netPhoto_id;


    /**
     * 缩略图地址 , 云相册上传返回的字段
     */
    private String thumb_url;

    private String filename;
    private String file_time;

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public String getMediatime() {
        return mediatime;
    }

    public void setMediatime(String mediatime) {
        this.mediatime = mediatime;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the rest, and its
     * place in the class changes neither its default nor how it is serialized.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation_str() {
        return location_str;
    }

    public void setLocation_str(String location_str) {
        this.location_str = location_str;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public int getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(int is_mark) {
        this.is_mark = is_mark;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getModify_at() {
        return modify_at;
    }

    public void setModify_at(String modify_at) {
        this.modify_at = modify_at;
    }

    public String getCcflash_netPhoto_id() {
        return ccflash_netPhoto_id;
    }

    public void setCcflash_netPhoto_id(String ccflash_netPhoto_id) {
        this.ccflash_netPhoto_id = ccflash_netPhoto_id;
    }

    /**
     * Returns null until a thumbnail URL has been set, so callers showing a preview need a
     * fallback.
     */
    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFile_time() {
        return file_time;
    }

    public void setFile_time(String file_time) {
        this.file_time = file_time;
    }
}
