/*
 * Feeds a collection into the shared WeChat send screen by overriding the parent's hooks. The
 * CollectionBean comes from the "collection_bean" extra. Its name is shown as the package name,
 * and its collect_package_id goes into the request params for the share-info call.
 */
package cc.xwg.space.ui.collection;

import android.app.Activity;
import android.content.Intent;

import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.http.ConstantsUrl;
import cc.xwg.space.ui.communicate.CommunicateWebChatSend2Activity;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

/**
 * 采集（收集）的微信发送（小程序跳转码、小程序二维码）：社群包的同名界面，取的是采集的 share_info。
 */
public class CollectionWebChatSend2Activity extends CommunicateWebChatSend2Activity {

    public static void actionStart(Activity context, CollectionBean collectionBean) {
        context.startActivity(new Intent(context, CollectionWebChatSend2Activity.class).putExtra("collection_bean", collectionBean));
    }

    @Override
    protected CollectionBean sharedPackage() {
        // Reads and casts the extra on every call. A missing "collection_bean" makes this null for
        // both callers below.
        return (CollectionBean) getIntent().getSerializableExtra("collection_bean");
    }

    @Override
    protected String packageName() {
        return sharedPackage().getName();
    }

    @Override
    protected String shareInfoUrl(RequestParams params) {
        params.put("collect_package_id", sharedPackage().getCollect_package_id());
        // Returns null instead of COLLECTPACKAGE_SHARE_INFO_URL when collect_package_id is empty,
        // even though the empty id has already been put into params.
        return StringUtil.isEmpty(sharedPackage().getCollect_package_id()) ? null : ConstantsUrl.COLLECTPACKAGE_SHARE_INFO_URL;
    }
}
