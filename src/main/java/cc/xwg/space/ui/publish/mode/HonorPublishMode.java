/*
 * Sends honor entries built from a ContentBean. Both methods post uuid, title, content, private,
 * the image JSON, image sizes and issuing unit through the SpaceClient singleton. publish also
 * sends a formatted date and targets the create endpoint. modify also sends id and targets the
 * modify endpoint.
 */
package cc.xwg.space.ui.publish.mode;

import android.content.Context;

import cc.xwg.space.bean.ContentBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.util.DateUtil;

import com.loopj.android.http.RequestParams;

public class HonorPublishMode implements IFPublishMode
{

	@Override
	public void publish(Context mContext, ContentBean bean, SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();
		
		params.put("uuid", bean.uuid);
		params.put("title", bean.honorName);
		params.put("content", bean.contentDesc);
		params.put("private", bean.priva);
		params.put("image", bean.getMediaJsonStr());
		params.put("imageSizeList", bean.size);
		params.put("pub_unit", bean.honorIssue);
		// mediatime is read as a string of Unix seconds, multiplied by 1000 into milliseconds and
		// formatted as yyyy-MM-dd. For example, "1500000000" becomes 1500000000000 ms. A null or
		// non-numeric value throws NumberFormatException before any request is sent.
		params.put("pub_date", DateUtil.showTimeSimpleFormat(Long.parseLong(bean.mediatime) * 1000, "yyyy-MM-dd"));
		
		client.post(mContext, "https://i.space.example/Api/Honor/create", params, handler);
	}

	@Override
	public void modify(Context mContext, ContentBean bean, SpaceHttpHandler handler)
	{
		SpaceClient client = SpaceClient.getInstance();
		RequestParams params = new RequestParams();
		
		params.put("uuid", bean.uuid);
		params.put("title", bean.honorName);
		params.put("content", bean.contentDesc);
		params.put("private", bean.priva);
		params.put("image", bean.getMediaJsonStr());
		params.put("imageSizeList", bean.size);
		params.put("pub_unit", bean.honorIssue);
		params.put("id", bean.id);
		// modify sends mediatime exactly as stored in the bean, without the seconds-to-date
		// conversion that publish applies.
		params.put("pub_date", bean.mediatime);
		
		client.post(mContext, "https://i.space.example/Api/Honor/modify", params, handler);
	}

}
