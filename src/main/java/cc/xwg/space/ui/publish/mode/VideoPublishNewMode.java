/*
 * Posts video data from a Content2Bean to the same create and modify endpoints as the older video
 * mode. It sends a folder id, a timestamp and a video array built by the bean, in place of the
 * older title and media fields. Both methods send the same four keys and differ only in the
 * endpoint and in which bean field fills videofolder_id.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;

import com.loopj.android.http.RequestParams;

/**
 * 视频发布。
 */
public class VideoPublishNewMode implements IFPublishNewMode{

	@Override
	public void publish(Context context, Content2Bean contentBean,
			SpaceHttpHandler asyncHttpResponseHandler) {
		SpaceClient client = SpaceClient.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uuid", contentBean.uuid);
		requestParams.put("videofolder_id", contentBean.videofolder_id);
		requestParams.put("timestamp", contentBean.mediatime);
		requestParams.put("videoArr", contentBean.getMediaVideoArrs());
		client.post(context, "https://i.space-host.example/Api/Video/create", requestParams,
				asyncHttpResponseHandler);
	}

	@Override
	public void modify(Context context, Content2Bean contentBean,
			SpaceHttpHandler asyncHttpResponseHandler) {
		SpaceClient client = SpaceClient.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uuid", contentBean.uuid);
		// Here the folder id is read from album_id, whereas publish reads videofolder_id.
		requestParams.put("videofolder_id", contentBean.album_id);
		requestParams.put("timestamp", contentBean.mediatime);
		requestParams.put("videoArr", contentBean.getMediaVideoArrs());
		client.post(context, "https://i.space-host.example/Api/Video/modify", requestParams,
				asyncHttpResponseHandler);
	}

}
