/*
 * Holds the shared choice lists, directories, message types and album folder names. The directory
 * strings are built once, when the class is loaded, from the external storage root at that time,
 * and every one of them nests under PATH. ImageCutOutNewActivity, for example, appends a
 * millisecond time and .jpg to IMAGE_PATH.
 */
package cc.xwg.space.constants;

import android.os.Environment;

import java.io.File;

import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.setting.KeyEntry;

/**
 * 共用常量：隐私选项、作品来源与分类、本地存储目录、相册文件夹名。
 * 目录都以分隔符结尾，调用处直接在后面接文件名；目录由 FileCache 创建。
 */
public class Constants {

	/** 隐私选项，id 即发布时传给服务器的 privated：0 公开，1 私有 */
	public static final Priva[] ARRAY_PRIVATS = { new Priva("0", "公开"), new Priva("1", "私有") };

	/** 作品来源（KeyEntry(name, _id)），默认原创 */
	public static final KeyEntry[] WORK_SOURCE = { new KeyEntry("原创", "0"), new KeyEntry("转载", "1") };

	/** 作品分类，默认摄影 */
	public static final KeyEntry[] WORK_TYPE = { new KeyEntry("摄影", "1"), new KeyEntry("绘画", "2"),
			new KeyEntry("书法", "3"), new KeyEntry("手工", "4"), new KeyEntry("文章", "5"),
			new KeyEntry("其他", "6") };

	/** 应用在存储卡上的根目录 */
	public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "xwg" + File.separator;
	/** 拍照、裁剪、编辑后的图片 */
	public static final String IMAGE_PATH = PATH + "image" + File.separator;
	/** 云资源封面等下载后转存的图片 */
	public static final String IMAGE_PATH_CC = PATH + "ccimage" + File.separator;
	/** 录制的小视频 */
	public static final String MICROVIDEO_PATH = PATH + "microvideo" + File.separator;

	/** 留言的类型：1 新留言，2 回复某条留言 */
	public static final int MESSAGE_TYPE_1 = 1;
	/**
	 * These are plain ints; no enum stops a caller from passing any other number.
	 */
	public static final int MESSAGE_TYPE_2 = 2;

	/** 系统相册文件夹名（小写）与其显示名 */
	public static final String KEY_SCREENS_HOTS = "screenshots";
	/**
	 * Each KEY_ constant is paired with the _NAME constant that follows it.
	 */
	public static final String SCREENS_HOTS_NAME = "截屏";
	public static final String KEY_CAMERA = "camera";
	public static final String CAMERA_NAME = "相机";
	public static final String KEY_DOWNLOAD = "download";
	public static final String DOWNLOAD_NAME = "下载";
}
