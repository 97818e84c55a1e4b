/*
 * Storage helpers built on StatFs free-space queries. Checks compare the free space on external
 * storage and in the app files directory against fixed or caller-given limits. The file also holds
 * recursive delete and size walks over directories, a stream-to-UTF-8 reader, and small path and
 * name helpers. The methods are independent static calls: isSdCard gates each external-storage
 * check, and all the space checks share getAvailableStore.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import cc.xwg.space.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件管理工具类
 *
 *
 */
public class FileUtils {

	/**
	 * 获取缓存文件夹
	 *
	 */
	public static void makeCacheFile(Context context) {
		// The FileCache instance is created and dropped; whatever its constructor sets up is the
		// only effect of this method.
		new FileCache(context);
	}

	/**
	 * 获取指定路径文件的可用存储空间（byte）
	 *
	 * @param path
	 * @return 可用字节数
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableStore(String path) {
		StatFs stat = new StatFs(path);
		// 获取blcok的size
		long blockSize = stat.getBlockSize();
		// Free bytes are available blocks times block size, as a long; for example, 1,000 blocks
		// of 4,096 bytes give 4,096,000.
		return stat.getAvailableBlocks() * blockSize;
	}

	/**
	 * 判断升级时的存储空间够不够
	 *
	 * @param context
	 * @return
	 */
	public static boolean isSpaceEnoughForUpdate(Context context) {
		// The limit 1024 * 1024 * 15 is 15,728,640 bytes. External storage is tried first when
		// mounted, and the app files directory is the fallback when the card is missing or too
		// full, so either one having more than 15 MB free is enough.
		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();// SD卡目录
		String dataPath = context.getFilesDir().getAbsolutePath();// 系统内存目录
		// 默认存放在SD卡时
		if (isSdCard() && FileUtils.getAvailableStore(sdCardPath) > 1024 * 1024 * 15) {
			// LogUtils.debug has an empty body, so these lines only add extra StatFs queries.
			LogUtils.debug("FileUtils", "sdsize m " + FileUtils.getAvailableStore(sdCardPath)
					/ 1024 / 1024);
			LogUtils.debug("FileUtils", FileUtils.getAvailableStore(dataPath) / 1024 / 1024 + "");
			return true;
		} else {
			// 如果SD卡空间不足，判断内存空间够不够
			if (FileUtils.getAvailableStore(dataPath) > 1024 * 1024 * 15) {
				return true;
			} else {
				// 空间都不够提示
				return false;
			}
		}
	}

	/**
	 * 判断使用时的存储空间够不够
	 *
	 * @param context
	 * @return
	 */
	public static boolean isSpaceEnoughForUsing(Context context) {
		try {
			// Here the limit is 1024 * 1024 * 0.2 = 209,715.2 bytes, compared as a double. Any
			// exception, such as one from StatFs on a bad path, makes the method answer true.
			String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// SD卡目录
			String dataPath = context.getFilesDir().getAbsolutePath();
			// 系统内存目录
			// 默认存放在SD卡时
			if (isSdCard() && FileUtils.getAvailableStore(sdCardPath) > 1024 * 1024 * 0.2) {
				LogUtils.debug("FileUtils", "sdsize m " + FileUtils.getAvailableStore(sdCardPath)
						/ 1024 / 1024);
				LogUtils.debug("FileUtils", FileUtils.getAvailableStore(dataPath) / 1024 / 1024
						+ "");
				return true;
			} else {
				// 如果SD卡空间不足，判断内存空间够不够
				if (FileUtils.getAvailableStore(dataPath) > 1024 * 1024 * 0.2) {
					return true;
				} else {
					// 空间都不够提示
					return false;
				}
			}
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * 判断使用时的存储空间够不够
	 *
	 * @param context
	 * @param freeSpace 所需空间（MB）
	 * @return
	 */
	public static boolean isSpaceEnoughForUsing(Context context, float freeSpace) {
		try {
			// Unlike the one-argument version, there is no fallback to internal storage: a missing
			// card, or too little space on it, returns false. freeSpace is in MB, so 2 gives
			// 2,097,152 bytes; exceptions still return true.
			String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// SD卡目录
			String dataPath = context.getFilesDir().getAbsolutePath();
			// 系统内存目录
			// 默认存放在SD卡时
			if (isSdCard()
					&& FileUtils.getAvailableStore(sdCardPath) > freeSpace * 1024.0F * 1024.0F) {
				LogUtils.debug("FileUtils", "sdsize m " + FileUtils.getAvailableStore(sdCardPath)
						/ 1024 / 1024);
				LogUtils.debug("FileUtils", FileUtils.getAvailableStore(dataPath) / 1024 / 1024
						+ "");
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * 读文本文件
	 *
	 * @param stream 输入流
	 * @return
	 * @throws IOException
	 */
	public static String loadTextFile(InputStream stream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The 8-byte buffer only sets the read chunk size. Bytes are collected whole and decoded
		// as UTF-8 once at the end, so a multi-byte character split across reads still decodes
		// correctly. The loop stops when read returns -1 or 0.
		byte[] buffer = new byte[8];
		int count = 0;
		while ((count = stream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, count);
		}
		return new String(outputStream.toByteArray(), "UTF-8");
	}

	/**
	 * 是否存在SD卡
	 *
	 * @return
	 */
	public static boolean isSdCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 删除Constants.PATH目录中名称包含resource的文件
	 */
	public static void deleteSDDataBase() {
		// A missing or unreadable Constants.PATH gives a null listing, which the check below
		// skips.
		File file = new File(Constants.PATH);
		File[] files = file.listFiles();
		if (null != files && files.length > 0) {
			for (File tFile : files) {
				// The match is a case-sensitive substring test anywhere in the name, so
				// "old_resource.db" matches. Files and directories both go through delAll.
				if (tFile.getName().indexOf("resource") >= 0) {
					deleteDirectoryAllFile(tFile);
				}
			}
		}
	}

	/**
	 * 清空文件夹内所有文件
	 *
	 * @param file
	 */
	public static void deleteDirectoryAllFile(File file) {
		delAll(file);
	}

	private static void delAll(File file) {
		if (!file.exists())
			return;
		try {
			// delete() succeeds on a file or an empty directory and ends here. For a non-empty
			// directory it fails, and the children are removed below.
			if (file.delete()) {
				return; // 文件或空文件夹可直接删除，否则先删除其下的文件和文件夹
			}
			File subs[] = file.listFiles();
			for (int i = 0; i <= subs.length - 1; i++) {
				if (subs[i].isDirectory())
					delAll(subs[i]); // 递归清空子文件夹
				// After recursion a child directory is empty, so this delete removes it. The
				// directory passed in is not deleted again, so a non-empty one stays as an empty
				// folder. Exceptions are swallowed, leaving whatever was not yet removed.
				subs[i].delete(); // 删除文件或文件夹
			}
		} catch (Exception e) {
		}
		return;
	}

	/**
	 * 删除指定目录下的文件
	 *
	 * @param rootcause
	 */
	public static void deletefile(String rootcause) {
		// A path that is not a directory is left untouched. For a directory, files are deleted and
		// subdirectories are walked recursively, but no directory itself is deleted, so the folder
		// tree remains.
		File file = new File(rootcause);
		// 判断是否为文件夹
		if (!file.isDirectory()) {

		} else {
			if (file.isDirectory()) {
				String[] children = file.list();
				// 递归删除目录中的子目录下
				for (int i = 0; i < children.length; i++) {
					File delfile = new File(rootcause + File.separator + children[i]);
					if (!delfile.isDirectory()) {
						delfile.delete();
						System.out.println(delfile.getAbsolutePath() + "删除文件成功");
					} else if (delfile.isDirectory()) {
						deletefile(rootcause + File.separator + children[i]);
					}
				}
				System.out.println(file.getAbsolutePath() + "删除成功");
			}
		}
	}

	/**
	 * 获取外存储卡的目录
	 *
	 * @return sd卡的路径
	 */
	public static String getSDCardPath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			return sdDir.toString();
		}
		// Returns "" rather than null when external storage is not mounted.
		return "";
	}

	public static String createFileNmae(String suffix) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String time = dateFormat.format(date);
		// The name is a 14-digit local timestamp plus the suffix with exactly one dot, so "jpg"
		// and ".jpg" both end in ".jpg". Two calls within the same second give the same name.
		return time + (suffix.startsWith(".") ? suffix : "." + suffix);
	}

	/**
	 * 创建子目录
	 *
	 * @param dirName
	 * @param subDirName
	 * @return
	 */
	public static boolean makeSubFileDir(String dirName, String subDirName) {
		File file = new File(dirName, subDirName);
		// mkdirs() also creates missing parents, and it returns false when the directory already
		// exists.
		return file.mkdirs();
	}

	/**
	 * 递归获取指定文件夹下所有文件的大小
	 * 
	 * @param file
	 * @return
	 */
	public static double getDirSize(File file) {
		// 判断文件是否存在
		if (file.exists()) {
			// 如果是目录则递归计算其内容的总大小
			if (file.isDirectory()) {
				double size = 0;
				File[] children = file.listFiles();
				for (File f : children) {
					size += getDirSize(f);
				}
				return size;
			} else {
				// 如果是文件则直接返回其大小,以“兆”为单位
				double size = (double) file.length() / 1024 / 1024;
				return size;
			}
		} else {
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
			return 0.0;
		}
	}

	/**
	 * 递归获取指定文件夹下所有文件的大小， 转换格式后
	 * 
	 * @param file
	 * @return
	 */
	public static String calculateDirSize(File file) {
		double size = 0.0;

		try {
			size = getDirSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "%.2f" rounds to two decimals in the default locale, so 3.0 gives "3.00M". If the walk
		// throws, size stays 0.0 and the result is "0.00M".
		return String.format("%.2f", size) + "M";
	}

	public static boolean isFileExist(String path){
		File file = new File(path);
		return  file.exists();
	}
}
