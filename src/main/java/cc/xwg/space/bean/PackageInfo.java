/*
 * Holds one package record as a serializable bean: its identifiers, type and status, sender and
 * recipient details, content lists by kind, permission flags and square-share or flash-transfer
 * details. Data enters through the setters or through the static toInfo factory and leaves through
 * the matching getters. No method validates, derives or cross-checks anything, so each field holds
 * exactly what was last stored. Until set, a field keeps its Java default: null for references, 0
 * for ints and false for booleans. toInfo builds a partial record with only the seven fields it
 * takes.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including each list and its elements, so a
 * list holding an element type that is not Serializable makes writing this object throw
 * NotSerializableException.
 */
public class PackageInfo implements Serializable {

    /**
     * Leaves every field at its default; toInfo starts from this state and fills only its own
     * seven fields.
     */
    public PackageInfo() {

    }

    /**
     * Creates a record through the setters, with no null, empty or range checks, and returns it;
     * any field not passed here stays at its default. Example: toInfo("photo", 1, "p1", "s1",
     * "a,b", "2048", "Album") gives getSource_ids() == "a,b", getPackage_type() == 1 and
     * getPackage_id() == null. The value goes into source_ids, not source_id.
     */
    public static PackageInfo toInfo(String type, int package_type, String parent_id, String subject_id, String source_ids, String fsize, String name) {
        PackageInfo mInfo = new PackageInfo();
        mInfo.setType(type);
        mInfo.setPackage_type(package_type);
        mInfo.setParent_id(parent_id);
        mInfo.setSubject_id(subject_id);
        mInfo.setSource_ids(source_ids);
        mInfo.setFsize(fsize);
        mInfo.setName(name);
        return mInfo;
    }


    /**
     * Not set by toInfo, so a record from that factory has a null package_id until setPackage_id
     * is called.
     */
    private String package_id;
    private String type;
    private String name;
    private String remark;
    private int status;
    private String status_caption;
    private int total;
    /**
     * Kept as a String, while PackageResultBean keeps its fsize as a long, so copying between the
     * two needs a parse or format step.
     */
    private String fsize;
    private String send_time;
    /**
     * Independent of source_ids below: each has its own accessors, and neither is derived from the
     * other.
     */
    private String source_id;
    private String subject_id;
    private String parent_id;
    private String recipient_faceimg;
    private String recipient_name;
    private String package_method;
    private String sender_suid;
    private String sender_name;
    private String sender_faceimg;
    /**
     * Boolean flags read false until set, so a partly filled record looks like "not a friend"
     * rather than unknown.
     */
    private boolean sender_is_friend;
    private String message;
    private String session_id;
    /**
     * Each content list stays null, not empty, until its setter runs, so callers must check for
     * null before iterating or calling size().
     */
    private List<PackagePhotoInfo> photo_list;
    private List<PackageFileInfo> file_list;
    private List<PackageVideoInfo> video_list;
    private List<PackageLinkInfo> link_list;
    private List<PackageWorkInfo> work_list;
    private List<PackageSubjectInfo> parent_list;

    /**
     * These counts are stored as given; nothing ties them to the received flag or to the size of
     * recipients.
     */
    private int recipient_count;
    private int received_count;
    private boolean received;

    private String expire_remaining;

    /**
     * Permission flags are plain stored values; no code here derives them from status or from the
     * other fields.
     */
    private boolean can_forward;
    private boolean can_resend;
    private boolean can_receive;
    private boolean can_delete;

    private boolean sender_is_super_user;
    private boolean is_square_share_package;
    private boolean to_flash_transfer_qrcode;
    private boolean to_flash_transfer_link;
    private boolean is_flash_transfer_package;
    private String square_share_id;
    private String square_share_url;
    private String square_share_qrcode;
    private String expire_time;

    private String source_ids;
    private String subject_name;
    /**
     * The getter and setter pass the same array reference, so changing its elements after
     * setCircle_ids also changes this record.
     */
    private String[] circle_ids;

    /**
     * Always set by toInfo; in a record not built by toInfo it reads 0 until setPackage_type is
     * called.
     */
    private int package_type;//包类型
    /**
     * 接收人名单
     */
    private List<PackageInfoRecipient> recipients;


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

    /**
     * Reads type_caption, which is declared below these accessors; Java lets a method use a field
     * declared later in the class.
     */
    public String getType_caption() {
        return type_caption;
    }

    public void setType_caption(String type_caption) {
        this.type_caption = type_caption;
    }

    /**
     * Not filled by toInfo; stays null until setType_caption is called.
     */
    private String type_caption;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_caption() {
        return status_caption;
    }

    public void setStatus_caption(String status_caption) {
        this.status_caption = status_caption;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public int getRecipient_count() {
        return recipient_count;
    }

    public void setRecipient_count(int recipient_count) {
        this.recipient_count = recipient_count;
    }

    public int getReceived_count() {
        return received_count;
    }

    public void setReceived_count(int received_count) {
        this.received_count = received_count;
    }

    public boolean isCan_forward() {
        return can_forward;
    }

    public void setCan_forward(boolean can_forward) {
        this.can_forward = can_forward;
    }

    public boolean isCan_resend() {
        return can_resend;
    }

    public void setCan_resend(boolean can_resend) {
        this.can_resend = can_resend;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public int getPackage_type() {
        return package_type;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSource_ids() {
        return source_ids;
    }

    public void setSource_ids(String source_ids) {
        this.source_ids = source_ids;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getRecipient_faceimg() {
        return recipient_faceimg;
    }

    public void setRecipient_faceimg(String recipient_faceimg) {
        this.recipient_faceimg = recipient_faceimg;
    }

    public String[] getCircle_ids() {
        return circle_ids;
    }

    public void setCircle_ids(String[] circle_ids) {
        this.circle_ids = circle_ids;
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

    public boolean isCan_receive() {
        return can_receive;
    }

    public void setCan_receive(boolean can_receive) {
        this.can_receive = can_receive;
    }


    public String getPackage_method() {
        return package_method;
    }

    public void setPackage_method(String package_method) {
        this.package_method = package_method;
    }

    public String getSender_suid() {
        return sender_suid;
    }

    public void setSender_suid(String sender_suid) {
        this.sender_suid = sender_suid;
    }

    public boolean isSender_is_friend() {
        return sender_is_friend;
    }

    public void setSender_is_friend(boolean sender_is_friend) {
        this.sender_is_friend = sender_is_friend;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public boolean isCan_delete() {
        return can_delete;
    }

    public void setCan_delete(boolean can_delete) {
        this.can_delete = can_delete;
    }

    /**
     * List getters hand back the stored list itself, so a caller that adds or removes elements
     * changes this record's contents.
     */
    public List<PackagePhotoInfo> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(List<PackagePhotoInfo> photo_list) {
        this.photo_list = photo_list;
    }

    public List<PackageFileInfo> getFile_list() {
        return file_list;
    }

    public void setFile_list(List<PackageFileInfo> file_list) {
        this.file_list = file_list;
    }

    public String getExpire_remaining() {
        return expire_remaining;
    }

    public void setExpire_remaining(String expire_remaining) {
        this.expire_remaining = expire_remaining;
    }

    public List<PackageVideoInfo> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<PackageVideoInfo> video_list) {
        this.video_list = video_list;
    }

    public List<PackageLinkInfo> getLink_list() {
        return link_list;
    }

    public void setLink_list(List<PackageLinkInfo> link_list) {
        this.link_list = link_list;
    }

    public List<PackageWorkInfo> getWork_list() {
        return work_list;
    }

    public void setWork_list(List<PackageWorkInfo> work_list) {
        this.work_list = work_list;
    }

    public List<PackageSubjectInfo> getParent_list() {
        return parent_list;
    }

    public void setParent_list(List<PackageSubjectInfo> parent_list) {
        this.parent_list = parent_list;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }


    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public List<PackageInfoRecipient> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<PackageInfoRecipient> recipients) {
        this.recipients = recipients;
    }

    public boolean isSender_is_super_user() {
        return sender_is_super_user;
    }

    public void setSender_is_super_user(boolean sender_is_super_user) {
        this.sender_is_super_user = sender_is_super_user;
    }

    /**
     * The name is "is" plus the field name is_square_share_package, so JavaBeans introspection
     * gives the property name is_square_share_package; renaming this method changes that derived
     * name.
     */
    public boolean isIs_square_share_package() {
        return is_square_share_package;
    }

    public void setIs_square_share_package(boolean is_square_share_package) {
        this.is_square_share_package = is_square_share_package;
    }

    public String getSquare_share_id() {
        return square_share_id;
    }

    public void setSquare_share_id(String square_share_id) {
        this.square_share_id = square_share_id;
    }

    public String getSquare_share_url() {
        return square_share_url;
    }

    public void setSquare_share_url(String square_share_url) {
        this.square_share_url = square_share_url;
    }

    public String getSquare_share_qrcode() {
        return square_share_qrcode;
    }

    public void setSquare_share_qrcode(String square_share_qrcode) {
        this.square_share_qrcode = square_share_qrcode;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public boolean isTo_flash_transfer_qrcode() {
        return to_flash_transfer_qrcode;
    }

    public void setTo_flash_transfer_qrcode(boolean to_flash_transfer_qrcode) {
        this.to_flash_transfer_qrcode = to_flash_transfer_qrcode;
    }

    public boolean isTo_flash_transfer_link() {
        return to_flash_transfer_link;
    }

    public void setTo_flash_transfer_link(boolean to_flash_transfer_link) {
        this.to_flash_transfer_link = to_flash_transfer_link;
    }

    /**
     * Follows the same is-plus-field naming as isIs_square_share_package, giving the property name
     * is_flash_transfer_package.
     */
    public boolean isIs_flash_transfer_package() {
        return is_flash_transfer_package;
    }

    public void setIs_flash_transfer_package(boolean is_flash_transfer_package) {
        this.is_flash_transfer_package = is_flash_transfer_package;
    }
}
