// Stand-in for the crypto device library's device types (security chip / SIM key / SD card hardware, soft device).
package com.ralvalor.cryptodev;

public enum CryptoDevType {
    DEV_TYPE_SdCard(1), DEV_TYPE_SimKey(2), DEV_TYPE_Soft(3), DEV_TYPE_Chip(4);

    private final int type;

    CryptoDevType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
