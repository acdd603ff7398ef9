/*
 * Static bridge for the game: keeps one process-wide ad frequency flag, starting at 0, and
 * forwards ad events unchanged to DataUploader.uploadAd.
 */
package org.garlebex.sharp;

import org.garlebex.data.DataUploader;

public class ILBridge {
    // 广告频率标记，由游戏设置：1/2/3 为 15/30/50 的百分比几率，0 为不展示
    private static int mediaFlag = 0;

    public static int getMediaFlag() {
        return mediaFlag;
    }

    public static void setMediaFlag(int flag) {
        mediaFlag = flag;
    }

    public static void dataUploadAd(int adType, int adEvent) {
        DataUploader.uploadAd(adType, adEvent);
    }
}
