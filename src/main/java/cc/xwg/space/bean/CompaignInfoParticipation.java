/*
 * Pairs a participation record (id, code, creation and expiry times) with fields describing its
 * activity (id, title, creation time, and the master's id, name and face image) in one
 * serializable object. Each field is plain state with a direct getter and setter, and no method
 * derives one field from another. is_expired is stored rather than computed, so it matches
 * participation_expire_at only if whoever fills both keeps them aligned.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class CompaignInfoParticipation implements Serializable{

    private String activity_id;
    private String activity_master_suid;
    private String activity_master_name;
    private String activity_master_faceimg;
    private String activity_title;
    private String activity_create_at;
    /**
     * Defaults to false on a new instance, so an object whose flag was never set reads as not
     * expired.
     */
    private boolean is_expired;
    private String participation_code;
    private String participation_create_at;
    private String participation_expire_at;
    /**
     * Declared last, although its accessors come first. Field and method order has no effect on
     * behaviour or on default serialization, which identifies fields by name.
     */
    private String participation_id;

    public String getParticipation_id() {
        return participation_id;
    }

    public void setParticipation_id(String participation_id) {
        this.participation_id = participation_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_master_suid() {
        return activity_master_suid;
    }

    public void setActivity_master_suid(String activity_master_suid) {
        this.activity_master_suid = activity_master_suid;
    }

    public String getActivity_master_name() {
        return activity_master_name;
    }

    public void setActivity_master_name(String activity_master_name) {
        this.activity_master_name = activity_master_name;
    }

    public String getActivity_master_faceimg() {
        return activity_master_faceimg;
    }

    public void setActivity_master_faceimg(String activity_master_faceimg) {
        this.activity_master_faceimg = activity_master_faceimg;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_create_at() {
        return activity_create_at;
    }

    public void setActivity_create_at(String activity_create_at) {
        this.activity_create_at = activity_create_at;
    }

    public boolean isIs_expired() {
        return is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public String getParticipation_code() {
        return participation_code;
    }

    public void setParticipation_code(String participation_code) {
        this.participation_code = participation_code;
    }

    public String getParticipation_create_at() {
        return participation_create_at;
    }

    public void setParticipation_create_at(String participation_create_at) {
        this.participation_create_at = participation_create_at;
    }

    public String getParticipation_expire_at() {
        return participation_expire_at;
    }

    public void setParticipation_expire_at(String participation_expire_at) {
        this.participation_expire_at = participation_expire_at;
    }
}
