/*
 * Lets the user mark up an image. Each stroke is a Path with its own Paint, kept in two parallel
 * lists that always grow and shrink together, and drawAll replays them over the background bitmap.
 * onTouchEvent builds paths according to dt. Free lines and the eraser add points as the finger
 * moves; circles, lines and rectangles are rebuilt from the press point to the current point;
 * triangle mode collects three taps. saveBitmap runs the same drawAll on an offscreen bitmap, so
 * the file matches the screen without the pending triangle dots.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 在图片上做标记：圆、直线、自由线、矩形、三角形（点三个点）、橡皮擦。
 * setImageBackPath设置底图，undo撤销上一笔，clearAll清空，saveBitmap把底图和标记合成保存。
 */
public class DrawPanelView extends View {

    /**
     * 画图方式：圆、直线、自由线、矩形、三角形、橡皮擦
     */
    public enum drawtype {
        yuan, zhixian, xian, juxing, sanjiao, xiangpi
    }

    /**
     * The current mode. newPaint reads it when a stroke starts, and each move reads it again to
     * decide how the move changes the path.
     */
    public drawtype dt = drawtype.xian;

    private Bitmap backBitmap;
    private final Rect backDst = new Rect();
    /**
     * paints.get(i) is the paint for paths.get(i). Every add and remove touches both lists.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    /**
     * The path under the finger. It is null between gestures, so moves after a lift change
     * nothing.
     */
    private Path current;
    private float startX, startY;
    /**
     * Taps in triangle mode that are waiting for the third point. They are shown as dots until the
     * triangle is closed.
     */
    private final List<float[]> trianglePoints = new ArrayList<>();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawPanelView(Context context) {
        super(context);
        init();
    }

    public DrawPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        pointPaint.setColor(Color.RED);
        // the eraser needs a layer of its own
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * A null path leaves the current background unchanged.
     */
    public void setImageBackPath(String path) {
        if (path == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles until both sides are at most 2048. Example: a 5000x3000 image
        // needs 4 and decodes at about 1250x750.
        while (options.outWidth / sample > 2048 || options.outHeight / sample > 2048) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // A failed decode yields null, and drawAll then skips the background.
        backBitmap = BitmapFactory.decodeFile(path, options);
        invalidate();
    }

    /**
     * Every stroke gets its own paint, so changing dt later never changes earlier strokes. Marks
     * are 5dp red; eraser strokes are 20dp.
     */
    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.RED);
        if (dt == drawtype.xiangpi) {
            paint.setStrokeWidth(20 * getResources().getDisplayMetrics().density);
            // CLEAR removes pixels. Because drawAll draws strokes in their own layer, the eraser
            // removes marks but leaves the background image.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    /**
     * 是否还没有标记
     */
    public boolean isEmpty() {
        return paths.isEmpty();
    }

    /**
     * 撤销上一笔
     */
    public void undo() {
        // An eraser stroke is also a path, so undoing it brings back what it erased. Pending
        // triangle taps are dropped as well.
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
        }
        trianglePoints.clear();
        invalidate();
    }

    public void clearAll() {
        paths.clear();
        paints.clear();
        trianglePoints.clear();
        invalidate();
    }

    /**
     * The shape is rebuilt from scratch on every move, so it follows the finger instead of adding
     * up. Example: a circle pressed at (100,100) and dragged to (130,140) gets radius 50.
     */
    private void shape(Path path, float x, float y) {
        path.reset();
        switch (dt) {
            case yuan:
                float r = (float) Math.hypot(x - startX, y - startY);
                path.addCircle(startX, startY, r, Path.Direction.CW);
                break;
            case zhixian:
                path.moveTo(startX, startY);
                path.lineTo(x, y);
                break;
            case juxing:
                // Using min and max gives a valid rectangle whichever direction the finger drags.
                path.addRect(new RectF(Math.min(startX, x), Math.min(startY, y),
                        Math.max(startX, x), Math.max(startY, y)), Path.Direction.CW);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (dt == drawtype.sanjiao) {
            // three taps make one triangle
            if (event.getAction() == MotionEvent.ACTION_UP) {
                trianglePoints.add(new float[]{x, y});
                if (trianglePoints.size() == 3) {
                    Path path = new Path();
                    path.moveTo(trianglePoints.get(0)[0], trianglePoints.get(0)[1]);
                    path.lineTo(trianglePoints.get(1)[0], trianglePoints.get(1)[1]);
                    path.lineTo(trianglePoints.get(2)[0], trianglePoints.get(2)[1]);
                    path.close();
                    paths.add(path);
                    paints.add(newPaint());
                    trianglePoints.clear();
                }
                invalidate();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking the gesture while the user is drawing.
                getParent().requestDisallowInterceptTouchEvent(true);
                startX = x;
                startY = y;
                current = new Path();
                current.moveTo(x, y);
                // The path is stored on press, so it takes part in undo and drawing at once. A tap
                // without movement in a shape mode leaves a path with only its start point.
                paths.add(current);
                paints.add(newPaint());
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    if (dt == drawtype.xian || dt == drawtype.xiangpi) {
                        current.lineTo(x, y);
                    } else {
                        shape(current, x, y);
                    }
                }
                break;
            default:
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    private void drawAll(Canvas canvas, int width, int height) {
        if (backBitmap != null) {
            // The background is stretched to the whole view, so its aspect ratio is not kept.
            backDst.set(0, 0, width, height);
            canvas.drawBitmap(backBitmap, null, backDst, null);
        }
        // Strokes go into a separate layer, so CLEAR strokes only cut through marks.
        // restoreToCount then composites that layer over the background.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAll(canvas, getWidth(), getHeight());
        // Pending triangle dots are drawn outside drawAll, so they appear on screen but never in
        // the saved file.
        for (float[] point : trianglePoints) {
            canvas.drawCircle(point[0], point[1], 4 * getResources().getDisplayMetrics().density, pointPaint);
        }
    }

    /**
     * 底图和标记合成后保存为jpg
     *
     * @return 保存的文件路径，失败时为空
     */
    public List<String> saveBitmap() {
        List<String> result = new ArrayList<>();
        // A view that has not been laid out yields an empty list and no file.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return result;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha channel, so a white base shows wherever there is neither background
        // nor mark.
        canvas.drawColor(Color.WHITE);
        drawAll(canvas, getWidth(), getHeight());
        // The file goes to a folder under external storage. When that folder is missing and cannot
        // be created, the app's cache directory is used instead.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhyt/file");
        if (!dir.exists() && !dir.mkdirs()) {
            dir = getContext().getCacheDir();
        }
        File file = new File(dir, "mark_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            // The path is added only after writing and flushing complete without an exception, so
            // an empty list means the save failed.
            result.add(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The offscreen bitmap is local to this call and is recycled on every path, success or
            // failure.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
