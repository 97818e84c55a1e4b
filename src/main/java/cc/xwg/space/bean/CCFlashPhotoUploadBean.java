package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One original photo to be published to CC flash: file name, time, md5 and size.
 */
public class CCFlashPhotoUploadBean implements Serializable {
	/**
	 * Setters only. fsize is a long, so sizes above the int range, about 2 GB, still fit.
	 */
	private String filename;
	private String file_time;
	private String md5;
	private long fsize;

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFile_time(String file_time) {
		this.file_time = file_time;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
	}

}
