/*
 * Turns JSON response text into result beans. Each parser reads success, code and time from the
 * top level, and parseData also copies every key of the "data" object into a string map. Errors
 * are printed and swallowed, so callers always get a bean and never an exception.
 */
package cc.xwg.space.util;

import cc.xwg.space.bean.WebChatModifyRemarkResBean;
import cc.xwg.space.bean.WebChatQueryBeanResBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

	public static WebChatQueryBeanResBean parseData(String result) {
		WebChatQueryBeanResBean list = new WebChatQueryBeanResBean();
		JSONObject data;
		try {
			// Empty input skips parsing and returns a bean with default field values. A missing or
			// mistyped success, code or time field throws inside the try, which leaves the bean
			// filled only up to that field.
			if(!StringUtil.isEmpty(result)){
				data = new JSONObject(result);
				list.setSuccess(data.getBoolean("success"));
				list.setCode(data.getInt("code"));
				list.setTime(data.getString("time"));
				if (data.has("data")) {
					JSONObject json = data.getJSONObject("data");
					Map<String, String> map = new HashMap<>();
					Iterator<String> sIterator = json.keys();
					while (sIterator.hasNext()) {
						// 获得key
						String key = sIterator.next();
						// 根据key获得value, value也可以是JSONObject,JSONArray,使用对应的参数接收即可
						String value = json.getString(key);
						map.put(key, value);
					}
					list.setData(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static WebChatModifyRemarkResBean parseDataRemark(String result) {
		WebChatModifyRemarkResBean list = new WebChatModifyRemarkResBean();
		JSONObject data;
		try {
			if(!StringUtil.isEmpty(result)){
				data = new JSONObject(result);
				list.setSuccess(data.getBoolean("success"));
				list.setCode(data.getInt("code"));
				list.setTime(data.getString("time"));
				if (data.has("data")) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
