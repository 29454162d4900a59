/*
 * Plugs ImagePageView into the reader by overriding only the page factory of MuPDFPageAdapter, so
 * every page the reader builds can hold marks, a drawing layer and drawn images.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Point;

/**
 * ReaderView的适配器：每一页是一个ImagePageView
 */
public class ImagePDfPagerAdapter extends MuPDFPageAdapter {

    public ImagePDfPagerAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        super(context, filePickerSupport, core);
    }

    @Override
    protected PageView newPageView(Context context, Point parentSize, MuPDFCore core) {
        return new ImagePageView(context, parentSize, core);
    }
}
