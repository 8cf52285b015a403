/*
 * Holds one static client. getOkHttpClient returns null until initOkHttpClient runs, and each init
 * replaces the client with one using 30-second connect and read timeouts.
 */
package com.ralvalor.safeclient.certcreation.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用唯一的OkHttpClient
 */
public class HttpClientHelper {

    private static OkHttpClient okHttpClient;

    public static void initOkHttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
