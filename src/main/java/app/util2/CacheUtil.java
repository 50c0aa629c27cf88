/*
 * Helpers for the app cache: finding named subfolders, measuring cache size as a readable string,
 * and emptying the internal and external cache folders plus the Glide cache. clearCache and
 * getCacheSize visit the same two folders, adding the external one only while external storage is
 * mounted. Deletion walks directories depth-first and removes files only, leaving the folder tree
 * in place.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import app.image.GlideImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.Objects;

/**
 * 清除app缓存
 *
 */
public abstract class CacheUtil {

    /**
     * The folder name inside the app cache (external when mounted), created when missing.
     */
    public static File getCacheDir(Context context, String name) {
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache folder is used instead.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        // Returns the File whatever mkdirs reported; mkdirs also reports false when the folder
        // already exists.
        return dir;
    }

    /**
     * 清空缓存
     *
     * @param context
     */
    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
        GlideImageLoader.clearGlideCache(context);
    }

    /**
     * 清空geolocation目录
     *
     * @param context
     */
    public static void clearGeolocationCache(Context context) {
        // getDir creates the directory if it is missing.
        deleteRecursively(context.getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE));
    }

    /**
     * 递归删除目录下的文件，目录本身保留
     *
     * @param fileOrDirectory
     * @return true:删除完毕 false:删除失败
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        // Null counts as already deleted, which covers getExternalCacheDir returning null inside
        // clearCache.
        if (fileOrDirectory == null) {
            return true;
        }
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            // list() returns null on an I/O error, and that case is also reported as success.
            if (children == null) {
                return true;
            }
            for (String child : children) {
                // Stops at the first file that cannot be deleted and returns false; files removed
                // before it stay removed, and the remaining siblings are left.
                if (!deleteRecursively(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
            // Directories are emptied but never deleted themselves, so the cache roots and every
            // nested subfolder remain, now empty.
            return true;
        }
        return fileOrDirectory.delete();
    }

    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    public static long getDirectorySize(File dir) {
        long dirSize = 0;
        try {
            // listFiles returns null for a missing folder or a plain file; requireNonNull turns
            // that into an exception, the catch below handles it, and that folder adds 0.
            for (File file : Objects.requireNonNull(dir.listFiles())) {
                if (file.isDirectory()) {
                    dirSize += getDirectorySize(file); // 递归调用继续统计
                } else {
                    dirSize += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String formatSize(double size) {
        // Steps are base 1024 with two decimals, rounded half-up. Examples: 500 gives "0K", 1536
        // gives 1.5 KB and "1.50K", and 3145728 gives "3.00M". Anything below 1 KB is always "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString supplies the short decimal form, so BigDecimal rounds the printed
            // value rather than the full binary expansion of the double.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 获取cache目录缓存文件的大小
     *
     * @param context
     * @return 返回folderSize字符串大小
     */
    public static String getCacheSize(Context context) {
        try {
            // The internal and external cache sizes are summed before formatting, and any
            // exception turns the whole result into an empty string.
            long folderSize = getDirectorySize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                folderSize += getDirectorySize(context.getExternalCacheDir());
            }
            return formatSize(folderSize);
        } catch (Exception e) {
            return "";
        }
    }

}
