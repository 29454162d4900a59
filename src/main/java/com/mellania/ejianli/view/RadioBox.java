package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.utils.Util;

/**
 * Image-based toggle that starts in the on state. Its size is fixed regardless of layout params.
 */
public class RadioBox extends ImageView {
    private boolean isOn = true;
    private Context context;

    public RadioBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setStateOn(isOn);
    }

    public void setStateOn(boolean isOn) {
        this.isOn = isOn;
        if (isOn) {
            setImageResource(R.drawable.radiobox_select);
        } else {
            setImageResource(R.drawable.radiobox_unselect);
        }
    }

    public boolean getStateOn() {
        return isOn;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        // Replaces the size measured by super, so the view is always 25 dp square whatever the
        // parent allows.
        setMeasuredDimension(Util.dip2px(context,25),Util.dip2px(context,25));
    }
}
