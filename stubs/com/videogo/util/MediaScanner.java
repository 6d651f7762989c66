// Small working replacement for the camera cloud SDK's media scanner helper, written from the app's callers.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

public class MediaScanner {
    private final Context mContext;

    public MediaScanner(Context context) {
        mContext = context;
    }

    /** type 为扩展名，如 "jpg" */
    public void scanFile(String path, String type) {
        MediaScannerConnection.scanFile(mContext, new String[]{path},
                new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(type)}, null);
    }
}
