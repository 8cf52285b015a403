// Stand-in for ARouter (com.alibaba:arouter-api): routes to the manifest's activities by their @Route path.
package com.alibaba.android.arouter.launcher;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;

public final class ARouter {

    private static final ARouter INSTANCE = new ARouter();
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * Works before init, unlike ARouter, which throws.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }
}
