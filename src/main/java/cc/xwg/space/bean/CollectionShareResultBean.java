package cc.xwg.space.bean;

/**
 * data carries share_title and share_desc for sharing the collection.
 */
public class CollectionShareResultBean extends BaseBean {

    /**
     * share_title : 提交指标的标题
     * share_desc : 提交者的描述
     */

    public WebchatShareBean data;

}
