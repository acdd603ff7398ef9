/*
 * Loads and shows rewarded videos and reports their outcome to Unity. tryPlay creates a new ad
 * object for each request and starts loading. When the SDK reports the ad ready, it is shown at
 * once on the activity given to init. Completion, close and failure callbacks each upload an ad
 * event and send a message to a Unity object through sendMessage. The callback target for
 * completion comes from setCallback and is stored in static fields. sendMessage clears those
 * fields after every send, so each setCallback serves one message.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import org.garlebex.data.DataUploader;
import org.garlebex.sharp.ILBridge;

public class VideoLoader {
    public static final String TAG = "VMS_VIDEO";

    /**
     * Static message targets shared by all instances, read in the SDK callbacks. The close and
     * fail groups are not set by setCallback.
     */
    public static String rewardCloseFunction;
    public static String rewardCloseId;
    public static String rewardCloseObject;
    public static String rewardFailFunction;
    public static String rewardFailId;
    public static String rewardFailObject;
    public static String rewardFunction;
    public static String rewardId;
    public static String rewardObject;

    /**
     * Built once by init; tryPlay reuses it for every new ad object.
     */
    private AdParams adParams;
    private Activity mActivity;

    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    private VideoAdParams.Builder builder;
    private boolean isVideoReady;
    private VivoVideoAd mVideoAD;

    private boolean isPlayOnLoad = false;

    /**
     * Prefix joined to rewardId in the completion message.
     */
    public String videoSerialNum = "0|";


    /**
     * Ties the ad request to Constants.VIDEO_POSITION_ID and attaches back-navigation info to it.
     */
    private void initAdParams() {
        AdParams.Builder adParamsBuilder = new AdParams.Builder(Constants.VIDEO_POSITION_ID);
        adParamsBuilder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
        adParams = adParamsBuilder.build();
    }

    /**
     * Ad-level callbacks. Load readiness triggers display, and close and failure are forwarded to
     * Unity when their targets are set.
     */
    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "onAdClose");
            ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_CLOSED);
            // The close message needs only the object and function; a null id is sent as is.
            if(rewardCloseObject != null && rewardCloseFunction != null) {
                sendMessage(rewardCloseObject, rewardCloseFunction, rewardCloseId);
            }
        }

        @Override
        public void onRewardVerify() {
            Log.d(TAG, "onRewardVerify");
        }

        @Override
        public void onAdReady() {
            // Showing from the ready callback means every successful load plays immediately, with
            // no separate show call.
            Log.d(TAG, "onAdReady");
            VideoLoader.this.showAd();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e(TAG, "onAdFailed errorCode: " + vivoAdError.getCode() + "  msg:" + vivoAdError.toString());
            ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_LOAD_FAIL);
            // Failure requires all three fail fields, unlike close, which does not require the id.
            if(rewardFailObject != null && rewardFailFunction != null && rewardFailId != null) {
                sendMessage(rewardFailObject, rewardFailFunction, rewardFailId);
            }
        }
    };

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.d(TAG, "onVideoPause");

        }

        @Override
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoCompletion() {
            // Uploads an event and then sends the reward to the target from setCallback, if one is
            // still set.
            ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_CLOSED);
            // For example, "0|" + "42" gives "0|42". A null rewardId gives "0|null".
            String cmpId = videoSerialNum + rewardId;
            Log.d(TAG, "onVideoCompletion:" + cmpId);
            if(rewardObject != null && rewardFunction != null) {
                sendMessage(rewardObject, rewardFunction, cmpId);
            }
        }

        @Override
        public void onVideoCached() {
            Log.d(TAG, "onVideoCached");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.e(TAG, "onVideoError errorCode: " + vivoAdError.getCode() + "  msg:" + vivoAdError.toString());
            ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_LOAD_FAIL);
            if(rewardFailObject != null && rewardFailFunction != null && rewardFailId != null) {
                sendMessage(rewardFailObject, rewardFailFunction, rewardFailId);
            }
        }
    };


    public void init(Activity activity) {
        Log.d(TAG, "VideoLoader -> init(Activity) start, VIDEO_POS_ID=" + Constants.VIDEO_POSITION_ID);
        mActivity = activity;
        initAdParams();
    }


    /**
     * Sets the completion target only. It must be called again after any sendMessage, because that
     * call clears these fields.
     */
    public static void setCallback(String object, String function, String id) {
        rewardObject = object;
        rewardFunction = function;
        rewardId = id;
    }

    /**
     * 发送消息到unity
     */
    public static void sendMessage(String object, String function, String id) {
        // Looks up UnityPlayer by reflection and calls its static UnitySendMessage. Any failure,
        // such as the class being absent, is printed and swallowed.
        try {
            Log.d("VMS_VIDEO", "sendMessage: rewardObject="+object
                    +", rewardFunction="+function+", rewardId="+id);
            Class.forName("com.unity3d.player.UnityPlayer")
                    .getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class)
                    .invoke(null, object, function, id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            rewardId = null;
            rewardFunction = null;
            rewardObject = null;
        }
    }

    /**
     * Creates a new ad object for each call and replaces the previous reference. The display step
     * follows from onAdReady.
     */
    public void tryPlay() {
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, adParams, rewardVideoAdListener);
        vivoRewardVideoAd.setMediaListener(mediaListener);
        vivoRewardVideoAd.loadAd();
    }


    /**
     * Shows the current ad on the activity given to init; it does nothing if tryPlay has not yet
     * run.
     */
    private void showAd() {
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd.showAd(mActivity);
        }
    }
}
