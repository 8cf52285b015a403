/*
 * Keeps certificate-creation values in the private preferences file "cert_creation": the
 * certificate text, the chosen device type and card id, and one ID-card number per device type.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具类
 */
public class SharePreferencesUtil {

    /**
     * The file is looked up on every call, and the writes use apply, which stores the change
     * asynchronously.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("cert_creation", Context.MODE_PRIVATE);
    }

    public static void saveCER(Context context, String cer) {
        sp(context).edit().putString("cer", cer).apply();
    }

    public static void saveCurrentDevType(Context context, int type) {
        sp(context).edit().putInt("current_dev_type", type).apply();
    }

    public static int getCurrentDevType(Context context) {
        // Returns -1 when no device type has been saved yet.
        return sp(context).getInt("current_dev_type", -1);
    }

    public static void saveDevCardID(Context context, String cardID) {
        sp(context).edit().putString("dev_card_id", cardID).apply();
    }

    /**
     * 身份证号按设备类型分别保存
     */
    public static void saveIDCardNo(Context context, int type, String idCardNo) {
        // For type 3 the key is "id_card_no_3", so each device type keeps its own number.
        sp(context).edit().putString("id_card_no_" + type, idCardNo).apply();
    }
}
