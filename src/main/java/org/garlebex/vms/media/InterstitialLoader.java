/*
 * Loads a full-screen interstitial ad and shows it as soon as it is ready. init stores the
 * Activity and builds the ad params once, with return information attached. Each load call then
 * creates a new ad object from those params and starts the request. The listener calls showAd on
 * whatever instance the field holds when onAdReady fires. Failures, shows, clicks and closes are
 * only logged.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class InterstitialLoader {
    private Activity mHost;
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    private AdParams imageAdParams;
    private AdParams.Builder imageBuilder;

    public void init(Activity activity) {
        Log.d("VMS_MEDIA", "InterstitialLoader calling init(Activity), INTERSTIAL_POS_ID=" + Constants.INTERSTITIAL_POSITION_ID);
        mHost = activity;
        // Must run before load, because load needs both mHost and the params built here.
        initParams();
    }

    private void initParams() {
        imageBuilder = new AdParams.Builder(Constants.INTERSTITIAL_POSITION_ID);
        BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
        //设置返回信息
        imageBuilder.setBackUrlInfo(backUrlInfo);
        // The params are built once and reused by every later load.
        imageAdParams = imageBuilder.build();
    }

    public void load() {
        // Each call replaces the field with a fresh ad object, and all instances report to the
        // same listener.
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(mHost, imageAdParams, interstitialAdListener);
        vivoInterstitialAd.loadAd();
    }

    /**
     * 插屏广告加载结果回调监听
     */
    private UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {

        @Override
        public void onAdReady(boolean isVastAd) {
            Log.i("VMS_MEDIA", "Interstitial onAdReady");
            //广告加载完成后立即展示
            if (null != vivoInterstitialAd) {
                Log.d("VMS_MEDIA", "InterstitialLoader -> onAdReady, normal show");
                vivoInterstitialAd.showAd();
            }
        }

        @Override
        //VivoAdError中包含广告错误code及错误message
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e("VMS_MEDIA", "Interstitial onAdFailed code: " + vivoAdError.getCode() + " msg:" + vivoAdError.getMsg());
        }

        @Override
        public void onAdShow() {
            //广告展示回调
            Log.i("VMS_MEDIA", "Interstitial onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.i("VMS_MEDIA", "Interstitial onAdClick");
            //广告点击回调
        }

        @Override
        public void onAdClose() {
            Log.i("VMS_MEDIA", "Interstitial onAdClosed");
        }
    };
}
