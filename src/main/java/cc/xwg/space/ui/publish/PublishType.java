/*
 * Defines the string type keys that publishing code compares against request types, plus
 * getTypeStr, which turns a type key into a Chinese display label.
 */
package cc.xwg.space.ui.publish;

public class PublishType {
	
	public static final String TYPE_ALBUM = "album";
	public static final String TYPE_PHOTO = "photo";
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_VIDEO2 = "video2";
	public static final String TYPE_IMG = "image";
	public static final String TYPE_BOLG = "blog";
	public static final String TYPE_MODIFY_THUMB = "modify_thumb";
	public static final String TYPE_MODIFY_THUMB_CLASS = "modify_thumb_cover";
	public static final String TYPE_HONOR = "honor";
	public static final String TYPE_WORK = "work";
	/**
	 * The work_ and resources_ subtypes match the literals that PublishNewService answers with an
	 * upload-success broadcast instead of a server publish.
	 */
	public static final String TYPE_WORK_PHOTO = "work_photo";
	public static final String TYPE_WORK_VIDEO = "work_video";
	public static final String TYPE_WORK_FILE = "work_file";
	public static final String TYPE_WORK_LINK = "work_link";
	public static final String TYPE_LINK = "link";

	public static final String TYPE_RESOURCES= "resources";
	public static final String TYPE_RESOURCES_PHOTO= "resources_photo";
	public static final String TYPE_RESOURCES_VIDEO= "resources_video";
	public static final String TYPE_RESOURCES_FILE= "resources_file";
	
	public static final String TYPE_FILE= "file";
	public static final String TYPE_SECURITY_FILE= "security_file";

	/**
	 * ccflash photo uploads carry album and photo ids, and they count as done once the upload
	 * ends.
	 */
	public static final String TYPE_CCFLASH_PHOTO= "ccflash_photo";
	/**
	 * An instance pairs a type key with a display name.
	 */
	public String type;
	public String name;
	
	/**
	 * null gets the same label as image, and work, blog, video and honor each have their own
	 * label. Every other key, such as photo, link or file, gives the empty string.
	 */
	public static String getTypeStr(String type){
		if (type == null) {
			return "照片";
		} else if (type.equals(TYPE_IMG)) {
			return "照片";
		} else if (type.equals(TYPE_WORK)) {
			return "专辑";
		} else if (type.equals(TYPE_BOLG)) {
			return "日志";
		} else if (type.equals(TYPE_VIDEO)) {
			return "视频";
		} else if (type.equals(TYPE_HONOR)) {
			return "荣誉";
		} else {
			return "";
		}
	}
}
