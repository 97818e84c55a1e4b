// Stand-in for the older WeChat SDK package com.tencent.mm.sdk (not served). WeChat is not
// installed here: isWXAppInstalled and isWXAppSupportAPI are false and a request is not sent
// (sendReq false), as the SDK answers without WeChat. handleIntent reads an answer the way WeChat
// delivers one to the entry activities (extras _wxapi_command_type, _wxapi_baseresp_errcode,
// _wxapi_baseresp_errstr, _wxapi_baseresp_transaction); only a test's own intent can carry one.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi(appId);
	}

	private static final class NotInstalledApi implements IWXAPI {
		private String appId;

		NotInstalledApi(String appId) {
			this.appId = appId;
		}

		/** 没有微信可注册。 */
		@Override
		public boolean registerApp(String id) {
			appId = id;
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.w("WXAPI", "WeChat not installed, request not sent: type "
					+ (req == null ? -1 : req.getType()) + ", appId " + appId);
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
				return false;
			}
			// This stub builds one generic response for any type, while the WeChat SDK builds the
			// type's own class, such as PayResp for a payment.
			Resp resp = new Resp(intent.getIntExtra(EXTRA_COMMAND_TYPE, 0));
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}

	/** 从 intent 读出的微信回复。 */
	private static final class Resp extends BaseResp {
		private final int type;

		Resp(int type) {
			this.type = type;
		}

		@Override
		public int getType() {
			return type;
		}
	}
}
