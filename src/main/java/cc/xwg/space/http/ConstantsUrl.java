/*
 * Collects the HTTP endpoint addresses the client calls, as public static final strings, each
 * built by joining a base address to a Controller/action path. Nearly every endpoint hangs off one
 * of two API bases. The first serves the older controllers, and a second, versioned base serves
 * login, resource packages, plans, rights and album delivery. A few entries use a separate
 * notification host, and further bases name a resource host and a plan host. Every entry is a
 * constant expression, so the compiler folds each join into one literal and copies it into each
 * class that reads it. A changed base therefore reaches only callers that are recompiled. No state
 * is held and no call order applies.
 */
package cc.xwg.space.http;

/**
 * Everything declared here is static and final, so fields are read through the class name;
 * creating an instance gives nothing extra, and no field can be reassigned at run time, even by a
 * test.
 */
public class ConstantsUrl {
 /**
  * First API base. It ends in a slash, and every path joined to it starts without one, so MAIN_URL
  * plus User/get_info gives Api/User/get_info with exactly one separator. Adding a leading slash
  * to a path, or dropping the trailing slash here, would double or lose the separator in every
  * endpoint derived from this base.
  */
 public static final String MAIN_URL="https://api.cloudspace.example/Api/";
 /**
  * Second API base, differing from MAIN_URL only in its Api24 segment and keeping the same
  * trailing-slash rule. Moving an entry from one base to the other changes only that segment of
  * the final address; the Controller/action part after the base stays identical, as with the two
  * CloudTransceiver send_package entries.
  */
 public static final String MAIN24_URL="https://api.cloudspace.example/Api24/";
 /**
  * Base on a separate resource host. No constant in this class is derived from it, so changing it
  * affects only code that reads the field directly, not any endpoint listed here.
  */
 public static final String MAIN_RESOURCE_URL="https://resource.cloudspace.example/";
 /**
  * Holds the same string as MAIN_URL_XWG_2 and MAIN_URL_XWG: the API host root without the Api
  * segment. No endpoint in this class is built from it, and as a separate constant it does not
  * follow edits made to MAIN_URL.
  */
 public static final String MAIN_URL_H5="https://api.cloudspace.example/";
 /**
  * Identical in value to MAIN_URL_H5 and MAIN_URL_XWG, but a distinct field; editing one of the
  * three leaves the other two unchanged, so a host move must update all three.
  */
 public static final String MAIN_URL_XWG_2="https://api.cloudspace.example/";
 /**
  * Third field with the same host-root string; like the other two, nothing in this class joins a
  * path onto it, and it ends in a slash, so a caller appending a path must not start that path
  * with one.
  */
 public static final String MAIN_URL_XWG="https://api.cloudspace.example/";
 /**
  * Plan host root. No endpoint here is derived from it; the plan API calls further down go through
  * MAIN24_URL under the SpaceUserPlan and SpaceTPlanUser controllers, so changing this base does
  * not move those calls.
  */
 public static final String MAIN_T_PLIAN_URL ="https://plan.cloudspace.example/";
 //公众号后台
 public static final String MAIN_WEBCHAT_SERVICE_URL ="https://mp.cloudspace.example/";
    //首页搜索
public static final String SEARCH_LIST=MAIN_URL+"Contact/search";
//验证手机号码是否被注册过
public static final String CHECK_MOBILE=MAIN_URL+"User/check_mobile";
/**
 * Uses the User controller on the first base, the same controller as CHECK_MOBILE and
 * USER_GET_INFO. Account actions such as login, signup and password handling sit under SpaceUser
 * instead, so profile edits and account edits reach different controllers.
 */
public static final String MODIFY_USER_INFO=MAIN_URL+"User/modify_info";
 /**
  * Resolves to User/get_info, which differs from GET_SPACE_INFO (Space/get_info) only in the
  * controller segment; picking the wrong one of the two still gives a well-formed address, so the
  * controller part has to be checked by eye.
  */
 public static final String USER_GET_INFO=MAIN_URL+"User/get_info";
 /**
  * The field name is spelled MOTIFY; the path is SpaceUser/modify_password on the first base. The
  * reset flow further down uses SpaceUser/reset_password, a separate action, and the
  * protected-folder password has its own Security/set_password and Security/reset_password pair.
  */
 public static final String MOTIFY_PASSWORD=MAIN_URL+"SpaceUser/modify_password";
    /**
     * Space/get_plans on the first base, distinct from the per-user plan actions, which are joined
     * to MAIN24_URL under SpaceUserPlan; the two sets never share a path.
     */
    public static final String SPACE_GET_PLANS_URL=MAIN_URL+"Space/get_plans";
    //登录接口
    public static final String SPACEUSER_LOGIN_URL=MAIN24_URL+"SpaceUser/login";
    /**
     * Built on the notification backend base rather than on either API base, so it follows that
     * host's lowercase, slash-separated api/wxnotice/wxbind layout instead of the
     * Controller/action form used everywhere else in this class.
     */
    public static final String WEBCHAT_SERVICE_BIND_CREATE_URL=MAIN_WEBCHAT_SERVICE_URL+"api/wxnotice/wxbind/create";
    /**
     * oauth/token sits directly at the root of the notification host, outside the api/wxnotice
     * prefix; among the five entries on that host it is the only one not under
     * api/wxnotice/wxbind.
     */
    public static final String WEBCHAT_SERVICE_GET_TOKEN_URL=MAIN_WEBCHAT_SERVICE_URL+"oauth/token";
    /**
     * Ends in wxbind/query; its sibling named WEBCHAT_SERVICE_UNBIND_QUERY_URL shares the QUERY
     * suffix in its name but has a different final segment, so the two must be told apart by path,
     * not by name.
     */
    public static final String WEBCHAT_SERVICE_BIND_QUERY_URL=MAIN_WEBCHAT_SERVICE_URL+"api/wxnotice/wxbind/query";
    /**
     * Despite the name ending in UNBIND_QUERY, the path resolves to api/wxnotice/wxbind/delete on
     * the notification host.
     */
    public static final String WEBCHAT_SERVICE_UNBIND_QUERY_URL=MAIN_WEBCHAT_SERVICE_URL+"api/wxnotice/wxbind/delete";
    /**
     * Last of the notification-host entries, ending in wxbind/remark; like its siblings it depends
     * on MAIN_WEBCHAT_SERVICE_URL ending in a slash, since api is joined without a leading one.
     */
    public static final String WEBCHAT_WXBIND_REMARK_URL=MAIN_WEBCHAT_SERVICE_URL+"api/wxnotice/wxbind/remark";
    //获取空间信息
public static final String GET_SPACE_INFO=MAIN_URL+"Space/get_info";
//获取空间权益
public static final String SPACE_RIGHTS_INFO_URL=MAIN_URL+"Space/rights_info";
//获取空间当前权益（用户）
public static final String SPACE_GET_MY_RIGHTS_URL=MAIN_URL+"Space/my_rights";
//获取当前容量信息含升级容量
public static final String SPACE_GET_UPGRADE_PLAN_URL=MAIN_URL+"Space/get_upgrade_plan";
//发布资源包
public static final String RESOURCEPACKAGE_PUBLISH_URL=MAIN24_URL+"ResourcePackage/publish";
// 拍素材
    public static final String PUBLISH_IMAGE_URL = MAIN_URL + "Photo/create";
    /**
     * Video/create on the first base, next to the Photo/create entry above; the upload credential
     * for videos comes from a separate action, Cloud/get_video_token, rather than from this path.
     */
    public static final String PUBLISH_VIDEO_URL = MAIN_URL + "Video/create";
//图片列表
   public static final String GET_NET_PHOTO_LIST=MAIN_URL+"Photo/get_list";
    //移动和搜索图片
    public final static String PHOTO_MOVE_URL = MAIN_URL + "Photo/move";// 移动图片
	/**
	 * Photo/search is a separate action from Photo/get_list, used by GET_NET_PHOTO_LIST. In the
	 * file section, by contrast, the search and list constants resolve to one shared path.
	 */
	public final static String PHOTO_SEARCH_URL = MAIN_URL + "Photo/search";// 照片搜索
	// 修改图片
	public final static String PHOTO_MODIFY_URL = MAIN_URL + "Photo/modify";// 修改图片信息
	/**
	 * Photo/remove on the first base. Deleting a whole photo album goes through Album/remove
	 * (ALBUM_REMOVE_URL), and the enterprise album's large-image delete uses
	 * CcfsAlbum/delete_album_photo on MAIN24_URL.
	 */
	public final static String PHOTO_REMOVE_URL = MAIN_URL + "Photo/remove";//移除图片
	/**
	 * Photo/set_album_thumb on the first base; the enterprise album cover uses
	 * CcfsAlbum/set_album_thumb on MAIN24_URL. The action names match, but the controller and base
	 * differ.
	 */
	public final static String PHOTO_SET_ALBUM_THUMB_URL = MAIN_URL + "Photo/set_album_thumb";// 设置专辑封面
    //视频列表，移动和搜索
    public final static String VIDEO_LIST_URL = MAIN_URL + "Video/get_list";// 视频列表
    /**
     * Video/move. The list constants VIDEO_LIST_URL and GET_NET_VIDOE_LIST both resolve to
     * Video/get_list, so either can be read for the list without changing the request address.
     */
    public final static String VIDEO_MOVE_URL = MAIN_URL + "Video/move";// 视频更换文件夹
	/**
	 * Video/search, separate from the Video/get_list action behind both video list constants.
	 */
	public final static String VIDEO_SEARCH_URL = MAIN_URL + "Video/search";// 视频搜索
	// 修改视频
	public final static String VIDEO_MODIFY_URL = MAIN_URL + "Video/modify";// 修改视频信息
	/**
	 * Video/remove on the first base. Removing a video folder instead uses Videofolder/remove, so
	 * an item delete and a folder delete reach different controllers.
	 */
	public final static String VIDEO_REMOVE_URL = MAIN_URL + "Video/remove";//移除视频
    //视频列表
    public final static String GET_NET_VIDOE_LIST = MAIN_URL + "Video/get_list";
    /**
     * Resolves to the same Video/modify string as VIDEO_MODIFY_URL. They are separate fields, so
     * editing this one does not update the other; both must change together to keep every caller
     * on the same endpoint.
     */
    public static final String MODIFY_VIDEO_URL = MAIN_URL + "Video/modify";// 修改视频信息
    /**
     * The join continues on the next line; Java still folds it at compile time like the one-line
     * entries, giving Videofolder/create under the first base. The controller is written
     * Videofolder with a lowercase f, and the string is sent exactly as written.
     */
    public static final String VIDEOFOLDER_CREATE_URL = MAIN_URL
			+ "Videofolder/create";// 新建视频文件夹
    /**
     * Videofolder/get_list. It follows the same line-split form and resolves to a single constant
     * just as a one-line declaration would.
     */
    public static final String VIDEOFOLDER_GET_LIST_URL = MAIN_URL
			+ "Videofolder/get_list";// 视频文件夹列表
    /**
     * Videofolder/modify; changing a video's folder goes through Video/move (VIDEO_MOVE_URL)
     * instead, not through this folder action.
     */
    public static final String VIDEOFOLDER_MODIFY_URL = MAIN_URL
			+ "Videofolder/modify";// 修改视频文件夹
	/**
	 * Videofolder/remove, the last of the four split video-folder entries. Each of the four relies
	 * on MAIN_URL ending in a slash, because the continued path begins with the controller name.
	 */
	public static final String VIDEOFOLDER_REMOVE_URL = MAIN_URL
			+ "Videofolder/remove";// 移除视频文件夹
    //取消关注
    public final static String REMOVE_FOLLOW = MAIN_URL + "Follow/remove";
    //加关注
    public static final String ADD_FOLLOW = MAIN_URL + "Follow/add";
    //移除照片专辑
    public final static String ALBUM_REMOVE_URL = MAIN_URL + "Album/remove";// 移除图片专辑
//专辑列表
public final static String GET_ALBUM_LIST_URL = MAIN_URL + "Album/get_list";// 专辑列表
//修改专辑
public final static String ALBUM_MODIFY_URL = MAIN_URL + "Album/modify";// 修改图片专辑
    //创建标签
    public final static String TAG_SET_URL = MAIN_URL + "Tag/set";// 创建标签
    //标签列表
    public final static String TAG_GET_LIST_URL = MAIN_URL + "Tag/get_list";// 标签列表
    //点击量
    public final static String CLICK_ADD_URL =MAIN_URL +  "Click/add";// 添加点击量
    //新建动态
public static final String BLOG_CREATE = MAIN_URL + "Blog/create";
	//修改动态
	public static final String BLOG_MODIFY = MAIN_URL + "Blog/modify";
	//动态列表
	public static final String GET_BLOG_LIST = MAIN_URL + "Blog/get_list";
    //点赞
    public static final String LIKE_ON = MAIN_URL + "Like/on";
    //取消点赞
    public static final String LIKE_OFF = MAIN_URL + "Like/off";
    //自动点赞/取消点赞
    public static final String LIKE_AUTO = MAIN_URL + "Like/auto";
    // 评论
public static final String COMMENT_CREATE = MAIN_URL + "Comment/create";
//搜索作品
public static final String WORK_SEARCH_LIST = MAIN_URL + "Work/search";
    /**
     * Resolves to Work/create, the same string as WORK2_CREATE further down; the two fields are
     * independent, so each must be kept in step with the other if the path changes.
     */
    public static final String WORK3_CREATE_URL = MAIN_URL + "Work/create";
    //修改作品
	public static final String WORK3_MODIFY = MAIN_URL + "Work/modify";
    /**
     * Honor/get_list, identical in value to GET_HONOR_LIST further down; reading either gives the
     * same address.
     */
    public static final String GET_HONOR3_LIST = MAIN_URL + "Honor/get_list";
    //新建荣誉
public static final String HONOR3_CREATE = MAIN_URL + "Honor/create";
    //修改荣誉
public static final String Honor3_MODIFY = MAIN_URL + "Honor/modify";
    //发布视频获取上传凭证
	public static final String GET_VIDEO_TOKEN = MAIN_URL + "Cloud/get_video_token";
    // 搜索可关注的用户
    public static final String SEARCH_FOLLOW_LIST = MAIN_URL + "User/getCanFollowByName";
    /**
     * Contact/get_followlist is a different controller and action from FOLLOW_LIST
     * (Follow/get_list), even though the names differ only by the trailing 2, so swapping them
     * changes the server call.
     */
    public static final String FOLLOW_LIST2 =MAIN_URL + "Contact/get_followlist" ;
    /**
     * User/get_may_know on the first base, next to the follow-search and contact lists; it is the
     * only User action in this group.
     */
    public static final String GET_MAY_KNOW = MAIN_URL + "User/get_may_know";
    // 同学列表
    public static final String GET_CLASSMATE_LIST2 = MAIN_URL + "Contact/get_classmatelist";
    // 同学列表
    public static final String GET_CLASSMATE_LIST = MAIN_URL + "classmate/get_classmate_list";
	// 评论详情
	public static final String COMMENT_GET_INFO = MAIN_URL+"Comment/get_info";// 获取评论详情
    //移除评论
    public static final String COMMENT_REMOVE = MAIN_URL+"Comment/remove";// 移除评论
    // 获取通用上传凭证
    public static final String GET_COMMON_TOKEN = MAIN_URL + "Cloud/get_common_token";
    // 公告列表
    public static final String NOTICE_GET_LIST_URL = MAIN_URL + "notice/get_list";
    /**
     * Uses Notice with a capital N, while NOTICE_GET_LIST_URL above uses lowercase notice; each
     * string is sent exactly as written, so the casing of each entry is kept as it stands.
     */
    public static final String NOTICE_NEW_NOTICE_URL=MAIN_URL+"Notice/new_notice";
    /**
     * Follow/get_list, which shares its controller with ADD_FOLLOW (Follow/add) and REMOVE_FOLLOW
     * (Follow/remove). The similarly named FOLLOW_LIST2 resolves to Contact/get_followlist
     * instead.
     */
    public final static String FOLLOW_LIST = MAIN_URL + "Follow/get_list";// 关注列表
    /**
     * Blog details use get_info. Work and Honor expose both a get_info and a get_detail action, as
     * separate constants, while Blog has only this one.
     */
    public final static String GET_BLOG_DETAIL = MAIN_URL + "Blog/get_info";// 动态详情
    // 修改作品
    public static final String WORK2_MODIFY =MAIN_URL +  "Work/modify";// 修改作品
    /**
     * Work/create, the same string as WORK3_CREATE_URL; the two fields are independent
     * compile-time constants.
     */
    public static final String WORK2_CREATE =MAIN_URL +  "Work/create";// 新建作品
    // 作品列表
	public static final String GET_WORK3_LIST =MAIN_URL +  "Work/get_list";// 作品列表
	/**
	 * Identical to GET_WORK3_LIST on the line above: both resolve to Work/get_list.
	 */
	public static final String GET_WORK_LIST =MAIN_URL +  "Work/get_list";// 作品列表
    // 作品详情
    public static final String GET_PRODUCT_DETAIL =MAIN_URL +  "Work/get_info";// 作品详情
    //作品详情
    public static final String WORK_GET_DETAIL_URL =MAIN_URL +  "Work/get_detail";// 作品详情
    // 荣誉列表
    public static final String GET_HONOR_LIST =MAIN_URL +  "Honor/get_list";// 荣誉列表
    // 荣誉详情
    public static final String GET_HONOR_DETAIL =MAIN_URL +  "Honor/get_info";// 荣誉详情
    /**
     * Honor/get_detail is a different action from GET_HONOR_DETAIL (Honor/get_info), although both
     * name-comments describe honour details; the action segment is the only difference.
     */
    public static final String HONOR_GET_DETAIL_URL =MAIN_URL +  "Honor/get_detail";//获取荣誉详情
    // 添加荣誉
    public static final String HONOR_CREATE =MAIN_URL +  "Honor/create";// 添加荣誉
    //修改荣誉
    public static final String Honor2_MODIFY = MAIN_URL + "Honor/modify";
    //删除荣誉
    public static final String DEL_HONR = MAIN_URL + "Honor/remove";
    //删除作品
    public static final String DEL_PRODUCT =MAIN_URL +  "Work/remove";
    //点赞列表
    public final static String LIKE_GET_LIST = MAIN_URL+"Like/get_list";
    //移除动态
    public final static String DEL_BLOG = MAIN_URL+"Blog/remove";
    //支付相关接口
    public static final String GET_ORDER_LIST = MAIN_URL+"Xpay/getOrderList";
    /**
     * The Xpay actions mix cases: getOrder and getOrderList are camel-cased, while the pay-order
     * and pay-info actions use underscores. Each path is kept exactly as written.
     */
    public static final String CONFIRM_ORDER_RESULT = MAIN_URL+"Xpay/getOrder";
    /**
     * Resolves to Xpay/create_pay_order; CREATE_PAY_ORDER3 holds this same string, while
     * CREATE_PAY_ORDER2 points elsewhere.
     */
    public static final String CREATE_PAY_ORDER = MAIN_URL+"Xpay/create_pay_order";
    /**
     * The only entry whose action carries the trailing 2 suffix among the order-creating
     * constants: Xpay/create_pay_order2 is a separate action from Xpay/create_pay_order.
     */
    public static final String CREATE_PAY_ORDER2 = MAIN_URL+"Xpay/create_pay_order2";
    /**
     * Despite the suffix 3 in its name, the path is Xpay/create_pay_order with no suffix, the same
     * string as CREATE_PAY_ORDER.
     */
    public static final String CREATE_PAY_ORDER3 = MAIN_URL+"Xpay/create_pay_order";
    /**
     * Xpay/get_pay_info2, a separate action from Xpay/get_pay_info on the next line; the suffix is
     * part of the path, not just the field name.
     */
    public static final String GET_PAY_INFO2 = MAIN_URL+"Xpay/get_pay_info2"; //获取支付信息
    /**
     * Xpay/get_pay_info without a suffix. Both pay-info entries join onto the first base, not
     * MAIN24_URL, unlike the traffic and storage trade orders under SpaceUserRights.
     */
    public static final String GET_PAY_INFO = MAIN_URL+"Xpay/get_pay_info"; //获取支付信息
//创建专辑
    public static final String ALBUM_CREATE_URL = MAIN_URL+"Album/create";// 创建专辑
	//新建文件
	public final static String FILE_CREATE_URL=MAIN_URL+"File/create";
	//移动文件
	public final static String FILE_MOVE_URL=MAIN_URL+"File/move";
	//修改文件
	public final static String FILE_MODIFY_URL=MAIN_URL+"File/modify";
	//移除文件
    public final static String FILE_REMOVE_URL=MAIN_URL+"File/remove";
    //文件列表，搜索
    public final static String FILE_GET_LIST_URL=MAIN_URL+"File/get_list";
    /**
     * Holds the same File/get_list string as FILE_GET_LIST_URL, not a File/search path. The two
     * are distinct fields, so editing one leaves the other as it was.
     */
    public final static String FILE_SEARCH_URL=MAIN_URL+"File/get_list";
    //新建文件夹
    public final static String FILEFOLDER_CREATE_URL=MAIN_URL+"Filefolder/create";
    //修改文件夹
    public final static String FILEFOLDER_MODIFY_URL=MAIN_URL+"Filefolder/modify";
    //移除文件夹
    public final static String FILEFOLDER_REMOVE_URL=MAIN_URL+"Filefolder/remove";
    //文件夹列表
    public final static String FILEFOLDER_GET_LIST_URL=MAIN_URL+"Filefolder/get_list";

    /*
    保密文件
     */
    //新建保密文件
    public  static final String SECURITY_FILE_CREATE_URL=MAIN_URL+"SecurityFile/create";
    //保密文件移动
    public  static final String SECURITY_FILE_MOVE_URL=MAIN_URL+"SecurityFile/move";
    //修改保密文件
    public  static final String SECURITY_FILE_MODIFY_URL=MAIN_URL+"SecurityFile/modify";
    //移除保密文件
    public  static final String SECURITY_FILE_REMOVE_URL=MAIN_URL+"SecurityFile/remove";
    //保密文件列表
    public  static final String SECURITY_FILE_GET_LIST_URL=MAIN_URL+"SecurityFile/get_list";
    //新建保密文件夹
    public  static final String SECURITY_FILEFOLDER_CREATE_URL=MAIN_URL+"SecurityFileFolder/create";
    //移除保密文件夹
    public  static final String SECURITY_FILEFOLDER_REMOVE_URL=MAIN_URL+"SecurityFileFolder/remove";
    //修改保密文件夹
    public  static final String SECURITY_FILEFOLDER_MODIFY_URL=MAIN_URL+"SecurityFileFolder/modify";
    //保密文件夹列表
    public  static final String SECURITY_FILEFOLDER_GET_LIST_URL=MAIN_URL+"SecurityFileFolder/get_list";
    //保密文件的密码相关接口
    //设置密码
    public  static final String SECURITY_SET_PASSWORD_URL=MAIN_URL+"Security/set_password";
    //查看密码状态
    public  static final String SECURITY_GET_STATUS_URL=MAIN_URL+"Security/get_status";
    //重置密码
    public  static final String SECURITY_RESET_PASSWORD_URL=MAIN_URL+"Security/reset_password";
    //登陆保密文件夹,安全模式
    public  static final String SECURITY_LOGIN_URL=MAIN_URL+"Security/login";
    //保密文件解密
    public  static final String SECURITYFILE_DECRYPT_URL=MAIN_URL+"SecurityFile/decrypt";

    /*
 作品文件夹
  */
    public static final String WORK_REMOVE_URL=MAIN_URL+"Work/remove";
    /**
     * Work/copy_source_to_my_folder on the first base; the enterprise album's copy into the cloud
     * album uses CcfsAlbum/copy_to_cloud_album on MAIN24_URL instead.
     */
    public static final String WORK_COPY_SOURCE_TO_MY_FOLDER_URL=MAIN_URL+"Work/copy_source_to_my_folder";
    /*
     荣誉
     */
    public static final String HONOR_REMOVE_URL=MAIN_URL+"Honor/remove";
    /**
     * Honor/search; the string is separate from HONOR_REMOVE_URL, which, like DEL_HONR, resolves
     * to Honor/remove.
     */
    public static final String HONOR_SEARCH_LIST=MAIN_URL+"Honor/search";

    /*

    时间轴
     */
    public static final String TIMESTAMP_MODIFY_URL=MAIN_URL+"timestamp/modify";//时间轴修改请求接口

    /*作品专辑*/
    public static final String WORKFOLDER_CREATE_URL=MAIN_URL+"Workfolder/create";
    /**
     * Workfolder/modify, written with a lowercase f like Videofolder, Filefolder and Linkfolder,
     * whereas the protected-folder controller is spelled SecurityFileFolder.
     */
    public static final String WORKFOLDER_MODIFY_URL=MAIN_URL+"Workfolder/modify";
    /**
     * Workfolder/remove on the first base, separate from WORK_REMOVE_URL (Work/remove), which
     * removes a single work rather than its folder.
     */
    public static final String WORKFOLDER_REMOVE_URL=MAIN_URL+"Workfolder/remove";
    /**
     * Workfolder/get_list; works themselves are listed through Work/get_list, so folder and item
     * lists go to different controllers.
     */
    public static final String WORKFOLDER_GET_LIST_URL=MAIN_URL+"Workfolder/get_list";
    /**
     * The action is detail, not get_detail as used by Work, Honor, Link and Show;
     * Linkfolder/detail follows the same short form.
     */
    public static final String WORKFOLDER_GET_DETAIL_URL=MAIN_URL+"Workfolder/detail";

    //获取短信验证码
    public final static String SPACEUSER_SEND_SMS_CODE_URL=MAIN_URL+"SpaceUser/send_sms_code";
    //获取短信验证码MOCK
    public final static String SPACEUSER_SEND_SMS_CODE_URL_MOCK=MAIN_URL+"SpaceUser/mock_sms_code";
    //注册
    public final static String SPACEUSER_SIGNUP_URL=MAIN_URL+"SpaceUser/signup";
    //切换用户
    public final static String SPACEUSER_GET_BIND_USERS_URL=MAIN_URL+"SpaceUser/get_bind_users";
    //退出当前账号
    public final static String SPACEUSER_LOGOUT_URL=MAIN_URL+"SpaceUser/Logout";
    //用户密码重置
    public final static String SPACEUSER_RESET_PASSWORD_URL=MAIN_URL+"SpaceUser/reset_password";
    //账号注销
    public final static String SPACEUSER_DEACTIVATE_URL=MAIN_URL+"SpaceUser/deactivate";
    //更新设备推送id
    public final static String SPACEUSER_REFRESH_DEVICE_TOKEN_URL=MAIN_URL+"SpaceUser/refresh_device_token";
    //上报设备推送id
    public final static String CLIENT_DEVICE_TOKEN=MAIN_URL+"Client/device_token";
    //修改手机号
    public final static String SPACEUSER_MODIFY_MOBILE_URL=MAIN_URL+"SpaceUser/modify_mobile";
    //激活邀请码
    public final static String SPACERIGHTS_ACTIVE_INVITE_CODE_URL=MAIN_URL+"SpaceRights/active_invite_code";
    //校验邀请码
    public final static String SPACERIGHTS_CHECK_INVITE_CODE_URL=MAIN_URL+"SpaceRights/check_invite_code";
    //公告已读
    public final static String SPACEUSER_MARK_READ_URL=MAIN_URL+"SpaceUser/mark_read";
    //T计划获取信息
    public final static String SPACEUSERPLAN_GET_T_PLAN_INFO_URL=MAIN24_URL+"SpaceUserPlan/get_t_plan_info";
    //T计划开通
    public final static String SPACETPLANUSER_APPLY_T_PLAN_URL=MAIN24_URL+"SpaceUserPlan/apply_t_plan";
    //微信准备绑定
    public final static String SPACEUSERPLAN_PREPARE_T_PLAN_WECHAT_BINDING_URL=MAIN24_URL+"SpaceUserPlan/prepare_t_plan_wechat_binding";

    //解除T计划微信绑定
    public final static String SPACEUSERPLAN_CLEAR_T_PLAN_WECHAT_BINDING_URL=MAIN24_URL+"SpaceUserPlan/clear_t_plan_wechat_binding";
    //兑换码
    public final static String SPACETPLANUSER_CDK_URL=MAIN24_URL+"SpaceTPlanUser/cdk";

    //获取T计划用户信息
    public final static String SPACETPLANUSER_GET_INFO_URL=MAIN24_URL+"SpaceTPlanUser/get_info";
    //用户订阅推送消息
    public final static String SPACETPLANUSER_SUBSCRIBE_URL=MAIN24_URL+"SpaceTPlanUser/subscribe";
    //用户开通增值方案
    public final static String SPACEUSERPLAN_APPLY_K_PLAN_URL=MAIN24_URL+"SpaceUserPlan/apply_k_plan";
    //解除K计划微信绑定
    public final static String SPACEUSERPLAN_CLEAR_K_PLAN_WECHAT_BINDING_URL=MAIN24_URL+"SpaceUserPlan/clear_k_plan_wechat_binding";
   //用户开通准备增值微信账号
    public final static String SPACEUSERPLAN_PREPARE_K_PLAN_WECHAT_BINDING_URL=MAIN24_URL+"SpaceUserPlan/prepare_k_plan_wechat_binding";
    //用户获取增值信息
    public final static String SPACEUSERPLAN_GET_K_PLAN_INFO_URL=MAIN24_URL+"SpaceUserPlan/get_k_plan_info";

    /* 资源包 */
    //创建持久任务
    public final static String PERSISTENTTASK_CREATE_URL=MAIN24_URL+"PersistentTask/create";
    //启动持久任务
    public final static String PERSISTENTTASK_START_URL=MAIN24_URL+"PersistentTask/start";
    //发布到广场
    public final static String RESOURCEPACKAGE_SEND_TO_SQUARE_URL=MAIN24_URL+"ResourcePackage/send_to_square";
    //从广场删除
    public final static String RESOURCEPACKAGE_DELETE_FROM_SQUARE_URL=MAIN24_URL+"ResourcePackage/delete_from_square";
    //资源包名称列表
    public final static String RESOURCEPACKAGE_GET_PACKAGE_NAME_LIST_URL=MAIN24_URL+"ResourcePackage/get_package_name_list";
    //资源包订单列表
    public final static String RESOURCEPACKAGE_GET_PACKAGE_ORDER_LIST_URL=MAIN24_URL+"ResourcePackage/get_package_order_list";
    //资源包获取流量统计概要
    public final static String SPACEUSERRIGHTS_GET_TRAFFIC_STATS_SUMMARY_URL=MAIN24_URL+"ResourcePackage/get_traffic_stats_summary";
    //资源包获取流量统计明细
    public final static String RESOURCEPACKAGE_GET_TRAFFIC_STATS_DETAILS_URL=MAIN24_URL+"ResourcePackage/get_traffic_stats_details";

    //资源包获取列表
    public final static String RESOURCEPACKAGE_GET_LIST_URL=MAIN24_URL+"ResourcePackage/get_list";
    //复制资源包
    public final static String RESOURCEPACKAGE_COPY_URL=MAIN24_URL+"ResourcePackage/copy";
    //创建资源包
    public final static String RESOURCEPACKAGE_CREATE_URL=MAIN24_URL+"ResourcePackage/create";
    //资源包详情
    public final static String RESOURCEPACKAGE_GET_DETAIL_URL=MAIN24_URL+"ResourcePackage/get_detail";
    //修改资源包信息
    public final static String RESOURCEPACKAGE_MODIFY_URL=MAIN24_URL+"ResourcePackage/modify";
    //删除资源包
    public final static String RESOURCEPACKAGE_DELETE_URL=MAIN24_URL+"ResourcePackage/delete";
    //资源包分享信息
    public final static String RESOURCEPACKAGE_SHARE_INFO_URL=MAIN24_URL+"ResourcePackage/share_info";
    //资源包私密分享信息
    public final static String RESOURCEPACKAGE_PRIVATE_SHARE_INFO_URL=MAIN24_URL+"ResourcePackage/private_share_info";
    //资源包撤回
    public final static String RESOURCEPACKAGE_RECALL_URL=MAIN24_URL+"ResourcePackage/recall";
    //资源包切换到展示模式
    public final static String RESOURCEPACKAGE_SWITCH_TO_DISPLAY_MODE_URL=MAIN24_URL+"ResourcePackage/switch_to_display_mode";
    //资源包切换到下载模式
    public final static String RESOURCEPACKAGE_SWITCH_TO_DOWNLOAD_MODE_URL=MAIN24_URL+"ResourcePackage/switch_to_download_mode";

    /* 资源包封面 */
    //资源包修改封面token
    public final static String CREATE_RESOURCES_COMMON_THUMB_TOKEN_URL=MAIN24_URL+"ResourcePackageQiniuToken/create_common_thumb_token";
    /* 资源包文件夹 */
    //创建文件夹
    public final static String RESOURCEPACKAGEFOLDER_CREATE_URL=MAIN24_URL+"ResourcePackageFolder/create";
    //获取文件夹列表
    public final static String RESOURCEPACKAGEFOLDER_GET_LIST_URL=MAIN24_URL+"ResourcePackageFolder/get_list";
    //修改文件夹
    public final static String RESOURCE_PACKAGEFOLDER_MODIFY_URL=MAIN24_URL+"ResourcePackageFolder/modify";
    //删除文件夹
    public final static String RESOURCE_PACKAGEFOLDER_DELETE_URL=MAIN24_URL+"ResourcePackageFolder/delete";

    /* 资源包段落 */
    //创建段落
    public final static String RESOURCEPACKAGEPARAGRAPH_CREATE_URL=MAIN24_URL+"ResourcePackageParagraph/create";
    //获取资源包某个层级文件夹下的内容列表
    public final static String RESOURCEPACKAGEPARAGRAPH_GET_CONTENT_LIST_URL=MAIN24_URL+"ResourcePackageParagraph/get_content_list";
    //资源包排序
    public final static String RESOURCE_PACKAGE_SORT_URL=MAIN24_URL+"ResourcePackage/sort";
    //段落排序
    public final static String RESOURCE_PACKAGE_PARAGRAPH_SORT_URL=MAIN24_URL+"ResourcePackageParagraph/sort";
    //修改段落
    public final static String RESOURCEPACKAGEPARAGRAPH_MODIFY_PARAGRAPH_URL=MAIN24_URL+"ResourcePackageParagraph/modify";
    //资源包修改段落
    public final static String RESOURCEPACKAGEPARAGRAPH_MODIFY_PARAGRAPH_TEXT_URL=MAIN24_URL+"ResourcePackageParagraph/modify_paragraph_text";
    //资源包修改链接
    public final static String RESOURCEPACKAGEPARAGRAPH_MODIFY_PARAGRAPH_LINK_URL=MAIN24_URL+"ResourcePackageParagraph/modify_paragraph_link";
    //资源包获取内部链接资源列表
    public final static String RESOURCE_PACKAGE_PARAGRAPH_GET_INTERNAL_LINK_SOURCE_LIST_URL=MAIN24_URL+"ResourcePackageParagraph/get_internal_link_source_list";
    //添加链接段落
    public final static String RESOURCEPACKAGEPARAGRAPH_CREATE_PARAGRAPH_LINK_URL=MAIN24_URL+"ResourcePackageParagraph/create_paragraph_link";
    //添加文本段落
    public final static String RESOURCEPACKAGEPARAGRAPH_CREATE_PARAGRAPH_TEXT_URL=MAIN24_URL+"ResourcePackageParagraph/create_paragraph_text";
    //批量删除
    public final static String RESOURCE_PACKAGE_PARAGRAPH_DELETE_PARAGRAPH_ITEMS_URL=MAIN24_URL+"ResourcePackageParagraph/delete_paragraph_items";
    //删除单个
    public final static String RESOURCE_PACKAGE_PARAGRAPH_DELETE_URL=MAIN24_URL+"ResourcePackageParagraph/delete";
    //获取内部链接源映射
    public final static String RESOURCE_PACKAGE_PARAGRAPH_GET_RESOURCE_PACKAGE_INTERNAL_LINK_SOURCE_MAP_URL=MAIN24_URL+"ResourcePackageParagraph/get_resource_package_internal_link_source_map";
    //导入云文件
    public final static String RESOURCEPACKAGEPARAGRAPH_IMPORT_CLOUD_ITEMS_URL=MAIN24_URL+"ResourcePackageParagraph/import_cloud_items";

    /*云链接*/
    //解析链接信息
    public final static String CLOUDLINK_PARSE_LINK_INFO_URL=MAIN24_URL+"CloudLink/parse_link_info";
    /*资源库*/
    //获取原始包列表
    public final static String RESOURCELIBRARY_GET_ORIGINAL_PACKAGE_LIST_URL=MAIN24_URL+"ResourceLibrary/get_original_package_list";
    //获取转发包列表
    public final static String RESOURCELIBRARY_GET_FORWARD_PACKAGE_LIST_URL=MAIN24_URL+"ResourceLibrary/get_forward_package_list";

    /*采集*/
    //采集创建
    public final static String COLLECTPACKAGE_CREATE_URL=MAIN24_URL+"CollectPackage/create";
    //采集列表
    public final static String COLLECTPACKAGE_GET_LIST_URL=MAIN24_URL+"CollectPackage/get_list";
    //采集详情
    public final static String COLLECTPACKAGE_GET_DETAIL_URL=MAIN24_URL+"CollectPackage/get_detail";
    //采集获取分享信息
    public final static String COLLECTPACKAGE_SHARE_INFO_URL=MAIN24_URL+"CollectPackage/share_info";
    //清理过期的采集包和图片
    public final static String COLLECTPACKAGE_CLEAR_EXPIRED_URL=MAIN24_URL+"CollectPackage/clear_expired";
    //删除采集包
    public final static String COLLECTPACKAGE_DELETE_URL=MAIN24_URL+"CollectPackage/delete";
    //修改采集包
    public final static String COLLECTPACKAGE_MODIFY_URL=MAIN24_URL+"CollectPackage/modify";
    //获取采集文件列表
    public final static String COLLECTPACKAGE_GET_SUBMIT_FILE_LIST_LIST_URL=MAIN24_URL+"CollectPackage/get_submit_file_list";
    //获取采集图片列表
    public final static String COLLECTPACKAGE_GET_SUBMIT_PHOTO_LIST_URL=MAIN24_URL+"CollectPackage/get_submit_photo_list";
    //获取采集视频列表
    public final static String COLLECTPACKAGE_GET_SUBMIT_VIDEO_LIST_URL=MAIN24_URL+"CollectPackage/get_submit_video_list";
    //获取提交详情
    public final static String COLLECTPACKAGE_GET_SUBMIT_DETAIL_URL=MAIN24_URL+"CollectPackage/get_submit_detail";


    /*流量交付子包*/
    //获取流量子包分享信息
    public final static String TRANSFERPACKAGE_SHARE_INFO_URL=MAIN24_URL+"TransferPackage/share_info";

    /*社群包*/
    //创建社群包
    public final static String COMMUNITYPACKAGE_CREATE_URL=MAIN24_URL+"CommunityPackage/create";
    //修改社群包成员
    public final static String COMMUNITYPACKAGE_MODIFY_MEMBER_URL=MAIN24_URL+"CommunityPackage/modify_member";
    //社群包成员列表
    public final static String COMMUNITYPACKAGE_GET_MEMBER_LIST_URL=MAIN24_URL+"CommunityPackage/get_member_list";
    //社群包列表
    public final static String COMMUNITYPACKAGE_GET_LIST_URL=MAIN24_URL+"CommunityPackage/get_list";
   //修改社群包
   public final static String COMMUNITYPACKAGE_MODIFY_URL=MAIN24_URL+"CommunityPackage/modify";
    //删除社群包
    public final static String COMMUNITYPACKAGE_DELETE_URL=MAIN24_URL+"CommunityPackage/delete";
    //社群包分享信息（分享）：
    public final static String COMMUNITYPACKAGE_SHARE_INFO_URL=MAIN24_URL+"CommunityPackage/share_info";
    //屏蔽成员
    public final static String COMMUNITYPACKAGE_BLOCK_MEMBER_URL=MAIN24_URL+"CommunityPackage/block_member";
    //取消屏蔽成员
    public final static String COMMUNITYPACKAGE_UNBLOCK_MEMBER_URL=MAIN24_URL+"CommunityPackage/unblock_member";

    /*社群云*/
    //上传封面token
    public final static String CREATE_COMMUNITY_THUMB_TOKEN_URL=MAIN24_URL+"CommunityPackageQiniuToken/create_community_thumb_token";


    /*社群好友*/
    //获取好友列表
    public final static String COMMUNITY_GET_FRIEND_LIST_URL=MAIN_URL+"Community/get_friend_list";
    //社群列表
    public final static String COMMUNITY_GET_LIST_URL=MAIN_URL+"Community/get_list";
    //添加好友
    public final static String COMMUNITY_ADD_FRIEND_URL=MAIN_URL+"Community/add_friend";
    //好友备注
    public final static String COMMUNITY_MODIFY_FRIEND_REMARK_URL=MAIN_URL+"Community/modify_friend_remark";
    //获取好友信息
    public final static String COMMUNITY_GET_FRIEND_INFO_URL=MAIN_URL+"Community/get_friend_info";
    //删除好友
    public final static String COMMUNITY_REMOVE_FRIEND_URL=MAIN_URL+"Community/remove_friend";

    /*社群成员*/
    //添加成员
    public final static String COMMUNITY_ADD_MEMBER_URL=MAIN_URL+"Community/add_member";
    //移除成员
    public final static String COMMUNITY_REMOVE_MEMBER_URL=MAIN_URL+"Community/remove_member";

    /*社群*/
    //创建社群
    public final static String COMMUNITY_CREATE_URL=MAIN_URL+"Community/create";
    //社群信息
    public final static String COMMUNITY_GET_INFO_URL=MAIN_URL+"Community/get_info";
    //修改圈子
    public final static String COMMUNITY_MODIFY_CIRCLE_URL=MAIN_URL+"Community/modify_circle";
    //删除社群
    public final static String COMMUNITY_REMOVE_URL=MAIN_URL+"Community/remove";

    /* 社群消息 */
    //转发垂直消息
    public final static String COMMUNITY_PUSH_FRIEND_URL=MAIN_URL+"Community/push_friend";
    //获取首页垂直消息列表
    public final static String COMMUNITY_GET_INDEX_PUSH_URL=MAIN_URL+"Community/get_index_push";
    //获取垂直消息列表
    public final static String COMMUNITY_GET_PUSH_LIST_URL=MAIN_URL+"Community/get_push_list";
    //获取好友垂直消息列表
    public final static String COMMUNITY_GET_PUSH_FRIEND_LIST_URL=MAIN_URL+"Community/get_push_friend_list";
    //垂直消息
    public final static String COMMUNITY_PUSH_URL=MAIN_URL+"Community/push";
    //同意转发消息
    public final static String COMMUNITY_ACCEPT_PUSH_URL=MAIN_URL+"Community/accept_push";
    //忽略转发消息
    public final static String COMMUNITY_IGNORE_PUSH_URL=MAIN_URL+"Community/ignore_push";
    //删除转发消息
    public final static String COMMUNITY_DELETE_PUSH_URL=MAIN_URL+"Community/delete_push";

    /* 云搬运 */
    //发送的搬运包列表
    public final static String CLOUDTRANSCEIVER_GET_SEND_PACKAGES_URL=MAIN_URL+"CloudTransceiver/get_send_packages";
    //分享搬运包
    public final static String CLOUDTRANSCEIVER_FORWARD_PACKAGE_URL=MAIN_URL+"CloudTransceiver/forward_package";
    //接收的搬运包列表
    public final static String CLOUDTRANSCEIVER_GET_RECEIVED_PACKAGES_URL=MAIN_URL+"CloudTransceiver/get_received_packages";
    //删除接收的搬运包
    public final static String CLOUDTRANSCEIVER_DELETE_RECEIVED_PACKAGE_URL=MAIN_URL+"CloudTransceiver/delete_received_package";
    //发送搬运包
    public final static String CLOUDTRANSCEIVER_SEND_PACKAGE_URL=MAIN_URL+"CloudTransceiver/send_package";
    //转发搬运包
    public final static String CLOUDTRANSCEIVER_FORWARD_PACKAGE_2_URL=MAIN24_URL+"CloudTransceiver/forward_package";
    //接收搬运包
    public final static String CLOUDTRANSCEIVER_RECEIVE_PACKAGE_URL=MAIN_URL+"CloudTransceiver/receive_package";
    //发送搬运包
    public final static String CLOUDTRANSCEIVER_SEND_PACKAGE_2_URL=MAIN24_URL+"CloudTransceiver/send_package";
    //删除搬运包
    public final static String CLOUDTRANSCEIVER_DELETE_PACKAGE_URL=MAIN_URL+"CloudTransceiver/delete_package";
    //重发搬运包
    public final static String CLOUDTRANSCEIVER_RESEND_PACKAGE_URL=MAIN_URL+"CloudTransceiver/resend_package";

    /* flashTransfer */
    public final static String CCFLASHTRANSFER_SEND_PACKAGE_URL=MAIN_URL+"CCFlashTransfer/send_package";
    //获取附近状态
    public final static String CLOUDTRANSCEIVER_NEAR_STATUS_URL=MAIN_URL+"CloudTransceiver/near_status";


    //授权给合作方
    public final static String PARTNER_AUTHORISATION_TO_CP_URL=MAIN_URL+"Partner/authorisation_to_cp";

    /* 文件云盘 */
    //移动云文件夹
    public final static String CLOUDFOLDER_MOVE_URL=MAIN_URL+"CloudFolder/move";

    /* 链接云盘 */
    //链接资源库列表
    public final static String CCSQUARESHARE_GET_LIST_URL=MAIN_URL+"CCSquareShare/get_list";
    //分享详情
    public final static String CCSQUARESHARE_DETAIL_URL=MAIN_URL+"CCSquareShare/detail";
    //新建链接
    public final static String LINK_CREATE_URL=MAIN_URL+"Link/create";
    //链接详情
    public final static String LINK_GET_DETAIL_URL=MAIN_URL+"Link/get_detail";
    //链接列表
    public final static String LINK_GET_LIST_URL=MAIN_URL+"Link/get_list";
    //修改链接
    public final static String LINK_MODIFY_URL=MAIN_URL+"Link/modify";
    //移除链接
    public final static String LINK_REMOVE_URL=MAIN_URL+"Link/remove";
    //搜索链接
    public final static String LINK_SEARCH_URL=MAIN_URL+"Link/search";
    //新建链接文件夹
    public final static String LINKFOLDER_CREATE_URL=MAIN_URL+"Linkfolder/create";
    //链接文件夹详情
    public final static String LINKFOLDER_GET_DETAIL_URL=MAIN_URL+"Linkfolder/detail";
    //链接文件夹列表
    public final static String LINKFOLDER_GET_LIST_URL=MAIN_URL+"Linkfolder/get_list";
    //修改链接文件夹
    public final static String LINKFOLDER_MODIFY_URL=MAIN_URL+"Linkfolder/modify";
    //移除链接文件夹
    public final static String LINKFOLDER_REMOVE_URL=MAIN_URL+"Linkfolder/remove";

    /* 全流通 */
    //全流通列表
    public final static String CCACTIVITY_GET_LIST_URL=MAIN_URL+"CCActivity/get_list";
    //获取绑定的全流通
    public final static String CCACTIVITYPARTICIPATION_GET_BIND_ACTIVITIES_URL=MAIN_URL+"CCActivityParticipation/get_bind_activities";
    //全流通用户信息流数据列表
    public final static String CCACTIVITYITEM_GET_LIST_URL=MAIN_URL+"CCActivityItem/get_list";
    //全流通消息分享
    public final static String CCACTIVITYITEM_SHARE_URL=MAIN_URL+"CCActivityItem/share";
    //全流通分享详情
    public final static String CCACTIVITYSHARE_DETAIL_URL=MAIN_URL+"CCActivityShare/detail";

    /* 轻应用 */
    //关注列表
    public final static String CCSQUARESHARE_GET_FOLLOWED_LIST_URL=MAIN_URL+"CCSquare/get_followed";
    //点赞
    public final static String CCSQUAREITEM_LIKE_URL=MAIN_URL+"CCSquareItem/like";
    //评论
    public final static String CCSQUAREITEM_COMMENT_URL=MAIN_URL+"CCSquareItem/comment";
    //评论删除
    public final static String CCSQUAREITEM_COMMENT_DELETE_URL=MAIN_URL+"CCSquareItem/comment_delete";
    //个人小/企业号获取信息
    public final static String CCSQUARE_GET_INFO_URL=MAIN_URL+"CCSquare/get_info";
    //企业号获取微官网地址和二维码
    public final static String CCFSALBUM_GET_PHOTOGRAPHER_QRCODE_URL=MAIN24_URL+"Ccfs/get_photographer_qrcode";
    //关注商家
    public final static String CCSQUARE_FOLLOW_URL=MAIN_URL+"CCSquare/follow";

    /* 内推广场 */
    public final static String CCSQUAREITEM_GET_LIST_URL=MAIN_URL+"CCSquareItem/get_list";
    //转发消息
    public final static String CCSQUAREITEM_SHARE_URL=MAIN_URL+"CCSquareItem/share";
    //置顶推荐
    public final static String CCSQUARERECOMMEND_STICKY_TOP_URL=MAIN_URL+"CCSquareRecommend/sticky_top";
    //取消推荐
    public final static String CCSQUARERECOMMEND_CANCEL_STICKY_TOP_URL=MAIN_URL+"CCSquareRecommend/cancel_sticky_top";
    //推荐删除
    public final static String CCSQUARERECOMMEND_DELETE_URL=MAIN_URL+"CCSquareRecommend/delete";
    //权限设置
    public final static String CCSQUAREITEM_SET_ACCESSIBILITY_URL=MAIN_URL+"CCSquareItem/set_accessibility";
    //获取发布的消息
    public final static String CCSQUAREITEM_GET_PUBLISH_ITEMS_URL=MAIN_URL+"CCSquareItem/get_publish_items";
    //删除消息
    public final static String CCSQUAREITEM_DELETE_URL=MAIN_URL+"CCSquareItem/delete";
    //删除转发
    public final static String CCSQUAREITEM_SHARE_DELETE_URL=MAIN_URL+"CCSquareItem/share_delete";
    //屏蔽
    public final static String CCSQUAREITEM_HIDDEN_URL=MAIN_URL+"CCSquareItem/hidden_by_auditor";
    //添加推荐
    public final static String CCSQUARERECOMMEND_ADD_URL=MAIN_URL+"CCSquareRecommend/add";
    //消息撤回
    public final static String CCSQUARE_RECALL_URL=MAIN_URL+"CCSquareItem/recall";
    //消息重发
    public final static String CCSQUARE_RESEND_URL=MAIN_URL+"CCSquareItem/resend";
    //推荐排序
    public final static String CCSQUARERECOMMEND_SORT_URL=MAIN_URL+"CCSquareRecommend/sort";
    //修改广告banner
    public final static String CCSQUAREITEM_MODIFY_BANNER_URL=MAIN_URL+"CCSquare/modify_banner";

    /*云桌面活动*/
    //消息点赞
    public final static String CCACTIVITYITEM_LIKE_URL=MAIN_URL+"CCActivityItem/like";
    //消息撤回
    public final static String CCACTIVITYITEM_RECALL_URL=MAIN_URL+"CCActivityItem/recall";
    //消息重发
    public final static String CCACTIVITYITEM_RESEND_URL=MAIN_URL+"CCActivityItem/resend";
    //全流通二维码
    public final static String CCACTIVITYPARTICIPATION_CREATE_CODE_URL=MAIN_URL+"CCActivityParticipation/create_code";
    //全流通评论
    public static final String CCACTIVITYITEM_COMMENT_URL=MAIN_URL+"CCActivityItem/comment";
    //删除全流通评论
    public static final String CCACTIVITYITEM_COMMENT_DELETE_URL=MAIN_URL+"CCActivityItem/comment_delete";
    //删除全流通消息
    public static final String CCACTIVITYITEM_DELETE_URL=MAIN_URL+"CCActivityItem/delete";
    //屏蔽消息
    public static final String CCACTIVITYITEM_HIDDEN_BY_MASTER_URL=MAIN_URL+"CCActivityItem/hidden_by_master";
    //全流通创建
    public static final String CCACTIVITY_CREATE_URL=MAIN_URL+"CCActivity/create";
    //全流通修改
    public static final String CCACTIVITY_MODIFY_URL=MAIN_URL+"CCActivity/modify";
    //延长全活动时间
    public static final String CCACTIVITY_EXTEND_URL=MAIN_URL+"CCActivity/extend";
    //延长结果
    public static final String CCACTIVITYITEM_EXTEND_RESULT_URL=MAIN_URL+"CCActivity/extend_result";
    //变更队长
    public static final String CCACTIVITYITEM_CHANGE_MASTER_URL=MAIN_URL+"CCActivity/change_master";

    /*全流通活动成员*/
    public static final String CCACTIVITY_ADD_MEMBERS_URL=MAIN_URL+"CCActivity/add_members";
    /**
     * CCActivity/remove_members, plural, pairs with add_members above; CCActivity/remove, further
     * down, removes the whole activity rather than its members.
     */
    public static final String CCACTIVITY_REMOVE_MEMBERS_URL=MAIN_URL+"CCActivity/remove_members";
    /**
     * CCActivity/get_members. Community packages use a different controller,
     * CommunityPackage/get_member_list on MAIN24_URL, so the two member lists are not
     * interchangeable.
     */
    public static final String CCACTIVITY_GET_MEMBERS_URL=MAIN_URL+"CCActivity/get_members";
    //全活动提前结束
    public static final String CCACTIVITY_CANCEL_URL=MAIN_URL+"CCActivity/cancel";
    //删除全活动
    public static final String CCACTIVITY_REMOVE_URL=MAIN_URL+"CCActivity/remove";
    //全活动恢复
    public static final String CCACTIVITY_RESUME_URL=MAIN_URL+"CCActivity/resume";
    //全活动变更队长权限,授权普通成员为队长
    public static final String CCACTIVITY_CHANGE_MASTER_URL=MAIN_URL+"CCActivity/change_master";
    //全活动暂停
    public static final String CCACTIVITY_PAUSE_URL=MAIN_URL+"CCActivity/pause";
    //全活动发布
    public static final String CCACTIVITY_PUBLISH_URL=MAIN_URL+"CCActivity/publish";
    //全活动成员修改备注
    public static final String CCACTIVITY_REMARK_MEMBER_URL=MAIN_URL+"CCActivity/remark_member";
    //离开全活动
    public static final String CCACTIVITY_LEAVE_URL=MAIN_URL+"CCActivity/leave";
    //已发布的全活动
    public static final String CCACTIVITY_PUBLISHED_ACTIVITIES_URL=MAIN_URL+"CCActivity/published_activities";

    /* session聊天 */
    //聊天获取详情
    public static final String SESSION_GET_DETAIL_URL=MAIN_URL+"Session/get_detail";
    //获取聊天列表
    public static final String SESSION_GET_LIST_URL=MAIN_URL+"Session/get_list";
    //删除聊天消息
    public static final String SESSION_REMOVE_MESSAGE_URL=MAIN_URL+"Session/remove_message";
    //删除聊天
    public static final String SESSION_REMOVE_URL=MAIN_URL+"Session/remove";
    //发送消息
    public static final String SESSION_SEND_MESSAGE_URL=MAIN_URL+"Session/send_message";
    //获取未读列表
    public static final String CCFS_GET_UNREAD_COMMENTS_URL=MAIN24_URL+"Ccfs/get_unread_comments";

    /*作品展示*/
    //新建展示
    public static final String SHOW_CREATE_URL=MAIN_URL+"Show/create";
    //展示详情
    public static final String SHOW_GET_DETAIL_URL=MAIN_URL+"Show/get_detail";
    //按用户获取展示列表
    public static final String SHOW_GET_LIST_BYCCID_URL=MAIN_URL+"Show/get_list_byccid";
    //展示列表
    public static final String SHOW_GET_LIST_URL=MAIN_URL+"Show/get_list";
    //修改展示
    public static final String SHOW_MODIFYL_URL=MAIN_URL+"Show/modify";
    //撤回展示
    public static final String SHOW_RECALL_URL=MAIN_URL+"Show/recall";
    //移除展示
    public static final String SHOW_REMOVE_URL=MAIN_URL+"Show/remove";
    //添加收藏
    public static final String SHOW_COLLECT_ADD_URL=MAIN_URL+"Collect/add";
    //移除收藏
    public static final String SHOW_COLLECT_REMOVE_URL=MAIN_URL+"Collect/remove";

    //新建留言
    public static final String MESSAGE_CREATE_URL=MAIN_URL+"Message/create";

    /*更新*/
    public static final String MOBILE_UPDATE=MAIN_URL+"Mobile/update";
    //推送设置
    public static final String MOBILE_PUSH_SETTING=MAIN_URL+"Mobile/push_setting";
    //获取推送设置
    public static final String MOBILE_GET_PUSH_SETTING=MAIN_URL+"Mobile/get_push_setting";
    //获取开屏广告
    public static final String MOBILE_GET_ADVERT=MAIN_URL+"Advert/get_advert";
    //天气
    public static final String WEATHER_URL=MAIN_URL+"Weather/info";
//设置标记
public static final String MARK_SET_URL=MAIN_URL+"Mark/set";
//取消标记
public static final String MARK_CANCEL_URL=MAIN_URL+"Mark/cancel";
//留言列表
public static final String MESSAGE_GET_LIST_URL=MAIN_URL+"Message/get_list";
//留言删除
public static final String MESSAGE_REMOVE_URL=MAIN_URL+"Message/remove";

    //创建标签分组
    public static final String SUBJECT_CREATE_URL = MAIN_URL+"Subject/create";
    //移除标签分组
    public static final String SUBJECT_REMOVE_URL = MAIN_URL+"Subject/remove";
    //绑定分组信息
    public static final String SUBJECT_ATTACH_URL = MAIN_URL+"Subject/attach";
    //修改分组名称
    public static final String SUBJECT_MODIFY_URL = MAIN_URL+"Subject/modify";
    //获取分组信息
    public static final String SUBJECT_GET_LIST_URL = MAIN_URL+"Subject/get_list";
    //排序
    public static final String SUBJECT_SORT_URL = MAIN_URL+"Subject/sort";
    /**
     * Cloud/get_security_file_token on the first base, one of four Cloud token actions here
     * alongside get_video_token, get_common_token and get_document_token; each is its own path.
     */
    public final static String CLOUD_GET_SECURITY_FILE_TOKEN_URL=MAIN_URL+"Cloud/get_security_file_token";
    /**
     * Cloud/get_document_token; the resource-package cover and community cover tokens come from
     * separate token controllers on MAIN24_URL rather than from this Cloud controller.
     */
    public final static String CLOUD_GET_DOCUMENT_TOKEN_URL=MAIN_URL+"Cloud/get_document_token";
    //获取个人资料
    public final static String CCFS_GET_PHOTOGRAPHER_PROFILE_URL=MAIN24_URL+"Ccfs/get_photographer_profile";
    //修改个人资料
    public final static String CCFS_MODIFY_PHOTOGRAPHER_PROFILE_URL=MAIN24_URL+"Ccfs/modify_photographer_profile";


    /*个人号*/
    //获取权益信息
    public final static String  SPACEUSERRIGHTS_GET_RIGHTS_INFO_URL=MAIN24_URL+"SpaceUserRights/get_rights_info";
    //获取包信息
    public final static String CCPACKAGE_GET_INFO_URL=MAIN24_URL+"CCPackage/get_info";

    /*企业号*/
    //修改专辑价格
    public final static String CCFSALBUM_MODIFY_ALBUM_PRICE_URL=MAIN24_URL+"CcfsAlbum/modify_album_price";
    //插入新的专辑
    public final static String CCFSALBUM_INSERT_NEW_ALBUM_URL=MAIN24_URL+"CcfsAlbum/insert_new_album";
    //交付专辑
    public final static String CCFSALBUM_DELIVERY_ALBUM_URL=MAIN24_URL+"CcfsAlbum/delivery_album";
    //修改专辑主缩略图
    public final static String CCFSALBUM_SET_ALBUM_THUMB_URL=MAIN24_URL+"CcfsAlbum/set_album_thumb";
    //检查专辑图片是否已上传
    public final static String CCFSALBUM_CHECK_ALBUM_PHOTO_UPLOADED_URL=MAIN24_URL+"CcfsAlbum/check_album_photo_uploaded";
    //获取专辑图片上传凭证
    public final static String CCFSALBUM_CREATE_ALBUM_PHOTO_TOKEN_URL=MAIN24_URL+"CcfsAlbum/create_album_photo_token";
    //专辑里面的图片上传到图库
    public final static String CCFSALBUM_COPY_TO_CLOUD_ALBUM_URL=MAIN24_URL+"CcfsAlbum/copy_to_cloud_album";
    //获取图片详细信息
    public final static String CCFSALBUM_CCFSALBUM_GET_ALBUM_PHOTO_INFO_URL=MAIN24_URL+"CcfsAlbum/get_album_photo_info";
    //删除大图
    public final static String CCFSALBUM_DELETE_ALBUM_PHOTO_URL=MAIN24_URL+"CcfsAlbum/delete_album_photo";
    //删除专辑
    public final static String CCFSALBUM_DELETE_ALBUM_BY_DATE_URL=MAIN24_URL+"CcfsAlbum/delete_album";
    //暂停交付
    public final static String CCFSALBUM_PAUSE_DELIVERY_ALBUM_URL=MAIN24_URL+"CcfsAlbum/pause_delivery_album";
    //暂停专辑
    public final static String CCFSALBUM_PAUSE_ALBUM_BY_DATE_URL=MAIN24_URL+"CcfsAlbum/pause_album_by_date";
    //获取专辑列表
    public final static String CCFSALBUM_GET_ALBUM_LIST_URL=MAIN24_URL+"CcfsAlbum/get_album_list";
    //获取专辑列表图片
    public final static String CCFSALBUM_GET_ALBUM_PHOTO_LIST_URL=MAIN24_URL+"CcfsAlbum/get_album_photo_list";
    //获取专辑详细信息
    public final static String CCFSALBUM_GET_ALBUM_INFO_URL=MAIN24_URL+"CcfsAlbum/get_album_info";
    //专辑订单列表
    public final static String CCFSALBUM_GET_ALBUM_ORDER_LIST_URL=MAIN24_URL+"CcfsAlbum/get_album_order_list";
    //客户订单列表
    public final static String CCFSALBUM_GET_CUSTOMER_ORDER_LIST_URL=MAIN24_URL+"CcfsAlbum/get_customer_order_list";
    //获取收益信息
    public final static String CCFSALBUM_GET_INCOME_INFO_URL=MAIN24_URL+"CcfsAlbum/get_income_info";
    //专辑分享
    public final static String CCFSALBUM_ALBUM_SHARE_INFO_URL=MAIN24_URL+"CcfsAlbum/album_share_info";
    //原始包专辑
    public final static String CCFSALBUM_GET_ORIGIN_ALBUM_LIST_URL=MAIN24_URL+"CcfsAlbum/get_origin_album_list";
    //原始包专辑详情
    public final static String CCFSALBUM_GET_ORIGIN_ALBUM_INFO_URL=MAIN24_URL+"CcfsAlbum/get_origin_album_info";
    //原始包专辑图片列表
    public final static String CCFSALBUM_GET_ORIGIN_ALBUM_PHOTO_LIST_URL=MAIN24_URL+"CcfsAlbum/get_origin_album_photo_list";
    //按天交付发布专辑
    public final static String CCFSALBUM_DELIVERY_ALBUM_BY_DATE_URL=MAIN24_URL+"CcfsAlbum/delivery_album_by_date";
    //按天交付上传图片
    public final static String CCFSALBUM_DELIVERY_ORIGIN_ALBUM_PHOTO_BY_DATE_URL=MAIN24_URL+"CcfsAlbum/delivery_origin_album_photo_by_date";
    //发送通知消息
    public final static String CCFSALBUM_SEND_ALBUM_SUBSCRIBE_MESSAGE_URL=MAIN24_URL+"CcfsAlbum/send_album_subscribe_message";
    //获取收益提现信息
    public final static String SPACEUSERPLAN_GET_INCOME_WITHDRAW_INFO_URL=MAIN24_URL+"SpaceUserPlan/get_income_withdraw_info";
    //流量使用记录
    public final static String SPACEUSERRIGHTS_GET_TRAFFIC_USAGE_LOG_URL=MAIN24_URL+"SpaceUserRights/get_traffic_usage_log";
    //创建流量购买订单
    public final static String SPACEUSERRIGHTS_CREATE_TRAFFIC_TRADE_ORDER_URL=MAIN24_URL+"SpaceUserRights/create_traffic_trade_order";
    //获取流量账单列表
    public final static String SPACEUSERRIGHTS_GET_TRAFFIC_ORDER_LIST_URL=MAIN24_URL+"SpaceUserRights/get_traffic_order_list";
    //获取订单详情
    public final static String SPACEUSERRIGHTS_GET_ORDER_DETAIL_URL=MAIN24_URL+"SpaceUserRights/get_order_detail";
    //获取流量升级信息
    public final static String SPACEUSERRIGHTS_GET_TRAFFIC_UPGRADE_INFO_URL=MAIN24_URL+"SpaceUserRights/get_traffic_upgrade_info";
    //获取容量升级信息
    public final static String SPACEUSERRIGHTS_GET_STORAGE_UPGRADE_INFO_URL=MAIN24_URL+"SpaceUserRights/get_storage_upgrade_info";
    //获取当前容量权益
    public final static String SPACEUSERRIGHTS_GET_STORAGE_RIGHTS_URL=MAIN24_URL+"SpaceUserRights/get_storage_rights";
    //创建存储订单
    public static final String SPACEUSERRIGHTS_CREATE_STORAGE_TRADE_URL = MAIN24_URL + "SpaceUserRights/create_storage_trade";
    //使用24小时不限容量
    public static final String SPACEUSERRIGHTS_USE_24H_UNLIMITED_STORAGE_URL = MAIN24_URL + "SpaceUserRights/use_24h_unlimited_storage";
    //刷新用户已占用容量大小
    public static final String SPACEUSERRIGHTS_GET_REFRESH_STORAGE_FSIZE_URL = MAIN24_URL + "SpaceUserRights/refresh_storage_fsize";
    //获取用户容量列表
    public static final String SPACEUSERRIGHTS_GET_STORAGE_ORDER_LIST_URL = MAIN24_URL + "SpaceUserRights/get_storage_order_list";
    //获取当前购买流量包
    public static final String SPACEUSERRIGHTS_GET_TRAFFIC_RIGHTS_URL = MAIN24_URL + "SpaceUserRights/get_traffic_rights";
    //获取容量占用详情
    public static final String SPACEUSERRIGHTS_GET_STORAGE_USAGE_DETAIL_URL = MAIN24_URL + "SpaceUserRights/get_storage_usage_detail";
    //解除微信公众号关注
    public static final String MPCPWECHAT_CLEAR_WECHAT_BINDING_URL = MAIN24_URL + "MpcpWechat/clear_wechat_binding";
    //准备公众号微信绑定
    public static final String MPCPWECHAT_PREPARE_WECHAT_BINDING_URL = MAIN24_URL + "MpcpWechat/prepare_wechat_binding";
    //获取预估收益明细
    public static final String SPACEUSERPLAN_GET_ESTIMATED_INCOME_DETAIL_URL = MAIN24_URL + "SpaceUserPlan/get_estimated_income_detail";
    //获取预估收益信息
    public static final String SPACEUSERPLAN_GET_ESTIMATED_INCOME_INFO_URL = MAIN24_URL + "SpaceUserPlan/get_estimated_income_info";
    //赠送流量权益
    public static final String SPACEUSERPLAN_SEND_FT_TRAFFIC_RIGHTS_GIFT_URL = MAIN24_URL + "SpaceUserPlan/send_ft_traffic_rights_gift";
    //提现收益
    public static final String SPACEUSERPLAN_WITHDRAW_INCOME_BILL_URL = MAIN24_URL + "SpaceUserPlan/withdraw_income_bill";


}
