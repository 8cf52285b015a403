/*
 * Keeps one process-wide Context in a static field; getContext returns null until setContext runs,
 * and each later call replaces it.
 */
package com.aircert;

import android.content.Context;

/**
 * 全局应用上下文
 */
public class ApplicationContext {

    private static Context context;

    public static void setContext(Context context) {
        ApplicationContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
