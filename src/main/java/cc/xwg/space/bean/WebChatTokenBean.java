package cc.xwg.space.bean;

/**
 * Holds appid, secret and an encrypted flag that starts false.
 */
public class WebChatTokenBean {

    public String appid;
    public String secret;
    public boolean encrypted = false;
}
