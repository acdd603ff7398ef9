// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoCached();

    void onVideoStart();

    void onVideoError(VivoAdError vivoAdError);

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompletion();
}
