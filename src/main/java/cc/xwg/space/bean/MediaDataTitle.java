/*
 * Serializable group of MediaData items under one title, with its own path and date.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

public class MediaDataTitle implements Serializable {
	private String title;
	/**
	 * The setter stores the given list reference, so later changes to that list show up here.
	 */
	private List<MediaData> datas;
	private String originalDataPath;
	/**
	 * A primitive long defaulting to 0, unlike MediaData's nullable Long dateTaken.
	 */
	private long dateTaken;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDatas(List<MediaData> datas) {
		this.datas = datas;
	}

	public String getTitle() {
		return title;
	}

	public List<MediaData> getDatas() {
		return datas;
	}

	public String getOriginalDataPath() {
		return originalDataPath;
	}

	public void setOriginalDataPath(String originalDataPath) {
		this.originalDataPath = originalDataPath;
	}

	public long getDateTaken() {
		return dateTaken;
	}

	public void setDateTaken(long dateTaken) {
		this.dateTaken = dateTaken;
	}
}
