/*
 * Stores the Context and prefix passed to initUserDefined in static fields, and each call replaces
 * the previous pair.
 */
package com.ralvalor.log;

import android.content.Context;

/**
 * 日志库入口
 */
public class LogModule {

    private static Context context;
    private static String prefix;

    public static void initUserDefined(Context context, String prefix) {
        LogModule.context = context;
        LogModule.prefix = prefix;
    }
}
