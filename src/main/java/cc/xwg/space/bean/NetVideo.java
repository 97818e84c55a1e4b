/*
 * Describes one video entry in an album's video list: its album, name and face image fields,
 * upload source flag, playback and download URLs, duration, thumbnail, location, mark state, size
 * and times. It is Serializable and has no behaviour beyond accessors that each read or write one
 * field.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

//相册视频列表
public class NetVideo implements Serializable {
    private String ccid;
    private String modify_at;               //日期
    private String album_id;            //相册id
    /**
     * mobile and is_mark are int flags, not booleans, so checks must compare them with numbers,
     * such as mobile == 1. A value such as 2 matches neither documented meaning.
     */
    private int mobile;                 //1：手机上传    0:相机上传
    private String video_url;           //视频url
    /**
     * mediatime, fsize and timestamp are Strings, so any duration, size or time arithmetic needs
     * parsing first.
     */
    private String mediatime;           //时长
    private String title;               //标题
    private String location_str;        //位置
    private String create_at;           //储存时间
    private String faceimg;
    private String day;
    private String realname;            //姓名
    private int is_mark;                //是否有标记    1    0，分别表示有，无
    private String fsize;               //文件大小
    private String tag_name;            //标记名
    /**
     * video_id is public, unlike its neighbours, and its accessors sit right below it; direct
     * access and getVideo_id or setVideo_id all touch the same field.
     */
    public String video_id;
    private String timestamp;           //视频时间
    private String video_thumb;         //缩略图

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
    /**
     * download_url and filename are ordinary private fields declared after the video_id accessors;
     * their own accessors appear at the end of the class.
     */
    private String download_url;        //下载地址
    private String filename;            //文件名称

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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getMediatime() {
        return mediatime;
    }

    public void setMediatime(String mediatime) {
        this.mediatime = mediatime;
    }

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

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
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


    public String getVideo_thumb() {
        return video_thumb;
    }

    public void setVideo_thumb(String video_thumb) {
        this.video_thumb = video_thumb;
    }

    public String getModify_at() {
        return modify_at;
    }

    public void setModify_at(String modify_at) {
        this.modify_at = modify_at;
    }


    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }


    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

}
