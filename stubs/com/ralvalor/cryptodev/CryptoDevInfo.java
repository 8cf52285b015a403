// Stand-in for the crypto device library's device info: a device type and its card ID.
package com.ralvalor.cryptodev;

public class CryptoDevInfo {

    private final CryptoDevType devType;
    private final String cardId;

    public CryptoDevInfo(CryptoDevType devType, String cardId) {
        this.devType = devType;
        this.cardId = cardId;
    }

    public CryptoDevType getDevType() {
        return devType;
    }

    public String getCardId() {
        return cardId;
    }
}
