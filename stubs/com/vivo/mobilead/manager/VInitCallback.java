// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void failed(VivoAdError vivoAdError);

    void suceess();
}
