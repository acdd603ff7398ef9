// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * Ad params are ignored; the ready view is an empty VivoNativeExpressView, reported as shown
 * straight after onAdReady.
 */
public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                if (VivoAdManager.isNoAd()) {
                    listener.onAdFailed(VivoAdManager.noAdError());
                    return;
                }
                VivoNativeExpressView view = new VivoNativeExpressView(activity);
                listener.onAdReady(view);
                listener.onAdShow(view);
            }
        }, 0);
    }
}
