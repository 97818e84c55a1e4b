/*
 * Serializable result holder that adds to BaseBean a package's identifier, byte size and count,
 * plus the item and share ids, URLs and two flags for its square, activity and flash-transfer
 * sharing. Each member is a private field with a plain getter and setter, and no field is computed
 * from another.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * If BaseBean is not itself Serializable, Java serialization skips its fields and rebuilds them
 * with BaseBean's no-arg constructor when reading.
 */
public class PackageResultBean extends BaseBean implements Serializable {


    private String package_id;
    /**
     * A long here, unlike the String fsize in PackageInfo; it reads 0 until set.
     */
    private long fsize;
    /**
     * An int that reads 0 when not set, which cannot be told apart from a real count of zero.
     */
    private int count;
    private String square_item_id;
    private String square_share_id;
    /**
     * One String, not a list; any splitting into separate receivers happens outside this class.
     */
    private String receivers;
    private String activity_item_id;
    private String flash_transfer_qrcode_url;
    private String flash_transfer_share_url;//分享出去的网页地址
    private String flash_transfer_poster_url;//分享作品的缩略图
    private String flash_transfer_item_id;
    /**
     * Both flags read false until set; nothing links them to the presence of the flash-transfer
     * URLs above.
     */
    private boolean to_flash_transfer_qrcode;
    private boolean to_flash_transfer_link;


    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getSquare_item_id() {
        return square_item_id;
    }

    public void setSquare_item_id(String square_item_id) {
        this.square_item_id = square_item_id;
    }

    public String getSquare_share_id() {
        return square_share_id;
    }

    public void setSquare_share_id(String square_share_id) {
        this.square_share_id = square_share_id;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getActivity_item_id() {
        return activity_item_id;
    }

    public void setActivity_item_id(String activity_item_id) {
        this.activity_item_id = activity_item_id;
    }

    public String getFlash_transfer_item_id() {
        return flash_transfer_item_id;
    }

    public void setFlash_transfer_item_id(String flash_transfer_item_id) {
        this.flash_transfer_item_id = flash_transfer_item_id;
    }

    public String getFlash_transfer_share_url() {
        return flash_transfer_share_url;
    }

    public void setFlash_transfer_share_url(String flash_transfer_share_url) {
        this.flash_transfer_share_url = flash_transfer_share_url;
    }

    public String getFlash_transfer_qrcode_url() {
        return flash_transfer_qrcode_url;
    }

    public void setFlash_transfer_qrcode_url(String flash_transfer_qrcode_url) {
        this.flash_transfer_qrcode_url = flash_transfer_qrcode_url;
    }

    public boolean isTo_flash_transfer_qrcode() {
        return to_flash_transfer_qrcode;
    }

    public void setTo_flash_transfer_qrcode(boolean to_flash_transfer_qrcode) {
        this.to_flash_transfer_qrcode = to_flash_transfer_qrcode;
    }

    public boolean isTo_flash_transfer_link() {
        return to_flash_transfer_link;
    }

    public void setTo_flash_transfer_link(boolean to_flash_transfer_link) {
        this.to_flash_transfer_link = to_flash_transfer_link;
    }

    public String getFlash_transfer_poster_url() {
        return flash_transfer_poster_url;
    }

    public void setFlash_transfer_poster_url(String flash_transfer_poster_url) {
        this.flash_transfer_poster_url = flash_transfer_poster_url;
    }
}
