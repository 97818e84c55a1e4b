/*
 * Callbacks reporting that an item's image view was selected or deselected, by id.
 */
package cc.xwg.space.listener;

import android.widget.ImageView;

public interface CheckListener {
    public void select(ImageView img, String id);

    public void cancelSelect(ImageView img, String id);
}
