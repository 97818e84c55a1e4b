package cc.xwg.space.bean;

/**
 * Extends BaseBean with five public string fields and read-only getters. Because the fields are
 * public, callers can still write them directly, and price and valid_month stay text.
 */
public class VipOrder extends BaseBean {
    public String id;
    public String name;
    public String valid_month;
    public String price;
    public String task_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValid_month() {
        return valid_month;
    }

    public String getPrice() {
        return price;
    }

    public String getTask_id() {
        return task_id;
    }
}
