// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                if (VivoAdManager.isNoAd()) {
                    listener.onNoAD(new AdError(VivoAdManager.NO_AD_CODE, VivoAdManager.NO_AD_MSG));
                } else {
                    listener.onADLoaded(Collections.singletonList(VivoAdManager.getNativeResponse()));
                }
            }
        }, 0);
    }
}
