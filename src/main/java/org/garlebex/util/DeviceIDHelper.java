/*
 * Holds the device OAID as one mutable, process-wide string.
 */
package org.garlebex.util;

public class DeviceIDHelper {
    // 设备OAID（匿名设备标识符），未取得时为空
    public static String OAID = "";
}
