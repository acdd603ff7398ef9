// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * Ad params are ignored, the ready view is an empty View, and destroy() only silences a load whose
 * posted answer has not yet run.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed = false;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (VivoAdManager.isNoAd()) {
                    listener.onAdFailed(VivoAdManager.noAdError());
                    return;
                }
                listener.onAdReady(new View(activity));
                listener.onAdShow();
            }
        }, 0);
    }

    public void destroy() {
        destroyed = true;
    }
}
