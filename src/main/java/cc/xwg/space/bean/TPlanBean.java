/*
 * Holds one user's plan record: membership flags, messages to show, storage and traffic sizes,
 * dates, view counters and income figures, each behind a get/set pair with no logic. Several facts
 * appear in more than one form, such as status beside is_t_plan_user, can_apply beside
 * apply_need_uv, and income strings beside CCFlashIncomeBean objects. Nothing here keeps those
 * forms consistent. Nested beans carry the income breakdown, gift traffic rights and a
 * mini-program path.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any field change alters the computed one and breaks earlier
 * serialized copies. The nested bean fields must also be serializable, or writing an instance
 * fails.
 */
public class TPlanBean implements Serializable{
	
	private String suid;
	/**
	 * The three membership flags are independent booleans that default to false.
	 */
	private boolean is_t_plan_user;
	private boolean is_bind_wechat;
	private boolean is_k_plan_user;
	/**
	 * The two URLs are stored as plain text and never checked.
	 */
	private String ntce_url;
	private String about_k_plan_url;
	/**
	 * These message texts are stored independently of has_confirm_message and forbidden, so a true
	 * flag with a null message is possible as far as this class goes.
	 */
	private String confirm_message;
	private String textarea_message;
	private String textarea_warning_message;
	private String forbidden_message;
	private String gift_message;
	/**
	 * The money figures are text, so adding or comparing them needs parsing, with null or
	 * non-numeric text handled.
	 */
	private String estimated_income; //预估收益
	private String withdraw_balance; //可提现收益
	private String withdraw_total; //总提现金额
	private List<RelatedLinkBean> related_links;
	/**
	 * status is a plain int with no enum or range check. It is not linked to is_t_plan_user, so
	 * setting status to 2 leaves is_t_plan_user as it was.
	 */
	private int status; //0不是T计划用户，1是T计划用户且未过期，2是T计划用户但已过期
	private boolean is_storage_default;
	/**
	 * The expiry date is unparsed text.
	 */
	private String storage_expire_date;
	/**
	 * The sizes are longs. This class neither converts units nor keeps remaining_traffic_fsize in
	 * step with gift_traffic_fsize.
	 */
	private long storage_fsize;
	private long gift_storage_fsize;
	private long gift_traffic_fsize;
	private long remaining_traffic_fsize;
	/**
	 * All six timestamps are unparsed text. checked_at and check_at are separate fields, each with
	 * its own accessor pair.
	 */
	private String create_at;
	private String start_at;
	private String effect_at;
	private String checked_at;
	private String check_at;
	private String end_at;
	private boolean has_confirm_message;
	private boolean forbidden;
	private boolean approved;
	private boolean enable;
	/**
	 * The counters default to 0, and none is derived from another.
	 */
	private int renewal_times;
	/**
	 * Nothing compares apply_need_uv with total_uv to set can_apply. can_apply holds whatever was
	 * set.
	 */
	private int apply_need_uv;
	private boolean can_apply; // true可以申请，false不可以申请
	private int ft_package_uv;
	private int transfer_package_uv;
	private int resource_package_uv;
	/**
	 * total_uv is not a sum. Setting the ft, transfer and resource counts to 3, 4 and 5 still
	 * leaves total_uv at 0 until it is set itself.
	 */
	private int total_uv;
	
	/**
	 * Despite its name, ft_send_package_path holds a MiniProgramBean object, not a path string.
	 */
	private MiniProgramBean ft_send_package_path;
	private GiftFtTrafficRights gift_ft_traffic_rights;
	private TPlanIncomeDetailBean income_details;
	
	/**
	 * The income objects and total_income_price are separate, so the price text is not read from
	 * total_income.
	 */
	private CCFlashIncomeBean total_income;	//总收益
	private CCFlashIncomeBean today_income;
	private CCFlashIncomeBean yesterday_income;	
	private String total_income_price;

	public boolean isIs_t_plan_user() {
		return is_t_plan_user;
	}
	public void setIs_t_plan_user(boolean is_t_plan_user) {
		this.is_t_plan_user = is_t_plan_user;
	}
	public String getSuid() {
		return suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	/**
	 * Returns the stored code unchanged, so a caller branching on it receives any value the setter
	 * was given, including ones outside the three listed.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getGift_message() {
		return gift_message;
	}
	public void setGift_message(String gift_message) {
		this.gift_message = gift_message;
	}
	public long getRemaining_traffic_fsize() {
		return remaining_traffic_fsize;
	}
	public void setRemaining_traffic_fsize(long remaining_traffic_fsize) {
		this.remaining_traffic_fsize = remaining_traffic_fsize;
	}
	public String getStorage_expire_date() {
		return storage_expire_date;
	}
	public void setStorage_expire_date(String storage_expire_date) {
		this.storage_expire_date = storage_expire_date;
	}
	public boolean isIs_storage_default() {
		return is_storage_default;
	}
	public void setIs_storage_default(boolean is_storage_default) {
		this.is_storage_default = is_storage_default;
	}
	public long getStorage_fsize() {
		return storage_fsize;
	}
	public void setStorage_fsize(long storage_fsize) {
		this.storage_fsize = storage_fsize;
	}
	public boolean isHas_confirm_message() {
		return has_confirm_message;
	}
	public void setHas_confirm_message(boolean has_confirm_message) {
		this.has_confirm_message = has_confirm_message;
	}
	public String getConfirm_message() {
		return confirm_message;
	}
	public void setConfirm_message(String confirm_message) {
		this.confirm_message = confirm_message;
	}
	/**
	 * This accessor pair is for check_at, which is distinct from checked_at.
	 */
	public String getCheck_at() {
		return check_at;
	}
	public void setCheck_at(String check_at) {
		this.check_at = check_at;
	}
	public long getGift_storage_fsize() {
		return gift_storage_fsize;
	}
	public void setGift_storage_fsize(long gift_storage_fsize) {
		this.gift_storage_fsize = gift_storage_fsize;
	}
	public long getGift_traffic_fsize() {
		return gift_traffic_fsize;
	}
	public void setGift_traffic_fsize(long gift_traffic_fsize) {
		this.gift_traffic_fsize = gift_traffic_fsize;
	}
	public String getTextarea_message() {
		return textarea_message;
	}
	public void setTextarea_message(String textarea_message) {
		this.textarea_message = textarea_message;
	}
	public String getCreate_at() {
		return create_at;
	}
	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}
	public String getStart_at() {
		return start_at;
	}
	public void setStart_at(String start_at) {
		this.start_at = start_at;
	}
	public String getEffect_at() {
		return effect_at;
	}
	public void setEffect_at(String effect_at) {
		this.effect_at = effect_at;
	}
	public String getChecked_at() {
		return checked_at;
	}
	public void setChecked_at(String checked_at) {
		this.checked_at = checked_at;
	}
	public String getEnd_at() {
		return end_at;
	}
	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public boolean isApproved() {
		return approved;
	}
	public void setApproved(boolean approved) {
		this.approved = approved;
	}
	public boolean isForbidden() {
		return forbidden;
	}
	public void setForbidden(boolean forbidden) {
		this.forbidden = forbidden;
	}
	public int getRenewal_times() {
		return renewal_times;
	}
	public void setRenewal_times(int renewal_times) {
		this.renewal_times = renewal_times;
	}
	public String getForbidden_message() {
		return forbidden_message;
	}
	public void setForbidden_message(String forbidden_message) {
		this.forbidden_message = forbidden_message;
	}
	public String getTextarea_warning_message() {
		return textarea_warning_message;
	}
	public void setTextarea_warning_message(String textarea_warning_message) {
		this.textarea_warning_message = textarea_warning_message;
	}
	/**
	 * Returns the stored list itself, or null when it was never set.
	 */
	public List<RelatedLinkBean> getRelated_links() {
		return related_links;
	}
	public void setRelated_links(List<RelatedLinkBean> related_links) {
		this.related_links = related_links;
	}
	public String getNtce_url() {
		return ntce_url;
	}
	public void setNtce_url(String ntce_url) {
		this.ntce_url = ntce_url;
	}
	public String getEstimated_income() {
		return estimated_income;
	}
	public void setEstimated_income(String estimated_income) {
		this.estimated_income = estimated_income;
	}
	public String getWithdraw_balance() {
		return withdraw_balance;
	}
	public void setWithdraw_balance(String withdraw_balance) {
		this.withdraw_balance = withdraw_balance;
	}
	public String getWithdraw_total() {
		return withdraw_total;
	}
	public void setWithdraw_total(String withdraw_total) {
		this.withdraw_total = withdraw_total;
	}
	public boolean isIs_k_plan_user() {
		return is_k_plan_user;
	}
	public void setIs_k_plan_user(boolean is_k_plan_user) {
		this.is_k_plan_user = is_k_plan_user;
	}
	public int getApply_need_uv() {
		return apply_need_uv;
	}
	public void setApply_need_uv(int apply_need_uv) {
		this.apply_need_uv = apply_need_uv;
	}
	public boolean isCan_apply() {
		return can_apply;
	}
	public void setCan_apply(boolean can_apply) {
		this.can_apply = can_apply;
	}
	public int getFt_package_uv() {
		return ft_package_uv;
	}
	public void setFt_package_uv(int ft_package_uv) {
		this.ft_package_uv = ft_package_uv;
	}
	public int getTransfer_package_uv() {
		return transfer_package_uv;
	}
	public void setTransfer_package_uv(int transfer_package_uv) {
		this.transfer_package_uv = transfer_package_uv;
	}
	public int getResource_package_uv() {
		return resource_package_uv;
	}
	public void setResource_package_uv(int resource_package_uv) {
		this.resource_package_uv = resource_package_uv;
	}
	/**
	 * Returns only the stored total, never a sum of the three package counts.
	 */
	public int getTotal_uv() {
		return total_uv;
	}
	public void setTotal_uv(int total_uv) {
		this.total_uv = total_uv;
	}
	public String getAbout_k_plan_url() {
		return about_k_plan_url;
	}
	public void setAbout_k_plan_url(String about_k_plan_url) {
		this.about_k_plan_url = about_k_plan_url;
	}
	public MiniProgramBean getFt_send_package_path() {
		return ft_send_package_path;
	}
	public void setFt_send_package_path(MiniProgramBean ft_send_package_path) {
		this.ft_send_package_path = ft_send_package_path;
	}
	public GiftFtTrafficRights getGift_ft_traffic_rights() {
		return gift_ft_traffic_rights;
	}
	/**
	 * The given object is stored by reference without copying.
	 */
	public void setGift_ft_traffic_rights(
			GiftFtTrafficRights gift_ft_traffic_rights) {
		this.gift_ft_traffic_rights = gift_ft_traffic_rights;
	}
	public boolean isIs_bind_wechat() {
		return is_bind_wechat;
	}
	public void setIs_bind_wechat(boolean is_bind_wechat) {
		this.is_bind_wechat = is_bind_wechat;
	}
	/**
	 * Returns the TPlanIncomeDetailBean as stored, or null if it was never set.
	 */
	public TPlanIncomeDetailBean getIncome_details() {
		return income_details;
	}
	public void setIncome_details(TPlanIncomeDetailBean income_details) {
		this.income_details = income_details;
	}
	public CCFlashIncomeBean getTotal_income() {
		return total_income;
	}
	public void setTotal_income(CCFlashIncomeBean total_income) {
		this.total_income = total_income;
	}
	public CCFlashIncomeBean getToday_income() {
		return today_income;
	}
	public void setToday_income(CCFlashIncomeBean today_income) {
		this.today_income = today_income;
	}
	public CCFlashIncomeBean getYesterday_income() {
		return yesterday_income;
	}
	public void setYesterday_income(CCFlashIncomeBean yesterday_income) {
		this.yesterday_income = yesterday_income;
	}
	public String getTotal_income_price() {
		return total_income_price;
	}
	public void setTotal_income_price(String total_income_price) {
		this.total_income_price = total_income_price;
	}
}
