// Stand-in for ARouter's Postcard: a path plus extras, started as the manifest activity with that @Route path.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.Serializable;

public final class Postcard {

    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public void navigation(Context context) {
        try {
            for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                // Targets are found by scanning manifest activities for @Route, unlike ARouter's
                // generated route tables.
                Class<?> cls = Class.forName(info.name, false, context.getClassLoader());
                Route route = cls.getAnnotation(Route.class);
                if (route != null && route.path().equals(path)) {
                    Intent intent = new Intent(context, cls).putExtras(extras);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("ARouter", "route lookup failed", e);
        }
        Log.w("ARouter", "no route for " + path);
    }
}
