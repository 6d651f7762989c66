/*
 * Holds the key strings for the shared preferences file and for the camera grid and control server
 * entries that Utils reads and writes.
 */
package net.raldatro.fishing365.util;

public class Params {
    public static final String SETTING_NAME = "setting_name";
    public static final String CAMERA_RV_COLUMNS = "camera_rv_columns";
    public static final String CAMERA_RV_ROWS = "camera_rv_rows";
    public static final String CONTROL_SERVER = "control_server";
}
