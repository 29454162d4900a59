/*
 * Draws its drawable through drawMatrix, which applies the fit-and-center baseMatrix first and
 * then suppMatrix, holding the user's zoom and pan. Pinch, double tap and one-finger drags all
 * change suppMatrix and then call applyMatrix, which recenters the picture or pulls it back to the
 * edges before setting the image matrix. updateBaseMatrix recomputes the fit whenever the drawable
 * or the view size changes, and drops any zoom. onTouchEvent also decides, on each down and move,
 * whether the parent may intercept the gesture.
 */
package com.prironor.photopicker.imgshow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen picture that fits the view and can be zoomed with two fingers or a double tap
 * (1x / 2x), and dragged while zoomed. While the picture sits at an edge a horizontal drag is
 * left to the parent pager.
 */
public class PhotoView extends ImageView {

    /**
     * Scales in suppMatrix terms, where 1 means fitted to the view.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float lastX, lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Nothing happens when already at a limit and pushing past it. Otherwise the
                // factor is clamped: at scale 3.5 a factor of 1.5 becomes min(1.5, 4/3.5 ≈ 1.14),
                // landing exactly on 4.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x zooms to 2x; otherwise returns to 1x. At 3x this gives a factor of 1/3
                // about the tap point.
                final float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                final float x = e.getX();
                final float y = e.getY();
                SDK16.postOnAnimation(PhotoView.this, new Runnable() {
                    @Override
                    public void run() {
                        // The factor is computed when the Runnable runs, from the scale at that
                        // moment.
                        float factor = target / getScale();
                        suppMatrix.postScale(factor, factor, x, y);
                        applyMatrix();
                    }
                });
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps go to the view's click listener.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /**
     * 图片按比例缩放居中
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        // Returns until both the view and the drawable have a size; onSizeChanged runs it again
        // after layout.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
                || d.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Resetting drops any zoom or pan when the picture or the view size changes.
        suppMatrix.reset();
        applyMatrix();
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // The x scale of suppMatrix alone is the zoom, since only uniform scales and translations
        // are applied to it.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 缩放后的图片不留出空白：比视图小时居中，比视图大时贴边
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            // A picture narrower than the view is centered: view 1080, width 540, left 100 gives
            // dx = 270 - 100 = 170. A wider one is pulled back so no gap shows at either edge.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) {
                    // While zoomed the parent may not intercept, so drags pan the picture; at 1x
                    // the parent can take the swipe.
                    getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, outside a pinch, and only while zoomed.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && getScale() > MIN_SCALE) {
                    float dx = event.getX() - lastX;
                    RectF rect = getDisplayRect();
                    // at the left or right edge the pager takes the swipe
                    if (rect != null && getParent() != null
                            && ((dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= getWidth()))) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // applyMatrix then clamps the move, so the picture can't be dragged past its
                    // edges.
                    suppMatrix.postTranslate(dx, event.getY() - lastY);
                    applyMatrix();
                }
                // Updated on every move, so the next delta is measured from this event even during
                // a pinch.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
