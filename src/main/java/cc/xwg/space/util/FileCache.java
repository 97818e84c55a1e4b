/*
 * Picks a storage root once per instance: the fixed external path when storage is mounted and
 * writable, else a xwg folder under the app's files. It then creates only the subfolders the given
 * type needs. Each getter builds a File inside one of those folders and re-creates the folder if
 * it is gone. Cache, album and video names are the MD5 of the URL plus its extension, while
 * downloads keep a cleaned title. Instances share nothing but the folders on disk.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import cc.xwg.space.constants.Constants;

/**
 * 本地文件位置：缓存的相册图片、视频、拍照临时文件、下载的文件与升级包。
 * 根目录为存储卡上的 Constants.PATH，存储卡不可写时用应用私有目录下的 xwg/。
 * type 为下载类型（1 视频，2 图片，3 文件，4 仅查看的文件）：FileCache(context) 建好全部目录，
 * FileCache(context, type) 只建该类型用的目录；type 4 的文件放在应用私有目录，不进下载文件夹。
 */
public class FileCache {

	public static final int TYPE_ALL = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_FILE = 3;
	public static final int TYPE_VIEW = 4;

	private final Context context;
	private final int type;
	private final File root;

	public FileCache(Context context) {
		this(context, TYPE_ALL);
	}

	public FileCache(Context context, int type) {
		// Keeps the application context when there is one, so holding the instance does not keep
		// an Activity alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.type = type;
		this.root = rootDir(this.context);
		switch (type) {
		case TYPE_VIDEO:
			dir("video");
			break;
		case TYPE_IMAGE:
			dir("album");
			break;
		case TYPE_VIEW:
			viewDir();
			break;
		case TYPE_ALL:
			dir("cache");
			dir("album");
			dir("video");
			dir("photo");
			dir("download");
			mkdirs(new File(Constants.IMAGE_PATH));
			mkdirs(new File(Constants.IMAGE_PATH_CC));
			mkdirs(new File(Constants.MICROVIDEO_PATH));
			break;
		// Type 3 and any unknown type only get the download folder.
		default:
			dir("download");
			break;
		}
	}

	private static File rootDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sd = new File(Constants.PATH);
			// mkdirs here also succeeds for an existing folder; canWrite rejects a mounted card
			// that cannot be written.
			if (mkdirs(sd) && sd.canWrite()) {
				return sd;
			}
		}
		File inner = new File(context.getFilesDir(), "xwg");
		mkdirs(inner);
		return inner;
	}

	private static boolean mkdirs(File dir) {
		return dir.isDirectory() || dir.mkdirs();
	}

	private File dir(String name) {
		File d = new File(root, name);
		mkdirs(d);
		return d;
	}

	private File viewDir() {
		File d = new File(context.getFilesDir(), "views");
		mkdirs(d);
		return d;
	}

	/** url 或路径对应的本地文件名：MD5，保留原来的扩展名（去掉 ? 之后的参数） */
	private static String nameOf(String url) {
		String key = url == null ? "" : url;
		String path = key;
		// The query is cut only to find the extension; the hash below still covers the full key,
		// so URLs that differ only in parameters get different files.
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		String ext = "";
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		// The dot must follow the last slash, and the extension, dot included, may be at most six
		// characters: .../b.jpg?x=1 becomes the MD5 of the whole URL plus .jpg, while .../a.b/c
		// gets no extension.
		if (dot > slash && path.length() - dot <= 6) {
			ext = path.substring(dot);
		}
		return MD5Util.stringToMD5(key) + ext;
	}

	/** 一般缓存文件（视频、缩略图、临时文件），按 key 命名 */
	public File getFile(String key) {
		return new File(dir("cache"), nameOf(key));
	}

	/** 缓存到某个相册（或按标题分组）的图片 */
	public File getAblumFile(String albumId, String url) {
		// Slashes in the album id become underscores so the id stays one folder level; an empty id
		// goes to default.
		String group = StringUtil.isEmpty(albumId) ? "default" : albumId.replace('/', '_');
		File d = new File(dir("album"), group);
		mkdirs(d);
		return new File(d, nameOf(url));
	}

	/** 缓存的视频 */
	public File getVideoFile(String title, String url) {
		return new File(dir("video"), nameOf(url));
	}

	/** 拍照时相机写入的文件 */
	public File getTakePhotoFile(String name) {
		return new File(dir("photo"), name);
	}

	/**
	 * 下载的文件，以标题加扩展名命名（标题为空时按 url）；type 4 放在应用私有的查看目录。
	 */
	public File getFileExt(String url, String ext, String title) {
		File d = type == TYPE_VIEW ? viewDir() : dir("download");
		String name;
		if (StringUtil.isEmpty(title)) {
			name = MD5Util.stringToMD5(url == null ? "" : url);
		} else {
			name = title.replace('/', '_').replace('\\', '_');
		}
		if (!StringUtil.isEmpty(ext)) {
			String dotExt = ext.startsWith(".") ? ext : "." + ext;
			// The check ignores case, so title Report.PDF with ext pdf stays Report.PDF, while
			// title report becomes report.pdf.
			if (!name.toLowerCase().endsWith(dotExt.toLowerCase())) {
				name = name + dotExt;
			}
		}
		return new File(d, name);
	}

	/** 某类下载（如 "update" 升级包）的目录，以分隔符结尾 */
	public String getDownloadPath(String name) {
		return dir(name).getAbsolutePath() + File.separator;
	}
}
