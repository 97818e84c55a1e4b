/*
 * Holds one paragraph record as plain mutable state: text, timestamps kept as strings, link
 * fields, internal link fields, mini_program fields, three MediaData lists and several int display
 * settings. Each accessor reads or writes exactly one field, with no checks or conversion. Any
 * combination of fields may therefore be filled at once, and callers decide which ones apply. The
 * three media lists start empty, while item_ids, upload_token and every string start null and each
 * numeric field reads 0 until set. Because it is Serializable, the whole bean, including the
 * nested token and lists, can travel through Java serialization.
 */
package cc.xwg.space.bean;

import cc.xwg.space.http.ResourcesPragraphUploadToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and copies serialized before such a change stop deserializing.
 */
public class ResourcesParagraphBean implements Serializable {
    /**
     * Creation and modification times stay as raw strings. Nothing here parses or checks their
     * format, so the getter returns exactly what the setter received.
     */
    private String create_at;
    private String modify_at;
    private String text;
    private String paragraph_id;
    private String suid;
    private String text_id;
    /**
     * The type name is spelled ResourcesPragraphUploadToken as declared. Java serialization of
     * this bean writes this object too, so at runtime it must be serializable or writing the bean
     * throws NotSerializableException.
     */
    private ResourcesPragraphUploadToken upload_token;

    //链接
    private String link_url;
    /**
     * link_title and link_source belong to the link group headed above. link_thumb_url, declared
     * further down, is a fourth value of the same group; nothing here requires them to be set
     * together.
     */
    private String link_title;
    private String link_source;

    //媒体
    private String resource_package_id;
    /**
     * The photo, video and file lists are created empty when the bean is built, so a fresh bean
     * returns an empty list rather than null. A setter can still replace any of them with null.
     */
    private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();

    /**
     * mini_program_title is declared apart from the other four mini_program strings below. No code
     * ties the five together, so any subset may be null.
     */
    private String mini_program_title;
    /**
     * The internal_link strings, with internal_link_folder_id and internal_link_folder_name
     * further down, are independent values. Nothing here checks that they are consistent with each
     * other.
     */
    private String internal_link_type;
    private String internal_link_source_id;
    private String internal_link_title;
    private String internal_link_thumb_url;
    private String internal_link_name;

    private String mini_program_appid;
    private String mini_program_path;
    private String mini_program_thumb_url;
    private String mini_program_name;

    private String link_thumb_url;
    private String internal_link_folder_id;

    /**
     * status and count are plain ints with no range check. An unset field reads 0, which cannot be
     * told apart from an explicit 0.
     */
    private int status;
    private int count;

    private String type;
    /**
     * Held as a long so values above the int limit, e.g. 3,000,000,000, fit without overflow.
     */
    private long fsize;
    private String name;
    /**
     * The element type is Object, so readers must check or cast each id. Unlike the media lists,
     * this list starts null.
     */
    private List<Object> item_ids;
    private String internal_link_folder_name;
    /**
     * These four int settings have no range check and default to 0 when never set.
     */
    private int display_type;
    private int file_scroll_box_type;
    private int video_filename_grid_columns;
    private int text_display_mode;

    public String getResource_package_id() {
        return resource_package_id;
    }

    public void setResource_package_id(String resource_package_id) {
        this.resource_package_id = resource_package_id;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, or null if setItem_ids has not been called.
     */
    public List<Object> getItem_ids() {
        return item_ids;
    }

    /**
     * Stores the caller's reference without copying it.
     */
    public void setItem_ids(List<Object> item_ids) {
        this.item_ids = item_ids;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getModify_at() {
        return modify_at;
    }

    public void setModify_at(String modify_at) {
        this.modify_at = modify_at;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getParagraph_id() {
        return paragraph_id;
    }

    public void setParagraph_id(String paragraph_id) {
        this.paragraph_id = paragraph_id;
    }

    public String getText_id() {
        return text_id;
    }

    public void setText_id(String text_id) {
        this.text_id = text_id;
    }

    /**
     * Returns the shared token object itself, so changes to it are seen by everyone holding this
     * bean.
     */
    public ResourcesPragraphUploadToken getUpload_token() {
        return upload_token;
    }

    public void setUpload_token(ResourcesPragraphUploadToken upload_token) {
        this.upload_token = upload_token;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getLink_title() {
        return link_title;
    }

    public void setLink_title(String link_title) {
        this.link_title = link_title;
    }

    public String getLink_source() {
        return link_source;
    }

    public void setLink_source(String link_source) {
        this.link_source = link_source;
    }

    public String getInternal_link_type() {
        return internal_link_type;
    }

    public void setInternal_link_type(String internal_link_type) {
        this.internal_link_type = internal_link_type;
    }

    public String getInternal_link_source_id() {
        return internal_link_source_id;
    }

    public void setInternal_link_source_id(String internal_link_source_id) {
        this.internal_link_source_id = internal_link_source_id;
    }

    public String getInternal_link_name() {
        return internal_link_name;
    }

    public void setInternal_link_name(String internal_link_name) {
        this.internal_link_name = internal_link_name;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this bean's photos
     * directly. The same holds for the video and file getters.
     */
    public ArrayList<MediaData> getDatas_photo() {
        return datas_photo;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too. Passing null makes getDatas_photo return null.
     */
    public void setDatas_photo(ArrayList<MediaData> datas_photo) {
        this.datas_photo = datas_photo;
    }

    public ArrayList<MediaData> getDatas_video() {
        return datas_video;
    }

    public void setDatas_video(ArrayList<MediaData> datas_video) {
        this.datas_video = datas_video;
    }

    public ArrayList<MediaData> getDatas_file() {
        return datas_file;
    }

    public void setDatas_file(ArrayList<MediaData> datas_file) {
        this.datas_file = datas_file;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns 0 when no value was set.
     */
    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getText_display_mode() {
        return text_display_mode;
    }

    public void setText_display_mode(int text_display_mode) {
        this.text_display_mode = text_display_mode;
    }

    public String getMini_program_name() {
        return mini_program_name;
    }

    public void setMini_program_name(String mini_program_name) {
        this.mini_program_name = mini_program_name;
    }

    public String getMini_program_appid() {
        return mini_program_appid;
    }

    public void setMini_program_appid(String mini_program_appid) {
        this.mini_program_appid = mini_program_appid;
    }

    public String getMini_program_path() {
        return mini_program_path;
    }

    public void setMini_program_path(String mini_program_path) {
        this.mini_program_path = mini_program_path;
    }

    public String getMini_program_title() {
        return mini_program_title;
    }

    public void setMini_program_title(String mini_program_title) {
        this.mini_program_title = mini_program_title;
    }

    public String getMini_program_thumb_url() {
        return mini_program_thumb_url;
    }

    public void setMini_program_thumb_url(String mini_program_thumb_url) {
        this.mini_program_thumb_url = mini_program_thumb_url;
    }

    public String getInternal_link_title() {
        return internal_link_title;
    }

    public void setInternal_link_title(String internal_link_title) {
        this.internal_link_title = internal_link_title;
    }

    public String getInternal_link_thumb_url() {
        return internal_link_thumb_url;
    }

    public void setInternal_link_thumb_url(String internal_link_thumb_url) {
        this.internal_link_thumb_url = internal_link_thumb_url;
    }

    public String getLink_thumb_url() {
        return link_thumb_url;
    }

    public void setLink_thumb_url(String link_thumb_url) {
        this.link_thumb_url = link_thumb_url;
    }

    public String getInternal_link_folder_id() {
        return internal_link_folder_id;
    }

    public void setInternal_link_folder_id(String internal_link_folder_id) {
        this.internal_link_folder_id = internal_link_folder_id;
    }

    public String getInternal_link_folder_name() {
        return internal_link_folder_name;
    }

    public void setInternal_link_folder_name(String internal_link_folder_name) {
        this.internal_link_folder_name = internal_link_folder_name;
    }

    public int getFile_scroll_box_type() {
        return file_scroll_box_type;
    }

    public void setFile_scroll_box_type(int file_scroll_box_type) {
        this.file_scroll_box_type = file_scroll_box_type;
    }

    public int getVideo_filename_grid_columns() {
        return video_filename_grid_columns;
    }

    public void setVideo_filename_grid_columns(int video_filename_grid_columns) {
        this.video_filename_grid_columns = video_filename_grid_columns;
    }
}
