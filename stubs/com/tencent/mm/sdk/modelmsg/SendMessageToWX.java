// Stand-in for the older WeChat SDK package com.tencent.mm.sdk (not served): the request that
// shares a message to a chat, the moments or favourites.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static final int COMMAND_TYPE = 2;

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public static final int WXSceneFavorite = 2;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return COMMAND_TYPE;
		}
	}
}
