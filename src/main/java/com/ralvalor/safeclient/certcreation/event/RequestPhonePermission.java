/*
 * Both fields are public and mutable; type defaults to 0 and cardID to null.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 申请电话权限：设备类型及卡号
 */
public class RequestPhonePermission {

    public int type;

    public String cardID;
}
