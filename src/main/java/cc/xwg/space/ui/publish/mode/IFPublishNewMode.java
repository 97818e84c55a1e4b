/*
 * Contract for sending a Content2Bean to the server as a new item or as an edit, replying through
 * the given handler.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.http.SpaceHttpHandler;

public interface IFPublishNewMode
{

	void publish(Context mContext, Content2Bean bean, SpaceHttpHandler handler);

	void modify(Context mContext, Content2Bean bean, SpaceHttpHandler handler);

}
