/*
 * Turns raw touches on a RecyclerView into item-level callbacks. Every event passes through
 * onInterceptTouchEvent into a GestureDetector, whose tap, double-tap and long-press handlers find
 * the child view under the finger and report it with its adapter position. Flings are forwarded
 * with no item. The listener never claims the touch stream, so the RecyclerView keeps scrolling
 * normally and the empty onTouchEvent is never called.
 */
package net.raldatro.fishing365.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 把RecyclerView上的单击、双击、长按和滑动手势交给OnItemClickListener
 */
public class RecyclerViewItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onRecyclerViewItemClick(RecyclerView parent, View view, int position);

        void onRecyclerViewItemLongClick(View view, int position);

        void onRecyclerViewItemDoubleClick(RecyclerView parent, View view, int position);

        void onRecyclerViewItemFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector = null;
    private RecyclerView mRecyclerView = null;

    public RecyclerViewItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector is built lazily on the first event because it needs a Context. It stays
        // bound to that first RecyclerView, so attaching this listener to a second one would still
        // report children of the first.
        if (mGestureDetector == null) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    // Taps on empty space, outside any child, report nothing. A double tap also
                    // reports a single click for its first tap before onDoubleTap fires.
                    if (child != null) {
                        mListener.onRecyclerViewItemClick(mRecyclerView, child, mRecyclerView.getChildAdapterPosition(child));
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        mListener.onRecyclerViewItemDoubleClick(mRecyclerView, child, mRecyclerView.getChildAdapterPosition(child));
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        mListener.onRecyclerViewItemLongClick(child, mRecyclerView.getChildAdapterPosition(child));
                    }
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    mListener.onRecyclerViewItemFling(e1, e2, velocityX, velocityY);
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        // Returning false keeps every event flowing on to the RecyclerView itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
