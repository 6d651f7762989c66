/*
 * Reads and writes the camera grid size and the control server address in one private shared
 * preferences file, and sizes camera views from the screen width. Column and row counts default to
 * 2 and 3, so the grid holds 6 items until they are set. setCameraSurfaceViewHeight uses the
 * screen width held by LocalInfo, which setDisplayMetrics fills from the activity's display.
 */
package net.raldatro.fishing365.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import com.videogo.util.LocalInfo;

public class Utils {

    public static int getCameraRecyclerViewItems(Context context) {
        SharedPreferences settings = context.getSharedPreferences(Params.SETTING_NAME, Context.MODE_PRIVATE);
        int columns = settings.getInt(Params.CAMERA_RV_COLUMNS, 2);
        int rows = settings.getInt(Params.CAMERA_RV_ROWS, 3);

        // Product of the two stored counts, e.g. the defaults 2 × 3 give 6. Neither value is
        // checked, so zero or negative counts pass straight through.
        return columns * rows;
    }

    public static int getCameraRecyclerViewColumn(Context context) {
        SharedPreferences settings = context.getSharedPreferences(Params.SETTING_NAME, Context.MODE_PRIVATE);

        return settings.getInt(Params.CAMERA_RV_COLUMNS, 2);
    }

    public static String getControlServer(Context context) {
        SharedPreferences settings = context.getSharedPreferences(Params.SETTING_NAME, Context.MODE_PRIVATE);

        // Falls back to a fixed default address when no server has been saved.
        return settings.getString(Params.CONTROL_SERVER, "http://203.0.113.10:8080");
    }

    /**
     * Each half opens its own editor and commits on its own, so the two values are stored one
     * after the other.
     */
    public static void setCameraRecyclerViewColumnRow(Context context, int columns, int rows) {
        setCameraRecyclerViewColumn(context, columns);
        setCameraRecyclerViewRow(context, rows);
    }

    public static void setCameraRecyclerViewColumn(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(Params.SETTING_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Params.CAMERA_RV_COLUMNS, value);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        editor.commit();
    }

    public static void setCameraRecyclerViewRow(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(Params.SETTING_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Params.CAMERA_RV_ROWS, value);
        editor.commit();
    }

    //宽高比1.777778，9/16
    public static void setCameraSurfaceViewHeight(Context context, View view) {
        // Only the height in the view's existing layout params is changed; the width is left to
        // the layout.
        Configuration configuration = context.getResources().getConfiguration();
        int ori = configuration.orientation; //获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gives (screen width − status bar height) / columns with no aspect factor,
            // e.g. 1920 wide, 60 status bar and 2 columns give 930.
            view.getLayoutParams().height = (int)((LocalInfo.getInstance().getScreenWidth() - getStatusBarHeight(context)) / (double)getCameraRecyclerViewColumn(context));
        } else {
            // Portrait gives (width − columns) / columns scaled by 0.75 above 2 columns, else by
            // 0.5625 (9/16), e.g. 1080 wide with 2 columns gives 539 × 0.5625 = 303.
            view.getLayoutParams().height = (int)((LocalInfo.getInstance().getScreenWidth() - getCameraRecyclerViewColumn(context)) / (double)getCameraRecyclerViewColumn(context) * (getCameraRecyclerViewColumn(context) > 2 ? 0.75f : 0.5625f));
        }
    }

    public static void setDisplayMetrics(Activity activity) {
        LocalInfo localInfo = LocalInfo.getInstance();
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        localInfo.setScreenWidthHeight(metric.widthPixels, metric.heightPixels);
        // Stores 25dp converted to pixels and rounded up, e.g. density 2.75 gives ceil(68.75) =
        // 69.
        localInfo.setNavigationBarHeight((int)Math.ceil(25 * activity.getResources().getDisplayMetrics().density));
    }

    public static int getStatusBarHeight(Context context){
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is not found the id
        // is 0 and the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }
}
