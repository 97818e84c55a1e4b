/*
 * Carries the data part of an upload reply: the id of the uploaded item, its community package id
 * and a thumbnail URL. Unlike most beans here it neither extends BaseBean nor implements
 * Serializable, and its accessors only store and return text.
 */
package cc.xwg.space.bean;

/**
 * 功能描述:上传相应数据
 */

public class CommunicateUploadBean {

    /**
     * suid :
     * community_package_id :
     * thumb_url :
     */

    private String suid;
    private String community_package_id;
    private String thumb_url;

    public String getCommunity_package_id() {
        return community_package_id;
    }

    public void setCommunity_package_id(String community_package_id) {
        this.community_package_id = community_package_id;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
