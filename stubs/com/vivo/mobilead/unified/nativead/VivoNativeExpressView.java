// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public VivoNativeExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 替身没有视频可播，不会回调媒体监听
    public void setMediaListener(MediaListener listener) {
    }
}
