/*
 * Singleton created when the class loads. Each defineBuilder call copies the builder's current
 * values into a new Config, replacing the one held before.
 */
package com.ralvalor.log.manager;

import com.ralvalor.log.config.Config;

/**
 * 崩溃日志管理
 */
public class CrashManager {

    private static final CrashManager INSTANCE = new CrashManager();
    private Config config;

    public static CrashManager getInstance() {
        return INSTANCE;
    }

    // 保存builder当前的配置
    public void defineBuilder(Config.Builder builder) {
        config = new Config(builder);
    }
}
