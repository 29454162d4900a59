package com.mellania.ejianli.bean;

import android.view.View;

import com.mellania.R;

/**
 * BottomSelect的实体类
 */

public class BottomSelectBean {
    public String name;
    public int resId;
    /**
     * Holds a color resource id rather than a color value, so resolve it before painting.
     */
    public int color = R.color.base_font_blue;
    public int type;
    public View.OnClickListener onClickListener;
}
