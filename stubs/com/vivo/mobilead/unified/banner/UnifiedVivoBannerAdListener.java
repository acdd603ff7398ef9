// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoBannerAdListener {
    void onAdFailed(VivoAdError vivoAdError);

    void onAdReady(View adView);

    void onAdClose();

    void onAdClick();

    void onAdShow();
}
