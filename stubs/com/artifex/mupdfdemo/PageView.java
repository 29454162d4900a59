// Stands in for com.artifex.mupdfdemo.PageView of the MuPDF viewer (not served by any registry): the
// view of one page. The whole page is drawn (through MuPDFCore) at the size that fits the parent;
// once the reader settles on a zoomed page, updateHq draws the visible part again at full
// resolution on top, and removeHq drops it.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PageView extends ViewGroup {
    /** 高清块最多的像素数, 防止放大后占用过多内存 */
    private static final int MAX_PATCH_PIXELS = 4096 * 4096;

    protected final Context mContext;
    protected final MuPDFCore mCore;
    protected int mPageNumber;
    private final Point mParentSize;
    /** 页面适配父视图时的大小 */
    protected Point mSize;
    /** 页面适配父视图时相对 PDF 单位的比例 */
    protected float mSourceScale;

    private final ImageView mEntire;
    private Bitmap mEntireBm;
    private ImageView mPatch;
    private Bitmap mPatchBm;
    private Rect mPatchArea;
    private Point mPatchViewSize;

    public PageView(Context context, Point parentSize, MuPDFCore core) {
        super(context);
        mContext = context;
        mCore = core;
        mParentSize = parentSize;
        setBackgroundColor(Color.WHITE);
        mSize = parentSize;
        mEntire = new ImageView(context);
        mEntire.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mEntire);
    }

    public int getPage() {
        return mPageNumber;
    }

    /**
     * 显示空白页, 用于页面大小尚未得到时
     */
    public void blank(int page) {
        removeHq();
        mPageNumber = page;
        mEntire.setImageBitmap(null);
    }

    /**
     * 显示第 page 页, size 为其 PDF 大小
     */
    public void setPage(int page, PointF size) {
        removeHq();
        mPageNumber = page;
        if (size.x <= 0 || size.y <= 0 || mParentSize.x <= 0 || mParentSize.y <= 0) {
            mSize = mParentSize;
            mEntire.setImageBitmap(null);
            requestLayout();
            return;
        }
        mSourceScale = Math.min(mParentSize.x / size.x, mParentSize.y / size.y);
        mSize = new Point((int) (size.x * mSourceScale), (int) (size.y * mSourceScale));
        if (mEntireBm == null || mEntireBm.getWidth() != mSize.x || mEntireBm.getHeight() != mSize.y) {
            mEntireBm = Bitmap.createBitmap(Math.max(1, mSize.x), Math.max(1, mSize.y), Bitmap.Config.ARGB_8888);
        }
        // The whole page is drawn here on the calling thread, before setPage returns; MuPDF's
        // PageView draws it in a background task.
        mCore.drawPage(mEntireBm, page, mSize.x, mSize.y, 0, 0, mSize.x, mSize.y);
        mEntire.setImageBitmap(mEntireBm);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int x = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mSize.x : MeasureSpec.getSize(widthMeasureSpec);
        int y = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mSize.y : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(x, y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        mEntire.layout(0, 0, w, h);
        if (mPatch != null) {
            if (mPatchViewSize.x != w || mPatchViewSize.y != h) {
                // 缩放变了, 高清块已不对应
                removeHq();
            } else {
                mPatch.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
            }
        }
    }

    /**
     * 放大后把可见部分按当前大小重新绘制; 页面未放大时不需要
     */
    public void updateHq(boolean update) {
        Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
        if (viewArea.width() <= mSize.x && viewArea.height() <= mSize.y) {
            removeHq();
            return;
        }
        Rect patchArea = new Rect(0, 0, mParentSize.x, mParentSize.y);
        if (!patchArea.intersect(viewArea)) {
            return;
        }
        patchArea.offset(-viewArea.left, -viewArea.top);
        if ((long) patchArea.width() * patchArea.height() > MAX_PATCH_PIXELS) {
            return;
        }
        if (mPatch != null && patchArea.equals(mPatchArea) && !update) {
            return;
        }
        Bitmap bm = mPatchBm;
        if (bm == null || bm.getWidth() != patchArea.width() || bm.getHeight() != patchArea.height()) {
            bm = Bitmap.createBitmap(patchArea.width(), patchArea.height(), Bitmap.Config.ARGB_8888);
        }
        // The high-resolution patch is drawn synchronously here; MuPDF's PageView renders it in a
        // background task.
        mCore.drawPage(bm, mPageNumber, viewArea.width(), viewArea.height(),
                patchArea.left, patchArea.top, patchArea.width(), patchArea.height());
        mPatchBm = bm;
        mPatchArea = patchArea;
        mPatchViewSize = new Point(viewArea.width(), viewArea.height());
        if (mPatch == null) {
            mPatch = new ImageView(mContext);
            mPatch.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(mPatch);
        }
        mPatch.setImageBitmap(bm);
        mPatch.layout(patchArea.left, patchArea.top, patchArea.right, patchArea.bottom);
        mPatch.invalidate();
    }

    public void removeHq() {
        if (mPatch != null) {
            mPatch.setImageBitmap(null);
            removeView(mPatch);
            mPatch = null;
        }
        mPatchArea = null;
        mPatchViewSize = null;
    }

    public void releaseResources() {
        removeHq();
        mEntire.setImageBitmap(null);
        mEntireBm = null;
        mPatchBm = null;
    }
}
