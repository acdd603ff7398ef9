// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onNoAD(AdError adError);

    void onAdShow(NativeResponse nativeResponse);

    void onClick(NativeResponse nativeResponse);
}
