/*
 * Describes one person's submission to a collection: who they are and how they show, when they
 * submitted and when it changed, how many photos, videos and files they sent with size text for
 * each, and links such as QR codes, a thumbnail and a nested mini-program bean. It implements
 * Serializable, so the whole record can move through Java serialization; when mp is set,
 * WebchatShareMpBean must be serializable too or writing the object fails. Every accessor just
 * stores or returns its field.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class CollectionSubmitUserBean implements Serializable {
    /**
     * Two ids kept side by side; neither is derived from the other here.
     */
    private String union_id;
    private String collect_package_user_id;
    private String faceimg;
    private String username;
    private String name;
    private String description;
    private String submit_at;
    /**
     * Defaults to false. Its getter is named isAnonymous, the JavaBeans form for a boolean, which
     * bean-based tools look for instead of getAnonymous.
     */
    private boolean anonymous;
    /**
     * Counts for each kind of item plus a separate count; nothing here keeps count equal to the
     * sum of the three, so each is read as delivered.
     */
    private int photo_count;
    private int video_count;
    private int file_count;
    private int count;
    /**
     * Sizes are text, so they cannot be added up or compared without parsing.
     */
    private String photo_fsize;
    private String video_fsize;
    private String file_fsize;
    private String fsize;
    private String modify_at;
    /**
     * Kept apart from qrcode_url; neither QR link is built from the other here.
     */
    private String hyaline_qrcode_url;
    /**
     * An expiry time held as a String; this class never compares it with the clock, so callers
     * must check it themselves before using the link.
     */
    private String mp_url_link_expire_at;
    /**
     * Nested bean that stays null until set, so read its fields only after a null check.
     */
    private WebchatShareMpBean mp;
    /**
     * Tracked separately from count, with nothing here tying the two together.
     */
    private int publish_count;
    private String mp_example_image_url;
    private String thumb_url;
    private String qrcode_url;

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getCollect_package_user_id() {
        return collect_package_user_id;
    }

    public void setCollect_package_user_id(String collect_package_user_id) {
        this.collect_package_user_id = collect_package_user_id;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubmit_at() {
        return submit_at;
    }

    public void setSubmit_at(String submit_at) {
        this.submit_at = submit_at;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public int getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(int photo_count) {
        this.photo_count = photo_count;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getFile_count() {
        return file_count;
    }

    public void setFile_count(int file_count) {
        this.file_count = file_count;
    }

    public String getPhoto_fsize() {
        return photo_fsize;
    }

    public void setPhoto_fsize(String photo_fsize) {
        this.photo_fsize = photo_fsize;
    }

    public String getVideo_fsize() {
        return video_fsize;
    }

    public void setVideo_fsize(String video_fsize) {
        this.video_fsize = video_fsize;
    }

    public String getFile_fsize() {
        return file_fsize;
    }

    public void setFile_fsize(String file_fsize) {
        this.file_fsize = file_fsize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getModify_at() {
        return modify_at;
    }

    public void setModify_at(String modify_at) {
        this.modify_at = modify_at;
    }

    public int getPublish_count() {
        return publish_count;
    }

    public void setPublish_count(int publish_count) {
        this.publish_count = publish_count;
    }

    public String getMp_url_link_expire_at() {
        return mp_url_link_expire_at;
    }

    public void setMp_url_link_expire_at(String mp_url_link_expire_at) {
        this.mp_url_link_expire_at = mp_url_link_expire_at;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getHyaline_qrcode_url() {
        return hyaline_qrcode_url;
    }

    public void setHyaline_qrcode_url(String hyaline_qrcode_url) {
        this.hyaline_qrcode_url = hyaline_qrcode_url;
    }

    public String getMp_example_image_url() {
        return mp_example_image_url;
    }

    public void setMp_example_image_url(String mp_example_image_url) {
        this.mp_example_image_url = mp_example_image_url;
    }

    public WebchatShareMpBean getMp() {
        return mp;
    }

    /**
     * Keeps the given object itself rather than a copy, so later edits to it show through getMp.
     */
    public void setMp(WebchatShareMpBean mp) {
        this.mp = mp;
    }
}
