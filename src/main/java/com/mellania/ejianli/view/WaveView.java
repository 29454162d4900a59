/*
 * Draws ripple circles that grow from the centre of the view and fade out. A self-reposting
 * runnable adds a new circle's start time every mSpeed ms while running, and onDraw works out each
 * circle's radius and alpha from its age. onDraw also drops circles older than mDuration and keeps
 * redrawing until none are left, so stop ends new circles but lets the existing ones finish.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：从中心不断扩散出圆，越大越淡。start开始，stop停止（已有的波纹扩散完后消失）。
 */
public class WaveView extends View {

    private float mInitialRadius;
    private float mMaxRadius;
    private long mDuration = 2000;
    /**
     * Interval between new circles in ms; it is also the minimum gap newCircle allows.
     */
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Holds only the creation time of each circle; radius and alpha are worked out again on every
     * draw.
     */
    private final List<Long> mCircles = new ArrayList<>();
    private boolean mIsRunning;
    private long mLastCreateTime;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                // Reposts itself only while running, so after stop the loop ends at its next run.
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // The first circle is created at once, without waiting for mSpeed.
            mCreateCircle.run();
        }
    }

    public void stop() {
        mIsRunning = false;
        // Removes a pending run; circles already on screen keep expanding until they expire.
        removeCallbacks(mCreateCircle);
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // A restart within mSpeed of the last circle adds nothing: stopping and starting again
        // after 200 ms skips one circle, and the next is added on the following run.
        if (now - mLastCreateTime < mSpeed) {
            return;
        }
        mCircles.add(now);
        mLastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The largest radius is half the shorter side; before the first size change it is 0.
        mMaxRadius = Math.min(w, h) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint's alpha is read once and restored after each circle, so fading one circle
        // never changes the base for the next.
        int baseAlpha = mPaint.getAlpha();
        Iterator<Long> iterator = mCircles.iterator();
        long now = System.currentTimeMillis();
        while (iterator.hasNext()) {
            long created = iterator.next();
            // Age as a fraction of mDuration: with 2000 ms, a circle that is 500 ms old is at
            // 0.25, and at 1 or more it is removed.
            float percent = (now - created) * 1f / mDuration;
            if (percent >= 1f) {
                iterator.remove();
                continue;
            }
            float value = mInterpolator.getInterpolation(percent);
            float radius = mInitialRadius + (mMaxRadius - mInitialRadius) * value;
            // Alpha falls as the interpolated value grows: with a linear interpolator at 0.25, the
            // radius is a quarter of the way to mMaxRadius and the alpha is 75% of the base.
            mPaint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
            mPaint.setAlpha(baseAlpha);
        }
        if (!mCircles.isEmpty()) {
            // Redraws every 10 ms while any circle is alive, and stops once the list is empty.
            postInvalidateDelayed(10);
        }
    }
}
