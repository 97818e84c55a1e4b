/*
 * Carries the fields of one content item being composed, such as text, location, folder ids and
 * honor or work details, and turns its media selections into JSON strings. Two media lists feed
 * the serializers. medias items supply their qiniuHashToken as the URL plus their size, while
 * medias2 items mostly supply an existing original path or video URL. Each getMedia...Arrs method
 * maps medias2 first and medias second into a list of per-kind beans and passes it to Gson, so the
 * output array keeps that order. work_type and honor_type must be set before the matching method
 * is called.
 */
package cc.xwg.space.bean;

import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.util.DateUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Content2Bean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	/**
	 * tags starts empty rather than null and is copied into the tag of every photo and video entry
	 * built below.
	 */
	public String tags = "";
	public String type;
	public String videofolder_id;
	public String photo_id;
	public KeyEntry workSource;//作品来源子类型
	public KeyEntry workClassic;//经典作品子类型
	public String workTitle;//作品标题
	public String mobile = "1";// 默认是1
	public String replace_photo_id;
	public String album_id;
	public String priva;
	public String mediatime;
	/**
	 * work_type decides which medias2 field becomes work_url in getMediaWorkArrs: 1 and 3 use the
	 * original path and 2 uses the video URL. Type 3 also adds the title, the extension and the
	 * size.
	 */
	public int work_type;
	public String subject_id;

	public String contentDesc;// 内容文字
	public String location_str;
	public String x;
	public String y;
	/**
	 * medias entries supply their qiniuHashToken as the URL in every serializer below. Where a
	 * method reads both lists, medias2 entries come before them.
	 */
	public List<MediaData> medias;
	public List<MediaData> medias2;
	/**
	 * The four list fields start as empty lists, so they read as empty, not null, until they are
	 * reassigned.
	 */
	public ArrayList<WorkMediaBean> photo_list = new ArrayList<WorkMediaBean>();
	public ArrayList<WorkMediaBean> video_list = new ArrayList<WorkMediaBean>();
	public ArrayList<WorkFileInfo> file_list = new ArrayList<WorkFileInfo>();
	public ArrayList<WorkLinkInfo> link_list = new ArrayList<WorkLinkInfo>();
	public String size;
	public List<PhotoArrBean> photoArr;

	public List<Integer> sizeList;

	public int opration_status; // 0 系统选择 1相册 2拍摄 3二维码 目前没有其他类型

	public String honorName;
	public String thumb;
	public String honorIssue;
	/**
	 * When honor_type is 2, getMediaHonorArrs uses each medias2 item's video URL; any other value
	 * uses its original path.
	 */
	public int honor_type;
	public String link_url;
	public String link_source;
	public String filefolder_id;
	public String linkfolder_id;
	public String workfolder_id;



	public boolean manual; // 是否手动滑动状态改变 滑动时为false 选泽位置时为 true

	public String blogTitle; // 文档标题
	public String uuid;
	/**
	 * Builds a bracketed list of quoted upload tokens from the given items, unless the first
	 * item's data type sends it down the single-token path.
	 */
	public static String getMediaJsonStr(List<MediaData> medias) {
		// data type "2" carries a single token instead of an array
		if ("2".equals(medias.get(0).dataType)) {
			return (medias.get(0).qiniuHashToken);
		}

		// Quotes each token and joins the tokens with commas. For example, tokens a and b give
		// ["a","b"], and a single token a gives ["a"].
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
	 * Builds one PhotoArrBean per medias item. The URL comes from qiniuHashToken and the filename
	 * from the upload name. The size is turned into a string, so 2048 becomes "2048", and the
	 * shared tags value is added.
	 */
	public String getMediaPhotoArrs() {

		List<PhotoArrBean> photoArrList = new ArrayList<PhotoArrBean>();

		if (medias != null && medias.size() > 0) {
			for (int i = 0; i < medias.size(); i++) {
				PhotoArrBean bean = new PhotoArrBean();
				bean.setPhoto_url(medias.get(i).qiniuHashToken);
				bean.setFilename(medias.get(i).getUploadName());
				bean.setPhoto_size(medias.get(i).getSize()+"");
				bean.setPhoto_tag(tags);
				// The creation time falls back to the current time unless the item has a positive
				// dateTaken, so a null or 0 value keeps the current time.
				long currentTime = System.currentTimeMillis();
				if (medias.get(i).getDateTaken() != null && medias.get(i).getDateTaken() > 0) {
					currentTime = medias.get(i).getDateTaken();
				}
				bean.setCreate_time(DateUtil.showTimeSimpleFormat(currentTime));
				photoArrList.add(bean);
			}
		}

		// With null or empty medias the list stays empty and Gson returns [].
		Gson gson = new Gson();
		return gson.toJson(photoArrList);
	}

	/**
	 * Same mapping as getMediaPhotoArrs, but it fills VideoArrBean video fields instead.
	 */
	public String getMediaVideoArrs() {

		List<VideoArrBean> videoArrList = new ArrayList<VideoArrBean>();

		if (medias != null && medias.size() > 0) {
			for (int i = 0; i < medias.size(); i++) {
				VideoArrBean bean = new VideoArrBean();
				bean.setVideo_url(medias.get(i).qiniuHashToken);
				bean.setFilename(medias.get(i).getUploadName());
				bean.setVideo_size(medias.get(i).getSize()+"");
				bean.setVideo_tag(tags);
				long currentTime = System.currentTimeMillis();
				if (medias.get(i).getDateTaken() != null && medias.get(i).getDateTaken() > 0) {
					currentTime = medias.get(i).getDateTaken();
				}
				bean.setCreate_time(DateUtil.showTimeSimpleFormat(currentTime));
				videoArrList.add(bean);
			}
		}

		Gson gson = new Gson();
		return gson.toJson(videoArrList);
	}

	/**
	 * Builds WorkArrBean entries, medias2 first and then medias. Each medias entry gets its token
	 * and size. With work_type 3 it also gets a title and extension, and the size is set again to
	 * the same value.
	 */
	public String getMediaWorkArrs() {

		List<WorkArrBean> workArrList = new ArrayList<WorkArrBean>();

		if (medias2 != null && medias2.size() > 0) {
			for (int i = 0; i < medias2.size(); i++) {
				WorkArrBean bean = new WorkArrBean();
				switch (work_type) {
				case 1:
					bean.setWork_url(medias2.get(i).getOriginalDataPath());
					break;
				case 2:
					bean.setWork_url(medias2.get(i).getVideo_url());
					break;
				case 3:
					bean.setWork_url(medias2.get(i).getOriginalDataPath());
					bean.setFile_title(medias2.get(i).getTitle());
					bean.setFile_ext(medias2.get(i).getFile_ext());
					bean.setWork_size(medias2.get(i).getSize()+"");
					break;
				// Any other work_type still adds an entry with no fields set, so the entry count
				// always matches the medias2 size.
				default:
					break;
				}
				workArrList.add(bean);
			}
		}

		if (medias != null && medias.size() > 0) {
			for (int i = 0; i < medias.size(); i++) {
				WorkArrBean bean = new WorkArrBean();
				bean.setWork_url(medias.get(i).qiniuHashToken);
				bean.setWork_size(medias.get(i).getSize()+"");
				if(work_type == 3){
					bean.setFile_title(medias.get(i).getTitle());
					bean.setFile_ext(medias.get(i).getFile_ext());
					bean.setWork_size(medias.get(i).getSize()+"");
				}
				workArrList.add(bean);
			}
		}

		Gson gson = new Gson();
		return gson.toJson(workArrList);
	}

	/**
	 * medias2 entries carry only a URL, chosen by honor_type. medias entries carry the token and
	 * the size. Both go into one Gson array, with medias2 first.
	 */
	public String getMediaHonorArrs() {

		List<HonorArrBean> honorArrList = new ArrayList<HonorArrBean>();

		if (medias2 != null && medias2.size() > 0) {
			for (int i = 0; i < medias2.size(); i++) {
				HonorArrBean bean = new HonorArrBean();
				if (honor_type == 2) {
					bean.setHonor_url(medias2.get(i).getVideo_url());
				} else {
					bean.setHonor_url(medias2.get(i).getOriginalDataPath());
				}

				honorArrList.add(bean);
			}

		}

		if (medias != null && medias.size() > 0) {
			for (int i = 0; i < medias.size(); i++) {
				HonorArrBean bean = new HonorArrBean();
				bean.setHonor_url(medias.get(i).qiniuHashToken);
				bean.setHonor_size(medias.get(i).getSize()+"");
				honorArrList.add(bean);
			}
		}

		Gson gson = new Gson();
		return gson.toJson(honorArrList);
	}

	/**
	 * medias2 entries give only a URL taken from the original path. medias entries give the token
	 * plus the size as a string.
	 */
	public String getMediaLinkScreenShotArrs() {

		List<LinkScreenArrBean> arr = new ArrayList<LinkScreenArrBean>();

		if (medias2 != null && medias2.size() > 0) {
			for (int i = 0; i < medias2.size(); i++) {
				LinkScreenArrBean bean = new LinkScreenArrBean();
				bean.setUrl(medias2.get(i).getOriginalDataPath());
				arr.add(bean);
			}
		}

		if (medias != null && medias.size() > 0) {
			for (int i = 0; i < medias.size(); i++) {
				LinkScreenArrBean bean = new LinkScreenArrBean();
				bean.setUrl(medias.get(i).qiniuHashToken);
				bean.setSize(medias.get(i).getSize() + "");
				arr.add(bean);
			}

		}

		Gson gson = new Gson();
		return gson.toJson(arr);
	}

	/**
	 * Unlike the other serializers, medias2 entries here also use qiniuHashToken. Both lists fill
	 * the same four fields: URL, size, upload name as title, and extension.
	 */
	public String getMediaFileArrs() {

		List<FileArrBean> fileArrList = new ArrayList<FileArrBean>();

		if (medias2 != null && medias2.size() > 0) {
			for (int i = 0; i < medias2.size(); i++) {
				FileArrBean bean = new FileArrBean();
				bean.setFile_url(medias2.get(i).qiniuHashToken);
				bean.setFile_size(medias2.get(i).getSize() + "");
				bean.setFile_title(medias2.get(i).getUploadName());
				bean.setFile_ext(medias2.get(i).getExt());
				fileArrList.add(bean);
			}
		}

		if (medias != null && medias.size() > 0) {
			for (int i = 0; i < medias.size(); i++) {
				FileArrBean bean = new FileArrBean();
				bean.setFile_url(medias.get(i).qiniuHashToken);
				bean.setFile_size(medias.get(i).getSize() + "");
				bean.setFile_title(medias.get(i).getUploadName());
				bean.setFile_ext(medias.get(i).getExt());
				fileArrList.add(bean);
			}
		}

		Gson gson = new Gson();
		return gson.toJson(fileArrList);
	}

	/**
	 * Collects each item's size into a JSON array. For example, sizes 120 and 3400 give
	 * [120,3400].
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
		// Null or empty input gives "" rather than "[]".
		return "";
	}
}
