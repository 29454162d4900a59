/*
 * A mark layout that also tracks an upload state: loading, loadsuccess and loadfaild set addstatus
 * and show or hide the progress bar and failure icon inside the content that ImagePageView builds
 * for it.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 图纸上的一个标注（ImagePageView中）：图纸坐标、类型、备注等，以及上传的状态。
 * 内容由ImagePageView.addChildView建好：LinearLayout中的RelativeLayout依次放类型图标、加载中、加载失败。
 */
public class MoveImageLayout extends LinearLayout {

    public String id;
    public String user_id;
    public String actual_measure_drawing_mark_id;
    public String patrol_drawing_mark_id;
    public String comment = "";
    public String color = "999999";
    public String linshipath;
    public float loc_x;
    public float loc_y;
    public float pdfwidth;
    public float pdfheight;
    /**
     * ImagePageView.layoutMark writes this with the page size the mark was last placed against.
     */
    public float dispagewidth;
    public float dispageheight;
    public float scal = 1;
    /**
     * layoutMark uses this only when pdfwidth or pdfheight is not positive, and a value of 0 or
     * below counts as 1.
     */
    public float newscale = 1;
    public int page = 1;
    public int type;
    public boolean istemporary = false;
    /**
     * 1加载完成 2正在加载 3加载失败
     */
    public int addstatus = 1;

    public MoveImageLayout(Context context) {
        super(context);
    }

    private void showState(boolean loading, boolean failed) {
        try {
            // The path is the first child LinearLayout, then its RelativeLayout, whose children 1
            // and 2 are the progress bar and the failure icon. If the content does not exist yet,
            // the lookup throws and the exception is caught, while addstatus has already been set.
            ViewGroup rl = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(0);
            rl.getChildAt(1).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            rl.getChildAt(2).setVisibility(failed ? View.VISIBLE : View.INVISIBLE);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载中
     */
    public void loading() {
        addstatus = 2;
        showState(true, false);
    }

    /**
     * 加载成功
     */
    public void loadsuccess() {
        addstatus = 1;
        showState(false, false);
    }

    /**
     * 加载失败
     */
    public void loadfaild() {
        addstatus = 3;
        showState(false, true);
    }
}
