// Small working replacement for the camera cloud SDK's view-flip helper, written from the app's callers:
// swaps the two views without animating.
package com.videogo.util;

import android.view.View;

public class RotateViewUtil {
    public void applyRotation(View container, View from, View to, float start, float end) {
        from.setVisibility(View.GONE);
        to.setVisibility(View.VISIBLE);
    }
}
