/*
 * cancelAll uses the shared client from HttpClientHelper and does nothing until initOkHttpClient
 * has built it.
 */
package com.ralvalor.safeclient.certcreation.service;

import okhttp3.OkHttpClient;

/**
 * 证书服务请求
 */
public class CertService {

    public CertService() {
    }

    /**
     * 取消所有排队中及执行中的请求
     */
    public void cancelAll() {
        OkHttpClient client = HttpClientHelper.getOkHttpClient();
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }
}
