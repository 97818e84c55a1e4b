/*
 * Result payload holding the item type string and the parsed paragraph bean list.
 */
package cc.xwg.space.ui.cloudResources;

import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ResourcesParagraphBean;

import java.util.ArrayList;

public class ResourcesParagraphListResultBean extends BaseBean {
    public String paragraph_type;//	板式内项目类型
    public ArrayList<ResourcesParagraphBean> list;
}
