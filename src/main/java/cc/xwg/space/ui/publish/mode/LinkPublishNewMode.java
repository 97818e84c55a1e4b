/*
 * Sends saved links built from a Content2Bean through the SpaceClient singleton. Both methods send
 * title, description, timestamp, screenshots, tags, URL and source, plus subject_id when present.
 * publish also sends the target folder and posts to create. modify adds link_id and posts to the
 * Link modify endpoint.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class LinkPublishNewMode implements IFPublishNewMode
{

	@Override
	public void publish(Context mContext, Content2Bean bean,
			SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();

		params.put("uuid", bean.uuid);
		params.put("title", bean.workTitle);
		params.put("description", bean.contentDesc);
		params.put("timestamp", bean.mediatime);
		params.put("screenshotArr", bean.getMediaLinkScreenShotArrs());
		params.put("tag_name", bean.tags);
		params.put("link_url", bean.link_url);
		params.put("link_source", bean.link_source);
		// linkfolder_id is sent only on publish; modify leaves the folder out.
		params.put("linkfolder_id", bean.linkfolder_id);
		// subject_id is included only when StringUtil.isEmpty reports a value, so an absent
		// subject is omitted rather than sent blank.
		if (!StringUtil.isEmpty(bean.subject_id))
		{
			params.put("subject_id", bean.subject_id);
		}
		client.post(mContext, "https://i.space.example/Api/Link/create", params, handler);

	}

	@Override
	public void modify(Context mContext, Content2Bean bean,
			SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();

		params.put("uuid", bean.uuid);
		params.put("uuid", bean.uuid);
		params.put("title", bean.workTitle);
		params.put("description", bean.contentDesc);
		params.put("timestamp", bean.mediatime);
		params.put("screenshotArr", bean.getMediaLinkScreenShotArrs());
		params.put("tag_name", bean.tags);
		params.put("link_url", bean.link_url);
		// link_id takes the bean's id and selects which link the server edits.
		params.put("link_id", bean.id);
		params.put("link_source", bean.link_source);
		if (!StringUtil.isEmpty(bean.subject_id))
		{
			params.put("subject_id", bean.subject_id);
		}
		client.post(mContext, "https://i.space.example/Api/Link/modify", params, handler);
	}

}
