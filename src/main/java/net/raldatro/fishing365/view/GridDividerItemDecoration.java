/*
 * Reserves a strip mWidth pixels wide to the right of and below each cell through getItemOffsets.
 * It then paints those strips in onDraw, beneath the cells, in the color given to the constructor.
 */
package net.raldatro.fishing365.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个单元格右边和下边留出width宽的线
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int mWidth;
    private Paint mPaint = new Paint();

    public GridDividerItemDecoration(int width, int color) {
        mWidth = width;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mWidth, mWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mWidth, child.getBottom() + mWidth, mPaint);
            // With width 2 and a child spanning left 0, top 0, right 100, bottom 50, the right
            // strip is (100,0)-(102,52) and the bottom strip is (0,50)-(102,52). The corner square
            // is painted by both.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mWidth, child.getBottom() + mWidth, mPaint);
        }
    }
}
