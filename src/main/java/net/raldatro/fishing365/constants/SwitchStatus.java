/*
 * One-character codes for a device switch state: off, on, timed off, timed on, custom process,
 * flashing, offline, and "0" for a query.
 */
package net.raldatro.fishing365.constants;

/**
 * TIMING_ON and TIMING_OFF use the same letters as TimingStatus.ON and TimingStatus.OFF.
 */
public class SwitchStatus {

    /**
     * 关闭状态
     */
    public static final String OFF = "A";

    /**
     * 定时关闭状态
     */
    public static final String TIMING_OFF = "B";

    /**
     * 定时开状态
     */
    public static final String TIMING_ON = "Y";

    /**
     * 开启状态
     */
    public static final String ON = "Z";

    /**
     * 自定义进程状态
     */
    public static final String CUSTOM_PROCESS = "P";

    /**
     * 闪烁状态
     */
    public static final String FLASH = "X";

    /**
     * 离线状态
     */
    public static final String OFFLINE = "U";

    /**
     * 查询状态
     */
    public static final String QUERY = "0";
}
