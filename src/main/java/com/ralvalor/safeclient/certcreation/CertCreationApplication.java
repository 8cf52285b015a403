/*
 * On process start, runs the framework's onCreate first, then ApplicationInit.start with this
 * application.
 */
package com.ralvalor.safeclient.certcreation;

import android.app.Application;

/**
 * 应用入口：启动时初始化证书模块
 */
public class CertCreationApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationInit.start(this);
    }
}
