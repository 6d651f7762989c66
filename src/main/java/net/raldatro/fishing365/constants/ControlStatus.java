/*
 * String result codes for a device control request: success, wrong password, device offline, or
 * network error.
 */
package net.raldatro.fishing365.constants;

public class ControlStatus {

    /**
     * 成功
     */
    public static final String SUCCESS = "YK";

    /**
     * 密码错误
     */
    public static final String PASSWORD_INVALID = "LR";

    /**
     * 设备离线
     */
    public static final String OFFLINE = "LO";

    /**
     * 网络错误
     */
    public static final String NET_ERROR = "ERROR";
}
