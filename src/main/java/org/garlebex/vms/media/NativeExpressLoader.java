/*
 * Loads a native express ad and shows it inside a layout inflated onto the Activity's decor view.
 * init stores the Activity. load builds the params on the UI thread, starts the request and calls
 * setLayout. setLayout inflates the layout only if its root is missing, then caches the root and
 * the inner container. When the ad is ready, the listener attaches a media listener and swaps the
 * new view into the inner container. hide detaches the root from the decor view, so a later
 * setLayout inflates a fresh copy.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class NativeExpressLoader {

    public static final String TAG = "VMS_MEDIA";

    LinearLayout.LayoutParams layoutParams;

    private LinearLayout rootContainer;
    private FrameLayout nativeContainer;
    private VivoNativeExpressView nativeExpressView;
    private int adWidth = 1000;

    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private Activity mHost;

    /**
     * mediaListener sets this to true on play and to false on pause.
     */
    private boolean isPlaying = false;

    private UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdReady................");
            if (null != adView) {
                // The view changes are posted to the UI thread. setLayout is called again here
                // because hide may have removed the root since load, and it re-inflates the layout
                // when the root id is missing.
                mHost.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeExpressView = adView;
                        nativeExpressView.setMediaListener(mediaListener);
                        setLayout();
                        // Clears any earlier ad view so the container holds only the newest one.
                        nativeContainer.removeAllViews();
                        // WRAP_CONTENT lets the ad view keep its own size, which follows the 360
                        // by 200 set on the builder in load.
                        nativeContainer.addView(adView, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    }
                });
            }
        }


        @Override
        public void onAdShow(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdShow................");
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdClose................");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e(TAG, "onAdFailed................" + vivoAdError.getMsg() + " errorCode:" + vivoAdError.getCode());
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdClick................");
        }
    };

    /**
     * 媒体播放监听，视频广告或视频+图片广告会有
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart................");
        }

        @Override
        public void onVideoPause() {
            //视频播放暂停
            Log.i(TAG, "onVideoPause................");
            isPlaying = false;
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.i(TAG, "onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay................");
            //视频播放
            isPlaying = true;
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion................");
            //视频播放完成
        }

        @Override
        public void onVideoCached() {
            //视频加载成功
            Log.i(TAG, "onVideoCached................");
        }
    };

    private void setLayout() {
        LayoutInflater inflater = LayoutInflater.from(mHost);
        // Inflates into the decor view only when the root id cannot be found, so repeated calls do
        // not stack copies. The ids and the layout are looked up by name through VMSMediaManager.
        if (null == mHost.findViewById(VMSMediaManager.getResourceId("root_express_container"))) {
            inflater.inflate(VMSMediaManager.getResourceLayout("activity_native_express"), getDecorView());
        }
        // Both fields are re-read on every call, so they point at the current copy after hide has
        // dropped an older one.
        rootContainer = (LinearLayout) mHost.findViewById(VMSMediaManager.getResourceId("root_express_container"));
        nativeContainer = (FrameLayout) mHost.findViewById(VMSMediaManager.getResourceId("native_express_container"));
    }

    /**
     * The decor view is both the parent setLayout inflates into and the one hide removes from.
     */
    ViewGroup getDecorView() {
        return (ViewGroup)(mHost.getWindow().getDecorView());
    }

    public void hide() {
        Log.d(TAG, "NativeExpressLoader calling close()");
        // Does nothing before init. The root is set to null after removal, so a second hide does
        // nothing and the next setLayout fills it again.
        if (null != mHost) {
            mHost.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != rootContainer) {
                        getDecorView().removeView(rootContainer);
                        rootContainer = null;
                    }
                }
            });
        }
    }

    public void init(Activity activity){
        Log.d(TAG, "NativeExpressLoader calling init(Activity,FrameLayout), NATIVE_POSITION_ID=" + Constants.NATIVE_POSITION_ID);
        mHost = activity;

        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
    }

    public void load() {
        mHost.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "load................");

                AdParams.Builder builder = new AdParams.Builder(Constants.NATIVE_POSITION_ID);
                //设置广告的视频播放策略
                builder.setVideoPolicy(0);
                // The size is fixed here and, unlike the banner's, does not come from any shared
                // static field.
                builder.setNativeExpressWidth(360);
                builder.setNativeExpressHegiht(200);

                // Every load creates a new ad object, and each one reports to the same
                // expressListener.
                nativeExpressAd = new UnifiedVivoNativeExpressAd(mHost, builder.build(), expressListener);
                Log.d(TAG, "NativeExpressLoader start load：" + (nativeExpressAd == null));
                nativeExpressAd.loadAd();
                // Prepares the layout on the UI thread while the request runs. The ready callback
                // calls setLayout again before it adds the view.
                setLayout();
            }
        });
    }

}
