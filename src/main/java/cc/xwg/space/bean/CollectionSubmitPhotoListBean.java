/*
 * Holds one page of submitted photos with the total, the page count, the page size and the page
 * index.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class CollectionSubmitPhotoListBean extends BaseBean {
    public int total;
    public int total_page;
    public int page_size;
    public int page_index;

    public ArrayList<CollectionSubmitPhotoBean> list;
}
