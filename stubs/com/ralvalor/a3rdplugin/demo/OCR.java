// Stand-in for the third-party OCR bridge: starts the outside scanner apps. Their answers come back
// as IDCardHeadResult / IDCardTailResult posted on the app's bus.
package com.ralvalor.a3rdplugin.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OCR {

    public static void XDJA(Activity activity) {
        activity.startActivity(new Intent("com.ralvalor.ocr.SCAN"));
    }

    /** side: 1 the card's front, 2 its back. */
    public static void ANRONG(Context context, int side) {
        Intent intent = new Intent("com.anrongtec.ocr.SCAN").setPackage("com.anrongtec.ocr").putExtra("side", side);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
