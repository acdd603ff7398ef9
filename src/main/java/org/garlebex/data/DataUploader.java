/*
 * Keeps the game app id and device OAID set by init, and turns each ad event into one info log
 * line under TAG. The event is given as a type and an event code from the constants below.
 */
package org.garlebex.data;

import android.app.Activity;
import android.util.Log;

public class DataUploader {
    public static final String TAG = "DataUploader";

    // 广告类型
    public static final int AD_TYPE_SPLASH = 1;
    public static final int AD_TYPE_INTERSTITIAL_NATIVE = 2;
    public static final int AD_TYPE_REWARDED_VIDEO = 3;

    // 广告事件
    public static final int AD_EVT_SHOW = 1;
    public static final int AD_EVT_CLICK = 2;
    public static final int AD_EVT_CLOSED = 3;
    public static final int AD_EVT_LOAD_FAIL = 4;

    /**
     * Both ids stay null until init runs; string concatenation then prints them as "null".
     */
    private static String gameAppId;
    private static String oaid;

    public static void init(Activity activity, String appId, String deviceOaid) {
        gameAppId = appId;
        oaid = deviceOaid;
        Log.i(TAG, "init: gameAppId=" + gameAppId + ", oaid=" + oaid);
    }

    /**
     * Sends nothing elsewhere; AppStartTest and AdCallsTest match this exact line format.
     */
    public static void uploadAd(int adType, int adEvent) {
        Log.i(TAG, "ad event: type=" + adType + ", event=" + adEvent + ", gameAppId=" + gameAppId + ", oaid=" + oaid);
    }
}
