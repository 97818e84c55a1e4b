/*
 * Builds the full address of each server action by appending a "Controller/action" path to one
 * shared base address, grouped by feature: login and account, captcha checks, cloud album media,
 * space settings, comments, likes and follows, activity feeds, blogs, works, friends, honors and
 * payment orders. Each field is a static final String built only from constants, so Java treats it
 * as a compile-time constant and copies its value into every class that reads it. Editing a value
 * therefore takes effect only after those callers are recompiled too. The class holds no state and
 * no methods.
 */
package cc.xwg.space.http;

public class ConstatsUrl {

	/**
	 * Every other field concatenates onto this base, so changing it moves all endpoints at once;
	 * it ends with a slash, so the appended paths start without one.
	 */
	public static final String MAIN_URL = "https://api.campus.example/Api/";

	/**
	 * 系列服务
	 */
	public static final String WEATHER_URL = MAIN_URL + "Weather/info";// 城市天气
	public static final String MOBILE_GET_ADVERT = MAIN_URL
			+ "Advert/get_advert";// 获取广告
	public static final String MOBILE_GET_PUSH_SETTING = MAIN_URL
			+ "Mobile/get_push_setting";// 获取推送
	public static final String MOBILE_PUSH_SETTING = MAIN_URL
			+ "Mobile/push_setting";// 推送设置
	public static final String MOBILE_UPDATE = MAIN_URL + "Mobile/update";// 升级检测
	/**
	 * MOBILE_LOGIN targets the Mobile controller while LOGIN targets User/login; they are separate
	 * endpoints with the same action name.
	 */
	public static final String MOBILE_LOGIN = MAIN_URL + "Mobile/login";// 登陆
	/**
	 * Image and video upload tokens come from two distinct Cloud actions, so a caller must use the
	 * one that matches the media kind it uploads.
	 */
	public static final String GET_COMMON_TOKEN = MAIN_URL
			+ "Cloud/get_common_token";// 获取公用图片上传token
	public static final String GET_VIDEO_TOKEN = MAIN_URL
			+ "Cloud/get_video_token";// 获取公用视频上传token
	public static final String SMS_INVITE = MAIN_URL + "Sms/invite";// 短信邀请好友
	public static final String SMS_SEND = MAIN_URL + "Sms/send";// 发送信息
	/**
	 * 用户状态
	 */
	public static final String LOGIN = MAIN_URL + "User/login";// 登录
	public static final String MOTIFY_PASSWORD = MAIN_URL
			+ "User/modify_password";// 修改密码
	public static final String MODIFY_USER_INFO = MAIN_URL
			+ "User/modify_info";// 修改用户简介
	public static final String CHECK_MOBILE = MAIN_URL + "User/check_mobile";// 验证手机号是否可用......
	public static final String ADD_FRIEND_BY_MOBILE = MAIN_URL
			+ "User/add_friend_by_mobile";// 根据 手机号 昵称 搜索可加的好友

	/**
	 * 带网络验证
	 */
	public static final String USER_GET_INFO = MAIN_URL + "User/get_info";// 获取用户信息
	/**
	 * The register and reset-password flows each have a get action and a check action on the
	 * Captcha controller, paired as GET_x and CHECK_x.
	 */
	public static final String CHECK_REGISTER = MAIN_URL
			+ "Captcha/check_register";// 验证注册验证码
	public static final String GET_REGISTER = MAIN_URL + "Captcha/get_register";// 获取注册验证码
	public static final String CHECK_RESET_PASSWORD = MAIN_URL
			+ "Captcha/check_reset_password";// 验证找回验证码
	public static final String GET_RESET_PASSWORD = MAIN_URL
			+ "Captcha/get_reset_password";// 获取找回验证码

	/**
	 * 云相册模块
	 */
	public static final String GET_ALBUM_LIST_URL = MAIN_URL
			+ "Album/get_list";// 获取云相册列表
	/**
	 * Publishing and listing are split by media kind: Photo handles images and Video handles
	 * videos, each with create and get_list actions.
	 */
	public static final String PUBLISH_IMAGE_URL = MAIN_URL
			+ "Photo/create";// 发布图片url
	public static final String PUBLISH_VIDEO_URL = MAIN_URL
			+ "Video/create";// 发布视频url

	public static final String GET_NET_PHOTO_LIST = MAIN_URL
			+ "Photo/get_list";// 获取云相册图片列表
	public static final String GET_NET_VIDOE_LIST = MAIN_URL
			+ "Video/get_list";// 获取云相册视频列表

	/**
	 * 用户空间
	 */
	public static final String GET_SPACE_INFO = MAIN_URL + "Space/get_info";// 获取空间信息
	public static final String SET_SPACE_PRIVATE_URL = MAIN_URL
			+ "Space/modify_info";// 修改空间隐私设置

	/**
	 * 用户功能
	 */
	public static final String COMMENT_GET_INFO = MAIN_URL
			+ "Comment/get_info";// 获取评论
	public static final String COMMENT_CREATE = MAIN_URL + "Comment/create";// 创建评论
	public static final String COMMENT_REMOVE = MAIN_URL + "Comment/remove";// 删除评论
	public static final String LIKE_AUTO = MAIN_URL + "Like/auto";// 开关赞
	public static final String LIKE_GET_LIST = MAIN_URL + "Like/get_list";// 喜欢列表
	public static final String REMOVE_FOLLOW = MAIN_URL
			+ "Follow/remove_follow";// 取消关注
	public static final String FOLLOW_LIST = MAIN_URL + "Follow/get_list";// 关注列表
	public static final String ADD_FOLLOW = MAIN_URL + "Follow/add_follow";// 添加关注
	/**
	 * SEARCH_LIST and SEARCH_FOLLOW_LIST use camelCase action names on the User controller, unlike
	 * the underscore style of most paths, so keep their spelling as is when editing.
	 */
	public static final String SEARCH_LIST = MAIN_URL
			+ "User/getUsersByName";// 搜索列表
	public static final String ACTIVITY_GET_FOLLOW = MAIN_URL
			+ "Activity/get_follow";// 获取关注的动态
	public static final String SEARCH_FOLLOW_LIST = MAIN_URL
			+ "User/getCanFollowByName";// 搜索列表
	public static final String CLIENT_DEVICE_TOKEN = MAIN_URL
			+ "Client/device_token";// 上传device_token

	/**
	 * 热门列表
	 */

	public static final String GET_LATEST = MAIN_URL + "Activity/get_latest";// 最新
	/**
	 * These feed constants share the Activity controller with ACTIVITY_GET_FOLLOW and
	 * GET_OWN_FRIEND_LIST.
	 */
	public static final String GET_TOP = MAIN_URL + "Activity/get_top";// 置顶
	public static final String GET_HOT = MAIN_URL + "Activity/get_hot";// 热门
	public static final String GET_ACTIVITY_LIST = MAIN_URL + "Activity/get_list";// 获取活动列表
	public static final String DEL_ACTIVITY = MAIN_URL
			+ "Activity/remove";// 删除活动

	/***
	 * 获取博客列表
	 */
	public static final String GET_BLOG_LIST = MAIN_URL + "Blog/get_list";// 获取博客列表
	public static final String GET_BLOG_DETAIL = MAIN_URL + "Blog/get_info";// 获取博客详情

	/**
	 * 获取作品列表
	 */
	public static final String GET_WORK_LIST = MAIN_URL + "Work2/get_list";// 获取作品列表
	/**
	 * Work lists and details go to Work2 while DEL_PRODUCT removes through Work; the honor
	 * constants split the same way between Honor2 and Honor.
	 */
	public static final String GET_PRODUCT_DETAIL = MAIN_URL + "Work2/get_info";// 获取作品详情

	/**
	 * 好友功能
	 */
	public static final String FRIEND_MODIFY_INFO = MAIN_URL
			+ "Friend/modify_info";// 修改好友信息

	public static final String GET_MAY_KNOW = MAIN_URL
			+ "User/get_may_know";// get可能认识的好友

	public static final String FRIEND_REMOVE = MAIN_URL + "Friend/remove";// 删除好友

	public static final String FRIEND_GET_LIST = MAIN_URL + "Friend/get_list";// 获取好友列表

	public static final String GET_FRIEND_VIEW_LIST = MAIN_URL
			+ "Friend/get_friend_view_list";// 获取好友视角列表

	/**
	 * 已添加的好友
	 */

	public static final String GET_OWN_FRIEND_LIST = MAIN_URL
			+ "Activity/get_own_friend_list";// 获取已添加的好友列表

	/**
	 * 高校通讯录好友添加
	 */

	public static final String FRIEND2_MODIFY_INFO = MAIN_URL
			+ "Friend2/modify_info";// 修改好友信息

	/**
	 * Friend2 is a controller separate from Friend, and its removal action is remove_friend rather
	 * than the remove used by FRIEND_REMOVE.
	 */
	public static final String FRIEND2_REMOVE = MAIN_URL
			+ "Friend2/remove_friend";// 删除好友

	public static final String GET_FRIEND2_LIST = MAIN_URL
			+ "Friend2/get_list";// 获取通讯录好友列表 updated_at

	public static final String FRIEND2_CREATE_INVITE = MAIN_URL
			+ "Friend2/create_invite";// 添加好友

	public static final String FRIEND2_MODIFY_FACEIMG = MAIN_URL
			+ "Friend2/modify_faceimg";// 修改好友头像

	/**
	 * 获取荣誉
	 * */
	public static final String GET_HONOR_LIST = MAIN_URL + "Honor2/get_list";// 获取荣誉列表

	public static final String GET_HONOR_DETAIL = MAIN_URL + "Honor2/get_info";// 荣誉
	/**
	 * 删除荣誉
	 * */
	public static final String DEL_HONR = MAIN_URL + "Honor/remove";// 删除荣誉

	/**
	 * 删除作品
	 * */
	public static final String DEL_PRODUCT = MAIN_URL + "Work/remove";// 删除作品

	/**
	 * 删除博客
	 * */
	public static final String DEL_BLOG = MAIN_URL + "Blog/remove";// 删除博客

	/**
	 * 创建订单
	 */
	public static final String CREATE_PAY_ORDER = MAIN_URL
			+ "Xpay/create_pay_order";// 创建订单

	/**
	 * 获取支付信息
	 */
	public static final String GET_PAY_INFO = MAIN_URL
			+ "Xpay/get_pay_info";// 获取支付信息
	/**
	 * 确认订单
	 */
	public static final String CONFIRM_ORDER_RESULT = MAIN_URL
			+ "Xpay/getOrder";// 确认订单

	/**
	 * 获取订单列表
	 */
	public static final String GET_ORDER_LIST = MAIN_URL
			+ "Xpay/getOrderList";// 获取订单列表

}
