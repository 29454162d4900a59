// Stands in for com.yanzhenjie.zbar.Image of zbar 1.0.0 (its served aar loads native code in static
// initialisers): a frame to scan, its size, format and bytes (Y800 = 8-bit greyscale; a camera NV21
// frame starts with such a plane).
package com.yanzhenjie.zbar;

public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
