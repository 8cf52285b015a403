/*
 * Static yes/no checks on input fields. Each checks only presence or length, except sex(), which
 * always passes.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.text.TextUtils;

import com.ralvalor.cryptodev.CryptoDevType;

/**
 * 验证证卡/设备/用户/卡主等信息的工具类
 *
 */
public class ValidUtil {

    /**
     * 判断设备类型
     */
    public static boolean cardType(CryptoDevType type) {
        return type != null;
    }

    /**
     * 判断卡号/设备号
     */
    public static boolean cardNum(String cardNum) {
        // TextUtils.isEmpty is true for both null and "", so null input returns false rather than
        // throwing.
        return !TextUtils.isEmpty(cardNum);
    }

    /**
     * 判断申请人姓名
     */
    public static boolean name(String name) {
        return !TextUtils.isEmpty(name);
    }

    /**
     * 判断卡主的性别
     */
    public static boolean sex() {
        return true;
    }

    /**
     * 判断手机号码
     */
    public static boolean phone(String mobile) {
        // Only the length is checked. For example, "123456" passes and "12345" fails. Characters
        // are not validated.
        return !TextUtils.isEmpty(mobile) && mobile.length() >= 6;
    }

    /**
     * 判断用户身份证号
     */
    public static boolean idNum(String idNum) {
        // Exactly 18 characters are required. Content and checksum are not examined.
        return !TextUtils.isEmpty(idNum) && idNum.length() == 18;
    }
}
