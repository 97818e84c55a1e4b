/*
 * Response bean extending BaseBean with account and linked-account fields, balance and price
 * strings, a total count and a list of income detail entries.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class EstimatedIncomeListResultBean extends BaseBean
{
    public String suid;
    public String union_id;
    public String wechat_user_faceimg;
    public String wechat_user_name;
    public boolean is_k_plan_user;
    public String k_plan_start_at;
    public boolean is_bind_wechat;
    public String balance;
    public String commission;
    public String price;
    public int total;
    public ArrayList<EstimatedIncomeDetailBean> list;
}
