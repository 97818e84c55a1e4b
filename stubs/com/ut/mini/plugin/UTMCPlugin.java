// Stand-in for the UT analytics SDK (com.ut.mini, not served; its PluginDispatcher is in the
// repository): a plugin that PluginDispatcher sends the SDK's messages to.
package com.ut.mini.plugin;

public abstract class UTMCPlugin {

	/** 插件要接收的消息 id；null 表示不接收。 */
	public abstract int[] returnRequiredMsgIds();

	public abstract void onPluginMsgArrivedFromSDK(int msgId, Object obj);
}
