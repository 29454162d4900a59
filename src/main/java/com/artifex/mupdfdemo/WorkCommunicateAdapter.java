/*
 * Plugs WorkImagePagerView into the reader by overriding only the page factory of
 * MuPDFPageAdapter, so each page can also be exported as a bitmap.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Point;

/**
 * ReaderView的适配器：每一页是一个WorkImagePagerView
 */
public class WorkCommunicateAdapter extends MuPDFPageAdapter {

    public WorkCommunicateAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        super(context, filePickerSupport, core);
    }

    @Override
    protected PageView newPageView(Context context, Point parentSize, MuPDFCore core) {
        return new WorkImagePagerView(context, parentSize, core);
    }
}
