// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/** A native ad as the server sends it; by default a large-image (mode 2) app-download ad. */
public class NativeResponse {
    public int materialMode = 2;
    public int adType = 2;
    public int appStatus = 0;
    public String title = "广告标题";
    public String desc = "";
    public String iconUrl;
    public List<String> imgUrls = new ArrayList<>();
    public int[] imgDimensions = {1280, 720};
    public Bitmap adLogo;
    public String adMarkUrl;
    public String adMarkText;
    public String adTag;

    public int getMaterialMode() {
        return materialMode;
    }

    public int getAdType() {
        return adType;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrls;
    }

    public int[] getImgDimensions() {
        return imgDimensions;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdTag() {
        return adTag;
    }

    // 替身不统计点击，注册的视图只用于展示
    public void registerView(VivoNativeAdContainer container, View clickView, View installView) {
    }

    /**
     * Also empty, unlike the SDK, which registers these views for the ad's clicks.
     */
    public void registerView(VivoNativeAdContainer container, View clickView, View installView, NativeVideoView videoView) {
    }
}
