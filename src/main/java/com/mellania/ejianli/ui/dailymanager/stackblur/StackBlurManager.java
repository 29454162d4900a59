/*
 * Blurs a bitmap with three rounds of a horizontal and then a vertical box blur over a copy of its
 * pixels, and returns a new ARGB_8888 bitmap. process copies the pixels out and swaps them with a
 * scratch buffer through blur. blur finds rows and columns through index and repeats the edge
 * pixels through clamp.
 */
package com.mellania.ejianli.ui.dailymanager.stackblur;

import android.graphics.Bitmap;

/**
 * 模糊图片：process按半径做模糊（三次横竖方向的盒式模糊，近似高斯模糊），返回新的图片，原图不变
 */
public class StackBlurManager {

    private final Bitmap image;

    public StackBlurManager(Bitmap image) {
        this.image = image;
    }

    /**
     * @param radius 模糊半径（像素）
     */
    public Bitmap process(int radius) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius is split over the three rounds, each using a window of 2r+1. For example,
        // radius 10 gives r 3 and a 7-pixel window, and any radius from 0 to 5 gives r 1.
        int r = Math.max(1, radius / 3);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass writes into buffer and the vertical pass writes back, so after
            // every round the latest result is in pixels.
            blur(pixels, buffer, w, h, r, true);
            blur(buffer, pixels, w, h, r, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * 一个方向的盒式模糊，用滑动窗口求和
     */
    private static void blur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            // The sums start over positions -r..r with clamping, so the first pixel counts r+1
            // times. For r 1 the window starts as pixel0, pixel0, pixel1.
            long a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, clamp(i, length), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel average is an integer quotient that rounds down and stays within
                // 0..255, so the shifted channels never overlap.
                out[index(line, i, w, horizontal)] = (int) ((a / window) << 24 | (red / window) << 16
                        | (green / window) << 8 | (blue / window));
                // Slides the window one step: it adds the clamped pixel entering at i+r+1 and
                // removes the one leaving at i-r, so each output costs the same work whatever r
                // is.
                int add = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                int sub = in[index(line, clamp(i - r, length), w, horizontal)];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                blue += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
