// Stand-in for the Alipay SDK (com.alipay.sdk), which is not served. There is no Alipay client or
// server here, so pay() answers unpaid: resultStatus 6002 (network error), in the SDK's result
// format resultStatus={..};memo={..};result={..}. Only a test's own call to setResultForTest can
// make the next payments answer another status (e.g. 9000, paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String STATUS_NETWORK_ERROR = "6002";

	private static volatile String testStatus;
	private static volatile String testMemo;

	/** 真实 SDK 用此界面拉起支付页；这里没有支付页可拉起。 */
	public PayTask(Activity activity) {
	}

	/** 测试专用：让之后的支付返回给定的状态码与说明；传 null 恢复为未支付。 */
	public static void setResultForTest(String resultStatus, String memo) {
		testStatus = resultStatus;
		testMemo = memo;
	}

	/** 支付（阻塞调用，须在子线程）；返回支付宝格式的结果串。 */
	public String pay(String orderInfo, boolean showPayLoading) {
		// showPayLoading is ignored here; the Alipay SDK shows a loading view.
		String status = testStatus;
		String memo = testMemo;
		if (status == null) {
			status = STATUS_NETWORK_ERROR;
			memo = "网络连接出错";
		}
		String result = "9000".equals(status) ? orderInfo : "";
		return "resultStatus={" + status + "};memo={" + (memo == null ? "" : memo) + "};result={"
				+ (result == null ? "" : result) + "}";
	}
}
