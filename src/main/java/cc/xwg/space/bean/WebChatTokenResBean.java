package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class WebChatTokenResBean implements Serializable {

}
