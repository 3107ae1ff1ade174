/*
 * Chooses and measures storage locations. The directory getters prefer the Context's external
 * directories and fall back to a path built under the external storage root when the platform
 * returns null; the fallback is only built, not created. getBestCacheDir compares free space to
 * pick a cache directory. getDirSize and deleteFile walk directory trees recursively.
 */
package cn.ixtatia.card.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
	/**
	 * 判断是否存在SD卡
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state != null && state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取路径的剩余空间
	 * 
	 * @param path
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getAvailableSpace(File path) {
		// A null path gives -1. API 9 and later use getUsableSpace, which returns 0 for a missing
		// path. Older devices give 0 for a missing path, or blocks times block size, so 1000
		// blocks of 4096 bytes give 4,096,000.
		long availableSpace = -1L;
		if (path == null) {
			availableSpace = -1L;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			availableSpace = path.getUsableSpace();
		} else if (!path.exists()) {
			availableSpace = 0;
		} else {
			StatFs stats = new StatFs(path.getPath());
			long blockSize = stats.getBlockSize();
			long availableBlocks = stats.getAvailableBlocks();
			availableSpace = availableBlocks * blockSize;
		}
		return availableSpace;
	}

	/**
	 * 获取外存储的缓存目录
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			File externalCacheDir = context.getExternalCacheDir();
			if (externalCacheDir != null) {
				return externalCacheDir;
			}
		}
		// The fallback is /Android/data/<package name>/cache/ under the external storage root.
		String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

	/**
	 * 获取外存储文件目录
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalFilesDir(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			File externalFilesDir = context.getExternalFilesDir("");
			if (externalFilesDir != null) {
				return externalFilesDir;
			}
		}
		String filesDir = "/Android/data/" + context.getPackageName()
				+ "/files/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ filesDir);
	}

	/**
	 * Internal cache is the default. External cache wins whenever it has at least as much free
	 * space, including ties.
	 */
	public static File getBestCacheDir(Context context) {
		File cacheDir = context.getCacheDir();
		if (isExternalStorageMounted()) {
			File externalCacheDir = getExternalCacheDir(context);
			long externalSpace = getAvailableSpace(externalCacheDir);
			long internalSpace = getAvailableSpace(cacheDir);
			if (externalSpace >= internalSpace) {
				cacheDir = externalCacheDir;
			}
		}
		return cacheDir;
	}
	
	/**
	 * File lengths are summed depth-first. When listFiles returns null, the NullPointerException
	 * is caught and the size gathered so far is returned, which is 0 for an unreadable top-level
	 * directory.
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		try {  
		    File[] files = dir.listFiles();  
		    for (int i = 0; i < files.length; i++) {  
		        if (files[i].isDirectory()) {  
		            size = size + getDirSize(files[i]);  
		        } else {  
		            size = size + files[i].length();  
		        }  
		    }  
		    return size;   
		} catch (Exception e) {  
		    e.printStackTrace();  
		    return size;  
		}  
	}
	
	/**
	 * Children are always deleted; deleteSelf only decides whether the root path itself goes. A
	 * directory is removed only if it is empty after its children are deleted. Exceptions are
	 * printed and swallowed, so a failure can leave part of the tree in place.
	 */
	public static void deleteFile(String path, boolean deleteSelf) {
		if (!CommonUtils.isStringEmpty(path)) {
			try {
				File f = new File(path);
				if (f.isDirectory()) {
					File[] files = f.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i].getAbsolutePath(), true);
					}
				}
				if (deleteSelf) {
					if (!f.isDirectory())
						f.delete();
					else if (f.listFiles().length == 0) {
						f.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the "text" directory that CardImageGenerator writes its rendered text images into.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getTextDir(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			File externalFilesDir = context.getExternalFilesDir("text");
			if (externalFilesDir != null) {
				return externalFilesDir;
			}
		}
		String filesDir = "/Android/data/" + context.getPackageName()
				+ "/text/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ filesDir);
	}
}
