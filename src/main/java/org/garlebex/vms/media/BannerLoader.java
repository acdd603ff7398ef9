/*
 * Places a banner ad in a fixed-size container laid over an Activity's content. init stores the
 * Activity, adds an empty FrameLayout sized by dip2px from the static bannerWidth and notchHeight,
 * and builds the ad params. init must run before load or hide, because both use the host. load
 * first clears any shown banner through hide, then creates and requests a new ad on the UI thread,
 * and finally sets top or bottom gravity on the container's layout params. The listener adds the
 * ready ad view to the container and destroys the ad when it closes.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

@SuppressWarnings("ALL")
public class BannerLoader {
    /**
     * Banner size in dp. It is read only when init builds the container, so a later change affects
     * only containers created after it.
     */
    public static int bannerWidth = 360;
    public static int notchHeight = 60;
    private AdParams adParams;
    private FrameLayout mFrameLayout;
    private Activity mHost;
    private FrameLayout.LayoutParams mLayoutParams;
    /**
     * Replaced by every loadAd call and released by destoryAd.
     */
    private UnifiedVivoBannerAd vivoBannerAd;

    private UnifiedVivoBannerAdListener bannerAdListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdFailed(@NonNull final VivoAdError vivoAdError) {
            Log.e("VMS_MEDIA", "BannerLoader -> onAdFailed:" + vivoAdError.getCode());
        }

        @Override
        public void onAdReady(@NonNull final View adView) {
            //banner广告资源准备好之后，需要将banner展示出来
            Log.d("VMS_MEDIA", "BannerLoader -> onAdReady");
            // The new view is added on the UI thread, because view hierarchy changes must happen
            // there. It goes into the container that init added.
            mHost.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adView != null) {
                        mFrameLayout.addView(adView);
                    }
                }
            });
        }

        @Override
        public void onAdClose() {
            //banner广告关闭之后销毁广告
            destoryAd();
            Log.d("VMS_MEDIA", "BannerLoader -> onAdClose");
        }

        @Override
        public void onAdClick() {
            Log.d("VMS_MEDIA", "BannerLoader -> onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.d("VMS_MEDIA", "BannerLoader -> onAdShow");
        }
    };

    /**
     * Sizes the container from the dp fields. For example, 360 by 60 dp on a density 3.0 screen
     * gives 1080 by 180 px. The container is added over the Activity content with mLayoutParams,
     * which load later edits for gravity.
     */
    private void SetBannerLayout() {
        mFrameLayout = new FrameLayout(mHost);
        mLayoutParams = new FrameLayout.LayoutParams(dip2px(bannerWidth), dip2px(notchHeight));
        mHost.addContentView(mFrameLayout, mLayoutParams);
    }

    private void destoryAd() {
        Log.d("VMS_MEDIA", "BannerLoader calling closeAD()");
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
        }
    }

    private void loadAd() {
        // hide's work is queued before the new ad is created, so the old view is removed and the
        // old ad destroyed first. The order holds whether or not the caller is already on the UI
        // thread.
        hide();
        mHost.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vivoBannerAd = new UnifiedVivoBannerAd(mHost, adParams, bannerAdListener);
                vivoBannerAd.loadAd();
            }
        });
    }

    /**
     * 根据手机的屏幕密度将dp值转换为像素.
     *
     * @param dpValue dp值
     */
    public int dip2px(float dpValue) {
        final float scale = mHost.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 50 dp at density 2.75 is 137.5, plus 0.5 is 138.0, which gives 138.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 隐藏banner
     */
    public void hide() {
        mHost.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFrameLayout != null) {
                    mFrameLayout.removeAllViews();
                }
                // The view is removed before the ad is destroyed. destoryAd skips the destroy when
                // no ad has been created yet.
                destoryAd();
            }
        });
        // Logged when the work is posted, which may be before it has run.
        Log.i("VMS_MEDIA", "banner hide");
    }

    public void init(Activity activity) {
        Log.d("VMS_MEDIA", "BannerLoader calling init(Activity, FrameLayout, boolean), BANNER_POSITION_ID=" + Constants.BANNER_POSITION_ID);
        mHost = activity;
        // The container and mLayoutParams must exist before load adds views or changes gravity.
        SetBannerLayout();      //初始化banner布局
        initAdParams();         // 初始化banner广告参数
    }

    /**
     * 初始化banner广告参数
     */
    protected void initAdParams() {
        AdParams.Builder builder = new AdParams.Builder(Constants.BANNER_POSITION_ID);
        //设置广告轮播时间为30秒
        builder.setRefreshIntervalSeconds(30);
        adParams = builder.build();
    }

    /**
     * 加载广告
     */
    public void load(boolean top) {
        loadAd();
        // Gravity is written into the same params object the container was added with. Either
        // choice is centred: true puts the banner on the top edge and false on the bottom edge.
        if (!top) {
            Log.i("VMS_MEDIA", "BannerLoader -> edge load at BOTTOM");
            //广告位于底部，Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM
            mLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        } else {
            mLayoutParams.gravity = Gravity.CENTER | Gravity.TOP;
            Log.i("VMS_MEDIA", "BannerLoader -> edge load at TOP");
        }
    }

}
