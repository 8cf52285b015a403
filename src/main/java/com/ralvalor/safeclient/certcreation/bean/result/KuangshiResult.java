/*
 * Holds one boolean set at construction and declares no accessor for it.
 */
package com.ralvalor.safeclient.certcreation.bean.result;

/**
 * 旷视认证结果
 */
public class KuangshiResult {

    private boolean result;

    public KuangshiResult(boolean result) {
        this.result = result;
    }
}
