// Stand-in for the crypto device library's security chip driver; the hardware itself is plugged in
// through CryptoDevManager.plugIn.
package com.ralvalor.cryptodev.driver.chipmanager;

public class ChipManagerDriver {

    public ChipManagerDriver() {
    }
}
