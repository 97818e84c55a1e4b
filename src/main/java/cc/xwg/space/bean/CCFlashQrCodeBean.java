package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class CCFlashQrCodeBean implements Serializable {

}
