// Small working replacement for the camera cloud SDK's storage checks, written from the app's callers.
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtil {
    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getSDCardRemainSize() {
        StatFs s = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return s.getAvailableBlocksLong() * s.getBlockSizeLong();
    }
}
