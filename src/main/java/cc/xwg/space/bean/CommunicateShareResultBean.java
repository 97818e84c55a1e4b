package cc.xwg.space.bean;

/**
 * data carries a custom share_title and share_desc.
 */
public class CommunicateShareResultBean extends BaseBean {

    /**
     * share_title : 自定义的标题
     * share_desc : 自定义的描述
     */

    public WebchatShareBean data;

}
