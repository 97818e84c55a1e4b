/*
 * Posts a work from a Content2Bean to the work create or modify endpoint. The photo, video, file
 * and link lists are serialized to JSON with Gson, and the bean's work array is added. Publish
 * places the work in a folder through workfolder_id, while modify names the existing work with
 * work_id and sends no folder. Both add subject_id only when StringUtil reports it non-empty.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 作品发布。
 */
public class WorkPublishNewMode implements IFPublishNewMode{

	@Override
	public void publish(Context context, Content2Bean contentBean,
			SpaceHttpHandler asyncHttpResponseHandler) {
		SpaceClient client = SpaceClient.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uuid",contentBean.uuid);
		requestParams.put("title",contentBean.workTitle);//作品的标题
		requestParams.put("description",contentBean.contentDesc);
		requestParams.put("timestamp",contentBean.mediatime);
		requestParams.put("thumb",contentBean.thumb);
		requestParams.put("tag_name",contentBean.tags);
		// A new Gson is made for each list. A null list serializes to the JSON text null rather
		// than an empty array, and the server receives that literal.
		requestParams.put("photo_list",new Gson().toJson(contentBean.photo_list));// 图片数组（json）
		requestParams.put("video_list",new Gson().toJson(contentBean.video_list));
		requestParams.put("file_list",new Gson().toJson(contentBean.file_list));
		requestParams.put("link_list",new Gson().toJson(contentBean.link_list));// 链接数组（json）
		requestParams.put("workArr",contentBean.getMediaWorkArrs()); //上快捷栏的数组（json）
		requestParams.put("workfolder_id", contentBean.workfolder_id);
		// With an empty subject id the key is left out entirely rather than sent blank.
		if (!StringUtil.isEmpty(contentBean.subject_id)) {
			requestParams.put("subject_id", contentBean.subject_id);//专题id
		}
		client.post(context, "https://i.space-host.example/Api/Work/create", requestParams,
				asyncHttpResponseHandler);
	}

	@Override
	public void modify(Context context, Content2Bean contentBean,
			SpaceHttpHandler asyncHttpResponseHandler) {
		SpaceClient client = SpaceClient.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uuid", contentBean.uuid);
		requestParams.put("title", contentBean.workTitle);// 作品的标题
		requestParams.put("description",contentBean.contentDesc);
		requestParams.put("timestamp",contentBean.mediatime);
		requestParams.put("thumb",contentBean.thumb);
		requestParams.put("photo_list",new Gson().toJson(contentBean.photo_list));
		requestParams.put("video_list",new Gson().toJson(contentBean.video_list));
		requestParams.put("file_list",new Gson().toJson(contentBean.file_list));
		requestParams.put("link_list",new Gson().toJson(contentBean.link_list));
		requestParams.put("workArr",contentBean.getMediaWorkArrs());
		requestParams.put("tag_name",contentBean.tags);
		// The work to change is named by work_id here, whereas the older work mode sends it as id.
		requestParams.put("work_id", contentBean.id);
		if (!StringUtil.isEmpty(contentBean.subject_id)) {
			requestParams.put("subject_id", contentBean.subject_id);
		}
		client.post(context, "https://i.space-host.example/Api/Work/modify", requestParams,
				asyncHttpResponseHandler);
	}

}
