/*
 * Reads the device id through the application-wide context, so JqApplication.onCreate must already
 * have run, or getContext's null makes this throw.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.belvenor.jqgamesdk.app.JqApplication;

public class DeviceUtils {

    /**
     * 设备IMEI，需要 READ_PHONE_STATE 权限
     */
    public static String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) JqApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
