/*
 * Holds one page of album results from a server reply: paging counters, the albums on that page,
 * and settings that cover the whole album such as delivery counts, whether photos can be ordered
 * for print, and import and delivery times. It adds these fields to whatever BaseBean carries.
 * Each accessor only copies a value in or out with no check. Fields that are never set keep Java
 * defaults, which are 0 for ints and null for strings and the list.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class CCFlashAlbumListResultBean extends BaseBean {

    private int page_size;// 分页数量
    private int page_index;// 分页页码
    private int total;// 总计
    private int total_page;// 总页数
    /**
     * Stays null until setList is called or the field is filled from a reply, since no empty list
     * is created here, so callers that loop over it must check for null first.
     */
    private ArrayList<CCFlashAlbumBean> list;
    /*
    * delivery_count：整个相册的已发送给片机的数量，在设备相册下返回
order_photo：相册中是否支持下单打印（0=不支持下单；1=支持下单。为0时，所有照片不能点击打印按钮去下单）
not_delivery_count：相册中未发送给照片机的照片数量，key字段，在设备相册下返回
last_import_at： 最后一次导入照片的时间（格式yyyy-MM-dd HH:mm:ss） ，不支持打印时返回null
delivery_at：发送相册的时间（格式yyyy-MM-dd HH:mm:ss） ，未发送过时返回null
    * */
    private int delivery_count;
    private int order_photo;
    private int not_delivery_count;
    private String last_import_at;
    private String delivery_at;

    /**
     * Start and end of the album's time span, kept as the text received; nothing here parses them
     * or checks that the start comes before the end.
     */
    private String album_start_at;
    private String album_end_at;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public ArrayList<CCFlashAlbumBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * through getList.
     */
    public void setList(ArrayList<CCFlashAlbumBean> list) {
        this.list = list;
    }

    public int getDelivery_count() {
        return delivery_count;
    }

    public void setDelivery_count(int delivery_count) {
        this.delivery_count = delivery_count;
    }

    public int getOrder_photo() {
        return order_photo;
    }

    public void setOrder_photo(int order_photo) {
        this.order_photo = order_photo;
    }

    public int getNot_delivery_count() {
        return not_delivery_count;
    }

    public void setNot_delivery_count(int not_delivery_count) {
        this.not_delivery_count = not_delivery_count;
    }

    public String getLast_import_at() {
        return last_import_at;
    }

    public void setLast_import_at(String last_import_at) {
        this.last_import_at = last_import_at;
    }

    public String getDelivery_at() {
        return delivery_at;
    }

    public void setDelivery_at(String delivery_at) {
        this.delivery_at = delivery_at;
    }

    public String getAlbum_start_at() {
        return album_start_at;
    }

    public void setAlbum_start_at(String album_start_at) {
        this.album_start_at = album_start_at;
    }

    public String getAlbum_end_at() {
        return album_end_at;
    }

    public void setAlbum_end_at(String album_end_at) {
        this.album_end_at = album_end_at;
    }
}
