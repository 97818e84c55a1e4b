/*
 * Sends blog posts built from a ContentBean. publish and modify each put uuid, title, content and
 * private into a fresh form and post it through the shared SpaceClient singleton. The caller's
 * handler receives the response. modify differs only by adding id and posting to the Blog modify
 * endpoint.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.ContentBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;

import com.loopj.android.http.RequestParams;

public class BlogPublishMode implements IFPublishMode
{

	@Override
	public void publish(Context mContext, ContentBean bean, SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		// Each call builds a new RequestParams, so no fields carry over from one request to the
		// next.
		RequestParams params = new RequestParams();
		
		params.put("uuid", bean.uuid);
		params.put("title", bean.blogTitle);
		params.put("content", bean.contentDesc);
		params.put("private", bean.priva);
		
		client.post(mContext, "https://i.space.example/Api/Blog/create", params, handler);
	}

	@Override
	public void modify(Context mContext, ContentBean bean, SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();
		
		params.put("uuid", bean.uuid);
		params.put("title", bean.blogTitle);
		params.put("content", bean.contentDesc);
		params.put("private", bean.priva);
		// id selects which existing blog the server edits.
		params.put("id", bean.id);
		
		client.post(mContext, "https://i.space.example/Api/Blog/modify", params, handler);
	}

}
