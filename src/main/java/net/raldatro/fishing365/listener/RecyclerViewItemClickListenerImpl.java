/*
 * Forwards item gestures from a RecyclerView to a MainDelegate. Single and double taps pass the
 * view and position on, and long presses do nothing. Horizontal flings become a page direction of
 * 1 or -1.
 */
package net.raldatro.fishing365.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import net.raldatro.fishing365.delegate.MainDelegate;

public class RecyclerViewItemClickListenerImpl implements RecyclerViewItemClickListener.OnItemClickListener {
    private MainDelegate mMainDelegate = null;

    public RecyclerViewItemClickListenerImpl(MainDelegate mainDelegate){
        this.mMainDelegate = mainDelegate;
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, View view, int position) {
        mMainDelegate.recyclerViewItemClick(view, position);
    }

    @Override
    public void onRecyclerViewItemLongClick(View view, int position) {

    }

    @Override
    public void onRecyclerViewItemDoubleClick(RecyclerView parent, View view, int position) {
        mMainDelegate.recyclerViewItemDbClick(view, position);
    }

    @Override
    public void onRecyclerViewItemFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positive x means the finger moved left. For example, down at 500 and up at 300 gives
        // 200, which is over 120, so the delegate gets 1.
        float x = e1.getX() - e2.getX();
        if (Math.abs(e1.getY() - e2.getY()) > 200) {
            //防误触 上下滑动不滑页
        } else {
            if (x > 120) {
                mMainDelegate.recyclerViewItemFling(1);
            } else if (x < -120) {
                mMainDelegate.recyclerViewItemFling(-1);
            }
        }
    }
}
