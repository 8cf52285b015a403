/*
 * Holds a fixed copy of a Builder's root path, sub-directory path and suffix. The constructor
 * copies the three values into final fields, so later Builder calls don't change an existing
 * Config. Builder setters return the builder for chaining, and any value never set stays null.
 */
package com.ralvalor.log.config;

/**
 * 日志文件位置配置
 */
public class Config {

    final String rootPath;
    final String subDirPath;
    final String suffix;

    public Config(Builder builder) {
        rootPath = builder.rootPath;
        subDirPath = builder.subDirPath;
        suffix = builder.suffix;
    }

    public static class Builder {
        private String rootPath;
        private String subDirPath;
        private String suffix;

        public Builder setRootPath(String rootPath) {
            this.rootPath = rootPath;
            return this;
        }

        public Builder setSubDirPath(String subDirPath) {
            this.subDirPath = subDirPath;
            return this;
        }

        public Builder setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }
    }
}
