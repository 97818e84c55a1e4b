/*
 * Holds the fields of a paragraph resource upload token as a plain bean with one getter and one
 * setter per field. Gson maps JSON keys to fields by their exact names, so keys spelled like these
 * snake_case fields fill it without annotations. It is Serializable, so an instance can be written
 * whole by Java serialization.
 */
package cc.xwg.space.http;

import java.io.Serializable;

/**
 *
 * 段落资源上传token实体
 */

public class ResourcesPragraphUploadToken implements Serializable {
    private String bucket;
    private String domain;
    /**
     * Kept as text; this class does no parsing or comparison of the expiry.
     */
    private String expire_at;
    /**
     * The only numeric field; it stays 0 until it is set.
     */
    private long fsize_limit;
    private String key_prefix;
    private String mime_limit;
    private String paragraph_id;
    private String resource_package_id;
    private String suid;
    private String type;
    /**
     * The token string itself; like the other String fields, it is null until set.
     */
    private String upload_token;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public long getFsize_limit() {
        return fsize_limit;
    }

    public void setFsize_limit(long fsize_limit) {
        this.fsize_limit = fsize_limit;
    }

    public String getKey_prefix() {
        return key_prefix;
    }

    public void setKey_prefix(String key_prefix) {
        this.key_prefix = key_prefix;
    }

    public String getMime_limit() {
        return mime_limit;
    }

    public void setMime_limit(String mime_limit) {
        this.mime_limit = mime_limit;
    }

    public String getParagraph_id() {
        return paragraph_id;
    }

    public void setParagraph_id(String paragraph_id) {
        this.paragraph_id = paragraph_id;
    }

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

    public String getUpload_token() {
        return upload_token;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }
}
