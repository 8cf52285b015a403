/*
 * Singleton for device access: root certificate assets and preferences, the IMSI through
 * TelephonyManager, and crypto devices through CryptoDevManager. The certificate and IMSI methods
 * read their Context from ApplicationContext, so setContext must have run first. getDevInfo feeds
 * RecyclerViewAdapter.refresh.
 */
package com.ralvalor.safeclient.certcreation.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.aircert.ApplicationContext;
import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.safeclient.certcreation.ApplicationInit;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备相关操作(根证书、IMSI、密码设备)
 */
public class DeviceWrapper {

    private static final DeviceWrapper instance = new DeviceWrapper();

    private DeviceWrapper() {
    }

    public static DeviceWrapper getInstance() {
        return instance;
    }

    /**
     * 打开assets下的根证书，失败返回null
     */
    public InputStream readRootCertFromAssets(String name) {
        try {
            // The caller owns the returned stream and must close it; a missing asset raises
            // IOException, and the method then returns null.
            return ApplicationContext.getContext().getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存根证书，与assets方式相同
     */
    public void setRootCer(InputStream inputStream) {
        try {
            // A null or empty result is not saved, and an IOException is only printed, so in both
            // cases the previously saved certificate stays.
            String string = ApplicationInit.IS2String(inputStream);
            if (!TextUtils.isEmpty(string)) {
                SharePreferencesUtil.saveCER(ApplicationContext.getContext(), string);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 无电话权限时返回null
     */
    public String getIMSI() {
        TelephonyManager tm = (TelephonyManager) ApplicationContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 当前的密码设备，按设备类型编号
     */
    public Map<Integer, CryptoDevInfo> getDevInfo() {
        Map<Integer, CryptoDevInfo> map = new LinkedHashMap<>();
        for (CryptoDevInfo info : CryptoDevManager.getInstance().getDevices()) {
            // Keyed by type number, so a later device of the same type replaces the earlier one's
            // value while the key keeps its first position: devices of types 2, 1, 2 give {2:
            // third device, 1: second device}.
            map.put(info.getDevType().getType(), info);
        }
        return map;
    }
}
