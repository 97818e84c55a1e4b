package cc.xwg.space.bean;

import java.util.List;

/**
 * The near_* counts sit alongside the unread or unreceived totals; in the sample, near_days is 3.
 */
public class CloudReceiverListResultBean extends BaseBean {
    /**
     * total : 27
     * near_days : 3
     * unreceived_package : 0
     * near_package : 0
     * unread_message : 1
     * near_message : 0
     */

    public int total;
    public int near_days;
    public int unreceived_package;
    public int near_package;
    public int unread_message;
    /**
     * Each list item mixes types through its type field, such as package, and create_at is in
     * epoch seconds.
     */
    public int near_message;
    /**
     * type : package
     * title : 蓝牙加密照片
     * create_at : 1455674403
     * package_id : 96BF2B07ACCB44EAA4E3C14F2C683D43
     * msg_count : 0
     * format_create_at : 2016-02-17
     * is_public : true
     * content : v卡通过
     */

    public List<CloudReceiverBean> list;
}
