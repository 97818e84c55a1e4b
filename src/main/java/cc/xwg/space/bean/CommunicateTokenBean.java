/*
 * Holds the reply to an upload token request: the token itself, where uploads go through domain,
 * bucket and key prefix, the ids the token belongs to, and limits on file type and size. Every
 * value, the expiry and the limits included, is a String, so callers must parse expire_at,
 * mime_limit and fsize_limit before acting on them. The accessors store and return text without
 * any check, and any field left unset is null.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * 功能描述:申请token相应数据
 */

public class CommunicateTokenBean implements Serializable{
    /**
     * type : qn
     * expire_at : 1496826124
     * key_prefix : j01h7k
     * suid : 25808CA6B0ED21CA
     * community_package_id : 5930A5B96909EDF0
     * mime_limit : image/jpg;image/gif;image/png;image/jpeg;
     * fsize_limit : 1*1024*1024-50*1024*1024
     */

    private String type;
    /**
     * Text only; to find out whether the token has expired, parse it and compare it with the
     * clock, which this class never does.
     */
    private String expire_at;
    private String upload_token;
    private String domain;
    private String bucket;
    /**
     * This class never joins the prefix to a file name; building the full upload key is left to
     * the caller.
     */
    private String key_prefix;
    private String suid;
    private String community_package_id;
    /**
     * One string that lists the allowed types; splitting it and matching a file's type is left to
     * the caller.
     */
    private String mime_limit;
    /**
     * An expression in text, not a number, so it must be read into byte bounds before any size
     * check.
     */
    private String fsize_limit;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public String getUpload_token() {
        return upload_token;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getKey_prefix() {
        return key_prefix;
    }

    public void setKey_prefix(String key_prefix) {
        this.key_prefix = key_prefix;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getCommunity_package_id() {
        return community_package_id;
    }

    public void setCommunity_package_id(String community_package_id) {
        this.community_package_id = community_package_id;
    }

    public String getFsize_limit() {
        return fsize_limit;
    }

    public void setFsize_limit(String fsize_limit) {
        this.fsize_limit = fsize_limit;
    }

    public String getMime_limit() {
        return mime_limit;
    }

    public void setMime_limit(String mime_limit) {
        this.mime_limit = mime_limit;
    }
}
