/*
 * Parsed response of the province request; its province list fills the first wheel.
 */
package cc.xwg.space.ui.setting;

import cc.xwg.space.bean.BaseBean;

import java.util.List;

public class HttpProvinceListResult extends BaseBean {
    public List<KeyEntry> province;
}
