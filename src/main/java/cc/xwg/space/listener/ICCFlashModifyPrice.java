/*
 * Callbacks delivering a new price string for one album or one file.
 */
package cc.xwg.space.listener;

public interface ICCFlashModifyPrice {
    public void modifySignleAlbumPrice(String price);
    public void modifySignleFilePrice(String price);
}
