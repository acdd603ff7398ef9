/*
 * Checks app start as Android performs it. The manifest's launcher is SplashActivity, which loads
 * a splash ad, then starts PlayerMainActivity and finishes. DataUploader logs the splash show,
 * close and load-fail events. Some tests set empty or "0" position ids in Constants, and restore
 * puts those ids and the no-ad switch back. logs is shared with the other test classes and returns
 * one tag's messages in order.
 */
package org.garlebex.vms.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.garlebex.data.DataUploader;
import org.garlebex.player.PlayerApplication;
import org.garlebex.player.PlayerMainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Read once when the class loads, so restore can put back ids that tests overwrite.
     */
    private static final String SPLASH_ID = Constants.SPLASH_POSITION_ID;
    private static final String BANNER_ID = Constants.BANNER_POSITION_ID;
    private static final String VIDEO_ID = Constants.VIDEO_POSITION_ID;

    @After
    public void restore() {
        VivoAdManager.setNoAd(false);
        Constants.SPLASH_POSITION_ID = SPLASH_ID;
        Constants.BANNER_POSITION_ID = BANNER_ID;
        Constants.VIDEO_POSITION_ID = VIDEO_ID;
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Only the message text is kept, so callers match on exact strings or prefixes.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static void idleFor(long millis) {
        // Advances the paused main looper's clock by millis and runs each task that falls due,
        // such as the splash move after SHOW_MILLIS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the manifest's launcher activity, as Android does. */
    private ActivityController<SplashActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails unless the manifest names SplashActivity as the launcher.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the splash ad has loaded before the first
        // assertion.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private static void assertWentToGame(Activity splash) {
        // The splash must both start the game activity and finish itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlayerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdThenGameWithEventsReported() {
        SplashActivity splash = launch().get();
        // The load is logged with the position id, app title, description and orientation 1.
        assertTrue(logs("VivoSplashAd").contains("loadAd posId=" + SPLASH_ID
                + ", title=" + Constants.APP_TITLE + ", desc=" + Constants.APP_DESC + ", orientation=1"));
        // Nothing is started until SHOW_MILLIS has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        idleFor(VivoSplashAd.SHOW_MILLIS);
        assertWentToGame(splash);
        List<String> events = logs(DataUploader.TAG);
        // Each event line must match exactly, down to the empty OAID at its end.
        assertTrue(events.contains("ad event: type=" + DataUploader.AD_TYPE_SPLASH + ", event="
                + DataUploader.AD_EVT_SHOW + ", gameAppId=GAME_APP_ID_STUB, oaid="));
        assertTrue(events.contains("ad event: type=" + DataUploader.AD_TYPE_SPLASH + ", event="
                + DataUploader.AD_EVT_CLOSED + ", gameAppId=GAME_APP_ID_STUB, oaid="));
    }

    @Test
    public void noSplashAdGoesOnToGame() {
        // With no splash ad, the game starts without any idling, and a load-fail event is logged.
        VivoAdManager.setNoAd(true);
        SplashActivity splash = launch().get();
        assertWentToGame(splash);
        assertTrue(logs(DataUploader.TAG).contains("ad event: type=" + DataUploader.AD_TYPE_SPLASH + ", event="
                + DataUploader.AD_EVT_LOAD_FAIL + ", gameAppId=GAME_APP_ID_STUB, oaid="));
    }

    @Test
    public void emptySplashIdGoesStraightOn() {
        // An empty id and "0" both skip the ad: the game starts at once, and the splash ad SDK
        // logs nothing.
        for (String id : new String[] {"", "0"}) {
            Constants.SPLASH_POSITION_ID = id;
            SplashActivity splash = launch().get();
            assertWentToGame(splash);
        }
        assertTrue(logs("VivoSplashAd").isEmpty());
    }

    @Test
    public void dismissWhilePausedGoesOnWhenResumed() {
        ActivityController<SplashActivity> controller = launch();
        // Time running out while paused must not leave the splash; the move to the game happens on
        // resume instead.
        controller.pause();
        idleFor(VivoSplashAd.SHOW_MILLIS);
        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.resume();
        assertWentToGame(controller.get());
    }

    @Test
    public void backAndHomeAreSwallowed() {
        SplashActivity splash = launch().get();
        // onKeyDown returns true for back and home, consuming them, and the splash keeps running.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void applicationStartsTheAdSdk() {
        // The manifest's application class must be PlayerApplication. Its start logs the SDK init
        // line and makes layout lookup by name work before any activity exists.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PlayerApplication);
        assertTrue(logs("SDKInit").contains("suceess"));
        assertNotEquals(0, VMSMediaManager.getResourceLayout("activity_native"));
    }

    @Test
    public void mainActivityStartsTheLoaders() {
        Activity main = Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
        // initLoader makes the game activity mediaHost and runs init on the four media loaders and
        // VideoLoader when their ids are set.
        assertSame(main, VMSMediaManager.mediaHost);
        List<String> media = logs(VMSMediaManager.MEDIA_LOADER_TAG);
        for (String loader : new String[] {"BannerLoader", "InterstitialLoader", "NativeLoader", "NativeExpressLoader"}) {
            assertTrue(loader, media.stream().anyMatch(line -> line.startsWith(loader + " calling init")));
        }
        assertTrue(logs(VideoLoader.TAG).stream().anyMatch(line -> line.startsWith("VideoLoader -> init")));
    }

    @Test
    public void emptyPositionIdLeavesItsLoaderOut() {
        // An empty banner id and a "0" video id must each be logged and leave that loader's init
        // out.
        Constants.BANNER_POSITION_ID = "";
        Constants.VIDEO_POSITION_ID = "0";
        Robolectric.buildActivity(PlayerMainActivity.class).setup();
        List<String> media = logs(VMSMediaManager.MEDIA_LOADER_TAG);
        assertTrue(media.contains("VMSMediaManager -> bannerLoader: BANNER_POSITION_ID is empty"));
        assertTrue(media.contains("VMSMediaManager -> initLoader: VIDEO_POSITION_ID is empty"));
        assertFalse(media.stream().anyMatch(line -> line.startsWith("BannerLoader calling init")));
        assertTrue(logs(VideoLoader.TAG).isEmpty());
    }
}
