package com.garrerex.dict.Interface;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {
    private static final String TAG = "DataCleanManager";

    public static void clearAllCache(Context context) {
        // Return values are ignored, so a partial failure goes unreported; each root directory
        // itself is removed too, not just its contents.
        deleteDir(context.getCacheDir());
        deleteDir(context.getCodeCacheDir());
        // this is self-implemented: image folder
        File f = new File(context.getFilesDir(), "images");
        deleteDir(f);
        // above NOT including file directory
    }

    // By default this method does not consider external storage cache!
    public static boolean deleteDir(File dir) {
        // Null and unlistable directories count as success; deletion stops at the first child that
        // fails, leaving later siblings in place.
        if (dir == null) {
            return true;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children == null) {
                return true;
            }
            for (File child : children) {
                boolean success;
                if (child.isFile())
                    success = child.delete();
                else if (child.isDirectory())
                    success = deleteDir(child);
                else
                    success = true;
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    // total size of all files under the given folder
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // Any exception, such as a null listing for a plain file or unreadable folder, is
        // swallowed and the partial sum so far is returned.
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // also calculate sub-directories
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // to get a string representing the cache size in human readable format
    public static String getFormatSize(long size) {
        Log.v(TAG, "size==" + size);
        // Integer division drops leftover bytes: 1536 bytes gives kb=1 and prints 1.0KB, and
        // anything under 1024 bytes prints 0KB.
        long kb = size / 1024;
        double KB = (double)kb;
        double MB = (KB / 1024.0);
        double GB = (MB / 1024.0);
        double TB = (GB / 1024.0);
        if (KB < 1.0) {
            return kb + "KB";
        } else if (MB < 1.0) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(KB));
            String resultSize = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultSize + "KB";
        } else if (GB < 1.0) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(MB));
            String resultSize = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultSize + "MB";
        } else if (TB < 1.0) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(GB));
            String resultSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultSize + "GB";
        } else {
            BigDecimal bigDecimal = new BigDecimal(TB);
            String resultSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultSize + "TB";
        }
    }

    // This method does not consider external storage cache
    public static String getTotalCacheSize(Context context) throws Exception {
        // cache size: sum of all three subfolders
        long cacheSize = getFolderSize(context.getCacheDir());
        cacheSize += getFolderSize(context.getCodeCacheDir());
        // Counts only the images folder inside the files directory, matching what clearAllCache
        // deletes.
        cacheSize += getFolderSize(new File(context.getFilesDir(), "images"));
        Log.d(TAG, "cacheSize==" + cacheSize);
        return getFormatSize(cacheSize);
    }
}
