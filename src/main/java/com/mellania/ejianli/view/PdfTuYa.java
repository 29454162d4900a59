package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finger-drawing view that keeps every finished stroke so strokes can be undone, cleared and
 * replayed, and that saves the drawn area cropped to a PNG file.
 */
public class PdfTuYa extends View {

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mBitmapPaint;
    private Paint mPaint;

    private final static float TOUCH_TOLERANCE = (float) 4;

    private float mX, mY;// 临时点坐标
    private Path mPath;

    private DrawPath dp;

    public PdfTuYa(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = Util.getScreenWidth(context);
        screenHeight = Util.getScreenHeight(context);
        mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        setBitmaptDrawable(screenWidth, screenHeight);

        mCanvas = new Canvas(mBitmap);

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        // 设置基本的画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);//空心
        mPaint.setStrokeJoin(Paint.Join.ROUND);//转弯处的形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置线条断开处的形状，对于实心画笔是不起作用的
        mPaint.setStrokeWidth(paintWidth);
        mPaint.setColor(paintColor);
        savePath = new ArrayList<DrawPath>();
    }

    public PdfTuYa(Context context, int screenWidth, int screenHeight) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        setBitmaptDrawable(screenWidth, screenHeight);

        mCanvas = new Canvas(mBitmap);

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        // 设置基本的画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(paintWidth);
        mPaint.setColor(paintColor);
        savePath = new ArrayList<DrawPath>();
    }

    private Bitmap selectBitmap;
    /**
     * Static, like paintColor, so setPaintWidth or setPaintColor on one instance changes the next
     * strokes in every instance.
     */
    public static float paintWidth = 10;
    private static int paintColor = Color.BLACK;

    /**
     * Each instance keeps its own stroke list, created empty by the constructor.
     */
    private List<DrawPath> savePath;

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.transparent));// 设置透明
        // 显示旧的画笔痕迹
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

        // 因为在实现中，mCanvas实际上在每次停止划动后就是调用了这个画布将mPath路径先画在上面的，所以在抬起后，要将mPath路径清空，而每次移动在需要拖动过程的显示，所以需要在清空之间，在画布画出此时的mPath路径
        if (mPath != null) {
            // 实时的显示的本次画的路径
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Every pixel ends as 0x00FFFFFF: the array starts at zero and each channel is ORed with 0xff,
     * while alpha stays 0. This resets mBitmap to fully transparent.
     */
    private void setBitmaptDrawable(int screenWidth, int screenHeight) {
        int[] pixels = new int[screenWidth * screenHeight];
        for (int i = 0; i < screenHeight; i++) {
            for (int j = 0; j < screenWidth; j++) {
                int r = (pixels[i * screenWidth + j] >> 16) & 0xff;
                int g = (pixels[i * screenWidth + j] >> 8) & 0xff;
                int b = pixels[i * screenWidth + j] & 0xff;

                // 改变颜色
                r = r | 0xff;
                g = g | 0xff;
                b = b | 0xff;

                pixels[i * screenWidth + j] = 0; // 设置图片像素数据
                pixels[i * screenWidth + j] |= r << 16;
                pixels[i * screenWidth + j] |= g << 8;
                pixels[i * screenWidth + j] |= b;
            }
        }

        mBitmap.setPixels(pixels, 0, screenWidth, 0, 0, screenWidth, screenHeight);

        BitmapDrawable bd = new BitmapDrawable(mBitmap);
        mBitmap = bd.getBitmap();
    } // end of setBitmaptDrawable

    // 手指点下屏幕时调用
    private void touch_start(float x, float y) {
        mPath.moveTo(x, y);// 每次使用finger时，onTouchEvent都会得到重置Path，因此在抬手后，需要清理mPath
        // 先上次的轨迹为起始点
        mX = x;
        mY = y;
    }

    // 手指在移动滑屏幕时调用
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(mY - y);
        // 从上一个点到此时点的位置，如果小于最小距离，则不记录本次move的点，忽略
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // 使用二次二次萨贝尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横纵坐标的增长幅度越大
            // 这里的x2,y2为终点，而后面不断更新的mX,mY其实变成了控制点，而控制点与当前点（x2,y2）之间又形成了一条控制线mX,mY->x2,y2
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;

        }

        UtilLog.e("tag", "x:" + x + "--y:" + y);
    }

    /**
     * Needs the dp created on ACTION_DOWN. The path is burned into mBitmap here, and mPath is set
     * to null so onDraw stops drawing it live.
     */
    private void touch_up() {
        // 就直线存在的，若直接抬起，则相当于move的结束
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // 第一次是开的路径，所以需要清理

        dp.paint.setColor(paintColor);
        dp.paint.setStrokeWidth(paintWidth);

        dp.paint_color = paintColor;
        dp.paint_width = paintWidth;

        savePath.add(dp);
        // 将一条完整的路径保存下来
        mPath = null;
    } // end of touch_up

    /**
     * @category 手动撤销
     */
    public void undo() {
        if (savePath != null && savePath.size() > 0) {
            savePath.remove(savePath.size() - 1);
            // Undo removes only the last stroke and then replays all remaining strokes onto a
            // fresh bitmap.
            redrawOnBitmap();
        }
    }

    /**
     * @category 清屏
     */
    public void redo() {
        if (savePath != null && savePath.size() > 0) {
            savePath.clear();
            // Puts the bounds back to their initial values: -1 means not set for the minimums, and
            // 0 for the maximums.
            minX = -1;
            minY = -1;
            maxX = 0;
            maxY = 0;
            redrawOnBitmap();
        }
    }

    public boolean getEmpty() {
        if (savePath == null || savePath.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @category 绘图
     */
    private void redrawOnBitmap() {
        mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);// 重新设置画布，相当于清空画布
        setBitmaptDrawable(screenWidth, screenHeight);

        Iterator<DrawPath> iter = savePath.iterator();
        while (iter.hasNext()) {
            DrawPath drawPath = iter.next();

            // All strokes share one Paint, so each stroke's own color and width must be set before
            // it is drawn.
            drawPath.paint.setColor(drawPath.paint_color);
            drawPath.paint.setStrokeWidth(drawPath.paint_width);

            mCanvas.drawPath(drawPath.path, drawPath.paint);
        }
        invalidate();// 刷新
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 当执行本动作，需要ViewParent不拦截MotionEvent事件
                getParent().requestDisallowInterceptTouchEvent(true);
                Log.e("tag", "3+ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                // 当执行本动作，需要ViewParent不拦截MotionEvent事件
                getParent().requestDisallowInterceptTouchEvent(true);
                Log.e("tag", "3+ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                // 当执行本动作，需要ViewParent拦截MotionEvent事件
                getParent().requestDisallowInterceptTouchEvent(false);
                Log.e("tag", "3+ACTION_UP");
            default:
                break;
        }
        float x = event.getX();
        float y = event.getY();
        Log.e("画图页面1", "getPivotX():" + getPivotX() + "-->mBitmap.getWidth()/2:" + mBitmap.getWidth() / 2 + "mBitmap.getHeight()/2-->:" + mBitmap.getHeight() / 2 + "getPivotY()-->:" + getPivotY());

        // Every event widens the bounding box used for cropping. A value of -1 means the minimum
        // has not been set yet.
        if (minX == -1) {
            minX = (int) x;
        }

        if (minY == -1) {
            minY = (int) y;
        }

        if (minX > x) {
            minX = (int) x;
        }

        if (minY > y) {
            minY = (int) y;
        }

        if (maxX < x) {
            maxX = (int) x;
        }

        if (maxY < y) {
            maxY = (int) y;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                UtilLog.e("tag", "x+y" + x + "--" + y);
                mPaint.setColor(paintColor);

                mPath = new Path();
                dp = new DrawPath();
                dp.path = mPath;
                dp.paint = mPaint;
                dp.paint_color = paintColor;
                dp.paint_width = paintWidth;
                touch_start(x, y);
                invalidate();
                // 又调用了View的发放，已进入onDraw()
            }
            break;
            case MotionEvent.ACTION_MOVE:
                UtilLog.e("tag", "x+y" + "ACTION_MOVE" + x + "--" + y);
                touch_move(x, y);
                // 又调用了View的发放，已进入onDraw()
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                UtilLog.e("tag", "x+y" + "ACTION_MOVE" + x + "--" + y);
                touch_up();
                // 又调用了View的发放，已进入onDraw()
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }// end of onTouchEvent

    /**
     * This runs before onTouchEvent for every event, so the parent stops intercepting from the
     * very first touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 将touch事件传给其父类处理
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    private class DrawPath {
        public Path path; // 路径
        public Paint paint; // 画笔

        public int paint_color;
        public float paint_width;
    }

    public int minX = -1;
    public int minY = -1;
    public int maxX = 0;
    public int maxY = 0;

    private int screenWidth;
    private int screenHeight;

    public String saveToSDCard(String template_signature_name) {
        // 裁剪
        int width = maxX - minX;
        int height = maxY - minY;

        // 因为反锯齿，会从中间向两边画，所以需要回缩一下
        selectBitmap = Bitmap.createBitmap(mBitmap, minX < paintWidth / 2 ? 0 : (int) (minX - paintWidth / 2), minY < paintWidth / 2 ? 0 : (int) (minY - paintWidth / 2), width + (int) paintWidth, height + (int) paintWidth);

        mCanvas.setBitmap(selectBitmap);// 重新设置画布，相当于清空画布
        setBitmaptDrawable(screenWidth, screenHeight);

        mBitmap = Bitmap.createBitmap(width + 15, height + 15, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        // Wide drawings, more than 1.5 times wider than tall, are centered vertically; others are
        // centered horizontally. Example: 300x100 is wide because 300 > 150.
        if (width > (height * 1.5)) {
            mCanvas.drawBitmap(selectBitmap, 0, (height - selectBitmap.getHeight()) / 2, mBitmapPaint);
        } else {
            mCanvas.drawBitmap(selectBitmap, (width - selectBitmap.getWidth()) / 2, 0, mBitmapPaint);
        }
        redrawOnBitmap();

        String st = "";
        // A null or empty name gets a timestamp file name. An existing file with the same name is
        // deleted first.
        if (StringUtil.isNullOrEmpty(template_signature_name)) {
            st = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
        } else {
            st = UtilVar.TEMPLATE_SIGNATURE + "/" + template_signature_name + ".png";
        }

        File file = new File(st);

        if (file.exists()) {
            file.delete(); // delete the previous image
        }

        File mediaPath = new File(st).getParentFile();
        if (!mediaPath.exists()) {
            mediaPath.mkdirs();
        }
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(file);
            Bitmap newBm = resizeImage(selectBitmap, 300, 200);
            newBm.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Write errors are only printed. The result is the path if the file exists afterwards,
        // otherwise null.
        if (file.exists()) {
            return st;
        }
        return null;
    }

    /**
     * @category android图片等比压缩
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
    }

    /**
     * Strokes already committed keep their own stored color, because redrawOnBitmap restores it.
     */
    public void setPaintColor(int paintColor) {
        PdfTuYa.paintColor = paintColor;
        mPaint.setColor(paintColor);
    }

    public void setPaintWidth(float paintWidth) {
        PdfTuYa.paintWidth = paintWidth;
        mPaint.setStrokeWidth(paintWidth);
    }

    /**
     * @param width      当前页pdf的宽度
     * @param height     当前页pdf的高度
     * @param zoom_scale 当前展示的pdf缩放比例
     * @category 再次裁剪图片
     */
    public String saveToSDCard(String template_signature_name, final int width, final int height, final float zoom_scale) {
        // The saved file is always resized to the page size plus 10 on each axis.
        int real_width = width + 10;
        int real_height = height + 10;

        // 主要是彩笔在xy轴上各展开二分之一后，所以在最上/左侧需要减去彩笔，而下右无需多减
        if (minX < paintWidth / 2) {
            minX = 0;
        } else {
            minX = (int) (minX - paintWidth / 2);
        }

        if (minY < paintWidth / 2) {
            minY = 0;
        } else {
            minY = (int) (minY - paintWidth / 2);
        }

        // The maximums grow by a full stroke width when it fits. Y is otherwise clamped to the
        // bitmap height.
        if (maxX < (mBitmap.getWidth() - paintWidth)) {
            maxX = (int) (maxX + paintWidth);
        }
        if (maxY < (mBitmap.getHeight() - paintWidth)) {
            maxY = (int) (maxY + paintWidth);
        } else {
            maxY = mBitmap.getHeight();
        }

        Log.e("画图页面2", "startY:" + minY + "-->高:" + (maxY - minY) + "原本文件自身高度-->:" + mBitmap.getHeight() + "裁剪高度-->:" + real_height + "-->startX:" + minX + "-->宽:" + (maxX - minX) + "-->原本文件自身宽:" + mBitmap.getWidth() + "-->裁剪宽度:" + real_width);
        // 裁剪
        selectBitmap = Bitmap.createBitmap(mBitmap, minX, minY, maxX - minX, maxY - minY);

        mCanvas.setBitmap(selectBitmap);// 重新设置画布，相当于清空画布
        setBitmaptDrawable(screenWidth, screenHeight);

        // Until the drawing surface is rebuilt below, mBitmap and mCanvas are the page-sized
        // output and not the screen-sized drawing surface.
        mBitmap = Bitmap.createBitmap(real_width, real_height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        if (real_width > (real_height * 1.5)) {
            mCanvas.drawBitmap(selectBitmap, 0, (real_height - selectBitmap.getHeight()) / 2, mBitmapPaint);
        } else {
            mCanvas.drawBitmap(selectBitmap, (real_width - selectBitmap.getWidth()) / 2, 0, mBitmapPaint);
        }
        redrawOnBitmap();

        String st = "";
        if (StringUtil.isNullOrEmpty(template_signature_name)) {
            st = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
        } else {
            st = UtilVar.TEMPLATE_SIGNATURE + "/" + template_signature_name + ".png";
        }

        File file = new File(st);

        if (file.exists()) {
            file.delete(); // delete the previous image
        }

        File mediaPath = new File(st).getParentFile();
        if (!mediaPath.exists()) {
            mediaPath.mkdirs();
        }
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(file);
            Bitmap newBm = resizeImage(selectBitmap, real_width, real_height);
            newBm.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            return st;
        }
        return null;
    }
}// end of class
