/*
 * Shows one switch as an image button for its state and, for non-camera switches, a text label.
 * State arrives through setImageButtonSwitchStatus, which ControlView calls from its handler. It
 * is kept in mSwitchStatus so that a click can choose the next state and send it back through
 * ControlView.ctrlHard with this switch's sequence. Camera switches get a fixed 32dp button and no
 * label, while other types fill the row.
 */
package net.raldatro.fishing365.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.util.Utils;

import net.raldatro.fishing365.R;
import net.raldatro.fishing365.constants.ControlType;
import net.raldatro.fishing365.constants.SwitchStatus;
import net.raldatro.fishing365.model.Switch;

public class SwitchView extends LinearLayout {
    private TextView mTextViewSwitchInfo = null;
    private ImageButton mImageButtonSwitchStatus = null;
    private Switch mSwitchInfo;
    private ControlView mControlView;
    private int mSwitchSeq;
    private String mSwitchType;
    /**
     * Empty until the first status arrives, so a click before then sends QUERY.
     */
    private String mSwitchStatus = "";

    public SwitchView(Context context, ControlView controlView, Switch switchInfo) {
        super(context, null);
        this.mSwitchInfo = switchInfo;
        this.mSwitchSeq = switchInfo.getSwitchSeq();
        this.mSwitchType = switchInfo.getSwitchType();
        this.mControlView = controlView;
        init(context);
        // Runs after init because it uses the button and label that init looks up.
        switchType();
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.linearlayout_switch, this, true);
        mTextViewSwitchInfo = view.findViewById(R.id.textview_switch_info);
        mImageButtonSwitchStatus = view.findViewById(R.id.imagebutton_switch_status);
        mImageButtonSwitchStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ON goes to OFF, OFF goes to ON, and either timing state goes to OFF. Any other
                // status, such as offline, flash, in process or empty, sends QUERY.
                String newStatus = SwitchStatus.QUERY;
                switch (mSwitchStatus) {
                    case SwitchStatus.ON:
                        newStatus = SwitchStatus.OFF;
                        break;
                    case SwitchStatus.OFF:
                        newStatus = SwitchStatus.ON;
                        break;
                    case SwitchStatus.TIMING_OFF:
                    case SwitchStatus.TIMING_ON:
                        newStatus = SwitchStatus.OFF;
                        break;
                }
                // The icon does not change here; it changes only when ControlView reports back.
                // With no live session, ctrlHard reconnects instead of sending this command.
                mControlView.ctrlHard(mSwitchSeq, newStatus);
            }
        });
    }

    public void switchType() {
        ViewGroup.LayoutParams layoutParams = mImageButtonSwitchStatus.getLayoutParams();
        if (mSwitchType.equals(ControlType.TYPE_CAMERA)) {
            // Converts 32dp to pixels for each side with the SDK's dip2px.
            layoutParams.height = Utils.dip2px(getContext(), 32);
            layoutParams.width = Utils.dip2px(getContext(), 32);
            mTextViewSwitchInfo.setVisibility(GONE);
        } else {
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            mTextViewSwitchInfo.setVisibility(VISIBLE);
        }
        // Reassigning the params makes the button lay out again with its new size.
        mImageButtonSwitchStatus.setLayoutParams(layoutParams);
    }

    public void setTextViewSwitchInfo(String text) {
        mTextViewSwitchInfo.setText(text);
    }

    public void setImageButtonSwitchStatus(String status) {
        // Defaults used for any status not matched below: the pressed-off drawable and an empty
        // label.
        int backgroundDrawable = R.drawable.switch_off_pressed;
        String infoTxt = "";

        // Stored even when the status is unknown, so the next click maps it to QUERY.
        mSwitchStatus = status;
        switch (status) {
            case SwitchStatus.ON:
                backgroundDrawable = R.drawable.switch_on_selector;
                infoTxt = mControlView.getContext().getString(R.string.switch_on);
                break;
            case SwitchStatus.OFF:
                backgroundDrawable = R.drawable.switch_off_selector;
                infoTxt = mControlView.getContext().getString(R.string.switch_off);
                break;
            case SwitchStatus.TIMING_ON:
                backgroundDrawable = R.drawable.switch_timing_on_selector;
                infoTxt = mControlView.getContext().getString(R.string.switch_timing_on);
                break;
            case SwitchStatus.TIMING_OFF:
                backgroundDrawable = R.drawable.switch_timing_off_selector;
                infoTxt = mControlView.getContext().getString(R.string.switch_timing_off);
                break;
            case SwitchStatus.FLASH:
                backgroundDrawable = R.drawable.switch_flash_selector;
                infoTxt = mControlView.getContext().getString(R.string.switch_flash);
                break;
            case SwitchStatus.OFFLINE:
                backgroundDrawable = R.drawable.switch_offline_selector;
                infoTxt = mControlView.getContext().getString(R.string.switch_offline);
                break;
            // In-process state that ControlView sets before a command or when a new session
            // starts; a click while in it sends QUERY.
            case SwitchStatus.CUSTOM_PROCESS:
                backgroundDrawable = R.drawable.switch_process_selector;
                infoTxt = mControlView.getContext().getString(R.string.switch_process);
                break;
        }
        setTextViewSwitchInfo(infoTxt);
        mImageButtonSwitchStatus.setBackgroundResource(backgroundDrawable);
    }
}
