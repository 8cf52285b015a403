/*
 * Joins items into HTML lines: ["A","B"] becomes "• A<br/>• B<br/>", with a break after the last
 * item too, and an empty list gives an empty string.
 */
package com.aircert.util;

import android.content.Context;

import java.util.List;

/**
 * HTML文本工具类
 */
public class HTMLText {

    // 每项一行
    public static String formatPermissionText(Context context, List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            sb.append("• ").append(item).append("<br/>");
        }
        return sb.toString();
    }
}
