// Stand-in for the crypto device library's manager: hardware is present only once plugIn is called;
// the soft device (card ID kept in SharedPreferences) while soft is enabled.
package com.ralvalor.cryptodev;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalor.cryptodev.driver.chipmanager.ChipManagerDriver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CryptoDevManager {

    private static final CryptoDevManager INSTANCE = new CryptoDevManager();

    private final List<ChipManagerDriver> drivers = new ArrayList<>();
    private final Map<CryptoDevType, CryptoDevInfo> plugged = new LinkedHashMap<>();
    private Context context;
    private boolean disableSoft;

    public static CryptoDevManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void registerDriver(ChipManagerDriver driver) throws Exception {
        drivers.add(driver);
    }

    public void setDisableSoft(boolean disableSoft) {
        this.disableSoft = disableSoft;
    }

    public synchronized void plugIn(CryptoDevInfo hardware) {
        plugged.put(hardware.getDevType(), hardware);
    }

    public synchronized void unplug(CryptoDevInfo device) {
        plugged.remove(device.getDevType());
    }

    public synchronized List<CryptoDevInfo> getDevices() {
        List<CryptoDevInfo> devices = new ArrayList<>(plugged.values());
        if (!disableSoft) {
            SharedPreferences sp = context.getSharedPreferences("cryptodev", Context.MODE_PRIVATE);
            String id = sp.getString("soft_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("soft_id", id).apply();
            }
            devices.add(new CryptoDevInfo(CryptoDevType.DEV_TYPE_Soft, id));
        }
        return devices;
    }
}
