/*
 * Carries one share record: names and a description, several URL strings with an expiry for
 * mp_url_link, a nested WebchatShareMpBean, a code, a resource_package_id, an expire_at and a
 * link_url. Every field is private with a plain getter and setter, and there are no checks or
 * derived values. All fields except mp are Strings, so expiry times and identifiers stay unparsed
 * text.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class WebchatShareBean implements Serializable {

    private String name;
    private String username;
    private String description;
    private String mp_url_link;
    /**
     * Set by its own setter, separately from mp_url_link. Nothing here keeps the two in step, so
     * code that replaces the link must also update this value.
     */
    private String mp_url_link_expire_at;
    private String thumb_url;
    private String qrcode_url;
    private String hyaline_qrcode_url;
    private String mp_example_image_url;
    /**
     * Held by reference, so getMp returns the same instance and edits through it change this
     * object. It reads null until set. When it is non-null, Java serialization of this bean also
     * needs WebchatShareMpBean to be Serializable, or writing fails with NotSerializableException.
     */
    private WebchatShareMpBean mp;
    private String code;
    private String resource_package_id;
    /**
     * An expiry separate from mp_url_link_expire_at. Nothing in this class relates the two.
     */
    private String expire_at;
    private String link_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMp_url_link() {
        return mp_url_link;
    }

    public void setMp_url_link(String mp_url_link) {
        this.mp_url_link = mp_url_link;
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

    public void setMp(WebchatShareMpBean mp) {
        this.mp = mp;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResource_package_id() {
        return resource_package_id;
    }

    public void setResource_package_id(String resource_package_id) {
        this.resource_package_id = resource_package_id;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
