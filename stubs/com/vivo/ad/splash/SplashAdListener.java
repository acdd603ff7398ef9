// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADDismissed();
}
