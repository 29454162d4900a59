// Stands in for com.artifex.mupdfdemo.ReaderView of the MuPDF viewer (not served by any registry;
// the app's copy was customised): an AdapterView that shows one page at a time, with its
// neighbours beside it. Dragging moves the page and turns to the neighbour once it is past half the
// view; a fling turns the page; pinching zooms (1x to 5x). Subclasses are told when the current
// page changes (onMoveToChild), when a page view is set up (onChildSetup) and when the view comes to
// rest or starts moving (onSettle / onUnsettle). getChildAt(i) gives the view of page i when that
// page is loaded. scrollX / scrollY: how far the displayed page is scrolled past the left / top
// edge. NoTouch (shared by all readers) is true while no finger is on a reader; screens set it back
// when they close.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.LinkedList;

public class ReaderView extends AdapterView<Adapter>
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    private static final int GAP = 20;
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;
    /** 翻页所需的最小甩动速度 (px/s) */
    private static final int FLING_VELOCITY = 1000;

    public static boolean NoTouch = true;

    public int scrollX;
    public int scrollY;

    private Adapter mAdapter;
    private int mCurrent;
    private boolean mResetLayout;
    private final SparseArray<View> mChildViews = new SparseArray<>();
    private final LinkedList<View> mViewCache = new LinkedList<>();
    private boolean mUserInteracting;
    private boolean mScaling;
    private boolean mSettled;
    private float mScale = 1.0f;
    private int mXScroll;
    private int mYScroll;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public ReaderView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public float getmScale() {
        return mScale;
    }

    public void setmScale(float scale) {
        mScale = Math.min(Math.max(scale, MIN_SCALE), MAX_SCALE);
        requestLayout();
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    public void setDisplayedViewIndex(int i) {
        if (mAdapter != null && 0 <= i && i < mAdapter.getCount()) {
            unsettle();
            mCurrent = i;
            onMoveToChild(i);
            mResetLayout = true;
            requestLayout();
        }
    }

    public View getDisplayedView() {
        return mChildViews.get(mCurrent);
    }

    /**
     * 已加载的第 index 页的视图; 该页未加载时同 ViewGroup 的第 index 个子视图 (没有时为 null)
     */
    @Override
    public View getChildAt(int index) {
        View v = mChildViews.get(index);
        return v != null ? v : super.getChildAt(index);
    }

    public void moveToNext() {
        if (mAdapter != null && mCurrent + 1 < mAdapter.getCount()) {
            setDisplayedViewIndex(mCurrent + 1);
        }
    }

    public void moveToPrevious() {
        if (mCurrent > 0) {
            setDisplayedViewIndex(mCurrent - 1);
        }
    }

    /** 当前页改变 */
    protected void onMoveToChild(int i) {
    }

    /** 第 i 页的视图已加入 */
    protected void onChildSetup(int i, View v) {
    }

    /** 视图停稳 */
    protected void onSettle(View v) {
    }

    /** 视图开始移动 */
    protected void onUnsettle(View v) {
    }

    private void unsettle() {
        View cv = getDisplayedView();
        if (mSettled && cv != null) {
            mSettled = false;
            onUnsettle(cv);
        }
    }

    private void refresh() {
        mScale = 1.0f;
        mXScroll = mYScroll = 0;
        mResetLayout = true;
        requestLayout();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mChildViews.clear();
        mViewCache.clear();
        removeAllViewsInLayout();
        mSettled = false;
        if (mAdapter != null && mCurrent >= mAdapter.getCount()) {
            mCurrent = Math.max(0, mAdapter.getCount() - 1);
        }
        refresh();
    }

    @Override
    public View getSelectedView() {
        return getDisplayedView();
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    // ---- 手势 ----

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mScaling) {
            unsettle();
            mXScroll -= distanceX;
            mYScroll -= distanceY;
            requestLayout();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Here a fling turns the page at once, and a fling inside a zoomed page moves nothing;
        // MuPDF's ReaderView animates the turn and flings a zoomed page with a Scroller.
        View cv = getDisplayedView();
        if (mScaling || cv == null || Math.abs(velocityX) < FLING_VELOCITY
                || Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        // 只有页面的边已在视图内时才翻页, 否则是在放大的页面内移动
        if (velocityX < 0 && cv.getRight() <= getWidth()) {
            moveToNext();
            return true;
        }
        if (velocityX > 0 && cv.getLeft() >= 0) {
            moveToPrevious();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float previousScale = mScale;
        mScale = Math.min(Math.max(mScale * detector.getScaleFactor(), MIN_SCALE), MAX_SCALE);
        float factor = mScale / previousScale;
        View v = getDisplayedView();
        if (v != null) {
            // 以手指焦点为中心缩放
            int viewFocusX = (int) detector.getFocusX() - (v.getLeft() + mXScroll);
            int viewFocusY = (int) detector.getFocusY() - (v.getTop() + mYScroll);
            mXScroll += viewFocusX - viewFocusX * factor;
            mYScroll += viewFocusY - viewFocusY * factor;
            requestLayout();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mScaling = true;
        unsettle();
        mXScroll = mYScroll = 0;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mScaling = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mUserInteracting = true;
            NoTouch = false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mUserInteracting = false;
            NoTouch = true;
            // On release, the new layout snaps the page straight into place; MuPDF's ReaderView
            // slides it there with a Scroller animation.
            requestLayout();
        }
        return true;
    }

    // ---- 布局 ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < mChildViews.size(); i++) {
            measureView(mChildViews.valueAt(i));
        }
    }

    private void measureView(View v) {
        // 先取页面自然大小, 再按适配视图的比例乘以缩放倍数
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        if (v.getMeasuredWidth() <= 0 || v.getMeasuredHeight() <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float fit = Math.min((float) getWidth() / v.getMeasuredWidth(), (float) getHeight() / v.getMeasuredHeight());
        v.measure(MeasureSpec.EXACTLY | (int) (v.getMeasuredWidth() * fit * mScale),
                MeasureSpec.EXACTLY | (int) (v.getMeasuredHeight() * fit * mScale));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAdapter == null || mAdapter.getCount() == 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (mCurrent >= mAdapter.getCount()) {
            mCurrent = mAdapter.getCount() - 1;
        }
        View cv = mChildViews.get(mCurrent);
        Point cvOffset;
        if (!mResetLayout && cv != null) {
            cvOffset = subScreenSizeOffset(cv);
            int cvLeft = cv.getLeft() + mXScroll;
            int cvTop = cv.getTop() + mYScroll;
            // 拖过半个视图就换到相邻页
            if (!mScaling && cvLeft + cv.getMeasuredWidth() + cvOffset.x + GAP / 2 < getWidth() / 2
                    && mCurrent + 1 < mAdapter.getCount()) {
                unsettle();
                mCurrent++;
                onMoveToChild(mCurrent);
            } else if (!mScaling && cvLeft - cvOffset.x - GAP / 2 >= getWidth() / 2 && mCurrent > 0) {
                unsettle();
                mCurrent--;
                onMoveToChild(mCurrent);
            }
        }

        // 只保留当前页及其前后各一页
        for (int i = mChildViews.size() - 1; i >= 0; i--) {
            int page = mChildViews.keyAt(i);
            if (page < mCurrent - 1 || page > mCurrent + 1) {
                View v = mChildViews.valueAt(i);
                mViewCache.add(v);
                removeViewInLayout(v);
                mChildViews.removeAt(i);
            }
        }

        int cvLeft;
        int cvTop;
        if (mResetLayout || cv == null) {
            mResetLayout = false;
            cv = getOrCreateChild(mCurrent);
            cvOffset = subScreenSizeOffset(cv);
            cvLeft = cvOffset.x;
            cvTop = cvOffset.y;
        } else {
            // 当前页 (换页后即原来的相邻页) 从它已有的位置继续移动
            cv = getOrCreateChild(mCurrent);
            cvLeft = cv.getLeft() + mXScroll;
            cvTop = cv.getTop() + mYScroll;
        }
        mXScroll = mYScroll = 0;
        int cvWidth = cv.getMeasuredWidth();
        int cvHeight = cv.getMeasuredHeight();
        if (!mUserInteracting && !mScaling) {
            // 停下后页面不留空: 小于视图时居中, 大于视图时边不进入视图
            Point correction = getCorrection(cvLeft, cvTop, cvLeft + cvWidth, cvTop + cvHeight);
            cvLeft += correction.x;
            cvTop += correction.y;
        } else if (cvHeight <= getHeight()) {
            // 页面高度不超过视图时竖直方向始终居中
            cvTop = (getHeight() - cvHeight) / 2;
        }
        cv.layout(cvLeft, cvTop, cvLeft + cvWidth, cvTop + cvHeight);
        scrollX = Math.max(0, -cvLeft);
        scrollY = Math.max(0, -cvTop);

        if (mCurrent > 0) {
            View lv = getOrCreateChild(mCurrent - 1);
            Point leftOffset = subScreenSizeOffset(lv);
            int gap = leftOffset.x + GAP + subScreenSizeOffset(cv).x;
            int lvTop = (cvTop + cvHeight / 2) - lv.getMeasuredHeight() / 2;
            lv.layout(cvLeft - lv.getMeasuredWidth() - gap, lvTop, cvLeft - gap, lvTop + lv.getMeasuredHeight());
        }
        if (mCurrent + 1 < mAdapter.getCount()) {
            View rv = getOrCreateChild(mCurrent + 1);
            Point rightOffset = subScreenSizeOffset(rv);
            int gap = subScreenSizeOffset(cv).x + GAP + rightOffset.x;
            int rvTop = (cvTop + cvHeight / 2) - rv.getMeasuredHeight() / 2;
            rv.layout(cvLeft + cvWidth + gap, rvTop, cvLeft + cvWidth + gap + rv.getMeasuredWidth(),
                    rvTop + rv.getMeasuredHeight());
        }
        invalidate();

        if (!mUserInteracting && !mScaling && !mSettled) {
            mSettled = true;
            final View settled = cv;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mSettled && settled == getDisplayedView()) {
                        onSettle(settled);
                    }
                }
            });
        }
    }

    private View getOrCreateChild(int i) {
        View v = mChildViews.get(i);
        if (v == null) {
            v = mAdapter.getView(i, mViewCache.isEmpty() ? null : mViewCache.removeFirst(), this);
            LayoutParams params = v.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(v, 0, params, true);
            mChildViews.append(i, v);
            onChildSetup(i, v);
            measureView(v);
        }
        return v;
    }

    /**
     * 页面小于视图时, 每边留出的空白
     */
    private Point subScreenSizeOffset(View v) {
        return new Point(Math.max((getWidth() - v.getMeasuredWidth()) / 2, 0),
                Math.max((getHeight() - v.getMeasuredHeight()) / 2, 0));
    }

    private Point getCorrection(int left, int top, int right, int bottom) {
        return new Point(correction(left, right, getWidth()), correction(top, bottom, getHeight()));
    }

    private static int correction(int start, int end, int size) {
        int length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
