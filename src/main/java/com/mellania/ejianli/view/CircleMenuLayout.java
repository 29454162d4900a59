/*
 * Lays out a circular menu. Child 0 sits at the centre, and every later child is spaced evenly on
 * a ring, starting at the top and going clockwise, offset by mStartAngle. setMenuItemIconsAndTexts
 * rebuilds the children and wires click listeners that report either the centre or a zero-based
 * item position. onInterceptTouchEvent lets taps reach the children until the finger moves past
 * the touch slop, then claims the gesture. onTouchEvent turns the finger's change of angle around
 * the centre into a change of mStartAngle and requests a layout, which moves the items.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 圆形菜单（转盘）：菜单项均匀排在圆周上，可以拖动旋转。
 * 第0个子view是圆心（布局中写的第一个子view，没有时放一个空view），
 * 菜单项从第1个子view开始，每项是LinearLayout（图标ImageView + 文字TextView）。
 * 点菜单项回调OnMenuItemClickListener.itemClick(view, 菜单位置)，菜单位置从0开始；点圆心回调itemCenterClick(view)。
 */
public class CircleMenuLayout extends ViewGroup {

    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Rotation in degrees added to every item's angle in onLayout. The modulo in onTouchEvent
     * keeps it within (-360, 360).
     */
    private double mStartAngle = 0;
    /**
     * The previous touch point, so each move rotates only by the angle swept since the last event.
     */
    private float mLastX, mLastY;
    /**
     * The press point, measured against the touch slop to tell a tap from a drag.
     */
    private float mDownX, mDownY;
    private boolean mRotating;
    private final int mTouchSlop;

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置菜单项的图标和文字，两个数组按下标对应
     */
    public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
        // An existing first child is kept as the centre; otherwise an empty View is made. Either
        // way child 0 is always the centre and menu items start at child index 1.
        View center = getChildCount() > 0 ? getChildAt(0) : new View(getContext());
        removeAllViews();
        center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.itemCenterClick(v);
                }
            }
        });
        addView(center);
        // The item count comes from resIds when it is non-null, otherwise from texts. For example,
        // 3 icons and 5 texts give 3 items and the extra texts are ignored; with both null only
        // the centre remains.
        int count = resIds == null ? (texts == null ? 0 : texts.length) : resIds.length;
        for (int i = 0; i < count; i++) {
            // pos is zero-based, one less than the child index, and is captured for the click
            // listener.
            final int pos = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView iv = new ImageView(getContext());
            if (resIds != null && i < resIds.length) {
                iv.setImageResource(resIds[i]);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Height 0 with weight 1 gives the icon whatever height is left after the text line.
            item.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setSingleLine(true);
            if (texts != null && i < texts.length) {
                tv.setText(texts[i]);
            }
            item.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is a square. Its side is the width when the height is unspecified or 0,
        // otherwise the smaller side; an unspecified width switches to the height. Example: width
        // 1080 exact and height 800 at-most gives 800.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0
                ? width : Math.min(width, height);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        }
        setMeasuredDimension(size, size);
        // Example: a size of 800 gives a 266px centre (a third) and 200px items (a quarter), all
        // measured exactly square.
        int itemSize = size / 4;
        for (int i = 0; i < getChildCount(); i++) {
            int childSize = i == 0 ? size / 3 : itemSize;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getMeasuredWidth();
        float center = size / 2f;
        if (getChildCount() > 0) {
            View c = getChildAt(0);
            int half = c.getMeasuredWidth() / 2;
            c.layout((int) center - half, (int) center - half, (int) center + half, (int) center + half);
        }
        int items = getChildCount() - 1;
        if (items <= 0) {
            return;
        }
        // The ring radius is 3/8 of the size and an item's half-width is 1/8. Example: for size
        // 800 the radius is 300, and a 200px item centred on it reaches 400, the view's edge,
        // without crossing it.
        float radius = size / 2f - size / 8f;
        double angleStep = 360.0 / items;
        // Screen y grows downward, so -90 puts the first item at the top and increasing angles go
        // clockwise. With 4 items the step is 90 and they sit top, right, bottom, left.
        double angle = mStartAngle - 90;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int half = child.getMeasuredWidth() / 2;
            float x = (float) (center + radius * Math.cos(Math.toRadians(angle)));
            float y = (float) (center + radius * Math.sin(Math.toRadians(angle)));
            child.layout((int) x - half, (int) y - half, (int) x + half, (int) y + half);
            angle += angleStep;
        }
    }

    /**
     * Returns the angle of a point around the view's centre in degrees, from -180 to 180, with
     * positive values clockwise on screen.
     */
    private double angleOf(float x, float y) {
        double dx = x - getWidth() / 2d;
        double dy = y - getHeight() / 2d;
        return Math.toDegrees(Math.atan2(dy, dx));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mRotating = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the finger passes the slop, events go to the children, so a tap still
                // clicks an item. Past it the gesture is claimed, the children receive a cancel,
                // and ancestors are asked not to take the gesture over.
                if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    mRotating = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // DOWN is consumed so a press that lands on no clickable child still delivers the
            // following MOVE events here.
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 按手指绕圆心转过的角度旋转菜单
                double delta = angleOf(ev.getX(), ev.getY()) - angleOf(mLastX, mLastY);
                // atan2 jumps at ±180, so a raw difference is brought into [-180, 180]. Example:
                // moving from 170 to -170 gives -340, which becomes +20.
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                // Example: a start of 350 plus a delta of 20 gives 10.
                mStartAngle = (mStartAngle + delta) % 360;
                mLastX = ev.getX();
                mLastY = ev.getY();
                requestLayout();
                return true;
            // UP, CANCEL and any other action end the rotation and are still consumed.
            default:
                mRotating = false;
                return true;
        }
    }

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }
}
