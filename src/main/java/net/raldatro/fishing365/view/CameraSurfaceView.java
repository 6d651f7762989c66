/*
 * A SurfaceView that registers for its own surface callbacks and forwards them to a
 * SurfaceViewPresenter. Creation starts real play on the holder, a change resizes the parent view
 * and then notifies the presenter, and destruction stops play. The presenter must be set before
 * the surface is created, since every callback dereferences it.
 */
package net.raldatro.fishing365.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import net.raldatro.fishing365.presenter.SurfaceViewPresenter;
import net.raldatro.fishing365.util.Utils;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceViewPresenter mCameraSurfaceViewPresenter;

    public void setCameraSurfaceViewPresenter(SurfaceViewPresenter cameraSurfaceViewPresenter) {
        this.mCameraSurfaceViewPresenter = cameraSurfaceViewPresenter;
    }

    public SurfaceViewPresenter getCameraSurfaceViewPresenter() {
        return this.mCameraSurfaceViewPresenter;
    }

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Register for SurfaceHolder callbacks
        this.getHolder().addCallback(this);
    }

    //SurfaceHolder生命周期
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCameraSurfaceViewPresenter.startRealPlay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Resizes the parent view, not this one, so the containing view receives the computed
        // height.
        Utils.setCameraSurfaceViewHeight(getContext(), (View)this.getParent());
        mCameraSurfaceViewPresenter.surfaceChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCameraSurfaceViewPresenter.stopRealPlay();
    }
}
