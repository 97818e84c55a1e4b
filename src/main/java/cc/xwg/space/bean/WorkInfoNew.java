/*
 * Holds one work record: identifiers, title, time strings, type and mark codes, descriptive text,
 * file metadata, subject fields, and lists of urls, files, photos, videos, file infos and links.
 * Every field is private with a plain getter and setter that store and return the given reference
 * without copying or validation. Only work_type and is_mark are ints; every other scalar,
 * including file_size and fsize, is a String. Fields the sample above does not name
 * (workfolder_id, files, photo_list, video_list, file_list, link_list, modify_at) stay null until
 * their setters are called.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a filled instance also needs every list element type to be Serializable:
 * WorkFileBean, WorkPhotoBean, WorkVideoBean, WorkFileInfo and WorkLinkInfo. WorkPhotoBean is. No
 * serialVersionUID is declared, so field changes alter the computed one.
 */
public class WorkInfoNew extends BaseBean implements Serializable {


    /**
     * work_id : title_show_by_ext5
     * title : title_show_by_ext5
     * timestamp : 1573465065
     * create_at : 1573095787
     * thumb :
     * work_type : 2
     * tag_name :
     * is_mark : 0
     * category :
     * description :
     * work_urls : ["None"]
     * thumb_urls : []
     * file_title : None
     * file_ext : ipa
     * file_mime : application/octet-stream
     * file_size : 45897558
     * subject_id : 0
     * subject_title :
     * fsize :
     */

    private String work_id;
    private String title;
    private String timestamp;
    private String create_at;
    private String thumb;
    /**
     * As an int, a missing value reads 0, which cannot be told apart from an explicit 0.
     */
    private int work_type;
    private String tag_name;
    /**
     * Follows the same default-0 rule as work_type. The sample shows 0, so an unset field and that
     * sample read alike.
     */
    private int is_mark;
    private String category;
    private String description;
    private String file_title;
    private String file_ext;
    private String file_mime;
    /**
     * This field and fsize below are separate Strings, and nothing ties them together. In the
     * sample, file_size is filled and fsize is empty, so code must not assume either one is
     * present.
     */
    private String file_size;
    private String subject_id;
    private String subject_title;
    private String fsize;
    private String workfolder_id;
    /**
     * The several lists are independent. No method keeps them in step or derives one from another.
     */
    private ArrayList<WorkFileBean> files;
    private ArrayList<String> work_urls;
    private ArrayList<WorkPhotoBean> photo_list;
    private ArrayList<WorkVideoBean> video_list;
    private ArrayList<WorkFileInfo> file_list;
    /**
     * It can be empty, as in the sample, or null when never set, so check both before indexing.
     */
    private ArrayList<String> thumb_urls;
    private ArrayList<WorkLinkInfo> link_list;
    private String modify_at;

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getWork_type() {
        return work_type;
    }

    public void setWork_type(int work_type) {
        this.work_type = work_type;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(int is_mark) {
        this.is_mark = is_mark;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored ArrayList itself, so adding to or removing from the result changes this
     * object.
     */
    public ArrayList<String> getWork_urls() {
        return work_urls;
    }

    public void setWork_urls(ArrayList<String> work_urls) {
        this.work_urls = work_urls;
    }

    public ArrayList<String> getThumb_urls() {
        return thumb_urls;
    }

    public void setThumb_urls(ArrayList<String> thumb_urls) {
        this.thumb_urls = thumb_urls;
    }

    public String getFile_title() {
        return file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }

    public String getFile_mime() {
        return file_mime;
    }

    public void setFile_mime(String file_mime) {
        this.file_mime = file_mime;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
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

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getWorkfolder_id() {
        return workfolder_id;
    }

    public void setWorkfolder_id(String workfolder_id) {
        this.workfolder_id = workfolder_id;
    }

    /**
     * Like the other list getters, this returns null until setFiles runs, and iterating it then
     * throws NullPointerException.
     */
    public ArrayList<WorkFileBean> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<WorkFileBean> files) {
        this.files = files;
    }

    public ArrayList<WorkPhotoBean> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(ArrayList<WorkPhotoBean> photo_list) {
        this.photo_list = photo_list;
    }

    public ArrayList<WorkVideoBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(ArrayList<WorkVideoBean> video_list) {
        this.video_list = video_list;
    }

    public ArrayList<WorkFileInfo> getFile_list() {
        return file_list;
    }

    public void setFile_list(ArrayList<WorkFileInfo> file_list) {
        this.file_list = file_list;
    }

    public ArrayList<WorkLinkInfo> getLink_list() {
        return link_list;
    }

    public void setLink_list(ArrayList<WorkLinkInfo> link_list) {
        this.link_list = link_list;
    }

    public String getModify_at() {
        return modify_at;
    }

    public void setModify_at(String modify_at) {
        this.modify_at = modify_at;
    }
}
