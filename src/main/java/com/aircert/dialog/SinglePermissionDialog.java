/*
 * Wraps one AlertDialog with only an OK button, which closes it; a build call must create the
 * dialog before show is called. Only kind 0 builds anything, using the phone permission string;
 * any other kind leaves the earlier dialog, if any, in place.
 */
package com.aircert.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ralvalor.safeclient.certcreation.R;

/**
 * 只有确定按钮的提示对话框
 */
public class SinglePermissionDialog {

    private AlertDialog dialog;

    public void build(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    // 0: 电话权限
    public void build(Context context, int kind) {
        if (kind == 0) {
            build(context, context.getString(R.string.single_permission_phone));
        }
    }

    public void show() {
        dialog.show();
    }
}
