/*
 * Holds the text of one tag; it is Serializable so it can be passed whole.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class CommunicateTagBean implements Serializable {

    /**
     * content : 标签名称
     */

    public String content;
}
