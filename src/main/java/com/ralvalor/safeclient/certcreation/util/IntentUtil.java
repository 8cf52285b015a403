/*
 * Keeps the extra keys private so writers and readers stay in step: putInfo and putPhone store the
 * values, and the getters read them back. Each getter returns null when its extra is absent.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.content.Intent;

import com.ralvalor.cryptodev.CryptoDevType;

/**
 * 页面间传递设备类型、卡号及手机号
 */
public class IntentUtil {

    private static final String CARD_TYPE = "cardType";
    private static final String CARD_NUM = "cardNum";
    private static final String PHONE = "phone";

    public static CryptoDevType getCardType(Intent intent) {
        // putInfo stores the enum as a Serializable, so this cast gets back the same constant.
        return (CryptoDevType) intent.getSerializableExtra(CARD_TYPE);
    }

    public static String getCardNum(Intent intent) {
        return intent.getStringExtra(CARD_NUM);
    }

    public static String getPhone(Intent intent) {
        return intent.getStringExtra(PHONE);
    }

    public static Intent putInfo(Intent intent, CryptoDevType type, String cardNum) {
        intent.putExtra(CARD_TYPE, type);
        intent.putExtra(CARD_NUM, cardNum);
        return intent;
    }

    public static Intent putPhone(Intent intent, String phone) {
        return intent.putExtra(PHONE, phone);
    }
}
