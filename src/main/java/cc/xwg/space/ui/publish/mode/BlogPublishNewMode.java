/*
 * Sends blog posts built from a Content2Bean. publish and modify each put uuid, title, content and
 * private into a fresh form and post it through the shared SpaceClient singleton. The supplied
 * handler receives the reply. modify also sends id and targets the Blog modify endpoint instead of
 * create.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;

import com.loopj.android.http.RequestParams;

public class BlogPublishNewMode implements IFPublishNewMode
{

	@Override
	public void publish(Context mContext, Content2Bean bean,
			SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();

		params.put("uuid", bean.uuid);
		params.put("title", bean.blogTitle);
		params.put("content", bean.contentDesc);
		params.put("private", bean.priva);

		client.post(mContext, "https://i.space.example/Api/Blog/create", params, handler);
	}

	@Override
	public void modify(Context mContext, Content2Bean bean,
			SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();

		params.put("uuid", bean.uuid);
		params.put("title", bean.blogTitle);
		params.put("content", bean.contentDesc);
		params.put("private", bean.priva);
		// id names the blog that this edit applies to.
		params.put("id", bean.id);

		client.post(mContext, "https://i.space.example/Api/Blog/modify", params, handler);
	}

}
