/*
 * The SIM states the cellular test and the quick test need: whether each SIM slot holds a ready
 * SIM and whether the phone has a second slot. Read from the TelephonyManager when obtained.
 */
package com.quaranor.phoneconditiontest.classes;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class TelephonyInfo {

    private boolean isSIM1Ready;
    private boolean isSIM2Ready;
    private boolean isDualSIM;

    private TelephonyInfo() {
    }

    /** Reads the current states each time, so a SIM inserted since the last call is seen. */
    public static TelephonyInfo getInstance(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyInfo telephonyInfo = new TelephonyInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            telephonyInfo.isSIM1Ready = telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
            telephonyInfo.isSIM2Ready = telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
        } else {
            // Older systems report only the default SIM.
            telephonyInfo.isSIM1Ready = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            telephonyInfo.isDualSIM = telephonyManager.getPhoneCount() > 1;
        }
        return telephonyInfo;
    }

    public boolean isSIM1Ready() {
        return isSIM1Ready;
    }

    public boolean isSIM2Ready() {
        return isSIM2Ready;
    }

    public boolean isDualSIM() {
        return isDualSIM;
    }
}
