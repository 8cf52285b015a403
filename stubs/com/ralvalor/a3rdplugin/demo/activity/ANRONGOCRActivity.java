// Stand-in for the third-party OCR bridge's checks on the outside OCR app.
package com.ralvalor.a3rdplugin.demo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ANRONGOCRActivity {

    public static boolean isApplicationInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getVersion(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** Installed with a versionName >= 1.8, compared number by number. */
    public static boolean isVersionOK(Context context) {
        String version = getVersion(context, "com.anrongtec.ocr");
        if (version == null) {
            return false;
        }
        String[] have = version.split("\\.");
        int[] need = {1, 8};
        for (int i = 0; i < need.length; i++) {
            int part = i < have.length ? Integer.parseInt("0" + have[i].replaceAll("\\D.*", "")) : 0;
            if (part != need[i]) {
                return part > need[i];
            }
        }
        return true;
    }

    public static void goToAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.anrongtec.ocr"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
