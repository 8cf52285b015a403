/*
 * Tells whether a file exists among the app's assets by trying to open it.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.content.Context;

import java.io.IOException;

public class Util {

    /**
     * assets下文件是否存在
     */
    public static boolean assetFileIsExist(Context context, String fileName) {
        try {
            // Opening the stream is the test, and any IOException, including a missing file,
            // yields false.
            context.getAssets().open(fileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
