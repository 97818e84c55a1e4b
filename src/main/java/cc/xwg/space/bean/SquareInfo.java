/*
 * Holds one square feed item as plain fields, each behind a get/set pair with no other logic: the
 * sender, counters, per-viewer flags, attached media lists, sharing links and audit state. No
 * setter checks or derives anything, so every count and flag stays at whatever value was last set,
 * or at the Java default if it was never set. The class extends BaseBean and is Serializable. It
 * is the element type of the list and data fields in the three result beans that follow.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize. Serialization also follows every non-transient field, including the lists and mp,
 * so those element objects must be serializable too or writing fails.
 */
public class SquareInfo extends BaseBean implements Serializable{

	private String package_id;
	private String square_item_id;
	/**
	 * The kind is free text, and no constant or check limits it, so code that compares it must use
	 * exactly the strings the data carries.
	 */
	private String type;//应用 文件 平台 相册 视频 转化
	/**
	 * Nothing ties total to the size of any list below, and setting one leaves the others
	 * unchanged.
	 */
	private int total;
	/**
	 * The size is text here, while StorageConsumeBean uses long, so any size arithmetic must parse
	 * this value first and handle null or non-numeric text.
	 */
	private String fsize;
	private int heat;
	/**
	 * Times are kept as unparsed text, so ordering or formatting them is left to the caller.
	 */
	private String send_time;
	private String sender_suid;
	private String sender_name;
	private String sender_faceimg;
	/**
	 * The counters are primitive ints that default to 0, so an unset counter cannot be told apart
	 * from a real zero.
	 */
	private int save_count;
	private int like_count;
	private int view_count;
	private int share_count;
	private int comment_count;
	private boolean is_followed; //是否已关注广场发布者
	/**
	 * The per-viewer flags are primitive booleans that default to false, so "not sent" reads the
	 * same as "no".
	 */
	private boolean is_shared;
	private boolean is_commented;
	private boolean is_saved;
	private boolean is_liked;
	private boolean is_private;
	/**
	 * The lists start as null, not empty. Callers must null-check them before iterating.
	 */
	private ArrayList<SquarePhotoInfo> photo_list;
	private ArrayList<SquareFileInfo> file_list;
	private ArrayList<SquareVideoInfo> video_list;
	private ArrayList<SquareLinkInfo> link_list;
	private ArrayList<SquareWorkInfo> work_list;
	/**
	 * parent_list holds SquareSubjectInfo elements.
	 */
	private ArrayList<SquareSubjectInfo> parent_list;

	
	//广场新增字段
	private String name; //主题名称
	private String parent_name; //部门/协会名称
	private String subject_name;
	private String remark;
	/**
	 * The sharer fields sit beside the sender fields, so a shared item can carry both identities.
	 * Nothing checks that is_square_share_package agrees with square_share_id being set.
	 */
	private boolean is_square_share_package;
	private String square_share_id;
	private String sharer_suid;
	private String sharer_name;
	private String sharer_faceimg;
	
	private int click;//点击量
	private String last_click_at;//点击日期
	
	private boolean is_recalled;//是否已撤回
	/**
	 * The two link and QR-code pairs, plain and square_share_, are stored independently, and
	 * neither is derived from the other.
	 */
	private String share_url;
	private String share_qrcode;
	private String square_share_url;
	private String square_share_qrcode;
	/**
	 * comment_list and comment_count are separate, so the count need not equal the list size.
	 */
	private ArrayList<SquareCommentBean> comment_list;
	
	//审核新增
	private boolean is_deleted_by_auditor;
	private boolean is_hidden_by_auditor;
	private boolean can_auditor_delete;
	private boolean can_auditor_hidden;
	private String h5_detail_url;
	private boolean is_recommend; //是否推荐
	private String flash_transfer_poster_url;
	/**
	 * mp is null until set, so callers must check it before reading its fields.
	 */
	private MiniProgramBean mp;
	private boolean square_recommend_sticky_top; //是否置顶
	private String thumb;

	public String getSquare_item_id() {
		return square_item_id;
	}
	public void setSquare_item_id(String square_item_id) {
		this.square_item_id = square_item_id;
	}
	public String getPackage_id() {
		return package_id;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getFsize() {
		return fsize;
	}
	public void setFsize(String fsize) {
		this.fsize = fsize;
	}
	public int getHeat() {
		return heat;
	}
	public void setHeat(int heat) {
		this.heat = heat;
	}
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	public String getSender_suid() {
		return sender_suid;
	}
	public void setSender_suid(String sender_suid) {
		this.sender_suid = sender_suid;
	}
	public String getSender_name() {
		return sender_name;
	}
	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}
	public String getSender_faceimg() {
		return sender_faceimg;
	}
	public void setSender_faceimg(String sender_faceimg) {
		this.sender_faceimg = sender_faceimg;
	}

	public int getSave_count() {
		return save_count;
	}
	public void setSave_count(int save_count) {
		this.save_count = save_count;
	}
	public int getLike_count() {
		return like_count;
	}
	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}
	public int getShare_count() {
		return share_count;
	}
	public void setShare_count(int share_count) {
		this.share_count = share_count;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public boolean isIs_saved() {
		return is_saved;
	}
	public void setIs_saved(boolean is_saved) {
		this.is_saved = is_saved;
	}
	public boolean isIs_liked() {
		return is_liked;
	}
	public void setIs_liked(boolean is_liked) {
		this.is_liked = is_liked;
	}
	public boolean isIs_shared() {
		return is_shared;
	}
	public void setIs_shared(boolean is_shared) {
		this.is_shared = is_shared;
	}
	public boolean isIs_commented() {
		return is_commented;
	}
	public void setIs_commented(boolean is_commented) {
		this.is_commented = is_commented;
	}
	public boolean isIs_followed() {
		return is_followed;
	}
	public void setIs_followed(boolean is_followed) {
		this.is_followed = is_followed;
	}
	/**
	 * Each list getter returns the stored list object itself, or null if none was set. Adding to
	 * or removing from the returned list changes this bean.
	 */
	public ArrayList<SquarePhotoInfo> getPhoto_list() {
		return photo_list;
	}
	public ArrayList<SquareFileInfo> getFile_list() {
		return file_list;
	}
	public ArrayList<SquareVideoInfo> getVideo_list() {
		return video_list;
	}
	public ArrayList<SquareLinkInfo> getLink_list() {
		return link_list;
	}
	public ArrayList<SquareWorkInfo> getWork_list() {
		return work_list;
	}
	public ArrayList<SquareSubjectInfo> getParent_list() {
		return parent_list;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParent_name() {
		return parent_name;
	}
	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}
	public String getSubject_name() {
		return subject_name;
	}
	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public boolean isIs_square_share_package() {
		return is_square_share_package;
	}
	public void setIs_square_share_package(boolean is_square_share_package) {
		this.is_square_share_package = is_square_share_package;
	}
	public String getSquare_share_id() {
		return square_share_id;
	}
	public void setSquare_share_id(String square_share_id) {
		this.square_share_id = square_share_id;
	}
	public String getSharer_suid() {
		return sharer_suid;
	}
	public void setSharer_suid(String sharer_suid) {
		this.sharer_suid = sharer_suid;
	}
	public String getSharer_name() {
		return sharer_name;
	}
	public void setSharer_name(String sharer_name) {
		this.sharer_name = sharer_name;
	}
	public String getSharer_faceimg() {
		return sharer_faceimg;
	}
	public void setSharer_faceimg(String sharer_faceimg) {
		this.sharer_faceimg = sharer_faceimg;
	}
	public int getClick() {
		return click;
	}
	public void setClick(int click) {
		this.click = click;
	}
	public String getLast_click_at() {
		return last_click_at;
	}
	public void setLast_click_at(String last_click_at) {
		this.last_click_at = last_click_at;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getShare_qrcode() {
		return share_qrcode;
	}
	public void setShare_qrcode(String share_qrcode) {
		this.share_qrcode = share_qrcode;
	}
	public String getSquare_share_url() {
		return square_share_url;
	}
	public void setSquare_share_url(String square_share_url) {
		this.square_share_url = square_share_url;
	}
	public String getSquare_share_qrcode() {
		return square_share_qrcode;
	}
	public void setSquare_share_qrcode(String square_share_qrcode) {
		this.square_share_qrcode = square_share_qrcode;
	}
	public ArrayList<SquareCommentBean> getComment_list() {
		return comment_list;
	}
	/**
	 * The given list is stored by reference, so later changes made by the caller show through this
	 * bean.
	 */
	public void setComment_list(ArrayList<SquareCommentBean> comment_list) {
		this.comment_list = comment_list;
	}
	public boolean isIs_recalled() {
		return is_recalled;
	}
	public void setIs_recalled(boolean is_recalled) {
		this.is_recalled = is_recalled;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public boolean isIs_deleted_by_auditor() {
		return is_deleted_by_auditor;
	}
	public void setIs_deleted_by_auditor(boolean is_deleted_by_auditor) {
		this.is_deleted_by_auditor = is_deleted_by_auditor;
	}
	/**
	 * This lower-case pair and the isIs_/setIs_ pair further down read and write the same
	 * is_hidden_by_auditor field, so a value set through either pair is seen by both.
	 */
	public boolean isis_hidden_by_auditor() {
		return is_hidden_by_auditor;
	}
	public void setis_hidden_by_auditor(boolean is_hidden_by_auditor) {
		this.is_hidden_by_auditor = is_hidden_by_auditor;
	}
	public boolean isCan_auditor_delete() {
		return can_auditor_delete;
	}
	public void setCan_auditor_delete(boolean can_auditor_delete) {
		this.can_auditor_delete = can_auditor_delete;
	}
	public boolean isCan_auditor_hidden() {
		return can_auditor_hidden;
	}
	public void setCan_auditor_hidden(boolean can_auditor_hidden) {
		this.can_auditor_hidden = can_auditor_hidden;
	}
	public String getH5_detail_url() {
		return h5_detail_url;
	}
	public void setH5_detail_url(String h5_detail_url) {
		this.h5_detail_url = h5_detail_url;
	}
	public int getView_count() {
		return view_count;
	}
	public void setView_count(int view_count) {
		this.view_count = view_count;
	}
	public boolean isIs_private() {
		return is_private;
	}
	public void setIs_private(boolean is_private) {
		this.is_private = is_private;
	}
	public boolean isIs_hidden_by_auditor() {
		return is_hidden_by_auditor;
	}
	public void setIs_hidden_by_auditor(boolean is_hidden_by_auditor) {
		this.is_hidden_by_auditor = is_hidden_by_auditor;
	}
	/**
	 * The list setters accept null and store the caller's list directly without copying it.
	 */
	public void setPhoto_list(ArrayList<SquarePhotoInfo> photo_list) {
		this.photo_list = photo_list;
	}
	public void setFile_list(ArrayList<SquareFileInfo> file_list) {
		this.file_list = file_list;
	}
	public void setVideo_list(ArrayList<SquareVideoInfo> video_list) {
		this.video_list = video_list;
	}
	public void setLink_list(ArrayList<SquareLinkInfo> link_list) {
		this.link_list = link_list;
	}
	public void setWork_list(ArrayList<SquareWorkInfo> work_list) {
		this.work_list = work_list;
	}
	public void setParent_list(ArrayList<SquareSubjectInfo> parent_list) {
		this.parent_list = parent_list;
	}
	public boolean isIs_recommend() {
		return is_recommend;
	}
	public void setIs_recommend(boolean is_recommend) {
		this.is_recommend = is_recommend;
	}
	public boolean isSquare_recommend_sticky_top() {
		return square_recommend_sticky_top;
	}
	public void setSquare_recommend_sticky_top(boolean square_recommend_sticky_top) {
		this.square_recommend_sticky_top = square_recommend_sticky_top;
	}
	public String getFlash_transfer_poster_url() {
		return flash_transfer_poster_url;
	}
	public void setFlash_transfer_poster_url(String flash_transfer_poster_url) {
		this.flash_transfer_poster_url = flash_transfer_poster_url;
	}
	/**
	 * Returns the stored MiniProgramBean, which may be null.
	 */
	public MiniProgramBean getMp() {
		return mp;
	}
	public void setMp(MiniProgramBean mp) {
		this.mp = mp;
	}
	
}
