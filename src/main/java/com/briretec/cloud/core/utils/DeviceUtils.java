package com.briretec.cloud.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Device helpers: the network state checked before each request and the id sent with the
 * authorize page.
 */
public class DeviceUtils {

    /**
     * Checks whether the device has a connected network
     * @param context
     * @return true if the active network is connected
     */
    public static boolean isNetworkAvailable(Context context) {
        // The system returns a ConnectivityManager for this service name, so the cast holds.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active at all, which the check below treats as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the device id sent as "deviceid" to the authorize page. ANDROID_ID stays the same
     * for the app on this device until a factory reset.
     * @param context
     * @return the device id
     */
    public static String getDeviceId(Context context) {
        // Read again on every call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
