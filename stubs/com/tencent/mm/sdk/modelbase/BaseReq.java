// Stand-in for the older WeChat SDK package com.tencent.mm.sdk, which is not served (the newer
// com.tencent.mm.opensdk is): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
