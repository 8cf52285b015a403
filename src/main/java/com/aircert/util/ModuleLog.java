/*
 * Thin wrappers over android.util.Log: e and the one-argument d log under the fixed tag "aircert",
 * d(tag, msg) uses the caller's tag, and time appends a space and System.currentTimeMillis() to
 * the message.
 */
package com.aircert.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class ModuleLog {

    private static final String TAG = "aircert";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    // 带时间戳
    public static void time(String msg) {
        Log.d(TAG, msg + " " + System.currentTimeMillis());
    }
}
