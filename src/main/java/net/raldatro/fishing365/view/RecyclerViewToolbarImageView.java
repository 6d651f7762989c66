/*
 * ImageView for one grid-layout choice. The columns and rows read from its layout attributes, 1
 * when absent, tell the caller which grid it stands for. setBackground(boolean) marks the chosen
 * icon with the accent color and clears the others to transparent.
 */
package net.raldatro.fishing365.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.raldatro.fishing365.R;

/**
 * 显示格式图标：布局属性给出列数和行数
 */
public class RecyclerViewToolbarImageView extends ImageView {
    private int mColumns;
    private int mRows;

    public RecyclerViewToolbarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewToolbarImageView);
        mColumns = a.getInt(R.styleable.RecyclerViewToolbarImageView_columns, 1);
        mRows = a.getInt(R.styleable.RecyclerViewToolbarImageView_rows, 1);
        // Returns the TypedArray to the system; it must not be read after this.
        a.recycle();
    }

    public int getColumns() {
        return mColumns;
    }

    public int getRows() {
        return mRows;
    }

    /**
     * 标记选中的显示格式
     */
    public void setBackground(boolean selected) {
        // This is an overload separate from View.setBackground(Drawable), since the parameter type
        // differs.
        if (selected) {
            setBackgroundResource(R.color.colorAccent);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
