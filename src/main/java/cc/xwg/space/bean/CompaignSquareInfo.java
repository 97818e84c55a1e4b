/*
 * Describes one entry of the list in CompainSquareListResultBean. It holds a type string, display
 * text, sender and sharer identity, engagement counters, per-viewer state flags, master moderation
 * flags, share and detail URLs, and lists of photos, files, videos, links, works, parent subjects
 * and comments. It extends BaseBean, adds Serializable, and exposes mutable fields through
 * getter/setter pairs that store and return values unchanged, including list references. Nothing
 * here computes a count from a list or checks that the type string matches which lists are filled.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CompaignSquareInfo extends BaseBean implements Serializable {
    /**
     * A free-form string: no constant set or check is defined here, so the accepted values are
     * decided wherever instances are built or read.
     */
    private String type;
    private boolean is_square_share_package;
    private String package_id;
    /**
     * Independent of the attached lists: total is an int set directly rather than derived from any
     * list size, and fsize is kept as an unparsed string.
     */
    private int total;
    private String fsize;
    private String name;
    private String thumb;
    private String parent_name;
    private String subject_name;
    private String remark;
    /**
     * heat and the counters below are primitive ints that default to 0, and no method here
     * increments them. For example, setIs_liked(true) leaves like_count unchanged, so each count
     * moves only through its own setter.
     */
    private int heat;
    /**
     * send_time and last_click_at are raw strings with no parsing or time zone handling here.
     */
    private String send_time;
    private String sender_suid;
    private String sender_name;
    private String sender_faceimg;
    private String sharer_suid;//转发人虫号**
    private String sharer_name;//转发人丛林名**
    /**
     * Completes the sharer trio. No code links the sharer fields to the sender fields, so each set
     * can be filled on its own.
     */
    private String sharer_faceimg;
    private int save_count;
    private int like_count;
    private int share_count;
    private int comment_count;
    /**
     * click and view_count are separate counters with separate setters, and changing one never
     * updates the other.
     */
    private int click;
    private int view_count;
    private String last_click_at;
    /**
     * The URL and QR-code fields are stored as plain strings without validation. share_qrcode and
     * square_share_qrcode are distinct fields, so setting one leaves the other as it was.
     */
    private String share_url;
    private String share_qrcode;
    private String square_share_qrcode;
    private String h5_detail_url;
    /**
     * Per-viewer flags default to false on a new instance and are independent of the counters
     * above.
     */
    private boolean is_saved;
    private boolean is_liked;
    private boolean is_shared;
    private boolean is_commented;
    private boolean is_followed;
    private boolean is_recalled;
    /**
     * is_deleted_by_master and is_hidden_by_master record state, while can_master_delete and
     * can_master_hidden record permission. The class enforces no link between a state flag and its
     * matching can_ flag.
     */
    private boolean is_deleted_by_master;
    private boolean is_hidden_by_master;
    private boolean can_master_delete;
    private boolean can_master_hidden;//由广场创建者隐藏该活动，可取消
    /**
     * These lists default to null, not empty, so code that iterates them must handle null. Each
     * getter returns the stored list itself, so adding to that list changes the bean. Default
     * serialization writes the elements too, so writing fails with NotSerializableException unless
     * every element type is Serializable.
     */
    private ArrayList<SquarePhotoInfo> photo_list;
    private ArrayList<SquareFileInfo> file_list;
    private ArrayList<SquareVideoInfo> video_list;
    private ArrayList<SquareLinkInfo> link_list;
    private ArrayList<SquareWorkInfo> work_list;
    private ArrayList<SquareSubjectInfo> parent_list;
    /**
     * Uses the same element type as CompaignSquareCommentResultBean.comment_list, so one list can
     * be passed between them through setComment_list without conversion.
     */
    private ArrayList<CompaignSquareCommentBean> comment_list;
    private String activity_item_id;
    private String activity_share_url;
    private String  flash_transfer_poster_url;
    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSender_suid() {
        return sender_suid;
    }

    public void setSender_suid(String sender_suid) {
        this.sender_suid = sender_suid;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_faceimg() {
        return sender_faceimg;
    }

    public void setSender_faceimg(String sender_faceimg) {
        this.sender_faceimg = sender_faceimg;
    }

    public int getSave_count() {
        return save_count;
    }

    public void setSave_count(int save_count) {
        this.save_count = save_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public boolean isIs_saved() {
        return is_saved;
    }

    public void setIs_saved(boolean is_saved) {
        this.is_saved = is_saved;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public boolean isIs_shared() {
        return is_shared;
    }

    public void setIs_shared(boolean is_shared) {
        this.is_shared = is_shared;
    }

    public boolean isIs_commented() {
        return is_commented;
    }

    public void setIs_commented(boolean is_commented) {
        this.is_commented = is_commented;
    }

    public boolean isIs_followed() {
        return is_followed;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    /**
     * The list getters return the stored ArrayList directly; their setters are declared further
     * down.
     */
    public ArrayList<SquarePhotoInfo> getPhoto_list() {
        return photo_list;
    }

    public ArrayList<SquareFileInfo> getFile_list() {
        return file_list;
    }

    public ArrayList<SquareVideoInfo> getVideo_list() {
        return video_list;
    }

    public ArrayList<SquareLinkInfo> getLink_list() {
        return link_list;
    }

    public ArrayList<SquareWorkInfo> getWork_list() {
        return work_list;
    }

    public ArrayList<SquareSubjectInfo> getParent_list() {
        return parent_list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isIs_square_share_package() {
        return is_square_share_package;
    }

    public void setIs_square_share_package(boolean is_square_share_package) {
        this.is_square_share_package = is_square_share_package;
    }

    /**
     * square_share_id is declared below its accessors, and field placement in Java does not change
     * what these methods read or write.
     */
    public String getSquare_share_id() {
        return square_share_id;
    }

    public void setSquare_share_id(String square_share_id) {
        this.square_share_id = square_share_id;
    }

    private String square_share_id;

    public String getSharer_suid() {
        return sharer_suid;
    }

    public void setSharer_suid(String sharer_suid) {
        this.sharer_suid = sharer_suid;
    }

    public String getSharer_name() {
        return sharer_name;
    }

    public void setSharer_name(String sharer_name) {
        this.sharer_name = sharer_name;
    }

    public String getSharer_faceimg() {
        return sharer_faceimg;
    }

    public void setSharer_faceimg(String sharer_faceimg) {
        this.sharer_faceimg = sharer_faceimg;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getLast_click_at() {
        return last_click_at;
    }

    public void setLast_click_at(String last_click_at) {
        this.last_click_at = last_click_at;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_qrcode() {
        return share_qrcode;
    }

    public void setShare_qrcode(String share_qrcode) {
        this.share_qrcode = share_qrcode;
    }

    public String getSquare_share_qrcode() {
        return square_share_qrcode;
    }

    public void setSquare_share_qrcode(String square_share_qrcode) {
        this.square_share_qrcode = square_share_qrcode;
    }

    public ArrayList<CompaignSquareCommentBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<CompaignSquareCommentBean> comment_list) {
        this.comment_list = comment_list;
    }

    public boolean isIs_recalled() {
        return is_recalled;
    }

    public void setIs_recalled(boolean is_recalled) {
        this.is_recalled = is_recalled;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isIs_deleted_by_master() {
        return is_deleted_by_master;
    }

    public void setIs_deleted_by_master(boolean is_deleted_by_master) {
        this.is_deleted_by_master = is_deleted_by_master;
    }

    /**
     * This lower-case-prefixed pair and isIs_hidden_by_master/setIs_hidden_by_master further down
     * read and write the same is_hidden_by_master field, so a value set through either pair is
     * visible through both.
     */
    public boolean isis_hidden_by_master() {
        return is_hidden_by_master;
    }

    public void setis_hidden_by_master(boolean is_hidden_by_master) {
        this.is_hidden_by_master = is_hidden_by_master;
    }

    public boolean isCan_master_delete() {
        return can_master_delete;
    }

    public void setCan_master_delete(boolean can_master_delete) {
        this.can_master_delete = can_master_delete;
    }

    public boolean isCan_master_hidden() {
        return can_master_hidden;
    }

    public void setCan_master_hidden(boolean can_master_hidden) {
        this.can_master_hidden = can_master_hidden;
    }

    public String getH5_detail_url() {
        return h5_detail_url;
    }

    public void setH5_detail_url(String h5_detail_url) {
        this.h5_detail_url = h5_detail_url;
    }

    public String getActivity_item_id() {
        return activity_item_id;
    }

    public void setActivity_item_id(String activity_item_id) {
        this.activity_item_id = activity_item_id;
    }

    public String getActivity_share_url() {
        return activity_share_url;
    }

    public void setActivity_share_url(String activity_share_url) {
        this.activity_share_url = activity_share_url;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    /**
     * Reads the same field as isis_hidden_by_master above.
     */
    public boolean isIs_hidden_by_master() {
        return is_hidden_by_master;
    }

    public void setIs_hidden_by_master(boolean is_hidden_by_master) {
        this.is_hidden_by_master = is_hidden_by_master;
    }

    /**
     * Each list setter replaces the stored reference with its argument, including null, and
     * neither copies nor merges it. Later changes to the caller's list therefore show through the
     * bean.
     */
    public void setPhoto_list(ArrayList<SquarePhotoInfo> photo_list) {
        this.photo_list = photo_list;
    }

    public void setFile_list(ArrayList<SquareFileInfo> file_list) {
        this.file_list = file_list;
    }

    public void setVideo_list(ArrayList<SquareVideoInfo> video_list) {
        this.video_list = video_list;
    }

    public void setLink_list(ArrayList<SquareLinkInfo> link_list) {
        this.link_list = link_list;
    }

    public void setWork_list(ArrayList<SquareWorkInfo> work_list) {
        this.work_list = work_list;
    }

    public void setParent_list(ArrayList<SquareSubjectInfo> parent_list) {
        this.parent_list = parent_list;
    }

    public String getFlash_transfer_poster_url() {
        return flash_transfer_poster_url;
    }

    public void setFlash_transfer_poster_url(String flash_transfer_poster_url) {
        this.flash_transfer_poster_url = flash_transfer_poster_url;
    }
}
