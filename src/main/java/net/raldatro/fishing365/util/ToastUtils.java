/*
 * Shows a short toast with the given message on the given context.
 */
package net.raldatro.fishing365.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void ToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
