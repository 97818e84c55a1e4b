package cc.xwg.space.bean;

import java.util.Map;

/**
 * Extends BaseBean with data, a map from string keys to TrafficStaticsBean values.
 */
public class TrafficStaticsResultBean extends BaseBean {
    public Map<String, TrafficStaticsBean> data;
}
