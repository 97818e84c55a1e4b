/*
 * Feeds resource-package data into the shared WeChat send screen by overriding its hooks. The bean
 * comes from the "resources_bean" extra. Its name serves as the package name, and its
 * resource_package_id is added to the request params of the share-info call.
 */
package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Intent;

import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.http.ConstantsUrl;
import cc.xwg.space.ui.communicate.CommunicateWebChatSend2Activity;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

/**
 * 资源包的微信发送（小程序跳转码、小程序二维码）：社群包的同名界面，取的是资源包的 share_info。
 */
public class ResourcesWebChatSend2Activity extends CommunicateWebChatSend2Activity {

    public static void actionStart(Activity context, ResourcesBean resourcesBean) {
        context.startActivity(new Intent(context, ResourcesWebChatSend2Activity.class).putExtra("resources_bean", resourcesBean));
    }

    @Override
    protected ResourcesBean sharedPackage() {
        // Every call reads the extra again. A launch without "resources_bean" yields null, and the
        // callers below would then fail on it.
        return (ResourcesBean) getIntent().getSerializableExtra("resources_bean");
    }

    @Override
    protected String packageName() {
        return sharedPackage().getName();
    }

    @Override
    protected String shareInfoUrl(RequestParams params) {
        params.put("resource_package_id", sharedPackage().getResource_package_id());
        // The id goes into params even when empty. In that case null is returned in place of the
        // share-info URL, leaving the parent to handle a missing URL.
        return StringUtil.isEmpty(sharedPackage().getResource_package_id()) ? null : ConstantsUrl.RESOURCEPACKAGE_SHARE_INFO_URL;
    }
}
