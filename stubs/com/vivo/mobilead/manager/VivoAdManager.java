// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class VivoAdManager {
    public static final int NO_AD_CODE = 204;
    public static final String NO_AD_MSG = "no ad";

    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean noAd = false;
    private static NativeResponse nativeResponse = new NativeResponse();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app, String appId, VInitCallback callback) {
        VOpenLog.d("VivoAdManager", "init appId=" + appId);
        callback.suceess();
    }

    /** Set only by a test: every load after it answers "no ad". */
    public static void setNoAd(boolean value) {
        noAd = value;
    }

    /** Set only by a test: the native ad that the next loads answer with. */
    public static void setNativeResponse(NativeResponse response) {
        nativeResponse = response;
    }

    public static boolean isNoAd() {
        return noAd;
    }

    public static NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    public static VivoAdError noAdError() {
        return new VivoAdError(NO_AD_CODE, NO_AD_MSG);
    }

    /** Answers a request on the main thread, as the ad server's reply would come. */
    public static void post(Runnable answer, long delayMillis) {
        MAIN.postDelayed(answer, delayMillis);
    }
}
