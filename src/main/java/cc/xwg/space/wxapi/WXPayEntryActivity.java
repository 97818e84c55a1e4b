/*
 * Receives WeChat payment results and passes them on to the screen that started the payment.
 * onCreate and onNewIntent hand their intents to the SDK client, which calls onReq or onResp. For
 * a pay response, the result code is narrowed to 0, -1, -2 or 100 and sent as the extra
 * "key_confirmresult_wx_errcode" to the activity chosen by SpaceApplication's pay_page_type. The
 * activity then finishes.
 */
package cc.xwg.space.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.setting.PurchaseStorage2Activity;
import cc.xwg.space.ui.setting.PurchaseStorageActivity;
import cc.xwg.space.ui.setting.PurchaseTrafficPackageActivity;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressWarnings("javadoc")
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String WX_APPID = "YOUR_WX_APP_ID"; // 微信appid

	private IWXAPI mIwxapi;

    /*
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        mIwxapi = WXAPIFactory.createWXAPI(this, WX_APPID);
        // The SDK reads the intent and calls back onReq or onResp on this handler.
        mIwxapi.handleIntent(getIntent(), this);
    }

    /* 
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent() matches the intent being handled now.
        setIntent(intent);
        mIwxapi.handleIntent(intent, this);
    }

	/*
     * (non-Javadoc)
     * @see
     * com.tencent.mm.sdk.openapi.IWXAPIEventHandler#onReq(com.tencent.mm.sdk
     * .modelbase.BaseReq)
     */
    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled here; the activity just closes.
        finish();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.mm.sdk.openapi.IWXAPIEventHandler#onResp(com.tencent.mm.sdk
     * .modelbase.BaseResp)
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // 5: WeChat pay response type
        if (baseResp.getType() == 5) {
            LogUtils.error("errCode:" + baseResp.errCode + ";baseResp.errStr:" + baseResp.errStr);
            
            // Failure (-1) and cancel (-2) show a toast before forwarding; success forwards with
            // no message.
            switch (baseResp.errCode) {
                case 0: // 成功
                    setAndStartIntent(0);
                    break;

                case -1: // 支付失败
                    SpaceUtils.showToast(this, "支付失败");
                    setAndStartIntent(-1);
                    break;
                    
                case -2: // 取消交易
                    SpaceUtils.showToast(this, "交易取消");
                    setAndStartIntent(-2);
                    break;
                    

                // Any other code, for example -3, is sent on as 100, so the target screen only
                // ever sees 0, -1, -2 or 100.
                default:
                    setAndStartIntent(100);
                    break;
            }
        }

    }

    /**
     *设置并启动intent
     * @param errCode void
     */
    private void setAndStartIntent(int errCode) {
        // Read from the application object, which the calling screen must set before it starts the
        // payment; it selects which screen gets the result.
        int type = SpaceApplication.getInstance().pay_page_type;
        LogUtils.error("api errCode:"+errCode);
        Intent intent = new Intent();
        switch(type){
        case 1: // 主页
            intent.setClass(WXPayEntryActivity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target and removes
            // the activities above it; if that instance ends up on top, it gets the result through
            // onNewIntent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_confirmresult_wx_errcode", errCode);
            startActivity(intent);
            break;
            
        case 3: // 流量套餐
            intent.setClass(WXPayEntryActivity.this, PurchaseTrafficPackageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_confirmresult_wx_errcode", errCode);
            startActivity(intent);
            break;
        case 4:
            intent.setClass(WXPayEntryActivity.this, PurchaseStorageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_confirmresult_wx_errcode", errCode);
            startActivity(intent);
            break;
        case 5:
            intent.setClass(WXPayEntryActivity.this, PurchaseStorage2Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_confirmresult_wx_errcode", errCode);
            startActivity(intent);
            break;
        // Types other than 1, 3, 4 and 5 open no screen, so the result is only logged.
        default:
            
            break;
        
        }
        
        // Runs for every page type, so this activity closes whether or not a screen was started.
        finish();

    }

}
