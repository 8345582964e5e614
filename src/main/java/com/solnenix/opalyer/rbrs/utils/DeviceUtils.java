/*
 * Reads the device id and Wi-Fi MAC through MyApplication.AppContext, so it must be set; on
 * Android 6 and later apps get a fixed placeholder MAC.
 */
package com.solnenix.opalyer.rbrs.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.solnenix.player.MyApplication;

public class DeviceUtils {
    public static String getdeviceId() {
        return Settings.Secure.getString(MyApplication.AppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac() {
        WifiManager wifi = (WifiManager) MyApplication.AppContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
