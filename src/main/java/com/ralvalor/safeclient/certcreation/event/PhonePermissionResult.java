/*
 * The public type field is mutable and stays 0 until assigned.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 电话权限结果：设备类型
 */
public class PhonePermissionResult {

    public int type;
}
