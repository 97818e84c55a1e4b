/*
 * A plain holder for one local photo folder, with a getter and setter per field; it is
 * Serializable so it can travel in an Intent or Bundle.
 */
package cc.xwg.space.ui.publish.album;

import java.io.Serializable;

/**
 * 本地相册文件夹（媒体库里的一个 bucket）：id 为 bucket id（-1 表示"全部图片"），
 * name 为文件夹名，path 为封面图（"file://" 开头），images 为其中的图片数。
 */
public class FolderItem implements Serializable {
	private int id;
	private String name;
	private String path;
	/**
	 * The count is stored as given; nothing here keeps it in step with the folder.
	 */
	private int images;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getImages() {
		return images;
	}

	public void setImages(int images) {
		this.images = images;
	}
}
