/*
 * Carries a list of device album photos together with a total and shared title, time and size
 * text.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class CCFlashNetPhotoListResult extends BaseBean {
    public int total;
    public String title;
    public String mediatime; // 需要格式化
    public String fsize;

    public ArrayList<CCFlashNetPhoto> list;
}
