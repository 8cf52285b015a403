/*
 * Shows a short toast on the given context, taking either literal text or a string resource id.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ModuleToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
