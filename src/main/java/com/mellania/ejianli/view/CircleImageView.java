/*
 * Draws the image as a filled circle: onDraw gets a Bitmap from the current drawable through
 * getBitmap, scales it so its shorter side spans the circle's diameter, centres it on the padded
 * content area and paints it through a clamped BitmapShader. The paint and matrix are reused on
 * every draw, but the shader is rebuilt each time, so a new drawable or size shows on the next
 * draw.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按短边缩放居中，裁成圆形显示。
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn when there is no drawable or the padding leaves no content area. For
        // example, a 40px-wide view with 20px padding on both sides has width 0.
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // The circle takes the shorter side of the content area, so it always fits and sits
        // centred in the longer direction.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // centre-crop the bitmap into the circle's square
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        // Worked example: a 200x100 bitmap in an 80x80 area gives radius 40 and scale 80/100 =
        // 0.8. The scaled size is 160x80, shifted by (cx-80, cy-40) so its centre lands on the
        // circle's centre, and the 40px overhang on each side falls outside the circle.
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // Because the shorter side exactly fills the diameter, the circle stays inside the scaled
        // bitmap and the CLAMP edge pixels are not needed to fill it.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mBitmapPaint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size, which reports -1, is rasterised at the view's
        // size. At least 1px is used because createBitmap rejects a zero dimension.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
