/*
 * Callback handed the loaded items as an untyped list once loading finishes.
 */
package cc.xwg.space.listener;

import java.util.ArrayList;

public interface LoadMicrovideoThumbnailsListener {
    public void  onLoadMicrovideoThumbnailsFinished(ArrayList<Object> list);
}
