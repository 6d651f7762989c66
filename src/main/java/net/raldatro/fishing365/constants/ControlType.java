/*
 * String codes for device categories: "1" aerator, "2" camera, "0" any other device, and "99"
 * meaning all devices.
 */
package net.raldatro.fishing365.constants;

public class ControlType {

    /**
     * 增氧设备：1，摄像头：2
     */
    public static final String TYPE_AERATOR = "1";

    public static final String TYPE_CAMERA = "2";

    /**
     * 其他设备
     */
    public static final String TYPE_OTHER = "0";

    /**
     * 所有设备
     */
    public static final String TYPE_ALL = "99";
}
