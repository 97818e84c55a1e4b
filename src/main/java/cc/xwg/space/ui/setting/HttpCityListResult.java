/*
 * Parsed response of the city request; CityActivity fills its city wheel from city.
 */
package cc.xwg.space.ui.setting;

import cc.xwg.space.bean.BaseBean;

import java.util.List;

public class HttpCityListResult extends BaseBean {
    public List<KeyEntry> city;
}
