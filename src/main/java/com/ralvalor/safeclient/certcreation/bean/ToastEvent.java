/*
 * Both values are fixed at construction, and the class declares no getters for them.
 */
package com.ralvalor.safeclient.certcreation.bean;

/**
 * 显示信息事件：目标Activity(可为null)及字符串资源
 */
public class ToastEvent {

    private Class activityClass;

    private int msg;

    public ToastEvent(Class activityClass, int msg) {
        this.activityClass = activityClass;
        this.msg = msg;
    }
}
