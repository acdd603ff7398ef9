/*
 * Holds static app-wide settings read by the ad loaders, mainly the position IDs each loader
 * passes to AdParams.Builder.
 */
package org.garlebex.vms.media;

public class Constants {
    public static String APP_TITLE      = "海洋3d蓝鲸模拟";
    public static String APP_DESC       = "海洋3d蓝鲸模拟";

    public static String MAIN_ACTIVITY  = "org.garlebex.player.PlayerMainActivity";
    public static int FETCH_TIMEOUT = 5000;

    /**
     * These fields are not final, so code can assign them at runtime before a loader reads them.
     */
    public static String APP_ID                 = "YOUR_APP_ID";
    public static String SPLASH_POSITION_ID     = "YOUR_SPLASH_POSITION_ID";
    public static String BANNER_POSITION_ID     = "YOUR_BANNER_POSITION_ID";
    public static String INTERSTITIAL_POSITION_ID = "YOUR_INTERSTITIAL_POSITION_ID";
    public static String NATIVE_POSITION_ID       = "YOUR_NATIVE_POSITION_ID";
    public static String VIDEO_POSITION_ID        = "YOUR_VIDEO_POSITION_ID";
    public static boolean IS_BANNER_LOOP = false;
}
