/*
 * Shows the app's package name as a toast for every broadcast it receives, then opens
 * CertViewActivity in a new task when the action is com.ralvalor.certview. Any other action only
 * produces the toast.
 */
package com.ralvalor.safeclient.certcreation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.safeclient.certcreation.activity.CertViewActivity;
import com.ralvalor.safeclient.certcreation.util.ModuleToast;

/**
 * 证书查看的广播接收器
 *
 */
public class LaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context would make both the toast and the activity launch impossible, so the
        // broadcast is dropped.
        if (context == null) {
            return;
        }

        ModuleToast.show(context, context.getPackageName());
        if (intent.getAction().equals("com.ralvalor.certview")) {
            // Started from a receiver context, so the new activity needs a task of its own.
            Intent i = new Intent(context, CertViewActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }


}
