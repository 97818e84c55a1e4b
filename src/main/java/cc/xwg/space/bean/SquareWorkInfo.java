/*
 * Groups one work's title and description with four media lists for photos, videos, files and
 * links, each typed with a Work bean class. The lists are concrete ArrayLists with no setters.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One work of a square item with its photos, videos, files and links.
 */
public class SquareWorkInfo implements Serializable {
	/**
	 * Each of the four lists stays null unless the object is filled in by other means, so check
	 * for null before iterating.
	 */
	private ArrayList<WorkPhotoBean> photo_list;
	private ArrayList<WorkVideoBean> video_list;
	private ArrayList<WorkFileInfo> file_list;
	private ArrayList<WorkLinkInfo> link_list;
	private String title;
	private String description;

	public ArrayList<WorkPhotoBean> getPhoto_list() {
		return photo_list;
	}

	public ArrayList<WorkVideoBean> getVideo_list() {
		return video_list;
	}

	public ArrayList<WorkFileInfo> getFile_list() {
		return file_list;
	}

	public ArrayList<WorkLinkInfo> getLink_list() {
		return link_list;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

}
