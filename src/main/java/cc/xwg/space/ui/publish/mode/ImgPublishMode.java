/*
 * Sends photo records built from a ContentBean through the SpaceClient singleton to the Photo
 * create endpoint. publish sends uuid, album, media JSON, sizes and timestamp. modify also sends a
 * title and a mobile marker, and sends the time under the mediatime key. Location fields are added
 * only when present.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.ContentBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;

import com.loopj.android.http.RequestParams;

public class ImgPublishMode implements IFPublishMode
{

	@Override
	public void publish(Context mContext, ContentBean bean, SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();
		
		params.put("uuid", bean.uuid);
		params.put("album_id", bean.album_id);
		params.put("medias", bean.getMediaJsonStr());
		params.put("sizeList", bean.size);
		params.put("timestamp", bean.mediatime);
		//地理位置
		if (bean.location_str != null)
		{
			params.put("location_str", bean.location_str);
		}
		client.post(mContext, "https://i.space.example/Api/Photo/create", params, handler);
	}

	@Override
	public void modify(Context mContext, ContentBean bean, SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();
		
		params.put("uuid", bean.uuid);
		params.put("album_id", bean.album_id);
		params.put("title", bean.contentDesc);
		params.put("medias", bean.getMediaJsonStr());
		params.put("sizeList", bean.size);
		// The same bean time goes out under the key mediatime here, where publish sends it under
		// timestamp.
		params.put("mediatime", bean.mediatime);
		// mobile is always the literal "1" in this request.
		params.put("mobile", "1");
		//地理位置
		if (bean.location_str != null)
		{
			params.put("location_str", bean.location_str);
		}
		//经纬度
		if (bean.x != null)
		{
			params.put("x", bean.x);
		}
		//经纬度
		if (bean.x != null)
		{
			params.put("x", bean.x);
		}
		client.post(mContext, "https://i.space.example/Api/Photo/create", params, handler);
	}

}
