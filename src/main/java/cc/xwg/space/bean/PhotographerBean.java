/*
 * Serializable profile of a photographer: identity, avatar, two prices, two payment-permission
 * flags, an introduction and two QR-code URLs. Each field has one plain getter and setter, with no
 * checks or derived values. Prices are Strings and flags default to false, so an unset record
 * allows no payment and has null prices.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class PhotographerBean implements Serializable {

    private String suid;
    private String name;
    private String faceimg;
    /**
     * Prices are kept as Strings; any arithmetic or comparison on them needs parsing first, and a
     * null means not set.
     */
    private String single_file_price;
    private String single_album_price;
    /**
     * These flags are stored separately from the prices; a price can be set while its flag is
     * false, and nothing here reconciles the two.
     */
    private boolean allow_file_payment;
    private boolean allow_album_payment;
    private String introduction;
    private String qrcode_url;
    /**
     * A separate URL from qrcode_url; neither value is built from the other.
     */
    private String hyaline_qrcode_url;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getSingle_file_price() {
        return single_file_price;
    }

    public void setSingle_file_price(String single_file_price) {
        this.single_file_price = single_file_price;
    }

    public String getSingle_album_price() {
        return single_album_price;
    }

    public void setSingle_album_price(String single_album_price) {
        this.single_album_price = single_album_price;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getHyaline_qrcode_url() {
        return hyaline_qrcode_url;
    }

    public void setHyaline_qrcode_url(String hyaline_qrcode_url) {
        this.hyaline_qrcode_url = hyaline_qrcode_url;
    }

    public boolean isAllow_file_payment() {
        return allow_file_payment;
    }

    public void setAllow_file_payment(boolean allow_file_payment) {
        this.allow_file_payment = allow_file_payment;
    }

    public boolean isAllow_album_payment() {
        return allow_album_payment;
    }

    public void setAllow_album_payment(boolean allow_album_payment) {
        this.allow_album_payment = allow_album_payment;
    }
}
