/*
 * Adds to BaseBean a single PhotographerBean, data, read and written through plain accessors.
 */
package cc.xwg.space.bean;

public class PhotographerResultBean extends BaseBean {

    private PhotographerBean data;

    public PhotographerBean getData() {
        return data;
    }

    public void setData(PhotographerBean data) {
        this.data = data;
    }
}
