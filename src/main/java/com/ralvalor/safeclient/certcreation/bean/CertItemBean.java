/*
 * Mutable pair of a device type and its device info. RecyclerViewAdapter.refresh fills both from
 * the same CryptoDevInfo, and binding reads the type for the label and the info for the card id.
 */
package com.ralvalor.safeclient.certcreation.bean;

import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.cryptodev.CryptoDevType;

/**
 * 证书列表中的一项：设备类型及设备信息
 */
public class CertItemBean {

    private CryptoDevType type;

    private CryptoDevInfo cryptoDevInfo;

    public CryptoDevType getType() {
        return type;
    }

    public void setType(CryptoDevType type) {
        this.type = type;
    }

    public CryptoDevInfo getCryptoDevInfo() {
        return cryptoDevInfo;
    }

    public void setCryptoDevInfo(CryptoDevInfo cryptoDevInfo) {
        this.cryptoDevInfo = cryptoDevInfo;
    }
}
