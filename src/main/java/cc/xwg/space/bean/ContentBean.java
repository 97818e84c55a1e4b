/*
 * Holds the fields of a content item with its two media lists and builds request strings from
 * them. The instance getMediaJsonStr joins the medias upload tokens and the medias2 original paths
 * into one quoted array. The static overloads work only on the list passed in and do not read the
 * fields.
 */
package cc.xwg.space.bean;

import cc.xwg.space.ui.setting.KeyEntry;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String type;
	public String videofolder_id;
	public KeyEntry workSource;//作品来源子类型
	public KeyEntry workClassic;//经典作品子类型
	public String workTitle;//作品标题
	public String mobile = "1";// 默认是1
	public String album_id;
	public String priva;
	public String mediatime;

	public String contentDesc;// 内容文字
	public String location_str;
	public String x;
	public String y;
	public List<MediaData> medias;
	public List<MediaData> medias2;
	public String size;
	public List<PhotoArrBean> photoArr;

	public List<Integer> sizeList;

	public int opration_status; // 0 系统选择 1相册 2拍摄 3二维码 目前没有其他类型

	public String honorName;
	public String honorIssue;

	public String blogTitle; // 文档标题
	public String category; // 标签
	public String tag_name;
	public String uuid;
	/**
	 * Returns "" for null or empty medias, and also when any step throws, after printing the stack
	 * trace. If the first item has dataType "2", that token is returned alone. Otherwise medias
	 * tokens come first, then medias2 original paths, with a comma between the two groups, so
	 * token a plus path p gives ["a","p"].
	 */
	public String getMediaJsonStr() {
		try {
			if (medias == null || medias.size() == 0) {
				return "";
			}

			// data type "2" carries a single token instead of an array
			if ("2".equals(medias.get(0).dataType)) {
				return (medias.get(0).qiniuHashToken);
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append("[");
			if (medias != null)
				for (int i = 0; i < medias.size(); i++) {
					buffer.append("\"" + medias.get(i).qiniuHashToken + "\"");

					if (i != (medias.size() - 1)) {
						buffer.append(",");
					}
				}

			if(medias2 != null && medias2.size() > 0){
				if(medias != null && medias.size() > 0){ buffer.append(","); }
				for(int i = 0;i < medias2.size();i++){
					buffer.append("\""+medias2.get(i).getOriginalDataPath()+"\"");
					if (i != (medias2.size()-1)) {
						buffer.append(",");
					}
				}
			}

			buffer.append("]");

			return buffer.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same output as the instance method but for the given list only: no medias2 paths are added
	 * and no exception is caught.
	 */
	public static String getMediaJsonStr(List<MediaData> medias) {
		// data type "2" carries a single token instead of an array
		if ("2".equals(medias.get(0).dataType)) {
			return (medias.get(0).qiniuHashToken);
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		if (medias != null)
			for (int i = 0; i < medias.size(); i++) {
				buffer.append("\"" + medias.get(i).qiniuHashToken + "\"");

				if (i != (medias.size() - 1)) {
					buffer.append(",");
				}
			}

		buffer.append("]");

		return buffer.toString();

	}

	/**
	 * Returns a JSON array of each item's size, such as [120,3400], or "" for null or empty input.
	 */
	public static String getSizeJsonStr(List<MediaData> medias) {
		if (medias != null) {
			if (medias.size() > 0) {
				List<Integer> sizes = new ArrayList<Integer>();
				for (int i = 0; i < medias.size(); i++) {
					sizes.add(medias.get(i).getSize());
				}
				Gson gson = new Gson();
				return gson.toJson(sizes);
			}
		}
		return "";
	}
}
