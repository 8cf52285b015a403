/*
 * Scans CryptoDevType.values() in order and returns the first constant whose getType() equals the
 * number; for example, 2 gives the constant numbered 2.
 */
package com.ralvalor.safeclient.certcreation.util;

import com.ralvalor.cryptodev.CryptoDevType;

/**
 * 设备类型转换
 */
public class CryptoDevTypeUtil {

    /**
     * 类型编号转为设备类型，无对应时返回null
     */
    public static CryptoDevType formatType(int type) {
        for (CryptoDevType devType : CryptoDevType.values()) {
            if (devType.getType() == type) {
                return devType;
            }
        }
        return null;
    }
}
