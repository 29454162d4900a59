package com.prironor.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class WaterStainUtills {
    
    /**
     * Scales src to the screen width while keeping its aspect ratio, then draws the watermark
     * scaled to 0.4 and a timestamp near the bottom-right corner. Example: a 2160x1440 source on a
     * 1080-pixel-wide screen becomes 1080x720.
     */
    public static Bitmap WaterMask(Bitmap src, Bitmap watermark, Context context) {
        int w = src.getWidth();
        int h = src.getHeight();
        Log.i("WaterMask", "原图宽: " + w);
        Log.i("WaterMask", "原图高: " + h);
        
        int screenWidth = getScreenWidth(context);
        
        float widthScale = (float) screenWidth / w;
        // Always equals widthScale, because the h terms cancel.
        float heightScale = (h * widthScale) / h;
        
        // 此时的heightScale已经跟widthScale一样大小了
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        Bitmap new2 = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        
        Bitmap mMatrixWatermark = null;
        int x = 0;
        x = w / 5;
        
        Bitmap bitmap = watermark;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix me = new Matrix();
        // A 200x100 watermark becomes 80x40.
        me.postScale(0.4f, 0.4f);
        bitmap = Bitmap.createBitmap(watermark, 0, 0, bitmapWidth, bitmapHeight, me, true);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        
        mMatrixWatermark = Bitmap.createBitmap(new2.getWidth(), new2.getHeight(), Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(mMatrixWatermark);
        
        canvas.drawBitmap(new2, 0, 0, null);
        // Offsets are fixed pixels that do not follow the scaled size. On a 1080-wide result with
        // an 80-wide mark, the mark starts at x=700.
        canvas.drawBitmap(bitmap, new2.getWidth() - bitmapWidth - 300, new2.getHeight() - bitmapHeight - 20, null);
        Paint mPaint = new Paint();
        // "HH" is the 24-hour clock.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(30);
        
        canvas.drawText(now,
                new2.getWidth() - bitmapWidth - 230,
                new2.getHeight() - bitmapHeight / 2 - 10,
                mPaint);
        canvas.save();
        canvas.restore();
        return mMatrixWatermark;
    }
    
    /**
     * Returns null if the file cannot be opened or decoded. opts may be null.
     */
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        Bitmap bm = null;
        InputStream stream = null;
        try {
            stream = new FileInputStream(pathName);
            bm = BitmapFactory.decodeStream(stream, null, opts);
        } catch (Exception e) {
            /*
             * If the exception happened on open, bm will be null.
             */
            Log.e("BitmapFactory", "Unable to decode stream: " + e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // do nothing here
                }
            }
        }
        return bm;
    }
    
    /**
     * Passing the TypedValue lets decodeResourceStream apply the resource density.
     */
    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
        Bitmap bm = null;
        InputStream is = null;
        
        try {
            final TypedValue value = new TypedValue();
            is = res.openRawResource(id, value);
            
            bm = BitmapFactory.decodeResourceStream(res, value, is, null, opts);
        } catch (Exception e) {
            /*
             * do nothing. If the exception happened on open, bm will be null.
             */
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        
        // Only a failed decode into a reused opts.inBitmap throws. Every other failure returns
        // null.
        if (bm == null && opts != null && opts.inBitmap != null) {
            throw new IllegalArgumentException("Problem decoding into existing bitmap");
        }
        
        return bm;
    }
    
    /**
     * 给图片添加时间水印
     * @param image
     * @param context
     * @return
     */
    public static Bitmap AddTimeWatermark(Bitmap image, Context context) {
        int w = image.getWidth();
        int h = image.getHeight();
        Log.i("WaterMask", "原图宽: " + w);
        Log.i("WaterMask", "原图高: " + h);
        
        int screenWidth = getScreenWidth(context);
        
        float widthScale = (float) screenWidth / w;
        float heightScale = (h * widthScale) / h;
        
        
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        Bitmap new2 = Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
        
        w = new2.getWidth();
        h = new2.getHeight();
        
        Bitmap mMatrixWatermark = Bitmap.createBitmap(new2.getWidth(), new2.getHeight(), Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(mMatrixWatermark);
        
        canvas.drawBitmap(new2, 0, 0, null);
        Paint mPaint = new Paint();
        // "EEEE" appends the full weekday name in the default locale.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss EEEE").format(new Date());
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(30);
        
        canvas.drawText(now, 1 * w / 10, 14 * h / 15, mPaint);
        
        canvas.save();
        canvas.restore();
        return mMatrixWatermark;
    }
    
    /**
     * 给图片添加参数水印(拍摄人、拍摄时间、项目名称、拍摄地址)
     * @param image
     * @param context
     * @param address
     * @param user_name
     * @param project_name
     * @return
     */
    public static Bitmap AddMessageWatermark(Bitmap image, Context context, String address, String user_name, String project_name) {
        int w = image.getWidth();
        int h = image.getHeight();
        Log.i("WaterMask", "原图宽: " + w);
        Log.i("WaterMask", "原图高: " + h);
        
        int screenWidth = getScreenWidth(context);
        
        float widthScale = (float) screenWidth / w;
        float heightScale = (h * widthScale) / h;
        
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        Bitmap new2 = Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
        
        Bitmap mMatrixWatermark = Bitmap.createBitmap(new2.getWidth(), new2.getHeight(), Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(mMatrixWatermark);
        
        canvas.drawBitmap(new2, 0, 0, null);
        Paint mPaint = new Paint();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(30);
        // user_name is drawn in every branch, even when it is empty.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(project_name)) {
            canvas.drawText("拍摄人：" + user_name, 1 * new2.getWidth() / 40, 21 * new2.getHeight() / 25, mPaint);
            canvas.drawText("拍摄时间：" + now, 1 * new2.getWidth() / 40, 22 * new2.getHeight() / 25, mPaint);
            canvas.drawText("项目名称：" + project_name, 1 * new2.getWidth() / 40, 24 * new2.getHeight() / 25, mPaint);
            canvas.drawText("拍摄地址：" + address, 1 * new2.getWidth() / 40, 23 * new2.getHeight() / 25, mPaint);
        } else if (TextUtils.isEmpty(address) && TextUtils.isEmpty(project_name)) {
            canvas.drawText("拍摄人：" + user_name, 1 * new2.getWidth() / 40, 23 * new2.getHeight() / 25, mPaint);
            canvas.drawText("拍摄时间：" + now, 1 * new2.getWidth() / 40, 24 * new2.getHeight() / 25, mPaint);
        } else if (TextUtils.isEmpty(address)) {
            canvas.drawText("拍摄人：" + user_name, 1 * new2.getWidth() / 40, 22 * new2.getHeight() / 25, mPaint);
            canvas.drawText("拍摄时间：" + now, 1 * new2.getWidth() / 40, 23 * new2.getHeight() / 25, mPaint);
            canvas.drawText("项目名称：" + project_name, 1 * new2.getWidth() / 40, 24 * new2.getHeight() / 25, mPaint);
        } else {
            canvas.drawText("拍摄人：" + user_name, 1 * new2.getWidth() / 40, 22 * new2.getHeight() / 25, mPaint);
            canvas.drawText("拍摄时间：" + now, 1 * new2.getWidth() / 40, 23 * new2.getHeight() / 25, mPaint);
            canvas.drawText("拍摄地址：" + address, 1 * new2.getWidth() / 40, 24 * new2.getHeight() / 25, mPaint);
        }
        canvas.save();
        canvas.restore();
        return mMatrixWatermark;
    }
    
    
    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
    
    /**
     * Returns the text after the last '/'. "a/b/c.jpg" gives "c.jpg". Because split drops trailing
     * empty strings, "a/b/" gives "b".
     */
    public static String getHtmlName(String htmls) {
        String[] str = htmls.split("/");
        return str[str.length - 1];
    }
    
    /**
     * Runs on a new thread, so callBack.success is invoked off the main thread. The output keeps
     * the source file name under dhyt/file on external storage.
     */
    public static void setMessageCallBack(final WaterStainPathCallBack callBack, final String path, final Context context, final String address, final String user_name, final String project_name) {
        final String name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhyt/" + "file/" + getHtmlName(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding must happen before the delete, because the source file is removed once
                // the watermarked copy has been saved.
                Bitmap bitmap = WaterStainUtills.decodeFile(path, null);
                if (bitmap == null) {
                    return;
                }
                bitmap = WaterStainUtills.AddMessageWatermark(bitmap, context, address, user_name, project_name);
                WaterStainUtills.savePNG_After(bitmap, name, true, new WaterStainPathCallBack() {
                    @Override
                    public void success(String realPath) {
                        if (!new File(path).getAbsolutePath().equals(new File(realPath).getAbsolutePath())) {
                            delelteFile(path);
                        }
                        callBack.success(realPath);
                    }
                });
            }
        }).start();
    }
    
    /**
     * 删除文件
     * @param filepath
     */
    public static void delelteFile(String filepath) {
        // Null or empty paths are ignored. The result of delete() is not checked.
        if (filepath == null || filepath.isEmpty()) {
            return;
        }
        //如果文件存在
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
    }
    
    /**
     * callBack is called only when compress reports success. I/O errors are printed, and the
     * callback is never invoked.
     */
    public static void savePNG_After(Bitmap bitmap, String fileName,
            boolean is_delect, WaterStainPathCallBack callBack) {
        File file = new File(fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.flush();
                fos.close();
                callBack.success(fileName);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public interface WaterStainCallBack {
        void success(boolean is_success);
    }
    
    public interface WaterStainPathCallBack {
        void success(String realPath);
    }
    
}
