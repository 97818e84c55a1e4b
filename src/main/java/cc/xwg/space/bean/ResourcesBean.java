/*
 * Models one resource package: ids, name and thumbnail, per-type counts and sizes, timestamps, and
 * sharing and comment flags. It also holds internal-link details, paragraphs, and pricing and
 * income data. Every member is a private field with a plain getter and setter. No method computes,
 * validates or copies anything, so relations such as count against the per-type counts are not
 * enforced here. Java serialization of an instance also needs every non-null nested bean field to
 * be serializable, or it throws NotSerializableException.
 */
package cc.xwg.space.bean;

import cc.xwg.space.http.ResourcesPragraphUploadToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ResourcesBean implements Serializable {
	private String suid;// 资源包的id，(对应资源移动接口move中的resources参数)
	private String resource_package_id;// 资源包id
	private String status;
	private String name;// 资源名称 (资源名称也就是文件夹名，
						// 当文件夹中只含有一个文本类型时，资源名称为文本，当文件夹中只含有一张照片时，资源名称为照片名)
	private String thumb_url;// 照片名，缩略图
	private int paragraph_count;// 段落数
	/**
	 * The counts are ints, so a value that was never set reads as 0 rather than null. That cannot
	 * be told apart from a real zero.
	 */
	private int text_count, photo_count, video_count, file_count, audio_count, link_count, count, internal_link_count;// 内部链接个数
	private int download_count;
	private int click_count;
	/**
	 * Sizes are long because an int tops out at 2,147,483,647. A size of 3,221,225,472 would
	 * overflow an int but fits here.
	 */
	private long photo_fsize, video_fsize, file_fsize, audio_fsize, fsize;
	private long traffic_fsize;// 产生流量的资源大小 ,实际剩余剩余可用流量要加上这个
	/**
	 * Timestamps are kept as unparsed strings, in whatever format the setter received.
	 */
	private String publish_at, modify_at, create_at;
	private boolean allow_download;// 是否允许下载
	private boolean recall;
	private String folder_id;
	private MiniProgramBean mp;// 小程序
	private String internal_link_name;
	private String internal_link_type;// 3: 链接到另一个白名单内的资源，2: 链接到声音，1：链接到图片，0：链接到页面
	private String internal_link_thumb_url;// 内部链接缩略图
	private String internal_link_source_id;// 内部链接类型为资源时，对应资源的id
	private ArrayList<String> paragraph_ids;// 段落id列表
	private ArrayList<ResourcesParagraphBean> paragraph_list;// 最新一条同学圈段落
	private boolean private_package;
	private boolean is_send_to_square;
	private ResourcesPragraphUploadToken thumb_token;// 缩略图token
	private String thumb;// 缩略图key
	private String forward_at;// 发表的时间
	private int forward_count;
	private Map<String, ResourcesDisplayType2Bean> display_type_map;// 分享类型
	private boolean is_t_plan_user;
	private boolean is_k_plan_user;
	private boolean allow_receive;// true 客户是否允许接受资源的文件
	private boolean display_comment;// 是否显示评论列表（true）或者是一个评论入口按钮(false), false评论按钮进行
									// 评论列表
	private boolean can_send_to_resource_library;// 是否发送到资源库
	private boolean sales_suspended; // true 停止新的交易(true)
	private boolean readonly;// true 该资源只读，不能发表新段落 (true)
	private String readonly_message;// 只读描述
	/**
	 * Prices and price limits are strings, so any arithmetic needs parsing first. An unset price
	 * is null, not zero.
	 */
	private String price;
	
	/**
	 * The codes are strings, so a check for a method must compare against "3", not the number 3.
	 */
	private String[] payment_methods;//2:印豆, 3:流量
	private String single_package_price;
	private String min_single_file_price;
	private String min_single_package_price;
	private String single_file_price;
	private ResourcesSingleFilePaymentBean single_file_payment;// 已经付费的文件信息
	/**
	 * The commission rates are floats that read as 0.0 when unset. Nothing here bounds them to a
	 * range.
	 */
	private float traffic_payment_method_6_commission_rate;
	private float traffic_payment_method_5_commission_rate;
	private int order_count;// 资源相关的订单数量
	private String income_price;// 销售收入（印豆）
	/**
	 * Statuses are compared as exact strings. None of the listed states is enforced by this class.
	 */
	private String package_status;// NORMAL：正常;PRIVATE:不公开;COMPLETED:交易完成; RECALL:老师券回
	private ArrayList<EsmatedIncomeDetailBean> income_detail; // 预计收入分成明细

	/**
	 * Returns the stored array itself, so writing into it changes this bean's payment methods.
	 */
	public String[] getPayment_methods() {
		return payment_methods;
	}

	/**
	 * Keeps the caller's array by reference, so later changes the caller makes show up here.
	 */
	public void setPayment_methods(String[] payment_methods) {
		this.payment_methods = payment_methods;
	}

	public String getIncome_price() {
		return income_price;
	}

	public void setIncome_price(String income_price) {
		this.income_price = income_price;
	}

	public int getOrder_count() {
		return order_count;
	}

	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}

	public float getTraffic_payment_method_6_commission_rate() {
		return traffic_payment_method_6_commission_rate;
	}

	public void setTraffic_payment_method_6_commission_rate(float traffic_payment_method_6_commission_rate) {
		this.traffic_payment_method_6_commission_rate = traffic_payment_method_6_commission_rate;
	}

	public float getTraffic_payment_method_5_commission_rate() {
		return traffic_payment_method_5_commission_rate;
	}

	public void setTraffic_payment_method_5_commission_rate(float traffic_payment_method_5_commission_rate) {
		this.traffic_payment_method_5_commission_rate = traffic_payment_method_5_commission_rate;
	}

	public String getMin_single_file_price() {
		return min_single_file_price;
	}

	public void setMin_single_file_price(String min_single_file_price) {
		this.min_single_file_price = min_single_file_price;
	}

	public String getMin_single_package_price() {
		return min_single_package_price;
	}

	public void setMin_single_package_price(String min_single_package_price) {
		this.min_single_package_price = min_single_package_price;
	}

	public String getSingle_package_price() {
		return single_package_price;
	}

	public void setSingle_package_price(String single_package_price) {
		this.single_package_price = single_package_price;
	}

	/**
	 * readonly and sales_suspended are independent flags. Nothing ties readonly_message to
	 * readonly being true.
	 */
	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public boolean isSales_suspended() {
		return sales_suspended;
	}

	public void setSales_suspended(boolean sales_suspended) {
		this.sales_suspended = sales_suspended;
	}

	public String getReadonly_message() {
		return readonly_message;
	}

	public void setReadonly_message(String readonly_message) {
		this.readonly_message = readonly_message;
	}

	/**
	 * The doubled prefix comes from the field names, which already begin with is_.
	 */
	public boolean isIs_k_plan_user() {
		return is_k_plan_user;
	}

	public void setIs_k_plan_user(boolean is_k_plan_user) {
		this.is_k_plan_user = is_k_plan_user;
	}

	public boolean isIs_t_plan_user() {
		return is_t_plan_user;
	}

	public void setIs_t_plan_user(boolean is_t_plan_user) {
		this.is_t_plan_user = is_t_plan_user;
	}

	public ResourcesSingleFilePaymentBean getSingle_file_payment() {
		return single_file_payment;
	}

	public void setSingle_file_payment(ResourcesSingleFilePaymentBean single_file_payment) {
		this.single_file_payment = single_file_payment;
	}

	public String getSingle_file_price() {
		return single_file_price;
	}

	public void setSingle_file_price(String single_file_price) {
		this.single_file_price = single_file_price;
	}

	/**
	 * Returns the live list. A null result means no details were set, which differs from an empty
	 * list.
	 */
	public ArrayList<EsmatedIncomeDetailBean> getIncome_detail() {
		return income_detail;
	}

	public void setIncome_detail(ArrayList<EsmatedIncomeDetailBean> income_detail) {
		this.income_detail = income_detail;
	}

	public String getPackage_status() {
		return package_status;
	}

	public void setPackage_status(String package_status) {
		this.package_status = package_status;
	}

	public int getForward_count() {
		return forward_count;
	}

	public void setForward_count(int forward_count) {
		this.forward_count = forward_count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getForward_at() {
		return forward_at;
	}

	public void setForward_at(String forward_at) {
		this.forward_at = forward_at;
	}

	public boolean isCan_send_to_resource_library() {
		return can_send_to_resource_library;
	}

	public void setCan_send_to_resource_library(boolean can_send_to_resource_library) {
		this.can_send_to_resource_library = can_send_to_resource_library;
	}

	public boolean isDisplay_comment() {
		return display_comment;
	}

	public void setDisplay_comment(boolean display_comment) {
		this.display_comment = display_comment;
	}

	public boolean isAllow_receive() {
		return allow_receive;
	}

	public void setAllow_receive(boolean allow_receive) {
		this.allow_receive = allow_receive;
	}

	/**
	 * Returns this same map, so any edits made through it change the bean.
	 */
	public Map<String, ResourcesDisplayType2Bean> getDisplay_type_map() {
		return display_type_map;
	}

	public void setDisplay_type_map(Map<String, ResourcesDisplayType2Bean> display_type_map) {
		this.display_type_map = display_type_map;
	}

	public boolean isPrivate_package() {
		return private_package;
	}

	public void setPrivate_package(boolean private_package) {
		this.private_package = private_package;
	}

	public boolean isIs_send_to_square() {
		return is_send_to_square;
	}

	public void setIs_send_to_square(boolean is_send_to_square) {
		this.is_send_to_square = is_send_to_square;
	}

	public String getInternal_link_thumb_url() {
		return internal_link_thumb_url;
	}

	public void setInternal_link_thumb_url(String internal_link_thumb_url) {
		this.internal_link_thumb_url = internal_link_thumb_url;
	}

	/**
	 * paragraph_list holds paragraph beans and paragraph_ids holds ids only. The two are set
	 * separately, and nothing keeps them in step.
	 */
	public ArrayList<ResourcesParagraphBean> getParagraph_list() {
		return paragraph_list;
	}

	public void setParagraph_list(ArrayList<ResourcesParagraphBean> paragraph_list) {
		this.paragraph_list = paragraph_list;
	}

	public ArrayList<String> getParagraph_ids() {
		return paragraph_ids;
	}

	/**
	 * Stores the caller's list by reference.
	 */
	public void setParagraph_ids(ArrayList<String> paragraph_ids) {
		this.paragraph_ids = paragraph_ids;
	}

	public MiniProgramBean getMp() {
		return mp;
	}

	public void setMp(MiniProgramBean mp) {
		this.mp = mp;
	}

	public String getFolder_id() {
		return folder_id;
	}

	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}

	public String getResource_package_id() {
		return resource_package_id;
	}

	public void setResource_package_id(String resource_package_id) {
		this.resource_package_id = resource_package_id;
	}

	public String getSuid() {
		return suid;
	}

	/**
	 * suid and resource_package_id are separate fields. Setting one leaves the other unchanged.
	 */
	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	/**
	 * Unset boolean flags read as false, so a bean never given allow_download reports downloads as
	 * not allowed.
	 */
	public boolean isAllow_download() {
		return allow_download;
	}

	public void setAllow_download(boolean allow_download) {
		this.allow_download = allow_download;
	}

	public boolean isRecall() {
		return recall;
	}

	/**
	 * recall is a separate boolean. It is not derived from package_status.
	 */
	public void setRecall(boolean recall) {
		this.recall = recall;
	}

	public long getTraffic_fsize() {
		return traffic_fsize;
	}

	public void setTraffic_fsize(long traffic_fsize) {
		this.traffic_fsize = traffic_fsize;
	}

	/**
	 * count is independent of text_count, photo_count and the other per-type counts. No sum is
	 * computed here.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * fsize is stored apart from the per-type sizes and is not recomputed when those change.
	 */
	public long getFsize() {
		return fsize;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
	}

	public int getText_count() {
		return text_count;
	}

	public void setText_count(int text_count) {
		this.text_count = text_count;
	}

	public int getLink_count() {
		return link_count;
	}

	public void setLink_count(int link_count) {
		this.link_count = link_count;
	}

	/**
	 * Kept apart from link_count; each count is set on its own.
	 */
	public int getInternal_link_count() {
		return internal_link_count;
	}

	public void setInternal_link_count(int internal_link_count) {
		this.internal_link_count = internal_link_count;
	}

	public int getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(int photo_count) {
		this.photo_count = photo_count;
	}

	public int getVideo_count() {
		return video_count;
	}

	public void setVideo_count(int video_count) {
		this.video_count = video_count;
	}

	public int getFile_count() {
		return file_count;
	}

	public void setFile_count(int file_count) {
		this.file_count = file_count;
	}

	public int getAudio_count() {
		return audio_count;
	}

	public void setAudio_count(int audio_count) {
		this.audio_count = audio_count;
	}

	public long getPhoto_fsize() {
		return photo_fsize;
	}

	public void setPhoto_fsize(long photo_fsize) {
		this.photo_fsize = photo_fsize;
	}

	public long getVideo_fsize() {
		return video_fsize;
	}

	public void setVideo_fsize(long video_fsize) {
		this.video_fsize = video_fsize;
	}

	public long getFile_fsize() {
		return file_fsize;
	}

	public void setFile_fsize(long file_fsize) {
		this.file_fsize = file_fsize;
	}

	public long getAudio_fsize() {
		return audio_fsize;
	}

	public void setAudio_fsize(long audio_fsize) {
		this.audio_fsize = audio_fsize;
	}

	/**
	 * Not derived from paragraph_ids, so this count and the size of that list can disagree.
	 */
	public int getParagraph_count() {
		return paragraph_count;
	}

	public void setParagraph_count(int paragraph_count) {
		this.paragraph_count = paragraph_count;
	}

	/**
	 * Returned exactly as set, with no parsing or time-zone handling.
	 */
	public String getPublish_at() {
		return publish_at;
	}

	public void setPublish_at(String publish_at) {
		this.publish_at = publish_at;
	}

	public String getModify_at() {
		return modify_at;
	}

	public void setModify_at(String modify_at) {
		this.modify_at = modify_at;
	}

	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}

	public int getClick_count() {
		return click_count;
	}

	public void setClick_count(int click_count) {
		this.click_count = click_count;
	}

	/**
	 * The counters are plain ints with no increment helper. Callers set the whole new value.
	 */
	public int getDownload_count() {
		return download_count;
	}

	public void setDownload_count(int download_count) {
		this.download_count = download_count;
	}

	/**
	 * thumb holds a key and thumb_url holds a URL. They are set separately and can differ.
	 */
	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * The token object is stored by reference and returned unchanged.
	 */
	public ResourcesPragraphUploadToken getThumb_token() {
		return thumb_token;
	}

	public void setThumb_token(ResourcesPragraphUploadToken thumb_token) {
		this.thumb_token = thumb_token;
	}

	/**
	 * A free-form status string, separate from package_status.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInternal_link_name() {
		return internal_link_name;
	}

	public void setInternal_link_name(String internal_link_name) {
		this.internal_link_name = internal_link_name;
	}

	/**
	 * The type code is a string, so compare it with "0" to "3" rather than with ints. Unknown
	 * codes pass through.
	 */
	public String getInternal_link_type() {
		return internal_link_type;
	}

	public void setInternal_link_type(String internal_link_type) {
		this.internal_link_type = internal_link_type;
	}

	public String getInternal_link_source_id() {
		return internal_link_source_id;
	}

	public void setInternal_link_source_id(String internal_link_source_id) {
		this.internal_link_source_id = internal_link_source_id;
	}
}
