/*
 * Feeds a sent package into the shared WeChat send screen through the parent's hooks. The
 * PackageInfo comes from the "package_info" extra. Its name labels the share, and its package_id
 * is put into the request params for the share-info call.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.app.Activity;
import android.content.Intent;

import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.http.ConstantsUrl;
import cc.xwg.space.ui.communicate.CommunicateWebChatSend2Activity;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

/**
 * 已发出的包裹（闪送二维码方式）的微信发送（小程序跳转码、小程序二维码）：社群包的同名界面，取的是包裹的 share_info。
 */
public class PackagesWebchatSend2Activity extends CommunicateWebChatSend2Activity {

    public static void actionStart(Activity context, PackageInfo packageInfo) {
        context.startActivity(new Intent(context, PackagesWebchatSend2Activity.class).putExtra("package_info", packageInfo));
    }

    @Override
    protected PackageInfo sharedPackage() {
        // The extra is read again on each call. A launch without "package_info" gives null here,
        // which packageName and shareInfoUrl do not check.
        return (PackageInfo) getIntent().getSerializableExtra("package_info");
    }

    @Override
    protected String packageName() {
        return sharedPackage().getName();
    }

    @Override
    protected String shareInfoUrl(RequestParams params) {
        params.put("package_id", sharedPackage().getPackage_id());
        // An empty package_id is still added to params, but the method then returns null in place
        // of TRANSFERPACKAGE_SHARE_INFO_URL.
        return StringUtil.isEmpty(sharedPackage().getPackage_id()) ? null : ConstantsUrl.TRANSFERPACKAGE_SHARE_INFO_URL;
    }
}
