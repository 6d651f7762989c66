/*
 * Operations a camera view asks of its presenter: live play on a surface, snapshots, recording and
 * quality.
 */
package net.raldatro.fishing365.presenter;

import android.view.SurfaceHolder;

import com.videogo.openapi.EZConstants;

public interface SurfaceViewPresenter {
    void realPlay();

    void setQualityMode(EZConstants.EZVideoLevel mode);

    void capture();

    void record();

    void startRealPlay(SurfaceHolder holder);

    void stopRealPlay();

    void surfaceChanged();
}
