// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.splash;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;

/**
 * The activity is ignored and only VivoAdManager.isNoAd() picks the outcome; a shown ad never
 * reports a click and is dismissed after SHOW_MILLIS.
 */
public class VivoSplashAd {
    // 开屏广告展示的时长，之后关闭
    public static final long SHOW_MILLIS = 3000;

    private final SplashAdListener listener;
    private final SplashAdParams params;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        VOpenLog.d("VivoSplashAd", "loadAd posId=" + params.positionId + ", title=" + params.appTitle
                + ", desc=" + params.appDesc + ", orientation=" + params.splashOrientation);
        if (VivoAdManager.isNoAd()) {
            VivoAdManager.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(VivoAdManager.NO_AD_CODE, VivoAdManager.NO_AD_MSG));
                }
            }, 0);
            return;
        }
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
            }
        }, 0);
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, SHOW_MILLIS);
    }
}
