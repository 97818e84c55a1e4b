/*
 * Builds the form parameters for each server operation and posts them through the shared
 * SpaceClient singleton, passing the caller's typed SpaceHttpHandler along so the reply reaches
 * the caller as the matching bean. Callers reach the builders through the lazily created instance
 * from getInstance. Several like and comment builders read the friend list and the selected friend
 * position from SpaceApplication to choose the suid, falling back to the logged-in user's ccid
 * when that list is empty. Most calls post to fixed API paths. The activity and contact-friend
 * calls use ConstatsUrl constants instead, and getNoticeNew2 goes through SpaceSyncClient. A few
 * methods only assemble headers or a Gson JSON string and send nothing.
 */
package cc.xwg.space.http;

import android.content.Context;
import android.text.TextUtils;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityBean;
import cc.xwg.space.bean.AdvertisingBean;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CheckUserBean;
import cc.xwg.space.bean.ClassmateListResult;
import cc.xwg.space.bean.CloudReceiverListResultBean;
import cc.xwg.space.bean.CommentBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityCompaignCodeResultBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CommunityFriendListResult;
import cc.xwg.space.bean.CommunityListResult;
import cc.xwg.space.bean.CommunityPushBean;
import cc.xwg.space.bean.CompaignSquareCommentResultBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.CompainSquareListResultBean;
import cc.xwg.space.bean.EstimatedIncomeListResultBean;
import cc.xwg.space.bean.EstimatedIncomeResultBean;
import cc.xwg.space.bean.FlashListResultBean;
import cc.xwg.space.bean.FriendBean;
import cc.xwg.space.bean.FollowBean;
import cc.xwg.space.bean.FollowListBean;
import cc.xwg.space.bean.GiftFtTrafficRightsResultBean;
import cc.xwg.space.bean.InviteResultBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LikeBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.MessageBean;
import cc.xwg.space.bean.MessageListBean;
import cc.xwg.space.bean.MessageListNewBean;
import cc.xwg.space.bean.MyRightBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.MyRightsTrafficResultBean;
import cc.xwg.space.bean.NetAlbumListBean;
import cc.xwg.space.bean.NoticeListBean;
import cc.xwg.space.bean.NoticeNewBean;
import cc.xwg.space.bean.OrderRecordInfoRec;
import cc.xwg.space.bean.PackageListResultBean;
import cc.xwg.space.bean.PackageResultBean;
import cc.xwg.space.bean.PayConfirmResultRec;
import cc.xwg.space.bean.PlanListResult;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.RegisterBindUserListBean;
import cc.xwg.space.bean.ResourcesLinkParseResultBean;
import cc.xwg.space.bean.ResourcesStaticsResultBean;
import cc.xwg.space.bean.RgihtResultBean;
import cc.xwg.space.bean.SearchListBean;
import cc.xwg.space.bean.SessionListResultBean;
import cc.xwg.space.bean.ShowListResultBean;
import cc.xwg.space.bean.SimpleBean;
import cc.xwg.space.bean.SquareCommentResultBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SquareInfoDetail;
import cc.xwg.space.bean.SquareListResultBean;
import cc.xwg.space.bean.SquareShareResult;
import cc.xwg.space.bean.StorageConsumeResultBean;
import cc.xwg.space.bean.StrageOrderListResultBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.bean.TrafficOrderListResultBean;
import cc.xwg.space.bean.TrafficStaticsResultBean;
import cc.xwg.space.bean.TrafficUsageLogListResultBean;
import cc.xwg.space.bean.VipOrderList;
import cc.xwg.space.bean.VipOrderListNew;
import cc.xwg.space.bean.WeChatResultBean;
import cc.xwg.space.bean.WebChatQueryBeanResBean;
import cc.xwg.space.bean.WebChatServiceBindBean;
import cc.xwg.space.bean.WebChatServiceQueryBindBean;
import cc.xwg.space.bean.WebChatTokenResBean;
import cc.xwg.space.bean.WithdrawDetail2ResultBean;
import cc.xwg.space.bean.WithdrawDetailResultBean;
import cc.xwg.space.bean.WxOrder;
import cc.xwg.space.bean.WxOrderResultBean;
import cc.xwg.space.bean.ZfbOrder;
import cc.xwg.space.ui.publish.HttpWeatherResult;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Holds no per-request state. Every method that posts builds a fresh RequestParams on each call,
 * so two requests in flight never share a parameter object, and the order in which callers invoke
 * these methods does not matter.
 */
public class SpaceHttpRequest {
    /**
     * Stays null until the first getInstance call; after that the same object is returned for the
     * rest of the process.
     */
    private static SpaceHttpRequest mInstance;

    /**
     * Creates the instance on first use. The class has no instance fields, so the object only
     * gives callers a common place to reach the request builders.
     */
    public static SpaceHttpRequest getInstance() {
        if (mInstance == null) {
            mInstance = new SpaceHttpRequest();
        }
        return mInstance;
    }

    //忘记密码流程
    public void resetPassword(Context mContext, String phonenumber, String smscode, String newPwd, SpaceHttpHandler<BaseBean> httpHandler) {
        // No uuid is sent. The request carries only the mobile number, the new password and the
        // SMS code, under the keys mobile, password and sms_code.
        RequestParams params = new RequestParams();
        params.put("mobile", phonenumber);
        params.put("password", newPwd);
        params.put("sms_code", smscode);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/SpaceUser/reset_password", params, httpHandler);
    }

    //发布日记之功能性接口

    public void getWeatherInfo(Context mContext, SpaceHttpHandler<HttpWeatherResult> httpHandler, String uuid, String latitude, String lontitude) {
        // The argument order differs from the key order. latitude is the fourth argument and
        // lontitude the fifth, but lontitude is posted first as x. Callers must pass the two
        // values in declared order; for example, a point at latitude 30 and longitude 120 is
        // called with "30", "120" and is sent as x=120, y=30.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        // x 为经度，y 为纬度
        params.put("x", lontitude);
        params.put("y", latitude);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Weather/info", params, httpHandler);
    }

    //空间相册列表
    public void getNetAlbumList(Context mContext, SpaceHttpHandler<NetAlbumListBean> mHttpHandler, String uuid, String suid, int curPage, int pageNum) {
        // curPage goes under p and pageNum under pagesize, the paging pair most list calls here
        // use. suid picks whose albums are listed, and uuid is the caller.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        params.put("p", curPage);
        params.put("pagesize", pageNum);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Album/get_list", params, mHttpHandler);
    }

    //评论/赞

    public void likeAuto(Context mContext, String uuid, String type, String cid, String cuid, SpaceHttpHandler<LikeAutoBean> httpHandler) {
        // Posts to the same Like endpoint as the three-argument overload and adds type, realname
        // and id. The suid is not passed in: it is resolved from SpaceApplication state at call
        // time.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("type", type);
        params.put("realname", cuid);
        params.put("id", cid);
        // The friend position is read before the emptiness check but is used only when the friend
        // list has entries. In that case it must be a valid index, or List.get throws
        // IndexOutOfBoundsException and no request is sent.
        int postion = SpaceApplication.getInstance().getFriendPositon();
        // Worked cases: with an empty friend list, suid is getLoginInfo().getCcid(). With three
        // friends and position 1, suid is the second friend's ccid. The same two-way choice
        // repeats in every builder here that reads getFriendPositon.
        if (SpaceApplication.getInstance().getFriend().size() == 0) {
            params.put("suid", SpaceApplication.getInstance().getLoginInfo().getCcid());
        } else {
            params.put("suid", SpaceApplication.getInstance().getFriend().get(postion).getCcid());
        }
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Like/auto", params, httpHandler);
    }

    /**
     * Overload without type or realname: only uuid, id and the resolved suid reach the Like
     * endpoint.
     */
    public void likeAuto(Context mContext, String uuid,   String cid, SpaceHttpHandler<LikeAutoBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", cid);
        // Same fallback as the five-argument overload: the login ccid when no friends are loaded,
        // otherwise the ccid of the friend at the stored position.
        int postion = SpaceApplication.getInstance().getFriendPositon();
        if (SpaceApplication.getInstance().getFriend().size() == 0) {
            params.put("suid", SpaceApplication.getInstance().getLoginInfo().getCcid());
        } else {
            params.put("suid", SpaceApplication.getInstance().getFriend().get(postion).getCcid());
        }
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Like/auto", params, httpHandler);
    }


    /**
     * 集市点赞，action 为 true 时点赞，false 时取消
     */
    public void likeAutoNew(Context mContext, String uuid, String cid, boolean action, SpaceHttpHandler<LikeAutoBean> httpHandler) {
        // Takes no suid from application state, unlike the Like endpoint builders. cid is sent
        // under the plural key square_item_ids, and the boolean becomes the action word.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("square_item_ids", cid);
        // true sends on and false sends off. There is no third value, so a call always states the
        // target like state rather than asking the server to flip the current one.
        if (action){
            params.put("action", "on");
        }else {
            params.put("action", "off");
        }
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareItem/like", params, httpHandler);
    }


    /**
     * Posts to the same Like endpoint as likeAuto, with realName under realname and cid under id.
     * suid again comes from the friend list or the login info.
     */
    public void likeOn(Context mContext, String uuid, String type, String cid, String realName, SpaceHttpHandler<LikeAutoBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("type", 0);
        params.put("realname", realName);
        params.put("id", cid);
        int postion = SpaceApplication.getInstance().getFriendPositon();
        if (SpaceApplication.getInstance().getFriend().size() == 0) {
            params.put("suid", SpaceApplication.getInstance().getLoginInfo().getCcid());
        } else {
            params.put("suid", SpaceApplication.getInstance().getFriend().get(postion).getCcid());
        }
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Like/auto", params, httpHandler);
    }

    /**
     * Resolves suid from SpaceApplication in the same way as the other Like endpoint builders, and
     * posts to that same endpoint.
     */
    public void likeoff(Context mContext, String uuid, String type, String cid, String realName,  SpaceHttpHandler<LikeAutoBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("type", 0);
        params.put("realname", realName);
        params.put("id", cid);
        int postion = SpaceApplication.getInstance().getFriendPositon();
        if (SpaceApplication.getInstance().getFriend().size() == 0) {
            params.put("suid", SpaceApplication.getInstance().getLoginInfo().getCcid());
        } else {
            params.put("suid", SpaceApplication.getInstance().getFriend().get(postion).getCcid());
        }
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Like/auto", params, httpHandler);
    }

    /**
     * Sends the mobile number with the caller's uuid. The handler is typed to CheckUserBean rather
     * than BaseBean, so the reply is read into that bean's fields.
     */
    public void checkMobile(Context mContext, String uuid, String mobile, SpaceHttpHandler<CheckUserBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("mobile", mobile);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/User/check_mobile", params, httpHandler);
    }

    /**
     * userid goes under suid. The reply type LoginBean is the same one getSpaceInfo and loginSpace
     * use, so one parsing path serves all three.
     */
    public void getUserInfo(Context mContext, String uuid, String userid, SpaceHttpHandler<LoginBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", userid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/User/get_info", params, httpHandler);
    }

    /**
     * Sends a fixed type of "1" with the comment id under id. getMessageInfo posts the same three
     * fields to the same endpoint but reads the reply as MessageBean instead of CommentBean.
     */
    public void getCommentInfo(Context mContext, String uuid, String cid,  SpaceHttpHandler<CommentBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", cid);
        params.put("type", "1");
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Comment/get_info", params, httpHandler);
    }

    /**
     * Uses the fixed type "0" with the item id under id. The handler is typed to LikeBean.
     */
    public void getLikeInfo(Context mContext, String uuid, String cid,  SpaceHttpHandler<LikeBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", cid);
        params.put("type", "0");
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Like/get_list", params, httpHandler);
    }

    //可选参数为 null 时不提交
    public void comment(Context mContext, String uuid, String type, String ssid,
                        String comment, String facePath, String target_realname,
                        String atid, String atuid, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", ssid);
        params.put("type", type);
        params.put("content", comment);
        // suid selection matches the Like builders: the login ccid while the friend list is empty,
        // otherwise the ccid at the stored friend position.
        int postion = SpaceApplication.getInstance().getFriendPositon();
        if (SpaceApplication.getInstance().getFriend().size() == 0) {
            params.put("suid", SpaceApplication.getInstance().getLoginInfo().getCcid());
        } else {
            params.put("suid", SpaceApplication.getInstance().getFriend().get(postion).getCcid());


        }
        // Each optional field is checked on its own, so any mix of the four can be sent. An empty
        // string is not null and is still passed to put. Example: facePath "" with the other three
        // null still adds faceimg.
        if (null != facePath) {
            params.put("faceimg", facePath);
        }
        if (null != target_realname) {
            params.put("realname", target_realname);
        }
        if (null != atid) {
            params.put("at_faceimg", atid);
        }
        if (null != atuid) {
            params.put("at_realname", atuid);
        }
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Comment/create", params, httpHandler);


    }


    //删除评论
    public void deleteComment(Context mContext, String uuid, String cmd_id,  SpaceHttpHandler<BaseBean> httpHandler) {
        // Always sends type "0" with cmd_id under id, against the Comment module. For another
        // module or type, use remove, which takes both from the caller.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", cmd_id);
        params.put("type", "0");
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Comment/remove", params, httpHandler);
    }

    //删除赞或评论，openTag 为接口模块名
    public void remove(Context mContext, String openTag, String main_id, String uuid, String type, SpaceHttpHandler<BaseBean> httpHandler) {
        // uuid, id and type are all filled from arguments. Nothing is read from SpaceApplication
        // here.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", type);
        params.put("type", main_id);
        // openTag is spliced into the path between the Api prefix and remove, with no encoding.
        // Passing Comment reaches the same endpoint that deleteComment uses. A value containing a
        // slash or a space changes the path itself.
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/" + openTag + "/" + "remove", params, httpHandler);

    }


    //广告启动页请求
    public void getAd(Context mContext, String uid,String dpi, SpaceHttpHandler<AdvertisingBean> httpHandler) {
        // Sends dpi and uid, with uid under uuid. dpi is forwarded exactly as the caller formatted
        // it.
        RequestParams params = new RequestParams();
        params.put("dpi",dpi);
        params.put("uuid", uid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Advert/get_advert", params, httpHandler);
    }


    //关注相关

    public void addFollow(Context mContext, String uuid, String suid, SpaceHttpHandler<BaseBean> httpHandler) {
        // suid names the user to follow and uuid the caller. removeFollow sends the same two keys
        // to the matching remove endpoint.
        RequestParams params = new RequestParams();
        params.put("suid", suid);
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Follow/add", params, httpHandler);
    }

    /**
     * 关注集市，action 为 true 时关注，false 时取消
     */
    public void addFollowNew(Context mContext, String uuid, String suid, boolean action, SpaceHttpHandler<BaseBean> httpHandler) {
        // Uses the plural key suids on the square follow endpoint. The boolean maps to on or off
        // exactly as in likeAutoNew, so one method covers both follow and unfollow.
        RequestParams params = new RequestParams();
        params.put("suids", suid);
        params.put("uuid", uuid);
        if (action){
            params.put("action", "on");
        }else {
            params.put("action", "off");
        }

        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquare/follow", params, httpHandler);
    }

    /**
     * The id argument is sent under suid, the same key addFollow uses, so the id passed here is
     * the one that was passed to addFollow.
     */
    public void removeFollow(Context mContext, String uuid, String id, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("suid", id);
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Follow/remove", params, httpHandler);
    }

    public void getFollowList(Context mContext, String uuid, String page, SpaceHttpHandler<FollowListBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("suid", page);
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Contact/get_followlist", params, httpHandler);
    }

    /**
     * name is the search text. Paging uses p and pagesize, and nothing here bounds or checks those
     * values.
     */
    public void getSearchList(Context mContext, String uuid, String name, int p, int pagerSize, final SpaceHttpHandler<SearchListBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("name", name);
        params.put("p", p);
        params.put("pagesize", pagerSize);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Contact/search", params, httpHandler);
    }

    //可能认识的人
    public void getMayKnowList(Context mContext, String uuid, String suid, SpaceHttpHandler<FollowBean> httpHandler) {
        // Sends suid and uuid to the may-know endpoint. The reply is read as FollowBean.
        RequestParams params = new RequestParams();
        params.put("suid", suid);
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/User/get_may_know", params, httpHandler);
    }

    //支付相关

    public void getPayInfo(Context mContext, String uuid, SpaceHttpHandler<VipOrderList> httpHandler) {
        // Sends only uuid. The reply is read as VipOrderList.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Xpay/get_pay_info", params, httpHandler);
    }

    /**
     * Sends the same single uuid field as getPayInfo to a different endpoint. The reply type
     * VipOrderListNew is also used by getUpgradePlan.
     */
    public void getPayInfo2(Context mContext, String uuid, SpaceHttpHandler<VipOrderListNew> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Xpay/get_pay_info2", params, httpHandler);
    }

    /**
     * openId goes under uuid, timePeriod under valid_time, cloud_flash under pay_type, task_Id
     * under task_id and subType under subject. createOrderWx builds the same five fields for the
     * same endpoint; only the reply bean differs (ZfbOrder here, WxOrder there).
     */
    public void createOrderZfb(Context mContext, String openId, String timePeriod, String cloud_flash, String task_Id, String subType, SpaceHttpHandler<ZfbOrder> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", openId);
        params.put("valid_time", timePeriod);
        params.put("pay_type", cloud_flash);
        params.put("task_id", task_Id);
        params.put("subject", subType);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Xpay/create_pay_order", params, httpHandler);
    }


    /**
     * Field for field identical to createOrderZfb. Choosing this method only changes the handler's
     * bean to WxOrder.
     */
    public void createOrderWx(Context mContext, String openId, String timePeriod, String cloud_flash, String task_Id, String subType, SpaceHttpHandler<WxOrder> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", openId);
        params.put("valid_time", timePeriod);
        params.put("pay_type", cloud_flash);
        params.put("task_id", task_Id);
        params.put("subject", subType);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Xpay/create_pay_order", params, httpHandler);
    }

    /**
     * Uses the same order endpoint with a different field set. plan_id, suid and a fixed
     * pay_channel of 1 replace valid_time, pay_type and task_id. The reply is still read as
     * WxOrder.
     */
    public void createOrderWx2(Context mContext, String uuid, String suid, String planid, String subType, SpaceHttpHandler<WxOrder> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        params.put("plan_id", planid);
        params.put("pay_channel", 1);
        params.put("subject", subType);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Xpay/create_pay_order", params, httpHandler);
    }

    /**
     * orderId goes under trade_id. confirmOrderResultCompagin uses the same two keys against the
     * activity extend-result endpoint and reads its reply with the same bean.
     */
    public void confirmOrderResult(Context mContext, String openId, String orderId, SpaceHttpHandler<PayConfirmResultRec> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", openId);
        params.put("trade_id", orderId);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Xpay/getOrder", params, httpHandler);
    }

    //空间信息
    public void getSpaceInfo(Context mContext, String uuid, String suid, SpaceHttpHandler<LoginBean> httpHandler) {
        // Posts the same two keys as getUserInfo, uuid and suid, but to the Space module. The
        // reply is also read as LoginBean.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Space/get_info", params, httpHandler);
    }

    //vip 订单列表
    public void getOrderRecordList(Context context, String userId, int currPage, int pageSize, SpaceHttpHandler<OrderRecordInfoRec> mListener) {
        // Sends a fixed task_id of 1. This call spells its paging keys page and pageSize, not p
        // and pagesize, so copying it for another list endpoint needs the keys changed.
        RequestParams params = new RequestParams();
        params.put("uuid", userId);
        params.put("task_id", 1);
        params.put("page", currPage);
        params.put("pageSize", pageSize);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Xpay/getOrderList", params, mListener);
    }

    public void getClassmateList(Context mContext, String userId, String circleId, int currentPage, int pagerSize, SpaceHttpHandler<ClassmateListResult> httpHandler) {
        // circleId goes under suid. Paging uses p and pagesize.
        RequestParams params = new RequestParams();
        params.put("uuid", userId);
        params.put("suid", circleId);
        params.put("p", currentPage);
        params.put("pagesize", pagerSize);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Contact/get_classmatelist", params, httpHandler);
    }



    //通知列表获取
    public void getNoticeList(Context mContext, String uuid, String suid, int currentPage, int pagerSize, SpaceHttpHandler<NoticeListBean> httpHandler) {
        // Sends the suid and uuid pair plus p and pagesize. Note the lower-case notice segment in
        // the path; getNoticeNew uses Notice.
        RequestParams params = new RequestParams();
        params.put("suid", suid);
        params.put("uuid", uuid);
        params.put("p", currentPage);
        params.put("pagesize", pagerSize);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/notice/get_list", params, httpHandler);
    }

    //私信

    public void sendMessage(Context mContext,  String suid, String tokenString, int type, String ttitle, String tag_name, String content, String resourceId,
                            SpaceHttpHandler<SimpleBean> httpHandler) {
        // Builds uuid, suid and content only, then posts them to the Session send endpoint.
        RequestParams params = new RequestParams();
        params.put("uuid", suid);
        params.put("suid",tokenString);
        params.put("content",content);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Session/send_message", params, httpHandler);
    }

    public void deleteMessage(Context mContext, String suid, String tokenString,String main_id, SpaceHttpHandler<BaseBean> httpHandler) {
        // main_id is sent under id, together with the uuid and suid pair, to the Message remove
        // endpoint.
        RequestParams params = new RequestParams();
        params.put("uuid", suid);
        params.put("suid",tokenString);
        params.put("id",main_id);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Message/remove", params, httpHandler);
    }

    public void getMessageList(Context mContext, String uuid, String suid, int currentPage, final  int pagerSize, SpaceHttpHandler<MessageListBean> httpHandler) {
        // pagerSize is declared final but is only read, under pagesize, as in the other list
        // calls.
        RequestParams params = new RequestParams();
        params.put("suid", suid);
        params.put("uuid", uuid);
        params.put("p", currentPage);
        params.put("pagesize", pagerSize);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Message/get_list", params, httpHandler);
    }

    // 获取评论信息
    public void getMessageInfo(Context mContext, String openId, String messageId, SpaceHttpHandler<MessageBean> httpHandler) {
        // Sends the same three fields to the same endpoint as getCommentInfo. Only the reply type
        // differs, MessageBean here.
        RequestParams params = new RequestParams();
        params.put("uuid", openId);
        params.put("id", messageId);
        params.put("type", "1");
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Comment/get_info", params, httpHandler);
    }

    //tag
    public void getTagList(Context context, String userId, int type_tag, SpaceHttpHandler<TagListResult> handler) {
        // type_tag is posted as type. It is the same integer that setTag takes as typeId_tag, so
        // the list and the set calls agree on the tag category.
        RequestParams params = new RequestParams();
        params.put("uuid", userId);
        params.put("type", type_tag);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Tag/get_list", params, handler);
    }

    public void setTag(Context mContext, String openId, int typeId_tag, String id_tag, String tag_content, SpaceHttpHandler<BaseBean> httpHandler) {
        // id_tag goes under _ids and tag_content under tags. Both are posted as single strings, so
        // any joining of several values happens before this call.
        RequestParams params = new RequestParams();
        params.put("uuid", openId);
        params.put("type", typeId_tag);
        params.put("_ids", id_tag);
        params.put("tags", tag_content);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Tag/set", params, httpHandler);
    }

    public void showCreate(Context mContext, String uuid, int show_type, String show_description, String show_urls, String source_id, String show_title, SpaceHttpHandler<BaseBean> handler) {
        // show_type is posted as an integer, show_title under title, and show_urls and source_id
        // pass through unchanged.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("show_type", show_type);
        params.put("description", show_description);
        params.put("description", show_description);
        params.put("show_urls", show_urls);
        params.put("source_id", source_id);
        params.put("title", show_title);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Show/create", params, handler);
    }


    public void showGetList(Context mContext, String uuid, int filter_type, int sort_type, int page, int pagerSize, SpaceHttpHandler<ShowListResultBean> handler) {
        // filter_type and sort_type are forwarded as given. No value here is limited or defaulted,
        // so an unexpected integer reaches the server untouched.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("filter_type", filter_type);
        params.put("sort_type", sort_type);
        params.put("p", page);
        params.put("pagesize", pagerSize);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Show/get_list", params, handler);
    }

    public void showGetListByccid(Context mContext, String uuid,int suid, int currentItem, int PageSize, SpaceHttpHandler<ShowListResultBean> handler) {
        // suid is an int here, unlike the String suid elsewhere in this class. currentItem is the
        // page number, sent under p.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid",suid);
        params.put("p", currentItem);
        params.put("pagesize", PageSize);

        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Show/get_list_byccid", params, handler);
    }
    //收藏

    public void showCollectAdd(Context mContext, String uuid, String showId, SpaceHttpHandler<BaseBean> httpHandler) {
        // showId goes under square_item_id. showCollectRemove sends the same two keys to the
        // remove endpoint, so add and remove address an item by the same id.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("square_item_id", showId);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Collect/add", params, httpHandler);
    }
    //取消收藏
    public void showCollectRemove(Context mContext, String uuid, String showId, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("square_item_id", showId);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Collect/remove", params, httpHandler);
    }
    //撤回集市
    public void showRecall(Context mContext, String uuid, String showId, SpaceHttpHandler<BaseBean> httpHandler) {
        // Sends the item id under square_item_id to the Show recall endpoint. squareRecall reaches
        // a CCSquareItem recall path with the same key.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("square_item_id", showId);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Show/recall", params, httpHandler);
    }
    //修改集市
    public void showModify(Context mContext, String uuid, String target_id, String modify_title, String modify_content, SpaceHttpHandler<BaseBean> httpHandler) {
        // modify_content goes under description and modify_title under title, the same keys
        // showCreate uses. target_id becomes square_item_id.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("description",modify_content);
        params.put("title",modify_title);
        params.put("square_item_id",target_id);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Show/modify", params, httpHandler);
    }

    /**
     * Removal by square_item_id. showCollectRemove and showRecall use the same key on other
     * endpoints, so the item id is the value these calls share.
     */
    public void showRemove(Context mContext, String uuid, String targetId, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid); //用户id
        params.put("square_item_id", targetId);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Show/remove", params, httpHandler);
    }


    public void getRightInfo(Context mContext, String uuid, String suid, SpaceHttpHandler<MyRightBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Space/rights_info", params, handler);
    }
    //获取价格计划
    public void getUpgradePlan(Context mContext, String uuid, SpaceHttpHandler<VipOrderListNew> handler) {
        // Sends uuid only. The reply type is VipOrderListNew, the same bean getPayInfo2 returns.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Space/get_upgrade_plan", params, handler);
    }


    public void getMyRights(Context mContext, String uuid, SpaceHttpHandler<RgihtResultBean> handler) {
        // Reads the rights from the Space module into RgihtResultBean. getMyRights2 is the Api24
        // counterpart: it adds suid and reads MyRightsResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Space/my_rights", params, handler);
    }

    /**
     * suid selects the conversation partner. Paging uses p and pagesize, and the reply is read as
     * MessageListNewBean.
     */
    public void getSesionDetail(Context context, String uuid, String suid, int currentPage, int pageSize, SpaceHttpHandler<MessageListNewBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        params.put("p", currentPage);
        params.put("pagesize", pageSize);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Session/get_detail", params, handler);
    }

    /**
     * Sends the same four fields as getSesionDetail, to the session list endpoint. The reply is
     * read as SessionListResultBean.
     */
    public void getSessionList(Context context, String uuid, String suid, int currentPage, int pageSize, SpaceHttpHandler<SessionListResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("suid", suid);
        params.put("uuid", uuid);
        params.put("p", currentPage);
        params.put("pagesize", pageSize);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Session/get_list", params, handler);

    }

    /**
     * sessionId goes under session_id. deleteSessionMessage reaches a neighbouring endpoint with a
     * different key.
     */
    public void deleteSession(Context context, String uuid, String sessionId, SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("session_id", sessionId);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Session/remove", params, handler);

    }

    /**
     * The argument named sessionId is sent as message_id. Callers must therefore pass the
     * message's own id here, not the id of its session.
     */
    public void deleteSessionMessage(Context context, String uuid, String sessionId, SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("message_id", sessionId);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Session/remove_message", params, handler);

    }

    //记录点击
    public void clickAdd(Context mContext, String openId, String task_id, SpaceHttpHandler<BaseBean> handler) {
        // task_id goes under id, with openId as uuid.
        RequestParams params = new RequestParams();
        params.put("uuid", openId);
        params.put("id", task_id);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/Click/add", params, handler);
    }

    //只组装请求头和参数，不发出请求
    public void deleteQiniuResource(final Context context, String token, String resourceId, final SpaceHttpHandler<BaseBean> httpHander) {
        // The parameter set is created empty and nothing is added to it before it is logged.
        RequestParams params = new RequestParams();
        // A separate client, not SpaceClient, built with its boolean flag off and the standard
        // ports 80 and 443. Its timeout and headers therefore stay local to this method.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // 1000 * 30 milliseconds, which is thirty seconds.
        client.setTimeout(1000 * 30);
        client.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // The date header is stamped at the moment the headers are built, using DateUtil.showTime
        // on the current time in milliseconds.
        client.addHeader("X-Qiniu-Date", DateUtil.showTime(System.currentTimeMillis()));
        // The token is prefixed with the fixed scheme word and a single space to form the
        // Authorization value.
        client.addHeader("Authorization", "Qiniu " + token);

        // The logged query part is whatever params.toString yields, and params holds no fields
        // here.
        LogUtils.error("https://rs.qiniuapi.com?" + params.toString());


        // android-async-http 1.4.4 sends forms in UTF-8 already (it has no setContentEncoding)
    }

    //注销账户
    public void deactivateUser(Context context, String uuid, String code, SpaceHttpHandler<BaseBean> handler) {
        // reason is always an empty string. code travels under sms_code, the key the other
        // SMS-checked calls here also use.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("sms_code", code);
        params.put("reason", "");
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/SpaceUser/deactivate", params, handler);
    }

    /**
     * Posts the token given by the caller. loginSpace instead reads its token from the deviceToken
     * preference, so the two can differ if that preference is stale.
     */
    public void refreshDeviceToken(Context context, String uuid, String deviceToken, SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("u_device_token", deviceToken);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/SpaceUser/refresh_device_token", params, handler);
    }

    /**
     * type is forwarded as a string, unchanged.
     */
    public void markRead(Context context, String uuid, String type, SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("type", type);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/SpaceUser/mark_read", params, handler);
    }

    //更换手机号
    public void modifyPhone(Context mContext, String key, String new_mobile, String old_sms_code, String new_sms_code, SpaceHttpHandler<BaseBean> handler) {
        // Both SMS codes go in one request. old_sms_code is sent as current_mobile_sms_code and
        // new_sms_code as new_mobile_sms_code, and key is sent as uuid.
        RequestParams params = new RequestParams();
        params.put("uuid", key);
        params.put("new_mobile", new_mobile);
        params.put("current_mobile_sms_code", old_sms_code);
        params.put("new_mobile_sms_code", new_sms_code);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/SpaceUser/modify_mobile", params, handler);
    }


    /**
     * Sends uuid alone to the Notice new_notice endpoint. The reply is read as NoticeNewBean.
     */
    public void getNoticeNew(Context context, String uuid, SpaceHttpHandler<NoticeNewBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Notice/new_notice", params, handler);
    }

    //同步请求版本
    public void getNoticeNew2(Context context, String uuid, SpaceHttpHandler<NoticeNewBean> handler) {
        // Uses the same path and the same single field as getNoticeNew. Only the client object
        // differs: SpaceSyncClient replaces SpaceClient.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);

        SpaceSyncClient.getInstance().post(context, "https://api.service.example/Api/Notice/new_notice", params, handler);

    }



    /*
     *                 注册登录相关
     * */


    public void sendSmsCode(Context context, String phone, String codeType, SpaceHttpHandler<BaseBean> handler) {
        // Sends no uuid. The phone number goes under mobile and codeType under type, unchanged.
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("type", codeType);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/SpaceUser/send_sms_code", params, handler);
    }

    //获取手机号绑定的用户列表
    public void getBindUsers(Context context, String phone, SpaceHttpHandler<RegisterBindUserListBean> handler) {
        // Sends the mobile number alone, with no uuid. The reply is read as
        // RegisterBindUserListBean.
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/SpaceUser/get_bind_users", params, handler);
    }


    /**
     * 登录
     * cancel_deactivate: 取消注销账户
     */
    public void loginSpace(Context context, String mobile,
                           String pwd, String userId, String device_id,
                           String device_name, boolean cancel_deactivate, int deviceUniqueId,
                           SpaceHttpHandler<LoginBean> handler) {

        // The account is named by mobile and userId, with userId under suid. device_id and
        // device_name are forwarded as given.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("suid", userId);
        params.put("password", pwd);
        // platform is always the literal Android.
        params.put("platform", "Android");
        params.put("device_id", device_id);
        params.put("device_name", device_name);
        params.put("version", deviceUniqueId);
        params.put("cancel_deactivate", cancel_deactivate); //取消注销账户
        // Reads the stored device token from the deviceToken preference at the moment the request
        // is built. A token saved after login therefore reaches the server only through
        // refreshDeviceToken.
        params.put("u_device_token", SharedPrefrenceUtil.getInstance(context).getString("deviceToken"));

        // Login posts to the Api24 path, while signup, the SMS calls and reset stay on Api.
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUser/login", params, handler);
    }

    /**
     * 用户注册
     * mobile    手机号
     * password  密码
     * name      用户昵称
     */

    public void registerSpace(Context context, String mobile, String pwd, String name, String code, SpaceHttpHandler<BaseBean> handler) {
        // code goes under sms_code, the same key that resetPassword and deactivateUser use. No
        // uuid is sent.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", pwd);
        params.put("name", name);
        params.put("sms_code", code);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/SpaceUser/signup", params, handler);
    }

    //社圈

    public void communityAddFriend(Context context, String uuid, String suid, String remark, SpaceHttpHandler<BaseBean> httpHandler) {
        // remark is sent under name. communityModifyFriendRemark later sends the same kind of text
        // under remark.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        params.put("name", remark);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/add_friend", params, httpHandler);
    }

    /**
     * Paging uses p and pagesize. The reply type CommunityFriendListResult is shared with
     * communityGetPushFriendList.
     */
    public void communityGetFriendList(Context context, String uuid, int page, int pagesize, SpaceHttpHandler<CommunityFriendListResult> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize", pagesize);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/get_friend_list", params, httpHandler);
    }

    /**
     * suid selects the friend. The reply is read as CommunityFriendBean.
     */
    public void communityGetFriendInfo(Context context, String uuid, String suid, SpaceHttpHandler<CommunityFriendBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/get_friend_info", params, httpHandler);
    }

    /**
     * Removal by suid, the same key communityAddFriend used.
     */
    public void communityRemoveFriend(Context context, String uuid, String suid, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/remove_friend", params, httpHandler);
    }

    /**
     * The new text goes under remark, unlike communityAddFriend, which sends it as name.
     */
    public void communityModifyFriendRemark(Context context, String uuid, String suid, String remark, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        params.put("remark", remark);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/modify_friend_remark", params, httpHandler);
    }

    /**
     * suids goes under member_suids. communityAddMember and communityRemoveMember reuse that key,
     * with the circle id under id.
     */
    public void communityCreate(Context context, String uuid, String name, String remark, String suids, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("name", name);
        params.put("remark", remark);
        params.put("member_suids", suids);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/create", params, httpHandler);
    }

    /**
     * Paging uses p and pagesize. The reply type CommunityListResult is shared with
     * communityGetPushList.
     */
    public void communityGetList(Context context, String uuid, int page, int pagesize, SpaceHttpHandler<CommunityListResult> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize", pagesize);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/get_list", params, httpHandler);
    }

    /**
     * The circle is named by id. The reply is read as CommunityBean.
     */
    public void communityGetInfo(Context context, String uuid, String id, SpaceHttpHandler<CommunityBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", id);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/get_info", params, httpHandler);
    }

    /**
     * id picks the circle, and name and remark are both posted even when only one of them changes.
     */
    public void communityModifyCircle(Context context, String uuid, String id, String name, String remark, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", id);
        params.put("remark", remark);
        params.put("name", name);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/modify_circle", params, httpHandler);
    }

    /**
     * Deletes the circle given under id.
     */
    public void communityRemove(Context context, String uuid, String id, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", id);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/remove", params, httpHandler);
    }

    /**
     * Like communityPush, but it names a friend under friend_suid instead of a circle under
     * circle_id.
     */
    public void communityPushFriend(Context context, String uuid, String location, String suid, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", location);
        params.put("friend_suid", suid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/push_friend", params, httpHandler);
    }

    /**
     * circleId goes under circle_id. location is posted under suid.
     */
    public void communityPush(Context context, String uuid, String location, String circleId, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", location);
        params.put("circle_id", circleId);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/push", params, httpHandler);
    }

    /**
     * suids goes under member_suids for the circle named by id, the same pair communityAddMember
     * uses.
     */
    public void communityRemoveMember(Context context, String uuid, String id, String suids, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", id);
        params.put("member_suids", suids);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/remove_member", params, httpHandler);
    }

    /**
     * Mirrors communityRemoveMember: the same keys are sent to the add endpoint.
     */
    public void communityAddMember(Context context, String uuid, String id, String suids, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", id);
        params.put("member_suids", suids);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/add_member", params, httpHandler);
    }

    /**
     * Sends uuid only. The reply is read as CommunityPushBean.
     */
    public void communityGetIndexPush(Context context, String uuid, SpaceHttpHandler<CommunityPushBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/get_index_push", params, httpHandler);
    }

    /**
     * Paging uses p and pagesize. The reply is read as CommunityFriendListResult.
     */
    public void communityGetPushFriendList(Context context, String uuid, int page, int pagesize, SpaceHttpHandler<CommunityFriendListResult> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize", pagesize);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/get_push_friend_list", params, httpHandler);
    }

    /**
     * Paging uses p and pagesize. The reply is read as CommunityListResult.
     */
    public void communityGetPushList(Context context, String uuid, int page, int pagesize, SpaceHttpHandler<CommunityListResult> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize", pagesize);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/get_push_list", params, httpHandler);
    }

    /**
     * ignoreType goes under type. communityDeletePush and communityAcceptPush send the same three
     * keys to sibling endpoints, so only the path tells the three actions apart.
     */
    public void communityIgnorePush(Context context, String uuid, String pushId, int ignoreType, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", pushId);
        params.put("type", ignoreType);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/ignore_push", params, httpHandler);
    }

    /**
     * Sends the same fields as communityIgnorePush, to the delete_push path.
     */
    public void communityDeletePush(Context context, String uuid, String pushId, int ignoreType, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", pushId);
        params.put("type", ignoreType);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/delete_push", params, httpHandler);
    }

    /**
     * Sends the same fields as communityIgnorePush, to the accept_push path.
     */
    public void communityAcceptPush(Context context, String uuid, String pushId, int ignoreType, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", pushId);
        params.put("type", ignoreType);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Community/accept_push", params, httpHandler);
    }


    /* 发送包
    suids 接收人，多个以英文逗号拼接
    circle_ids 社圈ids，多个以英文逗号拼接
    source_ids 素材对象id，多个以逗号拼接
    parent_id 父级id
    */
    public void cloudTransceiverSendPackage(Context context, String uuid, String type ,String suids,
                                            String circleId, String sourceId, String preId,
                                            String subjectId, String remark, String name,
                                            String subscriberCategory, boolean flag_cc_square,
                                            boolean flag_public_link,
                                            boolean to_flash_transfer_qrcode,
                                            boolean to_flash_transfer_link,
                                            String activity_id,
                                            boolean to_cc_square_private,
                                            String replace_square_item_id,
                                            SpaceHttpHandler<PackageResultBean> handler) {
        // All seventeen data arguments are posted. preId goes under parent_id, flag_cc_square
        // under to_cc_square and flag_public_link under to_public_link. No field is checked or
        // defaulted here.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("to_cc_square_private",to_cc_square_private);
        params.put("replace_square_item_id",replace_square_item_id);
        params.put("type", type);
        params.put("suids", suids);
        params.put("circle_ids", circleId);
        params.put("source_ids", sourceId);
        params.put("parent_id", preId);
        params.put("subject_id", subjectId);
        params.put("remark", remark);
        params.put("name", name);
        params.put("subscriber_category", subscriberCategory);
        params.put("to_cc_square",flag_cc_square);
        params.put("to_public_link",flag_public_link);
        params.put("activity_id",activity_id);
        params.put("to_flash_transfer_qrcode",to_flash_transfer_qrcode);
        params.put("to_flash_transfer_link",to_flash_transfer_link);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CloudTransceiver/send_package", params, handler);
    }


    //Api24 版本，增加微信与资源包相关参数
    public void cloudTransceiverSendPackage2(Context context, String uuid, String type ,String suids,
                                            String circleId, String sourceId, String preId,
                                            String subjectId, String remark, String name,
                                            String subscriberCategory, boolean flag_cc_square,
                                            boolean flag_public_link,
                                            boolean to_flash_transfer_qrcode,
                                            boolean to_flash_transfer_link,
                                            String activity_id,
                                            boolean to_cc_square_private,
                                            String replace_square_item_id,
                                             boolean to_wechat_private,
                                             boolean to_wechat,
                                             boolean to_resource_package,
                                             boolean to_resource_square,

                                            SpaceHttpHandler<PackageResultBean> handler) {
        // Sends the same seventeen fields as cloudTransceiverSendPackage plus four more booleans,
        // to the Api24 path. A change to a shared field has to be made in both builders.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("to_cc_square_private",to_cc_square_private);
        params.put("replace_square_item_id",replace_square_item_id);
        params.put("type", type);
        params.put("suids", suids);
        params.put("circle_ids", circleId);
        params.put("source_ids", sourceId);
        params.put("parent_id", preId);
        params.put("subject_id", subjectId);
        params.put("remark", remark);
        params.put("name", name);
        params.put("subscriber_category", subscriberCategory);
        params.put("to_cc_square",flag_cc_square);
        params.put("to_public_link",flag_public_link);
        params.put("activity_id",activity_id);
        params.put("to_flash_transfer_qrcode",to_flash_transfer_qrcode);
        params.put("to_flash_transfer_link",to_flash_transfer_link);

        params.put("to_wechat_private",to_wechat_private);
        params.put("to_wechat",to_wechat);
        params.put("to_resource_package",to_resource_package);
        params.put("to_resource_square",to_resource_square);

        // Only the Api24 path differs from the older builder, apart from the four extra flags.
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/CloudTransceiver/send_package", params, handler);
    }



    /*
    获取发送包列表
    expired 为 1 时只取未过期，为 2 时只取已过期，其他值不带该参数
    */

    public void cloudTransceiverGetSendPackages(Context context, String uuid, int page, int pageSize, int expired ,SpaceHttpHandler<PackageListResultBean> handler) {
        // Paging uses p and pagesize. The expired key is added only by the switch that follows.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize", pageSize);

        // Worked cases: 1 adds expired=false and 2 adds expired=true, so 1 is the not-expired
        // filter and 2 is the expired one. Case 0, like any unlisted value such as 3 or -1, adds
        // nothing.
        switch (expired){
            case 0:
                break;
            case 1:    // 1代表未过期
                params.put("expired", false);
                break;
            case 2:   // 2代表已过期
                params.put("expired", true);
                break;
        }

        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CloudTransceiver/get_send_packages", params, handler);
    }


    //获取接收包列表，expired 含义同上

    public void cloudTransceiverGetReceivedPackages(Context context,
                                                     String uuid,
                                                     int page,
                                                     int pageSize,
                                                    int expired ,
                                                     SpaceHttpHandler<PackageListResultBean> handler)
    {
        // Repeats the expired switch from cloudTransceiverGetSendPackages. A change to that
        // mapping has to be made in both methods.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize",pageSize);

        // 1 maps to false and 2 to true. Values without a case leave the key out.
        switch (expired){
            case 0:
                break;
            case 1:    // 1代表未过期
                params.put("expired",false);
                break;
            case 2:   // 2代表已过期
                params.put("expired",true);
                break;
        }
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CloudTransceiver/get_received_packages", params, handler);
    }


    //获取用户近期联系的社圈与联系人
    public void cloudtransceiverGetNearStatus(Context context, String uuid, int page, int pageSize, SpaceHttpHandler<CloudReceiverListResultBean> handler) {
        // Paging uses p and pagesize. The reply is read as CloudReceiverListResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize", pageSize);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CloudTransceiver/near_status", params, handler);
    }


    //重发包
    public void cloudTransceiverReSendPackage(Context context, String uuid, String pkg_id, SpaceHttpHandler<BaseBean> handler) {
        // pkg_id goes under package_id, the key every package call here uses.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("package_id", pkg_id);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CloudTransceiver/resend_package", params, handler);
    }

    //转发包
    public void cloudTransceiverForwardPackage(Context context, String uuid, String pkgId, String suids,
                                               String circleIds, String tmpId
                                               , String remark, String subscriberCategory,
                                               boolean to_cc_square, boolean to_public_link,
                                               boolean to_flash_transfer_qrcode,
                                               boolean to_flash_transfer_link,
                                                String activity_id,
                                               boolean to_cc_square_private, String replace_square_item_id,
                                               SpaceHttpHandler<PackageResultBean> handler) {
        // Forwards an existing package by package_id, with new recipients and flags. Unlike
        // sending, no type, source_ids, parent_id, subject_id or name is posted.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("to_cc_square_private",to_cc_square_private);
        params.put("replace_square_item_id",replace_square_item_id);

        params.put("package_id", pkgId);
        params.put("suids", suids);
        params.put("circle_ids", circleIds);
        params.put("subscriber_category", subscriberCategory);
        params.put("to_cc_square", to_cc_square);
        params.put("to_public_link", to_public_link);
        params.put("activity_id",activity_id);
        params.put("to_flash_transfer_qrcode",to_flash_transfer_qrcode);
        params.put("to_flash_transfer_link",to_flash_transfer_link);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CloudTransceiver/forward_package", params, handler);
    }


    //Api24 版本，增加微信相关参数
    public void cloudTransceiverForwardPackage2(Context context, String uuid, String pkgId, String suids,
                                               String circleIds, String tmpId
                                               , String remark, String subscriberCategory,
                                               boolean to_cc_square, boolean to_public_link,
                                               boolean to_flash_transfer_qrcode,
                                               boolean to_flash_transfer_link,
                                                String activity_id,
                                               boolean to_cc_square_private, String replace_square_item_id,
                                                boolean to_wechat_private,
                                                boolean to_wechat,

                                               SpaceHttpHandler<PackageResultBean> handler) {
        // Same as cloudTransceiverForwardPackage plus to_wechat_private and to_wechat, posted to
        // the Api24 path.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("to_cc_square_private",to_cc_square_private);
        params.put("replace_square_item_id",replace_square_item_id);

        params.put("package_id", pkgId);
        params.put("suids", suids);
        params.put("circle_ids", circleIds);
        params.put("subscriber_category", subscriberCategory);
        params.put("to_cc_square", to_cc_square);
        params.put("to_public_link", to_public_link);
        params.put("activity_id",activity_id);
        params.put("to_flash_transfer_qrcode",to_flash_transfer_qrcode);
        params.put("to_flash_transfer_link",to_flash_transfer_link);

        params.put("to_wechat_private",to_wechat_private);
        params.put("to_wechat",to_wechat);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/CloudTransceiver/forward_package", params, handler);
    }

    //接收包
    public void cloudTransceiverReceivePackage(Context mContext, String uuid, String packageId, SpaceHttpHandler<ReceivePackageResultBean> httpHandler) {
        // packageId goes under package_id. The reply is read as ReceivePackageResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("package_id", packageId);

        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CloudTransceiver/receive_package", params, httpHandler);
    }

    //删除发送包
    public void cloudTransceiverDeletePackage(Context mContext, String uuid, String packageId, SpaceHttpHandler<BaseBean> httpHandler) {
        // Sent and received packages are deleted through separate endpoints with the same
        // package_id key. The method to call depends on which list the package is in.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("package_id", packageId);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CloudTransceiver/delete_package", params, httpHandler);
    }

    //删除接收包
    public void cloudTransceiverDeleteReceivePackage(Context mContext, String uuid, String packageId, SpaceHttpHandler<BaseBean> httpHandler) {
        // Uses the same key as cloudTransceiverDeletePackage, on the delete_received_package path.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("package_id", packageId);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CloudTransceiver/delete_received_package", params, httpHandler);
    }

    //按联系人筛选发送包
    public void cloudTransceiverGetSendPackages1(Context context, String lz_account,String suids, int page, int pageSize, SpaceHttpHandler<PackageListResultBean> handler) {
        // Same endpoint as cloudTransceiverGetSendPackages, filtered by suids and with no expired
        // switch. lz_account is the uuid.
        RequestParams params = new RequestParams();
        params.put("uuid", lz_account);
        params.put("p", page);
        params.put("pagesize", pageSize);
        params.put("suids",suids);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CloudTransceiver/get_send_packages", params, handler);
    }
    //按社圈筛选发送包
    public void cloudTransceiverGetSendPackages2(Context context, String lz_account, String circleId, int page, int pageSize, SpaceHttpHandler<PackageListResultBean> handler) {
        // Same endpoint again, filtered by circle_ids instead of suids.
        RequestParams params = new RequestParams();
        params.put("uuid", lz_account);
        params.put("p", page);
        params.put("pagesize", pageSize);
       params.put("circle_ids",circleId);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CloudTransceiver/get_send_packages", params, handler);
    }

    //按联系人筛选接收包
    public void cloudTransceiverGetReceivedPackages2(Context context, String token, String suids, int page,
                                                 int pageSize,
                                                 SpaceHttpHandler<PackageListResultBean> handler) {
        // Received-package counterpart of the suids filter. token is sent as uuid.
        RequestParams params = new RequestParams();
        params.put("uuid", token);
        params.put("p", page);
        params.put("pagesize", pageSize);
        params.put("suids", suids);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CloudTransceiver/get_received_packages", params, handler);
    }

    /**
     * s_suid goes under suid, with the caller's uuid.
     */
    public void authorisationToCp(Context context, String uuid, String s_suid, SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", s_suid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/Partner/authorisation_to_cp", params, httpHandler);
    }

    //检测邀请码
    public void checkInviteCode(Context context, String uid, String inviteCode,SpaceHttpHandler<InviteResultBean> handler){
        // checkInviteCode and activeInviteCode send identical fields. The check reply is read as
        // InviteResultBean and the activation reply as BaseBean.
        RequestParams params = new RequestParams();
        params.put("uuid",uid);
        params.put("invite_code",inviteCode);

        SpaceClient.getInstance().post(context,"https://api.service.example/Api/SpaceRights/check_invite_code",
                params,handler);
    }

    //激活邀请码
    public void activeInviteCode(Context context, String uid, String inviteCode,SpaceHttpHandler<BaseBean> handler){
        // Sends the same uuid and invite_code pair to the activation endpoint.
        RequestParams params = new RequestParams();
        params.put("uuid",uid);
        params.put("invite_code",inviteCode);

        SpaceClient.getInstance().post(context,"https://api.service.example/Api/SpaceRights/active_invite_code",
                params,handler);
    }

    //获取集市列表

    public void ccSquareGetlist(Context mContext, String uuid, int page_index,int page_size, String query, SpaceHttpHandler<SquareListResultBean> handler) {
        // query is forwarded under query. ccSquareGetPublishlist and ccSquareSearchlist post to
        // this same get_list path with other filter keys.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("p", page_index);
        params.put("pagesize", page_size);
        params.put("query", query);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareItem/get_list", params, handler);
    }
    //获取可发布集市项
    public void ccSquareGetPublishItems(Context mContext, String uuid, int page_index,int page_size, String query, SpaceHttpHandler<SquareListResultBean> handler) {
        // Sends the same fields as ccSquareGetlist, to the get_publish_items path.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("p", page_index);
        params.put("pagesize", page_size);
        params.put("query", query);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareItem/get_publish_items", params, handler);
    }



    //按发布者筛选集市列表
    public void ccSquareGetPublishlist(Context context, String lz_account, int page, int pageSize, String suids, SpaceHttpHandler<SquareListResultBean> handler) {
        // The argument suids is sent under the singular key suid. The endpoint is the same
        // get_list one, so the filter keys decide which listing comes back.
        RequestParams params = new RequestParams();
        params.put("uuid", lz_account);
        params.put("p", page);
        params.put("pagesize", pageSize);
        params.put("suid",suids);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquareItem/get_list", params, handler);
    }



    //获取集市收藏
    public void ccSquareShareGetlist(Context mContext, String uuid, int page_index,int page_size,
                                     SpaceHttpHandler<SquareListResultBean> handler) {
        // Paging uses p and pagesize, against the CCSquareShare module rather than CCSquareItem.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("p", page_index);
        params.put("pagesize", page_size);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareShare/get_list", params, handler);
    }

    //获取关注的集市列表

    public void ccSquareGetFollowedlist(Context mContext, String uuid, String sortMethod, SpaceHttpHandler<FollowListBean> handler) {
        // Carries no paging fields. The overload that follows adds p and pagesize.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("sort_method",sortMethod);

        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquare/get_followed", params, handler);
    }

    //获取关注的集市列表（分页）
    public void ccSquareGetFollowedlist(Context mContext, String uuid, String sortMethod, int page_index, int page_size, SpaceHttpHandler<FollowListBean> handler) {
        // sortMethod goes under sort_method. Paging uses p and pagesize.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("sort_method",sortMethod);
        params.put("p", page_index);
        params.put("pagesize", page_size);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquare/get_followed", params, handler);
    }



    //删除集市项
    public void ccSquareitemDelete(Context mContext, String uuid, String uuid_share, SpaceHttpHandler<BaseBean> handler) {
        // uuid_share is sent as square_item_id, so it must be an item id.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", uuid_share);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareItem/delete", params, handler);
    }

    //删除集市分享
    public void ccSquareiShareDelete(Context mContext, String uuid, String uuid_share, SpaceHttpHandler<BaseBean> handler) {
        // uuid_share is sent as square_share_id here, to the CCSquareItem share_delete path.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_share_id", uuid_share);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareItem/share_delete", params, handler);
    }
    //分享集市项
    public void ccSquareitemShare(Context mContext, String uuid, String square_share_id, SpaceHttpHandler<SquareInfo> handler) {
        // square_share_id is sent under square_item_id. The reply is read as SquareInfo.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", square_share_id);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareItem/share", params, handler);
    }


    //评论集市，只提交文字评论
    public void sendSquareComment(Context mContext, String uuid, String parent_id, String type,String square_item_id,
                                  String content, String repley_uuid, String replay_name,String audio_id,
                                  String trends_id,
                                  SpaceHttpHandler<SquareCommentResultBean> handler) {
        // square_item_id and parent_id are posted as passed. The fixed type "text" takes the place
        // of the type argument.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", square_item_id);
        params.put("type", "text");
        params.put("content", content);
        params.put("parent_id", parent_id);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareItem/comment", params, handler);
    }


    //删除一条评论
    public void deleteSquareComment(Context context, String uuid, String commentid, SpaceHttpHandler<BaseBean> handler) {
        // commentid goes under comment_id. The batch variant uses comment_ids.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("comment_id", commentid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquareItem/comment_delete", params, handler);

    }

    //修改banner
    public void ccSquareModifyBanner(Context context, String uuid, String banner, SpaceHttpHandler<BaseBean> handler) {
        // The banner string is forwarded as given.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("banner", banner);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquare/modify_banner", params, handler);
    }

    /**
     * ssuuid goes under suid. The reply is read as SquareInfoDetail.
     */
    public void ccSquareGetInfo(Context context, String uuid, String ssuuid, SpaceHttpHandler<SquareInfoDetail> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("suid", ssuuid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquare/get_info", params, handler);
    }

    /**
     * square_item_d goes under square_item_id.
     */
    public void squareRecall(Context context, String uuid,String square_item_d, SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", square_item_d);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquareItem/recall", params, handler);
    }

    /**
     * title goes under name and remarks under remark, the same keys send_package uses.
     */
    public void squareResend(Context context, String uuid,String square_item_d,
                             String title,String remarks,
                             SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", square_item_d);
        params.put("name", title);
        params.put("remark", remarks);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquareItem/resend", params, handler);
    }

    //搜索集市
    public void ccSquareSearchlist(Context mContext, String uuid, int page, int pageSize,
                                   String key_query, String head_resoures,
                                   String  time_period, String  time_start, String time_end
            , String ccmpaign_type, SpaceHttpHandler<SquareListResultBean> handler)
    {
        // time_period goes under time_range and the two dates under start_date and end_date, as
        // strings with no format check. ccmpaign_type becomes type.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("p", page);
        params.put("pagesize", pageSize);
        params.put("keyword", key_query);  //查找的集市名字
        params.put("sender_name", head_resoures);//发布者名字
        params.put("time_range",time_period);
        params.put("start_date",time_start);
        params.put("end_date",time_end);
        params.put("type",ccmpaign_type);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareItem/get_list", params, handler);
    }


    // 集市分享详情


    public void ccSquareShareGetDetail(Context context, String uuid,
                                       String guid, boolean canReceiveAgain,
                                       SpaceHttpHandler<SquareShareResult> handler)
    {
        // guid goes under square_share_id and canReceiveAgain under receive_again.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_share_id", guid);
        params.put("receive_again", canReceiveAgain);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquareShare/detail", params, handler);
    }


    //集市隐藏

    public void ccSquareitemHidden(Context context, String uuid,
                                      String itemId,
                                      SpaceHttpHandler<BaseBean> handler)
    {
        // Posts to the hidden_by_auditor path. The activity counterpart,
        // ccSquareitemHiddenCompaign, uses hidden_by_master.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", itemId);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquareItem/hidden_by_auditor", params, handler);

    }
    //推荐集市--添加
    public void ccSquareRecommandAdd(Context mContext, String uuid, String s, SpaceHttpHandler<BaseBean> handler) {
        // s goes under square_item_id. The four recommend calls that follow share this key and
        // differ only by path.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", s);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareRecommend/add", params, handler);
    }
    //推荐集市--删除
    public void ccSquareRecommandDelete(Context mContext, String uuid, String s, SpaceHttpHandler<BaseBean> handler) {
        // Sends the same fields as the add call, to the delete path.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", s);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareRecommend/delete", params, handler);
    }

    //推荐集市--置顶
    public void ccSquareRecommandStickyTop(Context mContext, String uuid, String s, SpaceHttpHandler<BaseBean> handler) {
        // Sends the same fields, to the sticky_top path.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", s);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareRecommend/sticky_top", params, handler);
    }

    //推荐集市--取消置顶
    public void ccSquareRecommandCancelStickyTop(Context mContext, String uuid, String s, SpaceHttpHandler<BaseBean> handler) {
        // Sends the same fields, to the cancel_sticky_top path.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", s);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareRecommend/cancel_sticky_top", params, handler);
    }

    //推荐集市--排序
    public void ccSquareRecommandSort(Context mContext, String uuid, String s, int idx_destination, int des_index_plus, SpaceHttpHandler<BaseBean> handler) {
        // idx_destination is sent under move, together with the item id.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", s);
        params.put("move", idx_destination);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCSquareRecommend/sort", params, handler);
    }



    //设置集市是否私有
    public void ccSquareitemSetAccessibility(Context context, String uuid,
                                   String itemId, boolean isHidden,
                                   SpaceHttpHandler<BaseBean> handler)
    {
        // isHidden goes under the private key, so true makes the item private.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("square_item_id", itemId);
        params.put("private", isHidden);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquareItem/set_accessibility", params, handler);
    }


    //获取大赛列表

    public void ccActivityItemGetlist(Context mContext, String uuid, int page_index, int page_size, String query, String guid,
                                      SpaceHttpHandler<CompainSquareListResultBean> handler) {
        // guid goes under activity_id. query is forwarded under query.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("p", page_index);
        params.put("pagesize", page_size);
        params.put("query", query);
        params.put("activity_id", guid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCActivityItem/get_list", params, handler);
    }

    public void ccActivityItemGetPublishlist(Context mContext, String uuid, int page_index, int page_size, String suid, String cc_compaign_guid,
                                             SpaceHttpHandler<CompainSquareListResultBean> handler) {
        // Same list path as ccActivityItemGetlist, filtered by suid, with cc_compaign_guid under
        // activity_id.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("p", page_index);
        params.put("pagesize", page_size);
        params.put("suid", suid);
        params.put("activity_id",cc_compaign_guid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCActivityItem/get_list", params, handler);
    }

    //大赛搜索

    public void ccActivitySearchlist(Context mContext, String uuid, int page, int pageSize,
                                     String key_query, String head_resoures, String time_period,
            String time_start, String time_end, String ccmpaign_type,String val_compaign_guid,
            SpaceHttpHandler<CompainSquareListResultBean> handler
    )
    {
        // Uses the same search keys as ccSquareSearchlist plus activity_id, posted to the activity
        // item list path.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("p", page);
        params.put("pagesize", pageSize);
        params.put("keyword", key_query);  //查找的集市名字
        params.put("sender_name", head_resoures);//发布者名字
        params.put("time_range",time_period);
        params.put("start_date",time_start);
        params.put("end_date",time_end);
        params.put("type",ccmpaign_type);
        params.put("activity_id",val_compaign_guid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCActivityItem/get_list", params, handler);
    }
    /**
     * compaign_activity_id goes under activity_item_id. The reply is read as CompaignSquareInfo.
     */
    public void ccCompaignSquareitemShare(Context mContext, String uuid, String compaign_activity_id, SpaceHttpHandler<CompaignSquareInfo> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("activity_item_id",  compaign_activity_id);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCActivityItem/share", params, handler);
    }


    /**
     * Same on and off mapping as likeAutoNew, but the key is activity_item_ids on the activity
     * endpoint.
     */
    public void likeAutoNewCompaign(Context mContext, String uuid, String cid, boolean action, SpaceHttpHandler<LikeAutoBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("activity_item_ids", cid);
        if (action){
            params.put("action", "on");
        }else {
            params.put("action", "off");
        }
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCActivityItem/like", params, httpHandler);
    }

    /**
     * cid goes under activity_item_id.
     */
    public void ccSquareitemDeleteCompaign(Context mContext, String uuid, String cid,  SpaceHttpHandler<BaseBean> httpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("activity_item_id", cid);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCActivityItem/delete", params, httpHandler);
    }


    /**
     * Activity counterpart of squareRecall, using the activity_item_id key.
     */
    public void squareRecallCompain(Context context, String uuid,String activity_item_id, SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("activity_item_id", activity_item_id);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivityItem/recall", params, handler);
    }

    /**
     * Posts to hidden_by_master, where the square variant uses hidden_by_auditor.
     */
    public void ccSquareitemHiddenCompaign(Context context, String uuid,
                                   String itemId,
                                   SpaceHttpHandler<BaseBean> handler)
    {
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("activity_item_id", itemId);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivityItem/hidden_by_master", params, handler);
    }


    /**
     * title goes under name and remarks under remark, matching squareResend.
     */
    public void squareResendCompaign(Context context, String uuid,String activity_item_id,
                                     String title,String remarks, SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("activity_item_id", activity_item_id);
        params.put("name", title);
        params.put("remark", remarks);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivityItem/resend", params, handler);
    }

    //评论大赛，只提交文字评论

    public void sendSquareCommentCompaign(Context mContext, String uuid, String parent_id, String type, String square_item_id,
                                  String content, String repley_uuid, String replay_name, String audio_id,
                                          String trends_id,
                                  SpaceHttpHandler<CompaignSquareCommentResultBean> handler) {
        // The square_item_id argument is sent as activity_item_id. The type is fixed to "text", as
        // in sendSquareComment.
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("activity_item_id", square_item_id);
        params.put("type", "text");
        params.put("content", content);
        params.put("parent_id", parent_id);
        SpaceClient.getInstance().post(mContext, "https://api.service.example/Api/CCActivityItem/comment", params, handler);
    }

    //用户删除自己的评论

    public void deleteSquareCommentCompaign(Context context, String uuid,  String commentid, SpaceHttpHandler<BaseBean> handler) {
        // The three activity comment deletions share one endpoint and differ only by key:
        // comment_id here.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("comment_id", commentid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivityItem/comment_delete", params, handler);
    }
    //按大赛项删除评论
    public void deleteSquareCommentCompaignByMaster(Context context, String uuid, String activity_item_id, SpaceHttpHandler<BaseBean> handler) {
        // Same endpoint, keyed by activity_item_id instead of a comment id.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("activity_item_id", activity_item_id);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivityItem/comment_delete", params, handler);
    }


    /**
     * The argument is sent as comment_ids, so it must hold comment ids, not item ids.
     */
    public void deleteSquareCommentCompaignByCommentIds(Context context, String uuid, String activity_item_ids, SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("comment_ids", activity_item_ids);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivityItem/comment_delete", params, handler);
    }


    //大赛添加成员
    public void compaignAddMember(Context context, String lz_account, String compain_uuid, String suids,
                                  SpaceHttpHandler<BaseBean> handler) {
        // suids is posted with the activity id under activity_id.
        RequestParams params = new RequestParams();
        params.put("uuid", lz_account);
        params.put("activity_id", compain_uuid);
        params.put("suids", suids);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivity/add_members", params, handler);
    }

    /**
     * Same add_members endpoint, with circles under circle_ids instead of suids.
     */
    public void compaignAddMemberCircle(Context context, String lz_account, String compain_uuid, String circle,
                                        SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", lz_account);
        params.put("activity_id", compain_uuid);
        params.put("circle_ids", circle);  //社圈

        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivity/add_members", params, handler);
    }

    //续费支付结果

    public void confirmOrderResultCompagin(Context context, String uuid, String trade_id, SpaceHttpHandler<PayConfirmResultRec> handler) {
        // trade_id is sent to the activity extend-result path. The reply type PayConfirmResultRec
        // is shared with confirmOrderResult.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("trade_id", trade_id);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivity/extend_result", params, handler);
    }

    //集市批量删除评论
    public void deleteSquareCommentByCommentIds(Context context, String uuid, String commentids, SpaceHttpHandler<BaseBean> handler) {
        // commentids goes under comment_ids on the square path, the square counterpart of
        // deleteSquareCommentCompaignByCommentIds.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("comment_ids", commentids);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCSquareItem/comment_delete", params, handler);
    }

    /**
     * guid goes under activity_share_id. The reply type SquareShareResult is shared with
     * ccSquareShareGetDetail.
     */
    public void ccSquareShareGetDetailCompaign(Context context, String uuid,
                                       String guid, boolean canReceiveAgain,
                                       SpaceHttpHandler<SquareShareResult> handler)
    {
        RequestParams params = new RequestParams();
        params.put("uuid",  uuid);
        params.put("activity_share_id", guid);
        params.put("receive_again", canReceiveAgain);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivityShare/detail", params, handler);
    }

    /**
     * cid goes under circle_id. The reply is read as CommunityCompaignCodeResultBean.
     */
    public void ccActivityParticipationCreateCode(Context context, String uuid, String cid, SpaceHttpHandler<CommunityCompaignCodeResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("circle_id", cid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCActivityParticipation/create_code", params, handler);
    }

    //建立文件传输
    public void CCFlashTransferSendPackage(Context context, String uuid, String package_id,
                                           String square_item_id, String square_share_id,
                                           String activity_item_id, String activity_share_id,
                                           SpaceHttpHandler<FlashListResultBean> handler) {
        // All five source ids are put regardless of which one the caller filled. No choice among
        // them is made here.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("package_id", package_id);
        params.put("square_item_id", square_item_id);
        params.put("square_share_id", square_share_id);
        params.put("activity_item_id", activity_item_id);
        params.put("activity_share_id", activity_share_id);
         SpaceClient.getInstance().post(context, "https://api.service.example/Api/CCFlashTransfer/send_package", params, handler);
    }


    //获取我的权益

    public void getMyRights2(Context context, String uuid,  String suid,
                                            SpaceHttpHandler<MyRightsResultBean> handler) {
        // Api24 rights lookup that takes suid along with uuid. The reply is read as
        // MyRightsResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_rights_info", params, handler);
    }

    //小文件传输权益

    public void getTrafficRights(Context context, String uuid,  String suid,
                              SpaceHttpHandler<MyRightsResultBean> handler) {
        // Sends the same two fields as getMyRights2, to the traffic rights path.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_traffic_rights", params, handler);
    }


    //购买小文件传输权益
    public void createOrderWx3(Context context, String uuid, String suid, String fsize, SpaceHttpHandler<WxOrderResultBean> handler) {
        // fsize is sent as a string with a fixed pay_channel of 1. The reply is read as
        // WxOrderResultBean, not the WxOrder used by createOrderWx2.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        params.put("fsize", fsize);
        params.put("pay_channel",1);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/create_traffic_trade_order", params, handler);
    }


    public void getTrafficUpgradeInfo(Context context, String uuid,  String suid, String fizi,
                                 SpaceHttpHandler<MyRightsTrafficResultBean> handler) {
        // fizi goes under fsize, the key createOrderWx3 uses, so the quote and the order can be
        // built from the same size value.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        params.put("fsize", fizi);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_traffic_upgrade_info", params, handler);
    }


    //查询订单

    public void getOrderDetail(Context context, String uuid, String id,  SpaceHttpHandler<PayConfirmResultRec> handler) {
        // id goes under id on the Api24 path. The reply type is PayConfirmResultRec.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("id", id);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_order_detail", params, handler);
    }



    //查询云盘升级的价格

    public void getStorageUpgradeInfo(Context context, String uuid,  String size,String fizi,
                                 SpaceHttpHandler<MyRightsTrafficResultBean> handler) {
        // fizi goes under increase_fsize, the key createOrderWx4 also uses.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", size);
        params.put("increase_fsize", fizi);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_storage_upgrade_info", params, handler);
    }

    //查询云盘容量

    public void getStorageRights(Context context, String uuid,  String fizi,
                               SpaceHttpHandler<MyRightsResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", fizi);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_storage_rights", params, handler);
    }


    //创建云盘升级订单
    public void  createOrderWx4(Context context, String uuid, String suid, String fizi, SpaceHttpHandler<WxOrderResultBean> handler) {

        // Sends increase_fsize with a fixed pay_channel of 1, to the storage trade path.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        params.put("increase_fsize", fizi);
        params.put("pay_channel",1);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/create_storage_trade", params, handler);
    }




    //小文件订单列表

    public void getTrafficOrderList(Context context, String uuid, int page, int pageSize, SpaceHttpHandler<TrafficOrderListResultBean> handler) {
        // Paging uses p and pagesize. The reply is read as TrafficOrderListResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize", pageSize);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_traffic_order_list", params, handler);
    }
    //云盘订单列表


    public void getStorageOrderList(Context context, String uuid, int page, int pageSize, SpaceHttpHandler<StrageOrderListResultBean> handler) {
        // Storage counterpart of getTrafficOrderList. The reply is read as
        // StrageOrderListResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize", pageSize);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_storage_order_list", params, handler);
    }


    public void refreshStorageFsize(Context context, String uuid,  String fizi,
                                 SpaceHttpHandler<MyRightsResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", fizi);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/refresh_storage_fsize", params, handler);
    }


    //存储容量使用明细

    public void getStorageUsageDetail(Context context, String uuid,  String suid,
                                    SpaceHttpHandler<StorageConsumeResultBean> handler) {
        // suid and uuid go to the storage usage detail path. The reply is read as
        // StorageConsumeResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("suid", suid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_storage_usage_detail", params, handler);
    }

    //获取流量数据统计

    public void getTrafficStatsSummary(Context context, String ccid,  String suid,
                                    SpaceHttpHandler<TrafficStaticsResultBean> handler) {
        // ccid goes under uuid, and the path is in the ResourcePackage module.
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        params.put("suid", suid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/ResourcePackage/get_traffic_stats_summary", params, handler);
    }

    public void getTrafficUsageLog(Context context, String uuid,int mCurrPage,int pageSize, String startTime,
                                     String endTime,String type,
                                  SpaceHttpHandler<TrafficUsageLogListResultBean> handler) {
        // startTime, endTime and type are posted as strings with no format check. Paging uses p
        // and pagesize.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", mCurrPage);
        params.put("pagesize", pageSize);
        params.put("start_date",startTime);
        params.put("end_date",endTime);
        params.put("type",type);


        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/get_traffic_usage_log", params, handler);
    }



    //使用24小时不限量存储

    public void getMyRights3(Context context, String uuid,
                          SpaceHttpHandler<MyRightsResultBean> handler) {
        // Posts to the use_24h_unlimited_storage action path rather than a rights lookup. The
        // reply is read as MyRightsResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserRights/use_24h_unlimited_storage", params, handler);
    }



    //T 计划

    public void getSpaceTPlanUserInfo(Context context, String ccid, SpaceHttpHandler<TPlanResultBean> handler) {
        // Uses the SpaceTPlanUser module. getSpaceTPlanUserInfoNew posts the same field to the
        // SpaceUserPlan path.
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceTPlanUser/get_info", params, handler);
    }

    /**
     * Sends the same single uuid field, to get_t_plan_info. The reply type TPlanResultBean is
     * shared by both info calls.
     */
    public void getSpaceTPlanUserInfoNew(Context context, String ccid, SpaceHttpHandler<TPlanResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserPlan/get_t_plan_info", params, handler);
    }


    /**
     * slotName goes under ncte_url. applykplan sends its text under invite_code instead.
     */
    public void applyTPlan(Context context, String ccid, String slotName, SpaceHttpHandler<TPlanResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        params.put("ncte_url", slotName);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserPlan/apply_t_plan", params, handler);
    }


    /**
     * Sends uuid only.
     */
    public void subscribeSpaceTPlanUser(Context context, String ccid, SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceTPlanUser/subscribe", params, handler);
    }

    //激活 cdk

    public void activeInviteTplanCode(Context context, String uuid, String cdk,SpaceHttpHandler<MyRightsResultBean> handler){
        // cdk is forwarded as given. The reply is read as MyRightsResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid",uuid);
        params.put("cdk",cdk);
        SpaceClient.getInstance().post(context,"https://api.service.example/Api24/SpaceTPlanUser/cdk",
                params,handler);
    }

    //资源包流量统计明细，page_index 与 size 不提交
    public void getTrafficStatsDetails(Context context, String ccid, int page_index, int size, String startTime,
                                       String endTime, String type, String array, boolean includes_children_pkgs,
                                       SpaceHttpHandler<ResourcesStaticsResultBean> handler) {
        // array is posted as one string under resource_package_ids, and includes_children_pkgs
        // becomes include_nest_resource_package.
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        params.put("start_date",startTime);
        params.put("end_date", endTime);
        params.put("type", type);
        params.put("resource_package_ids", array);
        params.put("include_nest_resource_package",includes_children_pkgs);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/ResourcePackage/get_traffic_stats_details", params, handler);
    }


    //解析链接

    public void parseLinkInfo(Context context, String ccid, String vCodeUrl, SpaceHttpHandler<ResourcesLinkParseResultBean> handler) {
        // vCodeUrl goes under url. The reply is read as ResourcesLinkParseResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        params.put("url",vCodeUrl);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/CloudLink/parse_link_info", params, handler);
    }

    //获取微信服务 token
    public void webchatServiceGetToken(Context context, SpaceHttpHandler<WebChatTokenResBean> handler) {
        // Uses a client-credentials grant with scope all and the client identity fields. It is
        // posted through SpaceClient to a host other than the main API.
        RequestParams params = new RequestParams();
        params.put("grant_type", "client_credentials");
        params.put("scope", "all");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        SpaceClient.getInstance().post(context, "https://wechat.service.example/oauth/token", params, handler);
    }

    //只生成 json，不发出请求
    public void webchatbindModifyRemark(Context context, String name,  String mobile, String openId, String company,
                                        SpaceHttpHandler<WebChatTokenResBean> handler) {
        WebChatServiceBindBean bindBean = new WebChatServiceBindBean();
        bindBean.setMobileOpenId(openId);
        bindBean.setMobile(mobile);
        String json = new Gson().toJson(bindBean);
    }

    //只生成 json，不发出请求
    public void webchatServiceBind(Context context, String mobile, String school, String openId,
                                   String deviceId, String srcQueryProgressStart, SpaceHttpHandler<WebChatQueryBeanResBean> handler) {
        WebChatServiceBindBean bindBean = new WebChatServiceBindBean();
        bindBean.setMobileOpenId(openId);
        bindBean.setMobile(mobile);
        bindBean.setSchool(school);
        bindBean.setDeviceid(deviceId);
        String json = new Gson().toJson(bindBean);
    }

    //只生成 json，不发出请求
    public void webchatServiceQueryBind(Context context, String mobile, String openId, String token,
                                   SpaceHttpHandler<WebChatQueryBeanResBean> handler) {
        // The query bean carries the token alongside openId and mobile before Gson turns it into
        // JSON.
        WebChatServiceQueryBindBean bindQueryBean = new WebChatServiceQueryBindBean();
        bindQueryBean.setMobileOpenId(openId);
        bindQueryBean.setMobile(mobile);
        bindQueryBean.setToken(token);
        String json = new Gson().toJson(bindQueryBean);
    }

    /**
     * Sends uuid only. The reply is read as EstimatedIncomeResultBean.
     */
    public void getEstimatedIncomeInfo(Context context, String ccid, SpaceHttpHandler<EstimatedIncomeResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserPlan/get_estimated_income_info", params, handler);
    }

    /**
     * prepareTplanWechatBinding, MpcpWechatPreparewechatBinding and prepareKplanWechatBinding post
     * the same field to the same prepare path. The T and K names do not change the request.
     */
    public void prepareTplanWechatBinding(Context context, String ccid, SpaceHttpHandler<WeChatResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/MpcpWechat/prepare_wechat_binding", params, handler);
    }


    /**
     * clearTplanWechatBinding, MpcpWechatClearWechatBinding and clearKplanWechatBinding likewise
     * build identical requests.
     */
    public void clearTplanWechatBinding(Context context, String ccid, SpaceHttpHandler<WeChatResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/MpcpWechat/clear_wechat_binding", params, handler);
    }

    public void MpcpWechatPreparewechatBinding(Context context, String ccid, SpaceHttpHandler<WeChatResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/MpcpWechat/prepare_wechat_binding", params, handler);
    }


    public void MpcpWechatClearWechatBinding(Context context, String ccid, SpaceHttpHandler<WeChatResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/MpcpWechat/clear_wechat_binding", params, handler);
    }

    //K 计划

    public void getSpaceKPlanUserInfoNew(Context context, String ccid, SpaceHttpHandler<TPlanResultBean> handler) {
        // K-plan counterpart of getSpaceTPlanUserInfoNew, read into the same TPlanResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserPlan/get_k_plan_info", params, handler);
    }


    /**
     * date is forwarded as a string. The reply is read as TPlanResultBean, like the plan info
     * calls.
     */
    public void getCCFlashIncomeInfo(Context context, String ccid, String date, SpaceHttpHandler<TPlanResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        params.put("date", date);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/CcfsAlbum/get_income_info", params, handler);
    }




    /**
     * slotName goes under invite_code.
     */
    public void applykplan(Context context, String ccid, String slotName, SpaceHttpHandler<TPlanResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        params.put("invite_code", slotName);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserPlan/apply_k_plan", params, handler);
    }


    public void prepareKplanWechatBinding(Context context, String ccid, SpaceHttpHandler<WeChatResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/MpcpWechat/prepare_wechat_binding", params, handler);
    }


    public void clearKplanWechatBinding(Context context, String ccid, SpaceHttpHandler<WeChatResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/MpcpWechat/clear_wechat_binding", params, handler);
    }

    //提现信息
    public void getIncomeWithdrawInfo(Context context, String ccid, SpaceHttpHandler<WithdrawDetailResultBean> handler) {
        // Sends uuid only. The reply is read as WithdrawDetailResultBean.
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserPlan/get_income_withdraw_info", params, handler);
    }


    //提交提现申请
    public void withdrawIncomeBill(Context context, String ccid, String price, SpaceHttpHandler<WithdrawDetail2ResultBean> handler) {
        // price is forwarded as the caller's string with no parsing or range check.
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        params.put("price", price);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserPlan/withdraw_income_bill", params, handler);
    }

    /**
     * Sends uuid only. The reply is read as GiftFtTrafficRightsResultBean.
     */
    public void sendFtTrafficRightsGift(Context context, String ccid, SpaceHttpHandler<GiftFtTrafficRightsResultBean> handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", ccid);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserPlan/send_ft_traffic_rights_gift", params, handler);
    }


    public void geteEstimatedIncomeDetail(Context context, String user_ccid, int page_index, int page_size,
                                          String start_date, String end_date, int list_type,
                                          int type_slot, String type_v2,SpaceHttpHandler<EstimatedIncomeListResultBean> handler) {
        // Paging uses page_index and page_size, dates go under min_date and max_date, and
        // list_type is posted as an integer.
        RequestParams params = new RequestParams();
        params.put("uuid", user_ccid);
        params.put("page_index", page_index);
        params.put("page_size",page_size);
        params.put("min_date",start_date);
        params.put("max_date",end_date);
        params.put("list_type",list_type);
        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/SpaceUserPlan/get_estimated_income_detail", params, handler);
    }

    //资源包订单列表

    public void getResourcesPackageOrderList(Context context, String user_ccid, int page_index, int page_size,
                                             String start_date, String end_date, int type_slot,int resourc_id, String type_v2,SpaceHttpHandler<EstimatedIncomeListResultBean> handler) {
        // Paging uses page_index and page_size, and the dates go under start_date and end_date.
        RequestParams params = new RequestParams();
        params.put("uuid", user_ccid);
        params.put("page_index", page_index);
        params.put("page_size",page_size);
        params.put("start_date",start_date);
        params.put("end_date",end_date);

        SpaceClient.getInstance().post(context, "https://api.service.example/Api24/ResourcePackage/get_package_order_list", params, handler);
    }



    //按专辑获取客户订单列表

    public void getCcfsAlbumCustomeOrderList(Context context, String user_ccid, int page_index, int page_size,
                                             String start_date, String end_date,
                                             int type_slot,int resourc_id, String type_v2,String id,SpaceHttpHandler<EstimatedIncomeListResultBean> handler) {
        // type_slot goes under list_type, resourc_id under package_source, type_v2 under
        // package_type and id under album_id.
        RequestParams params = new RequestParams();
        params.put("uuid", user_ccid);
        params.put("page_index", page_index);
        params.put("page_size",page_size);
        params.put("start_date",start_date);
        params.put("end_date",end_date);
        params.put("album_id",id);
        params.put("list_type", type_slot);
        params.put("package_source", resourc_id);
        params.put("package_type", type_v2);
        SpaceClient.getInstance().
                post(context, "https://api.service.example/Api24/CcfsAlbum/get_customer_order_list", params, handler);
    }



    //原始专辑列表
    public void getOriginAlbumlist(Context context, String user_ccid, int page_index, int page_size,
                                   String date, SpaceHttpHandler<EstimatedIncomeListResultBean> handler) {

        // Paging uses page_index and page_size. date is a single string.
        RequestParams params = new RequestParams();
        params.put("uuid", user_ccid);
        params.put("page_index", page_index);
        params.put("page_size",page_size);
        params.put("date",date);
        SpaceClient.getInstance().
                post(context, "https://api.service.example/Api24/CcfsAlbum/get_origin_album_list", params, handler);
    }




    public void getPlans(Context mContext, String uuid, SpaceHttpHandler<PlanListResult> httpHandler) {
    }

    /*
     *                 旧版接口（ConstatsUrl）：动态、通讯录好友、短信邀请
     * */

    //全部动态
    public void getAllActivityList(Context context, String uuid, String token, int page, int pageSize, SpaceHttpHandler<ActivityBean> handler) {
        // Passes an empty ccid. activityParams drops empty values, so this request has no ccid
        // filter.
        getActivityList(context, uuid, token, page, pageSize, "", handler);
    }

    //某人的动态
    public void getActivityList(Context context, String uuid, String token, int page, int pageSize, String ccid, SpaceHttpHandler<ActivityBean> handler) {
        // Posts to the GET_ACTIVITY_LIST constant. The three calls that follow differ only in
        // their ConstatsUrl constant.
        SpaceClient.getInstance().post(context, ConstatsUrl.GET_ACTIVITY_LIST, activityParams(uuid, token, page, pageSize, ccid), handler);
    }

    //最新
    public void getLatest(Context context, String uuid, String token, int page, int pageSize, String ccid, SpaceHttpHandler<ActivityBean> handler) {
        // Sends the same parameters as getActivityList, to GET_LATEST.
        SpaceClient.getInstance().post(context, ConstatsUrl.GET_LATEST, activityParams(uuid, token, page, pageSize, ccid), handler);
    }

    //推荐（置顶）
    public void getRecommend(Context context, String uuid, String token, int page, int pageSize, String ccid, SpaceHttpHandler<ActivityBean> handler) {
        // Sends the same parameters, to GET_TOP.
        SpaceClient.getInstance().post(context, ConstatsUrl.GET_TOP, activityParams(uuid, token, page, pageSize, ccid), handler);
    }

    //关注的动态
    public void getFollowActivity(Context context, String uuid, String token, int page, int pageSize, String ccid, SpaceHttpHandler<ActivityBean> handler) {
        // Sends the same parameters, to ACTIVITY_GET_FOLLOW.
        SpaceClient.getInstance().post(context, ConstatsUrl.ACTIVITY_GET_FOLLOW, activityParams(uuid, token, page, pageSize, ccid), handler);
    }

    /**
     * Shared builder for the four activity listings. token is sent alongside uuid, which the newer
     * calls in this class do not do.
     */
    private RequestParams activityParams(String uuid, String token, int page, int pageSize, String ccid) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("token", token);
        params.put("p", page);
        params.put("pagesize", pageSize);
        // TextUtils.isEmpty is true for both null and "", so either value leaves ccid out. A
        // single space is not empty and would be posted.
        if (!TextUtils.isEmpty(ccid)) {
            params.put("ccid", ccid);
        }
        return params;
    }

    //通讯录好友列表
    public void getFriend2List(Context context, String uuid, int page, int pageSize, SpaceHttpHandler<FriendBean> handler) {
        // Paging uses p and pagesize, posted to GET_FRIEND2_LIST.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("p", page);
        params.put("pagesize", pageSize);
        SpaceClient.getInstance().post(context, ConstatsUrl.GET_FRIEND2_LIST, params, handler);
    }

    //修改好友备注
    public void modifyFriend(Context context, String uuid, String ccid, String detail, SpaceHttpHandler<BaseBean> handler) {
        // ccid picks the friend, and detail carries the new note.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("ccid", ccid);
        params.put("detail", detail);
        SpaceClient.getInstance().post(context, ConstatsUrl.FRIEND2_MODIFY_INFO, params, handler);
    }

    //删除好友
    public void removeFriend2(Context context, String uuid, String ccid, SpaceHttpHandler<BaseBean> handler) {
        // ccid picks the friend to remove.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("ccid", ccid);
        SpaceClient.getInstance().post(context, ConstatsUrl.FRIEND2_REMOVE, params, handler);
    }

    //按手机号加好友
    public void addFriendByMobile(Context context, String uuid, String mobile, SpaceHttpHandler<BaseBean> handler) {
        // mobile names the person to add.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("mobile", mobile);
        SpaceClient.getInstance().post(context, ConstatsUrl.ADD_FRIEND_BY_MOBILE, params, handler);
    }

    //短信邀请好友
    public void smsSend(Context context, String uuid, String mobile, SpaceHttpHandler<BaseBean> handler) {
        // Sends the same two fields as addFriendByMobile. Only the SMS_INVITE constant differs.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("mobile", mobile);
        SpaceClient.getInstance().post(context, ConstatsUrl.SMS_INVITE, params, handler);
    }

}
