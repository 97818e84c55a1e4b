/*
 * Builds form parameters from a ContentBean and posts them through the shared SpaceClient to the
 * video create or modify endpoint, and the caller's handler receives the response. Publishing
 * sends the media, size, time and optional location fields. Modifying sends only the uuid, privacy
 * flag, title and the record id.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.ContentBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;

import com.loopj.android.http.RequestParams;

/**
 * 视频发布。
 */
public class VideoPublishMode implements IFPublishMode {

	@Override
	public void publish(Context context, ContentBean contentBean,
			SpaceHttpHandler asyncHttpResponseHandler) {
		SpaceClient client = SpaceClient.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uuid", contentBean.uuid);
		requestParams.put("private", contentBean.priva);// 是否是私有内容
		requestParams.put("title", contentBean.contentDesc);// 文字内容
		// 视频名称
		requestParams.put("medias", contentBean.getMediaJsonStr());
		requestParams.put("fsize", contentBean.size);// 视频大小
		requestParams.put("mediatime", contentBean.mediatime);// 发布真实性的微视日期
		// location_str and x are added only when non-null, so the key is left out rather than sent
		// empty. mobile is sent as "1" on every publish.
		if (contentBean.location_str != null) {
			requestParams.put("location_str", contentBean.location_str);
		}
		requestParams.put("mobile", "1");
		if (contentBean.x != null) {
			requestParams.put("x", contentBean.x);
		}
		if (contentBean.x != null) {
			requestParams.put("x", contentBean.x);
		}
		client.post(context, "https://i.space-host.example/Api/Video/create", requestParams,
				asyncHttpResponseHandler);
	}

	@Override
	public void modify(Context context, ContentBean contentBean,
			SpaceHttpHandler asyncHttpResponseHandler) {
		// Unlike publish, the id field names the existing video to change, and media, size, time
		// and location are not sent again.
		SpaceClient client = SpaceClient.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uuid", contentBean.uuid);
		requestParams.put("private", contentBean.priva);// 是否是私有内容
		requestParams.put("title", contentBean.contentDesc);// 文字内容
		requestParams.put("id", contentBean.id);
		client.post(context, "https://i.space-host.example/Api/Video/modify", requestParams,
				asyncHttpResponseHandler);
	}

}
