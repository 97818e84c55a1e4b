package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * The QR code of a CC flash album.
 */
public class CCFlashQrCodeBean implements Serializable {

}
