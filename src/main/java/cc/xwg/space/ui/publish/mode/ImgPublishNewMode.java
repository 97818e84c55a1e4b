/*
 * Sends photo records built from a Content2Bean through the SpaceClient singleton to the Photo
 * create endpoint. publish sends uuid, album_id, timestamp and the bean's photo array. modify
 * sends only uuid and album_id, and the handler receives either response.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;

import com.loopj.android.http.RequestParams;

public class ImgPublishNewMode implements IFPublishNewMode
{

	@Override
	public void publish(Context mContext, Content2Bean bean,
			SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();

		params.put("uuid", bean.uuid);
		params.put("album_id", bean.album_id);
		params.put("timestamp", bean.mediatime);
		// photoArr carries the photo list in the form built by getMediaPhotoArrs.
		params.put("photoArr", bean.getMediaPhotoArrs());

		client.post(mContext, "https://i.space.example/Api/Photo/create", params, handler);
	}

	@Override
	public void modify(Context mContext, Content2Bean bean,
			SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();

		params.put("uuid", bean.uuid);
		params.put("album_id", bean.album_id);

		client.post(mContext, "https://i.space.example/Api/Photo/create", params, handler);
	}

}
