/*
 * Dialog built in code with a spinning ProgressBar above a TextView, centered in a vertical
 * layout. The text stays empty until setWaitText is called, and the theme is passed straight to
 * Dialog.
 */
package net.raldatro.fishing365.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：转圈和一行提示文字
 */
public class WaitDialog extends Dialog {
    private TextView mTextViewWait;

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        mTextViewWait = new TextView(context);
        layout.addView(mTextViewWait);
        setContentView(layout);
    }

    public void setWaitText(String text) {
        mTextViewWait.setText(text);
    }
}
