/*
 * Carries a code, a count and a row list of OrderRecordInfo records, all public and each with a
 * getter.
 */
package cc.xwg.space.bean;

import java.util.List;

public class OrderRecordInfoRec extends BaseBean {

    public int code;
    public int count;
    public List<OrderRecordInfo> row;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<OrderRecordInfo> getRow() {
        return row;
    }
}
