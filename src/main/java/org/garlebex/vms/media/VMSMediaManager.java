/*
 * Static entry point that game code calls to start the ad SDK and to load, show and hide banner,
 * interstitial, native, native-express and rewarded-video ads. It holds one instance of each
 * loader, which is created when the class loads, and forwards calls to them. It also offers
 * lookups that turn resource names into ids, either through the application context or through the
 * host activity. initContext must run first with the Application, because it stores the context
 * used by most lookups and starts the SDK. initLoader must run next with the activity, which
 * becomes mediaHost and is handed to each loader whose position id is set.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.WindowManager;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.Random;

import org.garlebex.sharp.ILBridge;
import org.garlebex.util.IOUtils;

public class VMSMediaManager {
    public static final String MEDIA_LOADER_TAG = "VMS_MEDIA";

    /**
     * Host activity set by initLoader and passed to the loaders. While it is null,
     * getResourceId(type, name) returns 0 and both loadBanner overloads return without loading.
     */
    public static Activity mediaHost;

    private static InterstitialLoader interLoader = new InterstitialLoader();
    private static BannerLoader bannerLoader = new BannerLoader();
    private static NativeLoader nativeLoader = new NativeLoader();
    private static VideoLoader videoLoader = new VideoLoader();
    private static NativeExpressLoader nativeExpressLoader = new NativeExpressLoader();

    /**
     * Set only by initContext. Every getResourceXxx lookup and getDimensionPixelSize dereferences
     * it, so calling them before initContext throws a NullPointerException.
     */
    private static Context appContext;

    /**
     * Gate checked by loadBanner, loadInter and loadVideo. It is a separate field from the
     * canShowAD() method below, and those callers never consult the method.
     */
    public static boolean canShowAD = true;

    public static boolean canShowNative = true;

    public static boolean isUnlimited = true;


    /**
     * True when the bridge's media flag is nonzero or isUnlimited is set. isUnlimited starts true,
     * so the result is true unless something clears it.
     */
    public static boolean canShowAD() {
        return ILBridge.getMediaFlag() != 0 || isUnlimited;
    }


    /**
     * Resolves the dimension id by name in the app package and then reads its pixel size. A name
     * that resolves to 0 makes getDimensionPixelSize throw rather than return a value.
     */
    public static int getDimensionPixelSize(String resource, String resId) {
        return appContext.getResources().getDimensionPixelSize(appContext.getResources().getIdentifier(resId, resource, appContext.getPackageName()));
    }


    /**
     * These three helpers resolve through mediaHost via getResourceId(type, name), not through
     * appContext, so they return 0 until initLoader has run.
     */
    public static int getDrawableResourceId(String resId) {
        return getResourceId("drawable", resId);
    }

    public static int getIdResourceId(String resId) {
        return getResourceId("id", resId);
    }

    public static int getLayoutResourceId(String resId) {
        return getResourceId("layout", resId);
    }


    /**
     * Each getResourceXxx method does the same name-to-id lookup in the application package with a
     * fixed resource type. It returns 0 when no resource of that name and type exists.
     */
    public static int getResourceAnim(String resId) {
        return appContext.getResources().getIdentifier(resId, "anim", appContext.getPackageName());
    }


    public static int getResourceArray(String resId) {
        return appContext.getResources().getIdentifier(resId, "array", appContext.getPackageName());
    }


    public static int getResourceAttr(String resId) {
        return appContext.getResources().getIdentifier(resId, "attr", appContext.getPackageName());
    }


    public static int getResourceBool(String resId) {
        return appContext.getResources().getIdentifier(resId, "bool", appContext.getPackageName());
    }


    public static int getResourceColor(String resId) {
        return appContext.getResources().getIdentifier(resId, "color", appContext.getPackageName());
    }


    public static int getResourceDimen(String resId) {
        return appContext.getResources().getIdentifier(resId, "dimen", appContext.getPackageName());
    }


    public static int getResourceDrawable(String resId) {
        return appContext.getResources().getIdentifier(resId, "drawable", appContext.getPackageName());
    }


    public static int getResourceId(String resId) {
        return appContext.getResources().getIdentifier(resId, "id", appContext.getPackageName());
    }

    /**
     * Argument order here is (type, name), while Resources.getIdentifier takes (name, type). A
     * null host is logged and yields 0, the same value as an unknown name.
     */
    public static int getResourceId(String type, String name) {
        if (mediaHost == null) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> getResourceId VMSMediaManager is null:" + type + "." + name);
            return 0;
        }
        return mediaHost.getResources().getIdentifier(name, type, mediaHost.getPackageName());
    }

    public static int getResourceInteger(String resId) {
        return appContext.getResources().getIdentifier(resId, "integer", appContext.getPackageName());
    }


    public static int getResourceLayout(String resId) {
        return appContext.getResources().getIdentifier(resId, "layout", appContext.getPackageName());
    }


    public static int getResourceMenu(String resId) {
        return appContext.getResources().getIdentifier(resId, "menu", appContext.getPackageName());
    }


    public static int getResourceString(String resId) {
        return appContext.getResources().getIdentifier(resId, "string", appContext.getPackageName());
    }


    public static int getResourceStyle(String resId) {
        return appContext.getResources().getIdentifier(resId, "style", appContext.getPackageName());
    }


    public static int getResourceXML(String resId) {
        return appContext.getResources().getIdentifier(resId, "xml", appContext.getPackageName());
    }


    public static void hideBanner() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling hideBanner()");
        bannerLoader.hide();
    }


    public static void hideNative() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling hideNative");
        nativeLoader.hide();
    }

    public static void hideNativeExpress() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling hideNativeExpress");
        nativeExpressLoader.hide();
    }


    /**
     * Stores the application context, turns on SDK logging and starts SDK initialisation with
     * Constants.APP_ID. Success or failure is reported only through the callback's log lines, and
     * nothing here waits for it.
     */
    public static void initContext(Application app) {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling initContext(Context), APP_ID=" + Constants.APP_ID);
        appContext = app;

        VOpenLog.setEnableLog(true);
        // The logged total covers only the time spent inside the init call, not any later
        // completion reported to the callback.
        long start = System.currentTimeMillis();
        Log.d("SDKInit", "start:" + start);
        VivoAdManager.getInstance().init(app, Constants.APP_ID, new VInitCallback() {
            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                VOpenLog.e("SDKInit", "failed: " + vivoAdError.toString());
            }

            @Override
            public void suceess() {
                VOpenLog.d("SDKInit", "suceess");
            }
        });
        long end = System.currentTimeMillis();
        Log.d("SDKInit", "end:" + end + ", total=" + (end - start));

        // Called after the SDK init call; the method only logs.
        VMSMediaManager.initController(app);
    }


    public static void initController(Context context) {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling initController(Context)");
    }


    /**
     * Must run after initContext and before any load call. Any loader whose init is skipped here
     * is never given an activity.
     */
    public static void initLoader(Activity activity) {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling initLoader(Activity, FrameLayout)");
        mediaHost = activity;
        // Requests hardware acceleration on the host window before any ad view is created in it.
        mediaHost.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // A position id that is empty or exactly "0" counts as unset. That loader is then logged
        // and left uninitialised.
        if (IOUtils.isEmpty(Constants.BANNER_POSITION_ID) || Constants.BANNER_POSITION_ID.equals("0")) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> bannerLoader: BANNER_POSITION_ID is empty");
        } else {
            bannerLoader.init(activity);
        }

        if (IOUtils.isEmpty(Constants.INTERSTITIAL_POSITION_ID) || Constants.INTERSTITIAL_POSITION_ID.equals("0")) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> initLoader: INTERSTITIAL_POSITION_ID is empty");
        } else {
            interLoader.init(activity);
        }

        // One id gates two loaders: when NATIVE_POSITION_ID is unset, neither the native nor the
        // native-express loader is initialised.
        if (IOUtils.isEmpty(Constants.NATIVE_POSITION_ID) || Constants.NATIVE_POSITION_ID.equals("0")) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> initLoader: NATIVE_POSITION_ID is empty");
        } else {
            nativeLoader.init(activity);
            nativeExpressLoader.init(activity);
        }

        if (IOUtils.isEmpty(Constants.VIDEO_POSITION_ID) || Constants.VIDEO_POSITION_ID.equals("0")) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> initLoader: VIDEO_POSITION_ID is empty");
        } else {
            videoLoader.init(activity);
        }
    }

    /**
     * Makes a random yes or no whose chance comes from the media flag: 1 gives 15%, 2 gives 30%, 3
     * gives 50%, and 0 or any other value gives 0%.
     */
    public static boolean isForeground() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling isForeground()");

        int cmp;

        int flag = ILBridge.getMediaFlag();
        switch (flag) {
            case 1:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | 1");
                cmp = 15;
                break;
            case 2:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | 2");
                cmp = 30;
                break;
            case 3:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | 3");
                cmp = 50;
                break;
            case 0:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | 0");
                cmp = 0;
                break;
            default:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | D");
                cmp = 0;
                break;
        }
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground(), cmp=" + cmp);
        // nextInt(100) yields 0 to 99, so the result is true with cmp percent probability. For
        // example, with flag 2, 29 returns true and 30 returns false; with cmp 0 it is never true.
        int random = new Random().nextInt(100);
        return random < cmp;
    }


    public static void loadBanner() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadBanner()");
        // Checked before the host, so a cleared canShowAD field stops the load even when mediaHost
        // is set.
        if (!canShowAD) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadBanner: can not show now");
            return;
        }


        if (mediaHost == null) {
            Log.d(MEDIA_LOADER_TAG, "VMSMediaManager billingHostActivity  is null");
            return;
        }

        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager loadBanner default");
        // The no-argument overload always loads at the top position.
        bannerLoader.load(true);
    }


    public static void loadBanner(boolean isTop) {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadBanner(boolean)");
        if (!canShowAD) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadBanner(boolean): can not show now");
            return;
        }

        if (mediaHost == null) {
            Log.d(MEDIA_LOADER_TAG, "VMSMediaManager billingHostActivity or mediaContainer is null");
            return;
        }


        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager loadBanner isTop=" + isTop);
        bannerLoader.load(isTop);
    }


    /**
     * Unlike the banner calls, this does not check mediaHost and relies on interLoader having been
     * initialised.
     */
    public static void loadInter() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadInter()");
        if (!canShowAD) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadInter: can not show now");
            return;
        }

        interLoader.load();
    }


    /**
     * Neither native load checks canShowAD or mediaHost.
     */
    public static void loadNative() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadNative()");
        // Each native load sets the counter to 1; the value is not incremented.
        MEDIA_COUNT = 1;
        nativeLoader.load();
    }

    public static void loadNativeExpress() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadNativeExpress()");
        nativeExpressLoader.load();
    }

    /**
     * Public counter that loadNative sets to 1. It is declared after the methods, which Java
     * permits for static fields.
     */
    public static int MEDIA_COUNT = 0;


    /**
     * Delegates to tryPlay, which loads a new rewarded video that shows itself once ready. It
     * requires videoLoader.init to have run, which only happens when VIDEO_POSITION_ID is set.
     */
    public static void loadVideo() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadVideo()");
        if (!canShowAD) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadVideo: can not show now");
            return;
        }

        videoLoader.tryPlay();
    }
}
