/*
 * Serializable description of one media item (image, video or file). It covers the local path,
 * remote ids, names, sizes, hash and timing, with the item's kind held as a string code.
 * getTimeFormatStr turns dateTaken into display text through DateUtil and falls back to a fixed
 * label on any exception. Equality depends on originalDataPath alone.
 */
package cc.xwg.space.bean;

import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.StringUtil;

import java.io.Serializable;

public class MediaData implements Serializable {
	private static final long serialVersionUID = 375723521649040106L;

	/**
	 * A boxed Long, so it can be null when no date is known. It is passed as-is to DateUtil in
	 * getTimeFormatStr.
	 */
	private Long dateTaken;

	private String originalDataPath;

	private String title;

	private String hot;

	private String tag;

	private String album;

	private Integer folderId;


	private String video_url;
	private String file_ext;
	private String ext;
	private String file_id;

	private String time;

	private String uploadName;
	
	/**
	 * Kind code compared as a string. It defaults to TYPE_IMG ("1") and is public, so it can be
	 * assigned without the setter.
	 */
	public String dataType = TYPE_IMG;
	public String qiniuHashToken;
   
	/**
	 * Defaults to "1". This class gives the value no further meaning.
	 */
	public String from = "1";
	private String item_id;
	private String filefolder_id;
	/**
	 * A nullable Integer, separate from the long fsize declared further down. Setting one leaves
	 * the other unchanged.
	 */
	private Integer size;
	
	/**
	 * String codes for dataType, from "0" (unknown) to "3" (file).
	 */
	public final static String TYPE_UNKNOW = "0";
	public final static String TYPE_IMG = "1";
	public final static String TYPE_VIDEO = "2";
	public final static String TYPE_FILE = "3";


	public Integer getFolderId() {
		return folderId;
	}

	public void setFolderId(Integer folderId) {
		this.folderId = folderId;
	}



	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}


	public Long getDateTaken() {
		return dateTaken;
	}

	public void setDateTaken(Long dateTaken) {
		this.dateTaken = dateTaken;
	}

	public String getOriginalDataPath() {
		return originalDataPath;
	}

	public void setOriginalDataPath(String originalDataPath) {
		this.originalDataPath = originalDataPath;
	}

	/**
	 * Returns originalDataPath unchanged; no separate field lies behind it.
	 */
	public String getPublishShowPath() {
		return originalDataPath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUploadName() {
		return uploadName;
	}

	public void setUploadName(String uploadName) {
		this.uploadName = uploadName;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	/**
	 * 根据条件显示不同的时间格式
	 *
	 * @param currentTime
	 *            当前系统时间
	 * @return
	 */
	public String getTimeFormatStr(long currentTime) {
		// Starts empty but is always replaced, either by DateUtil's result or by the fallback
		// label.
		String timeStr = "";
		// Any Exception from DateUtil is logged by its message and turned into the fixed label
		// "未知日期", so callers never see the exception.
		try {
			timeStr = DateUtil.getAlbumBirthShow(currentTime, this.getDateTaken());
		} catch (Exception e) {
			LogUtils.error(e.getMessage());
			timeStr = "未知日期";
		}
		return timeStr;
	}
	
	/**
	 * Two items are equal only when the argument's path is not empty per StringUtil.isEmpty and
	 * matches this item's path. An item with an empty path equals nothing, itself included. All
	 * other fields are ignored, so an image and a video sharing a path compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null) return false;
		
		if(!(o instanceof MediaData)) return false;
		
		MediaData compared = (MediaData) o;
		return !StringUtil.isEmpty(compared.getOriginalDataPath()) && compared.getOriginalDataPath().equals(this.getOriginalDataPath());
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getFilefolder_id() {
		return filefolder_id;
	}

	public void setFilefolder_id(String filefolder_id) {
		this.filefolder_id = filefolder_id;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFile_ext() {
		return file_ext;
	}

	public void setFile_ext(String file_ext) {
		this.file_ext = file_ext;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getQiniuHashToken() {
		return qiniuHashToken;
	}

	public void setQiniuHashToken(String qiniuHashToken) {
		this.qiniuHashToken = qiniuHashToken;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	/**
	 * A primitive long defaulting to 0, unlike the nullable Integer size.
	 */
	private long fsize;

	private String file_time;

	private String filename;

	private String md5;

	public long getFsize() {
		return fsize;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
	}

	public String getFile_time() {
		return file_time;
	}

	public void setFile_time(String file_time) {
		this.file_time = file_time;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	/**
	 * Defaults to false. Its setter is named setInvalidMicrovideo.
	 */
	private boolean isInvalidMicrovideo = false;

	public boolean isInvalidMicrovideo() {
		return isInvalidMicrovideo;
	}

	public void setInvalidMicrovideo(boolean isInvalidMicrovideo) {
		this.isInvalidMicrovideo = isInvalidMicrovideo;
	}
}
