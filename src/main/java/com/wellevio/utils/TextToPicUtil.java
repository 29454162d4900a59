package com.wellevio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.mellania.ejianli.utils.Util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Renders a string as one character per 50px cell into a PNG under external storage. Layout values
 * live in static fields, so concurrent calls share them.
 */
public class TextToPicUtil {
    private static int textSize = 40;
    private static int textWidth = 50;
    private static int textMaxLengh;
    private static int textLength;
    private static int textLines;
    private static int picWidth;
    private static int picHeight;

    public static String toPic(Context context, String content) {
        String path = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/dhyt/signtime/"
            + System.currentTimeMillis()
            + ".png";
        File filePic = new File(path);
        File parentFile = filePic.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics mm = new DisplayMetrics();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int realDisplayWdith = metrics.widthPixels;
        int realDisplayHeight = metrics.heightPixels;
        // Characters per row are the screen width minus 100dp, divided by the 50px cell. For
        // example, 1080px at density 3 gives (1080 - 300) / 50 = 15.
        textMaxLengh = (realDisplayWdith - Util.dip2px(context, 100))
            / textWidth;// 等到一行最大的字数

        if (textMaxLengh > content.length()) {
            textLength = content.length();
            textLines = 1;
            picWidth = content.length() * textWidth;
            picHeight = textWidth + 10;
        } else {
            textLength = textMaxLengh;
            // For example, 32 characters at 15 per row gives ceil(32 / 15) = 3 lines and a height
            // of 3 * 50 + 10 = 160.
            textLines = (int) Math.ceil((double) content.length()
                / textMaxLengh);
            picWidth = textMaxLengh * textWidth;
            picHeight = textLines * textWidth + 10;
        }
        try {
            Bitmap b = Bitmap.createBitmap(picWidth, picHeight,
                Bitmap.Config.ARGB_8888);
            Canvas bcanvas = new Canvas(b);
            Paint p = new Paint();
            p.setTextSize(textSize);
            // The fill is fully transparent, so the PNG background stays transparent.
            p.setColor(0x00000000);
            p.setStyle(Paint.Style.FILL);
            bcanvas.drawRect(0, 0, picWidth, picHeight, p);
            p.setColor(Color.BLACK);
            for (int i = 0; i < content.length(); i++) {
                float indent = 0;
                indent = ((i % textMaxLengh) * textWidth);
                // Character i goes to column i % textMaxLengh and row i / textMaxLengh. drawText
                // takes a baseline, so row r sits at (r + 1) * 50.
                float vertical = ((i / textMaxLengh) + 1) * textWidth;
                String t = "" + content.charAt(i);
				bcanvas.drawText(t, indent, vertical, p);
            }

            bcanvas.save();
            bcanvas.restore();
            System.out.println(path);

            // 存储图片
            FileOutputStream fos = new FileOutputStream(new File(path));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned when rendering or writing failed, so a non-null value means the file
        // was written.
        return null;
    }
}
