/*
 * Wraps a QR code payload as data; the bean adds nothing to BaseBean beyond plain get and set.
 */
package cc.xwg.space.bean;

public class CCFlashQrCodeResultBean extends BaseBean {

    /**
     * expire_at : 2017-11-13 23:59:59
     * expire_expression : 当日有效
     */

    private CCFlashQrCodeBean data;

    public CCFlashQrCodeBean getData() {
        return data;
    }

    public void setData(CCFlashQrCodeBean data) {
        this.data = data;
    }

}
