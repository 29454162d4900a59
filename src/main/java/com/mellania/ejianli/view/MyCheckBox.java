/*
 * Image that shows a checked or unchecked drawable for a flag the caller sets; it never toggles
 * itself on click.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellania.R;

/**
 * 显示选中/未选中状态的图标，状态由调用者设置；setCanUse(false)后不能点击
 */
public class MyCheckBox extends ImageView {

    private boolean stateOn;

    public MyCheckBox(Context context) {
        super(context);
        // Starts unchecked so that an image is set even when no state is ever given.
        setStateOn(false);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStateOn(false);
    }

    public void setStateOn(boolean stateOn) {
        this.stateOn = stateOn;
        setImageResource(stateOn ? R.drawable.checked : R.drawable.uncheck);
    }

    public boolean getStateOn() {
        return stateOn;
    }

    /**
     * 是否可以点击
     */
    public void setCanUse(boolean canUse) {
        setEnabled(canUse);
        setClickable(canUse);
        // Half alpha marks the unusable state, and setCanUse(true) restores full opacity.
        setAlpha(canUse ? 1f : 0.5f);
    }
}
