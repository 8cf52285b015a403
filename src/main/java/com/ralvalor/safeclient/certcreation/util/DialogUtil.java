/*
 * Builds and shows a two-button AlertDialog in one call. The nested DialogInterface shadows
 * android.content.DialogInterface, which is why the click listeners use fully qualified names.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.app.AlertDialog;
import android.content.Context;

import com.ralvalor.safeclient.certcreation.R;

/**
 * 对话框工具类
 */
public class DialogUtil {

    public interface DialogInterface {
        void onSuccess(Object... args);
    }

    /**
     * 提示安装：确定回调onSuccess，取消关闭
     */
    public static void install(Context context, String msg, final DialogInterface callback) {
        // callback must be non-null, because it is called without a check.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.cert_creation_ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // onSuccess receives no arguments here; AlertDialog dismisses itself after
                        // a button click, so no dismiss call is needed on this path.
                        callback.onSuccess();
                    }
                })
                .setNegativeButton(R.string.cert_creation_cancel, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
