/*
 * Implements a signature pad: each touch gesture becomes one smoothed Path stored together with
 * its own Paint, and onDraw replays every stroke. redo clears the strokes and getEmpty reports
 * whether there are none. saveToSDCard draws the same strokes onto a transparent bitmap and writes
 * it to a PNG file.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名板：手指画线，redo清空重写，saveToSDCard把签名存成png并返回路径
 */
public class TuYaView extends View {

    /**
     * paths and paints are parallel lists with one entry per stroke at the same index. The colour
     * and width are taken when a stroke starts, so setPaintColor and setPaintWidth only affect
     * later strokes.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private Path currentPath;
    private int paintColor = Color.BLACK;
    private float paintWidth = 6f;
    private float lastX, lastY;

    public TuYaView(Context context) {
        super(context);
    }

    public TuYaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPaintWidth(float width) {
        paintWidth = width;
    }

    /**
     * 清空重写
     */
    public void redo() {
        paths.clear();
        paints.clear();
        currentPath = null;
        invalidate();
    }

    /**
     * 是否还没有签名
     */
    public boolean getEmpty() {
        return paths.isEmpty();
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(paintColor);
        paint.setStrokeWidth(paintWidth);
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking the gesture to scroll while a stroke is being
                // drawn.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // a single tap still leaves a dot
                currentPath.lineTo(x + 0.1f, y + 0.1f);
                // The path and its paint are added together so the two lists keep matching
                // indexes.
                paths.add(currentPath);
                paints.add(newPaint());
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // The previous point is the control point and the midpoint is the end point,
                    // which gives smooth curves through the sampled points. The curve trails the
                    // finger by half a step.
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            default:
                if (currentPath != null) {
                    // Up, cancel and any other action end the stroke at the last point, so the
                    // missing half step is drawn.
                    currentPath.lineTo(x, y);
                }
                currentPath = null;
                break;
        }
        // The last point is stored after every action, including down, so the first move curves
        // from where the finger landed.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    /**
     * 把签名保存为透明底的png
     *
     * @param name 文件名（不带后缀），为空时用当前时间
     * @return 文件路径，失败返回null
     */
    public String saveToSDCard(String name) {
        // Returns null before the view has been laid out, because a bitmap needs a positive size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // Only the strokes are drawn onto an ARGB_8888 bitmap, so everything else in the PNG stays
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhyt/file");
        // Falls back to the app's cache directory when the external directory is missing and
        // cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = getContext().getCacheDir();
        }
        // An empty name uses the current time in milliseconds; an existing file with the same name
        // is overwritten.
        File file = new File(dir, (TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name) + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled and the stream closed on both the success and the failure
            // path.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
