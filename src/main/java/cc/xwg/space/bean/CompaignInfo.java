/*
 * Holds one activity record as plain mutable state: identifiers, the master's id, name and face
 * image, display text, a status string, five timestamps kept as raw strings, a member count, a
 * block of boolean permission and state flags, and three participation fields. Nothing here
 * validates, parses or links these values; each setter stores its argument as given and each
 * getter returns the stored value. The class implements Serializable with no custom serialization,
 * so all its fields are written by name, and renaming or retyping one changes the serialized form.
 * Instances also appear as elements of CompaignWxOder's extended list.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class CompaignInfo implements Serializable{

    /**
     * An opaque identifier string with no format or null check, so a freshly built instance holds
     * null here until setActivity_id is called.
     */
    private String activity_id;
    private String master_suid;
    private String master_name;
    private String master_faceimg;
    private String title;
    private String thumb;
    private String description;
    private String status;
    /**
     * The five *_at fields hold timestamps as unparsed strings, so comparing or ordering them
     * needs parsing elsewhere. Plain string comparison only follows time order when every value
     * uses one fixed-width format.
     */
    private String create_at;
    private String publish_at;
    private String modify_at;
    private String expire_at;
    private String delete_at;
    /**
     * A primitive int, so an instance that is never given a value reads 0 rather than null, and a
     * zero count cannot be told apart from an unset one.
     */
    private int members_count;
    /**
     * The booleans from here through status_can_resume are independent primitives that default to
     * false. The class enforces no relation between them, so keeping them consistent with status
     * and with each other is up to the code that fills them.
     */
    private boolean is_master;
    private boolean activity_can_modify;
    private boolean activity_can_change_master;
    private boolean activity_can_publish;
    private boolean activity_can_delete;
    private boolean status_can_pause;
    private boolean status_can_cancel;
    private boolean status_can_extend;
    private boolean is_ready;
    private boolean is_deleted;
    private boolean status_can_resume;
    /**
     * The participation fields are stored separately from activity_id, and nothing here checks
     * that they refer to the same activity.
     */
    private String participation_id;
    private String participation_code;
    private String participation_name;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getMaster_suid() {
        return master_suid;
    }

    public void setMaster_suid(String master_suid) {
        this.master_suid = master_suid;
    }

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    public String getMaster_faceimg() {
        return master_faceimg;
    }

    public void setMaster_faceimg(String master_faceimg) {
        this.master_faceimg = master_faceimg;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public String getModify_at() {
        return modify_at;
    }

    public void setModify_at(String modify_at) {
        this.modify_at = modify_at;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public String getDelete_at() {
        return delete_at;
    }

    public void setDelete_at(String delete_at) {
        this.delete_at = delete_at;
    }

    public int getMembers_count() {
        return members_count;
    }

    public void setMembers_count(int members_count) {
        this.members_count = members_count;
    }

    /**
     * Boolean getters prepend is to the full field name. JavaBeans-style introspection strips that
     * prefix and lowercases the next letter, so isIs_master maps back to a property named
     * is_master, which matches the field.
     */
    public boolean isIs_master() {
        return is_master;
    }

    public void setIs_master(boolean is_master) {
        this.is_master = is_master;
    }

    public boolean isActivity_can_modify() {
        return activity_can_modify;
    }

    public void setActivity_can_modify(boolean activity_can_modify) {
        this.activity_can_modify = activity_can_modify;
    }

    public boolean isActivity_can_change_master() {
        return activity_can_change_master;
    }

    public void setActivity_can_change_master(boolean activity_can_change_master) {
        this.activity_can_change_master = activity_can_change_master;
    }

    public boolean isActivity_can_publish() {
        return activity_can_publish;
    }

    public void setActivity_can_publish(boolean activity_can_publish) {
        this.activity_can_publish = activity_can_publish;
    }

    public boolean isActivity_can_delete() {
        return activity_can_delete;
    }

    public void setActivity_can_delete(boolean activity_can_delete) {
        this.activity_can_delete = activity_can_delete;
    }

    public boolean isStatus_can_pause() {
        return status_can_pause;
    }

    public void setStatus_can_pause(boolean status_can_pause) {
        this.status_can_pause = status_can_pause;
    }

    public boolean isStatus_can_cancel() {
        return status_can_cancel;
    }

    public void setStatus_can_cancel(boolean status_can_cancel) {
        this.status_can_cancel = status_can_cancel;
    }

    public boolean isStatus_can_extend() {
        return status_can_extend;
    }

    public void setStatus_can_extend(boolean status_can_extend) {
        this.status_can_extend = status_can_extend;
    }

    public boolean isIs_ready() {
        return is_ready;
    }

    public void setIs_ready(boolean is_ready) {
        this.is_ready = is_ready;
    }

    public boolean isIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
    }

    public boolean isStatus_can_resume() {
        return status_can_resume;
    }

    public void setStatus_can_resume(boolean status_can_resume) {
        this.status_can_resume = status_can_resume;
    }

    /**
     * The participation accessors apply no default, so each returns null until its setter has run.
     */
    public String getParticipation_id() {
        return participation_id;
    }

    public void setParticipation_id(String participation_id) {
        this.participation_id = participation_id;
    }

    public String getParticipation_code() {
        return participation_code;
    }

    public void setParticipation_code(String participation_code) {
        this.participation_code = participation_code;
    }

    public String getParticipation_name() {
        return participation_name;
    }

    public void setParticipation_name(String participation_name) {
        this.participation_name = participation_name;
    }
}
