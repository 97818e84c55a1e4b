/*
 * Wraps a PayConfirmResult in data, with an int code, on BaseBean.
 */
package cc.xwg.space.bean;

public class PayConfirmResultRec extends BaseBean {
    public int code;
    public int getCode() {
        return code;
    }

    public PayConfirmResult data;

    public PayConfirmResult getData() {
        return data;
    }
}
