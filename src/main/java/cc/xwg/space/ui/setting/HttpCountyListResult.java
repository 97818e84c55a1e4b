/*
 * Parsed response of the county request; updataArea fills the district wheel from county.
 */
package cc.xwg.space.ui.setting;

import cc.xwg.space.bean.BaseBean;

import java.util.List;

public class HttpCountyListResult extends BaseBean {
    public List<KeyEntry> county;
}
