// Stand-in for Tiny (com.zxy.tiny), the image compressor: only its initialisation is called here.
package com.zxy.tiny;

import android.app.Application;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();
    private Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
