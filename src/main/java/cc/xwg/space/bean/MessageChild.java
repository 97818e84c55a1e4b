/*
 * Reply entry with id, content, author ccid, face image, real name and publish time, all Strings
 * with plain accessors. Unlike MessageBean it has no type and no child list, and it does not
 * extend BaseBean.
 */
package cc.xwg.space.bean;

public class MessageChild {
    private String id;
    private String content;
    private String ccid;
    private  String faceimg;
    private  String realname;
    private  String pubtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }
}
