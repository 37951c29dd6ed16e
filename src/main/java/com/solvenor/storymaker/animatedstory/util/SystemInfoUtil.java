/*
 * Reads device memory totals from ActivityManager as raw byte counts, and external storage
 * capacity from StatFs as human-readable strings built with Formatter.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.solvenor.storymaker.base.App;

import java.io.File;

public class SystemInfoUtil {

    //获取当前可用内存大小
    public static long getAvailableMemory() {
        Context context = App.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Without an ActivityManager the MemoryInfo stays unfilled, and the method returns its
        // zero default.
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        return mi.availMem;
    }

    // 获取可用存储空间
    public static String getAvailableStorage() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The block values are widened to long before multiplying, so large volumes do not
        // overflow int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        String availableSize = Formatter.formatFileSize(App.getContext(), availableBlocks * blockSize);

        return availableSize;
    }


    public static String getTotalStorage() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // availableBlocks here holds getBlockCount, so the result is the volume's total capacity,
        // not its free space.
        long availableBlocks = stat.getBlockCount();
        String availableSize = Formatter.formatFileSize(App.getContext(), availableBlocks * blockSize);

        return availableSize;
    }


    public static long getTotalMemory() {
        Context context = App.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        // Uses the same query as getAvailableMemory and reads the total rather than the available
        // figure.
        return mi.totalMem;
    }



}
