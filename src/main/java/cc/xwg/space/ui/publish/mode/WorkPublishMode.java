/*
 * Sends a work entry from a ContentBean to the work create or modify endpoint through the shared
 * SpaceClient. Both methods build the same parameter set, including the category and source ids
 * read from workClassic and workSource, and differ only in the URL. Attachment fields are sent
 * only when the bean holds at least one media item.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.ContentBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;

import com.loopj.android.http.RequestParams;

/**
 * 作品发布。
 */
public class WorkPublishMode implements IFPublishMode{

	@Override
	public void publish(Context context, ContentBean contentBean,
			SpaceHttpHandler asyncHttpResponseHandler) {
		SpaceClient client = SpaceClient.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uuid",contentBean.uuid);
		requestParams.put("title",contentBean.workTitle);//作品的标题
		requestParams.put("content", contentBean.contentDesc);
		// workClassic and workSource must be non-null here. Their _id fields are read without a
		// check, so a null throws before any request is sent.
		requestParams.put("type",contentBean.workClassic._id);//作品的分类ID
		// A null or empty media list gives attach_type 0 with no image or imageSizeList keys. One
		// or more items gives attach_type 1 plus the media JSON and the size.
		if (contentBean.medias != null && contentBean.medias.size() > 0) {
			requestParams.put("attach_type","1");// 1 有附件 0无附件
			requestParams.put("image",contentBean.getMediaJsonStr());
			requestParams.put("imageSizeList", contentBean.size);
		}else {
			requestParams.put("attach_type","0");// 1 有附件 0无附件
		}
		requestParams.put("post_type", contentBean.workSource._id);// 作品的来源id
		requestParams.put("private",contentBean.priva);// 是否是私有内容
		requestParams.put("id", contentBean.id);
		client.post(context, "https://i.space-host.example/Api/Work/create", requestParams,
				asyncHttpResponseHandler);
	}

	@Override
	public void modify(Context context, ContentBean contentBean,
			SpaceHttpHandler asyncHttpResponseHandler) {
		SpaceClient client = SpaceClient.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uuid", contentBean.uuid);
		requestParams.put("title", contentBean.workTitle);// 作品的标题
		requestParams.put("content",contentBean.contentDesc);
		requestParams.put("type",contentBean.workClassic._id);//作品的分类ID
		if (contentBean.medias != null && contentBean.medias.size() > 0) {
			requestParams.put("attach_type","1");// 1 有附件 0无附件
			requestParams.put("image",contentBean.getMediaJsonStr());
			requestParams.put("imageSizeList", contentBean.size);
		}else {
			requestParams.put("attach_type", "0");// 1 有附件 0无附件
		}
		requestParams.put("post_type", contentBean.workSource._id);// 作品的来源id
		requestParams.put("private", contentBean.priva);// 是否是私有内容
		requestParams.put("id", contentBean.id);
		client.post(context, "https://i.space-host.example/Api/Work/modify", requestParams,
				asyncHttpResponseHandler);
	}

}
