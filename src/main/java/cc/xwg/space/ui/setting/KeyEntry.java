/*
 * A serializable name and id pair used for every wheel entry in this package; toString returns the
 * name.
 */
package cc.xwg.space.ui.setting;

import java.io.Serializable;

public class KeyEntry implements Serializable {
    public String _id;
    public String name;

    public KeyEntry(String name, String _id) {
        this._id = _id;
        this.name = name;
    }

    public KeyEntry() {

    }

    @Override
    public String toString() {
        return name.toString();
    }
}
