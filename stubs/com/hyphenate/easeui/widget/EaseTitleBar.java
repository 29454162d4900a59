// Stands in for com.hyphenate.easeui.widget.EaseTitleBar of the EaseUI source module (never
// published as an artifact): a title bar built in code, with a back text on the left, the title in
// the middle and an image on the right.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EaseTitleBar extends RelativeLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final FrameLayout rightLayout;
    private final ImageView rightImage;

    public EaseTitleBar(Context context) {
        super(context);
        int height = dp(48);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(dp(12), 0, dp(12), 0);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightLayout = new FrameLayout(context);
        rightLayout.setPadding(dp(12), 0, dp(12), 0);
        rightImage = new ImageView(context);
        rightLayout.addView(rightImage, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }
}
