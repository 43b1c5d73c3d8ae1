/*
 * Stand-in for the Yixia SDK's FileUtils: the file checks the app calls.
 */
package com.yixia.weibo.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtils {

	/** Whether the file exists and can be read: a folder, or a file that is not empty. */
	public static boolean checkFile(File f) {
		return f != null && f.exists() && f.canRead() && (f.isDirectory() || (f.isFile() && f.length() > 0));
	}

	/** The folder uniqueName in the external cache when storage is mounted, else in the internal cache. */
	public static File getCacheDiskPath(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}

	/** The free space, in MB, of the external storage when mounted, else of the internal data folder. */
	public static double showFileAvailable(Context context) {
		File path;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory();
		} else {
			path = context.getFilesDir();
		}
		StatFs stat = new StatFs(path.getPath());
		return (double) stat.getAvailableBytes() / 1024 / 1024;
	}
}
