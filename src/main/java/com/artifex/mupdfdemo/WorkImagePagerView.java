/*
 * An ImagePageView that can render itself, including the drawing page, marks and drawing layer,
 * into a new bitmap.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

/**
 * 工作沟通的图纸页：标注（NewMoveLayout）和手绘同ImagePageView，另可取得整页的图片
 */
public class WorkImagePagerView extends ImagePageView {

    public WorkImagePagerView(Context context, Point parentSize, MuPDFCore core) {
        super(context, parentSize, core);
    }

    /**
     * 当前页面（图纸和其上的标注、手绘）的图片
     */
    public Bitmap getLocalBitmap() {
        // Takes the larger of the laid-out size and mSize and never goes below 1, because
        // createBitmap rejects a zero size.
        int w = Math.max(getWidth(), mSize != null ? mSize.x : 1);
        int h = Math.max(getHeight(), mSize != null ? mSize.y : 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent areas come out white in the bitmap.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }
}
