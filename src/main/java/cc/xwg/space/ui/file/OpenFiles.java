/*
 * Static helpers with no shared state beyond the FileProvider authority; each method works on its
 * own. openFile and openDownloadXwgFile build a view intent around a FileProvider content Uri,
 * fall back to a plain file Uri when the provider rejects the file, and show a toast when no app
 * can handle it. getPath turns a picked Uri into a file path: it uses queryColumn for the data
 * column and calls copyToCache when that column gives no existing file.
 */
package cc.xwg.space.ui.file;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import cc.xwg.space.util.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：按扩展名判断文件类型、用系统中能打开它的应用打开本地文件、
 * 把选择器返回的 Uri 转成本地路径、打开下载文件夹、清除仅供查看而下载的文件副本。
 */
public class OpenFiles {

	/** 应用的 FileProvider（清单里声明） */
	private static final String AUTHORITY = "cc.xwg.space.fileProvider";

	/**
	 * checkItsEnd 是否以 fileEndings 中的某一项结尾（如扩展名 "jpg" 对 R.array.fileEndingImage）。
	 * 为空时返回 false。
	 */
	public static boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
		if (checkItsEnd == null || fileEndings == null) {
			return false;
		}
		for (String aEnd : fileEndings) {
			// Plain case-sensitive suffix match: "photo.JPG" does not end with "jpg", while "ajpg"
			// does.
			if (aEnd != null && checkItsEnd.endsWith(aEnd)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 用系统中能打开该类型的应用打开本地文件；类型按 fileName 的扩展名判断。
	 */
	public static void openFile(Context context, String filePath, String fileName) {
		File file = new File(filePath);
		// With no fileName, the extension is taken from the path itself.
		String name = fileName != null ? fileName : filePath;
		String ext = "";
		int dot = name.lastIndexOf('.');
		if (dot >= 0 && dot < name.length() - 1) {
			ext = name.substring(dot + 1).toLowerCase();
		}
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (mime == null) {
			mime = "*/*";
		}
		Uri uri;
		try {
			// getUriForFile throws when the file lies outside the provider's configured paths; the
			// catch then uses a file Uri.
			uri = FileProvider.getUriForFile(context, AUTHORITY, file);
		} catch (Exception e) {
			uri = Uri.fromFile(file);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The read grant lets the receiving app open the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, mime);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 选择器返回的 Uri 对应的本地文件路径：file Uri 直接取路径；content Uri 先查 _data 列，
	 * 查不到（如文档提供者的文件）就把内容复制到缓存目录，返回副本的路径。失败返回 null。
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return null;
		}
		String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
		// The data column may be absent or may name a file that no longer exists; in both cases
		// the content is copied instead.
		if (path != null && new File(path).exists()) {
			return path;
		}
		return copyToCache(context, uri);
	}

	private static String queryColumn(Context context, Uri uri, String column) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(Context context, Uri uri) {
		String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
		if (name == null) {
			name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : String.valueOf(System.currentTimeMillis());
		}
		// Slashes in the name would point into subdirectories, so "a/b.pdf" becomes "a_b.pdf".
		name = name.replace('/', '_');
		File dir = new File(context.getCacheDir(), "pick");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		// A pick with the same name overwrites the earlier copy in cache/pick.
		File out = new File(dir, name);
		InputStream in = null;
		OutputStream os = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (os != null) os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 用文件管理器打开下载的文件所在的文件夹（FileCache 的 download 目录）；没有能打开的应用时提示路径。
	 */
	public static void openDownloadXwgFile(Context context) {
		String dirPath = new FileCache(context, FileCache.TYPE_FILE).getDownloadPath("download");
		File dir = new File(dirPath);
		Uri uri;
		try {
			uri = FileProvider.getUriForFile(context, AUTHORITY, dir);
		} catch (Exception e) {
			uri = Uri.fromFile(dir);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// If no app handles this folder type, the toast shows the directory path instead.
		intent.setDataAndType(uri, "resource/folder");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "文件在：" + dirPath, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 删除仅供查看而下载的文件副本（FileCache 类型 4 的目录：应用私有目录下的 views）。
	 */
	public static void deleteFileViews(Context context) {
		// Only plain files directly inside files/views are deleted; subdirectories and their
		// contents stay.
		File dir = new File(context.getFilesDir(), "views");
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}
}
