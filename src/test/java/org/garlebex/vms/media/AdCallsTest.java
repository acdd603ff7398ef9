/*
 * Drives each ad entry point of VMSMediaManager on a live PlayerMainActivity and checks the result
 * in three places: the view tree, the log lines, and the messages that
 * UnityPlayer.UnitySendMessage logs under the "Unity" tag. Per test, VivoAdManager is switched
 * between delivering an ad and reporting none. setNativeResponse picks the native ad's material
 * mode, ad type and app status. Static fields outlive a single test, so restore resets every
 * switch the tests change.
 */
package org.garlebex.vms.media;

import static org.garlebex.vms.media.AppStartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.Arrays;
import java.util.Collections;

import org.garlebex.data.DataUploader;
import org.garlebex.player.PlayerMainActivity;
import org.garlebex.sharp.ILBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCallsTest {
    private Activity main;

    @Before
    public void startGame() {
        // Creating the activity runs initLoader, which per AppStartTest makes this activity the
        // mediaHost that ad views are drawn into.
        main = Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
    }

    @After
    public void restore() {
        // Back to what the tests assume: ads allowed, no frequency limit, flag 0, ads delivered, a
        // default large-image native response, and no fail or close callback.
        VMSMediaManager.canShowAD = true;
        VMSMediaManager.isUnlimited = true;
        ILBridge.setMediaFlag(0);
        VivoAdManager.setNoAd(false);
        VivoAdManager.setNativeResponse(new NativeResponse());
        // Chained assignment nulls all three fields at once, so a callback set by one test does
        // not carry into the next.
        VideoLoader.rewardFailObject = VideoLoader.rewardFailFunction = VideoLoader.rewardFailId = null;
        VideoLoader.rewardCloseObject = VideoLoader.rewardCloseFunction = VideoLoader.rewardCloseId = null;
    }

    /**
     * Runs the tasks already queued on the main looper without moving the clock. View changes that
     * the ad calls queue there only show after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves the id by resource name through VMSMediaManager and searches below parent; gives
     * null when no view has it.
     */
    private <T extends View> T find(View parent, String id) {
        return parent.findViewById(VMSMediaManager.getIdResourceId(id));
    }

    private FrameLayout bannerFrame() {
        // The first child of android.R.id.content serves as the banner frame: loadBanner puts one
        // view into it and hideBanner empties it.
        return (FrameLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int verticalGravity(View view) {
        // Masks off the horizontal bits, so TOP | CENTER_HORIZONTAL still equals Gravity.TOP.
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Test
    public void bannerAtTopOrBottomThenHidden() throws InterruptedException {
        // The frame is fetched once before loading, so every load below must reuse this same frame
        // object.
        FrameLayout frame = bannerFrame();
        VMSMediaManager.loadBanner();
        idle();
        assertEquals(1, frame.getChildCount());
        // The no-argument loadBanner pins the frame to the top. loadBanner(false) moves it to the
        // bottom, and the frame still holds one view, so the old ad is not kept.
        assertEquals(Gravity.TOP, verticalGravity(frame));

        VMSMediaManager.loadBanner(false);
        idle();
        assertEquals(1, frame.getChildCount());
        assertEquals(Gravity.BOTTOM, verticalGravity(frame));

        VMSMediaManager.hideBanner();
        idle();
        assertEquals(0, frame.getChildCount());

        // A call from a worker thread must still show the banner once the main looper idles. join
        // makes sure the call has returned before idling.
        Thread game = new Thread(VMSMediaManager::loadBanner);
        game.start();
        game.join();
        idle();
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void nothingLoadsWhenAdsCannotShow() {
        // With canShowAD false, every load must do nothing: no banner view, no interstitial show
        // log, and no Unity message, even though a reward callback is registered.
        VMSMediaManager.canShowAD = false;
        VideoLoader.setCallback("GameObject", "OnReward", "7");
        VMSMediaManager.loadBanner();
        VMSMediaManager.loadBanner(false);
        VMSMediaManager.loadInter();
        VMSMediaManager.loadVideo();
        idle();
        assertEquals(0, bannerFrame().getChildCount());
        assertFalse(logs(VMSMediaManager.MEDIA_LOADER_TAG).contains("Interstitial onAdShow"));
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void interstitialShownWhenReady() {
        // The interstitial's only trace is its onAdShow log line, present once the looper has
        // idled.
        VMSMediaManager.loadInter();
        idle();
        assertTrue(logs(VMSMediaManager.MEDIA_LOADER_TAG).contains("Interstitial onAdShow"));
    }

    /** Loads a native ad and answers the ad view put over the window, or null. */
    private View loadNative(NativeResponse response) {
        // The response set here is what the next native load receives.
        VivoAdManager.setNativeResponse(response);
        VMSMediaManager.loadNative();
        idle();
        // The whole decor view is searched because the ad sits over the window. No placed ad means
        // no container, and so null.
        ViewGroup nativeContainer = find(main.getWindow().getDecorView(), "native_container");
        return nativeContainer == null ? null : nativeContainer.getChildAt(0);
    }

    /**
     * The title names the mode, so each layout's text can be matched. Three image URLs pointing at
     * no file are enough for the three-image layout.
     */
    private static NativeResponse response(int materialMode, int adType) {
        NativeResponse response = new NativeResponse();
        response.materialMode = materialMode;
        response.adType = adType;
        response.title = "ad " + materialMode;
        response.imgUrls = Arrays.asList("file:///none/0.png", "file:///none/1.png", "file:///none/2.png");
        return response;
    }

    /**
     * The id must name a TextView inside adView; a missing view throws NullPointerException.
     */
    private String text(View adView, String id) {
        return ((TextView) find(adView, id)).getText().toString();
    }

    @Test
    public void nativeAdRenderedByMaterialModeThenHidden() {
        // Mode 4 renders the video layout with the title in tv_title, and showing it logs a native
        // show event through DataUploader.
        View video = loadNative(response(4, VAdType.AD_APP_DOWNLOADER));
        assertNotNull(find(video, "nvv_video"));
        assertEquals("ad 4", text(video, "tv_title"));
        // Matched by prefix, since the line ends with the app id and OAID.
        assertTrue(logs(DataUploader.TAG).stream().anyMatch(line -> line.startsWith("ad event: type="
                + DataUploader.AD_TYPE_INTERSTITIAL_NATIVE + ", event=" + DataUploader.AD_EVT_SHOW + ",")));
        VMSMediaManager.hideNative();
        // hideNative must take the whole root container off the window, not just the ad view.
        assertNull(find(main.getWindow().getDecorView(), "root_container"));

        // Mode 1 gives the three-image layout and mode 2 the large-image layout with an icon; both
        // put the title in tv_app_title.
        View multi = loadNative(response(1, VAdType.AD_APP_DOWNLOADER));
        assertNotNull(find(multi, "iv_image2"));
        assertEquals("ad 1", text(multi, "tv_app_title"));
        VMSMediaManager.hideNative();

        View large = loadNative(response(2, VAdType.AD_APP_DOWNLOADER));
        assertNotNull(find(large, "iv_icon"));
        assertEquals("ad 2", text(large, "tv_app_title"));
        VMSMediaManager.hideNative();

        // Mode 3 and mode -1, both with no images, get a layout with no app row and no video view,
        // and the title in tv_title.
        for (int mode : new int[] {3, -1}) {
            NativeResponse response = response(mode, VAdType.AD_APP_DOWNLOADER);
            response.imgUrls = Collections.emptyList();
            View tiny = loadNative(response);
            assertNull(find(tiny, "ll_app_info"));
            assertNull(find(tiny, "nvv_video"));
            assertEquals("ad " + mode, text(tiny, "tv_title"));
            VMSMediaManager.hideNative();
        }
    }

    /**
     * A second load while one ad is up must not leave a root container after a single hideNative.
     */
    @Test
    public void nativeLoadedTwiceThenHidden() {
        loadNative(response(2, VAdType.AD_APP_DOWNLOADER));
        loadNative(response(3, VAdType.AD_APP_DOWNLOADER));
        VMSMediaManager.hideNative();
        assertNull(find(main.getWindow().getDecorView(), "root_container"));
    }

    @Test
    public void installButtonByAppStatus() {
        // The array index is the app status: 0 install, 1 open, 2 detail. The button's background
        // is compared by the resource id it was created from.
        String[] backgrounds = {"bg_install_btn", "bg_open_btn", "bg_detail_btn"};
        for (int status = 0; status < backgrounds.length; status++) {
            NativeResponse response = response(2, VAdType.AD_APP_DOWNLOADER);
            response.appStatus = status;
            Button install = find(loadNative(response), "btn_install");
            assertEquals(VMSMediaManager.getDrawableResourceId(backgrounds[status]),
                    shadowOf(install.getBackground()).getCreatedFromResId());
            VMSMediaManager.hideNative();
        }
    }

    @Test
    public void websiteAdHidesAppRowAndQuickAppHidesButton() {
        // An AD_WEBSITE ad hides the app info row but keeps its title; an AD_RPK ad keeps the row
        // and hides only the install button.
        View website = loadNative(response(2, VAdType.AD_WEBSITE));
        assertEquals(View.GONE, find(website, "ll_app_info").getVisibility());
        assertEquals("ad 2", text(website, "tv_title"));
        VMSMediaManager.hideNative();

        View quickApp = loadNative(response(1, VAdType.AD_RPK));
        assertEquals(View.VISIBLE, find(quickApp, "ll_app_info").getVisibility());
        assertEquals(View.GONE, find(quickApp, "btn_install").getVisibility());
    }

    @Test
    public void adMarkTextWithoutLogoOrMarkUrl() {
        // A default response has no ad logo, mark URL or mark text, so the text mark shows 广告 and
        // the logo view is gone.
        View adView = loadNative(new NativeResponse());
        assertEquals(View.GONE, find(adView, "iv_ad_mark_logo").getVisibility());
        assertEquals(View.VISIBLE, find(adView, "tv_ad_mark_text").getVisibility());
        assertEquals("广告", text(adView, "tv_ad_mark_text"));
    }

    @Test
    public void nativeCloseButtonRemovesIt() {
        // The close button by itself, without hideNative, must remove the root container.
        find(loadNative(new NativeResponse()), "btn_close").performClick();
        assertNull(find(main.getWindow().getDecorView(), "root_container"));
    }

    @Test
    public void noNativeAdLeavesTheWindow() {
        // When the SDK reports no ad, no container is added and loadNative returns null.
        VivoAdManager.setNoAd(true);
        assertNull(loadNative(new NativeResponse()));
    }

    @Test
    public void nativeExpressPlacedThenHidden() {
        // Loaded twice before idling, the container's first child must be an express view attached
        // to the window.
        VMSMediaManager.loadNativeExpress();
        VMSMediaManager.loadNativeExpress();
        idle();
        View decor = main.getWindow().getDecorView();
        View express = ((ViewGroup) find(decor, "native_express_container")).getChildAt(0);
        assertTrue(express instanceof VivoNativeExpressView);
        assertTrue(express.isAttachedToWindow());

        VMSMediaManager.hideNativeExpress();
        // Once hidden, the express view is detached from the decor tree and its root container is
        // gone.
        assertNotSame(decor, express.getRootView());
        assertNull(find(decor, "root_express_container"));
    }

    @Test
    public void rewardedVideoRewardsThenCloses() {
        // The close callback is set by field and the reward callback through setCallback.
        // Rewarding must send OnReward with the id prefixed by "0|", then OnClose with the bare
        // id, in that order.
        VideoLoader.rewardCloseObject = "GameObject";
        VideoLoader.rewardCloseFunction = "OnClose";
        VideoLoader.rewardCloseId = "7";
        VideoLoader.setCallback("GameObject", "OnReward", "7");
        VMSMediaManager.loadVideo();
        idle();
        assertEquals(Arrays.asList("UnitySendMessage(GameObject, OnReward, 0|7)",
                "UnitySendMessage(GameObject, OnClose, 7)"), logs("Unity"));
        // setCallback's three fields are back to null after the reward and close.
        assertNull(VideoLoader.rewardObject);
        assertNull(VideoLoader.rewardFunction);
        assertNull(VideoLoader.rewardId);
    }

    @Test
    public void noRewardedVideoSendsFailCallback() {
        // With no ad, the only message sent is the fail callback with the bare id.
        VivoAdManager.setNoAd(true);
        VideoLoader.rewardFailObject = "GameObject";
        VideoLoader.rewardFailFunction = "OnFail";
        VideoLoader.rewardFailId = "7";
        VideoLoader.setCallback("GameObject", "OnReward", "7");
        VMSMediaManager.loadVideo();
        idle();
        assertEquals(Arrays.asList("UnitySendMessage(GameObject, OnFail, 7)"), logs("Unity"));
    }

    @Test
    public void adFrequencyFollowsMediaFlag() {
        // Flag 0 must never make isForeground true in 200 calls. Flag 3 must give a mix of true
        // and false. At the 50% chance named in ILBridge's comment, a chance failure has odds of 2
        // in 2^200.
        ILBridge.setMediaFlag(0);
        for (int i = 0; i < 200; i++) {
            assertFalse(VMSMediaManager.isForeground());
        }
        ILBridge.setMediaFlag(3);
        int shown = 0;
        for (int i = 0; i < 200; i++) {
            shown += VMSMediaManager.isForeground() ? 1 : 0;
        }
        assertTrue(shown > 0 && shown < 200);

        // With isUnlimited false, canShowAD follows the flag: 3 allows ads, 0 forbids them. With
        // isUnlimited true, ads are allowed even at flag 0.
        VMSMediaManager.isUnlimited = false;
        assertTrue(VMSMediaManager.canShowAD());
        ILBridge.setMediaFlag(0);
        assertFalse(VMSMediaManager.canShowAD());
        VMSMediaManager.isUnlimited = true;
        assertTrue(VMSMediaManager.canShowAD());
    }

    @Test
    public void resourceLookUpsByName() {
        // Existing layout, id and drawable names give nonzero ids and an unknown name gives 0. The
        // two-argument getResourceId agrees with getResourceLayout.
        assertNotEquals(0, VMSMediaManager.getLayoutResourceId("activity_native"));
        assertNotEquals(0, VMSMediaManager.getResourceId("native_container"));
        assertNotEquals(0, VMSMediaManager.getResourceDrawable("bg_install_btn"));
        assertEquals(0, VMSMediaManager.getResourceLayout("no_such_layout"));
        assertEquals(VMSMediaManager.getResourceLayout("cyyj_window_pop"), VMSMediaManager.getResourceId("layout", "cyyj_window_pop"));

        // With mediaHost null the lookup must return 0 rather than throw; the next test's
        // startGame sets a new host.
        VMSMediaManager.mediaHost = null;
        assertEquals(0, VMSMediaManager.getResourceId("layout", "cyyj_window_pop"));
    }
}
