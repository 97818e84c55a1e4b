/*
 * Contract for sending a ContentBean to the server as a new item or as an edit, replying through
 * the given handler.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.ContentBean;
import cc.xwg.space.http.SpaceHttpHandler;

public interface IFPublishMode
{

	void publish(Context mContext, ContentBean bean, SpaceHttpHandler handler);

	void modify(Context mContext, ContentBean bean, SpaceHttpHandler handler);
}
