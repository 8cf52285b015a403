/*
 * Single shared instance built at class load. defineBuilder copies the builder into a fresh Config
 * and discards the earlier one, so later builder edits need another call.
 */
package com.ralvalor.log.manager;

import com.ralvalor.log.config.Config;

/**
 * 普通日志管理
 */
public class NormalManager {

    private static final NormalManager INSTANCE = new NormalManager();
    private Config config;

    public static NormalManager getInstance() {
        return INSTANCE;
    }

    // 保存builder当前的配置
    public void defineBuilder(Config.Builder builder) {
        config = new Config(builder);
    }
}
