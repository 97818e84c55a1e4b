package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * Token answer of the WeChat service.
 */
public class WebChatTokenResBean implements Serializable {

}
