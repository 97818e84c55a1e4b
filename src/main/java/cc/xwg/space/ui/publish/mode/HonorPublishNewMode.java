/*
 * Sends honor entries built from a Content2Bean through the SpaceClient singleton. Both methods
 * send title, description, timestamp, the honor array, honor type, tags and organization. modify
 * also sends category and honor_id and posts to the Honor modify endpoint; publish posts to
 * create.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;

import com.loopj.android.http.RequestParams;

public class HonorPublishNewMode implements IFPublishNewMode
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
		params.put("honorArr", bean.getMediaHonorArrs());
		params.put("honor_type", bean.honor_type);
		params.put("tag_name", bean.tags);
		params.put("organization", bean.honorIssue);

		client.post(mContext, "https://i.space.example/Api/Honor/create", params, handler);
	}

	@Override
	public void modify(Context mContext, Content2Bean bean,
			SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();

		params.put("uuid", bean.uuid);
		params.put("title", bean.workTitle);
		params.put("description", bean.contentDesc);
		params.put("timestamp", bean.mediatime);
		params.put("honorArr", bean.getMediaHonorArrs());
		params.put("honor_type", bean.honor_type);
		params.put("tag_name", bean.tags);
		// workClassic must be non-null on modify, because its name is read here; publish sends no
		// category.
		params.put("category", bean.workClassic.name);
		// honor_id takes the bean's id and picks which honor the server updates.
		params.put("honor_id", bean.id);
		params.put("organization", bean.honorIssue);

		client.post(mContext, "https://i.space.example/Api/Honor/modify", params, handler);
	}

}
