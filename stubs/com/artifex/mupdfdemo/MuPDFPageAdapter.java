// Stands in for com.artifex.mupdfdemo.MuPDFPageAdapter of the MuPDF viewer (not served by any
// registry): the adapter of a ReaderView, one PageView per page of a MuPDFCore.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context mContext;
    private final FilePicker.FilePickerSupport mFilePickerSupport;
    private final MuPDFCore mCore;
    private final SparseArray<PointF> mPageSizes = new SparseArray<>();

    public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        mContext = context;
        mFilePickerSupport = filePickerSupport;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView pageView;
        if (convertView == null) {
            pageView = newPageView(mContext, new Point(parent.getWidth(), parent.getHeight()), mCore);
        } else {
            pageView = (PageView) convertView;
        }
        // Here the page size is read on the calling thread and blank is never used; MuPDF's
        // adapter shows a blank page and reads the size in the background.
        PointF pageSize = mPageSizes.get(position);
        if (pageSize == null) {
            pageSize = mCore.getPageSize(position);
            mPageSizes.put(position, pageSize);
        }
        pageView.setPage(position, pageSize);
        return pageView;
    }

    /** The view of one page; the app's adapters put their own page views here. */
    protected PageView newPageView(Context context, Point parentSize, MuPDFCore core) {
        return new PageView(context, parentSize, core);
    }
}
