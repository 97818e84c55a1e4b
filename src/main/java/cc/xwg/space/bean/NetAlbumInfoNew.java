/*
 * Describes one album in an album list: its identity, title, cover thumbnail, photo count, size,
 * timestamps, subject and a default-album flag. It extends LitePal's DataSupport, so instances can
 * be saved to and queried from a local database table. It also implements Serializable, so an
 * instance can be passed as a whole object.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

//相册列表对象
public class NetAlbumInfoNew extends DataSupport implements Serializable {
    private String ccid;
    private String modify_at; //最后修改日期
    private String title;       //标题
    /**
     * photo_num is an int and reads 0 until it is set.
     */
    private int photo_num;      // 照片数量
    private String thumb;
    /**
     * fsize is a String here, not a number, so size arithmetic or numeric sorting needs parsing
     * first.
     */
    private String fsize;       // 相册尺寸
    /**
     * album_id is public while the other fields are private, so it can be read or written directly
     * as well as through getAlbum_id and setAlbum_id.
     */
    public String album_id;     //相册id
    private String timestamp;
    private String create_at;//创建 日期
    private String subject_id;  //主题Id
    private String subject_title;         //主题 标题
    /**
     * is_default reads false until it is set, the same as an explicit false.
     */
    private boolean is_default;     // 是否为默认相册   true|false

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

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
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

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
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
