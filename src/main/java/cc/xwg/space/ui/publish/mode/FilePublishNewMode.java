/*
 * Sends file records built from a Content2Bean. publish and modify each put uuid, the target
 * folder id and the bean's file array into a new form. The form goes through the SpaceClient
 * singleton to the File create endpoint. Responses arrive at the given handler.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;

import com.loopj.android.http.RequestParams;

public class FilePublishNewMode implements IFPublishNewMode
{

	@Override
	public void publish(Context mContext, Content2Bean bean,
			SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();

		params.put("uuid", bean.uuid);
		params.put("filefolder_id", bean.filefolder_id);
		// fileArr carries the file list in the form produced by getMediaFileArrs.
		params.put("fileArr", bean.getMediaFileArrs());

		client.post(mContext, "https://i.space.example/Api/File/create", params, handler);
	}

	@Override
	public void modify(Context mContext, Content2Bean bean,
			SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();

		params.put("uuid", bean.uuid);
		params.put("filefolder_id", bean.filefolder_id);
		params.put("fileArr", bean.getMediaFileArrs());

		client.post(mContext, "https://i.space.example/Api/File/create", params, handler);
	}

}
